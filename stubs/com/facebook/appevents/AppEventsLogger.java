// Stand-in for the Facebook app events logger: remembers the application it was activated for.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
    }
}
