/*
 * Keeps statistics logs in one SQLite table through DK_UseSqlLite_new, which each method builds
 * afresh from the same name, version and table list. Rows are added with a status, moved to
 * another status by id, read back by status in id order, and deleted by id. Ids come from the
 * table itself, so callers pass back the ids that getStatisticsInfo returned.
 */
package brasaria.android.statistics.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.sqlite.DK_UseSqlLite_new;

/**
 * The stored statistics logs, one row each. status "0" waits to be sent and "1" is in flight.
 * The game's thread and the send threads call in at once, so every method holds the class lock.
 */
public class Brasaria_StatisticsDb_Option {
	private static final String DB_NAME = "brasaria_statistics.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "statistics_log";
	/**
	 * The single table definition passed to the helper; id is autoincrement, so ids rise in
	 * insertion order, and getStatisticsInfo's ordering by id depends on that.
	 */
	private static final String[][] TABLES = {{TABLE, "id integer primary key autoincrement, logid text, logkey text, logval text, status text"}};

	public static synchronized void addStatisticsInfo(String logId, String key, String val, String status, Context ctx) {
		ContentValues values = new ContentValues();
		values.put("logid", logId);
		values.put("logkey", key);
		values.put("logval", val);
		values.put("status", status);
		DK_UseSqlLite_new db = new DK_UseSqlLite_new(ctx, DB_NAME, DB_VERSION, TABLES);
		db.OpenWriteDB();
		// The id AddDatatoDB gives back is only logged; the caller gets nothing back.
		long id = db.AddDatatoDB(values, TABLE);
		Logs.i("info", "addStatisticsInfo logid =" + logId + ",id =" + id);
	}

	public static synchronized void updataStatisticsInfoMore(Context ctx, String[] ids, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		DK_UseSqlLite_new db = new DK_UseSqlLite_new(ctx, DB_NAME, DB_VERSION, TABLES);
		// One update per id, with OpenWriteDB called before each; an empty ids array changes no
		// row.
		for (String id : ids) {
			db.OpenWriteDB();
			db.UpdateDataFromDB(TABLE, "id", id, values);
		}
	}

	public static synchronized void deleteStatisticsInfoMore(Context ctx, String[] ids) {
		DK_UseSqlLite_new db = new DK_UseSqlLite_new(ctx, DB_NAME, DB_VERSION, TABLES);
		// Deletes one row per id in turn; ids with no row are passed to DeleteDataFromDB like any
		// other.
		for (String id : ids) {
			db.OpenWriteDB();
			db.DeleteDataFromDB(TABLE, "id", id);
		}
	}

	/**
	 * The rows with this status, oldest first, each as {id, logid, logkey, logval}.
	 */
	public static synchronized List<String[]> getStatisticsInfo(Context ctx, String status) {
		List<String[]> rows = new ArrayList<String[]>();
		DK_UseSqlLite_new db = new DK_UseSqlLite_new(ctx, DB_NAME, DB_VERSION, TABLES);
		db.OpenReadDB();
		// The status goes in as a bound argument and the rows are ordered by id; for example, rows
		// 3 and 7 holding "0" come back as [3, ...], [7, ...].
		Cursor cursor = db.QueryDB(TABLE, new String[]{"id", "logid", "logkey", "logval"}, "status=?", new String[]{status}, null, null, "id", null);
		// A null cursor gives the same empty list as a query that matches no rows.
		if (cursor == null) {
			return rows;
		}
		while (cursor.moveToNext()) {
			rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
		}
		cursor.close();
		return rows;
	}
}
