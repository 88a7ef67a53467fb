/*
 * Converts between a BigInteger and an array of 32-bit int words, and tests word arrays for being
 * all zero. The conversions call BigInteger and helper methods only through Methods that
 * ReflectionUtil resolves from an id and a long key, which toIntArray packs from three parts with
 * the same layout as SessionToken.createTagged. Each method snapshots the static types array once
 * at entry: while it is null the full path runs, and a non-null array cuts the loops short.
 */
package com.jetbrains.client.http.internal.numeric.token.bits;

import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

public abstract class BitVectorOps {
    /**
     * Starts null, and the initializer only replaces a non-null array, so it stays null after
     * class load until setTypes is called.
     */
    private static ThinClientLineBreakpointType[] types;
    static {
        if (getTypes() != null) {
            setTypes(new ThinClientLineBreakpointType[2]);
        }
    }
    public static int[] newIntArray(int size) {
        return new int[size];
    }

    /**
     * Starts from words[0] XOR last, so the first word counts as zero when it equals last, then
     * ORs in words 1 to length-1; words[0] is read even when length is 0. For a positive key the
     * result is -1 if the combined bits are zero and 0 otherwise, e.g. words {5,0} with last 5
     * gives -1, while a key of 0 or less returns the raw OR of a and words[1] as soon as length
     * exceeds 1.
     */
    public static int reduceOrShifted(long key, int length, int[] words, int last) {
        int a = words[0] ^ last;
        ThinClientLineBreakpointType[] snapshot = getTypes();
        int index = 1;
        ThinClientLineBreakpointType[] guard = snapshot;
        while(true) {
            if(index < length) {
                int merged = a | words[index];
                if(key <= 0L) {
                    return merged;
                }
                a = merged;
            } else {
                // Shifting right and keeping the low bit clears the sign bit without losing a set
                // bit, so a is zero only if it was zero; e.g. 0x80000001 becomes 0x40000001,
                // whereas unfolded it would make a - 1 >> 31 give -1.
                a = (a >>> 1 | a & 1);
                break;
            }

            ++index;
            if(guard != null) {
                break;
            }
        }
        // -1 for a zero accumulator, 0 for a positive one.
        return a - 1 >> 31;
    }

    /**
     * ORs words 0 to length-1 into an accumulator starting at 0 and, for a non-negative key,
     * returns -1 when all are zero and 0 otherwise, e.g. {0,0,0} gives -1 and {0,8} folds 8 to 4
     * and gives 0. A negative key with length of at least 1 returns words[0] unchanged.
     */
    public static int reduceOr(int length, long key, int[] words) {
        int a = 0;
        ThinClientLineBreakpointType[] snapshot = getTypes();
        int index = 0;
        ThinClientLineBreakpointType[] guard = snapshot;
        while(true) {
            if(index < length) {
                int merged = a | words[index];
                if(key < 0L) {
                    return merged;
                }
                a = merged;
            } else {
                a = (a >>> 1 | a & 1);
                break;
            }

            ++index;
            if(guard != null) {
                break;
            }
        }
        // -1 for a zero accumulator, 0 for a positive one.
        return a - 1 >> 31;
    }

    public static int[] toIntArray(short version, int count, int keyPart, char separator, BigInteger value) throws Throwable {
        // Same bit layout as SessionToken.createTagged: version on top, keyPart in the middle 32
        // bits, separator at the bottom.
        long key = (long)version << 48 | (long)keyPart << 32 >>> 16 | (long)separator << 48 >>> 48;
        ThinClientLineBreakpointType[] guard = getTypes();
        int length;

        try {
            Object[] args = ReflectionUtil.noArgs();
            Method method = ReflectionUtil.method(-8278037794600081230L, key);
            try {
                length = (Integer) method.invoke(value, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // On the normal path a negative result from the first call is rejected, then a second
            // no-argument call on value supplies the length used below.
            if(guard == null) {
                if(length < 0) {
                    throw new IllegalArgumentException();
                }

                args = ReflectionUtil.noArgs();
                method = ReflectionUtil.method(-8282317148751944551L, key);
                try {
                    length = (Integer) method.invoke(value, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }

            // With a positive separator, count is a bit budget: a length above count is rejected
            // and the array gets (count + 31) >> 5 words, e.g. count 40 gives 71 >> 5 = 2; with
            // separator 0 the length taken from value is kept.
            if(separator > 0) {
                int shift = count;
                if(guard == null) {
                    if(length > shift) {
                        throw new IllegalArgumentException();
                    }
                    // Round the requested bit count up to whole 32-bit words.
                    length = count + 31;
                    shift = 5;
                }

                length >>= shift;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrow(ex);
        }

        Object[] sizeArgs = ReflectionUtil.args(length);
        Method allocate = ReflectionUtil.method(-8277937130557279914L, key);
        int[] array;
        try {
            // The array is allocated by a reflectively invoked static method given the computed
            // length.
            array = (int[]) allocate.invoke(null, sizeArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        int offset = 0;

        while(true) {
            if(offset < length) {
                if(guard != null) {
                    return array;
                }
                Object[] readArgs = ReflectionUtil.noArgs();
                Method read = ReflectionUtil.method(-8310505554309553392L, key);
                try {
                    // Each slot takes the int read from the current value before it is advanced,
                    // so slot 0 reads the value as passed in and slot i reads it after i advances
                    // of 32.
                    array[offset] = (Integer) read.invoke(value, readArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } else if(keyPart > 0) {
                return array;
            }

            // Move on to the next 32 bits of the value.
            Object[] nextArgs = ReflectionUtil.args(32);
            Method next = ReflectionUtil.method(-8282373028358843645L, key);
            try {
                value = (BigInteger) next.invoke(value, nextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ++offset;
        }
    }
    /**
     * Writes each word as 4 bytes into a buffer of length * 4 bytes and reads the buffer back as a
     * non-negative BigInteger.
     */
    public static BigInteger toBigInteger(int length, long key, int[] words) throws Throwable {
        byte[] bytes = new byte[length << 2];
        ThinClientLineBreakpointType[] snapshot = getTypes();
        int offset = 0;
        ThinClientLineBreakpointType[] bp = snapshot;
        while(offset < length) {
            int seg = words[offset];

            if(key >= 0L && bp == null) {
                // Word 0 is the least significant and goes to the end of the byte array.
                if(seg != 0) {
                    try {
                        // Shift binds looser than minus, so the byte offset is (length - 1 -
                        // offset) * 4; with length 3, word 0 goes to bytes 8 to 11 and word 2 to
                        // bytes 0 to 3.
                        Object[] args = ReflectionUtil.args(seg, bytes, length - 1 - offset << 2);
                        Method method = ReflectionUtil.method(-4642182780290917136L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        throw rethrow(ex);
                    }
                }

                ++offset;
            }

            if(bp != null) {
                break;
            }
        }

        // Signum 1 reads the bytes as a magnitude, so a set top bit in byte 0 never makes the
        // result negative.
        return new BigInteger(1, bytes);
    }

    public static void setTypes(ThinClientLineBreakpointType[] types) {
        BitVectorOps.types = types;
    }

    public static ThinClientLineBreakpointType[] getTypes() {
        return types;
    }

    /**
     * Returns its argument unchanged so a catch block can write throw rethrow(ex).
     */
    private static IllegalArgumentException rethrow(IllegalArgumentException target) {
        return target;
    }
}
