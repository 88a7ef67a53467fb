/*
 * Walks a JSON byte buffer with Jackson's streaming parser and reports objects, arrays and scalar
 * values to a JsonHandler through begin, value and end callbacks. Nearly every step is a
 * reflective call: a Method is looked up with ReflectionHelper.method from a constant and a 64-bit
 * key, its arguments come from ReflectionHelper.arguments, and InvocationTargetException is
 * unwrapped so callers see the target's own throwable. Each private reader derives its callees'
 * keys by XORing its own key with fixed constants, and the argument lists it builds match the
 * parameter lists of the other readers here. A handler callback that returns false raises
 * SkipSignal, which parseJson catches to end the parse and return the handler. Error messages join
 * a token name to text from a two-entry string table that the static initializer unmasks once and
 * decodeString unmasks again and caches per slot.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members; the three public methods are the entry points and every other method
 * is private.
 */
@ApiStatus.Internal
public final class JsonDispatcher {
    /**
     * Table of masked strings built once by the static initializer; decodeString reads entries by
     * index and never writes here.
     */
    private static final String[] encodedStrings;
    /**
     * Per-index cache of unmasked strings, parallel to encodedStrings; a slot stays null until
     * decodeString first asks for that index, after which the stored interned string is returned
     * directly.
     */
    private static final String[] decodedStrings;

    // Unmasks the packed string table; after the first chunk, each chunk's length is the character before it
    static {
        // Two slots, filled in chunk order through count, which always names the next free slot.
        String[] list = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is given here (17) because no length character comes before it.
        char chunkLength = '\u0011';
        int index = -1;
        // Seven-entry mask: character i of a chunk is XORed with 103 ^ mask[i % 7], so the key
        // pattern repeats every seven characters and restarts at the start of each chunk.
        int[] mask = {125, 89, 127, 64, 27, 12, 29};

        while (true) {
            // index starts at -1 so this increment lands on 0 for the first chunk; on later rounds
            // it steps over the length character read at the bottom of the loop.
            ++index;

            char[] decodedChars = packed.substring(index, index + chunkLength)
                                          .toCharArray();
            int decoded = 0;
            // The inner loop alternates a bounds check with one XOR step. Starting with decodeNext
            // set only for a chunk of at most one character lets that character be unmasked before
            // the first check, while longer chunks check first, so in both cases each character is
            // XORed exactly once and the loop ends when decoded reaches the length.
            boolean decodeNext = decodedChars.length <= 1;

            while (true) {
                if (decodeNext) {
                    // Position-dependent XOR; applying the same mask twice restores the input, so
                    // masking and unmasking are the same operation.
                    decodedChars[decoded] = (char) (decodedChars[decoded] ^ (103 ^ mask[decoded % 7]));
                    decoded++;
                    decodeNext = false;
                    continue;
                }
                if (decodedChars.length <= decoded) {
                    break;
                }
                decodeNext = true;
            }

            // Interning makes equal strings share one instance with any equal literal or interned
            // string in the program.
            list[count++] = new String(decodedChars).intern();
            // Advances past the chunk just read; reaching or passing the packed length ends the
            // loop, otherwise the character at the new index is the next chunk's length. After a
            // 17-character first chunk at 0..16, index is 17, the length is read there, and the
            // ++index at the loop top starts the next chunk at 18.
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }

        // Assigned only after every chunk is unmasked, so decodeString never reads a partly built
        // table.
        encodedStrings = list;
        // Same length as the table so each index has its own cache slot.
        decodedStrings = new String[2];
    }

    /**
     * Runs the static method that ReflectionHelper.method looks up for a fixed constant and the
     * combined key, passing data, property, the two halves of a derived key and a trailing null.
     * The target's result is returned untouched, and a failure inside the target surfaces as the
     * target's own throwable rather than an InvocationTargetException.
     */
    public static Object invokeEncoded(byte[] data, long seed, int discriminator, ProductProperty property) throws Throwable {
        // Packs seed into the high 32 bits and discriminator's 32 bits, zero-extended, into the
        // low half; shifts bind tighter than |, and the left-then-unsigned-right shift clears the
        // sign extension of a negative int. For seed 1 and discriminator -1 this gives
        // 0x1_FFFFFFFF rather than -1.
        long combined = (seed << 32) | ((long) discriminator << 32) >>> 32;
        // Each downstream key is the combined key XORed with a call-specific constant, so one seed
        // and discriminator pair yields a different key for the argument list than the one used
        // for the method lookup.
        long argumentKey = combined ^ 0x1ab070352605L;
        // Splits the derived key back into a long high half and an int low half; for example
        // 0x0000_0001_8000_0000 gives keyHigh 1 and keyLow Integer.MIN_VALUE.
        long keyHigh = argumentKey >>> 32;
        int keyLow = (int) (argumentKey << 32 >>> 32);
        Object[] arguments = ReflectionHelper.arguments(data, property, keyHigh, keyLow, null);
        Method method = ReflectionHelper.method(-8382308594904961562L, combined);

        try {
            return method.invoke(null, arguments);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }
    }

