package app.net.callback;

import app.net.model.ResultData;

/**
 * ApiCallback that does nothing by default, so subclasses override only what they need.
 */
public class CallbackDispatcher<T> implements ApiCallback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResultData<T> result) {
    }

    @Override
    public void onError(ResultData<T> result) {
    }

    @Override
    public void onComplete(ResultData<T> result) {
    }
}
