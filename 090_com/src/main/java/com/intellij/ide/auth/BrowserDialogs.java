/*
 * Shows error, option and confirmation dialogs, opens web pages with BrowserUtil, and builds
 * localized strings and text lists from an activation record, as an implementation of
 * LicenseRegistry. Every message key handed to ReflectionHelper.messageArgs comes from a 48-entry
 * string table: the static initializer fills it and decodeString decodes an entry the first time
 * it is asked for and caches it. Each call site derives the table index and a per-call key either
 * from its long argument or from a constant seed, then splits a 48-bit value into int, char and
 * short pieces for ReflectionHelper. Calls through reflection unwrap InvocationTargetException, so
 * the real exception reaches the caller through rethrow. Many branches depend on ControlFlags
 * status or mode codes and on the sign of flags.
 */
package com.intellij.ide.auth;

import com.intellij.activation.model.ActivationRecord;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.registration.ConsentSettings;
import com.intellij.ide.registration.DialogOutcome;
import com.intellij.ide.registration.LicenseRegistry;
import com.intellij.ide.licensing.AccessError;
import com.intellij.ide.registration.licensing.DatedValue;
import com.intellij.ide.licensing.FileItem;
import com.intellij.ide.registration.licensing.ItemResolver;
import com.intellij.ide.registration.licensing.LicenseTicket;
import com.intellij.ide.licensing.NamedValue;
import com.intellij.ide.registration.licensing.ReflectionHelper;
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

// Fields and methods of other classes are resolved by numeric id through ReflectionHelper.
public class BrowserDialogs implements LicenseRegistry {
    /**
     * Holds a NoticeMessage. No code in this class names this field directly: the constructor
     * writes a field and getState reads a field, both found through ReflectionHelper ids.
     */
    protected NoticeMessage state;

    // === Encoded strings data ===

    private static final String[] encodedStrings;

    // === Decoded strings cache ===

    private static final String[] decodedStrings;

