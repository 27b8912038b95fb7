/*
 * Holds three ints, an image id, a name value and a position, set once in the constructor; with no
 * setters they cannot change afterwards, and unlike the other model classes this one is not
 * Serializable.
 */
package com.obbero.zzhs365.api.model;

public class ServicesInfo {
    private int mServiceImageId;
    private int mServiceName;
    private int mPosition;


    public ServicesInfo(int imageId, int name, int position) {
        this.mServiceImageId = imageId;
        this.mServiceName = name;
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }


    public int getServiceImageId() {
        return mServiceImageId;
    }

    public int getServiceName() {
        return mServiceName;
    }

}
