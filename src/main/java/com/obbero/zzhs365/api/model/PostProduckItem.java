/*
 * Pairs a spec id with a count as two ints, both 0 until set, so an unset item cannot be told
 * apart from one set to 0; no range is enforced.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

public class PostProduckItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int goodsProductSpecId;
    
    private int count;

    public int getGoodsProductSpecId() {
        return goodsProductSpecId;
    }
    
    public void setGoodsProductSpecId(int goodsProductSpecId) {
        this.goodsProductSpecId = goodsProductSpecId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    
    

}
