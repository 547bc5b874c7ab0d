package com.selsanor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "selsanor.db";
	/**
	 * onCreate runs only when selsanor.db does not exist yet. Schema changes for existing installs
	 * need this number raised, which makes SQLiteOpenHelper call onUpgrade.
	 */
	private static final int VERSION = 1;

	/**
	 * Protected so DatabaseManager in the same package can query by these names.
	 */
	protected static final String TABLE_PROVINCE = "province";
	protected static final String TABLE_CITY = "city";

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_PROVINCE + "(provinceId Integer, name varchar(100))");
		db.execSQL("create table if not exists " + TABLE_CITY + "(areaId Integer, parentId Integer, name varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
