/*
 * Constructs an AppOpenManager from the Application when the process starts, keeping no reference.
 */
package org.cocos2dx.cpp;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
