/*
 * Shows error and choice dialogs for a product, opens a link in the browser depending on the
 * button chosen, and builds lists of text lines from dates, flags and notes read from the object
 * passed in. Every text comes from the string table filled in the static initializer and decoded
 * lazily by a(), then handed with a derived key and its arguments to a formatting Method obtained
 * from vj.d and invoked reflectively. Dialog work runs through
 * EdtInvocationManager.invokeAndWaitIfNeeded, and its result comes back through a one-element
 * array or a Ref. Keys arrive either as one long or as a short high part plus a long whose low 48
 * bits count, and are recombined with shifts.
 */
package com.intellij.ide.o.u;

import com.intellij.i.w.o;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.asset.ob;
import com.intellij.ide.asset.vj;
import com.intellij.ide.asset.wX;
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
 * Most overriding methods wrap their whole body in catch (Throwable) and pass the exception to
 * rethrow$, so checked exceptions thrown by reflective targets reach the caller as they are,
 * without a wrapper and without a throws clause on the interface method.
 */
public class iG implements com.intellij.ide.o.I {
    protected t i;
    // Encrypted string table and the cache of its decrypted entries.
    private static final String[] a;
    /**
     * Both arrays hold 48 slots and a slot index means the same string in each; b starts all null
     * and a() fills a slot the first time it is asked for, so a and b must keep the same length.
     */
    private static final String[] b;

