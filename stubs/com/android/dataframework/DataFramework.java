// Stand-in for outside code or a service that can't be had here (see README, "Stand-ins").
package com.android.dataframework;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DataFramework library (no registry serves it): one shared SQLite database
 * over Android's own SQLite, with only the calls this app makes. open() opens the database named
 * after the last part of the package name (the file Utils.copyDataBase writes) and creates any
 * table of res/xml/tables.xml that the file lacks. Opens are counted, so one caller's close()
 * leaves the database open for the others; an open from another
 * data folder opens that folder's file.
 */
public class DataFramework {
    private static DataFramework instance;

    private SQLiteDatabase database;
    private int openCount;

    public static synchronized DataFramework getInstance() {
        if (instance == null) {
            instance = new DataFramework();
        }
        return instance;
    }

    public synchronized void open(Context context, String packageName) throws Exception {
        openCount++;
        File file = context.getDatabasePath(packageName.substring(packageName.lastIndexOf('.') + 1));
        if (database != null && database.isOpen() && database.getPath().equals(file.getPath())) {
            return;
        }
        if (database != null) {
            database.close();
        }
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        createTables(context, packageName);
    }

    public synchronized void close() {
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public List<Entity> getEntityList(String table, String where) {
        List<Entity> list = new ArrayList<>();
        Cursor cursor = database.query(table, null, where, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new Entity(table, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Reads the schema (&lt;table name&gt; with &lt;field name type&gt; children) and runs CREATE
     * TABLE IF NOT EXISTS for each table.
     */
    private void createTables(Context context, String packageName) throws Exception {
        int schemaId = context.getResources().getIdentifier("tables", "xml", packageName);
        if (schemaId == 0) {
            return;
        }
        XmlResourceParser parser = context.getResources().getXml(schemaId);
        StringBuilder columns = null;
        String table = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("table")) {
                table = parser.getAttributeValue(null, "name");
                columns = new StringBuilder();
            } else if (event == XmlPullParser.START_TAG && parser.getName().equals("field")) {
                columns.append(columns.length() == 0 ? "" : ", ")
                        .append(parser.getAttributeValue(null, "name")).append(' ')
                        .append(parser.getAttributeValue(null, "type"));
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("table")) {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
            }
        }
        parser.close();
    }
}
