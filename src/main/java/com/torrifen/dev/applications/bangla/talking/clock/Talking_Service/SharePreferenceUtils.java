/*
 * Reads and writes int and boolean settings in one private preferences file that the service, the
 * activity and the tests all use.
 */
package com.torrifen.dev.applications.bangla.talking.clock.Talking_Service;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private static final String PREFS_NAME = "TalkingClock";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // commit() writes synchronously, so a get straight after a put sees the new value, and the
        // tests rely on that.
        preferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }
}
