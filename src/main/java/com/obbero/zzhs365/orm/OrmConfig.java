/*
 * Lists the nine mapped classes, from User to SecondType, in one static list whose simple names
 * serve as table names. The list is a mutable ArrayList copied from Arrays.asList, so entries can
 * be added or removed at run time.
 */
package com.obbero.zzhs365.orm;

import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.History;
import com.obbero.zzhs365.data.MyMessage;
import com.obbero.zzhs365.data.Province;
import com.obbero.zzhs365.data.Regions;
import com.obbero.zzhs365.data.SecondType;
import com.obbero.zzhs365.data.TotalType;
import com.obbero.zzhs365.data.User;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The classes TableBuilder turns into tables; each simple class name is a table name.
 */
public class OrmConfig {

	public static final ArrayList<Class> sOrmClassList = new ArrayList<Class>(Arrays.asList(
			User.class, Province.class, City.class, Regions.class, History.class, MyMessage.class,
			AdEntity.class, TotalType.class, SecondType.class));
}
