/*
 * Implements each method of the interface it declares by handing the call to objects found at run
 * time through reflection. Most public methods run two stages: a Method from w6.d, chosen by a
 * fixed constant and the caller's key, is invoked on this instance with arguments shaped like one
 * of the private U lookups, and the object it returns gets a second reflective call carrying the
 * caller's own arguments. Four methods instead read their receiver through w6.c(...).get(this).
 * The private lookups walk entries reached from this instance and match them by equals against the
 * given T. Message text comes from the static tables a and b.
 */
package com.intellij.ide.U.U;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Resolves the handler for an element and forwards every call to it through keyed reflective lookups.
class Ud implements com.intellij.ide.U.H {
    /**
     * Set once by the constructor from its second argument and final afterwards.
     */
    final com.intellij.ide.U.E.UG val$defaultMessages;
    /**
     * The m instance passed first to the constructor; final, so it cannot be replaced after
     * construction.
     */
    final m this$0;
    // encoded string table and its lazily filled decoded cache
    private static final String[] a;
    /**
     * Cache parallel to a: slot i stays null until a(int, int, int) first decodes a[i], then holds
     * the interned result for every later call. It is created with 11 slots in the static
     * initializer, the same size as a.
     */
    private static final String[] b;

    static {
        // Builds the 11 entries of a from two packed sources in turn; in each, every chunk after
        // the first is preceded by a character giving its length. Each chunk becomes a string by
        // XORing every character with the source's seed combined with a position mask, and is
        // interned and stored at the next free index. Only after the second source is used up are
        // a and b assigned, so both are set together by the end of class initialization.
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk of the first source; '*' is the char 42, so the first
        // substring spans offsets 0 to 41 once offset has moved from -1 to 0.
        char chunkLength = '*';
        // Starts one before the first chunk because every chunk read begins with offset++, which
        // for later chunks steps over the length character that precedes them.
        int offset = -1;
        outer: while (true) {
            // Seed of the first source. The outer loop resets it to 104 before each chunk of that
            // source.
            int seed = 104;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            // -1 marks the first source and selects the default branch of the switch below; 0
            // marks the second source and selects case 0.
            int pass = -1;
            while (true) {
                int passCopy = pass;
                int passBackup = pass;
                // toCharArray gives a fresh array, so the decoding below rewrites that copy and
                // leaves the source string untouched.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                // The key stays fixed for the whole chunk; only the mask changes with position.
                int key = seed;
                int checkEnd;
                // A one-character chunk goes straight to decoding. A longer one first passes the
                // end check, which at pos 0 finds work left and clears checkEnd.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        // The chunk is finished once pos has reached its length, after each
                        // character has been XORed exactly once.
                        if (limitCopy <= pos) {
                            // Interned, so equal decoded strings share one instance.
                            String value = new String(buffer).intern();
                            int limitAtEnd = limit;
                            // The two branches differ only in what happens after the last chunk of
                            // a source: case 0 ends the initializer, and the default branch moves
                            // on to the second source.
                            switch (passCopy) {
                                case 0:
                                    decoded[count++] = value;
                                    // After the chunk, offset lands on the length character of the
                                    // next one. Example: a first chunk of 42 characters moves
                                    // offset from 0 to 42, charAt(42) gives the next length, and
                                    // the next pass begins with offset++, so that chunk starts at
                                    // 43.
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    // Assigned only here, once the second source is exhausted; by
                                    // then count holds the number of strings decoded from both
                                    // sources together.
                                    a = decoded;
                                    b = new String[11];
                                    break outer;
                                default:
                                    // Still in the first source: the string is stored and, if more
                                    // follows, the outer loop starts the next chunk with seed set
                                    // back to 104.
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0014';
                                    offset = -1;
                                    break;
                            }
                            // Reached both on the switch to the second source and after each of
                            // its chunks, so every chunk of that source is read with seed 26 and
                            // pass 0, and the inner loops restart on the new chunk.
                            seed = 26;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int currentKey = key;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = index;
                        int keyValue = currentKey;
                        char current = target[index];
                        int mask;
                        // The mask cycles through seven values by position, and the character is
                        // XORed with key ^ mask. Example: at pos 9 the remainder is 2, so the mask
                        // is 99; with seed 104 the character is XORed with 104 ^ 99 = 11, and with
                        // seed 26 the same position uses 26 ^ 99 = 121.
                        switch (pos % 7) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 52;
                                break;
                            case 2:
                                mask = 99;
                                break;
                            case 3:
                                mask = 24;
                                break;
                            case 4:
                                mask = 123;
                                break;
                            case 5:
                                mask = 49;
                                break;
                            default:
                                mask = 38;
                                break;
                        }
                        // The decoded character replaces the encoded one in the chunk's own
                        // buffer, so new String(buffer) later reads the decoded text.
                        targetCopy[indexCopy] = (char) (current ^ (keyValue ^ mask));
                        pos++;
                        // With a nonzero key, one character is handled per pass and control goes
                        // back to the end check; both seeds used here, 104 and 26, are nonzero.
                        if (key != 0) {
                            checkEnd = 1;
                            break;
                        }
                        currentKey = key;
                        target = buffer;
                        index = key;
                    }
                }
            }
        }
    }

    /**
     * Stores the m instance and the UG value. Both fields are final, so they are fixed once the
     * constructor returns.
     */
    Ud(m outer, com.intellij.ide.U.E.UG defaultMessages) {
        this$0 = outer;
        val$defaultMessages = defaultMessages;
    }

    /**
     * First stage on this instance with (key ^ 0x1ec97ba71527, context, caught), the parameter
     * order of the private U(long, T, boolean). Second stage on whatever that returned, with
     * (context, key, caught, error), and the result is cast to Z. Both Methods come from w6.d with
     * a fixed constant and the caller's key.
     */
    @Override
    public com.intellij.ide.U.Z U(com.intellij.ide.U.T context, long key, boolean caught, boolean error) {
        try {
            long innerKey = key ^ 0x1ec97ba71527L;
            // XOR with 0 leaves the value unchanged, so the second stage sees exactly the key the
            // caller passed.
            long callKey = key ^ 0L;
            Object[] args = w6.a(innerKey, context, caught);
            // The Method returned here is invoked directly; nothing in this method checks its name
            // or parameter types first.
            Method method = w6.d(-5336373130577199740L, key);
            Object delegate;
            try {
                // The receiver is this, so the first-stage Method must be callable on this class;
                // its return value becomes the receiver of the second stage.
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // The reflective wrapper is dropped so that the caller sees the exception the
                // invoked method itself threw.
                throw e.getTargetException();
            }
            // The second stage gets the caller's plain key and flags, not the XORed key, so the
            // delegate receives the values this method was given.
            Object[] delegateArgs = w6.a(context, callKey, caught, error);
            Method delegateMethod = w6.d(-5315509044479865062L, key);
            try {
                // The cast to Z throws ClassCastException for a value of any other type; that
                // exception also leaves through rethrow$.
                return (com.intellij.ide.U.Z) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through rethrow$, which throws it as is even
            // though this method declares no exceptions.
            throw rethrow$(thrown);
        }
    }

    /**
     * Two-stage call returning a boolean: first stage (key ^ 0x489e822a1bd, context, isSilent),
     * second stage (context, isSilent, ssl, key). The boolean is unboxed from the Boolean the
     * second Method returns, so a null return fails with NullPointerException inside the try and
     * leaves through rethrow$.
     */
    @Override
    public boolean U(com.intellij.ide.U.T context, boolean isSilent, boolean ssl, long key) {
        try {
            long innerKey = key ^ 0x489e822a1bdL;
            long callKey = key ^ 0L;
            // isSilent goes to the first stage as its flag and to the second stage unchanged,
            // where ssl follows it.
            Object[] args = w6.a(innerKey, context, isSilent);
            Method method = w6.d(102314683687766302L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = w6.a(context, isSilent, ssl, callKey);
            Method delegateMethod = w6.d(88740717909084823L, key);
            try {
                return (Boolean) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Void form of the pattern: first stage (key ^ 0x71a1e7369b80, context, caughtException),
     * second stage (context, caughtException, key, error). Any value the second Method returns is
     * dropped.
     */
    @Override
    public void U(com.intellij.ide.U.T context, boolean caughtException, long key, boolean error) {
        try {
            long innerKey = key ^ 0x71a1e7369b80L;
            long callKey = key ^ 0L;
            Object[] args = w6.a(innerKey, context, caughtException);
            Method method = w6.d(4275617547724796707L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = w6.a(context, caughtException, callKey, error);
            Method delegateMethod = w6.d(4091058351802073167L, key);
            try {
                delegateMethod.invoke(delegate, delegateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The first stage uses the split form: key ^ 0x12a4de828cbe is cut into two shorts and an int,
     * in the parameter order of the private U(short, short, T, int). The second stage gets only
     * (key, outer), where outer is the T argument.
     */
    @Override
    public void U_3(long key, com.intellij.ide.U.T outer) {
        try {
            long innerKey = key ^ 0x12a4de828cbeL;
            // Unpacks a 64-bit key into bits 48-63, bits 32-47 and bits 0-31. Example:
            // 0x0001_0002_0000_0003 gives innerHigh 1, innerMid 2 and innerLow 3. The XOR constant
            // fits in 48 bits, so innerHigh is always the top 16 bits of the caller's key, and the
            // short casts below keep only the low 16 bits of each part.
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            // Only the T argument and the split XORed key reach the first stage.
            Object[] args = w6.a((short) innerHigh, (short) innerMid, outer, innerLow);
            Method method = w6.d(-8080005372699851639L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second stage receives the caller's key whole, not split, followed by outer.
            Object[] delegateArgs = w6.a(callKey, outer);
            Method delegateMethod = w6.d(-8353027117090205511L, key);
            try {
                delegateMethod.invoke(delegate, delegateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Packs type, index and flags into one long for w6.d, then splits both the XORed key and the
     * plain key into two shorts and an int. The second stage gets type, index, flags, context and
     * content in this method's own parameter order.
     */
    @Override
    public void U(short type, short index, int flags, com.intellij.ide.U.T context, um content) {
        try {
            // type fills bits 48-63, the low 16 bits of index fill bits 32-47, and flags fills
            // bits 0-31 without sign extension. Example: type 1, index 2, flags -1 give
            // 0x0001_0002_FFFF_FFFF; without << 32 >>> 32 a negative flags would set all upper
            // bits to one and wipe out type and index.
            long key = (long) type << 48 | (long) index << 48 >>> 16 | (long) flags << 32 >>> 32;
            long innerKey = key ^ 0x791f3440f673L;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            int callHigh = (int) (callKey >>> 48);
            int callMid = (int) (callKey << 16 >>> 48);
            int callLow = (int) (callKey << 32 >>> 32);
            // The first stage sees the split XORed key and the context but not content; content
            // reaches only the second stage.
            Object[] args = w6.a((short) innerHigh, (short) innerMid, context, innerLow);
            Method method = w6.d(-787172983021486524L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // callHigh and callMid cast back to the caller's type and index, and callLow equals
            // flags, because the unpacking reverses the packing exactly.
            Object[] delegateArgs = w6.a((short) callHigh, (short) callMid, callLow, context, content);
            Method delegateMethod = w6.d(-790035471901742178L, key);
            try {
                delegateMethod.invoke(delegate, delegateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * First stage in the split form with key ^ 0x347d58201cea; second stage (context, asset, key).
     * The List from the second Method is cast raw, so its element type is not checked here.
     */
    @Override
    public List U(com.intellij.ide.U.T context, com.intellij.U.K.U asset, long key) {
        try {
            long innerKey = key ^ 0x347d58201ceaL;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            Object[] args = w6.a((short) innerHigh, (short) innerMid, context, innerLow);
            Method method = w6.d(2272676472325461213L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // asset reaches only the second stage; the first stage gets the context and key alone.
            Object[] delegateArgs = w6.a(context, asset, callKey);
            Method delegateMethod = w6.d(2053502824552375271L, key);
            try {
                return (List) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Packs mainItemIndex, groupIndex and itemsSize like the other methods that take two shorts
     * and an int. The second stage gets them back from the plain key, together with context and
     * max, in this method's own parameter order.
     */
    @Override
    public String U(short mainItemIndex, short groupIndex, com.intellij.ide.U.T context, int itemsSize, boolean max) {
        try {
            long key = (long) mainItemIndex << 48 | (long) groupIndex << 48 >>> 16 | (long) itemsSize << 32 >>> 32;
            long innerKey = key ^ 0x23f154deb6abL;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            int callHigh = (int) (callKey >>> 48);
            int callMid = (int) (callKey << 16 >>> 48);
            int callLow = (int) (callKey << 32 >>> 32);
            // The lookup gets the context without max; max is used only by the second stage.
            Object[] args = w6.a((short) innerHigh, (short) innerMid, context, innerLow);
            Method method = w6.d(-5347113363771588964L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = w6.a((short) callHigh, (short) callMid, context, callLow, max);
            Method delegateMethod = w6.d(-5332190683275257566L, key);
            try {
                return (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String q(long key, com.intellij.ide.U.T context, boolean myId) {
        try {
            long innerKey = key ^ 0x330995186b02L;
            long callKey = key ^ 0L;
            // myId goes to both stages unchanged, once after the XORed key and once after the
            // plain key.
            Object[] args = w6.a(innerKey, context, myId);
            Method method = w6.d(-3759299344918985823L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = w6.a(callKey, context, myId);
            Method delegateMethod = w6.d(-3781631804290076415L, key);
            try {
                return (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Packs size into the top bits, index into the middle and builder into the low bits, even
     * though helper sits between size and index in the parameter list. The first stage uses the
     * long form with helper as its flag, and the second gets (context, size, helper, index,
     * builder) in this method's own parameter order.
     */
    @Override
    public String E(com.intellij.ide.U.T context, short size, boolean helper, short index, int builder) {
        try {
            long key = (long) size << 48 | (long) index << 48 >>> 16 | (long) builder << 32 >>> 32;
            // 0x456bf8540a fits in 40 bits, so the XOR changes only builder and the low byte of
            // index, never size.
            long innerKey = key ^ 0x456bf8540aL;
            long callKey = key ^ 0L;
            int callHigh = (int) (callKey >>> 48);
            int callMid = (int) (callKey << 16 >>> 48);
            int callLow = (int) (callKey << 32 >>> 32);
            // The XORed key is passed whole here, not split into shorts.
            Object[] args = w6.a(innerKey, context, helper);
            Method method = w6.d(-802632058640859991L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // callHigh, callMid and callLow are size, index and builder again, put back in this
            // method's parameter order.
            Object[] delegateArgs = w6.a(context, (short) callHigh, helper, (short) callMid, callLow);
            Method delegateMethod = w6.d(-802490858115013083L, key);
            try {
                return (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * One stage only: the receiver is read from this instance with w6.c(...).get(this) instead of
     * being produced by a lookup call, and a Method from w6.d is invoked on it.
     */
    @Override
    public String u(short mainItemIndex, com.intellij.ide.U.T context, short index, int size, boolean max) {
        try {
            // index, the third parameter, goes into the middle bits and size into the low bits.
            long key = (long) mainItemIndex << 48 | (long) index << 48 >>> 16 | (long) size << 32 >>> 32;
            long callKey = key ^ 0L;
            int callHigh = (int) (callKey >>> 48);
            int callMid = (int) (callKey << 16 >>> 48);
            int callLow = (int) (callKey << 32 >>> 32);
            // The receiver is read fresh on each call; this method keeps nothing between calls.
            Object delegate = w6.c(5021488489259970964L, key).get(this);
            // The argument order is this method's own: mainItemIndex, context, index, size, max.
            Object[] args = w6.a((short) callHigh, context, (short) callMid, callLow, max);
            Method method = w6.d(5017646483180307242L, key);
            try {
                return (String) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Single-stage form: the receiver read from this instance gets (context, max, key), and its
     * String result is returned without a null check.
     */
    @Override
    public String X(com.intellij.ide.U.T context, boolean max, long key) {
        try {
            long callKey = key ^ 0L;
            Object delegate = w6.c(-981825376346241436L, key).get(this);
            // There is no lookup by context here; the context is only passed along to the
            // receiver's Method.
            Object[] args = w6.a(context, max, callKey);
            Method method = w6.d(-985685694787964309L, key);
            try {
                return (String) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Single-stage form with the key as the only argument. The result is cast to E.E, so a value
     * of any other type throws ClassCastException, which leaves through rethrow$.
     */
    @Override
    public com.intellij.ide.U.E.E U(long key) {
        try {
            long callKey = key ^ 0L;
            Object delegate = w6.c(-7022053867381495113L, key).get(this);
            Object[] args = w6.a(callKey);
            Method method = w6.d(-7025167132186941460L, key);
            try {
                return (com.intellij.ide.U.E.E) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Two-stage call with a checked String result: when key is greater than 0 and the result is
     * null, a static Method from w6.d is invoked with code 0, and any exception it throws
     * propagates. With a key of 0 or less the check is skipped and null is returned as is.
     */
    @Override
    @NotNull
    public String E(@Nullable com.intellij.ide.U.T context, long key) {
        try {
            long innerKey = key ^ 0x3958fdd5da38L;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            try {
                // The lookup sits inside the inner try, so an IllegalStateException from it, like
                // one from the report, passes through a(e) and then rethrow$.
                Object[] args = w6.a((short) innerHigh, (short) innerMid, context, innerLow);
                Method method = w6.d(-2785434517292379633L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The second stage gets (context, key) with the key unsplit.
                Object[] delegateArgs = w6.a(context, callKey);
                Method delegateMethod = w6.d(-2785294544479666464L, key);
                String result;
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // a null result is reported as a broken not-null contract
                if (key > 0L && result == null) {
                    // Each checked site passes its own code, 0 here and 1 to 5 below; the static
                    // U(int) further down builds a different message for each code from 0 to 5.
                    Object[] reportArgs = w6.a(0);
                    Method reportMethod = w6.d(-2785088238832874576L, key);
                    try {
                        // A null receiver makes invoke call a static method; an instance method
                        // here would fail with NullPointerException.
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                // a(e) returns e itself, so the same IllegalStateException is rethrown.
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same shape as E(T, long), but keyed by the packed mainItemIndex, index and builder, and
     * reporting with code 1. The second stage receives (mainItemIndex, index, builder, context)
     * rebuilt from the plain key.
     */
    @Override
    @NotNull
    public String X(short mainItemIndex, short index, int builder, @Nullable com.intellij.ide.U.T context) {
        try {
            long key = (long) mainItemIndex << 48 | (long) index << 48 >>> 16 | (long) builder << 32 >>> 32;
            long innerKey = key ^ 0x70d731805631L;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            int callHigh = (int) (callKey >>> 48);
            int callMid = (int) (callKey << 16 >>> 48);
            int callLow = (int) (callKey << 32 >>> 32);
            try {
                Object[] args = w6.a((short) innerHigh, (short) innerMid, context, innerLow);
                Method method = w6.d(6147817698114444806L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The rebuilt shorts and int come first and the context last, as in this method's
                // own parameter order.
                Object[] delegateArgs = w6.a((short) callHigh, (short) callMid, callLow, context);
                Method delegateMethod = w6.d(6147509255007846805L, key);
                String result;
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The test is on builder, the low 32 bits, not on the whole key. Example:
                // mainItemIndex 1 with builder -1 gives a positive key, yet a null result is not
                // reported.
                if (builder > 0 && result == null) {
                    Object[] reportArgs = w6.a(1);
                    Method reportMethod = w6.d(6147458087959267257L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Two-stage String call, checked with code 2 when key is positive.
     */
    @Override
    @NotNull
    public String u(long key, @Nullable com.intellij.ide.U.T context) {
        try {
            long innerKey = key ^ 0x4787bf0a37beL;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            try {
                Object[] args = w6.a((short) innerHigh, (short) innerMid, context, innerLow);
                Method method = w6.d(3809579981847330697L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Key first and context second, the reverse of the order E(T, long) uses.
                Object[] delegateArgs = w6.a(callKey, context);
                Method delegateMethod = w6.d(3809967537933670723L, key);
                String result;
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = w6.a(2);
                    Method reportMethod = w6.d(3809798856625907254L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Checks popupText before delegating and the result afterwards. If E.u() returns non-null, the
     * text itself becomes the result and no lookup or delegate call runs. Otherwise a null text is
     * reported with code 3, and if that report returns normally the two-stage call runs with (key,
     * context, popupText). A null result with key > 0 is then reported with code 4.
     */
    @Override
    @NotNull
    public String U(long key, @Nullable com.intellij.ide.U.T context, @NotNull String popupText) {
        try {
            long innerKey = key ^ 0x1caab0bf799dL;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long callKey = key ^ 0L;
            // Read before any argument check; it decides whether the method delegates at all.
            String marker = E.u();
            String result;
            resolved: {
                checked: {
                    IllegalStateException failure;
                    try {
                        result = popupText;
                        // Leaving through resolved skips both the argument check and the delegate
                        // calls, but not the result check after the block.
                        if (marker != null) {
                            break resolved;
                        }
                        // A non-null text skips the report and goes straight to the delegate
                        // calls.
                        if (result != null) {
                            break checked;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    // a null argument is reported as a broken not-null contract
                    try {
                        // Code 3 is the one mode for which U(int) below builds an
                        // IllegalArgumentException with three format arguments; the result checks
                        // use 0, 1, 2, 4 and 5, which give IllegalStateException.
                        Object[] args = w6.a(3);
                        Method method = w6.d(8862033977047066645L, key);
                        try {
                            method.invoke(null, args);
                            // If the report returns without throwing, control goes on to the
                            // delegate calls with the null text.
                            break checked;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                    }
                    throw a(failure);
                }
                // The lookup gets the split XORed key and the context; the text goes only to the
                // second stage.
                Object[] args = w6.a((short) innerHigh, (short) innerMid, context, innerLow);
                Method method = w6.d(8862243911851553194L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] delegateArgs = w6.a(callKey, context, popupText);
                Method delegateMethod = w6.d(8862126692615890923L, key);
                try {
                    result = (String) delegateMethod.invoke(delegate, delegateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // Same Method constant as the argument report above, now with code 4.
                if (key > 0L && result == null) {
                    Object[] args = w6.a(4);
                    Method method = w6.d(8862033977047066645L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Single-stage: the receiver read from this instance gets (key, text), and a null result is
     * reported with code 5. The check uses key >= 0, so a key of 0 is checked here, while the
     * other checked methods skip it.
     */
    @Override
    @NotNull
    public String U(long key, String text) {
        try {
            long callKey = key ^ 0L;
            try {
                // The receiver is read inside the inner try, so an IllegalStateException from that
                // read, from the call or from the report passes through a(e).
                Object delegate = w6.c(-6477915662637313502L, key).get(this);
                Object[] args = w6.a(callKey, text);
                Method method = w6.d(-6479402032302281690L, key);
                String result;
                try {
                    result = (String) method.invoke(delegate, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && result == null) {
                    Object[] reportArgs = w6.a(5);
                    Method reportMethod = w6.d(-6477490579441519374L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Looks up the handler without the flag and repeats the lookup with it when the default messages came back.
    private com.intellij.ide.U.H U(short type, short index, com.intellij.ide.U.T context, int flags) {
        try {
            // Same packing as the public methods that take two shorts and an int. The lookup gets
            // the XORed key as one long plus the context and a flag, in the parameter order of
            // U(long, T, boolean).
            long key = (long) type << 48 | (long) index << 48 >>> 16 | (long) flags << 32 >>> 32;
            long innerKey = key ^ 0x2dc336caa3b6L;
            // Read once. When flags is non-negative and this value is non-null, the first lookup's
            // result is returned without the comparison below.
            String marker = E.u();
            // false is passed as the flag of the first lookup.
            Object[] args = w6.a(innerKey, context, false);
            Method method = w6.d(243291014333991701L, key);
            com.intellij.ide.U.H handler;
            String markerCopy;
            try {
                // The first lookup runs on this instance, so its Method must be callable with this
                // as receiver.
                handler = (com.intellij.ide.U.H) method.invoke(this, args);
                markerCopy = marker;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.U.H found;
            fallback: {
                IllegalStateException failure;
                try {
                    found = handler;
                    Object candidate = markerCopy;
                    // With flags non-negative and a null marker, the comparison value is read from
                    // this instance. The test below uses ==, so only that very object, not an
                    // equal one, triggers the second lookup.
                    if (flags >= 0) {
                        if (candidate != null) {
                            return found;
                        }
                        candidate = w6.c(244283986741360472L, key).get(this);
                    }
                    if (found == (com.intellij.ide.U.E.UG) candidate) {
                        break fallback;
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
                    return handler;
                } catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            // The second lookup passes true, and its result is returned without another
            // comparison, even if it is the same object again.
            Object[] retryArgs = w6.a(innerKey, context, true);
            Method retryMethod = w6.d(243291014333991701L, key);
            try {
                found = (com.intellij.ide.U.H) retryMethod.invoke(this, retryArgs);
                return found;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Walks the registered entries and returns the handler of the first one whose element equals the given one;
    // without an element or a match the default messages are returned.
    private com.intellij.ide.U.H U(long key, com.intellij.ide.U.T context, boolean isSilent) {
        try {
            // Four derived keys, each the sole argument of one reflective call: the entry's
            // Iterable of elements, an element's target, the entry's H, and the entry's primary
            // element.
            long entriesKey = key ^ 0x3df29b8b356dL;
            long elementKey = key ^ 0x6cc67fed984bL;
            long handlerKey = key ^ 0x1b6ae409e712L;
            long primaryKey = key ^ 0x734e92aa084bL;
            // Read once. Every branch below also tests it, and the matching walk described here
            // runs when it is null and key is positive.
            String marker = E.u();
            try {
                // A null context returns the same fallback value, read from this instance, that an
                // exhausted walk returns, so equals below is always called on a non-null context.
                if (context == null) {
                    return (com.intellij.ide.U.E.UG) w6.c(-6857307406083140370L, key).get(this);
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // Two reads chain from this instance to an owner and from the owner to a source; a
            // no-argument call on the source gives the collection, and all of this runs again on
            // every call.
            Object owner = w6.c(-6857402667109962743L, key).get(this);
            Object source = w6.c(-6858776760845931868L, key).get(owner);
            Object[] args = w6.d();
            // The collection is whatever this call returns; it is then asked, again reflectively,
            // for an Iterator, and the cast fails with ClassCastException if the result is not
            // one.
            Method method = w6.d(-6858641012597489247L, key);
            Object collection;
            try {
                collection = method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = w6.d();
            Method iteratorMethod = w6.d(-6700728414378399961L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Outer walk over the entries. hasNext and next are reflective calls too, with their
            // Methods fetched from w6.d again on each pass.
            nextItem: while (true) {
                Object[] hasNextArgs = w6.d();
                Method hasNextMethod = w6.d(-6635116652209056094L, key);
                boolean condition;
                try {
                    condition = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                checkItem: while (true) {
                    Object item = null;
                    int exhausted;
                    if (condition) {
                        Object[] nextArgs = w6.d();
                        Method nextMethod = w6.d(-6635192037471184713L, key);
                        try {
                            item = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    IllegalStateException failure;
                    handleItem: while (true) {
                        // When the entries run out, the fallback read from this instance is
                        // returned; with a positive key this is the one way the walk ends without
                        // a match.
                        if (exhausted != 0) {
                            item = (com.intellij.ide.U.E.UG) w6.c(-6857307406083140370L, key).get(this);
                            if (key >= 0L) {
                                return (com.intellij.ide.U.H) item;
                            }
                            exhausted = 0;
                            continue;
                        }
                        // Each item must be an E; any other type throws ClassCastException and
                        // ends the walk through rethrow$.
                        E entry = (E) item;
                        try {
                            // isSilent chooses the comparison: false compares only the entry's
                            // primary element, true compares each element of the entry's Iterable.
                            condition = isSilent;
                        } catch (IllegalStateException ex) {
                            failure = ex;
                            break;
                        }
                        matchEntry: while (true) {
                            Object element = null;
                            afterScan: {
                                noMatch: {
                                    compare: {
                                        IllegalStateException scanFailure;
                                        primary: {
                                            try {
                                                // With key <= 0 or a non-null marker the comparison
                                                // is skipped, and condition still holds isSilent,
                                                // which alone decides whether this entry's H is
                                                // returned.
                                                if (key <= 0L || marker != null) {
                                                    break compare;
                                                }
                                                if (!condition) {
                                                    break primary;
                                                }
                                            } catch (IllegalStateException ex) {
                                                failure = ex;
                                                break;
                                            }
                                            // isSilent true: the entry's elements are fetched as
                                            // an Iterable and scanned in iteration order.
                                            Object[] entriesArgs = w6.a(entriesKey);
                                            Method entriesMethod = w6.d(-6688613047975201934L, key);
                                            Iterable entries;
                                            try {
                                                entries = (Iterable) entriesMethod.invoke(entry, entriesArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // The iterator comes from a direct call, but hasNext
                                            // and next on it still go through reflective Methods.
                                            Iterator entryIterator = entries.iterator();
                                            scan: while (true) {
                                                Object[] scanHasNextArgs = w6.d();
                                                Method scanHasNextMethod = w6.d(-6635116652209056094L, key);
                                                boolean hasMore;
                                                try {
                                                    hasMore = (Boolean) scanHasNextMethod.invoke(entryIterator, scanHasNextArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                int scanExhausted;
                                                if (hasMore) {
                                                    Object[] scanNextArgs = w6.d();
                                                    Method scanNextMethod = w6.d(-6635192037471184713L, key);
                                                    try {
                                                        element = scanNextMethod.invoke(entryIterator, scanNextArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    scanExhausted = 0;
                                                } else {
                                                    scanExhausted = 1;
                                                }
                                                while (true) {
                                                    // Scan exhausted with no match: with a null marker,
                                                    // control reaches the end of noMatch, element stays
                                                    // null, and the walk moves on to the next entry.
                                                    if (scanExhausted != 0) {
                                                        try {
                                                            element = marker;
                                                            if (key > 0L) {
                                                                if (key > 0L) {
                                                                    if (element != null) {
                                                                        break scan;
                                                                    }
                                                                    break noMatch;
                                                                }
                                                                break afterScan;
                                                            }
                                                        } catch (IllegalStateException ex) {
                                                            scanFailure = ex;
                                                            throw a(scanFailure);
                                                        }
                                                        scanExhausted = 0;
                                                        continue;
                                                    }
                                                    // Each scanned element is cast to l before its
                                                    // target is read.
                                                    com.intellij.ide.U.l candidate = (com.intellij.ide.U.l) element;
                                                    Object[] targetArgs = w6.a(elementKey);
                                                    Method targetMethod = w6.d(-6692150873865651559L, key);
                                                    com.intellij.ide.U.T candidateTarget;
                                                    try {
                                                        candidateTarget = (com.intellij.ide.U.T) targetMethod.invoke(candidate, targetArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    // Each element matches through context.equals on the
                                                    // T it yields; the same Method constant reads the
                                                    // primary element's target below, so both modes
                                                    // compare the same kind of value.
                                                    condition = context.equals(candidateTarget);
                                                    if (marker != null) {
                                                        continue checkItem;
                                                    }
                                                    try {
                                                        if (key < 0L) {
                                                            continue matchEntry;
                                                        }
                                                        // First match wins: the entry's H is read with
                                                        // handlerKey and returned at once, so no later
                                                        // element or entry is looked at.
                                                        if (condition) {
                                                            Object[] handlerArgs = w6.a(handlerKey);
                                                            Method handlerMethod = w6.d(-6693562809814599244L, key);
                                                            try {
                                                                return (com.intellij.ide.U.H) handlerMethod.invoke(entry, handlerArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                        }
                                                    } catch (IllegalStateException ex) {
                                                        throw a(ex);
                                                    }
                                                    // No match yet: leave the inner loop and fetch the
                                                    // next element.
                                                    if (marker == null) {
                                                        break;
                                                    }
                                                    scanExhausted = 1;
                                                }
                                            }
                                        }
                                        // isSilent false: the primary element is read from the
                                        // entry and only its target is compared; the entry's
                                        // Iterable is not consulted.
                                        try {
                                            Object[] primaryArgs = w6.a(primaryKey);
                                            Method primaryMethod = w6.d(-6687773722064371052L, key);
                                            Object primaryElement;
                                            try {
                                                // The primary element is read with primaryKey and
                                                // its target with elementKey, the same key the scan
                                                // uses for each element.
                                                primaryElement = primaryMethod.invoke(entry, primaryArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] primaryTargetArgs = w6.a(elementKey);
                                            Method primaryTargetMethod = w6.d(-6692150873865651559L, key);
                                            com.intellij.ide.U.T primaryTarget;
                                            try {
                                                primaryTarget = (com.intellij.ide.U.T) primaryTargetMethod.invoke(primaryElement, primaryTargetArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            condition = context.equals(primaryTarget);
                                            break compare;
                                        } catch (IllegalStateException ex) {
                                            scanFailure = ex;
                                        }
                                        throw a(scanFailure);
                                    }
                                    try {
                                        // Shared by the skip path and the primary comparison: a
                                        // true condition returns this entry's H, and a false one
                                        // falls through to the next entry.
                                        if (condition) {
                                            Object[] handlerArgs = w6.a(handlerKey);
                                            Method handlerMethod = w6.d(-6693562809814599244L, key);
                                            try {
                                                return (com.intellij.ide.U.H) handlerMethod.invoke(entry, handlerArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        }
                                    } catch (IllegalStateException ex) {
                                        throw a(ex);
                                    }
                                }
                                element = marker;
                            }
                            // element is null on the matching path, so control continues with the
                            // next entry.
                            if (element != null) {
                                exhausted = 1;
                                continue handleItem;
                            }
                            continue nextItem;
                        }
                        break;
                    }
                    // Reached only after an IllegalStateException was stored in failure;
                    // a(failure) returns it unchanged to be thrown.
                    throw a(failure);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws IllegalArgumentException for mode 3 and IllegalStateException otherwise,
    // with a message formatted from the encoded strings.
    private static void U(int mode) {
        // Its low 32 bits, taken by (int) key, are the count argument of every string fetch below;
        // the fetches differ only in their char constants, which pick the table slot and the
        // character keys.
        long key = 14641967972074L;
        // The steps below follow the case where this value is null; with a non-null value several
        // steps end early and the argument array takes mode as its length.
        String marker = E.u();
        String format;
        formatChosen: {
            try {
                // Mode 3 takes one format from the table and every other mode another; the two
                // from constants differ by one, so each fetch reads its own slot.
                switch (mode) {
                    case 3:
                        break;
                    default:
                        format = a(-424404660 + -(char) -12198, 424404660 + (char) -16494, (int) key);
                        break formatChosen;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // Mode 3 reaches this line once the switch breaks, and its format comes from the
            // neighbouring slot.
            format = a(-424404660 + -(char) -12199, 424535730 - (char) -3737, (int) key);
        }
        int argCount;
        sized: {
            IllegalStateException failure;
            try {
                argCount = mode;
                if (marker != null) {
                    break sized;
                }
                // Argument count: 3 for mode 3 and 2 for every other mode, matching the extra
                // argument that mode 3 stores further down.
                switch (argCount) {
                    case 3:
                        argCount = 3;
                        break sized;
                    default:
                        break;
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
                argCount = 2;
                break sized;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        Object[] args;
        firstArg: {
            IllegalStateException failure;
            parameterArg: {
                IllegalStateException pendingFailure;
                firstArgFailed: {
                    try {
                        args = new Object[argCount];
                        if (marker != null) {
                            break firstArg;
                        }
                        // First argument: mode 3 reads one slot and every other mode another.
                        switch (mode) {
                            case 3:
                                break parameterArg;
                            default:
                                break;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException rethrown) {
                            pendingFailure = rethrown;
                            break firstArgFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = a(-424404660 + -(char) -12196, 424404660 + (char) -21030, (int) key);
                            if (marker != null) {
                                break parameterArg;
                            }
                            break firstArg;
                        } catch (IllegalStateException ex) {
                            pendingFailure = ex;
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pendingFailure);
                } catch (IllegalStateException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                // Mode 3 jumps here through parameterArg and stores its own first argument.
                args[0] = a(-424404660 + -(char) -12197, -424404660 + -(char) -13527, (int) key);
                break firstArg;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        secondArg: {
            IllegalStateException failure;
            caseFive: {
                IllegalStateException caseFourFailure;
                caseFourFailed: {
                    caseFour: {
                        IllegalStateException caseThreeFailure;
                        caseThreeFailed: {
                            caseThree: {
                                IllegalStateException caseTwoFailure;
                                caseTwoFailed: {
                                    caseTwo: {
                                        IllegalStateException caseOneFailure;
                                        caseOneFailed: {
                                            try {
                                                // Second argument by mode: 1 to 5 each reach their
                                                // own labelled block, and any other value, 0
                                                // included, takes the default slot. Example: mode 4
                                                // leaves caseFour and stores the slot picked by
                                                // -(char) -12206, then exits through secondArg; mode
                                                // 1 breaks out of the switch and stores the slot
                                                // picked by -(char) -12203.
                                                switch (mode) {
                                                    case 1:
                                                        break;
                                                    case 2:
                                                        break caseTwo;
                                                    case 3:
                                                        break caseThree;
                                                    case 4:
                                                        break caseFour;
                                                    case 5:
                                                        break caseFive;
                                                    default:
                                                        args[1] = a(-424404660 + -(char) -12202, 424535730 - (char) -6441,
                                                                (int) key);
                                                        if (marker != null) {
                                                            break;
                                                        }
                                                        break secondArg;
                                                }
                                            } catch (IllegalStateException ex) {
                                                try {
                                                    throw a(ex);
                                                } catch (IllegalStateException rethrown) {
                                                    caseOneFailure = rethrown;
                                                    break caseOneFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = a(-424404660 + -(char) -12203, 424404660 + (char) -1195,
                                                            (int) key);
                                                    if (marker != null) {
                                                        break caseTwo;
                                                    }
                                                    break secondArg;
                                                } catch (IllegalStateException ex) {
                                                    caseOneFailure = ex;
                                                }
                                            } catch (IllegalStateException ex) {
                                                caseTwoFailure = ex;
                                                break caseTwoFailed;
                                            }
                                        }
                                        try {
                                            throw a(caseOneFailure);
                                        } catch (IllegalStateException ex) {
                                            caseTwoFailure = ex;
                                            break caseTwoFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = a(-424404660 + -(char) -12200, -424404660 + -(char) -25786,
                                                    (int) key);
                                            if (marker != null) {
                                                break caseThree;
                                            }
                                            break secondArg;
                                        } catch (IllegalStateException ex) {
                                            caseTwoFailure = ex;
                                        }
                                    } catch (IllegalStateException ex) {
                                        caseThreeFailure = ex;
                                        break caseThreeFailed;
                                    }
                                }
                                try {
                                    throw a(caseTwoFailure);
                                } catch (IllegalStateException ex) {
                                    caseThreeFailure = ex;
                                    break caseThreeFailed;
                                }
                            }
                            try {
                                try {
                                    args[1] = a(-424404660 + -(char) -12201, 424404660 + (char) -3444, (int) key);
                                    if (marker != null) {
                                        break caseFour;
                                    }
                                    break secondArg;
                                } catch (IllegalStateException ex) {
                                    caseThreeFailure = ex;
                                }
                            } catch (IllegalStateException ex) {
                                caseFourFailure = ex;
                                break caseFourFailed;
                            }
                        }
                        try {
                            throw a(caseThreeFailure);
                        } catch (IllegalStateException ex) {
                            caseFourFailure = ex;
                            break caseFourFailed;
                        }
                    }
                    try {
                        try {
                            args[1] = a(-424404660 + -(char) -12206, -424404660 + -(char) -10504, (int) key);
                            if (marker != null) {
                                break caseFive;
                            }
                            break secondArg;
                        } catch (IllegalStateException ex) {
                            caseFourFailure = ex;
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(caseFourFailure);
                } catch (IllegalStateException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                // Mode 5 lands here through caseFive.
                args[1] = a(-424404660 + -(char) -12207, -424535730 - -(char) -2083, (int) key);
                break secondArg;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        thirdArg: {
            IllegalStateException failure;
            try {
                // Only mode 3 stores a third argument; the other modes leave through thirdArg with
                // their two-element array.
                switch (mode) {
                    case 3:
                        break;
                    default:
                        if (marker != null) {
                            break;
                        }
                        break thirdArg;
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
                // The third argument for mode 3, filling the last slot of its three-element array.
                args[2] = a(-424404660 + -(char) -12204, -424404660 + -(char) -5335, (int) key);
                break thirdArg;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        RuntimeException exception;
        built: {
            String message;
            try {
                // String.format fills the chosen format with the array; mode 3 then throws
                // IllegalArgumentException and every other mode IllegalStateException, both
                // carrying the formatted text.
                message = String.format(format, args);
                switch (mode) {
                    case 3:
                        break;
                    default:
                        exception = new IllegalStateException(message);
                        break built;
                }
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
            // Only mode 3 reaches this line.
            exception = new IllegalArgumentException(message);
        }
        // Every path ends in this throw, so the method never returns normally.
        throw exception;
    }

    /**
     * Returns its argument unchanged; callers write throw a(e), so each catch that routes through
     * it rethrows the very same exception object.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes the encoded string at the index derived from the keys and caches the result.
    private static String a(int from, int to, int count) {
        // The slot comes from XORing from with count and a constant and keeping the low 16 bits,
        // so for a fixed count each distinct low 16 bits of from picks a distinct slot. The result
        // must lie in 0..10, or the array read throws ArrayIndexOutOfBoundsException.
        int index = (from ^ count ^ 0xfffff618) & 0xffff;
        // Decoding happens at most once per slot; later calls return the cached string even if
        // they pass a different to, since only from and count pick the slot.
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int seed;
            // The seed comes from the low 8 bits of the first encoded character through a
            // 256-entry table. Example: a low byte of 0 gives seed 79, and 255, the one value not
            // listed, takes the default 209.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 79;
                    break;
                case 1:
                    seed = 13;
                    break;
                case 2:
                    seed = 16;
                    break;
                case 3:
                    seed = 93;
                    break;
                case 4:
                    seed = 130;
                    break;
                case 5:
                    seed = 145;
                    break;
                case 6:
                    seed = 241;
                    break;
                case 7:
                    seed = 115;
                    break;
                case 8:
                    seed = 110;
                    break;
                case 9:
                    seed = 69;
                    break;
                case 10:
                    seed = 49;
                    break;
                case 11:
                    seed = 143;
                    break;
                case 12:
                    seed = 7;
                    break;
                case 13:
                    seed = 127;
                    break;
                case 14:
                    seed = 139;
                    break;
                case 15:
                    seed = 12;
                    break;
                case 16:
                    seed = 5;
                    break;
                case 17:
                    seed = 240;
                    break;
                case 18:
                    seed = 237;
                    break;
                case 19:
                    seed = 85;
                    break;
                case 20:
                    seed = 76;
                    break;
                case 21:
                    seed = 140;
                    break;
                case 22:
                    seed = 0;
                    break;
                case 23:
                    seed = 3;
                    break;
                case 24:
                    seed = 120;
                    break;
                case 25:
                    seed = 219;
                    break;
                case 26:
                    seed = 11;
                    break;
                case 27:
                    seed = 23;
                    break;
                case 28:
                    seed = 70;
                    break;
                case 29:
                    seed = 160;
                    break;
                case 30:
                    seed = 170;
                    break;
                case 31:
                    seed = 171;
                    break;
                case 32:
                    seed = 72;
                    break;
                case 33:
                    seed = 44;
                    break;
                case 34:
                    seed = 211;
                    break;
                case 35:
                    seed = 57;
                    break;
                case 36:
                    seed = 27;
                    break;
                case 37:
                    seed = 124;
                    break;
                case 38:
                    seed = 96;
                    break;
                case 39:
                    seed = 253;
                    break;
                case 40:
                    seed = 161;
                    break;
                case 41:
                    seed = 169;
                    break;
                case 42:
                    seed = 225;
                    break;
                case 43:
                    seed = 181;
                    break;
                case 44:
                    seed = 73;
                    break;
                case 45:
                    seed = 213;
                    break;
                case 46:
                    seed = 155;
                    break;
                case 47:
                    seed = 83;
                    break;
                case 48:
                    seed = 137;
                    break;
                case 49:
                    seed = 104;
                    break;
                case 50:
                    seed = 132;
                    break;
                case 51:
                    seed = 88;
                    break;
                case 52:
                    seed = 134;
                    break;
                case 53:
                    seed = 204;
                    break;
                case 54:
                    seed = 136;
                    break;
                case 55:
                    seed = 25;
                    break;
                case 56:
                    seed = 18;
                    break;
                case 57:
                    seed = 74;
                    break;
                case 58:
                    seed = 222;
                    break;
                case 59:
                    seed = 153;
                    break;
                case 60:
                    seed = 118;
                    break;
                case 61:
                    seed = 35;
                    break;
                case 62:
                    seed = 198;
                    break;
                case 63:
                    seed = 54;
                    break;
                case 64:
                    seed = 226;
                    break;
                case 65:
                    seed = 53;
                    break;
                case 66:
                    seed = 58;
                    break;
                case 67:
                    seed = 99;
                    break;
                case 68:
                    seed = 148;
                    break;
                case 69:
                    seed = 221;
                    break;
                case 70:
                    seed = 77;
                    break;
                case 71:
                    seed = 39;
                    break;
                case 72:
                    seed = 235;
                    break;
                case 73:
                    seed = 8;
                    break;
                case 74:
                    seed = 150;
                    break;
                case 75:
                    seed = 101;
                    break;
                case 76:
                    seed = 33;
                    break;
                case 77:
                    seed = 163;
                    break;
                case 78:
                    seed = 195;
                    break;
                case 79:
                    seed = 231;
                    break;
                case 80:
                    seed = 254;
                    break;
                case 81:
                    seed = 126;
                    break;
                case 82:
                    seed = 95;
                    break;
                case 83:
                    seed = 173;
                    break;
                case 84:
                    seed = 190;
                    break;
                case 85:
                    seed = 48;
                    break;
                case 86:
                    seed = 45;
                    break;
                case 87:
                    seed = 111;
                    break;
                case 88:
                    seed = 144;
                    break;
                case 89:
                    seed = 151;
                    break;
                case 90:
                    seed = 141;
                    break;
                case 91:
                    seed = 149;
                    break;
                case 92:
                    seed = 14;
                    break;
                case 93:
                    seed = 38;
                    break;
                case 94:
                    seed = 31;
                    break;
                case 95:
                    seed = 214;
                    break;
                case 96:
                    seed = 107;
                    break;
                case 97:
                    seed = 207;
                    break;
                case 98:
                    seed = 22;
                    break;
                case 99:
                    seed = 89;
                    break;
                case 100:
                    seed = 56;
                    break;
                case 101:
                    seed = 228;
                    break;
                case 102:
                    seed = 30;
                    break;
                case 103:
                    seed = 245;
                    break;
                case 104:
                    seed = 55;
                    break;
                case 105:
                    seed = 152;
                    break;
                case 106:
                    seed = 168;
                    break;
                case 107:
                    seed = 239;
                    break;
                case 108:
                    seed = 157;
                    break;
                case 109:
                    seed = 248;
                    break;
                case 110:
                    seed = 250;
                    break;
                case 111:
                    seed = 230;
                    break;
                case 112:
                    seed = 26;
                    break;
                case 113:
                    seed = 142;
                    break;
                case 114:
                    seed = 64;
                    break;
                case 115:
                    seed = 206;
                    break;
                case 116:
                    seed = 41;
                    break;
                case 117:
                    seed = 178;
                    break;
                case 118:
                    seed = 106;
                    break;
                case 119:
                    seed = 116;
                    break;
                case 120:
                    seed = 138;
                    break;
                case 121:
                    seed = 46;
                    break;
                case 122:
                    seed = 61;
                    break;
                case 123:
                    seed = 208;
                    break;
                case 124:
                    seed = 52;
                    break;
                case 125:
                    seed = 191;
                    break;
                case 126:
                    seed = 159;
                    break;
                case 127:
                    seed = 186;
                    break;
                case 128:
                    seed = 176;
                    break;
                case 129:
                    seed = 34;
                    break;
                case 130:
                    seed = 202;
                    break;
                case 131:
                    seed = 114;
                    break;
                case 132:
                    seed = 19;
                    break;
                case 133:
                    seed = 210;
                    break;
                case 134:
                    seed = 112;
                    break;
                case 135:
                    seed = 184;
                    break;
                case 136:
                    seed = 189;
                    break;
                case 137:
                    seed = 175;
                    break;
                case 138:
                    seed = 6;
                    break;
                case 139:
                    seed = 194;
                    break;
                case 140:
                    seed = 29;
                    break;
                case 141:
                    seed = 249;
                    break;
                case 142:
                    seed = 156;
                    break;
                case 143:
                    seed = 233;
                    break;
                case 144:
                    seed = 113;
                    break;
                case 145:
                    seed = 121;
                    break;
                case 146:
                    seed = 217;
                    break;
                case 147:
                    seed = 179;
                    break;
                case 148:
                    seed = 247;
                    break;
                case 149:
                    seed = 67;
                    break;
                case 150:
                    seed = 32;
                    break;
                case 151:
                    seed = 105;
                    break;
                case 152:
                    seed = 234;
                    break;
                case 153:
                    seed = 109;
                    break;
                case 154:
                    seed = 177;
                    break;
                case 155:
                    seed = 68;
                    break;
                case 156:
                    seed = 174;
                    break;
                case 157:
                    seed = 43;
                    break;
                case 158:
                    seed = 82;
                    break;
                case 159:
                    seed = 42;
                    break;
                case 160:
                    seed = 154;
                    break;
                case 161:
                    seed = 166;
                    break;
                case 162:
                    seed = 17;
                    break;
                case 163:
                    seed = 212;
                    break;
                case 164:
                    seed = 182;
                    break;
                case 165:
                    seed = 47;
                    break;
                case 166:
                    seed = 246;
                    break;
                case 167:
                    seed = 123;
                    break;
                case 168:
                    seed = 193;
                    break;
                case 169:
                    seed = 220;
                    break;
                case 170:
                    seed = 242;
                    break;
                case 171:
                    seed = 229;
                    break;
                case 172:
                    seed = 147;
                    break;
                case 173:
                    seed = 255;
                    break;
                case 174:
                    seed = 197;
                    break;
                case 175:
                    seed = 180;
                    break;
                case 176:
                    seed = 91;
                    break;
                case 177:
                    seed = 196;
                    break;
                case 178:
                    seed = 251;
                    break;
                case 179:
                    seed = 4;
                    break;
                case 180:
                    seed = 232;
                    break;
                case 181:
                    seed = 236;
                    break;
                case 182:
                    seed = 122;
                    break;
                case 183:
                    seed = 50;
                    break;
                case 184:
                    seed = 20;
                    break;
                case 185:
                    seed = 24;
                    break;
                case 186:
                    seed = 71;
                    break;
                case 187:
                    seed = 164;
                    break;
                case 188:
                    seed = 78;
                    break;
                case 189:
                    seed = 21;
                    break;
                case 190:
                    seed = 100;
                    break;
                case 191:
                    seed = 146;
                    break;
                case 192:
                    seed = 86;
                    break;
                case 193:
                    seed = 188;
                    break;
                case 194:
                    seed = 183;
                    break;
                case 195:
                    seed = 10;
                    break;
                case 196:
                    seed = 59;
                    break;
                case 197:
                    seed = 63;
                    break;
                case 198:
                    seed = 66;
                    break;
                case 199:
                    seed = 172;
                    break;
                case 200:
                    seed = 243;
                    break;
                case 201:
                    seed = 9;
                    break;
                case 202:
                    seed = 1;
                    break;
                case 203:
                    seed = 165;
                    break;
                case 204:
                    seed = 62;
                    break;
                case 205:
                    seed = 119;
                    break;
                case 206:
                    seed = 158;
                    break;
                case 207:
                    seed = 90;
                    break;
                case 208:
                    seed = 94;
                    break;
                case 209:
                    seed = 40;
                    break;
                case 210:
                    seed = 223;
                    break;
                case 211:
                    seed = 36;
                    break;
                case 212:
                    seed = 131;
                    break;
                case 213:
                    seed = 15;
                    break;
                case 214:
                    seed = 2;
                    break;
                case 215:
                    seed = 129;
                    break;
                case 216:
                    seed = 167;
                    break;
                case 217:
                    seed = 128;
                    break;
                case 218:
                    seed = 98;
                    break;
                case 219:
                    seed = 227;
                    break;
                case 220:
                    seed = 75;
                    break;
                case 221:
                    seed = 199;
                    break;
                case 222:
                    seed = 80;
                    break;
                case 223:
                    seed = 216;
                    break;
                case 224:
                    seed = 224;
                    break;
                case 225:
                    seed = 238;
                    break;
                case 226:
                    seed = 135;
                    break;
                case 227:
                    seed = 102;
                    break;
                case 228:
                    seed = 97;
                    break;
                case 229:
                    seed = 103;
                    break;
                case 230:
                    seed = 37;
                    break;
                case 231:
                    seed = 201;
                    break;
                case 232:
                    seed = 162;
                    break;
                case 233:
                    seed = 187;
                    break;
                case 234:
                    seed = 215;
                    break;
                case 235:
                    seed = 87;
                    break;
                case 236:
                    seed = 28;
                    break;
                case 237:
                    seed = 60;
                    break;
                case 238:
                    seed = 117;
                    break;
                case 239:
                    seed = 205;
                    break;
                case 240:
                    seed = 252;
                    break;
                case 241:
                    seed = 133;
                    break;
                case 242:
                    seed = 192;
                    break;
                case 243:
                    seed = 200;
                    break;
                case 244:
                    seed = 244;
                    break;
                case 245:
                    seed = 65;
                    break;
                case 246:
                    seed = 125;
                    break;
                case 247:
                    seed = 51;
                    break;
                case 248:
                    seed = 218;
                    break;
                case 249:
                    seed = 185;
                    break;
                case 250:
                    seed = 92;
                    break;
                case 251:
                    seed = 203;
                    break;
                case 252:
                    seed = 81;
                    break;
                case 253:
                    seed = 84;
                    break;
                case 254:
                    seed = 108;
                    break;
                default:
                    seed = 209;
                    break;
            }
            int base = seed;
            int mixed;
            // Two byte keys come from to ^ count minus the seed, wrapped into 0..255: the low byte
            // serves even positions and the next byte odd ones. Example: a low byte of 16 with
            // seed 79 gives 16 - 79 = -63, wrapped to 193.
            int evenKey = ((mixed = to ^ count) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each key changes after use: it is rotated right by 3 within 8 bits and XORed with
            // the decoded character, so each character depends on those before it at the same
            // parity. Example: key 193 (11000001) rotates to 56 (00111000), and after a decoded
            // value of 65 the next key is 56 ^ 65 = 121.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // chars[pos] already holds the decoded character here, because the assignment
                    // above runs first.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so equal decoded texts share one instance.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the same Throwable is thrown as
        // is. At each throw rethrow$(...) site T is inferred as an unchecked type, so callers need
        // no throws clause. The declared RuntimeException return is never produced; it only lets
        // callers put throw in front of the call.
        throw (T) thrown;
    }
}
