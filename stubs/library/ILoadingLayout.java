/*
 * Stand-in written for this project for the pull-to-refresh library (package library): the labels
 * of one end's loading row. Only the setters the app calls.
 */
package library;

public interface ILoadingLayout {

    /** Shown while pulling, before the pull is far enough. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while the refresh runs, until onRefreshComplete. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown once the pull is far enough that letting go starts a refresh. */
    void setReleaseLabel(CharSequence releaseLabel);
}
