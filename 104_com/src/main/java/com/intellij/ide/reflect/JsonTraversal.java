/*
 * Walks a JSON byte array token by token with a Jackson JsonParser and passes what it finds to a
 * ProxyHandler, and every step runs through a java.lang.reflect.Method that
 * ReflectionHelper.findMethod resolves from a numeric id and the caller's key. Each method derives
 * its own per-call values by XORing the incoming key with fixed constants, then hands them,
 * together with the parser and handler, to ReflectionHelper.buildArgs. The handler callbacks
 * return booleans: false at an object or array start skips that subtree, while false at an end or
 * a scalar throws StopParsingException. parseJson catches that exception, ends the walk and still
 * returns the handler. The visiting methods share the parser's cursor, so each expects its own
 * start token to be current and leaves the parser on the token after what it consumed; strings
 * added to token names come from a two-entry table that the static initializer fills and
 * decodeString expands lazily.
 */
package com.intellij.ide.reflect;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Walks JSON documents with Jackson and reports their structure to a handler
 * through reflectively resolved methods.
 */
@ApiStatus.Internal
public final class JsonTraversal {
    /**
     * Table of packed strings filled once by the static initializer; decodeString reads an entry
     * from here only while its slot in decodedStrings is still null.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings and of the same length, holding each entry after its
     * first decoding so later lookups return the interned copy without recomputing it.
     */
    private static final String[] decodedStrings;

