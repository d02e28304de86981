/*
 * Holds the extra data of a push notification, filled by Gson, which matches JSON keys to these
 * field names. Both click handlers switch on pushType against the string constants below to decide
 * which screen to open. Fields that have only getters are set solely through that reflective
 * parsing.
 */
package com.edu.eduapp.push;

public class PushExtra {
    /**
     * 通知类型--教务公告/教务资料
     */
    public static final String URL = "102";
    /**
     * 校友会--好友申请
     */
    public static final String NEW = "104";
    /**
     * 通知类型--校友资料-校友动态
     */
    public static final String ALUMNI = "105";
    /**
     * 聊天人
     */
    public static final String CHAT = "1031";

    /**
     * 聊天群
     */
    public static final String GROUP = "1032";

    /**
     * 意见建议通知
     */
    public static final String SUBSCRIBE = "1061";

    /**
     * 重要通知
     */
    public static final String SUBSCRIBE_IMPT = "1062";
    /**
     * 推送编号
     */
    private String pushType;
    /**
     * 发送者
     */
    private String fromUser;

    /**
     * 是否群聊
     */
    private String isGroup;

    /**
     * For SUBSCRIBE_IMPT the receivers copy msg, not the sub field, into the notice bean's sub.
     */
    private String msg;

    private String regId;

    private String title;

    /**
     * For URL pushes PushReceiver passes this to WebViewActivity as its url extra; it is also
     * copied into the notice for SUBSCRIBE_IMPT.
     */
    private String url;

    private String img;
    private String sound;
    /**
     * Kept as a string but parsed with Long.valueOf for SUBSCRIBE_IMPT, so there it must hold a
     * decimal integer such as "12345"; a null or non-numeric value makes that parse throw.
     */
    private String timeSend;
    private String sub;
    /**
     * Gson matches field names, so the JSON key must read mpNme exactly for this to be filled.
     */
    private String mpNme;
    private String mpType;

    public String getPushType() {
        return pushType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public String getMsg() {
        return msg;
    }

    public String getRegId() {
        return regId;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMpNme() {
        return mpNme;
    }

    public void setMpNme(String mpNme) {
        this.mpNme = mpNme;
    }

    public String getMpType() {
        return mpType;
    }

    public void setMpType(String mpType) {
        this.mpType = mpType;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(String timeSend) {
        this.timeSend = timeSend;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
