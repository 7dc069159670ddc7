/*
 * Checks phone normalisation to a bare nine-digit number, and the code check, which returns the
 * text or returns null and puts an error on the field.
 */
package com.fenrovex.fuckinglib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import com.fenratra.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	public void normalizePhone() {
		assertNull(AppUtils.normalizePhone(null));
		assertNull(AppUtils.normalizePhone("09123456"));
		// Both a leading 0 and +84 are dropped, and a bare nine-digit number is kept as it is.
		assertEquals("912345678", AppUtils.normalizePhone("0912345678"));
		assertEquals("912345678", AppUtils.normalizePhone("+84912345678"));
		assertEquals("912345678", AppUtils.normalizePhone("912345678"));
	}

	@Test
	public void validateCode() {
		Context context = RuntimeEnvironment.getApplication();
		EditText field = new EditText(context);
		String[] codes = { "", "ab#123", "abc12" };
		// Each bad code fails on its first broken rule: the empty code and the five-character code
		// on length, and ab#123 (six characters) on the # sign.
		int[] errors = { R.string.msg_code_lenght, R.string.msg_not_valid, R.string.msg_code_lenght };
		for (int i = 0; i < codes.length; i++) {
			field.setText(codes[i]);
			assertNull(AppUtils.validateCode(context, field));
			assertEquals(context.getString(errors[i]), field.getError().toString());
		}
		field.setText("aB-9_z");
		assertEquals("aB-9_z", AppUtils.validateCode(context, field));
		// A good code clears the error left by the last bad one.
		assertNull(field.getError());
	}
}
