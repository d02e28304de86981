/*
 * Immutable result of the fingerprint check: a FingerprintUtil status code, where 1000 means
 * usable, and a message giving the reason for any other code.
 */
package net.belterio.facefingerprint.fingerprint;

/**
 * 设备指纹能力的检查结果：status 1000 表示可用，否则 msg 为不可用的原因。
 */
public class FingerprintBean {
    private final int status;
    private final String msg;

    public FingerprintBean(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
