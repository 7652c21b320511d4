package hg;

import android.app.Activity;

import jg.PushCallbacks;

import java.io.File;

/**
 * Unpacks the VPN certificates' zip.
 */
public class CertificateInstaller {

    private final File zip;
    private final PushCallbacks callbacks;

    public CertificateInstaller(Activity activity, File zip, PushCallbacks callbacks) {
        this.zip = zip;
        this.callbacks = callbacks;
    }

    public void extract(String folder) {
    }
}
