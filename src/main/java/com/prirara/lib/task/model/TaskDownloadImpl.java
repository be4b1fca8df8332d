/*
 * Fetches task assets: image addresses are passed to a shared ImgLoader for caching, and the
 * template download is started through TaskTemplateImpl, off the main thread when called from it.
 */
package com.prirara.lib.task.model;

import android.text.TextUtils;

import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.ImgLoader;

/**
 * 素材下载
 */
public class TaskDownloadImpl {

    private static final TaskDownloadImpl instance = new TaskDownloadImpl();
    /**
     * Static and created lazily by either downloadImg or getImgLoader, so both share one loader.
     */
    private static ImgLoader imgLoader;

    private TaskDownloadImpl(){
    }

    public static TaskDownloadImpl getInstance(){
        return instance;
    }

    /**
     * 缓存图片
     */
    public void downloadImg(String url){
        if(!TextUtils.isEmpty(url)){
            // A value that contains neither scheme anywhere is treated as a relative path and
            // prefixed with the fixed resource base before caching.
            if (!url.contains("http://")
                    && !url.contains("https://")) {
                url = "https://cdn.example/res/1/" + url;
            }
            if(imgLoader==null){
                imgLoader=new ImgLoader();
            }
            imgLoader.cacheImg(url);
        }
    }

    /**
     * 开始下载模板
     */
    public void downloadTemplate(){
        // The start is skipped while TaskTemplateImpl reports a download in progress. On the main
        // thread it is submitted through TaskPresenterImpl.submitTask; otherwise it runs on the
        // calling thread.
        if(!TaskTemplateImpl.getInstance().isDowningTemplate()){
            if(TaskTools.isMainThread()){
                TaskPresenterImpl.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        TaskTemplateImpl.getInstance().startDownTemplate();
                    }
                });
            }else {
                TaskTemplateImpl.getInstance().startDownTemplate();
            }
        }
    }

    public ImgLoader getImgLoader(){
        if(imgLoader==null){
            imgLoader=new ImgLoader();
        }
        return imgLoader;
    }
}
