/*
 * Activity that copies the app's "FreeSale" database file to external storage as
 * database_copy.<filetype>, offers it through a share chooser, and then closes. The whole flow
 * runs in onCreate. The copy only runs when external storage is writable. A failed copy is logged
 * and leaves copied false, so nothing is shared.
 */
package com.alsabex.Sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.alsabex.freesale.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareFile extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File sd = Environment.getExternalStorageDirectory();
        String filepath = Environment.getExternalStorageDirectory()
                + "/database_copy." + getString(R.string.filetype);
        boolean copied = false;
        try {
            // When external storage is not writable, no copy is tried and copied stays false.
            if (sd.canWrite()) {

                File currentDB = getDatabasePath("FreeSale").getAbsoluteFile();

                // Opening either stream can throw FileNotFoundException, an IOException, and the
                // catch below handles it; copy closes both streams itself.
                copy(new FileInputStream(currentDB), new FileOutputStream(filepath));
                copied = true;
            }
        } catch (IOException e) {
            // On failure copied stays false, so share is skipped.
            e.printStackTrace();
        }
        // Only a finished copy is shared.
        if (copied)
            share(filepath);
        // Runs on every path; when sharing, the chooser has already been started, so finishing
        // this activity does not stop it.
        finish();

    }

    /**
     * Copies all of fis into output, then closes both.
     */
    public static void copy(InputStream fis, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the length
        // bytes actually read.
        while ((length = fis.read(buffer)) > 0) {
            output.write(buffer, 0, length);

        }
        // Flushes before closing so buffered bytes reach the file; an exception in the loop skips
        // both closes.
        output.flush();
        output.close();
        fis.close();
    }

    public void share(String filePath) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("*/*");
        // Each setType replaces the one before, so the intent is sent with type message/rfc822.
        intentShare.setType("text/plain");
        intentShare.setType("message/rfc822");

        intentShare.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.share_file_email_title));
        intentShare.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("file://" + filePath));
        startActivity(Intent.createChooser(intentShare,
                getString(R.string.Share_Data)));

    }
}
