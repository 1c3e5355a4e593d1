/*
 * Activation screen that turns a server name (key) into stored server details before login.
 * onCreate picks a layout, hides the server name panel and pre-fills a fixed key for builds
 * selected by ClientFlags, and goes straight to LoginActivity when preferences already hold server
 * details. Otherwise the key, typed or fixed, goes through connect, which asks the API for the
 * server's connection status; on success it saves the returned server URL and details and opens
 * LoginActivity. On connection errors connect retries itself through ServerList.urls, with
 * serverIndex as shared state, and the static instance is the context handed to AppSession and the
 * keyboard helper.
 */
package com.taltator.flitrack.vts.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.ServerList;
import com.taltator.flitrack.vts.data.ApiResponse;
import com.taltator.flitrack.vts.data.AppSession;
import com.taltator.flitrack.vts.extra.ClientFlags;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.plextrackgps.vts.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Single-screen activity that also handles the activate button's clicks, since onCreate registers
 * it as that button's listener.
 */
public class Activation extends BaseActivity implements View.OnClickListener {

    /**
     * Input for the server name; read on each button click and filled with the fixed key when a
     * build has one.
     */
    private PasswordEditText keyField;
    /**
     * Application package name, read once in onCreate to choose the layout and the logo handling.
     */
    private String packageName;
    /**
     * Key sent to the server: set from the trimmed input in onClick or from the fixed key in
     * onCreate, and resent by each retry in connect.
     */
    private String serverName;
    /**
     * Position in ServerList.urls of the next fallback URL. It only grows during one run of
     * retries and goes back to 0 when they run out or a server rejects the name.
     */
    private int serverIndex = 0;

    /**
     * Panel holding the server name input, bound in Activation_ViewBinding; hidden when the build
     * uses a fixed server.
     */
    @BindView(R.id.panel_server_name)
    RelativeLayout panelServerName;

