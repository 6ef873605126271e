/*
 * Reads and writes the app's settings and flags, all kept in one private preferences file. put and
 * get handle only Boolean and String values, and the value's type decides which method is used.
 */
package com.example.administrator.hnhotelplatform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * app本地保存的数据，都在同一个文件里
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Anything that is not a Boolean is cast to String, so other types throw
        // ClassCastException.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // The default picks the getter: a "" default reads a String, while a false default reads a
        // boolean.
        if (defaultObject instanceof Boolean) {
            return getSp(context).getBoolean(key, (Boolean) defaultObject);
        }
        return getSp(context).getString(key, (String) defaultObject);
    }

    /**
     * Checks only that the key exists, not its value, so a flag stored as false still counts as
     * set.
     */
    public static boolean contains(Context context, String key) {
        return getSp(context).contains(key);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
