/*
 * Builds a cached, readable device label from the manufacturer and model, and URL-encodes strings,
 * returning the literal text "null" for empty values.
 */
package app.ui.dimen;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

public class DeviceUtils {

    public String deviceName = "";

    public static volatile DeviceUtils instance;

    public static DeviceUtils getInstance() {
        synchronized (DeviceUtils.class) {
            if (instance == null) {
                instance = new DeviceUtils();
            }
        }
        return instance;
    }

    /**
     * The first non-empty label is kept in deviceName, so later calls skip Build; manufacturer
     * "acme" with model "X1" gives "Acme X1", while model "acme X1" already starts with the
     * manufacturer and gives "Acme X1" alone.
     */
    public String getDeviceNo() {
		if (!TextUtils.isEmpty(deviceName))
			return deviceName;

		try {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (model.startsWith(manufacturer)) {
				deviceName = StringUtils.capitalize(model);
			} else {
				deviceName = StringUtils.capitalize(manufacturer) + " " + model;
			}
		} catch (Exception e) {
			// just return null
		}

		if (TextUtils.isEmpty(deviceName)) {
			return "null";
		} else {
			return deviceName;
		}
	}

    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "null";
        }
        return URLEncoder.encode(value.trim());
    }

}
