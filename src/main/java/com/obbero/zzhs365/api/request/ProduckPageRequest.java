/*
 * Describes a paged product listing call for one shop: shopId, a page number and a page size are
 * sent, and the reply is read into ProduckResponse. It builds the same path and parameters as
 * ProduckRequest.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ProduckResponse;

import java.util.HashMap;
import java.util.Map;

public class ProduckPageRequest implements HttpApiRequest<ProduckResponse> {

    private String shopId;
    private int first;
    private String pageCount;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String GetApiPath() {
        return "api/produck/getShopProduck?";
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("shopId", shopId);
        // first is an int sent under "pageNum" via String.valueOf, so an unset value becomes "0"
        // and e.g. setFirst(2) gives "2".
        paramMap.put("pageNum", String.valueOf(first));
        // pageCount is a string here and passed as set; unlike first it is null if never set.
        paramMap.put("pageCount", pageCount);
        return paramMap;
    }

    @Override
    public Class<ProduckResponse> getResponseClass() {
        return ProduckResponse.class;
    }

}
