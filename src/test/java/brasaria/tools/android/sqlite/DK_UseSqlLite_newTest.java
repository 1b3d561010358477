/*
 * Runs one DK_UseSqlLite_new instance through a whole lifecycle on Robolectric's SQLite. The steps
 * are insert, batch insert, update, delete by value, by array and by raw SQL, query, and dropping
 * the table, followed by file-level backup, rename, listing and deletion. It ends with a database
 * under external storage that is reopened at rising versions. The test reopens a write handle
 * before every write call and a read handle before each query.
 */
package brasaria.tools.android.sqlite;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DK_UseSqlLite_newTest {
    /**
     * Builds one row for table u; its keys must match the column names declared in tables.
     */
    private static ContentValues row(int id, String name) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", name);
        return v;
    }

    @Test
    public void databaseCalls() {
        String[][] tables = {{"u", "id integer, name text"}};
        DK_UseSqlLite_new db = new DK_UseSqlLite_new(RuntimeEnvironment.getApplication(), "t.db", 1, tables);
        db.OpenWriteDB();
        assertTrue(db.AddDatatoDB(row(1, "a"), "u") > 0);
        db.OpenWriteDB();
        // Rows 2 to 5 go in as one batch, so after this the table holds ids 1 to 5.
        assertTrue(db.AddDatastoDB(Arrays.asList(row(2, "b"), row(3, "c"), row(4, "d"), row(5, "e")), "u"));
        db.OpenWriteDB();
        assertTrue(db.UpdateDataFromDB("u", "id", "2", row(2, "B")));
        db.OpenWriteDB();
        assertTrue(db.DeleteDataFromDB("u", "id", "3"));
        db.OpenWriteDB();
        assertTrue(db.DeleteDataFromDB("u", "id", new String[] {"4"}));
        db.OpenWriteDB();
        // Id 4 was already deleted by the array form, so a delete that matches no row returns
        // false.
        assertFalse(db.DeleteDataFromDB("u", "id", "4"));
        db.OpenWriteDB();
        assertTrue(db.DeleteDataFromDB("delete from u where id = 1"));
        db.OpenReadDB();
        // After ids 3, 4 and 1 are removed, only 2 and 5 are left under id<9; sorted by id, the
        // first row is the renamed B and the count is 2.
        Cursor c = db.QueryDB("u", null, "id<?", new String[] {"9"}, null, null, "id", null);
        assertTrue(c.moveToFirst());
        assertEquals("B|2", c.getString(1) + "|" + c.getCount());
        db.OpenReadDB();
        // Row 5 was never deleted, so max(id) stays 5.
        c = db.RawQueryDB("select max(id) from u");
        assertTrue(c.moveToFirst());
        assertEquals(5, c.getInt(0));
        db.OpenWriteDB();
        assertTrue(db.DeleteTable("u"));
        db.CloseDB();

        // These file-level calls work on database names after CloseDB; the second DeleteDB of c.db
        // returns false because the file is already gone.
        assertTrue(db.BackUpDB("t.db", "b.db"));
        assertTrue(db.ReNameDB("b.db", "c.db"));
        assertTrue(Arrays.asList(db.GetDBName()).contains("c.db"));
        assertTrue(db.DeleteDB("c.db"));
        assertFalse(db.DeleteDB("c.db"));

        String[][] sd = {{"s", "x text"}};
        // s is marked to be dropped; reopening at the same version 2 keeps the inserted row, while
        // opening at version 3 leaves s empty, as the two counts below check.
        db.setDropTableName(new String[] {"s"});
        db.OpenDBFromSD("/g/", "s.db", 2, sd);
        db.OperateSQL("insert into s values ('x')");
        db.OpenDBFromSD("/g/", "s.db", 2, sd);
        c = db.RawQueryDB("select count(*) from s");
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        db.OpenDBFromSD("/g/", "s.db", 3, sd);
        c = db.RawQueryDB("select count(*) from s");
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));
        // The file sits at the external storage directory joined with the folder and name given to
        // OpenDBFromSD.
        String path = Environment.getExternalStorageDirectory() + "/g/s.db";
        assertTrue(db.DeleteDBFromSD(path));
        assertFalse(new File(path).exists());
    }
}
