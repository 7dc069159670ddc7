/*
 * Builds a context whose configuration carries the Turkish locale, feeds it to the transformation
 * method, and checks both a lowercase word and a null source.
 */
package android.support.v7.internal.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** J21: upper-cases with the context's locale. */
@RunWith(RobolectricTestRunner.class)
public class AllCapsTransformationMethodTest {

    @Test
    public void upperCasesWithItsLocaleAndKeepsNull() {
        Configuration config = new Configuration();
        // Turkish maps a dotted lowercase i to the dotted capital İ, while a root-locale
        // upper-case gives a plain I. The assertion therefore fails unless the context's locale
        // reaches the transformation.
        config.setLocale(new Locale("tr"));
        Context turkish = RuntimeEnvironment.getApplication().createConfigurationContext(config);
        AllCapsTransformationMethod method = new AllCapsTransformationMethod(turkish);
        assertEquals("İSTANBUL", method.getTransformation("istanbul", null).toString());
        // A null source must come back as null rather than throw.
        assertNull(method.getTransformation(null, null));
    }
}
