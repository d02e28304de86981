package com.edu.eduapp.xmpp;

import android.app.Application;

/**
 * Error reporting of the IM core. init keeps the application the reports are made from.
 */
public class Reporter {
    private static Application application;

    /**
     * Keeps only the most recent application passed.
     */
    public static void init(Application app) {
        application = app;
    }
}
