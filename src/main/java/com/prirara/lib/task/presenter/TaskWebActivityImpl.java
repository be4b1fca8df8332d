/*
 * Sets up the task-list web page. initWebView hands the web view and optional title view to
 * TaskWebActivityManager. registerJsModule resets the shared JSBridge config, then sets the
 * "OfferBridge" protocol and registers OfferModule.
 */
package com.prirara.lib.task.presenter;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirara.lib.task.manager.TaskWebActivityManager;
import com.prirara.lib.utils.jsbridge.JSBridge;
import com.prirara.lib.utils.jsbridge.JsBridgeConfig;

//任务列表的显示
public class TaskWebActivityImpl {


    private TaskWebActivityImpl(){}

    private static final TaskWebActivityImpl instance = new TaskWebActivityImpl();

    public static TaskWebActivityImpl getInstance() {
        return instance;
    }

    /**
     * 初始化webView
     *
     * @param webView webView
     * @param isShowTitle 是否显示自带标题栏
     */
    public void initWebView(Activity activity,WebView webView, boolean isShowTitle, TextView titleView) {
        TaskWebActivityManager.getInstance().initWebView(activity,webView,isShowTitle,titleView);
    }

    public void registerJsModule() {
        try {
            JsBridgeConfig jsBridgeConfig = JSBridge.getConfig();
            // With no config, nothing is registered and no error is raised.
            if (jsBridgeConfig != null) {
                // Clear runs before the protocol and module are set, so each call rebuilds the
                // same setup instead of adding to an earlier one.
                jsBridgeConfig.clear();
                jsBridgeConfig.setProtocol("OfferBridge");
                jsBridgeConfig.registerModule(OfferModule.class);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failure leaves the page without the bridge setup
            // and the caller is not told.
            e.printStackTrace();
        }
    }


}
