/*
 * Drives the push path under Robolectric: a GCM receive broadcast is sent, the service intent it
 * starts is handled by hand, and the notification posted under id 7 is read back. The push helper
 * serves both notification tests, and each call sends a fresh broadcast. The last test checks the
 * manifest's launcher, icon and permissions instead.
 */
package com.ralrozo.androidstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
    Application app = RuntimeEnvironment.getApplication();
    String store = OCAndroidStoreActivity.class.getName();

    /**
     * Returns null when nothing was posted under id 7, the number also sent as the notification_id
     * extra.
     */
    Notification push(String description, String type) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("notification_id", "7")
            .putExtra("short_title", "Sale").putExtra("short_description", description)
            .putExtra("message_type", type).putExtra("redirect_param", "42"));
        // Idling the main looper delivers the broadcast, so a service start is queued before it is
        // read.
        shadowOf(app.getMainLooper()).idle();
        // onHandleIntent runs synchronously on the test thread, so its work is done before the
        // assertions.
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleIntent(shadowOf(app).getNextStartedService());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
    }

    @Test
    public void pushPostsNotificationWhoseTapOpensStore() throws Exception {
        Notification posted = push("Half price", null);
        assertEquals("Sale: Half price", posted.extras.get(Notification.EXTRA_TITLE) + ": " + posted.extras.get(Notification.EXTRA_BIG_TEXT));
        posted.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(store + " 42", tap.getComponent().getClassName() + " " + tap.getStringExtra("redirect_param"));
    }

    @Test
    public void emptyMissingOrOtherTypePostsNothing() {
        assertNull(push("", null));
        assertNull(push(null, null));
        // The stub returns the message_type extra when present, so this message is not of type
        // gcm.
        assertNull(push("Half price", "deleted_messages"));
    }

    @Test
    public void launcherOpensStoreAndPermissionsAreDeclared() throws Exception {
        PackageManager packages = app.getPackageManager();
        assertEquals(store, packages.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
        Robolectric.buildActivity(OCAndroidStoreActivity.class).setup();
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, packages.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).protectionLevel);
        // Order matters, because the requested permissions are compared as one comma-joined
        // string.
        assertEquals(Manifest.permission.C2D_MESSAGE + ",com.google.android.c2dm.permission.RECEIVE,android.permission.WAKE_LOCK",
            String.join(",", packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions));
    }
}
