package com.calnetro.brightflashlight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screen that the menu's instructions item opens: what each button and menu item does.
 */
public class FlashLightInstructions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_light_instructions);
    }
}
