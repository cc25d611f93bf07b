/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file and reads them back by
 * key. init must run first, because getPrefs builds the SharedPreferences from the saved context
 * on first use and reuses it after that.
 */
package com.lorbera.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class BasePreferences {

    protected static Context mContext;
    protected static SharedPreferences prefs;
    protected static final String PREFS_PATH = "apps-prefs-20";
    protected static Gson gson = new Gson();

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 保存对象
     *
     * @param key
     * @param object
     */
    public static void set(String key, Object object) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, gson.toJson(object));
        submit(editor);
    }

    /**
     * 获取对象
     *
     * @param key
     * @param type
     * @return
     */
    public static <T> T get(String key, Class<T> type) {
        // A missing key gives null JSON, for which Gson returns null. A stored value that does not
        // fit the type is logged and also yields null.
        String json = getPrefs().getString(key, null);
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除数据
     *
     * @param key
     */
    public static void remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        submit(editor);
    }

    /**
     * 清除存储数据
     */
    public static void clear() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        submit(editor);
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(PREFS_PATH,
                    Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static void submit(SharedPreferences.Editor editor) {
        // apply updates the in-memory values at once and writes them to disk in the background,
        // without reporting errors.
        editor.apply();
    }
}
