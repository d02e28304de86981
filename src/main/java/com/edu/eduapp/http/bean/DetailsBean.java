package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * Holds the full detail of one post: its author, text, label, location, image and timestamps, its
 * counters, the original post it may forward, and the lists of praises, forwards and comments.
 * commentNum and fabulousNum are the only fields with setters, so they are the only values other
 * code can change after the object is built. Every other field is read-only from outside. The
 * three lists and oriDynamic stay null until filled.
 */
public class DetailsBean {

    private long id;
    private String content;
    private int lableId;
    private String lableName;
    private String nickName;
    private String photo;
    private String userType;
    private int actionType;
    private String address;
    private String addressDetail;
    private String image;
    /**
     * Latitude and longitude are strings, so parse them before any numeric use.
     */
    private String longitude;
    private String latitude;
    private String createTime;
    private int commentNum;
    private int fabulousNum;
    private int forwardNum;
    /**
     * An int flag, not a boolean, so callers test its number.
     */
    private int isFabulous;
    private OriDynamic oriDynamic;
    /**
     * A separate int from oriDynamic; neither getter looks at the other, so reading one tells
     * nothing about the other.
     */
    private int oriDynamicIsDelete;
    private String campusName;
    private List<DetailsPraise> fabulousList;
    private List<DetailsForward> forwardList;
    private List<DetailsComment> commentList;
    private long createTimeStemp;

    private long userId;

    public String getAddressDetail() {
        return addressDetail;
    }

    public int getOriDynamicIsDelete() {
        return oriDynamicIsDelete;
    }

    public long getId() {
        return id;
    }


    public String getContent() {
        return content;
    }

    public int getLableId() {
        return lableId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUserType() {
        return userType;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getActionType() {
        return actionType;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }


    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns createTimeStemp; the getter name says Date where the field says Time.
     */
    public long getCreateDateStemp() {
        return createTimeStemp;
    }

    public String getLableName() {
        return lableName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFabulousNum() {
        return fabulousNum;
    }

    public void setFabulousNum(int fabulousNum) {
        this.fabulousNum = fabulousNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public int getIsFabulous() {
        return isFabulous;
    }

    public String getCampusName() {
        return campusName;
    }


    public OriDynamic getOriDynamic() {
        return oriDynamic;
    }

    public List<DetailsPraise> getFabulousList() {
        return fabulousList;
    }

    public List<DetailsForward> getForwardList() {
        return forwardList;
    }

    public List<DetailsComment> getCommentList() {
        return commentList;
    }

    public long getUserId() {
        return userId;
    }

}
