// Stand-in for ActiveAndroid (not served by any registry): only what the app calls. A model is a
// row of its @Table; its @Column fields are the columns, a field of a model type holds the other
// row's Id.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves by insert or update on Id and reads rows through fresh queries; unlike ActiveAndroid, it
 * keeps no cache of loaded models, so each load or query builds new objects.
 */
public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    final void setId(Long id) {
        this.id = id;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        TableInfo info = TableInfo.of(getClass());
        if (id == null) {
            id = db.insert(info.name, null, info.values(this));
        } else {
            db.update(info.name, info.values(this), "Id=?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    public final void delete() {
        if (id != null) {
            ActiveAndroid.getDatabase(getClass()).delete(TableInfo.of(getClass()).name, "Id=?",
                    new String[]{String.valueOf(id)});
            id = null;
        }
    }

    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (id == null) {
            return new ArrayList<>();
        }
        return query(type, foreignKey + "=?", new String[]{String.valueOf(id)}, null);
    }

    /**
     * This load is package-private, while ActiveAndroid's Model.load is public.
     */
    static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = query(type, "Id=?", new String[]{String.valueOf(id)}, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    static <T extends Model> List<T> query(Class<T> type, String where, String[] args, String limit) {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(TableInfo.of(type).name, null, where, args, null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                TableInfo.of(type).load(model, cursor);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
