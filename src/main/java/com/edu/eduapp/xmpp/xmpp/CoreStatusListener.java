package com.edu.eduapp.xmpp.xmpp;

/**
 * 核心服务状态监听: told once the IM core (CoreManager's service) is ready to use.
 */
public interface CoreStatusListener {
    /**
     * Called once the core is ready.
     */
    void onCoreReady();
}
