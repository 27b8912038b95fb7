/*
 * Describes the pay order call, which sends a single result string and reads the reply into
 * PostProduckResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.PostProduckResponse;

import java.util.HashMap;
import java.util.Map;

public class PostProduckRequest implements HttpApiRequest<PostProduckResponse> {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String GetApiPath() {
        return "api/pay/payOrder?";
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // result is passed through untouched; this class neither builds nor checks its content, so
        // whatever string the caller set, or null if none, is what goes out.
        paramMap.put("result", result);
        return paramMap;
    }

    @Override
    public Class<PostProduckResponse> getResponseClass() {
        return PostProduckResponse.class;
    }

}
