package app.net.model;

/**
 * Form parameters of a request; fields left null are not sent.
 */
public class RequestParams {

    public String id;
    public String keyword;
    public String categoryId;
    public Integer order;
    public Integer page;

    public RequestParams() {
    }
}
