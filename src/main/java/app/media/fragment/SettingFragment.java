/*
 * Builds the settings screen. openSettings logs an event and opens this class through Navigator.
 * onViewCreated builds the share label with its icon and wires the help, privacy, rate-us and
 * share rows, and startLoading adds the association icons. Each row reads its URL or text from
 * ConfigManager when it is clicked, not when the screen is built. Help and privacy open in the
 * in-app WebViewFragment, while association icons and rate-us go through ModActions.openUrl and
 * share goes through ModActions.sendText.
 */
package app.media.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

import app.analytics.AssociationTracker;
import app.analytics.HelpTracker;
import app.analytics.SettingsTracker;
import app.analytics.ShareTracker;
import app.config.manager.ConfigManager;
import app.model.AssociationItem;
import app.model.ServiceInfo;
import app.melon.presenter.SearchPresenter;
import app.ui.base.StatefulFragment;
import app.ui.binding.AssociationItemHolder;
import app.ui.binding.SettingsHolder;
import app.ui.dimen.ImageLoader;
import app.ui.dimen.ModActions;
import app.ui.dimen.Navigator;
import app.ui.dimen.ScaledDimens;
import app.ui.drawable.DrawableImageSpan;
import app.ui.drawable.PlaceholderDrawable;
import app.mvp.presenter.SettingView;

public class SettingFragment extends StatefulFragment<SearchPresenter,
        SettingsHolder> implements SettingView {

    public SettingFragment() {
    }

    @Override
    public String getPageName() {
        return "SettingFragment";
    }

    /**
     * Logs the open event before navigating; the ServiceInfo carries this class name and the
     * localized settings title.
     */
    public static void openSettings(Context context) {
        SettingsTracker.trackOpenSettings();
        ServiceInfo info = new ServiceInfo();
        info.description = SettingFragment.class.getName();
        info.name = context.getString(R.string.text_settings);
        info.running = true;
        Navigator.open(context, info);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // count rises after each icon is added and is checked after that. A list of 10
        // associations adds icons one to six and then stops, while a list of 3 adds all 3.
        int count = 0;

        // Shows at most six association icons
        for (final AssociationItem item : ConfigManager.getInstance().getConfig().associations) {
            AssociationItemHolder holder = new AssociationItemHolder().inflate(layoutInflater);
            new ImageLoader.ImageRequestBuilder().context(activity).url(item.icon).into(holder.icon).load();

            // Each listener captures its own item, so a tap logs and opens that association's name
            // and url.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssociationTracker.trackAssociation(item.name);
                    ModActions.openUrl(activity, item.url);
                }
            });

            // Each icon is 30 scaled dp square, with a 13 scaled dp end margin between icons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScaledDimens.scaledDp30, ScaledDimens.scaledDp30);
            params.setMarginEnd(ScaledDimens.scaledDp13);

            binding.associationView.addView(holder.icon, params);

            count++;
            if (count >= 6) {
                break;
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The share label is built as the icon, a 9 scaled dp placeholder gap, then the share
        // text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        DrawableImageSpan.insertDrawable(builder, activity.getDrawable(R.drawable.icon_share));
        PlaceholderDrawable.insertPlaceholder(builder, ScaledDimens.scaledDp9);
        builder.append(activity.getString(R.string.text_share));

        binding.shareView.setText(builder);
        binding.versionNameView.setText("V 3.4");

        binding.useHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpTracker.trackUsingHelp();
                String url = ConfigManager.getInstance().getConfig().helpUrl;
                WebViewFragment.launch(activity, activity.
                        getString(R.string.text_using_help), url);
            }
        });
        binding.privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsTracker.trackPrivacy();
                String url = ConfigManager.getInstance().getConfig().privacyUrl;
                WebViewFragment.launch(activity, activity.
                        getString(R.string.text_privacy_agreement), url);
            }
        });
        binding.rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Rate Us row logs the agreement event and opens the rate-us URL in an
                // outside viewer, not in the in-app web view.
                SettingsTracker.trackAgreement();
                String url = ConfigManager.getInstance().getConfig().rateUsUrl;
                ModActions.openUrl(activity, url);
            }
        });
        binding.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTracker.trackShare();
                // The config's shareContent value is sent as text through ModActions.sendText,
                // even though the local is named url.
                String url = ConfigManager.getInstance().getConfig().shareContent;
                ModActions.sendText(activity, url);
            }
        });

    }
}
