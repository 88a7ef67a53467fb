package com.intellij.ide.Z.O;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * ApiStatus.Internal from org.jetbrains.annotations marks the class as internal API. The class
 * holds only static methods and two static string tables, and nothing here creates an instance.
 * None of the private parsing methods is called by name; calls between them go through Method
 * objects from co.d, whose argument arrays match their parameter lists.
 */
@ApiStatus.Internal
public final class Z3 {

    /**
     * Passes data, handler and a key derived from the caller's key to a static method resolved at
     * run time, and returns that method's result unchanged. The caller's key is used twice: XORed
     * with a constant it becomes an argument, and unchanged it goes to co.d together with a fixed
     * id to select the method.
     */
    public static Object Z(byte[] data, long key, v handler) throws Throwable {
        // co.a receives data, handler, the derived key and null, in that order. The raw key is not
        // placed among the arguments and reaches only the co.d lookup below.
        Object[] args = co.a(data, handler, key ^ 0x335fafefc18L, null);
        // The fixed id together with the caller's key is all co.d gets to choose the Method, so
        // this entry point always asks for the same id.
        Method method = co.d(-8421620205697079909L, key);

        try {
            // invoke is called with a null receiver, so the resolved method must be static; for an
            // instance method, Method.invoke with a null object throws NullPointerException.
            return (Object) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // InvocationTargetException only wraps what the invoked method threw. Rethrowing
            // getTargetException gives the caller the original exception type, which is why the
            // method declares throws Throwable rather than a narrower type.
            throw e.getTargetException();
        }
    }

    /**
     * Wraps text, handler and a derived key in a new Zh, hands the Zh to a resolved static method,
     * and expects a Zh back. The String result is then read from a member of that returned holder
     * through co.c, so the value comes from the holder's state after the call, not from the call's
     * return value itself.
     */
    public static Object Z(byte[] data, v handler, long key, String text) throws Throwable {
        // The holder gets its own derived key, key XOR 0x6154125a74d0, while the argument array is
        // packed with key XOR 0x74ae757165b8. Because the two constants differ, the two derived
        // keys differ for every key.
        Object[] args = co.a(data, key ^ 0x74ae757165b8L, new Zh(text, handler, key ^ 0x6154125a74d0L));
        // Same lookup pattern as the first overload with a different id; only the raw key goes to
        // co.d, while only derived keys go into the arguments.
        Method method = co.d(8140338081335968794L, key);

        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // The cast throws ClassCastException if the resolved method returns an object of another
        // type.
        Zh holder = (Zh) result;
        // co.c resolves a member from an id and the raw key, and its get reads the value out of
        // the returned holder. A null value passes the String cast and is returned as null.
        return (String) co.c(8140311666333158778L, key).get(holder);
    }

