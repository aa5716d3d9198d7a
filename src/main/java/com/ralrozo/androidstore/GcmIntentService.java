/*
 * Turns push messages delivered through Google Cloud Messaging into system notifications. The
 * receiver hands the intent to this service, which reads five string extras and asks
 * GoogleCloudMessaging for the message type. Only when the description is non-empty and the type
 * is a regular message does it build a notification. Tapping that notification opens
 * OCAndroidStoreActivity with the id, route and param as extras. After handling, the service
 * releases the wake lock held by GcmBroadcastReceiver.
 */
package com.ralrozo.androidstore;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * IntentService runs onHandleIntent on a worker thread, one queued intent at a time.
 */
public class GcmIntentService extends IntentService {
    NotificationCompat.Builder builder;
    public GcmIntentService() {
        super("GcmIntentService");
    }
    /**
     * Reassigned on every sendNotification call.
     */
    private NotificationManager mNotificationManager;
    @Override
    protected void onHandleIntent(Intent intent) {

        //取出Server端傳來的通知資訊
        String notification_id = intent.getStringExtra("notification_id");
        String short_title = intent.getStringExtra("short_title");
        String short_description = intent.getStringExtra("short_description");
        String redirect_route = intent.getStringExtra("redirect_route");
        String redirect_param = intent.getStringExtra("redirect_param");

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        //如果有收到資料
        if(short_description != null && !short_description.isEmpty()) {
            // A missing description or a non-message type, such as a deleted or send-error event,
            // posts nothing, yet the wake lock below is still released.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                //送出通知
                sendNotification(notification_id, short_title, short_description, redirect_route, redirect_param);
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    /**
     *	這裡建立系統的通知欄通知
     *	note 在這裡修改通知圖示、Title、Ticker、等
     **/	private void sendNotification(String notification_id, String short_title, String short_description, String redirect_route, String redirect_param) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent message_detail_intent = new Intent(this,OCAndroidStoreActivity.class);
        message_detail_intent.putExtra("notification_id",notification_id);
        message_detail_intent.putExtra("redirect_route",redirect_route);
        message_detail_intent.putExtra("redirect_param",redirect_param);

        // notification_id must be a decimal integer: "42" gives request code 42 and notification
        // id 42, while a non-numeric or null id throws NumberFormatException.
        PendingIntent contentIntent = PendingIntent.getActivity(this, Integer.parseInt(notification_id),
                message_detail_intent, 0);

        //建立系統通知欄的內容
        NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);  //通知欄裡面的icon
        mBuilder.setContentTitle(short_title);
        // BigTextStyle shows the full description when the notification is expanded, and the
        // content text below is shown when it is collapsed.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(short_description));
        mBuilder.setTicker(short_description);
        mBuilder.setContentText(short_description);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);	//通知時候的配樂 !!
        mBuilder.setContentIntent(contentIntent);  //按下該通知欄以後的Activity
        // Posting with an id already shown replaces that earlier notification instead of adding a
        // new one.
        mNotificationManager.notify(Integer.parseInt(notification_id), mBuilder.build());  //送出該通知
    }
}
