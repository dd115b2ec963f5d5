/*
 * Pairs an activity's ActivityInfo with a bitmap icon so both travel together, exposed both as
 * public fields and through getters and setters.
 */
package com.talverel.quick.shortcutmaker.st.model;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;

public class ItemActivities {
    public Bitmap appIcon;
    public ActivityInfo activityInfo;

    /**
     * Neither argument is checked, so either may be null.
     */
    public ItemActivities(Bitmap appIcon, ActivityInfo activityInfo) {
        this.appIcon = appIcon;
        this.activityInfo = activityInfo;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
