/*
 * Stores revision records in a "RevInfo" table. Each record holds a revision number, a committed
 * flag, a table name and an object ID. It follows Config's shape: createSchema sets the table,
 * GetContentValue writes everything but ID, and GetDTO reads columns by position. GetDTO tolerates
 * bad values in Rev, IsCommitted and ObjID, leaving those fields null. Through BUSObject, getByID
 * returns one row, but getAllItem returns null; getAllRevInfos returns the typed list instead.
 */
package com.alsabex.SyncManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.BUS.BUSObject;
import com.alsabex.freesale.BUS.CustomSQLite;

import java.util.ArrayList;
import java.util.List;

public class RevInfo extends CustomSQLite implements BUSObject {
    // Items Table Columns names
    private static final String KEY_ID = "ID";
    /**
     * Unbracketed names; the ID used in getRevInfo's WHERE clause matches KEY_ID.
     */
    private static final String KEY_REV = "Rev";
    private static final String KEY_COMMITTED = "IsCommitted";
    private static final String KEY_TABLE = "TableName";
    private static final String KEY_OBJID = "ObjID";

    @Override
    protected void createSchema() {
        // SQLite accepts any type name here and assigns affinity by its naming rules; under those
        // rules both the Boolean and String columns get NUMERIC affinity.
        TABLE_NAME = "RevInfo";
        CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
                + " Integer PRIMARY KEY AUTOINCREMENT,  " + KEY_REV + " Integer ,  " + KEY_COMMITTED + " Boolean ,  " + KEY_TABLE + " String ,  " + KEY_OBJID + " Integer "
                + " )";

    }

    public RevInfo(Context ctx) {
        super(ctx);
    }

    private void GetContentValue(RevInfoDTO obj, ContentValues values) {

        values.put(KEY_REV, obj.GetRev());
        // Android binds a Boolean as 1 or 0, which GetDTO turns back into a flag with getInt != 0.
        values.put(KEY_COMMITTED, obj.GetCommitted());
        values.put(KEY_TABLE, obj.GetTable());
        values.put(KEY_OBJID, obj.GetObjID());

    }

    // Adding new RevInfo
    public void addRevInfo(RevInfoDTO obj) {

        ContentValues values = new ContentValues();
        GetContentValue(obj, values);

        insert(values);
    }

    /**
     * Only ID is parsed without a guard; Rev and ObjID can fail without stopping the read, e.g. a
     * NULL Rev gives getString null, parseInt throws NumberFormatException, and _Rev stays null.
     */
    private void GetDTO(Cursor cursor, RevInfoDTO obj) {
        obj.SetID(Integer.parseInt(cursor.getString(0)));

        try {
            obj.SetRev(Integer.parseInt(cursor.getString(1)));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        // The catch covers any Exception, so a failed read leaves _Committed null instead of
        // aborting the row.
        try {
            obj.SetCommitted(cursor.getInt(2) != 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        obj.SetTable(cursor.getString(3));

        try {
            obj.SetObjID(Integer.parseInt(cursor.getString(4)));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

    }

    // Getting single RevInfo
    public RevInfoDTO getRevInfo(int id) {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = "
                + id;
        RevInfoDTO revInfo = null;
        Cursor cursor = rawQuery(selectQuery);
        // At most one row matches the primary key; with no match null is returned.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();

            revInfo = new RevInfoDTO();
            GetDTO(cursor, revInfo);
        }
        // Close is guarded here, unlike in the other readers, so a null cursor just returns null.
        if (cursor != null)
            cursor.close();

        return revInfo;
    }

    public List<RevInfoDTO> getAllRevInfos() {
        List<RevInfoDTO> revInfoList = new ArrayList<RevInfoDTO>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        // An empty table makes moveToFirst false, so an empty list is returned.
        Cursor cursor = rawQuery(selectQuery);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RevInfoDTO revInfo = new RevInfoDTO();
                GetDTO(cursor, revInfo);

                // Adding row to list
                revInfoList.add(revInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return revInfoList;
    }

    // Updating single RevInfo
    public int updateRevInfo(RevInfoDTO obj) {

        ContentValues values = new ContentValues();
        GetContentValue(obj, values);
        // updating row
        Integer id = obj.GetID();
        // The row is chosen by obj's ID; all four other columns are overwritten from obj.
        return update(values, id);
    }

    // Deleting single RevInfo
    public void deleteRevInfo(RevInfoDTO obj) {

        Integer id = obj.GetID();
        delete(id);
    }

    // Getting RevInfos Count
    public int getRevInfosCount() {
        // Counts by fetching every row and reading the cursor's row count.
        String countQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = rawQuery(countQuery);
        int cnt = cursor.getCount();
        cursor.close();

        // return count
        return cnt;
    }

    /**
     * Returns null, not a list, so BUSObject callers must check for null.
     */
    @Override
    public List<DataView> getAllItem() {
        return null;
    }

    @Override
    public DataView getByID(int mItem) {
        return getRevInfo(mItem);
    }

    @Override
    public String getName() {
        return null;
    }
}
