/*
 * Builds the subscription links shown by a notice panel, keeps a Boolean flag per link id, and
 * loads the flagged links through a PageLoader while reporting states and outcomes. The
 * constructor asks the ActivationHandler for a stored context and an activity flag, creates the
 * loader, builds the tips, seeds a false flag for each built tip, computes the enabled flag, and
 * reports the initial states last, so every field is set before anything reads it. setFlag,
 * isFlagSet and isTipsEnabled read and write fields through lookups keyed by the caller's long.
 * loadSubscriptionTips fetches a consent record, rejects an expired one, collects the ids whose
 * flag is true, and starts a load or hide on the loader under a lock on the handler. It returns a
 * future whose callback reports progress, completion or error. Messages, URLs and formats come
 * from a string table that is unpacked once and decoded lazily per slot.
 */
package com.intellij.ide.about;

import com.intellij.account.api.Value;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.Context;
import com.intellij.ide.eventlog.ActionInfo;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.accessibility.RemoteEndpoint;
import com.intellij.ide.license.remote.RemoteState;
import com.intellij.ide.dialogs.ActivationHandler;
import com.intellij.ide.dialogs.ActivationSource;
import com.intellij.ide.dialogs.PageLoader;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionHelper, which resolves them from encoded keys.
public final class SubscriptionTipsController extends AbstractNoticePanel implements InterceptedTipLink {
    /**
     * Assigned at the very end of the static initializer, only after both string tables exist, so
     * it is never read before the table it sits beside is ready.
     */
    private static final Logger LOG;
    @NotNull
    private final Executor executor;
    @NotNull
    private PageLoader cache;
    /**
     * True when the action passed to the constructor equals the ActionContext that the handler
     * returns for the stored-context query. equals is called on the constructor argument, so a
     * null stored value gives false rather than an exception.
     */
    private final boolean matchesStored;
    /**
     * Holds the handler's Boolean answer for this action, unboxed on assignment. A null answer
     * would therefore throw inside the constructor and reach the caller through rethrow.
     */
    private final boolean isActive;

    @NotNull
    private final ApplicationInfoEx appInfo;

    /**
     * LinkedHashMap keeps insertion order, so iterating its entries yields ids in the order they
     * were first put. A later put for an existing id replaces the value without moving the entry.
     */
    private final Map<String, Boolean> subscriptionFlags = new LinkedHashMap<>();

    /**
     * Assigned once from the reflective build call in the constructor. The constructor then walks
     * a list field and seeds a false flag for each item's id.
     */
    private final List<OptionItem> tips;

    /**
     * Result of a static Boolean query made with the action, a key derived from the constructor's
     * key, and the handler. It is fixed for the object's lifetime because the field is final.
     */
    private final boolean tipsEnabled;

