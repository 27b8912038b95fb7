package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * Element of PartnerResponse.result; no field is read by the app.
 */
public class Partner implements Serializable {

    /**
     * Without fields, each element's keys are skipped by Gson.
     */
    private static final long serialVersionUID = 1L;

}
