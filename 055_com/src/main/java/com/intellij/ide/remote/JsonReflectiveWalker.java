/*
 * Walks a JSON byte array with Jackson's streaming parser and reports each object, array and
 * scalar field to a JsonVisitor, whose boolean callbacks decide whether to descend, skip a subtree
 * or stop the walk. The readers never call each other directly: each step packs its arguments with
 * ReflectionHelper.packArgs, resolves a Method from a constant key plus a 64-bit hash, and invokes
 * it, and the packed arguments follow the parameter lists of the private readers below. Each
 * caller derives the hash it passes down by XOR with a constant, sometimes split into an int, a
 * 16-bit int and a char that the callee rejoins. A refused end callback or scalar raises
 * StopWalkException, which walkJson absorbs before returning the visitor, while other failures
 * escape through sneakyThrow. callStatic, readNamedField and invokeWithArgs use the same
 * resolve-and-invoke pattern for other reflective calls, and a two-entry string table supplies the
 * prefixes of error messages.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds only static members; the string tables are built once in the static initializer and then
 * read by decrypt.
 */
final class JsonReflectiveWalker {

    /**
     * First-stage table: entries with the per-position mask already removed by the static
     * initializer, still encoded for decrypt.
     */
    private static final String[] ENC;
    /**
     * Lazily filled cache of fully decoded strings, indexed by the same slot as ENC; a null entry
     * means that slot has not been decoded yet.
     */
    private static final String[] DEC;

