/*
 * Forwards a callback by reflection: the constructor packs three values into one long key for HQ,
 * and H first runs the inherited H, then walks two fields from this to a target object, builds
 * arguments from the handler via _m.a and invokes a method from _m.d on that target.
 */
package com.intellij.ide.H.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

class H8 extends HQ {

    final lp owner;

    H8(
            lp owner,
            com.intellij.ide.H.V.l context,
            com.intellij.ide.H.y src,
            int _ph, byte _bh, Collection bcode, int _pl
    ) {
        // the three parts are packed into the key handed to the superclass
        super(owner, context, src, bcode, ((long) _ph << 32 | (long) _bh << 56 >>> 32 | (long) _pl << 40 >>> 40) ^ 0x102ef6d099dL);
        this.owner = owner;
    }

    @Override
    public void H(@Nullable com.intellij.ide.H.i handler, boolean first, long key) {
        try {
            // XOR with zero leaves the key unchanged, so the superclass and the argument builder
            // both get the caller's key.
            long superKey = key ^ 0L;
            long argsKey = 0L ^ key;
            super.H(handler, first, superKey);
            Object $this = _m.c(-6760689989807478146L, key).get(this);
            Object cb = _m.c(-6403900051116222332L, key).get($this);
            // args
            Object[] args = _m.a(handler, false, argsKey);
            Method method = _m.d(-6378387923361021329L, key);
            try {
                method.invoke(cb, args);
            } catch (InvocationTargetException ite) {
                // Unwrapping lets callers see the invoked method's own throwable rather than the
                // reflection wrapper.
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
