/*
 * Walks a JSON byte array token by token with Jackson's streaming JsonParser, telling a visitor
 * about objects, arrays and scalar values, and letting the visitor's Boolean answers skip content
 * or stop the walk. Every hop between steps and every visitor call goes through a Method that s.d
 * returns for a numeric id and a long key. The argument arrays built for those hops match the
 * private routines' parameter lists. Each routine derives its callees' keys by XORing its own key
 * with fixed constants. The routines share only the parser position: each expects the current
 * token where its construct begins and leaves the parser past where it ends. A false answer throws
 * x0, which the entry method catches so it can return the visitor early.
 */
package com.intellij.ide.x.t;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.s;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Walks a JSON document with Jackson's streaming parser. Handlers and callbacks
 * are resolved reflectively from numeric ids.
 */
final class PX {

    /**
     * Derives argsKey from key by XOR, passes it to s.a split into 16, 16 and 32-bit parts along
     * with data and context, then statically invokes the Method looked up for key and returns that
     * method's result unchanged.
     */
    public static Object x(long key, byte[] data, B context) throws Throwable {
        long argsKey = key ^ 0x23b06162d82dL;

        // The shifts pick out bit ranges. argsKey >>> 48 keeps bits 63..48, argsKey << 16 >>> 48
        // keeps bits 47..32, and the int cast keeps bits 31..0. For argsKey 0x0001000200000003 the
        // three parts are 1, 2 and 3.
        Object[] args = s.a(data, context, (short) (int) (argsKey >>> 48), (short) (int) (argsKey << 16 >>> 48), (int) (argsKey << 32 >>> 32), null);

        Method m = s.d(8663181306562332937L, key);
        try {
            // A null receiver means the looked-up method must be static; a non-static target would
            // be rejected by Method.invoke.
            return (Object) m.invoke(null, args);
        } catch (InvocationTargetException wrapper) {
            // Unwraps the reflective wrapper so callers see the exception the target itself threw,
            // not InvocationTargetException. The same unwrapping follows every reflective invoke
            // in this class.
            throw wrapper.getTargetException();
        }
    }

    /**
     * Rebuilds a 64-bit key from three parts and wraps text and context in a new k under a derived
     * key. It then invokes the looked-up static method, casts the result back to k and reads a
     * value from it, which is returned as a String.
     */
    public static Object x(byte[] data, B context,
                           short keyHigh, short keyMiddle, int keyLow, String text) throws Throwable {
        // Each cast keeps one bit range. (long) keyHigh << 48 puts the short's 16 bits on top.
        // keyMiddle << 48 >>> 16 drops sign-extension bits and lands the value in bits 47..32.
        // keyLow << 32 >>> 32 zero-extends the int, so a negative keyLow cannot fill the upper
        // bits with ones. Parts 1, 2 and -1 give 0x00010002FFFFFFFF.
        long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;

        // Two keys come from key here: one is passed to s.a directly and the other is stored in
        // the new k together with text and context.
        Object[] args = s.a(data, key ^ 0x56b95ef5645L, new k(key ^ 0x638d4654b986L, text, context));

        Method m = s.d(-6871392211077794419L, key);
        Object ctx;
        try {
            ctx = m.invoke(null, args);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }

        // The invoked method must return a k or null, or this cast throws ClassCastException. The
        // value is then read through the object s.c returns for this id and key, and cast to
        // String.
        k lookup = (k) ctx;
        return (String) s.c(-6871344191278910784L, key).get(lookup);
    }

    /**
     * Variant taking extra B values. It derives three keys, builds a t around the others and
     * context, and turns it into a result through one static reflective call. It then invokes a
     * second looked-up method with that result as the receiver.
     */
    public static Object x(long key, byte[] data, B context, B... others) throws Throwable {
        // Three separate XOR constants give each downstream use its own key: key1 goes into the t,
        // key2 into the first call's arguments and key3 into the second call's.
        long key1 = key ^ 0x67dba5b04c42L;
        long key2 = key ^ 0x36ff48d2b5dbL;
        long key3 = key ^ 0x25c1702fcccdL;

        Object[] args = s.a(data, key2, new t(key1, others, context));

        Method m = s.d(4845269173899597331L, key);
        Object groups;
        try {
            groups = m.invoke(null, args);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }

        // The first call's result is reused as the receiver of the second, so the two lookups and
        // calls must stay in this order.
        t target = (t) groups;
        Object[] args2 = s.a(key3);
        Method m2 = s.d(4844269873793001579L, key);
        try {
            return (Object) m2.invoke(target, args2);
        } catch (InvocationTargetException wrapper) {
            throw wrapper.getTargetException();
        }
    }

