/*
 * Routes messages to android.util.Log under one default tag or a caller's tag. Debug, error and
 * warning output is always written, while info, verbose, stack-trace and field dumps go through
 * print or a debugEnabled check and are dropped while it is false. print splits long text into
 * 300-char pieces, and logJsonBlock pretty-prints JSON inside a bordered box.
 */
package app.ui.dimen;

import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
    public static final String TAG = "LoggerUtils";
    /**
     * Defaults to false, so logInfo, print, logVerbose, logStackTrace and logFields print
     * nothing until it is set.
     */
    public static boolean debugEnabled;
    /**
     * Used by logJsonBlock to split the text into separate log lines.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Size of each piece print sends to Log.i, keeping single log calls short.
     */
    public static final int MAX_CHUNK_LENGTH = 300;

    public static void logDebug(Object msg) {
        log(TAG, msg);
    }

    /**
     * The message parts are joined with single spaces.
     */
    public static void log(Object tag, Object... msg) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Object obj : msg) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(String.valueOf(obj));
            }
            Log.d(String.valueOf(tag), sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(Object msg) {
        logErrorTag(TAG, msg);
    }

    public static void logErrorTag(Object tag, Object msg) {
        logErrorWithThrowable(tag, msg, null);
    }

    public static void logErrorWithThrowable(Object tag, Object msg, Throwable th) {
        try {
            Log.e(String.valueOf(tag), String.valueOf(msg), th);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logInfo(Object msg) {
        if (!debugEnabled) return;
        print(TAG, msg);
    }

    public static void print(Object... objs) {
        if (!debugEnabled) return;
        final StringBuilder sb = new StringBuilder();
        for (Object obj : objs) {
            // Each value is followed by " , ", so the joined text always ends with that separator.
            sb.append(String.valueOf(obj)).append(" , ");
        }
        final int len = sb.length();
        // With 650 chars, chunkCount is 2: two 300-char pieces go out in the loop and the last 50
        // chars after it; a length that is an exact multiple of 300 leaves an empty final piece.
        int chunkCount = len / MAX_CHUNK_LENGTH;
        for (int i = 0; i < chunkCount; i++) {
            String substring = sb.substring(i * MAX_CHUNK_LENGTH, i * MAX_CHUNK_LENGTH + MAX_CHUNK_LENGTH);
            Log.i(TAG, substring);
        }
        String substring = sb.substring(chunkCount * MAX_CHUNK_LENGTH, len);
        Log.i(TAG, substring);
    }

    public final static void logStackTrace() {
        logStackTraceTag("");
    }

    public final static void logStackTraceTag(String prefix) {
        // The trace starts at this method's own frame, and at logStackTrace's too when called
        // through it; each frame goes through print as "method_class", so nothing appears while
        // debugEnabled is false.
        StackTraceElement[] stackElements = new Throwable().getStackTrace();
        for (int i = 0; i < stackElements.length; i++) {
            print(prefix, stackElements[i].getMethodName() + "_" + stackElements[i].getClassName());
        }
    }

    /**
     * msg must be non-null, since only JSONException is caught. Text starting with { or [ is
     * re-indented by 4 spaces, and if it fails to parse it is logged unchanged; headString becomes
     * the first line inside the box.
     */
    public static void logJsonBlock(String tag, String msg, String headString) {
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                msg = jsonObject.toString(4);//返回格式化的json字符串
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                msg = jsonArray.toString(4);//返回格式化的json字符串
            }
        } catch (JSONException e) {
        }
        logBoxBorder(tag, true);
        msg = headString + LINE_SEPARATOR + msg;
        String[] lines = msg.split(LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        logBoxBorder(tag, false);
    }

    /**
     * @param tag 标签
     * @param isSubTop  true: 上边框, false: 下边框
     */
    public static void logBoxBorder(String tag, boolean isSubTop) {
        // Draws the fixed top or bottom edge around the block that logJsonBlock writes.
        if (isSubTop) {
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }

    /**
     * Only fields declared on obj's own class are listed, not inherited ones, and a field that
     * can't be read is skipped after printing its stack trace. The text is built even when
     * debugEnabled is false, and logInfo then drops it.
     */
    public final static void logFields(Object obj) {
        StringBuilder builder = new StringBuilder();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            String name = null;
            Object value = null;
            try {
                field.setAccessible(true);
                name = field.getName();
                value = field.get(obj);
                builder.append(name).append("：").append(value).append("，");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        logInfo(builder);
    }

    public static void logVerbose(Object msg) {
        if (!debugEnabled) return;
        logVerboseTag(TAG, msg);
    }

    /**
     * Checks debugEnabled itself, so direct callers are gated as well.
     */
    public static void logVerboseTag(Object tag, Object msg) {
        if (!debugEnabled) return;
        try {
            Log.v(String.valueOf(tag), String.valueOf(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logWarn(Object msg) {
        logWarnTag(TAG, msg);
    }

    public static void logWarnTag(Object tag, Object msg) {
        logWarnWithThrowable(tag, msg, null);
    }

    /**
     * Not gated by debugEnabled; a null throwable logs the message alone.
     */
    public static void logWarnWithThrowable(Object tag, Object msg, Throwable th) {
        try {
            Log.w(String.valueOf(tag), String.valueOf(msg), th);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
