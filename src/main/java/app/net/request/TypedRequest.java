package app.net.request;

import java.lang.reflect.Type;

/**
 * Request whose answer is parsed as ResultData<T>.
 */
public abstract class TypedRequest<T> extends BaseRequest {

    @Override
    public Type getResultType() {
        return HttpClient.getInstance().getResultType(getClass().getGenericSuperclass());
    }
}
