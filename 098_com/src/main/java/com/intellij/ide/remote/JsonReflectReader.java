/*
 * Streams JSON bytes through a Jackson parser and reports objects, field values and arrays to a
 * caller-supplied ObjectHandler, whose boolean callbacks can stop the walk early. It also offers
 * three entry points that pass bytes and value sinks on to other methods. Every hop goes through
 * ReflectionAccessor: a Method is fetched by a numeric id plus the caller's key, and its arguments
 * are packed by ReflectionAccessor.args; InvocationTargetException is unwrapped so the callee's
 * own exception propagates. Each method derives its per-call keys by XOR with constants, and long
 * keys passed to the private readers travel as a char and two ints that are rejoined on arrival.
 * The static string table and the lazy cache that decodeString fills are shared by every method,
 * and a ParseStopException raised during the walk ends readObject without an error.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds only static members and is final, so it is never instantiated; all state lives in the two
 * static string arrays below.
 */
final class JsonReflectReader {
    /**
     * Segments unpacked by the static initializer, in the order they appear in the packed text;
     * decodeString reads them by index and never writes to them.
     */
    private static final String[] strings;
    /**
     * Lazily filled cache parallel to strings: an entry stays null until decodeString first
     * computes it, and is reused on every later request for that index.
     */
    private static final String[] internedStrings;

    // Unpacks the string table: each segment is prefixed by its length and masked per position.
    static {
        // The result array has room for two segments, and count records how many have been stored,
        // in order.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The length of the first segment is fixed here; the length of each later segment is read
        // from the packed text itself, at the position just after the previous segment.
        char segmentLength = '\u0011';
        // Starting at -1 makes the pos++ at the top of the loop land on the first character. After
        // a segment, pos points at the next length character, and the next pos++ steps past it.
        // For example, with a first length of 3, characters 0 to 2 are read, pos becomes 3, the
        // length is read from index 3, and the next segment starts at index 4.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats with period 7 over the positions inside a segment, so positions
                // 0, 7, 14 and so on use the same value; the position counter restarts at 0 for
                // each segment.
                switch (j % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                // Each character is XORed with the mask combined with 44. For position 0 that is
                // 44 ^ 84 = 120, so the character's code is XORed with 120. Applying the same XOR
                // again would restore the input.
                chars[j] = (char) (chars[j] ^ (44 ^ mask));
                j++;
            } while (j < chars.length);
            // Each segment is interned, so equal texts share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves pos to the end of the segment just read. If text remains, the character there
            // is the length of the next segment; otherwise the loop stops with count segments
            // stored.
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        // The finished array is published to the final field only after every segment has been
        // unpacked.
        strings = decoded;
        // The cache has the same size as the table, so an index that is valid for strings is also
        // valid here.
        internedStrings = new String[2];
    }

