package com.easy.swipe.control;

import android.app.Application;

import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.task.LoadAllApplicationTask;
import com.easy.swipe.control.task.LoadColorDefault;

/**
 * Opens the database before any screen or the service reads it, then imports the launcher apps
 * and seeds the slot colours; both tasks write only on the first start.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DBManager.init(this);
        new LoadAllApplicationTask(this).execute();
        new LoadColorDefault().execute();
    }
}
