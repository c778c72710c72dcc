/*
 * Looks up cities through a city content provider: it turns a city name into a city id, turns an
 * id or a partial name into CityBean records, and lists countries, provinces, prefecture-level
 * cities and regions. One shared instance is built lazily by double-checked locking, and most
 * lookups are synchronized on it. The name lookups build a selection with ? placeholders and read
 * only the city_id of the first row. When a name holds the autonomous-prefecture marker, they
 * retry with names made by getSpecialCity and then getSpecialZhou. The list queries put a group by
 * into the selection text and turn the cursor into beans through cursorToCityList and
 * cursorToCityBean.
 */
package com.selrelia.android.common.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.tv.weather.provider.CityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库工具，通过城市 ContentProvider 根据名称查询城市ID及城市信息
 */
public class CityDbManager {

	/**
	 * Country value that queryForeignCountry leaves out with a "<>" filter.
	 */
	public static final String CHINA = "中国";
	/**
	 * Marker that starts the fallback lookups; it is three characters long, and getSpecialCity's
	 * substring(3) depends on that length.
	 */
	private static final String ZI_ZHI_ZHOU = "自治州";
	public static String TAG = "CityDbManager";
	/**
	 * Provider URI used by every query except the English-name step of getCityIdByName.
	 */
	private final String CITY_URI = "content://com.selrelia.android.common.cityprovider/CITY";		// 位置（城市）表URL
	/**
	 * Used only when getCityIdByName gets a name that StringUtils reports as English.
	 */
	private final String CITY_URI_ID = "content://com.selrelia.android.common.cityprovider/CITY_ID";
	/**
	 * Volatile so that a second thread in getInstance sees the fully built instance after the
	 * unlocked null check.
	 */
	private static volatile CityDbManager sCityDbManger = null;
	private ContentResolver mContentResolver;
	private Context mContext;

	/**
	 * Keeps the application context rather than the caller's context, so the singleton does not
	 * hold on to an activity.
	 */
	private CityDbManager(Context context) {
		this.mContext = context.getApplicationContext();
		mContentResolver = context.getContentResolver();
	}
	
	/**
	 * The context is used only by the first call that builds the instance, and later calls ignore
	 * it. The second null check inside the lock stops two threads that both passed the first check
	 * from each building one.
	 */
	public static CityDbManager getInstance(Context context) {
		if (sCityDbManger == null) {
			synchronized(CityDbManager.class) {
				if (sCityDbManger == null) {
					sCityDbManger = new CityDbManager(context);
				}
			}
		}
		return sCityDbManger;
	}

