package net.belterio.facefingerprint.fingerprint;

/**
 * 指纹验证结果：status 的 code 为 1000 表示验证通过，其他为失败（msg 为原因）。
 */
public interface FingerprintLisenter {

    /**
     * code is FingerprintUtil.OK (1000) only when the finger matched.
     */
    void status(int code, String msg);

    /**
     * This is called when the user taps cancel, and no status call follows it.
     */
    void cancelAuth();
}
