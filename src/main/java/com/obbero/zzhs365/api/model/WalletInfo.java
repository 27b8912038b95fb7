/*
 * One wallet record held as an int type code and three strings, with plain accessors and no
 * checks.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * One wallet record. type: 0 withdrawal, 1 income, 2 refund; money is signed text such as "-20.00".
 */
public class WalletInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int, so a record whose type was never set reads 0, which is the withdrawal code.
     */
    private int type;

    private String remark;

    /**
     * Signed text, so "-20.00" must be parsed, not compared as a string, to get the amount.
     */
    private String money;

    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
