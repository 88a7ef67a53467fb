/*
 * Implements the Q interface by forwarding each call through reflection instead of calling targets
 * directly. Most methods first invoke a Method from nh.d on this instance to get an intermediate
 * object, then invoke a second Method from nh.d on that object with the caller's arguments,
 * rebuilt from a packed long key. A few methods instead take the receiver from
 * nh.c(...).get(this). Several String-returning methods test the result for null and, under a sign
 * condition on a key, make a static call with a small index. The private h(int) builds exception
 * messages from two static string tables: the static block fills them once, and a(int,int,int)
 * decodes and caches each entry. Each forwarding method unwraps InvocationTargetException and
 * rethrows whatever it catches, unchecked, through sneakyThrow.
 */
package com.intellij.ide.h.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Every call looks up its target through nh by key and forwards the arguments to it.
class h implements com.intellij.ide.h.Q
{
    /**
     * Final reference to the hy passed as the constructor's second argument; it is assigned only
     * there.
     */
    final com.intellij.ide.h.B.hy val$defaultMessages;
    /**
     * Final reference to the Bx passed as the constructor's first argument; it is assigned only
     * there.
     */
    final Bx this$0;

    // encoded string table and the cache of decoded entries
    private static final String[] a;
    /**
     * Lazily filled cache with one slot per entry of a. Slot i stays null until a(int,int,int)
     * first decodes a[i]; after that the same interned String is returned.
     */
    private static final String[] b;

    static {
        // Receives one string per chunk across both packed blocks. The total chunk count must not
        // exceed 11, or resultIndex++ runs past the array end.
        String[] results = new String[11];
        int resultIndex = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '*';
        // Starts at -1 so the offset++ below lands on index 0 for the first chunk. Later, offset
        // += chunkLength moves onto the next length char and offset++ steps past it; for example a
        // first chunk of 42 chars puts the next length at 42 and the next chunk at 43.
        int offset = -1;
        // Each pass takes one chunk of the first block. A pass ends either with continue decodeAll
        // for the next chunk or, once the first block is used up, by falling through to the second
        // block.
        decodeAll:
        while (true) {
            // XOR key for the first block. It is reset on every pass of decodeAll, while the
            // second block switches to 71 further down.
            int xorKey = 74;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks a chunk of the first block and 0 one of the second; the switch below uses
            // this copy to decide where the decoded string goes next.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] decoded = chunk.toCharArray();
                int decodedLength = decoded.length;
                int position = 0;
                int key = xorKey;
                int pending;
                // Both start values lead to the same per-char XOR. When pending is set, the code
                // checks whether the chunk is finished; when it is clear, one more char is
                // transformed. The two states alternate until position reaches decodedLength.
                if (decodedLength <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        // The chunk ends when position reaches decodedLength; every earlier pass
                        // has XORed exactly one char.
                        if (decodedLength <= position) {
                            // Reached once every char has been transformed; interning makes
                            // repeated entries share one String instance.
                            String value = new String(decoded).intern();
                            switch (currentStage) {
                                // Second-block chunk: it is stored, then either the next length is
                                // read and the inner loop decodes that chunk, or the block is done
                                // and the tables are published.
                                case 0:
                                    results[resultIndex++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        // This break only leaves the switch; control goes on below
                                        // to load the next second-block chunk with key 71 and
                                        // stage 0.
                                        break;
                                    }
                                    // a and b are assigned only here, after the last chunk of the
                                    // second block, so both tables appear together once decoding
                                    // is complete.
                                    a = results;
                                    b = new String[11];
                                    break decodeAll;
                                // First-block chunk: it is stored, then the next chunk is taken by
                                // continue decodeAll, or, when the block ends, the second block is
                                // set up.
                                default:
                                    results[resultIndex++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decodeAll;
                                    }
                                    // second packed block
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0014';
                                    offset = -1;
                                    break;
                            }
                            // Shared by the move into the second block and by every further
                            // second-block chunk; stage 0 routes each decoded result to case 0
                            // above.
                            xorKey = 71;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int roundKey = key;
                    int charIndex = position;
                    while (true) {
                        char original = decoded[charIndex];
                        int salt;
                        // The salt repeats every 7 chars by position, and each char is XORed with
                        // key ^ salt. For example, position 8 gives 8 % 7 = 1 and salt 90; with
                        // the first-block key 74 the char is XORed with 74 ^ 90 = 16.
                        switch (position % 7) {
                            case 0:
                                salt = 68;
                                break;
                            case 1:
                                salt = 90;
                                break;
                            case 2:
                                salt = 52;
                                break;
                            case 3:
                                salt = 15;
                                break;
                            case 4:
                                salt = 25;
                                break;
                            case 5:
                                salt = 64;
                                break;
                            default:
                                salt = 58;
                                break;
                        }
                        // Only the char at charIndex is replaced in decoded, so the chunk keeps
                        // its length after decoding.
                        decoded[charIndex] = (char) (original ^ (roundKey ^ salt));
                        position++;
                        // The key here is 74 or 71, both non-zero, so one char is transformed per
                        // pass and control returns to the end-of-chunk check. The two assignments
                        // after this test run only when key is zero.
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        roundKey = key;
                        charIndex = key;
                    }
                }
            }
        }
    }

    /**
     * Stores both arguments in final fields: the first as this$0 and the second as
     * val$defaultMessages.
     */
    h(Bx registry, com.intellij.ide.h.B.hy defaultMessages) {
        this$0 = registry;
        val$defaultMessages = defaultMessages;
    }

