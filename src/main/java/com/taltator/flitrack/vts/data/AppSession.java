package com.taltator.flitrack.vts.data;

import android.content.Context;

import com.taltator.flitrack.vts.ServerList;

import retrofit2.Retrofit;

/** State shared by the screens of one run. */
public class AppSession {

    public static String baseUrl = ServerList.DEFAULT_URL;
    /** The API client; built from the stored server URL when null. */
    public static Retrofit client;

    public static void resetBaseUrl(Context context) {
        baseUrl = ServerList.DEFAULT_URL;
        new AppPreferences(context).setServerUrl(baseUrl);
        client = null;
    }
}
