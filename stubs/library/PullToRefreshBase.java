/*
 * Stand-in written for this project for the pull-to-refresh library (package library).
 * A vertical LinearLayout holding a label row (a TextView) and the refreshable view. A pull down
 * while the refreshable view is at its top, or a pull up while it is at its end, of at least
 * PULL_DISTANCE_DP and let go, calls the OnRefreshListener2; the label shows the refreshing text
 * until onRefreshComplete.
 */
package library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (in dp) a pull must go before letting go starts a refresh. */
    static final int PULL_DISTANCE_DP = 40;

    private static final int PULL = 0;
    private static final int RELEASE = 1;
    private static final int REFRESHING = 2;

    private final T mRefreshableView;
    private final Labels mStart;
    private final Labels mEnd;
    private final int mTouchSlop;
    private final int mPullDistance;

    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private boolean mFromStart;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only LinearLayout and createRefreshableView, so the library's own layout
     * attributes such as ptrMode are ignored here; the real library reads them.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        mStart = new Labels(newLabelView(context), "下拉刷新");
        mEnd = new Labels(newLabelView(context), "上拉加载");

        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(frame, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addLabelViews(mStart.view, mEnd.view);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Places the label rows; by default only the start label, above the refreshable view. */
    protected void addLabelViews(TextView startLabel, TextView endLabel) {
        // The start label stays as a fixed, always visible row above the refreshable view; the
        // real library keeps its header hidden and scrolls it into view as the finger pulls, then
        // scrolls it away on onRefreshComplete.
        super.addView(startLabel, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Children inflated from a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mStart.show(PULL);
        mEnd.show(PULL);
    }

    /** Labels of both ends. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mStart.setPullLabel(pullLabel);
                if (includeEnd) mEnd.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mStart.setRefreshingLabel(refreshingLabel);
                if (includeEnd) mEnd.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mStart.setReleaseLabel(releaseLabel);
                if (includeEnd) mEnd.setReleaseLabel(releaseLabel);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, e.g. over an empty list.
                mInitialY = ev.getY();
                return !mRefreshing && (isReadyForPullStart() || isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDragIfPulled(ev.getY());
                if (mDragging) {
                    pulled().show(pulledFarEnough(ev.getY()) ? RELEASE : PULL);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
                if (!mDragging) return false;
                mDragging = false;
                if (pulledFarEnough(ev.getY())) {
                    mRefreshing = true;
                    pulled().show(REFRESHING);
                    if (mListener != null) {
                        if (mFromStart) mListener.onPullDownToRefresh(this);
                        else mListener.onPullUpToRefresh(this);
                    }
                } else {
                    pulled().show(PULL);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) pulled().show(PULL);
                mDragging = false;
                return true;
        }
        return false;
    }

    private void startDragIfPulled(float y) {
        if (mRefreshing) return;
        float dy = y - mInitialY;
        // This stub has no mode and no sideways check, so either end may start a drag whenever it
        // is ready. The real library defaults to pulling from the start only and skips moves that
        // are more horizontal than vertical.
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mDragging = true;
            mFromStart = true;
        } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
            mDragging = true;
            mFromStart = false;
        }
    }

    private boolean pulledFarEnough(float y) {
        // This stub uses a fixed threshold on raw finger travel, for example 40dp is 80 px at
        // density 2. The real library halves the pull for friction and compares it with the height
        // of the loading header.
        return Math.abs(y - mInitialY) >= mPullDistance;
    }

    private Labels pulled() {
        return mFromStart ? mStart : mEnd;
    }

    private static TextView newLabelView(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** The labels of one end and the TextView that shows them. */
    private static class Labels implements ILoadingLayout {
        final TextView view;
        private CharSequence pull;
        private CharSequence refreshing = "正在刷新...";
        private CharSequence release = "松开刷新";
        private int state = PULL;

        Labels(TextView view, CharSequence pull) {
            this.view = view;
            this.pull = pull;
            show(PULL);
        }

        void show(int newState) {
            state = newState;
            view.setText(state == REFRESHING ? refreshing : state == RELEASE ? release : pull);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
            show(state);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
            show(state);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
            show(state);
        }
    }
}
