/*
 * Sets the shared daily reminder to 9:00 under notification id 1. Because the evening reminder
 * uses id 2, neither replaces the other.
 */
package com.talverel.quick.shortcutmaker.st.firebase;

/**
 * Posts the reminder every day at 9:00.
 */
public class MorningNotifyService extends NotifyService {

    @Override
    protected int getNotifyHour() {
        return 9;
    }

    @Override
    protected int getNotifyId() {
        return 1;
    }

    @Override
    protected String getNotifyText() {
        return "Good morning! Make a new shortcut today.";
    }
}
