// Stand-in for ActiveAndroid (not served by any registry): only what the app calls. Models are
// kept in one SQLite database; a model's table is made the first time the model is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static Context application;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        initialize(context, "Application.db");
    }

    public static synchronized void initialize(Context context, String databaseName) {
        // once per application (a test runner starts a new one for each test)
        if (helper != null && application == context.getApplicationContext()) {
            return;
        }
        dispose();
        application = context.getApplicationContext();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized boolean isInitialized() {
        return helper != null;
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        created.clear();
    }

    static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            db.execSQL(TableInfo.of(type).createSql());
        }
        return db;
    }
}
