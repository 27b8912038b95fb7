package com.obbero.zzhs365.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.Province;
import com.obbero.zzhs365.data.Regions;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.CityDataControl;
import com.obbero.zzhs365.datacontrol.ProvinceDataControl;
import com.obbero.zzhs365.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The ORM rules the data controls rest on, through OrmProvider. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void insertGivesIdOneThenUpdateByIdRewritesThatRowAndDeleteRemovesIt() {
		UserDataControl udc = new UserDataControl(context);
		User user = new User();
		user.setCurrentCity("沈阳市");
		udc.insertUser(user);
		assertEquals(1, user.getId());

		User update = new User();
		update.setId(1);
		update.setMemberId(7);
		update.setToken("t");
		update.setLoginFlag(1);
		udc.updateUser(update);
		User stored = udc.getCurrentUser();
		assertEquals(1, stored.getId());
		assertEquals(7, stored.getMemberId());
		assertEquals("t", stored.getToken());
		assertNull(stored.getCurrentCity());
		assertEquals(1, new Session(context).prepareLoad(User.class).load().size());

		assertTrue(udc.deleteUserByUserID("7"));
		assertNull(udc.getCurrentUser());
		assertFalse(udc.deleteUserByUserID("7"));
	}

	@Test
	public void selectionsFindRowsByColumnAndDeleteClearsATable() {
		Regions region = new Regions();
		region.setRegionId("11");
		region.setRegionName("和平区");
		City city = new City();
		city.setCityId("2101");
		city.setCityName("沈阳市");
		city.setRegions(new ArrayList<Regions>(Arrays.asList(region)));
		Province province = new Province();
		province.setProId("21");
		province.setProName("辽宁省");
		province.setCitys(new ArrayList<City>(Arrays.asList(city)));
		ProvinceDataControl pdc = new ProvinceDataControl(context);
		pdc.insertProvince(province);

		CityDataControl cdc = new CityDataControl(context);
		assertEquals("21", cdc.getCity("沈阳市").getProId());
		assertEquals("和平区", cdc.getRegions("2101").get(0).getRegionName());
		assertEquals(1, cdc.getCityByProId("21").size());
		assertNull(cdc.getCity("辽阳市"));
		assertNull(cdc.getRegionsById("铁西区"));
		assertNull(new TotalTypeDataControl(context).getSecondById("火锅", "1"));

		Session session = new Session(context);
		List<Map<String, String>> perProvince = session.prepareLoad(City.class)
				.loadCustomColumns(new String[] { "proId", "count(*) AS n" }, null, "proId", null, null);
		assertEquals(1, perProvince.size());
		assertEquals("1", perProvince.get(0).get("n"));
		// A province's relation rows: an unsaved city (id -1) links to no city.
		assertEquals(2, session.prepareSave(province, new ArrayList<City>(Arrays.asList(city, new City())), City.class).save());
		assertEquals(1, session.prepareLoad(province, City.class).load().size());

		pdc.deleteProvince();
		assertTrue(pdc.getProvinces().isEmpty());
		assertNull(cdc.getCity("沈阳市"));
	}

	/** Mapped classes that list each other and themselves. */
	static class Shelf {
		int id = -1;
		ArrayList<Book> books;
		ArrayList<Shelf> shelves;
	}

	static class Book {
		int id = -1;
		ArrayList<Shelf> shelves;
	}

	@Test
	public void classesThatListEachOtherGetTheirTablesAndRelationTables() throws Exception {
		OrmConfig.sOrmClassList.add(Shelf.class);
		try {
			// Built on a thread of its own, so that a build that never ends fails the test.
			FutureTask<ArrayList<String>> build = new FutureTask<ArrayList<String>>(() -> new TableBuilder().createSchemas());
			Thread builder = new Thread(build);
			builder.setDaemon(true);
			builder.start();
			String schemas = build.get(20, TimeUnit.SECONDS).toString();
			for (String table : new String[] { "Shelf(", "Book(", "Shelf_Book(", "Shelf_Shelf(", "Book_Shelf(" }) {
				assertTrue(table, schemas.contains("CREATE TABLE " + table));
			}
		} finally {
			OrmConfig.sOrmClassList.remove(Shelf.class);
		}
	}
}
