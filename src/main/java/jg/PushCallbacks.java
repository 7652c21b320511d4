/*
 * The single callback CertificateInstaller makes after unpacking, even when unpacking failed.
 */
package jg;

/**
 * Answer of CertificateInstaller: the folder the VPN certificates were unpacked into.
 */
public interface PushCallbacks {

    void onCertificatesExtracted(String folderPath);
}
