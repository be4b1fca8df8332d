package com.prirara.lib.utils;

import android.text.TextUtils;

import com.prirara.lib.plugin.Condition;
import com.prirara.lib.plugin.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Rules of the cfg "ctrl" list. An expression is name=value terms joined by '&', and holds when
 * every term does. A name is an argument of the call (key, adtype, page, name) or a targeting
 * value of Constant (cty, language, memory, iseu, pubid, pid, sex, tags, ages, category,
 * categoryTask, tagTask, appfeature, ipfeature, installed). A term holds when the value equals
 * the given one or is a comma list that contains it; an unknown name never holds.
 */
public final class ConditionUtils {

    private ConditionUtils() {
    }

    /**
     * Whether the expression holds for this ad type, page and name.
     */
    public static boolean app(String expression, String adType, String page, String name) {
        // The key is null here, so a term on key never holds in this call.
        return matches(expression, adArgs(null, adType, page, name));
    }

    /**
     * Whether a ctrl rule with key=ad_ctrl blocks this ad.
     */
    public static boolean adCtrl(String adType, String page, String name) {
        // One matching rule is enough to block.
        return anyCtrl(adArgs("ad_ctrl", adType, page, name));
    }

    public static boolean checkCtrl(String key) {
        Map<String, String> args = new HashMap<>();
        args.put("key", key);
        return anyCtrl(args);
    }

    public static boolean conditionResult() {
        return checkCtrl("condition_result");
    }

    public static boolean iconTemplate() {
        return checkCtrl("icon_template");
    }

    public static boolean adAddfamily() {
        return checkCtrl("ad_addfamily");
    }

    private static Map<String, String> adArgs(String key, String adType, String page, String name) {
        Map<String, String> args = new HashMap<>();
        // A null argument is still present as a key, so its name is not looked up in Constant, and
        // a term on it fails.
        args.put("key", key);
        args.put("adtype", adType);
        args.put("page", page);
        args.put("name", name);
        return args;
    }

    private static boolean anyCtrl(Map<String, String> args) {
        // An empty ctrl list blocks nothing.
        for (Condition condition : Constant.ctrlDatas) {
            if (matches(condition.expression, args)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String expression, Map<String, String> args) {
        if (TextUtils.isEmpty(expression)) {
            return false;
        }
        // split drops trailing empty terms, so "a=1&" holds like "a=1". An inner empty term, as in
        // "a=1&&b=2", has no '=' and fails the whole expression.
        for (String term : expression.split("&")) {
            int eq = term.indexOf('=');
            if (eq < 0) {
                return false;
            }
            String name = term.substring(0, eq).trim();
            String value = term.substring(eq + 1).trim();
            // A call argument hides a targeting value of the same name.
            String actual = args.containsKey(name) ? args.get(name) : targeting(name);
            // The comparison is exact and case-sensitive. For "US,DE", "DE" holds but "D" does
            // not, and a space in "US, DE" makes "DE" fail.
            if (actual == null || !("," + actual + ",").contains("," + value + ",")) {
                return false;
            }
        }
        return true;
    }

    private static String targeting(String name) {
        switch (name) {
            case "cty": return Constant.cty;
            case "language": return Constant.language;
            case "memory": return String.valueOf(Constant.memory);
            // -1 when the geo answer had no iseu.
            case "iseu": return String.valueOf(Constant.iseu);
            case "pubid": return Constant.pubid;
            case "pid": return Constant.pid;
            case "sex": return Constant.sex;
            case "tags": return Constant.tags;
            case "ages": return Constant.ages;
            case "category": return Constant.category;
            case "categoryTask": return Constant.categoryTask;
            case "tagTask": return Constant.tagTask;
            case "appfeature": return Constant.appfeature;
            case "ipfeature": return Constant.ipfeature;
            case "installed": return TextUtils.join(",", Constant.INSTALL_PACKAGE_NAMES);
            default: return null;
        }
    }
}
