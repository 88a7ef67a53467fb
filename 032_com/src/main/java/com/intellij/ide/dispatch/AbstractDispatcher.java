/*
 * Forwards calls to members that ReflectionHelper locates by a fixed long id combined with a
 * per-call key, so the receiver and method of each call are picked at run time rather than written
 * in the source. Most forwarding methods pack their char, int and int arguments into one 64-bit
 * key, read a field of this instance, and invoke a Method on the object found there.
 * InvocationTargetException is unwrapped so the callee's own exception reaches the caller, and
 * sneakyThrow lets checked exceptions pass undeclared. The static initializer fills cipherTable
 * once; decodeString then fills internedCache lazily and throwError uses it to build its message.
 * The static keyPrefix is shared by every instance, and while it is null resolveByType and
 * currentActionEvent take their type-checking paths.
 */
package com.intellij.ide.dispatch;

import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.ActionKeys;
import com.intellij.ide.aiconsent.AppearanceConfigurable;
import com.intellij.ide.aiconsent.Response;
import com.intellij.ide.aiconsent.Trigger;
import com.intellij.ide.plugin.consent.aiconsent.CallKey;
import com.intellij.ide.plugin.consent.aiconsent.StackGuard;
import com.intellij.ide.aiconsent.Observer;
import com.intellij.ide.plugin.consent.aiconsent.TextValue;
import com.intellij.ide.aiconsent.Updater;
import com.intellij.ide.aiconsent.Presenter;
import com.intellij.ide.aiconsent.Bindable;
import com.intellij.ide.aiconsent.PanelUpdater;
import com.intellij.ide.aiconsent.Dispatchable;
import com.intellij.ide.aiconsent.Invoker;
import com.intellij.ide.aiconsent.LicenseModel;
import com.intellij.ide.aiconsent.Binding;
import com.intellij.ide.statistics.ResultValue;
import com.intellij.ide.statistics.DefaultTarget;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the wrapped object as M. Because this class is itself a Dispatchable, each
 * interface method below is met by a reflective forward instead of a direct call on target.
 */
public abstract class AbstractDispatcher<M extends Dispatchable> implements Dispatchable {

    /**
     * Assigned once by the constructor and never reassigned. No method in this class reads it by
     * name; reflective lookups may reach it.
     */
    protected final M target;

    /**
     * Static, so one value is shared by all dispatchers. The static initializer resets it to null.
     * Any non-null value makes resolveByType skip every type check after the first one.
     */
    private static String keyPrefix;
    /**
     * Holds the four strings unpacked by the static initializer. decodeString uses a computed seed
     * as the index into this array.
     */
    private static final String[] cipherTable;
    /**
     * Same length as cipherTable. A null slot means the string at that index has not been decoded
     * yet. After decoding, the slot keeps the interned result, so each index is decoded at most
     * once.
     */
    private static final String[] internedCache;

