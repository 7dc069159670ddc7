/*
 * Round-trips ProductItem rows through the ProductDao singleton: save, look up by package name,
 * save again to replace, and delete. The counts assume the store holds nothing but the two
 * products this test saves.
 */
package com.fenrovex.fuckinglib.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrovex.fuckinglib.model.ProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDaoTest {

	/**
	 * Every stored field gets its own value, so the round trip of each column is checked.
	 */
	private static ProductItem product(String pkg, int gold) {
		ProductItem p = new ProductItem();
		p.setPackageName(pkg);
		p.setAppId("id-" + pkg);
		p.setGold(gold);
		p.setDays(3);
		p.setQuestion("Q?");
		p.setStatus(2);
		p.setPassed(true);
		p.setInstallId("i9");
		p.setInstalledDate(1700000000L);
		return p;
	}

	@Test
	public void saveFindReplaceDelete() {
		ProductDao dao = ProductDao.getInstance(RuntimeEnvironment.getApplication());
		dao.saveProduct(product("p.one", 5));
		dao.saveProduct(product("p.two", 7));

		ProductItem found = dao.findByPackage("p.one");
		assertEquals("id-p.one", found.getAppId());
		assertEquals(5, found.getGold());
		assertEquals(3, found.getDays());
		assertEquals("Q?", found.getQuestion());
		assertEquals(2, found.getStatus());
		assertTrue(found.isPassed());
		assertEquals("i9", found.getInstallId());
		assertEquals(1700000000L, found.getInstalledDate());
		// An unknown package gives null.
		assertNull(dao.findByPackage("p.none"));

		found.setGold(9);
		found.setFinished(true);
		// Saving an item whose package is already stored replaces that row: there are still two
		// rows, with the new gold and finished flag.
		dao.saveProduct(found);
		assertEquals(2, dao.getAllProducts().size());
		assertEquals(9, dao.findByPackage("p.one").getGold());
		assertTrue(dao.findByPackage("p.one").isFinished());

		// Deleting removes only p.one, leaving p.two as the single row.
		dao.deleteByPackage("p.one");
		assertNull(dao.findByPackage("p.one"));
		assertEquals(1, dao.getAllProducts().size());
		assertEquals("p.two", dao.getAllProducts().get(0).getPackageName());
	}
}
