package com.seltatra.paymentgateway.authenticate.adapters2;

import android.net.Uri;

public interface AppInfoListener {

    /**
     * All four values arrive preformatted for display, such as "Version " plus the version name.
     */
    void onReceivedData(String version, String build, String appLastUpdated, String copyright);

    void onGetAuthorityData(String mAuthority, String mPath, Uri mUri);
}
