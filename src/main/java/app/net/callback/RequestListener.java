package app.net.callback;

public interface RequestListener {

    /**
     * The raw answer body, and the sent url and form fields as JSON.
     */
    void onResponse(String body, String requestJson);

    void onFailure(int code, String msg);
}
