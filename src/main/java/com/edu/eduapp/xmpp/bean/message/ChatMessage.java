/*
 * Holds one message's fields and moves them through Android's Parcel. The Parcel constructor reads
 * back exactly what writeToParcel writes, and CREATOR lets Intents and Bundles rebuild messages
 * from that data. clone uses the same write/read pair to copy a message in memory. getTimeSend
 * reduces the fractional send time to whole seconds.
 */
package com.edu.eduapp.xmpp.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * One chat message, stored by ChatMessageDao and carried to the IM server as JSON (fastjson).
 * type: 1 text, 2 image, 4 location, 6 video, 8 contact card, 9 file, 10 tip, 15 shared service,
 * 916 invite request, 1907 private-chat invite. messageState: 0 sending, 1 sent, 2 failed. Times are in seconds.
 * A file message (9) carries its address in content, the sender's path in filePath and its size in
 * bytes in fileSize.
 */
public class ChatMessage implements Parcelable {
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_CARD = 8;

    private int type;
    private String packetId;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String content;
    private String objectId;
    private String filePath;
    private String fileTypeName;
    private String geographicStr;
    /**
     * Seconds with a fraction, so 1234.9 is 1234 whole seconds plus nine tenths, and getTimeSend
     * keeps only the 1234.
     */
    private double doubleTimeSend;
    private int isEncrypt;
    private boolean mySend;
    private int messageState;
    private boolean upload;
    private int reSendCount;
    private boolean sendRead;
    private long fileSize;

    public ChatMessage() {
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel writes them. A
     * field added to one must be added at the same place in the other, or every later field is
     * read from the wrong bytes.
     */
    protected ChatMessage(Parcel in) {
        type = in.readInt();
        packetId = in.readString();
        fromUserId = in.readString();
        fromUserName = in.readString();
        toUserId = in.readString();
        content = in.readString();
        objectId = in.readString();
        filePath = in.readString();
        fileTypeName = in.readString();
        geographicStr = in.readString();
        doubleTimeSend = in.readDouble();
        isEncrypt = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads as true, which matches the
        // 1 or 0 written for them.
        mySend = in.readByte() != 0;
        messageState = in.readInt();
        upload = in.readByte() != 0;
        reSendCount = in.readInt();
        sendRead = in.readByte() != 0;
        fileSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(packetId);
        dest.writeString(fromUserId);
        dest.writeString(fromUserName);
        dest.writeString(toUserId);
        dest.writeString(content);
        dest.writeString(objectId);
        dest.writeString(filePath);
        dest.writeString(fileTypeName);
        dest.writeString(geographicStr);
        // writeDouble keeps the fraction of the send time, which a copy made by clone keeps as
        // well.
        dest.writeDouble(doubleTimeSend);
        dest.writeInt(isEncrypt);
        dest.writeByte((byte) (mySend ? 1 : 0));
        dest.writeInt(messageState);
        dest.writeByte((byte) (upload ? 1 : 0));
        dest.writeInt(reSendCount);
        dest.writeByte((byte) (sendRead ? 1 : 0));
        dest.writeLong(fileSize);
    }

    @Override
    public int describeContents() {
        // 0 says the written data holds no file descriptors.
        return 0;
    }

    /**
     * Android finds a Parcelable's creator through a public static field with this exact name, so
     * renaming it breaks unparceling.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            // The array only has room for size messages; every slot starts out null.
            return new ChatMessage[size];
        }
    };

    /**
     * A copy of this message; with newPacketId it gets a packet id of its own.
     */
    public ChatMessage clone(boolean newPacketId) {
        // The Parcel is taken from Android's pool and returned by recycle in the finally block,
        // even when reading the copy throws.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data. Without rewinding to 0, the
            // constructor would start reading at the end instead of at the first field written.
            parcel.setDataPosition(0);
            ChatMessage copy = new ChatMessage(parcel);
            if (newPacketId) {
                // A UUID string has 36 characters including 4 dashes, so dropping the dashes
                // leaves a 32-character id. Without newPacketId, the copy shares its packet id
                // with this message.
                copy.packetId = UUID.randomUUID().toString().replaceAll("-", "");
            }
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The send time in whole seconds.
     */
    public long getTimeSend() {
        // The cast truncates toward zero rather than rounding, so 1234.9 becomes 1234.
        return (long) doubleTimeSend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileTypeName() {
        return fileTypeName;
    }

    public void setFileTypeName(String fileTypeName) {
        this.fileTypeName = fileTypeName;
    }

    public String getGeographicStr() {
        return geographicStr;
    }

    public void setGeographicStr(String geographicStr) {
        this.geographicStr = geographicStr;
    }

    public double getDoubleTimeSend() {
        return doubleTimeSend;
    }

    public void setDoubleTimeSend(double doubleTimeSend) {
        this.doubleTimeSend = doubleTimeSend;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public boolean isMySend() {
        return mySend;
    }

    public void setMySend(boolean mySend) {
        this.mySend = mySend;
    }

    public int getMessageState() {
        return messageState;
    }

    /**
     * Codes from the class note: 0 sending, 1 sent, 2 failed. The value is stored as given.
     */
    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public int getReSendCount() {
        return reSendCount;
    }

    public void setReSendCount(int reSendCount) {
        this.reSendCount = reSendCount;
    }

    public boolean isSendRead() {
        return sendRead;
    }

    public void setSendRead(boolean sendRead) {
        this.sendRead = sendRead;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Bytes, which a file message (type 9) fills in next to its filePath.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
