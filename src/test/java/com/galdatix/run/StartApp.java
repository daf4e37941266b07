package com.galdatix.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app in Robolectric, its host, against the catalogue stand-in.
 * MainScreenRun starts the stand-in on a free port, launches InitActivity as the launcher does,
 * follows the splash into the main screen, prints the texts it shows and writes a PNG of it to the
 * path given as the first argument (default target/main-screen.png). It asserts nothing; the exit
 * status is 0 when the app got that far, 1 otherwise.
 */
public class StartApp {

    public static void main(String[] args) {
        System.setProperty(MainScreenRun.PNG_PROPERTY, args.length > 0 ? args[0] : "target/main-screen.png");
        // As Surefire's argLine does for the tests: Robolectric takes android-all from the local repository.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(MainScreenRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
