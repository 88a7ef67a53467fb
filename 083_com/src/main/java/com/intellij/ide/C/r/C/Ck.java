/*
 * Connects a set of com.intellij.ide.C.q choices to Cw views. It keeps the stored current choice
 * consistent with the list of available panels, opens browser pages built from a choice, and
 * checks a choice against installed plugins by product code. Almost every field read, method call
 * and argument list goes through oy, keyed by the caller's key XORed with a constant. Each
 * InvocationTargetException is unwrapped, and every throwable is rethrown unchanged through
 * rethrow$. The constructor assigns its four fields first and then runs two reflected setup calls
 * on this. Strings come from a table built in the static block, then transformed and cached on
 * demand by a().
 */
package com.intellij.ide.C.r.C;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.C.K.oy;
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

// Fields and methods are reached through oy, which resolves them from numeric keys combined with the caller's key.
public class Ck extends CC implements P {
    /**
     * Assigned last in the static block, after both string tables exist.
     */
    private static final Logger J;
    /**
     * Set once from the constructor's first argument, before the reflected setup calls run, so
     * those calls can already observe it.
     */
    @NotNull
    private final com.intellij.ide.C.Y g;
    /**
     * Holds the very map object passed to the constructor; this class makes no copy, so later
     * changes the caller makes to that map are visible here.
     */
    private final Map<com.intellij.ide.C.q, Cw> k;
    /**
     * Set from the constructor's third argument; it is final, so it cannot be replaced after
     * construction.
     */
    private final com.intellij.ide.C.r.k q;
    /**
     * Set from the constructor's second argument, and also final.
     */
    private final com.intellij.ide.C.C.T j;
    /**
     * Taken from AppExecutorUtil's application-wide executor service when each instance is
     * created; it is shared with the rest of the application, not owned by this object.
     */
    private final Executor X = AppExecutorUtil.getAppExecutorService();
    /**
     * Filled by the static block with twelve transformed chunks; a() reads them by slot and never
     * writes to this array.
     */
    private static final String[] a;
    /**
     * Cache parallel to a: slot n holds the result a() derived from a[n]. Access is
     * unsynchronized, so two threads may both compute a slot, but the computation is deterministic
     * and interned, so both store an equal string.
     */
    private static final String[] d;

