package app.config.base;

/**
 * Base of the beans that hold configuration; subclasses carry the fields.
 */
public class ConfigBean {

    public ConfigBean() {
    }
}
