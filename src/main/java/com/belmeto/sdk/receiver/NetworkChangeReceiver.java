/*
 * Broadcast receiver that passes on any intent it receives as a network-state-change signal,
 * without reading the intent's contents.
 */
package com.belmeto.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belmeto.sdk.experimental.Events;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String EVENT_NETWORK_STATE_CHANGE = "EVENT_NETWORK_STATE_CHANGE";
    private boolean isNamespaceEventsSubscribed = false;


    @Override
    public void onReceive(Context context, Intent intent) {

        // Sends the signal out twice, first as an in-process local broadcast and then through
        // Events, both under the same event name.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_NETWORK_STATE_CHANGE));
        Events.getInstance().invoke(EVENT_NETWORK_STATE_CHANGE);
    }
}
