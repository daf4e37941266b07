package app.ui.dimen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.BundleCompat;

import app.model.ServiceInfo;

import com.galdatix.activity.BaseActivity;
import com.galdatix.activity.TransparentActivity;

public class Navigator {

    public final static String EXTRA_DATA = "melon_data";
    public final static String EXTRA_BINDER = "binder";

    /**
     * Retrieve the {@link IBinder} stored under {@link #EXTRA_BINDER} in the given Bundle.
     *
     * @param bundle the Bundle to read from.
     * @return IBinder The IBinder value, or null if the key is not found or the
     * value is not an IBinder.
     */
    public static IBinder fromBundle(Bundle bundle) {
        return BundleCompat.getBinder(bundle, EXTRA_BINDER);
    }

    public static void putBinder(Intent intent, IBinder binder) {
        Bundle bundle = new Bundle();
        // Intent has no binder setter, so the binder travels in a Bundle that is merged into the
        // extras.
        BundleCompat.putBinder(bundle, EXTRA_BINDER, binder);
        intent.putExtras(bundle);
    }

    /**
     * Sets installed to true on the caller's object before serializing, so the flag is both sent
     * and left set. Paused services open TransparentActivity, others open BaseActivity. The data
     * goes as JSON under EXTRA_DATA.
     */
    public static void open(Context context, ServiceInfo serviceInfo) {
        try {
            serviceInfo.installed = true;
            Intent intent = new Intent();
            if (serviceInfo.paused) {
                intent.setClass(context, TransparentActivity.class);
            } else {
                intent.setClass(context, BaseActivity.class);
            }
            intent.putExtra(EXTRA_DATA, JsonUtil.toJson(serviceInfo));
            intent.setExtrasClassLoader(Navigator.class.getClassLoader());
            putBinder(intent, serviceInfo.binder);
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                // A non-activity context has no task to start into, so without
                // FLAG_ACTIVITY_NEW_TASK startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