    /**
     * Entry point. It creates a parser over data and moves to the first token. If there is a
     * token, it hands the parser and visitor, with a null name and a derived key, to the looked-up
     * static method. It returns the same visitor it was given.
     */
    public static xY x(byte[] data, long key, xY visitor) throws Throwable {
        long valueKey = key ^ 0x6ebea378dbebL;

        String[] flowGuard = xo.x();
        try {
            // A new factory and parser are built for each call, so no parser state carries over
            // between walks.
            JsonParser parser = new JsonFactory().createParser(data);
            try {
                // nextToken() returns null for input with no tokens; then nothing is dispatched
                // and the visitor comes back untouched.
                if (flowGuard != null && parser.nextToken() != null) {
                    Object[] args = s.a(null, parser, visitor, valueKey);
                    Method member = s.d(-657098610905343357L, key);
                    try {
                        member.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable failure) {
                // On failure the parser is closed before the exception is rethrown. An exception
                // from close is attached as suppressed, so the original failure is still the one
                // that propagates, as with try-with-resources.
                if (key >= 0L && (flowGuard == null || parser != null)) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
                throw failure;
            }
            // Closing on normal completion releases the parser's buffers as well.
            if (flowGuard == null || parser != null) {
                parser.close();
            }
        } catch (x0 stop) {
            // A callback declined to continue; parsing stops here
        }

        // The visitor is returned both when parsing completes and when a callback stopped it with
        // x0; any other exception propagates to the caller.
        return visitor;
    }

    /**
     * Takes a value whose current token must be START_OBJECT and asks the visitor, through a
     * looked-up instance method, whether to enter it. It then either passes the parser to the
     * looked-up static method for the members or skips the object. Finally it reports the end and
     * steps past END_OBJECT. Any other starting token goes to the looked-up error method with that
     * token.
     */
    private static void P(String name, JsonParser parser, xY visitor, long key) throws IOException {
        try {
            // Each callee gets its own key derived by XOR from this method's key. The fields and
            // end keys are split into short, short and int parts because those callees receive
            // them in that form.
            long startKey = key ^ 0x146537361d4eL;
            long fieldsKey = key ^ 0x537a1b38f5bbL;
            int fieldsHigh = (int) (fieldsKey >>> 48);
            int fieldsMiddle = (int) (fieldsKey << 16 >>> 48);
            int fieldsLow = (int) (fieldsKey << 32 >>> 32);
            long endKey = key ^ 0x3264ad2e17beL;
            int endHigh = (int) (endKey >>> 48);
            int endMiddle = (int) (endKey << 16 >>> 48);
            int endLow = (int) (endKey << 32 >>> 32);
            long errorKey = key ^ 0x43f1388b274bL;

            String[] flowGuard = xo.x();
            JsonToken token = parser.currentToken();
            // Precondition: the parser sits on START_OBJECT. Any other token skips this block and
            // falls through to the error call at the end of the method.
            if (flowGuard != null && token == JsonToken.START_OBJECT) {
                Object[] startArgs = s.a(startKey, name);
                Method startMethod = s.d(3245944128360286171L, key);
                boolean descend;
                try {
                    // The visitor's Boolean decides whether to descend. A null return would fail
                    // on unboxing with NullPointerException.
                    descend = (Boolean) startMethod.invoke(visitor, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (descend) {
                    // For a non-empty object this lands on the first FIELD_NAME. For {} it lands
                    // directly on END_OBJECT.
                    parser.nextToken(); // advance to first field

                    // The member loop receives the key as three parts, the parser already on the
                    // first member or END_OBJECT, and the visitor.
                    Object[] fieldsArgs = s.a((short) fieldsHigh, (short) fieldsMiddle, fieldsLow, parser, visitor);
                    Method fieldsMethod = s.d(3245843804242033271L, key);
                    try {
                        fieldsMethod.invoke(null, fieldsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren() jumps to the matching END_OBJECT without reporting nested
                    // content, so both branches converge on the same current token.
                    parser.skipChildren();
                }

                // Re-read because the member walk or the skip moved the parser; a well-formed
                // object leaves END_OBJECT here.
                token = parser.currentToken();
                // Only when key is non-negative is the closing token checked and reported;
                // otherwise the method returns at once.
                if (key >= 0L) {
                    if (token == JsonToken.END_OBJECT) {
                        // The end callback receives the same name as the start callback, so a
                        // visitor can pair the two.
                        Object[] endArgs = s.a(name, (short) endHigh, (short) endMiddle, endLow);
                        Method endMethod = s.d(3244948233594456010L, key);
                        boolean proceed;
                        try {
                            proceed = (Boolean) endMethod.invoke(visitor, endArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A false end answer stops the whole walk: x0 unwinds through every nested
                        // routine up to the entry method.
                        if (!proceed) {
                            throw new x0();
                        }
                        // Moving past END_OBJECT puts the enclosing member or element loop on
                        // whatever follows this object.
                        parser.nextToken(); // advance to next token
                        return;
                    }
                    // Reached when something other than END_OBJECT follows the members; the
                    // offending token is handed to the error method.
                    Object[] errorArgs = s.a(token, errorKey);
                    Method errorMethod = s.d(3244897034073709056L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            // Reached when the value did not start with START_OBJECT.
            Object[] errorArgs = s.a(token, errorKey);
            Method errorMethod = s.d(3244897034073709056L, key);
            try {
                errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow lets any throwable leave unchanged while the method still declares only
            // IOException.
            throw rethrow(thrown);
        }
    }

    /**
     * Loops over an object's members. For each FIELD_NAME it reads the name, steps onto the value
     * and dispatches name, parser and visitor to the looked-up static method. It returns on
     * END_OBJECT, and also on END_ARRAY when keyMiddle is non-negative. Any other token goes to
     * the error method. The value dispatch must leave the parser on the next FIELD_NAME or
     * END_OBJECT for the loop to move on.
     */
    private static void x(short keyHigh, short keyMiddle, int keyLow, JsonParser parser, xY visitor) throws IOException {
        try {
            // Same recombination of 16, 16 and 32-bit parts as the public overload that takes
            // shorts and an int.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long valueKey = key ^ 0x7c426597a587L;
            long errorKey = key ^ 0x108b23b3d2f0L;

            String[] flowGuard = xo.x();
            do {
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    // The name is read while the parser is on FIELD_NAME. The following nextToken
                    // then makes the value the current token, where the dispatched method starts.
                    String fieldName = parser.getCurrentName();
                    parser.nextToken(); // advance to value

                    // The member's own name is passed along, unlike the null used for the root and
                    // for array elements.
                    Object[] args = s.a(fieldName, parser, visitor, valueKey);
                    Method member = s.d(-2831767397082497816L, key);
                    try {
                        member.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else if (flowGuard != null && (token == JsonToken.END_OBJECT || keyMiddle >= 0 && token == JsonToken.END_ARRAY)) {
                    return;
                } else {
                    // Any other token, such as a scalar where a field name belongs, is passed to
                    // the error method with errorKey.
                    Object[] args = s.a(token, errorKey);
                    Method member = s.d(-2831809982468034629L, key);
                    try {
                        member.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } while (flowGuard != null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Dispatches one value by its current token. A scalar goes to a visitor method together with
     * its text. START_OBJECT and START_ARRAY go to separate looked-up static methods along with
     * name, parser, visitor and a derived key. Any other token produces a message from a() plus
     * the token name, which is passed to another looked-up method.
     */
    private static void t(String name, JsonParser parser, xY visitor, long key) throws IOException {
        try {
            long valueKey = key ^ 0x3707175588aL;
            long objectKey = key ^ 0x2f387eaf503cL;
            long arrayKey = key ^ 0x53c74e71ffc8L;

            String[] flowGuard = xo.x();
            JsonToken token = parser.currentToken();
            // isScalarValue() covers strings, numbers, booleans and null, and getText() turns each
            // into text: true arrives as "true" and 3.5 as "3.5".
            if (flowGuard != null && token.isScalarValue()) {
                Object[] args = s.a(name, parser.getText(), valueKey);
                Method member = s.d(9022541090567078498L, key);
                boolean proceed;
                try {
                    proceed = (Boolean) member.invoke(visitor, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false answer stops the whole walk through x0.
                if (!proceed) {
                    throw new x0();
                }
                // A scalar is a single token, so one nextToken leaves the parser on whatever
                // follows the value, as the enclosing loops expect.
                parser.nextToken();
                return;
            }

            // expected starts as START_OBJECT. Inside the next block it becomes START_ARRAY when
            // key is positive, so the later comparison handles arrays on that path. When the block
            // is skipped, the later comparison still tests START_OBJECT.
            JsonToken expected = JsonToken.START_OBJECT;
            if (key >= 0L && flowGuard != null) {
                if (token == expected) {
                    // Object values go to their handler with objectKey; that handler is left to
                    // move the parser past the object.
                    Object[] args = s.a(name, parser, visitor, objectKey);
                    Method member = s.d(9022616390548459860L, key);
                    try {
                        member.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                // This block runs only when key is non-negative, so this returns only when key is
                // exactly 0.
                if (key <= 0L) {
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            if (token == expected) {
                // Array values go to their handler with arrayKey, a key different from the object
                // one.
                Object[] args = s.a(name, parser, visitor, arrayKey);
                Method member = s.d(9022798931242352362L, key);
                try {
                    member.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flowGuard != null) {
                    return;
                }
            }

            // Tokens that match no case, such as END_ARRAY or a stray FIELD_NAME, reach this
            // point. They form a message from the a() entry chosen with key followed by the
            // token's enum name, for example ending in "END_ARRAY".
            String tokenName = token.name();
            Object[] args = s.a(a(-603315210 - -29153, -603315210 - -28903, (int) key) + tokenName);
            Method member = s.d(9022743387057264440L, key);
            try {
                member.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes a value whose current token must be START_ARRAY and asks the visitor whether to enter
     * it. It then either dispatches each element with a null name until END_ARRAY, or skips the
     * array. Finally it reports the end and steps past END_ARRAY. Any other starting token goes to
     * the error method.
     */
    private static void x(String name, JsonParser parser, xY visitor, long key) throws IOException {
        try {
            // The start key is split into three parts for the visitor's start method; the element,
            // end and error keys are passed whole.
            long startKey = key ^ 0x7aecf13b8506L;
            int startHigh = (int) (startKey >>> 48);
            int startMiddle = (int) (startKey << 16 >>> 48);
            int startLow = (int) (startKey << 32 >>> 32);
            long elementKey = key ^ 0x53c74e71ffc8L;
            long endKey = key ^ 0x64ea13fa8464L;
            long errorKey = key ^ 0x3f0e085588bfL;

            String[] flowGuard = xo.x();
            JsonToken token = parser.currentToken();
            // Precondition: the parser sits on START_ARRAY. Any other token falls through to the
            // error call at the end.
            if (flowGuard != null && token == JsonToken.START_ARRAY) {
                // The start callback receives the name first, then the key parts, unlike the
                // object start callback, which takes the key first.
                Object[] startArgs = s.a(name, (short) startHigh, (short) startMiddle, startLow);
                Method startMethod = s.d(-9008067275878860653L, key);
                boolean descend;
                try {
                    descend = (Boolean) startMethod.invoke(visitor, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (descend) {
                    parser.nextToken(); // advance to first element
                    // The loop relies on each element dispatch moving the parser past its element.
                    // For [] the token is already END_ARRAY, so nothing is dispatched.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // Elements have no field name, so null is passed where object members pass
                        // their name.
                        Object[] elementArgs = s.a(null, parser, visitor, elementKey);
                        Method elementMethod = s.d(-9008143686210738521L, key);
                        try {
                            elementMethod.invoke(null, elementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // skipChildren() moves to the matching END_ARRAY, so both branches leave the
                    // same current token.
                    parser.skipChildren();
                }

                token = parser.currentToken();
                // As with objects, the closing token is checked only for a non-negative key.
                if (key >= 0L) {
                    if (token == JsonToken.END_ARRAY) {
                        Object[] endArgs = s.a(endKey, name);
                        Method endMethod = s.d(-9008014318152710532L, key);
                        boolean proceed;
                        try {
                            proceed = (Boolean) endMethod.invoke(visitor, endArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!proceed) {
                            // A false end answer unwinds the whole walk to the entry method.
                            throw new x0();
                        }
                        // Stepping past END_ARRAY lets the enclosing loop continue with the next
                        // token.
                        parser.nextToken(); // advance to next token
                        return;
                    }
                    // Reached when the token after the elements is not END_ARRAY.
                    Object[] errorArgs = s.a(token, errorKey);
                    Method errorMethod = s.d(-9008241221450058252L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            Object[] errorArgs = s.a(token, errorKey);
            Method errorMethod = s.d(-9008241221450058252L, key);
            try {
                errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds an error message for an unexpected token by joining the a() entry chosen with key and
     * the token's enum name, then passes the message to the looked-up static method. For
     * VALUE_STRING the message ends in "VALUE_STRING".
     */
    private static void x(JsonToken token, long key) throws IOException {
        try {
            String tokenName = token.name();
            // The char cast turns -31369 into 34167, so the second argument is -1708235310 + 34167
            // = -1708201143, and the first is -1708235310 + 31951 = -1708203359.
            Object[] args = s.a(a(-1708235310 - -31951, -1708235310 - -(char) -31369, (int) key) + tokenName);
            Method member = s.d(738684377519218767L, key);
            try {
                member.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void x(String message) throws IOException {
        // Never returns normally: it always throws xj with the given message, which reflective
        // callers see after unwrapping.
        throw new xj(message);
    }

    // Returns the given throwable unchanged
    private static Throwable a(Throwable error) {
        return error;
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is unchecked, so the original throwable propagates as
        // itself. The RuntimeException return type only lets callers write throw rethrow(...) so
        // the compiler treats that path as finished.
        throw (T) thrown;
    }

    /**
     * Entries filled once by the static initializer; a() reads them by index.
     */
    private static final String[] a;
    /**
     * Lazily filled cache parallel to a: a slot is computed on its first request and reused
     * afterwards.
     */
    private static final String[] b;

    static {
        // Reads packed in chunks. The first chunk's length is the initial c, and each later length
        // is the char stored right after the previous chunk. Every char is XORed with 104 and then
        // with a second mask picked by its position in the chunk. Each chunk becomes one interned
        // entry.
        String[] decoded = new String[2];
        char[] d;
        String packed = "";
        int i = 0, j = -1, k;
        char c = '\u0011';
        char ch;
        while (true) {
            // j starts at -1 and is incremented before use, so the first chunk begins at 0. Each
            // later chunk begins one char past the length char read at the bottom of the loop.
            j++;
            d = packed.substring(j, j + c).toCharArray();
            k = 0;
            do {
                ch = (char) (d[k] ^ 104);
                // Position modulo 7 picks the second mask: position 8 has 8 % 7 == 1, so its char
                // is XORed with 67 after 104, while positions 0 and 7 use the default 8.
                switch (k % 7) {
                    case 1:
                        ch ^= 67;
                        break;
                    case 2:
                        ch ^= 102;
                        break;
                    case 3:
                        ch ^= 70;
                        break;
                    case 4:
                        ch ^= 34;
                        break;
                    case 5:
                        ch ^= 90;
                        break;
                    case 6:
                        ch ^= 37;
                        break;
                    default:
                        ch ^= 8;
                        break;
                }
                d[k] = ch;
                k++;
            } while (k < d.length);
            decoded[i++] = new String(d).intern();
            j += c;
            // The loop ends once j reaches the end of packed; otherwise the char at j gives the
            // next chunk's length.
            if (j >= packed.length()) break;
            c = packed.charAt(j);
        }
        a = decoded;
        // b starts with every slot null; a() fills it on demand.
        b = new String[2];
    }

    /**
     * Returns entry idx of a, transformed once and cached in b. idx comes from the low 16 bits of
     * line ^ key ^ a constant. method ^ key supplies two starting bytes, each reduced by a table
     * value selected by the entry's first char.
     */
    private static String a(int line, int method, int key) {
        // & 0xffff gives a value from 0 to 65535, and it must still fall inside the arrays or
        // indexing throws ArrayIndexOutOfBoundsException.
        int idx = (line ^ key ^ 0xffffea1d) & 0xffff;
        // The first call for an index fixes the result: later calls with the same index get the
        // cached string even when method or key differ.
        if (b[idx] == null) {
            char[] d = a[idx].toCharArray();
            int keyLo, keyHi;
            // The low byte of the first char selects the table value. Cases 0 to 254 are listed,
            // and 255 falls to the default.
            switch (d[0] & 255) {
                case 0:
                    keyHi = 161;
                    break;
                case 1:
                    keyHi = 252;
                    break;
                case 2:
                    keyHi = 196;
                    break;
                case 3:
                    keyHi = 42;
                    break;
                case 4:
                    keyHi = 138;
                    break;
                case 5:
                    keyHi = 132;
                    break;
                case 6:
                    keyHi = 22;
                    break;
                case 7:
                    keyHi = 32;
                    break;
                case 8:
                    keyHi = 171;
                    break;
                case 9:
                    keyHi = 207;
                    break;
                case 10:
                    keyHi = 247;
                    break;
                case 11:
                    keyHi = 116;
                    break;
                case 12:
                    keyHi = 147;
                    break;
                case 13:
                    keyHi = 18;
                    break;
                case 14:
                    keyHi = 81;
                    break;
                case 15:
                    keyHi = 110;
                    break;
                case 16:
                    keyHi = 13;
                    break;
                case 17:
                    keyHi = 21;
                    break;
                case 18:
                    keyHi = 91;
                    break;
                case 19:
                    keyHi = 85;
                    break;
                case 20:
                    keyHi = 157;
                    break;
                case 21:
                    keyHi = 166;
                    break;
                case 22:
                    keyHi = 14;
                    break;
                case 23:
                    keyHi = 71;
                    break;
                case 24:
                    keyHi = 104;
                    break;
                case 25:
                    keyHi = 163;
                    break;
                case 26:
                    keyHi = 29;
                    break;
                case 27:
                    keyHi = 114;
                    break;
                case 28:
                    keyHi = 8;
                    break;
                case 29:
                    keyHi = 204;
                    break;
                case 30:
                    keyHi = 156;
                    break;
                case 31:
                    keyHi = 28;
                    break;
                case 32:
                    keyHi = 107;
                    break;
                case 33:
                    keyHi = 27;
                    break;
                case 34:
                    keyHi = 118;
                    break;
                case 35:
                    keyHi = 155;
                    break;
                case 36:
                    keyHi = 255;
                    break;
                case 37:
                    keyHi = 165;
                    break;
                case 38:
                    keyHi = 197;
                    break;
                case 39:
                    keyHi = 80;
                    break;
                case 40:
                    keyHi = 222;
                    break;
                case 41:
                    keyHi = 87;
                    break;
                case 42:
                    keyHi = 17;
                    break;
                case 43:
                    keyHi = 33;
                    break;
                case 44:
                    keyHi = 0;
                    break;
                case 45:
                    keyHi = 249;
                    break;
                case 46:
                    keyHi = 150;
                    break;
                case 47:
                    keyHi = 209;
                    break;
                case 48:
                    keyHi = 216;
                    break;
                case 49:
                    keyHi = 51;
                    break;
                case 50:
                    keyHi = 195;
                    break;
                case 51:
                    keyHi = 67;
                    break;
                case 52:
                    keyHi = 219;
                    break;
                case 53:
                    keyHi = 193;
                    break;
                case 54:
                    keyHi = 159;
                    break;
                case 55:
                    keyHi = 254;
                    break;
                case 56:
                    keyHi = 151;
                    break;
                case 57:
                    keyHi = 133;
                    break;
                case 58:
                    keyHi = 148;
                    break;
                case 59:
                    keyHi = 208;
                    break;
                case 60:
                    keyHi = 228;
                    break;
                case 61:
                    keyHi = 190;
                    break;
                case 62:
                    keyHi = 149;
                    break;
                case 63:
                    keyHi = 70;
                    break;
                case 64:
                    keyHi = 88;
                    break;
                case 65:
                    keyHi = 25;
                    break;
                case 66:
                    keyHi = 19;
                    break;
                case 67:
                    keyHi = 223;
                    break;
                case 68:
                    keyHi = 94;
                    break;
                case 69:
                    keyHi = 129;
                    break;
                case 70:
                    keyHi = 120;
                    break;
                case 71:
                    keyHi = 1;
                    break;
                case 72:
                    keyHi = 192;
                    break;
                case 73:
                    keyHi = 109;
                    break;
                case 74:
                    keyHi = 146;
                    break;
                case 75:
                    keyHi = 99;
                    break;
                case 76:
                    keyHi = 158;
                    break;
                case 77:
                    keyHi = 245;
                    break;
                case 78:
                    keyHi = 153;
                    break;
                case 79:
                    keyHi = 11;
                    break;
                case 80:
                    keyHi = 240;
                    break;
                case 81:
                    keyHi = 121;
                    break;
                case 82:
                    keyHi = 191;
                    break;
                case 83:
                    keyHi = 203;
                    break;
                case 84:
                    keyHi = 239;
                    break;
                case 85:
                    keyHi = 123;
                    break;
                case 86:
                    keyHi = 63;
                    break;
                case 87:
                    keyHi = 227;
                    break;
                case 88:
                    keyHi = 83;
                    break;
                case 89:
                    keyHi = 160;
                    break;
                case 90:
                    keyHi = 44;
                    break;
                case 91:
                    keyHi = 102;
                    break;
                case 92:
                    keyHi = 167;
                    break;
                case 93:
                    keyHi = 199;
                    break;
                case 94:
                    keyHi = 79;
                    break;
                case 95:
                    keyHi = 142;
                    break;
                case 96:
                    keyHi = 202;
                    break;
                case 97:
                    keyHi = 36;
                    break;
                case 98:
                    keyHi = 181;
                    break;
                case 99:
                    keyHi = 40;
                    break;
                case 100:
                    keyHi = 86;
                    break;
                case 101:
                    keyHi = 194;
                    break;
                case 102:
                    keyHi = 6;
                    break;
                case 103:
                    keyHi = 201;
                    break;
                case 104:
                    keyHi = 48;
                    break;
                case 105:
                    keyHi = 131;
                    break;
                case 106:
                    keyHi = 98;
                    break;
                case 107:
                    keyHi = 57;
                    break;
                case 108:
                    keyHi = 34;
                    break;
                case 109:
                    keyHi = 24;
                    break;
                case 110:
                    keyHi = 41;
                    break;
                case 111:
                    keyHi = 53;
                    break;
                case 112:
                    keyHi = 188;
                    break;
                case 113:
                    keyHi = 189;
                    break;
                case 114:
                    keyHi = 108;
                    break;
                case 115:
                    keyHi = 145;
                    break;
                case 116:
                    keyHi = 248;
                    break;
                case 117:
                    keyHi = 46;
                    break;
                case 118:
                    keyHi = 115;
                    break;
                case 119:
                    keyHi = 10;
                    break;
                case 120:
                    keyHi = 77;
                    break;
                case 121:
                    keyHi = 244;
                    break;
                case 122:
                    keyHi = 251;
                    break;
                case 123:
                    keyHi = 73;
                    break;
                case 124:
                    keyHi = 213;
                    break;
                case 125:
                    keyHi = 152;
                    break;
                case 126:
                    keyHi = 101;
                    break;
                case 127:
                    keyHi = 30;
                    break;
                case 128:
                    keyHi = 7;
                    break;
                case 129:
                    keyHi = 54;
                    break;
                case 130:
                    keyHi = 122;
                    break;
                case 131:
                    keyHi = 210;
                    break;
                case 132:
                    keyHi = 246;
                    break;
                case 133:
                    keyHi = 234;
                    break;
                case 134:
                    keyHi = 176;
                    break;
                case 135:
                    keyHi = 217;
                    break;
                case 136:
                    keyHi = 238;
                    break;
                case 137:
                    keyHi = 106;
                    break;
                case 138:
                    keyHi = 9;
                    break;
                case 139:
                    keyHi = 45;
                    break;
                case 140:
                    keyHi = 237;
                    break;
                case 141:
                    keyHi = 31;
                    break;
                case 142:
                    keyHi = 65;
                    break;
                case 143:
                    keyHi = 76;
                    break;
                case 144:
                    keyHi = 187;
                    break;
                case 145:
                    keyHi = 253;
                    break;
                case 146:
                    keyHi = 3;
                    break;
                case 147:
                    keyHi = 198;
                    break;
                case 148:
                    keyHi = 2;
                    break;
                case 149:
                    keyHi = 236;
                    break;
                case 150:
                    keyHi = 235;
                    break;
                case 151:
                    keyHi = 250;
                    break;
                case 152:
                    keyHi = 58;
                    break;
                case 153:
                    keyHi = 61;
                    break;
                case 154:
                    keyHi = 154;
                    break;
                case 155:
                    keyHi = 119;
                    break;
                case 156:
                    keyHi = 12;
                    break;
                case 157:
                    keyHi = 214;
                    break;
                case 158:
                    keyHi = 168;
                    break;
                case 159:
                    keyHi = 130;
                    break;
                case 160:
                    keyHi = 242;
                    break;
                case 161:
                    keyHi = 221;
                    break;
                case 162:
                    keyHi = 144;
                    break;
                case 163:
                    keyHi = 174;
                    break;
                case 164:
                    keyHi = 82;
                    break;
                case 165:
                    keyHi = 15;
                    break;
                case 166:
                    keyHi = 137;
                    break;
                case 167:
                    keyHi = 38;
                    break;
                case 168:
                    keyHi = 224;
                    break;
                case 169:
                    keyHi = 241;
                    break;
                case 170:
                    keyHi = 179;
                    break;
                case 171:
                    keyHi = 55;
                    break;
                case 172:
                    keyHi = 56;
                    break;
                case 173:
                    keyHi = 43;
                    break;
                case 174:
                    keyHi = 125;
                    break;
                case 175:
                    keyHi = 185;
                    break;
                case 176:
                    keyHi = 62;
                    break;
                case 177:
                    keyHi = 231;
                    break;
                case 178:
                    keyHi = 173;
                    break;
                case 179:
                    keyHi = 69;
                    break;
                case 180:
                    keyHi = 66;
                    break;
                case 181:
                    keyHi = 230;
                    break;
                case 182:
                    keyHi = 143;
                    break;
                case 183:
                    keyHi = 218;
                    break;
                case 184:
                    keyHi = 182;
                    break;
                case 185:
                    keyHi = 178;
                    break;
                case 186:
                    keyHi = 39;
                    break;
                case 187:
                    keyHi = 59;
                    break;
                case 188:
                    keyHi = 111;
                    break;
                case 189:
                    keyHi = 243;
                    break;
                case 190:
                    keyHi = 175;
                    break;
                case 191:
                    keyHi = 37;
                    break;
                case 192:
                    keyHi = 139;
                    break;
                case 193:
                    keyHi = 169;
                    break;
                case 194:
                    keyHi = 60;
                    break;
                case 195:
                    keyHi = 26;
                    break;
                case 196:
                    keyHi = 95;
                    break;
                case 197:
                    keyHi = 84;
                    break;
                case 198:
                    keyHi = 211;
                    break;
                case 199:
                    keyHi = 177;
                    break;
                case 200:
                    keyHi = 23;
                    break;
                case 201:
                    keyHi = 127;
                    break;
                case 202:
                    keyHi = 97;
                    break;
                case 203:
                    keyHi = 141;
                    break;
                case 204:
                    keyHi = 128;
                    break;
                case 205:
                    keyHi = 172;
                    break;
                case 206:
                    keyHi = 92;
                    break;
                case 207:
                    keyHi = 117;
                    break;
                case 208:
                    keyHi = 103;
                    break;
                case 209:
                    keyHi = 215;
                    break;
                case 210:
                    keyHi = 50;
                    break;
                case 211:
                    keyHi = 89;
                    break;
                case 212:
                    keyHi = 200;
                    break;
                case 213:
                    keyHi = 225;
                    break;
                case 214:
                    keyHi = 184;
                    break;
                case 215:
                    keyHi = 134;
                    break;
                case 216:
                    keyHi = 96;
                    break;
                case 217:
                    keyHi = 212;
                    break;
                case 218:
                    keyHi = 93;
                    break;
                case 219:
                    keyHi = 186;
                    break;
                case 220:
                    keyHi = 49;
                    break;
                case 221:
                    keyHi = 113;
                    break;
                case 222:
                    keyHi = 205;
                    break;
                case 223:
                    keyHi = 5;
                    break;
                case 224:
                    keyHi = 100;
                    break;
                case 225:
                    keyHi = 233;
                    break;
                case 226:
                    keyHi = 232;
                    break;
                case 227:
                    keyHi = 220;
                    break;
                case 228:
                    keyHi = 16;
                    break;
                case 229:
                    keyHi = 170;
                    break;
                case 230:
                    keyHi = 183;
                    break;
                case 231:
                    keyHi = 35;
                    break;
                case 232:
                    keyHi = 135;
                    break;
                case 233:
                    keyHi = 78;
                    break;
                case 234:
                    keyHi = 74;
                    break;
                case 235:
                    keyHi = 72;
                    break;
                case 236:
                    keyHi = 164;
                    break;
                case 237:
                    keyHi = 136;
                    break;
                case 238:
                    keyHi = 112;
                    break;
                case 239:
                    keyHi = 206;
                    break;
                case 240:
                    keyHi = 180;
                    break;
                case 241:
                    keyHi = 126;
                    break;
                case 242:
                    keyHi = 47;
                    break;
                case 243:
                    keyHi = 105;
                    break;
                case 244:
                    keyHi = 90;
                    break;
                case 245:
                    keyHi = 226;
                    break;
                case 246:
                    keyHi = 162;
                    break;
                case 247:
                    keyHi = 68;
                    break;
                case 248:
                    keyHi = 140;
                    break;
                case 249:
                    keyHi = 4;
                    break;
                case 250:
                    keyHi = 229;
                    break;
                case 251:
                    keyHi = 124;
                    break;
                case 252:
                    keyHi = 75;
                    break;
                case 253:
                    keyHi = 64;
                    break;
                case 254:
                    keyHi = 20;
                    break;
                default:
                    keyHi = 52;
                    break;
            }
            // keyLo is the low byte of method ^ key minus the table value, wrapped into 0..255. A
            // low byte of 10 and a table value of 20 give -10, which becomes 246.
            keyLo = (((method ^ key) & 0xff) - keyHi);
            if (keyLo < 0) keyLo += 256;
            // keyHi does the same with the second byte: & 0xffff then >>> 8 isolates bits 15..8
            // before the subtraction and wrap.
            keyHi = ((((method ^ key) & 0xffff) >>> 8) - keyHi);
            if (keyHi < 0) keyHi += 256;
            // Even positions use keyLo and odd positions keyHi. After each char, that key is
            // rotated right by 3 within 8 bits and XORed with the char just produced, so each
            // output depends on the earlier outputs of the same parity. A key of 1 rotates to 32
            // before that XOR.
            for (int i = 0; i < d.length; i++) {
                char c = d[i];
                if (i % 2 == 0) {
                    d[i] = (char) (c ^ keyLo);
                    keyLo = ((keyLo >>> 3) | (keyLo << 5)) ^ d[i];
                    // & 0xff drops the bits that << 5 pushed above bit 7, completing the 8-bit
                    // rotation.
                    keyLo &= 0xff;
                } else {
                    d[i] = (char) (c ^ keyHi);
                    keyHi = ((keyHi >>> 3) | (keyHi << 5)) ^ d[i];
                    keyHi &= 0xff;
                }
            }
            // Interned, so equal results share one String instance.
            b[idx] = new String(d).intern();
        }
        return b[idx];
    }
}
