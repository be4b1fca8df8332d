/*
 * A task dialog that shows a WebView page in a fixed-size, centered box, with a close button and
 * an ad label on top of it. The constructor saves the actuator with TaskActuatorImpl under the
 * current pop-window location type. When the task has a current branch, it then picks the
 * template, builds the views and installs the dismiss listener. showTask loads the template into
 * the WebView, shows the dialog and records a show statistic. Dismissing resets shared flags on
 * the manager singletons, may record a close statistic and drops the actuator; recycle releases
 * the views.
 */
package com.prirara.lib.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirara.lib.R;
import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskActuatorManager;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.presenter.TaskActuatorImpl;
import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.presenter.TaskWebActivityImpl;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;

public class TaskPopWindow extends Dialog implements View.OnClickListener, TaskView {
    private static final String TAG = "TaskPopWindow";
    private WebView webView;
    private ImageView ivClose;
    private TaskActuator taskActuator;
    private RelativeLayout container;
    private String templateName;

    /**
     * The actuator is saved before the branch check, so it is registered even when there is no
     * current branch. In that case no views, template name or dismiss listener are set up.
     */
    public TaskPopWindow(Activity activity, int themeResId, TaskBean task, TaskActuator actuator) {
        super(activity, themeResId);
        taskActuator = actuator;
        saveActuator(taskActuator);
        TaskBranchBean curTaskBranch = TaskTools.getCurrentTaskBranch(task);
        if (curTaskBranch != null) {
            mathTemplateName(curTaskBranch);
            calculateViewSize(activity,curTaskBranch.isShowRule());
            setOnDismissListener(getOnDismissListener());
        }
    }

    /**
     * Picks a size in dp and converts it with dip2px. With the rule shown, portrait gives 254 wide
     * by 452 high and landscape gives 452 by 254. Without the rule, the size is 320 by 250 in
     * either orientation.
     */
    private void calculateViewSize( Activity activity, boolean isShowRule) {
        int width;
        int height;
        if (isShowRule) {
            if (TaskTools.isPortrait(activity)){
                width = 254;
                height = 452;
            }else{
                width = 452;
                height = 254;
            }
        } else {
            width = 320;
            height = 250;
        }
        initView(activity, DeviceUtil.dip2px(activity, width), DeviceUtil.dip2px(activity, height),isShowRule);
    }

    /**
     * Builds a full-size container that holds a w-by-h FrameLayout. The WebView fills the
     * FrameLayout, the close button sits at its top end with 8 dp margins, and the ad label is
     * added last so it draws above both. Existing container, WebView and close-button instances
     * are reused when the fields are non-null.
     */
    private void initView(Activity activity, int w, int h,boolean isShowRule) {

        if (container == null) {
            container = new RelativeLayout(getContext());
        }
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerParams);

        FrameLayout contentSubContainer = new FrameLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(w, h);
        contentSubContainer.setLayoutParams(contentParams);
        contentSubContainer.setBackgroundColor(Color.TRANSPARENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (webView == null) {
            webView = new WebView(getContext());
        }
        TaskWebActivityImpl.getInstance().initWebView(activity,webView,false,null);
        TaskWebActivityImpl.getInstance().registerJsModule();
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Returning true for ACTION_MOVE consumes drag events before the WebView handles them, so
        // the page cannot be scrolled by dragging. Taps still reach the page.
        webView.setOnTouchListener(getOnTouchListener());
        contentSubContainer.addView(webView);

        if (ivClose == null) {
            ivClose = new ImageView(getContext());
        }
        FrameLayout.LayoutParams ivCloseLp = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ivClose.setOnClickListener(this);
        ivCloseLp.gravity = Gravity.END;
        int margin = DeviceUtil.dip2px(getContext(), 8);
        ivCloseLp.setMargins(0, margin, margin, 0);
        ivClose.setLayoutParams(ivCloseLp);
        // The white icon is used only for the rule layout in portrait; the other three size cases
        // use the black icon.
        if (isShowRule && TaskTools.isPortrait(getContext())) {
            ivClose.setImageResource(R.mipmap.magic_task_white_close);
        } else {
            ivClose.setImageResource(R.mipmap.magic_task_blackclose);
        }
        contentSubContainer.addView(ivClose);
        int type;
        // The ad label type is 0 only when either side equals MATCH_PARENT; otherwise it is 1.
        if (w == ViewGroup.LayoutParams.MATCH_PARENT || h == ViewGroup.LayoutParams.MATCH_PARENT){
            type = 0;
        }else {
            type = 1;
        }
        contentSubContainer.addView(TaskManager.getInstance().getAdLabel(getContext(),type));
        container.addView(contentSubContainer);
        setContentView(container);
    }

