/*
 * Hosts a WebView that the view_type extra switches between two modes. With 4, more is set and the
 * "more" campaigns are read. The page is index.html from the unpacked template directory. This
 * object is exposed to its scripts as adboost, and "displayed" is broadcast. Any other value just
 * loads the "url" extra. getData and click share adDatas by position, and "dismissed" is sent only
 * in the more mode.
 */
package com.prirara.lib.adboost.modelview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.R;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.SelfAdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * view_type 5: the web page of the "url" extra. view_type 4: the more games page, the template's
 * index.html, which reads the "more" campaigns from adboost.getData() and calls
 * adboost.click(index).
 */
public class WebModelView extends ListModelView {
    /**
     * Records the mode so onDestroy broadcasts "dismissed" only when "displayed" was sent.
     */
    boolean more;
    List<SelfAdData> adDatas;

    public WebModelView() {
        super("more");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        activity.setContentView(R.layout.magic_web);
        WebView webView = (WebView) activity.findViewById(R.id.magic_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        activity.findViewById(R.id.magic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        more = activity.getIntent().getIntExtra("view_type", 0) == 4;
        if (more) {
            uniqueId = activity.getIntent().getStringExtra("unique_id");
            adDatas = DataAdapter.getSelfAdData(getPlacementId());
            webView.getSettings().setAllowFileAccess(true);
            webView.addJavascriptInterface(this, "adboost");
            // Loads the template through a file URL, which needs setAllowFileAccess above.
            webView.loadUrl(Uri.fromFile(new java.io.File(SelfConstant.upZipTemplatePath, "index.html")).toString());
            broadcast("displayed");
        } else {
            Uri url = activity.getIntent().getParcelableExtra("url");
            // String.valueOf turns a missing extra into the text "null".
            webView.loadUrl(String.valueOf(url));
        }
    }

    /**
     * Called from page script on the WebView's JavaScript thread, not the main thread.
     */
    @JavascriptInterface
    public String getData() {
        JSONArray array = new JSONArray();
        try {
            // Entry i of the array is adDatas entry i, so the index a page passes to click names
            // the campaign it listed there.
            for (SelfAdData ad : adDatas) {
                array.put(new JSONObject().put("title", ad.title).put("sdesc", ad.sdesc)
                        .put("iconurl", ad.iconurl).put("pkgname", ad.pkgname));
            }
        } catch (Exception e) {
            // On an exception, the entries put so far are still returned.
            DLog.e(e);
        }
        return array.toString();
    }

    @JavascriptInterface
    public void click(int index) {
        // Passes the campaign at that list position straight to onAdClicked.
        onAdClicked(adDatas.get(index));
    }

    @Override
    public void onDestroy() {
        if (more) broadcast("dismissed");
    }

    @Override
    public String getPlacementId() {
        return "more";
    }
}
