package com.edu.eduapp.wxapi;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of sendWeChatInfo: a subscribe message for the user touser on template templateId, opening
 * page when tapped; data maps each template field to {"value": text}.
 */
public class SendWCInfoBody {
    private String touser;
    /**
     * Only this field is renamed, to template_id. The others go out under their Java names, so
     * renaming them changes the body.
     */
    @SerializedName("template_id")
    private String templateId;
    private String page;
    private Map<String, Map<String, String>> data;

    public SendWCInfoBody(String touser, String templateId, String page, Map<String, Map<String, String>> data) {
        this.touser = touser;
        this.templateId = templateId;
        this.page = page;
        this.data = data;
    }
}
