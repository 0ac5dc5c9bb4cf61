/*
 * Creates one SQLite table of bookmarked pages, each a file name and page number, and reads back
 * the rows for a file. The table has no key, so nothing in the schema stops duplicate rows.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkDbHelper extends SQLiteOpenHelper {

    public BookmarkDbHelper(Context context) {
        super(context, "neettchemistry", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE bookmark (filename TEXT,pageno INT)";
        db.execSQL(query);
    }

    public Cursor queryBookmarks(String fileName) {
        String query = "SELECT * FROM bookmark WHERE filename=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back in table column order, filename then pageno, and the caller must close
        // the cursor.
        return db.rawQuery(query, new String[]{String.valueOf(fileName)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
