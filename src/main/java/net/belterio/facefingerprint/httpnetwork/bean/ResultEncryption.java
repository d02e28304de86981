/*
 * Gson reads status, msg and result as received. setResult is the only setter, so result is the
 * one field that can be replaced after parsing.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

/**
 * 服务器原始应答：result 为 OneStepHttpConstant 编码后的 JSON 字符串。
 */
public class ResultEncryption {
    private int status;
    private String msg;
    private String result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
