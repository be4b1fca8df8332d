/*
 * Hosts the self-served ad pages: it picks a model view from the view_type extra, then forwards
 * lifecycle, state saving and back presses to it.
 */
package com.prirara.lib.adboost;

import android.app.Activity;
import android.os.Bundle;

import com.prirara.lib.adboost.modelview.BaseModelView;
import com.prirara.lib.adboost.modelview.InterstitialModelView;
import com.prirara.lib.adboost.modelview.OfferModelView;
import com.prirara.lib.adboost.modelview.WebModelView;

/**
 * The self ads' screen. view_type: 1 interstitial, exit and icon template; 2 offers; 4 more games;
 * 5 the web page of the "url" extra.
 */
public class AdActivity extends Activity {
    private BaseModelView modelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0; the values 0, 3 and any other unlisted value finish the
        // activity at once and return, leaving modelView null, which is why every later callback
        // checks it.
        switch (getIntent().getIntExtra("view_type", 0)) {
            case 1:
                modelView = new InterstitialModelView();
                break;
            case 2:
                modelView = new OfferModelView();
                break;
            case 4:
            case 5:
                modelView = new WebModelView();
                break;
            default:
                finish();
                return;
        }
        // Reached only after a model view was picked; it receives the activity and any saved
        // state.
        modelView.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (modelView != null) modelView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (modelView != null) modelView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The model view is torn down before the activity's own destroy.
        if (modelView != null) modelView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // the page closes itself (a video's first back only stops the video)
        if (modelView != null) {
            modelView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
