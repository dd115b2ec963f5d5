/*
 * Sets the shared daily reminder to 19:00 under notification id 2. Because the morning reminder
 * uses id 1, neither replaces the other.
 */
package com.talverel.quick.shortcutmaker.st.firebase;

/**
 * Posts the reminder every day at 19:00.
 */
public class EveningNotifyService extends NotifyService {

    @Override
    protected int getNotifyHour() {
        return 19;
    }

    @Override
    protected int getNotifyId() {
        return 2;
    }

    @Override
    protected String getNotifyText() {
        return "Good evening! Your shortcuts are one tap away.";
    }
}
