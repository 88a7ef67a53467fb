/*
 * Implements the com.intellij.ide.c.f interface by forwarding each call to another object that is
 * chosen when the call is made. Thirteen of the public methods first invoke a lookup method on
 * this instance and then call the real operation on the object it returns. The lookup arguments
 * match the parameter shape of S_4 or S_5. The other four public methods take their receiver from
 * a value read from this instance. S_5 scans JY entries reachable from this instance and matches
 * their owners against the target, returning a default value when nothing matches; S_4 repeats
 * that lookup when the first answer is that default. Null results of @NotNull methods are reported
 * with an int code, and every Throwable leaves through rethrow$.
 */
package com.intellij.ide.c.U;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Each call resolves its delegate reflectively at run time and forwards the arguments to it.
class A implements com.intellij.ide.c.f {
    /**
     * Set once by the constructor. The default value that S_4 compares against and S_5 returns is
     * cast to this field's type, com.intellij.ide.c.S.m, although it is read reflectively through
     * as.c rather than by name.
     */
    final com.intellij.ide.c.S.m val$defaultMessages;
    /**
     * Outer JZ instance supplied by the constructor. S_5 reaches the JY entries it scans through
     * two reflective reads that start at this instance.
     */
    final JZ this$0;
    /**
     * Encrypted string table, assigned once at the end of the static initializer. a(int, int, int)
     * reads entries from it by slot and never writes to it.
     */
    private static final String[] a;
    /**
     * Cache of decrypted strings with 11 slots, matching the 11 entries the initializer allocates.
     * Each slot stays null until a(int, int, int) decrypts it on first use.
     */
    private static final String[] b;

    // Decodes the packed string table; entries are decrypted lazily by a(int, int, int).
    static {
        // Decoded entries are stored in order and count is the next free index. The packed sources
        // together must yield at most 11 chunks, or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] table = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk only. Each later chunk length is the value of the single char
        // that comes just before that chunk in the packed string.
        char chunkLength = '*';
        // Starts one before the string so that the increment at the top of the loop lands on index
        // zero. After each chunk the offset rests on the next length char, and that increment
        // steps past it.
        int offset = -1;
        decode: while (true) {
            // Base key for the first source. Each char is XORed with this key combined with a mask
            // that depends on the char's position; the switch to the second source replaces the
            // base key further down.
            int seed = 63;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 marks the first packed source, whose chunks take the default branch below.
            // Stage 0 marks the second source, and the end of that source publishes the tables and
            // leaves the initializer.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int index = 0;
                int key = seed;
                int pending;
                // Both settings lead to each char of the chunk being transformed exactly once.
                // With pending set, the loop checks for the end and then clears pending; with
                // pending clear, a one-char chunk goes straight to the transform.
                if (limit <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                // Alternates between the end check, which runs while pending is set, and the
                // transform of one char, which sets pending again. The chunk is complete once
                // index reaches limit.
                while (true) {
                    if (pending != 0) {
                        if (limit <= index) {
                            // Interning makes equal decoded strings share one pooled instance.
                            String decoded = new String(chars).intern();
                            // Uses the stage recorded before this chunk to decide what happens
                            // when the current source runs out. The default case switches to the
                            // second source, and case 0 publishes the tables.
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    // Moves past the chunk onto its length char. If that char is
                                    // still inside the source, its value becomes the length of the
                                    // next chunk and decoding continues.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // This is the only place the tables are assigned. a receives
                                    // the table only after every chunk of both sources has been
                                    // stored.
                                    a = table;
                                    b = new String[11];
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    // Same store and advance as in case 0, but while the first
                                    // source still has chunks the loop restarts at once with the
                                    // same base key.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    // The first source is exhausted. The second source replaces
                                    // it, with 20 as its first chunk length and a fresh offset of
                                    // -1, and the reset below then starts that source with stage
                                    // 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0014';
                                    offset = -1;
                                    break;
                            }
                            // Base key for the second source. Together with stage 0, it makes the
                            // next end of a source take the publishing branch.
                            seed = 77;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // Fresh aliases for the key, array and index are taken for each char. The loop
                    // body runs once per char, because key comes from a nonzero base key for both
                    // sources.
                    int mixKey = key;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int mask;
                        // The seven masks repeat with the char position, so positions 0, 7, 14 and
                        // so on share a mask. The effective key for a char is the base key XORed
                        // with its position's mask.
                        switch (index % 7) {
                            case 0:
                                mask = 54;
                                break;
                            case 1:
                                mask = 99;
                                break;
                            case 2:
                                mask = 1;
                                break;
                            case 3:
                                mask = 81;
                                break;
                            case 4:
                                mask = 92;
                                break;
                            case 5:
                                mask = 6;
                                break;
                            default:
                                mask = 88;
                                break;
                        }
                        // XOR is its own inverse, so applying the same key sequence to the decoded
                        // chars would give back the packed chars.
                        target[position] = (char) (current ^ (mixKey ^ mask));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = chars;
                        position = key;
                    }
                }
            }
        }
    }

    /**
     * Only stores the two captured values. No lookup, registry access or string decryption happens
     * until an interface method is called.
     */
    A(JZ outer, com.intellij.ide.c.S.m defaultMessages) {
        this$0 = outer;
        val$defaultMessages = defaultMessages;
    }

