/*
 * Walks a JSON byte array with a Jackson streaming parser and reports what it finds to a ko
 * visitor. The entry method X(byte[], long, ko) opens the parser, then object, field-list, value
 * and array steps run through Method objects that gw.d returns; their argument lists match the
 * shapes of the private walkers here. A 64-bit key travels with every step, either whole or split
 * into a byte, an int and a 24-bit int. A visitor callback that answers false throws H, which the
 * entry method catches, so the visitor comes back holding what it gathered up to that point.
 * Unexpected tokens are reported with a message built from a lazily filled string table and end in
 * a thrown d; the public X overloads invoke a looked-up static method and pass the callee's own
 * throwable straight up.
 */
package com.intellij.ide.X.V;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members; the arrays a and b are the class's whole state and are shared by
 * every call.
 */
@ApiStatus.Internal
public final class k7 {

    /**
     * a holds the table entries unpacked by the static initializer, and b is a cache of the same
     * length that a(int, int, int) fills lazily, where a null slot means the entry has not been
     * produced yet.
     */
    private static final String[] a, b;

    // Unpacks the string table: the first entry has a fixed length, each later one is prefixed by its length.
    static {
        // The table has two slots, so any index that a(int, int, int) derives must be 0 or 1, or
        // the array access throws ArrayIndexOutOfBoundsException.
        String[] decoded = new String[2];
        String string = "";
        int offset = 0, index = -1, length = "".length();
        char[] chars;
        // xorChar is the length of the entry being unpacked: 17 for the first, then the value of
        // the prefix character read at the end of each pass.
        char xorChar = 17;
        int xorCharV1 = 75;
        while (true) {
            // Moves past the length character read on the previous pass; on the first pass it
            // moves from -1 to 0, so the first entry starts at position 0.
            index++;
            chars = string.substring(index, index + xorChar).toCharArray();
            int i = 0;
            do {
                // The mask is 75 XOR a value chosen by the position modulo 7, so it repeats every
                // seven characters and restarts for each entry because i is reset to 0.
                chars[i] = (char) (chars[i] ^ (xorCharV1 ^ (switch (i % 7) {
                    case 0 -> 75;
                    case 1 -> 99;
                    case 2 -> 7;
                    case 3 -> 104;
                    case 4 -> 5;
                    case 5 -> 72;
                    default -> 48;
                })));
                i++;
            } while (i < chars.length);
            // Interning makes repeated uses of the same entry share one String instance.
            decoded[offset++] = new String(chars).intern();
            // index now points just past the entry; the loop reads another length prefix there
            // only while characters remain.
            if ((index += xorChar) < length) {
                xorChar = string.charAt(index);
                continue;
            }
            break;
        }
        a = decoded;
        // Starts empty; slots are filled on first use by a(int, int, int).
        b = new String[2];
    }

