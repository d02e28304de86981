package com.edu.eduapp.xmpp.bean;

/**
 * The IM server's answer to a follow request. type: 1 request sent (the other side verifies),
 * 2 followed at once (public number), 3 request sent again, 4 already followed, 5 refused.
 */
public class AddAttentionResult {
    /**
     * An answer without a type leaves 0, which is none of the five.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
