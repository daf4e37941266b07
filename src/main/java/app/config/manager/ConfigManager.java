package app.config.manager;

import app.model.AppConfig;

/**
 * Keeps the config fetched from the server in memory; getConfig is null until the first save.
 */
public class ConfigManager {

    public static volatile ConfigManager instance;

    public AppConfig config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void saveConfig(AppConfig config) {
        this.config = config;
    }

    public AppConfig getConfig() {
        return config;
    }
}
