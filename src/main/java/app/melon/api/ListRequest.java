/*
 * Paged request for GameArchive entries from the list endpoint. Its setters fill params with the
 * keyword, category and order, and the category id is sent as a string.
 */
package app.melon.api;

import app.model.GameArchive;
import app.net.request.PagedRequest;

public class ListRequest extends PagedRequest<GameArchive> {
    @Override
    public String getPath() {
        return "/tool/melon/list";
    }

    public void setKeyword(String keyword) {
        this.params.keyword = keyword;
    }

    public void setCategoryId(int id) {
        params.categoryId = String.valueOf(id);
    }

    public void setOrder(int order) {
        params.order = order;
    }
}
