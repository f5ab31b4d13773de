/*
 * Serves quotes and categories from a prebuilt SQLite file shipped in the app's assets. Call
 * ensureDatabaseCopied before the query methods: when the database file is absent, it lets
 * SQLiteOpenHelper create an empty one, closes it, and overwrites it with the asset bytes.
 * onCreate and onUpgrade do nothing, so the schema comes entirely from the asset. Each query opens
 * the database, maps rows into CategoryModle objects, then closes it and releases SQLite memory,
 * so no connection stays open between calls.
 */
package beldaria.nforgr.eatlife.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import beldaria.nforgr.eatlife.ModelClass.CategoryModle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class QuoteDatabase extends SQLiteOpenHelper {
    private final Context context;

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public QuoteDatabase(Context context) {
        // When the opened file's version differs from 3, the helper calls the empty onCreate or
        // onUpgrade and stamps version 3, leaving the copied tables as they are.
        super(context, DbConfig.databaseName, null, 3);
        this.context = context;
    }

    /**
     * Streams the asset into the database path in 1 KB chunks, overwriting any file already there.
     * The loop ends on the first read that returns zero or less.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream input = this.context.getAssets().open(DbConfig.databaseName);
        FileOutputStream fileOutputStream = new FileOutputStream(this.context.getDatabasePath(DbConfig.databaseName));
        byte[] buffer = new byte[1024];
        while (true) {
            int read = input.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                fileOutputStream.flush();
                fileOutputStream.close();
                input.close();
                return;
            }
        }
    }

    /**
     * Binds categoryId as a parameter rather than splicing it into the SQL. Only the quote column
     * is read, into each model's title. On a query error the stack trace is printed and the rows
     * gathered so far are returned.
     */
    public ArrayList<CategoryModle> getQuotesByCategory(String categoryId) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ArrayList<CategoryModle> arrayList = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            rawQuery = writableDatabase.rawQuery("SELECT * FROM quotes WHERE category_id=? ", new String[]{categoryId});
            if (rawQuery.moveToFirst()) {
                do {
                    CategoryModle categoryModle = new CategoryModle();
                    categoryModle.setTitle(rawQuery.getString(rawQuery.getColumnIndex("quote")));
                    arrayList.add(categoryModle);
                } while (rawQuery.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            // Closing the database here means every call reopens it through getWritableDatabase.
            writableDatabase.close();
            SQLiteDatabase.releaseMemory();
        }
        return arrayList;
    }

    /**
     * Runs only when the file is missing. Opening the database first makes SQLiteOpenHelper create
     * the databases directory and an empty file, which the copy then overwrites. A copy failure
     * surfaces as an Error, not the declared IOException.
     */
    public void ensureDatabaseCopied() throws IOException {
        File file = this.context.getDatabasePath(DbConfig.databaseName);
        if (!file.exists()) {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (readableDatabase.isOpen()) {
                readableDatabase.close();
            }
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Returns categories sorted by name ascending, with name as each title and _id as each id. An
     * error yields the rows gathered so far.
     */
    public ArrayList<CategoryModle> getCategories() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ArrayList<CategoryModle> arrayList = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            rawQuery = writableDatabase.rawQuery("Select * from category ORDER BY \"name\" ASC", null);
            if (rawQuery.moveToFirst()) {
                do {
                    CategoryModle categoryModle = new CategoryModle();
                    categoryModle.setTitle(rawQuery.getString(rawQuery.getColumnIndex("name")));
                    categoryModle.setId(rawQuery.getString(rawQuery.getColumnIndex("_id")));
                    arrayList.add(categoryModle);
                } while (rawQuery.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            writableDatabase.close();
            SQLiteDatabase.releaseMemory();
        }
        return arrayList;
    }
}
