/*
 * Hosts the app's two top-level sections, a HomeFragment and a UserDownloadFragment, in one frame
 * and switches between them with two text tabs. onViewCreated creates both children with the same
 * arguments, adds them hidden, and wires the tab, settings, share and go-to-top buttons.
 * onPageSelected shows one child, hides the other, updates the floating banner after a delay, and
 * redraws the library tab label with the config's total. The downloads fragment gets this fragment
 * as its host, so entering or leaving its select mode hides or shows the banner.
 */
package ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

import app.ads.manager.AdManager;
import app.ui.binding.MainLayoutHolder;
import app.config.manager.ConfigManager;
import app.ui.dialog.NoticeDialog;
import app.model.AppConfig;
import app.model.RequestOptions;
import app.model.ServiceInfo;
import app.presenter.mod.ModListPresenter;
import app.main.stats.ShareTracker;
import app.main.stats.TabTracker;
import app.main.stats.Tracker;
import app.ui.drawable.PlaceholderDrawable;
import app.ui.base.StatefulFragment;
import app.media.fragment.SettingFragment;
import app.media.fragment.WebViewFragment;
import app.ui.dimen.JsonUtil;
import app.ui.dimen.ModActions;
import app.ui.dimen.Navigator;
import app.ui.dimen.UiUtils;
import app.mvp.presenter.list.PagerView;

public class MainFragment extends StatefulFragment<ModListPresenter, MainLayoutHolder> implements PagerView {

    public static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Positions passed to onPageSelected: TAB_FIRST shows homeFragment, TAB_SECOND shows
     * downloadFragment.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public HomeFragment homeFragment;
    public UserDownloadFragment downloadFragment;

    @Override
    public String getPageName() {
        return "MainFragment";
    }

    /**
     * Shows an interstitial with no callback; it is called once, at the end of onViewCreated.
     */
    private void showInterstitialAd() {
        AdManager.getInstance().showInterstitial(activity, null);
    }

    @Override
    public int getToolbarMenuRes() {
        return R.menu.menu_home;
    }

    @Override
    public int getNavIcon() {
        return 0;
    }

    /**
     * The ServiceInfo names this class by its fully qualified name in description and carries the
     * app name, and is handed to Navigator.open.
     */
    public static void launch(Context context) {
        ServiceInfo info = new ServiceInfo();
        info.description = MainFragment.class.getName();
        info.name = context.getString(R.string.app_name);
        info.running = true;
        info.visible = true;
        Navigator.open(context, info);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuRes = getToolbarMenuRes();
        // A menu resource of 0 or less adds no menu and also skips the default handling.
        if (menuRes > 0) {
            menu.clear();
            // With an app bar in the toolbar binding, the menu is inflated onto the toolbar
            // itself; otherwise into the options menu passed in.
            if (toolbarBinding.appBar != null) {
                toolbarBinding.toolbar.inflateMenu(menuRes);
            } else {
                inflater.inflate(menuRes, menu);
            }
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every item selection is tracked and handled as help. When no config is loaded yet,
        // nothing opens and false is returned.
        Tracker.trackHelpClick();
        AppConfig config = ConfigManager.getInstance().getConfig();
        if (config == null) {
            return false;
        }

        String url = config.helpUrl;
        WebViewFragment.launch(activity, activity.getString(R.string.text_using_help), url);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideBanner() {
        // GONE rather than INVISIBLE, so the banner area takes no space while hidden.
        binding.floatingLayout.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        // Shows the notice dialog, then selects the library tab and switches to the content state.
        NoticeDialog.show(activity);
        onPageSelected(TAB_FIRST);
        showContent();
    }

    @Override
    public void showBanner() {
        binding.floatingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Each tab label is marked selected only for its own position.
        binding.libraryText.setSelected(position == TAB_FIRST);
        binding.userModText.setSelected(TAB_SECOND == position);
        // The third argument hides the child: the one not matching the position is hidden, the
        // other shown, as in onViewCreated where both start hidden.
        applyChildFragmentOps(new RequestOptions(R.id.layout_frame, homeFragment, position != TAB_FIRST),
                new RequestOptions(R.id.layout_frame, downloadFragment, TAB_SECOND != position));

        // Runs 500 ms after the switch above and reads the children's visibility at that time.
        postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                // The banner stays hidden only when the downloads tab is active, its fragment is
                // not hidden and it is in select mode, that is, its batch-delete button is not
                // shown; every other case shows the banner.
                if (TAB_SECOND == position && downloadFragment != null && !downloadFragment.isHidden()) {
                    if (downloadFragment.isMainViewHidden()) {
                        hideBanner();
                    } else {
                        showBanner();
                    }
                } else {
                    showBanner();
                }
            }
        }, 500L);

        // The library label is rebuilt only once a config is loaded; until then it keeps its
        // previous text.
        AppConfig config = ConfigManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(activity.getString(R.string.text_mod_library));
        PlaceholderDrawable.insertPlaceholder(builder, 4);
        // The count gets the first colour when the library tab is selected and the second
        // otherwise, and is drawn fake-bold by the span below.
        int emphasize = position == TAB_FIRST ? 0xffb7b1fa : 0xff97979e;
        UiUtils.appendSpan(builder, new ForegroundColorSpan(emphasize) {
            @Override
            public void updateDrawState(@NonNull TextPaint tp) {
                super.updateDrawState(tp);
                tp.setFakeBoldText(true);
            }
        }, config.total + "");
        binding.libraryText.setText(builder);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.libraryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabTracker.trackHomeTab();
                onPageSelected(TAB_FIRST);
            }
        });

        binding.userModText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabTracker.trackDownloadTab();
                onPageSelected(TAB_SECOND);
            }
        });

        // One argument bundle is shared by both children; its ServiceInfo sets only visible.
        ServiceInfo info = new ServiceInfo();
        info.visible = true;
        Bundle args = new Bundle();
        args.putString("melon_data", JsonUtil.toJson(info));
        homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        downloadFragment = new UserDownloadFragment();
        // Makes this fragment the downloads list's PageListener, which it calls to hide or show
        // the floating banner.
        downloadFragment.setHost(this);
        downloadFragment.setArguments(args);
        // Both children are added hidden; a later onPageSelected call, such as from reset or a tab
        // click, shows one of them.
        applyChildFragmentOps(new RequestOptions(R.id.layout_frame, homeFragment, true),
                new RequestOptions(R.id.layout_frame, downloadFragment, true));

        binding.settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFragment.openSettings(activity);
            }
        });

        binding.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTracker.trackShareClick();
                String shareText = ConfigManager.getInstance().getConfig().shareContent;
                ModActions.share(activity, shareText);
            }
        });

        binding.gotoTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the go-to-top tap to whichever child is not hidden; any exception from
                // the children is swallowed.
                try {
                    if (!homeFragment.isHidden()) {
                        homeFragment.initViews();
                    } else if (!downloadFragment.isHidden()) {
                        downloadFragment.initViews();
                    }
                } catch (Exception ignored) {

                }

            }
        });

        // Requested once per view creation, after the children and listeners are set up.
        showInterstitialAd();
    }

}