    /**
     * Rebuilds the call key from its three parts, derives the argument array from the data and the
     * key XOR a constant, fetches the target Method by a fixed id and the key, and invokes it with
     * a null receiver, so that method must be static.
     */
    public static Object X(byte keyHigh, int keyMid, byte[] data, int keyLow, s context) throws Throwable {
        // The three parts are packed back into the 64-bit call key.
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        // The context is passed through and a null is appended as a further argument; only the
        // key's XOR with the constant changes between callers.
        Object[] args = gw.a(data, key ^ 0x5a80db012c56L, context, null);
        Method method = gw.d(-8398091041766243993L, key);
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets the callee's own throwable, checked or
            // not, reach the caller instead of the reflection wrapper; each reflective call below
            // does the same.
            throw e.getTargetException();
        }
    }

    /**
     * Wraps a derived key, the name and the context in a new LJ, invokes the looked-up static
     * method and expects an LJ back, then returns the value that get(holder) yields on the object
     * gw.c returns for a fixed id and the key.
     */
    public static Object X(byte[] data, long key, s context, String name) throws Throwable {
        Object[] args = gw.a(data, key ^ 0x295464d1ff69L, new LJ(key ^ 0x4a7bafa428a6L, name, context));
        Method method = gw.d(-6852917917578149839L, key);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // A result of any other type fails here with ClassCastException.
        LJ holder = (LJ) result;
        // Declared to return Object, but the value is cast to String first, so a non-String value
        // throws ClassCastException.
        return (String) gw.c(-6852849510842425327L, key).get(holder);
    }

    /**
     * Three keys are derived from one key by XOR with different constants: one for the m holder,
     * one for the argument array and one that is split and handed to a second call made on the
     * returned holder.
     */
    public static Object X(byte[] data, s context, long key, s... contexts) throws Throwable {
        long holderKey = key ^ 0x646354c477e3L;
        long argsKey = key ^ 0x5ed0500661d1L;
        long callKey = key ^ 0xe1f3fbcc1fdL;
        // Splits the key so it can be passed as byte, int and int; for example, 0x0102030405060708
        // gives high 0x01, mid 0x02030405 and low 0x060708, and the shifts in the first X rebuild
        // exactly that value.
        int callKeyHigh = (int) (callKey >>> 56);
        int callKeyMid = (int) (callKey << 8 >>> 32);
        int callKeyLow = (int) (callKey << 40 >>> 40);
        Object[] args = gw.a(data, argsKey, new m(holderKey, contexts, context));
        Method method = gw.d(4494026121159892617L, key);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The first invocation must return an m; a result of any other type throws
        // ClassCastException.
        m holder = (m) result;
        Object[] callArgs = gw.a((byte) callKeyHigh, callKeyMid, callKeyLow);
        Method call = gw.d(4493605834422625823L, key);
        try {
            // This second method is invoked with the holder as receiver, so it must be an instance
            // method, and its result is returned unchanged.
            return call.invoke(holder, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Parses the whole byte array and walks its top-level value, closing the parser on both the
     * success and the failure path. It returns the visitor passed in, whether the walk finished or
     * was stopped by H.
     */
    private static ko X(byte[] data, long flags, ko visitor) throws Throwable {
        long childKey = flags ^ 0x438cd8c2a9c2L;
        int childKeyHigh = (int) (childKey >>> 56);
        int childKeyMid = (int) (childKey << 8 >>> 32);
        int childKeyLow = (int) (childKey << 40 >>> 40);
        // When w.X_20() returns non-null the walk is skipped and the visitor is returned
        // untouched.
        String[] marker = w.X_20();
        try {
            JsonParser parser = new JsonFactory().createParser(data);
            try {
                // nextToken primes the parser; input with no tokens returns null here, so nothing
                // is visited.
                if (marker == null && parser.nextToken() != null) {
                    // The top-level object is walked with a null key, and childKey is passed split
                    // into byte, int and int.
                    Object[] args = gw.a(null, parser, (byte) childKeyHigh, childKeyMid, childKeyLow, visitor);
                    Method method = gw.d(6885281970659785197L, flags);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable failure) {
                // On failure the parser is closed only for non-negative flags, and a failure
                // during close is attached as suppressed so the original throwable stays the one
                // that propagates.
                if (flags >= 0L) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
                throw failure;
            }
            // Reached only after a normal walk, so on that path the parser is closed once.
            parser.close();
        } catch (H ignored) {
        }
        // Also reached after an H was thrown anywhere in the walk and caught here, so the caller
        // cannot tell a stopped walk from a finished one by the return value.
        return visitor;
    }

    /**
     * Walks one JSON object: it checks that the parser sits on START_OBJECT, asks the visitor
     * whether to enter, walks or skips the fields, checks END_OBJECT, reports the end, then steps
     * past the object. The key is the field name, or null for the top level and for array
     * elements.
     */
    private static void X(String key, JsonParser parser, byte kind, int priA, int priB, ko visitor) throws IOException {
        try {
            // Rebuilds the 64-bit seed from the three parts, the same layout as in the public X,
            // and derives the start, fields, end and error keys from it by XOR.
            long seed = (long) kind << 56 | (long) priA << 32 >>> 8 | (long) priB << 40 >>> 40;
            long startKey = seed ^ 0x7299ae8b7309L;
            long fieldsKey = seed ^ 0x1b485fba3fe6L;
            int fieldsKeyHigh = (int) (fieldsKey >>> 56);
            int fieldsKeyMid = (int) (fieldsKey << 8 >>> 32);
            int fieldsKeyLow = (int) (fieldsKey << 40 >>> 40);
            long endKey = seed ^ 0xe3ea87bd52cL;
            long errorKey = seed ^ 0x1e569fa32b7fL;
            String[] marker = w.X_20();
            JsonToken token = parser.currentToken();
            // The current token must be START_OBJECT; otherwise the token is handed to the
            // reporting call with the error key.
            if (marker != null || token != JsonToken.START_OBJECT) {
                Object[] args = gw.a(token, errorKey);
                Method method = gw.d(-699932693873912272L, seed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // This return keeps the walk from going on if the reporting call comes back
                // normally.
                return;
            }
            Object[] startArgs = gw.a(startKey, key);
            Method startMethod = gw.d(-700253178678998730L, seed);
            boolean started;
            try {
                // The start callback's Boolean decides whether the fields are visited; false means
                // the object is skipped as a whole.
                started = (Boolean) startMethod.invoke(visitor, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (started) {
                // Steps past START_OBJECT so that the field walker starts on the first FIELD_NAME
                // or on END_OBJECT for an empty object.
                parser.nextToken();
                Object[] fieldsArgs = gw.a((byte) fieldsKeyHigh, parser, fieldsKeyMid, fieldsKeyLow, visitor);
                Method fieldsMethod = gw.d(-700064885729268370L, seed);
                try {
                    fieldsMethod.invoke(null, fieldsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Jackson's skipChildren leaves the parser on the matching END_OBJECT, so the end
                // check below passes on this path too.
                parser.skipChildren();
            }
            token = parser.currentToken();
            // A negative kind stops here without the end check or end callback, leaving the parser
            // on END_OBJECT.
            if (kind < 0) {
                return;
            }
            // After the fields, anything but END_OBJECT is reported as an unexpected token.
            if (token != JsonToken.END_OBJECT) {
                Object[] args = gw.a(token, errorKey);
                Method method = gw.d(-699932693873912272L, seed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] endArgs = gw.a(key, endKey);
            Method endMethod = gw.d(-700107114743465761L, seed);
            boolean ended;
            try {
                ended = (Boolean) endMethod.invoke(visitor, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!ended) {
                // An end callback that answers false stops the whole parse; the entry method
                // catches H.
                throw new H();
            }
            // Steps past END_OBJECT so the caller's loop sees the token after this object and can
            // move on.
            parser.nextToken();
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, passes through rethrow$ unchanged.
            throw rethrow$(thrown);
        }
    }

    /**
     * Walks the fields of an object whose START_OBJECT has already been consumed, handing each
     * value to the value dispatcher with its field name, until the closing token.
     */
    private static void X(byte kind, JsonParser parser, int priA, int priB, ko visitor) throws IOException {
        try {
            long seed = (long) kind << 56 | (long) priA << 32 >>> 8 | (long) priB << 40 >>> 40;
            long valueKey = seed ^ 0x794ce7c04664L;
            long errorKey = seed ^ 0x51ec0191499L;
            String[] marker = w.X_20();
            do {
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    // The name is read before nextToken, which moves the parser onto the field's
                    // value.
                    String name = parser.currentName();
                    parser.nextToken();
                    // The value dispatcher must leave the parser on the token after the value,
                    // because the loop reads currentToken again and would otherwise see the same
                    // value.
                    Object[] args = gw.a(name, parser, valueKey, visitor);
                    Method method = gw.d(-3913875600139410976L, seed);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (priA > 0 && marker != null) {
                        return;
                    }
                    // continue jumps to the while condition, so with no marker the loop goes on to
                    // the next field.
                    if (kind < 0 || marker == null) {
                        continue;
                    }
                }
                // With a non-negative kind, END_OBJECT or END_ARRAY ends the fields; otherwise
                // only END_OBJECT does. For example, END_ARRAY ends the loop when kind is 0x10 but
                // is reported when kind is -1.
                if (kind >= 0 && marker == null) {
                    if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
                        return;
                    }
                } else if (token == JsonToken.END_OBJECT && marker == null) {
                    return;
                }
                // Any other token, such as a bare value without a name, goes to the reporting
                // call.
                Object[] args = gw.a(token, errorKey);
                Method method = gw.d(-3913824184369894954L, seed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (marker == null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Dispatches one JSON value by its token: scalars go straight to the visitor, objects to the
     * object walker and arrays to the array walker. On success the parser is left just past the
     * value.
     */
    private static void k(String key, JsonParser parser, long flags, ko visitor) throws IOException {
        try {
            long scalarKey = flags ^ 0x55c23f7787eeL;
            long objectKey = flags ^ 0x6204b87a7982L;
            int objectKeyHigh = (int) (objectKey >>> 56);
            int objectKeyMid = (int) (objectKey << 8 >>> 32);
            int objectKeyLow = (int) (objectKey << 40 >>> 40);
            long arrayKey = flags ^ 0x5dced90166f5L;
            String[] marker = w.X_20();
            JsonToken token = parser.currentToken();
            // Jackson treats strings, numbers, true, false and null as scalar values, and getText
            // passes all of them as text, so the visitor receives numbers and booleans as strings.
            if (marker == null && token.isScalarValue()) {
                Object[] args = gw.a(key, scalarKey, parser.getText());
                Method method = gw.d(-8084648637701018708L, flags);
                boolean accepted;
                try {
                    accepted = (Boolean) method.invoke(visitor, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!accepted) {
                    // A scalar callback that answers false stops the whole parse through H.
                    throw new H();
                }
                // Steps past the scalar so the enclosing loop sees the next token.
                parser.nextToken();
                return;
            }
            JsonToken expected;
            // Negative flags or a set marker select START_OBJECT as the token matched below;
            // otherwise objects are handled right here.
            if (flags < 0L || marker != null) {
                expected = JsonToken.START_OBJECT;
            } else {
                if (token == JsonToken.START_OBJECT) {
                    // An object value is walked with its field name as key; objectKey is passed
                    // split into byte, int and int.
                    Object[] args = gw.a(key, parser, (byte) objectKeyHigh, objectKeyMid, objectKeyLow, visitor);
                    Method method = gw.d(-8084718960824866387L, flags);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                // With flags of zero, a token that is neither scalar nor START_OBJECT returns here
                // without being consumed.
                if (flags <= 0L) {
                    return;
                }
                // Positive flags let arrays through; for example, flags 5 with START_ARRAY reach
                // the array-shaped call below.
                expected = JsonToken.START_ARRAY;
            }
            if (token == expected) {
                Object[] args = gw.a(key, parser, visitor, arrayKey);
                Method method = gw.d(-8084548382607284033L, flags);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker == null) {
                    return;
                }
            }
            // Any token left over is reported by appending its enum name to a table entry chosen
            // by constants and the flags.
            String tokenName = token.name();
            Object[] args = gw.a(a(326102160 - (char) -26520, -326102160 - -(char) -30052, (int) flags) + tokenName);
            Method method = gw.d(-8085591193288813108L, flags);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Walks one JSON array: it checks START_ARRAY, asks the visitor whether to enter, dispatches
     * each element with a null key, checks END_ARRAY, reports the end, then steps past the array.
     */
    private static void L(String key, JsonParser parser, ko visitor, long flags) throws IOException {
        try {
            long startKey = flags ^ 0x5fc68b7e3e1aL;
            long elementKey = flags ^ 0x5dced90166f5L;
            long endKey = flags ^ 0x2e7b8b3c5da5L;
            int endKeyHigh = (int) (endKey >>> 56);
            int endKeyMid = (int) (endKey << 8 >>> 32);
            int endKeyLow = (int) (endKey << 40 >>> 40);
            long errorKey = flags ^ 0x219cfed83408L;
            String[] marker = w.X_20();
            JsonToken token = parser.currentToken();
            // The current token must be START_ARRAY; otherwise it is reported with the error key
            // and the method returns.
            if (marker != null || token != JsonToken.START_ARRAY) {
                Object[] args = gw.a(token, errorKey);
                Method method = gw.d(-1639757601320367801L, flags);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] startArgs = gw.a(key, startKey);
            Method startMethod = gw.d(-1639599809863954520L, flags);
            boolean started;
            try {
                // The start callback's Boolean decides whether the elements are visited or the
                // array is skipped.
                started = (Boolean) startMethod.invoke(visitor, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (started) {
                // Steps past START_ARRAY so the loop begins on the first element or on END_ARRAY
                // for an empty array.
                parser.nextToken();
                // The loop ends only when an element dispatch leaves the parser on END_ARRAY, so
                // each dispatch must consume its whole element; elements have no names, so they
                // are passed a null key.
                while (parser.currentToken() != JsonToken.END_ARRAY) {
                    Object[] args = gw.a(null, parser, elementKey, visitor);
                    Method method = gw.d(-1639809017836600975L, flags);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } else {
                // skipChildren leaves the parser on the matching END_ARRAY, so the end check below
                // passes.
                parser.skipChildren();
            }
            token = parser.currentToken();
            // Negative flags stop here without the end check or end callback, leaving the parser
            // on END_ARRAY.
            if (flags < 0L) {
                return;
            }
            if (token != JsonToken.END_ARRAY) {
                Object[] args = gw.a(token, errorKey);
                Method method = gw.d(-1639757601320367801L, flags);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            // The end callback takes the split end key with the array's key placed between the mid
            // and low parts.
            Object[] endArgs = gw.a((byte) endKeyHigh, endKeyMid, key, endKeyLow);
            Method endMethod = gw.d(-1639689573948212875L, flags);
            boolean ended;
            try {
                ended = (Boolean) endMethod.invoke(visitor, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!ended) {
                // An end callback that answers false stops the whole parse through H.
                throw new H();
            }
            // Steps past END_ARRAY so the caller sees the token after the array.
            parser.nextToken();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a message from a table entry chosen by constants and the flags, followed by the
     * token's enum name, and passes it as the single argument of the looked-up static method.
     */
    private static void X(JsonToken token, long flags) throws IOException {
        try {
            String tokenName = token.name();
            Object[] args = gw.a(a(884329290 + 15242, 884329290 + 28827, (int) flags) + tokenName);
            Method method = gw.d(-2506453355234654415L, flags);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Turns a message into a thrown d; this method never returns normally.
     */
    private static void X(String message) throws IOException {
        throw new d(message);
    }

    /**
     * Returns its argument unchanged.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes the table entry selected by the keys and caches the result.
    private static String a(int indexKey, int charKey, int callKey) {
        // The constant is mixed into the index together with both keys before masking.
        final int offset = 0xFFFFDF46;
        // Only the low 16 bits survive the mask; for example, a combined value of 0x12340001
        // selects index 1.
        int index = (indexKey ^ callKey ^ offset) & 0xFFFF;
        if (b[index] == null) {
            // toCharArray returns a new array, so producing the entry leaves a unchanged.
            char[] chars = a[index].toCharArray();
            int seed;
            // The low byte of the entry's first character picks a seed from a 256-way table;
            // default covers the value 255.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 132;
                    break;
                case 1:
                    seed = 138;
                    break;
                case 2:
                    seed = 122;
                    break;
                case 3:
                    seed = 95;
                    break;
                case 4:
                    seed = 102;
                    break;
                case 5:
                    seed = 162;
                    break;
                case 6:
                    seed = 57;
                    break;
                case 7:
                    seed = 55;
                    break;
                case 8:
                    seed = 163;
                    break;
                case 9:
                    seed = 244;
                    break;
                case 10:
                    seed = 71;
                    break;
                case 11:
                    seed = 56;
                    break;
                case 12:
                    seed = 219;
                    break;
                case 13:
                    seed = 173;
                    break;
                case 14:
                    seed = 249;
                    break;
                case 15:
                    seed = 29;
                    break;
                case 16:
                    seed = 59;
                    break;
                case 17:
                    seed = 117;
                    break;
                case 18:
                    seed = 175;
                    break;
                case 19:
                    seed = 218;
                    break;
                case 20:
                    seed = 119;
                    break;
                case 21:
                    seed = 243;
                    break;
                case 22:
                    seed = 148;
                    break;
                case 23:
                    seed = 104;
                    break;
                case 24:
                    seed = 110;
                    break;
                case 25:
                    seed = 89;
                    break;
                case 26:
                    seed = 100;
                    break;
                case 27:
                    seed = 211;
                    break;
                case 28:
                    seed = 9;
                    break;
                case 29:
                    seed = 19;
                    break;
                case 30:
                    seed = 98;
                    break;
                case 31:
                    seed = 166;
                    break;
                case 32:
                    seed = 161;
                    break;
                case 33:
                    seed = 236;
                    break;
                case 34:
                    seed = 43;
                    break;
                case 35:
                    seed = 38;
                    break;
                case 36:
                    seed = 126;
                    break;
                case 37:
                    seed = 21;
                    break;
                case 38:
                    seed = 232;
                    break;
                case 39:
                    seed = 90;
                    break;
                case 40:
                    seed = 247;
                    break;
                case 41:
                    seed = 8;
                    break;
                case 42:
                    seed = 86;
                    break;
                case 43:
                    seed = 13;
                    break;
                case 44:
                    seed = 94;
                    break;
                case 45:
                    seed = 27;
                    break;
                case 46:
                    seed = 26;
                    break;
                case 47:
                    seed = 255;
                    break;
                case 48:
                    seed = 65;
                    break;
                case 49:
                    seed = 158;
                    break;
                case 50:
                    seed = 46;
                    break;
                case 51:
                    seed = 108;
                    break;
                case 52:
                    seed = 168;
                    break;
                case 53:
                    seed = 2;
                    break;
                case 54:
                    seed = 231;
                    break;
                case 55:
                    seed = 179;
                    break;
                case 56:
                    seed = 131;
                    break;
                case 57:
                    seed = 154;
                    break;
                case 58:
                    seed = 136;
                    break;
                case 59:
                    seed = 145;
                    break;
                case 60:
                    seed = 226;
                    break;
                case 61:
                    seed = 180;
                    break;
                case 62:
                    seed = 185;
                    break;
                case 63:
                    seed = 223;
                    break;
                case 64:
                    seed = 224;
                    break;
                case 65:
                    seed = 192;
                    break;
                case 66:
                    seed = 160;
                    break;
                case 67:
                    seed = 107;
                    break;
                case 68:
                    seed = 5;
                    break;
                case 69:
                    seed = 111;
                    break;
                case 70:
                    seed = 63;
                    break;
                case 71:
                    seed = 48;
                    break;
                case 72:
                    seed = 116;
                    break;
                case 73:
                    seed = 157;
                    break;
                case 74:
                    seed = 123;
                    break;
                case 75:
                    seed = 221;
                    break;
                case 76:
                    seed = 49;
                    break;
                case 77:
                    seed = 143;
                    break;
                case 78:
                    seed = 12;
                    break;
                case 79:
                    seed = 62;
                    break;
                case 80:
                    seed = 73;
                    break;
                case 81:
                    seed = 0;
                    break;
                case 82:
                    seed = 233;
                    break;
                case 83:
                    seed = 84;
                    break;
                case 84:
                    seed = 39;
                    break;
                case 85:
                    seed = 28;
                    break;
                case 86:
                    seed = 103;
                    break;
                case 87:
                    seed = 139;
                    break;
                case 88:
                    seed = 134;
                    break;
                case 89:
                    seed = 1;
                    break;
                case 90:
                    seed = 227;
                    break;
                case 91:
                    seed = 207;
                    break;
                case 92:
                    seed = 144;
                    break;
                case 93:
                    seed = 213;
                    break;
                case 94:
                    seed = 193;
                    break;
                case 95:
                    seed = 69;
                    break;
                case 96:
                    seed = 47;
                    break;
                case 97:
                    seed = 32;
                    break;
                case 98:
                    seed = 245;
                    break;
                case 99:
                    seed = 58;
                    break;
                case 100:
                    seed = 214;
                    break;
                case 101:
                    seed = 172;
                    break;
                case 102:
                    seed = 229;
                    break;
                case 103:
                    seed = 253;
                    break;
                case 104:
                    seed = 113;
                    break;
                case 105:
                    seed = 165;
                    break;
                case 106:
                    seed = 189;
                    break;
                case 107:
                    seed = 11;
                    break;
                case 108:
                    seed = 240;
                    break;
                case 109:
                    seed = 220;
                    break;
                case 110:
                    seed = 96;
                    break;
                case 111:
                    seed = 181;
                    break;
                case 112:
                    seed = 64;
                    break;
                case 113:
                    seed = 72;
                    break;
                case 114:
                    seed = 4;
                    break;
                case 115:
                    seed = 202;
                    break;
                case 116:
                    seed = 18;
                    break;
                case 117:
                    seed = 41;
                    break;
                case 118:
                    seed = 197;
                    break;
                case 119:
                    seed = 22;
                    break;
                case 120:
                    seed = 177;
                    break;
                case 121:
                    seed = 198;
                    break;
                case 122:
                    seed = 42;
                    break;
                case 123:
                    seed = 88;
                    break;
                case 124:
                    seed = 76;
                    break;
                case 125:
                    seed = 79;
                    break;
                case 126:
                    seed = 203;
                    break;
                case 127:
                    seed = 130;
                    break;
                case 128:
                    seed = 152;
                    break;
                case 129:
                    seed = 17;
                    break;
                case 130:
                    seed = 238;
                    break;
                case 131:
                    seed = 246;
                    break;
                case 132:
                    seed = 14;
                    break;
                case 133:
                    seed = 237;
                    break;
                case 134:
                    seed = 210;
                    break;
                case 135:
                    seed = 78;
                    break;
                case 136:
                    seed = 75;
                    break;
                case 137:
                    seed = 121;
                    break;
                case 138:
                    seed = 70;
                    break;
                case 139:
                    seed = 208;
                    break;
                case 140:
                    seed = 10;
                    break;
                case 141:
                    seed = 204;
                    break;
                case 142:
                    seed = 35;
                    break;
                case 143:
                    seed = 20;
                    break;
                case 144:
                    seed = 124;
                    break;
                case 145:
                    seed = 248;
                    break;
                case 146:
                    seed = 209;
                    break;
                case 147:
                    seed = 81;
                    break;
                case 148:
                    seed = 176;
                    break;
                case 149:
                    seed = 40;
                    break;
                case 150:
                    seed = 85;
                    break;
                case 151:
                    seed = 217;
                    break;
                case 152:
                    seed = 83;
                    break;
                case 153:
                    seed = 252;
                    break;
                case 154:
                    seed = 115;
                    break;
                case 155:
                    seed = 222;
                    break;
                case 156:
                    seed = 169;
                    break;
                case 157:
                    seed = 141;
                    break;
                case 158:
                    seed = 128;
                    break;
                case 159:
                    seed = 188;
                    break;
                case 160:
                    seed = 147;
                    break;
                case 161:
                    seed = 23;
                    break;
                case 162:
                    seed = 150;
                    break;
                case 163:
                    seed = 105;
                    break;
                case 164:
                    seed = 159;
                    break;
                case 165:
                    seed = 225;
                    break;
                case 166:
                    seed = 112;
                    break;
                case 167:
                    seed = 125;
                    break;
                case 168:
                    seed = 118;
                    break;
                case 169:
                    seed = 251;
                    break;
                case 170:
                    seed = 82;
                    break;
                case 171:
                    seed = 60;
                    break;
                case 172:
                    seed = 34;
                    break;
                case 173:
                    seed = 30;
                    break;
                case 174:
                    seed = 44;
                    break;
                case 175:
                    seed = 31;
                    break;
                case 176:
                    seed = 3;
                    break;
                case 177:
                    seed = 178;
                    break;
                case 178:
                    seed = 155;
                    break;
                case 179:
                    seed = 146;
                    break;
                case 180:
                    seed = 194;
                    break;
                case 181:
                    seed = 153;
                    break;
                case 182:
                    seed = 184;
                    break;
                case 183:
                    seed = 142;
                    break;
                case 184:
                    seed = 92;
                    break;
                case 185:
                    seed = 199;
                    break;
                case 186:
                    seed = 54;
                    break;
                case 187:
                    seed = 191;
                    break;
                case 188:
                    seed = 6;
                    break;
                case 189:
                    seed = 235;
                    break;
                case 190:
                    seed = 216;
                    break;
                case 191:
                    seed = 151;
                    break;
                case 192:
                    seed = 171;
                    break;
                case 193:
                    seed = 77;
                    break;
                case 194:
                    seed = 167;
                    break;
                case 195:
                    seed = 91;
                    break;
                case 196:
                    seed = 52;
                    break;
                case 197:
                    seed = 67;
                    break;
                case 198:
                    seed = 190;
                    break;
                case 199:
                    seed = 25;
                    break;
                case 200:
                    seed = 61;
                    break;
                case 201:
                    seed = 120;
                    break;
                case 202:
                    seed = 33;
                    break;
                case 203:
                    seed = 50;
                    break;
                case 204:
                    seed = 164;
                    break;
                case 205:
                    seed = 239;
                    break;
                case 206:
                    seed = 183;
                    break;
                case 207:
                    seed = 170;
                    break;
                case 208:
                    seed = 36;
                    break;
                case 209:
                    seed = 140;
                    break;
                case 210:
                    seed = 195;
                    break;
                case 211:
                    seed = 215;
                    break;
                case 212:
                    seed = 80;
                    break;
                case 213:
                    seed = 16;
                    break;
                case 214:
                    seed = 109;
                    break;
                case 215:
                    seed = 254;
                    break;
                case 216:
                    seed = 186;
                    break;
                case 217:
                    seed = 106;
                    break;
                case 218:
                    seed = 93;
                    break;
                case 219:
                    seed = 230;
                    break;
                case 220:
                    seed = 66;
                    break;
                case 221:
                    seed = 241;
                    break;
                case 222:
                    seed = 127;
                    break;
                case 223:
                    seed = 15;
                    break;
                case 224:
                    seed = 200;
                    break;
                case 225:
                    seed = 250;
                    break;
                case 226:
                    seed = 101;
                    break;
                case 227:
                    seed = 205;
                    break;
                case 228:
                    seed = 156;
                    break;
                case 229:
                    seed = 37;
                    break;
                case 230:
                    seed = 87;
                    break;
                case 231:
                    seed = 206;
                    break;
                case 232:
                    seed = 137;
                    break;
                case 233:
                    seed = 129;
                    break;
                case 234:
                    seed = 53;
                    break;
                case 235:
                    seed = 135;
                    break;
                case 236:
                    seed = 182;
                    break;
                case 237:
                    seed = 24;
                    break;
                case 238:
                    seed = 45;
                    break;
                case 239:
                    seed = 97;
                    break;
                case 240:
                    seed = 196;
                    break;
                case 241:
                    seed = 114;
                    break;
                case 242:
                    seed = 7;
                    break;
                case 243:
                    seed = 242;
                    break;
                case 244:
                    seed = 68;
                    break;
                case 245:
                    seed = 74;
                    break;
                case 246:
                    seed = 187;
                    break;
                case 247:
                    seed = 99;
                    break;
                case 248:
                    seed = 234;
                    break;
                case 249:
                    seed = 149;
                    break;
                case 250:
                    seed = 51;
                    break;
                case 251:
                    seed = 212;
                    break;
                case 252:
                    seed = 201;
                    break;
                case 253:
                    seed = 228;
                    break;
                case 254:
                    seed = 133;
                    break;
                default:
                    seed = 174;
                    break;
            }
            // The two low bytes of charKey XOR callKey, minus the seed modulo 256, start the keys
            // for even and odd positions. For example, mixed 0x1234 with seed 0x40 gives an even
            // key of 0x34 - 0x40 + 256 = 244 and an odd key of 0x12 - 0x40 + 256 = 210.
            int mixed = charKey ^ callKey;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 0x100;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 0x100;
            }
            // Even and odd positions use separate running keys, so each character depends on the
            // output of earlier characters of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and then XORed with the
                    // character just produced; for example, 0xF4 rotates to 0x9E before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The cached value depends on the keys of the first call for this index; later calls
            // return it without using charKey again.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
