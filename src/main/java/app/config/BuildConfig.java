package app.config;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.galdatix";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 2023071015;

    public static final String VERSION_NAME = "3.4";

    public static final String FILE_PROVIDER_AUTHORITY = "com.galdatix.fileprovider";

    public static final String MOD_PROVIDER_CLASS ="com.galdatix.mod.provider.ModProvider";

}
