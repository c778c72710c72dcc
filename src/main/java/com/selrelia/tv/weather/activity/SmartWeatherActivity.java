/*
 * Shows a TV weather screen that pages through the user's saved cities, with one BaseScrollItem
 * per city inside a ViewPager. On start it either locates the device first (asking for
 * fine-location permission), waits up to 10 seconds for the first city's result when the launch
 * intent reports an earlier timeout, or loads cities straight from the MemoryView cache or the
 * database. Weather results arrive through commonCallback, which is registered with ProxyListener
 * in onCreate and removed in onDestroy. Page refreshes and the publish-time label are then driven
 * by messages to mhandler. mCityBeans, mCityWeathers and viewList are read by position as parallel
 * lists, and pagerSelected decides which page receives remote-control keys.
 */
package com.selrelia.tv.weather.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.bean.ResponseBean;
import com.selrelia.android.common.controller.Controller;
import com.selrelia.android.common.controller.ProxyListener;
import com.selrelia.android.common.controller.Result;
import com.selrelia.android.common.location.LocationBean;
import com.selrelia.android.common.location.LocationUtils;
import com.selrelia.android.common.location.OnLocatedListener;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.DataAnalyticsUtils;
import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.android.common.utils.PreferencesUtils;
import com.selrelia.android.common.utils.SystemUtils;
import com.selrelia.tv.weather.R;
import com.selrelia.tv.weather.utils.easypermissions.AfterPermissionGranted;
import com.selrelia.tv.weather.utils.easypermissions.EasyPermissions;
import com.selrelia.tv.weather.view.BaseScrollItem;
import com.selrelia.tv.weather.view.CirclePageIndicator;
import com.selrelia.tv.weather.view.FixedSpeedScroller;
import com.selrelia.tv.weather.view.MemoryView;
import com.selrelia.tv.weather.view.MyPageAdapter;
import com.selrelia.tv.weather.view.MyViewPager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.yulong.android.appupgradeself.AppUpgradeAgent;
import com.yulong.android.appupgradeself.listener.AppDataUpgradeListener;
import com.yulong.android.appupgradeself.upgrade.model.ApkBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能天气
 */
public class SmartWeatherActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, ViewPager.OnPageChangeListener {
    private static final int RC_LOCATION_PERM = 124;//定位回调
	
    /**
     * Handler "what" code for a single-city result. It shares the value 999 with
     * REQUEST_CITY_MANAGER without clashing, because one is matched in handleMessage and the other
     * in onActivityResult.
     */
    private static final int MSG_REFRESH_WEATHER = 999;// 天气刷新回调
    private static final int MSG_REFRESH_WEATHER_BATCH = 998;// 批量城市天气刷新回调
    public static final int REQUEST_CITY_MANAGER = 999;// 城市管理回调

    MyViewPager mViewPager;// 滑动控件
    MyPageAdapter mPageAdapter;// 控件适配器
    CirclePageIndicator mPagerIndicator;// 页码指示器
    /**
     * Shows the formatted update time of the city on the current page, or a service tip when that
     * city has no update time.
     */
    TextView mLabelPublish;// 发布时间
	RelativeLayout mLayoutBottom;// 底部布局
	/**
	 * These overlays are switched only by visibility. The code only ever makes the net-error and
	 * loading-failed layouts visible and never hides them again.
	 */
	RelativeLayout mLayoutNetError;// 网络错误页
    RelativeLayout mLayoutLoading;// 加载页
    RelativeLayout mLayoutLoadingFailed;// 失败页

	public RelativeLayout getBottomLayout() {
		return mLayoutBottom;
	}

