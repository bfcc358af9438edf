package com.alsabex.SyncManager;

import com.alsabex.freesale.R;
import com.alsabex.freesale.context.WalletContext;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Plain GET requests to the sync server named by R.string.sync_server_url.
 */
public class RestClient {
    private static final int TIMEOUT_MS = 3000;

    /**
     * Returns the JSON object the server answers, or null when it can't be reached or errs.
     */
    public static JSONObject get(String path) {
        try {
            return new JSONObject(request(path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks whether the server lacks objID at revision rev or newer. False when the server can't
     * be reached, so nothing is committed.
     */
    public static boolean needCommitted(String objName, UUID objID, int rev) {
        JSONObject js = get("NeedCommit" + objName + "?ObjID=" + objID + "&Rev=" + rev);
        return js != null && js.optBoolean("needCommitted", false);
    }

    /**
     * Sends the commit and ignores the answer; failures are printed.
     */
    public static void commit(String path) {
        try {
            request(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String request(String path) throws Exception {
        String baseUrl = WalletContext.getSysContext().getString(R.string.sync_server_url);
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300)
                throw new Exception("Server answered " + code + " for " + path);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
