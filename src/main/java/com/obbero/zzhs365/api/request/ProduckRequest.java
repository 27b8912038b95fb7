/*
 * Describes the shop product listing call, sending shopId with a page number and page size and
 * reading the reply into ProduckResponse. Its path and parameter map match ProduckPageRequest
 * field for field.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ProduckResponse;

import java.util.HashMap;
import java.util.Map;

public class ProduckRequest implements HttpApiRequest<ProduckResponse> {

    private String shopId;
    /**
     * Primitive int with default 0, turned into text only when the map is built.
     */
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
        // Sent under the key "pageNum"; e.g. setFirst(1) yields "1", and leaving it unset yields
        // "0".
        paramMap.put("pageNum", String.valueOf(first));
        // Passed through as a string, so the caller chooses its exact text; if it was never set
        // the value is null.
        paramMap.put("pageCount", pageCount);
        return paramMap;
    }

    @Override
    public Class<ProduckResponse> getResponseClass() {
        return ProduckResponse.class;
    }

}
