// Stand-in for the Unity game's own activity (the host program, not here): a plain Activity that
// keeps itself in mContext, as the game's activity does for the SDK's bridge.
package com.garmevik.solitaire.tripeaks.farm.harvest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
