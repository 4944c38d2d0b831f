// Stand-in for the Cocos2d-x JavaScript engine's bridge: no script runs here; each script that the
// game would evaluate is logged under this class's name, so a run can read what the game received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d(Cocos2dxJavascriptJavaBridge.class.getSimpleName(), script);
    }
}
