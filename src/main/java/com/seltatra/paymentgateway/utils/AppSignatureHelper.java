/*
 * Derives a short code for each signing certificate of the running package. getAppSignatures reads
 * the package's signatures from PackageManager and passes the package name and each signature
 * string to computeHash. computeHash hashes them with SHA-256 and keeps an 11-character Base64
 * prefix. A signature whose hash cannot be computed is skipped, and a package that cannot be found
 * yields an empty list.
 */
package com.seltatra.paymentgateway.utils;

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
 * This is a helper class to generate your message hash to be included in your compose sms message.
 * Once SMS is composed then there is need for the app signature, this helper class is useful in generating the app signature
 */
public class AppSignatureHelper extends ContextWrapper {
    public static final String TAG = "c";
    private static final String HASH_TYPE = "SHA-256";
    public static final int NUM_HASHED_BYTES = 9;
    public static final int NUM_ENCODED_BYTES = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Get all the app signatures for the current package
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            // Each signature gives at most one code, in the same order as the signatures array.
            Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = computeHash(packageName, signature.toCharsString());

                // A null hash only occurs when the platform has no SHA-256 digest.
                if (hash != null) {
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String computeHash(String packageName, String signature) {
        // The single space between the name and the signature is part of the hashed input;
        // changing it changes every code.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest;
            messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = messageDigest.digest();

            // Example: the 32-byte digest is cut to 9 bytes (72 bits), which Base64 without
            // padding turns into exactly 12 characters. substring then keeps the first 11.
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, NUM_ENCODED_BYTES);

            // Logs each computed code at error level under TAG, together with the package name.
            Log.e(TAG, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        return null;
    }
}
