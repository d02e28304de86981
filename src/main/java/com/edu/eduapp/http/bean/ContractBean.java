package com.edu.eduapp.http.bean;

/**
 * The alumni circle's user agreement.
 */
public class ContractBean {
    private String content;

    public String getContent() {
        return content;
    }
}
