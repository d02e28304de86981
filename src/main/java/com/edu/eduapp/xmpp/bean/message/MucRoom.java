/*
 * Plain data holder in which every field has a getter and setter and none computes or checks a
 * value, so fastjson reads and writes it through those accessors.
 */
package com.edu.eduapp.xmpp.bean.message;

/**
 * A group room as the IM server gives it (fastjson-mapped). category 100 is a private chat room.
 */
public class MucRoom {
    private String id;
    private String jid;
    private String name;
    private String desc;
    /**
     * Uses the same code as Friend.category, where 100 likewise marks a private chat room.
     */
    private int category;
    /**
     * The creator's IM id.
     */
    private String userId;
    /**
     * Seconds.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Takes seconds, so a millisecond value would be stored 1000 times too large.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
