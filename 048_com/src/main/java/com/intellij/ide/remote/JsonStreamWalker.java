/*
 * Walks a JSON document held in a byte array with Jackson's streaming parser and reports each
 * object, array and scalar to a SlotAccess visitor, whose Boolean answers decide whether to
 * descend, skip or stop. Every walker and visitor callback is reached through a Method that
 * ReflectionHelper looks up from a long key, and each step derives the keys it passes on by XORing
 * its own key with fixed constants. parseJson opens and closes the parser, while the object,
 * field, value and array walkers advance it; on success each walker returns with the parser on the
 * token after the structure it consumed. JsonSkipSignal unwinds the whole walk when the visitor
 * rejects a value or refuses to close a structure. Unexpected tokens are reported as a message
 * string built from decodeString plus the token name.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds only static members, so no instance is needed; its only shared state is the two string
 * arrays.
 */
final class JsonStreamWalker {
    /**
     * decodedStrings holds the segments built by the static initializer, and decodeCache, the same
     * length, memoizes decodeString results under the same index so each entry is decoded on first
     * use.
     */
    private static final String[] decodedStrings, decodeCache;

    // Decrypts the packed string table; after each segment, the next char gives the next segment's length.
    static {
        String packed = "";
        String[] s = new String[2];
        int off = 0;
        // obs is the first segment's length; later lengths are read from the packed text itself,
        // while ky stays the same for every segment.
        int obs = 17, ky = 53;
        int sLen = packed.length();
        // i starts at -1 because each pass first steps over the length char in front of a segment;
        // on the first pass that step lands on index 0.
        int i = -1;
        while (true) {
            i++;
            char[] chars = packed.substring(i, i + obs).toCharArray();
            int len = chars.length, pos = 0;
            do {
                // Each char is XORed with ky and with one of seven constants picked by its
                // position modulo 7, so positions 0, 7 and 14 share a constant; applying the same
                // XOR twice restores the input.
                chars[pos] ^= ky ^ ((pos % 7 == 0) ? 52 : (pos % 7 == 1) ? 67 : (pos % 7 == 2) ? 28 : (pos % 7 == 3) ? 93 : (pos % 7 == 4) ? 2 : (pos % 7 == 5) ? 78 : 40);
                pos++;
            } while (pos < len);
            // Interning lets equal strings elsewhere in the program share one instance.
            s[off++] = new String(chars).intern();
            // i now points at the char right after the segment; inside the text it is read as the
            // next segment's length, otherwise the table is complete.
            if ((i += obs) < sLen) {
                obs = packed.charAt(i);
            } else {
                break;
            }
        }
        decodedStrings = s;
        // Starts empty; decodeString fills entries lazily.
        decodeCache = new String[2];
    }

    /**
     * Reassembles the three parts into one dispatch key and invokes the static method
     * ReflectionHelper resolves for that key, passing the payload, the target and a derived key,
     * and returns whatever that method returns.
     */
    public static Object callPacked(byte[] payload, short descriptor, int frameType, ItemDescriptor target, int direction) throws Throwable {
        // Rebuilds the 64-bit dispatch key from its three parts.
        long frameTypeBits = (long) descriptor << 48 | (long) frameType << 32 >>> 16 | (long) direction << 48 >>> 48;
        // The callee's key is the dispatch key XORed with a constant, the same scheme every method
        // here uses to give each callee its own key; the trailing null is packed as the last
        // argument.
        Object[] helper = ReflectionHelper.packArgs(payload, target, frameTypeBits ^ 0x2e2d400d22f2L, null);
        Method method = ReflectionHelper.resolveMethod(9137796645097996781L, frameTypeBits);
        try {
            return method.invoke(null, helper);
        } catch (InvocationTargetException invocation) {
            // getTargetException is the callee's own throwable; rethrowing it keeps its type, and
            // the declared Throwable lets checked exceptions pass through unwrapped.
            throw invocation.getTargetException();
        }
    }

