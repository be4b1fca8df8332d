package com.prirara.lib.utils.jsbridge;

import android.app.Activity;
import android.net.Uri;

import com.prirara.lib.utils.DLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls from a page to Java: the page sends prompt("<protocol>://<module>/<method>?<argument>"),
 * and the module's static method (Activity or a subclass, String) of that name answers.
 */
public class JSBridge {

    /**
     * One config for every page and activity.
     */
    private static final JsBridgeConfig config = new JsBridgeConfig();

    public static JsBridgeConfig getConfig() {
        return config;
    }

    public static boolean isBridgeCall(String message) {
        return message != null && config.getProtocol() != null && message.startsWith(config.getProtocol() + "://");
    }

    /**
     * The method's answer as text; null for none, or when no such method takes this activity.
     */
    public static String callJava(Activity activity, String message) {
        Uri uri = Uri.parse(message);
        Class<? extends JsModule> module = config.getModule(uri.getHost());
        // Every slash is removed, so the path "/a/b" names the method "ab".
        String name = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        int query = message.indexOf('?');
        // The raw text after the first '?', not URL-decoded: "?a=1&b=2" passes "a=1&b=2".
        String argument = query < 0 ? "" : message.substring(query + 1);
        if (module == null) {
            return null;
        }
        // Public methods only, inherited ones included. The first that matches runs.
        for (Method method : module.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // isInstance is false for null, so a null activity matches no method.
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && types.length == 2
                    && types[0].isInstance(activity) && types[1] == String.class) {
                try {
                    Object answer = method.invoke(null, activity, argument);
                    return answer == null ? null : String.valueOf(answer);
                } catch (Exception e) {
                    DLog.e("js call " + message, e);
                    return null;
                }
            }
        }
        DLog.e("js call not found: " + message);
        return null;
    }
}
