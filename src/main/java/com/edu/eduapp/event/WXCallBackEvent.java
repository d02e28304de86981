package com.edu.eduapp.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Posted on EventBus with WeChat's answer to a subscribe-message request.
 */
public class WXCallBackEvent {
    private final BaseResp resp;

    /**
     * resp is WeChat's BaseResp as received, and its errCode tells the outcome.
     */
    public WXCallBackEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
