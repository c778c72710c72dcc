/*
 * Shows one city's weather as a vertical stack of full-screen pages inside a scroll view, moved by
 * the remote's up and down keys. Construction inflates the layout, sizes each page to the display,
 * looks up the views and binds whatever weather and city beans are already set. refreshData later
 * rebinds the background, current conditions, PM page and life-index grid from a new weather bean.
 * The page index, the page count and screenHeight link key handling to binding: each key press
 * changes the index and the indicator dots, then posts a scroll to index × screenHeight. The PM
 * binding decides whether there are three pages or two, which caps how far the down key can go.
 */
package com.selrelia.tv.weather.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelia.android.common.bean.ActualBean;
import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ExpBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.bean.PmBean;
import com.selrelia.android.common.bean.PmHourDataBean;
import com.selrelia.android.common.bean.WarningBean;
import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.android.common.utils.WeatherUtils;
import com.selrelia.tv.weather.R;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;
import com.selrelia.tv.weather.city.CityManagerActivity;
import com.selrelia.tv.weather.utils.WeatherResourceUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Each page is one display height tall, so page n starts at scroll offset n × screenHeight. Most
 * binding steps sit in their own try blocks, so a failing field leaves only its own view as it
 * was.
 */
public class BaseScrollItem extends RelativeLayout {
	
	/**
	 * Set only by the data constructor. Key handling passes it to the city-manager launch and the
	 * animated scroll, which cast it to Activity and SmartWeatherActivity.
	 */
	Context context;

    /**
     * Humidity text shown when the current conditions carry no humidity.
     */
    private static final String EMPTY_TAG = "--";
    
    /**
     * Temperature digits shown when the current temperature is empty.
     */
    private static final String ZERO = "0";

    // content view
    RelativeLayout mPageActual;
    RelativeLayout mPageIndex;
    RelativeLayout mPagePMs;
    

    MyCityBean myCityBean;
    CityWeatherInfoBean cityWeatherInfoBean;
    /**
     * Display height in pixels and the step between page offsets. It stays 0 if reading the
     * metrics fails, which makes every scroll target 0.
     */
    int screenHeight = 0;
    /**
     * Zero-based index of the page in view, from 0 to PAGE_MAX_COUNT - 1. It changes as soon as a
     * key is handled, before the posted scroll runs.
     */
    int mContentIndex = 0;
    
    /**
     * 3 when hourly PM data exists, otherwise 2. setPagerPMData rewrites it on every bind.
     */
    private int PAGE_MAX_COUNT = 3;

    /**
     * Last scrollY reported by the scroll view's listener, used as a second bound for the down
     * key.
     */
    int mScrollHeight;

	MyScrollView mScrollView;
    ImageView mWeatherBackgroundImage;

    /**
     * Picks animated scrolling inside the posted key runnables. Because it is true, the plain
     * scrollTo branches are never taken.
     */
    private static final boolean isAnimated = true;
    /** Actual page member */
    TextView mLabelWarningTips;    // warning tips

    TextView mLabelCurrentTemper;   //current temper
    TextView mLabelCity;    // city name
    ImageView mImageWeather; // weather image
    ImageView mImageLocation;
    TextView mLabelWeather; // weather desc
    TextView mLabelWind;   //  wind info
    TextView mLabelHumidity;    //  humidity info
    LinearLayout mLayoutAqi;
    TextView mLabelAqiNumber;
    TextView mLabelAqiDesc;
    
    // msg on warning
    LinearLayout mLayoutWarning;
    TextView mLabelWarning;
    
    /**
     * The five forecast rows, filled in order from today's forecast entry onward.
     */
    LinearLayout mLayoutForecast1;
    LinearLayout mLayoutForecast2;
    LinearLayout mLayoutForecast3;
    LinearLayout mLayoutForecast4;
    LinearLayout mLayoutForecast5;

