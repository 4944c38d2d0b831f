package resources;

import org.cocos2dx.javascript.R;

/**
 * The one style that every game dialog uses.
 */
public final class ReviewStyles {
    public static final int dialogStyle = R.style.DialogStyle;
}
