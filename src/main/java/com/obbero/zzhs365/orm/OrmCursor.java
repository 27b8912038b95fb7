package com.obbero.zzhs365.orm;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;

import java.lang.reflect.Field;

/**
 * Turns the rows of a provider cursor into objects of a mapped class, column by field name.
 */
public class OrmCursor extends CursorWrapper {

	public OrmCursor(Cursor cursor) {
		// A null cursor becomes an empty one with no columns, so callers can move and close it
		// without null checks.
		super(cursor != null ? cursor : new MatrixCursor(new String[0]));
	}

	/**
	 * Builds an object from the current row. Base-type fields are set from the column of the same
	 * name; relation and reference fields are left unset.
	 */
	public Object getOrmObject(Class ormClass) {
		try {
			Object obj = ormClass.newInstance();
			for (Field field : ormClass.getDeclaredFields()) {
				String columnName = NameRule.createColumnName(field);
				// Foreign key columns are skipped, so reference fields stay null after loading.
				if (columnName == null || !NameRule.sBaseType.contains(field.getType().getName())) {
					continue;
				}
				int index = getColumnIndex(columnName);
				// A missing or NULL column leaves the field at its default, e.g. id keeps -1.
				if (index < 0 || isNull(index)) {
					continue;
				}
				field.setAccessible(true);
				String type = field.getType().getName();
				if ("int".equals(type)) {
					field.setInt(obj, getInt(index));
				} else if ("long".equals(type)) {
					field.setLong(obj, getLong(index));
				} else if ("float".equals(type)) {
					field.setFloat(obj, getFloat(index));
				} else {
					// Only String is left here, since sBaseType holds just four type names.
					field.set(obj, getString(index));
				}
			}
			return obj;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
