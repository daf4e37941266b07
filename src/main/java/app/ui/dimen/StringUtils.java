/*
 * Small helpers for capitalizing and comparing strings and for reading files, app assets and
 * streams into text, line lists or parsed JSON through JsonUtil. Read failures are caught and
 * printed, returning an empty string, a partial result or null depending on the method rather than
 * throwing.
 */
package app.ui.dimen;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * Only the first character is uppercased and the rest is untouched: "acme x1" becomes "Acme
     * x1", and null or empty input gives "".
     */
    public static String capitalize(String inStr) {
        if (inStr == null || inStr.length() == 0) return "";
        if (Character.isUpperCase(inStr.charAt(0))) return inStr;
        StringBuilder sb = new StringBuilder();
        sb.append(Character.toUpperCase(inStr.charAt(0)));
        sb.append(inStr.substring(1));
        return sb.toString();
    }

    /**
     * Not symmetric on nulls: isEqual(null, null) is false, while a non-null o1 defers to its own
     * equals.
     */
    public static boolean isEqual(Object o1, Object o2) {
        if (o1 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    /**
     * True when both paths name the same folder.
     */
    public static boolean isPathMatch(String path, String expected) {
        // Plain string equality with no normalization, so "/data/a/" and "/data/a" do not match
        // and a null path never matches.
        return path != null && path.equals(expected);
    }

    public static String readFile(File file) {
        try {
            // A missing file yields "" without opening anything; any other open or read failure
            // also yields "".
            if (!file.exists()) return "";
            FileInputStream fis = new FileInputStream(file);
            return readStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFilePath(String path) {
        return readFile(new File(path));
    }

    public static String readAsset(Context ctx, String filename) {
        try {
            InputStream is = ctx.getResources().getAssets().open(filename);
            return readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, so "a\r\nb" comes
     * back as "a\nb\n". The stream is closed on success; on an exception the text read so far is
     * returned.
     */
    public static String readStream(InputStream is) {
        StringBuffer json = new StringBuffer();
        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String text = null;
            while ((text = br.readLine()) != null) {
                json.append(text).append("\n");
            }
            br.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static ArrayList<String> readAssetLines(Context ctx, String filename) {
        ArrayList<String> fileLines = new ArrayList<String>();
        try {
            InputStream is = ctx.getResources().getAssets().open(filename);

            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String text = null;
            while ((text = br.readLine()) != null) {
                // Lines are trimmed, but blank ones are kept as empty strings.
                fileLines.add(text.trim());
            }
            br.close();
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
            return fileLines;
        }
        return fileLines;
    }

    public static String readTestAsset(Context ctx, String filename) {
        StringBuffer json = new StringBuffer();
        try {
            // The name is resolved under the assets "test/" folder; failures return whatever was
            // read, often "".
            InputStream is = ctx.getResources().getAssets().open("test/" + filename);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String text = null;
            while ((text = br.readLine()) != null) {
                json.append(text).append("\n");
            }
            br.close();
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null only when the asset cannot be opened; unreadable or invalid JSON gives an empty
     * list from JsonUtil.parseList.
     */
    public static <T> List<T> readAssetList(Context ctx, String filename, Class clazz) {
        try {
            InputStream is = ctx.getResources().getAssets().open(filename);
            String json = readStream(is);
            return JsonUtil.parseList(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only when the asset cannot be opened. Malformed JSON falls back to a new
     * instance of type, or of its raw class for a parameterized type.
     */
    public static <T> T readAssetObject(Context ctx, String filename, Type type) {
        try {
            InputStream is = ctx.getResources().getAssets().open(filename);
            String json = readStream(is);
            return JsonUtil.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
