// Stand-in for Firebase Instance ID (firebase-iid), a Google host service: the id and push token of
// this app install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
