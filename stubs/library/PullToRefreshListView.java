/*
 * Stand-in written for this project for the pull-to-refresh library (package library).
 * Wraps a ListView. The pull-down label is the list's header row, so the list's positions start
 * at 1 for the adapter's first row; the pull-up label is its footer row. Both rows are not
 * clickable.
 */
package library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected void addLabelViews(TextView startLabel, TextView endLabel) {
        getRefreshableView().addHeaderView(startLabel, null, false);
        getRefreshableView().addFooterView(endLabel, null, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0 || list.getAdapter() == null || list.getAdapter().isEmpty()) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0 || list.getAdapter() == null || list.getAdapter().isEmpty()) {
            return true;
        }
        int last = list.getChildCount() - 1;
        return list.getFirstVisiblePosition() + last == list.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight();
    }

    /** A null adapter leaves only the label rows. */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows emptyView centred over the list while the adapter is empty; replaces the previous one. */
    public void setEmptyView(View emptyView) {
        FrameLayout frame = (FrameLayout) getRefreshableView().getParent();
        if (mEmptyView != null) {
            frame.removeView(mEmptyView);
        }
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        getRefreshableView().setEmptyView(emptyView);
        mEmptyView = emptyView;
    }
}