	// 修改viewpager的滑动速度
	private void controlViewPagerSpeed() {
		// Uses reflection to swap ViewPager's private scroller for a FixedSpeedScroller, so
		// programmatic page changes animate with a fixed duration and a decelerating curve. Any
		// failure is swallowed, and the pager keeps its default scroller.
		try {
			// The field is looked up on ViewPager.class rather than on MyViewPager, because
			// getDeclaredField does not search superclasses.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mViewPager.getContext(), new DecelerateInterpolator(2.1F));
			// The value 600 is handed to the scroller as its fixed scroll duration. The
			// DecelerateInterpolator factor of 2.1 makes the slowdown stronger than the default
			// factor of 1.
			scroller.setmDuration(600);
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Both lists are replaced as whole objects by loadCityData, doCityChanged, the handler and the
	 * batch callback, not edited in place. mCityBeans becomes null if the database read in
	 * getCitys throws.
	 */
	ArrayList<MyCityBean> mCityBeans = new ArrayList<MyCityBean>();// 城市集合
	ArrayList<CityWeatherInfoBean> mCityWeathers = new ArrayList<CityWeatherInfoBean>();// 城市天气集合

	/**
	 * Comes from the launch intent's "isTimeOut" extra. While it is true, initData waits 10
	 * seconds, and the first successful result for the first city ends the wait early by clearing
	 * it.
	 */
	boolean requestTimeOut = false;// 请求是否超时

    /**
     * The result callback is registered before any request can be sent, so responses to requests
     * started by initData are not missed. The views are found before initData runs, because it
     * switches their visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_main);
		// 添加结果回调
		ProxyListener.getIns().addResultCallback(commonCallback);

        mViewPager = (MyViewPager)findViewById(R.id.weather_viewpager);
        mLabelPublish = (TextView)findViewById(R.id.weather_pager_updatetime);
		mLayoutBottom = (RelativeLayout) findViewById(R.id.weather_bottom_layout);

		// 初始化图片加载类
        initImageLoader();

		mLayoutNetError = (RelativeLayout) findViewById(R.id.weather_start_layout_net_error);
        mLayoutLoading = (RelativeLayout)findViewById(R.id.weather_start_layout_loading);
        mLayoutLoadingFailed = (RelativeLayout)findViewById(R.id.weather_start_layout_loading_failed);

		Intent mIntent = getIntent();
		// When no intent or no extra is present, requestTimeOut keeps its default of false and the
		// normal load path is used.
		if ( mIntent != null ) {
			requestTimeOut = mIntent.getBooleanExtra("isTimeOut", false);
		}

        // With no active network, no city data is loaded at all and only the net-error page is
        // shown. The update check below is still scheduled.
        if (SystemUtils.isNetworkActive(this)) {
            initData();// 初始化数据
        } else {
            mLayoutLoading.setVisibility(View.GONE); // 隐藏加载页
            mLayoutNetError.setVisibility(View.VISIBLE);// 显示网络错误界面
        }

		checkUpdate();// 检测app更新
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent msg) {
        // Only the first press of D-pad up or down is taken here and handed to the current page.
        // Returning true stops Activity.dispatchKeyEvent from running, so the ViewPager never sees
        // that press and onKeyDown is not called for it. Repeats (repeat count above 0) and key-up
        // events fall through to super.
        if ((msg.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                msg.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) &&
                msg.getAction() == KeyEvent.ACTION_DOWN && msg.getRepeatCount() == 0) {
			Log.e("weather_tv", "dispatchKeyEvent execute onControllerKeyDown : " + msg.getKeyCode());
            try {
                // If there are no pages or pagerSelected is out of range, get throws, the
                // exception is caught and printed, and the key is still reported as consumed.
                BaseScrollItem scrollItem = (BaseScrollItem) viewList.get(pagerSelected);
                scrollItem.onControllerKeyDown(msg.getKeyCode(), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        Log.e("weather_tv", "dispatchKeyEvent : " + msg.getKeyCode());
        return super.dispatchKeyEvent(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("weather_tv", "smartweather onkeyDown :" + keyCode);
        // Back is routed to the double-press exit. Every other key reaching this method is offered
        // to the current page first and then to the default handling; this includes held up or
        // down repeats that dispatchKeyEvent let through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack(this);
            return true;
        } else {
            try {
                BaseScrollItem scrollItem = (BaseScrollItem) viewList.get(pagerSelected);
                scrollItem.onControllerKeyDown(keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
           return super.onKeyDown(keyCode, event);
        }
    }

	private int mCountClickBack = 0;
	private long mLastClickBackTime = 0L;
	/**
	 * Exits only on a second Back press within 3000 ms of the previous one. For example, a press
	 * at t=0 shows the toast and sets the count to 1; a press at t=2000 finishes the activity; a
	 * press at t=4000 instead resets the count and shows the toast again.
	 */
	private void onClickBack(Context context) {
		long current = System.currentTimeMillis();
		if (current - mLastClickBackTime > 3000) {
			mCountClickBack = 0;
		}

		if (mCountClickBack == 0) {
			Toast.makeText(context, R.string.weather_exit_string, Toast.LENGTH_SHORT).show();
			mCountClickBack++;
		} else {
			finish();
		}

		// The time is read again rather than reusing current, so the 3-second window is measured
		// from the end of this press's handling.
		mLastClickBackTime = System.currentTimeMillis();
	}

	// 初始化图片加载类
	private void initImageLoader() {
        // Sets up the global ImageLoader singleton, including a disk cache under
        // "imageloader/Cache" with MD5 file names, a 2 MB weak memory cache, a 5000 ms connect
        // timeout and a 30000 ms read timeout. If any step throws, the loader is left
        // uninitialised and the error is only printed.
        try {
            File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");
            int num = Runtime.getRuntime().availableProcessors();
            // The thread pool gets half of the processor count, raised to at least 1 thread. With
            // 1 core, num becomes 2 and the pool gets 1 thread; with 3 cores, integer division
            // also gives 1; with 8 cores it gets 4.
            if(num <=1){
                num = 2;
            }
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext()).memoryCacheExtraOptions(480, 800)
                    // width, height
                    .threadPoolSize(num/2)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                            // 可以自己定义该类实现内存缓存的功能
                    .memoryCache(new WeakMemoryCache())
                    .memoryCacheSize(2 * 1024 * 1024)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .imageDownloader(
                            new BaseImageDownloader(getApplicationContext(),
                                    5 * 1000, 30 * 1000)) // connectTimeout
                    .writeDebugLogs()
                    .build();// 开始构建
            ImageLoader.getInstance().init(config);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * Holds the pages currently given to the adapter. Key handling and both handler messages index
	 * into it with the same positions as mCityBeans.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Builds one page per city and attaches a new adapter, indicator and page listener, then shows
	 * the first page's publish time. The adapter and indicator are set up even when there are no
	 * cities, giving an empty pager.
	 */
	private void initial(Context context) {
		if (mCityBeans != null && mCityBeans.size() > 0) {
            try {
                viewList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

			for (int i = 0; i < mCityBeans.size(); i++) {
                try {
                    BaseScrollItem scrollView;
                    // Weather is paired with a city by list position, not by id. For example, with
                    // 3 cities and 2 weather entries, the third page gets a blank bean carrying
                    // only that city's id and name.
                    if (mCityWeathers.size() <= i) {
                        CityWeatherInfoBean mCityWeather = new CityWeatherInfoBean();
                        mCityWeather.mCityId = mCityBeans.get(i).city_id;
                        mCityWeather.mCityName = mCityBeans.get(i).city_name;

                        scrollView = new BaseScrollItem(context, mCityBeans.get(i), mCityWeather);
                    } else {
                        scrollView = new BaseScrollItem(context, mCityBeans.get(i), mCityWeathers.get(i));
                    }
                    viewList.add(scrollView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}

		mPageAdapter = new MyPageAdapter(viewList);
		mViewPager.setAdapter(mPageAdapter);
		mPagerIndicator = (CirclePageIndicator)findViewById(R.id.weather_pager_indicator);
        mPagerIndicator.setViewPager(mViewPager);
        controlViewPagerSpeed();// 控制viewpage翻页速度

        try {
            // Page-change events are received through the indicator, which is given this activity
            // as its listener. That keeps pagerSelected and the label in step with swipes and key
            // navigation.
            mPagerIndicator.setOnPageChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

		try {
			updatePublishText(this, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Index of the page currently shown. It starts at 0 and is updated by onPageSelected and
     * doCityChanged; key routing and the batch refresh read it.
     */
    private int pagerSelected = 0;
    private void updatePublishText(Context context, int item) {
        try {
            // An index past the end leaves the label unchanged instead of throwing.
            if (mCityBeans == null || mCityBeans.size() <= item) {
                return;
            }

            String cityUpdateTime = mCityBeans.get(item).city_udpate_time;
            if (cityUpdateTime != null && !TextUtils.isEmpty(cityUpdateTime)) {
                try {
                    if (!TextUtils.isEmpty(cityUpdateTime)) {
                        // city_udpate_time is treated as a millisecond timestamp and formatted by
                        // DateUtils into the weather_publish_time format string. A non-numeric
                        // value throws NumberFormatException, which is caught and leaves the label
                        // unchanged.
                        long updateTimeLong = Long.parseLong(cityUpdateTime);
                        String sdfString = DateUtils.getTimeDetailsByMillissecond(updateTimeLong);
                        String publishString = context.getString(R.string.weather_publish_time);
                        publishString = String.format(publishString, sdfString);
                        mLabelPublish.setText(publishString);
                    }
                } catch ( NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                mLabelPublish.setText(R.string.weather_service_tip);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	// 加载城市
	private void loadCityData(Context context, boolean islocation) {
		// Prefers the in-memory city and weather lists and falls back to the database, which also
		// refills the MemoryView cache. It then asks Controller for weather for every city id.
		// After a location refresh the request is sent with -1; otherwise it is sent with 0, and
		// only when there is more than one city.
		mCityBeans = MemoryView.getIns().getCitys();
		if (mCityBeans == null || mCityBeans.size() <= 0) {
			mCityBeans = getCitys(context);
		}

		mCityWeathers = MemoryView.getIns().getCityWeathers();
		if (mCityWeathers == null || mCityWeathers.size() <= 0) {
			mCityWeathers = getCityWeathers(context, mCityBeans);
		}

 		if(mCityBeans.size()>0){
			// 请求所有城市天气数据
			ArrayList<String> cityIds  = new ArrayList<String>();
			for (int i=0;i<mCityBeans.size();i++){
				cityIds.add(mCityBeans.get(i).city_id);
			}

			// For example, with a single saved city and no location refresh, no request is sent
			// here, and that page shows whatever weather is already stored.
			if (islocation) {
				// 刷新定位
                Controller.getInstance().sendGetWeatherReq(context, cityIds, -1, true);
			} else if (mCityBeans.size() > 1) {
                if (mCityBeans.size() > 1) {
                    Controller.getInstance().sendGetWeatherReq(context, cityIds, 0, true);
                }
			}
        }
    }

	// 获取城市信息
	private ArrayList<MyCityBean> getCitys(Context context) {
		// Returns null if the database call throws. On success, the fresh list is also stored in
		// MemoryView so later loadCityData calls reuse it.
		ArrayList<MyCityBean> resultList = null;
		try {
			resultList = DbManager.getInstance(context).getMycitys();
			MemoryView.getIns().setCitys(resultList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	// 获取城市天气
	private ArrayList<CityWeatherInfoBean> getCityWeathers(Context context, ArrayList<MyCityBean> citys) {
		// Cities with no stored weather are left out, so the result can be shorter than citys. The
		// MemoryView cache is updated only if the whole loop finishes. Null or empty input returns
		// an empty list and leaves the cache untouched.
		ArrayList<CityWeatherInfoBean> temp = new ArrayList<CityWeatherInfoBean>();
		if (citys != null && citys.size() > 0) {
			try {
				for (int i = 0; i < citys.size(); i++) {
					MyCityBean myCityBean = citys.get(i);
					CityWeatherInfoBean info = DbManager.getInstance(context).getCityWthInfoEx(context, myCityBean);
					if (info != null) {
						temp.add(info);
					}
				}
				MemoryView.getIns().setCityWeathers(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return temp;
	}

	/**
	 * The analytics resume and pause calls are paired across onResume and onPause.
	 */
	@Override
    protected void onResume() {
        super.onResume();
		DataAnalyticsUtils.onResume(this);
    }

	/**
	 * The new intent is not stored or read, so requestTimeOut keeps the value taken from the
	 * intent in onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
    protected void onPause() {
        super.onPause();
		DataAnalyticsUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Unregisters the anonymous callback, which holds a reference to this activity, from the
		// ProxyListener singleton so it stops receiving results. The location helper is also told
		// to stop.
		ProxyListener.getIns().removeResultCallback(commonCallback);
		// The delayed update check and 10-second check do not outlive the screen.
		mhandler.removeCallbacksAndMessages(null);
		LocationUtils.getInstance().onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("EasyPermissions", "onPermissionsGranted:" + requestCode + ":" + perms.size() + " perms = " + perms);
        // Only the location request code leads to starting location; other codes are only logged.
        if (requestCode == RC_LOCATION_PERM) {
            startLocation();// 开始定位
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("EasyPermissions", "onPermissionsDenied:" + requestCode + ":" + perms.size() + " perms = " + perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which reports back through onPermissionsGranted
        // or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 加载城市数据
     *
     * @param isLocByPin 是否刷新定位
     */
    void loadData(boolean isLocByPin) {
        // isLocByPin is passed on as loadCityData's islocation flag, which chooses the request
        // form. Pages are built only when at least one city exists; otherwise the loading page is
        // swapped for the failure page.
        loadCityData(this, isLocByPin);
        if (mCityBeans != null && mCityBeans.size() > 0) {
            // 有数据
            mLayoutLoading.setVisibility(View.GONE);
            initial(this);
        } else {
            mLayoutLoadingFailed.setVisibility(View.VISIBLE);
            mLayoutLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Three start paths. With no located city stored, location runs first and the location
        // listener calls loadData. After a timed-out launch, the loading page stays up and
        // runnable checks again 10 seconds later. Otherwise the data loads immediately without a
        // location refresh.
        boolean isLocated = isLocated();// 是否已经定位
        if (!isLocated) {
            // 延迟加载数据
            mLayoutLoading.setVisibility(View.VISIBLE);
            startLocation();// 开始定位
            return;
        }

        if (requestTimeOut) {
            try {
                Log.e("splash", "check 10s data request loading :");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLayoutLoading.setVisibility(View.VISIBLE);
            // Runs the check after 10 × 1000 = 10000 ms. Whichever comes first, this check or the
            // callback in getCityWeatherReqOnRefresh, acts; the other finds the loading page
            // already gone and does nothing.
            mhandler.postDelayed(runnable, 10 * 1000);
        } else {
            mLayoutLoading.setVisibility(View.GONE);
            loadData(false);
        }
    }

    @AfterPermissionGranted(RC_LOCATION_PERM)
	/**
	 * 开始定位
	 */
    private void startLocation() {
        // With the permission held, location starts with 10000 and true as LocationUtils
        // arguments. Without it, a request is shown with the rationale text, and a grant comes
        // back through onPermissionsGranted.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
			LocationUtils.getInstance().startLocation(this, 10000, true, new CityOnLocatedListener(this));
        } else {
            // Ask for one permission
            String needPermDetail = this.getString(R.string.permission_location_rationale);
            EasyPermissions.requestPermissions(this, needPermDetail, RC_LOCATION_PERM, perms);
        }
    }

	/**
	 * Static nested listener that holds the activity only through a WeakReference, so a location
	 * result that arrives late does not keep a finished activity reachable. It does nothing once
	 * the activity is gone or finishing.
	 */
	private static final class CityOnLocatedListener implements OnLocatedListener {
		/**
		 * Limits the fallback branch to one loadData call per listener instance. A successful
		 * location calls loadData every time it is reported.
		 */
		boolean isLocated = false;
		private WeakReference<SmartWeatherActivity> activityWeakReference = null;
		public CityOnLocatedListener(SmartWeatherActivity activity) {
			activityWeakReference = new WeakReference<SmartWeatherActivity>(activity);
		}

		@Override
		public void onLocated(Context context, LocationBean locationResult, boolean isNeedAdd) {
			Log.d("CityOnLocatedListener", "onLocated");
			SmartWeatherActivity activity= activityWeakReference.get();
			if (activity != null && !activity.isFinishing()) {
				try {
					// 记录定位的时间
					PreferencesUtils.setLongPreference(context, "last_located_time", System.currentTimeMillis());
					if (locationResult != null && !TextUtils.isEmpty(locationResult.cityCode)) {
						activity.loadData(true);
					} else {
						// 获取默认地域
						String cityName = DbManager.getInstance(context).getMycityName("0101010102");
						if (TextUtils.isEmpty(cityName)) {
							MyCityBean mycity = new MyCityBean();
							mycity.city_id = "0101010102";
							mycity.city_name = "北京";
							mycity.city_is_default="1";
							DbManager.getInstance(activity).createMyCity(mycity);
						}

						// 位置没获取到
						if (!isLocated) {
							isLocated = true;
							activity.loadData(true);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 是否已经定位
	 */
	private boolean isLocated() {
		// Any non-empty located city id in the database counts as already located, however old it
		// is.
		String cityId = DbManager.getInstance(this).getMyCityIdLocationed();
		if (!TextUtils.isEmpty(cityId)) {
			return true;
		}

		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Records the page so that key events go to the visible page, then refreshes the publish
		// label for it.
		pagerSelected = position;
		updatePublishText(this, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 检测10s后的天气刷新
	 */
	Runnable runnable = new Runnable() {
		// Fallback check run 10 seconds after a timed-out launch. It reads the first city's stored
		// weather from the database; a non-empty actual_weather_type loads the pages, and anything
		// else shows the failure page. With no cities, get(0) throws in both blocks and the
		// failure page is shown.
		@Override
		public void run() {
			try {
                if (mCityBeans == null || mCityBeans.size() <= 0) {
                    mCityBeans = MemoryView.getIns().getCitys();
                }

				Log.e("splash", "begin check 10s data:" + mCityBeans.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				CityWeatherInfoBean mCityWeather = DbManager.getInstance(SmartWeatherActivity.this).getCityWthInfo(mCityBeans.get(0));
				if (mCityWeather.mActualBean != null && !TextUtils.isEmpty(mCityWeather.mActualBean.actual_weather_type)) {
					try {
						Log.e("splash", "check 10s data request success :");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The loading page is visible only if the early callback has not already
					// acted, so this check stops loadData from running twice.
					if (mLayoutLoading.getVisibility() != View.GONE) {
						mLayoutLoading.setVisibility(View.GONE);
						loadData(false);
					}

				} else {
					try {
						Log.e("splash", "check 10s data request still failed :");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (mLayoutLoading.getVisibility() != View.GONE) {
						mLayoutLoading.setVisibility(View.GONE);
						mLayoutLoadingFailed.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Log.e("splash", "check 10s data request exception :" + e.getMessage());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					mLayoutLoading.setVisibility(View.GONE);
					mLayoutLoadingFailed.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * Rebuilds every page after the city manager reports a change. A newly added city id gets a
	 * single-city request whose result later reaches MSG_REFRESH_WEATHER. The cities and weather
	 * are reloaded from the database, which also refreshes the MemoryView cache, and the pager
	 * moves to the last page.
	 */
	private void doCityChanged(Context context, String added, ArrayList<String> deleted) {
		if (added != null && !added.isEmpty()) {
			// 有城市增加
            Controller.getInstance().sendGetCityWeatherReq(context, added, true); // 发请求，回调中更新
		}
		
		mCityBeans = getCitys(context);// 重新获取城市信息
		mCityWeathers = getCityWeathers(context, mCityBeans);// 重新获取城市天气信息

		viewList.clear();
		for (int i = 0 ; i < mCityBeans.size(); i++ ) {
			// This pairs each city with the weather at the same index, so mCityWeathers needs at
			// least as many entries as mCityBeans. Any shortfall throws here, and the exception is
			// not caught in this method.
			BaseScrollItem scrollView = new BaseScrollItem(context, mCityBeans.get(i), mCityWeathers.get(i));
			viewList.add(scrollView);
		}

		mPageAdapter = new MyPageAdapter(viewList);
		mViewPager.setAdapter(mPageAdapter);
		mPagerIndicator.setViewPager(mViewPager);

		try {
			mPagerIndicator.setOnPageChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
		    if ( ( viewList.size() - 1 ) <= mPageAdapter.getCount() ) {
				mViewPager.setCurrentItem(viewList.size() - 1);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setAdapter moves the pager to 0 without a page callback, so the key target is taken from it.
		pagerSelected = mViewPager.getCurrentItem();
	}
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only a RESULT_OK reply to REQUEST_CITY_MANAGER. A "city_changed" bundle triggers
        // a full rebuild. Otherwise a "city_selected" id moves the pager to the matching page,
        // compared case-insensitively against mCityWeathers ids; with no match the pager stays
        // where it is.
        try {
            // 更新城市后返回再次加载数据
            if (resultCode == RESULT_OK && requestCode == REQUEST_CITY_MANAGER) {
                String cityCode = intent.getStringExtra("city_selected");
				Bundle bundleChanged = intent.getBundleExtra("city_changed");
				if (bundleChanged != null) {// 添加或者删除城市
					String added = bundleChanged.getString("city_added");
					ArrayList<String> deleted = bundleChanged.getStringArrayList("city_deleted");
					Log.e("weather_tv", "onActivityResult:" + cityCode + "--" + bundleChanged + "--" + added + "--" + deleted);
					doCityChanged(this, added, deleted);
				} else if (cityCode != null && !cityCode.isEmpty()) {// 滑动到选中的城市
					int selection = -1;
					try {
						for (int cur = 0; cur < mCityWeathers.size(); cur++) {
							if (cityCode.equalsIgnoreCase(mCityWeathers.get(cur).mCityId) ) {
								selection = cur;
								break;
							}
						}
						if (selection >= 0 ) {
							try {
								mViewPager.setCurrentItem(selection);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during activity construction with no Looper argument, so it is bound to the main
     * thread. Work posted here from the result callbacks therefore touches views on the UI thread.
     */
    Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
              // Finds the page for the returned city by id in mCityWeathers, copies both lists
              // with that position replaced by the new weather and a fresh database city bean, and
              // refreshes only that page and the label. For example, a result for the city at
              // index 2 replaces entry 2 and redraws page 2, and the label shows that city's time
              // even if another page is visible.
              case MSG_REFRESH_WEATHER:// 单个城市天气回调
                  // 收取天气回调
                  try {
                      CityWeatherInfoBean mCityWeather = (CityWeatherInfoBean)msg.obj;
                      if (mCityWeather != null) {
                          int selection = -1;
                          for (int cur = 0; cur < mCityWeathers.size();cur++) {
                              if (mCityWeather.mCityId.equalsIgnoreCase(mCityWeathers.get(cur).mCityId) ) {
                                  selection = cur;// 查询需要的渲染的view控件位置
                                  break;
                              }
                          }

                          // 有更新到的城市数据
                          if (selection >= 0 ) {
                              ArrayList<MyCityBean> mCityTempList = new ArrayList<MyCityBean>();// 更新城市信息
                              ArrayList<CityWeatherInfoBean> mCityWeatherTempList = new ArrayList<CityWeatherInfoBean>();// 更新城市天气信息
                              for (int j = 0; j < mCityBeans.size(); j++ ) {
                                  // 更新该位置的城市信息
                                  if (j == selection) {
                                      MyCityBean citybean = DbManager.getInstance(SmartWeatherActivity.this).getMycity(SmartWeatherActivity.this, mCityWeather.mCityId);
                                      mCityTempList.add(citybean);
                                      mCityWeatherTempList.add(mCityWeather);
                                  } else {
                                      mCityTempList.add(mCityBeans.get(j));
                                      mCityWeatherTempList.add(mCityWeathers.get(j));
                                  }
                              }
                              mCityBeans = mCityTempList;
                              mCityWeathers = mCityWeatherTempList;

                              // 更新view控件
                              BaseScrollItem itemScrollView = (BaseScrollItem) viewList.get(selection);
                              // 刷新数据
                              itemScrollView.refreshData(SmartWeatherActivity.this, mCityWeather);
                              try {
                                  updatePublishText(SmartWeatherActivity.this, selection);
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                          }
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  break;
              // The lists were already reloaded in getCityWeatherReqBatch, so this only redraws
              // each page from mCityWeathers by position and resets the label for the current
              // page. An index error stops the loop and is caught, which leaves later pages
              // unrefreshed.
              case MSG_REFRESH_WEATHER_BATCH:// 批量城市回调
                  // 刷新完毕
                  try {
                      for (int j = 0; j < mCityBeans.size(); j++) {
                          BaseScrollItem baseScrollItem = (BaseScrollItem)viewList.get(j);
                          baseScrollItem.refreshData(SmartWeatherActivity.this, mCityWeathers.get(j));
                      }

                      try {
                          updatePublishText(SmartWeatherActivity.this, pagerSelected );
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }

                  break;
              }
          }
      };

	/**
	 * 请求结果回调
	 */
	Result commonCallback = new Result() {  
        // Ignores results with a non-zero errCode. After a timed-out launch, the first successful
        // result for the first city clears requestTimeOut and, via mhandler, either loads the
        // pages or shows the failure page, depending on whether actual_weather_type is set.
        // Results for other cities leave the wait in place.
        @Override  
        public void getCityWeatherReqOnRefresh(int errCode, CityWeatherInfoBean msg) {
            if (errCode == 0) {
                try {
                    Log.e("splash", "getCityWeatherReqOnRefresh:" + requestTimeOut + "city:" + msg.mCityId);
                    if (requestTimeOut) {
                        if (mCityBeans == null || mCityBeans.size() <= 0) {
                            mCityBeans = MemoryView.getIns().getCitys();
                        }

                        if (mCityBeans != null && mCityBeans.size() > 0) {
                            // Only the first city's result can end the timeout wait, because that
                            // is the city the 10-second check reads.
                            if (mCityBeans.get(0).city_id.equalsIgnoreCase(msg.mCityId)) {
                                requestTimeOut = false;
                                try {
                                    if (msg.mActualBean != null && !TextUtils.isEmpty(msg.mActualBean.actual_weather_type)) {
                                        Log.e("splash", "getCityWeatherReqOnRefresh:" + requestTimeOut + " request succeed");
                                        mhandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (mLayoutLoading.getVisibility() != View.GONE) {
                                                        mLayoutLoading.setVisibility(View.GONE);
                                                        loadData(false);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        Log.e("splash", "getCityWeatherReqOnRefresh:" + requestTimeOut + " request failed");
                                        mhandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mLayoutLoading.getVisibility() != View.GONE) {
                                                    mLayoutLoading.setVisibility(View.GONE);
                                                    mLayoutLoadingFailed.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        Log.e("splash", "getCityWeatherReqOnRefresh:" + requestTimeOut + " exception:" + e.getMessage());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    mhandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLayoutLoading.setVisibility(View.GONE);
                                            mLayoutLoadingFailed.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every successful result is forwarded to MSG_REFRESH_WEATHER, including one that
                // just ended the timeout wait.
                Message mMessage = mhandler.obtainMessage();
                mMessage.what = MSG_REFRESH_WEATHER;
                mMessage.obj = msg;
                mhandler.sendMessage(mMessage);
            }
        }

        @Override  
        public void getCityWeatherReqBatch(int errCode, ResponseBean msg) {
            if (errCode == 0) {
                mCityBeans = getCitys(SmartWeatherActivity.this);// 获取城市信息
                mCityWeathers = getCityWeathers(SmartWeatherActivity.this, mCityBeans);// 获取城市天气信息

                Message mMessage = mhandler.obtainMessage();
                mMessage.what = MSG_REFRESH_WEATHER_BATCH;
                mhandler.sendMessage(mMessage);
            }
        }
    };
	
	/**
	 * 检测app 更新
	 */
	private void checkUpdate() {
		// Starts the upgrade check 3000 ms after onCreate: no toast, checks on any network, the
		// upgrade prompt pops up automatically, debug mode is on, and the listener only logs the
		// status. It runs through mhandler, so it is cleared in onDestroy if it has not run yet.
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AppUpgradeAgent.setUpdateToast(false);
				AppUpgradeAgent.setUpgradeOnlyWifi(false);
				AppUpgradeAgent.setUpgradeAutoPopup(true);
				AppUpgradeAgent.setDebugMode(true);
				AppUpgradeAgent.setUpgradeListener(new AppDataUpgradeListener() {
					@Override
					public void onUpgradeReturned(int updateStatus, ApkBean apk) {
						Log.d("h_update","upgrade return callback:" + updateStatus + "==" + apk);
					}
				});
				AppUpgradeAgent.upgrade(getApplicationContext());
			}
		}, 3000 );

	}
}
