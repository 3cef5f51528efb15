/*
 * Owns one SQLiteDatabase handle. The constructor only stores the Context, and openDatabase opens
 * or creates the file and loads the seed SQL once. getDatabase, CreateLinks and closeDatabase all
 * use that handle, so openDatabase must run first.
 */
package com.evrofen.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrofen.main.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 本地数据库：地区表 t_district 第一次打开时由 raw/distinct 的 SQL 建成，联系人表 t_links
 */
public class DBManager {
	private static final String DB_NAME = "distinct.db";
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// SQLite's user_version starts at 0 in a new file and is set to 1 only when the whole seed
		// script commits, so a failed load is tried again on the next open.
		if (database.getVersion() == 0) {
			database.beginTransaction();
			try {
				// 一行一句
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getResources().openRawResource(R.raw.distinct), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						// An SQLException from here is unchecked and escapes the catch, but
						// finally still ends the transaction uncommitted, so neither partial data
						// nor the version bump is kept.
						database.execSQL(line);
					}
				}
				reader.close();
				database.setVersion(1);
				database.setTransactionSuccessful();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	public void closeDatabase() {
		database.close();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void CreateLinks() {
		// if not exists makes repeated calls harmless; the column has no declared type, which
		// SQLite allows.
		database.execSQL("create table if not exists t_links(phonenum)");
	}
}
