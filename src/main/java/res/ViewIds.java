package res;

import org.cocos2dx.javascript.R;

public final class ViewIds {
    public static final int tv_loading = R.id.tv_loading;
}
