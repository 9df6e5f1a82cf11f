/*
 * Stand-in written for this project for the pull-to-refresh library (package library).
 * Wraps a ScrollView; the single child given in a layout goes into it. Only a pull down at the
 * top refreshes: the app's scroll view labels only its start and its pull-up callback is empty,
 * so a pull up never starts a refresh that nothing would complete.
 */
package library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
