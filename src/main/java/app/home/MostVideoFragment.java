/*
 * Shows the same list as its parent but requests the most_viewed query.
 */
package app.home;

/**
 * The most viewed videos, listed like the latest ones.
 */
public class MostVideoFragment extends LatestVideoFragment {

    public MostVideoFragment() {
        query = "most_viewed";
    }
}
