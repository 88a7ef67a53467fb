/*
 * Implements Hm by reflective forwarding: V invokes a method with a null receiver, using arguments
 * built by _m.a from a derived key and a string fixed at class load, while l reads a field of
 * this, then a field of that object, and invokes a method on the result. Both unwrap
 * InvocationTargetException and rethrow without declaring checked exceptions.
 */
package com.intellij.ide.H.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nls;

class HA implements Hm {

    final HO owner;

    HA(HO owner) {
        this.owner = owner;
    }

    @Override
    public @Nls String V(long key) {
        try {
            // The argument key is the caller's key XORed with a constant, while the method lookup
            // below uses the key unchanged.
            long argsKey = 0x25631e8041a0L ^ key;
            Object[] args = _m.a(argsKey, lookupKey, new Object[0]);
            Method method = _m.d(4264070212350625703L, key);
            try {
                // A null receiver works only if the looked-up method is static, and its result
                // must be a String for the cast to succeed.
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String l(long key) {
        try {
            long argsKey = key ^ 0x552818b565eL;
            Object $this = _m.c(-5706317558027092076L, key).get(this);
            // The first accessor reads from this and the second from the object it returned, and
            // that second value receives the call.
            Object cb = _m.c(-5706384344405838353L, key).get($this);
            // args
            Object[] args = _m.a(argsKey);
            Method method = _m.d(-5706237610279456946L, key);
            try {
                return (String) method.invoke(cb, args);
            } catch (InvocationTargetException ite) {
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

    /**
     * Set once in the static initializer and passed to _m.a on every V call.
     */
    private static final String lookupKey;

    static {
        // the literal is stored XOR-scrambled and unscrambled once at class load
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 1;
                    break;
                default:
                    mask = 116;
                    break;
            }
            // The mask cycles with period seven by position; at index 0 it is 47, so the char is
            // XORed with 99 ^ 47 = 76, and index 7 starts the cycle again.
            chars[index] = (char) (chars[index] ^ (99 ^ mask));
            index++;
        } while (index < chars.length);
        lookupKey = new String(chars).intern();
    }

}
