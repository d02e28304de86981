package net.belterio.facefingerprint.httpnetwork.bean;

/**
 * CAS 服务的应答 {status, msg, result}，status 1000 为成功；result 已由 JsonResponseBodyConverter 解密。
 */
public class Result<T> {
    private int status;
    private String msg;
    private T result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This is null when the answer has no result. getSafePageBean reads it only on status 1000.
     */
    public T getResult() {
        return result;
    }
}
