package com.google.android.gms.common;

/** Stand-in for Play services' obfuscated class aj, as far as ak.java uses it. */
abstract class aj extends g {
    private final byte[] bytes;

    aj(byte[] bytes) {
        this.bytes = bytes;
    }

    protected abstract byte[] jy();
}
