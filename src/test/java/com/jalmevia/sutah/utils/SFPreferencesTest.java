/*
 * Checks that SFPreferences keeps the device token and the NID apart: each getter returns null
 * before its setter runs, and once both are set each returns only its own value.
 */
package com.jalmevia.sutah.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFPreferencesTest {

    @Test
    public void storesDeviceTokenAndNidEachUnderItsOwnKey() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SFPreferences.getDeviceToken(context));
        assertNull(SFPreferences.getNID(context));

        SFPreferences.setDeviceToken(context, "token-1");
        SFPreferences.setNID(context, "nid-1");

        assertEquals("token-1", SFPreferences.getDeviceToken(context));
        assertEquals("nid-1", SFPreferences.getNID(context));
    }
}
