/*
 * Builds the text of error, confirmation and page-opening dialogs for the DialogOwner held in the
 * context field, and opens browser pages from them. Almost every step goes through call(), which
 * invokes a Method that ReflectionHelper.method resolves from a constant and the caller's key.
 * Every message-key string comes from decodeString, which decrypts and caches entries of a table
 * that the static initializer unpacks once. Dialogs run on the event dispatch thread through
 * EdtInvocationManager.invokeAndWaitIfNeeded, and their results leave the lambdas in a one-element
 * array or a Ref. Many branches depend on the sign of a key and on whether
 * NotificationHelper.getStrings() returns null.
 */
package com.intellij.ide.dialogs;

import com.intellij.common.model.Asset;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.support.ActionContext;
import com.intellij.ide.support.ComponentHandle;
import com.intellij.ide.support.DialogResult;
import com.intellij.ide.reflect.AssetEntry;
import com.intellij.ide.reflect.AssetException;
import com.intellij.ide.reflect.BrowserTaskHandler;
import com.intellij.ide.reflect.BuildWrapper;
import com.intellij.ide.reflect.ErrorEntry;
import com.intellij.ide.reflect.Holder;
import com.intellij.ide.support.reflect.ReflectionHelper;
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
 * Methods that receive a key as a char, an int and a char rebuild one long from the three parts.
 * Methods that receive a long use it directly. Derived keys come from XOR with fixed constants,
 * and they are split back into three parts wherever a callee takes that form.
 */
public class ErrorDialogs implements ComponentHandle {
    /**
     * Written only through a reflectively resolved field handle in the constructor. getContext,
     * showActionDialog, showOpenDialog, getLabel, getSubtitle and confirmDialog read it back the
     * same way, not by direct access.
     */
    protected DialogOwner context;
    /**
     * Holds the 48 still-encrypted entries produced by the static initializer. decodeString reads
     * it and never writes it.
     */
    private static final String[] stringTable;
    /**
     * Parallel to stringTable and empty at class load. decodeString fills a slot the first time
     * that index is requested and returns the cached string afterwards, so each entry is decrypted
     * once per slot.
     */
    private static final String[] stringCache;

    // Unpacks the two encrypted parts of the string table
    static {
        // Room for 48 entries. count is the next free slot and advances once per unpacked chunk.
        String[] table = new String[48];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk of the first part has a fixed length given by this char, 60. Every later
        // chunk length is read from the packed data itself.
        char chunkLength = '<';
        // Starts at -1 because each pass pre-increments offset past the length char. On the first
        // pass offset becomes 0 and chars 0 to 59 are taken. offset then becomes 60, the length
        // char of the next chunk is read there, and the next pass starts at 61.
        int offset = -1;
        int salt = 77;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every 7 positions. Each char is XORed with salt ^ mask. For
                // example, position 8 gives 8 % 7 = 1, so mask 20, and with salt 77 the char is
                // XORed with 77 ^ 20 = 89.
                switch (pos % 7) {
                    case 0:
                        mask = 76;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            // The unmasked chunk is stored still encrypted. decodeString applies a second,
            // per-entry step before use.
            table[count++] = new String(chars).intern();
            // Moves offset onto the length char that follows the chunk. If data remains, that char
            // becomes the next chunk length and the loop continues. Otherwise the current part is
            // finished.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The table is built from exactly two parts. After the first part runs out, the loop
            // switches to the second part once. After the second part it stops.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            // The second part restarts with its own first chunk length (28) and salt (41), so its
            // entries are unmasked with different XOR values from the first part.
            chunkLength = '\u001c';
            offset = -1;
            salt = 41;
        }
        // Both arrays are assigned only after unpacking finishes, so decodeString always sees a
        // complete table.
        stringTable = table;
        stringCache = new String[48];
    }

