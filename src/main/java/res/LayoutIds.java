package res;

import org.cocos2dx.javascript.R;

public final class LayoutIds {
    public static final int dialog_loading = R.layout.dialog_loading;
}
