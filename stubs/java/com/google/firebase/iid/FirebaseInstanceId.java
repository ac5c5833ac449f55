// Stand-in for Firebase Instance ID (firebase-iid), a Google host service: gives this app install a
// random id and push token, made on first use and kept in the app's preferences. No Firebase server
// is asked, so no push message is ever sent to that token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        this.preferences = context.getSharedPreferences("firebase_instance_id_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    private synchronized String read(String key) {
        String value = preferences.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, value).apply();
        }
        return value;
    }

    public String getId() {
        return read("id");
    }

    public String getToken() {
        return read("token");
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
