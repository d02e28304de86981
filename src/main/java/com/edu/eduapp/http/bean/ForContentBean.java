package com.edu.eduapp.http.bean;

/**
 * One link of a post's forward chain (getDynamicForwardUser).
 */
public class ForContentBean {
    /**
     * One link: who forwarded and the text they added.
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
