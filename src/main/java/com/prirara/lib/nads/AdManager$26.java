package com.prirara.lib.nads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link span that opens its URL through an ACTION_VIEW intent started from the activity.
 */
class AdManager$26 extends ClickableSpan {
    final AdManager manager;
    final String url;
    final Activity context;

    AdManager$26(AdManager manager, String url, Activity context) {
        super();
        this.manager = manager;
        this.url = url;
        this.context = context;
    }

    public void onClick(View widget) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        // This throws if no installed app can handle the URL.
        this.context.startActivity(intent);
    }

    public void updateDrawState(TextPaint ds) {
        // Underline is turned off, so the link looks like plain text.
        ds.setUnderlineText(false);
    }
}
