/*
 * Keeps one overlay ImageButton and at most one open Camera for the life of the service.
 * onStartCommand adds the button window on the first start only, then applies the torch state
 * carried by the intent. Taps and onDestroy also go through setFlash, which opens the camera on
 * demand, releases it when the torch goes off, and repaints the button from isFlashOn. setFlash
 * touches bubble, so it must not run before onStartCommand has created it.
 */
package com.calnetro.brightflashlight;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * The iTorch bubble: a torch button floating over other apps, started by MainActivity on back
 * with the bubble switch on. A tap toggles the torch through Camera torch mode; turning it off
 * releases the camera, as MainActivity does, and so does destroying the service.
 */
public class FloatingBubble extends Service {

    private WindowManager windowManager;
    private ImageButton bubble;
    private Camera camera;
    /**
     * Changes only after all camera calls succeed, so a failed toggle leaves this flag and the
     * button art at the last good state.
     */
    private boolean isFlashOn = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands reuse the existing window instead of adding a second button; they
        // only reapply the torch state.
        if (bubble == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            bubble = new ImageButton(this);
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    setFlash(!isFlashOn);
                }
            });
            // 64 dp converted to pixels: at density 2.0 the button is 128 by 128.
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(bubble, params);
        }
        // A null intent or a missing extra turns the torch off.
        setFlash(intent != null && intent.getBooleanExtra("Is Flash On", false));
        return START_NOT_STICKY;
    }

    private void setFlash(boolean on) {
        try {
            // Opened lazily; the off branch below nulls it after release, so the next tap that
            // turns the torch on opens a fresh camera.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            if (on) {
                camera.startPreview();
            } else {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            isFlashOn = on;
        } catch (RuntimeException e) {
            Log.e("FloatingBubble", "" + e.getMessage());
        }
        bubble.setBackgroundResource(isFlashOn ? R.drawable.flashlighton : R.drawable.flashlightoff);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a held camera needs turning off; setFlash(false) also releases it.
        if (camera != null) {
            setFlash(false);
        }
        // Null when onStartCommand never ran, so there is no window to remove.
        if (bubble != null) {
            windowManager.removeView(bubble);
        }
    }
}