    /**
     * Wraps preset and property in a StringHolder keyed by holderKey, passes it with buffer to a
     * looked-up static method, then reads a reflectively looked-up field from the StringHolder
     * that method returns. The value comes back as a String typed as Object; an object of another
     * type fails one of the casts with ClassCastException.
     */
    public static Object readStringField(byte[] buffer, ProductProperty property, long seed, int salt, String preset) throws Throwable {
        long combined = (seed << 32) | ((long) salt << 32) >>> 32;
        // Two different constants give the argument list and the holder separate keys derived from
        // the same combined value.
        long argumentKey = combined ^ 0x3f8418299b6L;
        long holderKey = combined ^ 0x2306566fe13aL;
        StringHolder holder = new StringHolder(preset, holderKey, property);
        Object[] arguments = ReflectionHelper.arguments(argumentKey, buffer, holder);
        Method method = ReflectionHelper.method(-6167332391114689984L, combined);

        StringHolder result;
        try {
            // The target's result is cast to StringHolder; the field below is read from this
            // returned object, which may or may not be the holder that was passed in.
            result = (StringHolder) method.invoke(null, arguments);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }

        // The field lookup uses the same combined key as the method lookup above, with its own
        // constant.
        Field field = ReflectionHelper.field(-6167286081087440061L, combined);
        return (String) field.get(result);
    }

    /**
     * Unlike the other entry points, seed is used directly as the 64-bit key with no int folded
     * in. Two reflective steps run in order: a static call that receives a ReflectiveProductStore
     * built from properties and property and returns a store, then an instance method invoked on
     * that returned store, whose result is passed back.
     */
    public static Object invokeVarargs(byte[] data, ProductProperty property, long seed,
                                       ProductProperty... properties) throws Throwable {
        // Three constants split one seed into keys for the store, for the first call's arguments
        // and for the second call's arguments.
        long storeKey = seed ^ 0x2e1466971f16L;
        long argumentKey = seed ^ 0x5d32aad8e5fL;
        long resultKey = seed ^ 0x61e045dbcc9dL;
        Object[] arguments = ReflectionHelper.arguments(argumentKey, data, new ReflectiveProductStore(storeKey, properties, property));
        Method method = ReflectionHelper.method(-4791761873178057303L, seed);

        ReflectiveProductStore store;
        try {
            // The second lookup is invoked on this returned store, so the first call must complete
            // and yield a store before the result method can run.
            store = (ReflectiveProductStore) method.invoke(null, arguments);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }

        Object[] resultArguments = ReflectionHelper.arguments(resultKey);
        Method resultMethod = ReflectionHelper.method(-4791620511859420410L, seed);

        try {
            return resultMethod.invoke(store, resultArguments);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }
    }

    /**
     * Creates a Jackson parser over buffer, moves to the first token and, unless the flag from
     * FeatureFlags.shouldSkip is set, hands the parser and handler to a looked-up static method
     * whose argument order (null name, parser, handler, key) matches readObjectFields. The same
     * handler object is returned on every normal path, including an early stop.
     */
    private static JsonHandler parseJson(long key, byte[] buffer, JsonHandler handler) throws Throwable {
        long readKey = key ^ 0x2e21e46258deL;
        // When this flag is set the parser is created and closed without reading a token, and the
        // handler is returned as it came in.
        boolean skip = FeatureFlags.shouldSkip();

        try {
            JsonParser parser = new JsonFactory().createParser(buffer);
            if (!skip) {
                try {
                    // nextToken returns null for input with no tokens, such as whitespace-only
                    // bytes; then nothing is dispatched and the parser is simply closed below.
                    if (parser.nextToken() != null) {
                        Object[] arguments = ReflectionHelper.arguments(null, parser, handler, readKey);
                        Method method = ReflectionHelper.method(3737970018213524124L, key);

                        try {
                            method.invoke(null, arguments);
                        } catch (InvocationTargetException wrapper) {
                            throw wrapper.getTargetException();
                        }
                    }
                } catch (Throwable failure) {
                    // unwrapThrowable returns its argument unchanged, so the failure rethrown
                    // below is the one caught here.
                    Throwable rethrown = unwrapThrowable(failure);
                    // On failure the parser is closed only when key is non-negative; an exception
                    // from close is attached to the first failure as a suppressed exception
                    // instead of replacing it.
                    if (key >= 0L && parser != null) {
                        try {
                            parser.close();
                        } catch (Throwable closeFailure) {
                            rethrown.addSuppressed(closeFailure);
                        }
                    }

                    // A SkipSignal raised by a handler callback takes this path too: the parser is
                    // closed here, and the rethrow reaches the outer catch, which returns the
                    // handler.
                    throw rethrown;
                }

                if (parser == null) {
                    return handler;
                }
            }

            // Normal path: the parser is closed after dispatch finishes or when there were no
            // tokens.
            parser.close();
        } catch (SkipSignal signal) {
            // a handler callback returned false
        }
        return handler;
    }

