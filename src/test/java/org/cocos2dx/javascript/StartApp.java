/*
 * Launches AppActivity under Robolectric through its whole start-up, asks AdManager for a rewarded
 * video, then prints every text in the newest dialog's view tree in layout order. It asserts
 * nothing; the printed texts are its result.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's start. Robolectric, the host, launches AppActivity as Android does; then,
 * as the game's script does, it asks for a rewarded video and prints the texts of the dialog that
 * opens. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdManager.showRewardedVideo();
        // Null when no dialog has been shown, and the next line then throws, failing the run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        printTexts(dialog.getWindow().getDecorView());
    }

    /**
     * A TextView is printed and not searched further; a ViewGroup is walked child by child; any
     * other view is skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
