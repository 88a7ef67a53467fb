/*
 * Turns a JSON byte array into a series of callbacks on a ValueAccessor by recursive descent over
 * a Jackson token stream, then returns a result taken from that accessor. The public entry points
 * build an accessor (a StringResultHolder or a ReflectiveHandler), run parseStream over the bytes
 * and read the outcome back from the accessor. parseStream starts readObject at the root.
 * readObject walks fields through readFields, and each field value goes to readScalar, which
 * reports a scalar itself or recurses into readObject or readArray; readArray sends its elements
 * back to readScalar. Every internal hop is a Method.invoke on a method found by
 * ReflectionHelper.findMethod, and every hop into a reader passes a descriptor XORed with a
 * per-site constant. On their normal path the readers leave the parser on the token after the
 * value they consumed, which is what lets the field and element loops test only the current token.
 */
package com.intellij.ide.reflect;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/*
 * Walks the tokens of a JSON stream and reports objects, arrays and scalar values to a
 * ValueAccessor. All internal calls go through reflectively resolved methods, keyed by
 * a descriptor that is split into high, middle and low parts.
 */
@ApiStatus.Internal
public final class JsonDispatcher {
    /**
     * Table entries after the first decoding stage, filled once by the static initializer in chunk
     * order; decryptString indexes it by slot.
     */
    private static final String[] strings;
    /**
     * Per-slot cache of fully decoded strings, parallel to strings and the same length; a null
     * entry means that slot has not been decoded yet.
     */
    private static final String[] internCache;

