/*
 * Packs a short and a long into one 64-bit key; the constructor masks and splits it for oP, while
 * i first runs oP's i and then forwards the call by reflection to an object reached through two
 * lookups from this instance.
 */
package com.intellij.ide.o.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

class oW extends oP {

    final G this$0;

    oW(short id1, long id2, G owner, com.intellij.ide.o.e.e entry, com.intellij.ide.o.n binder, Collection openCache) {
        // The two key halves are joined, masked and split again for the superclass
        super(owner, entry,
                (short) ((((long) id1 << 48 | id2 << 16 >>> 16) ^ 0x31ef5a779475L) >>> 48), binder, openCache,
                (((long) id1 << 48 | id2 << 16 >>> 16) ^ 0x31ef5a779475L) << 16 >>> 16);
        this.this$0 = owner;
    }

    @Override
    public void i(@Nullable short packedFeedback, long hashKey, @Nullable com.intellij.ide.o.S args, boolean isDispatcher) {
        try {
            // The short fills the top 16 bits and the low 48 bits of hashKey fill the rest; for
            // example, 1 and 5 give 0x0001000000000005.
            long key = (long) packedFeedback << 48 | hashKey << 16 >>> 16;
            // XOR with zero leaves the key unchanged, so both splits give back the original short
            // and the low 48 bits of hashKey.
            long superKey = key ^ 0L;
            int superHigh = (int) (superKey >>> 48);
            long superLow = superKey << 16 >>> 16;
            long argsKey = key ^ 0L;
            int argsHigh = (int) (argsKey >>> 48);
            long argsLow = argsKey << 16 >>> 16;
            super.i((short) superHigh, superLow, args, isDispatcher);
            // Two chained lookups, each keyed by key, reach the target object from this.
            Object handle = vj.c(-6833447050663342454L, key).get(this);
            Object dynamicStub = vj.c(-6618099279004251065L, key).get(handle);
            Object[] hashKeyObjects = vj.a((short) argsHigh, argsLow, args, false);
            Method method = vj.d(-6594290512684198792L, key);
            try {
                method.invoke(dynamicStub, hashKeyObjects);
                return;
            } catch (InvocationTargetException e) {
                // Unwrapping lets callers see the invoked method's own exception.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
