/*
 * Builds and logs statistics events for the IntelliJ event log, with each step done by invoking a
 * Method from u.d, or reading a value through u.c, selected by a constant and the caller's long
 * key. Most public methods follow one path: XOR the key into sub-keys, invoke a create method on
 * this, chain one add call per field value, turn the last result into pairs, and invoke a log
 * method on this with a static value, a log key and the pairs. Two volatile fields, typed s and l,
 * are created, used, notified and cleared by separate methods. A static marker string returned by
 * D() decides whether null checks on those values end a call early. Exception messages come from
 * entries decoded on demand by a(int, int, int) and cached in b, and every invoke unwraps
 * InvocationTargetException so the target's own exception reaches the caller through rethrow.
 */
package com.intellij.ide.D.l;

import com.intellij.ide.D.y;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.u;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance fixes two values at construction, and later reads an int and a long from itself
 * through u.c accessors, the same types as J and H. Its other state is the pair of volatile
 * holders typed s and l, which are set, used and cleared by separate public methods through u.c
 * accessors rather than by direct field access.
 */
public class J {
    private static final AtomicInteger d;
    /**
     * Set once in the constructor from the Long that a static no-argument method returns. Because
     * it is final, any difference later computed against it always uses the value from
     * construction time, however many events the instance logs.
     */
    private final long H;
    /**
     * Captured in the constructor from an Integer returned by an instance method on a statically
     * read holder. Being final, every event built afterwards sees the value as it was when this
     * instance was created, even if the holder's value changes later.
     */
    protected final int J;
    /**
     * Volatile holder typed s. An s value is built only in the five-argument D overload that also
     * logs an event, is used by o(long), and is notified and cleared by J(long, boolean), each
     * time through a u.c accessor on this instance.
     */
    protected volatile s l;
    /**
     * Volatile holder typed l. H(long) installs a new l, while s(char, int, int), D(long, boolean)
     * and l(long) invoke a method on the current one, and d(boolean, long) notifies it and clears
     * it, all through u.c accessors on this instance.
     */
    protected volatile l D;
    /**
     * Static marker written by D(String) and returned by D(). A null marker switches the gated
     * methods onto paths that skip their null checks, and D(int) uses it to choose how many format
     * arguments to build. Its content is never examined; only null versus non-null matters to the
     * methods that read it.
     */
    private static String M;
    /**
     * Encoded entries filled once by the static initializer, in the order their chunks were read.
     * a(int, int, int) decodes the entry at the slot its arguments select and never writes back to
     * this array.
     */
    private static final String[] a;
    /**
     * Per-slot cache of decoded strings, the same length as a. A null entry means that slot has
     * not been decoded yet, so a(int, int, int) decodes it on first use and afterwards only reads
     * it.
     */
    private static final String[] b;

    // Decodes the packed string table read by a(int, int, int).
    static {
        // Receives decoded chunks in load order; count is the next free index, so the two packed
        // strings together may yield at most as many chunks as this array holds before an index
        // error would occur.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk, written as a char literal. Every later chunk length is read
        // from the char that follows the previous chunk in the packed string, so chunk bodies and
        // their length chars alternate through the whole string.
        char chunkLength = '*';
        // Sets the static marker before any instance exists, so methods that read D() see a
        // non-null marker unless D(String) is later called with null.
        D("");
        // Starts at -1 because the loop increments before slicing, which puts the first chunk at
        // offset 0 of the packed string.
        int offset = -1;
        chunks: while (true) {
            // XOR seed for every chunk of the first packed string; chunks of the second string use
            // the seed assigned when the first string runs out.
            int seed = 3;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks the first packed string and 0 the second. The switch on the copy of this
            // value decides whether running out of input moves on to the second string or finishes
            // the tables.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                // Copied per chunk so the decode steps below read a value that cannot change while
                // the chunk is being processed.
                int chunkSeed = seed;
                boolean checkEnd;
                // Both branches end with every char of the chunk XORed exactly once: a chunk of
                // one char is decoded before the end test, while a longer one is tested first and
                // then decoded one char per pass of the loop.
                if (charCount <= 1) {
                    checkEnd = false;
                } else {
                    checkEnd = true;
                }
                while (true) {
                    if (checkEnd) {
                        // True once position has moved past every char, so the chunk is fully
                        // decoded and can be interned and stored before the next length char is
                        // read.
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Steps offset past the chunk body; if input remains, the char
                                    // there becomes the next chunk length and the loop continues
                                    // with the same stage and seed.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Reached only after the last chunk of the second string, so
                                    // a, b and d are each assigned once, after every decoded entry
                                    // is already in place.
                                    a = decoded;
                                    b = new String[13];
                                    d = new AtomicInteger(0);
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    // First-string chunks follow the same rule as the second
                                    // string: while input remains, the char after the chunk gives
                                    // the next length and the outer loop restarts.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    // The first string is exhausted: switch to the second packed
                                    // string and reset its length, first chunk length and offset,
                                    // while keeping count so its chunks append after those of the
                                    // first string.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0013';
                                    offset = -1;
                                    break;
                            }
                            // Seed and stage for the second string. Its first chunk is sliced here
                            // and the inner loop restarts with stage 0, so finishing it runs the
                            // branch that publishes the tables.
                            seed = 53;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorSeed = chunkSeed;
                    int target = position;
                    while (true) {
                        char current = chars[target];
                        int mask;
                        // The mask cycles with period seven over the position inside the chunk, so
                        // the same position in different chunks uses the same mask; combined with
                        // the string's seed it gives one XOR value per position.
                        switch (position % 7) {
                            case 0:
                                mask = 124;
                                break;
                            case 1:
                                mask = 49;
                                break;
                            case 2:
                                mask = 9;
                                break;
                            case 3:
                                mask = 88;
                                break;
                            case 4:
                                mask = 107;
                                break;
                            case 5:
                                mask = 103;
                                break;
                            default:
                                mask = 9;
                                break;
                        }
                        // Decodes in place: the char is XORed with the seed XOR the positional
                        // mask, then position moves to the next char and the end test runs again.
                        chars[target] = (char) (current ^ (xorSeed ^ mask));
                        position++;
                        if (chunkSeed != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorSeed = chunkSeed;
                        target = chunkSeed;
                    }
                }
            }
        }
    }

