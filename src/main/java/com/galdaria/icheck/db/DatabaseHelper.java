/*
 * Opens the app's SQLite database through ORMLite and creates the Task table in it. getHelper
 * hands out one shared helper, and any version change drops that table and rebuilds it.
 */
package com.galdaria.icheck.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galdaria.icheck.mode.Task;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database: the table of tasks.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "icheck.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Created lazily by getHelper and kept for the life of the process.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized, so two threads asking at once still share one helper. The application context
	 * is kept so that no activity is held by the helper.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Task.class);
		} catch (SQLException e) {
			// This override cannot throw the checked SQLException, so it is rethrown unchecked and
			// the open fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Every stored task is discarded on any version change; the true flag ignores errors
			// when the table is missing.
			TableUtils.dropTable(connectionSource, Task.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
