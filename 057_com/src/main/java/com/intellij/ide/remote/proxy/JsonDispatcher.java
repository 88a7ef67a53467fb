/*
 * Walks JSON documents with Jackson and forwards calls through methods that MethodAccessor
 * resolves at run time from a numeric id and a 64-bit key. The public invoke methods pack their
 * arguments, call the resolved method reflectively, and rethrow the exception thrown inside it
 * instead of the InvocationTargetException wrapper. parseDocument starts a recursive descent in
 * which object, field, value and array handlers pass the same JsonParser and ParseContext to each
 * other. The context's Boolean answers decide whether a subtree is read or skipped, or whether the
 * whole parse ends through ParseStop. Each hop derives the next key by xor with a constant or
 * splits it into char and int parts, and error texts come from the two-entry table that the static
 * initializer fills and decodeString expands on first use.
 */
package com.intellij.ide.remote.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonDispatcher {
    /**
     * Two chunks decoded in the static initializer; decodeString takes an entry as the raw input
     * of its second decoding step, picked by the same index it uses for internedCache.
     */
    private static final String[] stringTable;
    /**
     * Lazily filled results of decodeString, one slot per stringTable entry; a null slot means
     * that entry has not been decoded yet.
     */
    private static final String[] internedCache;

    static {
        // Two slots, so the encoded data may hold at most two chunks; a third would index past the
        // array.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk only; each later chunk's length is read from the encoded text
        // itself, as the one char in front of that chunk.
        char chunkLength = '\u0011';
        // Starts one before the data so the increment at the top of the loop lands on 0 for the
        // first chunk, and on the first char after the length char for each later chunk.
        int offset = -1;

        while (true) {
            ++offset;
            // Takes exactly chunkLength chars starting at offset; substring throws if the data is
            // shorter than the declared length.
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            // every character is xor-ed with 6 and a mask that repeats every seven positions
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (6 ^ mask));
                pos++;
            } while (pos < chars.length);

            // Chunks are stored in the order they appear, so index 0 is the first chunk and index
            // 1 the second.
            decoded[count++] = new String(chars).intern();
            // offset now points at the char just after the chunk that was read; reaching the end
            // finishes, otherwise that char is the next length. Example: a first chunk of 17 chars
            // read from offset 0 moves offset to 17, the char at 17 gives the next length, and the
            // increment at the loop top moves reading to 18.
            if ((offset += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }

        stringTable = decoded;
        // Same length as stringTable, so decodeString can use one index for both arrays.
        internedCache = new String[2];
    }

    /**
     * Packs data, the expected type and a key derived from packed, resolves a static method by a
     * fixed id together with packed, and returns whatever that method returns. Both the lookup and
     * the derived argument key depend on packed, so the caller must pass the value the resolved
     * target expects.
     */
    public static Object invokeProxy(long packed, byte[] data, ValueType expected) throws Throwable {
        // The null and the xor-derived key are positional arguments for the resolved target; each
        // entry point xors a different constant, so each target gets its own key from the same
        // packed input.
        Object[] args1 = MethodAccessor.packArgs(data, expected, null, packed ^ 0x729c5e992d30L);
        Method method = MethodAccessor.lookupMethod(5801161431160828233L, packed);
        try {
            return method.invoke(null, args1);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the exception the target threw,
            // checked ones included, which the throws Throwable clause allows.
            throw e.getTargetException();
        }
    }

    /**
     * Wraps name and the expected type into a RemoteMarkerCarrier, passes it with data to a
     * resolved static method, then reads one field, also resolved by id and packed, from the
     * carrier that method returns. The target must return a RemoteMarkerCarrier, or the cast fails
     * with ClassCastException, and the field value is cast to String on the way out.
     */
    public static Object invokeNamed(byte[] data, ValueType expected, String name, long packed) throws Throwable {
        RemoteMarkerCarrier carrier;
        Object[] args1 = MethodAccessor.packArgs(data, packed ^ 0x3bc4bb0ec9eaL, new RemoteMarkerCarrier(name, expected, packed ^ 0xfc911ccb215L));
        Method method = MethodAccessor.lookupMethod(8819329532581185277L, packed);
        try {
            carrier = (RemoteMarkerCarrier) method.invoke(null, args1);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        return (String) MethodAccessor.lookupField(8818985607345224975L, packed).get(carrier);
    }

    /**
     * Runs in two steps: a resolved static method receives data and an ArgsCarrier built from
     * rest, expected and a derived key, and must return an ArgsCarrier; a second resolved method
     * is then invoked with that carrier as receiver and only resultKey as argument, and its return
     * value becomes the result. The three keys come from packed by xor with distinct constants, so
     * each step gets its own key from one input.
     */
    public static Object invokeVarargs(long packed, byte[] data, ValueType expected, ValueType... rest) throws Throwable {
        long carrierKey = packed ^ 0x3d975812fd35L;
        long argsKey = packed ^ 0x7103a55155a2L;
        long resultKey = packed ^ 0x33696f3f56acL;
        Object[] args1 = MethodAccessor.packArgs(data, argsKey, new ArgsCarrier(rest, carrierKey, expected));
        Method method = MethodAccessor.lookupMethod(-1860892932710425931L, packed);
        Object result;
        try {
            result = method.invoke(null, args1);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // A result of any other type fails here with ClassCastException.
        ArgsCarrier carrier = (ArgsCarrier) result;
        Object[] args2 = MethodAccessor.packArgs(resultKey);
        Method resultMethod = MethodAccessor.lookupMethod(-1861279728387079480L, packed);
        try {
            // The carrier is passed as the receiver here, unlike the earlier calls in this class's
            // entry points, which pass null.
            return resultMethod.invoke(carrier, args2);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Parses bytes with a fresh Jackson parser and hands the first token, with ctx, to a resolved
     * static handler whose argument list (char, int, null, parser, ctx, int) matches readObject's
     * parameters. Empty input yields no first token, so nothing is called and ctx comes back
     * unchanged. ParseStop ends the walk quietly; any other throwable propagates, and
     * try-with-resources closes the parser in both cases.
     */
    private static ParseContext parseDocument(byte[] bytes, long packed, ParseContext ctx) throws Throwable {
        long key = packed ^ 0x75CFC94A298BL;
        // Top 16 bits go into k0, bits 16 to 47 into k1, low 16 bits into k2. Example: key
        // 0x123456789ABC gives k0 = 0, k1 = 0x12345678 and k2 = 0x9ABC.
        int k0 = (int)(key >>> 48);
        int k1 = (int)(key << 16 >>> 32);
        int k2 = (int)(key << 48 >>> 48);
        JsonFactory factory = new JsonFactory();

        try (JsonParser parser = factory.createParser(bytes)) {
            if (parser.nextToken() != null) {
                // The null fills the parent-field slot, since the root object has no enclosing
                // field name.
                Object[] args = MethodAccessor.packArgs((char)k0, k1, null, parser, ctx, k2);
                Method method = MethodAccessor.lookupMethod(-5509604242652916552L, packed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (ParseStop stop) {
            // the context stopped the parse; it keeps what was read so far
        }

        // The same ctx instance that was passed in, holding whatever the handlers recorded up to
        // the end of input or the stop.
        return ctx;
    }

    /**
     * Handles one JSON object whose START_OBJECT is the current token. It asks ctx, with the
     * enclosing field name, whether to read the object; if so it steps inside and hands over to a
     * resolved static handler with readFields' argument shape, otherwise it skips the whole
     * subtree. Either way the parser must then sit on END_OBJECT, after which ctx is asked again
     * with the field name: true moves past the object so the caller can continue, false throws
     * ParseStop to end the walk.
     */
    private static void readObject(char k0, int k1, String parentField, JsonParser parser, ParseContext ctx, int k2) throws IOException {
        try {
            // Rebuilds the key from the three parts the caller split off; k1 is shifted to the top
            // and back down with an unsigned shift so its sign bits are dropped. Example: k0 = 0,
            // k1 = 0x12345678 and k2 = 0x9ABC give 0x123456789ABC, and a negative k1 such as
            // 0x92345678 still lands only in bits 16 to 47.
            long packed = (long)k0 << 48 | (long)k1 << 32 >>> 16 | (long)k2 << 48 >>> 48;
            long nameKey = packed ^ 0x580fc7d06c1aL;
            long startKey = packed ^ 0xbb0d8520706L;
            long rootResetKey = packed ^ 0x23e1396ac945L;
            // Split into three parts for the error handler, whose argument shape (char, JsonToken,
            // int, int) matches reportUnexpected's parameters.
            long unexpectedKey = packed ^ 0x79b6c2920769L;
            int u0 = (int)(unexpectedKey >>> 48);
            int u1 = (int)(unexpectedKey << 16 >>> 32);
            int u2 = (int)(unexpectedKey << 48 >>> 48);
            JsonToken tok = parser.currentToken();
            // Any other token, null at end of input included, goes to the error handler, and the
            // object branch below does not run.
            if (tok != JsonToken.START_OBJECT) {
                Object[] unexpectedArgs = MethodAccessor.packArgs((char)u0, tok, u1, u2);
                // Resolved with this method's key; the same id is used for the closing-token check
                // further down.
                Method unexpectedMethod = MethodAccessor.lookupMethod(-7349769019234045442L, packed);
                try {
                    unexpectedMethod.invoke(null, unexpectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] nameArgs = MethodAccessor.packArgs(parentField, nameKey);
                Method takeMethod = MethodAccessor.lookupMethod(-7348882893194669870L, packed);
                Boolean take;
                try {
                    // Invoked on ctx, so the context decides per object; the Boolean is unboxed
                    // below, and a null answer would fail there with NullPointerException.
                    take = (Boolean)takeMethod.invoke(ctx, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (take) {
                    // Moves from START_OBJECT to the first FIELD_NAME, or straight to END_OBJECT
                    // for an empty object, which is the position the fields handler expects.
                    parser.nextToken();
                    Object[] fieldArgs = MethodAccessor.packArgs(startKey, parser, ctx);
                    Method fieldsMethod = MethodAccessor.lookupMethod(-7348780815650161961L, packed);
                    try {
                        fieldsMethod.invoke(null, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // Jackson's skipChildren on START_OBJECT jumps to the matching END_OBJECT, so
                    // nested content is passed over without consulting ctx.
                    parser.skipChildren();
                }

                // Re-read because the fields handler or skipChildren moved the parser; a
                // well-formed walk ends on this object's END_OBJECT.
                tok = parser.currentToken();
                if (tok != JsonToken.END_OBJECT) {
                    Object[] unexpectedArgs = MethodAccessor.packArgs((char)u0, tok, u1, u2);
                    Method unexpectedMethod = MethodAccessor.lookupMethod(-7349769019234045442L, packed);
                    try {
                        unexpectedMethod.invoke(null, unexpectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object[] endArgs = MethodAccessor.packArgs(rootResetKey, parentField);
                    Method rootMethod = MethodAccessor.lookupMethod(-7349867061605296881L, packed);
                    Boolean root;
                    try {
                        root = (Boolean)rootMethod.invoke(ctx, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Stepping past END_OBJECT leaves the next sibling token current, which the
                    // enclosing fields loop or array loop reads next.
                    if (root) {
                        parser.nextToken();
                    } else {
                        // Passes up unchanged through handlers that unwrap the reflection wrapper
                        // and rethrow through sneakyThrow, as these do, until parseDocument
                        // catches it.
                        throw new ParseStop();
                    }
                }
            }
        } catch (Throwable t) {
            // Rethrows t as it is, checked or not, while the compiler sees only IOException
            // declared on this method.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the fields of an object whose first FIELD_NAME, or closing token, is current. For each
     * FIELD_NAME it takes the name, steps to the value and passes both to a resolved static
     * handler with readValue's argument shape; the loop only moves on because that handler leaves
     * the parser after the value. It returns on END_OBJECT or END_ARRAY without consuming it,
     * leaving that token for the caller's check, and passes any other token to an error handler.
     */
    private static void readFields(long packed, JsonParser parser, ParseContext ctx) throws IOException {
        try {
            long dispatchKey = packed ^ 0x4e22eb5f3e00L;
            long unexpectedKey = packed ^ 0x72061ac0006fL;
            int u0 = (int)(unexpectedKey >>> 48);
            int u1 = (int)(unexpectedKey << 16 >>> 32);
            int u2 = (int)(unexpectedKey << 48 >>> 48);

            while (true) {
                JsonToken tok = parser.currentToken();
                String name;
                Object[] fieldArgs;
                if (tok == JsonToken.FIELD_NAME) {
                    // The name must be read before nextToken, which replaces the current token
                    // with the value.
                    name = parser.currentName();
                    parser.nextToken();
                    fieldArgs = MethodAccessor.packArgs(dispatchKey, name, parser, ctx);
                    Method valueMethod = MethodAccessor.lookupMethod(-7131837395375713666L, packed);
                    try {
                        valueMethod.invoke(null, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // Not consumed here: readObject re-reads this token to confirm END_OBJECT
                    // before asking ctx whether to continue.
                    if (tok == JsonToken.END_OBJECT || tok == JsonToken.END_ARRAY) {
                        return;
                    }

                    Object[] unexpectedArgs = MethodAccessor.packArgs((char)u0, tok, u1, u2);
                    Method unexpectedMethod = MethodAccessor.lookupMethod(-7131894537660647688L, packed);
                    try {
                        unexpectedMethod.invoke(null, unexpectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Dispatches on the value token under a field, where field is null for array elements. A
     * scalar's text is offered to ctx with the field name: true steps past it, false stops the
     * parse with ParseStop. An object or array goes to a resolved static handler whose argument
     * shape matches readObject or readArray, and those leave the parser after the closing token.
     * Any other token builds a message from a decoded prefix and the token name and hands it to a
     * handler with throwError's one-String shape.
     */
    private static void readValue(long packed, String field, JsonParser parser, ParseContext ctx) throws IOException {
        try {
            long scalarKey = packed ^ 0x39f517d6d94dL;
            long objectKey = packed ^ 0x4592330d3906L;
            // objectKey is split into three parts for the object handler, which rebuilds it as its
            // own key, the same way parseDocument prepares the root.
            int u0 = (int)(objectKey >>> 48);
            int u1 = (int)(objectKey << 16 >>> 32);
            int u2 = (int)(objectKey << 48 >>> 48);
            // readArray xors this same constant again, turning arrayKey back into this method's
            // key for the elements: (p ^ c) ^ c = p.
            long arrayKey = packed ^ 0x3d086d5422e5L;
            JsonToken tok = parser.currentToken();
            // Jackson counts strings, numbers, true, false and null as scalar values; tok must be
            // non-null, or this call throws NullPointerException.
            if (tok.isScalarValue()) {
                // getText gives the token's text, so numbers and literals reach ctx as strings;
                // ctx is the receiver of this call.
                Object[] scalarArgs = MethodAccessor.packArgs(scalarKey, field, parser.getText());
                Method takeMethod = MethodAccessor.lookupMethod(-6700035460930548501L, packed);
                Boolean take;
                try {
                    take = (Boolean)takeMethod.invoke(ctx, scalarArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (take) {
                    parser.nextToken();
                    return;
                } else {
                    throw new ParseStop();
                }
            } else if (tok == JsonToken.START_OBJECT) {
                // field becomes the nested object's parent-field argument, so ctx sees which field
                // the object belongs to.
                Object[] objectArgs = MethodAccessor.packArgs((char)u0, u1, field, parser, ctx, u2);
                Method objectMethod = MethodAccessor.lookupMethod(-6700014308262738891L, packed);
                try {
                    objectMethod.invoke(null, objectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            } else if (tok == JsonToken.START_ARRAY) {
                Object[] arrayArgs = MethodAccessor.packArgs(field, arrayKey, parser, ctx);
                Method arrayMethod = MethodAccessor.lookupMethod(-6699819409164855130L, packed);
                try {
                    arrayMethod.invoke(null, arrayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }

            String tokenName = tok.name();
            // Decoded text followed by the token name; decodeString caches the decoded part, so
            // only the first such error pays for decoding.
            String message = decodeString(1383705990 - 8746, -1383705990 - 731, (int)packed) + tokenName;
            Object[] errorArgs = MethodAccessor.packArgs(message);
            Method errorMethod = MethodAccessor.lookupMethod(-6699935616692468232L, packed);
            try {
                errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Handles an array whose START_ARRAY is current, in the same pattern as readObject: ctx is
     * asked with the field name whether to read it, the elements are walked or the subtree is
     * skipped, the parser must then be on END_ARRAY, and a second ctx answer either moves past the
     * array or stops the parse with ParseStop.
     */
    private static void readArray(String field, long packed, JsonParser parser, ParseContext ctx) throws IOException {
        try {
            long tailKey = packed ^ 0x50bdb2267ab7L;
            // Same constant as readValue's arrayKey, so when readValue's arrayKey arrives as
            // packed, this restores readValue's own key for dispatching the elements.
            long startKey = packed ^ 0x3d086d5422e5L;
            long arrayResetKey = packed ^ 0x72ac9ca41b19L;
            long unexpectedKey = packed ^ 0x12c9ccb1c8aL;
            int u0 = (int)(unexpectedKey >>> 48);
            int u1 = (int)(unexpectedKey << 16 >>> 32);
            int u2 = (int)(unexpectedKey << 48 >>> 48);
            JsonToken tok = parser.currentToken();
            if (tok != JsonToken.START_ARRAY) {
                Object[] unexpectedArgs = MethodAccessor.packArgs((char)u0, tok, u1, u2);
                Method unexpectedMethod = MethodAccessor.lookupMethod(-9087392552642205155L, packed);
                try {
                    unexpectedMethod.invoke(null, unexpectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] tailArgs = MethodAccessor.packArgs(tailKey, field);
                Method takeMethod = MethodAccessor.lookupMethod(-9087209556368441221L, packed);
                Boolean take;
                try {
                    take = (Boolean)takeMethod.invoke(ctx, tailArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (take) {
                    // Moves from START_ARRAY to the first element, or directly to END_ARRAY for an
                    // empty array, in which case the loop body does not run.
                    parser.nextToken();

                    // Progress depends on the element handler leaving the parser after each
                    // element; elements get a null field, since array items have no name.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        Object[] elementArgs = MethodAccessor.packArgs(startKey, null, parser, ctx);
                        Method elementMethod = MethodAccessor.lookupMethod(-9087159561579426149L, packed);
                        try {
                            elementMethod.invoke(null, elementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // Jumps to the matching END_ARRAY, skipping nested objects and arrays without
                    // asking ctx about them.
                    parser.skipChildren();
                }

                tok = parser.currentToken();
                if (tok != JsonToken.END_ARRAY) {
                    Object[] unexpectedArgs = MethodAccessor.packArgs((char)u0, tok, u1, u2);
                    Method unexpectedMethod = MethodAccessor.lookupMethod(-9087392552642205155L, packed);
                    try {
                        unexpectedMethod.invoke(null, unexpectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object[] endArgs = MethodAccessor.packArgs(arrayResetKey, field);
                    Method rootMethod = MethodAccessor.lookupMethod(-9087615979369839020L, packed);
                    Boolean root;
                    try {
                        root = (Boolean)rootMethod.invoke(ctx, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (root) {
                        // Stepping past END_ARRAY hands the next token back to the enclosing
                        // fields loop or array loop.
                        parser.nextToken();
                    } else {
                        throw new ParseStop();
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds an error message from a decoded prefix and the token's name and passes it to a
     * resolved static handler with throwError's one-String shape, using the key rebuilt from three
     * parts as in readObject. tok must be non-null, since its name is read; the low 32 bits of the
     * rebuilt key go to decodeString as its index.
     */
    private static void reportUnexpected(char k0, JsonToken tok, int k1, int k2) throws IOException {
        try {
            long masked = (long)k0 << 48 | (long)k1 << 32 >>> 16 | (long)k2 << 48 >>> 48;
            String tokenName = tok.name();
            String message = decodeString(-1545184230 - -22808, -1545184230 - -(char) -30790, (int)masked) + tokenName;
            Object[] args = MethodAccessor.packArgs(message);
            Method method = MethodAccessor.lookupMethod(-7103812509092414569L, masked);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Throws JsonDecodeException carrying message; the handlers above rethrow it unchanged through
     * sneakyThrow.
     */
    private static void throwError(String message) throws IOException {
        throw new JsonDecodeException(message);
    }

    private static Throwable passThrough(Throwable t) {
        return t;
    }

    // Decrypts one entry of the string table and caches it; the keys of even and odd characters
    // are updated after every decoded character.
    private static String decodeString(int seed, int key, int index) {
        // seed and index select the slot, and callers must produce 0 or 1, the length of both
        // tables, or the array access throws. Example: seed ^ index equal to 0x2cdd gives 0x2cdd ^
        // 0x2cdc = 1.
        int cacheIndex = (seed ^ index ^ 0x2cdc) & 0xffff;
        // Decodes once per slot; later calls return the cached string directly.
        if (internedCache[cacheIndex] == null) {
            String encoded = stringTable[cacheIndex];
            char[] buffer = encoded.toCharArray();
            int value;
            // The low byte of the first encoded char picks a value from a fixed 256-entry table;
            // the default branch covers 255, so every low byte has an entry.
            switch (buffer[0] & 255) {
                case 0:
                    value = 190;
                    break;
                case 1:
                    value = 49;
                    break;
                case 2:
                    value = 159;
                    break;
                case 3:
                    value = 54;
                    break;
                case 4:
                    value = 203;
                    break;
                case 5:
                    value = 209;
                    break;
                case 6:
                    value = 244;
                    break;
                case 7:
                    value = 23;
                    break;
                case 8:
                    value = 13;
                    break;
                case 9:
                    value = 117;
                    break;
                case 10:
                    value = 71;
                    break;
                case 11:
                    value = 88;
                    break;
                case 12:
                    value = 165;
                    break;
                case 13:
                    value = 211;
                    break;
                case 14:
                    value = 175;
                    break;
                case 15:
                    value = 252;
                    break;
                case 16:
                    value = 108;
                    break;
                case 17:
                    value = 18;
                    break;
                case 18:
                    value = 100;
                    break;
                case 19:
                    value = 78;
                    break;
                case 20:
                    value = 52;
                    break;
                case 21:
                    value = 58;
                    break;
                case 22:
                    value = 127;
                    break;
                case 23:
                    value = 167;
                    break;
                case 24:
                    value = 56;
                    break;
                case 25:
                    value = 0;
                    break;
                case 26:
                    value = 191;
                    break;
                case 27:
                    value = 91;
                    break;
                case 28:
                    value = 73;
                    break;
                case 29:
                    value = 61;
                    break;
                case 30:
                    value = 87;
                    break;
                case 31:
                    value = 80;
                    break;
                case 32:
                    value = 34;
                    break;
                case 33:
                    value = 24;
                    break;
                case 34:
                    value = 90;
                    break;
                case 35:
                    value = 11;
                    break;
                case 36:
                    value = 122;
                    break;
                case 37:
                    value = 147;
                    break;
                case 38:
                    value = 116;
                    break;
                case 39:
                    value = 154;
                    break;
                case 40:
                    value = 245;
                    break;
                case 41:
                    value = 125;
                    break;
                case 42:
                    value = 206;
                    break;
                case 43:
                    value = 1;
                    break;
                case 44:
                    value = 96;
                    break;
                case 45:
                    value = 214;
                    break;
                case 46:
                    value = 234;
                    break;
                case 47:
                    value = 149;
                    break;
                case 48:
                    value = 132;
                    break;
                case 49:
                    value = 178;
                    break;
                case 50:
                    value = 9;
                    break;
                case 51:
                    value = 48;
                    break;
                case 52:
                    value = 157;
                    break;
                case 53:
                    value = 131;
                    break;
                case 54:
                    value = 46;
                    break;
                case 55:
                    value = 106;
                    break;
                case 56:
                    value = 153;
                    break;
                case 57:
                    value = 84;
                    break;
                case 58:
                    value = 32;
                    break;
                case 59:
                    value = 128;
                    break;
                case 60:
                    value = 254;
                    break;
                case 61:
                    value = 20;
                    break;
                case 62:
                    value = 121;
                    break;
                case 63:
                    value = 44;
                    break;
                case 64:
                    value = 177;
                    break;
                case 65:
                    value = 237;
                    break;
                case 66:
                    value = 111;
                    break;
                case 67:
                    value = 138;
                    break;
                case 68:
                    value = 145;
                    break;
                case 69:
                    value = 155;
                    break;
                case 70:
                    value = 152;
                    break;
                case 71:
                    value = 231;
                    break;
                case 72:
                    value = 39;
                    break;
                case 73:
                    value = 205;
                    break;
                case 74:
                    value = 187;
                    break;
                case 75:
                    value = 241;
                    break;
                case 76:
                    value = 216;
                    break;
                case 77:
                    value = 134;
                    break;
                case 78:
                    value = 146;
                    break;
                case 79:
                    value = 95;
                    break;
                case 80:
                    value = 215;
                    break;
                case 81:
                    value = 42;
                    break;
                case 82:
                    value = 97;
                    break;
                case 83:
                    value = 202;
                    break;
                case 84:
                    value = 170;
                    break;
                case 85:
                    value = 143;
                    break;
                case 86:
                    value = 92;
                    break;
                case 87:
                    value = 199;
                    break;
                case 88:
                    value = 104;
                    break;
                case 89:
                    value = 240;
                    break;
                case 90:
                    value = 114;
                    break;
                case 91:
                    value = 85;
                    break;
                case 92:
                    value = 130;
                    break;
                case 93:
                    value = 112;
                    break;
                case 94:
                    value = 74;
                    break;
                case 95:
                    value = 45;
                    break;
                case 96:
                    value = 227;
                    break;
                case 97:
                    value = 119;
                    break;
                case 98:
                    value = 196;
                    break;
                case 99:
                    value = 94;
                    break;
                case 100:
                    value = 228;
                    break;
                case 101:
                    value = 163;
                    break;
                case 102:
                    value = 68;
                    break;
                case 103:
                    value = 169;
                    break;
                case 104:
                    value = 76;
                    break;
                case 105:
                    value = 63;
                    break;
                case 106:
                    value = 59;
                    break;
                case 107:
                    value = 162;
                    break;
                case 108:
                    value = 33;
                    break;
                case 109:
                    value = 217;
                    break;
                case 110:
                    value = 253;
                    break;
                case 111:
                    value = 2;
                    break;
                case 112:
                    value = 29;
                    break;
                case 113:
                    value = 195;
                    break;
                case 114:
                    value = 43;
                    break;
                case 115:
                    value = 181;
                    break;
                case 116:
                    value = 224;
                    break;
                case 117:
                    value = 103;
                    break;
                case 118:
                    value = 226;
                    break;
                case 119:
                    value = 243;
                    break;
                case 120:
                    value = 31;
                    break;
                case 121:
                    value = 35;
                    break;
                case 122:
                    value = 133;
                    break;
                case 123:
                    value = 251;
                    break;
                case 124:
                    value = 57;
                    break;
                case 125:
                    value = 239;
                    break;
                case 126:
                    value = 238;
                    break;
                case 127:
                    value = 22;
                    break;
                case 128:
                    value = 110;
                    break;
                case 129:
                    value = 144;
                    break;
                case 130:
                    value = 247;
                    break;
                case 131:
                    value = 66;
                    break;
                case 132:
                    value = 19;
                    break;
                case 133:
                    value = 107;
                    break;
                case 134:
                    value = 86;
                    break;
                case 135:
                    value = 62;
                    break;
                case 136:
                    value = 184;
                    break;
                case 137:
                    value = 55;
                    break;
                case 138:
                    value = 212;
                    break;
                case 139:
                    value = 124;
                    break;
                case 140:
                    value = 232;
                    break;
                case 141:
                    value = 113;
                    break;
                case 142:
                    value = 70;
                    break;
                case 143:
                    value = 14;
                    break;
                case 144:
                    value = 236;
                    break;
                case 145:
                    value = 176;
                    break;
                case 146:
                    value = 172;
                    break;
                case 147:
                    value = 150;
                    break;
                case 148:
                    value = 17;
                    break;
                case 149:
                    value = 139;
                    break;
                case 150:
                    value = 25;
                    break;
                case 151:
                    value = 98;
                    break;
                case 152:
                    value = 37;
                    break;
                case 153:
                    value = 30;
                    break;
                case 154:
                    value = 5;
                    break;
                case 155:
                    value = 148;
                    break;
                case 156:
                    value = 204;
                    break;
                case 157:
                    value = 38;
                    break;
                case 158:
                    value = 21;
                    break;
                case 159:
                    value = 105;
                    break;
                case 160:
                    value = 118;
                    break;
                case 161:
                    value = 140;
                    break;
                case 162:
                    value = 6;
                    break;
                case 163:
                    value = 65;
                    break;
                case 164:
                    value = 102;
                    break;
                case 165:
                    value = 109;
                    break;
                case 166:
                    value = 229;
                    break;
                case 167:
                    value = 189;
                    break;
                case 168:
                    value = 193;
                    break;
                case 169:
                    value = 200;
                    break;
                case 170:
                    value = 221;
                    break;
                case 171:
                    value = 75;
                    break;
                case 172:
                    value = 26;
                    break;
                case 173:
                    value = 137;
                    break;
                case 174:
                    value = 219;
                    break;
                case 175:
                    value = 77;
                    break;
                case 176:
                    value = 171;
                    break;
                case 177:
                    value = 183;
                    break;
                case 178:
                    value = 161;
                    break;
                case 179:
                    value = 41;
                    break;
                case 180:
                    value = 60;
                    break;
                case 181:
                    value = 158;
                    break;
                case 182:
                    value = 82;
                    break;
                case 183:
                    value = 4;
                    break;
                case 184:
                    value = 208;
                    break;
                case 185:
                    value = 246;
                    break;
                case 186:
                    value = 233;
                    break;
                case 187:
                    value = 210;
                    break;
                case 188:
                    value = 255;
                    break;
                case 189:
                    value = 115;
                    break;
                case 190:
                    value = 194;
                    break;
                case 191:
                    value = 173;
                    break;
                case 192:
                    value = 126;
                    break;
                case 193:
                    value = 192;
                    break;
                case 194:
                    value = 235;
                    break;
                case 195:
                    value = 15;
                    break;
                case 196:
                    value = 186;
                    break;
                case 197:
                    value = 197;
                    break;
                case 198:
                    value = 213;
                    break;
                case 199:
                    value = 230;
                    break;
                case 200:
                    value = 185;
                    break;
                case 201:
                    value = 36;
                    break;
                case 202:
                    value = 174;
                    break;
                case 203:
                    value = 188;
                    break;
                case 204:
                    value = 120;
                    break;
                case 205:
                    value = 180;
                    break;
                case 206:
                    value = 8;
                    break;
                case 207:
                    value = 123;
                    break;
                case 208:
                    value = 51;
                    break;
                case 209:
                    value = 151;
                    break;
                case 210:
                    value = 99;
                    break;
                case 211:
                    value = 50;
                    break;
                case 212:
                    value = 27;
                    break;
                case 213:
                    value = 156;
                    break;
                case 214:
                    value = 179;
                    break;
                case 215:
                    value = 207;
                    break;
                case 216:
                    value = 101;
                    break;
                case 217:
                    value = 249;
                    break;
                case 218:
                    value = 53;
                    break;
                case 219:
                    value = 40;
                    break;
                case 220:
                    value = 250;
                    break;
                case 221:
                    value = 218;
                    break;
                case 222:
                    value = 182;
                    break;
                case 223:
                    value = 135;
                    break;
                case 224:
                    value = 248;
                    break;
                case 225:
                    value = 47;
                    break;
                case 226:
                    value = 198;
                    break;
                case 227:
                    value = 166;
                    break;
                case 228:
                    value = 142;
                    break;
                case 229:
                    value = 3;
                    break;
                case 230:
                    value = 28;
                    break;
                case 231:
                    value = 141;
                    break;
                case 232:
                    value = 10;
                    break;
                case 233:
                    value = 168;
                    break;
                case 234:
                    value = 12;
                    break;
                case 235:
                    value = 129;
                    break;
                case 236:
                    value = 220;
                    break;
                case 237:
                    value = 242;
                    break;
                case 238:
                    value = 83;
                    break;
                case 239:
                    value = 67;
                    break;
                case 240:
                    value = 79;
                    break;
                case 241:
                    value = 93;
                    break;
                case 242:
                    value = 225;
                    break;
                case 243:
                    value = 223;
                    break;
                case 244:
                    value = 136;
                    break;
                case 245:
                    value = 164;
                    break;
                case 246:
                    value = 89;
                    break;
                case 247:
                    value = 7;
                    break;
                case 248:
                    value = 72;
                    break;
                case 249:
                    value = 81;
                    break;
                case 250:
                    value = 160;
                    break;
                case 251:
                    value = 69;
                    break;
                case 252:
                    value = 201;
                    break;
                case 253:
                    value = 16;
                    break;
                case 254:
                    value = 64;
                    break;
                default:
                    value = 222;
            }

            int keyVal = value;
            // Only the low 16 bits of key ^ index matter: bits 0 to 7 seed the even-position key
            // and bits 8 to 15 the odd-position key.
            int mixed = key ^ index;
            // Subtracts the table value modulo 256. Example: mixed = 0x1234 and a table value of
            // 0x40 give prev = 0x34 - 0x40 = -12, raised to 244, and sub = 0x12 - 0x40 = -46,
            // raised to 210.
            int prev = (mixed & 255) - keyVal;
            if (prev < 0) {
                prev += 256;
            }
            int sub = ((mixed & '\uffff') >>> 8) - keyVal;
            if (sub < 0) {
                sub += 256;
            }

            for (int i = 0; i < buffer.length; i++) {
                if (i % 2 == 0) {
                    buffer[i] = (char) (buffer[i] ^ prev);
                    // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each
                    // later char at the same parity depends on the ones before it. Example: prev =
                    // 244, binary 11110100, rotates to 158, binary 10011110, before the xor.
                    prev = ((prev >>> 3 | prev << 5) ^ buffer[i]) & 255;
                } else {
                    buffer[i] = (char) (buffer[i] ^ sub);
                    sub = ((sub >>> 3 | sub << 5) ^ buffer[i]) & 255;
                }
            }

            // Interned, so equal decoded texts share one instance across callers.
            internedCache[cacheIndex] = new String(buffer).intern();
        }

        return internedCache[cacheIndex];
    }

    /**
     * Rethrows any throwable without wrapping; the cast to T is erased, so no check happens at run
     * time, and a checked exception can leave a method that does not declare it. The
     * RuntimeException return type only lets callers write throw sneakyThrow(t), which tells the
     * compiler that path ends; the body throws, so no value is returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
