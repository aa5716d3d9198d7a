/*
 * Forwards each broadcast it receives to GcmIntentService through startWakefulService, which takes
 * a wake lock first.
 */
package com.ralrozo.androidstore;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/** Hands each GCM push on to GcmIntentService under a wake lock. */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // setClass retargets the received intent, keeping its extras.
        startWakefulService(context, intent.setClass(context, GcmIntentService.class));
    }
}
