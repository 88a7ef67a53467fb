/*
 * Presents licensing dialogs and text for a product: error and failure message boxes, choice,
 * confirm and offer dialogs that may open a link in the browser, and the lines, headers, labels
 * and links that describe a license or product. Almost every step looks up a method or field
 * through ReflectionBridge from a numeric id plus a long key, then calls it through invoke, so the
 * key a caller passes must fit what those lookups expect. Text keys come from decodeString, which
 * decodes entries of the 48-slot table built once by the static initializer and caches them on
 * first use. The LinkProvider given to the constructor is the source of the URLs. Dialog work runs
 * on the event dispatch thread through EdtInvocationManager, and most methods pass any failure on
 * unchanged through rethrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.DialogOutcome;
import com.intellij.ide.licensing.Presenter;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.licensing.assets.AlternativeLicense;
import com.intellij.ide.licensing.assets.CheckRequest;
import com.intellij.ide.licensing.assets.ExpirationRequest;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.licensing.assets.RequestProcessor;
import com.intellij.ide.licensing.assets.ServerLicense;
import com.intellij.ide.licensing.assets.ValidationFailure;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.model.LicenseData;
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
 * Implements Presenter. The only instance state is the link provider, while both string tables are
 * static and shared by every instance.
 */
public class DialogPresenter implements Presenter {

    /**
     * Link source for the URLs built here. The constructor hands its LinkProvider to a setter on a
     * reflectively resolved field instead of assigning this field directly. Being protected, the
     * field can be read directly by subclasses.
     */
    protected LinkProvider settings;
    /**
     * Holds the 48 strings produced by the static initializer. Entries stay in this intermediate
     * form, and decodeString turns one into usable text only when that slot is requested.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache for decodeString, with the same length as encodedStrings; a slot stays null
     * until first requested. There is no locking, and the cached value depends only on the slot. A
     * later request for a slot with a different salt or seed therefore still gets the text decoded
     * by the first request.
     */
    private static final String[] decodedStrings;

    // Fills the encoded string table from two packed blocks.
    static {
        // Room for 48 entries. count advances once per chunk, so both blocks together must hold at
        // most 48 chunks for the stores below to stay in bounds.
        String[] encoded = new String[48];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk length comes from this char literal; '<' is 60. Every later length is
        // the char stored right after the previous chunk in the data itself.
        char chunkLength = '<';
        int position = -1;
        // Per-block XOR base, combined with the position mask below. The second block switches it
        // to 69.
        int key = 26;
        boolean lastBlock = false;
        while (true) {
            // position starts at -1, so this increment moves it to 0 for the first chunk. On later
            // rounds it steps over the length char read at the end of the previous round.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the char index within the chunk: index 0 uses
                // 92, index 6 uses 125, and index 7 starts again at 92.
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 112;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                // Each char is XORed with key ^ mask. For example, in the first block index 0 is
                // XORed with 26 ^ 92 = 70.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one instance.
            encoded[count++] = new String(chars).intern();
            // After the chunk is skipped, position points at the next length char while data
            // remains. Otherwise the current block is used up.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The second block is the last one, so reaching its end stops the loop. Reaching the
            // end of the first block instead resets the data, position, length and key for the
            // second block.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u001c';
            position = -1;
            key = 69;
            lastBlock = true;
        }
        encodedStrings = encoded;
        // The cache starts with every slot null; decodeString fills slots lazily.
        decodedStrings = new String[48];
    }

