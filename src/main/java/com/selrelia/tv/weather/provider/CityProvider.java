/*
 * Serves a single CITY table from a prebuilt SQLite file that is copied from the app's assets into
 * its databases folder before SQLiteOpenHelper opens it. The helper and the open database are
 * static and cached, and every entry point reaches them through getDatabaseCity, which reopens
 * them lazily. The URI path picks one of two query forms: a plain table query or a one-column,
 * case-insensitive lookup. Query failures set the "is_city_db_error" preference, which makes the
 * next copy overwrite the file; a completed copy clears it.
 */
package com.selrelia.tv.weather.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.selrelia.android.common.utils.LogTool;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CityProvider extends ContentProvider {

	public static String TAG = "CityProvider";
	/**
	 * copyCityDataBase sets this each time it runs; it stays empty until then.
	 */
	public static String DB_PATH = "";
	private static final int DEFAULT_COPY_BYTES = 1024;
	public static final String MATCHER_KEY = "com.selrelia.android.common.cityprovider";
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Static, so every provider instance in the process shares them; a failed table query resets
	 * both together.
	 */
	private static DatabaseCityHelper mDBCityHelper;
	private static SQLiteDatabase mDatabaseCity;
	/**
	 * Set only when getCityHelper builds a new helper. The log helpers swallow any failure, so a
	 * null value here only loses the second log sink's line.
	 */
	private Context mContext;
	/**
	 * onUpgrade and onDowngrade only log, so raising this changes no schema.
	 */
	public static final int DATABASE_CITY_VERSION = 1; //内置表当前版本号

	/**
	 * All columns
	 */
	// 城市（feed表）
	public static final String DATABASE_CITY = "CITY";
	public static final String DATABASE_CITY_NAME = "CityProvider.db";

	/**
	 * createAllCityTable joins these fragments into the table definition.
	 */
	public final static String SQL_CREATE_TABLE = "create table ";
	public final static String SQL_LEFT_BRACKET = " (";
	public final static String SQL_RIGHT_BRACKET = " )";
	public final static String SQL_DOUBLE_RIGHT_BRACKET = "));";
	public final static String SQL_PRIMARY_KET_LEFT_BRAKCET = "PRIMARY KEY (";
	public final static String SQL_TEXT = " TEXT, ";
	public final static String SQL_INTEGER = " INTEGER, ";
	public final static String SQL_LONG = " long, ";
	public final static String SQL_PRIMARY = " INTEGER PRIMARY KEY AUTOINCREMENT,";
	public final static String SQL_INTEGER_NOT_NULL = " INTEGER not null,";
	public final static String SQL_EXISTS = "exists";
	public final static String SQL_IF = "if ";
	public final static String SQL_NOT = "not ";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_CITY_AB = "ab";
	public static final String KEY_CITY_NAME = "name";
	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_CITY_COUNTRY_PH = "country_ph";
	public static final String KEY_CITY_COUNTRY = "country";
	public static final String KEY_CITY_PREFECTURAL_AB = "city_ab";
	public static final String KEY_CITY_PREFECTURAL_PH = "city_ph";
	public static final String KEY_CITY_PREFECTURAL_NAME = "city";
	public static final String KEY_CITY_PH = "ph";
	public static final String KEY_CITY_PROVINCE = "province";
	public static final String KEY_CITY_PROVINCE_PH = "province_ph";
	public static final String KEY_CITY_PREFECTURAL_TW = "city_tw";
	public static final String KEY_CITY_POSTCODE = "postcode";
	public static final String KEY_CITY_NO = "city_no";
	public static final String KEY_CITY_UPDATE_TIME = "update_time";
	public static final String KEY_CITY_UPDATE_UUID = "update_uuid";
	public static final String KEY_CITY_PIC_URL = "pic_url";
	public static final String KEY_CITY_PIC_PATH = "pic_path";
	public static final String KEY_CITY_URL = "city_url";
	public static final String KEY_CITY_WEATHER_PIC_URL = "weather_pic_url";
	public static final String KEY_CITY_WEATHER_PIC_PATH = "weather_pic_path";
	public static final String KEY_CITY_EXTEND1 = "extend1";
	public static final String KEY_CITY_EXTEND2 = "extend2";
	public static final String KEY_CITY_EXTEND3 = "extend3";
	public static final String KEY_CITY_EXTEND4 = "extend4";
	public static final String KEY_CITY_EXTEND5 = "extend5";
	public static final String IS_QU = "is_qu";
	public static final String SORT = "sort";

	/* URI对应的关键字 */
	private static final int CITY = 0;                        //城市表
	/**
	 * Codes returned by sURLMatcher; insert and delete accept only CITY.
	 */
	private static final int CITY_ID = 1;                //城市表

	static {
		// Paths are matched literally under the MATCHER_KEY authority: "CITY" for the table and
		// "CITY_ID" for the lookup. Any other path gives NO_MATCH.
		sURLMatcher.addURI(MATCHER_KEY, DATABASE_CITY, CITY);
		sURLMatcher.addURI(MATCHER_KEY, "CITY_ID", CITY_ID);
	}


	@Override
	public boolean onCreate() {
		// Opens the database eagerly, which also runs the asset copy the first time.
		mDatabaseCity = getDatabaseCity(getContext());
		return false;
	}

	/**
	 * The asset file is copied before the helper is built, so SQLiteOpenHelper opens the copied
	 * file. Later calls return the cached helper without copying, and the context passed in
	 * becomes mContext.
	 */
	public synchronized DatabaseCityHelper getCityHelper(Context context) {
		try {
			LogTool.getIns(context).d("db", "DbHelper getCityHelper " + mDBCityHelper);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDBCityHelper == null) {
			mContext = context;
			copyCityDataBase(context);
			mDBCityHelper = new DatabaseCityHelper(context, DATABASE_CITY_NAME);
		}
		return mDBCityHelper;
	}

	public synchronized SQLiteDatabase getDatabaseCity(Context context) {
		// After a query error both the cached database and the helper are closed and nulled. This
		// call then rebuilds them, and the error flag forces a fresh copy from assets.
		if (mDatabaseCity != null && mDatabaseCity.isOpen()) {
			return mDatabaseCity;
		} else {
			// The context argument is not used here; the provider's own context is used instead.
			DatabaseCityHelper dbHelper = getCityHelper(getContext());
			mDatabaseCity = dbHelper.getWritableDatabase();
			return mDatabaseCity;
		}
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		LogUtils.d(TAG, " query url = " + url);
		getDatabaseCity(getContext());
		int match = sURLMatcher.match(url);
		// An unmatched URI skips both cases and returns null.
		switch (match) {
		case CITY:
			try {
				SQLiteDatabase database = getDatabaseCity(getContext());
				// The callers' selections carry their own "group by", which a query builder would bracket.
				result = database.query(DATABASE_CITY, projection, selection, selectionArgs, null, null, sortOrder);
			} catch (SQLiteException e) {
				e.printStackTrace();
				// The error flag makes the next copyCityDataBase overwrite the file even if it is
				// full size, so the old connection is closed first. The caller gets a null cursor.
				PreferencesUtils.setBooleanPreference(getContext(), "is_city_db_error", true);
				printCustomizeLogE(mContext, "query city SQLiteException " + e.getMessage());
				if (mDBCityHelper != null) {
					mDBCityHelper.close();
				}
				mDatabaseCity = null;
				mDBCityHelper = null;
			} catch (Exception e) {
				e.printStackTrace();
				printCustomizeLogE(mContext, "query city Exception " + e.getMessage());
				PreferencesUtils.setBooleanPreference(getContext(), "is_city_db_error", true);
				if (mDBCityHelper != null) {
					mDBCityHelper.close();
				}
				mDatabaseCity = null;
				mDBCityHelper = null;
			}
			break;
		case CITY_ID:
			try {
				SQLiteDatabase database = getDatabaseCity(getContext());
				if (projection != null) {
					// COLLATE NOCASE is appended to the selection, so selection must be a complete
					// comparison. Only projection[0] is returned. A null projection returns null.
					String where = selection + " COLLATE NOCASE";
					// Example: selection "name = ?" with argument "paris" runs as "name = ?
					// COLLATE NOCASE" and matches "Paris".
					LogUtils.d(TAG, "query where:" + where);
					SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
					builder.setTables(DATABASE_CITY);
					// Strict mode makes the builder check the selection on its own, so text that
					// would close the bracket around the generated WHERE is rejected with an
					// exception.
					builder.setStrict(true);
					result = builder.query(database, new String[] { projection[0] }, where, selectionArgs, null, null, null);
				}
			} catch (SQLiteException e) {
				// Unlike the table query, a failure here only sets the error flag and keeps the
				// open helper, so the recopy waits until a helper is next created.
				e.printStackTrace();
				PreferencesUtils.setBooleanPreference(getContext(), "is_city_db_error", true);
				LogTool.getIns(getContext()).e("city", "city query city_id failed :" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				PreferencesUtils.setBooleanPreference(getContext(), "is_city_db_error", true);
				LogTool.getIns(getContext()).e("city", "city query city_id failed :" + e.getMessage());
			}
			break;
		}
		return result;
	}

	@Override
	public String getType(Uri url) {
		return null;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		Uri uriResult = null;
		LogUtils.d(TAG, " insert url = " + url);
		SQLiteDatabase db = getDatabaseCity(getContext());
		int match = sURLMatcher.match(url);
		switch (match) {
		case CITY:
			long rowId = db.insert(DATABASE_CITY, null, initialValues);
			// db.insert returns -1 on failure, so a failed insert or an unmatched URI yields null;
			// success gives a URI ending in the new row id, for example /CITY/42.
			if (rowId > 0) {
				uriResult = Uri.parse("content://" + MATCHER_KEY + "/" + DATABASE_CITY + "/" + rowId);
			}
			break;
		}
		return uriResult;
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		LogUtils.d(TAG, " delete url = " + url);
		getDatabaseCity(getContext());
		// Stays -1 for any URI other than the table path; otherwise it holds the number of rows
		// deleted.
		int affectedRows = -1;
		int match = sURLMatcher.match(url);
		switch (match) {
		case CITY:
			SQLiteDatabase database = getDatabaseCity(getContext());
			affectedRows = database.delete(DATABASE_CITY, where, whereArgs);
			break;
		}
		return affectedRows;
	}

	@Override
	public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
		LogUtils.d(TAG, " insert url = " + url);
		SQLiteDatabase db = getDatabaseCity(getContext());
		// The match result is discarded, so any URI, matched or not, updates the CITY table.
		sURLMatcher.match(url);
		return db.update(DATABASE_CITY, values, where, whereArgs);
	}

	/**
	 * 城市表
	 */
	private class DatabaseCityHelper extends SQLiteOpenHelper {
		// 构造函数
		public DatabaseCityHelper(Context context, String name) {
			// 当调用getWritableDatabase() ，如果数据库不存在,
			// 会自动调用SQLiteOpenHelper的子类DatabaseHelper的onCreate(SQLiteDatabase db)方法
			super(context, name, null, DATABASE_CITY_VERSION);
		}

		// 数据库创建
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// 创建所有的表
			createAllCityTable(sqLiteDatabase);
		}

		/**
		 * 创建所有的表
		 * 
		 * @param sqLiteDatabase
		 */
		private void createAllCityTable(SQLiteDatabase sqLiteDatabase) {
			// Builds "create table CITY (_id INTEGER not null,city_id TEXT, … sort TEXT, PRIMARY
			// KEY (_id));" with every column except _id as TEXT. SQLiteOpenHelper calls onCreate
			// only for a file whose stored version is 0, so a copied file already at version 1
			// skips this. The copy afterwards uses mContext, which getCityHelper set before
			// building the helper.
			sqLiteDatabase.execSQL(SQL_CREATE_TABLE + DATABASE_CITY + SQL_LEFT_BRACKET
			// 主键id
					+ KEY_ROWID + SQL_INTEGER_NOT_NULL + KEY_CITY_ID + SQL_TEXT + KEY_CITY_AB + SQL_TEXT + KEY_CITY_PH + SQL_TEXT + KEY_CITY_NAME + SQL_TEXT + KEY_CITY_COUNTRY
					+ SQL_TEXT + KEY_CITY_COUNTRY_PH + SQL_TEXT + KEY_CITY_PROVINCE + SQL_TEXT + KEY_CITY_PROVINCE_PH + SQL_TEXT + KEY_CITY_POSTCODE + SQL_TEXT + KEY_CITY_NO
					+ SQL_TEXT + KEY_CITY_UPDATE_TIME + SQL_TEXT + KEY_CITY_UPDATE_UUID + SQL_TEXT + KEY_CITY_PIC_URL + SQL_TEXT + KEY_CITY_PIC_PATH + SQL_TEXT + KEY_CITY_URL
					+ SQL_TEXT + KEY_CITY_WEATHER_PIC_URL + SQL_TEXT + KEY_CITY_WEATHER_PIC_PATH + SQL_TEXT +
					KEY_CITY_EXTEND1 + SQL_TEXT + KEY_CITY_EXTEND2 + SQL_TEXT + KEY_CITY_EXTEND3 + SQL_TEXT
					+ IS_QU + SQL_TEXT + SORT + SQL_TEXT
							+ SQL_PRIMARY_KET_LEFT_BRAKCET + KEY_ROWID + SQL_DOUBLE_RIGHT_BRACKET);
			// 拷贝city.db
			copyCityDataBase(mContext);
		}

		/**
		 * @param db
		 *            Database that is being upgraded
		 * @param oldVersion
		 *            The old database version
		 * @param newVersion
		 *            The new database version
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only logs, so a version change leaves the existing table and rows as they are.
			printCustomizeLogE(mContext, "DatabaseCityHelper city onUpgrade  " + oldVersion + "-" + newVersion);
		}

		/**
		 * @param db
		 *            Database that is being downgraded
		 * @param oldVersion
		 *            The old database version
		 * @param newVersion
		 *            The new database version
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// This replaces SQLiteOpenHelper's default, which throws on a downgrade; here the file
			// is simply opened unchanged.
			printCustomizeLogE(mContext, "DatabaseCityHelper city onDowngrade  " + oldVersion + "-" + newVersion);
		}

	}

	private synchronized boolean copyCityDataBase(Context context) {
		// 拷贝
		FileOutputStream myOutput = null;
		InputStream myInput = null;

		try {
			// DB_PATH is the parent of the files directory, so the target becomes that directory
			// plus /databases/CityProvider.db, where SQLiteOpenHelper looks for a bare database
			// name.
			DB_PATH = context.getFilesDir().getParent();
		} catch (Exception e) {
			e.printStackTrace();
			DB_PATH = "/data/data/" + context.getPackageName() + "/";
		}
		printCustomizeLogI(context, "copyCityDataBase begin path =" + DB_PATH);
		String folder = DB_PATH + "/databases/";
		final String path = DB_PATH + "/databases/" + DATABASE_CITY_NAME;
		File dbfile;
		// Starts true, so a missing file, or an exception while checking, leads to a copy.
		boolean needNewVer = true;
		try {
			dbfile = new File(path);
			if (dbfile != null && dbfile.exists()) {
				// Example: a 400000-byte file is deleted and recopied, while a 600000-byte file is
				// kept unless the error flag is set.
				long len = dbfile.length();
				if (len < 522240) {                            // 小于510K视为不完整
					needNewVer = true;
					dbfile.delete();                        //库文件已存在，但是需要更新，则删除原文件
				} else {
					needNewVer = false;
				}
				printCustomizeLogI(context, "copyCityDataBase  db exist size = " + dbfile.length() + " needCopy = " + needNewVer);
			} else {
				printCustomizeLogI(context, "copyCityDataBase  db not exist so copy it");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A set error flag forces the copy even when the existing file passed the size check; a
		// copy that completes clears it.
		boolean isDBError = PreferencesUtils.getBooleanPreference(getContext(), "is_city_db_error");

		if (needNewVer || isDBError) {
			printCustomizeLogI(context, "copyCityDataBase   db not exist,so copy it");
			try {
				File dir = new File(folder);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// The asset is read through the provider's own context, while the path above comes
				// from the context argument.
				myInput = getContext().getAssets().open(DATABASE_CITY_NAME);
				myOutput = new FileOutputStream(new File(dir, DATABASE_CITY_NAME));

				// Copies in 1024-byte chunks until read returns -1; the output stream truncates
				// any existing file, so the copy starts from the beginning.
				byte[] buffer = new byte[DEFAULT_COPY_BYTES];
				int length;

				while ((length = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, length);
				}

				File cityFile = new File(path);
				if (cityFile != null && cityFile.exists()) {
					cityFile.setWritable(true);                                //库文件创建后，再对其操作，否则无用
				}
				printCustomizeLogI(context, "copyCityDataBase success " + cityFile.length());
				// The fresh copy answers for the error, so later starts keep their rows.
				PreferencesUtils.setBooleanPreference(getContext(), "is_city_db_error", false);

			} catch (Exception e) {
				// A failed copy leaves the error flag unchanged, and a partial file under the size
				// limit is caught by the check on the next run; true is returned either way.
				e.printStackTrace();
				printCustomizeLogE(context, "copyCityDataBase copy failed :" + e.getMessage());
			} finally {
				// Each stream is closed in its own try, so a failure closing the input still lets
				// the output close.
				if (myInput != null) {
					try {
						myInput.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				if (myOutput != null) {
					try {
						myOutput.close();
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Writes to two log sinks, each in its own try with the exception dropped, so logging never
	 * throws to the caller, even with a null context. LogUtils receives the message prefixed with
	 * "CityProvider".
	 */
	public final static void printCustomizeLogI(Context context, String logStr) {
		try {
			LogUtils.i(TAG, "CityProvider" + logStr);
		} catch (Exception e1) {
		}
		try {
			LogTool.getIns(context.getApplicationContext()).i(TAG, logStr);
		} catch (Exception e) {
		}
	}

	/**
	 * Error-level counterpart of printCustomizeLogI, swallowing failures the same way.
	 */
	public final static void printCustomizeLogE(Context context, String logStr) {
		try {
			LogUtils.e(TAG, "CityProvider" + logStr);
		} catch (Exception e1) {
		}
		try {
			LogTool.getIns(context.getApplicationContext()).e(TAG, logStr);
		} catch (Exception e) {
		}
	}

}
