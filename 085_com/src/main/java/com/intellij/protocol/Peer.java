/*
 * Pairs a key, wrapped in EncodedBytes, with an Endpoint, and gives the pair string, equality and
 * hash behaviour. Its field reads go through ReflectionBridge, which resolves fields and methods
 * from number pairs; readBytes and hashCode invoke a resolved method on a resolved field's value.
 * The process-wide ConfigException cache ties it to other classes: the constructor may replace the
 * cache, and equals and hashCode branch on whether it is null. Any failure is rethrown unchanged,
 * checked ones included.
 */
package com.intellij.protocol;

import com.intellij.remoting.protocol.guard.GuardException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class Peer {
    /**
     * The constructor's key array, wrapped in EncodedBytes, which defines equals and hashCode over
     * the array's content.
     */
    @NotNull
    private final EncodedBytes keyBytes;
    private final Endpoint endpoint;
    /**
     * Prefix used by toString; the static initializer below assigns it once.
     */
    private static final String label;

    static {
        // Decodes the label in place with a position-dependent XOR key.
        char[] chars = "".toCharArray();
        int len = chars.length;
        // buffer aliases chars, so each character is overwritten in place.
        char[] buffer = chars;
        int i = 0;
        int limit = len;
        int key = 115;
        // cond alternates: false means decode chars[i] next, true means test whether i has reached
        // the end.
        boolean cond;
        if (len <= 1)
            cond = false;
        else
            cond = true;
        while (true) {
            if (!cond) {
                char x = chars[i];
                int m = i % 7;
                // The key for position i is 115 XORed with one of seven constants chosen by i % 7,
                // so the pattern repeats every seven characters; for i = 8, m = 1 and 115 ^ 31 =
                // 108.
                int k7 = key ^ (m != 0 ? m != 1 ? m != 2 ? m != 3 ? m != 4 ? m != 5 ? 119 : 5 : 12 : 6 : 72 : 31 : 61);
                buffer[i] = (char) (x ^ k7);
                i++;
                cond = true;
            } else {
                if (limit <= i) {
                    // Interned, so the label is the canonical String instance for its text.
                    String decoded = new String(buffer).intern();
                    label = decoded;
                    break;
                }
                cond = false;
            }
        }
    }

    /**
     * Wraps the key and stores the endpoint. A positive writeTimeoutMillis and a non-null
     * ThinClientLineBreakpointType marker also replace the shared ConfigException cache with a new
     * two-slot array, which every later Peer and EncodedBytes comparison reads.
     */
    public Peer(long writeTimeoutMillis, byte[] key, Endpoint endpoint) {
        this.keyBytes = new EncodedBytes(key);
        String[] cache = ConfigException.getCache();
        this.endpoint = endpoint;
        try {
            // A timeout of zero or less leaves the shared cache as it was.
            if (writeTimeoutMillis > 0L && ThinClientLineBreakpointType.getMarker() != null)
                ConfigException.setCache(new String[2]);
        } catch (GuardException ex) {
            throw wrapException(ex);
        }
    }

    /**
     * Reads the endpoint through a field that ReflectionBridge resolves; the timeout is used only
     * as the second number of that lookup.
     */
    public Endpoint getEndpoint(long timeout) {
        try {
            return (Endpoint) ReflectionBridge.field(-4994627006316914751L, timeout).get(this);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Resolves a field value, an argument array and a method through ReflectionBridge, invokes the
     * method on that value and returns its byte[] result.
     */
    public byte[] readBytes(long timeout) {
        try {
            // The argument lookup uses the timeout XORed with a constant, while the field and
            // method lookups use the timeout directly.
            long key = timeout ^ 0x62df459f409cL;
            Object target = ReflectionBridge.field(-1803851077362250264L, timeout).get(this);
            Object[] args = ReflectionBridge.arguments(key);
            Method method = ReflectionBridge.method(-1803712700692606319L, timeout);
            try {
                return (byte[]) method.invoke(target, args);

            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the invoked method's own
                // exception.
                throw e.getTargetException();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public String toString() {
        try {
            long key = 25667042632219L;
            Endpoint endpoint = (Endpoint) ReflectionBridge.field(7023019474628676632L, key).get(this);
            EncodedBytes keyBytes = (EncodedBytes) ReflectionBridge.field(7022562677429865066L, key).get(this);
            // The key part comes from EncodedBytes.toString, so it is the UTF-8 decoding of the
            // key bytes.
            return label + endpoint + "" + keyBytes + "";
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public boolean equals(Object o) {
        try {
            long key = 57135123031542L;
            String[] cache = ConfigException.getCache();
            Object current = this;
            try {
                // A null cache or the same reference counts as equal at once; the field comparison
                // runs only when a cache is set.
                if (cache == null
                        || current == o) {
                    return true;
                }
                try {
                    current = o;
                    try {
                        // Both the endpoints and the EncodedBytes keys must match, each through
                        // Objects.equals, which also counts two nulls as equal.
                        return current instanceof Peer
                                && (cache == null

                                || (Objects.equals((Endpoint) ReflectionBridge.field(7393753551730084853L, key).get(this),
                                (Endpoint) ReflectionBridge.field(7393753551730084853L, key).get((Peer) o))
                                &&
                                Objects.equals(
                                        (EncodedBytes) ReflectionBridge.field(7392662235398311303L, key).get(this),
                                        (EncodedBytes) ReflectionBridge.field(7392662235398311303L, key).get((Peer) o))));
                    } catch (GuardException ex) {
                        throw wrapException(ex);
                    }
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
            long key = 44826565784732L;
            String[] cache = ConfigException.getCache();

            Object target = ReflectionBridge.field(-5192060960647586579L, key).get(this);
            Object[] args = ReflectionBridge.noArguments();
            Method method = ReflectionBridge.method(-5191948718835400141L, key);
            int result;
            try {
                // The base hash comes from invoking a resolved method on a resolved field value,
                // with no arguments looked up by key.
                result = (Integer) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The base hash is multiplied by 29 and the endpoint's hash is added, wrapping on int
            // overflow; base 3 and endpoint hash 5 give 29 * 3 + 5 = 92.
            result = 29 * result;
            int hash;
            try {
                Endpoint endpoint = (Endpoint) ReflectionBridge.field(-5192095545298625889L, key).get(this);
                // With the cache set, a null endpoint contributes 0.
                hash = cache != null && endpoint == null ? 0 : endpoint.hashCode();
            } catch (GuardException ex) {
                throw wrapException(ex);
            }
            result += hash;

            try {
                // A null cache also sets the ThinClientLineBreakpointType marker before returning;
                // the hash value is unaffected.
                if (cache == null)
                    ThinClientLineBreakpointType.setMarker("");
                return result;
            } catch (GuardException ex) {
                throw wrapException(ex);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    private static GuardException wrapException(GuardException ex) {
        return ex;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
