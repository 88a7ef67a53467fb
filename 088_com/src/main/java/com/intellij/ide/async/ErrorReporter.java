/*
 * Builds and shows the license-related error texts, dialogs and page links that an ErrorSink
 * caller asks for. Text comes from a table of encoded strings, which the static initializer
 * prepares once and decrypt turns into single strings on demand, caching each one. Most other work
 * goes through ReflectionHelper, which resolves a Field or Method from a numeric id plus a key;
 * the code then packs arguments, invokes it, and unwraps InvocationTargetException so the real
 * cause propagates. Several public methods receive their key split into a char, a short and an
 * int, rebuild one long from them, and derive per-call sub-keys by XOR with fixed constants.
 * Dialogs run on the event dispatch thread through EdtInvocationManager, and the branches taken
 * depend on method flags, FlowSwitch results and the signs of key parts.
 */
package com.intellij.ide.async;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.ErrorSink;
import com.intellij.ide.licensing.FeedbackDialogResult;
import com.intellij.ide.licensing.Call;
import com.intellij.ide.licensing.Element2;
import com.intellij.ide.licensing.core.ExtendedLicense;
import com.intellij.ide.licensing.Key2;
import com.intellij.ide.licensing.core.LicenseEntry;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.TicketTimeoutException;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.model.AssetRecord;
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
 * ErrorSink implementation. Most methods wrap their whole body in a try that sends any Throwable
 * through sneakyThrow, so checked exceptions from the reflective calls reach callers without being
 * declared. The exceptions are showError, whose outer catch discards every failure, and
 * showTicketError, which has no outer wrapper at all.
 */
public class ErrorReporter implements ErrorSink {
    /**
     * Filled by the constructor through a reflective field lookup rather than a plain assignment;
     * the URL-building methods later read an object back from this instance in the same reflective
     * way and invoke their URL methods on it.
     */
    protected AiTermsText terms;
    /**
     * Entries produced by the static initializer, indexed by the slot that decrypt computes. It is
     * assigned once, when the final chunk of the second segment has been read.
     */
    private static final String[] strings;
    /**
     * Lazily filled by decrypt and sized to the same 48 slots as the table. A null slot means that
     * entry has not been decoded yet.
     */
    private static final String[] cache;

