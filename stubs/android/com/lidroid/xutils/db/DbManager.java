package com.lidroid.xutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for xUtils: the chat database over Android's SQLite. An entity is a row of its
 * {@link Table}, a column per instance field.
 */
public class DbManager {

    private static DbManager chat;

    private final Context app;
    private final SQLiteDatabase db;

    private DbManager(Context app) {
        this.app = app;
        db = app.openOrCreateDatabase("chat.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized DbManager getChatDbUtils(Context context) {
        if (chat == null || chat.app != context.getApplicationContext()) {
            chat = new DbManager(context.getApplicationContext());
        }
        return chat;
    }

    public Cursor execQuery(String sql, String... args) {
        return db.rawQuery(sql, args);
    }

    public void execNonQuery(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    public void saveAll(List<?> entities) {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                ContentValues values = new ContentValues();
                for (Field field : entity.getClass().getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        Object value = field.get(entity);
                        value = value instanceof Date ? ((Date) value).getTime() : value;
                        values.put(field.getName(), value == null ? null : String.valueOf(value));
                    }
                }
                // Inserts only into a table that already exists and never creates it, as xUtils
                // saveAll does, and a failed insert throws SQLException, not DbException.
                db.insertOrThrow(table(entity.getClass()), null, values);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) {
        // A null where throws here, where xUtils deletes every row.
        db.delete(table(entityType), where.toString(), where.getArgs());
    }

    private static String table(Class<?> entityType) {
        return entityType.getAnnotation(Table.class).name();
    }
}
