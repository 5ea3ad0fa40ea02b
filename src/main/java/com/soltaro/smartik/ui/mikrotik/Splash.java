package com.soltaro.smartik.ui.mikrotik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Soltaro.smartik.R;

/**
 * This is Splash Class
 */
public class Splash extends Activity {
    /**
     * unbinder for the ButterKnife bindings
     */
    public Unbinder unbinder;

    /**
     * whether the splash has already been shown
     */
    public static boolean splashShown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//set our xml layout to create the screen
        setContentView(R.layout.activity_splash);

        // The static flag survives while the process lives, so the delayed splash shows only on
        // the first launch; later launches go straight to login.
        if(!splashShown){
            setContentView(R.layout.activity_splash);

            // The login screen opens after a 500 ms delay, and the splash then finishes.
            new Handler().postDelayed(()-> {
                //Start your app main activity
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
                finish();
            }, 500);
//mark as shown
            splashShown=true;
        } else {
//else show login screen
            Intent i = new Intent(this,LoginActivity.class);

            // REORDER_TO_FRONT brings an existing login screen forward instead of creating
            // another.
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        }
///create unbinder
        unbinder = ButterKnife.bind(this);
    }
///when destroy
    @Override
    public final void onDestroy() {
        super.onDestroy();
///unbind unbinder
        if(unbinder!=null){
            unbinder.unbind();
        }
   }
    @Override
    public final void onStart() {
        super.onStart();
///create unbinder
        unbinder= ButterKnife.bind(this);

}
}
