/*
 * Serves weather for the located city to other apps as a read-only content provider. query matches
 * the URI against two paths under one authority and builds an in-memory MatrixCursor from
 * DbManager and CityDbManager data. The actual_weather path yields one row with the current code,
 * temperature and a city name in the system language. The forecast_weather path yields one row per
 * stored forecast. Insert, update, delete and getType do nothing and return 0 or null.
 */
package com.selrelia.tv.weather.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.selrelia.android.common.bean.ActualBean;
import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.provider.IDbManager;
import com.selrelia.android.common.utils.SystemUtils;

import java.util.ArrayList;

public class ExternalProvider extends ContentProvider {
    
    private static final int ACTUAL_WEATHER = 0;
    private static final int FORECAST_WEATHER = 1;
    /**
     * Authority string shared by both registered paths; a caller's URI must use it exactly, or
     * match() yields NO_MATCH.
     */
    private static final String MATCHER_KEY = "com.selrelia.zmweather.ExternalProvider";
    
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  
    static {
        // These codes are what query switches on; an unregistered path falls to the default
        // branch, and query returns null.
        sURLMatcher.addURI(MATCHER_KEY, "actual_weather", ACTUAL_WEATHER);
        sURLMatcher.addURI(MATCHER_KEY, "forecast_weather", FORECAST_WEATHER);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        
        int match = sURLMatcher.match(url);
        
        switch (match) {
        case ACTUAL_WEATHER:
            cursor = queryActualData(getContext());
            break;
        case FORECAST_WEATHER:
            cursor = queryForecastData(getContext());
            break;
        default:
            break;
        }
        
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
    
    /**
     * Returns a one-row cursor in every case, because each value starts as an empty string and the
     * row is added outside the first try. If the weather or city lookup throws, for example on a
     * null CityBean, the row still carries whatever was read before the failure.
     */
    private Cursor queryActualData(Context context) {
        boolean hasError = false;
        Cursor cursor = null;
        String weatherCur = "";
        String temCur = "";
        String cityName = "";
        try {
            IDbManager dbManager = DbManager.getInstance(context);
            String cityId = dbManager.getMyCityIdLocationed();
            ActualBean actual = dbManager.getActual(cityId);
            if(actual != null) {
                weatherCur = actual.actual_weather_type;
                temCur = actual.actual_temp_curr;
            }
            
            // 拿到城市对象
            CityBean city = CityDbManager.getInstance(context).getCity(cityId);
            // 按系统语言选择城市名称
            SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
            // CN takes city_name, TW takes city_extend1, and every other language takes city_ph.
            if (lan == SystemUtils.SystemLanguage.CN) {
                cityName = city.city_name;
            } else if (lan == SystemUtils.SystemLanguage.TW) {
                cityName = city.city_extend1;
            } else {
                cityName = city.city_ph;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers read these column names; weaCode and curTemp carry the raw strings from
        // ActualBean.
        String[] columns = new String[] {"weaCode","curTemp","city"};
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        try {
            matrixCursor.addRow(new Object[]{weatherCur,temCur,cityName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (hasError) {
                cursor.close();
            }

        }
        return matrixCursor;
    }
    
    /**
     * Returns null when the located city has no forecast list, when the list is empty, or when an
     * exception is thrown before the cursor is created. An exception while rows are being added
     * returns the rows added so far.
     */
    private Cursor queryForecastData(Context context) {
        boolean hasError = false;
        Cursor cursor = null;
        MatrixCursor matrixCursor = null;
        try {
            IDbManager dbManager = DbManager.getInstance(context);
            String cityId = dbManager.getMyCityIdLocationed();
            ArrayList<ForecastBean> forecasts = dbManager.getCityForecast(cityId);
            if(forecasts == null || forecasts.size() <=0) return cursor;
            String[] columns = new String[] {"date","lowTemp","highTemp","weaCode"};
            matrixCursor = new MatrixCursor(columns);
            // Adds one row per ForecastBean in list order; the fourth value is taken from
            // forecast_vis and published under weaCode.
            for( int i=0;i< forecasts.size();i++) {
                matrixCursor.addRow(new Object[]{forecasts.get(i).forecast_time,forecasts.get(i).forecast_temp_low,
                        forecasts.get(i).forecast_temp_high,forecasts.get(i).forecast_vis});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (hasError) {
                cursor.close();
            }

        }
        return matrixCursor;
    }

}
