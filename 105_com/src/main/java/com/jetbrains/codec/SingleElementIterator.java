/*
 * Iterator that hands out one stored element. The constructor keeps the element and sets a boolean
 * flag through a field resolved by ReflectionAccess. next checks and clears a flag before
 * returning a field's value, and throws NoSuchElementException once that flag is cleared.
 * Reflection failures are rethrown unchanged.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import java.util.Iterator;
import java.util.NoSuchElementException;

class SingleElementIterator implements Iterator {
    final Object el;
    private boolean hasNextValue;

    /**
     * The caller's key goes straight to resolveField to choose the flag field set to true.
     */
    SingleElementIterator(long key, Object element) {
        try {
            this.el = element;
            ReflectionAccess.resolveField(-7577548850888642295L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean hasNext() {
        try {
            return ReflectionAccess.resolveField(2178454287426943461L, 91355046157137L).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object next() {
        try {
            long key = 61575804999655L;
            // When AccessGuard.flags() returns null, next returns the iterator itself rather than
            // an element.
            int[] guard = AccessGuard.flags();
            pending: {
                NoSuchElementException failure;
                try {
                    Object self = this;
                    if (guard == null) {
                        return self;
                    }
                    // A cleared flag breaks out of the pending block to the NoSuchElementException
                    // at its end.
                    if (!ReflectionAccess.resolveField(-3274952871142312621L, key).getBoolean(self)) {
                        break pending;
                    }
                } catch (NoSuchElementException caught) {
                    try {
                        throw unwrap(caught);
                    } catch (NoSuchElementException rethrown) {
                        failure = rethrown;
                        throw unwrap(failure);
                    }
                }
                try {
                    // The flag is cleared before the value is read, so a repeated call finds it
                    // false and throws.
                    ReflectionAccess.resolveField(-3274952871142312621L, key).setBoolean(this, false);
                    return ReflectionAccess.resolveField(-3274829850012856736L, key).get(this);
                } catch (NoSuchElementException caught) {
                    failure = caught;
                }
                throw unwrap(failure);
            }
            throw new NoSuchElementException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged; callers throw the result.
     */
    private static NoSuchElementException unwrap(NoSuchElementException exception) {
        return exception;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
