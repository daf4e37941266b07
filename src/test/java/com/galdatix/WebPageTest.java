/*
 * Opens the help page from the main toolbar menu and checks its title and loaded URL. It then
 * calls the page's JsBridge as a script would and checks that the reply is evaluated through
 * legends_callback. Last, it checks that Back first steps back in the WebView history and finishes
 * the activity only when no earlier page is left.
 */
package com.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galdatix.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import app.config.manager.ConfigManager;
import app.jsbridge.JsBridge;
import app.media.fragment.WebViewFragment;
import ui.home.MainFragment;

public class WebPageTest extends AppTestBase {

    @Test
    public void helpItemLoadsHelpPageAndBridgeAnswersDetail() throws Exception {
        BaseActivity main = startApp();
        waitFor(() -> ConfigManager.getInstance().getConfig() != null);
        ((MainFragment) fragment(main)).toolbarBinding.toolbar.getMenu().performIdentifierAction(R.id.menu_home_help, 0);
        BaseActivity web = follow(main);
        WebViewFragment page = (WebViewFragment) fragment(web);
        ShadowWebView view = shadowOf(page.binding.root);
        assertEquals(web.getString(R.string.text_using_help), web.getSupportActionBar().getTitle());
        assertEquals(ConfigManager.getInstance().getConfig().helpUrl, view.getLastLoadedUrl());

        // The page calls legends.invoke(...) as its script would; the answer comes through legends_callback.
        JsBridge legends = (JsBridge) view.getJavascriptInterface("legends");
        // The data field is itself a JSON string, so its quotes are escaped twice: once for JSON
        // and once for Java.
        legends.invoke("{\"code\":\"detail\",\"data\":\"{\\\"id\\\":\\\"1\\\"}\",\"sync\":false,\"return\":false}");
        idle();
        String script = view.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:window.legends_callback('"));
        assertTrue(script, script.contains("detail"));

        // Back goes back in the page history first, then leaves.
        view.pushEntryToHistory(view.getLastLoadedUrl());
        // With two history entries the first Back can go back in the page; after that single
        // goBack one entry is left, so the second Back finishes the activity.
        view.pushEntryToHistory(server.getBaseUrl() + "page/privacy.html");
        web.onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
