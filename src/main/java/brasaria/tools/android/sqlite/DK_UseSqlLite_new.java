/*
 * Wraps one Android SQLite database, reached either through DK_DataBaseHelper (given name, version
 * and table definitions in the constructor) or directly from a file under external storage. The
 * insert, query, update, delete and SQL methods all share the mSDB handle and close it on normal
 * return, so OpenWriteDB, OpenReadDB or OpenDBFromSD must run again before each such call. Query
 * methods hand back a cursor whose rows were loaded before the close. Further helpers list,
 * rename, copy and delete database files without touching mSDB.
 */
package brasaria.tools.android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import brasaria.tools.android.logs.Logs;

public class DK_UseSqlLite_new
{
	private DK_DataBaseHelper mHelper = null;
	/**
	 * Handle replaced by each Open method; it stays null until one runs, so earlier operations
	 * throw NullPointerException.
	 */
	private SQLiteDatabase mSDB = null;
	private Context dk_context = null;
	/**
	 * Tables that OpenDBFromSD drops when the stored version differs; set it with setDropTableName
	 * before that call.
	 */
	private String[] dk_droptable_name = null;
	private File file_path = null;
	private File file_db = null;

	public final static String TAG = "brasaria_db";

	public DK_UseSqlLite_new (Context context, String dk_db_name, int version,
			String[][] dk_table_info)
	{
		dk_context = context;
		mHelper = new DK_DataBaseHelper (dk_context, dk_db_name, null, version,
				dk_table_info);
	}

	public void OpenWriteDB ()// 以可写模式打开数据库
	{
		mSDB = mHelper.getWritableDatabase ();
	}

	public void OpenReadDB ()// 以可读模式打开数据库
	{
		mSDB = mHelper.getReadableDatabase ();
	}

	public void OpenDBFromSD (String dk_sd_path, String dk_bd_name, int version,
			String[][] dk_table_info)
	{
		boolean dk_change = false;

		try
		{
			// The path is appended to the storage root as text, so it needs a leading and a
			// trailing separator: "/app/db/" plus "data.db" gives <root>/app/db/data.db.
			dk_sd_path = Environment.getExternalStorageDirectory ().toString ()
					+ dk_sd_path;

			file_path = new File (dk_sd_path);

			Logs.i (TAG, "path + db_name   ==   " + dk_sd_path + dk_bd_name);

			file_db = new File (dk_sd_path + dk_bd_name);
			if (!file_path.exists ())
				file_path.mkdirs ();
			if (!file_db.exists ())
				try
				{
					file_db.createNewFile ();
				}
				catch (IOException e)
				{
					e.printStackTrace ();
					Logs.e (TAG, "CreateNewFile is Error");
				}

			mSDB = SQLiteDatabase.openOrCreateDatabase (file_db, null);

			int dk_oldv = mSDB.getVersion ();
			Logs.i (TAG, "oldversion  ==  " + dk_oldv);
			// A newly created file reports version 0, so any nonzero version leads to dropping and
			// creating tables on first open.
			if (dk_oldv != version)
			{
				if (dk_droptable_name != null)
				{
					for (int i = 0; i < dk_droptable_name.length; i++)
					{
						mSDB.execSQL ("drop table if exists "
								+ dk_droptable_name[i]);
					}
				}

				dk_change = true;
			}
			if (dk_table_info != null)
				if (mSDB != null && dk_change)
				{
					// The version is written only when table definitions are given; with null
					// dk_table_info the drop step repeats on every open.
					mSDB.setVersion (version);
					for (int i = 0; i < dk_table_info.length; i++)
					{
						try
						{
							// Each row holds the table name at [0] and column definitions at [1]:
							// {"user","id integer, name text"} runs create table user (id integer,
							// name text);. A failed create is logged and the loop continues.
							mSDB.execSQL ("create table " + dk_table_info[i][0]
									+ " (" + dk_table_info[i][1] + ");");
							Logs.i (TAG, "create table[" + i + "] is OK");
						}
						catch (SQLException e)
						{
							Logs.e (TAG, "create table[" + i + "] is Fail, e == " + e);
						}
					}
				}
		}
		catch (Exception e)
		{
			// Any failure is logged and swallowed, so mSDB may be null or open afterwards.
			Logs.e (TAG, "openOrCreateDatabase is Error, e == " + e);
		}
	}

	public void setDropTableName (String[] dk_d_table_name)
	{
		dk_droptable_name = dk_d_table_name;
	}

	public void CloseDB ()// 关闭该数据库的连接
	{
		// Only the helper is closed; a handle opened by OpenDBFromSD is not closed here.
		if (mHelper != null)
			mHelper.close ();
	}

