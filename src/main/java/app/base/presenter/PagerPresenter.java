/*
 * Holds the fragments of a pager and the index of the selected one. The index starts from
 * config.code when setConfig runs and changes through setPosition. Lookups and visibility calls on
 * the current item return null or do nothing when position is outside the list, instead of
 * throwing.
 */
package app.base.presenter;

import androidx.fragment.app.Fragment;

import app.model.ServiceInfo;
import app.ui.base.BaseFragment;
import app.mvp.view.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class PagerPresenter<IModelImp extends OnPageChangeListener> extends TaskPresenter<IModelImp> {

	public List<BaseFragment> items;
	public int position = 0;


	public PagerPresenter() {
		super();
		items = new ArrayList<>();
	}

	@Override
	public void setConfig(ServiceInfo config) {
		super.setConfig(config);
		// config must be non-null here; its code becomes the first selected index.
		position = config.code;
	}


	public void addItem(BaseFragment item) {
		items.add(item);
	}

	public void clearItems() {
		items.clear();
	}

	public <T extends BaseFragment> T getCurrentItem() {
		try {
			// The cast is unchecked, so a wrong T only fails at the caller. An index out of range
			// is caught here and gives null.
			return (T) items.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseFragment> T getItem(int position) {
		// Range is checked up front; for example, with 3 items, index 3 or -1 returns null.
		if (position < 0 || position >= items.size()) return null;
		try {
			return (T) items.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	public List<BaseFragment> getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void refreshCurrentItem() {
		try {
			BaseFragment item = items.get(position);
			item.onVisible();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFragmentHidden(boolean hidden) {
		try {
			// Casting to Fragment lets onHiddenChanged be called directly. Any failure, including
			// an index out of range, is silently ignored.
			Fragment item = (Fragment) items.get(position);
			item.onHiddenChanged(hidden);
		} catch (Exception e) {
		}
	}
}
