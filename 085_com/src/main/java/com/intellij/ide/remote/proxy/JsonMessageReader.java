/*
 * Reads a JSON byte array with Jackson's streaming JsonParser and reports what it finds to a
 * JsonHandler, whose callbacks for object and array starts and ends and for scalar text each
 * return a boolean. parse creates the parser, moves to the first token and hands off to the object
 * step. The private readers never call each other directly: each next step is a Method from k.d,
 * invoked with an argument array from k.a whose values line up with one reader's parameter list,
 * and each reader splits and XORs a long key into new keys for the next call. A handler callback
 * returning false makes a reader throw ParseAbortException, which parse catches so that it still
 * returns the handler. read, readString and readFrames follow the same reflective pattern around
 * Frame data and holder objects, and error message prefixes come from a string table that is
 * decoded lazily.
 */
package com.intellij.ide.remote.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.k;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds only static state and static methods; the two string arrays are shared by every call, and
 * decodeString writes into one of them on first use of each entry.
 */
final class JsonMessageReader {
    /**
     * Filled once by the static initializer; decodeString reads entries here by index and never
     * changes them.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings; an entry stays null until decodeString first asks for it,
     * then holds the interned result for all later calls.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table.
    static {
        // Sized for two entries, so the packed data must hold at most two chunks or the count++
        // store below fails with an index error.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; each later chunk's length is read from the char that follows
        // the previous chunk, so chunks are length-prefixed except the first.
        char chunkLength = '\u0011';
        int offset = -1;
        while (true) {
            offset++;
            // offset was pre-incremented past the length char, so this copies exactly chunkLength
            // chars of payload starting right after it.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The XOR value cycles with a period of seven positions, chosen from the index
                // within the chunk, so the same chunk always unpacks to the same text.
                switch (index % 7) {
                    case 0:
                        key = 17;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 15;
                        break;
                    case 4:
                        key = 19;
                        break;
                    case 5:
                        key = 10;
                        break;
                    default:
                        key = 112;
                        break;
                }
                // XOR is its own inverse, and 110 ^ key is folded into one value per position
                // before it is applied to the char.
                chars[index] = (char) (chars[index] ^ (110 ^ key));
                index++;
            } while (index < chars.length);
            // Interning makes each unpacked entry share one String instance with equal literals
            // elsewhere in the JVM.
            decoded[count++] = new String(chars).intern();
            // Moves offset onto the next length char; once offset reaches the end of the packed
            // data no further chunk exists and the loop stops.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        encodedStrings = decoded;
        // Left all-null here so decodeString can tell an unseen entry from a decoded one by a null
        // check.
        decodedStrings = new String[2];
    }

    /**
     * Rebuilds the full 64-bit key from its two split parts, invokes one static step with the data
     * and frame, and returns whatever that step returns.
     */
    public static Object read(byte[] data, Frame frame, byte keyHigh, long keyLow) throws Throwable {
        // Keeps keyHigh as the top byte and the low 56 bits of keyLow. For example keyHigh -1 and
        // keyLow 5 give 0xFF00000000000005, because the shift left 56 drops the sign bits of the
        // widened byte and <<8>>>8 clears keyLow's own top byte.
        long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
        // The key handed on is XORed with a constant so the called step receives a key different
        // from this method's own.
        Object[] args = k.a(data, frame, null, key ^ 0x21616a906c11L);
        // Both arguments of k.d are fixed for this call site except the caller's key, so a
        // different key passed in changes what k.d is given.
        Method method = k.d(-5673452487510229643L, key);

        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwrapping the reflection wrapper lets callers see the exception the invoked step
            // threw, with its own type, rather than an InvocationTargetException.
            throw e.getTargetException();
        }
    }

    /**
     * Wraps the frame and field name in a FieldHolder, passes it through one reflective step, and
     * reads a String out of the holder that step returns.
     */
    public static Object readString(byte[] data, Frame frame, String fieldName, long key) throws Throwable {
        // Two distinct keys are derived by XOR with separate constants: one goes into the holder,
        // the other is split for the argument array.
        long holderKey = key ^ 0x6e8f78e76605L;
        long argsKey = key ^ 0x51106aac4debL;
        // argsKey is split the same way read and parse rebuild it: the top byte travels as a byte
        // and the low 56 bits as a long with its top byte cleared.
        Object[] args = k.a((byte) (int) (argsKey >>> 56), data, new FieldHolder(holderKey, fieldName, frame),
                argsKey << 8 >>> 8);
        Method method = k.d(-2457288856379258787L, key);

        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // The cast requires the invoked step to return a FieldHolder; any other result fails here
        // with a ClassCastException.
        FieldHolder holder = (FieldHolder) result;
        // The object from k.c is read with get(holder), and its value must be a String or null for
        // the cast to succeed.
        return (String) k.c(-2457398137621997159L, key).get(holder);
    }

    /**
     * Two-stage call: the first reflective step receives the frames wrapped in an ArrayHolder, and
     * a second step is then invoked on the holder that the first one returned.
     */
    public static Object readFrames(long key, byte[] data, Frame frame, Frame... frames) throws Throwable {
        // Three keys are derived from the one passed in; the args and result keys are each split
        // into a high byte and a 56-bit low part for their k.a calls.
        long holderKey = key ^ 0x441ae5f30539L;
        long argsKey = key ^ 0x37e93eb3283cL;
        int argsKeyHigh = (int) (argsKey >>> 56);
        long argsKeyLow = argsKey << 8 >>> 8;
        long resultKey = key ^ 0x5ac9b088ad6fL;
        int resultKeyHigh = (int) (resultKey >>> 56);
        long resultKeyLow = resultKey << 8 >>> 8;
        // The varargs frames array is passed into the holder as given, together with the single
        // frame and the holder's own key.
        Object[] args = k.a((byte) argsKeyHigh, data, new ArrayHolder(frames, frame, holderKey), argsKeyLow);
        Method method = k.d(-5173912266757476982L, key);

        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // The first step must return an ArrayHolder, which becomes the target instance of the
        // second invoke below.
        ArrayHolder holder = (ArrayHolder) result;
        // Only the split result key goes into the second argument array; the data and frames reach
        // the second step only through the holder.
        Object[] resultArgs = k.a((byte) resultKeyHigh, resultKeyLow);
        Method resultMethod = k.d(-5173201397094001975L, key);

        try {
            // An instance call on holder, unlike the static invokes above; its return value is
            // this method's result.
            return resultMethod.invoke(holder, resultArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Entry point of the JSON reading: returns the same handler it was given, whether parsing ran
     * to the end or the handler stopped it.
     */
    public static JsonHandler parse(byte keyHigh, byte[] data, JsonHandler handler, long keyLow) throws Throwable {
        // Same rebuild as in read, so keyHigh supplies bits 56 to 63 and keyLow the rest; keyLow's
        // sign is still tested on its own below.
        long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
        long objectKey = key ^ 0x7d251dc0ef90L;
        // Every reader fetches this array first, and each of them does its parsing work only on
        // the branches where it is null.
        ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();

        try {
            // The parser reads straight from the byte array; Jackson detects the text encoding
            // from the leading bytes.
            JsonParser parser = new JsonFactory().createParser(data);
            try {
                // nextToken returns null for input with no tokens, such as an empty array or only
                // whitespace, in which case no handler callback runs and the handler is returned
                // untouched.
                if (types == null && parser.nextToken() != null) {
                    // The argument order (null context, key, parser, handler) lines up with
                    // readObjectFields, with a null error context for the top-level value.
                    Object[] args = k.a(null, objectKey, parser, handler);
                    Method method = k.d(-8067811377336219634L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable e) {
                // Close the parser and keep a failing close as a suppressed exception
                if (keyLow > 0L && (types != null || parser != null)) {
                    // An abort thrown by a reader also passes through here, so the parser can be
                    // closed before the outer catch swallows the abort.
                    try {
                        parser.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                // Rethrown unchanged; only ParseAbortException is absorbed by the outer catch, so
                // IO errors and protocol errors reach the caller.
                throw e;
            }

            // Closes the parser after a normal run; Jackson's close releases its buffers and does
            // not touch the caller's byte array.
            if (types != null || parser != null) {
                parser.close();
            }
        } catch (ParseAbortException ignored) {
            // The handler stopped the parsing
        }

        // Reached both after a full parse and after an abort, so callers can't tell from the
        // return value alone whether the handler stopped early.
        return handler;
    }

    /**
     * Expects the parser on START_OBJECT: announces the object to the handler, lets one step read
     * its fields or skips them, then announces the end and leaves the parser on the token after
     * END_OBJECT.
     */
    private static void readObjectFields(String errorContext, long key, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            // Four keys are derived for the start call, the field step, the end call and the error
            // step; the start, fields and error keys are split for k.a.
            long startKey = key ^ 0x62497d4f1ffeL;
            int startKeyHigh = (int) (startKey >>> 56);
            long startKeyLow = startKey << 8 >>> 8;
            long fieldsKey = key ^ 0x299887bcbfebL;
            int fieldsKeyHigh = (int) (fieldsKey >>> 56);
            long fieldsKeyLow = fieldsKey << 8 >>> 8;
            long endKey = key ^ 0x7310f2b00d5cL;
            long errorKey = key ^ 0x7ae5574e12a7L;
            int errorKeyHigh = (int) (errorKey >>> 56);
            long errorKeyLow = errorKey << 8 >>> 8;
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
            JsonToken token = parser.currentToken();

            // Any token other than START_OBJECT, or a non-null types array, falls through to the
            // error step at the bottom of this method.
            if (types == null && token == JsonToken.START_OBJECT) {
                // Unlike the static invokes, this one targets the handler instance, and its
                // boolean result decides whether the handler wants the fields.
                Object[] startArgs = k.a((byte) startKeyHigh, startKeyLow, errorContext);
                Method startMethod = k.d(9194104166454188268L, key);

                boolean started;
                try {
                    started = (Boolean) startMethod.invoke(handler, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // When the handler accepts the object, the parser is moved past START_OBJECT onto
                // the first field name or the closing brace before the field step runs.
                if (started) {
                    parser.nextToken();
                    // Arguments line up with readFieldValues (byte, parser, long, handler), so the
                    // fields are read with the handler that was passed in here.
                    Object[] fieldArgs = k.a((byte) fieldsKeyHigh, parser, fieldsKeyLow, handler);
                    Method fieldMethod = k.d(9194311327632278988L, key);

                    try {
                        fieldMethod.invoke(null, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // A refused object is skipped whole: skipChildren moves the parser to the
                    // matching END_OBJECT, so nested values never reach the handler.
                    parser.skipChildren();
                }

                // Re-read because the field step or skipChildren has moved the parser since the
                // token was first fetched.
                token = parser.currentToken();
                // The end check runs only for a non-negative key; with a negative key the method
                // returns without calling the end callback or moving past END_OBJECT.
                if (key >= 0L) {
                    if (token == JsonToken.END_OBJECT) {
                        Object[] endArgs = k.a(errorContext, endKey);
                        Method endMethod = k.d(9194294735775860442L, key);

                        boolean ended;
                        try {
                            // End callback on the handler instance with the context and end key;
                            // its boolean decides between continuing and aborting.
                            ended = (Boolean) endMethod.invoke(handler, endArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // Stepping past END_OBJECT leaves the parser on the token after the
                        // object, which the field loop of an enclosing object relies on.
                        if (ended) {
                            parser.nextToken();
                            return;
                        }
                        // A false end callback stops the whole parse: the abort unwinds through
                        // every reader up to parse, which catches it.
                        throw unwrapThrowable(new ParseAbortException());
                    }

                    // Reached when the fields did not end on END_OBJECT; the token found is handed
                    // to a step whose arguments line up with reportUnexpectedToken.
                    Object[] errorArgs = k.a(token, (byte) errorKeyHigh, errorKeyLow);
                    Method errorMethod = k.d(9195054197453353347L, key);

                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }

            // Error path for a value that did not start with '{'; the current token, possibly null
            // at end of input, is passed on as is.
            Object[] args = k.a(token, (byte) errorKeyHigh, errorKeyLow);
            Method method = k.d(9195054197453353347L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Reflective invokes can throw any Throwable, including checked ones this method does
            // not declare; rethrow passes them on unchanged and unwrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Walks the fields of an object whose START_OBJECT has already been consumed, reading each
     * value through one step, until the closing END_OBJECT.
     */
    private static void readFieldValues(byte keyHigh, JsonParser parser, long keyLow, JsonHandler handler) throws IOException {
        try {
            // Rebuilt from its split form as in read; the separate keyHigh and keyLow are still
            // tested on their own inside the loop.
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long valueKey = key ^ 0x2e883fb73f7bL;
            int valueKeyHigh = (int) (valueKey >>> 56);
            long valueKeyLow = valueKey << 8 >>> 8;
            long errorKey = key ^ 0x537dd0f2ad4cL;
            int errorKeyHigh = (int) (errorKey >>> 56);
            long errorKeyLow = errorKey << 8 >>> 8;
            // Fetched once before the loop and copied into currentTypes, which the do-while
            // condition tests after each pass.
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
            ThinClientLineBreakpointType[] currentTypes;

            do {
                JsonToken token = parser.currentToken();
                // A field name is the only token that starts a field; anything else is checked as
                // an end marker or reported below.
                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    // Moves from the name to the first token of the value, which the value step
                    // expects to be the current token.
                    parser.nextToken();
                    // Arguments line up with readScalarValue, with the field name as its error
                    // context, so the name can appear in any message the value step builds.
                    Object[] valueArgs = k.a(fieldName, parser, (byte) valueKeyHigh, valueKeyLow, handler);
                    Method valueMethod = k.d(-4580137820973667732L, key);

                    try {
                        valueMethod.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // No nextToken follows the value step, because the value readers leave the
                    // parser on the token after the value; the next pass then sees the next field
                    // name or the end.
                    currentTypes = types;
                    if (keyHigh >= 0 && currentTypes != null) {
                        return;
                    }
                    // With types null this branch is always taken, and continue in a do-while
                    // jumps to the condition, which then loops back for the next field.
                    if (keyLow <= 0L || currentTypes == null) {
                        continue;
                    }
                }

                // The object or array that holds the fields ends here
                if (keyLow > 0L && types == null) {
                    // For a positive keyLow the loop also stops on END_ARRAY; otherwise only
                    // END_OBJECT ends it. Neither stop moves the parser, which the object step
                    // then checks.
                    if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
                        return;
                    }
                } else if (token == JsonToken.END_OBJECT && types == null) {
                    return;
                }

                // A token that is neither a field name nor an accepted end marker is handed to a
                // step whose arguments line up with reportUnexpectedToken.
                Object[] errorArgs = k.a(token, (byte) errorKeyHigh, errorKeyLow);
                Method errorMethod = k.d(-4580076657962430872L, key);

                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The loop goes on only if the error step returned instead of throwing, and then
                // only while types is null.
                currentTypes = types;
            } while (currentTypes == null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads one value at the current token: scalars go straight to the handler as text, while
     * objects and arrays go to steps lined up with the object and array readers.
     */
    private static void readScalarValue(String errorContext, JsonParser parser, byte keyHigh, long keyLow, JsonHandler handler) throws IOException {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            // Three keys are derived for the scalar callback, the object step and the array step;
            // arrayKey uses the same XOR constant as elementKey in readArrayElements.
            long scalarKey = key ^ 0x6aee5dad0e65L;
            long objectKey = key ^ 0x710b80b8090L;
            long arrayKey = key ^ 0x5bb9c65c112bL;
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
            JsonToken token = parser.currentToken();

            // Jackson's isScalarValue is true for strings, numbers, true, false and null, so all
            // of them reach the handler through the same text callback.
            if (types == null && token.isScalarValue()) {
                // getText gives the token's text, such as "12" for a number or "null" for a null,
                // so the handler receives every scalar as a String.
                Object[] scalarArgs = k.a(scalarKey, errorContext, parser.getText());
                Method scalarMethod = k.d(-69280655539182255L, key);

                boolean accepted;
                try {
                    accepted = (Boolean) scalarMethod.invoke(handler, scalarArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // An accepted scalar is consumed by moving to the next token, keeping the rule
                // that a value reader returns with the parser past its value.
                if (accepted) {
                    parser.nextToken();
                    return;
                }
                // A refused scalar stops the whole parse, the same way a refused object or array
                // end does.
                throw unwrapThrowable(new ParseAbortException());
            }

            // The token the array step is tried for: it stays START_OBJECT unless the branch below
            // switches it to START_ARRAY.
            JsonToken expected = JsonToken.START_OBJECT;
            // With a non-negative keyHigh and types null, objects are tried first; the object step
            // is then responsible for leaving the parser past the object.
            if (keyHigh >= 0 && types == null) {
                if (token == JsonToken.START_OBJECT) {
                    Object[] objectArgs = k.a(errorContext, objectKey, parser, handler);
                    Method objectMethod = k.d(-69495209992493298L, key);

                    try {
                        objectMethod.invoke(null, objectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                // A non-positive keyLow ends the method here for any token that is neither scalar
                // nor '{', so nothing is reported for it.
                if (keyLow <= 0L) {
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }

            // Hands the container to a step lined up with readArrayElements, using the value's
            // context and the array key.
            if (token == expected) {
                Object[] arrayArgs = k.a(errorContext, arrayKey, parser, handler);
                Method arrayMethod = k.d(-69360086839300997L, key);

                try {
                    arrayMethod.invoke(null, arrayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // After the array step the method returns while types is null; otherwise it goes
                // on to the error step below.
                if (types == null) {
                    return;
                }
            }

            // The token's enum constant name is appended to a decoded message prefix, so the
            // message carries the kind of token found.
            String tokenName = token.name();
            // The id and seed are constant expressions and the third argument is the low 32 bits
            // of key; together they select and unlock one table entry.
            Object[] errorArgs = k.a(decodeString(-555212520 - -(char) -1091, -555081450 + -(char) -23634,
                    (int) key) + tokenName);
            Method errorMethod = k.d(-69712367519482468L, key);

            try {
                errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Expects the parser on START_ARRAY: announces the array, has each element read by one step or
     * skips them all, then announces the end and moves past END_ARRAY.
     */
    private static void readArrayElements(String errorContext, long key, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            // Four keys are derived for the start call, the element step, the end call and the
            // error step; only the element and error keys are split.
            long startKey = key ^ 0x272442f186f0L;
            long elementKey = key ^ 0x5bb9c65c112bL;
            int elementKeyHigh = (int) (elementKey >>> 56);
            long elementKeyLow = elementKey << 8 >>> 8;
            long endKey = key ^ 0x7d23d105e41cL;
            long errorKey = key ^ 0x264c2919831cL;
            int errorKeyHigh = (int) (errorKey >>> 56);
            long errorKeyLow = errorKey << 8 >>> 8;
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
            JsonToken token = parser.currentToken();

            // Any other token, or a non-null types array, goes to the error step at the end of
            // this method.
            if (types == null && token == JsonToken.START_ARRAY) {
                // The start callback receives only the context and its key, with no parser, and
                // its boolean decides whether the elements are read or skipped.
                Object[] startArgs = k.a(errorContext, startKey);
                Method startMethod = k.d(-1287834709879033637L, key);

                boolean started;
                try {
                    started = (Boolean) startMethod.invoke(handler, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // Moves past START_ARRAY so the loop starts on the first element, or directly on
                // END_ARRAY for an empty array, in which case no element step runs.
                if (started) {
                    parser.nextToken();
                    // Each element step must move the parser forward; a step that returns without
                    // advancing would leave this loop on the same token.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // Arguments line up with readScalarValue with a null context, since array
                        // elements have no field name to report.
                        Object[] elementArgs = k.a(null, parser, (byte) elementKeyHigh, elementKeyLow, handler);
                        Method elementMethod = k.d(-1287921900615154628L, key);

                        try {
                            elementMethod.invoke(null, elementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_ARRAY, so the end
                    // handling below applies to refused and read arrays alike.
                    parser.skipChildren();
                }

                token = parser.currentToken();
                // As in readObjectFields, a negative key skips the end callback and returns with
                // the parser still on the closing token.
                if (key >= 0L) {
                    if (token == JsonToken.END_ARRAY) {
                        Object[] endArgs = k.a(errorContext, endKey);
                        Method endMethod = k.d(-1287771330260549617L, key);

                        boolean ended;
                        try {
                            ended = (Boolean) endMethod.invoke(handler, endArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (ended) {
                            parser.nextToken();
                            return;
                        }
                        // A false end callback aborts the parse through ParseAbortException, which
                        // parse absorbs.
                        throw unwrapThrowable(new ParseAbortException());
                    }

                    // Reached when the elements did not end on END_ARRAY; the token found goes to
                    // a step lined up with reportUnexpectedToken.
                    Object[] errorArgs = k.a(token, (byte) errorKeyHigh, errorKeyLow);
                    Method errorMethod = k.d(-1287966021193539528L, key);

                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }

            // Error path for a value that is not an array at all, passing on the current token.
            Object[] args = k.a(token, (byte) errorKeyHigh, errorKeyLow);
            Method method = k.d(-1287966021193539528L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds an error message from a decoded prefix and the token's name, then hands it to one
     * reflective step; its single String argument lines up with throwProtocolError.
     */
    private static void reportUnexpectedToken(JsonToken token, byte keyHigh, long keyLow) throws IOException {
        try {
            // Rebuilt from the split form its callers pass, the same way as in read.
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            String tokenName = token.name();
            // The low 32 bits of the key take part in picking and unlocking the prefix, so the key
            // must match what the table expects for the right text.
            Object[] args = k.a(decodeString(833343060 + (char) -16241, 833343060 + (char) -2837,
                    (int) key) + tokenName);
            Method method = k.d(7872055811471126443L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Turns a message into a JsonProtocolException; as the method always throws, it never returns
     * normally.
     */
    private static void throwProtocolError(String errorMessage) throws IOException {
        throw new JsonProtocolException(errorMessage);
    }

    /**
     * Returns its argument unchanged, so the readers' throw unwrapThrowable(...) throws the
     * ParseAbortException they created.
     */
    private static Throwable unwrapThrowable(Throwable throwable) {
        return throwable;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ constant form the index, and it must fall inside the
        // two-entry arrays or the lookup fails.
        int index = (id ^ key ^ 0xffffe120) & 0xffff;
        // The null test makes decoding happen on first use only; later calls return the cached
        // String.
        if (decodedStrings[index] == null) {
            // A copy of the stored chars is decoded, so the entry in encodedStrings stays as it
            // was.
            char[] chars = encodedStrings[index].toCharArray();
            int keyByte;
            // The first char's low byte picks a value from a fixed 256-case table; that value is
            // subtracted from both starting keys below.
            switch (chars[0] & 0xff) {
                case 0:
                    keyByte = 109;
                    break;
                case 1:
                    keyByte = 64;
                    break;
                case 2:
                    keyByte = 114;
                    break;
                case 3:
                    keyByte = 55;
                    break;
                case 4:
                    keyByte = 70;
                    break;
                case 5:
                    keyByte = 195;
                    break;
                case 6:
                    keyByte = 83;
                    break;
                case 7:
                    keyByte = 66;
                    break;
                case 8:
                    keyByte = 226;
                    break;
                case 9:
                    keyByte = 193;
                    break;
                case 10:
                    keyByte = 107;
                    break;
                case 11:
                    keyByte = 10;
                    break;
                case 12:
                    keyByte = 167;
                    break;
                case 13:
                    keyByte = 141;
                    break;
                case 14:
                    keyByte = 81;
                    break;
                case 15:
                    keyByte = 171;
                    break;
                case 16:
                    keyByte = 244;
                    break;
                case 17:
                    keyByte = 60;
                    break;
                case 18:
                    keyByte = 217;
                    break;
                case 19:
                    keyByte = 221;
                    break;
                case 20:
                    keyByte = 136;
                    break;
                case 21:
                    keyByte = 242;
                    break;
                case 22:
                    keyByte = 54;
                    break;
                case 23:
                    keyByte = 63;
                    break;
                case 24:
                    keyByte = 186;
                    break;
                case 25:
                    keyByte = 188;
                    break;
                case 26:
                    keyByte = 134;
                    break;
                case 27:
                    keyByte = 77;
                    break;
                case 28:
                    keyByte = 47;
                    break;
                case 29:
                    keyByte = 220;
                    break;
                case 30:
                    keyByte = 101;
                    break;
                case 31:
                    keyByte = 36;
                    break;
                case 32:
                    keyByte = 72;
                    break;
                case 33:
                    keyByte = 223;
                    break;
                case 34:
                    keyByte = 88;
                    break;
                case 35:
                    keyByte = 243;
                    break;
                case 36:
                    keyByte = 122;
                    break;
                case 37:
                    keyByte = 250;
                    break;
                case 38:
                    keyByte = 206;
                    break;
                case 39:
                    keyByte = 151;
                    break;
                case 40:
                    keyByte = 1;
                    break;
                case 41:
                    keyByte = 230;
                    break;
                case 42:
                    keyByte = 4;
                    break;
                case 43:
                    keyByte = 103;
                    break;
                case 44:
                    keyByte = 51;
                    break;
                case 45:
                    keyByte = 177;
                    break;
                case 46:
                    keyByte = 192;
                    break;
                case 47:
                    keyByte = 7;
                    break;
                case 48:
                    keyByte = 149;
                    break;
                case 49:
                    keyByte = 102;
                    break;
                case 50:
                    keyByte = 35;
                    break;
                case 51:
                    keyByte = 69;
                    break;
                case 52:
                    keyByte = 75;
                    break;
                case 53:
                    keyByte = 227;
                    break;
                case 54:
                    keyByte = 105;
                    break;
                case 55:
                    keyByte = 11;
                    break;
                case 56:
                    keyByte = 22;
                    break;
                case 57:
                    keyByte = 196;
                    break;
                case 58:
                    keyByte = 62;
                    break;
                case 59:
                    keyByte = 147;
                    break;
                case 60:
                    keyByte = 166;
                    break;
                case 61:
                    keyByte = 89;
                    break;
                case 62:
                    keyByte = 84;
                    break;
                case 63:
                    keyByte = 162;
                    break;
                case 64:
                    keyByte = 17;
                    break;
                case 65:
                    keyByte = 209;
                    break;
                case 66:
                    keyByte = 44;
                    break;
                case 67:
                    keyByte = 224;
                    break;
                case 68:
                    keyByte = 0;
                    break;
                case 69:
                    keyByte = 129;
                    break;
                case 70:
                    keyByte = 185;
                    break;
                case 71:
                    keyByte = 24;
                    break;
                case 72:
                    keyByte = 163;
                    break;
                case 73:
                    keyByte = 6;
                    break;
                case 74:
                    keyByte = 23;
                    break;
                case 75:
                    keyByte = 58;
                    break;
                case 76:
                    keyByte = 158;
                    break;
                case 77:
                    keyByte = 154;
                    break;
                case 78:
                    keyByte = 181;
                    break;
                case 79:
                    keyByte = 233;
                    break;
                case 80:
                    keyByte = 46;
                    break;
                case 81:
                    keyByte = 137;
                    break;
                case 82:
                    keyByte = 56;
                    break;
                case 83:
                    keyByte = 215;
                    break;
                case 84:
                    keyByte = 93;
                    break;
                case 85:
                    keyByte = 245;
                    break;
                case 86:
                    keyByte = 240;
                    break;
                case 87:
                    keyByte = 241;
                    break;
                case 88:
                    keyByte = 12;
                    break;
                case 89:
                    keyByte = 32;
                    break;
                case 90:
                    keyByte = 160;
                    break;
                case 91:
                    keyByte = 178;
                    break;
                case 92:
                    keyByte = 191;
                    break;
                case 93:
                    keyByte = 27;
                    break;
                case 94:
                    keyByte = 50;
                    break;
                case 95:
                    keyByte = 168;
                    break;
                case 96:
                    keyByte = 106;
                    break;
                case 97:
                    keyByte = 211;
                    break;
                case 98:
                    keyByte = 204;
                    break;
                case 99:
                    keyByte = 79;
                    break;
                case 100:
                    keyByte = 40;
                    break;
                case 101:
                    keyByte = 253;
                    break;
                case 102:
                    keyByte = 208;
                    break;
                case 103:
                    keyByte = 82;
                    break;
                case 104:
                    keyByte = 194;
                    break;
                case 105:
                    keyByte = 182;
                    break;
                case 106:
                    keyByte = 111;
                    break;
                case 107:
                    keyByte = 118;
                    break;
                case 108:
                    keyByte = 203;
                    break;
                case 109:
                    keyByte = 52;
                    break;
                case 110:
                    keyByte = 187;
                    break;
                case 111:
                    keyByte = 15;
                    break;
                case 112:
                    keyByte = 121;
                    break;
                case 113:
                    keyByte = 239;
                    break;
                case 114:
                    keyByte = 33;
                    break;
                case 115:
                    keyByte = 251;
                    break;
                case 116:
                    keyByte = 255;
                    break;
                case 117:
                    keyByte = 200;
                    break;
                case 118:
                    keyByte = 197;
                    break;
                case 119:
                    keyByte = 98;
                    break;
                case 120:
                    keyByte = 8;
                    break;
                case 121:
                    keyByte = 29;
                    break;
                case 122:
                    keyByte = 45;
                    break;
                case 123:
                    keyByte = 199;
                    break;
                case 124:
                    keyByte = 113;
                    break;
                case 125:
                    keyByte = 138;
                    break;
                case 126:
                    keyByte = 219;
                    break;
                case 127:
                    keyByte = 175;
                    break;
                case 128:
                    keyByte = 133;
                    break;
                case 129:
                    keyByte = 112;
                    break;
                case 130:
                    keyByte = 110;
                    break;
                case 131:
                    keyByte = 234;
                    break;
                case 132:
                    keyByte = 99;
                    break;
                case 133:
                    keyByte = 146;
                    break;
                case 134:
                    keyByte = 18;
                    break;
                case 135:
                    keyByte = 126;
                    break;
                case 136:
                    keyByte = 120;
                    break;
                case 137:
                    keyByte = 183;
                    break;
                case 138:
                    keyByte = 152;
                    break;
                case 139:
                    keyByte = 61;
                    break;
                case 140:
                    keyByte = 161;
                    break;
                case 141:
                    keyByte = 21;
                    break;
                case 142:
                    keyByte = 119;
                    break;
                case 143:
                    keyByte = 212;
                    break;
                case 144:
                    keyByte = 157;
                    break;
                case 145:
                    keyByte = 184;
                    break;
                case 146:
                    keyByte = 150;
                    break;
                case 147:
                    keyByte = 144;
                    break;
                case 148:
                    keyByte = 124;
                    break;
                case 149:
                    keyByte = 210;
                    break;
                case 150:
                    keyByte = 155;
                    break;
                case 151:
                    keyByte = 201;
                    break;
                case 152:
                    keyByte = 34;
                    break;
                case 153:
                    keyByte = 180;
                    break;
                case 154:
                    keyByte = 116;
                    break;
                case 155:
                    keyByte = 76;
                    break;
                case 156:
                    keyByte = 49;
                    break;
                case 157:
                    keyByte = 42;
                    break;
                case 158:
                    keyByte = 78;
                    break;
                case 159:
                    keyByte = 67;
                    break;
                case 160:
                    keyByte = 143;
                    break;
                case 161:
                    keyByte = 148;
                    break;
                case 162:
                    keyByte = 169;
                    break;
                case 163:
                    keyByte = 104;
                    break;
                case 164:
                    keyByte = 228;
                    break;
                case 165:
                    keyByte = 5;
                    break;
                case 166:
                    keyByte = 123;
                    break;
                case 167:
                    keyByte = 174;
                    break;
                case 168:
                    keyByte = 232;
                    break;
                case 169:
                    keyByte = 247;
                    break;
                case 170:
                    keyByte = 86;
                    break;
                case 171:
                    keyByte = 165;
                    break;
                case 172:
                    keyByte = 65;
                    break;
                case 173:
                    keyByte = 91;
                    break;
                case 174:
                    keyByte = 159;
                    break;
                case 175:
                    keyByte = 73;
                    break;
                case 176:
                    keyByte = 237;
                    break;
                case 177:
                    keyByte = 16;
                    break;
                case 178:
                    keyByte = 87;
                    break;
                case 179:
                    keyByte = 28;
                    break;
                case 180:
                    keyByte = 13;
                    break;
                case 181:
                    keyByte = 131;
                    break;
                case 182:
                    keyByte = 229;
                    break;
                case 183:
                    keyByte = 39;
                    break;
                case 184:
                    keyByte = 252;
                    break;
                case 185:
                    keyByte = 205;
                    break;
                case 186:
                    keyByte = 85;
                    break;
                case 187:
                    keyByte = 189;
                    break;
                case 188:
                    keyByte = 179;
                    break;
                case 189:
                    keyByte = 235;
                    break;
                case 190:
                    keyByte = 238;
                    break;
                case 191:
                    keyByte = 202;
                    break;
                case 192:
                    keyByte = 38;
                    break;
                case 193:
                    keyByte = 190;
                    break;
                case 194:
                    keyByte = 248;
                    break;
                case 195:
                    keyByte = 207;
                    break;
                case 196:
                    keyByte = 71;
                    break;
                case 197:
                    keyByte = 249;
                    break;
                case 198:
                    keyByte = 48;
                    break;
                case 199:
                    keyByte = 222;
                    break;
                case 200:
                    keyByte = 14;
                    break;
                case 201:
                    keyByte = 59;
                    break;
                case 202:
                    keyByte = 57;
                    break;
                case 203:
                    keyByte = 218;
                    break;
                case 204:
                    keyByte = 41;
                    break;
                case 205:
                    keyByte = 225;
                    break;
                case 206:
                    keyByte = 31;
                    break;
                case 207:
                    keyByte = 170;
                    break;
                case 208:
                    keyByte = 117;
                    break;
                case 209:
                    keyByte = 90;
                    break;
                case 210:
                    keyByte = 246;
                    break;
                case 211:
                    keyByte = 95;
                    break;
                case 212:
                    keyByte = 132;
                    break;
                case 213:
                    keyByte = 216;
                    break;
                case 214:
                    keyByte = 100;
                    break;
                case 215:
                    keyByte = 130;
                    break;
                case 216:
                    keyByte = 176;
                    break;
                case 217:
                    keyByte = 108;
                    break;
                case 218:
                    keyByte = 164;
                    break;
                case 219:
                    keyByte = 254;
                    break;
                case 220:
                    keyByte = 26;
                    break;
                case 221:
                    keyByte = 135;
                    break;
                case 222:
                    keyByte = 25;
                    break;
                case 223:
                    keyByte = 231;
                    break;
                case 224:
                    keyByte = 37;
                    break;
                case 225:
                    keyByte = 140;
                    break;
                case 226:
                    keyByte = 172;
                    break;
                case 227:
                    keyByte = 80;
                    break;
                case 228:
                    keyByte = 2;
                    break;
                case 229:
                    keyByte = 68;
                    break;
                case 230:
                    keyByte = 19;
                    break;
                case 231:
                    keyByte = 145;
                    break;
                case 232:
                    keyByte = 96;
                    break;
                case 233:
                    keyByte = 97;
                    break;
                case 234:
                    keyByte = 236;
                    break;
                case 235:
                    keyByte = 198;
                    break;
                case 236:
                    keyByte = 94;
                    break;
                case 237:
                    keyByte = 74;
                    break;
                case 238:
                    keyByte = 43;
                    break;
                case 239:
                    keyByte = 20;
                    break;
                case 240:
                    keyByte = 3;
                    break;
                case 241:
                    keyByte = 142;
                    break;
                case 242:
                    keyByte = 128;
                    break;
                case 243:
                    keyByte = 115;
                    break;
                case 244:
                    keyByte = 214;
                    break;
                case 245:
                    keyByte = 173;
                    break;
                case 246:
                    keyByte = 213;
                    break;
                case 247:
                    keyByte = 153;
                    break;
                case 248:
                    keyByte = 30;
                    break;
                case 249:
                    keyByte = 92;
                    break;
                case 250:
                    keyByte = 139;
                    break;
                case 251:
                    keyByte = 127;
                    break;
                case 252:
                    keyByte = 156;
                    break;
                case 253:
                    keyByte = 53;
                    break;
                case 254:
                    keyByte = 125;
                    break;
                default:
                    keyByte = 9;
                    break;
            }

            // seed and key are combined so that the same entry gives different starting keys for
            // different call sites.
            int mixed = seed ^ key;
            // Subtraction modulo 256: for example a low byte of 16 and a table value of 40 give
            // -24, which the correction below turns into 232.
            int evenKey = (mixed & 0xff) - keyByte;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // The second byte of mixed (bits 8 to 15) starts the key used for odd positions,
            // corrected to 0..255 the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - keyByte;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use two separate running keys, each changed after every char
            // it decodes.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the key byte right by three bits, so 0x01 becomes 0x20, then XORs in
                    // the char just decoded; masking keeps the key in one byte, and each later
                    // char depends on every one before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching so repeated decodes of the same text share one instance with
            // equal literals.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and removed at runtime, so the original Throwable is thrown
        // as is; the RuntimeException return type lets callers write throw rethrow(...) to end a
        // branch.
        throw (T) thrown;
    }
}
