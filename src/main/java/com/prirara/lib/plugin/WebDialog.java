/*
 * Consent dialog that loads a policy page into a WebView and reports which button the user
 * presses. onCreate sets the margins from the requested orientation of BaseAgent.currentActivity,
 * wires both buttons to agree, loads the page for the current domain and account token, and marks
 * the dialog as showing. agree records the choice, notifies BaseAgent's listeners and dismisses
 * the dialog, except for a non-EU user under automatic policy, where it only dismisses.
 */
package com.prirara.lib.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.lib.R;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;

public class WebDialog extends Dialog {

    private View progressBar;

    private WebView webView;
    public WebDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Margins default to 24 dp. Portrait raises the vertical margins to 32 and landscape
        // raises the horizontal margins to 32; any other orientation keeps 24.
        setContentView(R.layout.fineboost_protocol_dialog); int horizontal=24;
        int vertical=24;
        if(BaseAgent.currentActivity!=null){
            int oritention = BaseAgent.currentActivity.getRequestedOrientation();
            switch(oritention){
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    horizontal=24;
                    vertical=32;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    horizontal=32;
                    vertical=24;
                    break;
            }
        }
        horizontal=DeviceUtil.dip2px(getContext(),horizontal);
        vertical=DeviceUtil.dip2px(getContext(),vertical);

        LinearLayout rootView = findViewById(R.id.fineboost_rootView);
        // The cast assumes the root view sits inside a RelativeLayout.
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        rootParams.setMargins(horizontal,vertical,horizontal,vertical);

        progressBar = findViewById(R.id.fineboost_progressbar);
        View tvDisagree = findViewById(R.id.fineboost_disagree);
        View tvAgree = findViewById(R.id.fineboost_agree);
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree(false);
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree(true);
            }
        });
        webView = findViewById(R.id.fineboost_webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress bar and shows the WebView once a page finishes loading.
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.WHITE);//设置背景色
        String url="https://img." + Constant.currentDomain + "/res/gdpr/" + Constant.accountToken + ".html";
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
        // The dialog cannot be cancelled, so the back key and outside taps do not close it; the
        // buttons close it through agree.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the delayed check in BaseAgent.init silent while this dialog waits for an answer.
        BaseAgent.gdprDialogShow=true;
    }

    @Override
    public void show() {
        // Applied after super.show() so the window fills the screen from the bottom with no
        // padding.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
    }
    public void agree(boolean agree) {
        try {
            // With automatic policy on and iseu 0, either button only closes the dialog; nothing
            // is stored or reported.
            if (Constant.showPolicy && Constant.iseu == 0) {
                BaseAgent.gdprDialogShow = false;
                dismiss();
                return;
            }
            Constant.agreePolicy = agree;
            AppStart.cache.putBoolean(Constant.AGREE_POLICY, Constant.agreePolicy);
            Constant.confirm_gdpr = true;
            AppStart.cache.putBoolean(Constant.CONFIRM_GDPR, Constant.confirm_gdpr);
            if (agree) {
                BaseAgent.gdprAgree();
            } else {
                BaseAgent.gdprDisagree();
            }
            // An answer given before loading completes does not call updateCallback.
            if (Constant.isLoadComplete && BaseAgent.updateCallback != null) {
                BaseAgent.updateCallback.onCall();
            }
            if (DLog.isDebug()) {
                DLog.d("gdpr set confirm_gdpr=" + Constant.confirm_gdpr + ",agree=" + Constant.agreePolicy);
            }
            // Cleared before dismissing so a later check sees no open dialog.
            BaseAgent.gdprDialogShow = false;
            dismiss();
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
