// Stand-in for ActiveAndroid's Model (not served by Maven Central). A model is a row
// of the SQLite table named by its @Table; its @Column fields of plain types (numbers, booleans, strings) are
// the columns. The database lives in the app's Context (the running Application), like ActiveAndroid's.
package com.external.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<Class<?>>();

    /**
     * The id stays private with no getter here, while ActiveAndroid's Model exposes it through
     * getId() and also offers delete().
     */
    private long id = -1;

    /** Inserts this row, or updates it when it was saved or loaded before. */
    public final void save() {
        SQLiteDatabase database = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                String name = f.getAnnotation(Column.class).name();
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(name, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // This stub's save() returns nothing; ActiveAndroid's save() returns the row id as a Long.
        if (id < 0) {
            id = database.insert(tableName(getClass()), null, values);
        } else {
            database.update(tableName(getClass()), values, "Id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Fills the column fields from the cursor's current row. */
    public final void readRow(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow("Id"));
        try {
            for (Field f : columns(getClass())) {
                int i = c.getColumnIndex(f.getAnnotation(Column.class).name());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) {
                    f.set(this, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(this, c.getLong(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(this, c.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(this, c.getFloat(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(this, c.getInt(i) != 0);
                } else {
                    f.set(this, c.getString(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null ? t.name() : type.getSimpleName();
    }

    /** The app's database, with the model's table created on first use. */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        if (db == null || !db.isOpen()) {
            // The file name is fixed here, whereas ActiveAndroid reads it from the manifest's
            // AA_DB_NAME meta-data and defaults to Application.db.
            db = application().openOrCreateDatabase("activeandroid.db", Context.MODE_PRIVATE, null);
            created.clear();
        }
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Class<?> t = f.getType();
                String kind = t == String.class ? "TEXT" : t == double.class || t == float.class ? "REAL" : "INTEGER";
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(' ').append(kind);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** The @Column fields of plain types; nested models are not stored. */
    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())
                        && (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
