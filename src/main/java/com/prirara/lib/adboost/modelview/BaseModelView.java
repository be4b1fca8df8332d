package com.prirara.lib.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;

/**
 * One page of AdActivity; the activity hands it its lifecycle.
 */
public interface BaseModelView {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume();

    void onDestroy();

    boolean onBackPressed();

    void onSaveInstanceState(Bundle outState);

    /**
     * The page name, used as the DataAdapter placement and in click events.
     */
    String getPlacementId();
}
