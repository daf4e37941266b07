/*
 * Shows one GameArchive in detail and lets the user download, use or delete it. openDetails shows
 * an interstitial ad and, when it closes, opens this class through Navigator, carrying the archive
 * id in ServiceInfo.message. When showMod receives the archive, it fills the text rows, embeds a
 * VideoPlayFragment if a video is set, adds one image view per picture and wires the buttons. The
 * fragment registers with ArchiveManager in initPresenter and unregisters in onDestroy. In
 * between, each download callback compares its archive id with the stored mod before it touches
 * the buttons or the progress. refreshButtons posts its work, and onBackPressed lets a locked
 * video controller handle back first.
 */
package app.media.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galdatix.R;

import app.ads.AdCallback;
import app.ads.manager.AdManager;
import app.ads.manager.BannerAdHelper;
import app.analytics.Analytics;
import app.analytics.HelpTracker;
import app.analytics.PlayTracker;
import app.analytics.Tracker;
import app.archive.ArchiveInstaller;
import app.archive.ArchiveManager;
import app.archive.DeleteCallback;
import app.config.manager.ConfigManager;
import app.dialog.DialogManager;
import app.melon.presenter.MelonDetailPresenter;
import app.model.GameArchive;
import app.model.ImageItem;
import app.model.RequestOptions;
import app.model.ServiceInfo;
import app.ui.base.StatefulFragment;
import app.ui.binding.FragmentDetailBinding;
import app.ui.binding.FragmentDetailImageBinding;
import app.ui.dialog.LoadingDialog;
import app.ui.dimen.ImageLoader;
import app.ui.dimen.JsonUtil;
import app.ui.dimen.Navigator;
import app.ui.dimen.ScaledDimens;
import app.ui.dimen.TimeUtil;
import app.ui.dimen.ToastUtil;
import app.ui.dimen.UiUtils;
import app.mvp.presenter.DetailView;

import java.util.List;

