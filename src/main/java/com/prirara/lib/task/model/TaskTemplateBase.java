/*
 * Receives the outcome of a template download together with the url and template name it was for,
 * plus the stored template bean on success.
 */
package com.prirara.lib.task.model;

import com.prirara.lib.task.bean.TaskTemplateBean;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;

import java.io.IOException;

interface TaskTemplateBase {
    void onTemplateSuccess(Response response
            , String url, String templateName, TaskTemplateBean taskTemplateBean);

    void onTemplateFailure(Request request
            , IOException e, String url, String templateName);
}
