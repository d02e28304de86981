/*
 * Carries one row of an alumni circle list: the author, text, image, label, place and time of a
 * post, and the counts of praises, comments and forwards. It also holds the forward chain and the
 * source post it forwards. Most fields only come in from the server. Setters exist for the row
 * type and tips, the attached user, the praise state and counters, the comment list and the expand
 * flag, so those are the parts that can change after the bean is built.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the alumni circle as the lists show it (also a list's header, empty or login row by
 * its type). Serializable: a forward screen gets it in an Intent.
 */
public class AlumniListBean implements Serializable {
    private long id;
    /**
     * type and tips are settable, so a caller can turn the bean into a non-post row that carries a
     * message.
     */
    private int type;
    private String tips;
    /**
     * Set from outside rather than filled from the author fields below, which have no setters.
     */
    private AlumniUserBean userBean;
    private String photo;
    private String nickName;
    private String address;
    private String addressDetail;
    private String campusName;
    private String content;
    private int actionType;
    /**
     * ForwardUserList is Serializable, so the chain can travel with this bean inside an Intent.
     */
    private List<ForwardUserList> forwardUserList;
    private String image;
    private String lableName;
    private int lableId;
    private long createDateStemp;
    /**
     * Kept together with fabulousNum. Both have setters, so a praise toggle can change the row in
     * place without reloading it.
     */
    private int isFabulous;
    private int fabulousNum;
    private int commentNum;
    private int forwardNum;
    private List<CommentList> commentList;
    /**
     * Paired with oriDynamic below. OriDynamic must be Serializable as well, or writing a bean
     * with a non-null source post into an Intent fails.
     */
    private int oriDynamicIsDelete;
    private OriDynamic oriDynamic;
    /**
     * userId is a long here while AlumniUserBody sends ids as strings, so callers convert between
     * the two.
     */
    private long userId;
    private String latitude;
    private String longitude;
    /**
     * Starts false, and only setShowAllContent changes it. It is part of the bean rather than any
     * server field shown here.
     */
    private boolean showAllContent;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public AlumniUserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(AlumniUserBean userBean) {
        this.userBean = userBean;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getContent() {
        return content;
    }

    public int getActionType() {
        return actionType;
    }

    public List<ForwardUserList> getForwardUserList() {
        return forwardUserList;
    }

    public String getImage() {
        return image;
    }

    public String getLableName() {
        return lableName;
    }

    public int getLableId() {
        return lableId;
    }

    public long getCreateDateStemp() {
        return createDateStemp;
    }

    public int getIsFabulous() {
        return isFabulous;
    }

    public void setIsFabulous(int isFabulous) {
        this.isFabulous = isFabulous;
    }

    public int getFabulousNum() {
        return fabulousNum;
    }

    public void setFabulousNum(int fabulousNum) {
        this.fabulousNum = fabulousNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    public int getOriDynamicIsDelete() {
        return oriDynamicIsDelete;
    }

    public OriDynamic getOriDynamic() {
        return oriDynamic;
    }

    public long getUserId() {
        return userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isShowAllContent() {
        return showAllContent;
    }

    public void setShowAllContent(boolean showAllContent) {
        this.showAllContent = showAllContent;
    }
}
