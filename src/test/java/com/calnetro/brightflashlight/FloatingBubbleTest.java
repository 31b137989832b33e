/*
 * Robolectric tests of how the bubble service and MainActivity hand the torch to each other, and
 * of the service on its own. Back presses are checked for releasing the activity's camera,
 * finishing, and starting the service only when the bubble switch was turned on. The service is
 * then driven directly to check its single overlay button, torch toggling and cleanup on destroy.
 * Finally, resuming the activity while the service is reported running must stop the service and
 * leave the power button able to light the torch. Each test starts with the torch off and the
 * flash feature present, using MainActivityTest's helpers.
 */
package com.calnetro.brightflashlight;

import static com.calnetro.brightflashlight.MainActivityTest.art;
import static com.calnetro.brightflashlight.MainActivityTest.launch;
import static com.calnetro.brightflashlight.MainActivityTest.lit;
import static com.calnetro.brightflashlight.MainActivityTest.torchOffAndFlash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.WindowManagerImpl;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatingBubbleTest {

    @Before
    public void setUp() {
        torchOffAndFlash();
    }

    @Test
    public void backWithBubbleOnStartsBubbleAndReleasesCamera() {
        // One click turns the bubble switch on; without it, back starts no service, as the next
        // test shows.
        MainActivity activity = launch();
        activity.findViewById(R.id.bubblebutton1).performClick();
        // The activity's private camera field, read by reflection before back so its release can
        // be checked afterwards.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        activity.onBackPressed();
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingBubble.class.getName(), started.getComponent().getClassName());
        // Only the presence of the extra is checked, not its value.
        assertTrue(started.hasExtra("Is Flash On"));
    }

    @Test
    public void backWithBubbleOffReleasesCameraAndFinishes() {
        MainActivity activity = launch();
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        activity.onBackPressed();
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void bubbleTogglesTorchAndFreesCameraWhenDestroyed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingBubble.class)
                .putExtra("Is Flash On", true);
        // Runs create() and then one onStartCommand with startId 1, which lights the torch because
        // the extra is true.
        ServiceController<FloatingBubble> controller =
                Robolectric.buildService(FloatingBubble.class, intent).create().startCommand(0, 1);
        WindowManagerImpl windowManager = (WindowManagerImpl) controller.get().getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views added to the window manager; exactly one means a single
        // button for this service.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertEquals(1, views.size());
        View button = views.get(0);
        assertTrue(lit());
        assertEquals(R.drawable.flashlighton, art(button));
        button.performClick();
        assertFalse(lit());
        assertEquals(R.drawable.flashlightoff, art(button));
        // A second tap relights the torch, so destroy below has a held camera to turn off and
        // release.
        button.performClick();
        assertTrue(lit());
        controller.destroy();
        // onDestroy must both remove the overlay and put the torch out.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty());
        assertFalse(lit());
    }

    @Test
    public void comingBackStopsTheBubble() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Only the component is filled in, which is enough for the activity's resume path to find
        // the bubble running and stop it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), FloatingBubble.class);
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Collections.singletonList(running));
        // Pausing and resuming replays a return to the activity.
        controller.pause().resume().postResume();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FloatingBubble.class.getName(), stopped.getComponent().getClassName());
        // No camera is held after the bubble stops, yet the power click below must still light the
        // torch.
        assertNull(ReflectionHelpers.getField(controller.get(), "camera"));
        torchOffAndFlash(); // releasing the camera puts the torch out
        controller.get().findViewById(R.id.power_img).performClick();
        assertTrue(lit());
    }
}
