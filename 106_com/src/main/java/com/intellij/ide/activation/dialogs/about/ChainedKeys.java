/*
 * Builds a dialog panel that keeps named Boolean flags, chooses which tips to offer, and shows a
 * consent dialog whose outcome is recorded by a completion handler. The constructor derives a
 * separate key for each step from one long key. It then resolves the client, availability and
 * readiness through the binding, loads the tips and gives each one a false entry. It runs the
 * tip-state refresh last, after every field is assigned. subscribe validates the current selection
 * and collects the names whose flag is true. Holding the lock of a Binding kept in a field, it
 * shows one of two dialogs and attaches the handler. Strings come from decode, which lazily fills
 * a cache from a table that the static initializer builds once.
 */
package com.intellij.ide.activation.dialogs.about;

import com.intellij.dates.DateProvider;
import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.activation.ActivationHost;
import com.intellij.ide.consent.ConsentChoice;
import com.intellij.ide.consent.ConsentDialogHost;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.dialogs.ConsentMessages;
import com.intellij.ide.dialogs.Options;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.statistics.events.Event;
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
 * Members used here are resolved through {@link ReflectionHelper} by id and key.
 */
public final class ChainedKeys extends AbstractDialogPanel implements Factory
    {
    /**
     * Logger for this class, assigned at the end of the static initializer after both string
     * tables, so it is only usable once class initialization has completed.
     */
    private static final Logger LOG;

    /**
     * True when the client passed in equals the client the binding returns for the derived client
     * key; computed once in the constructor and never reassigned.
     */
    private final boolean matchesHost;

    /**
     * Result of the binding's availability check, called with the client and three slices of a
     * derived key; fixed at construction.
     */
    private final boolean available;

    /**
     * Executor supplied by the caller and stored unchanged for the lifetime of the panel.
     */
    @NotNull
    private final Executor executor;

    /**
     * The only non-final field; no statement in this class assigns it by name, so any write to it
     * goes through a field lookup.
     */
    @NotNull
    private ConsentMessages state;

    /**
     * Application info supplied by the caller and kept for the panel's lifetime.
     */
    @NotNull
    private final ApplicationInfoEx appInfo;

    /**
     * Insertion-ordered map from a name to a Boolean; a LinkedHashMap iterates entries in the
     * order their keys were first put, and putting an existing key again changes its value but not
     * its position.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();

    /**
     * Assigned in the constructor from the tip-loading call, before any later field lookup there
     * reads a list back from this object.
     */
    private final List<Tip> tips;

    /**
     * Computed in the constructor by a static call with the client, a derived key and the binding;
     * fixed afterwards.
     */
    private final boolean ready;

    /**
     * Table of 22 entries filled once by the static initializer; decode reads its slots and never
     * writes them.
     */
    private static final String[] encodedStrings;

    /**
     * Lazily filled cache parallel to the encoded table; a null slot means that entry has not been
     * decoded yet, and decode fills it on first use.
     */
    private static final String[] decodedStrings;

    // decodes the two string blobs into the string table
    static
        {
        // Fixed capacity of 22. The two passes together must not yield more chunks than this, or
        // the store into strings throws ArrayIndexOutOfBoundsException.
        String[] strings = new String[22];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Only the first chunk length is given here; every later length is read from the blob
        // itself, from the char that sits just before each chunk.
        char chunkLength = '5';
        // Starts at -1 because the loop increments before reading, so the first chunk begins at 0
        // and each later chunk begins one past its length char.
        int index = -1;
        // Key for the first pass; the second pass switches to 81, and the check on that value is
        // what ends the loop.
        int blobKey = 23;
        while (true) {
            index++;
            char[] chars = blob.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the positions of the chunk; for example
                // position 9 gives 9 % 7 = 2 and so mask 55.
                switch (position % 7) {
                    case 0: mask = 122; break;
                    case 1: mask = 13; break;
                    case 2: mask = 55; break;
                    case 3: mask = 29; break;
                    case 4: mask = 30; break;
                    case 5: mask = 54; break;
                    default: mask = 35; break;
                }
                // Each char is XORed with blobKey ^ mask; in the first pass, with key 23, position
                // 2 uses 23 ^ 55 = 32.
                chars[position] = (char) (chars[position] ^ (blobKey ^ mask));
                position++;
            } while (position < chars.length);
            // Interned, so equal strings in the table share one instance.
            strings[count++] = new String(chars).intern();
            // Moves index onto the length char of the next chunk. While that is still inside the
            // blob, the char becomes the next chunk length, and the loop's increment steps past
            // it.
            if ((index += chunkLength) < blobLength) {
                chunkLength = blob.charAt(index);
                continue;
            }
            // The blob is exhausted; if this was the second pass there is nothing left to read.
            if (blobKey == 81) {
                break;
            }
            // Resets the cursor, first chunk length and key for the second blob; count carries
            // over, so the second blob's strings follow the first's in the table.
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u0015';
            index = -1;
            blobKey = 81;
        }
        // Tables and logger are assigned only after the loop ends, so an exception inside the loop
        // leaves the class uninitialized instead of half-filled.
        encodedStrings = strings;
        decodedStrings = new String[22];
        LOG = Logger.getInstance(ChainedKeys.class);
        }

    /**
     * Derives one key per step by XORing the key argument with fixed constants, then resolves and
     * invokes each step in a fixed order. Any failure, checked or not, is rethrown unwrapped
     * through sneakyThrow.
     */
    public ChainedKeys(@NotNull ActivationHost host,
                       @NotNull ActivationClient client,
                       @NotNull Binding binding,
                       @NotNull ConsentDialogHost dialogHost,
                       @NotNull Executor executor,
                       @NotNull ApplicationInfoEx appInfo,
                       @NotNull Options options,
                       long key)
        {
        // The superclass receives its own derived key, not the raw one.
        super(host, key ^ 0x37fffb519d33L, client, binding, dialogHost, options);
        long clientKey = key ^ 0x42ee1ae29bd7L;
        long availabilityKey = key ^ 0x103c9deb4b0fL;
        // Splits a 64-bit key into bits 32–63, bits 16–31 and bits 0–15; for 0x0000_1234_5678_9ABC
        // these are 0x1234, 0x5678 and 0x9ABC, and the last becomes negative once it is cast to
        // short below.
        int availabilityHigh = (int) (availabilityKey >>> 32);
        int availabilityMiddle = (int) (availabilityKey << 32 >>> 48);
        int availabilityLow = (int) (availabilityKey << 48 >>> 48);
        long stateKey = key ^ 0x68a216a9082fL;
        long tipsKey = key ^ 0x46bbf3dc1c31L;
        long readyKey = key ^ 0x1769da038630L;
        long refreshKey = key ^ 0x2b11f3fe59dL;
        try {
            // Arguments are packed once and passed to Method.invoke on the binding; the returned
            // object is compared with the constructor's own client below.
            Object[] clientArguments = ReflectionHelper.arguments(clientKey);
            Method clientMethod = ReflectionHelper.method(6767208506816247981L, key);
            ActivationClient boundClient;
            try {
                boundClient = (ActivationClient) clientMethod.invoke(binding, clientArguments);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException;
                // unwrapping here lets the outer catch rethrow the original exception rather than
                // the wrapper.
                throw e.getTargetException();
            }
            // equals is called on the client passed in, so a null result from the binding simply
            // yields false.
            matchesHost = client.equals(boundClient);
            Object[] availabilityArguments = ReflectionHelper.arguments(availabilityHigh, client, availabilityMiddle,
                    (short) availabilityLow);
            Method availabilityMethod = ReflectionHelper.method(6676603845221492350L, key);
            boolean isAvailable;
            try {
                // The Boolean result is unboxed, so a null return throws NullPointerException and
                // aborts construction.
                isAvailable = (Boolean) availabilityMethod.invoke(binding, availabilityArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.available = isAvailable;
            this.executor = executor;
            // Built with its own derived key plus the same dialog host, binding and client, and
            // stored through a field lookup rather than a direct assignment.
            ConsentMessages messages = new ConsentMessages(stateKey, dialogHost, binding, client);
            ReflectionHelper.field(6677333679663928799L, key).set(this, messages);
            this.appInfo = appInfo;
            Object[] tipsArguments = ReflectionHelper.arguments(client, tipsKey, binding);
            Method tipsMethod = ReflectionHelper.method(6676661442354415649L, key);
            List loadedTips;
            try {
                // Invoked on this panel after the fields above are assigned, so any instance state
                // it reads is already in place.
                loadedTips = (List) tipsMethod.invoke(this, tipsArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            tips = loadedTips;
            ((List) ReflectionHelper.field(6677504572445208476L, key).get(this)).forEach((Consumer<Tip>) tip ->
                {
                // For each tip, reads an object held in a field and a value from the tip, using
                // lookups under a fixed lambda key. It then invokes a two-argument method with
                // that value and false, so every tip starts with a false entry.
                try {
                    // The lambda uses its own constant key, independent of the constructor's key
                    // argument.
                    long lambdaKey = 28187006209199L;
                    Object flagMap = ReflectionHelper.field(1130949489653758356L, lambdaKey).get(this);
                    Object[] nameArguments = ReflectionHelper.noArguments();
                    Method nameMethod = ReflectionHelper.method(1130444860463334913L, lambdaKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(tip, nameArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] putArguments = ReflectionHelper.arguments(name, Boolean.valueOf(false));
                    Method putMethod = ReflectionHelper.method(997088602822730291L, lambdaKey);
                    try {
                        putMethod.invoke(flagMap, putArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    // Rethrown unwrapped; forEach propagates it, so the outer catch sees the same
                    // throwable and construction fails.
                    throw sneakyThrow(t);
                }
                });
            Object[] readyArguments = ReflectionHelper.arguments(client, readyKey, binding);
            Method readyMethod = ReflectionHelper.method(6770124699240387156L, key);
            boolean isReady;
            try {
                // Invoked with a null receiver, so the resolved method must be static; an instance
                // method would throw NullPointerException here.
                isReady = (Boolean) readyMethod.invoke(null, readyArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ready = isReady;
            Object[] refreshArguments = ReflectionHelper.arguments(refreshKey);
            Method refreshMethod = ReflectionHelper.method(6676748041214503073L, key);
            try {
                // Runs last, after every final field is assigned, because the refresh reads
                // instance state through field lookups; calling it earlier could observe fields
                // that are not set yet.
                refreshMethod.invoke(this, refreshArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(t);
        }
        }

    /**
     * Sends three flag/value pairs through the same update method with one shared derived key. The
     * order is fixed, and each value depends on the current Flags mode and on boolean fields of
     * this panel.
     */
    private void refreshTipState(long key)
        {
        try {
            long updateKey = key ^ 0x283e66405876L;
            // Read once, so all three updates below branch on a single reading of the mode.
            int predicate = Flags.current();
            // Static field, read with a null receiver.
            Object firstFlag = ReflectionHelper.field(-5100696175815417206L, key).get(null);
            Object[] firstValueArguments = ReflectionHelper.arguments(
                    ReflectionHelper.field(-5100817275769107967L, key).get(this));
            Method firstValueMethod = ReflectionHelper.method(-5170864596449570191L, key);
            Object firstValue;
            try {
                firstValue = firstValueMethod.invoke(null, firstValueArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArguments = ReflectionHelper.arguments(updateKey, firstFlag, firstValue);
            Method firstUpdateMethod = ReflectionHelper.method(-5178325720098573809L, key);
            try {
                firstUpdateMethod.invoke(this, firstArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Flags secondFlag = (Flags) ReflectionHelper.field(-5119564176199815483L, key).get(null);
            // The boolean field becomes 0 or 1 so it can be sent as an Integer below.
            int flagBit = ReflectionHelper.field(-5113657043361321993L, key).getBoolean(this) ? 1 : 0;
            Integer secondValue;
            // A nonzero mode sends the raw 0 or 1; in mode 0 false sends null and true sends 30.
            // For example, mode 0 with the field true gives 30, while mode 1 with it true gives 1.
            if (predicate != 0) {
                secondValue = flagBit;
            } else if (flagBit == 0) {
                secondValue = null;
            } else {
                secondValue = 30;
            }
            Object[] secondArguments = ReflectionHelper.arguments(updateKey, secondFlag, secondValue);
            Method secondUpdateMethod = ReflectionHelper.method(-5178325720098573809L, key);
            try {
                secondUpdateMethod.invoke(this, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Flags thirdFlag = (Flags) ReflectionHelper.field(-5100625533467012577L, key).get(null);
            // Same boolean field as the second update, read again rather than reused from flagBit.
            boolean thirdValue = ReflectionHelper.field(-5113657043361321993L, key).getBoolean(this);
            // Only in mode 0 does a false value fall back to a second boolean field; in any other
            // mode false is sent as it is.
            if (predicate == 0 && !thirdValue) {
                thirdValue = ReflectionHelper.field(-5113616719054479393L, key).getBoolean(this);
            }
            Object[] thirdArguments = ReflectionHelper.arguments(updateKey, thirdFlag, Boolean.valueOf(thirdValue));
            Method thirdUpdateMethod = ReflectionHelper.method(-5178325720098573809L, key);
            try {
                thirdUpdateMethod.invoke(this, thirdArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        }

    /**
     * Validates the current tip selection and collects the names whose flag is true. It reports a
     * value, shows one of two dialogs and returns the future obtained by attaching the outcome
     * handler to the shown dialog's future. An invalid selection is logged and thrown before
     * anything is shown.
     */
    @Override
    public CompletionStage<Void> subscribe()
        {
        try {
            // Fixed key for this method; every lookup and derived key here comes from it, not from
            // the caller.
            long key = 135953061337428L;
            long selectionKey = key ^ 0x62bdce4f2846L;
            long validationKey = key ^ 0xccaed6fc983L;
            long reportKey = key ^ 0x4325b9dcbb35L;
            long choiceKey = key ^ 0x2ede4ede768eL;
            long defaultKey = key ^ 0x7ef613c8858bL;
            long showKey = key ^ 0x28a0709b3a8cL;
            Object[] selectionArguments = ReflectionHelper.arguments(selectionKey,
                    ReflectionHelper.field(6599715708100503935L, key).get(null));
            Method selectionMethod = ReflectionHelper.method(6613392771060896177L, key);
            Object selectionResult;
            try {
                selectionResult = selectionMethod.invoke(this, selectionArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A result of another type fails here with ClassCastException.
            TipSelection selection = (TipSelection) selectionResult;
            Object[] invalidArguments = ReflectionHelper.arguments(validationKey);
            Method invalidMethod = ReflectionHelper.method(6620913125219937701L, key);
            boolean invalid;
            try {
                invalid = (Boolean) invalidMethod.invoke(selection, invalidArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (invalid) {
                // Decoded only on the failure path; the same string is logged at error level and
                // used for the exception, so the log and the thrown message match.
                String message = decode(166589970 - (char) -25141, 166589970 - (char) -24981, (int) key);
                ((Logger) ReflectionHelper.field(6518004579898022673L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // Builds the list of enabled names as a stream pipeline: entries, stream, filter by
            // each entry's Boolean, map each entry to a String, collect to a List. Each step is a
            // separate invoke on the previous step's result.
            Object flagMap = ReflectionHelper.field(6506173781817158767L, key).get(this);
            Object[] entriesArguments = ReflectionHelper.noArguments();
            Method entriesMethod = ReflectionHelper.method(6392534724417790590L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(flagMap, entriesArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArguments = ReflectionHelper.noArguments();
            Method streamMethod = ReflectionHelper.method(6624198389898001421L, key);
            Object entryStream;
            try {
                entryStream = streamMethod.invoke(entries, streamArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArguments = ReflectionHelper.arguments((Predicate<Map.Entry>) entry ->
                {
                try {
                    long lambdaKey = 67769989455453L;
                    Object[] valueArguments = ReflectionHelper.noArguments();
                    Method valueMethod = ReflectionHelper.method(-2324037676438451731L, lambdaKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Returned through a Predicate, so the Boolean is unboxed and a null value
                    // throws NullPointerException inside the pipeline.
                    return (Boolean) value;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
                });
            Method filterMethod = ReflectionHelper.method(6564216792343303885L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(entryStream, filterArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArguments = ReflectionHelper.arguments((Function<Map.Entry, String>) entry ->
                {
                try {
                    long lambdaKey = 68919668939506L;
                    Object[] nameArguments = ReflectionHelper.noArguments();
                    Method nameMethod = ReflectionHelper.method(-7271622911422384963L, lambdaKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(entry, nameArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A non-String result fails here with ClassCastException.
                    return (String) name;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
                });
            Method mapMethod = ReflectionHelper.method(6404148494862936500L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArguments = ReflectionHelper.noArguments();
            Method listMethod = ReflectionHelper.method(6564206133618287058L, key);
            List enabledFlags;
            try {
                enabledFlags = (List) listMethod.invoke(mapped, listArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reported before any dialog is shown, with a value from a static call and its own
            // derived key.
            Object reportFlag = ReflectionHelper.field(6620349212998037779L, key).get(null);
            Object[] reportValueArguments = ReflectionHelper.noArguments();
            Method reportValueMethod = ReflectionHelper.method(6622913221006678760L, key);
            Object reportValue;
            try {
                reportValue = reportValueMethod.invoke(null, reportValueArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reportArguments = ReflectionHelper.arguments(reportKey, reportFlag, reportValue);
            Method reportMethod = ReflectionHelper.method(6584701542184358220L, key);
            try {
                reportMethod.invoke(this, reportArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] choiceArguments = ReflectionHelper.arguments(choiceKey);
            Method choiceMethod = ReflectionHelper.method(6620530119707325534L, key);
            Object choice;
            try {
                choice = choiceMethod.invoke(selection, choiceArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compared by identity with a ConsentChoice constant; this decides which of the two
            // show calls runs, and the handler later uses it to pick its event.
            boolean showDefault = choice == (ConsentChoice) ReflectionHelper.field(6616728146745756562L, key).get(null);
            CompletableFuture future;
            // Holds the lock of the Binding read from this panel while the dialog is shown and the
            // handler attached, so two subscribe calls on the same binding cannot interleave these
            // steps. The handler itself runs when the shown future completes, which may be after
            // the lock is released.
            synchronized ((Binding) ReflectionHelper.field(6620626337377433673L, key).get(this)) {
                CompletableFuture shown;
                // The default dialog takes only its derived key; the other dialog also receives
                // the enabled names collected above, which may be an empty list.
                if (showDefault) {
                    Object dialog = ReflectionHelper.field(6518061267469325057L, key).get(this);
                    Object[] showArguments = ReflectionHelper.arguments(defaultKey);
                    Method showMethod = ReflectionHelper.method(6598871009903880348L, key);
                    try {
                        shown = (CompletableFuture) showMethod.invoke(dialog, showArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object dialog = ReflectionHelper.field(6518061267469325057L, key).get(this);
                    Object[] showArguments = ReflectionHelper.arguments(showKey, enabledFlags);
                    Method showMethod = ReflectionHelper.method(6598620393265884595L, key);
                    try {
                        shown = (CompletableFuture) showMethod.invoke(dialog, showArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The handler receives the dialog's result and any failure; a second argument read
                // from this panel is passed with it to the attaching call.
                Object[] handlerArguments = ReflectionHelper.arguments(
                        (BiFunction<DateProvider, Throwable, Void>) (provider, throwable) ->
                    {
                    try {
                        long lambdaKey = 62786589326381L;
                        // Split into three parts the same way as the availability key in the
                        // constructor.
                        long eventKey = lambdaKey ^ 0x55c968d57614L;
                        int eventHigh = (int) (eventKey >>> 32);
                        int eventMiddle = (int) (eventKey << 32 >>> 48);
                        int eventLow = (int) (eventKey << 48 >>> 48);
                        long recordKey = lambdaKey ^ 0x199146b9e4cL;
                        long resetKey = lambdaKey ^ 0x6f1c9d500719L;
                        long failureKey = lambdaKey ^ 0x7eff77b9a2d9L;
                        // The mode is read at each completion, not when subscribe was called.
                        int predicate = Flags.current();
                        // In mode 0 with no failure, it records the event for the dialog that was
                        // shown, stores a value derived from the provider and sends null for the
                        // error flag. It then returns early, so the failure path is skipped.
                        if (predicate == 0) {
                            if (throwable == null) {
                                Event event;
                                // showDefault is captured from the enclosing method, so the event
                                // matches the dialog actually shown.
                                if (showDefault) {
                                    event = (Event) ReflectionHelper.field(9143570269755783121L, lambdaKey).get(null);
                                } else {
                                    event = (Event) ReflectionHelper.field(9146207012586977272L, lambdaKey).get(null);
                                }
                                Object[] eventArguments = ReflectionHelper.arguments(event, eventHigh, eventMiddle,
                                        (short) eventLow);
                                Method eventMethod = ReflectionHelper.method(9120393000215000400L, lambdaKey);
                                try {
                                    eventMethod.invoke(this, eventArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object valueFlag = ReflectionHelper.field(9122452489491174506L, lambdaKey).get(null);
                                Object[] valueArguments = ReflectionHelper.arguments(provider);
                                Method valueMethod = ReflectionHelper.method(9122232856011279748L, lambdaKey);
                                Object value;
                                try {
                                    value = valueMethod.invoke(null, valueArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] recordArguments = ReflectionHelper.arguments(recordKey, valueFlag, value);
                                Method recordMethod = ReflectionHelper.method(9086238296516506677L, lambdaKey);
                                try {
                                    recordMethod.invoke(this, recordArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Sends null for the same flag that the failure path below writes,
                                // using the reset key.
                                Object[] resetArguments = ReflectionHelper.arguments(resetKey,
                                        ReflectionHelper.field(9121642633382091993L, lambdaKey).get(null), null);
                                Method resetMethod = ReflectionHelper.method(9120519831685130124L, lambdaKey);
                                try {
                                    resetMethod.invoke(this, resetArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // In mode 0 with a failure, the value is derived from null instead of
                            // a provider, and control then falls through so the failure is
                            // recorded as well.
                            Object valueFlag = ReflectionHelper.field(9122452489491174506L, lambdaKey).get(null);
                            Object[] valueArguments = ReflectionHelper.arguments((Object) null);
                            Method valueMethod = ReflectionHelper.method(9122232856011279748L, lambdaKey);
                            Object value;
                            try {
                                value = valueMethod.invoke(null, valueArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] recordArguments = ReflectionHelper.arguments(recordKey, valueFlag, value);
                            Method recordMethod = ReflectionHelper.method(9086238296516506677L, lambdaKey);
                            try {
                                recordMethod.invoke(this, recordArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Reached in every nonzero mode, with or without a failure, and in mode 0
                        // only on failure. The throwable, which may be null in a nonzero mode, is
                        // turned into a value by a static call and recorded under the error flag.
                        Object errorFlag = ReflectionHelper.field(9121642633382091993L, lambdaKey).get(null);
                        Object[] failureArguments = ReflectionHelper.arguments(failureKey, throwable);
                        Method failureMethod = ReflectionHelper.method(9120430430956674403L, lambdaKey);
                        Object failure;
                        try {
                            failure = failureMethod.invoke(null, failureArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] recordArguments = ReflectionHelper.arguments(recordKey, errorFlag, failure);
                        Method recordMethod = ReflectionHelper.method(9086238296516506677L, lambdaKey);
                        try {
                            recordMethod.invoke(this, recordArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Always returns null, matching the handler's Void result type.
                        return null;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                    }, ReflectionHelper.field(6518217762393915385L, key).get(this));
                Method handleMethod = ReflectionHelper.method(6622698986110796162L, key);
                try {
                    future = (CompletableFuture) handleMethod.invoke(shown, handlerArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Assigned only inside the synchronized block and returned after the lock is released.
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        }

    /**
     * Looks up a target object by key and invokes its two-argument method with the name and the
     * boxed value; nothing is returned or checked.
     */
    @Override
    public void setFlag(String name, long key, boolean value)
        {
        try {
            Object target = ReflectionHelper.field(-8857778475379772617L, key).get(this);
            Object[] putArguments = ReflectionHelper.arguments(name, Boolean.valueOf(value));
            Method putMethod = ReflectionHelper.method(-8685905238767605616L, key);
            try {
                putMethod.invoke(target, putArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        }

    /**
     * Returns true only when the looked-up value equals Boolean.TRUE, so a missing entry, null or
     * false all read as false.
     */
    @Override
    public boolean getFlag(String name, long key)
        {
        try {
            Boolean expected = Boolean.TRUE;
            Object target = ReflectionHelper.field(-5199238319267053059L, key).get(this);
            Object[] getArguments = ReflectionHelper.arguments(name);
            Method getMethod = ReflectionHelper.method(-5399370942111755616L, key);
            Object value;
            try {
                value = getMethod.invoke(target, getArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        }

    /**
     * Reads a boolean field of this panel found by key; a lookup or access failure is rethrown
     * unwrapped.
     */
    @Override
    public boolean isEnabled(long key)
        {
        try {
            return ReflectionHelper.field(6738663283505867584L, key).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        }

    /**
     * Builds two tips, the first with text formatted from the binding's key text and the second
     * from a fixed pattern. Based on the mode, the sign of the key, two boolean fields and the
     * application info, it returns a default list, both tips as a pair, or a new list holding one
     * or both of them.
     */
    @NotNull
    private List loadTips(@NotNull ActivationClient client, @NotNull long key, @NotNull Binding binding)
        {
        try {
            // Shared by both format calls below.
            long formatKey = key ^ 0x30e201b76167L;
            int predicate = Flags.current();
            // Ids and patterns come from the string table; each call selects a slot through
            // decode's index formula.
            String firstId = decode(982631790 + 32059, 982631790 + 21372, (int) key);
            String firstPattern = decode(982631790 + 32060, 982631790 + (char) -24979, (int) key);
            Object[] firstValues = new Object[1];
            Object[] keyTextArguments = ReflectionHelper.arguments(client);
            Method keyTextMethod = ReflectionHelper.method(4741334520935108885L, key);
            String keyText;
            try {
                keyText = (String) keyTextMethod.invoke(binding, keyTextArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The single value substituted into the first pattern.
            firstValues[0] = keyText;
            Object[] firstTextArguments = ReflectionHelper.arguments(formatKey, firstPattern, firstValues);
            Method firstFormatMethod = ReflectionHelper.method(4773285915666984146L, key);
            String firstText;
            try {
                firstText = (String) firstFormatMethod.invoke(null, firstTextArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both tips are built before any branching, so every return path below can use them.
            Tip first = new Tip(firstId, firstText);
            String secondId = decode(982631790 + 32061, -982631790 - 31751, (int) key);
            Object[] secondTextArguments = ReflectionHelper.arguments(formatKey,
                    decode(982631790 + 32062, 982631790 + 15792, (int) key), new Object[0]);
            Method secondFormatMethod = ReflectionHelper.method(4773285915666984146L, key);
            String secondText;
            try {
                secondText = (String) secondFormatMethod.invoke(null, secondTextArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Tip second = new Tip(secondId, secondText);

            // decides whether the enabled state still has to be checked before reading the application info
            boolean enabled = ReflectionHelper.field(4658094247216796251L, key).getBoolean(this);
            boolean checkEnabled;
            // A nonzero mode forces the check below, using the first field's value.
            if (predicate != 0) {
                checkEnabled = true;
            } else if (enabled) {
                checkEnabled = false;
            } else {
                // Mode 0 with the first field false hands over to the second field. A negative key
                // forces the check with its value; true continues without the check; false with a
                // non-negative key returns the default list at once. For example, mode 0, key 5
                // and both fields false give the default list.
                enabled = ReflectionHelper.field(4658002555100571251L, key).getBoolean(this);
                if (key < 0L) {
                    checkEnabled = true;
                } else if (enabled) {
                    checkEnabled = false;
                } else {
                    Object[] defaultArguments = ReflectionHelper.noArguments();
                    Method defaultMethod = ReflectionHelper.method(4762803626633103257L, key);
                    try {
                        return (List) defaultMethod.invoke(null, defaultArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object holder = this;
            // With a non-negative key, the first field is read again when the check was skipped,
            // replacing any value taken from the second field. For example, mode 0, key 5, first
            // field false and second true reread false and return the pair.
            if (checkEnabled || key >= 0L) {
                if (!checkEnabled) {
                    enabled = ReflectionHelper.field(4658094247216796251L, key).getBoolean(holder);
                }
                if (!enabled) {
                    Object[] pairArguments = ReflectionHelper.arguments(first, second);
                    Method pairMethod = ReflectionHelper.method(4657864046898611871L, key);
                    try {
                        return (List) pairMethod.invoke(null, pairArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // holder switches from this panel to the application info read from a field, and
                // only on the path through this block.
                holder = ReflectionHelper.field(4655368551878173457L, key).get(holder);
            }

            Object subscriptionFormId = ((ApplicationInfoEx) holder).getSubscriptionFormId();
            // A non-positive key or a missing subscription form id ends here; with a positive key,
            // the default list replaces the form id before it is returned.
            if (key <= 0L || subscriptionFormId == null) {
                if (key > 0L) {
                    Object[] defaultArguments = ReflectionHelper.noArguments();
                    Method defaultMethod = ReflectionHelper.method(4762803626633103257L, key);
                    try {
                        subscriptionFormId = defaultMethod.invoke(null, defaultArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return (List) subscriptionFormId;
            }

            ArrayList list = new ArrayList<>();
            // Read again through the field rather than reusing holder.
            boolean subscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(4655368551878173457L, key)
                    .get(this)).areSubscriptionTipsAvailable();
            // The list is filled only with a positive key in mode 0: the first tip needs
            // subscription tips to be available, and the second is always added. For example, key
            // 5, mode 0 and tips unavailable give a list of just the second tip, while a nonzero
            // mode returns an empty list.
            if (key > 0L && predicate == 0) {
                if (subscriptionTipsAvailable) {
                    Object[] addFirstArguments = ReflectionHelper.arguments(first);
                    Method addFirstMethod = ReflectionHelper.method(4761866343917522160L, key);
                    try {
                        addFirstMethod.invoke(list, addFirstArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addSecondArguments = ReflectionHelper.arguments(second);
                Method addSecondMethod = ReflectionHelper.method(4761866343917522160L, key);
                try {
                    ((Boolean) addSecondMethod.invoke(list, addSecondArguments)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        }

    /**
     * Maps slot and key to a table index, decodes that entry once and caches it. Later calls with
     * the same index return the cached string and ignore seed.
     */
    private static String decode(int slot, int seed, int key)
        {
        // Only the low 16 bits are kept, so the index lies in 0–65535 and must fall inside the
        // 22-entry tables, or the array access throws ArrayIndexOutOfBoundsException.
        int index = (slot ^ key ^ 0x113) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The offset is chosen by the low byte of the first char, read before that char is
            // decoded; each byte 0–254 has its own case, and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: offset = 185; break;
                case 1: offset = 194; break;
                case 2: offset = 41; break;
                case 3: offset = 235; break;
                case 4: offset = 102; break;
                case 5: offset = 167; break;
                case 6: offset = 251; break;
                case 7: offset = 145; break;
                case 8: offset = 50; break;
                case 9: offset = 12; break;
                case 10: offset = 228; break;
                case 11: offset = 68; break;
                case 12: offset = 48; break;
                case 13: offset = 106; break;
                case 14: offset = 35; break;
                case 15: offset = 155; break;
                case 16: offset = 173; break;
                case 17: offset = 253; break;
                case 18: offset = 39; break;
                case 19: offset = 160; break;
                case 20: offset = 240; break;
                case 21: offset = 10; break;
                case 22: offset = 223; break;
                case 23: offset = 179; break;
                case 24: offset = 196; break;
                case 25: offset = 104; break;
                case 26: offset = 98; break;
                case 27: offset = 67; break;
                case 28: offset = 238; break;
                case 29: offset = 234; break;
                case 30: offset = 112; break;
                case 31: offset = 222; break;
                case 32: offset = 79; break;
                case 33: offset = 7; break;
                case 34: offset = 214; break;
                case 35: offset = 81; break;
                case 36: offset = 70; break;
                case 37: offset = 36; break;
                case 38: offset = 220; break;
                case 39: offset = 18; break;
                case 40: offset = 22; break;
                case 41: offset = 3; break;
                case 42: offset = 248; break;
                case 43: offset = 212; break;
                case 44: offset = 42; break;
                case 45: offset = 34; break;
                case 46: offset = 168; break;
                case 47: offset = 76; break;
                case 48: offset = 97; break;
                case 49: offset = 181; break;
                case 50: offset = 84; break;
                case 51: offset = 171; break;
                case 52: offset = 121; break;
                case 53: offset = 46; break;
                case 54: offset = 177; break;
                case 55: offset = 202; break;
                case 56: offset = 218; break;
                case 57: offset = 6; break;
                case 58: offset = 100; break;
                case 59: offset = 69; break;
                case 60: offset = 154; break;
                case 61: offset = 138; break;
                case 62: offset = 169; break;
                case 63: offset = 66; break;
                case 64: offset = 72; break;
                case 65: offset = 62; break;
                case 66: offset = 200; break;
                case 67: offset = 187; break;
                case 68: offset = 92; break;
                case 69: offset = 21; break;
                case 70: offset = 89; break;
                case 71: offset = 217; break;
                case 72: offset = 95; break;
                case 73: offset = 204; break;
                case 74: offset = 207; break;
                case 75: offset = 57; break;
                case 76: offset = 209; break;
                case 77: offset = 88; break;
                case 78: offset = 99; break;
                case 79: offset = 227; break;
                case 80: offset = 163; break;
                case 81: offset = 26; break;
                case 82: offset = 123; break;
                case 83: offset = 205; break;
                case 84: offset = 90; break;
                case 85: offset = 77; break;
                case 86: offset = 219; break;
                case 87: offset = 78; break;
                case 88: offset = 159; break;
                case 89: offset = 49; break;
                case 90: offset = 125; break;
                case 91: offset = 152; break;
                case 92: offset = 61; break;
                case 93: offset = 247; break;
                case 94: offset = 73; break;
                case 95: offset = 2; break;
                case 96: offset = 254; break;
                case 97: offset = 132; break;
                case 98: offset = 182; break;
                case 99: offset = 134; break;
                case 100: offset = 27; break;
                case 101: offset = 226; break;
                case 102: offset = 175; break;
                case 103: offset = 131; break;
                case 104: offset = 126; break;
                case 105: offset = 172; break;
                case 106: offset = 74; break;
                case 107: offset = 122; break;
                case 108: offset = 186; break;
                case 109: offset = 156; break;
                case 110: offset = 178; break;
                case 111: offset = 75; break;
                case 112: offset = 199; break;
                case 113: offset = 38; break;
                case 114: offset = 233; break;
                case 115: offset = 59; break;
                case 116: offset = 242; break;
                case 117: offset = 230; break;
                case 118: offset = 53; break;
                case 119: offset = 116; break;
                case 120: offset = 188; break;
                case 121: offset = 120; break;
                case 122: offset = 201; break;
                case 123: offset = 124; break;
                case 124: offset = 191; break;
                case 125: offset = 224; break;
                case 126: offset = 54; break;
                case 127: offset = 198; break;
                case 128: offset = 153; break;
                case 129: offset = 176; break;
                case 130: offset = 236; break;
                case 131: offset = 136; break;
                case 132: offset = 82; break;
                case 133: offset = 250; break;
                case 134: offset = 37; break;
                case 135: offset = 31; break;
                case 136: offset = 225; break;
                case 137: offset = 60; break;
                case 138: offset = 231; break;
                case 139: offset = 71; break;
                case 140: offset = 244; break;
                case 141: offset = 44; break;
                case 142: offset = 5; break;
                case 143: offset = 58; break;
                case 144: offset = 52; break;
                case 145: offset = 237; break;
                case 146: offset = 96; break;
                case 147: offset = 170; break;
                case 148: offset = 111; break;
                case 149: offset = 147; break;
                case 150: offset = 252; break;
                case 151: offset = 215; break;
                case 152: offset = 63; break;
                case 153: offset = 208; break;
                case 154: offset = 127; break;
                case 155: offset = 20; break;
                case 156: offset = 45; break;
                case 157: offset = 166; break;
                case 158: offset = 83; break;
                case 159: offset = 139; break;
                case 160: offset = 11; break;
                case 161: offset = 146; break;
                case 162: offset = 1; break;
                case 163: offset = 15; break;
                case 164: offset = 183; break;
                case 165: offset = 197; break;
                case 166: offset = 144; break;
                case 167: offset = 243; break;
                case 168: offset = 203; break;
                case 169: offset = 24; break;
                case 170: offset = 33; break;
                case 171: offset = 28; break;
                case 172: offset = 229; break;
                case 173: offset = 164; break;
                case 174: offset = 148; break;
                case 175: offset = 118; break;
                case 176: offset = 210; break;
                case 177: offset = 216; break;
                case 178: offset = 137; break;
                case 179: offset = 141; break;
                case 180: offset = 114; break;
                case 181: offset = 189; break;
                case 182: offset = 47; break;
                case 183: offset = 65; break;
                case 184: offset = 55; break;
                case 185: offset = 25; break;
                case 186: offset = 4; break;
                case 187: offset = 115; break;
                case 188: offset = 249; break;
                case 189: offset = 13; break;
                case 190: offset = 109; break;
                case 191: offset = 143; break;
                case 192: offset = 93; break;
                case 193: offset = 151; break;
                case 194: offset = 94; break;
                case 195: offset = 192; break;
                case 196: offset = 80; break;
                case 197: offset = 0; break;
                case 198: offset = 86; break;
                case 199: offset = 64; break;
                case 200: offset = 255; break;
                case 201: offset = 14; break;
                case 202: offset = 246; break;
                case 203: offset = 133; break;
                case 204: offset = 140; break;
                case 205: offset = 110; break;
                case 206: offset = 129; break;
                case 207: offset = 108; break;
                case 208: offset = 103; break;
                case 209: offset = 105; break;
                case 210: offset = 87; break;
                case 211: offset = 157; break;
                case 212: offset = 85; break;
                case 213: offset = 206; break;
                case 214: offset = 9; break;
                case 215: offset = 184; break;
                case 216: offset = 51; break;
                case 217: offset = 195; break;
                case 218: offset = 30; break;
                case 219: offset = 56; break;
                case 220: offset = 43; break;
                case 221: offset = 29; break;
                case 222: offset = 239; break;
                case 223: offset = 130; break;
                case 224: offset = 221; break;
                case 225: offset = 16; break;
                case 226: offset = 174; break;
                case 227: offset = 190; break;
                case 228: offset = 213; break;
                case 229: offset = 142; break;
                case 230: offset = 165; break;
                case 231: offset = 193; break;
                case 232: offset = 245; break;
                case 233: offset = 117; break;
                case 234: offset = 241; break;
                case 235: offset = 162; break;
                case 236: offset = 149; break;
                case 237: offset = 119; break;
                case 238: offset = 161; break;
                case 239: offset = 23; break;
                case 240: offset = 180; break;
                case 241: offset = 135; break;
                case 242: offset = 91; break;
                case 243: offset = 32; break;
                case 244: offset = 101; break;
                case 245: offset = 211; break;
                case 246: offset = 17; break;
                case 247: offset = 8; break;
                case 248: offset = 113; break;
                case 249: offset = 40; break;
                case 250: offset = 107; break;
                case 251: offset = 128; break;
                case 252: offset = 158; break;
                case 253: offset = 232; break;
                case 254: offset = 19; break;
                default: offset = 150; break;
            }
            // Seed and key are mixed once; bits 0–7 feed the mask for even positions and bits 8–15
            // the mask for odd positions, each reduced by the offset.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - offset;
            // Wraps into 0–255: a low byte of 10 with offset 185 gives 10 − 185 = −175, and adding
            // 256 yields 81.
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use independent masks, so each half of the string is decoded
            // as its own chain and depends only on earlier chars of the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    // The mask becomes its 8-bit right rotation by 3, XORed with the decoded char;
                    // for example, mask 1 rotates to 32, and a decoded char of 0 leaves it at 32.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching, so equal decoded strings share one instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
        }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
        {
        // The cast to T is erased at run time, so the original throwable, checked or not, is
        // thrown as it is. Callers write throw sneakyThrow(t) so the compiler sees the path end;
        // the declared RuntimeException is never actually returned.
        throw (T) thrown;
        }
    }
