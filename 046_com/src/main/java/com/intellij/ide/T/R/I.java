/*
 * Builds the error dialogs and message texts shown for events of type L, and opens a web page in
 * the browser when the user picks the matching button. Nearly every step is a reflective call: a
 * Method comes from om.d(constant, key), its arguments come from om.a, and each
 * InvocationTargetException is unwrapped so the callee's own exception propagates. The texts start
 * from a 48-entry string table that the static initializer fills and a(int, int, int) decodes on
 * demand, keyed by the caller's long or int key. Dialog work runs on the event dispatch thread
 * through EdtInvocationManager.invokeAndWaitIfNeeded, and results come back through a one-element
 * array or a Ref. Many branches also test the sign of the key and the value returned by Tq.T(), so
 * both change which path runs.
 */
package com.intellij.ide.T.R;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.T.e.R3;
import com.intellij.ide.T.e.Rm;
import com.intellij.ide.T.e.nv;
import com.intellij.ide.T.e.om;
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
 * Every public method takes either a long key or three ints that are packed back into one. Each
 * method derives further keys from it by XOR with fixed constants and passes them, or their 16-
 * and 32-bit parts, to the reflective calls. So the exact key value a caller passes decides which
 * table slots and methods are reached, not only how texts are decoded.
 */
public class I implements com.intellij.ide.T.K {
    /**
     * Nothing in this class reads or writes this field by name. The constructor hands the handler
     * to the set method of the object om.c returns, and T(long) reads a value back through a get
     * call on another om.c result.
     */
    protected TU T;
    /**
     * Filled exactly once, at the end of the static initializer. Afterwards a(int, int, int) only
     * copies an entry's characters with toCharArray, so the strings stored here are never changed
     * after class loading.
     */
    private static final String[] a;
    /**
     * Per-slot cache with the same 48 entries as a. A slot stays null until the first a(int, int,
     * int) call that lands on it, then holds that interned result for the rest of the run. Access
     * is not synchronized, so two threads that miss the same slot at the same time both decode it
     * and both store a result.
     */
    private static final String[] b;

