/*
 * Shows text in upper case, using the locale that the resources configuration held when this
 * object was built, so a later locale change is not picked up; focus changes do nothing.
 */
package android.support.v7.internal.text;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformationMethod implements TransformationMethod {

    private Locale                  mLocale;
 
    public AllCapsTransformationMethod(Context context) {

    	   Configuration config = context.getResources().getConfiguration();
    	    	 mLocale = config.locale;
    		
    }
 
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A null source stays null; otherwise the result is a plain String, so any spans on the
        // source text are dropped.
        return source != null ? source.toString().toUpperCase(mLocale) : null;
    }
 
    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
            Rect previouslyFocusedRect) {
    }
 
}
