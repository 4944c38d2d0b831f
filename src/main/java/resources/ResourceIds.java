package resources;

import org.cocos2dx.javascript.R;

/**
 * View ids of the dialog layouts, as aapt makes them from res/.
 */
public final class ResourceIds {
    public static final int confirmButton = R.id.confirm_button;
    public static final int cancelButton = R.id.cancel_button;
    public static final int titleText = R.id.title_text;
    public static final int descText = R.id.desc_text;
    public static final int productList = R.id.product_list;
}
