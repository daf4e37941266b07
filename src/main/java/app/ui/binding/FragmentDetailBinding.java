/*
 * Keeps typed references to a detail screen: a banner, name, release time, game version and
 * classification texts, a video block, a content text, an image container and a button row with
 * download, delete, use and how-use controls. The inflate overloads each fill in one default until
 * the four-argument form inflates the layout through inflateRoot and passes it to bind. bind is
 * the only writer of the public fields, so they are null until it runs, and a second call
 * overwrites every field, the nested banner holder included.
 */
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

public final class FragmentDetailBinding extends ViewBinder {
    public LinearLayout root;

    public TextView content;

    public LinearLayout videoBottom;

    public LinearLayout videoTop;

    public ArchiveDetailBtn download;

    public LinearLayout imageLayout;

    public LinearLayout video;

    public CardView videoContent;

    public DetailVideoFrameView videoFrame;

    public CustomTextView delete;

    public LinearLayout delAndUse;

    public TextView gameVersion;

    public TextView howUse;

    public TextView name;

    public TextView releaseTime;

    public CustomTextView use;

    public BannerHolder banner;

    public LinearLayout btnLayout;

    public TextView classification;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    @NonNull
    public FragmentDetailBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The view argument takes priority over the parent; either must be a LinearLayout, and
        // with both null the lookups below throw NullPointerException.
        root = (LinearLayout) (view != null ? view : parent);

        // The banner is a nested holder created anew on each bind from the view with that id.
        banner = new BannerHolder().attach(root.findViewById(R.id.banner_layout));

        // Every lookup searches the whole tree under the root, returns null for an id the layout
        // lacks, and is cast to the field's type on assignment, so a view of another class under
        // the id throws ClassCastException.
        videoTop = root
            .findViewById(R.id.fragment_detail_layout_content_video_top);

        name = root
            .findViewById(R.id.fragment_detail_layout_name);

        releaseTime = root
            .findViewById(R.id.fragment_detail_layout_release_time);

        gameVersion = root
            .findViewById(R.id.fragment_detail_layout_game_version);

        classification = root
            .findViewById(R.id.fragment_detail_layout_classification);

        video = root
            .findViewById(R.id.fragment_detail_layout_video);

        videoContent = root
            .findViewById(R.id.fragment_detail_layout_video_content);

        videoFrame = root
            .findViewById(R.id.fragment_detail_layout_video_frame);

        videoBottom = root
            .findViewById(R.id.fragment_detail_layout_content_video_bottom);

        content = root
            .findViewById(R.id.fragment_detail_layout_content);

        imageLayout = root
            .findViewById(R.id.fragment_detail_layout_image_layout);

        btnLayout = root
            .findViewById(R.id.fragment_detail_layout_btn_layout);

        // The field is typed as ArchiveDetailBtn, so the view under this id must be of that class.
        download = root
            .findViewById(R.id.fragment_detail_layout_download);

        delAndUse = root
            .findViewById(R.id.fragment_detail_layout_del_and_use);

        delete = root
            .findViewById(R.id.fragment_detail_layout_delete);

        use = root
            .findViewById(R.id.fragment_detail_layout_use);

        howUse = root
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
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToParent) {
        // This local shadows the root field; the field is only set inside bind.
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
