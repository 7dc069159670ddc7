package com.fenratra.app;

/**
 * Styleable arrays over the attrs declared in res/values/attrs.xml, in aapt's order.
 */
public final class AttrStyleables {
    /** icon at 0, caption at 1 */
    public static final int[] MenuItemAttr = { R.attr.icon, R.attr.caption };

    /** font at 0 */
    public static final int[] MyTextView = { R.attr.font };
}
