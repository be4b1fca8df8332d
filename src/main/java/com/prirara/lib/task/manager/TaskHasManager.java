package com.prirara.lib.task.manager;

import android.text.TextUtils;

import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskPersonaBean;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.util.TaskTools;

import java.util.ArrayList;

/**
 * The rules behind TaskHasImpl: the start delay, the persona and where a task may show.
 */
public class TaskHasManager {

    private static final TaskHasManager instance = new TaskHasManager();

    private boolean outDelay;

    private TaskHasManager() {
    }

    public static TaskHasManager getInstance() {
        return instance;
    }

    /**
     * Tasks wait, as ads do, the cfg's ad_delay seconds from the first start of the task system.
     */
    public boolean outDelayTime() {
        if (!outDelay) {
            // Once the delay has passed the flag stays set, and only setOutDelay clears it. For
            // example, with ad_delay 30 and a start 10 000 ms ago, tasks wait 20 more seconds.
            outDelay = System.currentTimeMillis() - getStartAppTime() >= Constant.ad_delay * 1000L;
        }
        return outDelay;
    }

    public void setOutDelay(boolean outDelay) {
        this.outDelay = outDelay;
    }

    /**
     * The persona is what the config says of the user's tasks.
     */
    public void initTaskPersona() {
        TaskPersonaBean persona = new TaskPersonaBean();
        persona.setTagTask(Constant.tagTask);
        persona.setCategoryTask(Constant.categoryTask);
        TaskDataImpl.getInstance().saveTaskPersonaBean(persona);
    }

    /**
     * "all" on either side matches, as does a task without locations; isEveryShowNoCheck skips
     * the check.
     */
    public boolean matchLocationType(TaskBean task, String location, boolean isEveryShowNoCheck) {
        // task must not be null unless isEveryShowNoCheck or a location of "all" returns first.
        if (isEveryShowNoCheck || "all".equals(location) || task.getTaskTactics() == null
                || TextUtils.isEmpty(task.getTaskTactics().getShowLocation())) {
            return true;
        }
        ArrayList<String> locations = TaskTools.splitComma(task.getTaskTactics().getShowLocation());
        // Matching is on whole entries. For example, "sdk_banner,list" matches "list" but not
        // "sdk_inter".
        return locations.contains("all") || locations.contains(location);
    }

    public long getStartAppTime() {
        return TaskBaseDataImpl.getInstance().queryLongData("startAppTimeKey");
    }

    public void setStartAppTime(long startAppTime) {
        TaskBaseDataImpl.getInstance().saveLongData("startAppTimeKey", startAppTime);
    }
}
