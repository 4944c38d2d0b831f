// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): the engine is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * No GL view or native library is set up here, unlike the engine's activity.
 */
public class Cocos2dxActivity extends Activity {
    /**
     * Queues the runnable for the engine's thread, which here is the main looper.
     */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
