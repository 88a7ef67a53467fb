/*
 * Records statistics events for an event group, with every step resolved at run time through
 * ReflectionHelper, which receives a numeric id plus the caller's long key and yields a Method or
 * Field to use. Most logging methods follow one chain: a create target on this gives a builder,
 * one add call per argument pairs a static field value with that argument, a build call turns the
 * result into data, and a log target on this receives an event id plus the data. Session methods
 * read, replace and clear instance fields holding an EventContext or a SessionRecorder, so start
 * or init must come before update, reset, finish or close. The static registeredGroups array is
 * shared by all instances, and many paths branch on whether it is null. Every failure, checked or
 * not, leaves through rethrowUnchecked unchanged.
 */
package com.intellij.ide.statistics.eventlog;

import com.intellij.ide.statistics.IdeSettings;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logs statistics events. Calls go through methods and fields that are looked up
 * by numeric keys; the long key passed to each method selects those targets.
 */
public class EventLogger {
    /**
     * Created at zero when the class is loaded, after the string table is filled.
     */
    private static final AtomicInteger counter;
    /**
     * Set once by the constructor from the long that a no-argument static target returns; the
     * constructor uses a fixed key, not a caller's key.
     */
    private final long groupId;
    /**
     * Set once by the constructor from an int that an instance target returns when called on a
     * static field's value.
     */
    protected final int version;
    /**
     * Volatile, so a value written by one thread is seen by later reads on other threads without
     * extra locking; the session methods reach such fields reflectively rather than by name.
     */
    protected volatile EventContext recorder;
    /**
     * Volatile for the same reason as the field above; the session paths that read a
     * SessionRecorder return early only when both this slot and registeredGroups are null.
     */
    protected volatile SessionRecorder session;
    /**
     * Static, so every instance sees the same array. Null is a meaningful state: stopRecording,
     * finishEventSession, the session calls and reportNullArgument each take a different branch
     * when it is null. The static initializer sets it to null; startEventSession may later replace
     * it.
     */
    private static IdeSettings[] registeredGroups;
    /**
     * Filled by the static initializer with one string per packed chunk, in chunk order;
     * decodeString reads it by slot and never changes it.
     */
    private static final String[] stringTable;
    /**
     * Same length as the table; each slot stays null until decodeString first fills it and is then
     * returned as is.
     */
    private static final String[] stringCache;

