/*
 * Unpacks a downloaded zip, deletes it and then reports the target folder through PushCallbacks.
 * The callback is made even when unpacking fails.
 */
package hg;

import android.app.Activity;
import android.util.Log;

import jg.PushCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

    /**
     * Unpacks the zip's files into that folder beside the zip ("" is the zip's own folder),
     * removes the zip, and tells the callbacks the folder.
     */
    public void extract(String folder) {
        // For a zip at /x/certs.zip, folder "vpn" gives /x/vpn, while "" gives /x.
        File target = folder.isEmpty() ? zip.getParentFile() : new File(zip.getParentFile(), folder);
        target.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (!entry.isDirectory()) {
                    // Only the last segment of each entry name is kept, so nested folders flatten
                    // into the target. For example, "a/ca.crt" and "b/ca.crt" both become
                    // target/ca.crt, and the later entry wins.
                    File file = new File(target, new File(entry.getName()).getName());
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            // An unreadable zip is only logged. The steps below still run, so the callback also
            // fires for a partial or empty folder.
            Log.e("CertificateInstaller", "unpacking " + zip, e);
        }
        // The zip is deleted whether or not unpacking succeeded, so a failed extract can't be
        // retried from it.
        zip.delete();
        callbacks.onCertificatesExtracted(target.getPath());
    }
}
