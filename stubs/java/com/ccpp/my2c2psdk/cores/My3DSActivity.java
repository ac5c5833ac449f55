// Stand-in for the 2C2P payment SDK (com.ccpp:my2c2psdk, served by no registry), a billing service
// that cannot be reached: the payment screen ends at once with RESULT_CANCELED, so the payment is
// never reported as paid.
package com.ccpp.my2c2psdk.cores;

import android.app.Activity;
import android.os.Bundle;

public class My3DSActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