    static {
        // Twelve slots; count fills them in order across both packed blocks, so together the
        // blocks must yield no more than twelve chunks or the write throws
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the next chunk to read; the first chunk's length is this constant, and each
        // later length is the single character stored just before that chunk.
        char chunkLength = '+';
        // Starts at -1 so the offset++ at the top of the loop lands on 0 for the first chunk, and
        // lands just past the length prefix for each later chunk.
        int offset = -1;
        // Combined with the per-position mask for every character; the second block switches to a
        // different value.
        int xorKey = 18;
        // Two packed blocks are processed in turn; this flag lets the loop end after the second
        // one instead of switching again.
        boolean secondBlock = false;
        while (true) {
            offset++;
            // Requires offset + chunkLength to stay within the packed string, otherwise substring
            // throws StringIndexOutOfBoundsException.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Masks cycle with period 7 over character positions, so positions 0, 7 and 14 use
                // the first mask, positions 1, 8 and 15 the second, and so on.
                switch (index % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 58;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                // XOR with xorKey ^ mask is its own inverse: applying the same step twice to a
                // character gives back the character it started from.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal results share one instance; count keeps advancing across both
            // blocks.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk just read; if data remains, the character at the new offset is
            // the next chunk's length, and the loop's offset++ steps over it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // Reached only when the current block is used up; after the second block the table is
            // complete.
            if (secondBlock) {
                break;
            }
            // Switches to the second block with its own first-chunk length and XOR key; the offset
            // resets to -1 for the same reason as at the start.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0010';
            offset = -1;
            xorKey = 46;
            secondBlock = true;
        }
        // Publishes the filled table; d gets the same twelve-slot size, with every slot empty
        // until a() fills it.
        a = decoded;
        d = new String[12];
        // The logger is created after both tables exist.
        J = Logger.getInstance(Ck.class);
    }

    /**
     * Each null parameter triggers C(n), with n its position from 0 to 3; C(n) always ends by
     * throwing IllegalArgumentException, so a null stops construction before any field is set. The
     * reflected setup calls then run after all four fields are assigned.
     */
    Ck(@NotNull com.intellij.ide.C.Y context, @NotNull com.intellij.ide.C.C.T consentOptions2,
            @NotNull com.intellij.ide.C.r.k pluginDetails, @NotNull Map state, long key) throws IllegalAccessException {
        // Splits key ^ 0x3686adc9ed4fL into three parts for super: bits 32-63, bits 16-31 as a
        // short, and bits 0-15. For example, 0x0000ABCD12345678 gives 0xABCD, 0x1234 and 0x5678; a
        // middle part of 0x9000 becomes the short -28672.
        super((int) ((key ^ 0x3686adc9ed4fL) >>> 32), (short) (int) ((key ^ 0x3686adc9ed4fL) << 32 >>> 48),
                (com.intellij.ide.C.r.Cn) oy.c(129274025991468020L, key).get(null),
                (int) ((key ^ 0x3686adc9ed4fL) << 48 >>> 48));
        // The checks run after super returns, because Java requires the super call to come first.
        if (context == null) {
            C(0);
        }
        if (consentOptions2 == null) {
            C(1);
        }
        if (pluginDetails == null) {
            C(2);
        }
        if (state == null) {
            C(3);
        }
        // The fields are assigned before the reflected calls, so whatever those calls read already
        // sees the constructor's arguments.
        try {
            this.g = context;
            k = state;
            q = pluginDetails;
            j = consentOptions2;
            // The argument array is derived from the key, and the method resolved for the key is
            // invoked on this; the second call below follows the same pattern with different
            // constants.
            Object[] args = oy.a(key ^ 0x3649cc093cc7L);
            Method method = oy.d(54496971368340490L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(key ^ 0x3b6b68418bdcL);
            method = oy.d(54729940664464195L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables leave unchanged through rethrow$, so the
            // constructor can raise more than its declared IllegalAccessException.
            throw rethrow$(thrown);
        }
    }

    @Override
    public void o(long key) {
        try {
            long callKey = key ^ 0x16c68b4a523aL;
            Object target = oy.c(-56287921461322290L, key).get(this);
            Object[] args = oy.a(null, callKey);
            Method method = oy.d(-102142579642258150L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void O(long key) {
        try {
            Object[] args = oy.a(oy.c(6453962996771502951L, key).get(this), key ^ 0x70aacd9b03adL, true, null);
            Method method = oy.d(6355249695126338064L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void v(long key) {
        try {
            long checkKey = key ^ 0x51ef1be40d48L;
            // The check key is split as in the constructor: the high 32 bits, bits 16-31 passed as
            // a short, and the low 16 bits.
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long refreshKey = key ^ 0x5d203be3b766L;
            long applyKey = key ^ 0x78bdfc8e5e8fL;
            boolean skipCheck = O.Q();
            com.intellij.ide.C.r.k model = (com.intellij.ide.C.r.k) oy.c(-7597380320187941728L, key).get(this);
            // O.Q() is read once at entry, so both skipped steps follow the same decision.
            if (!skipCheck) {
                Object[] checkArgs = oy.a(checkHigh, (short) checkMid, checkLow);
                Method checkMethod = oy.d(-7596363545390633815L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) checkMethod.invoke(model, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false check ends v at once: no refresh and no apply.
                if (!accepted) {
                    return;
                }
                Object target = oy.c(-7597491946830924698L, key).get(this);
                checkArgs = oy.a(refreshKey);
                checkMethod = oy.d(-7549078326863610885L, key);
                try {
                    checkMethod.invoke(target, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Reads the model field again after the refresh, so the apply step acts on
                // whatever the field holds now rather than on the object read earlier.
                model = (com.intellij.ide.C.r.k) oy.c(-7597380320187941728L, key).get(this);
            }
            // applyKey is computed from key up front and used whether or not the check ran.
            Object[] args = oy.a(applyKey);
            Method method = oy.d(-7596260486906687529L, key);
            try {
                method.invoke(model, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void z(long key) {
        try {
            Object executor = oy.c(-2742509452151919773L, key).get(this);
            Object[] args = oy.a((Runnable) () -> {
                try {
                    // Uses a fixed key rather than z's argument, so the URL lookup inside the task
                    // does not depend on the key z was called with.
                    long browseKey = 6598083965405L;
                    long urlKey = browseKey ^ 0x6bf1057395a1L;
                    int urlHigh = (int) (urlKey >>> 32);
                    int urlMid = (int) (urlKey << 32 >>> 48);
                    // The URL lookup takes the usual three-part split of urlKey: the high part,
                    // the middle part as a short, and the low part.
                    int urlLow = (int) (urlKey << 48 >>> 48);
                    try {
                        Object[] urlArgs = oy.a(urlHigh, (short) urlMid, urlLow);
                        Method urlMethod = oy.d(8306343248330660624L, browseKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Any Exception from building the URL or from browse is caught below and
                        // logged with error through a Logger read from a static field, so a
                        // failure is reported without escaping the task; other Throwables go
                        // through rethrow$.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) oy.c(8277687756500706516L, browseKey).get(null)).error(e);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method method = oy.d(-2878491438737029932L, key);
            try {
                method.invoke(executor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads the current selection from a field-held source. For a positive key, a null selection
     * returns quietly; otherwise a checker field decides whether the selection is valid, and an
     * invalid one makes b throw IllegalStateException with a message taken from the string table.
     */
    private void b(long key) {
        try {
            long selectionKey = key ^ 0x596a806d5d55L;
            Object source = oy.c(4323991391820109361L, key).get(this);
            Object[] args = oy.a(selectionKey);
            Method method = oy.d(4422320248317302728L, key);
            com.intellij.ide.C.q selected;
            try {
                selected = (com.intellij.ide.C.q) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = selected;
            // The presence and validity checks below run only for a positive key.
            if (key > 0L) {
                if (result == null) {
                    return;
                }
                Object checker = oy.c(4323921012127829591L, key).get(this);
                args = oy.a(selected);
                method = oy.d(4413048504042901165L, key);
                try {
                    result = method.invoke(checker, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // true means the selection passed, and b returns without effect.
            boolean valid = (Boolean) result;
            if (valid) {
                return;
            }
            // The message comes from a() using constant ids and the low 32 bits of key, so which
            // slot is read depends on the key passed in.
            throw new IllegalStateException(a(1562485470 + (char) -12767, 1562485470 + (char) -14303, (int) key));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds the whole view setup in a fixed order. It stores two converted properties, registers
     * a factory that makes a view for each choice, and wires listeners onto the selected panel or
     * stores a default flag. It then publishes the list of choices, settles and stores the current
     * choice, attaches a model to a C7 view, registers a consumer that broadcasts requests to all
     * views, and ends with a static call. A positive key with O.C() false returns before the model
     * hookup.
     */
    private void C_3(long key) {
        try {
            // Every derived key is key XOR a constant, and some are split into three parts as in
            // the constructor. propertyKey and panelPropertyKey use the same constant, and so do
            // handlerKey and updateKey, so each pair holds equal values.
            long firstLookupKey = key ^ 0x615ba8017f40L;
            int firstLookupHigh = (int) (firstLookupKey >>> 32);
            int firstLookupMid = (int) (firstLookupKey << 32 >>> 48);
            int firstLookupLow = (int) (firstLookupKey << 48 >>> 48);
            long propertyKey = key ^ 0x4d2cdee887bL;
            long secondLookupKey = key ^ 0x61bfdc8f7732L;
            int secondLookupHigh = (int) (secondLookupKey >>> 32);
            int secondLookupMid = (int) (secondLookupKey << 32 >>> 48);
            int secondLookupLow = (int) (secondLookupKey << 48 >>> 48);
            long factoryKey = key ^ 0xdbdc0fc7e92L;
            long selectionKey = key ^ 0x54482425ea4eL;
            long listenerKey = key ^ 0x1a8d6c9bf7e4L;
            long handlerKey = key ^ 0x2e06c824d1e8L;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMid = (int) (handlerKey << 32 >>> 48);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            long currentKey = key ^ 0x7a56da218a2eL;
            long productCheckKey = key ^ 0x7eb019275682L;
            long modelKey = key ^ 0x4335d3d74c0cL;
            int modelHigh = (int) (modelKey >>> 32);
            int modelMid = (int) (modelKey << 32 >>> 48);
            int modelLow = (int) (modelKey << 48 >>> 48);
            long panelLookupKey = key ^ 0x2bd5c176a4fbL;
            long panelPropertyKey = key ^ 0x4d2cdee887bL;
            long updateKey = key ^ 0x2e06c824d1e8L;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMid = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            long finishKey = key ^ 0xbd6336fbea2L;
            int finishHigh = (int) (finishKey >>> 32);
            int finishMid = (int) (finishKey << 32 >>> 48);
            int finishLow = (int) (finishKey << 48 >>> 48);

            // First property: a value is looked up on a field-held source using the three-part
            // key, converted by a static method, then stored.
            Object firstProperty = oy.c(-8438822489125029513L, key).get(null);
            Object source = oy.c(-8423404852626363924L, key).get(this);
            Object[] args = oy.a(firstLookupHigh, (short) firstLookupMid, firstLookupLow);
            Method method = oy.d(-8452017693757008858L, key);
            Object firstValue;
            try {
                firstValue = method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(firstValue);
            method = oy.d(-8460458552278675157L, key);
            Object firstConverted;
            try {
                firstConverted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The method resolved from -8496519560703102671L is the store step. This method calls
            // it with (property, value, propertyKey) for each stored property.
            args = oy.a(firstProperty, firstConverted, propertyKey);
            method = oy.d(-8496519560703102671L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // enabled is read once and governs every branch below; the factory function further
            // down reads O.C() again each time it runs.
            boolean enabled = O.C();
            Object secondProperty = oy.c(-8460830952107460648L, key).get(null);
            // The source field is read again rather than reusing the earlier object, so the second
            // lookup sees the field's current value after the first store.
            source = oy.c(-8423404852626363924L, key).get(this);
            args = oy.a(secondLookupHigh, (short) secondLookupMid, secondLookupLow);
            method = oy.d(-8478580713711367024L, key);
            Object secondValue;
            try {
                secondValue = method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(secondValue);
            method = oy.d(-8460458552278675157L, key);
            Object secondConverted;
            try {
                secondConverted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(secondProperty, secondConverted, propertyKey);
            method = oy.d(-8496519560703102671L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers a function that turns a choice into a Cw view, along with two static field
            // values and factoryKey. The function runs only when the callee applies it, not here.
            args = oy.a(oy.c(-8423020143402191628L, key).get(null), oy.c(-8423090029774740033L, key).get(null),
                    (Function<com.intellij.ide.C.q, Cw>) choice -> {
                try {
                    long createKey = 8020083673198L;
                    long prepareKey = createKey ^ 0x325576f03276L;
                    // Reads O.C() at the time the function runs, not the enabled value captured
                    // when C_3 started.
                    boolean prepare = O.C();
                    Object factory = oy.c(816551396943149314L, createKey).get(this);
                    Object[] createArgs = oy.a(choice);
                    Method createMethod = oy.d(699778760352967328L, createKey);
                    Object createdValue;
                    try {
                        createdValue = createMethod.invoke(factory, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Cw created = (Cw) createdValue;
                    // Only C7 views receive the prepare call; any other Cw is returned exactly as
                    // the factory created it.
                    if (prepare && created instanceof C7) {
                        C7 createdPanel = (C7) created;
                        createArgs = oy.a(prepareKey);
                        createMethod = oy.d(815872918786577833L, createKey);
                        try {
                            createMethod.invoke(createdPanel, createArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return created;
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, factoryKey);
            method = oy.d(-8433137750068744395L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object selectionSource = oy.c(-8423162453713460950L, key).get(this);
            args = oy.a(selectionKey);
            method = oy.d(-8483600858990190381L, key);
            // The selection decides whether listeners are wired onto a panel or a default flag is
            // stored.
            com.intellij.ide.C.q selected;
            try {
                selected = (com.intellij.ide.C.q) method.invoke(selectionSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean applyDefault;
            // When enabled and nothing is selected, panel wiring is skipped and the default flag
            // is stored at the store step below.
            if (enabled && selected == null) {
                applyDefault = true;
            } else {
                Object panelSource = selected;
                // When enabled, the selection is mapped to its panel through a lookup field;
                // otherwise the selected value itself is used as the panel.
                if (enabled) {
                    Object lookup = oy.c(-8423232810982917812L, key).get(this);
                    args = oy.a(selected);
                    method = oy.d(-8504961745228125458L, key);
                    try {
                        panelSource = method.invoke(lookup, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                C7 panel = (C7) panelSource;
                // Registers a pair listener on the panel. For each Pair, it stores whether the
                // first or second element carries a usable value, keyed to a receiver read from a
                // static field.
                args = oy.a(oy.c(-8460967141261903532L, key).get(null), listenerKey,
                        oy.c(-8457999056836567959L, key).get(null), (Consumer<Pair>) pair -> {
                    try {
                        long pairKey = 5787226053432L;
                        long flagKey = pairKey ^ 0x6e7153b7d689L;
                        int flagHigh = (int) (flagKey >>> 32);
                        int flagMid = (int) (flagKey << 32 >>> 48);
                        int flagLow = (int) (flagKey << 48 >>> 48);
                        long valueKey = pairKey ^ 0x661f3c7be5daL;
                        int valueHigh = (int) (valueKey >>> 32);
                        int valueMid = (int) (valueKey << 32 >>> 48);
                        int valueLow = (int) (valueKey << 48 >>> 48);
                        long applyKey = pairKey ^ 0x559345099b63L;
                        // When O.Q() is true, flagged stays false and value is the pair's first
                        // element, so present becomes first != null || second != null.
                        boolean skipCheck = O.Q();
                        A pairFirst = (A) pair.first;
                        com.intellij.C.b.b pairSecond = (com.intellij.C.b.b) pair.second;
                        O receiver = (O) oy.c(-7380721806136569159L, pairKey).get(null);
                        Object[] pairArgs;
                        Method pairMethod;
                        boolean flagged = false;
                        Object value = pairFirst;
                        if (!skipCheck) {
                            pairArgs = oy.a(flagHigh, (short) flagMid, flagLow);
                            pairMethod = oy.d(-7381706145620988175L, pairKey);
                            try {
                                flagged = (Boolean) pairMethod.invoke(pairFirst, pairArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Unflagged: value becomes what the first element's reflected accessor
                            // returns. Flagged: value is never read.
                            if (!flagged) {
                                pairArgs = oy.a(valueHigh, (short) valueMid, valueLow);
                                pairMethod = oy.d(-7382242311670327665L, pairKey);
                                try {
                                    value = pairMethod.invoke(pairFirst, pairArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // Worked cases: first flagged and second null gives false; first unflagged
                        // with a non-null value gives true; a non-null second always gives true.
                        boolean present = (!flagged && value != null) || pairSecond != null;
                        pairArgs = oy.a(receiver, Boolean.valueOf(present), applyKey);
                        pairMethod = oy.d(-7417959408438271447L, pairKey);
                        try {
                            // The result is stored through a method on this, so it lands in this
                            // object's state rather than on the pair.
                            pairMethod.invoke(this, pairArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                method = oy.d(-8431615207700435650L, key);
                try {
                    method.invoke(panel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Registers an entry consumer on the same panel; each entry is forwarded to a
                // method on this together with a static field value and a derived key.
                args = oy.a(handlerHigh, oy.c(-8463678897155808217L, key).get(null), (short) handlerMid, handlerLow,
                        (Consumer<com.intellij.ide.C.B.k>) entry -> {
                    try {
                        long entryKey = 40276613590759L;
                        Object[] entryArgs = oy.a(oy.c(-1419328490865786144L, entryKey).get(null), entry,
                                entryKey ^ 0x747195baeebcL);
                        Method entryMethod = oy.d(-1382256701386369034L, entryKey);
                        try {
                            entryMethod.invoke(this, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                method = oy.d(-8463335986631158113L, key);
                try {
                    method.invoke(panel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // After panel wiring, the default flag is still stored when the key is positive
                // and O.C() is false; a non-positive key or enabled == true skips it.
                applyDefault = key > 0L && !enabled;
            }
            if (applyDefault) {
                args = oy.a(oy.c(-8463888920962727519L, key).get(null), Boolean.valueOf(true), propertyKey);
                method = oy.d(-8496519560703102671L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The list of choices is rebuilt from every panel in the registry and stored, before
            // the current choice is checked against it.
            Object panelRegistry = oy.c(-8423232810982917812L, key).get(this);
            args = oy.d();
            method = oy.d(-8504368974735042633L, key);
            Object allPanels;
            try {
                allPanels = method.invoke(panelRegistry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(allPanels);
            method = oy.d(-8422914842006002428L, key);
            List choices;
            try {
                choices = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(oy.c(-8422957442231987912L, key).get(null), choices, propertyKey);
            method = oy.d(-8496519560703102671L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The current choice is read after the list is published, so the resolution below
            // compares it with the new list.
            Object currentSource = oy.c(-8423162453713460950L, key).get(this);
            args = oy.a(currentKey);
            method = oy.d(-8481816251033489406L, key);
            com.intellij.ide.C.q current;
            try {
                current = (com.intellij.ide.C.q) method.invoke(currentSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Settles the current choice, shown here for enabled == true. A positive key with a
            // non-null current goes to validation. With a null current, the selection is used; if
            // that is null too, the first element of choices is used, and an empty list stores
            // null. Example: current and selected both null with choices [X, Y] stores X. With a
            // negative key nothing is stored.
            resolve: {
                update: {
                    compare: {
                        com.intellij.ide.C.q candidate = current;
                        // A non-null current on a positive key skips the fallbacks and goes
                        // straight to validation against choices.
                        if (key > 0L && enabled) {
                            if (candidate != null) {
                                break compare;
                            }
                            candidate = selected;
                        }
                        fallback: {
                            if (enabled) {
                                if (candidate == null) {
                                    break fallback;
                                }
                                candidate = selected;
                            }
                            current = candidate;
                            if (key < 0L) {
                                break resolve;
                            }
                            if (enabled) {
                                break update;
                            }
                        }
                        if (key > 0L) {
                            Object first = choices;
                            if (enabled) {
                                args = oy.d();
                                method = oy.d(-8537468832017022614L, key);
                                boolean empty;
                                try {
                                    empty = (Boolean) method.invoke(choices, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // An empty list leaves current unchanged and goes straight to the
                                // store step.
                                if (empty) {
                                    break update;
                                }
                                args = oy.a(0);
                                method = oy.d(-8552992662416280226L, key);
                                try {
                                    first = method.invoke(choices, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            current = (com.intellij.ide.C.q) first;
                        }
                        if (key <= 0L) {
                            break resolve;
                        }
                        if (enabled) {
                            break update;
                        }
                    }
                    // Validation checks whether choices accepts the current value.
                    args = oy.a(current);
                    method = oy.d(-8504679558114834712L, key);
                    boolean known;
                    try {
                        known = (Boolean) method.invoke(choices, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // When enabled, a current value accepted by the list is stored as it is.
                    // Otherwise a static product check decides, and a true result replaces current
                    // with a static default before storing.
                    if (enabled) {
                        if (known) {
                            break update;
                        }
                        args = oy.a(productCheckKey, current);
                        method = oy.d(-8422743369151589834L, key);
                        try {
                            known = (Boolean) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (known) {
                        current = (com.intellij.ide.C.q) oy.c(-8482196584622002158L, key).get(null);
                    }
                }
                // Stores the settled choice under the same static key that the factory
                // registration used.
                args = oy.a(oy.c(-8423090029774740033L, key).get(null), current, propertyKey);
                method = oy.d(-8496519560703102671L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The model is fetched before the view lookup, so it is ready to attach if the view
            // qualifies.
            Object modelSource = oy.c(-8423162453713460950L, key).get(this);
            args = oy.a(modelHigh, (short) modelMid, modelLow);
            method = oy.d(-8422808501994023313L, key);
            com.intellij.ide.C.r.j model;
            try {
                model = (com.intellij.ide.C.r.j) method.invoke(modelSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(oy.c(-8423020143402191628L, key).get(null), panelLookupKey);
            method = oy.d(-8452176166614755708L, key);
            Object found;
            try {
                found = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Cw view = (Cw) found;
            boolean attach = enabled;
            // A positive key with O.C() false returns here, skipping the model hookup, the request
            // consumer and the final static call.
            if (key > 0L) {
                if (!enabled) {
                    return;
                }
                // For a positive key, the model is attached only when the found view is a C7.
                attach = view instanceof C7;
            }
            if (attach) {
                C7 panel = (C7) view;
                args = oy.a(oy.c(-8432456399692632460L, key).get(null), model, panelPropertyKey);
                method = oy.d(-8462921391064819680L, key);
                try {
                    method.invoke(panel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Registers a consumer for requests. Each request is first given a key, a static value
            // and a supplier of a static Cn, and is then forwarded to every view in the registry.
            args = oy.a(updateHigh, oy.c(-8463555894052637217L, key).get(null), (short) updateMid, updateLow,
                    (Consumer<com.intellij.ide.C.r.CR>) request -> {
                try {
                    long requestKey = 99138998137509L;
                    Object[] requestArgs = oy.a(requestKey ^ 0x338c4659ac92L, oy.c(8101428426402222428L, requestKey).get(null),
                            (Supplier<com.intellij.ide.C.r.Cn>) () -> {
                        try {
                            // The supplier reads the static field each time it is called, so it
                            // returns the field's value at call time rather than at registration.
                            return (com.intellij.ide.C.r.Cn) oy.c(-7334874959876167670L, 109361751955458L).get(null);
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                    Method requestMethod = oy.d(8074658466246324305L, requestKey);
                    try {
                        requestMethod.invoke(request, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The registry is read when each request arrives, so views added after C_3
                    // finishes still receive later requests.
                    Object registry = oy.c(8187443287890346953L, requestKey).get(this);
                    requestArgs = oy.d();
                    requestMethod = oy.d(8305932380691775919L, requestKey);
                    Collection views;
                    try {
                        views = (Collection) requestMethod.invoke(registry, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Views are visited in the collection's order; an exception from one view
                    // propagates through forEach and skips the views after it.
                    views.forEach((Consumer<Cw>) registered -> {
                        try {
                            long viewKey = 131397987303260L;
                            Object[] viewArgs = oy.a(oy.c(9076806321187439267L, viewKey).get(null), request,
                                    viewKey ^ 0x27514edf7f07L);
                            Method viewMethod = oy.d(9075186829601746780L, viewKey);
                            try {
                                viewMethod.invoke(registered, viewArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            method = oy.d(-8454131819615206852L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Runs last, after every registration above, passing this, the three parts of
            // finishKey and the source field value.
            args = oy.a(this, finishHigh, (short) finishMid, finishLow, oy.c(-8423404852626363924L, key).get(this));
            method = oy.d(-8423322797869523817L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reports whether any plugin from a statically fetched list has a product code matching the
     * choice. A null choice triggers a reflected failure call with 4, which mirrors the
     * constructor's null checks at the next position. An empty plugin list gives false.
     */
    private static boolean C(@NotNull long key, @NotNull com.intellij.ide.C.q choice) {
        try {
            long pluginsKey = key ^ 0xa6cbd03599bL;
            if (choice == null) {
                Object[] failArgs = oy.a(4);
                Method failMethod = oy.d(-2477114354218542439L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = oy.a(pluginsKey);
            Method method = oy.d(-2537171149036694077L, key);
            List plugins;
            try {
                plugins = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.exists stops at the first plugin the predicate accepts.
            return ContainerUtil.exists(plugins, plugin -> lambda$made$0(choice, (IdeaPluginDescriptor) plugin));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void U(long key) {
        try {
            long linkKey = key ^ 0x54dec3fdda90L;
            long choiceKey = key ^ 0x6bc2f9ff5649L;
            long compareKey = key ^ 0x297bae338a28L;
            long pageKey = key ^ 0x270466c0ddfdL;
            int pageHigh = (int) (pageKey >>> 32);
            int pageMid = (int) (pageKey << 32 >>> 48);
            int pageLow = (int) (pageKey << 48 >>> 48);
            // When O.C() is true, the comparison result is inverted before it goes into the URL.
            boolean invert = O.C();
            Object source = oy.c(8768164492709976833L, key).get(this);
            Object[] args = oy.a(linkKey);
            Method method = oy.d(8865843931728524278L, key);
            com.intellij.ide.C.z links;
            try {
                links = (com.intellij.ide.C.z) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(oy.c(8766657076906530573L, key).get(null), choiceKey);
            method = oy.d(8647358347184333878L, key);
            Object found;
            try {
                found = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The found object is cast to a choice without a null check; this method does not test
            // it for null.
            com.intellij.ide.C.q choice = (com.intellij.ide.C.q) found;
            args = oy.a(choice, compareKey);
            method = oy.d(8768240631263560622L, key);
            boolean selected;
            try {
                selected = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (invert) {
                selected = !selected;
            }
            args = oy.a(pageHigh, choice, (short) pageMid, pageLow, selected);
            method = oy.d(8688731880037992638L, key);
            String url;
            try {
                url = (String) method.invoke(links, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Browse runs on the calling thread here, unlike z, which hands its work to another
            // object.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns whether choice equals the current choice read from a field-held source. Unless O.Q()
     * is true, a null choice makes a reflected failure call with 5 first.
     */
    private boolean Q(@NotNull com.intellij.ide.C.q choice, long key) {
        try {
            long currentKey = key ^ 0x3d24b29f92d4L;
            boolean skipCheck = O.Q();
            if (!skipCheck && choice == null) {
                Object[] failArgs = oy.a(5);
                Method failMethod = oy.d(-898588788214369151L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object source = oy.c(-900575834224846416L, key).get(this);
            Object[] args = oy.a(currentKey);
            Method method = oy.d(-946221445048264631L, key);
            com.intellij.ide.C.q current;
            try {
                current = (com.intellij.ide.C.q) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // By the Object.equals contract, a null current value gives false for a non-null
            // choice.
            return choice.equals(current);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Predicate used by C(long, q) for one plugin. It compares the descriptor's product code with
     * the choice's code, read reflectively, through a static reflected comparison with a fixed
     * key; how nulls are handled is up to that comparison.
     */
    private static boolean lambda$made$0(com.intellij.ide.C.q choice, IdeaPluginDescriptor descriptor) {
        try {
            long key = 108693279027631L;
            long codeKey = key ^ 0x265b3cc21787L;
            String productCode = descriptor.getProductCode();
            Object[] args = oy.a(codeKey);
            Method method = oy.d(3468538658884898372L, key);
            Object choiceCode;
            try {
                choiceCode = method.invoke(choice, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = oy.a(productCode, choiceCode);
            method = oy.d(3459376633190617437L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws IllegalArgumentException for the null argument at the given position.
    private static void C(int index) {
        // Uses a fixed key, so the message parts chosen below depend only on index and O.Q().
        long key = 44686874053286L;
        // When O.Q() is true, args[0] and args[2] stay null, and String.format renders each as the
        // text "null".
        boolean skipNames = O.Q();
        String format = a(2034337470 - 16731, -2034337470 - -10371, (int) key);
        Object[] args = new Object[3];
        if (!skipNames) {
            // index selects the first message part; 0 and any index outside 1-5 take the default
            // branch.
            switch (index) {
                case 1:
                    args[0] = a(2034337470 - 16733, 2034337470 - 6699, (int) key);
                    break;
                case 2:
                    args[0] = a(2034337470 - 16728, 2034337470 - 28416, (int) key);
                    break;
                case 3:
                    args[0] = a(2034337470 - 16727, -2034337470 - -17000, (int) key);
                    break;
                case 4:
                    args[0] = a(2034337470 - 16730, -2034337470 - -21578, (int) key);
                    break;
                case 5:
                    args[0] = a(2034337470 - 16729, 2034337470 - 18980, (int) key);
                    break;
                default:
                    args[0] = a(2034337470 - 16734, -2034337470 - -31226, (int) key);
                    break;
            }
        }
        // The middle part is the same for every index.
        args[1] = a(2034337470 - 16724, -2034337470 - -8189, (int) key);
        if (!skipNames) {
            // Only 4 and 5 get their own third part; 0-3, the constructor's positions, share the
            // default.
            switch (index) {
                case 4:
                    args[2] = a(2034337470 - 16726, -2034337470 - -2376, (int) key);
                    break;
                case 5:
                    args[2] = a(2034337470 - 16725, 2034337470 - 7753, (int) key);
                    break;
                default:
                    args[2] = a(2034337470 - 16723, 2034337470 - 2904, (int) key);
                    break;
            }
        }
        // Every path ends here, so C(int) never returns normally.
        throw new IllegalArgumentException(String.format(format, args));
    }

    // Decodes and caches the string table entry selected by id and key.
    private static String a(int id, int salt, int key) {
        // Picks the slot from the low 16 bits of id ^ key ^ 0x4fc4. For example, a combined value
        // of 0x00010003 gives slot 3. The slot must fall in 0..11, since both tables have twelve
        // entries; any other value throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x4fc4) & 0xffff;
        // A slot is transformed only on its first request; later calls return the cached string
        // directly.
        if (d[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first character selects a shift from this 256-entry table, with
            // default covering 255, so every byte value maps to a shift.
            switch (chars[0] & 0xff) {
                case 0 : shift = 89; break;
                case 1 : shift = 95; break;
                case 2 : shift = 16; break;
                case 3 : shift = 239; break;
                case 4 : shift = 31; break;
                case 5 : shift = 208; break;
                case 6 : shift = 253; break;
                case 7 : shift = 22; break;
                case 8 : shift = 167; break;
                case 9 : shift = 101; break;
                case 10 : shift = 152; break;
                case 11 : shift = 57; break;
                case 12 : shift = 185; break;
                case 13 : shift = 213; break;
                case 14 : shift = 187; break;
                case 15 : shift = 3; break;
                case 16 : shift = 41; break;
                case 17 : shift = 14; break;
                case 18 : shift = 196; break;
                case 19 : shift = 126; break;
                case 20 : shift = 211; break;
                case 21 : shift = 233; break;
                case 22 : shift = 166; break;
                case 23 : shift = 195; break;
                case 24 : shift = 174; break;
                case 25 : shift = 246; break;
                case 26 : shift = 93; break;
                case 27 : shift = 176; break;
                case 28 : shift = 204; break;
                case 29 : shift = 140; break;
                case 30 : shift = 237; break;
                case 31 : shift = 67; break;
                case 32 : shift = 218; break;
                case 33 : shift = 150; break;
                case 34 : shift = 13; break;
                case 35 : shift = 62; break;
                case 36 : shift = 136; break;
                case 37 : shift = 6; break;
                case 38 : shift = 236; break;
                case 39 : shift = 207; break;
                case 40 : shift = 219; break;
                case 41 : shift = 138; break;
                case 42 : shift = 163; break;
                case 43 : shift = 45; break;
                case 44 : shift = 217; break;
                case 45 : shift = 153; break;
                case 46 : shift = 243; break;
                case 47 : shift = 68; break;
                case 48 : shift = 192; break;
                case 49 : shift = 197; break;
                case 50 : shift = 103; break;
                case 51 : shift = 60; break;
                case 52 : shift = 112; break;
                case 53 : shift = 34; break;
                case 54 : shift = 96; break;
                case 55 : shift = 241; break;
                case 56 : shift = 111; break;
                case 57 : shift = 76; break;
                case 58 : shift = 212; break;
                case 59 : shift = 131; break;
                case 60 : shift = 132; break;
                case 61 : shift = 129; break;
                case 62 : shift = 18; break;
                case 63 : shift = 55; break;
                case 64 : shift = 118; break;
                case 65 : shift = 160; break;
                case 66 : shift = 54; break;
                case 67 : shift = 157; break;
                case 68 : shift = 66; break;
                case 69 : shift = 124; break;
                case 70 : shift = 190; break;
                case 71 : shift = 117; break;
                case 72 : shift = 245; break;
                case 73 : shift = 91; break;
                case 74 : shift = 19; break;
                case 75 : shift = 156; break;
                case 76 : shift = 222; break;
                case 77 : shift = 48; break;
                case 78 : shift = 1; break;
                case 79 : shift = 83; break;
                case 80 : shift = 214; break;
                case 81 : shift = 40; break;
                case 82 : shift = 225; break;
                case 83 : shift = 94; break;
                case 84 : shift = 216; break;
                case 85 : shift = 123; break;
                case 86 : shift = 209; break;
                case 87 : shift = 134; break;
                case 88 : shift = 21; break;
                case 89 : shift = 205; break;
                case 90 : shift = 244; break;
                case 91 : shift = 17; break;
                case 92 : shift = 141; break;
                case 93 : shift = 107; break;
                case 94 : shift = 220; break;
                case 95 : shift = 9; break;
                case 96 : shift = 189; break;
                case 97 : shift = 146; break;
                case 98 : shift = 186; break;
                case 99 : shift = 56; break;
                case 100 : shift = 175; break;
                case 101 : shift = 224; break;
                case 102 : shift = 171; break;
                case 103 : shift = 250; break;
                case 104 : shift = 29; break;
                case 105 : shift = 139; break;
                case 106 : shift = 109; break;
                case 107 : shift = 178; break;
                case 108 : shift = 80; break;
                case 109 : shift = 183; break;
                case 110 : shift = 168; break;
                case 111 : shift = 231; break;
                case 112 : shift = 159; break;
                case 113 : shift = 77; break;
                case 114 : shift = 2; break;
                case 115 : shift = 26; break;
                case 116 : shift = 84; break;
                case 117 : shift = 115; break;
                case 118 : shift = 148; break;
                case 119 : shift = 130; break;
                case 120 : shift = 50; break;
                case 121 : shift = 74; break;
                case 122 : shift = 202; break;
                case 123 : shift = 181; break;
                case 124 : shift = 58; break;
                case 125 : shift = 65; break;
                case 126 : shift = 125; break;
                case 127 : shift = 223; break;
                case 128 : shift = 23; break;
                case 129 : shift = 33; break;
                case 130 : shift = 184; break;
                case 131 : shift = 110; break;
                case 132 : shift = 15; break;
                case 133 : shift = 73; break;
                case 134 : shift = 8; break;
                case 135 : shift = 59; break;
                case 136 : shift = 24; break;
                case 137 : shift = 255; break;
                case 138 : shift = 169; break;
                case 139 : shift = 12; break;
                case 140 : shift = 71; break;
                case 141 : shift = 108; break;
                case 142 : shift = 164; break;
                case 143 : shift = 4; break;
                case 144 : shift = 182; break;
                case 145 : shift = 234; break;
                case 146 : shift = 63; break;
                case 147 : shift = 133; break;
                case 148 : shift = 119; break;
                case 149 : shift = 177; break;
                case 150 : shift = 198; break;
                case 151 : shift = 7; break;
                case 152 : shift = 120; break;
                case 153 : shift = 113; break;
                case 154 : shift = 173; break;
                case 155 : shift = 70; break;
                case 156 : shift = 35; break;
                case 157 : shift = 247; break;
                case 158 : shift = 127; break;
                case 159 : shift = 249; break;
                case 160 : shift = 143; break;
                case 161 : shift = 75; break;
                case 162 : shift = 179; break;
                case 163 : shift = 5; break;
                case 164 : shift = 242; break;
                case 165 : shift = 46; break;
                case 166 : shift = 201; break;
                case 167 : shift = 52; break;
                case 168 : shift = 37; break;
                case 169 : shift = 20; break;
                case 170 : shift = 230; break;
                case 171 : shift = 104; break;
                case 172 : shift = 144; break;
                case 173 : shift = 28; break;
                case 174 : shift = 72; break;
                case 175 : shift = 100; break;
                case 176 : shift = 105; break;
                case 177 : shift = 97; break;
                case 178 : shift = 69; break;
                case 179 : shift = 252; break;
                case 180 : shift = 81; break;
                case 181 : shift = 44; break;
                case 182 : shift = 145; break;
                case 183 : shift = 0; break;
                case 184 : shift = 11; break;
                case 185 : shift = 10; break;
                case 186 : shift = 228; break;
                case 187 : shift = 238; break;
                case 188 : shift = 79; break;
                case 189 : shift = 206; break;
                case 190 : shift = 200; break;
                case 191 : shift = 86; break;
                case 192 : shift = 194; break;
                case 193 : shift = 87; break;
                case 194 : shift = 114; break;
                case 195 : shift = 51; break;
                case 196 : shift = 137; break;
                case 197 : shift = 32; break;
                case 198 : shift = 36; break;
                case 199 : shift = 121; break;
                case 200 : shift = 188; break;
                case 201 : shift = 61; break;
                case 202 : shift = 154; break;
                case 203 : shift = 193; break;
                case 204 : shift = 42; break;
                case 205 : shift = 49; break;
                case 206 : shift = 53; break;
                case 207 : shift = 90; break;
                case 208 : shift = 158; break;
                case 209 : shift = 142; break;
                case 210 : shift = 203; break;
                case 211 : shift = 199; break;
                case 212 : shift = 92; break;
                case 213 : shift = 135; break;
                case 214 : shift = 102; break;
                case 215 : shift = 248; break;
                case 216 : shift = 155; break;
                case 217 : shift = 232; break;
                case 218 : shift = 151; break;
                case 219 : shift = 221; break;
                case 220 : shift = 39; break;
                case 221 : shift = 215; break;
                case 222 : shift = 30; break;
                case 223 : shift = 88; break;
                case 224 : shift = 47; break;
                case 225 : shift = 170; break;
                case 226 : shift = 226; break;
                case 227 : shift = 82; break;
                case 228 : shift = 251; break;
                case 229 : shift = 85; break;
                case 230 : shift = 25; break;
                case 231 : shift = 165; break;
                case 232 : shift = 78; break;
                case 233 : shift = 98; break;
                case 234 : shift = 149; break;
                case 235 : shift = 240; break;
                case 236 : shift = 229; break;
                case 237 : shift = 43; break;
                case 238 : shift = 99; break;
                case 239 : shift = 227; break;
                case 240 : shift = 27; break;
                case 241 : shift = 161; break;
                case 242 : shift = 210; break;
                case 243 : shift = 106; break;
                case 244 : shift = 172; break;
                case 245 : shift = 116; break;
                case 246 : shift = 162; break;
                case 247 : shift = 180; break;
                case 248 : shift = 235; break;
                case 249 : shift = 128; break;
                case 250 : shift = 147; break;
                case 251 : shift = 38; break;
                case 252 : shift = 64; break;
                case 253 : shift = 122; break;
                case 254 : shift = 191; break;
                default : shift = 254; break;
            }
            // Worked example: if the low byte of mixed is 16 and shift is 89, then 16 - 89 = -73,
            // and adding 256 gives an even key of 183.
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key comes from bits 8-15 of mixed and is wrapped into 0-255 in the
            // same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys that never mix.
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    // Rotates the 8-bit key right by 3, then XORs in the character just produced,
                    // so each key depends on all earlier output of the same parity. Example: 183
                    // (10110111) rotates to 246 (11110110) before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned before caching, so repeated calls return the same instance.
            d[slot] = new String(chars).intern();
        }
        // A cache hit returns the stored string without recomputing it.
        return d[slot];
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked Throwable is thrown
     * without being declared or wrapped. The method never returns; its RuntimeException return
     * type lets callers write throw rethrow$(...) so the compiler sees control end there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
