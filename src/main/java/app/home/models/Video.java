/*
 * Plain data holder for one video, with every value kept as a String. LatestVideoFragment fills
 * all eleven fields from the endpoint's JSON. FavouriteDatabase fills only the eight fields that
 * have columns, leaving catId, videoUrl and description null. VideoAdapter parses views as an
 * integer and picks the thumbnail source from type.
 */
package app.home.models;

public class Video {

    private String id;
    private String catId;
    private String categoryName;
    private String videoUrl;
    /**
     * For type "youtube", VideoAdapter builds the thumbnail address from this value.
     */
    private String videoId;
    private String title;
    private String duration;
    private String description;
    private String thumbnail;
    /**
     * VideoAdapter recognises "local", "server_url" and "youtube".
     */
    private String type;
    /**
     * VideoAdapter passes this text to Integer.parseInt, so it must hold a whole number there.
     */
    private String views;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
