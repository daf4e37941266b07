package app.ui.widget.pager;

/**
 * Moves a pager to the given page.
 */
public interface PagerListener {

    void setCurrentPage(int position);
}