	public Cursor QueryDB (String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit)
	{
		Cursor cursor = null;
		try
		{
			cursor = mSDB.query (table, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
			cursor.getCount ();// loads the rows, so the cursor stays readable after the close
		}
		catch (Exception e)
		{
			// On failure the method returns null, but the database is still closed below.
			Logs.e (TAG, "QueryDB is fail, e == " + e);
		}
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
		return cursor;
	}

	public Cursor RawQueryDB (String sql)
	{
		Cursor cursor = null;
		try
		{
			cursor = mSDB.rawQuery (sql, null);
			cursor.getCount ();// loads the rows, so the cursor stays readable after the close
		}
		catch (Exception e)
		{
			Logs.e (TAG, "RawQueryDB is fail, e == " + e);
		}
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
		return cursor;
	}

	/**
	 * Returns the new row id, or -1 when insert reports failure or throws; a -1 from insert still
	 * commits the transaction.
	 */
	public long AddDatatoDB (ContentValues values, String table)
	{
		long dk_id = -1;
		mSDB.beginTransaction ();
		try
		{
			dk_id = mSDB.insert (table, null, values);
			mSDB.setTransactionSuccessful ();
			if (dk_id == -1)
			{
				Logs.e (TAG, "Add data is fail,id == " + dk_id);
			}
		}
		catch (Exception e)
		{
			dk_id = -1;
			Logs.e (TAG, "AddDatatoDB, e == " + e);
		}
		finally
		{
			mSDB.endTransaction ();
		}
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
		return dk_id;
	}

	/**
	 * Inserts every entry in one transaction and stops at the first negative id. The transaction
	 * is still marked successful, so earlier rows commit while false is returned. An empty list
	 * returns true.
	 */
	public boolean AddDatastoDB (List<ContentValues> values_list, String table)
	{
		long dk_id = 1;
		boolean dk_isOK = false;
		mSDB.beginTransaction ();
		try
		{
			dk_isOK = true;
			for (int i = 0, n = values_list.size (); i < n; i++)
			{
				dk_id = mSDB.insert (table, null, values_list.get (i));
				if (dk_id < 0)
				{
					dk_isOK = false;
					break;
				}
			}
			mSDB.setTransactionSuccessful ();
		}
		catch (Exception e)
		{
			dk_isOK = false;
			Logs.e (TAG, "AddDatastoDB, e == " + e);
		}
		finally
		{
			mSDB.endTransaction ();
		}
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
		return dk_isOK;
	}

	/**
	 * Runs any SQL text; true means it did not throw, not that rows were removed.
	 */
	public boolean DeleteDataFromDB (String sql)
	{
		boolean dk_isok = false;
		try
		{
			mSDB.execSQL (sql);
			dk_isok = true;
		}
		catch (Exception e)
		{
			Logs.e (TAG, "DeleteDataFromDB, Exception e == " + e);
		}
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
		return dk_isok;
	}

	/**
	 * The whereClause is a column name with "=?" appended: "id" and "5" delete rows where id = 5.
	 * Returns true only if at least one row was deleted.
	 */
	public boolean DeleteDataFromDB (String table, String whereClause,
			String id)
	{
		boolean dk_is_ok = false;
		int rowid = -1;
		try
		{
			rowid = mSDB
					.delete (table, whereClause + "=?", new String[] { id });
			Logs.i (TAG, "DeleteDataFromDB is OK,rowid == " + rowid);
		}
		catch (Exception e)
		{
			Logs.e (TAG, "DeleteDataFromDB is fail,Exception e == " + e);
			// The failure path closes without checking isOpen and returns at once.
			mSDB.close ();
			return false;
		}
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
		if (rowid > 0)
			dk_is_ok = true;
		return dk_is_ok;
	}

	public boolean DeleteDataFromDB (String table, String whereClause,
			String[] args)
	{
		boolean dk_is_ok = false;
		int rowid = -1;
		try
		{
			// Only one placeholder is appended, so "a=? and b" with {"1","2"} becomes "a=? and
			// b=?".
			rowid = mSDB.delete (table, whereClause + "=?", args);
			Logs.i (TAG, "DeleteDataFromDB is OK,rowid == " + rowid);
		}
		catch (Exception e)
		{
			Logs.e (TAG, "DeleteDataFromDB is fail, Exception e == " + e);
			mSDB.close ();
			return false;
		}
		if (mSDB.isOpen ())
			mSDB.close ();
		if (rowid > 0)
			dk_is_ok = true;
		return dk_is_ok;
	}

	/**
	 * Same clause building as the delete by id; true only when at least one row changed.
	 */
	public boolean UpdateDataFromDB (String table, String whereClause,
			String id, ContentValues values)
	{

		boolean dk_is_ok = false;
		int i = -1;
		try
		{
			i = mSDB.update (table, values, whereClause + "=?",
					new String[] { id });
		}
		catch (Exception e)
		{
			Logs.e (TAG, "UpdateDataFromDB is fail, Exception e == " + e);
			mSDB.close ();
			return dk_is_ok;
		}
		if (mSDB.isOpen ())
			mSDB.close ();
		if (i > 0)
			dk_is_ok = true;
		return dk_is_ok;
	}

	public String[] GetDBName ()
	{
		// Names of the databases in the app's private database directory.
		return dk_context.databaseList ();
	}

	public boolean ReNameDB (String dk_old_name, String dk_new_name)
	{
		boolean dk_is_ok = false;
		// Both names resolve inside the app database directory; the file is renamed in place.
		File oldFile = dk_context.getDatabasePath (dk_old_name);
		Logs.i (TAG,
				"oldDBname AbsolutePath ===  " + oldFile.getAbsolutePath ());
		File newFile = dk_context.getDatabasePath (dk_new_name);
		Logs.i (TAG,
				"newDBname AbsolutePath ===  " + newFile.getAbsolutePath ());
		dk_is_ok = oldFile.renameTo (newFile);

		if (dk_is_ok)
		{
			Logs.i (TAG, "ReNameDB is OK");
		}
		else
		{
			Logs.i (TAG, "ReNameDB is Fail");
		}

		return dk_is_ok;
	}

	/**
	 * Both names resolve in the app database directory; the target is overwritten.
	 */
	public boolean BackUpDB (String dk_source_url, String dk_target_url)
	{
		File dk_oldfile = dk_context.getDatabasePath (dk_source_url);
		File dk_newfile = dk_context.getDatabasePath (dk_target_url);
		String dk_newpath = dk_newfile.getAbsolutePath ();
		boolean dk_isCopyOK = false;
		try
		{

			FileInputStream is = new FileInputStream (dk_oldfile);
			FileOutputStream fos = new FileOutputStream (dk_newpath);
			BufferedOutputStream bos = new BufferedOutputStream (fos);
			// Copies in 128-byte chunks until read returns no more data; true only after every
			// stream closes without error.
			byte buffer[] = new byte[128];
			int length;
			while ((length = is.read (buffer)) > 0)
			{
				bos.write (buffer, 0, length);
			}

			bos.close ();
			fos.close ();
			is.close ();
			dk_isCopyOK = true;
		}
		catch (Exception e)
		{
			dk_isCopyOK = false;
			Logs.e (TAG, "BackUpDB is Fail, e == " + e);
		}
		return dk_isCopyOK;
	}

	public void OperateSQL (String dk_sql)
	{
		// Exceptions from execSQL propagate to the caller and skip the close.
		mSDB.execSQL (dk_sql);
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
	}

	public boolean DeleteTable (String name)
	{
		boolean dk_is_ok = false;
		try
		{
			mSDB.execSQL ("drop table if exists " + name);
			dk_is_ok = true;
		}
		catch (Exception e)
		{
			dk_is_ok = false;
			Logs.e (TAG, "DeleteTable is fail, e == " + e);
		}
		if (mSDB.isOpen ())
		{
			mSDB.close ();
		}
		return dk_is_ok;
	}

	public boolean DeleteDB (String name)
	{
		boolean dk_is_ok = false;
		try
		{
			// Removal goes through the Context by database name, not by path.
			dk_is_ok = dk_context.deleteDatabase (name);
			if (dk_is_ok)
				Logs.i (TAG, "DeleteDB is OK,name == " + name);
			else
				Logs.i (TAG, "DeleteDB is fail,name == " + name);
		}
		catch (Exception e)
		{
			dk_is_ok = false;
			Logs.e (TAG, "DeleteDB is fail, e == " + e);
		}
		return dk_is_ok;
	}
	
	public boolean DeleteDBFromSD (String name)
	{
		// Returns false for null input. Otherwise the name is used as a full path, not joined to
		// the storage root.
		if (name == null)
		{
			Logs.e (TAG, "DeleteDBFromSD is fail,name == " + name);
			return false;
		}
		// A file that does not exist counts as a successful delete.
		boolean dk_is_ok = true;
		File dk_f = new File (name);
		if (dk_f.exists ())
		{
			dk_is_ok = dk_f.delete ();
		}
		if (dk_is_ok)
			Logs.i (TAG, "DeleteDBFromSD is OK,name == " + name);
		else
			Logs.i (TAG, "DeleteDBFromSD is fail,name == " + name);
		return dk_is_ok;
	}
	
}
