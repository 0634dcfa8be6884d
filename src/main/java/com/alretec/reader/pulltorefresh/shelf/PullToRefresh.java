package com.alretec.reader.pulltorefresh.shelf;

/** The settings and states of a pull-to-refresh view (PullToRefreshBase). */
public final class PullToRefresh {

    private PullToRefresh() {
    }

    /** Whether the view can be pulled: from the start of its content, or not at all. */
    public enum Mode {
        PULL_FROM_START, DISABLED
    }

    /** How the header's indicator follows the pull: it turns with it. */
    public enum AnimationStyle {
        ROTATE
    }

    /** The direction the refreshable content scrolls in, along which it is pulled. */
    public enum ScrollDirection {
        VERTICAL, HORIZONTAL
    }

    /** Where a pull is: none, pulled, pulled far enough to refresh when let go, refreshing. */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }
}
