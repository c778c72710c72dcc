/*
 * Exposes a local SQLite weather database through a content provider. Each URI path under one
 * authority maps to one of nine tables, and insert, query, update and delete pass straight through
 * to SQLiteDatabase. The schema lives in the inner SQLiteOpenHelper. On a new file it builds every
 * table and then replays SQL lines from a bundled asset; on a downgrade, or an upgrade from
 * version 1, it drops and rebuilds everything. The helper and the open connection sit in static
 * fields, so all provider instances in the process share them: onCreate opens both eagerly, each
 * CRUD call reopens lazily through getDatabase, and the static closeDatabase releases them.
 */
package com.selrelia.tv.weather.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.utils.LogTool;
import com.selrelia.android.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The registered paths carry no row id, so every call acts on a whole table, narrowed only by the
 * caller's selection or where clause.
 */
public class DbProvider extends ContentProvider {
	// 本地天气数据库
	static final String DATABASE_NAME = "IcmWeatherProvider.db";

	// UriMatcher的常量
	private final static String MATCHER_KEY = "com.selrelia.android.common.provider";

	/**
	 * URI codes returned by sURLMatcher; in every CRUD switch each code selects the table with the
	 * same name as the constant.
	 */
	private static final int ACTUAL = 1;
	private static final int EXP = 2;
	private static final int FORECAST = 3;
	private static final int PM = 4;
	private static final int WARNING = 5;
	private static final int MYCITY = 6;
	private static final int SETTING = 7;
	private static final int HOUR_WEATHER = 8;
	private static final int PM_FIVE = 9;

	private static final String TAG = "Weather_DB";

	/**
	 * Shared helper, created by getInstance and cleared by closeDatabase; volatile so the unlocked
	 * null check in getInstance sees a helper published by another thread.
	 */
	private static volatile DatabaseWeather mDBWeather = null;
	/**
	 * Cached writable connection reused by every CRUD call; getDatabase reopens it whenever it is
	 * null or has been closed.
	 */
	private static volatile SQLiteDatabase mDatabase = null;

	/**
	 * Assigned only in the helper's constructor, which reaches this field through the enclosing
	 * provider; it is used for logging and to open the defaultData.txt asset.
	 */
	private Context mContext;

	String cityName = "北京";
	String cityNameTaibei = "台北";


	/**
	 * Passed to the helper; SQLiteOpenHelper compares it with the version stored in the file and
	 * calls onCreate, onUpgrade or onDowngrade to match.
	 */
	public static final int DATABASE_VERSION = 1;


	// 创建一个UriMatcher的对象
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static
	{

		sURLMatcher.addURI(MATCHER_KEY, "ACTUAL", ACTUAL);
		sURLMatcher.addURI(MATCHER_KEY, "EXP", EXP);
		sURLMatcher.addURI(MATCHER_KEY, "FORECAST", FORECAST);
		sURLMatcher.addURI(MATCHER_KEY, "PM", PM);
		sURLMatcher.addURI(MATCHER_KEY, "WARNING", WARNING);
		sURLMatcher.addURI(MATCHER_KEY, "MYCITY", MYCITY);
		sURLMatcher.addURI(MATCHER_KEY, "SETTING", SETTING);
		// The hour table is reached through the path HOUR_URI, not HOUR_WEATHER, although insert
		// builds its returned URI from the table name.
		sURLMatcher.addURI(MATCHER_KEY, "HOUR_URI", HOUR_WEATHER);
		sURLMatcher.addURI(MATCHER_KEY, "PM_FIVE", PM_FIVE);
	}

	public static String DB_PATH = "";

