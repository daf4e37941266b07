/*
 * Passes a data change on the wrapped adapter through to ReversePagerAdapter. It first notifies
 * that adapter's own observers, then lets it react to a changed item count.
 */
package app.ui.widget.pager;

import android.database.DataSetObserver;

import androidx.annotation.NonNull;

/**
 * 页面数据观察者
 */
public class PagerDataObserver extends DataSetObserver {
    @NonNull
    public final ReversePagerAdapter adapter;

    /**
     * 页面数据观察者
     *
     * @param adapter 适配器
     */
    public PagerDataObserver(@NonNull ReversePagerAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * 数据改变
     */
    @Override
    public void onChanged() {
        super.onChanged();
        adapter.notifyDataSetChanged();
        adapter.onCountChanged();
    }
}
