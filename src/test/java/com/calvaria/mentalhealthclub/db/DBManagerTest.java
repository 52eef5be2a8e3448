/*
 * Reads each cached list once from a fresh database, then asks Robolectric's CloseGuard shadow for
 * errors, which any cursor left open would add.
 */
package com.calvaria.mentalhealthclub.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** The local cache that the lists show before the server answers. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@Test
	public void everyListReadClosesItsCursor() {
		DBManager manager = new DBManager(RuntimeEnvironment.getApplication());
		manager.getCatlogList(">", 0, 20);
		manager.getHotspotList(">", 0, 20);
		manager.getMyTestList(">", 0, 20);
		manager.getMentalDoctorList(null, null, null, ">", 0, 20);
		assertEquals(0, ShadowCloseGuard.getErrors().size());
	}
}