    /**
     * Logo view; only replaced for one package at the end of onCreate.
     */
    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    /**
     * Last created instance, assigned in onCreate before AppSession.resetBaseUrl and the keyboard
     * helper receive it as their context.
     */
    static Activation instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        // One package gets its own activation layout; both layouts need the views bound below and
        // the ids looked up with findViewById.
        if (packageName.equals("com.taltator.tcsgps.vts")) {
            setContentView(R.layout.activation_page_tcsgps);
        } else {
            setContentView(R.layout.activation_page);
        }
        // Binds panelServerName and imgLogo through Activation_ViewBinding; must come after
        // setContentView so the views exist.
        ButterKnife.bind(this);
        // Builds tied to a fixed server hide the server name input
        if (ClientFlags.isBrandTwo("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThree("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFour("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFive("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSix("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSeven("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandEight("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandNine("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirteen("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFourteen("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFifteen("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSixteen("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSeventeen("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandEighteen("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandNineteen("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwenty("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentyOne("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentyTwo("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentyThree("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentyFour("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentyFive("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentySix("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentySeven("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentyEight("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandTwentyNine("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirty("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtyOne("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtyTwo("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtyThree("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtyFive("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtyFour("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtySix("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtySeven("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtyEight("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandThirtyNine("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandForty("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortyTwo("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortyFour("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortyFive("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortySix("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortyThree("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortySeven("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortyEight("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFortyNine("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFifty("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftyTwo("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftyThree("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftyFour("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftyOne("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftyFive("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftySix("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftyEight("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftySeven("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandFiftyNine("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSixty("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSixtyOne("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSixtyTwo("com.taltator.plextrackgps.vts") ||
                ClientFlags.isBrandSixtyThree("com.taltator.plextrackgps.vts")) {
            // GONE also removes the panel from the layout, so these builds depend on the fixed key
            // chosen further down.
            panelServerName.setVisibility(View.GONE);
        }
        // Set before the AppSession.resetBaseUrl call below, which takes it as its argument.
        instance = this;
        try {
            // Switches the app locale to the device's system language; any failure is only printed
            // and onCreate goes on.
            new LocaleHelper().setLocale(this, Resources.getSystem().getConfiguration().locale.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the package name in app preferences each time the screen is created.
        getAppPreferences().setAppPackage(getPackageName());
        keyField = findViewById(R.id.edActivationKey);

        // Only this button is wired to onClick, which is why onClick does not check which view was
        // clicked.
        findViewById(R.id.btnActive).setOnClickListener(this);


        // Saved server details are only checked, and a fixed key only sent, when online; offline
        // the screen shows a message and closes.
        if (isInternetAvailable()) {
            if (getAppPreferences().hasServerDetails()) {
                // Already activated: closes this screen and goes to login without any request.
                // finish() only schedules the close, so openActivity still runs.
                finish();
                openActivity(LoginActivity.class);
            } else {
                // Resets the shared base URL through AppSession before any request is made.
                AppSession.resetBaseUrl(Activation.instance);
                // Builds tied to a fixed server connect with its key right away
                String serverName = null;
                // Flags are checked in order and the first match wins; for example, when only
                // isBrandThree is true, serverName takes the key from that branch and is sent at
                // once.
                if (ClientFlags.isBrandOne("com.taltator.plextrackgps.vts")) {
                    serverName = "indiantruckers";
                } else if (ClientFlags.isBrandTwo("com.taltator.plextrackgps.vts")) {
                    serverName = "genytrack";
                } else if (ClientFlags.isBrandThree("com.taltator.plextrackgps.vts")) {
                    serverName = "prosoftek";
                } else if (ClientFlags.isBrandFour("com.taltator.plextrackgps.vts")) {
                    serverName = "mappingw";
                } else if (ClientFlags.isBrandFive("com.taltator.plextrackgps.vts")) {
                    serverName = "SatrunAWS";
                } else if (ClientFlags.isBrandSix("com.taltator.plextrackgps.vts")) {
                    serverName = "ti";
                } else if (ClientFlags.isBrandSeven("com.taltator.plextrackgps.vts")) {
                    serverName = "xenotic";
                } else if (ClientFlags.isBrandEight("com.taltator.plextrackgps.vts")) {
                    serverName = "Natural";
                } else if (ClientFlags.isBrandNine("com.taltator.plextrackgps.vts")) {
                    serverName = "eagleeyes";
                } else if (ClientFlags.isBrandThirteen("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandFourteen("com.taltator.plextrackgps.vts")) {
                    serverName = "Natural";
                } else if (ClientFlags.isBrandFifteen("com.taltator.plextrackgps.vts")) {
                    serverName = "webgpstrack";
                } else if (ClientFlags.isBrandSixteen("com.taltator.plextrackgps.vts")) {
                    serverName = "easysecure";
                } else if (ClientFlags.isBrandSeventeen("com.taltator.plextrackgps.vts")) {
                    serverName = "vts360";
                } else if (ClientFlags.isBrandEighteen("com.taltator.plextrackgps.vts")) {
                    serverName = "Asset";
                } else if (ClientFlags.isBrandNineteen("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandTwenty("com.taltator.plextrackgps.vts")) {
                    serverName = "krishtrack";
                } else if (ClientFlags.isBrandTwentyOne("com.taltator.plextrackgps.vts")) {
                    serverName = "value";
                } else if (ClientFlags.isBrandTwentyTwo("com.taltator.plextrackgps.vts")) {
                    serverName = "Natural";
                } else if (ClientFlags.isBrandTwentyThree("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandTwentyFour("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandTwentyFive("com.taltator.plextrackgps.vts")) {
                    serverName = "Natural";
                } else if (ClientFlags.isBrandTwentySix("com.taltator.plextrackgps.vts")) {
                    serverName = "Invention";
                } else if (ClientFlags.isBrandTwentySeven("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandTwentyOne("com.taltator.plextrackgps.vts")) {
                    serverName = "value";
                } else if (ClientFlags.isBrandTwentyTwo("com.taltator.plextrackgps.vts")) {
                    serverName = "Natural";
                } else if (ClientFlags.isBrandTwentyThree("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandTwentyFour("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandTwentyFive("com.taltator.plextrackgps.vts")) {
                    serverName = "Natural";
                } else if (ClientFlags.isBrandTwentySix("com.taltator.plextrackgps.vts")) {
                    serverName = "Invention";
                } else if (ClientFlags.isBrandTwentyEight("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandTwentyNine("com.taltator.plextrackgps.vts")) {
                    serverName = "roadmatics";
                } else if (ClientFlags.isBrandThirty("com.taltator.plextrackgps.vts")) {
                    serverName = "srag";
                } else if (ClientFlags.isBrandThirtyOne("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandThirtyTwo("com.taltator.plextrackgps.vts")) {
                    serverName = "Natural";
                } else if (ClientFlags.isBrandThirtyThree("com.taltator.plextrackgps.vts")) {
                    serverName = "trivedagps";
                } else if (ClientFlags.isBrandThirtyFour("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandThirtyFive("com.taltator.plextrackgps.vts")) {
                    serverName = "prosoftek";
                } else if (ClientFlags.isBrandThirtySix("com.taltator.plextrackgps.vts")) {
                    serverName = "gpslinker";
                } else if (ClientFlags.isBrandThirtySeven("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandThirtyEight("com.taltator.plextrackgps.vts")) {
                    serverName = "Vts360";
                } else if (ClientFlags.isBrandThirtyNine("com.taltator.plextrackgps.vts")) {
                    serverName = "starktrack";
                } else if (ClientFlags.isBrandForty("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandFortyOne("com.taltator.plextrackgps.vts")) {
                    serverName = "prosoftek";
                } else if (ClientFlags.isBrandFortyTwo("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandFortyFour("com.taltator.plextrackgps.vts")) {
                    serverName = "maruti";
                } else if (ClientFlags.isBrandFortyFive("com.taltator.plextrackgps.vts")) {
                    serverName = "Securemedevices";
                } else if (ClientFlags.isBrandFortySix("com.taltator.plextrackgps.vts")) {
                    serverName = "technovia";
                } else if (ClientFlags.isBrandFortyThree("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandFortySeven("com.taltator.plextrackgps.vts")) {
                    serverName = "prosoftek";
                } else if (ClientFlags.isBrandFortyEight("com.taltator.plextrackgps.vts")) {
                    serverName = "skylabtech";
                } else if (ClientFlags.isBrandFortyNine("com.taltator.plextrackgps.vts")) {
                    serverName = "prosoftek";
                } else if (ClientFlags.isBrandFifty("com.taltator.plextrackgps.vts")) {
                    serverName = "eeragps";
                } else if (ClientFlags.isBrandFiftyOne("com.taltator.plextrackgps.vts")) {
                    serverName = "sunlom";
                } else if (ClientFlags.isBrandFiftyTwo("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandFiftyThree("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                } else if (ClientFlags.isBrandFiftyFour("com.taltator.plextrackgps.vts")) {
                    serverName = "geny";
                } else if (ClientFlags.isBrandFiftyFive("com.taltator.plextrackgps.vts")) {
                    serverName = "meeragps";
                } else if (ClientFlags.isBrandFiftySix("com.taltator.plextrackgps.vts")) {
                    serverName = "Maruti";
                } else if (ClientFlags.isBrandSixtyOne("com.taltator.plextrackgps.vts") ||
                        ClientFlags.isBrandSixtyTwo("com.taltator.plextrackgps.vts")) {
                    serverName = "Trackgps1";
                } else if (ClientFlags.isBrandFiftyEight("com.taltator.plextrackgps.vts")) {
                    serverName = "Maruti";
                } else if (ClientFlags.isBrandFiftySeven("com.taltator.plextrackgps.vts")) {
                    serverName = "gpsbharat";
                } else if (ClientFlags.isBrandSixty("com.taltator.plextrackgps.vts")) {
                    serverName = "Trackgps1";
                } else if (ClientFlags.isBrandFiftyNine("com.taltator.plextrackgps.vts")) {
                    serverName = "Palazhi";
                } else if (ClientFlags.isBrandSixtyThree("com.taltator.plextrackgps.vts")) {
                    serverName = "woodword";
                }
                // No flag matched: nothing is sent and the user types a key and presses the
                // button.
                if (serverName != null) {
                    // Stored in the field so retries in connect resend the same key, and shown in
                    // keyField.
                    this.serverName = serverName;
                    keyField.setText(this.serverName);
                    connect(this.serverName);
                }
            }
        } else {
            showMessage(getString(R.string.please_turn_on_internet));
            // finish() does not return from onCreate, so the logo step below still runs.
            finish();
        }
        if(packageName.equalsIgnoreCase("com.taltator.strax.vts")){
            // FIT_XY stretches the image to the view's bounds; Glide then loads the raw resource
            // into imgLogo.
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(R.raw.strax_logo).into(imgLogo);
        }
    }

    @Override
    public void onClick(View v) {
        // Trimmed before the check, so input of only spaces becomes empty and shows the prompt
        // instead of sending a request.
        serverName = keyField.getText().toString().trim();
        if (!serverName.equals("") && !serverName.equals(" ")) {
            // serverName is already set here, which checkAndConnect relies on.
            startCheck();
        } else {
            showMessage(getString(R.string.please_enter_server_name));
        }
    }

    /**
     * Sends the key to the API and handles the outcome on the main thread. Success stores the
     * server details and moves to login; a connection error tries the next entry of
     * ServerList.urls per call; any other failure reports an invalid server name. Exceptions
     * thrown while building the request are only printed.
     */
    private void connect(final String serverKey) {
        try {
            // Progress stays shown across retries and is hidden in each final branch below.
            showProgress(true);
            // Request runs on an IO thread and its result is delivered on the main thread so views
            // can be touched; onErrorReturn turns a stream error into ApiResponse.failure(), so
            // failures arrive in onNext rather than onError.
            this.getApiService().request("getToConnectStatus", serverKey)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(v -> ApiResponse.failure()).subscribe(new Observer<ApiResponse>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(ApiResponse response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            showProgress(false);
                            // Only the first row of the data list is read; SERVERNAME, IPADDRESS
                            // and SERVERURL are read without a has() check, while SENDERID is
                            // optional.
                            JsonObject jsonObject = response.data.get(0);
                            String serverName = jsonObject.get("SERVERNAME").getAsString();
                            String serverIp = jsonObject.get("IPADDRESS").getAsString();
                            String senderId;
                            if (jsonObject.has("SENDERID")) {
                                senderId = jsonObject.get("SENDERID").getAsString();
                            } else {
                                // Missing sender id falls back to a fixed placeholder string so
                                // saveServerDetails receives a value.
                                senderId = "YOUR_SENDER_ID";
                            }
                            // The returned URL is set both in AppSession and in preferences, and
                            // AppSession.client is set to null before the details are saved.
                            AppSession.baseUrl = jsonObject.get("SERVERURL").getAsString();
                            getAppPreferences().setServerUrl(jsonObject.get("SERVERURL").getAsString());
                            AppSession.client = null;
                            // Saves the trimmed key with the returned details before leaving for
                            // login.
                            getAppPreferences().saveServerDetails(serverKey.trim(), serverName, serverIp, senderId);
                            openActivity(LoginActivity.class);
                            finish();
                        } else {
                            // Each failure branch with a response clears AppSession.client first.
                            AppSession.client = null;
                            if (response.isConnectionError()) {
                                // Try the next fallback server URL
                                if (serverIndex < ServerList.urls.length) {
                                    getAppPreferences().setServerUrl(ServerList.urls[serverIndex]);
                                    serverIndex++;
                                    // Recursive call that subscribes a new request from inside
                                    // this callback; serverName here is the field, since the local
                                    // from the success branch is out of scope.
                                    connect(serverName);
                                } else {
                                    showProgress(false);
                                    // Reset so the next button press starts again at the first
                                    // fallback URL.
                                    serverIndex = 0;
                                    AppSession.resetBaseUrl(Activation.instance);
                                    showMessage(getString(R.string.oops_something_wrong_server));
                                }
                            } else {
                                // Server answered but rejected the key: no fallback URL is tried.
                                showProgress(false);
                                serverIndex = 0;
                                AppSession.resetBaseUrl(Activation.instance);
                                showMessage(getString(R.string.invalid_server_name));
                            }
                        }
                    } else {
                        // Null response: progress is hidden but serverIndex and the base URL are
                        // left as they are.
                        showProgress(false);
                        showMessage(getString(R.string.oops_something_wrong_server));
                    }
                }

                // Stream errors are already mapped to a failure response above, so nothing is
                // handled here.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry point; posts checkAndConnect to the UI thread, so it can be called from other
     * threads. The field serverName must be set first.
     */
    public void startCheck() {
        try {
            runOnUiThread(this::checkAndConnect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard, then connects only when online; otherwise shows the no-internet message
     * and sends nothing.
     */
    private void checkAndConnect() {
        ClientFlags.hideKeyboard(Activation.instance, keyField);
        if (isInternetAvailable()) {
            showProgress(true);
            connect(this.serverName);
        } else {
            showNoInternet();
        }
    }

}