    /**
     * Derives a lookup key by XORing the incoming seed with a per-method constant. It then invokes
     * a lookup on this instance with (key, target, flag), the parameter shape of S_5, to obtain
     * the delegate. Next it calls the operation on that delegate with the original seed, which XOR
     * with zero leaves unchanged, plus target and both flags, and returns the result cast to
     * com.intellij.ide.c.x.
     */
    @Override
    public com.intellij.ide.c.x S_3(long seed, com.intellij.ide.c.O target, boolean flag, boolean extraFlag) {
        try {
            long lookupSeed = seed ^ 0x27ca0261088fL;
            long forwardSeed = seed ^ 0L;
            Object[] lookupArgs = as.a(lookupSeed, target, flag);
            // Each as.d call gets a fixed id for its call site together with the caller's
            // unmodified seed. Within a method, the lookup site and the forward site always use
            // different ids.
            Method lookup = as.d(-4508269985111307153L, seed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                // getTargetException returns the exception that the invoked method itself threw.
                // Callers therefore see that exception rather than the reflective wrapper.
                throw e.getTargetException();
            }
            // Only the forward call receives extraFlag. The delegate choice therefore depends on
            // seed, target and flag but not on extraFlag.
            Object[] forwardArgs = as.a(forwardSeed, target, flag, extraFlag);
            Method forward = as.d(-4420949143203297715L, seed);
            try {
                return (com.intellij.ide.c.x) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow$ throws thrown itself, whether it is checked or not. The throw keyword here
            // only tells the compiler that this path does not complete normally.
            throw rethrow$(thrown);
        }
    }

    /**
     * Receives its 64-bit key split into three parts and combines them again first. The lookup
     * uses the combined key XORed with a constant, in S_5's (long, target, flag) shape. The
     * forward call receives the key split again into high, middle and low parts. Because that XOR
     * constant is zero, these equal the incoming parts, with the middle and low ones cut to 16
     * bits. The delegate's Boolean result is unboxed on return.
     */
    @Override
    public boolean S(int keyHigh, com.intellij.ide.c.O target, short keyMiddle, int keyLow, boolean flag, boolean extraFlag) {
        try {
            // Bits 63..32 come from keyHigh, bits 31..16 from the low 16 bits of keyMiddle, and
            // bits 15..0 from the low 16 bits of keyLow. The shift left by 48 removes sign
            // extension before the unsigned shift moves each part into place. For example, keyHigh
            // 1, keyMiddle 2 and keyLow 3 give 0x0000000100020003, and keyMiddle -1 fills only
            // bits 31..16 with ones.
            long packed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long lookupSeed = packed ^ 0x7b185125a33dL;
            long forwardSeed = packed ^ 0L;
            // Splits the key again: >>>32 gives bits 63..32, <<32>>>48 gives bits 31..16, and
            // <<48>>>48 gives bits 15..0. The middle and low values are therefore in 0..65535
            // before the middle one is narrowed to short; 0x0000000100020003 splits into 1, 2 and
            // 3.
            int forwardHigh = (int) (forwardSeed >>> 32);
            int forwardMiddle = (int) (forwardSeed << 32 >>> 48);
            int forwardLow = (int) (forwardSeed << 48 >>> 48);
            Object[] lookupArgs = as.a(lookupSeed, target, flag);
            Method lookup = as.d(7700368695698532317L, packed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(forwardHigh, target, (short) forwardMiddle, forwardLow, flag, extraFlag);
            Method forward = as.d(7677827741450752326L, packed);
            // The forward call receives the split parts rather than the combined key, in the same
            // (int, target, short, int, boolean, boolean) shape as this method's own parameters.
            try {
                return (Boolean) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Uses the same two-step dispatch and argument shapes as S_3, but throws away the delegate's
     * return value. The explicit return inside the try leaves the InvocationTargetException
     * handler as the only other exit.
     */
    @Override
    public void S(long seed, com.intellij.ide.c.O target, boolean flag, boolean extraFlag) {
        try {
            long lookupSeed = seed ^ 0x113eda51477dL;
            long forwardSeed = seed ^ 0L;
            Object[] lookupArgs = as.a(lookupSeed, target, flag);
            Method lookup = as.d(-8170270102293134435L, seed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(forwardSeed, target, flag, extraFlag);
            Method forward = as.d(-8282904993582624931L, seed);
            try {
                forward.invoke(delegate, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Both the lookup and the forward call take the split form (target, high, middle, low), which
     * is S_4's shape. For the lookup, the combined key is XORed with a constant and split again.
     * The forward call gets back the incoming parts, cut to 16 bits for the middle and low ones.
     */
    @Override
    public void S(com.intellij.ide.c.O target, int keyHigh, short keyMiddle, int keyLow) {
        try {
            long packed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Splitting after the XOR lets one 64-bit constant change all three parts at once. Its
            // upper 32 bits alter the high part and its lower 32 bits alter the middle and low
            // parts.
            long lookupSeed = packed ^ 0x4418826b9aedL;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = packed ^ 0L;
            int forwardHigh = (int) (forwardSeed >>> 32);
            int forwardMiddle = (int) (forwardSeed << 32 >>> 48);
            int forwardLow = (int) (forwardSeed << 48 >>> 48);
            Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
            Method lookup = as.d(4286302614610341169L, packed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(target, forwardHigh, (short) forwardMiddle, forwardLow);
            Method forward = as.d(4086467930374384426L, packed);
            try {
                forward.invoke(delegate, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Looks up the delegate in S_4's split shape, using the seed XORed with a constant. The
     * forward call passes target, the cI argument and the original seed, and any result is thrown
     * away. The cI argument plays no part in choosing the delegate.
     */
    @Override
    public void S(com.intellij.ide.c.O target, cI argument, long seed) {
        try {
            long lookupSeed = seed ^ 0xa262fbfd01L;
            // The long seed is split into int, short and int parts to fit the (target, int, short,
            // int) parameter list of the lookup. The shifts in S_4 combine such parts back into
            // the same 64-bit value.
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = seed ^ 0L;
            Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
            Method lookup = as.d(6669907181921176285L, seed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(target, argument, forwardSeed);
            Method forward = as.d(6668160895578998470L, seed);
            try {
                forward.invoke(delegate, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Chooses the delegate from the target and key alone, through the split-key lookup, and
     * returns the delegate's List as is. The context object reaches only the forward call, and the
     * raw List type leaves element types unchecked here.
     */
    @Override
    public List S(long seed, com.intellij.ide.c.O target, com.intellij.S.J.S context) {
        try {
            long lookupSeed = seed ^ 0x76f915a74c75L;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = seed ^ 0L;
            Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
            Method lookup = as.d(-1304861482334176343L, seed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(forwardSeed, target, context);
            Method forward = as.d(-1292072712254123910L, seed);
            try {
                return (List) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Unlike c and J, this method does not pass the flag to the lookup, which uses the split
     * shape. Only the forward call receives the flag, so it cannot influence which delegate is
     * chosen.
     */
    @Override
    public String S(long seed, com.intellij.ide.c.O target, boolean flag) {
        try {
            long lookupSeed = seed ^ 0x2300137889d1L;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = seed ^ 0L;
            Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
            Method lookup = as.d(2900430981145984525L, seed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(forwardSeed, target, flag);
            Method forward = as.d(3137669269273327756L, seed);
            try {
                return (String) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Matches J(long, O, boolean) except for its XOR constant and method ids. It looks up the
     * delegate in S_5's shape using the flag, then calls the forward method with the original
     * seed, target and flag. The String result is returned without a null check, so null can reach
     * the caller.
     */
    @Override
    public String c(long seed, com.intellij.ide.c.O target, boolean flag) {
        try {
            long lookupSeed = seed ^ 0x445f7d20ba80L;
            long forwardSeed = seed ^ 0L;
            Object[] lookupArgs = as.a(lookupSeed, target, flag);
            Method lookup = as.d(8313657835257020000L, seed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(forwardSeed, target, flag);
            Method forward = as.d(8300325450341155154L, seed);
            try {
                return (String) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The flag reaches both calls here, so it affects the delegate choice as well as the operation
     * performed.
     */
    @Override
    public String J(long seed, com.intellij.ide.c.O target, boolean flag) {
        try {
            long lookupSeed = seed ^ 0x2657d3f267fcL;
            long forwardSeed = seed ^ 0L;
            Object[] lookupArgs = as.a(lookupSeed, target, flag);
            Method lookup = as.d(-5900725102832393444L, seed);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = as.a(forwardSeed, target, flag);
            Method forward = as.d(-5900611779519384289L, seed);
            try {
                return (String) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Takes the delegate from a value read from this instance instead of running a lookup, so the
     * target has no influence on which object is called. The seed arrives as the last parameter
     * and is also passed last to the forward call.
     */
    @Override
    public String w(com.intellij.ide.c.O target, boolean flag, long seed) {
        try {
            long forwardSeed = seed ^ 0L;
            // The object returned by as.c is read with get(this), and the value it yields becomes
            // the receiver of the forward call.
            Object delegate = as.c(2955410956309197673L, seed).get(this);
            Object[] forwardArgs = as.a(target, flag, forwardSeed);
            Method forward = as.d(2958370589506031120L, seed);
            try {
                return (String) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same direct read of the delegate from this instance as w, with the seed passed first rather
     * than last. No null check is applied to the String result.
     */
    @Override
    public String s(long seed, com.intellij.ide.c.O target, boolean flag) {
        try {
            long forwardSeed = seed ^ 0L;
            Object delegate = as.c(5563624493052008287L, seed).get(this);
            Object[] forwardArgs = as.a(forwardSeed, target, flag);
            Method forward = as.d(5564225679328403737L, seed);
            try {
                return (String) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Forwards only the seed, to a delegate read from this instance. The result is cast to
     * com.intellij.ide.c.S.Su, so a delegate that returns another type fails with
     * ClassCastException at that cast.
     */
    @Override
    public com.intellij.ide.c.S.Su S(long seed) {
        try {
            long forwardSeed = seed ^ 0L;
            Object delegate = as.c(-4289783846718628323L, seed).get(this);
            Object[] forwardArgs = as.a(forwardSeed);
            Method forward = as.d(-4288950622584064144L, seed);
            try {
                return (com.intellij.ide.c.S.Su) forward.invoke(delegate, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Chooses the delegate with the split-key lookup and forwards only the seed and target. When
     * the seed is positive and the result is null, it invokes a static reporting method with code
     * 0 before returning. That code fits the static S(int), which throws IllegalStateException for
     * every code except 3. With a seed of zero or below, a null result is returned as is.
     */
    @Override
    @NotNull
    public String S(@Nullable long seed, @Nullable com.intellij.ide.c.O target) {
        try {
            long lookupSeed = seed ^ 0x5f68989a11bcL;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = seed ^ 0L;
            try {
                Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
                Method lookup = as.d(-5751911510630930848L, seed);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] forwardArgs = as.a(forwardSeed, target);
                Method forward = as.d(-5751777076322668546L, seed);
                String result;
                try {
                    result = (String) forward.invoke(delegate, forwardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The check is seed > 0 here and in J(long, O), but seed >= 0 in s(long, O) and
                // the String methods below it. A seed of exactly 0 therefore skips the report only
                // in these two methods.
                if (seed > 0L && result == null) {
                    Object[] reportArgs = as.a(0);
                    Method report = as.d(-5752093419633305067L, seed);
                    try {
                        // The receiver is null, which works only for a static method. If the
                        // report returns normally, the null result is still returned.
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Follows the same flow as S(long, O) with its own constants. A null result with a positive
     * seed is reported with code 1.
     */
    @Override
    @NotNull
    public String J(@Nullable long seed, @Nullable com.intellij.ide.c.O target) {
        try {
            long lookupSeed = seed ^ 0x29b6043025a3L;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = seed ^ 0L;
            try {
                Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
                Method lookup = as.d(-8920948983653281153L, seed);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] forwardArgs = as.a(forwardSeed, target);
                Method forward = as.d(-8920697974378582101L, seed);
                String result;
                try {
                    result = (String) forward.invoke(delegate, forwardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed > 0L && result == null) {
                    Object[] reportArgs = as.a(1);
                    Method report = as.d(-8920782742626554358L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Follows the same flow as S(long, O) but reports with code 2. The report also fires when the
     * seed is exactly 0.
     */
    @Override
    @NotNull
    public String s(@Nullable long seed, @Nullable com.intellij.ide.c.O target) {
        try {
            long lookupSeed = seed ^ 0x26d49b97a701L;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = seed ^ 0L;
            try {
                Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
                Method lookup = as.d(472987124955697373L, seed);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] forwardArgs = as.a(forwardSeed, target);
                Method forward = as.d(473336675948542060L, seed);
                String result;
                try {
                    result = (String) forward.invoke(delegate, forwardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed >= 0L && result == null) {
                    Object[] reportArgs = as.a(2);
                    Method report = as.d(473172899447483560L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Checks the name argument before any lookup. When JY.c_4() returns nonzero, name itself
     * becomes the result and no lookup or forward call runs. When it returns zero, a null name is
     * reported with code 3, the one code S(int) turns into IllegalArgumentException. A non-null
     * name leads to the split-key lookup and a forward call with target, name and seed. On both
     * paths, a null result with a seed of at least 0 is reported with code 4.
     */
    @Override
    @NotNull
    public String S(@Nullable com.intellij.ide.c.O target, @NotNull String name, long seed) {
        try {
            long lookupSeed = seed ^ 0x587765634940L;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMiddle = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long forwardSeed = seed ^ 0L;
            // Read once per call, and its value fixes which of the two paths below runs.
            int mode = JY.c_4();
            String result;
            forwarded: {
                checked: {
                    IllegalStateException failure;
                    try {
                        result = name;
                        if (mode != 0) {
                            // Jumps past the lookup straight to the final null check. With a
                            // non-null name, the method then returns name unchanged.
                            break forwarded;
                        }
                        if (result != null) {
                            break checked;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        // Codes 3 and 4 use the same method id, so both reports reach the same
                        // reporting method and differ only in the code they pass.
                        Object[] reportArgs = as.a(3);
                        Method report = as.d(-1670709442009873687L, seed);
                        try {
                            report.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                    }
                    // Reached when the code 3 report threw IllegalStateException, which a(failure)
                    // hands back unchanged.
                    throw a(failure);
                }
                // Runs for a non-null name, or after a null-name report returned normally.
                Object[] lookupArgs = as.a(target, lookupHigh, (short) lookupMiddle, lookupLow);
                Method lookup = as.d(-1670521090538619236L, seed);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The forward call receives the original name and seed. The check above only
                // inspects name and never replaces what the delegate sees.
                Object[] forwardArgs = as.a(target, name, forwardSeed);
                Method forward = as.d(-1670688965937450981L, seed);
                try {
                    result = (String) forward.invoke(delegate, forwardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                if (seed >= 0L && result == null) {
                    Object[] reportArgs = as.a(4);
                    Method report = as.d(-1670709442009873687L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Forwards text and seed to a delegate read from this instance, with no target involved. A
     * null result is reported with code 5 when the seed is at least 0.
     */
    @Override
    @NotNull
    public String S(String text, long seed) {
        try {
            long forwardSeed = seed ^ 0L;
            try {
                Object delegate = as.c(-618246053256057599L, seed).get(this);
                Object[] forwardArgs = as.a(text, forwardSeed);
                Method forward = as.d(-619563756236112479L, seed);
                String result;
                try {
                    result = (String) forward.invoke(delegate, forwardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed >= 0L && result == null) {
                    Object[] reportArgs = as.a(5);
                    Method report = as.d(-618910873443607216L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Finds the delegate for a target from a key given in three parts. It combines the key, XORs
     * it with a constant and calls a lookup shaped like S_5 with the flag false. If JY.J()
     * returned zero, that first result is returned. Otherwise, when the result is the very object
     * read through as.c from this instance, the lookup runs again with the flag true and that
     * result is returned. Any other first result is returned unchanged.
     */
    private com.intellij.ide.c.f S_4(com.intellij.ide.c.O target, int keyHigh, short keyMiddle, int keyLow) {
        try {
            long packed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long lookupSeed = packed ^ 0x40db6ea86871L;
            // JY.J() is read before the lookup, and its value later decides whether the comparison
            // with the default value happens at all.
            int mode = JY.J();
            Object[] lookupArgs = as.a(lookupSeed, target, false);
            Method lookup = as.d(-6804640773134619503L, packed);
            com.intellij.ide.c.f found;
            int checkMode;
            try {
                // The lookup result is cast to com.intellij.ide.c.f, so a returned object of
                // another type fails here with ClassCastException.
                found = (com.intellij.ide.c.f) lookup.invoke(this, lookupArgs);
                checkMode = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.c.f result;
            retry: {
                IllegalStateException failure;
                try {
                    result = found;
                    if (checkMode == 0) {
                        return result;
                    }
                    // Uses identity comparison, not equals, so only the exact default object
                    // triggers the second lookup, even if another delegate compares equal to it.
                    if (result == (com.intellij.ide.c.S.m) as.c(-6804225171980157960L, packed).get(this)) {
                        break retry;
                    }
                } catch (IllegalStateException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    // A first result other than the default object is returned without a second
                    // lookup.
                    return found;
                } catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            // The default delegate was found; look up again including all candidates.
            Object[] retryArgs = as.a(lookupSeed, target, true);
            Method retryLookup = as.d(-6804640773134619503L, packed);
            try {
                result = (com.intellij.ide.c.f) retryLookup.invoke(this, retryArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Chooses the delegate for a target by scanning JY entries. A null target gets the default
     * value read from this instance at once. Otherwise it reaches an object through two reflective
     * reads, iterates its values, and compares the target with equals against every item's owner
     * (scanAll set) or only the owner of the entry's primary object (scanAll clear). The first
     * matching entry creates the delegate; with no match, the default value is returned. This is
     * the path for a positive seed and a nonzero JY.J().
     */
    private com.intellij.ide.c.f S_5(long seed, com.intellij.ide.c.O target, boolean scanAll) {
        try {
            // Four keys are derived from one seed with different XOR constants, so each kind of
            // reflective call gets its own key. The create key is split into int, short and int to
            // fit the create call's three arguments.
            long listSeed = seed ^ 0x4b9efada0af3L;
            long ownerSeed = seed ^ 0x54432c312c66L;
            long createSeed = seed ^ 0x70afa739fe48L;
            int createHigh = (int) (createSeed >>> 32);
            int createMiddle = (int) (createSeed << 32 >>> 48);
            int createLow = (int) (createSeed << 48 >>> 48);
            long primarySeed = seed ^ 0x4716a37e9c0aL;
            // Read once per call. Together with the sign of the seed, it selects which branches of
            // the scan run.
            int mode = JY.J();
            try {
                // Returns the default early because target.equals is called in every owner
                // comparison below, so a null target must not reach the scan.
                if (target == null) {
                    return (com.intellij.ide.c.S.m) as.c(-3899051185705741431L, seed).get(this);
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // Makes two reflective reads, the first on this instance and the second on the object
            // it yields. The second result is the registry whose values are iterated.
            Object outerInstance = as.c(-3899080126637080641L, seed).get(this);
            Object registry = as.c(-3898221216401136587L, seed).get(outerInstance);
            // Supplies the argument array for the no-argument reflective calls that follow:
            // values, iterator, and the hasNext and next steps.
            Object[] valuesArgs = as.d();
            Method valuesMethod = as.d(-3898114719546222284L, seed);
            Object values;
            try {
                values = valuesMethod.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = as.d();
            Method iteratorMethod = as.d(-3876447686101628562L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each pass of this outer loop over registry values asks the iterator whether another
            // candidate remains and records the answer in state.
            nextCandidate: while (true) {
                Object[] hasNextArgs = as.d();
                Method hasNextMethod = as.d(-3828811823893984674L, seed);
                int state;
                try {
                    state = ((Boolean) hasNextMethod.invoke(iterator, hasNextArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                nextState: while (true) {
                    Object candidate = null;
                    int exhausted;
                    // When a candidate remains, next fetches it. Otherwise exhausted is set, and
                    // the dispatch loop below returns the default value.
                    if (state != 0) {
                        Object[] nextArgs = as.d();
                        Method nextMethod = as.d(-3828863044740476582L, seed);
                        try {
                            candidate = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    IllegalStateException failure;
                    dispatch: while (true) {
                        if (exhausted != 0) {
                            // No entry matched, so the default value read from this instance is
                            // the result for a positive seed.
                            candidate = (com.intellij.ide.c.S.m) as.c(-3899051185705741431L, seed).get(this);
                            if (seed > 0L) {
                                return (com.intellij.ide.c.f) candidate;
                            }
                            exhausted = 0;
                            continue;
                        }
                        // Every registry value is cast to JY, so a value of another type fails
                        // here with ClassCastException.
                        JY entry = (JY) candidate;
                        try {
                            // From here on, state first holds the scanAll choice and is then
                            // reused to hold the result of each owner comparison.
                            state = scanAll ? 1 : 0;
                        } catch (IllegalStateException ex) {
                            failure = ex;
                            break;
                        }
                        inspect: while (true) {
                            afterMatch: {
                                noMatch: {
                                    checkMatch: {
                                        IllegalStateException checkFailure;
                                        primaryOnly: {
                                            try {
                                                // With a positive seed and a nonzero mode, scanAll
                                                // chooses between scanning every item (state 1) and
                                                // checking only the primary object (state 0).
                                                if (seed <= 0L || mode == 0) {
                                                    break checkMatch;
                                                }
                                                if (state == 0) {
                                                    break primaryOnly;
                                                }
                                            } catch (IllegalStateException ex) {
                                                failure = ex;
                                                break;
                                            }
                                            Object[] listArgs = as.a(listSeed);
                                            Method listMethod = as.d(-3883402423175977233L, seed);
                                            Iterable items;
                                            try {
                                                items = (Iterable) listMethod.invoke(entry, listArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The entry returns its items as an Iterable. That
                                            // iterator is stepped with reflective hasNext and next
                                            // calls that use the same method ids as the outer
                                            // registry iteration.
                                            Iterator itemIterator = items.iterator();
                                            while (true) {
                                                Object[] itemHasNextArgs = as.d();
                                                Method itemHasNextMethod = as.d(-3828811823893984674L, seed);
                                                boolean hasItem;
                                                try {
                                                    hasItem = (Boolean) itemHasNextMethod.invoke(itemIterator, itemHasNextArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (hasItem) {
                                                    Object[] itemNextArgs = as.d();
                                                    Method itemNextMethod = as.d(-3828863044740476582L, seed);
                                                    Object next;
                                                    try {
                                                        next = itemNextMethod.invoke(itemIterator, itemNextArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // Each item is cast to com.intellij.ide.c.Z before
                                                    // its owner is read, and the owner is cast to
                                                    // com.intellij.ide.c.O.
                                                    com.intellij.ide.c.Z item = (com.intellij.ide.c.Z) next;
                                                    Object[] ownerArgs = as.a(ownerSeed);
                                                    Method ownerMethod = as.d(-3884726239376693655L, seed);
                                                    com.intellij.ide.c.O itemOwner;
                                                    try {
                                                        itemOwner = (com.intellij.ide.c.O) ownerMethod.invoke(item, ownerArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // The match is tested as target.equals(owner), so
                                                    // the target's own equals implementation decides
                                                    // which entry wins.
                                                    state = target.equals(itemOwner) ? 1 : 0;
                                                    if (mode == 0) {
                                                        continue nextState;
                                                    }
                                                    try {
                                                        if (seed <= 0L) {
                                                            continue inspect;
                                                        }
                                                        if (state != 0) {
                                                            // The first item whose owner equals the target ends
                                                            // the search. The entry creates the delegate from
                                                            // the split create key, and it is returned without
                                                            // examining later items or entries.
                                                            Object[] createArgs = as.a(createHigh, (short) createMiddle, createLow);
                                                            Method createMethod = as.d(-3878244223895351330L, seed);
                                                            try {
                                                                return (com.intellij.ide.c.f) createMethod.invoke(entry, createArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                    } catch (IllegalStateException ex) {
                                                        throw a(ex);
                                                    }
                                                    // This item did not match, so the scan moves on to
                                                    // the entry's next item.
                                                    if (mode != 0) {
                                                        continue;
                                                    }
                                                }
                                                try {
                                                    // All items were checked without a match. state
                                                    // takes the value of mode, which is nonzero on this
                                                    // path, and control moves on to the next registry
                                                    // value.
                                                    state = mode;
                                                    if (seed > 0L) {
                                                        if (seed > 0L) {
                                                            if (state == 0) {
                                                                break;
                                                            }
                                                            break noMatch;
                                                        }
                                                        break afterMatch;
                                                    }
                                                    continue nextState;
                                                } catch (IllegalStateException ex) {
                                                    checkFailure = ex;
                                                    throw a(checkFailure);
                                                }
                                            }
                                        }
                                        try {
                                            // For the primary-only check, the entry's primary
                                            // object is fetched with its own key. Its owner is
                                            // then read with the same owner method id and key used
                                            // for items.
                                            Object[] primaryArgs = as.a(primarySeed);
                                            Method primaryMethod = as.d(-3889325948529969064L, seed);
                                            Object primary;
                                            try {
                                                primary = primaryMethod.invoke(entry, primaryArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] ownerArgs = as.a(ownerSeed);
                                            Method ownerMethod = as.d(-3884726239376693655L, seed);
                                            com.intellij.ide.c.O primaryOwner;
                                            try {
                                                primaryOwner = (com.intellij.ide.c.O) ownerMethod.invoke(primary, ownerArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // Here state records whether the primary object's
                                            // owner equals the target, using the same equals test
                                            // as the item scan.
                                            state = target.equals(primaryOwner) ? 1 : 0;
                                            break checkMatch;
                                        } catch (IllegalStateException ex) {
                                            checkFailure = ex;
                                        }
                                        throw a(checkFailure);
                                    }
                                    try {
                                        if (seed < 0L) {
                                            break afterMatch;
                                        }
                                        // A matching primary owner creates and returns the
                                        // delegate exactly as the item scan does. Otherwise
                                        // control falls through to the next registry value.
                                        if (state != 0) {
                                            Object[] createArgs = as.a(createHigh, (short) createMiddle, createLow);
                                            Method createMethod = as.d(-3878244223895351330L, seed);
                                            try {
                                                return (com.intellij.ide.c.f) createMethod.invoke(entry, createArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                    } catch (IllegalStateException ex) {
                                        throw a(ex);
                                    }
                                }
                                state = mode;
                            }
                            // A zero state sends control to the default branch, and a nonzero
                            // state continues with the next registry value.
                            if (state == 0) {
                                exhausted = 1;
                                continue dispatch;
                            }
                            continue nextCandidate;
                        }
                        break;
                    }
                    throw a(failure);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws the contract violation identified by the given code.
    private static void S(int code) {
        // This fixed key, narrowed to int, goes to every string lookup below. Together with each
        // call's first two arguments, it selects and decrypts one table entry.
        long key = 78749779631447L;
        // The branches described here are those taken when this returns zero. A nonzero value
        // skips parts of the argument filling below.
        int mode = JY.c_4();
        String format;
        chooseFormat: {
            try {
                // Code 3 picks its own format string, and every other code shares a single one.
                switch (code) {
                    case 3:
                        break;
                    default:
                        format = a(-1554228060 - 31672, -1554228060 - 26727, (int) key);
                        break chooseFormat;
                }
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
            format = a(-1554228060 - 31671, -1554228060 + -(char) -32643, (int) key);
        }
        int argCount;
        countArgs: {
            IllegalStateException failure;
            try {
                // Code 3 needs three format arguments and every other code needs two. The argument
                // array below is sized from this count.
                argCount = code;
                if (mode != 0) {
                    break countArgs;
                }
                switch (argCount) {
                    case 3:
                        argCount = 3;
                        break countArgs;
                    default:
                        break;
                }
            } catch (IllegalStateException ex) {
                try {
                    throw a(ex);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                argCount = 2;
                break countArgs;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        Object[] args;
        firstArgDone: {
            IllegalStateException failure;
            firstArgAlternate: {
                IllegalStateException nestedFailure;
                firstArgFailed: {
                    try {
                        // The first argument also differs only between code 3 and all other codes.
                        args = new Object[argCount];
                        if (mode != 0) {
                            break firstArgDone;
                        }
                        switch (code) {
                            case 3:
                                break firstArgAlternate;
                            default:
                                break;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException rethrown) {
                            nestedFailure = rethrown;
                            break firstArgFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = a(-1554228060 - 31670, -1554228060 + -(char) -9235, (int) key);
                            if (mode != 0) {
                                break firstArgAlternate;
                            }
                            break firstArgDone;
                        } catch (IllegalStateException ex) {
                            nestedFailure = ex;
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(nestedFailure);
                } catch (IllegalStateException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                args[0] = a(-1554228060 - 31669, 1554228060 + 24583, (int) key);
                break firstArgDone;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        secondArgDone: {
            IllegalStateException failure;
            caseFive: {
                IllegalStateException fourthFailure;
                fourthFailed: {
                    caseFour: {
                        IllegalStateException thirdFailure;
                        thirdFailed: {
                            caseThree: {
                                IllegalStateException secondFailure;
                                secondFailed: {
                                    caseTwo: {
                                        IllegalStateException firstFailure;
                                        firstFailed: {
                                            try {
                                                // The second argument is chosen per code. Codes 1
                                                // through 5 each have their own entry, while 0 and
                                                // any other value share the default one.
                                                switch (code) {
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
                                                        args[1] = a(-1554228060 - 31676, 1554228060 + (char) -12614,
                                                                (int) key);
                                                        if (mode != 0) {
                                                            break;
                                                        }
                                                        break secondArgDone;
                                                }
                                            } catch (IllegalStateException ex) {
                                                try {
                                                    throw a(ex);
                                                } catch (IllegalStateException rethrown) {
                                                    firstFailure = rethrown;
                                                    break firstFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = a(-1554228060 - 31675, 1554228060 + (char) -23879, (int) key);
                                                    if (mode != 0) {
                                                        break caseTwo;
                                                    }
                                                    break secondArgDone;
                                                } catch (IllegalStateException ex) {
                                                    firstFailure = ex;
                                                }
                                            } catch (IllegalStateException ex) {
                                                secondFailure = ex;
                                                break secondFailed;
                                            }
                                        }
                                        try {
                                            throw a(firstFailure);
                                        } catch (IllegalStateException ex) {
                                            secondFailure = ex;
                                            break secondFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = a(-1554228060 - 31674, 1554228060 + (char) -27585, (int) key);
                                            if (mode != 0) {
                                                break caseThree;
                                            }
                                            break secondArgDone;
                                        } catch (IllegalStateException ex) {
                                            secondFailure = ex;
                                        }
                                    } catch (IllegalStateException ex) {
                                        thirdFailure = ex;
                                        break thirdFailed;
                                    }
                                }
                                try {
                                    throw a(secondFailure);
                                } catch (IllegalStateException ex) {
                                    thirdFailure = ex;
                                    break thirdFailed;
                                }
                            }
                            try {
                                try {
                                    args[1] = a(-1554228060 - 31673, 1554228060 + (char) -12393, (int) key);
                                    if (mode != 0) {
                                        break caseFour;
                                    }
                                    break secondArgDone;
                                } catch (IllegalStateException ex) {
                                    thirdFailure = ex;
                                }
                            } catch (IllegalStateException ex) {
                                fourthFailure = ex;
                                break fourthFailed;
                            }
                        }
                        try {
                            throw a(thirdFailure);
                        } catch (IllegalStateException ex) {
                            fourthFailure = ex;
                            break fourthFailed;
                        }
                    }
                    try {
                        try {
                            args[1] = a(-1554228060 - 31680, 1554228060 + 26447, (int) key);
                            if (mode != 0) {
                                break caseFive;
                            }
                            break secondArgDone;
                        } catch (IllegalStateException ex) {
                            fourthFailure = ex;
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(fourthFailure);
                } catch (IllegalStateException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                args[1] = a(-1554228060 - 31679, -1554228060 - 31276, (int) key);
                break secondArgDone;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        thirdArgDone: {
            IllegalStateException failure;
            try {
                // Only code 3 fills a third slot, which matches the array length chosen above.
                switch (code) {
                    case 3:
                        break;
                    default:
                        if (mode != 0) {
                            break;
                        }
                        break thirdArgDone;
                }
            } catch (IllegalStateException ex) {
                try {
                    throw a(ex);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                args[2] = a(-1554228060 - 31678, 1554228060 + (char) -24123, (int) key);
                break thirdArgDone;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        RuntimeException error;
        build: {
            String message;
            try {
                // String.format fills the chosen format with the collected arguments. Any argument
                // the format does not reference is ignored.
                message = String.format(format, args);
                switch (code) {
                    case 3:
                        break;
                    default:
                        // Every code except 3 produces an IllegalStateException. Code 3, which
                        // S(O, String, long) issues for a null name, produces an
                        // IllegalArgumentException. The method always ends by throwing and never
                        // returns normally.
                        error = new IllegalStateException(message);
                        break build;
                }
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    /**
     * Returns its argument unchanged. Every handler in this class rethrows what this returns, so
     * the exception keeps its identity and stack trace.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decrypts a string table entry on first use and caches the result.
    private static String a(int index, int seed, int key) {
        // The slot is index XOR key XOR a constant, keeping only the low 16 bits. The result must
        // fall within 0..10 for both tables, or the array access throws.
        int slot = (index ^ key ^ 0xfffffdbb) & 0xffff;
        // Each slot is decrypted only once. Later calls return the cached, interned string.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first stored char selects a value from this 256-way table, with
            // 255 going to the default. That value is subtracted from both running keys below.
            switch (chars[0] & 0xff) {
                case 0: shift = 110; break;
                case 1: shift = 197; break;
                case 2: shift = 131; break;
                case 3: shift = 78; break;
                case 4: shift = 220; break;
                case 5: shift = 116; break;
                case 6: shift = 27; break;
                case 7: shift = 186; break;
                case 8: shift = 245; break;
                case 9: shift = 152; break;
                case 10: shift = 61; break;
                case 11: shift = 62; break;
                case 12: shift = 104; break;
                case 13: shift = 36; break;
                case 14: shift = 233; break;
                case 15: shift = 5; break;
                case 16: shift = 133; break;
                case 17: shift = 217; break;
                case 18: shift = 87; break;
                case 19: shift = 119; break;
                case 20: shift = 126; break;
                case 21: shift = 2; break;
                case 22: shift = 122; break;
                case 23: shift = 39; break;
                case 24: shift = 210; break;
                case 25: shift = 114; break;
                case 26: shift = 92; break;
                case 27: shift = 120; break;
                case 28: shift = 64; break;
                case 29: shift = 34; break;
                case 30: shift = 123; break;
                case 31: shift = 153; break;
                case 32: shift = 23; break;
                case 33: shift = 252; break;
                case 34: shift = 174; break;
                case 35: shift = 213; break;
                case 36: shift = 232; break;
                case 37: shift = 35; break;
                case 38: shift = 117; break;
                case 39: shift = 140; break;
                case 40: shift = 191; break;
                case 41: shift = 228; break;
                case 42: shift = 59; break;
                case 43: shift = 12; break;
                case 44: shift = 85; break;
                case 45: shift = 160; break;
                case 46: shift = 84; break;
                case 47: shift = 25; break;
                case 48: shift = 235; break;
                case 49: shift = 176; break;
                case 50: shift = 203; break;
                case 51: shift = 215; break;
                case 52: shift = 100; break;
                case 53: shift = 229; break;
                case 54: shift = 231; break;
                case 55: shift = 216; break;
                case 56: shift = 105; break;
                case 57: shift = 77; break;
                case 58: shift = 172; break;
                case 59: shift = 18; break;
                case 60: shift = 207; break;
                case 61: shift = 132; break;
                case 62: shift = 94; break;
                case 63: shift = 58; break;
                case 64: shift = 4; break;
                case 65: shift = 7; break;
                case 66: shift = 200; break;
                case 67: shift = 103; break;
                case 68: shift = 99; break;
                case 69: shift = 241; break;
                case 70: shift = 204; break;
                case 71: shift = 134; break;
                case 72: shift = 88; break;
                case 73: shift = 224; break;
                case 74: shift = 97; break;
                case 75: shift = 3; break;
                case 76: shift = 75; break;
                case 77: shift = 234; break;
                case 78: shift = 55; break;
                case 79: shift = 42; break;
                case 80: shift = 11; break;
                case 81: shift = 32; break;
                case 82: shift = 150; break;
                case 83: shift = 106; break;
                case 84: shift = 46; break;
                case 85: shift = 38; break;
                case 86: shift = 249; break;
                case 87: shift = 124; break;
                case 88: shift = 194; break;
                case 89: shift = 141; break;
                case 90: shift = 40; break;
                case 91: shift = 49; break;
                case 92: shift = 143; break;
                case 93: shift = 242; break;
                case 94: shift = 171; break;
                case 95: shift = 96; break;
                case 96: shift = 8; break;
                case 97: shift = 146; break;
                case 98: shift = 137; break;
                case 99: shift = 250; break;
                case 100: shift = 80; break;
                case 101: shift = 24; break;
                case 102: shift = 192; break;
                case 103: shift = 202; break;
                case 104: shift = 48; break;
                case 105: shift = 178; break;
                case 106: shift = 17; break;
                case 107: shift = 30; break;
                case 108: shift = 70; break;
                case 109: shift = 142; break;
                case 110: shift = 227; break;
                case 111: shift = 109; break;
                case 112: shift = 225; break;
                case 113: shift = 9; break;
                case 114: shift = 102; break;
                case 115: shift = 219; break;
                case 116: shift = 187; break;
                case 117: shift = 67; break;
                case 118: shift = 211; break;
                case 119: shift = 128; break;
                case 120: shift = 63; break;
                case 121: shift = 205; break;
                case 122: shift = 199; break;
                case 123: shift = 148; break;
                case 124: shift = 162; break;
                case 125: shift = 193; break;
                case 126: shift = 41; break;
                case 127: shift = 1; break;
                case 128: shift = 167; break;
                case 129: shift = 90; break;
                case 130: shift = 208; break;
                case 131: shift = 212; break;
                case 132: shift = 91; break;
                case 133: shift = 83; break;
                case 134: shift = 118; break;
                case 135: shift = 222; break;
                case 136: shift = 159; break;
                case 137: shift = 195; break;
                case 138: shift = 151; break;
                case 139: shift = 155; break;
                case 140: shift = 181; break;
                case 141: shift = 248; break;
                case 142: shift = 135; break;
                case 143: shift = 163; break;
                case 144: shift = 56; break;
                case 145: shift = 72; break;
                case 146: shift = 86; break;
                case 147: shift = 173; break;
                case 148: shift = 89; break;
                case 149: shift = 180; break;
                case 150: shift = 15; break;
                case 151: shift = 82; break;
                case 152: shift = 19; break;
                case 153: shift = 60; break;
                case 154: shift = 101; break;
                case 155: shift = 179; break;
                case 156: shift = 44; break;
                case 157: shift = 168; break;
                case 158: shift = 74; break;
                case 159: shift = 26; break;
                case 160: shift = 182; break;
                case 161: shift = 144; break;
                case 162: shift = 93; break;
                case 163: shift = 31; break;
                case 164: shift = 161; break;
                case 165: shift = 79; break;
                case 166: shift = 226; break;
                case 167: shift = 175; break;
                case 168: shift = 157; break;
                case 169: shift = 209; break;
                case 170: shift = 183; break;
                case 171: shift = 196; break;
                case 172: shift = 76; break;
                case 173: shift = 170; break;
                case 174: shift = 190; break;
                case 175: shift = 107; break;
                case 176: shift = 238; break;
                case 177: shift = 14; break;
                case 178: shift = 214; break;
                case 179: shift = 184; break;
                case 180: shift = 223; break;
                case 181: shift = 16; break;
                case 182: shift = 236; break;
                case 183: shift = 113; break;
                case 184: shift = 54; break;
                case 185: shift = 98; break;
                case 186: shift = 51; break;
                case 187: shift = 254; break;
                case 188: shift = 69; break;
                case 189: shift = 154; break;
                case 190: shift = 22; break;
                case 191: shift = 247; break;
                case 192: shift = 138; break;
                case 193: shift = 20; break;
                case 194: shift = 240; break;
                case 195: shift = 37; break;
                case 196: shift = 185; break;
                case 197: shift = 43; break;
                case 198: shift = 255; break;
                case 199: shift = 243; break;
                case 200: shift = 53; break;
                case 201: shift = 21; break;
                case 202: shift = 47; break;
                case 203: shift = 81; break;
                case 204: shift = 65; break;
                case 205: shift = 50; break;
                case 206: shift = 189; break;
                case 207: shift = 13; break;
                case 208: shift = 206; break;
                case 209: shift = 68; break;
                case 210: shift = 6; break;
                case 211: shift = 112; break;
                case 212: shift = 73; break;
                case 213: shift = 239; break;
                case 214: shift = 129; break;
                case 215: shift = 198; break;
                case 216: shift = 136; break;
                case 217: shift = 71; break;
                case 218: shift = 169; break;
                case 219: shift = 10; break;
                case 220: shift = 29; break;
                case 221: shift = 218; break;
                case 222: shift = 165; break;
                case 223: shift = 251; break;
                case 224: shift = 164; break;
                case 225: shift = 177; break;
                case 226: shift = 246; break;
                case 227: shift = 147; break;
                case 228: shift = 57; break;
                case 229: shift = 66; break;
                case 230: shift = 130; break;
                case 231: shift = 156; break;
                case 232: shift = 33; break;
                case 233: shift = 244; break;
                case 234: shift = 52; break;
                case 235: shift = 230; break;
                case 236: shift = 166; break;
                case 237: shift = 125; break;
                case 238: shift = 127; break;
                case 239: shift = 145; break;
                case 240: shift = 0; break;
                case 241: shift = 158; break;
                case 242: shift = 121; break;
                case 243: shift = 237; break;
                case 244: shift = 201; break;
                case 245: shift = 188; break;
                case 246: shift = 139; break;
                case 247: shift = 253; break;
                case 248: shift = 28; break;
                case 249: shift = 149; break;
                case 250: shift = 108; break;
                case 251: shift = 45; break;
                case 252: shift = 111; break;
                case 253: shift = 221; break;
                case 254: shift = 95; break;
                default: shift = 115; break;
            }
            int mixed;
            // Both running keys start from seed XOR key. The even key comes from bits 0..7 and the
            // odd key from bits 8..15; each has the table value subtracted and is wrapped into
            // 0..255. For example, a low byte of 5 and a table value of 10 give 5 - 10 = -5, which
            // becomes 251.
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use the even key and odd positions the odd key. After each char, its
            // key is rotated right by three within eight bits and XORed with the decrypted char,
            // so each output char depends on all earlier chars of the same parity. A key of 0x10
            // rotates to 0x02 before that XOR, and the first char is decrypted as well.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decrypted string is interned and cached in b, so later lookups of the same slot
            // return the same instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Throws any Throwable without declaring it. At each call site T is inferred as
     * RuntimeException, and the erased cast to T performs no check, so checked exceptions from the
     * delegates pass through unchanged. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