    /**
     * encodedStrings receives the 22 entries unpacked by the static initializer. decodedStrings is
     * an array of the same size that decode fills slot by slot on first request, and a null entry
     * marks a slot not yet decoded.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table read by decode().
    static {
        // The array has room for exactly 22 results. Packed input with more chunks would overflow
        // it, and input with fewer would leave trailing null entries that decode would later
        // dereference.
        String[] strings = new String[22];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length comes from this character constant, whose value is 53. Each
        // later length is read from the character just before its chunk, so the packed data is a
        // run of one length character followed by that many characters. With pos starting at -1,
        // the first pass reads characters 0 to 52, position 53 supplies the next length, and the
        // next chunk starts at 54.
        char partLength = '5';
        int pos = -1;
        decoding:
        while (true) {
            // xorKey is reset to 4 each time control re-enters the outer loop, which happens for
            // every chunk of the first segment through continue decoding. Only the inner loop,
            // used for the second segment, switches it to 111.
            int xorKey = 4;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int phase = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int i = 0;
                do {
                    int mask;
                    // Each character is XORed with xorKey combined with a mask chosen by position
                    // modulo 7. For xorKey 4 at position 0 the applied value is 4 ^ 99 = 103, and
                    // position 7 reuses that same mask. Applying the same XOR again restores the
                    // input.
                    switch (i % 7) {
                        case 0:
                            mask = 99;
                            break;
                        case 1:
                            mask = 43;
                            break;
                        case 2:
                            mask = 47;
                            break;
                        case 3:
                            mask = 87;
                            break;
                        case 4:
                            mask = 58;
                            break;
                        case 5:
                            mask = 122;
                            break;
                        default:
                            mask = 109;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
                    i++;
                } while (i < chars.length);
                // Interning makes equal decoded strings share one instance, which the table then
                // holds.
                String decoded = new String(chars).intern();
                // phase -1 marks the first segment. Its default branch either continues with the
                // next chunk or, once that segment is exhausted, swaps in the second segment with
                // a first length of 21 (the escape 0x15). phase 0 handles the second segment and,
                // when it runs out, publishes the table, allocates the empty cache, creates the
                // logger and leaves both loops.
                switch (phase) {
                    case 0:
                        strings[count++] = decoded;
                        // pos moves past the chunk just read. If it is still inside the data, the
                        // character there is the next chunk's length; otherwise this segment is
                        // finished.
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        encodedStrings = strings;
                        decodedStrings = new String[22];
                        LOG = Logger.getInstance(SubscriptionTipsController.class);
                        break decoding;
                    default:
                        strings[count++] = decoded;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue decoding;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        partLength = '\u0015';
                        pos = -1;
                        break;
                }
                // Entering or continuing the second segment uses key 111 and advances pos past the
                // length character, mirroring the increment the outer loop performs for the first
                // segment.
                xorKey = 111;
                pos++;
                part = data.substring(pos, pos + partLength);
                phase = 0;
            }
        }
    }

    public SubscriptionTipsController(@NotNull Context context,
                                      @NotNull ActionContext action,
                                      @NotNull ActivationHandler handler,
                                      @NotNull RemoteEndpoint endpoint,
                                      @NotNull Executor executor,
                                      @NotNull ApplicationInfoEx appInfo,
                                      @NotNull ActivationSource source,
                                      long key) {
        // Each lookup in the constructor derives its key from key XORed with a fixed constant, so
        // the behaviour of every reflective step depends on the value the caller passes. The
        // superclass receives its own derived key in the same way.
        super(context, action, handler, endpoint, key ^ 0x36fd61b60bc3L, source);
        long storedKey = key ^ 0x657c5a1f3acL;
        long activeKey = key ^ 0x67f0973815ceL;
        long loaderKey = key ^ 0x7232f5facfdL;
        long tipsKey = key ^ 0x1ae391a29ee8L;
        long enabledKey = key ^ 0x5323fee51dcaL;
        long stateKey = key ^ 0xcb984ec3e4L;
        // stateKey is split to fit a (long, byte) parameter pair. The high part drops the lowest 8
        // bits, and the low part keeps only those bits. reportStates rebuilds the value as high <<
        // 8 | low, so 0x129A splits into 0x12 and 0x9A and joins back to 0x129A.
        long stateKeyHigh = stateKey >>> 8;
        int stateKeyLow = (int) (stateKey << 56 >>> 56);
        try {
            Object[] storedArgs = ReflectionHelper.args(storedKey);
            Method storedMethod = ReflectionHelper.method(3138966516409604622L, key);
            ActionContext stored;
            try {
                // The stored-context query runs on the handler with arguments built from storedKey
                // alone, and the result is cast to ActionContext for the comparison below.
                stored = (ActionContext) storedMethod.invoke(handler, storedArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the callee's own exception reach the
                // outer catch, where rethrow passes it on unchanged. The same unwrapping follows
                // each reflective invoke in this class.
                throw e.getTargetException();
            }
            matchesStored = action.equals(stored);
            Object[] activeArgs = ReflectionHelper.args(action, activeKey);
            Method activeMethod = ReflectionHelper.method(3084312567140147227L, key);
            boolean active;
            try {
                // The Boolean is unboxed straight into a local, so a null reply would throw
                // NullPointerException here.
                active = (Boolean) activeMethod.invoke(handler, activeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            isActive = active;
            this.executor = executor;
            // The loader is built from the same endpoint, handler and action that went to the
            // superclass, with its own derived key. It is stored through a reflected field set on
            // this instance rather than by direct assignment.
            PageLoader loader = new PageLoader(endpoint, loaderKey, handler, action);
            ReflectionHelper.field(3083890093649367479L, key).set(this, loader);
            this.appInfo = appInfo;
            Object[] tipsArgs = ReflectionHelper.args(tipsKey, action, handler);
            Method tipsMethod = ReflectionHelper.method(3084519044208042486L, key);
            List builtTips;
            try {
                // The build call runs on this instance with the derived key, the action and the
                // handler, the same parameter list buildTips declares. Its raw List result becomes
                // tips.
                builtTips = (List) tipsMethod.invoke(this, tipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.tips = builtTips;
            ((List) ReflectionHelper.field(3084239140783875078L, key).get(this)).forEach((Consumer<OptionItem>) tip -> {
                try {
                    long tipKey = 3988879123922L;
                    Object flagsMap = ReflectionHelper.field(2795764516807793564L, tipKey).get(this);
                    Object[] idArgs = ReflectionHelper.noArgs();
                    Method idMethod = ReflectionHelper.method(2795824162150314687L, tipKey);
                    Object tipId;
                    try {
                        tipId = idMethod.invoke(tip, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] putArgs = ReflectionHelper.args(tipId, Boolean.valueOf(false));
                    Method putMethod = ReflectionHelper.method(2642239456406271881L, tipKey);
                    try {
                        putMethod.invoke(flagsMap, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Object[] enabledArgs = ReflectionHelper.args(action, enabledKey, handler);
            Method enabledMethod = ReflectionHelper.method(3139688575260353825L, key);
            boolean enabled;
            try {
                // The enabled query is invoked with a null receiver, so it is a static method, and
                // its Boolean result is unboxed into tipsEnabled.
                enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            tipsEnabled = enabled;
            // The state report runs last, after every final field of this object has been
            // assigned, because the (long, byte) instance method it invokes, matching
            // reportStates, reads fields of this object. The two key halves prepared earlier are
            // passed here.
            Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, (byte) stateKeyLow);
            Method stateMethod = ReflectionHelper.method(3084411552386774227L, key);
            try {
                stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Any throwable from the steps above, including an unwrapped callee exception, leaves
            // the constructor unchanged and unchecked through rethrow.
            throw rethrow(undeclared);
        }
    }

    private void reportStates(long key, byte keyLow) {
        try {
            // Rebuilds the 64-bit key from its halves. For key 0x12 and keyLow (byte) 0x9A, which
            // is -102, widening gives 0xFFFFFFFFFFFFFF9A. The << 56 >>> 56 pair clears all but the
            // low 8 bits, leaving 0x9A, so fullKey is 0x1200 | 0x9A = 0x129A. Without the shifts,
            // sign extension would set all the upper bits.
            long fullKey = key << 8 | (long) keyLow << 56 >>> 56;
            // reportKey is split back into a high part and a low byte below, because the reporting
            // method takes the key as a (long, state, value, byte) argument list.
            long reportKey = fullKey ^ 0x5fe2d782541L;
            long reportKeyHigh = reportKey >>> 8;
            int reportKeyLow = (int) (reportKey << 56 >>> 56);
            // The mode is read once here, so all three reports in this call are shaped by the same
            // value even if it changes while they run.
            int mode = ActivationState.mode();
            Object firstState = ReflectionHelper.field(-1645782400370740915L, fullKey).get(null);
            // The first report's value comes from a static method applied to the current value of
            // an instance field. The state paired with it is read from a static field.
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(-1645665562693883934L, fullKey).get(this));
            Method valueMethod = ReflectionHelper.method(-1719707261215292988L, fullKey);
            Object firstValue;
            try {
                firstValue = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.args(reportKeyHigh, firstState, firstValue, (byte) reportKeyLow);
            // The three reports use the same method key, so they go through one reporting method
            // that differs only in the state and value passed.
            Method firstMethod = ReflectionHelper.method(-1711932942517299188L, fullKey);
            try {
                firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActivationState secondState = (ActivationState) ReflectionHelper.field(-1662926766812194986L, fullKey).get(null);
            boolean matched = ReflectionHelper.field(-1650805751252138297L, fullKey).getBoolean(this);
            Integer secondValue;
            // The second value depends on the mode. In a non-zero mode it is 1 or 0 from the
            // instance flag. In mode 0 it is 30 when the flag is true and null otherwise, so the
            // reporting method must accept a null Integer.
            if (mode != 0) {
                secondValue = matched ? 1 : 0;
            } else {
                secondValue = matched ? 30 : null;
            }
            Object[] secondArgs = ReflectionHelper.args(reportKeyHigh, secondState, secondValue, (byte) reportKeyLow);
            Method secondMethod = ReflectionHelper.method(-1711932942517299188L, fullKey);
            try {
                secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActivationState thirdState = (ActivationState) ReflectionHelper.field(-1645568970965758783L, fullKey).get(null);
            // The third report starts from the same instance field as the second. Only in mode 0,
            // and only when that field is false, does it fall back to a second boolean field, so
            // in other modes the fallback is never read.
            boolean enabled = ReflectionHelper.field(-1650805751252138297L, fullKey).getBoolean(this);
            if (mode == 0 && !enabled) {
                enabled = ReflectionHelper.field(-1650610483236773189L, fullKey).getBoolean(this);
            }
            // The third value is passed boxed as a Boolean, so the same reporting method receives
            // an Integer in one report and a Boolean in another.
            Object[] thirdArgs = ReflectionHelper.args(reportKeyHigh, thirdState, Boolean.valueOf(enabled), (byte) reportKeyLow);
            Method thirdMethod = ReflectionHelper.method(-1711932942517299188L, fullKey);
            try {
                thirdMethod.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public CompletionStage<Void> loadSubscriptionTips() {
        try {
            // This method uses a fixed key instead of one supplied by the caller, unlike setFlag
            // and isFlagSet. Each sub-key is that constant XORed with another constant, and the
            // report and record keys are split into high and low-byte halves.
            long key = 107174020036617L;
            long recordKey = key ^ 0x78c79fbd5220L;
            long recordKeyHigh = recordKey >>> 8;
            int recordKeyLow = (int) (recordKey << 56 >>> 56);
            long expiredKey = key ^ 0x18f8cabbe92bL;
            long reportKey = key ^ 0x3239bddc7740L;
            long reportKeyHigh = reportKey >>> 8;
            int reportKeyLow = (int) (reportKey << 56 >>> 56);
            long statusKey = key ^ 0x6e6051c9a374L;
            long hideKey = key ^ 0x696f5e9c3e60L;
            long loadKey = key ^ 0x150043df2b42L;
            // The consent record comes from an instance method given the split record key and the
            // value of a static field. The result is cast to ConsentRecord, so any other type
            // fails here with ClassCastException.
            Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow,
                    ReflectionHelper.field(-4986846837594979263L, key).get(null));
            Method recordMethod = ReflectionHelper.method(-5000203527083065651L, key);
            Object result;
            try {
                result = recordMethod.invoke(this, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConsentRecord record = (ConsentRecord) result;
            Object[] expiredArgs = ReflectionHelper.args(expiredKey);
            Method expiredMethod = ReflectionHelper.method(-4990160009556114620L, key);
            boolean isRecordExpired;
            try {
                isRecordExpired = (Boolean) expiredMethod.invoke(record, expiredArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // An expired record stops the call before any future exists. The decoded message is
            // logged as an error through a static Logger field and then thrown as
            // IllegalStateException, so the caller sees a synchronous exception rather than a
            // failed stage.
            if (isRecordExpired) {
                String errorMessage = decode(1701157530 - (char) -6849, 1701157530 - (char) -5695, (int) key);
                ((Logger) ReflectionHelper.field(-4960187665017219426L, key).get(null)).error(errorMessage);
                throw new IllegalStateException(errorMessage);
            }
            // A stream pipeline over the map field's entries: it keeps the entries whose value is
            // true, maps them to their keys, and collects the keys into a list. LinkedHashMap
            // order means the ids come out in insertion order.
            Object flagsMap = ReflectionHelper.field(-4965236343813323193L, key).get(this);
            Object[] entriesArgs = ReflectionHelper.noArgs();
            Method entriesMethod = ReflectionHelper.method(-5049894260894697107L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(flagsMap, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(-4994430591074996700L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The predicate casts the entry value to Boolean and returns it as a boolean. A null
            // value would throw when unboxed, so entries are expected to hold true or false, which
            // the constructor's seeding and setFlag both store.
            Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
                try {
                    long entryKey = 44717743661543L;
                    Object[] getValueArgs = ReflectionHelper.noArgs();
                    Method getValueMethod = ReflectionHelper.method(-2304423413258649850L, entryKey);
                    Object entryValue;
                    try {
                        entryValue = getValueMethod.invoke(entry, getValueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) entryValue;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method filterMethod = ReflectionHelper.method(-5024599586106364790L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping function returns each entry's key cast to String, so keys of any other
            // type would fail with ClassCastException while the list is collected.
            Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
                try {
                    long entryKey = 64887396515419L;
                    Object[] getKeyArgs = ReflectionHelper.noArgs();
                    Method getKeyMethod = ReflectionHelper.method(4591669575646405597L, entryKey);
                    Object entryName;
                    try {
                        entryName = getKeyMethod.invoke(entry, getKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) entryName;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method mapMethod = ReflectionHelper.method(-5062769710052993060L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = ReflectionHelper.noArgs();
            Method collectMethod = ReflectionHelper.method(-5024389575976497149L, key);
            List validTips;
            try {
                validTips = (List) collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Before loading starts, the current value from a static no-argument method is
            // reported together with a static state value through an instance reporting method,
            // using the split report key.
            Object stateValue = ReflectionHelper.field(-4990693898148376355L, key).get(null);
            Object[] currentArgs = ReflectionHelper.noArgs();
            Method currentMethod = ReflectionHelper.method(-4992907052660292239L, key);
            Object current;
            try {
                current = currentMethod.invoke(null, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(reportKeyHigh, stateValue, current, (byte) reportKeyLow);
            Method reportMethod = ReflectionHelper.method(-5026921220917704179L, key);
            try {
                reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] statusArgs = ReflectionHelper.args(statusKey);
            Method statusMethod = ReflectionHelper.method(-4990790795366597007L, key);
            Object status;
            try {
                status = statusMethod.invoke(record, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The status is compared by reference with a static RemoteState constant, so only that
            // exact instance counts as disabled. The flag is effectively final, which lets the
            // completion callback below capture it.
            boolean tipsDisabled = status == (RemoteState) ReflectionHelper.field(-5003629735665392142L, key).get(null);
            CompletableFuture future;
            // Choosing and starting the load or the hide happens while holding the handler from an
            // instance field, so calls on objects that share that handler never start them at the
            // same time. The callback itself runs later, outside this lock.
            synchronized ((ActivationHandler) ReflectionHelper.field(-4991024764025693817L, key).get(this)) {
                CompletableFuture loading;
                // When disabled, the loader's method is called with only the hide key. Otherwise
                // the loader receives the load key and validTips, which may be an empty list when
                // no flag is true.
                if (tipsDisabled) {
                    Object loader = ReflectionHelper.field(-4960404104804597678L, key).get(this);
                    Object[] hideArgs = ReflectionHelper.args(hideKey);
                    Method hideMethod = ReflectionHelper.method(-4986017815370363220L, key);
                    try {
                        loading = (CompletableFuture) hideMethod.invoke(loader, hideArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object loader = ReflectionHelper.field(-4960404104804597678L, key).get(this);
                    Object[] loadArgs = ReflectionHelper.args(loadKey, validTips);
                    Method loadMethod = ReflectionHelper.method(-4985917429340435546L, key);
                    try {
                        loading = (CompletableFuture) loadMethod.invoke(loader, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Completion callback receiving the loaded value and the failure, one of which is
                // normally null. It uses its own fixed key and splits the progress and done keys
                // into halves. Every path returns null, so the returned future completes with null
                // once the callback finishes.
                Object[] handleArgs = ReflectionHelper.args((BiFunction<Value, Throwable, Void>) (value, error) -> {
                    try {
                        long handlerKey = 106706536691938L;
                        long outcomeKey = handlerKey ^ 0x7c61a2524765L;
                        long progressKey = handlerKey ^ 0x324c558e37abL;
                        long progressKeyHigh = progressKey >>> 8;
                        int progressKeyLow = (int) (progressKey << 56 >>> 56);
                        long doneKey = handlerKey ^ 0x47434e931444L;
                        long doneKeyHigh = doneKey >>> 8;
                        int doneKeyLow = (int) (doneKey << 56 >>> 56);
                        long errorKey = handlerKey ^ 0x471a0013f49eL;
                        // The mode is read when the callback runs, not when the load started, so
                        // it may differ from the mode read in the constructor or in reportStates.
                        int mode = ActivationState.mode();
                        if (mode == 0) {
                            // Success in mode 0 records an outcome, reports progress with the
                            // converted value, makes the done call, and returns without reaching
                            // the error report.
                            if (error == null) {
                                ActionInfo outcome;
                                // The outcome is one of two static ActionInfo constants, picked by
                                // the tipsDisabled flag captured before the lock, so hide and load
                                // record different outcomes.
                                if (tipsDisabled) {
                                    outcome = (ActionInfo) ReflectionHelper.field(-420109169044975150L, handlerKey).get(null);
                                } else {
                                    outcome = (ActionInfo) ReflectionHelper.field(-422544206249169319L, handlerKey).get(null);
                                }
                                Object[] outcomeArgs = ReflectionHelper.args(outcomeKey, outcome);
                                Method outcomeMethod = ReflectionHelper.method(-406306300409481398L, handlerKey);
                                try {
                                    outcomeMethod.invoke(this, outcomeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object progressState = ReflectionHelper.field(-408000029547409354L, handlerKey).get(null);
                                Object[] convertArgs = ReflectionHelper.args(value);
                                Method convertMethod = ReflectionHelper.method(-407829176382983233L, handlerKey);
                                Object converted;
                                try {
                                    converted = convertMethod.invoke(null, convertArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] progressArgs = ReflectionHelper.args(progressKeyHigh, progressState, converted,
                                        (byte) progressKeyLow);
                                Method progressMethod = ReflectionHelper.method(-371606629021283610L, handlerKey);
                                try {
                                    progressMethod.invoke(this, progressArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The done call takes its arguments in a different order from the
                                // reports: a static value first, then the done key halves, then
                                // null.
                                Object[] doneArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(-407279133357921267L, handlerKey).get(null), doneKeyHigh,
                                        (byte) doneKeyLow, null);
                                Method doneMethod = ReflectionHelper.method(-406136302273576908L, handlerKey);
                                try {
                                    doneMethod.invoke(this, doneArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // A failure in mode 0 first reports progress with the conversion of
                            // null and then falls through to the error report below.
                            Object progressState = ReflectionHelper.field(-408000029547409354L, handlerKey).get(null);
                            Object[] convertArgs = ReflectionHelper.args(null);
                            Method convertMethod = ReflectionHelper.method(-407829176382983233L, handlerKey);
                            Object converted;
                            try {
                                converted = convertMethod.invoke(null, convertArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] progressArgs = ReflectionHelper.args(progressKeyHigh, progressState, converted,
                                    (byte) progressKeyLow);
                            Method progressMethod = ReflectionHelper.method(-371606629021283610L, handlerKey);
                            try {
                                progressMethod.invoke(this, progressArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The error report is reached either in mode 0 with a non-null error, or
                        // in any non-zero mode regardless of error. In the second case it runs
                        // even when error is null, and describe then receives that null.
                        Object errorState = ReflectionHelper.field(-407279133357921267L, handlerKey).get(null);
                        Object[] describeArgs = ReflectionHelper.args(error, errorKey);
                        Method describeMethod = ReflectionHelper.method(-406028163105088316L, handlerKey);
                        Object described;
                        try {
                            described = describeMethod.invoke(null, describeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The error report reuses the progress key halves and the same method key
                        // as the progress report, so both go through one reporting method with
                        // different states.
                        Object[] errorArgs = ReflectionHelper.args(progressKeyHigh, errorState, described, (byte) progressKeyLow);
                        Method errorMethod = ReflectionHelper.method(-371606629021283610L, handlerKey);
                        try {
                            errorMethod.invoke(this, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return null;
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, ReflectionHelper.field(-4960241648406222526L, key).get(this));
                Method handleMethod = ReflectionHelper.method(-4992849955103932637L, key);
                try {
                    // The future returned is the stage produced by attaching the callback, not the
                    // raw loading future, so callers observe completion only after the reports in
                    // the callback have run.
                    future = (CompletableFuture) handleMethod.invoke(loading, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return future;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void setFlag(String linkId, long key, boolean value) {
        try {
            // The map field is located with the caller's key. Putting linkId overwrites any
            // earlier value for the same id without changing its position, and a linkId not seen
            // before is added as a new entry.
            Object flagsMap = ReflectionHelper.field(2450393180536463185L, key).get(this);
            Object[] putArgs = ReflectionHelper.args(linkId, Boolean.valueOf(value));
            Method putMethod = ReflectionHelper.method(2334580222211388228L, key);
            try {
                putMethod.invoke(flagsMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isFlagSet(String linkId, long key) {
        try {
            // Boolean.TRUE.equals returns false for null, so an id missing from the map and an id
            // stored as false both read as not set, and no unboxing of a null can occur.
            Boolean expected = Boolean.TRUE;
            Object flagsMap = ReflectionHelper.field(-7346301029316892836L, key).get(this);
            Object[] getArgs = ReflectionHelper.args(linkId);
            Method getMethod = ReflectionHelper.method(-7438329285864581613L, key);
            Object flag;
            try {
                flag = getMethod.invoke(flagsMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(flag);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isTipsEnabled(long key, byte keyLow) {
        try {
            // Rebuilds the full key from the two halves in the same way reportStates does, then
            // reads a boolean field of this object with it.
            return ReflectionHelper.field(-5356877670580713873L, key << 8 | (long) keyLow << 56 >>> 56).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private List buildTips(long key, @NotNull ActionContext action, @NotNull ActivationHandler handler) {
        try {
            // formatKey is passed to both text formatting calls. The mode is read once, and every
            // branch below is chosen from it together with the sign of key.
            long formatKey = key ^ 0x4aec9cd252beL;
            int mode = ActivationState.mode();
            // The first link's URL and format pattern come from the lazily decoded string table.
            // Each link pairs a decoded URL with a formatted text.
            String link1Url = decode(-64224300 - -(char) -18813, -64224300 - -31839, (int) key);
            String link1Format = decode(-64224300 - -(char) -18816, 64224300 - (char) -22185, (int) key);
            Object[] formatValues = new Object[1];
            // The handler names the action, and that name is the single value filled into the
            // first link's pattern by a static formatting method taking the key, the pattern and a
            // values array.
            Object[] nameArgs = ReflectionHelper.args(action);
            Method nameMethod = ReflectionHelper.method(-5371679025137164515L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(handler, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatValues[0] = name;
            Object[] formatArgs = ReflectionHelper.args(formatKey, link1Format, formatValues);
            Method formatMethod = ReflectionHelper.method(-5295847024211404901L, key);
            String subscriptionLink1Text;
            try {
                subscriptionLink1Text = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionItem subscriptionLink1 = new OptionItem(link1Url, subscriptionLink1Text);
            String link2Url = decode(-64224300 - -(char) -18815, 64224300 - (char) -32364, (int) key);
            // The second link's text is formatted from its decoded pattern with an empty values
            // array, so it has no substitutions.
            Object[] format2Args = ReflectionHelper.args(formatKey,
                    decode(-64224300 - -(char) -18818, 64224300 - (char) -14181, (int) key), new Object[0]);
            Method format2Method = ReflectionHelper.method(-5295847024211404901L, key);
            String subscriptionLink2Text;
            try {
                subscriptionLink2Text = (String) format2Method.invoke(null, format2Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionItem subscriptionLink2 = new OptionItem(link2Url, subscriptionLink2Text);
            Object holder;
            resolveInfo:
            {
                readInfo:
                {
                    boolean enabled;
                    checkEnabled:
                    {
                        confirmEnabled:
                        {
                            // For mode 0 with a positive key: if the first field is true, control
                            // goes on to the application-info checks. If it is false and the
                            // second field is true, the first field is read again below, found
                            // false, and both links are returned. If both are false, the static
                            // no-argument factory's list is returned.
                            enabled = ReflectionHelper.field(-5468721511917577269L, key).getBoolean(this);
                            // In a non-zero mode there is no fallback: a false first field returns
                            // both links, and a true one leads to the application-info checks.
                            if (mode != 0) {
                                break checkEnabled;
                            }
                            if (enabled) {
                                break confirmEnabled;
                            }
                            enabled = ReflectionHelper.field(-5468565482681483337L, key).getBoolean(this);
                            // A non-positive key skips the second field's check and goes straight
                            // to the both-links test using the second field's value.
                            if (key <= 0L || mode != 0) {
                                break checkEnabled;
                            }
                            if (enabled) {
                                break confirmEnabled;
                            }
                            Object[] emptyArgs = ReflectionHelper.noArgs();
                            Method emptyMethod = ReflectionHelper.method(-5285227816856727045L, key);
                            try {
                                return (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // A non-positive key leaves holder as this object instead of the
                        // application info, whereas a positive key in a non-zero mode goes
                        // straight to reading the application info.
                        holder = this;
                        if (key <= 0L) {
                            break resolveInfo;
                        }
                        if (mode != 0) {
                            break readInfo;
                        }
                        enabled = ReflectionHelper.field(-5468721511917577269L, key).getBoolean(holder);
                    }
                    // The both-links list comes from a static method given the two items, with the
                    // first link ahead of the second.
                    if (!enabled) {
                        Object[] listArgs = ReflectionHelper.args(subscriptionLink1, subscriptionLink2);
                        Method listMethod = ReflectionHelper.method(-5468659379632863003L, key);
                        try {
                            return (List) listMethod.invoke(null, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    holder = this;
                }
                // holder becomes the value of the application-info field, which supplies the form
                // id and the availability check below.
                holder = ReflectionHelper.field(-5466154847836185335L, key).get(holder);
            }
            Object subscriptionFormId = ((ApplicationInfoEx) holder).getSubscriptionFormId();
            // With a positive key, a null form id returns the static factory's list in place of
            // building links. A non-null form id goes on to build a fresh ArrayList.
            if (key <= 0L || subscriptionFormId == null) {
                if (key > 0L) {
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(-5285227816856727045L, key);
                    try {
                        subscriptionFormId = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return (List) subscriptionFormId;
            }
            ArrayList newArrayList = new ArrayList<>();
            addTips:
            {
                boolean subscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(-5466154847836185335L, key)
                        .get(this)).areSubscriptionTipsAvailable();
                // Items are added only in mode 0 with a non-negative key. Otherwise the new list
                // is returned empty.
                if (key < 0L || mode != 0) {
                    break addTips;
                }
                // The first link is added only when the application info says subscription tips
                // are available, while the second is always added, so the result is either the
                // first and second links or the second alone.
                if (subscriptionTipsAvailable) {
                    Object[] addArgs = ReflectionHelper.args(subscriptionLink1);
                    Method addMethod = ReflectionHelper.method(-5284130833557389383L, key);
                    try {
                        addMethod.invoke(newArrayList, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addArgs = ReflectionHelper.args(subscriptionLink2);
                Method addMethod = ReflectionHelper.method(-5284130833557389383L, key);
                try {
                    ((Boolean) addMethod.invoke(newArrayList, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return newArrayList;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String decode(int id, int seed, int salt) {
        // The slot is the low 16 bits of id ^ salt ^ 0xd52, and it must fall between 0 and 21 or
        // the array access throws. For example, when id ^ salt equals 0xd52 the slot is 0.
        int slot = (id ^ salt ^ 0xd52) & 0xffff;
        // Each slot is decoded once and then served from the cache. A null entry means the slot
        // has not yet been asked for.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the stored string's first character selects a shift from a fixed
            // 256-entry table, with the default case covering 255. The shift lowers both starting
            // keys below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 13;
                    break;
                case 1:
                    shift = 17;
                    break;
                case 2:
                    shift = 55;
                    break;
                case 3:
                    shift = 94;
                    break;
                case 4:
                    shift = 9;
                    break;
                case 5:
                    shift = 47;
                    break;
                case 6:
                    shift = 196;
                    break;
                case 7:
                    shift = 128;
                    break;
                case 8:
                    shift = 177;
                    break;
                case 9:
                    shift = 228;
                    break;
                case 10:
                    shift = 14;
                    break;
                case 11:
                    shift = 208;
                    break;
                case 12:
                    shift = 104;
                    break;
                case 13:
                    shift = 207;
                    break;
                case 14:
                    shift = 151;
                    break;
                case 15:
                    shift = 166;
                    break;
                case 16:
                    shift = 108;
                    break;
                case 17:
                    shift = 200;
                    break;
                case 18:
                    shift = 175;
                    break;
                case 19:
                    shift = 12;
                    break;
                case 20:
                    shift = 64;
                    break;
                case 21:
                    shift = 116;
                    break;
                case 22:
                    shift = 243;
                    break;
                case 23:
                    shift = 230;
                    break;
                case 24:
                    shift = 15;
                    break;
                case 25:
                    shift = 188;
                    break;
                case 26:
                    shift = 172;
                    break;
                case 27:
                    shift = 110;
                    break;
                case 28:
                    shift = 132;
                    break;
                case 29:
                    shift = 69;
                    break;
                case 30:
                    shift = 163;
                    break;
                case 31:
                    shift = 115;
                    break;
                case 32:
                    shift = 27;
                    break;
                case 33:
                    shift = 119;
                    break;
                case 34:
                    shift = 182;
                    break;
                case 35:
                    shift = 65;
                    break;
                case 36:
                    shift = 11;
                    break;
                case 37:
                    shift = 199;
                    break;
                case 38:
                    shift = 95;
                    break;
                case 39:
                    shift = 51;
                    break;
                case 40:
                    shift = 23;
                    break;
                case 41:
                    shift = 117;
                    break;
                case 42:
                    shift = 123;
                    break;
                case 43:
                    shift = 152;
                    break;
                case 44:
                    shift = 205;
                    break;
                case 45:
                    shift = 242;
                    break;
                case 46:
                    shift = 253;
                    break;
                case 47:
                    shift = 191;
                    break;
                case 48:
                    shift = 174;
                    break;
                case 49:
                    shift = 237;
                    break;
                case 50:
                    shift = 137;
                    break;
                case 51:
                    shift = 127;
                    break;
                case 52:
                    shift = 215;
                    break;
                case 53:
                    shift = 39;
                    break;
                case 54:
                    shift = 1;
                    break;
                case 55:
                    shift = 245;
                    break;
                case 56:
                    shift = 122;
                    break;
                case 57:
                    shift = 98;
                    break;
                case 58:
                    shift = 48;
                    break;
                case 59:
                    shift = 158;
                    break;
                case 60:
                    shift = 126;
                    break;
                case 61:
                    shift = 201;
                    break;
                case 62:
                    shift = 149;
                    break;
                case 63:
                    shift = 7;
                    break;
                case 64:
                    shift = 176;
                    break;
                case 65:
                    shift = 31;
                    break;
                case 66:
                    shift = 4;
                    break;
                case 67:
                    shift = 234;
                    break;
                case 68:
                    shift = 244;
                    break;
                case 69:
                    shift = 248;
                    break;
                case 70:
                    shift = 99;
                    break;
                case 71:
                    shift = 53;
                    break;
                case 72:
                    shift = 67;
                    break;
                case 73:
                    shift = 50;
                    break;
                case 74:
                    shift = 20;
                    break;
                case 75:
                    shift = 34;
                    break;
                case 76:
                    shift = 78;
                    break;
                case 77:
                    shift = 233;
                    break;
                case 78:
                    shift = 227;
                    break;
                case 79:
                    shift = 214;
                    break;
                case 80:
                    shift = 49;
                    break;
                case 81:
                    shift = 179;
                    break;
                case 82:
                    shift = 135;
                    break;
                case 83:
                    shift = 26;
                    break;
                case 84:
                    shift = 36;
                    break;
                case 85:
                    shift = 155;
                    break;
                case 86:
                    shift = 42;
                    break;
                case 87:
                    shift = 124;
                    break;
                case 88:
                    shift = 54;
                    break;
                case 89:
                    shift = 75;
                    break;
                case 90:
                    shift = 235;
                    break;
                case 91:
                    shift = 148;
                    break;
                case 92:
                    shift = 183;
                    break;
                case 93:
                    shift = 180;
                    break;
                case 94:
                    shift = 90;
                    break;
                case 95:
                    shift = 120;
                    break;
                case 96:
                    shift = 68;
                    break;
                case 97:
                    shift = 89;
                    break;
                case 98:
                    shift = 37;
                    break;
                case 99:
                    shift = 238;
                    break;
                case 100:
                    shift = 222;
                    break;
                case 101:
                    shift = 22;
                    break;
                case 102:
                    shift = 134;
                    break;
                case 103:
                    shift = 153;
                    break;
                case 104:
                    shift = 56;
                    break;
                case 105:
                    shift = 159;
                    break;
                case 106:
                    shift = 91;
                    break;
                case 107:
                    shift = 193;
                    break;
                case 108:
                    shift = 157;
                    break;
                case 109:
                    shift = 70;
                    break;
                case 110:
                    shift = 45;
                    break;
                case 111:
                    shift = 250;
                    break;
                case 112:
                    shift = 60;
                    break;
                case 113:
                    shift = 223;
                    break;
                case 114:
                    shift = 112;
                    break;
                case 115:
                    shift = 113;
                    break;
                case 116:
                    shift = 232;
                    break;
                case 117:
                    shift = 206;
                    break;
                case 118:
                    shift = 221;
                    break;
                case 119:
                    shift = 240;
                    break;
                case 120:
                    shift = 6;
                    break;
                case 121:
                    shift = 43;
                    break;
                case 122:
                    shift = 107;
                    break;
                case 123:
                    shift = 190;
                    break;
                case 124:
                    shift = 82;
                    break;
                case 125:
                    shift = 141;
                    break;
                case 126:
                    shift = 81;
                    break;
                case 127:
                    shift = 194;
                    break;
                case 128:
                    shift = 133;
                    break;
                case 129:
                    shift = 21;
                    break;
                case 130:
                    shift = 121;
                    break;
                case 131:
                    shift = 118;
                    break;
                case 132:
                    shift = 35;
                    break;
                case 133:
                    shift = 8;
                    break;
                case 134:
                    shift = 100;
                    break;
                case 135:
                    shift = 204;
                    break;
                case 136:
                    shift = 220;
                    break;
                case 137:
                    shift = 140;
                    break;
                case 138:
                    shift = 252;
                    break;
                case 139:
                    shift = 62;
                    break;
                case 140:
                    shift = 255;
                    break;
                case 141:
                    shift = 32;
                    break;
                case 142:
                    shift = 83;
                    break;
                case 143:
                    shift = 165;
                    break;
                case 144:
                    shift = 218;
                    break;
                case 145:
                    shift = 143;
                    break;
                case 146:
                    shift = 212;
                    break;
                case 147:
                    shift = 189;
                    break;
                case 148:
                    shift = 79;
                    break;
                case 149:
                    shift = 84;
                    break;
                case 150:
                    shift = 61;
                    break;
                case 151:
                    shift = 66;
                    break;
                case 152:
                    shift = 139;
                    break;
                case 153:
                    shift = 114;
                    break;
                case 154:
                    shift = 2;
                    break;
                case 155:
                    shift = 231;
                    break;
                case 156:
                    shift = 150;
                    break;
                case 157:
                    shift = 92;
                    break;
                case 158:
                    shift = 111;
                    break;
                case 159:
                    shift = 46;
                    break;
                case 160:
                    shift = 167;
                    break;
                case 161:
                    shift = 184;
                    break;
                case 162:
                    shift = 216;
                    break;
                case 163:
                    shift = 254;
                    break;
                case 164:
                    shift = 87;
                    break;
                case 165:
                    shift = 72;
                    break;
                case 166:
                    shift = 229;
                    break;
                case 167:
                    shift = 138;
                    break;
                case 168:
                    shift = 93;
                    break;
                case 169:
                    shift = 18;
                    break;
                case 170:
                    shift = 85;
                    break;
                case 171:
                    shift = 219;
                    break;
                case 172:
                    shift = 63;
                    break;
                case 173:
                    shift = 3;
                    break;
                case 174:
                    shift = 178;
                    break;
                case 175:
                    shift = 73;
                    break;
                case 176:
                    shift = 203;
                    break;
                case 177:
                    shift = 59;
                    break;
                case 178:
                    shift = 144;
                    break;
                case 179:
                    shift = 44;
                    break;
                case 180:
                    shift = 96;
                    break;
                case 181:
                    shift = 236;
                    break;
                case 182:
                    shift = 187;
                    break;
                case 183:
                    shift = 251;
                    break;
                case 184:
                    shift = 40;
                    break;
                case 185:
                    shift = 224;
                    break;
                case 186:
                    shift = 146;
                    break;
                case 187:
                    shift = 145;
                    break;
                case 188:
                    shift = 80;
                    break;
                case 189:
                    shift = 52;
                    break;
                case 190:
                    shift = 86;
                    break;
                case 191:
                    shift = 202;
                    break;
                case 192:
                    shift = 16;
                    break;
                case 193:
                    shift = 213;
                    break;
                case 194:
                    shift = 239;
                    break;
                case 195:
                    shift = 161;
                    break;
                case 196:
                    shift = 102;
                    break;
                case 197:
                    shift = 170;
                    break;
                case 198:
                    shift = 5;
                    break;
                case 199:
                    shift = 186;
                    break;
                case 200:
                    shift = 168;
                    break;
                case 201:
                    shift = 29;
                    break;
                case 202:
                    shift = 171;
                    break;
                case 203:
                    shift = 211;
                    break;
                case 204:
                    shift = 28;
                    break;
                case 205:
                    shift = 164;
                    break;
                case 206:
                    shift = 156;
                    break;
                case 207:
                    shift = 19;
                    break;
                case 208:
                    shift = 142;
                    break;
                case 209:
                    shift = 103;
                    break;
                case 210:
                    shift = 136;
                    break;
                case 211:
                    shift = 226;
                    break;
                case 212:
                    shift = 0;
                    break;
                case 213:
                    shift = 109;
                    break;
                case 214:
                    shift = 33;
                    break;
                case 215:
                    shift = 209;
                    break;
                case 216:
                    shift = 247;
                    break;
                case 217:
                    shift = 97;
                    break;
                case 218:
                    shift = 77;
                    break;
                case 219:
                    shift = 217;
                    break;
                case 220:
                    shift = 30;
                    break;
                case 221:
                    shift = 129;
                    break;
                case 222:
                    shift = 185;
                    break;
                case 223:
                    shift = 192;
                    break;
                case 224:
                    shift = 10;
                    break;
                case 225:
                    shift = 41;
                    break;
                case 226:
                    shift = 76;
                    break;
                case 227:
                    shift = 58;
                    break;
                case 228:
                    shift = 225;
                    break;
                case 229:
                    shift = 131;
                    break;
                case 230:
                    shift = 197;
                    break;
                case 231:
                    shift = 88;
                    break;
                case 232:
                    shift = 210;
                    break;
                case 233:
                    shift = 71;
                    break;
                case 234:
                    shift = 106;
                    break;
                case 235:
                    shift = 57;
                    break;
                case 236:
                    shift = 147;
                    break;
                case 237:
                    shift = 249;
                    break;
                case 238:
                    shift = 162;
                    break;
                case 239:
                    shift = 130;
                    break;
                case 240:
                    shift = 246;
                    break;
                case 241:
                    shift = 195;
                    break;
                case 242:
                    shift = 125;
                    break;
                case 243:
                    shift = 25;
                    break;
                case 244:
                    shift = 154;
                    break;
                case 245:
                    shift = 105;
                    break;
                case 246:
                    shift = 74;
                    break;
                case 247:
                    shift = 24;
                    break;
                case 248:
                    shift = 198;
                    break;
                case 249:
                    shift = 241;
                    break;
                case 250:
                    shift = 181;
                    break;
                case 251:
                    shift = 101;
                    break;
                case 252:
                    shift = 169;
                    break;
                case 253:
                    shift = 173;
                    break;
                case 254:
                    shift = 38;
                    break;
                default:
                    shift = 160;
                    break;
            }
            // Both starting keys come from seed ^ salt: the even key from bits 0 to 7 and the odd
            // key from bits 8 to 15, each minus the shift and wrapped into 0 to 255. A low byte of
            // 16 with shift 47 gives -31, which becomes 225.
            int mixed = seed ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character, the key is rotated
            // right by 3 within a byte and XORed with the decoded character, so each output
            // depends on all earlier characters of the same parity. For key 225, binary 11100001,
            // the rotation gives 00111100, which is 60.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The result is interned and stored so later calls for the same slot return the same
            // instance without decoding again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as-is, checked
        // or not. T is inferred as RuntimeException at each call site, so callers need no throws
        // clause. The RuntimeException return type exists only so callers can write throw
        // rethrow(e) and the compiler sees that branch end, and the method never returns normally.
        throw (T) thrown;
    }
}
