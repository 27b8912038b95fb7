/*
 * Describes the qianggou call, which sends only a cityId and reads the reply into QGouResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.QGouResponse;

import java.util.HashMap;
import java.util.Map;

public class QGouRequest implements HttpApiRequest<QGouResponse> {

    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String GetApiPath() {
        return "api/produck/qianggou?";
    }

    @Override
    public Map<String, String> GetParameters() {
        // Built fresh each time from the current cityId; with none set, the key "cityId" maps to
        // null rather than being left out.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cityId", cityId);
        return paramMap;
    }

    @Override
    public Class<QGouResponse> getResponseClass() {
        return QGouResponse.class;
    }

}
