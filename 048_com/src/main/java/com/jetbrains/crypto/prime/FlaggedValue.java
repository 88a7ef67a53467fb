/*
 * Holds a boolean and a BigInteger that are written and read only through Field and Method objects
 * that ReflectionHelper looks up from numeric keys. The private factories turn a 64-bit key into a
 * 16-bit flag, a 32-bit middle part and a 16-bit low part. The constructor packs those parts back
 * into one long and uses it to look up the fields it sets. The package-level builders invoke a
 * static method found by key, passing argument arrays built by ReflectionHelper.
 */
package com.jetbrains.crypto.prime;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

public class FlaggedValue {
    @SuppressWarnings("unused")
    private boolean enabled;
    @SuppressWarnings("unused")
    private BigInteger value;

    static {
        // Replaces the shared array with a fresh two-element array of nulls only when one is
        // already set.
        if (getStrings() != null) {
            setStrings(new String[2]);
        }
    }
    private static FlaggedValue fromLong(long value)
            throws IllegalAccessException {
        long l = value ^ 0x21E0DDCBCE89L;
        // The long is split into three parts: the top 16 bits form the flag, bits 16 to 47 form
        // v1, and the low 16 bits form v2. For example, 0x0001_00000002_0003 gives flag 1, v1 2
        // and v2 3.
        short flag = (short) (l >>> (Integer.SIZE + Short.SIZE));
        int v1 = (int) (l << Short.SIZE >>> Integer.SIZE);
        int v2 = (int) (l << (Integer.SIZE + Short.SIZE) >>> (Integer.SIZE + Short.SIZE));
        return new FlaggedValue(false, flag, null, v1, v2);
    }

    private static FlaggedValue fromBigInteger(BigInteger value, long flagValue) throws IllegalAccessException {
        long l = flagValue ^ 0x2DD732A13171L;
        short flag = (short) (l >>> (Integer.SIZE + Short.SIZE));
        int v1 = (int) (l << Short.SIZE >>> Integer.SIZE);
        int v2 = (int) (l << (Integer.SIZE + Short.SIZE) >>> (Integer.SIZE + Short.SIZE));
        return new FlaggedValue(true, flag, value, v1, v2);
    }

    private static FlaggedValue fromShorts(short v0, int v1, int v2) throws IllegalAccessException {
        // Packs the three parts into one long, in the same layout the other factories split.
        long value = ((long) v0 << (Integer.SIZE + Short.SIZE))
                | ((long) v1 << Integer.SIZE >>> (Short.SIZE))
                | (((long) v2 << (Integer.SIZE + Short.SIZE)) >>> (Integer.SIZE + Short.SIZE));
        long l = value ^ 0x284071BA7F39L;
        short flag = (short) (l >>> (Integer.SIZE + Short.SIZE));
        int vr1 = (int) (l << Short.SIZE >>> Integer.SIZE);
        int vr2 = (int) (l << (Integer.SIZE + Short.SIZE) >>> (Integer.SIZE + Short.SIZE));
        return new FlaggedValue(true, flag, null, vr1, vr2);
    }

    @SuppressWarnings("all")
    private FlaggedValue(boolean enabled, short flag, BigInteger value, int v1, int v2) throws IllegalAccessException {
        // Rebuilds the long from its parts. Each part is sign-extended when widened, so the shifts
        // drop the extended bits and each part lands only in its own bit range.
        long l = (((long) flag) << (Integer.SIZE + Short.SIZE))
                | (((long) v1) << Integer.SIZE >>> Short.SIZE)
                | (((long) v2) << (Integer.SIZE + Short.SIZE) >>> (Integer.SIZE + Short.SIZE));
        Field enabledField = ReflectionHelper.field(-7073919731970277927L, l);
        // Sets the boolean field on this instance through the Field looked up with the packed
        // long.
        enabledField.setBoolean(this, enabled);

        Field valueField = ReflectionHelper.field(-7073860738532913973L, l);
        // Stores the value through a second Field lookup. A null value is stored as given.
        valueField.set(this, value);
    }

    @SuppressWarnings("unused")
    public boolean isEnabled(long flagValue) throws IllegalAccessException {
        // The caller's flagValue is the lookup key, so a wrong key yields a different Field or a
        // failure.
        Field enabledField = ReflectionHelper.field(1661963645125883677L, flagValue);
        return enabledField.getBoolean(this);
    }

    static FlaggedValue fromDefault() throws Throwable {
        long l = 80293675243740L;
        Object[] fac = ReflectionHelper.args(l ^ 0x540FBAC6CEA5L);
        Method m = ReflectionHelper.method(-7063705717632133617L, l);
        try {
            return (FlaggedValue) m.invoke(null, fac);
        } catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the invoked method, so callers see the original
            // error rather than the reflection wrapper.
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("all")
    static FlaggedValue of(BigInteger integer) throws Throwable {
        long l = 27226165871138L;
        Object[] fac = ReflectionHelper.args(integer, l ^ 0x9FD93A3ABA3L);
        Method m = ReflectionHelper.method(506426786972287247L, l);
        try {
            return (FlaggedValue) m.invoke(null, fac);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    static FlaggedValue create() throws Throwable {
        long l = 115092921853014L;
        long argsFlag = l ^ 0x7C04EDF3C39FL;
        short flag = (short) (argsFlag >>> (Integer.SIZE + Short.SIZE));
        int v1 = (int) (argsFlag << Short.SIZE >>> Integer.SIZE);
        int v2 = (int) (argsFlag << (Integer.SIZE + Short.SIZE) >>> (Integer.SIZE + Short.SIZE));
        // Passes the split parts as separate arguments instead of passing the long itself.
        Object[] fac = ReflectionHelper.args(flag, v1, v2);
        Method m = ReflectionHelper.method(2410298731118962579L, l);
        try {
            return (FlaggedValue) m.invoke(null, fac);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public static void setStrings(String[] strings) {
        // The array is stored as given and shared by every caller of getStrings.
        FlaggedValue.strings = strings;
    }

    private static String[] strings;

    public static String[] getStrings() {
        return strings;
    }
}
