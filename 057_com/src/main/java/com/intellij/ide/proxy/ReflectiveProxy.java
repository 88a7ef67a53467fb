/*
 * Forwards NotificationModel calls to objects and methods that it finds at run time through
 * ReflectionIndex, using a constant id plus the caller's long key. Each forwarding method reads a
 * target from a field, packs the arguments, invokes the method it found, and unwraps
 * InvocationTargetException so the caller sees the target's own exception, which sneakyThrow
 * rethrows without declaring it. Where the interface passes the key as char and int pieces, the
 * method rebuilds the long first and splits it again for the forwarded call. lookupHandler maps a
 * model to a Resolved value through an ordered chain of type tests, and recurses on an inner model
 * for wrapper types. A static registry, set during class initialization, gates most of those
 * branches, and a two-stage string decoder supplies the message that reportNull throws.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.LicenseContext;
import com.intellij.ide.remote.core.model.ActionHandle;
import com.intellij.ide.remote.core.model.ClientRecord;
import com.intellij.ide.remote.ui.ConnectionHandle;
import com.intellij.ide.remote.ui.ConnectionKeys;
import com.intellij.ide.remote.core.model.ConnectionView;
import com.intellij.ide.remote.ui.ConsentSettings;
import com.intellij.ide.remote.ui.Guest;
import com.intellij.ide.remote.ui.NotificationModel;
import com.intellij.ide.remote.core.model.PartialController;
import com.intellij.ide.remote.ui.Presenter;
import com.intellij.ide.remote.core.model.ProxyCallCache;
import com.intellij.ide.remote.core.model.ProxyHost;
import com.intellij.ide.remote.core.model.ProxyTarget;
import com.intellij.ide.remote.ui.RemoteUser;
import com.intellij.ide.remote.ui.SessionModel;
import com.intellij.ide.remote.resolve.Resolved;
import com.intellij.ide.remote.resolve.ResolvedState;
import com.jetbrains.codeWithMe.model.ReflectionIndex;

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
 * Abstract, so each concrete subclass fixes M and passes in the delegate; M is bounded by the same
 * NotificationModel interface that this class implements.
 */
public abstract class ReflectiveProxy<M extends NotificationModel> implements NotificationModel {
    /**
     * Wrapped model, set once by the constructor and final afterwards.
     */
    protected final M delegate;
    /**
     * Static, so every instance and every static helper shares one array; many branches below test
     * only whether it is non-null, never its contents.
     */
    private static RemoteHandler[] registry;
    /**
     * Receives the strings produced by the static initializer's first stage; decodeString treats
     * these as ciphertext and decodes them a second time.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache that decodeString fills, one slot per entry of encryptedStrings; a null slot
     * means not decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the XOR-encoded string table; entries are length-prefixed chunks.
    static {
        // Four slots, so the two packed inputs together may hold at most four chunks; count is the
        // next free slot.
        String[] decoded = new String[4];
        int count = 0;
        RemoteHandler[] handlers = new RemoteHandler[4];
        String packed = "";
        int packedLength = ""
                .length();
        // The registry becomes a new four-slot array during class initialization, so getRegistry
        // returns non-null unless setRegistry is later called with null.
        setRegistry(handlers);
        // Length of the first chunk; every later length is read from the character that follows
        // the previous chunk.
        char chunkLength = '*';
        int position = -1;
        int seed = 103;
        boolean lastBlock = false;
        // Moves from -1 to 0, so the first chunk starts at the first character.
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            // A do-while, so a chunk must hold at least one character; the body runs before the
            // length is checked.
            do {
                int mask;
                // The mask cycles with period seven over the chunk's character index and restarts
                // at zero for each chunk.
                switch (index % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                // Each character is XORed with seed XOR mask; XOR undoes itself, so the same key
                // stream both packs and unpacks.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, in the order the chunks appear, so later comparisons by identity with
            // equal literals hold.
            decoded[count++] = new String(chars).intern();
            // Steps over the chunk just read so that position points at the next length character.
            position += chunkLength;
            // While input remains, that character gives the next chunk length; at the end of the
            // first input the loop switches to the second input with its own seed, and lastBlock
            // makes the end of the second input stop the loop, so at most two inputs are read.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (lastBlock) {
                break;
            } else {
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\t';
                position = -1;
                seed = 98;
                lastBlock = true;
            }
            // Skips the length character itself so the next chunk starts right after it.
            position++;
            chunk = packed.substring(position, position + chunkLength);
        }
        // Published only after all chunks are read; decodedStrings gets the same length so
        // decodeString can use one slot index for both arrays.
        encryptedStrings = decoded;
        decodedStrings = new String[4];
    }

    /**
     * Only stores the delegate; registry and string tables are static and already set by class
     * initialization.
     */
    protected ReflectiveProxy(M delegate) {
        this.delegate = delegate;
    }

