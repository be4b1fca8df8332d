package com.prirara.lib.task.manager;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The task pages' words, and a task's own texts by language.
 */
public class TaskLanguageManager {

    private static final TaskLanguageManager instance = new TaskLanguageManager();

    private TaskLanguageManager() {
    }

    public static TaskLanguageManager getInstance() {
        return instance;
    }

    /**
     * A task's lang_str: a JSON object of its title by language code.
     */
    public HashMap<String, String> languageMap(String langStr) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(langStr)) {
            // Empty or null input gives an empty map. The result is never null.
            return map;
        }
        try {
            JSONObject object = new JSONObject(langStr);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives the text of any value, so every map value is a String.
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // not a JSON object: the task has no texts of its own
        }
        return map;
    }

    /**
     * These page words are fixed English texts, whatever the device language.
     */
    public String matchCongratulationLang() {
        return "Congratulations!";
    }

    public String matchGotItLang() {
        return "Got it";
    }

    public String matchEarnRewardsLang() {
        return "You earned";
    }

    public String matchCopyMsgLang() {
        return "Copied";
    }

    public String matchTaskTitleLang() {
        return "Tasks";
    }

    public String matchEarnMsgLang() {
        return "Earn rewards";
    }

    public String matchCopyLang() {
        return "Copy";
    }

    public String matchHeadDetailLang() {
        return "Complete a task to earn its reward";
    }
}
