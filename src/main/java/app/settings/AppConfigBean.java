package app.settings;

/**
 * Device settings kept by AppConfig.
 */
public class AppConfigBean {

    public String androidId = "";
}
