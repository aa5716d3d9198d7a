package com.ralrozo.androidstore;

import android.app.Activity;

/** The store's screen, opened by the launcher and by a tapped notification. */
public class OCAndroidStoreActivity extends Activity {
}
