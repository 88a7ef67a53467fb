/*
 * Walks a JSON document held in a byte array with a Jackson streaming parser, reporting each
 * object, array and value to a JsonHandler whose boolean answers decide whether to descend, skip a
 * subtree, or stop the walk by throwing SkipSignal, which parse catches. Each step reaches the
 * next by invoking a method that ReflectionHelper.findMethod looks up from a numeric identifier
 * together with the long key fp, with arguments packed by ReflectionHelper.arguments; each
 * invocation unwraps InvocationTargetException so the target's own throwable propagates. Each
 * method derives further keys by XORing fp with constants, and the sign of fp and the result of
 * FlowState.current() steer which branches run. Messages for unexpected tokens are built from a
 * small string table that the static initializer unpacks and resolveString decodes lazily.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members, and parse hands back the handler it was given, so callers read the
 * walk's results from that handler.
 */
@ApiStatus.Internal
public final class JsonWalker {
    /**
     * Filled by the static initializer with one entry per length-prefixed chunk; resolveString
     * reads entries from here by slot index and copies them before decoding.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings with the same two slots; a slot stays null until
     * resolveString first decodes that index, and later lookups of that index return the cached
     * string whatever k2 and k3 they pass.
     */
    private static final String[] decodedStrings;

    static {
        // Unpacks the length-prefixed string table, unmasking each entry with a repeating 7-value key
        String[] decoded = new String[2];
        // Next free slot in decoded; the table must hold at most two chunks because decoded has
        // room for two entries.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is fixed at 17; every later chunk's length is read from the
        // character just after the previous chunk.
        char chunkLength = '\u0011';
        // Starting at -1 lets the increment at the loop head land on index 0 for the first chunk
        // and step past the length character for each later one; for example, the first chunk
        // spans 0..16, position then becomes 17, the next length is read there, and the next chunk
        // starts at 18.
        int position = -1;
        while (true) {
            position++;
            // toCharArray gives a separate array, so the masking below works on a copy of the
            // chunk.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters and is chosen by the position inside the
                // current chunk, not inside the whole table.
                switch (index % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                // XOR with the same value is its own inverse, so applying this step to a masked
                // chunk restores the unmasked text.
                chars[index] = (char) (chars[index] ^ (29 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // The loop ends once the cursor reaches or passes the packed length, so the last chunk
            // carries no trailing length character.
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            // Reads the length of the next chunk from the character right after the current one.
            chunkLength = packed.charAt(position);
        }
        encodedStrings = decoded;
        // Allocated with the same size as the unpacked table so each index has a cache slot, all
        // starting null.
        decodedStrings = new String[2];
    }

    /**
     * Packs input, a key derived from fp, ctx and a null fourth argument, then invokes the static
     * method found for the identifier and fp, returning its result unchanged.
     */
    public static Object decode(byte[] input, long fp, CallContext ctx) throws Throwable {
        Object[] args = ReflectionHelper.arguments(input, fp ^ 0x27c1f82dd927L, ctx, null);
        Method method = ReflectionHelper.findMethod(-6959110979511573305L, fp);
        try {
            // A null receiver means the looked-up method must be static; Method.invoke throws
            // NullPointerException for an instance method called this way.
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the target exception lets callers see the invoked method's own error
            // rather than the reflection wrapper; every invoke below unwraps the same way.
            throw e.getTargetException();
        }
    }

    /**
     * Builds a KeyedValue from additionalSalt, context and three pieces of a salt derived from fp,
     * invokes the looked-up static method with the data and that value, then reads a String field
     * from the KeyedValue it returns.
     */
    public static Object decodeString(byte[] data, long fp, CallContext context, String additionalSalt) throws Throwable {
        // The salt is split three ways: bits 63..48 become the first short, bits 47..16 the int,
        // bits 15..0 the last short; for salt 0x0001000000020003 the pieces are 1, 2 and 3.
        long salt = fp ^ 0x12b736bd3a62L;
        Object[] args = ReflectionHelper.arguments(data,
                new KeyedValue(additionalSalt, (short) (int) (salt >>> 48), (int) (salt << 16 >>> 32), context, (short) (int) (salt << 48 >>> 48)),
                fp ^ 0x2775912f6388L);
        Method method = ReflectionHelper.findMethod(4722996167210961418L, fp);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The cast throws ClassCastException if the invoked method returns anything other than a
        // KeyedValue.
        KeyedValue value = (KeyedValue) result;
        // The field is found by identifier and fp in the same way as the methods, and its value is
        // cast to String before being returned as Object.
        return (String) ReflectionHelper.findField(4723070801119098532L, fp).get(value);
    }

    /**
     * Chains two invocations: the first turns the data and a ValueTree built from the contexts
     * into a ValueTree, and the second runs on that returned tree with the three salt pieces, its
     * result being returned as is.
     */
    public static Object decodeVarargs(byte[] data, long fp, CallContext context, CallContext... contexts) throws Throwable {
        long varargs = fp ^ 0x5e66a30d1448L;
        long treeKey = fp ^ 0x28d93d3e1edcL;
        long salt = fp ^ 0x60011fee5daeL;
        // The same three-way split as in decodeString, done before the first call so the pieces
        // are ready for the second; salt 0x0001000000020003 again gives 1, 2 and 3.
        int saltHigh = (int) (salt >>> 48);
        int saltMiddle = (int) (salt << 16 >>> 32);
        int saltLow = (int) (salt << 48 >>> 48);
        // When the caller passes no extra contexts, the varargs array is empty rather than null.
        Object[] args = ReflectionHelper.arguments(data, new ValueTree(varargs, contexts, context), treeKey);
        Method method = ReflectionHelper.findMethod(4386361250392930142L, fp);
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The first call's result must be a ValueTree, since it becomes the receiver of the second
        // call.
        ValueTree tree = (ValueTree) result;
        Object[] treeArgs = ReflectionHelper.arguments((short) saltHigh, saltMiddle, (short) saltLow);
        Method treeMethod = ReflectionHelper.findMethod(4386464410341131032L, fp);
        try {
            // The tree is the receiver here, so the second looked-up method must be an instance
            // method that the tree's class supports.
            return treeMethod.invoke(tree, treeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Opens a parser over data, moves to the first token and, if there is one, hands the parser
     * and handler to the looked-up static method; the handler is returned on every normal outcome,
     * including when a SkipSignal cuts the walk short.
     */
    private static JsonHandler parse(byte[] data, JsonHandler handler, long fp) throws Throwable {
        long fp1 = fp ^ 0xe7d47e5e682L;
        // With no current FlowState the parser is created and closed without reading any token,
        // and the handler comes back untouched.
        int[] state = FlowState.current();
        try {
            JsonParser parser = new JsonFactory().createParser(data);
            if (state != null) {
                try {
                    // nextToken returns null for input that holds no tokens, so empty input
                    // invokes nothing and goes straight to close.
                    if (parser.nextToken() != null) {
                        // The leading null fills the first parameter of the invoked method, and
                        // fp1 is its derived key.
                        Object[] args = ReflectionHelper.arguments(null, parser, fp1, handler);
                        Method method = ReflectionHelper.findMethod(2451136510392673496L, fp);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    // on failure the parser is closed only for positive keys; a close failure is kept as suppressed
                    if (fp > 0L) {
                        try {
                            parser.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    // unwrap returns its argument, so the original throwable, with any suppressed
                    // close error, propagates; a SkipSignal rethrown here is still inside the
                    // outer try and is caught there.
                    throw unwrap(e);
                }
            }
            // Reached after a walk that finished without throwing, closing the parser.
            parser.close();
        } catch (SkipSignal ignored) {
        }
        // After a SkipSignal the handler holds whatever it recorded before the stop.
        return handler;
    }

    /**
     * Expects the parser on START_OBJECT: asks the handler whether to enter, walks the members
     * through a static call or skips them, then reports END_OBJECT to the handler and steps past
     * it; any other token goes to a static call together with fp4.
     */
    private static void parseObject(String name, JsonParser parser, long fp, JsonHandler handler) throws IOException {
        try {
            long fp1 = fp ^ 0x28d9dc821f9dL;
            long fp2 = fp ^ 0x351efe48e26L;
            long fp3 = fp ^ 0x4e482bc87370L;
            long fp4 = fp ^ 0x52c230b4442bL;
            int[] state = FlowState.current();
            JsonToken token = parser.currentToken();
            // The object branch runs only with a FlowState and a current START_OBJECT; anything
            // else goes straight to the static call at the end.
            if (state != null && token == JsonToken.START_OBJECT) {
                Object[] args = ReflectionHelper.arguments(fp1, name);
                Method method = ReflectionHelper.findMethod(-4285420129127356058L, fp);
                boolean entered;
                try {
                    // The handler's Boolean is unboxed, so a null answer throws
                    // NullPointerException.
                    entered = (Boolean) method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (entered) {
                    // Steps past START_OBJECT so the member walk begins on the first FIELD_NAME,
                    // or on END_OBJECT for an empty object.
                    parser.nextToken();
                    args = ReflectionHelper.arguments(parser, fp2, handler);
                    method = ReflectionHelper.findMethod(-4285337932259019265L, fp);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_OBJECT, so a declined
                    // object still reaches the closing check below.
                    parser.skipChildren();
                }
                token = parser.currentToken();
                // A zero or negative key stops here, leaving the parser on END_OBJECT with no
                // closing callback and no advance.
                if (fp <= 0L) {
                    return;
                }
                if (token == JsonToken.END_OBJECT) {
                    args = ReflectionHelper.arguments(fp3, name);
                    method = ReflectionHelper.findMethod(-4285252747072371108L, fp);
                    boolean closed;
                    try {
                        closed = (Boolean) method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false answer from the closing callback throws SkipSignal, which parse
                    // catches to end the whole walk.
                    if (!closed) {
                        throw new SkipSignal();
                    }
                    // Steps past END_OBJECT so the caller resumes on the token after the object.
                    parser.nextToken();
                    return;
                }
            }
            // Reached for a wrong opening token, a missing FlowState, or a member walk that did
            // not finish on END_OBJECT.
            Object[] args = ReflectionHelper.arguments(token, fp4);
            Method method = ReflectionHelper.findMethod(-4285223076936231080L, fp);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Every throwable from the body, SkipSignal included, leaves through rethrow
            // unchanged.
            throw rethrow(undeclared);
        }
    }

    /**
     * Walks the members of an object from the current token: each FIELD_NAME is read, the parser
     * moves onto its value, and the name, parser and handler go to a static call; the walk returns
     * on the closing token and leaves it for the caller to consume.
     */
    private static void parseFields(JsonParser parser, long fp, JsonHandler handler) throws IOException {
        try {
            long fp1 = fp ^ 0x7a62f7618bd1L;
            long fp2 = fp ^ 0x5193df50ca0dL;
            int[] state = FlowState.current();
            do {
                // This loop advances the parser only after a field name, so each invoked method
                // must leave the parser on the next member or on the closing token.
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    String variable = parser.currentName();
                    // Moves onto the value so the callee starts at the value's first token.
                    parser.nextToken();
                    Object[] args = ReflectionHelper.arguments(variable, fp1, parser, handler);
                    Method method = ReflectionHelper.findMethod(5377886676601645195L, fp);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // continue in a do-while jumps to the loop condition, so without a FlowState
                    // the loop ends after the first field.
                    continue;
                }
                // a closing array token also ends the fields when the key is positive
                if (state != null && (token == JsonToken.END_OBJECT || fp > 0L && token == JsonToken.END_ARRAY)) {
                    return;
                }
                // Any other token, and without a FlowState even END_OBJECT, goes to a static call
                // together with fp2.
                Object[] args = ReflectionHelper.arguments(token, fp2);
                Method method = ReflectionHelper.findMethod(5377815829956811134L, fp);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (state != null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Handles one value of any kind: a scalar's text goes to a handler callback, an object or
     * array start goes to one of two static calls, and any other token is reported with a message
     * built from the string table plus the token's name.
     */
    private static void parseScalar(String name, long fp, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            long fp1 = fp ^ 0x35f5f71afcb2L;
            long fp2 = fp ^ 0x7933188505f7L;
            long fp3 = fp ^ 0x3b820d793be3L;
            int[] state = FlowState.current();
            JsonToken token = parser.currentToken();
            // isScalarValue covers strings, numbers, booleans and null, and getText gives their
            // text, such as "42" for the number 42 or "null" for a null literal.
            if (state != null && token.isScalarValue()) {
                Object[] args = ReflectionHelper.arguments(name, parser.getText(), fp1);
                Method method = ReflectionHelper.findMethod(-4507809563746649489L, fp);
                boolean accepted;
                try {
                    // A null answer from the handler fails on unboxing with NullPointerException.
                    accepted = (Boolean) method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!accepted) {
                    // A rejected value throws SkipSignal, ending the walk in parse.
                    throw new SkipSignal();
                }
                // Steps past the scalar so the caller resumes on the next token.
                parser.nextToken();
                return;
            }
            // for a negative key or missing state an object start is handed to the array branch
            JsonToken expected = JsonToken.START_OBJECT;
            // A key of zero counts as non-negative here, so with a FlowState START_OBJECT goes to
            // the first call, and the second branch then waits for START_ARRAY.
            if (fp >= 0L && state != null) {
                if (token == expected) {
                    Object[] args = ReflectionHelper.arguments(name, parser, fp2, handler);
                    Method method = ReflectionHelper.findMethod(-4507724010467702867L, fp);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            // The second call gets fp3, derived with the same constant as parseArray's fp2, so
            // both methods produce equal keys from an equal fp.
            if (token == expected) {
                Object[] args = ReflectionHelper.arguments(name, parser, fp3, handler);
                Method method = ReflectionHelper.findMethod(-4507574522456455952L, fp);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Without a FlowState the method falls through to the error report even after the
                // call.
                if (state != null) {
                    return;
                }
            }
            String tokenName = token.name();
            // The message prefix comes from resolveString, whose slot is chosen by the constant
            // first argument combined with the low 32 bits of fp; that slot must come out as 0 or
            // 1, or the table lookup throws ArrayIndexOutOfBoundsException.
            Object[] args = ReflectionHelper.arguments(resolveString(639228390 - (char) -1342, -639228390 - -(char) -1692, (int) fp) + tokenName);
            Method method = ReflectionHelper.findMethod(-4507644402499169169L, fp);
            try {
                // The message goes to a looked-up static call; if that call returns normally, so
                // does this method.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // As in the other walkers, anything thrown leaves through rethrow unchanged.
            throw rethrow(undeclared);
        }
    }

    /**
     * Mirrors parseObject for arrays, with an element loop in place of the member walk; the
     * handler is asked whether to enter, and told when END_ARRAY is reached.
     */
    private static void parseArray(String name, JsonParser parser, long fp, JsonHandler handler) throws IOException {
        try {
            long fp1 = fp ^ 0x3e8792ce1564L;
            long fp2 = fp ^ 0x3b820d793be3L;
            long fp3 = fp ^ 0x2782fd3097d1L;
            long fp4 = fp ^ 0x107325487a3fL;
            int[] state = FlowState.current();
            JsonToken token = parser.currentToken();
            // The array branch runs only with a FlowState and a current START_ARRAY.
            if (state != null && token == JsonToken.START_ARRAY) {
                Object[] args = ReflectionHelper.arguments(fp1, name);
                Method method = ReflectionHelper.findMethod(-391762225505355635L, fp);
                boolean entered;
                try {
                    // The handler's Boolean is unboxed, so a null answer throws
                    // NullPointerException.
                    entered = (Boolean) method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (entered) {
                    // Steps past START_ARRAY; an empty array is then already on END_ARRAY and the
                    // loop body does not run.
                    parser.nextToken();
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // Each element goes with a null name and fp2; the loop tests only for
                        // END_ARRAY, so the invoked method must move the parser past every
                        // element.
                        args = ReflectionHelper.arguments(null, fp2, parser, handler);
                        method = ReflectionHelper.findMethod(-391717988635699015L, fp);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_ARRAY, so a declined
                    // array still reaches the closing check.
                    parser.skipChildren();
                }
                token = parser.currentToken();
                // Unlike parseObject, only a negative key returns early here; a zero key still
                // reaches the closing callback.
                if (fp < 0L) {
                    return;
                }
                if (token == JsonToken.END_ARRAY) {
                    args = ReflectionHelper.arguments(fp3, name);
                    method = ReflectionHelper.findMethod(-391555469849832428L, fp);
                    boolean closed;
                    try {
                        closed = (Boolean) method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false answer from the closing callback throws SkipSignal, ending the walk
                    // in parse.
                    if (!closed) {
                        throw new SkipSignal();
                    }
                    // Steps past END_ARRAY so the caller resumes on the token after the array.
                    parser.nextToken();
                    return;
                }
            }
            // Reached for a wrong opening token, a missing FlowState, or an element loop that did
            // not finish on END_ARRAY.
            Object[] args = ReflectionHelper.arguments(token, fp4);
            Method method = ReflectionHelper.findMethod(-390802845813380788L, fp);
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
     * Builds a message from a string-table entry and the token's name and passes it to a looked-up
     * static call, returning if that call returns.
     */
    private static void unexpectedToken(JsonToken token, long fp) throws IOException {
        try {
            String tokenName = token.name();
            // The constants differ from those in parseScalar, so the table slot computed here
            // depends on fp in a different way.
            Object[] args = ReflectionHelper.arguments(resolveString(237629910 - 21213, -237629910 - -25193, (int) fp) + tokenName);
            Method method = ReflectionHelper.findMethod(-9174524320197438029L, fp);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws JsonError carrying the given text; despite its void type it never returns normally.
     */
    private static void fail(String rule) throws IOException {
        throw new JsonError(rule);
    }

    private static Throwable unwrap(Throwable throwable) {
        // Returns the throwable it receives without wrapping or changing it.
        return throwable;
    }

    /**
     * Returns the table entry for a slot computed from k1 and k3, decoding it on first use with
     * byte keys built from k2, k3 and the entry's first character, and caching the result.
     */
    private static String resolveString(int k1, int k2, int k3) {
        // Only the low 16 bits of k1 ^ k3 ^ 6897 select the slot, and with two slots the result
        // must be 0 or 1.
        int key = 65535 & (k1 ^ k3 ^ 6897);
        // A filled slot skips all decoding, so k2 matters only on the first call for each slot.
        if (decodedStrings[key] == null) {
            char[] chars = encodedStrings[key].toCharArray();
            int firstKey;
            // The low 8 bits of the stored first character select a shift through a fixed table of
            // 256 cases, where the default case covers 255.
            switch (chars[0] & 255) {
                case 0:
                    firstKey = 247;
                    break;
                case 1:
                    firstKey = 7;
                    break;
                case 2:
                    firstKey = 70;
                    break;
                case 3:
                    firstKey = 195;
                    break;
                case 4:
                    firstKey = 172;
                    break;
                case 5:
                    firstKey = 86;
                    break;
                case 6:
                    firstKey = 202;
                    break;
                case 7:
                    firstKey = 160;
                    break;
                case 8:
                    firstKey = 123;
                    break;
                case 9:
                    firstKey = 170;
                    break;
                case 10:
                    firstKey = 184;
                    break;
                case 11:
                    firstKey = 14;
                    break;
                case 12:
                    firstKey = 59;
                    break;
                case 13:
                    firstKey = 217;
                    break;
                case 14:
                    firstKey = 239;
                    break;
                case 15:
                    firstKey = 150;
                    break;
                case 16:
                    firstKey = 98;
                    break;
                case 17:
                    firstKey = 222;
                    break;
                case 18:
                    firstKey = 163;
                    break;
                case 19:
                    firstKey = 218;
                    break;
                case 20:
                    firstKey = 63;
                    break;
                case 21:
                    firstKey = 214;
                    break;
                case 22:
                    firstKey = 56;
                    break;
                case 23:
                    firstKey = 27;
                    break;
                case 24:
                    firstKey = 72;
                    break;
                case 25:
                    firstKey = 180;
                    break;
                case 26:
                    firstKey = 198;
                    break;
                case 27:
                    firstKey = 152;
                    break;
                case 28:
                    firstKey = 227;
                    break;
                case 29:
                    firstKey = 28;
                    break;
                case 30:
                    firstKey = 244;
                    break;
                case 31:
                    firstKey = 103;
                    break;
                case 32:
                    firstKey = 207;
                    break;
                case 33:
                    firstKey = 90;
                    break;
                case 34:
                    firstKey = 113;
                    break;
                case 35:
                    firstKey = 22;
                    break;
                case 36:
                    firstKey = 13;
                    break;
                case 37:
                    firstKey = 120;
                    break;
                case 38:
                    firstKey = 44;
                    break;
                case 39:
                    firstKey = 5;
                    break;
                case 40:
                    firstKey = 230;
                    break;
                case 41:
                    firstKey = 246;
                    break;
                case 42:
                    firstKey = 236;
                    break;
                case 43:
                    firstKey = 37;
                    break;
                case 44:
                    firstKey = 9;
                    break;
                case 45:
                    firstKey = 149;
                    break;
                case 46:
                    firstKey = 188;
                    break;
                case 47:
                    firstKey = 148;
                    break;
                case 48:
                    firstKey = 250;
                    break;
                case 49:
                    firstKey = 226;
                    break;
                case 50:
                    firstKey = 107;
                    break;
                case 51:
                    firstKey = 74;
                    break;
                case 52:
                    firstKey = 12;
                    break;
                case 53:
                    firstKey = 1;
                    break;
                case 54:
                    firstKey = 199;
                    break;
                case 55:
                    firstKey = 142;
                    break;
                case 56:
                    firstKey = 140;
                    break;
                case 57:
                    firstKey = 158;
                    break;
                case 58:
                    firstKey = 39;
                    break;
                case 59:
                    firstKey = 182;
                    break;
                case 60:
                    firstKey = 157;
                    break;
                case 61:
                    firstKey = 36;
                    break;
                case 62:
                    firstKey = 232;
                    break;
                case 63:
                    firstKey = 183;
                    break;
                case 64:
                    firstKey = 129;
                    break;
                case 65:
                    firstKey = 173;
                    break;
                case 66:
                    firstKey = 146;
                    break;
                case 67:
                    firstKey = 181;
                    break;
                case 68:
                    firstKey = 253;
                    break;
                case 69:
                    firstKey = 167;
                    break;
                case 70:
                    firstKey = 114;
                    break;
                case 71:
                    firstKey = 171;
                    break;
                case 72:
                    firstKey = 55;
                    break;
                case 73:
                    firstKey = 136;
                    break;
                case 74:
                    firstKey = 17;
                    break;
                case 75:
                    firstKey = 78;
                    break;
                case 76:
                    firstKey = 42;
                    break;
                case 77:
                    firstKey = 191;
                    break;
                case 78:
                    firstKey = 68;
                    break;
                case 79:
                    firstKey = 229;
                    break;
                case 80:
                    firstKey = 45;
                    break;
                case 81:
                    firstKey = 73;
                    break;
                case 82:
                    firstKey = 223;
                    break;
                case 83:
                    firstKey = 101;
                    break;
                case 84:
                    firstKey = 155;
                    break;
                case 85:
                    firstKey = 51;
                    break;
                case 86:
                    firstKey = 32;
                    break;
                case 87:
                    firstKey = 254;
                    break;
                case 88:
                    firstKey = 79;
                    break;
                case 89:
                    firstKey = 159;
                    break;
                case 90:
                    firstKey = 47;
                    break;
                case 91:
                    firstKey = 35;
                    break;
                case 92:
                    firstKey = 219;
                    break;
                case 93:
                    firstKey = 24;
                    break;
                case 94:
                    firstKey = 204;
                    break;
                case 95:
                    firstKey = 241;
                    break;
                case 96:
                    firstKey = 137;
                    break;
                case 97:
                    firstKey = 145;
                    break;
                case 98:
                    firstKey = 65;
                    break;
                case 99:
                    firstKey = 16;
                    break;
                case 100:
                    firstKey = 85;
                    break;
                case 101:
                    firstKey = 224;
                    break;
                case 102:
                    firstKey = 115;
                    break;
                case 103:
                    firstKey = 30;
                    break;
                case 104:
                    firstKey = 196;
                    break;
                case 105:
                    firstKey = 175;
                    break;
                case 106:
                    firstKey = 156;
                    break;
                case 107:
                    firstKey = 112;
                    break;
                case 108:
                    firstKey = 242;
                    break;
                case 109:
                    firstKey = 131;
                    break;
                case 110:
                    firstKey = 213;
                    break;
                case 111:
                    firstKey = 83;
                    break;
                case 112:
                    firstKey = 43;
                    break;
                case 113:
                    firstKey = 235;
                    break;
                case 114:
                    firstKey = 69;
                    break;
                case 115:
                    firstKey = 110;
                    break;
                case 116:
                    firstKey = 64;
                    break;
                case 117:
                    firstKey = 197;
                    break;
                case 118:
                    firstKey = 104;
                    break;
                case 119:
                    firstKey = 108;
                    break;
                case 120:
                    firstKey = 80;
                    break;
                case 121:
                    firstKey = 18;
                    break;
                case 122:
                    firstKey = 88;
                    break;
                case 123:
                    firstKey = 3;
                    break;
                case 124:
                    firstKey = 190;
                    break;
                case 125:
                    firstKey = 87;
                    break;
                case 126:
                    firstKey = 82;
                    break;
                case 127:
                    firstKey = 205;
                    break;
                case 128:
                    firstKey = 61;
                    break;
                case 129:
                    firstKey = 177;
                    break;
                case 130:
                    firstKey = 162;
                    break;
                case 131:
                    firstKey = 60;
                    break;
                case 132:
                    firstKey = 164;
                    break;
                case 133:
                    firstKey = 187;
                    break;
                case 134:
                    firstKey = 245;
                    break;
                case 135:
                    firstKey = 139;
                    break;
                case 136:
                    firstKey = 20;
                    break;
                case 137:
                    firstKey = 97;
                    break;
                case 138:
                    firstKey = 31;
                    break;
                case 139:
                    firstKey = 231;
                    break;
                case 140:
                    firstKey = 225;
                    break;
                case 141:
                    firstKey = 216;
                    break;
                case 142:
                    firstKey = 25;
                    break;
                case 143:
                    firstKey = 132;
                    break;
                case 144:
                    firstKey = 189;
                    break;
                case 145:
                    firstKey = 194;
                    break;
                case 146:
                    firstKey = 161;
                    break;
                case 147:
                    firstKey = 75;
                    break;
                case 148:
                    firstKey = 95;
                    break;
                case 149:
                    firstKey = 6;
                    break;
                case 150:
                    firstKey = 154;
                    break;
                case 151:
                    firstKey = 15;
                    break;
                case 152:
                    firstKey = 46;
                    break;
                case 153:
                    firstKey = 96;
                    break;
                case 154:
                    firstKey = 52;
                    break;
                case 155:
                    firstKey = 8;
                    break;
                case 156:
                    firstKey = 122;
                    break;
                case 157:
                    firstKey = 208;
                    break;
                case 158:
                    firstKey = 151;
                    break;
                case 159:
                    firstKey = 99;
                    break;
                case 160:
                    firstKey = 109;
                    break;
                case 161:
                    firstKey = 50;
                    break;
                case 162:
                    firstKey = 66;
                    break;
                case 163:
                    firstKey = 89;
                    break;
                case 164:
                    firstKey = 38;
                    break;
                case 165:
                    firstKey = 126;
                    break;
                case 166:
                    firstKey = 49;
                    break;
                case 167:
                    firstKey = 76;
                    break;
                case 168:
                    firstKey = 105;
                    break;
                case 169:
                    firstKey = 21;
                    break;
                case 170:
                    firstKey = 125;
                    break;
                case 171:
                    firstKey = 147;
                    break;
                case 172:
                    firstKey = 220;
                    break;
                case 173:
                    firstKey = 92;
                    break;
                case 174:
                    firstKey = 62;
                    break;
                case 175:
                    firstKey = 210;
                    break;
                case 176:
                    firstKey = 102;
                    break;
                case 177:
                    firstKey = 117;
                    break;
                case 178:
                    firstKey = 228;
                    break;
                case 179:
                    firstKey = 106;
                    break;
                case 180:
                    firstKey = 255;
                    break;
                case 181:
                    firstKey = 100;
                    break;
                case 182:
                    firstKey = 206;
                    break;
                case 183:
                    firstKey = 84;
                    break;
                case 184:
                    firstKey = 252;
                    break;
                case 185:
                    firstKey = 119;
                    break;
                case 186:
                    firstKey = 168;
                    break;
                case 187:
                    firstKey = 240;
                    break;
                case 188:
                    firstKey = 143;
                    break;
                case 189:
                    firstKey = 144;
                    break;
                case 190:
                    firstKey = 169;
                    break;
                case 191:
                    firstKey = 166;
                    break;
                case 192:
                    firstKey = 33;
                    break;
                case 193:
                    firstKey = 53;
                    break;
                case 194:
                    firstKey = 81;
                    break;
                case 195:
                    firstKey = 121;
                    break;
                case 196:
                    firstKey = 19;
                    break;
                case 197:
                    firstKey = 212;
                    break;
                case 198:
                    firstKey = 11;
                    break;
                case 199:
                    firstKey = 48;
                    break;
                case 200:
                    firstKey = 58;
                    break;
                case 201:
                    firstKey = 91;
                    break;
                case 202:
                    firstKey = 29;
                    break;
                case 203:
                    firstKey = 134;
                    break;
                case 204:
                    firstKey = 127;
                    break;
                case 205:
                    firstKey = 153;
                    break;
                case 206:
                    firstKey = 40;
                    break;
                case 207:
                    firstKey = 200;
                    break;
                case 208:
                    firstKey = 133;
                    break;
                case 209:
                    firstKey = 249;
                    break;
                case 210:
                    firstKey = 23;
                    break;
                case 211:
                    firstKey = 174;
                    break;
                case 212:
                    firstKey = 215;
                    break;
                case 213:
                    firstKey = 201;
                    break;
                case 214:
                    firstKey = 185;
                    break;
                case 215:
                    firstKey = 237;
                    break;
                case 216:
                    firstKey = 221;
                    break;
                case 217:
                    firstKey = 77;
                    break;
                case 218:
                    firstKey = 238;
                    break;
                case 219:
                    firstKey = 0;
                    break;
                case 220:
                    firstKey = 141;
                    break;
                case 221:
                    firstKey = 209;
                    break;
                case 222:
                    firstKey = 203;
                    break;
                case 223:
                    firstKey = 116;
                    break;
                case 224:
                    firstKey = 248;
                    break;
                case 225:
                    firstKey = 138;
                    break;
                case 226:
                    firstKey = 10;
                    break;
                case 227:
                    firstKey = 165;
                    break;
                case 228:
                    firstKey = 118;
                    break;
                case 229:
                    firstKey = 41;
                    break;
                case 230:
                    firstKey = 128;
                    break;
                case 231:
                    firstKey = 234;
                    break;
                case 232:
                    firstKey = 4;
                    break;
                case 233:
                    firstKey = 71;
                    break;
                case 234:
                    firstKey = 251;
                    break;
                case 235:
                    firstKey = 211;
                    break;
                case 236:
                    firstKey = 93;
                    break;
                case 237:
                    firstKey = 94;
                    break;
                case 238:
                    firstKey = 2;
                    break;
                case 239:
                    firstKey = 67;
                    break;
                case 240:
                    firstKey = 243;
                    break;
                case 241:
                    firstKey = 135;
                    break;
                case 242:
                    firstKey = 193;
                    break;
                case 243:
                    firstKey = 57;
                    break;
                case 244:
                    firstKey = 192;
                    break;
                case 245:
                    firstKey = 34;
                    break;
                case 246:
                    firstKey = 26;
                    break;
                case 247:
                    firstKey = 233;
                    break;
                case 248:
                    firstKey = 179;
                    break;
                case 249:
                    firstKey = 176;
                    break;
                case 250:
                    firstKey = 130;
                    break;
                case 251:
                    firstKey = 111;
                    break;
                case 252:
                    firstKey = 186;
                    break;
                case 253:
                    firstKey = 178;
                    break;
                case 254:
                    firstKey = 54;
                    break;
                default:
                    firstKey = 124;
                    break;
            }
            int shift = firstKey;
            // k3 is folded into k2 before the split, so the same k2 yields different keys under a
            // different fp.
            k2 ^= k3;

            // The high byte of k2's low 16 bits seeds the odd positions and the low byte seeds the
            // even positions, each reduced by shift modulo 256; for low bits 0x1234 and shift 80,
            // the even key is 52 - 80 + 256 = 228 and the odd key is 18 - 80 + 256 = 194.
            int k2High = (k2 & '\uffff') >>> 8;
            int currentKey = (k2 & 255) - shift;
            // Adding 256 once is enough because both operands lie in 0..255, so the difference is
            // never below -255.
            if (currentKey < 0) {
                currentKey += 256;
            }

            k2 = k2High - shift;
            if (k2 < 0) {
                k2 += 256;
            }

            // even and odd positions use separate rolling keys fed by the decoded characters
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ currentKey);
                    // The key rotates right by three bits within a byte and is then XORed with the
                    // character just decoded, so an error disturbs every later character of the
                    // same parity; for example, key 1 rotates to 32 before the XOR.
                    currentKey = ((currentKey >>> 3 | currentKey << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 255;
                }
            }

            // Interned and stored, so later calls for this slot return the same instance without
            // decoding.
            decodedStrings[key] = new String(chars).intern();
        }
        return decodedStrings[key];
    }

    /**
     * Throws its argument unchanged through an unchecked cast to T; at each call site T is
     * inferred as RuntimeException, so a checked throwable passes through methods that declare
     * only IOException. The RuntimeException return type only lets callers write throw
     * rethrow(...) so the compiler sees the path end; no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
