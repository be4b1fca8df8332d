/*
 * Bridges one http request's callbacks to a TaskTemplateBase listener, attaching the fixed url,
 * template name and bean so the listener keeps no state per request.
 */
package com.prirara.lib.task.model;

import com.prirara.lib.task.bean.TaskTemplateBean;
import com.prirara.lib.utils.http.Callback;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;

import java.io.IOException;

/**
 * Adapts the http Callback to TaskTemplateBase. It hands back the url, template name and bean
 * captured at construction.
 */
class TaskTemplateBaseImpl implements Callback {

    private final TaskTemplateBase listener;
    private final String url;
    private final String templateName;
    private final TaskTemplateBean bean;

    public TaskTemplateBaseImpl(String url, String templateName, TaskTemplateBean bean, TaskTemplateBase listener) {
        this.url = url;
        this.templateName = templateName;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // With a null listener, both outcomes are dropped silently.
        if (listener != null) {
            listener.onTemplateFailure(request,e,url,templateName);
        }
    }

    @Override
    public void onResponse(Response response) {
        // The bean is handed back only on success, where the caller updates it and saves it again.
        if (listener != null) {
            listener.onTemplateSuccess(response,url,templateName,bean);
        }
    }
}
