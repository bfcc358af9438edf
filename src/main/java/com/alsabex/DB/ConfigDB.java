/*
 * Shared base that passes the store name "CONFIG" to CustomSQLite.
 */
package com.alsabex.DB;

import android.content.Context;

import com.alsabex.freesale.BUS.CustomSQLite;

public class ConfigDB extends CustomSQLite {


    public ConfigDB(Context ctx) {
        super(ctx, "CONFIG");

    }


}
