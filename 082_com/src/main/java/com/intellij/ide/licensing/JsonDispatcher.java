/*
 * Walks a JSON byte array with a Jackson streaming parser and reports each object, array, field
 * and scalar value to a ParseListener, whose boolean answers decide whether a container is entered
 * or skipped and whether the walk goes on. parseDocument opens the parser and hands off through a
 * reflected call whose argument order matches processObject, and the handlers then reach one
 * another the same way, each through a Method that ReflectionBridge resolves from a constant id
 * and a 64-bit key. Keys are derived by XOR with constants and passed either whole or split into
 * char, int and short parts. Messages for unexpected tokens start with strings from a table that
 * the static initializer builds and decodeString fills in lazily. A listener refusal throws
 * ParseAbort, which parseDocument catches so the caller still gets the listener back.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Static-only utility; its three public entry points forward a byte array and payload to methods
 * resolved through ReflectionBridge, and they unwrap InvocationTargetException so callers see the
 * exception the target threw.
 */
@ApiStatus.Internal
public final class JsonDispatcher {

    /**
     * Strings restored in the static initializer and indexed by decodeString; holds as many parts
     * as the initializer stored, at most two.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache for decodeString; a null slot means that entry has not been transformed yet,
     * so each slot is computed at most once and then reused.
     */
    private static final String[] decodedStrings;

    static {
        // Filled in order with two slots, so the packed source may hold at most two parts.
        String[] tmp = new String[2];
        int idx = 0;
        String parts = "";
        int partsLength = parts.length();
        // length of the first part; every later part is preceded by its own length
        char separatorChar = '\u0011';
        // Starts at -1 because the loop increments before reading, so the first part begins at
        // offset 0 and each later part begins one past its length char.
        int searchFrom = -1;

        while (true) {
            searchFrom++;
            // Takes separatorChar characters starting at searchFrom; the char's numeric value is
            // used directly as the part length.
            char[] chars = parts.substring(searchFrom, searchFrom + separatorChar).toCharArray();
            int i = 0;
            int len = chars.length;

            do {
                // The mask cycles through seven values by position: position 0 uses 25, position 7
                // uses 25 again, position 8 uses 50, and each is combined with 97 before it is
                // applied.
                int keyByte = switch (i % 7) {
                    case 0 -> 25;
                    case 1 -> 50;
                    case 2 -> 98;
                    case 3 -> 88;
                    case 4 -> 39;
                    case 5 -> 87;
                    default -> 110;
                };
                // XOR with the same mask is its own inverse, so running this loop twice over a
                // part would give back the input.
                chars[i] = (char) (chars[i] ^ (97 ^ keyByte));
                i++;
            } while (i < len);

            // Interning lets identical restored strings share one instance.
            String currentPart = new String(chars).intern();
            tmp[idx++] = currentPart;

            // Skips past the part just read; the char found there gives the next length, and the
            // increment at the loop top then steps over that length char. Example: a first length
            // of 3 reads offsets 0..2, takes the next length at offset 3, and starts the next part
            // at 4.
            searchFrom += separatorChar;
            if (searchFrom < partsLength) {
                separatorChar = parts.charAt(searchFrom);
                continue;
            }

            // The final fields are assigned only once the source is used up, after the last part.
            encodedStrings = tmp;
            // The cache is sized to the fixed two-slot table, not to the number of parts found.
            decodedStrings = new String[2];
            break;
        }
    }

