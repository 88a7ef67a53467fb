/*
 * Walks a JSON document held in a byte array with a Jackson JsonParser and reports what it finds
 * to a JsonHandler, whose begin, end and value callbacks return a boolean that decides whether the
 * walk goes on. parse creates the parser, moves to the first token and hands off to a reflectively
 * resolved entry; the private visitors for objects, fields, values and arrays also make their next
 * calls through ReflectionHelper.method lookups, keyed by a numeric id and a long derived from the
 * caller's key. A false callback raises StopParsingException, which parse turns into a normal
 * return of the handler. Token errors carry messages built from a lazily decrypted string table.
 * The three dispatch methods use the same resolve-then-invoke pattern, and every reflective call
 * unwraps InvocationTargetException so callers see the target's own exception.
 */
package com.intellij.ide.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonStreamDispatcher {
    /**
     * Masked form of the string table, filled once by the static initializer; lookupString reads
     * entries by index and decrypts them from their stored chars, so entries must not be modified.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Cache of decrypted strings, the same length as the table; a null slot means that entry has
     * not been decrypted yet, and lookupString fills it on first use.
     */
    private static final String[] DECRYPTED_STRINGS;

    static {
        // Unpacks the length-prefixed string table, XOR-masking each chunk.
        String[] strings = new String[2];
        // Number of strings stored so far; each chunk fills the next slot, so the packed data must
        // hold no more chunks than strings has slots (2).
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; every later length is read from the packed data itself, one
        // char placed just before its chunk.
        char chunkLength = '\u0011';
        // Starts one before the data so the increment at the top of the loop lands on 0 for the
        // first chunk, and for each later chunk skips the length char read at the bottom of the
        // loop.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the position modulo 7, so characters 0 and 7 of a chunk are
                // masked alike; the position restarts at 0 for each chunk.
                switch (index % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                // XOR is its own inverse, so applying the same position-dependent mask unmasks
                // what was stored.
                chars[index] = (char) (chars[index] ^ (37 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal table strings share one instance.
            strings[count++] = new String(chars).intern();
            // Moves offset to the char after the chunk; if data remains, that char is the next
            // chunk's length, otherwise the table is complete.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        ENCRYPTED_STRINGS = strings;
        // Starts empty; entries are decrypted lazily, so class loading does no work for strings
        // that are never looked up.
        DECRYPTED_STRINGS = new String[2];
    }

    /**
     * Resolves a static method from a fixed id and the caller's key, builds its argument array
     * from the bytes, the descriptor and the key XORed with a constant, and invokes it. An
     * exception thrown by the target is rethrown as itself instead of wrapped in
     * InvocationTargetException, so callers can catch the real type.
     */
    public static Object dispatch(byte[] bytes, long key, MethodDescriptor methodDescriptor) throws Throwable {
        Object[] args = ReflectionHelper.arguments(key ^ 0xdd294bd8d7aL, bytes, methodDescriptor, null);
        Method method = ReflectionHelper.method(2260311244199604544L, key);
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Wraps text and the descriptor in a ResultHolder carrying its own derived key, passes it to
     * the resolved static method and expects a ResultHolder back. The answer is then read
     * reflectively from a field of that holder and cast to String; a target returning another type
     * fails at the cast with ClassCastException.
     */
    public static Object dispatchNamed(long key, byte[] bytes, MethodDescriptor methodDescriptor, String text) throws Throwable {
        Object[] args = ReflectionHelper.arguments(bytes, key ^ 0x75f4f3c6d0b9L, new ResultHolder(text, methodDescriptor, key ^ 0x688d89fc5980L));
        Method method = ReflectionHelper.method(-7696594506136821611L, key);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        ResultHolder resultHolder = (ResultHolder) result;
        return (String) ReflectionHelper.field(-7696372954008904455L, key).get(resultHolder);
    }

    public static Object dispatchChained(byte[] bytes, MethodDescriptor methodDescriptor, long key, MethodDescriptor... methodDescriptors) throws Throwable {
        // Three keys are derived up front, for the invoker, the argument list and the final
        // invocation; each is the caller's key XORed with its own constant, so a different caller
        // key changes all three.
        long invokerKey = key ^ 0x779b9c029f3aL;
        long argsKey = key ^ 0x1d945da2c877L;
        long invokeKey = key ^ 0x45d8ae9fb50aL;
        // The ChainedInvoker holds the descriptor list and the single descriptor; the first
        // reflective call must return a ChainedInvoker for the second stage to use.
        Object[] args = ReflectionHelper.arguments(bytes, argsKey, new ChainedInvoker(methodDescriptors, methodDescriptor, invokerKey));
        Method method = ReflectionHelper.method(-8215027018616932261L, key);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        ChainedInvoker chainedInvoker = (ChainedInvoker) result;
        // Second stage: a method resolved on the returned invoker is called as an instance method
        // with only the derived key, and its result is what dispatchChained returns.
        Object[] invokeArgs = ReflectionHelper.arguments(invokeKey);
        Method invokeMethod = ReflectionHelper.method(-8214881086366789294L, key);
        try {
            return invokeMethod.invoke(chainedInvoker, invokeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Returns the same handler it was given, whether the walk ended normally, stopped early or
     * found no tokens; only exceptions other than StopParsingException escape.
     */
    public static JsonHandler parse(byte[] bytes, long key, JsonHandler jsonHandler) throws Throwable {
        long objectKey = key ^ 0x6330bed2ed27L;
        // The key is split into its upper 48 bits and lower 16 bits, passed as a long and a char,
        // and visitObject rebuilds it. For 0x123456789ABC this gives 0x12345678 and 0x9ABC, and
        // (0x12345678 << 16) | 0x9ABC restores 0x123456789ABC.
        long objectKeyHigh = objectKey >>> 16;
        char objectKeyLow = (char) (objectKey << 48 >>> 48);
        // Flags.current() is read once; the walk runs only when it returns null, otherwise the
        // parser is just closed and the handler returned untouched.
        int[] flags = Flags.current();
        try {
            JsonParser jsonParser = new JsonFactory().createParser(bytes);
            if (flags == null) {
                try {
                    // nextToken returns null when the input holds no token, in which case nothing
                    // is invoked and the handler comes back unchanged.
                    if (jsonParser.nextToken() != null) {
                        // The name is null because the root value has no field name; the arguments
                        // follow visitObject's parameter order.
                        Object[] args = ReflectionHelper.arguments(null, jsonParser, jsonHandler, objectKeyHigh, objectKeyLow);
                        Method method = ReflectionHelper.method(5012009573657161994L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    // On any failure, StopParsingException included, the parser is closed before
                    // rethrowing when key is not negative, and an error from close is attached as
                    // suppressed so the first failure stays the one reported.
                    if (key >= 0L && jsonParser != null) {
                        try {
                            jsonParser.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw e;
                }
                if (jsonParser == null) {
                    return jsonHandler;
                }
            }
            // Reached after a normal walk or when flags are set; the failure path above rethrows
            // and never gets here.
            jsonParser.close();
        } catch (StopParsingException e) {
            // The handler asked to stop early; the result collected so far is returned.
            return jsonHandler;
        }
        return jsonHandler;
    }

    /**
     * Handles a JSON object at the parser's current token. On START_OBJECT the handler's begin
     * callback decides whether the fields are visited or skipped as a whole; either way the parser
     * should then sit on END_OBJECT, where the end callback runs and the parser moves past the
     * object. Any other token, or a missing END_OBJECT, goes to a reporting call. Exceptions leave
     * through sneakyThrow, so checked ones such as IOException pass without wrapping.
     */
    private static void visitObject(String name, JsonParser jsonParser, JsonHandler jsonHandler, long key, char keyLow) throws IOException {
        try {
            // Rebuilds the key that the caller split into a long and a char: the char is widened,
            // kept to its low 16 bits and ORed under the high part shifted left by 16.
            long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
            long beginKey = fullKey ^ 0x5393eb7f91acL;
            long fieldsKey = fullKey ^ 0x47147aae2c13L;
            long endKey = fullKey ^ 0xb01d19b0ec4L;
            long reportKey = fullKey ^ 0x4d3cbad8f6e6L;
            int[] flags = Flags.current();
            JsonToken currentToken = jsonParser.currentToken();
            // The walk proceeds only with null flags and the parser on START_OBJECT; otherwise
            // control drops straight to the reporting call at the end.
            if (flags == null && currentToken == JsonToken.START_OBJECT) {
                Object[] beginArgs = ReflectionHelper.arguments(beginKey, name);
                Method beginMethod = ReflectionHelper.method(-6293649491488405685L, fullKey);
                boolean entered;
                try {
                    entered = (Boolean) beginMethod.invoke(jsonHandler, beginArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When entered, nextToken moves onto the first FIELD_NAME, or directly onto
                // END_OBJECT for {}; the fields call is expected to stop on END_OBJECT.
                if (entered) {
                    jsonParser.nextToken();
                    Object[] fieldsArgs = ReflectionHelper.arguments(fieldsKey, jsonParser, jsonHandler);
                    Method fieldsMethod = ReflectionHelper.method(-6293725902505719581L, fullKey);
                    try {
                        fieldsMethod.invoke(null, fieldsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren leaves the parser on the END_OBJECT matching the current
                    // START_OBJECT, so the end callback still runs for a skipped object.
                    jsonParser.skipChildren();
                }
                currentToken = jsonParser.currentToken();
                if (currentToken == JsonToken.END_OBJECT) {
                    Object[] endArgs = ReflectionHelper.arguments(endKey, name);
                    Method endMethod = ReflectionHelper.method(-6293508762202285622L, fullKey);
                    boolean ended;
                    try {
                        ended = (Boolean) endMethod.invoke(jsonHandler, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false return from the end callback ends the whole parse:
                    // StopParsingException is caught by parse, which returns the handler.
                    if (!ended) {
                        throw new StopParsingException();
                    }
                    // Advances past END_OBJECT so the caller sees the token after the object, such
                    // as the next FIELD_NAME or an enclosing closing token.
                    jsonParser.nextToken();
                    return;
                }
            }
            Object[] reportArgs = ReflectionHelper.arguments(currentToken, reportKey);
            Method reportMethod = ReflectionHelper.method(-6293598138081772758L, fullKey);
            try {
                reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Loops over the members of an object, starting at the current token. Each FIELD_NAME is read,
     * the parser moved onto its value, and the value handed to a resolved static method that must
     * leave the parser on the next member or the closing token. The loop ends by returning on a
     * closing token; any other token is passed to a reporting call.
     */
    private static void visitObjectFields(long key, JsonParser jsonParser, JsonHandler jsonHandler) throws IOException {
        try {
            long fieldKey = key ^ 0x1ed949aa9b94L;
            long reportKey = key ^ 0xa28c076daf5L;
            // flags is read once, so the loop condition is fixed for the whole call: with null
            // flags it repeats until a return, otherwise it makes a single pass.
            int[] flags = Flags.current();
            do {
                JsonToken currentToken = jsonParser.currentToken();
                if (currentToken == JsonToken.FIELD_NAME) {
                    // The name must be taken before nextToken, since after advancing the parser's
                    // current token is the value.
                    String currentName = jsonParser.getCurrentName();
                    jsonParser.nextToken();
                    Object[] fieldArgs = ReflectionHelper.arguments(currentName, jsonParser, fieldKey, jsonHandler);
                    Method fieldMethod = ReflectionHelper.method(-8883328832296696926L, key);
                    try {
                        fieldMethod.invoke(null, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // In a do-while, continue jumps to the condition, so with null flags the next
                    // member is examined.
                    continue;
                }
                // With a positive key either closing token ends the loop; otherwise only
                // END_OBJECT does.
                if (key > 0L && flags == null) {
                    if (currentToken == JsonToken.END_OBJECT || currentToken == JsonToken.END_ARRAY) {
                        return;
                    }
                } else if (currentToken == JsonToken.END_OBJECT && flags == null) {
                    return;
                }
                // Any other token, such as a scalar where a field name belongs, is reported; with
                // null flags the loop then reads the same token again, so the reporting call must
                // throw for the loop to end.
                Object[] reportArgs = ReflectionHelper.arguments(currentToken, reportKey);
                Method reportMethod = ReflectionHelper.method(-8882256513343858887L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flags == null);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Dispatches on the current token of a value: scalars go to the handler's value callback with
     * their text, objects and arrays to resolved static methods, and anything else to an error
     * call whose message is a decrypted prefix plus the token's name. The name is the field name,
     * or null for the root value and array elements.
     */
    private static void visitValue(String name, JsonParser jsonParser, long key, JsonHandler jsonHandler) throws IOException {
        try {
            long scalarKey = key ^ 0x4b5752bffd1bL;
            long objectKey = key ^ 0x59cd3304b787L;
            // Same split as in parse, so the object call can rebuild objectKey from a long and a
            // char.
            long objectKeyHigh = objectKey >>> 16;
            char objectKeyLow = (char) (objectKey << 48 >>> 48);
            long arrayKey = key ^ 0x2c8cf4492b78L;
            int[] flags = Flags.current();
            JsonToken currentToken = jsonParser.currentToken();
            // isScalarValue is true for strings, numbers, true, false and null, so a JSON null
            // also reaches the callback; getText gives its text, for example "null" or "12.5".
            if (flags == null && currentToken.isScalarValue()) {
                Object[] scalarArgs = ReflectionHelper.arguments(name, jsonParser.getText(), scalarKey);
                Method scalarMethod = ReflectionHelper.method(2246839203448999862L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) scalarMethod.invoke(jsonHandler, scalarArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false return stops the whole parse via StopParsingException; otherwise
                // nextToken moves past the scalar.
                if (!accepted) {
                    throw new StopParsingException();
                }
                jsonParser.nextToken();
                return;
            }
            JsonToken containerToken = JsonToken.START_OBJECT;
            // With a positive key and null flags, START_OBJECT goes to the object call and the
            // token compared next becomes START_ARRAY; otherwise the comparison below stays
            // against START_OBJECT.
            if (key > 0L && flags == null) {
                if (currentToken == containerToken) {
                    Object[] objectArgs = ReflectionHelper.arguments(name, jsonParser, jsonHandler, objectKeyHigh, objectKeyLow);
                    Method objectMethod = ReflectionHelper.method(2246740799715240874L, key);
                    try {
                        objectMethod.invoke(null, objectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                containerToken = JsonToken.START_ARRAY;
            }
            if (currentToken == containerToken) {
                Object[] arrayArgs = ReflectionHelper.arguments(arrayKey, name, jsonParser, jsonHandler);
                Method arrayMethod = ReflectionHelper.method(2246911909788400693L, key);
                try {
                    arrayMethod.invoke(null, arrayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With null flags a matched container returns here; otherwise control falls
                // through to the error call.
                if (flags == null) {
                    return;
                }
            }
            String tokenName = currentToken.name();
            // The message is a decrypted table string followed by the token name, and the resolved
            // error method receives it as its only argument.
            Object[] errorArgs = ReflectionHelper.arguments(lookupString(1945472010 - 15605, 1945472010 - 7558, (int) key) + tokenName);
            Method errorMethod = ReflectionHelper.method(2246985268133346487L, key);
            try {
                errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Handles an array at the current token. On START_ARRAY the handler's begin callback decides
     * whether elements are visited one by one or the whole array is skipped; then, on END_ARRAY,
     * the end callback runs and the parser moves past the array. Other tokens go to a reporting
     * call.
     */
    private static void visitArray(long key, String name, JsonParser jsonParser, JsonHandler jsonHandler) throws IOException {
        try {
            long beginKey = key ^ 0x5ca2317268a7L;
            // Begin and end keys are split into a long and a char like parse's object key, and
            // passed to the handler callbacks in that form.
            long beginKeyHigh = beginKey >>> 16;
            char beginKeyLow = (char) (beginKey << 48 >>> 48);
            // Uses the same constant as visitValue's arrayKey, so when that key arrives here the
            // XOR cancels and the element key equals the key visitValue received.
            long elementKey = key ^ 0x2c8cf4492b78L;
            long endKey = key ^ 0x396d5bd483b6L;
            long endKeyHigh = endKey >>> 16;
            char endKeyLow = (char) (endKey << 48 >>> 48);
            long reportKey = key ^ 0x387d7d956a19L;
            int[] flags = Flags.current();
            JsonToken currentToken = jsonParser.currentToken();
            if (flags == null && currentToken == JsonToken.START_ARRAY) {
                Object[] beginArgs = ReflectionHelper.arguments(name, beginKeyHigh, beginKeyLow);
                Method beginMethod = ReflectionHelper.method(3770745566362535682L, key);
                boolean entered;
                try {
                    entered = (Boolean) beginMethod.invoke(jsonHandler, beginArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (entered) {
                    jsonParser.nextToken();
                    // Each element call must move the parser forward for the loop to end; elements
                    // get a null name, and [] makes no element call since nextToken lands straight
                    // on END_ARRAY.
                    while (jsonParser.currentToken() != JsonToken.END_ARRAY) {
                        Object[] elementArgs = ReflectionHelper.arguments(null, jsonParser, elementKey, jsonHandler);
                        Method elementMethod = ReflectionHelper.method(3770675259034563406L, key);
                        try {
                            elementMethod.invoke(null, elementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_ARRAY, so the end
                    // callback still runs for a skipped array.
                    jsonParser.skipChildren();
                }
                currentToken = jsonParser.currentToken();
                // A negative key returns here, leaving the parser on the closing token without
                // running the end callback.
                if (key < 0L) {
                    return;
                }
                if (currentToken == JsonToken.END_ARRAY) {
                    Object[] endArgs = ReflectionHelper.arguments(endKeyHigh, name, endKeyLow);
                    Method endMethod = ReflectionHelper.method(3770818745798385338L, key);
                    boolean ended;
                    try {
                        ended = (Boolean) endMethod.invoke(jsonHandler, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false end callback stops the whole parse via StopParsingException, caught
                    // in parse.
                    if (!ended) {
                        throw new StopParsingException();
                    }
                    // Moves past END_ARRAY so the caller continues with the token after the array.
                    jsonParser.nextToken();
                    return;
                }
            }
            Object[] reportArgs = ReflectionHelper.arguments(currentToken, reportKey);
            Method reportMethod = ReflectionHelper.method(3771712561446053845L, key);
            try {
                reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a message from a decrypted table string and the token's name and passes it to a
     * resolved static method; exceptions pass unchanged through sneakyThrow. A null token fails at
     * name() with NullPointerException.
     */
    private static void reportToken(JsonToken jsonToken, long key) throws IOException {
        try {
            String tokenName = jsonToken.name();
            Object[] args = ReflectionHelper.arguments(lookupString(-97909290 + -(char) -2207, 98040360 - (char) -572,
                    (int) key) + tokenName);
            Method method = ReflectionHelper.method(6795916185956515286L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Never returns normally; every call throws JsonFormatException carrying the given message.
     */
    private static void throwParseError(String message) throws IOException {
        throw new JsonFormatException(message);
    }

    // Returns the given throwable unchanged.
    private static Throwable unwrap(Throwable throwable) {
        return throwable;
    }

    // Decrypts a string of the table on first use and caches it.
    private static String lookupString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0x547f pick the slot; the result must fall inside the
        // table, or the array access throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x547f) & 0xffff;
        if (DECRYPTED_STRINGS[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int shift;
            // The low byte of the first stored char picks a shift from a 256-entry table; the
            // default branch covers 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 184; break;
                case 1: shift = 37; break;
                case 2: shift = 220; break;
                case 3: shift = 166; break;
                case 4: shift = 19; break;
                case 5: shift = 140; break;
                case 6: shift = 171; break;
                case 7: shift = 79; break;
                case 8: shift = 206; break;
                case 9: shift = 62; break;
                case 10: shift = 240; break;
                case 11: shift = 156; break;
                case 12: shift = 104; break;
                case 13: shift = 57; break;
                case 14: shift = 155; break;
                case 15: shift = 80; break;
                case 16: shift = 61; break;
                case 17: shift = 106; break;
                case 18: shift = 186; break;
                case 19: shift = 127; break;
                case 20: shift = 108; break;
                case 21: shift = 254; break;
                case 22: shift = 144; break;
                case 23: shift = 97; break;
                case 24: shift = 107; break;
                case 25: shift = 87; break;
                case 26: shift = 117; break;
                case 27: shift = 42; break;
                case 28: shift = 153; break;
                case 29: shift = 77; break;
                case 30: shift = 110; break;
                case 31: shift = 4; break;
                case 32: shift = 118; break;
                case 33: shift = 180; break;
                case 34: shift = 246; break;
                case 35: shift = 78; break;
                case 36: shift = 121; break;
                case 37: shift = 148; break;
                case 38: shift = 69; break;
                case 39: shift = 100; break;
                case 40: shift = 219; break;
                case 41: shift = 207; break;
                case 42: shift = 114; break;
                case 43: shift = 173; break;
                case 44: shift = 54; break;
                case 45: shift = 249; break;
                case 46: shift = 251; break;
                case 47: shift = 68; break;
                case 48: shift = 188; break;
                case 49: shift = 18; break;
                case 50: shift = 182; break;
                case 51: shift = 138; break;
                case 52: shift = 72; break;
                case 53: shift = 167; break;
                case 54: shift = 163; break;
                case 55: shift = 21; break;
                case 56: shift = 161; break;
                case 57: shift = 82; break;
                case 58: shift = 130; break;
                case 59: shift = 49; break;
                case 60: shift = 96; break;
                case 61: shift = 51; break;
                case 62: shift = 238; break;
                case 63: shift = 44; break;
                case 64: shift = 250; break;
                case 65: shift = 241; break;
                case 66: shift = 34; break;
                case 67: shift = 178; break;
                case 68: shift = 95; break;
                case 69: shift = 88; break;
                case 70: shift = 7; break;
                case 71: shift = 29; break;
                case 72: shift = 183; break;
                case 73: shift = 98; break;
                case 74: shift = 115; break;
                case 75: shift = 212; break;
                case 76: shift = 137; break;
                case 77: shift = 52; break;
                case 78: shift = 215; break;
                case 79: shift = 203; break;
                case 80: shift = 139; break;
                case 81: shift = 191; break;
                case 82: shift = 56; break;
                case 83: shift = 217; break;
                case 84: shift = 122; break;
                case 85: shift = 93; break;
                case 86: shift = 199; break;
                case 87: shift = 248; break;
                case 88: shift = 193; break;
                case 89: shift = 255; break;
                case 90: shift = 89; break;
                case 91: shift = 5; break;
                case 92: shift = 253; break;
                case 93: shift = 225; break;
                case 94: shift = 221; break;
                case 95: shift = 119; break;
                case 96: shift = 152; break;
                case 97: shift = 149; break;
                case 98: shift = 30; break;
                case 99: shift = 11; break;
                case 100: shift = 143; break;
                case 101: shift = 185; break;
                case 102: shift = 38; break;
                case 103: shift = 31; break;
                case 104: shift = 239; break;
                case 105: shift = 43; break;
                case 106: shift = 13; break;
                case 107: shift = 129; break;
                case 108: shift = 234; break;
                case 109: shift = 102; break;
                case 110: shift = 66; break;
                case 111: shift = 99; break;
                case 112: shift = 67; break;
                case 113: shift = 205; break;
                case 114: shift = 176; break;
                case 115: shift = 94; break;
                case 116: shift = 162; break;
                case 117: shift = 192; break;
                case 118: shift = 231; break;
                case 119: shift = 204; break;
                case 120: shift = 134; break;
                case 121: shift = 201; break;
                case 122: shift = 229; break;
                case 123: shift = 58; break;
                case 124: shift = 45; break;
                case 125: shift = 91; break;
                case 126: shift = 53; break;
                case 127: shift = 247; break;
                case 128: shift = 70; break;
                case 129: shift = 136; break;
                case 130: shift = 125; break;
                case 131: shift = 209; break;
                case 132: shift = 74; break;
                case 133: shift = 105; break;
                case 134: shift = 20; break;
                case 135: shift = 237; break;
                case 136: shift = 168; break;
                case 137: shift = 218; break;
                case 138: shift = 8; break;
                case 139: shift = 113; break;
                case 140: shift = 189; break;
                case 141: shift = 41; break;
                case 142: shift = 244; break;
                case 143: shift = 159; break;
                case 144: shift = 35; break;
                case 145: shift = 85; break;
                case 146: shift = 81; break;
                case 147: shift = 83; break;
                case 148: shift = 158; break;
                case 149: shift = 198; break;
                case 150: shift = 235; break;
                case 151: shift = 103; break;
                case 152: shift = 109; break;
                case 153: shift = 128; break;
                case 154: shift = 2; break;
                case 155: shift = 40; break;
                case 156: shift = 1; break;
                case 157: shift = 169; break;
                case 158: shift = 27; break;
                case 159: shift = 12; break;
                case 160: shift = 252; break;
                case 161: shift = 32; break;
                case 162: shift = 23; break;
                case 163: shift = 123; break;
                case 164: shift = 111; break;
                case 165: shift = 230; break;
                case 166: shift = 46; break;
                case 167: shift = 64; break;
                case 168: shift = 194; break;
                case 169: shift = 196; break;
                case 170: shift = 154; break;
                case 171: shift = 16; break;
                case 172: shift = 187; break;
                case 173: shift = 233; break;
                case 174: shift = 116; break;
                case 175: shift = 33; break;
                case 176: shift = 216; break;
                case 177: shift = 228; break;
                case 178: shift = 165; break;
                case 179: shift = 133; break;
                case 180: shift = 197; break;
                case 181: shift = 126; break;
                case 182: shift = 232; break;
                case 183: shift = 236; break;
                case 184: shift = 86; break;
                case 185: shift = 202; break;
                case 186: shift = 211; break;
                case 187: shift = 174; break;
                case 188: shift = 142; break;
                case 189: shift = 210; break;
                case 190: shift = 179; break;
                case 191: shift = 157; break;
                case 192: shift = 59; break;
                case 193: shift = 101; break;
                case 194: shift = 243; break;
                case 195: shift = 147; break;
                case 196: shift = 177; break;
                case 197: shift = 141; break;
                case 198: shift = 214; break;
                case 199: shift = 47; break;
                case 200: shift = 65; break;
                case 201: shift = 75; break;
                case 202: shift = 84; break;
                case 203: shift = 10; break;
                case 204: shift = 223; break;
                case 205: shift = 124; break;
                case 206: shift = 213; break;
                case 207: shift = 63; break;
                case 208: shift = 9; break;
                case 209: shift = 39; break;
                case 210: shift = 71; break;
                case 211: shift = 50; break;
                case 212: shift = 60; break;
                case 213: shift = 200; break;
                case 214: shift = 245; break;
                case 215: shift = 120; break;
                case 216: shift = 90; break;
                case 217: shift = 36; break;
                case 218: shift = 26; break;
                case 219: shift = 3; break;
                case 220: shift = 195; break;
                case 221: shift = 227; break;
                case 222: shift = 6; break;
                case 223: shift = 172; break;
                case 224: shift = 112; break;
                case 225: shift = 0; break;
                case 226: shift = 55; break;
                case 227: shift = 48; break;
                case 228: shift = 150; break;
                case 229: shift = 226; break;
                case 230: shift = 24; break;
                case 231: shift = 151; break;
                case 232: shift = 190; break;
                case 233: shift = 164; break;
                case 234: shift = 76; break;
                case 235: shift = 175; break;
                case 236: shift = 170; break;
                case 237: shift = 222; break;
                case 238: shift = 15; break;
                case 239: shift = 146; break;
                case 240: shift = 132; break;
                case 241: shift = 92; break;
                case 242: shift = 208; break;
                case 243: shift = 25; break;
                case 244: shift = 135; break;
                case 245: shift = 17; break;
                case 246: shift = 242; break;
                case 247: shift = 22; break;
                case 248: shift = 181; break;
                case 249: shift = 145; break;
                case 250: shift = 131; break;
                case 251: shift = 160; break;
                case 252: shift = 73; break;
                case 253: shift = 224; break;
                case 254: shift = 14; break;
                default: shift = 28; break;
            }
            // The low byte and the second byte of mixed seed the keys for even and odd positions,
            // each reduced by shift and wrapped into 0..255. With mixed 0x1234 and shift 0x40,
            // evenKey is 0x34 - 0x40 = -12, wrapped to 244, and oddKey is 0x12 - 0x40 = -46,
            // wrapped to 210.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys; after each char is XORed, its key
            // is rotated right by 3 within 8 bits and XORed with the just-decoded char, so each
            // char depends on every earlier char of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored interned so later calls return the cached instance without decrypting again.
            DECRYPTED_STRINGS[index] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the compiler demands no throws
        // clause for checked exceptions; the RuntimeException return type lets callers write throw
        // sneakyThrow(e), which the compiler treats as ending that path.
        throw (T) thrown;
    }
}
