/*
 * Walks a JSON document held in a byte array with a Jackson streaming parser, calling back into a
 * JsonHandler as objects, arrays and scalar values open and close. traverseJson creates the
 * parser, moves it to the first token and starts the walk; each step from one visit method to the
 * next goes through a Method returned by com.jetbrains.codeWithMe.model.f.d and invoked with an
 * Object[] from f.a, keyed by a long derived by XOR from the caller's key. All visit methods share
 * one parser, each expecting it on the token it handles and leaving it just past what it consumed,
 * so the order of nextToken calls keeps them in step. Clock.isRunning() and Clock.isPaused() gate
 * whether values are entered. A handler callback that returns false raises StopParsing, which
 * traverseJson catches and answers by returning the handler it was given.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every member is static, so the class is used without instances.
 */
final class JsonWalker {
    /**
     * Two masked strings filled in by the static initializer; decodeString reads them by index and
     * never writes here.
     */
    private static final String[] encodedStrings;

    /**
     * Cache parallel to encodedStrings: a null slot has not been decoded yet, and decodeString
     * fills it on first use.
     */
    private static final String[] decodedStrings;

    /**
     * Entry point of the walk. The three number parameters are packed into one 64-bit key, and the
     * handler passed in is what is returned, whether the walk finishes or is stopped early. The
     * declared Throwable comes from unwrapping reflective call failures.
     */
    public static JsonHandler traverseJson(final char totalLen, final int totalLen1, final byte[] inputData, final JsonHandler handler, final int totalLen2) throws Throwable {
        // The char fills bits 48 to 63, the low 32 bits of totalLen1 fill bits 16 to 47, and the
        // low 16 bits of totalLen2 fill bits 0 to 15; for example 1, 2 and 3 give
        // 0x0001000000020003. The shift pairs drop the sign extension of the int arguments, so -1
        // for totalLen1 gives 0x0000FFFFFFFF0000 and not all ones.
        final long stepKey = (long) totalLen << 48 | (long) totalLen1 << 32 >>> 16 | (long) totalLen2 << 48 >>> 48;
        final long scrambleKey = stepKey ^ 0x487b73c6758L;
        // When Clock.isRunning() is false no token is read and the parser is simply closed, so the
        // handler comes back untouched.
        boolean traceFlag = Clock.isRunning();
        try {
            final JsonParser parser = new JsonFactory().createParser(inputData);
            if (traceFlag) {
                try {
                    // A null first token means the input held no JSON value, and nothing is
                    // dispatched for it.
                    if (parser.nextToken() != null) {
                        // The four values have visitObject's parameter shape (a null name, a long
                        // key, the parser, the handler) and become the arguments of the Method
                        // obtained on the next line for stepKey.
                        final Object[] packedArgs = com.jetbrains.codeWithMe.model.f.a(null, scrambleKey, parser, handler);
                        final Method method = com.jetbrains.codeWithMe.model.f.d(-6685409183119716172L, stepKey);
                        try {
                            // A null receiver means a static method is invoked.
                            method.invoke(null, packedArgs);
                        } catch (InvocationTargetException targetEx) {
                            // Reflection wraps whatever the target threw; unwrapping it lets
                            // StopParsing and parse errors reach the catch blocks below as their
                            // own types.
                            throw targetEx.getTargetException();
                        }
                    }
                } catch (Throwable failure) {
                    // the parser is closed on failure only for a non-negative low key part
                    if (totalLen2 >= 0 && parser != null) {
                        try {
                            parser.close();
                        } catch (Throwable closeFailure) {
                            // addSuppressed keeps the original failure as the one thrown, with the
                            // close error attached to it.
                            failure.addSuppressed(closeFailure);
                        }
                    }
                    // Rethrowing here lets a StopParsing raised inside the walk reach the outer
                    // catch after the close attempt.
                    throw failure;
                }
                if (parser == null) {
                    return handler;
                }
            }
            // Reached after a successful walk or when the clock is not running; failures were
            // already handled by the catch above.
            parser.close();
        } catch (StopParsing stopParsing) {
            // the handler asked to stop; the handler is returned as it is
        }
        return handler;
    }

