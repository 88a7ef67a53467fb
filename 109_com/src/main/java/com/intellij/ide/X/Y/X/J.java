/*
 * Keeps a Boolean value for each named entry and turns the names whose value is true into an
 * asynchronous call whose outcome is reported back. The constructor works out its flags from
 * reflective calls on localSettings, gets the entry list, pairs each entry's name with false and
 * ends with one more reflective call on this. The three m overloads write and read those per-name
 * values and a boolean field. Y() collects the true names and, under a lock, picks one of two
 * sender calls, then attaches a completion handler. Every member access goes through handles from
 * yt.c and Methods from yt.d, each resolved from a long id plus a key, and strings come from a
 * table decoded once in the static initializer and then per slot by a(...).
 */
package com.intellij.ide.X.Y.X;

import com.intellij.ide.X.x.yt;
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

/**
 * The overridden Y() and the three m overloads come from Q or o. Q's constructor receives the two
 * int halves of a key-derived long before any field of this class is set.
 */
public final class J extends Q implements o {
    /**
     * Logger for this class; the static initializer creates it only after the string table is
     * built.
     */
    private static final Logger G;
    /**
     * Set once in the constructor to errorSource.equals(stored value), so it is false when the
     * value read back from localSettings is null or differs.
     */
    private final boolean R;
    /**
     * Result of the contains call on localSettings for errorSource; the Boolean is unboxed, so a
     * null result would end construction with NullPointerException.
     */
    private final boolean O;
    /**
     * Executor taken from the caller and stored as given; nothing here creates or shuts one down.
     */
    @NotNull
    private final Executor z;
    /**
     * The only non-final instance field, so it is the one field that may be replaced after
     * construction.
     */
    @NotNull
    private com.intellij.ide.X.Y.r B;
    /**
     * Application information passed in and kept for the life of the object.
     */
    @NotNull
    private final ApplicationInfoEx L;
    /**
     * A LinkedHashMap iterates in insertion order, so names come back in the order they were first
     * put, and a repeated put of an existing name replaces its value without moving it.
     */
    private final Map<String, Boolean> A = new LinkedHashMap<>();
    /**
     * Entry list returned by the reflective entries call during construction.
     */
    private final List<e> T;
    /**
     * Fixed at construction from a static call that receives errorSource, localSettings and both
     * halves of a sub-key.
     */
    private final boolean q;
    /**
     * Strings left by the static initializer, still encoded per slot; a(...) turns a slot into
     * readable text on first use.
     */
    private static final String[] a;
    /**
     * Lazy cache parallel to a, with the same 22 slots; a null slot has not been decrypted yet.
     */
    private static final String[] e;

