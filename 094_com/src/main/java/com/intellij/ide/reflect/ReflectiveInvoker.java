/*
 * Wraps a ConfigModel2 and forwards each model call to an object read from a reflectively resolved
 * instance field, invoking a method that ReflectionHelper resolves from a fixed id together with
 * the caller's key. Every forwarding method unwraps InvocationTargetException so the callee's own
 * exception surfaces, and passes any Throwable to rethrow, which throws it unchanged. Several
 * overloads receive their key split into an int, a char and an int, and rebuild it into one long
 * before the lookups. A static sandboxed flag, cleared by the static initializer, changes the
 * branches taken in currentActionEvent, resolveHandler and failWithMessage. A static string table
 * is unpacked at class load, and decodeString decodes and caches one entry at a time.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.stats.logging.EventGroup;
import com.intellij.ide.stats.logging.EventSource;
import com.intellij.ide.core.reflection.ReflectionHelper;
import com.intellij.ide.dialog.ActionHost;
import com.intellij.ide.core.ui.actionlaunch.Binding;
import com.intellij.ide.actionlaunch.ButtonStep;
import com.intellij.ide.actionlaunch.CancelStep;
import com.intellij.ide.actionlaunch.ConfigModel;
import com.intellij.ide.actionlaunch.ConfigModel2;
import com.intellij.ide.actionlaunch.DialogModel;
import com.intellij.ide.actionlaunch.ErrorCallback;
import com.intellij.ide.actionlaunch.LicenseAware;
import com.intellij.ide.actionlaunch.LicenseServerModel;
import com.intellij.ide.actionlaunch.PageModel;
import com.intellij.ide.actionlaunch.PanelModel;
import com.intellij.ide.actionlaunch.ProductPresentationWithCache;
import com.intellij.ide.actionlaunch.Refreshable;
import com.intellij.ide.actionlaunch.TimeoutStep;
import com.intellij.ide.core.ui.actionlaunch.WidgetModel;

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
 * Forwards model calls to the wrapped model through reflectively resolved fields and methods.
 */
public abstract class ReflectiveInvoker<M extends ConfigModel2> implements ConfigModel2 {

    /**
     * Model given at construction; being final, it stays the same instance for the life of the
     * invoker.
     */
    protected final M delegate;

    /**
     * Stores the model as given, with no null check.
     */
    protected ReflectiveInvoker(M delegate) {
        this.delegate = delegate;
    }

