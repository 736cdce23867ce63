package com.jalmevia.sutah.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one private SharedPreferences file named by KEY_PREFERENCE_STORE_NAME; every
 * getter and setter here must use that same name or values land in a different file.
 */
public class SFPreferences {

    /**
     * Constants
     */

    // Store
    private static final String KEY_PREFERENCE_STORE_NAME = "com.jalmevia.sutah.preferences.";

    // Registration
    private static final String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
    /**
     * Keys are unique within the store, so a new key must not reuse an existing string or the two
     * values overwrite each other.
     */
    private static final String KEY_NID = "NID";

    //GCM Constants
    public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    public static final String GCM_TOKEN = "GCM_TOKEN";

    /**
     * Setter. Stores the device token.
     *
     * @param context     Application context.
     * @param deviceToken Parameter to be store in preferences.
     */

    public static void setDeviceToken(Context context, String deviceToken) {

        // Storing null through putString removes the key, so the getter then returns null again.
        SharedPreferences.Editor spEdit = context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE).edit();
        spEdit.putString(KEY_DEVICE_TOKEN, deviceToken);
        // apply() writes to disk asynchronously; an immediate getter call in the same process
        // still sees the new value from the in-memory copy.
        spEdit.apply();
    }

    /**
     * Getter. Returns the value of device token.
     *
     * @param context Application context.
     * @return Device token, null if not found.
     */

    public static String getDeviceToken(Context context) {

        // A null result means the value was never stored or was stored as null.
        return context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_TOKEN, null);
    }

    /**
     * Setter. Stores the user NID.
     *
     * @param context     Application context.
     * @param nID Parameter to be store in preferences.
     */

    public static void setNID(Context context, String nID) {

        SharedPreferences.Editor spEdit = context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE).edit();
        spEdit.putString(KEY_NID, nID);
        spEdit.apply();
    }

    /**
     * Getter. Returns the value of NID.
     *
     * @param context Application context.
     * @return NID, null if not found.
     */

    public static String getNID(Context context) {

        return context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE).getString(KEY_NID, null);
    }

}
