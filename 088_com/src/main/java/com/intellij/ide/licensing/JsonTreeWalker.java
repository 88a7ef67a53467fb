/*
 * Walks a JSON byte array with a Jackson streaming parser and feeds objects, arrays, field names
 * and scalar texts to a JsonHandler, whose reflectively invoked methods accept a value, skip a
 * container or stop the walk. The public entry points pack a char, a short and an int into one
 * 64-bit key, build a StringValueHandler or MultiSchemaHandler, run the walk and read the result
 * back from that handler. walk creates the parser and starts the object walk, which recurses
 * through the field loop, the value dispatcher and the array walk. Every call between these steps
 * goes through ReflectionHelper, with arguments derived from the caller's key by XOR with a
 * constant. Unexpected tokens lead to a failure call whose message is a decoded string constant
 * plus the token name, while a ParseAbort from a rejecting handler ends the walk quietly.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Marked internal with the JetBrains ApiStatus annotation; the class is final and every member is
 * static, so it is used only through its three public static entry points.
 */
@ApiStatus.Internal
public final class JsonTreeWalker {
    /**
     * Holds the strings produced by the static initializer, one slot per encoded block;
     * decodeString reads a slot only when the matching decodedCache entry is still null.
     */
    private static final String[] decodedStrings;

    static {
        // Two slots, matching decodedCache; each finished block is stored at index and index then
        // advances.
        String[] strings = new String[2];
        int index = 0;
        String source = "";
        // Total length of the encoded source; the outer loop stops once the read position reaches
        // it.
        int length = ""
                .length();
        // Length of the first block; each later block length is read from the character stored
        // right after the previous block.
        char shift = '\u0011';
        // pos is incremented at the top of the outer loop, so a block always starts one past its
        // length character and the first pass starts at 0.
        int pos = -1;
        // Each pass of the outer loop decodes one block in place and stores it; the inner state
        // loop alternates between decoding one character and checking the bound.
        outer: while (true) {
            pos++;
            char[] block = source.substring(pos, pos + shift).toCharArray();
            int blockLength = block.length;
            int counter = 0;
            int limit = blockLength;
            char[] buffer = block;
            // Base key for every character; the per-position mask is XORed onto it, so with key
            // 120 and mask 32 a character is XORed with 88.
            int key = 120;
            int state;
            // A one-character block starts in the decode state; longer blocks begin with the bound
            // check, which sends them to decoding while counter is below limit.
            if (blockLength <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] target = buffer;
                    int charIndex = counter;
                    while (true) {
                        char[] out = target;
                        int writeIndex = charIndex;
                        int keyValue = keyCopy;
                        char encoded = target[charIndex];
                        int mask;
                        // The mask cycles with counter modulo 7, so positions 0 and 7 of a block
                        // use the same mask.
                        switch (counter % 7) {
                        case 0:
                            mask = 32;
                            break;
                        case 1:
                            mask = 14;
                            break;
                        case 2:
                            mask = 65;
                            break;
                        case 3:
                            mask = 105;
                            break;
                        case 4:
                            mask = 72;
                            break;
                        case 5:
                            mask = 116;
                            break;
                        default: mask = 61;
                        }
                        // Writes the decoded character back into the same array, so buffer holds
                        // the plain text once counter reaches limit.
                        out[writeIndex] = (char)(encoded ^ (keyValue ^ mask));
                        counter++;
                        // key stays 120, so this inner loop exits after one character and control
                        // returns to the bound check.
                        if (key != 0) break;
                        keyCopy = key;
                        target = buffer;
                        charIndex = key;
                    }
                    state = 1;
                } else {
                    int remaining = limit;
                    char[] bufferCopy = buffer;
                    int keySnapshot = key;
                    limit = remaining;
                    // Characters remain, so go back to decoding the character at counter.
                    if (remaining > counter) {
                        state = 0;
                    } else {
                        // Interning lets later lookups of the same text share one String instance.
                        String decoded = new String(buffer).intern();
                        int limitCopy = limit;
                        strings[index++] = decoded;
                        // Skips past the block; if source remains, the character at the new
                        // position is the next block's length and the outer loop restarts one past
                        // it.
                        if ((pos += shift) < length) {
                            shift = source.charAt(pos);
                            break;
                        } else {
                          // The array is published only after every block has been decoded.
                          decodedStrings = strings;
                          break outer;
                        }
                    }
                }
            }
        }
      // Cache of decodeString results, one slot per entry of decodedStrings, all null until first
      // use.
      decodedCache = new String[2];
    }

    /**
     * Filled lazily by decodeString; two callers racing on an empty slot both compute the same
     * interned string and store it.
     */
    private static final String[] decodedCache;

    /**
     * Returns what the reflectively resolved static target returns; an exception thrown inside the
     * target is unwrapped from InvocationTargetException and rethrown as-is.
     */
    public static Object extractValue(char c, byte[] bytes, short s, Schema schema, int i) throws Throwable {
        // Packs c into bits 48-63, s into bits 32-47 and i into bits 0-31; for c=1, s=2, i=3 the
        // key is 0x0001000200000003L. The shifts drop sign extension, so s = -1 adds exactly
        // 0xFFFF in bits 32-47 and i = -1 adds 0xFFFFFFFF without touching c's bits.
        long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
        // The constant fits in 48 bits, so the XOR changes only the s and i parts and the char
        // passed on is still c; the same holds for every XOR constant in this class, so derived
        // keys keep the sign bit of the key they came from.
        long fieldKey = key ^ 0x7d01549b0a38L;
        // whole document: delegates to extractField without a field name
        Object[] callArgs = ReflectionHelper.args((char) (fieldKey >>> 48), bytes, schema, null, (short) (fieldKey << 16 >>> 48),
                (int) (fieldKey << 32 >>> 32));
        // The numeric id and the unmodified key are both handed to findMethod; the XORed value is
        // used only for the call arguments.
        Method method = ReflectionHelper.findMethod(2223387946623626763L, key);
        try {
            // The target is static, so the receiver is null.
            return method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Builds a StringValueHandler for the field name and schema, runs the walk over bytes with it,
     * then reads one field of the returned handler reflectively and returns it cast to String.
     */
    public static Object extractField(char c, byte[] bytes, Schema schema, String name, short s, int i) throws Throwable {
        long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
        // The three pieces of handlerKey go to the handler constructor in the same char, short,
        // int order the packing uses.
        long handlerKey = key ^ 0x3c960ca7d95aL;
        int handlerHigh = (int) (handlerKey >>> 48);
        int handlerMid = (int) (handlerKey << 16 >>> 48);
        int handlerLow = (int) (handlerKey << 32 >>> 32);
        long walkKey = key ^ 0x7fbf4df9841dL;
        // The argument order (bytes, handler, char, short, int) matches walk's parameters.
        Object[] callArgs = ReflectionHelper.args(bytes, new StringValueHandler(name, schema, (char) handlerHigh, (short) handlerMid, handlerLow),
                (char) (walkKey >>> 48), (short) (walkKey << 16 >>> 48), (int) (walkKey << 32 >>> 32));
        Method method = ReflectionHelper.findMethod(1379017612724706841L, key);
        Object result;
        try {
            result = method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // walk returns the handler it was given, so the cast recovers the StringValueHandler
        // created above.
        StringValueHandler handler = (StringValueHandler) result;
        // The field is located with the same id-plus-key scheme as the methods and is read after
        // the walk ends, also when a ParseAbort cut the walk short.
        return (String) ReflectionHelper.findField(1379138896148355213L, key).get(handler);
    }

    /**
     * Takes the key already packed, builds a MultiSchemaHandler over the extra schemas and the
     * main schema, walks bytes, then invokes a result method on the handler with resultKey and
     * returns its value. When no extra schemas are passed, schemas is an empty array, not null.
     */
    public static Object extractAll(byte[] bytes, Schema schema, long key, Schema... schemas) throws Throwable {
        long handlerKey = key ^ 0x2e0cf3918ee5L;
        long walkKey = key ^ 0x5e2664a740c2L;
        int walkHigh = (int) (walkKey >>> 48);
        int walkMid = (int) (walkKey << 16 >>> 48);
        int walkLow = (int) (walkKey << 32 >>> 32);
        long resultKey = key ^ 0x675d4535b263L;
        // handlerKey is passed whole, while walkKey is split into char, short and int for the walk
        // arguments.
        Object[] callArgs = ReflectionHelper.args(bytes, new MultiSchemaHandler(schemas, schema, handlerKey), (char) walkHigh, (short) walkMid, walkLow);
        Method method = ReflectionHelper.findMethod(-2883323355477812538L, key);
        Object result;
        try {
            result = method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        MultiSchemaHandler handler = (MultiSchemaHandler) result;
        Object[] resultArgs = ReflectionHelper.args(resultKey);
        Method resultMethod = ReflectionHelper.findMethod(-2883193490072367260L, key);
        try {
            // Instance call: the handler is the receiver and resultKey its only argument.
            return resultMethod.invoke(handler, resultArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Creates a Jackson parser over the whole byte array, moves to the first token and, if there
     * is one, starts a walk whose arguments match walkObject with a null path; it returns the same
     * handler it received. Empty input makes nextToken return null, so nothing is walked and the
     * handler comes back untouched.
     */
    private static JsonHandler walk(byte[] bytes, JsonHandler handler, char c, short s, int i) throws Throwable {
        long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
        long objectKey = key ^ 0x547dd5d0fe72L;
        int c2 = (int) (objectKey >>> 48);
        int c1 = (int) (objectKey << 16 >>> 48);
        int c0 = (int) (objectKey << 32 >>> 32);
        // Every walk step reads CacheEntry.marker() and follows its normal path only when the
        // result is null.
        String marker = CacheEntry.marker();
        try {
            // The parser starts before the first token, so nextToken must run before any step can
            // inspect currentToken.
            JsonParser parser = new JsonFactory().createParser(bytes);
            try {
                if (marker == null && parser.nextToken() != null) {
                    Object[] objectArgs = ReflectionHelper.args(null, (char) c2, (short) c1, parser, c0, handler);
                    Method walkObject = ReflectionHelper.findMethod(-7549879019814015925L, key);
                    try {
                        walkObject.invoke(null, objectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable e) {
                if (i < 0 && (marker != null || parser != null)) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        // A failure while closing is attached to the original exception as
                        // suppressed instead of replacing it.
                        e.addSuppressed(closeFailure);
                    }
                }
                throw e;
            }
            // Closes the parser once the walk has returned normally.
            if (marker != null || parser != null) {
                parser.close();
            }
        } catch (ParseAbort ignored) {
            // the handler rejected the input; return what was collected so far
        }
        return handler;
    }

    /**
     * Builds a message from a decoded string constant followed by the token's enum name and passes
     * it to a reflectively found static method taking one String, the same shape as fail; any
     * throwable, checked or not, leaves through rethrow without wrapping.
     */
    private static void reportTokenName(final long key, final JsonToken token) throws IOException {
        try {
            String name = token.name();
            // The first two decodeString arguments are fixed; the low 32 bits of key supply
            // field2, so which slot is decoded depends on the caller's key.
            Object[] failArgs = ReflectionHelper.args(decodeString(1842713130 + 6205, -1842713130 - 7154, (int) key) + name);
            Method failMethod = ReflectionHelper.findMethod(5519707259747618186L, key);
            try {
                failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Dispatches on the current token: scalars go to a handler method with the path, a derived key
     * and the token's text; objects and arrays go to the container walks; anything else ends in
     * the failure call with the token name. pathRef is the member name when called from the field
     * loop and null when called for array elements.
     */
    private static void walkScalarValue(final long m, final String pathRef, final JsonParser parser, final JsonHandler handler) throws IOException {
        try {
            long key4 = m ^ 0x29eedc2dbd25L;
            long key3 = m ^ 0x7d3a4d84151dL;
            int c2 = (int) (key3 >>> 48);
            int c1 = (int) (key3 << 16 >>> 48);
            int c0 = (int) (key3 << 32 >>> 32);
            // key2 becomes walkArray's l, and walkArray XORs it with this same constant, so the
            // element walks receive this method's m back unchanged, since m ^ C ^ C = m for any C.
            long key2 = m ^ 0x43b81d0fc44dL;
            String marker = CacheEntry.marker();
            JsonToken t = parser.currentToken();
            if (marker == null) {
                if (t.isScalarValue()) {
                    Object[] scalarArgs = ReflectionHelper.args(pathRef, key4, parser.getText());
                    Method acceptScalar = ReflectionHelper.findMethod(8959406177371891026L, m);
                    boolean accepted;
                    try {
                        accepted = (Boolean) acceptScalar.invoke(handler, scalarArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // An accepted scalar is consumed by advancing one token; a rejected one raises
                    // ParseAbort, which walk catches to end the whole walk.
                    if (accepted) {
                        parser.nextToken();
                        if (marker == null) {
                            return;
                        }
                    }
                    throw new ParseAbort();
                }
            }
            // the sign of the key selects which container type is tried
            JsonToken expected = JsonToken.START_OBJECT;
            // The sign of m is the sign bit of the entry key, which XOR with 48-bit constants
            // never changes; from extractValue or extractField it is positive only when the packed
            // char is below 0x8000 and the key is nonzero.
            if (m > 0L && marker == null) {
                if (t == JsonToken.START_OBJECT) {
                    // The argument order (path, char, short, parser, int, handler) matches
                    // walkObject.
                    Object[] objectArgs = ReflectionHelper.args(pathRef, (char) c2, (short) c1, parser, c0, handler);
                    Method walkObject = ReflectionHelper.findMethod(8959445608626341668L, m);
                    try {
                        walkObject.invoke(null, objectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                // Only when m is positive does the array check below look for START_ARRAY.
                expected = JsonToken.START_ARRAY;
            }
            if (t == expected) {
                // The argument order (path, parser, long, handler) matches walkArray.
                Object[] arrayArgs = ReflectionHelper.args(pathRef, parser, key2, handler);
                Method walkArray = ReflectionHelper.findMethod(8959585920026507864L, m);
                try {
                    walkArray.invoke(null, arrayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker == null) {
                    return;
                }
            }
            String name = t.name();
            // The failure message is a decoded constant followed by the unexpected token's enum
            // name.
            Object[] failArgs = ReflectionHelper.args(decodeString(-1108327920 - -22681, -1108327920 - -(char) -26704, (int) m) + name);
            Method failMethod = ReflectionHelper.findMethod(8959542545680170309L, m);
            try {
                failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Walks one object whose START_OBJECT is the current token: asks the handler whether to enter
     * it, walks its fields or skips its children, then checks for END_OBJECT and asks the handler
     * to accept the close before advancing past it. The char, short and int parameters are
     * rejoined into the key with the same packing as the entry points.
     */
    private static void walkObject(final String pathRef, final char c2, final short c1, final JsonParser parser, final int c0, final JsonHandler handler) throws IOException {
        try {
            long key = (long) c2 << 48 | (long) c1 << 48 >>> 16 | (long) c0 << 32 >>> 32;
            long key6 = key ^ 0x2bcea45ee582L;
            long key5 = key ^ 0x7ebc9b4b9ad9L;
            long key3 = key ^ 0x240572c9970dL;
            long key4 = key ^ 0x3dc19da125d2L;
            String marker = CacheEntry.marker();
            JsonToken t = parser.currentToken();
            // Any other current token, or a non-null marker, falls through to the report call at
            // the end with that token.
            if (marker == null && t == JsonToken.START_OBJECT) {
                Object[] startArgs = ReflectionHelper.args(key6, pathRef);
                Method startObject = ReflectionHelper.findMethod(7586930321976180086L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) startObject.invoke(handler, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (accepted) {
                    // Moves onto the first FIELD_NAME, or onto END_OBJECT for an empty object,
                    // before the field loop runs.
                    parser.nextToken();
                    Object[] fieldArgs = ReflectionHelper.args(parser, handler, key5);
                    Method walkFields = ReflectionHelper.findMethod(7586993676907059845L, key);
                    try {
                        walkFields.invoke(null, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_OBJECT, so the end check
                    // below still runs for a skipped object.
                    parser.skipChildren();
                }
                t = parser.currentToken();
                // c0 is the low 32 bits of the key; when it is negative the end check and its
                // handler call are skipped and the parser stays on the current token.
                if (c0 >= 0) {
                    if (t == JsonToken.END_OBJECT) {
                        Object[] endArgs = ReflectionHelper.args(key3, pathRef);
                        Method endObject = ReflectionHelper.findMethod(7587071679372494796L, key);
                        try {
                            accepted = (Boolean) endObject.invoke(handler, endArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Accepting the close consumes END_OBJECT, so the caller continues at the
                        // token after the object; rejecting it raises ParseAbort.
                        if (accepted) {
                            parser.nextToken();
                            return;
                        }
                        throw new ParseAbort();
                    }
                    Object[] reportArgs = ReflectionHelper.args(key4, t);
                    Method report = ReflectionHelper.findMethod(7587116151629279753L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            Object[] a4 = ReflectionHelper.args(key4, t);
            Method m5 = ReflectionHelper.findMethod(7587116151629279753L, key);
            try {
                m5.invoke(null, a4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Loops over an object's members: on FIELD_NAME it reads the name, advances to the value and
     * walks the value with the name as its path; END_OBJECT ends the loop and other tokens go to
     * the report call. Each value walk leaves the parser on the token after the value, which is
     * why the loop rereads currentToken on every pass.
     */
    private static void walkObjectFields(final JsonParser parser, final JsonHandler handler, final long l) throws IOException {
        try {
            long key8 = l ^ 0x386d6cf8fc4L;
            long key7 = l ^ 0x437d06eabf0bL;
            String marker = CacheEntry.marker();
            String state;
            do {
                JsonToken t = parser.currentToken();
                if (t == JsonToken.FIELD_NAME) {
                    // The name must be read before nextToken moves the parser onto the value.
                    String fieldName = parser.currentName();
                    parser.nextToken();
                    // The argument order (long, String, JsonParser, JsonHandler) matches
                    // walkScalarValue, so each value is dispatched by its token kind.
                    Object[] valueArgs = ReflectionHelper.args(key8, fieldName, parser, handler);
                    Method walkValue = ReflectionHelper.findMethod(-896111264000711611L, l);
                    try {
                        walkValue.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    state = marker;
                    if (l > 0L) {
                        if (state != null) {
                            return;
                        }
                        state = marker;
                    }
                    if (l < 0L) {
                        continue;
                    }
                    if (state == null) {
                        continue;
                    }
                }
                if (l >= 0L && marker == null) {
                    if (t == JsonToken.END_OBJECT) {
                        return;
                    }
                    if (l <= 0L) {
                        state = marker;
                        continue;
                    }
                    // With a positive key, END_ARRAY also ends the loop without a report.
                    if (t == JsonToken.END_ARRAY) {
                        return;
                    }
                } else if (t == JsonToken.END_OBJECT && marker == null) {
                    return;
                }
                Object[] a4 = ReflectionHelper.args(key7, t);
                Method m5 = ReflectionHelper.findMethod(-895187949275682608L, l);
                try {
                    m5.invoke(null, a4);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // marker is read once per call, so the loop keeps going only while it stays null.
                state = marker;
            } while (state == null);
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Walks one array whose START_ARRAY is current: asks the handler to enter it, walks every
     * element through the value dispatcher with a null path or skips the children, then requires
     * END_ARRAY and the handler's acceptance of it. An empty array goes straight from START_ARRAY
     * to END_ARRAY, so no element walk runs.
     */
    private static void walkArray(final String pathRef, final JsonParser parser, final long l, final JsonHandler handler) throws IOException {
        try {
            long startKey = l ^ 0x2b35a882ae0aL;
            int c2 = (int) (startKey >>> 48);
            int c1 = (int) (startKey << 16 >>> 48);
            int c0 = (int) (startKey << 32 >>> 32);
            // Undoes the XOR walkScalarValue used to build l, so elements are dispatched with the
            // same key their container's value walk received.
            long m = l ^ 0x43b81d0fc44dL;
            long k2 = l ^ 0x2bced85e2b4fL;
            long m0 = l ^ 0x343cd2af482L;
            String marker = CacheEntry.marker();
            JsonToken t = parser.currentToken();
            if (marker == null && t == JsonToken.START_ARRAY) {
                // The start call takes the key split into char, short and int around the path.
                Object[] startArgs = ReflectionHelper.args((char) c2, pathRef, (short) c1, c0);
                Method startArray = ReflectionHelper.findMethod(-5181017782167350081L, l);
                boolean accepted;
                try {
                    accepted = (Boolean) startArray.invoke(handler, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (accepted) {
                    parser.nextToken();
                    // each element walk advances the parser past the element
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        try {
                            // The argument order matches walkScalarValue with a null path, so
                            // elements carry no name.
                            Object[] a3 = ReflectionHelper.args(m, null, parser, handler);
                            Method m4 = ReflectionHelper.findMethod(-5181075041214615604L, l);
                            try {
                                m4.invoke(null, a3);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IOException e) {
                            // unwrap returns its argument unchanged, so an element's IOException
                            // propagates as-is.
                            throw unwrap(e);
                        }
                    }
                } else {
                    // skipChildren lands on the matching END_ARRAY, so the end check below still
                    // applies to a skipped array.
                    parser.skipChildren();
                }
                t = parser.currentToken();
                // A negative l skips the end check and leaves the parser on the current token.
                if (l >= 0L) {
                    if (t == JsonToken.END_ARRAY) {
                        Object[] endArgs = ReflectionHelper.args(pathRef, k2);
                        Method endArray = ReflectionHelper.findMethod(-5180901946492780785L, l);
                        try {
                            accepted = (Boolean) endArray.invoke(handler, endArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Accepting the close consumes END_ARRAY, so the caller continues after
                        // the array; rejecting it raises ParseAbort.
                        if (accepted) {
                            parser.nextToken();
                            return;
                        }
                        throw new ParseAbort();
                    }
                    Object[] reportArgs = ReflectionHelper.args(m0, t);
                    Method report = ReflectionHelper.findMethod(-5180573938619112615L, l);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            Object[] a5 = ReflectionHelper.args(m0, t);
            Method m6 = ReflectionHelper.findMethod(-5180573938619112615L, l);
            try {
                m6.invoke(null, a5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Never returns normally: it always throws a JsonFailure carrying the given message.
     */
    private static void fail(String message) throws IOException {
        throw new JsonFailure(message);
    }

    /**
     * Identity function that returns the throwable it is given.
     */
    private static Throwable unwrap(final Throwable throwable) {
        return throwable;
    }

    /*
     * Decodes and caches one of the encoded string constants
     *
     * param field0 selects the string together with field2
     * param field1 decoding key field
     * param field2 decoding key field
     * return decoded string
     */
    private static String decodeString(final int field0, final int field1, final int field2) {
        // Only the low 16 bits of field0 ^ field2 ^ 0xffffe25b are kept, and the result indexes
        // both decodedCache and decodedStrings.
        int index = (field0 ^ field2 ^ 0xffffe25b) & 0xFFFF;
        String tmp = decodedCache[index];
        // A null slot means the string has not been decoded yet; afterwards the cached interned
        // string is returned directly.
        if (tmp == null) {
            char[] chars = decodedStrings[index].toCharArray();
            // The low byte of the still-encoded first character picks keyByte from the table
            // below, before any character is decoded.
            int val_byte = (chars[0]) & 0xFF;

            int keyByte;
            // Values 0 to 254 have explicit cases and 255 falls to the default, so every possible
            // byte yields a keyByte.
            switch(val_byte){
            case 0: keyByte = 31; break;
            case 1: keyByte = 245; break;
            case 2: keyByte = 190; break;
            case 3: keyByte = 197; break;
            case 4: keyByte = 92; break;
            case 5: keyByte = 28; break;
            case 6: keyByte = 192; break;
            case 7: keyByte = 237; break;
            case 8: keyByte = 77; break;
            case 9: keyByte = 139; break;
            case 10: keyByte = 136; break;
            case 11: keyByte = 135; break;
            case 12: keyByte = 79; break;
            case 13: keyByte = 4; break;
            case 14: keyByte = 67; break;
            case 15: keyByte = 174; break;
            case 16: keyByte = 14; break;
            case 17: keyByte = 215; break;
            case 18: keyByte = 241; break;
            case 19: keyByte = 212; break;
            case 20: keyByte = 52; break;
            case 21: keyByte = 228; break;
            case 22: keyByte = 207; break;
            case 23: keyByte = 76; break;
            case 24: keyByte = 240; break;
            case 25: keyByte = 129; break;
            case 26: keyByte = 130; break;
            case 27: keyByte = 248; break;
            case 28: keyByte = 2; break;
            case 29: keyByte = 250; break;
            case 30: keyByte = 106; break;
            case 31: keyByte = 210; break;
            case 32: keyByte = 239; break;
            case 33: keyByte = 219; break;
            case 34: keyByte = 68; break;
            case 35: keyByte = 111; break;
            case 36: keyByte = 195; break;
            case 37: keyByte = 185; break;
            case 38: keyByte = 112; break;
            case 39: keyByte = 179; break;
            case 40: keyByte = 227; break;
            case 41: keyByte = 5; break;
            case 42: keyByte = 113; break;
            case 43: keyByte = 110; break;
            case 44: keyByte = 208; break;
            case 45: keyByte = 164; break;
            case 46: keyByte = 78; break;
            case 47: keyByte = 151; break;
            case 48: keyByte = 209; break;
            case 49: keyByte = 73; break;
            case 50: keyByte = 144; break;
            case 51: keyByte = 163; break;
            case 52: keyByte = 166; break;
            case 53: keyByte = 158; break;
            case 54: keyByte = 45; break;
            case 55: keyByte = 24; break;
            case 56: keyByte = 107; break;
            case 57: keyByte = 65; break;
            case 58: keyByte = 60; break;
            case 59: keyByte = 242; break;
            case 60: keyByte = 137; break;
            case 61: keyByte = 155; break;
            case 62: keyByte = 46; break;
            case 63: keyByte = 53; break;
            case 64: keyByte = 10; break;
            case 65: keyByte = 66; break;
            case 66: keyByte = 193; break;
            case 67: keyByte = 184; break;
            case 68: keyByte = 170; break;
            case 69: keyByte = 214; break;
            case 70: keyByte = 142; break;
            case 71: keyByte = 147; break;
            case 72: keyByte = 121; break;
            case 73: keyByte = 88; break;
            case 74: keyByte = 199; break;
            case 75: keyByte = 143; break;
            case 76: keyByte = 55; break;
            case 77: keyByte = 156; break;
            case 78: keyByte = 165; break;
            case 79: keyByte = 222; break;
            case 80: keyByte = 18; break;
            case 81: keyByte = 187; break;
            case 82: keyByte = 198; break;
            case 83: keyByte = 1; break;
            case 84: keyByte = 15; break;
            case 85: keyByte = 91; break;
            case 86: keyByte = 216; break;
            case 87: keyByte = 34; break;
            case 88: keyByte = 19; break;
            case 89: keyByte = 154; break;
            case 90: keyByte = 23; break;
            case 91: keyByte = 178; break;
            case 92: keyByte = 56; break;
            case 93: keyByte = 74; break;
            case 94: keyByte = 120; break;
            case 95: keyByte = 81; break;
            case 96: keyByte = 25; break;
            case 97: keyByte = 97; break;
            case 98: keyByte = 173; break;
            case 99: keyByte = 221; break;
            case 100: keyByte = 200; break;
            case 101: keyByte = 58; break;
            case 102: keyByte = 72; break;
            case 103: keyByte = 132; break;
            case 104: keyByte = 238; break;
            case 105: keyByte = 211; break;
            case 106: keyByte = 141; break;
            case 107: keyByte = 126; break;
            case 108: keyByte = 3; break;
            case 109: keyByte = 95; break;
            case 110: keyByte = 17; break;
            case 111: keyByte = 43; break;
            case 112: keyByte = 71; break;
            case 113: keyByte = 249; break;
            case 114: keyByte = 223; break;
            case 115: keyByte = 49; break;
            case 116: keyByte = 86; break;
            case 117: keyByte = 33; break;
            case 118: keyByte = 9; break;
            case 119: keyByte = 172; break;
            case 120: keyByte = 61; break;
            case 121: keyByte = 169; break;
            case 122: keyByte = 83; break;
            case 123: keyByte = 203; break;
            case 124: keyByte = 30; break;
            case 125: keyByte = 225; break;
            case 126: keyByte = 116; break;
            case 127: keyByte = 234; break;
            case 128: keyByte = 153; break;
            case 129: keyByte = 168; break;
            case 130: keyByte = 123; break;
            case 131: keyByte = 82; break;
            case 132: keyByte = 109; break;
            case 133: keyByte = 48; break;
            case 134: keyByte = 230; break;
            case 135: keyByte = 206; break;
            case 136: keyByte = 128; break;
            case 137: keyByte = 101; break;
            case 138: keyByte = 13; break;
            case 139: keyByte = 63; break;
            case 140: keyByte = 148; break;
            case 141: keyByte = 247; break;
            case 142: keyByte = 189; break;
            case 143: keyByte = 50; break;
            case 144: keyByte = 175; break;
            case 145: keyByte = 152; break;
            case 146: keyByte = 96; break;
            case 147: keyByte = 108; break;
            case 148: keyByte = 171; break;
            case 149: keyByte = 127; break;
            case 150: keyByte = 93; break;
            case 151: keyByte = 89; break;
            case 152: keyByte = 167; break;
            case 153: keyByte = 235; break;
            case 154: keyByte = 182; break;
            case 155: keyByte = 104; break;
            case 156: keyByte = 44; break;
            case 157: keyByte = 70; break;
            case 158: keyByte = 117; break;
            case 159: keyByte = 134; break;
            case 160: keyByte = 191; break;
            case 161: keyByte = 233; break;
            case 162: keyByte = 41; break;
            case 163: keyByte = 254; break;
            case 164: keyByte = 140; break;
            case 165: keyByte = 253; break;
            case 166: keyByte = 35; break;
            case 167: keyByte = 100; break;
            case 168: keyByte = 213; break;
            case 169: keyByte = 105; break;
            case 170: keyByte = 8; break;
            case 171: keyByte = 0; break;
            case 172: keyByte = 161; break;
            case 173: keyByte = 177; break;
            case 174: keyByte = 231; break;
            case 175: keyByte = 36; break;
            case 176: keyByte = 40; break;
            case 177: keyByte = 85; break;
            case 178: keyByte = 133; break;
            case 179: keyByte = 75; break;
            case 180: keyByte = 131; break;
            case 181: keyByte = 196; break;
            case 182: keyByte = 229; break;
            case 183: keyByte = 39; break;
            case 184: keyByte = 84; break;
            case 185: keyByte = 138; break;
            case 186: keyByte = 7; break;
            case 187: keyByte = 94; break;
            case 188: keyByte = 183; break;
            case 189: keyByte = 232; break;
            case 190: keyByte = 246; break;
            case 191: keyByte = 80; break;
            case 192: keyByte = 118; break;
            case 193: keyByte = 124; break;
            case 194: keyByte = 226; break;
            case 195: keyByte = 251; break;
            case 196: keyByte = 26; break;
            case 197: keyByte = 188; break;
            case 198: keyByte = 47; break;
            case 199: keyByte = 224; break;
            case 200: keyByte = 59; break;
            case 201: keyByte = 12; break;
            case 202: keyByte = 204; break;
            case 203: keyByte = 37; break;
            case 204: keyByte = 218; break;
            case 205: keyByte = 98; break;
            case 206: keyByte = 51; break;
            case 207: keyByte = 62; break;
            case 208: keyByte = 160; break;
            case 209: keyByte = 64; break;
            case 210: keyByte = 162; break;
            case 211: keyByte = 176; break;
            case 212: keyByte = 119; break;
            case 213: keyByte = 202; break;
            case 214: keyByte = 16; break;
            case 215: keyByte = 27; break;
            case 216: keyByte = 150; break;
            case 217: keyByte = 115; break;
            case 218: keyByte = 149; break;
            case 219: keyByte = 201; break;
            case 220: keyByte = 102; break;
            case 221: keyByte = 54; break;
            case 222: keyByte = 20; break;
            case 223: keyByte = 32; break;
            case 224: keyByte = 21; break;
            case 225: keyByte = 57; break;
            case 226: keyByte = 220; break;
            case 227: keyByte = 217; break;
            case 228: keyByte = 38; break;
            case 229: keyByte = 114; break;
            case 230: keyByte = 243; break;
            case 231: keyByte = 99; break;
            case 232: keyByte = 29; break;
            case 233: keyByte = 255; break;
            case 234: keyByte = 159; break;
            case 235: keyByte = 194; break;
            case 236: keyByte = 236; break;
            case 237: keyByte = 146; break;
            case 238: keyByte = 69; break;
            case 239: keyByte = 244; break;
            case 240: keyByte = 181; break;
            case 241: keyByte = 125; break;
            case 242: keyByte = 157; break;
            case 243: keyByte = 180; break;
            case 244: keyByte = 11; break;
            case 245: keyByte = 90; break;
            case 246: keyByte = 87; break;
            case 247: keyByte = 145; break;
            case 248: keyByte = 42; break;
            case 249: keyByte = 186; break;
            case 250: keyByte = 122; break;
            case 251: keyByte = 22; break;
            case 252: keyByte = 205; break;
            case 253: keyByte = 252; break;
            case 254: keyByte = 103; break;
            default: keyByte = 6; break; // case 255
            }

            // Seed for even positions: the low byte of field1 ^ field2 minus keyByte, wrapped into
            // 0..255; a low byte of 5 with keyByte 10 gives -5, which becomes 251.
            int char0 = ((field1 ^ field2) & 0xFF) - (keyByte & 0xFF);
            if (char0 < 0) char0 = char0 + 256;
            // Seed for odd positions: the second byte of field1 ^ field2, taken from its low 16
            // bits, minus keyByte, wrapped the same way.
            int char1 = (((field1 ^ field2) & 0xFFFF) >>> 8) - (keyByte & 0xFF);
            if (char1 < 0) char1 = char1 + 256;

            // even and odd positions use separate rolling keys
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ char0);
                    // After each use the key rotates right by 3 within 8 bits, so 0x01 becomes
                    // (0x01 >>> 3) | (0x01 << 5) = 0x20, and then absorbs the decoded character,
                    // making each output depend on every earlier one of the same parity.
                    char0 = ((char0 >>> 3) | (char0 <<  5)) & 0xFF;
                    // chars[i] has already been overwritten, so the decoded character, not the
                    // encoded one, feeds the key.
                    char0 = (char0 ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ char1);
                    char1 = ((char1 >>> 3) | (char1 << 5)) & 0xFF;
                    char1 = (char1 ^ chars[i]) & 0xFF;
                }
            }
            // Interned and cached, so every later call for the same slot returns the same
            // instance.
            tmp = new String(chars).intern();
            decodedCache[index] = tmp;
        }
        return tmp;
    }

    /**
     * Throws the given throwable unchanged: the cast to T is unchecked after erasure, so checked
     * exceptions leave methods that declare only IOException without wrapping. The
     * RuntimeException return is never produced; it lets callers write throw rethrow(x) so the
     * compiler treats the call as ending the block.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
