/*
 * Draws a fixed-size chart of per-entry AQI values from a list of PmHourDataBean, with a weekday
 * label and a date under each column. The constructor does all setup, and the order matters. It
 * first fills parallel lists of AQI, level and time and finds the entry matching today's date.
 * Then it reads sizes from resources, which needs the list size for the column width, builds the
 * paints, and turns each AQI into a point. onDraw only reads this state, in four passes: the grid,
 * the labels, the dots with their level text, and the connecting line. Entries before today use
 * faded paints, and the line segments leading up to today are dashed.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selrelia.android.common.bean.PmHourDataBean;
import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.tv.weather.R;

import java.util.ArrayList;

public class WeatherPmTrendView extends View{
    private Paint mGridLinePaint;//网格线
    private Paint mHorizontalLinePaint;
    private Paint mTextPaint;//文本paint
    private Paint mTextPastPaint;
    private Paint mWeekTextPaint;//周期文字
    private Paint mWeekTextPastPaint;
    private Paint mPointPaint;//圆点paint
    private Paint mPointPastPaint;
    private Paint mLinePaint;//折现 paint
    private Paint mPastLinePaint;
    private Paint mAqiLevelPaint;
    private Paint mAqiValuePaint;
    private Paint mAqiLevelPastPaint;

    /**
     * Set once in setViewSize from a dimension resource; onMeasure reports it as the measured
     * height.
     */
    private float mViewHeight = 0;
    private float mViewWidth = 0;
    /**
     * Never assigned after this, so the baseline runs from x = 0 to the full chart width.
     */
    private float PADDING_DIRD = 0;
    private float PADDIND_COLOUM = 0; //每列的宽度
    private float PADDIND_TEXT_TOP = 0;
    private float PADDIND_TEXT_BOTTOM = 0;
    private float PADDIND_TIME_BOTTOM = 0;
    /**
     * Space kept below the plot for the labels; the baseline is drawn at mViewHeight -
     * PADDDIND_POINT, and every point lies above it.
     */
    private float PADDDIND_POINT = 0;
    private int PM_FLOAT = 20;
    private float RADIUS = 4;
    private float RADIUS_SELECTED = 6;
    private String[] mWeeks;
    /**
     * mPointx, mPointy, mAqiList, mLevelList and mTimeList are parallel lists: index i in each
     * describes the same entry and the same column.
     */
    private ArrayList<Float> mPointx = new ArrayList<Float>();
    private ArrayList<Float> mPointy = new ArrayList<Float>();
    private ArrayList<Integer> mAqiList = new ArrayList<Integer>();
    private ArrayList<Integer> mLevelList = new ArrayList<Integer>();
    private ArrayList<String> mTimeList = new ArrayList<String>();
    /**
     * Stays 0 when no entry matches today's date, so the first column is then shown as today and
     * no column uses the past styling.
     */
    private int mTodayIndex = 0;

    private float font_size_aqi = 20;
    private float font_size_week = 24;
    private float font_size_date = 20;
    private float textMargin = 10;

    /**
     * Chooses between cubic curves (drawCurveLine) and straight segments in drawLine.
     */
    private boolean isCurve = true;
    private String[] aqiColor;
    private String[] aqiDesc;

    /**
     * 绘制整个view 需要要显示的数据
     *
     * @param context
     * @param attrs
     */
    public WeatherPmTrendView(Context context, AttributeSet attrs, String cityid,
            ArrayList<PmHourDataBean> beans) {
        // The context field must be set before setViewSize reads resources through it.
        // getAqiAndLvlList must fill mAqiList before setViewSize divides the width by its size,
        // and initPaint must run after setViewSize so the paints get the resource font sizes.
        super(context, attrs);
        this.context = context;
        getAqiAndLvlList(beans);
        aqiColor = getResources().getStringArray(R.array.pm_bg_color);
        aqiDesc = getResources().getStringArray(R.array.pm_trend_level);
        mWeeks = getResources().getStringArray(R.array.forecast_week);
        setViewSize();
        initPaint();
        initPoint();
    }

    /**
     * Appends one entry per bean to each parallel list, in bean order, and records which bean's
     * time equals today's date string.
     */
    private void getAqiAndLvlList(ArrayList<PmHourDataBean> beans) {
        String today_Date = null;
        try {
            // If reading the current date throws, today_Date stays null, the matching below is
            // skipped, and mTodayIndex keeps 0.
            today_Date = DateUtils.getCurrentDate3();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < beans.size(); i++) {
            mAqiList.add(StringUtils.convertStringToInt(beans.get(i).mHourAqi));
            int lvl = StringUtils.convertStringToInt(beans.get(i).extend1);
            // Only levels 1 to 7 are kept, since drawPoint uses level - 1 as the index into
            // aqiDesc. Any other level is kept as 0, so the list stays one entry per point, and
            // drawPoint draws no level text for it.
            mLevelList.add(lvl > 0 && lvl < 8 ? lvl : 0);
            mTimeList.add(beans.get(i).mTime);
            if (null != today_Date) {
                try {
                    // The comparison ignores case and needs an exact string match. If several
                    // beans match, the last one wins because the loop keeps overwriting
                    // mTodayIndex.
                    if (today_Date.equalsIgnoreCase(beans.get(i).mTime)) {
                        mTodayIndex = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initPoint() {
        // With no AQI values, no points are added, so the drawing loops over points draw nothing.
        if (null != mAqiList && mAqiList.size() > 0) {
            int maxAqi = getArrayListMax(mAqiList);
            int minAqi = getArrayListMin(mAqiList);
            // The divisor is twice the AQI range, so values fill only the middle half of the plot.
            // For example, a plot height of 200 (mViewHeight - PADDDIND_POINT) with max 100 and
            // min 60 gives 200 / 80 = 2.5 px per AQI. When max equals min, this division is by
            // zero and yields a non-finite float, which is why y then takes the other branch.
            float pxPerAqi = (mViewHeight - PADDDIND_POINT) / (maxAqi - minAqi + (maxAqi - minAqi));
            for (int i = 0; i < mAqiList.size(); i++) {
                // Each point sits at the centre of its column; with a column width of 120, the
                // points fall at x = 60, 180, 300 and so on.
                float x = PADDIND_COLOUM / 2 + i * PADDIND_COLOUM;
                // Continuing the example, the offset is (100 - 60) / 2 = 20, so AQI 100 gives y =
                // (0 + 20) * 2.5 = 50 and AQI 60 gives y = (40 + 20) * 2.5 = 150. The integer
                // division drops the half for an odd range. Equal values have no range to scale,
                // so their points sit halfway down the plot.
                float y = maxAqi == minAqi ? (mViewHeight - PADDDIND_POINT) / 2
                        : (maxAqi - mAqiList.get(i) + ((maxAqi - minAqi) / 2)) * pxPerAqi;
                mPointx.add(x);
                mPointy.add(y);
            }
        }
    }

    private Context context;

    /**
     * 初始化配置view大小
     */
    private void setViewSize() {
        // Without layout params, both sizes become MATCH_PARENT, which is negative, so the width
        // then falls through to the screen width below.
        if (getLayoutParams() == null) {
            mViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mViewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // A width of 0 means nothing set it yet, so the layout params width is used; a negative
        // value is replaced by the display width in pixels.
        if (mViewWidth == 0) {// 没有赋值宽高的情况，默认获取XML中的宽高
            mViewWidth = getLayoutParams().width;
        } else if (mViewWidth < 0) {// 宽高赋值为屏幕大小
            mViewWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        // The horizontal margin is taken off both sides, so the columns span only the inner width.
        mViewWidth -= context.getResources().getDimensionPixelOffset(R.dimen.weather_module_horizontal_margin) * 2;

        // The height always comes from this dimension, whatever the branches above chose for it.
        mViewHeight = context.getResources().getDimension(R.dimen.weather_pm_trend_height);

        // Column width is the inner width split evenly among the entries; for example, 1200 px
        // over 10 entries gives 120 px per column.
        PADDIND_COLOUM = mViewWidth / mAqiList.size();
        PADDIND_TEXT_TOP = context.getResources().getDimension(R.dimen._44px);
        PADDIND_TEXT_BOTTOM = context.getResources().getDimension(R.dimen._8px);
        PADDIND_TIME_BOTTOM = context.getResources().getDimension(R.dimen._40px);
        PADDDIND_POINT = context.getResources().getDimension(R.dimen._96px);
        textMargin = context.getResources().getDimension(R.dimen._20px);
        font_size_aqi = context.getResources().getDimension(R.dimen._30px);
        font_size_week = context.getResources().getDimension(R.dimen._36px);
        font_size_date = context.getResources().getDimension(R.dimen._30px);
        RADIUS = context.getResources().getDimension(R.dimen._4px);
        RADIUS_SELECTED = context.getResources().getDimension(R.dimen._6px);

    }

    /**
     * 初始化折线需要用的画笔
     */
    private void initPaint() {
        // 用于画网格线的画笔
        mGridLinePaint = new Paint();
        mGridLinePaint.setAntiAlias(true); // 消除锯齿
        mGridLinePaint.setStyle(Paint.Style.STROKE);
        // Past paints below repeat their current counterparts' colour with a lower alpha prefix,
        // so earlier entries appear faded.
        mGridLinePaint.setColor(Color.parseColor("#4cf1f1f1"));
        mGridLinePaint.setDither(true); // 防抖动
        mGridLinePaint.setStrokeWidth(1);

        mHorizontalLinePaint = new Paint();
        mHorizontalLinePaint.setAntiAlias(true);
        mHorizontalLinePaint.setStyle(Paint.Style.STROKE);
        mHorizontalLinePaint.setColor(Color.parseColor("#99f1f1f1"));
        mHorizontalLinePaint.setDither(true);
        mHorizontalLinePaint.setStrokeWidth(2);

        // 设置文本定位
        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(font_size_aqi);
        mTextPaint.setColor(Color.parseColor("#f1f1f1"));
        mTextPaint.setDither(true); // 防抖动
        // 设置过去文本定位
        mTextPastPaint = new Paint();
        mTextPastPaint.setTextAlign(Paint.Align.CENTER);
        mTextPastPaint.setAntiAlias(true);
        mTextPastPaint.setTextSize(font_size_aqi);
        mTextPastPaint.setColor(Color.parseColor("#66f1f1f1"));
        mTextPastPaint.setDither(true); // 防抖动
        // 设置周期文本定位
        mWeekTextPaint = new Paint();
        mWeekTextPaint.setTextAlign(Paint.Align.CENTER);
        mWeekTextPaint.setAntiAlias(true);
        mWeekTextPaint.setTextSize(font_size_week);
        mWeekTextPaint.setColor(Color.parseColor("#f1f1f1"));
        mWeekTextPaint.setDither(true); // 防抖动
        // 设置周期文本定位
        mWeekTextPastPaint = new Paint();
        mWeekTextPastPaint.setTextAlign(Paint.Align.CENTER);
        mWeekTextPastPaint.setAntiAlias(true);
        mWeekTextPastPaint.setTextSize(font_size_week);
        mWeekTextPastPaint.setColor(Color.parseColor("#66f1f1f1"));
        mWeekTextPastPaint.setDither(true); // 防抖动
        // 设置圆点颜色
        mPointPaint = new Paint();
        mPointPaint.setColor(Color.parseColor("#f1f1f1"));
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStrokeWidth(3);
        mPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 设置当前以前的点的颜色
        mPointPastPaint = new Paint();
        mPointPastPaint.setColor(Color.parseColor("#7ff1f1f1"));
        mPointPastPaint.setAntiAlias(true);
        mPointPastPaint.setStrokeWidth(3);
        mPointPastPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 设置aq等级等级
        mAqiLevelPaint = new Paint();
        mAqiLevelPaint.setTextAlign(Paint.Align.CENTER);
        mAqiLevelPaint.setAntiAlias(true);
        mAqiLevelPaint.setTextSize(font_size_date);
        mAqiLevelPaint.setDither(true); // 防抖动
        mAqiLevelPaint.setColor(Color.parseColor("#f1f1f1"));

        // 设置过去aq等级等级
        mAqiLevelPastPaint = new Paint();
        mAqiLevelPastPaint.setTextAlign(Paint.Align.CENTER);
        mAqiLevelPastPaint.setAntiAlias(true);
        mAqiLevelPastPaint.setTextSize(font_size_date);
        mAqiLevelPastPaint.setDither(true); // 防抖动
        mAqiLevelPastPaint.setColor(Color.parseColor("#66f1f1f1"));

        // 设置aq 值
        mAqiValuePaint = new Paint();
        mAqiValuePaint.setTextAlign(Paint.Align.CENTER);
        mAqiValuePaint.setAntiAlias(true);
        mAqiValuePaint.setTextSize(font_size_aqi);
        mAqiValuePaint.setDither(true); // 防抖动
        mAqiValuePaint.setColor(Color.parseColor("#f1f1f1"));
        //虚线画笔效果

        PathEffect effect = new DashPathEffect(new float[]{4, 4, 4, 4}, 1);
        // 设置折线颜色
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setColor(Color.parseColor("#f1f1f1"));
        mLinePaint.setStyle(Paint.Style.STROKE);

        // 设置过去的折线颜色
        mPastLinePaint = new Paint();
        mPastLinePaint.setAntiAlias(true);
        mPastLinePaint.setStyle(Paint.Style.STROKE);
        mPastLinePaint.setStrokeWidth(2);
        mPastLinePaint.setColor(Color.parseColor("#66f1f1f1"));
        // Only this paint gets the dash effect (4 px on, 4 px off, phase 1), so only segments
        // before today are drawn dashed.
        mPastLinePaint.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The passes run in this order so later ones paint on top: the line is drawn last,
            // over the dots. An exception in any pass is printed and skips the remaining passes
            // for that frame.
            drawDridLine(canvas);
            drawText(canvas);
            drawPoint(canvas);
            drawLine(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 画网格
     *
     * @param canvas
     */
    private void drawDridLine(Canvas canvas) {

        // 画水平线
        canvas.drawLine(PADDING_DIRD, mViewHeight - PADDDIND_POINT, mViewWidth - PADDING_DIRD,
                mViewHeight - PADDDIND_POINT, mHorizontalLinePaint);
        // 画垂直线
        for (int i = 0; i < mAqiList.size(); i++) {
            // Each vertical line runs from its point straight down to the baseline, so its length
            // shows how far the value sits above the bottom.
            canvas.drawLine(mPointx.get(i), mPointy.get(i), mPointx.get(i),
                    mViewHeight - PADDDIND_POINT, mGridLinePaint);
        }
    }

    private void drawText(Canvas canvas) {
        // 画周几
        if (mTimeList != null && mTimeList.size() > 0) {
            // The first entry's weekday sets the start, and each later column advances one
            // weekday, wrapping after 7. This assumes the entries are consecutive days.
            int weekday = DateUtils.getWeekByDate2(mTimeList.get(0)) - 1;
            for (int j = 0; j < mTimeList.size(); j++) {
                if (mTodayIndex > j) {
                    // The weekday row sits PADDIND_TIME_BOTTOM above the date row, which is drawn
                    // at mViewHeight - PADDIND_TEXT_BOTTOM.
                    canvas.drawText(mWeeks[(weekday + j) % 7], PADDIND_COLOUM / 2 + PADDIND_COLOUM * j, mViewHeight
                            - PADDIND_TEXT_BOTTOM - PADDIND_TIME_BOTTOM, mWeekTextPastPaint);// 周几
                } else if (mTodayIndex == j){
                    // The today column shows a fixed string instead of its weekday name.
                    canvas.drawText(context.getString(R.string.forecast_week_today), PADDIND_COLOUM / 2 + PADDIND_COLOUM * j, mViewHeight
                            - PADDIND_TEXT_BOTTOM - PADDIND_TIME_BOTTOM, mWeekTextPaint);// 周几
                } else {
                    canvas.drawText(mWeeks[(weekday + j) % 7], PADDIND_COLOUM / 2 + PADDIND_COLOUM * j, mViewHeight
                            - PADDIND_TEXT_BOTTOM - PADDIND_TIME_BOTTOM, mWeekTextPaint);// 周几
                }
            }

            // 画日期
            for (int i = 0; i < mTimeList.size(); i++) {
                if (mTodayIndex > i) {
                    // Dates use the faded paint only before today; today and later share the
                    // normal paint, since the date row has no separate today style.
                    canvas.drawText(DateUtils.getMonthAndDayWithoutTime2(mTimeList.get(i)), PADDIND_COLOUM / 2 + i
                            * PADDIND_COLOUM, mViewHeight - PADDIND_TEXT_BOTTOM, mTextPastPaint);
                } else {
                    canvas.drawText(DateUtils.getMonthAndDayWithoutTime2(mTimeList.get(i)), PADDIND_COLOUM / 2 + i
                            * PADDIND_COLOUM, mViewHeight - PADDIND_TEXT_BOTTOM, mTextPaint);
                }
            }
        }
    }

    private void drawPoint(Canvas canvas) {
        for (int i = 0; i < mPointx.size(); i++) {
            // Today's dot uses the larger RADIUS_SELECTED; dots before it are faded, and dots
            // after it use the normal paint at RADIUS.
            if (i < mTodayIndex) {
                canvas.drawCircle(mPointx.get(i), mPointy.get(i), RADIUS, mPointPastPaint);
            } else if(i == mTodayIndex){
                canvas.drawCircle(mPointx.get(i), mPointy.get(i), RADIUS_SELECTED, mPointPaint);
            } else {
                canvas.drawCircle(mPointx.get(i), mPointy.get(i), RADIUS, mPointPaint);
            }

            // A level of 0 marks a value outside 1 to 7, so no text is drawn for it; otherwise the
            // description is centred textMargin above the dot.
            if (null != mLevelList && mLevelList.get(i) > 0) {
                if (i < mTodayIndex) {
                    canvas.drawText(aqiDesc[mLevelList.get(i) - 1], mPointx.get(i), mPointy.get(i) - textMargin, mAqiLevelPastPaint);
                } else {
                    canvas.drawText(aqiDesc[mLevelList.get(i) - 1], mPointx.get(i), mPointy.get(i) - textMargin, mAqiLevelPaint);
                }
            }
        }
    }

    private void drawLine(Canvas canvas) {
        // The straight branch colours segments by the same rule as the curve: segment i, which
        // joins i and i+1, uses the past paint while i < mTodayIndex. With today at index 2,
        // segments 0 to 1 and 1 to 2 are dashed, and 2 to 3 is solid.
        if (isCurve) {
            drawCurveLine(canvas);
        } else {
            for (int i = 0; i < mPointx.size() - 1; i++) {
                if (i < mTodayIndex) {
                    canvas.drawLine(mPointx.get(i), mPointy.get(i), mPointx.get(i + 1),
                            mPointy.get(i + 1), mPastLinePaint);
                } else {
                    canvas.drawLine(mPointx.get(i), mPointy.get(i), mPointx.get(i + 1),
                            mPointy.get(i + 1), mLinePaint);
                }
            }
        }
    }

    private void drawCurveLine(Canvas canvas) {
        Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < mPointx.size() - 1; i++) {
            Paint paint;
            if (i < mTodayIndex) {
                paint = mPastLinePaint;
            } else {
                paint = mLinePaint;
            }
            startp = new Point();
            // Coordinates are truncated to int here, so a curve can start up to a pixel away from
            // its drawn dot.
            startp.set((int) (float) mPointx.get(i), (int) (float) mPointy.get(i));
            endp = new Point();
            endp.set((int) (float) mPointx.get(i + 1), (int) (float) mPointy.get(i + 1));

            // 控制点取两点横坐标中点，纵坐标分别与起止点相同
            int wt = (startp.x + endp.x) / 2;
            // Both control points share the midpoint x, and each keeps the y of its own end. The
            // curve therefore leaves and enters each point horizontally, which makes the joins
            // between neighbouring segments smooth. For example, from (60,50) to (180,150), the
            // control points are (120,50) and (120,150).
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y;
            p4.x = wt;
            Path path = new Path();
            path.moveTo(startp.x, startp.y);
            // Each segment gets its own Path so each can be stroked with its own paint.
            path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
            canvas.drawPath(path, paint);
        }
    }

    public int getArrayListMax(ArrayList<Integer> sampleList) {
        // Returns 0 for a null or empty list; otherwise it starts from the first element and keeps
        // the largest value.
        int max = 0;
        if (null != sampleList) {
            try {
                if (sampleList.size() > 0) {
                    max = sampleList.get(0);
                    for (int i = 0; i < sampleList.size(); i++) {
                        if (max < sampleList.get(i)) {
                            max = sampleList.get(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return max;
    }

    public int getArrayListMin(ArrayList<Integer> sampleList) {
        // Mirrors getArrayListMax: 0 for a null or empty list, otherwise the smallest element.
        int min = 0;
        if (null != sampleList) {
            try {
                if (sampleList.size() > 0) {
                    min = sampleList.get(0);
                    for (int i = 0; i < sampleList.size(); i++) {
                        if (min > sampleList.get(i)) {
                            min = sampleList.get(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return min;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The measure specs from the parent are ignored; the size computed in setViewSize is
            // reported, with its fractions truncated.
            setMeasuredDimension((int) mViewWidth, (int) mViewHeight);// 设置view大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