    // Unpacks the encoded string table used by decodeString.
    static {
        // Holds one slot per chunk. count is the next free slot, so the packed data must contain
        // exactly as many chunks as this array can hold.
        final String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk's length comes from this char constant. Every later length is the
        // char that follows the previous chunk in the packed data.
        char chunkLength = '*';
        // Runs before any instance can exist, so getKeyPrefix starts out null for every caller.
        setKeyPrefix(null);
        // Starts one position early because the loop increments first. The first chunk begins at
        // index 0, and each later chunk begins just past its one-char length prefix.
        int position = -1;
        // The XOR key for the first packed string. The second string switches to its own key
        // further down.
        int key = 47;
        boolean lastPart = false;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // Each char is XORed with key ^ mask, and mask cycles through seven values by index %
            // 7. For example, index 9 gives 9 % 7 = 2, so mask is 45, and with key 47 the char is
            // XORed with 47 ^ 45 = 2.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning means equal strings share one instance, and later lookups return that same
            // instance.
            decoded[count++] = new String(chars).intern();
            // Moves position onto the length char of the next chunk. If that index is still inside
            // the string, the char there becomes the next chunkLength.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The second time the current string runs out, lastPart is already true, so the loop
            // ends here. Otherwise the loop switches once to the second packed string.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            // The second packed string starts with its own first-chunk length and its own XOR key.
            // position is reset to -1 for the same pre-increment reason as above.
            chunkLength = '\t';
            position = -1;
            key = 63;
            lastPart = true;
        }
        cipherTable = decoded;
        // Allocated empty, so decodeString decodes each entry on first use.
        internedCache = new String[4];
    }

    /**
     * Stores the wrapped object as given; no null check is made here.
     */
    protected AbstractDispatcher(M target) {
        this.target = target;
    }

    /**
     * Looks up a field from a fixed id plus the caller's key, then reads it from this instance and
     * casts the value to Dispatchable. A failed lookup, a failed read or a bad cast is rethrown
     * unchanged through sneakyThrow.
     */
    public Dispatchable findChild(long key) {
        try {
            return (Dispatchable) ReflectionHelper.field(6353209847264483935L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * EventQueue.getCurrentEvent returns the event that the calling event-dispatch thread is
     * dispatching, and null on other threads. While keyPrefix is null, a non-ActionEvent or a
     * missing event therefore yields null.
     */
    @Nullable
    protected ActionEvent currentActionEvent(long key) {
        AWTEvent event = EventQueue.getCurrentEvent();
        if (AbstractDispatcher.getKeyPrefix() != null || event instanceof ActionEvent) {
            return (ActionEvent) event;
        } else {
            return null;
        }
    }

    /**
     * Packs a into bits 48 to 63, m into bits 16 to 47 and the low 16 bits of b into bits 0 to 15.
     * For a=1, m=2, b=3 the key is 0x0001_0000_0002_0003. Unpacking gives back high=1, middle=2,
     * low=3. The upper bits of b are dropped, so b=0x10003 also yields low=3. The located method
     * is then invoked on the object held in the located field.
     */
    @Override
    @NotNull
    public ActionKeys invokeForResult(char a, int m, int b) {
        try {
            long key = (long) a << 48 | (long) m << 32 >>> 16 | (long) b << 48 >>> 48;
            long mixed = key ^ 0L;
            int high = (int) (mixed >>> 48);
            int middle = (int) (mixed << 16 >>> 32);
            int low = (int) (mixed << 48 >>> 48);
            // The receiver is read from this instance with the same key, so field and method must
            // be resolved for the same key to match.
            final Object obj = ReflectionHelper.field(-1792092824283765419L, key).get(this);
            final Object[] args = ReflectionHelper.args((char) high, middle, low);
            final Method method = ReflectionHelper.method(-1759723507203260949L, key);
            ActionKeys result;
            try {
                result = (ActionKeys) method.invoke(obj, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // A char is never negative, so this test reduces to result == null. A null result
            // therefore triggers the extra static call with argument 0 before null is returned.
            if (a >= '\0' && result == null) {
                final Object[] nativeArgs = ReflectionHelper.args(0);
                final Method nativeMethod = ReflectionHelper.method(-1837139040137674463L, key);
                try {
                    nativeMethod.invoke(null, nativeArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shifts the key by a fixed XOR, splits it into three parts, and calls a located method on
     * this to get an ActionKeys value. The value's ordinal indexes a static int[] whose entry
     * picks one of two static DefaultTarget fields. A null ActionKeys fails with
     * NullPointerException at ordinal(), which sneakyThrow passes on.
     */
    @NotNull
    protected DefaultTarget resolveTarget(final long key) {
        try {
            final long mixed = key ^ 0x1d4e937860faL;
            final int high = (int) (mixed >>> 48);
            final int middle = (int) (mixed << 16 >>> 32);
            final int low = (int) (mixed << 48 >>> 48);
            final int[] map = (int[]) ReflectionHelper.field(-8756306724542038891L, key).get(null);
            final Object[] args = ReflectionHelper.args((char) high, middle, low);
            final Method method = ReflectionHelper.method(-8756249245825106156L, key);
            ActionKeys mask;
            try {
                mask = (ActionKeys) method.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            final DefaultTarget target;
            // Only table entries 1 and 2 are valid. Any other entry ends in MatchException, the
            // same exception the language throws for an exhaustive switch that matches nothing.
            switch (map[mask.ordinal()]) {
                case 1:
                    target = (DefaultTarget) ReflectionHelper.field(-9177265418974087288L, key).get(null);
                    break;
                case 2:
                    target = (DefaultTarget) ReflectionHelper.field(-9082082872771794545L, key).get(null);
                    break;
                default:
                    throw new MatchException(null, null);
            }
            // When the key is non-negative and the chosen static field holds null, a static method
            // is called with argument 1 first, and then null is still returned.
            if (key >= 0 && target == null) {
                final Object[] nativeArgs = ReflectionHelper.args(1);
                final Method nativeMethod = ReflectionHelper.method(-8756345091155566117L, key);
                try {
                    nativeMethod.invoke(null, nativeArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            return target;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Packs the arguments the same way as invokeForResult. It then passes the XOR-shifted key and
     * a field read from this instance to a static method. That method's ResultValue, which may be
     * null, is returned as is.
     */
    @Nullable
    public ResultValue resolveStaticValue(char a, int m, int b) {
        try {
            long key = (long) a << 48 | (long) m << 32 >>> 16 | (long) b << 48 >>> 48;
            final Object[] args = ReflectionHelper.args(key ^ 0x17257bb6c341L, ReflectionHelper.field(-9058608000370982851L, key).get(this));
            final Method keyMethod = ReflectionHelper.method(-9057357289337597806L, key);
            try {
                return (ResultValue) keyMethod.invoke(null, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tests target against a fixed order of types and returns a static ResultValue field for the
     * first match. AppearanceConfigurable and Bindable share one field, and CallKey and Trigger
     * share another. Binding, TextValue and LicenseModel instead read a sub-object from target and
     * pass it, with resultId, to a static method. With no match the result is null.
     */
    @Nullable
    protected static ResultValue resolveByType(@Nullable long key, @Nullable Dispatchable target) {
        try {
            // readKey is the key for the reflective read from target in the three sub-object
            // branches. resultId equals key, because XOR with zero changes nothing.
            long readKey = key ^ 0x22d846ed426eL;
            long resultId = key ^ 0L;
            final String prefix = getKeyPrefix();
            // Each type check only runs while no key prefix is set and the key is in range.
            boolean matches = target instanceof Presenter;
            // A block whose guard fails leaves matches holding the previous test's result, and the
            // next block whose guard passes acts on it. For example, with a negative key and an
            // Invoker target, every key-guarded block is skipped, and the Invoker match is handled
            // by the TextValue branch.
            if (prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(4658579926597422087L, key).get(null);
                }
                matches = target instanceof Invoker;
            }
            // Some guards require key >= 0 and others key > 0, so with key 0 the strict blocks are
            // skipped. An earlier test's result then carries forward, as described above.
            if (key >= 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(5174417148345371338L, key).get(null);
                }
                matches = target instanceof AppearanceConfigurable;
            }
            if (key >= 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(5174507514875373795L, key).get(null);
                }
                matches = target instanceof Bindable;
            }
            if (key >= 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(5174507514875373795L, key).get(null);
                }
                matches = target instanceof Observer;
            }
            if (key > 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(4658679892195248448L, key).get(null);
                }
                matches = target instanceof Updater;
            }
            if (key >= 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(5174616824040036523L, key).get(null);
                }
                matches = target instanceof PanelUpdater;
            }
            if (key > 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(4658248621322084697L, key).get(null);
                }
                matches = target instanceof CallKey;
            }
            if (key >= 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(5075815209186226473L, key).get(null);
                }
                matches = target instanceof Trigger;
            }
            if (key > 0L && prefix == null) {
                if (matches) {
                    return (ResultValue) ReflectionHelper.field(5075815209186226473L, key).get(null);
                }
                matches = target instanceof Binding;
            }
            // For a Binding, a method on target is called with readKey and a static field, and the
            // object it returns must be a Dispatchable. That object and resultId are then handed
            // to a static method that produces the result.
            if (key > 0L && prefix == null) {
                if (matches) {
                    final Object[] readArgs = ReflectionHelper.args(readKey, ReflectionHelper.field(5149082050688089177L, key).get(null));
                    final Method readMethod = ReflectionHelper.method(5123479003920347099L, key);
                    Object readTarget;
                    try {
                        readTarget = readMethod.invoke(target, readArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    final Object[] keyArgs = ReflectionHelper.args(resultId, (Dispatchable) readTarget);
                    final Method keyMethod = ReflectionHelper.method(4687361753020502995L, key);
                    try {
                        return (ResultValue) keyMethod.invoke(null, keyArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                matches = target instanceof TextValue;
            }
            // Runs for any key while keyPrefix is null. If matches is false and the key is zero or
            // negative, target itself is returned, cast to ResultValue.
            if (prefix == null) {
                if (matches) {
                    final Object[] readArgs = ReflectionHelper.args(readKey, ReflectionHelper.field(5082644950605279910L, key).get(null));
                    final Method readMethod = ReflectionHelper.method(5123479003920347099L, key);
                    Object readTarget;
                    try {
                        readTarget = readMethod.invoke(target, readArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    final Object[] keyArgs = ReflectionHelper.args(resultId, (Dispatchable) readTarget);
                    final Method keyMethod = ReflectionHelper.method(4687361753020502995L, key);
                    try {
                        return (ResultValue) keyMethod.invoke(null, keyArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                if (key <= 0L) {
                    // The double cast compiles for any Dispatchable. A target that is not a
                    // ResultValue fails with ClassCastException at run time, which is rethrown.
                    return (ResultValue) (Object) target;
                }
                matches = target instanceof LicenseModel;
            }
            // With keyPrefix set, no block above runs. matches then still holds the Presenter
            // test, so a Presenter goes through the read path below and every other target gets
            // null.
            if (!matches) {
                return null;
            }
            // Same two-step path as the Binding and TextValue branches, but with its own static
            // field as the read argument.
            final Object[] readArgs = ReflectionHelper.args(readKey, ReflectionHelper.field(5146277769797332091L, key).get(null));
            final Method readMethod = ReflectionHelper.method(5123479003920347099L, key);
            Object readTarget;
            try {
                readTarget = readMethod.invoke(target, readArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            final Object[] keyArgs = ReflectionHelper.args(resultId, (Dispatchable) readTarget);
            final Method keyMethod = ReflectionHelper.method(4687361753020502995L, key);
            try {
                return (ResultValue) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same packing and unpacking as invokeForResult. stack and model are passed to the
     * located method unchanged after the three key parts, and any return value is discarded.
     */
    @Override
    public void invokeVoid(char a, int m, int b, StackGuard stack, Object model) {
        try {
            long key = (long) a << 48 | (long) m << 32 >>> 16 | (long) b << 48 >>> 48;
            long mixed = key ^ 0L;
            int high = (int) (mixed >>> 48);
            int middle = (int) (mixed << 16 >>> 32);
            int low = (int) (mixed << 48 >>> 48);
            final Object obj = ReflectionHelper.field(9169171763223706955L, key).get(this);
            final Object[] args = ReflectionHelper.args((char) high, middle, low, stack, model);
            final Method method = ReflectionHelper.method(8730601561396255881L, key);
            try {
                method.invoke(obj, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The key is forwarded as given, because XOR with zero leaves it unchanged. stack follows it,
     * and the located method's return value is passed straight back.
     */
    @Override
    public Object invokeObject(long key, StackGuard stack) {
        try {
            final Object obj = ReflectionHelper.field(244999750443319570L, key).get(this);
            final Object[] args = ReflectionHelper.args(key ^ 0L, stack);
            final Method method = ReflectionHelper.method(393048857525972405L, key);
            try {
                return method.invoke(obj, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Here the long built from a, m and b is named id, while the StackGuard parameter named key is
     * forwarded as the second argument. The arguments are interleaved in the order high, key,
     * middle, low, def, signature, matching the parameter order.
     */
    @Override
    public Response transform(char a, StackGuard key, int m, int b, StackGuard def, Function signature) {
        try {
            long id = (long) a << 48 | (long) m << 32 >>> 16 | (long) b << 48 >>> 48;
            long mixed = id ^ 0L;
            int high = (int) (mixed >>> 48);
            int middle = (int) (mixed << 16 >>> 32);
            int low = (int) (mixed << 48 >>> 48);
            final Object obj = ReflectionHelper.field(2934709605609368270L, id).get(this);
            final Object[] args = ReflectionHelper.args((char) high, key, middle, low, def, signature);
            final Method method = ReflectionHelper.method(2961921278201659356L, id);
            try {
                return (Response) method.invoke(obj, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards the long key first, then both StackGuard values, def and signature. The located
     * method's Response is returned unchanged.
     */
    @Override
    public Response transformWith(long key, StackGuard m1, StackGuard m2, StackGuard def, BiFunction signature) {
        try {
            final Object obj = ReflectionHelper.field(7873994808737115954L, key).get(this);
            final Object[] args = ReflectionHelper.args(key ^ 0L, m1, m2, def, signature);
            final Method method = ReflectionHelper.method(7845553733425678354L, key);
            try {
                return (Response) method.invoke(obj, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the other forwards, the long key is passed last in the argument array, matching its
     * place in this method's own parameter list.
     */
    @Override
    public Response consume(StackGuard normal, Consumer consumer, long key) {
        try {
            final Object obj = ReflectionHelper.field(4055802414234729021L, key).get(this);
            final Object[] args = ReflectionHelper.args(normal, consumer, key ^ 0L);
            final Method method = ReflectionHelper.method(4492830305963597059L, key);
            try {
                return (Response) method.invoke(obj, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards the key first, then normal, pending and consumer, in that order. The located
     * method's Response, or its exception, is passed back.
     */
    @Override
    public Response consumeWith(long key, StackGuard normal, StackGuard pending, Consumer consumer) {
        try {
            final Object obj = ReflectionHelper.field(4843913570673525069L, key).get(this);
            final Object[] args = ReflectionHelper.args(key ^ 0L, normal, pending, consumer);
            final Method method = ReflectionHelper.method(4997241518412822601L, key);
            try {
                return (Response) method.invoke(obj, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws on every path. The message is a decoded format string applied to two decoded
     * arguments.
     */
    private static void throwError(int input) {
        // Only the low 32 bits of this constant reach decodeString, through the int cast.
        long key = 116554067124729L;
        final String prefix = getKeyPrefix();
        final String format = decodeString(-1539626284, 1539619693, (int) key);
        final Object[] args = new Object[2];
        args[0] = decodeString(-1539626283, -1539604925, (int) key);
        // When keyPrefix is set, args[1] stays null, and String.format receives it as null.
        if (prefix == null) {
            // Input 1 picks one decoded string; any other value, including zero and negatives,
            // picks the other.
            switch (input) {
                case 1:
                    args[1] = decodeString(-1539626281, 1539619343, (int) key);
                    break;
                default:
                    args[1] = decodeString(-1539626282, -1539606542, (int) key);
                    break;
            }
        }
        final String message = String.format(format, args);
        throw new IllegalStateException(message);
    }

    /**
     * Changes behaviour for every instance at once, since the field is static. Setting it to null
     * restores the type-checking paths.
     */
    public static void setKeyPrefix(String keyPrefix) {
        AbstractDispatcher.keyPrefix = keyPrefix;
    }

    public static String getKeyPrefix() {
        return keyPrefix;
    }

    /**
     * seed is the low 16 bits of a ^ src ^ a constant and must fall within the four-entry tables.
     * The first char of the stored string picks a shift through seedA. The low and second bytes of
     * b ^ src, each minus that shift and wrapped into 0 to 255, start two running seeds: seedX for
     * even positions and seedY for odd ones.
     */
    private static String decodeString(int a, int b, int src) {
        final int seed = (a ^ src ^ 0xffff8b2d) & 0xffff;
        if (internedCache[seed] == null) {
            final char[] chars = cipherTable[seed].toCharArray();
            final int shift = seedA(chars[0]);
            final int mixed = b ^ src;
            int seedX = (mixed & 0xff) - shift;
            // Wraps a negative byte back into range. For example, byte 10 with shift 30 gives -20,
            // which becomes 236.
            if (seedX < 0) {
                seedX += 256;
            }
            int seedY = ((mixed & 0xffff) >>> 8) - shift;
            if (seedY < 0) {
                seedY += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ seedX);
                    // The next seed mixes the char just decoded with the seed rotated left by five
                    // bits within a byte. Each output char therefore depends on every earlier char
                    // in its even or odd lane.
                    seedX = (chars[i] ^ (seedX << 5 | seedX >>> 3)) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ seedY);
                    seedY = (chars[i] ^ (seedY << 5 | seedY >>> 3)) & 0xff;
                }
            }
            // Caching by seed means later calls with the same seed return the stored string, even
            // if their b or src differ.
            internedCache[seed] = new String(chars).intern();
        }
        return internedCache[seed];
    }

    /**
     * Maps the low byte of its argument to a byte value through a fixed 256-entry table. Only the
     * low eight bits of the argument matter, and the default branch covers 0xff.
     */
    private static int seedA(int src) {
        switch (src & 0xff) {
            case 0x00:
                return 186;
            case 0x01:
                return 195;
            case 0x02:
                return 55;
            case 0x03:
                return 70;
            case 0x04:
                return 133;
            case 0x05:
                return 78;
            case 0x06:
                return 187;
            case 0x07:
                return 102;
            case 0x08:
                return 171;
            case 0x09:
                return 152;
            case 0x0a:
                return 86;
            case 0x0b:
                return 222;
            case 0x0c:
                return 181;
            case 0x0d:
                return 4;
            case 0x0e:
                return 121;
            case 0x0f:
                return 21;
            case 0x10:
                return 43;
            case 0x11:
                return 116;
            case 0x12:
                return 98;
            case 0x13:
                return 147;
            case 0x14:
                return 57;
            case 0x15:
                return 214;
            case 0x16:
                return 131;
            case 0x17:
                return 173;
            case 0x18:
                return 207;
            case 0x19:
                return 185;
            case 0x1a:
                return 239;
            case 0x1b:
                return 230;
            case 0x1c:
                return 150;
            case 0x1d:
                return 118;
            case 0x1e:
                return 224;
            case 0x1f:
                return 1;
            case 0x20:
                return 221;
            case 0x21:
                return 225;
            case 0x22:
                return 178;
            case 0x23:
                return 180;
            case 0x24:
                return 26;
            case 0x25:
                return 2;
            case 0x26:
                return 154;
            case 0x27:
                return 92;
            case 0x28:
                return 215;
            case 0x29:
                return 18;
            case 0x2a:
                return 176;
            case 0x2b:
                return 194;
            case 0x2c:
                return 200;
            case 0x2d:
                return 182;
            case 0x2e:
                return 80;
            case 0x2f:
                return 27;
            case 0x30:
                return 114;
            case 0x31:
                return 139;
            case 0x32:
                return 241;
            case 0x33:
                return 9;
            case 0x34:
                return 5;
            case 0x35:
                return 77;
            case 0x36:
                return 63;
            case 0x37:
                return 52;
            case 0x38:
                return 220;
            case 0x39:
                return 197;
            case 0x3a:
                return 125;
            case 0x3b:
                return 22;
            case 0x3c:
                return 87;
            case 0x3d:
                return 19;
            case 0x3e:
                return 59;
            case 0x3f:
                return 112;
            case 0x40:
                return 61;
            case 0x41:
                return 29;
            case 0x42:
                return 3;
            case 0x43:
                return 132;
            case 0x44:
                return 65;
            case 0x45:
                return 83;
            case 0x46:
                return 101;
            case 0x47:
                return 10;
            case 0x48:
                return 48;
            case 0x49:
                return 23;
            case 0x4a:
                return 106;
            case 0x4b:
                return 144;
            case 0x4c:
                return 232;
            case 0x4d:
                return 142;
            case 0x4e:
                return 40;
            case 0x4f:
                return 33;
            case 0x50:
                return 120;
            case 0x51:
                return 252;
            case 0x52:
                return 13;
            case 0x53:
                return 56;
            case 0x54:
                return 198;
            case 0x55:
                return 168;
            case 0x56:
                return 45;
            case 0x57:
                return 248;
            case 0x58:
                return 53;
            case 0x59:
                return 193;
            case 0x5a:
                return 196;
            case 0x5b:
                return 20;
            case 0x5c:
                return 160;
            case 0x5d:
                return 47;
            case 0x5e:
                return 82;
            case 0x5f:
                return 227;
            case 0x60:
                return 135;
            case 0x61:
                return 246;
            case 0x62:
                return 151;
            case 0x63:
                return 164;
            case 0x64:
                return 16;
            case 0x65:
                return 30;
            case 0x66:
                return 6;
            case 0x67:
                return 60;
            case 0x68:
                return 229;
            case 0x69:
                return 28;
            case 0x6a:
                return 243;
            case 0x6b:
                return 158;
            case 0x6c:
                return 111;
            case 0x6d:
                return 237;
            case 0x6e:
                return 75;
            case 0x6f:
                return 73;
            case 0x70:
                return 184;
            case 0x71:
                return 234;
            case 0x72:
                return 199;
            case 0x73:
                return 44;
            case 0x74:
                return 202;
            case 0x75:
                return 122;
            case 0x76:
                return 25;
            case 0x77:
                return 103;
            case 0x78:
                return 240;
            case 0x79:
                return 113;
            case 0x7a:
                return 100;
            case 0x7b:
                return 247;
            case 0x7c:
                return 127;
            case 0x7d:
                return 211;
            case 0x7e:
                return 38;
            case 0x7f:
                return 165;
            case 0x80:
                return 216;
            case 0x81:
                return 31;
            case 0x82:
                return 210;
            case 0x83:
                return 124;
            case 0x84:
                return 137;
            case 0x85:
                return 110;
            case 0x86:
                return 94;
            case 0x87:
                return 85;
            case 0x88:
                return 68;
            case 0x89:
                return 188;
            case 0x8a:
                return 14;
            case 0x8b:
                return 8;
            case 0x8c:
                return 51;
            case 0x8d:
                return 46;
            case 0x8e:
                return 145;
            case 0x8f:
                return 203;
            case 0x90:
                return 242;
            case 0x91:
                return 12;
            case 0x92:
                return 58;
            case 0x93:
                return 69;
            case 0x94:
                return 49;
            case 0x95:
                return 0;
            case 0x96:
                return 238;
            case 0x97:
                return 54;
            case 0x98:
                return 217;
            case 0x99:
                return 163;
            case 0x9a:
                return 251;
            case 0x9b:
                return 236;
            case 0x9c:
                return 226;
            case 0x9d:
                return 91;
            case 0x9e:
                return 233;
            case 0x9f:
                return 99;
            case 0xa0:
                return 249;
            case 0xa1:
                return 223;
            case 0xa2:
                return 212;
            case 0xa3:
                return 161;
            case 0xa4:
                return 50;
            case 0xa5:
                return 67;
            case 0xa6:
                return 201;
            case 0xa7:
                return 250;
            case 0xa8:
                return 130;
            case 0xa9:
                return 162;
            case 0xaa:
                return 79;
            case 0xab:
                return 134;
            case 0xac:
                return 42;
            case 0xad:
                return 209;
            case 0xae:
                return 235;
            case 0xaf:
                return 245;
            case 0xb0:
                return 205;
            case 0xb1:
                return 219;
            case 0xb2:
                return 189;
            case 0xb3:
                return 89;
            case 0xb4:
                return 35;
            case 0xb5:
                return 231;
            case 0xb6:
                return 157;
            case 0xb7:
                return 159;
            case 0xb8:
                return 254;
            case 0xb9:
                return 172;
            case 0xba:
                return 96;
            case 0xbb:
                return 119;
            case 0xbc:
                return 167;
            case 0xbd:
                return 175;
            case 0xbe:
                return 64;
            case 0xbf:
                return 15;
            case 0xc0:
                return 90;
            case 0xc1:
                return 81;
            case 0xc2:
                return 169;
            case 0xc3:
                return 138;
            case 0xc4:
                return 192;
            case 0xc5:
                return 208;
            case 0xc6:
                return 183;
            case 0xc7:
                return 149;
            case 0xc8:
                return 17;
            case 0xc9:
                return 109;
            case 0xca:
                return 148;
            case 0xcb:
                return 143;
            case 0xcc:
                return 213;
            case 0xcd:
                return 141;
            case 0xce:
                return 166;
            case 0xcf:
                return 7;
            case 0xd0:
                return 71;
            case 0xd1:
                return 156;
            case 0xd2:
                return 146;
            case 0xd3:
                return 174;
            case 0xd4:
                return 107;
            case 0xd5:
                return 117;
            case 0xd6:
                return 129;
            case 0xd7:
                return 36;
            case 0xd8:
                return 255;
            case 0xd9:
                return 206;
            case 0xda:
                return 153;
            case 0xdb:
                return 104;
            case 0xdc:
                return 228;
            case 0xdd:
                return 93;
            case 0xde:
                return 74;
            case 0xdf:
                return 95;
            case 0xe0:
                return 244;
            case 0xe1:
                return 155;
            case 0xe2:
                return 115;
            case 0xe3:
                return 39;
            case 0xe4:
                return 62;
            case 0xe5:
                return 76;
            case 0xe6:
                return 88;
            case 0xe7:
                return 84;
            case 0xe8:
                return 170;
            case 0xe9:
                return 177;
            case 0xea:
                return 126;
            case 0xeb:
                return 24;
            case 0xec:
                return 66;
            case 0xed:
                return 191;
            case 0xee:
                return 123;
            case 0xef:
                return 128;
            case 0xf0:
                return 72;
            case 0xf1:
                return 108;
            case 0xf2:
                return 97;
            case 0xf3:
                return 218;
            case 0xf4:
                return 41;
            case 0xf5:
                return 32;
            case 0xf6:
                return 11;
            case 0xf7:
                return 140;
            case 0xf8:
                return 37;
            case 0xf9:
                return 190;
            case 0xfa:
                return 105;
            case 0xfb:
                return 34;
            case 0xfc:
                return 136;
            case 0xfd:
                return 253;
            case 0xfe:
                return 204;
            default:
                return 179;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown without
        // wrapping. Callers write throw sneakyThrow(...) only so the compiler sees that the
        // statement does not complete.
        throw (T) thrown;
    }

}
