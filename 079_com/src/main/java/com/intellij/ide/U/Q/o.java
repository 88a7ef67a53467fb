/*
 * Runs a branching sequence of reflective calls behind the i interface, keyed by the caller's long
 * id. U(long, UF) obtains a state object and a k instance, asks the state whether to go on, and
 * then closes the k instance at once, or shows a U1 instance and passes the value it yields to
 * per-item handlers, or shows an Ub notice before closing. Each long id is XORed with fixed
 * constants to give per-call keys; some keys travel split into a long upper part and a short low
 * 16 bits, which receivers rejoin with id << 16 | low. Strings come from a nine-entry table built
 * by the static initializer and decoded again on demand by a(int, int, int), which caches them in
 * b. The answers of UR.U() and UR.Q() choose between alternative branches throughout.
 */
package com.intellij.ide.U.Q;

import com.intellij.ide.U.b.aq;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@Deprecated(since = "2024.3", forRemoval = true)
public class o implements i {
    /**
     * Holds the nine strings the static initializer produces, one per chunk in input order; a(int,
     * int, int) reads entries by slot and never writes to this array.
     */
    private static final String[] a;
    /**
     * Lazy cache the same length as a: slot n stays null until a(int, int, int) first decodes
     * a[n], and then keeps the interned result for every later call.
     */
    private static final String[] b;

    // Builds the encoded string table.
    static {
        // Exactly nine slots; index moves up once per decoded chunk, so both data strings together
        // must yield no more than nine chunks or the store throws ArrayIndexOutOfBoundsException.
        String[] table = new String[9];
        int index = 0;
        String data = "";
        // Compared against offset after each chunk to decide whether another length character
        // follows.
        int dataLength = ""
                .length();
        // Length of the first chunk only; every later chunk's length is the character that comes
        // straight after the previous chunk.
        char chunkLength = '\u0015';
        // Starts at -1 because offset is incremented before each substring, so the first chunk
        // starts at index 0.
        int offset = -1;
        chunks: while (true) {
            // Seed for chunks of the first data string; chunks of the second string use 84, set
            // further down.
            int seed = 68;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // -1 marks chunks of the first data string and 0 marks chunks of the second; the value
            // reaches the switch below as mode and picks what happens after a chunk is done.
            int phase = -1;
            while (true) {
                int mode = phase;
                int modeCopy = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int decoding;
                // A chunk of more than one character first passes the end-of-chunk check, while a
                // one-character chunk goes straight to the XOR step; either way each character is
                // XORed exactly once.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int seedValue = seedCopy;
                        limit = remaining;
                        // The chunk is done once pos has reached its length, that is, after each
                        // character has been XORed.
                        if (remaining <= pos) {
                            // Interning makes equal table strings share one instance, so later
                            // identity comparisons between them also hold.
                            String decoded = new String(buffer).intern();
                            int limitCopy = limit;
                            // mode 0 means the chunk came from the second data string, whose end
                            // finishes the whole initializer; any other mode means the first
                            // string, whose end switches to the second.
                            switch (mode) {
                                case 0:
                                    table[index++] = decoded;
                                    // Adding chunkLength moves offset onto the length character of
                                    // the next chunk, and the pre-increment at the loop top then
                                    // steps past it. Example: a first chunk of 21 characters spans
                                    // 0 to 20, charAt(21) gives the next length, and that chunk
                                    // starts at 22.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Fields are published only after the last chunk of the second
                                    // data string has been stored, so no table entry is read
                                    // before it is filled.
                                    a = table;
                                    b = new String[9];
                                    break chunks;
                                default:
                                    table[index++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    // First data string is used up: restart on the second string
                                    // at offset -1 with a first chunk length of 19; the shared
                                    // lines after the switch then set seed 84 and phase 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0013';
                                    offset = -1;
                                    break;
                            }
                            // Reached after a case 0 chunk that has more to follow and after the
                            // switch to the second string; breaking out of the innermost loop
                            // restarts work on the new chunk without going back to the chunks
                            // label, which would reset the seed to 68.
                            seed = 84;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        // Not finished yet, so clear decoding to send control into the XOR step
                        // for the character at pos.
                        decoding = 0;
                        continue;
                    }
                    int keyValue = seedCopy;
                    char[] target = buffer;
                    int at = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int keyByte = keyValue;
                        char current = target[at];
                        int xor;
                        // The key for each character is the seed XORed with one of seven constants
                        // picked by pos % 7, repeating every seven characters. Example: with seed
                        // 68 at pos 8, 8 % 7 = 1 picks 36, and 68 ^ 36 = 96 is XORed into that
                        // character.
                        switch (pos % 7) {
                            case 0:
                                xor = 53;
                                break;
                            case 1:
                                xor = 36;
                                break;
                            case 2:
                                xor = 115;
                                break;
                            case 3:
                                xor = 43;
                                break;
                            case 4:
                                xor = 58;
                                break;
                            case 5:
                                xor = 87;
                                break;
                            default:
                                xor = 98;
                                break;
                        }
                        // XOR is its own inverse, so applying the same key sequence to the stored
                        // characters turns them back into table text in place inside buffer.
                        out[outIndex] = (char) (current ^ (keyByte ^ xor));
                        pos++;
                        // Both seeds used here, 68 and 84, are nonzero, so after each character
                        // control goes back to the end-of-chunk check; the lines below run only
                        // for a zero seed.
                        if (seedCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        keyValue = seedCopy;
                        target = buffer;
                        at = seedCopy;
                    }
                }
            }
        }
    }