    // Decodes the encrypted string table.
    static {
        // Room for 48 entries; count is the next free index and keeps growing across both
        // segments.
        String[] table = new String[48];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk. Each later chunk length is the character that follows the
        // previous chunk, so the data interleaves one length character with each run of encoded
        // characters. Example: '<' is 60, so the first chunk covers characters 0 to 59.
        char chunkLength = '<';
        // Starts at -1 because every chunk read first increments it, so the first substring begins
        // at index 0 and later reads step past the length character.
        int offset = -1;
        outer:
        while (true) {
            // Key for the first segment; the second segment switches to 121 further down.
            int seed = 76;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // -1 marks the first segment and routes finished chunks to the default case; the
            // second segment runs with stage 0, and its end publishes the table.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int xorSeed = seed;
                int done;
                // Chunks longer than one character begin by checking the end condition; a chunk of
                // one character goes straight to transforming its single character.
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (charCount <= index) {
                            // The chunk is fully transformed at this point; interning lets equal
                            // entries share one String instance.
                            String decoded = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    // offset now points at the length character of the next chunk.
                                    // If it still lies inside the data, its char value becomes the
                                    // next chunk length; otherwise the second segment is finished.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Publishes the finished table and allocates the empty cache
                                    // with the same 48 slots, then leaves every loop at once.
                                    strings = table;
                                    cache = new String[48];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    // Same bookkeeping for the first segment: advance past the
                                    // chunk and read the next length, or fall through to switch
                                    // segments when the data is used up.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        // Restarting the outer loop resets the key to 76 and steps
                                        // offset past the length character before the next chunk
                                        // is cut.
                                        continue outer;
                                    }
                                    // First segment exhausted: load the second segment, whose
                                    // first chunk is 0x1c (28) characters long, and reset offset
                                    // so the increment below lands on 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            // Prepares the next second-segment chunk with key 121. The break
                            // leaves only the character loop, so the middle loop restarts on the
                            // new chunk with stage 0.
                            seed = 121;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    // Each character is XORed with the segment key combined with one of seven
                    // masks, chosen by the character's index modulo 7. Example: with key 76, index
                    // 0 uses 76 ^ 52 = 120, while index 3 uses 76 ^ 76 = 0 and leaves that
                    // character unchanged.
                    int xorKey = xorSeed;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0: mask = 52; break;
                            case 1: mask = 119; break;
                            case 2: mask = 22; break;
                            case 3: mask = 76; break;
                            case 4: mask = 124; break;
                            case 5: mask = 27; break;
                            default: mask = 54; break;
                        }
                        target[position] = (char) (current ^ (xorKey ^ mask));
                        index++;
                        // A nonzero key ends this step after one character and returns to the end
                        // check; both keys used by this initializer, 76 and 121, are nonzero.
                        if (xorSeed != 0) {
                            done = 1;
                            break;
                        }
                        xorKey = xorSeed;
                        target = chars;
                        position = xorSeed;
                    }
                }
            }
        }
    }

    /**
     * Stores terms into a field that ReflectionHelper resolves from a fixed id and the caller's
     * key. A failing lookup or set is rethrown unchecked through sneakyThrow, so construction
     * fails instead of leaving the field unset.
     */
    public ErrorReporter(long key, AiTermsText terms) {
        try {
            ReflectionHelper.field(-6421975835323144580L, key).set(this, terms);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void showError(long key, Binding binding) {
        // Runs the whole dialog inside invokeAndWaitIfNeeded, so the caller waits until the dialog
        // closes. The outer catch discards every Throwable, which means a failed lookup or dialog
        // ends the call with no exception.
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The dialog key is a constant rather than a value supplied by the caller.
                    // textKey is derived from it by XOR, and the low 32 bits of dialogKey feed
                    // decrypt's slot computation.
                    long dialogKey = 52812311997824L;
                    long textKey = dialogKey ^ 0x31ac6aca8dd7L;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The message is built by packing textKey, a decoded template and an empty
                    // argument array, then invoking a static method found by id. The id expression
                    // folds to a constant int: (char) -1045 is 64491, so -(char) -1045 is -64491.
                    Object[] messageArgs = ReflectionHelper.pack(textKey,
                            decrypt(-1394191590 - -(char) -1045, -1394060520 + -(char) -9746, (int) dialogKey),
                            new Object[0]);
                    Method messageMethod = ReflectionHelper.method(-6051359540902400826L, dialogKey);
                    String message;
                    try {
                        // The invoke call wraps any exception thrown by the target in
                        // InvocationTargetException; unwrapping it lets the original cause
                        // propagate through sneakyThrow.
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The title takes the same route as the message, with a different template and
                    // the same static method id.
                    Object[] titleArgs = ReflectionHelper.pack(textKey,
                            decrypt(-1394191590 - -(char) -1046, -1394060520 + -(char) -1991, (int) dialogKey),
                            new Object[0]);
                    Method titleMethod = ReflectionHelper.method(-6051359540902400826L, dialogKey);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Shown over JOptionPane's shared root frame with the platform error icon; the
                    // call blocks until the user closes it.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable ignored) {}
    }

    @Override
    public void showTicketError(Binding binding, long key, TicketTimeoutException error) {
        // Unlike showError, no outer catch surrounds this call, so a failure inside the lambda is
        // rethrown through sneakyThrow and is not swallowed here.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long dialogKey = 19148259824550L;
                long textKey = dialogKey ^ 0x10ce74ebb3f1L;
                // The switch value and whether the exception has a cause together decide which
                // message becomes the detail.
                int flag = FlowSwitch.primary();
                Throwable cause = error.getCause();
                String detail;
                // A zero switch value or a present cause selects the cause's message; otherwise
                // the TicketTimeoutException's own message is used.
                if (flag == 0 || cause != null) {
                    detail = cause.getMessage();
                } else {
                    detail = error.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // The detail is the only format argument of the message template; the title
                // template is formatted with no arguments.
                Object[] messageArgs = ReflectionHelper.pack(textKey,
                        decrypt(-1295626950 - -9191, 1295626950 + 7244, (int) dialogKey), new Object[]{detail});
                Method messageMethod = ReflectionHelper.method(-7916376049410747680L, dialogKey);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.pack(textKey,
                        decrypt(-1295626950 - -9190, -1295626950 - -11536, (int) dialogKey), new Object[0]);
                Method titleMethod = ReflectionHelper.method(-7916376049410747680L, dialogKey);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
    }

    /**
     * Returns the description lines for a record by one of two paths. When FlowSwitch.primary() is
     * nonzero and the record is not an Element2, the pieces are joined in one StringBuilder and
     * the finished string is handed to a static method that yields the List. Otherwise each piece
     * is added to an ArrayList, which a different static method turns into the result. Which
     * pieces appear depends on dates and boolean checks read from the record, the binding and a
     * Call object, and on the signs of keyMid and keyLow.
     */
    @Override
    public List buildDescription(Binding binding, char keyHigh, short keyMid, AssetRecord record, int keyLow) {
        try {
            // Rebuilds the split key. keyHigh fills bits 48 to 63. keyMid's 16 bits land in bits
            // 32 to 47, because shifting left by 48 and then unsigned right by 16 removes its sign
            // extension. keyLow fills bits 0 to 31 without sign extension. Example: keyHigh 1,
            // keyMid -1 and keyLow 5 give 0x0001FFFF00000005.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // Each sub-key is the main key XORed with its own constant. All of these constants fit
            // in 48 bits, so the bits that came from keyHigh pass into every sub-key unchanged.
            long callKey = key ^ 0x4608ac063241L;
            // Splits callKey back into its top 16 bits, the next 16 bits and the low 32 bits.
            // These match the char, short and int order used when it is packed for the call lookup
            // below.
            int callKeyHigh = (int) (callKey >>> 48);
            int callKeyMid = (int) (callKey << 16 >>> 48);
            int callKeyLow = (int) (callKey << 32 >>> 32);
            long nameKey = key ^ 0x7f3e225ebb1eL;
            long entryDateKey = key ^ 0x5c85a30405b5L;
            long entryKey = key ^ 0x4f9cba78256cL;
            long queryKey = key ^ 0x2855c425d00dL;
            long messageKey = key ^ 0x58085424c49dL;
            long dateKey = key ^ 0x386b7b7a5065L;
            long lookupKey = key ^ 0x59e14d143babL;
            long textKey = key ^ 0x4b8648c9eb68L;
            long checkKey = key ^ 0x48733991299cL;
            // checkKey is split the same way, because the first boolean check on the record takes
            // its key as separate char, short and int arguments.
            int checkKeyHigh = (int) (checkKey >>> 48);
            int checkKeyMid = (int) (checkKey << 16 >>> 48);
            int checkKeyLow = (int) (checkKey << 32 >>> 32);
            long altCheckKey = key ^ 0x63b574fc2902L;
            long noticeKey = key ^ 0x319f01cf7fb2L;
            // Read once and not reassigned, so every later test of flag inside the first branch
            // sees a nonzero value.
            int flag = FlowSwitch.primary();
            ArrayList list = new ArrayList<>();
            // First path: one text assembled in builder. Element2 records take the list-based path
            // after this block, as does every record when flag is 0.
            if (flag != 0 && !(record instanceof Element2)) {
                StringBuilder builder = new StringBuilder();
                // The record's date drives the dated lines. A null date skips all of them and goes
                // to the notice check instead.
                Object[] dateArgs = ReflectionHelper.pack(dateKey);
                Method dateMethod = ReflectionHelper.method(-1832012777631231361L, key);
                Date date;
                try {
                    date = (Date) dateMethod.invoke(record, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object textSource;
                resolveText:
                {
                    readText:
                    {
                        useRecord:
                        {
                            addNotice:
                            {
                                if (keyHigh < '\0' || date == null) {
                                    break addNotice;
                                }
                                // The inversion always runs because flag is nonzero on this path,
                                // so withDate ends up 1 exactly when the record is not an
                                // ExtendedLicense.
                                int withDate = record instanceof ExtendedLicense ? 1 : 0;
                                if (flag != 0) {
                                    withDate = withDate == 0 ? 1 : 0;
                                }
                                // dateMessage wraps the record's date, formatted by a static
                                // method, in a template. It is built up front even though some
                                // later branches never append it.
                                String dateTemplate = decrypt(-1844941320 - -(char) -26518, -1844941320 - -(char) -24295,
                                        (int) key);
                                Object[] templateArgs = new Object[1];
                                Object[] formatArgs = ReflectionHelper.pack(date);
                                Method formatMethod = ReflectionHelper.method(-1772118309930766936L, key);
                                String formattedDate;
                                try {
                                    formattedDate = (String) formatMethod.invoke(null, formatArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                templateArgs[0] = formattedDate;
                                Object[] messageArgs = ReflectionHelper.pack(messageKey, dateTemplate, templateArgs);
                                Method messageMethod = ReflectionHelper.method(-1923273250621020788L, key);
                                String dateMessage;
                                try {
                                    dateMessage = (String) messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                int state;
                                decided:
                                {
                                    appended:
                                    {
                                        plain:
                                        {
                                            int current;
                                            secondLine:
                                            {
                                                afterAltCheck:
                                                {
                                                    altCheck:
                                                    {
                                                        // First boolean check on the record, called with the
                                                        // split checkKey; its result picks the first pair of
                                                        // line templates.
                                                        Object[] checkArgs = ReflectionHelper.pack((char) checkKeyHigh,
                                                                (short) checkKeyMid, checkKeyLow);
                                                        Method checkMethod = ReflectionHelper.method(-1831682522078790581L, key);
                                                        try {
                                                            state = ((Boolean) checkMethod.invoke(record,
                                                                    checkArgs)).booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        current = flag;
                                                        // With keyMid and keyLow positive, a true first
                                                        // check appends one line and moves on, while a false
                                                        // one falls through to the second check below.
                                                        if (keyMid <= 0) {
                                                            break secondLine;
                                                        }
                                                        if (current == 0) {
                                                            break afterAltCheck;
                                                        }
                                                        if (state == 0) {
                                                            break altCheck;
                                                        }
                                                        Object[] lineArgs;
                                                        // Of the two templates, one embeds dateMessage as
                                                        // its argument and the other stands alone; withDate
                                                        // chooses between them.
                                                        if (withDate != 0) {
                                                            lineArgs = ReflectionHelper.pack(messageKey,
                                                                    decrypt(-1844941320 - -(char) -26515,
                                                                    1844941320 - (char) -20830, (int) key),
                                                                    new Object[]{dateMessage});
                                                        } else {
                                                            lineArgs = ReflectionHelper.pack(messageKey,
                                                                    decrypt(-1844941320 - -(char) -26516,
                                                                    1844941320 - (char) -23714, (int) key),
                                                                    new Object[0]);
                                                        }
                                                        Method lineMethod = ReflectionHelper.method(-1923273250621020788L, key);
                                                        String line;
                                                        try {
                                                            line = (String) lineMethod.invoke(null, lineArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        builder.append(line);
                                                        // After appending, state takes the nonzero flag, so
                                                        // with keyMid non-negative control leaves through
                                                        // appended and skips the bare date line.
                                                        state = flag;
                                                        if (keyMid >= 0) {
                                                            if (state == 0) {
                                                                break altCheck;
                                                            }
                                                            break appended;
                                                        }
                                                        break decided;
                                                    }
                                                    // Second boolean check, reached when the first one
                                                    // returned false. If it also returns false, at most
                                                    // the bare dateMessage is appended later.
                                                    Object[] altArgs = ReflectionHelper.pack(altCheckKey);
                                                    Method altMethod = ReflectionHelper.method(-1831456999904697907L, key);
                                                    try {
                                                        state = ((Boolean) altMethod.invoke(record,
                                                                altArgs)).booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                if (keyMid <= 0) {
                                                    break plain;
                                                }
                                                current = flag;
                                            }
                                            if (current == 0) {
                                                break plain;
                                            }
                                            addLine:
                                            {
                                                if (state == 0) {
                                                    break addLine;
                                                }
                                                Object[] lineArgs;
                                                // Second pair of templates, again taking the dated
                                                // form when withDate is 1.
                                                if (withDate != 0) {
                                                    lineArgs = ReflectionHelper.pack(messageKey,
                                                            decrypt(-1844941320 - -(char) -26513,
                                                            -1844941320 - -(char) -5460, (int) key),
                                                            new Object[]{dateMessage});
                                                } else {
                                                    lineArgs = ReflectionHelper.pack(messageKey,
                                                            decrypt(-1844941320 - -(char) -26514,
                                                            1844941320 - (char) -27138, (int) key),
                                                            new Object[0]);
                                                }
                                                Method lineMethod = ReflectionHelper.method(-1923273250621020788L, key);
                                                String line;
                                                try {
                                                    line = (String) lineMethod.invoke(null, lineArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                builder.append(line);
                                                state = flag;
                                                if (keyLow <= 0) {
                                                    break decided;
                                                }
                                                if (state != 0) {
                                                    break appended;
                                                }
                                            }
                                            // Both checks were false: the bare dateMessage is
                                            // appended only when withDate is 1, so an
                                            // ExtendedLicense record with neither check true gets
                                            // no date text here.
                                            state = withDate;
                                        }
                                        if (keyHigh < '\0') {
                                            break decided;
                                        }
                                        if (state != 0) {
                                            builder.append(dateMessage);
                                        }
                                    }
                                    if (keyLow <= 0) {
                                        break addNotice;
                                    }
                                    state = flag;
                                }
                                // With keyLow positive, state holds the nonzero flag at this
                                // point, so the notice check is skipped whenever the record had a
                                // date.
                                if (state != 0) {
                                    break useRecord;
                                }
                            }
                            textSource = record;
                            if (keyMid < 0) {
                                break resolveText;
                            }
                            if (flag == 0) {
                                break readText;
                            }
                            // Reached when the date is null or keyLow is not positive. A boolean
                            // method on the record decides whether a notice line goes into the
                            // builder before the record's text.
                            Object[] noticeArgs = ReflectionHelper.pack(noticeKey);
                            Method noticeMethod = ReflectionHelper.method(-1830870345551448250L, key);
                            boolean showNotice;
                            try {
                                showNotice = (Boolean) noticeMethod.invoke(textSource, noticeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!showNotice) {
                                break useRecord;
                            }
                            Object[] noticeLineArgs = ReflectionHelper.pack(messageKey,
                                    decrypt(-1844941320 - -(char) -26511, 1844941320 - (char) -10630, (int) key),
                                    new Object[0]);
                            Method noticeLineMethod = ReflectionHelper.method(-1923273250621020788L, key);
                            String noticeLine;
                            try {
                                noticeLine = (String) noticeLineMethod.invoke(null, noticeLineArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(noticeLine);
                        }
                        textSource = record;
                    }
                    // Reads the record's text with textKey; this becomes the last piece of the
                    // joined string.
                    Object[] textArgs = ReflectionHelper.pack(textKey);
                    Method textMethod = ReflectionHelper.method(-1823175489772482911L, key);
                    try {
                        textSource = textMethod.invoke(textSource, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String text = (String) textSource;
                Object result;
                convert:
                {
                    wrap:
                    {
                        StringBuilder finalBuilder;
                        built:
                        {
                            finish:
                            {
                                // Joining rules: a null or empty text leaves the builder as it is.
                                // Otherwise, with keyLow positive, a decoded separator is appended
                                // first when the builder already holds something, and then the
                                // text itself.
                                result = text;
                                if (flag == 0) {
                                    break wrap;
                                }
                                if (result == null) {
                                    break finish;
                                }
                                result = text;
                                if (flag == 0) {
                                    break wrap;
                                }
                                if (((String) result).isEmpty()) {
                                    break finish;
                                }
                                // The inversion always runs because flag is nonzero, so separate
                                // is true exactly when the builder already has content.
                                boolean hasContent = builder.isEmpty();
                                if (flag != 0) {
                                    hasContent = !hasContent;
                                }
                                boolean separate = hasContent;
                                boolean proceed;
                                appendText:
                                {
                                    separator:
                                    {
                                        proceed = separate;
                                        if (keyLow <= 0 || flag == 0) {
                                            break appendText;
                                        }
                                        if (!proceed) {
                                            break separator;
                                        }
                                        builder.append(decrypt(-1844941320 - -(char) -26512,
                                                -1844941320 - -(char) -6433, (int) key));
                                    }
                                    if (keyHigh >= '\0') {
                                        finalBuilder = builder.append(text);
                                        if (flag == 0) {
                                            break built;
                                        }
                                    }
                                    proceed = separate;
                                }
                                if (!proceed) {
                                    break finish;
                                }
                                result = text;
                                if (keyHigh < '\0') {
                                    break convert;
                                }
                                if (flag == 0) {
                                    break wrap;
                                }
                                if (((String) result).endsWith("")) {
                                    break finish;
                                }
                                builder.append("");
                            }
                            finalBuilder = builder;
                        }
                        // The builder's contents, possibly empty, become the string handed on
                        // below.
                        result = finalBuilder.toString();
                    }
                    // A static method found by id turns the joined string into the List that is
                    // returned.
                    Object[] listArgs = ReflectionHelper.pack(result);
                    Method listMethod = ReflectionHelper.method(-1854668600263290481L, key);
                    try {
                        result = listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return (List) result;
            }
            // Second path: every piece becomes its own entry in list instead of being joined.
            Element2 element = (Element2) record;
            // The element yields a Call object, looked up with the split callKey, which answers
            // both queries below.
            Object[] callArgs = ReflectionHelper.pack((char) callKeyHigh, (short) callKeyMid, callKeyLow);
            Method callMethod = ReflectionHelper.method(-1916066505811343485L, key);
            Call call;
            try {
                call = (Call) callMethod.invoke(element, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            matched:
            {
                Boolean expected = Boolean.TRUE;
                Object[] nameArgs = ReflectionHelper.pack(nameKey);
                Method nameMethod = ReflectionHelper.method(-1925370422969844996L, key);
                String name;
                try {
                    // The binding's name serves as part of both query keys below, so it is read
                    // here and read again before the second query.
                    name = (String) nameMethod.invoke(binding, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] entryDateArgs = ReflectionHelper.pack(entryDateKey);
                Method entryDateMethod = ReflectionHelper.method(-1815278715146328362L, key);
                Date entryDate;
                try {
                    entryDate = (Date) entryDateMethod.invoke(element, entryDateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // First query: a LicenseEntry built from the binding's name, entryKey and the
                // element's date. Only an answer equal to Boolean.TRUE adds the line, so a null or
                // non-Boolean answer skips it, as does a zero flag.
                Object[] queryArgs = ReflectionHelper.pack(new LicenseEntry(name, entryKey, entryDate), queryKey);
                Method queryMethod = ReflectionHelper.method(-1916120143290550997L, key);
                Object answer;
                try {
                    answer = queryMethod.invoke(call, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean equals = expected.equals(answer);
                if (flag == 0 || !equals) {
                    break matched;
                }
                Object[] lineArgs = ReflectionHelper.pack(messageKey,
                        decrypt(-1844941320 - -(char) -26519, 1844941320 - (char) -1407, (int) key), new Object[0]);
                Method lineMethod = ReflectionHelper.method(-1923273250621020788L, key);
                Object line;
                try {
                    line = lineMethod.invoke(null, lineArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.pack(line);
                Method addMethod = ReflectionHelper.method(-1917232266416054586L, key);
                try {
                    ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The record's date is read here for the dated line that follows.
            Object[] recordDateArgs = ReflectionHelper.pack(dateKey);
            Method recordDateMethod = ReflectionHelper.method(-1832012777631231361L, key);
            Date recordDate;
            try {
                recordDate = (Date) recordDateMethod.invoke(record, recordDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectionHelper.pack(nameKey);
            Method nameMethod = ReflectionHelper.method(-1925370422969844996L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(binding, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second query, keyed by a Key2 of lookupKey and the same name. Its answer is cast to
            // Date and used as the limit date, and null means no dated line.
            Object[] lookupArgs = ReflectionHelper.pack(new Key2(lookupKey, name), queryKey);
            Method lookupMethod = ReflectionHelper.method(-1916120143290550997L, key);
            Object found;
            try {
                found = lookupMethod.invoke(call, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date limitDate = (Date) found;
            Object value;
            readText:
            {
                addDateLine:
                {
                    // When flag is nonzero, both the limit date and the record date must be
                    // non-null before a dated line is added. When flag is 0, only the limit date
                    // is tested.
                    value = limitDate;
                    if (keyHigh >= '\0' && flag != 0) {
                        if (value == null) {
                            break addDateLine;
                        }
                        value = recordDate;
                    }
                    String line;
                    lineChosen:
                    {
                        limitLine:
                        {
                            if (keyHigh < '\0') {
                                break readText;
                            }
                            if (value == null) {
                                break addDateLine;
                            }
                            // A boolean method is invoked on the current time with limitDate, and
                            // its result picks the wording. True gives a line built from the
                            // record date, false a line built from the limit date, each formatted
                            // with NlsMessages.formatDateLong.
                            Date now = new Date();
                            Object[] beforeArgs = ReflectionHelper.pack(limitDate);
                            Method beforeMethod = ReflectionHelper.method(-1892916310251451038L, key);
                            boolean before;
                            try {
                                before = (Boolean) beforeMethod.invoke(now, beforeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!before) {
                                break limitLine;
                            }
                            Object[] lineArgs = ReflectionHelper.pack(messageKey,
                                    decrypt(-1844941320 - -(char) -26520, 1844941320 - (char) -24167, (int) key),
                                    new Object[]{NlsMessages.formatDateLong(recordDate)});
                            Method lineMethod = ReflectionHelper.method(-1923273250621020788L, key);
                            try {
                                line = (String) lineMethod.invoke(null, lineArgs);
                                break lineChosen;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] lineArgs = ReflectionHelper.pack(messageKey,
                                decrypt(-1844941320 - -(char) -26517, 1844941320 - (char) -18408, (int) key),
                                new Object[]{NlsMessages.formatDateLong(limitDate)});
                        Method lineMethod = ReflectionHelper.method(-1923273250621020788L, key);
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addArgs = ReflectionHelper.pack(line);
                    Method addMethod = ReflectionHelper.method(-1917232266416054586L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // After the optional dated line, the record's text is read. It becomes the final
                // entry unless StringUtil.isEmpty reports it as empty.
                Object[] textArgs = ReflectionHelper.pack(textKey);
                Method textMethod = ReflectionHelper.method(-1823175489772482911L, key);
                try {
                    value = textMethod.invoke(record, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            Object result;
            convert:
            {
                addText:
                {
                    String line;
                    lineReady:
                    {
                        String base;
                        needsSuffix:
                        {
                            result = text;
                            if (keyHigh < '\0') {
                                break convert;
                            }
                            if (StringUtil.isEmpty((String) result)) {
                                break addText;
                            }
                            base = text;
                            if (flag == 0) {
                                break needsSuffix;
                            }
                            if (base.endsWith("")) {
                                line = text;
                                break lineReady;
                            }
                            base = text;
                        }
                        line = base + "";
                    }
                    Object[] addArgs = ReflectionHelper.pack(line);
                    Method addMethod = ReflectionHelper.method(-1917232266416054586L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The list now holds between zero and three entries: the matched-query line, the
                // dated line and the text. A static method turns it into the returned List.
                Object[] listArgs = ReflectionHelper.pack(list);
                Method listMethod = ReflectionHelper.method(-1810196117105786619L, key);
                try {
                    result = listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a two-button feedback dialog and may open a page. The URL is resolved before the
     * dialog opens: from the binding when promptLicense is set, otherwise a default one. The
     * dialog runs on the event dispatch thread, and its exit code comes back through a one-element
     * array, because the lambda can only capture effectively final locals. The returned value is
     * read from a static field and does not depend on the button pressed.
     */
    @Override
    public FeedbackDialogResult showFeedbackDialog(Binding binding, boolean promptLicense, boolean promptFeedback, long key) {
        try {
            // Sub-keys for the binding lookup and the two URL methods; urlKey is split below into
            // char, short and int parts.
            long bindingKey = key ^ 0x69c4c345a555L;
            long urlKey = key ^ 0x44163808f6e9L;
            int urlKeyHigh = (int) (urlKey >>> 48);
            int urlKeyMid = (int) (urlKey << 16 >>> 48);
            int urlKeyLow = (int) (urlKey << 32 >>> 32);
            long defaultUrlKey = key ^ 0x6017f7ba375eL;
            // -1 remains if the dialog never stores a code, for example when it throws, because
            // failures inside the EDT call are swallowed below.
            int[] exitCode = {-1};
            String url;
            if (promptLicense) {
                // The object whose URL methods are called is read reflectively from this instance
                // on both branches.
                Object termsValue = ReflectionHelper.field(-494270335399773761L, key).get(this);
                Object[] bindingArgs = ReflectionHelper.pack(bindingKey);
                Method bindingMethod = ReflectionHelper.method(-356730810548771657L, key);
                Object bindingValue;
                try {
                    bindingValue = bindingMethod.invoke(binding, bindingArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Packs the split urlKey around the binding's value, in char, short, value, int
                // order, for the URL method.
                Object[] urlArgs = ReflectionHelper.pack((char) urlKeyHigh, (short) urlKeyMid, bindingValue, urlKeyLow);
                Method urlMethod = ReflectionHelper.method(-494351709631181787L, key);
                try {
                    url = (String) urlMethod.invoke(termsValue, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object termsValue = ReflectionHelper.field(-494270335399773761L, key).get(this);
                Object[] urlArgs = ReflectionHelper.pack(defaultUrlKey);
                Method urlMethod = ReflectionHelper.method(-494707963932798500L, key);
                try {
                    url = (String) urlMethod.invoke(termsValue, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Copied into a new local that the later browse call uses.
            String pageUrl = url;
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 6116020852971L;
                        long nameKey = dialogKey ^ 0x2eae2d39d10fL;
                        long textKey = dialogKey ^ 0x42bc69238bcL;
                        long dialogArgKey = dialogKey ^ 0x5c8252260441L;
                        // Affects only which templates set the title and message.
                        int flag = FlowSwitch.primary();
                        // Arguments are packed in the Binding, long, boolean order that
                        // getProductName takes; the product name feeds every template below.
                        Object[] nameArgs = ReflectionHelper.pack(binding, nameKey, promptLicense);
                        Method nameMethod = ReflectionHelper.method(1965946254716402540L, dialogKey);
                        String productName;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String title;
                        titleChosen:
                        {
                            boolean choice;
                            byFeedback:
                            {
                                fallback:
                                {
                                    // With a nonzero flag, promptLicense picks between two
                                    // template pairs and promptFeedback picks within each pair.
                                    // With flag 0, only promptLicense decides, using the second
                                    // pair.
                                    choice = promptLicense;
                                    if (flag == 0) {
                                        break byFeedback;
                                    }
                                    if (!choice) {
                                        break fallback;
                                    }
                                    String template;
                                    if (promptFeedback) {
                                        template = decrypt(12582720 - 1250, 12582720 - 11158, (int) dialogKey);
                                    } else {
                                        template = decrypt(12582720 - 1249, 12582720 - 5058, (int) dialogKey);
                                    }
                                    Object[] titleArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                                    Method titleMethod = ReflectionHelper.method(1832530778560387501L, dialogKey);
                                    try {
                                        title = (String) titleMethod.invoke(null, titleArgs);
                                        break titleChosen;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                choice = promptFeedback;
                            }
                            String template;
                            if (choice) {
                                template = decrypt(12582720 - 1248, -12582720 - -32297, (int) dialogKey);
                            } else {
                                template = decrypt(12582720 - 1247, 12582720 - 8579, (int) dialogKey);
                            }
                            Object[] titleArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                            Method titleMethod = ReflectionHelper.method(1832530778560387501L, dialogKey);
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        String message;
                        messageChosen:
                        {
                            // With a nonzero flag, promptFeedback selects the first message.
                            // Otherwise, or when flag is 0, the second message is built and
                            // replaces the first if both were built.
                            if (promptFeedback) {
                                Object[] messageArgs = ReflectionHelper.pack(textKey,
                                        decrypt(12582720 - 1239, -12582720 - -16059, (int) dialogKey),
                                        new Object[]{productName});
                                Method messageMethod = ReflectionHelper.method(1832530778560387501L, dialogKey);
                                try {
                                    message = (String) messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flag != 0) {
                                    break messageChosen;
                                }
                            }
                            Object[] messageArgs = ReflectionHelper.pack(textKey,
                                    decrypt(12582720 - 1238, -12582720 - -3327, (int) dialogKey), new Object[]{productName});
                            Method messageMethod = ReflectionHelper.method(1832530778560387501L, dialogKey);
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Two buttons with default index 0; only index 1 later leads to opening
                        // the page.
                        String[] buttons = new String[2];
                        Object[] firstArgs = ReflectionHelper.pack(textKey,
                                decrypt(12582720 - 1237, 12582720 - 4382, (int) dialogKey), new Object[0]);
                        Method firstMethod = ReflectionHelper.method(1832530778560387501L, dialogKey);
                        String first;
                        try {
                            first = (String) firstMethod.invoke(null, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        buttons[0] = first;
                        Object[] secondArgs = ReflectionHelper.pack(textKey,
                                decrypt(12582720 - 1243, 12582720 - 7836, (int) dialogKey), new Object[0]);
                        Method secondMethod = ReflectionHelper.method(1832530778560387501L, dialogKey);
                        String second;
                        try {
                            second = (String) secondMethod.invoke(null, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        buttons[1] = second;
                        // The dialog gets the error icon and its own argument key derived from
                        // dialogKey.
                        MessageDialog dialog = new MessageDialog(JOptionPane.getRootFrame(), message, title, buttons, 0,
                                Messages.getErrorIcon(), dialogArgKey);
                        ((EventId2) ReflectionHelper.field(1966066995934795308L, dialogKey).get(null))
                                .log(promptLicense, promptFeedback);
                        Object[] showArgs = ReflectionHelper.emptyArgs();
                        Method showMethod = ReflectionHelper.method(1967826146059864718L, dialogKey);
                        try {
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Stored into the array so the value survives outside the lambda.
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
            } catch (Throwable ignored) {}
            int button = exitCode[0];
            // The page opens only when the caller's key is non-negative and the second button
            // (index 1) was chosen. A failed dialog leaves -1 and opens nothing.
            if (key >= 0L && button == 1) {
                BrowserUtil.browse(pageUrl);
            }
            return (FeedbackDialogResult) ReflectionHelper.field(-493931592490412170L, key).get(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks the user whether to resolve the problem and returns the answer as a boolean. When the
     * inner switch is nonzero and promptLicense is set, a three-button dialog is shown and its
     * second button opens the binding's page; in the other cases shown here, a two-button dialog
     * is used. The chosen index travels out through a Ref, and with a nonzero outer flag the
     * result is true only for index 0.
     */
    @Override
    public boolean askToResolve(char keyHigh, short keyMid, Binding binding, int keyLow, boolean promptLicense,
            boolean promptFeedback) {
        try {
            int flag = FlowSwitch.primary();
            // Carries the chosen index out of the lambda. It is filled only if a dialog actually
            // runs.
            Ref dialogResult = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 125660431161136L;
                        long nameKey = dialogKey ^ 0x59684b255ed4L;
                        long textKey = dialogKey ^ 0x73eda08eb767L;
                        long bindingKey = dialogKey ^ 0x54dbd6f4c8e4L;
                        long urlKey = dialogKey ^ 0x7e298971bda1L;
                        int innerFlag = FlowSwitch.primary();
                        Object[] nameArgs = ReflectionHelper.pack(binding, nameKey, promptLicense);
                        Method nameMethod = ReflectionHelper.method(-7740836231818382153L, dialogKey);
                        String productName;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String title;
                        titleChosen:
                        {
                            int choice;
                            byFeedback:
                            {
                                fallback:
                                {
                                    // Title templates follow the same scheme as in
                                    // showFeedbackDialog: promptLicense picks the pair and
                                    // promptFeedback picks within it when innerFlag is nonzero.
                                    choice = promptLicense ? 1 : 0;
                                    if (innerFlag == 0) {
                                        break byFeedback;
                                    }
                                    if (choice == 0) {
                                        break fallback;
                                    }
                                    String template;
                                    if (promptFeedback) {
                                        template = decrypt(1721997660 - 9175, 1721997660 - 15595, (int) dialogKey);
                                    } else {
                                        template = decrypt(1721997660 - 9176, 1721997660 - 13495, (int) dialogKey);
                                    }
                                    Object[] titleArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                                    Method titleMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                                    try {
                                        title = (String) titleMethod.invoke(null, titleArgs);
                                        break titleChosen;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                choice = promptFeedback ? 1 : 0;
                            }
                            String template;
                            if (choice != 0) {
                                template = decrypt(1721997660 - 9121, -1721997660 - -(char) -30066, (int) dialogKey);
                            } else {
                                template = decrypt(1721997660 - 9122, 1721997660 - 18166, (int) dialogKey);
                            }
                            Object[] titleArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                            Method titleMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        String messageTemplate;
                        // The message template depends only on promptFeedback.
                        if (promptFeedback) {
                            messageTemplate = decrypt(1721997660 - 9123, 1721997660 - 27118, (int) dialogKey);
                        } else {
                            messageTemplate = decrypt(1721997660 - 9124, 1721997660 - (char) -30702, (int) dialogKey);
                        }
                        Object[] messageArgs = ReflectionHelper.pack(textKey, messageTemplate, new Object[]{productName});
                        Method messageMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        shortDialog:
                        {
                            afterLicenseDialog:
                            {
                                int choice;
                                decided:
                                {
                                    // With innerFlag 0, no dialog is shown at this stage and
                                    // choice is just promptLicense. When promptLicense is set, the
                                    // page opens and control falls through to the two-button
                                    // dialog; when it is not, the lambda returns without any
                                    // dialog.
                                    choice = promptLicense ? 1 : 0;
                                    if (innerFlag == 0) {
                                        break decided;
                                    }
                                    if (choice == 0) {
                                        break shortDialog;
                                    }
                                    Frame rootFrame = JOptionPane.getRootFrame();
                                    String[] buttons = new String[3];
                                    Object[] firstArgs = ReflectionHelper.pack(textKey,
                                            decrypt(1721997660 - 9117, -1721997660 - -(char) -32586, (int) dialogKey),
                                            new Object[0]);
                                    Method firstMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                                    String first;
                                    try {
                                        first = (String) firstMethod.invoke(null, firstArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    buttons[0] = first;
                                    Object[] secondArgs = ReflectionHelper.pack(textKey,
                                            decrypt(1721997660 - 9118, 1721997660 - 10717, (int) dialogKey),
                                            new Object[0]);
                                    Method secondMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                                    String second;
                                    try {
                                        second = (String) secondMethod.invoke(null, secondArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    buttons[1] = second;
                                    Object[] thirdArgs = ReflectionHelper.pack(textKey,
                                            decrypt(1721997660 - 9119, 1721997660 - 22185, (int) dialogKey),
                                            new Object[0]);
                                    Method thirdMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                                    String third;
                                    try {
                                        third = (String) thirdMethod.invoke(null, thirdArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    buttons[2] = third;
                                    dialogResult.set(Messages.showDialog(rootFrame, message, title, buttons, 0,
                                            Messages.getErrorIcon()));
                                    if (innerFlag == 0) {
                                        break afterLicenseDialog;
                                    }
                                    // innerFlag is nonzero on this line, as the test above shows,
                                    // so choice takes the index that was pressed.
                                    choice = (Integer) dialogResult.get();
                                }
                                // Any index other than 1 ends the lambda without opening a page;
                                // index 1 opens the URL built from the binding.
                                if (choice != 1) {
                                    return;
                                }
                                Object termsValue = ReflectionHelper.field(-7740910813844941810L, dialogKey).get(this);
                                Object[] bindingArgs = ReflectionHelper.pack(bindingKey);
                                Method bindingMethod = ReflectionHelper.method(-7584732299271550714L, dialogKey);
                                Object bindingValue;
                                try {
                                    bindingValue = bindingMethod.invoke(binding, bindingArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] urlArgs = ReflectionHelper.pack(bindingValue, urlKey);
                                Method urlMethod = ReflectionHelper.method(-7740582584005326897L, dialogKey);
                                String url;
                                try {
                                    url = (String) urlMethod.invoke(termsValue, urlArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            }
                            // After the three-button dialog the lambda returns, so the two-button
                            // dialog below serves only the other cases.
                            if (innerFlag != 0) {
                                return;
                            }
                        }
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] buttons = new String[2];
                        Object[] firstArgs = ReflectionHelper.pack(textKey,
                                decrypt(1721997660 - 9120, 1721997660 - 19005, (int) dialogKey), new Object[0]);
                        Method firstMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                        String first;
                        try {
                            first = (String) firstMethod.invoke(null, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        buttons[0] = first;
                        Object[] secondArgs = ReflectionHelper.pack(textKey,
                                decrypt(1721997660 - 9129, 1721997660 - 13960, (int) dialogKey), new Object[0]);
                        Method secondMethod = ReflectionHelper.method(-7587154909857622410L, dialogKey);
                        String second;
                        try {
                            second = (String) secondMethod.invoke(null, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        buttons[1] = second;
                        // Its index is what the Ref carries back for the result mapping below.
                        dialogResult.set(Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon()));
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
            } catch (Throwable ignored) {}
            // Result mapping: with a nonzero flag, index 0 becomes 1 and any other index becomes
            // 0, so only the first button gives true. With flag 0 the low bit decides; for
            // example, index 1 gives true and index 2 gives false.
            int value = (Integer) dialogResult.get();
            if (flag != 0) {
                value = value == 0 ? 1 : 0;
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a two-button dialog about a page and then opens a URL with BrowserUtil. Title and
     * message templates are chosen from promptLicense and promptFeedback, with
     * FlowSwitch.secondary() and the sign of keyLow steering which branch supplies each template.
     * The pressed index normally picks the URL: nonzero uses the binding's page and zero the
     * default page. With keyLow negative and mode 0, any nonzero index returns without opening
     * anything, and index 0 picks by promptLicense instead.
     */
    @Override
    public void offerToOpenPage(Binding binding, char keyHigh, boolean promptLicense, boolean promptFeedback, short keyMid,
            int keyLow) {
        try {
            // Same key packing as in buildDescription; the sub-keys below are derived by XOR as
            // elsewhere.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long nameKey = key ^ 0x623b2fde54a1L;
            long textKey = key ^ 0x48bec475bd12L;
            long bindingKey = key ^ 0x6f88b20fc291L;
            long urlKey = key ^ 0x425a4942912dL;
            int urlKeyHigh = (int) (urlKey >>> 48);
            int urlKeyMid = (int) (urlKey << 16 >>> 48);
            int urlKeyLow = (int) (urlKey << 32 >>> 32);
            long defaultUrlKey = key ^ 0x665b86f0509aL;
            // The only method here that consults FlowSwitch.secondary(); a nonzero mode sends both
            // the title and the message straight to their fallback template branches.
            int mode = FlowSwitch.secondary();
            Object[] nameArgs = ReflectionHelper.pack(binding, nameKey, promptLicense);
            Method nameMethod = ReflectionHelper.method(-6996837733947212094L, key);
            String productName;
            try {
                productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            titleChosen:
            {
                int choice;
                secondary:
                {
                    primary:
                    {
                        String template;
                        templateChosen:
                        {
                            int index;
                            indexed:
                            {
                                fallback:
                                {
                                    // With mode 0, promptLicense decides whether the first
                                    // template branch is used, and promptFeedback then chooses
                                    // within it.
                                    choice = promptLicense ? 1 : 0;
                                    if (keyHigh < '\0' || mode != 0) {
                                        break secondary;
                                    }
                                    if (choice == 0) {
                                        break primary;
                                    }
                                    index = promptFeedback ? 1 : 0;
                                    if (keyLow > 0) {
                                        break indexed;
                                    }
                                    if (index != 0) {
                                        template = decrypt(39321000 + (char) -32196, -39321000 - 9122, (int) key);
                                        break templateChosen;
                                    }
                                }
                                index = 39321000 + (char) -32195;
                            }
                            template = decrypt(index, 39321000 + 31113, (int) key);
                        }
                        Object[] titleArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                        Method titleMethod = ReflectionHelper.method(-7151652858790126589L, key);
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                            break titleChosen;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    choice = promptFeedback ? 1 : 0;
                }
                String template;
                fallbackChosen:
                {
                    if (keyHigh >= '\0') {
                        if (choice != 0) {
                            template = decrypt(39321000 + (char) -32198, -39321000 - 15815, (int) key);
                            break fallbackChosen;
                        }
                        choice = 39321000 + (char) -32197;
                    }
                    template = decrypt(choice, -39321000 - 17197, (int) key);
                }
                Object[] titleArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                Method titleMethod = ReflectionHelper.method(-7151652858790126589L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String message;
            messageChosen:
            {
                int choice;
                secondary:
                {
                    primary:
                    {
                        String template;
                        templateChosen:
                        {
                            int index;
                            indexed:
                            {
                                fallback:
                                {
                                    // The message follows the same branching as the title, except
                                    // that the keyLow tests here use different comparisons (>= 0
                                    // and < 0).
                                    choice = promptLicense ? 1 : 0;
                                    if (keyHigh < '\0' || mode != 0) {
                                        break secondary;
                                    }
                                    if (choice == 0) {
                                        break primary;
                                    }
                                    index = promptFeedback ? 1 : 0;
                                    if (keyLow >= 0) {
                                        break indexed;
                                    }
                                    if (index != 0) {
                                        template = decrypt(39321000 + (char) -32200, 39321000 + 975, (int) key);
                                        break templateChosen;
                                    }
                                }
                                index = 39321000 + (char) -32199;
                            }
                            template = decrypt(index, -39321000 - 22648, (int) key);
                        }
                        Object[] messageArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                        Method messageMethod = ReflectionHelper.method(-7151652858790126589L, key);
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                            break messageChosen;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    choice = promptFeedback ? 1 : 0;
                }
                String template;
                fallbackChosen:
                {
                    if (keyLow < 0) {
                        if (choice != 0) {
                            template = decrypt(39321000 + (char) -32170, -39321000 - 17973, (int) key);
                            break fallbackChosen;
                        }
                        choice = 39321000 + (char) -32169;
                    }
                    template = decrypt(choice, -39321000 - 30393, (int) key);
                }
                Object[] messageArgs = ReflectionHelper.pack(textKey, template, new Object[]{productName});
                Method messageMethod = ReflectionHelper.method(-7151652858790126589L, key);
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Starts at 1 so a failed dialog, whose exception is swallowed, counts as the second
            // button.
            int button = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] buttons = new String[2];
                Object[] firstArgs = ReflectionHelper.pack(textKey,
                        decrypt(39321000 + (char) -32172, -39321000 - 22162, (int) key), new Object[0]);
                Method firstMethod = ReflectionHelper.method(-7151652858790126589L, key);
                String first;
                try {
                    first = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttons[0] = first;
                Object[] secondArgs = ReflectionHelper.pack(textKey,
                        decrypt(39321000 + (char) -32171, -39321000 - 27471, (int) key), new Object[0]);
                Method secondMethod = ReflectionHelper.method(-7151652858790126589L, key);
                String second;
                try {
                    second = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttons[1] = second;
                button = Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {}
            int target = button;
            // With keyLow negative and mode 0, any nonzero index returns at once; index 0 is
            // replaced by promptLicense to choose the URL.
            if (keyLow < 0 && mode == 0) {
                if (target != 0) {
                    return;
                }
                target = promptLicense ? 1 : 0;
            }
            String url;
            // A nonzero target uses the binding's page URL; zero uses the default URL. Every path
            // that reaches this point opens the resulting page.
            if (target != 0) {
                Object termsValue = ReflectionHelper.field(-6996348670363705733L, key).get(this);
                Object[] bindingArgs = ReflectionHelper.pack(bindingKey);
                Method bindingMethod = ReflectionHelper.method(-7149282457705528461L, key);
                Object bindingValue;
                try {
                    bindingValue = bindingMethod.invoke(binding, bindingArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.pack((char) urlKeyHigh, (short) urlKeyMid, bindingValue, urlKeyLow);
                Method urlMethod = ReflectionHelper.method(-6996425647621280799L, key);
                try {
                    url = (String) urlMethod.invoke(termsValue, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object termsValue = ReflectionHelper.field(-6996348670363705733L, key).get(this);
                Object[] urlArgs = ReflectionHelper.pack(defaultUrlKey);
                Method urlMethod = ReflectionHelper.method(-6996773071966112232L, key);
                try {
                    url = (String) urlMethod.invoke(termsValue, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a message text. With withProduct set, the template's single argument is the product
     * name, packed as binding, nameKey, false; otherwise a fixed template is formatted with no
     * arguments.
     */
    @Override
    public String getProductMessage(long key, Binding binding, boolean withProduct) {
        try {
            long nameKey = key ^ 0x327fe2ea8933L;
            long textKey = key ^ 0x18fa09416080L;
            if (withProduct) {
                String template = decrypt(-814993260 - -29140, 814993260 - (char) -16670, (int) key);
                Object[] templateArgs = new Object[1];
                Object[] nameArgs = ReflectionHelper.pack(binding, nameKey, false);
                Method nameMethod = ReflectionHelper.method(4860630165785551696L, key);
                String productName;
                try {
                    productName = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                templateArgs[0] = productName;
                Object[] messageArgs = ReflectionHelper.pack(textKey, template, templateArgs);
                Method messageMethod = ReflectionHelper.method(4706940943429566865L, key);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] messageArgs = ReflectionHelper.pack(textKey, decrypt(-814993260 - -29141, 814993260 - 27006, (int) key),
                    new Object[0]);
            Method messageMethod = ReflectionHelper.method(4706940943429566865L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats in the long date style with English month names, whatever the default locale is.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
    }

    /**
     * Returns a page URL built by methods on an object read reflectively from this instance. With
     * useBinding set, the URL comes from the split urlKey and a value read from the binding;
     * otherwise a default URL is returned.
     */
    @Override
    public String getPageUrl(Binding binding, char keyHigh, short keyMid, boolean useBinding, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long bindingKey = key ^ 0x62094ecae767L;
            long urlKey = key ^ 0x4fdbb587b4dbL;
            int urlKeyHigh = (int) (urlKey >>> 48);
            int urlKeyMid = (int) (urlKey << 16 >>> 48);
            int urlKeyLow = (int) (urlKey << 32 >>> 32);
            long defaultUrlKey = key ^ 0x6bda7a35756cL;
            if (useBinding) {
                Object termsValue = ReflectionHelper.field(-4966920142895907955L, key).get(this);
                Object[] bindingArgs = ReflectionHelper.pack(bindingKey);
                Method bindingMethod = ReflectionHelper.method(-5098451935212411259L, key);
                Object bindingValue;
                try {
                    bindingValue = bindingMethod.invoke(binding, bindingArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.pack((char) urlKeyHigh, (short) urlKeyMid, bindingValue, urlKeyLow);
                Method urlMethod = ReflectionHelper.method(-4966979522330309097L, key);
                try {
                    return (String) urlMethod.invoke(termsValue, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object termsValue = ReflectionHelper.field(-4966920142895907955L, key).get(this);
            Object[] urlArgs = ReflectionHelper.pack(defaultUrlKey);
            Method urlMethod = ReflectionHelper.method(-4967335733783833618L, key);
            try {
                return (String) urlMethod.invoke(termsValue, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when skip is set, before any lookup. Otherwise it obtains a page id through a
     * method invoked on this instance and turns it into a URL.
     */
    @Override
    public String getOptionalPageUrl(Binding binding, long key, boolean skip) {
        try {
            long pageIdKey = key ^ 0x62cf666ebc5cL;
            long urlKey = key ^ 0x1c91dc410281L;
            int urlKeyHigh = (int) (urlKey >>> 48);
            int urlKeyMid = (int) (urlKey << 16 >>> 48);
            int urlKeyLow = (int) (urlKey << 32 >>> 32);
            if (skip) {
                return null;
            }
            Object termsValue = ReflectionHelper.field(-8059269388832026437L, key).get(this);
            Object[] pageIdArgs = ReflectionHelper.pack(pageIdKey);
            Method pageIdMethod = ReflectionHelper.method(-8060987613942910810L, key);
            Object pageId;
            try {
                pageId = pageIdMethod.invoke(this, pageIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order here is char, page id, short, int, which differs from the other URL
            // calls, where the value sits between the short and the int.
            Object[] urlArgs = ReflectionHelper.pack((char) urlKeyHigh, pageId, (short) urlKeyMid, urlKeyLow);
            Method urlMethod = ReflectionHelper.method(-8060947939096643976L, key);
            try {
                return (String) urlMethod.invoke(termsValue, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a fixed decoded entry; only the low 32 bits of key reach decrypt. Being protected,
     * it can be overridden by a subclass.
     */
    protected String getPageId(long key) {
        return decrypt(1870368900 + 15584, -1870368900 - -2568, (int) key);
    }

    /**
     * Formats a fixed template with no arguments, using a text key derived from key by XOR.
     */
    @Override
    public String getStatusMessage(Binding binding, long key, boolean withProduct) {
        try {
            Object[] messageArgs = ReflectionHelper.pack(key ^ 0x5ee3558edc82L,
                    decrypt(-1818071970 - -(char) -19957, 1818071970 - (char) -6143, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-193602281708241517L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same pattern as getStatusMessage, with its own template, XOR constant and method id.
     */
    @Override
    public String getLoadingMessage(Binding binding, boolean errorBySystemLoader, long key) {
        try {
            Object[] messageArgs = ReflectionHelper.pack(key ^ 0x22b62f5f8122L,
                    decrypt(-378399090 - -11576, 378399090 + 2941, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-6849883132309381069L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the key as in buildDescription and returns a field of this instance, resolved
     * reflectively and cast to AiTermsText.
     */
    @Override
    public AiTermsText getTerms(char keyHigh, short keyMid, int keyLow) {
        try {
            return (AiTermsText) ReflectionHelper.field(1898814025860930245L,
                    (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves a product name: from the binding when fromBinding is set, otherwise the full
     * product name from ApplicationNamesInfo. With a nonzero switch, a null name falls back to
     * asking the binding, even when the binding was already asked. With a zero switch, the first
     * result is returned as it is, null included.
     */
    private static String getProductName(Binding binding, long key, boolean fromBinding) {
        try {
            long nameKey = key ^ 0x19d9163844baL;
            int flag = FlowSwitch.primary();
            String productName;
            if (fromBinding) {
                Object[] nameArgs = ReflectionHelper.pack(nameKey);
                Method nameMethod = ReflectionHelper.method(-4007676157494444114L, key);
                try {
                    productName = (String) nameMethod.invoke(binding, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                productName = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (flag == 0) {
                return productName;
            }
            if (productName != null) {
                return productName;
            }
            Object[] nameArgs = ReflectionHelper.pack(nameKey);
            Method nameMethod = ReflectionHelper.method(-4007676157494444114L, key);
            try {
                return (String) nameMethod.invoke(binding, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats a fixed template with no arguments under its own XOR constant and method id.
     */
    @Override
    public String getShortStatusMessage(Binding binding, long key) {
        try {
            Object[] messageArgs = ReflectionHelper.pack(key ^ 0x5c9d19114a22L,
                    decrypt(-549707580 - -26627, 549707580 - (char) -10982, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(7777766852407372595L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the key from its three parts, then formats a fixed template with no arguments.
     */
    @Override
    public String getRecordMessage(char keyHigh, short keyMid, Binding binding, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object[] messageArgs = ReflectionHelper.pack(key ^ 0x47e18f78ff00L,
                    decrypt(1230354090 - 30916, -1230354090 - -30220, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-2390788241136214511L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats a fixed template with no arguments under its own XOR constant and method id.
     */
    @Override
    public String getBindingMessage(long key, Binding binding) {
        try {
            Object[] messageArgs = ReflectionHelper.pack(key ^ 0x7dad0b701bebL,
                    decrypt(-849464670 - 22934, -849464670 - 24291, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(4195398334009965306L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * reference is passed twice as format arguments, so the template can use it in two positions.
     */
    @Override
    public String getReferenceMessage(long key, Binding binding, String reference) {
        try {
            Object[] messageArgs = ReflectionHelper.pack(key ^ 0x78d2c63c40cL,
                    decrypt(-363981390 - 3782, -363981390 - -27182, (int) key), new Object[]{reference, reference});
            Method messageMethod = ReflectionHelper.method(-1882937102971296483L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * detail is the only format argument of the template.
     */
    @Override
    public String getDetailMessage(String detail, long key) {
        try {
            Object[] messageArgs = ReflectionHelper.pack(key ^ 0x3f312c6f262L,
                    decrypt(-722719980 + -(char) -1391, -722719980 + -(char) -16223, (int) key), new Object[]{detail});
            Method messageMethod = ReflectionHelper.method(-3192925896443227277L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts the table entry selected by id and key, caching the result.
    private static String decrypt(int id, int salt, int key) {
        // The slot is id XOR key XOR a constant, keeping the low 16 bits. Only 0 to 47 index
        // strings and cache, so id and key must combine to such a slot.
        int slot = (id ^ key ^ 0xffffe2ab) & 0xffff;
        if (cache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift;
            // The low byte of the first character selects a shift from a fixed 256-entry table.
            // That character is then decoded as well, as position 0 in the loop below.
            switch (chars[0] & 0xff) {
                case 0: shift = 22; break;
                case 1: shift = 150; break;
                case 2: shift = 188; break;
                case 3: shift = 207; break;
                case 4: shift = 58; break;
                case 5: shift = 53; break;
                case 6: shift = 31; break;
                case 7: shift = 232; break;
                case 8: shift = 197; break;
                case 9: shift = 133; break;
                case 10: shift = 159; break;
                case 11: shift = 238; break;
                case 12: shift = 125; break;
                case 13: shift = 242; break;
                case 14: shift = 54; break;
                case 15: shift = 2; break;
                case 16: shift = 10; break;
                case 17: shift = 74; break;
                case 18: shift = 90; break;
                case 19: shift = 241; break;
                case 20: shift = 1; break;
                case 21: shift = 243; break;
                case 22: shift = 161; break;
                case 23: shift = 194; break;
                case 24: shift = 165; break;
                case 25: shift = 111; break;
                case 26: shift = 93; break;
                case 27: shift = 71; break;
                case 28: shift = 86; break;
                case 29: shift = 212; break;
                case 30: shift = 40; break;
                case 31: shift = 203; break;
                case 32: shift = 16; break;
                case 33: shift = 62; break;
                case 34: shift = 123; break;
                case 35: shift = 35; break;
                case 36: shift = 169; break;
                case 37: shift = 60; break;
                case 38: shift = 171; break;
                case 39: shift = 41; break;
                case 40: shift = 183; break;
                case 41: shift = 79; break;
                case 42: shift = 180; break;
                case 43: shift = 148; break;
                case 44: shift = 38; break;
                case 45: shift = 250; break;
                case 46: shift = 245; break;
                case 47: shift = 240; break;
                case 48: shift = 110; break;
                case 49: shift = 252; break;
                case 50: shift = 101; break;
                case 51: shift = 135; break;
                case 52: shift = 76; break;
                case 53: shift = 177; break;
                case 54: shift = 84; break;
                case 55: shift = 160; break;
                case 56: shift = 57; break;
                case 57: shift = 18; break;
                case 58: shift = 143; break;
                case 59: shift = 189; break;
                case 60: shift = 164; break;
                case 61: shift = 167; break;
                case 62: shift = 117; break;
                case 63: shift = 95; break;
                case 64: shift = 175; break;
                case 65: shift = 181; break;
                case 66: shift = 186; break;
                case 67: shift = 72; break;
                case 68: shift = 52; break;
                case 69: shift = 51; break;
                case 70: shift = 215; break;
                case 71: shift = 23; break;
                case 72: shift = 163; break;
                case 73: shift = 69; break;
                case 74: shift = 120; break;
                case 75: shift = 132; break;
                case 76: shift = 174; break;
                case 77: shift = 36; break;
                case 78: shift = 44; break;
                case 79: shift = 112; break;
                case 80: shift = 129; break;
                case 81: shift = 32; break;
                case 82: shift = 45; break;
                case 83: shift = 75; break;
                case 84: shift = 25; break;
                case 85: shift = 198; break;
                case 86: shift = 213; break;
                case 87: shift = 30; break;
                case 88: shift = 199; break;
                case 89: shift = 67; break;
                case 90: shift = 255; break;
                case 91: shift = 136; break;
                case 92: shift = 217; break;
                case 93: shift = 145; break;
                case 94: shift = 121; break;
                case 95: shift = 33; break;
                case 96: shift = 92; break;
                case 97: shift = 200; break;
                case 98: shift = 251; break;
                case 99: shift = 154; break;
                case 100: shift = 192; break;
                case 101: shift = 29; break;
                case 102: shift = 131; break;
                case 103: shift = 97; break;
                case 104: shift = 134; break;
                case 105: shift = 157; break;
                case 106: shift = 146; break;
                case 107: shift = 12; break;
                case 108: shift = 152; break;
                case 109: shift = 172; break;
                case 110: shift = 65; break;
                case 111: shift = 153; break;
                case 112: shift = 155; break;
                case 113: shift = 82; break;
                case 114: shift = 49; break;
                case 115: shift = 185; break;
                case 116: shift = 187; break;
                case 117: shift = 3; break;
                case 118: shift = 220; break;
                case 119: shift = 231; break;
                case 120: shift = 5; break;
                case 121: shift = 214; break;
                case 122: shift = 39; break;
                case 123: shift = 166; break;
                case 124: shift = 229; break;
                case 125: shift = 78; break;
                case 126: shift = 6; break;
                case 127: shift = 222; break;
                case 128: shift = 43; break;
                case 129: shift = 21; break;
                case 130: shift = 226; break;
                case 131: shift = 27; break;
                case 132: shift = 85; break;
                case 133: shift = 196; break;
                case 134: shift = 47; break;
                case 135: shift = 247; break;
                case 136: shift = 26; break;
                case 137: shift = 73; break;
                case 138: shift = 158; break;
                case 139: shift = 17; break;
                case 140: shift = 94; break;
                case 141: shift = 55; break;
                case 142: shift = 116; break;
                case 143: shift = 141; break;
                case 144: shift = 81; break;
                case 145: shift = 0; break;
                case 146: shift = 142; break;
                case 147: shift = 59; break;
                case 148: shift = 225; break;
                case 149: shift = 204; break;
                case 150: shift = 4; break;
                case 151: shift = 126; break;
                case 152: shift = 248; break;
                case 153: shift = 114; break;
                case 154: shift = 109; break;
                case 155: shift = 236; break;
                case 156: shift = 89; break;
                case 157: shift = 224; break;
                case 158: shift = 34; break;
                case 159: shift = 13; break;
                case 160: shift = 179; break;
                case 161: shift = 216; break;
                case 162: shift = 15; break;
                case 163: shift = 176; break;
                case 164: shift = 122; break;
                case 165: shift = 218; break;
                case 166: shift = 202; break;
                case 167: shift = 209; break;
                case 168: shift = 8; break;
                case 169: shift = 130; break;
                case 170: shift = 24; break;
                case 171: shift = 88; break;
                case 172: shift = 56; break;
                case 173: shift = 170; break;
                case 174: shift = 68; break;
                case 175: shift = 201; break;
                case 176: shift = 223; break;
                case 177: shift = 106; break;
                case 178: shift = 14; break;
                case 179: shift = 253; break;
                case 180: shift = 168; break;
                case 181: shift = 234; break;
                case 182: shift = 138; break;
                case 183: shift = 193; break;
                case 184: shift = 246; break;
                case 185: shift = 190; break;
                case 186: shift = 137; break;
                case 187: shift = 124; break;
                case 188: shift = 77; break;
                case 189: shift = 105; break;
                case 190: shift = 219; break;
                case 191: shift = 208; break;
                case 192: shift = 230; break;
                case 193: shift = 147; break;
                case 194: shift = 70; break;
                case 195: shift = 20; break;
                case 196: shift = 42; break;
                case 197: shift = 249; break;
                case 198: shift = 28; break;
                case 199: shift = 113; break;
                case 200: shift = 191; break;
                case 201: shift = 128; break;
                case 202: shift = 99; break;
                case 203: shift = 184; break;
                case 204: shift = 205; break;
                case 205: shift = 227; break;
                case 206: shift = 104; break;
                case 207: shift = 151; break;
                case 208: shift = 48; break;
                case 209: shift = 254; break;
                case 210: shift = 91; break;
                case 211: shift = 210; break;
                case 212: shift = 139; break;
                case 213: shift = 239; break;
                case 214: shift = 182; break;
                case 215: shift = 102; break;
                case 216: shift = 96; break;
                case 217: shift = 144; break;
                case 218: shift = 235; break;
                case 219: shift = 19; break;
                case 220: shift = 37; break;
                case 221: shift = 140; break;
                case 222: shift = 9; break;
                case 223: shift = 173; break;
                case 224: shift = 98; break;
                case 225: shift = 178; break;
                case 226: shift = 87; break;
                case 227: shift = 233; break;
                case 228: shift = 107; break;
                case 229: shift = 66; break;
                case 230: shift = 11; break;
                case 231: shift = 228; break;
                case 232: shift = 108; break;
                case 233: shift = 195; break;
                case 234: shift = 50; break;
                case 235: shift = 83; break;
                case 236: shift = 63; break;
                case 237: shift = 103; break;
                case 238: shift = 80; break;
                case 239: shift = 221; break;
                case 240: shift = 237; break;
                case 241: shift = 206; break;
                case 242: shift = 156; break;
                case 243: shift = 61; break;
                case 244: shift = 64; break;
                case 245: shift = 211; break;
                case 246: shift = 149; break;
                case 247: shift = 100; break;
                case 248: shift = 118; break;
                case 249: shift = 46; break;
                case 250: shift = 127; break;
                case 251: shift = 119; break;
                case 252: shift = 7; break;
                case 253: shift = 244; break;
                case 254: shift = 162; break;
                default: shift = 115; break;
            }
            int mixed;
            // Both starting keys come from salt ^ key: the low byte feeds even positions and the
            // next byte odd positions, each reduced by shift modulo 256. Example: a low byte of 16
            // with shift 22 gives 16 - 22 = -6, corrected to 250.
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // After each character, the key for that parity is rotated right by 3 within 8
                    // bits and XORed with the decoded character, so each key depends on all
                    // earlier decoded characters of the same parity. Example: key 1 rotates to 32
                    // before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Stored interned, so later calls with the same slot return the same instance without
            // decoding again.
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is unchecked and erased, so
     * checked exceptions pass through unchanged. The RuntimeException return type lets callers
     * write throw sneakyThrow(e), which satisfies the compiler's flow analysis, although the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
