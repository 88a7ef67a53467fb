package com.intellij.ide.U.Q;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.U.b.ZS;
import com.intellij.ide.U.b.aq;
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
 * Each public method overrides a member of h and wraps its body in a catch of Throwable that hands
 * everything to rethrowUnchecked. Some dialog methods add an inner catch that swallows everything
 * instead, and those are noted where they occur.
 */
public class UP implements com.intellij.ide.U.h {
    /**
     * Declared delegate of type O. No code in this class assigns it directly; the constructor and
     * U(long) reach their O through handles returned by aq.c.
     */
    protected O U;
    /**
     * Encoded entries written once by the static initializer, 48 slots in all; a(id, seed, key)
     * maps an id to an index here and decodes that entry on first use.
     */
    private static final String[] a;
    /**
     * Decoded copies, parallel to a and also 48 long. A null slot means the entry has not been
     * decoded yet, so each index is decoded at most once, and later calls with a different seed or
     * key still receive the first result.
     */
    private static final String[] b;

    // Unpacks the string table into a; b caches the decoded entries.
    static {
        // table collects the decoded chunks in order and count is the next free slot, so the
        // encoded data must not hold more than 48 chunks or the store below throws
        // ArrayIndexOutOfBoundsException.
        String[] table = new String[48];
        int count = 0;
        // Each chunk in data is preceded by one char that gives its length. The first chunk's
        // length is the starting value of chunkLength, a char used as a number, and offset starts
        // at -1 so that the first offset++ lands on the first chunk itself.
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '<';
        int offset = -1;
        // Each pass of the decode loop cuts one chunk beginning at offset, XORs every char of it,
        // interns it into table and moves offset on to the length char of the next chunk.
        decode: while (true) {
            // Chunks of the first data string are XORed with 12; the second string is set up at
            // the bottom of the loop and uses 86 instead.
            int key = 12;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // nextState -1 marks the first string, which is handled by the default case of the
            // switch; 0 marks the second string, whose end finishes the initializer.
            int nextState = -1;
            while (true) {
                // state is read from nextState on every entry to this loop, so a chunk started by
                // the setup at the bottom is handled by case 0 from then on.
                int state = nextState;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int chunkKey = key;
                int ready;
                // Both settings reach the XOR step for the first char; ready only alternates
                // between testing pos against charCount and XORing one more char, so a chunk is
                // fully processed before it is stored.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        // Once pos reaches charCount every char has been XORed, so the chunk
                        // becomes an interned String and the switch decides what to read next.
                        if (charCount <= pos) {
                            String decoded = new String(chars).intern();
                            switch (state) {
                                // Case 0, second string: store the chunk and then either read the
                                // next length, or, when the string is used up, publish table as a,
                                // allocate the empty cache b and leave the initializer.
                                case 0:
                                    table[count++] = decoded;
                                    // offset += chunkLength lands on the char right after the
                                    // chunk, which is read as the next chunk's length; the
                                    // offset++ of the next pass steps past it before cutting.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    a = table;
                                    b = new String[48];
                                    break decode;
                                // First string: store the chunk and continue with the next one
                                // under key 12, or, when the string is used up, switch data,
                                // dataLength, chunkLength and offset over to the second string and
                                // fall out of the switch into the setup below.
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            // This setup starts a chunk of the second string with key 86 and
                            // re-enters the state loop with state 0, so every later chunk of that
                            // string is handled by case 0.
                            key = 86;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            nextState = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int index = pos;
                    while (true) {
                        int mask;
                        // The mask repeats with period 7 over pos, so two chars seven positions
                        // apart inside one chunk are XORed with the same value, chunkKey ^ mask.
                        switch (pos % 7) {
                            case 0:
                                mask = 67;
                                break;
                            case 1:
                                mask = 100;
                                break;
                            case 2:
                                mask = 44;
                                break;
                            case 3:
                                mask = 87;
                                break;
                            case 4:
                                mask = 118;
                                break;
                            case 5:
                                mask = 67;
                                break;
                            default:
                                mask = 119;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                        pos++;
                        // chunkKey is 12 or 86 on every path shown, never 0, so this loop always
                        // leaves after one char and sets ready to go back to the bound check.
                        if (chunkKey != 0) {
                            ready = 1;
                            break;
                        }
                        index = chunkKey;
                    }
                }
            }
        }
    }

    /**
     * Packs keyHigh and keyLow into one long and stores delegate on this through the handle that
     * aq.c returns for that key. Any Throwable from the lookup or the store, checked or not,
     * leaves unchanged through rethrowUnchecked.
     */
    public UP(long keyHigh, short keyLow, O delegate) {
        try {
            // keyLow is sign-extended to long, so << 48 >>> 48 keeps exactly its 16 bits while
            // keyHigh fills the bits above them. Example: keyHigh 1 and keyLow -1 give 0x10000 |
            // 0xFFFF = 0x1FFFF.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            aq.c(-6456636972493482191L, key).set(this, delegate);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Shows a message dialog with the error icon, parented on JOptionPane's root frame, whose
     * message and title are both table strings formatted without arguments. invokeAndWaitIfNeeded
     * runs the work on the event dispatch thread and this call waits for it, and the outer catch
     * discards every Throwable, so a failed lookup, format or dialog never reaches the caller; the
     * method simply returns.
     */
    @Override
    public void U(long key, com.intellij.ide.U.C context) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The lambda works from its own fixed dialogKey rather than from the method's
                    // key parameter; formatKey is derived from it by XOR and passed to aq.a with
                    // each table string.
                    long dialogKey = 67687662655072L;
                    long formatKey = dialogKey ^ 0x4863b00c7d9eL;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // aq.a receives the decoded table string, formatKey and an empty argument
                    // array; its result becomes the argument array for the formatter Method,
                    // invoked with a null receiver as a static method.
                    Object[] messageArgs = aq.a(a(-1021952790 - -31809, -1021952790 - -(char) -28896, (int) dialogKey),
                            formatKey, new Object[0]);
                    Method messageFormatter = aq.d(-7562090015183208031L, dialogKey);
                    String message;
                    // Method.invoke wraps whatever the target throws in InvocationTargetException.
                    // Rethrowing getTargetException restores the original exception, which the
                    // lambda's catch then passes through rethrowUnchecked, because a Runnable
                    // cannot declare checked exceptions.
                    try {
                        message = (String) messageFormatter.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = aq.a(a(-1021952790 - -31808, -1021952790 - -27949, (int) dialogKey), formatKey,
                            new Object[0]);
                    Method titleFormatter = aq.d(-7562090015183208031L, dialogKey);
                    String title;
                    try {
                        title = (String) titleFormatter.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Messages.showMessageDialog is modal, so the runnable, and with it
                    // invokeAndWaitIfNeeded, returns only after the user closes the dialog.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same dialog shape as the two-argument overload, but the message pattern receives one
     * argument, a reason taken from error. No catch surrounds invokeAndWaitIfNeeded here, so
     * whatever the runnable rethrows is left to that call to handle.
     */
    @Override
    public void U(long key, com.intellij.ide.U.C context, com.intellij.ide.U.b.n error) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long dialogKey = 41830859647884L;
                long formatKey = dialogKey ^ 0x53e7f29d4072L;
                boolean flag = UR.U();
                Throwable cause = error.getCause();
                String reason;
                // When UR.U() is false and error has no cause, the reason is error's own message;
                // in every other case it is the cause's message, which requires a non-null cause
                // on that branch.
                if (!flag && cause == null) {
                    reason = error.getMessage();
                } else {
                    reason = cause.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // The reason is the only argument given to the message pattern; the title pattern
                // below is formatted with none.
                Object[] messageArgs = aq.a(a(-2121761160 + -(char) -1613, 2121761160 + (char) -23831, (int) dialogKey),
                        formatKey, new Object[]{reason});
                Method messageFormatter = aq.d(-6133316969938863027L, dialogKey);
                String message;
                try {
                    message = (String) messageFormatter.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = aq.a(a(-2121761160 + -(char) -1612, -2121761160 + -(char) -15865, (int) dialogKey),
                        formatKey, new Object[0]);
                Method titleFormatter = aq.d(-6133316969938863027L, dialogKey);
                String title;
                try {
                    title = (String) titleFormatter.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        });
    }

    /**
     * Returns a list of text lines describing state. When UR.Q() is true and state is not an E,
     * the lines come from one StringBuilder holding a dated message or check line, or else a note,
     * followed by state's text, and the joined string is turned into the List by a static Method.
     * Otherwise state is read as an E: a store is queried for a match and for a stored date, and a
     * notice line, a date line and state's text are gathered in list, which another static Method
     * turns into the result. The signs of keyHigh and keyLow also steer the branches; the comments
     * inside trace the case where both are positive.
     */
    @Override
    public List U(com.intellij.ide.U.C context, long keyHigh, short keyLow, com.intellij.U.o.Z state) {
        try {
            // Every derived key below is key XORed with a fixed mask, and the ones used as
            // High/Low pairs are split back into a long and a short for calls that take two parts.
            // Splitting reverses the packing: for 0x1FFFF, >>> 16 gives 1 and << 48 >>> 48 gives
            // 0xFFFF, which the (short) cast turns back into -1.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long storeKey = key ^ 0x17fc37b3796cL;
            long productKey = key ^ 0x451c06f8d355L;
            long entryDateKey = key ^ 0x19df52cd9bcbL;
            long versionKey = key ^ 0x50d3154e8f9eL;
            long versionHigh = versionKey >>> 16;
            int versionLow = (int) (versionKey << 48 >>> 48);
            long queryKey = key ^ 0x3631796ad43L;
            long messageKey = key ^ 0x117a15e98cc2L;
            long dateKey = key ^ 0x398f06865240L;
            long dateHigh = dateKey >>> 16;
            int dateLow = (int) (dateKey << 48 >>> 48);
            long expiryKey = key ^ 0x375bbf23fc4bL;
            long textKey = key ^ 0x100f7bb5d2fdL;
            long textHigh = textKey >>> 16;
            int textLow = (int) (textKey << 48 >>> 48);
            long firstCheckKey = key ^ 0x1a00ad8c4a65L;
            long secondCheckKey = key ^ 0x1789370151a4L;
            long thirdCheckKey = key ^ 0x42224685d655L;
            // flag holds UR.Q() as 0 or 1 and is read many times below; it is computed once, so
            // every test in this call sees the same value.
            int flag = UR.Q() ? 1 : 0;
            // list is filled only on the E branch; the builder branch returns without touching it.
            ArrayList list = new ArrayList<>();
            // The builder branch is entered only when flag is nonzero, so inside it every flag ==
            // 0 test is false and every flag != 0 test is true; only keyHigh, keyLow and the
            // answers from state vary the path.
            if (flag != 0 && !(state instanceof com.intellij.ide.U.b.E)) {
                StringBuilder builder = new StringBuilder();
                // The date is read from state with the dateHigh/dateLow pair. A null date, or a
                // keyHigh of zero or less, skips the whole date part and goes on to the third
                // check instead.
                Object[] dateArgs = aq.a(dateHigh, (short) dateLow);
                Method dateGetter = aq.d(7313644424154366141L, key);
                Date date;
                try {
                    date = (Date) dateGetter.invoke(state, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object textSource;
                resolveText: {
                    readText: {
                        textChecked: {
                            datePart: {
                                if (keyHigh <= 0L || date == null) {
                                    break datePart;
                                }
                                // Because flag is 1 in this branch the inversion always runs, so
                                // alternative ends up 1 exactly when state is not a ZS.
                                int alternative = state instanceof ZS ? 1 : 0;
                                if (flag != 0) {
                                    alternative = alternative == 0 ? 1 : 0;
                                }
                                // message is a table pattern filled with the formatted date; it is
                                // reused below either as the argument of a check line or appended
                                // on its own.
                                String pattern = a(1727240460 - 20658, 1727240460 - 16540, (int) key);
                                Object[] patternArgs = new Object[1];
                                Object[] formatDateArgs = aq.a(date);
                                Method dateFormatter = aq.d(7224724206194809944L, key);
                                String dateText;
                                try {
                                    dateText = (String) dateFormatter.invoke(null, formatDateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                patternArgs[0] = dateText;
                                Object[] messageArgs = aq.a(pattern, messageKey, patternArgs);
                                Method messageFormatter = aq.d(7373050285874213117L, key);
                                String message;
                                try {
                                    message = (String) messageFormatter.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                int shown;
                                messageDone: {
                                    appendMessage: {
                                        checks: {
                                            // First check on state. If it answers true, a
                                            // first-check line is appended and the second check is
                                            // skipped; if it answers false, the second check
                                            // decides what follows.
                                            Object[] firstCheckArgs = aq.a(firstCheckKey);
                                            Method firstCheck = aq.d(7310626528951108807L, key);
                                            try {
                                                shown = ((Boolean) firstCheck.invoke(state, firstCheckArgs))
                                                        .booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int gate = flag;
                                            lateLineGate: {
                                                afterSecondCheck: {
                                                    secondCheck: {
                                                        // With keyLow positive and gate 1 the path reaches
                                                        // the shown test; a keyLow of zero or less jumps
                                                        // past lateLineGate and skips both check lines.
                                                        if (keyLow <= 0) {
                                                            break lateLineGate;
                                                        }
                                                        if (gate == 0) {
                                                            break afterSecondCheck;
                                                        }
                                                        if (shown == 0) {
                                                            break secondCheck;
                                                        }
                                                        int lineId = alternative;
                                                        String line;
                                                        // When alternative is set and keyHigh is not
                                                        // negative, the line pattern receives message as its
                                                        // argument; otherwise lineId is replaced by a fixed
                                                        // table id and the line is formatted without
                                                        // arguments.
                                                        if (keyHigh >= 0L && lineId != 0) {
                                                            Object[] lineArgs = aq.a(a(1727240460 - 20655,
                                                                    1727240460 - (char) -27798, (int) key),
                                                                    messageKey, new Object[]{message});
                                                            Method lineFormatter = aq.d(7373050285874213117L, key);
                                                            try {
                                                                line = (String) lineFormatter.invoke(null, lineArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } else {
                                                            if (keyHigh >= 0L) {
                                                                lineId = 1727240460 - 20656;
                                                            }
                                                            Object[] lineArgs = aq.a(a(lineId,
                                                                    -1727240460 - -(char) -27567, (int) key),
                                                                    messageKey, new Object[0]);
                                                            Method lineFormatter = aq.d(7373050285874213117L, key);
                                                            try {
                                                                line = (String) lineFormatter.invoke(null, lineArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                        builder.append(line);
                                                        // shown is reset to flag, which is 1 here, so with
                                                        // keyLow not negative control leaves appendMessage
                                                        // at once and message is not appended a second time
                                                        // after its check line.
                                                        shown = flag;
                                                        if (keyLow >= 0) {
                                                            if (shown == 0) {
                                                                break secondCheck;
                                                            }
                                                            break appendMessage;
                                                        }
                                                        break messageDone;
                                                    }
                                                    // Second check, reached only when the first one
                                                    // answered false; its answer in shown chooses
                                                    // between a second-check line and the plain-message
                                                    // fallback below.
                                                    Object[] secondCheckArgs = aq.a(secondCheckKey);
                                                    Method secondCheckMethod = aq.d(7310881282046085280L, key);
                                                    try {
                                                        shown = ((Boolean) secondCheckMethod.invoke(state, secondCheckArgs))
                                                                .booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                // keyHigh was already found positive before the date
                                                // part began, so gate is set back to flag and the
                                                // path continues into lateLine.
                                                if (keyHigh <= 0L) {
                                                    break checks;
                                                }
                                                gate = flag;
                                            }
                                            lateLine: {
                                                if (gate == 0) {
                                                    break checks;
                                                }
                                                // shown false here means neither check held, so
                                                // lateLine is left and shown takes the value of
                                                // alternative for the fallback.
                                                if (shown == 0) {
                                                    break lateLine;
                                                }
                                                int lineId = alternative;
                                                String line;
                                                // Mirrors the first-check line but tests keyLow
                                                // instead of keyHigh: with alternative set the
                                                // second-check pattern receives message, otherwise a
                                                // fixed table id is used with no arguments.
                                                if (keyLow >= 0 && lineId != 0) {
                                                    Object[] lineArgs = aq.a(a(1727240460 - 20653,
                                                            -1727240460 - -6964, (int) key), messageKey,
                                                            new Object[]{message});
                                                    Method lineFormatter = aq.d(7373050285874213117L, key);
                                                    try {
                                                        line = (String) lineFormatter.invoke(null, lineArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } else {
                                                    if (keyLow >= 0) {
                                                        lineId = 1727240460 - 20654;
                                                    }
                                                    Object[] lineArgs = aq.a(a(lineId, -1727240460 - -31865,
                                                            (int) key), messageKey, new Object[0]);
                                                    Method lineFormatter = aq.d(7373050285874213117L, key);
                                                    try {
                                                        line = (String) lineFormatter.invoke(null, lineArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                // After the second-check line, shown is set to 1
                                                // again so that control leaves appendMessage without
                                                // appending message itself.
                                                builder.append(line);
                                                shown = flag;
                                                if (keyLow < 0) {
                                                    break messageDone;
                                                }
                                                if (shown != 0) {
                                                    break appendMessage;
                                                }
                                            }
                                            // Fallback when neither check held: shown becomes
                                            // alternative, so the plain dated message is appended
                                            // below exactly when state is not a ZS.
                                            shown = alternative;
                                        }
                                        // With keyLow positive, message is appended on its own
                                        // only if shown is set; this is the only path where the
                                        // dated message appears without a check line around it.
                                        if (keyLow <= 0) {
                                            break messageDone;
                                        }
                                        if (shown != 0) {
                                            builder.append(message);
                                        }
                                    }
                                    if (keyLow < 0) {
                                        break datePart;
                                    }
                                    // shown becomes flag, 1 here, so the test below breaks out to
                                    // textChecked and the third check is skipped whenever the date
                                    // part ran.
                                    shown = flag;
                                }
                                if (shown != 0) {
                                    break textChecked;
                                }
                            }
                            // No usable date: the third check on state decides whether a fixed
                            // note from the table is appended before the text.
                            textSource = state;
                            if (keyHigh <= 0L) {
                                break resolveText;
                            }
                            if (flag == 0) {
                                break readText;
                            }
                            Object[] thirdCheckArgs = aq.a(thirdCheckKey);
                            Method thirdCheck = aq.d(7312527992447046862L, key);
                            boolean checked;
                            try {
                                checked = (Boolean) thirdCheck.invoke(textSource, thirdCheckArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A false third check skips the note; textSource is state either way,
                            // and its text is read next.
                            if (!checked) {
                                break textChecked;
                            }
                            Object[] noteArgs = aq.a(a(1727240460 - 20667, 1727240460 - 10835, (int) key), messageKey,
                                    new Object[0]);
                            Method noteFormatter = aq.d(7373050285874213117L, key);
                            String note;
                            try {
                                note = (String) noteFormatter.invoke(null, noteArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(note);
                        }
                        textSource = state;
                    }
                    // state's text comes from the Method for the textHigh/textLow pair; the cast
                    // to String below requires that Method to return a String or null.
                    Object[] textArgs = aq.a(textHigh, (short) textLow);
                    Method textGetter = aq.d(7304523222184553851L, key);
                    try {
                        textSource = textGetter.invoke(textSource, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String text = (String) textSource;
                Object result;
                listResult: {
                    joined: {
                        StringBuilder joinedBuilder;
                        useBuilder: {
                            plainBuilder: {
                                // A null or empty text leaves the builder unchanged, so the result
                                // is only the lines gathered so far, which may be none.
                                result = text;
                                if (flag == 0) {
                                    break joined;
                                }
                                if (result == null) {
                                    break plainBuilder;
                                }
                                result = text;
                                if (flag == 0) {
                                    break joined;
                                }
                                if (((String) result).isEmpty()) {
                                    break plainBuilder;
                                }
                                // Since flag is 1 the negation always runs, so separate is true
                                // exactly when the builder already holds text, and only then is
                                // the table separator inserted before the text. Example: after a
                                // check line the result is that line, the separator and the text;
                                // with nothing gathered it is the text alone.
                                boolean empty = builder.isEmpty();
                                if (flag != 0) {
                                    empty = !empty;
                                }
                                boolean separate = empty;
                                boolean trailing;
                                appendText: {
                                    separator: {
                                        trailing = separate;
                                        if (keyLow < 0 || flag == 0) {
                                            break appendText;
                                        }
                                        if (!trailing) {
                                            break separator;
                                        }
                                        builder.append(a(1727240460 - 20668, -1727240460 - -28785, (int) key));
                                    }
                                    if (keyLow >= 0) {
                                        joinedBuilder = builder.append(text);
                                        if (flag == 0) {
                                            break useBuilder;
                                        }
                                    }
                                    trailing = separate;
                                }
                                if (!trailing) {
                                    break plainBuilder;
                                }
                                result = text;
                                if (keyLow <= 0) {
                                    break listResult;
                                }
                                if (flag == 0) {
                                    break joined;
                                }
                                if (((String) result).endsWith("")) {
                                    break plainBuilder;
                                }
                                builder.append("");
                            }
                            joinedBuilder = builder;
                        }
                        // The joined string is handed to a static Method whose answer is returned
                        // as the List.
                        result = joinedBuilder.toString();
                    }
                    Object[] linesArgs = aq.a(result);
                    Method linesMethod = aq.d(7300037591908489761L, key);
                    try {
                        result = linesMethod.invoke(null, linesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return (List) result;
            }
            // E branch, taken whenever UR.Q() is false or state is an E; state must then be an E,
            // since the cast otherwise throws ClassCastException through rethrowUnchecked.
            com.intellij.ide.U.b.E entry = (com.intellij.ide.U.b.E) state;
            Object[] storeArgs = aq.a(storeKey);
            Method storeGetter = aq.d(7401387925046154487L, key);
            com.intellij.ide.U.b.x store;
            try {
                store = (com.intellij.ide.U.b.x) storeGetter.invoke(entry, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only an answer equal to Boolean.TRUE counts as a match; equals on the constant means
            // null or any other object is simply no match.
            Boolean expected = Boolean.TRUE;
            Object[] productArgs = aq.a(productKey);
            Method productGetter = aq.d(7370922495824137887L, key);
            String productCode;
            try {
                productCode = (String) productGetter.invoke(context, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] entryDateArgs = aq.a(entryDateKey);
            Method entryDateGetter = aq.d(7409254811882397084L, key);
            Date entryDate;
            try {
                entryDate = (Date) entryDateGetter.invoke(entry, entryDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The query object combines the context's product code, the version pair and the date
            // read from the entry, and is passed to the store with queryKey.
            Object[] queryArgs = aq.a(new com.intellij.ide.U.b.Up(productCode, versionHigh, (short) versionLow, entryDate),
                    queryKey);
            Method query = aq.d(7401648008676744535L, key);
            Object answer;
            try {
                answer = query.invoke(store, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matched = expected.equals(answer);
            // On a match, and only while flag is set, a fixed notice line from the table becomes
            // the first element of list.
            if (flag != 0 && matched) {
                Object[] noticeArgs = aq.a(a(1727240460 - 20659, -1727240460 - -32394, (int) key), messageKey,
                        new Object[0]);
                Method noticeFormatter = aq.d(7373050285874213117L, key);
                Object notice;
                try {
                    notice = noticeFormatter.invoke(null, noticeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = aq.a(notice);
                Method addMethod = aq.d(7398244829228597228L, key);
                try {
                    ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // date is read from state the same way as in the builder branch, and the product code
            // is fetched from context a second time for the UK query.
            Object[] dateArgs = aq.a(dateHigh, (short) dateLow);
            Method dateGetter = aq.d(7313644424154366141L, key);
            Date date;
            try {
                date = (Date) dateGetter.invoke(state, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expiryProductArgs = aq.a(productKey);
            Method expiryProductGetter = aq.d(7370922495824137887L, key);
            String expiryProductCode;
            try {
                expiryProductCode = (String) expiryProductGetter.invoke(context, expiryProductArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expiryArgs = aq.a(new com.intellij.ide.U.b.UK(expiryProductCode, expiryKey), queryKey);
            Method expiryQuery = aq.d(7401648008676744535L, key);
            Object expiry;
            try {
                expiry = expiryQuery.invoke(store, expiryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The answer of the second query is cast to Date, so the store must return a Date or
            // null for it.
            Date storedDate = (Date) expiry;
            Object textSource;
            resolveText: {
                addDateLine: {
                    // With keyHigh not negative and flag set, a null stored date skips the date
                    // line, and otherwise the null test below looks at state's date instead. With
                    // flag clear the stored date itself is what gets tested.
                    textSource = storedDate;
                    if (keyHigh >= 0L && flag != 0) {
                        if (textSource == null) {
                            break addDateLine;
                        }
                        textSource = date;
                    }
                    if (keyLow <= 0) {
                        break resolveText;
                    }
                    if (textSource == null) {
                        break addDateLine;
                    }
                    String dateLine;
                    // pending is the Boolean answer of a Date method invoked on the current time
                    // with storedDate as its argument. True chooses a line carrying state's date,
                    // false a line carrying the stored date, each formatted by
                    // NlsMessages.formatDateLong.
                    Date now = new Date();
                    Object[] compareArgs = aq.a(storedDate);
                    Method compareMethod = aq.d(7378694562072845114L, key);
                    boolean pending;
                    try {
                        pending = (Boolean) compareMethod.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (pending) {
                        Object[] lineArgs = aq.a(a(1727240460 - 20660, 1727240460 - 32410, (int) key), messageKey,
                                new Object[]{NlsMessages.formatDateLong(date)});
                        Method lineFormatter = aq.d(7373050285874213117L, key);
                        try {
                            dateLine = (String) lineFormatter.invoke(null, lineArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] lineArgs = aq.a(a(1727240460 - 20657, -1727240460 - -(char) -26440, (int) key),
                                messageKey, new Object[]{NlsMessages.formatDateLong(storedDate)});
                        Method lineFormatter = aq.d(7373050285874213117L, key);
                        try {
                            dateLine = (String) lineFormatter.invoke(null, lineArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The date line is added after the notice, when there is one, so the order in
                    // list is notice, date line, text.
                    Object[] addArgs = aq.a(dateLine);
                    Method addMethod = aq.d(7398244829228597228L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // state's text is read with the textHigh/textLow pair, just as in the builder
                // branch.
                Object[] textArgs = aq.a(textHigh, (short) textLow);
                Method textGetter = aq.d(7304523222184553851L, key);
                try {
                    textSource = textGetter.invoke(state, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) textSource;
            Object result;
            listResult: {
                addText: {
                    result = text;
                    if (keyHigh <= 0L) {
                        break listResult;
                    }
                    // StringUtil.isEmpty treats null and the empty string alike, so a missing text
                    // adds no line; otherwise the text becomes the last element of list.
                    if (StringUtil.isEmpty((String) result)) {
                        break addText;
                    }
                    String line;
                    lineReady: {
                        String candidate;
                        appendSuffix: {
                            candidate = text;
                            if (flag == 0) {
                                break appendSuffix;
                            }
                            if (candidate.endsWith("")) {
                                line = text;
                                break lineReady;
                            }
                            candidate = text;
                        }
                        line = candidate + "";
                    }
                    Object[] addArgs = aq.a(line);
                    Method addMethod = aq.d(7398244829228597228L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The whole list is handed to a static Method whose answer is returned as the
                // List.
                Object[] linesArgs = aq.a(list);
                Method linesMethod = aq.d(7289322793045678183L, key);
                try {
                    result = linesMethod.invoke(null, linesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Resolves a URL, shows a two-option dialog with the error icon, logs the event and, when key
     * is positive and the dialog's exit code is 1, opens the URL with BrowserUtil. It always
     * returns the V read from a static handle, whatever the user chose.
     */
    @Override
    public com.intellij.ide.U.V U(com.intellij.ide.U.C context, long key, boolean fromContext, boolean variant) {
        try {
            long contextArgKey = key ^ 0x3571c9d5537aL;
            long linkKey = key ^ 0xd1d5165edb1L;
            long defaultLinkKey = key ^ 0x6cb2b44a97f0L;
            long defaultLinkHigh = defaultLinkKey >>> 16;
            int defaultLinkLow = (int) (defaultLinkKey << 48 >>> 48);
            // The exit code leaves the lambda through a one-element array, since a lambda can
            // capture only effectively final locals. -1 remains when the dialog never ran or the
            // runnable threw, and then no URL is opened.
            int[] exitCode = {-1};
            String url;
            // fromContext picks the URL source: a delegate Method given a value read from context,
            // or a delegate Method given the defaultLink pair. The URL is resolved before the
            // dialog, so a failing lookup throws before anything is shown.
            if (fromContext) {
                Object delegate = aq.c(-1987131289340799688L, key).get(this);
                Object[] contextArgs = aq.a(contextArgKey);
                Method contextGetter = aq.d(-1844867705004028240L, key);
                Object contextValue;
                try {
                    contextValue = contextGetter.invoke(context, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = aq.a(contextValue, linkKey);
                Method linkMethod = aq.d(-1987045540452196496L, key);
                try {
                    url = (String) linkMethod.invoke(delegate, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object delegate = aq.c(-1987131289340799688L, key).get(this);
                Object[] linkArgs = aq.a(defaultLinkHigh, (short) defaultLinkLow);
                Method linkMethod = aq.d(-1986953600733167615L, key);
                try {
                    url = (String) linkMethod.invoke(delegate, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 121586122047587L;
                        long nameKey = dialogKey ^ 0x488406f26d4aL;
                        long formatKey = dialogKey ^ 0x1b788a87ab9dL;
                        long dialogArgKey = dialogKey ^ 0x4cf710de5e8bL;
                        // flag is read inside the lambda, on the event dispatch thread, and
                        // controls which title and message patterns are used.
                        boolean flag = UR.Q();
                        Object[] nameArgs = aq.a(context, fromContext, nameKey);
                        Method nameMethod = aq.d(4891891570403988684L, dialogKey);
                        String productName;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String title;
                        // With flag and fromContext both set, variant picks one of two title
                        // patterns; otherwise choice is variant when flag is set and fromContext
                        // when it is not. Example: flag false, fromContext true, variant false
                        // takes the first pattern of the else branch, because choice equals
                        // fromContext.
                        if (flag && fromContext) {
                            String pattern;
                            if (variant) {
                                pattern = a(-107084190 + -(char) -26806, -107084190 + -(char) -19847, (int) dialogKey);
                            } else {
                                pattern = a(-107084190 + -(char) -26807, -107084190 + -(char) -29460, (int) dialogKey);
                            }
                            Object[] titleArgs = aq.a(pattern, formatKey, new Object[]{productName});
                            Method titleFormatter = aq.d(4687504119935653794L, dialogKey);
                            try {
                                title = (String) titleFormatter.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            boolean choice = flag ? variant : fromContext;
                            String pattern;
                            if (choice) {
                                pattern = a(-107084190 + -(char) -26820, 107084190 + (char) -12091, (int) dialogKey);
                            } else {
                                pattern = a(-107084190 + -(char) -26821, -107084190 + -(char) -4641, (int) dialogKey);
                            }
                            Object[] titleArgs = aq.a(pattern, formatKey, new Object[]{productName});
                            Method titleFormatter = aq.d(4687504119935653794L, dialogKey);
                            try {
                                title = (String) titleFormatter.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        String message;
                        messageChoice: {
                            // With variant and flag both set the variant message is kept. With
                            // variant set but flag clear it is built and then overwritten by the
                            // other pattern, so the variant message survives only when flag is
                            // set.
                            if (variant) {
                                Object[] messageArgs = aq.a(a(-107084190 + -(char) -26829, -107084190 + -(char) -18330,
                                        (int) dialogKey), formatKey, new Object[]{productName});
                                Method messageFormatter = aq.d(4687504119935653794L, dialogKey);
                                try {
                                    message = (String) messageFormatter.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flag) {
                                    break messageChoice;
                                }
                            }
                            Object[] messageArgs = aq.a(a(-107084190 + -(char) -26826, -107084190 + -(char) -4525,
                                    (int) dialogKey), formatKey, new Object[]{productName});
                            Method messageFormatter = aq.d(4687504119935653794L, dialogKey);
                            try {
                                message = (String) messageFormatter.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Two button labels, both table strings formatted without arguments; the
                        // index of the pressed button is what the exit code reflects.
                        String[] options = new String[2];
                        Object[] firstOptionArgs = aq.a(a(-107084190 + -(char) -26827, -107084190 + -(char) -19184,
                                (int) dialogKey), formatKey, new Object[0]);
                        Method firstOptionFormatter = aq.d(4687504119935653794L, dialogKey);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = aq.a(a(-107084190 + -(char) -26817, 107215260 - (char) -944,
                                (int) dialogKey), formatKey, new Object[0]);
                        Method secondOptionFormatter = aq.d(4687504119935653794L, dialogKey);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        UA dialog = new UA(JOptionPane.getRootFrame(), message, title, options, 0, Messages.getErrorIcon(),
                                dialogArgKey);
                        ((EventId2) aq.c(4891996870248971739L, dialogKey).get(null)).log(fromContext, variant);
                        Object[] showArgs = aq.d();
                        Method showMethod = aq.d(4891903932882657165L, dialogKey);
                        try {
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // getExitCode is read after the reflective show call returns; only exit
                        // code 1, together with a positive key, leads to browsing below.
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                    }
                });
            } catch (Throwable ignored) {
            }
            int exit = exitCode[0];
            if (key > 0L && exit == 1) {
                BrowserUtil.browse(url);
            }
            // The returned V comes from a static handle and does not depend on the exit code.
            return (com.intellij.ide.U.V) aq.c(-1976476808834596095L, key).get(null);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Shows a two- or three-option dialog chosen from flag, fromContext and variant, may open a
     * link, and returns a boolean derived from the chosen option index. The index leaves the
     * lambda through a Ref and, when UR.Q() is true, is inverted between 0 and non-zero before its
     * low bit is tested.
     */
    @Override
    public boolean U(com.intellij.ide.U.C context, boolean fromContext, boolean variant, long key) {
        try {
            boolean invertResult = UR.Q();
            // ref is set only by the showDialog calls inside the lambda; it keeps no value when
            // the lambda returns before a dialog or throws and the catch below swallows it.
            Ref ref = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 3433516920655L;
                        long nameKey = dialogKey ^ 0x250f92e14266L;
                        long formatKey = dialogKey ^ 0x76f31e9484b1L;
                        long contextArgKey = dialogKey ^ 0x22950d85db26L;
                        long linkKey = dialogKey ^ 0x299defe11fb3L;
                        boolean flag = UR.Q();
                        Object[] nameArgs = aq.a(context, fromContext, nameKey);
                        Method nameMethod = aq.d(7840504153238109152L, dialogKey);
                        String productName;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String title;
                        // Title selection follows the same rule as the dialog in the method above:
                        // with flag and fromContext set, variant picks the pattern; otherwise flag
                        // picks variant and a clear flag picks fromContext.
                        if (flag && fromContext) {
                            String pattern;
                            if (variant) {
                                pattern = a(1837994610 + (char) -21054, 1837994610 + (char) -5549, (int) dialogKey);
                            } else {
                                pattern = a(1837994610 + (char) -21053, 1837994610 + (char) -15384, (int) dialogKey);
                            }
                            Object[] titleArgs = aq.a(pattern, formatKey, new Object[]{productName});
                            Method titleFormatter = aq.d(7935678593678637198L, dialogKey);
                            try {
                                title = (String) titleFormatter.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            boolean choice = flag ? variant : fromContext;
                            String pattern;
                            if (choice) {
                                pattern = a(1837994610 + (char) -21096, -1837994610 + -(char) -30657, (int) dialogKey);
                            } else {
                                pattern = a(1837994610 + (char) -21095, 1837994610 + (char) -23235, (int) dialogKey);
                            }
                            Object[] titleArgs = aq.a(pattern, formatKey, new Object[]{productName});
                            Method titleFormatter = aq.d(7935678593678637198L, dialogKey);
                            try {
                                title = (String) titleFormatter.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The message pattern depends only on variant and is filled with the
                        // product name.
                        String messagePattern;
                        if (variant) {
                            messagePattern = a(1837994610 + (char) -21098, 1837994610 + (char) -15528, (int) dialogKey);
                        } else {
                            messagePattern = a(1837994610 + (char) -21097, 1837994610 + (char) -25209, (int) dialogKey);
                        }
                        Object[] messageArgs = aq.a(messagePattern, formatKey, new Object[]{productName});
                        Method messageFormatter = aq.d(7935678593678637198L, dialogKey);
                        String message;
                        try {
                            message = (String) messageFormatter.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        twoButtonDialog: {
                            afterBrowse: {
                                // choice starts as fromContext. With flag clear, the link step
                                // runs when fromContext is set and the two-option dialog follows.
                                // With flag set and fromContext clear, only the two-option dialog
                                // appears. With both set, a three-option dialog appears, the link
                                // opens only for option 1, and the method returns afterwards.
                                int choice = fromContext ? 1 : 0;
                                openLink: {
                                    if (!flag) {
                                        break openLink;
                                    }
                                    if (choice == 0) {
                                        break twoButtonDialog;
                                    }
                                    Frame rootFrame = JOptionPane.getRootFrame();
                                    String[] options = new String[3];
                                    Object[] firstOptionArgs = aq.a(a(1837994610 + (char) -21092,
                                            -1837994610 + -(char) -21136, (int) dialogKey), formatKey, new Object[0]);
                                    Method firstOptionFormatter = aq.d(7935678593678637198L, dialogKey);
                                    String firstOption;
                                    try {
                                        firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    options[0] = firstOption;
                                    Object[] secondOptionArgs = aq.a(a(1837994610 + (char) -21091,
                                            -1837994610 + -(char) -25810, (int) dialogKey), formatKey, new Object[0]);
                                    Method secondOptionFormatter = aq.d(7935678593678637198L, dialogKey);
                                    String secondOption;
                                    try {
                                        secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    options[1] = secondOption;
                                    Object[] thirdOptionArgs = aq.a(a(1837994610 + (char) -21094,
                                            1837994610 + (char) -12344, (int) dialogKey), formatKey, new Object[0]);
                                    Method thirdOptionFormatter = aq.d(7935678593678637198L, dialogKey);
                                    String thirdOption;
                                    try {
                                        thirdOption = (String) thirdOptionFormatter.invoke(null, thirdOptionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    options[2] = thirdOption;
                                    ref.set(Messages.showDialog(rootFrame, message, title, options, 0,
                                            Messages.getErrorIcon()));
                                    if (!flag) {
                                        break afterBrowse;
                                    }
                                    // The chosen index replaces choice, so option 1 goes on to
                                    // open the link, while any other index returns with that index
                                    // already stored in ref.
                                    choice = (Integer) ref.get();
                                }
                                if (choice != 1) {
                                    return;
                                }
                                // The link is built by a delegate Method from linkKey and a value
                                // read from context, and BrowserUtil.browse is called from the
                                // event dispatch thread.
                                Object delegate = aq.c(7795833734159637860L, dialogKey).get(this);
                                Object[] contextArgs = aq.a(contextArgKey);
                                Method contextGetter = aq.d(7942556972026791660L, dialogKey);
                                Object contextValue;
                                try {
                                    contextValue = contextGetter.invoke(context, contextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] linkArgs = aq.a(linkKey, contextValue);
                                Method linkMethod = aq.d(7840626182029581705L, dialogKey);
                                String url;
                                try {
                                    url = (String) linkMethod.invoke(delegate, linkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            }
                            // With flag set the three-option answer is final and the lambda ends
                            // here; with flag clear the two-option dialog below still follows.
                            if (flag) {
                                return;
                            }
                        }
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[2];
                        Object[] firstOptionArgs = aq.a(a(1837994610 + (char) -21093, 1837994610 + (char) -12058,
                                (int) dialogKey), formatKey, new Object[0]);
                        Method firstOptionFormatter = aq.d(7935678593678637198L, dialogKey);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = aq.a(a(1837994610 + (char) -21104, -1837994610 + -(char) -8314,
                                (int) dialogKey), formatKey, new Object[0]);
                        Method secondOptionFormatter = aq.d(7935678593678637198L, dialogKey);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        // The two-option dialog's index overwrites whatever ref held and becomes
                        // the value examined after the lambda.
                        ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                    } catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                    }
                });
            } catch (Throwable ignored) {
            }
            // Example: index 0 with invertResult true becomes 1 and returns true; index 2 with
            // inversion becomes 0 and returns false, and without inversion 2 & 1 is 0, also false,
            // while index 1 without inversion returns true.
            int result = (Integer) ref.get();
            if (invertResult) {
                result = result == 0 ? 1 : 0;
            }
            return (result & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Shows a two-option dialog and opens a URL. Title and message each come from one of several
     * patterns chosen by the sign of key, UR.U(), fromContext and variant. Unlike the other
     * dialogs here, showDialog is called directly rather than through EdtInvocationManager, so it
     * runs on the caller's thread.
     */
    @Override
    public void U(com.intellij.ide.U.C context, boolean fromContext, long key, boolean variant) {
        try {
            long nameKey = key ^ 0x196793f99757L;
            long formatKey = key ^ 0x4a9b1f8c5180L;
            long contextArgKey = key ^ 0x1efd0c9d0e17L;
            long linkKey = key ^ 0x2691942db0dcL;
            long defaultLinkKey = key ^ 0x473e7102ca9dL;
            long defaultLinkHigh = defaultLinkKey >>> 16;
            int defaultLinkLow = (int) (defaultLinkKey << 48 >>> 48);
            boolean flag = UR.U();
            Object[] nameArgs = aq.a(context, fromContext, nameKey);
            Method nameMethod = aq.d(-5044545516014948655L, key);
            String productName;
            try {
                productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            titleChoice: {
                int selector;
                titleAlternate: {
                    titlePrimary: {
                        String pattern;
                        titlePatternReady: {
                            int patternId;
                            titleFallback: {
                                titleDefaultId: {
                                    // For positive key with flag clear, fromContext set takes one
                                    // of two title patterns by variant, and fromContext clear
                                    // falls through to the second group chosen by variant. When
                                    // flag is set, the second group is chosen by fromContext
                                    // instead, because the break skips the variant assignment.
                                    selector = fromContext ? 1 : 0;
                                    if (key <= 0L || flag) {
                                        break titleAlternate;
                                    }
                                    if (selector == 0) {
                                        break titlePrimary;
                                    }
                                    patternId = variant ? 1 : 0;
                                    if (key < 0L) {
                                        break titleFallback;
                                    }
                                    if (patternId != 0) {
                                        pattern = a(1821873000 - (char) -425, 1821873000 - (char) -22889, (int) key);
                                        break titlePatternReady;
                                    }
                                }
                                patternId = 1821873000 - (char) -424;
                            }
                            pattern = a(patternId, 1821873000 - (char) -2700, (int) key);
                        }
                        Object[] titleArgs = aq.a(pattern, formatKey, new Object[]{productName});
                        Method titleFormatter = aq.d(-4967455224349708865L, key);
                        try {
                            title = (String) titleFormatter.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break titleChoice;
                    }
                    selector = variant ? 1 : 0;
                }
                String pattern;
                titleSecondPattern: {
                    // In the second group, with positive key, selector 1 takes one pattern and 0
                    // is replaced by another fixed table id.
                    if (key > 0L) {
                        if (selector != 0) {
                            pattern = a(1821873000 - (char) -431, -1821873000 - -(char) -4866, (int) key);
                            break titleSecondPattern;
                        }
                        selector = 1821873000 - (char) -430;
                    }
                    pattern = a(selector, 1821873000 - (char) -14073, (int) key);
                }
                Object[] titleArgs = aq.a(pattern, formatKey, new Object[]{productName});
                Method titleFormatter = aq.d(-4967455224349708865L, key);
                try {
                    title = (String) titleFormatter.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String message;
            messageChoice: {
                int selector;
                messageAlternate: {
                    messagePrimary: {
                        String pattern;
                        messagePatternReady: {
                            int patternId;
                            messageFallback: {
                                messageDefaultId: {
                                    // Message selection repeats the title rules, with the same
                                    // branches over key, flag, fromContext and variant; the second
                                    // group tests key >= 0 instead of key > 0.
                                    selector = fromContext ? 1 : 0;
                                    if (key <= 0L || flag) {
                                        break messageAlternate;
                                    }
                                    if (selector == 0) {
                                        break messagePrimary;
                                    }
                                    patternId = variant ? 1 : 0;
                                    if (key < 0L) {
                                        break messageFallback;
                                    }
                                    if (patternId != 0) {
                                        pattern = a(1821873000 - (char) -429, 1821741930 + (char) -1833, (int) key);
                                        break messagePatternReady;
                                    }
                                }
                                patternId = 1821873000 - (char) -428;
                            }
                            pattern = a(patternId, -1821873000 - -(char) -20959, (int) key);
                        }
                        Object[] messageArgs = aq.a(pattern, formatKey, new Object[]{productName});
                        Method messageFormatter = aq.d(-4967455224349708865L, key);
                        try {
                            message = (String) messageFormatter.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break messageChoice;
                    }
                    selector = variant ? 1 : 0;
                }
                String pattern;
                messageSecondPattern: {
                    if (key >= 0L) {
                        if (selector != 0) {
                            pattern = a(1821873000 - (char) -419, -1821873000 - -(char) -19078, (int) key);
                            break messageSecondPattern;
                        }
                        selector = 1821873000 - (char) -418;
                    }
                    pattern = a(selector, 1821873000 - (char) -1701, (int) key);
                }
                Object[] messageArgs = aq.a(pattern, formatKey, new Object[]{productName});
                Method messageFormatter = aq.d(-4967455224349708865L, key);
                try {
                    message = (String) messageFormatter.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // selected starts at 1, so when building the labels or showing the dialog throws and
            // the catch swallows it, the method goes on as if option 1 had been chosen.
            int selected = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstOptionArgs = aq.a(a(1821873000 - (char) -417, -1821873000 - -(char) -10391, (int) key),
                        formatKey, new Object[0]);
                Method firstOptionFormatter = aq.d(-4967455224349708865L, key);
                String firstOption;
                try {
                    firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondOptionArgs = aq.a(a(1821873000 - (char) -416, 1821873000 - (char) -26787, (int) key),
                        formatKey, new Object[0]);
                Method secondOptionFormatter = aq.d(-4967455224349708865L, key);
                String secondOption;
                try {
                    secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                selected = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {
            }
            // With key not negative and flag clear, any option but 0 returns without browsing, and
            // option 0 opens the context link when fromContext is set, else the default link.
            // Otherwise a nonzero option opens the context link and 0 the default one, so a URL is
            // always opened. Example: flag clear and option 1 return at once; flag set and option
            // 1 browse the context link.
            int openLink = selected;
            if (key >= 0L && !flag) {
                if (openLink != 0) {
                    return;
                }
                openLink = fromContext ? 1 : 0;
            }
            String url;
            if (openLink != 0) {
                Object delegate = aq.c(-5115700971148720043L, key).get(this);
                Object[] contextArgs = aq.a(contextArgKey);
                Method contextGetter = aq.d(-4969549479361555491L, key);
                Object contextValue;
                try {
                    contextValue = contextGetter.invoke(context, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = aq.a(contextValue, linkKey);
                Method linkMethod = aq.d(-5115610789853871587L, key);
                try {
                    url = (String) linkMethod.invoke(delegate, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object delegate = aq.c(-5115700971148720043L, key).get(this);
                Object[] linkArgs = aq.a(defaultLinkHigh, (short) defaultLinkLow);
                Method linkMethod = aq.d(-5115588112951173780L, key);
                try {
                    url = (String) linkMethod.invoke(delegate, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // BrowserUtil.browse runs on the caller's thread, after the dialog has been closed.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns a formatted string. With fromContext, a table pattern is filled with a product name
     * from a static Method that is given context and false, not fromContext; without it, a fixed
     * table string is formatted with no arguments.
     */
    @Override
    public String o(com.intellij.ide.U.C context, boolean fromContext, long key) {
        try {
            long nameKey = key ^ 0x7fa2d076638bL;
            long formatKey = key ^ 0x2c5e5c03a55cL;
            if (fromContext) {
                String pattern = a(790221030 - 28435, -790221030 - -(char) -20612, (int) key);
                Object[] patternArgs = new Object[1];
                Object[] nameArgs = aq.a(context, false, nameKey);
                Method nameMethod = aq.d(5558086605424318989L, key);
                String productName;
                try {
                    productName = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                patternArgs[0] = productName;
                Object[] formatArgs = aq.a(pattern, formatKey, patternArgs);
                Method formatter = aq.d(5750088538720164195L, key);
                try {
                    return (String) formatter.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] formatArgs = aq.a(a(790221030 - 28436, 790221030 - 27416, (int) key), formatKey, new Object[0]);
            Method formatter = aq.d(5750088538720164195L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Style 1 is DateFormat.LONG and the locale is fixed to English, so the month is written out
     * in English whatever the default locale is.
     */
    private static String U(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns the same link that the dialog method above resolves: from a delegate Method given a
     * value read from context when fromContext is set, otherwise from a delegate Method given the
     * defaultLink pair.
     */
    @Override
    public String U(long key, com.intellij.ide.U.C context, boolean fromContext) {
        try {
            long contextArgKey = key ^ 0x27f64b01a6c0L;
            long linkKey = key ^ 0x1f9ad3b1180bL;
            long defaultLinkKey = key ^ 0x7e35369e624aL;
            long defaultLinkHigh = defaultLinkKey >>> 16;
            int defaultLinkLow = (int) (defaultLinkKey << 48 >>> 48);
            if (fromContext) {
                Object delegate = aq.c(1285311609703751810L, key).get(this);
                Object[] contextArgs = aq.a(contextArgKey);
                Method contextGetter = aq.d(1432043660843809546L, key);
                Object contextValue;
                try {
                    contextValue = contextGetter.invoke(context, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = aq.a(contextValue, linkKey);
                Method linkMethod = aq.d(1285366598034942666L, key);
                try {
                    return (String) linkMethod.invoke(delegate, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object delegate = aq.c(1285311609703751810L, key).get(this);
            Object[] linkArgs = aq.a(defaultLinkHigh, (short) defaultLinkLow);
            Method linkMethod = aq.d(1285494834480100795L, key);
            try {
                return (String) linkMethod.invoke(delegate, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns null at once for fromContext, before any handle or Method is looked up; otherwise a
     * text is obtained by invoking a Method on this with the textHigh/textLow pair and is passed
     * with linkKey to a delegate Method, whose String is returned.
     */
    @Override
    public String Q(long key, com.intellij.ide.U.C context, boolean fromContext) {
        try {
            long textKey = key ^ 0x626acc3e0c6dL;
            long textHigh = textKey >>> 16;
            int textLow = (int) (textKey << 48 >>> 48);
            long linkKey = key ^ 0x27eb19a35e28L;
            if (fromContext) {
                return null;
            }
            Object delegate = aq.c(-4326261190090607966L, key).get(this);
            Object[] textArgs = aq.a(textHigh, (short) textLow);
            Method textMethod = aq.d(-4393229274741409422L, key);
            Object text;
            try {
                text = textMethod.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = aq.a(text, linkKey);
            Method linkMethod = aq.d(-4393041812389330327L, key);
            try {
                return (String) linkMethod.invoke(delegate, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Decodes one fixed table entry; the packed key is narrowed to int, so only its lower 32 bits
     * take part in the lookup.
     */
    protected String U(long keyHigh, short keyLow) {
        return a(-97516080 - -(char) -8761, -97516080 - -(char) -13334, (int) (keyHigh << 16 | (long) keyLow << 48 >>> 48));
    }

    /**
     * keyHigh and keyLow are packed as in the constructor, and the result formats one table string
     * with no arguments, using a mask-derived format key.
     */
    @Override
    public String Z(com.intellij.ide.U.C context, long keyHigh, short keyLow, boolean fromContext) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            Object[] formatArgs = aq.a(a(-459269280 - -16471, 459269280 - 21927, (int) key), key ^ 0x5f1f97ba9f3bL,
                    new Object[0]);
            Method formatter = aq.d(8478897447862330116L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Formats one fixed table string with no arguments; key both decodes the entry and, XORed with
     * a mask, serves as the format key.
     */
    @Override
    public String T(com.intellij.ide.U.C context, boolean fromContext, long key) {
        try {
            Object[] formatArgs = aq.a(a(1376628210 - 9919, -1376628210 - 7102, (int) key), key ^ 0x1568211743b0L,
                    new Object[0]);
            Method formatter = aq.d(-6259913073178361969L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns the object read from this through the aq.c handle for key, cast to O; a value of
     * another type throws ClassCastException through rethrowUnchecked.
     */
    @Override
    public O U(long key) {
        try {
            return (O) aq.c(2570552450623787768L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Finds a product name: from a Method on context when fromContext is set, otherwise from
     * ApplicationNamesInfo's full product name.
     */
    private static String b(com.intellij.ide.U.C context, boolean fromContext, long key) {
        try {
            long nameKey = key ^ 0x8fa7c29de64L;
            boolean flag = UR.Q();
            String name;
            if (fromContext) {
                Object[] nameArgs = aq.a(nameKey);
                Method nameGetter = aq.d(3190683337155628351L, key);
                try {
                    name = (String) nameGetter.invoke(context, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            // With UR.Q() false the name found above is returned as it is, even when null.
            if (!flag) {
                return name;
            }
            // With UR.Q() true, a non-null name is returned and a null one is replaced by the name
            // read from context, so context serves as the fallback.
            if (name != null) {
                return name;
            }
            Object[] nameArgs = aq.a(nameKey);
            Method nameGetter = aq.d(3190683337155628351L, key);
            try {
                return (String) nameGetter.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Formats one fixed table string with no arguments; the format key is key XORed with a fixed
     * mask.
     */
    @Override
    public String U_3(long key, com.intellij.ide.U.C context) {
        try {
            Object[] formatArgs = aq.a(a(-969131580 - 20288, -969131580 + -(char) -28845, (int) key),
                    key ^ 0x4cc8b5212e06L, new Object[0]);
            Method formatter = aq.d(-4281221642394840519L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Formats one fixed table string with no arguments, like U_3 but with its own table id, mask
     * and formatter constant.
     */
    @Override
    public String o(long key, com.intellij.ide.U.C context) {
        try {
            Object[] formatArgs = aq.a(a(1178974650 + 5208, 1178974650 - 13436, (int) key), key ^ 0x44b6355f0a93L,
                    new Object[0]);
            Method formatter = aq.d(-2304994289850419540L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Formats one fixed table string with no arguments, like the overloads above but with its own
     * id, mask and formatter constant.
     */
    @Override
    public String T(com.intellij.ide.U.C context, long key) {
        try {
            Object[] formatArgs = aq.a(a(-1409395710 - -21885, 1409395710 - 20288, (int) key), key ^ 0x18cdd8e46dffL,
                    new Object[0]);
            Method formatter = aq.d(-8687620032327183936L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * value is passed twice, so it fills both argument slots of the pattern.
     */
    @Override
    public String U(long key, com.intellij.ide.U.C context, String value) {
        try {
            Object[] formatArgs = aq.a(a(883936080 - (char) -32440, -883936080 - -(char) -19908, (int) key),
                    key ^ 0x1fca47b58e8fL, new Object[]{value, value});
            Method formatter = aq.d(7214582553276314288L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * keyHigh and keyLow are packed into one key first, and value is the single argument of the
     * pattern.
     */
    @Override
    public String U(long keyHigh, String value, short keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            Object[] formatArgs = aq.a(a(-277999470 - 8242, -277999470 - 31584, (int) key), key ^ 0x21419c7734e6L,
                    new Object[]{value});
            Method formatter = aq.d(-2416631929907361575L, key);
            try {
                return (String) formatter.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Decodes an entry of the string table and caches it.
    private static String a(int id, int seed, int key) {
        // index combines id, key and a fixed mask and keeps 16 bits; it must fall within the 48
        // slots of a and b, or the array access throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x2f65) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int shift;
            // The first char's low byte selects a shift value from a 256-way table; that first
            // char is then decoded along with the rest.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 207;
                    break;
                case 1:
                    shift = 38;
                    break;
                case 2:
                    shift = 11;
                    break;
                case 3:
                    shift = 98;
                    break;
                case 4:
                    shift = 23;
                    break;
                case 5:
                    shift = 204;
                    break;
                case 6:
                    shift = 14;
                    break;
                case 7:
                    shift = 182;
                    break;
                case 8:
                    shift = 0;
                    break;
                case 9:
                    shift = 206;
                    break;
                case 10:
                    shift = 220;
                    break;
                case 11:
                    shift = 20;
                    break;
                case 12:
                    shift = 103;
                    break;
                case 13:
                    shift = 212;
                    break;
                case 14:
                    shift = 100;
                    break;
                case 15:
                    shift = 105;
                    break;
                case 16:
                    shift = 112;
                    break;
                case 17:
                    shift = 141;
                    break;
                case 18:
                    shift = 102;
                    break;
                case 19:
                    shift = 175;
                    break;
                case 20:
                    shift = 27;
                    break;
                case 21:
                    shift = 244;
                    break;
                case 22:
                    shift = 189;
                    break;
                case 23:
                    shift = 173;
                    break;
                case 24:
                    shift = 33;
                    break;
                case 25:
                    shift = 10;
                    break;
                case 26:
                    shift = 171;
                    break;
                case 27:
                    shift = 245;
                    break;
                case 28:
                    shift = 59;
                    break;
                case 29:
                    shift = 178;
                    break;
                case 30:
                    shift = 208;
                    break;
                case 31:
                    shift = 64;
                    break;
                case 32:
                    shift = 16;
                    break;
                case 33:
                    shift = 228;
                    break;
                case 34:
                    shift = 51;
                    break;
                case 35:
                    shift = 91;
                    break;
                case 36:
                    shift = 39;
                    break;
                case 37:
                    shift = 84;
                    break;
                case 38:
                    shift = 184;
                    break;
                case 39:
                    shift = 29;
                    break;
                case 40:
                    shift = 46;
                    break;
                case 41:
                    shift = 231;
                    break;
                case 42:
                    shift = 237;
                    break;
                case 43:
                    shift = 127;
                    break;
                case 44:
                    shift = 37;
                    break;
                case 45:
                    shift = 92;
                    break;
                case 46:
                    shift = 60;
                    break;
                case 47:
                    shift = 230;
                    break;
                case 48:
                    shift = 170;
                    break;
                case 49:
                    shift = 119;
                    break;
                case 50:
                    shift = 133;
                    break;
                case 51:
                    shift = 134;
                    break;
                case 52:
                    shift = 215;
                    break;
                case 53:
                    shift = 82;
                    break;
                case 54:
                    shift = 18;
                    break;
                case 55:
                    shift = 161;
                    break;
                case 56:
                    shift = 17;
                    break;
                case 57:
                    shift = 57;
                    break;
                case 58:
                    shift = 95;
                    break;
                case 59:
                    shift = 198;
                    break;
                case 60:
                    shift = 53;
                    break;
                case 61:
                    shift = 199;
                    break;
                case 62:
                    shift = 132;
                    break;
                case 63:
                    shift = 246;
                    break;
                case 64:
                    shift = 149;
                    break;
                case 65:
                    shift = 24;
                    break;
                case 66:
                    shift = 123;
                    break;
                case 67:
                    shift = 96;
                    break;
                case 68:
                    shift = 106;
                    break;
                case 69:
                    shift = 221;
                    break;
                case 70:
                    shift = 52;
                    break;
                case 71:
                    shift = 72;
                    break;
                case 72:
                    shift = 28;
                    break;
                case 73:
                    shift = 124;
                    break;
                case 74:
                    shift = 79;
                    break;
                case 75:
                    shift = 163;
                    break;
                case 76:
                    shift = 242;
                    break;
                case 77:
                    shift = 233;
                    break;
                case 78:
                    shift = 22;
                    break;
                case 79:
                    shift = 160;
                    break;
                case 80:
                    shift = 67;
                    break;
                case 81:
                    shift = 104;
                    break;
                case 82:
                    shift = 137;
                    break;
                case 83:
                    shift = 94;
                    break;
                case 84:
                    shift = 49;
                    break;
                case 85:
                    shift = 128;
                    break;
                case 86:
                    shift = 5;
                    break;
                case 87:
                    shift = 251;
                    break;
                case 88:
                    shift = 45;
                    break;
                case 89:
                    shift = 196;
                    break;
                case 90:
                    shift = 183;
                    break;
                case 91:
                    shift = 40;
                    break;
                case 92:
                    shift = 74;
                    break;
                case 93:
                    shift = 180;
                    break;
                case 94:
                    shift = 218;
                    break;
                case 95:
                    shift = 153;
                    break;
                case 96:
                    shift = 172;
                    break;
                case 97:
                    shift = 81;
                    break;
                case 98:
                    shift = 32;
                    break;
                case 99:
                    shift = 114;
                    break;
                case 100:
                    shift = 158;
                    break;
                case 101:
                    shift = 214;
                    break;
                case 102:
                    shift = 202;
                    break;
                case 103:
                    shift = 222;
                    break;
                case 104:
                    shift = 234;
                    break;
                case 105:
                    shift = 151;
                    break;
                case 106:
                    shift = 71;
                    break;
                case 107:
                    shift = 85;
                    break;
                case 108:
                    shift = 113;
                    break;
                case 109:
                    shift = 240;
                    break;
                case 110:
                    shift = 247;
                    break;
                case 111:
                    shift = 254;
                    break;
                case 112:
                    shift = 62;
                    break;
                case 113:
                    shift = 148;
                    break;
                case 114:
                    shift = 139;
                    break;
                case 115:
                    shift = 211;
                    break;
                case 116:
                    shift = 21;
                    break;
                case 117:
                    shift = 252;
                    break;
                case 118:
                    shift = 108;
                    break;
                case 119:
                    shift = 107;
                    break;
                case 120:
                    shift = 241;
                    break;
                case 121:
                    shift = 56;
                    break;
                case 122:
                    shift = 110;
                    break;
                case 123:
                    shift = 30;
                    break;
                case 124:
                    shift = 42;
                    break;
                case 125:
                    shift = 80;
                    break;
                case 126:
                    shift = 63;
                    break;
                case 127:
                    shift = 209;
                    break;
                case 128:
                    shift = 191;
                    break;
                case 129:
                    shift = 101;
                    break;
                case 130:
                    shift = 224;
                    break;
                case 131:
                    shift = 6;
                    break;
                case 132:
                    shift = 210;
                    break;
                case 133:
                    shift = 118;
                    break;
                case 134:
                    shift = 99;
                    break;
                case 135:
                    shift = 144;
                    break;
                case 136:
                    shift = 236;
                    break;
                case 137:
                    shift = 200;
                    break;
                case 138:
                    shift = 226;
                    break;
                case 139:
                    shift = 117;
                    break;
                case 140:
                    shift = 249;
                    break;
                case 141:
                    shift = 229;
                    break;
                case 142:
                    shift = 86;
                    break;
                case 143:
                    shift = 193;
                    break;
                case 144:
                    shift = 111;
                    break;
                case 145:
                    shift = 44;
                    break;
                case 146:
                    shift = 138;
                    break;
                case 147:
                    shift = 145;
                    break;
                case 148:
                    shift = 147;
                    break;
                case 149:
                    shift = 8;
                    break;
                case 150:
                    shift = 26;
                    break;
                case 151:
                    shift = 68;
                    break;
                case 152:
                    shift = 166;
                    break;
                case 153:
                    shift = 65;
                    break;
                case 154:
                    shift = 188;
                    break;
                case 155:
                    shift = 176;
                    break;
                case 156:
                    shift = 197;
                    break;
                case 157:
                    shift = 190;
                    break;
                case 158:
                    shift = 43;
                    break;
                case 159:
                    shift = 238;
                    break;
                case 160:
                    shift = 66;
                    break;
                case 161:
                    shift = 167;
                    break;
                case 162:
                    shift = 194;
                    break;
                case 163:
                    shift = 143;
                    break;
                case 164:
                    shift = 136;
                    break;
                case 165:
                    shift = 192;
                    break;
                case 166:
                    shift = 25;
                    break;
                case 167:
                    shift = 116;
                    break;
                case 168:
                    shift = 152;
                    break;
                case 169:
                    shift = 253;
                    break;
                case 170:
                    shift = 48;
                    break;
                case 171:
                    shift = 89;
                    break;
                case 172:
                    shift = 76;
                    break;
                case 173:
                    shift = 129;
                    break;
                case 174:
                    shift = 7;
                    break;
                case 175:
                    shift = 216;
                    break;
                case 176:
                    shift = 223;
                    break;
                case 177:
                    shift = 31;
                    break;
                case 178:
                    shift = 157;
                    break;
                case 179:
                    shift = 13;
                    break;
                case 180:
                    shift = 41;
                    break;
                case 181:
                    shift = 88;
                    break;
                case 182:
                    shift = 205;
                    break;
                case 183:
                    shift = 19;
                    break;
                case 184:
                    shift = 87;
                    break;
                case 185:
                    shift = 9;
                    break;
                case 186:
                    shift = 186;
                    break;
                case 187:
                    shift = 77;
                    break;
                case 188:
                    shift = 35;
                    break;
                case 189:
                    shift = 58;
                    break;
                case 190:
                    shift = 177;
                    break;
                case 191:
                    shift = 203;
                    break;
                case 192:
                    shift = 248;
                    break;
                case 193:
                    shift = 1;
                    break;
                case 194:
                    shift = 73;
                    break;
                case 195:
                    shift = 70;
                    break;
                case 196:
                    shift = 181;
                    break;
                case 197:
                    shift = 140;
                    break;
                case 198:
                    shift = 243;
                    break;
                case 199:
                    shift = 69;
                    break;
                case 200:
                    shift = 97;
                    break;
                case 201:
                    shift = 135;
                    break;
                case 202:
                    shift = 225;
                    break;
                case 203:
                    shift = 150;
                    break;
                case 204:
                    shift = 50;
                    break;
                case 205:
                    shift = 4;
                    break;
                case 206:
                    shift = 34;
                    break;
                case 207:
                    shift = 159;
                    break;
                case 208:
                    shift = 122;
                    break;
                case 209:
                    shift = 83;
                    break;
                case 210:
                    shift = 213;
                    break;
                case 211:
                    shift = 165;
                    break;
                case 212:
                    shift = 47;
                    break;
                case 213:
                    shift = 3;
                    break;
                case 214:
                    shift = 187;
                    break;
                case 215:
                    shift = 93;
                    break;
                case 216:
                    shift = 78;
                    break;
                case 217:
                    shift = 61;
                    break;
                case 218:
                    shift = 235;
                    break;
                case 219:
                    shift = 162;
                    break;
                case 220:
                    shift = 15;
                    break;
                case 221:
                    shift = 185;
                    break;
                case 222:
                    shift = 156;
                    break;
                case 223:
                    shift = 250;
                    break;
                case 224:
                    shift = 54;
                    break;
                case 225:
                    shift = 179;
                    break;
                case 226:
                    shift = 130;
                    break;
                case 227:
                    shift = 125;
                    break;
                case 228:
                    shift = 121;
                    break;
                case 229:
                    shift = 227;
                    break;
                case 230:
                    shift = 174;
                    break;
                case 231:
                    shift = 126;
                    break;
                case 232:
                    shift = 232;
                    break;
                case 233:
                    shift = 195;
                    break;
                case 234:
                    shift = 201;
                    break;
                case 235:
                    shift = 142;
                    break;
                case 236:
                    shift = 164;
                    break;
                case 237:
                    shift = 90;
                    break;
                case 238:
                    shift = 115;
                    break;
                case 239:
                    shift = 239;
                    break;
                case 240:
                    shift = 219;
                    break;
                case 241:
                    shift = 154;
                    break;
                case 242:
                    shift = 146;
                    break;
                case 243:
                    shift = 55;
                    break;
                case 244:
                    shift = 169;
                    break;
                case 245:
                    shift = 168;
                    break;
                case 246:
                    shift = 36;
                    break;
                case 247:
                    shift = 109;
                    break;
                case 248:
                    shift = 75;
                    break;
                case 249:
                    shift = 120;
                    break;
                case 250:
                    shift = 155;
                    break;
                case 251:
                    shift = 217;
                    break;
                case 252:
                    shift = 2;
                    break;
                case 253:
                    shift = 255;
                    break;
                case 254:
                    shift = 12;
                    break;
                default:
                    shift = 131;
                    break;
            }
            int mixed;
            // Both running states are 8-bit values: low comes from the lower byte of seed ^ key
            // and high from the byte above, each minus shift and wrapped into 0 to 255. Example: a
            // lower byte of 5 with shift 20 gives -15, which is corrected to 241.
            int low = ((mixed = seed ^ key) & 0xff) - shift;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            // Even positions use low and odd ones use high. After each char the state is rotated
            // right by 3 within 8 bits and XORed with the just-decoded char, so each char depends
            // on all earlier chars of the same parity. Example: low 0x10 after decoding 'A'
            // (0x41): 0x10 >>> 3 | 0x10 << 5 is 0x202, XOR 0x41 gives 0x243, masked to 0x43.
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so that equal decoded strings share one instance; the cache is indexed by
            // index alone, so later calls get this string back whatever seed and key they pass.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    /**
     * Throws thrown unchanged without declaring it. T is inferred as RuntimeException at the call
     * sites, and the cast is unchecked because of erasure, so checked exceptions pass too. It
     * never returns normally; the RuntimeException return type lets callers write throw
     * rethrowUnchecked(...) so the compiler treats the path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
