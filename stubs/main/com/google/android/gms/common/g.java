package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

/** Stand-in for Play services' obfuscated class g, as far as ak.java uses it. Nothing is decoded. */
abstract class g {
    static byte[] X(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
