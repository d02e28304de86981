package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's RecognizerResult: the result JSON as the cloud sends it
 * ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}).
 */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
