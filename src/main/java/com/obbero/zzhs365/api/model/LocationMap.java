package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * Element of LocationResponse.countAreaShop; no field is read by the app.
 */
public class LocationMap implements Serializable {

    /**
     * No fields, so Gson reads nothing from each element.
     */
    private static final long serialVersionUID = 1L;

}
