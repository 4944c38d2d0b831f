package resources;

import org.cocos2dx.javascript.R;

/**
 * Layouts of the review, share and reward dialogs.
 */
public final class ReviewLayouts {
    public static final int reviewDialog = R.layout.review_dialog;
    public static final int shareDialog = R.layout.share_dialog;
    public static final int rewardDialog = R.layout.reward_dialog;
}
