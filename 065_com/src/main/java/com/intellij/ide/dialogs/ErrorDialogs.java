/*
 * Builds and shows the texts of error, confirmation, information and link dialogs, and formats
 * history, subtitle, hint and title strings for an ErrorPresenter caller. Every message pattern
 * comes from a 48-entry string table that the static initializer fills once; decrypt turns one
 * table slot into a pattern when first asked and caches it in a second array shared by all
 * instances. The public methods derive working keys by XOR-ing their long key argument with
 * constants, split some of them into a char, char, int triple, and pass them through
 * ReflectionHelper.packArgs to getters and formatters found by ReflectionHelper lookups. Each
 * reflected call unwraps InvocationTargetException so the callee's own throwable surfaces, and the
 * outer catch rethrows it unchecked through sneakyThrow. Many branches also read FlowGuard.flags()
 * and take different wording or control paths when it returns null.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.model.Value;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.account.BuildInfo;
import com.intellij.ide.account.DatedValue;
import com.intellij.ide.account.DialogOwner;
import com.intellij.ide.account.ErrorInfo;
import com.intellij.ide.account.NamedValue;
import com.intellij.ide.access.account.OwnedValue;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.access.AiTermsSettings;
import com.intellij.ide.access.DialogResult;
import com.intellij.ide.access.ErrorPresenter;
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
 * Implements ErrorPresenter. The constructor stores its NameProvider through a field found by
 * ReflectionHelper rather than by assigning a named field, and the link, info, message and
 * location builders read their source object back through field lookups in the same way.
 */
public class ErrorDialogs implements ErrorPresenter {
    protected NameProvider peer;
    /**
     * Filled once by the static initializer with 48 interned entries, in the order the two packed
     * blocks produce them; decrypt indexes it by a slot computed from its arguments, so every slot
     * it computes must be below 48.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a null entry means that slot has not been decoded
     * yet, and decrypt fills each slot at most once and then returns the cached string.
     */
    private static final String[] decodedStrings;

    // Maps the first character of an encoded string to the shift applied to its keys
    private static final int[] KEY_SHIFTS = {
            73, 211, 82, 182, 113, 207, 86, 178, 55, 155, 127, 125, 210, 3, 219, 221,
            146, 162, 45, 150, 164, 128, 0, 156, 107, 115, 131, 205, 5, 135, 17, 209,
            89, 22, 42, 188, 174, 138, 51, 60, 88, 224, 2, 49, 227, 239, 35, 248,
            154, 200, 99, 40, 160, 159, 165, 173, 118, 194, 23, 171, 33, 39, 104, 240,
            108, 222, 145, 83, 124, 169, 141, 199, 72, 105, 139, 65, 29, 47, 252, 238,
            181, 4, 151, 61, 102, 229, 126, 217, 244, 241, 101, 177, 50, 180, 10, 98,
            67, 170, 97, 196, 20, 176, 206, 16, 167, 100, 235, 134, 152, 189, 75, 76,
            32, 253, 25, 158, 121, 18, 215, 249, 91, 70, 142, 19, 247, 213, 53, 140,
            69, 250, 34, 187, 166, 123, 218, 220, 232, 237, 179, 37, 7, 172, 9, 103,
            87, 120, 71, 96, 236, 243, 186, 92, 74, 30, 204, 84, 79, 109, 191, 31,
            59, 58, 198, 216, 119, 157, 112, 36, 245, 78, 226, 129, 27, 195, 15, 208,
            116, 1, 143, 193, 85, 38, 122, 203, 163, 54, 185, 184, 56, 255, 12, 77,
            161, 11, 64, 231, 149, 28, 192, 225, 251, 175, 44, 66, 43, 254, 133, 202,
            183, 214, 230, 106, 130, 110, 95, 26, 52, 94, 114, 13, 46, 223, 81, 132,
            144, 48, 117, 148, 153, 62, 233, 234, 137, 168, 228, 68, 246, 147, 21, 57,
            90, 63, 24, 212, 41, 111, 8, 242, 80, 6, 201, 14, 136, 197, 190, 93
    };

