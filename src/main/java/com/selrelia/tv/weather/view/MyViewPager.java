/*
 * ViewPager whose touch handling and drawing catch any exception from the base class, print it and
 * carry on.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	float preX;
	float preY;
    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
    	boolean result = false;
    	try {
    		result = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// After an exception the event is reported as not handled, so it passes on to other
    	// handlers.
    	return result;
    }
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
    	boolean res = false;
    	try {
    		res = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Likewise, a failed intercept check returns false and leaves the event with the children.
    	return res;
    }
    
    @Override
	public void draw(Canvas canvas) {
    	try {
    		super.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