    static {
        // One entry per packed chunk in order; the chunk count across both blocks must not exceed
        // this length, or the store below throws ArrayIndexOutOfBoundsException.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is taken from this char's code; later lengths are read from the
        // packed text itself.
        char chunkLength = '*';
        // Starts the shared array as null before any instance or static call can read it.
        setRegisteredGroups(null);
        // Starts one before the first chunk because each pass increments before reading, so the
        // first chunk begins at index 0 and later chunks begin just past their length char.
        int position = -1;
        // Combined with a per-position salt to form the xor key; the second block switches to a
        // different mask.
        int mask = 103;
        boolean lastBlock = false;
        // the packed text holds length-prefixed chunks, each xor-encoded
        while (true) {
            // Skips the length char; on the first pass it moves from -1 to 0.
            position++;
            // substring throws StringIndexOutOfBoundsException if a chunk length runs past the end
            // of the packed text, so every length char must fit the text that follows it.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // A do-while touches index 0 before any length check, so every chunk must hold at
            // least one char.
            do {
                int salt;
                // The salt repeats every 7 positions, so positions 0, 7 and 14 of a chunk all use
                // 47, and positions 1 and 8 both use 51.
                switch (index % 7) {
                    case 0:
                        salt = 47;
                        break;
                    case 1:
                        salt = 51;
                        break;
                    case 2:
                        salt = 93;
                        break;
                    case 3:
                        salt = 30;
                        break;
                    case 4:
                        salt = 86;
                        break;
                    case 5:
                        salt = 82;
                        break;
                    default:
                        salt = 87;
                        break;
                }
                // Xor with the same key twice gives back the input, so this reverses the packing;
                // at position 0 of the first block the key is 103 ^ 47, which is 72.
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            // Stored in chunk order and interned, so equal strings from different chunks become
            // one shared instance.
            decoded[count++] = new String(chars).intern();
            // Steps over the chunk just handled; if text remains, the char at the new position is
            // the next chunk's length, and the ++position at the top of the loop then skips it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The second block is the last one, so reaching the end of it ends the loop.
            if (lastBlock) {
                break;
            }
            // Loads the second block and resets the position, the first chunk length and the mask,
            // then lets the loop run again.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0013';
            position = -1;
            mask = 108;
            lastBlock = true;
        }
        // Assigned only after both blocks are handled, so decodeString never sees a half-filled
        // table.
        stringTable = decoded;
        // Same length as the table so that a slot number is valid in both arrays.
        stringCache = new String[13];
        counter = new AtomicInteger(0);
    }

    /**
     * Package-private, so only code in the same package can create instances. Both reflective
     * reads use one fixed key rather than a caller's key, and any throwable from them, including
     * one raised inside an invoked method, makes construction fail with that same throwable.
     */
    EventLogger() {
        try {
            long key = 103062047854421L;
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.findMethod(-8202202866271376038L, key);
            long value;
            try {
                // The result is unboxed here, so a null return fails with NullPointerException and
                // a non-Long return with ClassCastException.
                value = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Throws the exception raised inside the invoked method instead of the reflection
                // wrapper, so callers see the original cause; every reflective call in this class
                // repeats this unwrap step.
                throw e.getTargetException();
            }
            groupId = value;
            // get(null) reads a static field; its value becomes the receiver of the version call
            // below.
            Object target = ReflectionHelper.findField(-8236979879145656827L, key).get(null);
            Object[] versionArgs = ReflectionHelper.emptyArgs();
            Method versionMethod = ReflectionHelper.findMethod(-8236615144475592657L, key);
            int versionValue;
            try {
                // Invoked on the static field's value, not on this, and unboxed to int in the same
                // way as groupId.
                versionValue = (Integer) versionMethod.invoke(target, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            version = versionValue;
        } catch (Throwable t) {
            // The throw before the call only ends the path for Java's definite-assignment rules on
            // the final fields; rethrowUnchecked itself always throws first.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Hands a static target a Runnable that calls eventId.log(fields) along with a key split into
     * three parts, so the target decides when, or whether, the event is logged. The fields list is
     * captured by the lambda, so later changes to it are visible when the Runnable runs.
     */
    protected void logVarargEvent(VarargEventId eventId, List fields, long key) {
        try {
            // For a callKey of 0x1111222233334444 the three parts below are 0x1111 from the top 16
            // bits, 0x22223333 from the middle 32 bits and 0x4444 from the low 16 bits; the
            // methods taking (short, int, int) rebuild the same long from them.
            long callKey = key ^ 0x356b23eae50eL;
            // the key is split into the (short, int, int) parts the callee expects
            Object[] args = ReflectionHelper.args((short) (int) (callKey >>> 48), (Runnable) () -> eventId.log(fields),
                    (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48));
            Method method = ReflectionHelper.findMethod(-4983094031230488019L, key);
            try {
                // Invoked statically with a null receiver; any returned value is dropped.
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrowUnchecked throws its argument as is, so checked exceptions from the invoked
            // code leave this method without wrapping.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Builds the base builder that the create step of the logging methods relies on. It creates an
     * EventBuilder, adds a pair made of a static field value and an int field of this, then adds a
     * pair made of a static field value and a long difference, using the same add method id both
     * times and the same builderKey. Each add result is the receiver of the next call, so the
     * order matters.
     */
    @NotNull
    protected EventBuilder createEvent(long key) {
        try {
            // Shared by both add calls below; the caller's key selects the targets, while this
            // derived key is passed into them.
            long builderKey = key ^ 0x45fe0d208748L;
            try {
                EventBuilder builder = new EventBuilder();
                Object[] args = ReflectionHelper.args(ReflectionHelper.findField(-5451871743126170152L, key).get(null),
                        Integer.valueOf(ReflectionHelper.findField(-5451692403383604611L, key).getInt(this)), builderKey);
                Method method = ReflectionHelper.findMethod(-5452644433331042682L, key);
                Object withVersion;
                try {
                    withVersion = method.invoke(builder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Cast to EventField here, so a static field of another type fails with
                // ClassCastException before the time is read.
                EventField timeField = (EventField) ReflectionHelper.findField(-5451629257204040389L, key).get(null);
                Object[] timeArgs = ReflectionHelper.emptyArgs();
                Method timeMethod = ReflectionHelper.findMethod(-5202555393220275011L, key);
                long now;
                try {
                    // The added value is this long minus a long field of this instance; with 1500
                    // returned and 1000 stored, the pair carries 500.
                    now = (Long) timeMethod.invoke(null, timeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] elapsedArgs = ReflectionHelper.args(timeField,
                        Long.valueOf(now - ReflectionHelper.findField(-5452665048082508733L, key).getLong(this)), builderKey);
                Method addMethod = ReflectionHelper.findMethod(-5452644433331042682L, key);
                EventBuilder result;
                try {
                    // The second add runs on the first add's result, not on the new builder, so
                    // both pairs end up on one chain.
                    result = (EventBuilder) addMethod.invoke(withVersion, elapsedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Checked only for a non-negative key; with a negative key a null result reaches
                // the caller despite the @NotNull annotation. The index 0 passed below lies
                // outside 1 to 6, the range reportNullArgument treats as argument errors.
                if (key >= 0L && result == null) {
                    Object[] reportArgs = ReflectionHelper.args(0);
                    Method reportMethod = ReflectionHelper.findMethod(-5452482456185037444L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                // unwrap returns its argument unchanged, so this throws the same
                // IllegalStateException, which the outer catch then passes on unchanged.
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Passes a key derived by xor with a constant to one static target and does nothing else; the
     * caller's key selects the target.
     */
    public void register(long key) {
        try {
            Object[] args = ReflectionHelper.args(key ^ 0x1b558064c32eL);
            Method method = ReflectionHelper.findMethod(-805860048712877388L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Builds and logs an event carrying three booleans. A create target on this gives a builder,
     * the same add method id is invoked three times in the order full, debug, exp, each time on
     * the previous result, a build target returns a List, and a log target on this receives a
     * static field value with that list.
     */
    public void logEventWithFlags(boolean full, boolean debug, boolean exp, long key) {
        try {
            // Each step gets its own key, derived by xor with a fixed constant; the add key is
            // shared by all three add calls, while the caller's key only selects targets.
            long createKey = key ^ 0xb6df493ba86L;
            long addKey = key ^ 0x4e93f9b33dceL;
            long buildKey = key ^ 0x7e98663de5cfL;
            long logKey = key ^ 0x7a020b16b71aL;
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(1068468595140342775L, key);
            Object builder;
            try {
                // Invoked on this with the derived key, so the create step runs against this
                // instance's own state.
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fullArgs = ReflectionHelper.args(ReflectionHelper.findField(1068069214982529201L, key).get(null),
                    Boolean.valueOf(full), addKey);
            Method fullMethod = ReflectionHelper.findMethod(1068016851844955136L, key);
            Object withFull;
            try {
                withFull = fullMethod.invoke(builder, fullArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] debugArgs = ReflectionHelper.args(ReflectionHelper.findField(1068292834158270254L, key).get(null),
                    Boolean.valueOf(debug), addKey);
            Method debugMethod = ReflectionHelper.findMethod(1068016851844955136L, key);
            Object withDebug;
            try {
                withDebug = debugMethod.invoke(withFull, debugArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expArgs = ReflectionHelper.args(ReflectionHelper.findField(1068254584029114374L, key).get(null),
                    Boolean.valueOf(exp), addKey);
            Method expMethod = ReflectionHelper.findMethod(1068016851844955136L, key);
            Object withExp;
            try {
                withExp = expMethod.invoke(withDebug, expArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(1068350530706747004L, key);
            List data;
            try {
                // Cast to List, so a build result of any other type fails here with
                // ClassCastException before anything is logged.
                data = (List) buildMethod.invoke(withExp, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(1070838732521573266L, key).get(null), data, logKey);
            Method logMethod = ReflectionHelper.findMethod(1070785615122806033L, key);
            try {
                // The log target is an instance method on this; its return value is dropped.
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same chain as logEventWithFlags with two flags, debug then exp, but the key arrives in three
     * parts and is rebuilt before any target is resolved, so keyHigh, keyMiddle and keyLow must
     * come from a split of one long.
     */
    public void logEventWithOptions(boolean debug, short keyHigh, int keyMiddle, boolean exp, int keyLow) {
        try {
            // With keyHigh 0x1111, keyMiddle 0x22223333 and keyLow 0x4444 this yields
            // 0x1111222233334444. Only the low 16 bits of keyLow survive, so 0x12344444 also gives
            // 0x4444, and a negative short in keyHigh still lands as the same top 16 bits.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long createKey = key ^ 0xd8feb509c48L;
            long addKey = key ^ 0x4871e6701b00L;
            long buildKey = key ^ 0x787a79fec301L;
            long logKey = key ^ 0x7ce014d591d4L;
            // The create key differs from the one logEventWithFlags derives, because each method
            // xors the key with its own constants.
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(2890730850893370681L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] debugArgs = ReflectionHelper.args(ReflectionHelper.findField(2887829500710470712L, key).get(null),
                    Boolean.valueOf(debug), addKey);
            Method debugMethod = ReflectionHelper.findMethod(2890287629307894478L, key);
            Object withDebug;
            try {
                withDebug = debugMethod.invoke(builder, debugArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expArgs = ReflectionHelper.args(ReflectionHelper.findField(2886922599377576716L, key).get(null),
                    Boolean.valueOf(exp), addKey);
            Method expMethod = ReflectionHelper.findMethod(2890287629307894478L, key);
            Object withExp;
            try {
                withExp = expMethod.invoke(withDebug, expArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(2890622424525768882L, key);
            List data;
            try {
                // Cast to List as in the other flag methods; the log call below passes a static
                // field value with this list.
                data = (List) buildMethod.invoke(withExp, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(2886808357020072890L, key).get(null), data, logKey);
            Method logMethod = ReflectionHelper.findMethod(2887431015699911647L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Two-flag chain like logEventWithOptions, but the event id is read from a static field before
     * the builder is made and the built data is passed on as a plain Object with no List cast.
     */
    public void logCountedEvent(boolean debug, boolean exp, long key) {
        try {
            long createKey = key ^ 0x3a412db04c68L;
            long addKey = key ^ 0x7fbf2090cb20L;
            long buildKey = key ^ 0x4fb4bf1e1321L;
            long logKey = key ^ 0x4b2ed23541f4L;
            // Read before any builder work, so a failure here stops the method before the create
            // target runs.
            Object eventId = ReflectionHelper.findField(-562528144468642496L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(-559071244119194343L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] debugArgs = ReflectionHelper.args(ReflectionHelper.findField(-562680923336239218L, key).get(null),
                    Boolean.valueOf(debug), addKey);
            Method debugMethod = ReflectionHelper.findMethod(-559455122066076946L, key);
            Object withDebug;
            try {
                withDebug = debugMethod.invoke(builder, debugArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Added to the result of the debug add, not to the original builder, so the pairs
            // arrive in the order debug then exp.
            Object[] expArgs = ReflectionHelper.args(ReflectionHelper.findField(-562752048625865721L, key).get(null),
                    Boolean.valueOf(exp), addKey);
            Method expMethod = ReflectionHelper.findMethod(-559455122066076946L, key);
            Object withExp;
            try {
                withExp = expMethod.invoke(withDebug, expArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(-559086229039884142L, key);
            Object data;
            try {
                data = buildMethod.invoke(withExp, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The event id read at the start goes first, then the built data, then the derived log
            // key.
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(-562385924846140417L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Single-flag chain: create, add isExp paired with a static field value, build a List, then
     * log it with another static field value.
     */
    public void logFlaggedEvent(long key, boolean isExp) {
        try {
            long createKey = key ^ 0x10c30377a8f8L;
            long addKey = key ^ 0x553d0e572fb0L;
            long buildKey = key ^ 0x653691d9f7b1L;
            long logKey = key ^ 0x61acfcf2a564L;
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(2066568561377419657L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expArgs = ReflectionHelper.args(ReflectionHelper.findField(2066185639014200015L, key).get(null),
                    Boolean.valueOf(isExp), addKey);
            Method expMethod = ReflectionHelper.findMethod(2066096723498724990L, key);
            Object withExp;
            try {
                withExp = expMethod.invoke(builder, expArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(2066466731806964738L, key);
            List data;
            try {
                data = (List) buildMethod.invoke(withExp, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first log argument is a static field value read just before the call, not an
            // event id read at the start.
            Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(2063485370091202334L, key).get(null), data, logKey);
            Method logMethod = ReflectionHelper.findMethod(2063258278671558511L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event with a type and an optional action. A null type is checked first, before any
     * builder work; then type and action are added in that order, the data is built and the event
     * is logged with an event id read earlier.
     */
    public void logEventWithPayload(@NotNull EventGroupType type, @Nullable DialogAction action, long key) {
        try {
            long createKey = key ^ 0x9c1b07b28d6L;
            long addKey = key ^ 0x4c3fbd5baf9eL;
            long buildKey = key ^ 0x7c3422d5779fL;
            long logKey = key ^ 0x78ae4ffe254aL;
            try {
                // Only type is checked; index 1 lies in the 1 to 6 range that reportNullArgument
                // turns into an IllegalArgumentException.
                if (type == null) {
                    Object[] reportArgs = ReflectionHelper.args(1);
                    Method reportMethod = ReflectionHelper.findMethod(-7168906138284345942L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                // Passes the same IllegalStateException on unchanged, as unwrap returns its
                // argument.
                throw unwrap(e);
            }
            // Read after the null check, so a null type is reported before any field is touched.
            Object eventId = ReflectionHelper.findField(-7165234154839987320L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(-7168617716324458073L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionHelper.args(ReflectionHelper.findField(-7165490280041037738L, key).get(null), type, addKey);
            Method typeMethod = ReflectionHelper.findMethod(-7169069769001144752L, key);
            Object withType;
            try {
                withType = typeMethod.invoke(builder, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // action is added even when null; no check guards it, matching its @Nullable
            // annotation.
            Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.findField(-7166050501177293153L, key).get(null), action, addKey);
            Method actionMethod = ReflectionHelper.findMethod(-7169069769001144752L, key);
            Object withAction;
            try {
                withAction = actionMethod.invoke(withType, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(-7168734956271125460L, key);
            Object data;
            try {
                // The result is kept as Object and passed straight to the log call without a cast.
                data = buildMethod.invoke(withAction, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(-7166296300473374911L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event carrying only a type. A null type is checked with index 2, then the usual
     * create, one add, build and log steps follow.
     */
    public void logEventWithInput(@NotNull EventGroupType type, long key) {
        try {
            long createKey = key ^ 0x32f0121e1e74L;
            long addKey = key ^ 0x770e1f3e993cL;
            long buildKey = key ^ 0x470580b0413dL;
            long logKey = key ^ 0x439fed9b13e8L;
            try {
                if (type == null) {
                    // Index 2 lies in the argument-error range 1 to 6 used by reportNullArgument.
                    Object[] reportArgs = ReflectionHelper.args(2);
                    Method reportMethod = ReflectionHelper.findMethod(-6187709595464203512L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            Object eventId = ReflectionHelper.findField(-6184123037227830873L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(-6187436696589723899L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The add key is shared with no other add here, since type is the only pair.
            Object[] typeArgs = ReflectionHelper.args(ReflectionHelper.findField(-6184238611240126732L, key).get(null), type, addKey);
            Method typeMethod = ReflectionHelper.findMethod(-6187837899999487758L, key);
            Object withType;
            try {
                withType = typeMethod.invoke(builder, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(-6187467908328879474L, key);
            Object data;
            try {
                data = buildMethod.invoke(withType, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(-6183996123918396957L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same steps as logEventWithPayload with the key first in the parameter list and the second
     * pair taken from access, which may be null. The null check on type uses index 3.
     */
    public void logEventWithContext(long key, @NotNull EventGroupType type, @Nullable DialogAction access) {
        try {
            long createKey = key ^ 0x22f2cf3b14a4L;
            long addKey = key ^ 0x670cc21b93ecL;
            long buildKey = key ^ 0x57075d954bedL;
            long logKey = key ^ 0x539d30be1938L;
            try {
                if (type == null) {
                    // Index 3 is one of the argument-error indexes, so a report in
                    // reportNullArgument's terms ends in IllegalArgumentException.
                    Object[] reportArgs = ReflectionHelper.args(3);
                    Method reportMethod = ReflectionHelper.findMethod(-6849756320741881384L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            Object eventId = ReflectionHelper.findField(-6847088171548961956L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(-6849448257628103211L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionHelper.args(ReflectionHelper.findField(-6846250173452780508L, key).get(null), type, addKey);
            Method typeMethod = ReflectionHelper.findMethod(-6849849464628063710L, key);
            Object withType;
            try {
                withType = typeMethod.invoke(builder, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // access is added without a null check, as its @Nullable annotation allows.
            Object[] accessArgs = ReflectionHelper.args(ReflectionHelper.findField(-6845691086190314771L, key).get(null), access, addKey);
            Method accessMethod = ReflectionHelper.findMethod(-6849849464628063710L, key);
            Object withAccess;
            try {
                withAccess = accessMethod.invoke(withType, accessArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(-6849514636127469474L, key);
            Object data;
            try {
                data = buildMethod.invoke(withAccess, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(-6846007682812961997L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event with an input event, an action and a type. A null type is checked with index 4
     * before the builder is made; the three pairs are added in the order inputEvent, action, type,
     * each on the previous add's result.
     */
    public void logInputEvent(@Nullable FusInputEvent inputEvent, @Nullable DialogAction action, @NotNull EventGroupType type, long key) {
        try {
            long createKey = key ^ 0x735d7fd4bb47L;
            long addKey = key ^ 0x36a372f43c0fL;
            long buildKey = key ^ 0x6a8ed7ae40eL;
            long logKey = key ^ 0x2328051b6dbL;
            try {
                if (type == null) {
                    // Index 4 is in the argument-error range, and reportNullArgument groups it
                    // with 1 and 5 when choosing the first message argument.
                    Object[] reportArgs = ReflectionHelper.args(4);
                    Method reportMethod = ReflectionHelper.findMethod(1086378258957477435L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            Object eventId = ReflectionHelper.findField(1088050066664545304L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(1086087373294875190L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // inputEvent and action may be null and are added unchecked; only type is guarded
            // above.
            Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.findField(1088015890855695848L, key).get(null), inputEvent, addKey);
            Method inputMethod = ReflectionHelper.findMethod(1086251086020246977L, key);
            Object withInput;
            try {
                withInput = inputMethod.invoke(builder, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.findField(1088861301095978254L, key).get(null), action, addKey);
            Method actionMethod = ReflectionHelper.findMethod(1086251086020246977L, key);
            Object withAction;
            try {
                withAction = actionMethod.invoke(withInput, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // type is added last, after both nullable values, using the same add method id and add
            // key.
            Object[] typeArgs = ReflectionHelper.args(ReflectionHelper.findField(1089424788885885895L, key).get(null), type, addKey);
            Method typeMethod = ReflectionHelper.findMethod(1086251086020246977L, key);
            Object withType;
            try {
                withType = typeMethod.invoke(withAction, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(1086197732695551933L, key);
            Object data;
            try {
                data = buildMethod.invoke(withType, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(1089107943270986960L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Calls a stop target on the EventContext held in a field of this. When registeredGroups and
     * that field are both null it returns quietly; when registeredGroups is non-null the field's
     * null check is skipped and the call goes ahead.
     */
    public void stopRecording(long key) {
        try {
            long stopKey = key ^ 0x3d695d46bc80L;
            IdeSettings[] groups = getRegisteredGroups();
            // Reads an instance field reflectively with get(this); the cast fails with
            // ClassCastException if the field holds anything but an EventContext or null.
            EventContext context = (EventContext) ReflectionHelper.findField(5684459406947775432L, key).get(this);
            if (groups == null) {
                if (context == null) {
                    return;
                }
                // Reads the field a second time just before the call, so a value written by
                // another thread after the first read is the one used.
                context = (EventContext) ReflectionHelper.findField(5684459406947775432L, key).get(this);
            }
            Object[] args = ReflectionHelper.args(stopKey);
            Method method = ReflectionHelper.findMethod(5684002827607508215L, key);
            try {
                // Invoked on the context as receiver with the derived stop key; the field is not
                // cleared here, unlike finishEventSession.
                method.invoke(context, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Starts a session and logs its start event. A null type is reported with index 5. For a
     * non-negative key a null action is reported with index 6, a new EventContext is stored in a
     * field of this and a fresh builder is made. Action, version, inputEvent and type are then
     * added in that order, the data is built and logged, and registeredGroups may be replaced
     * last.
     */
    public void startEventSession(@NotNull EventGroupType type, @NotNull DialogAction action, long key, @Nullable String version, @Nullable FusInputEvent inputEvent) {
        try {
            // The context key goes to the new EventContext; the other four keys serve the create,
            // add, build and log steps as in the other logging methods.
            long contextKey = key ^ 0xd06bca463e7L;
            long createKey = key ^ 0xef96e218ea1L;
            long addKey = key ^ 0x4b07630109e9L;
            long buildKey = key ^ 0x7b0cfc8fd1e8L;
            long logKey = key ^ 0x7f9691a4833dL;
            getRegisteredGroups();
            try {
                if (type == null) {
                    Object[] reportArgs = ReflectionHelper.args(5);
                    Method reportMethod = ReflectionHelper.findMethod(4248560077078467549L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // Holds action until the create call below replaces it. With a negative key that block
            // is skipped, so no EventContext is stored and the add calls below are invoked on
            // action itself.
            Object builder = action;
            if (key >= 0L) {
                try {
                    if (builder == null) {
                        // Index 6 is the last argument-error index; reportNullArgument gives it
                        // its own first message argument.
                        Object[] reportArgs = ReflectionHelper.args(6);
                        Method reportMethod = ReflectionHelper.findMethod(4248560077078467549L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw unwrap(e);
                }
                // The context receives this logger, the arguments and the derived context key; it
                // is stored before the start event is built and logged.
                EventContext context = new EventContext(this, type, action, version, contextKey, inputEvent);
                // set(this, ...) writes an instance field, replacing whatever it held without any
                // call on the previous value.
                ReflectionHelper.findField(4250975523850323925L, key).set(this, context);
                Object[] createArgs = ReflectionHelper.args(createKey);
                Method createMethod = ReflectionHelper.findMethod(4248287607717496784L, key);
                try {
                    builder = createMethod.invoke(this, createArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.findField(4249731401287196904L, key).get(null), action, addKey);
            Method actionMethod = ReflectionHelper.findMethod(4248405450701883431L, key);
            Object withAction;
            try {
                withAction = actionMethod.invoke(builder, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // version may be null and is added unchecked, as its @Nullable annotation allows;
            // inputEvent below is handled the same way.
            Object[] versionArgs = ReflectionHelper.args(ReflectionHelper.findField(4251316886802526875L, key).get(null), version, addKey);
            Method versionMethod = ReflectionHelper.findMethod(4248405450701883431L, key);
            Object withVersion;
            try {
                withVersion = versionMethod.invoke(withAction, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.findField(4251139749938077710L, key).get(null), inputEvent, addKey);
            Method inputMethod = ReflectionHelper.findMethod(4248405450701883431L, key);
            Object withInput;
            try {
                withInput = inputMethod.invoke(withVersion, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionHelper.args(ReflectionHelper.findField(4249172322616436257L, key).get(null), type, addKey);
            Method typeMethod = ReflectionHelper.findMethod(4248405450701883431L, key);
            Object withType;
            try {
                withType = typeMethod.invoke(withInput, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(4248177240129542747L, key);
            List data;
            try {
                data = (List) buildMethod.invoke(withType, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(4250898385898143523L, key).get(null), data, logKey);
                Method logMethod = ReflectionHelper.findMethod(4250048137354019126L, key);
                try {
                    logMethod.invoke(this, logArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Sets the next registeredGroups length. With a non-negative key: enabled gives
                // length 3, disabled returns and leaves the array as it was. With a negative key:
                // enabled gives length 1, disabled gives an empty array. Any non-null result
                // changes the null-dependent branches in the session methods and in
                // reportNullArgument.
                int size = IdeSettings.isEnabled() ? 1 : 0;
                if (key >= 0L) {
                    if (size == 0) {
                        return;
                    }
                    size = 3;
                }
                setRegisteredGroups(new IdeSettings[size]);
                return;
            } catch (IllegalStateException e) {
                // Reached for an IllegalStateException from the log call, which passes on
                // unchanged.
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Finishes a session: rebuilds the key from its parts, calls a finish target with flag and a
     * derived key on the EventContext field when registeredGroups is null and that field is set,
     * and then clears the field.
     */
    public void finishEventSession(short keyHigh, int keyMiddle, boolean flag, int keyLow) {
        try {
            // Rebuilds the long in the same way as logEventWithOptions; only keyLow's low 16 bits
            // count.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long finishKey = key ^ 0x335133fef8f8L;
            IdeSettings[] groups = getRegisteredGroups();
            // Both conditions must hold for the finish call; with a non-null registeredGroups the
            // call is skipped even if a context is stored.
            if (groups == null && (EventContext) ReflectionHelper.findField(-6497210899306964738L, key).get(this) != null) {
                Object context = ReflectionHelper.findField(-6497210899306964738L, key).get(this);
                // The boolean comes first here, then the derived key; the receiver is the context
                // re-read on the line above.
                Object[] args = ReflectionHelper.args(flag, finishKey);
                Method method = ReflectionHelper.findMethod(-6500809823263762414L, key);
                try {
                    method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Runs whether or not the finish call happened, so the field is always empty
            // afterwards; if the finish call throws, this line is not reached and the context
            // stays in place.
            ReflectionHelper.findField(-6497210899306964738L, key).set(this, null);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Resets the SessionRecorder held in a field of this with a derived key. As in stopRecording,
     * it returns quietly only when registeredGroups and the field are both null, and re-reads the
     * field before the call; nothing is cleared.
     */
    public void resetSession(short keyHigh, int keyMiddle, int keyLow) {
        try {
            // Rebuilds the long from the three parts; the parts must come from one long split as
            // in logVarargEvent.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long resetKey = key ^ 0x46257b7d4e53L;
            IdeSettings[] groups = getRegisteredGroups();
            SessionRecorder current = (SessionRecorder) ReflectionHelper.findField(-3622266056261704875L, key).get(this);
            if (groups == null) {
                if (current == null) {
                    return;
                }
                // Re-read so a value stored by another thread after the first read is the
                // receiver.
                current = (SessionRecorder) ReflectionHelper.findField(-3622266056261704875L, key).get(this);
            }
            Object[] args = ReflectionHelper.args(resetKey);
            Method method = ReflectionHelper.findMethod(-3622081478069115489L, key);
            try {
                method.invoke(current, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Passes enabled and a derived key to a target on the SessionRecorder in a field of this,
     * under the same null rules as resetSession.
     */
    public void setSessionEnabled(long key, boolean enabled) {
        try {
            long callKey = key ^ 0x1672adf5b406L;
            IdeSettings[] groups = getRegisteredGroups();
            SessionRecorder current = (SessionRecorder) ReflectionHelper.findField(-6281670977114700227L, key).get(this);
            if (groups == null) {
                if (current == null) {
                    return;
                }
                current = (SessionRecorder) ReflectionHelper.findField(-6281670977114700227L, key).get(this);
            }
            // The key goes first and the flag second, the reverse of this method's own parameter
            // order.
            Object[] args = ReflectionHelper.args(callKey, enabled);
            Method method = ReflectionHelper.findMethod(-6281525399228731013L, key);
            try {
                method.invoke(current, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Forwards an update to the SessionRecorder in a field of this, passing a derived key split
     * into three parts. It returns quietly only when registeredGroups and the field are both null.
     */
    public void updateSession(long key) {
        try {
            long callKey = key ^ 0x32ddf3d3c317L;
            // Splits the derived key as in logVarargEvent: top 16 bits, middle 32 bits, low 16
            // bits, so 0x1111222233334444 becomes 0x1111, 0x22223333 and 0x4444.
            int callKeyHigh = (int) (callKey >>> 48);
            int callKeyMiddle = (int) (callKey << 16 >>> 32);
            int callKeyLow = (int) (callKey << 48 >>> 48);
            IdeSettings[] groups = getRegisteredGroups();
            SessionRecorder current = (SessionRecorder) ReflectionHelper.findField(-8850397651548853309L, key).get(this);
            if (groups == null) {
                if (current == null) {
                    return;
                }
                current = (SessionRecorder) ReflectionHelper.findField(-8850397651548853309L, key).get(this);
            }
            // The high part is cast to short to match the (short, int, int) form the session
            // targets take.
            Object[] args = ReflectionHelper.args((short) callKeyHigh, callKeyMiddle, callKeyLow);
            Method method = ReflectionHelper.findMethod(-8850622534509337554L, key);
            try {
                method.invoke(current, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Creates a SessionRecorder bound to this logger with a derived key and stores it in a field
     * of this; whatever the field held is overwritten without any call on it.
     */
    public void initSession(long key) {
        try {
            SessionRecorder created = new SessionRecorder(this, key ^ 0x37a09c23a538L);
            // The recorder is built before the field write, so a constructor failure leaves the
            // field unchanged.
            ReflectionHelper.findField(7166998170475056536L, key).set(this, created);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Closes a session: when registeredGroups is null and the SessionRecorder field is set, calls
     * a close target with the derived key split into three parts plus flag, then clears the field.
     */
    public void closeSession(short keyHigh, int keyMiddle, int keyLow, boolean flag) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long closeKey = key ^ 0x4eede3c3c5c2L;
            // Splits the derived close key back into 16, 32 and 16 bits, the form the close target
            // takes.
            int closeKeyHigh = (int) (closeKey >>> 48);
            int closeKeyMiddle = (int) (closeKey << 16 >>> 32);
            int closeKeyLow = (int) (closeKey << 48 >>> 48);
            IdeSettings[] groups = getRegisteredGroups();
            if (groups == null && (SessionRecorder) ReflectionHelper.findField(-7736488176093906356L, key).get(this) != null) {
                Object current = ReflectionHelper.findField(-7736488176093906356L, key).get(this);
                // The flag comes after the three key parts, unlike this method's own order, where
                // it comes last too but after keyLow.
                Object[] args = ReflectionHelper.args((short) closeKeyHigh, closeKeyMiddle, closeKeyLow, flag);
                Method method = ReflectionHelper.findMethod(-7736240125874005177L, key);
                try {
                    method.invoke(current, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Always clears the field unless the close call threw first, mirroring
            // finishEventSession.
            ReflectionHelper.findField(-7736488176093906356L, key).set(this, null);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event with no added pairs: an event id read from a static field, a builder from the
     * create target, its built data, then the log call on this.
     */
    public void logSessionEvent(long key) {
        try {
            long createKey = key ^ 0x5ffd82d37baaL;
            long buildKey = key ^ 0x2a08107d24e3L;
            long logKey = key ^ 0x2e927d567636L;
            // Read first, so a failure reading the static field stops the method before any
            // builder is made.
            Object eventId = ReflectionHelper.findField(-3461424086773879102L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(-3458867769980685605L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(-3458800017091793072L, key);
            Object data;
            try {
                data = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(-3463156755452726211L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same create, build and log steps as logSessionEvent, with the key given in three parts and
     * rebuilt first.
     */
    public void sendSessionEvent(short keyHigh, int keyMiddle, int keyLow) {
        try {
            // Rebuilds the long exactly as finishEventSession does; keyLow contributes only its
            // low 16 bits.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long createKey = key ^ 0x1364d663e4caL;
            long buildKey = key ^ 0x669144cdbb83L;
            long logKey = key ^ 0x620b29e6e956L;
            Object eventId = ReflectionHelper.findField(5807016338127595319L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(5809624344861633979L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(5809523864011567152L, key);
            Object data;
            try {
                data = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The event id read at the start, the built data and the derived log key are passed in
            // that order.
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(5805185956781648733L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event with two pairs, isExp then sharedInstance, each added on the previous result;
     * the event id is read only after both adds, just before the build.
     */
    public void logGroupEvent(short keyHigh, int keyMiddle, int keyLow, boolean isExp, SharedInstance sharedInstance) {
        try {
            // Key rebuilt from parts; for keyHigh 0x1111, keyMiddle 0x22223333 and keyLow 0x4444
            // it is 0x1111222233334444.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long createKey = key ^ 0x4a8a3718ad84L;
            long addKey = key ^ 0xf743a382accL;
            long buildKey = key ^ 0x3f7fa5b6f2cdL;
            long logKey = key ^ 0x3be5c89da018L;
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(1860469750342821109L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expArgs = ReflectionHelper.args(ReflectionHelper.findField(1860209490634962867L, key).get(null),
                    Boolean.valueOf(isExp), addKey);
            Method expMethod = ReflectionHelper.findMethod(1860015563310525186L, key);
            Object withExp;
            try {
                withExp = expMethod.invoke(builder, expArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sharedArgs = ReflectionHelper.args(ReflectionHelper.findField(1864179242756453842L, key).get(null), sharedInstance, addKey);
            Method sharedMethod = ReflectionHelper.findMethod(1860015563310525186L, key);
            EventBuilder withShared;
            try {
                // Cast to EventBuilder, so an add result of any other type fails here with
                // ClassCastException.
                withShared = (EventBuilder) sharedMethod.invoke(withExp, sharedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read after the adds, so a failure reading this static field leaves the pairs added
            // but nothing logged.
            Object eventId = ReflectionHelper.findField(1864263911654974226L, key).get(null);
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(1860491057631541630L, key);
            Object data;
            try {
                data = buildMethod.invoke(withShared, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(1864050648185905683L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event with three pairs added in the order flag, sharedInstance, action, each on the
     * previous result; action may be null and is added unchecked.
     */
    public void logGroupEventWithFlag(boolean flag, SharedInstance sharedInstance, long key, @Nullable DialogAction action) {
        try {
            long createKey = key ^ 0x50f8cae3b0e2L;
            long addKey = key ^ 0x1506c7c337aaL;
            long buildKey = key ^ 0x250d584defabL;
            long logKey = key ^ 0x21973566bd7eL;
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(339930596244470163L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The flag is boxed with Boolean.valueOf and paired with a static field value, using
            // the shared add key.
            Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.findField(339688482217683669L, key).get(null),
                    Boolean.valueOf(flag), addKey);
            Method flagMethod = ReflectionHelper.findMethod(339459089042601572L, key);
            Object withFlag;
            try {
                withFlag = flagMethod.invoke(builder, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sharedArgs = ReflectionHelper.args(ReflectionHelper.findField(340302516830644404L, key).get(null), sharedInstance, addKey);
            Method sharedMethod = ReflectionHelper.findMethod(339459089042601572L, key);
            Object withShared;
            try {
                withShared = sharedMethod.invoke(withFlag, sharedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.findField(340384817403780779L, key).get(null), action, addKey);
            Method actionMethod = ReflectionHelper.findMethod(339459089042601572L, key);
            EventBuilder withAction;
            try {
                // The last add result is cast to EventBuilder before it is built; another type
                // fails with ClassCastException.
                withAction = (EventBuilder) actionMethod.invoke(withShared, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The event id is read after the adds and before the build, as in logGroupEvent.
            Object eventId = ReflectionHelper.findField(340504512496589105L, key).get(null);
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(339969753505342488L, key);
            Object data;
            try {
                data = buildMethod.invoke(withAction, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(340138606881292149L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Minimal chain with no added pairs: read an event id from a static field, create a builder,
     * build it, then log the id with the data.
     */
    public void recordEvent(long key) {
        try {
            long createKey = key ^ 0x7ac22929952cL;
            long buildKey = key ^ 0xf37bb87ca65L;
            // Each of the three steps gets its own derived key; there is no add key because
            // nothing is added.
            long logKey = key ^ 0xbadd6ac98b0L;
            Object eventId = ReflectionHelper.findField(2409737290317309806L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(2412107687320493149L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(2412234547855491542L, key);
            Object data;
            try {
                data = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(2411185535285729979L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same minimal chain as recordEvent; only the constants and ids differ, so the targets and
     * keys it uses are its own.
     */
    public void recordTimedEvent(long key) {
        try {
            long createKey = key ^ 0x2d469631792cL;
            long buildKey = key ^ 0x58b3049f2665L;
            long logKey = key ^ 0x5c2969b474b0L;
            // The event id is read before the builder is made, as in recordEvent.
            Object eventId = ReflectionHelper.findField(-3643065673880885654L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(-3640649378653081507L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(-3640688544541643306L, key);
            Object data;
            try {
                data = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(-3641696875010263365L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same minimal chain as recordEvent with its own ids and derived keys.
     */
    public void recordCountedEvent(long key) {
        try {
            long createKey = key ^ 0x1dfac3cadf0bL;
            long buildKey = key ^ 0x680f51648042L;
            long logKey = key ^ 0x6c953c4fd297L;
            Object eventId = ReflectionHelper.findField(7734588755140518400L, key).get(null);
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(7736867575842821754L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(7736794599866846193L, key);
            Object data;
            try {
                data = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The data is passed as a plain Object; no List cast is applied in these minimal
            // chains.
            Object[] logArgs = ReflectionHelper.args(eventId, data, logKey);
            Method logMethod = ReflectionHelper.findMethod(7733005194436759708L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event carrying one payload: create, add payload paired with a static field value,
     * build a List, then log it with another static field value.
     */
    public void logEventWithTemplate(EventPayload payload, long key) {
        try {
            long createKey = key ^ 0x5bd6127f8a15L;
            long addKey = key ^ 0x1e281f5f0d5dL;
            long buildKey = key ^ 0x2e2380d1d55cL;
            long logKey = key ^ 0x2ab9edfa8789L;
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(4485768011359978340L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // payload is added without a null check; a null value reaches the add target as is.
            Object[] payloadArgs = ReflectionHelper.args(ReflectionHelper.findField(4488657796574416825L, key).get(null), payload, addKey);
            Method payloadMethod = ReflectionHelper.findMethod(4485878871122857107L, key);
            Object withPayload;
            try {
                withPayload = payloadMethod.invoke(builder, payloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(4485826701863689967L, key);
            List data;
            try {
                // Cast to List, so a build result of another type fails here before anything is
                // logged.
                data = (List) buildMethod.invoke(withPayload, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(4488180168894339280L, key).get(null), data, logKey);
            Method logMethod = ReflectionHelper.findMethod(4489914470483756418L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Logs an event carrying one optional action: create, add the action paired with a static
     * field value, build a List, then log it with another static field value.
     */
    public void logEventWithValue(long key, @Nullable DialogAction action) {
        try {
            long createKey = key ^ 0x3b5978f1ac7bL;
            long addKey = key ^ 0x7ea775d12b33L;
            long buildKey = key ^ 0x4eacea5ff332L;
            long logKey = key ^ 0x4a368774a1e7L;
            Object[] createArgs = ReflectionHelper.args(createKey);
            Method createMethod = ReflectionHelper.findMethod(1742548574574617866L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // action may be null and is added as is, matching its @Nullable annotation.
            Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.findField(1738426365274473010L, key).get(null), action, addKey);
            Method actionMethod = ReflectionHelper.findMethod(1742729913611021053L, key);
            Object withAction;
            try {
                withAction = actionMethod.invoke(builder, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.findMethod(1742535788501022849L, key);
            List data;
            try {
                data = (List) buildMethod.invoke(withAction, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(1739737917207680298L, key).get(null), data, logKey);
            Method logMethod = ReflectionHelper.findMethod(1738673007617647596L, key);
            try {
                logMethod.invoke(this, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Throws for a null argument or result that must not be null; the message is
     * built from encoded format strings.
     */
    private static void reportNullArgument(int index) {
        // Fixed key; its low 32 bits, through the int cast, are the third argument of every
        // decodeString call here.
        long key = 98145934710956L;
        IdeSettings[] groups = getRegisteredGroups();
        // Indexes 1 to 6 are the values the null checks in the logging methods pass, and
        // createEvent passes 0; the result decides the exception type and the message pieces.
        boolean argument = index >= 1 && index <= 6;
        String format;
        if (argument) {
            // Both branches pick a format from the string table through decodeString; the argument
            // branch takes a different slot from the state branch.
            format = decodeString(-1637064300 - -(char) -25597, 1637064300 - (char) -30943, (int) key);
        } else {
            format = decodeString(-1637064300 - -(char) -25598, -1637064300 - -8526, (int) key);
        }
        int size;
        // When registeredGroups is null the array has 3 slots for argument indexes and 2 for any
        // other index; when it is non-null the length is the index itself.
        if (groups != null) {
            size = index;
        } else {
            size = argument ? 3 : 2;
        }
        Object[] formatArgs = new Object[size];
        // The first message argument is set only when registeredGroups is null; indexes 1, 4 and 5
        // share one string, 2 and 3 share another, 6 has its own and any other index gets a
        // default.
        if (groups == null) {
            switch (index) {
                case 1:
                case 4:
                case 5:
                    formatArgs[0] = decodeString(-1637064300 - -(char) -25599, 1637064300 - 8819, (int) key);
                    break;
                case 2:
                case 3:
                    formatArgs[0] = decodeString(-1637064300 - -(char) -25602, 1637064300 - (char) -28037, (int) key);
                    break;
                case 6:
                    formatArgs[0] = decodeString(-1637064300 - -(char) -25601, -1637064300 - -25328, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString(-1637064300 - -(char) -25600, -1637064300 - -14975, (int) key);
                    break;
            }
        }
        // The second argument depends only on the error kind, except that a non-null
        // registeredGroups makes the state branch use the argument-branch string too.
        if (argument) {
            formatArgs[1] = decodeString(-1637064300 - -(char) -25603, -1637064300 - -10905, (int) key);
        } else {
            formatArgs[1] = decodeString(-1637064300 - -(char) -25604, 1637064300 - (char) -26126, (int) key);
            if (groups != null) {
                formatArgs[1] = decodeString(-1637064300 - -(char) -25603, -1637064300 - -10905, (int) key);
            }
        }
        // with registered groups present the cases fall through to the last one
        switch (index) {
            default:
                // When registeredGroups is null each case writes slot 2 and breaks; index 0 takes
                // this default and breaks before writing slot 2, which its 2-slot array lacks.
                if (groups == null) {
                    break;
                }
            case 1:
                formatArgs[2] = decodeString(-1637064300 - -(char) -25590, -1637064300 - -(char) -30406, (int) key);
                if (groups == null) {
                    break;
                }
            case 2:
                formatArgs[2] = decodeString(-1637064300 - -(char) -25589, 1637064300 - 19415, (int) key);
                if (groups == null) {
                    break;
                }
            case 3:
                formatArgs[2] = decodeString(-1637064300 - -(char) -25592, 1637064300 - (char) -32159, (int) key);
                if (groups == null) {
                    break;
                }
            case 4:
                formatArgs[2] = decodeString(-1637064300 - -(char) -25591, 1637064300 - (char) -32730, (int) key);
                if (groups == null) {
                    break;
                }
            case 5:
            case 6:
                formatArgs[2] = decodeString(-1637064300 - -(char) -25594, 1637064300 - 16029, (int) key);
        }
        // String.format fills the decoded format with the array; arguments beyond those the format
        // uses are ignored.
        String message = String.format(format, formatArgs);
        RuntimeException exception;
        // Argument indexes 1 to 6 become IllegalArgumentException; 0 and any other value become
        // IllegalStateException, which callers pass through unwrap unchanged.
        if (argument) {
            exception = new IllegalArgumentException(message);
        } else {
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Writes the shared static slot with no locking; a null value switches the null-dependent
     * branches in the session methods back on.
     */
    public static void setRegisteredGroups(IdeSettings[] registeredGroups) {
        EventLogger.registeredGroups = registeredGroups;
    }

    /**
     * Returns the shared array itself, not a copy, so callers see the same array that
     * startEventSession created.
     */
    public static IdeSettings[] getRegisteredGroups() {
        return registeredGroups;
    }

    /**
     * Returns its argument unchanged; callers throw the result, so the exception and its stack
     * trace pass through as they were.
     */
    private static IllegalStateException unwrap(IllegalStateException ex) {
        return ex;
    }

    /** Decodes an entry of the string table once and caches it. */
    private static String decodeString(int index, int seed, int salt) {
        // Keeps the low 16 bits of the mixed value; for a mixed value of 0x00030005 the slot is 5.
        // The slot must fall within the 13 table entries, or the array reads throw
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ salt ^ 0xffffe53a) & 0xffff;
        // Decodes at most once per slot in the single-threaded case; two threads may both decode
        // the same slot, each gets the same characters, and intern makes them one instance.
        if (stringCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int offset;
            // The low 8 bits of the entry's first char pick an offset from this table; chars[0]
            // requires the entry to be non-empty.
            switch (chars[0] & 0xff) {
                case 0: offset = 117; break;
                case 1: offset = 233; break;
                case 2: offset = 144; break;
                case 3: offset = 18; break;
                case 4: offset = 196; break;
                case 5: offset = 79; break;
                case 6: offset = 34; break;
                case 7: offset = 140; break;
                case 8: offset = 201; break;
                case 9: offset = 147; break;
                case 10: offset = 137; break;
                case 11: offset = 240; break;
                case 12: offset = 100; break;
                case 13: offset = 174; break;
                case 14: offset = 38; break;
                case 15: offset = 146; break;
                case 16: offset = 7; break;
                case 17: offset = 80; break;
                case 18: offset = 60; break;
                case 19: offset = 221; break;
                case 20: offset = 235; break;
                case 21: offset = 249; break;
                case 22: offset = 203; break;
                case 23: offset = 101; break;
                case 24: offset = 106; break;
                case 25: offset = 191; break;
                case 26: offset = 162; break;
                case 27: offset = 93; break;
                case 28: offset = 139; break;
                case 29: offset = 131; break;
                case 30: offset = 1; break;
                case 31: offset = 9; break;
                case 32: offset = 155; break;
                case 33: offset = 176; break;
                case 34: offset = 53; break;
                case 35: offset = 109; break;
                case 36: offset = 216; break;
                case 37: offset = 25; break;
                case 38: offset = 62; break;
                case 39: offset = 72; break;
                case 40: offset = 210; break;
                case 41: offset = 231; break;
                case 42: offset = 143; break;
                case 43: offset = 21; break;
                case 44: offset = 126; break;
                case 45: offset = 125; break;
                case 46: offset = 133; break;
                case 47: offset = 36; break;
                case 48: offset = 52; break;
                case 49: offset = 122; break;
                case 50: offset = 33; break;
                case 51: offset = 195; break;
                case 52: offset = 90; break;
                case 53: offset = 115; break;
                case 54: offset = 15; break;
                case 55: offset = 127; break;
                case 56: offset = 173; break;
                case 57: offset = 161; break;
                case 58: offset = 158; break;
                case 59: offset = 41; break;
                case 60: offset = 226; break;
                case 61: offset = 189; break;
                case 62: offset = 42; break;
                case 63: offset = 163; break;
                case 64: offset = 168; break;
                case 65: offset = 129; break;
                case 66: offset = 63; break;
                case 67: offset = 238; break;
                case 68: offset = 187; break;
                case 69: offset = 184; break;
                case 70: offset = 247; break;
                case 71: offset = 8; break;
                case 72: offset = 134; break;
                case 73: offset = 55; break;
                case 74: offset = 157; break;
                case 75: offset = 208; break;
                case 76: offset = 49; break;
                case 77: offset = 165; break;
                case 78: offset = 43; break;
                case 79: offset = 39; break;
                case 80: offset = 48; break;
                case 81: offset = 192; break;
                case 82: offset = 23; break;
                case 83: offset = 16; break;
                case 84: offset = 244; break;
                case 85: offset = 222; break;
                case 86: offset = 197; break;
                case 87: offset = 4; break;
                case 88: offset = 91; break;
                case 89: offset = 185; break;
                case 90: offset = 190; break;
                case 91: offset = 183; break;
                case 92: offset = 68; break;
                case 93: offset = 71; break;
                case 94: offset = 213; break;
                case 95: offset = 159; break;
                case 96: offset = 211; break;
                case 97: offset = 87; break;
                case 98: offset = 118; break;
                case 99: offset = 75; break;
                case 100: offset = 65; break;
                case 101: offset = 116; break;
                case 102: offset = 103; break;
                case 103: offset = 24; break;
                case 104: offset = 136; break;
                case 105: offset = 20; break;
                case 106: offset = 182; break;
                case 107: offset = 204; break;
                case 108: offset = 141; break;
                case 109: offset = 214; break;
                case 110: offset = 130; break;
                case 111: offset = 37; break;
                case 112: offset = 111; break;
                case 113: offset = 200; break;
                case 114: offset = 132; break;
                case 115: offset = 77; break;
                case 116: offset = 251; break;
                case 117: offset = 194; break;
                case 118: offset = 150; break;
                case 119: offset = 220; break;
                case 120: offset = 30; break;
                case 121: offset = 40; break;
                case 122: offset = 154; break;
                case 123: offset = 105; break;
                case 124: offset = 113; break;
                case 125: offset = 61; break;
                case 126: offset = 78; break;
                case 127: offset = 253; break;
                case 128: offset = 217; break;
                case 129: offset = 206; break;
                case 130: offset = 50; break;
                case 131: offset = 243; break;
                case 132: offset = 167; break;
                case 133: offset = 198; break;
                case 134: offset = 86; break;
                case 135: offset = 22; break;
                case 136: offset = 104; break;
                case 137: offset = 237; break;
                case 138: offset = 225; break;
                case 139: offset = 241; break;
                case 140: offset = 13; break;
                case 141: offset = 255; break;
                case 142: offset = 85; break;
                case 143: offset = 124; break;
                case 144: offset = 224; break;
                case 145: offset = 239; break;
                case 146: offset = 74; break;
                case 147: offset = 199; break;
                case 148: offset = 180; break;
                case 149: offset = 6; break;
                case 150: offset = 107; break;
                case 151: offset = 248; break;
                case 152: offset = 218; break;
                case 153: offset = 138; break;
                case 154: offset = 169; break;
                case 155: offset = 148; break;
                case 156: offset = 160; break;
                case 157: offset = 177; break;
                case 158: offset = 128; break;
                case 159: offset = 46; break;
                case 160: offset = 94; break;
                case 161: offset = 59; break;
                case 162: offset = 56; break;
                case 163: offset = 97; break;
                case 164: offset = 228; break;
                case 165: offset = 95; break;
                case 166: offset = 236; break;
                case 167: offset = 149; break;
                case 168: offset = 27; break;
                case 169: offset = 99; break;
                case 170: offset = 246; break;
                case 171: offset = 76; break;
                case 172: offset = 172; break;
                case 173: offset = 12; break;
                case 174: offset = 32; break;
                case 175: offset = 135; break;
                case 176: offset = 254; break;
                case 177: offset = 114; break;
                case 178: offset = 96; break;
                case 179: offset = 102; break;
                case 180: offset = 175; break;
                case 181: offset = 17; break;
                case 182: offset = 66; break;
                case 183: offset = 14; break;
                case 184: offset = 209; break;
                case 185: offset = 89; break;
                case 186: offset = 121; break;
                case 187: offset = 83; break;
                case 188: offset = 215; break;
                case 189: offset = 11; break;
                case 190: offset = 193; break;
                case 191: offset = 0; break;
                case 192: offset = 219; break;
                case 193: offset = 119; break;
                case 194: offset = 178; break;
                case 195: offset = 232; break;
                case 196: offset = 153; break;
                case 197: offset = 166; break;
                case 198: offset = 156; break;
                case 199: offset = 145; break;
                case 200: offset = 47; break;
                case 201: offset = 70; break;
                case 202: offset = 179; break;
                case 203: offset = 227; break;
                case 204: offset = 230; break;
                case 205: offset = 45; break;
                case 206: offset = 123; break;
                case 207: offset = 2; break;
                case 208: offset = 81; break;
                case 209: offset = 92; break;
                case 210: offset = 250; break;
                case 211: offset = 29; break;
                case 212: offset = 67; break;
                case 213: offset = 181; break;
                case 214: offset = 98; break;
                case 215: offset = 69; break;
                case 216: offset = 188; break;
                case 217: offset = 205; break;
                case 218: offset = 88; break;
                case 219: offset = 171; break;
                case 220: offset = 229; break;
                case 221: offset = 112; break;
                case 222: offset = 252; break;
                case 223: offset = 151; break;
                case 224: offset = 152; break;
                case 225: offset = 207; break;
                case 226: offset = 5; break;
                case 227: offset = 234; break;
                case 228: offset = 84; break;
                case 229: offset = 202; break;
                case 230: offset = 31; break;
                case 231: offset = 142; break;
                case 232: offset = 35; break;
                case 233: offset = 223; break;
                case 234: offset = 54; break;
                case 235: offset = 44; break;
                case 236: offset = 73; break;
                case 237: offset = 26; break;
                case 238: offset = 242; break;
                case 239: offset = 57; break;
                case 240: offset = 212; break;
                case 241: offset = 170; break;
                case 242: offset = 19; break;
                case 243: offset = 82; break;
                case 244: offset = 186; break;
                case 245: offset = 64; break;
                case 246: offset = 245; break;
                case 247: offset = 28; break;
                case 248: offset = 3; break;
                case 249: offset = 51; break;
                case 250: offset = 58; break;
                case 251: offset = 164; break;
                case 252: offset = 120; break;
                case 253: offset = 108; break;
                case 254: offset = 10; break;
                default: offset = 110; break;
            }
            // The low byte and the second byte of mixed seed the even-position and odd-position
            // keys, each reduced by the same offset.
            int mixed = seed ^ salt;
            // Wrapped into 0 to 255; with a low byte of 16 and an offset of 117 the result is
            // -101, and adding 256 gives 155.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Takes bits 8 to 15 of mixed and wraps them in the same way as the even key.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys; each key is rotated right by 3
            // bits within a byte and mixed with the char just produced, so every output char
            // depends on all earlier chars of the same parity.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    // For a key of 1 the rotation gives 32 (0 from the right shift, 32 from the
                    // left), which is then xored with the new char and masked back to one byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached, so every later call for this slot returns the identical
            // instance without decoding again.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked throwable passes out
     * unwrapped and undeclared. The method never returns; callers write throw before the call only
     * to end the path under Java's definite-return rules.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
