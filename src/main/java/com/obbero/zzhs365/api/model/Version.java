package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * Type of CheckAppVersionAndUpdate.mVersionInfo; no field is read by the app.
 */
public class Version implements Serializable {

    /**
     * Kept at 1L; the class has no fields to version.
     */
    private static final long serialVersionUID = 1L;

}
