package com.edu.eduapp.xmpp.okhttp.result;

import android.content.Context;

/**
 * The IM server's answer: resultCode (1 = OK) and resultMsg; the data comes with the subclasses.
 */
public class Result {
    /**
     * Any other resultCode, 0 included, means the server did not do what was asked.
     */
    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMsg;

    /**
     * True when the server did what was asked.
     */
    public static boolean checkSuccess(Context ctx, Result result) {
        // A null result counts as a failure.
        return result != null && result.getResultCode() == CODE_SUCCESS;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