    /**
     * Reads an instance field of this object chosen by the id and key, and returns it cast to
     * NotificationModel; any failure, including a ClassCastException, goes through sneakyThrow
     * unchanged.
     */
    public NotificationModel getTarget(long key) {
        try {
            return (NotificationModel) ReflectionIndex.field(1072370633140210954L, key).get(this);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * key plays no part in the result.
     */
    @Nullable
    protected ActionEvent currentActionEvent(long key) {
        RemoteHandler[] handlers = getRegistry();
        // EventQueue.getCurrentEvent returns the event being dispatched by the calling thread's
        // event queue, or null when none is being dispatched.
        AWTEvent event = EventQueue.getCurrentEvent();
        // With a registry in place, any event that is not an ActionEvent, null included, yields
        // null; only an ActionEvent passes through.
        if (handlers != null && !(event instanceof ActionEvent)) {
            return null;
        }
        // A null current event casts to null, so that case also returns null.
        return (ActionEvent) event;
    }

    /**
     * Result is whatever the forwarded method returns; a null result is allowed through only after
     * the report call below has run.
     */
    @Override
    @NotNull
    public LicenseContext invokeForResult(long key) {
        try {
            // XOR with zero leaves the key unchanged, so the forwarded method gets the caller's
            // key as is.
            long argKey = key ^ 0L;
            // The target is read from a field of this instance, so each subclass instance forwards
            // to its own object.
            Object target = ReflectionIndex.field(-4498364128725450119L, key).get(this);
            Object[] args = ReflectionIndex.pack(argKey);
            Method method = ReflectionIndex.method(-4109293113239047026L, key);
            LicenseContext result;
            try {
                // invoke wraps exceptions thrown by the target; rethrowing getTargetException lets
                // the outer catch pass the target's own exception on instead of the wrapper.
                result = (LicenseContext) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The null check runs only for positive keys; with a zero or negative key a null
            // result is returned without the report call.
            if (key > 0L && result == null) {
                // The report method is static, so it is invoked with a null receiver; its single
                // argument here is 0, while resolveState passes 1.
                Object[] reportArgs = ReflectionIndex.pack(0);
                Method report = ReflectionIndex.method(-4468368976978388532L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Asks a method on this object for a LicenseContext, then maps that value to one of two static
     * ResolvedState constants.
     */
    @NotNull
    protected ResolvedState resolveState(long key) {
        try {
            // Unlike the plain forwarders, this key is changed by XOR before being passed on, so
            // the called method sees a different key than the caller supplied.
            long argKey = key ^ 0x6548234e6f4L;
            // A static int table indexed by enum ordinal, mapping each LicenseContext constant to
            // a case label; it is read first because the switch below depends on it.
            int[] switchMap = (int[]) ReflectionIndex.field(2813040416955476983L, key).get(null);
            Object[] args = ReflectionIndex.pack(argKey);
            Method method = ReflectionIndex.method(2812956728488692839L, key);
            LicenseContext status;
            try {
                // Invoked on this object, not on a delegate field, so a subclass's own
                // implementation is reached.
                status = (LicenseContext) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ResolvedState state;
            // status must be non-null because ordinal() is called on it, and the table must be at
            // least as long as the enum; for example a constant whose entry is 2 selects the
            // second static field.
            switch (switchMap[status.ordinal()]) {
                case 1:
                    state = (ResolvedState) ReflectionIndex.field(2333085438925014137L, key).get(null);
                    break;
                case 2:
                    state = (ResolvedState) ReflectionIndex.field(2426714977236464504L, key).get(null);
                    break;
                default:
                    // Any table entry other than 1 or 2 ends the call with MatchException, as an
                    // exhaustive pattern switch does in recent Java.
                    throw new MatchException(null, null);
            }
            // Here zero counts as well as positive keys, unlike invokeForResult; a null state
            // triggers the report call with argument 1.
            if (key >= 0L && state == null) {
                Object[] reportArgs = ReflectionIndex.pack(1);
                Method report = ReflectionIndex.method(2812828110756986680L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return state;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Passes the key, changed by XOR, and a value read from one of this instance's fields to a
     * static method, and returns its result; the method may return null.
     */
    @Nullable
    public Resolved findHandler(long key) {
        try {
            // pack keeps argument order, so the changed key comes first and the field value
            // second.
            Object[] args = ReflectionIndex.pack(key ^ 0x1510d2611228L,
                    ReflectionIndex.field(-1233244382519038711L, key).get(this));
            Method method = ReflectionIndex.method(-1232529827319405007L, key);
            try {
                return (Resolved) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Tests run in a fixed order and the first match returns, so a model that implements several
     * of these types resolves by the earliest one listed.
     */
    @Nullable
    protected static Resolved lookupHandler(@Nullable long key, @Nullable NotificationModel model) {
        try {
            // Two keys come from the caller's key: unwrapKey goes to the unwrap call on wrapper
            // models, and lookupKey, equal to key, goes to the recursive lookup.
            long unwrapKey = key ^ 0x58bf102efd0cL;
            long lookupKey = key ^ 0L;
            RemoteHandler[] handlers = getRegistry();
            // matched is computed one block ahead: each block first acts on the previous test,
            // then sets up the next one.
            boolean matched = model instanceof ActionHandle;
            // This first block checks only the registry, not the key's sign.
            if (handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-242541018724138542L, key).get(null);
                }
                // When a later block's key condition fails, it is skipped without resetting
                // matched, so the flag from an earlier test carries forward and the outcome
                // depends on the key's sign as well as the model's type.
                matched = model instanceof ConnectionView;
            }
            // Models that are not ActionHandle reach the ConnectionView test only when the
            // registry is non-null; otherwise matched still holds the ActionHandle result.
            if (key >= 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-402563954351127058L, key).get(null);
                }
                matched = model instanceof RemoteUser;
            }
            if (key >= 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-402940038514406604L, key).get(null);
                }
                // The RemoteUser and ConsentSettings branches read the same field id, so both
                // types resolve to the same value.
                matched = model instanceof ConsentSettings;
            }
            if (key >= 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-402940038514406604L, key).get(null);
                }
                matched = model instanceof SessionModel;
            }
            if (key >= 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-242196193738904284L, key).get(null);
                }
                matched = model instanceof ProxyCallCache;
            }
            // This block and the next need a strictly positive key, so a zero key skips the
            // ProxyCallCache and Guest results.
            if (key > 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-402600722742552003L, key).get(null);
                }
                matched = model instanceof Guest;
            }
            if (key > 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-242585045926641379L, key).get(null);
                }
                matched = model instanceof ClientRecord;
            }
            // The ClientRecord and ProxyHost branches share one field id and so return the same
            // value.
            if (key >= 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-302831925936431051L, key).get(null);
                }
                matched = model instanceof ProxyHost;
            }
            if (key >= 0L && handlers != null) {
                if (matched) {
                    return (Resolved) ReflectionIndex.field(-302831925936431051L, key).get(null);
                }
                matched = model instanceof Presenter;
            }
            // For Presenter models the value is not a constant: an inner model is taken from the
            // model itself and resolved again.
            if (key > 0L && handlers != null) {
                if (matched) {
                    // Unwraps the wrapped model and resolves it recursively.
                    Object[] unwrapArgs = ReflectionIndex.pack(ReflectionIndex.field(-372962989539051557L, key)
                            .get(null), unwrapKey);
                    // The unwrap method is looked up by the same id in all three wrapper branches;
                    // only the static field passed as its first argument differs.
                    Method unwrap = ReflectionIndex.method(-416743010583297727L, key);
                    Object inner;
                    try {
                        inner = unwrap.invoke(model, unwrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The inner object is cast to NotificationModel before packing, so an unwrap
                    // result of another type fails here with ClassCastException, which sneakyThrow
                    // rethrows.
                    Object[] lookupArgs = ReflectionIndex.pack(lookupKey, (NotificationModel) inner);
                    // The lookup is static and takes the same (key, model) pair as this method, so
                    // each wrapper level resolves through one more such call until a non-wrapper
                    // type is reached.
                    Method lookup = ReflectionIndex.method(-230464551375817703L, key);
                    try {
                        return (Resolved) lookup.invoke(null, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matched = model instanceof PartialController;
            }
            // Like the first block, this one checks only the registry, so a PartialController
            // match is acted on for any key sign.
            if (handlers != null) {
                if (matched) {
                    Object[] unwrapArgs = ReflectionIndex.pack(ReflectionIndex.field(-332061970789535056L, key)
                            .get(null), unwrapKey);
                    Method unwrap = ReflectionIndex.method(-416743010583297727L, key);
                    Object inner;
                    try {
                        inner = unwrap.invoke(model, unwrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lookupArgs = ReflectionIndex.pack(lookupKey, (NotificationModel) inner);
                    Method lookup = ReflectionIndex.method(-230464551375817703L, key);
                    try {
                        return (Resolved) lookup.invoke(null, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // When no type matched and the key is negative, the model itself is returned cast
                // to Resolved; a model that is not a Resolved throws ClassCastException here.
                Object candidate = model;
                if (key < 0L) {
                    return (Resolved) candidate;
                }
                // The ProxyTarget test is the only one left, and its match is handled after the
                // registry checks.
                matched = candidate instanceof ProxyTarget;
            }
            // A null model fails every instanceof test, and with a negative key the cast above
            // returns null, so a null model yields null for any key and registry.
            if (!matched) {
                return null;
            }
            // Same unwrap and recurse as the other wrapper branches, with a third static field as
            // the unwrap argument.
            Object[] unwrapArgs = ReflectionIndex.pack(ReflectionIndex.field(-376125752525769923L, key).get(null),
                    unwrapKey);
            Method unwrap = ReflectionIndex.method(-416743010583297727L, key);
            Object inner;
            try {
                inner = unwrap.invoke(model, unwrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast checks that the unwrapped object is a NotificationModel even though it is
            // stored as Object.
            Object innerModel = (NotificationModel) inner;
            Object[] lookupArgs = ReflectionIndex.pack(lookupKey, innerModel);
            Method lookup = ReflectionIndex.method(-230464551375817703L, key);
            try {
                return (Resolved) lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * The long key arrives in three pieces, the high 16 bits as a char, the middle 32 as an int
     * and the low 16 as an int; the same split is rebuilt for the forwarded call.
     */
    @Override
    public void invokeVoid(char keyHigh, ConnectionKeys keys, int keyMid, int keyLow, Object value) {
        try {
            // The key is split across the char and int parameters.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long argKey = key ^ 0L;
            // Splitting reverses the packing exactly: for 0x0001000000020003 it yields high 1, mid
            // 2 and low 3 again.
            int high = (int) (argKey >>> 48);
            int mid = (int) (argKey << 16 >>> 32);
            int low = (int) (argKey << 48 >>> 48);
            Object target = ReflectionIndex.field(5463383927520577594L, key).get(this);
            // The packed argument order matches this method's parameter order, with each key piece
            // in its own position.
            Object[] args = ReflectionIndex.pack((char) high, keys, mid, low, value);
            Method method = ReflectionIndex.method(5557503505640535781L, key);
            try {
                // No result to return; the return right after invoke keeps the catch clause as the
                // only other way out of the block.
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Forwards the keys object and the unchanged key to a method on the object held in a field of
     * this instance, and returns its result without a cast.
     */
    @Override
    public Object invokeObject(ConnectionKeys keys, long key) {
        try {
            long argKey = key ^ 0L;
            Object target = ReflectionIndex.field(128052883894239789L, key).get(this);
            Object[] args = ReflectionIndex.pack(keys, argKey);
            Method method = ReflectionIndex.method(521070446920121421L, key);
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Same key split as invokeVoid, here with the char and two ints between the source and
     * destination keys.
     */
    @Override
    public ConnectionHandle invokeWithFunction(ConnectionKeys source, char keyHigh, int keyMid, int keyLow,
            ConnectionKeys destination, Function function) {
        try {
            // For keyHigh 0, keyMid -1 and keyLow 0 the key is 0x0000FFFFFFFF0000, because the
            // middle piece keeps all 32 of its bits.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long argKey = key ^ 0L;
            int high = (int) (argKey >>> 48);
            int mid = (int) (argKey << 16 >>> 32);
            int low = (int) (argKey << 48 >>> 48);
            Object target = ReflectionIndex.field(2109910395761860268L, key).get(this);
            // The function is passed on as given; nothing here calls it.
            Object[] args = ReflectionIndex.pack(source, (char) high, mid, low, destination, function);
            Method method = ReflectionIndex.method(2101248594062850760L, key);
            try {
                return (ConnectionHandle) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * The key arrives whole, so no split is needed; the three ConnectionKeys and the function keep
     * their positions in the forwarded call.
     */
    @Override
    public ConnectionHandle invokeWithBiFunction(ConnectionKeys first, ConnectionKeys second, long key,
            ConnectionKeys third, BiFunction function) {
        try {
            long argKey = key ^ 0L;
            Object target = ReflectionIndex.field(-3186664192369242067L, key).get(this);
            Object[] args = ReflectionIndex.pack(first, second, argKey, third, function);
            Method method = ReflectionIndex.method(-3195268949280814723L, key);
            try {
                return (ConnectionHandle) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * The key pieces are not next to each other here, since the consumer sits between the char and
     * the two ints, but the rebuild is the same as in invokeVoid.
     */
    @Override
    public ConnectionHandle invokeWithConsumer(ConnectionKeys keys, char keyHigh, Consumer consumer, int keyMid,
            int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long argKey = key ^ 0L;
            int high = (int) (argKey >>> 48);
            int mid = (int) (argKey << 16 >>> 32);
            int low = (int) (argKey << 48 >>> 48);
            Object target = ReflectionIndex.field(154766983769686478L, key).get(this);
            // The argument order mirrors the parameters, with the consumer kept between the char
            // and the ints.
            Object[] args = ReflectionIndex.pack(keys, (char) high, consumer, mid, low);
            Method method = ReflectionIndex.method(349753071746231730L, key);
            try {
                return (ConnectionHandle) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Forwards both key sets, the consumer and the unchanged key in parameter order, and returns
     * the ConnectionHandle that the target method returns.
     */
    @Override
    public ConnectionHandle invokeWithConsumerAndTarget(ConnectionKeys first, ConnectionKeys second,
            Consumer consumer, long key) {
        try {
            long argKey = key ^ 0L;
            Object target = ReflectionIndex.field(-355874634349610780L, key).get(this);
            Object[] args = ReflectionIndex.pack(first, second, consumer, argKey);
            Method method = ReflectionIndex.method(-211932103553213376L, key);
            try {
                return (ConnectionHandle) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Always ends by throwing IllegalStateException; it builds the message from a format string
     * and two arguments taken from the decoded string table.
     */
    private static void reportNull(int methodIndex) {
        long salt = 65748239418604L;
        RemoteHandler[] handlers = getRegistry();
        // Only the low 32 bits of salt reach decodeString because of the int cast; the same salt
        // goes into every call here.
        String format = decodeString(-880003980 + -(char) -5672, 880135050 - (char) -10756, (int) salt);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = decodeString(-880003980 + -(char) -5673, -880135050 - -(char) -12592, (int) salt);
        // With a null registry the second format argument stays null.
        if (handlers != null) {
            // An index other than 1 fills the second argument from one table slot; inside this
            // block the registry is non-null, so the reset of secondMethod gives false and the
            // index-1 slot is used only when methodIndex is 1.
            boolean secondMethod = methodIndex == 1;
            if (!secondMethod) {
                formatArgs[1] = decodeString(-880003980 + -(char) -5674, 880135050 - (char) -3701, (int) salt);
                secondMethod = handlers == null;
            }
            if (secondMethod) {
                formatArgs[1] = decodeString(-880003980 + -(char) -5675, 880003980 + (char) -13740, (int) salt);
            }
        }
        // String.format fills the format's placeholders with the two arguments; a null argument is
        // formatted as the text null.
        String message = String.format(format, formatArgs);
        throw new IllegalStateException(message);
    }

    /**
     * Replaces the shared array for all instances; passing null turns off every branch in
     * lookupHandler that tests the registry.
     */
    public static void setRegistry(RemoteHandler[] handlers) {
        registry = handlers;
    }

    /**
     * Returns the shared array itself; callers here check only whether it is null.
     */
    public static RemoteHandler[] getRegistry() {
        return registry;
    }

    /**
     * Returns the string for one slot, decoding it on first use and serving the cached copy after
     * that.
     */
    private static String decodeString(int slotKey, int cipherKey, int salt) {
        // The slot is the low 16 bits of slotKey XOR salt XOR a fixed mask, and must fall inside
        // the four-entry tables.
        int slot = (slotKey ^ salt ^ 0xffffce70) & 0xffff;
        // Decoding runs once per slot; if two threads get here together, both compute the same
        // interned string, so either write gives an equal result.
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first character picks a shift from a fixed 256-entry table.
            switch (chars[0] & 0xff) {
                case 0: shift = 150; break;
                case 1: shift = 89; break;
                case 2: shift = 51; break;
                case 3: shift = 13; break;
                case 4: shift = 184; break;
                case 5: shift = 61; break;
                case 6: shift = 70; break;
                case 7: shift = 174; break;
                case 8: shift = 218; break;
                case 9: shift = 182; break;
                case 10: shift = 47; break;
                case 11: shift = 237; break;
                case 12: shift = 238; break;
                case 13: shift = 124; break;
                case 14: shift = 139; break;
                case 15: shift = 215; break;
                case 16: shift = 73; break;
                case 17: shift = 231; break;
                case 18: shift = 138; break;
                case 19: shift = 11; break;
                case 20: shift = 188; break;
                case 21: shift = 101; break;
                case 22: shift = 224; break;
                case 23: shift = 86; break;
                case 24: shift = 240; break;
                case 25: shift = 172; break;
                case 26: shift = 35; break;
                case 27: shift = 33; break;
                case 28: shift = 82; break;
                case 29: shift = 222; break;
                case 30: shift = 161; break;
                case 31: shift = 126; break;
                case 32: shift = 250; break;
                case 33: shift = 106; break;
                case 34: shift = 136; break;
                case 35: shift = 103; break;
                case 36: shift = 131; break;
                case 37: shift = 78; break;
                case 38: shift = 195; break;
                case 39: shift = 43; break;
                case 40: shift = 65; break;
                case 41: shift = 50; break;
                case 42: shift = 91; break;
                case 43: shift = 71; break;
                case 44: shift = 149; break;
                case 45: shift = 132; break;
                case 46: shift = 76; break;
                case 47: shift = 15; break;
                case 48: shift = 48; break;
                case 49: shift = 3; break;
                case 50: shift = 93; break;
                case 51: shift = 175; break;
                case 52: shift = 110; break;
                case 53: shift = 84; break;
                case 54: shift = 42; break;
                case 55: shift = 7; break;
                case 56: shift = 185; break;
                case 57: shift = 17; break;
                case 58: shift = 79; break;
                case 59: shift = 40; break;
                case 60: shift = 219; break;
                case 61: shift = 196; break;
                case 62: shift = 88; break;
                case 63: shift = 154; break;
                case 64: shift = 247; break;
                case 65: shift = 118; break;
                case 66: shift = 96; break;
                case 67: shift = 83; break;
                case 68: shift = 179; break;
                case 69: shift = 241; break;
                case 70: shift = 148; break;
                case 71: shift = 49; break;
                case 72: shift = 168; break;
                case 73: shift = 170; break;
                case 74: shift = 180; break;
                case 75: shift = 32; break;
                case 76: shift = 209; break;
                case 77: shift = 14; break;
                case 78: shift = 58; break;
                case 79: shift = 151; break;
                case 80: shift = 153; break;
                case 81: shift = 20; break;
                case 82: shift = 189; break;
                case 83: shift = 216; break;
                case 84: shift = 28; break;
                case 85: shift = 111; break;
                case 86: shift = 235; break;
                case 87: shift = 81; break;
                case 88: shift = 5; break;
                case 89: shift = 197; break;
                case 90: shift = 107; break;
                case 91: shift = 39; break;
                case 92: shift = 140; break;
                case 93: shift = 162; break;
                case 94: shift = 119; break;
                case 95: shift = 102; break;
                case 96: shift = 75; break;
                case 97: shift = 200; break;
                case 98: shift = 203; break;
                case 99: shift = 44; break;
                case 100: shift = 9; break;
                case 101: shift = 113; break;
                case 102: shift = 230; break;
                case 103: shift = 98; break;
                case 104: shift = 220; break;
                case 105: shift = 163; break;
                case 106: shift = 105; break;
                case 107: shift = 208; break;
                case 108: shift = 144; break;
                case 109: shift = 225; break;
                case 110: shift = 210; break;
                case 111: shift = 255; break;
                case 112: shift = 192; break;
                case 113: shift = 234; break;
                case 114: shift = 232; break;
                case 115: shift = 226; break;
                case 116: shift = 127; break;
                case 117: shift = 4; break;
                case 118: shift = 59; break;
                case 119: shift = 212; break;
                case 120: shift = 253; break;
                case 121: shift = 56; break;
                case 122: shift = 52; break;
                case 123: shift = 205; break;
                case 124: shift = 229; break;
                case 125: shift = 125; break;
                case 126: shift = 16; break;
                case 127: shift = 57; break;
                case 128: shift = 190; break;
                case 129: shift = 62; break;
                case 130: shift = 167; break;
                case 131: shift = 104; break;
                case 132: shift = 97; break;
                case 133: shift = 6; break;
                case 134: shift = 251; break;
                case 135: shift = 92; break;
                case 136: shift = 69; break;
                case 137: shift = 141; break;
                case 138: shift = 117; break;
                case 139: shift = 0; break;
                case 140: shift = 177; break;
                case 141: shift = 207; break;
                case 142: shift = 34; break;
                case 143: shift = 178; break;
                case 144: shift = 114; break;
                case 145: shift = 121; break;
                case 146: shift = 233; break;
                case 147: shift = 186; break;
                case 148: shift = 95; break;
                case 149: shift = 213; break;
                case 150: shift = 85; break;
                case 151: shift = 63; break;
                case 152: shift = 115; break;
                case 153: shift = 198; break;
                case 154: shift = 116; break;
                case 155: shift = 169; break;
                case 156: shift = 29; break;
                case 157: shift = 25; break;
                case 158: shift = 109; break;
                case 159: shift = 187; break;
                case 160: shift = 201; break;
                case 161: shift = 36; break;
                case 162: shift = 100; break;
                case 163: shift = 122; break;
                case 164: shift = 228; break;
                case 165: shift = 1; break;
                case 166: shift = 181; break;
                case 167: shift = 129; break;
                case 168: shift = 99; break;
                case 169: shift = 152; break;
                case 170: shift = 183; break;
                case 171: shift = 160; break;
                case 172: shift = 53; break;
                case 173: shift = 18; break;
                case 174: shift = 155; break;
                case 175: shift = 166; break;
                case 176: shift = 68; break;
                case 177: shift = 22; break;
                case 178: shift = 87; break;
                case 179: shift = 60; break;
                case 180: shift = 158; break;
                case 181: shift = 165; break;
                case 182: shift = 19; break;
                case 183: shift = 147; break;
                case 184: shift = 244; break;
                case 185: shift = 90; break;
                case 186: shift = 38; break;
                case 187: shift = 37; break;
                case 188: shift = 26; break;
                case 189: shift = 157; break;
                case 190: shift = 24; break;
                case 191: shift = 77; break;
                case 192: shift = 55; break;
                case 193: shift = 27; break;
                case 194: shift = 171; break;
                case 195: shift = 236; break;
                case 196: shift = 176; break;
                case 197: shift = 159; break;
                case 198: shift = 2; break;
                case 199: shift = 142; break;
                case 200: shift = 30; break;
                case 201: shift = 66; break;
                case 202: shift = 194; break;
                case 203: shift = 223; break;
                case 204: shift = 252; break;
                case 205: shift = 248; break;
                case 206: shift = 123; break;
                case 207: shift = 214; break;
                case 208: shift = 21; break;
                case 209: shift = 193; break;
                case 210: shift = 143; break;
                case 211: shift = 146; break;
                case 212: shift = 191; break;
                case 213: shift = 221; break;
                case 214: shift = 137; break;
                case 215: shift = 249; break;
                case 216: shift = 199; break;
                case 217: shift = 120; break;
                case 218: shift = 12; break;
                case 219: shift = 246; break;
                case 220: shift = 112; break;
                case 221: shift = 217; break;
                case 222: shift = 164; break;
                case 223: shift = 45; break;
                case 224: shift = 211; break;
                case 225: shift = 239; break;
                case 226: shift = 64; break;
                case 227: shift = 46; break;
                case 228: shift = 202; break;
                case 229: shift = 108; break;
                case 230: shift = 80; break;
                case 231: shift = 54; break;
                case 232: shift = 8; break;
                case 233: shift = 173; break;
                case 234: shift = 31; break;
                case 235: shift = 254; break;
                case 236: shift = 135; break;
                case 237: shift = 94; break;
                case 238: shift = 134; break;
                case 239: shift = 10; break;
                case 240: shift = 41; break;
                case 241: shift = 72; break;
                case 242: shift = 243; break;
                case 243: shift = 204; break;
                case 244: shift = 227; break;
                case 245: shift = 67; break;
                case 246: shift = 145; break;
                case 247: shift = 206; break;
                case 248: shift = 133; break;
                case 249: shift = 242; break;
                case 250: shift = 23; break;
                case 251: shift = 128; break;
                case 252: shift = 130; break;
                case 253: shift = 74; break;
                case 254: shift = 245; break;
                default: shift = 156; break;
            }
            // The low byte of cipherKey XOR salt minus the shift seeds the key for even positions,
            // and the byte above it seeds odd positions.
            int combined = cipherKey ^ salt;
            int evenKey = (combined & 0xff) - shift;
            // Adding 256 keeps the subtraction in 0 to 255; for example a low byte of 10 with
            // shift 50 gives 216.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys fed by the decoded output.
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the decoded
                    // character; for example a key of 0x10 rotates to 0x02, so after decoding
                    // character 0x41 the next even key is 0x43.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // The cache holds the interned result, so later calls for this slot return the same
            // instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so checked
        // exceptions pass through without being declared; the RuntimeException return type lets
        // callers write throw sneakyThrow(...) and satisfy flow analysis, though the method never
        // actually returns.
        throw (T) thrown;
    }
}
