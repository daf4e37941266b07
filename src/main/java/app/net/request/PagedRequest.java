package app.net.request;

import java.lang.reflect.Type;

/**
 * Request for one page, whose answer is parsed as ResultData<PageData<T>>.
 */
public abstract class PagedRequest<T> extends BaseRequest {

    public void setPage(int page) {
        params.page = page;
    }

    @Override
    public Type getResultType() {
        return HttpClient.getInstance().getPageResultType(getClass().getGenericSuperclass());
    }
}
