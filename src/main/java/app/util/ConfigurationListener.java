/*
 * Callback that receives a changed Android Configuration.
 */
package app.util;

import android.content.res.Configuration;

public interface ConfigurationListener {
    void onConfigurationChanged(Configuration config);
}
