package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;
import com.galdatix.widget.icon.DetailVideoFrameView;
import com.galdatix.widget.text.ArchiveDetailBtn;

/**
 * Binds the detail page: banner, title and metadata texts, video area, content, image list and
 * action buttons, all under one LinearLayout.
 */
public final class FragmentDetailBinding extends ViewBinder {
    public LinearLayout rootView;

    public TextView fragmentDetailLayoutContent;

    public LinearLayout fragmentDetailLayoutContentVideoBottom;

    public LinearLayout fragmentDetailLayoutContentVideoTop;

    public ArchiveDetailBtn fragmentDetailLayoutDownload;

    public LinearLayout fragmentDetailLayoutImageLayout;

    public LinearLayout fragmentDetailLayoutVideo;

    public CardView fragmentDetailLayoutVideoContent;

    public DetailVideoFrameView fragmentDetailLayoutVideoFrame;

    public CustomTextView fragmentDetailLayoutDelete;

    public LinearLayout fragmentDetailLayoutDelAndUse;

    public TextView fragmentDetailLayoutGameVersion;

    public TextView fragmentDetailLayoutHowUse;

    public TextView fragmentDetailLayoutName;

    public TextView fragmentDetailLayoutReleaseTime;

    public CustomTextView fragmentDetailLayoutUse;

    public BannerHolder bannerLayout;

    public LinearLayout fragmentDetailLayoutBtnLayout;

    public TextView fragmentDetailLayoutClassification;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public FragmentDetailBinding bind(@Nullable View view, @Nullable View parent, int viewType) {
        // A null view falls back to parent, which must then be a LinearLayout.
        rootView = (LinearLayout) (view != null ? view : parent);

        // The banner is bound through its own BannerHolder via attach; banner_layout must exist in
        // the layout.
        bannerLayout = (BannerHolder) new BannerHolder().attach(rootView.findViewById(R.id.banner_layout));

        fragmentDetailLayoutContentVideoTop = (LinearLayout) rootView
            .findViewById(R.id.fragment_detail_layout_content_video_top);

        fragmentDetailLayoutName = (TextView) rootView
            .findViewById(R.id.fragment_detail_layout_name);

        fragmentDetailLayoutReleaseTime = (TextView) rootView
            .findViewById(R.id.fragment_detail_layout_release_time);

        fragmentDetailLayoutGameVersion = (TextView) rootView
            .findViewById(R.id.fragment_detail_layout_game_version);

        fragmentDetailLayoutClassification = (TextView) rootView
            .findViewById(R.id.fragment_detail_layout_classification);

        // The video container, its card and its frame are bound separately so each can be shown or
        // hidden on its own.
        fragmentDetailLayoutVideo = (LinearLayout) rootView
            .findViewById(R.id.fragment_detail_layout_video);

        fragmentDetailLayoutVideoContent = (CardView) rootView
            .findViewById(R.id.fragment_detail_layout_video_content);

        fragmentDetailLayoutVideoFrame = (DetailVideoFrameView) rootView
            .findViewById(R.id.fragment_detail_layout_video_frame);

        // Content sits between two separate LinearLayouts, one above and one below the video area;
        // both ids must exist.
        fragmentDetailLayoutContentVideoBottom = (LinearLayout) rootView
            .findViewById(R.id.fragment_detail_layout_content_video_bottom);

        fragmentDetailLayoutContent = (TextView) rootView
            .findViewById(R.id.fragment_detail_layout_content);

        fragmentDetailLayoutImageLayout = (LinearLayout) rootView
            .findViewById(R.id.fragment_detail_layout_image_layout);

        fragmentDetailLayoutBtnLayout = (LinearLayout) rootView
            .findViewById(R.id.fragment_detail_layout_btn_layout);

        // Cast to ArchiveDetailBtn, so this id must hold that widget type or bind throws.
        fragmentDetailLayoutDownload = (ArchiveDetailBtn) rootView
            .findViewById(R.id.fragment_detail_layout_download);

        // The delete and use buttons share one container, bound apart from the download button so
        // the two groups can be swapped.
        fragmentDetailLayoutDelAndUse = (LinearLayout) rootView
            .findViewById(R.id.fragment_detail_layout_del_and_use);

        fragmentDetailLayoutDelete = (CustomTextView) rootView
            .findViewById(R.id.fragment_detail_layout_delete);

        fragmentDetailLayoutUse = (CustomTextView) rootView
            .findViewById(R.id.fragment_detail_layout_use);

        fragmentDetailLayoutHowUse = (TextView) rootView
            .findViewById(R.id.fragment_detail_layout_how_use);

        return this;
    }

    @Override
    @NonNull
    public FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.fragment_detail_layout);
    }

    @Override
    @NonNull
    public FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        // Defaults to attaching when a parent is supplied.
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent and attaching, the parent is returned and is what bind casts to
        // LinearLayout.
        View root = inflater.inflate(layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
