/*
 * Stand-in for the in.madapps.tamperdetection library, not the real library: checks the installed
 * app's package name and the SHA-256 of its first signing certificate against expected values.
 */
package in.madapps.tamperdetection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AntiTamperingProtection {

    private AntiTamperingProtection() {
    }

    /**
     * expectedSignature is the certificate's SHA-256 in hex, any case. Calls exactly one listener
     * method, on the calling thread.
     */
    public static void validate(Context context, String expectedPackageName, String expectedSignature,
                                OnTamperDetectionListener listener) {
        String packageName = context.getPackageName();
        if (!packageName.equals(expectedPackageName)) {
            listener.onAppTampered("Package name differs: expected " + expectedPackageName + ", found " + packageName);
            return;
        }
        String signature = signatureSha256(context, packageName);
        if (signature == null) {
            listener.onAppTampered("Signature differs: the app has no signing certificate");
            return;
        }
        if (!signature.equalsIgnoreCase(expectedSignature)) {
            listener.onAppTampered("Signature differs: expected " + expectedSignature + ", found " + signature);
            return;
        }
        listener.onAppOkay();
    }

    /**
     * Lowercase hex SHA-256 of the first signing certificate, or null when there is none.
     */
    private static String signatureSha256(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) return null;
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