    /**
     * Entry point: builds the keys, gets the state and k instance, and resolves an accepted
     * answer. When the state check says yes and UR.U() is false, the k instance is closed and the
     * method returns. Otherwise an accepted answer leads to the U1 flow and per-item handlers, and
     * the remaining paths end in the notice section, which closes the k instance last. Any
     * exception, checked or not, leaves through sneakyThrow unchanged.
     */
    @Override
    public void U(long id, UF callback) {
        try {
            // Each reflective call gets its own key made by XORing id with a fixed constant, so
            // the same id always yields the same set of keys.
            long stateKey = id ^ 0x4726a6bb9c8bL;
            long mainDialogKey = id ^ 0x78049c53aa1eL;
            long checkKey = id ^ 0x1cc8141395daL;
            // checkKey is passed as a long holding its upper 48 bits plus a short holding its low
            // 16 bits; the private helpers rejoin such pairs with id << 16 | low, which gives back
            // the full 64-bit value. filterKey is split the same way below.
            long checkKeyHigh = checkKey >>> 16;
            // Shifting left 48 then unsigned right 48 keeps only the low 16 bits. Example: for
            // 0x12345678 the high part is 0x1234 and the low part is 0x5678.
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            long closeKey = id ^ 0x236874aa891bL;
            long promptKey = id ^ 0x1bcc990cf158L;
            long showKey = id ^ 0x9f059526dcbL;
            long filterKey = id ^ 0x4cb9db3d9a9fL;
            long filterKeyHigh = filterKey >>> 16;
            int filterKeyLow = (int) (filterKey << 48 >>> 48);
            long valueKey = id ^ 0x13efb08464f1L;
            long contextKey = id ^ 0x1a6d970404a1L;
            long contextCheckKey = id ^ 0x1149f7597b1bL;
            long noticeKey = id ^ 0x339c864528dfL;
            // Read once and held as 0 or 1 for the whole call; every later flag test uses this
            // value, so a change in UR.U() during the call has no effect.
            int flagBit = UR.U() ? 1 : 0;
            // The state object comes from a static reflective call with no receiver; its result is
            // cast to com.intellij.ide.U.d, so any other type fails with ClassCastException.
            Object[] stateArgs = aq.a(stateKey);
            Method stateMethod = aq.d(6545850578293411448L, id);
            com.intellij.ide.U.d stateResult;
            try {
                stateResult = (com.intellij.ide.U.d) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.U.d state = stateResult;
            int flag = flagBit;
            // The k instance is created here once and reused for the per-item mapping and for each
            // close call, so every path that closes it closes this same object.
            Object[] mainDialogArgs = aq.a(callback, mainDialogKey);
            Method mainDialogMethod = aq.d(6405171073627730237L, id);
            k mainDialog;
            try {
                mainDialog = (k) mainDialogMethod.invoke(null, mainDialogArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            boolean accepted;
            // Resolves accepted. With the flag set it is the state check's answer. With the flag
            // clear, a true answer closes the k instance and returns at once, while a false answer
            // falls through to the static fallback call, whose Boolean becomes accepted.
            resolved: {
                IllegalStateException failure;
                notAccepted: {
                    IllegalStateException pending;
                    handleError: {
                        try {
                            Object[] checkArgs = aq.a(checkKeyHigh, (short) checkKeyLow);
                            Method checkMethod = aq.d(6503343539727260391L, id);
                            try {
                                // The check is invoked on the state object with the split
                                // checkKey; unboxing a null result would throw
                                // NullPointerException here.
                                accepted = (Boolean) checkMethod.invoke(state, checkArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (flag != 0) {
                                break resolved;
                            }
                            if (!accepted) {
                                break notAccepted;
                            }
                        } catch (IllegalStateException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalStateException rethrown) {
                                pending = rethrown;
                                break handleError;
                            }
                        }
                        try {
                            try {
                                // With the flag clear and the state check true, closing the k
                                // instance is the last action before the return below.
                                Object[] closeArgs = aq.a(closeKey);
                                Method closeMethod = aq.d(6404781337342154460L, id);
                                try {
                                    closeMethod.invoke(mainDialog, closeArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (flag != 0) {
                                    break notAccepted;
                                }
                                return;
                            } catch (IllegalStateException ex) {
                                pending = ex;
                            }
                        } catch (IllegalStateException ex) {
                            failure = ex;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    // The fallback call takes the Object[] returned by aq.d() with no arguments
                    // and is invoked with no receiver.
                    Object[] fallbackArgs = aq.d();
                    Method fallbackMethod = aq.d(6529151394776603733L, id);
                    try {
                        accepted = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
                        break resolved;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            // The accepted branch starts the U1 flow; a false accepted skips it and goes straight
            // to the notice section.
            if (accepted) {
                // Arguments are the key and then the callback, the same order as U_3's parameters.
                Object[] promptArgs = aq.a(promptKey, callback);
                Method promptMethod = aq.d(6404693792186666367L, id);
                U1 promptDialog;
                try {
                    promptDialog = (U1) promptMethod.invoke(null, promptArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object result;
                InvocationTargetException invocationError;
                // Outcomes of this block: return without reading a value, or run the value read
                // that follows the readValue block. Trace for id > 0 and flag 0: show, then a true
                // filter returns; a false filter compares the exit code with 3, returning when
                // they are equal and reading the value otherwise.
                valueRead: {
                    readValue: {
                        IllegalStateException failure;
                        done: {
                            int outcome;
                            int expected;
                            compare: {
                                loadExpected: {
                                    IllegalStateException pending;
                                    IllegalStateException error;
                                    handleError: {
                                        try {
                                            Object[] showArgs = aq.a(showKey);
                                            Method showMethod = aq.d(6404959888176498014L, id);
                                            try {
                                                // show is invoked on the U1 instance before the
                                                // filter call, so the filter sees any state the show
                                                // step has left behind.
                                                showMethod.invoke(promptDialog, showArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // Arguments follow the long, callback, short shape of
                                            // the private boolean U helper, with filterKey split
                                            // into its high and low parts.
                                            Object[] filterArgs = aq.a(filterKeyHigh, callback, (short) filterKeyLow);
                                            Method filterMethod = aq.d(6404875388083962941L, id);
                                            try {
                                                outcome = ((Boolean) filterMethod.invoke(null, filterArgs)).booleanValue() ? 1
                                                        : 0;
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            expected = flag;
                                            // For id <= 0 the filter result is compared with the
                                            // flag instead: a mismatch reads the value and a match
                                            // returns.
                                            if (id <= 0L) {
                                                break compare;
                                            }
                                            // With the flag set, expected becomes 3; outcome here
                                            // is only 0 or 1, so it always differs from 3 and the
                                            // value is always read.
                                            if (expected != 0) {
                                                break loadExpected;
                                            }
                                            if (outcome != 0) {
                                                break done;
                                            }
                                        } catch (IllegalStateException ex) {
                                            try {
                                                throw a(ex);
                                            } catch (IllegalStateException rethrown) {
                                                pending = rethrown;
                                                break handleError;
                                            }
                                        }
                                        try {
                                            try {
                                                result = promptDialog;
                                                if (id <= 0L) {
                                                    break valueRead;
                                                }
                                                if (flag != 0) {
                                                    break readValue;
                                                }
                                            } catch (IllegalStateException ex) {
                                                pending = ex;
                                                break handleError;
                                            }
                                            // The exit code replaces the filter result and is
                                            // compared with 3 below; an exit code of exactly 3
                                            // ends the method with no value read and no close
                                            // call.
                                            outcome = ((U1) result).getExitCode();
                                            break loadExpected;
                                        } catch (IllegalStateException ex) {
                                            error = ex;
                                            throw a(error);
                                        }
                                    }
                                    try {
                                        throw a(pending);
                                    } catch (IllegalStateException ex) {
                                        error = ex;
                                    }
                                    throw a(error);
                                }
                                try {
                                    expected = 3;
                                } catch (IllegalStateException ex) {
                                    failure = ex;
                                    throw a(failure);
                                }
                            }
                            try {
                                if (outcome != expected) {
                                    result = promptDialog;
                                    break readValue;
                                }
                            } catch (IllegalStateException ex) {
                                failure = ex;
                                throw a(failure);
                            }
                        }
                        try {
                            return;
                        } catch (IllegalStateException ex) {
                            failure = ex;
                        }
                        throw a(failure);
                    }
                    // The value is read by a reflective call on the U1 instance itself, which
                    // stays in result as the receiver.
                    Object[] valueArgs = aq.a(valueKey);
                    Method valueMethod = aq.d(6404531997093699674L, id);
                    Object receiver = result;
                    try {
                        result = valueMethod.invoke(receiver, valueArgs);
                    } catch (InvocationTargetException ex) {
                        invocationError = ex;
                        throw invocationError.getTargetException();
                    }
                }
                G value;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // A result that is not a G fails here with ClassCastException; a null result
                    // passes and is handled below.
                    value = (G) result;
                } catch (InvocationTargetException ex) {
                    invocationError = ex;
                    throw invocationError.getTargetException();
                }
                int flagCheck;
                // Exit routes: id <= 0 ends with no handlers and no close; a set flag skips the
                // handlers and this close and continues to the notice section; a null value skips
                // only the handlers; otherwise the handlers run and the k instance is closed.
                finished: {
                    closeDialog: {
                        notifyItems: {
                            IllegalStateException failure;
                            try {
                                flagCheck = flag;
                                if (id <= 0L) {
                                    break finished;
                                }
                                if (flagCheck != 0 || id <= 0L) {
                                    break closeDialog;
                                }
                                // A null value means no item gets notified, but the k instance is
                                // still closed before returning.
                                if (value == null) {
                                    break notifyItems;
                                }
                            } catch (IllegalStateException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw a(failure);
                                }
                            }
                            try {
                                // The context is read from the callback and passed to a static
                                // call whose result is the receiver of the mapping step below.
                                Object[] contextArgs = aq.a(contextKey);
                                Method contextMethod = aq.d(6448335048323801877L, id);
                                Object context;
                                try {
                                    context = contextMethod.invoke(callback, contextArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] sourceArgs = aq.a(context);
                                Method sourceMethod = aq.d(6464404813633892929L, id);
                                Object source;
                                try {
                                    source = sourceMethod.invoke(null, sourceArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // Each item is mapped through a method invoked on the same k
                                // instance, turning com.intellij.ide.U.C items into c items.
                                Object[] mapArgs = aq.a((Function<com.intellij.ide.U.C, c>) item -> {
                                    try {
                                        long lambdaId = 50512222503195L;
                                        // lambdaId is a constant, so every item gets the same
                                        // derived key; it is split into a long upper part and a
                                        // short low 16 bits like the other paired arguments.
                                        long lambdaKey = lambdaId ^ 0x6d8399c2dd4eL;
                                        Object[] lambdaArgs = aq.a(lambdaKey >>> 16, (short) (int) (lambdaKey << 48 >>> 48), item);
                                        Method lambdaMethod = aq.d(4812561366289667454L, lambdaId);
                                        try {
                                            return (c) lambdaMethod.invoke(mainDialog, lambdaArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        // Function.apply cannot declare checked exceptions, so
                                        // sneakyThrow carries any exception out of the lambda
                                        // unchanged.
                                        throw sneakyThrow(thrown);
                                    }
                                });
                                Method mapMethod = aq.d(6464622664091438883L, id);
                                Object mapped;
                                try {
                                    mapped = mapMethod.invoke(source, mapArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // Each mapped item receives the same value read from the U1
                                // instance; value is effectively final, which lets the lambda
                                // capture it.
                                Object[] eachArgs = aq.a((Consumer<c>) item -> {
                                    try {
                                        long lambdaId = 47400681438857L;
                                        Object[] lambdaArgs = aq.a(lambdaId ^ 0x70b7d40995acL, value);
                                        Method lambdaMethod = aq.d(9032893750913044547L, lambdaId);
                                        try {
                                            lambdaMethod.invoke(item, lambdaArgs);
                                            return;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                });
                                Method eachMethod = aq.d(6464531319537300689L, id);
                                try {
                                    // After the per-item step returns, control breaks out to the
                                    // close call, so handlers always run before the k instance is
                                    // closed.
                                    eachMethod.invoke(mapped, eachArgs);
                                    break notifyItems;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalStateException ex) {
                                failure = ex;
                            }
                            throw a(failure);
                        }
                        // Reached after the handlers or for a null value; this is the only close
                        // on the accepted path when the flag is clear.
                        Object[] closeArgs = aq.a(closeKey);
                        Method closeMethod = aq.d(6404781337342154460L, id);
                        try {
                            closeMethod.invoke(mainDialog, closeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    flagCheck = flag;
                }
                // With the flag clear the accepted path ends here; with it set, control continues
                // into the notice section, which does its own close.
                if (flagCheck == 0) {
                    return;
                }
            }
            // Reached when accepted is false, or when the flag is set and the accepted path did
            // not return; the context is fetched again, this time with its type cast to
            // com.intellij.ide.U.C.
            Object[] contextArgs = aq.a(contextKey);
            Method contextMethod = aq.d(6448335048323801877L, id);
            com.intellij.ide.U.C context;
            try {
                context = (com.intellij.ide.U.C) contextMethod.invoke(callback, contextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // With the flag set, showNotice is just the filter result. With it clear, a true
            // filter skips the notice, and a false filter leaves the decision to the context
            // check.
            noticeShown: {
                boolean showNotice;
                evaluated: {
                    IllegalStateException failure;
                    try {
                        Object[] filterArgs = aq.a(filterKeyHigh, callback, (short) filterKeyLow);
                        Method filterMethod = aq.d(6404875388083962941L, id);
                        try {
                            showNotice = (Boolean) filterMethod.invoke(null, filterArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flag != 0) {
                            break evaluated;
                        }
                        if (showNotice) {
                            break noticeShown;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        // The context check is a static call taking the context and its own key;
                        // its Boolean becomes showNotice.
                        Object[] contextCheckArgs = aq.a(context, contextCheckKey);
                        Method contextCheckMethod = aq.d(6381526227707096631L, id);
                        Boolean checked;
                        try {
                            checked = (Boolean) contextCheckMethod.invoke(null, contextCheckArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        showNotice = checked;
                        break evaluated;
                    } catch (IllegalStateException ex) {
                        failure = ex;
                    }
                    throw a(failure);
                }
                if (showNotice) {
                    Object[] messageArgs = aq.a(context);
                    Method messageMethod = aq.d(6435951836362077273L, id);
                    String message;
                    try {
                        // The notice text is produced by a method invoked on the callback with the
                        // context as its only argument.
                        message = (String) messageMethod.invoke(callback, messageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The Ub notice is built with noticeKey and shown before the final close, so
                    // it appears while the k instance is still open.
                    new Ub(noticeKey, message).show();
                }
            }
            // Every path that reaches the notice section ends by closing the k instance here,
            // whether or not a notice was shown.
            Object[] closeArgs = aq.a(closeKey);
            Method closeMethod = aq.d(6404781337342154460L, id);
            try {
                closeMethod.invoke(mainDialog, closeArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a Boolean through four chained steps: a source obtained from the callback's context,
     * two mapping steps through the callback and through each entry, and a test step. A last call
     * with false as its argument gives the result, which is unboxed to the return value.
     */
    private static boolean U(long id, UF callback, short idLow) {
        try {
            // Rejoins the split key. Example: id 5 and idLow (short) -1 give 5 << 16 | 0xFFFF =
            // 0x5FFFF; masking idLow to 16 bits stops its sign from filling the upper bits.
            long fullKey = id << 16 | (long) idLow << 48 >>> 48;
            Object[] contextArgs = aq.a(fullKey ^ 0x56d44c399e3eL);
            Method contextMethod = aq.d(-4331800703212766838L, fullKey);
            Object context;
            try {
                context = contextMethod.invoke(callback, contextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] sourceArgs = aq.a(context);
            Method sourceMethod = aq.d(-4383865747726358306L, fullKey);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Each com.intellij.ide.U.C item is turned into a com.intellij.ide.U.j by a method
            // invoked on the callback, so the callback decides the mapping.
            Object[] lookupArgs = aq.a((Function<com.intellij.ide.U.C, com.intellij.ide.U.j>) item -> {
                try {
                    long lambdaId = 120454865162878L;
                    Object[] lambdaArgs = aq.a(item, lambdaId ^ 0x18a100af5986L);
                    Method lambdaMethod = aq.d(1166964330576965390L, lambdaId);
                    try {
                        return (com.intellij.ide.U.j) lambdaMethod.invoke(callback, lambdaArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The lookup, convert and test steps use the same aq.d constants and fullKey, so one
            // kind of Method is applied to each result in turn.
            Method lookupMethod = aq.d(-4383769670325267012L, fullKey);
            Object looked;
            try {
                looked = lookupMethod.invoke(source, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The convert step calls a method on each j entry with a constant derived key, giving
            // a com.intellij.U.o.Z per entry.
            Object[] convertArgs = aq.a((Function<com.intellij.ide.U.j, com.intellij.U.o.Z>) entry -> {
                try {
                    long lambdaId = 132362433618401L;
                    Object[] lambdaArgs = aq.a(lambdaId ^ 0x99945261b52L);
                    Method lambdaMethod = aq.d(6951827026731984276L, lambdaId);
                    try {
                        return (com.intellij.U.o.Z) lambdaMethod.invoke(entry, lambdaArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method convertMethod = aq.d(-4383769670325267012L, fullKey);
            Object converted;
            try {
                converted = convertMethod.invoke(looked, convertArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The test step turns each Z entry into a Boolean using a method invoked on the entry.
            Object[] testArgs = aq.a((Function<com.intellij.U.o.Z, Boolean>) entry -> {
                try {
                    long lambdaId = 121693306029991L;
                    long lambdaKey = lambdaId ^ 0x1c2f0e397dfcL;
                    boolean flag = UR.U();
                    boolean result;
                    try {
                        Object[] lambdaArgs = aq.a(lambdaKey);
                        Method lambdaMethod = aq.d(449859721521437655L, lambdaId);
                        try {
                            result = (Boolean) lambdaMethod.invoke(entry, lambdaArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // With UR.U() true the entry's answer is returned as it is; otherwise it
                        // is inverted. Example: an entry answering true under a false UR.U()
                        // yields false.
                        if (!flag) {
                            result = !result;
                        }
                    } catch (IllegalStateException ex) {
                        throw a(ex);
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method testMethod = aq.d(-4383769670325267012L, fullKey);
            Object tested;
            try {
                tested = testMethod.invoke(converted, testArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Boolean false is the only argument to the final step, invoked on the result of the
            // test step.
            Object[] defaultArgs = aq.a(Boolean.valueOf(false));
            Method defaultMethod = aq.d(-4366030072486252693L, fullKey);
            Object outcome;
            try {
                outcome = defaultMethod.invoke(tested, defaultArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The outcome is cast to Boolean and unboxed, so a null outcome would throw
            // NullPointerException.
            return (Boolean) outcome;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a U1 instance from a derived key and the callback, then packs, sizes, makes it modal
     * and fixes its size before returning it.
     */
    private static U1 U_3(long id, UF callback) {
        U1 dialog = new U1(id ^ 0x4034aedfc07fL, callback);
        // Packing first sets the size to the preferred layout, so the width floor below applies to
        // a real measured size.
        dialog.pack();
        Dimension size = dialog.getSize();
        // Widens to at least 670 pixels and keeps the packed height. Example: a packed width of
        // 520 becomes 670, while 900 stays 900.
        dialog.setSize(Math.max(size.width, 670), size.height);
        dialog.setModal(true);
        // Not resizable, so the size set above stays as it is after the instance is shown.
        dialog.setResizable(false);
        return dialog;
    }

    /**
     * Creates the k instance with a title from a reflective lookup, then applies a minimum
     * preferred size. With id > 0 and UR.Q() true the size goes straight to the k instance; with
     * UR.Q() false only the width goes to a static call.
     */
    @NotNull
    private static k U(UF callback, long id) {
        try {
            long dialogKey = id ^ 0x2984079a6241L;
            long bundleKey = id ^ 0x445c04bc1ad3L;
            boolean flag = UR.Q();
            k dialog = new k(callback, dialogKey);
            dialog.setModal(true);
            boolean flagCopy = flag;
            // The title lookup takes a table string, bundleKey and an empty argument array, so the
            // text has no format arguments filled in.
            Object[] titleArgs = aq.a(a(-2007468120 - -(char) -30201, 2007468120 - (char) -28512, (int) id), bundleKey, new Object[0]);
            Method titleMethod = aq.d(-1134059323278072084L, id);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            dialog.setTitle(title);
            // pack runs before reading the preferred size, so the floors below work from the
            // laid-out size.
            dialog.pack();
            Dimension preferredSize = dialog.getPreferredSize();
            k sizedDialog;
            int width;
            sized: {
                IllegalStateException failure;
                try {
                    // JBUI.scale applies the IDE's UI scale, so at a scale of 2 the floors become
                    // 1600 by 1080 pixels.
                    preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
                    preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
                    sizedDialog = dialog;
                    // For id <= 0 the k instance is returned packed and titled but without the
                    // size floors applied.
                    if (id <= 0L) {
                        return sizedDialog;
                    }
                    width = preferredSize.width;
                    // When UR.Q() is false the enlarged preferred size is not set on the k
                    // instance here; only its width is passed to the static call after the block.
                    if (!flagCopy) {
                        break sized;
                    }
                    sizedDialog.setSize(width, preferredSize.height);
                    // JBDimension scales 800 by 540 in the same way as JBUI.scale, so the minimum
                    // matches the floors applied above.
                    dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
                    sizedDialog = dialog;
                    if (sizedDialog != null) {
                        return sizedDialog;
                    }
                } catch (IllegalStateException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    width = 0;
                    break sized;
                } catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            // The width, already floored to the scaled 800, is the only argument to a static call;
            // the k instance is returned after it completes.
            Object[] widthArgs = aq.a(width);
            Method widthMethod = aq.d(-937425275876864674L, id);
            try {
                widthMethod.invoke(null, widthArgs);
                return sizedDialog;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gets a string through a static reflective call taking a derived key and the callback. For id
     * > 0, a null result triggers a static call with the argument 1 before message is returned.
     */
    @Nls
    @NotNull
    static String U(long id, short idLow, UF callback) {
        try {
            // Rejoins the split key as in the other helpers; messageKey is then derived from the
            // full 64-bit value.
            long fullKey = id << 16 | (long) idLow << 48 >>> 48;
            long messageKey = fullKey ^ 0x7bc0360c054aL;
            try {
                Object[] messageArgs = aq.a(messageKey, callback);
                Method messageMethod = aq.d(6855539115433875567L, fullKey);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Only a null message with a positive id triggers this call; its result is not
                // used.
                if (id > 0L && message == null) {
                    Object[] reportArgs = aq.a(1);
                    Method reportMethod = aq.d(6801175817034703297L, fullKey);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return message;
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks the user to choose between two buttons and returns true only for the continue choice.
     * All four texts come from one static lookup Method, each with a table key, bundleKey and
     * format arguments.
     */
    private static boolean U(Component component, long id) {
        try {
            long bundleKey = id ^ 0x2f586f8d345cL;
            // The full product name from ApplicationNamesInfo is used only as the single format
            // argument of the title text.
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            // Each of the four texts is a separate call with its own table key; the message and
            // the two button labels get empty argument arrays.
            Object[] messageArgs = aq.a(a(-479716200 - -4745, 479716200 - 10220, (int) id), bundleKey, new Object[0]);
            Method messageMethod = aq.d(-2392422911039551389L, id);
            String messageResult;
            try {
                messageResult = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String message = messageResult;
            Object[] titleArgs = aq.a(a(-479716200 - -4746, 479716200 - 6344, (int) id), bundleKey, new Object[]{fullProductName});
            Method titleMethod = aq.d(-2392422911039551389L, id);
            String titleResult;
            try {
                titleResult = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String title = titleResult;
            Object[] contArgs = aq.a(a(-479716200 - -4747, 479716200 - 2463, (int) id), bundleKey, new Object[0]);
            Method contMethod = aq.d(-2392422911039551389L, id);
            String contResult;
            try {
                contResult = (String) contMethod.invoke(null, contArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String cont = contResult;
            Object[] exitArgs = aq.a(a(-479716200 - -4748, -479716200 - -24668, (int) id), bundleKey, new Object[0]);
            Method exitMethod = aq.d(-2392422911039551389L, id);
            String exit;
            try {
                exit = (String) exitMethod.invoke(null, exitArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Buttons are shown in the order exit, then continue, parented to the given component
            // with no project. The result is compared with cont, so any other returned value,
            // including null, gives false.
            return cont.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{exit, cont})
                    .show(null, component));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rejoins the split key, derives panelKey and splits it again for a static call whose result
     * is cast to com.intellij.ide.U.o.Z.
     */
    static com.intellij.ide.U.o.Z U(UF callback, long id, short idLow) {
        try {
            long fullKey = id << 16 | (long) idLow << 48 >>> 48;
            long panelKey = fullKey ^ 0x68805ebf4c8eL;
            // panelKey goes out as its upper 48 bits and its low 16 bits, with the callback
            // between them, matching the long, callback, short shape used elsewhere.
            Object[] panelArgs = aq.a(panelKey >>> 16, callback, (short) (int) (panelKey << 48 >>> 48));
            Method panelMethod = aq.d(-3966220572669747019L, fullKey);
            try {
                return (com.intellij.ide.U.o.Z) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Makes a single static reflective call with a key derived from id, followed by the callback,
     * and returns nothing.
     */
    static void Z(long id, UF callback) {
        try {
            Object[] args = aq.a(id ^ 0x3bc325469cb6L, callback);
            Method method = aq.d(8645997841532821628L, id);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same pattern as Z but with the callback first and the derived key second; argument order
     * follows the target's parameters.
     */
    static void Q(long id, UF callback) {
        try {
            Object[] args = aq.a(callback, id ^ 0x7f78676ddc1bL);
            Method method = aq.d(7749078925510878371L, id);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always ends by throwing IllegalStateException; the message is a formatted table string whose
     * second argument depends on UR.Q() and code.
     */
    private static void U(int code) {
        long key = 137745697085251L;
        boolean flag = UR.Q();
        String format;
        Object[] formatArgs;
        formatted: {
            IllegalStateException failure;
            secondArg: {
                IllegalStateException pending;
                handleError: {
                    try {
                        // The format string and the first argument are table strings decoded with
                        // the fixed key, so they are the same on every call.
                        format = a(-1800901800 + -(char) -31852, -1800901800 + -(char) -24730, (int) key);
                        formatArgs = new Object[2];
                        formatArgs[0] = a(-1800901800 + -(char) -31855, -1800901800 + -(char) -13710, (int) key);
                        // With UR.Q() false the second argument is left null, so String.format
                        // receives null in that position.
                        if (!flag) {
                            break formatted;
                        }
                        // With UR.Q() true, code 1 selects one table string for the second
                        // argument and any other code selects a different one.
                        switch (code) {
                            case 1:
                                break secondArg;
                            default:
                                break;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            break handleError;
                        }
                    }
                    try {
                        try {
                            formatArgs[1] = a(-1800901800 + -(char) -31854, -1800901800 + -(char) -18532, (int) key);
                            if (!flag) {
                                break secondArg;
                            }
                            break formatted;
                        } catch (IllegalStateException ex) {
                            pending = ex;
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pending);
                } catch (IllegalStateException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                formatArgs[1] = a(-1800901800 + -(char) -31857, 1800901800 + (char) -5613, (int) key);
                break formatted;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        // The formatted text becomes the message of the IllegalStateException thrown on the next
        // line; the method never returns normally.
        String message = String.format(format, formatArgs);
        throw new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged, so each throw a(ex) in this class rethrows the very
     * exception it caught.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes an entry of the string table and caches it.
    private static String a(int selector, int mask, int key) {
        // Only the low 16 bits decide the slot, and the result must lie in 0 to 8, the table size.
        // Example: if the low 16 bits of selector ^ key are 0xF083, then 0xF083 ^ 0xF082 = 1
        // selects slot 1.
        int slot = (selector ^ key ^ 0xfffff082) & 0xffff;
        // Decoding happens only on the first request for a slot; later calls skip to the return
        // and get the cached string.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The base value comes from the low byte of the first character through a 256-entry
            // table; that character is read before the loop below decodes it too.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 60;
                    break;
                case 1:
                    shift = 99;
                    break;
                case 2:
                    shift = 239;
                    break;
                case 3:
                    shift = 80;
                    break;
                case 4:
                    shift = 182;
                    break;
                case 5:
                    shift = 120;
                    break;
                case 6:
                    shift = 197;
                    break;
                case 7:
                    shift = 42;
                    break;
                case 8:
                    shift = 148;
                    break;
                case 9:
                    shift = 237;
                    break;
                case 10:
                    shift = 168;
                    break;
                case 11:
                    shift = 32;
                    break;
                case 12:
                    shift = 139;
                    break;
                case 13:
                    shift = 76;
                    break;
                case 14:
                    shift = 35;
                    break;
                case 15:
                    shift = 87;
                    break;
                case 16:
                    shift = 224;
                    break;
                case 17:
                    shift = 162;
                    break;
                case 18:
                    shift = 103;
                    break;
                case 19:
                    shift = 138;
                    break;
                case 20:
                    shift = 114;
                    break;
                case 21:
                    shift = 156;
                    break;
                case 22:
                    shift = 154;
                    break;
                case 23:
                    shift = 94;
                    break;
                case 24:
                    shift = 12;
                    break;
                case 25:
                    shift = 187;
                    break;
                case 26:
                    shift = 255;
                    break;
                case 27:
                    shift = 173;
                    break;
                case 28:
                    shift = 69;
                    break;
                case 29:
                    shift = 47;
                    break;
                case 30:
                    shift = 31;
                    break;
                case 31:
                    shift = 181;
                    break;
                case 32:
                    shift = 249;
                    break;
                case 33:
                    shift = 171;
                    break;
                case 34:
                    shift = 220;
                    break;
                case 35:
                    shift = 175;
                    break;
                case 36:
                    shift = 243;
                    break;
                case 37:
                    shift = 88;
                    break;
                case 38:
                    shift = 102;
                    break;
                case 39:
                    shift = 141;
                    break;
                case 40:
                    shift = 24;
                    break;
                case 41:
                    shift = 82;
                    break;
                case 42:
                    shift = 242;
                    break;
                case 43:
                    shift = 125;
                    break;
                case 44:
                    shift = 177;
                    break;
                case 45:
                    shift = 15;
                    break;
                case 46:
                    shift = 50;
                    break;
                case 47:
                    shift = 199;
                    break;
                case 48:
                    shift = 174;
                    break;
                case 49:
                    shift = 195;
                    break;
                case 50:
                    shift = 133;
                    break;
                case 51:
                    shift = 51;
                    break;
                case 52:
                    shift = 86;
                    break;
                case 53:
                    shift = 20;
                    break;
                case 54:
                    shift = 153;
                    break;
                case 55:
                    shift = 183;
                    break;
                case 56:
                    shift = 207;
                    break;
                case 57:
                    shift = 85;
                    break;
                case 58:
                    shift = 251;
                    break;
                case 59:
                    shift = 142;
                    break;
                case 60:
                    shift = 135;
                    break;
                case 61:
                    shift = 49;
                    break;
                case 62:
                    shift = 192;
                    break;
                case 63:
                    shift = 213;
                    break;
                case 64:
                    shift = 1;
                    break;
                case 65:
                    shift = 65;
                    break;
                case 66:
                    shift = 129;
                    break;
                case 67:
                    shift = 136;
                    break;
                case 68:
                    shift = 158;
                    break;
                case 69:
                    shift = 33;
                    break;
                case 70:
                    shift = 180;
                    break;
                case 71:
                    shift = 18;
                    break;
                case 72:
                    shift = 223;
                    break;
                case 73:
                    shift = 235;
                    break;
                case 74:
                    shift = 113;
                    break;
                case 75:
                    shift = 68;
                    break;
                case 76:
                    shift = 52;
                    break;
                case 77:
                    shift = 144;
                    break;
                case 78:
                    shift = 157;
                    break;
                case 79:
                    shift = 97;
                    break;
                case 80:
                    shift = 115;
                    break;
                case 81:
                    shift = 64;
                    break;
                case 82:
                    shift = 10;
                    break;
                case 83:
                    shift = 72;
                    break;
                case 84:
                    shift = 229;
                    break;
                case 85:
                    shift = 150;
                    break;
                case 86:
                    shift = 91;
                    break;
                case 87:
                    shift = 186;
                    break;
                case 88:
                    shift = 109;
                    break;
                case 89:
                    shift = 164;
                    break;
                case 90:
                    shift = 194;
                    break;
                case 91:
                    shift = 227;
                    break;
                case 92:
                    shift = 152;
                    break;
                case 93:
                    shift = 0;
                    break;
                case 94:
                    shift = 13;
                    break;
                case 95:
                    shift = 29;
                    break;
                case 96:
                    shift = 100;
                    break;
                case 97:
                    shift = 178;
                    break;
                case 98:
                    shift = 48;
                    break;
                case 99:
                    shift = 77;
                    break;
                case 100:
                    shift = 98;
                    break;
                case 101:
                    shift = 11;
                    break;
                case 102:
                    shift = 41;
                    break;
                case 103:
                    shift = 8;
                    break;
                case 104:
                    shift = 118;
                    break;
                case 105:
                    shift = 190;
                    break;
                case 106:
                    shift = 95;
                    break;
                case 107:
                    shift = 71;
                    break;
                case 108:
                    shift = 160;
                    break;
                case 109:
                    shift = 67;
                    break;
                case 110:
                    shift = 6;
                    break;
                case 111:
                    shift = 43;
                    break;
                case 112:
                    shift = 147;
                    break;
                case 113:
                    shift = 221;
                    break;
                case 114:
                    shift = 117;
                    break;
                case 115:
                    shift = 149;
                    break;
                case 116:
                    shift = 55;
                    break;
                case 117:
                    shift = 26;
                    break;
                case 118:
                    shift = 127;
                    break;
                case 119:
                    shift = 203;
                    break;
                case 120:
                    shift = 185;
                    break;
                case 121:
                    shift = 230;
                    break;
                case 122:
                    shift = 78;
                    break;
                case 123:
                    shift = 17;
                    break;
                case 124:
                    shift = 169;
                    break;
                case 125:
                    shift = 5;
                    break;
                case 126:
                    shift = 166;
                    break;
                case 127:
                    shift = 107;
                    break;
                case 128:
                    shift = 16;
                    break;
                case 129:
                    shift = 253;
                    break;
                case 130:
                    shift = 128;
                    break;
                case 131:
                    shift = 240;
                    break;
                case 132:
                    shift = 145;
                    break;
                case 133:
                    shift = 22;
                    break;
                case 134:
                    shift = 25;
                    break;
                case 135:
                    shift = 206;
                    break;
                case 136:
                    shift = 79;
                    break;
                case 137:
                    shift = 254;
                    break;
                case 138:
                    shift = 232;
                    break;
                case 139:
                    shift = 62;
                    break;
                case 140:
                    shift = 189;
                    break;
                case 141:
                    shift = 2;
                    break;
                case 142:
                    shift = 74;
                    break;
                case 143:
                    shift = 116;
                    break;
                case 144:
                    shift = 248;
                    break;
                case 145:
                    shift = 28;
                    break;
                case 146:
                    shift = 155;
                    break;
                case 147:
                    shift = 167;
                    break;
                case 148:
                    shift = 247;
                    break;
                case 149:
                    shift = 238;
                    break;
                case 150:
                    shift = 130;
                    break;
                case 151:
                    shift = 40;
                    break;
                case 152:
                    shift = 188;
                    break;
                case 153:
                    shift = 3;
                    break;
                case 154:
                    shift = 38;
                    break;
                case 155:
                    shift = 7;
                    break;
                case 156:
                    shift = 209;
                    break;
                case 157:
                    shift = 44;
                    break;
                case 158:
                    shift = 106;
                    break;
                case 159:
                    shift = 134;
                    break;
                case 160:
                    shift = 63;
                    break;
                case 161:
                    shift = 34;
                    break;
                case 162:
                    shift = 93;
                    break;
                case 163:
                    shift = 210;
                    break;
                case 164:
                    shift = 96;
                    break;
                case 165:
                    shift = 132;
                    break;
                case 166:
                    shift = 170;
                    break;
                case 167:
                    shift = 193;
                    break;
                case 168:
                    shift = 66;
                    break;
                case 169:
                    shift = 208;
                    break;
                case 170:
                    shift = 37;
                    break;
                case 171:
                    shift = 217;
                    break;
                case 172:
                    shift = 225;
                    break;
                case 173:
                    shift = 204;
                    break;
                case 174:
                    shift = 214;
                    break;
                case 175:
                    shift = 201;
                    break;
                case 176:
                    shift = 191;
                    break;
                case 177:
                    shift = 57;
                    break;
                case 178:
                    shift = 179;
                    break;
                case 179:
                    shift = 172;
                    break;
                case 180:
                    shift = 216;
                    break;
                case 181:
                    shift = 165;
                    break;
                case 182:
                    shift = 4;
                    break;
                case 183:
                    shift = 218;
                    break;
                case 184:
                    shift = 90;
                    break;
                case 185:
                    shift = 104;
                    break;
                case 186:
                    shift = 45;
                    break;
                case 187:
                    shift = 59;
                    break;
                case 188:
                    shift = 19;
                    break;
                case 189:
                    shift = 234;
                    break;
                case 190:
                    shift = 39;
                    break;
                case 191:
                    shift = 143;
                    break;
                case 192:
                    shift = 222;
                    break;
                case 193:
                    shift = 137;
                    break;
                case 194:
                    shift = 101;
                    break;
                case 195:
                    shift = 236;
                    break;
                case 196:
                    shift = 176;
                    break;
                case 197:
                    shift = 151;
                    break;
                case 198:
                    shift = 244;
                    break;
                case 199:
                    shift = 126;
                    break;
                case 200:
                    shift = 131;
                    break;
                case 201:
                    shift = 81;
                    break;
                case 202:
                    shift = 124;
                    break;
                case 203:
                    shift = 146;
                    break;
                case 204:
                    shift = 21;
                    break;
                case 205:
                    shift = 228;
                    break;
                case 206:
                    shift = 250;
                    break;
                case 207:
                    shift = 46;
                    break;
                case 208:
                    shift = 58;
                    break;
                case 209:
                    shift = 212;
                    break;
                case 210:
                    shift = 36;
                    break;
                case 211:
                    shift = 163;
                    break;
                case 212:
                    shift = 73;
                    break;
                case 213:
                    shift = 184;
                    break;
                case 214:
                    shift = 27;
                    break;
                case 215:
                    shift = 200;
                    break;
                case 216:
                    shift = 215;
                    break;
                case 217:
                    shift = 205;
                    break;
                case 218:
                    shift = 53;
                    break;
                case 219:
                    shift = 111;
                    break;
                case 220:
                    shift = 140;
                    break;
                case 221:
                    shift = 122;
                    break;
                case 222:
                    shift = 245;
                    break;
                case 223:
                    shift = 23;
                    break;
                case 224:
                    shift = 123;
                    break;
                case 225:
                    shift = 202;
                    break;
                case 226:
                    shift = 14;
                    break;
                case 227:
                    shift = 9;
                    break;
                case 228:
                    shift = 30;
                    break;
                case 229:
                    shift = 75;
                    break;
                case 230:
                    shift = 233;
                    break;
                case 231:
                    shift = 231;
                    break;
                case 232:
                    shift = 56;
                    break;
                case 233:
                    shift = 83;
                    break;
                case 234:
                    shift = 121;
                    break;
                case 235:
                    shift = 219;
                    break;
                case 236:
                    shift = 112;
                    break;
                case 237:
                    shift = 108;
                    break;
                case 238:
                    shift = 105;
                    break;
                case 239:
                    shift = 119;
                    break;
                case 240:
                    shift = 226;
                    break;
                case 241:
                    shift = 110;
                    break;
                case 242:
                    shift = 252;
                    break;
                case 243:
                    shift = 61;
                    break;
                case 244:
                    shift = 92;
                    break;
                case 245:
                    shift = 211;
                    break;
                case 246:
                    shift = 241;
                    break;
                case 247:
                    shift = 54;
                    break;
                case 248:
                    shift = 89;
                    break;
                case 249:
                    shift = 159;
                    break;
                case 250:
                    shift = 246;
                    break;
                case 251:
                    shift = 196;
                    break;
                case 252:
                    shift = 84;
                    break;
                case 253:
                    shift = 70;
                    break;
                case 254:
                    shift = 161;
                    break;
                default:
                    shift = 198;
                    break;
            }
            int base = shift;
            int mixed;
            // The even-position key is the low byte of mask ^ key minus the base, wrapped into 0
            // to 255. Example: a low byte of 10 and a base of 60 give 10 - 60 = -50, which becomes
            // 206.
            int evenKey = ((mixed = mask ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses bits 8 to 15 of mask ^ key in the same way, so mask and
            // key together supply two independent starting bytes.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each character's key depends
            // only on earlier characters at positions of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // The key is rotated right by 3 within a byte and mixed with the character
                    // just decoded; only that character's low 8 bits count after the mask.
                    // Example: 206 (0b11001110) rotates to 217 (0b11011001) before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The interned result is stored, so repeated calls for the slot return the same
            // instance.
            b[slot] = new String(chars).intern();
        }
        // Returns the cached string for the slot, whether it was decoded by this call or by an
        // earlier one.
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged even
        // when it is checked. The RuntimeException return type only lets callers write throw
        // sneakyThrow(t), and the method never returns.
        throw (T) thrown;
    }
}
