/*
 * Keeps a local SQLite cache named malanada with nine tables; only news, offers and poojas have
 * accessors here. Each of those three follows the same cycle: a del method empties the table,
 * repeated set calls insert one JSON object each, and a get method reads every row back as a
 * JSONArray of string-valued objects in a fixed order. Because id is the primary key, callers
 * refresh a table by calling del before the set calls, since inserting an id that already exists
 * rejects that row rather than replacing it. Every method opens the database itself and closes it
 * before returning.
 */
package com.app.malanadalive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String LOG = "DatabaseHelper";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops and rebuilds every
	 * table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "malanada";
	private static final String TABLE_SETT = "sett";
	private static final String TABLE_NEWS = "news";
	private static final String TABLE_LIVE = "live";
	private static final String TABLE_POOJ = "pooj";
	private static final String TABLE_OFFR = "offr";
	private static final String TABLE_PHO1 = "pho1";
	private static final String TABLE_PHO2 = "pho2";
	private static final String TABLE_VID1 = "vid1";
	private static final String TABLE_VID2 = "vid2";
	
	/**
	 * Column types only set SQLite affinities, and the set methods pass every value as text, so
	 * the affinity decides storage: numeric text such as "7" in an INTEGER column is stored as the
	 * integer 7, while text that isn't numeric stays text.
	 */
	private static final String CREATE_TABLE_SETT = "CREATE TABLE IF NOT EXISTS "+ TABLE_SETT + " (id INTEGER PRIMARY KEY, set_name TEXT, set_int INTEGER, set_dec DECIMAL, set_text TEXT)";
	private static final String CREATE_TABLE_NEWS = "CREATE TABLE IF NOT EXISTS "+ TABLE_NEWS + " (id INTEGER PRIMARY KEY, edate DATETIME, title TEXT, details TEXT, thumb TEXT)";
	private static final String CREATE_TABLE_LIVE = "CREATE TABLE IF NOT EXISTS "+ TABLE_LIVE + " (id INTEGER PRIMARY KEY, title TEXT, descr TEXT, edate DATETIME, thumb TEXT, url TEXT)";
	private static final String CREATE_TABLE_POOJ = "CREATE TABLE IF NOT EXISTS "+ TABLE_POOJ + " (id INTEGER PRIMARY KEY, pooja TEXT, descr TEXT, status TEXT, sort_order INTEGER)";
	private static final String CREATE_TABLE_OFFR = "CREATE TABLE IF NOT EXISTS "+ TABLE_OFFR + " (id INTEGER PRIMARY KEY, offer TEXT, descr TEXT, amount TEXT, status TEXT, sort_order INTEGER)";
	private static final String CREATE_TABLE_PHO1 = "CREATE TABLE IF NOT EXISTS "+ TABLE_PHO1 + " (id INTEGER PRIMARY KEY, album_id INTEGER, link TEXT, title TEXT, summary TEXT, thumb TEXT, published TEXT, updated TEXT, photo_count INTEGER)";
	private static final String CREATE_TABLE_PHO2 = "CREATE TABLE IF NOT EXISTS "+ TABLE_PHO2 + " (id INTEGER PRIMARY KEY, album_id INTEGER, title TEXT, summary TEXT, thumb TEXT, image TEXT, size TEXT)";
	private static final String CREATE_TABLE_VID1 = "CREATE TABLE IF NOT EXISTS "+ TABLE_VID1 + " (id INTEGER PRIMARY KEY, cat_id INTEGER, cat_name TEXT, thumb TEXT, video_count INTEGER)";
	private static final String CREATE_TABLE_VID2 = "CREATE TABLE IF NOT EXISTS "+ TABLE_VID2 + " (id INTEGER PRIMARY KEY, cat_id INTEGER, cat_name TEXT, title TEXT, thumb TEXT, video TEXT, duration TEXT, view_count INTEGER, rating DECIMAL)";
	
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade reuse this method after its drops, and leaves any table
		// that is already there untouched.
		db.execSQL(CREATE_TABLE_SETT);
		db.execSQL(CREATE_TABLE_NEWS);
		db.execSQL(CREATE_TABLE_LIVE);
		db.execSQL(CREATE_TABLE_POOJ);
		db.execSQL(CREATE_TABLE_OFFR);
		db.execSQL(CREATE_TABLE_PHO1);
		db.execSQL(CREATE_TABLE_PHO2);
		db.execSQL(CREATE_TABLE_VID1);
		db.execSQL(CREATE_TABLE_VID2);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIVE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POOJ);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHO1);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHO2);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VID1);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VID2);
		// Recreates the empty schema; cached content stays gone until the set methods refill it.
		onCreate(db);
	}
	
	/**
	 * Inserts one news row from obj, reading each field with optString so absent keys don't throw.
	 * The insert result is ignored, so a row rejected for a duplicate id is dropped without any
	 * exception reaching the caller.
	 */
	public void setNews(JSONObject obj) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("id", obj.optString("id"));
		contentValues.put("edate", obj.optString("edate"));
		contentValues.put("title", obj.optString("title"));
		contentValues.put("details", obj.optString("details"));
		contentValues.put("thumb", obj.optString("thumb"));
		
		sqLiteDatabase.insert(TABLE_NEWS, null, contentValues);
		sqLiteDatabase.close();
	}
	
	public void delNews() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Removes every row but keeps the table, which makes it the first step of a refresh before
		// the set calls.
		sqLiteDatabase.execSQL("delete from " + TABLE_NEWS);
		sqLiteDatabase.close();		
	}
	
	/**
	 * Reads every news row newest first. edate holds whatever text was stored, so the order is
	 * text order, which matches time order only for year-first formats.
	 */
	public JSONArray getNews() {
		String selectQuery = "SELECT * FROM " + TABLE_NEWS + " WHERE 1 order by edate desc";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		JSONArray resultSet     = new JSONArray();
		// On an empty table the cursor is already after the last row, so the loop doesn't run and
		// an empty array is returned.
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			int totalColumn = c.getColumnCount();
		 	JSONObject rowObject = new JSONObject();
		    for (int i = 0; i < totalColumn; i++) {
		    	if (c.getColumnName(i) != null) {
		    		try {
		    			// getString turns every column into text, so ids and sort orders come back
		    			// as strings; a SQL NULL makes put remove the key, leaving that column out
		    			// of the row object.
		    			rowObject.put(c.getColumnName(i), c.getString(i));
		    		} catch(Exception e) {
		    			Log.i(LOG,e.getMessage());
		    		}
		    	}
		     }
		    resultSet.put(rowObject);
		    c.moveToNext();
		}
		// Closes the cursor before the database that owns it.
		c.close();
		db.close();
		return resultSet;
	}
	
	/**
	 * Same pattern as setNews for the offr table; amount is a TEXT column, so it keeps the stored
	 * text exactly, while sort_order becomes an integer when numeric.
	 */
	public void setOffer(JSONObject obj) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("id", obj.optString("id"));
		contentValues.put("offer", obj.optString("offer"));
		contentValues.put("descr", obj.optString("descr"));
		contentValues.put("amount", obj.optString("amount"));
		contentValues.put("status", obj.optString("status"));
		contentValues.put("sort_order", obj.optString("sort_order"));
		
		sqLiteDatabase.insert(TABLE_OFFR, null, contentValues);
		sqLiteDatabase.close();
	}
	
	public void delOffer() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		sqLiteDatabase.execSQL("delete from " + TABLE_OFFR);
		sqLiteDatabase.close();		
	}
	
	public JSONArray getOffer() {
		// sort_order has INTEGER affinity, so numeric values sort as numbers: "2" comes before
		// "10", where text order would put "10" first.
		String selectQuery = "SELECT * FROM " + TABLE_OFFR + " WHERE 1 order by sort_order asc";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		JSONArray resultSet     = new JSONArray();
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			int totalColumn = c.getColumnCount();
		 	JSONObject rowObject = new JSONObject();
		    for (int i = 0; i < totalColumn; i++) {
		    	if (c.getColumnName(i) != null) {
		    		try {
		    			rowObject.put(c.getColumnName(i), c.getString(i));
		    		} catch(Exception e) {
		    			Log.i(LOG,e.getMessage());
		    		}
		    	}
		     }
		    resultSet.put(rowObject);
		    c.moveToNext();
		}
		c.close();
		db.close();
		return resultSet;
	}
	
	/**
	 * Inserts one pooja row with the same optString and affinity rules as setOffer, minus the
	 * amount field.
	 */
	public void setPooja(JSONObject obj) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("id", obj.optString("id"));
		contentValues.put("pooja", obj.optString("pooja"));
		contentValues.put("descr", obj.optString("descr"));
		contentValues.put("status", obj.optString("status"));
		contentValues.put("sort_order", obj.optString("sort_order"));
		
		sqLiteDatabase.insert(TABLE_POOJ, null, contentValues);
		sqLiteDatabase.close();
	}
	
	public void delPooja() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		sqLiteDatabase.execSQL("delete from " + TABLE_POOJ);
		sqLiteDatabase.close();		
	}
	
	public JSONArray getPooja() {
		// Ordered like getOffer, so the pooja list keeps the stored sort_order.
		String selectQuery = "SELECT * FROM " + TABLE_POOJ + " WHERE 1 order by sort_order asc";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		JSONArray resultSet     = new JSONArray();
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			int totalColumn = c.getColumnCount();
		 	JSONObject rowObject = new JSONObject();
		    for (int i = 0; i < totalColumn; i++) {
		    	if (c.getColumnName(i) != null) {
		    		try {
		    			rowObject.put(c.getColumnName(i), c.getString(i));
		    		} catch(Exception e) {
		    			Log.i(LOG,e.getMessage());
		    		}
		    	}
		     }
		    resultSet.put(rowObject);
		    c.moveToNext();
		}
		c.close();
		db.close();
		return resultSet;
	}
}