    /**
     * Stores the owner through a field handle that ReflectionHelper resolves from a constant and
     * key. That same field is later read by the methods that build page addresses and the
     * subtitle.
     */
    public ErrorDialogs(DialogOwner context, long key) {
        try {
            ReflectionHelper.field(-5365086752808426431L, key).set(this, context);
        } catch (Throwable t) {
            // sneakyThrow lets any Throwable, including checked ones, leave this constructor
            // unchanged. The constructor still declares no exceptions, and the throw keyword tells
            // the compiler this path ends here.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void showErrorMessage(long key, ActionContext actionContext) {
        // Any failure in building or showing the dialog is caught by the outer handler and
        // dropped, so this method returns normally even if the message lookup throws.
        try {
            // Runs the dialog on the event dispatch thread. It runs directly if the caller is
            // already on that thread, otherwise it blocks until the dialog closes.
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The lambda cannot use the method's key parameter for its lookups. It uses
                    // this fixed key, and textKey is derived from it by XOR to pass to the
                    // text-resolving method.
                    long dialogKey = 72153125321975L;
                    long textKey = dialogKey ^ 0x71c21aa42a3bL;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The message text comes from a static method resolved by constant and key. It
                    // receives the derived key, a decrypted message key and an empty argument
                    // array, so no placeholders are filled.
                    String message = (String) call(null,
                            ReflectionHelper.args(textKey,
                                    decodeString(1969719960 - 15669, 1969719960 - (char) -31548, (int) dialogKey),
                                    new Object[0]),
                            ReflectionHelper.method(9039360527978424611L, dialogKey));
                    // Resolved the same way as the message, but with the neighbouring table entry,
                    // to produce the dialog title.
                    String title = (String) call(null,
                            ReflectionHelper.args(textKey,
                                    decodeString(1969719960 - 15670, 1969719960 - 6381, (int) dialogKey),
                                    new Object[0]),
                            ReflectionHelper.method(9039360527978424611L, dialogKey));
                    // Uses the shared root frame as parent, since no project window is passed in,
                    // and shows the standard error icon.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
        } catch (Throwable e) {
        }
    }

    @Override
    public void showThrowableDialog(ActionContext actionContext, long key, AssetException assetException) {
        // Unlike showErrorMessage, there is no outer catch here. A failure rethrown inside the
        // lambda is not swallowed by this method.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // A fixed key for the lookups inside the lambda, with textKey derived from it by
                // XOR as in the other dialogs.
                long dialogKey = 129511025451053L;
                long textKey = dialogKey ^ 0x45974d69f6e1L;
                String[] strings = NotificationHelper.getStrings();
                Throwable cause = assetException.getCause();
                String fullMessage;
                // Chooses which exception supplies the text. The cause's message is used when a
                // cause exists (or the helper array is non-null). Otherwise the AssetException's
                // own message is used.
                if (strings != null || cause != null) {
                    fullMessage = cause.getMessage();
                } else {
                    fullMessage = assetException.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // fullMessage is the only format argument, so the decrypted message key is
                // expected to contain one placeholder for it.
                String message = (String) call(null,
                        ReflectionHelper.args(textKey,
                                decodeString(581557590 + (char) -19355, -581557590 + -(char) -13209, (int) dialogKey),
                                new Object[]{fullMessage}),
                        ReflectionHelper.method(-6798052981840628231L, dialogKey));
                // The title takes no arguments and uses the adjacent table entry, with the same
                // resolved method as the message.
                String title = (String) call(null,
                        ReflectionHelper.args(textKey,
                                decodeString(581557590 + (char) -19356, 581557590 + (char) -13831, (int) dialogKey),
                                new Object[0]),
                        ReflectionHelper.method(-6798052981840628231L, dialogKey));
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
    }

    @Override
    public List collectEntries(ActionContext actionContext, Asset asset, long key) {
        try {
            // Each derived key below is the input key XORed with a fixed constant. Keys passed as
            // three parts are split into bits 48–63, bits 16–47 and bits 0–15, mirroring how the
            // callees reassemble them.
            long lookupKey = key ^ 0x5af64f3cd8a9L;
            long idKey = key ^ 0x576ddc63507L;
            long dateKey = key ^ 0x67dad3a6f38bL;
            long entryKey = key ^ 0x3cf67a03e135L;
            // Splitting example: for entryKey 0x0001000000020003, the high part is 1, the middle
            // part is 2 and the low part is 3.
            int entryHigh = (int) (entryKey >>> 48);
            int entryMid = (int) (entryKey << 16 >>> 32);
            int entryLow = (int) (entryKey << 48 >>> 48);
            long queryKey = key ^ 0x6d888fc21a4eL;
            int queryHigh = (int) (queryKey >>> 48);
            int queryMid = (int) (queryKey << 16 >>> 32);
            int queryLow = (int) (queryKey << 48 >>> 48);
            long messageKey = key ^ 0x7d4b43f5710bL;
            long issueDateKey = key ^ 0x212c09fb35baL;
            int issueDateHigh = (int) (issueDateKey >>> 48);
            int issueDateMid = (int) (issueDateKey << 16 >>> 32);
            int issueDateLow = (int) (issueDateKey << 48 >>> 48);
            long holderKey = key ^ 0x662f54cac95L;
            long textKey = key ^ 0x1fc0c57b856L;
            long firstCheckKey = key ^ 0x1f89f38d3d0eL;
            int firstCheckHigh = (int) (firstCheckKey >>> 48);
            int firstCheckMid = (int) (firstCheckKey << 16 >>> 32);
            int firstCheckLow = (int) (firstCheckKey << 48 >>> 48);
            long secondCheckKey = key ^ 0xfe29d2d4d45L;
            int secondCheckHigh = (int) (secondCheckKey >>> 48);
            int secondCheckMid = (int) (secondCheckKey << 16 >>> 32);
            int secondCheckLow = (int) (secondCheckKey << 48 >>> 48);
            long extraCheckKey = key ^ 0x50efc48ab9b8L;
            int extraCheckHigh = (int) (extraCheckKey >>> 48);
            int extraCheckMid = (int) (extraCheckKey << 16 >>> 32);
            int extraCheckLow = (int) (extraCheckKey << 48 >>> 48);
            // This result is only tested against null. It selects between variants and is never
            // indexed here.
            String[] strings = NotificationHelper.getStrings();
            ArrayList list = new ArrayList<>();
            // The text-block branch is taken only when the helper array is null and the asset is
            // not a BrowserTaskHandler. Every other case falls through to the handler branch
            // below, which casts the asset.
            if (strings == null && !(asset instanceof BrowserTaskHandler)) {
                StringBuilder builder = new StringBuilder();
                // Reads a Date from the asset through a method resolved from the split issue-date
                // key. The handler branch later reads the same value again with the same
                // arguments.
                Date date = (Date) call(asset,
                        ReflectionHelper.args((char) issueDateHigh, issueDateMid, (char) issueDateLow),
                        ReflectionHelper.method(2711063340664109208L, key));
                Asset target;
                Object[] textArgs;
                // The nested labelled blocks below form a forward-only jump table. A break leaves
                // the named block and resumes right after it, which selects which lines are
                // appended and which argument list is used for the final text lookup.
                resolve:
                {
                    lookup:
                    {
                        done:
                        {
                            header:
                            {
                                // When there is no date, or the key is not positive, no
                                // date-related lines are built. Control goes to the block that may
                                // append a single extra message.
                                if (key <= 0L || date == null) {
                                    break header;
                                }
                                // After the negation below, and because the helper array is null
                                // on this branch, showDate is true exactly when the asset is not
                                // an AssetEntry.
                                boolean showDate = asset instanceof AssetEntry;
                                if (strings == null) {
                                    showDate = !showDate;
                                }
                                // The date is first turned into a String by one resolved static
                                // method. That string is then substituted into a decrypted message
                                // key to give dateText, which is reused by the branches below.
                                String dateText = (String) call(null,
                                        ReflectionHelper.args(messageKey,
                                                decodeString(741725130 + 17076, -741725130 - 12417, (int) key),
                                                new Object[]{(String) call(null, ReflectionHelper.args(date),
                                                        ReflectionHelper.method(2622580317686983850L, key))}),
                                        ReflectionHelper.method(2756851721048568339L, key));
                                String[] flagsAfter;
                                afterDate:
                                {
                                    afterMessage:
                                    {
                                        boolean flag;
                                        appendDate:
                                        {
                                            String[] checked;
                                            second:
                                            {
                                                fallback:
                                                {
                                                    first:
                                                    {
                                                        // First check on the asset. With a positive key and
                                                        // a null helper array, a true result appends one
                                                        // line, either the version embedding dateText or the
                                                        // one without it, chosen by showDate. It then leaves
                                                        // before the bare dateText is appended.
                                                        flag = (Boolean) call(asset,
                                                                ReflectionHelper.args((char) firstCheckHigh, firstCheckMid,
                                                                        (char) firstCheckLow),
                                                                ReflectionHelper.method(2709462191470440575L, key));
                                                        checked = strings;
                                                        if (key < 0L) {
                                                            break second;
                                                        }
                                                        if (checked != null) {
                                                            break fallback;
                                                        }
                                                        // A false first check skips to the second check on
                                                        // the asset, whose result is stored back into flag.
                                                        if (!flag) {
                                                            break first;
                                                        }
                                                        String line;
                                                        if (showDate) {
                                                            line = (String) call(null,
                                                                    ReflectionHelper.args(messageKey,
                                                                            decodeString(741725130 + 17071, -741725130 - 18633,
                                                                                    (int) key),
                                                                            new Object[]{dateText}),
                                                                    ReflectionHelper.method(2756851721048568339L, key));
                                                        } else {
                                                            line = (String) call(null,
                                                                    ReflectionHelper.args(messageKey,
                                                                            decodeString(741725130 + 17070,
                                                                                    741725130 + (char) -31705, (int) key),
                                                                            new Object[0]),
                                                                    ReflectionHelper.method(2756851721048568339L, key));
                                                        }
                                                        // After this append, flagsAfter is null on this
                                                        // branch. With a positive key the break to
                                                        // afterMessage skips the bare-date append, so only
                                                        // one date-related line is written.
                                                        builder.append(line);
                                                        flagsAfter = strings;
                                                        if (key >= 0L) {
                                                            if (flagsAfter != null) {
                                                                break first;
                                                            }
                                                            break afterMessage;
                                                        }
                                                        break afterDate;
                                                    }
                                                    // Second check on the asset, reached only when the
                                                    // first check was false.
                                                    flag = (Boolean) call(asset,
                                                            ReflectionHelper.args((char) secondCheckHigh, secondCheckMid,
                                                                    (char) secondCheckLow),
                                                            ReflectionHelper.method(2709360894673849820L, key));
                                                }
                                                if (key < 0L) {
                                                    break appendDate;
                                                }
                                                checked = strings;
                                            }
                                            noSecond:
                                            {
                                                if (checked != null) {
                                                    break appendDate;
                                                }
                                                // If the second check is also false, flag becomes
                                                // showDate. dateText alone is then appended for
                                                // non-AssetEntry assets, and nothing is appended
                                                // otherwise.
                                                if (!flag) {
                                                    break noSecond;
                                                }
                                                String line;
                                                // Same choice as the first check, but with the
                                                // neighbouring pair of message keys, so the two
                                                // checks produce different wording.
                                                if (showDate) {
                                                    line = (String) call(null,
                                                            ReflectionHelper.args(messageKey,
                                                                    decodeString(741725130 + 17073, -741725130 - 22905,
                                                                            (int) key),
                                                                    new Object[]{dateText}),
                                                            ReflectionHelper.method(2756851721048568339L, key));
                                                } else {
                                                    line = (String) call(null,
                                                            ReflectionHelper.args(messageKey,
                                                                    decodeString(741725130 + 17072, 741725130 + 27757,
                                                                            (int) key),
                                                                    new Object[0]),
                                                            ReflectionHelper.method(2756851721048568339L, key));
                                                }
                                                builder.append(line);
                                                flagsAfter = strings;
                                                if (key <= 0L) {
                                                    break afterDate;
                                                }
                                                if (flagsAfter == null) {
                                                    break afterMessage;
                                                }
                                            }
                                            flag = showDate;
                                        }
                                        if (flag) {
                                            builder.append(dateText);
                                        }
                                    }
                                    if (key < 0L) {
                                        break header;
                                    }
                                    flagsAfter = strings;
                                }
                                // On the path with a date and a positive key, flagsAfter is null
                                // here, so the extra-message block is skipped.
                                if (flagsAfter == null) {
                                    break done;
                                }
                            }
                            // Reached when no date line was built. With a non-negative key and a
                            // null helper array, a third check on the asset decides whether one
                            // fixed decrypted message is appended.
                            target = asset;
                            textArgs = strings;
                            if (key < 0L) {
                                break resolve;
                            }
                            if (textArgs != null) {
                                break lookup;
                            }
                            boolean extra = (Boolean) call(target,
                                    ReflectionHelper.args((char) extraCheckHigh, extraCheckMid, (char) extraCheckLow),
                                    ReflectionHelper.method(2709933254757065969L, key));
                            if (!extra) {
                                break done;
                            }
                            builder.append((String) call(null,
                                    ReflectionHelper.args(messageKey,
                                            decodeString(741725130 + 17067, 741725130 + (char) -24878, (int) key),
                                            new Object[0]),
                                    ReflectionHelper.method(2756851721048568339L, key)));
                        }
                        // Every path that reaches here uses the asset as the receiver and a
                        // one-element argument list holding textKey for the text lookup.
                        target = asset;
                    }
                    textArgs = ReflectionHelper.args(textKey);
                }
                // Fetches the asset's own text through a resolved method. The receiver and
                // arguments were chosen by the labelled blocks above.
                String text = (String) call(target, textArgs, ReflectionHelper.method(2719904889936147168L, key));
                Object result;
                finish:
                {
                    convert:
                    {
                        StringBuilder combined;
                        joined:
                        {
                            plain:
                            {
                                // A null or empty text leaves the builder unchanged, and the
                                // result is just whatever date and check lines were built.
                                result = text;
                                if (strings != null) {
                                    break convert;
                                }
                                if (result == null) {
                                    break plain;
                                }
                                result = text;
                                if (strings != null) {
                                    break convert;
                                }
                                if (((String) result).isEmpty()) {
                                    break plain;
                                }
                                // Because the helper array is null here, the negation makes
                                // hasPrefix true when the builder already holds a line. Only then
                                // is a decrypted separator appended before the asset text.
                                boolean hasPrefix = builder.isEmpty();
                                if (strings == null) {
                                    hasPrefix = !hasPrefix;
                                }
                                boolean separate;
                                appended:
                                {
                                    separator:
                                    {
                                        separate = hasPrefix;
                                        if (key <= 0L || strings != null) {
                                            break appended;
                                        }
                                        if (!separate) {
                                            break separator;
                                        }
                                        builder.append(decodeString(741725130 + 17066, 741725130 + 32204, (int) key));
                                    }
                                    if (key >= 0L) {
                                        // The asset text always follows the separator decision, so
                                        // the combined string is date or check lines, then the
                                        // separator if any, then the text.
                                        combined = builder.append(text);
                                        if (strings != null) {
                                            break joined;
                                        }
                                    }
                                    separate = hasPrefix;
                                }
                                if (!separate) {
                                    break plain;
                                }
                                result = text;
                                if (key <= 0L) {
                                    break finish;
                                }
                                if (strings != null) {
                                    break convert;
                                }
                                if (((String) result).endsWith("")) {
                                    break plain;
                                }
                                builder.append("");
                            }
                            combined = builder;
                        }
                        // The combined string goes to a resolved static method whose result is
                        // returned as the list.
                        result = combined.toString();
                    }
                    result = call(null, ReflectionHelper.args(result),
                            ReflectionHelper.method(2688415736672457825L, key));
                }
                return (List) result;
            }
            // Handler branch. The cast assumes the asset is a BrowserTaskHandler, which is what
            // chose this branch when the helper array is null.
            BrowserTaskHandler handler = (BrowserTaskHandler) asset;
            // Gets the wrapper from the handler. The wrapper answers both queries below: one with
            // an ErrorEntry and one with a Holder.
            BuildWrapper wrapper = (BuildWrapper) call(handler, ReflectionHelper.args(lookupKey),
                    ReflectionHelper.method(2766676600884255345L, key));
            Boolean expected = Boolean.TRUE;
            String id = (String) call(actionContext, ReflectionHelper.args(idKey),
                    ReflectionHelper.method(2759233981895838858L, key));
            Date handlerDate = (Date) call(handler, ReflectionHelper.args(dateKey),
                    ReflectionHelper.method(2721028584468622838L, key));
            // The entry combines the context's id, the split entry key and the handler's Date. The
            // wrapper query takes it together with the split query key.
            ErrorEntry entry = new ErrorEntry(id, (char) entryHigh, entryMid, (char) entryLow, handlerDate);
            Object state = call(wrapper, ReflectionHelper.args((char) queryHigh, entry, queryMid, (char) queryLow),
                    ReflectionHelper.method(2766851664958444947L, key));
            // Only an exact Boolean.TRUE result counts as a match. A null or any other object
            // leaves matches false and adds no notice line.
            boolean matches = expected.equals(state);
            if (strings == null && matches) {
                // The notice is a decrypted message with no arguments. It is added to the list
                // through a resolved method whose boolean result is discarded.
                Object notice = call(null,
                        ReflectionHelper.args(messageKey,
                                decodeString(741725130 + 17075, -741725130 + -(char) -24546, (int) key),
                                new Object[0]),
                        ReflectionHelper.method(2756851721048568339L, key));
                ((Boolean) call(list, ReflectionHelper.args(notice),
                        ReflectionHelper.method(2767990617604791121L, key))).booleanValue();
            }
            Date issueDate = (Date) call(asset,
                    ReflectionHelper.args((char) issueDateHigh, issueDateMid, (char) issueDateLow),
                    ReflectionHelper.method(2711063340664109208L, key));
            String currentId = (String) call(actionContext, ReflectionHelper.args(idKey),
                    ReflectionHelper.method(2759233981895838858L, key));
            // Second wrapper query, this time with a Holder of the current id. Its result is
            // treated as a limit Date that may be null.
            Date limitDate = (Date) call(wrapper,
                    ReflectionHelper.args((char) queryHigh, new Holder(holderKey, currentId), queryMid, (char) queryLow),
                    ReflectionHelper.method(2766851664958444947L, key));
            Object textValue;
            resolved:
            {
                noDateLine:
                {
                    // With a non-negative key and a null helper array, a null limit skips the date
                    // line entirely. Otherwise the issue date must also be non-null before a line
                    // is built.
                    textValue = limitDate;
                    if (key >= 0L && strings == null) {
                        if (textValue == null) {
                            break noDateLine;
                        }
                        textValue = issueDate;
                    }
                    if (key <= 0L) {
                        break resolved;
                    }
                    if (textValue == null) {
                        break noDateLine;
                    }
                    Date now = new Date();
                    // The flag comes from a resolved method called on the current time with the
                    // limit date. It picks whether the line shows the issue date or the limit
                    // date.
                    boolean afterLimit = (Boolean) call(now, ReflectionHelper.args(limitDate),
                            ReflectionHelper.method(2789499922301393648L, key));
                    String dateLine;
                    // Both variants format their date with NlsMessages.formatDateLong and fill it
                    // into different decrypted message keys. Exactly one date line is added to the
                    // list.
                    if (afterLimit) {
                        dateLine = (String) call(null,
                                ReflectionHelper.args(messageKey,
                                        decodeString(741725130 + 17074, 741725130 + 20773, (int) key),
                                        new Object[]{NlsMessages.formatDateLong(issueDate)}),
                                ReflectionHelper.method(2756851721048568339L, key));
                    } else {
                        dateLine = (String) call(null,
                                ReflectionHelper.args(messageKey,
                                        decodeString(741725130 + 17077, -741725130 + -(char) -24250, (int) key),
                                        new Object[]{NlsMessages.formatDateLong(limitDate)}),
                                ReflectionHelper.method(2756851721048568339L, key));
                    }
                    call(list, ReflectionHelper.args(dateLine), ReflectionHelper.method(2767990617604791121L, key));
                }
                // The asset's own text is fetched whether or not a date line was added, using the
                // same resolved method and key as the text-block branch.
                textValue = call(asset, ReflectionHelper.args(textKey),
                        ReflectionHelper.method(2719904889936147168L, key));
            }
            String text = (String) textValue;
            Object listResult;
            finished:
            {
                noText:
                {
                    String line;
                    suffixed:
                    {
                        String base;
                        plainText:
                        {
                            listResult = text;
                            if (key < 0L) {
                                break finished;
                            }
                            // StringUtil.isEmpty covers both null and empty text. In either case
                            // no text line is added and the list is converted as it stands.
                            if (StringUtil.isEmpty((String) listResult)) {
                                break noText;
                            }
                            base = text;
                            if (strings != null) {
                                break plainText;
                            }
                            if (base.endsWith("")) {
                                line = text;
                                break suffixed;
                            }
                            base = text;
                        }
                        line = base + "";
                    }
                    // Adds the asset text as the last line, after any notice and date lines,
                    // through the same add-style resolved method.
                    call(list, ReflectionHelper.args(line), ReflectionHelper.method(2767990617604791121L, key));
                }
                // The list is passed to a resolved static method, and its return value is what
                // callers receive.
                listResult = call(null, ReflectionHelper.args(list), ReflectionHelper.method(2732872624547743134L, key));
            }
            return (List) listResult;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public DialogResult showActionDialog(long key, ActionContext actionContext, boolean fromContext, boolean extended) {
        try {
            long pageKey = key ^ 0x4b15529120d4L;
            long pageArgKey = key ^ 0x74b0d438eda0L;
            long defaultPageKey = key ^ 0x271f10236a0aL;
            // A one-element array, because the lambda cannot assign a local variable. -1 remains
            // if the dialog never sets a code, for example when the lambda fails.
            int[] exitCode = {-1};
            String url;
            // The page address is fetched from the owner: either from a page that the context
            // supplies, or from the owner's default. It is resolved before the dialog so that
            // opening it later needs no further lookups.
            if (fromContext) {
                Object owner = ReflectionHelper.field(3582136933261353084L, key).get(this);
                Object page = call(actionContext, ReflectionHelper.args(pageKey),
                        ReflectionHelper.method(3718155578032363865L, key));
                url = (String) call(owner, ReflectionHelper.args(page, pageArgKey),
                        ReflectionHelper.method(3582239714991702370L, key));
            } else {
                Object owner = ReflectionHelper.field(3582136933261353084L, key).get(this);
                url = (String) call(owner, ReflectionHelper.args(defaultPageKey),
                        ReflectionHelper.method(3582315747815504584L, key));
            }
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 127982769242692L;
                        long nameKey = dialogKey ^ 0x5417df663f74L;
                        int nameHigh = (int) (nameKey >>> 48);
                        int nameMid = (int) (nameKey << 16 >>> 32);
                        int nameLow = (int) (nameKey << 48 >>> 48);
                        long textKey = dialogKey ^ 0x443b20bcd488L;
                        long partsKey = dialogKey ^ 0x3a9284ccf26bL;
                        int partHigh = (int) (partsKey >>> 48);
                        int partMid = (int) (partsKey << 16 >>> 32);
                        int partLow = (int) (partsKey << 48 >>> 48);
                        String[] strings = NotificationHelper.getStrings();
                        // Gets a product name from a static method that takes the split name key,
                        // the context and fromContext. Those arguments match the parameters of
                        // getProductName.
                        String productName = (String) call(null,
                                ReflectionHelper.args((char) nameHigh, nameMid, actionContext, (char) nameLow, fromContext),
                                ReflectionHelper.method(-9086191589486452188L, dialogKey));
                        String title;
                        titled:
                        {
                            boolean variant;
                            byFlag:
                            {
                                ownProduct:
                                {
                                    // With a null helper array, fromContext plus extended selects
                                    // one pair of title keys, and not fromContext selects the
                                    // other pair by extended. With a non-null array the second
                                    // pair is chosen by fromContext instead.
                                    variant = fromContext;
                                    if (strings != null) {
                                        break byFlag;
                                    }
                                    if (!variant) {
                                        break ownProduct;
                                    }
                                    String titleKey = extended
                                            ? decodeString(1333768320 + 864, 1333768320 - 4147, (int) dialogKey)
                                            : decodeString(1333768320 + 865, 1333768320 + 14765, (int) dialogKey);
                                    title = (String) call(null,
                                            ReflectionHelper.args(textKey, titleKey, new Object[]{productName}),
                                            ReflectionHelper.method(-8952743223587006576L, dialogKey));
                                    break titled;
                                }
                                variant = extended;
                            }
                            String titleKey = variant
                                    ? decodeString(1333768320 + 862, -1333768320 - 11131, (int) dialogKey)
                                    : decodeString(1333768320 + 863, -1333768320 - 7552, (int) dialogKey);
                            title = (String) call(null,
                                    ReflectionHelper.args(textKey, titleKey, new Object[]{productName}),
                                    ReflectionHelper.method(-8952743223587006576L, dialogKey));
                        }
                        String message;
                        messaged:
                        {
                            // The extended message is used only when extended is true and the
                            // helper array is null. Every other case falls through to the base
                            // message, so exactly one message is set.
                            if (extended) {
                                message = (String) call(null,
                                        ReflectionHelper.args(textKey,
                                                decodeString(1333768320 + 855, 1333768320 - 7114, (int) dialogKey),
                                                new Object[]{productName}),
                                        ReflectionHelper.method(-8952743223587006576L, dialogKey));
                                if (strings == null) {
                                    break messaged;
                                }
                            }
                            message = (String) call(null,
                                    ReflectionHelper.args(textKey,
                                            decodeString(1333768320 + 852, 1333768320 - 3285, (int) dialogKey),
                                            new Object[]{productName}),
                                    ReflectionHelper.method(-8952743223587006576L, dialogKey));
                        }
                        // Two buttons, with option 0 as the default. Option 1 is the one that
                        // triggers the browser after the dialog closes.
                        String[] options = new String[2];
                        options[0] = (String) call(null,
                                ReflectionHelper.args(textKey,
                                        decodeString(1333768320 + 853, 1333768320 + 12317, (int) dialogKey),
                                        new Object[0]),
                                ReflectionHelper.method(-8952743223587006576L, dialogKey));
                        options[1] = (String) call(null,
                                ReflectionHelper.args(textKey,
                                        decodeString(1333768320 + 859, 1333768320 + 11057, (int) dialogKey),
                                        new Object[0]),
                                ReflectionHelper.method(-8952743223587006576L, dialogKey));
                        OptionsDialog dialog = new OptionsDialog(JOptionPane.getRootFrame(), message, title,
                                (char) partHigh, options, 0, Messages.getErrorIcon(), partMid, (char) partLow);
                        ((EventId2) ReflectionHelper.field(-9086034506385667830L, dialogKey).get(null))
                                .log(fromContext, extended);
                        // Shows the dialog through a resolved no-argument method. The exit code is
                        // read afterwards and copied out of the lambda.
                        call(dialog, ReflectionHelper.noArgs(), ReflectionHelper.method(-9086137740956167132L, dialogKey));
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
            } catch (Throwable e) {
            }
            int choice = exitCode[0];
            // Example: the user clicks the second button, so exitCode holds 1 and, with a
            // non-negative key, the address computed earlier is opened. Closing the dialog or a
            // failure leaves -1, and nothing is opened.
            if (key >= 0L && choice == 1) {
                BrowserUtil.browse(url);
            }
            return (DialogResult) ReflectionHelper.field(3580388589631051670L, key).get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean confirmDialog(char keyHigh, int keyMid, ActionContext actionContext, char keyLow,
                                 boolean fromContext, boolean extended) {
        try {
            // Read once outside the lambda to decide how the answer is interpreted, and again
            // inside as flags to decide which dialog is built.
            String[] strings = NotificationHelper.getStrings();
            // Carries the index returned by Messages.showDialog out of the lambda. Every later
            // step assumes it holds an Integer.
            Ref ref = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 126798793762035L;
                        long nameKey = dialogKey ^ 0x53233516d9c3L;
                        int nameHigh = (int) (nameKey >>> 48);
                        int nameMid = (int) (nameKey << 16 >>> 32);
                        int nameLow = (int) (nameKey << 48 >>> 48);
                        long textKey = dialogKey ^ 0x430fcacc323fL;
                        long pageKey = dialogKey ^ 0x3b3254ff7633L;
                        long pageArgKey = dialogKey ^ 0x79f5cf0622dbL;
                        String[] flags = NotificationHelper.getStrings();
                        String productName = (String) call(null,
                                ReflectionHelper.args((char) nameHigh, nameMid, actionContext, (char) nameLow, fromContext),
                                ReflectionHelper.method(7444551163857618067L, dialogKey));
                        String title;
                        titled:
                        {
                            boolean variant;
                            byFlag:
                            {
                                ownProduct:
                                {
                                    // Title keys are chosen exactly as in showActionDialog: by
                                    // fromContext and extended when flags is null, and by
                                    // fromContext alone otherwise.
                                    variant = fromContext;
                                    if (flags != null) {
                                        break byFlag;
                                    }
                                    if (!variant) {
                                        break ownProduct;
                                    }
                                    String titleKey = extended
                                            ? decodeString(-1525785870 - -(char) -1435, -1525785870 - -(char) -5112,
                                            (int) dialogKey)
                                            : decodeString(-1525785870 - -(char) -1436, -1525785870 - -(char) -20056,
                                            (int) dialogKey);
                                    title = (String) call(null,
                                            ReflectionHelper.args(textKey, titleKey, new Object[]{productName}),
                                            ReflectionHelper.method(7311154517385376039L, dialogKey));
                                    break titled;
                                }
                                variant = extended;
                            }
                            String titleKey = variant
                                    ? decodeString(-1525785870 - -(char) -1417, 1525785870 - (char) -7588, (int) dialogKey)
                                    : decodeString(-1525785870 - -(char) -1418, 1525785870 - (char) -12201, (int) dialogKey);
                            title = (String) call(null,
                                    ReflectionHelper.args(textKey, titleKey, new Object[]{productName}),
                                    ReflectionHelper.method(7311154517385376039L, dialogKey));
                        }
                        // The message key depends only on extended. The product name is the single
                        // format argument in both cases.
                        String messageKey = extended
                                ? decodeString(-1525785870 - -(char) -1415, 1525654800 + (char) -7075, (int) dialogKey)
                                : decodeString(-1525785870 - -(char) -1416, 1525785870 - (char) -1381, (int) dialogKey);
                        String message = (String) call(null,
                                ReflectionHelper.args(textKey, messageKey, new Object[]{productName}),
                                ReflectionHelper.method(7311154517385376039L, dialogKey));
                        twoOptions:
                        {
                            afterBrowse:
                            {
                                int choice;
                                answered:
                                {
                                    // When flags is null, fromContext decides the layout: three
                                    // buttons when true, otherwise a jump to the plain two-button
                                    // dialog after these blocks.
                                    choice = fromContext ? 1 : 0;
                                    if (flags != null) {
                                        break answered;
                                    }
                                    if (choice == 0) {
                                        break twoOptions;
                                    }
                                    Frame rootFrame = JOptionPane.getRootFrame();
                                    String[] options = new String[3];
                                    options[0] = (String) call(null,
                                            ReflectionHelper.args(textKey,
                                                    decodeString(-1525785870 - -(char) -1413, 1525785870 - (char) -13821,
                                                            (int) dialogKey),
                                                    new Object[0]),
                                            ReflectionHelper.method(7311154517385376039L, dialogKey));
                                    options[1] = (String) call(null,
                                            ReflectionHelper.args(textKey,
                                                    decodeString(-1525785870 - -(char) -1414, -1525785870 - -(char) -7660,
                                                            (int) dialogKey),
                                                    new Object[0]),
                                            ReflectionHelper.method(7311154517385376039L, dialogKey));
                                    options[2] = (String) call(null,
                                            ReflectionHelper.args(textKey,
                                                    decodeString(-1525785870 - -(char) -1411, 1525654800 + (char) -1146,
                                                            (int) dialogKey),
                                                    new Object[0]),
                                            ReflectionHelper.method(7311154517385376039L, dialogKey));
                                    // The chosen index is stored before any browsing, so the
                                    // caller sees it even when the page is opened.
                                    ref.set(Messages.showDialog(rootFrame, message, title, options, 0,
                                            Messages.getErrorIcon()));
                                    if (flags != null) {
                                        break afterBrowse;
                                    }
                                    choice = (Integer) ref.get();
                                }
                                // Only the middle of three buttons continues to open the page. Any
                                // other index returns from the lambda with the index already
                                // stored.
                                if (choice != 1) {
                                    return;
                                }
                                // Same owner-and-page lookup as in showActionDialog, but done
                                // after the choice, so the address is resolved only when it is
                                // needed.
                                Object owner = ReflectionHelper.field(7444800553881171611L, dialogKey).get(this);
                                Object page = call(actionContext, ReflectionHelper.args(pageKey),
                                        ReflectionHelper.method(7313558734103367614L, dialogKey));
                                String url = (String) call(owner, ReflectionHelper.args(page, pageArgKey),
                                        ReflectionHelper.method(7444452814537320850L, dialogKey));
                                BrowserUtil.browse(url);
                            }
                            if (flags == null) {
                                return;
                            }
                        }
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[2];
                        options[0] = (String) call(null,
                                ReflectionHelper.args(textKey,
                                        decodeString(-1525785870 - -(char) -1412, -1525654800 + -(char) -1350,
                                                (int) dialogKey),
                                        new Object[0]),
                                ReflectionHelper.method(7311154517385376039L, dialogKey));
                        options[1] = (String) call(null,
                                ReflectionHelper.args(textKey,
                                        decodeString(-1525785870 - -(char) -1425, -1525785870 - -(char) -12490,
                                                (int) dialogKey),
                                        new Object[0]),
                                ReflectionHelper.method(7311154517385376039L, dialogKey));
                        // Two-button variant, used when fromContext is false. Its index is stored
                        // the same way.
                        ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
            } catch (Throwable e) {
            }
            // With a null helper array, index 0 becomes 1 and everything else becomes 0. Example:
            // in the three-button dialog, choosing the page button (1) gives false, the first
            // button (0) gives true, and closing (-1) gives false.
            int answer = (Integer) ref.get();
            if (strings == null) {
                answer = answer == 0 ? 1 : 0;
            }
            return (answer & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void showOpenDialog(char keyHigh, ActionContext actionContext, boolean fromContext, int keyMid, char keyLow,
                               boolean extended) {
        try {
            // Rebuilds the 64-bit key from its parts. keyMid's 32 bits are moved to bits 16–47
            // after shifting out its sign extension, and keyLow fills bits 0–15. For example,
            // parts 1, 2, 3 give 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long nameKey = key ^ 0x91831a24929L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long textKey = key ^ 0x1934ce78a2d5L;
            long pageKey = key ^ 0x6109504be6d9L;
            long pageArgKey = key ^ 0x5eacd6e22badL;
            long defaultPageKey = key ^ 0xd0312f9ac07L;
            String[] strings = NotificationHelper.getStrings();
            String productName = (String) call(null,
                    ReflectionHelper.args((char) nameHigh, nameMid, actionContext, (char) nameLow, fromContext),
                    ReflectionHelper.method(-596161886655818631L, key));
            String title;
            titled:
            {
                int variant;
                byFlag:
                {
                    ownProduct:
                    {
                        String titleKey;
                        keyed:
                        {
                            int index;
                            indexed:
                            {
                                plain:
                                {
                                    // When keyMid is non-negative and the helper array is null,
                                    // fromContext and extended pick one of two title keys. If
                                    // fromContext is false, the choice moves to the block below
                                    // and uses extended together with keyLow.
                                    variant = fromContext ? 1 : 0;
                                    if (keyMid < 0 || strings != null) {
                                        break byFlag;
                                    }
                                    if (variant == 0) {
                                        break ownProduct;
                                    }
                                    index = extended ? 1 : 0;
                                    if (keyMid < 0) {
                                        break indexed;
                                    }
                                    if (index == 0) {
                                        break plain;
                                    }
                                    titleKey = decodeString(-1581490620 + -(char) -26469, 1581490620 + 28281, (int) key);
                                    break keyed;
                                }
                                index = -1581490620 + -(char) -26468;
                            }
                            titleKey = decodeString(index, 1581490620 + (char) -29545, (int) key);
                        }
                        title = (String) call(null, ReflectionHelper.args(textKey, titleKey, new Object[]{productName}),
                                ReflectionHelper.method(-748676746822557235L, key));
                        break titled;
                    }
                    variant = extended ? 1 : 0;
                }
                String titleKey;
                chosen:
                {
                    if (keyLow > '\0') {
                        if (variant != 0) {
                            titleKey = decodeString(-1581490620 + -(char) -26475, -1581490620 + -(char) -10817,
                                    (int) key);
                            break chosen;
                        }
                        variant = -1581490620 + -(char) -26474;
                    }
                    titleKey = decodeString(variant, 1581490620 + (char) -29220, (int) key);
                }
                title = (String) call(null, ReflectionHelper.args(textKey, titleKey, new Object[]{productName}),
                        ReflectionHelper.method(-748676746822557235L, key));
            }
            String message;
            messaged:
            {
                int variant;
                byFlag:
                {
                    ownProduct:
                    {
                        String messageKey;
                        keyed:
                        {
                            int index;
                            indexed:
                            {
                                plain:
                                {
                                    // The message is chosen in the same shape as the title. Here
                                    // the first guard tests keyHigh and the inner guards test
                                    // keyLow.
                                    variant = fromContext ? 1 : 0;
                                    if (keyHigh < '\0' || strings != null) {
                                        break byFlag;
                                    }
                                    if (variant == 0) {
                                        break ownProduct;
                                    }
                                    index = extended ? 1 : 0;
                                    if (keyLow < '\0') {
                                        break indexed;
                                    }
                                    if (index == 0) {
                                        break plain;
                                    }
                                    messageKey = decodeString(-1581490620 + -(char) -26473, -1581490620 + -(char) -20997,
                                            (int) key);
                                    break keyed;
                                }
                                index = -1581490620 + -(char) -26472;
                            }
                            messageKey = decodeString(index, -1581490620 + -(char) -31701, (int) key);
                        }
                        message = (String) call(null,
                                ReflectionHelper.args(textKey, messageKey, new Object[]{productName}),
                                ReflectionHelper.method(-748676746822557235L, key));
                        break messaged;
                    }
                    variant = extended ? 1 : 0;
                }
                String messageKey;
                chosen:
                {
                    if (keyLow >= '\0') {
                        if (variant != 0) {
                            messageKey = decodeString(-1581490620 + -(char) -26479, -1581490620 + -(char) -9809,
                                    (int) key);
                            break chosen;
                        }
                        variant = -1581490620 + -(char) -26478;
                    }
                    messageKey = decodeString(variant, 1581490620 + (char) -19976, (int) key);
                }
                message = (String) call(null, ReflectionHelper.args(textKey, messageKey, new Object[]{productName}),
                        ReflectionHelper.method(-748676746822557235L, key));
            }
            // Starts at 1 so that a failure while building or showing the dialog is treated as a
            // non-zero choice.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                options[0] = (String) call(null,
                        ReflectionHelper.args(textKey,
                                decodeString(-1581490620 + -(char) -26477, -1581490620 - 31245, (int) key),
                                new Object[0]),
                        ReflectionHelper.method(-748676746822557235L, key));
                options[1] = (String) call(null,
                        ReflectionHelper.args(textKey,
                                decodeString(-1581490620 + -(char) -26476, 1581490620 + (char) -28405, (int) key),
                                new Object[0]),
                        ReflectionHelper.method(-748676746822557235L, key));
                choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable e) {
            }
            int selected = choice;
            // With a non-negative keyMid and a null helper array, any choice other than the first
            // button returns without browsing. The first button is then mapped to fromContext,
            // which picks the page source below.
            if (keyMid >= 0 && strings == null) {
                if (selected != 0) {
                    return;
                }
                selected = fromContext ? 1 : 0;
            }
            String url;
            // Example: the first button with fromContext true gives selected 1, so the page comes
            // from the context. The first button with fromContext false gives 0, so the owner's
            // default page is opened.
            if (selected != 0) {
                Object owner = ReflectionHelper.field(-595771939666827663L, key).get(this);
                Object page = call(actionContext, ReflectionHelper.args(pageKey),
                        ReflectionHelper.method(-750798420727603372L, key));
                url = (String) call(owner, ReflectionHelper.args(page, pageArgKey),
                        ReflectionHelper.method(-595735094187374737L, key));
            } else {
                Object owner = ReflectionHelper.field(-595771939666827663L, key).get(this);
                url = (String) call(owner, ReflectionHelper.args(defaultPageKey),
                        ReflectionHelper.method(-595641537915880251L, key));
            }
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getMessageTitle(char keyHigh, ActionContext actionContext, boolean withProduct, int keyMid,
                                  char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long nameKey = key ^ 0x3bd95910c121L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long textKey = key ^ 0x2bf5a6ca2addL;
            if (withProduct) {
                // The product name comes from the same kind of static lookup as in the dialogs,
                // with fromContext fixed at false. Its result is the single format argument.
                return (String) call(null,
                        ReflectionHelper.args(textKey,
                                decodeString(-922077450 + -(char) -5833, 922208520 - (char) -6879, (int) key),
                                new Object[]{(String) call(null,
                                        ReflectionHelper.args((char) nameHigh, nameMid, actionContext, (char) nameLow,
                                                false),
                                        ReflectionHelper.method(9201473258614054001L, key))}),
                        ReflectionHelper.method(9048884722578057669L, key));
            }
            // Without the product, the neighbouring table entry is formatted with no arguments.
            return (String) call(null,
                    ReflectionHelper.args(textKey,
                            decodeString(-922077450 + -(char) -5832, 922208520 - (char) -11074, (int) key),
                            new Object[0]),
                    ReflectionHelper.method(9048884722578057669L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String formatDate(Date date) {
        // Style 1 is DateFormat.LONG. The locale is fixed to English, so the output does not
        // follow the user's locale.
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    @Override
    public String getLabel(char keyHigh, ActionContext actionContext, int keyMid, char keyLow, boolean fromContext) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long pageKey = key ^ 0x52c903bf0629L;
            long pageArgKey = key ^ 0x6d6c8516cb5dL;
            long defaultPageKey = key ^ 0x3ec3410d4cf7L;
            if (fromContext) {
                Object owner = ReflectionHelper.field(1678531302316803713L, key).get(this);
                Object page = call(actionContext, ReflectionHelper.args(pageKey),
                        ReflectionHelper.method(1541518669957283748L, key));
                return (String) call(owner, ReflectionHelper.args(page, pageArgKey),
                        ReflectionHelper.method(1678635220096427935L, key));
            }
            Object owner = ReflectionHelper.field(1678531302316803713L, key).get(this);
            return (String) call(owner, ReflectionHelper.args(defaultPageKey),
                    ReflectionHelper.method(1678691390814067765L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getSubtitle(ActionContext actionContext, boolean hidden, long key) {
        try {
            long defaultKey = key ^ 0x3e17a8057721L;
            long argKey = key ^ 0xb0decd3065dL;
            if (hidden) {
                return null;
            }
            Object owner = ReflectionHelper.field(8820050824532061101L, key).get(this);
            Object defaultMessage = call(this, ReflectionHelper.args(defaultKey),
                    ReflectionHelper.method(8818366235871691641L, key));
            return (String) call(owner, ReflectionHelper.args(argKey, defaultMessage),
                    ReflectionHelper.method(8818552216773878725L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected String getDefaultMessage(long key) {
        // Decrypts one fixed table entry. Only the key argument affects which slot and which
        // decryption mix are used.
        return decodeString(1369550430 + (char) -28438, 1369550430 + (char) -18460, (int) key);
    }

    @Override
    public String getCancelText(long key, ActionContext actionContext, boolean fromContext) {
        try {
            return (String) call(null,
                    ReflectionHelper.args(key ^ 0x2727076be41cL,
                            decodeString(1755813720 + (char) -5083, 1755944790 - (char) -9084, (int) key),
                            new Object[0]),
                    ReflectionHelper.method(-5524486944159389948L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getCloseText(long key, ActionContext actionContext, boolean fromContext) {
        try {
            return (String) call(null,
                    ReflectionHelper.args(key ^ 0x4c98f8d89bd1L,
                            decodeString(-1759745820 - 27685, -1759745820 + -(char) -30849, (int) key),
                            new Object[0]),
                    ReflectionHelper.method(-3704070114657969975L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public DialogOwner getContext(long key) {
        try {
            return (DialogOwner) ReflectionHelper.field(6514768389756406691L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String getProductName(char keyHigh, int keyMid, ActionContext actionContext, char keyLow,
                                         boolean fromContext) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long nameKey = key ^ 0x74750bb9869fL;
            String[] strings = NotificationHelper.getStrings();
            String name;
            if (fromContext) {
                name = (String) call(actionContext, ReflectionHelper.args(nameKey),
                        ReflectionHelper.method(-4848822574377457374L, key));
            } else {
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (strings != null) {
                return name;
            }
            if (name != null) {
                return name;
            }
            return (String) call(actionContext, ReflectionHelper.args(nameKey),
                    ReflectionHelper.method(-4848822574377457374L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getOkText(ActionContext actionContext, long key) {
        try {
            return (String) call(null,
                    ReflectionHelper.args(key ^ 0x63d2d6e585fdL,
                            decodeString(-1188673830 - -(char) -25672, -1188673830 - -31563, (int) key),
                            new Object[0]),
                    ReflectionHelper.method(-3263895245186218267L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getYesText(long key, ActionContext actionContext) {
        try {
            return (String) call(null,
                    ReflectionHelper.args(key ^ 0x7e3d6d3b65deL,
                            decodeString(49806600 + 1450, 49806600 + 20400, (int) key),
                            new Object[0]),
                    ReflectionHelper.method(3645467629177022150L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getNoText(ActionContext actionContext, long key) {
        try {
            return (String) call(null,
                    ReflectionHelper.args(key ^ 0x6166be190b26L,
                            decodeString(-774230490 - -15909, 774230490 + 2361, (int) key),
                            new Object[0]),
                    ReflectionHelper.method(6660632694221326398L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String formatMessage(ActionContext actionContext, String text, long key) {
        try {
            return (String) call(null,
                    ReflectionHelper.args(key ^ 0x51b91d67ff5cL,
                            decodeString(1923452250 - (char) -2780, -1923452250 - -(char) -24321, (int) key),
                            new Object[]{text, text}),
                    ReflectionHelper.method(-6335048470833611708L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String wrapText(String text, long key) {
        try {
            return (String) call(null,
                    ReflectionHelper.args(key ^ 0x7ad89e101f54L,
                            decodeString(-237760980 + -(char) -27155, 237760980 + (char) -26191, (int) key),
                            new Object[]{text}),
                    ReflectionHelper.method(5196390477110402124L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Invokes a resolved method and rethrows the exception raised by its body
    private static Object call(Object target, Object[] args, Method method) throws Throwable {
        // A static Method is invoked with a null target. Any other exception from invoke, such as
        // IllegalAccessException, is not unwrapped and propagates as is.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decrypts an entry of the string table and caches the result
    private static String decodeString(int code, int mix, int key) {
        // The slot index mixes the call-site code with the caller's key, so the same call site
        // with a different key reads a different slot. Only the low 16 bits are kept.
        int index = (code ^ key ^ 0x31ba) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int seed;
            // The low byte of the entry's first char selects a seed from a fixed 256-entry
            // permutation. That seed is subtracted from both bytes of the mix value below.
            switch (chars[0] & 0xff) {
                case 0: seed = 169; break;
                case 1: seed = 229; break;
                case 2: seed = 186; break;
                case 3: seed = 205; break;
                case 4: seed = 44; break;
                case 5: seed = 39; break;
                case 6: seed = 93; break;
                case 7: seed = 144; break;
                case 8: seed = 8; break;
                case 9: seed = 155; break;
                case 10: seed = 175; break;
                case 11: seed = 28; break;
                case 12: seed = 236; break;
                case 13: seed = 233; break;
                case 14: seed = 216; break;
                case 15: seed = 225; break;
                case 16: seed = 79; break;
                case 17: seed = 38; break;
                case 18: seed = 65; break;
                case 19: seed = 230; break;
                case 20: seed = 185; break;
                case 21: seed = 178; break;
                case 22: seed = 10; break;
                case 23: seed = 131; break;
                case 24: seed = 5; break;
                case 25: seed = 14; break;
                case 26: seed = 231; break;
                case 27: seed = 254; break;
                case 28: seed = 87; break;
                case 29: seed = 11; break;
                case 30: seed = 92; break;
                case 31: seed = 244; break;
                case 32: seed = 115; break;
                case 33: seed = 120; break;
                case 34: seed = 215; break;
                case 35: seed = 213; break;
                case 36: seed = 25; break;
                case 37: seed = 164; break;
                case 38: seed = 27; break;
                case 39: seed = 161; break;
                case 40: seed = 89; break;
                case 41: seed = 60; break;
                case 42: seed = 252; break;
                case 43: seed = 140; break;
                case 44: seed = 199; break;
                case 45: seed = 143; break;
                case 46: seed = 98; break;
                case 47: seed = 177; break;
                case 48: seed = 137; break;
                case 49: seed = 73; break;
                case 50: seed = 81; break;
                case 51: seed = 71; break;
                case 52: seed = 101; break;
                case 53: seed = 111; break;
                case 54: seed = 4; break;
                case 55: seed = 191; break;
                case 56: seed = 154; break;
                case 57: seed = 29; break;
                case 58: seed = 46; break;
                case 59: seed = 77; break;
                case 60: seed = 238; break;
                case 61: seed = 107; break;
                case 62: seed = 116; break;
                case 63: seed = 18; break;
                case 64: seed = 62; break;
                case 65: seed = 51; break;
                case 66: seed = 141; break;
                case 67: seed = 53; break;
                case 68: seed = 212; break;
                case 69: seed = 133; break;
                case 70: seed = 24; break;
                case 71: seed = 41; break;
                case 72: seed = 121; break;
                case 73: seed = 253; break;
                case 74: seed = 70; break;
                case 75: seed = 210; break;
                case 76: seed = 214; break;
                case 77: seed = 35; break;
                case 78: seed = 88; break;
                case 79: seed = 21; break;
                case 80: seed = 239; break;
                case 81: seed = 119; break;
                case 82: seed = 255; break;
                case 83: seed = 108; break;
                case 84: seed = 50; break;
                case 85: seed = 209; break;
                case 86: seed = 200; break;
                case 87: seed = 148; break;
                case 88: seed = 3; break;
                case 89: seed = 117; break;
                case 90: seed = 146; break;
                case 91: seed = 196; break;
                case 92: seed = 31; break;
                case 93: seed = 66; break;
                case 94: seed = 195; break;
                case 95: seed = 123; break;
                case 96: seed = 167; break;
                case 97: seed = 122; break;
                case 98: seed = 193; break;
                case 99: seed = 68; break;
                case 100: seed = 139; break;
                case 101: seed = 15; break;
                case 102: seed = 43; break;
                case 103: seed = 96; break;
                case 104: seed = 7; break;
                case 105: seed = 203; break;
                case 106: seed = 74; break;
                case 107: seed = 127; break;
                case 108: seed = 150; break;
                case 109: seed = 99; break;
                case 110: seed = 220; break;
                case 111: seed = 94; break;
                case 112: seed = 80; break;
                case 113: seed = 2; break;
                case 114: seed = 245; break;
                case 115: seed = 132; break;
                case 116: seed = 192; break;
                case 117: seed = 194; break;
                case 118: seed = 0; break;
                case 119: seed = 42; break;
                case 120: seed = 69; break;
                case 121: seed = 30; break;
                case 122: seed = 222; break;
                case 123: seed = 75; break;
                case 124: seed = 82; break;
                case 125: seed = 126; break;
                case 126: seed = 147; break;
                case 127: seed = 237; break;
                case 128: seed = 168; break;
                case 129: seed = 180; break;
                case 130: seed = 202; break;
                case 131: seed = 204; break;
                case 132: seed = 142; break;
                case 133: seed = 59; break;
                case 134: seed = 36; break;
                case 135: seed = 217; break;
                case 136: seed = 170; break;
                case 137: seed = 47; break;
                case 138: seed = 114; break;
                case 139: seed = 235; break;
                case 140: seed = 190; break;
                case 141: seed = 16; break;
                case 142: seed = 125; break;
                case 143: seed = 124; break;
                case 144: seed = 130; break;
                case 145: seed = 64; break;
                case 146: seed = 181; break;
                case 147: seed = 224; break;
                case 148: seed = 172; break;
                case 149: seed = 221; break;
                case 150: seed = 201; break;
                case 151: seed = 58; break;
                case 152: seed = 23; break;
                case 153: seed = 12; break;
                case 154: seed = 240; break;
                case 155: seed = 85; break;
                case 156: seed = 19; break;
                case 157: seed = 52; break;
                case 158: seed = 174; break;
                case 159: seed = 156; break;
                case 160: seed = 165; break;
                case 161: seed = 184; break;
                case 162: seed = 104; break;
                case 163: seed = 97; break;
                case 164: seed = 197; break;
                case 165: seed = 176; break;
                case 166: seed = 207; break;
                case 167: seed = 76; break;
                case 168: seed = 57; break;
                case 169: seed = 100; break;
                case 170: seed = 128; break;
                case 171: seed = 153; break;
                case 172: seed = 159; break;
                case 173: seed = 227; break;
                case 174: seed = 152; break;
                case 175: seed = 157; break;
                case 176: seed = 20; break;
                case 177: seed = 219; break;
                case 178: seed = 187; break;
                case 179: seed = 84; break;
                case 180: seed = 234; break;
                case 181: seed = 91; break;
                case 182: seed = 241; break;
                case 183: seed = 206; break;
                case 184: seed = 33; break;
                case 185: seed = 48; break;
                case 186: seed = 243; break;
                case 187: seed = 22; break;
                case 188: seed = 55; break;
                case 189: seed = 162; break;
                case 190: seed = 249; break;
                case 191: seed = 138; break;
                case 192: seed = 67; break;
                case 193: seed = 179; break;
                case 194: seed = 72; break;
                case 195: seed = 149; break;
                case 196: seed = 95; break;
                case 197: seed = 17; break;
                case 198: seed = 103; break;
                case 199: seed = 112; break;
                case 200: seed = 173; break;
                case 201: seed = 1; break;
                case 202: seed = 13; break;
                case 203: seed = 83; break;
                case 204: seed = 145; break;
                case 205: seed = 163; break;
                case 206: seed = 251; break;
                case 207: seed = 246; break;
                case 208: seed = 32; break;
                case 209: seed = 136; break;
                case 210: seed = 226; break;
                case 211: seed = 34; break;
                case 212: seed = 135; break;
                case 213: seed = 102; break;
                case 214: seed = 37; break;
                case 215: seed = 198; break;
                case 216: seed = 45; break;
                case 217: seed = 211; break;
                case 218: seed = 61; break;
                case 219: seed = 158; break;
                case 220: seed = 247; break;
                case 221: seed = 118; break;
                case 222: seed = 54; break;
                case 223: seed = 248; break;
                case 224: seed = 218; break;
                case 225: seed = 151; break;
                case 226: seed = 166; break;
                case 227: seed = 78; break;
                case 228: seed = 134; break;
                case 229: seed = 9; break;
                case 230: seed = 90; break;
                case 231: seed = 188; break;
                case 232: seed = 109; break;
                case 233: seed = 110; break;
                case 234: seed = 56; break;
                case 235: seed = 63; break;
                case 236: seed = 228; break;
                case 237: seed = 105; break;
                case 238: seed = 250; break;
                case 239: seed = 6; break;
                case 240: seed = 208; break;
                case 241: seed = 40; break;
                case 242: seed = 26; break;
                case 243: seed = 189; break;
                case 244: seed = 129; break;
                case 245: seed = 49; break;
                case 246: seed = 223; break;
                case 247: seed = 242; break;
                case 248: seed = 232; break;
                case 249: seed = 183; break;
                case 250: seed = 182; break;
                case 251: seed = 160; break;
                case 252: seed = 86; break;
                case 253: seed = 113; break;
                case 254: seed = 106; break;
                default: seed = 171; break;
            }
            // mix ^ key gives two starting bytes: the low byte for even positions and the next
            // byte for odd positions. Each is reduced by the seed modulo 256.
            int mixed = mix ^ key;
            int even = (mixed & 0xff) - seed;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - seed;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions use separate running keys. After each char is decoded, its
            // key is rotated right by 3 within 8 bits and XORed with the decoded char. For
            // example, a key of 18 rotates to 66 before that XOR.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded string is interned and cached in the slot, so later calls with the same
            // code and key skip decryption.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
