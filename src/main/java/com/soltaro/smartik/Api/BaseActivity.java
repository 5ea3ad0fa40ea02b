package com.soltaro.smartik.Api;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity that keeps itself as {@code context} and
 * registers activity-result launchers through {@link #j}.
 */
public class BaseActivity extends AppCompatActivity {

    /** The screen as a Context; screens may reassign it (ProfileAddEdit sets it to itself). */
    public Context context = this;

    /** Registers a result launcher; must be called before the screen is started. */
    public final <I, O> ActivityResultLauncher<I> j(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // registerForActivityResult only works before the screen reaches STARTED. That is why
        // subclasses call this from field initializers.
        return registerForActivityResult(contract, callback);
    }
}
