/*
 * Shared base of the campaign list pages. Subclasses set activity and uniqueId in onCreate and
 * route every click through onAdClicked. onAdClicked tags the campaign, runs its action, logs it,
 * and broadcasts "clicked" on the same channel as the pages' "displayed" and "dismissed". Back
 * always finishes the activity and returns false.
 */
package com.prirara.lib.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.SelfAdData;
import com.prirara.lib.adboost.utils.ActionUtils;
import com.prirara.lib.adboost.utils.EventUtils;

/**
 * A page listing campaigns (offers, more games): a click runs the campaign's action, and the page's
 * events go to its adapter's receiver as "<pkg>.<kind>.<event>:<uniqueId>".
 */
abstract class ListModelView implements BaseModelView {
    private final String kind;
    Activity activity;
    String uniqueId;

    ListModelView(String kind) {
        this.kind = kind;
    }

    final void onAdClicked(SelfAdData ad) {
        // The page and the icon shown are set on the campaign before it is passed to gotoAction
        // and to the event, which both get this same object.
        ad.page = getPlacementId();
        ad.res = ad.icon;
        ActionUtils.gotoAction(activity, ad, getPlacementId());
        DLog.d("adboost", getPlacementId(), null, "click==>" + ad.pkgname);
        if (SelfConstant.hasDataAgent) {
            EventUtils.event(getPlacementId(), null, "click", ad);
        }
        broadcast("clicked");
    }

    void broadcast(String event) {
        // The action must match InterstitialReceiver.action for the same kind and uniqueId; a null
        // uniqueId is sent as the text "null".
        AppStart.mApp.sendBroadcast(new Intent(AppStart.mApp.getPackageName() + "." + kind + "." + event + ":" + uniqueId));
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onBackPressed() {
        activity.finish();
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
