/*
 * Holds one process-wide static flag that starts false.
 */
package com.talverel.quick.shortcutmaker.st.util;

public class AppUtils {

    public static boolean IsActivitiesList = false;

}
