/*
 * Implements DbInterface over an SqlLiteHelper. Beans become JSON through one Gson instance and
 * are written with their id, type and a cache time; reads parse each row's JSON back into the
 * class asked for. Each Asy method wraps its synchronous twin in an Observable on the io
 * scheduler. The insert, delete and clear variants subscribe themselves with no handlers, so the
 * caller gets no result. The query variants return the Observable for the caller to subscribe.
 * Collections go to the helper's COLLECTION_TEMP table, which has one column per field rather than
 * a JSON column.
 */
package com.evvalio.mvp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvalio.mvp.helper.SqlLiteHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Stores beans as Gson JSON in SqlLiteHelper's tbl_temp, one row per getDb_Id() and getDb_Type():
 * inserting a bean replaces the row stored under its id. Queries list the newest rows first.
 */
public class DbService implements DbInterface {
    private final SqlLiteHelper helper;
    private final Gson gson = new Gson();

    public DbService(SqlLiteHelper helper) {
        this.helper = helper;
    }

    private <T extends DbBeanInterface> boolean put(SQLiteDatabase db, T bean) {
        // The delete runs inside the caller's transaction, so when a later insert fails, the
        // rollback restores the deleted row too.
        db.delete(helper.TABLE_TEMP, "cid = ? and type = ?", new String[]{bean.getDb_Id(), bean.getDb_Type()});
        ContentValues values = new ContentValues();
        values.put("cid", bean.getDb_Id());
        values.put("jsonData", gson.toJson(bean));
        // Milliseconds since the epoch, stored as text.
        values.put("cacheTime", String.valueOf(System.currentTimeMillis()));
        values.put("type", bean.getDb_Type());
        // insert returns -1 on failure, and that failure makes the whole batch fail.
        return db.insert(helper.TABLE_TEMP, null, values) != -1;
    }

    @Override
    public <T extends DbBeanInterface> int insert(T bean) {
        // A single bean goes through the list path, so it too returns 1 or 0.
        return insert(Collections.singletonList(bean));
    }

    @Override
    public <T extends DbBeanInterface> void insertAsy(T bean) {
        // Runs on the io scheduler; the caller cannot learn whether the write succeeded.
        Observable.fromCallable(() -> insert(bean)).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Stores the whole list in one transaction: 1 when every bean is stored, else 0 and nothing.
     */
    @Override
    public <T extends DbBeanInterface> int insert(List<T> beans) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (T bean : beans) {
                // Returning before setTransactionSuccessful makes endTransaction roll back every
                // delete and insert already done in the loop. An empty list returns 1 and writes
                // nothing.
                if (!put(db, bean)) return 0;
            }
            db.setTransactionSuccessful();
            return 1;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public <T extends DbBeanInterface> void insertAsy(List<T> beans) {
        Observable.fromCallable(() -> insert(beans)).subscribeOn(Schedulers.io()).subscribe();
    }

    private <T> List<T> query(String column, String value, Class<T> domain, long limitNum) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(helper.TABLE_TEMP, new String[]{"jsonData"},
                column + " = ?", new String[]{value}, null, null, "num desc", limitNum > 0 ? String.valueOf(limitNum) : null)) {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), domain));
            }
        }
        return list;
    }

    @Override
    public <T extends DbBeanInterface> List<T> queryByType(String type, Class<T> domain) {
        return query("type", type, domain, 0);
    }

    /**
     * A limitNum of 0 or less returns every row of the type.
     */
    @Override
    public <T extends DbBeanInterface> List<T> queryByType(String type, Class<T> domain, long limitNum) {
        return query("type", type, domain, limitNum);
    }

    @Override
    public <T extends DbBeanInterface> Observable<List<T>> queryByTypeAsy(String type, Class<T> domain, long limitNum) {
        return Observable.fromCallable(() -> queryByType(type, domain, limitNum)).subscribeOn(Schedulers.io());
    }

    /**
     * Null when no row has this id.
     */
    @Override
    public <T extends DbBeanInterface> T queryById(String id, Class<T> domain) {
        // Matches cid alone, whatever the type. When several types share an id, the first row in
        // num-descending order wins.
        List<T> list = query("cid", id, domain, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T extends DbBeanInterface> T queryById(String id, Class<T> domain, long limitNum) {
        // limitNum is ignored; at most one bean comes back.
        return queryById(id, domain);
    }

    @Override
    public <T extends DbBeanInterface> Observable<T> queryByIdAsy(String id, Class<T> domain) {
        return Observable.fromCallable(() -> queryById(id, domain)).subscribeOn(Schedulers.io());
    }

    @Override
    public <T extends DbBeanInterface> Observable<T> queryByIdAsy(String id, Class<T> domain, long limitNum) {
        // limitNum is ignored here too.
        return queryByIdAsy(id, domain);
    }

    /**
     * Returns the number of rows deleted.
     */
    @Override
    public <T extends DbBeanInterface> int deleteById(String id, Class<T> domain) {
        // Deletes the id under every type; domain is not used.
        return helper.getWritableDatabase().delete(helper.TABLE_TEMP, "cid = ?", new String[]{id});
    }

    @Override
    public <T extends DbBeanInterface> int deleteByType(String type, Class<T> domain) {
        // domain is not used; only the type selects the rows.
        return helper.getWritableDatabase().delete(helper.TABLE_TEMP, "type = ?", new String[]{type});
    }

    @Override
    public <T extends DbBeanInterface> void deleteByTypeAsy(String type, Class<T> domain) {
        Observable.fromCallable(() -> deleteByType(type, domain)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void clearTable() {
        // The two tables are emptied by two separate deletes, not inside one transaction.
        helper.getWritableDatabase().delete(helper.TABLE_TEMP, null, null);
        helper.getWritableDatabase().delete(helper.COLLECTION_TEMP, null, null);
    }

    @Override
    public void clearTableAsy() {
        Observable.fromCallable(() -> {
            clearTable();
            return true;
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Stores the bean's fields in the columns of collection_temp that bear their names, replacing
     * the row of the same fid. Returns 1 on success.
     */
    @Override
    public <T extends DbBeanInterface> int insertCollection(T element) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(element).getAsJsonObject().entrySet()) {
            // By default Gson leaves null fields out of the tree, so they put no column. A field
            // holding an object or an array makes getAsString throw.
            values.put(e.getKey(), e.getValue().getAsString());
        }
        // CONFLICT_REPLACE drops any row that clashes on a unique column before inserting.
        // insertWithOnConflict returns -1 on failure, which maps to 0.
        return helper.getWritableDatabase().insertWithOnConflict(helper.COLLECTION_TEMP, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) == -1 ? 0 : 1;
    }
}
