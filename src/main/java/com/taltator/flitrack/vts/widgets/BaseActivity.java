/*
 * Base screen for the app's activities. It gives access to preferences and network state, shows
 * long toasts and a progress dialog that cannot be cancelled, and opens other screens. It also
 * supplies the API service, whose Retrofit client is held in the static AppSession.client and so
 * is shared by every screen.
 */
package com.taltator.flitrack.vts.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.taltator.flitrack.vts.data.ApiService;
import com.taltator.flitrack.vts.data.AppPreferences;
import com.taltator.flitrack.vts.data.AppSession;
import com.taltator.plextrackgps.vts.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** What every screen shares: preferences, network state, messages, progress and the API client. */
public class BaseActivity extends Activity {

    private ProgressDialog progress;

    public AppPreferences getAppPreferences() {
        return new AppPreferences(this);
    }

    public boolean isInternetAvailable() {
        // getActiveNetworkInfo gives null when no network is active. That case counts as no
        // internet, as does a network that exists but is not connected.
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showNoInternet() {
        showMessage(getString(R.string.please_turn_on_internet));
    }

    public void showProgress(boolean show) {
        // The dialog is made on first use and then kept. setCancelable(false) stops the back key
        // from closing it, so the screen must call showProgress(false) itself.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        if (show) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public ApiService getApiService() {
        // The client is built once, from the stored URL, and cached across screens. A later change
        // of server URL takes effect only after something sets client back to null, as
        // resetBaseUrl does.
        if (AppSession.client == null) {
            AppSession.client = new Retrofit.Builder().baseUrl(getAppPreferences().getServerUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return AppSession.client.create(ApiService.class);
    }
}