    /**
     * Packs data, payload, a null third argument and a key derived by XOR into an argument array,
     * resolves the target from a constant id and the raw key, and calls it statically.
     * getTargetException hands the caller the original Throwable rather than the reflection
     * wrapper.
     */
    public static Object invokeStatic(byte[] data, Payload payload, long key) throws Throwable {
        Object[] args = ReflectionBridge.args(data, payload, null, key ^ 0xb94263f32ccL);
        Method m = ReflectionBridge.findMethod(8384081129643979417L, key);
        try {
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Wraps root and payload in a TaggedPayload under its own derived key and runs the resolved
     * static method. That method must return a TaggedPayload, or the cast throws
     * ClassCastException. A field resolved from another id is then read off that result and
     * returned as a String.
     */
    public static Object readString(byte[] data, Payload payload, String root, long key) throws Throwable {
        Object[] args = ReflectionBridge.args(data, new TaggedPayload(key ^ 0x5768ce29f487L, root, payload), key ^ 0xf890e8af9feL);
        Method m = ReflectionBridge.findMethod(4704470521533568181L, key);
        Object result;
        try {
            result = m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        TaggedPayload tagged = (TaggedPayload) result;
        return (String) ReflectionBridge.findField(4704554446240774739L, key).get(tagged);
    }

    /**
     * Works in two reflected steps. A static call receives the varargs wrapped in a VarargPayload
     * and must return a VarargPayload. A second method is then invoked on that returned instance,
     * with callKey as its only argument. The three XOR-derived keys keep each step's key distinct
     * from the entry key.
     */
    public static Object invokeWithVarargs(byte[] data, Payload payload, char keyHigh, int keyMid, short keyLow, Payload... varargs) throws Throwable {
        // the three key parts are packed back into one 48-bit key
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long payloadKey = key ^ 0x1c2e9df29eceL;
        long argsKey = key ^ 0x2bfea327b397L;
        long callKey = key ^ 0x19ec10236b86L;
        Object[] args = ReflectionBridge.args(data, new VarargPayload(varargs, payloadKey, payload), argsKey);
        Method m = ReflectionBridge.findMethod(801789666929106652L, key);
        Object result;
        try {
            result = m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        VarargPayload wrapped = (VarargPayload) result;
        Object[] callArgs = ReflectionBridge.args(callKey);
        Method call = ReflectionBridge.findMethod(805862915113053928L, key);
        try {
            // Instance call: the VarargPayload returned by the first step is the receiver.
            return call.invoke(wrapped, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Creates a Jackson parser over the whole byte array, reads the first token and, if there is
     * one, passes the parser and listener to a reflected static call whose argument order (char,
     * null name, int, short, parser, listener) matches processObject. Empty input yields no first
     * token, so nothing is called and the listener comes back untouched. A failure closes the
     * parser first and rethrows, attaching any close failure as suppressed; a ParseAbort from a
     * listener refusal ends the walk quietly.
     */
    private static ParseListener parseDocument(byte[] data, ParseListener listener, long key) throws Throwable {
        // objectKey is split the way the handlers re-pack it: bits 48..63 as a char, bits 16..47
        // as an int, bits 0..15 as a short.
        long objectKey = key ^ 0x33ab1d41e5cfL;
        int objectHigh = (int) (objectKey >>> 48);
        int objectMid = (int) (objectKey << 16 >>> 32);
        int objectLow = (int) (objectKey << 48 >>> 48);
        int flag = FlowFlags.primary();
        try {
            JsonParser parser = new JsonFactory().createParser(data);
            try {
                if (flag != 0 && parser.nextToken() != null) {
                    Object[] args = ReflectionBridge.args((char) objectHigh, null, objectMid, (short) objectLow, parser, listener);
                    Method m = ReflectionBridge.findMethod(-5136231417739825117L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable t) {
                // passThrough returns its argument unchanged, so failure is the same Throwable as
                // t.
                Throwable failure = passThrough(t);
                // for a negative key the parser is left open
                if (key >= 0L && (flag == 0 || parser != null)) {
                    try {
                        parser.close();
                    } catch (Throwable suppressed) {
                        // The original error stays the one thrown; a failure from close rides
                        // along on it instead of replacing it.
                        failure.addSuppressed(suppressed);
                    }
                }
                throw failure;
            }
            // On the normal path the parser is closed here, after the handlers have consumed their
            // tokens.
            if (flag == 0 || parser != null) {
                parser.close();
            }
        } catch (ParseAbort ignored) {
            // an aborted parse still returns the listener
        }
        // ParseAbort passes through the inner catch first, so with a non-negative key the parser
        // is already closed before the abort is swallowed.
        return listener;
    }

    /**
     * Handles a value that should be an object. On START_OBJECT it asks the listener, through a
     * reflected instance call given the field name, whether to enter. If yes, it steps past
     * START_OBJECT and hands the members to a static call shaped like processFields; if no,
     * skipChildren jumps to the matching END_OBJECT. At END_OBJECT the listener is told the object
     * ended: true moves past it, false throws ParseAbort. Other tokens go to a call shaped like
     * throwUnexpectedToken.
     */
    private static void processObject(char keyHigh, String fieldName, int keyMid, short keyLow, JsonParser parser, ParseListener listener) throws IOException {
        try {
            // Packing example: keyHigh 0x0001, keyMid 0x00020003 and keyLow 0x0004 give
            // 0x0001000200030004. The int is shifted left 32 and then unsigned right 16, so it
            // lands at bits 16..47 with no sign extension, and low<<48>>>48 makes a negative short
            // such as -1 add only 0xFFFF.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long startKey = key ^ 0x342a081ed050L;
            int startHigh = (int) (startKey >>> 48);
            int startMid = (int) (startKey << 16 >>> 32);
            int startLow = (int) (startKey << 48 >>> 48);
            long fieldsKey = key ^ 0x361735f0bdecL;
            long endKey = key ^ 0x6b1bac19b4eL;
            long errorKey = key ^ 0x324208f0fd99L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) (errorKey << 16 >>> 32);
            int errorLow = (int) (errorKey << 48 >>> 48);
            // primary() decides, together with the token, whether the object branch runs; when it
            // returns zero the code goes straight to the unexpected-token report.
            int flag = FlowFlags.primary();
            JsonToken token = parser.currentToken();
            if (flag != 0 && token == JsonToken.START_OBJECT) {
                Object[] args = ReflectionBridge.args(fieldName, (char) startHigh, startMid, (short) startLow);
                Method m = ReflectionBridge.findMethod(6734647036744333292L, key);
                boolean started;
                try {
                    // The answer is unboxed, so a null return throws NullPointerException here,
                    // which the outer catch rethrows.
                    started = (Boolean) m.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (started) {
                    parser.nextToken();
                    args = ReflectionBridge.args(parser, listener, fieldsKey);
                    m = ReflectionBridge.findMethod(6734717613231533514L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren leaves the matching END_OBJECT current, so the end check below
                    // sees the same state as after a full walk of the members.
                    parser.skipChildren();
                }
                // The token is read again because the member walk or the skip moved the parser.
                token = parser.currentToken();
                if (keyHigh >= '\0' && token == JsonToken.END_OBJECT) {
                    args = ReflectionBridge.args(fieldName, endKey);
                    m = ReflectionBridge.findMethod(6734837217176035986L, key);
                    boolean ended;
                    try {
                        ended = (Boolean) m.invoke(listener, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (ended) {
                        // Moving past END_OBJECT leaves the token after the whole object current,
                        // which is what processFields and processArray look at before their next
                        // step.
                        parser.nextToken();
                        return;
                    }
                    // A refusal at the end stops the whole walk; parseDocument catches ParseAbort
                    // and returns the listener.
                    throw new ParseAbort();
                }
                int position = keyHigh < '\0' ? flag : (char) errorHigh;
                args = ReflectionBridge.args(token, (char) position, errorMid, (short) errorLow);
                m = ReflectionBridge.findMethod(6734325393712058786L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            // Reached when the current token is not START_OBJECT or primary() returned zero; the
            // token goes to the report call.
            Object[] args = ReflectionBridge.args(token, (char) errorHigh, errorMid, (short) errorLow);
            Method m = ReflectionBridge.findMethod(6734325393712058786L, key);
            try {
                m.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows t itself, so checked exceptions from the listener or parser
            // leave unwrapped; the throw keyword is there for the compiler.
            throw sneakyThrow(t);
        }
    }

    /**
     * Walks the members of an object. For each FIELD_NAME it reads the name, steps to the value,
     * and passes both to a static call whose argument order matches processScalar; that call must
     * move the parser past the value. On END_OBJECT it returns, and any other token is reported
     * through a reflected call.
     */
    private static void processFields(JsonParser parser, ParseListener listener, long key) throws IOException {
        try {
            long valueKey = key ^ 0x406f95c3d479L;
            int valueHigh = (int) (valueKey >>> 48);
            int valueMid = (int) (valueKey << 16 >>> 32);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long errorKey = key ^ 0x4553d004075L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) (errorKey << 16 >>> 32);
            int errorLow = (int) (errorKey << 48 >>> 48);
            // The loop repeats only while secondary() returned zero; with any other value the body
            // runs once.
            int flag = FlowFlags.secondary();

            do {
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    // The name must be read before nextToken, because after the advance the
                    // current token is the value.
                    String fieldName = parser.currentName();
                    parser.nextToken();
                    Object[] args = ReflectionBridge.args(fieldName, (char) valueHigh, valueMid, parser, listener, (short) valueLow);
                    Method m = ReflectionBridge.findMethod(-2262671572050725500L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // Returns without advancing so that processObject finds this END_OBJECT as the
                    // current token.
                    if (token == JsonToken.END_OBJECT && flag == 0) {
                        return;
                    }
                    // for a positive key the end of an array also closes the fields
                    if (key > 0L && flag == 0 && token == JsonToken.END_ARRAY) {
                        return;
                    }
                    Object[] args = ReflectionBridge.args(token, (char) errorHigh, errorMid, (short) errorLow);
                    Method m = ReflectionBridge.findMethod(-2262751684811215794L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } while (flag == 0);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Dispatches one value by token type. A scalar is passed as text, with its field name, to a
     * listener instance call: accepted means step past it, refused means ParseAbort. START_OBJECT
     * goes to a call shaped like processObject and the container token to one shaped like
     * processArray. Anything else builds a message from a table string plus the token name and
     * passes it to a call whose single String parameter matches fail.
     */
    private static void processScalar(String fieldName, char keyHigh, int keyMid, JsonParser parser, ParseListener listener, short keyLow) throws IOException {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long scalarKey = key ^ 0x508ca06d903cL;
            int scalarHigh = (int) (scalarKey >>> 48);
            int scalarMid = (int) (scalarKey << 16 >>> 32);
            int scalarLow = (int) (scalarKey << 48 >>> 48);
            long objectKey = key ^ 0x7678a0336995L;
            int objectHigh = (int) (objectKey >>> 48);
            int objectMid = (int) (objectKey << 16 >>> 32);
            int objectLow = (int) (objectKey << 48 >>> 48);
            long arrayKey = key ^ 0x54dbcba1fa19L;
            int flag = FlowFlags.primary();
            JsonToken token = parser.currentToken();
            if (flag != 0 && token.isScalarValue()) {
                // getText gives the textual form of any scalar, so numbers, booleans and JSON null
                // reach the listener as strings.
                Object[] args = ReflectionBridge.args(fieldName, (char) scalarHigh, parser.getText(), scalarMid, (short) scalarLow);
                Method m = ReflectionBridge.findMethod(3810845188669615342L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) m.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (accepted) {
                    parser.nextToken();
                    return;
                }
                throw new ParseAbort();
            }
            // containerToken becomes START_ARRAY only when keyMid is positive, primary() is
            // non-zero and the token was not START_OBJECT; in every other case a START_OBJECT
            // token falls through to the container call below.
            JsonToken containerToken = JsonToken.START_OBJECT;
            if (keyMid > 0 && flag != 0) {
                if (token == JsonToken.START_OBJECT) {
                    Object[] args = ReflectionBridge.args((char) objectHigh, fieldName, objectMid, (short) objectLow, parser, listener);
                    Method m = ReflectionBridge.findMethod(3810666984225913977L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (keyHigh < '\0') {
                    return;
                }
                containerToken = JsonToken.START_ARRAY;
            }
            if (token == containerToken) {
                Object[] args = ReflectionBridge.args(fieldName, arrayKey, parser, listener);
                Method m = ReflectionBridge.findMethod(3810768215272874318L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When primary() returned zero, the container call is followed by the message call
                // below as well.
                if (flag != 0) {
                    return;
                }
            }
            // Example: a stray END_ARRAY token appends the text END_ARRAY to the table string.
            String tokenName = token.name();
            // The two numeric arguments and the low 32 bits of key choose the table slot and the
            // starting masks in decodeString.
            Object[] args = ReflectionBridge.args(decodeString(1841271360 - (char) -15673, -1841271360 - -(char) -22596,
                    (int) key) + tokenName);
            Method m = ReflectionBridge.findMethod(3811026953558236329L, key);
            try {
                m.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Handles a value that should be an array. On START_ARRAY the listener is asked, with the
     * field name, whether to enter. If yes, the parser steps past START_ARRAY and each element, up
     * to END_ARRAY, goes to a call shaped like processScalar; if no, skipChildren jumps to the
     * matching END_ARRAY. With a positive key the listener is then told the array ended: true
     * advances past it, false throws ParseAbort. Other tokens are reported through a reflected
     * call.
     */
    private static void processArray(String fieldName, long key, JsonParser parser, ParseListener listener) throws IOException {
        try {
            long startKey = key ^ 0x9cb55c442eeL;
            long elementKey = key ^ 0x54dbcba1fa19L;
            int elementHigh = (int) (elementKey >>> 48);
            int elementMid = (int) (elementKey << 16 >>> 32);
            int elementLow = (int) (elementKey << 48 >>> 48);
            long endKey = key ^ 0x7a4ca7a6d2b2L;
            int endHigh = (int) (endKey >>> 48);
            int endMid = (int) (endKey << 16 >>> 32);
            int endLow = (int) (endKey << 48 >>> 48);
            long errorKey = key ^ 0x10e163626e15L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) (errorKey << 16 >>> 32);
            int errorLow = (int) (errorKey << 48 >>> 48);
            int flag = FlowFlags.primary();
            JsonToken token = parser.currentToken();
            if (flag != 0 && token == JsonToken.START_ARRAY) {
                Object[] args = ReflectionBridge.args(fieldName, startKey);
                Method m = ReflectionBridge.findMethod(-3532616587699596458L, key);
                boolean started;
                try {
                    started = (Boolean) m.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (started) {
                    parser.nextToken();
                    // An empty array puts END_ARRAY right after START_ARRAY, so no element call is
                    // made; each element call must advance the parser for this loop to end.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // Array elements have no names, so the field name argument is null.
                        args = ReflectionBridge.args(null, (char) elementHigh, elementMid, parser, listener, (short) elementLow);
                        m = ReflectionBridge.findMethod(-3532664314376184860L, key);
                        try {
                            m.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    parser.skipChildren();
                }
                token = parser.currentToken();
                // Only a positive key reaches the end callback; with a zero or negative key the
                // END_ARRAY token goes to the report call below instead.
                if (key > 0L && token == JsonToken.END_ARRAY) {
                    args = ReflectionBridge.args((char) endHigh, endMid, fieldName, (short) endLow);
                    m = ReflectionBridge.findMethod(-3532577658055530089L, key);
                    boolean ended;
                    try {
                        ended = (Boolean) m.invoke(listener, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (ended) {
                        parser.nextToken();
                        return;
                    }
                    throw new ParseAbort();
                }
                // For a non-positive key the primary() value is passed as the high char in place
                // of the derived one.
                int position = key <= 0L ? flag : (char) errorHigh;
                args = ReflectionBridge.args(token, (char) position, errorMid, (short) errorLow);
                m = ReflectionBridge.findMethod(-3532788169578970578L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            // Reached when the token is not START_ARRAY or primary() returned zero.
            Object[] args = ReflectionBridge.args(token, (char) errorHigh, errorMid, (short) errorLow);
            Method m = ReflectionBridge.findMethod(-3532788169578970578L, key);
            try {
                m.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Re-packs the key and appends the token's enum name to a string from the table. The message
     * goes to a reflected static call whose single String parameter matches fail, and whatever
     * that call throws leaves through sneakyThrow unchanged.
     */
    private static void throwUnexpectedToken(JsonToken token, char keyHigh, int keyMid, short keyLow) throws IOException {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            String tokenName = token.name();
            Object[] args = ReflectionBridge.args(decodeString(-981583230 + -(char) -8434, -981714300 - -(char) -10609,
                    (int) key) + tokenName);
            Method m = ReflectionBridge.findMethod(-6850193938108348251L, key);
            try {
                m.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Turns a message into a ParseError; within this class fail is the only place one is built.
     */
    private static void fail(String message) throws IOException {
        throw new ParseError(message);
    }

    /**
     * Identity helper that returns the caught Throwable unchanged under a new name.
     */
    private static Throwable passThrough(Throwable e) {
        return e;
    }

    /**
     * Restores one table entry on first use and serves the cached copy afterwards. The slot is key
     * ^ hash ^ 0xffffff13 cut to its low 16 bits, so callers must land on 0 or 1 for the two-slot
     * tables. The low byte of the entry's first char picks key1 from a 256-way table, and the
     * bytes of modifier ^ hash set the even and odd starting keys.
     */
    private static String decodeString(int key, int modifier, int hash) {
        // Example: if key ^ hash has low 16 bits 0xFF12, XOR with 0xFF13 gives 0x0001, which is
        // slot 1.
        int index = (key ^ hash ^ 0xffffff13) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();

            // & 0xff keeps only the first char's low byte, so every char value maps to one of the
            // 256 cases, with 255 taking the default.
            int key2 = switch (0xff & chars[0]) { case 0 -> 117; case 1 -> 20; case 2 -> 241; case 3 -> 127; case 4 -> 152;
                case 5 -> 64; case 6 -> 129; case 7 -> 55; case 8 -> 249; case 9 -> 142; case 10 -> 148; case 11 -> 27;
                case 12 -> 213; case 13 -> 125; case 14 -> 112; case 15 -> 122; case 16 -> 48; case 17 -> 123; case 18 -> 242;
                case 19 -> 88; case 20 -> 100; case 21 -> 182; case 22 -> 136; case 23 -> 108; case 24 -> 146; case 25 -> 44; case 26 -> 156;
                case 27 -> 104; case 28 -> 255; case 29 -> 138; case 30 -> 153; case 31 -> 121; case 32 -> 245; case 33 -> 35; case 34 -> 180;
                case 35 -> 106; case 36 -> 115; case 37 -> 2; case 38 -> 211; case 39 -> 190; case 40 -> 165; case 41 -> 234; case 42 -> 57;
                case 43 -> 6; case 44 -> 68; case 45 -> 183; case 46 -> 143; case 47 -> 1; case 48 -> 162; case 49 -> 94; case 50 -> 128;
                case 51 -> 163; case 52 -> 208; case 53 -> 42; case 54 -> 87; case 55 -> 216; case 56 -> 84; case 57 -> 82; case 58 -> 124;
                case 59 -> 207; case 60 -> 83; case 61 -> 67; case 62 -> 214; case 63 -> 231; case 64 -> 224; case 65 -> 230; case 66 -> 187;
                case 67 -> 63; case 68 -> 74; case 69 -> 133; case 70 -> 11; case 71 -> 246; case 72 -> 238; case 73 -> 199; case 74 -> 203;
                case 75 -> 164; case 76 -> 184; case 77 -> 178; case 78 -> 96; case 79 -> 206; case 80 -> 73; case 81 -> 103; case 82 -> 201;
                case 83 -> 235; case 84 -> 157; case 85 -> 132; case 86 -> 30; case 87 -> 49; case 88 -> 185; case 89 -> 210; case 90 -> 40;
                case 91 -> 37; case 92 -> 141; case 93 -> 166; case 94 -> 244; case 95 -> 36; case 96 -> 53; case 97 -> 172; case 98 -> 119;
                case 99 -> 191; case 100 -> 147; case 101 -> 39; case 102 -> 247; case 103 -> 105; case 104 -> 118; case 105 -> 69;
                case 106 -> 89; case 107 -> 60; case 108 -> 250; case 109 -> 109; case 110 -> 139; case 111 -> 107; case 112 -> 50;
                case 113 -> 22; case 114 -> 170; case 115 -> 233; case 116 -> 24; case 117 -> 236; case 118 -> 10; case 119 -> 46;
                case 120 -> 80; case 121 -> 75; case 122 -> 240; case 123 -> 175; case 124 -> 72; case 125 -> 51; case 126 -> 23;
                case 127 -> 18; case 128 -> 71; case 129 -> 114; case 130 -> 13; case 131 -> 196; case 132 -> 85; case 133 -> 14;
                case 134 -> 222; case 135 -> 219; case 136 -> 174; case 137 -> 169; case 138 -> 228; case 139 -> 160; case 140 -> 177;
                case 141 -> 52; case 142 -> 86; case 143 -> 144; case 144 -> 205; case 145 -> 154; case 146 -> 176; case 147 -> 0;
                case 148 -> 167; case 149 -> 197; case 150 -> 70; case 151 -> 237; case 152 -> 66; case 153 -> 158; case 154 -> 29;
                case 155 -> 134; case 156 -> 155; case 157 -> 59; case 158 -> 9; case 159 -> 78; case 160 -> 189; case 161 -> 111;
                case 162 -> 218; case 163 -> 45; case 164 -> 65; case 165 -> 126; case 166 -> 90; case 167 -> 135; case 168 -> 97;
                case 169 -> 200; case 170 -> 229; case 171 -> 188; case 172 -> 28; case 173 -> 58; case 174 -> 92; case 175 -> 161;
                case 176 -> 149; case 177 -> 168; case 178 -> 47; case 179 -> 33; case 180 -> 198; case 181 -> 179; case 182 -> 173;
                case 183 -> 102; case 184 -> 217; case 185 -> 54; case 186 -> 31; case 187 -> 43; case 188 -> 223; case 189 -> 140;
                case 190 -> 110; case 191 -> 25; case 192 -> 215; case 193 -> 17; case 194 -> 16; case 195 -> 38; case 196 -> 243;
                case 197 -> 186; case 198 -> 226; case 199 -> 181; case 200 -> 251; case 201 -> 137; case 202 -> 5; case 203 -> 15;
                case 204 -> 79; case 205 -> 19; case 206 -> 131; case 207 -> 195; case 208 -> 61; case 209 -> 34; case 210 -> 248;
                case 211 -> 98; case 212 -> 21; case 213 -> 202; case 214 -> 225; case 215 -> 145; case 216 -> 253; case 217 -> 101;
                case 218 -> 252; case 219 -> 8; case 220 -> 7; case 221 -> 26; case 222 -> 193; case 223 -> 204; case 224 -> 3;
                case 225 -> 41; case 226 -> 151; case 227 -> 221; case 228 -> 192; case 229 -> 212; case 230 -> 99; case 231 -> 32;
                case 232 -> 254; case 233 -> 76; case 234 -> 56; case 235 -> 116; case 236 -> 4; case 237 -> 232; case 238 -> 91;
                case 239 -> 227; case 240 -> 12; case 241 -> 171; case 242 -> 95; case 243 -> 159; case 244 -> 81; case 245 -> 150;
                case 246 -> 209; case 247 -> 62; case 248 -> 194; case 249 -> 239; case 250 -> 120; case 251 -> 220; case 252 -> 93;
                case 253 -> 130; case 254 -> 113; default -> 77; };
            int key1 = key2;

            // even and odd positions use separate rolling keys
            int mixed = modifier ^ hash;
            // Subtraction modulo 256: a low byte of 0x34 (52) in mixed and a key1 of 64 give 52 -
            // 64 = -12, which is corrected to 244.
            int evenKey = (mixed & 0xff) - key1;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Uses the second byte of mixed: for 0x1234, 0x1234 >>> 8 is 0x12 (18), and 18 - 64 =
            // -46 becomes 210.
            int oddKey = ((mixed & 0xffff) >>> 8) - key1;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the key right by three within eight bits and mixes in the char just
                    // restored, so each key depends on every earlier char of its parity. Example:
                    // 244 (0xF4) rotates to 0x9E (158) before the XOR, and the final & 0xff drops
                    // the char's high byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    // Same rotation for odd positions, running independently of the even chain.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // Caching by slot means later calls reuse this result even when they pass different
            // modifier or hash values for the same slot.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    /**
     * Casts to the type variable T, which erasure turns into a plain throw of the original
     * Throwable, so checked exceptions propagate without wrapping or a throws clause. The
     * RuntimeException return type lets call sites write throw sneakyThrow(t), which shows the
     * compiler that the path ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