    /**
     * Stores the link provider through a reflectively resolved field whose lookup depends on key.
     * Any lookup or access failure is rethrown unchanged to the caller.
     */
    public DialogPresenter(LinkProvider settings, long key) {
        try {
            ReflectionBridge.field(-3834350151540492364L, key).set(this, settings);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Shows a modal error dialog. Its message and title are each produced by a resolved static
     * method from a decoded text key and a derived bundle key. The outer catch swallows any
     * failure, so the caller never sees an exception from this method and simply gets no dialog.
     */
    @Override
    public void showError(int keyHigh, char keyMid, ProductInfo product, char keyLow) {
        try {
            // invokeAndWaitIfNeeded runs the lambda at once when already on the event dispatch
            // thread; otherwise it blocks until the lambda has run there.
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // Every lookup inside the dialog code uses this fixed key rather than anything
                    // built from the caller's arguments.
                    long key = 49282509163257L;
                    // The bundle key travels with each decoded text key into the resolved text
                    // method.
                    long bundleKey = key ^ 0x74e81446972aL;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The message and the title differ only in the decodeString index and salt.
                    // The empty parameter arrays mean neither text takes parameters.
                    Object[] messageArgs = ReflectionBridge.args(decodeString(-2054391180 - 16081, 2054391180 + 12146, (int) key), bundleKey, new Object[0]);
                    String message = (String) invoke(ReflectionBridge.method(-3784116158227669171L, key), null, messageArgs);
                    Object[] titleArgs = ReflectionBridge.args(decodeString(-2054391180 - 16082, 2054391180 + 24985, (int) key), bundleKey, new Object[0]);
                    String title = (String) invoke(ReflectionBridge.method(-3784116158227669171L, key), null, titleArgs);
                    // The dialog is parented to JOptionPane's shared root frame, not to a window
                    // supplied by the caller.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable e) {
                    // Failures inside the lambda are rethrown so that the outer catch can discard
                    // them.
                    throw rethrow(e);
                }
            });
        } catch (Throwable e) {
            // a failure while showing the dialog is ignored
        }
    }

    /**
     * Shows a modal error dialog about a validation failure, with the failure's reason as the
     * single message parameter. Unlike showError, there is no outer catch here. An exception
     * raised while the texts are built or the dialog is shown therefore reaches the caller.
     */
    @Override
    public void showFailure(ProductInfo product, int keyHigh, char keyMid, char keyLow, ValidationFailure failure) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long key = 75799967495816L;
                long bundleKey = key ^ 0x1ccae017ab5bL;
                // The state from NotificationUtil is read on the dispatch thread, inside the
                // lambda, just before the reason is chosen.
                int state = NotificationUtil.getState();
                Throwable cause = failure.getCause();
                String reason;
                // When the state is zero and the failure has no cause, the failure's own message
                // is used. Every other combination reads the message of the cause.
                if (state != 0 || cause != null) {
                    reason = cause.getMessage();
                } else {
                    reason = failure.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // The reason string is the only parameter of the message text; the title text
                // takes none.
                Object[] messageArgs = ReflectionBridge.args(decodeString(1910345250 - (char) -31150, 1910345250 - 7867, (int) key), bundleKey, new Object[]{reason});
                String message = (String) invoke(ReflectionBridge.method(-644729129491029188L, key), null, messageArgs);
                Object[] titleArgs = ReflectionBridge.args(decodeString(1910345250 - (char) -31151, -1910345250 - -12862, (int) key), bundleKey, new Object[0]);
                String title = (String) invoke(ReflectionBridge.method(-644729129491029188L, key), null, titleArgs);
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable e) {
                // Failures are rethrown unchanged and, with no outer catch, propagate to the
                // caller of showFailure.
                throw rethrow(e);
            }
        });
    }

    /**
     * Builds the lines that describe a license. For a non-server license when the state is zero,
     * it assembles one text in a StringBuilder from expiry phrases and the license's own text,
     * then hands it to a resolved static method that returns the list. Otherwise it treats the
     * license as a ServerLicense. It queries the license's request processor for a check and an
     * expiration date and collects a notice, a date line and the license text in a list. The sign
     * of key also steers several branches, so one license can yield different lines for positive,
     * zero and negative keys.
     */
    @Override
    public List describe(long key, ProductInfo product, LicenseData license) {
        try {
            // Each lookup argument below is key XORed with its own constant, so any change to key
            // shifts all of them together.
            long processorKey = key ^ 0xc589c0a0835L;
            long nameKey = key ^ 0x70679d40627aL;
            long ticketDateKey = key ^ 0x34a16f6a69adL;
            long checkRequestKey = key ^ 0xf198fc3a16cL;
            long requestSeed = key ^ 0x32debc66215dL;
            // Each seed is split into int, char and char parts, the inverse of the key rebuilding
            // in showChoiceDialog. For example, seed 0x123456789ABC splits into 0x1234, 0x5678 and
            // 0x9ABC.
            int requestHigh = (int) (requestSeed >>> 32);
            int requestMid = (int) (requestSeed << 32 >>> 48);
            int requestLow = (int) (requestSeed << 48 >>> 48);
            long bundleKey = key ^ 0xfed5615247bL;
            long dateSeed = key ^ 0x10bdfe3b2b01L;
            int dateHigh = (int) (dateSeed >>> 32);
            int dateMid = (int) (dateSeed << 32 >>> 48);
            int dateLow = (int) (dateSeed << 48 >>> 48);
            long expirationRequestKey = key ^ 0x6be01417251eL;
            long textKey = key ^ 0x5891673f9588L;
            long firstFlagKey = key ^ 0x2ac67a64b8b9L;
            long secondFlagKey = key ^ 0x70f7bce71554L;
            long extraFlagKey = key ^ 0x4e97fae72863L;
            // The state is read once here. It chooses between the builder path and the server path
            // and is checked again later on both paths.
            int state = NotificationUtil.getState();
            // The list gathers the server-path entries; the builder path never adds to it.
            List<Object> lines = new ArrayList<>();
            // A ServerLicense always takes the server path, and any license does when the state is
            // nonzero.
            if (state == 0 && !(license instanceof ServerLicense)) {
                StringBuilder builder = new StringBuilder();
                Object[] dateArgs = ReflectionBridge.args(dateHigh, (char) dateMid, (char) dateLow);
                // The license date comes from a resolved method called on the license itself. A
                // null date skips every expiry phrase.
                Date date = (Date) invoke(ReflectionBridge.method(8930900997026565220L, key), license, dateArgs);
                // checkExtra stays true unless a phrase branch below clears it, and it gates the
                // extra-flag phrase.
                boolean checkExtra = true;
                // A negative key also skips the expiry phrases, even when the license has a date.
                if (key >= 0L && date != null) {
                    // An AlternativeLicense is the one case treated as non-standard, which changes
                    // which phrases are picked below.
                    boolean standard = !(license instanceof AlternativeLicense);
                    String validKey = decodeString(-941606880 + -(char) -20671, 941606880 + 20512, (int) key);
                    Object[] validParams = new Object[1];
                    Object[] formatArgs = ReflectionBridge.args(date);
                    // A resolved static method formats the date. The result is the single
                    // parameter of validUntil, which several branches below reuse.
                    validParams[0] = (String) invoke(ReflectionBridge.method(8793782766914704659L, key), null, formatArgs);
                    Object[] validArgs = ReflectionBridge.args(validKey, bundleKey, validParams);
                    String validUntil = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, validArgs);
                    Object[] firstArgs = ReflectionBridge.args(firstFlagKey);
                    // The first flag is a Boolean returned by a resolved method on the license.
                    // The cast and unboxing require a non-null Boolean.
                    boolean first = (Boolean) invoke(ReflectionBridge.method(8932463522092136735L, key), license, firstArgs);
                    if (first) {
                        String text;
                        // A positive key with a standard license embeds validUntil. Other cases
                        // pick a parameterless text whose table index depends on the sign of key
                        // and on the standard flag.
                        if (key > 0L && standard) {
                            Object[] textArgs = ReflectionBridge.args(decodeString(-941606880 + -(char) -20664, 941606880 + 21111, (int) key), bundleKey, new Object[]{validUntil});
                            text = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, textArgs);
                        } else {
                            int index = key <= 0L ? (standard ? 1 : 0) : -941606880 + -(char) -20665;
                            Object[] textArgs = ReflectionBridge.args(decodeString(index, 941606880 + (char) -27904, (int) key), bundleKey, new Object[0]);
                            text = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, textArgs);
                        }
                        builder.append(text);
                        // Once a first-flag phrase is written, the extra flag is no longer
                        // checked.
                        checkExtra = false;
                    } else {
                        Object[] secondArgs = ReflectionBridge.args(secondFlagKey);
                        // The second flag is read only when the first flag is false.
                        boolean second = (Boolean) invoke(ReflectionBridge.method(8932377559491787666L, key), license, secondArgs);
                        // For a positive key, a set second flag adds a phrase: with validUntil for
                        // standard licenses, without it otherwise. An unset second flag adds the
                        // bare validUntil only for standard licenses. Either way, the extra flag
                        // is then skipped. For a zero key, only a set second flag appends
                        // validUntil, and the extra flag is still checked.
                        if (key > 0L) {
                            if (second) {
                                String text;
                                if (standard) {
                                    Object[] textArgs = ReflectionBridge.args(decodeString(-941606880 + -(char) -20666, 941606880 + (char) -24331, (int) key), bundleKey, new Object[]{validUntil});
                                    text = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, textArgs);
                                } else {
                                    Object[] textArgs = ReflectionBridge.args(decodeString(-941606880 + -(char) -20667, -941606880 + -(char) -23275, (int) key), bundleKey, new Object[0]);
                                    text = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, textArgs);
                                }
                                builder.append(text);
                            } else if (standard) {
                                builder.append(validUntil);
                            }
                            checkExtra = false;
                        } else if (second) {
                            builder.append(validUntil);
                        }
                    }
                }
                Object details;
                if (checkExtra && key <= 0L) {
                    // a non-positive key leaves the license object itself as the text
                    details = license;
                } else {
                    // The extra flag adds one more parameterless phrase, but only when no earlier
                    // branch cleared checkExtra.
                    if (checkExtra) {
                        Object[] extraArgs = ReflectionBridge.args(extraFlagKey);
                        boolean extra = (Boolean) invoke(ReflectionBridge.method(8931793797669419807L, key), license, extraArgs);
                        if (extra) {
                            Object[] extraTextArgs = ReflectionBridge.args(decodeString(-941606880 + -(char) -20660, 941606880 + (char) -24271, (int) key), bundleKey, new Object[0]);
                            String extraText = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, extraTextArgs);
                            builder.append(extraText);
                        }
                    }
                    Object[] textArgs = ReflectionBridge.args(textKey);
                    // The license's own text, fetched through a resolved method, is what is placed
                    // after the phrases.
                    details = invoke(ReflectionBridge.method(8926055741015133619L, key), license, textArgs);
                }
                String text = (String) details;
                if (text != null && !text.isEmpty()) {
                    // hasContent records whether any phrase was written before the license text is
                    // added.
                    boolean hasContent = !builder.isEmpty();
                    // For a positive key, a decoded string goes between an existing phrase and the
                    // license text. With an empty builder, the text stands alone.
                    if (key > 0L) {
                        if (hasContent) {
                            builder.append(decodeString(-941606880 + -(char) -20661, -941606880 - 19879, (int) key));
                        }
                        builder.append(text);
                    }
                    if (hasContent) {
                        if (key < 0L) {
                            return (List) (Object) text;
                        }
                        if (!text.endsWith("")) {
                            builder.append("");
                        }
                    }
                }
                // The finished text goes to a resolved static method whose List result is
                // returned. An empty builder still passes through this call.
                Object[] splitArgs = ReflectionBridge.args(builder.toString());
                return (List) invoke(ReflectionBridge.method(8876515826534655358L, key), null, splitArgs);
            }
            // The server path reads the license as a ServerLicense and asks it for its request
            // processor through a resolved method.
            ServerLicense serverLicense = (ServerLicense) license;
            Object[] processorArgs = ReflectionBridge.args(processorKey);
            RequestProcessor processor = (RequestProcessor) invoke(ReflectionBridge.method(8649767057722088963L, key), serverLicense, processorArgs);
            // The check result must equal Boolean.TRUE to count as passed. A null or non-Boolean
            // result makes equals return false.
            Boolean confirmed = Boolean.TRUE;
            Object[] nameArgs = ReflectionBridge.args(nameKey);
            String productName = (String) invoke(ReflectionBridge.method(8657539555933873941L, key), product, nameArgs);
            Object[] ticketDateArgs = ReflectionBridge.args(ticketDateKey);
            Date ticketDate = (Date) invoke(ReflectionBridge.method(8911604306444097434L, key), serverLicense, ticketDateArgs);
            // The check request carries the product name and the ticket date. The split request
            // seed is passed along with it to the processor call.
            Object[] checkArgs = ReflectionBridge.args(new CheckRequest(checkRequestKey, productName, ticketDate), requestHigh, (char) requestMid, (char) requestLow);
            Object checkResult = invoke(ReflectionBridge.method(8649973771328292385L, key), processor, checkArgs);
            boolean passed = confirmed.equals(checkResult);
            // A passing check adds a notice as the first line, but only when the state is zero.
            if (state == 0 && passed) {
                Object[] noticeArgs = ReflectionBridge.args(decodeString(-941606880 + -(char) -20668, 941606880 + 26733, (int) key), bundleKey, new Object[0]);
                Object notice = invoke(ReflectionBridge.method(8659689132136967196L, key), null, noticeArgs);
                Object[] addArgs = ReflectionBridge.args(notice);
                ((Boolean) invoke(ReflectionBridge.method(8648821065219148499L, key), lines, addArgs)).booleanValue();
            }
            Object[] licenseDateArgs = ReflectionBridge.args(dateHigh, (char) dateMid, (char) dateLow);
            // The license date is read again here for the date line below.
            Date licenseDate = (Date) invoke(ReflectionBridge.method(8930900997026565220L, key), license, licenseDateArgs);
            Object[] requestNameArgs = ReflectionBridge.args(nameKey);
            String requestName = (String) invoke(ReflectionBridge.method(8657539555933873941L, key), product, requestNameArgs);
            // A second call on the same processor, this time with an ExpirationRequest built from
            // the product name, yields the server date.
            Object[] expirationArgs = ReflectionBridge.args(new ExpirationRequest(expirationRequestKey, requestName), requestHigh, (char) requestMid, (char) requestLow);
            Date serverDate = (Date) invoke(ReflectionBridge.method(8649973771328292385L, key), processor, expirationArgs);
            Object details;
            if (key < 0L) {
                // a negative key leaves the server date itself as the text
                details = serverDate;
            } else {
                // For a positive key with state zero, both dates must be present. In every other
                // case the server date alone is enough to add a date line.
                boolean hasDates = key > 0L && state == 0 ? serverDate != null && licenseDate != null : serverDate != null;
                if (hasDates) {
                    Date now = new Date();
                    Object[] afterArgs = ReflectionBridge.args(serverDate);
                    // A resolved method, called on the current date with serverDate as its
                    // argument, picks the line. True gives a line with the license date, false a
                    // line with the server date. Both dates are formatted by
                    // NlsMessages.formatDateLong.
                    boolean elapsed = (Boolean) invoke(ReflectionBridge.method(8708116408753010198L, key), now, afterArgs);
                    String dateLine;
                    if (elapsed) {
                        Object[] lineArgs = ReflectionBridge.args(decodeString(-941606880 + -(char) -20669, -941606880 - 32195, (int) key), bundleKey,
                                new Object[]{NlsMessages.formatDateLong(licenseDate)});
                        dateLine = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, lineArgs);
                    } else {
                        Object[] lineArgs = ReflectionBridge.args(decodeString(-941606880 + -(char) -20670, 941606880 + 14376, (int) key), bundleKey,
                                new Object[]{NlsMessages.formatDateLong(serverDate)});
                        dateLine = (String) invoke(ReflectionBridge.method(8659689132136967196L, key), null, lineArgs);
                    }
                    Object[] addArgs = ReflectionBridge.args(dateLine);
                    invoke(ReflectionBridge.method(8648821065219148499L, key), lines, addArgs);
                }
                Object[] textArgs = ReflectionBridge.args(textKey);
                // As on the builder path, the license's own text is fetched last, so it follows
                // the notice and date lines.
                details = invoke(ReflectionBridge.method(8926055741015133619L, key), license, textArgs);
            }
            String text = (String) details;
            if (key < 0L) {
                return (List) (Object) text;
            }
            // A null or empty text adds no line.
            if (!StringUtil.isEmpty(text)) {
                String line = state == 0 && text.endsWith("") ? text : text + "";
                Object[] addArgs = ReflectionBridge.args(line);
                invoke(ReflectionBridge.method(8648821065219148499L, key), lines, addArgs);
            }
            Object[] resultArgs = ReflectionBridge.args(lines);
            // The collected lines are passed to a resolved static method, and that method's result
            // is returned.
            return (List) invoke(ReflectionBridge.method(8899785571244047325L, key), null, resultArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Shows a two-option error dialog about the product and may then open a link in the browser.
     * The link is computed before the dialog, and the dialog runs on the event dispatch thread.
     * The returned DialogOutcome is read from a static field whichever button was pressed; the
     * exit code only decides whether the browser opens.
     */
    @Override
    public DialogOutcome showChoiceDialog(ProductInfo product, boolean forProduct, int keyHigh, boolean variant, char keyMid, char keyLow) {
        try {
            // Rebuilds the 64-bit key from its parts: keyHigh fills bits 32-63, keyMid bits 16-31
            // and keyLow bits 0-15. For example, parts 0x1, 0x2 and 0x3 give 0x0000000100020003.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long productKey = key ^ 0x66a03dc6e621L;
            long productLinkKey = key ^ 0x4df74c2f6a3bL;
            long defaultLinkKey = key ^ 0x6446e211cdf4L;
            // A one-element array lets the lambda report the exit code. It keeps -1 when the
            // dialog fails.
            int[] exitCode = {-1};
            String link;
            // forProduct picks a product-specific link, built from a value read off the product;
            // otherwise the default link is used. Both are asked from a provider read out of a
            // field of this instance.
            if (forProduct) {
                Object provider = ReflectionBridge.field(-120864867208559825L, key).get(this);
                Object[] productArgs = ReflectionBridge.args(productKey);
                Object productValue = invoke(ReflectionBridge.method(-252530758767189170L, key), product, productArgs);
                Object[] linkArgs = ReflectionBridge.args(productLinkKey, productValue);
                link = (String) invoke(ReflectionBridge.method(-121216239846887915L, key), provider, linkArgs);
            } else {
                Object provider = ReflectionBridge.field(-120864867208559825L, key).get(this);
                Object[] linkArgs = ReflectionBridge.args(defaultLinkKey);
                link = (String) invoke(ReflectionBridge.method(-121252750376973715L, key), provider, linkArgs);
            }
            try {
                // The dialog code uses its own fixed key for every lookup, not the key rebuilt
                // above.
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 82069264895672L;
                        long nameSeed = dialogKey ^ 0x7696c1339f73L;
                        int nameHigh = (int) (nameSeed >>> 32);
                        int nameMid = (int) (nameSeed << 32 >>> 48);
                        int nameLow = (int) (nameSeed << 48 >>> 48);
                        long bundleKey = dialogKey ^ 0x129e5354d36bL;
                        long dialogSeed = dialogKey ^ 0x5c1b904db5a5L;
                        int dialogHigh = (int) (dialogSeed >>> 32);
                        int dialogMid = (int) (dialogSeed << 32 >>> 48);
                        int dialogLow = (int) (dialogSeed << 48 >>> 48);
                        int check = NotificationUtil.getCheckValue();
                        Object[] nameArgs = ReflectionBridge.args(nameHigh, (char) nameMid, (char) nameLow, product, forProduct);
                        // A resolved static method produces productName from the split name seed,
                        // the product and forProduct. The name fills both the title and the
                        // message.
                        String productName = (String) invoke(ReflectionBridge.method(-8279048627517286020L, dialogKey), null, nameArgs);
                        String titleKey;
                        // With a nonzero check and forProduct set, variant alone picks the title.
                        // Otherwise the selector is forProduct when check is zero and variant when
                        // it is nonzero. For example, check 0, forProduct false and variant true
                        // gives selector false and the last title key.
                        if (check != 0 && forProduct) {
                            if (variant) {
                                titleKey = decodeString(-1029816990 - -17008, -1029816990 - 1187, (int) dialogKey);
                            } else {
                                titleKey = decodeString(-1029816990 - -17009, -1029816990 - 8552, (int) dialogKey);
                            }
                        } else {
                            boolean selector = check == 0 ? forProduct : variant;
                            if (selector) {
                                titleKey = decodeString(-1029816990 - -17034, -1029816990 - -13030, (int) dialogKey);
                            } else {
                                titleKey = decodeString(-1029816990 - -17035, 1029816990 - 13584, (int) dialogKey);
                            }
                        }
                        Object[] titleArgs = ReflectionBridge.args(titleKey, bundleKey, new Object[]{productName});
                        String title = (String) invoke(ReflectionBridge.method(-8125206136164689140L, dialogKey), null, titleArgs);
                        String message = null;
                        // With variant set, the first message is built, but when check is zero the
                        // next block replaces it. The first message therefore survives only when
                        // variant is set and check is nonzero; an unset variant always gets the
                        // second message.
                        if (variant) {
                            Object[] messageArgs = ReflectionBridge.args(decodeString(-1029816990 - -17027, -1029816990 - -2560, (int) dialogKey), bundleKey,
                                    new Object[]{productName});
                            message = (String) invoke(ReflectionBridge.method(-8125206136164689140L, dialogKey), null, messageArgs);
                        }
                        if (!variant || check == 0) {
                            Object[] messageArgs = ReflectionBridge.args(decodeString(-1029816990 - -17028, 1029816990 + 12985, (int) dialogKey), bundleKey,
                                    new Object[]{productName});
                            message = (String) invoke(ReflectionBridge.method(-8125206136164689140L, dialogKey), null, messageArgs);
                        }
                        // Two option labels. Index 1 is the option that leads to the browser after
                        // the dialog closes.
                        String[] options = new String[2];
                        Object[] firstArgs = ReflectionBridge.args(decodeString(-1029816990 - -17029, -1029816990 - -1050, (int) dialogKey), bundleKey, new Object[0]);
                        options[0] = (String) invoke(ReflectionBridge.method(-8125206136164689140L, dialogKey), null, firstArgs);
                        Object[] secondArgs = ReflectionBridge.args(decodeString(-1029816990 - -17031, -1029816990 - -1337, (int) dialogKey), bundleKey, new Object[0]);
                        options[1] = (String) invoke(ReflectionBridge.method(-8125206136164689140L, dialogKey), null, secondArgs);
                        // The dialog receives the split dialog seed together with its parent
                        // frame, texts, options, default index 0 and the error icon.
                        OptionDialog dialog = new OptionDialog(dialogHigh, JOptionPane.getRootFrame(), (char) dialogMid, message, title, options, 0, (char) dialogLow,
                                Messages.getErrorIcon());
                        ((EventId2) ReflectionBridge.field(-8278932361239827879L, dialogKey).get(null)).log(forProduct, variant);
                        // A usage event carrying forProduct and variant is logged just before
                        // this. The dialog is then shown through a resolved no-argument method,
                        // and its exit code is read after that call returns.
                        Object[] showArgs = ReflectionBridge.noArgs();
                        invoke(ReflectionBridge.method(-8278968303669058860L, dialogKey), dialog, showArgs);
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                });
            } catch (Throwable e) {
                // a failure while showing the dialog leaves the exit code at -1
            }
            // result still holds -1 when showing failed, so no link opens in that case.
            int result = exitCode[0];
            try {
                // The link opens only when keyMid is positive and the second option, index 1, was
                // chosen. A browse failure is passed back to the caller.
                if (keyMid > '\0' && result == 1) {
                    BrowserUtil.browse(link);
                }
            } catch (Throwable e) {
                throw wrapThrowable(e);
            }
            // The returned outcome comes from a static field resolved from the rebuilt key.
            return (DialogOutcome) ReflectionBridge.field(-121328168333761028L, key).get(null);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asks the user about the product through one or two error dialogs and returns a boolean from
     * the last stored answer. Depending on check and forProduct, it may first show a three-option
     * dialog or skip it, open the product link, and then show a two-option dialog.
     */
    @Override
    public boolean confirm(ProductInfo product, boolean forProduct, boolean variant, long key) {
        try {
            int state = NotificationUtil.getState();
            // A Ref carries the answer out of the lambda. It stays empty when no dialog stores a
            // choice or when the dialog code fails.
            Ref<Integer> choice = new Ref<>();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 41025337838227L;
                        long nameSeed = dialogKey ^ 0x197d08e25b58L;
                        int nameHigh = (int) (nameSeed >>> 32);
                        int nameMid = (int) (nameSeed << 32 >>> 48);
                        int nameLow = (int) (nameSeed << 48 >>> 48);
                        long bundleKey = dialogKey ^ 0x7d759a851740L;
                        long productKey = dialogKey ^ 0x2ff51d05141L;
                        long linkKey = dialogKey ^ 0x3283cf38619eL;
                        int check = NotificationUtil.getCheckValue();
                        Object[] nameArgs = ReflectionBridge.args(nameHigh, (char) nameMid, (char) nameLow, product, forProduct);
                        // The product name comes from a resolved static method given the split
                        // name seed, the product and forProduct. It is the one parameter of both
                        // title and message.
                        String productName = (String) invoke(ReflectionBridge.method(5274144836464958807L, dialogKey), null, nameArgs);
                        String titleKey;
                        // Titles are chosen by the same rule as in showChoiceDialog. With a
                        // nonzero check and forProduct set, variant decides; otherwise the
                        // selector is forProduct when check is zero and variant when it is
                        // nonzero.
                        if (check != 0 && forProduct) {
                            if (variant) {
                                titleKey = decodeString(189789360 - 14519, 189789360 + 2020, (int) dialogKey);
                            } else {
                                titleKey = decodeString(189789360 - 14520, 189789360 - 5343, (int) dialogKey);
                            }
                        } else {
                            boolean selector = check == 0 ? forProduct : variant;
                            if (selector) {
                                titleKey = decodeString(189789360 - 14569, 189789360 - 16461, (int) dialogKey);
                            } else {
                                titleKey = decodeString(189789360 - 14570, -189789360 - -15957, (int) dialogKey);
                            }
                        }
                        Object[] titleArgs = ReflectionBridge.args(titleKey, bundleKey, new Object[]{productName});
                        String title = (String) invoke(ReflectionBridge.method(5410538367907897127L, dialogKey), null, titleArgs);
                        String messageKey;
                        if (variant) {
                            messageKey = decodeString(189789360 - 14571, 189789360 - 25141, (int) dialogKey);
                        } else {
                            messageKey = decodeString(189789360 - 14572, 189789360 - 15971, (int) dialogKey);
                        }
                        Object[] messageArgs = ReflectionBridge.args(messageKey, bundleKey, new Object[]{productName});
                        String message = (String) invoke(ReflectionBridge.method(5410538367907897127L, dialogKey), null, messageArgs);
                        // The first stage runs when check is zero or forProduct is set. With a
                        // nonzero check it shows three options and uses the chosen index. With
                        // check zero it shows no dialog and uses 1 for forProduct, 0 otherwise.
                        if (check == 0 || forProduct) {
                            int answer;
                            if (check != 0) {
                                Frame rootFrame = JOptionPane.getRootFrame();
                                String[] options = new String[3];
                                Object[] firstArgs = ReflectionBridge.args(decodeString(189789360 - 14573, -189789360 - -14719, (int) dialogKey), bundleKey,
                                        new Object[0]);
                                options[0] = (String) invoke(ReflectionBridge.method(5410538367907897127L, dialogKey), null, firstArgs);
                                Object[] secondArgs = ReflectionBridge.args(decodeString(189789360 - 14574, 189789360 - 28160, (int) dialogKey), bundleKey,
                                        new Object[0]);
                                options[1] = (String) invoke(ReflectionBridge.method(5410538367907897127L, dialogKey), null, secondArgs);
                                Object[] thirdArgs = ReflectionBridge.args(decodeString(189789360 - 14575, 189789360 - 14960, (int) dialogKey), bundleKey,
                                        new Object[0]);
                                options[2] = (String) invoke(ReflectionBridge.method(5410538367907897127L, dialogKey), null, thirdArgs);
                                choice.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                                answer = choice.get();
                            } else {
                                answer = forProduct ? 1 : 0;
                            }
                            // Any answer other than 1 ends the lambda. With check zero this leaves
                            // the Ref empty, because no dialog ran.
                            if (answer != 1) {
                                return;
                            }
                            // An answer of 1 opens the product link, built from the provider held
                            // in a field of this presenter and a value read from the product.
                            Object provider = ReflectionBridge.field(5274557751411029071L, dialogKey).get(this);
                            Object[] productArgs = ReflectionBridge.args(productKey);
                            Object productValue = invoke(ReflectionBridge.method(5412958156005626926L, dialogKey), product, productArgs);
                            Object[] linkArgs = ReflectionBridge.args(linkKey, productValue);
                            String link = (String) invoke(ReflectionBridge.method(5274243336352408258L, dialogKey), provider, linkArgs);
                            BrowserUtil.browse(link);
                            // With a nonzero check, the three-option answer already in the Ref is
                            // final. With check zero, the flow goes on to the two-option dialog.
                            if (check != 0) {
                                return;
                            }
                        }
                        // This dialog is reached with check zero after the link opened, or
                        // directly when check is nonzero and forProduct is unset. Its answer
                        // overwrites the Ref.
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[2];
                        Object[] firstArgs = ReflectionBridge.args(decodeString(189789360 - 14576, 189789360 - 4758, (int) dialogKey), bundleKey, new Object[0]);
                        options[0] = (String) invoke(ReflectionBridge.method(5410538367907897127L, dialogKey), null, firstArgs);
                        Object[] secondArgs = ReflectionBridge.args(decodeString(189789360 - 14561, -189789360 - -10482, (int) dialogKey), bundleKey, new Object[0]);
                        options[1] = (String) invoke(ReflectionBridge.method(5410538367907897127L, dialogKey), null, secondArgs);
                        choice.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                });
            } catch (Throwable e) {
                // a failure while showing the dialog leaves the answer unset
            }
            try {
                // Unboxing an empty Ref throws. The exception leaves through wrapThrowable and
                // then rethrow, so the caller gets an exception rather than a result.
                int answer = choice.get();
                // With state zero, the answer is mapped so that only 0 becomes true: 0 turns into
                // 1, and any other value into 0.
                if (state == 0) {
                    answer = answer == 0 ? 1 : 0;
                }
                // The low bit decides: 1 gives true, 0 and 2 give false, and -1 gives true because
                // -1 & 1 is 1.
                return (answer & 1) != 0;
            } catch (Throwable e) {
                throw wrapThrowable(e);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Shows a two-option error dialog about the product. It then opens either a product link or a
     * default link in the browser, or returns without opening one. The key is rebuilt from
     * keyHigh, keyMid and keyLow, and the signs of those parts also act as switches alongside the
     * state, forProduct and variant.
     */
    @Override
    public void showOfferDialog(ProductInfo product, int keyHigh, boolean forProduct, char keyMid, char keyLow, boolean variant) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long nameSeed = key ^ 0x7667f43bcca6L;
            int nameHigh = (int) (nameSeed >>> 32);
            int nameMid = (int) (nameSeed << 32 >>> 48);
            int nameLow = (int) (nameSeed << 48 >>> 48);
            long bundleKey = key ^ 0x126f665c80beL;
            long productKey = key ^ 0x6de5ad09c6bfL;
            long productLinkKey = key ^ 0x46b2dce04aa5L;
            long defaultLinkKey = key ^ 0x6f0372deed6aL;
            int state = NotificationUtil.getState();
            Object[] nameArgs = ReflectionBridge.args(nameHigh, (char) nameMid, (char) nameLow, product, forProduct);
            // The product name comes from a resolved static method given the split name seed, the
            // product and forProduct. It fills both the title and the message.
            String productName = (String) invoke(ReflectionBridge.method(-2391435788896318807L, key), null, nameArgs);
            // direct holds when keyLow is positive and the state is zero. Combined with
            // forProduct, it selects the variant-specific texts; otherwise it makes variant,
            // instead of forProduct, the selector.
            boolean direct = keyLow > '\0' && state == 0;
            String titleKey;
            if (direct && forProduct) {
                // A positive keyHigh picks between two fixed table indices. Otherwise the index is
                // just 1 or 0 from variant, decoded with the same salt as the unset-variant key.
                if (keyHigh > 0) {
                    if (variant) {
                        titleKey = decodeString(-141162390 - -9129, -141162390 - -21899, (int) key);
                    } else {
                        titleKey = decodeString(-141162390 - -9128, 141162390 - 27728, (int) key);
                    }
                } else {
                    titleKey = decodeString(variant ? 1 : 0, 141162390 - 27728, (int) key);
                }
            } else {
                // The same pattern applies to the other titles: a positive keyHigh uses fixed
                // indices, while a non-positive keyHigh uses 1 or 0 from the selector.
                boolean selector = direct ? variant : forProduct;
                if (keyHigh > 0) {
                    if (selector) {
                        titleKey = decodeString(-141162390 - -9131, -141162390 - -25088, (int) key);
                    } else {
                        titleKey = decodeString(-141162390 - -9130, -141162390 - -10513, (int) key);
                    }
                } else {
                    titleKey = decodeString(selector ? 1 : 0, -141162390 - -10513, (int) key);
                }
            }
            Object[] titleArgs = ReflectionBridge.args(titleKey, bundleKey, new Object[]{productName});
            String title = (String) invoke(ReflectionBridge.method(-2528638286057174823L, key), null, titleArgs);
            String messageKey;
            if (direct && forProduct) {
                if (variant) {
                    messageKey = decodeString(-141162390 - -9133, 141162390 + 1957, (int) key);
                } else {
                    messageKey = decodeString(-141162390 - -9132, -141162390 - -19922, (int) key);
                }
            } else {
                boolean selector = direct ? variant : forProduct;
                // For these messages, keyMid rather than keyHigh decides between fixed indices and
                // the plain 1 or 0 index.
                if (keyMid > '\0') {
                    if (selector) {
                        messageKey = decodeString(-141162390 - -9119, -141162390 - -15571, (int) key);
                    } else {
                        messageKey = decodeString(-141162390 - -9118, 141162390 - 1946, (int) key);
                    }
                } else {
                    messageKey = decodeString(selector ? 1 : 0, 141162390 - 1946, (int) key);
                }
            }
            Object[] messageArgs = ReflectionBridge.args(messageKey, bundleKey, new Object[]{productName});
            String message = (String) invoke(ReflectionBridge.method(-2528638286057174823L, key), null, messageArgs);
            // The choice defaults to 1, so a failure while the dialog is shown still leads to a
            // decision below.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstArgs = ReflectionBridge.args(decodeString(-141162390 - -9121, 141162390 - 15603, (int) key), bundleKey, new Object[0]);
                options[0] = (String) invoke(ReflectionBridge.method(-2528638286057174823L, key), null, firstArgs);
                Object[] secondArgs = ReflectionBridge.args(decodeString(-141162390 - -9120, -141162390 - -23633, (int) key), bundleKey, new Object[0]);
                options[1] = (String) invoke(ReflectionBridge.method(-2528638286057174823L, key), null, secondArgs);
                choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable e) {
                // a failure while showing the dialog keeps the default choice
            }
            boolean openProductLink;
            // With a positive keyHigh and state zero, only option 0 continues, and forProduct then
            // picks the link. Any other choice, including the default 1, returns without opening
            // the browser. In all other cases, option 1 or the default opens the product link, and
            // option 0 opens the default link.
            if (keyHigh > 0 && state == 0) {
                if (choice != 0) {
                    return;
                }
                openProductLink = forProduct;
            } else {
                openProductLink = choice != 0;
            }
            String link;
            if (openProductLink) {
                Object provider = ReflectionBridge.field(-2392377534676556879L, key).get(this);
                Object[] productArgs = ReflectionBridge.args(productKey);
                Object productValue = invoke(ReflectionBridge.method(-2530776865533246512L, key), product, productArgs);
                Object[] linkArgs = ReflectionBridge.args(productLinkKey, productValue);
                link = (String) invoke(ReflectionBridge.method(-2391603553431597429L, key), provider, linkArgs);
            } else {
                Object provider = ReflectionBridge.field(-2392377534676556879L, key).get(this);
                Object[] linkArgs = ReflectionBridge.args(defaultLinkKey);
                link = (String) invoke(ReflectionBridge.method(-2391637894995186957L, key), provider, linkArgs);
            }
            // The browser opens on the calling thread after the dialog; a failure reaches the
            // caller through rethrow.
            BrowserUtil.browse(link);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns a header text. For forProduct, its one parameter is a name from a resolved static
     * method given the split name seed, the product and false. Otherwise the header is a
     * parameterless text.
     */
    @Override
    public String getHeader(long key, ProductInfo product, boolean forProduct) {
        try {
            long nameSeed = key ^ 0x219a04c7d663L;
            int nameHigh = (int) (nameSeed >>> 32);
            int nameMid = (int) (nameSeed << 32 >>> 48);
            int nameLow = (int) (nameSeed << 48 >>> 48);
            long bundleKey = key ^ 0x459296a09a7bL;
            if (forProduct) {
                String headerKey = decodeString(124385430 + 15922, 124385430 + 11535, (int) key);
                Object[] params = new Object[1];
                Object[] nameArgs = ReflectionBridge.args(nameHigh, (char) nameMid, (char) nameLow, product, false);
                params[0] = (String) invoke(ReflectionBridge.method(-4320431779353603988L, key), null, nameArgs);
                Object[] headerArgs = ReflectionBridge.args(headerKey, bundleKey, params);
                return (String) invoke(ReflectionBridge.method(-4166622275512036836L, key), null, headerArgs);
            }
            Object[] headerArgs = ReflectionBridge.args(decodeString(124385430 + 15923, 124385430 + 5062, (int) key), bundleKey, new Object[0]);
            return (String) invoke(ReflectionBridge.method(-4166622275512036836L, key), null, headerArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Formats the date in DateFormat style 1, the LONG style, using the English locale whatever
     * the default locale is.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns the product-specific link when forProduct is set, built from a value read off the
     * product, and the default link otherwise. Both come from a provider read out of a field of
     * this instance, the same pattern that showChoiceDialog and showOfferDialog use before
     * browsing.
     */
    @Override
    public String getLink(ProductInfo product, boolean forProduct, long key) {
        try {
            long productKey = key ^ 0x27e1959ff82eL;
            long productLinkKey = key ^ 0xcb6e4767434L;
            long defaultLinkKey = key ^ 0x25074a48d3fbL;
            if (forProduct) {
                Object provider = ReflectionBridge.field(-2279424723283829472L, key).get(this);
                Object[] productArgs = ReflectionBridge.args(productKey);
                Object productValue = invoke(ReflectionBridge.method(-2129756371065012927L, key), product, productArgs);
                Object[] linkArgs = ReflectionBridge.args(productLinkKey, productValue);
                return (String) invoke(ReflectionBridge.method(-2279354427851411430L, key), provider, linkArgs);
            }
            Object provider = ReflectionBridge.field(-2279424723283829472L, key).get(this);
            Object[] linkArgs = ReflectionBridge.args(defaultLinkKey);
            return (String) invoke(ReflectionBridge.method(-2279252395346832286L, key), provider, linkArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns null when skip is set. Otherwise it asks the provider for a link built from a page
     * value, which a resolved method called on this instance returns.
     */
    @Override
    public String getOptionalLink(long key, ProductInfo product, boolean skip) {
        try {
            long pageKey = key ^ 0x643497108b99L;
            long linkKey = key ^ 0x187161516fabL;
            if (skip) {
                return null;
            }
            Object provider = ReflectionBridge.field(3950481569386154927L, key).get(this);
            Object[] pageArgs = ReflectionBridge.args(pageKey);
            Object page = invoke(ReflectionBridge.method(3949870365290224402L, key), this, pageArgs);
            Object[] linkArgs = ReflectionBridge.args(linkKey, page);
            return (String) invoke(ReflectionBridge.method(3951674913478851058L, key), provider, linkArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns one decoded table entry; subclasses may override it since it is protected. The slot
     * depends only on the low 32 bits of key.
     */
    protected String getPageId(long key) {
        return decodeString(1451338110 - 23030, -1451338110 - -18621, (int) key);
    }

    /**
     * Returns a parameterless text from a decoded key and a derived long, through a resolved
     * static method. getHint, getNotice, getDescription and getSummary follow the same pattern
     * with their own indices, salts and constants.
     */
    @Override
    public String getLabel(ProductInfo product, boolean forProduct, long key) {
        try {
            Object[] labelArgs = ReflectionBridge.args(decodeString(-545775480 + -(char) -27453, 545775480 + 25166, (int) key), key ^ 0x4df74ebd2775L,
                    new Object[0]);
            return (String) invoke(ReflectionBridge.method(8872979088860360466L, key), null, labelArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same pattern as getLabel, with its own table index, salt and derived long.
     */
    @Override
    public String getHint(ProductInfo product, boolean forProduct, long key) {
        try {
            Object[] hintArgs = ReflectionBridge.args(decodeString(-1338486840 - -(char) -6834, 1338355770 + (char) -12106, (int) key), key ^ 0x39b421f399a9L,
                    new Object[0]);
            return (String) invoke(ReflectionBridge.method(-4179530416078515762L, key), null, hintArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads a LinkProvider from a field of this instance resolved from an id and the key. A
     * lookup, access or cast failure is rethrown unchanged.
     */
    @Override
    public LinkProvider getLinkProvider(long key) {
        try {
            return (LinkProvider) ReflectionBridge.field(4478805811788727130L, key).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the name shown in dialogs: read from the product when forProduct is set, otherwise
     * the IDE's full product name from ApplicationNamesInfo. When the state is zero and that name
     * is null, it falls back to reading the name from the product. For example, forProduct false,
     * state zero and a null full name give the product's name, while a nonzero state returns the
     * null as it is.
     */
    private static String getProductName(int keyHigh, char keyMid, char keyLow, ProductInfo product, boolean forProduct) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long nameKey = key ^ 0x5fbe0023449bL;
            int state = NotificationUtil.getState();
            String name;
            if (forProduct) {
                Object[] nameArgs = ReflectionBridge.args(nameKey);
                name = (String) invoke(ReflectionBridge.method(1175063613291154085L, key), product, nameArgs);
            } else {
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (state != 0 || name != null) {
                return name;
            }
            Object[] nameArgs = ReflectionBridge.args(nameKey);
            return (String) invoke(ReflectionBridge.method(1175063613291154085L, key), product, nameArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Rebuilds the key from its three parts, then follows getLabel's pattern with its own index,
     * salt and derived long.
     */
    @Override
    public String getNotice(int keyHigh, char keyMid, char keyLow, ProductInfo product) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] noticeArgs = ReflectionBridge.args(decodeString(1788450150 + (char) -9995, 1788450150 + (char) -14776, (int) key), key ^ 0x25a8fb50c2e5L,
                    new Object[0]);
            return (String) invoke(ReflectionBridge.method(-7011173162355242366L, key), null, noticeArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same parameterless pattern as getLabel, with its own index, salt and derived long.
     */
    @Override
    public String getDescription(ProductInfo product, long key) {
        try {
            Object[] descriptionArgs = ReflectionBridge.args(decodeString(-830852730 - -(char) -15096, 830852730 - (char) -19360, (int) key), key ^ 0x3cdf5fb05a33L,
                    new Object[0]);
            return (String) invoke(ReflectionBridge.method(460869440417878612L, key), null, descriptionArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same parameterless pattern as getLabel, with its own index, salt and derived long.
     */
    @Override
    public String getSummary(long key, ProductInfo product) {
        try {
            Object[] summaryArgs = ReflectionBridge.args(decodeString(-897174150 - -26355, -897174150 - -(char) -23366, (int) key), key ^ 0x4e395b4c30d1L,
                    new Object[0]);
            return (String) invoke(ReflectionBridge.method(7820259644052125878L, key), null, summaryArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Passes value twice, so the decoded text receives the same string in both of its parameter
     * positions.
     */
    @Override
    public String formatLinkText(ProductInfo product, long key, String value) {
        try {
            Object[] textArgs = ReflectionBridge.args(decodeString(1126153440 - (char) -7450, -1126153440 - -(char) -3628, (int) key), key ^ 0x2007d2d47541L,
                    new Object[]{value, value});
            return (String) invoke(ReflectionBridge.method(2960917232266575142L, key), null, textArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Rebuilds the key from its parts and passes value as the single parameter of a decoded text.
     */
    @Override
    public String formatText(String value, int keyHigh, char keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] textArgs = ReflectionBridge.args(decodeString(1286058840 + 30274, -1286058840 + -(char) -21722, (int) key), key ^ 0x5aa4dd628520L,
                    new Object[]{value});
            return (String) invoke(ReflectionBridge.method(-2776979154940064441L, key), null, textArgs);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Calls a reflectively resolved method and rethrows what the target itself threw.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            // Only InvocationTargetException is unwrapped; access and argument errors from
            // Method.invoke propagate as they are.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Callers see the exception the target method threw, not the reflection wrapper around
            // it.
            throw e.getTargetException();
        }
    }

    /**
     * Returns its argument unchanged. Callers throw the result, so the original throwable
     * propagates.
     */
    private static Throwable wrapThrowable(Throwable throwable) {
        return throwable;
    }

    /**
     * Returns the text for a table slot, decoding and caching it on first use. The slot is derived
     * from index and seed, while salt and seed supply the two byte keys. Only the first request
     * for a slot decodes, so the salt and seed of later requests for that slot have no effect.
     */
    private static String decodeString(int index, int salt, int seed) {
        // The slot keeps only the low 16 bits of the three-way XOR. A result of 48 or more would
        // fall outside both tables.
        int slot = (index ^ seed ^ 0xFFFFF174) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int step;
            // The step comes from a 256-way lookup keyed by the low byte of the first char. That
            // char is read before it is itself decoded, and the default branch covers byte 255.
            switch (chars[0] & 0xFF) {
                case 0:
                    step = 83;
                    break;
                case 1:
                    step = 207;
                    break;
                case 2:
                    step = 116;
                    break;
                case 3:
                    step = 73;
                    break;
                case 4:
                    step = 167;
                    break;
                case 5:
                    step = 244;
                    break;
                case 6:
                    step = 72;
                    break;
                case 7:
                    step = 52;
                    break;
                case 8:
                    step = 201;
                    break;
                case 9:
                    step = 220;
                    break;
                case 10:
                    step = 57;
                    break;
                case 11:
                    step = 230;
                    break;
                case 12:
                    step = 141;
                    break;
                case 13:
                    step = 126;
                    break;
                case 14:
                    step = 240;
                    break;
                case 15:
                    step = 105;
                    break;
                case 16:
                    step = 38;
                    break;
                case 17:
                    step = 104;
                    break;
                case 18:
                    step = 182;
                    break;
                case 19:
                    step = 92;
                    break;
                case 20:
                    step = 245;
                    break;
                case 21:
                    step = 229;
                    break;
                case 22:
                    step = 55;
                    break;
                case 23:
                    step = 63;
                    break;
                case 24:
                    step = 158;
                    break;
                case 25:
                    step = 210;
                    break;
                case 26:
                    step = 78;
                    break;
                case 27:
                    step = 89;
                    break;
                case 28:
                    step = 120;
                    break;
                case 29:
                    step = 28;
                    break;
                case 30:
                    step = 50;
                    break;
                case 31:
                    step = 151;
                    break;
                case 32:
                    step = 66;
                    break;
                case 33:
                    step = 132;
                    break;
                case 34:
                    step = 87;
                    break;
                case 35:
                    step = 95;
                    break;
                case 36:
                    step = 67;
                    break;
                case 37:
                    step = 130;
                    break;
                case 38:
                    step = 93;
                    break;
                case 39:
                    step = 181;
                    break;
                case 40:
                    step = 217;
                    break;
                case 41:
                    step = 208;
                    break;
                case 42:
                    step = 152;
                    break;
                case 43:
                    step = 23;
                    break;
                case 44:
                    step = 21;
                    break;
                case 45:
                    step = 189;
                    break;
                case 46:
                    step = 223;
                    break;
                case 47:
                    step = 117;
                    break;
                case 48:
                    step = 255;
                    break;
                case 49:
                    step = 163;
                    break;
                case 50:
                    step = 40;
                    break;
                case 51:
                    step = 224;
                    break;
                case 52:
                    step = 248;
                    break;
                case 53:
                    step = 37;
                    break;
                case 54:
                    step = 0;
                    break;
                case 55:
                    step = 35;
                    break;
                case 56:
                    step = 212;
                    break;
                case 57:
                    step = 214;
                    break;
                case 58:
                    step = 103;
                    break;
                case 59:
                    step = 235;
                    break;
                case 60:
                    step = 243;
                    break;
                case 61:
                    step = 145;
                    break;
                case 62:
                    step = 178;
                    break;
                case 63:
                    step = 64;
                    break;
                case 64:
                    step = 154;
                    break;
                case 65:
                    step = 101;
                    break;
                case 66:
                    step = 71;
                    break;
                case 67:
                    step = 174;
                    break;
                case 68:
                    step = 237;
                    break;
                case 69:
                    step = 195;
                    break;
                case 70:
                    step = 98;
                    break;
                case 71:
                    step = 48;
                    break;
                case 72:
                    step = 99;
                    break;
                case 73:
                    step = 69;
                    break;
                case 74:
                    step = 62;
                    break;
                case 75:
                    step = 168;
                    break;
                case 76:
                    step = 91;
                    break;
                case 77:
                    step = 177;
                    break;
                case 78:
                    step = 134;
                    break;
                case 79:
                    step = 110;
                    break;
                case 80:
                    step = 140;
                    break;
                case 81:
                    step = 39;
                    break;
                case 82:
                    step = 252;
                    break;
                case 83:
                    step = 203;
                    break;
                case 84:
                    step = 4;
                    break;
                case 85:
                    step = 149;
                    break;
                case 86:
                    step = 196;
                    break;
                case 87:
                    step = 45;
                    break;
                case 88:
                    step = 90;
                    break;
                case 89:
                    step = 123;
                    break;
                case 90:
                    step = 249;
                    break;
                case 91:
                    step = 82;
                    break;
                case 92:
                    step = 81;
                    break;
                case 93:
                    step = 162;
                    break;
                case 94:
                    step = 136;
                    break;
                case 95:
                    step = 254;
                    break;
                case 96:
                    step = 58;
                    break;
                case 97:
                    step = 227;
                    break;
                case 98:
                    step = 84;
                    break;
                case 99:
                    step = 180;
                    break;
                case 100:
                    step = 215;
                    break;
                case 101:
                    step = 11;
                    break;
                case 102:
                    step = 22;
                    break;
                case 103:
                    step = 246;
                    break;
                case 104:
                    step = 194;
                    break;
                case 105:
                    step = 96;
                    break;
                case 106:
                    step = 133;
                    break;
                case 107:
                    step = 144;
                    break;
                case 108:
                    step = 76;
                    break;
                case 109:
                    step = 183;
                    break;
                case 110:
                    step = 192;
                    break;
                case 111:
                    step = 242;
                    break;
                case 112:
                    step = 118;
                    break;
                case 113:
                    step = 188;
                    break;
                case 114:
                    step = 186;
                    break;
                case 115:
                    step = 206;
                    break;
                case 116:
                    step = 125;
                    break;
                case 117:
                    step = 124;
                    break;
                case 118:
                    step = 115;
                    break;
                case 119:
                    step = 46;
                    break;
                case 120:
                    step = 100;
                    break;
                case 121:
                    step = 12;
                    break;
                case 122:
                    step = 222;
                    break;
                case 123:
                    step = 184;
                    break;
                case 124:
                    step = 234;
                    break;
                case 125:
                    step = 65;
                    break;
                case 126:
                    step = 233;
                    break;
                case 127:
                    step = 175;
                    break;
                case 128:
                    step = 121;
                    break;
                case 129:
                    step = 166;
                    break;
                case 130:
                    step = 165;
                    break;
                case 131:
                    step = 75;
                    break;
                case 132:
                    step = 106;
                    break;
                case 133:
                    step = 6;
                    break;
                case 134:
                    step = 143;
                    break;
                case 135:
                    step = 129;
                    break;
                case 136:
                    step = 79;
                    break;
                case 137:
                    step = 164;
                    break;
                case 138:
                    step = 32;
                    break;
                case 139:
                    step = 33;
                    break;
                case 140:
                    step = 218;
                    break;
                case 141:
                    step = 2;
                    break;
                case 142:
                    step = 13;
                    break;
                case 143:
                    step = 204;
                    break;
                case 144:
                    step = 108;
                    break;
                case 145:
                    step = 109;
                    break;
                case 146:
                    step = 1;
                    break;
                case 147:
                    step = 3;
                    break;
                case 148:
                    step = 171;
                    break;
                case 149:
                    step = 137;
                    break;
                case 150:
                    step = 10;
                    break;
                case 151:
                    step = 190;
                    break;
                case 152:
                    step = 241;
                    break;
                case 153:
                    step = 251;
                    break;
                case 154:
                    step = 142;
                    break;
                case 155:
                    step = 24;
                    break;
                case 156:
                    step = 193;
                    break;
                case 157:
                    step = 102;
                    break;
                case 158:
                    step = 232;
                    break;
                case 159:
                    step = 209;
                    break;
                case 160:
                    step = 59;
                    break;
                case 161:
                    step = 161;
                    break;
                case 162:
                    step = 236;
                    break;
                case 163:
                    step = 231;
                    break;
                case 164:
                    step = 30;
                    break;
                case 165:
                    step = 228;
                    break;
                case 166:
                    step = 197;
                    break;
                case 167:
                    step = 9;
                    break;
                case 168:
                    step = 31;
                    break;
                case 169:
                    step = 159;
                    break;
                case 170:
                    step = 53;
                    break;
                case 171:
                    step = 68;
                    break;
                case 172:
                    step = 176;
                    break;
                case 173:
                    step = 202;
                    break;
                case 174:
                    step = 94;
                    break;
                case 175:
                    step = 36;
                    break;
                case 176:
                    step = 80;
                    break;
                case 177:
                    step = 226;
                    break;
                case 178:
                    step = 170;
                    break;
                case 179:
                    step = 250;
                    break;
                case 180:
                    step = 113;
                    break;
                case 181:
                    step = 114;
                    break;
                case 182:
                    step = 16;
                    break;
                case 183:
                    step = 14;
                    break;
                case 184:
                    step = 156;
                    break;
                case 185:
                    step = 34;
                    break;
                case 186:
                    step = 131;
                    break;
                case 187:
                    step = 239;
                    break;
                case 188:
                    step = 225;
                    break;
                case 189:
                    step = 61;
                    break;
                case 190:
                    step = 146;
                    break;
                case 191:
                    step = 60;
                    break;
                case 192:
                    step = 49;
                    break;
                case 193:
                    step = 199;
                    break;
                case 194:
                    step = 205;
                    break;
                case 195:
                    step = 253;
                    break;
                case 196:
                    step = 29;
                    break;
                case 197:
                    step = 216;
                    break;
                case 198:
                    step = 148;
                    break;
                case 199:
                    step = 127;
                    break;
                case 200:
                    step = 160;
                    break;
                case 201:
                    step = 44;
                    break;
                case 202:
                    step = 122;
                    break;
                case 203:
                    step = 111;
                    break;
                case 204:
                    step = 211;
                    break;
                case 205:
                    step = 42;
                    break;
                case 206:
                    step = 56;
                    break;
                case 207:
                    step = 25;
                    break;
                case 208:
                    step = 97;
                    break;
                case 209:
                    step = 153;
                    break;
                case 210:
                    step = 157;
                    break;
                case 211:
                    step = 20;
                    break;
                case 212:
                    step = 139;
                    break;
                case 213:
                    step = 169;
                    break;
                case 214:
                    step = 119;
                    break;
                case 215:
                    step = 77;
                    break;
                case 216:
                    step = 5;
                    break;
                case 217:
                    step = 238;
                    break;
                case 218:
                    step = 27;
                    break;
                case 219:
                    step = 173;
                    break;
                case 220:
                    step = 54;
                    break;
                case 221:
                    step = 7;
                    break;
                case 222:
                    step = 74;
                    break;
                case 223:
                    step = 17;
                    break;
                case 224:
                    step = 41;
                    break;
                case 225:
                    step = 187;
                    break;
                case 226:
                    step = 107;
                    break;
                case 227:
                    step = 112;
                    break;
                case 228:
                    step = 43;
                    break;
                case 229:
                    step = 85;
                    break;
                case 230:
                    step = 185;
                    break;
                case 231:
                    step = 198;
                    break;
                case 232:
                    step = 70;
                    break;
                case 233:
                    step = 8;
                    break;
                case 234:
                    step = 219;
                    break;
                case 235:
                    step = 51;
                    break;
                case 236:
                    step = 155;
                    break;
                case 237:
                    step = 147;
                    break;
                case 238:
                    step = 138;
                    break;
                case 239:
                    step = 221;
                    break;
                case 240:
                    step = 86;
                    break;
                case 241:
                    step = 19;
                    break;
                case 242:
                    step = 191;
                    break;
                case 243:
                    step = 135;
                    break;
                case 244:
                    step = 247;
                    break;
                case 245:
                    step = 47;
                    break;
                case 246:
                    step = 213;
                    break;
                case 247:
                    step = 179;
                    break;
                case 248:
                    step = 172;
                    break;
                case 249:
                    step = 128;
                    break;
                case 250:
                    step = 18;
                    break;
                case 251:
                    step = 150;
                    break;
                case 252:
                    step = 26;
                    break;
                case 253:
                    step = 15;
                    break;
                case 254:
                    step = 200;
                    break;
                default:
                    step = 88;
                    break;
            }
            int base = step;
            // mixed combines salt and seed. Its low byte feeds the even key, and bits 8-15 feed
            // the odd key.
            int mixed = salt ^ seed;
            // The even key is the low byte minus the step, wrapped into 0-255. For example, a low
            // byte of 0x34 (52) with a step of 60 gives -8 + 256 = 248.
            int evenKey = (mixed & 0xFF) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // The odd key is bits 8-15 of mixed minus the same step, wrapped into 0-255 in the
            // same way.
            int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even positions use evenKey and odd positions use oddKey. After each char, its key is
            // rotated right by 3 within 8 bits and XORed with the char just produced, so 248
            // rotates to 31 before that XOR. Each output char thus depends on every earlier char
            // of the same parity.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
                }
            }

            // The decoded text is interned and cached, so repeated calls for this slot return the
            // same instance.
            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    /**
     * Throws any throwable, checked or not, without declaring it. The cast to T is unchecked and
     * erased, and callers infer T as an unchecked type, so no throws clause is needed. The
     * RuntimeException return type only lets callers write throw rethrow(e); the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
