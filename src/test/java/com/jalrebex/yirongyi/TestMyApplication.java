package com.jalrebex.yirongyi;

import android.content.Context;
import android.telephony.TelephonyManager;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric's stand-in device has no device id; a phone has one, and the server wants it. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        super.onCreate();
    }
}