    /**
     * Handles a value expected to be a JSON object. On START_OBJECT it asks the handler whether to
     * enter, walks the fields or skips them, and under a positive key checks and consumes the
     * matching END_OBJECT.
     */
    private static void visitObject(final String string, final long keyBytes, final JsonParser jsonParser, final JsonHandler jsonHandler) throws IOException {
        try {
            // Each XOR gives a distinct key for one later call, so every derived key must stay
            // paired with the call it is passed to.
            final long keyBytes2 = keyBytes ^ 0xda051f031dcL;
            final long keyBytes3 = keyBytes ^ 0x269c1836aa87L;
            final long keyBytes4 = keyBytes ^ 0x6eee19ce70edL;
            final long keyBytes5 = keyBytes ^ 0x66c6421bf37cL;
            // When Clock.isPaused() is true the object is never entered, even if the token is
            // START_OBJECT.
            boolean flag = Clock.isPaused();
            JsonToken token = jsonParser.currentToken();
            if (flag || token != JsonToken.START_OBJECT) {
                // Token and key have reportUnexpected's parameter shape; the method returns right
                // after the call, leaving the parser where it was.
                final Object[] dispatchArgs = com.jetbrains.codeWithMe.model.f.a(token, keyBytes5);
                final Method dispatch = com.jetbrains.codeWithMe.model.f.d(-4295624574641005133L, keyBytes);
                try {
                    dispatch.invoke(null, dispatchArgs);
                    return;
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
            }
            final Object[] startArgs = com.jetbrains.codeWithMe.model.f.a(string, keyBytes2);
            final Method startMethod = com.jetbrains.codeWithMe.model.f.d(-4295999907508645103L, keyBytes);
            boolean result;
            try {
                // Invoked on jsonHandler itself with the name and keyBytes2; the Boolean result
                // decides between entering and skipping.
                result = (Boolean) startMethod.invoke(jsonHandler, startArgs);
            } catch (InvocationTargetException targetEx) {
                throw targetEx.getTargetException();
            }
            if (result) {
                // Moves off START_OBJECT so the field walk starts on the first FIELD_NAME, or on
                // END_OBJECT for {}.
                jsonParser.nextToken();
                // Parser, key and handler match visitFields' parameters, which returns with the
                // parser on the closing token.
                final Object[] fieldArgs = com.jetbrains.codeWithMe.model.f.a(jsonParser, keyBytes3, jsonHandler);
                final Method fieldMethod = com.jetbrains.codeWithMe.model.f.d(-4295741728173680340L, keyBytes);
                try {
                    fieldMethod.invoke(null, fieldArgs);
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
            } else {
                // skipChildren leaves the parser on the END_OBJECT matching the current
                // START_OBJECT, so both branches reach the check below on the same kind of token.
                jsonParser.skipChildren();
            }
            token = jsonParser.currentToken();
            // With a non-positive key the closing token is neither checked nor consumed and the
            // end callback is not made.
            if (keyBytes <= 0L) {
                return;
            }
            if (token != JsonToken.END_OBJECT) {
                // Any other token means the fields did not end on END_OBJECT; it goes to the same
                // call as the opening mismatch.
                final Object[] dispatchArgs = com.jetbrains.codeWithMe.model.f.a(token, keyBytes5);
                final Method dispatch = com.jetbrains.codeWithMe.model.f.d(-4295624574641005133L, keyBytes);
                try {
                    dispatch.invoke(null, dispatchArgs);
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
                return;
            }
            // The end callback takes the key first and the name second, the reverse of the start
            // callback.
            final Object[] endArgs = com.jetbrains.codeWithMe.model.f.a(keyBytes4, string);
            final Method endMethod = com.jetbrains.codeWithMe.model.f.d(-4295868557697791412L, keyBytes);
            boolean ended;
            try {
                ended = (Boolean) endMethod.invoke(jsonHandler, endArgs);
            } catch (InvocationTargetException targetEx) {
                throw targetEx.getTargetException();
            }
            if (!ended) {
                // StopParsing unwinds every visit level up to traverseJson.
                throw new StopParsing();
            }
            // Consumes END_OBJECT so the caller sees the token after the object.
            jsonParser.nextToken();
        } catch (Throwable undeclared) {
            // rethrow passes the caught Throwable on unchanged, including checked ones this
            // signature does not declare.
            throw rethrow(undeclared);
        }
    }

    /**
     * Walks the members of an object, starting on the token after START_OBJECT and returning with
     * the parser on the closing token, which it does not consume. Each FIELD_NAME is read, the
     * parser moved to its value, and the value dispatched together with its name.
     */
    private static void visitFields(final JsonParser jsonParser, final long keyBytes, final JsonHandler jsonHandler) throws IOException {
        try {
            final long keyBytes2 = keyBytes ^ 0x5d5f2ba4f413L;
            final long keyBytes3 = keyBytes ^ 0x405a5a2d59fbL;
            // When paused the do-while body runs once, and the closing-token checks are bypassed,
            // so a non-field token goes to the dispatch at the bottom.
            boolean flag = Clock.isPaused();
            do {
                final JsonToken token = jsonParser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    // The name must be read before nextToken, which moves the parser off the
                    // FIELD_NAME.
                    final String fieldName = jsonParser.getCurrentName();
                    jsonParser.nextToken();
                    // Name, parser, handler and key have visitScalar's parameter shape, so each
                    // value is handled under its field name.
                    Object[] packedArgs = com.jetbrains.codeWithMe.model.f.a(fieldName, jsonParser, jsonHandler, keyBytes2);
                    Method dispatchMethod = com.jetbrains.codeWithMe.model.f.d(7990962540639856451L, keyBytes);
                    try {
                        dispatchMethod.invoke(null, packedArgs);
                    } catch (InvocationTargetException targetEx) {
                        throw targetEx.getTargetException();
                    }
                    // In a do-while, continue jumps to the !flag test, so the loop goes on with
                    // whatever token the value dispatch left current.
                    continue;
                }
                // a positive key also accepts the end of an array as the end of the fields
                JsonToken closing = JsonToken.END_OBJECT;
                if (keyBytes > 0L && !flag) {
                    if (token == closing) {
                        return;
                    }
                    closing = JsonToken.END_ARRAY;
                }
                if (token == closing && !flag) {
                    return;
                }
                // A token that is neither a field name nor an accepted closing token goes out with
                // keyBytes3, the same shape as reportUnexpected's parameters; the loop then tests
                // the token again.
                final Object[] dispatchArgs = com.jetbrains.codeWithMe.model.f.a(token, keyBytes3);
                final Method dispatchMethod = com.jetbrains.codeWithMe.model.f.d(7991011545073268532L, keyBytes);
                try {
                    dispatchMethod.invoke(null, dispatchArgs);
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
            } while (!flag);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Handles one value under the given name: scalars go straight to the handler, objects and
     * arrays to their own walks, and any other token is reported by name. Example: for "x": 5 the
     * parser is on VALUE_NUMBER_INT, the handler receives "x", a key and the text "5", and the
     * parser moves to the next token.
     */
    private static void visitScalar(final String string, final JsonParser jsonParser, final JsonHandler jsonHandler, final long keyBytes) throws IOException {
        try {
            final long keyBytes2 = keyBytes ^ 0x32e1b33d2f30L;
            final long keyBytes3 = keyBytes ^ 0x7bc333925e94L;
            final long keyBytes4 = keyBytes ^ 0x361dfe9bc7d6L;
            boolean flag = Clock.isPaused();
            final JsonToken token = jsonParser.currentToken();
            if (!flag && token.isScalarValue()) {
                // getText gives the token's text form, so numbers, booleans and null also reach
                // the handler as strings.
                final Object[] packedArgs = com.jetbrains.codeWithMe.model.f.a(string, keyBytes2, jsonParser.getText());
                final Method handler2 = com.jetbrains.codeWithMe.model.f.d(-7280887628436284101L, keyBytes);
                boolean accepted;
                try {
                    accepted = (Boolean) handler2.invoke(jsonHandler, packedArgs);
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
                if (!accepted) {
                    throw new StopParsing();
                }
                // Only an accepted scalar is consumed; a rejected one stops the walk before the
                // parser moves.
                jsonParser.nextToken();
                return;
            }
            // The expected token starts as START_OBJECT and becomes START_ARRAY once the object
            // case is ruled out under a positive key with no pause; with a non-positive key or a
            // pause, START_OBJECT takes the array path below.
            JsonToken expected = JsonToken.START_OBJECT;
            if (keyBytes > 0L && !flag) {
                if (token == expected) {
                    // Arguments match visitObject's parameters.
                    Object[] packedArgs = com.jetbrains.codeWithMe.model.f.a(string, keyBytes3, jsonParser, jsonHandler);
                    Method dispatchMethod = com.jetbrains.codeWithMe.model.f.d(-7280956652030924424L, keyBytes);
                    try {
                        dispatchMethod.invoke(null, packedArgs);
                    } catch (InvocationTargetException targetEx) {
                        throw targetEx.getTargetException();
                    }
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            if (token == expected) {
                // keyBytes4 uses the same XOR constant visitArray applies for its element calls,
                // and the arguments have visitArray's parameter shape.
                final Object[] arrayArgs = com.jetbrains.codeWithMe.model.f.a(string, keyBytes4, jsonParser, jsonHandler);
                final Method arrayMethod = com.jetbrains.codeWithMe.model.f.d(-7280815977105466908L, keyBytes);
                try {
                    arrayMethod.invoke(null, arrayArgs);
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
                // When paused the method falls through after this call and also reaches the report
                // below.
                if (!flag) {
                    return;
                }
            }
            // The enum constant's name is appended to a decoded prefix to form a single String
            // argument.
            final String tokenName = token.name();
            // The (char) casts turn negative literals into values from 0 to 65535 before negation,
            // e.g. (char)-20162 is 45374; combined with (int) keyBytes they pick the slot inside
            // decodeString.
            final Object[] finalPayload = com.jetbrains.codeWithMe.model.f.a(decodeString(-337767390 + -(char) -20162,
                    -337767390 + -(char) -8298, (int) keyBytes) + tokenName);
            final Method finalMethod = com.jetbrains.codeWithMe.model.f.d(-7280756371249456976L, keyBytes);
            try {
                finalMethod.invoke(null, finalPayload);
            } catch (InvocationTargetException targetEx) {
                throw targetEx.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Handles a value expected to be a JSON array: it asks the handler whether to enter, sends
     * each element through the element call with a null name, and under a positive key checks and
     * consumes END_ARRAY. Unlike the other visit methods it gates on Clock.isRunning() rather than
     * Clock.isPaused().
     */
    private static void visitArray(final String string, final long keyBytes, final JsonParser jsonParser, final JsonHandler jsonHandler) throws IOException {
        try {
            final long keyBytes2 = keyBytes ^ 0x5314094cff43L;
            final long keyBytes3 = keyBytes ^ 0x361dfe9bc7d6L;
            final long keyBytes4 = keyBytes ^ 0x7a73040b166cL;
            // The three parts are split the way traverseJson packs its char and two int arguments:
            // top 16 bits, middle 32 bits, low 16 bits.
            final int char1 = (int) (keyBytes4 >>> 48);
            final int keyBytes5 = (int) (keyBytes4 << 16 >>> 32);
            final int keyBytes6 = (int) (keyBytes4 << 48 >>> 48);
            final long keyBytes7 = keyBytes ^ 0x2b188f126a3eL;
            boolean flag = Clock.isRunning();
            JsonToken token = jsonParser.currentToken();
            // The array is entered only when the clock is running and the token is START_ARRAY.
            if (!flag || token != JsonToken.START_ARRAY) {
                final Object[] finalKey = com.jetbrains.codeWithMe.model.f.a(token, keyBytes7);
                final Method finalMethod = com.jetbrains.codeWithMe.model.f.d(6710554672448144625L, keyBytes);
                try {
                    finalMethod.invoke(null, finalKey);
                    return;
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
            }
            final Object[] packedKey = com.jetbrains.codeWithMe.model.f.a(string, keyBytes2);
            final Method method = com.jetbrains.codeWithMe.model.f.d(6710659619425871247L, keyBytes);
            boolean result;
            try {
                result = (Boolean) method.invoke(jsonHandler, packedKey);
            } catch (InvocationTargetException targetEx) {
                throw targetEx.getTargetException();
            }
            if (result) {
                jsonParser.nextToken();
                // Each element call must move the parser past its value, or this loop sees the
                // same token again; an empty array exits at once because nextToken already landed
                // on END_ARRAY.
                while (jsonParser.currentToken() != JsonToken.END_ARRAY) {
                    // Elements carry a null name, while visitFields passes the field name in the
                    // same position.
                    final Object[] elementArgs = com.jetbrains.codeWithMe.model.f.a(null, jsonParser, jsonHandler, keyBytes3);
                    final Method elementMethod = com.jetbrains.codeWithMe.model.f.d(6710628792516580486L, keyBytes);
                    try {
                        elementMethod.invoke(null, elementArgs);
                    } catch (InvocationTargetException targetEx) {
                        throw targetEx.getTargetException();
                    }
                }
            } else {
                // Leaves the parser on the END_ARRAY matching the current START_ARRAY.
                jsonParser.skipChildren();
            }
            token = jsonParser.currentToken();
            if (keyBytes <= 0L) {
                return;
            }
            if (token != JsonToken.END_ARRAY) {
                final Object[] dispatchKey = com.jetbrains.codeWithMe.model.f.a(token, keyBytes7);
                final Method dispatcher = com.jetbrains.codeWithMe.model.f.d(6710554672448144625L, keyBytes);
                try {
                    dispatcher.invoke(null, dispatchKey);
                } catch (InvocationTargetException targetEx) {
                    throw targetEx.getTargetException();
                }
                return;
            }
            // If keyBytes4 were 0x0001000000020003, char1, keyBytes5 and keyBytes6 would be 1, 2
            // and 3.
            Object[] endArgs = com.jetbrains.codeWithMe.model.f.a((char) char1, keyBytes5, string, keyBytes6);
            Method endMethod = com.jetbrains.codeWithMe.model.f.d(6710772585957837296L, keyBytes);
            boolean handled;
            try {
                handled = (Boolean) endMethod.invoke(jsonHandler, endArgs);
            } catch (InvocationTargetException targetEx) {
                throw targetEx.getTargetException();
            }
            if (!handled) {
                throw new StopParsing();
            }
            // Consumes END_ARRAY so the caller continues after the array.
            jsonParser.nextToken();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds one message from a decoded prefix and the token's enum name and passes it as the only
     * argument of a static reflective call, the same argument shape fail takes.
     */
    private static void reportUnexpected(final JsonToken jsonToken, long keyBytes) throws IOException {
        try {
            String tokenName = jsonToken.name();
            // (int) keyBytes keeps only the low 32 bits of the key, which decodeString XORs into
            // both the slot index and the seed.
            Object[] payload = com.jetbrains.codeWithMe.model.f.a(decodeString(-1705744980 - -26977,
                    -1705744980 - -(char) -28541, (int) keyBytes) + tokenName);
            Method method = com.jetbrains.codeWithMe.model.f.d(3971492773525861720L, keyBytes);
            try {
                method.invoke(null, payload);
            } catch (InvocationTargetException targetEx) {
                throw targetEx.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Wraps the message in JsonFailure and throws it; it never returns normally.
     */
    private static void fail(final String string) throws IOException {
        throw new JsonFailure(string);
    }

    static {
        // Unpacks the masked strings into encodedStrings. Each chunk is preceded by its length as
        // one char, except the first, whose length is the initial value of c.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char c = '\u0011';
        int i = -1;
        while (true) {
            // i is moved past the length char at the top of each pass; starting from -1 makes the
            // first chunk begin at 0.
            i++;
            char[] chunk = packed.substring(i, i + c).toCharArray();
            int j = 0;
            // each chunk is masked with a seven-entry rotating key
            do {
                int letter;
                switch (j % 7) {
                    case 0:
                        letter = 40;
                        break;
                    case 1:
                        letter = 73;
                        break;
                    case 2:
                        letter = 126;
                        break;
                    case 3:
                        letter = 101;
                        break;
                    case 4:
                        letter = 88;
                        break;
                    case 5:
                        letter = 110;
                        break;
                    default:
                        letter = 11;
                        break;
                }
                // The mask at each position is the rotating value XORed with 68.
                chunk[j] = (char) (chunk[j] ^ (68 ^ letter));
                j++;
            } while (j < chunk.length);
            // intern() makes equal strings share one instance.
            decoded[count++] = new String(chunk).intern();
            // i now points at the next length char; the loop ends once it reaches the end of the
            // packed text.
            if ((i += c) < packedLength) {
                c = packed.charAt(i);
                continue;
            }
            break;
        }
        encodedStrings = decoded;
        // Same size as encodedStrings and all null, so every slot is decoded on first request.
        decodedStrings = new String[2];
    }

    /**
     * Forwards data and context to a static reflective call keyed by uid, with a key derived from
     * uid first and null last, and returns whatever that call returns.
     */
    public static Object dispatchCall(byte[] data, long uid, ParseContext context) throws Throwable {
        long xUid = uid ^ 0x6b6cd042fe3bL;
        Object[] params = com.jetbrains.codeWithMe.model.f.a(xUid, data, context, null);
        Method m = com.jetbrains.codeWithMe.model.f.d(2777751862853332805L, uid);
        try {
            return m.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Wraps params and context in a ReflectiveProperties keyed by w, passes it with name to a
     * static reflective call, then invokes an instance method on the object that call returns and
     * returns that result.
     */
    public static Object dispatchWithArgs(byte[] name, ParseContext context, long y, ParseContext... params) throws Throwable {
        long w = y ^ 0x739b6d645f70L;
        long v = y ^ 0x5e0239868cc1L;
        int vHigh = (int) (v >>> 48);
        int vMid = (int) (v << 16 >>> 32);
        int vLow = (int) (v << 48 >>> 48);
        long u = y ^ 0x128a3f87cf21L;
        // The char, int, byte array, object, int shape matches traverseJson's parameters, and v is
        // split into the three parts traverseJson reassembles into one long.
        Object[] ops = com.jetbrains.codeWithMe.model.f.a((char) vHigh, vMid, name, new ReflectiveProperties(w, params, context), vLow);
        Method meth1 = com.jetbrains.codeWithMe.model.f.d(3456820803313174075L, y);
        Object created;
        try {
            created = meth1.invoke(null, ops);
        } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
        }
        // The cast fails with ClassCastException if the call returns anything but a
        // ReflectiveProperties.
        ReflectiveProperties props = (ReflectiveProperties) created;
        Object[] callArgs = com.jetbrains.codeWithMe.model.f.a(u);
        Method call = com.jetbrains.codeWithMe.model.f.d(3456993534714780997L, y);
        try {
            return call.invoke(props, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Builds a TextHolder from input2, ctx and the three parts split from d, passes it with input
     * and the parts split from u to a static reflective call, then reads a String from the
     * returned holder.
     */
    public static Object readStringField(long identifier, byte[] input, ParseContext ctx, String input2) throws Throwable {
        long d = identifier ^ 0x440a615deb8cL;
        int dHigh = (int) (d >>> 48);
        int dMid = (int) (d << 16 >>> 32);
        int dLow = (int) (d << 48 >>> 48);
        long u = identifier ^ 0x52baa3367a56L;
        // u is split inline the same way d is above: top 16 bits as a char, middle 32 bits, low 16
        // bits.
        Object[] args = com.jetbrains.codeWithMe.model.f.a((char) (int) (u >>> 48), (int) (u << 16 >>> 32), input,
                new TextHolder(input2, (char) dHigh, dMid, ctx, dLow), (int) (u << 48 >>> 48));
        Method fn = com.jetbrains.codeWithMe.model.f.d(-2779261327521517396L, identifier);
        Object holder;
        try {
            holder = fn.invoke(null, args);
        } catch (InvocationTargetException ti) {
            throw ti.getTargetException();
        }
        TextHolder text = (TextHolder) holder;
        // The value read from the holder is cast to String, so a non-String value raises
        // ClassCastException.
        return (String) com.jetbrains.codeWithMe.model.f.c(-2779198787522209523L, identifier).get(text);
    }

    /**
     * Throws any Throwable without wrapping: the cast to T is unchecked and erased, and T is
     * inferred as RuntimeException at each call site, so checked exceptions pass undeclared. The
     * return type only lets callers write throw rethrow(...) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static Throwable passThrough(final Throwable throwable) {
        return throwable;
    }

    /**
     * Decodes one entry of encodedStrings on first request and caches the interned result. name
     * and length choose the slot, value and length seed two keys, and the first masked char picks
     * a base value from the 256-case table.
     */
    private static String decodeString(final int name, final int value, final int length) {
        // Only the low 16 bits survive, and the result must be 0 or 1 because both arrays have two
        // slots.
        int index = (name ^ length ^ 0xfffffb58) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] buffer = encodedStrings[index].toCharArray();

            int id;
            // Only the low byte of the first char selects a case; cases 0 to 254 are all listed,
            // so default serves 255 alone.
            switch (buffer[0] & 0xFF) {
                case 0: id = 93; break;
                case 1: id = 152; break;
                case 2: id = 209; break;
                case 3: id = 5; break;
                case 4: id = 148; break;
                case 5: id = 36; break;
                case 6: id = 227; break;
                case 7: id = 51; break;
                case 8: id = 216; break;
                case 9: id = 74; break;
                case 10: id = 19; break;
                case 11: id = 187; break;
                case 12: id = 20; break;
                case 13: id = 195; break;
                case 14: id = 89; break;
                case 15: id = 23; break;
                case 16: id = 56; break;
                case 17: id = 255; break;
                case 18: id = 76; break;
                case 19: id = 122; break;
                case 20: id = 253; break;
                case 21: id = 87; break;
                case 22: id = 165; break;
                case 23: id = 132; break;
                case 24: id = 156; break;
                case 25: id = 37; break;
                case 26: id = 231; break;
                case 27: id = 100; break;
                case 28: id = 50; break;
                case 29: id = 35; break;
                case 30: id = 201; break;
                case 31: id = 6; break;
                case 32: id = 10; break;
                case 33: id = 230; break;
                case 34: id = 158; break;
                case 35: id = 59; break;
                case 36: id = 203; break;
                case 37: id = 178; break;
                case 38: id = 117; break;
                case 39: id = 190; break;
                case 40: id = 57; break;
                case 41: id = 179; break;
                case 42: id = 75; break;
                case 43: id = 40; break;
                case 44: id = 115; break;
                case 45: id = 141; break;
                case 46: id = 1; break;
                case 47: id = 4; break;
                case 48: id = 163; break;
                case 49: id = 99; break;
                case 50: id = 241; break;
                case 51: id = 214; break;
                case 52: id = 111; break;
                case 53: id = 147; break;
                case 54: id = 102; break;
                case 55: id = 229; break;
                case 56: id = 154; break;
                case 57: id = 44; break;
                case 58: id = 225; break;
                case 59: id = 137; break;
                case 60: id = 88; break;
                case 61: id = 77; break;
                case 62: id = 107; break;
                case 63: id = 234; break;
                case 64: id = 41; break;
                case 65: id = 129; break;
                case 66: id = 220; break;
                case 67: id = 174; break;
                case 68: id = 252; break;
                case 69: id = 181; break;
                case 70: id = 239; break;
                case 71: id = 135; break;
                case 72: id = 226; break;
                case 73: id = 177; break;
                case 74: id = 130; break;
                case 75: id = 94; break;
                case 76: id = 126; break;
                case 77: id = 22; break;
                case 78: id = 46; break;
                case 79: id = 30; break;
                case 80: id = 95; break;
                case 81: id = 58; break;
                case 82: id = 42; break;
                case 83: id = 166; break;
                case 84: id = 96; break;
                case 85: id = 86; break;
                case 86: id = 212; break;
                case 87: id = 199; break;
                case 88: id = 161; break;
                case 89: id = 171; break;
                case 90: id = 224; break;
                case 91: id = 169; break;
                case 92: id = 16; break;
                case 93: id = 198; break;
                case 94: id = 185; break;
                case 95: id = 8; break;
                case 96: id = 110; break;
                case 97: id = 79; break;
                case 98: id = 210; break;
                case 99: id = 38; break;
                case 100: id = 149; break;
                case 101: id = 52; break;
                case 102: id = 121; break;
                case 103: id = 208; break;
                case 104: id = 11; break;
                case 105: id = 150; break;
                case 106: id = 114; break;
                case 107: id = 248; break;
                case 108: id = 204; break;
                case 109: id = 221; break;
                case 110: id = 238; break;
                case 111: id = 116; break;
                case 112: id = 193; break;
                case 113: id = 232; break;
                case 114: id = 206; break;
                case 115: id = 219; break;
                case 116: id = 136; break;
                case 117: id = 13; break;
                case 118: id = 68; break;
                case 119: id = 27; break;
                case 120: id = 235; break;
                case 121: id = 233; break;
                case 122: id = 101; break;
                case 123: id = 218; break;
                case 124: id = 146; break;
                case 125: id = 127; break;
                case 126: id = 29; break;
                case 127: id = 7; break;
                case 128: id = 211; break;
                case 129: id = 160; break;
                case 130: id = 84; break;
                case 131: id = 24; break;
                case 132: id = 90; break;
                case 133: id = 184; break;
                case 134: id = 112; break;
                case 135: id = 64; break;
                case 136: id = 14; break;
                case 137: id = 80; break;
                case 138: id = 55; break;
                case 139: id = 113; break;
                case 140: id = 28; break;
                case 141: id = 138; break;
                case 142: id = 69; break;
                case 143: id = 34; break;
                case 144: id = 106; break;
                case 145: id = 164; break;
                case 146: id = 71; break;
                case 147: id = 66; break;
                case 148: id = 105; break;
                case 149: id = 26; break;
                case 150: id = 17; break;
                case 151: id = 124; break;
                case 152: id = 61; break;
                case 153: id = 39; break;
                case 154: id = 81; break;
                case 155: id = 175; break;
                case 156: id = 97; break;
                case 157: id = 243; break;
                case 158: id = 222; break;
                case 159: id = 131; break;
                case 160: id = 142; break;
                case 161: id = 188; break;
                case 162: id = 153; break;
                case 163: id = 72; break;
                case 164: id = 104; break;
                case 165: id = 167; break;
                case 166: id = 172; break;
                case 167: id = 249; break;
                case 168: id = 200; break;
                case 169: id = 213; break;
                case 170: id = 168; break;
                case 171: id = 48; break;
                case 172: id = 103; break;
                case 173: id = 49; break;
                case 174: id = 223; break;
                case 175: id = 207; break;
                case 176: id = 60; break;
                case 177: id = 125; break;
                case 178: id = 32; break;
                case 179: id = 205; break;
                case 180: id = 54; break;
                case 181: id = 82; break;
                case 182: id = 189; break;
                case 183: id = 15; break;
                case 184: id = 133; break;
                case 185: id = 3; break;
                case 186: id = 47; break;
                case 187: id = 251; break;
                case 188: id = 108; break;
                case 189: id = 215; break;
                case 190: id = 9; break;
                case 191: id = 98; break;
                case 192: id = 176; break;
                case 193: id = 139; break;
                case 194: id = 33; break;
                case 195: id = 70; break;
                case 196: id = 85; break;
                case 197: id = 91; break;
                case 198: id = 197; break;
                case 199: id = 65; break;
                case 200: id = 31; break;
                case 201: id = 228; break;
                case 202: id = 118; break;
                case 203: id = 240; break;
                case 204: id = 119; break;
                case 205: id = 180; break;
                case 206: id = 250; break;
                case 207: id = 196; break;
                case 208: id = 182; break;
                case 209: id = 144; break;
                case 210: id = 170; break;
                case 211: id = 244; break;
                case 212: id = 202; break;
                case 213: id = 2; break;
                case 214: id = 186; break;
                case 215: id = 192; break;
                case 216: id = 242; break;
                case 217: id = 237; break;
                case 218: id = 157; break;
                case 219: id = 162; break;
                case 220: id = 45; break;
                case 221: id = 254; break;
                case 222: id = 191; break;
                case 223: id = 83; break;
                case 224: id = 123; break;
                case 225: id = 78; break;
                case 226: id = 62; break;
                case 227: id = 236; break;
                case 228: id = 120; break;
                case 229: id = 151; break;
                case 230: id = 21; break;
                case 231: id = 53; break;
                case 232: id = 155; break;
                case 233: id = 18; break;
                case 234: id = 109; break;
                case 235: id = 12; break;
                case 236: id = 128; break;
                case 237: id = 73; break;
                case 238: id = 246; break;
                case 239: id = 245; break;
                case 240: id = 173; break;
                case 241: id = 145; break;
                case 242: id = 140; break;
                case 243: id = 183; break;
                case 244: id = 134; break;
                case 245: id = 25; break;
                case 246: id = 67; break;
                case 247: id = 43; break;
                case 248: id = 247; break;
                case 249: id = 0; break;
                case 250: id = 92; break;
                case 251: id = 194; break;
                case 252: id = 63; break;
                case 253: id = 159; break;
                case 254: id = 143; break;
                default: id = 217; break;
            }

            // seed
            int j = id;
            // Example: with seed 0x1234 and id 5, k is 0x34 - 5 = 0x2F and l is 0x12 - 5 = 0x0D; a
            // negative difference is wrapped by adding 0x100, so a low byte 0x10 with id 0x40
            // gives 0xD0.
            int seed = value ^ length;
            int k = (seed & 0xff) - j;
            if (k < 0) k += 0x100;
            int l = ((seed & 0xffff) >>> 8) - j;
            if (l < 0) l += 0x100;

            // decrypt
            for (int s = 0; s < buffer.length; s++) {
                char current = buffer[s];
                // Even positions use k and odd positions use l, so the two key streams advance
                // independently.
                if (s % 2 == 0) {
                    buffer[s] = (char) (current ^ k);
                    // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by three, e.g. 0x01
                    // becomes 0x20, then mixes in the decoded char, so each output depends on
                    // every earlier char of the same parity.
                    k = ((k >>> 3 | k << 5) ^ buffer[s]) & 0xff;
                } else {
                    buffer[s] = (char) (current ^ l);
                    l = ((l >>> 3 | l << 5) ^ buffer[s]) & 0xff;
                }
            }

            // Once cached, later calls return this string for the slot whatever value and length
            // they pass.
            decodedStrings[index] = new String(buffer).intern();
        }
        return decodedStrings[index];
    }
}
