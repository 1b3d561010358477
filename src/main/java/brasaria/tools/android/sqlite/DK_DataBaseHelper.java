/*
 * Opens a SQLite database whose tables come from a list of {name, definition} pairs. onCreate
 * builds them on first open, and an upgrade or a downgrade both go through recreateTables, which
 * drops each listed table and then calls onCreate.
 */
package brasaria.tools.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import brasaria.tools.android.logs.Logs;

/**
 * Creates each {name, column definitions} table of dk_table_info. A version change drops those
 * tables and creates them again, so their rows are lost.
 */
public class DK_DataBaseHelper extends SQLiteOpenHelper
{
	private String[][] dk_table_info = null;

	public DK_DataBaseHelper (Context context, String name, CursorFactory factory,
			int version, String[][] dk_table_info)
	{
		super (context, name, factory, version);
		this.dk_table_info = dk_table_info;
	}

	@Override
	public void onCreate (SQLiteDatabase db)
	{
		// With no table list, the database opens with no tables created.
		if (dk_table_info == null)
			return;
		for (int i = 0; i < dk_table_info.length; i++)
		{
			// The SQL is built by joining strings; for example, {"t", "id integer"} becomes
			// "create table t (id integer);".
			db.execSQL ("create table " + dk_table_info[i][0] + " ("
					+ dk_table_info[i][1] + ");");
			Logs.i (DK_UseSqlLite_new.TAG, "create table[" + i + "] is OK");
		}
	}

	@Override
	public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion)
	{
		recreateTables (db);
	}

	@Override
	public void onDowngrade (SQLiteDatabase db, int oldVersion, int newVersion)
	{
		recreateTables (db);
	}

	private void recreateTables (SQLiteDatabase db)
	{
		if (dk_table_info != null)
			for (int i = 0; i < dk_table_info.length; i++)
				db.execSQL ("drop table if exists " + dk_table_info[i][0]);
		// onCreate runs again with this instance's list, so the rebuilt tables take the
		// definitions passed to the constructor.
		onCreate (db);
	}
}
