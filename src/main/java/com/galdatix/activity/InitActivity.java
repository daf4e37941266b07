/*
 * Launches InitFragment through BaseActivity: before delegating, it writes a ServiceInfo naming
 * InitFragment as JSON into the intent's melon_data extra, replacing any value the launching
 * intent carried, so the base onCreate always hosts that fragment.
 */
package com.galdatix.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.model.ServiceInfo;
import app.media.fragment.InitFragment;
import app.ui.dimen.JsonUtil;

public class InitActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ServiceInfo service = new ServiceInfo();
        service.description = InitFragment.class.getName();

        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("melon_data", JsonUtil.toJson(service));
        // setIntent must happen before super.onCreate, which reads the data back through
        // getIntent.
        setIntent(intent);
        super.onCreate(savedInstanceState);
    }
}