    /**
     * Reads one JSON object whose START_OBJECT is the current token, bracketing it with begin and
     * end callbacks on handler and delegating the fields to a looked-up static method whose (long,
     * int, parser, handler) arguments match readContainerElements. On success the parser is left
     * on the token after END_OBJECT, which a caller looping over fields or elements needs in order
     * to make progress.
     */
    private static void readObjectFields(String name, JsonParser parser, JsonHandler handler, long key) throws IOException {
        try {
            long beginKey = key ^ 0x6e45aced4ea0L;
            long fieldsKey = key ^ 0x5ad2362f513cL;
            // The fields key is split into a high and a low half; a callee packing them as
            // readContainerElements does, (high << 32) | low, rebuilds fieldsKey exactly.
            long fieldsHigh = fieldsKey >>> 32;
            int fieldsLow = (int) (fieldsKey << 32 >>> 32);
            long endKey = key ^ 0x4bf97c53b3f9L;
            long endHigh = endKey >>> 32;
            int endLow = (int) (endKey << 32 >>> 32);
            long tokenKey = key ^ 0x7f830a33fe9cL;
            // When FeatureFlags.shouldProceed is false, the method reports the current token
            // through the error dispatch and returns without reading the object.
            boolean proceed = FeatureFlags.shouldProceed();

            JsonToken token = parser.currentToken();
            // A non-object token is handed with its key to a looked-up static method whose (long,
            // JsonToken) arguments match reportUnexpectedToken; the early return leaves the parser
            // where it is.
            if (!proceed || token != JsonToken.START_OBJECT) {
                Object[] arguments = ReflectionHelper.arguments(tokenKey, token);
                Method method = ReflectionHelper.method(7712288133757506953L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
                return;
            }

            // The begin callback gets name as passed in, which may be null, and returns whether to
            // read the object's contents; a null return would fail on unboxing.
            Object[] beginArguments = ReflectionHelper.arguments(name, beginKey);
            Method beginMethod = ReflectionHelper.method(7712131053930857991L, key);

            boolean entered;
            try {
                entered = (Boolean) beginMethod.invoke(handler, beginArguments);
            } catch (InvocationTargetException wrapper) {
                throw wrapper.getTargetException();
            }

            if (entered) {
                // Moves from START_OBJECT to the first FIELD_NAME, or straight to END_OBJECT for
                // {}, which is where the field loop expects to start.
                parser.nextToken();
                Object[] fieldArguments = ReflectionHelper.arguments(fieldsHigh, fieldsLow, parser, handler);
                Method fieldMethod = ReflectionHelper.method(7712158432520489726L, key);
                try {
                    fieldMethod.invoke(null, fieldArguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
            } else {
                // A declined object is skipped as a whole: skipChildren leaves the parser on the
                // matching END_OBJECT, so the end check below still applies.
                parser.skipChildren();
            }

            token = parser.currentToken();
            // The closing check runs only for a non-negative key; with a negative key the method
            // returns wherever the field reading left the parser.
            if (key >= 0L) {
                if (token == JsonToken.END_OBJECT) {
                    Object[] endArguments = ReflectionHelper.arguments(endHigh, name, endLow);
                    Method endMethod = ReflectionHelper.method(7712257952833072789L, key);

                    boolean closed;
                    try {
                        closed = (Boolean) endMethod.invoke(handler, endArguments);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }

                    // A false end callback stops the whole parse; none of the readers here catch
                    // SkipSignal, and parseJson's catch ends the parse and returns the handler.
                    if (!closed) {
                        throw new SkipSignal();
                    }
                    // Steps past END_OBJECT so the caller sees the next field name, element or
                    // closing token.
                    parser.nextToken();
                    return;
                }

                // Any token other than END_OBJECT at this point goes to the same error dispatch as
                // a non-object start.
                Object[] arguments = ReflectionHelper.arguments(tokenKey, token);
                Method method = ReflectionHelper.method(7712288133757506953L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            // Only IOException is declared; sneakyThrow lets any other caught throwable leave this
            // method unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Loops over the members of an object the caller has already entered, dispatching each field's
     * value to a looked-up static method whose (long, String, parser, handler) arguments match
     * readScalarValue. key and salt are packed back into one 64-bit value first, so a caller
     * passing the two halves of a split key gets that key back.
     */
    private static void readContainerElements(long key, int salt, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            // Same packing as invokeEncoded: key's low 32 bits go to the high half and salt's
            // bits, zero-extended, to the low half.
            long combined = (key << 32) | ((long) salt << 32) >>> 32;
            long valueKey = combined ^ 0x313bd1137e0dL;
            long tokenKey = combined ^ 0x25513c1cafa0L;
            // With this flag set the do-while runs its body at most once, since the loop condition
            // is !skip.
            boolean skip = FeatureFlags.shouldSkip();

            do {
                JsonToken token = parser.currentToken();
                // The value dispatch is expected to leave the parser past the value; the value,
                // object and array readers here each call nextToken after what they consume, which
                // is what moves this loop forward.
                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = parser.currentName();
                    // The name is read while the parser is still on the FIELD_NAME token, and only
                    // then is the parser moved onto the value.
                    parser.nextToken();
                    Object[] arguments = ReflectionHelper.arguments(valueKey, fieldName, parser, handler);
                    Method method = ReflectionHelper.method(4196150042552354339L, combined);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }

                    if (salt <= 0 && skip) {
                        return;
                    }
                    // With the flag clear, each handled field goes straight back to the loop
                    // condition and the next token.
                    if (key < 0L || !skip) {
                        continue;
                    }
                }

                // With the flag clear and a non-negative key the else branch applies: END_OBJECT
                // ends the loop with the parser still on it, leaving the caller to run the end
                // callback and step past it, and with a non-positive salt an END_ARRAY ends it
                // too.
                if (key < 0L || skip) {
                    if (token == JsonToken.END_OBJECT && !skip) {
                        return;
                    }
                } else {
                    if (token == JsonToken.END_OBJECT) {
                        return;
                    }
                    if (salt > 0) {
                        continue;
                    }
                    if (token == JsonToken.END_ARRAY) {
                        return;
                    }
                }

                // Tokens not handled above are reported through a looked-up static method taking
                // (long, JsonToken), the shape of reportUnexpectedToken.
                Object[] arguments = ReflectionHelper.arguments(tokenKey, token);
                Method method = ReflectionHelper.method(4196184835103704245L, combined);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
            } while (!skip);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Handles the value the parser is currently on: scalars go to a handler callback, START_OBJECT
     * and START_ARRAY go to looked-up readers, and any other token becomes an error message for a
     * looked-up static method taking one String, the shape of throwParseError.
     */
    private static void readScalarValue(long key, String name, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            long valueKey = key ^ 0x29eea6735dbbL;
            long valueHigh = valueKey >>> 32;
            int valueLow = (int) (valueKey << 32 >>> 32);
            long objectKey = key ^ 0x6be9e73c2f31L;
            long arrayKey = key ^ 0x5ef30208b0dbL;
            boolean proceed = FeatureFlags.shouldProceed();

            JsonToken token = parser.currentToken();
            // isScalarValue covers strings, numbers, true, false and null, so each of these goes
            // to the value callback; getText gives their JSON text, for example "42" or "null".
            if (proceed && token.isScalarValue()) {
                // The callback receives the split value key first, then name and the text.
                Object[] valueArguments = ReflectionHelper.arguments(valueHigh, valueLow, name, parser.getText());
                Method valueMethod = ReflectionHelper.method(4915535658497888036L, key);

                boolean accepted;
                try {
                    accepted = (Boolean) valueMethod.invoke(handler, valueArguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }

                // A false return stops the parse through SkipSignal; a true one moves the parser
                // past the scalar so the field loop can continue.
                if (!accepted) {
                    throw new SkipSignal();
                }
                parser.nextToken();
                return;
            }

            JsonToken expected = JsonToken.START_OBJECT;
            // With a positive key and the flag set, START_OBJECT goes to a looked-up method whose
            // (name, parser, handler, long) arguments match readObjectFields, and the check below
            // then looks for START_ARRAY instead.
            if (key > 0L && proceed) {
                if (token == JsonToken.START_OBJECT) {
                    Object[] objectArguments = ReflectionHelper.arguments(name, parser, handler, objectKey);
                    Method objectMethod = ReflectionHelper.method(4913614270693049715L, key);
                    try {
                        objectMethod.invoke(null, objectArguments);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }

            // The array dispatch passes (name, parser, long, handler), the shape of readArray.
            // arrayKey XORs key with the same constant readArray applies to get its element key,
            // so key K gives arrayKey K ^ C, and readArray's element key is then (K ^ C) ^ C = K
            // again.
            if (token == expected) {
                Object[] arrayArguments = ReflectionHelper.arguments(name, parser, arrayKey, handler);
                Method arrayMethod = ReflectionHelper.method(4915418331872814880L, key);
                try {
                    arrayMethod.invoke(null, arrayArguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }

                // With the flag clear, even a handled array falls through to the error call below.
                if (proceed) {
                    return;
                }
            }

            // token.name() is the enum constant name, such as END_ARRAY, and is appended to the
            // text from decodeString to form the message.
            String tokenName = token.name();
            Object[] errorArguments = ReflectionHelper.arguments(
                    decodeString(-347204430 - -(char) -6121, 347204430 - (char) -6081, (int) key) + tokenName);
            Method errorMethod = ReflectionHelper.method(4915665567725259626L, key);
            try {
                errorMethod.invoke(null, errorArguments);
            } catch (InvocationTargetException wrapper) {
                throw wrapper.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads one JSON array whose START_ARRAY is the current token, with begin and end callbacks on
     * handler, and dispatches each element to a looked-up static method with a null name. On
     * success the parser is left on the token after END_ARRAY.
     */
    private static void readArray(String name, JsonParser parser, long key, JsonHandler handler) throws IOException {
        try {
            long beginKey = key ^ 0x2dc0dedf8e73L;
            long beginHigh = beginKey >>> 32;
            int beginLow = (int) (beginKey << 32 >>> 32);
            long elementKey = key ^ 0x5ef30208b0dbL;
            long endKey = key ^ 0x115ff3079222L;
            long tokenKey = key ^ 0x4a99ef076176L;
            // With this flag set, the array is not read: the current token is reported and the
            // parser stays where it is.
            boolean skip = FeatureFlags.shouldSkip();

            JsonToken token = parser.currentToken();
            if (skip || token != JsonToken.START_ARRAY) {
                Object[] arguments = ReflectionHelper.arguments(tokenKey, token);
                Method method = ReflectionHelper.method(-797779073292629405L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
                return;
            }

            // The begin callback gets name and the split begin key and decides whether to read the
            // elements; a null return would fail on unboxing.
            Object[] beginArguments = ReflectionHelper.arguments(name, beginHigh, beginLow);
            Method beginMethod = ReflectionHelper.method(-797643788615662866L, key);

            boolean entered;
            try {
                entered = (Boolean) beginMethod.invoke(handler, beginArguments);
            } catch (InvocationTargetException wrapper) {
                throw wrapper.getTargetException();
            }

            if (entered) {
                parser.nextToken();
                // Each element call must move the parser forward or this loop never reaches
                // END_ARRAY; an empty array [] ends at once because nextToken lands directly on
                // END_ARRAY.
                while (parser.currentToken() != JsonToken.END_ARRAY) {
                    // Elements are passed with a null name in the argument shape (long, String,
                    // parser, handler) that matches readScalarValue.
                    Object[] elementArguments = ReflectionHelper.arguments(elementKey, null, parser, handler);
                    Method elementMethod = ReflectionHelper.method(-797744117788899083L, key);
                    try {
                        elementMethod.invoke(null, elementArguments);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }
                }
            } else {
                // A declined array is skipped whole, leaving the parser on its END_ARRAY so the
                // end callback still runs.
                parser.skipChildren();
            }

            token = parser.currentToken();
            // As in readObjectFields, the closing check and the step past END_ARRAY happen only
            // for a non-negative key, and a false end callback raises SkipSignal.
            if (key >= 0L) {
                if (token == JsonToken.END_ARRAY) {
                    Object[] endArguments = ReflectionHelper.arguments(name, endKey);
                    Method endMethod = ReflectionHelper.method(-797571057520467382L, key);

                    boolean closed;
                    try {
                        closed = (Boolean) endMethod.invoke(handler, endArguments);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }

                    if (!closed) {
                        throw new SkipSignal();
                    }
                    parser.nextToken();
                    return;
                }

                Object[] arguments = ReflectionHelper.arguments(tokenKey, token);
                Method method = ReflectionHelper.method(-797779073292629405L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a message from the decodeString text plus the token's enum name and passes it to a
     * looked-up static method taking one String, the shape of throwParseError. A null token, as at
     * end of input, fails with NullPointerException at token.name() before any message is built.
     */
    private static void reportUnexpectedToken(long key, JsonToken token) throws IOException {
        try {
            String tokenName = token.name();
            Object[] arguments = ReflectionHelper.arguments(
                    decodeString(104987070 - (char) -13223, -104987070 - -(char) -22426, (int) key) + tokenName);
            Method method = ReflectionHelper.method(-7666560737171612985L, key);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException wrapper) {
                throw wrapper.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Always throws, so a call to it never returns normally; a caller reaching it through
     * reflection sees the JsonParseException after unwrapping.
     */
    private static void throwParseError(String message) throws IOException {
        throw new JsonParseException(message);
    }

    /**
     * Returns its argument as is, so parseJson rethrows exactly the throwable it caught.
     */
    private static Throwable unwrapThrowable(Throwable throwable) {
        return throwable;
    }

    // Decodes the table entry chosen by newSalt and seed once, then serves it from the cache
    private static String decodeString(int newSalt, int callSiteHash, int seed) {
        // Picks the table slot from the low 16 bits of newSalt ^ seed ^ 0xFFFFBC5A; both call
        // sites pass the parse key narrowed to int as seed, so the slot depends on that key.
        int index = (newSalt ^ seed ^ 0xFFFFBC5A) & 0xFFFF;

        // The first request for a slot unmasks and caches it; later requests for the same slot
        // return the cached string whatever callSiteHash they pass.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seedL;

            // The low 8 bits of the entry's first character pick a per-entry offset; cases 0 to
            // 254 are listed, so default is reached only for 255.
            switch (chars[0] & 0xFF) {
                case 0:
                    seedL = 98;
                    break;
                case 1:
                    seedL = 123;
                    break;
                case 2:
                    seedL = 55;
                    break;
                case 3:
                    seedL = 129;
                    break;
                case 4:
                    seedL = 54;
                    break;
                case 5:
                    seedL = 161;
                    break;
                case 6:
                    seedL = 45;
                    break;
                case 7:
                    seedL = 168;
                    break;
                case 8:
                    seedL = 166;
                    break;
                case 9:
                    seedL = 188;
                    break;
                case 10:
                    seedL = 58;
                    break;
                case 11:
                    seedL = 141;
                    break;
                case 12:
                    seedL = 10;
                    break;
                case 13:
                    seedL = 66;
                    break;
                case 14:
                    seedL = 15;
                    break;
                case 15:
                    seedL = 71;
                    break;
                case 16:
                    seedL = 174;
                    break;
                case 17:
                    seedL = 24;
                    break;
                case 18:
                    seedL = 89;
                    break;
                case 19:
                    seedL = 62;
                    break;
                case 20:
                    seedL = 254;
                    break;
                case 21:
                    seedL = 68;
                    break;
                case 22:
                    seedL = 105;
                    break;
                case 23:
                    seedL = 127;
                    break;
                case 24:
                    seedL = 32;
                    break;
                case 25:
                    seedL = 227;
                    break;
                case 26:
                    seedL = 194;
                    break;
                case 27:
                    seedL = 5;
                    break;
                case 28:
                    seedL = 47;
                    break;
                case 29:
                    seedL = 195;
                    break;
                case 30:
                    seedL = 86;
                    break;
                case 31:
                    seedL = 234;
                    break;
                case 32:
                    seedL = 38;
                    break;
                case 33:
                    seedL = 109;
                    break;
                case 34:
                    seedL = 115;
                    break;
                case 35:
                    seedL = 72;
                    break;
                case 36:
                    seedL = 185;
                    break;
                case 37:
                    seedL = 56;
                    break;
                case 38:
                    seedL = 241;
                    break;
                case 39:
                    seedL = 177;
                    break;
                case 40:
                    seedL = 153;
                    break;
                case 41:
                    seedL = 159;
                    break;
                case 42:
                    seedL = 31;
                    break;
                case 43:
                    seedL = 228;
                    break;
                case 44:
                    seedL = 235;
                    break;
                case 45:
                    seedL = 0;
                    break;
                case 46:
                    seedL = 216;
                    break;
                case 47:
                    seedL = 18;
                    break;
                case 48:
                    seedL = 113;
                    break;
                case 49:
                    seedL = 203;
                    break;
                case 50:
                    seedL = 96;
                    break;
                case 51:
                    seedL = 44;
                    break;
                case 52:
                    seedL = 13;
                    break;
                case 53:
                    seedL = 107;
                    break;
                case 54:
                    seedL = 6;
                    break;
                case 55:
                    seedL = 128;
                    break;
                case 56:
                    seedL = 157;
                    break;
                case 57:
                    seedL = 39;
                    break;
                case 58:
                    seedL = 215;
                    break;
                case 59:
                    seedL = 52;
                    break;
                case 60:
                    seedL = 137;
                    break;
                case 61:
                    seedL = 246;
                    break;
                case 62:
                    seedL = 211;
                    break;
                case 63:
                    seedL = 43;
                    break;
                case 64:
                    seedL = 103;
                    break;
                case 65:
                    seedL = 8;
                    break;
                case 66:
                    seedL = 69;
                    break;
                case 67:
                    seedL = 26;
                    break;
                case 68:
                    seedL = 146;
                    break;
                case 69:
                    seedL = 53;
                    break;
                case 70:
                    seedL = 238;
                    break;
                case 71:
                    seedL = 12;
                    break;
                case 72:
                    seedL = 139;
                    break;
                case 73:
                    seedL = 210;
                    break;
                case 74:
                    seedL = 170;
                    break;
                case 75:
                    seedL = 242;
                    break;
                case 76:
                    seedL = 23;
                    break;
                case 77:
                    seedL = 100;
                    break;
                case 78:
                    seedL = 65;
                    break;
                case 79:
                    seedL = 50;
                    break;
                case 80:
                    seedL = 224;
                    break;
                case 81:
                    seedL = 17;
                    break;
                case 82:
                    seedL = 219;
                    break;
                case 83:
                    seedL = 142;
                    break;
                case 84:
                    seedL = 248;
                    break;
                case 85:
                    seedL = 213;
                    break;
                case 86:
                    seedL = 173;
                    break;
                case 87:
                    seedL = 218;
                    break;
                case 88:
                    seedL = 97;
                    break;
                case 89:
                    seedL = 101;
                    break;
                case 90:
                    seedL = 209;
                    break;
                case 91:
                    seedL = 76;
                    break;
                case 92:
                    seedL = 121;
                    break;
                case 93:
                    seedL = 75;
                    break;
                case 94:
                    seedL = 255;
                    break;
                case 95:
                    seedL = 233;
                    break;
                case 96:
                    seedL = 198;
                    break;
                case 97:
                    seedL = 108;
                    break;
                case 98:
                    seedL = 63;
                    break;
                case 99:
                    seedL = 112;
                    break;
                case 100:
                    seedL = 205;
                    break;
                case 101:
                    seedL = 94;
                    break;
                case 102:
                    seedL = 1;
                    break;
                case 103:
                    seedL = 119;
                    break;
                case 104:
                    seedL = 221;
                    break;
                case 105:
                    seedL = 125;
                    break;
                case 106:
                    seedL = 30;
                    break;
                case 107:
                    seedL = 252;
                    break;
                case 108:
                    seedL = 51;
                    break;
                case 109:
                    seedL = 7;
                    break;
                case 110:
                    seedL = 243;
                    break;
                case 111:
                    seedL = 16;
                    break;
                case 112:
                    seedL = 151;
                    break;
                case 113:
                    seedL = 148;
                    break;
                case 114:
                    seedL = 104;
                    break;
                case 115:
                    seedL = 93;
                    break;
                case 116:
                    seedL = 80;
                    break;
                case 117:
                    seedL = 60;
                    break;
                case 118:
                    seedL = 165;
                    break;
                case 119:
                    seedL = 90;
                    break;
                case 120:
                    seedL = 25;
                    break;
                case 121:
                    seedL = 149;
                    break;
                case 122:
                    seedL = 83;
                    break;
                case 123:
                    seedL = 35;
                    break;
                case 124:
                    seedL = 253;
                    break;
                case 125:
                    seedL = 134;
                    break;
                case 126:
                    seedL = 9;
                    break;
                case 127:
                    seedL = 152;
                    break;
                case 128:
                    seedL = 214;
                    break;
                case 129:
                    seedL = 204;
                    break;
                case 130:
                    seedL = 131;
                    break;
                case 131:
                    seedL = 61;
                    break;
                case 132:
                    seedL = 19;
                    break;
                case 133:
                    seedL = 102;
                    break;
                case 134:
                    seedL = 133;
                    break;
                case 135:
                    seedL = 46;
                    break;
                case 136:
                    seedL = 99;
                    break;
                case 137:
                    seedL = 156;
                    break;
                case 138:
                    seedL = 169;
                    break;
                case 139:
                    seedL = 155;
                    break;
                case 140:
                    seedL = 206;
                    break;
                case 141:
                    seedL = 81;
                    break;
                case 142:
                    seedL = 3;
                    break;
                case 143:
                    seedL = 245;
                    break;
                case 144:
                    seedL = 132;
                    break;
                case 145:
                    seedL = 48;
                    break;
                case 146:
                    seedL = 239;
                    break;
                case 147:
                    seedL = 162;
                    break;
                case 148:
                    seedL = 114;
                    break;
                case 149:
                    seedL = 37;
                    break;
                case 150:
                    seedL = 120;
                    break;
                case 151:
                    seedL = 247;
                    break;
                case 152:
                    seedL = 2;
                    break;
                case 153:
                    seedL = 110;
                    break;
                case 154:
                    seedL = 160;
                    break;
                case 155:
                    seedL = 225;
                    break;
                case 156:
                    seedL = 249;
                    break;
                case 157:
                    seedL = 222;
                    break;
                case 158:
                    seedL = 191;
                    break;
                case 159:
                    seedL = 41;
                    break;
                case 160:
                    seedL = 192;
                    break;
                case 161:
                    seedL = 21;
                    break;
                case 162:
                    seedL = 199;
                    break;
                case 163:
                    seedL = 150;
                    break;
                case 164:
                    seedL = 186;
                    break;
                case 165:
                    seedL = 167;
                    break;
                case 166:
                    seedL = 172;
                    break;
                case 167:
                    seedL = 140;
                    break;
                case 168:
                    seedL = 78;
                    break;
                case 169:
                    seedL = 11;
                    break;
                case 170:
                    seedL = 92;
                    break;
                case 171:
                    seedL = 190;
                    break;
                case 172:
                    seedL = 183;
                    break;
                case 173:
                    seedL = 14;
                    break;
                case 174:
                    seedL = 130;
                    break;
                case 175:
                    seedL = 182;
                    break;
                case 176:
                    seedL = 87;
                    break;
                case 177:
                    seedL = 229;
                    break;
                case 178:
                    seedL = 196;
                    break;
                case 179:
                    seedL = 251;
                    break;
                case 180:
                    seedL = 207;
                    break;
                case 181:
                    seedL = 231;
                    break;
                case 182:
                    seedL = 117;
                    break;
                case 183:
                    seedL = 217;
                    break;
                case 184:
                    seedL = 33;
                    break;
                case 185:
                    seedL = 57;
                    break;
                case 186:
                    seedL = 230;
                    break;
                case 187:
                    seedL = 171;
                    break;
                case 188:
                    seedL = 116;
                    break;
                case 189:
                    seedL = 111;
                    break;
                case 190:
                    seedL = 147;
                    break;
                case 191:
                    seedL = 158;
                    break;
                case 192:
                    seedL = 179;
                    break;
                case 193:
                    seedL = 70;
                    break;
                case 194:
                    seedL = 124;
                    break;
                case 195:
                    seedL = 181;
                    break;
                case 196:
                    seedL = 88;
                    break;
                case 197:
                    seedL = 74;
                    break;
                case 198:
                    seedL = 223;
                    break;
                case 199:
                    seedL = 208;
                    break;
                case 200:
                    seedL = 85;
                    break;
                case 201:
                    seedL = 42;
                    break;
                case 202:
                    seedL = 240;
                    break;
                case 203:
                    seedL = 193;
                    break;
                case 204:
                    seedL = 187;
                    break;
                case 205:
                    seedL = 79;
                    break;
                case 206:
                    seedL = 138;
                    break;
                case 207:
                    seedL = 4;
                    break;
                case 208:
                    seedL = 244;
                    break;
                case 209:
                    seedL = 143;
                    break;
                case 210:
                    seedL = 178;
                    break;
                case 211:
                    seedL = 22;
                    break;
                case 212:
                    seedL = 189;
                    break;
                case 213:
                    seedL = 184;
                    break;
                case 214:
                    seedL = 36;
                    break;
                case 215:
                    seedL = 164;
                    break;
                case 216:
                    seedL = 180;
                    break;
                case 217:
                    seedL = 59;
                    break;
                case 218:
                    seedL = 236;
                    break;
                case 219:
                    seedL = 237;
                    break;
                case 220:
                    seedL = 175;
                    break;
                case 221:
                    seedL = 154;
                    break;
                case 222:
                    seedL = 163;
                    break;
                case 223:
                    seedL = 106;
                    break;
                case 224:
                    seedL = 118;
                    break;
                case 225:
                    seedL = 20;
                    break;
                case 226:
                    seedL = 144;
                    break;
                case 227:
                    seedL = 40;
                    break;
                case 228:
                    seedL = 77;
                    break;
                case 229:
                    seedL = 84;
                    break;
                case 230:
                    seedL = 64;
                    break;
                case 231:
                    seedL = 82;
                    break;
                case 232:
                    seedL = 49;
                    break;
                case 233:
                    seedL = 250;
                    break;
                case 234:
                    seedL = 122;
                    break;
                case 235:
                    seedL = 232;
                    break;
                case 236:
                    seedL = 67;
                    break;
                case 237:
                    seedL = 226;
                    break;
                case 238:
                    seedL = 135;
                    break;
                case 239:
                    seedL = 145;
                    break;
                case 240:
                    seedL = 200;
                    break;
                case 241:
                    seedL = 73;
                    break;
                case 242:
                    seedL = 220;
                    break;
                case 243:
                    seedL = 29;
                    break;
                case 244:
                    seedL = 201;
                    break;
                case 245:
                    seedL = 136;
                    break;
                case 246:
                    seedL = 28;
                    break;
                case 247:
                    seedL = 126;
                    break;
                case 248:
                    seedL = 202;
                    break;
                case 249:
                    seedL = 95;
                    break;
                case 250:
                    seedL = 176;
                    break;
                case 251:
                    seedL = 91;
                    break;
                case 252:
                    seedL = 197;
                    break;
                case 253:
                    seedL = 212;
                    break;
                case 254:
                    seedL = 34;
                    break;
                default:
                    seedL = 27;
                    break;
            }

            // The two key bytes come from callSiteHash ^ seed: bits 0-7 seed the even positions
            // and bits 8-15 the odd ones, each reduced by the offset modulo 256. For mix 0x1234
            // and offset 0x40, evenKey is 0x34 - 0x40 + 256 = 244 and oddKey is 0x12 - 0x40 + 256
            // = 210.
            int mix = callSiteHash ^ seed;
            int evenKey = (mix & 0xFF) - seedL;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xFFFF) >>> 8) - seedL;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions are unmasked with separate running keys. After each character
            // its key is rotated right by three within 8 bits and XORed with the character just
            // produced, so each output depends on the earlier ones of the same parity; key 0x01
            // rotates to 0x20, and an output 'A' (0x41) makes the next key 0x61.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
                }
            }

            // Interned and cached in the slot, so repeated messages reuse one instance.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    /**
     * The cast targets a type variable, which is erased, so no checked-exception rule applies and
     * the throwable is thrown unchanged; callers write throw sneakyThrow(x) only so the compiler
     * sees the path end, since this method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
