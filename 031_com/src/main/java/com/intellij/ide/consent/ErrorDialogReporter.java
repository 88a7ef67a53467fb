/*
 * Produces the dialogs, message lists, URLs and short texts that ComponentFactory callers ask for,
 * and opens a browser on a URL when the user picks the matching dialog button. Every visible text
 * starts as an entry of a table built by the static initializer. decodeText decodes the entry, and
 * it is then passed with its format arguments to a static method that ReflectionHelper resolves
 * from a pair of numbers; fields and getters of other objects are reached the same way. Public
 * methods receive a key as one long or as an int, int, byte triple, and derive the further longs
 * and triples they hand on by XOR with constants and bit shifts. The dialog methods other than
 * showWarning run their dialog work through EdtInvocationManager.invokeAndWaitIfNeeded, and many
 * results also depend on whether FeatureFlags.getStates() returns null and on the sign of the key.
 * The static initializer has to finish before any decodeText call, because decodeText reads both
 * tables it fills.
 */
package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionTarget;
import com.intellij.ide.licensing.ComponentFactory;
import com.intellij.ide.licensing.FeatureFlag;
import com.intellij.ide.licensing.MessageView;
import com.intellij.ide.activation.DirectoryEntry;
import com.intellij.ide.activation.EntryNode;
import com.intellij.ide.activation.ErrorInfo;
import com.intellij.ide.licensing.activation.ExpirationQuery;
import com.intellij.ide.activation.Failure;
import com.intellij.ide.activation.Notification2;
import com.intellij.ide.licensing.activation.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.licensing.model.ActionContext;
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
 * Public methods wrap their bodies in a catch that passes any Throwable to rethrow, so callers
 * receive the original exception, checked or not. The dialog steps of reportError,
 * showErrorAndBrowse, showChoiceDialog and showWarning are different: their outer catch drops the
 * failure and the method carries on with whatever default value was set before the dialog.
 */
public class ErrorDialogReporter implements ComponentFactory {
    protected BuildInfo context;
    /**
     * Table produced once by the static initializer. Its entries are not yet display text:
     * decodeText applies a second transformation to strings[index] before anything reaches a
     * dialog or a formatter.
     */
    private static final String[] strings;
    /**
     * Memo of decodeText results, indexed like strings and also 48 long, where null means the slot
     * has not been decoded yet. A slot keeps the text decoded with the salt and seed of the first
     * call that reached it, and later calls with other values get that same text back.
     */
    private static final String[] stringCache;

