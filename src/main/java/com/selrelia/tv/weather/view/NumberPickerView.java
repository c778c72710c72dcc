/*
 * Keeps an index mValue into mDisplayedValues and draws up to SHOW_COUNT rows centred on it. Key
 * handling moves the index only through changeValue, which redraws and then tells the listener.
 * refreshByNewDisplayedValues swaps the entries silently and returns to index 0. onMeasure and
 * onDraw both divide the height into SHOW_COUNT rows, with the current row in the middle. Focus
 * changes only the colour of the current row, so the view redraws whenever focus moves.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

/**
 * Vertical picker for the remote: shows the current entry large with up to two smaller neighbours
 * above and below. DPAD_UP/DOWN step the value and report it; at either end the key is left to the
 * default handling, so focus can move on. Confirm keys (center/enter) are never consumed here, the
 * activity uses them.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * Must be odd so that the current row sits in the exact middle; onDraw draws from -SHOW_COUNT
     * / 2 to +SHOW_COUNT / 2.
     */
    private static final int SHOW_COUNT = 5; // 显示的行数：当前值及上下各两个

    private static final int COLOR_SELECTED_FOCUSED = 0xFFFFFFFF;
    private static final int COLOR_SELECTED = 0xFFAAAAAA;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    /**
     * Starts empty, so until entries are set nothing is drawn and getContentByCurrValue throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] mDisplayedValues = new String[0];
    private int mValue = 0;
    private OnValueChangeListener mOnValueChangeListener;

    private Paint mSelectedPaint; // 当前值
    private Paint mNormalPaint; // 上下相邻的值

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 遥控器操作需要焦点；触摸模式下也可获得焦点
        setFocusable(true);
        setFocusableInTouchMode(true);

        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                getResources().getDisplayMetrics()));

        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mNormalPaint.setColor(COLOR_NORMAL);
        mNormalPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    /**
     * Replaces the entries and goes back to the first one. The listener is not called.
     */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        // Resetting to 0 keeps the index valid when the new array is shorter than the old one.
        mValue = 0;
        requestLayout();
        invalidate();
    }

    public String getContentByCurrValue() {
        return mDisplayedValues[mValue];
    }

    public int getValue() {
        return mValue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // At index 0 the key is not consumed and goes on to super.onKeyDown, so the
                // framework can move focus upward.
                if (mValue > 0) {
                    changeValue(mValue - 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mValue < mDisplayedValues.length - 1) {
                    changeValue(mValue + 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // 确认键交给 Activity 处理（添加城市）
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void changeValue(int newVal) {
        int oldVal = mValue;
        mValue = newVal;
        // The value is stored and a redraw requested before the listener runs, so the listener
        // already sees the new value through getValue.
        invalidate();
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldVal, newVal);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The current row's colour depends on isFocused, so gaining or losing focus must trigger a
        // redraw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: the widest entry by SHOW_COUNT rows of the large text
        float textWidth = 0;
        for (String value : mDisplayedValues) {
            // Width is measured with the 30sp paint of the current row, the largest text, so any
            // entry fits when it becomes current.
            textWidth = Math.max(textWidth, mSelectedPaint.measureText(value));
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        // The line spacing is rounded up before it is multiplied, so each of the 5 rows gets at
        // least a whole line.
        int height = (int) Math.ceil(mSelectedPaint.getFontSpacing()) * SHOW_COUNT
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mSelectedPaint.setColor(isFocused() ? COLOR_SELECTED_FOCUSED : COLOR_SELECTED);

        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rows are laid out from the actual height, which can differ from the measured one when
        // the layout gives a fixed size.
        float rowHeight = contentHeight / (float) SHOW_COUNT;
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;

        for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
            int index = mValue + i;
            // Near either end fewer neighbours exist, and the missing rows are left blank.
            if (index < 0 || index >= mDisplayedValues.length) {
                continue;
            }
            Paint paint = i == 0 ? mSelectedPaint : mNormalPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // 文字在该行垂直居中
            float baseline = centerY + i * rowHeight - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDisplayedValues[index], centerX, baseline, paint);
        }
    }
}
