package com.edu.eduapp.xmpp.db.dao;

/**
 * Progress of a bulk database write, told on the main thread.
 */
public interface BulkWriteListener {
    void onLoading(int progress, int max);

    /**
     * Comes once per write, also after a failed, rolled-back write.
     */
    void onCompleted();
}
