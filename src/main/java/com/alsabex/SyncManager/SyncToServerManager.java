/*
 * Commits one object's revision to the server through RestClient, but only when
 * RestClient.needCommitted reports it is needed. It can run as an AsyncTask, which swallows
 * errors, or through the static method on the caller's thread.
 */
package com.alsabex.SyncManager;

import android.os.AsyncTask;

import java.util.UUID;

public class SyncToServerManager extends AsyncTask<String, String, String> {

    String _objName;
    UUID _objID;
    int _rev;
    String _urlValues;

    public SyncToServerManager(String objName, UUID objID, int rev, String urlValues) {
        _objName = objName;
        _objID = objID;
        _rev = rev;
        _urlValues = urlValues;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            if (RestClient.needCommitted(_objName, _objID, _rev)) {
                // The path is "Commit", objName, "?" and urlValues as given, e.g. "Item" and "a=1"
                // give "CommitItem?a=1"; no encoding is done here.
                RestClient.commit("Commit" + _objName + "?" + _urlValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Same check and commit, but with no try/catch, so exceptions reach the caller.
     */
    public static void syncToServer(String objName, UUID objID, int rev, String urlValues) {
        if (RestClient.needCommitted(objName, objID, rev)) {
            RestClient.commit("Commit" + objName + "?" + urlValues);
        }
    }
}
