/*
 * Builds one row per AppInfo into the tab layout when the views are set up. It tracks the last
 * tapped row in selectedIndex and, on confirm, reports the app at that index to the listener.
 * setItems must come before setupViews runs, since rows are added only there; the listener is read
 * at click time.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialog;
import app.model.AppInfo;
import app.ui.binding.GameSelectHolder;
import app.ui.binding.GameSelectItemHolder;
import app.util.ItemClickListener;

/**
 * Lets the user pick one of several installed games. One row per app (icon, label, version,
 * package), the first one selected; the confirming button hands the selected app to the listener.
 */
public class AppListDialog extends BaseDialog<GameSelectHolder> {
    public List<AppInfo> items = new ArrayList<>();
    public ItemClickListener<AppInfo> listener;
    public int selectedIndex = 0;

    public AppListDialog(Context context) {
        super(context);
    }

    public AppListDialog setListener(ItemClickListener<AppInfo> listener) {
        this.listener = listener;
        return this;
    }

    public AppListDialog setItems(List<AppInfo> items) {
        this.items = items;
        return this;
    }

    @Override
    public void setupViews() {
        // Rows are added in list order, so a row's position in the tab layout equals its index in
        // items.
        for (AppInfo app : items) {
            GameSelectItemHolder row = new GameSelectItemHolder().inflate(mInflater);
            row.icon.setImageDrawable(app.icon);
            row.name.setText(app.label);
            // Without package info, the version and package fields keep their layout text.
            if (app.packageInfo != null) {
                row.version.setText(app.packageInfo.versionName);
                row.packageName.setText(app.packageInfo.packageName);
            }
            mBinding.tabLayout.addView(row.root);
        }
        mBinding.tabLayout.setOnItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onItemClick(View view, int position, Integer item) {
                selectedIndex = position;
            }
        });
        mBinding.tabLayout.setSelectView(selectedIndex);
        bindNegativeClick(mBinding.buttons.dlgTwoBtnCancel);
        mBinding.buttons.dlgTwoBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound check covers an empty list, where index 0 has no app. The click is
                // still passed to onPositiveClick.
                if (listener != null && selectedIndex < items.size()) {
                    listener.onItemClick(v, selectedIndex, items.get(selectedIndex));
                }
                onPositiveClick(v);
            }
        });
    }

    @Override
    public void setupData() {
    }
}
