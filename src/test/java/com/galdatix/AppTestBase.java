package com.galdatix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdatix.activity.BaseActivity;
import com.galdatix.activity.InitActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.CatalogServerTestBase;

/**
 * Starts the app as the launcher does, against the catalogue stand-in, and follows the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase extends CatalogServerTestBase {

    /** Launches InitActivity, lets the splash's 1.5 s pass and opens the screen it starts. */
    protected static BaseActivity startApp() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launcher).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        return follow(init);
    }

    /** Opens the next activity that the given one started, as Android would. */
    protected static BaseActivity follow(android.app.Activity from) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends BaseActivity> type = next.getComponent().getClassName().endsWith("TransparentActivity")
                ? com.galdatix.activity.TransparentActivity.class : BaseActivity.class;
        BaseActivity activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Lets the main looper and the app's background work run for a while. */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The texts that the views under the given one show, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static Fragment fragment(BaseActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }
}