    // Decodes the packed string table once per class load.
    static {
        // Receives each finished record in order; count is the next free slot, so a source holding
        // more than 48 records in total would overrun the array.
        String[] decoded = new String[48];
        int count = 0;
        // packed is read record by record through offset. The first record's length is given by
        // chunkLength below; every later record is one length character followed by that many
        // characters.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first record, taken from the char value of the literal, which is 60 for
        // '<'. Later lengths are read from packed itself.
        char chunkLength = '<';
        // Starts at -1 because every record is preceded by offset++, which normally steps over the
        // length character; for the first record, which has none, it simply lands on index 0.
        int offset = -1;
        decoding: while (true) {
            // XOR salt for records of the first source. Records of the second source use 63, set
            // in the shared tail further down.
            int salt = 12;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 routes finished records to the default branch, which handles the first source; 0
            // routes them to case 0, used for every record of the second source.
            int nextMode = -1;
            while (true) {
                // mode is fixed for the record being decoded; nextMode only takes effect when this
                // loop starts over for the next record.
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                // chunkSalt is copied once per record, so every character of a record is
                // transformed with the salt that was current when the record was cut out.
                int chunkSalt = salt;
                int pending;
                // pending selects between the two halves of the loop below: 1 means check whether
                // the record is complete, 0 means transform the character at position. A record
                // longer than one character begins with the check.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        // All characters have been transformed: intern the text, store it in
                        // decoded, then either move to the next record or finish.
                        if (charCount <= position) {
                            // Interning makes equal texts from different records share one String
                            // instance, the same as decodeText does for its results.
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Steps past the record just stored. If packed has more, the
                                    // character at the new offset is the next record's length and
                                    // the shared tail below cuts out that record with salt 63.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Second source exhausted: publish the table and allocate the
                                    // 48-slot decodeText cache. This is the only exit from the
                                    // decoding loop, so both fields are set exactly once.
                                    strings = decoded;
                                    stringCache = new String[48];
                                    break decoding;
                                default:
                                    // First-source record finished; if more follow, continue
                                    // decoding restarts the outer loop, which resets the salt to
                                    // 12 and steps over the length character.
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decoding;
                                    }
                                    // First source exhausted: switch to the second source, whose
                                    // first record length is the char value 28 set two lines
                                    // below, and reset offset to -1 so the following offset++
                                    // lands on index 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            // Shared tail, reached from case 0 when more records follow and from
                            // the default branch right after the switch: cut out the next record
                            // with salt 63 and mark it for case 0, so all later records belong to
                            // the second source.
                            salt = 63;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // Transform step: XOR the character at position with chunkSalt combined with
                    // one of seven fixed values picked by position % 7, then advance position.
                    int targetIndex = position;
                    while (true) {
                        char current = chars[targetIndex];
                        int shift;
                        // Worked example: position 9 gives 9 % 7 = 2, so shift is 38, and with
                        // chunkSalt 12 the character is XORed with 12 ^ 38 = 42. Position 16 gives
                        // 2 again, so the pattern repeats every seven characters.
                        switch (position % 7) {
                            case 0:
                                shift = 101;
                                break;
                            case 1:
                                shift = 7;
                                break;
                            case 2:
                                shift = 38;
                                break;
                            case 3:
                                shift = 81;
                                break;
                            case 4:
                                shift = 2;
                                break;
                            case 5:
                                shift = 17;
                                break;
                            default:
                                shift = 43;
                                break;
                        }
                        chars[targetIndex] = (char) (current ^ (chunkSalt ^ shift));
                        position++;
                        // chunkSalt is 12 or 63 here and never 0, so exactly one character is
                        // transformed per pass before control returns to the completion check.
                        if (chunkSalt != 0) {
                            pending = 1;
                            break;
                        }
                        targetIndex = chunkSalt;
                    }
                }
            }
        }
    }

    /**
     * Stores info into the instance field that ReflectionHelper locates from the constant and key.
     * A failed lookup or set reaches the caller through rethrow with its original type.
     */
    public ErrorDialogReporter(long key, BuildInfo info) {
        try {
            ReflectionHelper.field(4179038096185376828L, key).set(this, info);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a modal error dialog with a fixed message and title, both decoded from the table and
     * formatted with no arguments. Every derived value inside the block comes from the local seed
     * constant, not from the key parameter.
     */
    @Override
    public void reportError(long key, ActionTarget target) {
        // The outer catch drops any failure, including one rethrown from inside the dialog block,
        // so a problem while reporting never reaches the caller.
        try {
            // invokeAndWaitIfNeeded runs the block directly when already on the event dispatch
            // thread and otherwise blocks the caller until it has run there. The method therefore
            // returns only after the dialog has closed or the block has failed.
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long seed = 53296706619409L;
                    long bundleKey = seed ^ 0x52cb7587da70L;
                    // The derived long is split into an int, int, byte triple: bits 32 to 63, bits
                    // 8 to 31, and bits 0 to 7. Example: 0x123456789ABCL gives 0x1234, 0x56789A
                    // and 0xBC; getLabel shows the inverse.
                    int bundleHigh = (int) (bundleKey >>> 32);
                    int bundleMid = (int) (bundleKey << 32 >>> 40);
                    int bundleLow = (int) (bundleKey << 56 >>> 56);
                    // Parents the dialog to JOptionPane's shared root frame, as no component is
                    // passed in.
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // Packs the triple, the decoded template and an empty argument array for the
                    // formatter resolved next; the formatter's String result becomes the dialog
                    // message.
                    Object[] messageArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                            decodeText(457434300 + 29345, -457434300 - 10006, (int) seed), new Object[0]);
                    Method messageFormat = ReflectionHelper.method(690205106567312570L, seed);
                    String message;
                    try {
                        // Invoked with a null receiver, so the resolved method has to be static.
                        // Unwrapping InvocationTargetException lets the formatter's own exception
                        // reach the catch below instead of the reflection wrapper.
                        message = (String) messageFormat.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Same formatter and same triple with a different table entry yields the
                    // title.
                    Object[] titleArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                            decodeText(457434300 + 29344, 457434300 + (char) -29316, (int) seed), new Object[0]);
                    Method titleFormat = ReflectionHelper.method(690205106567312570L, seed);
                    String title;
                    try {
                        title = (String) titleFormat.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Modal call: it returns when the user closes the dialog.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows a modal error dialog whose message is formatted with the failure's text as its single
     * argument. Unlike reportError, there is no catch around invokeAndWaitIfNeeded, so a failure
     * inside the block is rethrown from the lambda rather than dropped here.
     */
    @Override
    public void reportThrowable(long key, ActionTarget target, Failure failure) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long seed = 3357267038792L;
                long bundleKey = seed ^ 0x61bfc2764029L;
                int bundleHigh = (int) (bundleKey >>> 32);
                int bundleMid = (int) (bundleKey << 32 >>> 40);
                int bundleLow = (int) (bundleKey << 56 >>> 56);
                FeatureFlag[] flags = FeatureFlags.getStates();
                // With flags null, the shown reason is the cause's message when the failure has a
                // cause and the failure's own message otherwise. Either text may itself be null,
                // and it is passed on to the formatter as is.
                Throwable cause = failure.getCause();
                String reason;
                if (flags != null || cause != null) {
                    reason = cause.getMessage();
                } else {
                    reason = failure.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // The reason is the only format argument of the message; the title below is
                // formatted without arguments.
                Object[] messageArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                        decodeText(-1397337270 + -(char) -31164, -1397337270 + -(char) -23577, (int) seed),
                        new Object[]{reason});
                Method messageFormat = ReflectionHelper.method(-7796528549717119261L, seed);
                String message;
                try {
                    message = (String) messageFormat.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                        decodeText(-1397337270 + -(char) -31165, -1397337270 + -(char) -19172, (int) seed),
                        new Object[0]);
                Method titleFormat = ReflectionHelper.method(-7796528549717119261L, seed);
                String title;
                try {
                    title = (String) titleFormat.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable t) {
                throw rethrow(t);
            }
        });
    }

    /**
     * Builds the list of notes shown for context, along two paths. For a context that is not a
     * DirectoryEntry, with flags null, expiry and evaluation notes plus the context's details are
     * joined into one string in builder, which a resolved static method turns into a list.
     * Otherwise the context is used as a DirectoryEntry, and up to three separate entries, a trial
     * note, a date note and a details line, are added to messages, which a resolved static method
     * then turns into the result.
     */
    @Override
    public List collectMessages(long key, ActionTarget target, ActionContext context) {
        try {
            // Each seed is key XOR a fixed constant and is passed only as an argument to the
            // resolved call its name matches; none of them is used for control flow.
            long stateSeed = key ^ 0xd91e29f47eL;
            long nameKey = key ^ 0x5e6ea1bf3033L;
            // nameKey is split into the triple passed to the target's id getter, infoKey into the
            // triple inside ErrorInfo, and bundleKey into the triple for every formatter call,
            // using the same split as in reportError.
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 40);
            int nameLow = (int) (nameKey << 56 >>> 56);
            long startSeed = key ^ 0x73e8115e1c96L;
            long querySeed = key ^ 0xe75e2dca4a4L;
            long lookupSeed = key ^ 0xfc79c46786fL;
            long bundleKey = key ^ 0x467c0731ca87L;
            int bundleHigh = (int) (bundleKey >>> 32);
            int bundleMid = (int) (bundleKey << 32 >>> 40);
            int bundleLow = (int) (bundleKey << 56 >>> 56);
            long expirationSeed = key ^ 0x3a6590f89898L;
            long infoKey = key ^ 0x5db62568e2f6L;
            int infoHigh = (int) (infoKey >>> 32);
            int infoMid = (int) (infoKey << 32 >>> 40);
            int infoLow = (int) (infoKey << 56 >>> 56);
            long detailsSeed = key ^ 0x2710560e28c2L;
            long evaluationSeed = key ^ 0x23d726c5228L;
            long expiredSeed = key ^ 0x49254b8b68a0L;
            long noteSeed = key ^ 0x7b574bbc3e78L;
            // Read once and tested throughout. Many branches also test the sign of key, so the
            // notes below follow the path taken with flags null and a positive key.
            FeatureFlag[] flags = FeatureFlags.getStates();
            // Filled only on the DirectoryEntry path; the single-string path builds its result
            // from builder and does not add to this list.
            ArrayList messages = new ArrayList<>();
            // Single-string path. Every other combination falls through to the DirectoryEntry code
            // at the end of the method.
            if (flags == null && !(context instanceof DirectoryEntry)) {
                StringBuilder builder = new StringBuilder();
                Object[] expirationArgs = ReflectionHelper.args(expirationSeed);
                Method getExpiration = ReflectionHelper.method(1927167345226360332L, key);
                Date expiration;
                try {
                    // Expiry date of the context, read through a resolved getter. A null date
                    // skips every expiry note and goes straight to the details lookup.
                    expiration = (Date) getExpiration.invoke(context, expirationArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ActionContext source;
                Object[] detailsArgs;
                detailsReady: {
                    defaultArgs: {
                        notesDone: {
                            expiryDone: {
                                // Negative key or no expiry date: jump past all notes to the
                                // details.
                                if (key < 0L || expiration == null) {
                                    break expiryDone;
                                }
                                // With flags null the instanceof result is inverted, so notEntry
                                // ends up 1 when context is not an EntryNode. It selects the long
                                // form of each note, which embeds expiresText; an EntryNode
                                // context gets the short form without the date.
                                int notEntry = context instanceof EntryNode ? 1 : 0;
                                if (flags == null) {
                                    notEntry = notEntry == 0 ? 1 : 0;
                                }
                                // expiresText is this template formatted with the expiry date,
                                // after another resolved static method has turned the Date into a
                                // String.
                                String expiresTemplate = decodeText(1777440270 + (char) -20103,
                                        -1777440270 + -(char) -32566, (int) key);
                                Object[] dateArgs = ReflectionHelper.args(expiration);
                                Method dateFormatter = ReflectionHelper.method(1965748359434690674L, key);
                                String formattedDate;
                                try {
                                    formattedDate = (String) dateFormatter.invoke(null, dateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] expiresArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                        expiresTemplate, new Object[]{formattedDate});
                                Method expiresFormat = ReflectionHelper.method(1829320529239925837L, key);
                                String expiresText;
                                try {
                                    expiresText = (String) expiresFormat.invoke(null, expiresArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                appended: {
                                    afterAppend: {
                                        int showExpiry;
                                        decided: {
                                            secondCheck: {
                                                firstChecked: {
                                                    expiredCheck: {
                                                        // First probe on the context, a resolved boolean
                                                        // getter. When it returns true the first note is
                                                        // written, and the expired probe further down is
                                                        // never made.
                                                        Object[] evaluationArgs = ReflectionHelper.args(evaluationSeed);
                                                        Method isEvaluation = ReflectionHelper.method(1925318091832464839L, key);
                                                        try {
                                                            showExpiry = ((Boolean) isEvaluation.invoke(context,
                                                                    evaluationArgs)).booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (key < 0L) {
                                                            break secondCheck;
                                                        }
                                                        if (flags != null) {
                                                            break firstChecked;
                                                        }
                                                        // First probe false: skip the first note and go on
                                                        // to the second boolean probe placed at the end of
                                                        // expiredCheck.
                                                        if (showExpiry == 0) {
                                                            break expiredCheck;
                                                        }
                                                        // Either the long form, with expiresText as its
                                                        // argument, or the short form with no arguments. On
                                                        // the positive-key path the short form swaps
                                                        // firstNoteHigh for bundleHigh, so both forms pass
                                                        // the formatter the same triple.
                                                        String firstNote;
                                                        firstNoteReady: {
                                                            int firstNoteHigh;
                                                            firstFallback: {
                                                                firstShort: {
                                                                    firstNoteHigh = notEntry;
                                                                    if (key <= 0L) {
                                                                        break firstFallback;
                                                                    }
                                                                    if (firstNoteHigh == 0) {
                                                                        break firstShort;
                                                                    }
                                                                    Object[] fullArgs = ReflectionHelper.args(bundleHigh, bundleMid,
                                                                            (byte) bundleLow,
                                                                            decodeText(1777440270 + (char) -20110,
                                                                                    -1777440270 + -(char) -22319, (int) key),
                                                                            new Object[]{expiresText});
                                                                    Method fullFormat = ReflectionHelper.method(1829320529239925837L, key);
                                                                    try {
                                                                        firstNote = (String) fullFormat.invoke(null, fullArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    break firstNoteReady;
                                                                }
                                                                firstNoteHigh = bundleHigh;
                                                            }
                                                            Object[] shortArgs = ReflectionHelper.args(firstNoteHigh, bundleMid,
                                                                    (byte) bundleLow,
                                                                    decodeText(1777440270 + (char) -20109,
                                                                            1777440270 + (char) -9820, (int) key),
                                                                    new Object[0]);
                                                            Method shortFormat = ReflectionHelper.method(1829320529239925837L, key);
                                                            try {
                                                                firstNote = (String) shortFormat.invoke(null, shortArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                        // With key positive and flags null, control leaves
                                                        // for the details step right after this append, so
                                                        // expiresText is not appended a second time on its
                                                        // own.
                                                        builder.append(firstNote);
                                                        if (key >= 0L) {
                                                            if (flags != null) {
                                                                break expiredCheck;
                                                            }
                                                            break afterAppend;
                                                        }
                                                        break appended;
                                                    }
                                                    // Second boolean probe on the context. Its result
                                                    // decides between the second note and appending
                                                    // expiresText by itself.
                                                    Object[] expiredArgs = ReflectionHelper.args(expiredSeed);
                                                    Method isExpired = ReflectionHelper.method(1925405041878345084L, key);
                                                    try {
                                                        showExpiry = ((Boolean) isExpired.invoke(context,
                                                                expiredArgs)).booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                if (key <= 0L) {
                                                    break decided;
                                                }
                                            }
                                            skipSecond: {
                                                if (flags != null) {
                                                    break decided;
                                                }
                                                // Second probe false: expiresText alone is appended
                                                // only when notEntry is 1, via showExpiry = notEntry
                                                // below. Example: an EntryNode context whose two
                                                // probes both return false gets no expiry text at
                                                // all.
                                                if (showExpiry == 0) {
                                                    break skipSecond;
                                                }
                                                // Same long/short choice as the first note, with its
                                                // own pair of table entries.
                                                String secondNote;
                                                secondNoteReady: {
                                                    int secondNoteHigh;
                                                    secondFallback: {
                                                        secondShort: {
                                                            secondNoteHigh = notEntry;
                                                            if (key < 0L) {
                                                                break secondFallback;
                                                            }
                                                            if (secondNoteHigh == 0) {
                                                                break secondShort;
                                                            }
                                                            Object[] fullArgs = ReflectionHelper.args(bundleHigh, bundleMid,
                                                                    (byte) bundleLow,
                                                                    decodeText(1777440270 + (char) -20108,
                                                                            1777440270 + (char) -13687, (int) key),
                                                                    new Object[]{expiresText});
                                                            Method fullFormat = ReflectionHelper.method(1829320529239925837L, key);
                                                            try {
                                                                secondNote = (String) fullFormat.invoke(null, fullArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            break secondNoteReady;
                                                        }
                                                        secondNoteHigh = bundleHigh;
                                                    }
                                                    Object[] shortArgs = ReflectionHelper.args(secondNoteHigh, bundleMid,
                                                            (byte) bundleLow,
                                                            decodeText(1777440270 + (char) -20107,
                                                                    1777440270 + 29161, (int) key),
                                                            new Object[0]);
                                                    Method shortFormat = ReflectionHelper.method(1829320529239925837L, key);
                                                    try {
                                                        secondNote = (String) shortFormat.invoke(null, shortArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                // After this append, key positive and flags null
                                                // lead to afterAppend and on to the details, again
                                                // without appending expiresText on its own.
                                                builder.append(secondNote);
                                                if (key <= 0L) {
                                                    break appended;
                                                }
                                                if (flags == null) {
                                                    break afterAppend;
                                                }
                                            }
                                            // showExpiry is reused here as the flag for appending
                                            // expiresText alone, now meaning "context is not an
                                            // EntryNode".
                                            showExpiry = notEntry;
                                        }
                                        // Example: a non-EntryNode context whose two probes both
                                        // return false gets just the formatted expiry text before
                                        // its details.
                                        if (showExpiry != 0) {
                                            builder.append(expiresText);
                                        }
                                    }
                                    if (key <= 0L) {
                                        break expiryDone;
                                    }
                                }
                                if (flags == null) {
                                    break notesDone;
                                }
                            }
                            source = context;
                            detailsArgs = flags;
                            if (key <= 0L) {
                                break detailsReady;
                            }
                            if (detailsArgs != null) {
                                break defaultArgs;
                            }
                            Object[] noteArgs = ReflectionHelper.args(noteSeed);
                            Method hasNote = ReflectionHelper.method(1925972247546284313L, key);
                            boolean showNote;
                            try {
                                showNote = (Boolean) hasNote.invoke(source, noteArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!showNote) {
                                break notesDone;
                            }
                            Object[] extraArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                    decodeText(1777440270 + (char) -20098, -1777440270 + -(char) -12814, (int) key),
                                    new Object[0]);
                            Method extraFormat = ReflectionHelper.method(1829320529239925837L, key);
                            String extra;
                            try {
                                extra = (String) extraFormat.invoke(null, extraArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(extra);
                        }
                        // Every flags-null route out of the notes arrives here, so the details are
                        // read from context with the details seed.
                        source = context;
                    }
                    detailsArgs = ReflectionHelper.args(detailsSeed);
                }
                // Details text of the source through a resolved getter. Null or empty details
                // leave the notes as the whole text.
                Method getDetails = ReflectionHelper.method(1914529478759596870L, key);
                String details;
                try {
                    details = (String) getDetails.invoke(source, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object result;
                converted: {
                    textReady: {
                        StringBuilder finalBuilder;
                        joined: {
                            plain: {
                                result = details;
                                if (flags != null) {
                                    break textReady;
                                }
                                if (result == null) {
                                    break plain;
                                }
                                if (((String) result).isEmpty()) {
                                    break plain;
                                }
                                // With flags null the isEmpty result is inverted, so separate is
                                // true when notes were already written, and only then is a
                                // separator text from the table put between notes and details.
                                // Example: notes plus non-empty details give notes, separator,
                                // details; no notes give the details alone.
                                boolean separate = builder.isEmpty();
                                if (flags == null) {
                                    separate = !separate;
                                }
                                appendDetails: {
                                    prefix: {
                                        if (key < 0L || flags != null) {
                                            break appendDetails;
                                        }
                                        if (!separate) {
                                            break prefix;
                                        }
                                        builder.append(decodeText(1777440270 + (char) -20097,
                                                1777440270 + (char) -25023, (int) key));
                                    }
                                    if (key >= 0L) {
                                        finalBuilder = builder.append(details);
                                        if (flags != null) {
                                            break joined;
                                        }
                                    }
                                }
                                if (!separate) {
                                    break plain;
                                }
                                result = details;
                                if (key < 0L) {
                                    break converted;
                                }
                                if (flags != null) {
                                    break textReady;
                                }
                                if (!((String) result).endsWith("")) {
                                    builder.append("");
                                }
                            }
                            finalBuilder = builder;
                        }
                        // The joined text, or the notes alone when the details were null or empty;
                        // it may be an empty string when neither exists.
                        result = finalBuilder.toString();
                    }
                    // A resolved static method turns the final string into the List returned to
                    // the caller, and its result is passed back unchanged.
                    Object[] listArgs = ReflectionHelper.args(result);
                    Method toList = ReflectionHelper.method(1901033935504739095L, key);
                    try {
                        result = toList.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return (List) result;
            }
            // DirectoryEntry path, reached for a DirectoryEntry context or whenever flags is
            // non-null.
            DirectoryEntry entry = (DirectoryEntry) context;
            // state is the object both lookups below query; it comes from a resolved getter on the
            // entry.
            Object[] stateArgs = ReflectionHelper.args(stateSeed);
            Method getState = ReflectionHelper.method(1820657080796963578L, key);
            Notification2 state;
            try {
                state = (Notification2) getState.invoke(entry, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            trialNoted: {
                Boolean expected = Boolean.TRUE;
                Object[] idArgs = ReflectionHelper.args(nameHigh, nameMid, (byte) nameLow);
                Method getId = ReflectionHelper.method(1831730538990639165L, key);
                String targetId;
                try {
                    // Id of the target, fetched with the name triple. It is fetched again further
                    // down for the second lookup instead of being reused.
                    targetId = (String) getId.invoke(target, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Start date of the entry, which goes into the ExpirationQuery together with the
                // target id and querySeed.
                Object[] startArgs = ReflectionHelper.args(startSeed);
                Method getStart = ReflectionHelper.method(1937155528036135224L, key);
                Date start;
                try {
                    start = (Date) getStart.invoke(entry, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] queryArgs = ReflectionHelper.args(new ExpirationQuery(targetId, querySeed, start), lookupSeed);
                Method lookup = ReflectionHelper.method(1820727487796987106L, key);
                Object answer;
                try {
                    // Asks state about the query, with lookupSeed as the second argument; only an
                    // answer equal to Boolean.TRUE counts.
                    answer = lookup.invoke(state, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // expected.equals(answer) is false for null or any non-Boolean answer, so those
                // never add the trial note.
                boolean matches = expected.equals(answer);
                // With flags non-null the trial note is skipped whatever the answer is.
                if (flags != null || !matches) {
                    break trialNoted;
                }
                Object[] trialArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                        decodeText(1777440270 + (char) -20106, -1777440270 + -(char) -10132, (int) key), new Object[0]);
                Method trialFormat = ReflectionHelper.method(1829320529239925837L, key);
                Object trialNote;
                try {
                    trialNote = trialFormat.invoke(null, trialArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The note is added through a resolved method invoked on messages; the boolean it
                // returns is not used.
                Object[] addArgs = ReflectionHelper.args(trialNote);
                Method add = ReflectionHelper.method(1821880570711649473L, key);
                try {
                    ((Boolean) add.invoke(messages, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Expiry date of the context, which matters only when a last-shown date exists.
            Object[] expirationArgs = ReflectionHelper.args(expirationSeed);
            Method getExpiration = ReflectionHelper.method(1927167345226360332L, key);
            Date expiration;
            try {
                expiration = (Date) getExpiration.invoke(context, expirationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] shownIdArgs = ReflectionHelper.args(nameHigh, nameMid, (byte) nameLow);
            Method getShownId = ReflectionHelper.method(1831730538990639165L, key);
            String shownId;
            try {
                shownId = (String) getShownId.invoke(target, shownIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second lookup on the same state, keyed by an ErrorInfo built from the info triple
            // and the target id. Its answer is cast to Date, so it has to be a Date or null.
            Object[] shownArgs = ReflectionHelper.args(new ErrorInfo(infoHigh, infoMid, shownId, (byte) infoLow), lookupSeed);
            Method shownLookup = ReflectionHelper.method(1820727487796987106L, key);
            Object shownValue;
            try {
                shownValue = shownLookup.invoke(state, shownArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date lastShown = (Date) shownValue;
            Object detailsValue;
            detailsResolved: {
                noDateNote: {
                    // With key positive and flags null, no last-shown date means no date note,
                    // only details. Otherwise the expiry date also has to be present for a note to
                    // be written.
                    detailsValue = lastShown;
                    if (key > 0L && flags == null) {
                        if (detailsValue == null) {
                            break noDateNote;
                        }
                        detailsValue = expiration;
                    }
                    String dateNote;
                    dateNoted: {
                        notReached: {
                            if (key < 0L) {
                                break detailsResolved;
                            }
                            if (detailsValue == null) {
                                break noDateNote;
                            }
                            // Compares the current time with lastShown through a resolved method
                            // invoked on now. True selects the note built from the expiry date;
                            // false selects the note built from lastShown.
                            Date now = new Date();
                            Object[] compareArgs = ReflectionHelper.args(lastShown);
                            Method compare = ReflectionHelper.method(1844011340513879520L, key);
                            boolean reached;
                            try {
                                reached = (Boolean) compare.invoke(now, compareArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!reached) {
                                break notReached;
                            }
                            // NlsMessages.formatDateLong renders the expiry date passed as the
                            // note's single argument.
                            Object[] reachedArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                    decodeText(1777440270 + (char) -20105, -1777440270 - 29566, (int) key),
                                    new Object[]{NlsMessages.formatDateLong(expiration)});
                            Method reachedFormat = ReflectionHelper.method(1829320529239925837L, key);
                            try {
                                dateNote = (String) reachedFormat.invoke(null, reachedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            break dateNoted;
                        }
                        // Not-yet-reached case: the note carries lastShown, rendered by the same
                        // long date format.
                        Object[] pendingArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                decodeText(1777440270 + (char) -20104, -1777440270 + -(char) -21690, (int) key),
                                new Object[]{NlsMessages.formatDateLong(lastShown)});
                        Method pendingFormat = ReflectionHelper.method(1829320529239925837L, key);
                        try {
                            dateNote = (String) pendingFormat.invoke(null, pendingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // At most one date note is added on this route, and always before the details
                    // line.
                    Object[] noteAddArgs = ReflectionHelper.args(dateNote);
                    Method addNote = ReflectionHelper.method(1821880570711649473L, key);
                    try {
                        addNote.invoke(messages, noteAddArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The context's details are read on every route except an early exit on a negative
                // key, whether or not a date note was written.
                Object[] detailsArgs = ReflectionHelper.args(detailsSeed);
                Method getDetails = ReflectionHelper.method(1914529478759596870L, key);
                try {
                    detailsValue = getDetails.invoke(context, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String details = (String) detailsValue;
            Object listValue;
            listed: {
                noDetails: {
                    String line;
                    lineReady: {
                        String base;
                        suffixed: {
                            listValue = details;
                            if (key < 0L) {
                                break listed;
                            }
                            // Null or empty details add no line; StringUtil.isEmpty covers both
                            // cases.
                            if (StringUtil.isEmpty((String) listValue)) {
                                break noDetails;
                            }
                            base = details;
                            if (flags != null) {
                                break suffixed;
                            }
                            if (base.endsWith("")) {
                                line = details;
                                break lineReady;
                            }
                            base = details;
                        }
                        line = base + "";
                    }
                    // The details line is the last entry, after the optional trial note and date
                    // note. Example: a TRUE trial answer, a last-shown date and non-empty details
                    // give three entries in that order.
                    Object[] lineArgs = ReflectionHelper.args(line);
                    Method addLine = ReflectionHelper.method(1821880570711649473L, key);
                    try {
                        addLine.invoke(messages, lineArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // messages is handed to a resolved static method, and that method's result is
                // returned as the List.
                Object[] copyArgs = ReflectionHelper.args(messages);
                Method copy = ReflectionHelper.method(1930924733769829217L, key);
                try {
                    listValue = copy.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) listValue;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a modal dialog with two buttons about the target or the application. When the dialog's
     * exit code is 1 and the key is positive, it opens the URL worked out before the dialog. It
     * returns a MessageView read from a static field.
     */
    @Override
    public MessageView showErrorAndBrowse(ActionTarget target, boolean forTarget, boolean alternate, long key) {
        try {
            long urlKey = key ^ 0x58f71ab3a23L;
            int urlHigh = (int) (urlKey >>> 32);
            int urlMid = (int) (urlKey << 32 >>> 40);
            int urlLow = (int) (urlKey << 56 >>> 56);
            long urlSeed = key ^ 0x53925c487b9aL;
            long defaultUrlSeed = key ^ 0x7aa382586012L;
            // A one-element array, so the lambda can hand its result out. The -1 stays when the
            // dialog block fails, and it never matches the browse condition.
            int[] exitCode = {-1};
            String url;
            // The URL is resolved on the calling thread before the dialog. With forTarget it is
            // the holder's URL for the target's id, otherwise the holder's default URL; both come
            // from the same holder field of this instance.
            if (forTarget) {
                Object urls = ReflectionHelper.field(1249672268454389909L, key).get(this);
                Object[] idArgs = ReflectionHelper.args(urlHigh, urlMid, (byte) urlLow);
                Method getId = ReflectionHelper.method(1403934347199877677L, key);
                Object id;
                try {
                    id = getId.invoke(target, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.args(urlSeed, id);
                Method getUrl = ReflectionHelper.method(1248693787936229352L, key);
                try {
                    url = (String) getUrl.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object urls = ReflectionHelper.field(1249672268454389909L, key).get(this);
                Object[] urlArgs = ReflectionHelper.args(defaultUrlSeed);
                Method getUrl = ReflectionHelper.method(1248642782814172282L, key);
                try {
                    url = (String) getUrl.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // The block uses its own seed constant, not the key, for every value it
                        // derives.
                        long seed = 107606641485674L;
                        long productSeed = seed ^ 0x6818637803afL;
                        long bundleKey = seed ^ 0x36c7167f50bL;
                        int bundleHigh = (int) (bundleKey >>> 32);
                        int bundleMid = (int) (bundleKey << 32 >>> 40);
                        int bundleLow = (int) (bundleKey << 56 >>> 56);
                        long dialogSeed = seed ^ 0x19ef4a4f173aL;
                        // Read again inside the block instead of being captured from outside, and
                        // used for the title and message choices only.
                        FeatureFlag[] currentFlags = FeatureFlags.getStates();
                        // The product name comes from a resolved static method given the target
                        // and forTarget, and it is the single argument of every title and message
                        // template here.
                        Object[] productArgs = ReflectionHelper.args(productSeed, target, forTarget);
                        Method getProductName = ReflectionHelper.method(2650625119395168573L, seed);
                        String productName;
                        try {
                            productName = (String) getProductName.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String title;
                        // With flags null, forTarget picks between two title templates by
                        // alternate; without forTarget, variant takes alternate's value and picks
                        // between two other templates. That makes four titles, one for each
                        // forTarget and alternate pair. With flags non-null, variant keeps
                        // forTarget's value.
                        titleReady: {
                            boolean variant;
                            titleFallback: {
                                plainTitle: {
                                    variant = forTarget;
                                    if (currentFlags != null) {
                                        break titleFallback;
                                    }
                                    if (!variant) {
                                        break plainTitle;
                                    }
                                    String template;
                                    if (alternate) {
                                        template = decodeText(530833500 + (char) -26694, -530833500 - 28531, (int) seed);
                                    } else {
                                        template = decodeText(530833500 + (char) -26693, -530833500 - 16123, (int) seed);
                                    }
                                    Object[] titleArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                            template, new Object[]{productName});
                                    Method titleFormat = ReflectionHelper.method(2805540550642162625L, seed);
                                    try {
                                        title = (String) titleFormat.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break titleReady;
                                }
                                variant = alternate;
                            }
                            String fallbackTemplate;
                            if (variant) {
                                fallbackTemplate = decodeText(530833500 + (char) -26676, -530833500 - 32631, (int) seed);
                            } else {
                                fallbackTemplate = decodeText(530833500 + (char) -26675, 530833500 + 22363, (int) seed);
                            }
                            Object[] fallbackArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                    fallbackTemplate, new Object[]{productName});
                            Method fallbackFormat = ReflectionHelper.method(2805540550642162625L, seed);
                            try {
                                title = (String) fallbackFormat.invoke(null, fallbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        String message;
                        // With alternate and flags null the alternate message is kept. In every
                        // other case the standard message is formatted, which overwrites the
                        // alternate text when flags is non-null.
                        messageReady: {
                            if (alternate) {
                                Object[] alternateArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                        decodeText(530833500 + (char) -26683, -530833500 - 31019, (int) seed),
                                        new Object[]{productName});
                                Method alternateFormat = ReflectionHelper.method(2805540550642162625L, seed);
                                try {
                                    message = (String) alternateFormat.invoke(null, alternateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (currentFlags == null) {
                                    break messageReady;
                                }
                            }
                            Object[] messageArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                    decodeText(530833500 + (char) -26682, 530833500 + 11501, (int) seed),
                                    new Object[]{productName});
                            Method messageFormat = ReflectionHelper.method(2805540550642162625L, seed);
                            try {
                                message = (String) messageFormat.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Both button labels are decoded from the table and formatted without
                        // arguments, in array order.
                        String[] options = new String[2];
                        Object[] browseArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                decodeText(530833500 + (char) -26681, 530833500 + 27843, (int) seed), new Object[0]);
                        Method browseFormat = ReflectionHelper.method(2805540550642162625L, seed);
                        String browseOption;
                        try {
                            browseOption = (String) browseFormat.invoke(null, browseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = browseOption;
                        Object[] closeArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                decodeText(530833500 + (char) -26671, 530833500 + 15347, (int) seed), new Object[0]);
                        Method closeFormat = ReflectionHelper.method(2805540550642162625L, seed);
                        String closeOption;
                        try {
                            closeOption = (String) closeFormat.invoke(null, closeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = closeOption;
                        // ChoiceDialog receives the root frame, the texts, the two options, the
                        // value 0, dialogSeed and the error icon. The usage event is logged with
                        // forTarget and alternate before the dialog is shown.
                        ChoiceDialog dialog = new ChoiceDialog(JOptionPane.getRootFrame(), message, title, options, 0,
                                dialogSeed, Messages.getErrorIcon());
                        ((EventId2) ReflectionHelper.field(2650770032868924579L, seed).get(null)).log(forTarget, alternate);
                        // The dialog is shown through a resolved no-argument method, and its exit
                        // code is read only after that call returns.
                        Object[] showArgs = ReflectionHelper.noArgs();
                        Method show = ReflectionHelper.method(2650679808758427015L, seed);
                        try {
                            show.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
            } catch (Throwable ignored) {
            }
            // Example: exit code 1 with a positive key opens url. Exit code 0, the -1 left by a
            // failed block, or a non-positive key open nothing.
            int choice = exitCode[0];
            if (key > 0L && choice == 1) {
                BrowserUtil.browse(url);
            }
            // The returned MessageView is read from a static field and does not depend on the
            // user's choice.
            return (MessageView) ReflectionHelper.field(1249135717055817533L, key).get(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a modal choice dialog and reports whether option 0 was chosen. With flags null and
     * forTarget it offers three buttons, and picking index 1 opens the target's URL from inside
     * the dialog block; otherwise it offers two buttons. The key arrives as a triple, but the
     * block derives everything from its own seed.
     */
    @Override
    public boolean showChoiceDialog(ActionTarget target, int keyHigh, int keyMid, boolean forTarget, boolean alternate,
            byte keyLow) {
        try {
            // Read outside the block and used only for the final mapping of the choice; the block
            // reads its own copy.
            FeatureFlag[] flags = FeatureFlags.getStates();
            // Carries the chosen index out of the lambda; it stays empty if the block fails before
            // a dialog is shown.
            Ref choice = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long seed = 76130761085601L;
                        long productSeed = seed ^ 0x4cfbee24b664L;
                        long bundleKey = seed ^ 0x278ffc3b40c0L;
                        int bundleHigh = (int) (bundleKey >>> 32);
                        int bundleMid = (int) (bundleKey << 32 >>> 40);
                        int bundleLow = (int) (bundleKey << 56 >>> 56);
                        long idKey = seed ^ 0x3f9d5ab5ba74L;
                        int idHigh = (int) (idKey >>> 32);
                        int idMid = (int) (idKey << 32 >>> 40);
                        int idLow = (int) (idKey << 56 >>> 56);
                        long urlSeed = seed ^ 0xbb3499c9375L;
                        FeatureFlag[] currentFlags = FeatureFlags.getStates();
                        Object[] productArgs = ReflectionHelper.args(productSeed, target, forTarget);
                        Method getProductName = ReflectionHelper.method(-7997322687404149514L, seed);
                        String productName;
                        try {
                            productName = (String) getProductName.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Same four-way title selection as showErrorAndBrowse, with this method's
                        // own templates and formatter.
                        String title;
                        titleReady: {
                            int variant;
                            titleFallback: {
                                plainTitle: {
                                    variant = forTarget ? 1 : 0;
                                    if (currentFlags != null) {
                                        break titleFallback;
                                    }
                                    if (variant == 0) {
                                        break plainTitle;
                                    }
                                    String template;
                                    if (alternate) {
                                        template = decodeText(-1829212920 - -24789, 1829212920 - (char) -29442, (int) seed);
                                    } else {
                                        template = decodeText(-1829212920 - -24788, 1829212920 - 15766, (int) seed);
                                    }
                                    Object[] titleArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                            template, new Object[]{productName});
                                    Method titleFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                                    try {
                                        title = (String) titleFormat.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break titleReady;
                                }
                                variant = alternate ? 1 : 0;
                            }
                            String fallbackTemplate;
                            if (variant != 0) {
                                fallbackTemplate = decodeText(-1829212920 - -24795, 1829212920 - 32018, (int) seed);
                            } else {
                                fallbackTemplate = decodeText(-1829212920 - -24794, -1829212920 - -5492, (int) seed);
                            }
                            Object[] fallbackArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                    fallbackTemplate, new Object[]{productName});
                            Method fallbackFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                            try {
                                title = (String) fallbackFormat.invoke(null, fallbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The message template depends only on alternate; forTarget affects the
                        // title and the buttons.
                        String messageTemplate;
                        if (alternate) {
                            messageTemplate = decodeText(-1829212920 - -24793, 1829212920 - 21431, (int) seed);
                        } else {
                            messageTemplate = decodeText(-1829212920 - -24792, -1829212920 - -29319, (int) seed);
                        }
                        Object[] messageArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                messageTemplate, new Object[]{productName});
                        Method messageFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                        String message;
                        try {
                            message = (String) messageFormat.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        twoOptions: {
                            handled: {
                                int selected;
                                chosen: {
                                    // With flags null, forTarget chooses the three-button dialog;
                                    // without it, control goes to the two-button dialog after
                                    // twoOptions.
                                    selected = forTarget ? 1 : 0;
                                    if (currentFlags != null) {
                                        break chosen;
                                    }
                                    if (selected == 0) {
                                        break twoOptions;
                                    }
                                    Frame rootFrame = JOptionPane.getRootFrame();
                                    String[] options = new String[3];
                                    Object[] firstArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                            decodeText(-1829212920 - -24799, 1829212920 - (char) -32098, (int) seed),
                                            new Object[0]);
                                    Method firstFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                                    String firstOption;
                                    try {
                                        firstOption = (String) firstFormat.invoke(null, firstArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    options[0] = firstOption;
                                    Object[] secondArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                            decodeText(-1829212920 - -24798, -1829212920 - -15484, (int) seed),
                                            new Object[0]);
                                    Method secondFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                                    String secondOption;
                                    try {
                                        secondOption = (String) secondFormat.invoke(null, secondArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    options[1] = secondOption;
                                    Object[] thirdArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                            decodeText(-1829212920 - -24797, -1829212920 - -7470, (int) seed),
                                            new Object[0]);
                                    Method thirdFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                                    String thirdOption;
                                    try {
                                        thirdOption = (String) thirdFormat.invoke(null, thirdArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    options[2] = thirdOption;
                                    // Messages.showDialog returns the index of the chosen option,
                                    // or -1 when the dialog is closed without a choice.
                                    choice.set(Messages.showDialog(rootFrame, message, title, options, 0,
                                            Messages.getErrorIcon()));
                                    if (currentFlags != null) {
                                        break handled;
                                    }
                                    selected = (Integer) choice.get();
                                }
                                // Only index 1 leads to the browser; any other choice returns from
                                // the block without opening anything.
                                if (selected != 1) {
                                    return;
                                }
                                // Same holder lookup as in showErrorAndBrowse, but done after the
                                // choice and on the dialog's thread, so the URL is only resolved
                                // when it will be opened.
                                Object urls = ReflectionHelper.field(-7998251802531206974L, seed).get(this);
                                Object[] idArgs = ReflectionHelper.args(idHigh, idMid, (byte) idLow);
                                Method getId = ReflectionHelper.method(-7841614899669167494L, seed);
                                Object id;
                                try {
                                    id = getId.invoke(target, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] urlArgs = ReflectionHelper.args(urlSeed, id);
                                Method getUrl = ReflectionHelper.method(-7997403361006172337L, seed);
                                String url;
                                try {
                                    url = (String) getUrl.invoke(urls, urlArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            }
                            // With flags null, the three-button route ends here.
                            if (currentFlags == null) {
                                return;
                            }
                        }
                        // Two-button route, reached with flags null when forTarget is false.
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[2];
                        Object[] firstArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                decodeText(-1829212920 - -24796, 1829212920 - 8125, (int) seed), new Object[0]);
                        Method firstFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                        String firstOption;
                        try {
                            firstOption = (String) firstFormat.invoke(null, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                                decodeText(-1829212920 - -24803, -1829212920 - -32696, (int) seed), new Object[0]);
                        Method secondFormat = ReflectionHelper.method(-7844025183258644982L, seed);
                        String secondOption;
                        try {
                            secondOption = (String) secondFormat.invoke(null, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        // The chosen index, or -1 when the dialog is closed, is stored for the
                        // mapping below.
                        choice.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
            } catch (Throwable ignored) {
            }
            // With flags null the index is mapped to 1 only when it was 0, and the low bit gives
            // the result. Example: choice 0 returns true; 1, 2 or -1 return false.
            int result = (Integer) choice.get();
            if (flags == null) {
                result = result == 0 ? 1 : 0;
            }
            return (result & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a two-button warning dialog directly on the calling thread, without the EDT hand-off
     * the other dialog methods use. With a positive key and flags null, choosing option 0 opens a
     * URL: the target's URL when forTarget is set, the default URL otherwise.
     */
    @Override
    public void showWarning(ActionTarget target, boolean forTarget, long key, boolean alternate) {
        try {
            long productSeed = key ^ 0x45f0ad1d5fa1L;
            long bundleKey = key ^ 0x2e84bf02a905L;
            int bundleHigh = (int) (bundleKey >>> 32);
            int bundleMid = (int) (bundleKey << 32 >>> 40);
            int bundleLow = (int) (bundleKey << 56 >>> 56);
            long idKey = key ^ 0x3696198c53b1L;
            int idHigh = (int) (idKey >>> 32);
            int idMid = (int) (idKey << 32 >>> 40);
            int idLow = (int) (idKey << 56 >>> 56);
            long urlSeed = key ^ 0x608b346f1208L;
            long defaultUrlSeed = key ^ 0x49baea7f0980L;
            // Tested together with the key's sign in every template choice and in the final browse
            // decision.
            FeatureFlag[] flags = FeatureFlags.getStates();
            Object[] productArgs = ReflectionHelper.args(productSeed, target, forTarget);
            Method getProductName = ReflectionHelper.method(8702859282709978419L, key);
            String productName;
            try {
                productName = (String) getProductName.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            // Title, key positive and flags null: forTarget with alternate takes one entry
            // directly; forTarget without alternate takes the entry given by the constant
            // templateId; without forTarget the fallback block chooses between two more entries by
            // alternate. Example: forTarget true and alternate false leaves defaultTemplate, sets
            // templateId and decodes that entry.
            titleReady: {
                int variant;
                titleFallback: {
                    plainTitle: {
                        String template;
                        templateReady: {
                            int templateId;
                            templateFromCode: {
                                defaultTemplate: {
                                    variant = forTarget ? 1 : 0;
                                    if (key <= 0L || flags != null) {
                                        break titleFallback;
                                    }
                                    if (variant != 0) {
                                        templateId = alternate ? 1 : 0;
                                        if (key >= 0L) {
                                            if (templateId != 0) {
                                                template = decodeText(-775934400 - -(char) -2612,
                                                        775803330 + (char) -1294, (int) key);
                                                break templateReady;
                                            }
                                            break defaultTemplate;
                                        }
                                        break templateFromCode;
                                    }
                                    break plainTitle;
                                }
                                // Fixed table id for the forTarget-without-alternate title.
                                templateId = -775934400 - -(char) -2611;
                            }
                            template = decodeText(templateId, -775803330 + -(char) -7681, (int) key);
                        }
                        Object[] titleArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow, template,
                                new Object[]{productName});
                        Method titleFormat = ReflectionHelper.method(8854470136050976719L, key);
                        try {
                            title = (String) titleFormat.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break titleReady;
                    }
                    variant = alternate ? 1 : 0;
                }
                String fallbackTemplate;
                fallbackReady: {
                    if (key > 0L) {
                        if (variant != 0) {
                            fallbackTemplate = decodeText(-775934400 - -(char) -2614, 775803330 + (char) -20449,
                                    (int) key);
                            break fallbackReady;
                        }
                        // Without alternate, variant is reused as a table id instead of a flag.
                        variant = -775934400 - -(char) -2613;
                    }
                    fallbackTemplate = decodeText(variant, -775803330 + -(char) -4370, (int) key);
                }
                Object[] fallbackArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                        fallbackTemplate, new Object[]{productName});
                Method fallbackFormat = ReflectionHelper.method(8854470136050976719L, key);
                try {
                    title = (String) fallbackFormat.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String message;
            // The message follows the same four-way selection as the title, with its own four
            // table entries.
            messageReady: {
                int variant;
                messageFallback: {
                    plainMessage: {
                        String template;
                        templateReady: {
                            int templateId;
                            templateFromCode: {
                                defaultTemplate: {
                                    variant = forTarget ? 1 : 0;
                                    if (key <= 0L || flags != null) {
                                        break messageFallback;
                                    }
                                    if (variant != 0) {
                                        templateId = alternate ? 1 : 0;
                                        if (key >= 0L) {
                                            if (templateId != 0) {
                                                template = decodeText(-775934400 - -(char) -2616,
                                                        -775803330 + -(char) -6503, (int) key);
                                                break templateReady;
                                            }
                                            break defaultTemplate;
                                        }
                                        break templateFromCode;
                                    }
                                    break plainMessage;
                                }
                                templateId = -775934400 - -(char) -2615;
                            }
                            template = decodeText(templateId, -775803330 + -(char) -17672, (int) key);
                        }
                        Object[] messageArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow, template,
                                new Object[]{productName});
                        Method messageFormat = ReflectionHelper.method(8854470136050976719L, key);
                        try {
                            message = (String) messageFormat.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break messageReady;
                    }
                    variant = alternate ? 1 : 0;
                }
                String fallbackTemplate;
                fallbackReady: {
                    if (key > 0L) {
                        if (variant != 0) {
                            fallbackTemplate = decodeText(-775934400 - -(char) -2602, 775803330 + (char) -14340,
                                    (int) key);
                            break fallbackReady;
                        }
                        variant = -775934400 - -(char) -2601;
                    }
                    fallbackTemplate = decodeText(variant, -775803330 + -(char) -18266, (int) key);
                }
                Object[] fallbackArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                        fallbackTemplate, new Object[]{productName});
                Method fallbackFormat = ReflectionHelper.method(8854470136050976719L, key);
                try {
                    message = (String) fallbackFormat.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Starts at 1, so a failure while building or showing the dialog, which the catch
            // below drops, acts like choosing option 1 and opens nothing on the flags-null,
            // positive-key path.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                        decodeText(-775934400 - -(char) -2604, 775803330 + (char) -13837, (int) key), new Object[0]);
                Method firstFormat = ReflectionHelper.method(8854470136050976719L, key);
                String firstOption;
                try {
                    firstOption = (String) firstFormat.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                        decodeText(-775934400 - -(char) -2603, -775934400 - -(char) -11326, (int) key), new Object[0]);
                Method secondFormat = ReflectionHelper.method(8854470136050976719L, key);
                String secondOption;
                try {
                    secondOption = (String) secondFormat.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                // The dialog is shown directly on the calling thread; the returned index replaces
                // the default 1.
                choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {
            }
            int selected = choice;
            // Key positive and flags null: any choice other than 0 returns without browsing, and
            // choice 0 becomes forTarget to pick the URL below.
            if (key > 0L && flags == null) {
                if (selected != 0) {
                    return;
                }
                selected = forTarget ? 1 : 0;
            }
            String url;
            if (selected != 0) {
                // Target URL: the holder field gives the URL for the id read from the target with
                // the id triple.
                Object urls = ReflectionHelper.field(8702512865858683143L, key).get(this);
                Object[] idArgs = ReflectionHelper.args(idHigh, idMid, (byte) idLow);
                Method getId = ReflectionHelper.method(8856880350890490815L, key);
                Object id;
                try {
                    id = getId.invoke(target, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.args(urlSeed, id);
                Method getUrl = ReflectionHelper.method(8702770302981664378L, key);
                try {
                    url = (String) getUrl.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Default URL from the same holder field, for the case without forTarget.
                Object urls = ReflectionHelper.field(8702512865858683143L, key).get(this);
                Object[] urlArgs = ReflectionHelper.args(defaultUrlSeed);
                Method getUrl = ReflectionHelper.method(8702681708574088680L, key);
                try {
                    url = (String) getUrl.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // On the flags-null, positive-key path this runs only after option 0 was chosen.
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a dialog title: with withProduct, a template formatted with a product name;
     * otherwise a fixed title formatted without arguments.
     */
    @Override
    public String getTitle(ActionTarget target, long key, boolean withProduct) {
        try {
            long productSeed = key ^ 0x1f82a292f0acL;
            long bundleKey = key ^ 0x74f6b08d0608L;
            int bundleHigh = (int) (bundleKey >>> 32);
            int bundleMid = (int) (bundleKey << 32 >>> 40);
            int bundleLow = (int) (bundleKey << 56 >>> 56);
            if (withProduct) {
                String template = decodeText(-565304910 - -26989, 565304910 - 31111, (int) key);
                // The resolved product-name call gets false for its flag here, while the dialog
                // methods pass forTarget.
                Object[] productArgs = ReflectionHelper.args(productSeed, target, false);
                Method getProductName = ReflectionHelper.method(-2897048099104214466L, key);
                String productName;
                try {
                    productName = (String) getProductName.invoke(null, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow, template,
                        new Object[]{productName});
                Method titleFormat = ReflectionHelper.method(-3031978222350751550L, key);
                try {
                    return (String) titleFormat.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] titleArgs = ReflectionHelper.args(bundleHigh, bundleMid, (byte) bundleLow,
                    decodeText(-565304910 - -26988, 565304910 - (char) -28528, (int) key), new Object[0]);
            Method titleFormat = ReflectionHelper.method(-3031978222350751550L, key);
            try {
                return (String) titleFormat.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Formats a date in long style with the English locale, so the text does not follow the
     * default locale; the constant 1 is DateFormat.LONG.
     */
    private static String formatDate(Date date) {
        DateFormat df = DateFormat.getDateInstance(1, Locale.ENGLISH);
        return df.format(date);
    }

    /**
     * Returns a URL string from the holder field: for forTarget the URL for the target's id,
     * otherwise the default URL. These are the same two lookups showErrorAndBrowse performs.
     */
    @Override
    public String getMessage(long key, ActionTarget target, boolean forTarget) {
        try {
            long idKey = key ^ 0x47eabf88c36eL;
            int idHigh = (int) (idKey >>> 32);
            int idMid = (int) (idKey << 32 >>> 40);
            int idLow = (int) (idKey << 56 >>> 56);
            long urlSeed = key ^ 0x11f7926b82d7L;
            long defaultUrlSeed = key ^ 0x38c64c7b995fL;
            if (forTarget) {
                Object urls = ReflectionHelper.field(-1721791042593582632L, key).get(this);
                Object[] idArgs = ReflectionHelper.args(idHigh, idMid, (byte) idLow);
                Method getId = ReflectionHelper.method(-1569921475040613536L, key);
                Object id;
                try {
                    id = getId.invoke(target, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.args(urlSeed, id);
                Method getUrl = ReflectionHelper.method(-1722343150970798427L, key);
                try {
                    return (String) getUrl.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object urls = ReflectionHelper.field(-1721791042593582632L, key).get(this);
            Object[] urlArgs = ReflectionHelper.args(defaultUrlSeed);
            Method getUrl = ReflectionHelper.method(-1722253456789631689L, key);
            try {
                return (String) getUrl.invoke(urls, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns null when skip is set. Otherwise asks the holder field for a URL built from a text
     * that a resolved method returns for this object.
     */
    @Override
    public String getHelpUrl(long key, ActionTarget target, boolean skip) {
        try {
            long textSeed = key ^ 0x51b25fff16f9L;
            long urlKey = key ^ 0x436ccd63c2e0L;
            int urlHigh = (int) (urlKey >>> 32);
            int urlMid = (int) (urlKey << 32 >>> 40);
            int urlLow = (int) (urlKey << 56 >>> 56);
            if (skip) {
                return null;
            }
            Object urls = ReflectionHelper.field(-3900224514796507107L, key).get(this);
            Object[] textArgs = ReflectionHelper.args(textSeed);
            Method getText = ReflectionHelper.method(-3900777819428305835L, key);
            Object text;
            try {
                text = getText.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order is high, text, mid, low rather than the usual triple order, and
            // it has to match the parameters of the resolved method.
            Object[] urlArgs = ReflectionHelper.args(urlHigh, text, urlMid, (byte) urlLow);
            Method getUrl = ReflectionHelper.method(-3901676313988550460L, key);
            try {
                return (String) getUrl.invoke(urls, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns one fixed table entry; only the low 32 bits of key reach decodeText as its seed.
     */
    protected String lookupText(long key) {
        return decodeText(-1414507440 - -12195, 1414507440 - (char) -22493, (int) key);
    }

    /**
     * Formats one fixed table entry with no arguments, after rebuilding the key from its triple.
     */
    @Override
    public String getLabel(int keyHigh, ActionTarget target, int keyMid, boolean alternate, byte keyLow) {
        try {
            // Rebuilds the long from the triple, the inverse of the split used elsewhere: high
            // goes to bits 32 to 63, the low 24 bits of mid to bits 8 to 31, and low, taken
            // unsigned, to bits 0 to 7. Example: 0x1234, 0x56789A and (byte) 0xBC give
            // 0x123456789ABCL.
            long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long bundleKey = key ^ 0x5dec1b5cbdcL;
            Object[] labelArgs = ReflectionHelper.args((int) (bundleKey >>> 32), (int) (bundleKey << 32 >>> 40),
                    (byte) (int) (bundleKey << 56 >>> 56),
                    decodeText(-1351200630 - 2498, -1351200630 - -5706, (int) key), new Object[0]);
            Method labelFormat = ReflectionHelper.method(1745231676275483926L, key);
            try {
                return (String) labelFormat.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Formats one fixed table entry with no arguments, using the same split of the derived key as
     * the other single-text methods.
     */
    @Override
    public String getDescription(ActionTarget target, long key, boolean alternate) {
        try {
            long bundleKey = key ^ 0x601bc6cf6af3L;
            Object[] descriptionArgs = ReflectionHelper.args((int) (bundleKey >>> 32), (int) (bundleKey << 32 >>> 40),
                    (byte) (int) (bundleKey << 56 >>> 56),
                    decodeText(-1475586060 - -(char) -28684, -1475586060 - -24776, (int) key), new Object[0]);
            Method descriptionFormat = ReflectionHelper.method(-5109567751965227975L, key);
            try {
                return (String) descriptionFormat.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the BuildInfo held in the instance field that ReflectionHelper resolves from the
     * constant and key.
     */
    @Override
    public BuildInfo getContext(long key) {
        try {
            return (BuildInfo) ReflectionHelper.field(3596831217112598568L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Picks a product name: the target's name via a resolved getter when forTarget is set,
     * otherwise the application's full product name from ApplicationNamesInfo. With flags null, a
     * null name falls back to the target's getter.
     */
    private static String getProductName(long key, ActionTarget target, boolean forTarget) {
        try {
            long nameSeed = key ^ 0x722bef2a43b2L;
            FeatureFlag[] flags = FeatureFlags.getStates();
            String productName;
            if (forTarget) {
                Object[] nameArgs = ReflectionHelper.args(nameSeed);
                Method getName = ReflectionHelper.method(2684307943774212551L, key);
                try {
                    productName = (String) getName.invoke(target, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                productName = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (flags != null || productName != null) {
                return productName;
            }
            Object[] nameArgs = ReflectionHelper.args(nameSeed);
            Method getName = ReflectionHelper.method(2684307943774212551L, key);
            try {
                return (String) getName.invoke(target, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Formats one fixed heading entry with no arguments, after rebuilding the key from its triple
     * as getLabel does.
     */
    @Override
    public String getHeading(int keyHigh, ActionTarget target, int keyMid, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long bundleKey = key ^ 0x13143a3d313eL;
            Object[] headingArgs = ReflectionHelper.args((int) (bundleKey >>> 32), (int) (bundleKey << 32 >>> 40),
                    (byte) (int) (bundleKey << 56 >>> 56),
                    decodeText(1426041600 - (char) -4388, 1426041600 - (char) -16579, (int) key), new Object[0]);
            Method headingFormat = ReflectionHelper.method(-2100269259469873164L, key);
            try {
                return (String) headingFormat.invoke(null, headingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Formats one fixed table entry with no arguments.
     */
    @Override
    public String getCancelText(ActionTarget target, long key) {
        try {
            long bundleKey = key ^ 0x16f840d9c0d7L;
            Object[] cancelArgs = ReflectionHelper.args((int) (bundleKey >>> 32), (int) (bundleKey << 32 >>> 40),
                    (byte) (int) (bundleKey << 56 >>> 56),
                    decodeText(773444070 + 31720, 773444070 + (char) -29931, (int) key), new Object[0]);
            Method cancelFormat = ReflectionHelper.method(1383552658505526813L, key);
            try {
                return (String) cancelFormat.invoke(null, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds the key from its triple as getLabel does, then formats one fixed table entry with
     * no arguments.
     */
    @Override
    public String getOkText(int keyHigh, int keyMid, byte keyLow, ActionTarget target) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long bundleKey = key ^ 0x415cea0ebdb5L;
            Object[] okArgs = ReflectionHelper.args((int) (bundleKey >>> 32), (int) (bundleKey << 32 >>> 40),
                    (byte) (int) (bundleKey << 56 >>> 56),
                    decodeText(-2066973900 - -(char) -19079, 2066973900 - (char) -24305, (int) key), new Object[0]);
            Method okFormat = ReflectionHelper.method(7949146313446364031L, key);
            try {
                return (String) okFormat.invoke(null, okArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Passes value twice as format arguments, so the template can use it in two places.
     */
    @Override
    public String getFormatted(ActionTarget target, long key, String value) {
        try {
            long bundleKey = key ^ 0x70fa2157fe6dL;
            Object[] formattedArgs = ReflectionHelper.args((int) (bundleKey >>> 32), (int) (bundleKey << 32 >>> 40),
                    (byte) (int) (bundleKey << 56 >>> 56),
                    decodeText(1335079020 + (char) -15610, 1335079020 + (char) -25494, (int) key),
                    new Object[]{value, value});
            Method formattedFormat = ReflectionHelper.method(3281219578319524007L, key);
            try {
                return (String) formattedFormat.invoke(null, formattedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Formats a fixed template with text as its only argument.
     */
    @Override
    public String localize(String text, long key) {
        try {
            long bundleKey = key ^ 0x36538107d631L;
            Object[] localizeArgs = ReflectionHelper.args((int) (bundleKey >>> 32), (int) (bundleKey << 32 >>> 40),
                    (byte) (int) (bundleKey << 56 >>> 56),
                    decodeText(-272363460 - -19187, -272363460 - -12559, (int) key), new Object[]{text});
            Method localizeFormat = ReflectionHelper.method(420380110745172219L, key);
            try {
                return (String) localizeFormat.invoke(null, localizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes one entry of the string table and caches the result.
    private static String decodeText(int id, int salt, int seed) {
        // Slot index from id, seed and a constant, kept to 16 bits. The slot has to lie within the
        // 48 entries, or the array access throws. Example of the arithmetic: id 0x5f63 with seed 0
        // gives 0x5f63 ^ 0x5f62 = 1.
        int index = (id ^ seed ^ 0x5f62) & 0xffff;
        // Decoding happens once per slot; after that, the salt and seed of later calls are not
        // used.
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int shift;
            // The low byte of the entry's first character selects one of 256 fixed shift values,
            // which offsets both starting key bytes below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 62;
                    break;
                case 1:
                    shift = 120;
                    break;
                case 2:
                    shift = 76;
                    break;
                case 3:
                    shift = 242;
                    break;
                case 4:
                    shift = 170;
                    break;
                case 5:
                    shift = 172;
                    break;
                case 6:
                    shift = 129;
                    break;
                case 7:
                    shift = 201;
                    break;
                case 8:
                    shift = 56;
                    break;
                case 9:
                    shift = 253;
                    break;
                case 10:
                    shift = 29;
                    break;
                case 11:
                    shift = 189;
                    break;
                case 12:
                    shift = 10;
                    break;
                case 13:
                    shift = 66;
                    break;
                case 14:
                    shift = 57;
                    break;
                case 15:
                    shift = 33;
                    break;
                case 16:
                    shift = 22;
                    break;
                case 17:
                    shift = 97;
                    break;
                case 18:
                    shift = 107;
                    break;
                case 19:
                    shift = 87;
                    break;
                case 20:
                    shift = 133;
                    break;
                case 21:
                    shift = 9;
                    break;
                case 22:
                    shift = 84;
                    break;
                case 23:
                    shift = 143;
                    break;
                case 24:
                    shift = 162;
                    break;
                case 25:
                    shift = 77;
                    break;
                case 26:
                    shift = 154;
                    break;
                case 27:
                    shift = 5;
                    break;
                case 28:
                    shift = 38;
                    break;
                case 29:
                    shift = 148;
                    break;
                case 30:
                    shift = 90;
                    break;
                case 31:
                    shift = 100;
                    break;
                case 32:
                    shift = 240;
                    break;
                case 33:
                    shift = 124;
                    break;
                case 34:
                    shift = 213;
                    break;
                case 35:
                    shift = 36;
                    break;
                case 36:
                    shift = 139;
                    break;
                case 37:
                    shift = 216;
                    break;
                case 38:
                    shift = 126;
                    break;
                case 39:
                    shift = 255;
                    break;
                case 40:
                    shift = 26;
                    break;
                case 41:
                    shift = 96;
                    break;
                case 42:
                    shift = 95;
                    break;
                case 43:
                    shift = 211;
                    break;
                case 44:
                    shift = 12;
                    break;
                case 45:
                    shift = 55;
                    break;
                case 46:
                    shift = 40;
                    break;
                case 47:
                    shift = 212;
                    break;
                case 48:
                    shift = 254;
                    break;
                case 49:
                    shift = 102;
                    break;
                case 50:
                    shift = 182;
                    break;
                case 51:
                    shift = 235;
                    break;
                case 52:
                    shift = 183;
                    break;
                case 53:
                    shift = 41;
                    break;
                case 54:
                    shift = 197;
                    break;
                case 55:
                    shift = 232;
                    break;
                case 56:
                    shift = 205;
                    break;
                case 57:
                    shift = 43;
                    break;
                case 58:
                    shift = 144;
                    break;
                case 59:
                    shift = 179;
                    break;
                case 60:
                    shift = 238;
                    break;
                case 61:
                    shift = 16;
                    break;
                case 62:
                    shift = 225;
                    break;
                case 63:
                    shift = 202;
                    break;
                case 64:
                    shift = 31;
                    break;
                case 65:
                    shift = 176;
                    break;
                case 66:
                    shift = 219;
                    break;
                case 67:
                    shift = 157;
                    break;
                case 68:
                    shift = 125;
                    break;
                case 69:
                    shift = 54;
                    break;
                case 70:
                    shift = 184;
                    break;
                case 71:
                    shift = 88;
                    break;
                case 72:
                    shift = 234;
                    break;
                case 73:
                    shift = 221;
                    break;
                case 74:
                    shift = 136;
                    break;
                case 75:
                    shift = 39;
                    break;
                case 76:
                    shift = 82;
                    break;
                case 77:
                    shift = 214;
                    break;
                case 78:
                    shift = 94;
                    break;
                case 79:
                    shift = 175;
                    break;
                case 80:
                    shift = 86;
                    break;
                case 81:
                    shift = 207;
                    break;
                case 82:
                    shift = 42;
                    break;
                case 83:
                    shift = 30;
                    break;
                case 84:
                    shift = 163;
                    break;
                case 85:
                    shift = 63;
                    break;
                case 86:
                    shift = 20;
                    break;
                case 87:
                    shift = 13;
                    break;
                case 88:
                    shift = 60;
                    break;
                case 89:
                    shift = 93;
                    break;
                case 90:
                    shift = 190;
                    break;
                case 91:
                    shift = 147;
                    break;
                case 92:
                    shift = 160;
                    break;
                case 93:
                    shift = 141;
                    break;
                case 94:
                    shift = 237;
                    break;
                case 95:
                    shift = 23;
                    break;
                case 96:
                    shift = 35;
                    break;
                case 97:
                    shift = 8;
                    break;
                case 98:
                    shift = 208;
                    break;
                case 99:
                    shift = 200;
                    break;
                case 100:
                    shift = 203;
                    break;
                case 101:
                    shift = 132;
                    break;
                case 102:
                    shift = 150;
                    break;
                case 103:
                    shift = 44;
                    break;
                case 104:
                    shift = 228;
                    break;
                case 105:
                    shift = 128;
                    break;
                case 106:
                    shift = 7;
                    break;
                case 107:
                    shift = 220;
                    break;
                case 108:
                    shift = 180;
                    break;
                case 109:
                    shift = 130;
                    break;
                case 110:
                    shift = 64;
                    break;
                case 111:
                    shift = 83;
                    break;
                case 112:
                    shift = 204;
                    break;
                case 113:
                    shift = 18;
                    break;
                case 114:
                    shift = 112;
                    break;
                case 115:
                    shift = 134;
                    break;
                case 116:
                    shift = 227;
                    break;
                case 117:
                    shift = 15;
                    break;
                case 118:
                    shift = 187;
                    break;
                case 119:
                    shift = 247;
                    break;
                case 120:
                    shift = 209;
                    break;
                case 121:
                    shift = 50;
                    break;
                case 122:
                    shift = 196;
                    break;
                case 123:
                    shift = 215;
                    break;
                case 124:
                    shift = 11;
                    break;
                case 125:
                    shift = 166;
                    break;
                case 126:
                    shift = 98;
                    break;
                case 127:
                    shift = 156;
                    break;
                case 128:
                    shift = 79;
                    break;
                case 129:
                    shift = 67;
                    break;
                case 130:
                    shift = 61;
                    break;
                case 131:
                    shift = 115;
                    break;
                case 132:
                    shift = 69;
                    break;
                case 133:
                    shift = 110;
                    break;
                case 134:
                    shift = 198;
                    break;
                case 135:
                    shift = 92;
                    break;
                case 136:
                    shift = 177;
                    break;
                case 137:
                    shift = 233;
                    break;
                case 138:
                    shift = 231;
                    break;
                case 139:
                    shift = 6;
                    break;
                case 140:
                    shift = 59;
                    break;
                case 141:
                    shift = 4;
                    break;
                case 142:
                    shift = 193;
                    break;
                case 143:
                    shift = 138;
                    break;
                case 144:
                    shift = 210;
                    break;
                case 145:
                    shift = 186;
                    break;
                case 146:
                    shift = 119;
                    break;
                case 147:
                    shift = 236;
                    break;
                case 148:
                    shift = 58;
                    break;
                case 149:
                    shift = 1;
                    break;
                case 150:
                    shift = 243;
                    break;
                case 151:
                    shift = 230;
                    break;
                case 152:
                    shift = 103;
                    break;
                case 153:
                    shift = 246;
                    break;
                case 154:
                    shift = 223;
                    break;
                case 155:
                    shift = 27;
                    break;
                case 156:
                    shift = 34;
                    break;
                case 157:
                    shift = 194;
                    break;
                case 158:
                    shift = 121;
                    break;
                case 159:
                    shift = 131;
                    break;
                case 160:
                    shift = 165;
                    break;
                case 161:
                    shift = 185;
                    break;
                case 162:
                    shift = 248;
                    break;
                case 163:
                    shift = 222;
                    break;
                case 164:
                    shift = 118;
                    break;
                case 165:
                    shift = 109;
                    break;
                case 166:
                    shift = 137;
                    break;
                case 167:
                    shift = 19;
                    break;
                case 168:
                    shift = 45;
                    break;
                case 169:
                    shift = 178;
                    break;
                case 170:
                    shift = 71;
                    break;
                case 171:
                    shift = 114;
                    break;
                case 172:
                    shift = 25;
                    break;
                case 173:
                    shift = 250;
                    break;
                case 174:
                    shift = 226;
                    break;
                case 175:
                    shift = 21;
                    break;
                case 176:
                    shift = 85;
                    break;
                case 177:
                    shift = 111;
                    break;
                case 178:
                    shift = 251;
                    break;
                case 179:
                    shift = 199;
                    break;
                case 180:
                    shift = 117;
                    break;
                case 181:
                    shift = 155;
                    break;
                case 182:
                    shift = 81;
                    break;
                case 183:
                    shift = 101;
                    break;
                case 184:
                    shift = 140;
                    break;
                case 185:
                    shift = 0;
                    break;
                case 186:
                    shift = 46;
                    break;
                case 187:
                    shift = 70;
                    break;
                case 188:
                    shift = 153;
                    break;
                case 189:
                    shift = 127;
                    break;
                case 190:
                    shift = 244;
                    break;
                case 191:
                    shift = 48;
                    break;
                case 192:
                    shift = 28;
                    break;
                case 193:
                    shift = 99;
                    break;
                case 194:
                    shift = 164;
                    break;
                case 195:
                    shift = 206;
                    break;
                case 196:
                    shift = 171;
                    break;
                case 197:
                    shift = 142;
                    break;
                case 198:
                    shift = 149;
                    break;
                case 199:
                    shift = 3;
                    break;
                case 200:
                    shift = 158;
                    break;
                case 201:
                    shift = 241;
                    break;
                case 202:
                    shift = 145;
                    break;
                case 203:
                    shift = 75;
                    break;
                case 204:
                    shift = 167;
                    break;
                case 205:
                    shift = 73;
                    break;
                case 206:
                    shift = 188;
                    break;
                case 207:
                    shift = 2;
                    break;
                case 208:
                    shift = 159;
                    break;
                case 209:
                    shift = 217;
                    break;
                case 210:
                    shift = 32;
                    break;
                case 211:
                    shift = 106;
                    break;
                case 212:
                    shift = 146;
                    break;
                case 213:
                    shift = 105;
                    break;
                case 214:
                    shift = 68;
                    break;
                case 215:
                    shift = 218;
                    break;
                case 216:
                    shift = 49;
                    break;
                case 217:
                    shift = 52;
                    break;
                case 218:
                    shift = 173;
                    break;
                case 219:
                    shift = 80;
                    break;
                case 220:
                    shift = 249;
                    break;
                case 221:
                    shift = 17;
                    break;
                case 222:
                    shift = 224;
                    break;
                case 223:
                    shift = 123;
                    break;
                case 224:
                    shift = 135;
                    break;
                case 225:
                    shift = 252;
                    break;
                case 226:
                    shift = 104;
                    break;
                case 227:
                    shift = 37;
                    break;
                case 228:
                    shift = 108;
                    break;
                case 229:
                    shift = 181;
                    break;
                case 230:
                    shift = 53;
                    break;
                case 231:
                    shift = 122;
                    break;
                case 232:
                    shift = 78;
                    break;
                case 233:
                    shift = 245;
                    break;
                case 234:
                    shift = 169;
                    break;
                case 235:
                    shift = 161;
                    break;
                case 236:
                    shift = 191;
                    break;
                case 237:
                    shift = 152;
                    break;
                case 238:
                    shift = 14;
                    break;
                case 239:
                    shift = 91;
                    break;
                case 240:
                    shift = 195;
                    break;
                case 241:
                    shift = 151;
                    break;
                case 242:
                    shift = 239;
                    break;
                case 243:
                    shift = 174;
                    break;
                case 244:
                    shift = 24;
                    break;
                case 245:
                    shift = 74;
                    break;
                case 246:
                    shift = 168;
                    break;
                case 247:
                    shift = 89;
                    break;
                case 248:
                    shift = 47;
                    break;
                case 249:
                    shift = 72;
                    break;
                case 250:
                    shift = 192;
                    break;
                case 251:
                    shift = 65;
                    break;
                case 252:
                    shift = 113;
                    break;
                case 253:
                    shift = 51;
                    break;
                case 254:
                    shift = 116;
                    break;
                default:
                    shift = 229;
                    break;
            }
            // mixed's low byte seeds the key for even positions and its second byte the key for
            // odd positions, each reduced by shift modulo 256. Example: low byte 10 with shift 30
            // gives 10 - 30 = -20, corrected to 236.
            int mixed = salt ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys. The first character is transformed
            // too, including the one whose low byte chose shift.
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenKey);
                    // After each character the key is rotated right by 3 within 8 bits and mixed
                    // with the decoded character, and & 0xff drops the bits pushed past 8 by << 5.
                    // Example: key 1 becomes 1 >>> 3 | 1 << 5 = 32 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned like the static table entries, so equal texts share one String instance.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged even when it
        // is checked. This method never returns normally; callers write throw rethrow(t) only so
        // the compiler sees the statement end.
        throw (T) thrown;
    }
}
