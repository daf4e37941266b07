/*
 * Hosts one BaseFragment chosen at runtime. onCreate reads a ServiceInfo from the JSON string
 * extra "melon_data", instantiates the fragment class named by its description with the remaining
 * extras as arguments, and adds it to the window content area. Touches, back presses, activity
 * results, permission results and new intents are then forwarded to that fragment. Subclasses
 * steer creation through hook methods that onCreate calls, mostly before super.onCreate. Pause and
 * resume are reported to the application object, and configuration changes go out to registered
 * listeners.
 */
package com.galdatix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdatix.application.MelonModApp;

import app.util.ConfigurationListener;
import app.model.ServiceInfo;
import app.ui.base.BaseFragment;
import app.core.util.ActivityHelper;
import app.core.util.ActivityTracker;
import app.ui.dimen.HandlerUtils;
import app.ui.dimen.JsonUtil;
import app.ui.dimen.StatusBarHelper;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * The hosted fragment, null until onCreate instantiates it; every forwarding method below
     * checks for null before using it.
     */
    public BaseFragment fragment;
    /**
     * Class name of the hosted fragment; stays empty when no fragment was created.
     */
    public String fragmentClassName = "";

    /**
     * Created in onCreate only after super.onCreate, so it is null for an activity that returned
     * early; getHandler hands it out and onDestroy cancels it.
     */
    public Handler handler;
    public Context context;
    /**
     * Set true once super.onCreate has run on the normal path, and also on the failure path before
     * finish.
     */
    public boolean created;
    public boolean paused;

    /**
     * Resolves the BaseActivity behind a context, looking through one TintContextWrapper layer;
     * any other context, or a wrapper around a non-BaseActivity, yields null.
     */
    public static Handler getHandler(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).handler;
        }
        if (context instanceof TintContextWrapper) {
            Context baseContext = ((TintContextWrapper) context).getBaseContext();
            if (baseContext instanceof BaseActivity) {
                return ((BaseActivity) baseContext).handler;
            }
        }
        return null;
    }

    /**
     * Called in registration order on every configuration change; a listener added twice is called
     * twice.
     */
    public ArrayList<ConfigurationListener> configurationListeners = new ArrayList<>();

    public void addConfigurationListener(ConfigurationListener listener) {
        configurationListeners.add(listener);
    }

    /**
     * The fragment sees every touch before normal dispatch, and its handling does not change
     * whether the event is consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fragment != null) {
            fragment.onMotionEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public String getFragmentClassName() {
        return fragmentClassName;
    }

    @NonNull
    @Override
    public String getLocalClassName() {
        return super.getLocalClassName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward onActivityResult to current wrapped BaseFragment
        BaseFragment baseFragment = fragment;
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A fragment returning true keeps the activity open; with no fragment or a false result the
     * activity finishes directly rather than through super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        // Let wrapped BaseFragment to handle this
        BaseFragment f = fragment;
        if (f == null || !f.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ConfigurationListener l : configurationListeners) {
            l.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before anything else, including super.onCreate.
        ActivityHelper.onBeforeCreate(this);

        context = this;
        String className = null;
        Intent intent = getIntent();
        // With no intent and the default hook, super.onCreate still runs before finish.
        if (intent == null) {
            if (shouldFinishWithoutData()) {
                super.onCreate(savedInstanceState);
                finish();
            }
            return;
        }
        Bundle extras = null;
        ServiceInfo service = null;
        // Any exception here, for instance from a null extras bundle, is printed and skipped;
        // service keeps whatever value it had reached and the remaining steps of this block do not
        // run.
        try {
            extras = intent.getExtras();
            extras.setClassLoader(BaseActivity.class.getClassLoader());
            service = JsonUtil.fromJson(extras.getString("melon_data"), ServiceInfo.class);
            // The parsed connected flag selects the status bar style; a subclass returning false
            // skips this.
            if (shouldHandleIntentData()) {
                StatusBarHelper.getInstance().applyStatusBarStyle(this, service.connected);
            }

            // prepareFragment and filterExtras both run before super.onCreate, and the filtered
            // bundle becomes the fragment's arguments.
            prepareFragment();
            extras = filterExtras(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        try {
            created = true;
            handler = new Handler();
            // A null service either finishes the activity or leaves it without a fragment, as
            // shouldFinishWithoutData decides; an empty description also leaves it without one.
            if (service != null) {
                className = service.description;
                if (!TextUtils.isEmpty(className)) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction trans = fm.beginTransaction();
                    // The named class must be a BaseFragment; for example InitActivity supplies
                    // InitFragment's class name. An instantiation failure or ClassCastException
                    // lands in the catch below and finishes the activity.
                    fragment = (BaseFragment) Fragment.instantiate(this, className, extras);
                    fragment.setHasOptionsMenu(true);
                    fragmentClassName = className;
                    fragment.onVisible();
                    // Added to the window's root content view, so no layout file is needed.
                    trans.add(Window.ID_ANDROID_CONTENT, fragment);
                    BaseFragment.commitSafely(trans);
                }
            } else if (shouldFinishWithoutData()) {
                finish();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (!created) {
                created = true;
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work on the handler is cancelled after super.onDestroy.
        HandlerUtils.cancel(handler);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only intents that carry extras reach the fragment.
        if (intent.getExtras() == null) {
            return;
        }
        BaseFragment baseFragment = fragment;
        if (baseFragment != null) {
            baseFragment.applyIntentExtras(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        // Reports the pause to the application hook first, then to ActivityTracker.
        MelonModApp.instance.onActivityPaused(this);
        ActivityTracker.getInstance().onActivityPaused(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go only to the hosted fragment; super is not called here.
        BaseFragment baseFragment = fragment;
        if (baseFragment != null) {
            baseFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // Exceptions from super.onResume or the application hook are printed instead of
        // propagated.
        try {
            super.onResume();
            MelonModApp.instance.onActivityResumed(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle drops everything super saved, including fragment state, so a
        // recreated activity builds its fragment again from the intent instead of restoring it.
        outState.clear();
    }

    /**
     * Hook: return false to skip applying the status bar style.
     */
    public boolean shouldHandleIntentData() {
        return true;
    }

    /**
     * Hook: receives the parsed extras and returns the bundle used as the fragment's arguments;
     * the default passes it through unchanged.
     */
    public Bundle filterExtras(Bundle extras) {
        return extras;
    }

    /**
     * Hook: whether to finish when there is no intent or no parsed ServiceInfo.
     */
    public boolean shouldFinishWithoutData() {
        return true;
    }

    /**
     * Hook run during onCreate before extras are filtered and before super.onCreate; empty by
     * default.
     */
    public void prepareFragment() {

    }
}