    static {
        // Receives one entry per decoded segment; count is the next free slot, so the blobs
        // together must not hold more than 48 segments or the store overflows the array.
        String[] decoded = new String[48];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // Length of the first segment of the current blob; each later length is read from the
        // character that follows the segment before it.
        char segmentLength = '<';
        // Starts at -1 because the loop increments position before each substring; on later rounds
        // that same increment steps over the length character that was just read.
        int position = -1;
        // Each blob has its own base key, combined per character with one of seven position masks.
        int xorKey = 84;
        // Set once the second blob has started, so that reaching the end of that blob ends the
        // loop instead of starting another one.
        boolean lastBlob = false;
        // Each segment is prefixed by its length and xor-encoded with a rotating mask.
        while (true) {
            position++;
            // The segment runs from position for segmentLength characters; a length that points
            // past the end of the blob makes substring throw StringIndexOutOfBoundsException
            // during class initialisation.
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends on the character's index inside its segment modulo 7, so the
                // same stored character yields different output at different positions.
                switch (index % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                // Each character is XORed with xorKey ^ mask; for index 8 with the first blob, 8 %
                // 7 = 1 selects mask 88 and 84 ^ 88 = 12 is the value applied.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the segment just decoded; if characters remain, the one at the new
            // position gives the next segment length and the loop decodes again.
            if ((position += segmentLength) < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // The end of the second blob ends decoding.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob, which restarts position at -1 and has its own first
            // segment length and base key.
            blob = "";
            blobLength = ""
                    .length();
            segmentLength = '\u001c';
            position = -1;
            xorKey = 67;
            lastBlob = true;
        }
        // Publishes the decoded table; b is the parallel cache that a() fills on demand.
        a = decoded;
        b = new String[48];
    }

    /**
     * The key is rebuilt from its two halves: keyHigh supplies the top 16 bits and keyLow the low
     * 48. For keyHigh 2 and keyLow 0x7FFF000000000005, keyLow << 16 >>> 16 clears the top 16 bits
     * to give 5, and 2L << 48 gives 0x0002000000000000, so key is 0x0002000000000005. The sign of
     * keyHigh does not spread, since its extension bits are shifted out above bit 63.
     */
    public iG(t linkProvider, short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            // Stores linkProvider on this instance through the object vj.c returns for that key;
            // i(long) and the link-reading methods read it back with get(this).
            vj.c(-6633773544565319835L, key).set(this, linkProvider);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Shows one error dialog whose message and title are both bundle texts without arguments, and
     * waits for it to close. The enclosing catch swallows every Throwable, including failures from
     * the formatting calls or the dialog, so the caller never learns whether the dialog appeared.
     */
    @Override
    public void i(short keyHigh, com.intellij.ide.o.t product, long keyLow) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The dialog key is a fixed constant rather than one built from the
                    // parameters; bundleKey is derived from it by XOR and accompanies every format
                    // call in this lambda.
                    long dialogKey = 61508489477421L;
                    long bundleKey = dialogKey ^ 0x1c776657708eL;
                    // The shared root frame becomes the dialog parent, so no project window has to
                    // be found.
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The argument array joins a table string, bundleKey and an empty argument
                    // list, which leaves no placeholders to fill.
                    Object[] messageArgs = vj.a(a(-262795350 - 4929, 262795350 + 12490, (int) dialogKey), bundleKey,
                            new Object[0]);
                    // invoke is called with a null receiver, so the formatting method is static.
                    Method messageFormatter = vj.d(8982504485827970890L, dialogKey);
                    String message;
                    try {
                        // InvocationTargetException is unwrapped so that the exception thrown by
                        // the formatter itself, not the reflective wrapper, propagates.
                        message = (String) messageFormatter.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = vj.a(a(-262795350 - 4930, -262795350 - 17188, (int) dialogKey), bundleKey,
                            new Object[0]);
                    // The same formatter is fetched again for the title; only the table slot
                    // differs from the message call.
                    Method titleFormatter = vj.d(8982504485827970890L, dialogKey);
                    String title;
                    try {
                        title = (String) titleFormatter.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Returns only once the dialog has been closed, and it carries the error icon.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable thrown) {
                    // The lambda cannot declare checked exceptions, so rethrow$ throws whatever
                    // was caught unchanged.
                    throw rethrow$(thrown);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows an error dialog whose message includes a reason taken from the failure. Unlike the
     * method above there is no enclosing catch here, so a Throwable rethrown inside the lambda is
     * not swallowed at this level.
     */
    @Override
    public void i(com.intellij.ide.o.t product, short keyHigh, com.intellij.ide.asset.V failure, long keyLow) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // As in the other error dialog, a fixed key seeds every lookup in this lambda.
                long dialogKey = 37140279257050L;
                long bundleKey = dialogKey ^ 0xa410cdbea79L;
                // C.i() is read on the thread that runs the lambda and decides where the reason
                // text comes from.
                int flag = C.i();
                Throwable cause = failure.getCause();
                String reason;
                // With a nonzero flag and no cause, the failure's own message is shown; in every
                // other combination the cause's message is used. For flag 1 and a null cause the
                // text is failure.getMessage(); for flag 1 and a cause it is the cause's message.
                if (flag != 0 && cause == null) {
                    reason = failure.getMessage();
                } else {
                    reason = cause.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // The reason is the only format argument of the message, so the bundle text must
                // have one placeholder for it.
                Object[] messageArgs = vj.a(a(-1696963290 + -(char) -374, -1697094360 - -(char) -3488, (int) dialogKey),
                        bundleKey, new Object[]{reason});
                Method messageFormatter = vj.d(-1846667113294619203L, dialogKey);
                String message;
                try {
                    message = (String) messageFormatter.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The title uses the next table slot and takes no arguments.
                Object[] titleArgs = vj.a(a(-1696963290 + -(char) -375, -1697094360 - -(char) -13501, (int) dialogKey),
                        bundleKey, new Object[0]);
                Method titleFormatter = vj.d(-1846667113294619203L, dialogKey);
                String title;
                try {
                    title = (String) titleFormatter.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        });
    }

    /**
     * Builds the lines of text describing the license for the product. When C.i() is nonzero and
     * license is not a wX, the text is gathered in a StringBuilder and a static reflective call
     * turns it into the returned list. Otherwise license is cast to wX, lines are added one at a
     * time to an ArrayList, and a final static call with that list gives the result. Both paths
     * read the expiration date with the same getter.
     */
    @Override
    public List i(com.intellij.ide.o.t product, long key, o license) {
        try {
            // Every sub-key is key XORed with its own constant, so one incoming key determines
            // them all and a change to key changes every derived value together.
            long checkerKey = key ^ 0x2ed4aade0c50L;
            long productCodeKey = key ^ 0x2c3cdbad1e33L;
            long storedDateKey = key ^ 0x51752dfa880cL;
            long requestKey = key ^ 0x6aa869ca3af3L;
            long queryKey = key ^ 0x1622ccc8bbbL;
            long bundleKey = key ^ 0x5698e9613771L;
            long expirationKey = key ^ 0xe736e971d6aL;
            // Some calls take a key as a short high part plus a long low part; the high part is
            // bits 48 to 63 and the low part keeps bits 0 to 47, the same split the constructor
            // recombines. For expirationKey 0x00010000000000FF this gives 1 and 0xFF.
            int expirationKeyHigh = (int) (expirationKey >>> 48);
            long expirationKeyLow = expirationKey << 16 >>> 16;
            long statusKey = key ^ 0x30f905a065bbL;
            int statusKeyHigh = (int) (statusKey >>> 48);
            long statusKeyLow = statusKey << 16 >>> 16;
            long noteKey = key ^ 0x363bce72ba98L;
            int noteKeyHigh = (int) (noteKey >>> 48);
            long noteKeyLow = noteKey << 16 >>> 16;
            long firstStateKey = key ^ 0x53fad431e229L;
            long secondStateKey = key ^ 0x55876413d931L;
            long thirdStateKey = key ^ 0x6e5294eddc5aL;
            int thirdStateKeyHigh = (int) (thirdStateKey >>> 48);
            long thirdStateKeyLow = thirdStateKey << 16 >>> 16;
            // The flag is read once and drives choices in both paths.
            int flag = C.i();
            // Only the second path adds to this list; the first path builds its result from the
            // StringBuilder.
            ArrayList list = new ArrayList<>();
            // A wX license always takes the second path; any other license takes this path only
            // while the flag is nonzero.
            if (flag != 0 && !(license instanceof wX)) {
                StringBuilder builder = new StringBuilder();
                // The expiration date comes from an instance method of license and may be null,
                // which selects the branch below.
                Object[] expirationArgs = vj.a((short) expirationKeyHigh, expirationKeyLow);
                Method expirationGetter = vj.d(4074221554272704564L, key);
                Date expiration;
                try {
                    expiration = (Date) expirationGetter.invoke(license, expirationArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The short passed when the note is fetched starts as the high part of noteKey and
                // is replaced by the flag on the non-positive key branch.
                int noteKeyPart = (short) noteKeyHigh;
                // Three cases follow: a positive key with an expiration date, a non-positive key,
                // and a positive key without an expiration date.
                if (key > 0L && expiration != null) {
                    // regular is true unless license is a com.intellij.ide.o.i.s; it chooses
                    // between lines that embed the expiration text and fixed lines that do not.
                    boolean regular = !(license instanceof com.intellij.ide.o.i.s);
                    // This table string is the bundle key under which the formatted date is
                    // wrapped into expirationText.
                    String dateFormat = a(2137227420 + 15135, -2137227420 - 15160, (int) key);
                    // The date itself is turned into a string by a static reflective call before
                    // being placed into the bundle text.
                    Object[] dateArgs = vj.a(expiration);
                    Method dateFormatter = vj.d(4139794067666775712L, key);
                    String formattedDate;
                    try {
                        formattedDate = (String) dateFormatter.invoke(null, dateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // expirationText is built here once and then either embedded into a longer
                    // line or appended on its own.
                    Object[] expirationTextArgs = vj.a(dateFormat, bundleKey, new Object[]{formattedDate});
                    Method expirationTextFormatter = vj.d(4275902668466503861L, key);
                    String expirationText;
                    try {
                        expirationText = (String) expirationTextFormatter.invoke(null, expirationTextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The first boolean state of license decides the first kind of line; the
                    // second state is only asked for when this one is false.
                    Object[] firstStateArgs = vj.a(firstStateKey);
                    Method firstStateGetter = vj.d(4074694399674841374L, key);
                    boolean firstState;
                    try {
                        firstState = (Boolean) firstStateGetter.invoke(license, firstStateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (firstState) {
                        String line;
                        // A regular license gets a line that embeds expirationText; any other gets
                        // a fixed line with no arguments.
                        if (regular) {
                            Object[] lineArgs = vj.a(a(2137227420 + 15136, -2137227420 - 2614, (int) key), bundleKey,
                                    new Object[]{expirationText});
                            Method lineFormatter = vj.d(4275902668466503861L, key);
                            try {
                                line = (String) lineFormatter.invoke(null, lineArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object[] lineArgs = vj.a(a(2137227420 + 15137, 2137227420 + 17963, (int) key), bundleKey,
                                    new Object[0]);
                            Method lineFormatter = vj.d(4275902668466503861L, key);
                            try {
                                line = (String) lineFormatter.invoke(null, lineArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Exactly one line is appended in this branch.
                        builder.append(line);
                    } else {
                        // Same choice as above with a different pair of table slots, taken when
                        // the first state is false.
                        Object[] secondStateArgs = vj.a(secondStateKey);
                        Method secondStateGetter = vj.d(4074855672128741435L, key);
                        boolean secondState;
                        try {
                            secondState = (Boolean) secondStateGetter.invoke(license, secondStateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (secondState) {
                            String line;
                            if (regular) {
                                Object[] lineArgs = vj.a(a(2137227420 + 15138, -2137227420 - 18159, (int) key),
                                        bundleKey, new Object[]{expirationText});
                                Method lineFormatter = vj.d(4275902668466503861L, key);
                                try {
                                    line = (String) lineFormatter.invoke(null, lineArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } else {
                                Object[] lineArgs = vj.a(a(2137227420 + 15139, 2137227420 + 9596, (int) key),
                                        bundleKey, new Object[0]);
                                Method lineFormatter = vj.d(4275902668466503861L, key);
                                try {
                                    line = (String) lineFormatter.invoke(null, lineArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            builder.append(line);
                        } else if (regular) {
                            builder.append(expirationText);
                        }
                    }
                } else if (key <= 0L) {
                    // A non-positive key skips the date text and passes the flag value as the high
                    // key part for the note lookup.
                    noteKeyPart = flag;
                } else {
                    // A positive key without an expiration date adds a fixed line only when this
                    // third state is true.
                    Object[] thirdStateArgs = vj.a((short) thirdStateKeyHigh, thirdStateKeyLow);
                    Method thirdStateGetter = vj.d(4075454323622849482L, key);
                    boolean thirdState;
                    try {
                        thirdState = (Boolean) thirdStateGetter.invoke(license, thirdStateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (thirdState) {
                        Object[] lineArgs = vj.a(a(2137227420 + 15124, -2137227420 - 13517, (int) key), bundleKey,
                                new Object[0]);
                        Method lineFormatter = vj.d(4275902668466503861L, key);
                        String line;
                        try {
                            line = (String) lineFormatter.invoke(null, lineArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(line);
                    }
                }
                // The note is fetched with noteKeyPart, which differs from the full high part only
                // on the non-positive key branch.
                Object[] noteArgs = vj.a((short) noteKeyPart, noteKeyLow);
                Method noteGetter = vj.d(4083216050169200260L, key);
                String note;
                try {
                    note = (String) noteGetter.invoke(license, noteArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null or empty note leaves the builder as it is.
                if (note != null && !note.isEmpty()) {
                    // hasText is taken before the note is added, so the separator goes only
                    // between earlier text and the note, never at the start.
                    boolean hasText = !builder.isEmpty();
                    if (key > 0L) {
                        if (hasText) {
                            // The separator string comes from the table and is appended only when
                            // text already exists.
                            builder.append(a(2137227420 + 15125, 2137227420 + 4577, (int) key));
                        }
                        builder.append(note);
                    }
                    if (hasText) {
                        if (key <= 0L) {
                            return (List) (Object) note;
                        }
                        if (!note.endsWith("")) {
                            builder.append("");
                        }
                    }
                }
                // The built text becomes a single string and a static reflective call returns it
                // as the List; an empty builder still passes through this call.
                Object text = builder.toString();
                Object[] textArgs = vj.a(text);
                Method splitter = vj.d(4060683864063811685L, key);
                Object lines;
                try {
                    lines = splitter.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) lines;
            }
            // The wX cast refers to the same object as license; the later expiration lookup still
            // uses the license reference.
            wX store = (wX) license;
            // The checker is obtained from the store and answers both queries below.
            Object[] checkerArgs = vj.a(checkerKey);
            Method checkerGetter = vj.d(4283148597805265632L, key);
            ob checker;
            try {
                checker = (ob) checkerGetter.invoke(store, checkerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Comparing Boolean.TRUE against the answer makes a null or non-Boolean answer count
            // as not confirmed instead of failing.
            Boolean expected = Boolean.TRUE;
            // The product code is read here for the first query and again below for the second.
            Object[] productCodeArgs = vj.a(productCodeKey);
            Method productCodeGetter = vj.d(4278280944042983191L, key);
            String productCode;
            try {
                productCode = (String) productCodeGetter.invoke(product, productCodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storedDateArgs = vj.a(storedDateKey);
            Method storedDateGetter = vj.d(4095519926588184393L, key);
            Date storedDate;
            try {
                storedDate = (Date) storedDateGetter.invoke(store, storedDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first query joins the product code, the stored date and requestKey into one
            // request object and passes it with queryKey.
            Object[] requestArgs = vj.a(new com.intellij.ide.o.i.iE(productCode, storedDate, requestKey), queryKey);
            Method requestQuery = vj.d(4283066332962261394L, key);
            Object answer;
            try {
                answer = requestQuery.invoke(checker, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean confirmed = expected.equals(answer);
            // The notice line goes first in the list and only when the flag is nonzero and the
            // checker answered TRUE.
            if (flag != 0 && confirmed) {
                Object[] noticeArgs = vj.a(a(2137227420 + 15132, -2137227420 - 16642, (int) key), bundleKey,
                        new Object[0]);
                Method noticeFormatter = vj.d(4275902668466503861L, key);
                Object notice;
                try {
                    notice = noticeFormatter.invoke(null, noticeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = vj.a(notice);
                Method adder = vj.d(4286479287195946969L, key);
                try {
                    ((Boolean) adder.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Same getter and key pair as the first path's expiration lookup.
            Object[] expirationArgs = vj.a((short) expirationKeyHigh, expirationKeyLow);
            Method expirationGetter = vj.d(4074221554272704564L, key);
            Date expiration;
            try {
                expiration = (Date) expirationGetter.invoke(license, expirationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] codeArgs = vj.a(productCodeKey);
            Method codeGetter = vj.d(4278280944042983191L, key);
            String code;
            try {
                code = (String) codeGetter.invoke(product, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second query passes the product code inside a com.intellij.ide.asset.S together
            // with the split status key; its answer is read as a Date.
            Object[] statusArgs = vj.a(new com.intellij.ide.asset.S(code, (short) statusKeyHigh, statusKeyLow), queryKey);
            Method statusQuery = vj.d(4283066332962261394L, key);
            Object status;
            try {
                status = statusQuery.invoke(checker, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The answer is cast to Date, so any other non-null type throws ClassCastException
            // here.
            Date validUntil = (Date) status;
            Object noteValue;
            // addStatus and checked decide whether a status line is added. With a positive key and
            // a nonzero flag, a null validUntil suppresses the line and otherwise expiration
            // becomes the value tested for null; in all other cases validUntil itself is tested.
            // For a positive key, flag 1, validUntil set and expiration null, no status line is
            // added.
            boolean addStatus = true;
            Object checked = validUntil;
            if (key > 0L && flag != 0) {
                if (checked == null) {
                    addStatus = false;
                } else {
                    checked = expiration;
                }
            }
            if (addStatus && key < 0L) {
                noteValue = checked;
            } else {
                // The status line is added only when addStatus holds and the tested date is
                // non-null.
                if (addStatus && checked != null) {
                    Date now = new Date();
                    // The comparison method is invoked on the current time with validUntil as its
                    // argument; its Boolean result picks one of two texts.
                    Object[] compareArgs = vj.a(validUntil);
                    Method comparer = vj.d(4297290221599146429L, key);
                    boolean passed;
                    try {
                        passed = (Boolean) comparer.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String statusText;
                    // When the comparison is true the text shows the expiration date, otherwise it
                    // shows validUntil, both in the long form from NlsMessages.formatDateLong.
                    if (passed) {
                        Object[] statusTextArgs = vj.a(a(2137227420 + 15133, -2137227420 - 19626, (int) key), bundleKey,
                                new Object[]{NlsMessages.formatDateLong(expiration)});
                        Method statusFormatter = vj.d(4275902668466503861L, key);
                        try {
                            statusText = (String) statusFormatter.invoke(null, statusTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] statusTextArgs = vj.a(a(2137227420 + 15134, -2137227420 - 24123, (int) key), bundleKey,
                                new Object[]{NlsMessages.formatDateLong(validUntil)});
                        Method statusFormatter = vj.d(4275902668466503861L, key);
                        try {
                            statusText = (String) statusFormatter.invoke(null, statusTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addArgs = vj.a(statusText);
                    Method adder = vj.d(4286479287195946969L, key);
                    try {
                        adder.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Here the note is fetched with the full high part of noteKey, unlike the first
                // path, where the flag can replace it.
                Object[] noteArgs = vj.a((short) noteKeyHigh, noteKeyLow);
                Method noteGetter = vj.d(4083216050169200260L, key);
                try {
                    noteValue = noteGetter.invoke(license, noteArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String note = (String) noteValue;
            if (key < 0L) {
                return (List) (Object) note;
            }
            // An empty or null note adds no line; StringUtil.isEmpty treats both alike.
            if (!StringUtil.isEmpty(note)) {
                String line;
                if (flag != 0 && note.endsWith("")) {
                    line = note;
                } else {
                    line = note + "";
                }
                // The note becomes exactly one entry, after any notice and status lines.
                Object[] lineArgs = vj.a(line);
                Method adder = vj.d(4286479287195946969L, key);
                try {
                    adder.invoke(list, lineArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The whole list is passed to a static reflective call whose result is returned as the
            // List.
            Object[] listArgs = vj.a(list);
            Method wrapper = vj.d(4105043768410969776L, key);
            Object result;
            try {
                result = wrapper.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (List) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Resolves a link, shows a two-button error dialog built on N and logs the two flags, then
     * opens the link when the dialog reports exit code 1 and key is positive. The returned value
     * is read from a static location through vj.c, whatever the user chose.
     */
    @Override
    public com.intellij.ide.o.l i(long key, com.intellij.ide.o.t product, boolean productSpecific, boolean variant) {
        try {
            long productKey = key ^ 0x45a2cc4d097fL;
            long linkKey = key ^ 0x18871fce6b00L;
            long generalLinkKey = key ^ 0x49dd63c69d5bL;
            // A one-element array lets the lambda report the exit code; it stays -1 when the
            // dialog is never shown or the lambda fails, because those failures are swallowed
            // below, and -1 never opens the link.
            int[] exitCode = {-1};
            String url;
            // The link is resolved before the dialog and in the same way as u(product, key,
            // productSpecific): a product-specific link for the product's identifier, or a general
            // link.
            if (productSpecific) {
                // The link source is read from this instance, where the constructor stored it.
                Object links = vj.c(3331590386108226217L, key).get(this);
                Object[] productArgs = vj.a(productKey);
                Method productGetter = vj.d(3176137558042159195L, key);
                Object productId;
                try {
                    productId = productGetter.invoke(product, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = vj.a(productId, linkKey);
                Method linkGetter = vj.d(3331632790955419578L, key);
                try {
                    url = (String) linkGetter.invoke(links, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object links = vj.c(3331590386108226217L, key).get(this);
                Object[] linkArgs = vj.a(generalLinkKey);
                Method linkGetter = vj.d(3331686864485515599L, key);
                try {
                    url = (String) linkGetter.invoke(links, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The dialog is built and shown on the event dispatch thread; the surrounding catch
            // ignores any Throwable, leaving the exit code at -1.
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 81875917633671L;
                        long productNameKey = dialogKey ^ 0x2c687c3852f7L;
                        long bundleKey = dialogKey ^ 0x61f151017524L;
                        // This key is split into a short high part and a 48-bit low part because
                        // N's constructor takes the key in that form.
                        long dialogTypeKey = dialogKey ^ 0x529ac12ed48bL;
                        int dialogKeyHigh = (int) (dialogTypeKey >>> 48);
                        long dialogKeyLow = dialogTypeKey << 16 >>> 16;
                        // C.o() is read inside the lambda, so it is evaluated on the thread that
                        // runs the dialog.
                        int altFlag = C.o();
                        // The product name comes from a static call that receives the product, a
                        // derived key and productSpecific.
                        Object[] nameArgs = vj.a(product, productNameKey, productSpecific);
                        Method nameGetter = vj.d(8873693688172091607L, dialogKey);
                        String productName;
                        try {
                            productName = (String) nameGetter.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titleFormat;
                        // With altFlag 0 and a product-specific dialog, variant picks between two
                        // titles; otherwise one flag picks between two other titles:
                        // productSpecific when altFlag is nonzero, variant when it is zero. For
                        // altFlag 1, productSpecific false and variant true, the choice is false
                        // and the last title is used.
                        if (altFlag == 0 && productSpecific) {
                            if (variant) {
                                titleFormat = a(-956024580 - 16137, 956024580 + (char) -20191, (int) dialogKey);
                            } else {
                                titleFormat = a(-956024580 - 16138, -956024580 + -(char) -23536, (int) dialogKey);
                            }
                        } else {
                            boolean choice = altFlag != 0 ? productSpecific : variant;
                            if (choice) {
                                titleFormat = a(-956024580 - 16175, 956024580 + (char) -26734, (int) dialogKey);
                            } else {
                                titleFormat = a(-956024580 - 16176, -956024580 + -(char) -28226, (int) dialogKey);
                            }
                        }
                        // Each title takes the product name as its only argument.
                        Object[] titleArgs = vj.a(titleFormat, bundleKey, new Object[]{productName});
                        Method titleFormatter = vj.d(8719595304811692768L, dialogKey);
                        String title;
                        try {
                            title = (String) titleFormatter.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // message stays null only when neither branch runs. With altFlag 0,
                        // variant true sets the first text and variant false the second; with a
                        // nonzero altFlag and variant true both run, so the second text replaces
                        // the first.
                        String message = null;
                        if (variant) {
                            Object[] messageArgs = vj.a(a(-956024580 - 16184, 956024580 + 23671, (int) dialogKey),
                                    bundleKey, new Object[]{productName});
                            Method messageFormatter = vj.d(8719595304811692768L, dialogKey);
                            try {
                                message = (String) messageFormatter.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (!variant || altFlag != 0) {
                            Object[] messageArgs = vj.a(a(-956024580 - 16181, 956024580 + (char) -29682,
                                    (int) dialogKey), bundleKey, new Object[]{productName});
                            Method messageFormatter = vj.d(8719595304811692768L, dialogKey);
                            try {
                                message = (String) messageFormatter.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The two button labels come from fixed table slots and take no arguments;
                        // the first label is the default choice passed to N as index 0.
                        String[] options = new String[2];
                        Object[] firstOptionArgs = vj.a(a(-956024580 - 16182, -956024580 - 29936, (int) dialogKey),
                                bundleKey, new Object[0]);
                        Method firstOptionFormatter = vj.d(8719595304811692768L, dialogKey);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = vj.a(a(-956024580 - 16180, -956024580 + -(char) -32678,
                                (int) dialogKey), bundleKey, new Object[0]);
                        Method secondOptionFormatter = vj.d(8719595304811692768L, dialogKey);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        // The dialog is parented to the root frame and uses the error icon like
                        // the other dialogs here.
                        N dialog = new N((short) dialogKeyHigh, JOptionPane.getRootFrame(), dialogKeyLow, message, title,
                                options, 0, Messages.getErrorIcon());
                        ((EventId2) vj.c(8873271683815987362L, dialogKey).get(null)).log(productSpecific, variant);
                        // show is invoked reflectively on the dialog with the argument array that
                        // vj.d() returns.
                        Object[] showArgs = vj.d();
                        Method shower = vj.d(8873431759370775136L, dialogKey);
                        try {
                            shower.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The exit code is copied out only after the dialog has returned.
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
            } catch (Throwable ignored) {
            }
            int choice = exitCode[0];
            // Only exit code 1 together with a positive key opens the link resolved at the top of
            // the method.
            if (key > 0L && choice == 1) {
                BrowserUtil.browse(url);
            }
            // The returned value does not depend on the user's choice.
            return (com.intellij.ide.o.l) vj.c(3332054163230353907L, key).get(null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Shows one or two error dialogs, may open the product link, and reports the user's answer as
     * a boolean. The answer is the low bit of the last dialog result, inverted in meaning when
     * C.i() is nonzero.
     */
    @Override
    public boolean i(com.intellij.ide.o.t product, long key, boolean productSpecific, boolean variant) {
        try {
            // C.i() is read on the calling thread before the dialog runs, while C.o() is read
            // inside the lambda.
            int flag = C.i();
            // The Ref carries the chosen button index out of the lambda; it stays empty when no
            // dialog sets it.
            Ref ref = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 61458376994253L;
                        long productNameKey = dialogKey ^ 0x51fa207e87bdL;
                        long bundleKey = dialogKey ^ 0x1c630d47a06eL;
                        long productKey = dialogKey ^ 0x66c73f8b892cL;
                        long linkKey = dialogKey ^ 0x384f985dc546L;
                        int altFlag = C.o();
                        Object[] nameArgs = vj.a(product, productNameKey, productSpecific);
                        Method nameGetter = vj.d(-5877253625900085859L, dialogKey);
                        String productName;
                        try {
                            productName = (String) nameGetter.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titleFormat;
                        // Title selection follows the same rule as in the dialog method above,
                        // with its own table slots.
                        if (altFlag == 0 && productSpecific) {
                            if (variant) {
                                titleFormat = a(-1690016580 - -(char) -14339, 1690016580 - (char) -4651,
                                        (int) dialogKey);
                            } else {
                                titleFormat = a(-1690016580 - -(char) -14340, -1690016580 - -(char) -8982,
                                        (int) dialogKey);
                            }
                        } else {
                            boolean choice = altFlag != 0 ? productSpecific : variant;
                            if (choice) {
                                titleFormat = a(-1690016580 - -(char) -14389, 1689885510 + (char) -3946,
                                        (int) dialogKey);
                            } else {
                                titleFormat = a(-1690016580 - -(char) -14390, -1689885510 + -(char) -3514,
                                        (int) dialogKey);
                            }
                        }
                        Object[] titleArgs = vj.a(titleFormat, bundleKey, new Object[]{productName});
                        Method titleFormatter = vj.d(-6032496756297443414L, dialogKey);
                        String title;
                        try {
                            title = (String) titleFormatter.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String messageFormat;
                        // The message text depends only on variant, and both choices take the
                        // product name.
                        if (variant) {
                            messageFormat = a(-1690016580 - -(char) -14391, -1690016580 - -(char) -6265,
                                    (int) dialogKey);
                        } else {
                            messageFormat = a(-1690016580 - -(char) -14392, -1690016580 - -(char) -8502,
                                    (int) dialogKey);
                        }
                        Object[] messageArgs = vj.a(messageFormat, bundleKey, new Object[]{productName});
                        Method messageFormatter = vj.d(-6032496756297443414L, dialogKey);
                        String message;
                        try {
                            message = (String) messageFormatter.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The link step is reached when altFlag is nonzero or the dialog is
                        // product-specific. choice starts as 1 for a product-specific call, and
                        // with altFlag 0 it is replaced by the answer to a three-button dialog.
                        if (altFlag != 0 || productSpecific) {
                            int choice = productSpecific ? 1 : 0;
                            if (altFlag == 0) {
                                Frame rootFrame = JOptionPane.getRootFrame();
                                String[] options = new String[3];
                                Object[] firstOptionArgs = vj.a(a(-1690016580 - -(char) -14393,
                                        -1690016580 - -(char) -835, (int) dialogKey), bundleKey, new Object[0]);
                                Method firstOptionFormatter = vj.d(-6032496756297443414L, dialogKey);
                                String firstOption;
                                try {
                                    firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[0] = firstOption;
                                Object[] secondOptionArgs = vj.a(a(-1690016580 - -(char) -14394,
                                        -1689885510 + -(char) -2350, (int) dialogKey), bundleKey, new Object[0]);
                                Method secondOptionFormatter = vj.d(-6032496756297443414L, dialogKey);
                                String secondOption;
                                try {
                                    secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[1] = secondOption;
                                Object[] thirdOptionArgs = vj.a(a(-1690016580 - -(char) -14395,
                                        1690016580 - (char) -4159, (int) dialogKey), bundleKey, new Object[0]);
                                Method thirdOptionFormatter = vj.d(-6032496756297443414L, dialogKey);
                                String thirdOption;
                                try {
                                    thirdOption = (String) thirdOptionFormatter.invoke(null, thirdOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[2] = thirdOption;
                                // Messages.showDialog returns the index of the pressed button, or
                                // -1 when the dialog is closed without one; that value is both
                                // stored in the Ref and used as choice.
                                ref.set(Messages.showDialog(rootFrame, message, title, options, 0,
                                        Messages.getErrorIcon()));
                                choice = (Integer) ref.get();
                            }
                            // Any choice other than 1 returns here, leaving in the Ref whatever
                            // the three-button dialog returned.
                            if (choice != 1) {
                                return;
                            }
                            // The link is read for the product's identifier from the source stored
                            // by the constructor, the same lookup u(product, key, true) performs.
                            Object links = vj.c(-5877465072752600326L, dialogKey).get(this);
                            Object[] productArgs = vj.a(productKey);
                            Method productGetter = vj.d(-6034600153599989752L, dialogKey);
                            Object productId;
                            try {
                                productId = productGetter.invoke(product, productArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] linkArgs = vj.a(productId, linkKey);
                            Method linkGetter = vj.d(-5877742384125843531L, dialogKey);
                            String url;
                            try {
                                url = (String) linkGetter.invoke(links, linkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            BrowserUtil.browse(url);
                            // With altFlag 0 the method is done after opening the link; with a
                            // nonzero altFlag the two-button dialog below still follows.
                            if (altFlag == 0) {
                                return;
                            }
                        }
                        // The two-button dialog shows the same message and title; its result
                        // replaces any earlier value in the Ref.
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[2];
                        Object[] firstOptionArgs = vj.a(a(-1690016580 - -(char) -14396, 1690016580 - (char) -20555,
                                (int) dialogKey), bundleKey, new Object[0]);
                        Method firstOptionFormatter = vj.d(-6032496756297443414L, dialogKey);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = vj.a(a(-1690016580 - -(char) -14381, -1690016580 - -(char) -24922,
                                (int) dialogKey), bundleKey, new Object[0]);
                        Method secondOptionFormatter = vj.d(-6032496756297443414L, dialogKey);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
            } catch (Throwable ignored) {
            }
            // The Ref's Integer is unboxed, so it must hold a value by this point.
            int answer = (Integer) ref.get();
            // With a nonzero flag, index 0 becomes 1 and every other index becomes 0, so only the
            // first button counts as true.
            if (flag != 0) {
                answer = answer == 0 ? 1 : 0;
            }
            // Only the low bit decides. With flag 0, index 1 gives true, index 2 gives false, and
            // -1 gives true because -1 & 1 is 1; with flag 1, index 0 gives true.
            return (answer & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Shows a two-button error dialog on the calling thread, without invokeAndWaitIfNeeded, then
     * opens either the product-specific link or the general link, depending on the button, the
     * flags and the sign of key.
     */
    @Override
    public void i_3(com.intellij.ide.o.t product, long key, boolean productSpecific, boolean variant) {
        try {
            long productNameKey = key ^ 0x29c91aefb014L;
            long bundleKey = key ^ 0x645037d697c7L;
            long productKey = key ^ 0x1ef4051abe85L;
            long linkKey = key ^ 0x43d1d699dcfaL;
            long generalLinkKey = key ^ 0x128baa912aa1L;
            int altFlag = C.o();
            Object[] nameArgs = vj.a(product, productNameKey, productSpecific);
            Method nameGetter = vj.d(-7366001384870086092L, key);
            String productName;
            try {
                productName = (String) nameGetter.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titleFormat;
            // Title slots depend on the sign of key as well as the flags. For a positive key,
            // altFlag 0 and a product-specific call, variant picks between two slots; for key 0
            // the slot argument is variant as 0 or 1.
            if (key >= 0L && altFlag == 0 && productSpecific) {
                if (key > 0L) {
                    if (variant) {
                        titleFormat = a(-1579917780 - 17192, 1579917780 + 8503, (int) key);
                    } else {
                        titleFormat = a(-1579917780 - 17191, 1579917780 + 9206, (int) key);
                    }
                } else {
                    titleFormat = a(variant ? 1 : 0, 1579917780 + 9206, (int) key);
                }
            } else {
                // For a negative key or a nonzero altFlag productSpecific picks the title,
                // otherwise variant does; a non-negative key uses fixed slots and a negative key
                // passes the choice itself as the slot argument.
                int choice = (key < 0L || altFlag != 0) ? (productSpecific ? 1 : 0) : (variant ? 1 : 0);
                if (key >= 0L) {
                    if (choice != 0) {
                        titleFormat = a(-1579917780 - 17194, 1579917780 + 7745, (int) key);
                    } else {
                        titleFormat = a(-1579917780 - 17193, -1579917780 - 23461, (int) key);
                    }
                } else {
                    titleFormat = a(choice, -1579917780 - 23461, (int) key);
                }
            }
            Object[] titleArgs = vj.a(titleFormat, bundleKey, new Object[]{productName});
            Method titleFormatter = vj.d(-7214419044116406269L, key);
            String title;
            try {
                title = (String) titleFormatter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String messageFormat;
            // The message uses a strictly positive key as its threshold where the title used a
            // non-negative one, so for key 0 the title and the message come from different
            // branches.
            if (key > 0L && altFlag == 0 && productSpecific) {
                if (variant) {
                    messageFormat = a(-1579917780 - 17196, 1579917780 + 23230, (int) key);
                } else {
                    messageFormat = a(-1579917780 - 17195, -1579917780 - 8616, (int) key);
                }
            } else {
                int choice = (key <= 0L || altFlag != 0) ? (productSpecific ? 1 : 0) : (variant ? 1 : 0);
                if (key > 0L) {
                    if (choice != 0) {
                        messageFormat = a(-1579917780 - 17166, 1579917780 + 4429, (int) key);
                    } else {
                        messageFormat = a(-1579917780 - 17165, -1579917780 - 5566, (int) key);
                    }
                } else {
                    messageFormat = a(choice, -1579917780 - 5566, (int) key);
                }
            }
            // Both title and message take the product name as their only argument.
            Object[] messageArgs = vj.a(messageFormat, bundleKey, new Object[]{productName});
            Method messageFormatter = vj.d(-7214419044116406269L, key);
            String message;
            try {
                message = (String) messageFormatter.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // choice starts at 1 and keeps that value if building the labels or showing the dialog
            // throws, because that failure is caught and ignored.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstOptionArgs = vj.a(a(-1579917780 - 17168, 1579917780 + 6685, (int) key), bundleKey,
                        new Object[0]);
                Method firstOptionFormatter = vj.d(-7214419044116406269L, key);
                String firstOption;
                try {
                    firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondOptionArgs = vj.a(a(-1579917780 - 17167, 1579917780 + 14407, (int) key), bundleKey,
                        new Object[0]);
                Method secondOptionFormatter = vj.d(-7214419044116406269L, key);
                String secondOption;
                try {
                    secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                // The dialog index is -1 when closed without a button, which is nonzero like index
                // 1.
                choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {
            }
            int productLink = choice;
            // For a positive key and altFlag 0, any nonzero choice, including -1, returns without
            // opening a link; choice 0 then takes the product link only for a product-specific
            // call. In all other cases the choice itself decides: for a negative key and choice 1
            // the product link opens.
            if (key > 0L && altFlag == 0) {
                if (productLink != 0) {
                    return;
                }
                productLink = productSpecific ? 1 : 0;
            }
            String url;
            if (productLink != 0) {
                // Both links come from the source stored by the constructor; the product link also
                // needs the product's identifier.
                Object links = vj.c(-7366071930572378797L, key).get(this);
                Object[] productArgs = vj.a(productKey);
                Method productGetter = vj.d(-7212036441827270751L, key);
                Object productId;
                try {
                    productId = productGetter.invoke(product, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = vj.a(productId, linkKey);
                Method linkGetter = vj.d(-7366185804258389952L, key);
                try {
                    url = (String) linkGetter.invoke(links, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object links = vj.c(-7366071930572378797L, key).get(this);
                Object[] linkArgs = vj.a(generalLinkKey);
                Method linkGetter = vj.d(-7365957303785670987L, key);
                try {
                    url = (String) linkGetter.invoke(links, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Exactly one of the two links is opened.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a bundle text; with productSpecific it includes the product name as its only
     * argument, otherwise it is a fixed text without arguments. The key is first rebuilt from its
     * high and low parts as in the constructor.
     */
    @Override
    public String w(short keyHigh, com.intellij.ide.o.t product, long keyLow, boolean productSpecific) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long productNameKey = key ^ 0x7585b6997cf0L;
            long bundleKey = key ^ 0x381c9ba05b23L;
            if (productSpecific) {
                String format = a(228717150 + (char) -6752, 228717150 + (char) -5303, (int) key);
                Object[] formatArgs = new Object[1];
                // The name lookup always receives false here, whatever productSpecific was.
                Object[] nameArgs = vj.a(product, productNameKey, false);
                Method nameGetter = vj.d(6134721316663506640L, key);
                String productName;
                try {
                    productName = (String) nameGetter.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                formatArgs[0] = productName;
                Object[] textArgs = vj.a(format, bundleKey, formatArgs);
                Method textFormatter = vj.d(6270523982740860135L, key);
                try {
                    return (String) textFormatter.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] textArgs = vj.a(a(228717150 + (char) -6751, 228717150 + (char) -14804, (int) key), bundleKey,
                    new Object[0]);
            Method textFormatter = vj.d(6270523982740860135L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Style 1 is DateFormat.LONG, giving the month spelled out, and the English locale makes the
     * output independent of the default locale.
     */
    private static String i(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns the link that the dialog methods open: for productSpecific the one for the product's
     * identifier, otherwise the general one, both read from the source stored by the constructor.
     */
    @Override
    public String u(com.intellij.ide.o.t product, long key, boolean productSpecific) {
        try {
            long productKey = key ^ 0x5f528d574bd3L;
            long linkKey = key ^ 0x2775ed429acL;
            long generalLinkKey = key ^ 0x532d22dcdff7L;
            if (productSpecific) {
                Object links = vj.c(7822811092006737925L, key).get(this);
                Object[] productArgs = vj.a(productKey);
                Method productGetter = vj.d(7980363935637007095L, key);
                Object productId;
                try {
                    productId = productGetter.invoke(product, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = vj.a(productId, linkKey);
                Method linkGetter = vj.d(7822836868921861398L, key);
                try {
                    return (String) linkGetter.invoke(links, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object links = vj.c(7822811092006737925L, key).get(this);
            Object[] linkArgs = vj.a(generalLinkKey);
            Method linkGetter = vj.d(7822925714505909219L, key);
            try {
                return (String) linkGetter.invoke(links, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns null when skip is set, before any lookup; otherwise it invokes a method on this
     * instance to get a value and asks the stored link source for the link that matches it.
     */
    @Override
    public String j(short keyHigh, com.intellij.ide.o.t product, boolean skip, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long valueKey = key ^ 0x34b33555304aL;
            long linkKey = key ^ 0x4e9611e1a11L;
            if (skip) {
                return null;
            }
            Object links = vj.c(-600593183788006593L, key).get(this);
            Object[] valueArgs = vj.a(valueKey);
            Method valueGetter = vj.d(-599983276567929293L, key);
            Object value;
            try {
                value = valueGetter.invoke(this, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = vj.a(value, linkKey);
            Method linkGetter = vj.d(-600058849698310469L, key);
            try {
                return (String) linkGetter.invoke(links, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns one fixed table string; only the low 32 bits of key reach a().
     */
    protected String i_4(long key) {
        return a(-787730700 + -(char) -5706, -787730700 + -(char) -8906, (int) key);
    }

    /**
     * Returns a fixed bundle text without arguments, formatted with a key derived from key.
     */
    @Override
    public String o(com.intellij.ide.o.t product, boolean productSpecific, long key) {
        try {
            Object[] textArgs = vj.a(a(1653185910 + (char) -16564, 1653185910 + (char) -14433, (int) key),
                    key ^ 0x2be0f488d01cL, new Object[0]);
            Method textFormatter = vj.d(-2577620660083841064L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same shape as the method above, with its own table slot, key constant and formatter.
     */
    @Override
    public String i(com.intellij.ide.o.t product, long key, boolean productSpecific) {
        try {
            Object[] textArgs = vj.a(a(909101520 + (char) -3226, -909101520 + -(char) -6414, (int) key),
                    key ^ 0x7edfa03231e7L, new Object[0]);
            Method textFormatter = vj.d(4449880331587438115L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the object the constructor stored through vj.c, read back with get(this).
     */
    @Override
    public t i(long key) {
        try {
            return (t) vj.c(982085088972208436L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Looks up a display name: from the product for a product-specific call, otherwise the
     * application's full product name from ApplicationNamesInfo. With a zero flag the name is
     * returned as found, even null.
     */
    private static String e(com.intellij.ide.o.t product, long key, boolean productSpecific) {
        try {
            long nameKey = key ^ 0x72f4551d705eL;
            int nameKeyHigh = (int) (nameKey >>> 48);
            long nameKeyLow = nameKey << 16 >>> 16;
            int flag = C.i();
            String name;
            if (productSpecific) {
                Object[] nameArgs = vj.a((short) nameKeyHigh, nameKeyLow);
                Method nameGetter = vj.d(3167629954493469087L, key);
                try {
                    name = (String) nameGetter.invoke(product, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (flag == 0) {
                return name;
            }
            // With a nonzero flag a non-null name is returned at once; a null name falls back to
            // the product's own name, and for a product-specific call that repeats the same
            // lookup.
            if (name != null) {
                return name;
            }
            Object[] nameArgs = vj.a((short) nameKeyHigh, nameKeyLow);
            Method nameGetter = vj.d(3167629954493469087L, key);
            try {
                return (String) nameGetter.invoke(product, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a fixed bundle text without arguments, built like the other single-text methods
     * here.
     */
    @Override
    public String u(com.intellij.ide.o.t product, long key) {
        try {
            Object[] textArgs = vj.a(a(-1683200940 - 952, 1683200940 - 4726, (int) key), key ^ 0x55030daeec4cL,
                    new Object[0]);
            Method textFormatter = vj.d(-2275992052806673528L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same shape again, with its own table slot and key constant.
     */
    @Override
    public String i(com.intellij.ide.o.t product, long key) {
        try {
            Object[] textArgs = vj.a(a(-1762498290 - -1552, 1762498290 - 2927, (int) key), key ^ 0xe900f0e3cdL,
                    new Object[0]);
            Method textFormatter = vj.d(-1158735020244429815L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The key is rebuilt from its halves before the fixed bundle text is formatted.
     */
    @Override
    public String j(short keyHigh, com.intellij.ide.o.t product, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            Object[] textArgs = vj.a(a(1695128310 - 32013, -1695128310 - -17681, (int) key), key ^ 0x12d4f30b913bL,
                    new Object[0]);
            Method textFormatter = vj.d(-7125456990373026049L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The same value fills two placeholders of the bundle text, so it is passed twice.
     */
    @Override
    public String i(long key, com.intellij.ide.o.t product, String value) {
        try {
            Object[] textArgs = vj.a(a(-1157479170 + -(char) -26627, -1157479170 + -(char) -17654, (int) key),
                    key ^ 0xf3c2d0321d4L, new Object[]{value, value});
            Method textFormatter = vj.d(3310804841537033744L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Formats a bundle text with value as its single argument, after rebuilding the key from its
     * halves.
     */
    @Override
    public String i(String value, short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            Object[] textArgs = vj.a(a(21102270 + 18841, 21102270 + 15037, (int) key), key ^ 0x17c99740c483L,
                    new Object[]{value});
            Method textFormatter = vj.d(-3988694466642398393L, key);
            try {
                return (String) textFormatter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Returns the string at the slot selected by the arguments, decrypting and caching it on first use.
    private static String a(int slotPart, int maskPart, int keyPart) {
        // The low 16 bits of slotPart ^ keyPart are XORed with 0x816a to give the slot, which must
        // land in 0 to 47 or the array access throws. A slot of 5 needs those low bits to equal
        // 0x816f, since 0x816f ^ 0x816a is 5.
        int index = (slotPart ^ keyPart ^ 0xffff816a) & 0xffff;
        // A filled slot is returned straight from the cache; only the first request for a slot
        // decodes it.
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int seed;
            // The low byte of the first stored character selects a seed from a fixed table of 256
            // entries, with default covering 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 245; break;
                case 1: seed = 165; break;
                case 2: seed = 88; break;
                case 3: seed = 89; break;
                case 4: seed = 33; break;
                case 5: seed = 183; break;
                case 6: seed = 169; break;
                case 7: seed = 37; break;
                case 8: seed = 94; break;
                case 9: seed = 100; break;
                case 10: seed = 188; break;
                case 11: seed = 255; break;
                case 12: seed = 140; break;
                case 13: seed = 126; break;
                case 14: seed = 177; break;
                case 15: seed = 157; break;
                case 16: seed = 203; break;
                case 17: seed = 142; break;
                case 18: seed = 207; break;
                case 19: seed = 96; break;
                case 20: seed = 211; break;
                case 21: seed = 16; break;
                case 22: seed = 155; break;
                case 23: seed = 217; break;
                case 24: seed = 113; break;
                case 25: seed = 106; break;
                case 26: seed = 156; break;
                case 27: seed = 146; break;
                case 28: seed = 151; break;
                case 29: seed = 200; break;
                case 30: seed = 21; break;
                case 31: seed = 23; break;
                case 32: seed = 83; break;
                case 33: seed = 137; break;
                case 34: seed = 51; break;
                case 35: seed = 124; break;
                case 36: seed = 78; break;
                case 37: seed = 104; break;
                case 38: seed = 32; break;
                case 39: seed = 229; break;
                case 40: seed = 227; break;
                case 41: seed = 232; break;
                case 42: seed = 127; break;
                case 43: seed = 224; break;
                case 44: seed = 244; break;
                case 45: seed = 105; break;
                case 46: seed = 166; break;
                case 47: seed = 187; break;
                case 48: seed = 63; break;
                case 49: seed = 162; break;
                case 50: seed = 67; break;
                case 51: seed = 167; break;
                case 52: seed = 163; break;
                case 53: seed = 191; break;
                case 54: seed = 243; break;
                case 55: seed = 173; break;
                case 56: seed = 185; break;
                case 57: seed = 236; break;
                case 58: seed = 99; break;
                case 59: seed = 48; break;
                case 60: seed = 45; break;
                case 61: seed = 10; break;
                case 62: seed = 219; break;
                case 63: seed = 90; break;
                case 64: seed = 34; break;
                case 65: seed = 76; break;
                case 66: seed = 175; break;
                case 67: seed = 44; break;
                case 68: seed = 35; break;
                case 69: seed = 143; break;
                case 70: seed = 62; break;
                case 71: seed = 129; break;
                case 72: seed = 15; break;
                case 73: seed = 52; break;
                case 74: seed = 218; break;
                case 75: seed = 13; break;
                case 76: seed = 92; break;
                case 77: seed = 240; break;
                case 78: seed = 39; break;
                case 79: seed = 123; break;
                case 80: seed = 136; break;
                case 81: seed = 237; break;
                case 82: seed = 168; break;
                case 83: seed = 189; break;
                case 84: seed = 239; break;
                case 85: seed = 190; break;
                case 86: seed = 153; break;
                case 87: seed = 18; break;
                case 88: seed = 116; break;
                case 89: seed = 22; break;
                case 90: seed = 180; break;
                case 91: seed = 160; break;
                case 92: seed = 235; break;
                case 93: seed = 68; break;
                case 94: seed = 150; break;
                case 95: seed = 53; break;
                case 96: seed = 253; break;
                case 97: seed = 250; break;
                case 98: seed = 252; break;
                case 99: seed = 3; break;
                case 100: seed = 74; break;
                case 101: seed = 216; break;
                case 102: seed = 194; break;
                case 103: seed = 81; break;
                case 104: seed = 119; break;
                case 105: seed = 181; break;
                case 106: seed = 46; break;
                case 107: seed = 222; break;
                case 108: seed = 170; break;
                case 109: seed = 213; break;
                case 110: seed = 121; break;
                case 111: seed = 147; break;
                case 112: seed = 14; break;
                case 113: seed = 220; break;
                case 114: seed = 118; break;
                case 115: seed = 132; break;
                case 116: seed = 0; break;
                case 117: seed = 215; break;
                case 118: seed = 221; break;
                case 119: seed = 87; break;
                case 120: seed = 9; break;
                case 121: seed = 1; break;
                case 122: seed = 205; break;
                case 123: seed = 24; break;
                case 124: seed = 120; break;
                case 125: seed = 43; break;
                case 126: seed = 249; break;
                case 127: seed = 17; break;
                case 128: seed = 184; break;
                case 129: seed = 182; break;
                case 130: seed = 86; break;
                case 131: seed = 112; break;
                case 132: seed = 212; break;
                case 133: seed = 6; break;
                case 134: seed = 138; break;
                case 135: seed = 64; break;
                case 136: seed = 66; break;
                case 137: seed = 97; break;
                case 138: seed = 152; break;
                case 139: seed = 251; break;
                case 140: seed = 54; break;
                case 141: seed = 193; break;
                case 142: seed = 234; break;
                case 143: seed = 82; break;
                case 144: seed = 71; break;
                case 145: seed = 115; break;
                case 146: seed = 225; break;
                case 147: seed = 233; break;
                case 148: seed = 197; break;
                case 149: seed = 198; break;
                case 150: seed = 60; break;
                case 151: seed = 31; break;
                case 152: seed = 5; break;
                case 153: seed = 91; break;
                case 154: seed = 228; break;
                case 155: seed = 59; break;
                case 156: seed = 214; break;
                case 157: seed = 128; break;
                case 158: seed = 141; break;
                case 159: seed = 178; break;
                case 160: seed = 47; break;
                case 161: seed = 69; break;
                case 162: seed = 246; break;
                case 163: seed = 122; break;
                case 164: seed = 38; break;
                case 165: seed = 11; break;
                case 166: seed = 254; break;
                case 167: seed = 196; break;
                case 168: seed = 114; break;
                case 169: seed = 42; break;
                case 170: seed = 73; break;
                case 171: seed = 4; break;
                case 172: seed = 192; break;
                case 173: seed = 58; break;
                case 174: seed = 110; break;
                case 175: seed = 49; break;
                case 176: seed = 186; break;
                case 177: seed = 111; break;
                case 178: seed = 26; break;
                case 179: seed = 223; break;
                case 180: seed = 159; break;
                case 181: seed = 61; break;
                case 182: seed = 131; break;
                case 183: seed = 70; break;
                case 184: seed = 40; break;
                case 185: seed = 130; break;
                case 186: seed = 72; break;
                case 187: seed = 36; break;
                case 188: seed = 80; break;
                case 189: seed = 238; break;
                case 190: seed = 226; break;
                case 191: seed = 154; break;
                case 192: seed = 195; break;
                case 193: seed = 2; break;
                case 194: seed = 206; break;
                case 195: seed = 133; break;
                case 196: seed = 8; break;
                case 197: seed = 84; break;
                case 198: seed = 95; break;
                case 199: seed = 172; break;
                case 200: seed = 201; break;
                case 201: seed = 174; break;
                case 202: seed = 230; break;
                case 203: seed = 241; break;
                case 204: seed = 50; break;
                case 205: seed = 19; break;
                case 206: seed = 139; break;
                case 207: seed = 107; break;
                case 208: seed = 164; break;
                case 209: seed = 144; break;
                case 210: seed = 57; break;
                case 211: seed = 65; break;
                case 212: seed = 208; break;
                case 213: seed = 248; break;
                case 214: seed = 25; break;
                case 215: seed = 135; break;
                case 216: seed = 125; break;
                case 217: seed = 161; break;
                case 218: seed = 77; break;
                case 219: seed = 210; break;
                case 220: seed = 56; break;
                case 221: seed = 109; break;
                case 222: seed = 209; break;
                case 223: seed = 117; break;
                case 224: seed = 98; break;
                case 225: seed = 27; break;
                case 226: seed = 176; break;
                case 227: seed = 108; break;
                case 228: seed = 171; break;
                case 229: seed = 149; break;
                case 230: seed = 247; break;
                case 231: seed = 145; break;
                case 232: seed = 103; break;
                case 233: seed = 148; break;
                case 234: seed = 55; break;
                case 235: seed = 204; break;
                case 236: seed = 7; break;
                case 237: seed = 85; break;
                case 238: seed = 12; break;
                case 239: seed = 242; break;
                case 240: seed = 134; break;
                case 241: seed = 202; break;
                case 242: seed = 28; break;
                case 243: seed = 75; break;
                case 244: seed = 30; break;
                case 245: seed = 20; break;
                case 246: seed = 29; break;
                case 247: seed = 79; break;
                case 248: seed = 102; break;
                case 249: seed = 179; break;
                case 250: seed = 158; break;
                case 251: seed = 199; break;
                case 252: seed = 231; break;
                case 253: seed = 41; break;
                case 254: seed = 93; break;
                default: seed = 101; break;
            }
            // mix joins maskPart and keyPart; its low byte minus the seed starts the key for even
            // positions and its second byte minus the seed starts the key for odd positions.
            // Negative differences wrap into 0 to 255: a byte of 20 and a seed of 30 give -10 +
            // 256 = 246.
            int mix = maskPart ^ keyPart;
            int evenKey = (mix & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character its key is rotated
            // right by 3 within 8 bits and XORed with the character just decoded, so each output
            // depends on the earlier outputs of the same parity; key 0x09 rotates to 0x21.
            for (int n = 0; n < chars.length; n++) {
                char c = chars[n];
                if (n % 2 == 0) {
                    chars[n] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            // The decoded string is interned and cached, so later calls for the same slot return
            // the same instance.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    /**
     * Throws its argument without wrapping it. The cast to T is unchecked and erased, and T is
     * inferred as RuntimeException at each call site, so the compiler asks for no throws clause
     * even for checked exceptions. The declared return type is never produced; it lets callers
     * write throw rethrow$(thrown) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
