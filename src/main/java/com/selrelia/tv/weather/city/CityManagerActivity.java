/*
 * Shows the user's saved cities as a fixed, non-scrolling horizontal row of at most six cards,
 * with an add card at the end while fewer than six are shown, and reports changes back to the
 * calling screen through activity results. onCreate loads rows from DbManager into mCities, which
 * the adapter shares. The delete, add and click callbacks therefore edit that list and notify the
 * adapter themselves. Deleted ids collect in mDeleteIds and are only sent on through the back key
 * or the add screen's result; tapping a city returns just its id.
 */
package com.selrelia.tv.weather.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.R;
import com.selrelia.tv.weather.utils.WeatherResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CityManagerActivity extends AppCompatActivity {

	/**
	 * RESULT_KYE_CITY_SELECTED carries a plain city id, while RESULT_KYE_CITY_CHANGED carries a
	 * Bundle holding the deleted-id list under KYE_CITY_DELETED and the added id under
	 * KYE_CITY_ADDED.
	 */
	public static final String RESULT_KYE_CITY_SELECTED = "city_selected";
	public static final String RESULT_KYE_CITY_CHANGED = "city_changed";
	public static final String KYE_CITY_DELETED = "city_deleted";
	public static final String KYE_CITY_ADDED = "city_added";

	private static final int MAX_CITY_COUNT = 6;           // 最大城市数量
	private static final String TAG = CityManagerActivity.class.getSimpleName();
	/**
	 * onActivityResult matches this request code and ignores results from any other request.
	 */
	private static final int RC_ADD_CITY = 110;

	private RecyclerView mCityListView;                    // 城市管理列表
	private List<CityModel> mCities;                       // 我的城市列表
	/**
	 * Each id appears at most once because onCityDelete checks before adding, and the list itself
	 * is put into the result bundles.
	 */
	private ArrayList<String> mDeleteIds = new ArrayList<>();   // 被删除的城市ID的列表

	// 列表默认显示内容，即"添加"按钮
	private static final CityModel EMPTY_MODEL = new CityModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_manager);
		// The placeholder is static, so it is flagged again on every creation; getCityList and
		// onCityDelete may both append this same instance, and its isEmpty flag is what marks the
		// add card.
		EMPTY_MODEL.setEmpty(true);

		// 横向排列，禁止滚动
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		layoutManager.setScrollEnabled(false);

		long startTime = System.currentTimeMillis();
		mCities = getCityList();
		long usedTime = System.currentTimeMillis() - startTime;
		Log.d(TAG, "getCityList used = " + usedTime);

		final CityListAdapter adapter = new CityListAdapter(this, mCities);
		adapter.setOnCityDeleteListener(new CityListAdapter.OnCityDeleteListener() {
			@Override
			public void onCityDelete(int position) {
				CityModel model;

				// 如果城市管理列表已满，则会显示一个空内容的“添加”按钮
				// 在这里，需要检查,若只有6条城市天气信息,并且第6个item不为空，则显示添加城市
				if (mCities.size() == MAX_CITY_COUNT && !mCities.get(MAX_CITY_COUNT - 1).isEmpty()) {

					// A full row means six real cities and no add card, so after one is removed
					// the placeholder is appended to bring the add card back. Example: with six
					// cities, deleting at 2 leaves five, and the placeholder is announced as
					// inserted at index 5. Focus first moves to the previous card, before the
					// removed view goes away.
					mCityListView.getChildAt(position - 1).requestFocus();
					model = mCities.remove(position);
					adapter.notifyItemRemoved(position);

					mCities.add(EMPTY_MODEL);
					adapter.notifyItemInserted(MAX_CITY_COUNT - 1);
				} else {
					mCityListView.getChildAt(position - 1).requestFocus();
					model = mCities.remove(position);
					adapter.notifyItemRemoved(position);
				}

				// Cards after the removed one shift left, so their bound positions are refreshed.
				// In the example above, 2 is not the size 6, so positions 2 to 5 are rebound.
				// Removing the last item leaves nothing to refresh.
				if (position != mCities.size()) {
					adapter.notifyItemRangeChanged(position, mCities.size() - position);
				}

				// The database row is deleted at once; the id list only tells the caller later.
				if (model != null) {
					// 记录被删除的城市ID
					if (!mDeleteIds.contains(model.getId())) {
						mDeleteIds.add(model.getId());
					}
					// 删除数据库中的城市记录
					DbManager.getInstance(getApplicationContext()).deleteMyCityByCityId(model.getId());
				}
			}
		});

		adapter.setOnCityAddListener(new CityListAdapter.OnCityAddListener() {
			@Override
			public void onCityAdd(int position) {
				// 数据库中的城市记录未达到最大值（6条），则进入“城市添加页面”继续添加
				Intent intent = new Intent(CityManagerActivity.this, CityAddActivity.class);
				// Reaching the add card means fewer than six cities, since getCityList and
				// onCityDelete only show the placeholder below the limit; the outcome arrives in
				// onActivityResult.
				startActivityForResult(intent, RC_ADD_CITY);
			}
		});

		adapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
			@Override
			public void onCityClick(int position) {
				Log.d(TAG, "onCityClick position = " + position);
				// Only the clicked card's id is returned before the screen closes; mDeleteIds is
				// not included on this path.
				CityModel cityModel = mCities.get(position);
				Intent data = new Intent();
				data.putExtra(RESULT_KYE_CITY_SELECTED, cityModel.getId());
				setResult(RESULT_OK, data);
				finish();
			}
		});

		mCityListView = (RecyclerView) findViewById(R.id.city_list);
		mCityListView.setLayoutManager(layoutManager);
		mCityListView.setAdapter(adapter);
		mCityListView.setItemAnimator(new DefaultItemAnimator());
		// When the list itself gains focus it passes focus to its first card. If the list is
		// empty, getChildAt returns null, and the exception that follows is caught and printed.
		mCityListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					try {
						mCityListView.getChildAt(0).requestFocus();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back is only intercepted after at least one deletion, and the added field is an empty
		// string because nothing was added. Any other key, or back with no deletions, goes to
		// default handling with no result set here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mDeleteIds.size() > 0) {
			// 用户“删除”过内容，才需要对返回键的事件进行拦截

			Bundle bundle = new Bundle();
			bundle.putStringArrayList(KYE_CITY_DELETED, mDeleteIds);
			bundle.putString(KYE_CITY_ADDED, "");

			Intent data = new Intent();
			data.putExtra(RESULT_KYE_CITY_CHANGED, bundle);
			setResult(RESULT_OK, data);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 前一个页面操作的结果
	 *
	 * @param requestCode 发生在哪个流程上
	 * @param resultCode  流程结果，RESULT_OK/RESULT_CANCELED
	 * @param data        流程的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or data-less add result leaves this screen open; a successful add always
		// finishes it.
		if (requestCode == RC_ADD_CITY && resultCode == RESULT_OK && data != null) {
			String id = data.getStringExtra("key_city_id");
			// Example: deleted ["101"] with added "101" cancels, because deleting and re-adding
			// the same single city is no change. Deleted ["101","102"] with added "101", or no
			// deletions at all, reports both fields.
			if (mDeleteIds.size() == 1 && mDeleteIds.get(0).equals(id)) {
				// 添加城市操作（包括删除过后重新添加的）已经没有任何意义了，因为添加的城市是刚刚删除的，告诉外面没有更改
				setResult(RESULT_CANCELED);
			} else {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList(KYE_CITY_DELETED, mDeleteIds);
				bundle.putString(KYE_CITY_ADDED, id);
				Intent intent = new Intent();
				intent.putExtra(RESULT_KYE_CITY_CHANGED, bundle);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

	// 从数据库加载城市列表
	private List<CityModel> getCityList() {
		List<CityModel> data = new ArrayList<>();

		MyCityBean locCity = DbManager.getInstance(this).getMycityLocationed(this);
		List<MyCityBean> dbDataList = DbManager.getInstance(this).getMycitys();

		// The located city is inserted at index 0 when it is found, so it comes first while the
		// others keep database order.
		for (MyCityBean bean : dbDataList) {
			CityWeatherInfoBean weatherInfo = DbManager.getInstance(this).getCityWthInfoEx(this, bean);

			// 然后创建UI使用的数据
			CityModel cityModel = new CityModel();
			cityModel.setId(bean.city_id);
			cityModel.setName(bean.city_name);
			cityModel.setTemp(getCityWeatherTemp(weatherInfo));
			cityModel.setWeatherIconRes(getCityWeatherIconRes(weatherInfo));
			if (locCity.city_id.equals(bean.city_id)) {
				// 如果是定位城市，则排到列表的第一个
				cityModel.setLoc(true);
				data.add(0, cityModel);
			} else {
				// 如果不是定位城市，则按照顺序排列
				data.add(cityModel);
			}
		}

		// At six or more rows the list is cut to the first six with no add card, so exactly six
		// rows show no placeholder. subList returns a view backed by the original list, and later
		// edits go through that view. Below six, say three rows, the placeholder becomes index 3.
		if (data.size() >= MAX_CITY_COUNT) {
			data = data.subList(0, MAX_CITY_COUNT);
		} else {
			// 如果城市记录不足6条城市，则在最后显示一个“添加”按钮
			data.add(EMPTY_MODEL);
		}

		return data;
	}

	private String getCityWeatherTemp(CityWeatherInfoBean weatherInfo) {
		// Starts from the placeholder temperature and replaces it only when both low and high are
		// non-empty; for example, 3 and 12 give the format applied to "3 ~ 12".
		String value = String.format(getString(R.string.celsius_temperature),
				getString(R.string.empty_temperature));

		if (weatherInfo != null && weatherInfo.mActualBean != null) {
			String lowTemp = weatherInfo.mActualBean.actual_lowTemp;
			String highTemp = weatherInfo.mActualBean.actual_highTemp;

			if (!TextUtils.isEmpty(lowTemp) && !TextUtils.isEmpty(highTemp)) {
				value = String.format(getString(R.string.celsius_temperature),
						lowTemp + " ~ " + highTemp);
			}
		}

		return value;
	}

	private int getCityWeatherIconRes(CityWeatherInfoBean weatherInfo) {
		int resId;

		// With no weather data an empty type is passed, and WeatherResourceUtils chooses the
		// fallback icon.
		if (weatherInfo != null && weatherInfo.mActualBean != null) {
			resId = WeatherResourceUtils.getWeatherIconSmallNew(
					this, weatherInfo.mActualBean.actual_weather_type);
		} else {
			resId = WeatherResourceUtils.getWeatherIconSmallNew(this, "");
		}

		return resId;
	}

	// 自定义Layout Manager，可设置是否禁止滚动
	private static class MyLinearLayoutManager extends LinearLayoutManager {

		private boolean isScrollEnabled = true;

		MyLinearLayoutManager(Context context) {
			super(context);
		}

		void setScrollEnabled(boolean flag) {
			this.isScrollEnabled = flag;
		}

		/**
		 * Clearing the flag makes horizontal scrolling report false whatever the parent says;
		 * onCreate clears it so the cards stay in place while focus moves.
		 */
		@Override
		public boolean canScrollHorizontally() {
			return isScrollEnabled && super.canScrollHorizontally();
		}

	}
}
