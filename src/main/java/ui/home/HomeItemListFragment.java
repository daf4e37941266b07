/*
 * A list page that insets its RecyclerView on the left and right by ScaledDimens.scaledDp8 when
 * setWithPadding(true) was called beforehand.
 */
package ui.home;

import android.os.Bundle;
import android.view.View;

import app.ui.binding.RecycleViewBinding;
import app.presenter.mod.ModInfoPresenter;
import app.main.ui.fragment.BaseListFragment;
import app.ui.dimen.ScaledDimens;
import app.mvp.presenter.list.ItemView;

public class HomeItemListFragment extends BaseListFragment<ModInfoPresenter, RecycleViewBinding> implements ItemView {

    public boolean withPadding;

    /**
     * Read only in onViewCreated, so it must be called before the view is created.
     */
    public void setWithPadding(boolean padding) {
        withPadding = padding;
    }

    @Override
    public String getPageName() {
        return "HomeItemListFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (withPadding) {
            // Top and bottom padding are set to zero.
            recyclerView.setPadding(ScaledDimens.scaledDp8, 0, ScaledDimens.scaledDp8, 0);
        }
    }

}
