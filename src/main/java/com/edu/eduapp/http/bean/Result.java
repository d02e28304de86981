package com.edu.eduapp.http.bean;

/**
 * The school backend's answer: status (1000 = OK, 1002 = no data), msg, and the result of type T.
 */
public class Result<T> {
    /**
     * Check status before result: 1002 means no data, so result may be null.
     */
    private int status;
    private String msg;
    private T result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
