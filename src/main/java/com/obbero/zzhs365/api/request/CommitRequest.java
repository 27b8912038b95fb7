/*
 * Describes the call that posts an assessment for an order: comment text, satisfaction value, star
 * value, order id and token go out as five string parameters. The reply is read as the base
 * HttpApiResponse, since no dedicated response type is used. Fields are filled through the
 * setters, and GetParameters reads them at the moment it is called.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

public class CommitRequest implements HttpApiRequest<HttpApiResponse> {
    /**
     * 评论内容
     */
    private String assess;
    /**
     * 满意度
     */
    private String manYiDu;
    /**
     * 星星
     */
    private String xing;
    private String orderId;

    /**
     * Sent as a plain parameter alongside the others, so it ends up in the same map as the
     * assessment values.
     */
    private String token;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getManYiDu() {
        return manYiDu;
    }

    public void setManYiDu(String manYiDu) {
        this.manYiDu = manYiDu;
    }

    public String getXing() {
        return xing;
    }

    public void setXing(String xing) {
        this.xing = xing;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String GetApiPath() {
        return "api/shop/assessShop?";
    }

    @Override
    public Map<String, String> GetParameters() {
        // All five keys are put even when unset, each then holding null; HashMap keeps no
        // insertion order, so the order listed here says nothing about the order they are sent in.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("assess", assess);
        paramMap.put("manYiDu", manYiDu);
        paramMap.put("token", token);
        paramMap.put("xing", xing);
        paramMap.put("orderId", orderId);
        return paramMap;
    }

    @Override
    public Class<HttpApiResponse> getResponseClass() {
        return HttpApiResponse.class;
    }

}
