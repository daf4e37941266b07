/*
 * Binds a GameArchive to a search result row by loading its image and name. Delete and use-mod
 * taps go to a PermissionCallback. In selection mode the row swaps its bottom bar for a check
 * icon. The callback and the selection flag come from chainable setters and are read only at tap
 * or bound time, so both can be set after construction.
 */
package app.adapter;

import android.view.View;

import app.model.GameArchive;
import app.ui.binding.SearchResultItemHolder;
import app.ui.dimen.ImageLoader;
import app.ui.recycler.BaseViewHolder;
import app.util.PermissionCallback;

public class ListHolderBuilder extends BaseViewHolder<GameArchive, SearchResultItemHolder> {

    public PermissionCallback listener;
    public boolean selectionEnabled;

    public ListHolderBuilder(SearchResultItemHolder binding) {
        super(binding);
        // Both handlers read the item and the listener when tapped, not when wired. They drop taps
        // that arrive before an item is held or while no listener is set.
        binding.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) return;
                // Reading the field once keeps the null check and the call on the same reference.
                PermissionCallback capture = ListHolderBuilder.this.listener;
                if (capture == null) return;
                capture.onDeleteClicked(item);
            }
        });

        binding.useModText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) return;
                PermissionCallback capture = ListHolderBuilder.this.listener;
                if (capture == null) return;
                capture.onUseModClicked(item);
            }
        });
    }

    @Override
    public void bind(GameArchive item) {
        super.bind(item);
        new ImageLoader.ImageRequestBuilder()
                .context(context)
                .url(item.imageUrl)
                .placeholder(android.R.color.transparent)
                .into(binding.archiveIcon)
                .load();

        binding.nameText.setText(item.archiveName);
    }

    /**
     * Add an event listener for components.
     *
     * @param listener {@link PermissionCallback} interface.
     */
    public ListHolderBuilder setListener(PermissionCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Whether to display selected mode, when enabled, selection is displayed.
     */
    public ListHolderBuilder setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        return this;
    }

    @Override
    public void onBound() {
        super.onBound();
        // With selection disabled, the visibility of both views stays as the layout or an earlier
        // pass left it.
        if (!selectionEnabled) return;

        // In select mode the check icon replaces the bottom bar, and its selected state follows
        // the listener's isSelected for this item. A null listener counts as not selectable and
        // not selected.
        boolean isSelectable = listener != null && listener.isInSelectMode();
        binding.bottomLayout.setVisibility(isSelectable ? View.GONE : View.VISIBLE);
        binding.checkIcon.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        binding.checkIcon.setSelected(listener != null && listener.isSelected(item));
    }
}
