/*
 * Stores and reads province and city rows in the local SQLite tables that DatabaseHelper creates.
 * The constructor opens one writable database that every method shares, so all calls must come
 * before closed() and none after it. insertProvince writes a province and then each of its cities
 * through insertCity. Each write first deletes the row with the same id, so a repeat save leaves
 * one row. The read methods turn rows into ProvinceInfo and CityInfo objects and return null, not
 * an empty list, when nothing matches.
 */
package com.selsanor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsanor.entity.CityInfo;
import com.selsanor.entity.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

	private SQLiteDatabase db;
	private DatabaseHelper DBHelper;

	public DatabaseManager(Context context) {
		DBHelper = new DatabaseHelper(context);
		// On first use this may create the database file and its tables through
		// DatabaseHelper.onCreate.
		db = DBHelper.getWritableDatabase();
	}

	public void insertProvince(ProvinceInfo province) {
		String sql = "insert or replace into province values(?, ? )";
		Log.e("mytest", sql);
		// The table has no key, so "or replace" replaces nothing: the row saved before goes first.
		db.execSQL("delete from province where provinceId = ?", new Object[] { province.getId() });
		db.execSQL(sql, new Object[] { province.getId(), province.getName() });
		// A null or empty city list writes only the province row. Each city keeps its own
		// parentId; it is not set to this province's id.
		if (province.getCitys() != null && province.getCitys().size() > 0) {
			List<CityInfo> cityList = province.getCitys();
			for (CityInfo city : cityList) {
				insertCity(city);
			}
		}
	}

	private void insertCity(CityInfo city) {
		String sql = "insert or replace into city values(?, ?, ?)";
		Log.e("mytest", sql);
		// Because the delete matches areaId alone, a city saved again under another parent is
		// moved, not duplicated.
		db.execSQL("delete from city where areaId = ?", new Object[] { city.getAreaid() });
		db.execSQL(sql, new Object[] { city.getAreaid(), city.getParentid(), city.getName() });
	}

	public ArrayList<ProvinceInfo> getProvinces() {
		ArrayList<ProvinceInfo> provinces = null;
		Cursor cursor = db.query(DatabaseHelper.TABLE_PROVINCE, null, null, null, null, null, null);
		// An empty table returns null rather than an empty list, so callers must check for null.
		if (cursor.getCount() > 0) {
			provinces = new ArrayList<ProvinceInfo>();
			cursor.moveToFirst();
			do {
				int provinceId = cursor.getInt(cursor.getColumnIndex("provinceId"));
				String provinceName = cursor.getString(cursor.getColumnIndex("name"));
				ProvinceInfo province = new ProvinceInfo();
				province.setId(provinceId);
				province.setName(provinceName);
				provinces.add(province);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return provinces;
	}

	public ProvinceInfo getProvinceById(int id) {
		ProvinceInfo info = null;
		// The id goes into the where text as a quoted literal. Only the first matching row is
		// read, and null comes back when there is none.
		Cursor cursor = db.query(DatabaseHelper.TABLE_PROVINCE, null, "provinceId = '" + id + "'", null, null, null,
				null);
		if (cursor.moveToFirst()) {
			info = new ProvinceInfo();
			int provinceId = cursor.getInt(cursor.getColumnIndex("provinceId"));
			String provinceName = cursor.getString(cursor.getColumnIndex("name"));
			info.setId(provinceId);
			info.setName(provinceName);
		}
		cursor.close();
		return info;
	}

	public ArrayList<CityInfo> getCityInfos(int parentId, int areaId) {
		ArrayList<CityInfo> cities = null;
		Cursor cursor = null;
		// An areaId of -1 selects every city under parentId; any other value also requires that
		// exact areaId. The result is null when no row matches.
		if (areaId == -1) {
			cursor = db.query(DatabaseHelper.TABLE_CITY, null, "parentId=?", new String[] { String.valueOf(parentId) },
					null, null, null);
		} else {
			cursor = db.query(DatabaseHelper.TABLE_CITY, null, "parentId=? and areaId=?", new String[] {
					String.valueOf(parentId), String.valueOf(areaId) }, null, null, null);
		}
		if (cursor.getCount() > 0) {
			cities = new ArrayList<CityInfo>();
			cursor.moveToFirst();
			do {
				int pid = cursor.getInt(cursor.getColumnIndex("parentId"));
				int aid = cursor.getInt(cursor.getColumnIndex("areaId"));
				String areaName = cursor.getString(cursor.getColumnIndex("name"));
				CityInfo city = new CityInfo();
				city.setParentid(pid);
				city.setName(areaName);
				city.setAreaid(aid);
				cities.add(city);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return cities;
	}

	public CityInfo getCityInfo(int areaid) {
		CityInfo info = null;
		Cursor cursor = db.query(DatabaseHelper.TABLE_CITY, null, "areaId = '" + areaid + "'", null, null, null,
				null);
		if (cursor.moveToFirst()) {
			info = new CityInfo();
			int pid = cursor.getInt(cursor.getColumnIndex("parentId"));
			int id = cursor.getInt(cursor.getColumnIndex("areaId"));
			String areaName = cursor.getString(cursor.getColumnIndex("name"));
			info.setParentid(pid);
			info.setName(areaName);
			info.setAreaid(id);
		}
		cursor.close();
		return info;
	}

	public void closed() {
		db.close();
	}

}
