package hg;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;

/**
 * Downloads the VPN certificates' zip to a file.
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
        return null;
    }

    @Override
    protected void onPostExecute(File file) {
        callback.onDownloaded(file);
    }

    public interface DownloadCallback {
        void onDownloaded(File file);
    }
}
