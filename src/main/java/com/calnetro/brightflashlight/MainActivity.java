/*
 * Drives a flashlight screen that switches the camera's torch mode on and off. It adds an SOS
 * blink loop, a countdown that keeps the torch lit until it ends, and a switch that decides
 * whether the FloatingBubble service is started when the screen is left with back. The camera
 * handle and its parameters are shared fields: getCamera opens them lazily, turnOnFlash1 sets
 * torch mode and starts preview, and turnOffFlash1 sets flash off, releases the handle and nulls
 * it, so each later switch-on reopens the camera. isFlashOn records the torch state that
 * toggleFlash, the blink thread, the menu and the timer consult, while the blink thread is steered
 * only through stopThreadBlink and the countdown through cdt and isTimerRunning.
 */
package com.calnetro.brightflashlight;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Implementing OnValueChangeListener lets the three pickers in the timer dialog report changes to
 * onValueChange.
 */
public class MainActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener {


    /**
     * mInterstitialAd is requested in onCreate, and its listener shows it as soon as it has
     * loaded.
     */
    InterstitialAd mInterstitialAd,mInterstitialAd2;

    private RelativeLayout rl2;
    private LinearLayout rl1;
    private ImageButton bubble;
    /**
     * Becomes true only after turnOnFlash1 has set torch mode and started preview; turnOffFlash1
     * clears it, as do the paths in onPostResume and onBackPressed that release the camera.
     */
    public boolean isFlashOn = false;
    private ImageButton flash;
    /**
     * Re-read from the camera before each mode change; a null value makes turnOnFlash1 go through
     * getCamera first.
     */
    private Camera.Parameters params;
    private Camera camera;
    public boolean hasFlash;
    private ImageButton sos,timer;
    /**
     * cdt stays null until the dialog's Set button first runs, so every cancel call here is
     * guarded by isTimerRunning.
     */
    CountDownTimer cdt;
    private boolean isTimerRunning = false;
    private TextView tv_hours,tv_min,tv_sec,tv_hours_minutes,tv_minutes_seconds;
    /**
     * Carries the torch state to FloatingBubble under the extra key "Is Flash On".
     */
    Intent floatingBubble;
    private MenuItem menuItem;
    /**
     * Kept from onCreateOptionsMenu so the on-screen bubble button can retitle the action_bubble
     * item.
     */
    private Menu menu;
    /**
     * Decides whether pressing back starts FloatingBubble; the bubble button and the menu item
     * flip it, and onPostResume sets it when it finds the service already running.
     */
    private boolean bubbleService = false;


