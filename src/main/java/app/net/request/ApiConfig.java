package app.net.request;

/**
 * Where requests go. The Java system property catalog.baseUrl (e.g. http://127.0.0.1:8080/) points
 * the app at another catalogue server; without it the app's own server is used.
 */
public class ApiConfig {

    public static final String BASE_URL_PROPERTY = "catalog.baseUrl";

    /**
     * A format string with one %s for the path; the path brings its own leading "/".
     */
    public static String getBaseUrl() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, HttpClient.BASE_URL);
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl + "%s";
    }
}