    /**
     * Builds the argument array from the data, the property, a null and a key derived from the
     * caller's key, then invokes the resolved method statically and returns its result unchanged.
     */
    public static Object invokeWithArgs(byte[] data, long key, Property2 property) throws Throwable {
        Object[] args = ReflectionHelper.buildArgs(data, property, null, key ^ 0x54e1a24d08b6L);
        Method method = ReflectionHelper.findMethod(8306574305459238295L, key);

        // Unwrapping InvocationTargetException rethrows whatever the target threw, so callers see
        // the original exception type instead of the reflection wrapper; the same pattern
        // surrounds every reflective call in this class.
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Wraps name and property in an ArgHolder built with its own derived key, hands it with the
     * data to a static method, and reads the String answer out of the holder that the call
     * returns.
     */
    public static Object readNamedValue(byte[] data, Property2 property, String name, long key) throws Throwable {
        Object[] args = ReflectionHelper.buildArgs(data, new ArgHolder(key ^ 0x56a172a29cddL, name, property), key ^ 0x7ed5603218d0L);
        Method method = ReflectionHelper.findMethod(8948823546781178681L, key);

        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // The call must return an ArgHolder; any other type fails here with ClassCastException,
        // and a non-String field value fails at the String cast below, even though the method is
        // declared to return Object.
        ArgHolder holder = (ArgHolder) result;
        // The field is resolved by id and key just like the methods and is read reflectively from
        // the holder.
        return (String) ReflectionHelper.findField(8948916600404525909L, key).get(holder);
    }

    /**
     * Runs two reflective steps: a static call that builds and returns a ReflectiveProxy around
     * the property and the extra properties, then an instance call on that proxy whose result is
     * returned.
     */
    public static Object invokeVarargs(byte[] data, long key, Property2 property, Property2... properties) throws Throwable {
        // Three separate per-call keys come from XORing the caller's key with different constants,
        // so one incoming key yields different values at each step.
        long proxyKey = key ^ 0x3b962ebae806L;
        long buildKey = key ^ 0x4d28698c4308L;
        long callKey = key ^ 0x15b08a45f0e5L;
        // proxyKey is split into three constructor fields: bits 63..48 as a char, bits 47..16 as
        // an int, bits 15..0 as a char; for example 0x0001000000020003L gives char 1, int 2 and
        // char 3.
        Object[] args = ReflectionHelper.buildArgs(
                data, new ReflectiveProxy((char) (int) (proxyKey >>> 48), (int) (proxyKey << 16 >>> 32), properties, property, (char) (int) (proxyKey << 48 >>> 48)), buildKey
        );
        Method method = ReflectionHelper.findMethod(2875733523991707873L, key);

        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // The first call must hand back a ReflectiveProxy; the second method is then invoked with
        // that proxy as receiver and with arguments derived only from callKey.
        ReflectiveProxy proxy = (ReflectiveProxy) result;
        Object[] callArgs = ReflectionHelper.buildArgs(callKey);
        Method callMethod = ReflectionHelper.findMethod(2875851900885284578L, key);

        try {
            return callMethod.invoke(proxy, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Entry point of the walk: creates a fresh JsonFactory and a parser over the whole byte array,
     * moves to the first token and dispatches once to the method resolved from its id. It returns
     * the same handler it was given, whether the walk ran to the end or was stopped early by
     * StopParsingException.
     */
    private static ProxyHandler parseJson(byte[] data, ProxyHandler handler, long key) throws Throwable {
        long valueKey = key ^ 0x354b487b6f28L;
        // The flag is read once; when it is false no token is read and nothing is dispatched, but
        // the parser is still created and closed.
        boolean normalFlow = RuntimeFlags.isNormalFlow();
        JsonFactory factory = new JsonFactory();

        try {
            JsonParser parser = factory.createParser(data);

            Throwable failure;
            parse: {
                try {
                    // For an empty document nextToken returns null on the first call, so the
                    // handler gets no callback and is returned untouched.
                    if (normalFlow && parser.nextToken() != null) {
                        // The arguments are a null, the parser, the handler and a derived key, the
                        // same shape as the element dispatch in visitArray.
                        Object[] args = ReflectionHelper.buildArgs(null, parser, handler, valueKey);
                        Method method = ReflectionHelper.findMethod(7269159648721497874L, key);

                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // On success control leaves the labelled block here and the parser is closed
                    // below, outside any finally, so the success path and the failure path each
                    // close it on their own.
                    break parse;
                } catch (Throwable e) {
                    failure = e;
                }

                // On failure the parser is closed only when key is nonnegative; an exception while
                // closing is attached as suppressed so the first exception stays the one thrown.
                if (key >= 0L && parser != null) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }

                // Rethrown out of the labelled block; StopParsingException is then caught by the
                // outer catch and becomes a normal return, while any other Throwable leaves the
                // method.
                throw failure;
            }

            if (parser != null) {
                parser.close();
            }
        } catch (StopParsingException ignored) {
        }

        return handler;
    }

    /**
     * Handles one JSON object whose START_OBJECT is current: asks the handler whether to enter,
     * then either moves in and dispatches the field loop or skips the whole subtree, and finally
     * checks for END_OBJECT, fires the end callback and steps past it.
     */
    private static void visitObject(String name, JsonParser parser, ProxyHandler handler, long key) throws IOException, IllegalAccessException {
        long startKey = key ^ 0x3a8e3e98e9aeL;
        long fieldsKey = key ^ 0x1954c59048ecL;
        long endKey = key ^ 0x49d52aa128aaL;
        long reportKey = key ^ 0x772912eb2732L;
        // When the flag is set, or the current token is not START_OBJECT, the token is only passed
        // to the report method and the method returns, leaving the parser where it was.
        boolean alternateFlow = RuntimeFlags.isAlternateFlow();
        JsonToken token = parser.currentToken();
        if (alternateFlow || token != JsonToken.START_OBJECT) {
            // The report call receives the derived report key and the current token, which Jackson
            // gives as null at end of input.
            Object[] args = ReflectionHelper.buildArgs(reportKey, token);
            Method method = ReflectionHelper.findMethod(851029496114017347L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }
            return;
        }

        // startKey is split the same way as in invokeVarargs, top 16 bits, middle 32 and low 16,
        // and passed with the object's name to a callback invoked on the handler.
        Object[] startArgs = ReflectionHelper.buildArgs(
                (char) (int) (startKey >>> 48), (int) (startKey << 16 >>> 32), (char) (int) (startKey << 48 >>> 48), name
        );
        Method startMethod = ReflectionHelper.findMethod(850672332934552863L, key);

        boolean accepted;
        try {
            // The start callback must return a Boolean; a null result would fail on unboxing with
            // NullPointerException.
            accepted = (Boolean) startMethod.invoke(handler, startArgs);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        }

        if (accepted) {
            // Moves from START_OBJECT to the first FIELD_NAME, or straight to END_OBJECT for {},
            // which is the current token the field loop expects.
            parser.nextToken();
            Object[] fieldsArgs = ReflectionHelper.buildArgs(parser, fieldsKey, handler);
            Method fieldsMethod = ReflectionHelper.findMethod(850890512198086941L, key);

            try {
                fieldsMethod.invoke(null, fieldsArgs);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }
        } else {
            // skipChildren leaves the parser on the matching END_OBJECT, so for well-formed input
            // the end check below passes in both branches.
            parser.skipChildren();
        }

        token = parser.currentToken();
        // The end handling runs only for a positive key; for zero or a negative key the method
        // returns with the parser still on END_OBJECT.
        if (key > 0L) {
            if (token != JsonToken.END_OBJECT) {
                Object[] reportArgs = ReflectionHelper.buildArgs(reportKey, token);
                Method reportMethod = ReflectionHelper.findMethod(851029496114017347L, key);

                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
                return;
            }

            // The end callback takes the same three split key fields as the start callback, but
            // with the name in second position, so the argument order differs from the start call.
            Object[] endArgs = ReflectionHelper.buildArgs(
                    (char) (int) (endKey >>> 48),
                    name,
                    (int) (endKey << 16 >>> 32),
                    (char) (int) (endKey << 48 >>> 48)
            );
            Method endMethod = ReflectionHelper.findMethod(850820642066796423L, key);

            try {
                accepted = (Boolean) endMethod.invoke(handler, endArgs);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }

            // A false answer to the end callback ends the entire walk, unlike a false answer at
            // the start, which only skips this object.
            if (!accepted) {
                throw new StopParsingException();
            }

            // Steps past END_OBJECT so the caller sees the next sibling token, such as a
            // FIELD_NAME or END_ARRAY.
            parser.nextToken();
        }
    }

    /**
     * Loops over the members of an object: for each FIELD_NAME it reads the name, moves to the
     * value and dispatches that value with the name. The dispatched method has to move the parser
     * forward, because this loop itself advances only past field names.
     */
    private static void visitContainer(JsonParser parser, long key, ProxyHandler handler) throws IOException, IllegalAccessException {
        long valueKey = key ^ 0x503775055a15L;
        long reportKey = key ^ 0x6e7dd77b6fdeL;
        // With the flag cleared the body runs at most once: after one field dispatch, or one token
        // report, the loop exits.
        boolean normalFlow = RuntimeFlags.isNormalFlow();

        do {
            JsonToken token = parser.currentToken();
            if (token == JsonToken.FIELD_NAME) {
                // The name is read before nextToken because afterwards the value is current; for
                // {"a":1} the name a is taken while FIELD_NAME is current, and 1 becomes current
                // next.
                String fieldName = parser.currentName();
                parser.nextToken();
                // The value goes out with the field name, the parser now on the value, the handler
                // and a key derived once per call, so every field of this object shares that
                // derived key.
                Object[] args = ReflectionHelper.buildArgs(fieldName, parser, handler, valueKey);
                Method method = ReflectionHelper.findMethod(4837745815779685323L, key);

                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }

                if (!normalFlow) {
                    return;
                }
                // continue in a do-while jumps to the condition, so the next pass reads whatever
                // token the value dispatch left current.
                continue;
            }

            // With a positive key both END_OBJECT and END_ARRAY end the loop; with a negative key
            // only END_OBJECT does, and END_ARRAY falls through to the report below. Either way
            // the end token stays current for the caller.
            if (key >= 0L && normalFlow) {
                if (token == JsonToken.END_OBJECT) {
                    return;
                }
                // A zero key loops again without reporting the token
                if (key == 0L) {
                    continue;
                }
                if (token == JsonToken.END_ARRAY) {
                    return;
                }
            } else if (token == JsonToken.END_OBJECT && normalFlow) {
                return;
            }

            // Any other token, found where a field name or the object's end belongs, is passed to
            // the report method together with a derived key.
            Object[] args = ReflectionHelper.buildArgs(reportKey, token);
            Method method = ReflectionHelper.findMethod(4837833044378336431L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }
        } while (normalFlow);
    }

    /**
     * Dispatches on the current token of one value. With the flag set a scalar goes straight to a
     * handler callback with its text, and an object or array goes to one of two static dispatches
     * chosen by key and token. Any other token is sent to a call that receives a table string
     * followed by the token's name.
     */
    private static void visitValue(String name, JsonParser parser, ProxyHandler handler, long key) throws IOException, IllegalAccessException {
        long scalarKey = key ^ 0x21cd93f3b2b8L;
        long objectKey = key ^ 0x4963b09512f9L;
        long arrayKey = key ^ 0x39670286faccL;
        boolean normalFlow = RuntimeFlags.isNormalFlow();
        JsonToken token = parser.currentToken();
        // isScalarValue covers strings, numbers, booleans and null, so getText yields the literal
        // text, for example 42 for a number, true, or null.
        if (normalFlow && token.isScalarValue()) {
            Object[] args = ReflectionHelper.buildArgs(name, scalarKey, parser.getText());
            Method method = ReflectionHelper.findMethod(1815138414325225659L, key);

            boolean accepted;
            try {
                // The scalar callback is invoked on the handler with the name, a derived key and
                // the text, and must return a Boolean.
                accepted = (Boolean) method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }

            // A false answer from the scalar callback stops the whole walk; otherwise the parser
            // steps past the value so the enclosing loop sees the next token.
            if (!accepted) {
                throw new StopParsingException();
            }

            parser.nextToken();
            return;
        }

        // expected starts as START_OBJECT and becomes START_ARRAY only for a positive key with the
        // flag set; for a negative key, or with the flag cleared, a START_OBJECT token reaches the
        // second dispatch below instead of the first.
        JsonToken expected = JsonToken.START_OBJECT;
        if (key >= 0L && normalFlow) {
            if (token == JsonToken.START_OBJECT) {
                Object[] args = ReflectionHelper.buildArgs(name, parser, handler, objectKey);
                Method method = ReflectionHelper.findMethod(1815023248422441667L, key);

                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
                return;
            }

            // A zero key returns here, with the parser unmoved, whenever the value is not an
            // object.
            if (key == 0L) {
                return;
            }

            expected = JsonToken.START_ARRAY;
        }

        if (token == expected) {
            // Arguments go as name, arrayKey, parser, handler, an order that differs from the
            // object dispatch above; arrayKey uses the same constant as elementKey in visitArray,
            // so both derive equal values from equal keys.
            Object[] args = ReflectionHelper.buildArgs(name, arrayKey, parser, handler);
            Method method = ReflectionHelper.findMethod(1815186343066098805L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }

            // With the flag set a matching dispatch ends the method; with it cleared control falls
            // through to the report below even after dispatching.
            if (normalFlow) {
                return;
            }
        }

        // Any token not handled above becomes one string: the table entry picked by the two
        // constants and the low 32 bits of key, followed by the token's enum name.
        String tokenName = token.name();
        Object[] args = ReflectionHelper.buildArgs(decodeString(-2075869447, 2075854417, (int) key) + tokenName);
        Method method = ReflectionHelper.findMethod(1816963020377814111L, key);

        try {
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        }
    }

    /**
     * Array counterpart of visitObject: asks the handler whether to enter, then dispatches each
     * element until END_ARRAY is current or skips the subtree, and finally checks the end token,
     * fires the end callback and steps past END_ARRAY.
     */
    private static void visitArray(String name, long key, JsonParser parser, ProxyHandler handler) throws IOException, IllegalAccessException {
        long startKey = key ^ 0x27ffa98f1232L;
        long elementKey = key ^ 0x39670286faccL;
        long endKey = key ^ 0x72269bb4337fL;
        long reportKey = key ^ 0x72da0f8cf07L;
        // When the flag is set, or the current token is not START_ARRAY, the token is only
        // reported and the method returns with the parser unmoved.
        boolean alternateFlow = RuntimeFlags.isAlternateFlow();
        JsonToken token = parser.currentToken();
        if (alternateFlow || token != JsonToken.START_ARRAY) {
            Object[] args = ReflectionHelper.buildArgs(reportKey, token);
            Method method = ReflectionHelper.findMethod(-2019293967076385674L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }
            return;
        }

        // The name sits third here, between the int and the second char, whereas the object start
        // call puts it last.
        Object[] args = ReflectionHelper.buildArgs((char) (int) (startKey >>> 48), (int) (startKey << 16 >>> 32), name, (char) (int) (startKey << 48 >>> 48));
        Method method = ReflectionHelper.findMethod(-2019154998400865147L, key);

        boolean accepted;
        try {
            accepted = (Boolean) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        }

        if (accepted) {
            // Moves onto the first element, or onto END_ARRAY for [], in which case the loop body
            // never runs.
            parser.nextToken();

            // Each element is dispatched with a null name; the loop relies on the dispatched
            // method consuming the element and leaving the next one current, since nothing here
            // advances the parser.
            while (parser.currentToken() != JsonToken.END_ARRAY) {
                args = ReflectionHelper.buildArgs(null, parser, handler, elementKey);
                method = ReflectionHelper.findMethod(-2019220804500352238L, key);

                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            }
        } else {
            parser.skipChildren();
        }

        token = parser.currentToken();
        // visitObject requires a positive key here, but this end handling also runs for a zero
        // key.
        if (key >= 0L) {
            if (token != JsonToken.END_ARRAY) {
                args = ReflectionHelper.buildArgs(reportKey, token);
                method = ReflectionHelper.findMethod(-2019293967076385674L, key);

                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
                return;
            }

            // The end callback receives only the name and a derived key, not the three split
            // fields used at the start.
            args = ReflectionHelper.buildArgs(name, endKey);
            method = ReflectionHelper.findMethod(-2019047987637724938L, key);

            try {
                accepted = (Boolean) method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getTargetException());
            }

            // False ends the whole walk through StopParsingException; true lets the parser move
            // past END_ARRAY to the next sibling or the enclosing end token.
            if (!accepted) {
                throw new StopParsingException();
            }

            parser.nextToken();
        }
    }

    /**
     * Builds one string from the table entry picked by the two constants and the low 32 bits of
     * key, appends the token's enum name, and passes it as the only argument to a static method
     * resolved by id.
     */
    private static void reportToken(long key, JsonToken token) throws IOException, IllegalAccessException {
        // A null token, which currentToken returns at end of input, makes name() throw
        // NullPointerException before any string is built.
        String tokenName = token.name();
        Object[] args = ReflectionHelper.buildArgs(decodeString(641370931, -641390393, (int) key) + tokenName);
        Method method = ReflectionHelper.findMethod(3241492731815379348L, key);

        try {
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        }
    }

    /**
     * Throws FailureException with the given message and never returns normally; IOException is
     * the only checked type its signature declares.
     */
    private static void fail(String message) throws IOException {
        throw new FailureException(message);
    }

    // Unpacks the encoded string table: length-prefixed chunks, each XOR-masked per position.
    static {
        // Two slots, the same size as decodedStrings; each chunk fills the next slot in order.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed; every later length is read from the character that
        // follows the previous chunk.
        char chunkLength = 17;
        int offset = -1;

        while (true) {
            // offset starts at -1 and is incremented before each substring, so the first chunk
            // starts at 0 and every later chunk starts just after its length character.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();

            int index = 0;
            do {
                // The mask cycles with period 7 over the position inside the chunk and is combined
                // with 120 before the XOR, so position 7 uses the same mask as position 0.
                int mask = switch (index % 7) {
                    case 0 -> 109;
                    case 1 -> 49;
                    case 2 -> 28;
                    case 3 -> 25;
                    case 4 -> 79;
                    case 5 -> 58;
                    default -> 2;
                };
                chars[index] ^= 120 ^ mask;
                index++;
            } while (index < chars.length);

            // Interning makes equal table entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Parsing stops once the offset reaches the end of the packed text; otherwise the
            // character at the new offset gives the next chunk's length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        encodedStrings = strings;
        // The decoded cache starts all null, which is what tells decodeString that a slot has not
        // been expanded yet.
        decodedStrings = new String[2];
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping: the cast to T is unchecked and
     * erased, so the compiler accepts it without the checked type being declared. The
     * RuntimeException return type lets callers write throw rethrow(...) so the compiler sees the
     * branch end; the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static Throwable passThrough(Throwable thrown) {
        return thrown;
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int selector, int seed, int key) {
        // Only the low 16 bits of selector XOR key XOR the constant pick the slot, so a caller's
        // selector and key must combine to 0 or 1; any other slot throws
        // ArrayIndexOutOfBoundsException.
        int index = (selector ^ key ^ 0xffffa36a) & 0xffff;
        // The null check limits decoding to the first call for each slot; later calls go straight
        // to the cached copy.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int bias;
            // The low byte of the entry's first character selects a bias from a 256-way table; the
            // cases run 0 through 254 and default covers the remaining value 255, since the mask
            // limits the selector to 0..255.
            switch (chars[0] & 0xff) {
                case 0:
                    bias = 121;
                    break;
                case 1:
                    bias = 76;
                    break;
                case 2:
                    bias = 61;
                    break;
                case 3:
                    bias = 208;
                    break;
                case 4:
                    bias = 75;
                    break;
                case 5:
                    bias = 8;
                    break;
                case 6:
                    bias = 108;
                    break;
                case 7:
                    bias = 237;
                    break;
                case 8:
                    bias = 135;
                    break;
                case 9:
                    bias = 230;
                    break;
                case 10:
                    bias = 180;
                    break;
                case 11:
                    bias = 209;
                    break;
                case 12:
                    bias = 87;
                    break;
                case 13:
                    bias = 53;
                    break;
                case 14:
                    bias = 157;
                    break;
                case 15:
                    bias = 41;
                    break;
                case 16:
                    bias = 47;
                    break;
                case 17:
                    bias = 197;
                    break;
                case 18:
                    bias = 33;
                    break;
                case 19:
                    bias = 130;
                    break;
                case 20:
                    bias = 211;
                    break;
                case 21:
                    bias = 185;
                    break;
                case 22:
                    bias = 44;
                    break;
                case 23:
                    bias = 120;
                    break;
                case 24:
                    bias = 91;
                    break;
                case 25:
                    bias = 27;
                    break;
                case 26:
                    bias = 92;
                    break;
                case 27:
                    bias = 174;
                    break;
                case 28:
                    bias = 14;
                    break;
                case 29:
                    bias = 247;
                    break;
                case 30:
                    bias = 148;
                    break;
                case 31:
                    bias = 214;
                    break;
                case 32:
                    bias = 104;
                    break;
                case 33:
                    bias = 90;
                    break;
                case 34:
                    bias = 2;
                    break;
                case 35:
                    bias = 193;
                    break;
                case 36:
                    bias = 26;
                    break;
                case 37:
                    bias = 85;
                    break;
                case 38:
                    bias = 89;
                    break;
                case 39:
                    bias = 125;
                    break;
                case 40:
                    bias = 177;
                    break;
                case 41:
                    bias = 88;
                    break;
                case 42:
                    bias = 128;
                    break;
                case 43:
                    bias = 165;
                    break;
                case 44:
                    bias = 133;
                    break;
                case 45:
                    bias = 182;
                    break;
                case 46:
                    bias = 73;
                    break;
                case 47:
                    bias = 132;
                    break;
                case 48:
                    bias = 30;
                    break;
                case 49:
                    bias = 212;
                    break;
                case 50:
                    bias = 202;
                    break;
                case 51:
                    bias = 131;
                    break;
                case 52:
                    bias = 240;
                    break;
                case 53:
                    bias = 176;
                    break;
                case 54:
                    bias = 3;
                    break;
                case 55:
                    bias = 152;
                    break;
                case 56:
                    bias = 118;
                    break;
                case 57:
                    bias = 69;
                    break;
                case 58:
                    bias = 179;
                    break;
                case 59:
                    bias = 86;
                    break;
                case 60:
                    bias = 151;
                    break;
                case 61:
                    bias = 100;
                    break;
                case 62:
                    bias = 71;
                    break;
                case 63:
                    bias = 21;
                    break;
                case 64:
                    bias = 112;
                    break;
                case 65:
                    bias = 160;
                    break;
                case 66:
                    bias = 242;
                    break;
                case 67:
                    bias = 234;
                    break;
                case 68:
                    bias = 110;
                    break;
                case 69:
                    bias = 42;
                    break;
                case 70:
                    bias = 203;
                    break;
                case 71:
                    bias = 0;
                    break;
                case 72:
                    bias = 233;
                    break;
                case 73:
                    bias = 97;
                    break;
                case 74:
                    bias = 18;
                    break;
                case 75:
                    bias = 16;
                    break;
                case 76:
                    bias = 94;
                    break;
                case 77:
                    bias = 170;
                    break;
                case 78:
                    bias = 57;
                    break;
                case 79:
                    bias = 72;
                    break;
                case 80:
                    bias = 67;
                    break;
                case 81:
                    bias = 144;
                    break;
                case 82:
                    bias = 126;
                    break;
                case 83:
                    bias = 241;
                    break;
                case 84:
                    bias = 65;
                    break;
                case 85:
                    bias = 201;
                    break;
                case 86:
                    bias = 187;
                    break;
                case 87:
                    bias = 251;
                    break;
                case 88:
                    bias = 239;
                    break;
                case 89:
                    bias = 217;
                    break;
                case 90:
                    bias = 223;
                    break;
                case 91:
                    bias = 20;
                    break;
                case 92:
                    bias = 243;
                    break;
                case 93:
                    bias = 63;
                    break;
                case 94:
                    bias = 175;
                    break;
                case 95:
                    bias = 70;
                    break;
                case 96:
                    bias = 204;
                    break;
                case 97:
                    bias = 45;
                    break;
                case 98:
                    bias = 228;
                    break;
                case 99:
                    bias = 149;
                    break;
                case 100:
                    bias = 206;
                    break;
                case 101:
                    bias = 1;
                    break;
                case 102:
                    bias = 35;
                    break;
                case 103:
                    bias = 39;
                    break;
                case 104:
                    bias = 114;
                    break;
                case 105:
                    bias = 190;
                    break;
                case 106:
                    bias = 195;
                    break;
                case 107:
                    bias = 147;
                    break;
                case 108:
                    bias = 163;
                    break;
                case 109:
                    bias = 56;
                    break;
                case 110:
                    bias = 59;
                    break;
                case 111:
                    bias = 101;
                    break;
                case 112:
                    bias = 158;
                    break;
                case 113:
                    bias = 199;
                    break;
                case 114:
                    bias = 127;
                    break;
                case 115:
                    bias = 229;
                    break;
                case 116:
                    bias = 207;
                    break;
                case 117:
                    bias = 140;
                    break;
                case 118:
                    bias = 55;
                    break;
                case 119:
                    bias = 191;
                    break;
                case 120:
                    bias = 189;
                    break;
                case 121:
                    bias = 106;
                    break;
                case 122:
                    bias = 109;
                    break;
                case 123:
                    bias = 48;
                    break;
                case 124:
                    bias = 49;
                    break;
                case 125:
                    bias = 31;
                    break;
                case 126:
                    bias = 146;
                    break;
                case 127:
                    bias = 255;
                    break;
                case 128:
                    bias = 205;
                    break;
                case 129:
                    bias = 17;
                    break;
                case 130:
                    bias = 153;
                    break;
                case 131:
                    bias = 96;
                    break;
                case 132:
                    bias = 168;
                    break;
                case 133:
                    bias = 36;
                    break;
                case 134:
                    bias = 210;
                    break;
                case 135:
                    bias = 129;
                    break;
                case 136:
                    bias = 141;
                    break;
                case 137:
                    bias = 155;
                    break;
                case 138:
                    bias = 186;
                    break;
                case 139:
                    bias = 111;
                    break;
                case 140:
                    bias = 166;
                    break;
                case 141:
                    bias = 253;
                    break;
                case 142:
                    bias = 80;
                    break;
                case 143:
                    bias = 156;
                    break;
                case 144:
                    bias = 68;
                    break;
                case 145:
                    bias = 4;
                    break;
                case 146:
                    bias = 218;
                    break;
                case 147:
                    bias = 23;
                    break;
                case 148:
                    bias = 246;
                    break;
                case 149:
                    bias = 139;
                    break;
                case 150:
                    bias = 113;
                    break;
                case 151:
                    bias = 102;
                    break;
                case 152:
                    bias = 244;
                    break;
                case 153:
                    bias = 222;
                    break;
                case 154:
                    bias = 183;
                    break;
                case 155:
                    bias = 60;
                    break;
                case 156:
                    bias = 99;
                    break;
                case 157:
                    bias = 137;
                    break;
                case 158:
                    bias = 116;
                    break;
                case 159:
                    bias = 25;
                    break;
                case 160:
                    bias = 66;
                    break;
                case 161:
                    bias = 78;
                    break;
                case 162:
                    bias = 40;
                    break;
                case 163:
                    bias = 122;
                    break;
                case 164:
                    bias = 123;
                    break;
                case 165:
                    bias = 124;
                    break;
                case 166:
                    bias = 5;
                    break;
                case 167:
                    bias = 32;
                    break;
                case 168:
                    bias = 51;
                    break;
                case 169:
                    bias = 74;
                    break;
                case 170:
                    bias = 188;
                    break;
                case 171:
                    bias = 238;
                    break;
                case 172:
                    bias = 200;
                    break;
                case 173:
                    bias = 224;
                    break;
                case 174:
                    bias = 34;
                    break;
                case 175:
                    bias = 235;
                    break;
                case 176:
                    bias = 150;
                    break;
                case 177:
                    bias = 28;
                    break;
                case 178:
                    bias = 38;
                    break;
                case 179:
                    bias = 159;
                    break;
                case 180:
                    bias = 171;
                    break;
                case 181:
                    bias = 62;
                    break;
                case 182:
                    bias = 219;
                    break;
                case 183:
                    bias = 162;
                    break;
                case 184:
                    bias = 115;
                    break;
                case 185:
                    bias = 216;
                    break;
                case 186:
                    bias = 169;
                    break;
                case 187:
                    bias = 15;
                    break;
                case 188:
                    bias = 143;
                    break;
                case 189:
                    bias = 225;
                    break;
                case 190:
                    bias = 13;
                    break;
                case 191:
                    bias = 29;
                    break;
                case 192:
                    bias = 79;
                    break;
                case 193:
                    bias = 173;
                    break;
                case 194:
                    bias = 54;
                    break;
                case 195:
                    bias = 22;
                    break;
                case 196:
                    bias = 52;
                    break;
                case 197:
                    bias = 83;
                    break;
                case 198:
                    bias = 6;
                    break;
                case 199:
                    bias = 105;
                    break;
                case 200:
                    bias = 220;
                    break;
                case 201:
                    bias = 117;
                    break;
                case 202:
                    bias = 221;
                    break;
                case 203:
                    bias = 37;
                    break;
                case 204:
                    bias = 181;
                    break;
                case 205:
                    bias = 250;
                    break;
                case 206:
                    bias = 95;
                    break;
                case 207:
                    bias = 178;
                    break;
                case 208:
                    bias = 227;
                    break;
                case 209:
                    bias = 194;
                    break;
                case 210:
                    bias = 81;
                    break;
                case 211:
                    bias = 245;
                    break;
                case 212:
                    bias = 11;
                    break;
                case 213:
                    bias = 249;
                    break;
                case 214:
                    bias = 134;
                    break;
                case 215:
                    bias = 167;
                    break;
                case 216:
                    bias = 7;
                    break;
                case 217:
                    bias = 164;
                    break;
                case 218:
                    bias = 50;
                    break;
                case 219:
                    bias = 98;
                    break;
                case 220:
                    bias = 215;
                    break;
                case 221:
                    bias = 82;
                    break;
                case 222:
                    bias = 84;
                    break;
                case 223:
                    bias = 24;
                    break;
                case 224:
                    bias = 119;
                    break;
                case 225:
                    bias = 248;
                    break;
                case 226:
                    bias = 93;
                    break;
                case 227:
                    bias = 213;
                    break;
                case 228:
                    bias = 254;
                    break;
                case 229:
                    bias = 12;
                    break;
                case 230:
                    bias = 198;
                    break;
                case 231:
                    bias = 64;
                    break;
                case 232:
                    bias = 226;
                    break;
                case 233:
                    bias = 46;
                    break;
                case 234:
                    bias = 236;
                    break;
                case 235:
                    bias = 142;
                    break;
                case 236:
                    bias = 231;
                    break;
                case 237:
                    bias = 252;
                    break;
                case 238:
                    bias = 232;
                    break;
                case 239:
                    bias = 107;
                    break;
                case 240:
                    bias = 172;
                    break;
                case 241:
                    bias = 138;
                    break;
                case 242:
                    bias = 58;
                    break;
                case 243:
                    bias = 136;
                    break;
                case 244:
                    bias = 154;
                    break;
                case 245:
                    bias = 43;
                    break;
                case 246:
                    bias = 77;
                    break;
                case 247:
                    bias = 192;
                    break;
                case 248:
                    bias = 161;
                    break;
                case 249:
                    bias = 9;
                    break;
                case 250:
                    bias = 19;
                    break;
                case 251:
                    bias = 184;
                    break;
                case 252:
                    bias = 196;
                    break;
                case 253:
                    bias = 145;
                    break;
                case 254:
                    bias = 10;
                    break;
                default:
                    bias = 103;
                    break;
            }

            // seed XOR key yields two starting keys, the low byte for even positions and the next
            // byte for odd ones, each reduced by the bias modulo 256; for example a low byte of 10
            // with bias 20 gives 10 - 20 + 256 = 246.
            int mix = seed ^ key;
            int evenKey = (mix & 0xff) - bias;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - bias;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Each step XORs the character with its lane's key, then rotates that 8-bit key right
            // by 3 and mixes in the character just produced, so each output depends on all earlier
            // characters of the same parity; rotating 0x01 right by 3 gives 0x20.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] ^= evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }

            // The result is interned and stored in its slot, so later calls for the same slot
            // return the same instance.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }
}
