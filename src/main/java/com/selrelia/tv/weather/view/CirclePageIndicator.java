/*
 * Draws one circle per adapter page, filling the circle of mCurrentPage and outlining the rest.
 * mCurrentPage follows the pager through onPageSelected and through explicit setCurrentItem calls.
 * Every page callback goes to the optional mListener after the indicator's own update. Measuring
 * and drawing both read the page count from the pager's adapter, so a change in page count needs
 * notifyDataSetChanged to re-measure the row.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of circles, one per page of the ViewPager, with the current page filled. It registers
 * itself on the pager and passes every page callback on to the listener set through
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    private float mRadius; // 圆点半径
    private float mGap; // 圆点之间的间距
    private Paint mPaintFill; // 当前页，实心
    private Paint mPaintStroke; // 其他页，空心

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius and gap are given in dp and converted to pixels once. At density 1 the radius
        // is 4 px and the gap 8 px.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 8 * density;

        mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);

        mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        // The stroke is 1 dp wide and centred on each outline, so half of it lies outside the
        // radius. onMeasure adds its width for that reason.
        mPaintStroke.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        mPaintStroke.setColor(0xFFFFFFFF);
    }

    /**
     * Registers on the pager; calling it again, for example after a new adapter was set, moves to
     * the pager's current page and redraws.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // Unregisters from the old pager so that it no longer moves the dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // The row width depends on the page count, which can differ on the new pager, so a new
        // layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Must come first, because setCurrentItem dereferences mViewPager.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a pager already set through setViewPager.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private int getPageCount() {
        // A missing pager or adapter counts as zero pages, which gives a row of no dots and only
        // padding in width.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // For 3 pages at density 1: 3 × 8 for the circles, plus 2 × 8 for the gaps, plus 1 for the
        // stroke, gives 41 px plus padding. Math.max keeps the gap term from going negative when
        // there are no pages.
        int width = (int) Math.ceil(count * 2 * mRadius + Math.max(count - 1, 0) * mGap
                + mPaintStroke.getStrokeWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius + mPaintStroke.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Returning early also avoids the (count - 1) gap term becoming negative below.
        if (count == 0) {
            return;
        }

        // 圆点整体水平居中、垂直居中
        float totalWidth = count * 2 * mRadius + (count - 1) * mGap;
        // Centres the row inside the padded area. If the view is narrower than the row, left falls
        // below the padding and the dots overflow on both sides.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            // Each circle centre is one diameter plus one gap further on: with radius 4 and gap 8,
            // dot 1 is at left + 4 + 16.
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }
}
