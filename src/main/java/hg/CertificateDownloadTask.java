/*
 * An AsyncTask that fetches the first given URL on a background thread and streams the body to the
 * destination path. It then hands the result to the callback on the UI thread. Any non-200 status
 * or I/O error yields null instead of a file.
 */
package hg;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the VPN certificates' zip to a file; the callback gets the file, or null when the
 * download failed.
 */
public class CertificateDownloadTask extends AsyncTask<String, Void, File> {

    private final String destination;
    private final DownloadCallback callback;

    public CertificateDownloadTask(String destination, Activity activity, DownloadCallback callback) {
        this.destination = destination;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(String... urls) {
        File file = new File(destination);
        try {
            // Only urls[0] is used, so execute() needs at least one URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // getResponseCode() sends the request. Any status but 200 ends the task with null
            // before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Creates missing parent folders, so the destination must have a parent path.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                // REPLACE_EXISTING overwrites an earlier download at the same path.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        } catch (IOException e) {
            // A partly written file may remain at the destination, but the callback still gets
            // null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // Runs on the UI thread and always calls the callback, with null on failure.
        callback.onDownloaded(file);
    }

    public interface DownloadCallback {
        void onDownloaded(File file);
    }
}
