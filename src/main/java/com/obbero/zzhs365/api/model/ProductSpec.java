/*
 * Serializable holder for one product specification row: its ids, spec name and value, on/off
 * value, stock count and three prices. Every field has a plain getter and setter with no
 * validation, so values come back exactly as set. All fields are strings except the stock count,
 * which is an int.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and stops objects serialized before the change from being read.
 */
public class ProductSpec implements Serializable {
    private String goodsProductSpecId;
    private String goodsProductsn;
    private String goodsProductSpecValue;
    /**
     * Primitive int, so an instance whose stock count was never set reports 0 rather than null,
     * unlike the string fields.
     */
    private int goodsProductStoreNums;
    /**
     * Sell, market and cost prices are strings, so comparison or arithmetic needs parsing by the
     * caller; string order does not match numeric order, e.g. "10" sorts before "9".
     */
    private String goodsProductSellPrice;
    private String goodsId;
    /**
     * Kept as an untyped string; this class does not check which values it takes.
     */
    private String goodsProductOnOff;
    private String goodsProductSpecName;
    private String goodsProductMarketPrice;
    private String goodsProductCostPrice;

    public String getGoodsProductSpecId() {
        return goodsProductSpecId;
    }

    public void setGoodsProductSpecId(String goodsProductSpecId) {
        this.goodsProductSpecId = goodsProductSpecId;
    }

    public String getGoodsProductsn() {
        return goodsProductsn;
    }

    public void setGoodsProductsn(String goodsProductsn) {
        this.goodsProductsn = goodsProductsn;
    }

    public String getGoodsProductSpecValue() {
        return goodsProductSpecValue;
    }

    public void setGoodsProductSpecValue(String goodsProductSpecValue) {
        this.goodsProductSpecValue = goodsProductSpecValue;
    }

    public int getGoodsProductStoreNums() {
        return goodsProductStoreNums;
    }

    public void setGoodsProductStoreNums(int goodsProductStoreNums) {
        this.goodsProductStoreNums = goodsProductStoreNums;
    }

    public String getGoodsProductSellPrice() {
        return goodsProductSellPrice;
    }

    public void setGoodsProductSellPrice(String goodsProductSellPrice) {
        this.goodsProductSellPrice = goodsProductSellPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsProductOnOff() {
        return goodsProductOnOff;
    }

    public void setGoodsProductOnOff(String goodsProductOnOff) {
        this.goodsProductOnOff = goodsProductOnOff;
    }

    public String getGoodsProductSpecName() {
        return goodsProductSpecName;
    }

    public void setGoodsProductSpecName(String goodsProductSpecName) {
        this.goodsProductSpecName = goodsProductSpecName;
    }

    public String getGoodsProductMarketPrice() {
        return goodsProductMarketPrice;
    }

    public void setGoodsProductMarketPrice(String goodsProductMarketPrice) {
        this.goodsProductMarketPrice = goodsProductMarketPrice;
    }

    public String getGoodsProductCostPrice() {
        return goodsProductCostPrice;
    }

    public void setGoodsProductCostPrice(String goodsProductCostPrice) {
        this.goodsProductCostPrice = goodsProductCostPrice;
    }
}
