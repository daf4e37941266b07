package com.galdatix.run;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdatix.AppTestBase;
import com.galdatix.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part of the start command (run by StartApp, not a test: its name keeps Surefire
 * away). Starts the app from the launcher against the catalogue stand-in and reports the main
 * screen: its texts on standard output and a picture of it as a PNG.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenRun extends AppTestBase {

    public static final String PNG_PROPERTY = "start.png";

    @Test
    public void run() throws Exception {
        BaseActivity main = startApp();
        idle();
        View screen = main.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

        System.out.println("Main screen (" + main.getSupportFragmentManager().getFragments().get(0).getClass().getName() + "):");
        print(screen, "  ");
        if (dialogView != null) {
            System.out.println("Dialog on top (" + dialog.getClass().getName() + "):");
            print(dialogView, "  ");
        }

        File png = new File(System.getProperty(PNG_PROPERTY, "target/main-screen.png"));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogView != null) {
            // The dialog's window is centred over the dimmed screen, as the window manager shows it.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        if (png.getAbsoluteFile().getParentFile() != null) {
            png.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Prints each shown text under the view, one a line; text under an image span shows as a space. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            StringBuilder shown = new StringBuilder(text);
            if (text instanceof Spanned) {
                for (ReplacementSpan span : ((Spanned) text).getSpans(0, text.length(), ReplacementSpan.class)) {
                    for (int i = ((Spanned) text).getSpanStart(span); i < ((Spanned) text).getSpanEnd(span); i++) {
                        shown.setCharAt(i, ' ');
                    }
                }
            }
            System.out.println(indent + shown.toString().replaceAll(" +", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
