/*
 * Maps ConfigDTO objects to rows of a "Config" SQLite table, using the insert, update, delete and
 * rawQuery helpers of its base classes. createSchema fills TABLE_NAME and CREATE_TABLE, and every
 * query below builds its SQL from TABLE_NAME. GetContentValue is the one write mapping shared by
 * addConfig and updateConfig. GetDTO is the one read mapping, shared by getConfig and
 * getAllConfigs. getAllItem and getByID expose the same reads through the BUSObject interface as
 * DataView values.
 */
package com.alsabex.Config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DB.ConfigDB;
import com.alsabex.DataView;
import com.alsabex.freesale.BUS.BUSObject;

import java.util.ArrayList;
import java.util.List;

public class Config extends ConfigDB implements BUSObject {
    // Items Table Columns names
    private static final String KEY_ID = "[ID]";
    /**
     * Names are bracket-quoted so SQLite reads them as identifiers; the unbracketed ID in
     * getConfig's WHERE clause names the same column as KEY_ID.
     */
    private static final String KEY_CODE = "[Code]";
    private static final String KEY_CONFIGTYPE = "[ConfigType]";
    private static final String KEY_CONFIGVALUE = "[ConfigValue]";
    private static final String KEY_DESCRIPTION = "[Description]";

    /**
     * Sets the table name and DDL the base class works with; the queries in this class read
     * TABLE_NAME, so they depend on this having run.
     */
    @Override
    protected void createSchema() {
        TABLE_NAME = "Config";
        CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
                + " Integer PRIMARY KEY AUTOINCREMENT,  " + KEY_CODE + " nvarchar ,  " + KEY_CONFIGTYPE + " Integer ,  " + KEY_CONFIGVALUE + " nvarchar ,  " + KEY_DESCRIPTION + " nvarchar "
                + " )";

    }

    public Config(Context ctx) {
        super(ctx);
    }

    /**
     * ID is left out, so on insert SQLite assigns the AUTOINCREMENT key, and on update the row is
     * picked by the separate id argument instead.
     */
    private void GetContentValue(ConfigDTO obj, ContentValues values) {

        values.put(KEY_CODE, obj.GetCode());
        values.put(KEY_CONFIGTYPE, obj.GetConfigType());
        values.put(KEY_CONFIGVALUE, obj.GetConfigValue());
        values.put(KEY_DESCRIPTION, obj.GetDescription());

    }

    // Adding new Config
    public int addConfig(ConfigDTO obj) {

        ContentValues values = new ContentValues();
        GetContentValue(obj, values);

        // Returns the base insert's int result unchanged.
        return insert(values);
    }

    /**
     * Reads by position, relying on SELECT * returning columns in CREATE_TABLE order: 0 ID, 1
     * Code, 2 ConfigType, 3 ConfigValue, 4 Description; a NULL ConfigType makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private void GetDTO(Cursor cursor, ConfigDTO obj) {
        obj.SetID(Integer.parseInt(cursor.getString(0)));
        obj.SetCode(cursor.getString(1));
        obj.SetConfigType(Integer.parseInt(cursor.getString(2)));
        obj.SetConfigValue(cursor.getString(3));
        obj.SetDescription(cursor.getString(4));

    }

    // Getting single Config
    public ConfigDTO getConfig(int id) {
        // id is an int, so the concatenated SQL holds only digits, e.g. id 7 gives "... WHERE ID =
        // 7".
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = "
                + id;
        ConfigDTO config = null;
        Cursor cursor = rawQuery(selectQuery);
        // ID is the primary key, so at most one row matches; with no match config stays null and
        // null is returned.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();

            config = new ConfigDTO();
            GetDTO(cursor, config);
        }
        cursor.close();

        return config;
    }

    // Getting All Configs
    public List<DataView> getAllConfigs() {
        // Typed as DataView so getAllItem can return it directly; on an empty table moveToFirst is
        // false and the empty list is returned.
        List<DataView> configList = new ArrayList<DataView>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor cursor = rawQuery(selectQuery);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ConfigDTO config = new ConfigDTO();
                GetDTO(cursor, config);

                // Adding config to list
                configList.add(config);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return config list
        return configList;
    }

    // Updating single config
    public int updateConfig(ConfigDTO obj) {

        // The ID set on obj picks the row; the other four columns are overwritten from obj,
        // including with nulls.
        ContentValues values = new ContentValues();
        GetContentValue(obj, values);
        // updating row
        Integer id = obj.GetID();
        return update(values, id);
    }

    // Deleting single config
    public void deleteConfig(ConfigDTO obj) {

        Integer id = obj.GetID();
        delete(id);
    }

    // Getting configs Count
    public int getConfigsCount() {
        // The count comes from fetching every row and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = rawQuery(countQuery);
        int cnt = cursor.getCount();
        cursor.close();

        // return count
        return cnt;
    }

    @Override
    public List<DataView> getAllItem() {
        return getAllConfigs();
    }

    @Override
    public DataView getByID(int mItem) {
        return getConfig(mItem);
    }

    /**
     * Returns null for this store's name.
     */
    @Override
    public String getName() {
        return null;
    }
}