    // Unpacks the encrypted string table; entries are decrypted lazily by a(int, int, int).
    static {
        // Output array for both passes. count is the next free index and grows by one for each
        // finished chunk, so both packed strings together may hold at most 48 chunks. A 49th chunk
        // would make the store throw ArrayIndexOutOfBoundsException.
        String[] decoded = new String[48];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk of the first packed string. Every later chunk length is the
        // character just before that chunk, read with packed.charAt(offset) once offset has moved
        // past the previous chunk.
        char chunkLength = '<';
        int offset = -1;
        // Each pass through this loop starts a chunk. offset is incremented before the substring,
        // so a chunk begins one position after its length character and spans chunkLength
        // characters. Entering by continue nextChunk resets the first-pass seed 122 and mode -1.
        // The second pass instead re-enters the inner loop from the tail below with seed 65 and
        // mode 0.
        nextChunk: while (true) {
            int seed = 122;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                int modeCopy = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkSeed = seed;
                int finished;
                // finished picks which of the two alternating steps below runs first: the
                // end-of-chunk test or one XOR step. In both cases the steps then alternate, one
                // character per XOR step, until index reaches limit, so each character of the
                // chunk is XORed exactly once.
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = chunkSeed;
                        limit = limitCopy;
                        // End of chunk: once index reaches the chunk length, the whole char array
                        // has been XORed in place. It is then turned into one interned table
                        // entry.
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (mode) {
                                // Second-pass completion: once offset runs past the end of the
                                // second packed string, the filled array is published as a and an
                                // empty cache b of equal size is created. The labelled break then
                                // leaves every loop, ending the initializer.
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[48];
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue nextChunk;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            // Tail shared by the second pass and the switch from the first. The
                            // seed becomes 65, the next chunk after its length character is taken,
                            // and nextMode 0 makes the loop at the top run that chunk in
                            // second-pass mode.
                            seed = 65;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int mixSeed = chunkSeed;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int at = position;
                        int currentSeed = mixSeed;
                        char original = source[position];
                        int mask;
                        // The mask repeats every 7 characters, so positions 0, 7 and 14 of a chunk
                        // share a mask. For example, position 8 gives 8 % 7 = 1, mask 3, and in
                        // the first pass the XOR value is 122 ^ 3 = 121.
                        switch (index % 7) {
                            case 0:
                                mask = 100;
                                break;
                            case 1:
                                mask = 3;
                                break;
                            case 2:
                                mask = 79;
                                break;
                            case 3:
                                mask = 18;
                                break;
                            case 4:
                                mask = 86;
                                break;
                            case 5:
                                mask = 29;
                                break;
                            default:
                                mask = 74;
                                break;
                        }
                        // XOR is its own inverse, so applying the same seed and mask sequence
                        // again would give back the packed characters. The target is the chunk's
                        // own char array, which substring and toCharArray produced fresh for this
                        // chunk.
                        target[at] = (char) (original ^ (currentSeed ^ mask));
                        index++;
                        // Both pass seeds, 122 and 65, are nonzero, so this branch is taken after
                        // every character. Control returns to the end-of-chunk test each time.
                        if (chunkSeed != 0) {
                            finished = 1;
                            break;
                        }
                        mixSeed = chunkSeed;
                        source = buffer;
                        position = chunkSeed;
                    }
                }
            }
        }
    }

    /**
     * Stores handler by calling set(this, handler) on the object that om.c returns for a fixed
     * constant and cipherKey. Any Throwable from that lookup or store, checked or unchecked,
     * leaves through rethrow$ unchanged and unwrapped.
     */
    public I(TU handler, long cipherKey) {
        try {
            om.c(5427844752728951803L, cipherKey).set(this, handler);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Shows a modal error box whose text and title both come from reflective static calls on table
     * strings, with no values filled in. Neither cipherKey nor event is read; the lambda works
     * from its own fixed seed. The outer catch swallows every Throwable, including failures inside
     * the dialog, so the caller never learns whether the box appeared.
     */
    @Override
    public void T(long cipherKey, com.intellij.ide.T.L event) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // Fixed seed for this dialog. Cast to int, its low 32 bits are the key for
                    // a(int, int, int), and messageKey is derived from it by XOR. Changing this
                    // constant changes both the table slot reached and how the entry decodes.
                    long seed = 78207922073784L;
                    long messageKey = seed ^ 0xedb273294fbL;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The two ints passed to a(...) are written as sums and differences of
                    // constants. The first combines with (int) seed to choose the slot, and the
                    // second combines with it to form the decoding keys, so both stay tied to this
                    // seed.
                    Object[] messageArgs = om.a(a(-862571670 - 777, -862571670 - -1263, (int) seed), messageKey,
                            new Object[0]);
                    Method messageCall = om.d(-1063578672934476107L, seed);
                    String message;
                    try {
                        // The Method is invoked with a null target, so it must be static. An
                        // InvocationTargetException is unwrapped here, which lets the callee's own
                        // exception reach the lambda's catch, where rethrow$ passes it on without
                        // a throws clause.
                        message = (String) messageCall.invoke(null, messageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] titleArgs = om.a(a(-862571670 - 778, 862571670 - 1915, (int) seed), messageKey,
                            new Object[0]);
                    // om.d gets the same constant and seed as for the message text. Only the table
                    // string given to om.a differs, so title and text come from one routine fed
                    // with two inputs.
                    Method titleCall = om.d(-1063578672934476107L, seed);
                    String title;
                    try {
                        title = (String) titleCall.invoke(null, titleArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Messages.showMessageDialog blocks until the box is closed. Because it runs
                    // inside invokeAndWaitIfNeeded, the thread that called T(long, L) also waits
                    // that long, and any exception from the box is then dropped by the empty
                    // catch.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
        } catch (Throwable ignored) {}
    }

    /**
     * Shows an error box whose text embeds one detail string taken from messageCallback. Unlike
     * T(long, L), this call is not wrapped in a catch-all, so a failure leaves the lambda through
     * rethrow$. Neither cipherKey nor event is read.
     */
    @Override
    public void T(long cipherKey, com.intellij.ide.T.L event, nv messageCallback) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long seed = 80953042344285L;
                long messageKey = seed ^ 0x5a4d0e7d1eL;
                // Tq.T() is read once for this dialog. Here, as in the other methods that read it,
                // a non-null value sends each labelled block to its other exit.
                String flowMarker = Tq.T();
                Throwable cause = messageCallback.getCause();
                String marker = flowMarker;
                String message;
                // Picks the detail text. With a null marker, a non-null cause wins and its
                // getMessage() is used, and only a null cause falls back to
                // messageCallback.getMessage(). With a non-null marker the cause is used whatever
                // it holds, so a null cause then ends in NullPointerException from getMessage().
                resolved: {
                    Throwable source;
                    useCause: {
                        causeFound: {
                            com.intellij.T.T.T.w pending;
                            try {
                                source = cause;
                                if (marker != null) {
                                    break useCause;
                                }
                                if (source != null) {
                                    break causeFound;
                                }
                            } catch (com.intellij.T.T.T.w caught) {
                                try {
                                    throw a(caught);
                                } catch (com.intellij.T.T.T.w rethrown) {
                                    pending = rethrown;
                                    throw a(pending);
                                }
                            }
                            try {
                                message = messageCallback.getMessage();
                                break resolved;
                            } catch (com.intellij.T.T.T.w caught) {
                                pending = caught;
                            }
                            throw a(pending);
                        }
                        source = cause;
                    }
                    message = source.getMessage();
                }
                String detail = message;
                Frame rootFrame = JOptionPane.getRootFrame();
                // The detail string is the only element of the argument array, so this table text
                // takes exactly one value to fill in. The title call below passes an empty array
                // instead.
                Object[] textArgs = om.a(a(-1498785450 - -(char) -32720, 1498785450 - (char) -28965, (int) seed),
                        messageKey, new Object[]{detail});
                Method textCall = om.d(1790293364641615696L, seed);
                String text;
                try {
                    text = (String) textCall.invoke(null, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] titleArgs = om.a(a(-1498785450 - -(char) -32719, 1498785450 - (char) -28917, (int) seed),
                        messageKey, new Object[0]);
                Method titleCall = om.d(1790293364641615696L, seed);
                String title;
                try {
                    title = (String) titleCall.invoke(null, titleArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Text and title both come from the same Method constant and seed, differing only
                // in table string and arguments. The box again blocks until closed, with the
                // calling thread waiting on the dispatch thread.
                Messages.showMessageDialog(rootFrame, text, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        });
    }

    /**
     * Collects the lines that describe a state for event and consentEvent and returns them as a
     * List made by a final reflective static call. There are two routes. With a non-null marker,
     * or a consentEvent of type Tj, lines are added one by one to entries. Otherwise they are
     * concatenated in a StringBuilder, and the joined text goes to a splitting call. Several
     * branches test the sign of cipherKey, so a key of zero or below skips parts of either route.
     */
    @Override
    public List T(com.intellij.ide.T.L event, com.intellij.T.n.G consentEvent, long cipherKey) {
        try {
            // Each derived key is cipherKey XOR a constant. The int triples split a key into the
            // top 32 bits, bits 16 to 31, and bits 0 to 15, the form in which keys are passed as
            // three ints. For example, a derived key of 0x1ABCD1234 gives high 1, mid 0xABCD and
            // low 0x1234, and the packing expression in G and T(int, int, int) rebuilds the same
            // long from them.
            long rmKey = cipherKey ^ 0x13cadad99c29L;
            int rmKeyHigh = (int) (rmKey >>> 32);
            int rmKeyMid = (int) (rmKey << 32 >>> 48);
            int rmKeyLow = (int) (rmKey << 48 >>> 48);
            long nameKey = cipherKey ^ 0x2ad6c3b50199L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long dateKey = cipherKey ^ 0x5b117ffc2be3L;
            int dateKeyHigh = (int) (dateKey >>> 32);
            int dateKeyMid = (int) (dateKey << 32 >>> 48);
            int dateKeyLow = (int) (dateKey << 48 >>> 48);
            long stateKey = cipherKey ^ 0x54cae2f3111cL;
            long queryKey = cipherKey ^ 0x6b7a354ba980L;
            long bundleKey = cipherKey ^ 0x210e33476f15L;
            long expiryKey = cipherKey ^ 0x77147d868e4L;
            long recordKey = cipherKey ^ 0x281234eeb0fL;
            long textKey = cipherKey ^ 0x458627ded3a8L;
            long flagKey = cipherKey ^ 0x12b344305153L;
            long secondFlagKey = cipherKey ^ 0x386528c96fd1L;
            long checkKey = cipherKey ^ 0x27c427532971L;
            int checkKeyHigh = (int) (checkKey >>> 32);
            int checkKeyMid = (int) (checkKey << 32 >>> 48);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            // Read once per call and tested at almost every branch of both routes. entries is only
            // filled on the typed route; the generic route builds its result from the
            // StringBuilder instead.
            String flowMarker = Tq.T();
            ArrayList entries = new ArrayList<>();
            String marker = flowMarker;
            com.intellij.T.n.G target;
            typedPath: {
                genericPath: {
                    com.intellij.T.T.T.w pending;
                    try {
                        target = consentEvent;
                        if (marker != null) {
                            break typedPath;
                        }
                        // Chooses the route: a Tj goes to the entries code after the generic
                        // block, and any other type falls into the StringBuilder code just below.
                        // A non-null marker skips this test and goes to the typed route directly.
                        if (!(target instanceof com.intellij.ide.T.e.Tj)) {
                            break genericPath;
                        }
                    } catch (com.intellij.T.T.T.w caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.T.T.T.w rethrown) {
                            pending = rethrown;
                            throw a(pending);
                        }
                    }
                    try {
                        target = consentEvent;
                        break typedPath;
                    } catch (com.intellij.T.T.T.w caught) {
                        pending = caught;
                    }
                    throw a(pending);
                }
                // Accumulates the text for the generic route. Lines are appended directly one
                // after another; the only explicit separator is the one inserted later, before the
                // consentEvent text.
                StringBuilder builder = new StringBuilder();
                // Expiry date read from consentEvent by a reflective instance call. A null result,
                // or a key of zero or below, skips the whole date section and goes to the boolean
                // check further down.
                Object[] expiryArgs = om.a(expiryKey);
                Method expiryCall = om.d(652732616529239896L, cipherKey);
                Date expiry;
                try {
                    expiry = (Date) expiryCall.invoke(consentEvent, expiryArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object value;
                InvocationTargetException invocationError;
                textResolved: {
                    readText: {
                        datePartDone: {
                            com.intellij.T.T.T.w checkFailure;
                            com.intellij.T.T.T.w checkRethrown;
                            checkFailed: {
                                com.intellij.T.T.T.w sectionFailure;
                                sectionFailed: {
                                    dateSectionDone: {
                                        int trialValue;
                                        trialResolved: {
                                            com.intellij.T.T.T.w stepFailure;
                                            try {
                                                if (cipherKey <= 0L || expiry == null) {
                                                    break dateSectionDone;
                                                }
                                                // trial starts at 1 when consentEvent is an s. With
                                                // a null marker it is then inverted, so on that path
                                                // trial is 1 exactly when consentEvent is not an s.
                                                // It later chooses between a line that embeds the
                                                // validity text and a line without values.
                                                trialValue = consentEvent instanceof com.intellij.ide.T.e.s ? 1 : 0;
                                                if (marker != null) {
                                                    break trialResolved;
                                                }
                                            } catch (com.intellij.T.T.T.w stepRethrown) {
                                                try {
                                                    throw a(stepRethrown);
                                                } catch (com.intellij.T.T.T.w innerFailure) {
                                                    stepFailure = innerFailure;
                                                    throw a(stepFailure);
                                                }
                                            }
                                            try {
                                                trialValue = trialValue == 0 ? 1 : 0;
                                                break trialResolved;
                                            } catch (com.intellij.T.T.T.w stepRethrown) {
                                                stepFailure = stepRethrown;
                                            }
                                            throw a(stepFailure);
                                        }
                                        int trial = trialValue;
                                        // The validity text is built in two steps. First a static
                                        // reflective call formats the expiry date. Then that
                                        // formatted date fills the single slot of the table
                                        // string, resolved through bundleKey.
                                        String validityKey = a(-656136420 - 23418, -656136420 - 11458, (int) cipherKey);
                                        Object[] validityArgs = new Object[1];
                                        Object[] dateArgs = om.a(expiry);
                                        Method dateFormatter = om.d(646244307269199686L, cipherKey);
                                        String formattedDate;
                                        try {
                                            formattedDate = (String) dateFormatter.invoke(null, dateArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        validityArgs[0] = formattedDate;
                                        Object[] messageArgs = om.a(validityKey, bundleKey, validityArgs);
                                        Method messageCall = om.d(780045226151173467L, cipherKey);
                                        String validity;
                                        try {
                                            validity = (String) messageCall.invoke(null, messageArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        String markerCheck;
                                        checkMarker: {
                                            appendDone: {
                                                int flag;
                                                appendValidity: {
                                                    com.intellij.T.T.T.w stepFailure;
                                                    com.intellij.T.T.T.w stepRethrown;
                                                    secondFailed: {
                                                        com.intellij.T.T.T.w innerFailure;
                                                        firstFailed: {
                                                            String markerCopy;
                                                            checkSecond: {
                                                                secondFlagRead: {
                                                                    com.intellij.T.T.T.w lineFailure;
                                                                    readSecondFlag: {
                                                                        com.intellij.T.T.T.w flagFailure;
                                                                        com.intellij.T.T.T.w flagRethrown;
                                                                        firstFlagFailed: {
                                                                            try {
                                                                                // First flag, read from consentEvent. When it is
                                                                                // set, with a positive key and null marker, one of
                                                                                // two lines is appended and the second flag is never
                                                                                // read. When it is clear, control jumps to the
                                                                                // second flag read.
                                                                                Object[] flagArgs = om.a(flagKey);
                                                                                Method flagCall = om.d(650878814616768676L, cipherKey);
                                                                                try {
                                                                                    flag = ((Boolean) flagCall.invoke(consentEvent, flagArgs))
                                                                                            .booleanValue() ? 1 : 0;
                                                                                } catch (InvocationTargetException ex) {
                                                                                    throw ex.getTargetException();
                                                                                }
                                                                                markerCopy = marker;
                                                                                if (cipherKey < 0L) {
                                                                                    break checkSecond;
                                                                                }
                                                                                if (markerCopy != null) {
                                                                                    break secondFlagRead;
                                                                                }
                                                                                if (flag == 0) {
                                                                                    break readSecondFlag;
                                                                                }
                                                                            } catch (com.intellij.T.T.T.w caught) {
                                                                                try {
                                                                                    throw a(caught);
                                                                                } catch (com.intellij.T.T.T.w rethrown) {
                                                                                    flagFailure = rethrown;
                                                                                    break firstFlagFailed;
                                                                                }
                                                                            }
                                                                            String line;
                                                                            firstLineReady: {
                                                                                int lineIndex;
                                                                                firstFallback: {
                                                                                    firstNotTrial: {
                                                                                        try {
                                                                                            try {
                                                                                                // lineIndex starts as trial. A nonzero trial picks
                                                                                                // the table string that embeds validity. A zero
                                                                                                // trial exits firstNotTrial and uses a fixed first
                                                                                                // argument with no values to fill.
                                                                                                lineIndex = trial;
                                                                                                if (cipherKey <= 0L) {
                                                                                                    break firstFallback;
                                                                                                }
                                                                                                if (lineIndex == 0) {
                                                                                                    break firstNotTrial;
                                                                                                }
                                                                                            } catch (com.intellij.T.T.T.w caught) {
                                                                                                flagFailure = caught;
                                                                                                break firstFlagFailed;
                                                                                            }
                                                                                            Object[] lineArgs = om.a(a(-656136420 - 23415,
                                                                                                    656136420 + (char) -29110, (int) cipherKey),
                                                                                                    bundleKey, new Object[]{validity});
                                                                                            Method lineCall = om.d(780045226151173467L, cipherKey);
                                                                                            try {
                                                                                                line = (String) lineCall.invoke(null, lineArgs);
                                                                                                break firstLineReady;
                                                                                            } catch (InvocationTargetException ex) {
                                                                                                throw ex.getTargetException();
                                                                                            }
                                                                                        } catch (com.intellij.T.T.T.w caught) {
                                                                                            flagRethrown = caught;
                                                                                            throw a(flagRethrown);
                                                                                        }
                                                                                    }
                                                                                    lineIndex = -656136420 - 23416;
                                                                                }
                                                                                Object[] lineArgs = om.a(a(lineIndex,
                                                                                        -656136420 + -(char) -25806, (int) cipherKey),
                                                                                        bundleKey, new Object[0]);
                                                                                Method lineCall = om.d(780045226151173467L, cipherKey);
                                                                                try {
                                                                                    line = (String) lineCall.invoke(null, lineArgs);
                                                                                } catch (InvocationTargetException ex) {
                                                                                    throw ex.getTargetException();
                                                                                }
                                                                            }
                                                                            try {
                                                                                builder.append(line);
                                                                                markerCheck = marker;
                                                                                // With a positive key and null marker, appending
                                                                                // this line ends the date section without also
                                                                                // appending the bare validity text. A non-null
                                                                                // marker goes on to read the second flag as well.
                                                                                if (cipherKey > 0L) {
                                                                                    if (markerCheck != null) {
                                                                                        break readSecondFlag;
                                                                                    }
                                                                                    break appendDone;
                                                                                }
                                                                                break checkMarker;
                                                                            } catch (com.intellij.T.T.T.w caught) {
                                                                                lineFailure = caught;
                                                                                throw a(lineFailure);
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw a(flagFailure);
                                                                        } catch (com.intellij.T.T.T.w caught) {
                                                                            flagRethrown = caught;
                                                                        }
                                                                        throw a(flagRethrown);
                                                                    }
                                                                    // Second flag, reached when the first is clear or
                                                                    // the marker is non-null. Its value overwrites flag,
                                                                    // and a set second flag leads to its own pair of
                                                                    // lines below.
                                                                    try {
                                                                        Object[] flagArgs = om.a(secondFlagKey);
                                                                        Method flagCall = om.d(650817017014260472L, cipherKey);
                                                                        try {
                                                                            flag = ((Boolean) flagCall.invoke(consentEvent, flagArgs))
                                                                                    .booleanValue() ? 1 : 0;
                                                                            break secondFlagRead;
                                                                        } catch (InvocationTargetException ex) {
                                                                            throw ex.getTargetException();
                                                                        }
                                                                    } catch (com.intellij.T.T.T.w flagFailure) {
                                                                        lineFailure = flagFailure;
                                                                    }
                                                                    throw a(lineFailure);
                                                                }
                                                                try {
                                                                    if (cipherKey < 0L) {
                                                                        break appendValidity;
                                                                    }
                                                                    markerCopy = marker;
                                                                } catch (com.intellij.T.T.T.w lineFailure) {
                                                                    innerFailure = lineFailure;
                                                                    break firstFailed;
                                                                }
                                                            }
                                                            com.intellij.T.T.T.w lineFailure;
                                                            secondFlagUnset: {
                                                                try {
                                                                    if (markerCopy != null) {
                                                                        break appendValidity;
                                                                    }
                                                                    // Neither flag set: at the end of this block flag
                                                                    // takes the value of trial. So the bare validity
                                                                    // text is appended exactly when trial is nonzero,
                                                                    // and nothing at all is added otherwise.
                                                                    if (flag == 0) {
                                                                        break secondFlagUnset;
                                                                    }
                                                                } catch (com.intellij.T.T.T.w flagFailure) {
                                                                    innerFailure = flagFailure;
                                                                    break firstFailed;
                                                                }
                                                                String line;
                                                                secondLineReady: {
                                                                    int lineIndex;
                                                                    secondFallback: {
                                                                        secondNotTrial: {
                                                                            try {
                                                                                try {
                                                                                    // Same trial-based choice as for the first flag, but
                                                                                    // with a different pair of table strings. A nonzero
                                                                                    // trial embeds validity, and zero uses a fixed first
                                                                                    // argument without values.
                                                                                    lineIndex = trial;
                                                                                    if (cipherKey < 0L) {
                                                                                        break secondFallback;
                                                                                    }
                                                                                    if (lineIndex == 0) {
                                                                                        break secondNotTrial;
                                                                                    }
                                                                                } catch (com.intellij.T.T.T.w flagFailure) {
                                                                                    stepFailure = flagFailure;
                                                                                    break secondFailed;
                                                                                }
                                                                                Object[] lineArgs = om.a(a(-656136420 - 23413,
                                                                                        656136420 + (char) -27520, (int) cipherKey),
                                                                                        bundleKey, new Object[]{validity});
                                                                                Method lineCall = om.d(780045226151173467L, cipherKey);
                                                                                try {
                                                                                    line = (String) lineCall.invoke(null, lineArgs);
                                                                                    break secondLineReady;
                                                                                } catch (InvocationTargetException ex) {
                                                                                    throw ex.getTargetException();
                                                                                }
                                                                            } catch (com.intellij.T.T.T.w flagFailure) {
                                                                                stepRethrown = flagFailure;
                                                                                throw a(stepRethrown);
                                                                            }
                                                                        }
                                                                        lineIndex = -656136420 - 23414;
                                                                    }
                                                                    Object[] lineArgs = om.a(a(lineIndex, -656136420 - 20792,
                                                                            (int) cipherKey), bundleKey, new Object[0]);
                                                                    Method lineCall = om.d(780045226151173467L, cipherKey);
                                                                    try {
                                                                        line = (String) lineCall.invoke(null, lineArgs);
                                                                    } catch (InvocationTargetException ex) {
                                                                        throw ex.getTargetException();
                                                                    }
                                                                }
                                                                try {
                                                                    builder.append(line);
                                                                    markerCheck = marker;
                                                                    if (cipherKey <= 0L) {
                                                                        break checkMarker;
                                                                    }
                                                                    if (markerCheck == null) {
                                                                        break appendDone;
                                                                    }
                                                                } catch (com.intellij.T.T.T.w flagFailure) {
                                                                    lineFailure = flagFailure;
                                                                    throw a(lineFailure);
                                                                }
                                                            }
                                                            // This is the neither-flag path. Reusing flag for
                                                            // trial lets the shared appendValidity step below
                                                            // decide with one test.
                                                            try {
                                                                flag = trial;
                                                                break appendValidity;
                                                            } catch (com.intellij.T.T.T.w flagFailure) {
                                                                lineFailure = flagFailure;
                                                            }
                                                            throw a(lineFailure);
                                                        }
                                                        try {
                                                            throw a(innerFailure);
                                                        } catch (com.intellij.T.T.T.w lineFailure) {
                                                            stepFailure = lineFailure;
                                                        }
                                                    }
                                                    try {
                                                        throw a(stepFailure);
                                                    } catch (com.intellij.T.T.T.w innerFailure) {
                                                        stepRethrown = innerFailure;
                                                    }
                                                    throw a(stepRethrown);
                                                }
                                                try {
                                                    // Here flag is either trial, from the neither-flag
                                                    // path, or the last flag read when a negative key or
                                                    // a non-null marker cut the branch short.
                                                    if (flag != 0) {
                                                        builder.append(validity);
                                                    }
                                                } catch (com.intellij.T.T.T.w stepFailure) {
                                                    throw a(stepFailure);
                                                }
                                            }
                                            try {
                                                // After the date lines, a non-positive key jumps to
                                                // the boolean-check block. Otherwise the marker
                                                // decides: null skips the check and goes to the
                                                // text, while non-null falls into the check block.
                                                if (cipherKey <= 0L) {
                                                    break dateSectionDone;
                                                }
                                                markerCheck = marker;
                                            } catch (com.intellij.T.T.T.w stepFailure) {
                                                sectionFailure = stepFailure;
                                                break sectionFailed;
                                            }
                                        }
                                        try {
                                            if (markerCheck == null) {
                                                break datePartDone;
                                            }
                                        } catch (com.intellij.T.T.T.w stepFailure) {
                                            sectionFailure = stepFailure;
                                            break sectionFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            // The boolean check on consentEvent, called with the
                                            // three parts of checkKey, runs only with a null
                                            // marker after the date section was skipped, that is,
                                            // when expiry is null or the key is zero. A true
                                            // result appends one notice.
                                            value = consentEvent;
                                            if (cipherKey < 0L) {
                                                break textResolved;
                                            }
                                            if (marker != null) {
                                                break readText;
                                            }
                                        } catch (com.intellij.T.T.T.w stepFailure) {
                                            sectionFailure = stepFailure;
                                            break sectionFailed;
                                        }
                                        Object[] checkArgs = om.a(checkKeyHigh, checkKeyMid, checkKeyLow);
                                        Method checkCall = om.d(651336791698484560L, cipherKey);
                                        Object checkTarget = value;
                                        boolean checkPassed;
                                        try {
                                            checkPassed = (Boolean) checkCall.invoke(checkTarget, checkArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        // A false check appends nothing and continues directly to
                                        // reading the consentEvent text.
                                        if (!checkPassed) {
                                            break datePartDone;
                                        }
                                    } catch (com.intellij.T.T.T.w stepFailure) {
                                        checkFailure = stepFailure;
                                        break checkFailed;
                                    }
                                    try {
                                        // The notice takes no values. After it is appended, the
                                        // date part counts as done and the text is read next.
                                        Object[] noticeArgs = om.a(a(-656136420 - 23411, 656136420 + 23466, (int) cipherKey),
                                                bundleKey, new Object[0]);
                                        Method noticeCall = om.d(780045226151173467L, cipherKey);
                                        String notice;
                                        try {
                                            notice = (String) noticeCall.invoke(null, noticeArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        builder.append(notice);
                                        break datePartDone;
                                    } catch (com.intellij.T.T.T.w stepFailure) {
                                        checkRethrown = stepFailure;
                                        throw a(checkRethrown);
                                    }
                                }
                                try {
                                    throw a(sectionFailure);
                                } catch (com.intellij.T.T.T.w stepFailure) {
                                    checkFailure = stepFailure;
                                }
                            }
                            try {
                                throw a(checkFailure);
                            } catch (com.intellij.T.T.T.w sectionFailure) {
                                checkRethrown = sectionFailure;
                            }
                            throw a(checkRethrown);
                        }
                        value = consentEvent;
                    }
                    // Text from consentEvent, read with textKey. Until this call's result replaces
                    // it, value holds consentEvent as the call's target.
                    Object[] textArgs = om.a(textKey);
                    Method textCall = om.d(657973215851514110L, cipherKey);
                    Object textTarget = value;
                    try {
                        value = textCall.invoke(textTarget, textArgs);
                    } catch (InvocationTargetException ex) {
                        invocationError = ex;
                        throw invocationError.getTargetException();
                    }
                }
                String text;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // The reflective result is cast to String, so the called method must return a
                    // String or null; anything else throws ClassCastException here.
                    text = (String) value;
                } catch (InvocationTargetException ex) {
                    invocationError = ex;
                    throw invocationError.getTargetException();
                }
                Object result;
                InvocationTargetException resultError;
                resultReady: {
                    joined: {
                        StringBuilder appended;
                        textAppended: {
                            useBuilder: {
                                com.intellij.T.T.T.w joinFailure;
                                com.intellij.T.T.T.w joinRethrown;
                                emptyCheckFailed: {
                                    com.intellij.T.T.T.w textFailure;
                                    textCheckFailed: {
                                        com.intellij.T.T.T.w valueFailure;
                                        valueCheckFailed: {
                                            try {
                                                // A non-null marker sends the raw text straight to
                                                // the splitting call and drops everything in the
                                                // builder. With a null marker, a null or empty text
                                                // leaves the builder's content as the result
                                                // unchanged.
                                                result = text;
                                                if (marker != null) {
                                                    break joined;
                                                }
                                                if (result == null) {
                                                    break useBuilder;
                                                }
                                            } catch (com.intellij.T.T.T.w caught) {
                                                try {
                                                    throw a(caught);
                                                } catch (com.intellij.T.T.T.w rethrown) {
                                                    valueFailure = rethrown;
                                                    break valueCheckFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    result = text;
                                                    if (marker != null) {
                                                        break joined;
                                                    }
                                                } catch (com.intellij.T.T.T.w caught) {
                                                    valueFailure = caught;
                                                    break valueCheckFailed;
                                                }
                                                if (((String) result).isEmpty()) {
                                                    break useBuilder;
                                                }
                                            } catch (com.intellij.T.T.T.w caught) {
                                                textFailure = caught;
                                                break textCheckFailed;
                                            }
                                            boolean empty;
                                            try {
                                                try {
                                                    // empty is inverted for a null marker, so from here
                                                    // on it means the builder already holds lines. Only
                                                    // in that case is a separator put in front of the
                                                    // text.
                                                    empty = builder.isEmpty();
                                                    if (marker == null) {
                                                        empty = !empty;
                                                    }
                                                } catch (com.intellij.T.T.T.w caught) {
                                                    joinFailure = caught;
                                                    break emptyCheckFailed;
                                                }
                                            } catch (com.intellij.T.T.T.w caught) {
                                                joinRethrown = caught;
                                                throw a(joinRethrown);
                                            }
                                            boolean hasPrefix = empty;
                                            boolean separate;
                                            separatorChecked: {
                                                separatorAdded: {
                                                    com.intellij.T.T.T.w separatorFailure;
                                                    try {
                                                        separate = hasPrefix;
                                                        if (cipherKey < 0L || marker != null) {
                                                            break separatorChecked;
                                                        }
                                                        if (!separate) {
                                                            break separatorAdded;
                                                        }
                                                    } catch (com.intellij.T.T.T.w caught) {
                                                        try {
                                                            throw a(caught);
                                                        } catch (com.intellij.T.T.T.w rethrown) {
                                                            separatorFailure = rethrown;
                                                            throw a(separatorFailure);
                                                        }
                                                    }
                                                    try {
                                                        // Separator between the accumulated lines and the
                                                        // text. It is decoded from the table with the low 32
                                                        // bits of cipherKey, like the other table strings
                                                        // here.
                                                        builder.append(a(-656136420 - 23412, 656136420 + 12570,
                                                                (int) cipherKey));
                                                        break separatorAdded;
                                                    } catch (com.intellij.T.T.T.w caught) {
                                                        separatorFailure = caught;
                                                    }
                                                    throw a(separatorFailure);
                                                }
                                                try {
                                                    // The text is appended whether or not a separator
                                                    // went first, and the builder then becomes the
                                                    // result. For example, builder content A and text B
                                                    // give A, the separator, then B; an empty builder
                                                    // gives just B.
                                                    if (cipherKey >= 0L) {
                                                        appended = builder.append(text);
                                                        if (marker != null) {
                                                            break textAppended;
                                                        }
                                                    }
                                                    separate = hasPrefix;
                                                } catch (com.intellij.T.T.T.w caught) {
                                                    throw a(caught);
                                                }
                                            }
                                            com.intellij.T.T.T.w endingFailure;
                                            com.intellij.T.T.T.w endingRethrown;
                                            endingFailed: {
                                                try {
                                                    if (!separate) {
                                                        break useBuilder;
                                                    }
                                                    result = text;
                                                    if (cipherKey < 0L) {
                                                        break resultReady;
                                                    }
                                                    if (marker != null) {
                                                        break joined;
                                                    }
                                                } catch (com.intellij.T.T.T.w caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (com.intellij.T.T.T.w rethrown) {
                                                        endingFailure = rethrown;
                                                        break endingFailed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (((String) result).endsWith("")) {
                                                            break useBuilder;
                                                        }
                                                    } catch (com.intellij.T.T.T.w caught) {
                                                        endingFailure = caught;
                                                        break endingFailed;
                                                    }
                                                    builder.append("");
                                                    break useBuilder;
                                                } catch (com.intellij.T.T.T.w caught) {
                                                    endingRethrown = caught;
                                                    throw a(endingRethrown);
                                                }
                                            }
                                            try {
                                                throw a(endingFailure);
                                            } catch (com.intellij.T.T.T.w caught) {
                                                endingRethrown = caught;
                                            }
                                            throw a(endingRethrown);
                                        }
                                        try {
                                            throw a(valueFailure);
                                        } catch (com.intellij.T.T.T.w caught) {
                                            textFailure = caught;
                                        }
                                    }
                                    try {
                                        throw a(textFailure);
                                    } catch (com.intellij.T.T.T.w caught) {
                                        joinFailure = caught;
                                    }
                                }
                                try {
                                    throw a(joinFailure);
                                } catch (com.intellij.T.T.T.w caught) {
                                    joinRethrown = caught;
                                }
                                throw a(joinRethrown);
                            }
                            appended = builder;
                        }
                        // append returns the same builder, so either variable yields the whole
                        // accumulated text as one string for splitting.
                        result = appended.toString();
                    }
                    // Static reflective call that turns the joined string into the List returned
                    // on the generic route. This is the only place that route produces a List.
                    Object[] splitArgs = om.a(result);
                    Method splitCall = om.d(707516036100228596L, cipherKey);
                    try {
                        result = splitCall.invoke(null, splitArgs);
                    } catch (InvocationTargetException ex) {
                        resultError = ex;
                        throw resultError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // The result is cast to a raw List, so the caller gets whatever the splitting
                    // call returned, with no element type checked.
                    return (List) result;
                } catch (InvocationTargetException ex) {
                    resultError = ex;
                }
                throw resultError.getTargetException();
            }
            // Typed route. consentEvent is cast to Tj and asked, by a reflective call with rmKey's
            // three parts, for the Rm that answers both queries below.
            com.intellij.ide.T.e.Tj typed = (com.intellij.ide.T.e.Tj) target;
            Object[] rmArgs = om.a(rmKeyHigh, rmKeyMid, rmKeyLow);
            Method rmCall = om.d(789314749760271112L, cipherKey);
            Rm rm;
            try {
                rm = (Rm) rmCall.invoke(typed, rmArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            stateChecked: {
                com.intellij.T.T.T.w stateFailure;
                try {
                    // The state answer is compared with Boolean.TRUE using equals, so null or any
                    // non-Boolean counts as no match and adds no notice.
                    Boolean expected = Boolean.TRUE;
                    Object[] nameArgs = om.a(nameKeyHigh, nameKeyMid, nameKeyLow);
                    Method nameCall = om.d(782436138487054178L, cipherKey);
                    String name;
                    try {
                        name = (String) nameCall.invoke(event, nameArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] dateArgs = om.a(dateKeyHigh, dateKeyMid, dateKeyLow);
                    Method dateCall = om.d(671739342617043431L, cipherKey);
                    Date date;
                    try {
                        date = (Date) dateCall.invoke(typed, dateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The query object is a Tq built from stateKey, the name read from event, and
                    // the date read from the Tj. It is sent to the Rm together with queryKey.
                    Object[] queryArgs = om.a(new com.intellij.ide.T.e.Tq(stateKey, name, date), queryKey);
                    Method queryCall = om.d(789525013512239541L, cipherKey);
                    Object state;
                    try {
                        state = queryCall.invoke(rm, queryArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    boolean equals = expected.equals(state);
                    if (marker != null || !equals) {
                        break stateChecked;
                    }
                } catch (com.intellij.T.T.T.w caught) {
                    try {
                        throw a(caught);
                    } catch (com.intellij.T.T.T.w rethrown) {
                        stateFailure = rethrown;
                        throw a(stateFailure);
                    }
                }
                try {
                    // A matching state makes this value-free notice the first entry. add is also
                    // invoked reflectively, with entries itself as the target.
                    Object[] noticeArgs = om.a(a(-656136420 - 23419, -656136420 - 24343, (int) cipherKey), bundleKey,
                            new Object[0]);
                    Method noticeCall = om.d(780045226151173467L, cipherKey);
                    Object notice;
                    try {
                        notice = noticeCall.invoke(null, noticeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] addArgs = om.a(notice);
                    Method addCall = om.d(790622540764987749L, cipherKey);
                    try {
                        ((Boolean) addCall.invoke(entries, addArgs)).booleanValue();
                        break stateChecked;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (com.intellij.T.T.T.w caught) {
                    stateFailure = caught;
                }
                throw a(stateFailure);
            }
            // Expiry is read from consentEvent again on this route, separately from the read on
            // the generic route.
            Object[] expiryArgs = om.a(expiryKey);
            Method expiryCall = om.d(652732616529239896L, cipherKey);
            Date expiryValue;
            try {
                expiryValue = (Date) expiryCall.invoke(consentEvent, expiryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Date expiry = expiryValue;
            Object[] nameArgs = om.a(nameKeyHigh, nameKeyMid, nameKeyLow);
            Method nameCall = om.d(782436138487054178L, cipherKey);
            String name;
            try {
                name = (String) nameCall.invoke(event, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Second query to the same Rm, this time with an R3 holding recordKey and the name.
            // The answer must be a Date or null; any other type fails the cast below with
            // ClassCastException.
            Object[] recordArgs = om.a(new R3(recordKey, name), queryKey);
            Method recordCall = om.d(789525013512239541L, cipherKey);
            Object record;
            try {
                record = recordCall.invoke(rm, recordArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Date supportEnd = (Date) record;
            Object current;
            InvocationTargetException currentError;
            textRead: {
                textPending: {
                    try {
                        current = supportEnd;
                        // With a non-negative key and null marker, a null support date skips the
                        // support line. Otherwise current switches to the expiry date, and a null
                        // expiry skips the line as well.
                        if (cipherKey >= 0L && marker == null) {
                            if (current == null) {
                                break textPending;
                            }
                            current = expiry;
                        }
                    } catch (com.intellij.T.T.T.w caught) {
                        throw a(caught);
                    }
                    String supportLine;
                    supportLineReady: {
                        supportActive: {
                            com.intellij.T.T.T.w supportFailure;
                            try {
                                if (cipherKey <= 0L) {
                                    break textRead;
                                }
                                if (current == null) {
                                    break textPending;
                                }
                                // A fresh current time is compared with the support date through a
                                // reflective call on now. The Boolean it returns decides which of
                                // two lines is added.
                                Date now = new Date();
                                Object[] compareArgs = om.a(supportEnd);
                                Method compareCall = om.d(731677299455586006L, cipherKey);
                                boolean passed;
                                try {
                                    passed = (Boolean) compareCall.invoke(now, compareArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // A false comparison exits supportActive and formats the support
                                // date into its line. A true one formats the expiry date instead.
                                // Both dates go through NlsMessages.formatDateLong, and each line
                                // is resolved with bundleKey.
                                if (!passed) {
                                    break supportActive;
                                }
                            } catch (com.intellij.T.T.T.w caught) {
                                try {
                                    throw a(caught);
                                } catch (com.intellij.T.T.T.w rethrown) {
                                    supportFailure = rethrown;
                                    throw a(supportFailure);
                                }
                            }
                            try {
                                Object[] lineArgs = om.a(a(-656136420 - 23420, 656136420 + (char) -28720, (int) cipherKey),
                                        bundleKey, new Object[]{NlsMessages.formatDateLong(expiry)});
                                Method lineCall = om.d(780045226151173467L, cipherKey);
                                try {
                                    supportLine = (String) lineCall.invoke(null, lineArgs);
                                    break supportLineReady;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (com.intellij.T.T.T.w caught) {
                                supportFailure = caught;
                            }
                            throw a(supportFailure);
                        }
                        Object[] lineArgs = om.a(a(-656136420 - 23417, 656136420 + 12522, (int) cipherKey), bundleKey,
                                new Object[]{NlsMessages.formatDateLong(supportEnd)});
                        Method lineCall = om.d(780045226151173467L, cipherKey);
                        try {
                            supportLine = (String) lineCall.invoke(null, lineArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    // The support line goes into entries after the state notice, when there is
                    // one.
                    Object[] addArgs = om.a(supportLine);
                    Method addCall = om.d(790622540764987749L, cipherKey);
                    try {
                        addCall.invoke(entries, addArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // Text from consentEvent, read with textKey as on the generic route. It is read
                // even when no support line was added.
                Object[] textArgs = om.a(textKey);
                Method textCall = om.d(657973215851514110L, cipherKey);
                try {
                    current = textCall.invoke(consentEvent, textArgs);
                } catch (InvocationTargetException ex) {
                    currentError = ex;
                    throw currentError.getTargetException();
                }
            }
            String text;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                text = (String) current;
            } catch (InvocationTargetException ex) {
                currentError = ex;
                throw currentError.getTargetException();
            }
            Object listed;
            InvocationTargetException listError;
            listReady: {
                textAdded: {
                    String line;
                    lineReady: {
                        String body;
                        needsSuffix: {
                            com.intellij.T.T.T.w suffixFailure;
                            com.intellij.T.T.T.w suffixRethrown;
                            suffixFailed: {
                                try {
                                    listed = text;
                                    if (cipherKey < 0L) {
                                        break listReady;
                                    }
                                    // StringUtil.isEmpty is true for both null and the empty
                                    // string, so a missing text adds no entry. Any other text
                                    // becomes the last entry.
                                    if (StringUtil.isEmpty((String) listed)) {
                                        break textAdded;
                                    }
                                    body = text;
                                    if (marker != null) {
                                        break needsSuffix;
                                    }
                                } catch (com.intellij.T.T.T.w caught) {
                                    try {
                                        throw a(caught);
                                    } catch (com.intellij.T.T.T.w rethrown) {
                                        suffixFailure = rethrown;
                                        break suffixFailed;
                                    }
                                }
                                try {
                                    try {
                                        if (body.endsWith("")) {
                                            line = text;
                                            break lineReady;
                                        }
                                        body = text;
                                        break needsSuffix;
                                    } catch (com.intellij.T.T.T.w caught) {
                                        suffixFailure = caught;
                                    }
                                } catch (com.intellij.T.T.T.w caught) {
                                    suffixRethrown = caught;
                                    throw a(suffixRethrown);
                                }
                            }
                            try {
                                throw a(suffixFailure);
                            } catch (com.intellij.T.T.T.w caught) {
                                suffixRethrown = caught;
                            }
                            throw a(suffixRethrown);
                        }
                        line = body + "";
                    }
                    Object[] addArgs = om.a(line);
                    Method addCall = om.d(790622540764987749L, cipherKey);
                    try {
                        addCall.invoke(entries, addArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // entries goes to a static reflective call whose result is returned. Entries stay
                // in order: state notice, support line, text, each present only when its condition
                // held.
                Object[] wrapArgs = om.a(entries);
                Method wrapCall = om.d(683508661856828442L, cipherKey);
                try {
                    listed = wrapCall.invoke(null, wrapArgs);
                } catch (InvocationTargetException ex) {
                    listError = ex;
                    throw listError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (List) listed;
            } catch (InvocationTargetException ex) {
                listError = ex;
            }
            throw listError.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Shows a two-button error dialog about the product named for event and logs warning and
     * supportedUntil to the statistics event. It opens a web page when the button at index 1 is
     * chosen. The page address is worked out before the dialog opens. The returned value comes
     * from a get call on an om.c result and does not depend on the button pressed.
     */
    @Override
    public com.intellij.ide.T.z T(com.intellij.ide.T.L event, boolean warning, long cipherKey, boolean supportedUntil) {
        try {
            long linkKey = cipherKey ^ 0x679bdcdadf8aL;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            long pageKey = cipherKey ^ 0x43b437e7cb8bL;
            int pageKeyHigh = (int) (pageKey >>> 32);
            int pageKeyMid = (int) (pageKey << 32 >>> 48);
            int pageKeyLow = (int) (pageKey << 48 >>> 48);
            long defaultPageKey = cipherKey ^ 0x217ec8f448afL;
            // One-element array through which the lambda returns the dialog's exit code. If the
            // dialog code fails before setting it, it stays -1, and -1 never opens the browser.
            int[] exitCode = {-1};
            String url;
            urlResolved: {
                try {
                    // With warning, the page is built from a link read from event with linkKey's
                    // parts, passed with pageKey's parts to a method on the object read from this
                    // instance. Without warning, the same object supplies a default page.
                    if (warning) {
                        Object owner = om.c(-2961980233024072116L, cipherKey).get(this);
                        Object[] linkArgs = om.a(linkKeyHigh, linkKeyMid, linkKeyLow);
                        Method linkCall = om.d(-3114088747023654543L, cipherKey);
                        Object link;
                        try {
                            link = linkCall.invoke(event, linkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] pageArgs = om.a(pageKeyHigh, pageKeyMid, pageKeyLow, link);
                        Method pageCall = om.d(-2961339728062424419L, cipherKey);
                        try {
                            url = (String) pageCall.invoke(owner, pageArgs);
                            break urlResolved;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                } catch (Throwable error) {
                    throw a(error);
                }
                // Default page: same stored object, another method, and defaultPageKey as the only
                // argument.
                Object owner = om.c(-2961980233024072116L, cipherKey).get(this);
                Object[] pageArgs = om.a(defaultPageKey);
                Method pageCall = om.d(-2961313482026814412L, cipherKey);
                try {
                    url = (String) pageCall.invoke(owner, pageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String target = url;
            try {
                // The dialog runs on the event dispatch thread while this thread waits. Any
                // failure inside is swallowed by the empty catch right after the call.
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long seed = 103985127242926L;
                        long productKey = seed ^ 0x5f82d3a60a6dL;
                        long bundleKey = seed ^ 0x1768f8c958edL;
                        long dialogKey = seed ^ 0x638a1409ceeL;
                        String flowMarker = Tq.T();
                        // Product name from a static reflective call given event, productKey and
                        // warning, the same argument types as e(L, long, boolean).
                        Object[] productArgs = om.a(event, productKey, warning);
                        Method productCall = om.d(4543254258727707146L, seed);
                        String productName;
                        String marker;
                        try {
                            productName = (String) productCall.invoke(null, productArgs);
                            marker = flowMarker;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        String title;
                        titleReady: {
                            boolean supported;
                            titleFromFlag: {
                                notWarning: {
                                    com.intellij.T.T.T.w titleFailure;
                                    com.intellij.T.T.T.w titleRethrown;
                                    titleFailed: {
                                        try {
                                            // Title choice with a null marker: warning with
                                            // supportedUntil, warning without it, and no warning
                                            // each lead to different table strings. The no-warning
                                            // case then splits on supportedUntil, giving four
                                            // titles in all, each filled with the product name.
                                            supported = warning;
                                            if (marker != null) {
                                                break titleFromFlag;
                                            }
                                            if (!supported) {
                                                break notWarning;
                                            }
                                        } catch (com.intellij.T.T.T.w caught) {
                                            try {
                                                throw a(caught);
                                            } catch (com.intellij.T.T.T.w rethrown) {
                                                titleFailure = rethrown;
                                                break titleFailed;
                                            }
                                        }
                                        String titleKey;
                                        titleKeyReady: {
                                            notSupported: {
                                                try {
                                                    try {
                                                        if (!supportedUntil) {
                                                            break notSupported;
                                                        }
                                                    } catch (com.intellij.T.T.T.w caught) {
                                                        titleFailure = caught;
                                                        break titleFailed;
                                                    }
                                                    titleKey = a(325971090 + 4021, 325971090 - 20912, (int) seed);
                                                    break titleKeyReady;
                                                } catch (com.intellij.T.T.T.w caught) {
                                                    titleRethrown = caught;
                                                    throw a(titleRethrown);
                                                }
                                            }
                                            titleKey = a(325971090 + 4020, -325971090 - -25021, (int) seed);
                                        }
                                        Object[] titleArgs = om.a(titleKey, bundleKey, new Object[]{productName});
                                        Method titleCall = om.d(4407741346953357987L, seed);
                                        try {
                                            title = (String) titleCall.invoke(null, titleArgs);
                                            break titleReady;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    try {
                                        throw a(titleFailure);
                                    } catch (com.intellij.T.T.T.w caught) {
                                        titleRethrown = caught;
                                    }
                                    throw a(titleRethrown);
                                }
                                supported = supportedUntil;
                            }
                            String titleKey;
                            titleKeyChosen: {
                                try {
                                    if (supported) {
                                        titleKey = a(325971090 + 4071, 325971090 - 13594, (int) seed);
                                        break titleKeyChosen;
                                    }
                                } catch (com.intellij.T.T.T.w failure) {
                                    throw a(failure);
                                }
                                titleKey = a(325971090 + 4070, -325971090 - -373, (int) seed);
                            }
                            Object[] titleArgs = om.a(titleKey, bundleKey, new Object[]{productName});
                            Method titleCall = om.d(4407741346953357987L, seed);
                            try {
                                title = (String) titleCall.invoke(null, titleArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        String dialogTitle = title;
                        String message;
                        messageReady: {
                            // The message depends only on supportedUntil. With a non-null marker,
                            // the supportedUntil message is built and then replaced by the other
                            // one.
                            if (supportedUntil) {
                                Object[] messageArgs = om.a(a(325971090 + 4062, -325971090 - -26539, (int) seed), bundleKey,
                                        new Object[]{productName});
                                Method messageCall = om.d(4407741346953357987L, seed);
                                String supportedMessage;
                                try {
                                    supportedMessage = (String) messageCall.invoke(null, messageArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                message = supportedMessage;
                                if (marker == null) {
                                    break messageReady;
                                }
                            }
                            Object[] messageArgs = om.a(a(325971090 + 4065, 325971090 - 2330, (int) seed), bundleKey,
                                    new Object[]{productName});
                            Method messageCall = om.d(4407741346953357987L, seed);
                            try {
                                message = (String) messageCall.invoke(null, messageArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        // Exactly two buttons. Index 0 is passed to h as the default, and index 1
                        // is the one that later opens the page.
                        String[] buttons = new String[2];
                        Object[] firstButtonArgs = om.a(a(325971090 + 4064, 325971090 - 4015, (int) seed), bundleKey,
                                new Object[0]);
                        Method firstButtonCall = om.d(4407741346953357987L, seed);
                        String firstButton;
                        try {
                            firstButton = (String) firstButtonCall.invoke(null, firstButtonArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        buttons[0] = firstButton;
                        Object[] secondButtonArgs = om.a(a(325971090 + 4074, 325971090 - 23016, (int) seed), bundleKey,
                                new Object[0]);
                        Method secondButtonCall = om.d(4407741346953357987L, seed);
                        String secondButton;
                        try {
                            secondButton = (String) secondButtonCall.invoke(null, secondButtonArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        buttons[1] = secondButton;
                        // The statistics event is logged with both flags before the dialog is
                        // shown, so the log entry is written even if showing the dialog then
                        // fails.
                        h dialog = new h(JOptionPane.getRootFrame(), message, dialogKey, dialogTitle, buttons, 0,
                                Messages.getErrorIcon());
                        ((EventId2) om.c(4543364248668231829L, seed).get(null)).log(warning, supportedUntil);
                        // The dialog is shown by a reflective call whose arguments come from
                        // om.d(). The exit code is read only after that call returns, so it is
                        // meaningful only if the show call blocks until the dialog closes.
                        Object[] showArgs = om.d();
                        Method showCall = om.d(4543291087987755203L, seed);
                        try {
                            showCall.invoke(dialog, showArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // Writes the exit code into the shared array, the only channel back to the
                        // outer method.
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
            } catch (Throwable ignored) {}
            // Holds -1 when the dialog code failed before setting the code, because the exception
            // was swallowed above.
            int choice = exitCode[0];
            try {
                // Browsing runs on the calling thread after the dialog has returned. It happens
                // only for button index 1 and a non-negative key.
                if (cipherKey >= 0L && choice == 1) {
                    BrowserUtil.browse(target);
                }
            } catch (Throwable error) {
                throw a(error);
            }
            // Same return value for every choice; only the browser side effect depends on the
            // button.
            return (com.intellij.ide.T.z) om.c(-2961482887567026639L, cipherKey).get(null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Asks in an error dialog how to proceed. changing and fullBuild pick the title and message,
     * and changing also adds a third button. In the three-button form, index 1 opens a page built
     * from event's link. With a null marker the method returns true exactly when button index 0
     * was pressed.
     */
    @Override
    public boolean T(com.intellij.ide.T.L event, boolean changing, boolean fullBuild, long cipherKey) {
        try {
            String flowMarker = Tq.T();
            // Ref carries the pressed button index out of the lambda. If the dialog code fails
            // before storing it, get() returns null, and the unboxing below throws
            // NullPointerException, which is rethrown.
            Ref answer = new Ref();
            String marker = flowMarker;
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long seed = 116763926144286L;
                        long productKey = seed ^ 0x6b22076313ddL;
                        long bundleKey = seed ^ 0x23c82c0c415dL;
                        long linkKey = seed ^ 0x2810dcfe2fd1L;
                        int linkKeyHigh = (int) (linkKey >>> 32);
                        int linkKeyMid = (int) (linkKey << 32 >>> 48);
                        int linkKeyLow = (int) (linkKey << 48 >>> 48);
                        long pageKey = seed ^ 0x4267cfbeadceL;
                        String dialogFlowMarker = Tq.T();
                        Object[] productArgs = om.a(event, productKey, changing);
                        Method productCall = om.d(2791340123080096698L, seed);
                        String productName;
                        String dialogMarker;
                        try {
                            productName = (String) productCall.invoke(null, productArgs);
                            dialogMarker = dialogFlowMarker;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        String title;
                        titleReady: {
                            int selector;
                            titleFromSelector: {
                                notChanging: {
                                    com.intellij.T.T.T.w titleFailure;
                                    com.intellij.T.T.T.w titleRethrown;
                                    titleFailed: {
                                        try {
                                            // Title choice: changing picks one of two strings by
                                            // fullBuild, and not changing picks one of two others
                                            // by fullBuild. That gives four titles in all, each
                                            // filled with the product name.
                                            selector = changing ? 1 : 0;
                                            if (dialogMarker != null) {
                                                break titleFromSelector;
                                            }
                                            if (selector == 0) {
                                                break notChanging;
                                            }
                                        } catch (com.intellij.T.T.T.w caught) {
                                            try {
                                                throw a(caught);
                                            } catch (com.intellij.T.T.T.w rethrown) {
                                                titleFailure = rethrown;
                                                break titleFailed;
                                            }
                                        }
                                        String titleKey;
                                        titleKeyReady: {
                                            notFullBuild: {
                                                try {
                                                    try {
                                                        if (!fullBuild) {
                                                            break notFullBuild;
                                                        }
                                                    } catch (com.intellij.T.T.T.w caught) {
                                                        titleFailure = caught;
                                                        break titleFailed;
                                                    }
                                                    titleKey = a(-945276840 - -(char) -21089, -945276840 - -19194, (int) seed);
                                                    break titleKeyReady;
                                                } catch (com.intellij.T.T.T.w caught) {
                                                    titleRethrown = caught;
                                                    throw a(titleRethrown);
                                                }
                                            }
                                            titleKey = a(-945276840 - -(char) -21090, 945276840 - 23309, (int) seed);
                                        }
                                        Object[] titleArgs = om.a(titleKey, bundleKey, new Object[]{productName});
                                        Method titleCall = om.d(2637778723632444179L, seed);
                                        try {
                                            title = (String) titleCall.invoke(null, titleArgs);
                                            break titleReady;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    try {
                                        throw a(titleFailure);
                                    } catch (com.intellij.T.T.T.w caught) {
                                        titleRethrown = caught;
                                    }
                                    throw a(titleRethrown);
                                }
                                selector = fullBuild ? 1 : 0;
                            }
                            String titleKey;
                            titleKeyChosen: {
                                try {
                                    if (selector != 0) {
                                        titleKey = a(-945276840 - -(char) -21135, -945276840 - -30320, (int) seed);
                                        break titleKeyChosen;
                                    }
                                } catch (com.intellij.T.T.T.w failure) {
                                    throw a(failure);
                                }
                                titleKey = a(-945276840 - -(char) -21136, 945276840 - (char) -17835, (int) seed);
                            }
                            Object[] titleArgs = om.a(titleKey, bundleKey, new Object[]{productName});
                            Method titleCall = om.d(2637778723632444179L, seed);
                            try {
                                title = (String) titleCall.invoke(null, titleArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        String dialogTitle = title;
                        String messageKey;
                        messageKeyChosen: {
                            try {
                                // The message depends only on fullBuild and is filled with the
                                // product name.
                                if (fullBuild) {
                                    messageKey = a(-945276840 - -(char) -21133, -945276840 - -26685, (int) seed);
                                    break messageKeyChosen;
                                }
                            } catch (com.intellij.T.T.T.w failure) {
                                throw a(failure);
                            }
                            messageKey = a(-945276840 - -(char) -21134, -945276840 - -(char) -17739, (int) seed);
                        }
                        Object[] messageArgs = om.a(messageKey, bundleKey, new Object[]{productName});
                        Method messageCall = om.d(2637778723632444179L, seed);
                        String message;
                        try {
                            message = (String) messageCall.invoke(null, messageArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        com.intellij.T.T.T.w dialogFailure;
                        twoButtonDialog: {
                            choiceHandled: {
                                int selection;
                                choiceRead: {
                                    com.intellij.T.T.T.w choiceFailure;
                                    com.intellij.T.T.T.w choiceRethrown;
                                    choiceFailed: {
                                        try {
                                            // Not changing jumps to the two-button dialog at the
                                            // end of the lambda, while changing shows the
                                            // three-button form here.
                                            selection = changing ? 1 : 0;
                                            if (dialogMarker != null) {
                                                break choiceRead;
                                            }
                                            if (selection == 0) {
                                                break twoButtonDialog;
                                            }
                                        } catch (com.intellij.T.T.T.w caught) {
                                            try {
                                                throw a(caught);
                                            } catch (com.intellij.T.T.T.w rethrown) {
                                                choiceFailure = rethrown;
                                                break choiceFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                Frame rootFrame = JOptionPane.getRootFrame();
                                                // Three buttons at indices 0, 1 and 2, with 0 as the
                                                // default.
                                                String[] buttons = new String[3];
                                                Object[] firstButtonArgs = om.a(a(-945276840 - -(char) -21131,
                                                        945276840 - (char) -25285, (int) seed), bundleKey, new Object[0]);
                                                Method firstButtonCall = om.d(2637778723632444179L, seed);
                                                String firstButton;
                                                try {
                                                    firstButton = (String) firstButtonCall.invoke(null, firstButtonArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                buttons[0] = firstButton;
                                                Object[] secondButtonArgs = om.a(a(-945276840 - -(char) -21132, -945276840 - -21186,
                                                        (int) seed), bundleKey, new Object[0]);
                                                Method secondButtonCall = om.d(2637778723632444179L, seed);
                                                String secondButton;
                                                try {
                                                    secondButton = (String) secondButtonCall.invoke(null, secondButtonArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                buttons[1] = secondButton;
                                                Object[] thirdButtonArgs = om.a(a(-945276840 - -(char) -21129, 945276840 - 31687,
                                                        (int) seed), bundleKey, new Object[0]);
                                                Method thirdButtonCall = om.d(2637778723632444179L, seed);
                                                String thirdButton;
                                                try {
                                                    thirdButton = (String) thirdButtonCall.invoke(null, thirdButtonArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                buttons[2] = thirdButton;
                                                // showDialog returns the index of the pressed
                                                // button. It is stored in answer first, so the outer
                                                // method sees it even if the page step below fails.
                                                answer.set(Messages.showDialog(rootFrame, message, dialogTitle, buttons, 0,
                                                        Messages.getErrorIcon()));
                                                if (dialogMarker != null) {
                                                    break choiceHandled;
                                                }
                                            } catch (com.intellij.T.T.T.w caught) {
                                                choiceFailure = caught;
                                                break choiceFailed;
                                            }
                                            selection = (Integer) answer.get();
                                            break choiceRead;
                                        } catch (com.intellij.T.T.T.w caught) {
                                            choiceRethrown = caught;
                                            throw a(choiceRethrown);
                                        }
                                    }
                                    try {
                                        throw a(choiceFailure);
                                    } catch (com.intellij.T.T.T.w caught) {
                                        choiceRethrown = caught;
                                    }
                                    throw a(choiceRethrown);
                                }
                                try {
                                    // Only index 1 opens the page. Any other index returns from
                                    // the lambda with answer already set.
                                    if (selection != 1) {
                                        return;
                                    }
                                    // The page comes from a method on the object read from this
                                    // instance, given pageKey and the link read from event with
                                    // linkKey's parts. Browsing happens here on the event dispatch
                                    // thread, before the outer method returns.
                                    Object owner = om.c(2792127456477963799L, seed).get(this);
                                    Object[] linkArgs = om.a(linkKeyHigh, linkKeyMid, linkKeyLow);
                                    Method linkCall = om.d(2635669300248695082L, seed);
                                    Object link;
                                    try {
                                        link = linkCall.invoke(event, linkArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] pageArgs = om.a(pageKey, link);
                                    Method pageCall = om.d(2791274021871810892L, seed);
                                    String page;
                                    try {
                                        page = (String) pageCall.invoke(owner, pageArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    BrowserUtil.browse(page);
                                } catch (com.intellij.T.T.T.w failure) {
                                    throw a(failure);
                                }
                            }
                            try {
                                if (dialogMarker == null) {
                                    return;
                                }
                            } catch (com.intellij.T.T.T.w failure) {
                                dialogFailure = failure;
                                throw a(dialogFailure);
                            }
                        }
                        // Two-button form for the non-changing case. The pressed index is only
                        // stored; no page is opened.
                        try {
                            Frame rootFrame = JOptionPane.getRootFrame();
                            String[] buttons = new String[2];
                            Object[] firstButtonArgs = om.a(a(-945276840 - -(char) -21130, -945276840 - -(char) -22443, (int) seed),
                                    bundleKey, new Object[0]);
                            Method firstButtonCall = om.d(2637778723632444179L, seed);
                            String firstButton;
                            try {
                                firstButton = (String) firstButtonCall.invoke(null, firstButtonArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            buttons[0] = firstButton;
                            Object[] secondButtonArgs = om.a(a(-945276840 - -(char) -21143, -945276840 - -(char) -22484, (int) seed),
                                    bundleKey, new Object[0]);
                            Method secondButtonCall = om.d(2637778723632444179L, seed);
                            String secondButton;
                            try {
                                secondButton = (String) secondButtonCall.invoke(null, secondButtonArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            buttons[1] = secondButton;
                            answer.set(Messages.showDialog(rootFrame, message, dialogTitle, buttons, 0, Messages.getErrorIcon()));
                            return;
                        } catch (com.intellij.T.T.T.w failure) {
                            dialogFailure = failure;
                        }
                        throw a(dialogFailure);
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
            } catch (Throwable ignored) {}
            try {
                // Unboxing needs a stored Integer. When the dialog failed, answer is still empty
                // and this line throws.
                int choice = (Integer) answer.get();
                // With a null marker, button 0 maps to 1 and any other index to 0. With a non-null
                // marker, the lowest bit of the raw index decides instead, so index 1 gives true
                // and index 2 gives false.
                if (marker == null) {
                    choice = choice == 0 ? 1 : 0;
                }
                return (choice & 1) != 0;
            } catch (Throwable error) {
                throw a(error);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Shows a two-button error dialog whose title and text are chosen by message and consent and
     * filled with the product name. It then opens a web page when button index 0 is pressed. The
     * page is built from event's link when message is set, and is the default page otherwise.
     */
    @Override
    public void T(long cipherKey, com.intellij.ide.T.L event, boolean message, boolean consent) {
        try {
            long productKey = cipherKey ^ 0x1b0006b94aa0L;
            long bundleKey = cipherKey ^ 0x53ea2dd61820L;
            long linkKey = cipherKey ^ 0x5832dd2476acL;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            long pageKey = cipherKey ^ 0x7c1d361962adL;
            int pageKeyHigh = (int) (pageKey >>> 32);
            int pageKeyMid = (int) (pageKey << 32 >>> 48);
            int pageKeyLow = (int) (pageKey << 48 >>> 48);
            long defaultPageKey = cipherKey ^ 0x1ed7c90ae189L;
            String flowMarker = Tq.T();
            Object[] productArgs = om.a(event, productKey, message);
            Method productCall = om.d(9205820736795681479L, cipherKey);
            String productName;
            String marker;
            try {
                productName = (String) productCall.invoke(null, productArgs);
                marker = flowMarker;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String title;
            titleReady: {
                int selector;
                titleFromSelector: {
                    titleWithoutMessage: {
                        String titleKey;
                        titleKeyReady: {
                            int keyIndex;
                            titleFallback: {
                                titleWithoutConsent: {
                                    Throwable failure;
                                    selectionFailed: {
                                        Throwable pendingFailure;
                                        try {
                                            // Title choice with a positive key and null marker:
                                            // message with consent, message without consent, and
                                            // no message each use different table strings. The
                                            // no-message case then splits on consent, so there are
                                            // four titles in all.
                                            selector = message ? 1 : 0;
                                            if (cipherKey <= 0L || marker != null) {
                                                break titleFromSelector;
                                            }
                                            try {
                                                if (selector != 0) {
                                                    try {
                                                        keyIndex = consent ? 1 : 0;
                                                        if (cipherKey > 0L) {
                                                            if (keyIndex != 0) {
                                                                titleKey = a(-965592690 - -(char) -31984,
                                                                        -965592690 - -(char) -31532, (int) cipherKey);
                                                                break titleKeyReady;
                                                            }
                                                            break titleWithoutConsent;
                                                        }
                                                        break titleFallback;
                                                    } catch (Throwable caught) {
                                                        failure = caught;
                                                        break selectionFailed;
                                                    }
                                                }
                                                break titleWithoutMessage;
                                            } catch (Throwable caught) {
                                                pendingFailure = caught;
                                            }
                                        } catch (Throwable caught) {
                                            try {
                                                throw a(caught);
                                            } catch (Throwable rethrown) {
                                                pendingFailure = rethrown;
                                            }
                                        }
                                        try {
                                            throw a(pendingFailure);
                                        } catch (Throwable caught) {
                                            failure = caught;
                                        }
                                    }
                                    throw a(failure);
                                }
                                // Message without consent: a fixed first argument replaces
                                // keyIndex and is paired with the second argument used on the line
                                // below.
                                keyIndex = -965592690 - -(char) -31983;
                            }
                            titleKey = a(keyIndex, -965592690 - -(char) -16750, (int) cipherKey);
                        }
                        Object[] titleArgs = om.a(titleKey, bundleKey, new Object[]{productName});
                        Method titleCall = om.d(9071997752953252462L, cipherKey);
                        try {
                            title = (String) titleCall.invoke(null, titleArgs);
                            break titleReady;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    selector = consent ? 1 : 0;
                }
                String titleKey;
                titleKeyChosen: {
                    try {
                        if (cipherKey >= 0L) {
                            if (selector != 0) {
                                titleKey = a(-965592690 - -(char) -31990, -965592690 - -(char) -16016, (int) cipherKey);
                                break titleKeyChosen;
                            }
                            selector = -965592690 - -(char) -31989;
                        }
                    } catch (Throwable error) {
                        throw a(error);
                    }
                    titleKey = a(selector, 965592690 - (char) -32207, (int) cipherKey);
                }
                Object[] titleArgs = om.a(titleKey, bundleKey, new Object[]{productName});
                Method titleCall = om.d(9071997752953252462L, cipherKey);
                try {
                    title = (String) titleCall.invoke(null, titleArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String dialogTitle = title;
            String text;
            textReady: {
                int selector;
                textFromSelector: {
                    textWithoutMessage: {
                        String textKey;
                        textKeyReady: {
                            int keyIndex;
                            textFallback: {
                                textWithoutConsent: {
                                    Throwable failure;
                                    selectionFailed: {
                                        Throwable pendingFailure;
                                        try {
                                            // The text choice mirrors the title choice with its
                                            // own table strings: message with consent, message
                                            // alone, and no message split by consent.
                                            selector = message ? 1 : 0;
                                            if (cipherKey <= 0L || marker != null) {
                                                break textFromSelector;
                                            }
                                            try {
                                                if (selector != 0) {
                                                    try {
                                                        keyIndex = consent ? 1 : 0;
                                                        if (cipherKey >= 0L) {
                                                            if (keyIndex != 0) {
                                                                textKey = a(-965592690 - -(char) -31988, -965592690 - -27637,
                                                                        (int) cipherKey);
                                                                break textKeyReady;
                                                            }
                                                            break textWithoutConsent;
                                                        }
                                                        break textFallback;
                                                    } catch (Throwable caught) {
                                                        failure = caught;
                                                        break selectionFailed;
                                                    }
                                                }
                                                break textWithoutMessage;
                                            } catch (Throwable caught) {
                                                pendingFailure = caught;
                                            }
                                        } catch (Throwable caught) {
                                            try {
                                                throw a(caught);
                                            } catch (Throwable rethrown) {
                                                pendingFailure = rethrown;
                                            }
                                        }
                                        try {
                                            throw a(pendingFailure);
                                        } catch (Throwable caught) {
                                            failure = caught;
                                        }
                                    }
                                    throw a(failure);
                                }
                                keyIndex = -965592690 - -(char) -31987;
                            }
                            textKey = a(keyIndex, -965592690 - -27758, (int) cipherKey);
                        }
                        Object[] textArgs = om.a(textKey, bundleKey, new Object[]{productName});
                        Method textCall = om.d(9071997752953252462L, cipherKey);
                        try {
                            text = (String) textCall.invoke(null, textArgs);
                            break textReady;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    selector = consent ? 1 : 0;
                }
                String textKey;
                textKeyChosen: {
                    try {
                        if (cipherKey >= 0L) {
                            if (selector != 0) {
                                textKey = a(-965592690 - -(char) -32010, -965592690 - -18908, (int) cipherKey);
                                break textKeyChosen;
                            }
                            selector = -965592690 - -(char) -32009;
                        }
                    } catch (Throwable error) {
                        throw a(error);
                    }
                    textKey = a(selector, 965592690 - (char) -22061, (int) cipherKey);
                }
                Object[] textArgs = om.a(textKey, bundleKey, new Object[]{productName});
                Method textCall = om.d(9071997752953252462L, cipherKey);
                try {
                    text = (String) textCall.invoke(null, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String dialogMessage = text;
            // Starts at 1, so if the dialog fails and the empty catch swallows the exception, it
            // counts like pressing the second button. That opens no page when the key is
            // non-negative and the marker is null.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] buttons = new String[2];
                Object[] firstButtonArgs = om.a(a(-965592690 - -(char) -32008, -965592690 - -23235, (int) cipherKey),
                        bundleKey, new Object[0]);
                Method firstButtonCall = om.d(9071997752953252462L, cipherKey);
                String firstButton;
                try {
                    firstButton = (String) firstButtonCall.invoke(null, firstButtonArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                buttons[0] = firstButton;
                Object[] secondButtonArgs = om.a(a(-965592690 - -(char) -32007, 965592690 - 23734, (int) cipherKey),
                        bundleKey, new Object[0]);
                Method secondButtonCall = om.d(9071997752953252462L, cipherKey);
                String secondButton;
                try {
                    secondButton = (String) secondButtonCall.invoke(null, secondButtonArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                buttons[1] = secondButton;
                choice = Messages.showDialog(rootFrame, dialogMessage, dialogTitle, buttons, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {}
            int decision;
            try {
                decision = choice;
                // With a non-negative key and null marker, any index other than 0 returns without
                // browsing. Index 0 becomes decision = message, which chooses between the two page
                // sources.
                if (cipherKey >= 0L && marker == null) {
                    if (decision != 0) {
                        return;
                    }
                    decision = message ? 1 : 0;
                }
            } catch (Throwable error) {
                throw a(error);
            }
            String page;
            pageResolved: {
                try {
                    // A nonzero decision builds the page from event's link and pageKey's parts.
                    // Zero asks the same stored object for its default page with defaultPageKey.
                    if (decision != 0) {
                        Object owner = om.c(9206150398495276906L, cipherKey).get(this);
                        Object[] linkArgs = om.a(linkKeyHigh, linkKeyMid, linkKeyLow);
                        Method linkCall = om.d(9074391929179048023L, cipherKey);
                        Object link;
                        try {
                            link = linkCall.invoke(event, linkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] pageArgs = om.a(pageKeyHigh, pageKeyMid, pageKeyLow, link);
                        Method pageCall = om.d(9205650778594276283L, cipherKey);
                        try {
                            page = (String) pageCall.invoke(owner, pageArgs);
                            break pageResolved;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                } catch (Throwable error) {
                    throw a(error);
                }
                Object owner = om.c(9206150398495276906L, cipherKey).get(this);
                Object[] pageArgs = om.a(defaultPageKey);
                Method pageCall = om.d(9205765260450585874L, cipherKey);
                try {
                    page = (String) pageCall.invoke(owner, pageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // Browsing runs on the calling thread after the dialog, outside any dispatch-thread
            // block.
            BrowserUtil.browse(page);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a table text produced by a reflective static call. With eventDetail, the text embeds
     * the product name for event, fetched with the warning argument set to false. Without it, the
     * text has no values to fill.
     */
    @Override
    public String w(com.intellij.ide.T.L event, long cipherKey, boolean eventDetail) {
        try {
            long productKey = cipherKey ^ 0x2ed9dd4cfc0aL;
            long bundleKey = cipherKey ^ 0x6633f623ae8aL;
            try {
                // Only this branch computes the product name; the plain text below needs no
                // reflective name lookup.
                if (eventDetail) {
                    String detailKey = a(495444600 - (char) -10162, 495444600 - 25970, (int) cipherKey);
                    Object[] detailArgs = new Object[1];
                    Object[] productArgs = om.a(event, productKey, false);
                    Method productCall = om.d(-3932890461842959251L, cipherKey);
                    String productName;
                    try {
                        productName = (String) productCall.invoke(null, productArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    detailArgs[0] = productName;
                    Object[] messageArgs = om.a(detailKey, bundleKey, detailArgs);
                    Method messageCall = om.d(-3797660120295531324L, cipherKey);
                    try {
                        return (String) messageCall.invoke(null, messageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (com.intellij.T.T.T.w failure) {
                throw a(failure);
            }
            // Value-free text sharing bundleKey and the Method constant with the detail text
            // above.
            Object[] messageArgs = om.a(a(495444600 - (char) -10163, 495444600 - 30189, (int) cipherKey), bundleKey,
                    new Object[0]);
            Method messageCall = om.d(-3797660120295531324L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Formats date in long style (DateFormat.LONG is 1) with English month names, whatever the
     * default locale is. A new formatter is made on every call, so no DateFormat instance is
     * shared between threads.
     */
    private static String T(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Works out a page address without showing anything. With warning, a link read from event goes
     * with pageKey's parts to a method on the object read from this instance. Without it, that
     * object's default page is returned.
     */
    @Override
    public String n(long cipherKey, com.intellij.ide.T.L event, boolean warning) {
        try {
            long linkKey = cipherKey ^ 0x1390df405397L;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            long pageKey = cipherKey ^ 0x37bf347d4796L;
            int pageKeyHigh = (int) (pageKey >>> 32);
            int pageKeyMid = (int) (pageKey << 32 >>> 48);
            int pageKeyLow = (int) (pageKey << 48 >>> 48);
            long defaultPageKey = cipherKey ^ 0x5575cb6ec4b2L;
            try {
                if (warning) {
                    Object owner = om.c(6555440748245129809L, cipherKey).get(this);
                    Object[] linkArgs = om.a(linkKeyHigh, linkKeyMid, linkKeyLow);
                    Method linkCall = om.d(6401300362527485292L, cipherKey);
                    Object link;
                    try {
                        link = linkCall.invoke(event, linkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] pageArgs = om.a(pageKeyHigh, pageKeyMid, pageKeyLow, link);
                    Method pageCall = om.d(6555623942303569536L, cipherKey);
                    try {
                        return (String) pageCall.invoke(owner, pageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (com.intellij.T.T.T.w failure) {
                throw a(failure);
            }
            // Default page, from the same stored object, with defaultPageKey as the only argument.
            Object owner = om.c(6555440748245129809L, cipherKey).get(this);
            Object[] pageArgs = om.a(defaultPageKey);
            Method pageCall = om.d(6555614986736891945L, cipherKey);
            try {
                return (String) pageCall.invoke(owner, pageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rebuilds the long key from three ints and returns null when warning is set. Otherwise it
     * formats a name, obtained by a reflective call on this instance, through a method on the
     * stored object.
     */
    @Override
    public String G(com.intellij.ide.T.L event, int invocation, int idx, int flags, boolean warning) {
        try {
            // invocation fills bits 32 to 63, the low 16 bits of idx fill bits 16 to 31, and the
            // low 16 bits of flags fill bits 0 to 15. For invocation 1, idx 0xABCD and flags
            // 0x1234 the key is 0x1ABCD1234. Any higher bits of idx and flags are dropped by the
            // 48-bit shifts.
            long cipherKey = (long) invocation << 32 | (long) idx << 48 >>> 32 | (long) flags << 48 >>> 48;
            long nameKey = cipherKey ^ 0x51aae6db9952L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long formatKey = cipherKey ^ 0x22b8ef1e56f5L;
            try {
                // warning ends the call before any reflective lookup, so no key-dependent work is
                // done for it.
                if (warning) {
                    return null;
                }
            } catch (com.intellij.T.T.T.w failure) {
                throw a(failure);
            }
            Object owner = om.c(-3729859426705142636L, cipherKey).get(this);
            Object[] nameArgs = om.a(nameKeyHigh, nameKeyMid, nameKeyLow);
            Method nameCall = om.d(-3729264031997575148L, cipherKey);
            Object name;
            try {
                // The name method is invoked on this instance itself with nameKey split into three
                // parts. Its result, together with formatKey, forms the arguments of the
                // formatting call on the stored object.
                name = nameCall.invoke(this, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] formatArgs = om.a(name, formatKey);
            Method formatCall = om.d(-3730946156456248424L, cipherKey);
            try {
                return (String) formatCall.invoke(owner, formatArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns one table string keyed by the packed ints. The cast to int keeps only the low 32
     * bits, so invocation has no effect. For invocation 1, idx 2 and flags 3 the long is
     * 0x100020003 and the key passed on is 0x00020003.
     */
    protected String T(int invocation, int idx, int flags) {
        return a(177337710 - 24384, -177337710 - -15891,
                (int) ((long) invocation << 32 | (long) idx << 48 >>> 32 | (long) flags << 48 >>> 48));
    }

    /**
     * Returns a value-free table text. event and warning are not read, and the three ints only
     * form the key.
     */
    @Override
    public String T(com.intellij.ide.T.L event, boolean warning, int invocation, int idx, int flags) {
        try {
            long cipherKey = (long) invocation << 32 | (long) idx << 48 >>> 32 | (long) flags << 48 >>> 48;
            Object[] messageArgs = om.a(a(481420110 - (char) -442, -481289040 + -(char) -9613, (int) cipherKey),
                    cipherKey ^ 0x7f30f71441abL, new Object[0]);
            Method messageCall = om.d(2624781915414721509L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a value-free table text. event and consentEvent are not read; cipherKey chooses the
     * slot and the bundle key.
     */
    @Override
    public String R(com.intellij.ide.T.L event, boolean consentEvent, long cipherKey) {
        try {
            Object[] messageArgs = om.a(a(1382919570 - 28351, 1382919570 - (char) -21340, (int) cipherKey),
                    cipherKey ^ 0x6c51b9c99a7fL, new Object[0]);
            Method messageCall = om.d(-19973317524707279L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the value read through the get method of the object om.c gives for this instance,
     * cast to TU. A value of another type fails with ClassCastException.
     */
    @Override
    public TU T(long cipherKey) {
        try {
            return (TU) om.c(-2631898632823497775L, cipherKey).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Chooses the product name. With isWarning it asks event through a reflective call, and
     * otherwise it uses the IDE's full product name. With a null marker, a null result is retried
     * by asking event, so event is asked at most twice.
     */
    private static String e(com.intellij.ide.T.L event, long cipherKey, boolean isWarning) {
        try {
            long nameKey = cipherKey ^ 0x23b6384f3449L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            String flowMarker = Tq.T();
            String name;
            nameResolved: {
                try {
                    // Only the warning case reads the name from event here; the other case never
                    // touches event unless the fallback below runs.
                    if (isWarning) {
                        Object[] nameArgs = om.a(nameKeyHigh, nameKeyMid, nameKeyLow);
                        Method nameCall = om.d(3983035642579916365L, cipherKey);
                        try {
                            name = (String) nameCall.invoke(event, nameArgs);
                            break nameResolved;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                } catch (com.intellij.T.T.T.w failure) {
                    throw a(failure);
                }
                // ApplicationNamesInfo.getInstance().getFullProductName() gives the full product
                // name of the running IDE.
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            String resolved = name;
            String result;
            try {
                result = resolved;
                // A non-null marker returns the name as resolved, even when it is null. With a
                // null marker, only a null name reaches the event call below.
                if (flowMarker != null) {
                    return result;
                }
                if (result != null) {
                    return resolved;
                }
            } catch (com.intellij.T.T.T.w failure) {
                throw a(failure);
            }
            // Fallback lookup on event with the same key parts and Method constant as the warning
            // branch. Its result is returned even if it is null too.
            Object[] nameArgs = om.a(nameKeyHigh, nameKeyMid, nameKeyLow);
            Method nameCall = om.d(3983035642579916365L, cipherKey);
            try {
                result = (String) nameCall.invoke(event, nameArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a value-free table text; event is not read.
     */
    @Override
    public String w(long cipherKey, com.intellij.ide.T.L event) {
        try {
            Object[] messageArgs = om.a(a(1325904120 + 16748, 1325904120 - 6109, (int) cipherKey),
                    cipherKey ^ 0x4647a4a356c9L, new Object[0]);
            Method messageCall = om.d(3679194920681137287L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a value-free table text; event is not read, and cipherKey picks both slot and bundle
     * key.
     */
    @Override
    public String T(com.intellij.ide.T.L event, long cipherKey) {
        try {
            Object[] messageArgs = om.a(a(690345690 - 30218, 690345690 - 29274, (int) cipherKey),
                    cipherKey ^ 0x51c5c281c47eL, new Object[0]);
            Method messageCall = om.d(-6793618689032948176L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Packs the three ints the same way as G, then returns a value-free table text. event is not
     * read.
     */
    @Override
    public String R(com.intellij.ide.T.L event, int invocation, int idx, int flags) {
        try {
            long cipherKey = (long) invocation << 32 | (long) idx << 48 >>> 32 | (long) flags << 48 >>> 48;
            Object[] messageArgs = om.a(a(-784060740 - 9517, 784060740 - 11454, (int) cipherKey),
                    cipherKey ^ 0x73e73ae0ad20L, new Object[0]);
            Method messageCall = om.d(-3970461930524696722L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * text is passed twice, so the table text can place it at two positions. event is not read.
     */
    @Override
    public String T(long cipherKey, com.intellij.ide.T.L event, String text) {
        try {
            Object[] messageArgs = om.a(a(1558422300 + (char) -1161, -1558553370 - -(char) -3225, (int) cipherKey),
                    cipherKey ^ 0x2cd2b7403a3bL, new Object[]{text, text});
            Method messageCall = om.d(6916766913905133685L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * provider is the single value filled into the table text.
     */
    @Override
    public String T(String provider, long cipherKey) {
        try {
            Object[] messageArgs = om.a(a(1515038130 + (char) -13518, 1515038130 + (char) -27322, (int) cipherKey),
                    cipherKey ^ 0x7234b1ead44dL, new Object[]{provider});
            Method messageCall = om.d(-5653402665345391101L, cipherKey);
            try {
                return (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so throw a(x) rethrows x itself with its original stack
     * trace.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decrypts and caches an entry of the string table.
    private static String a(int id, int salt, int key) {
        // slot is the low 16 bits of id ^ key ^ 0xffffc0f7. Because the tables have 48 entries,
        // each caller's id must pair with its key to give 0 to 47, or b[slot] throws
        // ArrayIndexOutOfBoundsException. salt plays no part in the slot; it only shapes the
        // decoding keys.
        int slot = (id ^ key ^ 0xffffc0f7) & 0xffff;
        // Each slot is decoded once. Later calls return the cached string whatever salt they pass,
        // so the first salt used for a slot fixes its text.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The starting offset comes from the low 8 bits of the entry's first character, looked
            // up in a fixed 256-way table. An entry with no characters would throw at chars[0].
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 18;
                    break;
                case 1:
                    shift = 226;
                    break;
                case 2:
                    shift = 71;
                    break;
                case 3:
                    shift = 5;
                    break;
                case 4:
                    shift = 87;
                    break;
                case 5:
                    shift = 82;
                    break;
                case 6:
                    shift = 35;
                    break;
                case 7:
                    shift = 79;
                    break;
                case 8:
                    shift = 166;
                    break;
                case 9:
                    shift = 66;
                    break;
                case 10:
                    shift = 120;
                    break;
                case 11:
                    shift = 88;
                    break;
                case 12:
                    shift = 105;
                    break;
                case 13:
                    shift = 137;
                    break;
                case 14:
                    shift = 211;
                    break;
                case 15:
                    shift = 125;
                    break;
                case 16:
                    shift = 95;
                    break;
                case 17:
                    shift = 83;
                    break;
                case 18:
                    shift = 199;
                    break;
                case 19:
                    shift = 237;
                    break;
                case 20:
                    shift = 13;
                    break;
                case 21:
                    shift = 109;
                    break;
                case 22:
                    shift = 191;
                    break;
                case 23:
                    shift = 12;
                    break;
                case 24:
                    shift = 213;
                    break;
                case 25:
                    shift = 223;
                    break;
                case 26:
                    shift = 176;
                    break;
                case 27:
                    shift = 236;
                    break;
                case 28:
                    shift = 245;
                    break;
                case 29:
                    shift = 129;
                    break;
                case 30:
                    shift = 111;
                    break;
                case 31:
                    shift = 165;
                    break;
                case 32:
                    shift = 108;
                    break;
                case 33:
                    shift = 122;
                    break;
                case 34:
                    shift = 248;
                    break;
                case 35:
                    shift = 147;
                    break;
                case 36:
                    shift = 208;
                    break;
                case 37:
                    shift = 201;
                    break;
                case 38:
                    shift = 189;
                    break;
                case 39:
                    shift = 155;
                    break;
                case 40:
                    shift = 233;
                    break;
                case 41:
                    shift = 84;
                    break;
                case 42:
                    shift = 156;
                    break;
                case 43:
                    shift = 24;
                    break;
                case 44:
                    shift = 59;
                    break;
                case 45:
                    shift = 75;
                    break;
                case 46:
                    shift = 207;
                    break;
                case 47:
                    shift = 20;
                    break;
                case 48:
                    shift = 98;
                    break;
                case 49:
                    shift = 116;
                    break;
                case 50:
                    shift = 193;
                    break;
                case 51:
                    shift = 142;
                    break;
                case 52:
                    shift = 158;
                    break;
                case 53:
                    shift = 234;
                    break;
                case 54:
                    shift = 152;
                    break;
                case 55:
                    shift = 200;
                    break;
                case 56:
                    shift = 134;
                    break;
                case 57:
                    shift = 54;
                    break;
                case 58:
                    shift = 11;
                    break;
                case 59:
                    shift = 6;
                    break;
                case 60:
                    shift = 90;
                    break;
                case 61:
                    shift = 218;
                    break;
                case 62:
                    shift = 37;
                    break;
                case 63:
                    shift = 132;
                    break;
                case 64:
                    shift = 80;
                    break;
                case 65:
                    shift = 17;
                    break;
                case 66:
                    shift = 19;
                    break;
                case 67:
                    shift = 40;
                    break;
                case 68:
                    shift = 21;
                    break;
                case 69:
                    shift = 255;
                    break;
                case 70:
                    shift = 130;
                    break;
                case 71:
                    shift = 174;
                    break;
                case 72:
                    shift = 3;
                    break;
                case 73:
                    shift = 170;
                    break;
                case 74:
                    shift = 239;
                    break;
                case 75:
                    shift = 101;
                    break;
                case 76:
                    shift = 118;
                    break;
                case 77:
                    shift = 227;
                    break;
                case 78:
                    shift = 57;
                    break;
                case 79:
                    shift = 100;
                    break;
                case 80:
                    shift = 148;
                    break;
                case 81:
                    shift = 113;
                    break;
                case 82:
                    shift = 253;
                    break;
                case 83:
                    shift = 162;
                    break;
                case 84:
                    shift = 64;
                    break;
                case 85:
                    shift = 107;
                    break;
                case 86:
                    shift = 69;
                    break;
                case 87:
                    shift = 86;
                    break;
                case 88:
                    shift = 249;
                    break;
                case 89:
                    shift = 204;
                    break;
                case 90:
                    shift = 161;
                    break;
                case 91:
                    shift = 243;
                    break;
                case 92:
                    shift = 61;
                    break;
                case 93:
                    shift = 173;
                    break;
                case 94:
                    shift = 96;
                    break;
                case 95:
                    shift = 60;
                    break;
                case 96:
                    shift = 22;
                    break;
                case 97:
                    shift = 187;
                    break;
                case 98:
                    shift = 210;
                    break;
                case 99:
                    shift = 70;
                    break;
                case 100:
                    shift = 119;
                    break;
                case 101:
                    shift = 46;
                    break;
                case 102:
                    shift = 51;
                    break;
                case 103:
                    shift = 168;
                    break;
                case 104:
                    shift = 149;
                    break;
                case 105:
                    shift = 150;
                    break;
                case 106:
                    shift = 42;
                    break;
                case 107:
                    shift = 93;
                    break;
                case 108:
                    shift = 104;
                    break;
                case 109:
                    shift = 36;
                    break;
                case 110:
                    shift = 136;
                    break;
                case 111:
                    shift = 244;
                    break;
                case 112:
                    shift = 250;
                    break;
                case 113:
                    shift = 215;
                    break;
                case 114:
                    shift = 212;
                    break;
                case 115:
                    shift = 196;
                    break;
                case 116:
                    shift = 175;
                    break;
                case 117:
                    shift = 139;
                    break;
                case 118:
                    shift = 163;
                    break;
                case 119:
                    shift = 68;
                    break;
                case 120:
                    shift = 219;
                    break;
                case 121:
                    shift = 206;
                    break;
                case 122:
                    shift = 63;
                    break;
                case 123:
                    shift = 160;
                    break;
                case 124:
                    shift = 241;
                    break;
                case 125:
                    shift = 159;
                    break;
                case 126:
                    shift = 67;
                    break;
                case 127:
                    shift = 144;
                    break;
                case 128:
                    shift = 114;
                    break;
                case 129:
                    shift = 171;
                    break;
                case 130:
                    shift = 25;
                    break;
                case 131:
                    shift = 220;
                    break;
                case 132:
                    shift = 30;
                    break;
                case 133:
                    shift = 178;
                    break;
                case 134:
                    shift = 228;
                    break;
                case 135:
                    shift = 28;
                    break;
                case 136:
                    shift = 251;
                    break;
                case 137:
                    shift = 135;
                    break;
                case 138:
                    shift = 184;
                    break;
                case 139:
                    shift = 133;
                    break;
                case 140:
                    shift = 214;
                    break;
                case 141:
                    shift = 115;
                    break;
                case 142:
                    shift = 7;
                    break;
                case 143:
                    shift = 31;
                    break;
                case 144:
                    shift = 246;
                    break;
                case 145:
                    shift = 146;
                    break;
                case 146:
                    shift = 89;
                    break;
                case 147:
                    shift = 231;
                    break;
                case 148:
                    shift = 123;
                    break;
                case 149:
                    shift = 221;
                    break;
                case 150:
                    shift = 94;
                    break;
                case 151:
                    shift = 190;
                    break;
                case 152:
                    shift = 117;
                    break;
                case 153:
                    shift = 216;
                    break;
                case 154:
                    shift = 102;
                    break;
                case 155:
                    shift = 47;
                    break;
                case 156:
                    shift = 15;
                    break;
                case 157:
                    shift = 77;
                    break;
                case 158:
                    shift = 97;
                    break;
                case 159:
                    shift = 197;
                    break;
                case 160:
                    shift = 230;
                    break;
                case 161:
                    shift = 112;
                    break;
                case 162:
                    shift = 91;
                    break;
                case 163:
                    shift = 55;
                    break;
                case 164:
                    shift = 254;
                    break;
                case 165:
                    shift = 62;
                    break;
                case 166:
                    shift = 72;
                    break;
                case 167:
                    shift = 81;
                    break;
                case 168:
                    shift = 1;
                    break;
                case 169:
                    shift = 2;
                    break;
                case 170:
                    shift = 76;
                    break;
                case 171:
                    shift = 145;
                    break;
                case 172:
                    shift = 252;
                    break;
                case 173:
                    shift = 41;
                    break;
                case 174:
                    shift = 34;
                    break;
                case 175:
                    shift = 50;
                    break;
                case 176:
                    shift = 205;
                    break;
                case 177:
                    shift = 9;
                    break;
                case 178:
                    shift = 202;
                    break;
                case 179:
                    shift = 209;
                    break;
                case 180:
                    shift = 121;
                    break;
                case 181:
                    shift = 52;
                    break;
                case 182:
                    shift = 14;
                    break;
                case 183:
                    shift = 29;
                    break;
                case 184:
                    shift = 185;
                    break;
                case 185:
                    shift = 194;
                    break;
                case 186:
                    shift = 186;
                    break;
                case 187:
                    shift = 247;
                    break;
                case 188:
                    shift = 140;
                    break;
                case 189:
                    shift = 23;
                    break;
                case 190:
                    shift = 141;
                    break;
                case 191:
                    shift = 4;
                    break;
                case 192:
                    shift = 8;
                    break;
                case 193:
                    shift = 16;
                    break;
                case 194:
                    shift = 242;
                    break;
                case 195:
                    shift = 26;
                    break;
                case 196:
                    shift = 195;
                    break;
                case 197:
                    shift = 10;
                    break;
                case 198:
                    shift = 164;
                    break;
                case 199:
                    shift = 43;
                    break;
                case 200:
                    shift = 180;
                    break;
                case 201:
                    shift = 172;
                    break;
                case 202:
                    shift = 65;
                    break;
                case 203:
                    shift = 49;
                    break;
                case 204:
                    shift = 192;
                    break;
                case 205:
                    shift = 229;
                    break;
                case 206:
                    shift = 143;
                    break;
                case 207:
                    shift = 58;
                    break;
                case 208:
                    shift = 103;
                    break;
                case 209:
                    shift = 188;
                    break;
                case 210:
                    shift = 157;
                    break;
                case 211:
                    shift = 128;
                    break;
                case 212:
                    shift = 235;
                    break;
                case 213:
                    shift = 179;
                    break;
                case 214:
                    shift = 73;
                    break;
                case 215:
                    shift = 224;
                    break;
                case 216:
                    shift = 27;
                    break;
                case 217:
                    shift = 232;
                    break;
                case 218:
                    shift = 45;
                    break;
                case 219:
                    shift = 39;
                    break;
                case 220:
                    shift = 217;
                    break;
                case 221:
                    shift = 78;
                    break;
                case 222:
                    shift = 56;
                    break;
                case 223:
                    shift = 48;
                    break;
                case 224:
                    shift = 225;
                    break;
                case 225:
                    shift = 32;
                    break;
                case 226:
                    shift = 182;
                    break;
                case 227:
                    shift = 110;
                    break;
                case 228:
                    shift = 126;
                    break;
                case 229:
                    shift = 124;
                    break;
                case 230:
                    shift = 151;
                    break;
                case 231:
                    shift = 238;
                    break;
                case 232:
                    shift = 154;
                    break;
                case 233:
                    shift = 0;
                    break;
                case 234:
                    shift = 167;
                    break;
                case 235:
                    shift = 38;
                    break;
                case 236:
                    shift = 53;
                    break;
                case 237:
                    shift = 222;
                    break;
                case 238:
                    shift = 198;
                    break;
                case 239:
                    shift = 177;
                    break;
                case 240:
                    shift = 44;
                    break;
                case 241:
                    shift = 74;
                    break;
                case 242:
                    shift = 106;
                    break;
                case 243:
                    shift = 203;
                    break;
                case 244:
                    shift = 99;
                    break;
                case 245:
                    shift = 85;
                    break;
                case 246:
                    shift = 169;
                    break;
                case 247:
                    shift = 138;
                    break;
                case 248:
                    shift = 240;
                    break;
                case 249:
                    shift = 181;
                    break;
                case 250:
                    shift = 127;
                    break;
                case 251:
                    shift = 183;
                    break;
                case 252:
                    shift = 33;
                    break;
                case 253:
                    shift = 92;
                    break;
                case 254:
                    shift = 153;
                    break;
                default:
                    shift = 131;
                    break;
            }
            int offset = shift;
            int mixed;
            // salt ^ key yields two 8-bit keys: its low byte for even positions and the next byte
            // for odd ones, each reduced by the offset and wrapped into 0 to 255. For salt ^ key =
            // 0x1234 and offset 18, evenKey is 52 - 18 = 34 and oddKey is 18 - 18 = 0. A low byte
            // of 5 would give 5 - 18 + 256 = 243.
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each half of the characters
            // forms its own chain.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char original = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (original ^ evenKey);
                    // After each character, its key is rotated right by 3 within 8 bits, XORed
                    // with the decoded character and masked to a byte. Key 0x01 rotates to 0x20,
                    // and 0x08 rotates to 0x01. Since the next key depends on the decoded text,
                    // characters must be processed in order from position 0.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning lets equal results from different slots share one instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Throws thrown as it is. T is inferred as RuntimeException at each call site, so checked
     * exceptions pass without a throws clause. The declared RuntimeException return value is never
     * produced; it only lets callers write throw rethrow$(x), so the compiler treats that path as
     * ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