    // Unpacks the string table from two chunked, xor-masked data blocks.
    static {
        // Receives one string per chunk of data, in order. stringIndex moves forward once per
        // chunk, so the two data blocks together may hold at most 48 chunks; one more would throw
        // ArrayIndexOutOfBoundsException inside the initializer and fail class loading.
        String[] strings = new String[48];
        int stringIndex = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk's length is given here, as char '<', which is 60. Every later chunk's
        // length is read from the data character just in front of that chunk.
        char chunkLength = '<';
        int position = -1;
        int key = 49;
        boolean lastPart = false;

        while (true) {
            position++;
            // The chunk must lie wholly inside data; substring throws
            // StringIndexOutOfBoundsException if position + chunkLength goes past dataLength.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every 7 characters: 106, 81, 19, 36, 58, 34, and then 19 again
                // for i % 7 == 6 through the default branch. The value applied to a character is
                // key ^ mask. For example, with key 49 and i = 0 it is 49 ^ 106 = 91, and i = 7
                // uses the same value again.
                switch (i % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                // XOR can be undone by applying it again, so the stored text has the same length
                // as the chunk. Only the characters change.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // intern() makes equal decoded chunks share one String instance. The slot numbers here
            // are the same numbers that decodeString later computes as indexes.
            strings[stringIndex++] = new String(chars).intern();

            // Moves past the chunk just read. If data is left, the character at the new position
            // is the next chunk's length. The increment at the top of the loop then skips that
            // length character.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // lastPart is set only when the first block has been used up. Running out of data a
            // second time therefore ends the loop after exactly two blocks.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u001c';
            position = -1;
            key = 29;
            lastPart = true;
        }

        // The final static fields are assigned only after the loop, so a failure while unpacking
        // leaves both arrays unassigned and the class unusable.
        encodedStrings = strings;
        // Same length as encodedStrings. A null slot means that entry has not yet been decoded by
        // decodeString.
        decodedStrings = new String[48];
    }

    /**
     * flags is used only to choose the field that receives state. A different flags value can
     * resolve to a different field, or the lookup can fail.
     */
    public BrowserDialogs(NoticeMessage state, long flags) {
        try {
            // Stores state by reflection into the field that ReflectionHelper resolves for this id
            // and flags. A failed lookup or a failed set is rethrown unchanged, so construction
            // fails.
            ReflectionHelper.findField(7970442310011532351L, flags).set(this, state);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Shows an error dialog with a fixed message and title. settings and flags are not read. The
     * outer catch swallows every Throwable, including what the lambda rethrows, so a failed lookup
     * or a failed dialog never reaches the caller.
     */
    @Override
    public void showError(ConsentSettings settings, long flags) {
        try {
            // invokeAndWaitIfNeeded runs the lambda at once when already on the event dispatch
            // thread. Otherwise it blocks the caller until the lambda has run there.
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // A fixed seed, so this dialog's lookups do not depend on the caller's flags.
                    // (int) seed, its low 32 bits, is also the len argument to decodeString.
                    long seed = 39155659482418L;
                    long mixed = seed ^ 0x3d24a59323d6L;
                    // Splits the 48-bit mixed value. high takes bits 32 to 47, mid takes bits 16
                    // to 31, and low takes bits 0 to 15. For example, 0x123456789ABC gives high
                    // 0x1234, mid 0x5678 and low 0x9ABC.
                    int high = (int) (mixed >>> 32);
                    int mid = (int) (mixed << 32 >>> 48);
                    int low = (int) (mixed << 48 >>> 48);
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The table entry picked by the first two decodeString arguments is the
                    // message key. An empty Object[] means the message has no parameters.
                    Object[] messageArgs = ReflectionHelper.messageArgs(high, (char) mid,
                            decodeString(1557373740 - 23787, -1557373740 - -29069, (int) seed), (short) low,
                            new Object[0]);
                    // Message and title are looked up through the same method id with the same
                    // seed. Only the table entry differs between them.
                    Method messageMethod = ReflectionHelper.findMethod(-6577707605508355452L, seed);
                    String resolvedMessage;
                    try {
                        // A null target means the resolved method must be static. Any other kind
                        // of method would throw NullPointerException here.
                        resolvedMessage = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so the exception the target threw is
                        // rethrown as itself.
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = ReflectionHelper.messageArgs(high, (char) mid,
                            decodeString(1557373740 - 23788, -1557373740 - -13561, (int) seed), (short) low,
                            new Object[0]);
                    Method titleMethod = ReflectionHelper.findMethod(-6577707605508355452L, seed);
                    String resolvedTitle;
                    try {
                        resolvedTitle = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Uses JOptionPane's shared root frame as the parent, because this call has no
                    // component of its own to attach to.
                    Messages.showMessageDialog(rootFrame, resolvedMessage, resolvedTitle, Messages.getErrorIcon());
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows an error dialog whose text includes a message taken from state. Unlike showError,
     * there is no outer catch, so anything the lambda rethrows reaches the caller through
     * invokeAndWaitIfNeeded.
     */
    @Override
    public void showErrorWithCause(ConsentSettings settings, AccessError state, long flags) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // A fixed seed, split into high, mid and low the same way as in showError.
                long seed = 88386549474026L;
                long mixed = seed ^ 0x4edb1e5de40eL;
                int high = (int) (mixed >>> 32);
                int mid = (int) (mixed << 32 >>> 48);
                int low = (int) (mixed << 48 >>> 48);
                int statusCode = ControlFlags.getStatusCode();
                Throwable cause = state.getCause();
                String causeMessage;
                // Uses state's own message only when the status code is non-zero and state has no
                // cause. In every other case the message comes from the cause, including a zero
                // status code, where the cause is read even if it is absent.
                if (statusCode != 0 && cause == null) {
                    causeMessage = state.getMessage();
                } else {
                    causeMessage = cause.getMessage();
                }

                Frame rootFrame = JOptionPane.getRootFrame();
                // causeMessage is the only parameter of the detail message. A null message is
                // passed on unchanged.
                Object[] detailArgs = ReflectionHelper.messageArgs(high, (char) mid,
                        decodeString(-417457950 + -(char) -26809, -417457950 + -(char) -32541, (int) seed),
                        (short) low, new Object[]{causeMessage});
                Method detailMethod = ReflectionHelper.findMethod(7165009543465061724L, seed);
                String detailedMessage;
                try {
                    detailedMessage = (String) detailMethod.invoke(null, detailArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // The title entry sits in the table slot next to the detail key's slot and takes
                // no parameters.
                Object[] titleArgs = ReflectionHelper.messageArgs(high, (char) mid,
                        decodeString(-417457950 + -(char) -26808, -417457950 - 30842, (int) seed),
                        (short) low, new Object[0]);
                Method titleMethod = ReflectionHelper.findMethod(7165009543465061724L, seed);
                String titleText;
                try {
                    titleText = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, detailedMessage, titleText, Messages.getErrorIcon());
            } catch (Throwable e) {
                // The Throwable is rethrown unchanged. Checked exceptions from reflection leave
                // the lambda without being wrapped.
                throw rethrow(e);
            }
        });
    }

    /**
     * Builds the text entries for state and returns them as a List. When the status code is
     * non-zero and state is not a FileItem, all parts go into one string that is wrapped by a
     * static method. Otherwise state is treated as a FileItem and each part becomes a separate
     * element of result. What flags returns, and whether it is positive, zero or negative, decides
     * which lookups run.
     */
    @Override
    public List collectEntries(ConsentSettings settings, ActivationRecord state, long flags) {
        try {
            // Each key and seed here is flags XORed with its own constant, so a single flags value
            // fixes every method id, every argument key and every decodeString len in this method.
            long itemSeed = flags ^ 0x26d5985f97aaL;
            int itemHigh = (int) (itemSeed >>> 32);
            int itemMid = (int) (itemSeed << 32 >>> 48);
            int itemLow = (int) (itemSeed << 48 >>> 48);
            long productKey = flags ^ 0x253e82fbc34bL;
            long startSeed = flags ^ 0x278c36d49b4bL;
            int startHigh = (int) (startSeed >>> 32);
            int startMid = (int) (startSeed << 32 >>> 48);
            int startLow = (int) (startSeed << 48 >>> 48);
            long datedKey = flags ^ 0x63e2ae8ad8e8L;
            long resolveKey = flags ^ 0xabcb52b7df5L;
            long messageSeed = flags ^ 0x300486814d29L;
            int messageHigh = (int) (messageSeed >>> 32);
            int messageMid = (int) (messageSeed << 32 >>> 48);
            int messageLow = (int) (messageSeed << 48 >>> 48);
            long expiryKey = flags ^ 0x27ed794b6deaL;
            long namedKey = flags ^ 0x7c9d445c127dL;
            long detailsKey = flags ^ 0x5fb5c2a60e37L;
            long checkSeed = flags ^ 0x12fe53f30db9L;
            int checkHigh = (int) (checkSeed >>> 32);
            int checkMid = (int) (checkSeed << 32 >>> 48);
            int checkLow = (int) (checkSeed << 48 >>> 48);
            long secondCheckKey = flags ^ 0x515bdc100e48L;
            long noticeKey = flags ^ 0x476c78dc55adL;
            // Read once. Every later status test in this method uses this snapshot, even if the
            // underlying code changes while the method runs.
            int statusCode = ControlFlags.getStatusCode();
            // Filled only on the FileItem path. The single-string path returns before using it.
            ArrayList result = new ArrayList<>();

            // Single-string path. The StringBuilder collects date and notice texts, and the
            // details text is added to them later.
            if (statusCode != 0 && !(state instanceof FileItem)) {
                StringBuilder builder = new StringBuilder();
                Object[] expiryArgs = ReflectionHelper.keyArgs(expiryKey);
                Method expiryMethod = ReflectionHelper.findMethod(-3921463073469778458L, flags);
                Date checkDate;
                try {
                    checkDate = (Date) expiryMethod.invoke(state, expiryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags > 0L && checkDate != null) {
                    // The status code is non-zero on this path, so the negation always runs.
                    // ticketFlag ends up true exactly when state is not a LicenseTicket.
                    boolean ticketFlag = state instanceof LicenseTicket;
                    if (statusCode != 0) {
                        ticketFlag = !ticketFlag;
                    }
                    // labelKey is a message key that takes one parameter, the formatted date
                    // placed in labelParams[0].
                    String labelKey = decodeString(2143387710 - 22443, 2143387710 - 29330, (int) flags);
                    Object[] labelParams = new Object[1];
                    // Formats checkDate through a static method resolved by id. That result, not
                    // the Date itself, is what the label message receives.
                    Object[] formatArgs = ReflectionHelper.args(checkDate);
                    Method formatMethod = ReflectionHelper.findMethod(-4003869247563345711L, flags);
                    String formattedDate;
                    try {
                        formattedDate = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    labelParams[0] = formattedDate;
                    // All message texts in this method are built with messageHigh, messageMid and
                    // messageLow and resolved through the same method id. Only the table entry and
                    // the parameters change.
                    Object[] labelArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid, labelKey,
                            (short) messageLow, labelParams);
                    Method labelMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                    String dateString;
                    try {
                        dateString = (String) labelMethod.invoke(null, labelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // firstCheck comes from a boolean method on state that is called with the
                    // split check seed. Its result decides which of the texts below is appended.
                    Object[] checkArgs = ReflectionHelper.seedArgs(checkHigh, (char) checkMid, (short) checkLow);
                    Method checkMethod = ReflectionHelper.findMethod(-3921554474502740235L, flags);
                    boolean firstCheck;
                    try {
                        firstCheck = ((Boolean) checkMethod.invoke(state, checkArgs)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (statusCode == 0) {
                        if (firstCheck) {
                            builder.append(dateString);
                        }
                    } else if (firstCheck) {
                        // firstCheck held. ticketFlag chooses between a text that embeds
                        // dateString and a text with no parameters. Either way exactly one text is
                        // appended to builder.
                        String checkText;
                        if (ticketFlag) {
                            Object[] textArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                                    decodeString(2143387710 - 22442, 2143387710 - 16759, (int) flags),
                                    (short) messageLow, new Object[]{dateString});
                            Method textMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                            try {
                                checkText = (String) textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object[] textArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                                    decodeString(2143387710 - 22441, -2143387710 - -20881, (int) flags),
                                    (short) messageLow, new Object[0]);
                            Method textMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                            try {
                                checkText = (String) textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        builder.append(checkText);
                    } else {
                        // firstCheck failed. A second boolean method on state decides between the
                        // two texts in the next entries of the table and the bare label.
                        Object[] secondArgs = ReflectionHelper.keyArgs(secondCheckKey);
                        Method secondMethod = ReflectionHelper.findMethod(-3922024327506579303L, flags);
                        boolean secondCheck;
                        try {
                            secondCheck = ((Boolean) secondMethod.invoke(state, secondArgs)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (secondCheck) {
                            String checkText;
                            if (ticketFlag) {
                                Object[] textArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                                        decodeString(2143387710 - 22440, -2143387710 - -7838, (int) flags),
                                        (short) messageLow, new Object[]{dateString});
                                Method textMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                                try {
                                    checkText = (String) textMethod.invoke(null, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } else {
                                Object[] textArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                                        decodeString(2143387710 - 22439, -2143387710 - -21701, (int) flags),
                                        (short) messageLow, new Object[0]);
                                Method textMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                                try {
                                    checkText = (String) textMethod.invoke(null, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            builder.append(checkText);
                        } else if (ticketFlag) {
                            // Neither check held. The plain dateString label is appended only when
                            // state is not a LicenseTicket. Otherwise nothing is added for the
                            // date.
                            builder.append(dateString);
                        }
                    }
                } else if (flags > 0L && statusCode != 0) {
                    // No expiry date came back. A third boolean method on state decides whether a
                    // fixed notice text is appended instead.
                    Object[] noticeArgs = ReflectionHelper.keyArgs(noticeKey);
                    Method noticeMethod = ReflectionHelper.findMethod(-3922620594045584285L, flags);
                    boolean hasNotice;
                    try {
                        // Unboxes the result, so the resolved method must return a non-null
                        // Boolean.
                        hasNotice = (Boolean) noticeMethod.invoke(state, noticeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // When there is no notice, builder stays empty. Only the details text, if any,
                    // then ends up in the result.
                    if (hasNotice) {
                        Object[] textArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                                decodeString(2143387710 - 22438, -2143387710 - -25458, (int) flags),
                                (short) messageLow, new Object[0]);
                        Method textMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                        String noticeText;
                        try {
                            noticeText = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(noticeText);
                    }
                }

                // details starts as state itself and is replaced only when flags is positive.
                Object details = state;
                if (flags > 0L) {
                    Object[] detailsArgs = ReflectionHelper.keyArgs(detailsKey);
                    Method detailsMethod = ReflectionHelper.findMethod(-3912066821276088520L, flags);
                    try {
                        details = detailsMethod.invoke(state, detailsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The resolved details method must return a String or null for this cast to
                // succeed.
                String detailsText = (String) details;

                // Picks the single string to wrap. Empty details leave just the builder text,
                // which may itself be empty. Otherwise the details are appended after any earlier
                // text.
                Object entries;
                if (statusCode == 0) {
                    entries = detailsText;
                } else if (detailsText == null || detailsText.isEmpty()) {
                    // Example: no date and no notice texts, together with empty details, give an
                    // empty string, and that empty string is still wrapped into the returned List.
                    entries = builder.toString();
                } else {
                    // Checked before anything is appended, so the separator depends only on the
                    // date or notice text gathered earlier, not on the details text.
                    boolean hasPrefix = !builder.isEmpty();
                    if (flags > 0L) {
                        if (hasPrefix) {
                            // Puts the separator entry from the table between the earlier texts
                            // and the details. It is skipped when builder was empty, so the string
                            // never starts with a separator.
                            builder.append(decodeString(2143387710 - 22437, 2143387710 - 26130, (int) flags));
                        }
                        builder.append(detailsText);
                    }
                    if (hasPrefix) {
                        if (flags < 0L) {
                            return (List) (Object) detailsText;
                        }
                        if (!detailsText.endsWith("")) {
                            builder.append("");
                        }
                    }
                    entries = builder.toString();
                }

                // A static method chosen by id turns the single string into the returned List.
                // What kind of List it produces is decided there.
                Object[] wrapArgs = ReflectionHelper.args(entries);
                Method wrapMethod = ReflectionHelper.findMethod(-3943581137285415576L, flags);
                Object wrapped;
                try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) wrapped;
            }

            // FileItem path. The cast is a precondition here: any state that is not a FileItem
            // throws ClassCastException at this line.
            FileItem item = (FileItem) state;
            // The ItemResolver comes from the item. The start date and the paid-until date below
            // are both resolved through it.
            Object[] resolverArgs = ReflectionHelper.seedArgs(itemHigh, (char) itemMid, (short) itemLow);
            Method resolverMethod = ReflectionHelper.findMethod(-3859688083805354894L, flags);
            ItemResolver resolver;
            try {
                resolver = (ItemResolver) resolverMethod.invoke(item, resolverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Boolean.TRUE.equals gives false for null or for any non-Boolean result, so only an
            // actual TRUE counts as a match.
            Boolean expected = Boolean.TRUE;
            Object[] productArgs = ReflectionHelper.keyArgs(productKey);
            Method productMethod = ReflectionHelper.findMethod(-3872825262584001871L, flags);
            String productCode;
            try {
                productCode = (String) productMethod.invoke(settings, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startArgs = ReflectionHelper.seedArgs(startHigh, (char) startMid, (short) startLow);
            Method startMethod = ReflectionHelper.findMethod(-3906436735767425936L, flags);
            Date startDate;
            try {
                // The item's start date, taken by a method on the item with the split start seed,
                // becomes the date stored in the DatedValue query.
                startDate = (Date) startMethod.invoke(item, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] datedArgs = ReflectionHelper.valueKeyArgs(new DatedValue(productCode, datedKey, startDate),
                    resolveKey);
            Method resolveMethod = ReflectionHelper.findMethod(-3859633299751424227L, flags);
            Object resolved;
            try {
                resolved = resolveMethod.invoke(resolver, datedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = expected.equals(resolved);
            // The notice is added first, so when it applies it comes before the expiry text and
            // the details line in the result.
            if (statusCode != 0 && matches) {
                Object[] noticeArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                        decodeString(2143387710 - 22446, -2143387710 - -30642, (int) flags), (short) messageLow,
                        new Object[0]);
                Method noticeMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                Object notice;
                try {
                    notice = noticeMethod.invoke(null, noticeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // add's boolean result is unboxed and thrown away. The element is added either
                // way.
                Object[] addArgs = ReflectionHelper.args(notice);
                Method addMethod = ReflectionHelper.findMethod(-3862986940949713424L, flags);
                try {
                    ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] expiryArgs = ReflectionHelper.keyArgs(expiryKey);
            Method expiryMethod = ReflectionHelper.findMethod(-3921463073469778458L, flags);
            Date expiryDate;
            try {
                expiryDate = (Date) expiryMethod.invoke(state, expiryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] namedProductArgs = ReflectionHelper.keyArgs(productKey);
            Method namedProductMethod = ReflectionHelper.findMethod(-3872825262584001871L, flags);
            String namedProductCode;
            try {
                namedProductCode = (String) namedProductMethod.invoke(settings, namedProductArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Asks the resolver for a Date keyed by the product code. paidUntil below is that
            // result.
            Object[] namedArgs = ReflectionHelper.valueKeyArgs(new NamedValue(namedProductCode, namedKey), resolveKey);
            Method namedMethod = ReflectionHelper.findMethod(-3859633299751424227L, flags);
            Object resolvedDate;
            try {
                resolvedDate = namedMethod.invoke(resolver, namedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The resolver must return a Date or null for this query. Anything else throws
            // ClassCastException.
            Date paidUntil = (Date) resolvedDate;

            // checked decides whether an expiry line is added. Example: with flags positive, a
            // non-zero status and a non-null paidUntil, checked becomes expiryDate. With a zero
            // status it stays paidUntil.
            Object checked = paidUntil;
            if (flags >= 0L && statusCode != 0 && paidUntil != null) {
                checked = expiryDate;
            }
            Object details;
            // With negative flags no expiry line is added, and details keeps the chosen date
            // instead of a looked-up text.
            if (flags < 0L) {
                details = checked;
            } else {
                if (checked != null) {
                    // Captures the current time once. It is compared with paidUntil, not with
                    // expiryDate.
                    Date now = new Date();
                    // Calls a Date method on now with paidUntil as its argument. Its Boolean
                    // result is unboxed, so it must not be null.
                    Object[] compareArgs = ReflectionHelper.args(paidUntil);
                    Method compareMethod = ReflectionHelper.findMethod(-3838066858863470836L, flags);
                    boolean passed;
                    try {
                        passed = (Boolean) compareMethod.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String expiryText;
                    // When the comparison is true, the text shows the long-formatted expiryDate.
                    // Otherwise it shows paidUntil. Both go through NlsMessages.formatDateLong
                    // before becoming the single parameter.
                    if (passed) {
                        Object[] textArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                                decodeString(2143387710 - 22445, 2143387710 - 30814, (int) flags), (short) messageLow,
                                new Object[]{NlsMessages.formatDateLong(expiryDate)});
                        Method textMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                        try {
                            expiryText = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] textArgs = ReflectionHelper.messageArgs(messageHigh, (char) messageMid,
                                decodeString(2143387710 - 22444, -2143387710 - -877, (int) flags), (short) messageLow,
                                new Object[]{NlsMessages.formatDateLong(paidUntil)});
                        Method textMethod = ReflectionHelper.findMethod(-3870768115120315269L, flags);
                        try {
                            expiryText = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addArgs = ReflectionHelper.args(expiryText);
                    Method addMethod = ReflectionHelper.findMethod(-3862986940949713424L, flags);
                    try {
                        addMethod.invoke(result, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The details lookup runs whenever flags is zero or positive, whether or not an
                // expiry line was added.
                Object[] detailsArgs = ReflectionHelper.keyArgs(detailsKey);
                Method detailsMethod = ReflectionHelper.findMethod(-3912066821276088520L, flags);
                try {
                    details = detailsMethod.invoke(state, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // details must be a String or null for this cast to succeed.
            String detailsText = (String) details;

            // Zero or negative flags return here, before the details line and before the wrapping
            // below.
            if (flags <= 0L) {
                return (List) (Object) detailsText;
            }
            // Only non-empty details add a line. StringUtil.isEmpty treats null and "" alike.
            if (!StringUtil.isEmpty(detailsText)) {
                String line;
                if (statusCode != 0 && detailsText.endsWith("")) {
                    line = detailsText;
                } else {
                    line = detailsText + "";
                }
                Object[] addArgs = ReflectionHelper.args(line);
                Method addMethod = ReflectionHelper.findMethod(-3862986940949713424L, flags);
                try {
                    addMethod.invoke(result, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] wrapArgs = ReflectionHelper.args(result);
            Method wrapMethod = ReflectionHelper.findMethod(-3897965686035411583L, flags);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (List) wrapped;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Picks a support URL, shows a two-button error dialog on the event dispatch thread, and opens
     * the URL when the second button is chosen. The returned DialogOutcome is read from a static
     * field no matter what was chosen. Dialog failures are swallowed, and the method then returns
     * that same outcome.
     */
    @Override
    public DialogOutcome showOptionDialog(ConsentSettings settings, long flags, boolean legacyMode, boolean debugMode) {
        try {
            // productKey and the product and default seeds come from flags. The dialog lambda uses
            // its own constant seed instead.
            long productKey = flags ^ 0x6d1ae45a6706L;
            long productSeed = flags ^ 0x1a09532fc316L;
            int productHigh = (int) (productSeed >>> 32);
            int productMid = (int) (productSeed << 32 >>> 48);
            int productLow = (int) (productSeed << 48 >>> 48);
            long defaultSeed = flags ^ 0x38c8ba1cb3acL;
            int defaultHigh = (int) (defaultSeed >>> 32);
            int defaultMid = (int) (defaultSeed << 32 >>> 48);
            int defaultLow = (int) (defaultSeed << 48 >>> 48);
            // A one-element array lets the lambda report the exit code back to this method. -1
            // stays there when the dialog never ran or failed, so the browse check below is not
            // met.
            int[] resultHolder = {-1};
            String supportUrl;
            // legacyMode chooses the source of the URL. true means a product-specific URL for the
            // product read from settings. false means a default URL that takes only the seed
            // pieces.
            if (legacyMode) {
                // Both branches read the same URL holder field from this object and differ only in
                // the method called on it.
                Object urls = ReflectionHelper.findField(7792014218135156353L, flags).get(this);
                Object[] productArgs = ReflectionHelper.keyArgs(productKey);
                Method productMethod = ReflectionHelper.findMethod(7930203242403999484L, flags);
                Object product;
                try {
                    product = productMethod.invoke(settings, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The product value read from settings goes between the char and short seed
                // pieces, in the order that seededValueArgs takes them.
                Object[] urlArgs = ReflectionHelper.seededValueArgs(productHigh, (char) productMid, product,
                        (short) productLow);
                Method urlMethod = ReflectionHelper.findMethod(7791968426897470607L, flags);
                try {
                    supportUrl = (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object urls = ReflectionHelper.findField(7792014218135156353L, flags).get(this);
                Object[] urlArgs = ReflectionHelper.seedArgs(defaultHigh, (char) defaultMid, (short) defaultLow);
                Method urlMethod = ReflectionHelper.findMethod(7792143337939994177L, flags);
                try {
                    supportUrl = (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String finalSupportUrl = supportUrl;

            try {
                // Blocks until the dialog closes when called off the event dispatch thread, so
                // resultHolder has its final value once this returns.
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // A constant seed, independent of flags, so the texts and the dialog key
                        // are the same on every call.
                        long dialogSeed = 3636879626251L;
                        long nameKey = dialogSeed ^ 0x29b4f3cb6ffeL;
                        long textSeed = dialogSeed ^ 0x1df6c05496efL;
                        int textHigh = (int) (textSeed >>> 32);
                        int textMid = (int) (textSeed << 32 >>> 48);
                        int textLow = (int) (textSeed << 48 >>> 48);
                        long dialogKey = dialogSeed ^ 0x18eb3cd78f28L;
                        int mode = ControlFlags.getStatusCode();
                        // The product name comes from a static method, given settings, nameKey and
                        // legacyMode. It is the one parameter of both title and message.
                        Object[] nameArgs = ReflectionHelper.settingsArgs(settings, nameKey, legacyMode);
                        Method nameMethod = ReflectionHelper.findMethod(1416457602808587436L, dialogSeed);
                        String productName;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        String titleKey;
                        if (mode != 0 && legacyMode) {
                            if (debugMode) {
                                titleKey = decodeString(957728490 - (char) -11358, -957728490 - -(char) -5604,
                                        (int) dialogSeed);
                            } else {
                                titleKey = decodeString(957728490 - (char) -11359, -957728490 - -(char) -7633,
                                        (int) dialogSeed);
                            }
                        } else {
                            boolean selector = mode == 0 ? legacyMode : debugMode;
                            if (selector) {
                                titleKey = decodeString(957728490 - (char) -11404, 957597420 + (char) -3745,
                                        (int) dialogSeed);
                            } else {
                                titleKey = decodeString(957728490 - (char) -11405, 957597420 + (char) -7006,
                                        (int) dialogSeed);
                            }
                        }
                        Object[] titleArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid, titleKey,
                                (short) textLow, new Object[]{productName});
                        Method titleMethod = ReflectionHelper.findMethod(1265064106072588221L, dialogSeed);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        String message;
                        messageBlock:
                        {
                            if (debugMode) {
                                Object[] messageArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                        decodeString(957728490 - (char) -11413, -957597420 + -(char) -5172,
                                                (int) dialogSeed), (short) textLow, new Object[]{productName});
                                Method messageMethod = ReflectionHelper.findMethod(1265064106072588221L, dialogSeed);
                                try {
                                    message = (String) messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode != 0) {
                                    break messageBlock;
                                }
                            }
                            Object[] messageArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                    decodeString(957728490 - (char) -11410, 957728490 - (char) -10238,
                                            (int) dialogSeed), (short) textLow, new Object[]{productName});
                            Method messageMethod = ReflectionHelper.findMethod(1265064106072588221L, dialogSeed);
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }

                        String[] options = new String[2];
                        Object[] firstArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                decodeString(957728490 - (char) -11411, 957597420 + (char) -14125, (int) dialogSeed),
                                (short) textLow, new Object[0]);
                        Method firstMethod = ReflectionHelper.findMethod(1265064106072588221L, dialogSeed);
                        String firstOption;
                        try {
                            firstOption = (String) firstMethod.invoke(null, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                decodeString(957728490 - (char) -11401, 957728490 - (char) -10814, (int) dialogSeed),
                                (short) textLow, new Object[0]);
                        Method secondMethod = ReflectionHelper.findMethod(1265064106072588221L, dialogSeed);
                        String secondOption;
                        try {
                            secondOption = (String) secondMethod.invoke(null, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;

                        // ErrorDialog receives message, title, the two options, default index 0,
                        // the error icon and dialogKey.
                        ErrorDialog dialog = new ErrorDialog(JOptionPane.getRootFrame(), message, title, options, 0,
                                Messages.getErrorIcon(), dialogKey);
                        ((EventId2) ReflectionHelper.findField(1416624969245299154L, dialogSeed).get(null))
                                .log(legacyMode, debugMode);
                        // The usage event is logged with legacyMode and debugMode before this
                        // call, so it is recorded even if showing the dialog fails.
                        Object[] showArgs = ReflectionHelper.noArgs();
                        Method showMethod = ReflectionHelper.findMethod(1418360819152521792L, dialogSeed);
                        try {
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Read only after the show method returns, so the code recorded is the one
                        // the dialog had when it closed.
                        resultHolder[0] = dialog.getExitCode();
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                });
            } catch (Throwable ignored) {
            }

            int selection = resultHolder[0];
            // Opens the support URL only for non-negative flags and only when the second option
            // (index 1) was chosen. -1 from a failed dialog never matches.
            if (flags >= 0L && selection == 1) {
                BrowserUtil.browse(finalSupportUrl);
            }

            // Returns a DialogOutcome from a static field chosen by flags, whatever the user
            // chose.
            return (DialogOutcome) ReflectionHelper.findField(7792392984801120553L, flags).get(null);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asks the user a question on the event dispatch thread and returns whether the chosen option
     * index is odd. A zero mode code first swaps 0 and 1. Depending on mode and legacyMode it
     * shows a three-option dialog, opens a product URL, or shows a two-option dialog, and some
     * paths do more than one of these.
     */
    @Override
    public boolean showConfirmDialog(long flags, ConsentSettings settings, boolean legacyMode, boolean debugMode) {
        try {
            int modeCode = ControlFlags.getModeCode();
            Ref optionIndex = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // A constant seed, independent of flags, for every key, text and URL
                        // lookup inside the lambda.
                        long dialogSeed = 68274304158218L;
                        long nameKey = dialogSeed ^ 0x14e26c85f5ffL;
                        long textSeed = dialogSeed ^ 0x20a05f1a0ceeL;
                        int textHigh = (int) (textSeed >>> 32);
                        int textMid = (int) (textSeed << 32 >>> 48);
                        int textLow = (int) (textSeed << 48 >>> 48);
                        long productKey = dialogSeed ^ 0x359a5b60828cL;
                        long urlSeed = dialogSeed ^ 0x6bcf7592504cL;
                        int urlHigh = (int) (urlSeed >>> 32);
                        int urlMid = (int) (urlSeed << 32 >>> 48);
                        int urlLow = (int) (urlSeed << 48 >>> 48);
                        int dialogMode = ControlFlags.getModeCode();
                        Object[] nameArgs = ReflectionHelper.settingsArgs(settings, nameKey, legacyMode);
                        Method nameMethod = ReflectionHelper.findMethod(-8527150305849098579L, dialogSeed);
                        String productName;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        String titleKey;
                        // Chooses the title entry. With a zero mode and legacyMode, debugMode
                        // chooses between two entries. Otherwise the selector is legacyMode when
                        // the mode is non-zero and debugMode when it is zero.
                        if (dialogMode == 0 && legacyMode) {
                            if (debugMode) {
                                titleKey = decodeString(-1504028250 - -4003, 1504028250 + 4825, (int) dialogSeed);
                            } else {
                                titleKey = decodeString(-1504028250 - -4002, 1504028250 - 9494, (int) dialogSeed);
                            }
                        } else {
                            boolean selector = dialogMode != 0 ? legacyMode : debugMode;
                            if (selector) {
                                titleKey = decodeString(-1504028250 - -4049, -1504028250 - 14172, (int) dialogSeed);
                            } else {
                                titleKey = decodeString(-1504028250 - -4048, -1504028250 - 10263, (int) dialogSeed);
                            }
                        }
                        Object[] titleArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid, titleKey,
                                (short) textLow, new Object[]{productName});
                        Method titleMethod = ReflectionHelper.findMethod(-8390394893028874820L, dialogSeed);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        String messageKey;
                        // debugMode alone picks the message entry. Both message entries take the
                        // product name as their only parameter.
                        if (debugMode) {
                            messageKey = decodeString(-1504028250 - -4047, 1504028250 + 598, (int) dialogSeed);
                        } else {
                            messageKey = decodeString(-1504028250 - -4046, -1504028250 - -2058, (int) dialogSeed);
                        }
                        Object[] messageArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid, messageKey,
                                (short) textLow, new Object[]{productName});
                        Method messageMethod = ReflectionHelper.findMethod(-8390394893028874820L, dialogSeed);
                        String warnMessage;
                        try {
                            warnMessage = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // Starts as 1 for legacyMode and 0 otherwise. The three-option dialog
                        // replaces it only when the mode is zero.
                        int choice = legacyMode ? 1 : 0;
                        if (dialogMode != 0 || legacyMode) {
                            if (dialogMode == 0) {
                                Frame rootFrame = JOptionPane.getRootFrame();
                                // Three options with default index 0. Only index 1 goes on to the
                                // URL lookup.
                                String[] options = new String[3];
                                Object[] firstArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                        decodeString(-1504028250 - -4045, 1504028250 + 19582, (int) dialogSeed),
                                        (short) textLow, new Object[0]);
                                Method firstMethod = ReflectionHelper.findMethod(-8390394893028874820L, dialogSeed);
                                String firstOption;
                                try {
                                    firstOption = (String) firstMethod.invoke(null, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[0] = firstOption;
                                Object[] secondArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                        decodeString(-1504028250 - -4044, -1504028250 - -4483, (int) dialogSeed),
                                        (short) textLow, new Object[0]);
                                Method secondMethod = ReflectionHelper.findMethod(-8390394893028874820L, dialogSeed);
                                String secondOption;
                                try {
                                    secondOption = (String) secondMethod.invoke(null, secondArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[1] = secondOption;
                                Object[] thirdArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                        decodeString(-1504028250 - -4043, -1504028250 - 6810, (int) dialogSeed),
                                        (short) textLow, new Object[0]);
                                Method thirdMethod = ReflectionHelper.findMethod(-8390394893028874820L, dialogSeed);
                                String thirdOption;
                                try {
                                    thirdOption = (String) thirdMethod.invoke(null, thirdArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[2] = thirdOption;
                                // The index is stored in optionIndex, for the caller, and also in
                                // choice, to pick the branch below.
                                optionIndex.set(Messages.showDialog(rootFrame, warnMessage, title, options, 0,
                                        Messages.getErrorIcon()));
                                choice = (Integer) optionIndex.get();
                            }
                            // Any choice other than 1 ends the lambda here, leaving optionIndex as
                            // it is.
                            if (choice != 1) {
                                return;
                            }
                            // Reads the URL holder field and asks it for the URL of the product
                            // taken from settings.
                            Object urls = ReflectionHelper.findField(-8527404105230462197L, dialogSeed).get(this);
                            Object[] productArgs = ReflectionHelper.keyArgs(productKey);
                            Method productMethod = ReflectionHelper.findMethod(-8392487225146815626L, dialogSeed);
                            Object product;
                            try {
                                product = productMethod.invoke(settings, productArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] urlArgs = ReflectionHelper.seededValueArgs(urlHigh, (char) urlMid, product,
                                    (short) urlLow);
                            Method urlMethod = ReflectionHelper.findMethod(-8527075747734206949L, dialogSeed);
                            String url;
                            try {
                                url = (String) urlMethod.invoke(urls, urlArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Opens the browser from inside the lambda, on the event dispatch
                            // thread, before any second dialog.
                            BrowserUtil.browse(url);
                            // With a zero mode the three-option answer is final. A non-zero mode
                            // goes on to show the two-option dialog as well.
                            if (dialogMode == 0) {
                                return;
                            }
                        }

                        // A two-option dialog with the same title and message. Its index
                        // overwrites optionIndex.
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[2];
                        Object[] firstArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                decodeString(-1504028250 - -4042, 1504028250 - 7136, (int) dialogSeed),
                                (short) textLow, new Object[0]);
                        Method firstMethod = ReflectionHelper.findMethod(-8390394893028874820L, dialogSeed);
                        String firstOption;
                        try {
                            firstOption = (String) firstMethod.invoke(null, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                                decodeString(-1504028250 - -4057, -1504028250 - -4989, (int) dialogSeed),
                                (short) textLow, new Object[0]);
                        Method secondMethod = ReflectionHelper.findMethod(-8390394893028874820L, dialogSeed);
                        String secondOption;
                        try {
                            secondOption = (String) secondMethod.invoke(null, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        optionIndex.set(Messages.showDialog(rootFrame, warnMessage, title, options, 0,
                                Messages.getErrorIcon()));
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                });
            } catch (Throwable ignored) {
            }

            // Unboxes the stored index. The Ref must hold an Integer by now.
            int index = (Integer) optionIndex.get();
            // Swaps 0 and 1 for a zero mode code, and every other index becomes 0. Example: option
            // 0 gives 1, which returns true, and option 2 gives 0, which returns false.
            if (modeCode == 0) {
                index = index == 0 ? 1 : 0;
            }

            // Only the lowest bit counts. Example: with a non-zero mode code, index 1 returns true
            // and index 2 returns false.
            return (index & 0x1) != 0;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Shows a two-button dialog with a title and message chosen by badgeMode, vendorMode, mode
     * code and flags, then opens a product-specific or default URL in the browser. If only the
     * dialog fails, the failure is swallowed and response keeps its default of 1.
     */
    @Override
    public void showBrowseDialog(ConsentSettings settings, boolean badgeMode, boolean vendorMode, long flags) {
        try {
            // Every key and seed is flags XORed with its own constant. flags also drives the sign
            // tests that choose the table entries.
            long nameKey = flags ^ 0x488de84218e6L;
            long textSeed = flags ^ 0x7ccfdbdde1f7L;
            int textHigh = (int) (textSeed >>> 32);
            int textMid = (int) (textSeed << 32 >>> 48);
            int textLow = (int) (textSeed << 48 >>> 48);
            long productKey = flags ^ 0x69f5dfa76f95L;
            long productSeed = flags ^ 0x1ee668d2cb85L;
            int productHigh = (int) (productSeed >>> 32);
            int productMid = (int) (productSeed << 32 >>> 48);
            int productLow = (int) (productSeed << 48 >>> 48);
            long defaultSeed = flags ^ 0x3c2781e1bb3fL;
            int defaultHigh = (int) (defaultSeed >>> 32);
            int defaultMid = (int) (defaultSeed << 32 >>> 48);
            int defaultLow = (int) (defaultSeed << 48 >>> 48);
            // Read once. Title selection, message selection and the final choice mapping all use
            // this single value.
            int modeCode = ControlFlags.getModeCode();
            // The product name is looked up with badgeMode as the boolean argument, and it is the
            // only parameter of title and message.
            Object[] nameArgs = ReflectionHelper.settingsArgs(settings, nameKey, badgeMode);
            Method nameMethod = ReflectionHelper.findMethod(7255340327031526324L, flags);
            String productName;
            try {
                productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            String titleSpec;
            int titleSelector;
            if (flags >= 0L && modeCode == 0 && badgeMode) {
                titleSelector = vendorMode ? 1 : 0;
                if (flags > 0L && titleSelector != 0) {
                    titleSpec = decodeString(580771170 - 22814, -580771170 - -17444, (int) flags);
                } else {
                    if (flags > 0L) {
                        // For positive flags the selector is replaced with the table key. With
                        // flags of exactly zero the 0 or 1 selector itself is passed as the first
                        // decodeString argument.
                        titleSelector = 580771170 - 22813;
                    }
                    titleSpec = decodeString(titleSelector, -580771170 - -10477, (int) flags);
                }
            } else {
                // Outside the first case, the selector is vendorMode when flags is non-negative
                // and the mode is zero, and badgeMode otherwise.
                titleSelector = (flags >= 0L && modeCode == 0) ? (vendorMode ? 1 : 0) : (badgeMode ? 1 : 0);
                if (flags > 0L && titleSelector != 0) {
                    titleSpec = decodeString(580771170 - 22816, -580771170 - -20984, (int) flags);
                } else {
                    if (flags > 0L) {
                        titleSelector = 580771170 - 22815;
                    }
                    titleSpec = decodeString(titleSelector, -580771170 - -14086, (int) flags);
                }
            }
            Object[] titleArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid, titleSpec, (short) textLow,
                    new Object[]{productName});
            Method titleMethod = ReflectionHelper.findMethod(7392104785044097189L, flags);
            String header;
            try {
                header = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            String messageSpec;
            int messageSelector;
            // Chooses the message the same way as the title, except that these tests use flags >=
            // 0 where the title tests use flags > 0.
            if (flags >= 0L && modeCode == 0 && badgeMode) {
                messageSelector = vendorMode ? 1 : 0;
                if (flags >= 0L && messageSelector != 0) {
                    messageSpec = decodeString(580771170 - 22818, 580771170 - 19506, (int) flags);
                } else {
                    if (flags >= 0L) {
                        messageSelector = 580771170 - 22817;
                    }
                    messageSpec = decodeString(messageSelector, 580771170 - 9988, (int) flags);
                }
            } else {
                messageSelector = (flags >= 0L && modeCode == 0) ? (vendorMode ? 1 : 0) : (badgeMode ? 1 : 0);
                if (flags >= 0L && messageSelector != 0) {
                    messageSpec = decodeString(580771170 - 22788, 580771170 - 13298, (int) flags);
                } else {
                    if (flags >= 0L) {
                        messageSelector = 580771170 - 22787;
                    }
                    messageSpec = decodeString(messageSelector, 580771170 + 6989, (int) flags);
                }
            }
            Object[] messageArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid, messageSpec,
                    (short) textLow, new Object[]{productName});
            Method messageMethod = ReflectionHelper.findMethod(7392104785044097189L, flags);
            String aboutMessage;
            try {
                aboutMessage = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Defaults to 1, so if the dialog fails the code below acts as if the second option
            // had been chosen.
            int response = 1;
            // Errors while building the options or showing the dialog are swallowed here. Errors
            // in the earlier title and message lookups are not.
            try {
                Frame root = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                        decodeString(580771170 - 22790, 580771170 - 23236, (int) flags), (short) textLow,
                        new Object[0]);
                Method firstMethod = ReflectionHelper.findMethod(7392104785044097189L, flags);
                String firstOption;
                try {
                    firstOption = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                        decodeString(580771170 - 22789, 580771170 - 15208, (int) flags), (short) textLow,
                        new Object[0]);
                Method secondMethod = ReflectionHelper.findMethod(7392104785044097189L, flags);
                String secondOption;
                try {
                    secondOption = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                // Option 0 is the default button. The returned index becomes the choice below.
                response = Messages.showDialog(root, aboutMessage, header, options, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {
            }

            int choice = response;
            // With non-negative flags and a zero mode, only option 0 continues, and then badgeMode
            // decides the URL. Example: option 0 with badgeMode true opens the product-specific
            // URL, and option 1 opens nothing.
            if (flags >= 0L && modeCode == 0) {
                if (choice != 0) {
                    return;
                }
                choice = badgeMode ? 1 : 0;
            }

            String aboutUrl;
            // Outside that case the raw index decides directly. 0 means the default URL and any
            // other value means the product-specific URL.
            if (choice != 0) {
                // Both branches read the same URL holder field. Only the method called on it and
                // its arguments differ.
                Object urls = ReflectionHelper.findField(7255808395687509522L, flags).get(this);
                Object[] productArgs = ReflectionHelper.keyArgs(productKey);
                Method productMethod = ReflectionHelper.findMethod(7394551297079846511L, flags);
                Object product;
                try {
                    product = productMethod.invoke(settings, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.seededValueArgs(productHigh, (char) productMid, product,
                        (short) productLow);
                Method urlMethod = ReflectionHelper.findMethod(7255764020395080732L, flags);
                try {
                    aboutUrl = (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object urls = ReflectionHelper.findField(7255808395687509522L, flags).get(this);
                Object[] urlArgs = ReflectionHelper.seedArgs(defaultHigh, (char) defaultMid, (short) defaultLow);
                Method urlMethod = ReflectionHelper.findMethod(7255375947978378962L, flags);
                try {
                    aboutUrl = (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Opens the chosen URL on the calling thread after the dialog has closed.
            BrowserUtil.browse(aboutUrl);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns one localized string. includeInfo chooses between a template that embeds the product
     * name and a fixed entry with no parameters. Both go through the same message method id.
     */
    @Override
    public String getProductNotice(long flags, ConsentSettings settings, boolean includeInfo) {
        try {
            long nameKey = flags ^ 0x6e3b0ed8d6faL;
            long textSeed = flags ^ 0x5a793d472febL;
            int textHigh = (int) (textSeed >>> 32);
            int textMid = (int) (textSeed << 32 >>> 48);
            int textLow = (int) (textSeed << 48 >>> 48);
            String link;
            if (includeInfo) {
                // This template entry takes a single parameter, the product name filled in below.
                String templateSpec = decodeString(-1006093320 + -(char) -3662, -1006224390 - -(char) -13227,
                        (int) flags);
                Object[] params = new Object[1];
                // The name lookup gets false as its boolean argument, unlike the dialogs, which
                // pass legacyMode or badgeMode.
                Object[] nameArgs = ReflectionHelper.settingsArgs(settings, nameKey, false);
                Method nameMethod = ReflectionHelper.findMethod(-6148535952544555608L, flags);
                String productName;
                try {
                    productName = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                params[0] = productName;
                Object[] linkArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid, templateSpec,
                        (short) textLow, params);
                Method linkMethod = ReflectionHelper.findMethod(-6302173507147135303L, flags);
                try {
                    link = (String) linkMethod.invoke(null, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // This entry sits in the table slot next to the template's and takes no
                // parameters.
                Object[] linkArgs = ReflectionHelper.messageArgs(textHigh, (char) textMid,
                        decodeString(-1006093320 + -(char) -3663, 1006224390 - (char) -4816, (int) flags),
                        (short) textLow, new Object[0]);
                Method linkMethod = ReflectionHelper.findMethod(-6302173507147135303L, flags);
                try {
                    link = (String) linkMethod.invoke(null, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return link;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Formats a date in the long style (DateFormat.LONG is 1) with English month names, whatever
     * the default locale is.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Rebuilds a 48-bit key from its three pieces, then returns either a product-specific URL or
     * the default URL from the same holder field.
     */
    @Override
    public String getUrl(int miniSalt, ConsentSettings settings, char terminalKey, short salt, boolean useFallback) {
        try {
            // Joins the pieces back into one value. miniSalt fills bits 32 to 47, terminalKey bits
            // 16 to 31, and salt bits 0 to 15. The shift pair on salt drops the sign extension of
            // the short. Example: 0x1234, 0x5678 and 0x9ABC give 0x123456789ABC.
            long xorKey = (long) miniSalt << 32 | (long) terminalKey << 48 >>> 32 | (long) salt << 48 >>> 48;
            long productKey = xorKey ^ 0x89f46233b55L;
            long productSeed = xorKey ^ 0x7f8cf1569f45L;
            int productHigh = (int) (productSeed >>> 32);
            int productMid = (int) (productSeed << 32 >>> 48);
            int productLow = (int) (productSeed << 48 >>> 48);
            long defaultSeed = xorKey ^ 0x5d4d1865efffL;
            int defaultHigh = (int) (defaultSeed >>> 32);
            int defaultMid = (int) (defaultSeed << 32 >>> 48);
            int defaultLow = (int) (defaultSeed << 48 >>> 48);
            // useFallback chooses the product-specific URL, looked up with the product read from
            // settings. Otherwise the default URL is looked up with only the split default seed.
            if (useFallback) {
                Object urls = ReflectionHelper.findField(3490762640375179986L, xorKey).get(this);
                Object[] productArgs = ReflectionHelper.keyArgs(productKey);
                Method productMethod = ReflectionHelper.findMethod(3629576190473106095L, xorKey);
                Object product;
                try {
                    product = productMethod.invoke(settings, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.seededValueArgs(productHigh, (char) productMid, product,
                        (short) productLow);
                Method urlMethod = ReflectionHelper.findMethod(3490790562518345948L, xorKey);
                try {
                    return (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object urls = ReflectionHelper.findField(3490762640375179986L, xorKey).get(this);
            Object[] urlArgs = ReflectionHelper.seedArgs(defaultHigh, (char) defaultMid, (short) defaultLow);
            Method urlMethod = ReflectionHelper.findMethod(3490329918325021202L, xorKey);
            try {
                return (String) urlMethod.invoke(urls, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns null right away when test is true, before any lookup. Otherwise it combines a string
     * obtained from this object with codeCheck and gets the result from a method on the holder
     * field.
     */
    @Override
    public String getProductName(ConsentSettings settings, long terminalKey, boolean test) {
        try {
            // The lookup seed and codeCheck are both derived from terminalKey, even though this
            // parameter is a long.
            long lookupSeed = terminalKey ^ 0x627e4cb9cb8bL;
            int lookupHigh = (int) (lookupSeed >>> 32);
            int lookupMid = (int) (lookupSeed << 32 >>> 48);
            int lookupLow = (int) (lookupSeed << 48 >>> 48);
            long codeCheck = terminalKey ^ 0x1c0a12d11740L;
            if (test) {
                return null;
            }
            Object urls = ReflectionHelper.findField(-8412790670978068068L, terminalKey).get(this);
            Object[] lookupArgs = ReflectionHelper.seedArgs(lookupHigh, (char) lookupMid, (short) lookupLow);
            Method lookupMethod = ReflectionHelper.findMethod(-8414424761093472612L, terminalKey);
            Object defaultUrl;
            try {
                // The method is called on this object, not statically. Its result, typed only as
                // Object, is passed on as the value argument below.
                defaultUrl = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // codeCheck and the looked-up value become the two arguments of the method called on
            // the holder.
            Object[] urlArgs = ReflectionHelper.keyValueArgs(codeCheck, defaultUrl);
            Method urlMethod = ReflectionHelper.findMethod(-8414527349548607240L, terminalKey);
            try {
                return (String) urlMethod.invoke(urls, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Rebuilds the 48-bit key as getUrl does. The (int) cast then keeps only its low 32 bits for
     * decodeString. Example: 0x1234, 0x5678 and 0x9ABC give 0x56789ABC, so miniSalt has no effect
     * on the result.
     */
    protected String lookupString(int miniSalt, char terminalKey, short salt) {
        return decodeString(-1211742150 + -(char) -22563, 1211742150 + 30949,
                (int) ((long) miniSalt << 32 | (long) terminalKey << 48 >>> 32 | (long) salt << 48 >>> 48));
    }

    /**
     * Returns one fixed localized entry. settings and includeInfo are not read, and flags alone
     * sets the seed, the table entry and the method id.
     */
    @Override
    public String getSupportUrl(long flags, ConsentSettings settings, boolean includeInfo) {
        try {
            long textSeed = flags ^ 0x46ae3e6569aaL;
            // The seed is split inline, in the same way as in the other methods, into bits 32 to
            // 47, 16 to 31 and 0 to 15.
            Object[] linkArgs = ReflectionHelper.messageArgs((int) (textSeed >>> 32), (char) (int) (textSeed << 32 >>> 48),
                    decodeString(-953927460 - -(char) -11480, -953796390 + -(char) -15874, (int) flags),
                    (short) (int) (textSeed << 48 >>> 48), new Object[0]);
            Method linkMethod = ReflectionHelper.findMethod(-1239842009423003400L, flags);
            try {
                return (String) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same pattern as getSupportUrl, with its own XOR constant, table entry and method id.
     * settings and includeInfo are not read.
     */
    @Override
    public String getFeedbackUrl(long flags, ConsentSettings settings, boolean includeInfo) {
        try {
            long textSeed = flags ^ 0x1b34fae3d8daL;
            Object[] linkArgs = ReflectionHelper.messageArgs((int) (textSeed >>> 32), (char) (int) (textSeed << 32 >>> 48),
                    decodeString(61078620 - 16097, -61078620 - -30202, (int) flags),
                    (short) (int) (textSeed << 48 >>> 48), new Object[0]);
            Method linkMethod = ReflectionHelper.findMethod(6898230228527280520L, flags);
            try {
                return (String) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads, by reflection, the field that ReflectionHelper resolves for flags. The value must be
     * a NoticeMessage or null.
     */
    @Override
    public NoticeMessage getState(long flags) {
        try {
            return (NoticeMessage) ReflectionHelper.findField(3575481965357263677L, flags).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns a product name taken from settings or from ApplicationNamesInfo. When the status
     * code is non-zero and the first source gave null, it asks settings once more.
     */
    private static String getFullProductName2(ConsentSettings settings, long flags, boolean fallback) {
        try {
            long productKey = flags ^ 0x42a3850c74a9L;
            int statusCode = ControlFlags.getStatusCode();
            String result;
            // fallback chooses settings as the first source. Otherwise the name is the IDE's full
            // product name from ApplicationNamesInfo.
            if (fallback) {
                Object[] productArgs = ReflectionHelper.keyArgs(productKey);
                Method productMethod = ReflectionHelper.findMethod(9110996828549549629L, flags);
                try {
                    result = (String) productMethod.invoke(settings, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                result = ApplicationNamesInfo.getInstance().getFullProductName();
            }

            String ensuredName = result;
            // With a zero status code the first result is returned unchanged, even when it is
            // null.
            if (statusCode == 0) {
                return ensuredName;
            }
            // A non-null name is returned as is. Only null goes on to the settings lookup below.
            if (ensuredName != null) {
                return result;
            }

            // When fallback was already true, this repeats the same settings lookup with the same
            // key.
            Object[] productArgs = ReflectionHelper.keyArgs(productKey);
            Method productMethod = ReflectionHelper.findMethod(9110996828549549629L, flags);
            try {
                ensuredName = (String) productMethod.invoke(settings, productArgs);
                return ensuredName;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns one fixed localized entry. licenseCode alone sets the seed, the table entry and the
     * method id, and settings is not read.
     */
    @Override
    public String getAboutUrl(ConsentSettings settings, long licenseCode) {
        try {
            long textSeed = licenseCode ^ 0x5340817cf79dL;
            Object[] linkArgs = ReflectionHelper.messageArgs((int) (textSeed >>> 32), (char) (int) (textSeed << 32 >>> 48),
                    decodeString(2017298370 - (char) -2683, 2017298370 - (char) -28758, (int) licenseCode),
                    (short) (int) (textSeed << 48 >>> 48), new Object[0]);
            Method linkMethod = ReflectionHelper.findMethod(8141425847503806159L, licenseCode);
            try {
                return (String) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same single-entry pattern, with its own constant and method id. settings is not read.
     */
    @Override
    public String getIssueUrl(long flags, ConsentSettings settings) {
        try {
            long textSeed = flags ^ 0x22eac2afab30L;
            Object[] linkArgs = ReflectionHelper.messageArgs((int) (textSeed >>> 32), (char) (int) (textSeed << 32 >>> 48),
                    decodeString(1005569040 + 2691, -1005569040 - 4633, (int) flags),
                    (short) (int) (textSeed << 48 >>> 48), new Object[0]);
            Method linkMethod = ReflectionHelper.findMethod(3193428194929050210L, flags);
            try {
                return (String) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same single-entry pattern, with its own constant and method id. settings is not read.
     */
    @Override
    public String getDocsUrl(long flags, ConsentSettings settings) {
        try {
            long textSeed = flags ^ 0x4d5fa5991043L;
            Object[] linkArgs = ReflectionHelper.messageArgs((int) (textSeed >>> 32), (char) (int) (textSeed << 32 >>> 48),
                    decodeString(1557766950 - 11589, -1557766950 - -31622, (int) flags),
                    (short) (int) (textSeed << 48 >>> 48), new Object[0]);
            Method linkMethod = ReflectionHelper.findMethod(-7556413781912307439L, flags);
            try {
                return (String) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * resource is passed twice, as both parameters of the message, so the template can use it in
     * two places.
     */
    @Override
    public String getUrlFor(long flags, ConsentSettings settings, String resource) {
        try {
            long textSeed = flags ^ 0x6a1561a0d65cL;
            Object[] linkArgs = ReflectionHelper.messageArgs((int) (textSeed >>> 32), (char) (int) (textSeed << 32 >>> 48),
                    decodeString(-1730124000 - -19673, 1730124000 - 32454, (int) flags),
                    (short) (int) (textSeed << 48 >>> 48), new Object[]{resource, resource});
            Method linkMethod = ReflectionHelper.findMethod(5853869148491874062L, flags);
            try {
                return (String) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * code is the only parameter of the resolved message. licenseKey sets the seed, the table
     * entry and the method id.
     */
    @Override
    public String getLocalized(long licenseKey, String code) {
        try {
            long textSeed = licenseKey ^ 0x7364beb56ca2L;
            Object[] linkArgs = ReflectionHelper.messageArgs((int) (textSeed >>> 32), (char) (int) (textSeed << 32 >>> 48),
                    decodeString(1207285770 - (char) -20732, 1207285770 - 31618, (int) licenseKey),
                    (short) (int) (textSeed << 48 >>> 48), new Object[]{code});
            Method linkMethod = ReflectionHelper.findMethod(-1458313571855481360L, licenseKey);
            try {
                return (String) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Lazily decodes and caches one entry of the string table.
    private static String decodeString(int key, int twist, int len) {
        // Only the low 16 bits of key ^ len count, and the result must be from 0 to 47 to fit the
        // table. Example: if key ^ len ends in 0xE35D the index is 0, and if it ends in 0xE35C the
        // index is 1.
        int index = (key ^ len ^ 0xFFFFE35D) & 0xFFFF;

        // Decodes an entry only once. Later calls with the same index return the cached string
        // without touching twist or len again.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int k;
            // The low byte of the still-encoded first character selects k from the 256-case switch
            // below. Any value from 0 to 255 has a case, and 255 falls to the default.
            int switchIdx = chars[0] & 0xFF;
            switch (switchIdx) {
                case 0:
                    k = 214;
                    break;
                case 1:
                    k = 16;
                    break;
                case 2:
                    k = 180;
                    break;
                case 3:
                    k = 234;
                    break;
                case 4:
                    k = 196;
                    break;
                case 5:
                    k = 236;
                    break;
                case 6:
                    k = 19;
                    break;
                case 7:
                    k = 155;
                    break;
                case 8:
                    k = 164;
                    break;
                case 9:
                    k = 162;
                    break;
                case 10:
                    k = 117;
                    break;
                case 11:
                    k = 123;
                    break;
                case 12:
                    k = 106;
                    break;
                case 13:
                    k = 29;
                    break;
                case 14:
                    k = 254;
                    break;
                case 15:
                    k = 197;
                    break;
                case 16:
                    k = 48;
                    break;
                case 17:
                    k = 159;
                    break;
                case 18:
                    k = 104;
                    break;
                case 19:
                    k = 32;
                    break;
                case 20:
                    k = 0;
                    break;
                case 21:
                    k = 146;
                    break;
                case 22:
                    k = 64;
                    break;
                case 23:
                    k = 171;
                    break;
                case 24:
                    k = 49;
                    break;
                case 25:
                    k = 218;
                    break;
                case 26:
                    k = 36;
                    break;
                case 27:
                    k = 143;
                    break;
                case 28:
                    k = 50;
                    break;
                case 29:
                    k = 232;
                    break;
                case 30:
                    k = 147;
                    break;
                case 31:
                    k = 57;
                    break;
                case 32:
                    k = 65;
                    break;
                case 33:
                    k = 145;
                    break;
                case 34:
                    k = 132;
                    break;
                case 35:
                    k = 99;
                    break;
                case 36:
                    k = 85;
                    break;
                case 37:
                    k = 224;
                    break;
                case 38:
                    k = 98;
                    break;
                case 39:
                    k = 168;
                    break;
                case 40:
                    k = 219;
                    break;
                case 41:
                    k = 17;
                    break;
                case 42:
                    k = 183;
                    break;
                case 43:
                    k = 131;
                    break;
                case 44:
                    k = 74;
                    break;
                case 45:
                    k = 3;
                    break;
                case 46:
                    k = 177;
                    break;
                case 47:
                    k = 82;
                    break;
                case 48:
                    k = 215;
                    break;
                case 49:
                    k = 58;
                    break;
                case 50:
                    k = 38;
                    break;
                case 51:
                    k = 95;
                    break;
                case 52:
                    k = 202;
                    break;
                case 53:
                    k = 93;
                    break;
                case 54:
                    k = 186;
                    break;
                case 55:
                    k = 137;
                    break;
                case 56:
                    k = 20;
                    break;
                case 57:
                    k = 120;
                    break;
                case 58:
                    k = 113;
                    break;
                case 59:
                    k = 163;
                    break;
                case 60:
                    k = 69;
                    break;
                case 61:
                    k = 73;
                    break;
                case 62:
                    k = 25;
                    break;
                case 63:
                    k = 241;
                    break;
                case 64:
                    k = 55;
                    break;
                case 65:
                    k = 37;
                    break;
                case 66:
                    k = 22;
                    break;
                case 67:
                    k = 116;
                    break;
                case 68:
                    k = 206;
                    break;
                case 69:
                    k = 46;
                    break;
                case 70:
                    k = 181;
                    break;
                case 71:
                    k = 114;
                    break;
                case 72:
                    k = 192;
                    break;
                case 73:
                    k = 14;
                    break;
                case 74:
                    k = 182;
                    break;
                case 75:
                    k = 109;
                    break;
                case 76:
                    k = 103;
                    break;
                case 77:
                    k = 176;
                    break;
                case 78:
                    k = 222;
                    break;
                case 79:
                    k = 24;
                    break;
                case 80:
                    k = 209;
                    break;
                case 81:
                    k = 84;
                    break;
                case 82:
                    k = 26;
                    break;
                case 83:
                    k = 211;
                    break;
                case 84:
                    k = 230;
                    break;
                case 85:
                    k = 184;
                    break;
                case 86:
                    k = 210;
                    break;
                case 87:
                    k = 227;
                    break;
                case 88:
                    k = 216;
                    break;
                case 89:
                    k = 195;
                    break;
                case 90:
                    k = 226;
                    break;
                case 91:
                    k = 229;
                    break;
                case 92:
                    k = 11;
                    break;
                case 93:
                    k = 142;
                    break;
                case 94:
                    k = 108;
                    break;
                case 95:
                    k = 167;
                    break;
                case 96:
                    k = 149;
                    break;
                case 97:
                    k = 174;
                    break;
                case 98:
                    k = 86;
                    break;
                case 99:
                    k = 9;
                    break;
                case 100:
                    k = 4;
                    break;
                case 101:
                    k = 250;
                    break;
                case 102:
                    k = 136;
                    break;
                case 103:
                    k = 89;
                    break;
                case 104:
                    k = 33;
                    break;
                case 105:
                    k = 111;
                    break;
                case 106:
                    k = 204;
                    break;
                case 107:
                    k = 253;
                    break;
                case 108:
                    k = 83;
                    break;
                case 109:
                    k = 212;
                    break;
                case 110:
                    k = 122;
                    break;
                case 111:
                    k = 124;
                    break;
                case 112:
                    k = 255;
                    break;
                case 113:
                    k = 191;
                    break;
                case 114:
                    k = 150;
                    break;
                case 115:
                    k = 134;
                    break;
                case 116:
                    k = 154;
                    break;
                case 117:
                    k = 53;
                    break;
                case 118:
                    k = 158;
                    break;
                case 119:
                    k = 78;
                    break;
                case 120:
                    k = 233;
                    break;
                case 121:
                    k = 190;
                    break;
                case 122:
                    k = 121;
                    break;
                case 123:
                    k = 144;
                    break;
                case 124:
                    k = 208;
                    break;
                case 125:
                    k = 101;
                    break;
                case 126:
                    k = 97;
                    break;
                case 127:
                    k = 133;
                    break;
                case 128:
                    k = 30;
                    break;
                case 129:
                    k = 141;
                    break;
                case 130:
                    k = 207;
                    break;
                case 131:
                    k = 188;
                    break;
                case 132:
                    k = 252;
                    break;
                case 133:
                    k = 21;
                    break;
                case 134:
                    k = 7;
                    break;
                case 135:
                    k = 238;
                    break;
                case 136:
                    k = 80;
                    break;
                case 137:
                    k = 75;
                    break;
                case 138:
                    k = 66;
                    break;
                case 139:
                    k = 244;
                    break;
                case 140:
                    k = 130;
                    break;
                case 141:
                    k = 56;
                    break;
                case 142:
                    k = 77;
                    break;
                case 143:
                    k = 173;
                    break;
                case 144:
                    k = 27;
                    break;
                case 145:
                    k = 178;
                    break;
                case 146:
                    k = 47;
                    break;
                case 147:
                    k = 153;
                    break;
                case 148:
                    k = 165;
                    break;
                case 149:
                    k = 92;
                    break;
                case 150:
                    k = 5;
                    break;
                case 151:
                    k = 28;
                    break;
                case 152:
                    k = 198;
                    break;
                case 153:
                    k = 203;
                    break;
                case 154:
                    k = 169;
                    break;
                case 155:
                    k = 12;
                    break;
                case 156:
                    k = 91;
                    break;
                case 157:
                    k = 156;
                    break;
                case 158:
                    k = 187;
                    break;
                case 159:
                    k = 125;
                    break;
                case 160:
                    k = 140;
                    break;
                case 161:
                    k = 18;
                    break;
                case 162:
                    k = 40;
                    break;
                case 163:
                    k = 94;
                    break;
                case 164:
                    k = 245;
                    break;
                case 165:
                    k = 220;
                    break;
                case 166:
                    k = 242;
                    break;
                case 167:
                    k = 189;
                    break;
                case 168:
                    k = 105;
                    break;
                case 169:
                    k = 157;
                    break;
                case 170:
                    k = 128;
                    break;
                case 171:
                    k = 90;
                    break;
                case 172:
                    k = 152;
                    break;
                case 173:
                    k = 62;
                    break;
                case 174:
                    k = 115;
                    break;
                case 175:
                    k = 31;
                    break;
                case 176:
                    k = 42;
                    break;
                case 177:
                    k = 100;
                    break;
                case 178:
                    k = 107;
                    break;
                case 179:
                    k = 217;
                    break;
                case 180:
                    k = 110;
                    break;
                case 181:
                    k = 102;
                    break;
                case 182:
                    k = 119;
                    break;
                case 183:
                    k = 44;
                    break;
                case 184:
                    k = 61;
                    break;
                case 185:
                    k = 166;
                    break;
                case 186:
                    k = 112;
                    break;
                case 187:
                    k = 13;
                    break;
                case 188:
                    k = 239;
                    break;
                case 189:
                    k = 223;
                    break;
                case 190:
                    k = 15;
                    break;
                case 191:
                    k = 6;
                    break;
                case 192:
                    k = 172;
                    break;
                case 193:
                    k = 70;
                    break;
                case 194:
                    k = 194;
                    break;
                case 195:
                    k = 59;
                    break;
                case 196:
                    k = 63;
                    break;
                case 197:
                    k = 67;
                    break;
                case 198:
                    k = 246;
                    break;
                case 199:
                    k = 170;
                    break;
                case 200:
                    k = 248;
                    break;
                case 201:
                    k = 60;
                    break;
                case 202:
                    k = 81;
                    break;
                case 203:
                    k = 139;
                    break;
                case 204:
                    k = 243;
                    break;
                case 205:
                    k = 10;
                    break;
                case 206:
                    k = 88;
                    break;
                case 207:
                    k = 35;
                    break;
                case 208:
                    k = 127;
                    break;
                case 209:
                    k = 2;
                    break;
                case 210:
                    k = 179;
                    break;
                case 211:
                    k = 237;
                    break;
                case 212:
                    k = 161;
                    break;
                case 213:
                    k = 247;
                    break;
                case 214:
                    k = 68;
                    break;
                case 215:
                    k = 249;
                    break;
                case 216:
                    k = 138;
                    break;
                case 217:
                    k = 41;
                    break;
                case 218:
                    k = 213;
                    break;
                case 219:
                    k = 54;
                    break;
                case 220:
                    k = 129;
                    break;
                case 221:
                    k = 240;
                    break;
                case 222:
                    k = 23;
                    break;
                case 223:
                    k = 8;
                    break;
                case 224:
                    k = 96;
                    break;
                case 225:
                    k = 87;
                    break;
                case 226:
                    k = 118;
                    break;
                case 227:
                    k = 235;
                    break;
                case 228:
                    k = 151;
                    break;
                case 229:
                    k = 34;
                    break;
                case 230:
                    k = 205;
                    break;
                case 231:
                    k = 201;
                    break;
                case 232:
                    k = 199;
                    break;
                case 233:
                    k = 251;
                    break;
                case 234:
                    k = 52;
                    break;
                case 235:
                    k = 175;
                    break;
                case 236:
                    k = 148;
                    break;
                case 237:
                    k = 200;
                    break;
                case 238:
                    k = 193;
                    break;
                case 239:
                    k = 231;
                    break;
                case 240:
                    k = 135;
                    break;
                case 241:
                    k = 79;
                    break;
                case 242:
                    k = 72;
                    break;
                case 243:
                    k = 1;
                    break;
                case 244:
                    k = 160;
                    break;
                case 245:
                    k = 126;
                    break;
                case 246:
                    k = 228;
                    break;
                case 247:
                    k = 221;
                    break;
                case 248:
                    k = 71;
                    break;
                case 249:
                    k = 51;
                    break;
                case 250:
                    k = 225;
                    break;
                case 251:
                    k = 76;
                    break;
                case 252:
                    k = 43;
                    break;
                case 253:
                    k = 45;
                    break;
                case 254:
                    k = 39;
                    break;
                default:
                    k = 185;
                    break;
            }

            // twist is XORed with len once, here, and both running keys come from that result.
            // ohash is its low byte minus k, wrapped into 0 to 255. Example: 0x1234 with k 16
            // gives 0x34 - 16 = 36.
            int ohash = ((twist ^= len) & 0xFF) - k;
            if (ohash < 0) {
                ohash += 256;
            }
            // hash is bits 8 to 15 of the same value minus k, wrapped. Example: 0x1234 with k 16
            // gives 0x12 - 16 = 2, and a byte of 5 gives 5 - 16 + 256 = 245.
            int hash = ((twist & 0xFFFF) >>> 8) - k;
            if (hash < 0) {
                hash += 256;
            }
            // Characters at even positions use ohash and those at odd positions use hash. After
            // each one, its key is rotated right by 3 within 8 bits and XORed with the
            // just-decoded character, so every output depends on all earlier characters at
            // positions of the same parity.
            for (int i = 0; i < chars.length; ++i) {
                if ((i % 2) == 0) {
                    chars[i] = (char) (chars[i] ^ ohash);
                    ohash = ((ohash >>> 3 | ohash << 5) ^ chars[i]) & 0xFF;
                    continue;
                }
                chars[i] = (char) (chars[i] ^ hash);
                hash = ((hash >>> 3 | hash << 5) ^ chars[i]) & 0xFF;
            }

            // Interned and stored in the cache, so every later request for this index returns the
            // same instance.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    // Throws the given throwable unchanged, bypassing the checked exception rules.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw rethrow(e), which the
        // compiler treats as the end of that path. The method never returns normally.
        throw (T) thrown;
    }
}
