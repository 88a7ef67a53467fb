/*
 * Walks a JSON byte array with a Jackson streaming parser and reports objects, arrays, fields and
 * scalar values to a JsonTarget, recursing through nested structures. Each step from one visitor
 * to the next goes through a reflective call: ReflectionHelper.lookupMethod resolves a Method from
 * a constant id and the current key, ReflectionHelper.pack builds its argument array, and an
 * InvocationTargetException is peeled off so the callee's own exception propagates. A long key is
 * threaded through every call; each method derives a key for each callee by XOR with a constant,
 * and some keys travel split into a char, an int and a char that the receiver reassembles. Each
 * visitor that completes normally leaves the parser on the token just after the structure it
 * consumed, and a target that rejects a value or a closing token raises SkipSignal, which
 * parseDocument absorbs. Failure messages start with strings from an encoded table built in the
 * static initializer and decoded on first use.
 */
package com.intellij.ide.reflect;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonTreeWalker {

    /**
     * Runs the method resolved for this id and key, passing the bytes, the root handler, a null
     * slot and a derived key, and returns whatever that method returns. Only lookupMethod sees the
     * caller's raw key; the callee gets key ^ 0x6122eb88444c.
     */
    public static Object dispatchBytes(byte[] json, long key, JsonHandler rootHandler) throws Throwable {
        Object[] arguments = ReflectionHelper.pack(json, rootHandler, null, key ^ 0x6122eb88444cL);
        Method method = ReflectionHelper.lookupMethod(1902629271842093213L, key);
        try {
            return method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            // Rethrowing the target exception means callers see the callee's real failure, such as
            // SkipSignal or a parse error, instead of the reflection wrapper.
            throw e.getTargetException();
        }
    }

    /**
     * Wraps the dispatcher in a BoundHandler that carries the field name and a derived key, runs
     * the resolved method with the bytes, that handler and a second derived key, and then reads a
     * String out of the BoundHandler that comes back, through a field resolved by id and key.
     */
    public static Object readStringField(byte[] json, JsonHandler dispatcher, String field, long key) throws Throwable {
        Object[] arguments = ReflectionHelper.pack(json, new BoundHandler(field, key ^ 0xb4f1dcc8342L, dispatcher), key ^ 0x752f03baf8dcL);
        Method method = ReflectionHelper.lookupMethod(6479311182377078858L, key);
        Object result;
        try {
            result = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The cast throws ClassCastException if the call returns anything but a BoundHandler, and
        // reading an instance field from a null result throws NullPointerException.
        BoundHandler handler = (BoundHandler) result;
        return (String) ReflectionHelper.lookupField(6479384763707106088L, key).get(handler);
    }

    public static Object dispatchChained(char methodLow, byte[] json, JsonHandler rootHandler, int keySpan, char keyLow, JsonHandler... dispatchers) throws Throwable {
        // The key is split across the char and int parameters
        long key = (long) methodLow << 48 | (long) keySpan << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long accessorKey = key ^ 0xe4bef29fe22L;
        long parseKey = key ^ 0x71e36b3eff9fL;
        long readKey = key ^ 0x3061d1b3ed55L;
        // readKey is split back into the same three pieces: the top 16 bits, the middle 32 bits
        // (shifting left by 16 and then unsigned right by 32 keeps bits 16 to 47), and the low 16
        // bits. Example: 0x0001000200030004 yields 1, 0x00020003 and 4.
        int readHigh = (int) (readKey >>> 48);
        int readMiddle = (int) (readKey << 16 >>> 32);
        int readLow = (int) (readKey << 48 >>> 48);
        // The first call gets a new PropertyAccessor built from accessorKey, every dispatcher and
        // the root handler, and must return a PropertyAccessor; otherwise the cast below fails.
        Object[] arguments = ReflectionHelper.pack(json, new PropertyAccessor(accessorKey, dispatchers, rootHandler), parseKey);
        Method method = ReflectionHelper.lookupMethod(6820745605083125513L, key);
        Object result;
        try {
            result = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        PropertyAccessor accessor = (PropertyAccessor) result;
        // The second call is an instance call on the returned accessor, with readKey passed in its
        // split char, int, char form; its result is what dispatchChained returns.
        Object[] readArguments = ReflectionHelper.pack((char) readHigh, readMiddle, (char) readLow);
        Method readMethod = ReflectionHelper.lookupMethod(6820869088570082526L, key);
        try {
            return readMethod.invoke(accessor, readArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Opens a parser over the bytes and, unless bypassed, moves to the first token and passes the
     * parser and the root target on for the top-level value. Empty or whitespace-only input gives
     * a null first token, so no callback runs and the root comes back untouched. The same root
     * object is returned whether the walk finished or a SkipSignal cut it short.
     */
    private static JsonTarget parseDocument(byte[] json, JsonTarget root, long key) throws Throwable {
        long objectKey = key ^ 0x45e55ebb524fL;
        // The flag is read once, so one parse sees a single setting from start to end.
        boolean bypassed = Flags.isBypassed();
        try {
            JsonParser parser = new JsonFactory().createParser(json);
            try {
                // Short-circuit order matters: when bypassed, nextToken is never called, and the
                // parser is only closed.
                if (!bypassed && parser.nextToken() != null) {
                    // The null first argument stands in for a field name, since the top-level
                    // value has none; the layout (name, parser, target, key) matches visitObject's
                    // parameters.
                    Object[] arguments = ReflectionHelper.pack(null, parser, root, objectKey);
                    Method method = ReflectionHelper.lookupMethod(-6829816648349843806L, key);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable failure) {
                // On failure the parser is closed first, but only when the key is non-negative; a
                // failure from close is attached as suppressed, so the original throwable stays
                // primary.
                if (key >= 0L && (bypassed || parser != null)) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
                // unwrap returns its argument unchanged, so a SkipSignal thrown anywhere below
                // reaches the outer catch and ends the walk without an error.
                throw unwrap(failure);
            }
            // Normal-path close, after the whole document has been visited.
            if (bypassed || parser != null) {
                parser.close();
            }
        } catch (SkipSignal ignored) {
        }
        return root;
    }

    /**
     * Handles a value that must be an object. The target's begin callback, given the field name
     * (null at the root), decides whether the fields are visited or the whole object is skipped.
     * Either way the end callback runs on the matching END_OBJECT. Any token that does not fit
     * this shape goes to the report method, which receives its key in split form.
     */
    private static void visitObject(String field, JsonParser obj, JsonTarget reader, long key) throws IOException {
        try {
            long beginKey = key ^ 0x68b74a97c2a8L;
            long fieldsKey = key ^ 0x1e259054a3e0L;
            long endKey = key ^ 0xec91ae6dda2L;
            long reportKey = key ^ 0x3dfdf97ac2f0L;
            int reportHigh = (int) (reportKey >>> 48);
            int reportMiddle = (int) (reportKey << 16 >>> 32);
            int reportLow = (int) (reportKey << 48 >>> 48);
            // When the flag is set, the object branch is skipped and the current token is reported
            // at once.
            boolean bypassed = Flags.isBypassed();
            JsonToken token = obj.currentToken();
            if (!bypassed && token == JsonToken.START_OBJECT) {
                Object[] beginArguments = ReflectionHelper.pack(beginKey, field);
                Method beginMethod = ReflectionHelper.lookupMethod(-900786191629961925L, key);
                boolean entered;
                try {
                    entered = (Boolean) beginMethod.invoke(reader, beginArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (entered) {
                    // Moves from START_OBJECT onto the first FIELD_NAME, or straight onto
                    // END_OBJECT for {}, which is the position the field loop expects.
                    obj.nextToken();
                    // The argument order (parser, key, target) matches visitFields.
                    Object[] fieldsArguments = ReflectionHelper.pack(obj, fieldsKey, reader);
                    Method fieldsMethod = ReflectionHelper.lookupMethod(-901215477490905552L, key);
                    try {
                        fieldsMethod.invoke(null, fieldsArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_OBJECT, so a skipped
                    // object still gets its end callback below.
                    obj.skipChildren();
                }
                // Re-read because the field visitor or skipChildren has moved the parser; anything
                // other than END_OBJECT here falls through to the report.
                token = obj.currentToken();
                if (token == JsonToken.END_OBJECT) {
                    Object[] endArguments = ReflectionHelper.pack(endKey, field);
                    Method endMethod = ReflectionHelper.lookupMethod(-901191507328831799L, key);
                    boolean closed;
                    try {
                        closed = (Boolean) endMethod.invoke(reader, endArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (closed) {
                        // Stepping past END_OBJECT leaves the parser on what follows the object,
                        // such as the next FIELD_NAME of the enclosing object, which the caller's
                        // loop reads next.
                        obj.nextToken();
                        return;
                    }
                    // A false from the end callback stops the whole walk; parseDocument catches
                    // SkipSignal and returns the root as filled so far.
                    throw new SkipSignal();
                }
            }
            Object[] reportArguments = ReflectionHelper.pack((char) reportHigh, reportMiddle, (char) reportLow, token);
            Method reportMethod = ReflectionHelper.lookupMethod(-901134653390336278L, key);
            try {
                reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the reflective calls pass through a method that
            // declares only IOException.
            throw rethrow(undeclared);
        }
    }

    /**
     * Loops over an object's fields while the parser sits on FIELD_NAME tokens. For each field it
     * takes the name, steps onto the value and hands name, key, parser and target to the value
     * visitor, which must leave the parser on the next FIELD_NAME or the closing token. Other
     * tokens either end the loop or are reported.
     */
    private static void visitFields(JsonParser obj, long key, JsonTarget reader) throws IOException {
        try {
            long valueKey = key ^ 0x35aef6673192L;
            long reportKey = key ^ 0x23d8692e6110L;
            int reportHigh = (int) (reportKey >>> 48);
            int reportMiddle = (int) (reportKey << 16 >>> 32);
            int reportLow = (int) (reportKey << 48 >>> 48);
            boolean bypassed = Flags.isBypassed();
            do {
                JsonToken token = obj.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    String name = obj.currentName();
                    // currentName must be read before advancing, because after nextToken the
                    // parser is on the value token.
                    obj.nextToken();
                    // The argument order (name, key, parser, target) matches visitValue.
                    Object[] valueArguments = ReflectionHelper.pack(name, valueKey, obj, reader);
                    Method valueMethod = ReflectionHelper.lookupMethod(5809343377780039192L, key);
                    try {
                        valueMethod.invoke(null, valueArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // Traced case by case with the next check: key non-negative and not bypassed,
                    // END_OBJECT returns here and END_ARRAY returns below; key negative and not
                    // bypassed, only END_OBJECT returns below; bypassed, neither returns, the
                    // token is reported and the loop condition ends the loop.
                    if (key >= 0L && !bypassed && token == JsonToken.END_OBJECT) {
                        return;
                    }
                    JsonToken closing = key < 0L || bypassed ? JsonToken.END_OBJECT : JsonToken.END_ARRAY;
                    if (token == closing && !bypassed) {
                        return;
                    }
                    // This branch does not advance the parser, so the loop only makes progress if
                    // the report call throws.
                    Object[] reportArguments = ReflectionHelper.pack((char) reportHigh, reportMiddle, (char) reportLow, token);
                    Method reportMethod = ReflectionHelper.lookupMethod(5809248705270476042L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } while (!bypassed);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Visits one value of any kind. When active, a scalar's text goes to the target's scalar
     * callback, and the parser steps past it only if the target accepts it. Objects and arrays go
     * to further reflective calls, and any other token ends in a failure call whose message ends
     * with the token's name.
     */
    private static void visitValue(String field, long key, JsonParser obj, JsonTarget reader) throws IOException {
        try {
            long scalarKey = key ^ 0x17be8405c82eL;
            long objectKey = key ^ 0x2b8b66339272L;
            long arrayKey = key ^ 0x2d442816155bL;
            // This visitor reads Flags.isActive, not isBypassed, so its branches depend on a
            // different flag from the object and field visitors.
            boolean active = Flags.isActive();
            JsonToken token = obj.currentToken();
            // isScalarValue covers strings, numbers, booleans and JSON null; getText gives the
            // text form, for example "null" for a null token.
            if (active && token.isScalarValue()) {
                Object[] scalarArguments = ReflectionHelper.pack(field, scalarKey, obj.getText());
                Method scalarMethod = ReflectionHelper.lookupMethod(6993253161914769132L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) scalarMethod.invoke(reader, scalarArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!accepted) {
                    // A rejected scalar ends the whole walk through SkipSignal, the same as a
                    // false end callback.
                    throw new SkipSignal();
                }
                // Advancing past the scalar puts the parser on the next FIELD_NAME, array element
                // or closing token, which the calling loop expects.
                obj.nextToken();
                return;
            }
            JsonToken expected = JsonToken.START_OBJECT;
            // When the key is negative or the flag is off, expected stays START_OBJECT, so a
            // START_OBJECT token takes the second call below instead of this one.
            if (key >= 0L && active) {
                if (token == JsonToken.START_OBJECT) {
                    // The layout (name, parser, target, key) matches visitObject's parameters.
                    Object[] objectArguments = ReflectionHelper.pack(field, obj, reader, objectKey);
                    Method objectMethod = ReflectionHelper.lookupMethod(6992669237861301919L, key);
                    try {
                        objectMethod.invoke(null, objectArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            if (token == expected) {
                Object[] arrayArguments = ReflectionHelper.pack(field, obj, reader, arrayKey);
                Method arrayMethod = ReflectionHelper.lookupMethod(6993373328841125998L, key);
                try {
                    arrayMethod.invoke(null, arrayArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When the flag is off, this call does not return early, so the failure call runs
                // after it.
                if (active) {
                    return;
                }
            }
            String tokenName = token.name();
            // The message prefix comes from decodeString with the low 32 bits of the key as seed,
            // and the token's enum name is appended; the single String argument matches failWith.
            Object[] failArguments = ReflectionHelper.pack(decodeString(1421716290 - (char) -7913, 1421585220 + (char) -5727, (int) key) + tokenName);
            Method failMethod = ReflectionHelper.lookupMethod(6993399324870293267L, key);
            try {
                failMethod.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Handles a value that must be an array, with the same begin, body or skip, then end sequence
     * as the object visitor. Each element goes to the value visitor with a null name, since array
     * elements have none. The begin callback receives its key split around the field name, as
     * (char, field, int, char).
     */
    private static void visitArray(String field, JsonParser obj, JsonTarget reader, long key) throws IOException {
        try {
            long beginKey = key ^ 0x9d8a8bf5949L;
            int beginHigh = (int) (beginKey >>> 48);
            int beginMiddle = (int) (beginKey << 16 >>> 32);
            int beginLow = (int) (beginKey << 48 >>> 48);
            // This XOR constant is the one visitValue applies to its array-call key, so when this
            // method is reached through that call with K ^ C, each element is visited with (K ^ C)
            // ^ C, the same key K.
            long valueKey = key ^ 0x2d442816155bL;
            long endKey = key ^ 0x434470a899fL;
            long reportKey = key ^ 0x3b32b75f45d9L;
            int reportHigh = (int) (reportKey >>> 48);
            int reportMiddle = (int) (reportKey << 16 >>> 32);
            int reportLow = (int) (reportKey << 48 >>> 48);
            boolean active = Flags.isActive();
            JsonToken token = obj.currentToken();
            if (active && token == JsonToken.START_ARRAY) {
                Object[] beginArguments = ReflectionHelper.pack((char) beginHigh, field, beginMiddle, (char) beginLow);
                Method beginMethod = ReflectionHelper.lookupMethod(8382389286593159048L, key);
                boolean entered;
                try {
                    entered = (Boolean) beginMethod.invoke(reader, beginArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (entered) {
                    obj.nextToken();
                    // For [] the step above lands directly on END_ARRAY and no element is visited;
                    // otherwise each element call has to move the parser past its element for the
                    // loop to progress.
                    while (obj.currentToken() != JsonToken.END_ARRAY) {
                        Object[] valueArguments = ReflectionHelper.pack(null, valueKey, obj, reader);
                        Method valueMethod = ReflectionHelper.lookupMethod(8383441837320960721L, key);
                        try {
                            valueMethod.invoke(null, valueArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // skipChildren lands on the matching END_ARRAY, so a skipped array still
                    // reaches the end callback.
                    obj.skipChildren();
                }
                token = obj.currentToken();
                if (token == JsonToken.END_ARRAY) {
                    // The end callback here takes (field, key), the reverse of the object
                    // visitor's (key, field) order.
                    Object[] endArguments = ReflectionHelper.pack(field, endKey);
                    Method endMethod = ReflectionHelper.lookupMethod(8382444619974398027L, key);
                    boolean closed;
                    try {
                        closed = (Boolean) endMethod.invoke(reader, endArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (closed) {
                        // Moves past END_ARRAY to the token after the array before returning to
                        // the caller's loop.
                        obj.nextToken();
                        return;
                    }
                    throw new SkipSignal();
                }
            }
            Object[] reportArguments = ReflectionHelper.pack((char) reportHigh, reportMiddle, (char) reportLow, token);
            Method reportMethod = ReflectionHelper.lookupMethod(8383309977182947779L, key);
            try {
                reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds the 64-bit key from its three parts, in the same bit layout as dispatchChained,
     * then builds a message from a decoded prefix and the token name and passes it to the resolved
     * failure method. The low 32 bits of the rebuilt key seed the string decoding.
     */
    private static void reportUnexpected(char c, int a, char b, JsonToken token) throws IOException {
        try {
            long key = (long) c << 48 | (long) a << 32 >>> 16 | (long) b << 48 >>> 48;
            String tokenName = token.name();
            Object[] arguments = ReflectionHelper.pack(decodeString(-873057270 + -(char) -26270, -873057270 - 31673, (int) key) + tokenName);
            Method method = ReflectionHelper.lookupMethod(3571246566541944721L, key);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Never returns normally; each call throws a new ParseFailure carrying the message.
     */
    private static void failWith(String message) throws IOException {
        throw new ParseFailure(message);
    }

    /**
     * Returns its argument as is, so parseDocument rethrows the exact throwable it caught.
     */
    private static Throwable unwrap(Throwable t) {
        return t;
    }


    /**
     * Encoded strings filled by the static initializer; decodeString reads them by slot.
     */
    private static final String[] rawStrings;
    /**
     * Cache of decoded strings, the same length as rawStrings and filled on demand.
     */
    private static final String[] decodedStrings;

    /**
     * The slot is the low 16 bits of slotKey ^ seed ^ -20606 and must be 0 or 1 for the two-entry
     * tables, or an ArrayIndexOutOfBoundsException follows. The cache is keyed only by slot, so
     * later calls for that slot return the first decode whatever their cipherKey and seed.
     */
    private static String decodeString(int slotKey, int cipherKey, int seed) {
        String intern;
        int slotIdx = (slotKey ^ seed ^ -20606) & 65535;
        if (decodedStrings[slotIdx] == null) {
            char[] chars = rawStrings[slotIdx].toCharArray();
            // The low byte of the stored string's first character picks a per-string value from
            // this table; that character is itself decoded in the loop below, like every other.
            int key = switch (chars[0] & 255) {
                case 0 -> 141;
                case 1 -> 38;
                case 2 -> 181;
                case 3 -> 195;
                case 4 -> 116;
                case 5 -> 16;
                case 6 -> 169;
                case 7 -> 179;
                case 8 -> 123;
                case 9 -> 167;
                case 10 -> 129;
                case 11 -> 161;
                case 12 -> 23;
                case 13 -> 107;
                case 14 -> 152;
                case 15 -> 35;
                case 16 -> 205;
                case 17 -> 81;
                case 18 -> 239;
                case 19 -> 232;
                case 20 -> 27;
                case 21 -> 223;
                case 22 -> 191;
                case 23 -> 188;
                case 24 -> 212;
                case 25 -> 252;
                case 26 -> 72;
                case 27 -> 2;
                case 28 -> 112;
                case 29 -> 54;
                case 30 -> 76;
                case 31 -> 98;
                case 32 -> 71;
                case 33 -> 32;
                case 34 -> 100;
                case 35 -> 200;
                case 36 -> 148;
                case 37 -> 109;
                case 38 -> 56;
                case 39 -> 168;
                case 40 -> 19;
                case 41 -> 159;
                case 42 -> 255;
                case 43 -> 65;
                case 44 -> 185;
                case 45 -> 132;
                case 46 -> 198;
                case 47 -> 233;
                case 48 -> 247;
                case 49 -> 75;
                case 50 -> 176;
                case 51 -> 13;
                case 52 -> 238;
                case 53 -> 29;
                case 54 -> 31;
                case 55 -> 222;
                case 56 -> 147;
                case 57 -> 178;
                case 58 -> 126;
                case 59 -> 128;
                case 60 -> 240;
                case 61 -> 59;
                case 62 -> 114;
                case 63 -> 43;
                case 64 -> 40;
                case 65 -> 28;
                case 66 -> 216;
                case 67 -> 201;
                case 68 -> 102;
                case 69 -> 122;
                case 70 -> 172;
                case 71 -> 99;
                case 72 -> 24;
                case 73 -> 104;
                case 74 -> 93;
                case 75 -> 125;
                case 76 -> 242;
                case 77 -> 39;
                case 78 -> 139;
                case 79 -> 251;
                case 80 -> 62;
                case 81 -> 249;
                case 82 -> 151;
                case 83 -> 144;
                case 84 -> 165;
                case 85 -> 142;
                case 86 -> 156;
                case 87 -> 248;
                case 88 -> 20;
                case 89 -> 14;
                case 90 -> 11;
                case 91 -> 207;
                case 92 -> 166;
                case 93 -> 225;
                case 94 -> 74;
                case 95 -> 137;
                case 96 -> 21;
                case 97 -> 49;
                case 98 -> 184;
                case 99 -> 217;
                case 100 -> 45;
                case 101 -> 180;
                case 102 -> 55;
                case 103 -> 105;
                case 104 -> 190;
                case 105 -> 206;
                case 106 -> 131;
                case 107 -> 154;
                case 108 -> 73;
                case 109 -> 124;
                case 110 -> 26;
                case 111 -> 158;
                case 112 -> 63;
                case 113 -> 120;
                case 114 -> 1;
                case 115 -> 192;
                case 116 -> 4;
                case 117 -> 163;
                case 118 -> 78;
                case 119 -> 204;
                case 120 -> 150;
                case 121 -> 118;
                case 122 -> 57;
                case 123 -> 22;
                case 124 -> 219;
                case 125 -> 187;
                case 126 -> 140;
                case 127 -> 111;
                case 128 -> 208;
                case 129 -> 50;
                case 130 -> 69;
                case 131 -> 86;
                case 132 -> 235;
                case 133 -> 110;
                case 134 -> 96;
                case 135 -> 101;
                case 136 -> 53;
                case 137 -> 79;
                case 138 -> 87;
                case 139 -> 95;
                case 140 -> 10;
                case 141 -> 155;
                case 142 -> 177;
                case 143 -> 30;
                case 144 -> 224;
                case 145 -> 82;
                case 146 -> 254;
                case 147 -> 218;
                case 148 -> 170;
                case 149 -> 0;
                case 150 -> 89;
                case 151 -> 199;
                case 152 -> 68;
                case 153 -> 203;
                case 154 -> 174;
                case 155 -> 130;
                case 156 -> 108;
                case 157 -> 164;
                case 158 -> 92;
                case 159 -> 153;
                case 160 -> 70;
                case 161 -> 64;
                case 162 -> 157;
                case 163 -> 145;
                case 164 -> 244;
                case 165 -> 193;
                case 166 -> 18;
                case 167 -> 160;
                case 168 -> 127;
                case 169 -> 6;
                case 170 -> 17;
                case 171 -> 36;
                case 172 -> 47;
                case 173 -> 90;
                case 174 -> 229;
                case 175 -> 236;
                case 176 -> 221;
                case 177 -> 52;
                case 178 -> 231;
                case 179 -> 12;
                case 180 -> 51;
                case 181 -> 66;
                case 182 -> 91;
                case 183 -> 234;
                case 184 -> 215;
                case 185 -> 186;
                case 186 -> 97;
                case 187 -> 44;
                case 188 -> 230;
                case 189 -> 136;
                case 190 -> 245;
                case 191 -> 149;
                case 192 -> 48;
                case 193 -> 209;
                case 194 -> 228;
                case 195 -> 3;
                case 196 -> 113;
                case 197 -> 189;
                case 198 -> 85;
                case 199 -> 67;
                case 200 -> 194;
                case 201 -> 83;
                case 202 -> 196;
                case 203 -> 5;
                case 204 -> 61;
                case 205 -> 25;
                case 206 -> 106;
                case 207 -> 173;
                case 208 -> 220;
                case 209 -> 214;
                case 210 -> 211;
                case 211 -> 121;
                case 212 -> 46;
                case 213 -> 226;
                case 214 -> 41;
                case 215 -> 94;
                case 216 -> 115;
                case 217 -> 80;
                case 218 -> 33;
                case 219 -> 175;
                case 220 -> 77;
                case 221 -> 227;
                case 222 -> 246;
                case 223 -> 197;
                case 224 -> 143;
                case 225 -> 135;
                case 226 -> 134;
                case 227 -> 37;
                case 228 -> 182;
                case 229 -> 88;
                case 230 -> 42;
                case 231 -> 8;
                case 232 -> 183;
                case 233 -> 210;
                case 234 -> 58;
                case 235 -> 133;
                case 236 -> 253;
                case 237 -> 138;
                case 238 -> 9;
                case 239 -> 162;
                case 240 -> 241;
                case 241 -> 146;
                case 242 -> 213;
                case 243 -> 84;
                case 244 -> 7;
                case 245 -> 243;
                case 246 -> 250;
                case 247 -> 60;
                case 248 -> 119;
                case 249 -> 171;
                case 250 -> 15;
                case 251 -> 103;
                case 252 -> 117;
                case 253 -> 237;
                case 254 -> 34;
                default -> 202;
            };
            // Example of the derived start keys: if key2 is 0x1234 and the table gives 10, loKey
            // is 0x34 - 10 = 42 and hiKey is 0x12 - 10 = 8; a table value of 60 gives loKey (52 -
            // 60) & 255 = 248.
            int key2 = (cipherKey ^ seed) & 65535;
            int loKey = ((key2 & 255) - key) & 255;
            int hiKey = (((key2 >>> 8) & 255) - key) & 255;

            // Even positions use loKey and odd positions hiKey; after each character, its key is
            // rotated left by 5 within 8 bits and XORed with the decoded character, so every step
            // depends on the characters before it. Example of the rotation: 0x01 becomes 0x20, and
            // 0x80 becomes 0x10.
            for (int p = 0; p < chars.length; ++p) {
                if (p % 2 == 0) {
                    chars[p] = (char) (chars[p] ^ loKey);
                    loKey = ((loKey << 5 | loKey >>> 3) ^ chars[p]) & 255;
                } else {
                    chars[p] = (char) (chars[p] ^ hiKey);
                    hiKey = ((hiKey << 5 | hiKey >>> 3) ^ chars[p]) & 255;
                }
            }

            // Interning gives every caller of a slot the same String instance, which is then
            // cached.
            intern = new String(chars).intern();
            decodedStrings[slotIdx] = intern;
        }
        return decodedStrings[slotIdx];
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException rethrow(Throwable t) throws E {
        // The cast to E is erased and not checked at run time, and at the throw rethrow(...) call
        // sites E is inferred as an unchecked type, so checked throwables pass through without
        // being declared. The RuntimeException return type only serves to make that throw
        // statement compile, since nothing is ever returned.
        throw (E) t;
    }

    static {
        // The source string is a chain of segments, each one preceded by a character giving its
        // length, except the first, whose length of 17 is fixed in len. Each segment is unmasked
        // and stored in the next slot of a two-entry array.
        String[] strings = new String[2];
        int i = 0;
        String prefix = "";
        int rollKey = prefix.length();
        char len = '\u0011';
        int nextOffset = -1;

        while (true) {
            // nextOffset starts at -1, so the first segment begins at 0; after a segment it points
            // at the next length character, and this increment steps over it. Example: length 17
            // covers 0 to 16, the length character is at 17, and the next segment starts at 18.
            ++nextOffset;
            char[] chars = prefix.substring(nextOffset, nextOffset + len).toCharArray();
            int index = 0;
            // Each character is masked with 23 and a key cycling every seven positions
            do {
                char value = '0';
                // Index 6 matches no case and keeps the default '0', so the seven-step cycle uses
                // that value in its last position.
                switch (index % 7) {
                    case 0 -> value = 'P';
                    case 1 -> value = 's';
                    case 2 -> value = '=';
                    case 3 -> value = '\\';
                    case 4 -> value = 'X';
                    case 5 -> value = 'Q';
                }
                // XOR is its own inverse, so applying 23 ^ value once undoes the same mask.
                chars[index] = (char) (chars[index] ^ (23 ^ value));
                index++;
            } while (index < chars.length);

            String stringFromBytes = new String(chars).intern();
            strings[i++] = stringFromBytes;
            nextOffset = nextOffset + len;
            // The character after a segment is read as a number, the length of the next segment.
            if (nextOffset < rollKey) {
                len = prefix.charAt(nextOffset);
            } else {
                // Both tables are set only once the offset reaches the end of the source string,
                // and decodedStrings gets the same size, 2.
                rawStrings = strings;
                decodedStrings = new String[2];
                break;
            }
        }
    }
}
