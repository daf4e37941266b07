/*
 * Records one package's state (existence, a data flag, a path and two Uris) and converts it to and
 * from a JSON string with org.json. toJson and fromJson use the same keys, including isData and
 * isExists for the booleans, so output from one can be read by the other.
 */
package app.model;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

public class PackageState {

    public String packageName;
    public boolean data;
    public boolean exists;
    public String path;
    public Uri uri;
    public Uri requestUri;

    public PackageState(String packageName) {
        this.packageName = packageName;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("packageName", packageName);
            object.put("isData", data);
            object.put("isExists", exists);
            object.put("path", path);
            // org.json's put with a null value removes the key, so a null Uri is left out of the
            // string; a non-null Uri is stored in its toString form.
            if (this.uri == null) {
                object.put("uri", this.uri);
            } else {
                object.put("uri", this.uri.toString());
            }
            if (requestUri == null) {
                object.put("requestUri", requestUri);
            } else {
                object.put("requestUri", requestUri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Missing keys give "" from optString and false from optBoolean. For example, a null
            // path written by toJson comes back as "" rather than null.
            packageName = object.optString("packageName");
            data = object.optBoolean("isData");
            exists = object.optBoolean("isExists");
            path = object.optString("path");
            String uri = object.optString("uri");
            // An empty or missing Uri string leaves the current uri field as it was instead of
            // clearing it.
            if (!TextUtils.isEmpty(uri)) {
                this.uri = Uri.parse(uri);
            }
            String requestUri = object.optString("requestUri");
            if (!TextUtils.isEmpty(requestUri)) {
                this.requestUri = Uri.parse(requestUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PackageState() {
    }
}
