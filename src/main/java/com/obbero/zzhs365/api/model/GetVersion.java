/*
 * Holds the server's latest version number, whether the update is forced, the update URL and a
 * description.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * Latest version published by the server.
 */
public class GetVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String versionNum;

    /**
     * A boolean, so it reads as false when the key is absent and a missing flag never forces the
     * update.
     */
    private boolean forceUpdate;

    private String updateUrl;

    private String description;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
