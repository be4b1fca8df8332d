package com.prirara.lib.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirara.lib.task.util.TaskTools;

public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断是否允许task
        if (!TaskTools.isOpenTaskSystem()) return;
        ReceiverHandler.getInstance().onReceive(intent);


    }

}
