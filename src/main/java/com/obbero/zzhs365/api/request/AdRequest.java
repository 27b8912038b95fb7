/*
 * Describes the ad lookup call: a relative API path, a single "flag" parameter, and AdResponse as
 * the type the reply is read into.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.AdResponse;

import java.util.HashMap;
import java.util.Map;

public class AdRequest implements HttpApiRequest<AdResponse> {
    private String flag;

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call from the current flag, so a later setFlag affects only
        // maps built afterwards; an unset flag is put as a null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("flag", flag);
        return map;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public Class<AdResponse> getResponseClass() {
        return AdResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/system/getAd?";
    }

}
