package app.net.callback;

import app.net.model.ResultData;

/**
 * Outcome of a request, on the main thread: onStart, then onSuccess or onError, then onComplete.
 */
public interface ApiCallback<T> {

    void onStart();

    void onSuccess(ResultData<T> result);

    void onError(ResultData<T> result);

    void onComplete(ResultData<T> result);
}
