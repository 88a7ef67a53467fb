/*
 * Implements the interface b as an adapter that, for each call, first obtains a target object for
 * the given context and then forwards the call to it, or calls an object held in one of its own
 * fields directly. Every method and field is resolved at run time: xd.d and xd.c turn a numeric id
 * plus the caller's key into a handle, xd.a packs the arguments, and Method.invoke does the call.
 * The private lookups walk providers reached through two field reads from this object and compare
 * each one's context with equals, falling back to a value read from a field. Several String
 * methods hand a null result to a static reporter, and r(int) builds and throws the matching
 * exception. Message strings sit encoded in the static arrays and are decoded lazily by a(int,
 * int, int).
 */
package com.intellij.ide.u.P;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances hold only the two final fields set by the constructor, so each call works from its
 * arguments, those fields and whatever the reflective lookups reach; the static arrays a and b are
 * the only state shared across calls.
 */
class rJ implements com.intellij.ide.u.b {
    /**
     * Final and assigned only in the constructor. No code in this class names it directly; every
     * field read here goes through a handle returned by xd.c whose get is called with this object.
     */
    final com.intellij.ide.consent.Q val$defaultMessages;
    /**
     * The enclosing uB instance, final and set only by the constructor; like the other field, it
     * is never named by the code below, which reads fields only through xd.c handles.
     */
    final uB this$0;
    /**
     * Encoded strings filled by the static initializer, one entry per decoded segment; a(int, int,
     * int) decodes an entry a second time before use and never writes into this array.
     */
    private static final String[] a;
    /**
     * Lazy cache parallel to a: slot i stays null until a(int, int, int) first decodes a[i], and
     * then holds the interned result. It is created with eleven slots, the same length as the
     * table, and is assigned together with a at the end of the static initializer.
     */
    private static final String[] b;

