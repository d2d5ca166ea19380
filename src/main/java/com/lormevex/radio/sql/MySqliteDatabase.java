/*
 * Keeps two SQLite tables through an SQLiteOpenHelper: freqlist, with a frequency, a name and a
 * type per row, and favourite, with a frequency, a type and a numeric sort key. Every public
 * method except open() gets the database, runs one statement or query and closes the database
 * before returning. Lookups match the freq column by exact text, so a frequency must be passed in
 * the same string form it was stored in. getFavouriteList joins the two tables in code by that
 * text.
 */
package com.lormevex.radio.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySqliteDatabase extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "radio.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_FREQ_NAME = "freqlist";
	public static final String FREQLIST_FIELD_ID = "id";
	public static final String FREQLIST_FIELD_FREQ = "freq";
	public static final String FREQLIST_FIELD_NAME = "freqname";
	public static final String FREQLIST_FIELD_FREQTYPE= "freqtype";

	public static final String TABLE_FAVOURITE = "favourite";
	public static final String FREQLIST_FIELD_FREQ1 = "freq1";


	public MySqliteDatabase(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order id, freq, freqname, freqtype matters, because the readers fetch the
		// name by index 2.
		String DATABASE_CREATE_FREQ_NAME = "Create table  IF NOT EXISTS "
				+ TABLE_FREQ_NAME + "(" + "id integer primary key autoincrement," + "freq text ,"
				+ "freqname text," + "freqtype text);"; // 输入频率数据的表

		// The column order is id, freq, freqtype, freq1, and getFavouriteList reads freq at index
		// 1 and the type at index 2.
		String DATABASE_CREATE_FREQ_FAVOURITE = "Create table  IF NOT EXISTS "
			+ TABLE_FAVOURITE + "(" + "id integer primary key autoincrement," + "freq text ,"
				+ "freqtype text,"
			+ "freq1 integer);"; // 收藏的频率的表

		db.execSQL(DATABASE_CREATE_FREQ_NAME);
		db.execSQL(DATABASE_CREATE_FREQ_FAVOURITE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Makes one insert per element with an empty name. Each value is joined into the SQL text
	 * while the type is bound, and the text column stores 87500 as "87500". An empty array inserts
	 * nothing.
	 */
	public void addFreqList(Integer[] freqList,String freqType){
		SQLiteDatabase db = getWritableDatabase();
		for(int i=0;i<freqList.length;i++){
			String sql = "insert into " + TABLE_FREQ_NAME + "("
					+ FREQLIST_FIELD_FREQ + "," + FREQLIST_FIELD_NAME +","+ FREQLIST_FIELD_FREQTYPE
					+ ") values (" + "" + freqList[i] + ""
					+ ",'',?);";
			db.execSQL(sql, new Object[] { freqType });
		}
		db.close();

	}
	/**
	 * Returns an open writable database that the caller must close, unlike every other method
	 * here.
	 */
	public SQLiteDatabase open() {
		return this.getWritableDatabase();
	}


	/**
	 * Inserts a new row rather than updating one; freqtype stays NULL, so findFreqsByType never
	 * returns this row.
	 */
	public void addFreqName(String freq,String freqName){
		SQLiteDatabase db = getWritableDatabase();
		String sql = "insert into " + TABLE_FREQ_NAME + "("
				+ FREQLIST_FIELD_FREQ + "," + FREQLIST_FIELD_NAME + ") values " + "(?,?);";
		db.execSQL(sql, new Object[] { freq, freqName });
		db.close();
	}

	public void updateFreqName(String freq,String freqName){
		SQLiteDatabase db = getWritableDatabase();
		// Renames every row with this exact freq text; with no match nothing changes and no row is
		// added.
		String sql = "update " + TABLE_FREQ_NAME
				+ " set " + FREQLIST_FIELD_NAME + "= ?"
				+ " where " + FREQLIST_FIELD_FREQ + " = ?;";
		db.execSQL(sql, new Object[] { freqName, freq });
		db.close();
	}

	public void addFavouriteFreq(String freq,String freqType){
		// Turns a decimal comma into a dot, so "98,5" is stored as "98.5". freq1 gets Float text
		// such as "98.5", or "87.0" for "87", and a non-numeric string throws
		// NumberFormatException.
		String freq1 = freq.replace(",", ".");
		SQLiteDatabase db = getWritableDatabase();
		String sql = "insert into " + TABLE_FAVOURITE + "("
				+ FREQLIST_FIELD_FREQ + "," + FREQLIST_FIELD_FREQTYPE + ","+ FREQLIST_FIELD_FREQ1
				+ ") values " + "(?,?,?);";
		// The integer affinity of freq1 keeps "98.5" as a number, so ORDER BY freq1 places 98.5
		// before 100.0, which text order would not.
		db.execSQL(sql, new Object[] { freq1, freqType, String.valueOf(Float.valueOf(freq1)) });
		db.close();
	}

	public void deleteFavouriteFreq(String freq){
		SQLiteDatabase db = getWritableDatabase();
		// Removes every favourite row with this exact text. No comma is replaced here, so "98,5"
		// matches nothing.
		String sql = "delete from " + TABLE_FAVOURITE
				+ " where " + FREQLIST_FIELD_FREQ + " = ?;";
		db.execSQL(sql, new Object[] { freq });
		db.close();
	}
	/**
	 * 根据频率类型来获得频率，返回频率列表
	 */
	public List<Map<String, Object>> findFreqsByType(String freqType) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String[] arg = { freqType };
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + TABLE_FREQ_NAME + " where "
				+ FREQLIST_FIELD_FREQTYPE + " = ?" + " ORDER BY " + FREQLIST_FIELD_FREQ + " ASC";
		Cursor cursor = db.rawQuery(sql, arg);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Keys: number is the id, freq is the freq text read back as an int, and HZ is the
				// freqname column.
				map.put("number", cursor.getInt(0));
				map.put("freq", cursor.getInt(1));
				map.put("HZ", cursor.getString(2));
				list.add(map);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 根据频率获得频率名称
	 */
	public String findFreqNameByFreq(String freq) {
		// Returns "" when no row matches. With several matching rows the last name read wins, and
		// an exception leaves the value found so far.
		String freqName = "";
		String[] arg = { freq };
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + TABLE_FREQ_NAME + " where "
				+ FREQLIST_FIELD_FREQ + " = ?";
		try {
			Cursor cursor = db.rawQuery(sql, arg);
			while (cursor.moveToNext()) {
				freqName = cursor.getString(2);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return freqName;
	}
	/**
	 * 判断频率是不是在数据库
	 *
	 * @param freq
	 *            频率
	 * @param freqType
	 *            频率类型
	 */
	public boolean isHave(String freq,String freqType) {
		String[] arg = { freq };
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from " + TABLE_FREQ_NAME + " where "
				+ FREQLIST_FIELD_FREQ + " =?";
		Cursor cursor = db.rawQuery(sql, arg);
		// True when any freqlist row has this exact freq text.
		int count = cursor.getCount();
		boolean flag = count != 0;
		cursor.close();
		db.close();
		return flag;
	}

	/**
	 * 判断频率是不是在favourite数据库
	 *
	 * @param freq
	 *            频率
	 */
	public boolean isFavourite(String freq) {
		String[] arg = { freq };
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from " + TABLE_FAVOURITE + " where "
				+ FREQLIST_FIELD_FREQ + " =?";
		// Matches the dot form that addFavouriteFreq stores.
		Cursor cursor = db.rawQuery(sql, arg);
		int count = cursor.getCount();
		boolean flag = count != 0;
		cursor.close();
		db.close();
		return flag;
	}

	public List<HashMap<String,Object>> getFavouriteList(String freqType){
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>();
		String[] arg = { freqType };
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from " + TABLE_FAVOURITE + " where "
				+ FREQLIST_FIELD_FREQTYPE + " = ? ORDER BY freq1 ASC";
		String sql1 = "select * from " + TABLE_FREQ_NAME + " where "
				+ FREQLIST_FIELD_FREQ + " = ?";
		// For each favourite of the type, in freq1 order, a second query on the same open database
		// fetches the first freqlist name with the same freq text, or "" when there is none.
		Cursor cursor = db.rawQuery(sql,arg);
		while (cursor.moveToNext()){
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("freq",cursor.getString(1));
			map.put("freqtype",cursor.getString(2));
			String[] arg1= { cursor.getString(1) };
			Cursor cursor1 = db.rawQuery(sql1,arg1);
			if(cursor1.moveToNext()){
				map.put("freqname",cursor1.getString(2));
			}else{
				map.put("freqname","");
			}
			// Closing the inner cursor on each pass stops one cursor per favourite from piling up.
			cursor1.close();
			list.add(map);
		}
		cursor.close();
		db.close();
		return list;
	}
}
