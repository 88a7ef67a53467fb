/*
 * Walks a JSON byte array with Jackson's streaming parser and reports objects, arrays and scalar
 * values to a JsonVisitor, and every hand-off between handlers is a reflective call looked up
 * through ReflectionHelper.getMethod from a numeric id and a key. The public entry points build a
 * holder, run a parse whose arguments match parseTokens, and then read a field from, or invoke a
 * method on, the holder that comes back. parseTokens starts at the root object, and the object,
 * field, value and array handlers pass the same parser and visitor down, each deriving its
 * callee's key by XOR of a fixed constant with its own key. Visitor callbacks return booleans: a
 * false start callback skips a container, while a false end or scalar callback throws SkipSignal,
 * which parseTokens catches to end the walk and still return the visitor. Error messages start
 * with strings decoded once in the static initializer and again on first use in decodeString,
 * which caches each one by index.
 */
package com.intellij.ide.access.cache;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

import com.intellij.ide.support.Marker;

/**
 * Has only static members, and its only shared state is the two string arrays filled by the static
 * initializer and decodeString.
 */
@ApiStatus.Internal
public final class JsonDispatcher {

    /**
     * Passes the bytes, the class reference, a null and a derived key to a static method looked up
     * from an id and the caller's key, and returns whatever that method returns. Catching
     * InvocationTargetException and throwing its target means the invoked method's own exception
     * reaches the caller instead of the reflection wrapper.
     */
    public static Object callStatic(byte[] bytes, long key, ClassRef classRef) throws Throwable {
        // The derived key is the caller's key XORed with a fixed constant, so the same caller key
        // always gives the same value, and XORing the constant again gives back the caller's key.
        Object[] args = ReflectionHelper.wrapArgs(bytes, classRef, null, 0xf3612d940f0L ^ key);
        Method method = ReflectionHelper.getMethod(8298518998358322027l, key);

        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public static Object loadStringField(byte[] bytes,
                                         ClassRef classRef, String s, long key) throws Throwable {
        // Both derived keys are the caller key XORed with fixed constants, so the same key always
        // yields the same holder and parse keys.
        long holderKey = 0x5762ea3cf23fL ^ key;
        long parseKey = 0x401334d983bbL ^ key;
        // The parse key travels split: its upper bits as a long and its lower 16 bits as a short,
        // and parseTokens rebuilds it as high << 16 | low. For a parse key of 0x123456789ABC the
        // parts are 0x12345678 and the short 0x9ABC, which is negative as a short, and the rebuild
        // masks off the sign extension to give back 0x123456789ABC. The argument order and types
        // match parseTokens's parameters, with the new FieldHolder in the visitor position.
        Object[] args = ReflectionHelper.wrapArgs(parseKey >>> 16, bytes, (short) ((int) (parseKey << 48 >>> 48)),
                new FieldHolder(holderKey, s, classRef));
        Method method = ReflectionHelper.getMethod(3754423968158422833l, key);

        FieldHolder fh;
        try {
            // The cast to FieldHolder relies on the invoked method returning the holder that was
            // passed in, and parseTokens returns its visitor argument unchanged.
            fh = (FieldHolder) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // Once parsing is done, the result is read from a field of the holder that is looked up by
        // id and key, and it is cast to String, so a value of any other type fails here with
        // ClassCastException.
        return (String) ReflectionHelper.getField(3754519402071226761l, key).get(fh);
    }

    /**
     * Runs the same split-key parse as loadStringField but with an InvocationHolder built from the
     * class references, and then calls an instance method on the returned holder, so parsing
     * always finishes before that invocation starts.
     */
    public static Object invokeWithArgs(byte[] params, ClassRef classRef,
                                        long key, ClassRef... classRefs) throws Throwable {
        long holderKey = 0x59117659c4afL ^ key;
        long parseKey = 0x27cf6b64375bL ^ key;
        Object[] parseArgs = ReflectionHelper.wrapArgs(parseKey >>> 16, params,
                (short) ((int) (parseKey << 48 >>> 48)),
                new InvocationHolder(classRefs, classRef, holderKey));
        Method parseMethod = ReflectionHelper.getMethod(-9152999541795576879l, key);

        InvocationHolder holder;
        try {
            holder = (InvocationHolder) parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // This call takes a single argument, another key derived from the caller's key, and it is
        // invoked with the holder as receiver rather than statically.
        Object[] invokeArgs = ReflectionHelper.wrapArgs(0x7214acf98abcL ^ key);
        Method invokeMethod = ReflectionHelper.getMethod(-9152845757142420195l, key);

        try {
            return invokeMethod.invoke(holder, invokeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Rebuilds the full key from its two halves and opens a Jackson parser over the bytes. If
     * Guard.state() returns markers and the input has a first token, it hands the parser to the
     * root handler. Empty input gives a null first token, so the visitor comes back untouched.
     * Whenever this method returns normally, it returns the visitor that was passed in, which lets
     * callers cast it back to their holder type.
     */
    private static JsonVisitor parseTokens(long key, byte[] jsonBytes,
                                           short s, JsonVisitor visitor) throws Throwable {
        // The shift puts the high part back in place, and the short is masked to its low 16 bits
        // so that a negative short's sign extension does not overwrite the high bits.
        key = key << 16 | (long) s << 48 >>> 48;
        // The callee's key is split the same way the caller split this one.
        long objectKey = 0x1795af8dc753L ^ key;
        long objectKeyHigh = objectKey >>> 16;
        int objectKeyLow = (int) (objectKey << 48 >>> 48);
        // The markers gate the root call: when they are null the parser is opened and closed
        // without visiting anything.
        Marker[] markers = Guard.state();

        try {
            JsonParser parser = new JsonFactory().createParser(jsonBytes);

            try {
                // nextToken moves onto the first token before the root handler runs, because the
                // handlers read currentToken rather than advancing first.
                if (markers != null && parser.nextToken() != null) {
                    // The null first argument is the field name, since the root object has none,
                    // and the argument order matches handleObject's parameters.
                    Object[] args = ReflectionHelper.wrapArgs(null, objectKeyHigh, parser, visitor,
                            (short) objectKeyLow);
                    Method method = ReflectionHelper.getMethod(-5213371085824739195l, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable e) {
                // close the parser on failure, keeping a failed close as a suppressed exception
                if (s <= 0 && (markers == null || parser != null)) {
                    try {
                        parser.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                // Any failure is rethrown here, including SkipSignal, which then lands in the
                // outer catch.
                throw unwrap(e);
            }

            // On the normal path, the parser is closed once the root handler returns.
            if (markers == null || parser != null) {
                parser.close();
            }
        } catch (SkipSignal ignored) {
        }

        // A SkipSignal from any visitor callback ends the walk without an error, and the visitor
        // is still returned in whatever state its callbacks left it.
        return visitor;
    }

    /**
     * Expects the parser on START_OBJECT. It asks the visitor whether to enter, then either walks
     * the fields or skips to the matching END_OBJECT, and then reports the end. Any other starting
     * token, or any position other than END_OBJECT after the body, goes to the error call at the
     * bottom. When the key is positive and the visitor accepts the end, the parser is left one
     * token past END_OBJECT.
     */
    private static void handleObject(String fieldName, long key, JsonParser parser,
                                     JsonVisitor visitor,
                                     short keyLow) throws IOException {
        try {
            // The key arrives as an upper part plus a short, as split by the caller, and it is
            // rebuilt before any derived keys are made from it.
            long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
            long firstKey = 0x70a6b0b28cbdL ^ fullKey;
            long secondKey = 0x6480187f6604L ^ fullKey;
            long thirdKey = 0x730a293e098bL ^ fullKey;
            long fourthKey = 0x3b3c135584e2L ^ fullKey;
            // With null markers the object branch is skipped and the method goes straight to the
            // error call.
            Marker[] markers = Guard.state();
            JsonToken currentToken = parser.currentToken();

            if (markers != null && currentToken == JsonToken.START_OBJECT) {
                Object[] startArgs = ReflectionHelper.wrapArgs(firstKey, fieldName);
                Method startMethod = ReflectionHelper.getMethod(8139226992897935830l, fullKey);

                boolean entered;
                try {
                    // The visitor method receives the derived key and the field name, which is
                    // null for the root, and its Boolean result decides whether the body is
                    // visited; a null result would fail on unboxing.
                    entered = (Boolean) startMethod.invoke(visitor, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (entered) {
                    // Advancing moves past START_OBJECT, so the field walker starts on the first
                    // FIELD_NAME, or on END_OBJECT for an empty object. The argument order of the
                    // following call matches walkObjectFields's parameters.
                    parser.nextToken();
                    Object[] fieldsArgs = ReflectionHelper.wrapArgs(secondKey, parser, visitor);
                    Method fieldsMethod = ReflectionHelper.getMethod(8139179154854153629l, fullKey);

                    try {
                        fieldsMethod.invoke(null, fieldsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_OBJECT, so both branches
                    // reach the same position for the end check below.
                    parser.skipChildren();
                }

                currentToken = parser.currentToken();
                // With a key of zero or less, the method returns here with the parser still on
                // END_OBJECT and without the end callback.
                if (key <= 0L) {
                    return;
                }

                if (currentToken == JsonToken.END_OBJECT) {
                    Object[] endArgs = ReflectionHelper.wrapArgs(fieldName, thirdKey);
                    Method endMethod = ReflectionHelper.getMethod(8139347089727188867l, fullKey);

                    boolean accepted;
                    try {
                        accepted = (Boolean) endMethod.invoke(visitor, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (!accepted) {
                        // A refused end stops the whole parse, and parseTokens catches this
                        // signal.
                        throw new SkipSignal();
                    }

                    // Moving past END_OBJECT leaves the parser on the token after the object,
                    // which is what the enclosing field or array loop examines next.
                    parser.nextToken();
                    return;
                }
            }

            // This point is reached when the object did not start with START_OBJECT, when markers
            // are absent, or when the body did not end on END_OBJECT. The arguments match
            // throwUnexpectedToken's parameters.
            Object[] errorArgs = ReflectionHelper.wrapArgs(fourthKey, currentToken);
            Method errorMethod = ReflectionHelper.getMethod(8139290469264722144l, fullKey);

            try {
                errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            // sneakyThrow rethrows the original throwable unchanged, checked or not, so callers
            // see the exception thrown by the callee or the visitor.
            throw sneakyThrow(e);
        }
    }

    /**
     * Loops over the fields of an object whose START_OBJECT has already been consumed. For each
     * FIELD_NAME, it reads the name, moves the parser onto the value and hands the value to the
     * field handler, which must advance past the value so the next pass sees the next FIELD_NAME.
     * It returns with the parser on END_OBJECT and leaves that token for handleObject's end check.
     * Any other token goes to the error call. When Guard.state() returns null, the loop body runs
     * once.
     */
    private static void walkObjectFields(long key,
                                         JsonParser jsonParser,
                                         JsonVisitor visitor) throws IOException {
        try {
            long fieldKey = 0x4331b049ec56L ^ key;
            long errorKey = 0x5fbc0b2ae2e6L ^ key;
            Marker[] markers = Guard.state();

            do {
                JsonToken currentToken = jsonParser.currentToken();
                boolean handled = false;

                if (currentToken == JsonToken.FIELD_NAME) {
                    // The name is read before nextToken, because after that call the current token
                    // is the value.
                    String fieldName = jsonParser.currentName();
                    jsonParser.nextToken();
                    // The argument order matches handleScalarValue's parameters, with the field
                    // name as its string argument.
                    Object[] fieldArgs = ReflectionHelper.wrapArgs(fieldKey, fieldName, jsonParser, visitor);
                    Method fieldMethod = ReflectionHelper.getMethod(1653702527327935823l, key);

                    try {
                        fieldMethod.invoke(null, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (key > 0L && markers == null) {
                        return;
                    }

                    // Marks the field as handled so the error branch below is skipped on this
                    // pass.
                    handled = key < 0L || markers != null;
                }

                if (!handled) {
                    // END_OBJECT is left as the current token, and handleObject checks it and
                    // steps past it.
                    if (currentToken == JsonToken.END_OBJECT && markers != null) {
                        return;
                    }

                    if (key > 0L && markers != null && currentToken == JsonToken.END_ARRAY) {
                        return;
                    }

                    // Any token that is neither a field name nor the end of the object, such as a
                    // stray value, is reported with the derived error key.
                    Object[] errorArgs = ReflectionHelper.wrapArgs(errorKey, currentToken);
                    Method errorMethod = ReflectionHelper.getMethod(1653090506948767460l, key);

                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } while (markers != null);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Dispatches a value by its current token. Scalars go to a visitor callback, START_OBJECT goes
     * to the object handler and START_ARRAY goes to the array handler. Anything else becomes an
     * error whose message has the token name appended to a decoded prefix. The string argument is
     * the field name, or null when the value is an array element.
     */
    private static void handleScalarValue(long key, String s, JsonParser jsonParser,
                                          JsonVisitor visitor) throws IOException {
        try {
            // There is one derived key per callee, and the object key is split into a high part
            // and a short, like the other split hand-offs.
            long scalarKey = 0x770aedee4a76L ^ key;
            long objectKey = 0x27b1a8368a52L ^ key;
            long objectKeyHigh = objectKey >>> 16;
            int objectKeyLow = (int) (objectKey << 48 >>> 48);
            // This constant is also the one handleArray XORs to build the key for each element
            // call.
            long arrayKey = 0x275d8ee55256L ^ key;
            Marker[] markers = Guard.state();
            JsonToken currentToken = jsonParser.currentToken();

            // isScalarValue covers strings, numbers, booleans and null, so getText gives the value
            // as text whatever its JSON type, and a JSON null arrives as the text null.
            if (markers != null && currentToken.isScalarValue()) {
                // The visitor callback receives the field name, the value text and the derived
                // key, and a false result stops the whole parse through SkipSignal.
                Object[] scalarArgs = ReflectionHelper.wrapArgs(s, jsonParser.getText(), scalarKey);
                Method scalarMethod = ReflectionHelper.getMethod(-385333856997618665l, key);

                boolean accepted;
                try {
                    accepted = (Boolean) scalarMethod.invoke(visitor, scalarArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!accepted) {
                    throw new SkipSignal();
                }

                // Stepping past the scalar keeps the field and array loops moving; without it they
                // would see the same value again.
                jsonParser.nextToken();
                return;
            }

            // with a negative key or no markers, an object start is the token passed to the array handler
            JsonToken containerToken = JsonToken.START_OBJECT;
            // Inside this branch an object start calls the object handler and returns; otherwise
            // the token to match becomes START_ARRAY.
            if (key >= 0L && markers != null) {
                if (currentToken == JsonToken.START_OBJECT) {
                    // The argument order matches handleObject's parameters, with the key split the
                    // same way parseTokens splits it.
                    Object[] objectArgs = ReflectionHelper.wrapArgs(s, objectKeyHigh, jsonParser, visitor,
                            (short) objectKeyLow);
                    Method objectMethod = ReflectionHelper.getMethod(-385248282208307836l, key);

                    try {
                        objectMethod.invoke(null, objectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    return;
                }

                if (key <= 0L) {
                    return;
                }

                containerToken = JsonToken.START_ARRAY;
            }

            // The arguments match handleArray's parameters and pass the field name on, so the
            // array callbacks receive it.
            if (currentToken == containerToken) {
                Object[] arrayArgs = ReflectionHelper.wrapArgs(arrayKey, s, jsonParser, visitor);
                Method arrayMethod = ReflectionHelper.getMethod(-385105074731332983l, key);

                try {
                    arrayMethod.invoke(null, arrayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (markers != null) {
                    return;
                }
            }

            // This point is reached for any token the branches above did not take. The message is
            // a decoded prefix followed by the token's enum name, passed as one String argument to
            // match throwParseError's parameter.
            String tokenName = currentToken.name();
            Object[] errorArgs = ReflectionHelper.wrapArgs(
                    decodeString(356379330 + (char) -15656, -356379330 + -(char) -4448, (int) key) + tokenName);
            Method errorMethod = ReflectionHelper.getMethod(-385135865147326825l, key);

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
     * Expects START_ARRAY. It asks the visitor whether to enter, then either handles each element
     * in turn or skips to the matching END_ARRAY, and then reports the end. The element loop
     * relies on every element call advancing the parser; a call that left the parser in place
     * would make the loop repeat on the same token.
     */
    private static void handleArray(long key, String fieldName, JsonParser parser,
                                    JsonVisitor visitor) throws IOException {
        try {
            long firstKey = 0x2e343502769bL ^ key;
            long secondKey = 0x275d8ee55256L ^ key;
            long thirdKey = 0x24fc4160d6baL ^ key;
            long fourthKey = 0x3bd035865ce6L ^ key;
            // With null markers the array branch is skipped entirely and the error call is made.
            Marker[] markers = Guard.state();
            JsonToken currentToken = parser.currentToken();

            if (markers != null && currentToken == JsonToken.START_ARRAY) {
                // The visitor callback receives the derived key and the field name, which is null
                // when this array is itself an array element.
                Object[] startArgs = ReflectionHelper.wrapArgs(firstKey, fieldName);
                Method startMethod = ReflectionHelper.getMethod(-6272610200183241975l, key);

                boolean entered;
                try {
                    entered = (Boolean) startMethod.invoke(visitor, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (entered) {
                    // Stepping past START_ARRAY puts the parser on the first element, or directly
                    // on END_ARRAY for an empty array, in which case the loop body never runs.
                    parser.nextToken();

                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // Each element is handled with a null field name, in an argument order
                        // that matches handleScalarValue's parameters, so nested objects and
                        // arrays are dispatched the same way as field values.
                        Object[] elementArgs = ReflectionHelper.wrapArgs(secondKey, null, parser, visitor);
                        // The method is looked up again on every pass, although the id and key do
                        // not change inside the loop.
                        Method elementMethod = ReflectionHelper.getMethod(-6272593148298353841l, key);

                        try {
                            elementMethod.invoke(null, elementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_ARRAY, the same position
                    // the loop ends on.
                    parser.skipChildren();
                }

                currentToken = parser.currentToken();
                // A negative key returns here, on END_ARRAY and without the end callback, while a
                // key of zero still goes on to the end check.
                if (key < 0L) {
                    return;
                }

                if (currentToken == JsonToken.END_ARRAY) {
                    Object[] endArgs = ReflectionHelper.wrapArgs(thirdKey, fieldName);
                    Method endMethod = ReflectionHelper.getMethod(-6272420748517940964l, key);

                    boolean accepted;
                    try {
                        accepted = (Boolean) endMethod.invoke(visitor, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // A refused end stops the whole parse through SkipSignal, which parseTokens
                    // catches.
                    if (!accepted) {
                        throw new SkipSignal();
                    }

                    // Moving past END_ARRAY hands the next token to the enclosing loop.
                    parser.nextToken();
                    return;
                }
            }

            // This point is reached for a missing START_ARRAY, absent markers, or a body that
            // ended elsewhere. The arguments match throwUnexpectedToken's parameters.
            Object[] errorArgs = ReflectionHelper.wrapArgs(fourthKey, currentToken);
            Method errorMethod = ReflectionHelper.getMethod(-6273354426557345564l, key);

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
     * Builds a message from a decoded prefix and the token's enum name, and passes it as the
     * single String argument of the looked-up static method, matching throwParseError's parameter.
     * A null token fails on name() with NullPointerException, which is rethrown through
     * sneakyThrow like any other failure.
     */
    private static void throwUnexpectedToken(long key,
                                             JsonToken token) throws IOException {
        try {
            String tokenName = token.name();
            Object[] args = ReflectionHelper.wrapArgs(
                    decodeString(-1369550430 + -(char) -20873, 1369550430 + 30603, (int) key) + tokenName);
            Method method = ReflectionHelper.getMethod(-858036380955938777l, key);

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
     * Creates the ParseError, which carries the whole message built by its callers.
     */
    private static void throwParseError(String string) throws IOException {
        throw new ParseError(string);
    }

    /**
     * Returns its argument unchanged, so parseTokens rethrows the exact throwable it caught.
     */
    private static Throwable unwrap(Throwable throwable) {
        return throwable;
    }

    /**
     * Filled once by the static initializer; decodeString reads from it by index and never writes
     * to it.
     */
    private static final String[] decodedStrings;
    /**
     * Holds the second-stage results, filled lazily with one slot per decodedStrings entry at the
     * same index; a null slot means that entry has not been decoded yet.
     */
    private static final String[] stringCache;

    static {
        // The array holds two entries, so the data must split into at most two chunks.
        String[] strings = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first chunk has a fixed length; each later length is read from the data itself.
        char chunkLength = '\u0011';
        // Starting one below zero lets the index++ at the top of each pass land on zero for the
        // first chunk and skip the length char for later chunks.
        int index = -1;

        // each chunk after the first is prefixed by its length
        while (true) {
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by position, so position 9 uses the same
                // mask as position 2, and each char is XORed with 40 XOR that mask.
                switch (pos % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                // XOR is its own inverse, so applying the same per-position value again would give
                // back the stored chars.
                chars[pos] = (char) (chars[pos] ^ (40 ^ mask));
                pos++;
            } while (pos < chars.length);

            // Interning makes equal decoded strings share one instance.
            strings[count++] = new String(chars).intern();
            // The index moves to the char just after the chunk. If that is at or past the end of
            // the data, the loop stops; otherwise that char is the length of the next chunk.
            if ((index += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(index);
        }

        decodedStrings = strings;
        // Has the same length as decodedStrings, so an index valid for one is valid for the other.
        stringCache = new String[2];
    }

    /**
     * Returns the string at an index computed from selector and y, decoding it on first use and
     * then serving the cached, interned result. The index is the low 16 bits of selector XOR y XOR
     * a fixed constant, and it must land on 0 or 1 because both arrays hold two entries. The
     * decoding keys come from x XOR y and an offset chosen by the first stored char, but only the
     * first result per index is cached.
     */
    private static String decodeString(int selector, int x, int y) {
        int key = (selector ^ y ^ 0x5399) & '\uffff';

        if (stringCache[key] == null) {
            char[] chars = decodedStrings[key].toCharArray();

            int offset;
            // The offset comes from a table indexed by the low byte of the first stored char; the
            // 255 explicit cases cover values 0 to 254, and the default covers only 255.
            switch (chars[0] & '\u00ff') {
                case 0:
                    offset = 84;
                    break;
                case 1:
                    offset = 117;
                    break;
                case 2:
                    offset = 158;
                    break;
                case 3:
                    offset = 86;
                    break;
                case 4:
                    offset = 15;
                    break;
                case 5:
                    offset = 170;
                    break;
                case 6:
                    offset = 204;
                    break;
                case 7:
                    offset = 188;
                    break;
                case 8:
                    offset = 7;
                    break;
                case 9:
                    offset = 53;
                    break;
                case 10:
                    offset = 93;
                    break;
                case 11:
                    offset = 107;
                    break;
                case 12:
                    offset = 224;
                    break;
                case 13:
                    offset = 222;
                    break;
                case 14:
                    offset = 26;
                    break;
                case 15:
                    offset = 98;
                    break;
                case 16:
                    offset = 20;
                    break;
                case 17:
                    offset = 145;
                    break;
                case 18:
                    offset = 41;
                    break;
                case 19:
                    offset = 249;
                    break;
                case 20:
                    offset = 76;
                    break;
                case 21:
                    offset = 109;
                    break;
                case 22:
                    offset = 4;
                    break;
                case 23:
                    offset = 207;
                    break;
                case 24:
                    offset = 165;
                    break;
                case 25:
                    offset = 247;
                    break;
                case 26:
                    offset = 186;
                    break;
                case 27:
                    offset = 74;
                    break;
                case 28:
                    offset = 228;
                    break;
                case 29:
                    offset = 229;
                    break;
                case 30:
                    offset = 220;
                    break;
                case 31:
                    offset = 208;
                    break;
                case 32:
                    offset = 0;
                    break;
                case 33:
                    offset = 226;
                    break;
                case 34:
                    offset = 248;
                    break;
                case 35:
                    offset = 42;
                    break;
                case 36:
                    offset = 60;
                    break;
                case 37:
                    offset = 149;
                    break;
                case 38:
                    offset = 187;
                    break;
                case 39:
                    offset = 131;
                    break;
                case 40:
                    offset = 90;
                    break;
                case 41:
                    offset = 17;
                    break;
                case 42:
                    offset = 214;
                    break;
                case 43:
                    offset = 95;
                    break;
                case 44:
                    offset = 142;
                    break;
                case 45:
                    offset = 200;
                    break;
                case 46:
                    offset = 151;
                    break;
                case 47:
                    offset = 168;
                    break;
                case 48:
                    offset = 89;
                    break;
                case 49:
                    offset = 125;
                    break;
                case 50:
                    offset = 213;
                    break;
                case 51:
                    offset = 59;
                    break;
                case 52:
                    offset = 236;
                    break;
                case 53:
                    offset = 5;
                    break;
                case 54:
                    offset = 81;
                    break;
                case 55:
                    offset = 18;
                    break;
                case 56:
                    offset = 154;
                    break;
                case 57:
                    offset = 3;
                    break;
                case 58:
                    offset = 48;
                    break;
                case 59:
                    offset = 177;
                    break;
                case 60:
                    offset = 16;
                    break;
                case 61:
                    offset = 173;
                    break;
                case 62:
                    offset = 189;
                    break;
                case 63:
                    offset = 10;
                    break;
                case 64:
                    offset = 65;
                    break;
                case 65:
                    offset = 39;
                    break;
                case 66:
                    offset = 102;
                    break;
                case 67:
                    offset = 104;
                    break;
                case 68:
                    offset = 202;
                    break;
                case 69:
                    offset = 195;
                    break;
                case 70:
                    offset = 181;
                    break;
                case 71:
                    offset = 111;
                    break;
                case 72:
                    offset = 127;
                    break;
                case 73:
                    offset = 194;
                    break;
                case 74:
                    offset = 122;
                    break;
                case 75:
                    offset = 225;
                    break;
                case 76:
                    offset = 255;
                    break;
                case 77:
                    offset = 126;
                    break;
                case 78:
                    offset = 253;
                    break;
                case 79:
                    offset = 100;
                    break;
                case 80:
                    offset = 143;
                    break;
                case 81:
                    offset = 12;
                    break;
                case 82:
                    offset = 227;
                    break;
                case 83:
                    offset = 34;
                    break;
                case 84:
                    offset = 27;
                    break;
                case 85:
                    offset = 176;
                    break;
                case 86:
                    offset = 44;
                    break;
                case 87:
                    offset = 11;
                    break;
                case 88:
                    offset = 106;
                    break;
                case 89:
                    offset = 238;
                    break;
                case 90:
                    offset = 148;
                    break;
                case 91:
                    offset = 185;
                    break;
                case 92:
                    offset = 23;
                    break;
                case 93:
                    offset = 124;
                    break;
                case 94:
                    offset = 114;
                    break;
                case 95:
                    offset = 101;
                    break;
                case 96:
                    offset = 147;
                    break;
                case 97:
                    offset = 25;
                    break;
                case 98:
                    offset = 115;
                    break;
                case 99:
                    offset = 116;
                    break;
                case 100:
                    offset = 33;
                    break;
                case 101:
                    offset = 196;
                    break;
                case 102:
                    offset = 87;
                    break;
                case 103:
                    offset = 28;
                    break;
                case 104:
                    offset = 217;
                    break;
                case 105:
                    offset = 97;
                    break;
                case 106:
                    offset = 146;
                    break;
                case 107:
                    offset = 32;
                    break;
                case 108:
                    offset = 9;
                    break;
                case 109:
                    offset = 119;
                    break;
                case 110:
                    offset = 22;
                    break;
                case 111:
                    offset = 61;
                    break;
                case 112:
                    offset = 243;
                    break;
                case 113:
                    offset = 108;
                    break;
                case 114:
                    offset = 174;
                    break;
                case 115:
                    offset = 72;
                    break;
                case 116:
                    offset = 198;
                    break;
                case 117:
                    offset = 244;
                    break;
                case 118:
                    offset = 91;
                    break;
                case 119:
                    offset = 139;
                    break;
                case 120:
                    offset = 58;
                    break;
                case 121:
                    offset = 138;
                    break;
                case 122:
                    offset = 239;
                    break;
                case 123:
                    offset = 221;
                    break;
                case 124:
                    offset = 155;
                    break;
                case 125:
                    offset = 180;
                    break;
                case 126:
                    offset = 150;
                    break;
                case 127:
                    offset = 80;
                    break;
                case 128:
                    offset = 245;
                    break;
                case 129:
                    offset = 205;
                    break;
                case 130:
                    offset = 120;
                    break;
                case 131:
                    offset = 63;
                    break;
                case 132:
                    offset = 178;
                    break;
                case 133:
                    offset = 252;
                    break;
                case 134:
                    offset = 118;
                    break;
                case 135:
                    offset = 211;
                    break;
                case 136:
                    offset = 246;
                    break;
                case 137:
                    offset = 141;
                    break;
                case 138:
                    offset = 164;
                    break;
                case 139:
                    offset = 123;
                    break;
                case 140:
                    offset = 166;
                    break;
                case 141:
                    offset = 192;
                    break;
                case 142:
                    offset = 73;
                    break;
                case 143:
                    offset = 47;
                    break;
                case 144:
                    offset = 197;
                    break;
                case 145:
                    offset = 191;
                    break;
                case 146:
                    offset = 35;
                    break;
                case 147:
                    offset = 183;
                    break;
                case 148:
                    offset = 237;
                    break;
                case 149:
                    offset = 162;
                    break;
                case 150:
                    offset = 105;
                    break;
                case 151:
                    offset = 21;
                    break;
                case 152:
                    offset = 71;
                    break;
                case 153:
                    offset = 1;
                    break;
                case 154:
                    offset = 144;
                    break;
                case 155:
                    offset = 231;
                    break;
                case 156:
                    offset = 121;
                    break;
                case 157:
                    offset = 110;
                    break;
                case 158:
                    offset = 50;
                    break;
                case 159:
                    offset = 43;
                    break;
                case 160:
                    offset = 79;
                    break;
                case 161:
                    offset = 152;
                    break;
                case 162:
                    offset = 234;
                    break;
                case 163:
                    offset = 157;
                    break;
                case 164:
                    offset = 94;
                    break;
                case 165:
                    offset = 240;
                    break;
                case 166:
                    offset = 209;
                    break;
                case 167:
                    offset = 233;
                    break;
                case 168:
                    offset = 184;
                    break;
                case 169:
                    offset = 70;
                    break;
                case 170:
                    offset = 242;
                    break;
                case 171:
                    offset = 128;
                    break;
                case 172:
                    offset = 99;
                    break;
                case 173:
                    offset = 212;
                    break;
                case 174:
                    offset = 56;
                    break;
                case 175:
                    offset = 182;
                    break;
                case 176:
                    offset = 13;
                    break;
                case 177:
                    offset = 6;
                    break;
                case 178:
                    offset = 190;
                    break;
                case 179:
                    offset = 171;
                    break;
                case 180:
                    offset = 14;
                    break;
                case 181:
                    offset = 54;
                    break;
                case 182:
                    offset = 163;
                    break;
                case 183:
                    offset = 172;
                    break;
                case 184:
                    offset = 241;
                    break;
                case 185:
                    offset = 218;
                    break;
                case 186:
                    offset = 140;
                    break;
                case 187:
                    offset = 88;
                    break;
                case 188:
                    offset = 251;
                    break;
                case 189:
                    offset = 77;
                    break;
                case 190:
                    offset = 113;
                    break;
                case 191:
                    offset = 167;
                    break;
                case 192:
                    offset = 38;
                    break;
                case 193:
                    offset = 216;
                    break;
                case 194:
                    offset = 83;
                    break;
                case 195:
                    offset = 30;
                    break;
                case 196:
                    offset = 179;
                    break;
                case 197:
                    offset = 250;
                    break;
                case 198:
                    offset = 133;
                    break;
                case 199:
                    offset = 103;
                    break;
                case 200:
                    offset = 66;
                    break;
                case 201:
                    offset = 156;
                    break;
                case 202:
                    offset = 36;
                    break;
                case 203:
                    offset = 92;
                    break;
                case 204:
                    offset = 68;
                    break;
                case 205:
                    offset = 75;
                    break;
                case 206:
                    offset = 199;
                    break;
                case 207:
                    offset = 85;
                    break;
                case 208:
                    offset = 64;
                    break;
                case 209:
                    offset = 130;
                    break;
                case 210:
                    offset = 134;
                    break;
                case 211:
                    offset = 201;
                    break;
                case 212:
                    offset = 193;
                    break;
                case 213:
                    offset = 235;
                    break;
                case 214:
                    offset = 161;
                    break;
                case 215:
                    offset = 137;
                    break;
                case 216:
                    offset = 159;
                    break;
                case 217:
                    offset = 135;
                    break;
                case 218:
                    offset = 206;
                    break;
                case 219:
                    offset = 175;
                    break;
                case 220:
                    offset = 69;
                    break;
                case 221:
                    offset = 62;
                    break;
                case 222:
                    offset = 24;
                    break;
                case 223:
                    offset = 46;
                    break;
                case 224:
                    offset = 40;
                    break;
                case 225:
                    offset = 19;
                    break;
                case 226:
                    offset = 82;
                    break;
                case 227:
                    offset = 55;
                    break;
                case 228:
                    offset = 136;
                    break;
                case 229:
                    offset = 169;
                    break;
                case 230:
                    offset = 37;
                    break;
                case 231:
                    offset = 49;
                    break;
                case 232:
                    offset = 29;
                    break;
                case 233:
                    offset = 254;
                    break;
                case 234:
                    offset = 67;
                    break;
                case 235:
                    offset = 2;
                    break;
                case 236:
                    offset = 215;
                    break;
                case 237:
                    offset = 160;
                    break;
                case 238:
                    offset = 129;
                    break;
                case 239:
                    offset = 112;
                    break;
                case 240:
                    offset = 232;
                    break;
                case 241:
                    offset = 223;
                    break;
                case 242:
                    offset = 132;
                    break;
                case 243:
                    offset = 52;
                    break;
                case 244:
                    offset = 210;
                    break;
                case 245:
                    offset = 8;
                    break;
                case 246:
                    offset = 31;
                    break;
                case 247:
                    offset = 78;
                    break;
                case 248:
                    offset = 51;
                    break;
                case 249:
                    offset = 45;
                    break;
                case 250:
                    offset = 153;
                    break;
                case 251:
                    offset = 219;
                    break;
                case 252:
                    offset = 96;
                    break;
                case 253:
                    offset = 203;
                    break;
                case 254:
                    offset = 57;
                    break;
                default:
                    offset = 230;
                    break;
            }

            // Only the low 16 bits of x XOR y are used: the low byte seeds the even-position key
            // and the next byte seeds the odd-position key.
            int mask = x ^ y;
            // The subtraction wraps into 0 to 255: a low byte of 10 with an offset of 30 gives
            // -20, which is corrected to 236.
            int evenKey = (mask & '\u00ff') - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // The same wrap is applied to the second byte, which is masked to 16 bits first so
            // that higher bits of x XOR y do not leak in through the shift.
            int oddKey = ((mask & '\uffff') >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // even and odd positions use separate running keys fed back from the decoded char
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and mixed with the decoded char,
                    // so each char depends on all earlier chars of the same parity and decoding
                    // must run front to back. For a key of 0x01, the rotation gives 0x20 before
                    // the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & '\u00ff';
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & '\u00ff';
                }
            }

            // The result is cached under the index, and later calls return it without looking at x
            // or y.
            stringCache[key] = new String(chars).intern();
        }

        return stringCache[key];
    }

    /**
     * Casts to an unchecked type parameter, so the compiler accepts throwing any Throwable without
     * declaring it; the cast is erased at run time and the original object is thrown. The
     * RuntimeException return type only lets callers write throw sneakyThrow(e), which tells the
     * compiler the path ends there, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
