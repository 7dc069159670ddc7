/*
 * Builds a static array of two g objects, each an anonymous aj subclass overriding jy.
 */
package com.google.android.gms.common;

final class ak {
    static final g[] IO = new g[]{new aj(g.X("")) {
        @Override
        protected byte[] jy() {
            return g.X("");
        }
    }, new aj(g.X("")) {
        @Override
        protected byte[] jy() {
            return g.X("");
        }
    }};
}
