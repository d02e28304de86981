package com.edu.eduapp.xmpp.db.dao;

/**
 * Progress of a bulk database write, told on the main thread.
 */
public interface OnCompleteListener2 {
    void onLoading(int progress, int max);

    void onCompleted();
}
