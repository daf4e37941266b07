package app.ui.widget.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.galdatix.widget.pager.RLTViewPager;

/**
 * 反转顺序的适配器
 */
public class ReversePagerAdapter extends PagerAdapterWrapper {
    public RLTViewPager viewPager;
    public int itemCount;

    /**
     * 反转顺序的适配器
     *
     * @param viewPager  页面视图
     * @param delegate   被包装的适配器
     */
    public ReversePagerAdapter(RLTViewPager viewPager, PagerAdapter delegate) {
        super(delegate);
        this.viewPager = viewPager;
        // The count is cached so onCountChanged can tell when it changes and setPrimaryItem can
        // map positions.
        this.itemCount = delegate.getCount();
    }

    /**
     * 反转位置
     *
     * @param position 位置
     * @return int
     */
    private int reversePosition(int position) {
        // With 5 items, position 0 maps to 4 and position 4 maps to 0.
        return getCount() - position - 1;
    }

    /**
     * 计数更改
     */
    public void onCountChanged() {
        int newItemCount = getCount();
        if (newItemCount != itemCount) {
            if (viewPager != null) {
                // The jump uses the old count, so going from 3 to 5 items moves to position 2.
                viewPager.setCurrentItemWithoutNotification(Math.max(0, itemCount - 1));
            }
            itemCount = newItemCount;
        }
    }

    /**
     * 销毁项目
     *
     * @param container  容器
     * @param position   位置
     * @param object     对象
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, reversePosition(position), object);
    }

    /**
     * 获取项目位置
     *
     * @param object 对象
     * @return int
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = super.getItemPosition(object);

        // Negative results such as POSITION_NONE pass through unmapped.
        if (position>=0){
            return reversePosition(position);
        }

        return position;

    }

    /**
     * 获取页面标题
     *
     * @param position 位置
     * @return {@link CharSequence}
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(reversePosition(position));
    }

    /**
     * 获取页面宽度
     *
     * @param position 位置
     * @return float
     */
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(reversePosition(position));
    }

    /**
     * 实例化项目
     *
     * @param container  容器
     * @param position   位置
     *
     * @return object
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, reversePosition(position));
    }

    /**
     * 设置主项
     *
     * @param container 容器
     * @param position  位置
     * @param object    对象
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This maps with the cached count, not the live count used by the other overrides.
        super.setPrimaryItem(container, itemCount - position - 1, object);
    }
}