public class DetailFragment extends StatefulFragment<MelonDetailPresenter,
        FragmentDetailBinding> implements DetailView {

    /**
     * Navigation runs inside onAdClosed, so the detail screen opens from the ad callback. The
     * ServiceInfo names this class for Navigator, and message carries only the archive id, not the
     * whole archive.
     */
    public static void openDetails(Activity activity, GameArchive archive) {
        AdManager.getInstance().showInterstitial(activity, new AdCallback() {
            @Override
            public void onAdClosed() {
                ServiceInfo info = new ServiceInfo();
                info.description = DetailFragment.class.getName();
                info.name = activity.getString(R.string.text_mod_details);
                info.running = true;
                info.visible = true;
                info.message = archive.archiveId;
                Navigator.open(activity, info);
            }
        });
    }

    @Override
    public String getPageName() {
        return "DetailFragment";
    }

    /**
     * The archive on screen; it stays null until showMod runs, which is why the callbacks below
     * return early when it is null.
     */
    public GameArchive mod;
    /**
     * Set only when the shown archive has a video; onBackPressed checks it for null.
     */
    public VideoPlayFragment videoFragment;

    public DetailFragment() {
    }

    @Override
    public void onDone() {
        ToastUtil.getInstance().showResToast(R.string.text_use_mod_suc);
        DialogManager.getInstance().dismissAll(activity);
    }

    @Override
    public void onError() {
        ToastUtil.getInstance().showResToast(R.string.text_use_mod_fail);
        DialogManager.getInstance().dismissAll(activity);
    }

    @Override
    public void showLoadingDialog() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                new LoadingDialog(activity).showDialog();
            }
        });
    }

    @Override
    public void showMod(final GameArchive archive) {
        mod = archive;
        binding.name.setText(archive.archiveName);
        // An optTime of zero or less hides the release-time row. Otherwise the row reads the
        // label, a space, then the formatted date in color_text.
        if (mod.optTime <= 0) {
            binding.releaseTime.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(activity.getString(R.string.text_release_time));
            builder.append(" ");
            UiUtils.appendColoredText(builder, TimeUtil.formatDate(mod.optTime), R.color.color_text);
            binding.releaseTime.setText(builder);
        }
        // The version and category rows follow the same pattern: a null or empty string hides the
        // row, otherwise it shows the label, a space and the colored value.
        if (TextUtils.isEmpty(mod.versionName)) {
            binding.gameVersion.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(activity.getString(R.string.text_game_version));
            builder.append(" ");
            UiUtils.appendColoredText(builder, mod.versionName, R.color.color_text);
            binding.gameVersion.setText(builder);
        }
        if (TextUtils.isEmpty(mod.categoryName)) {
            binding.classification.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(activity.getString(R.string.text_classification));
            builder.append(" ");
            UiUtils.appendColoredText(builder, mod.categoryName, R.color.color_text);
            binding.classification.setText(builder);
        }
        if (TextUtils.isEmpty(mod.video)) {
            binding.video.setVisibility(View.GONE);
        } else {
            // The cover image is preferred as the frame's still image; an empty coverImage falls
            // back to imageUrl.
            String url = TextUtils.isEmpty(mod.coverImage) ? mod.imageUrl : mod.coverImage;
            new ImageLoader.ImageRequestBuilder().context(activity).url(url).into(binding.videoFrame).load();
            videoFragment = new VideoPlayFragment();
            // The video URL reaches the player as ServiceInfo.label, serialized to JSON under the
            // melon_data argument key.
            ServiceInfo info = new ServiceInfo();
            info.label = mod.video;
            Bundle b = new Bundle();
            b.putString("melon_data", JsonUtil.toJson(info));
            videoFragment.setArguments(b);
            videoFragment.setListener(new VideoPlayFragment.VideoControlListener() {
                @Override
                public void onRequestHide() {
                    PlayTracker.trackControlsHidden();
                }

                @Override
                public void onPlayStateChanged(boolean playing, boolean full) {
                    // Fullscreen playback hides everything around the video
                    if (full) {
                        toolbarBinding.appBar.setVisibility(View.GONE);
                        binding.videoTop.setVisibility(View.GONE);
                        binding.videoBottom.setVisibility(View.GONE);
                        binding.btnLayout.setVisibility(View.GONE);
                        binding.video.setPaddingRelative(0, 0, 0, 0);
                    } else {
                        toolbarBinding.appBar.setVisibility(View.VISIBLE);
                        binding.videoTop.setVisibility(View.VISIBLE);
                        binding.videoBottom.setVisibility(View.VISIBLE);
                        binding.btnLayout.setVisibility(View.VISIBLE);
                        binding.video.setPaddingRelative(
                                ScaledDimens.scaledDp13, ScaledDimens.scaledDp13,
                                ScaledDimens.scaledDp13, 0);
                    }
                }
            });
            // Places the player fragment in the video content container of this layout.
            applyChildFragmentOps(new RequestOptions(R.id.fragment_detail_layout_video_content,
                    videoFragment, false, false));
        }
        if (TextUtils.isEmpty(mod.description)) {
            binding.content.setVisibility(View.GONE);
        } else {
            binding.content.setText(mod.description);
        }

        final List<ImageItem> images = mod.pics;
        // A null or empty picture list adds nothing. Each picture gets its own inflated view at
        // full width, wrap-content height and a 13 scaled dp top margin, appended to imageLayout
        // in list order.
        if (images != null && !images.isEmpty()) {
            for (ImageItem imageBean : mod.pics) {
                FragmentDetailImageBinding imageBinding =
                        new FragmentDetailImageBinding().inflate(layoutInflater);
                new ImageLoader.ImageRequestBuilder().context(activity).url(imageBean.imageUrl).
                        into(imageBinding.image).load();
                ViewGroup.MarginLayoutParams params =
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = ScaledDimens.scaledDp13;
                binding.imageLayout.addView(imageBinding.root, params);
            }
        }

        // Download and use both start the same ArchiveManager download with this fragment as the
        // listener; they differ only in the event they log.
        binding.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayTracker.trackDownloadClick();
                ArchiveManager.getInstance().downloadArchive(
                        activity, archive, DetailFragment.this);
            }
        });
        binding.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackModUse();
                ArchiveManager.getInstance().downloadArchive(
                        activity, archive, DetailFragment.this);
            }
        });
        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.trackDelete();
                // Deletion is handed to ArchiveInstaller with a new DeleteCallback, not with this
                // fragment.
                ArchiveInstaller.getInstance().deleteInBackground(
                        activity, archive, new DeleteCallback(
                                activity));
            }
        });
        binding.howUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpTracker.trackHowToUse();
                // The help URL is read from the config at click time, not when showMod runs.
                String howToUse = ConfigManager.getInstance().getConfig().helpUrl;
                WebViewFragment.launch(activity, activity.
                        getString(R.string.text_how_to_use), howToUse);
            }
        });
        BannerAdHelper.show(activity, binding.banner.root);
        // The buttons are set from the archive's current completion state before the content is
        // shown.
        refreshButtons();
        showContent();
    }

    @Override
    public void onArchiveDeleted(GameArchive item) {
        // A delete event that arrives before showMod, or that names another archive, is ignored; a
        // matching one only redraws the buttons.
        if (null == mod) {
            return;
        }
        if (null == item) {
            return;
        }
        if (item.archiveId.equals(mod.archiveId)) {
            refreshButtons();
        }
    }

    @Override
    public void onArchiveSaved(GameArchive archive) {
        // Reads the field once into a local, so the null check and the id comparison use the same
        // reference. TextUtils.equals also treats two null ids as equal.
        GameArchive item = mod;
        if (null == item) {
            return;
        }
        if (null == archive) {
            return;
        }
        if (!TextUtils.equals(item.archiveId, archive.archiveId)) {
            return;
        }
        ToastUtil.getInstance().showResToast(R.string.text_download_mod_suc);
        refreshButtons();
    }

    @Override
    public void onUnpublished() {
        showMessage(activity.getString(R.string.text_mod_un_publish));
    }

    @Override
    public void initPresenter() {
        super.initPresenter();

        // Registered here and removed in onDestroy. Between the two, events for any archive arrive
        // and are filtered by id.
        ArchiveManager.getInstance().addListener(this);
    }

    public void refreshButtons() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Every refresh first resets the download button's state, then shows either
                // delAndUse or download, never both.
                binding.download.resetState();
                // For example, a completed archive shows the delete-and-use group and hides the
                // download button; otherwise the button is shown with the plain download label.
                if (ArchiveManager.isComplete(mod)) {
                    binding.delAndUse.setVisibility(View.VISIBLE);
                    binding.download.setVisibility(View.GONE);
                } else {
                    binding.delAndUse.setVisibility(View.GONE);
                    binding.download.setVisibility(View.VISIBLE);
                    binding.download.setText(R.string.text_download);
                }
            }
        });
    }

    @Override
    public void onDownloadStart() {
        refreshButtons();
    }

    @Override
    public boolean onBackPressed() {
        // While the video controller is locked, back goes to the video fragment so that
        // fullscreen playback is left first.
        if (null != videoFragment && videoFragment.isControllerLocked()) {
            videoFragment.onBackPressed();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDownloadFailed(String modId) {
        // Same filter as onArchiveSaved: a null mod or a different id ends the call before any
        // toast or redraw.
        final GameArchive mod = DetailFragment.this.mod;
        if (null == mod) {
            return;
        }
        if (!TextUtils.equals(mod.archiveId, modId)) {
            return;
        }
        ToastUtil.getInstance().showResToast(R.string.text_download_mod_fail);
        refreshButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ArchiveManager.getInstance().removeListener(this);
    }

    @Override
    public void onArchiveProgress(String id, final long progress, final long total) {
        // Progress for other archives is dropped; for the shown archive, the button update runs in
        // a posted task.
        final GameArchive mod = DetailFragment.this.mod;
        if (null == mod) {
            return;
        }
        if (!TextUtils.equals(mod.archiveId, id)) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                binding.download.updateProgress();
            }
        });
    }

}
