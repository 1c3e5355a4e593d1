/*
 * Wraps the app's default SharedPreferences. Each setter writes its string entries through
 * apply(), which updates memory at once and writes to disk in the background. getServerUrl falls
 * back to ServerList.DEFAULT_URL until a URL has been stored.
 */
package com.taltator.flitrack.vts.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taltator.flitrack.vts.ServerList;

public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setAppPackage(String appPackage) {
        preferences.edit().putString("app_package", appPackage).apply();
    }

    public void setServerUrl(String serverUrl) {
        preferences.edit().putString("server_url", serverUrl).apply();
    }

    public String getServerUrl() {
        return preferences.getString("server_url", ServerList.DEFAULT_URL);
    }

    /**
     * All four entries go into one editor and one apply(), so they are stored together.
     */
    public void saveServerDetails(String key, String name, String ip, String senderId) {
        preferences.edit().putString("server_key", key).putString("server_name", name)
                .putString("server_ip", ip).putString("sender_id", senderId).apply();
    }

    public boolean hasServerDetails() {
        // Only the key entry is checked, so a store that holds a key but none of the other three
        // entries still counts as having details.
        return preferences.contains("server_key");
    }
}
