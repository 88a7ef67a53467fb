/*
 * Implements StringResolver by invoking methods found through ReflectionHelper. resolveString
 * packs its three parts into one long, which keys both the method lookup and its arguments,
 * together with MESSAGE_KEY and an empty array. resolveFieldString follows two fields from this
 * object and calls a method on the object it reaches. Exceptions from the invoked code surface
 * unwrapped through rethrow.
 */
package com.intellij.ide.guest;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nls;

class RemoteStringLookup implements StringResolver {
    /**
     * Built once by the static block below and passed to the reflected call in resolveString.
     */
    private static final String MESSAGE_KEY;
    final ResolverHost host;

    // Decodes the string constant
    static {
        // Uses the same scheme as ProtocolFieldReader, but XORs with 91 combined with a mask that
        // repeats every seven characters.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (91 ^ mask));
            index++;
        } while (index < chars.length);
        MESSAGE_KEY = new String(chars).intern();
    }

    RemoteStringLookup(final ResolverHost host) {
        super();
        this.host = host;
    }

    @Nls
    @Override
    public String resolveString(final int high, final char middle, final short low) {
        try {
            // Packs the three parts into a single long key
            long packed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            Object[] arguments = ReflectionHelper.arguments(packed ^ 0xbb89d2902a7L, MESSAGE_KEY, new Object[0]);
            Method method = ReflectionHelper.method(109400607951653328L, packed);
            try {
                return (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String resolveFieldString(final long key) {
        try {
            long argumentsKey = key ^ 0x3e39dac0477cL;
            // Reads a field of this object, then a field of that object, which becomes the
            // receiver of the reflected call. Both field lookups use the same key.
            Object outer = ReflectionHelper.field(940017959632911375L, key).get(this);
            Object target = ReflectionHelper.field(939932483708492901L, key).get(outer);
            Object[] arguments = ReflectionHelper.arguments(argumentsKey);
            Method method = ReflectionHelper.method(940070845456088459L, key);
            try {
                return (String) method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