    // Decodes the encrypted string table; the second block uses a different key.
    static {
        // The loop writes slots in order through count, so the two blocks together must yield at
        // most 22 segments, or the store throws ArrayIndexOutOfBoundsException.
        String[] decoded = new String[22];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Only the first segment length is fixed here; every later length is the char stored right
        // before its segment. As a char, '5' counts as 53.
        char segmentLength = '5';
        // Starts at -1 because the loop pre-increments: the first pass reads from 0, and later
        // passes step over the length char just read.
        int index = -1;
        int key = 57;
        boolean secondBlock = false;
        while (true) {
            index++;
            char[] chars = blob.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask repeats every 7 positions, and each char is XORed with key ^ mask, so
                // position 7 reuses the mask of position 0; with key 57 and mask 22 that XOR value
                // is 57 ^ 22 = 47.
                switch (position % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves index to the char just after the segment, which holds the next segment length
            // when the blob goes on.
            index += segmentLength;
            if (index < blobLength) {
                segmentLength = blob.charAt(index);
                continue;
            }
            // Each blob is walked once: after the first, the state switches to the second blob
            // with its own starting length and key; after the second, the loop ends.
            if (secondBlock) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            // The second block starts with a segment length of 21 and uses key 35 instead of 57.
            segmentLength = '\u0015';
            index = -1;
            key = 35;
            secondBlock = true;
        }
        a = decoded;
        e = new String[22];
        G = Logger.getInstance(J.class);
    }

    /**
     * Hands the key halves, XORed with a constant, to Q's constructor first, then derives one
     * sub-key for each later call from the same key. Every reflective call unwraps
     * InvocationTargetException, and any Throwable, checked or not, leaves through rethrow
     * unchanged.
     */
    public J(@NotNull com.intellij.ide.X.G flags, @NotNull long key, @NotNull com.intellij.ide.X.p errorSource,
            @NotNull com.intellij.ide.X.Y.G localSettings, @NotNull com.intellij.ide.X.m.L host, @NotNull Executor executor,
            @NotNull ApplicationInfoEx applicationInfo, @NotNull com.intellij.ide.X.Y.V delegate) {
        // The high half comes from >>> 32 and the low half from << 32 >>> 32; for
        // 0x0000000100000002 the pair is (1, 2).
        super((int) ((key ^ 0x4d98c2a13eacL) >>> 32), flags, errorSource, localSettings,
                (int) ((key ^ 0x4d98c2a13eacL) << 32 >>> 32), host, delegate);
        try {
            // Each sub-key is the argument key XORed with its own constant, so every call below
            // gets a distinct value derived from the single key passed in.
            long sourceKey = key ^ 0x44e2b78b58b8L;
            long containsKey = key ^ 0x144625563898L;
            long stateKey = key ^ 0x1d5a8cafccb8L;
            long entriesKey = key ^ 0x40e62784b187L;
            long availabilityKey = key ^ 0x73899eb81300L;
            long refreshKey = key ^ 0x44b1fe50745cL;
            Object[] sourceArguments = yt.a((int) (sourceKey >>> 32), (int) (sourceKey << 32 >>> 32));
            Method sourceMethod = yt.d(8198297153468224698L, key);
            com.intellij.ide.X.p storedSource;
            try {
                storedSource = (com.intellij.ide.X.p) sourceMethod.invoke(localSettings, sourceArguments);
            } catch (InvocationTargetException exception) {
                // Rethrows the exception raised inside the invoked method instead of the
                // reflective wrapper, so callers see the original failure; every such catch in
                // this class does the same.
                throw exception.getTargetException();
            }
            R = errorSource.equals(storedSource);
            Object[] containsArguments = yt.a(errorSource, (int) (containsKey >>> 32), (int) (containsKey << 32 >>> 32));
            Method containsMethod = yt.d(8106558951609172727L, key);
            boolean contained;
            try {
                // The cast unboxes the returned Boolean; a null return throws NullPointerException
                // here, and the outer catch passes it on through rethrow.
                contained = (Boolean) containsMethod.invoke(localSettings, containsArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            O = contained;
            z = executor;
            // A fresh r is built from host, localSettings, a sub-key and errorSource, and is
            // stored on this through the handle from yt.c instead of by a direct field assignment.
            com.intellij.ide.X.Y.r state = new com.intellij.ide.X.Y.r(host, localSettings, stateKey, errorSource);
            yt.c(8107277754643157381L, key).set(this, state);
            L = applicationInfo;
            Object[] entriesArguments = yt.a(entriesKey, errorSource, localSettings);
            Method entriesMethod = yt.d(8106627149138096745L, key);
            List entries;
            try {
                // This call runs on this while construction is still going on. It sees R, O, z, L
                // and the stored r, but not T, q or the per-entry values set below.
                entries = (List) entriesMethod.invoke(this, entriesArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            T = entries;
            // Every entry starts out unselected.
            ((List) yt.c(8107476013393785406L, key).get(this)).forEach((Consumer<e>) entry -> {
                try {
                    // Uses a fixed key of its own, not the constructor argument, to resolve its
                    // handles each time it runs for an entry.
                    long entryKey = 27521354691586L;
                    Object target = yt.c(-640301270642165372L, entryKey).get(this);
                    Object[] keyArguments = yt.d();
                    Method keyMethod = yt.d(-640240690614707769L, entryKey);
                    Object entryName;
                    try {
                        entryName = keyMethod.invoke(entry, keyArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    // The name read from the entry is paired with a boxed false and passed to the
                    // put call on the object read from this.
                    Object[] putArguments = yt.a(entryName, Boolean.valueOf(false));
                    Method putMethod = yt.d(-758010480921075607L, entryKey);
                    try {
                        putMethod.invoke(target, putArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    // A Consumer cannot throw checked exceptions, so rethrow lets a failure escape
                    // forEach and end construction.
                    throw rethrow(undeclared);
                }
            });
            Object[] availabilityArguments = yt.a(errorSource, localSettings, (int) (availabilityKey >>> 32),
                    (int) (availabilityKey << 32 >>> 32));
            Method availabilityMethod = yt.d(8204581800174568989L, key);
            boolean available;
            try {
                // Invoked on null because the target is static; its Boolean result is unboxed into
                // q.
                available = (Boolean) availabilityMethod.invoke(null, availabilityArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            q = available;
            // Last step of construction, made only after T, q and every entry's initial false
            // value are in place; it receives the two halves of a sub-key.
            Object[] refreshArguments = yt.a((int) (refreshKey >>> 32), (int) (refreshKey << 32 >>> 32));
            Method refreshMethod = yt.d(8106740689350166744L, key);
            try {
                refreshMethod.invoke(this, refreshArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds the long key and makes three reports through the same reflected method. Each report
     * gets a state object read from a static handle, a value and the shared report key. The first
     * value comes from a static lookup on a field of this; the second and third depend on the int
     * from s.X() and on boolean fields of this.
     */
    private void m_3(int keyHigh, int keyLow) {
        try {
            // keyHigh fills the top 32 bits; keyLow, shifted up and back down unsigned, fills the
            // bottom 32 without sign extension. For (1, -1) the result is 0x1FFFFFFFF, where a
            // plain widening of -1 would have turned the whole long into -1.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long reportKey = key ^ 0x752951f27391L;
            int flowFlag = s.X();
            Object firstState = yt.c(351199653313712714L, key).get(null);
            Object[] lookupArguments = yt.a(yt.c(351226668926781026L, key).get(this));
            Method lookupMethod = yt.d(420023639563891344L, key);
            Object firstValue;
            try {
                firstValue = lookupMethod.invoke(null, lookupArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            Object[] firstArguments = yt.a(firstState, firstValue, reportKey);
            Method firstReport = yt.d(417620918437528156L, key);
            try {
                firstReport.invoke(this, firstArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            s secondState = (s) yt.c(367762428913863083L, key).get(null);
            // The boolean field becomes 1 or 0 so that it can feed the Integer chosen below.
            int secondFlag = yt.c(351758352439957561L, key).getBoolean(this) ? 1 : 0;
            Integer secondValue;
            // With a nonzero flowFlag the second value is null when the field is false and 30 when
            // it is true; with flowFlag 0 it is the field itself as 0 or 1, boxed as an Integer.
            if (flowFlag != 0) {
                if (secondFlag == 0) {
                    secondValue = null;
                } else {
                    secondValue = 30;
                }
            } else {
                secondValue = secondFlag;
            }
            Object[] secondArguments = yt.a(secondState, secondValue, reportKey);
            Method secondReport = yt.d(417620918437528156L, key);
            try {
                secondReport.invoke(this, secondArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            s thirdState = (s) yt.c(350266913338109911L, key).get(null);
            boolean thirdValue = yt.c(351758352439957561L, key).getBoolean(this);
            // The third value is the same boolean field, replaced by a second boolean field only
            // when flowFlag is nonzero and the first one is false.
            if (flowFlag != 0 && !thirdValue) {
                thirdValue = yt.c(350818910169064554L, key).getBoolean(this);
            }
            Object[] thirdArguments = yt.a(thirdState, Boolean.valueOf(thirdValue), reportKey);
            Method thirdReport = yt.d(417620918437528156L, key);
            try {
                thirdReport.invoke(this, thirdArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a request and stops with IllegalStateException if its check returns true. Otherwise
     * it collects the names whose value is true and reports a current value. Then, holding a lock
     * on a field typed as localSettings, it picks one of two sender calls and chains a handler
     * onto the CompletableFuture that call returns.
     */
    @Override
    public CompletionStage<Void> Y() {
        try {
            // Every sub-key in this method derives from this fixed constant, not from a parameter.
            long key = 6240899054095L;
            long requestKey = key ^ 0x6d3a86f6dbdeL;
            long checkKey = key ^ 0x62b19ae7e80cL;
            long reportKey = key ^ 0x20c529f34e60L;
            long statusKey = key ^ 0x61563b0d559bL;
            long resetKey = key ^ 0x2ce5ae1c7264L;
            long sendKey = key ^ 0x6b296da84cecL;
            Object[] requestArguments = yt.a(yt.c(4093184489029076632L, key).get(null), requestKey);
            Method requestMethod = yt.d(4079252069582201146L, key);
            Object requestResult;
            try {
                requestResult = requestMethod.invoke(this, requestArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            // The request object answers both the rejection check and, later, the status call that
            // decides forwarded.
            u request = (u) requestResult;
            Object[] checkArguments = yt.a(checkKey);
            Method checkMethod = yt.d(4087466051587840771L, key);
            boolean rejected;
            try {
                rejected = (Boolean) checkMethod.invoke(request, checkArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            // On rejection the decoded message is logged as an error and also carried by the
            // exception, so no sender call is made and no future is returned.
            if (rejected) {
                String message = a(311553390 + 23839, -311553390 - 6354, (int) key);
                ((Logger) yt.c(4120271785552802662L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            Object selection = yt.c(4111836804391876489L, key).get(this);
            Object[] entrySetArguments = yt.d();
            Method entrySetMethod = yt.d(4318260585497844489L, key);
            Object entrySet;
            try {
                entrySet = entrySetMethod.invoke(selection, entrySetArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            Object[] streamArguments = yt.d();
            Method streamMethod = yt.d(4086716148022439756L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(entrySet, streamArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            // Keeps an entry only when its value getter returns true; the cast unboxes, so a null
            // value would throw NullPointerException out of the stream.
            Object[] filterArguments = yt.a((Predicate<Map.Entry>) entry -> {
                try {
                    long filterKey = 1208152033091L;
                    Object[] valueArguments = yt.d();
                    Method valueMethod = yt.d(477767766870877299L, filterKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method filterMethod = yt.d(4054282222040990707L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            // Maps each kept entry to its name; a value that is not a String would throw
            // ClassCastException.
            Object[] mapArguments = yt.a((Function<Map.Entry, String>) entry -> {
                try {
                    long mapKey = 110025954451407L;
                    Object[] nameArguments = yt.d();
                    Method nameMethod = yt.d(6785642211869669416L, mapKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(entry, nameArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    return (String) name;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method mapMethod = yt.d(4304103361430161981L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            Object[] collectArguments = yt.d();
            Method collectMethod = yt.d(4054308608763381042L, key);
            // Holds the chosen names in stream order; when no value is true, nothing passes the
            // filter and no name is collected.
            List selected;
            try {
                selected = (List) collectMethod.invoke(mapped, collectArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            Object reportState = yt.c(4088007274887200688L, key).get(null);
            Object[] currentArguments = yt.d();
            Method currentMethod = yt.d(4085402475851450221L, key);
            Object current;
            try {
                current = currentMethod.invoke(null, currentArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            // The current value comes from a static call with no arguments and is reported before
            // the sender call starts.
            Object[] reportArguments = yt.a(reportState, current, reportKey);
            Method reportMethod = yt.d(4051803630611529645L, key);
            try {
                reportMethod.invoke(this, reportArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            Object[] statusArguments = yt.a((int) (statusKey >>> 32), (int) (statusKey << 32 >>> 32));
            Method statusMethod = yt.d(4088091625892273772L, key);
            Object status;
            try {
                status = statusMethod.invoke(request, statusArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            // Compares with == against a value read from a static handle, so only that exact
            // instance counts as forwarded. The result is effectively final and is captured by the
            // handler below.
            boolean forwarded = status == (com.intellij.ide.X.m.C) yt.c(4073578096065130648L, key).get(null);
            CompletableFuture future;
            // The lock covers choosing the sender call, starting it and attaching the handler, so
            // two callers locking the same object cannot interleave these steps.
            synchronized ((com.intellij.ide.X.Y.G) yt.c(4087782156660582528L, key).get(this)) {
                CompletableFuture pending;
                // When forwarded, the reset call gets only the two key halves and the selected
                // names go unused; otherwise the send call gets the names placed between the two
                // halves.
                if (forwarded) {
                    Object sender = yt.c(4120731486754166824L, key).get(this);
                    Object[] resetArguments = yt.a((int) (resetKey >>> 32), (int) (resetKey << 32 >>> 32));
                    Method resetMethod = yt.d(4091732396839497101L, key);
                    try {
                        pending = (CompletableFuture) resetMethod.invoke(sender, resetArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                } else {
                    Object sender = yt.c(4120731486754166824L, key).get(this);
                    Object[] sendArguments = yt.a((int) (sendKey >>> 32), selected, (int) (sendKey << 32 >>> 32));
                    Method sendMethod = yt.d(4091707236637227694L, key);
                    try {
                        pending = (CompletableFuture) sendMethod.invoke(sender, sendArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                }
                // Handler for the pending future, receiving its result and error. It resolves its
                // handles with a fixed key of its own and returns null on every path that finishes
                // normally.
                Object[] handleArguments = yt.a((BiFunction<com.intellij.m.m.b, Throwable, Void>) (result, error) -> {
                    try {
                        long handlerKey = 105494461848342L;
                        long handlerStatusKey = handlerKey ^ 0x231a0c767feeL;
                        long handlerReportKey = handlerKey ^ 0x7a9a6c8def79L;
                        long handlerResetKey = handlerKey ^ 0x35d7c12369c2L;
                        long handlerFailureKey = handlerKey ^ 0xa20f7a529d0L;
                        int handlerFlag = s.m();
                        // With handlerFlag 0 and no error it records an outcome chosen by
                        // forwarded, reports a description of the result, makes the clear call and
                        // returns. With handlerFlag 0 and an error it reports a description of
                        // null, then falls through to the failure report. A nonzero handlerFlag
                        // goes straight to the failure report, even when error is null.
                        if (handlerFlag == 0) {
                            if (error == null) {
                                com.intellij.ide.X.c.j outcome;
                                if (forwarded) {
                                    outcome = (com.intellij.ide.X.c.j) yt.c(-7358919574889310976L, handlerKey).get(null);
                                } else {
                                    outcome = (com.intellij.ide.X.c.j) yt.c(-7361314882552336027L, handlerKey).get(null);
                                }
                                Object[] outcomeArguments = yt.a(handlerStatusKey, outcome);
                                Method outcomeMethod = yt.d(-7374294034540929729L, handlerKey);
                                try {
                                    outcomeMethod.invoke(this, outcomeArguments);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                Object resultState = yt.c(-7376088416483303767L, handlerKey).get(null);
                                Object[] describeArguments = yt.a(result);
                                Method describeMethod = yt.d(-7375893191246434869L, handlerKey);
                                Object description;
                                try {
                                    description = describeMethod.invoke(null, describeArguments);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                Object[] resultArguments = yt.a(resultState, description, handlerReportKey);
                                Method resultMethod = yt.d(-7411869799031873868L, handlerKey);
                                try {
                                    resultMethod.invoke(this, resultArguments);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                // The clear call gets the handler reset key, the same static value
                                // the failure report uses below, and null.
                                Object[] clearArguments = yt.a(handlerResetKey,
                                        yt.c(-7373051596098689782L, handlerKey).get(null), null);
                                Method clearMethod = yt.d(-7374220224770376045L, handlerKey);
                                try {
                                    clearMethod.invoke(this, clearArguments);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                return null;
                            }
                            Object resultState = yt.c(-7376088416483303767L, handlerKey).get(null);
                            Object[] describeArguments = yt.a(null);
                            Method describeMethod = yt.d(-7375893191246434869L, handlerKey);
                            Object description;
                            try {
                                description = describeMethod.invoke(null, describeArguments);
                            } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                            }
                            Object[] resultArguments = yt.a(resultState, description, handlerReportKey);
                            Method resultMethod = yt.d(-7411869799031873868L, handlerKey);
                            try {
                                resultMethod.invoke(this, resultArguments);
                            } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                            }
                        }
                        // The failure object is built by a static call from the failure key and
                        // error, then reported with the same report key as the success path.
                        Object failureState = yt.c(-7373051596098689782L, handlerKey).get(null);
                        Object[] failureArguments = yt.a(handlerFailureKey, error);
                        Method failureMethod = yt.d(-7374138687371303357L, handlerKey);
                        Object failure;
                        try {
                            failure = failureMethod.invoke(null, failureArguments);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        Object[] reportFailureArguments = yt.a(failureState, failure, handlerReportKey);
                        Method reportFailureMethod = yt.d(-7411869799031873868L, handlerKey);
                        try {
                            reportFailureMethod.invoke(this, reportFailureArguments);
                            return null;
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, yt.c(4120320947175864206L, key).get(this));
                Method handleMethod = yt.d(4085347110560518432L, key);
                try {
                    future = (CompletableFuture) handleMethod.invoke(pending, handleArguments);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
            }
            return future;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Stores value under flag with a two-argument reflective call on an object read from this; key
     * only chooses which handles are resolved.
     */
    @Override
    public void m(String flag, long key, boolean value) {
        try {
            Object selection = yt.c(4359245544420389606L, key).get(this);
            Object[] arguments = yt.a(flag, Boolean.valueOf(value));
            Method method = yt.d(4474632586075368203L, key);
            try {
                method.invoke(selection, arguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns true only when the looked-up value equals Boolean.TRUE. A false or null value gives
     * false, and calling equals on the constant keeps a null lookup from throwing.
     */
    @Override
    public boolean m(String flag, long key) {
        try {
            Boolean expected = Boolean.TRUE;
            Object selection = yt.c(-3662191396585913420L, key).get(this);
            Object[] arguments = yt.a(flag);
            Method method = yt.d(-3466193859960811803L, key);
            Object value;
            try {
                value = method.invoke(selection, arguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads a boolean field of this through a handle chosen by key; nothing is computed here.
     */
    @Override
    public boolean m(long key) {
        try {
            return yt.c(-5006855654687800625L, key).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds two e values, each a decoded label paired with formatted text, and returns one of
     * three things: a list made from both, a default list from a static call, or a list filtered
     * by what ApplicationInfoEx reports. Which path runs depends on two boolean fields of this,
     * the int from s.m() and the sign of key.
     */
    @NotNull
    private List m_4(@NotNull long key, @NotNull com.intellij.ide.X.p errorSource, @NotNull com.intellij.ide.X.Y.G localSettings) {
        try {
            long formatKey = key ^ 0x5a63ee9a0fb8L;
            int flowFlag = s.m();
            // The first argument to a(...) picks a slot only after being XORed with the runtime
            // key, so which text each label gets depends on that key.
            String firstLabel = a(-1287107400 + -(char) -26094, -1287107400 - 31116, (int) key);
            String firstPattern = a(-1287107400 + -(char) -26093, -1287107400 + -(char) -29412, (int) key);
            Object[] firstFormatArguments = new Object[1];
            Object[] groupArguments = yt.a(errorSource);
            Method groupMethod = yt.d(-4585432651042782559L, key);
            String group;
            try {
                group = (String) groupMethod.invoke(localSettings, groupArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            // The single format argument is the group string that localSettings returns for
            // errorSource.
            firstFormatArguments[0] = group;
            Object[] firstArguments = yt.a(formatKey, firstPattern, firstFormatArguments);
            Method firstFormat = yt.d(-4350357405425656000L, key);
            String firstText;
            try {
                firstText = (String) firstFormat.invoke(null, firstArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            e firstEntry = new e(firstLabel, firstText);
            String secondLabel = a(-1287107400 + -(char) -26092, -1287107400 + -(char) -30992, (int) key);
            // The second text is formatted with an empty argument array, so its pattern needs no
            // placeholders filled.
            Object[] secondArguments = yt.a(formatKey, a(-1287107400 + -(char) -26091, -1287107400 + -(char) -24352, (int) key),
                    new Object[0]);
            Method secondFormat = yt.d(-4350357405425656000L, key);
            String secondText;
            try {
                secondText = (String) secondFormat.invoke(null, secondArguments);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            e secondEntry = new e(secondLabel, secondText);

            boolean enabled = yt.c(-4523102711974912542L, key).getBoolean(this);
            boolean recheck = false;
            // Only with flowFlag 0 is the first field tested here. True sets recheck. False falls
            // back to a second field, and with a positive key a false second field returns the
            // default list at once.
            if (flowFlag == 0) {
                if (enabled) {
                    recheck = true;
                } else {
                    enabled = yt.c(-4538115876749499983L, key).getBoolean(this);
                    if (key > 0L) {
                        if (!enabled) {
                            Object[] defaultArguments = yt.d();
                            Method defaultMethod = yt.d(-4357780888043794179L, key);
                            try {
                                return (List) defaultMethod.invoke(null, defaultArguments);
                            } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                            }
                        }
                        recheck = true;
                    }
                }
            }
            Object infoSource = this;
            // Entered unless recheck is true with a non-positive key. When recheck is set, the
            // first field is read again. If the flag is then false, the list of both entries is
            // returned; otherwise infoSource becomes the object read through the handle.
            if (!recheck || key > 0L) {
                if (recheck) {
                    enabled = yt.c(-4523102711974912542L, key).getBoolean(this);
                }
                if (!enabled) {
                    Object[] entryArguments = yt.a(firstEntry, secondEntry);
                    Method entryMethod = yt.d(-4523049534678688925L, key);
                    try {
                        return (List) entryMethod.invoke(null, entryArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                }
                infoSource = yt.c(-4537952166263606839L, key).get(infoSource);
            }
            Object subscriptionFormId = ((ApplicationInfoEx) infoSource).getSubscriptionFormId();
            // Worked case: positive key, flowFlag 0, first field true. recheck becomes true, the
            // re-read still gives true and infoSource is replaced. With a non-null form id the
            // result is [first, second] when tips are available and [second] when they are not.
            if (key > 0L) {
                if (subscriptionFormId != null) {
                    // A fresh list; with a nonzero flowFlag nothing is added, so it is returned
                    // empty.
                    ArrayList tips = new ArrayList<>();
                    boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) yt.c(-4537952166263606839L, key)
                            .get(this)).areSubscriptionTipsAvailable();
                    if (flowFlag == 0) {
                        if (areSubscriptionTipsAvailable) {
                            Object[] addArguments = yt.a(firstEntry);
                            Method addMethod = yt.d(-4356175726424419993L, key);
                            try {
                                addMethod.invoke(tips, addArguments);
                            } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                            }
                        }
                        Object[] addArguments = yt.a(secondEntry);
                        Method addMethod = yt.d(-4356175726424419993L, key);
                        try {
                            addMethod.invoke(tips, addArguments);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    }
                    return tips;
                }
                // A null form id gets the same default list that is returned earlier when both
                // fields are false.
                Object[] defaultArguments = yt.d();
                Method defaultMethod = yt.d(-4357780888043794179L, key);
                try {
                    subscriptionFormId = defaultMethod.invoke(null, defaultArguments);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
            }
            return (List) subscriptionFormId;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decrypts the string in the given table slot once and caches it.
    private static String a(int slotSeed, int keySeed, int key) {
        // The slot is the low 16 bits of slotSeed ^ key ^ 0x7082, so a caller's constant lands on
        // the right slot only together with the key it is paired with; any result above 21 throws
        // ArrayIndexOutOfBoundsException.
        int slot = (slotSeed ^ key ^ 0x7082) & 0xffff;
        // Once a slot is cached, later calls return it without looking at keySeed, so every caller
        // gets the text from the first decryption of that slot.
        if (e[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int offset;
            // The low byte of the first stored char picks an offset from a fixed 256-case table;
            // that char is then decrypted by the loop below like every other char.
            switch (chars[0] & 0xff) {
                case 0: offset = 35; break;
                case 1: offset = 179; break;
                case 2: offset = 247; break;
                case 3: offset = 122; break;
                case 4: offset = 193; break;
                case 5: offset = 112; break;
                case 6: offset = 100; break;
                case 7: offset = 185; break;
                case 8: offset = 115; break;
                case 9: offset = 217; break;
                case 10: offset = 2; break;
                case 11: offset = 195; break;
                case 12: offset = 97; break;
                case 13: offset = 168; break;
                case 14: offset = 77; break;
                case 15: offset = 121; break;
                case 16: offset = 204; break;
                case 17: offset = 17; break;
                case 18: offset = 32; break;
                case 19: offset = 104; break;
                case 20: offset = 15; break;
                case 21: offset = 143; break;
                case 22: offset = 58; break;
                case 23: offset = 124; break;
                case 24: offset = 109; break;
                case 25: offset = 144; break;
                case 26: offset = 154; break;
                case 27: offset = 194; break;
                case 28: offset = 207; break;
                case 29: offset = 255; break;
                case 30: offset = 141; break;
                case 31: offset = 211; break;
                case 32: offset = 250; break;
                case 33: offset = 1; break;
                case 34: offset = 57; break;
                case 35: offset = 147; break;
                case 36: offset = 199; break;
                case 37: offset = 40; break;
                case 38: offset = 42; break;
                case 39: offset = 69; break;
                case 40: offset = 241; break;
                case 41: offset = 137; break;
                case 42: offset = 98; break;
                case 43: offset = 101; break;
                case 44: offset = 75; break;
                case 45: offset = 188; break;
                case 46: offset = 215; break;
                case 47: offset = 20; break;
                case 48: offset = 24; break;
                case 49: offset = 234; break;
                case 50: offset = 49; break;
                case 51: offset = 19; break;
                case 52: offset = 120; break;
                case 53: offset = 184; break;
                case 54: offset = 181; break;
                case 55: offset = 178; break;
                case 56: offset = 157; break;
                case 57: offset = 79; break;
                case 58: offset = 196; break;
                case 59: offset = 5; break;
                case 60: offset = 50; break;
                case 61: offset = 156; break;
                case 62: offset = 248; break;
                case 63: offset = 46; break;
                case 64: offset = 155; break;
                case 65: offset = 130; break;
                case 66: offset = 219; break;
                case 67: offset = 93; break;
                case 68: offset = 231; break;
                case 69: offset = 249; break;
                case 70: offset = 202; break;
                case 71: offset = 36; break;
                case 72: offset = 74; break;
                case 73: offset = 253; break;
                case 74: offset = 65; break;
                case 75: offset = 30; break;
                case 76: offset = 205; break;
                case 77: offset = 73; break;
                case 78: offset = 173; break;
                case 79: offset = 66; break;
                case 80: offset = 212; break;
                case 81: offset = 123; break;
                case 82: offset = 84; break;
                case 83: offset = 240; break;
                case 84: offset = 108; break;
                case 85: offset = 116; break;
                case 86: offset = 160; break;
                case 87: offset = 175; break;
                case 88: offset = 228; break;
                case 89: offset = 118; break;
                case 90: offset = 131; break;
                case 91: offset = 208; break;
                case 92: offset = 127; break;
                case 93: offset = 48; break;
                case 94: offset = 34; break;
                case 95: offset = 102; break;
                case 96: offset = 128; break;
                case 97: offset = 71; break;
                case 98: offset = 225; break;
                case 99: offset = 45; break;
                case 100: offset = 103; break;
                case 101: offset = 158; break;
                case 102: offset = 85; break;
                case 103: offset = 142; break;
                case 104: offset = 243; break;
                case 105: offset = 60; break;
                case 106: offset = 28; break;
                case 107: offset = 55; break;
                case 108: offset = 107; break;
                case 109: offset = 80; break;
                case 110: offset = 7; break;
                case 111: offset = 31; break;
                case 112: offset = 96; break;
                case 113: offset = 134; break;
                case 114: offset = 230; break;
                case 115: offset = 235; break;
                case 116: offset = 166; break;
                case 117: offset = 4; break;
                case 118: offset = 78; break;
                case 119: offset = 148; break;
                case 120: offset = 119; break;
                case 121: offset = 164; break;
                case 122: offset = 21; break;
                case 123: offset = 43; break;
                case 124: offset = 226; break;
                case 125: offset = 138; break;
                case 126: offset = 125; break;
                case 127: offset = 106; break;
                case 128: offset = 186; break;
                case 129: offset = 70; break;
                case 130: offset = 82; break;
                case 131: offset = 200; break;
                case 132: offset = 3; break;
                case 133: offset = 238; break;
                case 134: offset = 152; break;
                case 135: offset = 169; break;
                case 136: offset = 183; break;
                case 137: offset = 41; break;
                case 138: offset = 0; break;
                case 139: offset = 68; break;
                case 140: offset = 54; break;
                case 141: offset = 63; break;
                case 142: offset = 165; break;
                case 143: offset = 135; break;
                case 144: offset = 99; break;
                case 145: offset = 206; break;
                case 146: offset = 174; break;
                case 147: offset = 83; break;
                case 148: offset = 117; break;
                case 149: offset = 172; break;
                case 150: offset = 44; break;
                case 151: offset = 126; break;
                case 152: offset = 201; break;
                case 153: offset = 12; break;
                case 154: offset = 251; break;
                case 155: offset = 105; break;
                case 156: offset = 216; break;
                case 157: offset = 227; break;
                case 158: offset = 239; break;
                case 159: offset = 92; break;
                case 160: offset = 182; break;
                case 161: offset = 111; break;
                case 162: offset = 27; break;
                case 163: offset = 8; break;
                case 164: offset = 26; break;
                case 165: offset = 133; break;
                case 166: offset = 203; break;
                case 167: offset = 150; break;
                case 168: offset = 10; break;
                case 169: offset = 170; break;
                case 170: offset = 90; break;
                case 171: offset = 53; break;
                case 172: offset = 233; break;
                case 173: offset = 153; break;
                case 174: offset = 14; break;
                case 175: offset = 242; break;
                case 176: offset = 9; break;
                case 177: offset = 177; break;
                case 178: offset = 232; break;
                case 179: offset = 91; break;
                case 180: offset = 64; break;
                case 181: offset = 210; break;
                case 182: offset = 76; break;
                case 183: offset = 37; break;
                case 184: offset = 33; break;
                case 185: offset = 246; break;
                case 186: offset = 140; break;
                case 187: offset = 52; break;
                case 188: offset = 236; break;
                case 189: offset = 16; break;
                case 190: offset = 214; break;
                case 191: offset = 81; break;
                case 192: offset = 114; break;
                case 193: offset = 136; break;
                case 194: offset = 149; break;
                case 195: offset = 223; break;
                case 196: offset = 129; break;
                case 197: offset = 151; break;
                case 198: offset = 67; break;
                case 199: offset = 47; break;
                case 200: offset = 220; break;
                case 201: offset = 113; break;
                case 202: offset = 39; break;
                case 203: offset = 25; break;
                case 204: offset = 213; break;
                case 205: offset = 11; break;
                case 206: offset = 198; break;
                case 207: offset = 72; break;
                case 208: offset = 167; break;
                case 209: offset = 244; break;
                case 210: offset = 254; break;
                case 211: offset = 237; break;
                case 212: offset = 180; break;
                case 213: offset = 88; break;
                case 214: offset = 171; break;
                case 215: offset = 221; break;
                case 216: offset = 190; break;
                case 217: offset = 139; break;
                case 218: offset = 29; break;
                case 219: offset = 132; break;
                case 220: offset = 62; break;
                case 221: offset = 6; break;
                case 222: offset = 176; break;
                case 223: offset = 23; break;
                case 224: offset = 146; break;
                case 225: offset = 189; break;
                case 226: offset = 87; break;
                case 227: offset = 218; break;
                case 228: offset = 61; break;
                case 229: offset = 191; break;
                case 230: offset = 56; break;
                case 231: offset = 224; break;
                case 232: offset = 59; break;
                case 233: offset = 159; break;
                case 234: offset = 95; break;
                case 235: offset = 197; break;
                case 236: offset = 163; break;
                case 237: offset = 51; break;
                case 238: offset = 13; break;
                case 239: offset = 89; break;
                case 240: offset = 86; break;
                case 241: offset = 161; break;
                case 242: offset = 245; break;
                case 243: offset = 145; break;
                case 244: offset = 162; break;
                case 245: offset = 22; break;
                case 246: offset = 187; break;
                case 247: offset = 94; break;
                case 248: offset = 192; break;
                case 249: offset = 229; break;
                case 250: offset = 18; break;
                case 251: offset = 38; break;
                case 252: offset = 252; break;
                case 253: offset = 222; break;
                case 254: offset = 209; break;
                default: offset = 110; break;
            }
            // Both running keys come from keySeed ^ key: the even key from its low byte, the odd
            // key from its second byte, each minus the offset and wrapped back into 0..255. A low
            // byte of 16 with an offset of 40 gives 16 - 40 + 256 = 232.
            int combined = keySeed ^ key;
            int evenKey = (combined & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each char, its key is rotated right
            // by 3 within 8 bits (232 becomes 29) and XORed with the decrypted char, so each
            // char's key depends on every earlier char of the same parity.
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned so that repeated lookups of the same text share one instance.
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so any Throwable passes without a
        // throws clause; the erased cast rethrows the original object as it is. The method never
        // returns, and callers write throw rethrow(x) so that the compiler sees the path end
        // there; that outer throw is never reached.
        throw (T) thrown;
    }
}
