// Stand-in for ActiveAndroid's From query (not served by Maven Central): where(clause, args) and executeSingle()
// over the model's SQLite table; values go in as parameters.
package com.external.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only where and executeSingle exist here; ActiveAndroid's From also offers joins, orderBy,
 * groupBy, limit and execute() for a list of rows.
 */
public class From {
    private final Class<? extends Model> table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    From(Class<? extends Model> table) {
        this.table = table;
    }

    public From where(String clause, Object... values) {
        where.append(where.length() == 0 ? "" : " AND ").append('(').append(clause).append(')');
        for (Object v : values) {
            args.add(String.valueOf(v));
        }
        return this;
    }

    public <T extends Model> T executeSingle() {
        SQLiteDatabase db = Model.database(table);
        String sql = "SELECT * FROM " + Model.tableName(table) + (where.length() == 0 ? "" : " WHERE " + where) + " LIMIT 1";
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            T item = (T) table.getDeclaredConstructor().newInstance();
            item.readRow(c);
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
    }
}
