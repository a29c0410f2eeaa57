// Stand-in for outside code or a service that can't be had here (see README, "Stand-ins").
package com.android.dataframework;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DataFramework library's row object: the values of one row of a table, keyed
 * by column name. save() inserts a new row, or updates the row with the same _id.
 */
public class Entity {
    private final String table;
    private final Map<String, Object> values = new HashMap<>();
    private long id = -1;

    public Entity(String table) {
        this.table = table;
    }

    /**
     * Loads the row with that _id; a missing row leaves every value null.
     */
    public Entity(String table, long id) {
        this.table = table;
        Cursor cursor = DataFramework.getInstance().getDatabase()
                .query(table, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                load(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    Entity(String table, Cursor cursor) {
        this.table = table;
        load(cursor);
    }

    private void load(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(cursor.getColumnName(i), cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(cursor.getColumnName(i), cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    values.put(cursor.getColumnName(i), null);
                    break;
                default:
                    values.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        Object rowId = values.get("_id");
        if (rowId instanceof Long) {
            id = (Long) rowId;
        }
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public boolean save() {
        ContentValues row = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getKey().equals("_id")) {
                continue;
            }
            if (entry.getValue() == null) {
                row.putNull(entry.getKey());
            } else if (entry.getValue() instanceof Long || entry.getValue() instanceof Integer) {
                row.put(entry.getKey(), ((Number) entry.getValue()).longValue());
            } else {
                row.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (id >= 0) {
            return DataFramework.getInstance().getDatabase()
                    .update(table, row, "_id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = DataFramework.getInstance().getDatabase().insert(table, null, row);
        values.put("_id", id);
        return id >= 0;
    }
}
