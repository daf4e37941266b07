package app.net.model;

import java.util.List;

/**
 * One page of a paged answer: {list, currentPage, totalPage, totalCount}.
 */
public class PageData<T> {

    public List<T> list;
    public int currentPage;
    public int totalPage;
    public int totalCount;

    public PageData() {
    }
}
