/*
 * Static helpers for the clipboard, installed-app labels and icons, drawable tinting and appending
 * spans to styled text. Calls that need a Context use MelonModApp.instance rather than an
 * Activity.
 */
package app.ui.dimen;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.ColorRes;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

public class UiUtils {

    /**
     * Uses the content clipboard from Honeycomb and the older text clipboard below it; the clip
     * label is empty and a missing service is skipped.
     */
    public static void copyToClipboard(CharSequence text) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) MelonModApp.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("", text);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) MelonModApp.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(text);
            }
        }
    }

    /**
     * Null info gives an empty string; if loading the label throws, the package name is returned
     * instead.
     */
    public static String getAppLabel(PackageManager pm, PackageInfo info) {
        String result;
        try {
            result = info != null ? info.applicationInfo.loadLabel(pm).toString() : "";
        } catch (Exception e) {
            e.printStackTrace();
            result = info.packageName;
        }
        return result;
    }

    /**
     * Contexts that are not Activities, including null, report false.
     */
    public static boolean isActivityFinishing(Context context) {
        boolean result = false;
        if (context instanceof Activity) {
            result = ((Activity) context).isFinishing();
        }
        return result;
    }

    /**
     * Tries the app's icon, then its logo, each only when its resource id is positive, with any
     * failure printed and passed over. If nothing is found, the bundled Android icon is returned
     * when defaultToSdkBot is set, and null otherwise.
     */
    public static Drawable getAppIcon(PackageManager pm, PackageInfo info, boolean defaultToSdkBot) {
        if (info != null) {
            try {
                if (info.applicationInfo.icon > 0) {
                    return info.applicationInfo.loadIcon(pm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (info.applicationInfo.logo > 0) {
                    return info.applicationInfo.loadLogo(pm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (defaultToSdkBot) {
            return MelonModApp.instance.getDrawable(R.drawable.icon_android);
        }
        return null;
    }

    /**
     * SRC_ATOP paints the colour only over the drawable's opaque pixels, keeping its shape; a null
     * drawable is ignored.
     */
    public static void setDrawableTint(Drawable drawable, int tintColor) {
        if (drawable == null) {
            return;
        }
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Removes any tint, then lays translucent black over the drawable when it is pressed.
     */
    public static void resetDrawableTint(Drawable drawable, boolean isPressed) {
        if (drawable == null) {
            return;
        }
        drawable.clearColorFilter();
        if (isPressed) {
            drawable.setColorFilter(0x30000000, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * view must not be null; its current drawable and pressed state decide the tint.
     */
    public static void resetImageViewTint(ImageView view) {
        resetDrawableTint(view.getDrawable(), view.isPressed());
    }

    /**
     * Exclusive on both ends, so text inserted later at either edge stays outside the span.
     */
    public static void setSpan(Spannable spannable, Object what, int start, int end) {
        spannable.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 增加着色字符串
     */
    public static void appendColoredText(SpannableStringBuilder messageText, CharSequence text, @ColorRes int colorId) {
        // The span covers only the appended text: with 5 characters already present, appending
        // "abc" colours positions 5 to 8.
        int start = messageText.length();
        messageText.append(text);
        int end = messageText.length();
        messageText.setSpan(new ForegroundColorSpan(MelonModApp.instance.getResources().getColor(colorId)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 增加span字符串
     */
    public static void appendSpan(SpannableStringBuilder sb, Object span, CharSequence text) {
        // Same range rule as above; setting one span object again moves it to the new range rather
        // than copying it.
        int start = sb.length();
        sb.append(text);
        int end = sb.length();
        sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