    /**
     * Packs the data, the sink, a null slot and a derived key, and invokes as a static method
     * whatever Method the accessor returns for the fixed id and the given key. The target's return
     * value is passed back unchanged.
     */
    public static Object readValue(byte[] data, ValueSink valueSink, long key) throws Throwable {
        // The key handed to the target is this method's key XORed with a constant, so the target
        // never receives the caller's key as it is.
        Object[] args = ReflectionAccessor.args(data, valueSink, null, key ^ 0x255214326801L);
        Method method = ReflectionAccessor.method(6724125369601989083L, key);
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the exception the target itself threw;
            // any Throwable can leave through the throws clause.
            throw e.getTargetException();
        }
    }

    /**
     * Wraps the name and the fallback sink in a NamedValueSource with a derived key, hands it and
     * the data to a static method found by id, and then reads a String field from the
     * NamedValueSource that method returns. The field is also looked up by id and key.
     */
    public static Object readNamedValue(byte[] data, ValueSink fallbackValueSink, String name, long key) throws Throwable {
        // Two different derived keys are used: one goes into the NamedValueSource and the other is
        // passed to the target as a separate argument.
        Object[] args = ReflectionAccessor.args(data, new NamedValueSource(name, fallbackValueSink, key ^ 0x2d8666e3db4L), key ^ 0x90aed51519cL);
        Method method = ReflectionAccessor.method(3624139742376218778L, key);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The target must return a NamedValueSource; any other non-null type fails here with a
        // ClassCastException before the field is read.
        NamedValueSource fallback = (NamedValueSource) result;
        // The field is read from the returned object, not from the one built above, unless the
        // target returns that same instance; the String cast means the field must hold a String or
        // null.
        return (String) ReflectionAccessor.field(3623286560678415351L, key).get(fallback);
    }

    /**
     * Runs two reflective steps in order. A static method receives the data and a ValuesSource
     * built over the per-type sinks and the fallback, then an instance method is invoked on the
     * ValuesSource it returns, and that second call's result is the value returned. With no
     * varargs, perTypeValueSinks is an empty array rather than null.
     */
    public static Object decodeVarargValue(byte[] data, long key, ValueSink fallbackValueSink, ValueSink... perTypeValueSinks) throws Throwable {
        // All three derived keys are computed up front from the caller's key; each goes to a
        // different stage, so passing one stage's key to another would break the pairing.
        long sourceKey = key ^ 0x327da2a5a36L;
        long readKey = key ^ 0x382ad3801c52L;
        long resultKey = key ^ 0x205896603deaL;
        Object[] args = ReflectionAccessor.args(data, new ValuesSource(perTypeValueSinks, sourceKey, fallbackValueSink), readKey);
        Method method = ReflectionAccessor.method(9188951571246128468L, key);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The cast requires the first target to return a ValuesSource; the second call is then
        // made on that object as receiver.
        ValuesSource perTypeSink = (ValuesSource) result;
        // The second call receives only resultKey as its argument.
        Object[] resultArgs = ReflectionAccessor.args(resultKey);
        Method resultMethod = ReflectionAccessor.method(9189072227148170118L, key);
        try {
            return resultMethod.invoke(perTypeSink, resultArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Parses the whole byte array and, when the first token exists, starts the object walk on it.
     * The same handler is returned whether the walk finished normally or was stopped by a callback
     * returning false.
     */
    public static ObjectHandler readObject(byte[] data, ObjectHandler objectHandler, long key) throws Throwable {
        long objectKey = key ^ 0x412e8091848eL;
        // Splits objectKey into its top 16 bits, bits 16 to 47 and the low 16 bits. For example,
        // 0x0001000000020003 gives 1, 2 and 3; the receiving reader rebuilds the same long from
        // these three parts.
        int objectKeyHigh = (int) (objectKey >>> 48);
        int objectKeyMid = (int) (objectKey << 16 >>> 32);
        int objectKeyLow = (int) (objectKey << 48 >>> 48);
        // When flags is null, no token is read: the parser is created and closed and the handler
        // is returned untouched.
        int[] flags = ControlFlags.current();
        try {
            // Parser creation and the close further down can throw IOException; only
            // ParseStopException is absorbed by the outer catch, so other errors reach the caller.
            JsonParser p = new JsonFactory().createParser(data);
            if (flags != null) {
                try {
                    // nextToken returns null when the input holds no token, for example empty data
                    // or only whitespace; in that case no handler callback runs.
                    if (p.nextToken() != null) {
                        // The arguments follow readObjectFields' parameter order: key high part, a
                        // null root name, the parser, the handler, then the middle and low parts.
                        Object[] args = ReflectionAccessor.args((char) objectKeyHigh, null, p, objectHandler, objectKeyMid,
                                objectKeyLow);
                        Method method = ReflectionAccessor.method(7193627416831726194L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    // a negative key leaves the parser open on failure
                    if (key >= 0L) {
                        try {
                            p.close();
                        } catch (Throwable closeError) {
                            // A failure while closing is attached as suppressed, so the original
                            // error stays the one that is thrown.
                            e.addSuppressed(closeError);
                        }
                    }
                    // Rethrows every failure, including ParseStopException, which the outer catch
                    // then absorbs; with a non-negative key the parser has already been closed at
                    // that point.
                    throw e;
                }
            }
            // Reached only when the walk finished without throwing, so the parser is closed
            // exactly once on the normal path.
            p.close();
        } catch (ParseStopException ignored) {
            // the handler asked to stop parsing
        }
        // The handler is both input and result: whatever it collected in its callbacks is what the
        // caller reads.
        return objectHandler;
    }

    // The long key is passed in as a char and two ints and put back together here.
    private static void readObjectFields(char keyHigh, String rootName, JsonParser p, ObjectHandler objectHandler, int keyMid, int keyLow) throws IOException {
        // Expects the parser on START_OBJECT. It calls a start callback on the handler, walks the
        // fields if the handler accepted the object and skips them otherwise, then checks for
        // END_OBJECT, calls an end callback and moves past the object. rootName is null for the
        // top-level object and the field name for a nested one.
        try {
            // Rebuilds the long key. The cast of keyMid sign-extends, the shift left by 32 drops
            // those extension bits and the unsigned shift right by 16 places the 32 bits at
            // positions 16 to 47. keyLow is cut to its low 16 bits, so parts 1, 2 and 3 give
            // 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long startKey = key ^ 0x41e17e140971L;
            long fieldsKey = key ^ 0x320c9fcbb9dcL;
            int fieldsKeyHigh = (int) (fieldsKey >>> 48);
            int fieldsKeyMid = (int) (fieldsKey << 16 >>> 32);
            int fieldsKeyLow = (int) (fieldsKey << 48 >>> 48);
            long endKey = key ^ 0x628b1903bbd3L;
            long errorKey = key ^ 0x2e5202aa4807L;
            // The flags decide several branches below; a null value sends the method straight to
            // the error report.
            int[] flags = ControlFlags.current();
            JsonToken token = p.currentToken();
            // A wrong start token, or null flags, is passed with errorKey to a reflective report
            // call; if that call returns normally, the method returns without calling any handler
            // callback.
            if (flags == null || token != JsonToken.START_OBJECT) {
                Object[] args = ReflectionAccessor.args(token, errorKey);
                Method method = ReflectionAccessor.method(-1777682072066263493L, key);
                try {
                    method.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The start callback receives its own derived key and the object's name, and its
            // Boolean answer decides whether the fields are read or skipped.
            Object[] startArgs = ReflectionAccessor.args(startKey, rootName);
            Method startMethod = ReflectionAccessor.method(-1775680034702832484L, key);
            boolean entered;
            try {
                // The result is unboxed, so the callback must return a non-null Boolean; null
                // would raise a NullPointerException here.
                entered = (Boolean) startMethod.invoke(objectHandler, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (entered) {
                // Moves past START_OBJECT so the field reader starts on the first FIELD_NAME, or
                // on END_OBJECT for an empty object.
                p.nextToken();
                // The field reader's key is split the same way as in readObject and rebuilt on
                // arrival.
                Object[] fieldsArgs = ReflectionAccessor.args(p, (char) fieldsKeyHigh, objectHandler, fieldsKeyMid, fieldsKeyLow);
                Method fieldsMethod = ReflectionAccessor.method(-1775547182474168506L, key);
                try {
                    fieldsMethod.invoke(null, fieldsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Jackson's skipChildren, called on START_OBJECT, advances to the matching
                // END_OBJECT, so both branches leave the parser at the closing token.
                p.skipChildren();
            }
            // Reread because the field reader or the skip has moved the parser since the start
            // token was checked.
            token = p.currentToken();
            // With a negative low key part the method returns here, without the end check, without
            // the end callback and without advancing past the closing token.
            if (keyLow < 0) {
                return;
            }
            // Anything other than END_OBJECT at this point goes to the same reflective report as a
            // bad start token, and the end callback is not called.
            if (token != JsonToken.END_OBJECT) {
                Object[] args = ReflectionAccessor.args(token, errorKey);
                Method method = ReflectionAccessor.method(-1777682072066263493L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            // The end callback gets endKey and the same rootName as the start callback, so the
            // handler can pair the two calls.
            Object[] endArgs = ReflectionAccessor.args(endKey, rootName);
            Method endMethod = ReflectionAccessor.method(-1777751990123580992L, key);
            boolean continueParsing;
            try {
                continueParsing = (Boolean) endMethod.invoke(objectHandler, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A false answer aborts the whole walk through ParseStopException, which readObject
            // catches.
            if (!continueParsing) {
                throw new ParseStopException();
            }
            // Steps past END_OBJECT so the enclosing reader sees the next field name or its own
            // closing token.
            p.nextToken();
        } catch (Throwable thrown) {
            // Lets any Throwable, including checked ones unwrapped from reflection, leave a method
            // that declares only IOException; the call never returns, and the throw keyword only
            // satisfies flow analysis.
            throw sneakyThrow(thrown);
        }
    }

    private static void readFields(JsonParser p, char keyHigh, ObjectHandler objectHandler, int keyMid, int keyLow) throws IOException {
        // Walks the field list of an object. At each FIELD_NAME it reads the name, moves to the
        // value and hands the name, parser and handler to a reflective call whose arguments follow
        // readScalar's parameter order; a closing token ends the list. With non-null flags the
        // do-while repeats until a return.
        try {
            // Same key reassembly as in readObjectFields: high char, middle 32 bits and low 16
            // bits.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long valueKey = key ^ 0x3ad7fcca14e9L;
            long errorKey = key ^ 0x1c5e9d61f1dbL;
            int[] flags = ControlFlags.current();
            do {
                JsonToken token = p.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    // The name must be read before nextToken, because after the advance the parser
                    // stands on the value.
                    String name = p.getCurrentName();
                    // The value reader is expected to leave the parser past the value, on the next
                    // FIELD_NAME or the closing token, so the next pass reads a fresh token.
                    p.nextToken();
                    Object[] args = ReflectionAccessor.args(name, p, objectHandler, valueKey);
                    Method method = ReflectionAccessor.method(6811901992796567361L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With null flags and a positive low key part, the method returns after a
                    // single field.
                    if (flags == null && keyLow > 0) {
                        return;
                    }
                    // In a do-while, continue jumps to the loop condition. With non-null flags the
                    // loop runs again; with null flags and a non-positive middle part the loop
                    // simply ends.
                    if (keyMid <= 0 || flags != null) {
                        continue;
                    }
                }
                // With a non-negative low key part, either END_OBJECT or END_ARRAY closes the
                // list; with a negative one, only END_OBJECT does, and END_ARRAY falls through to
                // the report.
                if (keyLow >= 0 && flags != null) {
                    if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
                        return;
                    }
                } else if (token == JsonToken.END_OBJECT && flags != null) {
                    return;
                }
                // Any other token is passed with errorKey to a reflective report call; if that
                // call returns normally and flags are non-null, the loop runs again.
                Object[] args = ReflectionAccessor.args(token, errorKey);
                Method method = ReflectionAccessor.method(6811788575322099687L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flags != null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void readScalar(String name, JsonParser p, ObjectHandler objectHandler, long key) throws IOException {
        // Handles one field value by its current token. A scalar goes to a handler callback, an
        // object goes to the object reader with the field name as root name, and an array goes to
        // the array reader. The branches taken depend on the key's sign and the flags, as noted
        // below.
        try {
            // The scalar, object and array branches each get their own derived key; the object key
            // is split for the object reader's char and int parameters.
            long scalarKey = key ^ 0x406beee9e1d1L;
            long objectKey = key ^ 0x8db6301ad35L;
            int objectKeyHigh = (int) (objectKey >>> 48);
            int objectKeyMid = (int) (objectKey << 16 >>> 32);
            int objectKeyLow = (int) (objectKey << 48 >>> 48);
            long arrayKey = key ^ 0x2e99bbbc8c48L;
            int[] flags = ControlFlags.current();
            JsonToken token = p.currentToken();
            // Jackson's isScalarValue covers strings, numbers, true, false and null. getText gives
            // the literal text, so the field "a" in {"a": 5} reaches the callback as name "a" and
            // text "5".
            if (flags != null && token.isScalarValue()) {
                Object[] args = ReflectionAccessor.args(name, scalarKey, p.getText());
                Method method = ReflectionAccessor.method(5363782883118302101L, key);
                boolean continueParsing;
                try {
                    continueParsing = (Boolean) method.invoke(objectHandler, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false answer stops the whole walk, as in the object and array end callbacks.
                if (!continueParsing) {
                    throw new ParseStopException();
                }
                // Moves past the scalar so the field reader finds the next field name or the
                // closing token.
                p.nextToken();
                return;
            }
            // with a non-positive key or no flags, a START_OBJECT token goes to the array reader
            JsonToken expected = JsonToken.START_OBJECT;
            // Only a positive key together with non-null flags reaches the object branch. In that
            // case a token that is not START_OBJECT can still match START_ARRAY below.
            if (key > 0L && flags != null) {
                if (token == JsonToken.START_OBJECT) {
                    // The arguments follow readObjectFields' parameter order, with the field name
                    // in the root-name position.
                    Object[] args = ReflectionAccessor.args((char) objectKeyHigh, name, p, objectHandler, objectKeyMid,
                            objectKeyLow);
                    Method method = ReflectionAccessor.method(5363699127778819017L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            // When the token matches the expected one, the array reader runs. With non-null flags
            // the method returns afterwards; with null flags it goes on to the report below.
            if (token == expected) {
                // arrayKey is this key XORed with a constant; the array reader XORs with the same
                // constant to get its element key, so the two XORs cancel and the elements receive
                // this method's key.
                Object[] args = ReflectionAccessor.args(name, p, arrayKey, objectHandler);
                Method method = ReflectionAccessor.method(5363224841706590910L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null) {
                    return;
                }
            }
            // Tokens that fit no branch are reported with a message made of a table string and the
            // token's enum name.
            String tokenName = token.name();
            // The table index comes from the first constant expression and the low 32 bits of the
            // key, and the second expression feeds the character mixing in decodeString, so the
            // key must match the one the table was built for.
            Object[] args = ReflectionAccessor.args(decodeString(316927260 - 735, -316927260 - -4137, (int) key) + tokenName);
            Method method = ReflectionAccessor.method(5363334452893488881L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Expects the parser on START_ARRAY. It calls a start callback, sends each element to a
     * reflective call whose arguments follow readScalar's parameter order with a null name, then
     * checks for END_ARRAY, calls an end callback and moves past the array.
     */
    private static void readArray(String name, JsonParser p, long key, ObjectHandler objectHandler) throws IOException {
        try {
            long startKey = key ^ 0x7d9ad712d437L;
            // The start key is split into a char and two ints, as the start callback's parameters
            // require.
            int startKeyHigh = (int) (startKey >>> 48);
            int startKeyMid = (int) (startKey << 16 >>> 32);
            int startKeyLow = (int) (startKey << 48 >>> 48);
            // When the key came from readScalar's arrayKey, this XOR with the same constant
            // restores readScalar's own key for the elements.
            long elementKey = key ^ 0x2e99bbbc8c48L;
            long endKey = key ^ 0x2b92d4dd4da7L;
            long errorKey = key ^ 0x810da17697aL;
            int[] flags = ControlFlags.current();
            JsonToken token = p.currentToken();
            // A wrong start token, or null flags, is reported with errorKey, and the method
            // returns if the report returns.
            if (flags == null || token != JsonToken.START_ARRAY) {
                Object[] args = ReflectionAccessor.args(token, errorKey);
                Method method = ReflectionAccessor.method(-4167727617835411642L, key);
                try {
                    method.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The start callback takes the split key first and the array's field name last.
            Object[] startArgs = ReflectionAccessor.args((char) startKeyHigh, startKeyMid, startKeyLow, name);
            Method startMethod = ReflectionAccessor.method(-4167581726477637568L, key);
            boolean entered;
            try {
                entered = (Boolean) startMethod.invoke(objectHandler, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (entered) {
                // Steps past START_ARRAY, so for an empty array the loop below sees END_ARRAY at
                // once and makes no element call.
                p.nextToken();
                // Each element call must advance the parser; otherwise the current token never
                // becomes END_ARRAY and the loop does not end.
                while (p.currentToken() != JsonToken.END_ARRAY) {
                    // Elements have no field name, so null takes the name slot.
                    Object[] args = ReflectionAccessor.args(null, p, objectHandler, elementKey);
                    Method method = ReflectionAccessor.method(-4167614664225804320L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } else {
                // Jackson's skipChildren on START_ARRAY advances to the matching END_ARRAY,
                // without any element call.
                p.skipChildren();
            }
            token = p.currentToken();
            // A negative key returns here, before the end check and the end callback, leaving the
            // parser on the closing token.
            if (key < 0L) {
                return;
            }
            if (token != JsonToken.END_ARRAY) {
                Object[] args = ReflectionAccessor.args(token, errorKey);
                Method method = ReflectionAccessor.method(-4167727617835411642L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            // The end callback gets the array's field name and endKey; a false answer aborts the
            // walk through ParseStopException.
            Object[] endArgs = ReflectionAccessor.args(name, endKey);
            Method endMethod = ReflectionAccessor.method(-4168068074103717720L, key);
            boolean continueParsing;
            try {
                continueParsing = (Boolean) endMethod.invoke(objectHandler, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!continueParsing) {
                throw new ParseStopException();
            }
            // Moves past END_ARRAY so the enclosing field reader continues with the next token.
            p.nextToken();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a message from a table string followed by the token's enum name, for example a suffix
     * of END_ARRAY, and passes it to a reflective call found by id and key.
     */
    private static void reportUnexpectedToken(JsonToken token, long key) throws IOException {
        try {
            String tokenName = token.name();
            Object[] args = ReflectionAccessor.args(decodeString(1934068920 + (char) -32170, 1934068920 + (char) -19130,
                    (int) key) + tokenName);
            Method method = ReflectionAccessor.method(-5810695968059853885L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always throws a DecodeException carrying the given message, so it never returns normally.
     */
    private static void fail(String message) throws IOException {
        throw new DecodeException(message);
    }

    /**
     * Returns the table string at an index derived from key1 and seed, computing it on first use
     * and caching it. key2 and seed set the two starting mix bytes, and the first character of the
     * stored segment picks an offset from a fixed table.
     */
    private static final String decodeString(int key1, int key2, int seed) {
        // The index keeps only the low 16 bits of the mix, so it lies in 0 to 65535 and must fall
        // inside the table for the lookup to work.
        int index = (key1 ^ seed ^ 0xffffa454) & 0xffff;
        // Once an index is cached, later calls return that instance without using key2 at all.
        if (internedStrings[index] == null) {
            char[] data = strings[index].toCharArray();
            // Only the low byte of the first stored character selects the table entry below; the
            // default branch covers the value 255.
            int offsetzzz = (data[0] & 255);
            {
                switch (offsetzzz) {
                    case 0:
                        offsetzzz = 164;
                        break;
                    case 1:
                        offsetzzz = 32;
                        break;
                    case 2:
                        offsetzzz = 145;
                        break;
                    case 3:
                        offsetzzz = 33;
                        break;
                    case 4:
                        offsetzzz = 181;
                        break;
                    case 5:
                        offsetzzz = 107;
                        break;
                    case 6:
                        offsetzzz = 63;
                        break;
                    case 7:
                        offsetzzz = 222;
                        break;
                    case 8:
                        offsetzzz = 184;
                        break;
                    case 9:
                        offsetzzz = 45;
                        break;
                    case 10:
                        offsetzzz = 132;
                        break;
                    case 11:
                        offsetzzz = 212;
                        break;
                    case 12:
                        offsetzzz = 223;
                        break;
                    case 13:
                        offsetzzz = 225;
                        break;
                    case 14:
                        offsetzzz = 90;
                        break;
                    case 15:
                        offsetzzz = 189;
                        break;
                    case 16:
                        offsetzzz = 83;
                        break;
                    case 17:
                        offsetzzz = 117;
                        break;
                    case 18:
                        offsetzzz = 251;
                        break;
                    case 19:
                        offsetzzz = 159;
                        break;
                    case 20:
                        offsetzzz = 5;
                        break;
                    case 21:
                        offsetzzz = 177;
                        break;
                    case 22:
                        offsetzzz = 12;
                        break;
                    case 23:
                        offsetzzz = 28;
                        break;
                    case 24:
                        offsetzzz = 153;
                        break;
                    case 25:
                        offsetzzz = 55;
                        break;
                    case 26:
                        offsetzzz = 175;
                        break;
                    case 27:
                        offsetzzz = 230;
                        break;
                    case 28:
                        offsetzzz = 174;
                        break;
                    case 29:
                        offsetzzz = 130;
                        break;
                    case 30:
                        offsetzzz = 219;
                        break;
                    case 31:
                        offsetzzz = 84;
                        break;
                    case 32:
                        offsetzzz = 80;
                        break;
                    case 33:
                        offsetzzz = 59;
                        break;
                    case 34:
                        offsetzzz = 237;
                        break;
                    case 35:
                        offsetzzz = 244;
                        break;
                    case 36:
                        offsetzzz = 167;
                        break;
                    case 37:
                        offsetzzz = 205;
                        break;
                    case 38:
                        offsetzzz = 75;
                        break;
                    case 39:
                        offsetzzz = 129;
                        break;
                    case 40:
                        offsetzzz = 228;
                        break;
                    case 41:
                        offsetzzz = 76;
                        break;
                    case 42:
                        offsetzzz = 169;
                        break;
                    case 43:
                        offsetzzz = 30;
                        break;
                    case 44:
                        offsetzzz = 235;
                        break;
                    case 45:
                        offsetzzz = 194;
                        break;
                    case 46:
                        offsetzzz = 39;
                        break;
                    case 47:
                        offsetzzz = 139;
                        break;
                    case 48:
                        offsetzzz = 128;
                        break;
                    case 49:
                        offsetzzz = 34;
                        break;
                    case 50:
                        offsetzzz = 86;
                        break;
                    case 51:
                        offsetzzz = 186;
                        break;
                    case 52:
                        offsetzzz = 20;
                        break;
                    case 53:
                        offsetzzz = 82;
                        break;
                    case 54:
                        offsetzzz = 240;
                        break;
                    case 55:
                        offsetzzz = 224;
                        break;
                    case 56:
                        offsetzzz = 187;
                        break;
                    case 57:
                        offsetzzz = 85;
                        break;
                    case 58:
                        offsetzzz = 146;
                        break;
                    case 59:
                        offsetzzz = 36;
                        break;
                    case 60:
                        offsetzzz = 125;
                        break;
                    case 61:
                        offsetzzz = 120;
                        break;
                    case 62:
                        offsetzzz = 166;
                        break;
                    case 63:
                        offsetzzz = 149;
                        break;
                    case 64:
                        offsetzzz = 144;
                        break;
                    case 65:
                        offsetzzz = 179;
                        break;
                    case 66:
                        offsetzzz = 56;
                        break;
                    case 67:
                        offsetzzz = 25;
                        break;
                    case 68:
                        offsetzzz = 31;
                        break;
                    case 69:
                        offsetzzz = 115;
                        break;
                    case 70:
                        offsetzzz = 103;
                        break;
                    case 71:
                        offsetzzz = 21;
                        break;
                    case 72:
                        offsetzzz = 182;
                        break;
                    case 73:
                        offsetzzz = 38;
                        break;
                    case 74:
                        offsetzzz = 101;
                        break;
                    case 75:
                        offsetzzz = 231;
                        break;
                    case 76:
                        offsetzzz = 98;
                        break;
                    case 77:
                        offsetzzz = 143;
                        break;
                    case 78:
                        offsetzzz = 40;
                        break;
                    case 79:
                        offsetzzz = 199;
                        break;
                    case 80:
                        offsetzzz = 238;
                        break;
                    case 81:
                        offsetzzz = 8;
                        break;
                    case 82:
                        offsetzzz = 239;
                        break;
                    case 83:
                        offsetzzz = 121;
                        break;
                    case 84:
                        offsetzzz = 192;
                        break;
                    case 85:
                        offsetzzz = 168;
                        break;
                    case 86:
                        offsetzzz = 14;
                        break;
                    case 87:
                        offsetzzz = 46;
                        break;
                    case 88:
                        offsetzzz = 51;
                        break;
                    case 89:
                        offsetzzz = 100;
                        break;
                    case 90:
                        offsetzzz = 53;
                        break;
                    case 91:
                        offsetzzz = 122;
                        break;
                    case 92:
                        offsetzzz = 250;
                        break;
                    case 93:
                        offsetzzz = 216;
                        break;
                    case 94:
                        offsetzzz = 172;
                        break;
                    case 95:
                        offsetzzz = 41;
                        break;
                    case 96:
                        offsetzzz = 57;
                        break;
                    case 97:
                        offsetzzz = 207;
                        break;
                    case 98:
                        offsetzzz = 196;
                        break;
                    case 99:
                        offsetzzz = 165;
                        break;
                    case 100:
                        offsetzzz = 160;
                        break;
                    case 101:
                        offsetzzz = 210;
                        break;
                    case 102:
                        offsetzzz = 18;
                        break;
                    case 103:
                        offsetzzz = 218;
                        break;
                    case 104:
                        offsetzzz = 95;
                        break;
                    case 105:
                        offsetzzz = 162;
                        break;
                    case 106:
                        offsetzzz = 163;
                        break;
                    case 107:
                        offsetzzz = 102;
                        break;
                    case 108:
                        offsetzzz = 211;
                        break;
                    case 109:
                        offsetzzz = 253;
                        break;
                    case 110:
                        offsetzzz = 48;
                        break;
                    case 111:
                        offsetzzz = 23;
                        break;
                    case 112:
                        offsetzzz = 191;
                        break;
                    case 113:
                        offsetzzz = 68;
                        break;
                    case 114:
                        offsetzzz = 190;
                        break;
                    case 115:
                        offsetzzz = 42;
                        break;
                    case 116:
                        offsetzzz = 3;
                        break;
                    case 117:
                        offsetzzz = 62;
                        break;
                    case 118:
                        offsetzzz = 142;
                        break;
                    case 119:
                        offsetzzz = 52;
                        break;
                    case 120:
                        offsetzzz = 254;
                        break;
                    case 121:
                        offsetzzz = 112;
                        break;
                    case 122:
                        offsetzzz = 74;
                        break;
                    case 123:
                        offsetzzz = 183;
                        break;
                    case 124:
                        offsetzzz = 127;
                        break;
                    case 125:
                        offsetzzz = 69;
                        break;
                    case 126:
                        offsetzzz = 114;
                        break;
                    case 127:
                        offsetzzz = 241;
                        break;
                    case 128:
                        offsetzzz = 126;
                        break;
                    case 129:
                        offsetzzz = 156;
                        break;
                    case 130:
                        offsetzzz = 17;
                        break;
                    case 131:
                        offsetzzz = 91;
                        break;
                    case 132:
                        offsetzzz = 180;
                        break;
                    case 133:
                        offsetzzz = 148;
                        break;
                    case 134:
                        offsetzzz = 13;
                        break;
                    case 135:
                        offsetzzz = 157;
                        break;
                    case 136:
                        offsetzzz = 208;
                        break;
                    case 137:
                        offsetzzz = 22;
                        break;
                    case 138:
                        offsetzzz = 203;
                        break;
                    case 139:
                        offsetzzz = 2;
                        break;
                    case 140:
                        offsetzzz = 97;
                        break;
                    case 141:
                        offsetzzz = 215;
                        break;
                    case 142:
                        offsetzzz = 152;
                        break;
                    case 143:
                        offsetzzz = 197;
                        break;
                    case 144:
                        offsetzzz = 236;
                        break;
                    case 145:
                        offsetzzz = 227;
                        break;
                    case 146:
                        offsetzzz = 89;
                        break;
                    case 147:
                        offsetzzz = 202;
                        break;
                    case 148:
                        offsetzzz = 198;
                        break;
                    case 149:
                        offsetzzz = 150;
                        break;
                    case 150:
                        offsetzzz = 37;
                        break;
                    case 151:
                        offsetzzz = 232;
                        break;
                    case 152:
                        offsetzzz = 104;
                        break;
                    case 153:
                        offsetzzz = 123;
                        break;
                    case 154:
                        offsetzzz = 106;
                        break;
                    case 155:
                        offsetzzz = 29;
                        break;
                    case 156:
                        offsetzzz = 155;
                        break;
                    case 157:
                        offsetzzz = 135;
                        break;
                    case 158:
                        offsetzzz = 252;
                        break;
                    case 159:
                        offsetzzz = 24;
                        break;
                    case 160:
                        offsetzzz = 158;
                        break;
                    case 161:
                        offsetzzz = 9;
                        break;
                    case 162:
                        offsetzzz = 214;
                        break;
                    case 163:
                        offsetzzz = 43;
                        break;
                    case 164:
                        offsetzzz = 49;
                        break;
                    case 165:
                        offsetzzz = 249;
                        break;
                    case 166:
                        offsetzzz = 246;
                        break;
                    case 167:
                        offsetzzz = 113;
                        break;
                    case 168:
                        offsetzzz = 247;
                        break;
                    case 169:
                        offsetzzz = 116;
                        break;
                    case 170:
                        offsetzzz = 26;
                        break;
                    case 171:
                        offsetzzz = 54;
                        break;
                    case 172:
                        offsetzzz = 178;
                        break;
                    case 173:
                        offsetzzz = 88;
                        break;
                    case 174:
                        offsetzzz = 93;
                        break;
                    case 175:
                        offsetzzz = 27;
                        break;
                    case 176:
                        offsetzzz = 87;
                        break;
                    case 177:
                        offsetzzz = 200;
                        break;
                    case 178:
                        offsetzzz = 204;
                        break;
                    case 179:
                        offsetzzz = 221;
                        break;
                    case 180:
                        offsetzzz = 6;
                        break;
                    case 181:
                        offsetzzz = 1;
                        break;
                    case 182:
                        offsetzzz = 47;
                        break;
                    case 183:
                        offsetzzz = 193;
                        break;
                    case 184:
                        offsetzzz = 233;
                        break;
                    case 185:
                        offsetzzz = 119;
                        break;
                    case 186:
                        offsetzzz = 15;
                        break;
                    case 187:
                        offsetzzz = 109;
                        break;
                    case 188:
                        offsetzzz = 96;
                        break;
                    case 189:
                        offsetzzz = 111;
                        break;
                    case 190:
                        offsetzzz = 19;
                        break;
                    case 191:
                        offsetzzz = 71;
                        break;
                    case 192:
                        offsetzzz = 10;
                        break;
                    case 193:
                        offsetzzz = 70;
                        break;
                    case 194:
                        offsetzzz = 94;
                        break;
                    case 195:
                        offsetzzz = 72;
                        break;
                    case 196:
                        offsetzzz = 73;
                        break;
                    case 197:
                        offsetzzz = 11;
                        break;
                    case 198:
                        offsetzzz = 131;
                        break;
                    case 199:
                        offsetzzz = 67;
                        break;
                    case 200:
                        offsetzzz = 255;
                        break;
                    case 201:
                        offsetzzz = 161;
                        break;
                    case 202:
                        offsetzzz = 151;
                        break;
                    case 203:
                        offsetzzz = 110;
                        break;
                    case 204:
                        offsetzzz = 136;
                        break;
                    case 205:
                        offsetzzz = 176;
                        break;
                    case 206:
                        offsetzzz = 170;
                        break;
                    case 207:
                        offsetzzz = 65;
                        break;
                    case 208:
                        offsetzzz = 171;
                        break;
                    case 209:
                        offsetzzz = 0;
                        break;
                    case 210:
                        offsetzzz = 242;
                        break;
                    case 211:
                        offsetzzz = 154;
                        break;
                    case 212:
                        offsetzzz = 213;
                        break;
                    case 213:
                        offsetzzz = 44;
                        break;
                    case 214:
                        offsetzzz = 61;
                        break;
                    case 215:
                        offsetzzz = 147;
                        break;
                    case 216:
                        offsetzzz = 137;
                        break;
                    case 217:
                        offsetzzz = 188;
                        break;
                    case 218:
                        offsetzzz = 50;
                        break;
                    case 219:
                        offsetzzz = 140;
                        break;
                    case 220:
                        offsetzzz = 134;
                        break;
                    case 221:
                        offsetzzz = 248;
                        break;
                    case 222:
                        offsetzzz = 124;
                        break;
                    case 223:
                        offsetzzz = 226;
                        break;
                    case 224:
                        offsetzzz = 133;
                        break;
                    case 225:
                        offsetzzz = 229;
                        break;
                    case 226:
                        offsetzzz = 141;
                        break;
                    case 227:
                        offsetzzz = 99;
                        break;
                    case 228:
                        offsetzzz = 78;
                        break;
                    case 229:
                        offsetzzz = 201;
                        break;
                    case 230:
                        offsetzzz = 77;
                        break;
                    case 231:
                        offsetzzz = 58;
                        break;
                    case 232:
                        offsetzzz = 195;
                        break;
                    case 233:
                        offsetzzz = 105;
                        break;
                    case 234:
                        offsetzzz = 245;
                        break;
                    case 235:
                        offsetzzz = 206;
                        break;
                    case 236:
                        offsetzzz = 209;
                        break;
                    case 237:
                        offsetzzz = 64;
                        break;
                    case 238:
                        offsetzzz = 138;
                        break;
                    case 239:
                        offsetzzz = 60;
                        break;
                    case 240:
                        offsetzzz = 108;
                        break;
                    case 241:
                        offsetzzz = 243;
                        break;
                    case 242:
                        offsetzzz = 217;
                        break;
                    case 243:
                        offsetzzz = 173;
                        break;
                    case 244:
                        offsetzzz = 81;
                        break;
                    case 245:
                        offsetzzz = 4;
                        break;
                    case 246:
                        offsetzzz = 118;
                        break;
                    case 247:
                        offsetzzz = 35;
                        break;
                    case 248:
                        offsetzzz = 220;
                        break;
                    case 249:
                        offsetzzz = 7;
                        break;
                    case 250:
                        offsetzzz = 79;
                        break;
                    case 251:
                        offsetzzz = 16;
                        break;
                    case 252:
                        offsetzzz = 92;
                        break;
                    case 253:
                        offsetzzz = 66;
                        break;
                    case 254:
                        offsetzzz = 185;
                        break;
                    default:
                        offsetzzz = 234;
                }
            }
            // The table output is subtracted from both starting bytes below.
            int xor1 = offsetzzz;
            int xor2;
            {
                int xorbyte;
                // The starting byte for even positions is the low byte of key2 ^ seed minus the
                // offset, wrapped into 0 to 255. For example, a low byte of 10 and an offset of 20
                // give -10, which becomes 246.
                xorbyte = ((xor2 = key2 ^ seed) & 255) - xor1;
                if (xorbyte < 0)
                    xorbyte += 256;
                {
                    int rotateBitsByte;
                    // The starting byte for odd positions uses bits 8 to 15 of key2 ^ seed, with
                    // the same subtraction and wrap.
                    rotateBitsByte = ((xor2 & 65535) >>> 8) - xor1;
                    if (rotateBitsByte < 0)
                        rotateBitsByte += 256;
                    // Even and odd positions each keep their own running byte, so changing one
                    // character affects only later characters of the same parity.
                    for (int i = 0; i < data.length; i++) {
                        if (i % 2 == 0) {
                            data[i] = (char) (data[i] ^ xorbyte);
                            // The running byte is rotated right by 3 within 8 bits and then XORed
                            // with the character just produced. For example, 65 (01000001) rotates
                            // to 40 (00101000); the final mask keeps the result to one byte.
                            xorbyte = ((xorbyte >>> 3 | xorbyte << 5) ^ data[i]) & 255;
                        } else {
                            // Odd positions use the second running byte, updated the same way from
                            // their own output.
                            data[i] = (char) (data[i] ^ rotateBitsByte);
                            rotateBitsByte = ((rotateBitsByte >>> 3 | rotateBitsByte << 5) ^ data[i]) & 255;
                        }
                    }
                }
            }
            // The result is interned before caching, so equal results share one instance.
            internedStrings[index] = new String(data).intern();
        }
        return internedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable, checked or
        // not, is thrown unchanged; the RuntimeException return type exists only so callers can
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
