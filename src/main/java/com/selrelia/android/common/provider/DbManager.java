/*
 * Reads and writes per-city weather data through a ContentResolver, with one content URI per
 * table: ACTUAL, FORECAST, EXP, PM, WARNING, HOUR_URI, PM_FIVE, the MYCITY list of chosen cities,
 * and SETTING key-value rows. Readers copy cursor rows into bean objects one column at a time, and
 * most of them return empty beans, empty lists, empty strings or null instead of throwing. Writers
 * build ContentValues, and several delete the old rows for the same key before inserting, so a
 * table keeps only the latest data for each city. getInstance hands out one shared instance whose
 * static context also serves LogTool and the CITY lookups made through CityDbManager. Most methods
 * synchronize on that instance, and composite readers such as getCityWthInfoInner and
 * getMycitys(Context) call other synchronized methods, re-entering the same lock.
 */
package com.selrelia.android.common.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.common.bean.ActualBean;
import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ExpBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.bean.HourWeather;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.bean.PmBean;
import com.selrelia.android.common.bean.PmHourBean;
import com.selrelia.android.common.bean.PmHourDataBean;
import com.selrelia.android.common.bean.SetBean;
import com.selrelia.android.common.bean.WarningBean;
import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.android.common.utils.LogTool;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.android.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Instances come only from getInstance, which caches one object in a static field. Several methods
 * are not synchronized, such as the time and sort updates, getCityHour and the PM_FIVE methods.
 * Callers that need those writes ordered against the synchronized readers must arrange it
 * themselves.
 */
public class DbManager implements IDbManager {
	/**
	 * Shared static context used for LogTool and for getCity lookups. getInstance and the
	 * constructor set it to the application context, while setContext stores whatever it is given.
	 * getCity returns null while it is unset.
	 */
	private static Context mContext;

	private static final String MATCHER_KEY = "com.selrelia.android.common.provider";
	private final String ACTUAL_URI = "content://" + MATCHER_KEY
			+ "/ACTUAL";
	private final String EXP_URI = "content://" + MATCHER_KEY
			+ "/EXP";
	private final String FORECAST_URI = "content://" + MATCHER_KEY
			+ "/FORECAST";
	private final String PM_URI = "content://" + MATCHER_KEY
			+ "/PM";
	private final String WARNING_URI = "content://" + MATCHER_KEY
			+ "/WARNING";
	private final String MYCITY_URI = "content://" + MATCHER_KEY
			+ "/MYCITY";
	private final String SET_URI = "content://" + MATCHER_KEY
			+ "/SETTING";
	/**
	 * The path segment for the hourly table is the literal text HOUR_URI, unlike the shorter table
	 * names above. getCityHour, createHours and the delete all use this same string.
	 */
	private final String HOUR_URI = "content://" + MATCHER_KEY
			+ "/HOUR_URI";
	private final String PM_FIVE = "content://" + MATCHER_KEY
			+ "/PM_FIVE";

	private final String AND = " and ";
	/**
	 * Cached singleton. It stays null until the first getInstance call and is never cleared
	 * afterwards.
	 */
	private static IDbManager dbManager = null;
	/**
	 * One comparator shared by getExp and getExp1 for their final sort by numeric support value.
	 * It keeps no fields of its own, so reusing it across calls carries no state between them.
	 */
	MyCompare mCompare = new MyCompare();

	/**
	 * Resolver taken from the context passed to the constructor. Every query, insert, update and
	 * delete in this class goes through it.
	 */
	private ContentResolver mContentResolver = null;

	/**
	 * Private, so getInstance is the only way to build one. getInstance passes an application
	 * context, so the stored resolver and static context are not tied to a short-lived activity.
	 */
	private DbManager(Context ctx) {
		mContext = ctx.getApplicationContext();
		mContentResolver = ctx.getContentResolver();
	}