    /**
     * Two-step forward. The first Method, invoked on this with componentRef, strict and a derived
     * key, returns a delegate; the second, invoked on that delegate with all six original values,
     * produces the H result. messageId, severity and detailedCode travel as one packed long so the
     * same key can also select both Methods.
     */
    @Override
    public com.intellij.ide.h.H h(int messageId, short severity, int detailedCode, com.intellij.ide.h.V componentRef, boolean strict, boolean suppressed) {
        try {
            // the three key parts are joined back into one long
            long methodKey = (long) messageId << 32 | (long) severity << 48 >>> 32 | (long) detailedCode << 48 >>> 48;
            // XOR with a fixed constant gives the key passed inside the first call's arguments; it
            // differs from methodKey, which goes to nh.d.
            long delegateKey = methodKey ^ 0x300c713c5a8dL;
            // XOR with 0 leaves the value unchanged, so callKey equals methodKey and the three
            // parts below restore the packed inputs.
            long callKey = methodKey ^ 0L;
            // Unpacks the key: >>> 32 recovers messageId, << 32 >>> 48 the 16 severity bits, and
            // << 48 >>> 48 the 16 low bits. Tracing 0x0000000100020003 gives 1, 2 and 3. A
            // detailedCode of -1 comes back as 65535, because the low part is unsigned.
            int callHigh = (int) (callKey >>> 32);
            int callMid = (int) (callKey << 32 >>> 48);
            int callLow = (int) (callKey << 48 >>> 48);
            // First-call arguments are componentRef, strict and delegateKey, built by nh.a in this
            // order. The second call uses a different order, so the two lists are not
            // interchangeable.
            Object[] args = nh.a(componentRef, strict, delegateKey);
            Method outer = nh.d(5085322421761258483L, methodKey);
            Object delegate;
            try {
                // Invoked on this, so the returned value becomes the receiver of the second call;
                // no null check is made on it before that call.
                delegate = outer.invoke(this, args);
            } catch (InvocationTargetException ex) {
                // Unwrapping rethrows the exception the invoked method itself threw, so callers
                // see that exception rather than the reflective wrapper.
                throw ex.getTargetException();
            }
            // severity is rebuilt by casting its 16 unsigned bits to short, which restores the
            // original value; for example 65535 becomes -1 again.
            Object[] callArgs = nh.a(callHigh, (short) callMid, callLow, componentRef, strict, suppressed);
            Method inner = nh.d(4997781722784909946L, methodKey);
            try {
                // The cast fails with ClassCastException if the second Method returns something
                // that is not an H; like any other Throwable here, that exception reaches the
                // outer catch.
                return (com.intellij.ide.h.H) inner.invoke(delegate, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same Throwable without wrapping, so checked exceptions
            // leave this method even though it declares none. The throw in front only tells the
            // compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same two-step pattern, keyed directly by sessionKey. The first call gets anchor,
     * requireWrite and a derived key; the second gets the unchanged sessionKey plus anchor,
     * requireWrite and enforce.
     */
    @Override
    public boolean h(long sessionKey, com.intellij.ide.h.V anchor, boolean requireWrite, boolean enforce) {
        try {
            long fmKey = sessionKey ^ 0xb59041f2de3L;
            long chained = sessionKey ^ 0L;
            Object[] args = nh.a(anchor, requireWrite, fmKey);
            Method first = nh.d(3601906195218810013L, sessionKey);
            Object locator;
            try {
                locator = first.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = nh.a(chained, anchor, requireWrite, enforce);
            Method second = nh.d(3579384131845810946L, sessionKey);
            try {
                // The result is cast to Boolean and unboxed, so a null return from the second
                // Method raises NullPointerException, which the outer catch rethrows.
                return (Boolean) second.invoke(locator, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Void two-step forward keyed by sessionKey. The first call receives anchor, create and a
     * derived key; the second receives anchor, create, immediate and the unchanged key, in that
     * order.
     */
    @Override
    public void h(com.intellij.ide.h.V anchor, boolean create, boolean immediate, long sessionKey) {
        try {
            long fmKey = sessionKey ^ 0x2d675511dbc9L;
            long chained = sessionKey ^ 0L;
            Object[] args = nh.a(anchor, create, fmKey);
            Method first = nh.d(-4046857379717500233L, sessionKey);
            Object manager;
            try {
                manager = first.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = nh.a(anchor, create, immediate, chained);
            Method second = nh.d(-4303937872767725347L, sessionKey);
            try {
                second.invoke(manager, callArgs);
                // Any value the second Method returns is discarded.
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Void two-step forward in which timestamp, priority and sourceId form the key. The first call
     * gets only the derived key and panel. The second gets the three unpacked values with panel
     * between the first two, matching this method's own parameter order.
     */
    @Override
    public void h(int timestamp, com.intellij.ide.h.V panel, short priority, int sourceId) {
        try {
            // Same packing as the methods above, with priority in the middle 16 bits although it
            // is the third parameter; timestamp 5, priority 1 and sourceId 7 give
            // 0x0000000500010007.
            long compositeKey = (long) timestamp << 32 | (long) priority << 48 >>> 32 | (long) sourceId << 48 >>> 48;
            long delegateKey = compositeKey ^ 0x487c863dc070L;
            long stage = compositeKey ^ 0L;
            int stageHigh = (int) (stage >>> 32);
            int stageMid = (int) (stage << 32 >>> 48);
            int stageLow = (int) (stage << 48 >>> 48);
            // Unlike the first method, this argument list puts the derived key first and passes no
            // boolean.
            Object[] args = nh.a(delegateKey, panel);
            Method initial = nh.d(7026561776242052568L, compositeKey);
            Object resource;
            try {
                resource = initial.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = nh.a(stageHigh, panel, (short) stageMid, stageLow);
            Method next = nh.d(7082239379868170945L, compositeKey);
            try {
                next.invoke(resource, callArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Void two-step forward in which width, height and attempts form the key; task is left out of
     * the key and handed only to the second call.
     */
    @Override
    public void h(com.intellij.ide.h.V panel, int width, short height, BM task, int attempts) {
        try {
            // For example, width 800, height 600 and attempts 3 pack to 0x0000032002580003. Only
            // the low 16 bits of attempts are kept, so a value above 65535 or below 0 reaches the
            // second call changed.
            long compositeKey = (long) width << 32 | (long) height << 48 >>> 32 | (long) attempts << 48 >>> 48;
            long delegateKey = compositeKey ^ 0x2b18f2f14426L;
            long stage = compositeKey ^ 0L;
            int stageHigh = (int) (stage >>> 32);
            int stageMid = (int) (stage << 32 >>> 48);
            int stageLow = (int) (stage << 48 >>> 48);
            Object[] args = nh.a(delegateKey, panel);
            Method initial = nh.d(-1885530699990939250L, compositeKey);
            Object context;
            try {
                context = initial.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // panel and task keep their positions from this method's signature, with the three
            // unpacked numbers restored between them.
            Object[] callArgs = nh.a(panel, stageHigh, (short) stageMid, task, stageLow);
            Method next = nh.d(-1889003891595595458L, compositeKey);
            try {
                next.invoke(context, callArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two-step forward keyed by visitorId. target goes to both calls, while listener goes only to
     * the second, whose result is returned as a raw List.
     */
    @Override
    public List h(long visitorId, com.intellij.ide.h.V target, com.intellij.jbaccount.B.b listener) {
        try {
            long delegateKey = visitorId ^ 0x46671b845216L;
            long base = visitorId ^ 0L;
            Object[] args = nh.a(delegateKey, target);
            Method first = nh.d(-872200043056635970L, visitorId);
            Object registryHolder;
            try {
                registryHolder = first.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = nh.a(base, target, listener);
            Method second = nh.d(-1148255535438141808L, visitorId);
            try {
                // Unchecked cast to the raw List type; a non-List result fails here with
                // ClassCastException.
                return (List) second.invoke(registryHolder, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two-step forward keyed by visitorId. The first call takes the derived key and target; the
     * second takes target, the unchanged key and isRequired, and its String result is returned
     * without a null check.
     */
    @Override
    public String b(com.intellij.ide.h.V target, long visitorId, boolean isRequired) {
        try {
            long delegateKey = visitorId ^ 0x18c251aa6a44L;
            long base = visitorId ^ 0L;
            Object[] args = nh.a(delegateKey, target);
            Method first = nh.d(-3767529318152312852L, visitorId);
            Object registryHolder;
            try {
                registryHolder = first.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = nh.a(target, base, isRequired);
            Method second = nh.d(-4000259391821868488L, visitorId);
            try {
                return (String) second.invoke(registryHolder, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two-step forward keyed by value, with callback and expected passed to both calls; the second
     * call's String is returned as is, null included.
     */
    @Override
    public String q(long value, com.intellij.ide.h.V callback, boolean expected) {
        try {
            long compositeKey = value ^ 0x443fb8f10259L;
            long counter = value ^ 0L;
            Object[] args = nh.a(callback, expected, compositeKey);
            Method initial = nh.d(2181648770337729319L, value);
            Object guard;
            try {
                guard = initial.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = nh.a(counter, callback, expected);
            Method next = nh.d(2167745728801409938L, value);
            try {
                return (String) next.invoke(guard, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two-step forward keyed by requestId. item and fallback go to both calls in the same order,
     * with the derived key the first time and the unchanged key the second time.
     */
    @Override
    public String h(com.intellij.ide.h.V item, boolean fallback, long requestId) {
        try {
            long compositeKey = requestId ^ 0x6b7b91940813L;
            long countdown = requestId ^ 0L;
            Object[] args = nh.a(item, fallback, compositeKey);
            Method initial = nh.d(1444787670529139053L, requestId);
            Object delegate;
            try {
                delegate = initial.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = nh.a(item, fallback, countdown);
            Method next = nh.d(1445457901879493021L, requestId);
            try {
                return (String) next.invoke(delegate, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Single-step forward. Instead of invoking a first Method, the receiver is the object read by
     * nh.c(...).get(this), and a single invoked Method returns the String.
     */
    @Override
    public String P(com.intellij.ide.h.V view, long requestId, boolean priority) {
        try {
            long remaining = requestId ^ 0L;
            Object resolver = nh.c(5484869711806390261L, requestId).get(this);
            Object[] args = nh.a(view, remaining, priority);
            Method formatter = nh.d(5484449855307370594L, requestId);
            try {
                return (String) formatter.invoke(resolver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Single-step forward with a packed key. page, subIndex and total are packed and unpacked as
     * in the methods above, then passed with owner and active to a Method invoked on the object
     * read from this.
     */
    @Override
    public String B(int page, short subIndex, int total, com.intellij.ide.h.V owner, boolean active) {
        try {
            long compositeKey = (long) page << 32 | (long) subIndex << 48 >>> 32 | (long) total << 48 >>> 48;
            long stage = compositeKey ^ 0L;
            int stageHigh = (int) (stage >>> 32);
            int stageMid = (int) (stage << 32 >>> 48);
            int stageLow = (int) (stage << 48 >>> 48);
            Object resolver = nh.c(-6309792770793718908L, compositeKey).get(this);
            Object[] args = nh.a(stageHigh, (short) stageMid, stageLow, owner, active);
            Method convert = nh.d(-6313344391982180025L, compositeKey);
            try {
                return (String) convert.invoke(resolver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Single-step forward whose only argument is the unchanged attempts value; the receiver is
     * read from this through nh.c and the result is cast to B.I.
     */
    @Override
    public com.intellij.ide.h.B.I h(long attempts) {
        try {
            long pending = attempts ^ 0L;
            Object source = nh.c(-6549793757517367567L, attempts).get(this);
            Object[] args = nh.a(pending);
            Method resolve = nh.d(-6550665643874359540L, attempts);
            try {
                return (com.intellij.ide.h.B.I) resolve.invoke(source, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two-step forward followed by a null-result check. When the result is null and code is
     * non-negative, a static Method from nh.d is invoked with index 0 before the value is
     * returned. With a negative code, for example -1, a null result is returned with no such call.
     */
    @Override
    @NotNull
    public String h_3(@Nullable int code, @Nullable com.intellij.ide.h.V item, short severity, int arg) {
        try {
            long methodKey = (long) code << 32 | (long) severity << 48 >>> 32 | (long) arg << 48 >>> 48;
            long delegateKey = methodKey ^ 0x4f93487e4ba3L;
            long callKey = methodKey ^ 0L;
            int callHigh = (int) (callKey >>> 32);
            int callMid = (int) (callKey << 32 >>> 48);
            int callLow = (int) (callKey << 48 >>> 48);
            try {
                Object[] args = nh.a(delegateKey, item);
                Method method = nh.d(-1562648625245501941L, methodKey);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] callArgs = nh.a(callHigh, item, (short) callMid, callLow);
                Method method2 = nh.d(-1562508211404295179L, methodKey);
                String s;
                try {
                    s = (String) method2.invoke(delegate, callArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (code >= 0 && s == null) {
                    // reports the null result
                    Object[] reportArgs = nh.a(0);
                    Method method3 = nh.d(-1562546917380493445L, methodKey);
                    try {
                        // The null receiver means a static Method is invoked. If it throws, the
                        // unwrapped exception propagates, and an IllegalStateException is caught
                        // just below and rethrown.
                        method3.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return s;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same shape as h_3 but with index 1. The null check depends on resolved > 0, the parameter
     * packed into the low 16 bits, so a resolved of 0 or below lets a null result through.
     */
    @Override
    @NotNull
    public String B(@Nullable int min, @Nullable com.intellij.ide.h.V item, short max, int resolved) {
        try {
            long comparisonCode = (long) min << 32 | (long) max << 48 >>> 32 | (long) resolved << 48 >>> 48;
            long delegateKey = comparisonCode ^ 0x2393251bdbb2L;
            long callKey = comparisonCode ^ 0L;
            int callHigh = (int) (callKey >>> 32);
            int callMid = (int) (callKey << 32 >>> 48);
            int callLow = (int) (callKey << 48 >>> 48);
            try {
                Object[] args = nh.a(delegateKey, item);
                Method lookupMethod = nh.d(8809383208653739546L, comparisonCode);
                Object lookup;
                try {
                    lookup = lookupMethod.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] callArgs = nh.a(callHigh, item, (short) callMid, callLow);
                Method getMethod = nh.d(8809058121195006249L, comparisonCode);
                String value;
                try {
                    value = (String) getMethod.invoke(lookup, callArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (resolved > 0 && value == null) {
                    Object[] reportArgs = nh.a(1);
                    Method throwMethod = nh.d(8809564080055713642L, comparisonCode);
                    try {
                        throwMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return value;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two-step forward keyed by key, with item in both calls.
     */
    @Override
    @NotNull
    public String P(@Nullable com.intellij.ide.h.V item, long key) {
        try {
            long delegateKey = key ^ 0x5f6b957fea13L;
            long callKey = key ^ 0L;
            try {
                Object[] args = nh.a(delegateKey, item);
                Method first = nh.d(5467453107228960699L, key);
                Object delegate;
                try {
                    delegate = first.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] callArgs = nh.a(item, callKey);
                Method second = nh.d(5467710688055630249L, key);
                String result;
                try {
                    result = (String) second.invoke(delegate, callArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Only a positive key leads to the static call with index 2; with key 0 or below,
                // a null result is returned as is.
                if (key > 0L && result == null) {
                    Object[] reportArgs = nh.a(2);
                    Method report = nh.d(5467553719105539787L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * When B_.B() returns non-null, forwarding is skipped and message itself is returned.
     * Otherwise a null message first triggers the static call with index 3, then the two-step
     * forward runs. Finally, a null result with a positive key triggers the same static call with
     * index 4.
     */
    @Override
    @NotNull
    public String h(@Nullable long key, @Nullable com.intellij.ide.h.@NotNull V item, @NotNull String message) {
        try {
            long delegateKey = key ^ 0x260ef973ac1bL;
            long callKey = key ^ 0L;
            // This method tests only whether the array is null; its contents are never read here.
            String[] flags = B_.B();
            try {
                String result = message;
                if (flags == null) {
                    if (result == null) {
                        // reports the null message argument
                        Object[] reportArgs = nh.a(3);
                        Method report = nh.d(1002295312769517763L, key);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] args = nh.a(delegateKey, item);
                    Method first = nh.d(1002106749356908979L, key);
                    Object delegate;
                    try {
                        delegate = first.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The original message, not result, is passed on, so a null message still
                    // reaches the second call if the static call with index 3 returns normally.
                    Object[] callArgs = nh.a(callKey, item, message);
                    Method second = nh.d(1002520316167620951L, key);
                    try {
                        result = (String) second.invoke(delegate, callArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // Reached on both paths, so a null message returned through the non-null-array
                // path is also checked here when key is positive.
                if (key > 0L && result == null) {
                    Object[] reportArgs = nh.a(4);
                    Method report = nh.d(1002295312769517763L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Single-step forward. The receiver is read from this through nh.c, the Method gets key and
     * the unchanged timeout, and a null result with a positive timeout triggers the static call
     * with index 5.
     */
    @Override
    @NotNull
    public String h(String key, long timeout) {
        try {
            long copy = timeout ^ 0L;
            try {
                Object fieldGet = nh.c(-8969904240709529489L, timeout).get(this);
                Object[] args = nh.a(key, copy);
                Method method = nh.d(-8968443837595442957L, timeout);
                String invoke;
                try {
                    invoke = (String) method.invoke(fieldGet, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (timeout > 0L && invoke == null) {
                    Object[] reportArgs = nh.a(5);
                    Method nonNull = nh.d(-8968942958117386580L, timeout);
                    try {
                        nonNull.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return invoke;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Obtains a Q by invoking a Method on this with anchor, false and a derived key, and may
     * repeat the call with true. When count is non-negative and B_.B() is null, the first result
     * is compared by reference with an object read from this. If they are the same instance, the
     * call is made again with true and that second result is returned unchecked.
     */
    private com.intellij.ide.h.Q h(long count, com.intellij.ide.h.V anchor) {
        try {
            long lookupKey = count ^ 0x4b213d0cbdefL;
            String[] flags = B_.B();
            Object[] args = nh.a(anchor, false, lookupKey);
            Method method = nh.d(-6777694367561263983L, count);
            com.intellij.ide.h.Q found;
            String[] flagsCopy;
            try {
                found = (com.intellij.ide.h.Q) method.invoke(this, args);
                flagsCopy = flags;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                Object defaults = flagsCopy;
                // With a non-negative count and a non-null array from B_.B(), the first result is
                // returned without comparison.
                if (count >= 0L) {
                    if (defaults != null) {
                        return found;
                    }
                    defaults = nh.c(-6777796286733602277L, count).get(this);
                }
                // This is a reference comparison, not equals, so only the exact instance read from
                // the field counts as a match.
                if (found != (com.intellij.ide.h.B.hy) defaults) {
                    return found;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // the first lookup only gave the defaults, so it is repeated with the flag set
            Object[] retryArgs = nh.a(anchor, true, lookupKey);
            // Same Method handle and key as the first call; only the boolean argument differs.
            Method method2 = nh.d(-6777694367561263983L, count);
            try {
                return (com.intellij.ide.h.Q) method2.invoke(this, retryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Searches registered entries for one whose item equals anchorItem and returns the Q obtained
     * from that entry. It returns an object read from this instead when anchorItem is null or
     * nothing matches. With positive attempts and a null B_.B(), validate true compares against
     * every entity an entry yields, while validate false compares only against one entity from a
     * separate call; the first match wins.
     */
    private com.intellij.ide.h.Q h_4(com.intellij.ide.h.V anchorItem, boolean validate, long attempts) {
        try {
            // Four keys are derived from attempts by XOR with fixed constants. entriesKey and
            // itemKey are passed whole into calls, while createKey and primaryKey are split into
            // high, middle and low parts like the packed keys elsewhere.
            long entriesKey = attempts ^ 0x57108befc085L;
            long itemKey = attempts ^ 0x789ccc25be7eL;
            long createKey = attempts ^ 0x587dbc5653f6L;
            int createHigh = (int) (createKey >>> 32);
            int createMid = (int) (createKey << 32 >>> 48);
            int createLow = (int) (createKey << 48 >>> 48);
            long primaryKey = attempts ^ 0x5a9b80bd2c77L;
            int primaryHigh = (int) (primaryKey >>> 32);
            int primaryMid = (int) (primaryKey << 32 >>> 48);
            int primaryLow = (int) (primaryKey << 48 >>> 48);
            String[] flags = B_.B();
            // A null anchor returns the object read by this nh.c call at once, the same read used
            // when no entry matches, so nothing is iterated.
            if (anchorItem == null) {
                return (com.intellij.ide.h.B.hy) nh.c(2026379113295810548L, attempts).get(this);
            }
            // Two chained reads: the first object is read from this and the second from that
            // object. The collection to iterate is then obtained from the second by an invoked
            // Method.
            Object registryHolder = nh.c(2026571083024654804L, attempts).get(this);
            Object registry = nh.c(2025197896771071697L, attempts).get(registryHolder);
            Object[] entriesArgs = nh.d();
            Method entries = nh.d(2025349508085906399L, attempts);
            Object entrySet;
            try {
                entrySet = entries.invoke(registry, entriesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] iteratorArgs = nh.d();
            Method iterator = nh.d(2290133695825795803L, attempts);
            Iterator iter;
            try {
                // The returned object is cast to java.util.Iterator; of the two Methods used with
                // it below, one returns a Boolean and the other returns one element per call.
                iter = (Iterator) iterator.invoke(entrySet, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // One pass per element. exact first holds the Boolean from the has-more call and is
            // later reused for the match result.
            nextKey:
            while (true) {
                Object[] hasNextArgs = nh.d();
                Method hasNext = nh.d(2243194441363423900L, attempts);
                boolean exact;
                try {
                    exact = (Boolean) hasNext.invoke(iter, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                readKey:
                while (true) {
                    Object entry = null;
                    int exhausted;
                    // When more elements remain, the next one is fetched; otherwise exhausted is
                    // set and the no-match path runs.
                    if (exact) {
                        Object[] nextArgs = nh.d();
                        Method next = nh.d(2243075371581026159L, attempts);
                        try {
                            entry = next.invoke(iter, nextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    checkKey:
                    while (true) {
                        if (exhausted != 0) {
                            // nothing matched: the default messages answer
                            entry = (com.intellij.ide.h.B.hy) nh.c(2026379113295810548L, attempts).get(this);
                            // With positive attempts the search ends here. With zero or negative
                            // attempts, exhausted is cleared and the loop goes on with entry
                            // holding that object.
                            if (attempts > 0L) {
                                return (com.intellij.ide.h.Q) entry;
                            }
                            exhausted = 0;
                            continue;
                        }
                        // Each element must be a B_, or this cast throws ClassCastException.
                        B_ key = (B_) entry;
                        // validate chooses the mode: true scans every entity of the element, while
                        // false compares only the single entity obtained further down.
                        exact = validate;
                        matchKey:
                        while (true) {
                            Object entityEntry = null;
                            afterMatch:
                            {
                                skipReturn:
                                {
                                    compare:
                                    {
                                        single:
                                        {
                                            // A negative attempts or a non-null array from B_.B()
                                            // bypasses both comparisons, leaving exact equal to
                                            // validate for the test further down.
                                            if (attempts < 0L || flags != null) {
                                                break compare;
                                            }
                                            if (!exact) {
                                                break single;
                                            }
                                            // compare against every entity of the key
                                            Object[] entitiesArgs = nh.a(entriesKey);
                                            Method keyEntities = nh.d(2298888808213934709L, attempts);
                                            Iterable entityIterable;
                                            try {
                                                entityIterable = (Iterable) keyEntities.invoke(key, entitiesArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // Plain Iterable.iterator(), so the entity scan
                                            // follows whatever order that Iterable provides.
                                            Iterator entityIter = entityIterable.iterator();
                                            scanEntities:
                                            while (true) {
                                                Object[] entityHasNextArgs = nh.d();
                                                Method entityHasNext = nh.d(2243194441363423900L, attempts);
                                                boolean hasEntity;
                                                try {
                                                    hasEntity = (Boolean) entityHasNext.invoke(entityIter, entityHasNextArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                int entitiesDone;
                                                if (hasEntity) {
                                                    Object[] entityNextArgs = nh.d();
                                                    Method entityNext = nh.d(2243075371581026159L, attempts);
                                                    try {
                                                        entityEntry = entityNext.invoke(entityIter, entityNextArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    entitiesDone = 0;
                                                } else {
                                                    entitiesDone = 1;
                                                }
                                                while (true) {
                                                    // The entity scan has finished without a match; with
                                                    // positive attempts and a null array from B_.B(),
                                                    // the labels lead from here to the next element.
                                                    if (entitiesDone != 0) {
                                                        entityEntry = flags;
                                                        if (attempts > 0L) {
                                                            if (attempts >= 0L) {
                                                                if (entityEntry != null) {
                                                                    break scanEntities;
                                                                }
                                                                break skipReturn;
                                                            }
                                                            break afterMatch;
                                                        }
                                                        entitiesDone = 0;
                                                        continue;
                                                    }
                                                    com.intellij.ide.h.d entity = (com.intellij.ide.h.d) entityEntry;
                                                    Object[] getItemArgs = nh.a(itemKey);
                                                    Method getItem = nh.d(2299826207058456147L, attempts);
                                                    com.intellij.ide.h.V entityItem;
                                                    try {
                                                        entityItem = (com.intellij.ide.h.V) getItem.invoke(entity, getItemArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    // anchorItem is non-null here because of the early
                                                    // return, so a null item from an entity simply
                                                    // compares unequal.
                                                    exact = anchorItem.equals(entityItem);
                                                    if (flags != null) {
                                                        continue readKey;
                                                    }
                                                    if (attempts <= 0L) {
                                                        continue matchKey;
                                                    }
                                                    // The first entity whose item is equal ends the
                                                    // whole search. The Q comes from the element, not
                                                    // the entity, through a Method given the three
                                                    // createKey parts.
                                                    if (exact) {
                                                        Object[] modelArgs = nh.a(createHigh, (short) createMid, createLow);
                                                        Method getModel = nh.d(2292819904108971954L, attempts);
                                                        try {
                                                            return (com.intellij.ide.h.Q) getModel.invoke(key, modelArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    }
                                                    // With a null array from B_.B(), a non-match leaves
                                                    // this inner loop and the scan loop fetches the next
                                                    // entity.
                                                    if (flags == null) {
                                                        break;
                                                    }
                                                    entitiesDone = 1;
                                                }
                                            }
                                        }
                                        // compare against the key's primary entity only
                                        Object[] primaryArgs = nh.a(primaryHigh, (short) primaryMid, primaryLow);
                                        // The entity for this comparison comes from a Method on
                                        // the element given the three primaryKey parts; its item
                                        // is then read with the same itemKey call as in the scan.
                                        Method getPrimary = nh.d(2304236922830406217L, attempts);
                                        Object primary;
                                        try {
                                            primary = getPrimary.invoke(key, primaryArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] getItemArgs = nh.a(itemKey);
                                        Method getItem = nh.d(2299826207058456147L, attempts);
                                        com.intellij.ide.h.V entityItem;
                                        try {
                                            entityItem = (com.intellij.ide.h.V) getItem.invoke(primary, getItemArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        exact = anchorItem.equals(entityItem);
                                    }
                                    // exact now holds the single-entity comparison, or validate
                                    // itself when both comparisons were bypassed.
                                    if (exact) {
                                        Object[] modelArgs = nh.a(createHigh, (short) createMid, createLow);
                                        Method getModel = nh.d(2292819904108971954L, attempts);
                                        try {
                                            return (com.intellij.ide.h.Q) getModel.invoke(key, modelArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                }
                                // Reached only when nothing was returned. entityEntry takes the
                                // array from B_.B(): null moves on to the next element, and
                                // non-null takes the exhausted path.
                                entityEntry = flags;
                            }
                            if (entityEntry != null) {
                                exhausted = 1;
                                continue checkKey;
                            }
                            continue nextKey;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // builds and throws the exception for a null argument or result
    private static void h(int index) {
        // The (int) cast keeps the low 32 bits of this value, which serve as the mask argument to
        // each a(int,int,int) call here.
        long randomString = 43809348034450L;
        String[] flags = B_.B();
        String reason;
        // Index 3 selects one format string and every other index selects the other; the first two
        // arguments of each a call are constant expressions.
        switch (index) {
            case 3:
                reason = a(-681564000 + -(char) -5622, 681564000 + (char) -6192, (int) randomString);
                break;
            default:
                reason = a(-681564000 + -(char) -5623, -681695070 - -(char) -651, (int) randomString);
                break;
        }

        // With a null array from B_.B(), index 3 gets three format arguments and every other index
        // gets two.
        int var;
        if (flags != null) {
            var = index;
        } else if (index == 3) {
            var = 3;
        } else {
            var = 2;
        }

        Object[] arr = new Object[var];
        // arr[0] depends only on whether index is 3.
        if (flags == null) {
            switch (index) {
                case 3:
                    arr[0] = a(-681564000 + -(char) -5620, -681564000 + -(char) -14494, (int) randomString);
                    break;
                default:
                    arr[0] = a(-681564000 + -(char) -5621, -681564000 + -(char) -4331, (int) randomString);
                    break;
            }
        }

        // the cases only fall through while flags are set
        switch (index) {
            // With a null array from B_.B(), exactly one case sets arr[1]: indexes 1 to 5 each
            // have their own case, and any other index, such as 0, takes default.
            default:
                arr[1] = a(-681564000 + -(char) -5619, 681564000 + (char) -19783, (int) randomString);
                if (flags == null) {
                    break;
                }
            case 1:
                arr[1] = a(-681564000 + -(char) -5618, -681564000 + -(char) -18011, (int) randomString);
                if (flags == null) {
                    break;
                }
            case 2:
                arr[1] = a(-681564000 + -(char) -5617, -681695070 - -(char) -1232, (int) randomString);
                if (flags == null) {
                    break;
                }
            case 3:
                arr[1] = a(-681564000 + -(char) -5616, -681564000 + -(char) -19772, (int) randomString);
                if (flags == null) {
                    break;
                }
            case 4:
                arr[1] = a(-681564000 + -(char) -5631, -681564000 + -(char) -10268, (int) randomString);
                if (flags == null) {
                    break;
                }
            case 5:
                arr[1] = a(-681564000 + -(char) -5630, 681564000 + (char) -21750, (int) randomString);
                break;
        }

        // With a null array, the third argument is set only for index 3, filling the three-slot
        // array made for it.
        if (index == 3 || flags != null) {
            arr[2] = a(-681564000 + -(char) -5629, 681564000 + (char) -12322, (int) randomString);
        }

        // String.format fills the placeholders of reason from arr in order. Extra elements are
        // ignored, while a placeholder without a matching element throws
        // MissingFormatArgumentException.
        String msg = String.format(reason, arr);

        // Index 3 ends in IllegalArgumentException and every other index in IllegalStateException;
        // this method ends only by throwing.
        switch (index) {
            case 3:
                throw new IllegalArgumentException(msg);
            default:
                throw new IllegalStateException(msg);
        }
    }

    /**
     * Returns its argument unchanged, so throw a(e) rethrows the same exception object with its
     * original stack trace.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // decodes entry of the string table once and caches it
    private static String a(int index, int seed, int mask) {
        // Only the low 16 bits of index ^ mask ^ 0xffffa105 form the slot, and the slot must fall
        // in 0..10, the size of a and b, or the array access throws.
        int i = (index ^ mask ^ 0xffffa105) & 0xffff;
        // Decoding runs once per slot, and later calls return the cached String. The cache is not
        // synchronized, so concurrent first calls may each decode the slot and store an equal
        // interned String.
        if (b[i] == null) {
            char[] ca = a[i].toCharArray();
            int k;
            // The low byte of the first encoded char selects k from a fixed 256-way table; k is
            // then subtracted from both key bytes below.
            switch (ca[0] & 0xff) {
                case 0: k = 36; break;
                case 1: k = 165; break;
                case 2: k = 181; break;
                case 3: k = 225; break;
                case 4: k = 13; break;
                case 5: k = 229; break;
                case 6: k = 238; break;
                case 7: k = 150; break;
                case 8: k = 155; break;
                case 9: k = 245; break;
                case 10: k = 176; break;
                case 11: k = 121; break;
                case 12: k = 96; break;
                case 13: k = 205; break;
                case 14: k = 252; break;
                case 15: k = 131; break;
                case 16: k = 232; break;
                case 17: k = 212; break;
                case 18: k = 7; break;
                case 19: k = 147; break;
                case 20: k = 180; break;
                case 21: k = 47; break;
                case 22: k = 56; break;
                case 23: k = 215; break;
                case 24: k = 200; break;
                case 25: k = 25; break;
                case 26: k = 134; break;
                case 27: k = 239; break;
                case 28: k = 209; break;
                case 29: k = 120; break;
                case 30: k = 178; break;
                case 31: k = 247; break;
                case 32: k = 203; break;
                case 33: k = 65; break;
                case 34: k = 210; break;
                case 35: k = 87; break;
                case 36: k = 102; break;
                case 37: k = 98; break;
                case 38: k = 94; break;
                case 39: k = 184; break;
                case 40: k = 77; break;
                case 41: k = 152; break;
                case 42: k = 104; break;
                case 43: k = 19; break;
                case 44: k = 195; break;
                case 45: k = 17; break;
                case 46: k = 189; break;
                case 47: k = 206; break;
                case 48: k = 33; break;
                case 49: k = 234; break;
                case 50: k = 66; break;
                case 51: k = 190; break;
                case 52: k = 213; break;
                case 53: k = 202; break;
                case 54: k = 187; break;
                case 55: k = 242; break;
                case 56: k = 44; break;
                case 57: k = 149; break;
                case 58: k = 114; break;
                case 59: k = 0; break;
                case 60: k = 141; break;
                case 61: k = 128; break;
                case 62: k = 34; break;
                case 63: k = 79; break;
                case 64: k = 161; break;
                case 65: k = 89; break;
                case 66: k = 220; break;
                case 67: k = 241; break;
                case 68: k = 12; break;
                case 69: k = 26; break;
                case 70: k = 39; break;
                case 71: k = 22; break;
                case 72: k = 45; break;
                case 73: k = 2; break;
                case 74: k = 37; break;
                case 75: k = 10; break;
                case 76: k = 230; break;
                case 77: k = 62; break;
                case 78: k = 82; break;
                case 79: k = 197; break;
                case 80: k = 243; break;
                case 81: k = 40; break;
                case 82: k = 106; break;
                case 83: k = 15; break;
                case 84: k = 21; break;
                case 85: k = 54; break;
                case 86: k = 217; break;
                case 87: k = 211; break;
                case 88: k = 132; break;
                case 89: k = 78; break;
                case 90: k = 73; break;
                case 91: k = 85; break;
                case 92: k = 80; break;
                case 93: k = 148; break;
                case 94: k = 207; break;
                case 95: k = 154; break;
                case 96: k = 67; break;
                case 97: k = 182; break;
                case 98: k = 158; break;
                case 99: k = 116; break;
                case 100: k = 75; break;
                case 101: k = 130; break;
                case 102: k = 9; break;
                case 103: k = 204; break;
                case 104: k = 171; break;
                case 105: k = 136; break;
                case 106: k = 251; break;
                case 107: k = 235; break;
                case 108: k = 216; break;
                case 109: k = 254; break;
                case 110: k = 177; break;
                case 111: k = 86; break;
                case 112: k = 51; break;
                case 113: k = 224; break;
                case 114: k = 109; break;
                case 115: k = 156; break;
                case 116: k = 91; break;
                case 117: k = 246; break;
                case 118: k = 162; break;
                case 119: k = 253; break;
                case 120: k = 118; break;
                case 121: k = 30; break;
                case 122: k = 11; break;
                case 123: k = 84; break;
                case 124: k = 219; break;
                case 125: k = 81; break;
                case 126: k = 42; break;
                case 127: k = 59; break;
                case 128: k = 24; break;
                case 129: k = 133; break;
                case 130: k = 20; break;
                case 131: k = 208; break;
                case 132: k = 69; break;
                case 133: k = 28; break;
                case 134: k = 164; break;
                case 135: k = 222; break;
                case 136: k = 70; break;
                case 137: k = 129; break;
                case 138: k = 115; break;
                case 139: k = 71; break;
                case 140: k = 57; break;
                case 141: k = 68; break;
                case 142: k = 137; break;
                case 143: k = 4; break;
                case 144: k = 3; break;
                case 145: k = 48; break;
                case 146: k = 174; break;
                case 147: k = 27; break;
                case 148: k = 58; break;
                case 149: k = 226; break;
                case 150: k = 52; break;
                case 151: k = 191; break;
                case 152: k = 88; break;
                case 153: k = 188; break;
                case 154: k = 143; break;
                case 155: k = 124; break;
                case 156: k = 100; break;
                case 157: k = 119; break;
                case 158: k = 135; break;
                case 159: k = 64; break;
                case 160: k = 193; break;
                case 161: k = 35; break;
                case 162: k = 214; break;
                case 163: k = 153; break;
                case 164: k = 170; break;
                case 165: k = 90; break;
                case 166: k = 249; break;
                case 167: k = 172; break;
                case 168: k = 227; break;
                case 169: k = 107; break;
                case 170: k = 127; break;
                case 171: k = 32; break;
                case 172: k = 192; break;
                case 173: k = 49; break;
                case 174: k = 122; break;
                case 175: k = 138; break;
                case 176: k = 125; break;
                case 177: k = 126; break;
                case 178: k = 167; break;
                case 179: k = 92; break;
                case 180: k = 53; break;
                case 181: k = 144; break;
                case 182: k = 173; break;
                case 183: k = 175; break;
                case 184: k = 74; break;
                case 185: k = 14; break;
                case 186: k = 233; break;
                case 187: k = 166; break;
                case 188: k = 105; break;
                case 189: k = 142; break;
                case 190: k = 231; break;
                case 191: k = 16; break;
                case 192: k = 63; break;
                case 193: k = 97; break;
                case 194: k = 185; break;
                case 195: k = 146; break;
                case 196: k = 198; break;
                case 197: k = 50; break;
                case 198: k = 163; break;
                case 199: k = 159; break;
                case 200: k = 169; break;
                case 201: k = 55; break;
                case 202: k = 110; break;
                case 203: k = 113; break;
                case 204: k = 139; break;
                case 205: k = 221; break;
                case 206: k = 29; break;
                case 207: k = 18; break;
                case 208: k = 223; break;
                case 209: k = 179; break;
                case 210: k = 255; break;
                case 211: k = 160; break;
                case 212: k = 250; break;
                case 213: k = 196; break;
                case 214: k = 83; break;
                case 215: k = 151; break;
                case 216: k = 5; break;
                case 217: k = 72; break;
                case 218: k = 240; break;
                case 219: k = 76; break;
                case 220: k = 60; break;
                case 221: k = 140; break;
                case 222: k = 123; break;
                case 223: k = 236; break;
                case 224: k = 1; break;
                case 225: k = 103; break;
                case 226: k = 8; break;
                case 227: k = 99; break;
                case 228: k = 183; break;
                case 229: k = 228; break;
                case 230: k = 218; break;
                case 231: k = 95; break;
                case 232: k = 244; break;
                case 233: k = 194; break;
                case 234: k = 117; break;
                case 235: k = 61; break;
                case 236: k = 112; break;
                case 237: k = 248; break;
                case 238: k = 186; break;
                case 239: k = 201; break;
                case 240: k = 41; break;
                case 241: k = 43; break;
                case 242: k = 23; break;
                case 243: k = 6; break;
                case 244: k = 168; break;
                case 245: k = 101; break;
                case 246: k = 199; break;
                case 247: k = 157; break;
                case 248: k = 145; break;
                case 249: k = 46; break;
                case 250: k = 38; break;
                case 251: k = 108; break;
                case 252: k = 93; break;
                case 253: k = 237; break;
                case 254: k = 31; break;
                default: k = 111; break;
            }
            // evenKey and oddKey come from the low and second bytes of seed ^ mask, each reduced
            // by k modulo 256. For example, a low byte of 10 with k = 36 gives -26, which is
            // corrected to 230.
            int mixed = seed ^ mask;
            int evenKey = (mixed & 0xff) - k;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - k;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Chars at even positions use evenKey and chars at odd positions use oddKey, so each
            // key evolves only from the chars of its own parity.
            for (int p = 0; p < ca.length; p++) {
                char c = ca[p];
                if (p % 2 == 0) {
                    ca[p] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and then XORed with the char
                    // just decoded, so each output depends on every earlier char of the same
                    // parity. For example, a key of 1 rotates to 32 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ ca[p]) & 0xff;
                } else {
                    ca[p] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ ca[p]) & 0xff;
                }
            }
            b[i] = new String(ca).intern();
        }
        return b[i];
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as is.
     * Callers infer T as RuntimeException and need no throws clause; the declared RuntimeException
     * return value is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
