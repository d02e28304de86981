package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's InitListener: the engine's start-up result (0 = success).
 */
public interface InitListener {
    void onInit(int code);
}
