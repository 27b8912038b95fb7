/*
 * Pairs two int values, bgId and footerId, set together by the constructor and replaceable later
 * through setters; unlike the other models here it is not Serializable.
 */
package com.obbero.zzhs365.api.model;

public class GuidePage {
    private int mBackGroundId;
    private int mPageFooterId;

    public GuidePage(int bgId, int footerId) {
        mBackGroundId = bgId;
        mPageFooterId = footerId;
    }

    public int getBackGroundId() {
        return mBackGroundId;
    }

    public void setBackGroundId(int mBackGroundId) {
        this.mBackGroundId = mBackGroundId;
    }

    public int getPageFooterId() {
        return mPageFooterId;
    }

    public void setPageFooterId(int mPageFooterId) {
        this.mPageFooterId = mPageFooterId;
    }

}
