/*
 * Wraps a fragment's inflated view with an optional toolbar, an optional state layer for loading,
 * messages and errors, and an optional pull-to-refresh layout, each chosen by fragmentState flags
 * or overrides. onViewInflated builds that tree and may replace rootView: running adds the
 * toolbar, and visible adds the state layer around the content. The show methods then switch
 * between the progress image, the message scroll area and contentView. startLoading shows progress
 * unless a pull refresh is active, and onRefresh resets the presenter before loading again.
 */
package app.ui.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.base.presenter.TaskPresenter;
import app.ui.binding.LoadingBinding;
import app.ui.binding.TitleActionBarHolder;
import app.ui.binding.ViewBinder;
import app.ui.widget.InterceptSwipeRefreshLayout;

/**
 * 共用标题栏fragment无数据加载
 *
 * @param <VB> ViewBinder
 */
public abstract class StatefulFragment<Presenter extends TaskPresenter, VB extends ViewBinder> extends BaseFragment<Presenter, VB> implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = StatefulFragment.class.getSimpleName();
    public TitleActionBarHolder toolbarBinding; //标题栏视图绑定器
    /**
     * Stays null unless fragmentState.visible is set, which is why each show method checks it.
     */
    public LoadingBinding stateBinding; //加载状态视图绑定器 //可选
    public InterceptSwipeRefreshLayout refreshLayout = null; //下拉刷新布局
    /**
     * This view is hidden whenever the state layer shows loading, a message or an error, and shown
     * again by showContent.
     */
    public View contentView; //内容表框
    /**
     * Set by showError and cleared by showStateMessage; it decides whether a tap on the state text
     * calls retry or onRetry.
     */
    public boolean isError;

    public boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    public int getNavIcon() {
        return R.drawable.icon_toolbar_back_black; //返回箭头
    }

    public int getToolbarMenuRes() { //默认无
        return 0;
    }

    public int getEmptyIcon() {
        return R.drawable.icon_loading_none;
    }

    public View getRefreshView() { //返回下拉刷新视图对象
        return null;
    }

    public void onNavigationClick() {
        activity.finish();
    }

    public void retry() {
        startLoading();
    }

    public void onRetry() {

    }

    public View wrapContentView(View contentView) {
        return contentView;
    }

    public void showMessage(CharSequence text) {
        showMessage(text, false);
    }

    public void showMessage(CharSequence message, boolean focus) {
        showStateMessage(message, focus, getEmptyIcon());
    }

    public void showStateMessage(CharSequence message, boolean focus, int icon) {
        try {
            // All state methods do nothing unless the page's ServiceInfo enables the state view
            // (visible) and it has been inflated. Exceptions are swallowed.
            if (fragmentState.visible && stateBinding != null) {
                isError = false;
                stateBinding.text.setClickable(false);
                // When focus is true, the progress image shows and the scroll area is hidden; when
                // false, the reverse.
                if (focus) {
                    stateBinding.loadingImg.setVisibility(View.VISIBLE);
                    stateBinding.scroll.setVisibility(View.GONE);
                } else {
                    stateBinding.loadingImg.setVisibility(View.GONE);
                    stateBinding.scroll.setVisibility(View.VISIBLE);
                }
                stateBinding.text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                // A null or empty message falls back to the text_data_none string.
                if (TextUtils.isEmpty(message)) {
                    stateBinding.text.setText(R.string.text_data_none);
                } else {
                    stateBinding.text.setText(message);
                }
                contentView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewInflated(View view, LayoutInflater inflater) {
        super.onViewInflated(view, inflater);
        if (fragmentState.running) {
            toolbarBinding = new TitleActionBarHolder().inflate(layoutInflater);
            ViewGroup vg = null; //标题行和Activity的副行
            ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // When active, the toolbar is stacked above the content in a vertical LinearLayout;
            // otherwise a FrameLayout draws the toolbar over the content, since the toolbar is
            // added after the content and only wraps its height.
            if (fragmentState.active) {
                vg = new LinearLayout(activity);
                ((LinearLayout) vg).setOrientation(LinearLayout.VERTICAL);
                vg.addView(toolbarBinding.appBar);
                vg.addView(view, wrapParams);
            } else {
                vg = new FrameLayout(activity);
                vg.setBackgroundColor(Color.TRANSPARENT);
                vg.addView(view, wrapParams);
                vg.addView(toolbarBinding.appBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int menuId = getToolbarMenuRes();
            if (menuId > 0) {
                toolbarBinding.toolbar.inflateMenu(menuId);
            }
            // The host activity must be an AppCompatActivity, or this cast throws
            // ClassCastException.
            AppCompatActivity actionActivity = (AppCompatActivity) activity;
            actionActivity.setSupportActionBar(toolbarBinding.toolbar);
            actionActivity.getSupportActionBar().setTitle(fragmentState.name); //页面标题
            int icon = getNavIcon(); //导航图标
            // An icon of 0 or less leaves the toolbar without a navigation icon, but the click
            // listener is still set.
            if (icon > 0) {
                toolbarBinding.toolbar.setNavigationIcon(icon);
            }
            toolbarBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
            rootView = vg;
        }
        if (fragmentState.visible) {
            stateBinding = new LoadingBinding().inflate(layoutInflater);
            stateBinding.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isError) {
                        retry();
                    } else {
                        onRetry();
                    }
                }
            });
            // With the toolbar wrapper built above, the content's parent is that wrapper, so the
            // state root takes the content's index and layout params inside it; with no parent,
            // the state root becomes rootView instead.
            View content = wrapContentView(view);
            ViewParent contentParent = content.getParent();
            contentView = content;
            if (contentParent != null) {
                final ViewGroup contentGroup = (ViewGroup) contentParent;
                for (int i = 0; i < contentGroup.getChildCount(); i++) {
                    View childView = contentGroup.getChildAt(i);
                    if (childView.equals(content)) {
                        contentGroup.addView(stateBinding.root, i, content.getLayoutParams());
                        // The content has to leave its old parent before it is added to the state
                        // root below, or addView would throw IllegalStateException.
                        contentGroup.removeView(content);
                        break;
                    }
                }
            } else {
                rootView = stateBinding.root;
            }
            // Index 0 puts the content ahead of the state root's own children.
            stateBinding.root.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View refreshView = getRefreshView();
        // Pull refresh is enabled only when getRefreshView returns a SwipeRefreshLayout, and that
        // view is then cast to InterceptSwipeRefreshLayout, so a plain SwipeRefreshLayout fails
        // the cast.
        if (refreshView instanceof SwipeRefreshLayout) {
            refreshLayout = (InterceptSwipeRefreshLayout) refreshView;
            refreshLayout.setColorSchemeColors(MelonModApp.instance.getResources().getColor(R.color.color_main));
            refreshLayout.setOnRefreshListener(StatefulFragment.this); //下拉刷新加载数据
        }
    }

    @Override
    public void startLoading() {
        if (!isRefreshing()) { //刷新不需要显示加载状态
            // During a pull refresh the spinner serves as the indicator, so the content stays
            // visible.
            showLoading();
        }
        super.startLoading();
    }

    @Override
    public void showLoading() { //只显示加载状态
        try {
            if (fragmentState.visible && stateBinding != null) {
                stateBinding.loadingImg.setVisibility(View.VISIBLE); //进度条图标
                stateBinding.scroll.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onRefresh() {
        presenter.setup(); //已经被刷新，开始重新加载数据
        startLoading();
    }

    @Override
    public void showContent() {
        try {
            if (fragmentState.visible && stateBinding != null) {
                stateBinding.loadingImg.setVisibility(View.GONE); //进度条图标
                stateBinding.scroll.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showError() {
        try {
            if (fragmentState.visible && stateBinding != null) {
                stateBinding.loadingImg.setVisibility(View.GONE); //进度条图标
                stateBinding.scroll.setVisibility(View.VISIBLE);
                // The state text is clickable only in the error state, where a tap calls retry and
                // so runs startLoading again.
                stateBinding.text.setClickable(true);
                stateBinding.text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_loading_fail, 0, 0);
                stateBinding.text.setText(R.string.text_data_fail);
                contentView.setVisibility(View.GONE);
                isError = true;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void initViews() { //默认没有初始化动作

    }

}
