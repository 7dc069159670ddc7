/*
 * Saves a UserProfile with UserPrefs, reads each field back, then clears it. Before saving and
 * after clearing, getUser gives null.
 */
package com.fenrovex.fuckinglib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrovex.fuckinglib.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

	@Test
	public void saveGetAndClearProfile() {
		Context context = RuntimeEnvironment.getApplication();
		// When nothing is stored yet, the result is null rather than an empty profile.
		assertNull(UserPrefs.getUser(context));

		UserProfile user = new UserProfile();
		user.setUserId("u42");
		user.setGold(1500);
		user.setStatus(1);
		// 4000000000 is above Integer.MAX_VALUE, so it survives only if the time is kept as a
		// long.
		user.setCurrentTime(4000000000L);
		// A value with a space in it checks that strings come back whole.
		user.setCallCenter("1900 1234");
		user.setGotShareCode(true);
		user.setPhone("912345678");
		UserPrefs.saveUser(context, user);

		UserProfile stored = UserPrefs.getUser(context);
		assertEquals("u42", stored.getUserId());
		assertEquals(1500, stored.getGold());
		assertEquals(1, stored.getStatus());
		assertEquals(4000000000L, stored.getCurrentTime());
		assertEquals("1900 1234", stored.getCallCenter());
		assertTrue(stored.isGotShareCode());
		assertEquals("912345678", stored.getPhone());

		UserPrefs.clearUser(context);
		assertNull(UserPrefs.getUser(context));
	}
}
