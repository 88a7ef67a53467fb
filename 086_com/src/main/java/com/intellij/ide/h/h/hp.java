/*
 * Supplies the dialogs, notice lines, links and formatted texts that callers reach through the
 * com.intellij.ide.h.v interface. These include error message boxes, choice dialogs that may open
 * a page in the browser, a list of notice lines built from a context object, and plain single-line
 * texts. Every literal text comes from a 48-slot encoded table: the static initializer fills it,
 * and a(int, int, int) decodes each slot on first use. Most calls go through Method objects and
 * handle objects that qz.d and qz.c look up from long constants, with arguments packed by qz.a.
 * Many methods take a 64-bit key split into char, short and int parts, derive further keys from it
 * by XOR, and branch on the signs of those parts and on whether hM.h() returned null. Dialogs run
 * on the event dispatch thread and hand their answer back through a one-element array or a Ref.
 */
package com.intellij.ide.h.h;

import com.intellij.h.h.z;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.h.W.hI;
import com.intellij.ide.h.W.qz;
import com.intellij.ide.h.W.z9;
import com.intellij.ide.h.W.zO;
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
 * Declares one protected field plus the two static string tables; all behaviour is in the
 * interface methods and helpers below. Most public methods wrap their body in a catch of Throwable
 * that rethrows through sneakyThrow, so a checked exception from a reflective target reaches the
 * caller as itself, undeclared, rather than wrapped.
 */
public class hp implements com.intellij.ide.h.v {
    /**
     * Never read or written by name in this class; every field access here goes through a handle
     * that qz.c returns for a constant and a key, so a change to this field's name or type has to
     * be checked against those handles.
     */
    protected h4 h;
    /**
     * Encoded strings, one per slot and 48 slots in all, assigned once at the end of the static
     * initializer; a(int, int, int) only reads them, decoding a slot into b the first time it is
     * asked for.
     */
    private static final String[] a;
    /**
     * Decoded cache parallel to a: slot k stays null until a(int, int, int) first decodes a[k],
     * then holds that interned result for every later call with an id that maps to k.
     */
    private static final String[] b;

