/*
 * Every public entry point funnels into send. send checks the event's switch and copies the values
 * and the current time on the caller's thread. It queues the rest on one worker thread, so events
 * go out one at a time in call order. There the envelope is gathered fresh for each event and the
 * record is built key by key. post writes it as a JSON body. A failed POST is logged and the event
 * dropped, with no retry.
 */
package com.prirara.lib.data;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.lib.data.analysis.PlatformManager;
import com.prirara.lib.data.statistics.aliyunsdk.Log;
import com.prirara.lib.data.utils.YiException;
import com.prirara.lib.data.utils.constants.RequestParams;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The event log. Each event is one record, the envelope from RequestParams followed by "_event",
 * "_time" and the event's values, POSTed as JSON to Constant.getUrlLog(Constant.currentDomain) on
 * a worker thread. An event whose cfg switch (biz_log_ctrl, else its "default") is 0 is not sent.
 */
public class DataAgent {

    /**
     * One thread sends every POST in turn, so a slow one, up to the timeouts, delays the events
     * queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Applied to both connecting and reading.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * @throws YiException when the event has no name
     */
    public static void trackEvent(String name, Map<String, String> params) throws YiException {
        // Both null and "" are rejected.
        if (TextUtils.isEmpty(name)) {
            throw new YiException("Statistics event name is empty");
        }
        send(name, params);
    }

    public static void trackSelfEvent(String adType, String res, String action, String page, String pkgname,
                                      String pubid, String platform) {
        // Insertion order is kept here and by Log, so these fields follow the envelope in this
        // order; null values become "" in Log.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("adtype", adType);
        values.put("res", res);
        values.put("action", action);
        values.put("page", page);
        values.put("pkgname", pkgname);
        values.put("pubid", pubid);
        values.put("platform", platform);
        send("self", values);
    }

    public static void trackTaskEvent(String enterType, String eventType, String page, String taskId, String targetId,
                                      String taskType, String adPubId) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("enter_type", enterType);
        values.put("event_type", eventType);
        values.put("page", page);
        values.put("task_id", taskId);
        values.put("target_id", targetId);
        values.put("task_type", taskType);
        values.put("ad_pubid", adPubId);
        send("task", values);
    }

    public static void trackGoogleEvent(String utmSource, String utmMedium, String utmTerm, String utmContent,
                                        String utmCampaign) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("utm_source", utmSource);
        values.put("utm_medium", utmMedium);
        values.put("utm_term", utmTerm);
        values.put("utm_content", utmContent);
        values.put("utm_campaign", utmCampaign);
        send("google", values);
    }

    /**
     * At the app's exit: logs the system event "exit" where the cfg's sys_log_ctrl holds, and
     * lets the analytics SDKs close their session.
     */
    public static void onExit(Context context) {
        // The exit event goes out only when sys_log_ctrl is 1 and its own switch in isOn also
        // allows it.
        if (Constant.sys_log_ctrl == 1) {
            send("exit", null);
        }
        // Runs whether or not the exit event was sent.
        PlatformManager.onExit(context);
    }

    /**
     * With switches {"default":0,"self":1}, "self" is sent, "task" falls back to default 0 and is
     * dropped, and with neither key present every event is sent.
     */
    private static boolean isOn(String event) {
        Integer on = Constant.logSwitch.get(event);
        if (on == null) {
            on = Constant.logSwitch.get("default");
        }
        return on == null || on != 0;
    }

    private static void send(final String event, Map<String, String> values) {
        if (!isOn(event)) {
            if (DLog.isDebug()) DLog.d("Statistics event " + event + " is switched off");
            return;
        }
        // The copy and the time are taken now, so later changes to the caller's map do not reach
        // the queued event, and _time is the call time, not the send time.
        final Map<String, String> copy = values == null ? null : new LinkedHashMap<>(values);
        final long time = System.currentTimeMillis();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A ConcurrentHashMap does not iterate in insertion order, so the envelope fields
                // come out in hash order.
                ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>(35);
                RequestParams.setAppInfo(params);
                RequestParams.setSIMNetInfo(params);
                RequestParams.setDeviceInfo(params);
                Log log = new Log();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    log.putContent(entry.getKey(), entry.getValue());
                }
                // Put after the envelope, so _event and _time replace any envelope key of the same
                // name, and the event's values put next replace either in turn; a replaced key
                // keeps its first position.
                log.putContent("_event", event);
                log.putContent("_time", String.valueOf(time));
                if (copy != null) {
                    for (Map.Entry<String, String> entry : copy.entrySet()) {
                        log.putContent(entry.getKey(), entry.getValue());
                    }
                }
                // The URL is read on the worker, so a change of currentDomain also applies to
                // events queued before it.
                post(Constant.getUrlLog(Constant.currentDomain), new JSONObject(log.getContent()).toString());
            }
        });
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // try-with-resources closes the body stream before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (DLog.isDebug()) DLog.d("Statistics POST " + url + " => " + code);
        } catch (IOException e) {
            DLog.e("Statistics POST " + url + " failed", e);
        } finally {
            if (connection != null) {
                // Releases the connection on success and on failure.
                connection.disconnect();
            }
        }
    }
}
