/*
 * Runs the given store's syncToLocal on an AsyncTask background thread.
 */
package com.alsabex.SyncManager;

import android.os.AsyncTask;

import com.alsabex.freesale.BUS.CustomSQLite;

public class SyncToLocalManager extends AsyncTask<String, String, String> {

    CustomSQLite _bus;

    public SyncToLocalManager(CustomSQLite bus) {
        _bus = bus;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            _bus.syncToLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
