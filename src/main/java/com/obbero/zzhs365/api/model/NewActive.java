/*
 * Holds one activity with name and detail strings, share settings, an isAttendActivity flag, an
 * attend count, a type, a NewShop and a list of NewProduck. Every scalar is a String stored as
 * set; nothing is parsed, checked or derived. The getters hand back the very objects given to the
 * setters, so shop and product list are shared with whoever set them.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, with its NewShop and its list of NewProduck.
 */
public class NewActive implements Serializable {
    
    /**
     * Explicit stream version; keep it unchanged across compatible edits so earlier serialized
     * activities still load.
     */
    private static final long serialVersionUID = -8457560706921936333L;

    private String activityName;
    
    private String shareUrl;
    
    private String onlyNum;
    
    private String shareImage;
    
    /**
     * isShare and isAttendActivity are Strings, so callers must compare text; an unset flag is
     * null rather than false.
     */
    private String isShare;
    
    /**
     * Written with the activity during serialization, so a non-null NewShop must be Serializable
     * or writing fails with NotSerializableException.
     */
    private NewShop shop;

    /**
     * Declared as List, so the concrete list stored must also be Serializable; its NewProduck
     * elements already are.
     */
    private List<NewProduck> producks; 
    
    private String shopActivityDetail;
    
    private String shareName;
    
    private String isAttendActivity;
    
    
    private String type;


    private String moreActivityDetailUrl;
    
    /**
     * A count held as a String; it may be null or non-numeric and must be parsed before use as a
     * number.
     */
    private String attendPeopleCount;


    private String shareWord;
    
    private String activityTuWen;
    
    public String getActivityTuWen() {
        return activityTuWen;
    }

    public void setActivityTuWen(String activityTuWen) {
        this.activityTuWen = activityTuWen;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }


    public String getAttendPeopleCount() {
        return attendPeopleCount;
    }

    public void setAttendPeopleCount(String attendPeopleCount) {
        this.attendPeopleCount = attendPeopleCount;
    }


    public String getMoreActivityDetailUrl() {
        return moreActivityDetailUrl;
    }

    public void setMoreActivityDetailUrl(String moreActivityDetailUrl) {
        this.moreActivityDetailUrl = moreActivityDetailUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getShopActivityDetail() {
        return shopActivityDetail;
    }

    public void setShopActivityDetail(String shopActivityDetail) {
        this.shopActivityDetail = shopActivityDetail;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getIsAttendActivity() {
        return isAttendActivity;
    }

    public void setIsAttendActivity(String isAttendActivity) {
        this.isAttendActivity = isAttendActivity;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getOnlyNum() {
        return onlyNum;
    }

    public void setOnlyNum(String onlyNum) {
        this.onlyNum = onlyNum;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public NewShop getShop() {
        return shop;
    }

    public void setShop(NewShop shop) {
        this.shop = shop;
    }

    /**
     * Returns the stored list reference, so edits through it change this activity; it is null
     * until setProducks is called.
     */
    public List<NewProduck> getProducks() {
        return producks;
    }

    public void setProducks(List<NewProduck> producks) {
        this.producks = producks;
    }
 


}
