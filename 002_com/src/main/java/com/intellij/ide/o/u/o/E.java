package com.intellij.ide.o.u.o;

import com.intellij.ide.asset.vj;

class E implements ib {
    final Runnable val$action;
    final String val$name;

    E(Runnable action, String name) {
        this.val$action = action;
        this.val$name = name;
    }

    @Override
    public void o(short keyHigh, long keyLow) {
        try {
            // the short fills the top 16 bits, the long the lower 48 bits of the lookup key
            ((Runnable) vj.c(3306598023059111182L, (long) keyHigh << 48 | keyLow << 16 >>> 16)
                    .get(this))
                    .run();
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw only lets the compiler see that the catch block
            // ends abruptly.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String i(long key) {
        try {
            return (String) vj.c(1746177267138186191L, key)
                    .get(this);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
