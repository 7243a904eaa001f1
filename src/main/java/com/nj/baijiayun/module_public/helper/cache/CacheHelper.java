package com.nj.baijiayun.module_public.helper.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nj.baijiayun.basic.utils.LiveDataBus;

/**
 * Values kept as JSON across starts; init with a context first. A value put is also posted on the
 * LiveDataBus under its key, for screens that wait for it.
 */
public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();
    private final Gson gson = new Gson();
    private SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is kept, so no activity is held. Every other call needs init to
        // have run.
        INSTANCE.preferences = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        // apply writes in the background. A get right after still sees the new value in memory.
        preferences.edit().putString(key, gson.toJson(value)).apply();
        // postValue delivers on the main thread later, not during this call.
        LiveDataBus.get().with(key).postValue(value);
    }

    /** The value kept under key, or null. */
    public <T> T get(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // Gson rebuilds generic types as their raw class. For example, a List of beans comes back
        // holding LinkedTreeMaps.
        return json == null ? null : gson.fromJson(json, type);
    }
}
