/*
 * Robolectric tests of MainActivity's torch, SOS blinking, countdown timer, bubble switch and
 * menu, plus static helpers that FloatingBubbleTest imports. lit() reads the torch state from the
 * host camera's parameters rather than from the activity, so it sees whatever the activity or the
 * bubble last set. setUp resets those parameters and grants FEATURE_CAMERA_FLASH so every test
 * starts from the same state. Timed behaviour runs on the main looper, advanced by hand. SOS runs
 * on the activity's thread t and is watched by polling.
 */
package com.calnetro.brightflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Menu;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The exact toast text expected whenever the flash feature is missing.
     */
    private static final String NO_FLASH = "Sorry your mobile do not support this app plz exit!!";

    /** The torch is lit when the camera's shared parameters read torch mode. */
    static boolean lit() {
        return Camera.Parameters.FLASH_MODE_TORCH.equals(Camera.open().getParameters().getFlashMode());
    }

    /** The host keeps the camera's parameters across tests: each starts with the torch off. */
    @Before
    public void setUp() {
        torchOffAndFlash();
    }

    /**
     * Opens the camera, writes flash mode off and releases it, leaving no camera held; a test that
     * removes the flash feature must do so after this has run.
     */
    static void torchOffAndFlash() {
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        camera.release();
        // The no-flash test turns this same feature off and then expects the toast instead of a
        // lit torch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, such as the interstitial's loaded callback, before any
        // test asserts on it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static int art(View view) {
        // Returns the drawable resource id that the view's background was built from, for
        // comparison with R.drawable constants.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void launchLightsTorchAndLoadsInterstitial() {
        MainActivity activity = launch();
        assertTrue(activity.isFlashOn);
        assertTrue(lit());
        assertEquals(R.drawable.flashlighton, art(activity.findViewById(R.id.power_img)));
        // True only once the load callback posted during setup has run inside launch.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void powerTogglesTorch() {
        MainActivity activity = launch();
        View power = activity.findViewById(R.id.power_img);
        power.performClick();
        assertFalse(lit());
        assertEquals(R.drawable.flashlightoff, art(power));
        power.performClick();
        assertTrue(lit());
        assertEquals(R.drawable.flashlighton, art(power));
    }

    @Test
    public void noFlashGetsToastOnLaunchPowerAndTimer() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainActivity activity = launch();
        assertEquals(NO_FLASH, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.findViewById(R.id.power_img).performClick();
        assertEquals(NO_FLASH, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_more);
        assertEquals(NO_FLASH, ShadowToast.getTextOfLatestToast());
        // No dialog was shown, so the timer menu stops at the toast.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /**
     * Clicks the timer menu item and returns the dialog it showed, or null if none was shown.
     */
    static Dialog openTimer(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_more);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void timerLightsTorchCountsDownAndTurnsItOff() {
        MainActivity activity = launch();
        Dialog dialog = openTimer(activity);
        assertFalse("the menu turns the lit torch off first", lit());
        ((NumberPicker) dialog.findViewById(R.id.numberPicker_min)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.numberPicker_sec)).setValue(5);
        // 1 min 5 s makes a 65 s countdown; Set lights the torch and closes the dialog.
        dialog.findViewById(R.id.set).performClick();
        assertTrue(lit());
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View seconds = activity.findViewById(R.id.seconds);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        assertEquals("1", ((TextView) activity.findViewById(R.id.minutes)).getText().toString());
        // Two seconds in, 65 - 2 = 63 s remain, shown as minutes 1 and seconds 3.
        assertEquals("3", ((TextView) seconds).getText().toString());
        // 2 + 64 = 66 s have passed, beyond the 65 s end, so the finish must have put the torch
        // out, hidden the seconds and restored the timer art.
        ShadowLooper.idleMainLooper(64, TimeUnit.SECONDS);
        assertFalse(lit());
        assertEquals(View.INVISIBLE, seconds.getVisibility());
        assertEquals(R.drawable.timeroff1, art(activity.findViewById(R.id.timer_img)));
    }

    @Test
    public void timerCancelAndReopenStopTheCountdown() {
        MainActivity activity = launch();
        Dialog dialog = openTimer(activity);
        ((NumberPicker) dialog.findViewById(R.id.numberPicker_sec)).setValue(5);
        dialog.findViewById(R.id.set).performClick();
        // Reopening the menu puts the torch out, and Cancel in the new dialog must also halt the
        // first countdown.
        openTimer(activity).findViewById(R.id.cancel).performClick();
        assertFalse(lit());
        // One second later the seconds label is still hidden and still shows its resource text, so
        // no tick has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seconds).getVisibility());
        assertEquals(activity.getString(R.string.seconds),
                ((TextView) activity.findViewById(R.id.seconds)).getText().toString());
    }

    @Test
    public void timerMenuTurnsTorchOffAfterAStoppedBlink() throws Exception {
        MainActivity activity = launch();
        // The first tap starts the blink thread and the second stops it.
        activity.findViewById(R.id.sos).performClick();
        activity.findViewById(R.id.sos).performClick();
        // Waits up to 2 s for thread t to end, so its last write can't race the direct
        // turnOnFlash1 call.
        activity.t.join(2000);
        // Lights the torch directly; the timer menu must still put it out and clear isFlashOn.
        activity.turnOnFlash1();
        assertTrue(lit());
        openTimer(activity);
        assertFalse(lit());
        assertFalse(activity.isFlashOn);
    }

    @Test
    public void sosBlinksUntilTappedAgainOrPower() throws Exception {
        MainActivity activity = launch();
        View sos = activity.findViewById(R.id.sos);
        // The same blink check runs twice: first it is stopped by a second SOS tap, then by the
        // power button.
        for (View stop : new View[] {sos, activity.findViewById(R.id.power_img)}) {
            sos.performClick();
            boolean sawOn = false;
            boolean sawOff = false;
            // Polls every 50 ms for up to 60 reads, about 3 s, until both a lit and an unlit read
            // are seen.
            for (int i = 0; i < 60 && !(sawOn && sawOff); i++) {
                Thread.sleep(50);
                if (lit()) {
                    sawOn = true;
                } else {
                    sawOff = true;
                }
            }
            assertTrue(sawOn && sawOff);
            stop.performClick();
            // The join is capped at 2 s, so isAlive confirms the thread ended rather than the wait
            // timing out.
            activity.t.join(2000);
            assertFalse(activity.t.isAlive());
        }
    }

    @Test
    public void bubbleButtonAndMenuFlipTheSwitch() {
        MainActivity activity = launch();
        // The activity's private menu field, read by reflection to check the item title.
        Menu menu = ReflectionHelpers.getField(activity, "menu");
        View bubble = activity.findViewById(R.id.bubblebutton1);
        // The button and the menu item flip one shared switch; each path updates both the button
        // art and the item title.
        bubble.performClick();
        assertEquals(R.drawable.tog_on, art(bubble));
        assertEquals("Turn Off iTorch", menu.findItem(R.id.action_bubble).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_bubble);
        assertEquals(R.drawable.tog_off, art(bubble));
        assertEquals("Turn on iTorch", menu.findItem(R.id.action_bubble).getTitle().toString());
    }

    @Test
    public void instructionsMenuOpensInstructions() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_instr);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashLightInstructions.class.getName(), intent.getComponent().getClassName());
        FlashLightInstructions instructions = Robolectric.buildActivity(FlashLightInstructions.class, intent).setup().get();
        // innerText gathers text from the whole content view, so this passes wherever the layout
        // places the instructions string.
        assertTrue(shadowOf((View) instructions.findViewById(android.R.id.content)).innerText()
                .contains(instructions.getString(R.string.instructions)));
    }

    @Test
    public void exitMenuFinishes() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }
}
