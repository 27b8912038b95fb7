package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * Time left until a moment, split into days, hours, minutes and seconds. The fields are public and
 * read directly.
 */
public class TimeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A fresh instance holds 0 in all four fields, meaning no time left.
     */
    public int days;

    public int hours;

    public int minutes;

    public int seconds;

}
