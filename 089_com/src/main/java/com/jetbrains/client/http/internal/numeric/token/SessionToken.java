/*
 * Holds a boolean flag and a BigInteger, and builds instances through keyed factories where every
 * field access and call goes through ReflectionUtil lookups that take a numeric id plus a long
 * key. The three private factories fold their key with a constant XOR before reaching the private
 * constructor. The package-level entry points build their result by resolving a static Method and
 * invoking it. A class-wide int state is set during class initialization and read by resolveCode.
 */
package com.jetbrains.client.http.internal.numeric.token;

import com.intellij.thinclient.transport.errors.ReceiveTimeoutException;
import com.jetbrains.codeWithMe.model.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

public class SessionToken {

    private boolean flag;
    private BigInteger value;

    /**
     * Java starts this at 0, so the initializer below finds 0 on first load and sets it to 45.
     */
    private static int state;
    static {
        if (getState() == 0) {
            setState(45);
        }
    }

    private static SessionToken createEmpty(long key) throws IllegalAccessException {
        key ^= 0x1ea68febc792L;
        return new SessionToken(false, null, key);
    }

    private static SessionToken createWithValue(long key, BigInteger value) throws IllegalAccessException {
        key ^= 0x178190263610L;
        return new SessionToken(true, value, key);
    }

    private static SessionToken createTagged(short version, int digest, char separator) throws IllegalAccessException {
        // Packs three parts into one 64-bit key: version in bits 48 to 63, all 32 bits of digest
        // in bits 16 to 47 (the unsigned right shift drops the sign extension), and separator in
        // bits 0 to 15.
        long key = (long)version << 48 | (long)digest << 32 >>> 16 | (long)separator << 48 >>> 48;
        key ^= 0x161497d73265L;
        return new SessionToken(true, null, key);
    }

    /**
     * Flag and value are written through field handles resolved from a fixed id and the caller's
     * key rather than by direct assignment.
     */
    private SessionToken(boolean flag, BigInteger value, long key) throws IllegalAccessException {
        ReflectionUtil.field(6096847416274955887L, key).setBoolean(this, flag);
        ReflectionUtil.field(6096756791241590853L, key).set(this, value);
    }

    public boolean getFlag(long key) throws IllegalAccessException {
        return ReflectionUtil.field(739199010238886065L, key).getBoolean(this);
    }


    /**
     * Resolves a static Method from an id and the local key and invokes it with a null receiver;
     * the argument array is built from the key folded by XOR.
     */
    static SessionToken createDefault() throws Throwable {
        long key = 112428993765392L;
        Object[] tmp = ReflectionUtil.args(key ^ 0x22db5dc5f0e2L);
        Method method = ReflectionUtil.method(7200370864242569297L, key);
        try {
            return (SessionToken) method.invoke(null, tmp);
        }
        catch (InvocationTargetException x) {
            // Rethrowing the target exception lets callers see the same exception the invoked
            // method threw, not the reflective wrapper.
            throw x.getTargetException();
        }
    }

    /**
     * Follows createDefault's pattern, with value passed to ReflectionUtil.args after the folded
     * key.
     */
    static SessionToken fromBigInteger(BigInteger value) throws Throwable {
        long key = 113312847379394L;
        Object[] tmp = ReflectionUtil.args(key ^ 0x2ab21c305ab2L, value);
        Method method = ReflectionUtil.method(4052887180476234265L, key);
        try {
            return (SessionToken) method.invoke(null, tmp);
        }
        catch (InvocationTargetException x) {
            throw x.getTargetException();
        }
    }

    static SessionToken createFresh() throws Throwable {
        long key = 88819486143734L;
        long packed = key ^ 0x1cee4a2ed1f3L;
        // Splits the folded 64-bit value with the inverse of createTagged's packing: top 16 bits
        // as a short, middle 32 bits as an int, low 16 bits as a char.
        Object[] tmp = ReflectionUtil.args((short)(packed >>> 48), (int)(packed << 16 >>> 32), (char)(packed << 48 >>> 48));
        Method method = ReflectionUtil.method(-5257004829762897953L, key);
        try {
            return (SessionToken) method.invoke(null, tmp);
        }
        catch (InvocationTargetException x) {
            throw x.getTargetException();
        }
    }
    public static void setState(int state) {
        SessionToken.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 27 only while state is 0, which after class initialization needs an explicit
     * setState(0); any other state gives 0.
     */
    public static int resolveCode() {
        int current = getState();
        try {
            if(current == 0) {
                return 27;
            } else {
                return 0;
            }
        } catch (ReceiveTimeoutException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Returns its argument unchanged so a catch block can write throw rethrow(ex).
     */
    private static ReceiveTimeoutException rethrow(ReceiveTimeoutException target) {
        return target;
    }
}
