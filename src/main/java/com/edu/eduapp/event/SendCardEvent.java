package com.edu.eduapp.event;

/**
 * Posted on EventBus when a contact card is chosen to be sent: the person's IM id, name and roles
 * (RoleUtil.getRoles: a JSON array of RoleListBean, as Friend.getRoleList holds them). Every
 * send-card picker screen closes on it; the chat screen sends the card.
 */
public class SendCardEvent {
    private final String imId;
    private final String name;
    private final String roles;

    /**
     * roles stays a JSON string and is not parsed here. ChatActivity sends only the name and imId
     * from this event.
     */
    public SendCardEvent(String imId, String name, String roles) {
        this.imId = imId;
        this.name = name;
        this.roles = roles;
    }

    public String getImId() {
        return imId;
    }

    public String getName() {
        return name;
    }

    public String getRoles() {
        return roles;
    }
}