    /**
     * Wraps fieldName and target in a NamedHandlerContext keyed from dispatch, runs the resolved
     * static method on it, then reads a String field from the returned object; that object must be
     * a NamedHandlerContext or the cast throws ClassCastException.
     */
    public static Object readStringField(byte[] payload, ItemDescriptor target, long dispatch, String fieldName) throws Throwable {
        Object[] context = ReflectionHelper.packArgs(payload, new NamedHandlerContext(dispatch ^ 0x7b011ac8779fL, fieldName, target), dispatch ^ 0x184a658a07a3L);
        Method parseValue = ReflectionHelper.resolveMethod(6564788477607657436L, dispatch);
        Object result;
        try {
            result = parseValue.invoke(null, context);
        } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
        }
        NamedHandlerContext cursor = (NamedHandlerContext) result;
        // The field is found with the same dispatch key as the method, so both lookups must refer
        // to the context class; a non-String field value would fail the cast.
        return (String) ReflectionHelper.resolveField(6564719660918130657L, dispatch).get(cursor);
    }

    /**
     * Works in two stages: a static method first builds a SlotTable from the buffer and the
     * handlers, then an instance method is invoked on that returned table and its result is
     * returned. h1 keys the table, h2 the build step and h3 the accessor; when no extra handlers
     * are given, rest is an empty array.
     */
    public static Object callWithHandlers(byte[] buffer, long json, ItemDescriptor first, ItemDescriptor... rest) throws Throwable {
        long h1 = json ^ 0x53b70a8e9a1fL, h2 = json ^ 0x7cba96da9687L, h3 = json ^ 0x590842bce11eL;
        Object[] context = ReflectionHelper.packArgs(buffer, new SlotTable(h1, rest, first), h2);
        Method build = ReflectionHelper.resolveMethod(-3873460003323957512L, json);
        Object result;
        try {
            result = build.invoke(null, context);
        } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
        }
        SlotTable parsed = (SlotTable) result;
        Object[] accessorArgs = ReflectionHelper.packArgs(h3);
        Method accessor = ReflectionHelper.resolveMethod(-3877313545880599293L, json);
        try {
            // invoke is called on the parsed table, so the accessor runs as an instance method of
            // the object the build step returned.
            return accessor.invoke(parsed, accessorArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
        }
    }

    /**
     * Creates a parser over input and, when a first token exists and the bypass flag is off, hands
     * it to the walker with a null name and the visitor. Empty input yields no token, so nothing
     * is walked. JsonSkipSignal from anywhere in the walk is swallowed, so a visitor that stops
     * early still gets itself back; other failures propagate.
     */
    public static SlotAccess parseJson(byte[] input, SlotAccess visitor, long receiverId) throws Throwable {
        // hashed is the key the walker receives, while receiverId itself selects which method is
        // resolved.
        long hashed = receiverId ^ 0x431e7b0a89f7L;
        boolean synthetic = FeatureFlags.isBypassed();
        try {
            JsonParser parser = new JsonFactory().createParser(input);
            try {
                // nextToken moves onto the root token, so the walker starts on it; for an object
                // root that token is START_OBJECT.
                if (!synthetic && parser.nextToken() != null) {
                    Object[] walkerArgs = ReflectionHelper.packArgs(null, parser, visitor, hashed);
                    // The packed arguments follow walkObject's parameter order: name, parser,
                    // visitor, key.
                    Method walker = ReflectionHelper.resolveMethod(6680549577507418201L, receiverId);
                    try {
                        walker.invoke(null, walkerArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (Throwable tail) {
                // Closes the parser on failure and keeps a close error as suppressed.
                if (receiverId > 0L && (synthetic || parser != null)) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        tail.addSuppressed(closeFailure);
                    }
                }
                throw tail;
            }
            // On normal completion the parser is closed here; an exception from close propagates,
            // unless it is JsonSkipSignal, which the outer catch swallows.
            if (synthetic || parser != null) {
                parser.close();
            }
        } catch (JsonSkipSignal ignored) {
        }
        // Returns the same visitor object that was passed in, whether the walk finished, was
        // skipped by the flag or stopped early.
        return visitor;
    }

    /**
     * Handles one object positioned on START_OBJECT. It asks the visitor to enter under selector,
     * then either walks the fields or skips them. It then asks the visitor to leave and advances
     * past END_OBJECT. A false answer to leave throws JsonSkipSignal, which parseJson treats as an
     * early stop; any other token, or the active flag being off, goes to the unexpected-token
     * reporter.
     */
    private static void walkObject(String selector, JsonParser parser, SlotAccess visitor, long cursor) throws IOException {
        try {
            long constraint = cursor ^ 0x2c6fdb64f0d2L;
            // constraint is split into a 16-bit high part, a 32-bit middle and a 16-bit low part,
            // matching the short, int, int shape of the enter call; key is split the same way for
            // the field walker.
            int constraintHigh = (int) (constraint >>> 48);
            int constraintMid = (int) (constraint << 16 >>> 32);
            int constraintLow = (int) (constraint << 48 >>> 48);
            long key = cursor ^ 0x5dea6806c223L;
            int keyHigh = (int) (key >>> 48);
            int keyMid = (int) (key << 16 >>> 32);
            int keyLow = (int) (key << 48 >>> 48);
            // nested and iteration are passed whole: nested to the leave callback, iteration to
            // the failure reporter.
            long nested = cursor ^ 0x5796b50a9193L;
            long iteration = cursor ^ 0x15f28ef458e2L;
            boolean synthetic0 = FeatureFlags.isActive();
            JsonToken currentToken = parser.currentToken();
            if (synthetic0 && currentToken == JsonToken.START_OBJECT) {
                Object[] enterArgs = ReflectionHelper.packArgs(selector, (short) constraintHigh, constraintMid, constraintLow);
                Method enter = ReflectionHelper.resolveMethod(-3080356560446101331L, cursor);
                boolean accepted;
                try {
                    accepted = (Boolean) enter.invoke(visitor, enterArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // On accept, nextToken steps onto the first FIELD_NAME, or straight onto
                // END_OBJECT for an empty object. On reject, skipChildren jumps to the matching
                // END_OBJECT, so both paths should meet at the closing token.
                if (accepted) {
                    parser.nextToken();
                    // Argument order (short, int, parser, visitor, int) matches walkObjectFields,
                    // which rebuilds the key from its parts and returns on END_OBJECT without
                    // consuming it.
                    Object[] fieldArgs = ReflectionHelper.packArgs((short) keyHigh, keyMid, parser, visitor, keyLow);
                    Method walkFields = ReflectionHelper.resolveMethod(-3080281173610230148L, cursor);
                    try {
                        walkFields.invoke(null, fieldArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } else {
                    parser.skipChildren();
                }
                currentToken = parser.currentToken();
                // The closing checks run only for a non-negative cursor; for a negative one the
                // method returns with the parser still on the closing token.
                if (cursor >= 0L) {
                    if (currentToken == JsonToken.END_OBJECT) {
                        Object[] exitArgs = ReflectionHelper.packArgs(nested, selector);
                        Method leave = ReflectionHelper.resolveMethod(-3080191753994711019L, cursor);
                        boolean closed;
                        try {
                            closed = (Boolean) leave.invoke(visitor, exitArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // Stepping past END_OBJECT here lets the caller continue with the next
                        // field or element.
                        if (closed) {
                            parser.nextToken();
                            return;
                        }
                        // A visitor refusing to close the object aborts the entire walk, not just
                        // this object.
                        throw new JsonSkipSignal();
                    }
                    // Reached when the token after the fields is not END_OBJECT; the key and token
                    // pair matches failUnexpectedToken's parameters.
                    Object[] failArgs = ReflectionHelper.packArgs(iteration, currentToken);
                    Method fail = ReflectionHelper.resolveMethod(-3079572305682678910L, cursor);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return;
            }
            // Also reached when the current token is not START_OBJECT or the active flag is false.
            Object[] failArgs = ReflectionHelper.packArgs(iteration, currentToken);
            Method fail = ReflectionHelper.resolveMethod(-3079572305682678910L, cursor);
            try {
                fail.invoke(null, failArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable tail) {
            // sneakyThrow rethrows the original throwable unchanged; the leading throw tells the
            // compiler this path ends here.
            throw sneakyThrow(tail);
        }
    }

    /**
     * Loops over an object's members, starting on the first FIELD_NAME. For each member it records
     * the name, steps onto the value and hands name, parser and a derived key to the value walker,
     * which consumes the whole value. Without the bypass flag the loop stops on END_OBJECT and
     * leaves that token for walkObject to check. With the flag set, the loop body runs at most
     * once.
     */
    private static void walkObjectFields(short descriptor, int frameType, JsonParser parser, SlotAccess visitor, int direction) throws IOException {
        try {
            // descriptor fills bits 48..63, frameType bits 16..47 and direction bits 0..15; with
            // descriptor 1, frameType 2 and direction 3 the key is 0x0001000000020003, which
            // walkObject's three-way split turns back into 1, 2 and 3.
            long frameTypeBits = (long) descriptor << 48 | (long) frameType << 32 >>> 16 | (long) direction << 48 >>> 48;
            long constraint = frameTypeBits ^ 0x3af4161a8586L;
            long nested = frameTypeBits ^ 0x4818e6f29ac1L;
            boolean synthetic = FeatureFlags.isBypassed();
            do {
                JsonToken currentToken = parser.currentToken();
                if (currentToken == JsonToken.FIELD_NAME) {
                    // The name must be read before nextToken, which moves off the FIELD_NAME onto
                    // the value.
                    String selector = parser.getCurrentName();
                    parser.nextToken();
                    // Argument order (name, parser, key, visitor) matches walkValue.
                    Object[] fieldArgs = ReflectionHelper.packArgs(selector, parser, constraint, visitor);
                    Method walkField = ReflectionHelper.resolveMethod(1684364647345063463L, frameTypeBits);
                    try {
                        walkField.invoke(null, fieldArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    if (descriptor >= 0 && synthetic) {
                        return;
                    }
                    // continue goes to the loop condition and then re-reads the token the value
                    // walker left, which is the next FIELD_NAME or the closing token.
                    continue;
                }
                JsonToken expected = JsonToken.END_OBJECT;
                // For a non-negative frameType, END_OBJECT ends the loop normally; then a negative
                // descriptor re-checks the same token, and otherwise END_ARRAY becomes the
                // accepted terminator. A negative frameType keeps END_OBJECT as the terminator.
                if (frameType >= 0 && !synthetic) {
                    if (currentToken == JsonToken.END_OBJECT) {
                        return;
                    }
                    if (descriptor < 0) {
                        continue;
                    }
                    expected = JsonToken.END_ARRAY;
                }
                if (currentToken == expected && !synthetic) {
                    return;
                }
                // Any other token, such as a scalar where a name should be, is reported together
                // with the nested key.
                Object[] failArgs = ReflectionHelper.packArgs(nested, currentToken);
                Method fail = ReflectionHelper.resolveMethod(1684474523587574177L, frameTypeBits);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } while (!synthetic);
        } catch (Throwable tail) {
            throw sneakyThrow(tail);
        }
    }

    /**
     * Dispatches one value by its current token: scalars go to the visitor with the field name and
     * the token's text, while objects and arrays go to a walker. Every scalar arrives as text, so
     * numbers, booleans and JSON null reach the visitor as strings. A visitor rejecting a scalar
     * raises JsonSkipSignal and ends the whole walk.
     */
    private static void walkValue(String cursor, JsonParser parser, long selector, SlotAccess visitor) throws IOException {
        try {
            long frameType = selector ^ 0x476f7b814fc5L;
            long descriptor = selector ^ 0x671e7e1c47a5L;
            long direction = selector ^ 0x2c5ae91094cdL;
            boolean synthetic = FeatureFlags.isBypassed();
            JsonToken currentToken = parser.currentToken();
            if (!synthetic && currentToken.isScalarValue()) {
                // frameType here is just selector XORed with a constant, unrelated to the
                // parameter of that name elsewhere; it is the first argument of the visitor's
                // value callback.
                Object[] valueArgs = ReflectionHelper.packArgs(frameType, cursor, parser.getText());
                Method acceptValue = ReflectionHelper.resolveMethod(-7861937189660662549L, selector);
                boolean accepted;
                try {
                    accepted = (Boolean) acceptValue.invoke(visitor, valueArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (accepted) {
                    // Stepping past the scalar leaves the parser on the next field name, element
                    // or closing token, as the object and array loops expect.
                    parser.nextToken();
                    return;
                }
                throw new JsonSkipSignal();
            }
            JsonToken expected = JsonToken.START_OBJECT;
            // For a non-negative selector, START_OBJECT goes to the object walker and START_ARRAY
            // to the array walker. For a negative selector, START_OBJECT is routed to the call
            // with the array walker's argument shape, and START_ARRAY falls through to the error.
            if (selector >= 0L && !synthetic) {
                if (currentToken == JsonToken.START_OBJECT) {
                    // Argument order (name, parser, visitor, key) matches walkObject.
                    Object[] objectArgs = ReflectionHelper.packArgs(cursor, parser, visitor, descriptor);
                    Method walkObject = ReflectionHelper.resolveMethod(-7862105782985032181L, selector);
                    try {
                        walkObject.invoke(null, objectArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            if (currentToken == expected) {
                // Argument order (name, key, parser, visitor) matches walkArrayElements.
                Object[] arrayArgs = ReflectionHelper.packArgs(cursor, direction, parser, visitor);
                Method walkArray = ReflectionHelper.resolveMethod(-7861963785194669111L, selector);
                try {
                    walkArray.invoke(null, arrayArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (!synthetic) {
                    return;
                }
            }
            // Any other token, for example END_ARRAY where a value is expected, leads to an error
            // message ending in the token's enum name.
            String currentName = currentToken.name();
            // The message prefix comes from decodeString, whose mask is the low 32 bits of
            // selector, so the prefix depends on the key this call received.
            Object[] failArgs = ReflectionHelper.packArgs(decodeString(-987743520 + -(char) -22745, 987743520 + 30628, (int) selector) + currentName);
            Method fail = ReflectionHelper.resolveMethod(-7861793519372320691L, selector);
            try {
                fail.invoke(null, failArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable tail) {
            throw sneakyThrow(tail);
        }
    }

    /**
     * Mirrors walkObject for arrays. Positioned on START_ARRAY, it asks the visitor to enter under
     * cursor, then walks each element or skips them all. It then asks the visitor to leave and
     * advances past END_ARRAY. Elements are walked with a null name because array members have
     * none.
     */
    private static void walkArrayElements(String cursor, long selector, JsonParser parser, SlotAccess visitor) throws IOException {
        try {
            long recursive = selector ^ 0x65e8f9faa610L;
            // token uses the same XOR constant that walkValue uses for direction.
            long token = selector ^ 0x2c5ae91094cdL;
            long exit = selector ^ 0x32dcc483873L;
            long initiator = selector ^ 0x5eb619f88b8aL;
            boolean synthetic0 = FeatureFlags.isActive();
            JsonToken currentToken = parser.currentToken();
            if (synthetic0 && currentToken == JsonToken.START_ARRAY) {
                Object[] enterArgs = ReflectionHelper.packArgs(cursor, recursive);
                Method enter = ReflectionHelper.resolveMethod(444686043415708725L, selector);
                boolean accepted;
                try {
                    accepted = (Boolean) enter.invoke(visitor, enterArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (accepted) {
                    parser.nextToken();
                    // The element walker advances the parser itself.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // Argument order (null name, parser, key, visitor) matches walkValue; for
                        // an empty array nextToken lands directly on END_ARRAY and the loop body
                        // never runs.
                        Object[] elementArgs = ReflectionHelper.packArgs(null, parser, token, visitor);
                        Method walkElement = ReflectionHelper.resolveMethod(444455679821911916L, selector);
                        try {
                            walkElement.invoke(null, elementArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                } else {
                    // skipChildren moves to the matching END_ARRAY, so the leave check below runs
                    // whether or not the elements were visited.
                    parser.skipChildren();
                }
                currentToken = parser.currentToken();
                if (selector >= 0L) {
                    if (currentToken == JsonToken.END_ARRAY) {
                        Object[] exitArgs = ReflectionHelper.packArgs(cursor, exit);
                        Method leave = ReflectionHelper.resolveMethod(444600843106452962L, selector);
                        boolean closed;
                        try {
                            closed = (Boolean) leave.invoke(visitor, exitArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (closed) {
                            parser.nextToken();
                            return;
                        }
                        // As with objects, refusing to close the array stops the whole walk.
                        throw new JsonSkipSignal();
                    }
                    Object[] failArgs = ReflectionHelper.packArgs(initiator, currentToken);
                    Method fail = ReflectionHelper.resolveMethod(444556780977776874L, selector);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return;
            }
            // Reached when the token is not START_ARRAY or the active flag is off.
            Object[] failArgs = ReflectionHelper.packArgs(initiator, currentToken);
            Method fail = ReflectionHelper.resolveMethod(444556780977776874L, selector);
            try {
                fail.invoke(null, failArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable tail) {
            throw sneakyThrow(tail);
        }
    }

    /**
     * Builds a message from a decoded prefix plus the token's enum name and passes it to the
     * method resolved from handler; the single String argument matches throwParseError's
     * parameter.
     */
    private static void failUnexpectedToken(long handler, JsonToken token) throws IOException {
        try {
            String tokenName = token.name();
            Object[] args = ReflectionHelper.packArgs(decodeString(905431560 - 15625, -905431560 - -4841, (int) handler) + tokenName);
            Method report = ReflectionHelper.resolveMethod(-8240955517985333494L, handler);
            try {
                report.invoke(null, args);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable tail) {
            throw sneakyThrow(tail);
        }
    }

    /**
     * Throws rather than returns, so any path that reaches it ends with a JsonStructureException
     * carrying the given message.
     */
    private static void throwParseError(String message) throws IOException {
        throw new JsonStructureException(message);
    }

    /**
     * index and mask pick the table entry, and key and mask seed two running XOR bytes; the
     * decoded result is interned and cached under its index, so later calls for that entry skip
     * the work.
     */
    private static String decodeString(int index, int key, int mask) {
        // Only the low 16 bits of the combined value are kept, so the index falls in 0..65535
        // before the array lookup.
        int idx = (index ^ mask ^ 0x555) & 0xFFFF;
        if (decodeCache[idx] == null) {
            char[] chars = decodedStrings[idx].toCharArray();
            // The low byte of the entry's first char selects a substitution value from 0 to 255,
            // which both running bytes subtract.
            int here = chars[0] & 255, sub = (here == 0 ? 50 : here == 1 ? 69 : here == 2 ? 9 : here == 3 ? 102 : here == 4 ? 150 : here == 5 ? 194 : here == 6 ? 206 : here == 7 ? 202 : here == 8 ? 91 : here == 9 ? 214 : here == 10 ? 167 : here == 11 ? 48 : here == 12 ? 236 : here == 13 ? 38 : here == 14 ? 241 : here == 15 ? 103 : here == 16 ? 212 : here == 17 ? 46 : here == 18 ? 6 : here == 19 ? 151 : here == 20 ? 137 : here == 21 ? 186 : here == 22 ? 164 : here == 23 ? 42 : here == 24 ? 221 : here == 25 ? 39 : here == 26 ? 251 : here == 27 ? 201 : here == 28 ? 26 : here == 29 ? 140 : here == 30 ? 15 : here == 31 ? 193 : here == 32 ? 118 : here == 33 ? 83 : here == 34 ? 43 : here == 35 ? 130 : here == 36 ? 124 : here == 37 ? 97 : here == 38 ? 196 : here == 39 ? 27 : here == 40 ? 80 : here == 41 ? 87 : here == 42 ? 99 : here == 43 ? 56 : here == 44 ? 235 : here == 45 ? 94 : here == 46 ? 14 : here == 47 ? 120 : here == 48 ? 0 : here == 49 ? 185 : here == 50 ? 246 : here == 51 ? 65 : here == 52 ? 229 : here == 53 ? 78 : here == 54 ? 138 : here == 55 ? 243 : here == 56 ? 205 : here == 57 ? 51 : here == 58 ? 70 : here == 59 ? 239 : here == 60 ? 8 : here == 61 ? 64 : here == 62 ? 254 : here == 63 ? 37 : here == 64 ? 226 : here == 65 ? 163 : here == 66 ? 191 : here == 67 ? 173 : here == 68 ? 204 : here == 69 ? 122 : here == 70 ? 162 : here == 71 ? 224 : here == 72 ? 90 : here == 73 ? 95 : here == 74 ? 161 : here == 75 ? 152 : here == 76 ? 165 : here == 77 ? 136 : here == 78 ? 96 : here == 79 ? 144 : here == 80 ? 85 : here == 81 ? 231 : here == 82 ? 66 : here == 83 ? 55 : here == 84 ? 3 : here == 85 ? 134 : here == 86 ? 141 : here == 87 ? 133 : here == 88 ? 176 : here == 89 ? 171 : here == 90 ? 132 : here == 91 ? 33 : here == 92 ? 52 : here == 93 ? 61 : here == 94 ? 34 : here == 95 ? 233 : here == 96 ? 105 : here == 97 ? 228 : here == 98 ? 227 : here == 99 ? 126 : here == 100 ? 107 : here == 101 ? 145 : here == 102 ? 168 : here == 103 ? 49 : here == 104 ? 28 : here == 105 ? 59 : here == 106 ? 86 : here == 107 ? 5 : here == 108 ? 2 : here == 109 ? 128 : here == 110 ? 129 : here == 111 ? 19 : here == 112 ? 160 : here == 113 ? 148 : here == 114 ? 200 : here == 115 ? 60 : here == 116 ? 117 : here == 117 ? 203 : here == 118 ? 40 : here == 119 ? 190 : here == 120 ? 16 : here == 121 ? 147 : here == 122 ? 131 : here == 123 ? 76 : here == 124 ? 36 : here == 125 ? 183 : here == 126 ? 232 : here == 127 ? 208 : here == 128 ? 250 : here == 129 ? 238 : here == 130 ? 17 : here == 131 ? 10 : here == 132 ? 12 : here == 133 ? 112 : here == 134 ? 21 : here == 135 ? 215 : here == 136 ? 54 : here == 137 ? 142 : here == 138 ? 169 : here == 139 ? 234 : here == 140 ? 62 : here == 141 ? 104 : here == 142 ? 255 : here == 143 ? 75 : here == 144 ? 174 : here == 145 ? 115 : here == 146 ? 72 : here == 147 ? 182 : here == 148 ? 237 : here == 149 ? 22 : here == 150 ? 89 : here == 151 ? 127 : here == 152 ? 187 : here == 153 ? 81 : here == 154 ? 106 : here == 155 ? 220 : here == 156 ? 170 : here == 157 ? 32 : here == 158 ? 63 : here == 159 ? 20 : here == 160 ? 223 : here == 161 ? 249 : here == 162 ? 41 : here == 163 ? 172 : here == 164 ? 77 : here == 165 ? 192 : here == 166 ? 146 : here == 167 ? 88 : here == 168 ? 125 : here == 169 ? 139 : here == 170 ? 181 : here == 171 ? 143 : here == 172 ? 175 : here == 173 ? 252 : here == 174 ? 242 : here == 175 ? 11 : here == 176 ? 230 : here == 177 ? 157 : here == 178 ? 159 : here == 179 ? 100 : here == 180 ? 197 : here == 181 ? 198 : here == 182 ? 180 : here == 183 ? 79 : here == 184 ? 92 : here == 185 ? 108 : here == 186 ? 13 : here == 187 ? 7 : here == 188 ? 247 : here == 189 ? 23 : here == 190 ? 195 : here == 191 ? 24 : here == 192 ? 35 : here == 193 ? 178 : here == 194 ? 219 : here == 195 ? 158 : here == 196 ? 216 : here == 197 ? 114 : here == 198 ? 253 : here == 199 ? 218 : here == 200 ? 213 : here == 201 ? 177 : here == 202 ? 45 : here == 203 ? 244 : here == 204 ? 222 : here == 205 ? 31 : here == 206 ? 18 : here == 207 ? 113 : here == 208 ? 116 : here == 209 ? 188 : here == 210 ? 98 : here == 211 ? 184 : here == 212 ? 53 : here == 213 ? 101 : here == 214 ? 109 : here == 215 ? 217 : here == 216 ? 119 : here == 217 ? 4 : here == 218 ? 240 : here == 219 ? 58 : here == 220 ? 211 : here == 221 ? 135 : here == 222 ? 82 : here == 223 ? 111 : here == 224 ? 29 : here == 225 ? 30 : here == 226 ? 123 : here == 227 ? 248 : here == 228 ? 1 : here == 229 ? 74 : here == 230 ? 149 : here == 231 ? 57 : here == 232 ? 121 : here == 233 ? 156 : here == 234 ? 207 : here == 235 ? 44 : here == 236 ? 199 : here == 237 ? 110 : here == 238 ? 93 : here == 239 ? 25 : here == 240 ? 179 : here == 241 ? 155 : here == 242 ? 209 : here == 243 ? 68 : here == 244 ? 225 : here == 245 ? 153 : here == 246 ? 210 : here == 247 ? 73 : here == 248 ? 245 : here == 249 ? 47 : here == 250 ? 189 : here == 251 ? 84 : here == 252 ? 71 : here == 253 ? 154 : here == 254 ? 166 : 67);
            int h = key ^ mask;
            // r1 comes from the low byte of key^mask and r2 from its second byte, each minus sub
            // and wrapped into 0..255; for a low byte of 10 and sub 20, r1 is 10 - 20 + 256 = 246.
            int r1 = (h & 255) - sub;
            if (r1 < 0) r1 += 256;
            int r2 = ((h & 65535) >>> 8) - sub;
            if (r2 < 0) r2 += 256;
            // Even positions use r1 and odd positions r2, and only the low 8 bits of each char
            // change. After each char the byte is rotated right by 3 within 8 bits and XORed with
            // the decoded char, so each output depends on the earlier chars of its parity; for r1
            // = 1 the rotation gives 32 before that XOR.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] ^= r1;
                    r1 = ((r1 >>> 3 | r1 << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] ^= r2;
                    r2 = ((r2 >>> 3 | r2 << 5) ^ chars[j]) & 0xff;
                }
            }
            decodeCache[idx] = new String(chars).intern();
        }
        return decodeCache[idx];
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable, checked or not, is thrown
     * without wrapping; the RuntimeException return type lets callers write throw sneakyThrow(t),
     * and no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