    // Decodes the encrypted string table; entries are decrypted further on demand by a(int, int, int).
    static {
        // Eleven slots shared by both decoding passes; count keeps rising across the passes, so
        // the two encoded sources together must yield at most eleven segments or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] table = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // The length of the first segment is fixed here; every later segment's length is the
        // character stored right after the previous segment, read at the two charAt calls below.
        char segmentLength = '*';
        // Starts one before the data because the loop head increments offset before taking the
        // substring; after the first segment that same increment steps over the length character
        // instead.
        int offset = -1;
        decoding: while (true) {
            // XOR seed for the first source. The second source is decoded with 118, set when the
            // passes switch, and it must not be reset to this value by re-entering the decoding
            // loop.
            int seed = 63;
            offset++;
            String segment = encoded.substring(offset, offset + segmentLength);
            // A pass of -1 marks the first source and selects the default branch of the switch
            // below; it becomes 0 for the second source, which selects case 0, the only branch
            // that publishes the arrays and ends decoding.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int finished;
                // For segments longer than one character, finished starts at 1 so the end test
                // runs before any character is touched; a one-character segment goes straight to
                // decoding index 0 and meets the end test afterwards.
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seedValue;
                        limit = remaining;
                        // The segment is complete once index reaches its length; until then
                        // control drops to the per-character step below and comes back here with
                        // finished set again.
                        if (remaining <= index) {
                            // Interned so that equal decoded strings share one instance, as a(int,
                            // int, int) also does for its own results.
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentPass) {
                                case 0:
                                    table[count++] = value;
                                    // Advances past the segment to its successor's length
                                    // character. Example: a 42-character segment read from offset
                                    // 0 leaves offset at 42, the character there gives the next
                                    // length, and the loop head then moves to 43 where that
                                    // segment's text starts.
                                    if ((offset += segmentLength) < encodedLength) {
                                        segmentLength = encoded.charAt(offset);
                                        break;
                                    }
                                    // Both arrays are published only here, after the second source
                                    // is exhausted; b receives a fresh cache with one slot per
                                    // table entry.
                                    a = table;
                                    b = new String[11];
                                    break decoding;
                                default:
                                    table[count++] = value;
                                    if ((offset += segmentLength) < encodedLength) {
                                        segmentLength = encoded.charAt(offset);
                                        continue decoding;
                                    }
                                    // The first source is used up, so decoding restarts on the
                                    // second source with its own first-segment length of 20 and
                                    // offset reset to -1; the shared count keeps filling the table
                                    // after the first source's entries.
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    segmentLength = '\u0014';
                                    offset = -1;
                                    break;
                            }
                            // Reached both when the first source has just ended and after every
                            // second-source segment except the last: it sets seed 118, steps past
                            // the length character and keeps pass at 0. Breaking only the
                            // character loop, rather than continuing the decoding loop, matters
                            // because the decoding loop's head would reset the seed to 63.
                            seed = 118;
                            offset++;
                            segment = encoded.substring(offset, offset + segmentLength);
                            pass = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int mixSeed = seedValue;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = position;
                        int base = mixSeed;
                        char original = target[position];
                        int mask;
                        // The mask cycles through seven constants by position within the segment;
                        // the characters at index 1 and 8, for instance, both use 113 because 1 %
                        // 7 and 8 % 7 are both 1. It is combined with the pass seed, so the same
                        // text is encoded differently in the two sources.
                        switch (index % 7) {
                            case 0:
                                mask = 84;
                                break;
                            case 1:
                                mask = 113;
                                break;
                            case 2:
                                mask = 125;
                                break;
                            case 3:
                                mask = 110;
                                break;
                            case 4:
                                mask = 30;
                                break;
                            case 5:
                                mask = 47;
                                break;
                            default:
                                mask = 15;
                                break;
                        }
                        // XOR with seed ^ mask is its own inverse, so the step undoes an encoding
                        // done with the same seed and mask sequence; the character is decoded in
                        // place in the segment's own array.
                        out[outIndex] = (char) (original ^ (base ^ mask));
                        index++;
                        // Both seeds are nonzero, so this exits after every character and the end
                        // test above runs before the next one.
                        if (seedValue != 0) {
                            finished = 1;
                            break;
                        }
                        mixSeed = seedValue;
                        target = buffer;
                        position = seedValue;
                    }
                }
            }
        }
    }

    /**
     * Only stores the two values; nothing is looked up or checked at construction, so a null
     * passed here shows up only when a forwarding method first reads the field.
     */
    rJ(uB outer, com.intellij.ide.consent.Q defaultMessages) {
        this$0 = outer;
        val$defaultMessages = defaultMessages;
    }

    // The public methods resolve the delegate for the context and forward the call to it reflectively.
    @Override
    public com.intellij.ide.u.a r(long key, com.intellij.ide.u.O context, boolean firstFlag, boolean secondFlag) {
        try {
            // The lookup step gets the caller's key XOR a per-method constant, while the forwarded
            // call gets the key itself, since XOR with 0 changes nothing.
            long innerKey = key ^ 0x71f9a81d1c51L;
            long plainKey = key ^ 0L;
            // The arguments (context, innerKey, firstFlag) have the shape of the private r(O,
            // long, boolean) provider scan; which method actually runs on this object is whatever
            // xd.d resolves for the id and key.
            Object[] args = xd.a(context, innerKey, firstFlag);
            Method method = xd.d(8274408895828025276L, key);
            Object delegate;
            try {
                // The returned object becomes the receiver of the second call; if it is null,
                // Method.invoke throws NullPointerException for an instance method, and that
                // exception leaves through rethrow$.
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // Unwrapping makes the callee's own exception, not the reflective wrapper, reach
                // this method's caller; the outer catch then passes it on unchanged.
                throw e.getTargetException();
            }
            Object[] delegateArgs = xd.a(plainKey, context, firstFlag, secondFlag);
            Method delegateMethod = xd.d(8150815806671674489L, key);
            try {
                // The cast expects the resolved method to return an a; any other type fails here
                // with ClassCastException.
                return (com.intellij.ide.u.a) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            // rethrow$ never returns; its RuntimeException result type only lets the call follow
            // throw, so checked exceptions from reflection or from the callee escape without being
            // declared or wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the delegate's boolean answer for the packed key parts; context and firstFlag choose
     * the delegate, and secondFlag is passed only to the delegate.
     */
    @Override
    public boolean r(char keyHigh, int keyMiddle, com.intellij.ide.u.O context, boolean firstFlag, boolean secondFlag, int keyLow) {
        try {
            // Packs the three key parts into one long: keyHigh in bits 48 to 63, all 32 bits of
            // keyMiddle in bits 16 to 47, and the low 16 bits of keyLow in bits 0 to 15. Example:
            // 'A' (0x41), 5 and 7 give 0x0041000000050007. A negative keyMiddle survives because
            // << 32 followed by >>> 16 drops its sign-extended upper half, while a keyLow outside
            // 0 to 65535 keeps only its low 16 bits.
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x20aadb7ccc76L;
            long plainKey = packedKey ^ 0L;
            // Unpacking reverses the layout, so high and middle equal keyHigh and keyMiddle, while
            // low is keyLow & 0xFFFF; a keyLow of -1, for example, comes back as 65535. The
            // forwarded call receives these unpacked values, not the original parameters.
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            Object[] args = xd.a(context, innerKey, firstFlag);
            // Both xd.d lookups take packedKey, so all three key parts take part in resolving the
            // methods.
            Method method = xd.d(-6704792913516654693L, packedKey);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The forwarded arguments follow this method's own parameter order, with context and
            // both flags passed through unchanged.
            Object[] delegateArgs = xd.a((char) high, middle, context, firstFlag, secondFlag, low);
            Method delegateMethod = xd.d(-6727299077281639461L, packedKey);
            try {
                // Unboxing the Boolean throws NullPointerException if the resolved method returns
                // null.
                return (Boolean) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Forwards a void call to the delegate chosen by context and firstFlag; the key arrives split
     * into three parts and is rebuilt before any lookup.
     */
    @Override
    public void r(char keyHigh, com.intellij.ide.u.O context, boolean firstFlag, int keyMiddle, boolean secondFlag, int keyLow) {
        try {
            // Same packing as the boolean overload, but with this method's own XOR constant for
            // the lookup key, so each overload derives a different innerKey from the same key
            // parts.
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x48d962ba83cbL;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            Object[] args = xd.a(context, innerKey, firstFlag);
            Method method = xd.d(-1346960920746737626L, packedKey);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = xd.a((char) high, context, firstFlag, middle, secondFlag, low);
            Method delegateMethod = xd.d(-1234281473886983301L, packedKey);
            try {
                // The value returned by invoke is discarded and the method returns as soon as the
                // delegate finishes; a delegate exception is unwrapped and rethrown as it is.
                delegateMethod.invoke(delegate, delegateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Void forwarder whose lookup receives only the derived key and the context, with no flag.
     */
    @Override
    public void r(char keyHigh, com.intellij.ide.u.O context, int keyMiddle, int keyLow) {
        try {
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x65f329d9b74fL;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            // (innerKey, context) has the shape of the private r(long, O) lookup, which may repeat
            // its scan with entry search enabled; the flag-taking overloads pass their flag
            // straight to the scan instead.
            Object[] args = xd.a(innerKey, context);
            Method method = xd.d(7084707826443163707L, packedKey);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = xd.a((char) high, context, middle, low);
            Method delegateMethod = xd.d(7032429783840738880L, packedKey);
            try {
                delegateMethod.invoke(delegate, delegateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Void forwarder taking the key as one long, so no packing or unpacking happens; its lookup is
     * flagless like the overload above.
     */
    @Override
    public void r(com.intellij.ide.u.O context, X extra, long key) {
        try {
            long innerKey = key ^ 0x18d616b313a5L;
            long plainKey = key ^ 0L;
            Object[] args = xd.a(innerKey, context);
            Method method = xd.d(-4126549471754863407L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // extra is passed only to the forwarded call and plays no part in choosing the
            // delegate.
            Object[] delegateArgs = xd.a(context, extra, plainKey);
            Method delegateMethod = xd.d(-4132667583624865011L, key);
            try {
                delegateMethod.invoke(delegate, delegateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the delegate's List for the packed key, the context and source.
     */
    @Override
    public List r(char keyHigh, int keyMiddle, com.intellij.ide.u.O context, com.intellij.r.o.r source, int keyLow) {
        try {
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x23f6315826c4L;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            Object[] args = xd.a(innerKey, context);
            Method method = xd.d(-875186798889629264L, packedKey);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // source reaches only the forwarded call; the delegate is chosen from context and key
            // alone.
            Object[] delegateArgs = xd.a((char) high, middle, context, source, low);
            Method delegateMethod = xd.d(-1140298567194494165L, packedKey);
            try {
                // The cast to the raw List checks no element types, so an element of an unexpected
                // type only fails later, where a caller uses it.
                return (List) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the delegate's String; the lookup uses the flagless form, so flag reaches only the
     * forwarded call.
     */
    @Override
    public String u(long key, com.intellij.ide.u.O context, boolean flag) {
        try {
            long innerKey = key ^ 0x1c9de4921a91L;
            long plainKey = key ^ 0L;
            Object[] args = xd.a(innerKey, context);
            Method method = xd.d(-3490420185442503195L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = xd.a(plainKey, context, flag);
            Method delegateMethod = xd.d(-3727145743039259122L, key);
            try {
                return (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * String forwarder with a packed key; unlike u, it passes flag both to the lookup and to the
     * forwarded call.
     */
    @Override
    public String r(char keyHigh, com.intellij.ide.u.O context, boolean flag, int keyMiddle, int keyLow) {
        try {
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x443b3f153984L;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            Object[] args = xd.a(context, innerKey, flag);
            Method method = xd.d(6269484362591468137L, packedKey);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = xd.a((char) high, context, flag, middle, low);
            Method delegateMethod = xd.d(6292121906849825462L, packedKey);
            try {
                return (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * String forwarder with the same two-step shape as the r overload above but with its own ids,
     * XOR constant and parameter order.
     */
    @Override
    public String Z(char keyHigh, int keyMiddle, com.intellij.ide.u.O context, int keyLow, boolean flag) {
        try {
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x36471adc42c0L;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            Object[] args = xd.a(context, innerKey, flag);
            Method method = xd.d(3190198575118680365L, packedKey);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The forwarded argument order follows Z's own parameters (high, middle, context, low,
            // flag), which differs from the r overload above even though the parts are the same.
            Object[] delegateArgs = xd.a((char) high, middle, context, low, flag);
            Method delegateMethod = xd.d(3190366469304813078L, packedKey);
            try {
                return (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a String from the object held in a field of this, not from a context-chosen
     * delegate, so context here is only an argument to that object.
     */
    @Override
    public String o(long key, com.intellij.ide.u.O context, boolean flag) {
        try {
            long plainKey = key ^ 0L;
            // The field is read through an xd.c handle with this as the instance, and the method
            // resolved next is invoked on that value directly.
            Object defaults = xd.c(-540335986954671600L, key).get(this);
            Object[] args = xd.a(plainKey, context, flag);
            Method method = xd.d(-539635152345563847L, key);
            try {
                // The receiver is the field's value; if the field holds null, Method.invoke throws
                // NullPointerException.
                return (String) method.invoke(defaults, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same direct-field path as o(long, O, boolean), with context, flag and key passed in this
     * method's own order.
     */
    @Override
    public String c(com.intellij.ide.u.O context, boolean flag, long key) {
        try {
            long plainKey = key ^ 0L;
            Object defaults = xd.c(-2727073487898621769L, key).get(this);
            Object[] args = xd.a(context, flag, plainKey);
            Method method = xd.d(-2727583964031510118L, key);
            try {
                return (String) method.invoke(defaults, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a C from the field-held object; context plays no part, and the unpacked key parts
     * are the only arguments.
     */
    @Override
    public com.intellij.ide.consent.C r(char keyHigh, int keyMiddle, int keyLow) {
        try {
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            Object defaults = xd.c(8917537923107350865L, packedKey).get(this);
            Object[] args = xd.a((char) high, middle, low);
            Method method = xd.d(8920637494242476773L, packedKey);
            try {
                return (com.intellij.ide.consent.C) method.invoke(defaults, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * NotNull String forwarder that sends a null delegate result to the reporter with index 0 when
     * keyLow is positive.
     */
    @Override
    @NotNull
    public String c(@Nullable char keyHigh, int keyMiddle, @Nullable com.intellij.ide.u.O context, int keyLow) {
        try {
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x5bd602c09e2eL;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            // This try only passes an IllegalStateException on: a(IllegalStateException) returns
            // its argument, so the same exception object is rethrown, including one raised by the
            // null report.
            try {
                Object[] args = xd.a(innerKey, context);
                Method method = xd.d(5418056982110810458L, packedKey);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] delegateArgs = xd.a((char) high, middle, context, low);
                Method delegateMethod = xd.d(5418798100687367573L, packedKey);
                String result;
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The test uses the caller's original keyLow, not the 16-bit low part, so a keyLow
                // of 0 or below returns a null result as it is. The static method called with 0
                // has the shape of r(int), which never returns normally.
                if (keyLow > 0 && result == null) {
                    Object[] reportArgs = xd.a(0);
                    Method reportMethod = xd.d(5418874032087361335L, packedKey);
                    try {
                        // Invoked with a null receiver, so the resolved reporter must be a static
                        // method.
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * NotNull String forwarder like c above, but its null check and report index differ.
     */
    @Override
    @NotNull
    public String Z(@Nullable char keyHigh, int keyMiddle, @Nullable com.intellij.ide.u.O context, int keyLow) {
        try {
            long packedKey = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long innerKey = packedKey ^ 0x6d51af289271L;
            long plainKey = packedKey ^ 0L;
            int high = (int) (plainKey >>> 48);
            int middle = (int) (plainKey << 16 >>> 32);
            int low = (int) (plainKey << 48 >>> 48);
            try {
                Object[] args = xd.a(innerKey, context);
                Method method = xd.d(5147606238651104517L, packedKey);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] delegateArgs = xd.a((char) high, middle, context, low);
                Method delegateMethod = xd.d(5146750684955753843L, packedKey);
                String result;
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The report here depends on keyMiddle, not keyLow, and uses index 1, so a null
                // result with a middle part of zero or below is returned unchanged.
                if (keyMiddle > 0 && result == null) {
                    Object[] reportArgs = xd.a(1);
                    Method reportMethod = xd.d(5146633332298083176L, packedKey);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * NotNull String forwarder taking the key as one long and the context alone.
     */
    @Override
    @NotNull
    public String o(@Nullable com.intellij.ide.u.O context, long key) {
        try {
            long innerKey = key ^ 0x5d2098d58fe2L;
            long plainKey = key ^ 0L;
            try {
                Object[] args = xd.a(innerKey, context);
                Method method = xd.d(6556336060154978454L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] delegateArgs = xd.a(context, plainKey);
                Method delegateMethod = xd.d(6556690102045016379L, key);
                String result;
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The test uses the full long key; index 2 selects this method's own second
                // message argument in r(int).
                if (key > 0L && result == null) {
                    Object[] reportArgs = xd.a(2);
                    Method reportMethod = xd.d(6557157281416541947L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * NotNull String method in which the presence of guards decides whether text is forwarded to a
     * delegate or returned as it is.
     */
    @Override
    @NotNull
    public String r(@Nullable com.intellij.ide.u.O context, @NotNull String text, long key) {
        try {
            long innerKey = key ^ 0x78ba8a238774L;
            long plainKey = key ^ 0L;
            // Fetched once and read on every branch: when it is null, text becomes the result
            // without any delegate call; otherwise text is checked for null and then forwarded.
            com.intellij.ide.u.z[] guards = ua.r_19();
            String result;
            computed: {
                checked: {
                    IllegalStateException e;
                    try {
                        result = text;
                        // With no guards the result is text itself, which still goes through the
                        // null test after this block.
                        if (guards == null) {
                            break computed;
                        }
                        // Non-null text skips straight to the delegate call; null text falls
                        // through to the report with index 3, the index for which r(int) throws
                        // IllegalArgumentException.
                        if (result != null) {
                            break checked;
                        }
                    } catch (IllegalStateException cause) {
                        try {
                            throw a(cause);
                        } catch (IllegalStateException error) {
                            e = error;
                            throw a(e);
                        }
                    }
                    // An IllegalArgumentException from the report is not caught by the
                    // IllegalStateException handlers here; it reaches the outer catch, which
                    // rethrows it unchanged.
                    try {
                        Object[] reportArgs = xd.a(3);
                        Method reportMethod = xd.d(5938442872490884717L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException cause) {
                            throw cause.getTargetException();
                        }
                    } catch (IllegalStateException cause) {
                        e = cause;
                    }
                    throw a(e);
                }
                Object[] args = xd.a(innerKey, context);
                Method method = xd.d(5938820136674338816L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // text and the unmodified key go only to the forwarded call; the lookup saw only
                // the derived key and the context.
                Object[] delegateArgs = xd.a(context, text, plainKey);
                Method delegateMethod = xd.d(5938081498551611417L, key);
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // This null test uses key >= 0, so a key of zero also triggers it, with index 4;
                // it covers both the guarded and the unguarded path, and the reporter id is the
                // same one used for null text.
                if (key >= 0L && result == null) {
                    Object[] reportArgs = xd.a(4);
                    Method reportMethod = xd.d(5938442872490884717L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * NotNull String method using the direct-field path like o(long, O, boolean), followed by the
     * same kind of null check.
     */
    @Override
    @NotNull
    public String r(long key, String text) {
        try {
            long plainKey = key ^ 0L;
            try {
                Object defaults = xd.c(-2651720335888823901L, key).get(this);
                Object[] args = xd.a(plainKey, text);
                Method method = xd.d(-2648540389582220712L, key);
                String result;
                try {
                    result = (String) method.invoke(defaults, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null result with a positive key is reported with index 5; any other key lets
                // null through.
                if (key > 0L && result == null) {
                    Object[] reportArgs = xd.a(5);
                    Method reportMethod = xd.d(-2652415587363031244L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Looks up the delegate without entry search first and retries with it when only the default came back.
    private com.intellij.ide.u.b r(long key, com.intellij.ide.u.O context) {
        try {
            // The scan is given key XOR this constant, so the scan's own key-sign tests see
            // innerKey, not the caller's key.
            long innerKey = key ^ 0x9ecb95bb9bL;
            com.intellij.ide.u.z[] guards = ua.r_19();
            // The first attempt passes false, the shape of r(O, long, boolean) with entry search
            // off; the retry below passes true with the same method id and key.
            Object[] args = xd.a(context, innerKey, false);
            Method method = xd.d(-3089774551435708298L, key);
            com.intellij.ide.u.b found;
            com.intellij.ide.u.z[] guardsCopy;
            try {
                found = (com.intellij.ide.u.b) method.invoke(this, args);
                guardsCopy = guards;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.u.b candidate;
            retry: {
                IllegalStateException e;
                try {
                    candidate = found;
                    Object reference = guardsCopy;
                    // For a positive key with no guards the first result is final; a positive key
                    // with guards compares that result against a field of this read through xd.c.
                    if (key > 0L) {
                        if (reference == null) {
                            return candidate;
                        }
                        reference = xd.c(-3089919481933609074L, key).get(this);
                    }
                    // Identity comparison, not equals: the retry happens only when the first
                    // attempt returned that very object.
                    if (candidate == (com.intellij.ide.consent.Q) reference) {
                        break retry;
                    }
                } catch (IllegalStateException cause) {
                    try {
                        throw a(cause);
                    } catch (IllegalStateException error) {
                        e = error;
                        throw a(e);
                    }
                }
                try {
                    // Any other first result, including null, is returned without a second
                    // attempt.
                    return found;
                } catch (IllegalStateException cause) {
                    e = cause;
                }
                throw a(e);
            }
            // The second attempt has entry search switched on, and its result is returned whatever
            // it is, with no further comparison.
            Object[] retryArgs = xd.a(context, innerKey, true);
            Method retryMethod = xd.d(-3089774551435708298L, key);
            try {
                candidate = (com.intellij.ide.u.b) retryMethod.invoke(this, retryArgs);
                return candidate;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Walks the registered providers and returns the one matching the context, falling back to the default messages.
    private com.intellij.ide.u.b r(com.intellij.ide.u.O context, long key, boolean searchEntries) {
        try {
            // Four role keys are derived from the caller's key by XOR and each goes to the
            // provider method of its role, while every xd.d and xd.c lookup still uses the
            // caller's key.
            long entriesKey = key ^ 0x31e393510c55L;
            long contextKey = key ^ 0x19ab758bf459L;
            long sinkKey = key ^ 0x756df88aaa93L;
            long primaryKey = key ^ 0x216cab2c28fL;
            com.intellij.ide.u.z[] guards = ua.r_19();
            try {
                // A null context returns the fallback field at once, so the equals calls below
                // always have a non-null receiver.
                if (context == null) {
                    return (com.intellij.ide.consent.Q) xd.c(7963883687288536085L, key).get(this);
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // The provider source is two field reads deep, a field of this and then a field of
            // that object; the method invoked on it next returns the collection walked below.
            Object owner = xd.c(7963836242176539811L, key).get(this);
            Object registry = xd.c(7962381741061447815L, key).get(owner);
            Object[] args = xd.d();
            Method method = xd.d(7962557412111568867L, key);
            Object providers;
            try {
                providers = method.invoke(registry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = xd.d();
            Method iteratorMethod = xd.d(7877450043587682644L, key);
            Iterator iterator;
            try {
                // The cast needs the collection method to return an Iterator; hasNext and next are
                // still invoked reflectively each round rather than through the interface.
                iterator = (Iterator) iteratorMethod.invoke(providers, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            nextProvider: while (true) {
                Object[] hasNextArgs = xd.d();
                // hasNext runs again at the start of every provider round, which continue
                // nextProvider re-enters.
                Method hasNextMethod = xd.d(7906791552620709047L, key);
                boolean flag;
                try {
                    flag = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                advance: while (true) {
                    Object current = null;
                    int exhausted;
                    if (flag) {
                        Object[] nextArgs = xd.d();
                        Method nextMethod = xd.d(7906985224087662913L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    IllegalStateException e;
                    scan: while (true) {
                        // No providers are left: the fallback field is read, and with a positive
                        // key it is returned, so it is the result whenever no provider matched.
                        if (exhausted != 0) {
                            current = (com.intellij.ide.consent.Q) xd.c(7963883687288536085L, key).get(this);
                            if (key > 0L) {
                                return (com.intellij.ide.u.b) current;
                            }
                            exhausted = 0;
                            continue;
                        }
                        // Each element must be a ua; anything else fails here with
                        // ClassCastException.
                        ua provider = (ua) current;
                        try {
                            // flag is reused: it now holds searchEntries and is later overwritten
                            // with the result of each context comparison.
                            flag = searchEntries;
                        } catch (IllegalStateException cause) {
                            e = cause;
                            break;
                        }
                        check: while (true) {
                            Object entry = null;
                            afterChecks: {
                                checked: {
                                    compare: {
                                        IllegalStateException cause;
                                        primaryOnly: {
                                            try {
                                                // With a non-positive key or no guards no context is
                                                // compared at all; flag still holds searchEntries,
                                                // so when that is true the current provider's sink
                                                // result is returned.
                                                if (key <= 0L || guards == null) {
                                                    break compare;
                                                }
                                                // With searchEntries false the entry list is skipped
                                                // and only the provider's primary object is
                                                // compared, further below.
                                                if (!flag) {
                                                    break primaryOnly;
                                                }
                                            } catch (IllegalStateException error) {
                                                e = error;
                                                break;
                                            }
                                            Object[] entriesArgs = xd.a(entriesKey);
                                            Method entriesMethod = xd.d(7889355115602942182L, key);
                                            Iterable iterable;
                                            try {
                                                // The provider's entries come back as an Iterable
                                                // from a method called with entriesKey; its iterator
                                                // is taken directly, but hasNext and next on it
                                                // still go through xd.d.
                                                iterable = (Iterable) entriesMethod.invoke(provider, entriesArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            Iterator entryIterator = iterable.iterator();
                                            entryLoop: while (true) {
                                                Object[] entryHasNextArgs = xd.d();
                                                Method entryHasNextMethod = xd.d(7906791552620709047L, key);
                                                boolean hasEntry;
                                                try {
                                                    hasEntry = (Boolean) entryHasNextMethod.invoke(entryIterator, entryHasNextArgs);
                                                } catch (InvocationTargetException error) {
                                                    throw error.getTargetException();
                                                }
                                                int entriesDone;
                                                if (hasEntry) {
                                                    Object[] entryNextArgs = xd.d();
                                                    Method entryNextMethod = xd.d(7906985224087662913L, key);
                                                    try {
                                                        entry = entryNextMethod.invoke(entryIterator, entryNextArgs);
                                                    } catch (InvocationTargetException error) {
                                                        throw error.getTargetException();
                                                    }
                                                    entriesDone = 0;
                                                } else {
                                                    entriesDone = 1;
                                                }
                                                while (true) {
                                                    if (entriesDone != 0) {
                                                        try {
                                                            // entry takes the guards array only as a non-null
                                                            // marker: with a positive key and guards present, a
                                                            // provider whose entries all failed skips the
                                                            // primary check and the scan moves on to the next
                                                            // provider.
                                                            entry = guards;
                                                            if (key >= 0L) {
                                                                if (key > 0L) {
                                                                    if (entry == null) {
                                                                        break entryLoop;
                                                                    }
                                                                    break checked;
                                                                }
                                                                break afterChecks;
                                                            }
                                                        } catch (IllegalStateException error) {
                                                            cause = error;
                                                            throw a(cause);
                                                        }
                                                        entriesDone = 0;
                                                        continue;
                                                    }
                                                    // Each entry must be an L; its context comes from a
                                                    // method called with contextKey, the same key used
                                                    // for the primary object's context.
                                                    com.intellij.ide.u.L link = (com.intellij.ide.u.L) entry;
                                                    Object[] linkArgs = xd.a(contextKey);
                                                    Method linkMethod = xd.d(7886055131619361507L, key);
                                                    com.intellij.ide.u.O entryContext;
                                                    try {
                                                        entryContext = (com.intellij.ide.u.O) linkMethod.invoke(link, linkArgs);
                                                    } catch (InvocationTargetException error) {
                                                        throw error.getTargetException();
                                                    }
                                                    // Matching uses context.equals(entryContext), so it
                                                    // follows the context's equals, and a null entry
                                                    // context does not match.
                                                    flag = context.equals(entryContext);
                                                    if (guards == null) {
                                                        continue advance;
                                                    }
                                                    try {
                                                        if (key < 0L) {
                                                            continue check;
                                                        }
                                                        // The first matching entry wins: the provider's sink
                                                        // method, called with sinkKey, supplies the result,
                                                        // and later entries and providers are not examined.
                                                        if (flag) {
                                                            Object[] entrySinkArgs = xd.a(sinkKey);
                                                            Method entrySinkMethod = xd.d(7875608504608177949L, key);
                                                            try {
                                                                return (com.intellij.ide.u.b) entrySinkMethod.invoke(provider, entrySinkArgs);
                                                            } catch (InvocationTargetException error) {
                                                                throw error.getTargetException();
                                                            }
                                                        }
                                                    } catch (IllegalStateException error) {
                                                        throw a(error);
                                                    }
                                                    // With guards present, a non-matching entry leaves
                                                    // this inner loop and the entry loop asks hasNext
                                                    // again.
                                                    if (guards != null) {
                                                        break;
                                                    }
                                                    entriesDone = 1;
                                                }
                                            }
                                        }
                                        try {
                                            // Primary-only path: the provider's primary object is
                                            // fetched with primaryKey, and its context, fetched
                                            // with contextKey as for an entry, is compared with
                                            // equals.
                                            Object[] primaryArgs = xd.a(primaryKey);
                                            Method primaryMethod = xd.d(7890231146424034518L, key);
                                            Object primary;
                                            try {
                                                primary = primaryMethod.invoke(provider, primaryArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            Object[] primaryContextArgs = xd.a(contextKey);
                                            Method primaryContextMethod = xd.d(7886055131619361507L, key);
                                            com.intellij.ide.u.O primaryContext;
                                            try {
                                                primaryContext = (com.intellij.ide.u.O) primaryContextMethod.invoke(primary, primaryContextArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            flag = context.equals(primaryContext);
                                            break compare;
                                        } catch (IllegalStateException error) {
                                            cause = error;
                                        }
                                        throw a(cause);
                                    }
                                    try {
                                        // flag now holds the primary comparison, or searchEntries
                                        // on the short path above; true returns this provider's
                                        // sink result.
                                        if (flag) {
                                            Object[] sinkArgs = xd.a(sinkKey);
                                            Method sinkMethod = xd.d(7875608504608177949L, key);
                                            try {
                                                return (com.intellij.ide.u.b) sinkMethod.invoke(provider, sinkArgs);
                                            } catch (InvocationTargetException cause) {
                                                throw cause.getTargetException();
                                            }
                                        }
                                    } catch (IllegalStateException cause) {
                                        throw a(cause);
                                    }
                                }
                                // No match for this provider: entry is set to guards, so a
                                // non-null guards continues with the next provider, while a null
                                // one falls to the fallback branch.
                                entry = guards;
                            }
                            if (entry == null) {
                                exhausted = 1;
                                continue scan;
                            }
                            continue nextProvider;
                        }
                        break;
                    }
                    throw a(e);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Reports a null argument (index 3, IllegalArgumentException) or a null result (IllegalStateException).
    private static void r(int index) {
        // Fixed key whose low 32 bits, through (int) key, go to every a(int, int, int) call below,
        // so each id and salt pair always decodes to the same cached string.
        long key = 93932930034388L;
        com.intellij.ide.u.z[] guards = ua.r_19();
        String format;
        formatChosen: {
            try {
                // Index 3 picks a different format string; every other index shares the default
                // one.
                switch (index) {
                    case 3:
                        break;
                    default:
                        format = a(-1995278610 - -17497, 1995278610 - 30962, (int) key);
                        break formatChosen;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = a(-1995278610 - -17496, -1995278610 - -25104, (int) key);
        }
        int size;
        sizeChosen: {
            IllegalStateException e;
            try {
                size = index;
                if (guards == null) {
                    break sizeChosen;
                }
                // With guards present the array gets three slots for index 3 and two for every
                // other index, matching the one extra argument index 3 receives at args[2].
                switch (size) {
                    case 3:
                        size = 3;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException cause) {
                try {
                    throw a(cause);
                } catch (IllegalStateException error) {
                    e = error;
                    throw a(e);
                }
            }
            try {
                size = 2;
                break sizeChosen;
            } catch (IllegalStateException cause) {
                e = cause;
            }
            throw a(e);
        }
        Object[] args;
        firstArgSet: {
            IllegalStateException e;
            firstArgAlt: {
                IllegalStateException cause;
                firstArgFailed: {
                    try {
                        args = new Object[size];
                        if (guards == null) {
                            break firstArgSet;
                        }
                        // The first argument also has one string for index 3 and one shared by all
                        // other indexes.
                        switch (index) {
                            case 3:
                                break firstArgAlt;
                            default:
                                break;
                        }
                    } catch (IllegalStateException error) {
                        try {
                            throw a(error);
                        } catch (IllegalStateException problem) {
                            cause = problem;
                            break firstArgFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = a(-1995278610 - -17495, 1995278610 - 13019, (int) key);
                            if (guards == null) {
                                break firstArgAlt;
                            }
                            break firstArgSet;
                        } catch (IllegalStateException error) {
                            cause = error;
                        }
                    } catch (IllegalStateException error) {
                        e = error;
                        throw a(e);
                    }
                }
                try {
                    throw a(cause);
                } catch (IllegalStateException error) {
                    e = error;
                    throw a(e);
                }
            }
            try {
                args[0] = a(-1995278610 - -17494, 1995278610 - 9862, (int) key);
                break firstArgSet;
            } catch (IllegalStateException cause) {
                e = cause;
            }
            throw a(e);
        }
        secondArgSet: {
            IllegalStateException e;
            caseFive: {
                IllegalStateException cause;
                failedFour: {
                    caseFour: {
                        IllegalStateException error;
                        failedThree: {
                            caseThree: {
                                IllegalStateException problem;
                                failedTwo: {
                                    caseTwo: {
                                        IllegalStateException fault;
                                        failedOne: {
                                            try {
                                                // The second argument is the only one chosen per
                                                // index: indexes 1 to 5 each have their own string,
                                                // and 0 or any other value takes the default branch.
                                                // Example: index 2, as passed by o(O, long), takes
                                                // the caseTwo string.
                                                switch (index) {
                                                    case 1:
                                                        break;
                                                    case 2:
                                                        break caseTwo;
                                                    case 3:
                                                        break caseThree;
                                                    case 4:
                                                        break caseFour;
                                                    case 5:
                                                        break caseFive;
                                                    default:
                                                        args[1] = a(-1995278610 - -17493, -1995278610 - -3027, (int) key);
                                                        if (guards == null) {
                                                            break;
                                                        }
                                                        break secondArgSet;
                                                }
                                            } catch (IllegalStateException issue) {
                                                try {
                                                    throw a(issue);
                                                } catch (IllegalStateException failure) {
                                                    fault = failure;
                                                    break failedOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = a(-1995278610 - -17492, 1995278610 - 16197, (int) key);
                                                    if (guards == null) {
                                                        break caseTwo;
                                                    }
                                                    break secondArgSet;
                                                } catch (IllegalStateException issue) {
                                                    fault = issue;
                                                }
                                            } catch (IllegalStateException issue) {
                                                problem = issue;
                                                break failedTwo;
                                            }
                                        }
                                        try {
                                            throw a(fault);
                                        } catch (IllegalStateException issue) {
                                            problem = issue;
                                            break failedTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = a(-1995278610 - -17491, -1995278610 - -6911, (int) key);
                                            if (guards == null) {
                                                break caseThree;
                                            }
                                            break secondArgSet;
                                        } catch (IllegalStateException fault) {
                                            problem = fault;
                                        }
                                    } catch (IllegalStateException fault) {
                                        error = fault;
                                        break failedThree;
                                    }
                                }
                                try {
                                    throw a(problem);
                                } catch (IllegalStateException fault) {
                                    error = fault;
                                    break failedThree;
                                }
                            }
                            try {
                                try {
                                    args[1] = a(-1995278610 - -17490, -1995278610 - -26442, (int) key);
                                    if (guards == null) {
                                        break caseFour;
                                    }
                                    break secondArgSet;
                                } catch (IllegalStateException problem) {
                                    error = problem;
                                }
                            } catch (IllegalStateException problem) {
                                cause = problem;
                                break failedFour;
                            }
                        }
                        try {
                            throw a(error);
                        } catch (IllegalStateException problem) {
                            cause = problem;
                            break failedFour;
                        }
                    }
                    try {
                        try {
                            args[1] = a(-1995278610 - -17505, -1995278610 - -13422, (int) key);
                            if (guards == null) {
                                break caseFive;
                            }
                            break secondArgSet;
                        } catch (IllegalStateException error) {
                            cause = error;
                        }
                    } catch (IllegalStateException error) {
                        e = error;
                        throw a(e);
                    }
                }
                try {
                    throw a(cause);
                } catch (IllegalStateException error) {
                    e = error;
                    throw a(e);
                }
            }
            try {
                args[1] = a(-1995278610 - -17504, 1995278610 - 11803, (int) key);
                break secondArgSet;
            } catch (IllegalStateException cause) {
                e = cause;
            }
            throw a(e);
        }
        thirdArgSet: {
            IllegalStateException e;
            try {
                // Only index 3 fills a third argument, which its three-slot array has room for.
                switch (index) {
                    case 3:
                        break;
                    default:
                        if (guards == null) {
                            break;
                        }
                        break thirdArgSet;
                }
            } catch (IllegalStateException cause) {
                try {
                    throw a(cause);
                } catch (IllegalStateException error) {
                    e = error;
                    throw a(e);
                }
            }
            try {
                args[2] = a(-1995278610 - -17503, 1995278610 - 24946, (int) key);
                break thirdArgSet;
            } catch (IllegalStateException cause) {
                e = cause;
            }
            throw a(e);
        }
        RuntimeException e;
        exceptionChosen: {
            String message;
            try {
                // String.format fills the format's specifiers from args in order; a format that
                // needs more arguments than args holds throws MissingFormatArgumentException
                // instead.
                message = String.format(format, args);
                // Index 3, used for null text passed to r(O, String, long), becomes
                // IllegalArgumentException; every other index describes a null result and becomes
                // IllegalStateException.
                switch (index) {
                    case 3:
                        break;
                    default:
                        e = new IllegalStateException(message);
                        break exceptionChosen;
                }
            } catch (IllegalStateException cause) {
                throw a(cause);
            }
            e = new IllegalArgumentException(message);
        }
        // The method has no return statement and ends here, so it never completes normally; the
        // forwarding methods above that reach it through reflection unwrap it from
        // InvocationTargetException.
        throw e;
    }

    /**
     * Returns its argument unchanged, so throw a(e) rethrows the same exception object with its
     * original stack trace.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decrypts a string table entry on first use and caches it.
    private static String a(int id, int salt, int key) {
        // The slot comes from id, key and a constant folded to 16 bits; only 0 to 10 are valid
        // indexes into the eleven-slot arrays, and any other result throws
        // ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0xffffd193) & 0xffff;
        // There is no locking, so two threads reaching an empty slot together may both decode it,
        // and each then stores its own result.
        if (b[slot] == null) {
            // toCharArray returns a fresh copy, so decoding in place leaves the table entry
            // untouched.
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character selects one of 256 offsets; 0 to 254
            // have explicit cases and 255 falls to default, so every byte value maps to exactly
            // one offset.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 137;
                    break;
                case 1:
                    shift = 209;
                    break;
                case 2:
                    shift = 89;
                    break;
                case 3:
                    shift = 201;
                    break;
                case 4:
                    shift = 237;
                    break;
                case 5:
                    shift = 58;
                    break;
                case 6:
                    shift = 68;
                    break;
                case 7:
                    shift = 107;
                    break;
                case 8:
                    shift = 243;
                    break;
                case 9:
                    shift = 171;
                    break;
                case 10:
                    shift = 61;
                    break;
                case 11:
                    shift = 196;
                    break;
                case 12:
                    shift = 183;
                    break;
                case 13:
                    shift = 71;
                    break;
                case 14:
                    shift = 211;
                    break;
                case 15:
                    shift = 76;
                    break;
                case 16:
                    shift = 118;
                    break;
                case 17:
                    shift = 92;
                    break;
                case 18:
                    shift = 123;
                    break;
                case 19:
                    shift = 47;
                    break;
                case 20:
                    shift = 212;
                    break;
                case 21:
                    shift = 175;
                    break;
                case 22:
                    shift = 40;
                    break;
                case 23:
                    shift = 146;
                    break;
                case 24:
                    shift = 187;
                    break;
                case 25:
                    shift = 239;
                    break;
                case 26:
                    shift = 20;
                    break;
                case 27:
                    shift = 134;
                    break;
                case 28:
                    shift = 156;
                    break;
                case 29:
                    shift = 115;
                    break;
                case 30:
                    shift = 189;
                    break;
                case 31:
                    shift = 38;
                    break;
                case 32:
                    shift = 127;
                    break;
                case 33:
                    shift = 195;
                    break;
                case 34:
                    shift = 245;
                    break;
                case 35:
                    shift = 142;
                    break;
                case 36:
                    shift = 11;
                    break;
                case 37:
                    shift = 225;
                    break;
                case 38:
                    shift = 155;
                    break;
                case 39:
                    shift = 250;
                    break;
                case 40:
                    shift = 198;
                    break;
                case 41:
                    shift = 197;
                    break;
                case 42:
                    shift = 229;
                    break;
                case 43:
                    shift = 234;
                    break;
                case 44:
                    shift = 109;
                    break;
                case 45:
                    shift = 73;
                    break;
                case 46:
                    shift = 210;
                    break;
                case 47:
                    shift = 150;
                    break;
                case 48:
                    shift = 232;
                    break;
                case 49:
                    shift = 117;
                    break;
                case 50:
                    shift = 70;
                    break;
                case 51:
                    shift = 30;
                    break;
                case 52:
                    shift = 18;
                    break;
                case 53:
                    shift = 254;
                    break;
                case 54:
                    shift = 98;
                    break;
                case 55:
                    shift = 158;
                    break;
                case 56:
                    shift = 9;
                    break;
                case 57:
                    shift = 37;
                    break;
                case 58:
                    shift = 235;
                    break;
                case 59:
                    shift = 15;
                    break;
                case 60:
                    shift = 27;
                    break;
                case 61:
                    shift = 202;
                    break;
                case 62:
                    shift = 36;
                    break;
                case 63:
                    shift = 46;
                    break;
                case 64:
                    shift = 45;
                    break;
                case 65:
                    shift = 43;
                    break;
                case 66:
                    shift = 161;
                    break;
                case 67:
                    shift = 199;
                    break;
                case 68:
                    shift = 119;
                    break;
                case 69:
                    shift = 145;
                    break;
                case 70:
                    shift = 170;
                    break;
                case 71:
                    shift = 96;
                    break;
                case 72:
                    shift = 138;
                    break;
                case 73:
                    shift = 176;
                    break;
                case 74:
                    shift = 182;
                    break;
                case 75:
                    shift = 152;
                    break;
                case 76:
                    shift = 228;
                    break;
                case 77:
                    shift = 105;
                    break;
                case 78:
                    shift = 64;
                    break;
                case 79:
                    shift = 65;
                    break;
                case 80:
                    shift = 1;
                    break;
                case 81:
                    shift = 216;
                    break;
                case 82:
                    shift = 213;
                    break;
                case 83:
                    shift = 75;
                    break;
                case 84:
                    shift = 122;
                    break;
                case 85:
                    shift = 241;
                    break;
                case 86:
                    shift = 173;
                    break;
                case 87:
                    shift = 244;
                    break;
                case 88:
                    shift = 177;
                    break;
                case 89:
                    shift = 184;
                    break;
                case 90:
                    shift = 133;
                    break;
                case 91:
                    shift = 34;
                    break;
                case 92:
                    shift = 77;
                    break;
                case 93:
                    shift = 8;
                    break;
                case 94:
                    shift = 74;
                    break;
                case 95:
                    shift = 251;
                    break;
                case 96:
                    shift = 140;
                    break;
                case 97:
                    shift = 215;
                    break;
                case 98:
                    shift = 0;
                    break;
                case 99:
                    shift = 226;
                    break;
                case 100:
                    shift = 13;
                    break;
                case 101:
                    shift = 26;
                    break;
                case 102:
                    shift = 206;
                    break;
                case 103:
                    shift = 49;
                    break;
                case 104:
                    shift = 200;
                    break;
                case 105:
                    shift = 100;
                    break;
                case 106:
                    shift = 51;
                    break;
                case 107:
                    shift = 192;
                    break;
                case 108:
                    shift = 102;
                    break;
                case 109:
                    shift = 186;
                    break;
                case 110:
                    shift = 128;
                    break;
                case 111:
                    shift = 159;
                    break;
                case 112:
                    shift = 29;
                    break;
                case 113:
                    shift = 240;
                    break;
                case 114:
                    shift = 164;
                    break;
                case 115:
                    shift = 93;
                    break;
                case 116:
                    shift = 238;
                    break;
                case 117:
                    shift = 172;
                    break;
                case 118:
                    shift = 125;
                    break;
                case 119:
                    shift = 48;
                    break;
                case 120:
                    shift = 63;
                    break;
                case 121:
                    shift = 16;
                    break;
                case 122:
                    shift = 227;
                    break;
                case 123:
                    shift = 220;
                    break;
                case 124:
                    shift = 168;
                    break;
                case 125:
                    shift = 60;
                    break;
                case 126:
                    shift = 141;
                    break;
                case 127:
                    shift = 253;
                    break;
                case 128:
                    shift = 111;
                    break;
                case 129:
                    shift = 121;
                    break;
                case 130:
                    shift = 66;
                    break;
                case 131:
                    shift = 188;
                    break;
                case 132:
                    shift = 103;
                    break;
                case 133:
                    shift = 205;
                    break;
                case 134:
                    shift = 91;
                    break;
                case 135:
                    shift = 59;
                    break;
                case 136:
                    shift = 193;
                    break;
                case 137:
                    shift = 178;
                    break;
                case 138:
                    shift = 113;
                    break;
                case 139:
                    shift = 62;
                    break;
                case 140:
                    shift = 124;
                    break;
                case 141:
                    shift = 181;
                    break;
                case 142:
                    shift = 80;
                    break;
                case 143:
                    shift = 87;
                    break;
                case 144:
                    shift = 153;
                    break;
                case 145:
                    shift = 33;
                    break;
                case 146:
                    shift = 97;
                    break;
                case 147:
                    shift = 160;
                    break;
                case 148:
                    shift = 149;
                    break;
                case 149:
                    shift = 67;
                    break;
                case 150:
                    shift = 28;
                    break;
                case 151:
                    shift = 83;
                    break;
                case 152:
                    shift = 54;
                    break;
                case 153:
                    shift = 52;
                    break;
                case 154:
                    shift = 5;
                    break;
                case 155:
                    shift = 246;
                    break;
                case 156:
                    shift = 224;
                    break;
                case 157:
                    shift = 148;
                    break;
                case 158:
                    shift = 194;
                    break;
                case 159:
                    shift = 55;
                    break;
                case 160:
                    shift = 88;
                    break;
                case 161:
                    shift = 19;
                    break;
                case 162:
                    shift = 79;
                    break;
                case 163:
                    shift = 252;
                    break;
                case 164:
                    shift = 185;
                    break;
                case 165:
                    shift = 139;
                    break;
                case 166:
                    shift = 207;
                    break;
                case 167:
                    shift = 50;
                    break;
                case 168:
                    shift = 120;
                    break;
                case 169:
                    shift = 154;
                    break;
                case 170:
                    shift = 86;
                    break;
                case 171:
                    shift = 23;
                    break;
                case 172:
                    shift = 169;
                    break;
                case 173:
                    shift = 114;
                    break;
                case 174:
                    shift = 230;
                    break;
                case 175:
                    shift = 110;
                    break;
                case 176:
                    shift = 130;
                    break;
                case 177:
                    shift = 3;
                    break;
                case 178:
                    shift = 190;
                    break;
                case 179:
                    shift = 204;
                    break;
                case 180:
                    shift = 25;
                    break;
                case 181:
                    shift = 90;
                    break;
                case 182:
                    shift = 56;
                    break;
                case 183:
                    shift = 144;
                    break;
                case 184:
                    shift = 214;
                    break;
                case 185:
                    shift = 99;
                    break;
                case 186:
                    shift = 165;
                    break;
                case 187:
                    shift = 78;
                    break;
                case 188:
                    shift = 39;
                    break;
                case 189:
                    shift = 162;
                    break;
                case 190:
                    shift = 219;
                    break;
                case 191:
                    shift = 6;
                    break;
                case 192:
                    shift = 131;
                    break;
                case 193:
                    shift = 31;
                    break;
                case 194:
                    shift = 180;
                    break;
                case 195:
                    shift = 116;
                    break;
                case 196:
                    shift = 135;
                    break;
                case 197:
                    shift = 22;
                    break;
                case 198:
                    shift = 44;
                    break;
                case 199:
                    shift = 242;
                    break;
                case 200:
                    shift = 249;
                    break;
                case 201:
                    shift = 126;
                    break;
                case 202:
                    shift = 166;
                    break;
                case 203:
                    shift = 42;
                    break;
                case 204:
                    shift = 95;
                    break;
                case 205:
                    shift = 35;
                    break;
                case 206:
                    shift = 53;
                    break;
                case 207:
                    shift = 41;
                    break;
                case 208:
                    shift = 167;
                    break;
                case 209:
                    shift = 236;
                    break;
                case 210:
                    shift = 163;
                    break;
                case 211:
                    shift = 94;
                    break;
                case 212:
                    shift = 143;
                    break;
                case 213:
                    shift = 85;
                    break;
                case 214:
                    shift = 7;
                    break;
                case 215:
                    shift = 179;
                    break;
                case 216:
                    shift = 108;
                    break;
                case 217:
                    shift = 21;
                    break;
                case 218:
                    shift = 203;
                    break;
                case 219:
                    shift = 112;
                    break;
                case 220:
                    shift = 233;
                    break;
                case 221:
                    shift = 72;
                    break;
                case 222:
                    shift = 247;
                    break;
                case 223:
                    shift = 191;
                    break;
                case 224:
                    shift = 223;
                    break;
                case 225:
                    shift = 151;
                    break;
                case 226:
                    shift = 10;
                    break;
                case 227:
                    shift = 4;
                    break;
                case 228:
                    shift = 106;
                    break;
                case 229:
                    shift = 248;
                    break;
                case 230:
                    shift = 174;
                    break;
                case 231:
                    shift = 147;
                    break;
                case 232:
                    shift = 129;
                    break;
                case 233:
                    shift = 222;
                    break;
                case 234:
                    shift = 101;
                    break;
                case 235:
                    shift = 2;
                    break;
                case 236:
                    shift = 81;
                    break;
                case 237:
                    shift = 12;
                    break;
                case 238:
                    shift = 132;
                    break;
                case 239:
                    shift = 82;
                    break;
                case 240:
                    shift = 255;
                    break;
                case 241:
                    shift = 217;
                    break;
                case 242:
                    shift = 32;
                    break;
                case 243:
                    shift = 231;
                    break;
                case 244:
                    shift = 84;
                    break;
                case 245:
                    shift = 104;
                    break;
                case 246:
                    shift = 24;
                    break;
                case 247:
                    shift = 57;
                    break;
                case 248:
                    shift = 14;
                    break;
                case 249:
                    shift = 136;
                    break;
                case 250:
                    shift = 17;
                    break;
                case 251:
                    shift = 157;
                    break;
                case 252:
                    shift = 218;
                    break;
                case 253:
                    shift = 69;
                    break;
                case 254:
                    shift = 208;
                    break;
                default:
                    shift = 221;
                    break;
            }
            int offset = shift;
            int mixed;
            // The even-position mask starts as the low byte of salt ^ key minus the offset,
            // wrapped into 0 to 255. Example: a low byte of 10 with offset 40 gives 10 - 40 = -30,
            // plus 256 = 226.
            int evenMask = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // The odd-position mask uses the second byte of salt ^ key, bits 8 to 15, with the
            // same subtraction and wrap.
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions each keep their own running mask, so the two interleaved
            // streams are decoded independently.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char ch = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (ch ^ evenMask);
                    // After each use the mask is rotated right by three within eight bits and
                    // mixed with the character just decoded, so each output depends on every
                    // earlier character of the same parity. Example of the rotation: 1 becomes 32,
                    // since 1 >>> 3 is 0 and 1 << 5 is 32.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned before caching, so repeated lookups of a slot return the identical String
            // instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Throws any Throwable without declaring it: T is inferred as RuntimeException at each call
     * site, and after erasure the cast checks nothing, so checked exceptions pass through
     * unchanged. The RuntimeException return type lets callers write throw rethrow$(...), which
     * satisfies Java's definite-return rules even though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
