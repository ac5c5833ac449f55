package com.seltatra.paymentgateway.authenticate.model2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.seltatra.paymentgateway.authenticate.adapters2.AppInfoListener;

public class AppInfoPresenter {

    AppInfoListener listener;

    public AppInfoPresenter(AppInfoListener appInfoListener){
        this.listener = appInfoListener;
    }

    /**
     * If the package lookup fails, neither listener callback runs.
     */
    public void loadAppInfo(Context context) {
        String copyrightFormat = "Copyright \u00a9 %s Acme Pay Co. All rights reserved";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);

            // Locale.US keeps month names in English on any device. The pattern gives a two-digit
            // day, the full month name and a four-digit year.
            SimpleDateFormat appLastUpdatedFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
            String appLastUpdated = appLastUpdatedFormat.format(new Date(info.lastUpdateTime));

            SimpleDateFormat copyrightDateFormat = new SimpleDateFormat("yyyy", Locale.US);

            String version = String.format("Version %s", info.versionName);
            String build = "Build (" + info.versionCode + ")";
            String copyrightYear = copyrightDateFormat.format(new Date(info.lastUpdateTime));
            String copyright = String.format(copyrightFormat, copyrightYear);

            listener.onReceivedData(version,build,appLastUpdated,copyright);

            String mAuthority = "com.jas.digitalkyats.provider";
            String mPath = "userdetails";
            // The URI holds only the authority. mPath is passed separately and isn't appended.
            Uri mUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + mAuthority);
            listener.onGetAuthorityData(mAuthority,mPath,mUri);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
