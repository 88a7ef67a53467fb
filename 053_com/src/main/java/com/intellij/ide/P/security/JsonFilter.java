/*
 * Walks a JSON byte buffer with a Jackson streaming parser and passes objects, arrays and scalar
 * values, with their field names, to a JsonVisitor. The visitor's Boolean answers decide whether
 * each object or array is entered or skipped, and a false answer from an end or scalar callback
 * ends the walk by throwing StopSignal. The dispatch and visit methods never call one another
 * directly. Each step packs its arguments with Invoker.pack, resolves a Method from a constant and
 * a 64-bit key through Invoker.lookupMethod, invokes it, and rethrows the cause of any
 * InvocationTargetException. Keys travel either as one long or split into an int, a short and an
 * int, and each method derives the keys it hands on by XOR with its own constants. Message text
 * comes from a string table decoded in the static initializer and then per entry, on demand, into
 * stringCache.
 */
package com.intellij.ide.P.security;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Only static members; the class holds no instance fields, so its only shared state is the two
 * static string tables.
 */
@ApiStatus.Internal
public final class JsonFilter {
    /**
     * Rebuilds one 64-bit key from three parts and forwards xorKey and base, with a key derived
     * from it, to a method resolved by that key; the result is returned as is.
     */
    public static Object dispatchCall(int callSiteId, short flags, byte[] xorKey, FilterContext base, int sourceFile) throws Throwable {
        // callSiteId fills bits 32–63, the low 16 bits of flags fill bits 16–31 and the low 16
        // bits of sourceFile fill bits 0–15; shifting left by 48 first drops sign extension, so 1,
        // 2 and 3 give 0x0000000100020003, and flags -1 still puts only 0xFFFF in its slot.
        long j = ((long) callSiteId << 32) | (((long) flags << 48) >>> 32) | (((long) sourceFile << 48) >>> 48);
        // The third argument is j XOR a fixed constant rather than j itself; a null fills the
        // fourth slot.
        Object[] args = Invoker.pack(xorKey, base, j ^ 0x63cc9f1010e6L, null);
        // Resolution uses both a per-site constant and j, and this method keeps no cached Method,
        // so lookup runs on every call.
        Method m = Invoker.lookupMethod(3138925580644690234L, j);
        try {
            // A null receiver means the resolved method must be static; for an instance method,
            // invoke would throw NullPointerException.
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the target exception lets callers see what the resolved method threw
            // rather than the reflection wrapper; every reflective call below follows the same
            // pattern.
            throw e.getTargetException();
        }
    }
    /**
     * Wraps key and base in a ResultHolder keyed by jsonString XOR a constant, lets the resolved
     * static method return a holder, and reads the answer from a field of that holder found
     * through Invoker.lookupField.
     */
    public static Object dispatchStringCall(byte[] xorKey, FilterContext base, long jsonString, String key) throws Throwable {
        Object[] args = Invoker.pack(xorKey, new ResultHolder(key, jsonString ^ 0x362bda671b8fL, base), jsonString ^ 0x2329137e6ad0L);
        Method m = Invoker.lookupMethod(4371243656104814974L, jsonString);
        Object ret;
        try { ret = m.invoke(null, args); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        // A return value that is not a ResultHolder fails here with ClassCastException, before any
        // field is read.
        ResultHolder holder = (ResultHolder) ret;
        // The field is read reflectively on the returned holder; a non-String value fails the
        // cast, while a null value passes through as null.
        return (String) Invoker.lookupField(4370764499889123684L, jsonString).get(holder);
    }
    /**
     * Runs in two dependent steps: a first static call turns a ProcessorChain built over the
     * jsonString contexts into the chain to use, and a second call is invoked on that chain
     * instance, so the second cannot run unless the first succeeds.
     */
    public static Object dispatchChainedCall(int callSiteId, byte[] xorKey, short flags, FilterContext key, int sourceFile, FilterContext... jsonString) throws Throwable {
        // Same packing as in dispatchCall: callSiteId in the high 32 bits, flags in bits 16–31,
        // sourceFile in the low 16 bits.
        long j = ((long) callSiteId << 32) | (((long) flags << 48) >>> 32) | (((long) sourceFile << 48) >>> 48);
        // Three keys are derived from j with distinct constants: one goes into the chain, one to
        // the first call and one to the second.
        long jsonString1 = j ^ 0x7085fe676aaL;
        long start = j ^ 0x31bc88c9ce24L;
        long jsonString2 = j ^ 0x9ba38282bccL;
        // With no varargs, jsonString is an empty array rather than null, so the chain is built
        // over zero contexts.
        Object[] obj = Invoker.pack(xorKey, new ProcessorChain(jsonString, jsonString1, key), start);
        Method m = Invoker.lookupMethod(-7467579065588183670L, j);
        Object chain;
        try { chain = m.invoke(null, obj); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        // The first call must return a ProcessorChain; anything else throws ClassCastException
        // here.
        ProcessorChain processorChain = (ProcessorChain) chain;
        Object[] args = Invoker.pack(jsonString2);
        Method m2 = Invoker.lookupMethod(-7467965943373832000L, j);
        try {
            // Unlike the first call, this one has a receiver, so the method resolved by the second
            // constant must be declared by ProcessorChain or one of its supertypes.
            return m2.invoke(processorChain, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
    /**
     * Parses buf and hands the parser, on its first token, to a resolved method together with
     * jsonStringView and a key split into three parts; the same visitor object comes back whether
     * the walk finished, stopped early or never started.
     */
    private static JsonVisitor filterDocument(byte[] buf, JsonVisitor jsonStringView, long key) throws Throwable {
        // The split is the inverse of the packing in dispatchCall, taking bits 32–63, 16–31 and
        // 0–15, so 0x0000000100020003 gives 1, 2 and 3. The packed order (null, parser, visitor,
        // int, short, int) matches visitFields' parameters.
        long i1 = key ^ 0x900b8a67da4L;
        int fieldsHigh = (int) (i1 >>> 32);
        int fieldsMid = (int) (i1 << 32 >>> 48);
        int fieldsLow = (int) (i1 << 48 >>> 48);
        // A null state skips the walk entirely and leaves the visitor untouched.
        int[] contextValues = Flags.state();
        try {
            JsonParser parser = new JsonFactory().createParser(buf);
            try {
                // nextToken() returns null for an empty buffer, so empty input also skips the
                // walk; otherwise the parser now sits on the root token.
                if (contextValues != null && parser.nextToken() != null) {
                    Object[] args = Invoker.pack(null, parser, jsonStringView, fieldsHigh, (short) fieldsMid, fieldsLow);
                    Method m = Invoker.lookupMethod(6230893191566364066L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable e) {
                // on failure the parser is only closed for a non-negative key
                if (key >= 0L) {
                    try {
                        parser.close();
                    } catch (Throwable suppressed) {
                        // A failure while closing is attached to the original exception instead of
                        // replacing it.
                        e.addSuppressed(suppressed);
                    }
                }
                // unwrap returns its argument unchanged, so the original Throwable, a StopSignal
                // included, propagates to the outer catch.
                throw unwrap(e);
            }
            // Reached only when no Throwable left the inner try; the failure path closes in the
            // catch above instead.
            parser.close();
        } catch (StopSignal ex) {
            // the visitor stopped the filtering
        }
        // The return value is the caller's own visitor carrying whatever it collected; a
        // StopSignal that reaches this method also ends in this normal return.
        return jsonStringView;
    }
    /**
     * Handles a value expected to be an object. It asks the visitor whether to enter, then walks
     * the fields or skips them. When keyHigh is positive it also checks the closing token and
     * gives the visitor an end callback. Any other token goes to the report call instead.
     */
    private static void visitFields(String key, JsonParser f, JsonVisitor ccl, int keyHigh, short keyMid, int keyLow) throws IOException {
        try {
            // Reassembles the three parts into one long, the inverse of the split in
            // filterDocument and visitScalar, and derives four keys from it by XOR.
            long buf = ((long) keyHigh << 32) | (((long) keyMid << 48) >>> 32) | (((long) keyLow << 48) >>> 48);
            long i = buf ^ 0x44fad9a8171L;
            long jsonString = buf ^ 0xe8dbf555b00L;
            long jsonvalueBuf = buf ^ 0x2f3670ff1c1bL;
            long f2 = buf ^ 0x3ea32b4fa568L;
            int[] obj = Flags.state();
            JsonToken token = f.currentToken();
            // Only START_OBJECT is handled here; with a null state even an object falls through to
            // the report call at the end.
            if (obj != null && token == JsonToken.START_OBJECT) {
                Object[] args = Invoker.pack(i, key);
                Method m = Invoker.lookupMethod(3160316352130733477L, buf);
                boolean b;
                try {
                    // The begin callback runs on the visitor instance with a derived key and the
                    // field name, null for the root; its Boolean result is unboxed, so a null
                    // result would throw NullPointerException.
                    b = (Boolean) m.invoke(ccl, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (b) {
                    // Moves past START_OBJECT so the field loop starts on the first FIELD_NAME, or
                    // on END_OBJECT for an empty object. The packed order (parser, long, visitor)
                    // matches visitObject's parameters.
                    f.nextToken();
                    Object[] args2 = Invoker.pack(f, jsonString, ccl);
                    Method m2 = Invoker.lookupMethod(3160344143497349647L, buf);
                    try {
                        m2.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren leaves the parser on the matching END_OBJECT, so a skipped
                    // object still reaches the end check below.
                    f.skipChildren();
                }
                token = f.currentToken();
                // With keyHigh zero or negative, the closing token is left unchecked and
                // unconsumed.
                if (keyHigh > 0) {
                    if (token == JsonToken.END_OBJECT) {
                        Object[] args3 = Invoker.pack(jsonvalueBuf, key);
                        Method m3 = Invoker.lookupMethod(3159842746635037582L, buf);
                        try {
                            // The end callback gets the same field name with another derived key;
                            // false aborts the whole walk through StopSignal.
                            b = (Boolean) m3.invoke(ccl, args3);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!b) throw new StopSignal();
                        // Consumes END_OBJECT so the caller sees the token after this object.
                        f.nextToken();
                        return;
                    }
                    // Any token other than END_OBJECT here goes, with its own key, to a static
                    // call whose argument order (long, JsonToken) matches reportToken.
                    Object[] args4 = Invoker.pack(f2, token);
                    Method m4 = Invoker.lookupMethod(3159933186502289283L, buf);
                    try {
                        m4.invoke(null, args4);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            // Non-object tokens, or any token when the state is null, go to the same report call.
            Object[] args = Invoker.pack(f2, token);
            Method m = Invoker.lookupMethod(3159933186502289283L, buf);
            try {
                m.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows t unchanged, checked or not, without wrapping it; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }
    /**
     * Loops over an object's members with the parser on a FIELD_NAME or the closing token. For
     * each field it reads the name, steps onto the value, and passes name, parser, visitor and a
     * derived key to a call whose argument order matches visitScalar. That call must move the
     * parser past the value, because this loop only advances past field names.
     */
    private static void visitObject(JsonParser value, long classLoader, JsonVisitor i) throws IOException {
        try {
            long jsonvalueBuf = classLoader ^ 0x1f93ee0ab43dL;
            long t = classLoader ^ 0x302e941afe68L;
            int[] token = Flags.state();
            // Trace with a positive classLoader and a non-null state: a FIELD_NAME is visited and
            // continue re-tests the loop condition, END_OBJECT or END_ARRAY returns, and any other
            // token is reported before the loop runs again. With a null state the body runs only
            // once.
            do {
                JsonToken tok = value.currentToken();
                if (tok == JsonToken.FIELD_NAME) {
                    String key = value.currentName();
                    value.nextToken();
                    Object[] args = Invoker.pack(key, value, i, jsonvalueBuf);
                    Method m = Invoker.lookupMethod(8131988804900903074L, classLoader);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (classLoader > 0L && token == null) return;
                    if (classLoader != 0L || token != null) continue;
                }
                JsonToken expected = JsonToken.END_OBJECT;
                // With a non-negative classLoader and a state, END_OBJECT returns here and
                // END_ARRAY becomes the next accepted token; otherwise only END_OBJECT is
                // compared, and a match below still requires a non-null state.
                if (classLoader >= 0L && token != null) {
                    if (tok == expected) return;
                    expected = JsonToken.END_ARRAY;
                }
                if (tok == expected && token != null) return;
                // An unexpected token goes to the report call with the key t; the argument order
                // (long, JsonToken) matches reportToken.
                Object[] args = Invoker.pack(t, tok);
                Method m = Invoker.lookupMethod(8131909865124314243L, classLoader);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (token != null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Handles one value after a field name or inside an array. Scalars go to the visitor with
     * their text. Objects and arrays go to calls whose argument orders match visitFields and
     * visitArray. Anything else becomes a message built from the string table plus the token name.
     */
    private static void visitScalar(String jsonString, JsonParser parser, JsonVisitor visitor, long scanBuf) throws IOException {
        try {
            // scanBuf is XORed with three constants: one key for the scalar callback, and two that
            // are split into int, short and int for the object and array calls, as in
            // filterDocument.
            long sfield = scanBuf ^ 0x13209f0ff7cfL;
            long jsonvalueBuf = scanBuf ^ 0x111e515fef3dL;
            int fieldsHigh = (int) (jsonvalueBuf >>> 32);
            int fieldsMid = (int) (jsonvalueBuf << 32 >>> 48);
            int fieldsLow = (int) (jsonvalueBuf << 48 >>> 48);
            long jsonvalueBuf2 = scanBuf ^ 0x4b705da175bdL;
            int arrayHigh = (int) (jsonvalueBuf2 >>> 32);
            int arrayMid = (int) (jsonvalueBuf2 << 32 >>> 48);
            int arrayLow = (int) (jsonvalueBuf2 << 48 >>> 48);
            int[] token = Flags.state();
            JsonToken token1 = parser.currentToken();
            // getText gives the value's textual form; the number 42, for example, arrives as "42".
            if (token != null && token1.isScalarValue()) {
                Object[] args = Invoker.pack(jsonString, parser.getText(), sfield);
                Method m = Invoker.lookupMethod(-4259910281756656195L, scanBuf);
                boolean b;
                try {
                    // The scalar callback gets the field name, the text and a derived key; false
                    // aborts the walk through StopSignal, and true consumes the value so the
                    // enclosing loop sees the next token.
                    b = (Boolean) m.invoke(visitor, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!b) throw new StopSignal();
                parser.nextToken();
                return;
            }
            JsonToken expected = JsonToken.START_OBJECT;
            // With a non-negative scanBuf and a state, START_OBJECT is dispatched, a zero scanBuf
            // returns for any other token, and a positive one moves on to START_ARRAY; otherwise
            // the check below still compares against START_OBJECT.
            if (scanBuf >= 0L && token != null) {
                if (token1 == expected) {
                    Object[] args = Invoker.pack(jsonString, parser, visitor, fieldsHigh, (short) fieldsMid, fieldsLow);
                    Method m = Invoker.lookupMethod(-4259969537064100037L, scanBuf);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (scanBuf <= 0L) return;
                expected = JsonToken.START_ARRAY;
            }
            if (token1 == expected) {
                // The argument order (int, short, String, int, parser, visitor) matches
                // visitArray, and the split lets the callee rebuild jsonvalueBuf2 exactly.
                Object[] args = Invoker.pack(arrayHigh, (short) arrayMid, jsonString, arrayLow, parser, visitor);
                Method m = Invoker.lookupMethod(-4258692703352444706L, scanBuf);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a null state, the method falls through to the message call even after a
                // match.
                if (token != null) return;
            }
            String tokenValue = token1.name();
            // The message is a decoded table entry followed by the token's enum name; the single
            // String argument matches fail's parameter.
            Object[] args = Invoker.pack(decodeString(1092206310 - (char) -18008, 1092206310 - 25568, (int) scanBuf) + tokenValue);
            Method m = Invoker.lookupMethod(-4258637582571275793L, scanBuf);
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
     * Mirrors visitFields for arrays. It asks the visitor whether to enter, then visits each
     * element until END_ARRAY or skips them. When script2 is positive it checks the closing token
     * and gives an end callback. A non-array token goes to the report call.
     */
    private static void visitArray(int script, short className, String reason, int script2, JsonParser value, JsonVisitor m) throws IOException {
        try {
            // Packing as in dispatchCall; when the parts come from visitScalar's split, mv equals
            // that key exactly.
            long mv = ((long) script << 32) | (((long) className << 48) >>> 32) | (((long) script2 << 48) >>> 48);
            long node = mv ^ 0x1373d8074cc3L;
            int nodeHigh = (int) (node >>> 32);
            int nodeMid = (int) (node << 32 >>> 48);
            int nodeLow = (int) (node << 48 >>> 48);
            // child is mv XOR the same constant visitScalar used to derive mv's key, so when the
            // parts came from there, child equals visitScalar's scanBuf again and each element is
            // handled with the caller's key.
            long child = mv ^ 0x4b705da175bdL;
            long token = mv ^ 0x2c440b9be998L;
            long token1 = mv ^ 0x64cd27b13fe8L;
            int[] annotations = Flags.state();
            JsonToken tok = value.currentToken();
            if (annotations != null && tok == JsonToken.START_ARRAY) {
                Object[] obj = Invoker.pack(nodeHigh, reason, (short) nodeMid, nodeLow);
                Method m2 = Invoker.lookupMethod(-5667073019357038393L, mv);
                boolean b;
                try {
                    // The begin callback receives the key's high part, the field name, and the mid
                    // and low parts, invoked on the visitor instance.
                    b = (Boolean) m2.invoke(m, obj);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (b) {
                    value.nextToken();
                    // The loop never advances the parser itself: each element call, whose argument
                    // order matches visitScalar with a null name, must leave the parser past its
                    // element. An empty array exits at once.
                    while (value.currentToken() != JsonToken.END_ARRAY) {
                        Object[] obj2 = Invoker.pack(null, value, m, child);
                        Method m4 = Invoker.lookupMethod(-5666948521992283870L, mv);
                        try {
                            m4.invoke(null, obj2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // Leaves the parser on the matching END_ARRAY so the end check below still
                    // applies.
                    value.skipChildren();
                }
                tok = value.currentToken();
                // A zero or negative script2 returns without checking or consuming the closing
                // token.
                if (script2 > 0) {
                    if (tok == JsonToken.END_ARRAY) {
                        Object[] obj3 = Invoker.pack(reason, token);
                        Method m5 = Invoker.lookupMethod(-5667427012412338887L, mv);
                        try {
                            b = (Boolean) m5.invoke(m, obj3);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // false from the end callback aborts the walk; otherwise END_ARRAY is
                        // consumed so the caller's loop sees the next token.
                        if (!b) throw new StopSignal();
                        value.nextToken();
                        return;
                    }
                    Object[] obj4 = Invoker.pack(token1, tok);
                    Method m6 = Invoker.lookupMethod(-5667203902201561853L, mv);
                    try {
                        m6.invoke(null, obj4);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            // Non-array tokens, or any token with a null state, go straight to the report call.
            Object[] obj4 = Invoker.pack(token1, tok);
            Method m6 = Invoker.lookupMethod(-5667203902201561853L, mv);
            try {
                m6.invoke(null, obj4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Builds a message from a decoded table entry and the token's enum name, then passes it to a
     * static call whose single String argument matches fail. The low 32 bits of jsonString feed
     * both the table index and the seed.
     */
    private static void reportToken(long jsonString, JsonToken token) throws IOException {
        try {
            String tokenValue2 = token.name();
            Object[] args3 = Invoker.pack(decodeString(990495990 - 30092, -990495990 - -(char) -23883, (int) jsonString) + tokenValue2);
            Method m6 = Invoker.lookupMethod(-8164067264557632582L, jsonString);
            try {
                m6.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Never returns normally; every call ends by throwing ParseFailure with msg.
     */
    private static void fail(String msg) throws IOException {
        throw new ParseFailure(msg);
    }
    /**
     * Identity function: returns t itself, so callers rethrow the original object with its stack
     * trace.
     */
    private static Throwable unwrap(Throwable t) {
        return t;
    }
    // decodes one entry of the string table on first use and caches it
    private static String decodeString(int index, int seed, int key) {
        // Only the low 16 bits survive the mask, and both tables hold two entries, so only results
        // 0 and 1 are in range; any other value throws ArrayIndexOutOfBoundsException.
        int idx = ((index) ^ (key) ^ 0xffffc57c) & 0xffff;
        // The cache is keyed by idx alone, so the seed and key of the first call for an entry fix
        // the cached text for all later calls.
        if (stringCache[idx] == null) {
            char[] ch = strings[idx].toCharArray();
            int seed1;
            // The low byte of the entry's first stored char selects seed1 from this table; the
            // default branch covers 255.
            switch (ch[0] & 0xff) {
                case 0: seed1 = 35; break;
                case 1: seed1 = 192; break;
                case 2: seed1 = 171; break;
                case 3: seed1 = 19; break;
                case 4: seed1 = 100; break;
                case 5: seed1 = 228; break;
                case 6: seed1 = 179; break;
                case 7: seed1 = 246; break;
                case 8: seed1 = 248; break;
                case 9: seed1 = 97; break;
                case 10: seed1 = 156; break;
                case 11: seed1 = 124; break;
                case 12: seed1 = 206; break;
                case 13: seed1 = 193; break;
                case 14: seed1 = 80; break;
                case 15: seed1 = 170; break;
                case 16: seed1 = 54; break;
                case 17: seed1 = 222; break;
                case 18: seed1 = 205; break;
                case 19: seed1 = 24; break;
                case 20: seed1 = 133; break;
                case 21: seed1 = 137; break;
                case 22: seed1 = 50; break;
                case 23: seed1 = 29; break;
                case 24: seed1 = 136; break;
                case 25: seed1 = 195; break;
                case 26: seed1 = 131; break;
                case 27: seed1 = 71; break;
                case 28: seed1 = 109; break;
                case 29: seed1 = 89; break;
                case 30: seed1 = 18; break;
                case 31: seed1 = 33; break;
                case 32: seed1 = 210; break;
                case 33: seed1 = 224; break;
                case 34: seed1 = 22; break;
                case 35: seed1 = 209; break;
                case 36: seed1 = 178; break;
                case 37: seed1 = 251; break;
                case 38: seed1 = 150; break;
                case 39: seed1 = 164; break;
                case 40: seed1 = 142; break;
                case 41: seed1 = 199; break;
                case 42: seed1 = 75; break;
                case 43: seed1 = 72; break;
                case 44: seed1 = 212; break;
                case 45: seed1 = 99; break;
                case 46: seed1 = 250; break;
                case 47: seed1 = 130; break;
                case 48: seed1 = 236; break;
                case 49: seed1 = 92; break;
                case 50: seed1 = 158; break;
                case 51: seed1 = 223; break;
                case 52: seed1 = 9; break;
                case 53: seed1 = 82; break;
                case 54: seed1 = 91; break;
                case 55: seed1 = 208; break;
                case 56: seed1 = 122; break;
                case 57: seed1 = 74; break;
                case 58: seed1 = 96; break;
                case 59: seed1 = 202; break;
                case 60: seed1 = 47; break;
                case 61: seed1 = 204; break;
                case 62: seed1 = 249; break;
                case 63: seed1 = 175; break;
                case 64: seed1 = 129; break;
                case 65: seed1 = 119; break;
                case 66: seed1 = 254; break;
                case 67: seed1 = 232; break;
                case 68: seed1 = 8; break;
                case 69: seed1 = 148; break;
                case 70: seed1 = 218; break;
                case 71: seed1 = 183; break;
                case 72: seed1 = 63; break;
                case 73: seed1 = 86; break;
                case 74: seed1 = 115; break;
                case 75: seed1 = 112; break;
                case 76: seed1 = 219; break;
                case 77: seed1 = 140; break;
                case 78: seed1 = 95; break;
                case 79: seed1 = 13; break;
                case 80: seed1 = 238; break;
                case 81: seed1 = 37; break;
                case 82: seed1 = 69; break;
                case 83: seed1 = 28; break;
                case 84: seed1 = 94; break;
                case 85: seed1 = 57; break;
                case 86: seed1 = 229; break;
                case 87: seed1 = 26; break;
                case 88: seed1 = 203; break;
                case 89: seed1 = 73; break;
                case 90: seed1 = 197; break;
                case 91: seed1 = 189; break;
                case 92: seed1 = 214; break;
                case 93: seed1 = 34; break;
                case 94: seed1 = 15; break;
                case 95: seed1 = 52; break;
                case 96: seed1 = 211; break;
                case 97: seed1 = 42; break;
                case 98: seed1 = 78; break;
                case 99: seed1 = 102; break;
                case 100: seed1 = 7; break;
                case 101: seed1 = 118; break;
                case 102: seed1 = 67; break;
                case 103: seed1 = 146; break;
                case 104: seed1 = 40; break;
                case 105: seed1 = 11; break;
                case 106: seed1 = 17; break;
                case 107: seed1 = 36; break;
                case 108: seed1 = 255; break;
                case 109: seed1 = 154; break;
                case 110: seed1 = 65; break;
                case 111: seed1 = 167; break;
                case 112: seed1 = 177; break;
                case 113: seed1 = 76; break;
                case 114: seed1 = 235; break;
                case 115: seed1 = 64; break;
                case 116: seed1 = 233; break;
                case 117: seed1 = 237; break;
                case 118: seed1 = 135; break;
                case 119: seed1 = 12; break;
                case 120: seed1 = 149; break;
                case 121: seed1 = 245; break;
                case 122: seed1 = 113; break;
                case 123: seed1 = 117; break;
                case 124: seed1 = 114; break;
                case 125: seed1 = 198; break;
                case 126: seed1 = 126; break;
                case 127: seed1 = 84; break;
                case 128: seed1 = 225; break;
                case 129: seed1 = 66; break;
                case 130: seed1 = 176; break;
                case 131: seed1 = 144; break;
                case 132: seed1 = 132; break;
                case 133: seed1 = 110; break;
                case 134: seed1 = 127; break;
                case 135: seed1 = 169; break;
                case 136: seed1 = 106; break;
                case 137: seed1 = 120; break;
                case 138: seed1 = 191; break;
                case 139: seed1 = 253; break;
                case 140: seed1 = 200; break;
                case 141: seed1 = 121; break;
                case 142: seed1 = 107; break;
                case 143: seed1 = 145; break;
                case 144: seed1 = 59; break;
                case 145: seed1 = 217; break;
                case 146: seed1 = 58; break;
                case 147: seed1 = 68; break;
                case 148: seed1 = 234; break;
                case 149: seed1 = 79; break;
                case 150: seed1 = 159; break;
                case 151: seed1 = 41; break;
                case 152: seed1 = 61; break;
                case 153: seed1 = 186; break;
                case 154: seed1 = 70; break;
                case 155: seed1 = 45; break;
                case 156: seed1 = 172; break;
                case 157: seed1 = 247; break;
                case 158: seed1 = 87; break;
                case 159: seed1 = 25; break;
                case 160: seed1 = 240; break;
                case 161: seed1 = 116; break;
                case 162: seed1 = 62; break;
                case 163: seed1 = 139; break;
                case 164: seed1 = 46; break;
                case 165: seed1 = 43; break;
                case 166: seed1 = 143; break;
                case 167: seed1 = 160; break;
                case 168: seed1 = 83; break;
                case 169: seed1 = 81; break;
                case 170: seed1 = 184; break;
                case 171: seed1 = 111; break;
                case 172: seed1 = 32; break;
                case 173: seed1 = 161; break;
                case 174: seed1 = 155; break;
                case 175: seed1 = 93; break;
                case 176: seed1 = 134; break;
                case 177: seed1 = 196; break;
                case 178: seed1 = 252; break;
                case 179: seed1 = 138; break;
                case 180: seed1 = 14; break;
                case 181: seed1 = 231; break;
                case 182: seed1 = 51; break;
                case 183: seed1 = 141; break;
                case 184: seed1 = 53; break;
                case 185: seed1 = 56; break;
                case 186: seed1 = 55; break;
                case 187: seed1 = 188; break;
                case 188: seed1 = 153; break;
                case 189: seed1 = 216; break;
                case 190: seed1 = 163; break;
                case 191: seed1 = 85; break;
                case 192: seed1 = 88; break;
                case 193: seed1 = 194; break;
                case 194: seed1 = 182; break;
                case 195: seed1 = 174; break;
                case 196: seed1 = 190; break;
                case 197: seed1 = 48; break;
                case 198: seed1 = 244; break;
                case 199: seed1 = 3; break;
                case 200: seed1 = 226; break;
                case 201: seed1 = 23; break;
                case 202: seed1 = 103; break;
                case 203: seed1 = 173; break;
                case 204: seed1 = 239; break;
                case 205: seed1 = 220; break;
                case 206: seed1 = 39; break;
                case 207: seed1 = 98; break;
                case 208: seed1 = 180; break;
                case 209: seed1 = 241; break;
                case 210: seed1 = 60; break;
                case 211: seed1 = 157; break;
                case 212: seed1 = 0; break;
                case 213: seed1 = 215; break;
                case 214: seed1 = 242; break;
                case 215: seed1 = 27; break;
                case 216: seed1 = 10; break;
                case 217: seed1 = 185; break;
                case 218: seed1 = 44; break;
                case 219: seed1 = 105; break;
                case 220: seed1 = 6; break;
                case 221: seed1 = 4; break;
                case 222: seed1 = 181; break;
                case 223: seed1 = 38; break;
                case 224: seed1 = 152; break;
                case 225: seed1 = 125; break;
                case 226: seed1 = 30; break;
                case 227: seed1 = 168; break;
                case 228: seed1 = 213; break;
                case 229: seed1 = 5; break;
                case 230: seed1 = 90; break;
                case 231: seed1 = 207; break;
                case 232: seed1 = 77; break;
                case 233: seed1 = 31; break;
                case 234: seed1 = 104; break;
                case 235: seed1 = 166; break;
                case 236: seed1 = 165; break;
                case 237: seed1 = 162; break;
                case 238: seed1 = 123; break;
                case 239: seed1 = 2; break;
                case 240: seed1 = 187; break;
                case 241: seed1 = 227; break;
                case 242: seed1 = 243; break;
                case 243: seed1 = 101; break;
                case 244: seed1 = 108; break;
                case 245: seed1 = 151; break;
                case 246: seed1 = 1; break;
                case 247: seed1 = 128; break;
                case 248: seed1 = 147; break;
                case 249: seed1 = 201; break;
                case 250: seed1 = 16; break;
                case 251: seed1 = 49; break;
                case 252: seed1 = 20; break;
                case 253: seed1 = 230; break;
                case 254: seed1 = 21; break;
                default: seed1 = 221; break;
            }
            int s1 = seed1;
            // Each starting key is one byte of seed XOR key minus seed1, wrapped into 0–255: a low
            // byte of 16 with seed1 35 gives 16 − 35 = −19, which becomes 237.
            int mixed = seed ^ key;
            int seed2;
            if ((mixed & 0xff) - s1 < 0) seed2 = (mixed & 0xff) - s1 + 256;
            else seed2 = (mixed & 0xff) - s1;
            int r1 = seed2;
            int seed3;
            if (((mixed & 0xffff) >>> 8) - s1 < 0) seed3 = ((mixed & 0xffff) >>> 8) - s1 + 256;
            else seed3 = ((mixed & 0xffff) >>> 8) - s1;
            int r2 = seed3;
            // Even positions use r1 and odd ones r2. After each char is XORed, its key becomes the
            // decoded char XOR the key rotated left by 5 within 8 bits, so each char depends on
            // all earlier chars of the same parity, and only low bytes change.
            for (int i10 = 0; i10 < ch.length; i10++) {
                if (i10 % 2 == 0) { ch[i10] ^= r1; r1 = (ch[i10] ^ ((r1 << 5) | (r1 >>> 3))) & 0xff; }
                else { ch[i10] ^= r2; r2 = (ch[i10] ^ ((r2 << 5) | (r2 >>> 3))) & 0xff; }
            }
            // Interning makes equal decoded texts share one String instance.
            stringCache[idx] = new String(ch).intern();
        }
        return stringCache[idx];
    }
    /**
     * The cast to T is unchecked and erased at run time, so t is thrown as is, while callers,
     * where T is inferred as RuntimeException, need not declare checked exceptions.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
    /**
     * Encoded entries, filled once in the static initializer below and only read by decodeString.
     */
    private static final String[] strings;
    // decodes the string table, chunk by chunk
    static {
        // Room for exactly two chunks; a third chunk would make the store below throw.
        String[] decoded = new String[2];
        int count = 0;
        String blob = "";
        int alignGroup = blob.length();
        // The first chunk is 17 chars long; each later chunk's length is the char stored just
        // before it.
        char constSeed = '\u0011';
        int p = -1;
        while (true) {
            p++;
            char[] castKey = blob.substring(p, p + constSeed).toCharArray();
            // Each char is XORed with 61 XOR a value that cycles with period 7 by position within
            // the chunk, so positions 0 and 7 use the same mask.
            int stackBuf = 61;
            int iterFlags = 0;
            do {
                int opHint;
                switch (iterFlags % 7) {
                    case 0 -> opHint = 36;
                    case 1 -> opHint = 105;
                    case 2 -> opHint = 127;
                    case 3 -> opHint = 29;
                    case 4 -> opHint = 34;
                    case 5 -> opHint = 9;
                    default -> opHint = 69;
                }
                castKey[iterFlags] = (char) (castKey[iterFlags] ^ (stackBuf ^ opHint));
                iterFlags++;
            } while (iterFlags < castKey.length);
            decoded[count++] = new String(castKey).intern();
            // p now points at the next chunk's length char, and the p++ at the top skips it so the
            // next chunk starts right after it; the loop ends once p reaches the blob's length.
            if ((p += constSeed) < alignGroup) {
                constSeed = blob.charAt(p);
                continue;
            }
            break;
        }
        strings = decoded;
        // Same size as strings, so each encoded entry has one cache slot, null until decodeString
        // fills it.
        stringCache = new String[2];
    }
    /**
     * Decoded text per entry index, filled lazily by decodeString; a slot is written only while
     * null, so it never changes once set.
     */
    private static final String[] stringCache;
}
