/*
 * Serves a caller-supplied list of Fragment instances to a ViewPager through FragmentPagerAdapter,
 * so setFragments must run before the pager asks for a count or an item. getItemPosition always
 * returns POSITION_NONE, so every data change makes the pager remove and re-add its pages. Item
 * ids come from each fragment's hashCode.
 */
package app.ui.widget.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment列表页面适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public List<? extends Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            // Exceptions thrown while finishing the update are printed and swallowed.
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }
}
