/*
 * Shows license-related error, warning and choice dialogs and builds the label, date lines and
 * help URLs that go with them. Most public methods derive several long keys by XORing a long
 * argument or a fixed seed with constants, split some of them into a char and two ints, and pass
 * them, together with templates from decryptString, to methods obtained from Reflect.method and
 * run through call. The constructor stores the handler through Reflect.field, and the URL paths
 * and getHandler read instance state back through Reflect.field lookups with other ids. Whether
 * StartupFlags.current() returns null picks between alternative branches in most methods,
 * including how a dialog index becomes the boolean result. Dialog work runs through
 * EdtInvocationManager.invokeAndWaitIfNeeded where used, and every failure is rethrown unchecked
 * through rethrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Client;
import com.intellij.ide.licensing.DialogListener;
import com.intellij.ide.licensing.AssetException;
import com.intellij.ide.licensing.DateEntry;
import com.intellij.ide.licensing.ErrorInfo;
import com.intellij.ide.licensing.LegacyAsset;
import com.intellij.ide.licensing.SignatureVerifier;
import com.intellij.ide.licensing.model.UndatedAsset;
import com.intellij.jba.model.Asset;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.Reflect;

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
 * Implements DialogListener for the consent and licensing flow; it has no mutable state of its own
 * beyond the handler field and the two static string tables shared by every instance.
 */
public class ErrorDialogs implements DialogListener {

    /**
     * Not referenced by name anywhere in this class; the constructor and the URL and getHandler
     * paths reach instance state only through Reflect.field lookups keyed by a long id and the
     * caller's long argument.
     */
    protected DialogHandler handler;

    // Encrypted string table; entries are decoded on first use by decryptString.
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: slot i stays null until decryptString first decodes
     * encodedStrings[i], and from then on the interned result is returned without decoding again.
     */
    private static final String[] decodedStrings;

    static {
        // Room for 36 decoded chunks across both blocks; a 37th chunk would fail with
        // ArrayIndexOutOfBoundsException while the class initializes, so the table size and the
        // data must agree.
        String[] strings = new String[36];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk length is the char literal used as a number (60); each later chunk
        // length is read from the char that directly follows the previous chunk.
        char chunkLength = '<';
        // Starts at -1 because the loop increments position before each substring, so the first
        // chunk begins at 0 and every later chunk begins one past its length char. Trace: -1
        // becomes 0, chars 0..59 are read, position becomes 60, the length is read at 60, and the
        // next chunk starts at 61.
        int position = -1;
        // Combined with the per-index mask below, so each block gets its own XOR values; the
        // second block switches this to 74.
        int key = 48;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period 7 over the char index, so index 0 and index 7 both
                // use 38 while index 8 uses 103.
                switch (index % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // Each char is XORed with key ^ mask; for the first block at index 0 that value is
                // 48 ^ 38 = 22.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded chunks share one String instance; count is the next
            // free slot.
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            // While data remains, the char at position is the next chunk's length and the loop
            // goes round again, pre-incrementing position past that length char.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The first time the data runs out, the state is reset for a second block with its own
            // data, key 74 and first chunk length 28; running out a second time ends the loop.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u001c';
            position = -1;
            key = 74;
        }
        // Assigned only after both blocks are read, so decryptString can index the table as soon
        // as the class is initialized.
        encodedStrings = strings;
        // Same size as encodedStrings, because decryptString uses one slot number for both arrays.
        decodedStrings = new String[36];
    }

