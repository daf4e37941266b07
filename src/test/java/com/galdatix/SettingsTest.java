/*
 * Drives the settings screen from the main screen's settings icon. It checks that the association
 * strip has one icon per configured association, that the first icon's image loads and that the
 * version label reads as fixed. It then clicks an association, the share row and the privacy row,
 * and compares each resulting intent or loaded page with the same AppConfig.
 */
package com.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdatix.activity.BaseActivity;

import org.junit.Test;

import app.config.manager.ConfigManager;
import app.media.fragment.SettingFragment;
import app.media.fragment.WebViewFragment;
import app.model.AppConfig;
import ui.home.MainFragment;

public class SettingsTest extends AppTestBase {

    @Test
    public void settingIconShowsAssociationsAndRowsOpenTheirPages() throws Exception {
        BaseActivity main = startApp();
        // The settings screen is opened only after a configuration is held, so the assertions
        // below compare against that loaded AppConfig.
        waitFor(() -> ConfigManager.getInstance().getConfig() != null);
        ((MainFragment) fragment(main)).binding.settingIcon.performClick();
        BaseActivity settings = follow(main);
        SettingFragment screen = (SettingFragment) fragment(settings);
        AppConfig config = ConfigManager.getInstance().getConfig();

        LinearLayout icons = screen.binding.associationView;
        assertEquals(config.associations.size(), icons.getChildCount());
        final ImageView icon = (ImageView) icons.getChildAt(0);
        // The icon's image may arrive after the view is built, so the drawable is polled for
        // before it is asserted.
        waitFor(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        assertEquals("V 3.4", screen.binding.versionNameView.getText().toString());

        icons.getChildAt(1).performClick();
        // An association opens its URL with ACTION_VIEW as an outside intent; index 1 of the strip
        // pairs with config.associations.get(1).
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(config.associations.get(1).url, view.getDataString());

        screen.binding.shareView.performClick();
        assertEquals(config.shareContent, shadowOf(settings).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        screen.binding.privacyView.performClick();
        BaseActivity web = follow(settings);
        WebViewFragment page = (WebViewFragment) fragment(web);
        assertEquals(config.privacyUrl, shadowOf(page.binding.root).getLastLoadedUrl());
    }
}