    // Builds the encoded string table that a(int, int, int) decodes lazily.
    static {
        // Decoded chunks are stored in the order they appear, first the whole first data block and
        // then the whole second one; count is the next free slot, so together the blocks must hold
        // at most 48 chunks or the store throws.
        String[] entries = new String[48];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the very first chunk comes from this literal. Each later length is read from
        // the data itself, from the character just after the previous chunk, so each block is a
        // run of pieces that each carry their length in front.
        char chunkLength = '<';
        // Starts at -1 so that the increment at the top of each pass lands on 0 for the first
        // chunk; for every later chunk the same increment steps over the length character that was
        // just read.
        int offset = -1;
        decode: while (true) {
            // XOR seed for chunks of the first block. The second block runs with seed 100, set
            // further down. Because a new first-block chunk re-enters here through continue
            // decode, the seed is reset to 53 each time, while second-block chunks loop back below
            // this line and keep 100.
            int seed = 53;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // pass -1 marks the first block and sends each finished chunk to the default case of
            // the switch below. pass 0 marks the second block and sends it to case 0, the only
            // case that publishes the finished tables.
            int pass = -1;
            while (true) {
                int mode = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int finished;
                // A chunk of one character skips the length check and goes straight to the XOR
                // step once; longer chunks start at the length check, which immediately falls
                // through to the XOR step because nothing has been processed yet.
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    // Length check: once index reaches the chunk length, the buffer is fully
                    // decoded. Otherwise finished is cleared and the loop drops into the XOR step
                    // for the next character.
                    if (finished != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // Every character of the chunk has been XORed: intern it, store it in the
                        // next slot, and let the mode decide whether to read another chunk, switch
                        // to the second block, or finish.
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int lastLimit = limit;
                            switch (mode) {
                                case 0:
                                    entries[count++] = value;
                                    // Moving offset by the chunk length lands it on the next
                                    // length character; if that is still inside the block, its
                                    // value becomes the next chunk length and decoding continues
                                    // in the same block.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Publishes both static tables only after the last chunk of
                                    // the second block; b starts with every slot null, so no
                                    // string is decoded until a(int, int, int) first asks for it.
                                    a = entries;
                                    b = new String[48];
                                    break decode;
                                default:
                                    entries[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    // First block exhausted: point the cursor at the second block
                                    // with its own first chunk length and offset -1, then fall out
                                    // of the switch to set seed 100 and pass 0 for it.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            // Shared tail for both block transitions and for second-block
                            // continuation: the seed becomes 100, offset steps past the length
                            // character, and pass 0 makes the next finished chunk go to case 0.
                            seed = 100;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int salt = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] out = target;
                        int at = position;
                        int saltValue = salt;
                        char ch = target[position];
                        int shift;
                        // Per-position XOR key is the seed XOR one of seven constants chosen by
                        // index mod 7. Example: position 0 with seed 53 uses 53 ^ 15 = 58, and
                        // position 7 reuses the same constant, giving the same key again.
                        switch (index % 7) {
                            case 0:
                                shift = 15;
                                break;
                            case 1:
                                shift = 112;
                                break;
                            case 2:
                                shift = 74;
                                break;
                            case 3:
                                shift = 13;
                                break;
                            case 4:
                                shift = 64;
                                break;
                            case 5:
                                shift = 87;
                                break;
                            default:
                                shift = 28;
                                break;
                        }
                        // Decodes in place: buffer is the chunk's own char array, so the String
                        // built at the length check sees every XORed position.
                        out[at] = (char) (ch ^ (saltValue ^ shift));
                        index++;
                        // mask holds the seed, which is 53 or 100 and never zero, so this always
                        // leaves after a single character and returns to the length check.
                        if (mask != 0) {
                            finished = 1;
                            break;
                        }
                        salt = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    /**
     * Stores errorHandler into this instance through the handle that qz.c resolves from a constant
     * and the given key. A wrong key, or any failure of the set call, surfaces as the original
     * Throwable, rethrown unchecked.
     */
    public hp(long key, h4 errorHandler) {
        try {
            qz.c(4999217038151219731L, key).set(this, errorHandler);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Shows a fixed error message box parented to JOptionPane's shared root frame. The key
     * argument is not used, because the runnable derives its own keys from the constant seed
     * inside it. The single outer catch swallows every failure, including one thrown inside the
     * dialog code, so this method always returns normally.
     */
    @Override
    public void h(com.intellij.ide.h.r componentHost, long key) {
        try {
            // invokeAndWaitIfNeeded runs the runnable directly when already on the event dispatch
            // thread and otherwise blocks until it has run there; since the message box is modal,
            // the call returns only after the user closes it.
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long seed = 46882875157885L;
                    // Message key shared by both formatting calls in this runnable; it is a fixed
                    // XOR of the local seed and does not depend on the method's key argument.
                    long messageKey = seed ^ 0x22f8c435473bL;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // Table lookup: a(id, salt, key) reads slot (id ^ key ^ 0x5674) & 0xffff, so
                    // the id expression and the truncated seed together pick the entry. qz.a then
                    // bundles that pattern, the message key and an empty argument array for the
                    // resolved static method.
                    Object[] messageArgs = qz.a(a(-987874590 - -(char) -16315, -987874590 - -25098, (int) seed), messageKey, new Object[0]);
                    Method messageMethod = qz.d(-5982910678117434451L, seed);
                    String message;
                    try {
                        // Static invocation with a null receiver. InvocationTargetException is
                        // unwrapped so that the exception the target itself threw propagates; the
                        // same pattern is used after every reflective call in this class.
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // Title uses the same resolved method and seed as the message, with a
                    // different table entry and no format arguments.
                    Object[] titleArgs = qz.a(a(-987874590 - -(char) -16316, 987874590 - (char) -25831, (int) seed), messageKey,
                            new Object[0]);
                    Method titleMethod = qz.d(-5982910678117434451L, seed);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // Error icon and root frame parent, as in the other error boxes here.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
        } catch (Throwable e) {
            // failures while showing the dialog are ignored
        }
    }

    /**
     * Shows an error box whose text embeds a detail message, taken from the exception's cause when
     * there is one and otherwise from the exception itself. Unlike h(r, long), this method puts no
     * catch around invokeAndWaitIfNeeded, so a failure inside the runnable, rethrown there through
     * sneakyThrow, is not swallowed here.
     */
    @Override
    public void h(long key, com.intellij.ide.h.r componentHost, com.intellij.ide.h.W.hM cacheException) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long seed = 73520422270317L;
                long messageKey = seed ^ 0x4a86cf8cdf2bL;
                // Read once. When it is null, the detail comes from the cause if present, else
                // from cacheException's own message; when it is non-null, the path through source
                // is taken with the cause.
                int[] guard = hM.h();
                Throwable cause = cacheException.getCause();
                int[] guardCopy = guard;
                String message;
                resolved: {
                    Throwable source;
                    useSource: {
                        useCause: {
                            com.intellij.account.C.h.d failure;
                            try {
                                source = cause;
                                if (guardCopy != null) {
                                    break useSource;
                                }
                                // Non-null cause jumps past the fallback so the cause's message
                                // becomes the detail; for example, a wrapper whose cause carries
                                // the message "x" yields detail "x", even if the wrapper's own
                                // message differs.
                                if (source != null) {
                                    break useCause;
                                }
                            } catch (com.intellij.account.C.h.d caught) {
                                // a(Throwable) returns its argument, so this catch and the one
                                // nested in it only rethrow the exception they caught; the same
                                // holds for every such chain in this class.
                                try {
                                    throw a(caught);
                                } catch (com.intellij.account.C.h.d rethrown) {
                                    failure = rethrown;
                                    throw a(failure);
                                }
                            }
                            try {
                                // No cause: fall back to the exception's own message, which may
                                // itself be null and is then passed on unchanged as the format
                                // argument.
                                message = cacheException.getMessage();
                                break resolved;
                            } catch (com.intellij.account.C.h.d caught) {
                                failure = caught;
                            }
                            throw a(failure);
                        }
                        source = cause;
                    }
                    message = source.getMessage();
                }
                String detail = message;
                Frame rootFrame = JOptionPane.getRootFrame();
                // The detail is the only format argument of the dialog text; the message key is a
                // fixed XOR of this runnable's own seed.
                Object[] textArgs = qz.a(a(-827838120 + -(char) -12765, 827838120 + (char) -19484, (int) seed), messageKey,
                        new Object[]{detail});
                Method textMethod = qz.d(3812303758551065533L, seed);
                String text;
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Title comes from a second table entry, formatted through the same resolved
                // method with no arguments.
                Object[] titleArgs = qz.a(a(-827838120 + -(char) -12764, 827969190 - (char) -7786, (int) seed), messageKey,
                        new Object[0]);
                Method titleMethod = qz.d(3812303758551065533L, seed);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Blocks on the event dispatch thread until the user closes the box.
                Messages.showMessageDialog(rootFrame, text, title, Messages.getErrorIcon());
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
    }

    /**
     * Builds the notice lines for context and returns them as a List produced by a resolved static
     * method. A z9 context takes the evaluator route: an object from the context decides an
     * optional notice and a limit-date line, and the description becomes its own entry. Any other
     * context, when the guard is null, gets a date sentence, an optional note, a separator and the
     * description joined into one string before conversion. The char, short and int parameters are
     * the three parts of one packed key and also steer branches by their signs.
     */
    @Override
    public List h(com.intellij.ide.h.r componentHost, char c, z context, short s, int i) {
        try {
            // Packs c into bits 48-63, s into bits 32-47 and i into bits 0-31; the shifts
            // zero-extend s and i. Example: c=1, s=2, i=3 gives 0x0001000200000003, and s=-1
            // contributes 0x0000FFFF00000000 rather than a negative long.
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            // Each XOR below derives a per-purpose key from the packed one. Several are split back
            // into parts with the same shifts used for packing: >>>48 yields bits 48-63, <<16 then
            // >>>48 yields bits 32-47, and <<32 then >>>32 yields the low 32 bits without sign
            // extension.
            long boundaryKey = key ^ 0x79bb57099876L;
            int boundaryChar = (int) (boundaryKey >>> 48);
            int boundaryShort = (int) (boundaryKey << 16 >>> 48);
            int boundaryInt = (int) (boundaryKey << 32 >>> 32);
            long hostKey = key ^ 0x257d34c451b9L;
            long startKey = key ^ 0x3f985f9eda6fL;
            int startChar = (int) (startKey >>> 48);
            int startShort = (int) (startKey << 16 >>> 48);
            int startInt = (int) (startKey << 32 >>> 32);
            long noticeKey = key ^ 0x468e316e9af6L;
            int noticeChar = (int) (noticeKey >>> 48);
            int noticeShort = (int) (noticeKey << 16 >>> 48);
            int noticeInt = (int) (noticeKey << 32 >>> 32);
            long evaluateKey = key ^ 0x12d652f149a1L;
            long messageKey = key ^ 0x5daa1d231db3L;
            long dateKey = key ^ 0x2f305fccacbeL;
            int dateChar = (int) (dateKey >>> 48);
            int dateShort = (int) (dateKey << 16 >>> 48);
            int dateInt = (int) (dateKey << 32 >>> 32);
            long limitKey = key ^ 0x518a149417c7L;
            long descriptionKey = key ^ 0x3c2f590290b4L;
            long firstFlagKey = key ^ 0x48ed4352ac58L;
            long secondFlagKey = key ^ 0x7ffb0107b28L;
            int secondFlagChar = (int) (secondFlagKey >>> 48);
            int secondFlagShort = (int) (secondFlagKey << 16 >>> 48);
            int secondFlagInt = (int) (secondFlagKey << 32 >>> 32);
            long thirdFlagKey = key ^ 0x324577b2eb01L;
            // Read once. A non-null value sends every context down the z9 route, whose first step
            // casts to z9, and skips several optional pieces; a null value picks the route by the
            // context's actual type.
            int[] guard = hM.h();
            // Used only on the z9 route, which adds each notice, date line and description as its
            // own entry; the other route builds one string and converts that instead.
            ArrayList lines = new ArrayList<>();
            int[] guardCopy = guard;
            z current;
            genericPath: {
                dispatch: {
                    com.intellij.account.C.h.d failure;
                    try {
                        current = context;
                        if (guardCopy != null) {
                            break genericPath;
                        }
                        // Not a z9: jump to the string-building route that follows this block. A
                        // z9 context instead breaks out to the evaluator route placed after the
                        // whole string-building block.
                        if (!(current instanceof z9)) {
                            break dispatch;
                        }
                    } catch (com.intellij.account.C.h.d rethrown) {
                        try {
                            throw a(rethrown);
                        } catch (com.intellij.account.C.h.d pending) {
                            failure = pending;
                            throw a(failure);
                        }
                    }
                    try {
                        current = context;
                        break genericPath;
                    } catch (com.intellij.account.C.h.d rethrown) {
                        failure = rethrown;
                    }
                    throw a(failure);
                }
                // Collects the date sentence or bare date, an optional note, a separator and the
                // description; its final text is what the conversion at the end of this route
                // turns into the returned list.
                StringBuilder builder = new StringBuilder();
                Object[] dateArgs = qz.a((char) dateChar, (short) dateShort, dateInt);
                Method dateMethod = qz.d(-744090168668958506L, key);
                Date date;
                try {
                    // Date read from the context. Null, or a non-positive s, skips the whole date
                    // section and goes straight to the optional note.
                    date = (Date) dateMethod.invoke(context, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object value;
                InvocationTargetException e;
                describe: {
                    useContext: {
                        notesDone: {
                            com.intellij.account.C.h.d failure;
                            com.intellij.account.C.h.d rethrown;
                            lateFailure: {
                                com.intellij.account.C.h.d pending;
                                midFailure: {
                                    datesDone: {
                                        int plainFlag;
                                        plainChecked: {
                                            com.intellij.account.C.h.d problem;
                                            try {
                                                if (s <= 0 || date == null) {
                                                    break datesDone;
                                                }
                                                // With a null guard the flag is inverted below, so
                                                // plain ends up 1 for contexts that are not zO and 0
                                                // for zO ones; a non-null guard keeps the uninverted
                                                // instanceof result.
                                                plainFlag = context instanceof zO ? 1 : 0;
                                                if (guardCopy != null) {
                                                    break plainChecked;
                                                }
                                            } catch (com.intellij.account.C.h.d issue) {
                                                try {
                                                    throw a(issue);
                                                } catch (com.intellij.account.C.h.d fault) {
                                                    problem = fault;
                                                    throw a(problem);
                                                }
                                            }
                                            try {
                                                plainFlag = plainFlag == 0 ? 1 : 0;
                                                break plainChecked;
                                            } catch (com.intellij.account.C.h.d issue) {
                                                problem = issue;
                                            }
                                            throw a(problem);
                                        }
                                        int plain = plainFlag;
                                        // Pattern for the date sentence. The date is first turned
                                        // into text by a resolved static method that takes the
                                        // Date, and that text becomes the pattern's only argument.
                                        String text = a(470279160 + (char) -17014, 470279160 + (char) -8928, (int) key);
                                        Object[] callArgs = new Object[1];
                                        Object[] extraArgs = qz.a(date);
                                        Method target = qz.d(-840199625477216090L, key);
                                        String formatted;
                                        try {
                                            formatted = (String) target.invoke(null, extraArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        callArgs[0] = formatted;
                                        // dateText is reused below: either a flag-specific pattern
                                        // embeds it in a longer line, or it is appended on its own
                                        // when neither flag is set.
                                        Object[] formatArgs = qz.a(text, messageKey, callArgs);
                                        Method handle = qz.d(-689031788307324635L, key);
                                        String dateText;
                                        try {
                                            dateText = (String) handle.invoke(null, formatArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        int[] guardState;
                                        datePartDone: {
                                            flagsDone: {
                                                int flag;
                                                flagChosen: {
                                                    com.intellij.account.C.h.d problem;
                                                    com.intellij.account.C.h.d issue;
                                                    flagFailureOuter: {
                                                        com.intellij.account.C.h.d fault;
                                                        flagFailure: {
                                                            int[] guardAgain;
                                                            secondCheck: {
                                                                secondFlagDone: {
                                                                    com.intellij.account.C.h.d error;
                                                                    querySecondFlag: {
                                                                        com.intellij.account.C.h.d caught;
                                                                        com.intellij.account.C.h.d wrapped;
                                                                        firstFailure: {
                                                                            try {
                                                                                Object[] textArgs = qz.a(firstFlagKey);
                                                                                // First boolean query on the context. When it is
                                                                                // true, the line appended next comes from a pattern
                                                                                // that embeds dateText for plain contexts, or from a
                                                                                // fixed pattern with no arguments for zO ones.
                                                                                Method call = qz.d(-744291210496714455L, key);
                                                                                try {
                                                                                    flag = ((Boolean) call.invoke(context,
                                                                                            textArgs)).booleanValue() ? 1 : 0;
                                                                                } catch (InvocationTargetException e1) {
                                                                                    throw e1.getTargetException();
                                                                                }
                                                                                guardAgain = guardCopy;
                                                                                // Negative i jumps to the second-flag append step
                                                                                // without making the second query, so flag there
                                                                                // still holds the first query's answer.
                                                                                if (i < 0) {
                                                                                    break secondCheck;
                                                                                }
                                                                                if (guardAgain != null) {
                                                                                    break secondFlagDone;
                                                                                }
                                                                                // First query false: make the second query instead
                                                                                // of appending a first-flag line.
                                                                                if (flag == 0) {
                                                                                    break querySecondFlag;
                                                                                }
                                                                            } catch (com.intellij.account.C.h.d thrown) {
                                                                                try {
                                                                                    throw a(thrown);
                                                                                } catch (com.intellij.account.C.h.d raised) {
                                                                                    caught = raised;
                                                                                    break firstFailure;
                                                                                }
                                                                            }
                                                                            String line;
                                                                            firstTextDone: {
                                                                                int textId;
                                                                                firstFallback: {
                                                                                    firstPlain: {
                                                                                        try {
                                                                                            try {
                                                                                                // textId doubles as the plain indicator: a nonzero
                                                                                                // value selects the pattern that embeds dateText,
                                                                                                // and zero falls through to the fixed table id
                                                                                                // assigned below.
                                                                                                textId = plain;
                                                                                                if (i < 0) {
                                                                                                    break firstFallback;
                                                                                                }
                                                                                                if (textId == 0) {
                                                                                                    break firstPlain;
                                                                                                }
                                                                                            } catch (com.intellij.account.C.h.d thrown) {
                                                                                                caught = thrown;
                                                                                                break firstFailure;
                                                                                            }
                                                                                            Object[] textArgs = qz.a(a(470279160 + (char) -17011,
                                                                                                    -470279160 + -(char) -12352, (int) key),
                                                                                                    messageKey, new Object[]{dateText});
                                                                                            Method call = qz.d(-689031788307324635L, key);
                                                                                            try {
                                                                                                line = (String) call.invoke(null, textArgs);
                                                                                                break firstTextDone;
                                                                                            } catch (InvocationTargetException e1) {
                                                                                                throw e1.getTargetException();
                                                                                            }
                                                                                        } catch (com.intellij.account.C.h.d thrown) {
                                                                                            wrapped = thrown;
                                                                                            throw a(wrapped);
                                                                                        }
                                                                                    }
                                                                                    // zO context: fixed table entry with no format
                                                                                    // arguments, so the date does not appear in this
                                                                                    // line.
                                                                                    textId = 470279160 + (char) -17012;
                                                                                }
                                                                                Object[] textArgs = qz.a(a(textId,
                                                                                        -470279160 + -(char) -14905, (int) key),
                                                                                        messageKey, new Object[0]);
                                                                                Method call = qz.d(-689031788307324635L, key);
                                                                                try {
                                                                                    line = (String) call.invoke(null, textArgs);
                                                                                } catch (InvocationTargetException e1) {
                                                                                    throw e1.getTargetException();
                                                                                }
                                                                            }
                                                                            try {
                                                                                builder.append(line);
                                                                                guardState = guardCopy;
                                                                                // s is positive on this path, because s <= 0 left
                                                                                // the date section earlier. With a null guard,
                                                                                // control leaves the flag section after this one
                                                                                // line; a non-null guard goes on to the second query
                                                                                // as well.
                                                                                if (s >= 0) {
                                                                                    if (guardState != null) {
                                                                                        break querySecondFlag;
                                                                                    }
                                                                                    break flagsDone;
                                                                                }
                                                                                break datePartDone;
                                                                            } catch (com.intellij.account.C.h.d thrown) {
                                                                                error = thrown;
                                                                                throw a(error);
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw a(caught);
                                                                        } catch (com.intellij.account.C.h.d thrown) {
                                                                            wrapped = thrown;
                                                                        }
                                                                        throw a(wrapped);
                                                                    }
                                                                    try {
                                                                        Object[] textArgs = qz.a((char) secondFlagChar, (short) secondFlagShort,
                                                                                secondFlagInt);
                                                                        // Second boolean query, made when the first returned
                                                                        // false, or when a non-null guard sends control here
                                                                        // after the first line.
                                                                        Method call = qz.d(-744695058527786845L, key);
                                                                        try {
                                                                            flag = ((Boolean) call.invoke(context,
                                                                                    textArgs)).booleanValue() ? 1 : 0;
                                                                            break secondFlagDone;
                                                                        } catch (InvocationTargetException e1) {
                                                                            throw e1.getTargetException();
                                                                        }
                                                                    } catch (com.intellij.account.C.h.d caught) {
                                                                        error = caught;
                                                                    }
                                                                    throw a(error);
                                                                }
                                                                try {
                                                                    // Negative c skips the second line and goes straight
                                                                    // to the step that appends dateText when flag is
                                                                    // set; here flag holds the second query's answer.
                                                                    if (c < '\0') {
                                                                        break flagChosen;
                                                                    }
                                                                    guardAgain = guardCopy;
                                                                } catch (com.intellij.account.C.h.d error) {
                                                                    fault = error;
                                                                    break flagFailure;
                                                                }
                                                            }
                                                            com.intellij.account.C.h.d error;
                                                            secondAppend: {
                                                                try {
                                                                    if (guardAgain != null) {
                                                                        break flagChosen;
                                                                    }
                                                                    // Both queries false: flag becomes plain below, so a
                                                                    // plain context gets the bare dateText and a zO
                                                                    // context gets nothing from the date section.
                                                                    if (flag == 0) {
                                                                        break secondAppend;
                                                                    }
                                                                } catch (com.intellij.account.C.h.d caught) {
                                                                    fault = caught;
                                                                    break flagFailure;
                                                                }
                                                                String line;
                                                                secondTextDone: {
                                                                    int textId;
                                                                    secondFallback: {
                                                                        secondPlain: {
                                                                            try {
                                                                                try {
                                                                                    textId = plain;
                                                                                    if (i < 0) {
                                                                                        break secondFallback;
                                                                                    }
                                                                                    // Same plain/zO choice as for the first flag, but
                                                                                    // using the second flag's own pair of table entries.
                                                                                    if (textId == 0) {
                                                                                        break secondPlain;
                                                                                    }
                                                                                } catch (com.intellij.account.C.h.d caught) {
                                                                                    problem = caught;
                                                                                    break flagFailureOuter;
                                                                                }
                                                                                Object[] textArgs = qz.a(a(470279160 + (char) -17009,
                                                                                        470279160 + (char) -3209, (int) key), messageKey,
                                                                                        new Object[]{dateText});
                                                                                Method call = qz.d(-689031788307324635L, key);
                                                                                try {
                                                                                    line = (String) call.invoke(null, textArgs);
                                                                                    break secondTextDone;
                                                                                } catch (InvocationTargetException e1) {
                                                                                    throw e1.getTargetException();
                                                                                }
                                                                            } catch (com.intellij.account.C.h.d caught) {
                                                                                issue = caught;
                                                                                throw a(issue);
                                                                            }
                                                                        }
                                                                        textId = 470279160 + (char) -17010;
                                                                    }
                                                                    Object[] textArgs = qz.a(a(textId,
                                                                            -470279160 + -(char) -13403, (int) key), messageKey,
                                                                            new Object[0]);
                                                                    Method call = qz.d(-689031788307324635L, key);
                                                                    try {
                                                                        line = (String) call.invoke(null, textArgs);
                                                                    } catch (InvocationTargetException e1) {
                                                                        throw e1.getTargetException();
                                                                    }
                                                                }
                                                                try {
                                                                    builder.append(line);
                                                                    guardState = guardCopy;
                                                                    // s is positive on this path, so with a null guard
                                                                    // control leaves the flag section. A non-null guard
                                                                    // falls through to flag = plain and may also append
                                                                    // the bare dateText after this line.
                                                                    if (s <= 0) {
                                                                        break datePartDone;
                                                                    }
                                                                    if (guardState == null) {
                                                                        break flagsDone;
                                                                    }
                                                                } catch (com.intellij.account.C.h.d caught) {
                                                                    error = caught;
                                                                    throw a(error);
                                                                }
                                                            }
                                                            try {
                                                                flag = plain;
                                                                break flagChosen;
                                                            } catch (com.intellij.account.C.h.d caught) {
                                                                error = caught;
                                                            }
                                                            throw a(error);
                                                        }
                                                        try {
                                                            throw a(fault);
                                                        } catch (com.intellij.account.C.h.d error) {
                                                            problem = error;
                                                        }
                                                    }
                                                    try {
                                                        throw a(problem);
                                                    } catch (com.intellij.account.C.h.d fault) {
                                                        issue = fault;
                                                    }
                                                    throw a(issue);
                                                }
                                                try {
                                                    // Appends the bare date text when flag is set. On
                                                    // the null-guard path with non-negative c and i,
                                                    // this happens only when neither query was true and
                                                    // the context is plain.
                                                    if (flag != 0) {
                                                        builder.append(dateText);
                                                    }
                                                } catch (com.intellij.account.C.h.d problem) {
                                                    throw a(problem);
                                                }
                                            }
                                            try {
                                                // Negative i skips the guard check and runs the
                                                // optional note section; otherwise a null guard
                                                // jumps straight to reading the description.
                                                if (i < 0) {
                                                    break datesDone;
                                                }
                                                guardState = guardCopy;
                                            } catch (com.intellij.account.C.h.d problem) {
                                                pending = problem;
                                                break midFailure;
                                            }
                                        }
                                        try {
                                            if (guardState == null) {
                                                break notesDone;
                                            }
                                        } catch (com.intellij.account.C.h.d problem) {
                                            pending = problem;
                                            break midFailure;
                                        }
                                    }
                                    try {
                                        try {
                                            // Note section, reached when the date section was
                                            // skipped (s <= 0 or no date) or through the sign
                                            // checks above. With a non-negative c and a null
                                            // guard, a third boolean query on the context decides
                                            // whether a fixed note line is appended.
                                            value = context;
                                            if (c < '\0') {
                                                break describe;
                                            }
                                            if (guardCopy != null) {
                                                break useContext;
                                            }
                                        } catch (com.intellij.account.C.h.d problem) {
                                            pending = problem;
                                            break midFailure;
                                        }
                                        Object[] callArgs = qz.a(thirdFlagKey);
                                        Method target = qz.d(-745233356784585762L, key);
                                        Object result = value;
                                        boolean flagged;
                                        try {
                                            flagged = (Boolean) target.invoke(result, callArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        if (!flagged) {
                                            break notesDone;
                                        }
                                    } catch (com.intellij.account.C.h.d problem) {
                                        failure = problem;
                                        break lateFailure;
                                    }
                                    // Third query true: append the fixed note, formatted with no
                                    // arguments. No separator is added here; the separator step
                                    // below handles the gap before the description.
                                    try {
                                        Object[] callArgs = qz.a(a(470279160 + (char) -17007, -470279160 + -(char) -6063,
                                                (int) key), messageKey, new Object[0]);
                                        Method target = qz.d(-689031788307324635L, key);
                                        String text;
                                        try {
                                            text = (String) target.invoke(null, callArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        builder.append(text);
                                        break notesDone;
                                    } catch (com.intellij.account.C.h.d problem) {
                                        rethrown = problem;
                                        throw a(rethrown);
                                    }
                                }
                                try {
                                    throw a(pending);
                                } catch (com.intellij.account.C.h.d problem) {
                                    failure = problem;
                                }
                            }
                            try {
                                throw a(failure);
                            } catch (com.intellij.account.C.h.d pending) {
                                rethrown = pending;
                            }
                            throw a(rethrown);
                        }
                        value = context;
                    }
                    // Description of the context, obtained through a resolved method with
                    // descriptionKey; the next step casts it to String, and it may be null.
                    Object[] callArgs = qz.a(descriptionKey);
                    Method target = qz.d(-752705778244025116L, key);
                    Object result = value;
                    try {
                        value = target.invoke(result, callArgs);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                String text;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    text = (String) value;
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
                Object result;
                InvocationTargetException e1;
                converted: {
                    built: {
                        StringBuilder appended;
                        appendDone: {
                            noDescription: {
                                com.intellij.account.C.h.d failure;
                                com.intellij.account.C.h.d rethrown;
                                emptyFailure: {
                                    com.intellij.account.C.h.d pending;
                                    checkFailure: {
                                        com.intellij.account.C.h.d problem;
                                        guardFailure: {
                                            try {
                                                // Guard non-null: the description alone, not the
                                                // builder, goes to the conversion at the end of this
                                                // route.
                                                result = text;
                                                if (guardCopy != null) {
                                                    break built;
                                                }
                                                // Null description: the builder's current text,
                                                // possibly empty, is converted as it is.
                                                if (result == null) {
                                                    break noDescription;
                                                }
                                            } catch (com.intellij.account.C.h.d issue) {
                                                try {
                                                    throw a(issue);
                                                } catch (com.intellij.account.C.h.d fault) {
                                                    problem = fault;
                                                    break guardFailure;
                                                }
                                            }
                                            try {
                                                try {
                                                    result = text;
                                                    if (guardCopy != null) {
                                                        break built;
                                                    }
                                                } catch (com.intellij.account.C.h.d issue) {
                                                    problem = issue;
                                                    break guardFailure;
                                                }
                                                // Empty description: same outcome as null, so
                                                // nothing is appended and no separator is added.
                                                if (((String) result).isEmpty()) {
                                                    break noDescription;
                                                }
                                            } catch (com.intellij.account.C.h.d issue) {
                                                pending = issue;
                                                break checkFailure;
                                            }
                                            boolean empty;
                                            try {
                                                try {
                                                    // With a null guard this is inverted, so empty then
                                                    // means the builder already holds text; only in that
                                                    // case is a separator placed before the description.
                                                    empty = builder.isEmpty();
                                                    if (guardCopy == null) {
                                                        empty = !empty;
                                                    }
                                                } catch (com.intellij.account.C.h.d issue) {
                                                    failure = issue;
                                                    break emptyFailure;
                                                }
                                            } catch (com.intellij.account.C.h.d issue) {
                                                rethrown = issue;
                                                throw a(rethrown);
                                            }
                                            boolean hasPrefix = empty;
                                            boolean prefixFlag;
                                            prefixDone: {
                                                separatorDone: {
                                                    com.intellij.account.C.h.d issue;
                                                    try {
                                                        prefixFlag = hasPrefix;
                                                        if (c < '\0' || guardCopy != null) {
                                                            break prefixDone;
                                                        }
                                                        if (!prefixFlag) {
                                                            break separatorDone;
                                                        }
                                                    } catch (com.intellij.account.C.h.d fault) {
                                                        try {
                                                            throw a(fault);
                                                        } catch (com.intellij.account.C.h.d error) {
                                                            issue = error;
                                                            throw a(issue);
                                                        }
                                                    }
                                                    try {
                                                        // Separator between the date or note text and the
                                                        // description, taken from the table.
                                                        builder.append(a(470279160 + (char) -17008,
                                                                470410230 - (char) -3139, (int) key));
                                                        break separatorDone;
                                                    } catch (com.intellij.account.C.h.d fault) {
                                                        issue = fault;
                                                    }
                                                    throw a(issue);
                                                }
                                                try {
                                                    // Description appended only for non-negative s. s =
                                                    // 0 reaches this step because only the date section
                                                    // required a positive s, while a negative s leaves
                                                    // the description out of the joined text.
                                                    if (s >= 0) {
                                                        appended = builder.append(text);
                                                        if (guardCopy != null) {
                                                            break appendDone;
                                                        }
                                                    }
                                                    prefixFlag = hasPrefix;
                                                } catch (com.intellij.account.C.h.d issue) {
                                                    throw a(issue);
                                                }
                                            }
                                            com.intellij.account.C.h.d issue;
                                            com.intellij.account.C.h.d fault;
                                            suffixFailure: {
                                                try {
                                                    // Builder was empty before the description: nothing
                                                    // more is added. Otherwise the description's ending
                                                    // is compared with a literal, and that literal is
                                                    // appended only when the description does not
                                                    // already end with it.
                                                    if (!prefixFlag) {
                                                        break noDescription;
                                                    }
                                                    result = text;
                                                    if (c < '\0') {
                                                        break converted;
                                                    }
                                                    if (guardCopy != null) {
                                                        break built;
                                                    }
                                                } catch (com.intellij.account.C.h.d error) {
                                                    try {
                                                        throw a(error);
                                                    } catch (com.intellij.account.C.h.d caught) {
                                                        issue = caught;
                                                        break suffixFailure;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (((String) result).endsWith("")) {
                                                            break noDescription;
                                                        }
                                                    } catch (com.intellij.account.C.h.d error) {
                                                        issue = error;
                                                        break suffixFailure;
                                                    }
                                                    builder.append("");
                                                    break noDescription;
                                                } catch (com.intellij.account.C.h.d error) {
                                                    fault = error;
                                                    throw a(fault);
                                                }
                                            }
                                            try {
                                                throw a(issue);
                                            } catch (com.intellij.account.C.h.d error) {
                                                fault = error;
                                            }
                                            throw a(fault);
                                        }
                                        try {
                                            throw a(problem);
                                        } catch (com.intellij.account.C.h.d issue) {
                                            pending = issue;
                                        }
                                    }
                                    try {
                                        throw a(pending);
                                    } catch (com.intellij.account.C.h.d problem) {
                                        failure = problem;
                                    }
                                }
                                try {
                                    throw a(failure);
                                } catch (com.intellij.account.C.h.d pending) {
                                    rethrown = pending;
                                }
                                throw a(rethrown);
                            }
                            appended = builder;
                        }
                        // Joined text for the non-z9 route; for example, date sentence, separator
                        // and description when all three are present, or just the description when
                        // the date section added nothing.
                        result = appended.toString();
                    }
                    Object[] callArgs = qz.a(result);
                    // Static conversion of the joined string into the returned value; the cast
                    // below requires the resolved method to return a List.
                    Method target = qz.d(-757216667647022565L, key);
                    try {
                        result = target.invoke(null, callArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    return (List) result;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                }
                throw e1.getTargetException();
            }
            // z9 route. The evaluator object obtained from the context answers two requests below:
            // whether a notice is shown, and which limit date applies for the host.
            z9 boundaryContext = (z9) current;
            Object[] boundaryArgs = qz.a((char) boundaryChar, (short) boundaryShort, boundaryInt);
            Method boundaryMethod = qz.d(-695863978632327016L, key);
            hI evaluator;
            try {
                evaluator = (hI) boundaryMethod.invoke(boundaryContext, boundaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            noticeDone: {
                com.intellij.account.C.h.d failure;
                try {
                    Boolean expected = Boolean.TRUE;
                    // Host text from componentHost goes into both evaluator requests; it is
                    // fetched again for the second request rather than reused.
                    Object[] hostArgs = qz.a(hostKey);
                    Method hostMethod = qz.d(-686642431290127035L, key);
                    String hostText;
                    try {
                        hostText = (String) hostMethod.invoke(componentHost, hostArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    char noticeCharValue = (char) noticeChar;
                    short noticeShortValue = (short) noticeShort;
                    Object[] startArgs = qz.a((char) startChar, (short) startShort, startInt);
                    Method startMethod = qz.d(-724563988106657856L, key);
                    Date noticeDate;
                    try {
                        noticeDate = (Date) startMethod.invoke(boundaryContext, startArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] evaluateArgs = qz.a(evaluateKey,
                            new com.intellij.ide.h.W.S(noticeCharValue, noticeShortValue, noticeInt, hostText, noticeDate));
                    Method evaluateMethod = qz.d(-695879518116535679L, key);
                    Object outcome;
                    try {
                        outcome = evaluateMethod.invoke(evaluator, evaluateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Boolean.TRUE.equals accepts a null or non-Boolean outcome and treats it as
                    // false, so such an answer never adds a notice.
                    boolean equals = expected.equals(outcome);
                    // The notice line is added only when the guard is null and the answer is TRUE;
                    // it is then the first entry of lines.
                    if (guardCopy != null || !equals) {
                        break noticeDone;
                    }
                } catch (com.intellij.account.C.h.d rethrown) {
                    try {
                        throw a(rethrown);
                    } catch (com.intellij.account.C.h.d pending) {
                        failure = pending;
                        throw a(failure);
                    }
                }
                try {
                    Object[] noticeArgs = qz.a(a(470279160 + (char) -17015, -470279160 + -(char) -12733, (int) key), messageKey,
                            new Object[0]);
                    Method noticeMethod = qz.d(-689031788307324635L, key);
                    Object notice;
                    try {
                        notice = noticeMethod.invoke(null, noticeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = qz.a(notice);
                    Method addMethod = qz.d(-694774153454849217L, key);
                    // Invokes a resolved method on lines with the formatted notice; the boolean it
                    // returns is discarded.
                    try {
                        ((Boolean) addMethod.invoke(lines, addArgs)).booleanValue();
                        break noticeDone;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (com.intellij.account.C.h.d rethrown) {
                    failure = rethrown;
                }
                throw a(failure);
            }
            Object[] dateArgs = qz.a((char) dateChar, (short) dateShort, dateInt);
            Method dateMethod = qz.d(-744090168668958506L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(context, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date contextDate = date;
            Object[] hostArgs = qz.a(hostKey);
            Method hostMethod = qz.d(-686642431290127035L, key);
            String hostText;
            try {
                hostText = (String) hostMethod.invoke(componentHost, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second request: the evaluator's answer is cast to Date and used as the limit date,
            // which may be null.
            Object[] evaluateArgs = qz.a(evaluateKey, new com.intellij.ide.h.W.H(limitKey, hostText));
            Method evaluateMethod = qz.d(-695879518116535679L, key);
            Object outcome;
            try {
                outcome = evaluateMethod.invoke(evaluator, evaluateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date limitDate = (Date) outcome;
            Object result;
            InvocationTargetException e;
            described: {
                datesChecked: {
                    try {
                        result = limitDate;
                        // With non-negative i and a null guard, a missing limit date skips the
                        // date line entirely; otherwise the context's own date is checked next.
                        if (i >= 0 && guardCopy == null) {
                            if (result == null) {
                                break datesChecked;
                            }
                            result = contextDate;
                        }
                    } catch (com.intellij.account.C.h.d failure) {
                        throw a(failure);
                    }
                    String formatted;
                    textReady: {
                        useLimit: {
                            com.intellij.account.C.h.d failure;
                            try {
                                if (s <= 0) {
                                    break described;
                                }
                                // A missing context date drops the date line but still reads the
                                // description.
                                if (result == null) {
                                    break datesChecked;
                                }
                                Date now = new Date();
                                Object[] compareArgs = qz.a(limitDate);
                                Method compareMethod = qz.d(-683417063332324831L, key);
                                boolean reached;
                                try {
                                    // Boolean method of the current time with the limit date as
                                    // its argument. Its answer picks between a line that shows the
                                    // context date and one that shows the limit date, each
                                    // formatted with NlsMessages.formatDateLong.
                                    reached = (Boolean) compareMethod.invoke(now, compareArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                if (!reached) {
                                    break useLimit;
                                }
                            } catch (com.intellij.account.C.h.d rethrown) {
                                try {
                                    throw a(rethrown);
                                } catch (com.intellij.account.C.h.d pending) {
                                    failure = pending;
                                    throw a(failure);
                                }
                            }
                            try {
                                Object[] noticeArgs = qz.a(a(470279160 + (char) -17016, -470279160 + -(char) -15064, (int) key),
                                        messageKey, new Object[]{NlsMessages.formatDateLong(contextDate)});
                                Method noticeMethod = qz.d(-689031788307324635L, key);
                                try {
                                    formatted = (String) noticeMethod.invoke(null, noticeArgs);
                                    break textReady;
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            } catch (com.intellij.account.C.h.d rethrown) {
                                failure = rethrown;
                            }
                            throw a(failure);
                        }
                        Object[] noticeArgs = qz.a(a(470279160 + (char) -17013, 470410230 - (char) -6265, (int) key), messageKey,
                                new Object[]{NlsMessages.formatDateLong(limitDate)});
                        Method noticeMethod = qz.d(-689031788307324635L, key);
                        try {
                            formatted = (String) noticeMethod.invoke(null, noticeArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    // At most one date line is added on this route, after the optional notice.
                    Object[] addArgs = qz.a(formatted);
                    Method addMethod = qz.d(-694774153454849217L, key);
                    try {
                        addMethod.invoke(lines, addArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                Object[] descriptionArgs = qz.a(descriptionKey);
                Method descriptionMethod = qz.d(-752705778244025116L, key);
                try {
                    result = descriptionMethod.invoke(context, descriptionArgs);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            String description;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                description = (String) result;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            Object output;
            InvocationTargetException e1;
            finished: {
                descriptionAdded: {
                    String line;
                    suffixed: {
                        String base;
                        needsSuffix: {
                            com.intellij.account.C.h.d failure;
                            com.intellij.account.C.h.d rethrown;
                            suffixFailure: {
                                try {
                                    output = description;
                                    if (i <= 0) {
                                        break finished;
                                    }
                                    // Null or empty description: no description entry, so the list
                                    // holds only the notice and date lines, if any.
                                    if (StringUtil.isEmpty((String) output)) {
                                        break descriptionAdded;
                                    }
                                    base = description;
                                    if (guardCopy != null) {
                                        break needsSuffix;
                                    }
                                } catch (com.intellij.account.C.h.d pending) {
                                    try {
                                        throw a(pending);
                                    } catch (com.intellij.account.C.h.d problem) {
                                        failure = problem;
                                        break suffixFailure;
                                    }
                                }
                                try {
                                    try {
                                        // The description is kept as it is when it already ends
                                        // with the suffix literal; otherwise the literal is
                                        // appended before it becomes its own list entry.
                                        if (base.endsWith("")) {
                                            line = description;
                                            break suffixed;
                                        }
                                        base = description;
                                        break needsSuffix;
                                    } catch (com.intellij.account.C.h.d pending) {
                                        failure = pending;
                                    }
                                } catch (com.intellij.account.C.h.d pending) {
                                    rethrown = pending;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                throw a(failure);
                            } catch (com.intellij.account.C.h.d pending) {
                                rethrown = pending;
                            }
                            throw a(rethrown);
                        }
                        line = base + "";
                    }
                    Object[] addArgs = qz.a(line);
                    Method addMethod = qz.d(-694774153454849217L, key);
                    try {
                        addMethod.invoke(lines, addArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                Object[] listArgs = qz.a(lines);
                // lines goes to a resolved static method whose result is returned as the list;
                // entries keep the order notice, date line, description.
                Method listMethod = qz.d(-729586380176533517L, key);
                try {
                    output = listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (List) output;
            } catch (InvocationTargetException e2) {
                e1 = e2;
            }
            throw e1.getTargetException();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Shows a two-option error dialog and, when it exits with code 1 and c is non-negative, opens
     * a URL in the browser. The URL is resolved before the dialog, from the host value when
     * primary is true and from a default entry otherwise. Returns a static field value resolved
     * through qz.c whatever the user chose.
     */
    @Override
    public com.intellij.ide.h.n h(char c, com.intellij.ide.h.r componentHost, short s, boolean primary, boolean alternate, int i) {
        try {
            // Same packing as in the list method; c also gates the browser step at the end.
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long hostKey = key ^ 0x756e994f01feL;
            long urlKey = key ^ 0x238f9c22f269L;
            long defaultUrlKey = key ^ 0x5ac5dde51ef8L;
            // Stays -1 if showing the dialog fails, which rules out the browser step below.
            int[] exitCode = {-1};
            String url;
            urlResolved: {
                try {
                    if (primary) {
                        // Handler object read from an instance field through a resolved handle; it
                        // produces both URL variants, the host-specific one here and the default
                        // one below.
                        Object handler = qz.c(-6624641181931103389L, key).get(this);
                        Object[] hostArgs = qz.a(hostKey);
                        Method hostMethod = qz.d(-6467206124319367934L, key);
                        Object hostValue;
                        try {
                            hostValue = hostMethod.invoke(componentHost, hostArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] urlArgs = qz.a(hostValue, urlKey);
                        Method urlMethod = qz.d(-6624556413145020332L, key);
                        try {
                            url = (String) urlMethod.invoke(handler, urlArgs);
                            break urlResolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    throw a(e);
                }
                // Non-primary callers: the handler's default URL, built from defaultUrlKey alone.
                Object handler = qz.c(-6624641181931103389L, key).get(this);
                Object[] urlArgs = qz.a(defaultUrlKey);
                Method urlMethod = qz.d(-6624507897643204884L, key);
                try {
                    url = (String) urlMethod.invoke(handler, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String target = url;
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // Keys inside the runnable come from this constant seed, not from the
                        // method's key, so they stay the same on every call.
                        long seed = 29403687502459L;
                        long nameKey = seed ^ 0x11bf13554800L;
                        int nameChar = (int) (nameKey >>> 48);
                        int nameShort = (int) (nameKey << 16 >>> 48);
                        int nameInt = (int) (nameKey << 32 >>> 32);
                        long messageKey = seed ^ 0x12e51572a83dL;
                        long dialogKey = seed ^ 0x30c23ba168ffL;
                        int[] guard = hM.h();
                        // Product name from a resolved static method whose argument list lines up
                        // with S(char, r, boolean, short, int) below.
                        Object[] nameArgs = qz.a((char) nameChar, componentHost, primary, (short) nameShort, nameInt);
                        Method nameMethod = qz.d(4744655918640043893L, seed);
                        String productName;
                        int[] guardCopy;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                            guardCopy = guard;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        String formatted;
                        messageReady: {
                            boolean choice;
                            withPrimary: {
                                primaryOnly: {
                                    com.intellij.account.C.h.d failure;
                                    com.intellij.account.C.h.d rethrown;
                                    primaryFailure: {
                                        try {
                                            choice = primary;
                                            // Null guard: primary chooses between two patterns by
                                            // alternate, and non-primary falls to a second pair
                                            // also chosen by alternate, giving four message
                                            // variants. A non-null guard uses the second pair with
                                            // primary as the selector.
                                            if (guardCopy != null) {
                                                break withPrimary;
                                            }
                                            if (!choice) {
                                                break primaryOnly;
                                            }
                                        } catch (com.intellij.account.C.h.d pending) {
                                            try {
                                                throw a(pending);
                                            } catch (com.intellij.account.C.h.d problem) {
                                                failure = problem;
                                                break primaryFailure;
                                            }
                                        }
                                        String pattern;
                                        patternChosen: {
                                            plainPattern: {
                                                try {
                                                    try {
                                                        if (!alternate) {
                                                            break plainPattern;
                                                        }
                                                    } catch (com.intellij.account.C.h.d pending) {
                                                        failure = pending;
                                                        break primaryFailure;
                                                    }
                                                    pattern = a(341437350 - (char) -10347, -341437350 - -(char) -17525,
                                                            (int) seed);
                                                    break patternChosen;
                                                } catch (com.intellij.account.C.h.d pending) {
                                                    rethrown = pending;
                                                    throw a(rethrown);
                                                }
                                            }
                                            pattern = a(341437350 - (char) -10346, -341437350 - -(char) -18141, (int) seed);
                                        }
                                        // Each message pattern takes the product name as its only
                                        // argument.
                                        Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                                        Method formatMethod = qz.d(4899457289195148459L, seed);
                                        try {
                                            formatted = (String) formatMethod.invoke(null, formatArgs);
                                            break messageReady;
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                    }
                                    try {
                                        throw a(failure);
                                    } catch (com.intellij.account.C.h.d pending) {
                                        rethrown = pending;
                                    }
                                    throw a(rethrown);
                                }
                                choice = alternate;
                            }
                            String pattern;
                            secondPatternChosen: {
                                try {
                                    if (choice) {
                                        pattern = a(341437350 - (char) -10377, -341437350 - -(char) -14547, (int) seed);
                                        break secondPatternChosen;
                                    }
                                } catch (com.intellij.account.C.h.d failure) {
                                    throw a(failure);
                                }
                                pattern = a(341437350 - (char) -10376, -341437350 - -(char) -24244, (int) seed);
                            }
                            Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                            Method formatMethod = qz.d(4899457289195148459L, seed);
                            try {
                                formatted = (String) formatMethod.invoke(null, formatArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        String message = formatted;
                        String title;
                        titleReady: {
                            // Title is one table entry when alternate is set and another
                            // otherwise; with a non-null guard the second title is computed as
                            // well and replaces the first.
                            if (alternate) {
                                Object[] titleArgs = qz.a(a(341437350 - (char) -10368, -341437350 - -30247, (int) seed), messageKey,
                                        new Object[]{productName});
                                Method titleMethod = qz.d(4899457289195148459L, seed);
                                String chosenTitle;
                                try {
                                    chosenTitle = (String) titleMethod.invoke(null, titleArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                title = chosenTitle;
                                if (guardCopy == null) {
                                    break titleReady;
                                }
                            }
                            Object[] titleArgs = qz.a(a(341437350 - (char) -10367, 341437350 - (char) -28974, (int) seed), messageKey,
                                    new Object[]{productName});
                            Method titleMethod = qz.d(4899457289195148459L, seed);
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        // Two options, each a table entry formatted with no arguments.
                        String[] options = new String[2];
                        Object[] firstArgs = qz.a(a(341437350 - (char) -10366, 341437350 - (char) -26255, (int) seed), messageKey,
                                new Object[0]);
                        Method firstMethod = qz.d(4899457289195148459L, seed);
                        String firstOption;
                        try {
                            firstOption = (String) firstMethod.invoke(null, firstArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondArgs = qz.a(a(341437350 - (char) -10372, -341437350 - -(char) -21280, (int) seed), messageKey,
                                new Object[0]);
                        Method secondMethod = qz.d(4899457289195148459L, seed);
                        String secondOption;
                        try {
                            secondOption = (String) secondMethod.invoke(null, secondArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        options[1] = secondOption;
                        // dialogKey and 0 go to hZ's constructor together with the texts. The line
                        // after this one logs an event with primary and alternate before the
                        // dialog is shown, so each shown dialog is logged whatever the answer.
                        hZ dialog = new hZ(JOptionPane.getRootFrame(), title, message, options, dialogKey, 0, Messages.getErrorIcon());
                        ((EventId2) qz.c(4744818647968819471L, seed).get(null)).log(primary, alternate);
                        Object[] showArgs = qz.d();
                        Method showMethod = qz.d(4746535766921045587L, seed);
                        try {
                            // Shows the dialog; exitCode[0] is filled from it afterwards on the
                            // event dispatch thread and read by this thread once
                            // invokeAndWaitIfNeeded returns.
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
            } catch (Throwable e) {
                // failures while showing the dialog are ignored
            }
            int code = exitCode[0];
            try {
                // Browser opened only for exit code 1 and a non-negative c; the -1 left by a
                // failed dialog never opens it.
                if (c >= '\0' && code == 1) {
                    BrowserUtil.browse(target);
                }
            } catch (Throwable e) {
                throw a(e);
            }
            // Static field value resolved through qz.c, returned regardless of the answer.
            return (com.intellij.ide.h.n) qz.c(-6622984753725335279L, key).get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks a question in a modal dialog and, with a null guard, returns true only when the chosen
     * index stored in ref is 0. Primary callers get three options, and choosing index 1 opens the
     * handler's URL for componentHost; other callers get two options. The key argument is not
     * used. Examples: index 0 returns true; 1, 2 or -1 (dialog closed) return false.
     */
    @Override
    public boolean h_3(long key, com.intellij.ide.h.r componentHost, boolean primary, boolean alternate) {
        try {
            int[] guard = hM.h();
            // Carries the chosen index out of the runnable to the code after
            // invokeAndWaitIfNeeded.
            Ref ref = new Ref();
            int[] guardCopy = guard;
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long seed = 108003063417147L;
                        long nameKey = seed ^ 0x693b6b36c340L;
                        int nameChar = (int) (nameKey >>> 48);
                        int nameShort = (int) (nameKey << 16 >>> 48);
                        int nameInt = (int) (nameKey << 32 >>> 32);
                        long messageKey = seed ^ 0x6a616d11237dL;
                        long hostKey = seed ^ 0x12b644f66f77L;
                        long urlKey = seed ^ 0x4b8bb7fe751aL;
                        int[] innerGuard = hM.h();
                        Object[] nameArgs = qz.a((char) nameChar, componentHost, primary, (short) nameShort, nameInt);
                        Method nameMethod = qz.d(-3848290770035598283L, seed);
                        String productName;
                        int[] innerGuardCopy;
                        try {
                            productName = (String) nameMethod.invoke(null, nameArgs);
                            innerGuardCopy = innerGuard;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        String formattedTitle;
                        titleReady: {
                            int choice;
                            withPrimary: {
                                primaryOnly: {
                                    com.intellij.account.C.h.d failure;
                                    com.intellij.account.C.h.d rethrown;
                                    primaryFailure: {
                                        try {
                                            // Same four-way choice as in the message of the
                                            // previous dialog method: primary and alternate
                                            // together pick one of four title patterns, each
                                            // formatted with the product name.
                                            choice = primary ? 1 : 0;
                                            if (innerGuardCopy != null) {
                                                break withPrimary;
                                            }
                                            if (choice == 0) {
                                                break primaryOnly;
                                            }
                                        } catch (com.intellij.account.C.h.d pending) {
                                            try {
                                                throw a(pending);
                                            } catch (com.intellij.account.C.h.d problem) {
                                                failure = problem;
                                                break primaryFailure;
                                            }
                                        }
                                        String pattern;
                                        patternChosen: {
                                            plainPattern: {
                                                try {
                                                    try {
                                                        if (!alternate) {
                                                            break plainPattern;
                                                        }
                                                    } catch (com.intellij.account.C.h.d pending) {
                                                        failure = pending;
                                                        break primaryFailure;
                                                    }
                                                    pattern = a(1815843780 - (char) -2957, -1815843780 - -(char) -10135,
                                                            (int) seed);
                                                    break patternChosen;
                                                } catch (com.intellij.account.C.h.d pending) {
                                                    rethrown = pending;
                                                    throw a(rethrown);
                                                }
                                            }
                                            pattern = a(1815843780 - (char) -2956, -1815843780 - -(char) -9727, (int) seed);
                                        }
                                        Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                                        Method formatMethod = qz.d(-3981702181290024981L, seed);
                                        try {
                                            formattedTitle = (String) formatMethod.invoke(null, formatArgs);
                                            break titleReady;
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                    }
                                    try {
                                        throw a(failure);
                                    } catch (com.intellij.account.C.h.d pending) {
                                        rethrown = pending;
                                    }
                                    throw a(rethrown);
                                }
                                choice = alternate ? 1 : 0;
                            }
                            String pattern;
                            secondPatternChosen: {
                                try {
                                    if (choice != 0) {
                                        pattern = a(1815843780 - (char) -2987, -1815843780 - -(char) -7029, (int) seed);
                                        break secondPatternChosen;
                                    }
                                } catch (com.intellij.account.C.h.d failure) {
                                    throw a(failure);
                                }
                                pattern = a(1815843780 - (char) -2986, -1815843780 - -(char) -11606, (int) seed);
                            }
                            Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                            Method formatMethod = qz.d(-3981702181290024981L, seed);
                            try {
                                formattedTitle = (String) formatMethod.invoke(null, formatArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        String title = formattedTitle;
                        String messagePattern;
                        messagePatternChosen: {
                            try {
                                // Message depends on alternate alone, with the product name as its
                                // only argument.
                                if (alternate) {
                                    messagePattern = a(1815843780 - (char) -2985, 1815843780 - (char) -1772, (int) seed);
                                    break messagePatternChosen;
                                }
                            } catch (com.intellij.account.C.h.d failure) {
                                throw a(failure);
                            }
                            messagePattern = a(1815843780 - (char) -2984, -1815843780 - -(char) -3921, (int) seed);
                        }
                        Object[] messageArgs = qz.a(messagePattern, messageKey, new Object[]{productName});
                        Method messageMethod = qz.d(-3981702181290024981L, seed);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        com.intellij.account.C.h.d failure;
                        shortDialog: {
                            choiceMade: {
                                int choice;
                                answered: {
                                    com.intellij.account.C.h.d rethrown;
                                    com.intellij.account.C.h.d pending;
                                    dialogFailure: {
                                        try {
                                            // Null guard: primary callers get the three-option
                                            // dialog below, non-primary callers the two-option one
                                            // after this block.
                                            choice = primary ? 1 : 0;
                                            if (innerGuardCopy != null) {
                                                break answered;
                                            }
                                            if (choice == 0) {
                                                break shortDialog;
                                            }
                                        } catch (com.intellij.account.C.h.d problem) {
                                            try {
                                                throw a(problem);
                                            } catch (com.intellij.account.C.h.d issue) {
                                                rethrown = issue;
                                                break dialogFailure;
                                            }
                                        }
                                        try {
                                            try {
                                                Frame rootFrame = JOptionPane.getRootFrame();
                                                String[] options = new String[3];
                                                Object[] firstArgs = qz.a(a(1815843780 - (char) -2983,
                                                        -1815843780 - -(char) -25504, (int) seed), messageKey, new Object[0]);
                                                Method firstMethod = qz.d(-3981702181290024981L, seed);
                                                String firstOption;
                                                try {
                                                    firstOption = (String) firstMethod.invoke(null, firstArgs);
                                                } catch (InvocationTargetException e1) {
                                                    throw e1.getTargetException();
                                                }
                                                options[0] = firstOption;
                                                Object[] secondArgs = qz.a(a(1815843780 - (char) -2982,
                                                        -1815843780 - -(char) -8642, (int) seed), messageKey, new Object[0]);
                                                Method secondMethod = qz.d(-3981702181290024981L, seed);
                                                String secondOption;
                                                try {
                                                    secondOption = (String) secondMethod.invoke(null, secondArgs);
                                                } catch (InvocationTargetException e1) {
                                                    throw e1.getTargetException();
                                                }
                                                options[1] = secondOption;
                                                Object[] thirdArgs = qz.a(a(1815843780 - (char) -2981,
                                                        -1815843780 - -(char) -14280, (int) seed), messageKey, new Object[0]);
                                                Method thirdMethod = qz.d(-3981702181290024981L, seed);
                                                String thirdOption;
                                                try {
                                                    thirdOption = (String) thirdMethod.invoke(null, thirdArgs);
                                                } catch (InvocationTargetException e1) {
                                                    throw e1.getTargetException();
                                                }
                                                options[2] = thirdOption;
                                                // Option 0 is the default selection; the returned
                                                // index, or -1 when the dialog is closed, goes into
                                                // ref for the caller.
                                                ref.set(Messages.showDialog(rootFrame, message, title, options, 0,
                                                        Messages.getErrorIcon()));
                                                if (innerGuardCopy != null) {
                                                    break choiceMade;
                                                }
                                            } catch (com.intellij.account.C.h.d problem) {
                                                rethrown = problem;
                                                break dialogFailure;
                                            }
                                            choice = (Integer) ref.get();
                                            break answered;
                                        } catch (com.intellij.account.C.h.d problem) {
                                            pending = problem;
                                            throw a(pending);
                                        }
                                    }
                                    try {
                                        throw a(rethrown);
                                    } catch (com.intellij.account.C.h.d problem) {
                                        pending = problem;
                                    }
                                    throw a(pending);
                                }
                                try {
                                    // Only index 1 opens the browser, before the runnable returns;
                                    // the index still reaches the caller, where it maps to false.
                                    if (choice != 1) {
                                        return;
                                    }
                                    // The URL is built only after the user chose index 1: the
                                    // handler's instance field gives the handler, and
                                    // componentHost's host value plus urlKey give the URL.
                                    Object handler = qz.c(-3847784743639976470L, seed).get(this);
                                    Object[] hostArgs = qz.a(hostKey);
                                    Method hostMethod = qz.d(-3983792776347126901L, seed);
                                    Object hostValue;
                                    try {
                                        hostValue = hostMethod.invoke(componentHost, hostArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    Object[] urlArgs = qz.a(hostValue, urlKey);
                                    Method urlMethod = qz.d(-3848065327642201687L, seed);
                                    String url;
                                    try {
                                        url = (String) urlMethod.invoke(handler, urlArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    BrowserUtil.browse(url);
                                } catch (com.intellij.account.C.h.d rethrown) {
                                    throw a(rethrown);
                                }
                            }
                            try {
                                if (innerGuardCopy == null) {
                                    return;
                                }
                            } catch (com.intellij.account.C.h.d rethrown) {
                                failure = rethrown;
                                throw a(failure);
                            }
                        }
                        try {
                            Frame rootFrame = JOptionPane.getRootFrame();
                            String[] options = new String[2];
                            Object[] firstArgs = qz.a(a(1815843780 - (char) -2980, 1815843780 - (char) -26696, (int) seed), messageKey,
                                    new Object[0]);
                            Method firstMethod = qz.d(-3981702181290024981L, seed);
                            String firstOption;
                            try {
                                firstOption = (String) firstMethod.invoke(null, firstArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            options[0] = firstOption;
                            Object[] secondArgs = qz.a(a(1815843780 - (char) -2979, -1815843780 - -(char) -1854, (int) seed), messageKey,
                                    new Object[0]);
                            Method secondMethod = qz.d(-3981702181290024981L, seed);
                            String secondOption;
                            try {
                                secondOption = (String) secondMethod.invoke(null, secondArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            options[1] = secondOption;
                            // Two-option dialog for non-primary callers; its index goes into ref
                            // as well, and nothing is opened here.
                            ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                            return;
                        } catch (com.intellij.account.C.h.d rethrown) {
                            failure = rethrown;
                        }
                        throw a(failure);
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
            } catch (Throwable e) {
                // failures while showing the dialog are ignored
            }
            try {
                int answer = (Integer) ref.get();
                if (guardCopy == null) {
                    // With a null guard, 0 becomes 1 and any other index becomes 0, so (answer &
                    // 1) is 1 only for option 0.
                    answer = answer == 0 ? 1 : 0;
                }
                return (answer & 1) != 0;
            } catch (Throwable e) {
                throw a(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Shows a two-option error dialog on the calling thread, with no hand-off to the event
     * dispatch thread. Its title and message each come in four variants chosen by primary and
     * alternate. With a non-negative key and a null guard, choosing option index 0 opens a URL:
     * the handler's host-specific one for primary callers, its default one otherwise.
     */
    @Override
    public void h(long key, com.intellij.ide.h.r componentHost, boolean primary, boolean alternate) {
        try {
            // Derived keys for the name lookup, the formatting calls and the two URL variants,
            // each a fixed XOR of the caller's key.
            long nameKey = key ^ 0xa33e5a62b6bL;
            int nameChar = (int) (nameKey >>> 48);
            int nameShort = (int) (nameKey << 16 >>> 48);
            int nameInt = (int) (nameKey << 32 >>> 32);
            long messageKey = key ^ 0x969e381cb56L;
            long hostKey = key ^ 0x71beca66875cL;
            long urlKey = key ^ 0x275fcf0b74cbL;
            long defaultUrlKey = key ^ 0x5e158ecc985aL;
            int[] guard = hM.h();
            Object[] nameArgs = qz.a((char) nameChar, componentHost, primary, (short) nameShort, nameInt);
            Method nameMethod = qz.d(2500479551932331038L, key);
            String productName;
            int[] guardCopy;
            try {
                productName = (String) nameMethod.invoke(null, nameArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String formattedTitle;
            titleReady: {
                int choice;
                withPrimary: {
                    primaryOnly: {
                        String pattern;
                        patternChosen: {
                            int selector;
                            byIndex: {
                                fallback: {
                                    Throwable e;
                                    failed: {
                                        Throwable e1;
                                        try {
                                            choice = primary ? 1 : 0;
                                            // A non-positive key or a non-null guard skips the
                                            // primary pair and chooses the title by alternate
                                            // alone.
                                            if (key <= 0L || guardCopy != null) {
                                                break withPrimary;
                                            }
                                            try {
                                                // Positive key, null guard, primary: alternate
                                                // selects one table entry; otherwise selector is set
                                                // to a second fixed id and looked up below.
                                                if (choice != 0) {
                                                    try {
                                                        selector = alternate ? 1 : 0;
                                                        if (key >= 0L) {
                                                            if (selector != 0) {
                                                                pattern = a(-492167850 - -23064, 492167850 + 1758, (int) key);
                                                                break patternChosen;
                                                            }
                                                            break fallback;
                                                        }
                                                        break byIndex;
                                                    } catch (Throwable e2) {
                                                        e = e2;
                                                        break failed;
                                                    }
                                                }
                                                break primaryOnly;
                                            } catch (Throwable e2) {
                                                e1 = e2;
                                            }
                                        } catch (Throwable e2) {
                                            try {
                                                throw a(e2);
                                            } catch (Throwable e3) {
                                                e1 = e3;
                                            }
                                        }
                                        try {
                                            throw a(e1);
                                        } catch (Throwable e2) {
                                            e = e2;
                                        }
                                    }
                                    throw a(e);
                                }
                                selector = -492167850 - -23065;
                            }
                            pattern = a(selector, 492167850 - 18552, (int) key);
                        }
                        Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                        Method formatMethod = qz.d(2347859741262198720L, key);
                        try {
                            formattedTitle = (String) formatMethod.invoke(null, formatArgs);
                            break titleReady;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Non-primary callers choose the title by alternate alone.
                    choice = alternate ? 1 : 0;
                }
                String pattern;
                secondPatternChosen: {
                    try {
                        // Positive key: alternate selects one more table entry, and otherwise
                        // choice is overwritten with a fixed id for the lookup below.
                        if (key > 0L) {
                            if (choice != 0) {
                                pattern = a(-492167850 - -23058, 492167850 - 21991, (int) key);
                                break secondPatternChosen;
                            }
                            choice = -492167850 - -23059;
                        }
                    } catch (Throwable e) {
                        throw a(e);
                    }
                    pattern = a(choice, 492167850 - 6680, (int) key);
                }
                Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                Method formatMethod = qz.d(2347859741262198720L, key);
                try {
                    formattedTitle = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String title = formattedTitle;
            String formattedMessage;
            messageReady: {
                int choice;
                withPrimary: {
                    primaryOnly: {
                        String pattern;
                        patternChosen: {
                            int selector;
                            byIndex: {
                                fallback: {
                                    Throwable e;
                                    failed: {
                                        Throwable e1;
                                        try {
                                            choice = primary ? 1 : 0;
                                            // Message selection repeats the title's structure with
                                            // its own four table entries, so title and message
                                            // always come from the same primary/alternate
                                            // combination.
                                            if (key <= 0L || guardCopy != null) {
                                                break withPrimary;
                                            }
                                            try {
                                                if (choice != 0) {
                                                    try {
                                                        selector = alternate ? 1 : 0;
                                                        if (key >= 0L) {
                                                            if (selector != 0) {
                                                                pattern = a(-492167850 - -23060, 492167850 - 6999, (int) key);
                                                                break patternChosen;
                                                            }
                                                            break fallback;
                                                        }
                                                        break byIndex;
                                                    } catch (Throwable e2) {
                                                        e = e2;
                                                        break failed;
                                                    }
                                                }
                                                break primaryOnly;
                                            } catch (Throwable e2) {
                                                e1 = e2;
                                            }
                                        } catch (Throwable e2) {
                                            try {
                                                throw a(e2);
                                            } catch (Throwable e3) {
                                                e1 = e3;
                                            }
                                        }
                                        try {
                                            throw a(e1);
                                        } catch (Throwable e2) {
                                            e = e2;
                                        }
                                    }
                                    throw a(e);
                                }
                                selector = -492167850 - -23061;
                            }
                            pattern = a(selector, -492167850 - -13561, (int) key);
                        }
                        Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                        Method formatMethod = qz.d(2347859741262198720L, key);
                        try {
                            formattedMessage = (String) formatMethod.invoke(null, formatArgs);
                            break messageReady;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    choice = alternate ? 1 : 0;
                }
                String pattern;
                secondPatternChosen: {
                    try {
                        if (key > 0L) {
                            if (choice != 0) {
                                pattern = a(-492167850 - -23070, 492167850 - 23715, (int) key);
                                break secondPatternChosen;
                            }
                            choice = -492167850 - -23071;
                        }
                    } catch (Throwable e) {
                        throw a(e);
                    }
                    pattern = a(choice, 492167850 + 6190, (int) key);
                }
                Object[] formatArgs = qz.a(pattern, messageKey, new Object[]{productName});
                Method formatMethod = qz.d(2347859741262198720L, key);
                try {
                    formattedMessage = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String message = formattedMessage;
            // Defaults to 1, so a failed dialog counts as not choosing option 0 and opens nothing.
            int exitCode = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstArgs = qz.a(a(-492167850 - -23072, 492167850 + 3789, (int) key), messageKey, new Object[0]);
                Method firstMethod = qz.d(2347859741262198720L, key);
                String firstOption;
                try {
                    firstOption = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondArgs = qz.a(a(-492167850 - -23073, -492167850 - -17493, (int) key), messageKey, new Object[0]);
                Method secondMethod = qz.d(2347859741262198720L, key);
                String secondOption;
                try {
                    secondOption = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                // Option 0 is the default selection; showDialog returns the chosen index, or -1
                // when the dialog is closed.
                exitCode = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable e) {
                // failures while showing the dialog are ignored
            }
            int decision;
            try {
                decision = exitCode;
                // With a non-negative key and a null guard, any answer other than 0 returns
                // without opening anything; answer 0 then picks the URL source by primary.
                if (key >= 0L && guardCopy == null) {
                    if (decision != 0) {
                        return;
                    }
                    decision = primary ? 1 : 0;
                }
            } catch (Throwable e) {
                throw a(e);
            }
            String url;
            urlResolved: {
                try {
                    if (decision != 0) {
                        // Primary: the handler combines componentHost's host value with urlKey,
                        // the same way the other dialog methods build the host-specific URL.
                        Object handler = qz.c(2500218119096311233L, key).get(this);
                        Object[] hostArgs = qz.a(hostKey);
                        Method hostMethod = qz.d(2350274940845890464L, key);
                        Object hostValue;
                        try {
                            hostValue = hostMethod.invoke(componentHost, hostArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] urlArgs = qz.a(hostValue, urlKey);
                        Method urlMethod = qz.d(2500304672403558134L, key);
                        try {
                            url = (String) urlMethod.invoke(handler, urlArgs);
                            break urlResolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    throw a(e);
                }
                Object handler = qz.c(2500218119096311233L, key).get(this);
                Object[] urlArgs = qz.a(defaultUrlKey);
                Method urlMethod = qz.d(2500344391879456846L, key);
                try {
                    url = (String) urlMethod.invoke(handler, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Opens the resolved URL in the default browser.
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a formatted line. For primary it is a pattern with the product name; otherwise it is
     * fixed text with no arguments. The name lookup is called with its boolean fixed to false, so
     * the name used does not vary with primary.
     */
    @Override
    public String W(com.intellij.ide.h.r componentHost, long key, boolean primary) {
        try {
            long nameKey = key ^ 0x27de88a0ed7cL;
            int nameChar = (int) (nameKey >>> 48);
            int nameShort = (int) (nameKey << 16 >>> 48);
            int nameInt = (int) (nameKey << 32 >>> 32);
            long messageKey = key ^ 0x24848e870d41L;
            try {
                if (primary) {
                    String pattern = a(-1884524460 - -16659, 1884524460 - 13231, (int) key);
                    Object[] formatValues = new Object[1];
                    Object[] nameArgs = qz.a((char) nameChar, componentHost, false, (short) nameShort, nameInt);
                    Method nameMethod = qz.d(-1971361629596863991L, key);
                    String productName;
                    try {
                        productName = (String) nameMethod.invoke(null, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    formatValues[0] = productName;
                    Object[] formatArgs = qz.a(pattern, messageKey, formatValues);
                    Method formatMethod = qz.d(-1836791264358862377L, key);
                    try {
                        return (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (com.intellij.account.C.h.d failure) {
                throw a(failure);
            }
            Object[] formatArgs = qz.a(a(-1884524460 - -16658, 1884524460 - 27810, (int) key), messageKey, new Object[0]);
            Method formatMethod = qz.d(-1836791264358862377L, key);
            try {
                return (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Long-style date text in English, independent of the user's locale; style 1 is
     * DateFormat.LONG.
     */
    private static String h(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns the URL text without showing anything: the handler's host-specific URL for primary
     * callers, its default URL otherwise, built the same way as in the dialog methods.
     */
    @Override
    public String d(com.intellij.ide.h.r componentHost, boolean primary, char c, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long hostKey = key ^ 0x45b1309805fcL;
            long urlKey = key ^ 0x135035f5f66bL;
            long defaultUrlKey = key ^ 0x6a1a74321afaL;
            try {
                if (primary) {
                    Object handler = qz.c(-6912256671628288159L, key).get(this);
                    Object[] hostArgs = qz.a(hostKey);
                    Method hostMethod = qz.d(-6755981543218243328L, key);
                    Object hostValue;
                    try {
                        hostValue = hostMethod.invoke(componentHost, hostArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] urlArgs = qz.a(hostValue, urlKey);
                    Method urlMethod = qz.d(-6912205373564548010L, key);
                    try {
                        return (String) urlMethod.invoke(handler, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (com.intellij.account.C.h.d failure) {
                throw a(failure);
            }
            Object handler = qz.c(-6912256671628288159L, key).get(this);
            Object[] urlArgs = qz.a(defaultUrlKey);
            Method urlMethod = qz.d(-6912121672860173586L, key);
            try {
                return (String) urlMethod.invoke(handler, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null for primary callers. Otherwise it builds a URL from an id obtained by invoking
     * a resolved method on this, whose char, short and int arguments match h(char, short, int)
     * below, and passes that id with urlKey to the handler.
     */
    @Override
    public String z(long key, com.intellij.ide.h.r componentHost, boolean primary) {
        try {
            long idKey = key ^ 0x7d934d22b667L;
            int idChar = (int) (idKey >>> 48);
            int idShort = (int) (idKey << 16 >>> 48);
            int idInt = (int) (idKey << 32 >>> 32);
            long urlKey = key ^ 0x458983078eacL;
            try {
                if (primary) {
                    return null;
                }
            } catch (com.intellij.account.C.h.d failure) {
                throw a(failure);
            }
            Object handler = qz.c(-7720955399204328534L, key).get(this);
            Object[] idArgs = qz.a((char) idChar, (short) idShort, idInt);
            Method idMethod = qz.d(-7719291972458613918L, key);
            Object id;
            try {
                id = idMethod.invoke(this, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = qz.a(urlKey, id);
            Method urlMethod = qz.d(-7719231587648108245L, key);
            try {
                return (String) urlMethod.invoke(handler, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a table entry. The key passed to a is the low 32 bits of the packed value, which is
     * exactly i, so c and s do not affect the result; for example, c=5, s=7 and i=42 use key 42.
     */
    protected String h(char c, short s, int i) {
        return a(-1711643130 + -(char) -4472, -1711774200 - -(char) -3552,
                (int) ((long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32));
    }

    /**
     * Fixed text formatted with no arguments; componentHost and primary are not used.
     */
    @Override
    public String h(char c, com.intellij.ide.h.r componentHost, short s, int i, boolean primary) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            Object[] args = qz.a(a(988923150 + (char) -30687, -988923150 - 30211, (int) key), key ^ 0x4af83bd9f10aL,
                    new Object[0]);
            Method method = qz.d(1930080989586361756L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fixed text formatted with no arguments; componentHost and primary are not used, and the key
     * only selects the entry and derives the message key.
     */
    @Override
    public String F(long key, com.intellij.ide.h.r componentHost, boolean primary) {
        try {
            Object[] args = qz.a(a(-1283961720 - 6205, 1283961720 + 13516, (int) key), key ^ 0x5190b2538861L, new Object[0]);
            Method method = qz.d(7179332674393076983L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns an instance field of this, read through a resolved handle and cast to h4.
     */
    @Override
    public h4 h(long key) {
        try {
            return (h4) qz.c(4559218804378959926L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Resolves a display name: componentHost's own name when primary, otherwise
     * ApplicationNamesInfo's full product name. If that result is null and the guard is null,
     * componentHost is asked once more, so a non-primary caller can still get the host's name.
     */
    private static String S(char c, com.intellij.ide.h.r componentHost, boolean primary, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long nameKey = key ^ 0x5bc48be8be08L;
            int nameChar = (int) (nameKey >>> 48);
            int nameShort = (int) (nameKey << 16 >>> 48);
            int nameInt = (int) (nameKey << 32 >>> 32);
            int[] guard = hM.h();
            String name;
            nameResolved: {
                try {
                    if (primary) {
                        Object[] nameArgs = qz.a((char) nameChar, (short) nameShort, nameInt);
                        Method nameMethod = qz.d(864355705727538941L, key);
                        try {
                            name = (String) nameMethod.invoke(componentHost, nameArgs);
                            break nameResolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (com.intellij.account.C.h.d failure) {
                    throw a(failure);
                }
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            String resolved = name;
            String result;
            try {
                result = resolved;
                // A non-null guard returns the first result as it is, even when it is null.
                if (guard != null) {
                    return result;
                }
                if (result != null) {
                    return resolved;
                }
            } catch (com.intellij.account.C.h.d failure) {
                throw a(failure);
            }
            Object[] nameArgs = qz.a((char) nameChar, (short) nameShort, nameInt);
            Method nameMethod = qz.d(864355705727538941L, key);
            try {
                result = (String) nameMethod.invoke(componentHost, nameArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fixed text formatted with no arguments; componentHost is not used.
     */
    @Override
    public String F(long key, com.intellij.ide.h.r componentHost) {
        try {
            Object[] args = qz.a(a(7733130 - (char) -6454, -7733130 - -(char) -10935, (int) key), key ^ 0x7b98015ea4ebL,
                    new Object[0]);
            Method method = qz.d(5703869466274748541L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fixed text formatted with no arguments; componentHost is not used.
     */
    @Override
    public String z(long key, com.intellij.ide.h.r componentHost) {
        try {
            Object[] args = qz.a(a(576576930 + 29923, 576576930 + 14828, (int) key), key ^ 0x33d92375eeadL, new Object[0]);
            Method method = qz.d(391390190690341435L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fixed text formatted with no arguments; only the packed key matters.
     */
    @Override
    public String h(char c, com.intellij.ide.h.r componentHost, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            Object[] args = qz.a(a(433579560 - 21584, -433579560 - 6600, (int) key), key ^ 0x3ae418fc2df1L, new Object[0]);
            Method method = qz.d(-4165136468011757209L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes value as both format arguments, so a pattern that refers to either argument sees the
     * same text.
     */
    @Override
    public String h(char c, com.intellij.ide.h.r componentHost, short s, String value, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            Object[] args = qz.a(a(-1310044650 - -14261, -1310044650 - -29475, (int) key), key ^ 0x5361b0c139e5L,
                    new Object[]{value, value});
            Method method = qz.d(-3303918132671855245L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Formats a table pattern with value as its only argument.
     */
    @Override
    public String h(char c, short s, int i, String value) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            Object[] args = qz.a(a(-1923321180 - 19363, -1923321180 - 13372, (int) key), key ^ 0x28598c779b2eL,
                    new Object[]{value});
            Method method = qz.d(8137270940534433720L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns its argument unchanged, so every throw a(x) rethrows x itself, and the nested
     * try/catch chains around such throws only pass the same exception along.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String a(int id, int salt, int key) {
        // Slot index is id ^ key ^ 0x5674 in 16 bits; it must fall below 48, the size of both
        // tables, or the array access throws.
        int index = (id ^ key ^ 0x5674) & 0xffff;
        // Decoded once per slot; later calls return the cached interned string without decoding
        // again.
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int offset;
            // The low byte of the first encoded character picks an offset from a fixed 256-entry
            // table; both running keys below start from bytes of salt ^ key minus that offset.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 141;
                    break;
                case 1:
                    offset = 9;
                    break;
                case 2:
                    offset = 22;
                    break;
                case 3:
                    offset = 70;
                    break;
                case 4:
                    offset = 122;
                    break;
                case 5:
                    offset = 97;
                    break;
                case 6:
                    offset = 56;
                    break;
                case 7:
                    offset = 90;
                    break;
                case 8:
                    offset = 93;
                    break;
                case 9:
                    offset = 247;
                    break;
                case 10:
                    offset = 226;
                    break;
                case 11:
                    offset = 121;
                    break;
                case 12:
                    offset = 199;
                    break;
                case 13:
                    offset = 43;
                    break;
                case 14:
                    offset = 151;
                    break;
                case 15:
                    offset = 202;
                    break;
                case 16:
                    offset = 172;
                    break;
                case 17:
                    offset = 2;
                    break;
                case 18:
                    offset = 132;
                    break;
                case 19:
                    offset = 100;
                    break;
                case 20:
                    offset = 240;
                    break;
                case 21:
                    offset = 214;
                    break;
                case 22:
                    offset = 205;
                    break;
                case 23:
                    offset = 232;
                    break;
                case 24:
                    offset = 46;
                    break;
                case 25:
                    offset = 18;
                    break;
                case 26:
                    offset = 189;
                    break;
                case 27:
                    offset = 75;
                    break;
                case 28:
                    offset = 72;
                    break;
                case 29:
                    offset = 33;
                    break;
                case 30:
                    offset = 85;
                    break;
                case 31:
                    offset = 107;
                    break;
                case 32:
                    offset = 1;
                    break;
                case 33:
                    offset = 239;
                    break;
                case 34:
                    offset = 119;
                    break;
                case 35:
                    offset = 175;
                    break;
                case 36:
                    offset = 77;
                    break;
                case 37:
                    offset = 229;
                    break;
                case 38:
                    offset = 188;
                    break;
                case 39:
                    offset = 20;
                    break;
                case 40:
                    offset = 159;
                    break;
                case 41:
                    offset = 25;
                    break;
                case 42:
                    offset = 196;
                    break;
                case 43:
                    offset = 145;
                    break;
                case 44:
                    offset = 89;
                    break;
                case 45:
                    offset = 94;
                    break;
                case 46:
                    offset = 24;
                    break;
                case 47:
                    offset = 230;
                    break;
                case 48:
                    offset = 212;
                    break;
                case 49:
                    offset = 111;
                    break;
                case 50:
                    offset = 217;
                    break;
                case 51:
                    offset = 0;
                    break;
                case 52:
                    offset = 146;
                    break;
                case 53:
                    offset = 124;
                    break;
                case 54:
                    offset = 237;
                    break;
                case 55:
                    offset = 152;
                    break;
                case 56:
                    offset = 176;
                    break;
                case 57:
                    offset = 11;
                    break;
                case 58:
                    offset = 137;
                    break;
                case 59:
                    offset = 118;
                    break;
                case 60:
                    offset = 58;
                    break;
                case 61:
                    offset = 76;
                    break;
                case 62:
                    offset = 129;
                    break;
                case 63:
                    offset = 126;
                    break;
                case 64:
                    offset = 116;
                    break;
                case 65:
                    offset = 138;
                    break;
                case 66:
                    offset = 201;
                    break;
                case 67:
                    offset = 125;
                    break;
                case 68:
                    offset = 192;
                    break;
                case 69:
                    offset = 166;
                    break;
                case 70:
                    offset = 255;
                    break;
                case 71:
                    offset = 173;
                    break;
                case 72:
                    offset = 233;
                    break;
                case 73:
                    offset = 153;
                    break;
                case 74:
                    offset = 177;
                    break;
                case 75:
                    offset = 60;
                    break;
                case 76:
                    offset = 234;
                    break;
                case 77:
                    offset = 149;
                    break;
                case 78:
                    offset = 37;
                    break;
                case 79:
                    offset = 210;
                    break;
                case 80:
                    offset = 235;
                    break;
                case 81:
                    offset = 35;
                    break;
                case 82:
                    offset = 4;
                    break;
                case 83:
                    offset = 225;
                    break;
                case 84:
                    offset = 10;
                    break;
                case 85:
                    offset = 167;
                    break;
                case 86:
                    offset = 200;
                    break;
                case 87:
                    offset = 211;
                    break;
                case 88:
                    offset = 155;
                    break;
                case 89:
                    offset = 142;
                    break;
                case 90:
                    offset = 81;
                    break;
                case 91:
                    offset = 120;
                    break;
                case 92:
                    offset = 44;
                    break;
                case 93:
                    offset = 27;
                    break;
                case 94:
                    offset = 208;
                    break;
                case 95:
                    offset = 64;
                    break;
                case 96:
                    offset = 36;
                    break;
                case 97:
                    offset = 248;
                    break;
                case 98:
                    offset = 48;
                    break;
                case 99:
                    offset = 204;
                    break;
                case 100:
                    offset = 71;
                    break;
                case 101:
                    offset = 13;
                    break;
                case 102:
                    offset = 128;
                    break;
                case 103:
                    offset = 163;
                    break;
                case 104:
                    offset = 170;
                    break;
                case 105:
                    offset = 131;
                    break;
                case 106:
                    offset = 127;
                    break;
                case 107:
                    offset = 198;
                    break;
                case 108:
                    offset = 87;
                    break;
                case 109:
                    offset = 113;
                    break;
                case 110:
                    offset = 171;
                    break;
                case 111:
                    offset = 223;
                    break;
                case 112:
                    offset = 186;
                    break;
                case 113:
                    offset = 123;
                    break;
                case 114:
                    offset = 148;
                    break;
                case 115:
                    offset = 59;
                    break;
                case 116:
                    offset = 15;
                    break;
                case 117:
                    offset = 174;
                    break;
                case 118:
                    offset = 147;
                    break;
                case 119:
                    offset = 82;
                    break;
                case 120:
                    offset = 183;
                    break;
                case 121:
                    offset = 252;
                    break;
                case 122:
                    offset = 133;
                    break;
                case 123:
                    offset = 55;
                    break;
                case 124:
                    offset = 220;
                    break;
                case 125:
                    offset = 245;
                    break;
                case 126:
                    offset = 52;
                    break;
                case 127:
                    offset = 110;
                    break;
                case 128:
                    offset = 179;
                    break;
                case 129:
                    offset = 30;
                    break;
                case 130:
                    offset = 162;
                    break;
                case 131:
                    offset = 209;
                    break;
                case 132:
                    offset = 135;
                    break;
                case 133:
                    offset = 67;
                    break;
                case 134:
                    offset = 78;
                    break;
                case 135:
                    offset = 42;
                    break;
                case 136:
                    offset = 29;
                    break;
                case 137:
                    offset = 221;
                    break;
                case 138:
                    offset = 191;
                    break;
                case 139:
                    offset = 49;
                    break;
                case 140:
                    offset = 182;
                    break;
                case 141:
                    offset = 41;
                    break;
                case 142:
                    offset = 117;
                    break;
                case 143:
                    offset = 140;
                    break;
                case 144:
                    offset = 222;
                    break;
                case 145:
                    offset = 86;
                    break;
                case 146:
                    offset = 96;
                    break;
                case 147:
                    offset = 154;
                    break;
                case 148:
                    offset = 19;
                    break;
                case 149:
                    offset = 216;
                    break;
                case 150:
                    offset = 91;
                    break;
                case 151:
                    offset = 79;
                    break;
                case 152:
                    offset = 224;
                    break;
                case 153:
                    offset = 108;
                    break;
                case 154:
                    offset = 104;
                    break;
                case 155:
                    offset = 84;
                    break;
                case 156:
                    offset = 218;
                    break;
                case 157:
                    offset = 227;
                    break;
                case 158:
                    offset = 38;
                    break;
                case 159:
                    offset = 238;
                    break;
                case 160:
                    offset = 115;
                    break;
                case 161:
                    offset = 139;
                    break;
                case 162:
                    offset = 236;
                    break;
                case 163:
                    offset = 243;
                    break;
                case 164:
                    offset = 40;
                    break;
                case 165:
                    offset = 185;
                    break;
                case 166:
                    offset = 105;
                    break;
                case 167:
                    offset = 54;
                    break;
                case 168:
                    offset = 156;
                    break;
                case 169:
                    offset = 195;
                    break;
                case 170:
                    offset = 169;
                    break;
                case 171:
                    offset = 244;
                    break;
                case 172:
                    offset = 112;
                    break;
                case 173:
                    offset = 193;
                    break;
                case 174:
                    offset = 231;
                    break;
                case 175:
                    offset = 21;
                    break;
                case 176:
                    offset = 6;
                    break;
                case 177:
                    offset = 102;
                    break;
                case 178:
                    offset = 136;
                    break;
                case 179:
                    offset = 47;
                    break;
                case 180:
                    offset = 134;
                    break;
                case 181:
                    offset = 8;
                    break;
                case 182:
                    offset = 51;
                    break;
                case 183:
                    offset = 68;
                    break;
                case 184:
                    offset = 61;
                    break;
                case 185:
                    offset = 106;
                    break;
                case 186:
                    offset = 194;
                    break;
                case 187:
                    offset = 178;
                    break;
                case 188:
                    offset = 73;
                    break;
                case 189:
                    offset = 164;
                    break;
                case 190:
                    offset = 12;
                    break;
                case 191:
                    offset = 50;
                    break;
                case 192:
                    offset = 99;
                    break;
                case 193:
                    offset = 130;
                    break;
                case 194:
                    offset = 150;
                    break;
                case 195:
                    offset = 184;
                    break;
                case 196:
                    offset = 168;
                    break;
                case 197:
                    offset = 92;
                    break;
                case 198:
                    offset = 101;
                    break;
                case 199:
                    offset = 63;
                    break;
                case 200:
                    offset = 246;
                    break;
                case 201:
                    offset = 95;
                    break;
                case 202:
                    offset = 181;
                    break;
                case 203:
                    offset = 28;
                    break;
                case 204:
                    offset = 249;
                    break;
                case 205:
                    offset = 197;
                    break;
                case 206:
                    offset = 158;
                    break;
                case 207:
                    offset = 39;
                    break;
                case 208:
                    offset = 250;
                    break;
                case 209:
                    offset = 62;
                    break;
                case 210:
                    offset = 5;
                    break;
                case 211:
                    offset = 17;
                    break;
                case 212:
                    offset = 65;
                    break;
                case 213:
                    offset = 16;
                    break;
                case 214:
                    offset = 219;
                    break;
                case 215:
                    offset = 213;
                    break;
                case 216:
                    offset = 242;
                    break;
                case 217:
                    offset = 254;
                    break;
                case 218:
                    offset = 144;
                    break;
                case 219:
                    offset = 157;
                    break;
                case 220:
                    offset = 88;
                    break;
                case 221:
                    offset = 83;
                    break;
                case 222:
                    offset = 180;
                    break;
                case 223:
                    offset = 80;
                    break;
                case 224:
                    offset = 98;
                    break;
                case 225:
                    offset = 241;
                    break;
                case 226:
                    offset = 23;
                    break;
                case 227:
                    offset = 160;
                    break;
                case 228:
                    offset = 187;
                    break;
                case 229:
                    offset = 66;
                    break;
                case 230:
                    offset = 31;
                    break;
                case 231:
                    offset = 74;
                    break;
                case 232:
                    offset = 165;
                    break;
                case 233:
                    offset = 53;
                    break;
                case 234:
                    offset = 7;
                    break;
                case 235:
                    offset = 3;
                    break;
                case 236:
                    offset = 228;
                    break;
                case 237:
                    offset = 207;
                    break;
                case 238:
                    offset = 114;
                    break;
                case 239:
                    offset = 45;
                    break;
                case 240:
                    offset = 143;
                    break;
                case 241:
                    offset = 203;
                    break;
                case 242:
                    offset = 215;
                    break;
                case 243:
                    offset = 161;
                    break;
                case 244:
                    offset = 109;
                    break;
                case 245:
                    offset = 26;
                    break;
                case 246:
                    offset = 57;
                    break;
                case 247:
                    offset = 253;
                    break;
                case 248:
                    offset = 206;
                    break;
                case 249:
                    offset = 190;
                    break;
                case 250:
                    offset = 14;
                    break;
                case 251:
                    offset = 34;
                    break;
                case 252:
                    offset = 32;
                    break;
                case 253:
                    offset = 69;
                    break;
                case 254:
                    offset = 103;
                    break;
                default:
                    offset = 251;
                    break;
            }
            int shift = offset;
            int mixed;
            // Low byte of salt ^ key minus the offset, wrapped into 0-255; for example, low byte
            // 16 with offset 20 gives -4, corrected to 252.
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Second byte (bits 8-15) of salt ^ key, with the same subtraction and wrap.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd ones oddKey. After each XOR, that key is rotated
            // right by three bits within a byte and mixed with the decoded character, so each
            // character depends on all earlier ones of the same parity; for example, the rotation
            // turns 1 into 32.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so equal decoded texts share one instance.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions escape without a throws clause. Callers write
        // throw sneakyThrow(t) only to satisfy the compiler, since this method never returns.
        throw (T) thrown;
    }
}
