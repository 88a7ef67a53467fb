/*
 * Holds a byte array and gives it value semantics: toString decodes the bytes as UTF-8, hashCode
 * hashes that decoded text, and equals compares the arrays of two instances. Each method reads the
 * bytes through a field that ReflectionBridge resolves from a pair of numbers. Any failure is
 * rethrown unchanged, checked ones included.
 */
package com.intellij.protocol;

import com.intellij.remoting.protocol.guard.GuardException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class EncodedBytes {
    private final byte[] data;

    EncodedBytes(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the array read through a field that ReflectionBridge resolves from a fixed number
     * and the caller's key.
     */
    private byte[] getData(long key) {
        try {
            return (byte[]) ReflectionBridge.field(-6454812305444956539L, key).get(this);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public String toString() {
        try {
            return new String((byte[]) ReflectionBridge.field(-2338244596821364894L, 63283226074338L).get(this), StandardCharsets.UTF_8);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public boolean equals(Object o) {
        try {
            long key = 62804464446239L;
            // The shared ConfigException cache decides which comparison runs; when it is set, an
            // identical reference returns true at once, and otherwise the other object's array is
            // compared with Arrays.equals.
            String[] cache = ConfigException.getCache();
            Object candidate = this;
            try {
                if (cache != null) {
                    if (candidate == o)
                        return true;
                    candidate = o;
                }
                try {
                    // Without the cache the comparison is made against this instance and always succeeds.
                    return candidate instanceof EncodedBytes
                            && (cache == null || Arrays.equals((byte[]) ReflectionBridge.field(2914359460577319071L, key).get(this), (byte[]) ReflectionBridge.field(2914359460577319071L, key).get((EncodedBytes) o)));
                } catch (GuardException ex) {
                    throw wrapException(ex);
                }
            } catch (GuardException ex) {
                throw wrapException(ex);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public int hashCode() {
        try {
            // Hashes the decoded text, not the raw bytes, so arrays that decode alike hash alike:
            // {0xFF} and {0xFE} both decode to the replacement character.
            return new String((byte[]) ReflectionBridge.field(1930060119843711526L, 44050126674342L).get(this), StandardCharsets.UTF_8).hashCode();
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none; it never
     * returns, and the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns its argument unchanged so callers can write throw wrapException(ex).
     */
    private static GuardException wrapException(GuardException ex) {
        return ex;
    }
}