    /**
     * A branch that shows the rule gets "interstitial"; any other branch, including null, gets
     * "interstitialDesc". showTask passes this name to the presenter.
     */
    private void mathTemplateName(TaskBranchBean curTaskBranch) {
        if (curTaskBranch != null && curTaskBranch.isShowRule()) {
            templateName = "interstitial";
        } else {
            templateName = "interstitialDesc";
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null ){
           return;
        }
        // Only the close button dismisses from a click, and dismiss triggers the listener
        // installed in the constructor.
        if (v == ivClose) {
            dismiss();
        }
    }


    /**
     * The page is loaded before show(). The "PopWindow" show statistic is recorded only while the
     * actuator is still held, because dismiss and recycle both clear it.
     */
    @Override
    public void showTask() {
        TaskPresenterImpl.getInstance().showTask(webView,templateName,false);
        show();
        if (taskActuator != null) {
            TaskBean task = taskActuator.getTask();
            TaskStatistics.getInstance().singleTaskShow(task,
                    "PopWindow");
        }
    }



    /**
     * The location type is read again from ITaskManger at dismiss time, where "sdk_banner" gets
     * special handling.
     */
    private void saveActuator(TaskActuator actuator) {
        String locationType = ITaskManger.getInstance().getShowPopWindowLocationType();
        TaskActuatorImpl.getInstance().saveTaskActuator(locationType,actuator);
    }

    /**
     * The listener clears the interstitial-pop and banner-rule flags and calls preloadTask(false).
     * Unless a single task is executing, it records a close statistic. For location "sdk_banner",
     * the statistic is tagged "popwindow", and the task's banner-pop flag is reset and re-saved
     * under "sdk_banner". The statistic is skipped while a detail page is showing. clearShowDialog
     * always runs last.
     */
    private OnDismissListener getOnDismissListener() {
        return new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (DLog.isDebug()){
                    DLog.d("TaskPopWindow pop window dismiss");
                }
                ITaskManger.getInstance().setShowIntersPop(false);
                TaskActuatorManager.getInstance().setShowBannerRule(false);
                TaskPresenterImpl.getInstance().preloadTask(false);
                if (taskActuator!= null){
                    TaskBean task = taskActuator.getTask();
                    if (!TaskActuatorManager.getInstance().isExecuteSingleTask()){
                        String locationType;
                        if ("sdk_banner".equals(ITaskManger.getInstance()
                                .getShowPopWindowLocationType())){
                            locationType = "popwindow";
                            task.setBannerPopWindow(false);
                            TaskActuatorImpl.getInstance().updateTaskActuator(task,
                                    "sdk_banner");
                        } else {
                            locationType = ITaskManger.getInstance()
                                    .getShowPopWindowLocationType();
                        }
                        if (!TaskActuatorManager.getInstance().isShowDetailIng()) {
                            TaskStatistics.getInstance().close(task,locationType);
                        }
                    }
                    // Dropping the actuator means a second dismiss records no further close
                    // statistic.
                    taskActuator = null;
                }
                TaskManager.getInstance().clearShowDialog();
            }
        };
    }


    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };
    }

    /**
     * Removes the container's children, clears the WebView through TaskTools and nulls every
     * field. initView is called only from the constructor, so these views are not rebuilt
     * afterwards.
     */
    public void recycle(){
        if (DLog.isDebug()) {
            DLog.d("task recycle popWidow resource");
        }
        if (container != null){
            container.removeAllViews();
            container = null;
        }
        if (webView != null){
            TaskTools.clearWebView(webView);
            webView = null;
        }
        if (!TextUtils.isEmpty(templateName)){
            templateName = null;
        }
        if (ivClose != null){
            ivClose = null;
        }
        if (taskActuator != null){
            taskActuator = null;
        }
    }
}
