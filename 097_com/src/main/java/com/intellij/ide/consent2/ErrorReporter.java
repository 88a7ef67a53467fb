/*
 * Builds the error, confirmation, expiry and notice dialogs behind a ConfirmDialog implementation,
 * along with the localized texts, titles, URLs and date lines those dialogs use. Almost every step
 * follows one pattern: derive a per-call key as the caller's seed XOR a constant, resolve a Method
 * or Field through ReflectionHelper from a constant and the seed, invoke it, and unwrap any
 * InvocationTargetException so the callee's own exception propagates unchecked. Message keys come
 * from decode, which reads a table filled once by the static initializer and caches each decoded
 * entry by slot. Most dialogs are shown through EdtInvocationManager.invokeAndWaitIfNeeded, so the
 * caller blocks until the user answers, and the answer comes back through a one-element array or a
 * Ref. The constructor stores its Settings argument in an instance field through ReflectionHelper,
 * and the URL, title and message lookups read an instance field of this object the same way before
 * invoking on it.
 */
package com.intellij.ide.consent2;

import com.intellij.access.records.Registry;
import com.intellij.ide.access.ConfirmDialog;
import com.intellij.ide.access.Context2;
import com.intellij.ide.access.Outcome;
import com.intellij.ide.access.cache.Attribute;
import com.intellij.ide.access.cache.DateFilter;
import com.intellij.ide.access.cache.ComponentHolder;
import com.intellij.ide.access.cache.ReflectionHelper;
import com.intellij.ide.access.cache.DispatchException;
import com.intellij.ide.access.cache.DateRecord;
import com.intellij.ide.access.cache.ExtendedRecord;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Each public method takes a seed. The ReflectionHelper lookups and the decode calls are keyed on
 * it, so a caller must pass the value those lookups expect. The same constant only resolves to the
 * intended Method or Field together with that seed. The methods that show UI mostly move to the
 * event dispatch thread themselves and block until the dialog closes. browseAndNotify is the
 * exception: it shows its dialog on the calling thread.
 */
public class ErrorReporter implements ConfirmDialog {
    /**
     * Holds the Settings given to the constructor. The constructor's reflective set targets a
     * field of this object, and getOwner reads one back and casts it to Settings.
     */
    protected Settings owner;
    /**
     * Packed message-key table with one entry per slot, filled once by the static initializer.
     * decode reads the entry at the slot it computes and never writes to this array.
     */
    private static final String[] cyphers;
    /**
     * Same length as cyphers. Slot i holds the interned decoded form of cyphers[i] once decode has
     * produced it, and stays null until then.
     */
    private static final String[] decode_cache;