    /**
     * Runs two reflective calls in sequence. A static call receives a new ZU holding handlers, a
     * derived key and handler, and returns a ZU; then a second method is invoked on that returned
     * instance and its result is returned. The second call needs the first call's result as its
     * receiver, so the two steps cannot be swapped.
     */
    public static Object Z(long key, byte[] data, v handler, v... handlers) throws Throwable {
        // Three keys are derived by XOR with distinct constants: one stored inside the ZU, one for
        // packing the first argument array and one for packing the second. The raw key is kept for
        // both co.d lookups.
        long dispatchKey = key ^ 0x38f742e9c5bfL;
        long argsKey = key ^ 0x1b38f34975c6L;
        long resultKey = key ^ 0x975a31a6ac8L;
        // handlers is the varargs array: a call with no trailing handlers passes an empty array,
        // while an explicit null is passed through as null.
        Object[] args = co.a(data, argsKey, new ZU(handlers, dispatchKey, handler));
        Method method = co.d(6955288239328826468L, key);

        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // The first call must return a ZU, or this cast throws ClassCastException. A null result
        // passes the cast, and if the second method is an instance method, invoking it on a null
        // receiver throws NullPointerException.
        ZU instance = (ZU) result;
        // Only resultKey goes into the second argument array. The data and handlers reach the
        // second call only through the ZU instance, if at all.
        Object[] resultArgs = co.a(resultKey);
        Method resultMethod = co.d(6955396441198349390L, key);

        try {
            // The second call's result is returned as it is, and exceptions from it are unwrapped
            // the same way as for the first call.
            return (Object) resultMethod.invoke(instance, resultArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Parses data as one JSON value with a Jackson streaming parser, lets the resolved object
     * reader fill target, and returns target. The parser is closed in the manner of
     * try-with-resources, and a close failure during another failure is attached with
     * addSuppressed. A p0 thrown below ends parsing, and target is still returned, holding
     * whatever the callbacks stored before the stop.
     */
    private static s Z(byte[] data, long key, s target) throws Throwable {
        long objectKey = key ^ 0x705a2d118f37L;
        // The derived key travels as a long holding its upper 32 bits and an int holding its lower
        // 32 bits; the callee rebuilds it with keyHigh << 32 | (long) keyLow << 32 >>> 32. For
        // 0x0000_1234_9ABC_DEF0 the parts are 0x1234 and the negative int 0x9ABCDEF0. Widening
        // sign-extends that int to 0xFFFFFFFF9ABCDEF0, the shift pair clears the upper half back
        // to 0x9ABCDEF0, and the OR restores the original value.
        long objectKeyHigh = objectKey >>> 32;
        int objectKeyLow = (int) (objectKey << 32 >>> 32);
        // flag, from Op.O(), steers the branches below. Tokens are read only when it is nonzero;
        // with zero, the parser is created and then closed on the normal path without reading
        // anything.
        int flag = Op.O();

        try {
            // createParser(byte[]) reads from the whole array, and Jackson detects the encoding
            // from its leading bytes. The labelled blocks that follow close this parser on both
            // the normal and the failing path.
            JsonParser parser = new JsonFactory().createParser(data);
            JsonParser current;
            closing: {
                parsed: {
                    try {
                        Throwable failure;
                        try {
                            current = parser;
                            if (flag == 0) {
                                break closing;
                            }
                            try {
                                // nextToken returns null when the input holds no token at all, for
                                // example for an empty or whitespace-only array. In that case no
                                // callback runs and the untouched target is returned.
                                if (current.nextToken() != null) {
                                    // The argument list (upper key half, null name, parser, lower
                                    // key half, target) matches the parameter list of p. The
                                    // top-level value is therefore handed over with no field name
                                    // and with the parser standing on its first token.
                                    Object[] args = co.a(objectKeyHigh, null, parser, objectKeyLow, target);
                                    Method method = co.d(1531467860904362799L, key);

                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                                // Reaching this point means parsing finished without an exception.
                                // Control skips the failure handling and goes on to the normal
                                // close.
                                break parsed;
                            } catch (Throwable e1) {
                                failure = e1;
                            }
                        } catch (Throwable e1) {
                            try {
                                throw a(e1);
                            } catch (Throwable e2) {
                                failure = e2;
                            }
                        }
                        // Any Throwable from the parse, including an unwrapped callback exception
                        // or p0, is rethrown through a, which returns its argument unchanged. It
                        // lands in the handler below, which closes the parser before propagating
                        // it.
                        throw a(failure);
                    } catch (Throwable e) {
                        // This handler mirrors try-with-resources: it closes the parser, records a
                        // failure from close as suppressed on the exception being handled, and
                        // then rethrows that original exception. A close error therefore never
                        // replaces the parse error.
                        handled: {
                            Throwable closeFailure;
                            closeFailed: {
                                JsonParser toClose;
                                closeNow: {
                                    try {
                                        // A negative key skips the close on this path and rethrows
                                        // at once. With flag nonzero, a null parser also skips the
                                        // close, since there is nothing to close.
                                        if (key < 0L) {
                                            break handled;
                                        }
                                        toClose = parser;
                                        if (flag == 0) {
                                            break closeNow;
                                        }
                                        if (toClose == null) {
                                            break handled;
                                        }
                                    } catch (Throwable e2) {
                                        throw a(e2);
                                    }
                                    try {
                                        toClose = parser;
                                    } catch (Throwable e2) {
                                        closeFailure = e2;
                                        break closeFailed;
                                    }
                                }
                                try {
                                    // close releases the parser. If it fails, that failure is kept
                                    // only as a suppressed exception of the one being handled.
                                    toClose.close();
                                    break handled;
                                } catch (Throwable e2) {
                                    closeFailure = e2;
                                }
                            }
                            // addSuppressed keeps the close failure reachable from the original
                            // exception through getSuppressed.
                            e.addSuppressed(closeFailure);
                        }
                        // A p0 rethrown here is caught by the outer catch below and becomes a
                        // normal return of target after the close above.
                        throw e;
                    }
                }
                current = parser;
            }
            // Normal exit. With flag nonzero, a null parser returns target without a close;
            // otherwise the parser is closed. An IOException from this close is not caught here
            // and propagates to the caller.
            try {
                if (flag != 0) {
                    if (current == null) {
                        return target;
                    }
                    current = parser;
                }
            } catch (Throwable e) {
                throw a(e);
            }
            current.close();
        } catch (p0 stop) {
            // parsing was stopped early; the target is returned as filled so far
        }

        // Reached after a normal close or after a p0 stop. In both cases the same target instance
        // that was passed in is returned, so callers may equally keep their own reference.
        return target;
    }

    /**
     * Reads one JSON object at the parser's current token into target. The target first decides
     * through a Boolean callback whether to enter the object: if it does, the field loop handles
     * the members; if not, skipChildren jumps over the whole object. At the closing brace a second
     * Boolean callback can end the whole parse by returning false, which throws p0. A token other
     * than START_OBJECT at the start, or other than END_OBJECT at the end, is sent to the error
     * reporter. name is the field holding the object, or null at the top level.
     */
    private static void p(long keyHigh, String name, JsonParser parser, int keyLow, s target) throws IOException {
        try {
            // Rebuilds the full key from the two halves the caller split, then derives four
            // call-specific keys from it by XOR: start callback, field loop, end callback and
            // error reporter.
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long startKey = key ^ 0x6b69c56972fbL;
            long fieldsKey = key ^ 0x56cbbc35f8d9L;
            long fieldsKeyHigh = fieldsKey >>> 32;
            int fieldsKeyLow = (int) (fieldsKey << 32 >>> 32);
            long endKey = key ^ 0x507355cdec63L;
            long errorKey = key ^ 0x131d5165cf9eL;
            // Here flag comes from Op.p(), not Op.O(). The object is read when flag is zero; when
            // it is nonzero, the current token goes straight to the error reporter.
            int flagValue = Op.p();
            JsonToken token = parser.currentToken();
            int flag = flagValue;
            JsonToken current;
            report: {
                IOException e;
                notStart: {
                    IOException e1;
                    IOException e2;
                    rethrowFirst: {
                        IOException e3;
                        rethrowStart: {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                current = token;
                                if (flag != 0) {
                                    break report;
                                }
                                // Only START_OBJECT is read as an object. Any other token at this
                                // point leaves through notStart and is reported as an error
                                // together with that token.
                                if (current != JsonToken.START_OBJECT) {
                                    break notStart;
                                }
                            } catch (IOException e4) {
                                try {
                                    throw a(e4);
                                } catch (IOException e5) {
                                    e3 = e5;
                                    break rethrowStart;
                                }
                            }
                            skipped: {
                                notAccepted: {
                                    try {
                                        try {
                                            Object[] args = co.a(name, startKey);
                                            Method method = co.d(-7318167239458224430L, key);
                                            boolean accepted;
                                            try {
                                                // The target's own method is invoked with the field
                                                // name and startKey, and its Boolean answer decides
                                                // whether the members are read. A null Boolean would
                                                // fail the unboxing with NullPointerException.
                                                accepted = (Boolean) method.invoke(target, args);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            // When the target declines, the parser has not moved
                                            // yet and still stands on START_OBJECT. This is
                                            // exactly what skipChildren below needs to skip the
                                            // whole object, nested values included.
                                            if (!accepted) {
                                                break notAccepted;
                                            }
                                        } catch (IOException e4) {
                                            e3 = e4;
                                            break rethrowStart;
                                        }
                                        // nextToken moves from START_OBJECT to the first
                                        // FIELD_NAME, or straight to END_OBJECT for {}. That is
                                        // where the field loop expects to start.
                                        parser.nextToken();
                                        // The argument order (upper key half, parser, target,
                                        // lower key half) matches the field loop Z(long,
                                        // JsonParser, s, int), which returns once it reaches this
                                        // object's END_OBJECT.
                                        Object[] args = co.a(fieldsKeyHigh, parser, target, fieldsKeyLow);
                                        Method method = co.d(-7317962540866907339L, key);
                                        try {
                                            method.invoke(null, args);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (flag == 0) {
                                            break skipped;
                                        }
                                    } catch (IOException e4) {
                                        e1 = e4;
                                        break rethrowFirst;
                                    }
                                }
                                try {
                                    // skipChildren leaves the parser on the END_OBJECT that
                                    // matches the START_OBJECT. The accepted path and the skipped
                                    // path therefore reach the end check with the same kind of
                                    // token.
                                    parser.skipChildren();
                                } catch (IOException e4) {
                                    e2 = e4;
                                    throw a(e2);
                                }
                            }
                            // The token is read again because the field loop or skipChildren has
                            // moved the parser since the start, so the value captured at the top
                            // is out of date.
                            token = parser.currentToken();
                            checked: {
                                JsonToken endToken;
                                mismatch: {
                                    notEnd: {
                                        IOException e4;
                                        IOException e5;
                                        rethrowEnd: {
                                            IOException e6;
                                            rethrowEndCheck: {
                                                try {
                                                    if (false) {
                                                        throw (IOException) null;
                                                    }
                                                    endToken = token;
                                                    if (keyLow > 0) {
                                                        break checked;
                                                    }
                                                    if (flag != 0) {
                                                        break mismatch;
                                                    }
                                                    // A token other than END_OBJECT here leaves through
                                                    // notEnd and is passed to the error reporter
                                                    // together with the offending token.
                                                    if (endToken != JsonToken.END_OBJECT) {
                                                        break notEnd;
                                                    }
                                                } catch (IOException e7) {
                                                    try {
                                                        throw a(e7);
                                                    } catch (IOException e8) {
                                                        e6 = e8;
                                                        break rethrowEndCheck;
                                                    }
                                                }
                                                rejected: {
                                                    try {
                                                        try {
                                                            Object[] args = co.a(endKey, name);
                                                            Method method = co.d(-7318033785813654134L, key);
                                                            boolean accepted;
                                                            try {
                                                                // The closing callback receives endKey and the name.
                                                                // Returning true lets the parse continue; returning
                                                                // false stops it through p0 below.
                                                                accepted = (Boolean) method.invoke(target, args);
                                                            } catch (InvocationTargetException e7) {
                                                                throw e7.getTargetException();
                                                            }
                                                            if (!accepted) {
                                                                break rejected;
                                                            }
                                                        } catch (IOException e7) {
                                                            e6 = e7;
                                                            break rethrowEndCheck;
                                                        }
                                                        // Stepping past END_OBJECT leaves the parser on the
                                                        // token after the object. An enclosing field loop or
                                                        // array loop then sees the next field name, the next
                                                        // element or its own closing token.
                                                        parser.nextToken();
                                                        if (flag == 0) {
                                                            return;
                                                        }
                                                    } catch (IOException e7) {
                                                        e4 = e7;
                                                        break rethrowEnd;
                                                    }
                                                }
                                                try {
                                                    // p0 is thrown when the closing callback returns
                                                    // false. The IOException handlers on the way rethrow
                                                    // it unchanged through a, and the entry parse method
                                                    // catches it and returns target.
                                                    throw new p0();
                                                } catch (IOException e7) {
                                                    e5 = e7;
                                                    throw a(e5);
                                                }
                                            }
                                            try {
                                                throw a(e6);
                                            } catch (IOException e7) {
                                                e4 = e7;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IOException e6) {
                                            e5 = e6;
                                        }
                                        throw a(e5);
                                    }
                                    endToken = token;
                                }
                                try {
                                    // The mismatching end token goes to the reporter. The argument
                                    // list (long key, JsonToken) matches Z(long, JsonToken).
                                    Object[] args = co.a(errorKey, endToken);
                                    Method method = co.d(-7317841421823808613L, key);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (IOException e4) {
                                    e = e4;
                                    throw a(e);
                                }
                            }
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                if (flag != 0) {
                                    break notStart;
                                }
                                return;
                            } catch (IOException e4) {
                                e = e4;
                                throw a(e);
                            }
                        }
                        try {
                            throw a(e3);
                        } catch (IOException e4) {
                            e1 = e4;
                        }
                    }
                    try {
                        throw a(e1);
                    } catch (IOException e3) {
                        e2 = e3;
                    }
                    throw a(e2);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    current = token;
                    break report;
                } catch (IOException e1) {
                    e = e1;
                }
                throw a(e);
            }
            // Start-of-object failures arrive here with the token found instead of START_OBJECT.
            // They use the same id and errorKey as the end check, so both kinds of mismatch
            // produce the same kind of report.
            Object[] args = co.a(errorKey, current);
            Method method = co.d(-7317841421823808613L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Wrapping the body in catch Throwable and rethrow$ lets exceptions unwrapped from
            // getTargetException leave this method unchanged, even though it declares only
            // IOException. p0 and callback exceptions keep their own types.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Walks the members of an object whose START_OBJECT has already been consumed. For each
     * FIELD_NAME it reads the name, advances to the value and hands name, parser and target to the
     * value dispatcher, which must leave the parser on the token after the value. The loop returns
     * at END_OBJECT and, on one path, also at END_ARRAY; any other token is passed to the error
     * reporter.
     */
    private static void Z(long keyHigh, JsonParser parser, s target, int keyLow) throws IOException {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long fieldKey = key ^ 0x36fdacbe0bbaL;
            long errorKey = key ^ 0x45d6ed503747L;
            int flag = Op.O();
            int active;
            do {
                // The current token is read again at the top of each round because the value
                // dispatcher advanced the parser past the previous value.
                JsonToken token = parser.currentToken();
                next: {
                    IOException e;
                    IOException e1;
                    rethrowLast: {
                        IOException e2;
                        rethrowMiddle: {
                            IOException e3;
                            rethrowFirst: {
                                if (token == JsonToken.FIELD_NAME) {
                                    // currentName is read before nextToken, while the parser still
                                    // stands on FIELD_NAME. After the step the parser stands on
                                    // the value's first token, which is where the dispatcher
                                    // expects it.
                                    String fieldName = parser.currentName();
                                    try {
                                        parser.nextToken();
                                        // The argument order (name, key, parser, target) matches
                                        // the value dispatcher Z(String, long, JsonParser, s);
                                        // fieldKey is key XOR 0x36fdacbe0bba.
                                        Object[] args = co.a(fieldName, fieldKey, parser, target);
                                        Method method = co.d(7109169686997194475L, key);
                                        try {
                                            method.invoke(null, args);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        // The checks of keyLow, keyHigh and flag that follow
                                        // decide whether to return, to jump to the loop condition,
                                        // or to go round again. With flag nonzero and keyHigh
                                        // non-negative, the loop goes on to the next token.
                                        active = flag;
                                        if (keyLow > 0) {
                                            if (active == 0) {
                                                return;
                                            }
                                            active = flag;
                                        }
                                        if (keyHigh < 0L) {
                                            continue;
                                        }
                                        if (active != 0) {
                                            break next;
                                        }
                                    } catch (IOException e4) {
                                        try {
                                            throw a(e4);
                                        } catch (IOException e5) {
                                            e3 = e5;
                                            break rethrowFirst;
                                        }
                                    }
                                }
                                JsonToken current;
                                mismatch: {
                                    JsonToken expected;
                                    compare: {
                                        try {
                                            if (false) {
                                                throw (IOException) null;
                                            }
                                            try {
                                                if (false) {
                                                    throw (IOException) null;
                                                }
                                                current = token;
                                                // The test against END_OBJECT ends the loop for the
                                                // object the caller opened. The caller then checks
                                                // that same END_OBJECT again before stepping past
                                                // it.
                                                expected = JsonToken.END_OBJECT;
                                                if (keyLow < 0 || flag == 0) {
                                                    break compare;
                                                }
                                            } catch (IOException e4) {
                                                e3 = e4;
                                                break rethrowFirst;
                                            }
                                            if (current == expected) {
                                                return;
                                            }
                                        } catch (IOException e4) {
                                            e2 = e4;
                                            break rethrowMiddle;
                                        }
                                        try {
                                            if (false) {
                                                throw (IOException) null;
                                            }
                                            try {
                                                if (false) {
                                                    throw (IOException) null;
                                                }
                                                current = token;
                                                if (keyHigh <= 0L) {
                                                    break next;
                                                }
                                                if (flag == 0) {
                                                    break mismatch;
                                                }
                                            } catch (IOException e4) {
                                                e = e4;
                                                break rethrowLast;
                                            }
                                            // With keyHigh positive and flag nonzero, END_ARRAY is
                                            // accepted as a second way out of the loop.
                                            expected = JsonToken.END_ARRAY;
                                        } catch (IOException e4) {
                                            e1 = e4;
                                            throw a(e1);
                                        }
                                    }
                                    try {
                                        try {
                                            if (false) {
                                                throw (IOException) null;
                                            }
                                            if (current == expected && flag != 0) {
                                                return;
                                            }
                                        } catch (IOException e4) {
                                            throw a(e4);
                                        }
                                        current = token;
                                    } catch (IOException e4) {
                                        throw a(e4);
                                    }
                                }
                                // Any other token, such as a value where a field name belongs,
                                // goes to the reporter with errorKey and the token. The argument
                                // shape (long, JsonToken) matches Z(long, JsonToken).
                                Object[] args = co.a(errorKey, current);
                                Method method = co.d(7109102660077785922L, key);
                                try {
                                    method.invoke(null, args);
                                    break next;
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                            }
                            try {
                                throw a(e3);
                            } catch (IOException e4) {
                                e2 = e4;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IOException e3) {
                            e = e3;
                        }
                    }
                    try {
                        throw a(e);
                    } catch (IOException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                // The loop condition reads flag again; the loop repeats only while it is nonzero.
                active = flag;
            } while (active != 0);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Dispatches the value at the parser's current token by its kind. Scalars go to a target
     * callback with the field name and the token's text, START_OBJECT goes to the object reader p,
     * and START_ARRAY goes to the array reader O. Any other token, such as END_OBJECT where a
     * value is expected, produces an error message built from a table string and the token name.
     * name is null for array elements.
     */
    private static void Z(String name, long key, JsonParser parser, s target) throws IOException {
        try {
            // Three keys are derived, and each is split into halves for the reader that receives
            // it. The array key uses the constant 0x17f619ffe64a, the same one O applies when it
            // derives its element key. Because XOR twice with one constant cancels, array elements
            // come back here with this call's own key.
            long scalarKey = key ^ 0x27f287e49875L;
            long scalarKeyHigh = scalarKey >>> 32;
            int scalarKeyLow = (int) (scalarKey << 32 >>> 32);
            long objectKey = key ^ 0x6036108bf363L;
            long objectKeyHigh = objectKey >>> 32;
            int objectKeyLow = (int) (objectKey << 32 >>> 32);
            long arrayKey = key ^ 0x17f619ffe64aL;
            long arrayKeyHigh = arrayKey >>> 32;
            int arrayKeyLow = (int) (arrayKey << 32 >>> 32);
            int flagValue = Op.O();
            JsonToken token = parser.currentToken();
            int flag = flagValue;
            JsonToken current;
            structured: {
                notScalar: {
                    IOException e;
                    IOException e1;
                    rethrowLast: {
                        IOException e2;
                        rethrowFirst: {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                current = token;
                                if (flag == 0) {
                                    break structured;
                                }
                                // isScalarValue is true for strings, numbers, true, false, null
                                // and embedded objects. JSON null therefore also reaches the
                                // scalar callback, with the text null.
                                if (!current.isScalarValue()) {
                                    break notScalar;
                                }
                            } catch (IOException e3) {
                                try {
                                    throw a(e3);
                                } catch (IOException e4) {
                                    e2 = e4;
                                    break rethrowFirst;
                                }
                            }
                            rejected: {
                                try {
                                    try {
                                        // getText gives the textual form of the scalar, so numbers
                                        // and booleans reach the callback as their text, for
                                        // example 42 as "42". The two key halves are passed after
                                        // the two strings.
                                        Object[] args = co.a(name, parser.getText(), scalarKeyHigh, scalarKeyLow);
                                        Method method = co.d(7571447356981382800L, key);
                                        boolean accepted;
                                        try {
                                            // Unboxing a null Boolean would throw
                                            // NullPointerException. True continues the parse;
                                            // false ends the whole parse through p0.
                                            accepted = (Boolean) method.invoke(target, args);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        if (!accepted) {
                                            break rejected;
                                        }
                                    } catch (IOException e3) {
                                        e2 = e3;
                                        break rethrowFirst;
                                    }
                                    // nextToken consumes the scalar, so the field loop or the
                                    // array loop sees the following token.
                                    parser.nextToken();
                                    if (flag != 0) {
                                        return;
                                    }
                                } catch (IOException e3) {
                                    e = e3;
                                    break rethrowLast;
                                }
                            }
                            try {
                                // A declined scalar stops the parse: p0 travels up to the entry
                                // method, which returns target as filled so far.
                                throw new p0();
                            } catch (IOException e3) {
                                e1 = e3;
                                throw a(e1);
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IOException e3) {
                            e = e3;
                        }
                    }
                    try {
                        throw a(e);
                    } catch (IOException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                current = token;
            }
            unknown: {
                JsonToken expected;
                compare: {
                    IOException e;
                    IOException e1;
                    rethrowOuter: {
                        notObject: {
                            IOException e2;
                            rethrowInner: {
                                try {
                                    if (false) {
                                        throw (IOException) null;
                                    }
                                    expected = JsonToken.START_OBJECT;
                                    if (key <= 0L || flag == 0) {
                                        break compare;
                                    }
                                    // START_OBJECT goes to the object reader; any other token
                                    // moves on to the START_ARRAY check below.
                                    if (current != expected) {
                                        break notObject;
                                    }
                                } catch (IOException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IOException e4) {
                                        e2 = e4;
                                        break rethrowInner;
                                    }
                                }
                                try {
                                    try {
                                        // The argument order (upper half, name, parser, lower
                                        // half, target) matches p. p consumes the whole object,
                                        // including its END_OBJECT, before this method returns.
                                        Object[] args = co.a(objectKeyHigh, name, parser, objectKeyLow, target);
                                        Method method = co.d(7571902874557071227L, key);
                                        try {
                                            method.invoke(null, args);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        if (flag == 0) {
                                            break notObject;
                                        }
                                        return;
                                    } catch (IOException e3) {
                                        e2 = e3;
                                    }
                                } catch (IOException e3) {
                                    e = e3;
                                    break rethrowOuter;
                                }
                            }
                            try {
                                throw a(e2);
                            } catch (IOException e3) {
                                e = e3;
                                break rethrowOuter;
                            }
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                current = token;
                                if (key < 0L) {
                                    return;
                                }
                                if (flag == 0) {
                                    break unknown;
                                }
                            } catch (IOException e2) {
                                e = e2;
                                break rethrowOuter;
                            }
                            // The second candidate is START_ARRAY, which the block below compares
                            // against the current token.
                            expected = JsonToken.START_ARRAY;
                            break compare;
                        } catch (IOException e2) {
                            e1 = e2;
                            throw a(e1);
                        }
                    }
                    try {
                        throw a(e);
                    } catch (IOException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                IOException e;
                try {
                    if (current == expected) {
                        // The argument order (upper half, lower half, name, parser, target)
                        // matches O, the array reader.
                        Object[] args = co.a(arrayKeyHigh, arrayKeyLow, name, parser, target);
                        Method method = co.d(7571498194115244599L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (flag != 0) {
                            return;
                        }
                    }
                } catch (IOException e1) {
                    try {
                        throw a(e1);
                    } catch (IOException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    current = token;
                    break unknown;
                } catch (IOException e1) {
                    e = e1;
                }
                throw a(e);
            }
            // A token that is neither a scalar nor a container start, such as END_ARRAY or
            // FIELD_NAME in value position, gets a message made of a table string and the token's
            // enum name. The message is passed as the only argument to the resolved method, a
            // shape that matches Z(String), which throws Ow. The table slot depends on the low 32
            // bits of key.
            String tokenName = current.name();
            Object[] args = co.a(a(-799002720 - 5848, 799002720 + 5357, (int) key) + tokenName);
            Method method = co.d(7571549363691940694L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Reads one JSON array at the current token into target. A Boolean callback with the name
     * decides whether to enter: if it does, each element goes to the value dispatcher with a null
     * name until END_ARRAY; if not, skipChildren jumps over the whole array. At END_ARRAY a
     * closing callback can stop the parse through p0, and a wrong start or end token goes to the
     * error reporter.
     */
    private static void O(long keyHigh, int keyLow, String name, JsonParser parser, s target) throws IOException {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long startKey = key ^ 0x2656935d26e7L;
            // valueKey uses the same constant the dispatcher used to derive this method's key, so
            // it equals the dispatcher's own key. With K as the dispatcher key and C as the
            // constant, the key here is K ^ C, and K ^ C ^ C is K. Elements therefore reach the
            // dispatcher with the key of the enclosing dispatch.
            long valueKey = key ^ 0x17f619ffe64aL;
            long endKey = key ^ 0x442ef391f57eL;
            long errorKey = key ^ 0x64dd5811dab7L;
            int flagValue = Op.O();
            JsonToken token = parser.currentToken();
            int flag = flagValue;
            JsonToken current;
            report: {
                IOException e;
                notStart: {
                    IOException e1;
                    IOException e2;
                    rethrowStart: {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            current = token;
                            if (flag == 0) {
                                break report;
                            }
                            // Only START_ARRAY is read here; any other token leaves through
                            // notStart and is reported as an error.
                            if (current != JsonToken.START_ARRAY) {
                                break notStart;
                            }
                        } catch (IOException e3) {
                            try {
                                throw a(e3);
                            } catch (IOException e4) {
                                e1 = e4;
                                break rethrowStart;
                            }
                        }
                        afterElements: {
                            elementsRead: {
                                notAccepted: {
                                    try {
                                        try {
                                            Object[] args = co.a(name, startKey);
                                            Method method = co.d(-8116884149062700425L, key);
                                            boolean accepted;
                                            try {
                                                accepted = (Boolean) method.invoke(target, args);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            // If the target declines, the parser still stands on
                                            // START_ARRAY, and skipChildren below skips to the
                                            // matching END_ARRAY, nested content included.
                                            if (!accepted) {
                                                break notAccepted;
                                            }
                                        } catch (IOException e3) {
                                            e1 = e3;
                                            break rethrowStart;
                                        }
                                        // Stepping past START_ARRAY puts the parser on the first
                                        // element, or directly on END_ARRAY for [].
                                        parser.nextToken();
                                    } catch (IOException e3) {
                                        e2 = e3;
                                        throw a(e2);
                                    }
                                    elements: while (true) {
                                        // The element loop checks for END_ARRAY before
                                        // dispatching, so an empty array runs no element callback.
                                        // Each dispatched element must leave the parser on the
                                        // token after itself, or this check would not see the next
                                        // element.
                                        if (parser.currentToken() != JsonToken.END_ARRAY) {
                                            IOException e3;
                                            try {
                                                // Elements carry no field name, hence the null first
                                                // argument. The shape (String, long, JsonParser, s)
                                                // matches the value dispatcher.
                                                Object[] args = co.a(null, valueKey, parser, target);
                                                Method method = co.d(-8117464405451424997L, key);
                                                try {
                                                    method.invoke(null, args);
                                                } catch (InvocationTargetException e4) {
                                                    throw e4.getTargetException();
                                                }
                                            } catch (IOException e4) {
                                                e3 = e4;
                                                throw a(e3);
                                            }
                                            while (true) {
                                                try {
                                                    if (false) {
                                                        throw (IOException) null;
                                                    }
                                                    // With flag nonzero the loop continues with the next
                                                    // element. With flag zero and keyHigh positive, it
                                                    // leaves for the end check without reading the token
                                                    // again.
                                                    int active = flag;
                                                    if (keyHigh > 0L) {
                                                        if (active == 0) {
                                                            break afterElements;
                                                        }
                                                        active = flag;
                                                    }
                                                    if (active != 0) {
                                                        continue elements;
                                                    }
                                                } catch (IOException e4) {
                                                    e3 = e4;
                                                    break;
                                                }
                                                if (keyLow < 0) {
                                                    break elements;
                                                }
                                            }
                                            throw a(e3);
                                        }
                                        break elementsRead;
                                    }
                                }
                                // skipChildren leaves the parser on the END_ARRAY that matches the
                                // opening bracket.
                                parser.skipChildren();
                            }
                            // Reading the token again after the element loop or after the skip
                            // gives END_ARRAY on both paths, which is what the check below
                            // expects.
                            token = parser.currentToken();
                        }
                        checked: {
                            JsonToken endToken;
                            mismatch: {
                                notEnd: {
                                    IOException e3;
                                    IOException e4;
                                    rethrowEnd: {
                                        IOException e5;
                                        rethrowEndCheck: {
                                            try {
                                                if (false) {
                                                    throw (IOException) null;
                                                }
                                                endToken = token;
                                                if (keyHigh <= 0L) {
                                                    break checked;
                                                }
                                                if (flag == 0) {
                                                    break mismatch;
                                                }
                                                // A token other than END_ARRAY at this point goes to
                                                // the error reporter together with that token.
                                                if (endToken != JsonToken.END_ARRAY) {
                                                    break notEnd;
                                                }
                                            } catch (IOException e6) {
                                                try {
                                                    throw a(e6);
                                                } catch (IOException e7) {
                                                    e5 = e7;
                                                    break rethrowEndCheck;
                                                }
                                            }
                                            rejected: {
                                                try {
                                                    try {
                                                        // The closing callback for the array receives endKey
                                                        // and the name; returning false stops the whole
                                                        // parse.
                                                        Object[] args = co.a(endKey, name);
                                                        Method method = co.d(-8116765631347955983L, key);
                                                        boolean accepted;
                                                        try {
                                                            accepted = (Boolean) method.invoke(target, args);
                                                        } catch (InvocationTargetException e6) {
                                                            throw e6.getTargetException();
                                                        }
                                                        if (!accepted) {
                                                            break rejected;
                                                        }
                                                    } catch (IOException e6) {
                                                        e5 = e6;
                                                        break rethrowEndCheck;
                                                    }
                                                    // Stepping past END_ARRAY hands the parser back to
                                                    // the enclosing reader on the token after the array.
                                                    parser.nextToken();
                                                    if (flag != 0) {
                                                        return;
                                                    }
                                                } catch (IOException e6) {
                                                    e3 = e6;
                                                    break rethrowEnd;
                                                }
                                            }
                                            try {
                                                // This is the same stop as in the other readers: p0
                                                // ends the whole parse, and the entry method returns
                                                // target.
                                                throw new p0();
                                            } catch (IOException e6) {
                                                e4 = e6;
                                                throw a(e4);
                                            }
                                        }
                                        try {
                                            throw a(e5);
                                        } catch (IOException e6) {
                                            e3 = e6;
                                        }
                                    }
                                    try {
                                        throw a(e3);
                                    } catch (IOException e5) {
                                        e4 = e5;
                                    }
                                    throw a(e4);
                                }
                                endToken = token;
                            }
                            try {
                                // Start and end mismatches both use errorKey and the same id with
                                // the offending token. The argument shape matches Z(long,
                                // JsonToken).
                                Object[] args = co.a(errorKey, endToken);
                                Method method = co.d(-8117533546157343054L, key);
                                try {
                                    method.invoke(null, args);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (IOException e3) {
                                e = e3;
                                throw a(e);
                            }
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            if (flag == 0) {
                                break notStart;
                            }
                            return;
                        } catch (IOException e3) {
                            e = e3;
                            throw a(e);
                        }
                    }
                    try {
                        throw a(e1);
                    } catch (IOException e3) {
                        e2 = e3;
                    }
                    throw a(e2);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    current = token;
                    break report;
                } catch (IOException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] args = co.a(errorKey, current);
            Method method = co.d(-8117533546157343054L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Builds an error message from a table string plus the token's enum name, for example
     * END_ARRAY, and passes it as the single argument of a resolved static method. That shape
     * matches Z(String), which throws Ow. The table slot is computed from (int) key, so the same
     * constant arguments select a different slot when the low 32 bits of key differ.
     */
    private static void Z(long key, JsonToken token) throws IOException {
        try {
            String tokenName = token.name();
            Object[] args = co.a(a(-1852936590 - 19006, 1852936590 + 24908, (int) key) + tokenName);
            Method method = co.d(6192167104538433451L, key);

            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Throws Ow with the given message and never returns normally. The one-String argument arrays
     * built by the reporters in this class have its shape.
     */
    private static void Z(String message) throws IOException {
        throw new Ow(message);
    }

    /**
     * Returns its argument unchanged, so throw a(x) behaves like throw x. The many throw a(...)
     * sites rethrow the exception they caught without wrapping it.
     */
    private static Throwable a(Throwable thrown) {
        return thrown;
    }

    // Decrypts a string-table entry on first use and caches it.
    private static String a(int index, int mask, int key) {
        // The index and key are folded into a 16-bit slot with XOR and the constant 30079. The
        // slot must fall inside the tables, whose length the static initializer sets.
        int slot = (index ^ key ^ 30079) & '\uffff';
        // b caches decoded entries. The first call for a slot fixes its value, and later calls
        // return that cached String even when they pass a different mask.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            // mask XOR key supplies two starting bytes: low is its lowest byte and high is the
            // next one. For a mixed value of 0x1234, low is 0x34 and high is 0x12.
            int mixed = mask ^ key;
            int low = 0 ^ (mixed & 0xFF);
            int high = ((mixed & 0xFFFF) >>> 8) ^ 0;
            int shift;
            // The first stored character's low byte selects one byte from a 256-way mapping. That
            // byte is then subtracted from both starting bytes.
            switch(chars[0] & 255) {
                case 0:
                    shift = 243;
                    break;
                case 1:
                    shift = 117;
                    break;
                case 2:
                    shift = 106;
                    break;
                case 3:
                    shift = 35;
                    break;
                case 4:
                    shift = 188;
                    break;
                case 5:
                    shift = 182;
                    break;
                case 6:
                    shift = 94;
                    break;
                case 7:
                    shift = 225;
                    break;
                case 8:
                    shift = 165;
                    break;
                case 9:
                    shift = 228;
                    break;
                case 10:
                    shift = 111;
                    break;
                case 11:
                    shift = 172;
                    break;
                case 12:
                    shift = 82;
                    break;
                case 13:
                    shift = 11;
                    break;
                case 14:
                    shift = 127;
                    break;
                case 15:
                    shift = 160;
                    break;
                case 16:
                    shift = 10;
                    break;
                case 17:
                    shift = 175;
                    break;
                case 18:
                    shift = 131;
                    break;
                case 19:
                    shift = 71;
                    break;
                case 20:
                    shift = 115;
                    break;
                case 21:
                    shift = 110;
                    break;
                case 22:
                    shift = 80;
                    break;
                case 23:
                    shift = 154;
                    break;
                case 24:
                    shift = 179;
                    break;
                case 25:
                    shift = 46;
                    break;
                case 26:
                    shift = 62;
                    break;
                case 27:
                    shift = 139;
                    break;
                case 28:
                    shift = 109;
                    break;
                case 29:
                    shift = 177;
                    break;
                case 30:
                    shift = 45;
                    break;
                case 31:
                    shift = 4;
                    break;
                case 32:
                    shift = 116;
                    break;
                case 33:
                    shift = 87;
                    break;
                case 34:
                    shift = 141;
                    break;
                case 35:
                    shift = 8;
                    break;
                case 36:
                    shift = 79;
                    break;
                case 37:
                    shift = 37;
                    break;
                case 38:
                    shift = 189;
                    break;
                case 39:
                    shift = 28;
                    break;
                case 40:
                    shift = 16;
                    break;
                case 41:
                    shift = 254;
                    break;
                case 42:
                    shift = 213;
                    break;
                case 43:
                    shift = 196;
                    break;
                case 44:
                    shift = 19;
                    break;
                case 45:
                    shift = 124;
                    break;
                case 46:
                    shift = 146;
                    break;
                case 47:
                    shift = 143;
                    break;
                case 48:
                    shift = 5;
                    break;
                case 49:
                    shift = 13;
                    break;
                case 50:
                    shift = 241;
                    break;
                case 51:
                    shift = 237;
                    break;
                case 52:
                    shift = 55;
                    break;
                case 53:
                    shift = 77;
                    break;
                case 54:
                    shift = 3;
                    break;
                case 55:
                    shift = 197;
                    break;
                case 56:
                    shift = 51;
                    break;
                case 57:
                    shift = 32;
                    break;
                case 58:
                    shift = 235;
                    break;
                case 59:
                    shift = 121;
                    break;
                case 60:
                    shift = 63;
                    break;
                case 61:
                    shift = 238;
                    break;
                case 62:
                    shift = 84;
                    break;
                case 63:
                    shift = 149;
                    break;
                case 64:
                    shift = 193;
                    break;
                case 65:
                    shift = 70;
                    break;
                case 66:
                    shift = 2;
                    break;
                case 67:
                    shift = 205;
                    break;
                case 68:
                    shift = 157;
                    break;
                case 69:
                    shift = 53;
                    break;
                case 70:
                    shift = 78;
                    break;
                case 71:
                    shift = 7;
                    break;
                case 72:
                    shift = 244;
                    break;
                case 73:
                    shift = 171;
                    break;
                case 74:
                    shift = 56;
                    break;
                case 75:
                    shift = 105;
                    break;
                case 76:
                    shift = 123;
                    break;
                case 77:
                    shift = 191;
                    break;
                case 78:
                    shift = 185;
                    break;
                case 79:
                    shift = 30;
                    break;
                case 80:
                    shift = 67;
                    break;
                case 81:
                    shift = 97;
                    break;
                case 82:
                    shift = 36;
                    break;
                case 83:
                    shift = 187;
                    break;
                case 84:
                    shift = 25;
                    break;
                case 85:
                    shift = 128;
                    break;
                case 86:
                    shift = 181;
                    break;
                case 87:
                    shift = 158;
                    break;
                case 88:
                    shift = 201;
                    break;
                case 89:
                    shift = 90;
                    break;
                case 90:
                    shift = 9;
                    break;
                case 91:
                    shift = 86;
                    break;
                case 92:
                    shift = 58;
                    break;
                case 93:
                    shift = 88;
                    break;
                case 94:
                    shift = 120;
                    break;
                case 95:
                    shift = 217;
                    break;
                case 96:
                    shift = 98;
                    break;
                case 97:
                    shift = 113;
                    break;
                case 98:
                    shift = 14;
                    break;
                case 99:
                    shift = 1;
                    break;
                case 100:
                    shift = 52;
                    break;
                case 101:
                    shift = 161;
                    break;
                case 102:
                    shift = 20;
                    break;
                case 103:
                    shift = 100;
                    break;
                case 104:
                    shift = 29;
                    break;
                case 105:
                    shift = 247;
                    break;
                case 106:
                    shift = 69;
                    break;
                case 107:
                    shift = 240;
                    break;
                case 108:
                    shift = 18;
                    break;
                case 109:
                    shift = 15;
                    break;
                case 110:
                    shift = 44;
                    break;
                case 111:
                    shift = 135;
                    break;
                case 112:
                    shift = 40;
                    break;
                case 113:
                    shift = 249;
                    break;
                case 114:
                    shift = 60;
                    break;
                case 115:
                    shift = 204;
                    break;
                case 116:
                    shift = 126;
                    break;
                case 117:
                    shift = 212;
                    break;
                case 118:
                    shift = 231;
                    break;
                case 119:
                    shift = 66;
                    break;
                case 120:
                    shift = 6;
                    break;
                case 121:
                    shift = 54;
                    break;
                case 122:
                    shift = 163;
                    break;
                case 123:
                    shift = 210;
                    break;
                case 124:
                    shift = 125;
                    break;
                case 125:
                    shift = 227;
                    break;
                case 126:
                    shift = 239;
                    break;
                case 127:
                    shift = 183;
                    break;
                case 128:
                    shift = 81;
                    break;
                case 129:
                    shift = 156;
                    break;
                case 130:
                    shift = 33;
                    break;
                case 131:
                    shift = 219;
                    break;
                case 132:
                    shift = 138;
                    break;
                case 133:
                    shift = 93;
                    break;
                case 134:
                    shift = 23;
                    break;
                case 135:
                    shift = 166;
                    break;
                case 136:
                    shift = 253;
                    break;
                case 137:
                    shift = 192;
                    break;
                case 138:
                    shift = 206;
                    break;
                case 139:
                    shift = 214;
                    break;
                case 140:
                    shift = 162;
                    break;
                case 141:
                    shift = 229;
                    break;
                case 142:
                    shift = 39;
                    break;
                case 143:
                    shift = 164;
                    break;
                case 144:
                    shift = 200;
                    break;
                case 145:
                    shift = 234;
                    break;
                case 146:
                    shift = 221;
                    break;
                case 147:
                    shift = 61;
                    break;
                case 148:
                    shift = 130;
                    break;
                case 149:
                    shift = 207;
                    break;
                case 150:
                    shift = 178;
                    break;
                case 151:
                    shift = 48;
                    break;
                case 152:
                    shift = 57;
                    break;
                case 153:
                    shift = 132;
                    break;
                case 154:
                    shift = 242;
                    break;
                case 155:
                    shift = 168;
                    break;
                case 156:
                    shift = 108;
                    break;
                case 157:
                    shift = 73;
                    break;
                case 158:
                    shift = 65;
                    break;
                case 159:
                    shift = 159;
                    break;
                case 160:
                    shift = 107;
                    break;
                case 161:
                    shift = 47;
                    break;
                case 162:
                    shift = 203;
                    break;
                case 163:
                    shift = 236;
                    break;
                case 164:
                    shift = 215;
                    break;
                case 165:
                    shift = 233;
                    break;
                case 166:
                    shift = 112;
                    break;
                case 167:
                    shift = 134;
                    break;
                case 168:
                    shift = 248;
                    break;
                case 169:
                    shift = 198;
                    break;
                case 170:
                    shift = 176;
                    break;
                case 171:
                    shift = 150;
                    break;
                case 172:
                    shift = 103;
                    break;
                case 173:
                    shift = 99;
                    break;
                case 174:
                    shift = 59;
                    break;
                case 175:
                    shift = 169;
                    break;
                case 176:
                    shift = 251;
                    break;
                case 177:
                    shift = 145;
                    break;
                case 178:
                    shift = 83;
                    break;
                case 179:
                    shift = 101;
                    break;
                case 180:
                    shift = 42;
                    break;
                case 181:
                    shift = 208;
                    break;
                case 182:
                    shift = 102;
                    break;
                case 183:
                    shift = 142;
                    break;
                case 184:
                    shift = 96;
                    break;
                case 185:
                    shift = 184;
                    break;
                case 186:
                    shift = 173;
                    break;
                case 187:
                    shift = 64;
                    break;
                case 188:
                    shift = 89;
                    break;
                case 189:
                    shift = 41;
                    break;
                case 190:
                    shift = 43;
                    break;
                case 191:
                    shift = 226;
                    break;
                case 192:
                    shift = 95;
                    break;
                case 193:
                    shift = 199;
                    break;
                case 194:
                    shift = 85;
                    break;
                case 195:
                    shift = 129;
                    break;
                case 196:
                    shift = 252;
                    break;
                case 197:
                    shift = 75;
                    break;
                case 198:
                    shift = 91;
                    break;
                case 199:
                    shift = 255;
                    break;
                case 200:
                    shift = 119;
                    break;
                case 201:
                    shift = 0;
                    break;
                case 202:
                    shift = 24;
                    break;
                case 203:
                    shift = 137;
                    break;
                case 204:
                    shift = 118;
                    break;
                case 205:
                    shift = 170;
                    break;
                case 206:
                    shift = 133;
                    break;
                case 207:
                    shift = 230;
                    break;
                case 208:
                    shift = 211;
                    break;
                case 209:
                    shift = 220;
                    break;
                case 210:
                    shift = 186;
                    break;
                case 211:
                    shift = 194;
                    break;
                case 212:
                    shift = 174;
                    break;
                case 213:
                    shift = 74;
                    break;
                case 214:
                    shift = 222;
                    break;
                case 215:
                    shift = 218;
                    break;
                case 216:
                    shift = 50;
                    break;
                case 217:
                    shift = 202;
                    break;
                case 218:
                    shift = 104;
                    break;
                case 219:
                    shift = 209;
                    break;
                case 220:
                    shift = 34;
                    break;
                case 221:
                    shift = 12;
                    break;
                case 222:
                    shift = 21;
                    break;
                case 223:
                    shift = 195;
                    break;
                case 224:
                    shift = 147;
                    break;
                case 225:
                    shift = 167;
                    break;
                case 226:
                    shift = 245;
                    break;
                case 227:
                    shift = 155;
                    break;
                case 228:
                    shift = 153;
                    break;
                case 229:
                    shift = 92;
                    break;
                case 230:
                    shift = 232;
                    break;
                case 231:
                    shift = 26;
                    break;
                case 232:
                    shift = 72;
                    break;
                case 233:
                    shift = 151;
                    break;
                case 234:
                    shift = 140;
                    break;
                case 235:
                    shift = 22;
                    break;
                case 236:
                    shift = 122;
                    break;
                case 237:
                    shift = 246;
                    break;
                case 238:
                    shift = 250;
                    break;
                case 239:
                    shift = 17;
                    break;
                case 240:
                    shift = 180;
                    break;
                case 241:
                    shift = 38;
                    break;
                case 242:
                    shift = 49;
                    break;
                case 243:
                    shift = 224;
                    break;
                case 244:
                    shift = 136;
                    break;
                case 245:
                    shift = 27;
                    break;
                case 246:
                    shift = 31;
                    break;
                case 247:
                    shift = 76;
                    break;
                case 248:
                    shift = 148;
                    break;
                case 249:
                    shift = 152;
                    break;
                case 250:
                    shift = 144;
                    break;
                case 251:
                    shift = 190;
                    break;
                case 252:
                    shift = 68;
                    break;
                case 253:
                    shift = 114;
                    break;
                case 254:
                    shift = 216;
                    break;
                default:
                    shift = 223;
            }

            // Masking keeps the mapped value within one byte, so each subtraction below needs at
            // most one correction.
            shift &= 255;
            // The subtraction works modulo 256: with low 0x10 and shift 0x30 the difference is
            // -0x20, and adding 256 gives 0xE0.
            int lowKey = low - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }

            int highKey = high - shift;
            if (highKey < 0) {
                highKey += 256;
            }

            // Even positions use the low running key and odd positions the high one. After each
            // character, its running key rotates right by 3 within eight bits and is XORed with
            // the decoded character's low byte, so each output depends on all earlier outputs of
            // the same parity. A key of 0x01 rotates to 0x20.
            for(int pos = 0; pos < chars.length; ++pos) {
                if (pos % 2 == 0) {
                    chars[pos] = (char)(chars[pos] ^ lowKey);
                    lowKey = (lowKey >>> 3 | lowKey << 5) & 255;
                    lowKey ^= chars[pos] & 255;
                } else {
                    chars[pos] = (char)(chars[pos] ^ highKey);
                    highKey = (highKey >>> 3 | highKey << 5) & 255;
                    highKey ^= chars[pos] & 255;
                }
            }

            // The decoded text is interned and stored in the cache before it is returned, so equal
            // texts share one instance.
            b[slot] = (new String(chars)).intern();
        }

        return b[slot];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type variable T is unchecked and erased, so no check is made at run time
        // and any Throwable leaves here as it is, checked or not. The RuntimeException return type
        // is never produced; it only lets callers write throw rethrow$(x) so the compiler treats
        // the statement as ending the path.
        throw (T) thrown;
    }

    /**
     * Holds the encoded entries that the static initializer fills; a(int, int, int) reads them by
     * slot.
     */
    private static final String[] a;
    /**
     * A cache of decoded entries, parallel to a and of the same length. A null element means its
     * slot has not been decoded yet.
     */
    private static final String[] b;

    // Decodes the encrypted string table.
    static {
        // The table holds two entries, matching the size of the cache b created at the end.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // The first chunk is 0x11, that is 17, characters long; the lengths of later chunks are
        // read from the encoded text itself.
        char chunkLength = '\u0011';
        // offset starts at -1 because the loop increments it first. After a chunk, offset points
        // at the length character of the next chunk, and the increment at the loop top steps over
        // that character.
        int offset = -1;
        chunks: while (true) {
            offset++;
            // substring takes the chunk's characters, and toCharArray returns a new array that the
            // loop below transforms in place.
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int size = chunk.length;
            int pos = 0;
            int limit = size;
            char[] buffer = chunk;
            // The seed 44 is XORed with a salt chosen by position mod 7. Because the seed is
            // nonzero, the inner loop transforms one character per pass and then returns to the
            // length check.
            int seed = 44;
            int state;
            if (size <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int mix = seed;
                    char[] source = buffer;
                    int at = pos;
                    while (true) {
                        char[] out = source;
                        int outPos = at;
                        int outMix = mix;
                        char original = source[at];
                        int salt;
                        // The salt repeats every seven characters, so positions 0 and 7 both use
                        // 31. The combined mask at position 0 is 44 ^ 31 = 51.
                        switch (pos % 7) {
                            case 0:
                                salt = 31;
                                break;
                            case 1:
                                salt = 107;
                                break;
                            case 2:
                                salt = 8;
                                break;
                            case 3:
                                salt = 96;
                                break;
                            case 4:
                                salt = 102;
                                break;
                            case 5:
                                salt = 6;
                                break;
                            default:
                                salt = 122;
                                break;
                        }
                        out[outPos] = (char) (original ^ (outMix ^ salt));
                        pos++;
                        if (seed != 0) {
                            break;
                        }
                        mix = seed;
                        source = buffer;
                        at = seed;
                    }
                    state = 1;
                    continue;
                }
                int currentLimit = limit;
                char[] bufferCopy = buffer;
                int seedCopy = seed;
                limit = currentLimit;
                // Once pos reaches the chunk length, the chunk is complete: it is interned and
                // stored as the next entry. If offset is still inside the encoded text, the next
                // length character is read; otherwise a and b are assigned and the initializer
                // ends.
                if (currentLimit <= pos) {
                    String value = new String(buffer).intern();
                    int limitCopy = limit;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    // a is assigned only after all chunks are stored. Since class initialization
                    // completes before other classes can use this one, a(int, int, int) never sees
                    // a partly filled table.
                    a = decoded;
                    b = new String[2];
                    break chunks;
                }
                state = 0;
            }
        }
    }
}
