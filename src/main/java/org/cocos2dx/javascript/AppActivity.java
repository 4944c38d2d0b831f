/*
 * onCreate runs the engine's setup first, then gives the activity and stored preferences to the
 * managers, loads the config, and initializes ads last.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import app.billing.AdManager;
import app.billing.ConfigManager;
import app.billing.PrefsManager;
import app.billing.UtilManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start: hands itself to the managers that the script calls, then starts the ads SDK.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.setActivity(this);
        UtilManager.setActivity(this);
        PrefsManager.init(this);
        ConfigManager.init(this);
        // Runs only after every manager has been given the activity.
        AdManager.initialize();
    }
}
