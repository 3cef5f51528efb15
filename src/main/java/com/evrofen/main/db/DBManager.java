package com.evrofen.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

// PLACEHOLDER: written for real by its area's work.
public class DBManager {
	public DBManager(Context context) {
	}

	public void openDatabase() {
	}

	public void closeDatabase() {
	}

	public SQLiteDatabase getDatabase() {
		return null;
	}

	public void CreateLinks() {
	}
}
