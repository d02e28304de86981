package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * One link of a forward chain: who forwarded and what they wrote.
 */
public class ForwardUserList implements Serializable {
    /**
     * Serializable, unlike ForContentBean, which holds the same two fields.
     */
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
