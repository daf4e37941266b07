package com.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdatix.activity.BaseActivity;

import org.junit.Test;

import ui.home.MainFragment;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithCatalogueTotal() throws Exception {
        BaseActivity main = startApp();
        assertEquals(MainFragment.class, fragment(main).getClass());
        idle();
        System.out.println("TEXTS " + texts(main.getWindow().getDecorView()));
        int total = app.config.manager.ConfigManager.getInstance().getConfig().total;
        assertTrue(total > 0);
        assertTrue(texts(main.getWindow().getDecorView()).toString().contains("" + total));
    }
}
