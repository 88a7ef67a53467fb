/*
 * Reads a JSON byte array with Jackson's streaming parser and reports its objects, arrays and
 * scalar values to a Binding, which can accept each one or end parsing early through
 * StopException. Each entry point packs a char, a char and an int into one 64-bit key and derives
 * more keys from it by XOR. ReflectionCache turns those keys and fixed constants into argument
 * arrays and Method objects, so the recursive descent through objects, fields, scalars and arrays
 * runs by reflective invocation rather than direct calls. Every invocation unwraps
 * InvocationTargetException so the callee's own exception reaches the caller. Environment.state()
 * is read at the start of each reader, and the parsing steps run when it returns null.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionCache;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every member is static, so the class keeps no per-instance state; the two tables below are
 * shared by all callers of decodeString.
 */
final class JsonReflectiveReader {
    /**
     * Filled once by the static initializer and never written afterwards.
     */
    private static final String[] encoded;
    /**
     * Lazy cache that runs parallel to encoded; a slot stays null until decodeString first
     * decrypts that entry.
     */
    private static final String[] decoded;

    /**
     * Packs high, low and mid into a key, derives an argument key from it, then makes one static
     * reflective call with the byte array, the checker and the argument key split back into char,
     * null, char and int.
     */
    public static Object dispatchBytes(char high, char low, byte[] bytes, int mid, Checker checker) throws Throwable {
        // the three parts form the key that selects the reflective targets
        long key = (long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32;
        // Splitting a key reverses the packing: bits 63–48 become the first char, bits 47–32 the
        // second char, and the low 32 bits the int; for key 0x0001_0002_00000003 that gives 1, 2
        // and 3.
        long argKey = key ^ 0x6a20d4f14236L;
        Object[] args = ReflectionCache.args(
                bytes, checker, (char) ((int) (argKey >>> 48)), null, (char) ((int) (argKey << 16 >>> 48)), (int) (argKey << 32 >>> 32)
        );
        Method method = ReflectionCache.method(2903598533868229352L, key);

        try {
            // The null receiver means the resolved method has to be static; an instance method
            // would fail with NullPointerException.
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the target exception rather than the wrapper keeps the callee's exception
            // type visible to callers.
            throw e.getTargetException();
        }
    }

    /**
     * Wraps name and checker1 in an ArgHolder, makes one static reflective call, then reads a
     * field of the returned holder and returns it as a String.
     */
    public static Object lookupString(byte[] bytes, Checker checker1, char high, String name, char low, int mid) throws Throwable {
        long key = (long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32;
        // Two keys come from the same packed key by XOR with different constants, one stored in
        // the holder and one passed as a separate argument.
        Object[] args = ReflectionCache.args(bytes, new ArgHolder(name, checker1, key ^ 0x4d644eed99e3L), key ^ 0x5bbf739d7dacL);
        Method method = ReflectionCache.method(7716707935442173490L, key);
        Object invoked;
        try {
            invoked = method.invoke(null, args);
        } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
        }
        // The cast assumes the invoked method returns an ArgHolder; any other result throws
        // ClassCastException here.
        ArgHolder holder = (ArgHolder) invoked;
        // The field's value is cast to String, so a non-String value fails at this line, while a
        // null value is returned as null.
        return (String) ReflectionCache.field(7716674145803404783L, key).get(holder);
    }

    /**
     * Runs in two stages: a static call builds a ReflectiveHandler from the checkers, and a second
     * reflective call on that handler produces the result.
     */
    public static Object dispatchWithArgs(byte[] bytes, char high1, Checker checker2, char high2, int mid2, Checker... checkers) throws Throwable {
        long key = (long) high1 << 48 | (long) high2 << 48 >>> 16 | (long) mid2 << 32 >>> 32;
        long key1 = key ^ 0x64083c2a0f62L;
        long key2 = key ^ 0x516ab4554ef9L;
        long key3 = key ^ 0x929015b3f72L;
        // The varargs checkers array and checker2 go into the handler together with key1.
        Object[] args = ReflectionCache.args(bytes, new ReflectiveHandler(checkers, checker2, key1), key2);
        Method method = ReflectionCache.method(6359727188329090407L, key);
        Object invoked;
        try {
            invoked = method.invoke(null, args);
        } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
        }
        ReflectiveHandler handler = (ReflectiveHandler) invoked;
        // Unlike the first stage, the second call gets only key3 and runs as an instance method on
        // the handler.
        Object[] handlerArgs = ReflectionCache.args(key3);
        Method method2 = ReflectionCache.method(6359858102849971012L, key);
        try {
            return method2.invoke(handler, handlerArgs);
        } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
        }
    }

    /**
     * Entry point for parsing: returns the same binding it was given, after it has received the
     * parsed content or after a StopException has ended parsing early.
     */
    public static Binding parseObject(byte[] bytes, Binding binding, long key) throws Throwable {
        // The derived key is split into two chars and an int because the reflective object reader
        // takes its key in that form.
        long argKey = key ^ 0x7395ea6d164eL;
        int high = (int) (argKey >>> 48);
        int low = (int) (argKey << 16 >>> 48);
        int mid = (int) (argKey << 32 >>> 32);
        String state = Environment.state();

        try {
            // The parser reads straight from the byte array; a failure to create it is not caught
            // here and propagates to the caller.
            JsonParser parser = new JsonFactory().createParser(bytes);

            if (state == null) {
                try {
                    // nextToken returns null for input with no tokens, and then no reader is
                    // dispatched and the binding comes back unchanged.
                    if (parser.nextToken() != null) {
                        // The argument order matches readObjectField's parameters, with a null
                        // name for the top-level value.
                        Object[] args = ReflectionCache.args(null, parser, binding, (char) high, (char) low, mid);
                        Method method = ReflectionCache.method(1638181961841512444L, key);

                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                } catch (Throwable failure) {
                    // The parser is closed before the failure propagates only when key is
                    // positive; any exception from close is attached to the original as
                    // suppressed, so the first failure stays the one reported.
                    if (key > 0L) {
                        try {
                            parser.close();
                        } catch (Throwable closeFailure) {
                            failure.addSuppressed(closeFailure);
                        }
                    }
                    // passThrough returns its argument unchanged, so the original Throwable is
                    // thrown as is.
                    throw passThrough(failure);
                }
            }

            // On the normal path the parser is closed after the top-level value has been read,
            // whether or not state was null.
            parser.close();
        } catch (StopException stop) {
            // a value rejected by the binding ends parsing
        }

        // The binding is also returned when a StopException ended parsing, and the parser is not
        // closed on that path.
        return binding;
    }

    /**
     * Reads one JSON object whose opening brace is the current token; the binding first decides
     * whether to take the object, and then whether parsing may continue after it.
     */
    private static void readObjectField(String name, JsonParser parser, Binding binding, char high, char low, int mid) throws IOException {
        try {
            long key = (long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32;
            long beginKey = key ^ 0x78ca33efc17eL;
            long fieldsKey = key ^ 0x465bd4d750bfL;
            int fieldsHigh = (int) (fieldsKey >>> 48);
            int fieldsLow = (int) (fieldsKey << 16 >>> 48);
            int fieldsMid = (int) (fieldsKey << 32 >>> 32);
            long endKey = key ^ 0x223ba404d9e2L;
            long reportKey = key ^ 0x5c6e85c07af5L;
            String state = Environment.state();
            JsonToken token = parser.currentToken();
            // Any token other than START_OBJECT, or a non-null state, skips straight to the report
            // call at the end.
            if (state == null && token == JsonToken.START_OBJECT) {
                Object[] args = ReflectionCache.args(name, beginKey);
                Method method = ReflectionCache.method(68883308933092053L, key);
                boolean started;

                try {
                    // The binding gets the object's name and beginKey; a true result means it
                    // wants the fields, and a false result skips the whole object.
                    started = (Boolean) method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (started) {
                    // Advances past START_OBJECT so the field reader starts on the first
                    // FIELD_NAME or on END_OBJECT for an empty object.
                    parser.nextToken();
                    // The argument order char, parser, char, binding, int matches
                    // readObjectFields' parameters.
                    args = ReflectionCache.args((char) fieldsHigh, parser, (char) fieldsLow, binding, fieldsMid);
                    method = ReflectionCache.method(69645068624670088L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_OBJECT, so both branches
                    // end up at the same check below.
                    parser.skipChildren();
                }

                // Read again because the field reader or skipChildren has moved the parser.
                token = parser.currentToken();
                if (token == JsonToken.END_OBJECT) {
                    args = ReflectionCache.args(endKey, name);
                    method = ReflectionCache.method(69532060456228796L, key);
                    boolean ended;

                    try {
                        // The binding is asked whether parsing may go on after this object; true
                        // consumes END_OBJECT so the parent sees the next token.
                        ended = (Boolean) method.invoke(binding, args);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }

                    if (ended) {
                        parser.nextToken();
                        return;
                    }

                    // A refusal ends the whole parse; parseObject catches StopException and
                    // returns the binding as it stands.
                    throw new StopException();
                }
            }

            // This report runs when the object did not start with START_OBJECT, when state was
            // non-null, or when the object did not end on END_OBJECT, and it receives the token
            // found.
            Object[] reportArgs = ReflectionCache.args(token, reportKey);
            Method reportMethod = ReflectionCache.method(69740950909273071L, key);

            try {
                reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e6) {
                throw e6.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked ones included, leave a method that declares only
            // IOException.
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the fields of one object until its closing token, handing each value to a reflective
     * reader together with its field name.
     */
    private static void readObjectFields(char high, JsonParser parser, char low, Binding binding, int mid) throws IOException {
        try {
            long key = (long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32;
            long valueKey = key ^ 0x33ae69fb71aaL;
            long reportKey = key ^ 0x1a3551172a4aL;
            String state = Environment.state();

            do {
                JsonToken token = parser.currentToken();

                if (token == JsonToken.FIELD_NAME) {
                    // The field name is captured before nextToken moves the parser onto the value.
                    String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    // This argument shape matches both readScalarValue and readArray; the loop
                    // relies on the value reader leaving the parser on the token after the value,
                    // or it would read the same token again.
                    Object[] args = ReflectionCache.args(fieldName, parser, binding, valueKey);
                    Method method = ReflectionCache.method(5785134430877893960L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // With a non-null state only one field is read before returning.
                    if (state != null) {
                        return;
                    }
                } else {
                    JsonToken expected = JsonToken.END_OBJECT;
                    // A negative mid lets the loop also end on END_ARRAY: END_OBJECT returns here,
                    // and expected becomes END_ARRAY for the check below; with mid 0 or more only
                    // END_OBJECT ends it.
                    if (mid < 0 && state == null) {
                        if (token == expected) {
                            return;
                        }
                        expected = JsonToken.END_ARRAY;
                    }

                    if (token == expected && state == null) {
                        return;
                    }

                    // Any other token, such as a scalar where a field name belongs, is passed with
                    // reportKey to the report call.
                    Object[] args = ReflectionCache.args(token, reportKey);
                    Method method = ReflectionCache.method(5785018159663256400L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e5) {
                        throw e5.getTargetException();
                    }
                }
            } while (state == null);

        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Handles the current token for a named value: scalars go to the binding directly, while
     * objects and arrays go to their readers through reflection.
     */
    private static void readScalarValue(String name, JsonParser parser, Binding binding, long key) throws IOException {
        try {
            // scalarKey, objectKey and arrayKey are all derived from key, each by XOR with its own
            // constant.
            long scalarKey = key ^ 0x1599488ef0e1L;
            long objectKey = key ^ 0x75f5bd2c2115L;
            int high = (int) (objectKey >>> 48);
            int low = (int) (objectKey << 16 >>> 48);
            int mid = (int) (objectKey << 32 >>> 32);
            long arrayKey = key ^ 0x1e73dfa1ec00L;
            String state = Environment.state();
            JsonToken token = parser.currentToken();
            // isScalarValue covers strings, numbers, true, false and null, and getText supplies
            // their text form.
            if (state == null && token.isScalarValue()) {
                Object[] args = ReflectionCache.args(scalarKey, name, parser.getText());
                Method method = ReflectionCache.method(2441249340624914159L, key);
                boolean accepted;

                try {
                    // The binding gets scalarKey, the name and the text, and returns whether
                    // parsing may go on.
                    accepted = (Boolean) method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (accepted) {
                    // Moving past an accepted scalar leaves the parser on the next field name,
                    // array element or closing token.
                    parser.nextToken();
                    return;
                }

                // A rejected scalar ends parsing through StopException, which parseObject catches.
                throw new StopException();
            }

            JsonToken expected = JsonToken.START_OBJECT;
            // Objects are handled only when key is 0 or more; with key exactly 0 the method
            // returns after this check without trying arrays.
            if (key >= 0L && state == null) {
                if (token == expected) {
                    // The argument order matches readObjectField, with objectKey split into two
                    // chars and an int.
                    Object[] args = ReflectionCache.args(name, parser, binding, (char) high, (char) low, mid);
                    Method method = ReflectionCache.method(2441227734828267687L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    return;
                }

                if (key <= 0L) {
                    return;
                }

                // A positive key switches the next check to START_ARRAY; with a negative key or a
                // non-null state, expected stays START_OBJECT.
                expected = JsonToken.START_ARRAY;
            }

            if (token == expected) {
                // arrayKey uses the same XOR constant as readArray's key2, and because x ^ C ^ C
                // == x, a key that passes through both returns to its first value.
                Object[] args = ReflectionCache.args(name, parser, binding, arrayKey);
                Method method = ReflectionCache.method(2441335765364085324L, key);

                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (state == null) {
                    return;
                }
            }

            String tokenName = token.name();
            // The message is a table string followed by the token name; (int) key keeps the low 32
            // bits of key, and decodeString needs the slot it derives from them to be 0 or 1, the
            // size of both tables.
            Object[] failArgs = ReflectionCache.args(decodeString(-701748780 - -20579, 701748780 - 18503, (int) key) + tokenName);
            Method failMethod = ReflectionCache.method(2441402591130291923L, key);

            try {
                failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads one JSON array: the binding decides whether to take it, each element goes to a value
     * reader with a null name, and the binding is asked again at the closing bracket.
     */
    private static void readArray(String varName, JsonParser jsonParser, Binding binding, long key) throws IOException {
        try {
            long key1 = key ^ 0x70b967fa4a5cL;
            long key2 = key ^ 0x1e73dfa1ec00L;
            long key3 = key ^ 0x6b39c1ca2304L;
            long key4 = key ^ 0x37e8e74db7e0L;

            String state = Environment.state();
            JsonToken token = jsonParser.currentToken();

            if (state == null && token == JsonToken.START_ARRAY) {
                Object[] args = ReflectionCache.args(key1, varName);
                Method method = ReflectionCache.method(-3611041287504420824L, key);
                boolean result;

                try {
                    // The begin call puts key1 before the name, the reverse of readObjectField's
                    // begin call.
                    result = (Boolean) method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (result) {
                    jsonParser.nextToken();

                    // The loop ends only when an element reader leaves the parser on END_ARRAY, so
                    // each reader has to consume its element.
                    while (jsonParser.currentToken() != JsonToken.END_ARRAY) {
                        // Elements get a null name and key2; for an empty array the loop body
                        // never runs.
                        Object[] elementArgs = ReflectionCache.args(null, jsonParser, binding, key2);
                        method = ReflectionCache.method(-3611112017714128670L, key);
                        try {
                            method.invoke(null, elementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // A refused array is skipped to its matching END_ARRAY without being read.
                    jsonParser.skipChildren();
                }

                token = jsonParser.currentToken();

                // With a negative key the method returns on END_ARRAY without asking the binding,
                // and the parser stays on that token.
                if (key < 0L) {
                    return;
                }

                if (token == JsonToken.END_ARRAY) {
                    Object[] notifyArgs = ReflectionCache.args(key3, varName);
                    method = ReflectionCache.method(-3610940697976953606L, key);
                    try {
                        // The end notification passes key3 and the name; true consumes END_ARRAY
                        // and returns.
                        result = (Boolean) method.invoke(binding, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (result) {
                        jsonParser.nextToken();
                        return;
                    }

                    throw new StopException();
                }

                // Reached when the array did not end on END_ARRAY; the token found is reported
                // with key4.
                Object[] endArgs = ReflectionCache.args(token, key4);
                method = ReflectionCache.method(-3611132085886841094L, key);
                try {
                    method.invoke(null, endArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }

            // A token other than START_ARRAY, or a non-null state, is reported with the same
            // method and key as the end-of-array case.
            Object[] reportArgs = ReflectionCache.args(token, key4);
            Method method = ReflectionCache.method(-3611132085886841094L, key);
            try {
                method.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a message from a table string plus the token's enum name and passes it to one static
     * method.
     */
    private static void reportUnexpectedToken(JsonToken token, long key) throws IOException {
        try {
            String tokenName = token.name();
            // The constant arithmetic folds to -289398314 and -289400431, and only the int key
            // varies from call to call.
            Object[] args = ReflectionCache.args(decodeString(-289402560 - -4246, -289402560 - -2129, (int) key) + tokenName);
            Method method = ReflectionCache.method(8791504912906605875L, key);

            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Turns a message into a JsonUnexpectedException; its single String parameter matches the
     * argument arrays built for the report calls.
     */
    private static void fail(String message) throws IOException {
        throw new JsonUnexpectedException(message);
    }

    /**
     * Returns its argument, so callers can write throw passThrough(x) and rethrow the same object.
     */
    private static Throwable passThrough(Throwable thrown) {
        return thrown;
    }

    // Unpacks the encrypted string table: chunks whose lengths follow each chunk.
    static {
        // Each chunk fills one entry, so the packed data has to hold exactly as many chunks as
        // this array has slots.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is fixed here, and each later length is read from the packed
        // data.
        char chunkLength = 17;
        // Starting at -1 lets the pre-increment below point at the first chunk, and later it skips
        // the length character between chunks.
        int offset = -1;

        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            do {
                int mask;
                // The mask cycles by position with period 7; position 8, for example, uses the
                // case 1 value because 8 % 7 == 1.
                switch (pos % 7) {
                    case 0 -> mask = 91;
                    case 1 -> mask = 67;
                    case 2 -> mask = 87;
                    case 3 -> mask = 63;
                    case 4 -> mask = 39;
                    case 5 -> mask = 65;
                    default -> mask = 44;
                }

                // Each character is XORed with the fixed 104 combined with the position mask,
                // which decodes the chunk in place.
                chars[pos] = (char) (chars[pos] ^ (104 ^ mask));
                pos++;
            } while (pos < chars.length);

            // Interning makes equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            // After a chunk, offset points at the next length character; with a first chunk at 0
            // of length 17, offset becomes 17, the length is read there, and the next pass starts
            // at 18.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        encoded = strings;
        // The cache has the same length as the table, so each slot index is valid in both.
        decoded = new String[2];
    }

    // Decrypts one entry of the string table and caches the result.
    private static String decodeString(int index, int key, int salt) {
        // The slot comes from the low 16 bits of index ^ salt ^ 0x58df, and it has to be 0 or 1
        // here or the array access throws.
        int slot = (index ^ salt ^ 0x58df) & 0xffff;
        // Each slot is decrypted once and later calls return the cached String.
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int seed;
            // The low byte of the first character picks a seed from a fixed 256-way table; the
            // default covers 255, the only value the listed cases leave out.
            switch (chars[0] & 0xff) {
                case 0 -> seed = 221;
                case 1 -> seed = 28;
                case 2 -> seed = 18;
                case 3 -> seed = 74;
                case 4 -> seed = 209;
                case 5 -> seed = 254;
                case 6 -> seed = 111;
                case 7 -> seed = 105;
                case 8 -> seed = 164;
                case 9 -> seed = 101;
                case 10 -> seed = 8;
                case 11 -> seed = 84;
                case 12 -> seed = 181;
                case 13 -> seed = 22;
                case 14 -> seed = 20;
                case 15 -> seed = 102;
                case 16 -> seed = 253;
                case 17 -> seed = 223;
                case 18 -> seed = 11;
                case 19 -> seed = 117;
                case 20 -> seed = 98;
                case 21 -> seed = 76;
                case 22 -> seed = 88;
                case 23 -> seed = 82;
                case 24 -> seed = 81;
                case 25 -> seed = 115;
                case 26 -> seed = 31;
                case 27 -> seed = 192;
                case 28 -> seed = 122;
                case 29 -> seed = 220;
                case 30 -> seed = 137;
                case 31 -> seed = 57;
                case 32 -> seed = 165;
                case 33 -> seed = 100;
                case 34 -> seed = 154;
                case 35 -> seed = 66;
                case 36 -> seed = 9;
                case 37 -> seed = 201;
                case 38 -> seed = 103;
                case 39 -> seed = 41;
                case 40 -> seed = 233;
                case 41 -> seed = 5;
                case 42 -> seed = 191;
                case 43 -> seed = 77;
                case 44 -> seed = 129;
                case 45 -> seed = 4;
                case 46 -> seed = 185;
                case 47 -> seed = 73;
                case 48 -> seed = 188;
                case 49 -> seed = 153;
                case 50 -> seed = 118;
                case 51 -> seed = 210;
                case 52 -> seed = 46;
                case 53 -> seed = 34;
                case 54 -> seed = 130;
                case 55 -> seed = 108;
                case 56 -> seed = 176;
                case 57 -> seed = 3;
                case 58 -> seed = 146;
                case 59 -> seed = 116;
                case 60 -> seed = 217;
                case 61 -> seed = 0;
                case 62 -> seed = 229;
                case 63 -> seed = 19;
                case 64 -> seed = 215;
                case 65 -> seed = 123;
                case 66 -> seed = 92;
                case 67 -> seed = 177;
                case 68 -> seed = 33;
                case 69 -> seed = 198;
                case 70 -> seed = 69;
                case 71 -> seed = 24;
                case 72 -> seed = 80;
                case 73 -> seed = 143;
                case 74 -> seed = 174;
                case 75 -> seed = 49;
                case 76 -> seed = 239;
                case 77 -> seed = 196;
                case 78 -> seed = 135;
                case 79 -> seed = 235;
                case 80 -> seed = 179;
                case 81 -> seed = 112;
                case 82 -> seed = 55;
                case 83 -> seed = 64;
                case 84 -> seed = 121;
                case 85 -> seed = 180;
                case 86 -> seed = 173;
                case 87 -> seed = 56;
                case 88 -> seed = 142;
                case 89 -> seed = 156;
                case 90 -> seed = 109;
                case 91 -> seed = 113;
                case 92 -> seed = 163;
                case 93 -> seed = 42;
                case 94 -> seed = 243;
                case 95 -> seed = 252;
                case 96 -> seed = 16;
                case 97 -> seed = 17;
                case 98 -> seed = 44;
                case 99 -> seed = 131;
                case 100 -> seed = 79;
                case 101 -> seed = 128;
                case 102 -> seed = 127;
                case 103 -> seed = 193;
                case 104 -> seed = 144;
                case 105 -> seed = 218;
                case 106 -> seed = 61;
                case 107 -> seed = 40;
                case 108 -> seed = 216;
                case 109 -> seed = 27;
                case 110 -> seed = 14;
                case 111 -> seed = 12;
                case 112 -> seed = 10;
                case 113 -> seed = 93;
                case 114 -> seed = 62;
                case 115 -> seed = 39;
                case 116 -> seed = 166;
                case 117 -> seed = 170;
                case 118 -> seed = 25;
                case 119 -> seed = 195;
                case 120 -> seed = 244;
                case 121 -> seed = 189;
                case 122 -> seed = 13;
                case 123 -> seed = 161;
                case 124 -> seed = 52;
                case 125 -> seed = 110;
                case 126 -> seed = 71;
                case 127 -> seed = 67;
                case 128 -> seed = 230;
                case 129 -> seed = 152;
                case 130 -> seed = 240;
                case 131 -> seed = 94;
                case 132 -> seed = 186;
                case 133 -> seed = 234;
                case 134 -> seed = 171;
                case 135 -> seed = 65;
                case 136 -> seed = 245;
                case 137 -> seed = 85;
                case 138 -> seed = 138;
                case 139 -> seed = 106;
                case 140 -> seed = 203;
                case 141 -> seed = 251;
                case 142 -> seed = 226;
                case 143 -> seed = 155;
                case 144 -> seed = 206;
                case 145 -> seed = 124;
                case 146 -> seed = 238;
                case 147 -> seed = 200;
                case 148 -> seed = 7;
                case 149 -> seed = 114;
                case 150 -> seed = 90;
                case 151 -> seed = 249;
                case 152 -> seed = 255;
                case 153 -> seed = 133;
                case 154 -> seed = 147;
                case 155 -> seed = 21;
                case 156 -> seed = 190;
                case 157 -> seed = 205;
                case 158 -> seed = 228;
                case 159 -> seed = 150;
                case 160 -> seed = 32;
                case 161 -> seed = 194;
                case 162 -> seed = 247;
                case 163 -> seed = 119;
                case 164 -> seed = 83;
                case 165 -> seed = 248;
                case 166 -> seed = 50;
                case 167 -> seed = 30;
                case 168 -> seed = 227;
                case 169 -> seed = 96;
                case 170 -> seed = 213;
                case 171 -> seed = 51;
                case 172 -> seed = 35;
                case 173 -> seed = 120;
                case 174 -> seed = 6;
                case 175 -> seed = 157;
                case 176 -> seed = 183;
                case 177 -> seed = 75;
                case 178 -> seed = 38;
                case 179 -> seed = 47;
                case 180 -> seed = 208;
                case 181 -> seed = 91;
                case 182 -> seed = 139;
                case 183 -> seed = 54;
                case 184 -> seed = 184;
                case 185 -> seed = 126;
                case 186 -> seed = 26;
                case 187 -> seed = 172;
                case 188 -> seed = 167;
                case 189 -> seed = 199;
                case 190 -> seed = 250;
                case 191 -> seed = 241;
                case 192 -> seed = 37;
                case 193 -> seed = 43;
                case 194 -> seed = 107;
                case 195 -> seed = 68;
                case 196 -> seed = 29;
                case 197 -> seed = 231;
                case 198 -> seed = 158;
                case 199 -> seed = 87;
                case 200 -> seed = 211;
                case 201 -> seed = 63;
                case 202 -> seed = 246;
                case 203 -> seed = 187;
                case 204 -> seed = 89;
                case 205 -> seed = 151;
                case 206 -> seed = 58;
                case 207 -> seed = 159;
                case 208 -> seed = 45;
                case 209 -> seed = 237;
                case 210 -> seed = 202;
                case 211 -> seed = 36;
                case 212 -> seed = 149;
                case 213 -> seed = 224;
                case 214 -> seed = 99;
                case 215 -> seed = 132;
                case 216 -> seed = 78;
                case 217 -> seed = 59;
                case 218 -> seed = 178;
                case 219 -> seed = 72;
                case 220 -> seed = 219;
                case 221 -> seed = 70;
                case 222 -> seed = 53;
                case 223 -> seed = 1;
                case 224 -> seed = 182;
                case 225 -> seed = 232;
                case 226 -> seed = 236;
                case 227 -> seed = 160;
                case 228 -> seed = 145;
                case 229 -> seed = 204;
                case 230 -> seed = 140;
                case 231 -> seed = 48;
                case 232 -> seed = 148;
                case 233 -> seed = 212;
                case 234 -> seed = 162;
                case 235 -> seed = 222;
                case 236 -> seed = 168;
                case 237 -> seed = 125;
                case 238 -> seed = 97;
                case 239 -> seed = 104;
                case 240 -> seed = 197;
                case 241 -> seed = 175;
                case 242 -> seed = 214;
                case 243 -> seed = 23;
                case 244 -> seed = 86;
                case 245 -> seed = 141;
                case 246 -> seed = 207;
                case 247 -> seed = 95;
                case 248 -> seed = 225;
                case 249 -> seed = 242;
                case 250 -> seed = 134;
                case 251 -> seed = 169;
                case 252 -> seed = 60;
                case 253 -> seed = 15;
                case 254 -> seed = 136;
                default -> seed = 2;
            }

            // key ^ salt gives the starting state for both streams, the low byte for even
            // positions and the second byte for odd ones.
            int mixed = key ^ salt;
            // Subtracting the seed can go negative, and adding 256 brings it back into 0 to 255; a
            // low byte of 10 with seed 20 gives -10, then 246.
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate keys, so each stream depends only on the
            // characters at its own positions.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    // After each character the key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character; key 1 rotates to 32 before the XOR, so every key
                    // depends on all earlier characters in its stream.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }

            // Only the decrypted form is cached; encoded keeps its entry unchanged.
            decoded[slot] = new String(chars).intern();
        }

        return decoded[slot];
    }

    /**
     * Generic rethrow: T is inferred as RuntimeException at the call sites, so the compiler
     * accepts throwing any Throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged,
        // and the RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
