/*
 * Holds one product line of an order: an image, a spec name and value, a count and a total, all
 * Strings stored exactly as set.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

public class OrderProduck implements Serializable {
    
    /**
     * Fixed version for the serialized form; keep it when making compatible changes so old streams
     * still load.
     */
    private static final long serialVersionUID = 1L;

    private String produckImage;
    
    private String goodsProductSpecName;
    
    private String goodsProductSpecValue;
    
    /**
     * Count and totalMoney are text, so the class never checks that totalMoney matches the count;
     * any arithmetic needs parsing first and must handle null.
     */
    private String goodsProductCount;
    
    private String totalMoney;

    public String getProduckImage() {
        return produckImage;
    }

    public void setProduckImage(String produckImage) {
        this.produckImage = produckImage;
    }

    public String getGoodsProductSpecName() {
        return goodsProductSpecName;
    }

    public void setGoodsProductSpecName(String goodsProductSpecName) {
        this.goodsProductSpecName = goodsProductSpecName;
    }

    public String getGoodsProductSpecValue() {
        return goodsProductSpecValue;
    }

    public void setGoodsProductSpecValue(String goodsProductSpecValue) {
        this.goodsProductSpecValue = goodsProductSpecValue;
    }

    public String getGoodsProductCount() {
        return goodsProductCount;
    }

    public void setGoodsProductCount(String goodsProductCount) {
        this.goodsProductCount = goodsProductCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
    
}
