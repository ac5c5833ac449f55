package utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes 11-character hashes of the current package name combined with
 * each of its signing certificates.
 */
public class PackageHashHelper extends ContextWrapper {
    /**
     * Tag for both the error and debug log lines below.
     */
    public static final String logTag = "b";

    public PackageHashHelper(Context base) {
        super(base);
    }

    /**
     * Get all the app signatures for the current package
     *
     * @return list of signature hashes, empty if the package could not be found
     */
    public ArrayList<String> getAppSignatureHashes() {
        // Stays empty when the package cannot be found. Null hashes are skipped, so one entry is
        // added per signature that hashed.
        ArrayList<String> appSignatureHashes = new ArrayList<>();

        // Get all package signatures for the current package
        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            Signature[] signatures = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;

            // For each signature create a compatible hash
            for (Signature signature : signatures) {
                String hash = hashPackage(packageName, signature.toCharsString());
                if (hash != null) {
                    appSignatureHashes.add(String.format("%s", hash));
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Unable to find package to obtain hash.", e);
        }
        return appSignatureHashes;
    }

    private static String hashPackage(String packageName, String signature) {
        // The hash input is the package name and the signature characters joined by one space.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = messageDigest.digest();

            // truncated to the first 9 bytes
            hashSignature = Arrays.copyOfRange(hashSignature, 0, 9);
            // encode into Base64
            String base64Hash = Base64.encodeToString(hashSignature,
                    Base64.NO_PADDING | Base64.NO_WRAP);
            // Keeps 11 of those 12 characters.
            base64Hash = base64Hash.substring(0, 11);

            // Logs each hash at debug level with its package name.
            Log.d(logTag, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;

        } catch (NoSuchAlgorithmException e) {
            Log.e(logTag, "hash:NoSuchAlgorithm", e);
        }
        return null;
    }
}
