package com.obbero.zzhs365.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.api.request.CityRequest;
import com.obbero.zzhs365.api.request.SreachRequest;
import com.obbero.zzhs365.api.response.ShopActivityResponse;
import com.obbero.zzhs365.globel.Constants;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The client's encoding, its answer parsing and its null on a refused connection. */
public class DefaultHttpApiClientTest extends AppTestBase {

	@Test
	public void encodesParametersAndSendsNullAsEmpty() {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("activityName", "火锅 & 烤肉");
		parameters.put("token", null);
		assertEquals("activityName=%E7%81%AB%E9%94%85+%26+%E7%83%A4%E8%82%89&token=",
				DefaultHttpApiClient.encodeParameters(parameters));
	}

	@Test
	public void encodedSearchReachesTheServerAndTheAnswerIsParsed() throws Exception {
		SreachRequest request = new SreachRequest();
		request.setCityId("1");
		request.setActivityName("火锅");
		request.setPageCount(10);
		ShopActivityResponse response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		assertEquals(0, response.getCode().intValue());
		assertEquals(true, response.getActivitys().get(0).getActivityName().contains("火锅"));
	}

	@Test
	public void refusedConnectionGivesNull() throws Exception {
		server.stop();
		assertNull(DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(new CityRequest()));
		Constants.BASE_URL = "http://localhost:1/";
		assertNull(DefaultHttpApiClient.getDefaulHttpApiClient().executePostNew(new CityRequest()));
	}
}
