package com.prirara.lib.nads;

import android.widget.Toast;

import com.prirara.lib.plugin.AppStart;

/**
 * Shows a long toast warning that an ad network SDK version does not match the one required.
 */
final class ShowSdkVersionErrorTask implements Runnable {
    final String appName;
    final String version;

    ShowSdkVersionErrorTask(String appName, String version) {
        super();
        this.appName = appName;
        this.version = version;
    }

    public void run() {
        Toast.makeText(AppStart.mApp.getApplicationContext(), this.appName + " Ad SDK Version Error! You should use!" + this.version, Toast.LENGTH_LONG).show();
    }
}
