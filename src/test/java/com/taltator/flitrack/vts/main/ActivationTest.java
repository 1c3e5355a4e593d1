package com.taltator.flitrack.vts.main;

import static com.taltator.flitrack.vts.main.Start.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.sun.net.httpserver.HttpServer;
import com.taltator.flitrack.vts.ServerList;
import com.taltator.flitrack.vts.data.AppPreferences;
import com.taltator.flitrack.vts.data.AppSession;
import com.taltator.flitrack.vts.extra.ClientFlags;
import com.taltator.plextrackgps.vts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;

import stubs.ActivationServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private HttpServer server;
    /**
     * JUnit makes a new instance for each test, so this is fetched from that test's application.
     * It is the same store that AppPreferences writes.
     */
    private final SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws IOException {
        // Serving port 8780 makes the first request succeed, unless a test stops this server.
        server = serve(ServerList.DEFAULT_URL);
    }

    @After
    public void stopServer() {
        // stop(0) closes at once. A test that swaps in another server must assign it to this
        // field, so that this call stops it and its port is free for the next test.
        server.stop(0);
    }

    private static HttpServer serve(String url) throws IOException {
        return ActivationServer.start(URI.create(url).getPort());
    }

    private static Activation start() {
        // setup() drives the screen through create, start and resume, so its startup checks have
        // run before the test touches it.
        return Robolectric.buildActivity(Activation.class).setup().get();
    }

    private static String message(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void screenOpensWithServerNameInput() {
        Activation activation = start();
        assertEquals(View.VISIBLE, activation.findViewById(R.id.panel_server_name).getVisibility());
        assertEquals("com.taltator.plextrackgps.vts", saved.getString("app_package", null));
        assertEquals(ServerList.DEFAULT_URL, saved.getString("server_url", null));
        assertFalse(activation.isFinishing());
    }

    @Test
    public void knownNameSavesServerAndOpensLogin() throws Exception {
        Activation activation = start();
        // The expectations require the padded input to be trimmed into the stored key Vts360. The
        // lower-case name, the IP, the sender id and port 8790 differ from the input and from the
        // default URL, so they have to come from the server's answer.
        tap(activation, "  Vts360 ");
        assertEquals(LoginActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activation.isFinishing());
        assertEquals("Vts360", saved.getString("server_key", null));
        assertEquals("vts360", saved.getString("server_name", null));
        assertEquals("127.0.0.1", saved.getString("server_ip", null));
        assertEquals("318274650912", saved.getString("sender_id", null));
        assertEquals("http://127.0.0.1:8790/", saved.getString("server_url", null));
    }

    @Test
    public void blankNameAsksForNameAndSendsNothing() throws Exception {
        Activation activation = start();
        tap(activation, "   ");
        assertEquals(message(R.string.please_enter_server_name), ShadowToast.getTextOfLatestToast());
        // The blank input must be rejected before any API client is built.
        assertNull(AppSession.client);
    }

    @Test
    public void unknownNameIsInvalid() throws Exception {
        Activation activation = start();
        tap(activation, "nosuchserver");
        assertEquals(message(R.string.invalid_server_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activation.isFinishing());
        // With no server_key stored, hasServerDetails stays false, so the next start still shows
        // the name input.
        assertFalse(saved.contains("server_key"));
    }

    @Test
    public void fallbackUrlsAreTriedInTurnAndAgainAfterAllFail() throws Exception {
        // With nothing served on any port, each URL in ServerList.urls fails in turn. The screen
        // then shows the server error and leaves server_url at the default.
        server.stop(0);
        Activation activation = start();
        tap(activation, "Natural");
        assertEquals(message(R.string.oops_something_wrong_server), ShadowToast.getTextOfLatestToast());
        assertEquals(ServerList.DEFAULT_URL, saved.getString("server_url", null));

        // Only the last fallback is served. Success on this second tap therefore shows that the
        // screen walks the list again after a round in which every URL failed.
        server = serve(ServerList.urls[ServerList.urls.length - 1]);
        tap(activation, "Natural");
        assertTrue(activation.isFinishing());
        assertEquals("http://127.0.0.1:8791/", saved.getString("server_url", null));
        assertEquals("YOUR_SENDER_ID", saved.getString("sender_id", null));
    }

    @Test
    public void savedServerDetailsGoStraightToLogin() {
        // Storing a server_key is all that hasServerDetails checks, so start should skip the name
        // input and open LoginActivity straight away.
        new AppPreferences(RuntimeEnvironment.getApplication()).saveServerDetails("vts360", "vts360", "127.0.0.1", "1");
        Activation activation = start();
        assertEquals(LoginActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activation.isFinishing());
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Activation activation = start();
        // The network is removed only after start, so the startup check passes and the tap's own
        // check is tested. The second start below then meets the check at startup, which must show
        // the message and close the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(activation, "vts360");
        assertEquals(message(R.string.please_turn_on_internet), ShadowToast.getTextOfLatestToast());
        assertNull(AppSession.client);
        assertFalse(activation.isFinishing());

        activation = start();
        assertEquals(message(R.string.please_turn_on_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(activation.isFinishing());
    }

    @Test
    public void brandFlagsMatchOnlyTheirOwnId() {
        assertTrue(ClientFlags.isBrandSeventeen("com.taltator.brand17.vts"));
        assertFalse(ClientFlags.isBrandOne("com.taltator.brand17.vts"));
        // The app's own package is no brand id.
        assertFalse(ClientFlags.isBrandSeventeen("com.taltator.plextrackgps.vts"));
    }

    @Test
    public void bindingNeedsBothViewsAndUnbindsOnce() {
        Activation activation = start();
        // An empty FrameLayout lacks the required views, so the binding constructor throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new Activation_ViewBinding(activation, new FrameLayout(activation)));
        Unbinder binding = new Activation_ViewBinding(activation, activation.getWindow().getDecorView());
        binding.unbind();
        // unbind clears the bound fields, such as imgLogo, and a second unbind throws.
        assertNull(activation.imgLogo);
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