    // Unpacks the encoded string table.
    static {
        // Holds the chunks in the order they appear; it has room for two entries, so the chunk
        // data must contain at most two chunks.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is fixed at 17; in data, every later chunk is preceded by one
        // char that gives its length.
        char chunkLength = '\u0011';
        // Starts at -1 because the loop pre-increments; on later rounds the same increment steps
        // past the length char read at the bottom of the loop.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The XOR key cycles with period 7 over the chunk's positions and is combined with
                // 75, so index 0 and index 7 both use 75 ^ 58 = 113, and index 1 uses 75 ^ 24 =
                // 83.
                switch (index % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 95;
                        break;
                    case 5:
                        mask = 72;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (75 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal table strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves offset to the char after the chunk; once that reaches the end of data the
            // table is complete, otherwise that char is the next chunk's length.
            if ((offset += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(offset);
        }
        strings = decoded;
        // Left all null here; decryptString fills its slots on first use.
        internCache = new String[2];
    }

    /**
     * Forwards to decodeString through reflection. stringKey is split into the three parts
     * decodeString takes, and decodeString packs them back into exactly stringKey, so it runs
     * under the caller's descriptor XORed with this constant.
     */
    public static Object decodeValue(byte[] sendBuffer, PropertyTarget propertyTarget, long $$descriptor) throws Throwable {
        long stringKey = $$descriptor ^ 0x1287c8f625b2L;
        // Argument order matches decodeString's parameters with a null path: the int is bits 32-63
        // of stringKey, the byte is bits 24-31 and the last int is bits 0-23.
        Object[] args = ReflectionHelper.packArguments(sendBuffer, (int) (stringKey >>> 32), propertyTarget,
                (byte) (int) (stringKey << 32 >>> 56), null, (int) (stringKey << 40 >>> 40));
        Method method = ReflectionHelper.findMethod(-1062328355908151678L, $$descriptor);
        try {
            // The target is static, so the receiver is null.
            return method.invoke(null, args);
        } catch (InvocationTargetException $$itex) {
            // Unwraps the reflective wrapper so callers see the callee's own exception, such as
            // JsonFormatException, rather than InvocationTargetException.
            throw $$itex.getTargetException();
        }
    }

    /**
     * Parses sendBuffer into a StringResultHolder built from path, a derived key and
     * propertyTarget, then returns one String read back from that holder.
     */
    public static Object decodeString(byte[] sendBuffer, int reactor, PropertyTarget propertyTarget,
                                      byte actualClassInfo, String path, int propertyCode) throws Throwable {
        // Packs the parts into one long: reactor fills bits 32-63, actualClassInfo bits 24-31 and
        // the low 24 bits of propertyCode bits 0-23. For reactor 1, actualClassInfo 2 and
        // propertyCode 3 this gives 0x0000000102000003; any higher bits of propertyCode are
        // dropped.
        long $$descriptor = (long) reactor << 32 | (long) actualClassInfo << 56 >>> 32 | (long) propertyCode << 40 >>> 40;
        // The order (key, bytes, accessor) matches parseStream, which returns the accessor it was
        // given, whether parsing ended normally or was aborted.
        Object[] args = ReflectionHelper.packArguments($$descriptor ^ 0x60eaf041f637L, sendBuffer,
                new StringResultHolder(path, $$descriptor ^ 0xbf17c33be58L, propertyTarget));
        Method method = ReflectionHelper.findMethod(-3228013854324393394L, $$descriptor);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException $$itex) {
            throw $$itex.getTargetException();
        }
        // The cast holds because the invoked method returns the holder passed in, as parseStream
        // does with its node.
        StringResultHolder holder = (StringResultHolder) result;
        // The value is read directly from a field of the holder located by
        // ReflectionHelper.findField; the cast requires that field to hold a String or null.
        return (String) ReflectionHelper.findField(-3228053318030331607L, $$descriptor).get(holder);
    }

    /**
     * Parses sendBuffer with a ReflectiveHandler built from the vararg targets, propertyTarget and
     * a derived key, then asks that handler for the final result.
     */
    public static Object decodeArray(byte[] sendBuffer, int reactor, byte actualClassInfo,
                                     PropertyTarget propertyTarget, int propertyCode,
                                     PropertyTarget... $$vararg) throws Throwable {
        // Packed as in decodeString; each of the three keys below is this descriptor XORed with a
        // different constant, so each callee gets its own value.
        long $$descriptor = (long) reactor << 32 | (long) actualClassInfo << 56 >>> 32 | (long) propertyCode << 40 >>> 40;
        long handlerKey = $$descriptor ^ 0x7b9c71d3f86cL;
        long parseKey = $$descriptor ^ 0x1da732d3580L;
        long resultKey = $$descriptor ^ 0x4de971842a3aL;
        // Same (key, bytes, accessor) order as parseStream.
        Object[] args = ReflectionHelper.packArguments(parseKey, sendBuffer,
                new ReflectiveHandler($$vararg, propertyTarget, handlerKey));
        Method method = ReflectionHelper.findMethod(1190264974230469113L, $$descriptor);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException $$itex) {
            throw $$itex.getTargetException();
        }
        // The result call below is made on the handler returned from the parse, so it runs only
        // after every accessor callback of that parse has finished.
        ReflectiveHandler handler = (ReflectiveHandler) result;
        Object[] resultArgs = ReflectionHelper.packArguments(resultKey);
        Method resultMethod = ReflectionHelper.findMethod(1190357937065645129L, $$descriptor);
        try {
            // This is an instance call: handler is the receiver and resultKey is the only
            // argument.
            return resultMethod.invoke(handler, resultArgs);
        } catch (InvocationTargetException $$itex) {
            throw $$itex.getTargetException();
        }
    }

    /**
     * Runs one parse of json into node and returns node, even when the accessor aborted early.
     * readKey is split into the int, byte and int that readObject takes, and readObject rebuilds
     * it, so the root object is read under readKey.
     */
    private static ValueAccessor parseStream(long $$descriptor, byte[] json, ValueAccessor node) throws Throwable {
        long readKey = $$descriptor ^ 0x27c175f876a0L;
        int readKeyHigh = (int) (readKey >>> 32);
        int readKeyMid = (int) (readKey << 32 >>> 56);
        int readKeyLow = (int) (readKey << 40 >>> 40);
        boolean enabled = RuntimeFlags.enabled();
        try {
            // Jackson's parser starts before the first token, so nextToken must be called before
            // the current token can be examined.
            JsonParser parser = new JsonFactory().createParser(json);
            try {
                // Empty or whitespace-only input yields no token, so nothing is dispatched and
                // node comes back unchanged.
                if (enabled && parser.nextToken() != null) {
                    // Matches readObject's parameters with a null field name for the root. When no
                    // flag or sign check diverts it, {"a":1} goes as follows: START_OBJECT here,
                    // readFields meets field a, readScalar reports the text 1, readFields stops at
                    // END_OBJECT, and readObject reports the end and steps past it.
                    Object[] args = ReflectionHelper.packArguments(readKeyHigh, null, (byte) readKeyMid, parser, node, readKeyLow);
                    Method method = ReflectionHelper.findMethod(2667653337880418836L, $$descriptor);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException $$itex) {
                        throw $$itex.getTargetException();
                    }
                }
            } catch (Throwable e) {
                // Closes the parser before rethrowing; a failure while closing is attached to the
                // original error as suppressed, so the first cause is kept.
                if ($$descriptor > 0L && (!enabled || parser != null)) {
                    try {
                        parser.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                // Rethrows the original, so a ParseAbortedException still reaches the outer catch
                // after the close attempt.
                throw e;
            }
            // On normal completion the parser is closed here instead.
            if (!enabled || parser != null) {
                parser.close();
            }
        } catch (ParseAbortedException aborted) {
            // The accessor stopped the parsing; what was read so far is kept.
        }
        // Returns the same instance that was passed in, so callers can cast it back to the
        // accessor type they created.
        return node;
    }

    /**
     * Reads the JSON object whose opening brace is the current token. It reports the start and end
     * to target and the fields through readFields, then leaves the parser on the token after the
     * closing brace. fieldName is the field holding this object, or null at the root.
     */
    private static void readObject(int keyHigh, String fieldName, byte keyMid, JsonParser parser,
                                   ValueAccessor target, int keyLow) throws IOException {
        try {
            // Rebuilds the caller's split key into one long, bit for bit.
            long $$descriptor = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long beginKey = $$descriptor ^ 0x113e1478ed40L;
            long fieldsKey = $$descriptor ^ 0x617d42408a48L;
            long endKey = $$descriptor ^ 0x3c8ace434337L;
            int endKeyHigh = (int) (endKey >>> 32);
            int endKeyMid = (int) (endKey << 32 >>> 56);
            int endKeyLow = (int) (endKey << 40 >>> 40);
            long unexpectedKey = $$descriptor ^ 0x493a2379ca24L;
            boolean disabled = RuntimeFlags.disabled();
            JsonToken token = parser.currentToken();
            // Any other current token is reported through a call shaped like unexpectedToken; the
            // return after it runs only if that call comes back without throwing.
            if (disabled || token != JsonToken.START_OBJECT) {
                Object[] args = ReflectionHelper.packArguments(token, unexpectedKey);
                Method method = ReflectionHelper.findMethod(6026688195074755781L, $$descriptor);
                try {
                    method.invoke(null, args);
                    return;
                } catch (InvocationTargetException $$itex) {
                    throw $$itex.getTargetException();
                }
            }
            // Instance call on target with (key, fieldName); the Boolean it returns decides
            // whether the object's contents are walked or skipped.
            Object[] beginArgs = ReflectionHelper.packArguments(beginKey, fieldName);
            Method beginMethod = ReflectionHelper.findMethod(6026453578273116146L, $$descriptor);
            boolean entered;
            try {
                entered = (Boolean) beginMethod.invoke(target, beginArgs);
            } catch (InvocationTargetException $$itex) {
                throw $$itex.getTargetException();
            }
            if (entered) {
                // Moves from the opening brace to the first FIELD_NAME or, for an empty object,
                // straight to END_OBJECT, which is where readFields expects to start.
                parser.nextToken();
                // Shape matches readFields (parser, target, key).
                Object[] fieldsArgs = ReflectionHelper.packArguments(parser, target, fieldsKey);
                Method fieldsMethod = ReflectionHelper.findMethod(6026536106629323106L, $$descriptor);
                try {
                    fieldsMethod.invoke(null, fieldsArgs);
                } catch (InvocationTargetException $$itex) {
                    throw $$itex.getTargetException();
                }
            } else {
                // Jackson's skipChildren moves to the matching END_OBJECT, so a declined object
                // and everything nested in it is passed over with no callbacks.
                parser.skipChildren();
            }
            token = parser.currentToken();
            // A negative byte ends the read here, before the end check and the end callback.
            if (keyMid < 0) {
                return;
            }
            // After readFields or skipChildren the parser should be on the closing brace; any
            // other token is reported as unexpected.
            if (token != JsonToken.END_OBJECT) {
                Object[] args = ReflectionHelper.packArguments(token, unexpectedKey);
                Method method = ReflectionHelper.findMethod(6026688195074755781L, $$descriptor);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException $$itex) {
                    throw $$itex.getTargetException();
                }
                return;
            }
            // Instance call on target with fieldName and the end key split into int, byte and int.
            Object[] endArgs = ReflectionHelper.packArguments(fieldName, endKeyHigh, (byte) endKeyMid, endKeyLow);
            Method endMethod = ReflectionHelper.findMethod(6026652994645659007L, $$descriptor);
            boolean accepted;
            try {
                accepted = (Boolean) endMethod.invoke(target, endArgs);
            } catch (InvocationTargetException $$itex) {
                throw $$itex.getTargetException();
            }
            // A false answer stops the whole parse: the exception climbs to parseStream, which
            // keeps node as it stands.
            if (!accepted) {
                throw new ParseAbortedException();
            }
            // Steps past the closing brace so the caller's loop sees the next field, element or
            // end token.
            parser.nextToken();
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same throwable unchanged, so checked exceptions from
            // reflective callees pass through even though only IOException is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Walks the fields of the current object from its first FIELD_NAME and hands each value to the
     * value reader, returning with the parser on the closing token. It depends on each value read
     * leaving the parser on the token after that value.
     */
    private static void readFields(JsonParser parser, ValueAccessor target, long $$descriptor) throws IOException {
        try {
            long valueKey = $$descriptor ^ 0x37a58aa9aef1L;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMid = (int) (valueKey << 32 >>> 56);
            int valueKeyLow = (int) (valueKey << 40 >>> 40);
            long unexpectedKey = $$descriptor ^ 0x28476139406cL;
            boolean disabled = RuntimeFlags.disabled();
            do {
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    // The name must be read before nextToken, which moves the parser onto the
                    // value.
                    String name = parser.currentName();
                    parser.nextToken();
                    // Matches readScalar's parameters: split key, field name, parser and target.
                    Object[] args = ReflectionHelper.packArguments(valueKeyHigh, name, (byte) valueKeyMid, valueKeyLow, parser, target);
                    Method method = ReflectionHelper.findMethod(-2744070342053669097L, $$descriptor);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException $$itex) {
                        throw $$itex.getTargetException();
                    }
                } else {
                    // The tokens that end the loop depend on the descriptor's sign and the flag.
                    // In the branch below both END_OBJECT and END_ARRAY return; in this branch
                    // only END_OBJECT returns, and only while the flag reads false.
                    if ($$descriptor < 0L || disabled) {
                        if (token == JsonToken.END_OBJECT && !disabled) {
                            return;
                        }
                    } else if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
                        return;
                    }
                    // Any other token between fields goes to a call shaped like unexpectedToken.
                    Object[] args = ReflectionHelper.packArguments(token, unexpectedKey);
                    Method method = ReflectionHelper.findMethod(-2743965928076605811L, $$descriptor);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException $$itex) {
                        throw $$itex.getTargetException();
                    }
                }
            } while (!disabled);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads one value at the current token. A scalar goes to target as text, an object goes to
     * readObject, an array goes to readArray, and any other token becomes an error message.
     * fieldName is the enclosing field, or null for array elements.
     */
    private static void readScalar(int keyHigh, String fieldName, byte keyMid, int keyLow,
                                   JsonParser parser, ValueAccessor target) throws IOException {
        try {
            long $$descriptor = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Each key here is this descriptor XORed with a site constant; the split forms serve
            // callees that take int, byte and int.
            long scalarKey = $$descriptor ^ 0x14ccf0ec5ef2L;
            int scalarKeyHigh = (int) (scalarKey >>> 32);
            int scalarKeyMid = (int) (scalarKey << 32 >>> 56);
            int scalarKeyLow = (int) (scalarKey << 40 >>> 40);
            long objectKey = $$descriptor ^ 0x56d8c8e924b9L;
            int objectKeyHigh = (int) (objectKey >>> 32);
            int objectKeyMid = (int) (objectKey << 32 >>> 56);
            int objectKeyLow = (int) (objectKey << 40 >>> 40);
            // readArray XORs with the same constant to build its element key, so the two XORs
            // cancel and the array's elements are read under this same descriptor.
            long arrayKey = $$descriptor ^ 0x6fe8e44467a2L;
            boolean enabled = RuntimeFlags.enabled();
            JsonToken token = parser.currentToken();
            // Jackson counts strings, numbers, true, false and null as scalar values; all of them
            // are passed as the parser's text, so 42 arrives as the string 42.
            if (enabled && token.isScalarValue()) {
                Object[] args = ReflectionHelper.packArguments(scalarKeyHigh, fieldName, (byte) scalarKeyMid, scalarKeyLow, parser.getText());
                Method method = ReflectionHelper.findMethod(8582982617112284745L, $$descriptor);
                boolean accepted;
                try {
                    // Instance call on target; false aborts the parse in the same way as a
                    // rejected object end.
                    accepted = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException $$itex) {
                    throw $$itex.getTargetException();
                }
                if (!accepted) {
                    throw new ParseAbortedException();
                }
                // Moves past the scalar so the caller sees the next field or element.
                parser.nextToken();
                return;
            }
            // The expected token starts as an object. In the branch below an object is dispatched
            // at once and expected becomes START_ARRAY, so the test after it then catches arrays.
            JsonToken expected = JsonToken.START_OBJECT;
            if (keyLow >= 0 && enabled) {
                if (token == JsonToken.START_OBJECT) {
                    // Matches readObject's parameters and passes this field's name on to the
                    // object's callbacks.
                    Object[] args = ReflectionHelper.packArguments(objectKeyHigh, fieldName, (byte) objectKeyMid, parser, target, objectKeyLow);
                    Method method = ReflectionHelper.findMethod(8582763070511515661L, $$descriptor);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException $$itex) {
                        throw $$itex.getTargetException();
                    }
                    return;
                }
                // When keyHigh is zero or negative, a non-object value returns here without being
                // read or reported.
                if (keyHigh <= 0) {
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            if (token == expected) {
                // Matches readArray's (name, key, parser, target); readArray XORs the key again to
                // recover this descriptor for its elements.
                Object[] args = ReflectionHelper.packArguments(fieldName, arrayKey, parser, target);
                Method method = ReflectionHelper.findMethod(8582924500828376428L, $$descriptor);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException $$itex) {
                    throw $$itex.getTargetException();
                }
                if (enabled) {
                    return;
                }
            }
            // Reached by tokens that match no case, such as a closing bracket where a value was
            // expected; the message is a table string followed by the token's enum name.
            String tokenName = token.name();
            // The single String argument matches fail's parameter.
            Object[] args = ReflectionHelper.packArguments(decryptString(-260829300 - -28218, -260829300 - -19071, (int) $$descriptor) + tokenName);
            Method method = ReflectionHelper.findMethod(8582560686776628608L, $$descriptor);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException $$itex) {
                throw $$itex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the JSON array whose opening bracket is the current token. It reports the start and
     * end to target and sends each element back through readScalar with a null field name, then
     * leaves the parser after the closing bracket.
     */
    private static void readArray(String fieldName, long $$descriptor, JsonParser parser,
                                  ValueAccessor target) throws IOException {
        try {
            long beginKey = $$descriptor ^ 0x4531c3a785f0L;
            long elementKey = $$descriptor ^ 0x6fe8e44467a2L;
            int elementKeyHigh = (int) (elementKey >>> 32);
            int elementKeyMid = (int) (elementKey << 32 >>> 56);
            int elementKeyLow = (int) (elementKey << 40 >>> 40);
            long endKey = $$descriptor ^ 0xc33a51580d7L;
            long unexpectedKey = $$descriptor ^ 0x700a0fd4893fL;
            boolean disabled = RuntimeFlags.disabled();
            JsonToken token = parser.currentToken();
            // A missing opening bracket is reported through a call shaped like unexpectedToken.
            if (disabled || token != JsonToken.START_ARRAY) {
                Object[] args = ReflectionHelper.packArguments(token, unexpectedKey);
                Method method = ReflectionHelper.findMethod(1204750058832383966L, $$descriptor);
                try {
                    method.invoke(null, args);
                    return;
                } catch (InvocationTargetException $$itex) {
                    throw $$itex.getTargetException();
                }
            }
            // Here the begin call takes (fieldName, key), the reverse of the order in readObject's
            // begin call.
            Object[] beginArgs = ReflectionHelper.packArguments(fieldName, beginKey);
            Method beginMethod = ReflectionHelper.findMethod(1204854345233246653L, $$descriptor);
            boolean entered;
            try {
                entered = (Boolean) beginMethod.invoke(target, beginArgs);
            } catch (InvocationTargetException $$itex) {
                throw $$itex.getTargetException();
            }
            if (entered) {
                // Moves onto the first element, or onto END_ARRAY for an empty array, in which
                // case the loop body never runs.
                parser.nextToken();
                // Each element read must move the parser past its element, because the loop tests
                // only the current token.
                while (parser.currentToken() != JsonToken.END_ARRAY) {
                    Object[] args = ReflectionHelper.packArguments(elementKeyHigh, null, (byte) elementKeyMid, elementKeyLow, parser, target);
                    Method method = ReflectionHelper.findMethod(1204786419052650052L, $$descriptor);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException $$itex) {
                        throw $$itex.getTargetException();
                    }
                }
            } else {
                // A declined array is skipped to its matching END_ARRAY with no element callbacks.
                parser.skipChildren();
            }
            token = parser.currentToken();
            // A negative descriptor ends the read here, before the end check and the end callback.
            if ($$descriptor < 0L) {
                return;
            }
            if (token != JsonToken.END_ARRAY) {
                Object[] args = ReflectionHelper.packArguments(token, unexpectedKey);
                Method method = ReflectionHelper.findMethod(1204750058832383966L, $$descriptor);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException $$itex) {
                    throw $$itex.getTargetException();
                }
                return;
            }
            // The end call also takes (key, fieldName), the reverse of the order in readObject's
            // end call.
            Object[] endArgs = ReflectionHelper.packArguments(endKey, fieldName);
            Method endMethod = ReflectionHelper.findMethod(1204967683662012004L, $$descriptor);
            boolean accepted;
            try {
                accepted = (Boolean) endMethod.invoke(target, endArgs);
            } catch (InvocationTargetException $$itex) {
                throw $$itex.getTargetException();
            }
            if (!accepted) {
                throw new ParseAbortedException();
            }
            // Steps past the closing bracket for the caller.
            parser.nextToken();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an error message from a table string and the token's enum name, then passes it to a
     * call whose single String parameter matches fail.
     */
    private static void unexpectedToken(JsonToken token, long $$descriptor) throws IOException {
        try {
            String tokenName = token.name();
            Object[] args = ReflectionHelper.packArguments(decryptString(467919900 + (char) -20674, -467919900 + -(char) -10148, (int) $$descriptor) + tokenName);
            Method method = ReflectionHelper.findMethod(-7384075338917258467L, $$descriptor);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException $$itex) {
                throw $$itex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns a message built by readScalar or unexpectedToken into a thrown JsonFormatException.
     */
    private static void fail(String message) throws IOException {
        throw new JsonFormatException(message);
    }

    // Decodes an entry of the string table once and caches the interned result.
    private static String decryptString(int id, int salt, int key) {
        // Chooses the slot from id, key and a fixed mask, keeping 16 bits; the result must fall
        // inside the two-entry tables or the lookup throws.
        int slot = (id ^ key ^ 0xe79) & 0xffff;
        if (internCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int tableKey;
            // The low byte of the entry's first char selects a per-entry byte from a fixed 256-way
            // table; cases cover 0 to 254, and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: tableKey = 121; break;
                case 1: tableKey = 160; break;
                case 2: tableKey = 143; break;
                case 3: tableKey = 150; break;
                case 4: tableKey = 197; break;
                case 5: tableKey = 23; break;
                case 6: tableKey = 230; break;
                case 7: tableKey = 244; break;
                case 8: tableKey = 64; break;
                case 9: tableKey = 51; break;
                case 10: tableKey = 5; break;
                case 11: tableKey = 178; break;
                case 12: tableKey = 194; break;
                case 13: tableKey = 253; break;
                case 14: tableKey = 192; break;
                case 15: tableKey = 124; break;
                case 16: tableKey = 196; break;
                case 17: tableKey = 106; break;
                case 18: tableKey = 29; break;
                case 19: tableKey = 26; break;
                case 20: tableKey = 36; break;
                case 21: tableKey = 37; break;
                case 22: tableKey = 117; break;
                case 23: tableKey = 110; break;
                case 24: tableKey = 133; break;
                case 25: tableKey = 223; break;
                case 26: tableKey = 226; break;
                case 27: tableKey = 171; break;
                case 28: tableKey = 221; break;
                case 29: tableKey = 188; break;
                case 30: tableKey = 177; break;
                case 31: tableKey = 148; break;
                case 32: tableKey = 239; break;
                case 33: tableKey = 31; break;
                case 34: tableKey = 249; break;
                case 35: tableKey = 241; break;
                case 36: tableKey = 45; break;
                case 37: tableKey = 54; break;
                case 38: tableKey = 195; break;
                case 39: tableKey = 127; break;
                case 40: tableKey = 129; break;
                case 41: tableKey = 91; break;
                case 42: tableKey = 55; break;
                case 43: tableKey = 72; break;
                case 44: tableKey = 4; break;
                case 45: tableKey = 139; break;
                case 46: tableKey = 49; break;
                case 47: tableKey = 214; break;
                case 48: tableKey = 65; break;
                case 49: tableKey = 255; break;
                case 50: tableKey = 92; break;
                case 51: tableKey = 130; break;
                case 52: tableKey = 113; break;
                case 53: tableKey = 199; break;
                case 54: tableKey = 208; break;
                case 55: tableKey = 215; break;
                case 56: tableKey = 85; break;
                case 57: tableKey = 213; break;
                case 58: tableKey = 32; break;
                case 59: tableKey = 123; break;
                case 60: tableKey = 95; break;
                case 61: tableKey = 170; break;
                case 62: tableKey = 89; break;
                case 63: tableKey = 162; break;
                case 64: tableKey = 211; break;
                case 65: tableKey = 103; break;
                case 66: tableKey = 126; break;
                case 67: tableKey = 237; break;
                case 68: tableKey = 227; break;
                case 69: tableKey = 187; break;
                case 70: tableKey = 104; break;
                case 71: tableKey = 98; break;
                case 72: tableKey = 240; break;
                case 73: tableKey = 53; break;
                case 74: tableKey = 198; break;
                case 75: tableKey = 235; break;
                case 76: tableKey = 21; break;
                case 77: tableKey = 159; break;
                case 78: tableKey = 88; break;
                case 79: tableKey = 206; break;
                case 80: tableKey = 68; break;
                case 81: tableKey = 120; break;
                case 82: tableKey = 224; break;
                case 83: tableKey = 180; break;
                case 84: tableKey = 207; break;
                case 85: tableKey = 220; break;
                case 86: tableKey = 152; break;
                case 87: tableKey = 161; break;
                case 88: tableKey = 186; break;
                case 89: tableKey = 234; break;
                case 90: tableKey = 165; break;
                case 91: tableKey = 77; break;
                case 92: tableKey = 97; break;
                case 93: tableKey = 179; break;
                case 94: tableKey = 105; break;
                case 95: tableKey = 7; break;
                case 96: tableKey = 93; break;
                case 97: tableKey = 13; break;
                case 98: tableKey = 71; break;
                case 99: tableKey = 142; break;
                case 100: tableKey = 11; break;
                case 101: tableKey = 94; break;
                case 102: tableKey = 20; break;
                case 103: tableKey = 42; break;
                case 104: tableKey = 119; break;
                case 105: tableKey = 176; break;
                case 106: tableKey = 158; break;
                case 107: tableKey = 252; break;
                case 108: tableKey = 232; break;
                case 109: tableKey = 6; break;
                case 110: tableKey = 2; break;
                case 111: tableKey = 63; break;
                case 112: tableKey = 18; break;
                case 113: tableKey = 43; break;
                case 114: tableKey = 146; break;
                case 115: tableKey = 156; break;
                case 116: tableKey = 50; break;
                case 117: tableKey = 76; break;
                case 118: tableKey = 0; break;
                case 119: tableKey = 155; break;
                case 120: tableKey = 200; break;
                case 121: tableKey = 238; break;
                case 122: tableKey = 79; break;
                case 123: tableKey = 48; break;
                case 124: tableKey = 201; break;
                case 125: tableKey = 25; break;
                case 126: tableKey = 217; break;
                case 127: tableKey = 14; break;
                case 128: tableKey = 40; break;
                case 129: tableKey = 216; break;
                case 130: tableKey = 172; break;
                case 131: tableKey = 8; break;
                case 132: tableKey = 69; break;
                case 133: tableKey = 61; break;
                case 134: tableKey = 251; break;
                case 135: tableKey = 58; break;
                case 136: tableKey = 15; break;
                case 137: tableKey = 210; break;
                case 138: tableKey = 248; break;
                case 139: tableKey = 202; break;
                case 140: tableKey = 190; break;
                case 141: tableKey = 62; break;
                case 142: tableKey = 138; break;
                case 143: tableKey = 81; break;
                case 144: tableKey = 16; break;
                case 145: tableKey = 60; break;
                case 146: tableKey = 151; break;
                case 147: tableKey = 125; break;
                case 148: tableKey = 254; break;
                case 149: tableKey = 67; break;
                case 150: tableKey = 189; break;
                case 151: tableKey = 173; break;
                case 152: tableKey = 35; break;
                case 153: tableKey = 222; break;
                case 154: tableKey = 212; break;
                case 155: tableKey = 82; break;
                case 156: tableKey = 182; break;
                case 157: tableKey = 102; break;
                case 158: tableKey = 247; break;
                case 159: tableKey = 27; break;
                case 160: tableKey = 166; break;
                case 161: tableKey = 84; break;
                case 162: tableKey = 193; break;
                case 163: tableKey = 17; break;
                case 164: tableKey = 140; break;
                case 165: tableKey = 136; break;
                case 166: tableKey = 236; break;
                case 167: tableKey = 183; break;
                case 168: tableKey = 191; break;
                case 169: tableKey = 34; break;
                case 170: tableKey = 59; break;
                case 171: tableKey = 86; break;
                case 172: tableKey = 115; break;
                case 173: tableKey = 99; break;
                case 174: tableKey = 245; break;
                case 175: tableKey = 116; break;
                case 176: tableKey = 167; break;
                case 177: tableKey = 203; break;
                case 178: tableKey = 154; break;
                case 179: tableKey = 87; break;
                case 180: tableKey = 101; break;
                case 181: tableKey = 250; break;
                case 182: tableKey = 114; break;
                case 183: tableKey = 83; break;
                case 184: tableKey = 10; break;
                case 185: tableKey = 111; break;
                case 186: tableKey = 73; break;
                case 187: tableKey = 147; break;
                case 188: tableKey = 107; break;
                case 189: tableKey = 33; break;
                case 190: tableKey = 218; break;
                case 191: tableKey = 149; break;
                case 192: tableKey = 118; break;
                case 193: tableKey = 164; break;
                case 194: tableKey = 44; break;
                case 195: tableKey = 56; break;
                case 196: tableKey = 185; break;
                case 197: tableKey = 225; break;
                case 198: tableKey = 175; break;
                case 199: tableKey = 137; break;
                case 200: tableKey = 109; break;
                case 201: tableKey = 228; break;
                case 202: tableKey = 229; break;
                case 203: tableKey = 46; break;
                case 204: tableKey = 70; break;
                case 205: tableKey = 96; break;
                case 206: tableKey = 163; break;
                case 207: tableKey = 131; break;
                case 208: tableKey = 141; break;
                case 209: tableKey = 24; break;
                case 210: tableKey = 246; break;
                case 211: tableKey = 122; break;
                case 212: tableKey = 9; break;
                case 213: tableKey = 12; break;
                case 214: tableKey = 174; break;
                case 215: tableKey = 78; break;
                case 216: tableKey = 108; break;
                case 217: tableKey = 30; break;
                case 218: tableKey = 100; break;
                case 219: tableKey = 3; break;
                case 220: tableKey = 145; break;
                case 221: tableKey = 209; break;
                case 222: tableKey = 157; break;
                case 223: tableKey = 168; break;
                case 224: tableKey = 19; break;
                case 225: tableKey = 22; break;
                case 226: tableKey = 134; break;
                case 227: tableKey = 41; break;
                case 228: tableKey = 128; break;
                case 229: tableKey = 231; break;
                case 230: tableKey = 90; break;
                case 231: tableKey = 153; break;
                case 232: tableKey = 135; break;
                case 233: tableKey = 112; break;
                case 234: tableKey = 47; break;
                case 235: tableKey = 144; break;
                case 236: tableKey = 38; break;
                case 237: tableKey = 219; break;
                case 238: tableKey = 74; break;
                case 239: tableKey = 75; break;
                case 240: tableKey = 169; break;
                case 241: tableKey = 243; break;
                case 242: tableKey = 66; break;
                case 243: tableKey = 204; break;
                case 244: tableKey = 132; break;
                case 245: tableKey = 52; break;
                case 246: tableKey = 181; break;
                case 247: tableKey = 57; break;
                case 248: tableKey = 28; break;
                case 249: tableKey = 80; break;
                case 250: tableKey = 233; break;
                case 251: tableKey = 205; break;
                case 252: tableKey = 242; break;
                case 253: tableKey = 1; break;
                case 254: tableKey = 184; break;
                default: tableKey = 39; break;
            }
            // The running keys are bytes of salt ^ key minus the table byte, wrapped into 0..255.
            // For example, if the low byte of mix is 16 and the table gives 121, evenKey is 16 -
            // 121 + 256 = 151.
            int mix = salt ^ key;
            int evenKey = (mix & 0xff) - tableKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is derived the same way from bits 8-15 of mix.
            int oddKey = ((mix & 0xffff) >>> 8) - tableKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Chars at even positions use evenKey and chars at odd positions use oddKey, and each
            // key then changes with the char just produced, so decoding must run from first to
            // last.
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3 before mixing in the produced char. 151 is
                    // 10010111 in binary; rotated it is 11110010, which is 242, before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Stored only after the whole entry is decoded, so later calls for this slot return
            // the same instance without redoing the work.
            internCache[slot] = new String(chars).intern();
        }
        return internCache[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
