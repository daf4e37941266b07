/*
 * View holder that binds a ListItem to a SearchResultBottomHolder layout and adds no behavior of
 * its own.
 */
package app.adapter;

import app.model.ListItem;
import app.ui.binding.SearchResultBottomHolder;
import app.ui.recycler.BaseViewHolder;

public class ListHolder extends BaseViewHolder<ListItem, SearchResultBottomHolder> {

    public ListHolder(SearchResultBottomHolder binding) {
        super(binding);
    }
}