    /**
     * Captures the two values that later events need: a Long from a static no-argument method goes
     * into H, and an Integer from an instance method on a statically read holder goes into J. Both
     * methods are looked up through u with one fixed key. A failure at any step, including the
     * invoked method's own exception after unwrapping, leaves the constructor through rethrow, so
     * no instance exists with these fields unset.
     */
    J() {
        try {
            long key = 71477009944649L;
            // Argument array for a method that takes no parameters; it is passed to invoke
            // together with a null receiver, so the call is static.
            Object[] clockArgs = u.d();
            Method clock = u.d(-7982800139579215780L, key);
            long createdAt;
            try {
                createdAt = (Long) clock.invoke(null, clockArgs);
            } catch (InvocationTargetException e) {
                // Unwraps so callers see the invoked method's own exception rather than the
                // reflection wrapper. The same unwrapping follows every invoke in the class.
                throw e.getTargetException();
            }
            H = createdAt;
            // Read with a null receiver, so the holder comes from a static location; its method
            // supplies the int that becomes J.
            Object holder = u.c(-7877611443260140367L, key).get(null);
            Object[] valueArgs = u.d();
            Method getValue = u.d(-7877504115927946720L, key);
            int value;
            try {
                value = (Integer) getValue.invoke(holder, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            J = value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Wraps id.log(pairs) in a Runnable and passes it, with a value derived from the key, to a
     * static method; logging happens only if and when that method runs the Runnable. The lambda
     * captures the pairs list itself, so later changes to that list are visible when the Runnable
     * runs.
     */
    protected void D(VarargEventId id, long key, List pairs) {
        try {
            Object[] args = u.a(key ^ 0x2bd93272734bL, (Runnable) () -> id.log(pairs));
            Method method = u.d(982332235821798034L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a fresh M with two fields: an int read from this instance, and the difference between
     * a new Long from a static method and a long read from this instance. Each add returns the
     * builder used by the next add, so the second add runs on the first add's result. When the key
     * is non-negative and the final result is null, a static method is invoked with code 0 before
     * null is returned; a negative key skips that check.
     */
    @NotNull
    protected M D(long key) {
        try {
            // the derived key is split into the char/int/int parts that the resolver expects
            long fieldKey = key ^ 0x4ee4dc822c8cL;
            // Splits the 64-bit value into its top 16 bits, middle 32 bits and low 16 bits; for
            // example 0x0001_0000_0002_0003 gives 1, 2 and 3. Methods that take char, int, int
            // rebuild a long the same way in reverse.
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            try {
                // A new builder per call, so events built by separate calls never share field
                // values.
                M builder = new M();
                // Arguments follow the char, int, value, value, int layout used by every add call
                // in the class: the split key parts surround a static field object and the value
                // it carries.
                Object[] versionArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(8571670261559107803L, key).get(null),
                        Integer.valueOf(u.c(8571803952328863148L, key).getInt(this)), fieldKeyLow);
                Method addVersion = u.d(8571865963775122642L, key);
                Object withVersion;
                try {
                    withVersion = addVersion.invoke(builder, versionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                char high = (char) fieldKeyHigh;
                // Read with a null receiver, so the field object is static and shared by every
                // instance.
                EventField field = (EventField) u.c(8571712627318365199L, key).get(null);
                Object[] clockArgs = u.d();
                Method clock = u.d(8461765384353993733L, key);
                long now;
                try {
                    now = (Long) clock.invoke(null, clockArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The value is a plain subtraction of two longs; with 1500 returned now and 1000
                // stored, the field carries 500. A large gap in either direction wraps silently,
                // since nothing checks the range.
                Object[] elapsedArgs = u.a(high, fieldKeyMid, field, Long.valueOf(now - u.c(8571905464565528683L, key).getLong(this)),
                        fieldKeyLow);
                Method addElapsed = u.d(8571865963775122642L, key);
                M result;
                try {
                    result = (M) addElapsed.invoke(withVersion, elapsedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A negative key bypasses this check, so in that case the method can return null
                // without invoking anything.
                if (key >= 0L && result == null) {
                    Object[] errorArgs = u.a(0);
                    Method fail = u.d(8572002711742500029L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                // a(e) returns e unchanged, so the same IllegalStateException object and its stack
                // trace propagate.
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes a value derived from the key to a static method, split into char, int and int parts
     * with the top-16, middle-32, low-16 layout. It takes no other arguments and uses no instance
     * state.
     */
    public void M(long key) {
        try {
            long callKey = key ^ 0x441e1125db92L;
            Object[] args = u.a((char) (int) (callKey >>> 48), (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48));
            Method method = u.d(7905224140701806291L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs one event carrying three booleans. A builder is created by invoking a method on this
     * with eventKey, start, status and value are added in that order by chaining the same add
     * method on each result, the last builder becomes a List of pairs via pairsKey, and a log
     * method is invoked on this with a static value, logKey and the pairs. Each sub-key is the
     * caller's key XORed with its own constant, so one key drives every step.
     */
    public void D(boolean start, boolean status, long key, boolean value) {
        try {
            long eventKey = key ^ 0x133de879bf63L;
            long fieldKey = key ^ 0x5dd934fb93efL;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x6fe8ff461028L;
            long logKey = key ^ 0x2ac82711c727L;
            // The create method is invoked on this, not statically, so the builder it returns can
            // depend on this instance's state.
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(-3920960495994429518L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The field object is read statically, and the boolean is boxed because it travels
            // inside the Object array that invoke takes.
            Object[] startArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(-3921203787724087806L, key).get(null), Boolean.valueOf(start), fieldKeyLow);
            Method addStart = u.d(-3920821561192717391L, key);
            Object withStart;
            try {
                withStart = addStart.invoke(event, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] statusArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(-3921104368731652689L, key).get(null), Boolean.valueOf(status), fieldKeyLow);
            // Resolved with the same constant as the previous add, so the same method is applied
            // to whatever the previous add returned; each add must run on the preceding result for
            // all three values to end up in one builder.
            Method addStatus = u.d(-3920821561192717391L, key);
            Object withStatus;
            try {
                withStatus = addStatus.invoke(withStart, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third value uses the same split key parts as the first two; only the field
            // object and the boolean change between the add calls.
            Object[] valueArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(-3921022720903805342L, key).get(null), Boolean.valueOf(value), fieldKeyLow);
            Method addValue = u.d(-3920821561192717391L, key);
            Object withValue;
            try {
                withValue = addValue.invoke(withStatus, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only the last builder in the chain is converted, so a value added to a builder whose
            // result was dropped would not appear among the pairs.
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(-3921469368857370871L, key);
            List pairs;
            try {
                pairs = (List) toPairs.invoke(withValue, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Invoked on this with the same argument shape as D(VarargEventId, long, List): a
            // statically read value, a long key and the pairs list.
            Object[] logArgs = u.a(u.c(-3921437918818857027L, key).get(null), logKey, pairs);
            Method log = u.d(-3921344319770782565L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying start and isModal, following the create, add, pairs and log sequence
     * of the three-boolean overload. The key arrives split into char, int and int and is rebuilt
     * before any sub-key is derived.
     */
    public void d(char keyHigh, boolean start, int keyMid, int keyLow, boolean isModal) {
        try {
            // keyHigh fills the top 16 bits; the shift pair moves keyMid into bits 16 to 47 and
            // drops its sign extension; keyLow's sign extension is shifted away to leave its low
            // 16 bits. Parts 1, 2 and 3 give 0x0001_0000_0002_0003, and a keyLow of -1 still
            // contributes only 0xFFFF.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long eventKey = key ^ 0x7fcf4b0d149fL;
            long fieldKey = key ^ 0x312b978f3813L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x31a5c32bbd4L;
            long logKey = key ^ 0x463a84656cdbL;
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(7091374741069313102L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // start is added before isModal, and the modal add runs on the builder this call
            // returns.
            Object[] startArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(7090425675142120345L, key).get(null), Boolean.valueOf(start), fieldKeyLow);
            Method addStart = u.d(7091512873785935949L, key);
            Object withStart;
            try {
                withStart = addStart.invoke(event, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modalArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(7090381823662835460L, key).get(null), Boolean.valueOf(isModal), fieldKeyLow);
            Method addModal = u.d(7091512873785935949L, key);
            Object withModal;
            try {
                withModal = addModal.invoke(withStart, modalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(7090997398299407605L, key);
            List pairs;
            try {
                pairs = (List) toPairs.invoke(withModal, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(u.c(7090585531634397703L, key).get(null), logKey, pairs);
            Method log = u.d(7091193507656089447L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying start and end booleans. Unlike the three-boolean overload, the static
     * value used by the log call is read before the builder is created, and the pairs stay typed
     * as Object instead of being cast to List.
     */
    public void D(long key, boolean start, boolean end) {
        try {
            long eventKey = key ^ 0x461ffefd5d2cL;
            long fieldKey = key ^ 0x8fb227f71a0L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x3acae9c2f267L;
            long logKey = key ^ 0x7fea31952568L;
            // Read first, so a failure while reading it stops the call before any builder is
            // created.
            Object eventId = u.c(3158777368028869677L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(3160020684515409405L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3158598683080711901L, key).get(null), Boolean.valueOf(start), fieldKeyLow);
            Method addStart = u.d(3159596961975140862L, key);
            Object withStart;
            try {
                withStart = addStart.invoke(event, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Chained on the builder returned by the start add, so both booleans reach the same
            // pairs.
            Object[] endArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3158809500368644470L, key).get(null), Boolean.valueOf(end), fieldKeyLow);
            Method addEnd = u.d(3159596961975140862L, key);
            Object withEnd;
            try {
                withEnd = addEnd.invoke(withStart, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(3160244086731619654L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(withEnd, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(3160334226475579092L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying one boolean through the create, add, pairs and log sequence. The key
     * is split once for the single add call, and each other step gets its own XOR-derived key.
     */
    public void H(boolean start, long key) {
        try {
            long eventKey = key ^ 0xd78e257f957L;
            long fieldKey = key ^ 0x439c3ed5d5dbL;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x71adf568561cL;
            long logKey = key ^ 0x348d2d3f8113L;
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(-8096929559883556474L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The only add call here, so the pairs are built from the event plus this one boolean.
            Object[] startArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(-8097177824912975818L, key).get(null), Boolean.valueOf(start), fieldKeyLow);
            Method addStart = u.d(-8096786218177256059L, key);
            Object withStart;
            try {
                withStart = addStart.invoke(event, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(-8097408187386291907L, key);
            List pairs;
            try {
                pairs = (List) toPairs.invoke(withStart, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(u.c(-8097220771221167809L, key).get(null), logKey, pairs);
            Method log = u.d(-8097322205584600401L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying a descriptor and a context. A null descriptor first makes a static
     * method run with code 1; the context, which may be null, is added as given after the
     * descriptor. The log call uses a static value read before the builder is created.
     */
    public void D(@NotNull D descriptor, @Nullable long key, @Nullable P context) {
        try {
            long eventKey = key ^ 0x76974a45812eL;
            long fieldKey = key ^ 0x387396c7ada2L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0xa425d7a2e65L;
            long logKey = key ^ 0x4f62852df96aL;
            try {
                // Checked at run time because the @NotNull annotation alone does not stop a null
                // from arriving; each method that checks passes its own code, 1 to 6 across the
                // class.
                if (descriptor == null) {
                    Object[] errorArgs = u.a(1);
                    Method fail = u.d(-586688840884990573L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // Read before the builder is created and used as the first argument of the final log
            // call.
            Object eventId = u.c(-588678399360685026L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(-587554165956959745L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptorArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(-588633031033135547L, key).get(null), descriptor, fieldKeyLow);
            Method addDescriptor = u.d(-586853083286970884L, key);
            Object withDescriptor;
            try {
                withDescriptor = addDescriptor.invoke(event, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The context is chained on the descriptor add's result and passed unchanged, null
            // included.
            Object[] contextArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(-588021547961896472L, key).get(null), context, fieldKeyLow);
            Method addContext = u.d(-586853083286970884L, key);
            Object withContext;
            try {
                withContext = addContext.invoke(withDescriptor, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(-587365947441782460L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(-587170319153943850L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying only a descriptor. The key arrives split and is rebuilt, and a null
     * descriptor makes the static method run with code 2 before any builder is created.
     */
    public void D(@NotNull D descriptor, char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long eventKey = key ^ 0x7dbde8dfe705L;
            long fieldKey = key ^ 0x3359345dcb89L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x168ffe0484eL;
            long logKey = key ^ 0x444827b79f41L;
            try {
                if (descriptor == null) {
                    Object[] errorArgs = u.a(2);
                    Method fail = u.d(-7930660061904950344L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = u.c(-7926775222755902671L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(-7929821122561849388L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The single add here carries the descriptor itself as the value.
            Object[] descriptorArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(-7926394399424038802L, key).get(null), descriptor, fieldKeyLow);
            Method addDescriptor = u.d(-7930804789115601961L, key);
            Object withDescriptor;
            try {
                withDescriptor = addDescriptor.invoke(event, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(-7930193655983765649L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(withDescriptor, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(-7930002636177715971L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs the descriptor and then the context, like D(D, long, P) but with its own constants,
     * code 3 for a null descriptor, and the key as the last parameter.
     */
    public void d(@NotNull D descriptor, @Nullable P context, long key) {
        try {
            long eventKey = key ^ 0x613cae55c6bL;
            long fieldKey = key ^ 0x48f7166770e7L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x7ac6dddaf320L;
            long logKey = key ^ 0x3fe6058d242fL;
            try {
                if (descriptor == null) {
                    Object[] errorArgs = u.a(3);
                    Method fail = u.d(3071130723315192022L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = u.c(3067026833509611685L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(3070863536846896314L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptorArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3067428414070031104L, key).get(null), descriptor, fieldKeyLow);
            Method addDescriptor = u.d(3071002764796919993L, key);
            Object withDescriptor;
            try {
                withDescriptor = addDescriptor.invoke(event, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second add in the chain, so the context follows the descriptor in the builder.
            Object[] contextArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3067968394525699245L, key).get(null), context, fieldKeyLow);
            Method addContext = u.d(3071002764796919993L, key);
            Object withContext;
            try {
                withContext = addContext.invoke(withDescriptor, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(3070383252292418561L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(3070473288821897107L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying the input event, the context and the descriptor, added in that order.
     * Code 4 is passed when the descriptor is null; the input event and context are passed as
     * given, so nulls reach the add method.
     */
    public void D(@Nullable long key, @Nullable FusInputEvent fusInputEvent, @Nullable @NotNull P context, @NotNull D descriptor) {
        try {
            long eventKey = key ^ 0xa53c286103aL;
            long fieldKey = key ^ 0x44b71e043cb6L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x7686d5b9bf71L;
            long logKey = key ^ 0x33a60dee687eL;
            try {
                if (descriptor == null) {
                    Object[] errorArgs = u.a(4);
                    Method fail = u.d(7408374516140661895L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = u.c(7404464804957137189L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(7407553175811928299L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The input event is added first, directly on the newly created builder.
            Object[] inputArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(7404393086134110018L, key).get(null), fusInputEvent, fieldKeyLow);
            Method addInput = u.d(7408255353983716584L, key);
            Object withInput;
            try {
                withInput = addInput.invoke(event, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(7404640441577447676L, key).get(null), context, fieldKeyLow);
            Method addContext = u.d(7408255353983716584L, key);
            Object withContext;
            try {
                withContext = addContext.invoke(withInput, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The descriptor comes last in this chain, unlike the overloads that add it first.
            Object[] descriptorArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(7404126299653328721L, key).get(null), descriptor, fieldKeyLow);
            Method addDescriptor = u.d(7408255353983716584L, key);
            Object withDescriptor;
            try {
                withDescriptor = addDescriptor.invoke(withContext, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(7407644087824805968L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(withDescriptor, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(7407734673845959618L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Invokes a method on the current s value with a key-derived argument. With a non-null marker
     * from D(), a null s value ends the call without invoking anything; otherwise the value is
     * read again and that second read is the invoke target. With a null marker the first read is
     * used directly.
     */
    public void o(long key) {
        try {
            long callKey = key ^ 0x6d181486772eL;
            String marker = D();
            s pending;
            readPending: {
                IllegalStateException failure;
                try {
                    // Read through u.c on this instance and cast to s; a value of another type
                    // would fail here with ClassCastException, which leaves through rethrow.
                    pending = (s) u.c(-7595834175271196091L, key).get(this);
                    // Only the marker's nullness selects the path; its content is never looked at.
                    if (marker == null) {
                        break readPending;
                    }
                    if (pending == null) {
                        return;
                    }
                } catch (IllegalStateException thrown) {
                    try {
                        throw a(thrown);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                // Second read of the same holder on the non-null-marker path, so a value replaced
                // between the two reads is the one that receives the call.
                try {
                    pending = (s) u.c(-7595834175271196091L, key).get(this);
                    break readPending;
                } catch (IllegalStateException thrown) {
                    failure = thrown;
                }
                throw a(failure);
            }
            Object[] args = u.a(callKey);
            Method method = u.d(-7596043719426345265L, key);
            try {
                method.invoke(pending, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Starts a pending record and logs its event. After the descriptor check with code 5, a
     * non-negative key requires a context (code 6), stores a new s built from this, the
     * descriptor, context, previousRecordId, a derived key and the input event, then creates a
     * fresh builder. A negative key skips those three steps and chains the adds on the context
     * object itself. The builder then receives context, previousRecordId, input event and
     * descriptor, is turned into pairs and logged.
     */
    public void D(@NotNull D descriptor, @NotNull P context, @Nullable String previousRecordId, @Nullable long key, @Nullable FusInputEvent event) {
        try {
            long pendingKey = key ^ 0x61ac0b1517d7L;
            long eventKey = key ^ 0x48736b23323L;
            long fieldKey = key ^ 0x4a63ea301fafL;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x7852218d9c68L;
            long logKey = key ^ 0x3d72f9da4b67L;
            // The marker is read and the result dropped, so this call does not affect which path
            // runs.
            D();
            try {
                if (descriptor == null) {
                    Object[] errorArgs = u.a(5);
                    Method fail = u.d(5032451027734560670L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object builder;
            createBuilder: {
                try {
                    builder = context;
                    // The key's sign picks the path: with key -1 no context check runs, no s is
                    // stored and no builder is created, so the four adds are invoked on the
                    // context object.
                    if (key < 0L) {
                        break createBuilder;
                    }
                    if (builder == null) {
                        Object[] errorArgs = u.a(6);
                        Method fail = u.d(5032451027734560670L, key);
                        try {
                            fail.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                // Replaces whatever s the holder had before without notifying it; J(long, boolean)
                // is where a held s is notified before being cleared.
                s pending = new s(this, descriptor, context, previousRecordId, pendingKey, event);
                u.c(5034871511054940428L, key).set(this, pending);
                Object[] createArgs = u.a(eventKey);
                Method create = u.d(5032179436374594546L, key);
                try {
                    builder = create.invoke(this, createArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Context, previousRecordId and the input event are passed as given; only the
            // descriptor and, for non-negative keys, the context were checked for null.
            Object[] contextArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(5033792470773859301L, key).get(null), context, fieldKeyLow);
            Method addContext = u.d(5032321966885957617L, key);
            Object withContext;
            try {
                withContext = addContext.invoke(builder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] previousArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(5034784965123463754L, key).get(null), previousRecordId, fieldKeyLow);
            Method addPrevious = u.d(5032321966885957617L, key);
            Object withPrevious;
            try {
                withPrevious = addPrevious.invoke(withContext, previousArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The input event, which may be null, is added after previousRecordId and before the
            // descriptor.
            Object[] inputArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(5032982164708648027L, key).get(null), event, fieldKeyLow);
            Method addInput = u.d(5032321966885957617L, key);
            Object withInput;
            try {
                withInput = addInput.invoke(withPrevious, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptorArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(5033251356455136328L, key).get(null), descriptor, fieldKeyLow);
            Method addDescriptor = u.d(5032321966885957617L, key);
            Object withDescriptor;
            try {
                withDescriptor = addDescriptor.invoke(withInput, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(5031703686911742793L, key);
            List pairs;
            try {
                pairs = (List) toPairs.invoke(withDescriptor, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] logArgs = u.a(u.c(5034911926948937368L, key).get(null), logKey, pairs);
                Method log = u.d(5031789228625402075L, key);
                try {
                    log.invoke(this, logArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Runs only after the log call returns normally, and only when the key is positive
                // and y.D() returns true; a key of 0 or below leaves the marker as it was.
                if (key > 0L && y.D()) {
                    D("");
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Finishes and clears the current s value. With a non-null marker and a non-null value, a
     * method on it receives the split finishKey and newEvent; then, in every path that does not
     * throw, the holder is set to null so later o or J calls find nothing. With a null marker the
     * value is cleared without any call on it.
     */
    public void J(long key, boolean newEvent) {
        try {
            long finishKey = key ^ 0x76d0dd9a0c08L;
            int finishKeyHigh = (int) (finishKey >>> 48);
            int finishKeyMid = (int) (finishKey << 16 >>> 32);
            int finishKeyLow = (int) (finishKey << 48 >>> 48);
            String marker = D();
            J target;
            reset: {
                notifyPending: {
                    IllegalStateException failure;
                    try {
                        target = this;
                        // Breaks to the outer label, skipping the notification and going straight
                        // to clearing the holder.
                        if (marker == null) {
                            break reset;
                        }
                        // Null means there is nothing to finish, so control goes to the shared
                        // clearing step.
                        if ((s) u.c(5399932715638781475L, key).get(target) == null) {
                            break notifyPending;
                        }
                    } catch (IllegalStateException thrown) {
                        try {
                            throw a(thrown);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        // Read again instead of reusing the checked value, so the notified object
                        // is whatever is held at this moment.
                        Object pending = u.c(5399932715638781475L, key).get(this);
                        // newEvent is boxed into the argument array between the split key parts,
                        // in the char, int, boolean, int order the finishing method takes.
                        Object[] finishArgs = u.a((char) finishKeyHigh, finishKeyMid, newEvent, finishKeyLow);
                        Method finish = u.d(5400778464014375190L, key);
                        try {
                            finish.invoke(pending, finishArgs);
                            break notifyPending;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException thrown) {
                        failure = thrown;
                    }
                    throw a(failure);
                }
                target = this;
            }
            // Clearing comes after the notification, so the held value is still readable while the
            // invoked method runs; if that call throws, this line is skipped and the value stays
            // in place.
            u.c(5399932715638781475L, key).set(target, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Invokes a method on the current l value with a derived key, under the same marker and null
     * rules as o(long); the key arrives split and is rebuilt first.
     */
    public void s(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long callKey = key ^ 0x73b709db862fL;
            String marker = D();
            l callback;
            readCallback: {
                IllegalStateException failure;
                try {
                    // Cast to l, so the value must be an l or null for the call to go on.
                    callback = (l) u.c(4591114809933718961L, key).get(this);
                    if (marker == null) {
                        break readCallback;
                    }
                    // With a non-null marker a missing l makes the call a no-op instead of an
                    // invoke on null.
                    if (callback == null) {
                        return;
                    }
                } catch (IllegalStateException thrown) {
                    try {
                        throw a(thrown);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    callback = (l) u.c(4591114809933718961L, key).get(this);
                    break readCallback;
                } catch (IllegalStateException thrown) {
                    failure = thrown;
                }
                throw a(failure);
            }
            Object[] args = u.a(callKey);
            Method method = u.d(4591045585049413470L, key);
            try {
                method.invoke(callback, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same marker and null rules as s(char, int, int), but the method on the current l value also
     * receives markSession.
     */
    public void D(long key, boolean markSession) {
        try {
            long callKey = key ^ 0x369202a8e7bcL;
            String marker = D();
            l callback;
            readCallback: {
                IllegalStateException failure;
                try {
                    callback = (l) u.c(-8460869017082015597L, key).get(this);
                    if (marker == null) {
                        break readCallback;
                    }
                    if (callback == null) {
                        return;
                    }
                } catch (IllegalStateException thrown) {
                    try {
                        throw a(thrown);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    callback = (l) u.c(-8460869017082015597L, key).get(this);
                    break readCallback;
                } catch (IllegalStateException thrown) {
                    failure = thrown;
                }
                throw a(failure);
            }
            // The boolean comes first and the long second here, the reverse of the clear call in
            // d(boolean, long), where the long comes first.
            Object[] args = u.a(markSession, callKey);
            Method method = u.d(-8463559600831586807L, key);
            try {
                method.invoke(callback, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Invokes a one-argument method on the current l value under the same marker and null rules as
     * o(long); only the constants and the derived key differ from s(char, int, int).
     */
    public void l(long key) {
        try {
            long callKey = key ^ 0xd81296a2ad9L;
            String marker = D();
            l callback;
            readCallback: {
                IllegalStateException failure;
                try {
                    callback = (l) u.c(4951618624219717296L, key).get(this);
                    if (marker == null) {
                        break readCallback;
                    }
                    if (callback == null) {
                        return;
                    }
                } catch (IllegalStateException thrown) {
                    try {
                        throw a(thrown);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    callback = (l) u.c(4951618624219717296L, key).get(this);
                    break readCallback;
                } catch (IllegalStateException thrown) {
                    failure = thrown;
                }
                throw a(failure);
            }
            Object[] args = u.a(callKey);
            Method method = u.d(4947295944073757618L, key);
            try {
                method.invoke(callback, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates a new l bound to this instance and a derived key, then stores it, replacing any
     * current l without calling anything on it; d(boolean, long) is the method that notifies a
     * held l before it is dropped.
     */
    public void H(long key) {
        try {
            l callback = new l(key ^ 0x4883cfba5b45L, this);
            u.c(-5533249724644202190L, key).set(this, callback);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Notifies and clears the current l value, mirroring J(long, boolean): with a non-null marker
     * and a non-null value, a method on it receives clearKey and markSession, and the holder is
     * then set to null. A null marker clears without notifying, and a notification that throws
     * leaves the value in place.
     */
    public void d(boolean markSession, long key) {
        try {
            long clearKey = key ^ 0x414c2a2853e2L;
            String marker = D();
            J target;
            reset: {
                notifyCallback: {
                    IllegalStateException failure;
                    try {
                        target = this;
                        if (marker == null) {
                            break reset;
                        }
                        // Null here skips the notification but still reaches the clearing step
                        // below.
                        if ((l) u.c(6528961523609239708L, key).get(target) == null) {
                            break notifyCallback;
                        }
                    } catch (IllegalStateException thrown) {
                        try {
                            throw a(thrown);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object callback = u.c(6528961523609239708L, key).get(this);
                        Object[] clearArgs = u.a(clearKey, markSession);
                        Method clear = u.d(6522526670936534327L, key);
                        try {
                            clear.invoke(callback, clearArgs);
                            break notifyCallback;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException thrown) {
                        failure = thrown;
                    }
                    throw a(failure);
                }
                target = this;
            }
            // Shared exit of all three paths; the holder becomes null whether or not a
            // notification ran.
            u.c(6528961523609239708L, key).set(target, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event with no fields: create, convert to pairs and log, each with its own derived
     * key, after the key is rebuilt from its split parts.
     */
    public void d(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long eventKey = key ^ 0x18c64384b0c3L;
            long pairsKey = key ^ 0x641354bb1f88L;
            long logKey = key ^ 0x21338cecc887L;
            // Static value read before creation; it becomes the first argument of the log call.
            Object eventId = u.c(-4161657700306840231L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(-4164148741179928558L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(-4164651419416964951L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(event, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(-4164530145821189317L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs a field-less event in the same three steps as d(char, int, int), taking the key as one
     * long.
     */
    public void J(long key) {
        try {
            long eventKey = key ^ 0x704497aed469L;
            long pairsKey = key ^ 0xc9180917b22L;
            long logKey = key ^ 0x49b158c6ac2dL;
            Object eventId = u.c(-6730839117566165720L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(-6728500668513979208L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(-6728862608860302333L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(event, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(-6728670968538562671L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying start and a mode value; the mode is passed as given, so a null mode
     * reaches the add method. The last add's result is cast to M before conversion, so that add
     * must return an M or the cast fails and leaves through rethrow.
     */
    public void D(long key, boolean start, H mode) {
        try {
            long eventKey = key ^ 0x690c9ecd4631L;
            long fieldKey = key ^ 0x27e8424f6abdL;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x15d989f2e97aL;
            long logKey = key ^ 0x50f951a53e75L;
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(3514928678274164448L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3514901038869964624L, key).get(null), Boolean.valueOf(start), fieldKeyLow);
            Method addStart = u.d(3513946396310805219L, key);
            Object withStart;
            try {
                withStart = addStart.invoke(event, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modeArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3515436561219335621L, key).get(null), mode, fieldKeyLow);
            Method addMode = u.d(3513946396310805219L, key);
            M withMode;
            try {
                withMode = (M) addMode.invoke(withStart, modeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read after the adds, so the static value is fetched only once the builder chain has
            // succeeded.
            Object eventId = u.c(3515394583691284228L, key).get(null);
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(3514600272755861083L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(withMode, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(3514756247908117961L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs start, mode and context in that order, with the last builder cast to M before
     * conversion; mode and context may both be null and are passed through unchanged.
     */
    public void D(long key, boolean start, @Nullable H mode, @Nullable P context) {
        try {
            long eventKey = key ^ 0x1102a5a141dcL;
            long fieldKey = key ^ 0x5fe679236d50L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x6dd7b29eee97L;
            long logKey = key ^ 0x28f76ac93998L;
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(3975254657972920589L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3975015809554768061L, key).get(null), Boolean.valueOf(start), fieldKeyLow);
            Method addStart = u.d(3974835341800676622L, key);
            Object withStart;
            try {
                withStart = addStart.invoke(event, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modeArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3973352325863060008L, key).get(null), mode, fieldKeyLow);
            Method addMode = u.d(3974835341800676622L, key);
            Object withMode;
            try {
                withMode = addMode.invoke(withStart, modeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Third add in the chain, so the context is added after the mode on the same builder.
            Object[] contextArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(3973452578721657114L, key).get(null), context, fieldKeyLow);
            Method addContext = u.d(3974835341800676622L, key);
            M withContext;
            try {
                withContext = (M) addContext.invoke(withMode, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId = u.c(3973569687392441911L, key).get(null);
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(3975313279281439158L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(3975433966743841316L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Field-less event in the same three steps as J(long), with its own constants and derived
     * keys.
     */
    public void P(long key) {
        try {
            long eventKey = key ^ 0x7af6b9d60ad2L;
            long pairsKey = key ^ 0x623aee9a599L;
            long logKey = key ^ 0x430376be7296L;
            Object eventId = u.c(8947584527125132004L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(8945445152630385155L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(8945641625602878136L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(event, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(8945837526673695018L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Field-less event whose key arrives split and is rebuilt as in d(char, int, int) before the
     * three steps run.
     */
    public void V(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long eventKey = key ^ 0x44eb156c2c09L;
            long pairsKey = key ^ 0x383e02538342L;
            long logKey = key ^ 0x7d1eda04544dL;
            Object eventId = u.c(6554987696202779456L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(6557140886012824792L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(6556805325414714467L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(event, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(6556891176379910129L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Field-less event in the same three steps as J(long), with its own constants.
     */
    public void D_3(long key) {
        try {
            long eventKey = key ^ 0x14390efbe74aL;
            long pairsKey = key ^ 0x68ec19c44801L;
            long logKey = key ^ 0x2dccc1939f0eL;
            Object eventId = u.c(-7947501960482764007L, key).get(null);
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(-7945207125000861797L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(-7945155246061517024L, key);
            Object pairs;
            try {
                pairs = toPairs.invoke(event, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(eventId, logKey, pairs);
            Method log = u.d(-7945034622787433294L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying a single source value, which is added as given with no null check
     * before conversion and logging.
     */
    public void D(V source, long key) {
        try {
            long eventKey = key ^ 0x3501b13728cdL;
            long fieldKey = key ^ 0x7be56db50441L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x49d4a6088786L;
            long logKey = key ^ 0xcf47e5f5089L;
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(6790255126287681564L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(6786934553874922876L, key).get(null), source, fieldKeyLow);
            Method addSource = u.d(6789272834912089119L, key);
            Object withSource;
            try {
                withSource = addSource.invoke(event, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(6789741993630156967L, key);
            List pairs;
            try {
                pairs = (List) toPairs.invoke(withSource, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(u.c(6786995442852875218L, key).get(null), logKey, pairs);
            Method log = u.d(6789933049688589109L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs an event carrying a single context value, which may be null; one add runs before
     * conversion and logging.
     */
    public void D(@Nullable long key, @Nullable P context) {
        try {
            long eventKey = key ^ 0x3ef4adfa6020L;
            long fieldKey = key ^ 0x701071784cacL;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
            int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
            long pairsKey = key ^ 0x4221bac5cf6bL;
            long logKey = key ^ 0x70162921864L;
            Object[] createArgs = u.a(eventKey);
            Method create = u.d(1645747882334765297L, key);
            Object event;
            try {
                event = create.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = u.a((char) fieldKeyHigh, fieldKeyMid, u.c(1646248077084545254L, key).get(null), context, fieldKeyLow);
            Method addContext = u.d(1645322776278056178L, key);
            Object withContext;
            try {
                withContext = addContext.invoke(event, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = u.a(pairsKey);
            Method toPairs = u.d(1645794821055283274L, key);
            List pairs;
            try {
                pairs = (List) toPairs.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = u.a(u.c(1647462699279329506L, key).get(null), logKey, pairs);
            Method log = u.d(1645990722254588888L, key);
            try {
                log.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the message for the given code and throws the matching exception.
    private static void D(int code) {
        // Only its low 32 bits reach a(int, int, int), through the int cast at each call, so every
        // entry this method decodes uses the same seed.
        long seedKey = 48216806243752L;
        // Read once, so every later branch in this call sees the same marker even if another
        // thread changes it meanwhile.
        String marker = D();
        String format;
        // Codes 1 to 6 share one format entry; every other code, 0 included, uses a second entry.
        pickFormat: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        format = a(1503372900 - 7859, -1503372900 - 396, (int) seedKey);
                        break pickFormat;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = a(1503372900 - 7860, 1503372900 - 4718, (int) seedKey);
        }
        int size;
        // With a non-null marker, codes 1 to 6 get a three-element argument array and any other
        // code gets two elements; with a null marker the code itself becomes the array length.
        pickSize: {
            IllegalStateException failure;
            try {
                size = code;
                if (marker == null) {
                    break pickSize;
                }
                switch (size) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        size = 3;
                        break pickSize;
                    default:
                        break;
                }
            } catch (IllegalStateException thrown) {
                try {
                    throw a(thrown);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                size = 2;
                break pickSize;
            } catch (IllegalStateException thrown) {
                failure = thrown;
            }
            throw a(failure);
        }
        Object[] args;
        // Picks the first format argument by code when the marker is non-null: codes 1, 4 and 5
        // share one entry, 2 and 3 share another, 6 has its own, and any other code gets a fourth.
        // The nested labels let each case jump straight to its assignment; a null marker leaves
        // index 0 unset.
        firstArgument: {
            IllegalStateException sixFailure;
            firstForSix: {
                IllegalStateException twoThreeFailure;
                rethrowTwoThree: {
                    firstForTwoThree: {
                        IllegalStateException oneFourFiveFailure;
                        rethrowOneFourFive: {
                            firstForOneFourFive: {
                                IllegalStateException defaultFailure;
                                rethrowDefault: {
                                    try {
                                        args = new Object[size];
                                        if (marker == null) {
                                            break firstArgument;
                                        }
                                        switch (code) {
                                            case 1:
                                            case 4:
                                            case 5:
                                                break firstForOneFourFive;
                                            case 2:
                                            case 3:
                                                break firstForTwoThree;
                                            case 6:
                                                break firstForSix;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalStateException thrown) {
                                        try {
                                            throw a(thrown);
                                        } catch (IllegalStateException rethrown) {
                                            defaultFailure = rethrown;
                                            break rethrowDefault;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = a(1503372900 - 7857, 1503372900 + 14766, (int) seedKey);
                                            if (marker == null) {
                                                break firstForOneFourFive;
                                            }
                                            break firstArgument;
                                        } catch (IllegalStateException thrown) {
                                            defaultFailure = thrown;
                                        }
                                    } catch (IllegalStateException thrown) {
                                        oneFourFiveFailure = thrown;
                                        break rethrowOneFourFive;
                                    }
                                }
                                try {
                                    throw a(defaultFailure);
                                } catch (IllegalStateException thrown) {
                                    oneFourFiveFailure = thrown;
                                    break rethrowOneFourFive;
                                }
                            }
                            try {
                                try {
                                    args[0] = a(1503372900 - 7858, -1503372900 - -136, (int) seedKey);
                                    if (marker == null) {
                                        break firstForTwoThree;
                                    }
                                    break firstArgument;
                                } catch (IllegalStateException thrown) {
                                    oneFourFiveFailure = thrown;
                                }
                            } catch (IllegalStateException thrown) {
                                twoThreeFailure = thrown;
                                break rethrowTwoThree;
                            }
                        }
                        try {
                            throw a(oneFourFiveFailure);
                        } catch (IllegalStateException thrown) {
                            twoThreeFailure = thrown;
                            break rethrowTwoThree;
                        }
                    }
                    try {
                        try {
                            args[0] = a(1503372900 - 7855, -1503372900 - 3632, (int) seedKey);
                            if (marker == null) {
                                break firstForSix;
                            }
                            break firstArgument;
                        } catch (IllegalStateException thrown) {
                            twoThreeFailure = thrown;
                        }
                    } catch (IllegalStateException thrown) {
                        sixFailure = thrown;
                        throw a(sixFailure);
                    }
                }
                try {
                    throw a(twoThreeFailure);
                } catch (IllegalStateException thrown) {
                    sixFailure = thrown;
                    throw a(sixFailure);
                }
            }
            try {
                args[0] = a(1503372900 - 7856, -1503372900 - 16338, (int) seedKey);
                break firstArgument;
            } catch (IllegalStateException thrown) {
                sixFailure = thrown;
            }
            throw a(sixFailure);
        }
        // Second format argument: codes 1 to 6 share one entry and any other code uses another, so
        // on the non-null-marker path index 1 is always filled.
        secondArgument: {
            IllegalStateException failure;
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        args[1] = a(1503372900 - 7853, 1503372900 + 18825, (int) seedKey);
                        if (marker == null) {
                            break;
                        }
                        break secondArgument;
                }
            } catch (IllegalStateException thrown) {
                try {
                    throw a(thrown);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                args[1] = a(1503372900 - 7854, 1503372900 + 2855, (int) seedKey);
                break secondArgument;
            } catch (IllegalStateException thrown) {
                failure = thrown;
            }
            throw a(failure);
        }
        // Third format argument, only for codes 1 to 6: codes 1, 2, 3 and 4 each select their own
        // entry, while 5 and 6 share one. Any other code with a non-null marker leaves the array
        // at two elements, matching the size chosen earlier.
        thirdArgument: {
            IllegalStateException fiveSixFailure;
            thirdForFiveSix: {
                IllegalStateException fourFailure;
                rethrowFour: {
                    thirdForFour: {
                        IllegalStateException threeFailure;
                        rethrowThree: {
                            thirdForThree: {
                                IllegalStateException twoFailure;
                                rethrowTwo: {
                                    thirdForTwo: {
                                        IllegalStateException oneFailure;
                                        rethrowOne: {
                                            try {
                                                switch (code) {
                                                    case 1:
                                                        break;
                                                    case 2:
                                                        break thirdForTwo;
                                                    case 3:
                                                        break thirdForThree;
                                                    case 4:
                                                        break thirdForFour;
                                                    case 5:
                                                    case 6:
                                                        break thirdForFiveSix;
                                                    default:
                                                        if (marker == null) {
                                                            break;
                                                        }
                                                        break thirdArgument;
                                                }
                                            } catch (IllegalStateException thrown) {
                                                try {
                                                    throw a(thrown);
                                                } catch (IllegalStateException rethrown) {
                                                    oneFailure = rethrown;
                                                    break rethrowOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = a(1503372900 - 7851, -1503372900 - 2282, (int) seedKey);
                                                    if (marker == null) {
                                                        break thirdForTwo;
                                                    }
                                                    break thirdArgument;
                                                } catch (IllegalStateException thrown) {
                                                    oneFailure = thrown;
                                                }
                                            } catch (IllegalStateException thrown) {
                                                twoFailure = thrown;
                                                break rethrowTwo;
                                            }
                                        }
                                        try {
                                            throw a(oneFailure);
                                        } catch (IllegalStateException thrown) {
                                            twoFailure = thrown;
                                            break rethrowTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = a(1503372900 - 7852, 1503372900 - 355, (int) seedKey);
                                            if (marker == null) {
                                                break thirdForThree;
                                            }
                                            break thirdArgument;
                                        } catch (IllegalStateException thrown) {
                                            twoFailure = thrown;
                                        }
                                    } catch (IllegalStateException thrown) {
                                        threeFailure = thrown;
                                        break rethrowThree;
                                    }
                                }
                                try {
                                    throw a(twoFailure);
                                } catch (IllegalStateException thrown) {
                                    threeFailure = thrown;
                                    break rethrowThree;
                                }
                            }
                            try {
                                try {
                                    args[2] = a(1503372900 - 7849, -1503372900 - 18663, (int) seedKey);
                                    if (marker == null) {
                                        break thirdForFour;
                                    }
                                    break thirdArgument;
                                } catch (IllegalStateException thrown) {
                                    threeFailure = thrown;
                                }
                            } catch (IllegalStateException thrown) {
                                fourFailure = thrown;
                                break rethrowFour;
                            }
                        }
                        try {
                            throw a(threeFailure);
                        } catch (IllegalStateException thrown) {
                            fourFailure = thrown;
                            break rethrowFour;
                        }
                    }
                    try {
                        try {
                            args[2] = a(1503372900 - 7850, 1503372900 + 8739, (int) seedKey);
                            if (marker == null) {
                                break thirdForFiveSix;
                            }
                            break thirdArgument;
                        } catch (IllegalStateException thrown) {
                            fourFailure = thrown;
                        }
                    } catch (IllegalStateException thrown) {
                        fiveSixFailure = thrown;
                        throw a(fiveSixFailure);
                    }
                }
                try {
                    throw a(fourFailure);
                } catch (IllegalStateException thrown) {
                    fiveSixFailure = thrown;
                    throw a(fiveSixFailure);
                }
            }
            try {
                args[2] = a(1503372900 - 7847, 1503372900 + 10252, (int) seedKey);
                break thirdArgument;
            } catch (IllegalStateException thrown) {
                fiveSixFailure = thrown;
            }
            throw a(fiveSixFailure);
        }
        RuntimeException exception;
        pickException: {
            String message;
            try {
                // The message is formatted before the exception type is chosen, so a format that
                // refers to more arguments than the array holds fails here, before either
                // exception is created.
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        exception = new IllegalStateException(message);
                        break pickException;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // Codes 1 to 6 become IllegalArgumentException; every other code, 0 included, becomes
            // IllegalStateException, with the formatted text as its message in both cases.
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    /**
     * Replaces the static marker; the five-argument D overload calls this after logging, which
     * changes the paths that the marker-gated methods take on later calls.
     */
    public static void D(String value) {
        M = value;
    }

    /**
     * Returns the current marker; the methods in this class only compare it with null.
     */
    public static String D() {
        return M;
    }

    /**
     * Identity: returns the given exception unchanged, so each throw a(e) rethrows the same object
     * with its original stack trace.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes the table entry selected by the arguments and caches the result.
    private static String a(int index, int mix, int seed) {
        // The slot comes from index, seed and a fixed constant, keeping the low 16 bits; it must
        // fall inside the 13-entry tables. Index 5 with seed 0 gives 5 ^ 0x3a19 = 0x3a1c, so
        // callers have to pair index and seed so that the XOR lands below 13.
        int slot = (index ^ seed ^ 0x3a19) & 0xffff;
        // Decodes only on first use of a slot. Later calls return the cached string even if they
        // pass a different mix or seed, because the cache is keyed by slot alone.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The first char's low byte selects a per-entry offset from a fixed 256-way table, so
            // entries whose first chars differ start their decode keys from different values.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 184;
                    break;
                case 1:
                    shift = 243;
                    break;
                case 2:
                    shift = 155;
                    break;
                case 3:
                    shift = 34;
                    break;
                case 4:
                    shift = 245;
                    break;
                case 5:
                    shift = 121;
                    break;
                case 6:
                    shift = 230;
                    break;
                case 7:
                    shift = 66;
                    break;
                case 8:
                    shift = 110;
                    break;
                case 9:
                    shift = 144;
                    break;
                case 10:
                    shift = 169;
                    break;
                case 11:
                    shift = 82;
                    break;
                case 12:
                    shift = 119;
                    break;
                case 13:
                    shift = 108;
                    break;
                case 14:
                    shift = 78;
                    break;
                case 15:
                    shift = 68;
                    break;
                case 16:
                    shift = 174;
                    break;
                case 17:
                    shift = 49;
                    break;
                case 18:
                    shift = 36;
                    break;
                case 19:
                    shift = 164;
                    break;
                case 20:
                    shift = 5;
                    break;
                case 21:
                    shift = 30;
                    break;
                case 22:
                    shift = 27;
                    break;
                case 23:
                    shift = 39;
                    break;
                case 24:
                    shift = 133;
                    break;
                case 25:
                    shift = 58;
                    break;
                case 26:
                    shift = 48;
                    break;
                case 27:
                    shift = 109;
                    break;
                case 28:
                    shift = 12;
                    break;
                case 29:
                    shift = 96;
                    break;
                case 30:
                    shift = 145;
                    break;
                case 31:
                    shift = 98;
                    break;
                case 32:
                    shift = 56;
                    break;
                case 33:
                    shift = 197;
                    break;
                case 34:
                    shift = 47;
                    break;
                case 35:
                    shift = 157;
                    break;
                case 36:
                    shift = 249;
                    break;
                case 37:
                    shift = 83;
                    break;
                case 38:
                    shift = 3;
                    break;
                case 39:
                    shift = 151;
                    break;
                case 40:
                    shift = 120;
                    break;
                case 41:
                    shift = 45;
                    break;
                case 42:
                    shift = 77;
                    break;
                case 43:
                    shift = 161;
                    break;
                case 44:
                    shift = 64;
                    break;
                case 45:
                    shift = 147;
                    break;
                case 46:
                    shift = 143;
                    break;
                case 47:
                    shift = 72;
                    break;
                case 48:
                    shift = 171;
                    break;
                case 49:
                    shift = 240;
                    break;
                case 50:
                    shift = 220;
                    break;
                case 51:
                    shift = 124;
                    break;
                case 52:
                    shift = 112;
                    break;
                case 53:
                    shift = 238;
                    break;
                case 54:
                    shift = 178;
                    break;
                case 55:
                    shift = 201;
                    break;
                case 56:
                    shift = 41;
                    break;
                case 57:
                    shift = 52;
                    break;
                case 58:
                    shift = 242;
                    break;
                case 59:
                    shift = 140;
                    break;
                case 60:
                    shift = 69;
                    break;
                case 61:
                    shift = 20;
                    break;
                case 62:
                    shift = 187;
                    break;
                case 63:
                    shift = 173;
                    break;
                case 64:
                    shift = 13;
                    break;
                case 65:
                    shift = 195;
                    break;
                case 66:
                    shift = 193;
                    break;
                case 67:
                    shift = 217;
                    break;
                case 68:
                    shift = 137;
                    break;
                case 69:
                    shift = 61;
                    break;
                case 70:
                    shift = 254;
                    break;
                case 71:
                    shift = 116;
                    break;
                case 72:
                    shift = 129;
                    break;
                case 73:
                    shift = 134;
                    break;
                case 74:
                    shift = 50;
                    break;
                case 75:
                    shift = 250;
                    break;
                case 76:
                    shift = 235;
                    break;
                case 77:
                    shift = 38;
                    break;
                case 78:
                    shift = 205;
                    break;
                case 79:
                    shift = 225;
                    break;
                case 80:
                    shift = 125;
                    break;
                case 81:
                    shift = 177;
                    break;
                case 82:
                    shift = 179;
                    break;
                case 83:
                    shift = 253;
                    break;
                case 84:
                    shift = 237;
                    break;
                case 85:
                    shift = 239;
                    break;
                case 86:
                    shift = 35;
                    break;
                case 87:
                    shift = 130;
                    break;
                case 88:
                    shift = 29;
                    break;
                case 89:
                    shift = 100;
                    break;
                case 90:
                    shift = 40;
                    break;
                case 91:
                    shift = 102;
                    break;
                case 92:
                    shift = 18;
                    break;
                case 93:
                    shift = 85;
                    break;
                case 94:
                    shift = 59;
                    break;
                case 95:
                    shift = 188;
                    break;
                case 96:
                    shift = 63;
                    break;
                case 97:
                    shift = 208;
                    break;
                case 98:
                    shift = 22;
                    break;
                case 99:
                    shift = 194;
                    break;
                case 100:
                    shift = 60;
                    break;
                case 101:
                    shift = 247;
                    break;
                case 102:
                    shift = 122;
                    break;
                case 103:
                    shift = 28;
                    break;
                case 104:
                    shift = 251;
                    break;
                case 105:
                    shift = 4;
                    break;
                case 106:
                    shift = 87;
                    break;
                case 107:
                    shift = 170;
                    break;
                case 108:
                    shift = 55;
                    break;
                case 109:
                    shift = 234;
                    break;
                case 110:
                    shift = 172;
                    break;
                case 111:
                    shift = 32;
                    break;
                case 112:
                    shift = 131;
                    break;
                case 113:
                    shift = 190;
                    break;
                case 114:
                    shift = 62;
                    break;
                case 115:
                    shift = 126;
                    break;
                case 116:
                    shift = 37;
                    break;
                case 117:
                    shift = 106;
                    break;
                case 118:
                    shift = 191;
                    break;
                case 119:
                    shift = 166;
                    break;
                case 120:
                    shift = 181;
                    break;
                case 121:
                    shift = 246;
                    break;
                case 122:
                    shift = 0;
                    break;
                case 123:
                    shift = 44;
                    break;
                case 124:
                    shift = 135;
                    break;
                case 125:
                    shift = 183;
                    break;
                case 126:
                    shift = 115;
                    break;
                case 127:
                    shift = 95;
                    break;
                case 128:
                    shift = 21;
                    break;
                case 129:
                    shift = 71;
                    break;
                case 130:
                    shift = 97;
                    break;
                case 131:
                    shift = 146;
                    break;
                case 132:
                    shift = 75;
                    break;
                case 133:
                    shift = 141;
                    break;
                case 134:
                    shift = 248;
                    break;
                case 135:
                    shift = 212;
                    break;
                case 136:
                    shift = 92;
                    break;
                case 137:
                    shift = 107;
                    break;
                case 138:
                    shift = 101;
                    break;
                case 139:
                    shift = 219;
                    break;
                case 140:
                    shift = 150;
                    break;
                case 141:
                    shift = 163;
                    break;
                case 142:
                    shift = 209;
                    break;
                case 143:
                    shift = 25;
                    break;
                case 144:
                    shift = 15;
                    break;
                case 145:
                    shift = 186;
                    break;
                case 146:
                    shift = 207;
                    break;
                case 147:
                    shift = 73;
                    break;
                case 148:
                    shift = 154;
                    break;
                case 149:
                    shift = 216;
                    break;
                case 150:
                    shift = 152;
                    break;
                case 151:
                    shift = 65;
                    break;
                case 152:
                    shift = 236;
                    break;
                case 153:
                    shift = 221;
                    break;
                case 154:
                    shift = 104;
                    break;
                case 155:
                    shift = 192;
                    break;
                case 156:
                    shift = 57;
                    break;
                case 157:
                    shift = 9;
                    break;
                case 158:
                    shift = 202;
                    break;
                case 159:
                    shift = 203;
                    break;
                case 160:
                    shift = 105;
                    break;
                case 161:
                    shift = 31;
                    break;
                case 162:
                    shift = 213;
                    break;
                case 163:
                    shift = 210;
                    break;
                case 164:
                    shift = 175;
                    break;
                case 165:
                    shift = 90;
                    break;
                case 166:
                    shift = 222;
                    break;
                case 167:
                    shift = 24;
                    break;
                case 168:
                    shift = 93;
                    break;
                case 169:
                    shift = 84;
                    break;
                case 170:
                    shift = 74;
                    break;
                case 171:
                    shift = 1;
                    break;
                case 172:
                    shift = 67;
                    break;
                case 173:
                    shift = 86;
                    break;
                case 174:
                    shift = 167;
                    break;
                case 175:
                    shift = 128;
                    break;
                case 176:
                    shift = 89;
                    break;
                case 177:
                    shift = 148;
                    break;
                case 178:
                    shift = 206;
                    break;
                case 179:
                    shift = 229;
                    break;
                case 180:
                    shift = 149;
                    break;
                case 181:
                    shift = 199;
                    break;
                case 182:
                    shift = 231;
                    break;
                case 183:
                    shift = 138;
                    break;
                case 184:
                    shift = 46;
                    break;
                case 185:
                    shift = 255;
                    break;
                case 186:
                    shift = 10;
                    break;
                case 187:
                    shift = 26;
                    break;
                case 188:
                    shift = 8;
                    break;
                case 189:
                    shift = 23;
                    break;
                case 190:
                    shift = 139;
                    break;
                case 191:
                    shift = 156;
                    break;
                case 192:
                    shift = 118;
                    break;
                case 193:
                    shift = 111;
                    break;
                case 194:
                    shift = 204;
                    break;
                case 195:
                    shift = 17;
                    break;
                case 196:
                    shift = 117;
                    break;
                case 197:
                    shift = 11;
                    break;
                case 198:
                    shift = 33;
                    break;
                case 199:
                    shift = 14;
                    break;
                case 200:
                    shift = 218;
                    break;
                case 201:
                    shift = 16;
                    break;
                case 202:
                    shift = 19;
                    break;
                case 203:
                    shift = 6;
                    break;
                case 204:
                    shift = 198;
                    break;
                case 205:
                    shift = 244;
                    break;
                case 206:
                    shift = 241;
                    break;
                case 207:
                    shift = 80;
                    break;
                case 208:
                    shift = 160;
                    break;
                case 209:
                    shift = 224;
                    break;
                case 210:
                    shift = 88;
                    break;
                case 211:
                    shift = 142;
                    break;
                case 212:
                    shift = 226;
                    break;
                case 213:
                    shift = 136;
                    break;
                case 214:
                    shift = 123;
                    break;
                case 215:
                    shift = 168;
                    break;
                case 216:
                    shift = 153;
                    break;
                case 217:
                    shift = 182;
                    break;
                case 218:
                    shift = 189;
                    break;
                case 219:
                    shift = 232;
                    break;
                case 220:
                    shift = 252;
                    break;
                case 221:
                    shift = 2;
                    break;
                case 222:
                    shift = 176;
                    break;
                case 223:
                    shift = 114;
                    break;
                case 224:
                    shift = 53;
                    break;
                case 225:
                    shift = 228;
                    break;
                case 226:
                    shift = 81;
                    break;
                case 227:
                    shift = 79;
                    break;
                case 228:
                    shift = 165;
                    break;
                case 229:
                    shift = 223;
                    break;
                case 230:
                    shift = 103;
                    break;
                case 231:
                    shift = 54;
                    break;
                case 232:
                    shift = 227;
                    break;
                case 233:
                    shift = 162;
                    break;
                case 234:
                    shift = 180;
                    break;
                case 235:
                    shift = 91;
                    break;
                case 236:
                    shift = 42;
                    break;
                case 237:
                    shift = 132;
                    break;
                case 238:
                    shift = 99;
                    break;
                case 239:
                    shift = 70;
                    break;
                case 240:
                    shift = 233;
                    break;
                case 241:
                    shift = 159;
                    break;
                case 242:
                    shift = 127;
                    break;
                case 243:
                    shift = 113;
                    break;
                case 244:
                    shift = 51;
                    break;
                case 245:
                    shift = 158;
                    break;
                case 246:
                    shift = 211;
                    break;
                case 247:
                    shift = 214;
                    break;
                case 248:
                    shift = 94;
                    break;
                case 249:
                    shift = 185;
                    break;
                case 250:
                    shift = 196;
                    break;
                case 251:
                    shift = 215;
                    break;
                case 252:
                    shift = 200;
                    break;
                case 253:
                    shift = 76;
                    break;
                case 254:
                    shift = 43;
                    break;
                default:
                    shift = 7;
                    break;
            }
            // mix and seed are combined once: the low byte seeds the key for even positions and
            // the second byte the key for odd positions.
            int combined = mix ^ seed;
            // Subtracts the offset and wraps into 0 to 255; a low byte of 16 with an offset of 200
            // gives -184, which becomes 72.
            int evenKey = (combined & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each key moves forward only on
            // its own positions.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // After decoding, the key is rotated right by three within eight bits, XORed
                    // with the decoded char and masked to a byte; a key of 1 rotates to 32 before
                    // the XOR. Feeding the decoded char back means each char depends on every
                    // earlier char of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching, so repeated lookups of a slot return the same String
            // instance. Two threads decoding one slot at once both write, and each stores an equal
            // string when they pass the same mix and seed.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and checked exceptions pass through
        // methods that do not declare them. The RuntimeException return type only lets callers
        // write throw rethrow(...); the method never returns normally.
        throw (T) thrown;
    }
}
