/*
 * Serializable holder for one order's ids, consume code, md5Num value and product total money, all
 * kept as strings with plain getters and setters and no checks.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

public class ProduckOrder implements Serializable {
    /**
     * Fixed version id for Java serialization; change it only when stored objects of the older
     * form must stop being readable.
     */
    private static final long serialVersionUID = 1L;
    private String md5Num;
    private String ordersId;
    private String ordersNum;
    private String consumeCode;
    /**
     * Money is held as text, so no rounding or parsing happens here; callers must parse it before
     * doing arithmetic.
     */
    private String ordersProductTotalMoney;

    public String getMd5Num() {
        return md5Num;
    }

    public void setMd5Num(String md5Num) {
        this.md5Num = md5Num;
    }

    public String getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public String getOrdersNum() {
        return ordersNum;
    }

    public void setOrdersNum(String ordersNum) {
        this.ordersNum = ordersNum;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getOrdersProductTotalMoney() {
        return ordersProductTotalMoney;
    }

    public void setOrdersProductTotalMoney(String ordersProductTotalMoney) {
        this.ordersProductTotalMoney = ordersProductTotalMoney;
    }
}
