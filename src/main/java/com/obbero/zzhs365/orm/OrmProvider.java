/*
 * Serves the mapped tables over content URIs, backed by one SQLite file. onCreate collects the
 * table names from TableBuilder's CREATE statements and builds the open helper. query, insert,
 * update and delete read the path segments to pick a whole table, one row by _id, or the relation
 * rows of one main object, and every name passes through table(). Updates, deletes and plain
 * inserts notify observers of the URI.
 */
package com.obbero.zzhs365.orm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores the ORM tables that TableBuilder describes in SQLite. URIs: /Table, /Table/id and
 * /Main/Sub/mainId (the relation rows of one main object).
 */
public class OrmProvider extends ContentProvider {

	private static final String DATABASE_NAME = "zzhs365.db";
	private static final int DATABASE_VERSION = 1;

	private SQLiteOpenHelper mHelper;
	private final Set<String> mTables = new HashSet<String>();

	@Override
	public boolean onCreate() {
		final List<String> schemas = new TableBuilder().createSchemas();
		for (String schema : schemas) {
			// Takes the text between "CREATE TABLE " and the first "(". For example, "CREATE TABLE
			// User(" yields User, so a schema with a space before "(" would keep that space in the
			// name.
			mTables.add(schema.substring("CREATE TABLE ".length(), schema.indexOf('(')));
		}
		// The helper's onCreate runs only when the database file is first created, and it reuses
		// the schemas list captured here.
		mHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String schema : schemas) {
					db.execSQL(schema);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				for (String table : mTables) {
					db.execSQL("DROP TABLE IF EXISTS " + table);
				}
				onCreate(db);
			}
		};
		return true;
	}

	/**
	 * Only names parsed from the schemas pass, so a URI segment reaches SQL only if it names a
	 * known table.
	 */
	private String table(String name) {
		if (!mTables.contains(name)) {
			throw new IllegalArgumentException("Unknown table " + name);
		}
		return name;
	}

	/**
	 * Joins the first two segments. For example, /TotalType/SecondType/5 gives
	 * TotalType_SecondType, which must also be a known table.
	 */
	private String relationTable(List<String> segments) {
		return table(NameRule.createRalationTableName(segments.get(0), segments.get(1)));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> segments = uri.getPathSegments();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// For /Main/Sub/id, this joins Sub to the relation table on Sub._id = relation.Sub_id and
		// keeps the rows whose Main_id equals id. For example, /Province/City/3 yields the cities
		// linked to province 3.
		if (segments.size() == 3) {
			String sub = table(segments.get(1));
			String relation = relationTable(segments);
			builder.setTables(sub + " JOIN " + relation + " ON " + sub + "._id=" + relation + "."
					+ NameRule.createForeignKeyName(sub));
			builder.appendWhere(relation + "." + NameRule.createForeignKeyName(segments.get(0)) + "="
					+ ContentUris.parseId(uri));
		} else {
			builder.setTables(table(segments.get(0)));
			if (segments.size() == 2) {
				// parseId reads the last segment as a number, so /User/1 adds _id=1. A non-numeric
				// segment throws NumberFormatException.
				builder.appendWhere("_id=" + ContentUris.parseId(uri));
			}
		}
		Cursor cursor = builder.query(mHelper.getReadableDatabase(), projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<String> segments = uri.getPathSegments();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		if (segments.size() == 3) {
			// Copies values so the caller's ContentValues stays unchanged, then adds Main_id taken
			// from the URI's last segment.
			ContentValues row = new ContentValues(values);
			row.put(NameRule.createForeignKeyName(segments.get(0)), ContentUris.parseId(uri));
			long rowId = db.insert(relationTable(segments), null, row);
			return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
		}
		long rowId = db.insert(table(segments.get(0)), null, values);
		if (rowId < 0) {
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> segments = uri.getPathSegments();
		String where = selection;
		if (segments.size() == 2) {
			where = "_id=" + ContentUris.parseId(uri) + (selection != null ? " AND (" + selection + ")" : "");
		}
		int count = mHelper.getWritableDatabase().update(table(segments.get(0)), values, where,
				selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> segments = uri.getPathSegments();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int count;
		// For /Main/Sub/id this removes every relation row of that main id and ignores selection.
		// The Sub rows themselves stay.
		if (segments.size() == 3) {
			count = db.delete(relationTable(segments),
					NameRule.createForeignKeyName(segments.get(0)) + "=" + ContentUris.parseId(uri), null);
		} else {
			String where = selection;
			if (segments.size() == 2) {
				where = "_id=" + ContentUris.parseId(uri) + (selection != null ? " AND (" + selection + ")" : "");
			}
			count = db.delete(table(segments.get(0)), where, selectionArgs);
		}
		notifyChange(uri);
		return count;
	}

	private void notifyChange(Uri uri) {
		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
