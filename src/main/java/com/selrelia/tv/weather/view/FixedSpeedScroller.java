package com.selrelia.tv.weather.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls always take mDuration, whatever duration the caller asks for. Set into
 * ViewPager's mScroller field to fix the page-change speed.
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 250; // 滑动时长（毫秒），默认与 Scroller 相同

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int time) {
        mDuration = time;
    }
}
