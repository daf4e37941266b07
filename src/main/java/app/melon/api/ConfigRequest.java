/*
 * Typed request to the melon config endpoint, whose response is read as AppConfig.
 */
package app.melon.api;

import app.model.AppConfig;
import app.net.request.TypedRequest;

public class ConfigRequest extends TypedRequest<AppConfig> {

    @Override
    public String getPath() {
        return "tool/melon/getConfig";
    }
}