    /**
     * Reads the field that ReflectionHelper resolves for this key from this instance and casts the
     * value to ConfigModel2, so a value of another type fails with ClassCastException inside the
     * try and is rethrown unchanged.
     */
    public ConfigModel2 getWrapped(long key) {
        try {
            return (ConfigModel2) ReflectionHelper.field(-7902197871899850507L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Packs the three key parts into one long and returns the event that AWT is currently
     * dispatching. When not sandboxed, a non-ActionEvent event gives null. When sandboxed, the
     * event is cast without that check. EventQueue.getCurrentEvent returns null off the event
     * dispatch thread, and a null event is returned as null on both paths.
     */
    @Nullable
    protected ActionEvent currentActionEvent(int keyHigh, char keyMiddle, int keyLow) {
        // Shifting by 32 moves the int into the top half, so its sign-extended bits are pushed
        // out. For example, keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0000000100020003.
        long high = ((long) keyHigh) << 32;
        // Shifting left by 48 and then right by 32, unsigned, places the 16-bit char in bits 16 to
        // 31 and nothing else.
        long middle = ((long) keyMiddle) << 48 >>> 32;
        // Only the low 16 bits of keyLow survive, so a keyLow of -1 contributes 0xFFFF and not a
        // negative value.
        long low = ((long) keyLow) << 48 >>> 48;
        long key = high | middle | low;
        boolean sandboxed = isSandboxed();
        AWTEvent event = EventQueue.getCurrentEvent();
        // Both conditions must hold to return null, so sandboxed mode always reaches the cast
        // below.
        if (!sandboxed && !(event instanceof ActionEvent)) {
            return null;
        }
        return (ActionEvent) event;
    }

    /**
     * Reads the forwarding target from an instance field and invokes the resolved method on it,
     * passing the key. A null host with a positive key also triggers a static handler call.
     */
    @Override
    @NotNull
    public ActionHost getActionHost(long key) {
        try {
            // XOR with zero leaves the key unchanged, so the callee receives the same key used for
            // the lookups.
            long derivedKey = key ^ 0L;
            Object target = ReflectionHelper.field(5929185314799749352L, key).get(this);
            Object[] args = ReflectionHelper.args(derivedKey);
            Method method = ReflectionHelper.method(5980098431987593767L, key);
            ActionHost host;
            try {
                // The method is invoked on the object read from the field, not on this invoker, so
                // the field must hold an instance of the type that declares the method.
                host = (ActionHost) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping means callers see the exception the invoked method threw rather than
                // the reflective wrapper.
                throw e.getTargetException();
            }
            // a null result is passed to the reflective failure handler
            if (key > 0L && host == null) {
                // The handler is static (null receiver) and gets 0 here, while resolveTarget
                // passes 1 to its own handler. If the handler returns normally, the null host is
                // still returned.
                Object[] failArgs = ReflectionHelper.args(0);
                Method failMethod = ReflectionHelper.method(6046236919102009114L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return host;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks this invoker, reflectively, for an ActionHost and maps that constant to one of two
     * static EventSource fields through a static int[] table indexed by ordinal.
     */
    @NotNull
    protected EventSource resolveTarget(long key) {
        try {
            // The key is XORed with a fixed constant before being forwarded, so the callee gets a
            // different key from the one used for the field and method lookups in this method.
            long derivedKey = key ^ 0x184bd4f6d5cdL;
            EventSource result;
            // get(null) reads a static field, so the table is shared by all instances and is
            // indexed by the ordinal of the ActionHost returned below.
            int[] map = (int[]) ReflectionHelper.field(-8780340927642592847L, key).get(null);
            Object[] args = ReflectionHelper.args(derivedKey);
            Method method = ReflectionHelper.method(-8781397668627303501L, key);
            ActionHost kind;
            try {
                // Invoked on this invoker rather than on a field value. A null result makes
                // kind.ordinal() throw NullPointerException, which is rethrown.
                kind = (ActionHost) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The table's entry, not the ordinal itself, picks the case. For example, a constant
            // whose entry is 2 reads the second static field.
            switch (map[kind.ordinal()]) {
                case 1:
                    result = (EventSource) ReflectionHelper.field(-9152870311208758106L, key).get(null);
                    break;
                case 2:
                    result = (EventSource) ReflectionHelper.field(-9103893193976628985L, key).get(null);
                    break;
                // Any entry other than 1 or 2, including 0 for an unmapped constant, throws
                // MatchException with no message and no cause.
                default:
                    throw new MatchException(null, null);
            }

            // Only a positive key sends a null result to the static handler. A zero or negative
            // key returns null directly.
            if (key > 0L && result == null) {
                Object[] failArgs = ReflectionHelper.args(1);
                Method failMethod = ReflectionHelper.method(-8780448920148133161L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the arguments from an XOR-derived key and the value of an instance field, then
     * invokes a static method and returns its EventGroup as is, possibly null.
     */
    @Nullable
    public EventGroup lookupHandler(long key) {
        try {
            // The field is read before args is built, so a failing field lookup ends the call
            // before any method is resolved.
            Object[] args = ReflectionHelper.args(key ^ 0x7a0a4e052a11L,
                    ReflectionHelper.field(-4344614745421866732L, key).get(this));
            Method method = ReflectionHelper.method(-4337124525439593922L, key);
            try {
                return (EventGroup) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Picks an EventGroup for the delegate through a chain of instanceof tests whose blocks run
     * only for certain key signs and only when not sandboxed. Most matches return a static field.
     * WidgetModel, DialogModel and ProductPresentationWithCache matches instead call a method on
     * the delegate and convert its result. A null delegate matches no instanceof test.
     */
    @Nullable
    protected static EventGroup resolveHandler(@Nullable long key, @Nullable ConfigModel2 delegate) {
        try {
            // derivedKey goes to the method called on the delegate, while plainKey, equal to key,
            // goes to the static converter.
            long derivedKey = key ^ 0x462a41c41ce9L;
            long plainKey = key ^ 0L;
            boolean sandboxed = isSandboxed();
            // each step returns the group of the type tested before it, then tests the next type
            boolean matched = delegate instanceof ButtonStep;
            // When sandboxed, every block is skipped, so matched stays the ButtonStep test and the
            // method ends either with null or with the final conversion path applied to a
            // ButtonStep delegate.
            if (!sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1727013317483616213L, key).get(null);
                }
                matched = delegate instanceof LicenseServerModel;
            }
            // A skipped block leaves matched unchanged, so the next block that runs returns the
            // group for an earlier test. With key 0, a LicenseServerModel match is returned by the
            // key >= 0 block that otherwise serves Refreshable.
            if (key > 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1197141011467469786L, key).get(null);
                }
                matched = delegate instanceof LicenseAware;
            }
            // This block and the next read the same static field id, so LicenseAware and
            // CancelStep delegates get the same group.
            if (key > 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1196979903339866334L, key).get(null);
                }
                matched = delegate instanceof CancelStep;
            }
            if (key > 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1196979903339866334L, key).get(null);
                }
                matched = delegate instanceof Refreshable;
            }
            // From here on, several blocks use key >= 0, so a zero key runs them while the key > 0
            // blocks above and below are skipped.
            if (key >= 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1727084660240878345L, key).get(null);
                }
                matched = delegate instanceof ConfigModel;
            }
            if (key >= 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1197059875510037392L, key).get(null);
                }
                matched = delegate instanceof TimeoutStep;
            }
            if (key >= 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1726979575106220899L, key).get(null);
                }
                matched = delegate instanceof PanelModel;
            }
            // This block and the next read the same static field id, so PanelModel and PageModel
            // delegates get the same group.
            if (key > 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1235670944134973130L, key).get(null);
                }
                matched = delegate instanceof PageModel;
            }
            if (key >= 0L && !sandboxed) {
                if (matched) {
                    return (EventGroup) ReflectionHelper.field(-1235670944134973130L, key).get(null);
                }
                matched = delegate instanceof WidgetModel;
            }
            // Runs for zero or positive keys. A WidgetModel match calls a method on the delegate
            // with a static field value and derivedKey, then converts the resulting model to a
            // group.
            if (key >= 0L && !sandboxed) {
                if (matched) {
                    // The static field value is the only argument that differs among the three
                    // conversion paths. The method id and the converter id are the same in all
                    // three.
                    Object[] args = ReflectionHelper.args(
                            ReflectionHelper.field(-1163907927815848220L, key).get(null), derivedKey);
                    Method method = ReflectionHelper.method(-1173305257367770932L, key);
                    Object model;
                    try {
                        model = method.invoke(delegate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The invoked method's result is cast to ConfigModel2 here, so a result of
                    // another type fails with ClassCastException before the converter is called.
                    Object[] groupArgs = ReflectionHelper.args(plainKey, (ConfigModel2) model);
                    Method toGroup = ReflectionHelper.method(-1594826002061789137L, key);
                    try {
                        return (EventGroup) toGroup.invoke(null, groupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matched = delegate instanceof DialogModel;
            }
            // key != 0 runs this block for negative keys too. With a negative key, the blocks
            // between the first and this one are all skipped, so a LicenseServerModel delegate
            // takes this DialogModel conversion.
            if (key != 0L && !sandboxed) {
                if (matched) {
                    Object[] args = ReflectionHelper.args(
                            ReflectionHelper.field(-1286623152745292634L, key).get(null), derivedKey);
                    Method method = ReflectionHelper.method(-1173305257367770932L, key);
                    Object model;
                    try {
                        model = method.invoke(delegate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] groupArgs = ReflectionHelper.args(plainKey, (ConfigModel2) model);
                    Method toGroup = ReflectionHelper.method(-1594826002061789137L, key);
                    try {
                        return (EventGroup) toGroup.invoke(null, groupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Inside a key != 0 block this holds only for negative keys. Any delegate left
                // unmatched is cast straight to EventGroup, where a non-null delegate of another
                // type throws ClassCastException.
                if (key <= 0L) {
                    Object unmatched = delegate;
                    return (EventGroup) unmatched;
                }
                // Reached only with a positive key. This last test decides whether the shared
                // conversion below runs.
                matched = delegate instanceof ProductPresentationWithCache;
            }
            // Reaching here with matched false means no tested type applied, and the method
            // returns null. With key 0 the DialogModel test lands here, because the key != 0 block
            // was skipped.
            if (!matched) {
                return null;
            }
            // The third conversion path. It uses its own static field value but the same delegate
            // method and converter as the WidgetModel and DialogModel paths.
            Object[] args = ReflectionHelper.args(
                    ReflectionHelper.field(-1169061158111993646L, key).get(null), derivedKey);
            Method method = ReflectionHelper.method(-1173305257367770932L, key);
            Object model;
            try {
                model = (ConfigModel2) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] groupArgs = ReflectionHelper.args(plainKey, model);
            Method toGroup = ReflectionHelper.method(-1594826002061789137L, key);
            try {
                return (EventGroup) toGroup.invoke(null, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards the callback, the result and the unchanged key to a method on the object held in an
     * instance field. Anything the callee throws reaches the caller unchanged.
     */
    @Override
    public void dispatch(ErrorCallback callback, Object result, long key) {
        try {
            long derivedKey = key ^ 0L;
            Object target = ReflectionHelper.field(-2456515689364093112L, key).get(this);
            Object[] args = ReflectionHelper.args(callback, result, derivedKey);
            Method method = ReflectionHelper.method(-2594442212064422211L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same forwarding as dispatch, but returns the invoked method's result as a plain Object, with
     * no cast.
     */
    @Override
    public Object query(ErrorCallback callback, long key) {
        try {
            long derivedKey = key ^ 0L;
            Object target = ReflectionHelper.field(-770977792120213524L, key).get(this);
            Object[] args = ReflectionHelper.args(callback, derivedKey);
            Method method = ReflectionHelper.method(-910057802972859355L, key);
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the long key from its three parts, splits the unchanged key back out and forwards
     * them in this overload's own parameter order. Because of the XOR with zero, derivedHigh
     * equals keyHigh and derivedMiddle equals keyMiddle.
     */
    @Override
    public Binding build(int keyHigh, ErrorCallback callback, ErrorCallback callback2, char keyMiddle, Function function, int keyLow) {
        try {
            long high = ((long) keyHigh) << 32;
            long middle = ((long) keyMiddle) << 48 >>> 32;
            long low = ((long) keyLow) << 48 >>> 48;
            long key = high | middle | low;
            long derivedKey = key ^ 0L;
            // The unsigned shift by 32 recovers the top half exactly.
            int derivedHigh = (int) (derivedKey >>> 32);
            // Shifting left by 32 and then right by 48, unsigned, isolates bits 16 to 31, the char
            // part.
            int derivedMiddle = (int) (derivedKey << 32 >>> 48);
            // Only the low 16 bits return, so a keyLow of 0x12345 is forwarded as 0x2345 and a
            // keyLow of -1 as 65535.
            int derivedLow = (int) (derivedKey << 48 >>> 48);
            Object target = ReflectionHelper.field(1736570697780642489L, key).get(this);
            Object[] args = ReflectionHelper.args(derivedHigh, callback, callback2, (char) derivedMiddle, function, derivedLow);
            Method method = ReflectionHelper.method(1854991051968029414L, key);
            try {
                return (Binding) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same rebuild and split as the first build overload. Here the parts go first and the three
     * callbacks and the BiFunction follow, matching this overload's order.
     */
    @Override
    public Binding build(int keyHigh, char keyMiddle, int keyLow, ErrorCallback callback, ErrorCallback callback2, ErrorCallback callback3, BiFunction function) {
        try {
            long high = ((long) keyHigh) << 32;
            long middle = ((long) keyMiddle) << 48 >>> 32;
            long low = ((long) keyLow) << 48 >>> 48;
            long key = high | middle | low;
            long derivedKey = key ^ 0L;
            int derivedHigh = (int) (derivedKey >>> 32);
            int derivedMiddle = (int) (derivedKey << 32 >>> 48);
            int derivedLow = (int) (derivedKey << 48 >>> 48);
            Object target = ReflectionHelper.field(1970808433635181049L, key).get(this);
            Object[] args = ReflectionHelper.args(derivedHigh, (char) derivedMiddle, derivedLow, callback, callback2, callback3, function);
            Method method = ReflectionHelper.method(1945141322293640521L, key);
            try {
                return (Binding) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes the key as one long, so no rebuild is needed. The callback, the Consumer and the
     * unchanged key are forwarded to the field's target.
     */
    @Override
    public Binding build(ErrorCallback callback, Consumer results, long key) {
        try {
            long derivedKey = key ^ 0L;
            Object target = ReflectionHelper.field(5786479405342264045L, key).get(this);
            Object[] args = ReflectionHelper.args(callback, results, derivedKey);
            Method method = ReflectionHelper.method(6222290869808321079L, key);
            try {
                return (Binding) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds and splits the key like the other split-key overloads, then interleaves the parts
     * with the callbacks and the Consumer in the order of this overload's own parameters.
     */
    @Override
    public Binding build(ErrorCallback callback, int keyHigh, ErrorCallback callback2, Consumer results, char keyMiddle, int keyLow) {
        try {
            long high = ((long) keyHigh) << 32;
            long middle = ((long) keyMiddle) << 48 >>> 32;
            long low = ((long) keyLow) << 48 >>> 48;
            long key = high | middle | low;
            long derivedKey = key ^ 0L;
            int derivedHigh = (int) (derivedKey >>> 32);
            int derivedMiddle = (int) (derivedKey << 32 >>> 48);
            int derivedLow = (int) (derivedKey << 48 >>> 48);
            Object target = ReflectionHelper.field(1601859259652656282L, key).get(this);
            Object[] args = ReflectionHelper.args(callback, derivedHigh, callback2, results, (char) derivedMiddle, derivedLow);
            Method method = ReflectionHelper.method(1179102268300395966L, key);
            try {
                return (Binding) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a message from decoded table entries and always throws IllegalStateException. The
     * first argument is fixed. The second depends on kind only when not sandboxed and is left null
     * when sandboxed.
     */
    private static void failWithMessage(int kind) {
        long seed = 98725213022490L;
        boolean sandboxed = isSandboxed();
        // Casting the long seed to int keeps only its low 32 bits, and that value is passed to
        // every decodeString call in this method.
        String format = decodeString(-1094696640 + -(char) -6309, -1094827710 - -(char) -16436, (int) seed);
        Object[] args = new Object[2];
        args[0] = decodeString(-1094696640 + -(char) -6308, 1094827710 - (char) -4685, (int) seed);
        if (!sandboxed) {
            switch (kind) {
                case 1:
                    args[1] = decodeString(-1094696640 + -(char) -6310, -1094696640 + -(char) -6250, (int) seed);
                    break;
                default:
                    args[1] = decodeString(-1094696640 + -(char) -6311, -1094696640 + -(char) -13744, (int) seed);
                    break;
            }
        }
        // String.format can throw if the decoded format does not fit the two arguments. In that
        // case the format exception escapes instead of the IllegalStateException.
        String message = String.format(format, args);
        throw new IllegalStateException(message);
    }

    /**
     * One static flag shared by every instance and thread. It is not volatile, and the static
     * initializer sets it to false.
     */
    private static boolean sandboxed;

    /**
     * Changes branching globally for every invoker, not just for one instance.
     */
    public static void setSandboxed(boolean set) {
        sandboxed = set;
    }

    public static boolean isSandboxed() {
        return sandboxed;
    }

    /**
     * The plain negation of isSandboxed.
     */
    public static boolean isNotSandboxed() {
        return !isSandboxed();
    }

    /**
     * Holds the masked chunks unpacked by the static initializer. Its length of four bounds the
     * number of chunks the unpacking loop can store.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings; each slot stays null until decodeString decodes that entry
     * once.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table: each chunk is preceded by its length and XOR-masked per position.
    static {
        // Chunks from both packed tables go into this one array, in order, and count indexes the
        // next free slot.
        String[] strings = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        setSandboxed(false);

        // A char serves as the chunk length so that later lengths can be read straight from the
        // packed text with charAt.
        char chunkLength = '*';
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk.
        // Later, the same increment steps past the length char just read.
        int offset = -1;
        int mask = 20;
        boolean lastTable = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int salt;
                // The salt cycles with period seven, so position 8 uses the same salt as position
                // 1, since 8 % 7 is 1.
                switch (pos % 7) {
                    case 0:
                        salt = 19;
                        break;
                    case 1:
                        salt = 37;
                        break;
                    case 2:
                        salt = 60;
                        break;
                    case 3:
                        salt = 34;
                        break;
                    case 4:
                        salt = 108;
                        break;
                    case 5:
                        salt = 11;
                        break;
                    default:
                        salt = 10;
                        break;
                }
                // Each char is XORed with the table's mask combined with the position's salt. XOR
                // is its own inverse, so the same step both masks and unmasks.
                chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                pos++;
            } while (pos < chars.length);
            // Interning stores one canonical instance per distinct chunk.
            strings[count++] = new String(chars).intern();

            // Advances past the chunk just read. If data remains, the char at the new offset is
            // the next chunk's length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second table is processed only once, so the loop stops after it runs out.
            if (lastTable) {
                break;
            }
            // Switches to the second table with its own mask and initial length and resets the
            // offset so the next increment starts at 0.
            packed = "";
            packedLength = "".length();
            chunkLength = '\t';
            offset = -1;
            mask = 89;
            lastTable = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[4];
    }

    /**
     * Returns the cached string for the slot selected by i and invertedPassword, decoding it on
     * first use with a running XOR keyed by key, invertedPassword and a per-entry constant.
     * Unsynchronized callers may decode the same slot twice. Each decode starts from a fresh copy
     * of the encoded chars, since toCharArray returns a new array.
     */
    private static String decodeString(int i, int key, int invertedPassword) {
        // Only the low 16 bits are kept, and the result must fall within the four table slots, or
        // the array access throws ArrayIndexOutOfBoundsException.
        int slot = (i ^ invertedPassword ^ 0xfffff0ff);
        slot &= 0xffff;

        if (decodedStrings[slot] == null) {

            char[] enc = encodedStrings[slot].toCharArray();
            // The low byte of the first encoded char selects one of 256 constants in the switch
            // below, so the constant depends on the stored data and not on the caller's arguments.
            char enc0 = (char) ((int) enc[0] & 0xff);

            char c;
            switch (enc0) {
                case 0:
                    c = 244;
                    break;
                case 1:
                    c = 131;
                    break;
                case 2:
                    c = 194;
                    break;
                case 3:
                    c = 31;
                    break;
                case 4:
                    c = 11;
                    break;
                case 5:
                    c = 21;
                    break;
                case 6:
                    c = 207;
                    break;
                case 7:
                    c = 219;
                    break;
                case 8:
                    c = 53;
                    break;
                case 9:
                    c = 101;
                    break;
                case 10:
                    c = 174;
                    break;
                case 11:
                    c = 17;
                    break;
                case 12:
                    c = 191;
                    break;
                case 13:
                    c = 67;
                    break;
                case 14:
                    c = 122;
                    break;
                case 15:
                    c = 13;
                    break;
                case 16:
                    c = 214;
                    break;
                case 17:
                    c = 33;
                    break;
                case 18:
                    c = 91;
                    break;
                case 19:
                    c = 74;
                    break;
                case 20:
                    c = 61;
                    break;
                case 21:
                    c = 154;
                    break;
                case 22:
                    c = 0;
                    break;
                case 23:
                    c = 19;
                    break;
                case 24:
                    c = 123;
                    break;
                case 25:
                    c = 59;
                    break;
                case 26:
                    c = 177;
                    break;
                case 27:
                    c = 66;
                    break;
                case 28:
                    c = 237;
                    break;
                case 29:
                    c = 87;
                    break;
                case 30:
                    c = 54;
                    break;
                case 31:
                    c = 201;
                    break;
                case 32:
                    c = 117;
                    break;
                case 33:
                    c = 147;
                    break;
                case 34:
                    c = 4;
                    break;
                case 35:
                    c = 45;
                    break;
                case 36:
                    c = 181;
                    break;
                case 37:
                    c = 157;
                    break;
                case 38:
                    c = 254;
                    break;
                case 39:
                    c = 215;
                    break;
                case 40:
                    c = 73;
                    break;
                case 41:
                    c = 182;
                    break;
                case 42:
                    c = 183;
                    break;
                case 43:
                    c = 211;
                    break;
                case 44:
                    c = 16;
                    break;
                case 45:
                    c = 116;
                    break;
                case 46:
                    c = 146;
                    break;
                case 47:
                    c = 50;
                    break;
                case 48:
                    c = 78;
                    break;
                case 49:
                    c = 46;
                    break;
                case 50:
                    c = 44;
                    break;
                case 51:
                    c = 106;
                    break;
                case 52:
                    c = 166;
                    break;
                case 53:
                    c = 2;
                    break;
                case 54:
                    c = 120;
                    break;
                case 55:
                    c = 187;
                    break;
                case 56:
                    c = 161;
                    break;
                case 57:
                    c = 1;
                    break;
                case 58:
                    c = 68;
                    break;
                case 59:
                    c = 199;
                    break;
                case 60:
                    c = 136;
                    break;
                case 61:
                    c = 32;
                    break;
                case 62:
                    c = 197;
                    break;
                case 63:
                    c = 35;
                    break;
                case 64:
                    c = 72;
                    break;
                case 65:
                    c = 99;
                    break;
                case 66:
                    c = 242;
                    break;
                case 67:
                    c = 132;
                    break;
                case 68:
                    c = 239;
                    break;
                case 69:
                    c = 190;
                    break;
                case 70:
                    c = 88;
                    break;
                case 71:
                    c = 93;
                    break;
                case 72:
                    c = 139;
                    break;
                case 73:
                    c = 248;
                    break;
                case 74:
                    c = 104;
                    break;
                case 75:
                    c = 129;
                    break;
                case 76:
                    c = 152;
                    break;
                case 77:
                    c = 26;
                    break;
                case 78:
                    c = 112;
                    break;
                case 79:
                    c = 229;
                    break;
                case 80:
                    c = 195;
                    break;
                case 81:
                    c = 221;
                    break;
                case 82:
                    c = 249;
                    break;
                case 83:
                    c = 163;
                    break;
                case 84:
                    c = 94;
                    break;
                case 85:
                    c = 102;
                    break;
                case 86:
                    c = 64;
                    break;
                case 87:
                    c = 138;
                    break;
                case 88:
                    c = 107;
                    break;
                case 89:
                    c = 38;
                    break;
                case 90:
                    c = 238;
                    break;
                case 91:
                    c = 18;
                    break;
                case 92:
                    c = 15;
                    break;
                case 93:
                    c = 251;
                    break;
                case 94:
                    c = 126;
                    break;
                case 95:
                    c = 36;
                    break;
                case 96:
                    c = 173;
                    break;
                case 97:
                    c = 149;
                    break;
                case 98:
                    c = 92;
                    break;
                case 99:
                    c = 130;
                    break;
                case 100:
                    c = 25;
                    break;
                case 101:
                    c = 103;
                    break;
                case 102:
                    c = 30;
                    break;
                case 103:
                    c = 81;
                    break;
                case 104:
                    c = 175;
                    break;
                case 105:
                    c = 227;
                    break;
                case 106:
                    c = 151;
                    break;
                case 107:
                    c = 12;
                    break;
                case 108:
                    c = 235;
                    break;
                case 109:
                    c = 41;
                    break;
                case 110:
                    c = 142;
                    break;
                case 111:
                    c = 97;
                    break;
                case 112:
                    c = 232;
                    break;
                case 113:
                    c = 137;
                    break;
                case 114:
                    c = 75;
                    break;
                case 115:
                    c = 225;
                    break;
                case 116:
                    c = 55;
                    break;
                case 117:
                    c = 185;
                    break;
                case 118:
                    c = 203;
                    break;
                case 119:
                    c = 246;
                    break;
                case 120:
                    c = 20;
                    break;
                case 121:
                    c = 135;
                    break;
                case 122:
                    c = 76;
                    break;
                case 123:
                    c = 69;
                    break;
                case 124:
                    c = 170;
                    break;
                case 125:
                    c = 165;
                    break;
                case 126:
                    c = 216;
                    break;
                case 127:
                    c = 96;
                    break;
                case 128:
                    c = 108;
                    break;
                case 129:
                    c = 141;
                    break;
                case 130:
                    c = 192;
                    break;
                case 131:
                    c = 213;
                    break;
                case 132:
                    c = 231;
                    break;
                case 133:
                    c = 22;
                    break;
                case 134:
                    c = 204;
                    break;
                case 135:
                    c = 255;
                    break;
                case 136:
                    c = 28;
                    break;
                case 137:
                    c = 180;
                    break;
                case 138:
                    c = 85;
                    break;
                case 139:
                    c = 125;
                    break;
                case 140:
                    c = 34;
                    break;
                case 141:
                    c = 176;
                    break;
                case 142:
                    c = 223;
                    break;
                case 143:
                    c = 39;
                    break;
                case 144:
                    c = 178;
                    break;
                case 145:
                    c = 172;
                    break;
                case 146:
                    c = 179;
                    break;
                case 147:
                    c = 208;
                    break;
                case 148:
                    c = 60;
                    break;
                case 149:
                    c = 82;
                    break;
                case 150:
                    c = 253;
                    break;
                case 151:
                    c = 70;
                    break;
                case 152:
                    c = 233;
                    break;
                case 153:
                    c = 230;
                    break;
                case 154:
                    c = 234;
                    break;
                case 155:
                    c = 14;
                    break;
                case 156:
                    c = 5;
                    break;
                case 157:
                    c = 209;
                    break;
                case 158:
                    c = 65;
                    break;
                case 159:
                    c = 48;
                    break;
                case 160:
                    c = 243;
                    break;
                case 161:
                    c = 24;
                    break;
                case 162:
                    c = 228;
                    break;
                case 163:
                    c = 110;
                    break;
                case 164:
                    c = 40;
                    break;
                case 165:
                    c = 37;
                    break;
                case 166:
                    c = 222;
                    break;
                case 167:
                    c = 47;
                    break;
                case 168:
                    c = 202;
                    break;
                case 169:
                    c = 52;
                    break;
                case 170:
                    c = 109;
                    break;
                case 171:
                    c = 144;
                    break;
                case 172:
                    c = 210;
                    break;
                case 173:
                    c = 124;
                    break;
                case 174:
                    c = 153;
                    break;
                case 175:
                    c = 113;
                    break;
                case 176:
                    c = 115;
                    break;
                case 177:
                    c = 62;
                    break;
                case 178:
                    c = 121;
                    break;
                case 179:
                    c = 134;
                    break;
                case 180:
                    c = 86;
                    break;
                case 181:
                    c = 23;
                    break;
                case 182:
                    c = 171;
                    break;
                case 183:
                    c = 156;
                    break;
                case 184:
                    c = 155;
                    break;
                case 185:
                    c = 83;
                    break;
                case 186:
                    c = 133;
                    break;
                case 187:
                    c = 80;
                    break;
                case 188:
                    c = 8;
                    break;
                case 189:
                    c = 49;
                    break;
                case 190:
                    c = 220;
                    break;
                case 191:
                    c = 169;
                    break;
                case 192:
                    c = 90;
                    break;
                case 193:
                    c = 10;
                    break;
                case 194:
                    c = 212;
                    break;
                case 195:
                    c = 111;
                    break;
                case 196:
                    c = 218;
                    break;
                case 197:
                    c = 160;
                    break;
                case 198:
                    c = 114;
                    break;
                case 199:
                    c = 148;
                    break;
                case 200:
                    c = 84;
                    break;
                case 201:
                    c = 184;
                    break;
                case 202:
                    c = 245;
                    break;
                case 203:
                    c = 95;
                    break;
                case 204:
                    c = 63;
                    break;
                case 205:
                    c = 224;
                    break;
                case 206:
                    c = 56;
                    break;
                case 207:
                    c = 105;
                    break;
                case 208:
                    c = 71;
                    break;
                case 209:
                    c = 27;
                    break;
                case 210:
                    c = 200;
                    break;
                case 211:
                    c = 127;
                    break;
                case 212:
                    c = 145;
                    break;
                case 213:
                    c = 42;
                    break;
                case 214:
                    c = 143;
                    break;
                case 215:
                    c = 119;
                    break;
                case 216:
                    c = 217;
                    break;
                case 217:
                    c = 9;
                    break;
                case 218:
                    c = 205;
                    break;
                case 219:
                    c = 3;
                    break;
                case 220:
                    c = 206;
                    break;
                case 221:
                    c = 162;
                    break;
                case 222:
                    c = 186;
                    break;
                case 223:
                    c = 159;
                    break;
                case 224:
                    c = 240;
                    break;
                case 225:
                    c = 51;
                    break;
                case 226:
                    c = 58;
                    break;
                case 227:
                    c = 247;
                    break;
                case 228:
                    c = 29;
                    break;
                case 229:
                    c = 158;
                    break;
                case 230:
                    c = 6;
                    break;
                case 231:
                    c = 236;
                    break;
                case 232:
                    c = 164;
                    break;
                case 233:
                    c = 226;
                    break;
                case 234:
                    c = 89;
                    break;
                case 235:
                    c = 98;
                    break;
                case 236:
                    c = 77;
                    break;
                case 237:
                    c = 198;
                    break;
                case 238:
                    c = 168;
                    break;
                case 239:
                    c = 140;
                    break;
                case 240:
                    c = 43;
                    break;
                case 241:
                    c = 188;
                    break;
                case 242:
                    c = 118;
                    break;
                case 243:
                    c = 167;
                    break;
                case 244:
                    c = 250;
                    break;
                case 245:
                    c = 57;
                    break;
                case 246:
                    c = 196;
                    break;
                case 247:
                    c = 100;
                    break;
                case 248:
                    c = 128;
                    break;
                case 249:
                    c = 252;
                    break;
                case 250:
                    c = 79;
                    break;
                case 251:
                    c = 7;
                    break;
                case 252:
                    c = 189;
                    break;
                case 253:
                    c = 150;
                    break;
                case 254:
                    c = 241;
                    break;
                default:
                    c = 193;
                    break;
            }
            char constant = c;

            // The two bytes of mixed seed two separate running keys: one for even positions and
            // one for odd positions.
            int mixed = key ^ invertedPassword;
            int low = (mixed & 0xff) - constant;
            // Subtracting the constant can go below zero, and adding 256 wraps it back into 0 to
            // 255. For example, a low byte of 5 with a constant of 10 gives 251.
            if (low < 0) low += 256;
            // Masking to 16 bits before the unsigned shift keeps only the second byte of mixed.
            int high = ((mixed & 0xffff) >>> 8) - constant;
            if (high < 0) high += 256;
            for (int j = 0; j < enc.length; j++) {
                if ((j % 2) == 0) {
                    enc[j] = (char) (enc[j] ^ low);
                    // The update is an 8-bit rotate right by three, mixed with the char just
                    // decoded. For example, a running key of 1 rotates to 32. Each later char
                    // therefore depends on every earlier char of the same parity.
                    low = ((low >>> 3 | low << 5) ^ enc[j]) & 0xff;
                } else {
                    enc[j] = (char) (enc[j] ^ high);
                    high = ((high >>> 3 | high << 5) ^ enc[j]) & 0xff;
                }
            }
            // Caching the decoded text means the running-key loop runs at most once per slot in
            // each thread that sees the slot empty.
            decodedStrings[slot] = new String(enc).intern();
        }

        return decodedStrings[slot];
    }

    /**
     * Throws any Throwable without wrapping it. The unchecked cast to T is erased, so checked
     * exceptions pass through without being declared. The RuntimeException return type lets
     * callers write throw rethrow(thrown), which ends the path for the compiler, though the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
