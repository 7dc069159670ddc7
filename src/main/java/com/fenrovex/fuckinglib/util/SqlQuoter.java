/*
 * Wraps text in single quotes for an SQL literal after turning each ' into the characters &#39, so
 * it's becomes 'it&#39s'; null stays null.
 */
package com.fenrovex.fuckinglib.util;

public class SqlQuoter {

    public static String quote(String text) {
        String result;
        if (text == null) {
            result = null;
        } else {
            StringBuffer buffer = new StringBuffer();
            String replacement = text.replaceAll("'", "&#39");
            return buffer.append("'").append(replacement).append("'").toString();
        }
        return result;
    }
}
