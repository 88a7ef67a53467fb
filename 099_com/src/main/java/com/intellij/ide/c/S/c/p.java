/*
 * Builds and wires a panel-style component on top of V. The constructor checks its four
 * collaborators, passes derived key parts to V, stores the collaborators in E, j, g and t, and
 * then runs two setup methods on itself reflectively. Nearly every step resolves its receiver with
 * as.c, its Method with as.d and its argument array with as.a. Each of these is keyed by a 48-bit
 * value that arrives split into int, short and int parts, is recombined, and is then re-split or
 * XORed with a constant for each callee. Text comes from table a, which a(int, int, int) decrypts
 * on first use into cache b.
 */
package com.intellij.ide.c.S.c;

import com.intellij.S.J.S;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.c.U.as;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class p extends V implements j {
    /**
     * Logger for this class. The static initializer assigns it only after both packed sources have
     * been consumed, together with a and b.
     */
    private static final Logger i;
    /**
     * Set once, from the constructor's first argument, after that argument's null check. A null
     * argument makes S(int) throw before this assignment is reached, so a constructed instance
     * holds a non-null value here.
     */
    @NotNull
    private final com.intellij.ide.c.y E;
    /**
     * Map from O to SO, stored exactly as passed to the constructor. The raw Map parameter is
     * assigned without a copy and without checking its entry types, so later changes made through
     * the caller's reference are visible through this field.
     */
    private final Map<com.intellij.ide.c.O, SO> j;
    /**
     * Third constructor argument, stored after its null check. Like the other collaborators, it is
     * assigned before the two reflective setup calls that run on this.
     */
    private final com.intellij.ide.c.S.e g;
    /**
     * Second constructor argument, stored after its null check and before the reflective setup
     * calls in the constructor.
     */
    private final com.intellij.ide.c.J.X t;
    /**
     * Shared application executor from AppExecutorUtil, taken when the instance's fields are
     * initialized rather than once for the class.
     */
    private final Executor G = AppExecutorUtil.getAppExecutorService();
    /**
     * Encrypted entries in the order the static initializer unpacked them: first all chunks of the
     * first source, then all chunks of the second. a(int, int, int) picks an entry by slot and
     * never changes this array.
     */
    private static final String[] a;
    /**
     * Lazily filled cache with the same 12 slots as a. A null slot means that entry has not been
     * decrypted yet. Once filled, a slot is never recomputed.
     */
    private static final String[] b;

    // Unpacks the encrypted string table and creates the logger.
    static {
        // Holds at most 12 entries. count is the next free slot and is shared by both packed
        // sources, so entries from the second source land directly after those of the first.
        String[] decoded = new String[12];
        int count = 0;
        // Packed text for the first source. The first chunk's length comes from the constant
        // below. Every later chunk is preceded by a single char that gives its length.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. Each later length is read from the char that sits immediately
        // after the previous chunk.
        char chunkLength = '+';
        // Starts at -1 because each pass increments offset before taking a chunk. That same
        // increment steps over the length char that follows the previous chunk, so it is never
        // treated as part of a chunk.
        int offset = -1;
        decoding: while (true) {
            // Salt for chunks of the first source. The second source uses 50, set when the code
            // switches over. The salt is XORed into every char of the chunk together with a
            // position mask.
            int salt = 16;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks chunks of the first source and 0 marks chunks of the second. The switch on
            // currentMode below uses it to decide whether running out of text means switching to
            // the second source or finishing the table.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                // toCharArray returns a fresh array, so the in-place XOR below changes only this
                // chunk's copy and never the packed text.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int bufferSalt = salt;
                int state;
                // State 1 means "check whether every char is done before transforming the next";
                // state 0 means "transform the char at index first". A chunk longer than one char
                // starts with the check.
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = bufferSalt;
                        limit = limitCopy;
                        // Once index reaches the chunk length, all chars have been transformed.
                        // The chunk becomes one table entry and the code moves on to the next
                        // chunk or source.
                        if (limitCopy <= index) {
                            // Interned, so equal entries share a single String instance.
                            String value = new String(buffer).intern();
                            int savedLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    // Second source: the entry is stored, and if text remains the
                                    // next length char is read and the switch is left so that the
                                    // salt-50 path below picks up the next chunk.
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Reached only when the second source is exhausted. Publishing
                                    // a, allocating the 12-slot cache b and creating the logger
                                    // happen together here, then the labeled break ends the
                                    // initializer.
                                    a = decoded;
                                    b = new String[12];
                                    i = Logger.getInstance(p.class);
                                    break decoding;
                                default:
                                    // First source: the entry is stored, and if text remains the
                                    // labeled continue restarts the outer loop, which resets the
                                    // salt to 16 and takes the next chunk.
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decoding;
                                    }
                                    // First source exhausted: the second source's packed text, its
                                    // first chunk length and a fresh offset of -1 replace the
                                    // first source's values. Control then falls through to take
                                    // the first chunk with salt 50.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Salt 50 applies to every chunk of the second source, because mode-0
                            // chunks come back here instead of returning to the top of the outer
                            // loop, where the salt is set to 16.
                            salt = 50;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            // From here on, every chunk is handled by case 0 of the switch above,
                            // which finishes the table when the text runs out.
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keySalt = bufferSalt;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int saltBits = keySalt;
                        char original = target[position];
                        int mask;
                        // The mask depends on the char's position within the chunk modulo 7.
                        // Combined with the salt, this makes the same plain char encode
                        // differently at different positions and in each source.
                        switch (index % 7) {
                            case 0:
                                mask = 52;
                                break;
                            case 1:
                                mask = 53;
                                break;
                            case 2:
                                mask = 75;
                                break;
                            case 3:
                                mask = 23;
                                break;
                            case 4:
                                mask = 73;
                                break;
                            case 5:
                                mask = 11;
                                break;
                            default:
                                mask = 11;
                                break;
                        }
                        // XOR is its own inverse, so applying (salt ^ mask) once restores the
                        // char. The transformed char overwrites the same slot of the chunk's copy.
                        targetChars[targetIndex] = (char) (original ^ (saltBits ^ mask));
                        index++;
                        // The salt is 16 or 50 and so never zero, which means that after each char
                        // the loop goes back to the completion check with state 1.
                        if (bufferSalt != 0) {
                            state = 1;
                            break;
                        }
                        keySalt = bufferSalt;
                        target = buffer;
                        position = bufferSalt;
                    }
                }
            }
        }
    }

    /**
     * Creates the component from four required collaborators and a key split into three parts. The
     * key parts are used only to derive other keys in this constructor and are not stored in any
     * field.
     */
    p(@NotNull com.intellij.ide.c.y configRegistry, @NotNull com.intellij.ide.c.J.X consentComponent,
            @NotNull com.intellij.ide.c.S.e showFunction, @NotNull Map pluginUnitAssignments, int keyHigh,
            short keyMid, int keyLow) throws IllegalAccessException {
        // Rebuilds the 48-bit key from its three parts.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        // Each callee gets its own key, derived by XOR with a fixed constant. Splitting takes bits
        // 32 and up, bits 16 to 31, and bits 0 to 15. For key 0x000100020003 the parts are 1, 2
        // and 3, and recombining 1, 2 and 3 gives back the same key.
        long superKey = key ^ 0x25c9ecd755a8L;
        int superHigh = (int) (superKey >>> 32);
        int superMid = (int) (superKey << 32 >>> 48);
        int superLow = (int) (superKey << 48 >>> 48);
        long prepareKey = key ^ 0x3216de52dcc3L;
        long setupKey = key ^ 0x4979a13203e6L;
        int setupHigh = (int) (setupKey >>> 32);
        int setupMid = (int) (setupKey << 32 >>> 48);
        int setupLow = (int) (setupKey << 48 >>> 48);
        // The null checks run before super, so a missing argument fails before V is initialized.
        // S(int) never returns normally, so reaching the super call means all four arguments are
        // non-null.
        if (configRegistry == null) {
            S(0);
        }
        if (consentComponent == null) {
            S(1);
        }
        if (showFunction == null) {
            S(2);
        }
        if (pluginUnitAssignments == null) {
            S(3);
        }
        // V receives the key parts in (int, short, object, int) order. The third argument is read
        // through as.c with a null receiver, so no instance state is involved.
        super(superHigh, (short) superMid, (com.intellij.ide.c.S.b) as.c(6746398584494909044L, key).get(null),
                superLow);
        try {
            // The collaborators are assigned before the two reflective calls below. Those calls
            // run with this as receiver, so the fields are already set when they execute.
            E = configRegistry;
            j = pluginUnitAssignments;
            g = showFunction;
            t = consentComponent;
            // The first setup call receives a single long key derived from key.
            Object[] prepareArgs = as.a(prepareKey);
            Method prepareMethod = as.d(6677370464857948858L, key);
            try {
                prepareMethod.invoke(this, prepareArgs);
            } catch (InvocationTargetException invocation) {
                // Unwraps the reflective wrapper, so the caller sees the exception the invoked
                // method actually threw rather than InvocationTargetException. The outer catch
                // then passes it on through rethrow without wrapping it again.
                throw invocation.getTargetException();
            }
            // The second setup call receives its key split into int, short and int parts. This is
            // the same parameter shape as c(int, short, int) below.
            Object[] setupArgs = as.a(setupHigh, (short) setupMid, setupLow);
            Method setupMethod = as.d(6676879470781500323L, key);
            try {
                setupMethod.invoke(this, setupArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from the invoked methods leave a constructor that
            // declares only IllegalAccessException.
            throw rethrow(thrown);
        }
    }

    @Override
    public void C(int keyHigh, short keyMid, int keyLow) {
        try {
            // In the recombination, keyMid and keyLow contribute only their low 16 bits: a keyMid
            // of (short) -1 adds 0xFFFF0000 and nothing above that. keyHigh is shifted whole, so a
            // negative keyHigh sets every bit from 32 upward.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long callKey = key ^ 0x2094207a33f9L;
            Object target = as.c(2673563143424441179L, key).get(this);
            Object[] args = as.a(callKey, null);
            Method method = as.d(2645692084622533785L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void N(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = as.a(as.c(-757397216721294532L, key).get(this), true, null, key ^ 0x92da018f427L);
            Method method = as.d(-802125443760767570L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void Z(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0x6f8965825157L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long refreshKey = key ^ 0x154e65edbd7cL;
            long applyKey = key ^ 0x577ccec4b69fL;
            // Read once, before anything is invoked. When it is false, the value read just below
            // is applied directly, with no check and no refresh.
            boolean active = z.S();
            com.intellij.ide.c.S.e source;
            resolved: {
                IllegalStateException pending;
                try {
                    // Read before the check, so that the same object receives the check call. When
                    // the check is skipped, this is also the object that receives the apply call.
                    source = (com.intellij.ide.c.S.e) as.c(5145880922368467375L, key).get(this);
                    if (!active) {
                        break resolved;
                    }
                    // The check receives its key split into int, short and int parts. Its result
                    // is unboxed from Boolean, so a null result would raise NullPointerException.
                    Object[] args = as.a(checkHigh, (short) checkMid, checkLow);
                    Method method = as.d(5146790458060650830L, key);
                    com.intellij.ide.c.S.e receiver = source;
                    boolean accepted;
                    try {
                        accepted = (Boolean) method.invoke(receiver, args);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // A false check ends the call: nothing is refreshed and nothing is applied.
                    if (!accepted) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        pending = rethrown;
                        throw a(pending);
                    }
                }
                try {
                    // The refresh runs on a different object read from this and takes one derived
                    // key.
                    Object target = as.c(5145690914706331944L, key).get(this);
                    Object[] args = as.a(refreshKey);
                    Method method = as.d(5099551775242649384L, key);
                    try {
                        method.invoke(target, args);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // Read again after the refresh, so the apply step targets whatever this holds
                    // at that point rather than the object checked above.
                    source = (com.intellij.ide.c.S.e) as.c(5145880922368467375L, key).get(this);
                    break resolved;
                } catch (IllegalStateException caught) {
                    pending = caught;
                }
                throw a(pending);
            }
            // Apply step with one derived key, invoked on source. Trace: z.S() false gives apply
            // only; z.S() true with a false check returns early; z.S() true with a true check
            // gives refresh, re-read, then apply.
            Object[] args = as.a(applyKey);
            Method method = as.d(5147006881210535059L, key);
            com.intellij.ide.c.S.e receiver = source;
            try {
                method.invoke(receiver, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void h(long key) {
        try {
            Object target = as.c(6991260550017285182L, key).get(this);
            Object[] args = as.a((Runnable) () -> {
                try {
                    // The lambda uses its own constant key rather than the key given to h, so
                    // every run resolves the same handles no matter who called h.
                    long lambdaKey = 69098113663708L;
                    long urlKey = lambdaKey ^ 0x5b1b9302508L;
                    try {
                        Object[] urlArgs = as.a(urlKey);
                        Method urlMethod = as.d(19989318678953371L, lambdaKey);
                        String url;
                        try {
                            // The URL comes from a static method with a derived key. The result is
                            // cast to String and passed on without any checks.
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // BrowserUtil.browse hands the URL to the desktop's browser. Any Exception
                        // from fetching the URL or from browsing is caught and logged through a
                        // Logger read statically, so it does not escape the Runnable. Errors still
                        // go through rethrow.
                        BrowserUtil.browse(url);
                    } catch (Exception failure) {
                        ((Logger) as.c(135483103671093050L, lambdaKey).get(null)).error(failure);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method = as.d(6987614846461787575L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Ensures that a node read from this passes a lookup. It returns quietly when there is no node
     * or when the lookup yields true, and throws IllegalStateException when the lookup yields
     * false.
     */
    private void S_3(long key) {
        try {
            long readKey = key ^ 0x57c05a3aa4adL;
            Object target = as.c(-9192229613274945880L, key).get(this);
            Object[] args = as.a(readKey);
            Method method = as.d(-9137677565125068850L, key);
            com.intellij.ide.c.O node;
            try {
                // The node comes from a method on an object read from this, with a derived key.
                node = (com.intellij.ide.c.O) method.invoke(target, args);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            IllegalStateException pending;
            try {
                Object result = node;
                InvocationTargetException invocationFailure;
                // The lookup runs only for a non-negative key. Before the lookup, a null node
                // returns early, so a missing node is not treated as an error.
                if (key >= 0L) {
                    if (result == null) {
                        return;
                    }
                    Object lookupTarget = as.c(-9192183895691939546L, key).get(this);
                    Object[] lookupArgs = as.a(node);
                    Method lookupMethod = as.d(-9128487575727576285L, key);
                    try {
                        // The lookup is called on a second object read from this, with the node as
                        // its only argument. Its result is unboxed as a Boolean below.
                        result = lookupMethod.invoke(lookupTarget, lookupArgs);
                    } catch (InvocationTargetException invocation) {
                        invocationFailure = invocation;
                        throw invocationFailure.getTargetException();
                    }
                }
                boolean present;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    present = (Boolean) result;
                } catch (InvocationTargetException invocation) {
                    invocationFailure = invocation;
                    throw invocationFailure.getTargetException();
                }
                // When the lookup yields true, the node counts as present and the method ends.
                // Otherwise control falls through to the exception below.
                if (present) {
                    return;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    pending = rethrown;
                    throw a(pending);
                }
            }
            try {
                // The message text is a string-table entry chosen with the low 32 bits of key, so
                // the key given here also decides which text is shown.
                throw new IllegalStateException(a(633985590 + (char) -28397, 633985590 + (char) -24685, (int) key));
            } catch (IllegalStateException caught) {
                pending = caught;
            }
            throw a(pending);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Performs the initial setup. It publishes two converted values and the list of nodes as
     * properties, registers a node-to-block function, registers listeners on the selected node's
     * block, picks and stores the current node, attaches the panel to a block, registers a sink
     * consumer, and ends with a static call. The current node is chosen from the list built just
     * before it.
     */
    private void c(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long firstReadKey = key ^ 0x4a9d44c08b1fL;
            long storeKey = key ^ 0x58ca2b9ca72fL;
            long secondReadKey = key ^ 0x67ad062689dbL;
            long mapKey = key ^ 0x4ffa673c8b0cL;
            long selectedKey = key ^ 0x2caf255a7b88L;
            long listenKey = key ^ 0x64536055767dL;
            long subscribeKey = key ^ 0x3a387d81612L;
            long currentKey = key ^ 0x793edd98b072L;
            long lookupKey = key ^ 0x4694041f2193L;
            long panelKey = key ^ 0x71710eb40395L;
            long blockKey = key ^ 0x71481e5dbcc7L;
            // attachKey uses the same constant as storeKey, and registerKey uses the same constant
            // as subscribeKey, so each pair holds equal values.
            long attachKey = key ^ 0x58ca2b9ca72fL;
            long registerKey = key ^ 0x3a387d81612L;
            long finishKey = key ^ 0x6aac78d35ae0L;
            int finishHigh = (int) (finishKey >>> 32);
            int finishMid = (int) (finishKey << 32 >>> 48);
            int finishLow = (int) (finishKey << 48 >>> 48);
            // Read once and copied into enabledState. Several branches below depend on it, so the
            // steps that run can differ between calls if z.c() changes.
            boolean enabled = z.c();
            // Property pattern: read a raw value with a derived key, convert it with a static
            // one-argument method, then store it on this under a statically read property together
            // with storeKey.
            Object firstProperty = as.c(6823643341383133834L, key).get(null);
            Object firstSource = as.c(6866623018441277706L, key).get(this);
            Object[] firstReadArgs = as.a(firstReadKey);
            Method firstReadMethod = as.d(6837958636188051719L, key);
            Object firstRaw;
            try {
                firstRaw = firstReadMethod.invoke(firstSource, firstReadArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The conversion is static and takes only the raw value. Its result is stored as
            // given.
            Object[] firstWrapArgs = as.a(firstRaw);
            Method firstWrapMethod = as.d(6829552540455832559L, key);
            Object firstValue;
            try {
                firstValue = firstWrapMethod.invoke(null, firstWrapArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] firstStoreArgs = as.a(firstProperty, firstValue, storeKey);
            Method firstStoreMethod = as.d(6793522024233398901L, key);
            try {
                firstStoreMethod.invoke(this, firstStoreArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The second value follows the same read, convert and store steps. It uses a different
            // read method but the same conversion method, the same store method and the same
            // storeKey.
            Object secondProperty = as.c(6828652321537585277L, key).get(null);
            // The same handle as for the first read, so both values come from one object on this.
            Object secondSource = as.c(6866623018441277706L, key).get(this);
            Object[] secondReadArgs = as.a(secondReadKey);
            Method secondReadMethod = as.d(6775435647856538790L, key);
            Object secondRaw;
            try {
                secondRaw = secondReadMethod.invoke(secondSource, secondReadArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] secondWrapArgs = as.a(secondRaw);
            Method secondWrapMethod = as.d(6829552540455832559L, key);
            Object secondValue;
            try {
                secondValue = secondWrapMethod.invoke(null, secondWrapArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] secondStoreArgs = as.a(secondProperty, secondValue, storeKey);
            Method secondStoreMethod = as.d(6793522024233398901L, key);
            try {
                secondStoreMethod.invoke(this, secondStoreArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Registers a node-to-block function. Its first static argument is used again for the
            // block lookup before the panel is attached, and its second is the property under
            // which the chosen current node is stored.
            Object[] mapArgs = as.a(as.c(6866408060549485157L, key).get(null), as.c(6866339235444031836L, key).get(null),
                    (Function<com.intellij.ide.c.O, SO>) node -> {
                try {
                    // A constant key, independent of the one given to c. The function can run any
                    // number of times after c returns, and every run resolves the same handles.
                    long nodeKey = 137825601283271L;
                    long renderKey = nodeKey ^ 0x7c03c80c5ea8L;
                    boolean nodeEnabled = z.c();
                    // The block for the node is looked up on an object read from this. The
                    // function only finds blocks and never creates them.
                    Object blockOwner = as.c(7493323184494859957L, nodeKey).get(this);
                    Object[] nodeArgs = as.a(node);
                    Method nodeMethod = as.d(7286615583404626950L, nodeKey);
                    Object found;
                    try {
                        found = nodeMethod.invoke(blockOwner, nodeArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    SO foundBlock = (SO) found;
                    boolean skipRender = nodeEnabled;
                    SO result;
                    rendered: {
                        try {
                            result = foundBlock;
                            // When z.c() is true, the found block is returned untouched and the
                            // render call is skipped.
                            if (skipRender) {
                                return result;
                            }
                            // Only a block that is a c gets the render call. Any other block,
                            // including null because instanceof is false for null, is returned
                            // unchanged.
                            if (!(result instanceof c)) {
                                break rendered;
                            }
                        } catch (IllegalStateException caught) {
                            throw a(caught);
                        }
                        c foundConnector = (c) foundBlock;
                        Object[] renderArgs = as.a(renderKey);
                        Method renderMethod = as.d(7492810931225303238L, nodeKey);
                        try {
                            // Render receives only a derived key. The same block object is then
                            // returned, not a replacement.
                            renderMethod.invoke(foundConnector, renderArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    result = foundBlock;
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, mapKey);
            Method mapMethod = as.d(6820269719395837613L, key);
            try {
                mapMethod.invoke(this, mapArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            boolean enabledState = enabled;
            // selectionSource also supplies the current node and the panel further down, through
            // the same handle.
            Object selectionSource = as.c(6866820315763931533L, key).get(this);
            Object[] selectedArgs = as.a(selectedKey);
            Method selectedMethod = as.d(6779335553604724971L, key);
            com.intellij.ide.c.O selected;
            try {
                selected = (com.intellij.ide.c.O) selectedMethod.invoke(selectionSource, selectedArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            configured: {
                IllegalStateException storeFailure;
                storeDefault: {
                    Object selectedBlock;
                    blockResolved: {
                        IllegalStateException lookupFailure;
                        try {
                            selectedBlock = selected;
                            // Paths when enabledState is false: with no selected node, true is
                            // stored under a static property. With a selected node, its block is
                            // looked up, cast to c, and two listeners are registered on it, which
                            // skips the default store.
                            if (enabledState) {
                                break blockResolved;
                            }
                            if (selectedBlock == null) {
                                break storeDefault;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalStateException rethrown) {
                                lookupFailure = rethrown;
                                throw a(lookupFailure);
                            }
                        }
                        try {
                            Object blockLookupSource = as.c(6866782294747115011L, key).get(this);
                            Object[] blockLookupArgs = as.a(selected);
                            Method blockLookupMethod = as.d(6749019962737470640L, key);
                            try {
                                // The block is looked up on the object that later supplies the
                                // values turned into the node list.
                                selectedBlock = (Object) blockLookupMethod.invoke(blockLookupSource, blockLookupArgs);
                                break blockResolved;
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            lookupFailure = caught;
                        }
                        throw a(lookupFailure);
                    }
                    // The cast requires the block to be a c. Any other non-null block raises
                    // ClassCastException, which is not an IllegalStateException and so reaches the
                    // outer Throwable handler.
                    c connector = (c) selectedBlock;
                    try {
                        // The Pair consumer recomputes availability on every call, from pair.first
                        // and pair.second, and reports the result to this. Nothing from an earlier
                        // call is remembered.
                        Object[] listenArgs = as.a(as.c(6829034308590322783L, key).get(null), listenKey,
                                as.c(6831413860295466545L, key).get(null), (Consumer<Pair>) pair -> {
                            try {
                                // Constant key for this consumer, independent of the key given to
                                // c.
                                long pairKey = 86470638038948L;
                                long loadedKey = pairKey ^ 0x2ea11555d8cfL;
                                long resolveKey = pairKey ^ 0x7ba19c3f41f3L;
                                int resolveHigh = (int) (resolveKey >>> 32);
                                int resolveMid = (int) (resolveKey << 32 >>> 48);
                                int resolveLow = (int) (resolveKey << 48 >>> 48);
                                long updateKey = pairKey ^ 0x7c948d6014faL;
                                Sv first = (Sv) pair.first;
                                boolean pairEnabled = z.c();
                                S second = (S) pair.second;
                                boolean skipCheck = pairEnabled;
                                z state;
                                boolean available;
                                computed: {
                                    IllegalStateException outerFailure;
                                    markAvailable: {
                                        IllegalStateException middleFailure;
                                        failed: {
                                            checkSecond: {
                                                Object resolvedFirst;
                                                firstResolved: {
                                                    IllegalStateException innerFailure;
                                                    try {
                                                        // The state value is read statically on every call,
                                                        // not captured at registration, so each report uses
                                                        // the value current at the time of the event.
                                                        state = (z) as.c(-1365144552195112099L, pairKey).get(null);
                                                        resolvedFirst = first;
                                                        // When z.c() is true, first itself stands in for the
                                                        // resolved value, so only the nullness of first and
                                                        // of second decides the flag.
                                                        if (skipCheck) {
                                                            break firstResolved;
                                                        }
                                                        Object[] loadedArgs = as.a(loadedKey);
                                                        Method loadedMethod = as.d(-1363871639715352712L, pairKey);
                                                        Object loadedTarget = resolvedFirst;
                                                        boolean loaded;
                                                        try {
                                                            loaded = (Boolean) loadedMethod.invoke(loadedTarget, loadedArgs);
                                                        } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                        }
                                                        // available is true when first is not loaded but
                                                        // resolves to non-null, or when second is non-null.
                                                        // For example, loaded true with second null gives
                                                        // false, while loaded false with a non-null resolve
                                                        // gives true whatever second is.
                                                        if (loaded) {
                                                            break checkSecond;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        try {
                                                            throw a(caught);
                                                        } catch (IllegalStateException rethrown) {
                                                            innerFailure = rethrown;
                                                            throw a(innerFailure);
                                                        }
                                                    }
                                                    try {
                                                        Object[] resolveArgs = as.a(resolveHigh, (short) resolveMid, resolveLow);
                                                        Method resolveMethod = as.d(-1364171809252247298L, pairKey);
                                                        try {
                                                            // Resolve is called on first with its key split into
                                                            // int, short and int parts. A null result sends
                                                            // control to the check on second.
                                                            resolvedFirst = (Object) resolveMethod.invoke(first, resolveArgs);
                                                            break firstResolved;
                                                        } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        innerFailure = caught;
                                                    }
                                                    throw a(innerFailure);
                                                }
                                                try {
                                                    if (resolvedFirst != null) {
                                                        break markAvailable;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    middleFailure = caught;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    if (second != null) {
                                                        break markAvailable;
                                                    }
                                                    available = false;
                                                    break computed;
                                                } catch (IllegalStateException caught) {
                                                    middleFailure = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                outerFailure = caught;
                                                throw a(outerFailure);
                                            }
                                        }
                                        try {
                                            throw a(middleFailure);
                                        } catch (IllegalStateException caught) {
                                            outerFailure = caught;
                                            throw a(outerFailure);
                                        }
                                    }
                                    try {
                                        available = true;
                                        break computed;
                                    } catch (IllegalStateException caught) {
                                        outerFailure = caught;
                                    }
                                    throw a(outerFailure);
                                }
                                // Reports the state object and the boolean flag to a method on
                                // this, together with a key derived by XOR.
                                Object[] updateArgs = as.a(state, Boolean.valueOf(available), updateKey);
                                Method updateMethod = as.d(-1327906481508073056L, pairKey);
                                try {
                                    updateMethod.invoke(this, updateArgs);
                                    return;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method listenMethod = as.d(6822376555560148027L, key);
                        try {
                            listenMethod.invoke(connector, listenArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // Each event of type t is forwarded to a method on this, together with a
                        // static value and a derived key. The consumer adds nothing else.
                        Object[] subscribeArgs = as.a(subscribeKey, as.c(6835272670597096808L, key).get(null),
                                (Consumer<com.intellij.ide.c.s.t>) event -> {
                            try {
                                long eventKey = 129866009960739L;
                                Object[] eventArgs = as.a(as.c(7172502063770835002L, eventKey).get(null), event,
                                        eventKey ^ 0x442d47ad9a7dL);
                                Method eventMethod = as.d(7139732283007192871L, eventKey);
                                try {
                                    eventMethod.invoke(this, eventArgs);
                                    return;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method subscribeMethod = as.d(6835628330256270442L, key);
                        try {
                            subscribeMethod.invoke(connector, subscribeArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // When enabledState is false, this leaves the configured block and skips
                        // the default store. When it is true and keyHigh is non-negative, the
                        // default store runs as well.
                        if (keyHigh < 0 || !enabledState) {
                            break configured;
                        }
                    } catch (IllegalStateException caught) {
                        storeFailure = caught;
                        throw a(storeFailure);
                    }
                }
                try {
                    // The default store writes true under a static property, using the same store
                    // method and storeKey as the earlier stores.
                    Object[] defaultArgs = as.a(as.c(6835105365175398536L, key).get(null), Boolean.valueOf(true), storeKey);
                    Method defaultMethod = as.d(6793522024233398901L, key);
                    try {
                        defaultMethod.invoke(this, defaultArgs);
                        break configured;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (IllegalStateException caught) {
                    storeFailure = caught;
                }
                throw a(storeFailure);
            }
            Object blockSource = as.c(6866782294747115011L, key).get(this);
            // The values come from the object that supplied the selected node's block. A static
            // one-argument method turns them into the List that the current-node choice works
            // from.
            Object[] valuesArgs = as.d();
            Method valuesMethod = as.d(6749593796269261022L, key);
            Object values;
            try {
                values = valuesMethod.invoke(blockSource, valuesArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] copyArgs = as.a(values);
            Method copyMethod = as.d(6866540148862873979L, key);
            List copied;
            try {
                copied = (List) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            List nodes = copied;
            // The List is stored as a property before the current node is chosen. Later steps use
            // the local variable, not the stored property.
            Object[] nodesStoreArgs = as.a(as.c(6866485778999102670L, key).get(null), nodes, storeKey);
            Method nodesStoreMethod = as.d(6793522024233398901L, key);
            try {
                nodesStoreMethod.invoke(this, nodesStoreArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object currentSource = as.c(6866820315763931533L, key).get(this);
            Object[] currentArgs = as.a(currentKey);
            Method currentMethod = as.d(6781189788460593249L, key);
            com.intellij.ide.c.O current;
            try {
                // The starting candidate for the current node is read from selectionSource with
                // its own derived key, separately from the selected node read earlier.
                current = (com.intellij.ide.c.O) currentMethod.invoke(currentSource, currentArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Current-node choice: it starts from the value just read and may fall back to the
            // selected node or the list's first element. It may also be replaced by a statically
            // read node when the list does not contain it but a static check on it passes. The
            // signs of keyHigh, keyMid and keyLow together with enabledState decide the path, and
            // some paths skip the store entirely.
            currentStored: {
                storeCurrent: {
                    IllegalStateException outerFailure;
                    IllegalStateException finalFailure;
                    failedOuter: {
                        IllegalStateException middleFailure;
                        failedMiddle: {
                            IllegalStateException innerFailure;
                            failedInner: {
                                checkContains: {
                                    com.intellij.ide.c.O candidate;
                                    boolean candidateEnabled;
                                    IllegalStateException fallbackFailure;
                                    fallbackChecked: {
                                        try {
                                            candidate = current;
                                            candidateEnabled = enabledState;
                                            // keyLow greater than 0 with enabledState false keeps
                                            // a non-null current and goes straight to the
                                            // membership test. A null current is replaced by the
                                            // selected node.
                                            if (keyLow <= 0) {
                                                break fallbackChecked;
                                            }
                                            if (!candidateEnabled) {
                                                if (candidate != null) {
                                                    break checkContains;
                                                }
                                                candidate = selected;
                                            }
                                        } catch (IllegalStateException caught) {
                                            throw a(caught);
                                        }
                                        try {
                                            candidateEnabled = enabledState;
                                        } catch (IllegalStateException caught) {
                                            fallbackFailure = caught;
                                            throw a(fallbackFailure);
                                        }
                                    }
                                    IllegalStateException firstFailure;
                                    IllegalStateException lastFailure;
                                    failedFirst: {
                                        IllegalStateException firstInnerFailure;
                                        failedFirstInner: {
                                            checkEmpty: {
                                                try {
                                                    if (!candidateEnabled) {
                                                        if (candidate == null) {
                                                            break checkEmpty;
                                                        }
                                                        candidate = selected;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    fallbackFailure = caught;
                                                    throw a(fallbackFailure);
                                                }
                                                current = candidate;
                                                try {
                                                    // A non-negative keyMid leaves the block without
                                                    // storing. The chosen node then stays local and is
                                                    // not written as a property.
                                                    if (keyMid >= 0) {
                                                        break currentStored;
                                                    }
                                                    if (!enabledState) {
                                                        break storeCurrent;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    firstInnerFailure = caught;
                                                    break failedFirstInner;
                                                }
                                            }
                                            firstChosen: {
                                                Object firstNode;
                                                firstNodeResolved: {
                                                    try {
                                                        try {
                                                            // Negative keyHigh skips the list fallback, so
                                                            // current keeps the value chosen above.
                                                            if (keyHigh < 0) {
                                                                break firstChosen;
                                                            }
                                                            firstNode = nodes;
                                                            if (enabledState) {
                                                                break firstNodeResolved;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            firstInnerFailure = caught;
                                                            break failedFirstInner;
                                                        }
                                                        Object[] emptyArgs = as.d();
                                                        // If the no-argument method on the list returns
                                                        // true, current is stored unchanged, even when it is
                                                        // null.
                                                        Method emptyMethod = as.d(6761529493596144500L, key);
                                                        Object emptyTarget = firstNode;
                                                        boolean empty;
                                                        try {
                                                            empty = (Boolean) emptyMethod.invoke(emptyTarget, emptyArgs);
                                                        } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                        }
                                                        if (empty) {
                                                            break storeCurrent;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        firstFailure = caught;
                                                        break failedFirst;
                                                    }
                                                    try {
                                                        // Otherwise the element at index 0, obtained by a
                                                        // one-argument method on the list, becomes current.
                                                        Object[] getArgs = as.a(0);
                                                        Method getMethod = as.d(6709443327913243970L, key);
                                                        try {
                                                            firstNode = (Object) getMethod.invoke(nodes, getArgs);
                                                        } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        lastFailure = caught;
                                                        throw a(lastFailure);
                                                    }
                                                }
                                                current = (com.intellij.ide.c.O) firstNode;
                                            }
                                            try {
                                                // After the list fallback, a negative keyMid goes on
                                                // to store, and goes through the membership test
                                                // first when enabledState is true. A non-negative
                                                // keyMid skips the store.
                                                if (keyMid < 0) {
                                                    if (enabledState) {
                                                        break checkContains;
                                                    }
                                                    break storeCurrent;
                                                }
                                                break currentStored;
                                            } catch (IllegalStateException caught) {
                                                innerFailure = caught;
                                                break failedInner;
                                            }
                                        }
                                        try {
                                            throw a(firstInnerFailure);
                                        } catch (IllegalStateException caught) {
                                            firstFailure = caught;
                                        }
                                    }
                                    try {
                                        throw a(firstFailure);
                                    } catch (IllegalStateException caught) {
                                        lastFailure = caught;
                                    }
                                    throw a(lastFailure);
                                }
                                com.intellij.ide.c.O replacement;
                                replaced: {
                                    boolean contained;
                                    containsChecked: {
                                        try {
                                            try {
                                                // Membership test of current in the list. When it is
                                                // true and enabledState is false, current is stored
                                                // as is.
                                                Object[] containsArgs = as.a(current);
                                                Method containsMethod = as.d(6748715797184660722L, key);
                                                try {
                                                    contained = (Boolean) containsMethod.invoke(nodes, containsArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                if (enabledState) {
                                                    break containsChecked;
                                                }
                                            } catch (IllegalStateException caught) {
                                                innerFailure = caught;
                                                break failedInner;
                                            }
                                            if (contained) {
                                                break storeCurrent;
                                            }
                                        } catch (IllegalStateException caught) {
                                            middleFailure = caught;
                                            break failedMiddle;
                                        }
                                        try {
                                            try {
                                                replacement = current;
                                                if (enabledState) {
                                                    break replaced;
                                                }
                                            } catch (IllegalStateException caught) {
                                                outerFailure = caught;
                                                break failedOuter;
                                            }
                                            // When current is not in the list, a static check on
                                            // current with lookupKey decides. True replaces
                                            // current with a node read statically, and false keeps
                                            // current. The check has the (O, long) to boolean
                                            // shape of the static c below.
                                            Object[] installedArgs = as.a(replacement, lookupKey);
                                            Method installedMethod = as.d(6867231937580093938L, key);
                                            try {
                                                contained = (Boolean) installedMethod.invoke(null, installedArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                        } catch (IllegalStateException caught) {
                                            finalFailure = caught;
                                            throw a(finalFailure);
                                        }
                                    }
                                    if (!contained) {
                                        break storeCurrent;
                                    }
                                    replacement = (com.intellij.ide.c.O) as.c(6780218968288563695L, key).get(null);
                                }
                                current = replacement;
                                break storeCurrent;
                            }
                            try {
                                throw a(innerFailure);
                            } catch (IllegalStateException caught) {
                                middleFailure = caught;
                            }
                        }
                        try {
                            throw a(middleFailure);
                        } catch (IllegalStateException caught) {
                            outerFailure = caught;
                        }
                    }
                    try {
                        throw a(outerFailure);
                    } catch (IllegalStateException caught) {
                        finalFailure = caught;
                    }
                    throw a(finalFailure);
                }
                // Stores the chosen node under the same static property that was passed as the
                // second argument to the node-to-block registration.
                Object[] currentStoreArgs = as.a(as.c(6866339235444031836L, key).get(null), current, storeKey);
                Method currentStoreMethod = as.d(6793522024233398901L, key);
                try {
                    currentStoreMethod.invoke(this, currentStoreArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            Object panelSource = as.c(6866820315763931533L, key).get(this);
            Object[] panelArgs = as.a(panelKey);
            Method panelMethod = as.d(6867161377075938540L, key);
            com.intellij.ide.c.S.X panel;
            try {
                // The panel comes from selectionSource with its own derived key. It is handed to
                // the block only if the attach step runs.
                panel = (com.intellij.ide.c.S.X) panelMethod.invoke(panelSource, panelArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            com.intellij.ide.c.S.X panelValue = panel;
            Object[] blockArgs = as.a(blockKey, as.c(6866408060549485157L, key).get(null));
            Method blockMethod = as.d(6837268391360927023L, key);
            Object blockRaw;
            try {
                // The block is fetched from this using the same static value that was passed first
                // to the node-to-block registration, so it is the block registered for that value.
                blockRaw = blockMethod.invoke(this, blockArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            SO block = (SO) blockRaw;
            registered: {
                attached: {
                    try {
                        // With keyLow non-negative: enabledState true returns here, which skips
                        // registration and the final call; keyHigh negative skips attach and
                        // registration but still finishes; otherwise attaching depends on whether
                        // the block is a c. With keyLow negative, enabledState alone decides
                        // attaching.
                        boolean isConnector = enabledState;
                        if (keyLow >= 0) {
                            if (isConnector) {
                                return;
                            }
                            if (keyHigh < 0) {
                                break registered;
                            }
                            isConnector = block instanceof c;
                        }
                        if (!isConnector) {
                            break attached;
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    c blockConnector = (c) block;
                    // The attach call passes a static value, the panel and attachKey, which equals
                    // storeKey.
                    Object[] attachArgs = as.a(as.c(6820924376392642479L, key).get(null), panelValue, attachKey);
                    Method attachMethod = as.d(6835513432306839472L, key);
                    try {
                        attachMethod.invoke(blockConnector, attachArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                // Registers a consumer of Sp sinks. Each arriving sink is configured once and then
                // handed to every block in a collection read from this at that moment.
                Object[] registerArgs = as.a(registerKey, as.c(6834855849424894472L, key).get(null),
                        (Consumer<com.intellij.ide.c.S.Sp>) sink -> {
                    try {
                        // Constant key inside the sink consumer, so configuring the sink does not
                        // depend on the key given to c.
                        long sinkKey = 56567999997984L;
                        long sinkArgsKey = sinkKey ^ 0x76e9475d8207L;
                        // The sink receives its key split into int, short and int parts, then a
                        // static value and a supplier, in that order.
                        Object[] sinkArgs = as.a((int) (sinkArgsKey >>> 32), (short) (int) (sinkArgsKey << 32 >>> 48),
                                (int) (sinkArgsKey << 48 >>> 48), as.c(-6130698688625636312L, sinkKey).get(null),
                                (Supplier<com.intellij.ide.c.S.b>) () -> {
                            try {
                                return (com.intellij.ide.c.S.b) as.c(-644738275185603367L, 83230629164346L).get(null);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method sinkMethod = as.d(-6157642260632129062L, sinkKey);
                        try {
                            sinkMethod.invoke(sink, sinkArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object blockMap = as.c(-6117313721094563246L, sinkKey).get(this);
                        Object[] blockMapArgs = as.d();
                        Method blockMapMethod = as.d(-6214448098200054647L, sinkKey);
                        Collection blocks;
                        try {
                            // The collection is read when each sink arrives, not when the consumer
                            // is registered, so each sink sees the blocks held at its arrival.
                            blocks = (Collection) blockMapMethod.invoke(blockMap, blockMapArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // Every block gets the same sink, along with a static value and a derived
                        // key. An exception from one block leaves forEach through rethrow, so the
                        // remaining blocks are not visited.
                        blocks.forEach((Consumer<SO>) each -> {
                            try {
                                long eachKey = 37955670614185L;
                                Object[] eachArgs = as.a(as.c(-6772849445816088880L, eachKey).get(null), sink,
                                        eachKey ^ 0x10b4b08a5bf7L);
                                Method eachMethod = as.d(-6772051275197869208L, eachKey);
                                try {
                                    eachMethod.invoke(each, eachArgs);
                                    return;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method registerMethod = as.d(6844898578696343960L, key);
                try {
                    registerMethod.invoke(this, registerArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            // The final call is static. It receives this and the object behind the handle used for
            // the two property reads, with the finish key parts interleaved between them.
            Object[] finishArgs = as.a(finishHigh, this, (short) finishMid, as.c(6866623018441277706L, key).get(this),
                    finishLow);
            Method finishMethod = as.d(6866721418408211465L, key);
            try {
                finishMethod.invoke(null, finishArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true when any plugin in a statically obtained list has a product code that matches
     * the node according to matchesProductCode. An empty list gives false.
     */
    private static boolean c(@NotNull com.intellij.ide.c.O node, long key) {
        try {
            long pluginsKey = key ^ 0x19a24638e03L;
            try {
                // A null node is reported with argument 4 through a statically resolved method
                // before the search begins.
                if (node == null) {
                    Object[] reportArgs = as.a(4);
                    Method reportMethod = as.d(9142190767914313800L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            // The plugin list comes from a static method with a derived key. Nothing in this
            // method filters the list.
            Object[] pluginsArgs = as.a(pluginsKey);
            Method pluginsMethod = as.d(9190212022337667509L, key);
            List plugins;
            try {
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // ContainerUtil.exists stops at the first matching element. Each element is cast to
            // IdeaPluginDescriptor, so any other element type raises ClassCastException.
            return ContainerUtil.exists(plugins, plugin -> matchesProductCode(node, (IdeaPluginDescriptor) plugin));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void f(long key) {
        try {
            long launcherKey = key ^ 0x4b5f35b6fa56L;
            int launcherHigh = (int) (launcherKey >>> 32);
            int launcherMid = (int) (launcherKey << 32 >>> 48);
            int launcherLow = (int) (launcherKey << 48 >>> 48);
            long nodeKey = key ^ 0x71bb0fdd2f1eL;
            long matchKey = key ^ 0x33561a21a834L;
            int matchHigh = (int) (matchKey >>> 32);
            int matchMid = (int) (matchKey << 32 >>> 48);
            int matchLow = (int) (matchKey << 48 >>> 48);
            long urlKey = key ^ 0x7fafefafbe9eL;
            // The launcher is obtained from a method on an object read from this, called with a
            // split key.
            Object launcherSource = as.c(-3705128058451427725L, key).get(this);
            Object[] launcherArgs = as.a(launcherHigh, (short) launcherMid, launcherLow);
            Method launcherMethod = as.d(-3588367670840472640L, key);
            com.intellij.ide.c.f launcher;
            try {
                launcher = (com.intellij.ide.c.f) launcherMethod.invoke(launcherSource, launcherArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            com.intellij.ide.c.f launcherValue = launcher;
            boolean enabled = z.c();
            Object[] nodeArgs = as.a(nodeKey, as.c(-3705578672095718779L, key).get(null));
            Method nodeMethod = as.d(-3658088845945895178L, key);
            Object nodeRaw;
            try {
                // The node comes from a method on this that takes nodeKey and a static value.
                nodeRaw = nodeMethod.invoke(this, nodeArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            com.intellij.ide.c.O node = (com.intellij.ide.c.O) nodeRaw;
            boolean enabledCopy = enabled;
            boolean matchResult;
            try {
                // The match check has the (int, short, O, int) to boolean shape of S below.
                Object[] matchArgs = as.a(matchHigh, (short) matchMid, node, matchLow);
                Method matchMethod = as.d(-3704964133909214991L, key);
                try {
                    matchResult = (Boolean) matchMethod.invoke(this, matchArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // When z.c() is false, the flag is inverted before the URL is built. For example,
                // a true match with z.c() false passes false to the launcher.
                if (!enabledCopy) {
                    matchResult = !matchResult;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            Object[] urlArgs = as.a(urlKey, node, matchResult);
            Method urlMethod = as.d(-3625730118487916596L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(launcherValue, urlArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Unlike h, the browser opens during this call, and any failure propagates to the
            // caller through rethrow instead of being logged.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Compares node with the current node read from this, using node.equals(current). When z.c()
     * is true, the null report for node is skipped.
     */
    private boolean S(@NotNull int keyHigh, short keyMid, @NotNull com.intellij.ide.c.O node, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long readKey = key ^ 0x1f0a2efb4065L;
            boolean enabled = z.c();
            com.intellij.ide.c.O candidate;
            checked: {
                validated: {
                    IllegalStateException pending;
                    try {
                        candidate = node;
                        if (enabled) {
                            break checked;
                        }
                        if (candidate != null) {
                            break validated;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            throw a(pending);
                        }
                    }
                    try {
                        // A null node is reported with argument 5 through a statically resolved
                        // method.
                        Object[] reportArgs = as.a(5);
                        Method reportMethod = as.d(7251326609840239158L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break validated;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        pending = caught;
                    }
                    throw a(pending);
                }
                candidate = node;
            }
            Object source = as.c(7252742725121491552L, key).get(this);
            Object[] readArgs = as.a(readKey);
            Method readMethod = as.d(7347686982327735046L, key);
            com.intellij.ide.c.O current;
            try {
                // The current node is read at call time through a handle on this, so the
                // comparison reflects the state at that moment.
                current = (com.intellij.ide.c.O) readMethod.invoke(source, readArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // node is the receiver of equals, so if the null report is skipped or returns, a null
            // node raises NullPointerException here rather than producing false.
            return candidate.equals(current);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Compares a plugin descriptor's product code with a code read from the node, using a static
     * two-argument method. The descriptor's value is passed first and the node's second.
     */
    private static boolean matchesProductCode(com.intellij.ide.c.O node, IdeaPluginDescriptor descriptor) {
        try {
            // Constant key, since this method is reached from a lambda with no key of its own.
            long key = 36330264939839L;
            long codeKey = key ^ 0x14676cde116cL;
            String productCode = descriptor.getProductCode();
            Object[] codeArgs = as.a(codeKey);
            Method codeMethod = as.d(5526702483920580483L, key);
            Object code;
            try {
                // The code is whatever the node's method returns for codeKey. It is passed on
                // without any checks.
                code = codeMethod.invoke(node, codeArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] compareArgs = as.a(productCode, code);
            Method compareMethod = as.d(5517568893931656418L, key);
            try {
                // The comparison result is unboxed, so a null result would raise
                // NullPointerException.
                return (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws an IllegalArgumentException describing the null argument at the given index.
    private static void S(int index) {
        long key = 122122986752671L;
        boolean enabled = z.c();
        String template;
        Object[] formatArgs;
        argChosen: {
            IllegalStateException fiveFailure;
            caseFive: {
                IllegalStateException fourFailure;
                failedFour: {
                    caseFour: {
                        IllegalStateException threeFailure;
                        failedThree: {
                            caseThree: {
                                IllegalStateException twoFailure;
                                failedTwo: {
                                    caseTwo: {
                                        IllegalStateException oneFailure;
                                        failedOne: {
                                            caseOne: {
                                                IllegalStateException defaultFailure;
                                                failedDefault: {
                                                    try {
                                                        // The template expects three format arguments,
                                                        // filled below from the string table. Each entry is
                                                        // chosen with the low 32 bits of the same constant
                                                        // key.
                                                        template = a(113375550 - (char) -26949, 113375550 - (char) -32429,
                                                                (int) key);
                                                        formatArgs = new Object[3];
                                                        // When z.c() is true, index is ignored. Only the
                                                        // second format argument gets filled, and the first
                                                        // and third stay null.
                                                        if (enabled) {
                                                            break argChosen;
                                                        }
                                                        // First argument by index: 1 to 5 each select their
                                                        // own entry, while 0 and any other value share one
                                                        // entry. The constructor's null checks pass 0 to 3.
                                                        switch (index) {
                                                            case 1:
                                                                break caseOne;
                                                            case 2:
                                                                break caseTwo;
                                                            case 3:
                                                                break caseThree;
                                                            case 4:
                                                                break caseFour;
                                                            case 5:
                                                                break caseFive;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        try {
                                                            throw a(caught);
                                                        } catch (IllegalStateException rethrown) {
                                                            defaultFailure = rethrown;
                                                            break failedDefault;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = a(113375550 - (char) -26946,
                                                                    113375550 - (char) -3088, (int) key);
                                                            if (enabled) {
                                                                break caseOne;
                                                            }
                                                            break argChosen;
                                                        } catch (IllegalStateException caught) {
                                                            defaultFailure = caught;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        oneFailure = caught;
                                                        break failedOne;
                                                    }
                                                }
                                                try {
                                                    throw a(defaultFailure);
                                                } catch (IllegalStateException caught) {
                                                    oneFailure = caught;
                                                    break failedOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = a(113375550 - (char) -26947, 113375550 - (char) -19438,
                                                            (int) key);
                                                    if (enabled) {
                                                        break caseTwo;
                                                    }
                                                    break argChosen;
                                                } catch (IllegalStateException caught) {
                                                    oneFailure = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                twoFailure = caught;
                                                break failedTwo;
                                            }
                                        }
                                        try {
                                            throw a(oneFailure);
                                        } catch (IllegalStateException caught) {
                                            twoFailure = caught;
                                            break failedTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = a(113375550 - (char) -26952, -113375550 - -(char) -21233,
                                                    (int) key);
                                            if (enabled) {
                                                break caseThree;
                                            }
                                            break argChosen;
                                        } catch (IllegalStateException caught) {
                                            twoFailure = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        threeFailure = caught;
                                        break failedThree;
                                    }
                                }
                                try {
                                    throw a(twoFailure);
                                } catch (IllegalStateException caught) {
                                    threeFailure = caught;
                                    break failedThree;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = a(113375550 - (char) -26953, 113375550 - (char) -30577, (int) key);
                                    if (enabled) {
                                        break caseFour;
                                    }
                                    break argChosen;
                                } catch (IllegalStateException caught) {
                                    threeFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                fourFailure = caught;
                                break failedFour;
                            }
                        }
                        try {
                            throw a(threeFailure);
                        } catch (IllegalStateException caught) {
                            fourFailure = caught;
                            break failedFour;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = a(113375550 - (char) -26950, -113375550 - -(char) -12394, (int) key);
                            if (enabled) {
                                break caseFive;
                            }
                            break argChosen;
                        } catch (IllegalStateException caught) {
                            fourFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        fiveFailure = caught;
                        throw a(fiveFailure);
                    }
                }
                try {
                    throw a(fourFailure);
                } catch (IllegalStateException caught) {
                    fiveFailure = caught;
                    throw a(fiveFailure);
                }
            }
            try {
                formatArgs[0] = a(113375550 - (char) -26951, 113375550 - (char) -16669, (int) key);
                break argChosen;
            } catch (IllegalStateException caught) {
                fiveFailure = caught;
            }
            throw a(fiveFailure);
        }
        nameChosen: {
            IllegalStateException methodFiveFailure;
            methodFive: {
                IllegalStateException methodFourFailure;
                failedMethodFour: {
                    methodFour: {
                        IllegalStateException methodDefaultFailure;
                        failedMethodDefault: {
                            try {
                                // The second argument is the same entry for every index.
                                formatArgs[1] = a(113375550 - (char) -26956, 113375550 - 32478, (int) key);
                                if (enabled) {
                                    break nameChosen;
                                }
                                // Third argument: 4 and 5 each have their own entry, and every
                                // other index shares one.
                                switch (index) {
                                    case 4:
                                        break methodFour;
                                    case 5:
                                        break methodFive;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException rethrown) {
                                    methodDefaultFailure = rethrown;
                                    break failedMethodDefault;
                                }
                            }
                            try {
                                try {
                                    formatArgs[2] = a(113375550 - (char) -26957, -113375550 - -(char) -13453, (int) key);
                                    if (enabled) {
                                        break methodFour;
                                    }
                                    break nameChosen;
                                } catch (IllegalStateException caught) {
                                    methodDefaultFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                methodFourFailure = caught;
                                break failedMethodFour;
                            }
                        }
                        try {
                            throw a(methodDefaultFailure);
                        } catch (IllegalStateException caught) {
                            methodFourFailure = caught;
                            break failedMethodFour;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = a(113375550 - (char) -26954, -113375550 - -32202, (int) key);
                            if (enabled) {
                                break methodFive;
                            }
                            break nameChosen;
                        } catch (IllegalStateException caught) {
                            methodFourFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        methodFiveFailure = caught;
                        throw a(methodFiveFailure);
                    }
                }
                try {
                    throw a(methodFourFailure);
                } catch (IllegalStateException caught) {
                    methodFiveFailure = caught;
                    throw a(methodFiveFailure);
                }
            }
            try {
                formatArgs[2] = a(113375550 - (char) -26955, 113375550 - (char) -30047, (int) key);
                break nameChosen;
            } catch (IllegalStateException caught) {
                methodFiveFailure = caught;
            }
            throw a(methodFiveFailure);
        }
        // Formats the message and throws. No path through S(int) returns normally, so a call
        // always ends the caller's current operation.
        String message = String.format(template, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so every throw a(caught) site rethrows the same exception
     * object with its original stack trace.
     */
    private static IllegalStateException a(IllegalStateException exception) {
        return exception;
    }

    // Decrypts a string of the table once and caches it.
    private static String a(int id, int seed, int key) {
        // The slot is id XOR key XOR a constant, masked to 16 bits. Only 0 to 11 fit the 12-entry
        // arrays, so a mismatched id or key gives ArrayIndexOutOfBoundsException or a different
        // entry.
        int slot = (id ^ key ^ 0xffffe81d) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The starting offset is chosen by the low byte of the entry's first char through a
            // fixed 256-way table, so different entries can start from different offsets.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 170;
                    break;
                case 1:
                    shift = 70;
                    break;
                case 2:
                    shift = 37;
                    break;
                case 3:
                    shift = 238;
                    break;
                case 4:
                    shift = 9;
                    break;
                case 5:
                    shift = 59;
                    break;
                case 6:
                    shift = 11;
                    break;
                case 7:
                    shift = 248;
                    break;
                case 8:
                    shift = 155;
                    break;
                case 9:
                    shift = 249;
                    break;
                case 10:
                    shift = 138;
                    break;
                case 11:
                    shift = 160;
                    break;
                case 12:
                    shift = 13;
                    break;
                case 13:
                    shift = 198;
                    break;
                case 14:
                    shift = 203;
                    break;
                case 15:
                    shift = 74;
                    break;
                case 16:
                    shift = 190;
                    break;
                case 17:
                    shift = 222;
                    break;
                case 18:
                    shift = 91;
                    break;
                case 19:
                    shift = 44;
                    break;
                case 20:
                    shift = 116;
                    break;
                case 21:
                    shift = 144;
                    break;
                case 22:
                    shift = 123;
                    break;
                case 23:
                    shift = 241;
                    break;
                case 24:
                    shift = 193;
                    break;
                case 25:
                    shift = 111;
                    break;
                case 26:
                    shift = 18;
                    break;
                case 27:
                    shift = 174;
                    break;
                case 28:
                    shift = 192;
                    break;
                case 29:
                    shift = 88;
                    break;
                case 30:
                    shift = 98;
                    break;
                case 31:
                    shift = 64;
                    break;
                case 32:
                    shift = 205;
                    break;
                case 33:
                    shift = 152;
                    break;
                case 34:
                    shift = 146;
                    break;
                case 35:
                    shift = 48;
                    break;
                case 36:
                    shift = 41;
                    break;
                case 37:
                    shift = 236;
                    break;
                case 38:
                    shift = 94;
                    break;
                case 39:
                    shift = 108;
                    break;
                case 40:
                    shift = 252;
                    break;
                case 41:
                    shift = 10;
                    break;
                case 42:
                    shift = 189;
                    break;
                case 43:
                    shift = 143;
                    break;
                case 44:
                    shift = 148;
                    break;
                case 45:
                    shift = 54;
                    break;
                case 46:
                    shift = 52;
                    break;
                case 47:
                    shift = 58;
                    break;
                case 48:
                    shift = 8;
                    break;
                case 49:
                    shift = 171;
                    break;
                case 50:
                    shift = 133;
                    break;
                case 51:
                    shift = 250;
                    break;
                case 52:
                    shift = 79;
                    break;
                case 53:
                    shift = 110;
                    break;
                case 54:
                    shift = 43;
                    break;
                case 55:
                    shift = 220;
                    break;
                case 56:
                    shift = 29;
                    break;
                case 57:
                    shift = 158;
                    break;
                case 58:
                    shift = 240;
                    break;
                case 59:
                    shift = 204;
                    break;
                case 60:
                    shift = 6;
                    break;
                case 61:
                    shift = 213;
                    break;
                case 62:
                    shift = 4;
                    break;
                case 63:
                    shift = 35;
                    break;
                case 64:
                    shift = 28;
                    break;
                case 65:
                    shift = 191;
                    break;
                case 66:
                    shift = 3;
                    break;
                case 67:
                    shift = 82;
                    break;
                case 68:
                    shift = 81;
                    break;
                case 69:
                    shift = 1;
                    break;
                case 70:
                    shift = 118;
                    break;
                case 71:
                    shift = 215;
                    break;
                case 72:
                    shift = 223;
                    break;
                case 73:
                    shift = 122;
                    break;
                case 74:
                    shift = 104;
                    break;
                case 75:
                    shift = 45;
                    break;
                case 76:
                    shift = 127;
                    break;
                case 77:
                    shift = 85;
                    break;
                case 78:
                    shift = 77;
                    break;
                case 79:
                    shift = 16;
                    break;
                case 80:
                    shift = 219;
                    break;
                case 81:
                    shift = 119;
                    break;
                case 82:
                    shift = 125;
                    break;
                case 83:
                    shift = 154;
                    break;
                case 84:
                    shift = 114;
                    break;
                case 85:
                    shift = 60;
                    break;
                case 86:
                    shift = 73;
                    break;
                case 87:
                    shift = 208;
                    break;
                case 88:
                    shift = 169;
                    break;
                case 89:
                    shift = 165;
                    break;
                case 90:
                    shift = 228;
                    break;
                case 91:
                    shift = 227;
                    break;
                case 92:
                    shift = 199;
                    break;
                case 93:
                    shift = 46;
                    break;
                case 94:
                    shift = 100;
                    break;
                case 95:
                    shift = 95;
                    break;
                case 96:
                    shift = 126;
                    break;
                case 97:
                    shift = 216;
                    break;
                case 98:
                    shift = 175;
                    break;
                case 99:
                    shift = 149;
                    break;
                case 100:
                    shift = 186;
                    break;
                case 101:
                    shift = 22;
                    break;
                case 102:
                    shift = 15;
                    break;
                case 103:
                    shift = 76;
                    break;
                case 104:
                    shift = 14;
                    break;
                case 105:
                    shift = 242;
                    break;
                case 106:
                    shift = 167;
                    break;
                case 107:
                    shift = 53;
                    break;
                case 108:
                    shift = 243;
                    break;
                case 109:
                    shift = 56;
                    break;
                case 110:
                    shift = 139;
                    break;
                case 111:
                    shift = 210;
                    break;
                case 112:
                    shift = 105;
                    break;
                case 113:
                    shift = 177;
                    break;
                case 114:
                    shift = 61;
                    break;
                case 115:
                    shift = 23;
                    break;
                case 116:
                    shift = 68;
                    break;
                case 117:
                    shift = 120;
                    break;
                case 118:
                    shift = 246;
                    break;
                case 119:
                    shift = 182;
                    break;
                case 120:
                    shift = 38;
                    break;
                case 121:
                    shift = 211;
                    break;
                case 122:
                    shift = 55;
                    break;
                case 123:
                    shift = 178;
                    break;
                case 124:
                    shift = 201;
                    break;
                case 125:
                    shift = 33;
                    break;
                case 126:
                    shift = 173;
                    break;
                case 127:
                    shift = 164;
                    break;
                case 128:
                    shift = 112;
                    break;
                case 129:
                    shift = 225;
                    break;
                case 130:
                    shift = 67;
                    break;
                case 131:
                    shift = 66;
                    break;
                case 132:
                    shift = 140;
                    break;
                case 133:
                    shift = 50;
                    break;
                case 134:
                    shift = 163;
                    break;
                case 135:
                    shift = 153;
                    break;
                case 136:
                    shift = 71;
                    break;
                case 137:
                    shift = 96;
                    break;
                case 138:
                    shift = 232;
                    break;
                case 139:
                    shift = 7;
                    break;
                case 140:
                    shift = 231;
                    break;
                case 141:
                    shift = 109;
                    break;
                case 142:
                    shift = 27;
                    break;
                case 143:
                    shift = 255;
                    break;
                case 144:
                    shift = 128;
                    break;
                case 145:
                    shift = 176;
                    break;
                case 146:
                    shift = 84;
                    break;
                case 147:
                    shift = 254;
                    break;
                case 148:
                    shift = 130;
                    break;
                case 149:
                    shift = 103;
                    break;
                case 150:
                    shift = 24;
                    break;
                case 151:
                    shift = 161;
                    break;
                case 152:
                    shift = 147;
                    break;
                case 153:
                    shift = 168;
                    break;
                case 154:
                    shift = 51;
                    break;
                case 155:
                    shift = 131;
                    break;
                case 156:
                    shift = 101;
                    break;
                case 157:
                    shift = 34;
                    break;
                case 158:
                    shift = 30;
                    break;
                case 159:
                    shift = 136;
                    break;
                case 160:
                    shift = 180;
                    break;
                case 161:
                    shift = 212;
                    break;
                case 162:
                    shift = 162;
                    break;
                case 163:
                    shift = 218;
                    break;
                case 164:
                    shift = 106;
                    break;
                case 165:
                    shift = 142;
                    break;
                case 166:
                    shift = 230;
                    break;
                case 167:
                    shift = 83;
                    break;
                case 168:
                    shift = 17;
                    break;
                case 169:
                    shift = 221;
                    break;
                case 170:
                    shift = 247;
                    break;
                case 171:
                    shift = 47;
                    break;
                case 172:
                    shift = 19;
                    break;
                case 173:
                    shift = 49;
                    break;
                case 174:
                    shift = 26;
                    break;
                case 175:
                    shift = 80;
                    break;
                case 176:
                    shift = 206;
                    break;
                case 177:
                    shift = 132;
                    break;
                case 178:
                    shift = 32;
                    break;
                case 179:
                    shift = 90;
                    break;
                case 180:
                    shift = 62;
                    break;
                case 181:
                    shift = 197;
                    break;
                case 182:
                    shift = 183;
                    break;
                case 183:
                    shift = 166;
                    break;
                case 184:
                    shift = 151;
                    break;
                case 185:
                    shift = 115;
                    break;
                case 186:
                    shift = 251;
                    break;
                case 187:
                    shift = 244;
                    break;
                case 188:
                    shift = 187;
                    break;
                case 189:
                    shift = 65;
                    break;
                case 190:
                    shift = 233;
                    break;
                case 191:
                    shift = 25;
                    break;
                case 192:
                    shift = 202;
                    break;
                case 193:
                    shift = 117;
                    break;
                case 194:
                    shift = 137;
                    break;
                case 195:
                    shift = 12;
                    break;
                case 196:
                    shift = 150;
                    break;
                case 197:
                    shift = 40;
                    break;
                case 198:
                    shift = 145;
                    break;
                case 199:
                    shift = 217;
                    break;
                case 200:
                    shift = 99;
                    break;
                case 201:
                    shift = 237;
                    break;
                case 202:
                    shift = 2;
                    break;
                case 203:
                    shift = 156;
                    break;
                case 204:
                    shift = 188;
                    break;
                case 205:
                    shift = 57;
                    break;
                case 206:
                    shift = 184;
                    break;
                case 207:
                    shift = 97;
                    break;
                case 208:
                    shift = 87;
                    break;
                case 209:
                    shift = 78;
                    break;
                case 210:
                    shift = 92;
                    break;
                case 211:
                    shift = 20;
                    break;
                case 212:
                    shift = 102;
                    break;
                case 213:
                    shift = 172;
                    break;
                case 214:
                    shift = 5;
                    break;
                case 215:
                    shift = 93;
                    break;
                case 216:
                    shift = 36;
                    break;
                case 217:
                    shift = 181;
                    break;
                case 218:
                    shift = 234;
                    break;
                case 219:
                    shift = 179;
                    break;
                case 220:
                    shift = 135;
                    break;
                case 221:
                    shift = 224;
                    break;
                case 222:
                    shift = 86;
                    break;
                case 223:
                    shift = 196;
                    break;
                case 224:
                    shift = 31;
                    break;
                case 225:
                    shift = 185;
                    break;
                case 226:
                    shift = 75;
                    break;
                case 227:
                    shift = 121;
                    break;
                case 228:
                    shift = 209;
                    break;
                case 229:
                    shift = 42;
                    break;
                case 230:
                    shift = 239;
                    break;
                case 231:
                    shift = 107;
                    break;
                case 232:
                    shift = 69;
                    break;
                case 233:
                    shift = 72;
                    break;
                case 234:
                    shift = 229;
                    break;
                case 235:
                    shift = 194;
                    break;
                case 236:
                    shift = 214;
                    break;
                case 237:
                    shift = 39;
                    break;
                case 238:
                    shift = 226;
                    break;
                case 239:
                    shift = 0;
                    break;
                case 240:
                    shift = 63;
                    break;
                case 241:
                    shift = 235;
                    break;
                case 242:
                    shift = 113;
                    break;
                case 243:
                    shift = 195;
                    break;
                case 244:
                    shift = 89;
                    break;
                case 245:
                    shift = 207;
                    break;
                case 246:
                    shift = 159;
                    break;
                case 247:
                    shift = 21;
                    break;
                case 248:
                    shift = 200;
                    break;
                case 249:
                    shift = 129;
                    break;
                case 250:
                    shift = 134;
                    break;
                case 251:
                    shift = 141;
                    break;
                case 252:
                    shift = 124;
                    break;
                case 253:
                    shift = 253;
                    break;
                case 254:
                    shift = 245;
                    break;
                default:
                    shift = 157;
                    break;
            }
            int offset = shift;
            int mixed;
            // Two 8-bit keys come from seed ^ key: the low byte for even positions and the next
            // byte for odd ones, each reduced by the offset and wrapped into 0..255. For example,
            // seed ^ key = 0x1234 with offset 10 gives evenKey 0x34 - 10 = 42 and oddKey 0x12 - 10
            // = 8, while offset 60 gives evenKey 52 - 60 + 256 = 248.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decrypted with separate running keys, each updated only
            // at its own positions.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char original = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (original ^ evenKey);
                    // The next even key is the old key rotated right by 3 within 8 bits, XORed
                    // with the char just decrypted, then masked to 8 bits. For example, 42 rotates
                    // to 69 before the XOR. Because the update uses the decrypted char, every
                    // later char depends on all earlier ones.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (original ^ oddKey);
                    // The odd key follows the same update rule as the even key, applied only at
                    // odd positions.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached. Later calls that land on this slot return this string whatever
            // seed they pass, so the first caller's seed fixes the result.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Lets a checked Throwable leave methods that do not declare it: T is inferred as an unchecked
     * type at each call site, and the cast is not checked at run time. It never returns, and its
     * RuntimeException return type lets callers write throw rethrow(t) so the compiler treats the
     * path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
