/*
 * Singleton whose initWebView turns on JavaScript and file access, keeps page loads inside the
 * view, and answers each prompt() message that JSBridge recognizes with JSBridge.callJava's result
 * for the given activity.
 */
package com.prirara.lib.task.manager;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirara.lib.utils.jsbridge.JSBridge;

/**
 * Sets up the web views of the task templates: scripts and local files on, and the templates'
 * prompt() calls handed to the JS bridge.
 */
public class TaskWebActivityManager {

    private static final TaskWebActivityManager instance = new TaskWebActivityManager();

    private TaskWebActivityManager() {
    }

    public static TaskWebActivityManager getInstance() {
        return instance;
    }

    public void initWebView(final Activity activity, WebView webView, boolean isShowTitle, TextView titleView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // A default WebViewClient keeps links loading in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (!JSBridge.isBridgeCall(message)) {
                    // Other prompts get the default handling and its dialog.
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                // The bridge's return value becomes prompt()'s return in the page; returning true
                // suppresses the dialog.
                result.confirm(JSBridge.callJava(activity, message));
                return true;
            }
        });
    }
}