	/**
	 * Replaces the shared static context without touching the resolver. The value is stored as
	 * given, not converted to an application context. Later LogTool calls and getCity lookups use
	 * it.
	 */
	public static void setContext(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Creates the instance on the first call and returns the cached one after that. Later calls
	 * ignore ctx entirely, so passing a different context later changes neither the resolver nor
	 * the static context.
	 */
	public static IDbManager getInstance(Context ctx) {
		if (dbManager == null) {
			dbManager = new DbManager(ctx.getApplicationContext());
			mContext = ctx.getApplicationContext();
		}
		return dbManager;
	}

	/**
	 * Returns weather_type from the first ACTUAL row for the id, or null when the id is empty, no
	 * row matches or the query throws. Exceptions are printed and Errors only produce a debug log
	 * line, so neither reaches the caller.
	 */
	synchronized public String getCityWeatherById(String cityId) {
		String result = null;
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {
			try {
				cs = mContentResolver.query(Uri.parse(ACTUAL_URI), new String[] { "weather_type" },
						" city_id = ? and city_id is not null ",
						new String[] { cityId }, null);
				if (cs != null && cs.moveToFirst()) {
					int idx_weather = cs.getColumnIndex("weather_type");
					String weather_type = cs.getString(idx_weather);
					result = weather_type;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				try{
					LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
				}catch (Exception e){
					e.printStackTrace();
				}
			} finally {
				if (cs != null)
					cs.close();
			}
		}
		return result;
	}

	/**
	 * Returns the stored my-city name for the id. An empty id, no matching row and any Exception
	 * all give an empty string. An Error instead falls back to a second lookup through getMycity.
	 */
	@Override
	synchronized public String getMycityName(String cityId) {
		String result = null;
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {
			try {
				cs = mContentResolver.query(Uri.parse(MYCITY_URI), null,
						"city_id = ? ",
						new String[] { cityId }, null);
				if (cs != null && cs.moveToFirst()) {
					int idx_name = cs.getColumnIndex("name");
					String name = cs.getString(idx_name);
					result = name;
				} else {
					result = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			} catch (Error error) {
				try{
					LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
				}catch (Exception e){
					e.printStackTrace();
				}
				// Fallback after an Error: getMycity opens its own cursor. Because cityId is
				// non-empty here, getMycity returns a bean, though its city_name stays unset when
				// no row exists.
				MyCityBean city = getMycity(cityId);
				result = city.city_name;
			} finally {
				if (cs != null)
					cs.close();
			}
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Builds one ForecastBean per FORECAST row for the city, at most eight, ordered by the time
	 * column. An empty id or a failed query gives an empty list rather than null. forecast_city_id
	 * is set from the argument, not read from the row.
	 */
	@Override
	synchronized public ArrayList<ForecastBean> getCityForecast(String cityId) {
		ArrayList<ForecastBean> results = new ArrayList<ForecastBean>();
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {
			try {
				// ORDER BY and LIMIT are written inside the selection text and sortOrder is null.
				// When the provider places the selection after WHERE, a city with ten stored days
				// yields the eight rows with the lowest time values.
				cs = mContentResolver.query(Uri.parse(FORECAST_URI), null,
						"city_id = ? order by time limit 8",
						new String[] { cityId }, null);
				if (cs != null) {
					// moveToFirst is not checked. On an empty cursor isAfterLast is already true,
					// so the loop body never runs and the list stays empty.
					cs.moveToFirst();
					ForecastBean ct;
					while (!cs.isAfterLast()) {
						ct = new ForecastBean();

						ct.forecast_city_id = cityId;

						int idx2 = cs.getColumnIndex("festival");
						String festival = cs.getString(idx2);
						ct.forecast_festival = festival;

						int idx3 = cs.getColumnIndex("sunrise");
						String sunrise = cs.getString(idx3);
						ct.forecast_sunrise = sunrise;

						int idx4 = cs.getColumnIndex("sunset");
						String sunset = cs.getString(idx4);
						ct.forecast_sunset = sunset;

						int idx5 = cs.getColumnIndex("fell_temp");
						String fell_temp = cs.getString(idx5);
						ct.forecast_fell_temp = fell_temp;

						int idx6 = cs.getColumnIndex("humidity");
						String humidity = cs.getString(idx6);
						ct.forecast_humidity = humidity;

						int idx7 = cs.getColumnIndex("lunar_calendar");
						String lunar_calendar = cs.getString(idx7);
						ct.forecast_lunar_calendar = lunar_calendar;

						int idx8 = cs.getColumnIndex("temp_high");
						String temp_high = cs.getString(idx8);
						ct.forecast_temp_high = temp_high;

						int idx9 = cs.getColumnIndex("temp_low");
						String temp_low = cs.getString(idx9);
						ct.forecast_temp_low = temp_low;

						int idx10 = cs.getColumnIndex("time");
						String time = cs.getString(idx10);
						ct.forecast_time = time;

						int idx11 = cs.getColumnIndex("wind_visible");
						String vis = cs.getString(idx11);
						ct.forecast_vis = vis;

						int idx12 = cs.getColumnIndex("week");
						String week = cs.getString(idx12);
						ct.forecast_week = week;

						int idx13 = cs.getColumnIndex("wind_degree");
						String wind_degree = cs.getString(idx13);
						ct.forecast_wind_degree = wind_degree;

						int idx14 = cs.getColumnIndex("wind_power");
						String wind_power = cs.getString(idx14);
						ct.forecast_wind_power = wind_power;

						int idx15 = cs.getColumnIndex("wind_vane");
						String wind_vane = cs.getString(idx15);
						ct.forecast_wind_vane = wind_vane;

						int idx16 = cs.getColumnIndex("extend4");
						String extend4 = cs.getString(idx16);
						ct.forecast_extend4 = extend4;

						int idx17 = cs.getColumnIndex("extend5");
						String extend5 = cs.getString(idx17);
						ct.forecast_extend5 = extend5;

						// The bean is added only after every column has been copied. If a column
						// read throws, the catch below keeps the rows added before that point and
						// returns them.
						results.add(ct);
						cs.moveToNext();
					}
				}
			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null)
					cs.close();
			}
		}
		return results;
	}

	/**
	 * Always returns a non-null bean. It is filled from the ACTUAL row with the largest date value
	 * for the city, or left with its defaults when the id is empty, no row exists or the query
	 * throws. createActual keeps one row per city, so the ordering normally chooses among a single
	 * row.
	 */
	@Override
	synchronized public ActualBean getActual(String cityId) {
		ActualBean ab = new ActualBean();
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {
			try {
				cs = mContentResolver.query(Uri.parse(ACTUAL_URI), null,
						"city_id = ? order by date desc limit 1",
						new String[] { cityId }, null);
				if (cs != null) {
					if (cs.moveToFirst()) {
						ab.actual_city_id = cityId;
						int idx = cs.getColumnIndex("date");
						String date = cs.getString(idx);
						ab.actual_date = date;

						int idx1 = cs.getColumnIndex("display");
						String display = cs.getString(idx1);
						ab.actual_display = display;

						int idx2 = cs.getColumnIndex("lowTemp");
						String lowTemp = cs.getString(idx2);
						ab.actual_lowTemp = lowTemp;

						int idx3 = cs.getColumnIndex("highTemp");
						String highTemp = cs.getString(idx3);
						ab.actual_highTemp = highTemp;

						int idx4 = cs.getColumnIndex("pressure");
						String pressure = cs.getString(idx4);
						ab.actual_pressure = pressure;

						int idx5 = cs.getColumnIndex("radarSwitch");
						String radarSwitch = cs.getString(idx5);
						ab.actual_radarSwitch = radarSwitch;

						int idx6 = cs.getColumnIndex("extend5");
						String extend5 = cs.getString(idx6);
						ab.actual_extend5 = extend5;

						int idx7 = cs.getColumnIndex("extend6");
						String extend6 = cs.getString(idx7);
						ab.actual_extend6 = extend6;

						int idx8 = cs.getColumnIndex("fell_temp");
						String fell_temp = cs.getString(idx8);
						ab.actual_fell_temp = fell_temp;

						int idx9 = cs.getColumnIndex("humidity");
						String humidity = cs.getString(idx9);
						ab.actual_humidity = humidity;

						int idx10 = cs.getColumnIndex("lunar_calendar");
						String lunar_calendar = cs.getString(idx10);
						ab.actual_lunar_calendar = lunar_calendar;

						int idx11 = cs.getColumnIndex("temp_curr");
						String temp_curr = cs.getString(idx11);
						ab.actual_temp_curr = temp_curr;

						int idx12 = cs.getColumnIndex("wind_visible");
						String vis = cs.getString(idx12);
						ab.actual_vis = vis;

						int idx13 = cs.getColumnIndex("weather_type");
						String weather_type = cs.getString(idx13);
						ab.actual_weather_type = weather_type;

						int idx14 = cs.getColumnIndex("week");
						String week = cs.getString(idx14);
						ab.actual_week = week;

						int idx15 = cs.getColumnIndex("wind_degree");
						String wind_degree = cs.getString(idx15);
						ab.actual_wind_degree = wind_degree;

						int idx16 = cs.getColumnIndex("wind_power");
						String wind_power = cs.getString(idx16);
						ab.actual_wind_power = wind_power;

						int idx17 = cs.getColumnIndex("wind_vane");
						String wind_vane = cs.getString(idx17);
						ab.actual_wind_vane = wind_vane;
					}
				}
			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null)
					cs.close();
			}
		}
		return ab;
	}

	/**
	 * Returns every EXP row for the city whose exp_type is not '0' and whose exp_no equals expId,
	 * oldest time first. Both ids must be non-empty, otherwise the list is empty. No row limit is
	 * applied. Unlike getExp, exp_level is read from the row and color is not read at all.
	 */
	@Override
	synchronized public ArrayList<ExpBean> getExpOfThreeDays(String cityId, String expId) {
		ArrayList<ExpBean> mExpBean = new ArrayList<ExpBean>();
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(expId)) {
			try {
				cs = mContentResolver.query(Uri.parse(EXP_URI), null,
						"city_id = ? "+" and exp_type <> '0' "+ " and exp_no = ? ",
						new String[] { cityId,expId }, "time ASC");
				if (cs != null) {
					cs.moveToFirst();
					while (!cs.isAfterLast()) {
						ExpBean eb = new ExpBean();

						eb.city_id = cityId;

						int idx0 = cs.getColumnIndex("exp_type");
						String exp_type = cs.getString(idx0);
						eb.exp_type = exp_type;

						int idx1 = cs.getColumnIndex("exp_linkUrl");
						String exp_linkUrl = cs.getString(idx1);
						eb.exp_linkUrl = exp_linkUrl;

						int idx2 = cs.getColumnIndex("exp_linkType");
						String exp_linkType = cs.getString(idx2);
						eb.exp_linkType = exp_linkType;


						int idx4 = cs.getColumnIndex("exp_no");
						String exp_no = cs.getString(idx4);
						eb.exp_no = exp_no;

						int idx5 = cs.getColumnIndex("exp_bigIcon");
						String exp_bigIcon = cs.getString(idx5);
						eb.exp_bigIcon = exp_bigIcon;

						int idx6 = cs.getColumnIndex("extend6");
						String exp_extend6 = cs.getString(idx6);
						eb.exp_extend6 = exp_extend6;

						int idx7 = cs.getColumnIndex("extend7");
						String exp_extend7 = cs.getString(idx7);
						eb.exp_extend7 = exp_extend7;

						int idx8 = cs.getColumnIndex("extend8");
						String exp_extend8 = cs.getString(idx8);
						eb.exp_extend8 = exp_extend8;

						int idx9 = cs.getColumnIndex("extend9");
						String exp_extend9 = cs.getString(idx9);
						eb.exp_extend9 = exp_extend9;

						int idx10 = cs.getColumnIndex("level");
						String exp_level = cs.getString(idx10);
						eb.exp_level = exp_level;

						int idx11 = cs.getColumnIndex("name");
						String exp_name = cs.getString(idx11);
						eb.exp_name = exp_name;

						int idx12 = cs.getColumnIndex("note");
						String exp_note = cs.getString(idx12);
						eb.exp_note = exp_note;

						int idx13 = cs.getColumnIndex("pic_url");
						String exp_pic_url = cs.getString(idx13);
						eb.exp_pic_url = exp_pic_url;

						int idx14 = cs.getColumnIndex("support");
						String exp_support = cs.getString(idx14);
						eb.exp_support = exp_support;

						int idx15 = cs.getColumnIndex("time");
						String exp_time = cs.getString(idx15);
						eb.exp_time = exp_time;

						mExpBean.add(eb);
						cs.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// close is wrapped in its own try, so a failure while closing does not replace the
				// list about to be returned.
				if (cs != null){
					try{
						cs.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		return mExpBean;
	}

	/**
	 * Builds the index list for a city in three independent passes, then sorts everything together
	 * by numeric support. Pass one keeps exp_type '0' rows whose exp_no is "1". Pass two adds
	 * exp_type '2' or '3' rows stamped with today's date string. Pass three finds the newest time
	 * among exp_type '1' rows and adds every exp_type '1' row with exactly that time. A failure in
	 * one pass is logged, and the next pass still runs on the partial list.
	 */
	@Override
	synchronized public ArrayList<ExpBean> getExp(String cityId) {
		ArrayList<ExpBean> results = new ArrayList<ExpBean>();
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {

			try {
				cs = mContentResolver.query(Uri.parse(EXP_URI), null,
						"city_id = ? "+" and exp_type = ? ",
						new String[] { cityId, "0" }, "support");
				Log.d("EXP","initial cursor 1 " + cityId);
				if (cs != null) {
					cs.moveToFirst();
					ExpBean eb;
					while (!cs.isAfterLast()) {
						int idx0 = cs.getColumnIndex("exp_no");
						String inMark = cs.getString(idx0);
						// Rows in this pass are kept only when exp_no is "1". Any other exp_no
						// value is skipped without building a bean, but the cursor still advances
						// below.
						if(!TextUtils.isEmpty(inMark)&&"1".equalsIgnoreCase(inMark)){
							eb = new ExpBean();

							eb.city_id = cityId;

							int idx1 = cs.getColumnIndex("exp_type");
							String exp_type = cs.getString(idx1);
							eb.exp_type = exp_type;

							int idx2 = cs.getColumnIndex("exp_linkUrl");
							String exp_linkUrl = cs.getString(idx2);
							eb.exp_linkUrl = exp_linkUrl;

							int idx3 = cs.getColumnIndex("exp_linkType");
							String exp_linkType = cs.getString(idx3);
							eb.exp_linkType = exp_linkType;


							int idx5 = cs.getColumnIndex("exp_no");
							String exp_no = cs.getString(idx5);
							eb.exp_no = exp_no;

							int idx6 = cs.getColumnIndex("exp_bigIcon");
							String exp_bigIcon = cs.getString(idx6);
							eb.exp_bigIcon = exp_bigIcon;

							int idx7 = cs.getColumnIndex("color");
							String exp_color = cs.getString(idx7);
							eb.exp_color = exp_color;

							int idx8 = cs.getColumnIndex("extend6");
							String exp_extend6 = cs.getString(idx8);
							eb.exp_extend6 = exp_extend6;

							int idx9 = cs.getColumnIndex("extend7");
							String exp_extend7 = cs.getString(idx9);
							eb.exp_extend7 = exp_extend7;

							int idx10 = cs.getColumnIndex("extend8");
							String exp_extend8 = cs.getString(idx10);
							eb.exp_extend8 = exp_extend8;

							int idx11 = cs.getColumnIndex("extend9");
							String exp_extend9 = cs.getString(idx11);
							eb.exp_extend9 = exp_extend9;

							// exp_level is not read from the row in this pass. It is set to
							// DateUtils.getChinaDate(), so callers see that value instead of the
							// stored level for these entries.
							eb.exp_level = DateUtils.getChinaDate();

							int idx13 = cs.getColumnIndex("name");
							String exp_name = cs.getString(idx13);
							eb.exp_name = exp_name;

							int idx14 = cs.getColumnIndex("note");
							String exp_note = cs.getString(idx14);
							eb.exp_note = exp_note;

							int idx15 = cs.getColumnIndex("pic_url");
							String exp_pic_url = cs.getString(idx15);
							eb.exp_pic_url = exp_pic_url;

							int idx16 = cs.getColumnIndex("support");
							String exp_support = cs.getString(idx16);
							eb.exp_support = exp_support;

							int idx17 = cs.getColumnIndex("time");
							String exp_time = cs.getString(idx17);
							eb.exp_time = exp_time;

							int idx18 = cs.getColumnIndex("color");
							exp_color = cs.getString(idx18);
							eb.exp_color = exp_color;

							results.add(eb);
						}
						cs.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.d("EXP","close cursor 1:" + results.size());
				if (cs != null){
					try{
						cs.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			Cursor cs1 = null;

			try {

				// Today's date string from DateUtils is matched against the stored time column by
				// exact text. Rows match only when they were written in the same format that
				// getDateByMillisecond produces.
				String currentTime = DateUtils.getDateByMillisecond(System.currentTimeMillis());

				// The parentheses keep the city and date filters applied to both exp_type values.
				// Without them, AND would bind first, and exp_type '3' rows of every city and date
				// would match.
				cs1 = mContentResolver.query(Uri.parse(EXP_URI), null,
						"city_id = ? "+" and time = ? "+" and (exp_type = '2' or exp_type = '3' ) ",
						new String[] { cityId,currentTime }, "support");
				Log.d("EXP","initial cursor 2");
				if (cs1 != null) {
					cs1.moveToFirst();
					ExpBean eb;
					while (!cs1.isAfterLast()) {
						eb = new ExpBean();

						eb.city_id = cityId;

						int idx1 = cs1.getColumnIndex("exp_type");
						String exp_type = cs1.getString(idx1);
						eb.exp_type = exp_type;

						int idx2 = cs1.getColumnIndex("exp_linkUrl");
						String exp_linkUrl = cs1.getString(idx2);
						eb.exp_linkUrl = exp_linkUrl;

						int idx3 = cs1.getColumnIndex("exp_linkType");
						String exp_linkType = cs1.getString(idx3);
						eb.exp_linkType = exp_linkType;


						int idx5 = cs1.getColumnIndex("exp_no");
						String exp_no = cs1.getString(idx5);
						eb.exp_no = exp_no;

						int idx6 = cs1.getColumnIndex("exp_bigIcon");
						String exp_bigIcon = cs1.getString(idx6);
						eb.exp_bigIcon = exp_bigIcon;

						int idx8 = cs1.getColumnIndex("extend6");
						String exp_extend6 = cs1.getString(idx8);
						eb.exp_extend6 = exp_extend6;

						int idx9 = cs1.getColumnIndex("extend7");
						String exp_extend7 = cs1.getString(idx9);
						eb.exp_extend7 = exp_extend7;

						int idx10 = cs1.getColumnIndex("extend8");
						String exp_extend8 = cs1.getString(idx10);
						eb.exp_extend8 = exp_extend8;

						int idx11 = cs1.getColumnIndex("extend9");
						String exp_extend9 = cs1.getString(idx11);
						eb.exp_extend9 = exp_extend9;

						int idx12 = cs1.getColumnIndex("level");
						String exp_level = cs1.getString(idx12);
						eb.exp_level = exp_level;

						int idx13 = cs1.getColumnIndex("name");
						String exp_name = cs1.getString(idx13);
						eb.exp_name = exp_name;

						int idx14 = cs1.getColumnIndex("note");
						String exp_note = cs1.getString(idx14);
						eb.exp_note = exp_note;

						int idx15 = cs1.getColumnIndex("pic_url");
						String exp_pic_url = cs1.getString(idx15);
						eb.exp_pic_url = exp_pic_url;

						int idx16 = cs1.getColumnIndex("support");
						String exp_support = cs1.getString(idx16);
						eb.exp_support = exp_support;

						int idx17 = cs1.getColumnIndex("time");
						String exp_time = cs1.getString(idx17);
						eb.exp_time = exp_time;

						int idx18 = cs1.getColumnIndex("color");
						String exp_color = cs1.getString(idx18);
						eb.exp_color = exp_color;

						results.add(eb);
						cs1.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.d("EXP","close cursor 2:" + results.size());
				if (cs1 != null){
					try{
						cs1.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			Cursor cs2 = null;
			Cursor cs3 = null;

			try {
				cs2 = mContentResolver.query(Uri.parse(EXP_URI), null,
						"city_id = ? "+" and exp_type = '1' ",
						new String[] { cityId}, "time DESC");
				Log.d("EXP","initial cursor 3");
				// cs2 is sorted by time descending, so its first row holds the largest time value
				// among the city's exp_type '1' rows. Only that row's time is used.
				if (cs2 != null  && cs2.moveToFirst()) {
					int idx0 = cs2.getColumnIndex("time");
					String newTime = cs2.getString(idx0);
					Log.d("EXP","initial cursor 3: " + newTime);
					// An empty or dash-less newest time ends the method with a fresh empty list.
					// The rows gathered by the first two passes are not returned and the final
					// sort is skipped, but the finally block below still closes cs2.
					if (TextUtils.isEmpty(newTime) || !newTime.contains("-")) {
						// 最新时间格式不对时返回空列表
						return new ArrayList<ExpBean>();
					}
					// This second query uses the exact newest time text, so only the latest batch
					// of exp_type '1' rows is added, even when older batches remain in the table.
					cs3 = mContentResolver.query(Uri.parse(EXP_URI), null,
							"city_id = ? " + " and exp_type = '1' " + " and time = ? ",
							new String[]{cityId, newTime}, "support");
					if (cs3 != null) {
						cs3.moveToFirst();
						ExpBean eb2;
						while (!cs3.isAfterLast()) {
							eb2 = new ExpBean();

							eb2.city_id = cityId;

							int idx1 = cs3.getColumnIndex("exp_type");
							String exp_type = cs3.getString(idx1);
							eb2.exp_type = exp_type;

							int idx2 = cs3.getColumnIndex("exp_linkUrl");
							String exp_linkUrl = cs3.getString(idx2);
							eb2.exp_linkUrl = exp_linkUrl;

							int idx3 = cs3.getColumnIndex("exp_linkType");
							String exp_linkType = cs3.getString(idx3);
							eb2.exp_linkType = exp_linkType;


							int idx5 = cs3.getColumnIndex("exp_no");
							String exp_no = cs3.getString(idx5);
							eb2.exp_no = exp_no;

							int idx6 = cs3.getColumnIndex("exp_bigIcon");
							String exp_bigIcon = cs3.getString(idx6);
							eb2.exp_bigIcon = exp_bigIcon;

							int idx8 = cs3.getColumnIndex("extend6");
							String exp_extend6 = cs3.getString(idx8);
							eb2.exp_extend6 = exp_extend6;

							int idx9 = cs3.getColumnIndex("extend7");
							String exp_extend7 = cs3.getString(idx9);
							eb2.exp_extend7 = exp_extend7;

							int idx10 = cs3.getColumnIndex("extend8");
							String exp_extend8 = cs3.getString(idx10);
							eb2.exp_extend8 = exp_extend8;

							int idx11 = cs3.getColumnIndex("extend9");
							String exp_extend9 = cs3.getString(idx11);
							eb2.exp_extend9 = exp_extend9;

							int idx12 = cs3.getColumnIndex("level");
							String exp_level = cs3.getString(idx12);
							eb2.exp_level = exp_level;

							int idx13 = cs3.getColumnIndex("name");
							String exp_name = cs3.getString(idx13);
							eb2.exp_name = exp_name;

							int idx14 = cs3.getColumnIndex("note");
							String exp_note = cs3.getString(idx14);
							eb2.exp_note = exp_note;

							int idx15 = cs3.getColumnIndex("pic_url");
							String exp_pic_url = cs3.getString(idx15);
							eb2.exp_pic_url = exp_pic_url;

							int idx16 = cs3.getColumnIndex("support");
							String exp_support = cs3.getString(idx16);
							eb2.exp_support = exp_support;

							int idx17 = cs3.getColumnIndex("time");
							String exp_time = cs3.getString(idx17);
							eb2.exp_time = exp_time;

							int idx18 = cs3.getColumnIndex("color");
							String exp_color = cs3.getString(idx18);
							eb2.exp_color = exp_color;

							results.add(eb2);
							cs3.moveToNext();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// cs2 and cs3 are closed separately, each in its own try, so a failure closing one
				// still lets the other close.
				if (cs2 != null){
					try{
						cs2.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if (cs3 != null){
					try{
						cs3.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			// Final ordering: mCompare compares support as integers in ascending order, so "3"
			// sorts before "12", although text order would put "12" first. Unparsable values count
			// as 0 and come before any positive value.
			try{
				if (results!=null&&results.size()>0)
					Collections.sort(results, mCompare);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * Variant of getExp. Pass one is the same. Pass two takes every exp_type other than '0'
	 * stamped with today's date. Pass three runs only when the first two found nothing. Returns
	 * the combined list sorted by numeric support, or an empty list when cityId is empty.
	 */
	synchronized public ArrayList<ExpBean> getExp1(String cityId) {
		ArrayList<ExpBean> results = new ArrayList<ExpBean>();
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {

			try {
				cs = mContentResolver.query(Uri.parse(EXP_URI), null,
						"city_id = ? "+" and exp_type = ? ",
						new String[] { cityId, "0" }, "support");
				Log.d("EXP","initial cursor 1 " + cityId);
				if (cs != null) {
					cs.moveToFirst();
					ExpBean eb;
					while (!cs.isAfterLast()) {


						int idx0 = cs.getColumnIndex("exp_no");
						String inMark = cs.getString(idx0);
						if(!TextUtils.isEmpty(inMark)&&"1".equalsIgnoreCase(inMark)){
							eb = new ExpBean();

							eb.city_id = cityId;

							int idx1 = cs.getColumnIndex("exp_type");
							String exp_type = cs.getString(idx1);
							eb.exp_type = exp_type;

							int idx2 = cs.getColumnIndex("exp_linkUrl");
							String exp_linkUrl = cs.getString(idx2);
							eb.exp_linkUrl = exp_linkUrl;

							int idx3 = cs.getColumnIndex("exp_linkType");
							String exp_linkType = cs.getString(idx3);
							eb.exp_linkType = exp_linkType;


							int idx5 = cs.getColumnIndex("exp_no");
							String exp_no = cs.getString(idx5);
							eb.exp_no = exp_no;

							int idx6 = cs.getColumnIndex("exp_bigIcon");
							String exp_bigIcon = cs.getString(idx6);
							eb.exp_bigIcon = exp_bigIcon;

							int idx7 = cs.getColumnIndex("color");
							String exp_color = cs.getString(idx7);
							eb.exp_color = exp_color;

							int idx8 = cs.getColumnIndex("extend6");
							String exp_extend6 = cs.getString(idx8);
							eb.exp_extend6 = exp_extend6;

							int idx9 = cs.getColumnIndex("extend7");
							String exp_extend7 = cs.getString(idx9);
							eb.exp_extend7 = exp_extend7;

							int idx10 = cs.getColumnIndex("extend8");
							String exp_extend8 = cs.getString(idx10);
							eb.exp_extend8 = exp_extend8;

							int idx11 = cs.getColumnIndex("extend9");
							String exp_extend9 = cs.getString(idx11);
							eb.exp_extend9 = exp_extend9;

							eb.exp_level = DateUtils.getChinaDate();

							int idx13 = cs.getColumnIndex("name");
							String exp_name = cs.getString(idx13);
							eb.exp_name = exp_name;

							int idx14 = cs.getColumnIndex("note");
							String exp_note = cs.getString(idx14);
							eb.exp_note = exp_note;

							int idx15 = cs.getColumnIndex("pic_url");
							String exp_pic_url = cs.getString(idx15);
							eb.exp_pic_url = exp_pic_url;

							int idx16 = cs.getColumnIndex("support");
							String exp_support = cs.getString(idx16);
							eb.exp_support = exp_support;

							int idx17 = cs.getColumnIndex("time");
							String exp_time = cs.getString(idx17);
							eb.exp_time = exp_time;

							int idx18 = cs.getColumnIndex("color");
							exp_color = cs.getString(idx18);
							eb.exp_color = exp_color;

							results.add(eb);
						}
						cs.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.d("EXP","close cursor 1:" + results.size());
				if (cs != null){
					try{
						cs.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			Cursor cs1 = null;

			try {

				String currentTime = DateUtils.getDateByMillisecond(System.currentTimeMillis());

				// Every non-'0' type is accepted here, so exp_type '1', '2' and '3' rows for today
				// all join pass two. getExp limits this pass to '2' and '3'.
				cs1 = mContentResolver.query(Uri.parse(EXP_URI), null,
						"city_id = ? "+" and exp_type <> '0' "+" and time = ? ",
						new String[] { cityId,currentTime }, "support");
				Log.d("EXP","initial cursor 2");
				if (cs1 != null) {
					cs1.moveToFirst();
					ExpBean eb;
					while (!cs1.isAfterLast()) {
						eb = new ExpBean();

						eb.city_id = cityId;

						int idx1 = cs1.getColumnIndex("exp_type");
						String exp_type = cs1.getString(idx1);
						eb.exp_type = exp_type;

						int idx2 = cs1.getColumnIndex("exp_linkUrl");
						String exp_linkUrl = cs1.getString(idx2);
						eb.exp_linkUrl = exp_linkUrl;

						int idx3 = cs1.getColumnIndex("exp_linkType");
						String exp_linkType = cs1.getString(idx3);
						eb.exp_linkType = exp_linkType;


						int idx5 = cs1.getColumnIndex("exp_no");
						String exp_no = cs1.getString(idx5);
						eb.exp_no = exp_no;

						int idx6 = cs1.getColumnIndex("exp_bigIcon");
						String exp_bigIcon = cs1.getString(idx6);
						eb.exp_bigIcon = exp_bigIcon;

						int idx8 = cs1.getColumnIndex("extend6");
						String exp_extend6 = cs1.getString(idx8);
						eb.exp_extend6 = exp_extend6;

						int idx9 = cs1.getColumnIndex("extend7");
						String exp_extend7 = cs1.getString(idx9);
						eb.exp_extend7 = exp_extend7;

						int idx10 = cs1.getColumnIndex("extend8");
						String exp_extend8 = cs1.getString(idx10);
						eb.exp_extend8 = exp_extend8;

						int idx11 = cs1.getColumnIndex("extend9");
						String exp_extend9 = cs1.getString(idx11);
						eb.exp_extend9 = exp_extend9;

						int idx12 = cs1.getColumnIndex("level");
						String exp_level = cs1.getString(idx12);
						eb.exp_level = exp_level;

						int idx13 = cs1.getColumnIndex("name");
						String exp_name = cs1.getString(idx13);
						eb.exp_name = exp_name;

						int idx14 = cs1.getColumnIndex("note");
						String exp_note = cs1.getString(idx14);
						eb.exp_note = exp_note;

						int idx15 = cs1.getColumnIndex("pic_url");
						String exp_pic_url = cs1.getString(idx15);
						eb.exp_pic_url = exp_pic_url;

						int idx16 = cs1.getColumnIndex("support");
						String exp_support = cs1.getString(idx16);
						eb.exp_support = exp_support;

						int idx17 = cs1.getColumnIndex("time");
						String exp_time = cs1.getString(idx17);
						eb.exp_time = exp_time;

						int idx18 = cs1.getColumnIndex("color");
						String exp_color = cs1.getString(idx18);
						eb.exp_color = exp_color;

						results.add(eb);
						cs1.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.d("EXP","close cursor 2:" + results.size());
				if (cs1 != null){
					try{
						cs1.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			Cursor cs2 = null;
			Cursor cs3 = null;

			try {
					// Pass three is a fallback that runs only when the list is still empty after
					// the first two passes. results is never reassigned, so the size test alone
					// decides.
					if(results!= null && (results.size()<=0)){

						// Rows with exp_no '9' are left out. Rows whose exp_no is NULL are left
						// out too, because NULL <> '9' is not true in SQL. Rows come newest time
						// first.
						cs2 = mContentResolver.query(Uri.parse(EXP_URI), null,
								"city_id = ? "+" and exp_no <> '9' ",
								new String[] { cityId}, "time DESC");
						Log.d("EXP","initial cursor 3");
						if (cs2 != null  ) {
							cs2.moveToFirst();
							ExpBean eb;
							while(!cs2.isAfterLast()){

								int idx0 = cs2.getColumnIndex("time");
								String newTime = cs2.getString(idx0);
								Log.d("EXP","initial cursor 3: " + newTime);
								// A row whose time is empty or has no dash is copied into the list
								// as it is, and the loop moves on. Such rows therefore precede,
								// and become part of, the result built from the first row that has
								// a usable time.
								if(TextUtils.isEmpty(newTime)|| !newTime.contains("-")){
									eb = new ExpBean();
									eb.city_id = cityId;
									if(cs2!=null){
										int idx1 = cs2.getColumnIndex("exp_type");
										String exp_type = cs2.getString(idx1);
										eb.exp_type = exp_type;

										int idx2 = cs2.getColumnIndex("exp_linkUrl");
										String exp_linkUrl = cs2.getString(idx2);
										eb.exp_linkUrl = exp_linkUrl;

										int idx3 = cs2.getColumnIndex("exp_linkType");
										String exp_linkType = cs2.getString(idx3);
										eb.exp_linkType = exp_linkType;


										int idx5 = cs2.getColumnIndex("exp_no");
										String exp_no = cs2.getString(idx5);
										eb.exp_no = exp_no;

										int idx6 = cs2.getColumnIndex("exp_bigIcon");
										String exp_bigIcon = cs2.getString(idx6);
										eb.exp_bigIcon = exp_bigIcon;

										int idx8 = cs2.getColumnIndex("extend6");
										String exp_extend6 = cs2.getString(idx8);
										eb.exp_extend6 = exp_extend6;

										int idx9 = cs2.getColumnIndex("extend7");
										String exp_extend7 = cs2.getString(idx9);
										eb.exp_extend7 = exp_extend7;

										int idx10 = cs2.getColumnIndex("extend8");
										String exp_extend8 = cs2.getString(idx10);
										eb.exp_extend8 = exp_extend8;

										int idx11 = cs2.getColumnIndex("extend9");
										String exp_extend9 = cs2.getString(idx11);
										eb.exp_extend9 = exp_extend9;

										int idx12 = cs2.getColumnIndex("level");
										String exp_level = cs2.getString(idx12);
										eb.exp_level = exp_level;

										int idx13 = cs2.getColumnIndex("name");
										String exp_name = cs2.getString(idx13);
										eb.exp_name = exp_name;

										int idx14 = cs2.getColumnIndex("note");
										String exp_note = cs2.getString(idx14);
										eb.exp_note = exp_note;

										int idx15 = cs2.getColumnIndex("pic_url");
										String exp_pic_url = cs2.getString(idx15);
										eb.exp_pic_url = exp_pic_url;

										int idx16 = cs2.getColumnIndex("support");
										String exp_support = cs2.getString(idx16);
										eb.exp_support = exp_support;

										int idx17 = cs2.getColumnIndex("time");
										String exp_time = cs2.getString(idx17);
										eb.exp_time = exp_time;

										int idx18 = cs2.getColumnIndex("color");
										String exp_color = cs2.getString(idx18);
										eb.exp_color = exp_color;
									}
									results.add(eb);
									cs2.moveToNext();
									continue;
								}

								// The first row with a dashed time supplies the date for a second
								// query. That query gathers every non-'0' row of the city stamped
								// with exactly that time, and the method then returns at once, so
								// later rows in cs2 are never examined.
								cs3 = mContentResolver.query(Uri.parse(EXP_URI), null,
										"city_id = ? " + " and exp_type <> '0' " + " and time = ? ",
										new String[]{cityId, newTime}, "support");
								if (cs3 != null) {
									cs3.moveToFirst();
									while (!cs3.isAfterLast()) {
										eb = new ExpBean();

										eb.city_id = cityId;

										int idx1 = cs3.getColumnIndex("exp_type");
										String exp_type = cs3.getString(idx1);
										eb.exp_type = exp_type;

										int idx2 = cs3.getColumnIndex("exp_linkUrl");
										String exp_linkUrl = cs3.getString(idx2);
										eb.exp_linkUrl = exp_linkUrl;

										int idx3 = cs3.getColumnIndex("exp_linkType");
										String exp_linkType = cs3.getString(idx3);
										eb.exp_linkType = exp_linkType;


										int idx5 = cs3.getColumnIndex("exp_no");
										String exp_no = cs3.getString(idx5);
										eb.exp_no = exp_no;

										int idx6 = cs3.getColumnIndex("exp_bigIcon");
										String exp_bigIcon = cs3.getString(idx6);
										eb.exp_bigIcon = exp_bigIcon;

										int idx8 = cs3.getColumnIndex("extend6");
										String exp_extend6 = cs3.getString(idx8);
										eb.exp_extend6 = exp_extend6;

										int idx9 = cs3.getColumnIndex("extend7");
										String exp_extend7 = cs3.getString(idx9);
										eb.exp_extend7 = exp_extend7;

										int idx10 = cs3.getColumnIndex("extend8");
										String exp_extend8 = cs3.getString(idx10);
										eb.exp_extend8 = exp_extend8;

										int idx11 = cs3.getColumnIndex("extend9");
										String exp_extend9 = cs3.getString(idx11);
										eb.exp_extend9 = exp_extend9;

										int idx12 = cs3.getColumnIndex("level");
										String exp_level = cs3.getString(idx12);
										eb.exp_level = exp_level;

										int idx13 = cs3.getColumnIndex("name");
										String exp_name = cs3.getString(idx13);
										eb.exp_name = exp_name;

										int idx14 = cs3.getColumnIndex("note");
										String exp_note = cs3.getString(idx14);
										eb.exp_note = exp_note;

										int idx15 = cs3.getColumnIndex("pic_url");
										String exp_pic_url = cs3.getString(idx15);
										eb.exp_pic_url = exp_pic_url;

										int idx16 = cs3.getColumnIndex("support");
										String exp_support = cs3.getString(idx16);
										eb.exp_support = exp_support;

										int idx17 = cs3.getColumnIndex("time");
										String exp_time = cs3.getString(idx17);
										eb.exp_time = exp_time;

										int idx18 = cs3.getColumnIndex("color");
										String exp_color = cs3.getString(idx18);
										eb.exp_color = exp_color;

										results.add(eb);
										cs3.moveToNext();
									}
								}
								// 取到第一个有效时间的指数后排序返回
								try{
									if (results!=null&&results.size()>0)
										Collections.sort(results, mCompare);
								}catch(Exception e){
									e.printStackTrace();
								}
								// Returning from inside the try still runs the finally block
								// below, which closes both cs2 and cs3.
								return results;
							}
						}

					}


			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.d("EXP","close cursor 3:" + results.size());
				if (cs2 != null){
					try{
						cs2.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if (cs3 != null){
					try{
						cs3.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}


			// Reached when pass three was skipped, when cs2 was empty, or when every cs2 row
			// lacked a usable time. The list is then sorted by numeric support, as on the
			// early-return path.
			try{
				if (results!=null&&results.size()>0)
					Collections.sort(results, mCompare);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * Parses a decimal int and returns 0 for null, empty or unparsable text. " 5" gives 0 because
	 * Integer.parseInt does not trim. "3000000000" gives 0 because it overflows int.
	 */
	private int getIntValue(String str){
		int result = 0;

		if(!TextUtils.isEmpty(str)) {
			try {
				result = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Orders ExpBean objects ascending by the integer value of exp_support, using getIntValue. If
	 * either argument is not an ExpBean, the cast throws, the exception is printed and the pair
	 * compares as 1.
	 */
	public class MyCompare implements Comparator<Object> {

		@Override
		public int compare(Object lhs, Object rhs) {

			int result = 1;

			try{
				ExpBean exp0 = (ExpBean) lhs;
				ExpBean exp1 = (ExpBean) rhs;

				// 升序
				long support0 = getIntValue(exp0.exp_support);

				long support1 = getIntValue(exp1.exp_support);

				// Example: supports "12" and "3" give 12 > 3 and a result of 1, so the bean with
				// "3" sorts first. "abc" and "0" both map to 0 and compare equal.
				if (support0 > support1)
					result = 1;
				else if (support0 < support1)
					result = -1;
				else
					result = 0;
			}catch(Exception e){
				e.printStackTrace();
			}

			return result;
		}

	}

	/**
	 * Returns a non-null PmBean filled from the first PM row for the city, ordered by time.
	 * createPm updates an existing row instead of inserting, so normally only one row is present.
	 * Column names differ from field names: quality maps to pm_aqi and lever to pm_lv, matching
	 * what createPm writes.
	 */
	@Override
	synchronized public PmBean getPm(String cityId) {
		PmBean pb = new PmBean();
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {
			try {
				cs = mContentResolver.query(Uri.parse(PM_URI), null,
						"city_id = ? ", new String[] { cityId }, "time");
				if (cs != null && cs.moveToFirst()) {
					int idx0 = cs.getColumnIndex("pm10");
					String pm10 = cs.getString(idx0);
					pb.pm_10 = pm10;

					int idx1 = cs.getColumnIndex("pm2");
					String pm2 = cs.getString(idx1);
					pb.pm_2 = pm2;

					int idx2 = cs.getColumnIndex("quality");
					String quality = cs.getString(idx2);
					pb.pm_aqi = quality;

					pb.pm_city_id = cityId;

					int idx3 = cs.getColumnIndex("co");
					String pm_co = cs.getString(idx3);
					pb.pm_co = pm_co;

					int idx4 = cs.getColumnIndex("so2");
					String pm_so2 = cs.getString(idx4);
					pb.pm_so2 = pm_so2;

					int idx5 = cs.getColumnIndex("no2");
					String no2 = cs.getString(idx5);
					pb.pm_no2 = no2;

					int idx6 = cs.getColumnIndex("o3");
					String o3 = cs.getString(idx6);
					pb.pm_o3 = o3;

					int idx7 = cs.getColumnIndex("pm_desc");
					String pm_desc = cs.getString(idx7);
					pb.pm_desc = pm_desc;

					int idx8 = cs.getColumnIndex("pm_suggest");
					String pm_suggest = cs.getString(idx8);
					pb.pm_suggest = pm_suggest;

					int idx9 = cs.getColumnIndex("pm_linkUrl");
					String pm_linkUrl = cs.getString(idx9);
					pb.pm_linkUrl = pm_linkUrl;

					int idx10 = cs.getColumnIndex("extend4");
					String pm_extend4 = cs.getString(idx10);
					pb.pm_extend4 = pm_extend4;

					int idx11 = cs.getColumnIndex("extend5");
					String pm_extend5 = cs.getString(idx11);
					pb.pm_extend5 = pm_extend5;

					int idx12 = cs.getColumnIndex("guard");
					String pm_guard = cs.getString(idx12);
					pb.pm_guard = pm_guard;

					int idx13 = cs.getColumnIndex("lever");
					String pm_lv = cs.getString(idx13);
					pb.pm_lv = pm_lv;

					int idx14 = cs.getColumnIndex("note");
					String pm_note = cs.getString(idx14);
					pb.pm_note = pm_note;


					int idx15 = cs.getColumnIndex("time");
					String pm_time = cs.getString(idx15);
					pb.pm_time = pm_time;

				}
			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null)
					cs.close();
			}
		}
		return pb;
	}

	/**
	 * Lists the city's warnings with the newest time first. Each bean also gets the my-city name
	 * through getMycityName, which runs one extra query per warning under the same lock.
	 */
	@Override
	synchronized public ArrayList<WarningBean> getWarning(String cityId) {
		ArrayList<WarningBean> results = new ArrayList<WarningBean>();
		Cursor cs = null;
		if (!TextUtils.isEmpty(cityId)) {
			try {
				cs = mContentResolver.query(Uri.parse(WARNING_URI), null,
						"city_id = ? ", new String[] { cityId }, "time DESC");
				if (cs != null) {
					cs.moveToFirst();
					WarningBean wb;
					while (!cs.isAfterLast()) {
						wb = new WarningBean();
						wb.warning_city_id = cityId;

						int idx2 = cs.getColumnIndex("depart");
						String depart = cs.getString(idx2);
						wb.warning_depart = depart;

						int idx3 = cs.getColumnIndex("detail");
						String detail = cs.getString(idx3);
						wb.warning_detail = detail;

						int idx4 = cs.getColumnIndex("warning_id");
						String warning_id = cs.getString(idx4);
						wb.warning_id = warning_id;

						int idx5 = cs.getColumnIndex("warning_servertime");
						String warning_servertime = cs.getString(idx5);
						wb.warning_servertime = warning_servertime;

						int idx6 = cs.getColumnIndex("extend3");
						String extend3 = cs.getString(idx6);
						wb.warning_extend3 = extend3;

						int idx7 = cs.getColumnIndex("extend4");
						String extend4 = cs.getString(idx7);
						wb.warning_extend4 = extend4;

						int idx8 = cs.getColumnIndex("guide");
						String guide = cs.getString(idx8);
						wb.warning_guide = guide;

						int idx9 = cs.getColumnIndex("level");
						String level = cs.getString(idx9);
						wb.warning_level = level;

						int idx10 = cs.getColumnIndex("read");
						String read = cs.getString(idx10);
						wb.warning_read = read;

						int idx11 = cs.getColumnIndex("stand");
						String stand = cs.getString(idx11);
						wb.warning_stand = stand;

						int idx12 = cs.getColumnIndex("time");
						String time = cs.getString(idx12);
						wb.warning_time = time;

						int idx13 = cs.getColumnIndex("title");
						String title = cs.getString(idx13);
						wb.warning_title = title;

						int idx14 = cs.getColumnIndex("type");
						String type = cs.getString(idx14);
						wb.warning_type = type;

						// The name lookup has its own try, so a failure there leaves
						// warning_city_name unset without dropping the warning from the list.
						try {
							wb.warning_city_name = getMycityName(cityId);
						} catch (Exception e) {
							e.printStackTrace();
						}

						results.add(wb);
						cs.moveToNext();
					}
				}
			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null)
					cs.close();
			}
		}
		return results;
	}

	/**
	 * Reads warnings for every city with a non-null city_id, ordered by read ascending and then by
	 * time descending. Each row gets its city's name through one getMycityName query.
	 */
	@Override
	synchronized public ArrayList<WarningBean> getAllWarning() {
		ArrayList<WarningBean> results = new ArrayList<WarningBean>();
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(WARNING_URI), null,
					"city_id is not null ", null,
					"read ASC, time DESC");
			if (cs != null) {
				cs.moveToFirst();
				WarningBean wb;
				while (!cs.isAfterLast()) {
					wb = new WarningBean();
					int idx1 = cs.getColumnIndex("city_id");
					// city_id is taken from each row here, unlike getWarning, which uses its
					// argument. The per-row name lookup below depends on this value.
					String cityId = cs.getString(idx1);
					wb.warning_city_id = cityId;

					int idx2 = cs.getColumnIndex("depart");
					String depart = cs.getString(idx2);
					wb.warning_depart = depart;

					int idx3 = cs.getColumnIndex("detail");
					String detail = cs.getString(idx3);
					wb.warning_detail = detail;

					int idx4 = cs.getColumnIndex("warning_id");
					String warning_id = cs.getString(idx4);
					wb.warning_id = warning_id;

					int idx5 = cs.getColumnIndex("warning_servertime");
					String warning_servertime = cs.getString(idx5);
					wb.warning_servertime = warning_servertime;

					int idx6 = cs.getColumnIndex("extend3");
					String extend3 = cs.getString(idx6);
					wb.warning_extend3 = extend3;

					int idx7 = cs.getColumnIndex("extend4");
					String extend4 = cs.getString(idx7);
					wb.warning_extend4 = extend4;

					int idx8 = cs.getColumnIndex("guide");
					String guide = cs.getString(idx8);
					wb.warning_guide = guide;

					int idx9 = cs.getColumnIndex("level");
					String level = cs.getString(idx9);
					wb.warning_level = level;

					int idx10 = cs.getColumnIndex("read");
					String read = cs.getString(idx10);
					wb.warning_read = read;

					int idx11 = cs.getColumnIndex("stand");
					String stand = cs.getString(idx11);
					wb.warning_stand = stand;

					int idx12 = cs.getColumnIndex("time");
					String time = cs.getString(idx12);
					wb.warning_time = time;

					int idx13 = cs.getColumnIndex("title");
					String title = cs.getString(idx13);
					wb.warning_title = title;

					int idx14 = cs.getColumnIndex("type");
					String type = cs.getString(idx14);
					wb.warning_type = type;

					try {
						wb.warning_city_name = getMycityName(cityId);
					} catch (Exception e) {
						e.printStackTrace();
					}

					results.add(wb);
					cs.moveToNext();
				}
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
		}

		return results;
	}

	/**
	 * Returns all my-city rows with a non-null city_id: the located city first, then the rest by
	 * city_sort as integers. The CAST makes sorts "2" and "10" come out 2 then 10, whereas text
	 * order would give 10 then 2. The local and life update times, city_data_from and extend8 are
	 * not read here; getMycity reads them.
	 */
	@Override
	synchronized public ArrayList<MyCityBean> getMycitys() {
		ArrayList<MyCityBean> results = new ArrayList<MyCityBean>();
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI), null,
					"city_id is not null order by city_hasLocated desc "
							+ ", cast(city_sort as int ) asc",
					null,null);
			if (cs != null) {
				cs.moveToFirst();
				MyCityBean ct;
				while (!cs.isAfterLast()) {
					ct = new MyCityBean();
					int idx0 = cs.getColumnIndex("city_ab");
					String city_ab = cs.getString(idx0);
					ct.city_ab = city_ab;

					int idx2 = cs.getColumnIndex("city_is_default");
					String city_is_default = cs.getString(idx2);
					ct.city_is_default = city_is_default;

					int idx3 = cs.getColumnIndex("city_udpate_time");
					String city_udpate_time = cs.getString(idx3);
					ct.city_udpate_time = city_udpate_time;

					int idx4 = cs.getColumnIndex("city_hasLocated");
					String city_hasLocated = cs.getString(idx4);
					ct.city_hasLocated = city_hasLocated;

					int idx5 = cs.getColumnIndex("city_id");
					String city_id = cs.getString(idx5);
					ct.city_id = city_id;

					int idx6 = cs.getColumnIndex("name");
					String name = cs.getString(idx6);
					ct.city_name = name;

					int idx7 = cs.getColumnIndex("city_no");
					String city_no = cs.getString(idx7);
					ct.city_no = city_no;

					int idx8 = cs.getColumnIndex("city_ph");
					String city_ph = cs.getString(idx8);
					ct.city_ph = city_ph;

					int idx9 = cs.getColumnIndex("pic_path");
					String city_pic_path = cs.getString(idx9);
					ct.city_pic_path = city_pic_path;

					int idx10 = cs.getColumnIndex("pic_url");
					String city_pic_url = cs.getString(idx10);
					ct.city_pic_url = city_pic_url;

					int idx11 = cs.getColumnIndex("city_url");
					String city_url = cs.getString(idx11);
					ct.city_url = city_url;

					int idx12 = cs.getColumnIndex("city_weather_pic_path");
					String city_weather_pic_path = cs.getString(idx12);
					ct.city_weather_pic_path = city_weather_pic_path;

					int idx13 = cs.getColumnIndex("city_weather_pic_url");
					String city_weather_pic_url = cs.getString(idx13);
					ct.city_weather_pic_url = city_weather_pic_url;

					int idx14 = cs.getColumnIndex("city_sort");
					String city_sort = cs.getString(idx14);
					ct.city_sort = city_sort;

					results.add(ct);
					cs.moveToNext();
				}

			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
		}
		return results;
	}

	/**
	 * Same column mapping as getMycitys, but limited to rows whose city_data_from is empty, '0' or
	 * NULL. Only the located-first ordering applies; there is no city_sort ordering, so the other
	 * rows keep the provider's order.
	 */
	@Override
	synchronized public ArrayList<MyCityBean> getMycitysExcludeAccweather() {
		ArrayList<MyCityBean> results = new ArrayList<MyCityBean>();
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI), null,
					"city_id is not null "
							+ "and (city_data_from = '' or city_data_from = '0' or city_data_from is null) "
							+ "order by city_hasLocated desc ",
					null,null);
			if (cs != null) {
				cs.moveToFirst();
				MyCityBean ct;
				while (!cs.isAfterLast()) {
					ct = new MyCityBean();
					int idx0 = cs.getColumnIndex("city_ab");
					String city_ab = cs.getString(idx0);
					ct.city_ab = city_ab;

					int idx2 = cs.getColumnIndex("city_is_default");
					String city_is_default = cs.getString(idx2);
					ct.city_is_default = city_is_default;

					int idx3 = cs.getColumnIndex("city_udpate_time");
					String city_udpate_time = cs.getString(idx3);
					ct.city_udpate_time = city_udpate_time;

					int idx4 = cs.getColumnIndex("city_hasLocated");
					String city_hasLocated = cs.getString(idx4);
					ct.city_hasLocated = city_hasLocated;

					int idx5 = cs.getColumnIndex("city_id");
					String city_id = cs.getString(idx5);
					ct.city_id = city_id;

					int idx6 = cs.getColumnIndex("name");
					String name = cs.getString(idx6);
					ct.city_name = name;

					int idx7 = cs.getColumnIndex("city_no");
					String city_no = cs.getString(idx7);
					ct.city_no = city_no;

					int idx8 = cs.getColumnIndex("city_ph");
					String city_ph = cs.getString(idx8);
					ct.city_ph = city_ph;

					int idx9 = cs.getColumnIndex("pic_path");
					String city_pic_path = cs.getString(idx9);
					ct.city_pic_path = city_pic_path;

					int idx10 = cs.getColumnIndex("pic_url");
					String city_pic_url = cs.getString(idx10);
					ct.city_pic_url = city_pic_url;

					int idx11 = cs.getColumnIndex("city_url");
					String city_url = cs.getString(idx11);
					ct.city_url = city_url;

					int idx12 = cs.getColumnIndex("city_weather_pic_path");
					String city_weather_pic_path = cs.getString(idx12);
					ct.city_weather_pic_path = city_weather_pic_path;

					int idx13 = cs.getColumnIndex("city_weather_pic_url");
					String city_weather_pic_url = cs.getString(idx13);
					ct.city_weather_pic_url = city_weather_pic_url;

					int idx14 = cs.getColumnIndex("city_sort");
					String city_sort = cs.getString(idx14);
					ct.city_sort = city_sort;

					results.add(ct);
					cs.moveToNext();
				}

			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
		}
		return results;
	}

	/**
	 * Loads the list with getMycitys, then replaces each city_name with a CITY name chosen by
	 * system language: city_ph for EN, city_extend1 for TW, city_name otherwise. It makes one
	 * getCity lookup per city. The EN and default branches replace the name only when the chosen
	 * value is present, while the TW branch always assigns a value.
	 */
	@Override
	synchronized public ArrayList<MyCityBean> getMycitys(Context context) {
		ArrayList<MyCityBean> mycitycts = getMycitys();
		SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
		String cityname = "";
		// lan is compared by identity with enum constants, so any language other than EN and TW
		// takes the last branch.
		if (lan == SystemUtils.SystemLanguage.EN) {
			for (int i = 0; i < mycitycts.size(); i++) {
				CityBean city = getCity(mycitycts.get(i).city_id);
				String cityph = city.city_ph;
				if (!StringUtils.stringIsNull(cityph)) {
					mycitycts.get(i).city_name = cityph;
				}
			}
		} else if (lan == SystemUtils.SystemLanguage.TW) {
			for (int i = 0; i < mycitycts.size(); i++) {
				CityBean city = getCity(mycitycts.get(i).city_id);
				String cityTwName = city.city_extend1;
				// In the TW branch, when getCity returned a bean with neither an id nor a TW name,
				// the stored my-city name is used. If that is missing too, city.city_name is
				// assigned even when it is null or empty.
				if (TextUtils.isEmpty(city.city_id)
						&& TextUtils.isEmpty(cityTwName)) {
					MyCityBean mcity = getMycity(mycitycts.get(i).city_id);
					cityTwName = mcity.city_name;
				}
				if (!StringUtils.stringIsNull(cityTwName)) {
					mycitycts.get(i).city_name = cityTwName;
				} else {
					cityname = city.city_name;
					mycitycts.get(i).city_name = cityname;
				}
			}
		} else { //其它语系是中文
			for (int i = 0; i < mycitycts.size(); i++) {
				CityBean city = getCity(mycitycts.get(i).city_id);
				cityname = city.city_name;
				if (!StringUtils.stringIsNull(cityname)) {
					mycitycts.get(i).city_name = cityname;
				}
			}
		}

		return mycitycts;
	}

	/**
	 * Returns the name of every my-city row whose city_hasLocated is not '1'. Rows with a NULL
	 * city_hasLocated are excluded as well, because NULL <> '1' is not true in SQL. No ORDER BY is
	 * given, so the order is the provider's.
	 */
	@Override
	synchronized public ArrayList<String> getMycityNamesExcetpLocation() {
		ArrayList<String> results = new ArrayList<String>();
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI),
					new String[] {"name"}, "city_id is not null and city_hasLocated <> '1' ",
					null,null);
			if (cs != null) {
				cs.moveToFirst();
				String ct;
				while (!cs.isAfterLast()) {
					int idx6 = cs.getColumnIndex("name");
					String name = cs.getString(idx6);
					ct = name;
					results.add(ct);
					cs.moveToNext();
				}

			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
		}
		return results;
	}

	/**
	 * Returns the city_id of the first row flagged as located, or an empty string when there is
	 * none or the query fails. createMyLocationCity treats that empty string as "no located city"
	 * and skips the cleanup of old data.
	 */
	@Override
	synchronized public String getMyCityIdLocationed() {
		String ct = "";
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI),
					new String[] {"city_id"}, "city_hasLocated = 1 ",
					null,null);
			if (cs != null) {
				if (cs.moveToFirst()) {
					int idx5 = cs.getColumnIndex("city_id");
					String city_id = cs.getString(idx5);
					ct = city_id;
				}
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
		}
		return ct;
	}

	/**
	 * Delegates to getCityWthInfoInner using the shared static context. Names stay as stored in
	 * the CITY data, without any language selection.
	 */
	@Override
	public synchronized CityWeatherInfoBean getCityWthInfo(String cityId) {
		return getCityWthInfoInner(mContext,cityId);
	}

	/**
	 * Returns null for an empty id. Otherwise it gathers every section for the city into one bean,
	 * each section in its own try, so a failing section leaves only that field unset. mCityName
	 * and mCityBean come from getCity, which gives null when the static context is unset, leaving
	 * both fields unset.
	 */
	private synchronized CityWeatherInfoBean getCityWthInfoInner(Context context,String cityId) {
		CityWeatherInfoBean cb = null;
		if (TextUtils.isEmpty(cityId)) {

		} else {
			cb = new CityWeatherInfoBean();

			try {
				cb.mExpBeans = getExp(cityId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cb.mHourWeathers = getCityHour(cityId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cb.mWarningBeans = getWarning(cityId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cb.mActualBean = getActual(cityId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			cb.mCityId = cityId;
			try {
				CityBean city = getCity(cityId);
				if(city!=null) {
					cb.mCityName = city.city_name;
					cb.mCityBean = city;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cb.mForecastBeans = getCityForecast(cityId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cb.mPmBean = getPm(cityId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cb.mPmFiveBeans = getPmFiveBeans(cityId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cb;
	}

	/**
	 * 获取数据库CITY库的城市名称，并根据当前系统语言显示
	 * @param context Context
	 * @param cityId String
	 * @return CityWeatherInfoBean
	 */
	@Override
	public synchronized CityWeatherInfoBean getCityWthInfoEx(Context context,String cityId) {
		// Takes the bean from getCityWthInfoInner, then replaces mCityName with the
		// language-selected name when getCityNameByLan returns one. A null bean from the inner
		// call is returned unchanged.
		CityWeatherInfoBean cb = getCityWthInfoInner(context,cityId);
		if (cb == null) {
		} else {
			String name = getCityNameByLan(context, cb.mCityBean);
			if (!StringUtils.stringIsNull(name)){
				cb.mCityName = name;
			}
		}
		return cb;
	}

	/**
	 * Picks the city name field for the current system language: city_ph for EN, city_extend1 for
	 * TW, city_name for any other language. If the chosen value is missing, the stored my-city
	 * name is used instead. Returns an empty string when city is null or the lookup throws.
	 */
	private String getCityNameByLan(Context context, CityBean city) {
		String cityname = "";
		try {
			if(null != city){
				SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
				if (lan == SystemUtils.SystemLanguage.EN) {
					cityname = city.city_ph;
				} else if (lan == SystemUtils.SystemLanguage.TW) {
					cityname = city.city_extend1;
				} else {
					cityname = city.city_name;
				}
				if (StringUtils.stringIsNull(cityname)) {
					MyCityBean mb = getMycity(city.city_id);
					if (mb != null) {
						cityname = mb.city_name;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityname;
	}

	/**
	 * A null bean or empty city_id gives null without touching the database. Otherwise it behaves
	 * like getCityWthInfo called with the bean's id.
	 */
	@Override
	public synchronized CityWeatherInfoBean getCityWthInfo(MyCityBean myCityBean) {
		CityWeatherInfoBean cb = null;
		if(myCityBean!=null && !TextUtils.isEmpty(myCityBean.city_id)) {
			String cityId = myCityBean.city_id;
			cb = getCityWthInfoInner(mContext,cityId);
		}

		return cb;
	}

	/**
	 * Bean-based form of getCityWthInfoEx. A null bean or an empty id gives null.
	 */
	@Override
	public synchronized CityWeatherInfoBean getCityWthInfoEx(Context context, MyCityBean myCityBean) {
		CityWeatherInfoBean cb = null;
		if(myCityBean!=null && !TextUtils.isEmpty(myCityBean.city_id)) {
			String cityId = myCityBean.city_id;
			cb = getCityWthInfoEx(context,cityId);
		}
		return cb;
	}

	/**
	 * 根据城市ID判断是否要进行定位城市处理
	 * @param cityid String
	 * @return long
	 */
	@Override
	synchronized public long createMyLocationCityEx(String cityid) {
		// Returns -1 when cityid is empty or is already the located city. Otherwise it returns the
		// result of the three-argument overload, which is 1 when a new location was handed on. The
		// name and English name come from the CITY data for the new id.
		long mylocationcity = -1;
		LogTool.getIns(mContext).d("location","located cityID:" + cityid);
		if (!TextUtils.isEmpty(cityid)) {
			MyCityBean ct = getMycityLocationed();
			String oldcityid = ""; //不管什么情况都要获取当前设定的定位城市
			if (!TextUtils.isEmpty(ct.city_id)) {
				oldcityid = ct.city_id;
			}

			// The real decision is whether the id differs from the current located city. Reporting
			// the same location again therefore causes no database writes.
			if (!TextUtils.isEmpty(cityid)&&!cityid.equals(oldcityid)) {//与原来的定位城市不同
				CityBean located = getCity(cityid); //修改定位城市
				mylocationcity = createMyLocationCityEx(cityid,located.city_name,located.city_ph);
			}
		}
		return mylocationcity;
	}

	/**
	 * 添加自动定位城市
	 * @param cityid String
	 * @param cityName String
	 * @param ph String
	 * @return long
	 */
	synchronized public long createMyLocationCityEx(String cityid, String cityName, String ph) {
		// Needs both id and name to be non-empty, otherwise it returns -1. It starts from the
		// currently located row's bean and overwrites id, name, English name, the located flag
		// '1', an empty update time and sort '0'. The remaining fields of that bean, such as
		// city_is_default and the picture paths, carry over into any row createMyLocationCity
		// inserts.
		long mylocationcity = -1;
		if (!TextUtils.isEmpty(cityid) && !TextUtils.isEmpty(cityName)) {
			MyCityBean ct = getMycityLocationed();
			String oldcityid = ""; //不管什么情况都要获取当前设定的定位城市
			if (!TextUtils.isEmpty(ct.city_id)) {
				oldcityid = ct.city_id;
			}

			if (!TextUtils.isEmpty(cityid)&&!cityid.equals(oldcityid)) {//与原来的定位城市不同
				ct.city_id = cityid;
				ct.city_name = cityName;
				// The located flag '1' makes getMycitys list this city first, and sort '0' gives
				// it the lowest city_sort value among the rows.
				ct.city_hasLocated = "1";
				ct.city_udpate_time = "";
				ct.city_sort = "0";
				ct.city_ph = ph;

				// This returns 1 even when createMyLocationCity only updated an existing row and
				// itself returned -1.
				createMyLocationCity(ct);
				mylocationcity = 1;
			} else {
				mylocationcity = 0;
			}
		}
		return mylocationcity;
	}

	/**
	 * 更新我的城市,定位城市只有一个
	 * 逻辑：
	 * 1.设置定位城市
	 * 2.删除之前定位城市的天气数据
	 * 3.清除所有城市的默认与定位状态，新定位城市未添加则插入，已添加则直接设置为默认与定位
	 * @param ct MyCityBean
	 * @return long
	 */
	@Override
	synchronized public long createMyLocationCity(MyCityBean ct) {
		// Returns -1 for a null bean, an empty id, or a city that already had a my-city row,
		// because that path only updates flags. Returns 0 when the id equals the current located
		// city. Otherwise it returns the new row id parsed from the insert URI.
		long mylocationcity = -1;
		if (ct != null && !TextUtils.isEmpty(ct.city_id)) {
			String oldcityid = getMyCityIdLocationed(); //不管什么情况都要获取当前设定的定位城市
			if (StringUtils.stringIsEqual(ct.city_id, oldcityid)) {
				//与原来的定位城市相同,不操作
				mylocationcity = 0;
			} else {//原来的定位城市被修改了,删除原来的天气数据
				if(!TextUtils.isEmpty(oldcityid)) {
					// The old located row is deleted only if it still carries the located flag.
					// Its ACTUAL, FORECAST and WARNING rows go with it, while its PM, EXP, hourly
					// and PM_FIVE rows stay in place.
					mContentResolver.delete(Uri.parse(MYCITY_URI), "city_hasLocated = ?  and city_id = ? ", new String[]{"1",oldcityid});
					LogTool.getIns(mContext).d("location","createMyLocationCity: already have delete cityID:" + oldcityid);
					try{
						mContentResolver.delete(Uri.parse(ACTUAL_URI), "city_id = ? ", new String[]{oldcityid});
						mContentResolver.delete(Uri.parse(FORECAST_URI), "city_id = ? ", new String[]{oldcityid});
						mContentResolver.delete(Uri.parse(WARNING_URI), "city_id = ? ", new String[]{oldcityid});
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				// Clears the default and located flags on every row before the new city is marked,
				// so only the row written below can end up flagged. In the insert branch, those
				// flags are whatever ct holds.
				ContentValues content = new ContentValues();
				content.put("city_is_default", "0");
				content.put("city_hasLocated", "0");
				mContentResolver.update(Uri.parse(MYCITY_URI), content, "city_id is not null ",
						null);

				// getMycity returns a bean with unset fields when no row exists. That is what lets
				// the comparison below detect a city that is not yet in the list.
				MyCityBean mycit = getMycity(ct.city_id);

				if (!StringUtils.stringIsEqual(mycit.city_id, ct.city_id)) {//如果定位的城市不在自选城市中，添加,反之，直接修改
					LogTool.getIns(mContext).d("location", "createMyLocationCity: " + ct.city_id + " name:" + ct.city_name + " cityupdatetime: " + ct.city_udpate_time);
					ContentValues cv = new ContentValues();
					final String id = ct.city_id;
					cv.put("city_id", id);
					// 名称
					cv.put("name", ct.city_name);
					// 城市编号
					cv.put("city_no", ct.city_no);
					//英文版城市名称
					cv.put("city_ph",ct.city_ph);
					//城市图片path
					cv.put("pic_path", ct.city_pic_path);
					//城市图片url
					cv.put("pic_url", ct.city_pic_url);
					cv.put("city_ab", ct.city_ab);
					cv.put("city_weather_pic_path", ct.city_weather_pic_path);
					cv.put("city_weather_pic_url", ct.city_weather_pic_url);
					cv.put("city_is_default", ct.city_is_default);
					cv.put("city_udpate_time", ct.city_udpate_time);
					cv.put("city_hasLocated", ct.city_hasLocated);
					cv.put("city_old_id", "");
					cv.put("city_life_update_time", ct.city_life_update_time);
					cv.put("city_local_udpate_time", ct.city_local_udpate_time);
					cv.put("city_data_from", ct.city_data_from);
					cv.put("city_sort", ct.city_sort);
					cv.put("extend8", ct.city_extend8);
					// The URI returned by the provider ends in the new row id, and its last path
					// segment becomes the return value.
					Uri uri = mContentResolver.insert(Uri.parse(MYCITY_URI), cv);
					if (uri != null) {
						String idStr = uri.getLastPathSegment();
						mylocationcity = Integer.parseInt(idStr);
					}
				} else {
					ContentValues setLocContent = new ContentValues();
					// The existing row keeps its name, sort and other columns; only the default
					// and located flags are set. Values in ct, such as city_sort, are not applied
					// on this path.
					String default_value = "1";
					String location_value = "1";

					setLocContent.put("city_is_default", default_value);
					setLocContent.put("city_hasLocated", location_value);

					mContentResolver.update(Uri.parse(MYCITY_URI), setLocContent, "city_id = ? ",
							new String[] { mycit.city_id });
				}
			}
		}

		return mylocationcity;
	}

	/**
	 * Inserts a my-city row for the id, with the two flags stored as '1' or '0'. It copies name,
	 * number, English name and abbreviation from the CITY data when getCity returns a bean.
	 * Returns the new row id, or -1 for an empty id or a failed insert. Repeated calls add another
	 * row each time, and deleteMyCityByCityId counts such duplicates.
	 */
	synchronized public long createMyCity(String cityId, boolean isDefaultCity,
			boolean isLocation) {
		long result = -1;
		if (!TextUtils.isEmpty(cityId)) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("city_id", cityId);
				cv.put("city_is_default", isDefaultCity ? "1" : "0");
				cv.put("city_hasLocated", isLocation ? "1" : "0");

				CityBean city = getCity(cityId);
				if (city != null) {
					cv.put("name", city.city_name);
					cv.put("city_no", city.city_no);
					cv.put("city_ph", city.city_ph);
					cv.put("city_ab", city.city_ab);
					cv.put("city_old_id", "");
				}

				Uri uri = mContentResolver.insert(Uri.parse(MYCITY_URI), cv);
				if (uri != null) {
					String idStr = uri.getLastPathSegment();
					result = Long.parseLong(idStr);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				try{
					LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Inserts the bean's fields as one my-city row, always with an empty city_old_id. Returns the
	 * row id, or -1 for a null bean, an empty id or a failed insert. updateMyCitys calls it once
	 * per bean after clearing the table.
	 */
	@Override
	synchronized public long createMyCity(MyCityBean ct) {
		long result = -1;
		if (ct != null && !TextUtils.isEmpty(ct.city_id)) {
			Cursor cs = null;
			try {
				ContentValues cv = new ContentValues();
				String id = ct.city_id;
				cv.put("city_id", id);
				// 名称
				cv.put("name", ct.city_name);
				// 城市编号
				cv.put("city_no", ct.city_no);
				//英文版城市名称
				cv.put("city_ph",ct.city_ph);
				//城市图片path
				cv.put("pic_path", ct.city_pic_path);
				//城市图片url
				cv.put("pic_url", ct.city_pic_url);
				cv.put("city_ab", ct.city_ab);
				cv.put("city_weather_pic_path", ct.city_weather_pic_path);
				cv.put("city_weather_pic_url", ct.city_weather_pic_url);
				cv.put("city_is_default", ct.city_is_default);
				cv.put("city_udpate_time", ct.city_udpate_time);
				cv.put("city_hasLocated", ct.city_hasLocated);
				cv.put("city_old_id", "");
				cv.put("city_life_update_time", ct.city_life_update_time);
				cv.put("city_local_udpate_time", ct.city_local_udpate_time);
				cv.put("city_data_from", ct.city_data_from);
				cv.put("city_sort", ct.city_sort);
				cv.put("extend8", ct.city_extend8);

				Uri uri = mContentResolver.insert(Uri.parse(MYCITY_URI), cv);
				if (uri != null) {
					String idStr = uri.getLastPathSegment();
					result = Long.parseLong(idStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				try{
					LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
				}catch (Exception e){
					e.printStackTrace();
				}
			} finally {
				if (cs != null) {
					cs.close();
					cs = null;
				}
			}
		}
		return result;
	}

	/**
	 * 删除城市信息，如果存在多条相同城市ID的我的城市，则不删除天气
	 * @param cityId
	 * @return int
	 */
	@Override
	synchronized public int deleteMyCityByCityId(String cityId) {
		int result = -1;
		// needdel starts as true. If the count query fails, the weather rows are still deleted
		// after the my-city delete.
		boolean needdel = true;
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI), null, "city_id = ? ",
					new String[] { cityId }, null);
			if (cs != null) {
				// Counting first matters because the delete below removes every row with this id
				// at once. With a count of two, the weather tables are kept. Hourly and PM_FIVE
				// rows are not deleted here in either case.
				if(cs.getCount()>1){
					needdel = false;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (cs != null)
				cs.close();
		}

		result = mContentResolver.delete(Uri.parse(MYCITY_URI), "city_id = ? ",
				new String[] { cityId });

		//如果删除了我的城市，同时确认了只存在一条该城市的城市ID的mycity ，则删除天气
		if(result>-1 && needdel){
			mContentResolver.delete(Uri.parse(PM_URI),
					"city_id = ? ", new String[] { cityId });

			mContentResolver.delete(Uri.parse(ACTUAL_URI),
					"city_id = ? ", new String[] { cityId });

			mContentResolver.delete(Uri.parse(FORECAST_URI),
					"city_id = ? ", new String[] { cityId });

			mContentResolver.delete(Uri.parse(WARNING_URI),
					"city_id = ? ", new String[] { cityId });

			mContentResolver.delete(Uri.parse(EXP_URI),
					"city_id = ? ", new String[] { cityId });
		}

		return result;
	}

	/**
	 * Writes city_udpate_time on all rows with this id and returns the number of rows changed.
	 * Like the two methods below, it is not synchronized.
	 */
	@Override
	public int updateMyCityTime(String cityid, String time) {
		ContentValues cv = new ContentValues();
		cv.put("city_udpate_time", time);
		return mContentResolver.update(Uri.parse(MYCITY_URI), cv,
				"city_id = ? ", new String[] { cityid });
	}

	/**
	 * Writes city_local_udpate_time on all rows with this id and returns the number of rows
	 * changed. getMycity reads the value back.
	 */
	@Override
	public int updateMyCityLocalTime(String cityid, String time) {
		ContentValues cv = new ContentValues();
		cv.put("city_local_udpate_time", time);
		return mContentResolver.update(Uri.parse(MYCITY_URI), cv,
				"city_id = ? ", new String[] { cityid });
	}

	/**
	 * Writes city_life_update_time on all rows with this id and returns the number of rows
	 * changed.
	 */
	@Override
	public int updateMyCityIndexTime(String cityid, String time) {
		ContentValues cv = new ContentValues();
		cv.put("city_life_update_time", time);
		return mContentResolver.update(Uri.parse(MYCITY_URI), cv,
				"city_id = ? ", new String[] { cityid });
	}

	/**
	 * With a non-empty id, builds a bean from the arguments with sort '0' and passes it to
	 * createMyLocationCity. That branch returns 0 whatever createMyLocationCity returns.
	 */
	synchronized public int updateMyCityLocal(String cityid, String cityName, String ifdefault, String local) {
		int result = 0;
		if (!TextUtils.isEmpty(cityid)) {
			MyCityBean mb = new MyCityBean();
			mb.city_id = cityid;
			mb.city_name = cityName;
			mb.city_is_default = ifdefault;
			mb.city_hasLocated = local;
			mb.city_sort = "0";
			createMyLocationCity(mb);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("city_is_default", ifdefault);
			cv.put("city_hasLocated", local);
			result = mContentResolver.update(Uri.parse(MYCITY_URI), cv,
					"city_id = ? ", new String[] { cityid });
		}
		return result;
	}

	/**
	 * Clears the default flag on all rows, then sets city_is_default to ifDefault on rows matching
	 * both the id and the located flag, where an empty ifLocation counts as '0'. Example:
	 * ifDefault '1', id X and ifLocation null set the default only if X's row has city_hasLocated
	 * '0'; if nothing matches, no row keeps a default. Returns the count of rows set, or -1 for an
	 * empty id.
	 */
	@Override
	synchronized public int updateMycityDefault(String ifDefault, String city_id, String ifLocation) {
		int result = -1;
		if (city_id != null && !TextUtils.isEmpty(city_id)) {
			String location = TextUtils.isEmpty(ifLocation) ? "0" : ifLocation;
			ContentValues clearDefault = new ContentValues();
			clearDefault.put("city_is_default", "0");
			ContentValues setDefault = new ContentValues();
			setDefault.put("city_is_default", ifDefault);
			mContentResolver.update(Uri.parse(MYCITY_URI), clearDefault,
					"city_id is not null ", null);
			result = mContentResolver.update(Uri.parse(MYCITY_URI), setDefault,
					"city_id = ?  and city_hasLocated = ? ", new String[] { city_id, location });
		}
		return result;
	}

	/**
	 * Replaces the whole my-city table: it deletes every row with a non-null id, then inserts each
	 * bean in list order. The result starts at -1 and adds each createMyCity result, so inserts
	 * with ids 5 and 6 give -1 + 5 + 6 = 10, and a failed insert adds -1. A null list throws after
	 * the delete has already run.
	 */
	@Override
	synchronized public int updateMyCitys(List<MyCityBean> myCityBeans) {
		int result = -1;
		mContentResolver.delete(Uri.parse(MYCITY_URI), "city_id is not null", null);
		for (MyCityBean bean : myCityBeans) {
			result = (int) (result + createMyCity(bean));
		}
		return result;
	}

	/**
	 * Makes this city the default only if no row currently has city_is_default 1. It does not
	 * write city_hasLocated itself. Returns the number of rows updated, or -1 when a default
	 * already existed or the id is empty.
	 */
	@Override
	synchronized public int updateMycityLoc(String city_id, String ifLocation) {
		int result = -1;
		if (city_id != null && !TextUtils.isEmpty(city_id)) {
			String location = TextUtils.isEmpty(ifLocation) ? "0" : ifLocation;
			boolean hasDefault = false;
			// Only one located city is kept: other located rows are deleted outright rather than
			// unflagged, unlike createMyLocationCity, which clears the flags first.
			if ("1".equals(location)) {
				// 只保留一个定位城市
				mContentResolver.delete(Uri.parse(MYCITY_URI),
						"city_hasLocated = 1 and city_id <> ?", new String[] { city_id });
			}
			Cursor cs = null;
			try {
				cs = mContentResolver.query(Uri.parse(MYCITY_URI), null,
						"city_is_default = 1 ", null, null);
				if (cs != null && cs.getCount() > 0) {
					hasDefault = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null)
					cs.close();
			}
			if (!hasDefault) {
				ContentValues cv = new ContentValues();
				cv.put("city_is_default", "1");
				result = mContentResolver.update(Uri.parse(MYCITY_URI), cv,
						"city_id = ? ", new String[] { city_id });
			}
		}
		return result;
	}

	/**
	 * Inserts one EXP row, mapped column by column from the bean, and returns its id, or -1 when
	 * the provider returns no URI. No delete happens here, so createWth clears the city's rows
	 * before calling this in a loop.
	 */
	@Override
	synchronized public long createExp(ExpBean eb) {
		long result = -1;
		ContentValues cv = new ContentValues();
		cv.put("city_id", eb.city_id);
		cv.put("exp_type", eb.exp_type);

		cv.put("exp_linkUrl", eb.exp_linkUrl);

		cv.put("exp_linkType", eb.exp_linkType);

		cv.put("exp_no", eb.exp_no);
		cv.put("exp_bigIcon", eb.exp_bigIcon);

		cv.put("extend6", eb.exp_extend6);
		cv.put("extend7", eb.exp_extend7);
		cv.put("extend8", eb.exp_extend8);
		cv.put("extend9", eb.exp_extend9);

		cv.put("color", eb.exp_color);
		cv.put("level", eb.exp_level);
		cv.put("name", eb.exp_name);
		cv.put("note", eb.exp_note);
		cv.put("pic_url", eb.exp_pic_url);
		cv.put("support", eb.exp_support);
		cv.put("time", eb.exp_time);

		Uri uri = mContentResolver.insert(Uri.parse(EXP_URI), cv);
		if (uri != null) {
			String idStr = uri.getLastPathSegment();
			result = Long.parseLong(idStr);
		}
		return result;
	}

	/**
	 * Keeps a single ACTUAL row per city: all of the city's rows are deleted and the new one
	 * inserted. display is left out of the insert when it is empty. extend7 is written, but
	 * getActual does not read it back.
	 */
	@Override
	synchronized public long createActual(ActualBean eb) {
		long result = -1;
		ContentValues cv = new ContentValues();
		cv.put("city_id", eb.actual_city_id);
		cv.put("lowTemp", eb.actual_lowTemp);

		cv.put("highTemp", eb.actual_highTemp);

		cv.put("pressure", eb.actual_pressure);
		cv.put("radarSwitch", eb.actual_radarSwitch);

		cv.put("extend5", eb.actual_extend5);
		cv.put("extend6", eb.actual_extend6);
		cv.put("extend7", eb.actual_extend7);

		cv.put("date", eb.actual_date);
		if (!TextUtils.isEmpty(eb.actual_display)) {
			cv.put("display", eb.actual_display);
		}
		cv.put("fell_temp", eb.actual_fell_temp);
		cv.put("humidity", eb.actual_humidity);
		cv.put("lunar_calendar", eb.actual_lunar_calendar);
		cv.put("temp_curr", eb.actual_temp_curr);
		cv.put("wind_visible", eb.actual_vis);
		cv.put("weather_type", eb.actual_weather_type);
		cv.put("week", eb.actual_week);
		cv.put("wind_degree", eb.actual_wind_degree);
		cv.put("wind_power", eb.actual_wind_power);
		cv.put("wind_vane", eb.actual_wind_vane);

		// The delete runs before the insert. If the insert fails, the city is left with no ACTUAL
		// row until the next write.
		mContentResolver.delete(Uri.parse(ACTUAL_URI),
				"city_id = ?", new String[] { eb.actual_city_id });
		Uri uri = mContentResolver.insert(Uri.parse(ACTUAL_URI), cv);
		if (uri != null) {
			String idStr = uri.getLastPathSegment();
			result = Long.parseLong(idStr);
		}
		return result;
	}

	/**
	 * Updates the city's PM row when one exists, otherwise inserts it. The optional pollutant,
	 * description, suggestion and note fields are put only when non-empty, so an update with an
	 * empty value keeps the stored one. Returns the updated row count or the new row id. It
	 * returns 0 when the lookup query throws and -1 when the update or insert step fails.
	 */
	@Override
	synchronized public long createPm(PmBean pb) {
		long result = 0;
		ContentValues cv = new ContentValues();
		cv.put("pm10", pb.pm_10);
		cv.put("pm2", pb.pm_2);

		cv.put("quality", pb.pm_aqi);
		cv.put("city_id", pb.pm_city_id);
		if (!TextUtils.isEmpty(pb.pm_co)) {
			cv.put("co", pb.pm_co);
		}
		if(!TextUtils.isEmpty(pb.pm_desc)) {
			cv.put("pm_desc", pb.pm_desc);
		}
		if(!TextUtils.isEmpty(pb.pm_suggest)) {
			cv.put("pm_suggest", pb.pm_suggest);
		}
		cv.put("pm_linkUrl", pb.pm_linkUrl);

		cv.put("extend4", pb.pm_extend4);
		cv.put("extend5", pb.pm_extend5);

		cv.put("guard", pb.pm_guard);
		cv.put("lever", pb.pm_lv);

		if(!TextUtils.isEmpty(pb.pm_no2)) {
			cv.put("no2", pb.pm_no2);
		}
		if(!TextUtils.isEmpty(pb.pm_note)) {
			cv.put("note", pb.pm_note);
		}
		if(!TextUtils.isEmpty(pb.pm_o3)) {
			cv.put("o3", pb.pm_o3);
		}
		if(!TextUtils.isEmpty(pb.pm_so2)) {
			cv.put("so2", pb.pm_so2);
		}
		cv.put("time", pb.pm_time);

		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(Uri.parse(PM_URI),null,"city_id = ?",
					new String[]{pb.pm_city_id},null);
			// After this assignment, any exception in the update or insert leaves -1 as the return
			// value. A throw from the query just above leaves the initial 0.
			result = -1;
			if(null!= cursor && cursor.getCount()>0){
				result = mContentResolver.update(Uri.parse(PM_URI), cv, "city_id = ?",new String[]{pb.pm_city_id});
			}else{
				Uri uri = mContentResolver.insert(Uri.parse(PM_URI), cv);
				String idStr = uri.getLastPathSegment();
				result = Long.parseLong(idStr);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if(null != cursor){
				try{
					cursor.close();
					cursor = null;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Replaces the forecast for one city and day: rows with the same city_id and time are deleted
	 * before the insert, so writing the same day twice leaves one row. With an empty city_id
	 * nothing is deleted and the row is inserted as it is.
	 */
	@Override
	synchronized public long createForecast(ForecastBean eb) {
		long result = -1;
		ContentValues cv = new ContentValues();
		cv.put("city_id", eb.forecast_city_id);
		cv.put("festival", eb.forecast_festival);

		cv.put("sunrise", eb.forecast_sunrise);

		cv.put("sunset", eb.forecast_sunset);
		cv.put("extend4", eb.forecast_extend4);

		cv.put("extend5", eb.forecast_extend5);
		cv.put("fell_temp", eb.forecast_fell_temp);
		cv.put("humidity", eb.forecast_humidity);
		cv.put("lunar_calendar", eb.forecast_lunar_calendar);
		cv.put("temp_high", eb.forecast_temp_high);

		cv.put("temp_low", eb.forecast_temp_low);

		cv.put("time", eb.forecast_time);
		cv.put("wind_visible", eb.forecast_vis);
		cv.put("week", eb.forecast_week);
		cv.put("wind_degree", eb.forecast_wind_degree);
		cv.put("wind_power", eb.forecast_wind_power);

		cv.put("wind_vane", eb.forecast_wind_vane);

		if (!TextUtils.isEmpty(eb.forecast_city_id)) {
			mContentResolver.delete(Uri.parse(FORECAST_URI),
					"city_id = ? and time = ?", new String[] {
							eb.forecast_city_id, eb.forecast_time });
		}
		Uri uri = mContentResolver.insert(Uri.parse(FORECAST_URI), cv);
		if (uri != null) {
			String idStr = uri.getLastPathSegment();
			result = Long.parseLong(idStr);
		}
		return result;
	}

	/**
	 * Deletes any existing warning with the same warning_id across all cities, then inserts the
	 * new one. A warning with an empty id is inserted without that cleanup. Returns the new row
	 * id, or -1.
	 */
	@Override
	synchronized public long createWarning(WarningBean eb) {
		long result = -1;
		ContentValues cv = new ContentValues();
		cv.put("city_id", eb.warning_city_id);
		cv.put("warning_id", eb.warning_id);

		cv.put("warning_servertime", eb.warning_servertime);

		cv.put("extend3", eb.warning_extend3);
		cv.put("extend4", eb.warning_extend4);

		cv.put("depart", eb.warning_depart);
		cv.put("detail", eb.warning_detail);

		cv.put("guide", eb.warning_guide);
		cv.put("level", eb.warning_level);
		cv.put("read", eb.warning_read);

		cv.put("stand", eb.warning_stand);
		cv.put("time", eb.warning_time);
		cv.put("title", eb.warning_title);
		cv.put("type", eb.warning_type);

		if (!TextUtils.isEmpty(eb.warning_id)) {
			mContentResolver.delete(Uri.parse(WARNING_URI),
					"city_id is not null and warning_id = ?",
					new String[] { eb.warning_id });
		}
		Uri uri = mContentResolver.insert(Uri.parse(WARNING_URI), cv);
		if (uri != null) {
			String idStr = uri.getLastPathSegment();
			result = Long.parseLong(idStr);
		}
		return result;
	}

	/**
	 * Sets the read column for every warning of the city, using "1" when StringUtils.stringIsNull
	 * reports the state as missing. Returns the number of rows updated, or 0 when cityId is
	 * missing.
	 */
	@Override
	synchronized public int updateWarningState(String cityId, String state) {
		int result = 0;
		if (!StringUtils.stringIsNull(cityId)) {
			String wstate = "1";
			if (!StringUtils.stringIsNull(state)) {
				wstate = state;
			}

			ContentValues cv = new ContentValues();
			cv.put("read", wstate);

			result = mContentResolver.update(Uri.parse(WARNING_URI), cv, "city_id = ? ",
					new String[] {cityId});
		}
		return result;
	}

	/**
	 * Same as updateWarningState, but with a null selection, so every warning row in the table
	 * gets the new read value.
	 */
	@Override
	synchronized public int updateAllWarningState(String state) {

		String wstate = "1";
		if (!StringUtils.stringIsNull(state)) {
			wstate = state;
		}

		ContentValues cv = new ContentValues();
		cv.put("read", wstate);

		return mContentResolver.update(Uri.parse(WARNING_URI), cv, null, null);
	}

	/**
	 * Removes every warning row of the city and returns how many were deleted.
	 */
	@Override
	synchronized public int deleteWarningByCityId(String cityId) {
		return mContentResolver.delete(Uri.parse(WARNING_URI), "city_id = ? ",
				new String[] { cityId });
	}

	@Override
	synchronized public int deleteForecastByCityId(String cityId) {
		return mContentResolver.delete(Uri.parse(FORECAST_URI),
				"city_id = ? ", new String[] { cityId });
	}

	@Override
	synchronized public int deleteExpByCityId(String cityId) {
		return mContentResolver.delete(Uri.parse(EXP_URI), "city_id = ? ",
				new String[] { cityId });
	}

	/**
	 * Returns null for an empty id. Otherwise it always returns a bean: filled from the first row
	 * when one exists, left with default fields when none does. createMyLocationCity compares the
	 * returned city_id with the requested one to tell these cases apart. Unlike getMycitys, it
	 * also reads the local and life update times, city_data_from, city_sort and extend8.
	 */
	public synchronized MyCityBean getMycity(final String cityId) {
    	MyCityBean ct = null;
		if (!TextUtils.isEmpty(cityId)) {
	    	ct = new MyCityBean();
	    	Cursor cs = null;
	        try {  
	        	cs = mContentResolver.query(Uri.parse(MYCITY_URI), null,
						"city_id = ? ",
						new String[] { cityId }, "city_udpate_time");
	        	if (cs!=null&&cs.moveToFirst()) {
		        	int idx0 = cs.getColumnIndex("city_ab");
		        	String city_ab = cs.getString(idx0);
	        		ct.city_ab = city_ab;
	        		
		        	int idx2 = cs.getColumnIndex("city_is_default");
		        	String city_is_default = cs.getString(idx2);
	        		ct.city_is_default = city_is_default;
		        	
		        	int idx3 = cs.getColumnIndex("city_udpate_time");
		        	String city_udpate_time = cs.getString(idx3);
	        		ct.city_udpate_time = city_udpate_time;
		        	
		        	int idx4 = cs.getColumnIndex("city_hasLocated");
		        	String city_hasLocated = cs.getString(idx4);
	        		ct.city_hasLocated = city_hasLocated;

					int idx444 = cs.getColumnIndex("city_local_udpate_time");
					String city_local_udpate_time = cs.getString(idx444);
					ct.city_local_udpate_time = city_local_udpate_time;

					int idx5 = cs.getColumnIndex("city_life_update_time");
					String city_life_update_time = cs.getString(idx5);
					ct.city_life_update_time = city_life_update_time;

					int idx11 = cs.getColumnIndex("city_data_from");
					String city_data_from = cs.getString(idx11);
					ct.city_data_from = city_data_from;

					int idx12 = cs.getColumnIndex("city_sort");
					String city_sort = cs.getString(idx12);
					ct.city_sort = city_sort;

					int idx001 = cs.getColumnIndex("extend8");
					String extend8 = cs.getString(idx001);
					ct.city_extend8 = extend8;
		        	
		        	int idx5_ = cs.getColumnIndex("city_id");
		        	String city_id = cs.getString(idx5_);
	        		ct.city_id = city_id;
		        	
		        	int idx6 = cs.getColumnIndex("name");
		        	String name = cs.getString(idx6);
	        		ct.city_name = name;
		        	
		        	int idx7 = cs.getColumnIndex("city_no");
		        	String city_no = cs.getString(idx7);
	        		ct.city_no = city_no;
		        	
		        	int idx8 = cs.getColumnIndex("city_ph");
		        	String city_ph = cs.getString(idx8);
	        		ct.city_ph = city_ph;
		        	
		        	int idx9 = cs.getColumnIndex("pic_path");
		        	String city_pic_path = cs.getString(idx9);
	        		ct.city_pic_path = city_pic_path;
	        		
		        	int idx10 = cs.getColumnIndex("pic_url");
		        	String city_pic_url = cs.getString(idx10);
	        		ct.city_pic_url = city_pic_url;
	        		
		        	int idx13 = cs.getColumnIndex("city_url");
		        	String city_url = cs.getString(idx13);
	        		ct.city_url = city_url;
	        		
		        	int idx14 = cs.getColumnIndex("city_weather_pic_path");
		        	String city_weather_pic_path = cs.getString(idx14);
	        		ct.city_weather_pic_path = city_weather_pic_path;
	        		
		        	int idx15 = cs.getColumnIndex("city_weather_pic_url");
		        	String city_weather_pic_url = cs.getString(idx15);
	        		ct.city_weather_pic_url = city_weather_pic_url;
	        	}
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        } catch (Error error) {
				error.printStackTrace();
	        } finally {
	        	if(cs!=null)
	        		cs.close();
	        }
        }
		return ct;
	}

	/**
	 * Loads the stored row, then overrides city_name with the language-selected CITY name when one
	 * is found. For a city missing from the CITY data, the stored name stays.
	 */
	@Override
	public synchronized MyCityBean getMycity(Context context, final String cityId) {
		MyCityBean city = getMycity(cityId);
		CityBean cityBean = getCity(cityId);
		String name = getCityNameByLan(context, cityBean);
		if (!StringUtils.stringIsNull(name)){
			city.city_name = name;
		}
		return city;
	}

	/**
	 * Always returns a non-null bean, filled from the first row with city_hasLocated '1' or left
	 * empty when there is none. Callers therefore test city_id for emptiness rather than the bean
	 * for null. Failures are logged through LogTool with cause text from SystemUtils.
	 */
	public synchronized MyCityBean getMycityLocationed() {
    	MyCityBean ct = new MyCityBean();
    	Cursor cs = null;
        try {  
        	cs = mContentResolver.query(Uri.parse(MYCITY_URI), null,
					"city_hasLocated = '1' ",
					null,null);
        	if (cs!=null&&cs.moveToFirst()) {
	        	int idx0 = cs.getColumnIndex("city_ab");
	        	String city_ab = cs.getString(idx0);
        		ct.city_ab = city_ab;
        		
	        	int idx2 = cs.getColumnIndex("city_is_default");
	        	String city_is_default = cs.getString(idx2);
        		ct.city_is_default = city_is_default;
	        	
	        	int idx3 = cs.getColumnIndex("city_udpate_time");
	        	String city_udpate_time = cs.getString(idx3);
        		ct.city_udpate_time = city_udpate_time;
	        	
	        	int idx4 = cs.getColumnIndex("city_hasLocated");
	        	String city_hasLocated = cs.getString(idx4);
        		ct.city_hasLocated = city_hasLocated;

				int idx444 = cs.getColumnIndex("city_local_udpate_time");
				String city_local_udpate_time = cs.getString(idx444);
				ct.city_local_udpate_time = city_local_udpate_time;

				int idx5 = cs.getColumnIndex("city_life_update_time");
				String city_life_update_time = cs.getString(idx5);
				ct.city_life_update_time = city_life_update_time;

				int idx11 = cs.getColumnIndex("city_data_from");
				String city_data_from = cs.getString(idx11);
				ct.city_data_from = city_data_from;

				int idx12 = cs.getColumnIndex("city_sort");
				String city_sort = cs.getString(idx12);
				ct.city_sort = city_sort;

				int idx001 = cs.getColumnIndex("extend8");
				String extend8 = cs.getString(idx001);
				ct.city_extend8 = extend8;

				int idx5_ = cs.getColumnIndex("city_id");
	        	String city_id = cs.getString(idx5_);
        		ct.city_id = city_id;
	        	
	        	int idx6 = cs.getColumnIndex("name");
	        	String name = cs.getString(idx6);
        		ct.city_name = name;
	        	
	        	int idx7 = cs.getColumnIndex("city_no");
	        	String city_no = cs.getString(idx7);
        		ct.city_no = city_no;
	        	
	        	int idx8 = cs.getColumnIndex("city_ph");
	        	String city_ph = cs.getString(idx8);
        		ct.city_ph = city_ph;
	        	
	        	int idx9 = cs.getColumnIndex("pic_path");
	        	String city_pic_path = cs.getString(idx9);
        		ct.city_pic_path = city_pic_path;
        		
	        	int idx10 = cs.getColumnIndex("pic_url");
	        	String city_pic_url = cs.getString(idx10);
        		ct.city_pic_url = city_pic_url;
        		
	        	int idx13 = cs.getColumnIndex("city_url");
	        	String city_url = cs.getString(idx13);
        		ct.city_url = city_url;
        		
	        	int idx14 = cs.getColumnIndex("city_weather_pic_path");
	        	String city_weather_pic_path = cs.getString(idx14);
        		ct.city_weather_pic_path = city_weather_pic_path;
        		
	        	int idx15 = cs.getColumnIndex("city_weather_pic_url");
	        	String city_weather_pic_url = cs.getString(idx15);
        		ct.city_weather_pic_url = city_weather_pic_url;
        	}
        } catch (Exception e) {  
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + SystemUtils.getExceptionCause(e));
			}catch (Exception ex){
				ex.printStackTrace();
			}
            e.printStackTrace();
        } catch (Error error) {
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + SystemUtils.getErrorCause(error));
			}catch (Exception e){
				e.printStackTrace();
			}
        } finally {
        	if(cs!=null)
        		cs.close();
        }
		return ct;
	}
	
	/**
	 * Returns set_value from the first SETTING row of this type, or null for an empty type, a
	 * missing row or any failure.
	 */
	@Override
	public synchronized String getSetValue(String type) {
		String result = null;
		Cursor cs = null;
		if (!TextUtils.isEmpty(type)) {
			try {
				cs = mContentResolver.query(Uri.parse(SET_URI), null,
						" set_type = ? and set_type is not null ", new String[] { type }, null);
				if (cs != null && cs.moveToFirst()) {
					int idx = cs.getColumnIndex("set_value");
					String value = cs.getString(idx);
					result = value;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try{
					LogTool.getIns(mContext).d("zy"," getSetValue e.getMessage() = " + SystemUtils.getExceptionCause(e));
				}catch (Exception ex){
					ex.printStackTrace();
				}
			} catch (Error error) {
				error.printStackTrace();
				try{
					LogTool.getIns(mContext).d("zy"," getSetValue e.getMessage() = " + SystemUtils.getErrorCause(error));
				}catch (Exception e){
					e.printStackTrace();
				}
			} finally {
				if (cs != null)
					cs.close();
			}
		}
		return result;
	}

	/**
	 * Returns a filled SetBean when the key exists and null when it does not; an Error also gives
	 * null. An Exception instead falls through to the final return and gives the empty SetBean
	 * created at the start. The finally block closes the cursor on every path, including the early
	 * returns.
	 */
	@Override
	public synchronized SetBean getSet(String key) {
		SetBean s = new SetBean();
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(SET_URI), null,
					" set_type = ? and set_type is not null ",
					new String[] { key }, null);
			if (cs != null && cs.moveToFirst()) {
				s.type = key;
				s.value = cs.getString(cs.getColumnIndex("set_value"));
				s.note = cs.getString(cs.getColumnIndex("set_note"));
				s.extend1 = cs.getString(cs.getColumnIndex("extend1"));
				s.extend2 = cs.getString(cs.getColumnIndex("extend2"));
				s.extend3 = cs.getString(cs.getColumnIndex("extend3"));
				s.extend4 = cs.getString(cs.getColumnIndex("extend4"));
				s.extend5 = cs.getString(cs.getColumnIndex("extend5"));
				return s;
			}
			// 没有该设置项
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
			}catch (Exception e){
				e.printStackTrace();
			}
			return null;
		} finally {
			if (cs != null)
				cs.close();
		}
		return s;
	}

	/**
	 * Keeps one SETTING row per type by deleting that type's rows before the insert. All eight
	 * columns are rewritten from sb, so any field sb leaves unset replaces the stored value.
	 * Returns the new row id, or -1 when there is no URI or the write fails.
	 */
	@Override
	public synchronized long createSetting(SetBean sb) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("extend1", sb.extend1);
			cv.put("extend2", sb.extend2);
			cv.put("extend3", sb.extend3);
			cv.put("extend4", sb.extend4);
			cv.put("extend5", sb.extend5);
			cv.put("set_note", sb.note);
			cv.put("set_type", sb.type);
			cv.put("set_value", sb.value);

			mContentResolver.delete(Uri.parse(SET_URI), "set_type = ?",
					new String[] { sb.type });

			Uri uri = mContentResolver.insert(Uri.parse(SET_URI), cv);
			if (uri != null) {
				String idStr = uri.getLastPathSegment();
				return Long.parseLong(idStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  catch (Error error) {
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * The selection has three placeholders, so key must hold exactly three setting types. Every
	 * matching row is removed and the count returned.
	 */
	@Override
	public synchronized int deleteSetting(String[] key) {
		return mContentResolver.delete(Uri.parse(SET_URI),
					"set_type =? or set_type =? or set_type =?",
					key);
	}
	
	/**
	 * Returns cv, creating it first when null, with the pair added only when value is non-empty.
	 * Null or empty values therefore never overwrite a column in an update built with this helper.
	 */
	private ContentValues putContent(ContentValues cv, String key, String value) {
		if (cv == null) {
			cv = new ContentValues();
		}
		if (!TextUtils.isEmpty(value)) {
			cv.put(key, value);
		}
		return cv;
	}

	/**
	 * For a non-empty type, rewrites the setting through createSetting with only type and value
	 * set. The row's note and extend fields are therefore replaced by the new bean's unset values.
	 * This branch returns 0 whatever createSetting returns.
	 */
	@Override
	synchronized public int updateSetValue(final String type, final String value) {
		int result = 0;
		if (!TextUtils.isEmpty(type)) {
			SetBean st = new SetBean();
			st.type = type;
			st.value = value;
			createSetting(st);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("set_value", value);

			result = mContentResolver.update(Uri.parse(SET_URI), cv,
					"set_type = ? ", new String[] { type });
		}
		return result;
	}

	/**
	 * Writes a batch of city weather beans. For each one, current conditions and PM are written,
	 * and the city's exp, forecast and warning rows are replaced wholesale when the new list is
	 * non-empty. Each delete takes its city from the first element of its list, so every element
	 * should carry that same city id. Returns -1 for an empty batch and 0 otherwise. Hourly and
	 * PM_FIVE data are not written here.
	 */
	@Override
	synchronized public int createWth(ArrayList<CityWeatherInfoBean> cbs) {
		int result = -1;
		CityWeatherInfoBean cb;
		if (cbs.size() < 1) {
			return result;
		}
		for (int i = 0; i < cbs.size(); i++) {
			cb = cbs.get(i);
			if (cb.mActualBean != null)
				createActual(cb.mActualBean);
			if (cb.mPmBean != null)
				createPm(cb.mPmBean);
			ArrayList<ExpBean> ebs = cb.mExpBeans;
			// A null or empty exp list leaves the stored rows untouched, so a bean without indices
			// keeps the old ones. The forecast and warning blocks below follow the same rule.
			if (ebs != null && ebs.size() > 0) {
				mContentResolver.delete(Uri.parse(EXP_URI),
						"city_id = ?",
						new String[] { ebs.get(0).city_id });
				for (int j = 0; j < ebs.size(); j++) {
					createExp(ebs.get(j));
				}
			}

			ArrayList<ForecastBean> fbs = cb.mForecastBeans;
			if (fbs != null && fbs.size() > 0) {
				mContentResolver.delete(Uri.parse(FORECAST_URI),
						"city_id = ? ", new String[] { fbs.get(0).forecast_city_id });
				for (int z = 0; z < fbs.size(); z++) {
					createForecast(fbs.get(z));
				}
			}

			ArrayList<WarningBean> wbs = cb.mWarningBeans;
			if (wbs != null && wbs.size() > 0) {
				mContentResolver
						.delete(Uri.parse(WARNING_URI),
								"city_id = ?",
								new String[] { wbs.get(0).warning_city_id });
				for (int y = 0; y < wbs.size(); y++) {
					createWarning(wbs.get(y));
				}
			}
		}

		return 0;
	}

	/**
	 * Counts my-city rows with a non-null city_id, returning 0 for an empty table or any failure.
	 * moveToFirst is false on an empty cursor, which leads to the final return of 0.
	 */
	@Override
	synchronized public int getMycityNum() {
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI), null,
					"city_id is not null ", null,null);
			if (cs != null && cs.moveToFirst()) {
				return cs.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
			}catch (Exception e){
				e.printStackTrace();
			}
		} finally {
			if (cs != null)
				cs.close();
		}
		return 0;
	}

	/**
	 * Replaces the hourly rows of the city named by the first element's cityCode, then inserts
	 * each hour. The result is the sum of the new row ids, not a row count: ids 7 and 8 give 15.
	 * It is -1 for a null or empty list or an Exception.
	 */
	@Override
	synchronized public long createHours(ArrayList<HourWeather> hours) {
		long result = 0;
		if (hours == null || hours.size() <= 0){
			return -1;
		}
		try {
			String cityCode = hours.get(0).cityCode;
			// The delete runs before the inserts, so a failure midway leaves only the hours
			// inserted so far.
			mContentResolver.delete(Uri.parse(HOUR_URI), "hour_city = ?",
					new String[] { cityCode });

			for (HourWeather hour : hours) {
				ContentValues cv = new ContentValues();
				cv.put("hour_city", hour.cityCode);
				cv.put("extend1", hour.mExtend1);
				cv.put("extend2", hour.mExtend2);
				cv.put("extend3", hour.mExtend3);
				cv.put("hour_temp", hour.mTemperature);
				cv.put("hour_time", hour.mTime);
				cv.put("hour_wea", hour.mWeatherCode);

				Uri uri = mContentResolver.insert(Uri.parse(HOUR_URI), cv);
				if (uri != null) {
					String idStr = uri.getLastPathSegment();
					result += Long.parseLong(idStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} catch (Error error) {
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the city's hourly rows in provider order, and an empty id returns the empty list at
	 * once. A non-numeric hour_time only skips setting mTime for that row; the other fields still
	 * load.
	 */
	@Override
	public ArrayList<HourWeather> getCityHour(String cityId) {
		ArrayList<HourWeather> results = new ArrayList<HourWeather>();
		Cursor cs = null;
		try {
			if(TextUtils.isEmpty(cityId)){
				return results;
			}
			if (!TextUtils.isEmpty(cityId)) {

				cs = mContentResolver.query(Uri.parse(HOUR_URI), null,
						"hour_city = ? ", new String[] { cityId }, null);
				if (cs != null) {
					cs.moveToFirst();
					HourWeather ct;
					while (!cs.isAfterLast()) {
						ct = new HourWeather();

						ct.cityCode = cs.getString(cs.getColumnIndex("hour_city"));

						ct.mExtend1 = cs.getString(cs.getColumnIndex("extend1"));
						ct.mExtend2 = cs.getString(cs.getColumnIndex("extend2"));
						ct.mExtend3 = cs.getString(cs.getColumnIndex("extend3"));

						ct.mTemperature = cs.getString(cs.getColumnIndex("hour_temp"));
						try {
							String hour_time = cs.getString(cs.getColumnIndex("hour_time"));
							ct.mTime = Long.parseLong(hour_time);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ct.mWeatherCode = cs.getString(cs.getColumnIndex("hour_wea"));

						results.add(ct);
						cs.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + e.getMessage());
			}catch (Exception ex){
				ex.printStackTrace();
			}
		} catch (Error error) {
			try{
				LogTool.getIns(mContext).d("zy","  e.getMessage() = " + error.getMessage());
			}catch (Exception e){
				e.printStackTrace();
			}
		} finally {
			if (cs != null)
				cs.close();
		}
		return results;
	}

	/**
	 * 获取数据库CITY库，相同国别对应的城市名称
	 * 
	 * @param cityId 城市ID
	 * @return CityBean
	 */
	private CityBean getCity(String cityId) {

		// Delegates to CityDbManager using the shared static context, and returns null when that
		// context is unset.
		return mContext != null ? CityDbManager.getInstance(mContext).getCity(cityId) : null;
	}

	/**
	 * 获取数据库CITY库，相同国别对应的城市名称
	 *
	 * @param cityId 城市ID
	 * @return CityBean
	 */
	private CityBean getCity(Context context, String cityId) {

		// Same lookup, but with an explicit context and no null check on it.
		return CityDbManager.getInstance(context).getCity(cityId);
	}

	/**
	 * Returns the city_id of a located row whose name equals the argument exactly, or an empty
	 * string when none matches. Non-located rows with that name are not considered.
	 */
	@Override
	public synchronized String getMyCityIdByName(String name) {
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI),
					new String[] { "city_id" }, "name = ? and city_hasLocated = 1 ",
					new String[] { name },null);
			if (cs != null) {
				if (cs.moveToFirst()) {
					int idx5 = cs.getColumnIndex("city_id");
					String city_id = cs.getString(idx5);
					return city_id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
		}
		return "";
	}

	/**
	 * Loads the located row and swaps in the language-selected CITY name when one is found. With
	 * no located city, the lookup runs with whatever city_id the empty bean holds.
	 */
	@Override
	public MyCityBean getMycityLocationed(Context context) {
		MyCityBean mycity = getMycityLocationed();
		CityBean city = getCity(context,mycity.city_id);
		String name = getCityNameByLan(context, city);
		if (!StringUtils.stringIsNull(name)){
			mycity.city_name = name;
		}
		return mycity;
	}

	/**
	 * Writes city_sort on all rows with this id. getMycitys casts the value to int for ordering,
	 * so in SQLite a non-numeric value sorts as 0 there.
	 */
	@Override
	public void updateMyCitSort(String cityId, String sort) {
		ContentValues cv = new ContentValues();
		cv.put("city_sort", sort);
		mContentResolver.update(Uri.parse(MYCITY_URI), cv,
				"city_id = ? ", new String[] { cityId });
	}

	/**
	 * Returns the first city_id flagged as default, or an empty string. updateMycityDefault and
	 * createMyLocationCity clear the flag on other rows before setting it.
	 */
	@Override
	public synchronized String getMyCityIdDefault() {
		String ct = "";
		Cursor cs = null;
		try {
			cs = mContentResolver.query(Uri.parse(MYCITY_URI),
					new String[] { "city_id" }, "city_is_default = 1 ",
					null,null);
			if (cs != null) {
				if (cs.moveToFirst()) {
					int idx5 = cs.getColumnIndex("city_id");
					String city_id = cs.getString(idx5);
					ct = city_id;
				}
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
		}
		return ct;
	}

	/**
	 * Replaces the PM_FIVE rows of the bean's city: deletePmFive clears them, then each entry is
	 * inserted with time, aqi and three extend fields. Returns -1 for a null bean, an empty city
	 * id or any Exception, otherwise the sum of the inserted row ids, as in createHours. An
	 * exception midway leaves the rows inserted so far in place.
	 */
	@Override
	public long createPmFive(PmHourBean mBean) {

		long result = 0;
		try {
			if (null == mBean||TextUtils.isEmpty(mBean.getmCityId())) {
				return -1;
			}

			String cityCode = mBean.getmCityId();
			deletePmFive(cityCode);

			ArrayList<PmHourDataBean> mFiveBeans = mBean.getmPmHourDataBeans();

			for (int i = 0; i < mFiveBeans.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("city_id", cityCode);
				cv.put("aqi", mFiveBeans.get(i).mHourAqi);
				cv.put("time", mFiveBeans.get(i).mTime);
				cv.put("extend1", mFiveBeans.get(i).extend1);
				cv.put("extend2", mFiveBeans.get(i).extend2);
				cv.put("extend3", mFiveBeans.get(i).extend3);
				Uri uri = mContentResolver.insert(Uri.parse(PM_FIVE), cv);
				if (uri != null) {
					String idStr = uri.getLastPathSegment();
					result += Long.parseLong(idStr);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}



	/**
	 * Returns the city's PM_FIVE entries ordered by time. Only time, aqi and extend1 are read
	 * back, so the extend2 and extend3 values written by createPmFive are not returned.
	 */
	@Override
	public ArrayList<PmHourDataBean> getPmFiveBeans(String cityCode) {
		Cursor cs = null;
		ArrayList<PmHourDataBean> mFiveBeans = new ArrayList<PmHourDataBean>();

		if (!TextUtils.isEmpty(cityCode)) {
			try {
				cs = mContentResolver.query(Uri.parse(PM_FIVE), null,
						"city_id = ? ", new String[] { cityCode }, "time");
				if (cs != null) {
					cs.moveToFirst();
					PmHourDataBean mBean;
					while (!cs.isAfterLast()) {
						mBean = new PmHourDataBean();

						int idx0 = cs.getColumnIndex("time");
						String time = cs.getString(idx0);
						mBean.mTime = time;

						int idx1 = cs.getColumnIndex("aqi");
						String aqi = cs.getString(idx1);
						mBean.mHourAqi = aqi;

						int idx2 = cs.getColumnIndex("extend1");
						String extend = cs.getString(idx2);
						mBean.extend1 = extend;

						mFiveBeans.add(mBean);
						cs.moveToNext();
					}
				}

			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null)
					cs.close();
			}

		}


		return mFiveBeans;
	}

	/**
	 * Deletes all PM_FIVE rows of the city and returns the count. createPmFive calls it before
	 * inserting the new entries.
	 */
	@Override
	public int deletePmFive(String cityCode) {
		return mContentResolver.delete(Uri.parse(PM_FIVE),
				"city_id = ? ", new String[] { cityCode });
	}

}
