package com.edu.eduapp.http.bean;

/**
 * Answer of getAlumniContract: the alumni circle agreement text.
 */
public class ContractBean {
    /**
     * Null if the answer carries no text.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
