package app.net.model;

import java.util.List;

/**
 * Answer envelope of every request: {code, msg, data}.
 */
public class ResultData<T> {

    public int code;
    public String msg;
    public T data;

    public ResultData() {
    }

    /**
     * Builds a result locally; setList wraps the list in a single page.
     */
    public static class Builder<T> {

        public ResultData<T> result = new ResultData<>();

        public Builder() {
        }

        public Builder<T> setList(List list) {
            PageData page = new PageData();
            page.list = list;
            page.currentPage = 1;
            page.totalPage = 1;
            page.totalCount = list == null ? 0 : list.size();
            result.data = (T) page;
            return this;
        }

        public ResultData<T> build() {
            return result;
        }
    }
}
