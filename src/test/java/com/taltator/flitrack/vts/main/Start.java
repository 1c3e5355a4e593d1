package com.taltator.flitrack.vts.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.taltator.plextrackgps.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the launcher screen in Robolectric, the app's host here, types the server name given as
 * -Dserver, taps Activate and prints what then shows: mvn -q test -Dtest=Start -Dserver=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws InterruptedException {
        Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
        tap(activation, System.getProperty("server", ""));
        Intent opened = shadowOf(activation).getNextStartedActivity();
        System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
        System.out.println("Saved: " + PreferenceManager.getDefaultSharedPreferences(activation).getAll());
    }

    /** Types the name, taps Activate and waits until a message shows or the screen closes. */
    static void tap(Activation activation, String name) throws InterruptedException {
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(name);
        int messages = ShadowToast.shownToastCount();
        activation.findViewById(R.id.btnActive).performClick();
        for (int i = 0; i < 1000 && !activation.isFinishing() && ShadowToast.shownToastCount() == messages; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
