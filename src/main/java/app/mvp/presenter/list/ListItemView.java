/*
 * Page-change view that also receives the list of categories to display.
 */
package app.mvp.presenter.list;

import java.util.List;

import app.model.Category;
import app.mvp.view.OnPageChangeListener;

public interface ListItemView extends OnPageChangeListener {

    void showItems(List<Category> listItems);
}
