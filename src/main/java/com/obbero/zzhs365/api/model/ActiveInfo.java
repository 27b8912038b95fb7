/*
 * Holds one activity's type, texts, explanation list, disclaimer and share data as plain fields;
 * when read with Gson the field names are the JSON keys, so renaming one changes which key fills
 * it.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a shop activity. For activityType 1 (discount) the first two characters of context are shown as the discount digits.
 */
public class ActiveInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the key is absent, so a missing type never passes for the discount type 1.
     */
    private int activityType;

    /**
     * A different key from content below; each is read and written on its own.
     */
    private String context;

    private String activityIntroduction;

    /**
     * Null when the key is absent. The setter stores the caller's list itself and the getter
     * returns that same list, so changes to it show through.
     */
    private List<String> shopActivityExplainList;

    private String disclaimer;

    private String shareUrl;

    private String title;

    private String content;

    private String shareImage;

    private String onlyNum;

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getActivityIntroduction() {
        return activityIntroduction;
    }

    public void setActivityIntroduction(String activityIntroduction) {
        this.activityIntroduction = activityIntroduction;
    }

    public List<String> getShopActivityExplainList() {
        return shopActivityExplainList;
    }

    public void setShopActivityExplainList(List<String> shopActivityExplainList) {
        this.shopActivityExplainList = shopActivityExplainList;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getOnlyNum() {
        return onlyNum;
    }

    public void setOnlyNum(String onlyNum) {
        this.onlyNum = onlyNum;
    }

}
