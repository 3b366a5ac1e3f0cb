// Stand-in for ActiveAndroid (not served by any registry): the table and columns of a model,
// read from its annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TableInfo {
    private static final Map<Class<?>, TableInfo> cache = new HashMap<>();

    final String name;
    final List<Field> fields = new ArrayList<>();
    final List<String> columns = new ArrayList<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    fields.add(field);
                    columns.add(column.name().isEmpty() ? field.getName() : column.name());
                }
            }
        }
    }

    static synchronized TableInfo of(Class<?> type) {
        TableInfo info = cache.get(type);
        if (info == null) {
            info = new TableInfo(type);
            cache.put(type, info);
        }
        return info;
    }

    /**
     * A model-typed column becomes a plain INTEGER with no REFERENCES clause, unlike
     * ActiveAndroid's table definition, which adds a foreign key for it.
     */
    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(", ").append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class
                || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object v = fields.get(i).get(model);
                String column = columns.get(i);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Model) {
                    values.put(column, ((Model) v).getId());
                } else if (v instanceof Integer) {
                    values.put(column, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(column, (Long) v);
                } else if (v instanceof Short) {
                    values.put(column, (Short) v);
                } else if (v instanceof Boolean) {
                    values.put(column, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Double) {
                    values.put(column, (Double) v);
                } else if (v instanceof Float) {
                    values.put(column, (Float) v);
                } else {
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    void load(Model model, Cursor cursor) {
        try {
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (Model.class.isAssignableFrom(t)) {
                    field.set(model, Model.load((Class<? extends Model>) t, cursor.getLong(index)));
                } else {
                    // Other field types are filled with the column's text as a String;
                    // ActiveAndroid instead rebuilds enums by name and maps other types through
                    // type serializers.
                    field.set(model, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
