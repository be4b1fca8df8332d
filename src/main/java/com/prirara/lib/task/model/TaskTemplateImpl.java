/*
 * Keeps a local copy of the web template that task pages load, with one download allowed at a
 * time. startDownTemplate reads the TaskTemplateBean stored under defaultTemplateKey and checks
 * for offerwall.html in the local template folder. If that file is missing or the bean asks for an
 * update, it downloads the zip from the current domain. On success the zip is saved and unpacked,
 * the update flag is cleared and the bean is saved back. getTemplateLocalLoadPath builds file URLs
 * into that same folder.
 */
package com.prirara.lib.task.model;

import android.text.TextUtils;

import com.prirara.lib.task.bean.TaskTemplateBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskTemplateManager;
import com.prirara.lib.task.util.TaskConstant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.http.HttpClient;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;

import java.io.File;
import java.io.IOException;

public class TaskTemplateImpl {

    private static final TaskTemplateImpl instance = new TaskTemplateImpl();
    /**
     * Set before a download request and checked so that only one download runs at a time. The
     * download's end clears it.
     */
    private boolean downing = false;

    public boolean isDowningTemplate() {
        return downing;
    }

    public void setDowningTemplate(boolean downing) {
        this.downing = downing;
    }

    private TaskTemplateImpl() {
    }

    public static TaskTemplateImpl getInstance() {
        return instance;
    }

    public void startDownTemplate() {
        // If nothing is stored, or the stored value is of another type, no download is tried.
        Object serializable = TaskBaseDataImpl.getInstance().queryObject("defaultTemplateKey");
        if (serializable == null) return;
        if (serializable instanceof TaskTemplateBean) {
            TaskTemplateBean bean = (TaskTemplateBean) serializable;
            String templatePath = bean.getTemplatePath();
            String templateName = getDefaultTemplateName(templatePath);
            boolean updateTemplate = bean.isUpdateTemplate();
            // Also records the result in ITaskManger as a side effect.
            boolean hasTemplate = existTemplate(templateName);
            String url = buildTemplateUrl(templatePath);
            // Example: with the files present and updateTemplate false, nothing happens; with the
            // files present but updateTemplate true, the template is downloaded again.
            if (!hasTemplate || updateTemplate) {
                downloadTemplate(url, templateName, bean);
            }
        }

    }

    public String getDefaultTemplateName(String templateUrl) {
        return TaskTemplateManager.getInstance().getTemplateName(templateUrl);
    }

    public boolean existTemplate(String templateName) {
        // An empty name returns false without touching the flag in ITaskManger.
        if (!TextUtils.isEmpty(templateName)) {
            String existUrl = buildTemplatePath(templateName)
                    + "/offerwall.html";
            if (DLog.isDebug()) DLog.d(" task template path:" + existUrl);
            // Only offerwall.html is checked, and its presence counts as the template being there.
            boolean exists = new File(existUrl).exists();
            ITaskManger.getInstance().setExistTemplate(exists);
            return exists;
        }
        return false;
    }

    private void downloadTemplate(String templateUrl, String templateName, TaskTemplateBean bean){

        // A second call while a download runs returns at once; it is not queued.
        if (isDowningTemplate()){
            if (DLog.isDebug()) DLog.d("task downloading template");
            return;
        }

        if (DLog.isDebug()) DLog.d("task template url path:" + templateUrl + " downloading:" + isDowningTemplate());

        // Set before the request starts. Both callbacks below clear it on every return, so a
        // failed save or request lets a later start try again.
        setDowningTemplate(true);

        Request taskRequest = new Request(templateUrl);
        HttpClient.get(taskRequest, new TaskTemplateBaseImpl(templateUrl, templateName, bean, new TaskTemplateBase() {

            @Override
            public void onTemplateSuccess(Response response
                    ,String url, String templateName, TaskTemplateBean taskTemplateBean) {
                if (DLog.isDebug()) DLog.d("TaskTemplateImpl down template success:"+templateName);
                File file = saveTemplateZip(response, templateName);
                // A null file means the zip was not saved. The flag is cleared and the stored bean
                // keeps its update flag, so the next start retries.
                if (file == null) {
                    setDowningTemplate(false);
                    return;
                }

                unzipTemplate(file);

                removeTemplate(templateName);

                // Clearing updateTemplate and saving the bean back stops the next
                // startDownTemplate from downloading again while offerwall.html exists.
                if (taskTemplateBean != null){
                    taskTemplateBean.setUpdateTemplate(false);
                    TaskBaseDataImpl.getInstance().saveObject("defaultTemplateKey", taskTemplateBean);
                }
                setDowningTemplate(false);

            }

            @Override
            public void onTemplateFailure(Request request, IOException e, String url, String templateName) {
                if (DLog.isDebug()) DLog.d("TaskTemplateImpl down template fail:"+templateName);
                setDowningTemplate(false);
            }
        }));
    }

    private void removeTemplate(String templateName) {
        TaskTemplateManager.getInstance().deleteTemplate(templateName);
    }

    private File saveTemplateZip(Response response,String templateName){
        String subPubPath = TaskConstant.defaultTemplatePubPath + File.separator;
        return TaskTemplateManager.getInstance().saveZipTemplate(response, templateName, subPubPath);
    }

    private void unzipTemplate(File file){
        if (file != null){
            TaskTemplateManager.getInstance().unZipFile(file);
        }
    }

    private String buildTemplateUrl(String templatePath){
        return "https://" + TaskConstant.current_domain + templatePath;
    }

    private String buildTemplatePath(String templateName){
        return TaskConstant.defaultTemplatePubPath + File.separator + templateName;
    }

    public String getTemplateLocalLoadPath(String jsFileName, boolean isTaskDetail){
        TaskTemplateBean bean = (TaskTemplateBean) TaskBaseDataImpl.getInstance().queryObject("defaultTemplateKey");
        // Returns null when no template bean is stored.
        if (bean == null) return null;
        String localTemplatePath = TaskConstant.defaultTemplatePubPath;
        String localTemplateName = getDefaultTemplateName(bean.getTemplatePath());
        jsFileName = TextUtils.isEmpty(jsFileName) ? isTaskDetail ? "taskdetail" : "offerwall" : jsFileName;
        localTemplatePath = "file://" + localTemplatePath + File.separator + localTemplateName + File.separator +jsFileName + ".html";
        return localTemplatePath;
    }
}
