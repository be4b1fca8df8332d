/*
 * Runs a share task by sending an ACTION_SEND chooser with the current branch's copy text and the
 * first of its images. executeTask checks the task, content, activity and current branch, relaxes
 * the VM StrictMode policy on API 18 and above, then calls shareTask. shareTask resolves the
 * target package and image files and hands them to sendShareIntent, which shares the image through
 * a media-store entry. On any exception, sendShareIntentFallback retries with a file URI.
 * checkTask sets the branch's experience time and saves the task as an executing task.
 */
package com.prirara.lib.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 执行分享任务
 */

public class TaskShareActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean inDetail) {
        boolean isExecute = super.executeTask(activity, inDetail);
        if (isExecute) {
            return true;
        }

        TaskBean task = getTask();
        if (task == null) {
            return false;
        }

        TaskContentBean taskContent = task.getTaskContent();
        TaskBranchBean currentTaskBranch = TaskTools.getCurrentTaskBranch(task);
        // Unlike the other task types, a missing current branch also stops execution, since the
        // share text and images come from it.
        if (taskContent == null || activity == null || currentTaskBranch == null) {
            return false;
        }

        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig share executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Replaces the process-wide VM policy with one that has no detections, so the file URI
            // the fallback may send is not flagged by the file-URI exposure check.
            disableFileUriExposureCheck();
        }

        shareTask(activity, task, taskContent, currentTaskBranch);
        return false;
    }

    /**
     * Sharing flow:
     * 1. Take the share text from the branch copy.
     * 2. Use the target package only if it is installed.
     * 3. Resolve the share images to local files and share the first one.
     * 4. Mark share execution state before sending the intent.
     */
    private void shareTask(Activity activity, TaskBean task, TaskContentBean content,
                           TaskBranchBean currentTaskBranch) {
        String shareInfo = currentTaskBranch.getDetailCopy();
        content.getTargetFeature();
        String packageName = content.getTargetPkgName();
        ArrayList<String> shareImgPathList = TaskTools.splitComma(currentTaskBranch.getDetailDescribeImg());
        // A package that is not installed is dropped, which turns the share into an open chooser
        // instead of one limited to that app.
        if (!TaskTools.isInstall(packageName)) {
            packageName = null;
        }
        // Set before any image is resolved or intent sent, so the flag is on even if both share
        // attempts fail.
        ITaskManger.getInstance().setExecuteShareTask(true);
        ArrayList<File> shareImgFileList = buildShareFiles(shareImgPathList);
        // Only the first resolved image is shared; a null or empty list leaves a text-only share.
        File firstShareImg = shareImgFileList != null && shareImgFileList.size() > 0
                ? shareImgFileList.get(0) : null;
        sendShareIntent(activity, task, shareInfo, packageName, firstShareImg);
    }

    /**
     * Convert share image entries into file objects used by the system share intent.
     */
    private ArrayList<File> buildShareFiles(ArrayList<String> shareImgPathList) {
        if (shareImgPathList == null || shareImgPathList.size() <= 0) {
            return null;
        }
        ArrayList<File> shareImgFileList = new ArrayList<>(shareImgPathList.size());
        for (String path : shareImgPathList) {
            // Each entry is mapped through getShareImgUrl and empty results are skipped, so a
            // non-empty input can still yield an empty list.
            path = TaskTools.getShareImgUrl(path);
            if (!TextUtils.isEmpty(path)) {
                shareImgFileList.add(new File(path));
            }
        }
        return shareImgFileList;
    }

    /**
     * Build the actual share intent and record the open action only after the chooser starts successfully.
     */
    private void sendShareIntent(Activity activity, TaskBean task, String shareInfo, String packageName, File shareImgFile) {
        Intent intent = new Intent("android.intent.action.SEND");
        if (!TextUtils.isEmpty(shareInfo)) {
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareInfo);
        }
        try {
            if (shareImgFile != null && shareImgFile.exists()) {
                String path = shareImgFile.getPath();
                String name = shareImgFile.getName();
                // Copies the file into the media store and returns a content URI string; a null
                // return makes Uri.parse throw, which, like any other exception here, sends the
                // share to the fallback.
                String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, name, "");
                // The image type overrides the text/plain set above, while the copy text stays
                // attached as EXTRA_TEXT.
                intent.setType("image/*");
                Uri imageUri = Uri.parse(uri);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Re-checks installation at send time; with no usable package, the chooser lists every
            // app that accepts the intent.
            if (!TextUtils.isEmpty(packageName) && TaskTools.isInstall(packageName)) {
                intent.setPackage(packageName);
            }
            activity.startActivity(Intent.createChooser(intent, "分享到"));
            // Reached only when startActivity did not throw, so openTarget counts choosers that
            // started.
            TaskStatistics.getInstance().openTarget(task);
        } catch (Exception e) {
            sendShareIntentFallback(activity, task, shareInfo, packageName, shareImgFile);
            DLog.e("TaskActuator share task is error: " + e.getMessage());
        }
    }

    /**
     * Fallback when the first share attempt fails: shares the image as a file URI instead of a MediaStore URI.
     */
    private void sendShareIntentFallback(Activity activity, TaskBean task, String shareInfo, String packageName, File shareImgFile) {
        Intent intent = new Intent("android.intent.action.SEND");
        if (!TextUtils.isEmpty(shareInfo)) {
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareInfo);
        }
        if (shareImgFile != null && shareImgFile.exists()) {
            intent.setType("image/*");
            // Shares a raw file URI instead of a media-store entry, relying on the VM policy set
            // in executeTask not flagging file URIs.
            Uri imageUri = Uri.fromFile(shareImgFile);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // There is no install re-check here; shareTask has already nulled a package that is not
        // installed.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
            TaskStatistics.getInstance().openTarget(task);
        } catch (Exception e) {
            // If the fallback also fails, the error is only logged and openTarget is not recorded.
            e.printStackTrace();
            DLog.e("TaskActuator share task is error: " + e.getMessage());
        }
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        if (getTask() == null) {
            return;
        }
        TaskBranchBean currentTaskBranch = TaskTools.getCurrentTaskBranch(getTask());
        if (currentTaskBranch != null) {
            // Sets a fixed experience time of 10 and persists the task through saveExecuteTask;
            // with no current branch, nothing is saved.
            currentTaskBranch.setExperienceTime(10L);
            TaskDataImpl.getInstance().saveExecuteTask(getTask());
        }
    }


    @RequiresApi(api = 18)
    private void disableFileUriExposureCheck() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure(); //策略已在此之前设置，此调用不影响生效的策略
    }

}
