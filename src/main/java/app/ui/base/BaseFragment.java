/*
 * Builds a fragment's view binder and presenter by reflection from its own generic type arguments,
 * then in onCreate connects the presenter to this view, a main-thread handler, the host activity
 * and the arguments bundle. The arguments may hold a JSON string under "melon_data", which is
 * parsed into fragmentState; its installed flag controls page start and end reporting and status
 * bar styling. Loading is lazy: startLoading runs only once the root view exists and onVisible has
 * set loaded, so whichever of onActivityCreated or onVisible happens second triggers it. Static
 * helpers show one fragment out of a set and commit transactions, falling back to state-loss
 * variants when a commit throws.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdatix.application.MelonModApp;

import app.model.RequestOptions;
import app.model.ServiceInfo;
import app.net.callback.TypeCallback;
import app.net.request.GenericTypeUtils;
import app.base.presenter.TaskPresenter;
import app.ui.binding.ViewBinder;
import app.ui.dimen.HandlerUtils;
import app.ui.dimen.JsonUtil;
import app.ui.dimen.Navigator;
import app.ui.dimen.StatusBarHelper;

import app.util.FragmentFactory;
import app.mvp.view.MessageView;

import java.lang.reflect.Type;

public abstract class BaseFragment<Presenter extends TaskPresenter, VB extends ViewBinder> extends Fragment implements MessageView {
    public static final String TAG = BaseFragment.class.getSimpleName();
    public View rootView = null;
    public VB binding;
    public Presenter presenter = null;
    public boolean loaded = false;
    public Activity activity = null;
    public boolean ready;
    public LayoutInflater layoutInflater;
    public ServiceInfo fragmentState = new ServiceInfo();
    /**
     * Passes every message that reaches the main looper to the presenter, if there is one.
     * onCreate gives this handler to the presenter, so messages it sends come back here, and
     * onDestroy cancels it so nothing arrives after release.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(presenter != null) {
                presenter.handleMessage(msg);
            }
        }
    };

    /**
     * Takes choices[index], creating one through the factory when that slot is null. It adds the
     * fragment to containerId if it is not yet added and shows it otherwise, hides every other
     * non-null choice, calls onVisible and commits allowing state loss. A factory-made fragment is
     * not written back into choices, so the caller must keep the returned instance. An
     * out-of-range index throws inside the try and yields null.
     */
    public static <T extends BaseFragment> T showFragmentAt(Context context, Fragment parentFragment, int containerId, FragmentFactory factory, int index, BaseFragment... choices) {
        if (choices == null) {
            return null;

        } else if (choices.length == 0) {
            return null;
        }
        BaseFragment fragment = null;
        try {
            fragment = choices[index];
            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment == null) {
                fragment=factory.createFragment();
            }
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment);
            } else {
                transaction.show(fragment);
            }
            for (int i = 0; i < choices.length; i++) {
                if (i != index && choices[i] != null) {
                    transaction.hide(choices[i]);
                }
            }
            // Runs before the commit, so loaded is already true when the view is created later.
            // loadIfReady then does nothing until onActivityCreated finds rootView set.
            fragment.onVisible();
            try {
                // A failed commit is only printed, and the fragment is still returned.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            return null;
        }
        // Any exception before the commit returns null, so no unshown fragment is returned.
        return (T) fragment;
    }

    public static <T extends BaseFragment> T showFirstFragment(Context context, Fragment parentFragment, int containerId, FragmentFactory factory, BaseFragment... choices) {
        return showFragmentAt(context, parentFragment, containerId, factory, 0, choices);
    }

    /**
     * Guarantees a non-null arguments bundle, because onCreate reads it without a null check and
     * applyIntentExtras merges extras into it.
     */
    public BaseFragment() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    // Starts loading once the view exists and the fragment has been made visible
    private void loadIfReady() {
        // Can fire more than once: once when the second of its two conditions becomes true, and
        // again on each onVisible while shouldReloadOnVisible returns true.
        if (rootView != null && loaded) {
            startLoading();
        }
    }

    /**
     * Below API 23 (M), runtime permissions do not exist, so it returns true. Otherwise it checks
     * the permission against the application singleton's context.
     */
    public static boolean hasPermission(String permission) {
        return Build.VERSION_CODES.M > Build.VERSION.SDK_INT || ContextCompat.checkSelfPermission(MelonModApp.instance, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fallback chain: commit, then commitAllowingStateLoss, then commitNowAllowingStateLoss. Each
     * step runs only when the one before it throws, and a final failure is only printed.
     */
    public static void commitSafely(FragmentTransaction transaction) {
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            commitSafelyAllowingLoss(transaction);
        }
    }

    public static void commitSafelyAllowingLoss(FragmentTransaction transaction) {
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            commitNowAllowingLoss(transaction);
        }
    }

    /**
     * A failed synchronous commit falls back to an asynchronous commit that allows state loss, and
     * then to a synchronous one that allows state loss.
     */
    public static void commitNowSafely(FragmentTransaction transaction) {
        try {
            transaction.commitNow();
        } catch (Exception e) {
            e.printStackTrace();
            commitSafelyAllowingLoss(transaction);
        }
    }

    public static void commitNowAllowingLoss(FragmentTransaction transaction) {
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default. showError and showEmpty both call it with an empty string, so subclasses
     * that want visible feedback override it.
     */
    @Override
    public void showMessage(CharSequence content) {

    }

    @Override
    public void showMessageRes(int resId) {
        showMessage(MelonModApp.instance.getResources().getString(resId));
    }

    /**
     * Builds one transaction over all options and skips those with a null handler. A handler not
     * yet added is added to the container id held in requestCode. forced hides it; otherwise it is
     * shown, and enabled also calls onVisible. The transaction is committed synchronously through
     * commitNowSafely.
     */
    public void commitOp(final FragmentManager manager, final RequestOptions... options) {
        try {
            final FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < options.length; i++) {
                RequestOptions rp = options[i];
                final BaseFragment handler = rp.handler;
                if (handler != null) {
                    if (!handler.isAdded()) {
                        transaction.add(rp.requestCode, handler);
                    }
                    if (rp.forced) {
                        transaction.hide(handler);
                    } else {
                        transaction.show(handler);
                        if (rp.enabled) {
                            handler.onVisible();
                        }
                    }
                }
            }
            commitNowSafely(transaction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyChildFragmentOps(RequestOptions... options) {
        try {
            commitOp(getChildFragmentManager(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instantiates through the no-arg constructor. ViewBinder types fill binding, TaskPresenter
     * types fill presenter, and any other class is ignored. A type without an accessible no-arg
     * constructor throws, and onCreate's callback catches it.
     */
    public void createComponents(Class tClass) throws Exception {
        if (ViewBinder.class.isAssignableFrom(tClass)) {
            binding = (VB) tClass.newInstance();
        } else if (TaskPresenter.class.isAssignableFrom(tClass)) {
            presenter = (Presenter) tClass.newInstance();
        }

    }
    public abstract String getPageName();
    public boolean isMelonDataEnabled() {
        return this.fragmentState != null && this.fragmentState.installed;
    }

    /**
     * rootView is null until onCreateView has run, so calling this earlier throws
     * NullPointerException.
     */
    public <TView extends View> TView findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract void initViews();

    @Override
    public void showLoading() {

    }

    @Override
    public void showError() {
        showMessage("");
    }

    @Override
    public void showEmpty() {
        showMessage("");
    }

    @Override
    public void showNetworkError() {
        showError();
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public void showContent() {

    }

    public void finishActivity() {
        activity.finish();
    }

    public void onViewInflated(View view, LayoutInflater inflater) {

    }

    /**
     * Used by onCreate only when no type argument produced a presenter.
     */
    public Presenter createPresenter() {
        return (Presenter) new TaskPresenter();
    }

    public void markNotReady() {
        ready = false;
    }

    public void hideChildFragment(Fragment fragment) {
        hideFragment(getChildFragmentManager(), fragment);
    }

    public void hideFragment(FragmentManager manager, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        try {
            if (!fragment.isAdded()) {
                return;
            }
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(fragment);
            commitSafely(transaction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initPresenter() {
        presenter.onInit();

    }

    /**
     * The first call sets loaded and tries to load. Later calls load again only when
     * shouldReloadOnVisible is overridden to return true. For example, if showFragmentAt makes the
     * fragment visible before its view exists, nothing loads here; onActivityCreated does it
     * later.
     */
    public void onVisible() {
        if (!loaded) {
            this.loaded = true;
            loadIfReady();
        } else if (shouldReloadOnVisible()) {
            loadIfReady();
        }
    }

    public boolean shouldReloadOnVisible() {
        return false;
    }

    public void startLoading() {
        presenter.reloadIfNeeded();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        // The root view is inflated once and reused across view recreation. It is detached from
        // its old parent first, because a view with a parent cannot be added to another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            try {
                // If no ViewBinder type argument was resolved, binding is null. The exception is
                // printed, and a null view is returned.
                binding.inflate(inflater);
                rootView = binding.getRoot();
                onViewInflated(rootView, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Merges the intent's extras into the arguments bundle, then hands the bundle to the presenter
     * so it can rebuild its state. Extras overwrite arguments that have the same keys.
     */
    public void applyIntentExtras(Intent data) {
        try {
            if (data != null) {
                if (data.getExtras() != null) {
                    if (getArguments() != null) {
                        getArguments().putAll(data.getExtras());
                        presenter.onCreateState(getArguments());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Runs after onCreateView, so rootView is normally set and a fragment already marked
            // visible starts loading here.
            initPresenter();
            loadIfReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity. It is stored here because onAttach precedes
        // onCreate, where it is passed to the presenter.
        this.activity = (Activity) context;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Walks the superclass type arguments so the concrete Presenter and VB classes are created
        // before setup and before the presenter is wired.
        GenericTypeUtils.forEachSuperTypeArgument(getClass(), new TypeCallback() {
            @Override
            public void onTypeResolved(Type type) {
                try {
                    if (type instanceof Class) {
                        Class tClass = (Class) type;
                        createComponents(tClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        setup();
        presenter.setModel(this);
        presenter.setHandler(mainHandler);
        presenter.setActivity(activity);
        Bundle args = getArguments();
        // The JSON string is optional; when it is missing or empty, the default ServiceInfo is
        // used and installed keeps its default.
        String stateInfo = args.getString("melon_data");
        if (!TextUtils.isEmpty(stateInfo)) {
            this.fragmentState = JsonUtil.fromJson(stateInfo, ServiceInfo.class);
        } else {
            this.fragmentState = new ServiceInfo();
        }
        // Set after fragmentState is replaced, otherwise the parsed object would lack the binder.
        this.fragmentState.binder = Navigator.fromBundle(args);
        presenter.setSavedState(args);
        presenter.setConfig(this.fragmentState);
        setHasOptionsMenu(true);
        onCreateComplete();
    }

    public void setup() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages and posted runnables, including those from postRunnable, before
        // the presenter is released.
        HandlerUtils.cancel(mainHandler);
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
        // Page end is reported only when installed, which matches the page start reported in
        // onResume.
        if (this.fragmentState.installed) {
            MelonModApp.instance.onPageEnd(getPageName());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything written to outState, so the saved bundle is
        // empty.
        outState.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        if (this.fragmentState.installed) {
            MelonModApp.instance.onPageStart(getPageName());
        }
        // Status bar styling is reapplied on every resume, but only for installed state.
        if (isMelonDataEnabled()) {
            applyStatusBarMode();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onCreateComplete() {

    }

    public void onMotionEvent(MotionEvent event) {

    }

    public void onReleaseResources() {

    }

    /**
     * Posting through mainHandler means onDestroy's cancel also removes these runnables.
     */
    public void postRunnable(Runnable runnable) {
        HandlerUtils.post(mainHandler, runnable);
    }

    public void postRunnableDelayed(Runnable runnable, long delay) {
        HandlerUtils.postDelayed(mainHandler, runnable, delay);
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public void applyStatusBarMode() {
        StatusBarHelper.setLightStatusBarMode(activity, isLightStatusBar());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The activity check skips styling before onAttach, because applyStatusBarMode passes
        // activity to the helper.
        if (isVisibleToUser && activity != null && isMelonDataEnabled()) {
            applyStatusBarMode();
        }

    }

    public boolean onBackPressed() {
        return false;
    }


    public void markReady() {
        ready = true;
    }

    public boolean isFragmentInstalled() {
        return fragmentState.installed;
    }

    public void showChildFragment(Fragment fragment) {
        showFragment(getChildFragmentManager(), fragment);
    }

    /**
     * Only shows a fragment that is already added; unlike showFragmentAt, it never adds one. A
     * null or unadded fragment is ignored.
     */
    public void showFragment(FragmentManager manager, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        try {
            if (!fragment.isAdded()) {
                return;
            }
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(fragment);
            commitSafely(transaction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
