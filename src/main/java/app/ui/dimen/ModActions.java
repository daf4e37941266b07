/*
 * Hands text, URLs and package names to other apps through Intents and the clipboard. share()
 * funnels into shareWithChooser(), which also copies the text; openStore() funnels into openUrl();
 * removeMod() delegates to ModStore. Every launch sets FLAG_ACTIVITY_NEW_TASK so a non-Activity
 * context works, and most launch failures are caught rather than thrown.
 */
package app.ui.dimen;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.data.mod.ModStore;

public class ModActions {
    public static void copyToClipboard(CharSequence text) {
        // Below API 11 only the older text ClipboardManager exists. Both paths use the application
        // instance, so no Context is needed.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) MelonModApp.instance.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", text));
            }
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) MelonModApp.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setText(text);
            }
        }
    }

    /**
     * 通过系统分享面板分享一段文本
     */
    public static void share(Context context, String text) {
        shareWithChooser(context, "", "", text, "", "");
    }

    /**
     * 将正文与链接拼接后复制到剪贴板，并通过系统分享面板发送；imagePath、title、logoPath 未使用
     */
    public static void shareWithChooser(Context context, String imagePath, String title, String comment, String url, String logoPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        StringBuilder sb = new StringBuilder();
        // Example: comment "Try this" and url "u" give "Try this u"; either one alone is used as
        // is.
        if (!TextUtils.isEmpty(comment)) {
            sb.append(comment);
        }
        if (!TextUtils.isEmpty(url)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(url);
        }
        // When both are empty, the clipboard is untouched and the chooser opens with a bare
        // ACTION_SEND carrying no type or text.
        if (!TextUtils.isEmpty(sb)) {
            copyToClipboard(sb.toString());
            // The title carries the comment only, not the url.
            intent.putExtra(Intent.EXTRA_TITLE, comment);
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            intent.setType("text/plain");
        }

        try {
            Intent chooser = Intent.createChooser(intent, context.getString(R.string.text_share));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openGame(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // Null when the package is missing or has no launcher activity; nothing happens then.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the package's page in the market app.
     */
    public static void openStore(Context context, String pkg) {
        // The prefix keeps the url non-empty and the boolean result is dropped, so a missing
        // market app goes unnoticed.
        openUrl(context, "market://details?id=" + pkg);
    }

    /**
     * Drops the stored mod record kept under the given key.
     */
    public static void removeMod(String key) {
        ModStore.deleteByArchiveId(key);
    }

    /**
     * True only when startActivity did not throw; false for an empty url or when no app handles
     * it.
     */
    public static boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri src = Uri.parse(url);
            intent.setData(src);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Sends without a chooser. Only ActivityNotFoundException is caught, so other launch errors
     * reach the caller.
     */
    public static void sendText(Context context, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