    /**
     * Stores owner through a Field handle resolved from a constant and the seed, not by plain
     * assignment. If the seed does not resolve a usable field, the failure from getField or set
     * propagates unchecked through rethrow, so the constructor throws instead of returning an
     * object.
     */
    public ErrorReporter(Settings owner, long seed) {
        try {
            ReflectionHelper.getField(-9026984378928922239L, seed).set(this, owner);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Shows an error message box with the error icon over JOptionPane's root frame. Body and title
     * both come from one resolved static method, called with decoded keys and no format arguments.
     * Unlike showExceptionDialog, every Throwable from the lookups, the text method or the dialog
     * is swallowed by the outer catch. The caller never learns of a failure, and the method simply
     * returns.
     */
    @Override
    public void showErrorDialog(Context2 context, long seed) {
        try {
            // invokeAndWaitIfNeeded runs the body directly when already on the event dispatch
            // thread. Otherwise it queues the body there and blocks until it finishes, so this
            // call does not return before the message box is closed.
            EdtInvocationManager.invokeAndWaitIfNeeded(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The keys inside the dialog body are fixed constants and do not depend on
                        // the seed passed in. argsKey, key XOR a constant, goes to wrapArgs, while
                        // (int) key, the low 32 bits of key, is what decode uses to pick its slot
                        // and starting keys.
                        long key = 101616862812979L;
                        long argsKey = key ^ 0x76ba54817100L;
                        // Fetched on the dispatch thread and used as the parent of the message
                        // box.
                        Frame rootFrame = JOptionPane.getRootFrame();
                        // wrapArgs packs the argument key, a decoded message key and an empty
                        // format-argument array into the Object[] that the resolved static method
                        // is invoked with.
                        Object[] wrapArgs = ReflectionHelper.wrapArgs(argsKey,
                                ErrorReporter.decode(-2063435010 - -13702, -2063435010 - -32117, (int) key),
                                new Object[0]);
                        // The Method is looked up again for each text rather than reused.
                        // getMethod gets the same constant and key both times here, so body and
                        // title go through the same method with different keys.
                        Method method = ReflectionHelper.getMethod(-2686943566329943659L, key);
                        String str;
                        try {
                            str = (String) method.invoke(null, wrapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] wrapArgs2 = ReflectionHelper.wrapArgs(argsKey,
                                ErrorReporter.decode(-2063435010 - -13703, -2063435010 - -18691, (int) key),
                                new Object[0]);
                        Method method2 = ReflectionHelper.getMethod(-2686943566329943659L, key);
                        String title;
                        try {
                            title = (String) method2.invoke(null, wrapArgs2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Blocks inside the runnable until the user closes the message box;
                        // nothing is carried back to the caller.
                        Messages.showMessageDialog(rootFrame, str, title, Messages.getErrorIcon());
                    } catch (Throwable th) {
                        throw ErrorReporter.rethrow(th);
                    }
                }
            });
        } catch (Throwable th) {
        }
    }

    /**
     * Shows the message carried by a DispatchException in an error dialog. That message becomes
     * the single format argument of a decoded body key, and a second decoded key with no arguments
     * gives the title. This method has no outer catch of its own, unlike showErrorDialog, so
     * failures are not silenced here.
     */
    @Override
    public void showExceptionDialog(long seed, Context2 context, DispatchException exception) {
        EdtInvocationManager.invokeAndWaitIfNeeded(new Runnable() {
            @Override
            public void run() {
                try {
                    long key = 85322967250953L;
                    long argsKey = key ^ 0x67481ca4d23aL;
                    // Read when the body runs on the dispatch thread, not at the moment the method
                    // is called.
                    boolean isDebug = FeatureFlags.isDebug();
                    Throwable cause = exception.getCause();
                    // When the exception has a cause, the cause's message is shown. Outside debug
                    // mode, an exception without a cause shows its own message instead. The chosen
                    // string may be null when the exception carries no message, and it is passed
                    // to the text method as is.
                    String message = isDebug || cause != null ? cause.getMessage() : exception.getMessage();
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // Several decode arguments cast negative literals to char. Java reads such a
                    // cast as the low 16 bits taken unsigned, for example (char) -1 is 65535, so
                    // each of these expressions is an ordinary int constant fixed at compile time.
                    Object[] wrapArgs = ReflectionHelper.wrapArgs(argsKey,
                            ErrorReporter.decode(-853134630 - -(char) -7966, 853003560 + (char) -5566, (int) key),
                            new Object[]{message});
                    // Same constant and key for both lookups, so the body text and the title come
                    // from one static method.
                    Method method = ReflectionHelper.getMethod(8758409450345482927L, key);
                    String str;
                    try {
                        str = (String) method.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs2 = ReflectionHelper.wrapArgs(argsKey,
                            ErrorReporter.decode(-853134630 - -(char) -7965, -853003560 + -(char) -17289, (int) key),
                            new Object[0]);
                    Method method2 = ReflectionHelper.getMethod(8758409450345482927L, key);
                    String title;
                    try {
                        title = (String) method2.invoke(null, wrapArgs2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Messages.showMessageDialog(rootFrame, str, title, Messages.getErrorIcon());
                } catch (Throwable th) {
                    throw ErrorReporter.rethrow(th);
                }
            }
        });
    }

    /**
     * Builds lines of date, notice, expiry and version text for a registry, using one of two
     * routes. Outside debug mode, a registry that is not a ComponentHolder gets a single combined
     * string, built in a StringBuilder and turned into a List by a resolved static method. In
     * every other case the registry is used as a ComponentHolder: its filter is queried for a
     * match flag and an expiry date, and each text is collected as its own entry in strings.
     * Several branches depend on the sign of the seed as well as its value.
     */
    @Override
    public List formatDateList(Context2 context, long seed, Registry registry) {
        try {
            // Each derived key is the seed XOR a distinct constant, so one seed yields a separate
            // key for each kind of lookup.
            long filterKey = seed ^ 0x6e168effa2e7L;
            // Splits a 64-bit key into a long holding the upper 48 bits and an int holding the
            // lower 16 bits, which is narrowed to short before wrapArgs. For example, a key of
            // 0x000100020003 gives 0x00010002 and 0x0003. Shifting left 48 and then unsigned right
            // 48 clears everything above bit 15 without sign extension.
            long filterKeyHigh = filterKey >>> 16;
            int filterKeyLow = (int) (filterKey << 48 >>> 48);
            long codeKey = seed ^ 0x22b9ce342d14L;
            long holderDateKey = seed ^ 0xaa71484aae7L;
            long recordKey = seed ^ 0x3143fdb3ffe9L;
            long recordKeyHigh = recordKey >>> 16;
            int recordKeyLow = (int) (recordKey << 48 >>> 48);
            long matchKey = seed ^ 0x1f8065d0d3eL;
            long messageKey = seed ^ 0x58a414820d57L;
            long dateKey = seed ^ 0x6a26aac47350L;
            // Same 48/16-bit split as filterKey, for the date query used by both routes.
            long dateKeyHigh = dateKey >>> 16;
            int dateKeyLow = (int) (dateKey << 48 >>> 48);
            long attributeKey = seed ^ 0x741334269efcL;
            long versionKey = seed ^ 0x61c73c8bc9aeL;
            long firstCheckKey = seed ^ 0xef6bb4a8f8bL;
            long secondCheckKey = seed ^ 0x400332567b7aL;
            long noticeKey = seed ^ 0x74dfa6ab202fL;
            // Same split again, used only for the notice query on the combined-string route.
            long noticeKeyHigh = noticeKey >>> 16;
            int noticeKeyLow = (int) (noticeKey << 48 >>> 48);
            // Sampled once and shared by both routes, so the flag cannot change partway through
            // one call.
            boolean isDebug = FeatureFlags.isDebug();
            // Filled only on the ComponentHolder route; the combined-string route returns before
            // using it.
            ArrayList<String> strings = new ArrayList<>();
            // Route choice: the combined-string route needs both a non-debug run and a registry
            // that is not a ComponentHolder. Any other combination falls through to the cast
            // further down.
            if (!isDebug && !(registry instanceof ComponentHolder)) {
                StringBuilder builder = new StringBuilder();
                // The date query takes the two dateKey halves and is invoked on the registry
                // itself. A null result skips the whole date-text block.
                Object[] dateArgs = ReflectionHelper.wrapArgs(dateKeyHigh, (short) dateKeyLow);
                Method dateMethod = ReflectionHelper.getMethod(-6539959283789185244L, seed);
                Date date;
                try {
                    date = (Date) dateMethod.invoke(registry, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A negative seed skips date text entirely, and so does a null date. In both cases
                // the builder can still gain notice or version text below.
                if (seed >= 0L && date != null) {
                    // ExtendedRecord registries get the message variants without the formatted
                    // date. The bare date line is also not appended for them.
                    boolean withDate = !(registry instanceof ExtendedRecord);
                    String dateMatchKey = decode(-989709570 - 28160, 989709570 + (char) -27554, (int) seed);
                    Object[] dateMatchArgs = new Object[1];
                    // The date is first rendered to a string by a resolved static method. That
                    // string then becomes the single format argument of the dateMatchKey message,
                    // forming dateMatchText, which later variants may embed again.
                    Object[] formatArgs = ReflectionHelper.wrapArgs(date);
                    Method formatMethod = ReflectionHelper.getMethod(-6573502065232129214L, seed);
                    String dateStr;
                    try {
                        dateStr = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    dateMatchArgs[0] = dateStr;
                    Object[] dateTextArgs = ReflectionHelper.wrapArgs(messageKey, dateMatchKey, dateMatchArgs);
                    Method dateTextMethod = ReflectionHelper.getMethod(-6421815233578101310L, seed);
                    String dateMatchText;
                    try {
                        dateMatchText = (String) dateTextMethod.invoke(null, dateTextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // firstCheck is always queried on this path. The second query runs only when
                    // the seed is positive and firstCheck came back false.
                    Object[] firstCheckArgs = ReflectionHelper.wrapArgs(firstCheckKey);
                    Method firstCheckMethod = ReflectionHelper.getMethod(-6540761741021315721L, seed);
                    boolean firstCheck;
                    try {
                        firstCheck = (Boolean) firstCheckMethod.invoke(registry, firstCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // How the date text is chosen. A positive seed with firstCheck true uses the
                    // first pair of keys. A positive seed with firstCheck false asks the registry
                    // again and uses the second pair if that answer is true. Seed 0 skips the
                    // second query and copies firstCheck, so seed 0 with firstCheck true lands on
                    // the second pair, not the first. If neither pair applies, only dateMatchText
                    // is appended, and only for registries that are not ExtendedRecord.
                    boolean secondCheck = false;
                    boolean useFirstTexts = seed > 0L && firstCheck;
                    if (seed > 0L && !firstCheck) {
                        Object[] secondCheckArgs = ReflectionHelper.wrapArgs(secondCheckKey);
                        Method secondCheckMethod = ReflectionHelper.getMethod(-6540526588154508171L, seed);
                        try {
                            secondCheck = (Boolean) secondCheckMethod.invoke(registry, secondCheckArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (seed == 0L) {
                        secondCheck = firstCheck;
                    }
                    // Within each pair, withDate picks the key. The with-date key receives
                    // dateMatchText as its argument; the other key gets no arguments.
                    if (useFirstTexts) {
                        Object[] textArgs;
                        if (withDate) {
                            textArgs = ReflectionHelper.wrapArgs(messageKey,
                                    decode(-989709570 - 28165, 989709570 + 16374, (int) seed),
                                    new Object[]{dateMatchText});
                        } else {
                            textArgs = ReflectionHelper.wrapArgs(messageKey,
                                    decode(-989709570 - 28166, -989709570 - 15776, (int) seed),
                                    new Object[0]);
                        }
                        Method textMethod = ReflectionHelper.getMethod(-6421815233578101310L, seed);
                        String text;
                        try {
                            text = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(text);
                    } else if (secondCheck) {
                        Object[] textArgs;
                        if (withDate) {
                            textArgs = ReflectionHelper.wrapArgs(messageKey,
                                    decode(-989709570 - 28163, -989709570 + -(char) -20121, (int) seed),
                                    new Object[]{dateMatchText});
                        } else {
                            textArgs = ReflectionHelper.wrapArgs(messageKey,
                                    decode(-989709570 - 28164, 989709570 + (char) -18435, (int) seed),
                                    new Object[0]);
                        }
                        Method textMethod = ReflectionHelper.getMethod(-6421815233578101310L, seed);
                        String text;
                        try {
                            text = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(text);
                    } else if (withDate) {
                        builder.append(dateMatchText);
                    }
                }
                // Kept as Object because one branch assigns the registry object and the other the
                // result of a reflective call; it is cast to String after the branch.
                Object versionSource;
                if (seed < 0L) {
                    versionSource = registry;
                } else {
                    // the notice is only checked when no date text was built for a positive seed
                    if (seed == 0L || date == null) {
                        // The notice flag is another registry query, keyed by the noticeKey
                        // halves. When it is true, its decoded text is appended to the builder
                        // after any date text already there.
                        Object[] noticeArgs = ReflectionHelper.wrapArgs(noticeKeyHigh, (short) noticeKeyLow);
                        Method noticeMethod = ReflectionHelper.getMethod(-6541066021062146573L, seed);
                        boolean showNotice;
                        try {
                            showNotice = (Boolean) noticeMethod.invoke(registry, noticeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (showNotice) {
                            Object[] noticeTextArgs = ReflectionHelper.wrapArgs(messageKey,
                                    decode(-989709570 - 28169, 989709570 + 26140, (int) seed), new Object[0]);
                            Method noticeTextMethod = ReflectionHelper.getMethod(-6421815233578101310L, seed);
                            String noticeText;
                            try {
                                noticeText = (String) noticeTextMethod.invoke(null, noticeTextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(noticeText);
                        }
                    }
                    // For any seed of zero or more, the version text is read from the registry
                    // whether or not a date or notice was added.
                    Object[] versionArgs = ReflectionHelper.wrapArgs(versionKey);
                    Method versionMethod = ReflectionHelper.getMethod(-6549147032868526089L, seed);
                    try {
                        versionSource = versionMethod.invoke(registry, versionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String versionText = (String) versionSource;
                // Null or empty version text adds nothing. Otherwise, for a positive seed, a
                // decoded separator goes first when the builder already holds text, so the pieces
                // never run together, and then the version text itself is appended.
                if (versionText != null && !versionText.isEmpty()) {
                    boolean hasText = !builder.isEmpty();
                    if (seed > 0L) {
                        if (hasText) {
                            builder.append(decode(-989709570 - 28170, -989709570 - 25483, (int) seed));
                        }
                        builder.append(versionText);
                    }
                    if (hasText && !versionText.endsWith("")) {
                        builder.append("");
                    }
                }
                // The finished string, possibly empty, is passed to a resolved static method, and
                // that method's result is returned as the List. How the string is turned into
                // entries is decided by that method, not here.
                Object listSource = builder.toString();
                Object[] listArgs = ReflectionHelper.wrapArgs(listSource);
                Method listMethod = ReflectionHelper.getMethod(-6490594735758649663L, seed);
                Object result;
                try {
                    result = listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) result;
            }
            // Reached in debug mode or for a ComponentHolder registry. The filter and the holder
            // date come from the holder, and the release date comes from the same registry object.
            ComponentHolder holder = (ComponentHolder) registry;
            Object[] filterArgs = ReflectionHelper.wrapArgs(filterKeyHigh, (short) filterKeyLow);
            Method filterMethod = ReflectionHelper.getMethod(-6429183855181350590L, seed);
            DateFilter filter;
            try {
                filter = (DateFilter) filterMethod.invoke(holder, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Comparing through Boolean.TRUE.equals treats a null or non-Boolean match result as
            // no match, instead of failing on unboxing.
            Boolean expected = Boolean.TRUE;
            Object[] codeArgs = ReflectionHelper.wrapArgs(codeKey);
            Method codeMethod = ReflectionHelper.getMethod(-6419442176880254592L, seed);
            // productCode comes from the context, not the registry. It is combined with the holder
            // date and the recordKey halves into a DateRecord, which the filter then checks.
            String productCode;
            try {
                productCode = (String) codeMethod.invoke(context, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] holderDateArgs = ReflectionHelper.wrapArgs(holderDateKey);
            Method holderDateMethod = ReflectionHelper.getMethod(-6529948633459257878L, seed);
            Date holderDate;
            try {
                holderDate = (Date) holderDateMethod.invoke(holder, holderDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] recordArgs = ReflectionHelper.wrapArgs(matchKey,
                    new DateRecord(recordKeyHigh, productCode, holderDate, (short) recordKeyLow));
            Method matchMethod = ReflectionHelper.getMethod(-6429252447622547036L, seed);
            Object matched;
            try {
                matched = matchMethod.invoke(filter, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A positive match outside debug mode puts the support text into strings first, ahead
            // of any expiry or version line.
            boolean equals = expected.equals(matched);
            if (!isDebug && equals) {
                Object[] supportArgs = ReflectionHelper.wrapArgs(messageKey,
                        decode(-989709570 - 28161, -989709570 - 27857, (int) seed), new Object[0]);
                Method supportMethod = ReflectionHelper.getMethod(-6421815233578101310L, seed);
                Object supportText;
                try {
                    supportText = supportMethod.invoke(null, supportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.wrapArgs(supportText);
                // The add goes through a resolved method invoked on the ArrayList; the Boolean it
                // returns is unboxed and discarded.
                Method addMethod = ReflectionHelper.getMethod(-6428133199829625981L, seed);
                try {
                    ((Boolean) addMethod.invoke(strings, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Fetched with the same key and method as on the other route. Here it serves as the
            // non-debug gate for the expiry line and as the date shown in one of the expiry
            // messages.
            Object[] dateArgs = ReflectionHelper.wrapArgs(dateKeyHigh, (short) dateKeyLow);
            Method dateMethod = ReflectionHelper.getMethod(-6539959283789185244L, seed);
            Date productReleaseDate;
            try {
                productReleaseDate = (Date) dateMethod.invoke(registry, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] attributeCodeArgs = ReflectionHelper.wrapArgs(codeKey);
            Method attributeCodeMethod = ReflectionHelper.getMethod(-6419442176880254592L, seed);
            String attributeCode;
            try {
                attributeCode = (String) attributeCodeMethod.invoke(context, attributeCodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same filter method, resolved from the same constant, now receives an Attribute
            // built from the context's code. Its result is cast to Date, so for this input it is
            // expected to yield a date or null.
            Object[] attributeArgs = ReflectionHelper.wrapArgs(matchKey, new Attribute(attributeKey, attributeCode));
            Method attributeMethod = ReflectionHelper.getMethod(-6429252447622547036L, seed);
            Object attributeResult;
            try {
                attributeResult = attributeMethod.invoke(filter, attributeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date expiryDate = (Date) attributeResult;
            Object versionSource;
            // For a seed of zero or below, no expiry line is written and no version query happens
            // here. The expiry date object itself becomes versionSource.
            if (seed <= 0L) {
                versionSource = expiryDate;
            } else {
                // checkedDate only decides whether an expiry line is written. In debug mode it is
                // the expiry date; otherwise it is the release date, and only when an expiry date
                // exists. For example, outside debug mode with an expiry date but no release date,
                // no line is added.
                Date checkedDate = isDebug ? expiryDate : expiryDate == null ? null : productReleaseDate;
                if (checkedDate != null) {
                    Date now = new Date();
                    // The comparison is a resolved method invoked on the current time, with the
                    // expiry date as its argument. The Boolean it returns picks which of two
                    // messages is used.
                    Object[] compareArgs = ReflectionHelper.wrapArgs(expiryDate);
                    Method compareMethod = ReflectionHelper.getMethod(-6479230152782612672L, seed);
                    boolean compared;
                    try {
                        compared = (Boolean) compareMethod.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String expiryText;
                    // True selects the message that embeds the release date in long form; false
                    // selects the one that embeds the expiry date. Either way, exactly one expiry
                    // text is added to strings.
                    if (compared) {
                        Object[] expiryArgs = ReflectionHelper.wrapArgs(messageKey,
                                decode(-989709570 - 28162, -989709570 - 19776, (int) seed),
                                new Object[]{NlsMessages.formatDateLong(productReleaseDate)});
                        Method expiryMethod = ReflectionHelper.getMethod(-6421815233578101310L, seed);
                        try {
                            expiryText = (String) expiryMethod.invoke(null, expiryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] expiryArgs = ReflectionHelper.wrapArgs(messageKey,
                                decode(-989709570 - 28159, 989709570 + 18047, (int) seed),
                                new Object[]{NlsMessages.formatDateLong(expiryDate)});
                        Method expiryMethod = ReflectionHelper.getMethod(-6421815233578101310L, seed);
                        try {
                            expiryText = (String) expiryMethod.invoke(null, expiryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addArgs = ReflectionHelper.wrapArgs(expiryText);
                    Method addMethod = ReflectionHelper.getMethod(-6428133199829625981L, seed);
                    try {
                        addMethod.invoke(strings, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // For a positive seed the version text is read from the registry here, as on the
                // combined-string route.
                Object[] versionArgs = ReflectionHelper.wrapArgs(versionKey);
                Method versionMethod = ReflectionHelper.getMethod(-6549147032868526089L, seed);
                try {
                    versionSource = versionMethod.invoke(registry, versionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String versionText = (String) versionSource;
            Object result = versionText;
            // For a seed of zero or more, a non-empty version text is added as the last entry, and
            // strings is then passed to a resolved static method whose return value becomes the
            // result. StringUtil.isEmpty treats null and empty text alike, so neither adds an
            // entry.
            if (seed >= 0L) {
                if (!StringUtil.isEmpty(versionText)) {
                    String appendVersionRequestText;
                    if (!isDebug && versionText.endsWith("")) {
                        appendVersionRequestText = versionText;
                    } else {
                        appendVersionRequestText = versionText + "";
                    }
                    Object[] addArgs = ReflectionHelper.wrapArgs(appendVersionRequestText);
                    Method addMethod = ReflectionHelper.getMethod(-6428133199829625981L, seed);
                    try {
                        addMethod.invoke(strings, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] listArgs = ReflectionHelper.wrapArgs(strings);
                Method listMethod = ReflectionHelper.getMethod(-6535029703011635395L, seed);
                try {
                    result = listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Asks the user through an ErrorDialog and may then open a URL in the browser. The URL is
     * resolved before any UI appears, so a failure there reaches the caller without a dialog being
     * shown. The dialog runs on the event dispatch thread and its exit code comes back through
     * res. Any failure inside the dialog step is swallowed, which leaves res[0] at -1. The return
     * value is read from a static field, so it does not depend on which button was pressed.
     */
    @Override
    public Outcome showAndBrowse(Context2 context, boolean isCustom, boolean isBeta, long seed) {
        try {
            long codeKey = seed ^ 0x717a9d54f9f7L;
            long customUrlKey = seed ^ 0x2554ee4cde14L;
            long customUrlKeyHigh = customUrlKey >>> 16;
            int customUrlKeyLow = (int) (customUrlKey << 48 >>> 48);
            long defaultUrlKey = seed ^ 0x28b1be200869L;
            long defaultUrlKeyHigh = defaultUrlKey >>> 16;
            int defaultUrlKeyLow = (int) (defaultUrlKey << 48 >>> 48);
            // One-element array so the anonymous Runnable can write the exit code back; -1 means
            // no dialog result was stored.
            final int[] res = {-1};
            String url;
            // isCustom chooses between a URL built from the context's code and a default URL that
            // needs no code. Both come from an instance field of this object, resolved through the
            // same Field constant.
            if (isCustom) {
                Object settings = ReflectionHelper.getField(8081061001195746077L, seed).get(this);
                Object[] codeArgs = ReflectionHelper.wrapArgs(codeKey);
                Method codeMethod = ReflectionHelper.getMethod(8217623021347976547L, seed);
                Object code;
                try {
                    code = codeMethod.invoke(context, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.wrapArgs(customUrlKeyHigh, code, (short) customUrlKeyLow);
                Method urlMethod = ReflectionHelper.getMethod(8081105387652880837L, seed);
                try {
                    url = (String) urlMethod.invoke(settings, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object settings = ReflectionHelper.getField(8081061001195746077L, seed).get(this);
                Object[] urlArgs = ReflectionHelper.wrapArgs(defaultUrlKeyHigh, (short) defaultUrlKeyLow);
                Method urlMethod = ReflectionHelper.getMethod(8080642192425914874L, seed);
                try {
                    url = (String) urlMethod.invoke(settings, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long key = 120630119577050L;
                            long nameKey = key ^ 0x4bd71e135d6dL;
                            long messageKey = key ^ 0x4767b2ee9fe9L;
                            long dialogKey = key ^ 0x5f0d9fcd0887L;
                            // Sampled inside the dialog body, on the event dispatch thread.
                            boolean isEnterprise = FeatureFlags.isEnterprise();
                            // The product-name call receives the context and isCustom, so the name
                            // inserted into the texts can differ between the custom and default
                            // flows.
                            Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey, context, isCustom);
                            Method nameMethod = ReflectionHelper.getMethod(3925202898873713302L, key);
                            String localized;
                            try {
                                localized = (String) nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // How the message key is chosen. Enterprise with isCustom picks one of
                            // two keys by isBeta. Otherwise, enterprise takes the third key when
                            // isBeta is true, and non-enterprise takes it when isCustom is true.
                            // All remaining cases use the fourth key, so a non-enterprise call
                            // with isCustom false ignores isBeta entirely.
                            String localizedKey;
                            if (isEnterprise && isCustom) {
                                if (isBeta) {
                                    localizedKey = ErrorReporter.decode(1668127890 - 15925, 1668127890 - 25956, (int) key);
                                } else {
                                    localizedKey = ErrorReporter.decode(1668127890 - 15926, 1668127890 - 9210, (int) key);
                                }
                            } else if (isEnterprise ? isBeta : isCustom) {
                                localizedKey = ErrorReporter.decode(1668127890 - 15919, -1668127890 - -(char) -28372, (int) key);
                            } else {
                                localizedKey = ErrorReporter.decode(1668127890 - 15920, 1668127890 - 16645, (int) key);
                            }
                            Object[] messageArgs = ReflectionHelper.wrapArgs(messageKey, localizedKey, new Object[]{localized});
                            Method messageMethod = ReflectionHelper.getMethod(3773804084877723516L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The caption may be set twice. isBeta sets it from one key, and then
                            // any case that is not both beta and enterprise overwrites it from
                            // another key. Only beta in an enterprise build keeps the first
                            // caption; for example, isBeta true with enterprise false shows the
                            // second. No combination leaves it null.
                            String caption = null;
                            if (isBeta) {
                                Object[] captionArgs = ReflectionHelper.wrapArgs(messageKey,
                                        ErrorReporter.decode(1668127890 - 15912, 1668127890 - (char) -31598, (int) key),
                                        new Object[]{localized});
                                Method captionMethod = ReflectionHelper.getMethod(3773804084877723516L, key);
                                try {
                                    caption = (String) captionMethod.invoke(null, captionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (!isBeta || !isEnterprise) {
                                Object[] captionArgs = ReflectionHelper.wrapArgs(messageKey,
                                        ErrorReporter.decode(1668127890 - 15913, -1668127890 - -28960, (int) key),
                                        new Object[]{localized});
                                Method captionMethod = ReflectionHelper.getMethod(3773804084877723516L, key);
                                try {
                                    caption = (String) captionMethod.invoke(null, captionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Two button texts, each formatted from its own decoded key with no
                            // arguments. The array is passed to ErrorDialog followed by 0 and the
                            // error icon.
                            String[] buttons = new String[2];
                            Object[] sendArgs = ReflectionHelper.wrapArgs(messageKey,
                                    ErrorReporter.decode(1668127890 - 15914, -1668127890 - -(char) -25866, (int) key),
                                    new Object[0]);
                            Method sendMethod = ReflectionHelper.getMethod(3773804084877723516L, key);
                            String sendActionText;
                            try {
                                sendActionText = (String) sendMethod.invoke(null, sendArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            buttons[0] = sendActionText;
                            Object[] dontSendArgs = ReflectionHelper.wrapArgs(messageKey,
                                    ErrorReporter.decode(1668127890 - 15916, 1668127890 - 17931, (int) key),
                                    new Object[0]);
                            Method dontSendMethod = ReflectionHelper.getMethod(3773804084877723516L, key);
                            String dontSendActionText;
                            try {
                                dontSendActionText = (String) dontSendMethod.invoke(null, dontSendArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            buttons[1] = dontSendActionText;
                            ErrorDialog dialog = new ErrorDialog(JOptionPane.getRootFrame(), caption, message, dialogKey,
                                    buttons, 0, Messages.getErrorIcon());
                            // A statistics event carrying isCustom and isBeta is logged just
                            // before the dialog opens, so it is recorded even if showing the
                            // dialog later fails.
                            EventId2<Boolean, Boolean> pre =
                                    (EventId2<Boolean, Boolean>) ReflectionHelper.getField(3925318547459695062L, key).get(null);
                            pre.log(isCustom, isBeta);
                            Object[] showArgs = ReflectionHelper.noArgs();
                            // The show call is resolved like the other lookups and takes no
                            // arguments. The exit code is read only after it returns.
                            Method showMethod = ReflectionHelper.getMethod(3926663866527663174L, key);
                            try {
                                showMethod.invoke(dialog, showArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            res[0] = dialog.getExitCode();
                        } catch (Throwable th) {
                            throw ErrorReporter.rethrow(th);
                        }
                    }
                });
            } catch (Throwable th) {
            }
            // The browser opens only for a positive seed and an exit code of exactly 1. A
            // swallowed failure leaves -1, so nothing opens in that case.
            int exitCode = res[0];
            if (seed > 0L && exitCode == 1) {
                BrowserUtil.browse(url);
            }
            // Read from a static field, so the same object is returned whatever the user chose.
            return (Outcome) ReflectionHelper.getField(8080394893447609737L, seed).get(null);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Shows a confirmation, returns whether it was accepted, and opens a URL on some paths. The
     * dialog logic runs on the event dispatch thread and stores the raw button index in res. The
     * calling thread then turns that index into a boolean, inverting its meaning for enterprise
     * builds. Exceptions inside the dialog body are swallowed by the catch around
     * invokeAndWaitIfNeeded, while a failure when reading res propagates through rethrow.
     */
    @Override
    public boolean confirm(Context2 context, long seed, boolean isBeta, boolean skipDialog) {
        try {
            boolean isEnterprise = FeatureFlags.isEnterprise();
            // Ref lets the Runnable hand the chosen button index back. Paths that return before
            // any dialog leave it unset.
            final Ref<Integer> res = new Ref<>();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long key = 67032825595405L;
                            long nameKey = key ^ 0x1a9636bc6ebaL;
                            long messageKey = key ^ 0x16269a41ac3eL;
                            long codeKey = key ^ 0x6c3b40f78c7dL;
                            long urlKey = key ^ 0x61e66f3a0523L;
                            long urlKeyHigh = urlKey >>> 16;
                            int urlKeyLow = (int) (urlKey << 48 >>> 48);
                            boolean isEnterprise2 = FeatureFlags.isEnterprise();
                            Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey, context, isBeta);
                            Method nameMethod = ReflectionHelper.getMethod(409350911729381697L, key);
                            String localized;
                            try {
                                localized = (String) nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Title key selection works like showAndBrowse, with skipDialog in the
                            // role isBeta had there. Enterprise with isBeta picks one of two keys
                            // by skipDialog. Otherwise the third key is used when an enterprise
                            // build has skipDialog or a non-enterprise build has isBeta; all other
                            // cases use the fourth.
                            String titleKey;
                            if (isEnterprise2 && isBeta) {
                                if (skipDialog) {
                                    titleKey = ErrorReporter.decode(1270985790 + (char) -18100, 1270985790 + 20667, (int) key);
                                } else {
                                    titleKey = ErrorReporter.decode(1270985790 + (char) -18099, 1270985790 + (char) -26863, (int) key);
                                }
                            } else if (isEnterprise2 ? skipDialog : isBeta) {
                                titleKey = ErrorReporter.decode(1270985790 + (char) -18058, -1270985790 + -(char) -31627, (int) key);
                            } else {
                                titleKey = ErrorReporter.decode(1270985790 + (char) -18057, 1270985790 + (char) -19428, (int) key);
                            }
                            Object[] titleArgs = ReflectionHelper.wrapArgs(messageKey, titleKey, new Object[]{localized});
                            Method titleMethod = ReflectionHelper.getMethod(542806433115223211L, key);
                            String title;
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The description key depends only on skipDialog. Title and
                            // description both take the product name as their single argument.
                            String descriptionKey;
                            if (skipDialog) {
                                descriptionKey = ErrorReporter.decode(1270985790 + (char) -18056, -1270985790 - 23963, (int) key);
                            } else {
                                descriptionKey = ErrorReporter.decode(1270985790 + (char) -18055, -1270985790 - 31361, (int) key);
                            }
                            Object[] descriptionArgs = ReflectionHelper.wrapArgs(messageKey, descriptionKey, new Object[]{localized});
                            Method descriptionMethod = ReflectionHelper.getMethod(542806433115223211L, key);
                            String description;
                            try {
                                description = (String) descriptionMethod.invoke(null, descriptionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Entered for non-enterprise builds and for enterprise beta builds.
                            // Enterprise without beta skips straight to the two-button dialog
                            // below.
                            if (!isEnterprise2 || isBeta) {
                                int choice;
                                // In enterprise, which here always means beta too, the user
                                // chooses among three buttons and the index is stored in res. A
                                // non-enterprise build shows nothing at this point and takes
                                // choice 1 when isBeta is true, 0 otherwise.
                                if (isEnterprise2) {
                                    Frame rootFrame = JOptionPane.getRootFrame();
                                    String[] buttons = new String[3];
                                    Object[] okArgs = ReflectionHelper.wrapArgs(messageKey,
                                            ErrorReporter.decode(1270985790 + (char) -18062, -1270985790 - 23468, (int) key),
                                            new Object[0]);
                                    Method okMethod = ReflectionHelper.getMethod(542806433115223211L, key);
                                    String okText;
                                    try {
                                        okText = (String) okMethod.invoke(null, okArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    buttons[0] = okText;
                                    Object[] showArgs = ReflectionHelper.wrapArgs(messageKey,
                                            ErrorReporter.decode(1270985790 + (char) -18061, 1270985790 + (char) -20206, (int) key),
                                            new Object[0]);
                                    Method showMethod = ReflectionHelper.getMethod(542806433115223211L, key);
                                    String show;
                                    try {
                                        show = (String) showMethod.invoke(null, showArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    buttons[1] = show;
                                    Object[] cancelArgs = ReflectionHelper.wrapArgs(messageKey,
                                            ErrorReporter.decode(1270985790 + (char) -18060, -1270985790 + -(char) -18202, (int) key),
                                            new Object[0]);
                                    Method cancelMethod = ReflectionHelper.getMethod(542806433115223211L, key);
                                    String cancel;
                                    try {
                                        cancel = (String) cancelMethod.invoke(null, cancelArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    buttons[2] = cancel;
                                    res.set(Messages.showDialog(rootFrame, description, title, buttons, 0,
                                            Messages.getErrorIcon()));
                                    choice = res.get();
                                } else {
                                    choice = isBeta ? 1 : 0;
                                }
                                // Any choice other than 1 ends the body at once; for enterprise,
                                // res already holds the index that led here.
                                if (choice != 1) {
                                    return;
                                }
                                // Choice 1 opens a URL built from an instance field of this object
                                // and the context's code.
                                Object settings = ReflectionHelper.getField(409738967578805911L, key).get(ErrorReporter.this);
                                Object[] codeArgs = ReflectionHelper.wrapArgs(codeKey);
                                Method codeMethod = ReflectionHelper.getMethod(540645090891645161L, key);
                                Object code;
                                try {
                                    code = codeMethod.invoke(context, codeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] urlArgs = ReflectionHelper.wrapArgs(urlKeyHigh, code, (short) urlKeyLow);
                                Method urlMethod = ReflectionHelper.getMethod(409460376339144945L, key);
                                String url;
                                try {
                                    url = (String) urlMethod.invoke(settings, urlArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                                // Enterprise stops here after browsing, with res still holding the
                                // three-button index. Non-enterprise goes on to the two-button
                                // dialog, and that dialog's index is what res ends up holding.
                                if (isEnterprise2) {
                                    return;
                                }
                            }
                            Frame rootFrame = JOptionPane.getRootFrame();
                            String[] buttons = new String[2];
                            Object[] okArgs = ReflectionHelper.wrapArgs(messageKey,
                                    ErrorReporter.decode(1270985790 + (char) -18059, 1270985790 + (char) -30368, (int) key),
                                    new Object[0]);
                            Method okMethod = ReflectionHelper.getMethod(542806433115223211L, key);
                            String okText;
                            try {
                                okText = (String) okMethod.invoke(null, okArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            buttons[0] = okText;
                            Object[] cancelArgs = ReflectionHelper.wrapArgs(messageKey,
                                    ErrorReporter.decode(1270985790 + (char) -18050, -1270985790 - 30962, (int) key),
                                    new Object[0]);
                            Method cancelMethod = ReflectionHelper.getMethod(542806433115223211L, key);
                            String cancel;
                            try {
                                cancel = (String) cancelMethod.invoke(null, cancelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            buttons[1] = cancel;
                            res.set(Messages.showDialog(rootFrame, description, title, buttons, 0, Messages.getErrorIcon()));
                        } catch (Throwable th) {
                            throw ErrorReporter.rethrow(th);
                        }
                    }
                });
            } catch (Throwable th) {
            }
            // After the body: in enterprise builds the index is inverted, so 0 becomes 1 and
            // anything else becomes 0, and the low bit then decides the result. For example,
            // enterprise index 0 returns true and index 2 returns false. Non-enterprise index 1
            // returns true and index 0 returns false. The enterprise flag used here is the one
            // read before the dialog.
            int res2 = res.get();
            if (isEnterprise) {
                res2 = res2 == 0 ? 1 : 0;
            }
            return (res2 & 1) != 0;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Shows a two-button notice and then opens one of two URLs. The title and message keys depend
     * on the seed, the enterprise flag, isCustom and isBeta, and the button index together with
     * the same flags picks the URL. Unlike the other dialogs, this one is shown directly on the
     * calling thread rather than through invokeAndWaitIfNeeded.
     */
    @Override
    public void browseAndNotify(Context2 context, boolean isCustom, long seed, boolean isBeta) {
        try {
            long nameKey = seed ^ 0x4ca14027f866L;
            long messageKey = seed ^ 0x4011ecda3ae2L;
            long codeKey = seed ^ 0x3a0c366c1aa1L;
            long customUrlKey = seed ^ 0x6e2245743d42L;
            long customUrlKeyHigh = customUrlKey >>> 16;
            int customUrlKeyLow = (int) (customUrlKey << 48 >>> 48);
            long defaultUrlKey = seed ^ 0x63c71518eb3fL;
            long defaultUrlKeyHigh = defaultUrlKey >>> 16;
            int defaultUrlKeyLow = (int) (defaultUrlKey << 48 >>> 48);
            boolean isEnterprise = FeatureFlags.isEnterprise();
            Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey, context, isCustom);
            Method nameMethod = ReflectionHelper.getMethod(-7822162891506243683L, seed);
            String notice;
            try {
                notice = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // primary holds only for a positive seed in an enterprise build. selector then follows
            // isBeta when primary is true, and isCustom otherwise.
            boolean primary = seed > 0L && isEnterprise;
            boolean selector = primary ? isBeta : isCustom;
            // Title key selection. primary with isCustom picks one of two keys by isBeta. A seed
            // of zero or below calls decode with selector as 1 or 0 in place of a constant.
            // Otherwise selector picks between two more keys. For example, seed 5 in a
            // non-enterprise build with isCustom true takes the selector branch.
            String titleKey;
            if (primary && isCustom) {
                if (isBeta) {
                    titleKey = decode(1029292710 + 14492, 1029292710 - 12802, (int) seed);
                } else {
                    titleKey = decode(1029292710 + 14493, 1029292710 - 15018, (int) seed);
                }
            } else if (seed <= 0L) {
                // With a non-positive seed, the first decode argument is 1 or 0 from selector, so
                // the slot depends on selector and the low 32 bits of the seed.
                titleKey = decode(selector ? 1 : 0, -1029292710 - -2241, (int) seed);
            } else if (selector) {
                titleKey = decode(1029292710 + 14494, -1029292710 - -6445, (int) seed);
            } else {
                titleKey = decode(1029292710 + 14495, -1029292710 - -2241, (int) seed);
            }
            Object[] titleArgs = ReflectionHelper.wrapArgs(messageKey, titleKey, new Object[]{notice});
            Method titleMethod = ReflectionHelper.getMethod(-7974685662467415433L, seed);
            String caption;
            try {
                caption = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The message key follows the same branches as the title, each with its own key.
            String messageTextKey;
            if (primary && isCustom) {
                if (isBeta) {
                    messageTextKey = decode(1029292710 + 14496, -1029292710 - -4030, (int) seed);
                } else {
                    messageTextKey = decode(1029292710 + 14497, 1029292710 - 1653, (int) seed);
                }
            } else if (seed <= 0L) {
                messageTextKey = decode(selector ? 1 : 0, 1029292710 + 786, (int) seed);
            } else if (selector) {
                messageTextKey = decode(1029292710 + 14514, 1029292710 + 8675, (int) seed);
            } else {
                messageTextKey = decode(1029292710 + 14515, 1029292710 + 786, (int) seed);
            }
            Object[] messageArgs = ReflectionHelper.wrapArgs(messageKey, messageTextKey, new Object[]{notice});
            Method messageMethod = ReflectionHelper.getMethod(-7974685662467415433L, seed);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // n starts at 1 and keeps that value if anything throws while building or showing the
            // dialog, because that catch swallows the failure.
            int n = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] buttons = new String[2];
                Object[] okArgs = ReflectionHelper.wrapArgs(messageKey,
                        decode(1029292710 + 14516, -1029292710 - 4837, (int) seed), new Object[0]);
                Method okMethod = ReflectionHelper.getMethod(-7974685662467415433L, seed);
                String ok;
                try {
                    ok = (String) okMethod.invoke(null, okArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttons[0] = ok;
                Object[] cancelArgs = ReflectionHelper.wrapArgs(messageKey,
                        decode(1029292710 + 14517, -1029292710 - -3651, (int) seed), new Object[0]);
                Method cancelMethod = ReflectionHelper.getMethod(-7974685662467415433L, seed);
                String cancel;
                try {
                    cancel = (String) cancelMethod.invoke(null, cancelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttons[1] = cancel;
                n = Messages.showDialog(rootFrame, message, caption, buttons, 0, Messages.getErrorIcon());
            } catch (Throwable th) {
            }
            // For a seed of zero or more in an enterprise build, any index other than 0 returns
            // without browsing. Index 0 then opens the custom URL only if isCustom is true. In
            // every other case a nonzero index means the custom URL and 0 means the default. For
            // example, a non-enterprise call whose dialog failed keeps n = 1 and opens the custom
            // URL.
            int urlChoice = n;
            if (seed >= 0L && isEnterprise) {
                if (urlChoice != 0) {
                    return;
                }
                urlChoice = isCustom ? 1 : 0;
            }
            String url;
            // Both URLs come from an instance field of this object; only the custom one needs the
            // context's code.
            if (urlChoice != 0) {
                Object settings = ReflectionHelper.getField(-7821633950057492405L, seed).get(this);
                Object[] codeArgs = ReflectionHelper.wrapArgs(codeKey);
                Method codeMethod = ReflectionHelper.getMethod(-7972330183460104651L, seed);
                Object code;
                try {
                    code = codeMethod.invoke(context, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.wrapArgs(customUrlKeyHigh, code, (short) customUrlKeyLow);
                Method urlMethod = ReflectionHelper.getMethod(-7821747605612561773L, seed);
                try {
                    url = (String) urlMethod.invoke(settings, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object settings = ReflectionHelper.getField(-7821633950057492405L, seed).get(this);
                Object[] urlArgs = ReflectionHelper.wrapArgs(defaultUrlKeyHigh, (short) defaultUrlKeyLow);
                Method urlMethod = ReflectionHelper.getMethod(-7822050839246376276L, seed);
                try {
                    url = (String) urlMethod.invoke(settings, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            BrowserUtil.browse(url);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns a localized description. Enterprise builds get a message whose single argument is
     * the product name, which is looked up with false as its boolean argument. Other builds get a
     * message without arguments.
     */
    @Override
    public String getDescription(long seed, Context2 context, boolean isEnterprise) {
        try {
            long nameKey = seed ^ 0x3a930dfce494L;
            long messageKey = seed ^ 0x3623a1012610L;
            if (isEnterprise) {
                String key = decode(1887670140 - (char) -22578, -1887670140 - -(char) -21005, (int) seed);
                Object[] args = new Object[1];
                Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey, context, false);
                Method nameMethod = ReflectionHelper.getMethod(-8106357861260706961L, seed);
                String productName;
                try {
                    productName = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args[0] = productName;
                Object[] messageArgs = ReflectionHelper.wrapArgs(messageKey, key, args);
                Method messageMethod = ReflectionHelper.getMethod(-8239810962415042939L, seed);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] messageArgs = ReflectionHelper.wrapArgs(messageKey,
                    decode(1887670140 - (char) -22579, -1887539070 + -(char) -1970, (int) seed), new Object[0]);
            Method messageMethod = ReflectionHelper.getMethod(-8239810962415042939L, seed);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Style 1 is DateFormat.LONG, and the English locale keeps month names the same whatever the
     * default locale is. A new formatter is built on each call, so no DateFormat instance is
     * shared between threads.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns a title string from an instance field of this object. Enterprise builds ask it for
     * the variant keyed by the context's code and the customKey halves; other builds ask for the
     * default variant keyed by the defaultKey halves.
     */
    @Override
    public String getTitle(long seed, Context2 context, boolean isEnterprise) {
        try {
            long codeKey = seed ^ 0x789137d4c00cL;
            long customKey = seed ^ 0x2cbf44cce7efL;
            long customKeyHigh = customKey >>> 16;
            int customKeyLow = (int) (customKey << 48 >>> 48);
            long defaultKey = seed ^ 0x215a14a03192L;
            long defaultKeyHigh = defaultKey >>> 16;
            int defaultKeyLow = (int) (defaultKey << 48 >>> 48);
            if (isEnterprise) {
                Object settings = ReflectionHelper.getField(5322898251396467430L, seed).get(this);
                Object[] codeArgs = ReflectionHelper.wrapArgs(codeKey);
                Method codeMethod = ReflectionHelper.getMethod(5472389711979121816L, seed);
                Object code;
                try {
                    code = codeMethod.invoke(context, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.wrapArgs(customKeyHigh, code, (short) customKeyLow);
                Method titleMethod = ReflectionHelper.getMethod(5322924233851641918L, seed);
                try {
                    return (String) titleMethod.invoke(settings, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object settings = ReflectionHelper.getField(5322898251396467430L, seed).get(this);
            Object[] titleArgs = ReflectionHelper.wrapArgs(defaultKeyHigh, (short) defaultKeyLow);
            Method titleMethod = ReflectionHelper.getMethod(5323039982834984961L, seed);
            try {
                return (String) titleMethod.invoke(settings, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns null for enterprise builds without doing any lookup. Otherwise a title is obtained
     * from an instance method of this object, resolved by constant. That title, together with the
     * messageKey halves, is passed to a method on an instance field, and the String it returns is
     * the result.
     */
    @Override
    public String getErrorMessage(Context2 context, boolean isEnterprise, long seed) {
        try {
            long titleKey = seed ^ 0x65e82f88a19cL;
            long messageKey = seed ^ 0x705058979414L;
            long messageKeyHigh = messageKey >>> 16;
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            if (isEnterprise) {
                return null;
            }
            // The field is read before the title method runs, so a failing field lookup means the
            // title call never happens.
            Object settings = ReflectionHelper.getField(-6238185170707404203L, seed).get(this);
            Object[] titleArgs = ReflectionHelper.wrapArgs(titleKey);
            Method titleMethod = ReflectionHelper.getMethod(-6238737028017588995L, seed);
            Object title;
            try {
                title = titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] messageArgs = ReflectionHelper.wrapArgs(messageKeyHigh, (short) messageKeyLow, title);
            Method messageMethod = ReflectionHelper.getMethod(-6238661442938725182L, seed);
            try {
                return (String) messageMethod.invoke(settings, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns the decoded string for its slot. Both the slot and the decoding depend on the low 32
     * bits of seed, and the cache keeps the first result produced for that slot.
     */
    protected String getTitleText(long seed) {
        return decode(-1853854080 - -(char) -3492, 1853854080 - (char) -230, (int) seed);
    }

    /**
     * Formats one decoded message key, with no arguments, through a resolved static method.
     */
    @Override
    public String getBuildText(Context2 context, boolean isEnterprise, long seed) {
        try {
            Object[] args = ReflectionHelper.wrapArgs(seed ^ 0x80bbf861ebcL,
                    decode(1845858810 + 19719, -1845858810 - 6434, (int) seed), new Object[0]);
            Method method = ReflectionHelper.getMethod(-5401379741843945943L, seed);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Formats one decoded message key, with no arguments, through a resolved static method, keyed
     * on the seed combined with serverId.
     */
    @Override
    public String getSupportText(Context2 context, long seed, short serverId, boolean isEnterprise) {
        try {
            // Joins seed and serverId into one long: seed shifted left 16 bits, with serverId's 16
            // bits at the low end. For example, seed 5 and serverId 7 give 0x50007. A serverId of
            // -1 contributes 0xFFFF, not a sign-extended -1, because shifting left 48 and then
            // unsigned right 48 keeps only those 16 bits. The combined key feeds the argument key,
            // the decode call and the method lookup.
            long key = seed << 16 | (long) serverId << 48 >>> 48;
            Object[] args = ReflectionHelper.wrapArgs(key ^ 0x36632f06379eL,
                    decode(-24772230 - 2894, 24772230 + 18497, (int) key), new Object[0]);
            Method method = ReflectionHelper.getMethod(-7194412621919506677L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Reads a field of this object through a resolved Field handle and casts it to Settings. A
     * failing lookup or cast propagates unchecked.
     */
    @Override
    public Settings getOwner(long seed) {
        try {
            return (Settings) ReflectionHelper.getField(1583285570824148672L, seed).get(this);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Picks a product name. For beta the context is asked; otherwise the application's full
     * product name is used. Outside debug mode, a null name falls back to asking the context. In
     * debug mode the first answer is returned even when it is null. For example, a non-beta,
     * non-debug call whose application name is null ends up with the context's answer.
     */
    private static String getProductName(long seed, Context2 context, boolean isBeta) {
        try {
            long nameKey = seed ^ 0x7f1a4d0f2b85L;
            boolean isDebug = FeatureFlags.isDebug();
            String productName;
            if (isBeta) {
                Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey);
                Method nameMethod = ReflectionHelper.getMethod(7580378634608662861L, seed);
                try {
                    productName = (String) nameMethod.invoke(context, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Non-beta names come from the running application's ApplicationNamesInfo, without
                // any call on the context.
                productName = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (isDebug) {
                return productName;
            }
            if (productName != null) {
                return productName;
            }
            Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey);
            Method nameMethod = ReflectionHelper.getMethod(7580378634608662861L, seed);
            try {
                return (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Uses the same seed and serverId merge as getSupportText, with its own argument constant,
     * decode slot and method.
     */
    @Override
    public String getFailureText(Context2 context, long seed, short serverId) {
        try {
            // Same packing as getSupportText: seed in the upper bits, and the low 16 bits of
            // serverId, taken unsigned, in the bottom 16.
            long key = seed << 16 | (long) serverId << 48 >>> 48;
            Object[] args = ReflectionHelper.wrapArgs(key ^ 0x7f51dec5ea6dL,
                    decode(256241850 + 15140, -256241850 - 9181, (int) key), new Object[0]);
            Method method = ReflectionHelper.getMethod(4745394210686202616L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Formats one decoded message key with no arguments through a resolved static method; the
     * result depends only on the seed.
     */
    @Override
    public String getVersion(long seed, Context2 ctx) {
        try {
            Object[] args = ReflectionHelper.wrapArgs(seed ^ 0x2939a6c2336aL,
                    decode(2000783550 + 27164, -2000783550 - 16262, (int) seed), new Object[0]);
            Method method = ReflectionHelper.getMethod(-7431976722588587009L, seed);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Same pattern as getVersion, with its own argument constant, decode slot and method.
     */
    @Override
    public String getVendor(long seed, Context2 ctx) {
        try {
            Object[] args = ReflectionHelper.wrapArgs(seed ^ 0x66285026be2dL,
                    decode(-2119795110 + -(char) -322, -2119926180 - -(char) -28138, (int) seed), new Object[0]);
            Method method = ReflectionHelper.getMethod(1556872859547477688L, seed);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * text is passed as both format arguments, so the message can refer to it twice.
     */
    @Override
    public String getLocalizedText(long seed, Context2 context, String text) {
        try {
            Object[] args = ReflectionHelper.wrapArgs(seed ^ 0x70ca7c64ac8bL,
                    decode(-1377283560 + -(char) -6949, 1377414630 - (char) -7262, (int) seed),
                    new Object[]{text, text});
            Method method = ReflectionHelper.getMethod(521583576492553246L, seed);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Formats a decoded key with text as its single argument through a resolved static method.
     */
    @Override
    public String getLocalized(long seed, String text) {
        try {
            Object[] args = ReflectionHelper.wrapArgs(seed ^ 0x10888fbb680eL,
                    decode(1580835270 - (char) -2035, -1580835270 - -(char) -12628, (int) seed),
                    new Object[]{text});
            Method method = ReflectionHelper.getMethod(-4343606129241362277L, seed);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static Throwable passThrough(Throwable exc) {
        return exc;
    }

    // Decodes one entry of the encrypted string table and caches the result.
    private static String decode(int xor, int v1, int v2) {
        int key1;
        int key2;
        // The slot is computed from the first and third arguments only and limited to 16 bits. It
        // must fall below 48, the length of both tables, or the array access throws
        // ArrayIndexOutOfBoundsException. v1 is not part of the slot, so whichever v1 first
        // decodes a slot decides the cached string that every later call to that slot receives.
        int hash = (xor ^ v2 ^ 0x6b99) & 0xffff;
        if (decode_cache[hash] == null) {
            // The entry must not be empty, since its first char chooses the starting offset k1.
            char[] chars = cyphers[hash].toCharArray();
            // The low byte of the first char selects k1 from a fixed 256-way table, and a byte of
            // 255 reaches the default case. The first char is afterwards XOR-decoded like every
            // other char, so it also appears in the output.
            switch (chars[0] & 255) {
                case 0:
                    key1 = 162;
                    break;
                case 1:
                    key1 = 135;
                    break;
                case 2:
                    key1 = 100;
                    break;
                case 3:
                    key1 = 214;
                    break;
                case 4:
                    key1 = 180;
                    break;
                case 5:
                    key1 = 146;
                    break;
                case 6:
                    key1 = 161;
                    break;
                case 7:
                    key1 = 182;
                    break;
                case 8:
                    key1 = 26;
                    break;
                case 9:
                    key1 = 18;
                    break;
                case 10:
                    key1 = 211;
                    break;
                case 11:
                    key1 = 148;
                    break;
                case 12:
                    key1 = 122;
                    break;
                case 13:
                    key1 = 62;
                    break;
                case 14:
                    key1 = 117;
                    break;
                case 15:
                    key1 = 136;
                    break;
                case 16:
                    key1 = 29;
                    break;
                case 17:
                    key1 = 160;
                    break;
                case 18:
                    key1 = 0;
                    break;
                case 19:
                    key1 = 213;
                    break;
                case 20:
                    key1 = 69;
                    break;
                case 21:
                    key1 = 198;
                    break;
                case 22:
                    key1 = 93;
                    break;
                case 23:
                    key1 = 23;
                    break;
                case 24:
                    key1 = 4;
                    break;
                case 25:
                    key1 = 220;
                    break;
                case 26:
                    key1 = 200;
                    break;
                case 27:
                    key1 = 118;
                    break;
                case 28:
                    key1 = 252;
                    break;
                case 29:
                    key1 = 75;
                    break;
                case 30:
                    key1 = 253;
                    break;
                case 31:
                    key1 = 41;
                    break;
                case 32:
                    key1 = 234;
                    break;
                case 33:
                    key1 = 245;
                    break;
                case 34:
                    key1 = 94;
                    break;
                case 35:
                    key1 = 150;
                    break;
                case 36:
                    key1 = 110;
                    break;
                case 37:
                    key1 = 163;
                    break;
                case 38:
                    key1 = 246;
                    break;
                case 39:
                    key1 = 166;
                    break;
                case 40:
                    key1 = 20;
                    break;
                case 41:
                    key1 = 77;
                    break;
                case 42:
                    key1 = 249;
                    break;
                case 43:
                    key1 = 133;
                    break;
                case 44:
                    key1 = 73;
                    break;
                case 45:
                    key1 = 157;
                    break;
                case 46:
                    key1 = 7;
                    break;
                case 47:
                    key1 = 205;
                    break;
                case 48:
                    key1 = 102;
                    break;
                case 49:
                    key1 = 108;
                    break;
                case 50:
                    key1 = 13;
                    break;
                case 51:
                    key1 = 51;
                    break;
                case 52:
                    key1 = 143;
                    break;
                case 53:
                    key1 = 21;
                    break;
                case 54:
                    key1 = 201;
                    break;
                case 55:
                    key1 = 145;
                    break;
                case 56:
                    key1 = 56;
                    break;
                case 57:
                    key1 = 169;
                    break;
                case 58:
                    key1 = 173;
                    break;
                case 59:
                    key1 = 138;
                    break;
                case 60:
                    key1 = 101;
                    break;
                case 61:
                    key1 = 10;
                    break;
                case 62:
                    key1 = 40;
                    break;
                case 63:
                    key1 = 27;
                    break;
                case 64:
                    key1 = 60;
                    break;
                case 65:
                    key1 = 196;
                    break;
                case 66:
                    key1 = 14;
                    break;
                case 67:
                    key1 = 152;
                    break;
                case 68:
                    key1 = 230;
                    break;
                case 69:
                    key1 = 1;
                    break;
                case 70:
                    key1 = 112;
                    break;
                case 71:
                    key1 = 85;
                    break;
                case 72:
                    key1 = 121;
                    break;
                case 73:
                    key1 = 72;
                    break;
                case 74:
                    key1 = 119;
                    break;
                case 75:
                    key1 = 98;
                    break;
                case 76:
                    key1 = 31;
                    break;
                case 77:
                    key1 = 113;
                    break;
                case 78:
                    key1 = 243;
                    break;
                case 79:
                    key1 = 65;
                    break;
                case 80:
                    key1 = 50;
                    break;
                case 81:
                    key1 = 36;
                    break;
                case 82:
                    key1 = 126;
                    break;
                case 83:
                    key1 = 194;
                    break;
                case 84:
                    key1 = 106;
                    break;
                case 85:
                    key1 = 210;
                    break;
                case 86:
                    key1 = 141;
                    break;
                case 87:
                    key1 = 159;
                    break;
                case 88:
                    key1 = 226;
                    break;
                case 89:
                    key1 = 189;
                    break;
                case 90:
                    key1 = 192;
                    break;
                case 91:
                    key1 = 107;
                    break;
                case 92:
                    key1 = 39;
                    break;
                case 93:
                    key1 = 46;
                    break;
                case 94:
                    key1 = 11;
                    break;
                case 95:
                    key1 = 54;
                    break;
                case 96:
                    key1 = 63;
                    break;
                case 97:
                    key1 = 144;
                    break;
                case 98:
                    key1 = 183;
                    break;
                case 99:
                    key1 = 19;
                    break;
                case 100:
                    key1 = 67;
                    break;
                case 101:
                    key1 = 204;
                    break;
                case 102:
                    key1 = 217;
                    break;
                case 103:
                    key1 = 99;
                    break;
                case 104:
                    key1 = 156;
                    break;
                case 105:
                    key1 = 38;
                    break;
                case 106:
                    key1 = 222;
                    break;
                case 107:
                    key1 = 179;
                    break;
                case 108:
                    key1 = 216;
                    break;
                case 109:
                    key1 = 229;
                    break;
                case 110:
                    key1 = 90;
                    break;
                case 111:
                    key1 = 241;
                    break;
                case 112:
                    key1 = 87;
                    break;
                case 113:
                    key1 = 58;
                    break;
                case 114:
                    key1 = 212;
                    break;
                case 115:
                    key1 = 123;
                    break;
                case 116:
                    key1 = 64;
                    break;
                case 117:
                    key1 = 203;
                    break;
                case 118:
                    key1 = 242;
                    break;
                case 119:
                    key1 = 215;
                    break;
                case 120:
                    key1 = 12;
                    break;
                case 121:
                    key1 = 91;
                    break;
                case 122:
                    key1 = 35;
                    break;
                case 123:
                    key1 = 3;
                    break;
                case 124:
                    key1 = 96;
                    break;
                case 125:
                    key1 = 130;
                    break;
                case 126:
                    key1 = 103;
                    break;
                case 127:
                    key1 = 225;
                    break;
                case 128:
                    key1 = 239;
                    break;
                case 129:
                    key1 = 155;
                    break;
                case 130:
                    key1 = 190;
                    break;
                case 131:
                    key1 = 244;
                    break;
                case 132:
                    key1 = 32;
                    break;
                case 133:
                    key1 = 140;
                    break;
                case 134:
                    key1 = 109;
                    break;
                case 135:
                    key1 = 131;
                    break;
                case 136:
                    key1 = 237;
                    break;
                case 137:
                    key1 = 209;
                    break;
                case 138:
                    key1 = 188;
                    break;
                case 139:
                    key1 = 42;
                    break;
                case 140:
                    key1 = 232;
                    break;
                case 141:
                    key1 = 128;
                    break;
                case 142:
                    key1 = 208;
                    break;
                case 143:
                    key1 = 199;
                    break;
                case 144:
                    key1 = 86;
                    break;
                case 145:
                    key1 = 111;
                    break;
                case 146:
                    key1 = 167;
                    break;
                case 147:
                    key1 = 176;
                    break;
                case 148:
                    key1 = 206;
                    break;
                case 149:
                    key1 = 255;
                    break;
                case 150:
                    key1 = 88;
                    break;
                case 151:
                    key1 = 171;
                    break;
                case 152:
                    key1 = 52;
                    break;
                case 153:
                    key1 = 116;
                    break;
                case 154:
                    key1 = 254;
                    break;
                case 155:
                    key1 = 134;
                    break;
                case 156:
                    key1 = 250;
                    break;
                case 157:
                    key1 = 197;
                    break;
                case 158:
                    key1 = 195;
                    break;
                case 159:
                    key1 = 164;
                    break;
                case 160:
                    key1 = 207;
                    break;
                case 161:
                    key1 = 251;
                    break;
                case 162:
                    key1 = 185;
                    break;
                case 163:
                    key1 = 158;
                    break;
                case 164:
                    key1 = 223;
                    break;
                case 165:
                    key1 = 82;
                    break;
                case 166:
                    key1 = 34;
                    break;
                case 167:
                    key1 = 168;
                    break;
                case 168:
                    key1 = 191;
                    break;
                case 169:
                    key1 = 177;
                    break;
                case 170:
                    key1 = 44;
                    break;
                case 171:
                    key1 = 236;
                    break;
                case 172:
                    key1 = 68;
                    break;
                case 173:
                    key1 = 49;
                    break;
                case 174:
                    key1 = 33;
                    break;
                case 175:
                    key1 = 9;
                    break;
                case 176:
                    key1 = 17;
                    break;
                case 177:
                    key1 = 5;
                    break;
                case 178:
                    key1 = 181;
                    break;
                case 179:
                    key1 = 15;
                    break;
                case 180:
                    key1 = 184;
                    break;
                case 181:
                    key1 = 238;
                    break;
                case 182:
                    key1 = 22;
                    break;
                case 183:
                    key1 = 170;
                    break;
                case 184:
                    key1 = 248;
                    break;
                case 185:
                    key1 = 137;
                    break;
                case 186:
                    key1 = 235;
                    break;
                case 187:
                    key1 = 172;
                    break;
                case 188:
                    key1 = 178;
                    break;
                case 189:
                    key1 = 221;
                    break;
                case 190:
                    key1 = 74;
                    break;
                case 191:
                    key1 = 66;
                    break;
                case 192:
                    key1 = 124;
                    break;
                case 193:
                    key1 = 16;
                    break;
                case 194:
                    key1 = 81;
                    break;
                case 195:
                    key1 = 30;
                    break;
                case 196:
                    key1 = 174;
                    break;
                case 197:
                    key1 = 147;
                    break;
                case 198:
                    key1 = 47;
                    break;
                case 199:
                    key1 = 228;
                    break;
                case 200:
                    key1 = 2;
                    break;
                case 201:
                    key1 = 202;
                    break;
                case 202:
                    key1 = 6;
                    break;
                case 203:
                    key1 = 129;
                    break;
                case 204:
                    key1 = 37;
                    break;
                case 205:
                    key1 = 240;
                    break;
                case 206:
                    key1 = 154;
                    break;
                case 207:
                    key1 = 83;
                    break;
                case 208:
                    key1 = 43;
                    break;
                case 209:
                    key1 = 95;
                    break;
                case 210:
                    key1 = 76;
                    break;
                case 211:
                    key1 = 92;
                    break;
                case 212:
                    key1 = 231;
                    break;
                case 213:
                    key1 = 55;
                    break;
                case 214:
                    key1 = 142;
                    break;
                case 215:
                    key1 = 175;
                    break;
                case 216:
                    key1 = 53;
                    break;
                case 217:
                    key1 = 78;
                    break;
                case 218:
                    key1 = 45;
                    break;
                case 219:
                    key1 = 80;
                    break;
                case 220:
                    key1 = 218;
                    break;
                case 221:
                    key1 = 59;
                    break;
                case 222:
                    key1 = 89;
                    break;
                case 223:
                    key1 = 84;
                    break;
                case 224:
                    key1 = 61;
                    break;
                case 225:
                    key1 = 25;
                    break;
                case 226:
                    key1 = 28;
                    break;
                case 227:
                    key1 = 224;
                    break;
                case 228:
                    key1 = 227;
                    break;
                case 229:
                    key1 = 165;
                    break;
                case 230:
                    key1 = 153;
                    break;
                case 231:
                    key1 = 151;
                    break;
                case 232:
                    key1 = 70;
                    break;
                case 233:
                    key1 = 105;
                    break;
                case 234:
                    key1 = 233;
                    break;
                case 235:
                    key1 = 115;
                    break;
                case 236:
                    key1 = 79;
                    break;
                case 237:
                    key1 = 247;
                    break;
                case 238:
                    key1 = 139;
                    break;
                case 239:
                    key1 = 24;
                    break;
                case 240:
                    key1 = 97;
                    break;
                case 241:
                    key1 = 187;
                    break;
                case 242:
                    key1 = 120;
                    break;
                case 243:
                    key1 = 114;
                    break;
                case 244:
                    key1 = 71;
                    break;
                case 245:
                    key1 = 132;
                    break;
                case 246:
                    key1 = 8;
                    break;
                case 247:
                    key1 = 57;
                    break;
                case 248:
                    key1 = 219;
                    break;
                case 249:
                    key1 = 127;
                    break;
                case 250:
                    key1 = 104;
                    break;
                case 251:
                    key1 = 48;
                    break;
                case 252:
                    key1 = 186;
                    break;
                case 253:
                    key1 = 125;
                    break;
                case 254:
                    key1 = 193;
                    break;
                default:
                    key1 = 149;
                    break;
            }
            int k1 = key1;
            // The two 8-bit starting keys come from v1 ^ v2: one from bits 0 to 7 and one from
            // bits 8 to 15, each minus k1 and wrapped into 0 to 255. For example, with k1 = 162
            // and a low byte of 16, 16 - 162 = -146, which wraps to 110.
            int xor2 = v1 ^ v2;
            int key12 = (xor2 & 255) - k1;
            if (key12 < 0) {
                key12 += 256;
            }
            int key22 = ((xor2 & 65535) >>> 8) - k1;
            if (key22 < 0) {
                key22 += 256;
            }
            // Even positions use the key12 chain and odd positions the key22 chain. After a char
            // is XORed with its chain's key, the next key is that key rotated right by 3 within 8
            // bits, XORed with the char just decoded and masked to a byte; for example, 110
            // rotates to 205. So each output char depends on every earlier char of the same
            // parity.
            for (int idx = 0; idx < chars.length; idx++) {
                if (idx % 2 == 0) {
                    chars[idx] = (char) (chars[idx] ^ key12);
                    key2 = ((key12 >>> 3) | (key12 << 5)) ^ chars[idx];
                    key12 = key2 & 255;
                } else {
                    chars[idx] = (char) (chars[idx] ^ key22);
                    key2 = ((key22 >>> 3) | (key22 << 5)) ^ chars[idx];
                    key22 = key2 & 255;
                }
            }
            // Interned so that equal decoded texts share one String instance; later calls for this
            // slot return it without decoding again.
            decode_cache[hash] = new String(chars).intern();
        }
        return decode_cache[hash];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves this
        // method unchanged. Declaring a RuntimeException return type lets callers write throw
        // rethrow(th), which satisfies the compiler even though this method never returns
        // normally.
        throw (T) thrown;
    }

    static {
        // Fills cyphers once at class load, before any decode call can run. There is room for
        // exactly 48 entries, matching decode_cache, so more chunks than that would overflow the
        // array.
        String[] decoded = new String[48];
        int count = 0;
        // The data is read as a run of chunks, each preceded by a char that gives its length. The
        // first chunk's length is supplied separately in chunkLength, which for the first part is
        // '<', that is 60.
        String data = "";
        int dataLength = "".length();
        char chunkLength = '<';
        // pos starts at -1 because the loop increments it before each chunk. The same increment
        // steps past the length char read at the end of the previous chunk.
        int pos = -1;
        int key = 9;
        boolean secondPart = false;
        while (true) {
            pos++;
            // Every chunk must hold at least one char, because the do-while touches chars[0]
            // before it tests the length.
            String chunk = data.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int idx = 0;
            // every chunk is XOR-masked with the part key and a seven-step pattern
            do {
                int mask;
                // The mask cycles with the char's position inside the chunk and restarts at 0 for
                // each chunk. For example, position 8 gives 8 % 7 = 1 and mask 5, and with key 9
                // the char is XORed with 9 ^ 5 = 12.
                switch (idx % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (key ^ mask));
                idx++;
            } while (idx < chars.length);
            // Entries are stored in the order read, first part then second, so an entry's slot is
            // simply its position in that sequence.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // While data remains, the char just past the chunk gives the next chunk's length.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u001c';
            pos = -1;
            key = 43;
            secondPart = true;
        }
        // The table is assigned only after both parts have been read.
        cyphers = decoded;
        // An empty cache of the same length, so every slot that exists in cyphers also has a cache
        // slot.
        decode_cache = new String[48];
    }
}
