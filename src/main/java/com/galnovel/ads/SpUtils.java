/*
 * Wraps the private "splash" preferences file. get chooses the typed getter from the runtime type
 * of the default, and put chooses from the value's type. init must run before either call, or sp
 * is still null.
 */
package com.galnovel.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad flow's stored values (SharedPreferences "splash"), typed by their default. */
public class SpUtils {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("splash", Context.MODE_PRIVATE);
    }

    /**
     * get("adsInterval", 0) uses getInt. A default of any other type falls through to getString,
     * where a non-String default fails its cast.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type is stored as text, so a Long, for example, comes back only through a
            // String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously.
        editor.apply();
    }
}
