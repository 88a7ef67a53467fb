/*
 * Builds a lookup table from FailureKind ordinals to small integer codes when the class loads. It
 * reflectively fetches the array of FailureKind values and sizes ordinalMap to match. It then
 * writes the codes 1, 2 and 3 at the ordinals of three constants, each found through
 * CodeWithMeReflection.getField with one shared key.
 */
package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class CodeMapping {

    /**
     * Its length equals the number of FailureKind values returned by the reflective call, and any
     * slot not written keeps the default 0.
     */
    static final int[] ordinalMap;

    static {
        try {
            // This one key is passed to every reflective lookup in the static block.
            long key = 9599539791955L;
            Object[] args = com.jetbrains.codeWithMe.model.CodeWithMeReflection.emptyArgs();
            Method method = com.jetbrains.codeWithMe.model.CodeWithMeReflection.getMethod(-3729904268452604890L, key);
            FailureKind[] kinds;
            try {
                kinds = (FailureKind[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the invoked method's own exception is the one
                // raised.
                throw e.getTargetException();
            }
            ordinalMap = new int[kinds.length];
            // Each of these blocks stores a code at one constant's ordinal in the array from
            // getField; if a lookup raises NoSuchFieldError, that slot is skipped and stays 0.
            try {
                ((int[]) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-3823546243849421416L, key).get(null))[((FailureKind) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-3909725292230269288L, key).get(null)).ordinal()] = 1;
            } catch ( NoSuchFieldError ignored) {}
            try {
                ((int[]) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-3823546243849421416L, key).get(null))[((FailureKind) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-3904344338255762192L, key).get(null)).ordinal()] = 2;
            } catch ( NoSuchFieldError ignored) {}
            try {
                ((int[]) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-3823546243849421416L, key).get(null))[((FailureKind) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-3904103005722919694L, key).get(null)).ordinal()] = 3;
            } catch ( NoSuchFieldError ignored) {}
        } catch (Throwable thrown) {
            // Any other failure, checked or not, leaves class initialization unchanged through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows the given throwable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
