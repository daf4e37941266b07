package app.ui.widget.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 页面适配器包装器
 */
public class PagerAdapterWrapper extends PagerAdapter {
    @NonNull
    public final PagerAdapter delegate;

    /**
     * 页面适配器包装器
     *
     * @param delegate 被包装的适配器
     */
    public PagerAdapterWrapper(@NonNull PagerAdapter delegate) {
        this.delegate = delegate;
    }

    /**
     * 获得被包装的适配器
     *
     * @return {@link PagerAdapter}
     */
    @NonNull
    public PagerAdapter getDelegate() {
        return delegate;
    }

    /**
     * 销毁项目
     *
     * @param container  容器
     * @param position   位置
     * @param object     对象
     */
    @SuppressWarnings("deprecation")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        delegate.destroyItem(container, position, object);
    }

    /**
     * 完成更新
     *
     * @param container 容器
     */
    @SuppressWarnings("deprecation")
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        delegate.finishUpdate(container);
    }

    /**
     * 得到计数
     *
     * @return int
     */
    @Override
    public int getCount() {
        return delegate.getCount();
    }

    /**
     * 获取项目位置
     *
     * @param object 对象
     * @return int
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return delegate.getItemPosition(object);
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
        return delegate.getPageTitle(position);
    }

    /**
     * 获取页面宽度
     *
     * @param position 位置
     * @return float
     */
    @Override
    public float getPageWidth(int position) {
        return delegate.getPageWidth(position);
    }

    /**
     * 实例化项目
     *
     * @param container  容器
     * @param position   位置
     *
     * @return object
     */
    @SuppressWarnings("deprecation")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    /**
     * 视图是否来自对象
     *
     * @param view 视图
     * @param o    对象
     * @return boolean
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return delegate.isViewFromObject(view, o);
    }

    /**
     * 注册数据集观察者
     *
     * @param observer 观察者
     */
    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        // Observers go on the wrapped adapter, so its notifications reach the pager directly.
        delegate.registerDataSetObserver(observer);
    }

    /**
     * 恢复状态
     *
     * @param state  保存的状态
     * @param loader 类加载器
     */
    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // State is saved and restored by the wrapped adapter alone.
        delegate.restoreState(state, loader);
    }

    /**
     * 保存状态
     *
     * @return {@link Parcelable}
     */
    @Nullable
    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    /**
     * 设置主项
     *
     * @param container  容器
     * @param position   位置
     * @param object     对象
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    /**
     * 开始更新
     *
     * @param container 容器
     */
    @SuppressWarnings("deprecation")
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        delegate.startUpdate(container);
    }

    /**
     * 注销数据集观察者
     *
     * @param observer 观察者
     */
    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

}
