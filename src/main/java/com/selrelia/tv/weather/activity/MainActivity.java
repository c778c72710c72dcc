/*
 * Shows the main layout, then runs four city-database queries on the UI thread: foreign countries,
 * provinces of 中国, cities of one province, and regions of one city. It logs how many milliseconds
 * they took together. The query results are not kept.
 */
package com.selrelia.tv.weather.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.tv.weather.R;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The start time is taken before the first query, so the logged time covers all four
        // lookups.
        long mTime = System.currentTimeMillis();
        Log.d("dsfdf", "start = " + mTime);
        CityDbManager.getInstance(this).queryForeignCountry();
        CityDbManager.getInstance(this).queryProvince("中国");
        CityDbManager.getInstance(this).queryCity("中国", "陕西省");
        CityDbManager.getInstance(this).queryRegion("中国", "陕西省", "西安");
        long spendTime = System.currentTimeMillis() - mTime;
        Log.d("dsfdf", "time = " + spendTime);
    }
}
