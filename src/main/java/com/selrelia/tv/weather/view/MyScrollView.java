/*
 * Calls the optional listener with the new vertical scroll position every time the ScrollView
 * scrolls.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset on every scroll change.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollHeightListener {
        /**
         * @param scrollY 当前的纵向滚动距离
         */
        void onScroll(int scrollY);
    }

    private OnScrollHeightListener mScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(OnScrollHeightListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // t is the new top edge of the scrolled content. It is passed after
            // super.onScrollChanged has run.
            mScrollListener.onScroll(t);
        }
    }
}