  /**
   * Runs each time the activity returns to the foreground, including right after onCreate, so a
   * FloatingBubble left running from an earlier visit is stopped here.
   */
  @Override
    protected void onPostResume() {
        super.onPostResume();

      if(isFlashOn)
      {
          rl1.setBackgroundResource(R.drawable.background);
      }
      try {
          // A running bubble service is stopped, and any camera handle here is released and
          // dropped with the torch marked off, so later calls reopen it through getCamera.
          // bubbleService is set so that leaving with back restarts the service.
          if (isMyServiceRunning(FloatingBubble.class)) {
              Log.e("OnResume", "service is On");
              bubbleService = true;
              this.stopService(new Intent( this , FloatingBubble.class));

              if(camera != null) {
                  camera.release();
              }
              camera = null;
              isFlashOn = false;
          }
          else{
              Log.e("OnResume", "service is not there");
          }
      }
      catch (RuntimeException e){
          // Any RuntimeException from the service lookup or the camera release is shown as a short
          // toast of its message.
          Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * Stops preview and frees the camera so the handle is not kept once the activity is gone;
     * failures are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();

                camera = null;
                Log.e("", "On destroy called");
            }
        }
        catch (RuntimeException e){
            Log.e("onDestroy",""+e.getMessage());
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * super.onBackPressed runs first; then one of three paths follows: with the bubble enabled and
     * a camera held, the camera is freed and the service is started with the extra false; with the
     * bubble enabled and no camera, the service is started with the current isFlashOn; otherwise
     * the camera is freed and the activity finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(bubbleService == true) {
            // stopThreadBlink becomes false only in the SOS handler, right before blink assigns t,
            // so t is set whenever isAlive is reached through this short-circuit.
            if(stopThreadBlink == false && t.isAlive()){
                Log.e("ThreadAlive", "thread was alive and is going to be killed");
                stopThreadBlink = true;
            }
            // isFlashOn was cleared just above, so the extra here always carries false.
            if(camera != null) {
                camera.stopPreview();
                camera.release();
                isFlashOn = false;
                floatingBubble = new Intent(this, FloatingBubble.class);
                Log.e("value of isFlashOn",""+isFlashOn);
                floatingBubble.putExtra("Is Flash On",isFlashOn);
                camera = null;
                if(camera == null)
                    startService(floatingBubble);
            }
            else{
                floatingBubble = new Intent(this,FloatingBubble.class);
                floatingBubble.putExtra("Is Flash On",isFlashOn);
                camera = null;
                startService(floatingBubble);
                finish();
            }

        }
        else if(camera != null){
                // Nulling params as well as camera makes the next turnOnFlash1 reopen the camera
                // through getCamera.
                try {
                    camera.stopPreview();
                    camera.release();
                    params = null;
                    camera = null;
                    isFlashOn = false;
                    finish();
                }
                catch (RuntimeException e) {
                    Log.e("", "" +  e.getMessage());
            }
        }
        else{
            // No camera is held, so there is nothing to free before finishing.
            Log.e("onbakpressed","mara kho no ");
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


     }

    /**
     * Inflates the layout, requests ads, binds the views, lights the torch at once, then checks
     * for flash hardware and wires the three buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intertial_add));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });


        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl1 = (LinearLayout) findViewById(R.id.rl1);
        flash = (ImageButton) findViewById(R.id.power_img);
        bubble = (ImageButton) findViewById(R.id.bubblebutton1);

        timer = (ImageButton) findViewById(R.id.timer_img);
        sos = (ImageButton) findViewById(R.id.sos);
        tv_hours = (TextView) findViewById(R.id.hours);
        tv_hours_minutes = (TextView)findViewById(R.id.hours_minutes);
        tv_min = (TextView)findViewById(R.id.minutes);
        tv_minutes_seconds = (TextView) findViewById(R.id.minutes_seconds);
        tv_sec = (TextView) findViewById(R.id.seconds);
        rl2.bringToFront();
        rl1.setBackgroundResource(R.drawable.background);
        flash.setBackgroundResource(R.drawable.flashlighton);
        // camera and params are still null on a fresh start, so this call opens the camera through
        // getCamera and the torch lights as soon as the screen opens.
        turnOnFlash1();
        if(isFlashOn)
            rl1.setBackgroundResource(R.drawable.background);
        else
            rl1.setBackgroundResource(R.drawable.background);
        // bubbleService is false on a fresh instance, so the toggle starts in its off image.
        if(!bubbleService)
            bubble.setBackgroundResource(R.drawable.tog_off);
        else
            bubble.setBackgroundResource(R.drawable.tog_on);
        // Only toggleFlash and the timer menu item consult hasFlash; the turnOnFlash1 call above
        // runs before this check.
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        Log.e("hasFlash", "hasFlash Checked");
        if (hasFlash == false) {
            Toast.makeText(getApplicationContext(),
                    "Sorry your mobile do not support this app plz exit!!", Toast.LENGTH_LONG).show();
        }
        // Does nothing when the call at 199 already opened the camera, because getCamera returns
        // early on a non-null handle.
        getCamera();
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The button and the action_bubble menu item flip the same flag, so each keeps the
                // other's label in step.
                menuItem = menu.findItem(R.id.action_bubble);
                if(bubbleService == true){
                    bubbleService = false;
                    bubble.setBackgroundResource(R.drawable.tog_off);
                    menuItem.setTitle("Turn On iTorch");
                }
                else{
                    bubbleService = true;
                    bubble.setBackgroundResource(R.drawable.tog_on);
                    menuItem.setTitle("Turn Off iTorch");
                }
            }
        });
        // SOS starts the blink loop when none runs, and otherwise stops it and turns the torch off.
        sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(stopThreadBlink == false){
                    stopThreadBlink = true;
                    sos.setBackgroundResource(R.drawable.sosoff);
                    turnOffFlash1();
                }
                else{
                    stopThreadBlink = false;
                    // With 500 the thread waits 50 ms after each background update and 500 ms
                    // after each switch, so every on or off state lasts about 550 ms plus camera
                    // time.
                    blink(500);
                }
            }
        });
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.e("flash", "flash button pressed");
               // stopThreadBlink false means a blink loop is running. Setting it ends the loop
               // after its current pass. Otherwise any running countdown is cancelled and its
               // fields hidden. toggleFlash below then flips the torch from whatever isFlashOn
               // holds.
               if(stopThreadBlink == false){
                   stopThreadBlink = true;
                   Log.e("SoS", "blinking was running and flash is pressed");
                   // Only the first turnOffFlash1 call can change anything: once it clears
                   // isFlashOn, the remaining passes just log, and the toggleFlash call below then
                   // sees the torch off and lights it.
                   for(int i=0; i<100; i++){
                       rl1.setBackgroundResource(R.drawable.background);
                       turnOffFlash1();
                   }
                }
               else{
                   if(isTimerRunning == true) {
                       // cdt is non-null here because isTimerRunning only becomes true in the Set
                       // handler that assigns it.
                       cdt.cancel();
                       isTimerRunning = false;
                       if (isFlashOn)
                           rl1.setBackgroundResource(R.drawable.background);
                       else
                           rl1.setBackgroundResource(R.drawable.background);
                       timer.setBackgroundResource(R.drawable.timeroff1);
                       tv_hours.setVisibility(View.INVISIBLE);
                       tv_hours_minutes.setVisibility(View.INVISIBLE);
                       tv_min.setVisibility(View.INVISIBLE);
                       tv_minutes_seconds.setVisibility(View.INVISIBLE);
                       tv_sec.setVisibility(View.INVISIBLE);
                   }
               }
                try {
                    // toggleFlash declares InterruptedException; it is only printed.
                    toggleFlash();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the menu for the bubble click handler and sets the item title and the button image
     * from bubbleService.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuItem = menu.findItem(R.id.action_bubble);
        if(bubbleService)
        {
            menuItem.setTitle("Turn Off iTorch");
            bubble.setBackgroundResource(R.drawable.tog_on);
        }
        else{
            menuItem.setTitle("Turn On iTorch");
            bubble.setBackgroundResource(R.drawable.tog_off);
        }
        return true;
    }

    /**
     * Dispatches on the item id: instructions open FlashLightInstructions, action_more opens the
     * timer, action_exit finishes, and action_bubble flips the service flag.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_instr) {
            Intent intent = new Intent(this, FlashLightInstructions.class);
            startActivity(intent);
        }
        else if (id == R.id.action_more) {
            Log.e("Timer","Timer is pressed");
            // Without flash hardware the timer is never offered.
            if(!hasFlash)
            {
                Toast.makeText(getApplicationContext(),
                        "Sorry your mobile do not support this app plz exit!!", Toast.LENGTH_LONG).show();
            }
            else {
                Log.e("", "reached Else");
                // t is null until SOS is first pressed. A live blink thread is told to stop and
                // the torch is switched off. Otherwise a lit torch is switched off, so the
                // countdown starts from a dark torch before timer_func runs.
                if(t != null){
                    if (t.isAlive()) {
                        Log.e("ThreadAlive", "thread was alive and is going to be killed");
                        stopThreadBlink = true;
                        rl1.setBackgroundResource(R.drawable.background);
                        sos.setBackgroundResource(R.drawable.sosoff);
                        turnOffFlash1();
                    }
                    else{
                        if(isFlashOn)
                        {
                            Log.e("reached wrong place","this is very place bro");
                            flash.setBackgroundResource(R.drawable.flashlightoff);
                            turnOffFlash1();
                        }
                    }
                }
                else{
                    if(isFlashOn)
                    {
                        flash.setBackgroundResource(R.drawable.flashlightoff);
                        turnOffFlash1();
                        Log.e("reached wrong place ", "this is very place bro bahir wala");
                    }
                }
                timer_func();
            }
        }
        else if (id == R.id.action_exit) {
            finish();
        }
        else if(id == R.id.action_bubble){
            // Mirrors the on-screen bubble button, keeping its image and this title in step.
            if(bubbleService)
            {
                bubbleService = false;
                menuItem.setTitle( "Turn on iTorch");
                bubble.setBackgroundResource(R.drawable.tog_off);
            }
            else{
                bubbleService = true;
                menuItem.setTitle( "Turn off iTorch");
                bubble.setBackgroundResource(R.drawable.tog_on);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the default camera and caches its parameters only when no handle is held; if opening
     * throws, the error is logged and camera and params are left as they were.
     */
    private void getCamera() {
        if (camera == null) {
            try {
               camera = Camera.open();
               params = camera.getParameters();
            }
            catch (RuntimeException e) {
                Log.e("Camera Error ", e.getMessage());
            }
        }
    }

    /**
     * Picks the direction from isFlashOn and swaps the power button image to match; without flash
     * hardware it only shows the toast.
     */
    private void toggleFlash() throws InterruptedException {
        if (hasFlash) {

            if (isFlashOn) {
                // turn off flash
                Log.e("flashOff", "flash is off");
                rl1.setBackgroundResource(R.drawable.background);
                flash.setBackgroundResource(R.drawable.flashlightoff);
                turnOffFlash1();
            }
            else {
                // turn on flash
                Log.e("flashoff", "flash is off");
                rl1.setBackgroundResource(R.drawable.background);
                flash.setBackgroundResource(R.drawable.flashlighton);
                turnOnFlash1();
            }

        } else {
            Toast.makeText(getApplicationContext(),
                    "Sorry your mobile do not support this app plz exit!!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Does nothing when isFlashOn is already true. If getCamera could not open the camera,
     * camera.getParameters throws a NullPointerException that the catch below logs, leaving
     * isFlashOn false. isFlashOn is set only after preview has started, and only when the mode was
     * not torch already.
     */
    public void turnOnFlash1() {
        if (!isFlashOn) {
            Log.e("TurnONFlash","turn the flash on");
            if (camera == null || params == null) {
                getCamera();
            }

            try {
                params = camera.getParameters();
                if (!params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);

                    camera.startPreview();
                    isFlashOn = true;
                }
                else{
                    Log.e("flash", "flash is already on no need to on it again");
                }
            }
            catch (RuntimeException e){
                Log.e("Param","that param thingy");
            }

        }
    }
    /**
     * Acts only when isFlashOn is true. It reopens the camera if needed, sets flash off, stops
     * preview and releases the handle, so the next turnOnFlash1 starts from a fresh Camera.open.
     * It is called from both the UI thread and the blink thread, and nothing here catches
     * exceptions, so they reach the caller.
     */
    public void turnOffFlash1() {
        if (isFlashOn) {
            Log.e("TurnOffFlash","turn the flash off");
            getCamera();
            params = camera.getParameters();
            if (!params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
                // A null handle is what makes getCamera open the camera again on the next switch.
                camera = null;
                isFlashOn = false;
            }
            else{
                Log.e("wrong_place","wrong function called");
            }
        }
        else {
            Log.e("flash", "flash is already off no need to try turrning it off");
        }
    }
    /**
     * True means no blink loop should run. volatile makes a write from a UI handler visible to the
     * blink thread at its next loop check, which is the only way that thread is told to stop.
     */
    private volatile boolean stopThreadBlink = true;
    /**
     * The most recent blink thread, replaced on every blink call.
     */
    Thread t;

    /**
     * Starts a new worker thread that alternates the torch until stopThreadBlink becomes true.
     * Background changes are posted with runOnUiThread because views may only be touched on the UI
     * thread, while the camera calls run on the worker. The flag is read once per pass, so a stop
     * request takes effect after the current sleep of val ms.
     */
    private void blink(int val) {
        Log.d("THREAD", "DELAY " + val);
        final int delaytime = val;
        t = new Thread() {
            public void run() {
                try {
                    Log.d("THREAD", "THREAD STARTED");
                    while (stopThreadBlink == false) {
                        if (isFlashOn) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    rl1.setBackgroundResource(R.drawable.background);
                                }
                            });
                            Thread.sleep(50);
                            turnOffFlash1();
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    rl1.setBackgroundResource(R.drawable.background);
                                }
                            });
                            Thread.sleep(50);
                            turnOnFlash1();
                            Log.e("light off", "light off hai");
                        }
                        Thread.sleep(delaytime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        t.start();

    }


    /**
     * A running countdown is cancelled and its labels reset and hidden; otherwise the timer icon
     * is switched on. In both cases the dialog opens, so a new countdown can be set right after
     * cancelling the old one.
     */
    private void timer_func(){

        Log.e("Timer","Timer_funct is on");
        if(isTimerRunning == true) {
            cdt.cancel();
            isTimerRunning = false;
            timer.setBackgroundResource(R.drawable.timeroff1);
            rl1.setBackgroundResource(R.drawable.background);
            tv_sec.setText(R.string.seconds);
            tv_min.setText(R.string.minutes);
            tv_hours.setText(R.string.hours);
            tv_hours.setVisibility(View.INVISIBLE);
            tv_hours_minutes.setVisibility(View.INVISIBLE);
            tv_min.setVisibility(View.INVISIBLE);
            tv_minutes_seconds.setVisibility(View.INVISIBLE);
            tv_sec.setVisibility(View.INVISIBLE);

        }
        else{
            timer.setBackgroundResource(R.drawable.timeron);
        }
        show();
    }

    Dialog d;
    /**
     * Builds a fresh dialog on each call with seconds and minutes pickers from 0 to 60 and hours
     * from 0 to 100, and shows the countdown labels while it is open.
     */
    public void show(){
        d = new Dialog(this);
        d.setTitle("Set Timer");
        d.setContentView(R.layout.dialog);
        Button b1 = (Button) d.findViewById(R.id.set);
        Button b2 = (Button) d.findViewById(R.id.cancel);
        final NumberPicker np_second = (NumberPicker) d.findViewById(R.id.numberPicker_sec);
        np_second.setMaxValue(60);
        np_second.setMinValue(0);   // min value 0
        np_second.setWrapSelectorWheel(true);
        np_second.setOnValueChangedListener(this);
        final NumberPicker np_min = (NumberPicker) d.findViewById(R.id.numberPicker_min);
        np_min.setMaxValue(60);
        np_min.setMinValue(0);   // min value 0
        np_min.setWrapSelectorWheel(true);
        np_min.setOnValueChangedListener(this);
        tv_hours.setVisibility(View.VISIBLE);
        tv_hours_minutes.setVisibility(View.VISIBLE);
        tv_min.setVisibility(View.VISIBLE);
        tv_minutes_seconds.setVisibility(View.VISIBLE);
        tv_sec.setVisibility(View.VISIBLE);
        final NumberPicker np_hour = (NumberPicker) d.findViewById(R.id.numberPicker_hour);
        np_hour.setMaxValue(100); // max value 100
        np_hour.setMinValue(0);   // min value 0
        np_hour.setWrapSelectorWheel(true);
        np_hour.setOnValueChangedListener(this);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set copies the chosen values into the labels, lights the torch and starts a
                // countdown that ticks once per second.
                tv_sec.setText(" : "+np_second.getValue());
                tv_hours.setText(np_hour.getValue()+" : ");
                tv_min.setText(String.valueOf(np_min.getValue()));
                isTimerRunning = true;
                try{
                    rl1.setBackgroundResource(R.drawable.background);
                    timer.setBackgroundResource(R.drawable.timeron);
                    rl1.setPadding(0, 0, 0, 0);
                }
                catch (RuntimeException e){
                    Log.e("runtime exception",e.getMessage());
                }

                turnOnFlash1();
                // total duration in milliseconds, ticking once per second
                cdt = new CountDownTimer(np_second.getValue()*1000 + np_min.getValue()*60*1000 + np_hour.getValue()*1000*60*60, 1000) {

                    public void onTick(long millisUntilFinished) {

                        // Tracing 3723000 ms: hours = 3723000/3600000 = 1; the remainder 123000
                        // gives minutes = 123000/60000 = 2 and seconds = 3000/1000 = 3.
                        int hours = (int) (millisUntilFinished/(1000*60*60));
                        int minutes = (int)(millisUntilFinished%(1000*60*60))/(1000*60);
                        int seconds = (int)((millisUntilFinished%(1000*60*60))%(1000*60))/1000;

                        tv_sec.setText(""+seconds);
                        tv_min.setText(""+minutes);
                        tv_hours.setText(""+hours);

                    }

                    // When the time runs out, the torch is switched off, the labels return to
                    // their string resources and are hidden, and the running flag is cleared.
                    public void onFinish() {
                        rl1.setBackgroundResource(R.drawable.background);
                        timer.setBackgroundResource(R.drawable.timeroff1);
                        rl1.setPadding(0,0,0,0);
                        turnOffFlash1();
                        tv_sec.setText(R.string.seconds);
                        tv_min.setText(R.string.minutes);
                        tv_hours.setText(R.string.hours);
                        tv_hours.setVisibility(View.INVISIBLE);
                        tv_hours_minutes.setVisibility(View.INVISIBLE);
                        tv_min.setVisibility(View.INVISIBLE);
                        tv_minutes_seconds.setVisibility(View.INVISIBLE);
                        tv_sec.setVisibility(View.INVISIBLE);

                        isTimerRunning = false;
                    }
                    public void onStart(){
                        isTimerRunning = true;
                    }
                }.start();


                d.dismiss();
            }
        });
        // Cancel hides and resets the labels, stops a running countdown and switches off a lit
        // torch, so the screen returns to its idle state.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl1.setBackgroundResource(R.drawable.background);
                timer.setBackgroundResource(R.drawable.timeroff1);
                d.dismiss();
                tv_sec.setText(R.string.seconds);
                tv_min.setText(R.string.minutes);
                tv_hours.setText(R.string.hours);
                tv_hours.setVisibility(View.INVISIBLE);
                tv_hours_minutes.setVisibility(View.INVISIBLE);
                tv_min.setVisibility(View.INVISIBLE);
                tv_minutes_seconds.setVisibility(View.INVISIBLE);
                tv_sec.setVisibility(View.INVISIBLE);
                if(isTimerRunning == true) {
                    try {
                        cdt.cancel();
                        isTimerRunning = false;
                    } catch (RuntimeException e) {
                        Log.e("TImer", "cdt is not on to be canceled");
                    }
                    isTimerRunning = false;
                }
                if(isFlashOn == true)
                {
                    turnOffFlash1();
                }

            }
        });
        // Back or a touch outside resets the display as Cancel does.
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                b2.performClick();
            }
        });
        d.show();
    }

    @Override

    public void onValueChange(NumberPicker picker, int oldVal, int newVal){
        Log.i("value is",""+newVal);
    }

    /**
     * Called from onAdLoaded; the isLoaded check keeps show from running before the ad is ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Walks the services reported by ActivityManager, up to Integer.MAX_VALUE of them, and returns
     * true on the first whose class name equals the given class's name, otherwise false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
