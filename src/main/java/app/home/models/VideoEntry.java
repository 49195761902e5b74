/*
 * Plain data holder with one String per field and a getter and setter for each. There is no
 * validation and no default, so every field is null until set. The ad flags and counts are text as
 * well, like AppConfig's settings, where the banner flag is enabled only by the exact value
 * "true". The remaining fields describe the app itself: name, logo, version, author and contact
 * details.
 */
package app.home.models;

/**
 * One entry of the app-info endpoint: the app's details and its ad settings.
 */
public class VideoEntry {

    private String developer;
    /**
     * Ad unit identifier text. AppConfig.bannerAdId is the value that AdHelper actually gives to
     * the AdView.
     */
    private String bannerAdId;
    private String interstitialAdId;
    /**
     * Held as text, not as a boolean. AppConfig.bannerAd, which AdHelper checks, turns banners on
     * only when it equals "true".
     */
    private String bannerAd;
    private String interstitialAd;
    private String publisherId;
    /**
     * Kept as text even though it reads as a click count, so a caller must parse it before
     * counting with it.
     */
    private String interstitialAdClick;
    private String appName;
    private String appLogo;
    /**
     * A String, so versions compare as text, not by number.
     */
    private String appVersion;
    private String appAuthor;
    private String appEmail;
    private String appWebsite;
    private String appContact;
    private String appDescription;

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(String bannerAd) {
        this.bannerAd = bannerAd;
    }

    public String getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(String interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getInterstitialAdClick() {
        return interstitialAdClick;
    }

    public void setInterstitialAdClick(String interstitialAdClick) {
        this.interstitialAdClick = interstitialAdClick;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppAuthor() {
        return appAuthor;
    }

    public void setAppAuthor(String appAuthor) {
        this.appAuthor = appAuthor;
    }

    public String getAppEmail() {
        return appEmail;
    }

    public void setAppEmail(String appEmail) {
        this.appEmail = appEmail;
    }

    public String getAppWebsite() {
        return appWebsite;
    }

    public void setAppWebsite(String appWebsite) {
        this.appWebsite = appWebsite;
    }

    public String getAppContact() {
        return appContact;
    }

    public void setAppContact(String appContact) {
        this.appContact = appContact;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }
}
