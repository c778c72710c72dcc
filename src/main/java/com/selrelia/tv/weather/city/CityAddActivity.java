/*
 * Lets the user pick a place with four cascading pickers: domestic or foreign, then province or
 * foreign country, then city or foreign province, then region. It saves the pick as a MyCity. Each
 * picker change re-queries CityDbManager and refreshes only the pickers below it. The update
 * methods must run in province, city, region order, because each step reads the picker that the
 * step before just refreshed. Provinces whose city list is a single entry equal to the province
 * name skip one level: regions go straight into the city picker and the region picker is left
 * blank.
 */
package com.selrelia.tv.weather.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.R;
import com.selrelia.tv.weather.view.NumberPickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CityAddActivity extends AppCompatActivity implements NumberPickerView.OnValueChangeListener {
    private static final String TAG = CityAddActivity.class.getSimpleName();
    private static final String DISPLAY_CHINA = "国内";
    /**
     * One blank entry, so a picker never gets an empty array and `data[0]` in updateCity always
     * exists.
     */
    private static String[] EMPTY_DISPLAY = {""};

    /**
     * "中国" for domestic data, or "" for any other display choice, which routes every lookup to the
     * foreign branch.
     */
    private String mCountry;
    private String mProvince;
    private String mCity;

    private NumberPickerView mCountryPickerView;
    private NumberPickerView mProvincePickerView;
    private NumberPickerView mCityPickerView;
    private NumberPickerView mRegionPickerView;

    /**
     * Replaced by each getRegionList call. addCity maps the chosen picker index into this list, so
     * it must match whatever picker currently shows regions.
     */
    private List<CityBean> mRegionData = new ArrayList<>();

    /**
     * Set by updateCity when the city level is skipped and reset by updateProvince. It tells
     * updateRegion to blank the region picker and tells addCity to read the index from the city
     * picker.
     */
    private boolean isSkip = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_add);
        findViewById(R.id.btn_add_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCity();
            }
        });

        String[] display = getResources().getStringArray(R.array.country_display);

        mCountryPickerView = (NumberPickerView) findViewById(R.id.sel_country);
        mCountryPickerView.refreshByNewDisplayedValues(display);
        mCountryPickerView.setOnValueChangedListener(this);

        mProvincePickerView = (NumberPickerView) findViewById(R.id.sel_province);
        mProvincePickerView.setOnValueChangedListener(this);

        mCityPickerView = (NumberPickerView) findViewById(R.id.sel_city);
        mCityPickerView.setOnValueChangedListener(this);

        mRegionPickerView = (NumberPickerView) findViewById(R.id.sel_region);
        mRegionPickerView.setOnValueChangedListener(this);

        // Fills the pickers for the first time with the same cascade used on a country change.
        mCountry = "中国";
        updateProvince(mCountry);
        mProvince = mProvincePickerView.getContentByCurrValue();
        updateCity(mCountry, mProvince);
        mCity = mCityPickerView.getContentByCurrValue();
        updateRegion(mCountry, mProvince, mCity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d(TAG, "newVal = " + newVal);
        switch (picker.getId()) {
            case R.id.sel_country:
                // Only the DISPLAY_CHINA entry maps to "中国"; every other entry clears the country,
                // so the lower pickers list foreign data.
                mCountry = picker.getContentByCurrValue().equals(DISPLAY_CHINA) ? "中国" : "";
                updateProvince(mCountry);
                mProvince = mProvincePickerView.getContentByCurrValue();
                updateCity(mCountry, mProvince);
                mCity = mCityPickerView.getContentByCurrValue();
                updateRegion(mCountry, mProvince, mCity);
                break;
            case R.id.sel_province:
                mProvince = mProvincePickerView.getContentByCurrValue();
                updateCity(mCountry, mProvince);
                mCity = mCityPickerView.getContentByCurrValue();
                updateRegion(mCountry, mProvince, mCity);
                break;
            // Region changes need no work, because addCity reads the region picker only on demand.
            case R.id.sel_city:
                mCity = mCityPickerView.getContentByCurrValue();
                updateRegion(mCountry, mProvince, mCity);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check keeps a held key from trying to add the city over and over. The
        // event still goes on to super either way.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getRepeatCount() == 0) {
            addCity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addCity() {
        // In skip mode the city picker holds the region names that getRegionList loaded into
        // mRegionData. Its index then points into that list, for example index 2 for the third
        // region.
        int idx = mRegionPickerView.getValue();
        if (isSkip) {
            idx = mCityPickerView.getValue();
        }
        // Does nothing when no regions were loaded, even though the picker still shows the blank
        // placeholder at index 0.
        if (mRegionData.size() > idx) {
            String id = mRegionData.get(idx).city_id;
            String savedName = DbManager.getInstance(CityAddActivity.this).getMycityName(id);
            // An empty saved name means the id is not stored yet. Only then is the city created
            // and its id returned to the caller as "key_city_id"; otherwise a toast says it
            // already exists.
            if (TextUtils.isEmpty(savedName)) {
                MyCityBean myCity = new MyCityBean();
                myCity.city_id = id;
                myCity.city_name = mRegionData.get(idx).city_name;
                DbManager.getInstance(CityAddActivity.this).createMyCity(myCity);
                Intent i = new Intent();
                i.putExtra("key_city_id", id);
                setResult(RESULT_OK, i);
                finish();
            } else {
                Toast.makeText(CityAddActivity.this, R.string.city_exist, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * For 中国, lists its province names. Otherwise lists foreign country names. Falls back to one
     * blank entry when the query returns no rows.
     */
    private String[] getProvinceList(String country){
        String[] result = EMPTY_DISPLAY;
        List<CityBean> countryList = null;

        if("中国".equals(country)){
            //所有省份数据
            countryList = CityDbManager.getInstance(getApplicationContext()).queryProvince("中国");
            if(countryList.size()>0){
                result = new String[countryList.size()];
                for (int i=0;i<countryList.size();i++){
                    result[i] = countryList.get(i).city_province;
                }
            }
        }else{
            //所有国家数据
            countryList = CityDbManager.getInstance(getApplicationContext()).queryForeignCountry();
            if(countryList.size()>0){
                result = new String[countryList.size()];
                for (int i=0;i<countryList.size();i++){
                    result[i] = countryList.get(i).city_country;
                }
            }
        }
        return result;
    }

    /**
     * For 中国, lists prefecture-level names of the province. Otherwise `province` holds the chosen
     * foreign country, and its provinces are listed.
     */
    private String[] getCityList(String country,String province){
        String[] result = EMPTY_DISPLAY;
        List<CityBean> countryList = null;
        if("中国".equals(country)){
            //所有城市数据
            countryList = CityDbManager.getInstance(getApplicationContext()).queryCity(country,province);
            if(countryList.size()>0){
                result = new String[countryList.size()];
                for (int i=0;i<countryList.size();i++){
                    result[i] = countryList.get(i).city_prefectural_level;
                }
            }
        }else{
            //国家的省列表
            countryList = CityDbManager.getInstance(getApplicationContext()).queryProvince(province);
            if(countryList.size()>0){
                result = new String[countryList.size()];
                for (int i=0;i<countryList.size();i++){
                    result[i] = countryList.get(i).city_province;
                }
            }
        }

        return result;
    }

    private String[] getRegionList(String country,String province,String city){
        String[] result = EMPTY_DISPLAY;
        String areaName;
        // For foreign places the chosen country name sits in `province`, so it is passed as both
        // the first and second query arguments.
        if("中国".equals(country)){
            areaName = country;
        }else{
            areaName = province;
        }
        //地区
        mRegionData = CityDbManager.getInstance(getApplicationContext()).queryRegion(areaName,province,city);
        if(mRegionData.size()>0){
            result = new String[mRegionData.size()];
        }

        // When no rows come back the loop runs zero times and the blank placeholder is returned.
        for (int i=0;i<mRegionData.size();i++){
            result[i] = mRegionData.get(i).city_name;
        }

        return result;
    }

    private void updateProvince(String country) {
        String[] data = getProvinceList(country);
        isSkip = false;
        mProvincePickerView.refreshByNewDisplayedValues(data);
    }

    /**
     * Example: if the province's city list is exactly one name equal to the province name, the
     * city level is skipped and this picker shows that city's regions instead. This step loads
     * mRegionData, which updateRegion then leaves alone.
     */
    private void updateCity(String country, String province) {
        String[] data = getCityList(country, province);
        String city = data[0];
        // Compares against the field mProvince, not the parameter, so callers must store the
        // chosen province before calling.
        if ("中国".equals(country) && mProvince.equals(city) && data.length == 1) {
            isSkip = true;
            data = getRegionList(country, province, city);
        } else {
            isSkip = false;
        }
        mCityPickerView.refreshByNewDisplayedValues(data);
    }

    private void updateRegion(String country, String province, String city) {
        String[] data = null;
        // In skip mode the region picker is blanked and made unfocusable, so D-pad focus passes
        // over it.
        if (isSkip) {
            data = EMPTY_DISPLAY;
            mRegionPickerView.setFocusable(false);
        } else {
            data = getRegionList(country, province, city);
            mRegionPickerView.setFocusable(true);
        }

        mRegionPickerView.refreshByNewDisplayedValues(data);
    }
}
