/*
 * Holds the self-ad settings parsed from the cached app config: the launcher style, the
 * conditional template styles and the app parameters. It also fetches and unzips the "more games"
 * template in the background. initFromJson builds a new object and swaps it in at the end, so
 * getInstance returns the previous settings until then. The unzipped folder is published through
 * SelfConstant.upZipTemplatePath.
 */
package com.prirara.lib.adboost.model;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.ConditionUtils;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.http.Callback;
import com.prirara.lib.utils.http.HttpUtils;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;
import com.prirara.lib.adboost.SelfConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The self ads' part of the cached cfg: launcher_style, the template styles, app_params and the
 * "more games" template (more_template, a zip on the image host).
 */
public class AdConfig {

    /**
     * Starts empty, so lookups before the first parse find no styles and empty params.
     */
    private static AdConfig instance = new AdConfig();

    public int launcher_style;
    private final List<ConditionStyle> styles = new ArrayList<>();
    private JSONObject appParams = new JSONObject();

    public static AdConfig getInstance() {
        return instance;
    }

    public static void initFromJson() {
        AdConfig config = new AdConfig();
        try {
            String cfg = AppStart.cache.getString(Constant.LAST_APP_CFG);
            // An empty or missing cfg is parsed as "{}", which gives launcher_style 0, no styles
            // and empty params.
            JSONObject json = new JSONObject(TextUtils.isEmpty(cfg) ? "{}" : cfg);
            config.launcher_style = json.optInt("launcher_style");
            JSONArray styles = json.optJSONArray("style");
            for (int i = 0; styles != null && i < styles.length(); i++) {
                JSONObject o = styles.getJSONObject(i);
                ConditionStyle style = new ConditionStyle();
                style.name = o.optString("name");
                style.condition = o.optString("condition");
                style.template = o.optString("template");
                style.closedelay = o.optInt("closedelay");
                style.closepos = o.optInt("closepos");
                config.styles.add(style);
            }
            if (json.optJSONObject("app_params") != null) {
                config.appParams = json.optJSONObject("app_params");
            }
            // The template fetch starts here and finishes later in the HTTP callback; the swap
            // below does not wait for it.
            loadTemplate(json.optString("more_template"));
        } catch (Exception e) {
            DLog.e("adboost cfg error", e);
        }
        // Also reached after a parse error, so the fields read before the error are kept and the
        // rest stay at their defaults.
        instance = config;
    }

    /**
     * The first style of that name whose condition holds (an empty condition always does).
     */
    public ConditionStyle getConditionStyleByName(String name) {
        // Styles are checked in cfg order, so when two styles share a name, the earlier one that
        // matches wins.
        for (ConditionStyle style : styles) {
            if (name.equals(style.name) && (TextUtils.isEmpty(style.condition)
                    || ConditionUtils.app(style.condition, null, null, name))) {
                return style;
            }
        }
        return null;
    }

    public String getAppParams(String key) {
        return appParams.optString(key);
    }

    private static void loadTemplate(String zip) {
        if (TextUtils.isEmpty(zip)) return;
        // The folder name is the hex hash of the zip path, so a changed path gets a new folder
        // while an unchanged one reuses the old.
        final File dir = new File(Constant.publicResourceDir, "more_" + Integer.toHexString(zip.hashCode()));
        if (dir.exists()) {
            SelfConstant.upZipTemplatePath = dir.getPath();
            return;
        }
        HttpUtils.get(Constant.getUrlResource(Constant.currentDomain, zip), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                DLog.e("more template load failed", e);
            }

            @Override
            public void onResponse(Response response) {
                // Entries are written under a .tmp sibling and renamed at the end, so the path is
                // published only after the whole archive has unzipped.
                File tmp = new File(dir.getPath() + ".tmp");
                try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(response.responseContent))) {
                    for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                        File file = new File(tmp, entry.getName());
                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }
                        file.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            // Copies each entry in 8 KB chunks until read signals the entry's end.
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    DLog.e("more template unzip failed", e);
                    return;
                }
                // The path is set only when the rename succeeds; an unzip error above returns
                // before this point.
                if (tmp.renameTo(dir)) {
                    SelfConstant.upZipTemplatePath = dir.getPath();
                }
            }
        });
    }
}
