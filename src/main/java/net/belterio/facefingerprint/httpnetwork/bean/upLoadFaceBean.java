/*
 * Upload answer parsed by Gson on its own rather than wrapped in Result, so uploadPicture reads
 * status and msg from it directly.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 图片上传结果：status 1000 为成功，result 为上传后的文件列表（oUrl 为文件地址）。
 */
public class upLoadFaceBean {
    private int status;
    private String msg;
    /**
     * The JSON key result is held in this field and read through getData().
     */
    @SerializedName("result")
    private List<loginfaceInfo.faceInfo> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<loginfaceInfo.faceInfo> getData() {
        return data;
    }
}