	/**
	 * 国际城市查询
	 */
	public synchronized String getAbroadCityIdByName(String cityName,String provinName,String CountryName) {
		// Matches ph exactly and matches province_ph and country_ph anywhere in the stored value,
		// because both are wrapped in %. It returns the first row's city_id, or "" for an empty
		// name, no match or a failed query. Example: ("Paris", null, "France") gives the selection
		// " ph = ?  and  country_ph like ?" with the args ["Paris", "%France%"].
		if (TextUtils.isEmpty(cityName)) {
			return "";
		}
		String cityId = "";
		String selection = "";
		List<String> argList = new ArrayList<String>();
		if (!StringUtils.stringIsNull(cityName)) {
			argList.add(cityName);
			selection = " ph = ? ";
		} 

		// Each optional filter adds " and " only when a clause already exists, and its argument
		// goes into argList in the same order as its placeholder, which the positional binding
		// needs.
		if  ((!StringUtils.stringIsNull(provinName))) {
			if (!StringUtils.stringIsNull(selection)) {
				selection += " and ";
				selection = selection	+ " province_ph like ?";
			} else {
				selection = " province_ph like ?";
			}
			argList.add("%" + provinName + "%");
		}

		if  ((!StringUtils.stringIsNull(CountryName))) {
			if (!StringUtils.stringIsNull(selection)) {
				selection += " and ";
				selection = selection	+ " country_ph like ?";
			} else {
				selection = " country_ph like ?";
			}
			argList.add("%" + CountryName + "%");
		}
		// The list is turned into an array for the query, or into null when it holds no arguments.
		String[] selectionArgs = argList.isEmpty() ? null : argList.toArray(new String[0]);

		String sortOrder = null;

		// Only the first argument goes into the log text.
		String logText = "query getAbroadCityIdByName args:" + selection;
		try {
			if (selectionArgs != null && selectionArgs.length > 0) {
				logText = logText + " items:" + selectionArgs[0];
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		Cursor result = null;
		try {
			Uri data = Uri.parse(CITY_URI);
			// With no sort order the provider decides which of several matching rows comes first,
			// and only that row is read.
			result = mContentResolver.query(data,
					new String[] { "city_id" }, selection,
					selectionArgs, sortOrder);
			if (result != null) {
				if (result.moveToFirst()) {
					cityId = result.getString(result
							.getColumnIndex("city_id"));
					logText = logText + " cityId = " + cityId;
				}
			}
		} catch (Exception e) {
			// A failure is only printed, so cityId keeps "" and the method still logs and returns.
			e.printStackTrace();
		} finally {
			if (result != null) {
				result.close();
			}
		}
		LogUtils.i(TAG, logText);
		return cityId;
	}
	/**
	 * 本地城市查询
	 */
	public synchronized String getLocationCityIdByName(String cityName,String prefecturalCity,String province) {
		// Unlike the abroad lookup, city and province match by prefix only (trailing %), and a
		// miss returns null instead of "". The marker fallback runs only when the first query
		// returns no row. A matched row with an empty id does not start the fallback; it ends with
		// null instead.
		if (TextUtils.isEmpty(cityName)) {
			return "";
		}
		LogUtils.i(TAG," getLocationCityIdByName cityName:"+ cityName+" prefecturalCity:"+prefecturalCity+" province:"+province);
		String data = CITY_URI;
		String cityId = "";
		String selection = "";
		List<String> argList = new ArrayList<String>();
		if (!StringUtils.stringIsNull(cityName)) {
			argList.add(cityName);
			selection = " name = ? ";
		} 
		if  ((!StringUtils.stringIsNull(prefecturalCity))) {
			if (!StringUtils.stringIsNull(selection)) {
				selection += " and ";
				selection = selection	+ " city like ?";
			} else {
				selection = " city like ?";
			}
			// Prefix match: a prefecturalCity of "甲" is bound as "甲%", so a stored "甲市" matches.
			argList.add(prefecturalCity + "%");
		}
		if  ((!StringUtils.stringIsNull(province))) {
			if (!StringUtils.stringIsNull(selection)) {
				selection += " and ";
				selection = selection	+ " province like ?";
			} else {
				selection = " province like ?";
			}
			argList.add(province + "%");
		}
		String[] selectionArgs = argList.isEmpty() ? null : argList.toArray(new String[0]);
		String sortOrder = null;
		Cursor result = null;
		String logText = "query getLocationCityIdByName args:" + selection;
		try {
			if (selectionArgs != null && selectionArgs.length > 0) {
				logText = logText + " items:" + selectionArgs[0];
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		try {
			Uri cityUri = Uri.parse(data);
			result = mContentResolver.query(cityUri,
					new String[] { "city_id" }, selection,
					selectionArgs, sortOrder);
			if (result != null && result.moveToFirst()) {
				Log.e("zcg_new", result.getString(result
						.getColumnIndex("city_id")));
				
				cityId = result.getString(result
						.getColumnIndex("city_id"));
				// The cursor is closed and set to null before the return, so the finally block
				// does not close it a second time.
				if( result!= null){
					result.close();
					result = null;
				}
				logText = logText + " cityId = " + cityId;
				if(!StringUtils.stringIsNull(cityId)){
					return cityId;
				}
			} else if(cityName.contains(ZI_ZHI_ZHOU)){
				selection = " name = ? and name is not null ";
				String zhou = getSpecialCity(cityName);
				selectionArgs = new String[] { zhou };
				if(result!= null) {
					result.close();
					result = null;
				}
				// The earlier cursor was closed above, so result can be reused for this query.
				result = mContentResolver.query(cityUri, new String[] { "city_id" }, selection, selectionArgs, sortOrder);
				if(result!=null && result.moveToFirst()){
					cityId = result.getString(result
							.getColumnIndex("city_id"));
							if( result!= null && !result.isClosed()){
		                        result.close();
		                        result = null;
		                    }
					logText = logText + " cityId = " + cityId;
					if(!StringUtils.stringIsNull(cityId)){
						return cityId;
					}
				}else{
					selection = " name = ? and name is not null ";
					zhou = getSpecialZhou(cityName);
					selectionArgs = new String[] { zhou };
					if(result!= null) {
						result.close();
						result = null;
					}
					// Last try. If it also misses, control falls through to the log and the final
					// null.
					result = mContentResolver.query(cityUri, new String[] { "city_id" }, selection, selectionArgs, sortOrder);
					if(result!=null && result.moveToFirst()){
						cityId = result.getString(result
								.getColumnIndex("city_id"));
						if( result!= null && !result.isClosed()){
	                        result.close();
	                        result = null;
	                    }
						logText = logText + " cityId = " + cityId;
						if(!StringUtils.stringIsNull(cityId)){
							return cityId;
						}
					}
				}
			}
			// Reached only when no non-empty id was returned above.
			LogUtils.i(TAG, logText);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (result != null) {
				result.close();
			}
		}
		// null covers every miss, empty-id rows and failures alike.
		return null;
	}
	
	/**
	 * Runs in two stages. A name that StringUtils reports as English is first matched on ph
	 * against CITY_URI_ID, with an exact province_ph when a province is given. If that gives no
	 * non-empty id, the name is matched as a Chinese name against CITY_URI, with marker or extend
	 * fallbacks. Returns "" for an empty name and null when every stage misses or fails.
	 */
	public synchronized String getCityIdByName(String cityName, String provinName) {
		if (TextUtils.isEmpty(cityName)) {
			return "";
		}
		Log.e("haozi","query getCityIdByName cityName:"+cityName+" province:"+provinName);
		String data = CITY_URI;
		String cityId = "";
		String selection = "";
		String[] selectionArgs =null;
		boolean isEng = StringUtils.stirngIsEnglish(cityName);
		if(isEng){
			if (TextUtils.isEmpty(provinName)){
				selection = " ph = ?";
				selectionArgs = new String[] { cityName };
			}else{
				selection = " ph = ? and province_ph = ?";
				selectionArgs = new String[] { cityName, provinName };
			}
			data = CITY_URI_ID; 
			Cursor cursor = null;
			try {
				Uri cityUri = Uri.parse(data);
				cursor = mContentResolver.query(cityUri,new String[] { "city_id" }, selection,selectionArgs, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						cityId = cursor.getString(cursor.getColumnIndex("city_id"));
						// The cursor is closed early and set to null so that finally skips it. If
						// the id is empty, the method goes on to the Chinese-name stage.
						cursor.close();
						cursor = null;
						if(!StringUtils.stringIsNull(cityId)){
							return cityId;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
		}
		// The Chinese-name stage runs for every name, English or not, that was not resolved above.
		data = CITY_URI;
		if (TextUtils.isEmpty(provinName)) {
			selection = " name = ? and name is not null ";
			selectionArgs = new String[] { cityName };
		} else {
			selection = " name = ? and name is not null and province like ?";
			// The province is matched as a prefix, so "甲" also finds rows whose province is "甲省".
			selectionArgs = new String[] { cityName, provinName + "%" };
		}
		String sortOrder = null;
		Cursor result = null;
		try {
			Uri cityUri = Uri.parse(data);
			result = mContentResolver.query(cityUri,new String[] { "city_id" }, selection,selectionArgs, sortOrder);
			if(result != null && result.moveToFirst()){
				cityId = result.getString(result.getColumnIndex("city_id"));
				if(result!=null ){
					result.close();
					result=null;
				}
				// Unlike the English stage, this returns whatever the first row holds, even an
				// empty id.
				return cityId;
			}else {
				// Marker names try the text after the marker first; on a miss, only the selection
				// for the first-two-characters name is set here, and the query runs below. Other
				// names try extend1 exactly, with extend2 prefix-matched against the province. A
				// null province becomes "", so the pattern "%" accepts any non-null extend2.
				if(cityName.contains(ZI_ZHI_ZHOU)){
					selection = " name = ? and name is not null ";
					String zhou = getSpecialCity(cityName);
					selectionArgs = new String[] { zhou };
					if(result!= null) {
						result.close();
						result = null;
					}
					result = mContentResolver.query(cityUri,new String[] { "city_id" }, selection,selectionArgs, sortOrder);
					if(result!= null && result.moveToFirst()){
						cityId = result.getString(result.getColumnIndex("city_id"));
						if(result!=null ){
							result.close();
							result=null;
						}
						return cityId;
					}else{
						selection = " name = ? and name is not null ";
						zhou = getSpecialZhou(cityName);
						selectionArgs = new String[] { zhou };
					}
					
				}else{
					selection = " extend1 = ? and extend1 is not null and extend2 like ?";
					selectionArgs = new String[] { cityName, (provinName == null ? "" : provinName) + "%" };
				}
				if(result!= null) {
					result.close();
					result = null;
				}
				// One query serves both last fallbacks: the getSpecialZhou name or the
				// extend1/extend2 match.
				result = mContentResolver.query(cityUri,new String[] { "city_id" }, selection,selectionArgs, sortOrder);
				if(result!= null && result.moveToFirst()){
					cityId = result.getString(result
							.getColumnIndex("city_id"));
					if(result!=null ){
						result.close();
						result=null;
					}
					return cityId;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null) {
				result.close();
			}
		}
		// Null when no stage found a row, or when a query threw.
		return null;
	}

	
	/**
	 * Trace for "甲自治州乙丙市": lastIndexOf finds the last marker, substring(n) keeps "自治州乙丙市", and
	 * substring(3) drops the marker to give "乙丙市". Removing every "市" then gives "乙丙". "直辖市" is
	 * removed before the single "市" so that it goes as a whole word. A name that ends with the
	 * marker leaves "", which skips the early return and comes out as "". Static synchronized
	 * locks the class, not the instance.
	 */
	private synchronized static String getSpecialCity(String cityName) {
		if (TextUtils.isEmpty(cityName)) {
			return null;
		}
		String result = cityName;
		if (cityName.contains(ZI_ZHI_ZHOU)) {
			int n = cityName.lastIndexOf(ZI_ZHI_ZHOU);
			result = cityName.substring(n);
			result = result.substring(3);
			if(result!=null && !"".equals(result)){
				if (result.contains("直辖市")) {
					result = result.replace("直辖市", "");
				}
				if (result.contains("市")) {
					result = result.replace("市", "");
				}
				return result;
			}
			
		}
		// A name without the marker loses "直辖市", then "市" characters. Example: "乙市" becomes "乙".
		if (result.contains("直辖市")) {
			result = result.replace("直辖市","");
		}
		if (result.contains("市")) {
			result = result.replace("市", "");
		}
		return result;
	}

	
	
	
	/**
	 * An empty id returns null. Any other id returns a bean whose city_id is the argument: it is
	 * filled from the first matching row and left empty when no row matches. A thrown Error or
	 * Exception still returns the bean with only the fields read so far. The prefectural columns
	 * (city, city_ph, city_tw) are not read here.
	 */
	public synchronized  CityBean getCity(String cityid) {
		CityBean ct = new CityBean();
		if (TextUtils.isEmpty(cityid)) {
			return null;
		}
		String data = CITY_URI;
		
		String selection = "city_id = ? ";
        String[] selectionArgs = new String[] { cityid };
        
        String sortOrder = null;
        Cursor result = null;
        try {
        	Uri cityUri = Uri.parse(data);
        	// A null projection asks for every column, so the getColumnIndex lookups below can
        	// find each named column.
        	result = mContentResolver.query(cityUri, null,
        			selection,
        			selectionArgs,
        			sortOrder);
        	
        	if (result != null) {
        		if (result.moveToFirst()) {
        			ct.city_ab = result.getString(result.getColumnIndex("ab"));
        			ct.city_country = result.getString(result.getColumnIndex("country"));
        			ct.city_country_ph = result.getString(result.getColumnIndex("country_ph"));
        			ct.city_extend1 = result.getString(result.getColumnIndex("extend1"));
        			ct.city_extend2 = result.getString(result.getColumnIndex("extend2"));
        			ct.city_extend3 = result.getString(result.getColumnIndex("extend3"));
        			ct.city_id = cityid;
        			ct.city_name = result.getString(result.getColumnIndex("name"));
        			ct.city_no = result.getString(result.getColumnIndex("city_no"));
        			ct.city_ph = result.getString(result.getColumnIndex("ph"));
        			ct.city_pic_path = result.getString(result.getColumnIndex("pic_path"));
        			ct.city_pic_url = result.getString(result.getColumnIndex("pic_url"));
        			ct.city_postcode = result.getString(result.getColumnIndex("postcode"));
        			ct.city_province = result.getString(result.getColumnIndex("province"));
        			ct.city_province_ph = result.getString(result.getColumnIndex("province_ph"));
        			ct.city_update_time = result.getString(result.getColumnIndex("update_time"));
        			ct.city_update_uuid = result.getString(result.getColumnIndex("update_uuid"));
        			ct.city_url = result.getString(result.getColumnIndex("city_url"));
        			ct.city_weather_pic_path = result.getString(result.getColumnIndex("weather_pic_path"));
        			ct.city_weather_pic_url = result.getString(result.getColumnIndex("weather_pic_url"));
        		}
        	}
		} catch (Error error) {
			ct.city_id = cityid;
		} catch (Exception e) {
			e.printStackTrace();
			ct.city_id = cityid;
		}finally {
			if (result != null) {
				result.close();
			}
		}
		return ct;
	}
	
	
	/**
	 * Fuzzy search. name, ph, city and city_ph match anywhere in the value, while ab and city_ab
	 * match as a prefix. Input holding "_" or "%" returns an empty list, because those characters
	 * are LIKE wildcards. Example: "bj" binds "%bj%" to the four contains-matches and "bj%" to the
	 * two abbreviations. Failures are swallowed, and the beans collected up to that point are
	 * returned.
	 */
	public synchronized ArrayList<CityBean> getCityByMoHu(String cityName) {
		ArrayList<CityBean> cts = new ArrayList<CityBean>();
		if (TextUtils.isEmpty(cityName) || cityName.contains("_") || cityName.contains("%")) {
			return cts;
		}
		Log.e("haozi","query getCityByMoHu ");
		String data = CITY_URI;
		
		String selection = " (name like ? or ph like ? or ab like ? or " +
						"city like ? or city_ph like ? or city_ab like ? ) and city_id is not null ";
        String[] selectionArgs = new String[] { "%" + cityName + "%", "%" + cityName + "%", cityName + "%",
        		"%" + cityName + "%", "%" + cityName + "%", cityName + "%" };
        
        String sortOrder = "_id";
        Cursor result = null;
        try {
        	Uri cityUri = Uri.parse(data);
           result = mContentResolver.query(cityUri, null,
        			selection,
        			selectionArgs,
        			sortOrder);
        	boolean isNewCityDatabase = true;
        	// A null cursor is taken to mean the older schema without city, city_ph and city_ab.
        	// The query is retried on name, ph and ab, and isNewCityDatabase is cleared so that
        	// the prefectural columns are not read.
        	if (result == null) {// 兼容老城市数据库
        		selection = " (name like ? or ph like ? or ab like ? ) and city_id is not null ";
        		selectionArgs = new String[] { "%" + cityName + "%", "%" + cityName + "%", cityName + "%" };
        		isNewCityDatabase = false;
        		result = mContentResolver.query(cityUri, null,
        				selection,
        				selectionArgs,
        				sortOrder);
        	}
        	if (result != null) {
        		// On an empty cursor isAfterLast is already true after moveToFirst, so the loop
        		// adds nothing.
        		result.moveToFirst();
        		while (result.isAfterLast() == false) {
        			  CityBean ct = new CityBean();
        			  ct.city_ab = result.getString(result.getColumnIndex("ab"));
        			  ct.city_country = result.getString(result.getColumnIndex("country"));
        			  ct.city_country_ph = result.getString(result.getColumnIndex("country_ph"));
        			  ct.city_extend1 = result.getString(result.getColumnIndex("extend1"));
        			  ct.city_extend2 = result.getString(result.getColumnIndex("extend2"));
        			  ct.city_extend3 = result.getString(result.getColumnIndex("extend3"));
        			  ct.city_id = result.getString(result.getColumnIndex("city_id"));
        			  ct.city_name = result.getString(result.getColumnIndex("name"));
        			  ct.city_no = result.getString(result.getColumnIndex("city_no"));
        			  ct.city_ph = result.getString(result.getColumnIndex("ph"));
        			  ct.city_pic_path = result.getString(result.getColumnIndex("pic_path"));
        			  ct.city_pic_url = result.getString(result.getColumnIndex("pic_url"));
    	        	  ct.city_postcode = result.getString(result.getColumnIndex("postcode"));
    	        	  ct.city_province = result.getString(result.getColumnIndex("province"));
    	        	  ct.city_province_ph = result.getString(result.getColumnIndex("province_ph"));
    	        	  ct.city_update_time = result.getString(result.getColumnIndex("update_time"));
    	        	  ct.city_update_uuid = result.getString(result.getColumnIndex("update_uuid"));
    	        	  ct.city_url = result.getString(result.getColumnIndex("city_url"));
    	        	  ct.city_weather_pic_path = result.getString(result.getColumnIndex("weather_pic_path"));
    	        	  ct.city_weather_pic_url = result.getString(result.getColumnIndex("weather_pic_url"));
        			  if (isNewCityDatabase) {
            			  ct.city_prefectural_level = result.getString(result.getColumnIndex("city"));
            			  ct.city_prefectural_level_ph = result.getString(result.getColumnIndex("city_ph"));
            			  ct.city_prefectural_level_tw = result.getString(result.getColumnIndex("city_tw"));
            		  }
        			  cts.add(ct); 
        		 result.moveToNext();
        		}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  catch (Error e) {
		}finally {
			if (result != null) {
				result.close();
			}
		}
		return cts;
	}
	
	/**
	 * Keeps only the first two characters whenever the marker appears anywhere, wherever it sits.
	 * Example: "甲乙自治州" gives "甲乙". Then "直辖市" and each "市" are removed, as in getSpecialCity.
	 */
	private synchronized static String getSpecialZhou(String cityName) {
		if (TextUtils.isEmpty(cityName)) {
			return null;
		}
		if (cityName.contains(ZI_ZHI_ZHOU)) {
			cityName = cityName.substring(0, 2);
		}
		if (cityName.contains("直辖市")) {
			cityName = cityName.replace("直辖市", "");
		}
		if (cityName.contains("市")) {
			cityName = cityName.replace("市", "");
		}
		return cityName;
	}
	
	/**
	  * 是否是区域
	  */
	public boolean cityIsQu(String cityid) {
		// Reads is_qu from the first row whose city_id matches. Unlike the lookups above, it is
		// not synchronized.
		String isQu = "";
		Cursor cursor = null;
		try {
			Uri cityUri = Uri.parse(CITY_URI);
			cursor = mContentResolver.query(cityUri,
					new String[] { "is_qu" },
					" city_id = ? and city_id is not null ", new String[] { cityid },
					null);
			if (cursor != null && cursor.moveToFirst()) {
				isQu = cursor.getString(cursor.getColumnIndex("is_qu"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only an exact "0" means not a district. A missing row, a null value or a failed query
		// answers true.
		if ("0".equals(isQu)) {
			return false;
		}
		return true;
	}

	/**
	 * 查询中国以外的国家，GROUP BY 'country'
	 * @return 国家列表
	 */
	public List<CityBean> queryForeignCountry() {
		// The selection text carries a group by on the country column after the placeholder, so
		// each country other than CHINA comes back once. The extra min(SORT) column is added to
		// the projection of every grouped row, and results are ordered by "sort". A failure gives
		// an empty list.
		List<CityBean> list;
		Cursor cursor = null;
		try {
			String where = CityProvider.KEY_CITY_COUNTRY + "<>? group by ("
					+ CityProvider.KEY_CITY_COUNTRY + ")";
			Uri cityUri = Uri.parse(CITY_URI);
			cursor = mContentResolver.query(cityUri,
					new String[]{"*", "min(" + CityProvider.SORT + ")"}, where,
					new String[] { CHINA }, "sort");
			// Passing true makes each bean also read the city, city_ph and city_tw columns.
			list = cursorToCityList(cursor, true);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<CityBean>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询省，GROUP BY 'province'
	 * 
	 * @param country
	 * @return 省列表
	 */
	public List<CityBean> queryProvince(String country) {
		// Groups the rows of one country by province. Because the projection is null, the other
		// columns come from whichever row the database picks for each group.
		List<CityBean> list;
		Cursor cursor = null;
		try {
			String where = CityProvider.KEY_CITY_COUNTRY + "=? group by ("
					+ CityProvider.KEY_CITY_PROVINCE + ")";
			Uri cityUri = Uri.parse(CITY_URI);
			cursor = mContentResolver.query(cityUri, null, where,
					new String[] { country }, "sort");
			list = cursorToCityList(cursor, true);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<CityBean>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询地级市
	 * 
	 * @param country
	 * @param pro
	 * @return 地级市列表
	 */
	public List<CityBean> queryCity(String country, String pro) {
		// Selects one country and one province and groups by the prefectural-city column, which
		// gives one entry per prefecture-level city.
		List<CityBean> list;
		Cursor cursor = null;
		String where = CityProvider.KEY_CITY_COUNTRY + "=? and " + CityProvider.KEY_CITY_PROVINCE
				+ "=? group by (" + CityProvider.KEY_CITY_PREFECTURAL_NAME + ")";
		try {
			Uri cityUri = Uri.parse(CITY_URI);
			cursor = mContentResolver.query(cityUri,
					new String[]{"*", "min(" + CityProvider.SORT + ")"}, where, new String[] {
					country, pro }, "sort");
			list = cursorToCityList(cursor, true);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<CityBean>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询地区
	 * 
	 * @param country
	 * @param pro
	 * @param city
	 * @return 地区列表
	 */
	public List<CityBean> queryRegion(String country, String pro, String city) {
		// Applies no grouping, so every row with the given country and prefectural city is
		// returned, ordered by "sort". The order of selArgs follows the two placeholders.
		List<CityBean> list;
		Cursor cursor = null;
		String where = CityProvider.KEY_CITY_COUNTRY + "=? and " + CityProvider.KEY_CITY_PREFECTURAL_NAME + "=?";
		String[] selArgs = { country, city };
		try {
			Uri cityUri = Uri.parse(CITY_URI);
			cursor = mContentResolver.query(cityUri, null, where, selArgs, "sort");
			list = cursorToCityList(cursor, true);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<CityBean>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 将返回的查询结果集转换为List<CityBean>类型数据列表
	 * 
	 * @param c
	 * @return List<CityBean>
	 */
	private List<CityBean> cursorToCityList(Cursor c, boolean isNewCityDatabase) {
		// A null cursor gives an empty list. Otherwise it starts at the first row and adds one
		// bean per row until moveToNext returns false.
		List<CityBean> cityList = new ArrayList<CityBean>();
		if (c != null) {
			c.moveToFirst();
			do {
				CityBean city = cursorToCityBean(c, isNewCityDatabase);
				cityList.add(city);
			} while (c.moveToNext());
		}
		return cityList;
	}

	/**
	 * Reads the current row only and never moves the cursor, so the caller positions it first.
	 * Columns are looked up by name, which keeps the result independent of projection order. With
	 * isNewCityDatabase set, it also fills the three prefectural fields.
	 */
	private CityBean cursorToCityBean(Cursor c, boolean isNewCityDatabase) {
		CityBean ct = new CityBean();
		ct.city_ab = c.getString(c.getColumnIndex("ab"));
		ct.city_country = c.getString(c.getColumnIndex("country"));
		ct.city_country_ph = c.getString(c
				.getColumnIndex("country_ph"));
		ct.city_extend1 = c.getString(c.getColumnIndex("extend1"));
		ct.city_extend2 = c.getString(c.getColumnIndex("extend2"));
		ct.city_extend3 = c.getString(c.getColumnIndex("extend3"));
		ct.city_id = c.getString(c.getColumnIndex("city_id"));
		ct.city_name = c.getString(c.getColumnIndex("name"));
		ct.city_no = c.getString(c.getColumnIndex("city_no"));
		ct.city_ph = c.getString(c.getColumnIndex("ph"));
		ct.city_pic_path = c.getString(c.getColumnIndex("pic_path"));
		ct.city_pic_url = c.getString(c.getColumnIndex("pic_url"));
		ct.city_postcode = c.getString(c.getColumnIndex("postcode"));
		ct.city_province = c.getString(c.getColumnIndex("province"));
		ct.city_province_ph = c.getString(c
				.getColumnIndex("province_ph"));
		ct.city_update_time = c.getString(c
				.getColumnIndex("update_time"));
		ct.city_update_uuid = c.getString(c
				.getColumnIndex("update_uuid"));
		ct.city_url = c.getString(c.getColumnIndex("city_url"));
		ct.city_weather_pic_path = c.getString(c
				.getColumnIndex("weather_pic_path"));
		ct.city_weather_pic_url = c.getString(c
				.getColumnIndex("weather_pic_url"));
		ct.city_weather_pic_url = c.getString(c
				.getColumnIndex("weather_pic_url"));
		if (isNewCityDatabase) {
			ct.city_prefectural_level = c.getString(c
					.getColumnIndex("city"));
			ct.city_prefectural_level_ph = c.getString(c
					.getColumnIndex("city_ph"));
			ct.city_prefectural_level_tw = c.getString(c
					.getColumnIndex("city_tw"));
		}
		return ct;
	}
}
