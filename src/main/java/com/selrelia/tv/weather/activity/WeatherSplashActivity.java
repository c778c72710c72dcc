/*
 * A splash screen that shows the app version while a background thread loads data. The thread
 * reads the saved cities, fetches PM and weather data for the first city, and caches every city's
 * stored weather in MemoryView. Then it posts `runnable` to open SmartWeatherActivity. A 5-second
 * delayed check posts the same runnable with the timeout extra if the loader has not cleared
 * `loadData` by then. The loader thread and the main thread share `loadData`, `isTimedOut`,
 * `mCityBeans` and `mCityWeathers`. Back cancels pending launches and closes the screen.
 */
package com.selrelia.tv.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.operation.WeatherInfoRequest;
import com.selrelia.android.common.operation.WeatherPmDataRequest;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.DataAnalyticsUtils;
import com.selrelia.tv.weather.R;
import com.selrelia.tv.weather.view.MemoryView;

import java.util.ArrayList;

public class WeatherSplashActivity extends AppCompatActivity {

    TextView  mVersionText;
    ArrayList<MyCityBean> mCityBeans = new ArrayList<MyCityBean>();
    ArrayList<CityWeatherInfoBean> mCityWeathers = new ArrayList<CityWeatherInfoBean>();
    /**
     * True from the start of loading until the loader reaches either of its normal endings. If the
     * loader throws before clearing it, it stays true and the timeout launch fires.
     */
    boolean loadData = false;
    /**
     * Set only by the timeout callback; `runnable` reads it to decide whether to add the
     * "isTimeOut" extra.
     */
    boolean isTimedOut = false;
    boolean launchSmartForTimeout = false;
    /**
     * Created during construction on the main thread, so everything posted here, including posts
     * from the loader thread, runs on the UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * Posted by the loader thread and by the 5-second timeout; the Back key removes pending posts
     * of it. Only the first run starts the next screen: it finishes this one, and a finishing
     * splash, after Back too, starts nothing.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            try {
                Intent mIntent = new Intent();
                mIntent.setClass(WeatherSplashActivity.this, SmartWeatherActivity.class);
                if (isTimedOut) {
                    mIntent.putExtra("isTimeOut", true);
                }
                startActivity(mIntent);
                WeatherSplashActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_splash);

        try {
            mVersionText = (TextView) findViewById(R.id.weather_splash_label_version);
            //SET_VERSION_SUMARY
            String v = "1.0.01";
            // Both catch blocks swallow the error and leave `v` at the fallback value.
            try {
                PackageManager packageManager = this.getPackageManager();
                PackageInfo packInfo;
                packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                v = packInfo.versionName;
            } catch (NullPointerException e) {
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(v)) {
                v = "1.0.01";
            }

            // For example, a versionName of "2.3" is shown as "V2.3".
            v = "V" + v;
            mVersionText.setText(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadData(this);
    }

    /**
     * Starts the loader thread and arms the 5-second timeout on the same call. Whichever of them
     * posts `runnable` first wins, because the launch finishes this activity and any later run
     * sees isFinishing().
     */
    private void loadData(final Context context) {
        loadData = true;
        new Thread(){
            @Override
            public void run() {
                try {
                    long time = System.currentTimeMillis();
                    // 初始化数据DB
                    mCityBeans = getCitys(context);
                    if ((mCityBeans != null) && (mCityBeans.size() > 0)) {
                        long current = System.currentTimeMillis();
                        try {
                            // The PM request and the weather request each have their own try
                            // block, so a failure in one still lets the other run and the launch
                            // go ahead.
                            WeatherPmDataRequest pmDataRequest = new WeatherPmDataRequest();
                            pmDataRequest.getPmData(context.getApplicationContext(), mCityBeans.get(0).city_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.e("splash",
                                    "getting default city PM data cost:" + (System.currentTimeMillis() - current));
                            WeatherInfoRequest weatherInfoRequest = new WeatherInfoRequest(context);
                            weatherInfoRequest.getInfomationOnRefresh(context.getApplicationContext(), mCityBeans.get(0).city_id, true);
                            Log.e("splash", "getting default city data cost:" + (System.currentTimeMillis() - current));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reads only stored data for each city; network requests above were made
                        // for the first city alone.
                        mCityWeathers = getCityWeathers(context, mCityBeans);
                        // Posted before `loadData` is cleared. If the timeout fires in between,
                        // `runnable` runs twice, and the isFinishing() check stops the second
                        // launch.
                        mHandler.post(runnable);

                        loadData = false;
                    }else {
                        // Cleared before the one-second pause, so a timeout check during the pause
                        // does not post a second launch.
                        loadData = false;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        mHandler.post(runnable);
                    }
                    Log.e("splash", "getting data cost:" + (System.currentTimeMillis() - time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Fires once after 5000 ms. It does nothing if loading already finished, since `loadData`
        // is then false.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("splash", "entry app only if getting data cost more than 5 seconds" + loadData);
                if (loadData) {
                    isTimedOut = true;
                    launchSmartForTimeout = true;
                    mHandler.post(runnable);
                }
            }
        }, 5 * 1000);
    }

    /**
     * Returns null if the database read throws. On success it also publishes the list to
     * MemoryView, which shares it with other screens.
     */
    private ArrayList<MyCityBean> getCitys(Context context){
        ArrayList<MyCityBean> resultList = null;
        try {
            resultList = DbManager.getInstance(context).getMycitys();
            MemoryView.getIns().setCitys(resultList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Never returns null. Cities whose weather lookup returns null are skipped, so the result can
     * be shorter than the city list and its indexes need not match. MemoryView is updated only
     * when the input list is non-empty.
     */
    private ArrayList<CityWeatherInfoBean> getCityWeathers(Context context, ArrayList<MyCityBean> cityBeans){
        ArrayList<CityWeatherInfoBean> tempList = new ArrayList<CityWeatherInfoBean>();
        try {
            if ((cityBeans != null) && (cityBeans.size() > 0)){
                CityWeatherInfoBean cityWthInfo = null;
                MyCityBean myCityBean = null;
                for (int i = 0; i < cityBeans.size(); i++) {
                    myCityBean = cityBeans.get(i);
                    cityWthInfo = DbManager.getInstance(context).getCityWthInfoEx(context, myCityBean);
                    if (cityWthInfo != null) {
                        tempList.add(cityWthInfo);
                    }
                }
                MemoryView.getIns().setCityWeathers(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here. Pending `runnable` posts are dropped, but the timeout
            // callback can still post one; that post then exits on isFinishing().
            case KeyEvent.KEYCODE_BACK:
                try {
                    mHandler.removeCallbacks(runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataAnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataAnalyticsUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