    /** Index page member */
    private ImageView mIndicator1;
    private ImageView mIndicator2;
    private ImageView mIndicator3;
    private ImageView mIndicator4;
    GridForScrollView mExpGrid;
    /** PM page member */
    TextView mPMLabelTitle;
    TextView mPMLabelAqiNumber;
    TextView mPMLabelAqiDesc;
    TextView mPMLabelAqiAdvice;
    RelativeLayout mPMLayoutAqiTrend;

    /**
     * The three standard view constructors leave context, myCityBean and cityWeatherInfoBean null,
     * so the first binding finds no data.
     */
    public BaseScrollItem(Context context) {
        super(context);
        initialPage(context);
    }

    public BaseScrollItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialPage(context);
    }

    public BaseScrollItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialPage(context);
    }

    /**
     * The fields are assigned before initialPage because it binds the actual, life-index and PM
     * pages from them straight away. mContentIndex starts on the top page.
     */
    public BaseScrollItem(Context context, MyCityBean mMyCityBean, CityWeatherInfoBean mCityWeatherInfoBean) {
        super(context);
        this.context = context;
        this.myCityBean = mMyCityBean;
        this.cityWeatherInfoBean = mCityWeatherInfoBean;
        mContentIndex = 0;
        initialPage(context);
    }

    private void initialPage(Context context) {

        // Inflates into this view itself, so the findViewById calls below search the inflated
        // content.
        inflate(context, R.layout.activity_page_content, this);
        mWeatherBackgroundImage = (ImageView) findViewById(R.id.weather_image_background);
        try {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mScrollView = (MyScrollView) findViewById(R.id.weather_scrollview);
        mPageActual = (RelativeLayout) findViewById(R.id.weather_content_page_actual);
        mPageIndex = (RelativeLayout) findViewById(R.id.weather_content_page_index);
        mPagePMs = (RelativeLayout) findViewById(R.id.weather_content_page_pm);

        // Each page gets the full display width and height. That lets key handling treat page n as
        // starting at n × screenHeight; for example, a 1080 pixel display puts the PM page at
        // 2160.
        setViewScreenSize(context, mPageActual);
        setViewScreenSize(context, mPageIndex);
        setViewScreenSize(context, mPagePMs);

        // Keeps mScrollHeight current for the down-key bound check.
        mScrollView.setScrollListener(new MyScrollView.OnScrollHeightListener() {

            @Override
            public void onScroll(int scrollY) {
                mScrollHeight = scrollY;
            }
        });

        // The dots must be found before setPagerIndicatorState and before initialPM, whose PM
        // binding shows or hides indicator 4 without a null check.
        initialPagerIndicator(context);
        setPagerIndicatorState(context, 0);

        initialActual(context);

        initialExp(context);

        initialPM(context);
        
        // Runs last, after the views and pages have been set up.
        setWeatherBackground(context);
    }

    /**
     * Replaces the weather bean and rebinds the background and all three pages. myCityBean and the
     * current page index are kept. All steps share one try, so an exception that escapes the
     * actual-page binding skips the PM and life-index binding. The PM step may change the page
     * count.
     */
    public void refreshData(Context context, CityWeatherInfoBean cityWeatherInfoBean) {
        try {
            this.cityWeatherInfoBean = cityWeatherInfoBean;
            setWeatherBackground(context);
            setPagerActualData(context);
            setPagerPMData(context);
            setPagerExpData(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the background drawable from the current weather type. With no weather bean or no
     * actual bean nothing happens, so the previous image stays.
     */
    private void setWeatherBackground(Context context) {
    	try {
    		if (cityWeatherInfoBean != null && cityWeatherInfoBean.mActualBean != null) {
    			ActualBean actualBean = cityWeatherInfoBean.mActualBean;
    			if (mWeatherBackgroundImage != null) {
    				int weatherBg = WeatherResourceUtils.getWeatherBackgroundResource(context, actualBean.actual_weather_type);
    				mWeatherBackgroundImage.setImageResource(weatherBg);
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private int getRandomColor() {
    	Random rand = new Random();
    	int color = rand.nextInt(0xffffff);
    	color |= 0xff000000; // alpha
    	return color;
    }
    
    /**
     * Reuses the page's existing layout params and overwrites their size. If a page has no params,
     * the call throws, the exception is printed, and the page keeps its layout size.
     */
    private void setViewScreenSize(Context context, RelativeLayout view) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            ViewGroup.LayoutParams mParams = view.getLayoutParams();
            mParams.height = screenHeight;
            mParams.width = screenWidth;
            view.setLayoutParams(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the city manager for a result, with SmartWeatherActivity.REQUEST_CITY_MANAGER as the
     * request code. SINGLE_TOP reuses the activity if it is already on top. The context must be an
     * Activity.
     */
    private void launchCityManager(Context context) {

        Intent mIntent = new Intent();
        mIntent.setClass(context, CityManagerActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((Activity) context).startActivityForResult(mIntent, SmartWeatherActivity.REQUEST_CITY_MANAGER);

    }

    /**
     * Above Honeycomb, animates the scroll view's scrollX and scrollY properties together to the
     * target over 600 ms with deceleration. It also fades the activity's bottom layout: the layout
     * is hidden when the scroll starts and fades in over 300 ms after a 500 ms delay, so it is
     * fully back at 800 ms, after the scroll has settled. Older platforms use smoothScrollTo. So
     * does any exception during setup, such as a context that is not a SmartWeatherActivity.
     */
    public void scrollToPositionAnimated(int x, int y) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        	try {
                final View target = ((SmartWeatherActivity) context).getBottomLayout();
                // With a single value, each animator starts from the view's current scroll
                // position.
                final ObjectAnimator xTranslate = ObjectAnimator.ofInt(mScrollView, "scrollX", x);
                final ObjectAnimator yTranslate = ObjectAnimator.ofInt(mScrollView, "scrollY", y);
                AnimatorSet animators = new AnimatorSet();
                animators.setDuration(600);
                animators.setInterpolator(new DecelerateInterpolator(1f));
                animators.playTogether(xTranslate, yTranslate);
                animators.addListener(new Animator.AnimatorListener() {

    				@Override
    				public void onAnimationCancel(Animator arg0) {
    				}

    				@Override
    				public void onAnimationEnd(Animator arg0) {
    				}

    				@Override
    				public void onAnimationRepeat(Animator arg0) {
    				}

    				@Override
    				public void onAnimationStart(Animator arg0) {
                        try {
        					// Hides the bottom layout only once the scroll actually starts. A null
        					// target throws here, and the exception is caught.
        					target.setAlpha(0.0f);
        				} catch (Exception e) {
                            e.printStackTrace();
        				}
    				}
                });
                animators.start();
                // The fade-in is scheduled at once, but its start delay holds it until near the
                // end of the scroll.
                if (target != null) {
    				ObjectAnimator anim = ObjectAnimator.ofFloat(target, "alpha", 0f, 1.0f);
    				anim.setDuration(300);
    				anim.setStartDelay(500);
    				anim.start();
                }
        	} catch (Exception e) {
                e.printStackTrace();
        		mScrollView.smoothScrollTo(x, y);
        	}
        } else {
            mScrollView.smoothScrollTo(x, y);
        }
    }

    /**
     * Handles only D-pad up and down. Other key codes are only logged. The method returns nothing,
     * so callers cannot tell whether the key was used.
     */
    public void onControllerKeyDown(int keyCode, KeyEvent event) {
		Log.e("weather_tv", "smartweather onControllerKeyDown :" + keyCode);
        try {
            Log.e("weather_tv", "view press key onKeyDown  " + keyCode + "scroll " + mScrollHeight + "currentIndex:" + mContentIndex + "screen:" + screenHeight);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:
                // On the top page up opens the city manager instead of scrolling. The index is
                // used, not the scroll offset, which lags while a posted scroll is still to run.
                if (mContentIndex <= 0) {
                    launchCityManager(context);
                } else {
                    // Offset of the page above. For example, from index 2 with a 1080 pixel
                    // screen: (2 - 1) × 1080 = 1080.
                    final int scrollHeightUp = (mContentIndex - 1) * screenHeight;
                    mContentIndex--;
                    setPagerIndicatorState(context, mContentIndex);
                    // Posting puts the scroll on the view's message queue. The index and dots
                    // change at once, and the scroll runs later with the offset captured now.
                    mScrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            if (isAnimated) {
                                scrollToPositionAnimated(0, scrollHeightUp);
                            } else {
                                mScrollView.scrollTo(0, scrollHeightUp);
                            }
                        }
                    });

                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Both the scroll offset and the index must be below the last page. With three
                // pages and 1080 pixels, that means an offset under 2160 and an index under 2.
                // Without PM data the count is 2, so index 1 is the last page that can be reached.
                if (mScrollHeight < (PAGE_MAX_COUNT - 1) * screenHeight && (mContentIndex < PAGE_MAX_COUNT - 1)) {
                    // From index 0 the target is 1 × screenHeight, the top of the life-index page.
                    final int scrollHeightDown = (mContentIndex + 1) * screenHeight;
                    mContentIndex++;
                    setPagerIndicatorState(context, mContentIndex);

                    mScrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            if (isAnimated) {
                                scrollToPositionAnimated(0, scrollHeightDown);
                            } else {
                                mScrollView.scrollTo(0, scrollHeightDown);
                            }
                        }
                    });

                }
                break;
        }
        try {
            Log.e("weather_tv", "view press key onKeyDown  finished" + keyCode + "scroll " + mScrollHeight + "currentIndex:" + mContentIndex + "screen:" + screenHeight);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Looks up each dot only when it has not been found yet, so repeat calls keep the same
     * references.
     */
    public void initialPagerIndicator(Context context) {
        try {
            if (mIndicator1 == null) {
                mIndicator1 = (ImageView) findViewById(R.id.city_indicator_1);
            }
            if (mIndicator2 == null) {
                mIndicator2 = (ImageView) findViewById(R.id.city_indicator_2);
            }
            if (mIndicator3 == null) {
                mIndicator3 = (ImageView) findViewById(R.id.city_indicator_3);
            }
            if (mIndicator4 == null) {
                mIndicator4 = (ImageView) findViewById(R.id.city_indicator_4);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Clears every visible dot to its unselected image, then marks the dot for the page. Hidden
     * dots are not reset.
     */
    public void setPagerIndicatorState(Context context, int currentIndex) {

        try {
            Log.e("weather_tv", "view setPagerIndicatorState  " + currentIndex + "scroll " + mScrollHeight);
            try {
                if (mIndicator4 != null && mIndicator4.getVisibility() == View.VISIBLE) {
                    mIndicator4.setImageResource(R.drawable.ic_rightdot_unselect);
                }
                if (mIndicator3 != null && mIndicator3.getVisibility() == View.VISIBLE) {
                    mIndicator3.setImageResource(R.drawable.ic_rightdot_unselect);
                }
                if (mIndicator2 != null && mIndicator2.getVisibility() == View.VISIBLE) {
                    mIndicator2.setImageResource(R.drawable.ic_rightdot_unselect);
                }
                if (mIndicator1 != null && mIndicator1.getVisibility() == View.VISIBLE) {
                    mIndicator1.setImageResource(R.drawable.ic_settingdot_unselect);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The index is shifted by two: page 0 selects indicator 2, page 1 selects indicator 3
            // and page 2 selects indicator 4.
            switch (currentIndex + 2) {

                case 1:
                    if (mIndicator1 != null) {
                        mIndicator1.setImageResource(R.drawable.ic_settingdot_selected);
                    }
                    break;
                case 2:
                    if (mIndicator2 != null) {
                        mIndicator2.setImageResource(R.drawable.ic_rightdot_selected);
                    }
                    break;
                case 3:
                    if (mIndicator3 != null) {
                        mIndicator3.setImageResource(R.drawable.ic_rightdot_selected);
                    }
                    break;
                case 4:
                    if (mIndicator4 != null) {
                        mIndicator4.setImageResource(R.drawable.ic_rightdot_selected);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Actual page view init */
    private void initialActual(Context context) {
        // Finds the current-conditions and forecast views, then binds them in a separate try, so a
        // failed lookup still lets the binding run.
        try {
            if (mLabelWarningTips == null) {
                mLabelWarningTips = (TextView) findViewById(R.id.weather_warnning_label);
            }
            if (mLabelCurrentTemper == null) {
                mLabelCurrentTemper = (TextView) findViewById(R.id.weather_label_temper_curr);
            }
            if (mLabelCity == null) {
                mLabelCity = (TextView) findViewById(R.id.weather_label_city);
            }
            
            mImageLocation = (ImageView)findViewById(R.id.weather_image_location);

            try {
                // Gives the current temperature the thin sans-serif family. If that fails, the
                // layout's typeface stays.
                mLabelCurrentTemper.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mImageWeather = (ImageView) findViewById(R.id.weather_image_weather);
            mLabelWeather = (TextView) findViewById(R.id.weather_label_desc);
            mLabelWind = (TextView) findViewById(R.id.weather_label_wind);
            mLabelHumidity = (TextView) findViewById(R.id.weather_label_humidity);

            
            mLayoutAqi = (LinearLayout) findViewById(R.id.weather_layout_aqi);
            mLayoutWarning = (LinearLayout) findViewById(R.id.weather_layout_warning);
            // aqi & warning
            mLabelAqiNumber = (TextView) findViewById(R.id.weather_label_aqi_number);
            mLabelAqiDesc = (TextView) findViewById(R.id.weather_label_aqi_desc);
            mLabelWarning = (TextView) findViewById(R.id.weather_label_warning);

            // forecast
            mLayoutForecast1 = (LinearLayout) findViewById(R.id.weather_content_forecast_1);
            mLayoutForecast2 = (LinearLayout) findViewById(R.id.weather_content_forecast_2);
            mLayoutForecast3 = (LinearLayout) findViewById(R.id.weather_content_forecast_3);
            mLayoutForecast4 = (LinearLayout) findViewById(R.id.weather_content_forecast_4);
            mLayoutForecast5 = (LinearLayout) findViewById(R.id.weather_content_forecast_5);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            setPagerActualData(context);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Binds the top page from cityWeatherInfoBean: warning tips and banner from the first warning
     * only, temperature, weather icon and text, wind, humidity, AQI badge, city name, location
     * icon and forecast rows. Temperature and humidity fall back to fixed text when empty, and the
     * AQI badge and warning banner are hidden. An empty weather type or wind degree leaves those
     * views unchanged.
     */
    private void setPagerActualData(Context context) {
        // add warning tips
        if (cityWeatherInfoBean != null) {
            if (cityWeatherInfoBean.mWarningBeans != null && cityWeatherInfoBean.mWarningBeans.size() > 0) {
                mLabelWarningTips.setVisibility(View.VISIBLE);
                // The tips text is the prefix string followed by the first warning's detail.
                mLabelWarningTips.setText(context.getString(R.string.weather_warning_tips) + cityWeatherInfoBean.mWarningBeans.get(0).warning_detail);
            } else {
                mLabelWarningTips.setVisibility(View.GONE);
            }

            // set pager
            ActualBean mActual = cityWeatherInfoBean.mActualBean;
            if (mActual != null) {
                try {
                    if (TextUtils.isEmpty(mActual.actual_temp_curr)) {
                        // An empty temperature shows as 0 with the short unit.
                        mLabelCurrentTemper.setText(ZERO + context.getString(R.string.weather_str_smart_temperure_unit_simple));
                    } else {
                        mLabelCurrentTemper.setText(mActual.actual_temp_curr + context.getString(R.string.weather_str_smart_temperure_unit_simple));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (!TextUtils.isEmpty(mActual.actual_weather_type)) {

                    mImageWeather.setImageResource(WeatherResourceUtils.getWeatherIconSmallNew(context, mActual.actual_weather_type));
                    mLabelWeather.setText(WeatherUtils.getWeatherDescFromResource(context, mActual.actual_weather_type));
                }
                try {
                    // wind
                    if (!TextUtils.isEmpty(mActual.actual_wind_degree)) {
                        // The direction comes from the degree and the strength from the power
                        // field, joined with no separator. Only the degree is checked for
                        // emptiness.
                        String wind_vane = WeatherUtils.getWindVane(context, mActual.actual_wind_degree);
                        String wind_desc = WeatherUtils.getWindDegree(context, mActual.actual_wind_power);
                        mLabelWind.setText(wind_vane + wind_desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // humidity
                    if (!TextUtils.isEmpty(mActual.actual_humidity)) {
                        mLabelHumidity.setText(context.getString(R.string.weather_data_wet) + mActual.actual_humidity + "%");
                    } else {
                        mLabelHumidity.setText(EMPTY_TAG);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
            
            // aqi
			try {
				PmBean pmBean = cityWeatherInfoBean.mPmBean;
				// The badge shows only when the AQI value is not empty; pm_guard supplies the text
				// beside it.
				if (pmBean != null && !TextUtils.isEmpty(pmBean.pm_aqi)) {
					mLayoutAqi.setVisibility(View.VISIBLE);
					mLabelAqiNumber.setText(pmBean.pm_aqi);
					mLabelAqiDesc.setText(pmBean.pm_guard);
				} else {
					mLayoutAqi.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
			    e.printStackTrace();
			}
			
            // warning
            try {
            	ArrayList<WarningBean> warningBeans = cityWeatherInfoBean.mWarningBeans;
				if (warningBeans != null && warningBeans.size() > 0) {
					WarningBean warningBean = warningBeans.get(0);
					mLayoutWarning.setVisibility(View.VISIBLE);
					mLabelWarning.setText(warningBean.warning_level + warningBean.warning_type);
					// The banner reads level then type, and its background drawable is chosen by
					// the warning level.
					mLayoutWarning.setBackgroundResource(WeatherResourceUtils.getWarningBackground(warningBean.warning_level));
				} else {
					mLayoutWarning.setVisibility(View.GONE);
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // myCityBean is read here and below without a null check. It must be set whenever the
            // weather bean is, or the method ends before the location icon and forecast rows are
            // bound.
            if (mLabelCity != null) {
                mLabelCity.setText(myCityBean.city_name);
            }
            
            if (mImageLocation != null) {
            	// The location icon shows only when city_hasLocated is "1".
            	if (myCityBean.city_hasLocated != null && "1".equalsIgnoreCase(myCityBean.city_hasLocated)) {
            		mImageLocation.setVisibility(View.VISIBLE);
               	} else {
            		mImageLocation.setVisibility(View.GONE);
               	}
            }
            
			try {
				String currDateDetailTime, currDateTime;
				if (cityWeatherInfoBean.mForecastBeans != null
						&& cityWeatherInfoBean.mForecastBeans.size() > 0) {

					// Index of the first forecast whose forecast_time equals the current forecast
					// date string, or -1 if none matches.
					int currentIdx = -1;
					for (int i = 0; i < cityWeatherInfoBean.mForecastBeans
							.size(); i++) {
						ForecastBean bean = cityWeatherInfoBean.mForecastBeans
								.get(i);
						currDateDetailTime = bean.forecast_time;
						currDateTime = DateUtils.getCurrentForecastDateAndTime();
						DateUtils.getYesterdayForecastDateAndTime();

						if (!TextUtils.isEmpty(currDateDetailTime)
								&& currDateDetailTime.equals(currDateTime)) {
							currentIdx = i;
							break;
						}
					}

					// today
					if (currentIdx >= 0) {
						// Without a match no row is touched, so the rows keep their earlier
						// contents. Each row has its own try: when fewer than five entries follow
						// the match, get throws only for the missing ones. For example, 7 entries
						// with today at index 4 fill rows 1 to 3 and leave rows 4 and 5 as they
						// were.
						try {
							setForecastData(context, mLayoutForecast1,
									cityWeatherInfoBean.mForecastBeans
											.get(currentIdx));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// tomorrow
						try {
							setForecastData(context, mLayoutForecast2,
									cityWeatherInfoBean.mForecastBeans
											.get(currentIdx + 1));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// third day
						try {
							setForecastData(context, mLayoutForecast3,
									cityWeatherInfoBean.mForecastBeans
											.get(currentIdx + 2));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// 4 day
						try {
							setForecastData(context, mLayoutForecast4,
									cityWeatherInfoBean.mForecastBeans
											.get(currentIdx + 3));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// 5 day
						try {
							setForecastData(context, mLayoutForecast5,
									cityWeatherInfoBean.mForecastBeans
											.get(currentIdx + 4));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
            // With no weather bean only the warning tips are hidden; every other view keeps what
            // it showed.
            if (mLabelWarningTips != null) {
                mLabelWarningTips.setVisibility(View.GONE);
            }
        }
        

    }

    /**
     * Fills one forecast row's week, date, description, temperature range, wind and icon, each
     * step guarded so one bad field does not block the rest. A null row or bean is ignored. The
     * description and the icon both come from forecast_vis.
     */
    private void setForecastData(Context context, LinearLayout forecast, ForecastBean forecastBean) {
        if (forecast != null && forecastBean != null) {

            try {
                // week
                String week = WeatherUtils.getForecastWeekString(context, forecastBean);
                TextView weekLabel = (TextView) forecast.findViewById(R.id.weather_forecast_week);
                weekLabel.setText(week);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                try {
                    // date
                    TextView dateLabel = (TextView) forecast.findViewById(R.id.weather_forecast_date);
                    // The date text is derived from the entry's forecast_time.
                    dateLabel.setText(DateUtils.getForecastDate(forecastBean.forecast_time));
                    TextView weatherLabel = (TextView) forecast.findViewById(R.id.weather_forecast_weather);
                    weatherLabel.setText(WeatherUtils.getWeatherDescFromResource(context, forecastBean.forecast_vis));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // temper
                try {
                    String temper = getLowToHigh(context, forecastBean.forecast_temp_low, forecastBean.forecast_temp_high);
                    TextView temperLabel = (TextView) forecast.findViewById(R.id.weather_forecast_temper);
                    temperLabel.setText(temper);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // wind
                try {
                    String wind_vane = WeatherUtils.getWindVane(context, forecastBean.forecast_wind_degree);
                    String wind_desc = WeatherUtils.getWindDegree(context, forecastBean.forecast_wind_power);

                    TextView windLabel = (TextView) forecast.findViewById(R.id.weather_forecast_wind);
                    windLabel.setText(wind_vane + wind_desc);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // weather icon
                try {
                    ImageView weatherIcon = (ImageView) forecast.findViewById(R.id.weather_forecast_weather_icon);
                    weatherIcon.setImageResource(WeatherResourceUtils.getWeatherIconSmallNew(context, forecastBean.forecast_vis));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the forecast temperature range text: low, split, high and unit.
     */
    public static String getLowToHigh(Context context, String low_temper, String high_temper) {
        // For example, low "3" and high "12" give 3, the split string, 12 and the unit. A null
        // argument is appended as the text null.
        StringBuffer lowToHigh = new StringBuffer();
        lowToHigh.append(low_temper);
        lowToHigh.append(context.getString(R.string.forecast_temperature_split));
        lowToHigh.append(high_temper);
        lowToHigh.append(context.getString(R.string.weather_str_smart_temperure_unit));
        return lowToHigh.toString();
    }

    /** 生活指数 */
    private void initialExp(Context context) {
        // The grid is found even if the binding below fails.
        mExpGrid = (GridForScrollView) findViewById(R.id.weather_content_grid_exp);
        try {
            setPagerExpData(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh three-column adapter each time there are index entries. With a null or empty
     * list the grid keeps whatever adapter it had.
     */
    private void setPagerExpData(Context context) {
        if (cityWeatherInfoBean != null) {
            ArrayList<ExpBean> mExpBeans = cityWeatherInfoBean.mExpBeans;
            if (mExpBeans != null && mExpBeans.size() > 0) {
                mExpGrid.setNumColumns(3);
                GridAdapterForLife mGridAdapter = new GridAdapterForLife(context);
                mGridAdapter.setData(mExpBeans);
                // The adapter gets the whole weather bean as well as the index list.
                mGridAdapter.setCityWeatherInfoBean(cityWeatherInfoBean);
                mExpGrid.setAdapter(mGridAdapter);
            }
        }

    }

    /** Pm init */
    private void initialPM(Context context) {
        // Finds the PM page views, then binds them through setPagerPMData.
        mPMLabelTitle = (TextView) findViewById(R.id.weather_content_label_pm);
        mPMLabelAqiNumber = (TextView) findViewById(R.id.weather_content_label_aqi);
        mPMLabelAqiDesc = (TextView) findViewById(R.id.weather_content_label_aqi_desc);
        mPMLabelAqiAdvice = (TextView) findViewById(R.id.weather_content_label_aqi_advice);
        mPMLayoutAqiTrend = (RelativeLayout) findViewById(R.id.weather_content_layout_aqi_trend);

        setPagerPMData(context);
    }

    /**
     * cityWeatherInfoBean is read here, so it must be set before this runs, including the call
     * from the constructor; without it the PM page is hidden. The page count, the PM page and
     * indicator 4 are switched together, so the down key cannot reach a hidden page.
     */
    private void setPagerPMData(Context context) {
        // The page exists only when hourly PM data is present.
        if (cityWeatherInfoBean != null && cityWeatherInfoBean.mPmFiveBeans != null && cityWeatherInfoBean.mPmFiveBeans.size() > 0) {
            mPagePMs.setVisibility(View.VISIBLE);
            mIndicator4.setVisibility(View.VISIBLE);
            // Setting the count back to 3 lets a later refresh with PM data reopen the third page
            // after an earlier refresh dropped it.
            PAGE_MAX_COUNT = 3;

            try {
                // A located city titles the page with its own name; other cities get the generic
                // AQI title.
                if (myCityBean.city_hasLocated != null && "1".equalsIgnoreCase(myCityBean.city_hasLocated)) {
                    mPMLabelTitle.setText(myCityBean.city_name);
                } else {
                    mPMLabelTitle.setText(R.string.weather_aqi);
                }

                PmBean mPm = cityWeatherInfoBean.mPmBean;
                
                if (mPm != null && !TextUtils.isEmpty(mPm.pm_aqi)) {
                	
                	Log.e("weather_tv", "pm data : " + mPm.pm_aqi + "--" + mPm.pm_guard + "--"	+ mPm.pm_note);
                	
					mPMLabelAqiNumber.setText(mPm.pm_aqi);
					mPMLabelAqiDesc.setText(mPm.pm_guard);
					
					// The advice line changes only when there is a note, so the previous advice
					// text stays otherwise.
					if (!TextUtils.isEmpty(mPm.pm_note)) {
						mPMLabelAqiAdvice.setText(context.getString(R.string.pm_aqi_advice) + mPm.pm_note);
					}
                }

                try {
					ArrayList<PmHourDataBean> mPmFiveBeans = cityWeatherInfoBean.mPmFiveBeans;
					if (mPmFiveBeans != null && mPmFiveBeans.size() > 0) {
						// Clearing first stops repeated refreshes from stacking trend views.
						mPMLayoutAqiTrend.removeAllViews();
						mPMLayoutAqiTrend.addView(new WeatherPmTrendView(context, null, cityWeatherInfoBean.mCityId, mPmFiveBeans));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mPagePMs.setVisibility(View.GONE);
            mIndicator4.setVisibility(View.GONE);
            PAGE_MAX_COUNT = 2;
        }

    }

}