    // Unpacks the string table: segments are length-prefixed and XOR-masked per character.
    static {
        // Room for two entries, so the packed data may hold at most two segments before count
        // overruns the array.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first segment's length is given here rather than read from the data; only the
        // segments after it carry a leading length character.
        char segmentLength = '\u0011';
        int offset = -1;

        while (true) {
            offset++;
            // offset was just advanced past the length character (or from -1 to 0 for the first
            // segment), so this takes exactly segmentLength characters of payload.
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            // A do-while runs its body at least once, so every segment must hold at least one
            // character or chars[0] is out of bounds.
            do {
                int mask;
                // The mask cycles with period 7 over the segment's positions, restarting at
                // position 0 for every segment.
                switch (pos % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                // XOR is its own inverse, so applying the same position-dependent value that was
                // used when packing restores the stored character.
                chars[pos] = (char) (chars[pos] ^ (41 ^ mask));
                pos++;
            } while (pos < chars.length);

            // Interning lets equal strings from the table share one instance.
            decoded[count++] = new String(chars).intern();
            // After the payload, offset points at the next segment's length character; when that
            // is past the end, the loop ends.
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        ENC = decoded;
        // Same size as ENC so decrypt can use one slot number for both arrays.
        DEC = new String[2];
    }

    /**
     * Invokes a reflectively resolved static method with the name bytes, the hash XORed with a
     * fixed constant, the descriptor and a trailing null, and returns whatever it returns.
     */
    public static Object callStatic(byte[] encryptedName, DecodeContext descriptor, long hash) throws Throwable {
        // The callee receives a value derived from hash rather than hash itself, so it can be told
        // apart from the hash used for resolving the Method.
        Object[] args = ReflectionHelper.packArgs(encryptedName, hash ^ 0x7f4fdcb39d4eL, descriptor, null);
        Method member = ReflectionHelper.resolveMethod(-5473589871556820157L, hash);
        try {
            return member.invoke(null, args);
        } catch (InvocationTargetException wrapper) {
            // Unwrapping the InvocationTargetException makes callers see the exception the target
            // threw, not the reflection wrapper; this pattern repeats after every invoke in the
            // class.
            throw wrapper.getTargetException();
        }
    }

    /**
     * Passes a NamedValue built from name and a derived key to a resolved static method, then
     * reads a String field out of the NamedValue that method returns.
     */
    public static Object readNamedField(byte[] encryptedFieldName, long hash, DecodeContext descriptor, String name) throws Throwable {
        Object[] envArgs = ReflectionHelper.packArgs(encryptedFieldName, hash ^ 0x4a687c166553L,
                new NamedValue(name, hash ^ 0x4e8d31618191L, descriptor));
        Method member = ReflectionHelper.resolveMethod(2926885627794736769L, hash);
        Object value;
        try {
            value = member.invoke(null, envArgs);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }

        // The cast throws ClassCastException if the resolved method returns something other than a
        // NamedValue.
        NamedValue holder = (NamedValue) value;
        // The field is also resolved by key and hash; get(holder) reads it from the returned
        // instance, and the result is cast to String.
        return (String) ReflectionHelper.resolveField(2926824587596443518L, hash).get(holder);
    }

    /**
     * Two reflective steps: a static call wraps args and target in an ArgumentList, then an
     * instance method is invoked on the list that call returns.
     */
    public static Object invokeWithArgs(byte[] encryptedName,
                                 int idx, int nameLength, DecodeContext target, char cacheSlot, DecodeContext... args) throws Throwable {

        // Packs three values into one long: idx in bits 32–63, the low 16 bits of nameLength in
        // bits 16–31, and cacheSlot in bits 0–15. For example, idx 1, nameLength 2 and cacheSlot 3
        // give 0x0000000100020003.
        long hash = (long) idx << 32 | (long) nameLength << 48 >>> 32 | (long) cacheSlot << 48 >>> 48;
        long listKey = hash ^ 0x59c59be1154bL;
        long envSalt = hash ^ 0x20da11109c11L;
        long nameXor = hash ^ 0x69c0b9c56362L;

        // Splits nameXor the inverse way: bits 32–63 as an int, bits 16–31 and bits 0–15 as 16-bit
        // values. Rejoining them with the formula at the top of this method gives back nameXor
        // exactly, because the shifts discard any sign extension.
        int nameHash = (int) (nameXor >>> 32);
        int strKey = (int) (nameXor << 32 >>> 48);
        int nameEnc = (int) (nameXor << 48 >>> 48);

        // The ArgumentList keeps the varargs array, the target and listKey, so the second call can
        // reach all three through its receiver.
        Object[] envArgs = ReflectionHelper.packArgs(encryptedName, envSalt, new ArgumentList(args, target, listKey));
        Method member = ReflectionHelper.resolveMethod(-3324773306894106685L, hash);
        Object envList;
        try {
            envList = member.invoke(null, envArgs);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }

        // The second Method is invoked on this list as its receiver, so the cast also checks that
        // the first call returned the expected type.
        ArgumentList list = (ArgumentList) envList;
        // The char cast keeps the 16 bits of nameEnc and matches the char parameter that the
        // hash-joining formula expects.
        Object[] invokeArgs = ReflectionHelper.packArgs(nameHash, strKey, (char) nameEnc);
        Method target_exe = ReflectionHelper.resolveMethod(-3324586272316705321L, hash);
        try {
            return target_exe.invoke(list, invokeArgs);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }
    }

    /**
     * Entry point: parses rawJson, moves to the first token and hands the parser and visitor to a
     * resolved static call whose arguments follow readObject's parameter list; it returns the same
     * visitor it was given.
     */
    public static JsonVisitor walkJson(byte[] rawJson, long hash, JsonVisitor visitor) throws Throwable {
        // Split into three parts because the callee rebuilds its own hash from an int, a 16-bit
        // int and a char.
        long nameXor = hash ^ 0x5a0c6f5389aeL;
        int nameHash = (int) (nameXor >>> 32);
        int strKey = (int) (nameXor << 32 >>> 48);
        int nameEnc = (int) (nameXor << 48 >>> 48);
        // When primaryFlag returns 0 the parser is created and closed but no token is read, and
        // the visitor comes back with no callbacks.
        int flag = LicenseSession.primaryFlag();
        try {
            JsonParser parser = new JsonFactory().createParser(rawJson);
            if (flag != 0) {
                try {
                    // An empty input yields a null first token, which skips the dispatch entirely
                    // instead of reporting an unexpected token.
                    if (parser.nextToken() != null) {
                        Object[] envArgs = ReflectionHelper.packArgs(nameHash, strKey, null, (char) nameEnc, parser, visitor);
                        Method proxy = ReflectionHelper.resolveMethod(5606370309949371056L, hash);
                        try {
                            proxy.invoke(null, envArgs);
                        } catch (InvocationTargetException wrapper) {
                            throw wrapper.getTargetException();
                        }
                    }
                } catch (Throwable failure) {
                    // The parser is closed on failure only for a positive hash; a close failure is
                    // attached as suppressed so the original cause stays first.
                    if (hash > 0L && parser != null) {
                        try {
                            parser.close();
                        } catch (Throwable closeFailure) {
                            failure.addSuppressed(closeFailure);
                        }
                    }
                    // passThrough returns its argument unchanged, so the original Throwable
                    // propagates.
                    throw passThrough(failure);
                }
            }
            // Reached only on the normal path; a StopWalkException from inside the inner try skips
            // this line.
            parser.close();
        } catch (StopWalkException stop) {
        }
        return visitor;
    }

    /**
     * Handles one JSON object: asks the visitor whether to enter it, then reads its fields or
     * skips them, and finally reports the closing brace. The hash arrives as three parts so the
     * signature has no long parameter.
     */
    private static void readObject(int hashHigh, int hashMid, String name, char hashLow, JsonParser parser, JsonVisitor visitor) throws IOException {
        try {
            // Rejoins the three parts the same way invokeWithArgs builds its hash; hashMid
            // contributes only its low 16 bits.
            long hash = (long) hashHigh << 32 | (long) hashMid << 48 >>> 32 | (long) hashLow << 48 >>> 48;
            long beginKey = hash ^ 0x4ffbaa308d5fL;
            long fieldsKey = hash ^ 0x306128a57d72L;
            long endKey = hash ^ 0x227d41925900L;
            int endHigh = (int) (endKey >>> 32);
            int endMid = (int) (endKey << 32 >>> 48);
            int endLow = (int) (endKey << 48 >>> 48);
            long errorKey = hash ^ 0x399d3dcf3677L;
            // This reader continues only when secondaryFlag returns 0; any other value sends the
            // current token to the unexpected-token handler.
            int flag = LicenseSession.secondaryFlag();
            JsonToken token = parser.currentToken();
            // The parser must already be on START_OBJECT; callers advance it before dispatching
            // here.
            if (flag == 0 && token == JsonToken.START_OBJECT) {
                Object[] beginArgs = ReflectionHelper.packArgs(beginKey, name);
                Method begin = ReflectionHelper.resolveMethod(-4295682796141991977L, hash);
                boolean accepted;
                try {
                    // The begin callback is invoked on the visitor instance itself, with a derived
                    // key and the field name, which is null for array elements.
                    accepted = (Boolean) begin.invoke(visitor, beginArgs);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
                if (accepted) {
                    // Moves past START_OBJECT so the fields reader starts on the first FIELD_NAME
                    // or on END_OBJECT for an empty object.
                    parser.nextToken();
                    // The arguments follow readFields' order: parser, visitor, key.
                    Object[] fieldsArgs = ReflectionHelper.packArgs(parser, visitor, fieldsKey);
                    Method fields = ReflectionHelper.resolveMethod(-4296069840446957560L, hash);
                    try {
                        fields.invoke(null, fieldsArgs);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }
                } else {
                    // Jackson's skipChildren leaves the current token on the matching END_OBJECT,
                    // so the end check below runs on both branches.
                    parser.skipChildren();
                }
                token = parser.currentToken();
                // The closing brace is checked and reported only when the middle 16 bits of the
                // hash are nonzero; with zero the method returns while the parser still sits on
                // END_OBJECT.
                if (hashMid > 0) {
                    if (token == JsonToken.END_OBJECT) {
                        Object[] endArgs = ReflectionHelper.packArgs(name, endHigh, endMid, (char) endLow);
                        Method end = ReflectionHelper.resolveMethod(-4296122651686966952L, hash);
                        boolean ended;
                        try {
                            ended = (Boolean) end.invoke(visitor, endArgs);
                        } catch (InvocationTargetException wrapper) {
                            throw wrapper.getTargetException();
                        }
                        if (ended) {
                            // Moving past END_OBJECT leaves the parser on the token after this
                            // object, which is where the caller's loop expects it.
                            parser.nextToken();
                            return;
                        }
                        // A refused end callback aborts the whole walk; walkJson catches this
                        // exception.
                        throw new StopWalkException();
                    }
                    // Any token other than END_OBJECT here means the nested readers stopped early
                    // or the input is malformed.
                    unexpectedToken(token, errorKey, hash, -4295927623004836910L);
                }
                return;
            }
            unexpectedToken(token, errorKey, hash, -4295927623004836910L);
        } catch (Throwable thrown) {
            // sneakyThrow throws the Throwable itself; the throw keyword only tells the compiler
            // this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads name/value pairs until the closing token; each value is passed with its field name to
     * a resolved static call whose arguments follow readValue's parameter list.
     */
    private static void readFields(JsonParser parser, JsonVisitor visitor, long hash) throws IOException {
        try {
            long valueKey = hash ^ 0x4d7c31958c1dL;
            long errorKey = hash ^ 0x9fc156a4b05L;
            int flag = LicenseSession.secondaryFlag();
            // With flag 0 the loop runs until a return; with any other flag the body runs once.
            do {
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    String currentName = parser.getCurrentName();
                    // Advances from FIELD_NAME to the value token, which is where the value reader
                    // expects the parser to be.
                    parser.nextToken();
                    Object[] valueArgs = ReflectionHelper.packArgs(currentName, parser, valueKey, visitor);
                    Method value = ReflectionHelper.resolveMethod(-5110550023831687129L, hash);
                    try {
                        value.invoke(null, valueArgs);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }
                    // When flag is not 0 and the hash is non-negative, one field is handled and
                    // the method returns.
                    if (hash >= 0L && flag != 0) {
                        return;
                    }
                } else {
                    // The closing tokens accepted depend on the hash: with a positive hash and
                    // flag 0 both END_OBJECT and END_ARRAY end the loop, with a hash of 0 or below
                    // only END_OBJECT does.
                    JsonToken closing = JsonToken.END_OBJECT;
                    if (hash > 0L && flag == 0) {
                        if (token == closing) {
                            return;
                        }
                        closing = JsonToken.END_ARRAY;
                    }
                    // When flag is not 0, no closing token returns here and the token goes to the
                    // unexpected-token handler.
                    if (token == closing && flag == 0) {
                        return;
                    }
                    // The parser is left on the closing token; readObject checks it and reports it
                    // to the visitor.
                    unexpectedToken(token, errorKey, hash, -5110463012827343200L);
                }
            } while (flag == 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Dispatches one value by token type: scalars go straight to the visitor, objects and arrays
     * go to the matching reader through a resolved call.
     */
    private static void readValue(String name, JsonParser parser, long hash, JsonVisitor visitor) throws IOException {
        try {
            long scalarKey = hash ^ 0x1dca49529594L;
            long objectKey = hash ^ 0x7d1d1930f16fL;
            // Split into three parts because the object reader takes its hash that way, as
            // readObject's parameter list shows.
            int objectHigh = (int) (objectKey >>> 32);
            int objectMid = (int) (objectKey << 32 >>> 48);
            int objectLow = (int) (objectKey << 48 >>> 48);
            long arrayKey = hash ^ 0x35de85c3078L;
            int flag = LicenseSession.secondaryFlag();
            JsonToken token = parser.currentToken();
            // isScalarValue covers strings, numbers, booleans and null, and getText returns each
            // as text, so a JSON null reaches the visitor as the text null.
            if (flag == 0 && token.isScalarValue()) {
                Object[] scalarArgs = ReflectionHelper.packArgs(name, parser.getText(), scalarKey);
                Method scalar = ReflectionHelper.resolveMethod(3822756817787990946L, hash);
                boolean accepted;
                try {
                    accepted = (Boolean) scalar.invoke(visitor, scalarArgs);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
                if (accepted) {
                    // Accepting a scalar moves the parser to the next FIELD_NAME or closing token,
                    // which the calling loop reads next.
                    parser.nextToken();
                    return;
                }
                // A refused scalar stops the whole walk, not just the current object.
                throw new StopWalkException();
            }

            JsonToken expected = JsonToken.START_OBJECT;
            // With a non-negative hash and flag 0 the object case is tried first and the expected
            // token then becomes START_ARRAY; otherwise the comparison below is made against
            // START_OBJECT.
            if (hash >= 0L && flag == 0) {
                if (token == expected) {
                    Object[] objectArgs = ReflectionHelper.packArgs(objectHigh, objectMid, name, (char) objectLow, parser, visitor);
                    Method object = ReflectionHelper.resolveMethod(3822697393606314609L, hash);
                    try {
                        object.invoke(null, objectArgs);
                    } catch (InvocationTargetException wrapper) {
                        throw wrapper.getTargetException();
                    }
                    return;
                }
                // Within this branch this returns only for a hash of exactly 0, leaving any
                // non-object token unread.
                if (hash <= 0L) {
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            // The arguments follow readArray's order: name, parser, visitor, key.
            if (token == expected) {
                Object[] arrayArgs = ReflectionHelper.packArgs(name, parser, visitor, arrayKey);
                Method array = ReflectionHelper.resolveMethod(3822805570312187107L, hash);
                try {
                    array.invoke(null, arrayArgs);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
                // With flag 0 the array reader has consumed the value; otherwise control falls
                // through to the failure call.
                if (flag == 0) {
                    return;
                }
            }

            // The failure message is a decoded table entry followed by the token's enum name, for
            // example a prefix followed by END_ARRAY.
            String tokenName = token.name();
            Object[] failArgs = ReflectionHelper.packArgs(decrypt(523362510 - (char) -10387, -523362510 - -(char) -23957,
                    (int) hash) + tokenName);
            Method failure = ReflectionHelper.resolveMethod(3822905810709797407L, hash);
            try {
                failure.invoke(null, failArgs);
            } catch (InvocationTargetException wrapper) {
                throw wrapper.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles one JSON array: asks the visitor whether to enter it, passes each element to the
     * value reader with a null name, then reports the closing bracket.
     */
    private static void readArray(String name, JsonParser parser, JsonVisitor visitor, long hash) throws IOException {
        try {
            long beginKey = hash ^ 0x236f69b9281dL;
            long elementKey = hash ^ 0x35de85c3078L;
            long endKey = hash ^ 0x397016d1e039L;
            long errorKey = hash ^ 0x47ddcca3f760L;
            // Unlike the other readers, this one proceeds only when primaryFlag is not 0.
            int flag = LicenseSession.primaryFlag();
            JsonToken token = parser.currentToken();
            if (flag != 0 && token == JsonToken.START_ARRAY) {
                Object[] beginArgs = ReflectionHelper.packArgs(name, beginKey);
                Method begin = ReflectionHelper.resolveMethod(393810437811969129L, hash);
                boolean accepted;
                try {
                    accepted = (Boolean) begin.invoke(visitor, beginArgs);
                } catch (InvocationTargetException wrapper) {
                    throw wrapper.getTargetException();
                }
                if (accepted) {
                    parser.nextToken();
                    // Each element call must move the parser past that element, since this loop
                    // only ends when the current token becomes END_ARRAY.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // A null name marks an element as an array member rather than an object
                        // field, for every visitor callback it reaches.
                        Object[] elementArgs = ReflectionHelper.packArgs(null, parser, elementKey, visitor);
                        Method element = ReflectionHelper.resolveMethod(393752660448922690L, hash);
                        try {
                            element.invoke(null, elementArgs);
                        } catch (InvocationTargetException wrapper) {
                            throw wrapper.getTargetException();
                        }
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_ARRAY, so the end check
                    // runs for skipped arrays too.
                    parser.skipChildren();
                }
                token = parser.currentToken();
                // The end callback runs only for a positive hash; otherwise the method returns
                // with the parser still on END_ARRAY.
                if (hash > 0L) {
                    if (token == JsonToken.END_ARRAY) {
                        Object[] endArgs = ReflectionHelper.packArgs(endKey, name);
                        Method end = ReflectionHelper.resolveMethod(393884231312971353L, hash);
                        boolean ended;
                        try {
                            ended = (Boolean) end.invoke(visitor, endArgs);
                        } catch (InvocationTargetException wrapper) {
                            throw wrapper.getTargetException();
                        }
                        if (ended) {
                            // Leaves the parser on the token after the array, matching what the
                            // object reader does after its closing brace.
                            parser.nextToken();
                            return;
                        }
                        throw new StopWalkException();
                    }
                    // Reached when the nested readers leave the parser on something other than
                    // END_ARRAY.
                    unexpectedToken(token, errorKey, hash, 393698651839326917L);
                }
                return;
            }
            unexpectedToken(token, errorKey, hash, 393698651839326917L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports an unexpected token through the reflectively resolved handler.
    private static void unexpectedToken(JsonToken token, long errorKey, long hash, long handlerKey) throws Throwable {
        // The handler is a static method resolved from handlerKey, so each reader passes its own
        // constant and decides which handler runs.
        Object[] errorArgs = ReflectionHelper.packArgs(token, errorKey);
        Method error = ReflectionHelper.resolveMethod(handlerKey, hash);
        try {
            error.invoke(null, errorArgs);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }
    }

    /**
     * Builds the message from a decoded table entry plus the token name and passes it to a
     * resolved static method; if that method returns normally, this method returns too.
     */
    private static void unexpectedToken(JsonToken token, long hash) throws IOException {
        try {
            String tokenName = token.name();
            Object[] failArgs = ReflectionHelper.packArgs(decrypt(1003471920 - (char) -2632, 1003340850 + (char) -16304,
                    (int) hash) + tokenName);
            Method failure = ReflectionHelper.resolveMethod(-1002626972366562041L, hash);
            try {
                failure.invoke(null, failArgs);
                return;
            } catch (InvocationTargetException wrapper) {
                throw wrapper.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every call ends in a JsonFormatException carrying the given message.
     */
    private static void fail(String message) throws IOException {
        throw new JsonFormatException(message);
    }

    /**
     * Returns its argument unchanged; callers use it as throw passThrough(t) so the thrown
     * expression is a method result.
     */
    private static Throwable passThrough(Throwable t) {
        return t;
    }

    // Decodes and caches an entry of the string table.
    private static String decrypt(int index, int key, int salt) {
        // Only slots 0 and 1 exist in both tables, so index, salt and the constant must XOR to one
        // of those or the lookup throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ salt ^ 0x3f25) & 0xffff;
        if (DEC[slot] == null) {
            // Decodes a copy of the table entry; ENC itself is never changed.
            char[] chars = ENC[slot].toCharArray();
            int seed;
            // Only the low byte of the first stored character selects the seed, so entries
            // differing only in higher bits of that character get the same seed.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 192;
                    break;
                case 1:
                    seed = 130;
                    break;
                case 2:
                    seed = 105;
                    break;
                case 3:
                    seed = 176;
                    break;
                case 4:
                    seed = 4;
                    break;
                case 5:
                    seed = 45;
                    break;
                case 6:
                    seed = 236;
                    break;
                case 7:
                    seed = 72;
                    break;
                case 8:
                    seed = 106;
                    break;
                case 9:
                    seed = 34;
                    break;
                case 10:
                    seed = 203;
                    break;
                case 11:
                    seed = 211;
                    break;
                case 12:
                    seed = 57;
                    break;
                case 13:
                    seed = 118;
                    break;
                case 14:
                    seed = 232;
                    break;
                case 15:
                    seed = 190;
                    break;
                case 16:
                    seed = 155;
                    break;
                case 17:
                    seed = 168;
                    break;
                case 18:
                    seed = 10;
                    break;
                case 19:
                    seed = 115;
                    break;
                case 20:
                    seed = 201;
                    break;
                case 21:
                    seed = 86;
                    break;
                case 22:
                    seed = 134;
                    break;
                case 23:
                    seed = 90;
                    break;
                case 24:
                    seed = 189;
                    break;
                case 25:
                    seed = 124;
                    break;
                case 26:
                    seed = 240;
                    break;
                case 27:
                    seed = 173;
                    break;
                case 28:
                    seed = 199;
                    break;
                case 29:
                    seed = 224;
                    break;
                case 30:
                    seed = 11;
                    break;
                case 31:
                    seed = 117;
                    break;
                case 32:
                    seed = 107;
                    break;
                case 33:
                    seed = 40;
                    break;
                case 34:
                    seed = 19;
                    break;
                case 35:
                    seed = 217;
                    break;
                case 36:
                    seed = 225;
                    break;
                case 37:
                    seed = 246;
                    break;
                case 38:
                    seed = 67;
                    break;
                case 39:
                    seed = 128;
                    break;
                case 40:
                    seed = 255;
                    break;
                case 41:
                    seed = 177;
                    break;
                case 42:
                    seed = 237;
                    break;
                case 43:
                    seed = 131;
                    break;
                case 44:
                    seed = 78;
                    break;
                case 45:
                    seed = 163;
                    break;
                case 46:
                    seed = 132;
                    break;
                case 47:
                    seed = 63;
                    break;
                case 48:
                    seed = 100;
                    break;
                case 49:
                    seed = 127;
                    break;
                case 50:
                    seed = 151;
                    break;
                case 51:
                    seed = 95;
                    break;
                case 52:
                    seed = 228;
                    break;
                case 53:
                    seed = 206;
                    break;
                case 54:
                    seed = 125;
                    break;
                case 55:
                    seed = 37;
                    break;
                case 56:
                    seed = 113;
                    break;
                case 57:
                    seed = 153;
                    break;
                case 58:
                    seed = 194;
                    break;
                case 59:
                    seed = 227;
                    break;
                case 60:
                    seed = 231;
                    break;
                case 61:
                    seed = 30;
                    break;
                case 62:
                    seed = 1;
                    break;
                case 63:
                    seed = 150;
                    break;
                case 64:
                    seed = 35;
                    break;
                case 65:
                    seed = 209;
                    break;
                case 66:
                    seed = 244;
                    break;
                case 67:
                    seed = 135;
                    break;
                case 68:
                    seed = 68;
                    break;
                case 69:
                    seed = 136;
                    break;
                case 70:
                    seed = 251;
                    break;
                case 71:
                    seed = 75;
                    break;
                case 72:
                    seed = 50;
                    break;
                case 73:
                    seed = 218;
                    break;
                case 74:
                    seed = 52;
                    break;
                case 75:
                    seed = 98;
                    break;
                case 76:
                    seed = 140;
                    break;
                case 77:
                    seed = 166;
                    break;
                case 78:
                    seed = 161;
                    break;
                case 79:
                    seed = 181;
                    break;
                case 80:
                    seed = 43;
                    break;
                case 81:
                    seed = 114;
                    break;
                case 82:
                    seed = 13;
                    break;
                case 83:
                    seed = 249;
                    break;
                case 84:
                    seed = 139;
                    break;
                case 85:
                    seed = 148;
                    break;
                case 86:
                    seed = 197;
                    break;
                case 87:
                    seed = 170;
                    break;
                case 88:
                    seed = 253;
                    break;
                case 89:
                    seed = 79;
                    break;
                case 90:
                    seed = 121;
                    break;
                case 91:
                    seed = 21;
                    break;
                case 92:
                    seed = 77;
                    break;
                case 93:
                    seed = 252;
                    break;
                case 94:
                    seed = 143;
                    break;
                case 95:
                    seed = 55;
                    break;
                case 96:
                    seed = 73;
                    break;
                case 97:
                    seed = 126;
                    break;
                case 98:
                    seed = 212;
                    break;
                case 99:
                    seed = 207;
                    break;
                case 100:
                    seed = 58;
                    break;
                case 101:
                    seed = 66;
                    break;
                case 102:
                    seed = 142;
                    break;
                case 103:
                    seed = 138;
                    break;
                case 104:
                    seed = 229;
                    break;
                case 105:
                    seed = 9;
                    break;
                case 106:
                    seed = 204;
                    break;
                case 107:
                    seed = 62;
                    break;
                case 108:
                    seed = 74;
                    break;
                case 109:
                    seed = 16;
                    break;
                case 110:
                    seed = 186;
                    break;
                case 111:
                    seed = 171;
                    break;
                case 112:
                    seed = 28;
                    break;
                case 113:
                    seed = 133;
                    break;
                case 114:
                    seed = 2;
                    break;
                case 115:
                    seed = 149;
                    break;
                case 116:
                    seed = 174;
                    break;
                case 117:
                    seed = 109;
                    break;
                case 118:
                    seed = 220;
                    break;
                case 119:
                    seed = 157;
                    break;
                case 120:
                    seed = 96;
                    break;
                case 121:
                    seed = 219;
                    break;
                case 122:
                    seed = 22;
                    break;
                case 123:
                    seed = 169;
                    break;
                case 124:
                    seed = 85;
                    break;
                case 125:
                    seed = 188;
                    break;
                case 126:
                    seed = 99;
                    break;
                case 127:
                    seed = 60;
                    break;
                case 128:
                    seed = 158;
                    break;
                case 129:
                    seed = 175;
                    break;
                case 130:
                    seed = 179;
                    break;
                case 131:
                    seed = 88;
                    break;
                case 132:
                    seed = 81;
                    break;
                case 133:
                    seed = 110;
                    break;
                case 134:
                    seed = 152;
                    break;
                case 135:
                    seed = 222;
                    break;
                case 136:
                    seed = 250;
                    break;
                case 137:
                    seed = 41;
                    break;
                case 138:
                    seed = 145;
                    break;
                case 139:
                    seed = 198;
                    break;
                case 140:
                    seed = 193;
                    break;
                case 141:
                    seed = 241;
                    break;
                case 142:
                    seed = 164;
                    break;
                case 143:
                    seed = 89;
                    break;
                case 144:
                    seed = 120;
                    break;
                case 145:
                    seed = 172;
                    break;
                case 146:
                    seed = 196;
                    break;
                case 147:
                    seed = 216;
                    break;
                case 148:
                    seed = 104;
                    break;
                case 149:
                    seed = 84;
                    break;
                case 150:
                    seed = 108;
                    break;
                case 151:
                    seed = 239;
                    break;
                case 152:
                    seed = 167;
                    break;
                case 153:
                    seed = 56;
                    break;
                case 154:
                    seed = 183;
                    break;
                case 155:
                    seed = 33;
                    break;
                case 156:
                    seed = 44;
                    break;
                case 157:
                    seed = 129;
                    break;
                case 158:
                    seed = 213;
                    break;
                case 159:
                    seed = 65;
                    break;
                case 160:
                    seed = 221;
                    break;
                case 161:
                    seed = 49;
                    break;
                case 162:
                    seed = 147;
                    break;
                case 163:
                    seed = 20;
                    break;
                case 164:
                    seed = 71;
                    break;
                case 165:
                    seed = 15;
                    break;
                case 166:
                    seed = 230;
                    break;
                case 167:
                    seed = 27;
                    break;
                case 168:
                    seed = 243;
                    break;
                case 169:
                    seed = 162;
                    break;
                case 170:
                    seed = 97;
                    break;
                case 171:
                    seed = 245;
                    break;
                case 172:
                    seed = 137;
                    break;
                case 173:
                    seed = 146;
                    break;
                case 174:
                    seed = 7;
                    break;
                case 175:
                    seed = 80;
                    break;
                case 176:
                    seed = 247;
                    break;
                case 177:
                    seed = 122;
                    break;
                case 178:
                    seed = 42;
                    break;
                case 179:
                    seed = 91;
                    break;
                case 180:
                    seed = 101;
                    break;
                case 181:
                    seed = 144;
                    break;
                case 182:
                    seed = 184;
                    break;
                case 183:
                    seed = 5;
                    break;
                case 184:
                    seed = 17;
                    break;
                case 185:
                    seed = 64;
                    break;
                case 186:
                    seed = 102;
                    break;
                case 187:
                    seed = 235;
                    break;
                case 188:
                    seed = 191;
                    break;
                case 189:
                    seed = 12;
                    break;
                case 190:
                    seed = 18;
                    break;
                case 191:
                    seed = 103;
                    break;
                case 192:
                    seed = 39;
                    break;
                case 193:
                    seed = 141;
                    break;
                case 194:
                    seed = 119;
                    break;
                case 195:
                    seed = 59;
                    break;
                case 196:
                    seed = 6;
                    break;
                case 197:
                    seed = 46;
                    break;
                case 198:
                    seed = 36;
                    break;
                case 199:
                    seed = 116;
                    break;
                case 200:
                    seed = 233;
                    break;
                case 201:
                    seed = 165;
                    break;
                case 202:
                    seed = 31;
                    break;
                case 203:
                    seed = 0;
                    break;
                case 204:
                    seed = 242;
                    break;
                case 205:
                    seed = 83;
                    break;
                case 206:
                    seed = 226;
                    break;
                case 207:
                    seed = 23;
                    break;
                case 208:
                    seed = 195;
                    break;
                case 209:
                    seed = 29;
                    break;
                case 210:
                    seed = 254;
                    break;
                case 211:
                    seed = 26;
                    break;
                case 212:
                    seed = 76;
                    break;
                case 213:
                    seed = 182;
                    break;
                case 214:
                    seed = 94;
                    break;
                case 215:
                    seed = 202;
                    break;
                case 216:
                    seed = 187;
                    break;
                case 217:
                    seed = 185;
                    break;
                case 218:
                    seed = 8;
                    break;
                case 219:
                    seed = 210;
                    break;
                case 220:
                    seed = 223;
                    break;
                case 221:
                    seed = 214;
                    break;
                case 222:
                    seed = 69;
                    break;
                case 223:
                    seed = 178;
                    break;
                case 224:
                    seed = 87;
                    break;
                case 225:
                    seed = 111;
                    break;
                case 226:
                    seed = 38;
                    break;
                case 227:
                    seed = 25;
                    break;
                case 228:
                    seed = 208;
                    break;
                case 229:
                    seed = 61;
                    break;
                case 230:
                    seed = 51;
                    break;
                case 231:
                    seed = 47;
                    break;
                case 232:
                    seed = 154;
                    break;
                case 233:
                    seed = 54;
                    break;
                case 234:
                    seed = 123;
                    break;
                case 235:
                    seed = 93;
                    break;
                case 236:
                    seed = 24;
                    break;
                case 237:
                    seed = 32;
                    break;
                case 238:
                    seed = 248;
                    break;
                case 239:
                    seed = 234;
                    break;
                case 240:
                    seed = 48;
                    break;
                case 241:
                    seed = 159;
                    break;
                case 242:
                    seed = 160;
                    break;
                case 243:
                    seed = 14;
                    break;
                case 244:
                    seed = 92;
                    break;
                case 245:
                    seed = 180;
                    break;
                case 246:
                    seed = 215;
                    break;
                case 247:
                    seed = 205;
                    break;
                case 248:
                    seed = 53;
                    break;
                case 249:
                    seed = 156;
                    break;
                case 250:
                    seed = 70;
                    break;
                case 251:
                    seed = 238;
                    break;
                case 252:
                    seed = 200;
                    break;
                case 253:
                    seed = 3;
                    break;
                case 254:
                    seed = 82;
                    break;
                default:
                    seed = 112;
                    break;
            }
            // The two bytes of key XOR salt start the even and odd key streams. For example, mixed
            // 0x1234 with seed 0x40 gives evenKey 0x34−0x40 = −12, wrapped to 244, and oddKey
            // 0x12−0x40 = −46, wrapped to 210.
            int mixed = key ^ salt;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, and each key changes after every
            // character, so the characters must be decoded in order from position 0.
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the just-decoded character.
                    // For example, 244 (11110100) rotates to 10011110 = 158 before the XOR, and
                    // the mask keeps the result below 256.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The cache is filled after a full decode, so later calls with the same slot return
            // this string without decoding again.
            DEC[slot] = new String(chars).intern();
        }
        return DEC[slot];
    }

    /**
     * Type erasure turns the cast to T into no check at all, so any Throwable, checked or not, is
     * rethrown without a throws clause; the RuntimeException return type lets callers write throw
     * sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