    // Unpacks the two length-prefixed string blocks into the encoded string table
    static {
        // Sized for exactly 48 entries. If the two blocks together produced more, the count++
        // store below would throw ArrayIndexOutOfBoundsException while the class initializes.
        String[] decoded = new String[48];
        int count = 0;
        // Each block is a run of entries, each one preceded by a char that holds its length. The
        // first entry's length is given separately in chunkLength, so the loop starts by skipping
        // one position.
        String packed = "";
        int packedLength = "".length();
        // Holds the length of the entry about to be read. For the first entry of this block it is
        // the char '<', value 60; after each entry it is reloaded from the prefix char that
        // follows.
        char chunkLength = '<';
        // Starts at -1 because the loop pre-increments it. The first read then begins at 0, and
        // every later read begins one past the length prefix.
        int position = -1;
        // The per-block key: 85 for the first block, switched to 2 before the second block. It is
        // combined with the seven-step mix value for each character.
        int xorKey = 85;
        boolean lastBlock = false;
        while (true) {
            // Steps over the length-prefix character, or from -1 to 0 on the first pass, so that
            // substring starts at the first payload character.
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            // A do-while runs the body once before testing, so a zero-length chunk would fail at
            // chars[0]. Every entry in a block must therefore have at least one character.
            do {
                int mix;
                // The mix value cycles with period seven over the character index. Character n is
                // XORed with xorKey ^ mix[n % 7]; for the first block, index 0 uses 85 ^ 65 = 20
                // and index 1 uses 85 ^ 55 = 98.
                switch (index % 7) {
                    case 0:
                        mix = 65;
                        break;
                    case 1:
                        mix = 55;
                        break;
                    case 2:
                        mix = 28;
                        break;
                    case 3:
                        mix = 27;
                        break;
                    case 4:
                        mix = 74;
                        break;
                    case 5:
                        mix = 55;
                        break;
                    default:
                        mix = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mix));
                index++;
            } while (index < chars.length);
            // Interns the result and appends it at the next free slot. The table order therefore
            // follows the entry order across both blocks.
            decoded[count++] = new String(chars).intern();
            // Advances past the entry just read. If data remains, the char at the new position is
            // the next entry's length, and continue re-enters the loop, whose position++ skips
            // that prefix char.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The end of the second block ends initialization. After the first block, control
            // falls through to load the second block's settings.
            if (lastBlock) {
                break;
            }
            // Resets the cursor for the second block: first-entry length 28, position -1 again so
            // the pre-increment lands on 0, and the block key 2. lastBlock makes the next
            // end-of-data stop the loop.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001c';
            position = -1;
            xorKey = 2;
            lastBlock = true;
        }
        // Publishes the table only after both blocks have been read. decodedStrings starts all
        // null, so decrypt decodes each slot on its first request.
        encodedStrings = decoded;
        decodedStrings = new String[48];
    }

    /**
     * Stores peer through a field that ReflectionHelper resolves from a constant id and the
     * supplied key. Any failure of the lookup or the set is rethrown unchecked through
     * sneakyThrow, so construction fails with the original throwable.
     */
    public ErrorDialogs(NameProvider peer, long key) {
        try {
            ReflectionHelper.findField(-2225914300616443893L, key).set(this, peer);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Formats a message and a title from two table patterns with no arguments and shows them in an
     * error-icon message dialog on the event thread. The outer catch is empty, so any throwable
     * raised inside invokeAndWaitIfNeeded is discarded and the caller returns normally.
     */
    @Override
    public void showError(AiTermsSettings settings, long key) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // methodKey is fixed for this dialog. Its low 32 bits are the decrypt key, the
                    // whole value keys both method lookups, and argsKey, its XOR with a constant,
                    // leads each packArgs call.
                    long methodKey = 37359410302241L;
                    long argsKey = methodKey ^ 0x6d5699e243c2L;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    Object[] messageArgs = ReflectionHelper.packArgs(argsKey,
                            decrypt(-1784780190 - -15119, 1784780190 - 29230, (int) methodKey), new Object[0]);
                    Method messageFormatter = ReflectionHelper.findMethod(5522577093516356716L, methodKey);
                    String message;
                    try {
                        // The formatter is static, so the receiver is null. Unwrapping
                        // InvocationTargetException rethrows the formatter's own exception instead
                        // of the reflection wrapper, and the lambda's catch passes it on through
                        // sneakyThrow.
                        message = (String) messageFormatter.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The title uses the same lookup id and key as the message, differing only in
                    // the decrypt index, so only the selected pattern distinguishes the title from
                    // the message.
                    Object[] titleArgs = ReflectionHelper.packArgs(argsKey,
                            decrypt(-1784780190 - -15118, -1784780190 - -11792, (int) methodKey), new Object[0]);
                    Method titleFormatter = ReflectionHelper.findMethod(5522577093516356716L, methodKey);
                    String title;
                    try {
                        title = (String) titleFormatter.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Parents the dialog on JOptionPane's shared root frame rather than on any
                    // project window, because no component is passed into this method.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Shows the error text from info as the single format argument of a table pattern. Unlike
     * showError there is no outer catch, so whatever invokeAndWaitIfNeeded throws reaches the
     * caller.
     */
    @Override
    public void showExceptionDialog(AiTermsSettings settings, ErrorInfo info, long key) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long methodKey = 52058766690316L;
                long argsKey = methodKey ^ 0x63f413c8c6efL;
                String[] flags = FlowGuard.flags();
                Throwable cause = info.getCause();
                String errorMessage;
                // Picks the text to show. When flags is null, a non-null cause supplies its own
                // message; with flags null and no cause, the text comes from info.getMessage()
                // instead.
                if (flags != null || cause != null) {
                    errorMessage = cause.getMessage();
                } else {
                    errorMessage = info.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // Passes errorMessage as the only pattern argument, so the chosen pattern is
                // expected to have one placeholder. A null message is handed to the formatter as
                // it is.
                Object[] messageArgs = ReflectionHelper.packArgs(argsKey,
                        decrypt(531882060 + 16402, 531882060 + 24522, (int) methodKey), new Object[]{errorMessage});
                Method messageFormatter = ReflectionHelper.findMethod(-3924556973631411903L, methodKey);
                String message;
                try {
                    message = (String) messageFormatter.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.packArgs(argsKey,
                        decrypt(531882060 + 16403, -531882060 - 16001, (int) methodKey), new Object[0]);
                Method titleFormatter = ReflectionHelper.findMethod(-3924556973631411903L, methodKey);
                String title;
                try {
                    title = (String) titleFormatter.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        });
    }

    /**
     * Produces a list of history lines for value. The non-owned branch concatenates date wording,
     * an optional suffix and details into one string and lets a reflected splitter turn it into
     * the list. The owned branch asks the value's owner for acceptance and a limit date, then
     * collects up to three entries: accepted text, limit text and details.
     */
    @Override
    public List formatHistory(char keyHigh, char keyMid, AiTermsSettings settings, int keyLow, Value value) {
        try {
            // Reassembles the 64-bit key from its three parts: keyHigh fills bits 48-63, keyMid
            // bits 32-47, and keyLow is zero-extended into bits 0-31. For example, 1, 2, 3 gives
            // 0x0001000200000003, and keyLow -1 contributes 0xFFFFFFFF rather than sign-extending.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long ownerKey = key ^ 0x34daca763fL;
            long productKey = key ^ 0x44d0a95c6accL;
            long startDateKey = key ^ 0x71a861426fedL;
            // Splits a derived key back into the triple form that packArgs expects: the top 16
            // bits, bits 32-47 shifted down, and the low 32 bits. This is the inverse of the
            // recombination above, so the triple round-trips to the same long.
            int startDateKeyHigh = (int) (startDateKey >>> 48);
            int startDateKeyMid = (int) (startDateKey << 16 >>> 48);
            int startDateKeyLow = (int) (startDateKey << 32 >>> 32);
            long datedValueKey = key ^ 0x49b13db9a6f1L;
            long ownerQueryKey = key ^ 0x603afc0162adL;
            long messageKey = key ^ 0x32cb81186496L;
            long dateKey = key ^ 0x73dead85356bL;
            int dateKeyHigh = (int) (dateKey >>> 48);
            int dateKeyMid = (int) (dateKey << 16 >>> 48);
            int dateKeyLow = (int) (dateKey << 32 >>> 32);
            long namedValueKey = key ^ 0x7d01db705762L;
            long detailsKey = key ^ 0x7841e9d7af65L;
            int detailsKeyHigh = (int) (detailsKey >>> 48);
            int detailsKeyMid = (int) (detailsKey << 16 >>> 48);
            int detailsKeyLow = (int) (detailsKey << 32 >>> 32);
            long primaryFlagKey = key ^ 0x699e1a15ed74L;
            int primaryFlagKeyHigh = (int) (primaryFlagKey >>> 48);
            int primaryFlagKeyMid = (int) (primaryFlagKey << 16 >>> 48);
            int primaryFlagKeyLow = (int) (primaryFlagKey << 32 >>> 32);
            long secondaryFlagKey = key ^ 0x7926b5350e18L;
            long suffixFlagKey = key ^ 0xdaeb6bb5f0bL;
            // FlowGuard.flags() is read once and steers every later branch. Null selects the shown
            // wording paths; non-null forces the owned branch and alters how dates and details are
            // chosen.
            String[] flags = FlowGuard.flags();
            // Collects the owned branch's entries in order: accepted text first, then limit text,
            // then details. The non-owned branch never uses it.
            ArrayList list = new ArrayList<>();
            // Only a null flags value together with a non-OwnedValue value takes the
            // string-building path. Every other case falls to the owned branch, whose cast
            // requires value to be an OwnedValue.
            if (flags == null && !(value instanceof OwnedValue)) {
                StringBuilder builder = new StringBuilder();
                Object[] dateArgs = ReflectionHelper.packArgs((char) dateKeyHigh, (char) dateKeyMid, dateKeyLow);
                // Fetches the value's date with the dateKey triple. A null date skips the whole
                // date section and leaves checkSuffix true, so the suffix may still be appended.
                Method dateGetter = ReflectionHelper.findMethod(7506899723131115030L, key);
                Date date;
                try {
                    date = (Date) dateGetter.invoke(value, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean checkSuffix = true;
                // The date wording is written only when keyLow is non-negative and a date exists.
                // A negative keyLow suppresses it even when the value has a date.
                if (keyLow >= 0 && date != null) {
                    // BuildInfo values get wording without the formatted date: the patterns chosen
                    // for them take no arguments, and they never append dateText alone.
                    boolean showProduct = !(value instanceof BuildInfo);
                    // Decrypted once here and used only as the pattern that places formattedDate
                    // into dateText, which the later wording then embeds.
                    String datePattern = decrypt(-1922796900 - -3948, 1922796900 - (char) -32180, (int) key);
                    Object[] formatDateArgs = ReflectionHelper.packArgs(date);
                    Method dateFormatter = ReflectionHelper.findMethod(7625933604098598525L, key);
                    String formattedDate;
                    try {
                        formattedDate = (String) dateFormatter.invoke(null, formatDateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // messageKey leads every formatter call in this method, followed by the
                    // pattern and its argument array, so all the text formatting goes through one
                    // reflected static method.
                    Object[] dateTextArgs = ReflectionHelper.packArgs(messageKey, datePattern, new Object[]{formattedDate});
                    Method dateTextFormatter = ReflectionHelper.findMethod(7777854022655560504L, key);
                    String dateText;
                    try {
                        dateText = (String) dateTextFormatter.invoke(null, dateTextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] primaryFlagArgs = ReflectionHelper.packArgs((char) primaryFlagKeyHigh,
                            (char) primaryFlagKeyMid, primaryFlagKeyLow);
                    Method primaryFlagGetter = ReflectionHelper.findMethod(7506228507264515242L, key);
                    boolean primaryFlag;
                    try {
                        // The getter's result is unboxed from Boolean, so it must not return null.
                        // The first flag takes precedence: the second flag is read only when the
                        // first is false.
                        primaryFlag = (Boolean) primaryFlagGetter.invoke(value, primaryFlagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Three outcomes. With the first flag set, append a pattern with or without
                    // dateText; with only the second flag set, append the other pair's pattern;
                    // with neither, append dateText alone for non-BuildInfo values. A BuildInfo
                    // with neither flag adds nothing.
                    if (primaryFlag) {
                        Object[] textArgs;
                        if (showProduct) {
                            textArgs = ReflectionHelper.packArgs(messageKey,
                                    decrypt(-1922796900 - -3955, -1922796900 - -5530, (int) key),
                                    new Object[]{dateText});
                        } else {
                            textArgs = ReflectionHelper.packArgs(messageKey,
                                    decrypt(-1922796900 - -3954, -1922796900 - -4986, (int) key),
                                    new Object[0]);
                        }
                        Method textFormatter = ReflectionHelper.findMethod(7777854022655560504L, key);
                        String text;
                        try {
                            text = (String) textFormatter.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(text);
                    } else {
                        Object[] secondaryFlagArgs = ReflectionHelper.packArgs(secondaryFlagKey);
                        Method secondaryFlagGetter = ReflectionHelper.findMethod(7506131385064923062L, key);
                        boolean secondaryFlag;
                        try {
                            secondaryFlag = (Boolean) secondaryFlagGetter.invoke(value, secondaryFlagArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (secondaryFlag) {
                            Object[] textArgs;
                            if (showProduct) {
                                textArgs = ReflectionHelper.packArgs(messageKey,
                                        decrypt(-1922796900 - -3953, -1922796900 - -14101, (int) key),
                                        new Object[]{dateText});
                            } else {
                                textArgs = ReflectionHelper.packArgs(messageKey,
                                        decrypt(-1922796900 - -3952, -1922796900 - -3908, (int) key),
                                        new Object[0]);
                            }
                            Method textFormatter = ReflectionHelper.findMethod(7777854022655560504L, key);
                            String text;
                            try {
                                text = (String) textFormatter.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(text);
                        } else if (showProduct) {
                            builder.append(dateText);
                        }
                    }
                    // After the date section, the suffix is considered only when keyMid is zero. A
                    // char cannot be negative, so <= '\0' here means == '\0'.
                    checkSuffix = keyMid <= '\0';
                }
                if (checkSuffix) {
                    Object[] suffixFlagArgs = ReflectionHelper.packArgs(suffixFlagKey);
                    Method suffixFlagGetter = ReflectionHelper.findMethod(7505540778225785061L, key);
                    boolean suffixFlag;
                    try {
                        suffixFlag = (Boolean) suffixFlagGetter.invoke(value, suffixFlagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Appends a fixed suffix pattern with no arguments whenever the value's suffix
                    // flag is true, after any date wording already in the builder.
                    if (suffixFlag) {
                        Object[] suffixArgs = ReflectionHelper.packArgs(messageKey,
                                decrypt(-1922796900 - -3943, 1922796900 - 25063, (int) key), new Object[0]);
                        Method suffixFormatter = ReflectionHelper.findMethod(7777854022655560504L, key);
                        String suffix;
                        try {
                            suffix = (String) suffixFormatter.invoke(null, suffixArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(suffix);
                    }
                }
                Object[] detailsArgs = ReflectionHelper.packArgs((char) detailsKeyHigh, (char) detailsKeyMid, detailsKeyLow);
                Method detailsGetter = ReflectionHelper.findMethod(7494761792252088877L, key);
                String details;
                try {
                    // Details are read in both branches. Here they join the single string; in the
                    // owned branch they become the last list entry.
                    details = (String) detailsGetter.invoke(value, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null or empty details string leaves the builder unchanged, so the split input
                // is just the date and suffix text.
                if (details != null && !details.isEmpty()) {
                    // Captured before anything is appended, so the separator goes in only between
                    // existing wording and details, never at the start.
                    boolean hasText = !builder.isEmpty();
                    if (hasText) {
                        builder.append(decrypt(-1922796900 - -3942, 1922796900 - 17604, (int) key));
                    }
                    // Like the date wording, the details text itself is appended only for a
                    // non-negative keyLow. A negative keyLow with existing text still gets the
                    // separator.
                    if (keyLow >= 0) {
                        builder.append(details);
                    }
                    if (hasText && !details.endsWith("")) {
                        builder.append("");
                    }
                }
                // Hands the whole concatenated string to a static splitter, whose return value is
                // the method's list. An empty builder yields whatever the splitter returns for an
                // empty string.
                Object[] splitArgs = ReflectionHelper.packArgs(builder.toString());
                Method splitter = ReflectionHelper.findMethod(7562290188377996792L, key);
                Object result;
                try {
                    result = splitter.invoke(null, splitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) result;
            }
            OwnedValue owned = (OwnedValue) value;
            Object[] ownerArgs = ReflectionHelper.packArgs(ownerKey);
            Method ownerGetter = ReflectionHelper.findMethod(7770723774149488575L, key);
            DialogOwner owner;
            try {
                // The owner is obtained from the OwnedValue and receives both later queries, one
                // for acceptance and one for the limit date.
                owner = (DialogOwner) ownerGetter.invoke(owned, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Comparing via Boolean.TRUE.equals treats a null or non-Boolean query result as not
            // accepted instead of failing on unboxing.
            Boolean expected = Boolean.TRUE;
            Object[] productArgs = ReflectionHelper.packArgs(productKey);
            Method productGetter = ReflectionHelper.findMethod(7780233174614775962L, key);
            String product;
            try {
                product = (String) productGetter.invoke(settings, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startDateArgs = ReflectionHelper.packArgs((char) startDateKeyHigh, (char) startDateKeyMid, startDateKeyLow);
            Method startDateGetter = ReflectionHelper.findMethod(7525919381177616937L, key);
            Date startDate;
            try {
                startDate = (Date) startDateGetter.invoke(owned, startDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Wraps the product name from settings and the owned value's start date in a
            // DatedValue keyed by datedValueKey, and asks the owner about that pair.
            Object[] acceptedArgs = ReflectionHelper.packArgs(ownerQueryKey, new DatedValue(datedValueKey, product, startDate));
            Method ownerQuery = ReflectionHelper.findMethod(7770949020133513233L, key);
            Object accepted;
            try {
                accepted = ownerQuery.invoke(owner, acceptedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = expected.equals(accepted);
            // The accepted text is added only when flags is null and the owner answered TRUE. It
            // is therefore the first list entry when present.
            if (flags == null && equals) {
                Object[] acceptedTextArgs = ReflectionHelper.packArgs(messageKey,
                        decrypt(-1922796900 - -3951, -1922796900 - -18334, (int) key), new Object[0]);
                Method acceptedTextFormatter = ReflectionHelper.findMethod(7777854022655560504L, key);
                Object acceptedText;
                try {
                    acceptedText = acceptedTextFormatter.invoke(null, acceptedTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.packArgs(acceptedText);
                Method adder = ReflectionHelper.findMethod(7772053666060214447L, key);
                try {
                    ((Boolean) adder.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The issued date is read with the same lookup id and key triple as the non-owned
            // branch's date, and is used for wording once the limit has passed.
            Object[] issuedDateArgs = ReflectionHelper.packArgs((char) dateKeyHigh, (char) dateKeyMid, dateKeyLow);
            Method issuedDateGetter = ReflectionHelper.findMethod(7506899723131115030L, key);
            Date issuedDate;
            try {
                issuedDate = (Date) issuedDateGetter.invoke(value, issuedDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] namedProductArgs = ReflectionHelper.packArgs(productKey);
            Method namedProductGetter = ReflectionHelper.findMethod(7780233174614775962L, key);
            String namedProduct;
            try {
                namedProduct = (String) namedProductGetter.invoke(settings, namedProductArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A second owner query, this time with a NamedValue that holds only the product name.
            // Its result is cast to Date, so the query must return a Date or null.
            Object[] limitArgs = ReflectionHelper.packArgs(ownerQueryKey, new NamedValue(namedValueKey, namedProduct));
            Method limitQuery = ReflectionHelper.findMethod(7770949020133513233L, key);
            Object limit;
            try {
                limit = limitQuery.invoke(owner, limitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date limitDate = (Date) limit;
            // detailsValue starts as the limit date and is replaced by the issued date, or later
            // by the fetched details, depending on flags, keyLow and fetchDetails.
            Object detailsValue = limitDate;
            boolean fetchDetails = true;
            // With flags null, this block runs only when a limit date exists; with flags non-null
            // it always runs.
            if (flags != null || limitDate != null) {
                if (flags == null) {
                    detailsValue = issuedDate;
                }
                // A negative keyLow writes no limit text and also clears fetchDetails, so the
                // details getter is not called further down.
                if (keyLow < 0) {
                    fetchDetails = false;
                } else if (detailsValue != null) {
                    // The comparison is invoked on the current time with limitDate as its
                    // argument. A true result selects wording built from the issued date;
                    // otherwise the wording shows the limit date, both through
                    // NlsMessages.formatDateLong.
                    Date now = new Date();
                    Object[] compareArgs = ReflectionHelper.packArgs(limitDate);
                    Method comparator = ReflectionHelper.findMethod(7711407748020751338L, key);
                    boolean passed;
                    try {
                        passed = (Boolean) comparator.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] limitTextArgs;
                    if (passed) {
                        limitTextArgs = ReflectionHelper.packArgs(messageKey,
                                decrypt(-1922796900 - -3950, 1922796900 - (char) -32115, (int) key),
                                new Object[]{NlsMessages.formatDateLong(issuedDate)});
                    } else {
                        limitTextArgs = ReflectionHelper.packArgs(messageKey,
                                decrypt(-1922796900 - -3949, 1922796900 - 24043, (int) key),
                                new Object[]{NlsMessages.formatDateLong(limitDate)});
                    }
                    Method limitTextFormatter = ReflectionHelper.findMethod(7777854022655560504L, key);
                    String limitText;
                    try {
                        limitText = (String) limitTextFormatter.invoke(null, limitTextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.packArgs(limitText);
                    Method adder = ReflectionHelper.findMethod(7772053666060214447L, key);
                    try {
                        adder.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // When fetchDetails stays true, the value's details replace whatever detailsValue
            // held, so any date stored earlier is discarded.
            if (fetchDetails) {
                Object[] detailsArgs = ReflectionHelper.packArgs((char) detailsKeyHigh, (char) detailsKeyMid, detailsKeyLow);
                Method detailsGetter = ReflectionHelper.findMethod(7494761792252088877L, key);
                try {
                    detailsValue = detailsGetter.invoke(value, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String details = (String) detailsValue;
            Object result;
            if (keyMid <= '\0') {
                result = details;
            } else {
                // Non-empty details become the last list entry, after the accepted and limit
                // texts. StringUtil.isEmpty treats null and "" alike, so neither adds an entry.
                if (!StringUtil.isEmpty(details)) {
                    String entry = flags != null || !details.endsWith("") ? details + "" : details;
                    Object[] addArgs = ReflectionHelper.packArgs(entry);
                    Method adder = ReflectionHelper.findMethod(7772053666060214447L, key);
                    try {
                        adder.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] listArgs = ReflectionHelper.packArgs(list);
                // The collected list goes to a static wrapper, and the wrapper's return value, not
                // the ArrayList itself, is what the method returns.
                Method listWrapper = ReflectionHelper.findMethod(7520861047245146690L, key);
                try {
                    result = listWrapper.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a target URL first, then shows a two-option error dialog on the event thread, logs
     * the primary and secondary inputs to an EventId2, and opens the URL in the browser when the
     * second option was chosen and key is positive. The returned DialogResult is read from a
     * static field regardless of the choice.
     */
    @Override
    public DialogResult showLinkDialog(long key, AiTermsSettings settings, boolean primary, boolean secondary) {
        try {
            long urlArgKey = key ^ 0x4b5568ab0bf5L;
            long primaryUrlKey = key ^ 0x28dda1072ff7L;
            int primaryUrlKeyHigh = (int) (primaryUrlKey >>> 48);
            int primaryUrlKeyMid = (int) (primaryUrlKey << 16 >>> 48);
            int primaryUrlKeyLow = (int) (primaryUrlKey << 32 >>> 32);
            long secondaryUrlKey = key ^ 0x20bfbfd10e97L;
            int secondaryUrlKeyHigh = (int) (secondaryUrlKey >>> 48);
            int secondaryUrlKeyMid = (int) (secondaryUrlKey << 16 >>> 48);
            int secondaryUrlKeyLow = (int) (secondaryUrlKey << 32 >>> 32);
            // A one-element array so the event-thread lambda can report the exit code back. It
            // stays -1 if the dialog throws, because the empty catch below swallows the failure,
            // and -1 never triggers browsing.
            int[] exitCodes = {-1};
            String url;
            if (primary) {
                // For primary, the URL builder receives a value read from settings between the two
                // halves of the key triple. The other branch calls a different builder with the
                // triple alone.
                Object urlSource = ReflectionHelper.findField(643317522696606205L, key).get(this);
                Object[] urlArgArgs = ReflectionHelper.packArgs(urlArgKey);
                Method urlArgGetter = ReflectionHelper.findMethod(775181381812156835L, key);
                Object urlArg;
                try {
                    urlArg = urlArgGetter.invoke(settings, urlArgArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.packArgs((char) primaryUrlKeyHigh, (char) primaryUrlKeyMid, urlArg,
                        primaryUrlKeyLow);
                Method urlBuilder = ReflectionHelper.findMethod(643581046365442962L, key);
                try {
                    url = (String) urlBuilder.invoke(urlSource, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object urlSource = ReflectionHelper.findField(643317522696606205L, key).get(this);
                Object[] urlArgs = ReflectionHelper.packArgs((char) secondaryUrlKeyHigh, (char) secondaryUrlKeyMid,
                        secondaryUrlKeyLow);
                Method urlBuilder = ReflectionHelper.findMethod(643453804106971883L, key);
                try {
                    url = (String) urlBuilder.invoke(urlSource, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String dialogUrl = url;
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 83875604211651L;
                        long productNameKey = dialogKey ^ 0x46b7ef694218L;
                        long messageKey = dialogKey ^ 0xe43c1b2920L;
                        long dialogInstanceKey = dialogKey ^ 0x2eeecb99ff72L;
                        // The lambda reads FlowGuard.flags() again instead of capturing an outer
                        // value, so the dialog's wording follows the flags seen on the event
                        // thread.
                        String[] dialogFlags = FlowGuard.flags();
                        // Resolves the product name through a reflected static getter given
                        // settings, a derived key and the primary flag. The name fills the
                        // placeholder of the title and of both message patterns.
                        Object[] productNameArgs = ReflectionHelper.packArgs(settings, productNameKey, primary);
                        Method productNameGetter = ReflectionHelper.findMethod(2621650267556535785L, dialogKey);
                        String productName;
                        try {
                            productName = (String) productNameGetter.invoke(null, productNameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titlePattern;
                        // Title selection: flags null with primary picks one pair by secondary.
                        // Otherwise alternate is primary when flags is non-null and secondary when
                        // it is null, and picks from a second pair. For example, flags null,
                        // primary false, secondary true gives alternate true and the first pattern
                        // of the second pair.
                        if (dialogFlags == null && primary) {
                            titlePattern = secondary
                                    ? decrypt(812109720 + 11, -812109720 - -2372, (int) dialogKey)
                                    : decrypt(812109720 + 10, -812109720 - 8304, (int) dialogKey);
                        } else {
                            boolean alternate = dialogFlags != null ? primary : secondary;
                            titlePattern = alternate
                                    ? decrypt(812109720 + 5, 812109720 - 9992, (int) dialogKey)
                                    : decrypt(812109720 + 4, 812109720 - 15916, (int) dialogKey);
                        }
                        Object[] titleArgs = ReflectionHelper.packArgs(messageKey, titlePattern, new Object[]{productName});
                        Method titleFormatter = ReflectionHelper.findMethod(2757978863252866702L, dialogKey);
                        String title;
                        try {
                            title = (String) titleFormatter.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String message;
                        // The labeled block lets the secondary message stand by breaking out when
                        // flags is null. With secondary false, or with flags non-null, control
                        // falls through and the general message overwrites any secondary one.
                        found:
                        {
                            if (secondary) {
                                Object[] messageArgs = ReflectionHelper.packArgs(messageKey,
                                        decrypt(812109720 - 4, -812109720 - 8969, (int) dialogKey), new Object[]{productName});
                                Method messageFormatter = ReflectionHelper.findMethod(2757978863252866702L, dialogKey);
                                try {
                                    message = (String) messageFormatter.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (dialogFlags == null) {
                                    break found;
                                }
                            }
                            Object[] messageArgs = ReflectionHelper.packArgs(messageKey,
                                    decrypt(812109720 - 1, -812109720 - 9598, (int) dialogKey), new Object[]{productName});
                            Method messageFormatter = ReflectionHelper.findMethod(2757978863252866702L, dialogKey);
                            try {
                                message = (String) messageFormatter.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Two button labels, with index 0 as the default. The dialog's exit code
                        // is later compared with 1, so the second button is the one that opens the
                        // URL.
                        String[] options = new String[2];
                        Object[] firstOptionArgs = ReflectionHelper.packArgs(messageKey,
                                decrypt(812109720 - 2, -812109720 - -1695, (int) dialogKey), new Object[0]);
                        Method firstOptionFormatter = ReflectionHelper.findMethod(2757978863252866702L, dialogKey);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = ReflectionHelper.packArgs(messageKey,
                                decrypt(812109720 + 0, 812109720 - 19039, (int) dialogKey), new Object[0]);
                        Method secondOptionFormatter = ReflectionHelper.findMethod(2757978863252866702L, dialogKey);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        // Built with a derived key, the root frame, the formatted texts and the
                        // error icon. It is shown through a reflected no-argument method, and
                        // getExitCode is read only after that call returns.
                        ErrorDialog dialog = new ErrorDialog(dialogInstanceKey, JOptionPane.getRootFrame(), message, title,
                                options, 0, Messages.getErrorIcon());
                        ((EventId2) ReflectionHelper.findField(2621210108144893719L, dialogKey).get(null)).log(primary, secondary);
                        Object[] showArgs = ReflectionHelper.emptyArgs();
                        Method showMethod = ReflectionHelper.findMethod(2621120272470934402L, dialogKey);
                        try {
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Written inside the lambda and read after invokeAndWaitIfNeeded returns.
                        // This works because that call waits for the event-thread work to finish
                        // before continuing.
                        exitCodes[0] = dialog.getExitCode();
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
            } catch (Throwable e) {
            }
            int exitCode = exitCodes[0];
            // Browsing needs both a positive key and exit code 1. A dialog closed without a
            // choice, or any failure that leaves -1, opens nothing.
            if (key > 0L && exitCode == 1) {
                BrowserUtil.browse(dialogUrl);
            }
            // The result comes from a static field lookup and does not depend on which button was
            // pressed or whether the browser opened.
            return (DialogResult) ReflectionHelper.findField(643974245953575899L, key).get(null);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Shows a confirmation dialog on the event thread and returns a boolean derived from the
     * stored choice. On the primary path, choosing the second of three options opens a URL built
     * from settings. Without flags the stored choice is inverted, so the dialog's default, index
     * 0, yields true.
     */
    @Override
    public boolean askConfirm(AiTermsSettings settings, boolean primary, boolean secondary, long key) {
        try {
            String[] flags = FlowGuard.flags();
            // Shared with the event-thread lambda to carry the chosen option index out. The final
            // unboxing expects some path to have set it to an Integer.
            Ref choiceRef = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long confirmKey = 109082801730073L;
                        long productNameKey = confirmKey ^ 0x69caf15497c2L;
                        long messageKey = confirmKey ^ 0x2f992226fcfaL;
                        long settingsUrlKey = confirmKey ^ 0x59820a62f2a0L;
                        long urlKey = confirmKey ^ 0x6250e925f788L;
                        // Read inside the lambda while the outer flags value decides the final
                        // inversion. The two reads are independent calls to FlowGuard.flags().
                        String[] dialogFlags = FlowGuard.flags();
                        Object[] productNameArgs = ReflectionHelper.packArgs(settings, productNameKey, primary);
                        Method productNameGetter = ReflectionHelper.findMethod(-1027992269824849869L, confirmKey);
                        String productName;
                        try {
                            productName = (String) productNameGetter.invoke(null, productNameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titlePattern;
                        // Uses the same title-selection rule as showLinkDialog, with this dialog's
                        // own pattern set.
                        if (dialogFlags == null && primary) {
                            titlePattern = secondary
                                    ? decrypt(777638310 + 18643, -777638310 - 16868, (int) confirmKey)
                                    : decrypt(777638310 + 18642, -777638310 - 21560, (int) confirmKey);
                        } else {
                            boolean alternate = dialogFlags != null ? primary : secondary;
                            titlePattern = alternate
                                    ? decrypt(777638310 + 18593, 777638310 + (char) -21596, (int) confirmKey)
                                    : decrypt(777638310 + 18592, 777638310 + 29456, (int) confirmKey);
                        }
                        Object[] titleArgs = ReflectionHelper.packArgs(messageKey, titlePattern, new Object[]{productName});
                        Method titleFormatter = ReflectionHelper.findMethod(-892732708138724524L, confirmKey);
                        String title;
                        try {
                            title = (String) titleFormatter.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String messagePattern = secondary
                                ? decrypt(777638310 + 18591, -777638310 + -(char) -25233, (int) confirmKey)
                                : decrypt(777638310 + 18590, 777638310 + (char) -27761, (int) confirmKey);
                        Object[] messageArgs = ReflectionHelper.packArgs(messageKey, messagePattern, new Object[]{productName});
                        Method messageFormatter = ReflectionHelper.findMethod(-892732708138724524L, confirmKey);
                        String message;
                        try {
                            message = (String) messageFormatter.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The first dialog runs on the primary path or when flags is non-null.
                        // With flags non-null no dialog is shown and selected is taken directly
                        // from primary as 1 or 0.
                        if (dialogFlags != null || primary) {
                            int selected;
                            if (dialogFlags != null) {
                                selected = primary ? 1 : 0;
                            } else {
                                Frame rootFrame = JOptionPane.getRootFrame();
                                String[] options = new String[3];
                                Object[] firstOptionArgs = ReflectionHelper.packArgs(messageKey,
                                        decrypt(777638310 + 18589, -777638310 - 16543, (int) confirmKey), new Object[0]);
                                Method firstOptionFormatter = ReflectionHelper.findMethod(-892732708138724524L, confirmKey);
                                String firstOption;
                                try {
                                    firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[0] = firstOption;
                                Object[] secondOptionArgs = ReflectionHelper.packArgs(messageKey,
                                        decrypt(777638310 + 18588, 777638310 + 32573, (int) confirmKey), new Object[0]);
                                Method secondOptionFormatter = ReflectionHelper.findMethod(-892732708138724524L, confirmKey);
                                String secondOption;
                                try {
                                    secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[1] = secondOption;
                                Object[] thirdOptionArgs = ReflectionHelper.packArgs(messageKey,
                                        decrypt(777638310 + 18587, 777638310 + (char) -25075, (int) confirmKey), new Object[0]);
                                Method thirdOptionFormatter = ReflectionHelper.findMethod(-892732708138724524L, confirmKey);
                                String thirdOption;
                                try {
                                    thirdOption = (String) thirdOptionFormatter.invoke(null, thirdOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[2] = thirdOption;
                                // Three options with default index 0. Messages.showDialog returns
                                // the clicked index; stored in choiceRef, it becomes the final
                                // answer if this path returns.
                                choiceRef.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                                selected = (Integer) choiceRef.get();
                            }
                            // Any choice other than the second option returns immediately with
                            // choiceRef as set. Under flags null, 0 is inverted to 1 and returns
                            // true, while 2 or a closed dialog (-1) becomes 0 and returns false.
                            if (selected != 1) {
                                return;
                            }
                            // The URL is built from the source object held in a reflected field
                            // and a settings value read by a reflected getter, then opened with
                            // BrowserUtil.browse.
                            Object urlSource = ReflectionHelper.findField(-1028906250213758808L, confirmKey).get(this);
                            Object[] settingsUrlArgs = ReflectionHelper.packArgs(settingsUrlKey);
                            Method settingsUrlGetter = ReflectionHelper.findMethod(-894829242777272074L, confirmKey);
                            Object settingsUrl;
                            try {
                                settingsUrl = settingsUrlGetter.invoke(settings, settingsUrlArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] urlArgs = ReflectionHelper.packArgs(urlKey, settingsUrl);
                            Method urlBuilder = ReflectionHelper.findMethod(-1028046904780928698L, confirmKey);
                            String url;
                            try {
                                url = (String) urlBuilder.invoke(urlSource, urlArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            BrowserUtil.browse(url);
                            // With flags null, browsing ends the lambda. choiceRef then holds 1,
                            // which the inversion turns into false.
                            if (dialogFlags == null) {
                                return;
                            }
                        }
                        // Reached for a non-primary call under flags null, or after browsing under
                        // flags non-null. It shows a two-option dialog with default 0 and stores
                        // its index as the final choice.
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[2];
                        Object[] firstOptionArgs = ReflectionHelper.packArgs(messageKey,
                                decrypt(777638310 + 18586, 777638310 + 27147, (int) confirmKey), new Object[0]);
                        Method firstOptionFormatter = ReflectionHelper.findMethod(-892732708138724524L, confirmKey);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = ReflectionHelper.packArgs(messageKey,
                                decrypt(777638310 + 18601, 777638310 + 18437, (int) confirmKey), new Object[0]);
                        Method secondOptionFormatter = ReflectionHelper.findMethod(-892732708138724524L, confirmKey);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        choiceRef.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
            } catch (Throwable e) {
            }
            // Unboxes the stored index. When flags is null, 0 maps to 1 and every other index maps
            // to 0; the low bit then gives the result. For example, index 1 becomes 0 and returns
            // false.
            int choice = (Integer) choiceRef.get();
            if (flags == null) {
                choice = choice == 0 ? 1 : 0;
            }
            return (choice & 1) != 0;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Shows a two-option information dialog outside any invokeAndWaitIfNeeded call, then opens one
     * of two URLs. Which URL depends on the choice, the key's sign and flags. A positive key with
     * flags null browses only when the first option was chosen.
     */
    @Override
    public void showInfoDialog(AiTermsSettings settings, long key, boolean primary, boolean secondary) {
        try {
            long productNameKey = key ^ 0x1dd6be431493L;
            long messageKey = key ^ 0x5b856d317fabL;
            long settingsUrlKey = key ^ 0x2d9e457571f1L;
            long primaryUrlKey = key ^ 0x4e168cd955f3L;
            int primaryUrlKeyHigh = (int) (primaryUrlKey >>> 48);
            int primaryUrlKeyMid = (int) (primaryUrlKey << 16 >>> 48);
            int primaryUrlKeyLow = (int) (primaryUrlKey << 32 >>> 32);
            long secondaryUrlKey = key ^ 0x4674920f7493L;
            int secondaryUrlKeyHigh = (int) (secondaryUrlKey >>> 48);
            int secondaryUrlKeyMid = (int) (secondaryUrlKey << 16 >>> 48);
            int secondaryUrlKeyLow = (int) (secondaryUrlKey << 32 >>> 32);
            String[] flags = FlowGuard.flags();
            Object[] productNameArgs = ReflectionHelper.packArgs(settings, productNameKey, primary);
            Method productNameGetter = ReflectionHelper.findMethod(8280609425625549666L, key);
            String productName;
            try {
                productName = (String) productNameGetter.invoke(null, productNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titlePattern;
            // Title patterns depend on the key's sign as well as on flags and primary. A
            // non-negative key with flags null and primary picks by secondary; every other case
            // goes through selector.
            if (key >= 0L && flags == null && primary) {
                titlePattern = secondary
                        ? decrypt(1632476850 - 1398, 1632476850 - 3534, (int) key)
                        : decrypt(1632476850 - 1397, -1632476850 - 13560, (int) key);
            } else {
                // selector is secondary as 1 or 0 for a non-negative key with flags null, and
                // primary as 1 or 0 otherwise. A non-negative key maps it to one of two fixed
                // patterns; a negative key passes it directly as the decrypt index.
                int selector = key >= 0L && flags == null ? (secondary ? 1 : 0) : (primary ? 1 : 0);
                if (key >= 0L) {
                    titlePattern = selector != 0
                            ? decrypt(1632476850 - 1400, 1632476850 - 3387, (int) key)
                            : decrypt(1632476850 - 1399, 1632476850 - 5416, (int) key);
                } else {
                    titlePattern = decrypt(selector, 1632476850 - 5416, (int) key);
                }
            }
            Object[] titleArgs = ReflectionHelper.packArgs(messageKey, titlePattern, new Object[]{productName});
            Method titleFormatter = ReflectionHelper.findMethod(8128175205082419205L, key);
            String title;
            try {
                title = (String) titleFormatter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String messagePattern;
            if (key >= 0L && flags == null && primary) {
                // A zero key with flags null and primary takes the inner else, which uses
                // secondary as the decrypt index instead of the fixed pair chosen for positive
                // keys.
                if (key > 0L) {
                    messagePattern = secondary
                            ? decrypt(1632476850 - 1402, 1632476850 + 18350, (int) key)
                            : decrypt(1632476850 - 1401, 1632476850 + 24571, (int) key);
                } else {
                    messagePattern = decrypt(secondary ? 1 : 0, 1632476850 + 24571, (int) key);
                }
            } else {
                int selector = key >= 0L && flags == null ? (secondary ? 1 : 0) : (primary ? 1 : 0);
                if (key >= 0L) {
                    messagePattern = selector != 0
                            ? decrypt(1632476850 - 1420, -1632476850 - 10990, (int) key)
                            : decrypt(1632476850 - 1419, -1632476850 - 19499, (int) key);
                } else {
                    messagePattern = decrypt(selector, -1632476850 - 19499, (int) key);
                }
            }
            Object[] messageArgs = ReflectionHelper.packArgs(messageKey, messagePattern, new Object[]{productName});
            Method messageFormatter = ReflectionHelper.findMethod(8128175205082419205L, key);
            String message;
            try {
                message = (String) messageFormatter.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Defaults to 1, the value kept if building or showing the dialog throws, since the
            // catch below is empty. With a positive key and flags null that default returns
            // without browsing.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstOptionArgs = ReflectionHelper.packArgs(messageKey,
                        decrypt(1632476850 - 1422, 1632476850 + 4361, (int) key), new Object[0]);
                Method firstOptionFormatter = ReflectionHelper.findMethod(8128175205082419205L, key);
                String firstOption;
                try {
                    firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondOptionArgs = ReflectionHelper.packArgs(messageKey,
                        decrypt(1632476850 - 1421, 1632476850 + 9213, (int) key), new Object[0]);
                Method secondOptionFormatter = ReflectionHelper.findMethod(8128175205082419205L, key);
                String secondOption;
                try {
                    secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable e) {
            }
            int openPrimary = choice;
            // For a positive key with flags null, any non-zero choice ends the method, and choice
            // 0 makes primary choose the URL. Otherwise the raw choice chooses it, so 0 opens the
            // second URL and any other index, including -1 for a closed dialog, opens the first.
            if (key > 0L && flags == null) {
                if (openPrimary != 0) {
                    return;
                }
                openPrimary = primary ? 1 : 0;
            }
            String url;
            if (openPrimary != 0) {
                // The first URL is built from the reflected source object with the settings URL
                // between the halves of the primary triple; the second uses a different builder
                // with only the secondary triple.
                Object urlSource = ReflectionHelper.findField(8280399167206190073L, key).get(this);
                Object[] settingsUrlArgs = ReflectionHelper.packArgs(settingsUrlKey);
                Method settingsUrlGetter = ReflectionHelper.findMethod(8126069977531188135L, key);
                Object settingsUrl;
                try {
                    settingsUrl = settingsUrlGetter.invoke(settings, settingsUrlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.packArgs((char) primaryUrlKeyHigh, (char) primaryUrlKeyMid, settingsUrl,
                        primaryUrlKeyLow);
                Method urlBuilder = ReflectionHelper.findMethod(8280452058005842326L, key);
                try {
                    url = (String) urlBuilder.invoke(urlSource, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object urlSource = ReflectionHelper.findField(8280399167206190073L, key).get(this);
                Object[] urlArgs = ReflectionHelper.packArgs((char) secondaryUrlKeyHigh, (char) secondaryUrlKeyMid,
                        secondaryUrlKeyLow);
                Method urlBuilder = ReflectionHelper.findMethod(8280544219579613423L, key);
                try {
                    url = (String) urlBuilder.invoke(urlSource, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            BrowserUtil.browse(url);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns a formatted subtitle. With perpetual set, a pattern receives the product name
     * resolved with false as its last argument; otherwise a different pattern is formatted with no
     * arguments.
     */
    @Override
    public String getSubtitle(long key, AiTermsSettings settings, boolean perpetual) {
        try {
            long productNameKey = key ^ 0x1d92dcf82bb3L;
            long messageKey = key ^ 0x5bc10f8a408bL;
            if (perpetual) {
                String pattern = decrypt(66452490 + (char) -22024, 66452490 + (char) -23595, (int) key);
                Object[] patternArgs = new Object[1];
                // The false flag asks the reflected product-name getter for its non-settings
                // source, as opposed to the primary flag that the dialog methods pass in.
                Object[] productNameArgs = ReflectionHelper.packArgs(settings, productNameKey, false);
                Method productNameGetter = ReflectionHelper.findMethod(5605470953272423490L, key);
                String productName;
                try {
                    productName = (String) productNameGetter.invoke(null, productNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                patternArgs[0] = productName;
                Object[] subtitleArgs = ReflectionHelper.packArgs(messageKey, pattern, patternArgs);
                Method subtitleFormatter = ReflectionHelper.findMethod(5759281543900589861L, key);
                try {
                    return (String) subtitleFormatter.invoke(null, subtitleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] subtitleArgs = ReflectionHelper.packArgs(messageKey,
                    decrypt(66452490 + (char) -22023, -66452490 + -(char) -19284, (int) key), new Object[0]);
            Method subtitleFormatter = ReflectionHelper.findMethod(5759281543900589861L, key);
            try {
                return (String) subtitleFormatter.invoke(null, subtitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Formats with DateFormat style 1, which is DateFormat.LONG, and a fixed English locale, so
     * the month is spelled out in English whatever the default locale is.
     */
    private static String formatDate(Date date) {
        DateFormat format = DateFormat.getDateInstance(1, Locale.ENGLISH);
        String result = format.format(date);
        return result;
    }

    /**
     * Returns a string built by a method on the object held in a reflected field. obtain chooses
     * between a builder fed with a settings value plus the primary triple and a builder fed with
     * the secondary triple alone, the same two forms showLinkDialog uses for its URL.
     */
    @Override
    public String getMessage(AiTermsSettings settings, long key, boolean obtain) {
        try {
            long urlArgKey = key ^ 0x2560d5a84c92L;
            long primaryKey = key ^ 0x46e81c046890L;
            int primaryKeyHigh = (int) (primaryKey >>> 48);
            int primaryKeyMid = (int) (primaryKey << 16 >>> 48);
            int primaryKeyLow = (int) (primaryKey << 32 >>> 32);
            long secondaryKey = key ^ 0x4e8a02d249f0L;
            int secondaryKeyHigh = (int) (secondaryKey >>> 48);
            int secondaryKeyMid = (int) (secondaryKey << 16 >>> 48);
            int secondaryKeyLow = (int) (secondaryKey << 32 >>> 32);
            if (obtain) {
                Object source = ReflectionHelper.findField(5731652777438795418L, key).get(this);
                Object[] urlArgArgs = ReflectionHelper.packArgs(urlArgKey);
                Method urlArgGetter = ReflectionHelper.findMethod(5595319470138310340L, key);
                Object urlArg;
                try {
                    urlArg = urlArgGetter.invoke(settings, urlArgArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The settings value sits between the char pair and the int part of the key
                // triple, matching the argument order used for the primary URL in the dialog
                // methods.
                Object[] messageArgs = ReflectionHelper.packArgs((char) primaryKeyHigh, (char) primaryKeyMid, urlArg,
                        primaryKeyLow);
                Method messageBuilder = ReflectionHelper.findMethod(5731142482084369653L, key);
                try {
                    return (String) messageBuilder.invoke(source, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object source = ReflectionHelper.findField(5731652777438795418L, key).get(this);
            Object[] messageArgs = ReflectionHelper.packArgs((char) secondaryKeyHigh, (char) secondaryKeyMid, secondaryKeyLow);
            Method messageBuilder = ReflectionHelper.findMethod(5731235038233116044L, key);
            try {
                return (String) messageBuilder.invoke(source, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null when skip is set. Otherwise it builds a string from the object in a reflected
     * field and a value obtained by invoking a reflected method on this instance with a derived
     * key.
     */
    @Override
    public String getLocation(AiTermsSettings settings, boolean skip, long key) {
        try {
            long helpKey = key ^ 0x3150494f41aeL;
            long locationKey = key ^ 0x1856fb2d9870L;
            if (skip) {
                return null;
            }
            Object source = ReflectionHelper.findField(7977535619738433445L, key).get(this);
            Object[] helpArgs = ReflectionHelper.packArgs(helpKey);
            Method helpGetter = ReflectionHelper.findMethod(7978114249260072086L, key);
            Object help;
            try {
                // Invoked on this rather than on settings, so a subclass overriding the target
                // method changes the value passed to the location builder.
                help = helpGetter.invoke(this, helpArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] locationArgs = ReflectionHelper.packArgs(locationKey, help);
            Method locationBuilder = ReflectionHelper.findMethod(7975879691134130905L, key);
            try {
                return (String) locationBuilder.invoke(source, locationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns one decrypted table entry selected by the key's low 32 bits. It is protected and not
     * final, so subclasses may supply different text.
     */
    protected String getHelpText(long key) {
        return decrypt(-95812170 - 16612, -95812170 - 24700, (int) key);
    }

    /**
     * Formats a single table pattern with no arguments through a reflected static formatter, with
     * a derived key as the first packed argument; settings and flag do not affect the result.
     */
    @Override
    public String getHint(AiTermsSettings settings, long key, boolean flag) {
        try {
            Object[] hintArgs = ReflectionHelper.packArgs(key ^ 0x3b543f9bd8f7L,
                    decrypt(870829080 - (char) -29285, -870829080 - -(char) -22332, (int) key), new Object[0]);
            Method hintFormatter = ReflectionHelper.findMethod(-2913419279531903143L, key);
            try {
                return (String) hintFormatter.invoke(null, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same single-pattern formatting as getHint, with its own key constant, lookup id and table
     * entry.
     */
    @Override
    public String getActionText(AiTermsSettings settings, long key, boolean flag) {
        try {
            Object[] actionArgs = ReflectionHelper.packArgs(key ^ 0x8e07cd09ea8L,
                    decrypt(1890291540 + (char) -5927, -1890291540 + -(char) -18410, (int) key), new Object[0]);
            Method actionFormatter = ReflectionHelper.findMethod(-7940330831540473594L, key);
            try {
                return (String) actionFormatter.invoke(null, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the NameProvider back through a reflected field lookup with a constant id and the
     * caller's key, and rethrows any lookup failure unchecked.
     */
    @Override
    public NameProvider getPeer(long key) {
        try {
            return (NameProvider) ReflectionHelper.findField(-416871151956827354L, key).get(this);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Resolves a product name either from settings or from ApplicationNamesInfo's full product
     * name. When flags is null and that source yields null, it falls back to the settings getter,
     * so a null application name is replaced by the settings value.
     */
    private static String getProductName(AiTermsSettings settings, long key, boolean fromSettings) {
        try {
            long productKey = key ^ 0x4f6e4c8aa8aL;
            String[] flags = FlowGuard.flags();
            String name;
            if (fromSettings) {
                Object[] productArgs = ReflectionHelper.packArgs(productKey);
                Method productGetter = ReflectionHelper.findMethod(7232397934299666284L, key);
                try {
                    name = (String) productGetter.invoke(settings, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            // Returns the first result as it is when flags is non-null, even if it is null. Only
            // the flags-null, null-name case makes the second settings call.
            if (flags != null || name != null) {
                return name;
            }
            Object[] productArgs = ReflectionHelper.packArgs(productKey);
            Method productGetter = ReflectionHelper.findMethod(7232397934299666284L, key);
            try {
                return (String) productGetter.invoke(settings, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rebuilds the 64-bit key from its char, char, int parts exactly as formatHistory does, then
     * formats one title pattern with no arguments.
     */
    @Override
    public String getTitle(AiTermsSettings settings, char keyHigh, char keyMid, int keyLow) {
        try {
            // keyLow is zero-extended into the low 32 bits, so a negative keyLow such as -1
            // contributes 0xFFFFFFFF, and the decrypt key, the key's low 32 bits, equals keyLow.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object[] titleArgs = ReflectionHelper.packArgs(key ^ 0x15e2b64941edL,
                    decrypt(-1170848310 + -(char) -24991, -1170848310 + -(char) -29897, (int) key), new Object[0]);
            Method titleFormatter = ReflectionHelper.findMethod(5659716516248776259L, key);
            try {
                return (String) titleFormatter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Formats one fixed label pattern with no arguments; settings does not affect the result.
     */
    @Override
    public String getLabel(long key, AiTermsSettings settings) {
        try {
            Object[] labelArgs = ReflectionHelper.packArgs(key ^ 0x447ce411e736L,
                    decrypt(-395569260 - -(char) -5603, 395438190 + (char) -20578, (int) key), new Object[0]);
            Method labelFormatter = ReflectionHelper.findMethod(-1706851403094046568L, key);
            try {
                return (String) labelFormatter.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Formats one fixed summary pattern with no arguments through its own reflected formatter.
     */
    @Override
    public String getSummary(AiTermsSettings settings, long key) {
        try {
            Object[] summaryArgs = ReflectionHelper.packArgs(key ^ 0x7f9fe85d0388L,
                    decrypt(-467526690 - 14032, -467526690 - 8617, (int) key), new Object[0]);
            Method summaryFormatter = ReflectionHelper.findMethod(931735302706244646L, key);
            try {
                return (String) summaryFormatter.invoke(null, summaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Passes name twice as the pattern's arguments, so the pattern can refer to it in two places,
     * for example as two indexed placeholders.
     */
    @Override
    public String getTitleFor(AiTermsSettings settings, long key, String name) {
        try {
            Object[] titleArgs = ReflectionHelper.packArgs(key ^ 0xefa7de5e483L,
                    decrypt(1905888870 - (char) -29596, 1905888870 - 14247, (int) key), new Object[]{name, name});
            Method titleFormatter = ReflectionHelper.findMethod(-1448679997768742099L, key);
            try {
                return (String) titleFormatter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Formats one pattern with name as its single argument, using a separate key constant and
     * lookup id.
     */
    @Override
    public String getResource(String name, long key) {
        try {
            Object[] resourceArgs = ReflectionHelper.packArgs(key ^ 0x79ddc4e8c057L,
                    decrypt(-929810580 - 4245, 929810580 - 15184, (int) key), new Object[]{name});
            Method resourceFormatter = ReflectionHelper.findMethod(-3516970391336980487L, key);
            try {
                return (String) resourceFormatter.invoke(null, resourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Decodes an encrypted string on first use and caches the result
    private static String decrypt(int index, int mask, int key) {
        // The slot is the low 16 bits of index ^ key ^ 0xffffe87e. Callers choose index and key so
        // that it falls inside the 48-entry table; any larger slot throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xffffe87e) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // The starting shift is chosen by the low byte of the first encoded character, so
            // entries that start differently subtract different amounts from both running keys.
            int shift = KEY_SHIFTS[chars[0] & 0xff];
            // mask ^ key supplies two seed bytes: the low byte seeds even positions and the next
            // byte seeds odd positions, each reduced by the shift and wrapped into 0-255.
            int combined = mask ^ key;
            int evenKey = (combined & 0xff) - shift;
            // Keeps the seed in byte range. For example, a low byte of 10 with shift 73 gives 10 -
            // 73 = -63, and adding 256 gives 193.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use independent running keys. After each character its key is
            // rotated right by three bits within one byte and XORed with the character just
            // produced, so every later character depends on the earlier ones.
            for (int n = 0; n < chars.length; n++) {
                if (n % 2 == 0) {
                    chars[n] = (char) (chars[n] ^ evenKey);
                    // The rotation keeps eight bits: for 193, >>> 3 gives 24, << 5 masked to a
                    // byte gives 32, and 24 | 32 = 56, which is then XORed with the new character
                    // and masked to 0xff.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (chars[n] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            // Interned and cached, so later calls for the same slot return the same instance
            // without decoding again, whatever mask they pass.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Java's type inference binds T to RuntimeException at each call site, and the cast is
        // erased, so the original throwable propagates unchanged. The declared return type lets
        // callers write throw sneakyThrow(e), which marks the path as ending.
        throw (T) thrown;
    }
}
