/*
 * Stores face and finger model strings for each name in one SQLite table through SQLiteOpenHelper,
 * with a lazily created shared instance. The add methods insert new rows and the update methods
 * rewrite a column on every row with the name. The query methods scan rows for that name through a
 * private query that returns an open Cursor, which each caller closes.
 */
package com.syrirex.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ModelDB extends SQLiteOpenHelper{
	private static ModelDB mDb = null;
	private static final String DB_NAME = "model.db";
	private static final String DB_TABLE= "person";
	private static final int DB_VERSION = 2;
	
	public static final String COLUM_NAME = "name";
	public static final String COLUM_FACE = "face";
	public static final String COLUM_FINGER = "finger";


	public ModelDB(Context context) {
		super(context, DB_NAME, null , DB_VERSION);
	}

	public static ModelDB getInstance(Context context) {
		if (mDb == null) {
			// The application context is kept so that the shared helper does not hold on to an
			// Activity.
			mDb = new ModelDB(context.getApplicationContext());
		}
		return mDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;
		
		// _id is the row id that insert returns; name is not unique, so several rows may share it.
		sql = "CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, face TEXT, finger TEXT)";
		db.execSQL(sql);
	}

	/**
	 * Nothing is migrated when DB_VERSION rises; the existing table and its rows stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private long insert(ContentValues contentvalue) {
		SQLiteDatabase db = getWritableDatabase();
		long ret = db.insert(DB_TABLE, null, contentvalue);
		db.close();
		return ret;
	}

	/**
	 * Every row with this name gets the values, and the count of changed rows is returned, which
	 * is 0 when no row has the name.
	 */
	private int update(String name, ContentValues contentvalue) {
		SQLiteDatabase db = getWritableDatabase();
		int ret = db.update(DB_TABLE, contentvalue, COLUM_NAME + "=?", new String[]{name});
		db.close();
		return ret;
	}

	/**
	 * The database stays open here because the returned Cursor reads from it; callers close only
	 * the Cursor.
	 */
	private Cursor query(String name) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(DB_TABLE, null, COLUM_NAME + "=?",
				new String[]{name}, null, null, null);
	}

	private int delete(String name) {
		SQLiteDatabase db = getWritableDatabase();
		int ret;
		// A null name removes every row in the table, so deleteItem(null) empties it.
		if(name != null)
		{
			ret = db.delete(DB_TABLE, COLUM_NAME + "=?", new String[]{name});
		}
		else
		{
			ret = db.delete(DB_TABLE, null, null);
		}
		return ret;
	}

	public Cursor queryAll() {
		SQLiteDatabase db = getReadableDatabase();

		return db.query(DB_TABLE, null, null, null, null, null, null);
	}

	public String queryFinger(String name) {
		String ret = null;
		Cursor cur_ret = query(name);
		// The first row with this name that holds a finger model is read. When none does, null is
		// returned.
		while (ret == null && cur_ret.moveToNext()) {
			int index = cur_ret.getColumnIndex(COLUM_FINGER);
			ret = cur_ret.getString(index);
		}
		cur_ret.close();
		return ret;
	}

	/**
	 * Same scan as queryFinger, on the face column. Rows made by addItemFinger have a NULL face,
	 * which getString returns as null, so they are passed over.
	 */
	public String queryFace(String name) {
		String ret = null;
		Cursor cur_ret = query(name);

		while (ret == null && cur_ret.moveToNext()) {
			int index = cur_ret.getColumnIndex(COLUM_FACE);
			ret = cur_ret.getString(index);
		}

		cur_ret.close();

		return ret;
	}

	/**
	 * Each add inserts a new row holding only one of face or finger. A name added both ways
	 * therefore has two rows; the queries read the first row that holds the column asked for.
	 */
	public long addItemFinger(String name, String finger) {
		long ret = -1;
		// Returns -1 without touching the database when either argument is null, the same value
		// SQLiteDatabase.insert gives on failure.
		if (finger == null || name == null) {
			return ret;
		}

		ContentValues cv = new ContentValues();
		cv.put(COLUM_NAME, name);
		cv.put(COLUM_FINGER, finger);

		ret = insert(cv);
		return ret;
	}

	public long addItemFace(String name, String face) {
		long ret = -1;
		if (face == null || name == null) {
			return ret;
		}

		ContentValues cv = new ContentValues();
		cv.put(COLUM_NAME, name);
		cv.put(COLUM_FACE, face);

		ret = insert(cv);
		return ret;
	}

	public int updateItemFinger(String name, String finger) {
		int ret = -1;
		if (finger == null || name == null) {
			return ret;
		}
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(COLUM_FINGER, finger);

		ret = update(name, cv);
		db.close();
		return ret;
	}

	/**
	 * Rewrites face on every row for the name, including rows that addItemFinger added.
	 */
	public int updateItemFace(String name, String face) {
		int ret = -1;
		if (face == null || name == null) {
			return ret;
		}
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(COLUM_FACE, face);

		ret = update(name, cv);
		db.close();
		return ret;
	}

	public int deleteItem(String name) {
		return delete(name);
	}

	public boolean isItemExist(String name) {
		Cursor cur = query(name);
		// Rows of either kind count, so a name with only a finger row still exists.
		int count = cur.getCount();
		cur.close();
		return (count > 0);
	}

}