	/**
	 * Ignores its context argument and opens through getContext(). On failure the exception is
	 * only printed and mDatabase keeps its old value, so the caller may receive null or a closed
	 * database.
	 */
	public synchronized SQLiteDatabase getDatabase(Context context ) {
		if (mDatabase == null || !mDatabase.isOpen()) {
			try {
				// On first open getWritableDatabase runs the helper's onCreate, onUpgrade or
				// onDowngrade, so all schema work happens inside this call.
				mDatabase = getInstance(getContext()).getWritableDatabase();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		return mDatabase;
	}
	
	/**
	 * Static, so it can be called from outside the provider; the next getDatabase or getInstance
	 * call reopens the connection and recreates the helper that this clears.
	 */
	public static void closeDatabase(){
		try{
			if(mDatabase != null){
				try{
					// Ends any transaction still open on this thread before closing; without
					// setTransactionSuccessful, ending it rolls its changes back.
					if(mDatabase.inTransaction()){
						mDatabase.endTransaction();
					}
				}catch(Exception e){
					e.printStackTrace();
				}catch(Error er){
					er.printStackTrace();
				}
				mDatabase.close();
				// Nulling the field makes getDatabase open a fresh connection next time instead of
				// returning the closed one.
				mDatabase = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(mDBWeather != null){
				// Nulling the helper makes getInstance build a new one, with the context it is
				// given next.
				mDBWeather.close();
				mDBWeather = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error er){
			er.printStackTrace();
		}
	}

	/**
	 * 天气数据库自定义Helper类
	 * 
	 */
	public class DatabaseWeather extends SQLiteOpenHelper {
	  private static final String TAG = "helper-db";

	  /**
	   * Private, so only getInstance in the enclosing provider constructs it; as a side effect it
	   * stores the context in the provider's mContext.
	   */
	  private DatabaseWeather(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
	  }

		/**
		 * Called for a database file whose stored version is 0. The helper runs it inside its own
		 * transaction, so an exception thrown from createTable rolls back the whole schema and
		 * getWritableDatabase throws.
		 */
		@Override
	  public void onCreate(SQLiteDatabase db) {
			try {
				LogTool.getIns(mContext).d("db","DbHelper createTable");
			}catch (Exception e){
				e.printStackTrace();
			}
	    // 自定义处理
			createTable(db);
	  }
		
		/**
		 * Only an old version of 1 is handled; any other old version falls into default and leaves
		 * the schema unchanged.
		 */
		@Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
	    	
	    	log("Upgrading database from version " + oldVersion + " to " + currentVersion + ".");

			LogUtils.e(TAG,"dbProvider  city onUpgrade  "+oldVersion + "-" + currentVersion);
			try {
				LogTool.getIns(mContext).d("db","DbHelper onUpgrade "+oldVersion + "-" + currentVersion);
			}catch (Exception e){
				e.printStackTrace();
			}
			LogTool.getIns(mContext).d("zcg_test","DbHelper onUpgrade "+oldVersion + "-" + currentVersion);
			switch(oldVersion){
			case 1:

				// Skips the rebuild when the target is not above 1, e.g. old 1 and current 1, so
				// tables are recreated only for a real step up such as 1 to 2.
				if (currentVersion <= 1||oldVersion > currentVersion) {
					break;
				}

				// The rebuild runs in its own transaction. When upgradeDatabaseToVersion2 throws,
				// setTransactionSuccessful is skipped, so the drops and creates are rolled back
				// instead of committed, and the Throwable is only logged.
				db.beginTransaction();
				try{
					// 自定义处理
					try {
						LogTool.getIns(mContext).d("db","DbHelper upgradeDatabaseToVersion2 "+oldVersion + "-" + currentVersion);
					}catch (Exception e){
						e.printStackTrace();
					}

					upgradeDatabaseToVersion2(db);

					db.setTransactionSuccessful();
				}
				catch(Throwable e){
					LogUtils.e(TAG, e.getMessage());
				}
				finally{					
					db.endTransaction();
				}
					
			default: break;
			}
	    }

	    /**
	     * Unlike onUpgrade, any downgrade discards all data: every table is dropped and the full
	     * schema, plus the default rows, is created again.
	     */
	    @Override
	  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    try {
				LogTool.getIns(mContext).d("db","DbHelper provider onDowngrade "+oldVersion + "-" + newVersion);
			}catch (Exception e){
		    	try {
					e.printStackTrace();
				}catch (Exception ee){
					ee.printStackTrace();
					return;
				}
			}

		    try {
				log("Destroying all old data.");
				// dropAll uses IF EXISTS, so tables missing from the older schema do not stop it.
				// If createTable throws midway, the exception is caught here, so the tables
				// created before the failure stay.
				dropAll(db);
				createTable(db);
			}catch (Exception e){
		    	e.printStackTrace();
			}

	  }

		/**
		 * 创建表 HOUR_WEATHER
		 */
		private boolean createHourTable(SQLiteDatabase db) {
			// Counts sqlite_master rows of type table named HOUR_WEATHER: 1 when the table exists,
			// 0 when it does not. The CREATE below runs only on 0, so a repeat call does not fail.
			final String querySql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='HOUR_WEATHER'";
			boolean createSuccess = false;
			Cursor cursor = null;
			try{
				cursor = db.rawQuery(querySql,null);
				if(cursor != null){
					String tableSql = "create table HOUR_WEATHER (_id INTEGER not null," +
							"hour_city TEXT, " +
							"hour_time TEXT, " +
							"hour_wea TEXT, " +
							"hour_temp TEXT, " +
							"extend1 TEXT, " +
							"extend2 TEXT, " +
							"extend3 TEXT, " +
							"PRIMARY KEY (_id));";
					// count(*) yields exactly one row, so moveToFirst lands on it and column 0
					// holds the count.
					cursor.moveToFirst();
					long count = cursor.getLong(0);
					if (count == 0) {
						try {
							LogTool.getIns(mContext).d("zy"," widgetInfo not exists ");
						}catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(tableSql);
					}else {
						try {
							LogTool.getIns(mContext).d("zy"," widgetInfo has exists count = " + count);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}else{
					// When no cursor was obtained the existence check is skipped and the table is
					// created outright.
					String sql = "create table HOUR_WEATHER (_id INTEGER not null," +
							"hour_city TEXT, " +
							"hour_time TEXT, " +
							"hour_wea TEXT, " +
							"hour_temp TEXT, " +
							"extend1 TEXT, " +
							"extend2 TEXT, " +
							"extend3 TEXT, " +
							"PRIMARY KEY (_id));";
					db.execSQL(sql);
				}
				// Reached only if no step threw; any exception is logged, and the method returns
				// false instead of propagating it.
				createSuccess = true;
			}catch (Exception e){
				try {
					LogTool.getIns(mContext).d("zy"," widgetInfo createWeatherTable getMessage  = " + e.getMessage());
				}catch (Exception ee){
					ee.printStackTrace();
				}

			}finally {
				// The cursor is closed on every path, including after a failed CREATE.
				if (cursor != null) {
					try {
						cursor.close();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			return createSuccess;
		}


		/**
		 * 创建表 ACTUAL
		 * @param db
		 */
		public void createActualTable(SQLiteDatabase db) {
			// Unlike the checked creators, this runs its CREATE without first consulting
			// sqlite_master.
			String ACTUAL_TABLE = "create table ACTUAL (_id INTEGER not null," +
					"city_id TEXT, " +
					"date TEXT, " +
					"weather_type TEXT, " +
					"temp_curr TEXT, " +
					"humidity TEXT, " +
					"wind_vane TEXT, " +
					"wind_power TEXT, " +
					"wind_degree TEXT, " +
					"wind_visible TEXT, " +
					"fell_temp TEXT, " +
					"lunar_calendar TEXT, " +
					"week TEXT, " +
					"display TEXT, " +
					"lowTemp TEXT, " +
					"highTemp TEXT, " +
					"pressure TEXT, " +
					"radarSwitch TEXT, " +
					"extend5 TEXT, " +
					"extend6 TEXT, " +
					"extend7 TEXT, " +
					"extend6 TEXT, " +
					"PRIMARY KEY (_id));";
			// A SQLException is only printed and the method returns normally either way, so
			// callers cannot tell whether the table now exists.
			try {
				db.execSQL(ACTUAL_TABLE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 创建表 EXP
		 * @param db
		 * @return
		 */
		private boolean createIndexNewTable(SQLiteDatabase db) {
			// Same check-then-create pattern as createHourTable, for EXP: the CREATE runs only on
			// a count of 0, and false is returned only when an exception was caught.
			final String querySql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='EXP'";
			boolean createSuccess = false;
			Cursor cursor = null;
			try{
				cursor = db.rawQuery(querySql,null);
				if(cursor != null){
					String tableSql = "create table EXP (_id INTEGER not null," +
							"city_id TEXT, " +
							"name TEXT, " +
							"level TEXT, " +
							"note TEXT, " +
							"pic_url TEXT, " +
							"support TEXT, " +
							"time TEXT, " +
							"exp_type TEXT, " +
							"exp_linkUrl TEXT, " +
							"exp_linkType TEXT, " +
							"exp_no TEXT, " +
							"exp_bigIcon TEXT, " +
							"color TEXT, " +
							"extend6 TEXT, " +
							"extend7 TEXT, " +
							"extend8 TEXT, " +
							"extend9 TEXT, " +
							"PRIMARY KEY (_id));";
					cursor.moveToFirst();
					long count = cursor.getLong(0);
					if (count == 0) {
						try {
							LogTool.getIns(mContext).d("helper-db"," createIndexNewTable not exists ");
						}catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(tableSql);
					}else {
						try {
							LogTool.getIns(mContext).d("helper-db"," createIndexNewTable has exists count = " + count);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}else{
					String sql = "create table EXP (_id INTEGER not null," +
							"city_id TEXT, " +
							"name TEXT, " +
							"level TEXT, " +
							"note TEXT, " +
							"pic_url TEXT, " +
							"support TEXT, " +
							"time TEXT, " +
							"exp_type TEXT, " +
							"exp_linkUrl TEXT, " +
							"exp_linkType TEXT, " +
							"exp_no TEXT, " +
							"exp_bigIcon TEXT, " +
							"color TEXT, " +
							"extend6 TEXT, " +
							"extend7 TEXT, " +
							"extend8 TEXT, " +
							"extend9 TEXT, " +
							"PRIMARY KEY (_id));";
					db.execSQL(sql);
				}
				createSuccess = true;
			}catch (Exception e){
				try {
					LogTool.getIns(mContext).d("helper-db"," createIndexNewTable getMessage  = " + e.getMessage());
				}catch (Exception ee){
					ee.printStackTrace();
				}

			}finally {
				if (cursor != null) {
					try {
						cursor.close();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			return createSuccess;
		}
		
		
		// 创建表格
		public void createTable(SQLiteDatabase db) {
			// Order matters for callers. PM, ACTUAL, WARNING, FORECAST, SETTING and MYCITY use
			// plain CREATE TABLE, which throws if the table exists, so this must run on an empty
			// database or right after dropAll. EXP, HOUR_WEATHER and PM_FIVE are checked first and
			// tolerate an existing table.
			LogUtils.d("dev","db createTable");
			// 创建PM表
			String PM_TABLE = "create table PM (_id INTEGER not null," +
					"city_id TEXT, " +
					"pm2 TEXT, " +
					"pm10 TEXT, " +
					"quality TEXT, " +
					"lever TEXT, " +
					
					"so2 TEXT, " +
					
					"co TEXT, " +
					
					"no2 TEXT, " +
					"o3 TEXT, " +

					"guard TEXT, " +

					"note TEXT, " +
					"time TEXT, " +

					"pm_desc TEXT, " +
					"pm_suggest TEXT, " +
					"pm_linkUrl TEXT, " +

					"extend4 TEXT, " +
					"extend5 TEXT, " +
					"PRIMARY KEY (_id));";
			// An exception here or at any later plain CREATE propagates out, skipping the
			// remaining tables and insertDefaultData.
			db.execSQL(PM_TABLE);
			
			// 创建实况表
			String ACTUAL_TABLE = "create table ACTUAL (_id INTEGER not null," +
					"city_id TEXT, " +
					"date TEXT, " +
					"weather_type TEXT, " +
					"temp_curr TEXT, " +
					"humidity TEXT, " +
					"wind_vane TEXT, " +
					"wind_power TEXT, " +
					"wind_degree TEXT, " +
					"wind_visible TEXT, " +
					"fell_temp TEXT, " +
					"lunar_calendar TEXT, " +
					"week TEXT, " +
					"display TEXT, " +
					"lowTemp TEXT, " +
					"highTemp TEXT, " +
					"pressure TEXT, " +
					"radarSwitch TEXT, " +
					"extend5 TEXT, " +
					"extend6 TEXT, " +
					"extend7 TEXT, " +
					"PRIMARY KEY (_id));";
			db.execSQL(ACTUAL_TABLE);
			
			// 创建预警表
			String WARNING_TABLE = "create table WARNING (_id INTEGER not null," +
					"city_id TEXT, " +
					"depart TEXT, " +
					"type TEXT, " +
					"level TEXT, " +
					"stand TEXT, " +
					"guide TEXT, " +

					"time TEXT, " +
					"detail TEXT, " +
					"title TEXT, " +
					"read TEXT, " +
					"warning_id TEXT, " +
					"warning_servertime TEXT, " +
					"extend3 TEXT, " +
					"extend4 TEXT, " +
					"PRIMARY KEY (_id));";
			db.execSQL(WARNING_TABLE);
			// 创建预测表
			String FORECAST_TABLE = "create table FORECAST (_id INTEGER not null," +
					"city_id TEXT, " +
					"temp_low TEXT, " +
					"temp_high TEXT, " +
					"humidity TEXT, " +
					"wind_vane TEXT, " +
					"wind_power TEXT, " +
					"wind_degree TEXT, " +
					"wind_visible TEXT, " +
					"fell_temp TEXT, " +
					"time TEXT, " +
					"lunar_calendar TEXT, " +
					"week TEXT, " +
					"festival TEXT, " +
					"sunrise TEXT, " +
					"sunset TEXT, " +
					"extend4 TEXT, " +
					"extend5 TEXT, " +
					"PRIMARY KEY (_id));";
			db.execSQL(FORECAST_TABLE);

			//create index_new table
			createIndexNewTable(db);
			
			// 创建设置表
			String SETTING_TABLE = "create table SETTING (_id INTEGER not null," +
					"set_type TEXT, " +
					"set_value TEXT, " +
					"set_note TEXT, " +
					"extend1 TEXT, " +
					"extend2 TEXT, " +
					"extend3 TEXT, " +
					"extend4 TEXT, " +
					"extend5 TEXT, " +
					"PRIMARY KEY (_id));";
			db.execSQL(SETTING_TABLE);

			// 创建城市表
			String CITY_TABLE = "create table MYCITY (_id INTEGER not null," +
					"city_id TEXT, " +
					"name TEXT, " +
					"city_ab TEXT, " +
					"city_ph TEXT, " +
					"city_no TEXT, " +
					"pic_url TEXT, " +
					"pic_path TEXT, " +
					"city_url TEXT, " +
					"city_weather_pic_url TEXT, " +
					"city_weather_pic_path TEXT, " +
					"city_old_id TEXT, " +
					"city_is_default TEXT, " +
					"city_udpate_time TEXT, " +
					"city_hasLocated TEXT, " +
					"city_life_update_time TEXT, " +
					"city_local_udpate_time TEXT, " +
					"city_data_from TEXT, " +
					"city_sort TEXT, " +
					"extend8 TEXT, " +
					"PRIMARY KEY (_id));";
			// insert runs dropAll followed by this method, rebuilding the whole schema, whenever
			// an insert into MYCITY fails.
			db.execSQL(CITY_TABLE);

			// The boolean results of the checked creators are ignored; a failure there is only
			// logged and does not stop insertDefaultData.
			createHourTable(db);//create HOUR_WEATHER  table
			createPmFiveTable(db);//添加PM_FIVE表

			// Runs last so that the asset's statements find all tables already created.
			insertDefaultData(db);
		}

		/**
		 * 创建表 PM_FIVE
		 * @param db
		 * @return
		 */
		private boolean createPmFiveTable(SQLiteDatabase db) {
			// Same check-then-create pattern as createHourTable, for PM_FIVE.
			final String querySql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PM_FIVE'";
			boolean createSuccess = false;
			Cursor cursor = null;
			try{
				cursor = db.rawQuery(querySql,null);
				if(cursor != null){
					String tableSql = "create table PM_FIVE (_id INTEGER not null," +
							"city_id TEXT, " +
							"time TEXT, " +
							"aqi TEXT, " +
							"extend1 TEXT, " +
							"extend2 TEXT, " +
							"extend3 TEXT, " +
							"PRIMARY KEY (_id));";
					cursor.moveToFirst();
					long count = cursor.getLong(0);
					if (count == 0) {
						try {
							LogTool.getIns(mContext).d("zy"," createPmFiveTable not exists ");
						}catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(tableSql);
					}else {
						try {
							LogTool.getIns(mContext).d("zy"," createPmFiveTable has exists count = " + count);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}else{
					String sql = "create table PM_FIVE (_id INTEGER not null," +
							"city_id TEXT, " +
							"time TEXT, " +
							"aqi TEXT, " +
							"extend1 TEXT, " +
							"extend2 TEXT, " +
							"extend3 TEXT, " +
							"PRIMARY KEY (_id));";
					db.execSQL(sql);
				}
				createSuccess = true;
			}catch (Exception e){
				try {
					LogTool.getIns(mContext).d("zy"," createPmFiveTable getMessage  = " + e.getMessage());
				}catch (Exception ee){
					ee.printStackTrace();
				}

			}finally {
				if (cursor != null) {
					try {
						cursor.close();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			return createSuccess;
		}

		
		
		/**
		 * IF EXISTS turns each drop into a no-op when the table is missing, so this works on a
		 * partial or empty schema; every call shown is followed by createTable.
		 */
		public void dropAll(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS PM");
			db.execSQL("DROP TABLE IF EXISTS MYCITY");
			db.execSQL("DROP TABLE IF EXISTS ACTUAL");
			db.execSQL("DROP TABLE IF EXISTS FORECAST");
			db.execSQL("DROP TABLE IF EXISTS EXP");
			db.execSQL("DROP TABLE IF EXISTS WARNING");
			db.execSQL("DROP TABLE IF EXISTS SETTING");
			db.execSQL("DROP TABLE IF EXISTS HOUR_WEATHER");
			db.execSQL("DROP TABLE IF EXISTS PM_FIVE");
		}

        /**
         * Replaces all stored weather and city data with the default rows; onUpgrade calls it
         * inside a transaction.
         */
        private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
            // 删除所有表后重建
            log("upgradeDatabaseToVersion2 reCreate table......");
        	dropAll(db);
            createTable(db);
	    }

		/**
		 * 自动添加默认数据
		 * @param db
		 */
		private void insertDefaultData(SQLiteDatabase db) {
			// Treats defaultData.txt in the app assets as a script. execSQL runs one statement per
			// call, so each line must hold exactly one complete statement.
			LogUtils.d("dev","db insertDefaultData");
			InputStreamReader ir = null;
			BufferedReader in = null;
			try {
				ir = new InputStreamReader(mContext.getAssets().open("defaultData.txt"));
				in = new BufferedReader(ir);
				String line = in.readLine();
				// The first failing line ends the loop. Statements already run stay applied unless
				// an enclosing transaction rolls back. The error is printed rather than thrown, so
				// createTable still returns normally.
				while (line != null) {
					System.out.println(line);
					db.execSQL(line);
					line = in.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLException e1){
				e1.printStackTrace();
			} catch (Exception e2){
				e2.printStackTrace();
			} finally {
				// Closing the InputStreamReader also closes the asset stream it wraps; a missing
				// asset throws before ir is assigned, leaving nothing to close.
				if (ir != null) {
					try {
						ir.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		private void log(String str) {
			LogUtils.i(TAG, str);
		}
	}

	/**
	 * 获取单个实例
	 * 
	 * @return
	 */
	public synchronized DatabaseWeather getInstance(Context context) {
		// 如果为空，初始化一个单个实例
		if (mDBWeather == null) {
			// Checks again under a class-wide lock, so the shared helper is created at most once
			// even across provider instances, whose synchronized method locks only their own
			// instance.
			synchronized (CityDbManager.class) {
				if (mDBWeather == null) {
					// The helper is bound to the provider that creates it, and its mContext writes
					// go to that instance.
					mDBWeather = new DatabaseWeather(context );
				}
			}

		}

		return mDBWeather;
	}

	/**
	 * Builds the helper and opens the database when the provider starts, so the schema is created
	 * or migrated here rather than on the first client call. A failed open is swallowed in
	 * getDatabase, and the method still returns true.
	 */
	@Override
	public boolean onCreate() {

		mDBWeather = getInstance(getContext());
		LogUtils.d(TAG, "dbProvider onCreate");
		mDatabase = getDatabase(getContext());
		return true;
	}

	@Override
	public String getType(Uri url) {
		log("getType url = " + url);
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		log("insert url = " + url);

		String tableName = "";
		Uri ret = null;

		// 获得数据库的实例
		SQLiteDatabase db = getDatabase(getContext());
		
		// A URI that matches no code leaves tableName empty, and that empty name is still passed
		// to db.insert.
		int uriType = sURLMatcher.match(url);
		switch (uriType) {
		case ACTUAL:
			tableName = "ACTUAL";
			break;
		case EXP:
			tableName = "EXP";
			break;
		case FORECAST:
			tableName = "FORECAST";
			break;
		case PM:
			tableName = "PM";
			break;
		case WARNING:
			tableName = "WARNING";
			break;
		case MYCITY:
			tableName = "MYCITY";
			break;
		case SETTING:
			tableName = "SETTING";
			break;
		case HOUR_WEATHER:
			tableName = "HOUR_WEATHER";
			break;
		case PM_FIVE:
			tableName = "PM_FIVE";
			break;
		default:
			break;
		}

		// Starts at 0 so that a thrown insert also counts as a failure below;
		// SQLiteDatabase.insert itself returns -1 on error.
		long rowID = 0;
		try {
			rowID = db.insert(tableName, null, initialValues);
		} catch (Exception e) {
			LogTool.getIns(getContext()).e("insert", "insert mycity table failed ,delete all city, match:"+uriType+" message:"+e.getMessage());
			// A failed MYCITY insert wipes and rebuilds every table, not just MYCITY, and reloads
			// the default rows; failures in the other tables are only logged.
			if(null != mDBWeather && uriType == MYCITY){
				mDBWeather.dropAll(db);
				mDBWeather.createTable(db);
			}
			e.printStackTrace();
		}

		// 如果rowID > 0表示插入成功
		if (rowID > 0) {
			ret = Uri.parse("content://" + MATCHER_KEY + "/" + tableName + "/" + rowID);
		} else {
			LogTool.getIns(getContext()).e("insert", "insert mycity table failed ,delete all city, match:"+uriType);
			if(null != mDBWeather && uriType == MYCITY){
				mDBWeather.dropAll(db);
				mDBWeather.createTable(db);
			}
		}

		return ret;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {
		log("query url = " + url);

		// 获得数据库的实例
		SQLiteDatabase db = getDatabase(getContext());

			String tableName = "";

			// Unlike insert, update and delete, an unmatched URI here throws IllegalStateException
			// rather than reaching the database.
			int uriType = sURLMatcher.match(url);
			switch (uriType) {
			case ACTUAL:
				tableName = "ACTUAL";
				break;
			case EXP:
				tableName = "EXP";
				break;
			case FORECAST:
				tableName = "FORECAST";
				break;
			case PM:
				tableName = "PM";
				break;
			case WARNING:
				tableName = "WARNING";
				break;
			case MYCITY:
				tableName = "MYCITY";
				break;
			case SETTING:
				tableName = "SETTING";
				break;
			case HOUR_WEATHER:
				tableName = "HOUR_WEATHER";
				break;
			case PM_FIVE:
				tableName = "PM_FIVE";
				break;
			default:
				throw new IllegalStateException("Unrecognized URI:" + url);
			}

			// No GROUP BY or HAVING clause is used. Projection, selection, arguments and order
			// come straight from the caller, and the cursor is returned without a notification
			// URI.
			return db.query(tableName, projectionIn, selection, selectionArgs,
					null, null, sortOrder);
	}

	/**
	 * Returns the number of rows changed; a null where clause updates every row of the matched
	 * table.
	 */
	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		log("update url = " + url);

		String tableName = "";

		// 获得数据库的实例
		SQLiteDatabase db = getDatabase(getContext());

		int uriType = sURLMatcher.match(url);
		switch (uriType) {
		case ACTUAL:
			tableName = "ACTUAL";
			break;
		case EXP:
			tableName = "EXP";
			break;
		case FORECAST:
			tableName = "FORECAST";
			break;
		case PM:
			tableName = "PM";
			break;
		case WARNING:
			tableName = "WARNING";
			break;
		case MYCITY:
			tableName = "MYCITY";
			break;
		case SETTING:
			tableName = "SETTING";
			break;		
		case HOUR_WEATHER:
			tableName = "HOUR_WEATHER";
			break;
		case PM_FIVE:
			tableName = "PM_FIVE";
			break;
		default:
			break;
		}

		return db.update(tableName, values, where, whereArgs);
	}

	/**
	 * Returns the number of rows removed; a null where clause deletes every row of the matched
	 * table.
	 */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		log("delete url = " + url);

		String tableName = "";

		// 获得数据库的实例
		SQLiteDatabase db = getDatabase(getContext());

		int uriType = sURLMatcher.match(url);
		switch (uriType) {
		case ACTUAL:
			tableName = "ACTUAL";
			break;
		case EXP:
			tableName = "EXP";
			break;
		case FORECAST:
			tableName = "FORECAST";
			break;
		case PM:
			tableName = "PM";
			break;
		case WARNING:
			tableName = "WARNING";
			break;
		case MYCITY:
			tableName = "MYCITY";
			break;
		case SETTING:
			tableName = "SETTING";
			break;
		case HOUR_WEATHER:
			tableName = "HOUR_WEATHER";
			break;
		case PM_FIVE:
			tableName = "PM_FIVE";
			break;
		default:
			break;
		}
		return db.delete(tableName, where, whereArgs);
	}

	private void log(String str) {
		LogUtils.i(TAG, str);
	}
}
