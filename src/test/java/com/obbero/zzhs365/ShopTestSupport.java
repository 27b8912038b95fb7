package com.obbero.zzhs365;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obbero.zzhs365.activity.LoginActivity;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.request.CityRequest;
import com.obbero.zzhs365.api.request.TypeRequest;
import com.obbero.zzhs365.data.Province;
import com.obbero.zzhs365.data.TotalType;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.ProvinceDataControl;
import com.obbero.zzhs365.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Shared setup and look-ups of the shop screens' tests (issue 6). */
public final class ShopTestSupport {

	public static final String PHONE = "13800000000";

	private ShopTestSupport() {
	}

	/**
	 * What the screens before the shop screens leave behind: the local user row and the regions
	 * (LoadingActivity), the shop types and the current city 沈阳市 (HomeActivity).
	 */
	public static void startedInShenyang() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new UserDataControl(context).insertUser(new User());
		CityRequest cities = new CityRequest();
		cities.setUpdateTime("0");
		for (Province p : DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(cities).getProvinces()) {
			new ProvinceDataControl(context).insertProvince(p);
		}
		TypeRequest types = new TypeRequest();
		types.setUpdateTime("0");
		types.setCityId("1");
		for (TotalType t : DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(types).getTotalType()) {
			new TotalTypeDataControl(context).insertTotalType(t);
		}
		Constants.CITY_DEFAL = 1;
	}

	/** Logs the pre-made member in through LoginActivity with the code the SMS stand-in got. */
	public static void logIn(final StubServer server) throws Exception {
		AccountTestSupport.logIn(server, PHONE);
	}

	/** Whether one of the member's records (shares, joined, collections) has this value under key. */
	public static boolean memberHas(StubServer server, String records, String key, String value) {
		for (JsonElement e : server.member(PHONE).getAsJsonArray(records)) {
			if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
				return true;
			}
		}
		return false;
	}

	public static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text of a screen's title bar. */
	public static String title(Activity activity) {
		return text(activity.findViewById(R.id.title_bar).findViewWithTag("tv_title"));
	}

	/** Row i of a PullDownView list (the header row is list position 0). */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i + 1, null, list);
	}

	/** Waits until a PullDownView list of shops shows exactly these shop names. */
	public static void waitForNames(final ListView list, String... names) throws Exception {
		final String expected = String.join(",", names);
		AppTestBase.waitFor(() -> {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
				b.append(i == 0 ? "" : ",").append(text(row(list, i).findViewById(R.id.message_name)));
			}
			return expected.equals(b.toString());
		});
	}
}
