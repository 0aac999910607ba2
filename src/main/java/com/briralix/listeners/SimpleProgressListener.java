/*
 * onProgress passes a percentage to notifyProgress only if it is 1 to 100, differs from the last
 * value passed, and over 1500 ms have passed since that one.
 */
package com.briralix.listeners;

import java.util.Date;

public abstract class SimpleProgressListener {

    int lastNotify = 0;
    Long lastNotifytimestamp = 0L;

    protected abstract void notifyProgress(int percentage);

    public void onProgress(int percentage) {
        Long currentTime = new Date().getTime();
        if (percentage > 0 && percentage < 101 && lastNotify != percentage && currentTime - lastNotifytimestamp > 1500) {
            notifyProgress(percentage);
            lastNotify = percentage;
            lastNotifytimestamp = currentTime;
        }
    }
}
