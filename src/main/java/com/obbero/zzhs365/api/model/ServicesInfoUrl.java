/*
 * String counterpart of ServicesInfo: a URL, a name for it and a position, all fixed by the
 * constructor since there are no setters.
 */
package com.obbero.zzhs365.api.model;

public class ServicesInfoUrl {
    private String mServiceUrl;
    private String mServiceUrlName;
    /**
     * Position is a string here but an int in ServicesInfo, so code handling both must convert.
     */
    private String mPosition;


    public ServicesInfoUrl(String mServiceUrl, String mServiceUrlName, String position) {
        this.mServiceUrl = mServiceUrl;
        this.mServiceUrlName = mServiceUrlName;
        this.mPosition = position;
    }

    public String getPosition() {
        return mPosition;
    }


    public String getmServiceUrl() {
        return mServiceUrl;
    }

    public String getmServiceUrlName() {
        return mServiceUrlName;
    }
}
