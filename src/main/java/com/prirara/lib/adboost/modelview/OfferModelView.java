/*
 * Builds the offer page in code: a scrolling vertical list with a tip title and one row per
 * "offer" campaign. Each row has an icon, the title with an optional coin reward, and a start
 * button that calls onAdClicked. A task_id extra narrows the list to the campaign with that id.
 * "displayed" is broadcast once the view is set and "dismissed" on destroy, under kind
 * "interstitial", so an InterstitialReceiver with the same unique_id hears them.
 */
package com.prirara.lib.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.ImgLoader;
import com.prirara.lib.R;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.SelfAdData;

/**
 * The offer page: one row per "offer" campaign with its coins; start runs the campaign's action,
 * which records the task that is paid once done.
 */
public class OfferModelView extends ListModelView {

    public OfferModelView() {
        super("interstitial");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        uniqueId = activity.getIntent().getStringExtra("unique_id");
        // -1 means no filter; any other value keeps only the campaign whose id equals it, so
        // task_id 7 shows campaign 7 alone, or no rows if it is absent.
        int taskId = activity.getIntent().getIntExtra("task_id", -1);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(R.string.magic_offer_tip_title);
        list.addView(title);
        // 48dp converted to pixels, used for the icon's width and height and the row height.
        int size = DeviceUtil.dip2px(activity, 48);
        for (final SelfAdData ad : DataAdapter.getSelfAdData(getPlacementId())) {
            if (taskId != -1 && ad.id != taskId) continue;
            LinearLayout row = new LinearLayout(activity);
            ImageView icon = new ImageView(activity);
            // With a null iconurl nothing is loaded, but the empty ImageView still takes its
            // square.
            if (ad.iconurl != null) ImgLoader.getInstance().loadImg(ad.iconurl, icon);
            row.addView(icon, size, size);
            TextView text = new TextView(activity);
            // The coins are scaled by exchange and the int cast truncates, so coins 15 with
            // exchange 0.5 shows "+7".
            text.setText(SelfConstant.showCoins ? ad.title + "  +" + (int) (ad.coins * SelfConstant.exchange)
                    + " " + SelfConstant.currencyUnit : ad.title);
            // Width 0 with weight 1 lets the text fill the space left between the icon and the
            // button.
            row.addView(text, new LinearLayout.LayoutParams(0, size, 1));
            Button start = new Button(activity);
            start.setText(R.string.magic_offer_start);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClicked(ad);
                }
            });
            row.addView(start);
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        activity.setContentView(scroll);
        broadcast("displayed");
    }

    @Override
    public void onDestroy() {
        broadcast("dismissed");
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }
}