    /**
     * Stores handler into the field that Reflect.field resolves from a fixed id and streamId; any
     * failure, including a failed lookup, is rethrown unchecked so construction fails instead of
     * leaving the field unset.
     */
    public ErrorDialogs(long streamId, DialogHandler handler) {
        try {
            Reflect.field(-189515023816972414L, streamId).set(this, handler);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a modal error message and blocks the caller until the dialog is closed; none of the
     * four parameters is read, and the text comes from two decryptString templates formatted by
     * the method Reflect.method returns for one fixed id.
     */
    @Override
    public void showErrorDialog(char frameKey, int stream, Client codeWithMe, int streamId) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // The seed is a constant here, so messageKey and the three values split from it
                // are the same on every call.
                long seed = 28310852032991L;
                long messageKey = seed ^ 0x39ef2f8083aL;
                // messageKey is split into three parts: bits 63 to 48 become a char, bits 47 to 16
                // an int, and bits 15 to 0 an int. For a key laid out as 0x0001_00000002_0003 the
                // parts are 1, 2 and 3; the same split appears in every method below.
                int messageChar = (int) (messageKey >>> 48);
                int messageHigh = (int) (messageKey << 16 >>> 32);
                int messageLow = (int) (messageKey << 48 >>> 48);
                // Parents the dialog on the shared root frame, so it does not depend on any open
                // project window.
                Frame frame = JOptionPane.getRootFrame();
                Object[] messageArgs = Reflect.args((char) messageChar,
                        decryptString(1572446790 - (char) -11631, -1572446790 - -(char) -21756, (int) seed),
                        messageHigh, messageLow, new Object[0]);
                // A null target makes this a static invocation; the result is cast to String, so
                // any other return type fails with ClassCastException, which the catch below
                // rethrows.
                String message = (String) call(Reflect.method(6410994497480891631L, seed), null, messageArgs);
                Object[] titleArgs = Reflect.args((char) messageChar,
                        decryptString(1572446790 - (char) -11630, 1572446790 - (char) -1620, (int) seed),
                        messageHigh, messageLow, new Object[0]);
                String title = (String) call(Reflect.method(6410994497480891631L, seed), null, titleArgs);
                Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
            } catch (Throwable t) {
                // Runnable cannot declare checked exceptions, so rethrow throws them from the
                // lambda without a checked declaration.
                throw rethrow(t);
            }
        });
    }

    /**
     * Shows a fixed error message and title on the event thread; codeWithMe and streamId are not
     * read, and the exception is consulted only for its messages.
     */
    @Override
    public void showExceptionDialog(Client codeWithMe, AssetException ex, long streamId) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long seed = 139644731526635L;
                long messageKey = seed ^ 0x6520c2215c0eL;
                int messageChar = (int) (messageKey >>> 48);
                int messageHigh = (int) (messageKey << 16 >>> 32);
                int messageLow = (int) (messageKey << 48 >>> 48);
                // Read inside the lambda, so the flags reflect the state at the moment the dialog
                // is built on the event thread.
                int[] flags = StartupFlags.current();
                Throwable cause = ex.getCause();
                // With flags present and no cause, the exception's own message is taken; in every
                // other case the cause's message is taken.
                String detail = (flags == null || cause != null) ? cause.getMessage() : ex.getMessage();
                Frame frame = JOptionPane.getRootFrame();
                Object[] messageArgs = Reflect.args((char) messageChar,
                        decryptString(1835111070 + 2277, -1835111070 - 16899, (int) seed), messageHigh, messageLow,
                        new Object[]{});
                String message = (String) call(Reflect.method(922124365285050587L, seed), null, messageArgs);
                Object[] titleArgs = Reflect.args((char) messageChar,
                        decryptString(1835111070 + 2276, -1835111070 - 11849, (int) seed), messageHigh, messageLow,
                        new Object[0]);
                String title = (String) call(Reflect.method(922124365285050587L, seed), null, titleArgs);
                Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
            } catch (Throwable t) {
                throw rethrow(t);
            }
        });
    }

    /**
     * Builds the list of text lines describing an asset's dates, status and details. A non-legacy
     * asset with flags present takes the first branch, which joins everything into one string
     * before converting it to the result; otherwise the asset is cast to LegacyAsset, checked
     * through a SignatureVerifier, and the result is assembled from separate lines in messages.
     * Every key derives from streamId, so the same streamId always yields the same keys.
     */
    @Override
    public List buildDateMessages(Client codeWithMe, Asset asset, long streamId) {
        try {
            // Each key is streamId XORed with its own constant; codeKey, messageKey and dateKey
            // are also split into char and int parts, while the others go to the reflective calls
            // whole.
            long verifierKey = streamId ^ 0x5d4a4afb0eedL;
            long codeKey = streamId ^ 0x710d445b99f8L;
            int codeChar = (int) (codeKey >>> 48);
            int codeHigh = (int) (codeKey << 16 >>> 32);
            int codeLow = (int) (codeKey << 48 >>> 48);
            long legacyDateKey = streamId ^ 0x2177bdc1b74cL;
            long entryKey = streamId ^ 0x31c70201d57dL;
            long verifyKey = streamId ^ 0x7d6b80adcb44L;
            long messageKey = streamId ^ 0x201cba137a9cL;
            int messageChar = (int) (messageKey >>> 48);
            int messageHigh = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long dateKey = streamId ^ 0x6e01281da423L;
            int dateChar = (int) (dateKey >>> 48);
            int dateHigh = (int) (dateKey << 16 >>> 32);
            int dateLow = (int) (dateKey << 48 >>> 48);
            long errorKey = streamId ^ 0x598bf4084385L;
            long detailsKey = streamId ^ 0x23aae960cd68L;
            long firstCheckKey = streamId ^ 0x4318dcf9b1L;
            long secondCheckKey = streamId ^ 0x338d6f12d9a8L;
            long noticeCheckKey = streamId ^ 0x644bd5785360L;
            int[] flags = StartupFlags.current();
            // Collects lines on the legacy branch only; the first branch returns before anything
            // is added here.
            ArrayList<String> messages = new ArrayList<String>();

            // The first branch needs both flags present and an asset that is not a LegacyAsset; an
            // asset that is a LegacyAsset always goes to the branch below.
            if (flags != null && !(asset instanceof LegacyAsset)) {
                StringBuilder message = new StringBuilder();
                Object[] dateArgs = Reflect.args((char) dateChar, dateHigh, dateLow);
                // The asset's notice date; when it is null no date line is written and dateHandled
                // stays false.
                Date noticeDate = (Date) call(Reflect.method(3035031006019819903L, streamId), asset, dateArgs);
                // once the date line is written, the extra notice check is skipped
                boolean dateHandled = false;
                // A negative streamId skips the date line even when a date exists.
                if (streamId >= 0L && noticeDate != null) {
                    String dateTemplate = decryptString(357821100 - 11642, -357821100 - -20260, (int) streamId);
                    Object[] dateParams = new Object[1];
                    Object[] formatArgs = Reflect.args(noticeDate);
                    // The formatted date becomes the single parameter of the date template.
                    dateParams[0] = (String) call(Reflect.method(3031114366827278751L, streamId), null, formatArgs);
                    Object[] dateTextArgs = Reflect.args((char) messageChar, dateTemplate, messageHigh, messageLow,
                            dateParams);
                    String dateText = (String) call(Reflect.method(3052963380915498569L, streamId), null,
                            dateTextArgs);
                    // First check on the asset: a match wraps the date text in another template,
                    // and dateHandled becomes true only for a strictly positive streamId.
                    Object[] firstCheckArgs = Reflect.args(firstCheckKey);
                    boolean matched = (Boolean) call(Reflect.method(3031267657073098303L, streamId), asset,
                            firstCheckArgs);
                    if (matched) {
                        String template = decryptString(357821100 - 11639, -357821100 - -17342, (int) streamId);
                        Object[] textArgs = Reflect.args((char) messageChar, template, messageHigh, messageLow,
                                new Object[]{dateText});
                        message.append((String) call(Reflect.method(3052963380915498569L, streamId), null, textArgs));
                        dateHandled = streamId > 0L;
                    } else {
                        // Second check: for a positive streamId, a match wraps the date text in a
                        // third template, a miss appends the plain date text unless the asset is
                        // an UndatedAsset, and dateHandled is set in both cases; for streamId 0
                        // the plain text is appended only on a miss.
                        Object[] secondCheckArgs = Reflect.args(secondCheckKey);
                        matched = (Boolean) call(Reflect.method(3031414839253931422L, streamId), asset,
                                secondCheckArgs);
                        if (streamId > 0L) {
                            if (matched) {
                                String template = decryptString(357821100 - 11640, 357821100 - 6291,
                                        (int) streamId);
                                Object[] textArgs = Reflect.args((char) messageChar, template, messageHigh,
                                        messageLow, new Object[]{dateText});
                                message.append((String) call(Reflect.method(3052963380915498569L, streamId), null,
                                        textArgs));
                            } else if (!(asset instanceof UndatedAsset)) {
                                message.append(dateText);
                            }
                            dateHandled = true;
                        } else if (!matched) {
                            message.append(dateText);
                        }
                    }
                }

                // Starts as the asset itself and is replaced by the details lookup in each branch
                // below.
                Object details = asset;
                if (dateHandled) {
                    Object[] detailsArgs = Reflect.args(detailsKey);
                    details = call(Reflect.method(3030995158526717980L, streamId), asset, detailsArgs);
                } else if (streamId > 0L) {
                    // Without a date line, a positive streamId runs a notice check, and a match
                    // appends a fixed template before the details are fetched.
                    Object[] noticeCheckArgs = Reflect.args(noticeCheckKey);
                    boolean notice = (Boolean) call(Reflect.method(3031325679212077750L, streamId), asset,
                            noticeCheckArgs);
                    if (notice) {
                        Object[] noticeArgs = Reflect.args((char) messageChar,
                                decryptString(357821100 - 11637, -357821100 - -10993, (int) streamId), messageHigh,
                                messageLow, new Object[0]);
                        message.append((String) call(Reflect.method(3052963380915498569L, streamId), null,
                                noticeArgs));
                    }
                    Object[] detailsArgs = Reflect.args(detailsKey);
                    details = call(Reflect.method(3030995158526717980L, streamId), asset, detailsArgs);
                }
                String detailsText = (String) details;

                // Details are added after a separator only when text was already written, so a
                // lone details string gets no leading separator. Example: message "A" with details
                // "B" gives "A", the separator, then "B"; an empty message with details "B" gives
                // just "B".
                if (detailsText != null && !detailsText.isEmpty()) {
                    boolean hasText = !message.isEmpty();
                    if (hasText) {
                        message.append(decryptString(357821100 - 11638, -357821100 - -4261, (int) streamId));
                    }
                    message.append(detailsText);
                    if (hasText && !detailsText.endsWith("")) {
                        message.append("");
                    }
                }
                Object text = message.toString();
                Object[] listArgs = Reflect.args(text);
                // The combined text becomes the returned List through one static reflective call.
                return (List) call(Reflect.method(3030977054297153081L, streamId), null, listArgs);
            }

            // Legacy branch: the verifier, the product code and the legacy date all come from
            // reflective calls on the asset and on codeWithMe.
            LegacyAsset legacyAsset = (LegacyAsset) asset;
            Object[] verifierArgs = Reflect.args(verifierKey);
            SignatureVerifier verifier = (SignatureVerifier) call(Reflect.method(3048306739862909332L, streamId),
                    legacyAsset, verifierArgs);
            // Compared with equals, so a null or non-Boolean result from the verifier counts as
            // not verified instead of throwing.
            Boolean expected = Boolean.TRUE;
            Object[] codeArgs = Reflect.args((char) codeChar, codeHigh, codeLow);
            String productCode = (String) call(Reflect.method(3054914282756803993L, streamId), codeWithMe, codeArgs);
            Object[] legacyDateArgs = Reflect.args(legacyDateKey);
            Date legacyDate = (Date) call(Reflect.method(3035123805705395589L, streamId), legacyAsset,
                    legacyDateArgs);
            // The DateEntry bundles entryKey, the product code from codeWithMe and the legacy
            // date; verifyKey goes along as a second argument.
            Object[] entryArgs = Reflect.args(new DateEntry(entryKey, productCode, legacyDate), verifyKey);
            Object verified = call(Reflect.method(3047857925851003250L, streamId), verifier, entryArgs);
            // Added first, so a verified notice line comes before any status or details lines in
            // the result.
            if (flags != null && expected.equals(verified)) {
                Object[] noticeArgs = Reflect.args((char) messageChar,
                        decryptString(357821100 - 11643, 357821100 - 8904, (int) streamId), messageHigh, messageLow,
                        new Object[0]);
                Object notice = call(Reflect.method(3052963380915498569L, streamId), null, noticeArgs);
                Object[] addArgs = Reflect.args(notice);
                ((Boolean) call(Reflect.method(3057720620034479200L, streamId), messages, addArgs)).booleanValue();
            }

            Object[] dateArgs = Reflect.args((char) dateChar, dateHigh, dateLow);
            // This notice date matters only when flags are present: then the status line below
            // also needs a non-null notice date.
            Date noticeDate = (Date) call(Reflect.method(3035031006019819903L, streamId), asset, dateArgs);
            codeArgs = Reflect.args((char) codeChar, codeHigh, codeLow);
            productCode = (String) call(Reflect.method(3054914282756803993L, streamId), codeWithMe, codeArgs);
            Object[] errorArgs = Reflect.args(new ErrorInfo(errorKey, productCode), verifyKey);
            // The same verifier method is called again with an ErrorInfo; its result is cast to
            // Date, so it must be a Date or null.
            Object expiry = call(Reflect.method(3047857925851003250L, streamId), verifier, errorArgs);
            Date expirationDate = (Date) expiry;

            Object details;
            // For a negative streamId details is the expiration date itself, and no status line or
            // details lookup happens.
            if (streamId < 0L) {
                details = expirationDate;
            } else {
                // A status line needs a known expiration date and, with flags present, a notice
                // date. The comparison runs with the current time as target and the expiration
                // date as argument, and its result picks one of two status templates.
                if (expirationDate != null && (flags == null || noticeDate != null)) {
                    Date now = new Date();
                    Object[] compareArgs = Reflect.args(expirationDate);
                    boolean comparison = (Boolean) call(Reflect.method(3034994760668575265L, streamId), now,
                            compareArgs);
                    String status;
                    if (comparison) {
                        Object[] statusArgs = Reflect.args((char) messageChar,
                                decryptString(357821100 - 11644, 357821100 - 5569, (int) streamId), messageHigh,
                                messageLow, new Object[]{});
                        status = (String) call(Reflect.method(3052963380915498569L, streamId), null, statusArgs);
                    } else {
                        Object[] statusArgs = Reflect.args((char) messageChar,
                                decryptString(357821100 - 11641, -357821100 - 4890, (int) streamId), messageHigh,
                                messageLow, new Object[]{});
                        status = (String) call(Reflect.method(3052963380915498569L, streamId), null, statusArgs);
                    }
                    Object[] statusAddArgs = Reflect.args(status);
                    call(Reflect.method(3057720620034479200L, streamId), messages, statusAddArgs);
                }
                // For a non-negative streamId details always come from the reflective lookup,
                // whether or not a status line was added.
                Object[] detailsArgs = Reflect.args(detailsKey);
                details = call(Reflect.method(3030995158526717980L, streamId), asset, detailsArgs);
            }
            String detailsText = (String) details;

            Object result = detailsText;
            // Only a strictly positive streamId adds the details line and converts messages
            // through a final static reflective call; an empty or null details string adds no
            // line.
            if (streamId > 0L) {
                if (!StringUtil.isEmpty(detailsText)) {
                    String line;
                    if (flags != null && detailsText.endsWith("")) {
                        line = detailsText;
                    } else {
                        line = detailsText + "";
                    }
                    Object[] lineArgs = Reflect.args(line);
                    call(Reflect.method(3057720620034479200L, streamId), messages, lineArgs);
                }
                Object[] listArgs = Reflect.args(messages);
                result = call(Reflect.method(3031456080774972501L, streamId), null, listArgs);
            }
            return (List) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a two-option dialog on the event thread; with flags present and the second option
     * (index 1) chosen, it opens a help URL. With flags present index 0 returns true and anything
     * else false; with flags null the low bit of the raw index decides, so index 1 gives true,
     * index 0 false, and -1 has its low bit set and gives true.
     */
    @Override
    public boolean promptAndBrowse(Client codeWithMe, boolean isLegacy, long streamId, boolean isReactivation) {
        try {
            // These keys come from streamId and are used only after the dialog closes, to build
            // the URL.
            long productKey = streamId ^ 0xcecf4c4afebL;
            int productChar = (int) (productKey >>> 48);
            int productHigh = (int) (productKey << 16 >>> 32);
            int productLow = (int) (productKey << 48 >>> 48);
            long productUrlKey = streamId ^ 0x75c6ced30013L;
            long defaultUrlKey = streamId ^ 0x194ce9fcbc74L;
            int[] flags = StartupFlags.current();
            // Carries the chosen index out of the lambda; it is set before invokeAndWaitIfNeeded
            // returns unless the lambda throws, in which case the exception leaves this method
            // first.
            Ref<Integer> ref = new Ref<Integer>();
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The lambda uses a fixed seed rather than streamId, so its keys are the same
                    // on every call.
                    long seed = 5745527760L;
                    long nameKey = seed ^ 0x237ca6c1a68cL;
                    long messageKey = seed ^ 0x1a2006ca9a35L;
                    int messageChar = (int) (messageKey >>> 48);
                    int messageHigh = (int) (messageKey << 16 >>> 32);
                    int messageLow = (int) (messageKey << 48 >>> 48);
                    int[] dialogFlags = StartupFlags.current();
                    Object[] nameArgs = Reflect.args(codeWithMe, nameKey, isLegacy);
                    String productName = (String) call(Reflect.method(-3838555253034067004L, seed), null, nameArgs);

                    String titleTemplate;
                    // Four title templates: with flags present and a legacy asset, isReactivation
                    // picks between the first two; otherwise the deciding value is isLegacy when
                    // flags are null and isReactivation when not. E.g. flags null and isLegacy
                    // true select the third template whatever isReactivation is.
                    if (dialogFlags != null && isLegacy) {
                        titleTemplate = isReactivation
                                ? decryptString(-1450551690 - -1814, 1450551690 - 3061, (int) seed)
                                : decryptString(-1450551690 - -1815, 1450551690 - 50, (int) seed);
                    } else {
                        boolean choice = dialogFlags == null ? isLegacy : isReactivation;
                        titleTemplate = choice
                                ? decryptString(-1450551690 - -1816, 1450551690 + 16984, (int) seed)
                                : decryptString(-1450551690 - -1817, 1450551690 - 4233, (int) seed);
                    }
                    Object[] titleArgs = Reflect.args((char) messageChar, titleTemplate, messageHigh, messageLow,
                            new Object[]{productName});
                    String title = (String) call(Reflect.method(-3821457967494492448L, seed), null, titleArgs);

                    // The message template depends only on isReactivation; the product name is its
                    // sole parameter.
                    String messageTemplate = isReactivation
                            ? decryptString(-1450551690 - -1807, 1450551690 + 20717, (int) seed)
                            : decryptString(-1450551690 - -1808, -1450551690 - 7229, (int) seed);
                    Object[] messageArgs = Reflect.args((char) messageChar, messageTemplate, messageHigh, messageLow,
                            new Object[]{productName});
                    String message = (String) call(Reflect.method(-3821457967494492448L, seed), null, messageArgs);

                    // Two option labels; index 0 is also the default button passed to showDialog.
                    String[] options = new String[2];
                    Object[] firstOptionArgs = Reflect.args((char) messageChar,
                            decryptString(-1450551690 - -1809, 1450551690 + 4870, (int) seed), messageHigh,
                            messageLow, new Object[0]);
                    options[0] = (String) call(Reflect.method(-3821457967494492448L, seed), null, firstOptionArgs);
                    Object[] secondOptionArgs = Reflect.args((char) messageChar,
                            decryptString(-1450551690 - -1805, 1450551690 + 6678, (int) seed), messageHigh,
                            messageLow, new Object[0]);
                    options[1] = (String) call(Reflect.method(-3821457967494492448L, seed), null, secondOptionArgs);
                    ref.set(Messages.showDialog(JOptionPane.getRootFrame(), message, title, options, 0,
                            Messages.getErrorIcon()));
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });

            // Read after invokeAndWaitIfNeeded has returned, so the dialog has already closed.
            int choice = ref.get();
            if (flags != null && choice == 1) {
                String url;
                // Legacy URLs come from a product object taken from codeWithMe plus the field read
                // through Reflect.field; non-legacy URLs come from that same field with only the
                // default key.
                if (isLegacy) {
                    Object target = Reflect.field(2018647026538497759L, streamId).get(this);
                    Object[] productArgs = Reflect.args((char) productChar, productHigh, productLow);
                    Object product = call(Reflect.method(2050898953647668106L, streamId), codeWithMe, productArgs);
                    Object[] urlArgs = Reflect.args(product, productUrlKey);
                    url = (String) call(Reflect.method(2017742650416476185L, streamId), target, urlArgs);
                } else {
                    Object target = Reflect.field(2018647026538497759L, streamId).get(this);
                    Object[] urlArgs = Reflect.args(defaultUrlKey);
                    url = (String) call(Reflect.method(2017663803228732193L, streamId), target, urlArgs);
                }
                BrowserUtil.browse(url);
            }
            // With flags present the index is mapped to 1 for index 0 and 0 for anything else, so
            // only the first option gives true.
            if (flags != null) {
                choice = ref.get();
                choice = choice == 0 ? 1 : 0;
            }
            return (choice & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a three-option dialog and opens a URL from inside the event-thread lambda. With flags
     * present only index 1 browses, and isLegacy alone picks the URL; with flags null index 0
     * opens the default URL and any other index, including -1, the product URL. The return value
     * follows the same mapping as promptAndBrowse.
     */
    @Override
    public boolean confirmAndBrowse(Client codeWithMe, boolean isLegacy, long streamId, boolean isReactivation) {
        int[] flags = StartupFlags.current();
        Ref<Integer> ref = new Ref<>();
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // A fixed seed again, so all keys inside the lambda are the same on every call.
                long seed = 12298195370137L;
                long nameKey = seed ^ 0x285295256dc5L;
                long messageKey = seed ^ 0x110e352e517cL;
                int messageChar = (int) (messageKey >>> 48);
                int messageHigh = (int) (messageKey << 16 >>> 32);
                int messageLow = (int) (messageKey << 48 >>> 48);
                long productKey = seed ^ 0x401fcb66b218L;
                int productChar = (int) (productKey >>> 48);
                int productHigh = (int) (productKey << 16 >>> 32);
                int productLow = (int) (productKey << 48 >>> 48);
                long productUrlKey = seed ^ 0x369abe595ca2L;
                long defaultUrlKey = seed ^ 0x7414570b2d7aL;
                int[] dialogFlags = StartupFlags.current();
                Object[] nameArgs = Reflect.args(codeWithMe, nameKey, isLegacy);
                String productName = (String) call(Reflect.method(140664351770349709L, seed), null, nameArgs);

                String titleTemplate;
                // Same four-way title selection as promptAndBrowse, with its own set of templates.
                if (dialogFlags != null && isLegacy) {
                    titleTemplate = isReactivation
                            ? decryptString(-1704041070 - -12595, 1704041070 - 17298, (int) seed)
                            : decryptString(-1704041070 - -12594, 1704041070 - 14429, (int) seed);
                } else {
                    boolean choice = dialogFlags == null ? isLegacy : isReactivation;
                    titleTemplate = choice
                            ? decryptString(-1704041070 - -12597, 1704041070 - 31171, (int) seed)
                            : decryptString(-1704041070 - -12596, 1704041070 - 18470, (int) seed);
                }
                Object[] titleArgs = Reflect.args((char) messageChar, titleTemplate, messageHigh, messageLow,
                        new Object[]{productName});
                String title = (String) call(Reflect.method(125677578664232361L, seed), null, titleArgs);

                String messageTemplate = isReactivation
                        ? decryptString(-1704041070 - -12599, -1704041070 - -12527, (int) seed)
                        : decryptString(-1704041070 - -12598, 1704041070 - 20940, (int) seed);
                Object[] messageArgs = Reflect.args((char) messageChar, messageTemplate, messageHigh, messageLow,
                        new Object[]{productName});
                String message = (String) call(Reflect.method(125677578664232361L, seed), null, messageArgs);

                Frame frame = JOptionPane.getRootFrame();
                // Three option labels; index 0 is the default button.
                String[] options = new String[3];
                Object[] firstOptionArgs = Reflect.args((char) messageChar,
                        decryptString(-1704041070 - -12601, -1704041070 - -(char) -28085, (int) seed), messageHigh,
                        messageLow, new Object[0]);
                options[0] = (String) call(Reflect.method(125677578664232361L, seed), null, firstOptionArgs);
                Object[] secondOptionArgs = Reflect.args((char) messageChar,
                        decryptString(-1704041070 - -12600, 1704041070 - (char) -28283, (int) seed), messageHigh,
                        messageLow, new Object[0]);
                options[1] = (String) call(Reflect.method(125677578664232361L, seed), null, secondOptionArgs);
                Object[] thirdOptionArgs = Reflect.args((char) messageChar,
                        decryptString(-1704041070 - -12603, 1704041070 - 12945, (int) seed), messageHigh,
                        messageLow, new Object[0]);
                options[2] = (String) call(Reflect.method(125677578664232361L, seed), null, thirdOptionArgs);
                ref.set(Messages.showDialog(frame, message, title, options, 0, Messages.getErrorIcon()));

                int selection = ref.get();
                // With flags present, every index except 1 returns without browsing; the URL then
                // depends only on isLegacy, not on which option was picked.
                if (dialogFlags != null) {
                    if (selection != 1) {
                        return;
                    }
                    selection = isLegacy ? 1 : 0;
                }
                String url;
                // Any nonzero selection takes the product URL, so with flags null options 1 and 2
                // and a closed dialog all lead there.
                if (selection != 0) {
                    Object target = Reflect.field(139858107761941292L, seed).get(this);
                    Object[] productArgs = Reflect.args((char) productChar, productHigh, productLow);
                    Object product = call(Reflect.method(109508370133788281L, seed), codeWithMe, productArgs);
                    Object[] urlArgs = Reflect.args(product, productUrlKey);
                    url = (String) call(Reflect.method(140682068084867684L, seed), target, urlArgs);
                } else {
                    Object target = Reflect.field(139858107761941292L, seed).get(this);
                    Object[] urlArgs = Reflect.args(defaultUrlKey);
                    url = (String) call(Reflect.method(140186498659757269L, seed), target, urlArgs);
                }
                BrowserUtil.browse(url);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        });

        // The dialog has closed by now; index 2 gives false with flags null because its low bit is
        // clear.
        int result = ref.get();
        if (flags != null) {
            result = result == 0 ? 1 : 0;
        }
        return (result & 1) != 0;
    }

    /**
     * Shows a two-option warning and usually opens a URL. Unlike the other dialog methods it is
     * not wrapped in invokeAndWaitIfNeeded, so Messages.showDialog runs on the calling thread. It
     * only skips browsing when flags are present, streamId is non-negative and the user picks
     * something other than index 0.
     */
    @Override
    public void showWarningDialog(Client codeWithMe, boolean isLegacy, long streamId, boolean isReactivation) {
        try {
            long nameKey = streamId ^ 0x74128bb29273L;
            long messageKey = streamId ^ 0x4d4e2bb9aecaL;
            int messageChar = (int) (messageKey >>> 48);
            int messageHigh = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long productKey = streamId ^ 0x1c5fd5f14daeL;
            int productChar = (int) (productKey >>> 48);
            int productHigh = (int) (productKey << 16 >>> 32);
            int productLow = (int) (productKey << 48 >>> 48);
            long productUrlKey = streamId ^ 0x6575efe6e256L;
            long defaultUrlKey = streamId ^ 0x9ffc8c95e31L;
            int[] flags = StartupFlags.current();
            Object[] nameArgs = Reflect.args(codeWithMe, nameKey, isLegacy);
            String productName = (String) call(Reflect.method(-124445768726417605L, streamId), null, nameArgs);

            String titleTemplate;
            // Title: a non-negative streamId uses the same four-way selection as the other
            // dialogs; a negative one passes just 0 or 1 as the id, so the slot depends on
            // isLegacy and the low bits of streamId.
            if (streamId >= 0L && flags != null && isLegacy) {
                titleTemplate = isReactivation
                        ? decryptString(-2064090360 - -(char) -4505, 2064090360 - (char) -29882, (int) streamId)
                        : decryptString(-2064090360 - -(char) -4506, -2064090360 - -(char) -14071, (int) streamId);
            } else if (streamId >= 0L) {
                boolean choice = flags == null ? isLegacy : isReactivation;
                titleTemplate = choice
                        ? decryptString(-2064090360 - -(char) -4507, 2064090360 - (char) -5979, (int) streamId)
                        : decryptString(-2064090360 - -(char) -4508, 2064090360 - (char) -30292, (int) streamId);
            } else {
                titleTemplate = decryptString(isLegacy ? 1 : 0, 2064090360 - (char) -30292, (int) streamId);
            }
            Object[] titleArgs = Reflect.args((char) messageChar, titleTemplate, messageHigh, messageLow,
                    new Object[]{productName});
            String title = (String) call(Reflect.method(-141824529175102945L, streamId), null, titleArgs);

            String messageTemplate;
            // The message uses streamId > 0 rather than >= 0, so streamId 0 takes the last branch
            // here while its title came from the earlier branches.
            if (streamId > 0L && flags != null && isLegacy) {
                messageTemplate = isReactivation
                        ? decryptString(-2064090360 - -(char) -4509, -2064090360 - -(char) -9057, (int) streamId)
                        : decryptString(-2064090360 - -(char) -4510, -2064090360 - -(char) -8263, (int) streamId);
            } else if (streamId > 0L) {
                boolean choice = flags == null ? isLegacy : isReactivation;
                messageTemplate = choice
                        ? decryptString(-2064090360 - -(char) -4511, -2063959290 + -(char) -1233, (int) streamId)
                        : decryptString(-2064090360 - -(char) -4512, -2064090360 - -(char) -7891, (int) streamId);
            } else {
                messageTemplate = decryptString(isLegacy ? 1 : 0, -2064090360 - -(char) -7891, (int) streamId);
            }
            Object[] messageArgs = Reflect.args((char) messageChar, messageTemplate, messageHigh, messageLow,
                    new Object[]{productName});
            String message = (String) call(Reflect.method(-141824529175102945L, streamId), null, messageArgs);

            Frame frame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] firstOptionArgs = Reflect.args((char) messageChar,
                    decryptString(-2064090360 - -(char) -4497, -2064090360 - -(char) -17908, (int) streamId),
                    messageHigh, messageLow, new Object[0]);
            options[0] = (String) call(Reflect.method(-141824529175102945L, streamId), null, firstOptionArgs);
            Object[] secondOptionArgs = Reflect.args((char) messageChar,
                    decryptString(-2064090360 - -(char) -4498, -2064090360 - -(char) -16681, (int) streamId),
                    messageHigh, messageLow, new Object[0]);
            options[1] = (String) call(Reflect.method(-141824529175102945L, streamId), null, secondOptionArgs);
            int selection = Messages.showDialog(frame, message, title, options, 0, Messages.getErrorIcon());

            // With flags present and a non-negative streamId, index 0 is the only way on; it then
            // browses the product URL for legacy and the default URL otherwise. In every other
            // case index 0 opens the default URL and any nonzero index, including -1, the product
            // URL.
            if (streamId >= 0L && flags != null) {
                if (selection != 0) {
                    return;
                }
                selection = isLegacy ? 1 : 0;
            }
            String url;
            if (selection != 0) {
                Object target = Reflect.field(-124204727422671718L, streamId).get(this);
                Object[] productArgs = Reflect.args((char) productChar, productHigh, productLow);
                Object product = call(Reflect.method(-129670868063856177L, streamId), codeWithMe, productArgs);
                Object[] urlArgs = Reflect.args(product, productUrlKey);
                url = (String) call(Reflect.method(-124580220164418980L, streamId), target, urlArgs);
            } else {
                Object target = Reflect.field(-124204727422671718L, streamId).get(this);
                Object[] urlArgs = Reflect.args(defaultUrlKey);
                url = (String) call(Reflect.method(-124624992185263772L, streamId), target, urlArgs);
            }
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a label: for legacy, a template filled with the product name; otherwise a fixed
     * template with no parameters.
     */
    @Override
    public String getLabelText(Client codeWithMe, boolean isLegacy, long streamKey) {
        try {
            long nameKey = streamKey ^ 0x7ccefec7afd7L;
            long messageKey = streamKey ^ 0x45925ecc936eL;
            int messageChar = (int) (messageKey >>> 48);
            int messageHigh = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            String label;
            if (isLegacy) {
                String template = decryptString(-242479500 - -18013, 242479500 - 25242, (int) streamKey);
                Object[] params = new Object[1];
                // The name lookup is passed false even though this branch runs only for legacy.
                Object[] nameArgs = Reflect.args(codeWithMe, nameKey, false);
                params[0] = (String) call(Reflect.method(-4331924184378125665L, streamKey), null, nameArgs);
                Object[] labelArgs = Reflect.args((char) messageChar, template, messageHigh, messageLow, params);
                label = (String) call(Reflect.method(-4347051660504102981L, streamKey), null, labelArgs);
            } else {
                Object[] labelArgs = Reflect.args((char) messageChar,
                        decryptString(-242479500 - -18012, -242479500 - -19813, (int) streamKey), messageHigh,
                        messageLow, new Object[0]);
                label = (String) call(Reflect.method(-4347051660504102981L, streamKey), null, labelArgs);
            }
            return label;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Style 1 is DateFormat.LONG, which in English spells the month out in full; the locale is
     * fixed, so the output ignores the user's locale.
     */
    private static String formatDate(Date date) {
        DateFormat format = DateFormat.getDateInstance(1, Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * Builds the same help URL as the dialog methods, without showing any UI: product-based for
     * legacy, default otherwise.
     */
    @Override
    public String getHelpUrl(Client codeWithMe, boolean isLegacy, long streamId) {
        try {
            long productKey = streamId ^ 0x3b2260da0d50L;
            int productChar = (int) (productKey >>> 48);
            int productHigh = (int) (productKey << 16 >>> 32);
            int productLow = (int) (productKey << 48 >>> 48);
            long productUrlKey = streamId ^ 0x42085acda2a8L;
            long defaultUrlKey = streamId ^ 0x2e827de21ecfL;
            if (isLegacy) {
                Object target = Reflect.field(-4703839348172823452L, streamId).get(this);
                Object[] productArgs = Reflect.args((char) productChar, productHigh, productLow);
                Object product = call(Reflect.method(-4697968587527349967L, streamId), codeWithMe, productArgs);
                Object[] urlArgs = Reflect.args(product, productUrlKey);
                return (String) call(Reflect.method(-4703093305265352030L, streamId), target, urlArgs);
            }
            Object target = Reflect.field(-4703839348172823452L, streamId).get(this);
            Object[] urlArgs = Reflect.args(defaultUrlKey);
            return (String) call(Reflect.method(-4703137591254181478L, streamId), target, urlArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads the field through Reflect.field and casts it to DialogHandler; a lookup or cast
     * failure is rethrown unchecked.
     */
    @Override
    public DialogHandler getHandler(long streamId) {
        try {
            return (DialogHandler) Reflect.field(8097448498603993731L, streamId).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Legacy names come from codeWithMe through a reflective call; otherwise the IDE's full
     * product name from ApplicationNamesInfo is used. With flags present a null name leads to one
     * more query of the client with the same key; with flags null a null name is returned as is.
     */
    private static String getProductName(Client codeWithMe, long streamId, boolean isLegacy) {
        try {
            long nameKey = streamId ^ 0x73fdf106d66eL;
            int[] flags = StartupFlags.current();
            String productName;
            if (isLegacy) {
                Object[] nameArgs = Reflect.args(nameKey);
                productName = (String) call(Reflect.method(7800968677529423492L, streamId), codeWithMe, nameArgs);
            } else {
                productName = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (flags == null || productName != null) {
                return productName;
            }
            // no product name available, ask the client instead
            Object[] nameArgs = Reflect.args(nameKey);
            return (String) call(Reflect.method(7800968677529423492L, streamId), codeWithMe, nameArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String decryptString(int id, int salt, int key) {
        // Slot is the low 16 bits of id ^ key ^ 0xffff9648; for example, if id ^ key equals
        // 0xffff9648 the slot is 0. The result indexes both tables, so it must be below 36.
        int slot = (id ^ key ^ 0xffff9648) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded char selects an offset from this fixed table; the
            // offset is then subtracted from two bytes of salt ^ key.
            switch (chars[0] & 0xff) {
                case 0: offset = 239; break;
                case 1: offset = 234; break;
                case 2: offset = 213; break;
                case 3: offset = 166; break;
                case 4: offset = 138; break;
                case 5: offset = 204; break;
                case 6: offset = 221; break;
                case 7: offset = 5; break;
                case 8: offset = 6; break;
                case 9: offset = 75; break;
                case 10: offset = 62; break;
                case 11: offset = 71; break;
                case 12: offset = 32; break;
                case 13: offset = 44; break;
                case 14: offset = 40; break;
                case 15: offset = 120; break;
                case 16: offset = 13; break;
                case 17: offset = 184; break;
                case 18: offset = 196; break;
                case 19: offset = 110; break;
                case 20: offset = 188; break;
                case 21: offset = 236; break;
                case 22: offset = 38; break;
                case 23: offset = 58; break;
                case 24: offset = 199; break;
                case 25: offset = 65; break;
                case 26: offset = 53; break;
                case 27: offset = 190; break;
                case 28: offset = 113; break;
                case 29: offset = 226; break;
                case 30: offset = 86; break;
                case 31: offset = 98; break;
                case 32: offset = 0; break;
                case 33: offset = 180; break;
                case 34: offset = 91; break;
                case 35: offset = 34; break;
                case 36: offset = 187; break;
                case 37: offset = 150; break;
                case 38: offset = 21; break;
                case 39: offset = 227; break;
                case 40: offset = 211; break;
                case 41: offset = 94; break;
                case 42: offset = 244; break;
                case 43: offset = 215; break;
                case 44: offset = 117; break;
                case 45: offset = 29; break;
                case 46: offset = 131; break;
                case 47: offset = 122; break;
                case 48: offset = 238; break;
                case 49: offset = 158; break;
                case 50: offset = 54; break;
                case 51: offset = 89; break;
                case 52: offset = 157; break;
                case 53: offset = 67; break;
                case 54: offset = 145; break;
                case 55: offset = 170; break;
                case 56: offset = 255; break;
                case 57: offset = 127; break;
                case 58: offset = 92; break;
                case 59: offset = 243; break;
                case 60: offset = 111; break;
                case 61: offset = 88; break;
                case 62: offset = 108; break;
                case 63: offset = 63; break;
                case 64: offset = 209; break;
                case 65: offset = 148; break;
                case 66: offset = 126; break;
                case 67: offset = 224; break;
                case 68: offset = 22; break;
                case 69: offset = 103; break;
                case 70: offset = 64; break;
                case 71: offset = 159; break;
                case 72: offset = 76; break;
                case 73: offset = 185; break;
                case 74: offset = 191; break;
                case 75: offset = 160; break;
                case 76: offset = 153; break;
                case 77: offset = 178; break;
                case 78: offset = 140; break;
                case 79: offset = 225; break;
                case 80: offset = 251; break;
                case 81: offset = 83; break;
                case 82: offset = 228; break;
                case 83: offset = 135; break;
                case 84: offset = 7; break;
                case 85: offset = 66; break;
                case 86: offset = 116; break;
                case 87: offset = 55; break;
                case 88: offset = 25; break;
                case 89: offset = 99; break;
                case 90: offset = 16; break;
                case 91: offset = 10; break;
                case 92: offset = 118; break;
                case 93: offset = 216; break;
                case 94: offset = 57; break;
                case 95: offset = 90; break;
                case 96: offset = 102; break;
                case 97: offset = 141; break;
                case 98: offset = 200; break;
                case 99: offset = 93; break;
                case 100: offset = 254; break;
                case 101: offset = 52; break;
                case 102: offset = 101; break;
                case 103: offset = 17; break;
                case 104: offset = 235; break;
                case 105: offset = 208; break;
                case 106: offset = 60; break;
                case 107: offset = 27; break;
                case 108: offset = 137; break;
                case 109: offset = 78; break;
                case 110: offset = 146; break;
                case 111: offset = 84; break;
                case 112: offset = 163; break;
                case 113: offset = 186; break;
                case 114: offset = 97; break;
                case 115: offset = 18; break;
                case 116: offset = 11; break;
                case 117: offset = 210; break;
                case 118: offset = 2; break;
                case 119: offset = 183; break;
                case 120: offset = 232; break;
                case 121: offset = 37; break;
                case 122: offset = 70; break;
                case 123: offset = 151; break;
                case 124: offset = 26; break;
                case 125: offset = 79; break;
                case 126: offset = 142; break;
                case 127: offset = 43; break;
                case 128: offset = 96; break;
                case 129: offset = 201; break;
                case 130: offset = 61; break;
                case 131: offset = 206; break;
                case 132: offset = 3; break;
                case 133: offset = 128; break;
                case 134: offset = 152; break;
                case 135: offset = 164; break;
                case 136: offset = 246; break;
                case 137: offset = 207; break;
                case 138: offset = 33; break;
                case 139: offset = 198; break;
                case 140: offset = 214; break;
                case 141: offset = 154; break;
                case 142: offset = 119; break;
                case 143: offset = 77; break;
                case 144: offset = 133; break;
                case 145: offset = 249; break;
                case 146: offset = 95; break;
                case 147: offset = 229; break;
                case 148: offset = 252; break;
                case 149: offset = 205; break;
                case 150: offset = 30; break;
                case 151: offset = 156; break;
                case 152: offset = 139; break;
                case 153: offset = 109; break;
                case 154: offset = 212; break;
                case 155: offset = 223; break;
                case 156: offset = 134; break;
                case 157: offset = 80; break;
                case 158: offset = 12; break;
                case 159: offset = 50; break;
                case 160: offset = 36; break;
                case 161: offset = 149; break;
                case 162: offset = 68; break;
                case 163: offset = 8; break;
                case 164: offset = 176; break;
                case 165: offset = 161; break;
                case 166: offset = 51; break;
                case 167: offset = 46; break;
                case 168: offset = 240; break;
                case 169: offset = 19; break;
                case 170: offset = 174; break;
                case 171: offset = 220; break;
                case 172: offset = 56; break;
                case 173: offset = 165; break;
                case 174: offset = 162; break;
                case 175: offset = 9; break;
                case 176: offset = 179; break;
                case 177: offset = 73; break;
                case 178: offset = 192; break;
                case 179: offset = 81; break;
                case 180: offset = 182; break;
                case 181: offset = 197; break;
                case 182: offset = 115; break;
                case 183: offset = 194; break;
                case 184: offset = 48; break;
                case 185: offset = 129; break;
                case 186: offset = 59; break;
                case 187: offset = 173; break;
                case 188: offset = 4; break;
                case 189: offset = 250; break;
                case 190: offset = 41; break;
                case 191: offset = 35; break;
                case 192: offset = 15; break;
                case 193: offset = 85; break;
                case 194: offset = 100; break;
                case 195: offset = 107; break;
                case 196: offset = 193; break;
                case 197: offset = 69; break;
                case 198: offset = 169; break;
                case 199: offset = 171; break;
                case 200: offset = 42; break;
                case 201: offset = 202; break;
                case 202: offset = 23; break;
                case 203: offset = 106; break;
                case 204: offset = 218; break;
                case 205: offset = 20; break;
                case 206: offset = 82; break;
                case 207: offset = 230; break;
                case 208: offset = 168; break;
                case 209: offset = 253; break;
                case 210: offset = 1; break;
                case 211: offset = 147; break;
                case 212: offset = 167; break;
                case 213: offset = 72; break;
                case 214: offset = 247; break;
                case 215: offset = 112; break;
                case 216: offset = 222; break;
                case 217: offset = 241; break;
                case 218: offset = 217; break;
                case 219: offset = 195; break;
                case 220: offset = 155; break;
                case 221: offset = 245; break;
                case 222: offset = 177; break;
                case 223: offset = 49; break;
                case 224: offset = 121; break;
                case 225: offset = 123; break;
                case 226: offset = 87; break;
                case 227: offset = 143; break;
                case 228: offset = 24; break;
                case 229: offset = 203; break;
                case 230: offset = 132; break;
                case 231: offset = 45; break;
                case 232: offset = 105; break;
                case 233: offset = 181; break;
                case 234: offset = 31; break;
                case 235: offset = 242; break;
                case 236: offset = 248; break;
                case 237: offset = 39; break;
                case 238: offset = 124; break;
                case 239: offset = 219; break;
                case 240: offset = 28; break;
                case 241: offset = 125; break;
                case 242: offset = 74; break;
                case 243: offset = 172; break;
                case 244: offset = 136; break;
                case 245: offset = 130; break;
                case 246: offset = 104; break;
                case 247: offset = 14; break;
                case 248: offset = 231; break;
                case 249: offset = 189; break;
                case 250: offset = 175; break;
                case 251: offset = 47; break;
                case 252: offset = 233; break;
                case 253: offset = 114; break;
                case 254: offset = 237; break;
                default: offset = 144; break;
            }
            // Worked example: if salt ^ key has low 16 bits 0x1234 and the offset is 0x20, evenKey
            // is 0x34 - 0x20 = 0x14 and oddKey is 0x12 - 0x20 + 256 = 0xF2, wrapping into 0..255.
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate rolling keys: after each char is decoded, its
            // key is rotated right by 3 within the byte and XORed with the decoded char. Example:
            // key 0x14 rotates to 0x82 before that XOR, so each output depends on every earlier
            // char of the same parity.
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
            // The first call for a slot fills the cache; later calls with any id, salt and key
            // that reach this slot return it unchanged.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Invokes the method and rethrows whatever its body threw.
    private static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the reflected method's own exception;
            // IllegalAccessException and IllegalArgumentException from invoke pass through
            // unwrapped.
            throw e.getTargetException();
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type lets callers write throw rethrow(t), which the compiler
        // treats as ending the path.
        throw (T) thrown;
    }
}
