/*
 * Keeps ProductItem records in a SQLite table keyed by package name, so each package has at most
 * one row. getInstance hands out one shared helper per application context. The readers open a
 * readable database, map each row through read and close the cursor before returning. saveProduct
 * writes every stored field and replaces any row with the same package. Booleans are stored as 0
 * or 1 and restored by comparing with 1, and a schema upgrade drops the table, so saved items do
 * not survive a version change.
 */
package com.fenrovex.fuckinglib.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrovex.fuckinglib.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the campaign apps the user started, one row per package.
 */
public class ProductDao extends SQLiteOpenHelper {

	/**
	 * Shared by the create, drop, query, insert and delete statements. If it is renamed, existing
	 * databases keep a table under the old name.
	 */
	private static final String TABLE = "products";

	/**
	 * Created lazily and replaced under the class lock in getInstance. Being static, it outlives
	 * any single activity.
	 */
	private static ProductDao instance;
	/**
	 * The application context this helper was built with, compared by identity to decide whether
	 * the cached helper can be reused.
	 */
	private final Context context;

	public static synchronized ProductDao getInstance(Context context) {
		// Keying on the application context lets every activity of one app share a helper, and
		// keeps activity contexts out of the static field.
		Context appContext = context.getApplicationContext();
		// A new application context (a new test) gets a new helper
		if (instance == null || instance.context != appContext) {
			instance = new ProductDao(appContext);
		}
		return instance;
	}

	private ProductDao(Context context) {
		// Opens the file products.db at schema version 1. Raising the version runs onUpgrade,
		// which discards all rows.
		super(context, "products.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// package_name as primary key is what lets saveProduct replace a row instead of failing on
		// a repeated package. passed and finished are INTEGER columns holding 0 or 1.
		db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, app_id TEXT, title TEXT, link TEXT,"
				+ " icon TEXT, description TEXT, note TEXT, time INTEGER, days INTEGER, gold INTEGER, type INTEGER,"
				+ " question TEXT, answer TEXT, status INTEGER, passed INTEGER, install_id TEXT,"
				+ " installed_date INTEGER, finished INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops instead of migrating, so an upgrade loses every saved item. onCreate then rebuilds
		// an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public List<ProductItem> getAllProducts() {
		List<ProductItem> products = new ArrayList<ProductItem>();
		// Selects all columns with no filter or order, so rows come in SQLite's order. An empty
		// table gives an empty list, never null.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		// The cursor starts before the first row, so the loop visits each row once and ends at
		// once when there are none.
		while (cursor.moveToNext()) {
			products.add(read(cursor));
		}
		cursor.close();
		return products;
	}

	public ProductItem findByPackage(String packageName) {
		ProductItem product = null;
		// The package name is bound as a parameter, not spliced into the SQL. Because the column
		// is the primary key, at most one row matches.
		Cursor cursor = getReadableDatabase().query(TABLE, null, "package_name = ?", new String[] { packageName },
				null, null, null);
		// When nothing matches, product stays null, so callers must check for null.
		if (cursor.moveToFirst()) {
			product = read(cursor);
		}
		cursor.close();
		return product;
	}

	public void saveProduct(ProductItem product) {
		ContentValues values = new ContentValues();
		// Every column is written on each save, so fields left unset in the item overwrite stored
		// values with nulls or zeros.
		values.put("package_name", product.getPackageName());
		values.put("app_id", product.getAppId());
		values.put("title", product.getTitle());
		values.put("link", product.getAppLink());
		values.put("icon", product.getImage());
		values.put("description", product.getDescription());
		values.put("note", product.getNote());
		values.put("time", product.getTime());
		values.put("days", product.getDays());
		values.put("gold", product.getGold());
		values.put("type", product.getType());
		values.put("question", product.getQuestion());
		values.put("answer", product.getAnswer());
		values.put("status", product.getStatus());
		// Stored as 1 or 0, and read treats only 1 as true.
		values.put("passed", product.isPassed() ? 1 : 0);
		values.put("install_id", product.getInstallId());
		values.put("installed_date", product.getInstalledDate());
		values.put("finished", product.isFinished() ? 1 : 0);
		// CONFLICT_REPLACE removes the row with the same package_name and inserts this one, so
		// saving twice leaves one row holding the latest values.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Deleting a package that has no row changes nothing.
	 */
	public void deleteByPackage(String packageName) {
		getWritableDatabase().delete(TABLE, "package_name = ?", new String[] { packageName });
	}

	/**
	 * Builds a new item from the cursor's current row by column name. The full-row queries above
	 * always include every column, so getColumnIndexOrThrow finds each one.
	 */
	private static ProductItem read(Cursor c) {
		ProductItem product = new ProductItem();
		product.setPackageName(c.getString(c.getColumnIndexOrThrow("package_name")));
		product.setAppId(c.getString(c.getColumnIndexOrThrow("app_id")));
		product.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
		product.setAppLink(c.getString(c.getColumnIndexOrThrow("link")));
		product.setImage(c.getString(c.getColumnIndexOrThrow("icon")));
		product.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
		product.setNote(c.getString(c.getColumnIndexOrThrow("note")));
		product.setTime(c.getInt(c.getColumnIndexOrThrow("time")));
		product.setDays(c.getInt(c.getColumnIndexOrThrow("days")));
		product.setGold(c.getInt(c.getColumnIndexOrThrow("gold")));
		product.setType(c.getInt(c.getColumnIndexOrThrow("type")));
		product.setQuestion(c.getString(c.getColumnIndexOrThrow("question")));
		product.setAnswer(c.getString(c.getColumnIndexOrThrow("answer")));
		product.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
		product.setPassed(c.getInt(c.getColumnIndexOrThrow("passed")) == 1);
		product.setInstallId(c.getString(c.getColumnIndexOrThrow("install_id")));
		// Read as a long to match the long field, which an INTEGER column holds in full.
		product.setInstalledDate(c.getLong(c.getColumnIndexOrThrow("installed_date")));
		product.setFinished(c.getInt(c.getColumnIndexOrThrow("finished")) == 1);
		return product;
	}
}
