/*
 * Intercepts a drag once it passes the touch slop along the scroll direction, turns each later
 * move into a header height and a pull state, and on release either starts a refresh or collapses
 * the header. Every state change goes through setState, which updates the header's line and
 * notifies the pull listener only when the state actually changes. canPull gates both touch
 * methods, so a disabled mode, edit mode or a running refresh stops touches from being
 * intercepted. The header is added first and the content second with weight 1, so the content
 * fills whatever the header leaves.
 */
package com.alretec.reader.pulltorefresh.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A refreshable view (made by the subclass in createView) under a ShelfHeaderLayout. When the
 * content is at its start, pulling along its scroll direction brings the header down; let go
 * beyond the header's height, the view refreshes: the header stays down and the refresh listener
 * is told, until onRefreshComplete. The pull moves the header at half the finger's speed.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ShelfView<T> {

    /**
     * Finger travel is divided by this, so a 200px pull shows 100px of header.
     */
    private static final float FRICTION = 2.0f;

    private PullToRefresh.Mode mode;
    private PullToRefresh.State state = PullToRefresh.State.RESET;
    /**
     * True between onEnterEditMode and onExitEditMode; while set, no pull can start.
     */
    private boolean editing;
    private T refreshableView;
    private ShelfHeaderLayout headerLayout;
    private ShelfRefreshListener<T> refreshListener;
    private PullEventListener pullEventListener;

    /**
     * How far in pixels a move must go along the pull before it counts as a drag.
     */
    private final int touchSlop;
    /**
     * Position along the scroll direction at ACTION_DOWN; shifted by touchSlop when the drag
     * starts, so the header grows from zero instead of jumping by the slop.
     */
    private float initialMotion;
    /**
     * Position across the scroll direction at ACTION_DOWN, used to reject moves that are more
     * sideways than along the pull.
     */
    private float initialOther;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, PullToRefresh.Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, PullToRefresh.Mode mode) {
        this(context, mode, PullToRefresh.AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, PullToRefresh.Mode mode, PullToRefresh.AnimationStyle animationStyle) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null, mode, animationStyle);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs, PullToRefresh.Mode.PULL_FROM_START, PullToRefresh.AnimationStyle.ROTATE);
    }

    /**
     * This runs inside the superclass constructor, so getPullToRefreshScrollDirection and
     * createView are called before the subclass's own field initializers and constructor body have
     * run.
     */
    private void init(Context context, AttributeSet attrs, PullToRefresh.Mode mode, PullToRefresh.AnimationStyle style) {
        this.mode = mode;
        boolean vertical = getPullToRefreshScrollDirection() == PullToRefresh.ScrollDirection.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        headerLayout = new ShelfHeaderLayout(context, style, vertical);
        addView(headerLayout, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
        refreshableView = createView(context, attrs);
        // Zero size along the pull plus weight 1 lets the content take all the space the header
        // leaves.
        addView(refreshableView, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : 0,
                vertical ? 0 : LayoutParams.MATCH_PARENT, 1.0f));
    }

    public abstract PullToRefresh.ScrollDirection getPullToRefreshScrollDirection();

    protected abstract T createView(Context context, AttributeSet attrs);

    @Override
    public T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public ShelfHeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Returns the same object as getHeaderLayout.
     */
    @Override
    public ShelfHeaderLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    @Override
    public void setRefreshListener(ShelfRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setPullEventListener(PullEventListener listener) {
        this.pullEventListener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return state == PullToRefresh.State.REFRESHING;
    }

    /** Shows the refresh going on and tells the listener. */
    private void setRefreshing() {
        // The state is set first, so isRefreshing is already true and the header shows the syncing
        // line before the listener runs; onRefresh may then call onRefreshComplete right away.
        setState(PullToRefresh.State.REFRESHING);
        headerLayout.expand();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Only a state other than RESET collapses the header, so repeated calls do nothing.
        if (state != PullToRefresh.State.RESET) {
            setState(PullToRefresh.State.RESET);
            headerLayout.collapse();
        }
    }

    @Override
    public void onEnterEditMode() {
        editing = true;
        beingDragged = false;
        // A running refresh keeps its header down; a partial pull is undone.
        if (state != PullToRefresh.State.REFRESHING) {
            onRefreshComplete();
        }
    }

    @Override
    public void onExitEditMode() {
        editing = false;
    }

    @Override
    public void refresh() {
        requestLayout();
        invalidate();
    }

    private boolean canPull() {
        return mode != PullToRefresh.Mode.DISABLED && !editing && state != PullToRefresh.State.REFRESHING;
    }

    /** The content shows its start: it cannot scroll back any further. */
    private boolean isReadyForPull() {
        // canScroll with -1 asks whether the content can scroll back toward its start; false means
        // it is at its top or left edge.
        return getPullToRefreshScrollDirection() == PullToRefresh.ScrollDirection.VERTICAL
                ? !refreshableView.canScrollVertically(-1) : !refreshableView.canScrollHorizontally(-1);
    }

    private float along(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == PullToRefresh.ScrollDirection.VERTICAL ? ev.getY() : ev.getX();
    }

    private float across(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == PullToRefresh.ScrollDirection.VERTICAL ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            beingDragged = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = along(ev);
                initialOther = across(ev);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = along(ev) - initialMotion;
                // A drag starts only when the move goes forward by more than touchSlop, goes
                // further along than across, and the content is at its start; e.g. with slop 8,
                // down at y=100 and a move to y=110 with 3px of sideways drift, 10 > 8 and 10 > 3,
                // so it starts.
                if (!beingDragged && diff > touchSlop && diff > Math.abs(across(ev) - initialOther) && isReadyForPull()) {
                    beingDragged = true;
                    // In the example the origin becomes 108, so the same move at y=110 gives a
                    // header of (110 - 108) / 2 = 1px.
                    initialMotion += touchSlop;
                }
                break;
            default:
                // UP, CANCEL and any other action end a drag that has not yet been intercepted.
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drag begun in onInterceptTouchEvent, this view does not consume the touch.
        if (!canPull() || !beingDragged) {
            return beingDragged;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Backward moves clamp to 0; e.g. 300px past the origin gives 150px of header,
                // which is RELEASE_TO_REFRESH when the header's full height is 150px or less.
                int pulled = (int) (Math.max(0, along(event) - initialMotion) / FRICTION);
                headerLayout.setShownHeight(pulled);
                setState(pulled >= headerLayout.getFullHeight() ? PullToRefresh.State.RELEASE_TO_REFRESH
                        : PullToRefresh.State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // CANCEL never refreshes, even past the threshold; it collapses like a short pull.
                if (state == PullToRefresh.State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing();
                } else {
                    setState(PullToRefresh.State.RESET);
                    headerLayout.collapse();
                }
                return true;
            default:
                return true;
        }
    }

    private void setState(PullToRefresh.State newState) {
        // Repeated moves within the same state neither redraw the line nor notify the listener
        // again.
        if (state == newState) {
            return;
        }
        state = newState;
        headerLayout.showState(newState);
        if (pullEventListener != null) {
            pullEventListener.onPullEvent(this, newState);
        }
    }
}
