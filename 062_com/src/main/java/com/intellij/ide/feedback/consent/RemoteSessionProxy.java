/*
 * Acts as a ConsentRequest whose methods do nearly all their work through ReflectionCache. Each
 * public override combines fixed long identifiers with a caller-supplied key to look up a field
 * and a Method, then calls them through the shared invoke helper so that the target's own
 * exception surfaces. initialize starts a session, wraps its deferred result in a
 * HostSessionHandle stored on this object, passes two values from this object to it and runs it.
 * dispatchAsync may close that session, then queries on a pooled thread, waits up to one second
 * and applies the answer on the Swing event thread by building and storing a StringTable. A static
 * string table is decoded lazily by decodeString for the message that reportNullResult throws, and
 * failures in the overriding methods leave through sneakyThrow, so checked exceptions reach
 * callers undeclared.
 */
package com.intellij.ide.feedback.consent;

import com.intellij.ide.consent.CachedValue;
import com.intellij.ide.feedback.session.DeferredResult;
import com.intellij.ide.licensing.FeedbackContext;
import com.intellij.ide.licensing.FeedbackSettings;
import com.intellij.ide.feedback.session.SessionResponse;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionCache;
import com.jetbrains.codec.ConfigEntry;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Outside the constructor, its instance fields are not referenced by name; the methods reach them
 * through ReflectionCache with numeric ids and a key, so the link between an id and a field is not
 * visible here.
 */
public final class RemoteSessionProxy implements ConsentRequest {
    /**
     * Package-visible ArrayList with no synchronization; it keeps insertion order and keeps
     * duplicates.
     */
    final Collection<SessionHandler> handlers = new ArrayList<>();
    /**
     * Same kind of collection as handlers, typed for ProviderListener elements.
     */
    final Collection<ProviderListener> providerListeners = new ArrayList<>();

    /**
     * Set only in the constructor and final, so it keeps the instance it was given.
     */
    private final FeedbackContext context;
    /**
     * Starts as null, and since it is not final it may be replaced after construction.
     */
    private SessionHandle session;
    private final FeedbackSettings settings;

    /**
     * Filled once by the static initializer with four entries; decodeString reads it by index and
     * never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: a null slot means not yet decoded, and
     * decodeString fills it on first use and then returns the same interned String.
     */
    private static final String[] decodedStrings;

    static {
        // Four slots, so at most four chunks across both data parts can be stored; a fifth chunk
        // would run past the end of the array.
        String[] strings = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; after each chunk the next length is taken from the character
        // that follows it, which is why position is moved past that character before the next
        // substring. For a first length of 3 the chunk is characters 0 to 2, the next length sits
        // at 3 and the next chunk starts at 4.
        char chunkLength = '*';
        int position = -1;
        // XOR base for the first data part; the second part uses 100.
        int key = 75;
        // Becomes true once the second part has been loaded, so the loop stops after that part's
        // last chunk.
        boolean lastPart = false;
        // each chunk is prefixed by its length; the data is made of two parts with different keys
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Seven-entry mask cycle: a character at index i is XORed with key ^ mask(i % 7),
                // so positions 0 and 7 share a mask. With key 75 and index 0 the mask is 5 and the
                // character is XORed with 75 ^ 5 = 78.
                switch (index % 7) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal values share one instance; count gives the slot in load order
            // across both parts.
            strings[count++] = new String(chars).intern();
            // position now sits on the character after the chunk; if it is still inside the data,
            // that character holds the next chunk length.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switches to the second data part: position goes back to -1 so the increment at the
            // top starts at 0, and the first chunk length and the XOR base are replaced.
            lastPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u001b';
            position = -1;
            key = 100;
        }
        // decodedStrings gets the same length of four, so any index valid in one array is valid in
        // the other.
        encodedStrings = strings;
        decodedStrings = new String[4];
    }

    /**
     * Only stores the two collaborators; the session field stays null and both collections start
     * empty.
     */
    public RemoteSessionProxy(FeedbackContext feedbackContext, FeedbackSettings feedbackSettings) {
        this.context = feedbackContext;
        this.settings = feedbackSettings;
    }

    // Fields and methods are resolved through the reflection cache by key.

    @Override
    @NotNull
    public DeferredResult invokeForResult(long key) {
        // Resolves a field of this object and a method by fixed ids plus key, calls the method on
        // the field's value with one argument derived from key, and returns its DeferredResult.
        // When key is zero or positive and the result is null, a static method resolved by id is
        // called with argument 0 first; if that call returns normally, the null is returned. Any
        // exception, checked or not, reaches the caller unchanged.
        try {
            // XOR works bit by bit, so with key 0 the argument equals the mask itself, and
            // flipping a key bit flips the same bit of the argument.
            long argKey = key ^ 0x6886a96280ffL;
            try {
                Object target = ReflectionCache.field(8218710123308324804L, key).get(this);
                Object[] callArgs = ReflectionCache.args(argKey);
                Method method = ReflectionCache.method(8228763412060234375L, key);
                DeferredResult result = (DeferredResult) invoke(method, target, callArgs);
                // Negative keys skip the null report; getSession tests key > 0 instead, so there
                // key 0 skips it too.
                if (key >= 0L && result == null) {
                    Object[] reportArgs = ReflectionCache.args(0);
                    Method report = ReflectionCache.method(8228483430202277720L, key);
                    invoke(report, null, reportArgs);
                }
                return result;
            } catch (IllegalStateException e) {
                // Rethrown as the same instance; the outer catch then passes it through
                // sneakyThrow, so the caller sees it unchanged.
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Replaces the session slot with a new HostSessionHandle. With guest bundles present, a
     * current session and key <= 0, the start method is called on this object with the bundles as
     * its arguments. Otherwise any current session that fails a check is closed, and the start
     * method is called on another field's value with clientId, a derived key and a third field's
     * value. The DeferredResult is then wrapped, stored, given two values and run, in that order.
     */
    @Override
    public void initialize(ConfigEntry clientId, long key) {
        try {
            // checkKey is split into a long high part and a char low part, the form the check call
            // takes: for checkKey 0x12345, checkHigh is 0x1 and checkLow is 0x2345, because << 48
            // >>> 48 keeps only the low 16 bits.
            long checkKey = key ^ 0x6487e418cf3aL;
            long checkHigh = checkKey >>> 16;
            int checkLow = (int) (checkKey << 48 >>> 48);
            long closeKey = key ^ 0x16ed891d6d3eL;
            long connectKey = key ^ 0x996fdd3dac4L;
            long startKey = key ^ 0x6e6399e53091L;
            // Null means no guest bundles; then hasSession is false and the field read in the
            // condition is skipped by short-circuit evaluation.
            CodeWithMeGuestBundle[] bundles = GuestBundles.current();
            Object target;
            Object[] callArgs;
            boolean hasSession = bundles != null
                    && (SessionHandle) ReflectionCache.field(-2959255678926168796L, key).get(this) != null;
            // The bundles array itself becomes the argument array, so each bundle is passed as a
            // separate reflective argument, and the existing session is neither checked nor closed
            // on this path.
            if (hasSession && key <= 0L) {
                target = this;
                callArgs = bundles;
            } else {
                // Only a session that fails the check is closed here; on both outcomes the slot is
                // reassigned below.
                if (hasSession) {
                    Object current = ReflectionCache.field(-2959255678926168796L, key).get(this);
                    Object[] checkArgs = ReflectionCache.args(checkHigh, (char) checkLow);
                    Method check = ReflectionCache.method(-2959023701620567904L, key);
                    boolean passed = (Boolean) invoke(check, current, checkArgs);
                    if (!passed) {
                        Object existing = ReflectionCache.field(-2959255678926168796L, key).get(this);
                        Object[] closeArgs = ReflectionCache.args(closeKey);
                        Method close = ReflectionCache.method(-2959108397028763757L, key);
                        invoke(close, existing, closeArgs);
                    }
                }
                // Both the target and the arguments come from fields of this object and are read
                // after any close has run.
                target = ReflectionCache.field(-2958879499173842139L, key).get(this);
                callArgs = ReflectionCache.args(clientId, connectKey,
                        ReflectionCache.field(-2958935959436476505L, key).get(this));
            }
            // The same start method id is used on both paths; only its receiver and arguments
            // differ.
            Method start = ReflectionCache.method(-2967356901115916056L, key);
            DeferredResult result = (DeferredResult) invoke(start, target, callArgs);
            // Wraps the pending result with a back reference to this proxy. It must be stored
            // before the next steps, because each of them reads the session back from the field
            // rather than using the local handle.
            HostSessionHandle handle = new HostSessionHandle(this, result);
            ReflectionCache.field(-2959255678926168796L, key).set(this, handle);

            // Looks up two collections on the new session by different field ids and adds one
            // value from this object to each, using the same add method id both times.
            Object firstSession = ReflectionCache.field(-2959255678926168796L, key).get(this);
            Object firstCollection = ReflectionCache.field(-2967550139994435273L, key).get(firstSession);
            Object[] firstArgs = ReflectionCache.args(ReflectionCache.field(-2959157621643179803L, key).get(this));
            Method firstAdd = ReflectionCache.method(-2967446675094166985L, key);
            invoke(firstAdd, firstCollection, firstArgs);

            Object secondSession = ReflectionCache.field(-2959255678926168796L, key).get(this);
            Object secondCollection = ReflectionCache.field(-2967486637730315269L, key).get(secondSession);
            Object[] secondArgs = ReflectionCache.args(ReflectionCache.field(-2959400641280747601L, key).get(this));
            Method secondAdd = ReflectionCache.method(-2967446675094166985L, key);
            invoke(secondAdd, secondCollection, secondArgs);

            // Runs the session last, after both values have been added, with a key derived from
            // the caller's key.
            Object startedSession = ReflectionCache.field(-2959255678926168796L, key).get(this);
            Object[] startArgs = ReflectionCache.args(startKey);
            Method run = ReflectionCache.method(-2967194763108349301L, key);
            invoke(run, startedSession, startArgs);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Packs gracePeriod and sessionId into one lookup key, may close the current session, then
     * hands a query task to the application executor and returns without waiting. It returns
     * early, with nothing closed or submitted, when no guest bundles are available or when
     * gracePeriod is zero or negative.
     */
    @Override
    public void dispatchAsync(long gracePeriod, @Nullable char sessionId, boolean eventType, @Nullable String data) {
        try {
            // gracePeriod fills the high bits and sessionId the low 16: gracePeriod 3 and
            // sessionId 5 give 3 << 16 | 5 = 196613. Bits of gracePeriod above bit 47 are shifted
            // out.
            long key = gracePeriod << 16 | (long) sessionId << 48 >>> 48;
            long checkKey = key ^ 0x41f61e4cd1bdL;
            long checkHigh = checkKey >>> 16;
            int checkLow = (int) (checkKey << 48 >>> 48);
            long closeKey = key ^ 0x339c734973b9L;
            CodeWithMeGuestBundle[] bundles = GuestBundles.current();
            if (bundles == null) {
                return;
            }
            SessionHandle current = (SessionHandle) ReflectionCache.field(-4005466080090242141L, key).get(this);
            // Tested after the bundle check and the session read; zero counts as non-positive and
            // also returns early.
            if (gracePeriod <= 0L) {
                return;
            }
            if (current != null) {
                current = (SessionHandle) ReflectionCache.field(-4005466080090242141L, key).get(this);
                if (sessionId < '\0') {
                    Method close = ReflectionCache.method(-4005943180944111340L, key);
                    invoke(close, current, bundles);
                } else {
                    // The current session is checked with the split form of checkKey and closed
                    // with closeKey only when the check returns false; a session that passes stays
                    // in place.
                    Object[] checkArgs = ReflectionCache.args(checkHigh, (char) checkLow);
                    Method check = ReflectionCache.method(-4005869477976224217L, key);
                    boolean passed = (Boolean) invoke(check, current, checkArgs);
                    if (!passed) {
                        current = (SessionHandle) ReflectionCache.field(-4005466080090242141L, key).get(this);
                        Object[] closeArgs = ReflectionCache.args(closeKey);
                        Method close = ReflectionCache.method(-4005943180944111340L, key);
                        invoke(close, current, closeArgs);
                    }
                }
            }

            // the guest is queried on a pooled thread, the answer is applied on the event dispatch thread
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // The task is wrapped as one argument and passed to a submit method resolved on the
            // executor, so dispatchAsync's own catch never sees failures inside the task; they are
            // rethrown on the pooled thread or the event thread instead.
            Object[] submitArgs = ReflectionCache.args((Runnable) () -> {
                try {
                    // A fixed key rather than the caller's, so the lookups inside the task do not
                    // depend on the arguments of dispatchAsync.
                    long queryKey = 59366217996257L;
                    long requestKey = queryKey ^ 0x7150fdab36eaL;
                    Object source = ReflectionCache.field(-3026831561162379212L, queryKey).get(this);
                    Object[] requestArgs = ReflectionCache.args(null,
                            ReflectionCache.field(-3026765214690329418L, queryKey).get(this), requestKey);
                    Method request = ReflectionCache.method(-3044093571673792648L, queryKey);
                    DeferredResult pending = (DeferredResult) invoke(request, source, requestArgs);
                    // Waits at most 1000 milliseconds for the pending result on the pooled thread,
                    // which keeps the wait off the event dispatch thread; the outcome on timeout
                    // depends on the resolved await method.
                    Object[] waitArgs = ReflectionCache.args(1000L, TimeUnit.MILLISECONDS);
                    Method await = ReflectionCache.method(-3013678558703581043L, queryKey);
                    SessionResponse response = (SessionResponse) invoke(await, pending, waitArgs);
                    // The response, eventType and data are captured here and used only on the
                    // event dispatch thread, where the table is built and published.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            long applyKey = 66573873910292L;
                            long tableKey = applyKey ^ 0x1dd03aa20c0eL;
                            long firstKey = applyKey ^ 0x1d6f78dcf675L;
                            long secondKey = applyKey ^ 0x68b21961c55bL;
                            // The table is built from the response and the caller's eventType and
                            // data. Two collections on it each receive one value from this object,
                            // and two calls follow with their own derived keys.
                            StringTable table = new StringTable(this, tableKey, response, eventType, data);

                            Object firstCollection = ReflectionCache.field(1167936238720735187L, applyKey).get(table);
                            Object[] firstArgs = ReflectionCache.args(
                                    ReflectionCache.field(1155884545210863105L, applyKey).get(this));
                            Method firstAdd = ReflectionCache.method(1168105709722723539L, applyKey);
                            invoke(firstAdd, firstCollection, firstArgs);

                            Object secondCollection = ReflectionCache.field(1167889899347772703L, applyKey).get(table);
                            Object[] secondArgs = ReflectionCache.args(
                                    ReflectionCache.field(1155854757846061387L, applyKey).get(this));
                            Method secondAdd = ReflectionCache.method(1168105709722723539L, applyKey);
                            invoke(secondAdd, secondCollection, secondArgs);

                            Object[] firstCallArgs = ReflectionCache.args(firstKey);
                            Method firstCall = ReflectionCache.method(1168257877485485485L, applyKey);
                            invoke(firstCall, table, firstCallArgs);

                            Object[] secondCallArgs = ReflectionCache.args(secondKey);
                            Method secondCall = ReflectionCache.method(1168306989225259328L, applyKey);
                            invoke(secondCall, table, secondCallArgs);

                            // Stored only after the adds and calls above complete without
                            // throwing, so a failure in any of them leaves the field unchanged.
                            ReflectionCache.field(1155999791070944192L, applyKey).set(this, table);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method submit = ReflectionCache.method(-3802174819113629797L, key);
            invoke(submit, executor, submitArgs);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * First calls a method on one field's value with a key derived from sessionId. It then walks a
     * collection held in another field and, for each listener, asks this object for a provider and
     * passes it to that listener. An exception from any listener stops the walk, and later
     * listeners are not notified.
     */
    @Override
    public void notifyListeners(long sessionId) {
        try {
            long argKey = sessionId ^ 0x1cf6442a72eeL;
            Object target = ReflectionCache.field(-6800213099404999574L, sessionId).get(this);
            Object[] callArgs = ReflectionCache.args(argKey);
            Method method = ReflectionCache.method(-6800514934138462061L, sessionId);
            invoke(method, target, callArgs);
            ((Collection) ReflectionCache.field(-6799928421202853974L, sessionId).get(this))
                    .forEach((Consumer<ProviderListener>) listener -> {
                        try {
                            // A fixed key shared by every iteration, so each listener's provider
                            // lookup uses the same arguments.
                            long listenerKey = 51225929820305L;
                            long providerKey = listenerKey ^ 0x65f9523c7308L;
                            // providerKey is split like the other keys: its upper 48 bits as a
                            // long and its low 16 bits as a char.
                            Object[] providerArgs = ReflectionCache.args(providerKey >>> 16,
                                    (char) (int) (providerKey << 48 >>> 48));
                            Method lookup = ReflectionCache.method(-6146834285715140553L, listenerKey);
                            Object provider = invoke(lookup, this, providerArgs);
                            Object[] notifyArgs = ReflectionCache.args(provider);
                            Method notify = ReflectionCache.method(-6146336443183763122L, listenerKey);
                            invoke(notify, listener, notifyArgs);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Combines sessionId and sessionIdType into one key, looks up an object on this, reads a
     * String from it and picks one of two fields: the first when the string is null, the second
     * otherwise. Both are read with a null receiver, which Field.get accepts only for static
     * fields.
     */
    @Override
    public SessionProvider findProvider(long sessionId, char sessionIdType) {
        try {
            // Same packing as in dispatchAsync: for sessionId 1 and type 2 the key is 1 << 16 | 2
            // = 65538.
            long key = sessionId << 16 | (long) sessionIdType << 48 >>> 48;
            long sessionKey = key ^ 0x2bd6c2d5567eL;
            long valueKey = key ^ 0x6f8c7caac84aL;
            try {
                Object[] sessionArgs = ReflectionCache.args(sessionKey);
                Method lookup = ReflectionCache.method(-2757935763899181043L, key);
                Object found = invoke(lookup, this, sessionArgs);
                Object[] valueArgs = ReflectionCache.args(valueKey);
                Method read = ReflectionCache.method(-2686442866885835727L, key);
                String value = (String) invoke(read, found, valueArgs);
                if (value == null) {
                    return (SessionProvider) ReflectionCache.field(-2673299932376349830L, key).get(null);
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            return (SessionProvider) ReflectionCache.field(-2731013278791497701L, key).get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Works like invokeForResult, except that the derived argument is split into a long and a
     * char. The null report runs only for strictly positive keys and passes argument 1. The value
     * is returned as is, including null when the report call returns normally.
     */
    @Override
    @NotNull
    public CachedValue getSession(long key) {
        try {
            long argKey = key ^ 0x6755df1b010fL;
            long argHigh = argKey >>> 16;
            int argLow = (int) (argKey << 48 >>> 48);
            try {
                Object target = ReflectionCache.field(-8072458256584480206L, key).get(this);
                Object[] callArgs = ReflectionCache.args(argHigh, (char) argLow);
                Method method = ReflectionCache.method(-8302049020968194157L, key);
                CachedValue value = (CachedValue) invoke(method, target, callArgs);
                if (key > 0L && value == null) {
                    Object[] reportArgs = ReflectionCache.args(1);
                    Method report = ReflectionCache.method(-8086469621646163282L, key);
                    invoke(report, null, reportArgs);
                }
                return value;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes handler unchanged as the single argument to a method on a field's value chosen by
     * key; handler is not checked for null before the call.
     */
    @Override
    public void addHandler(long key, SessionHandler handler) {
        try {
            Object target = ReflectionCache.field(5209881727276501260L, key).get(this);
            Object[] callArgs = ReflectionCache.args(handler);
            Method method = ReflectionCache.method(5421360642488705671L, key);
            invoke(method, target, callArgs);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Works like addHandler, but the key is first packed with id, so key 2 and id 7 give 2 << 16 |
     * 7 = 131079, and that packed key selects both the field and the method.
     */
    @Override
    public void forwardHandler(long key, ProviderListener handler, char id) {
        try {
            long combinedKey = key << 16 | (long) id << 48 >>> 48;
            Object target = ReflectionCache.field(-8804575201476944956L, combinedKey).get(this);
            Object[] callArgs = ReflectionCache.args(handler);
            Method method = ReflectionCache.method(-8737390589970256123L, combinedKey);
            invoke(method, target, callArgs);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always throws an IllegalStateException whose message is a format string filled with two
     * arguments; it never returns normally. kind equal to 1 selects one second argument, and any
     * other value selects the other.
     */
    private static void reportNullResult(int kind) {
        long key = 31325002718968L;
        CodeWithMeGuestBundle[] bundles = GuestBundles.current();
        // (int) key keeps only the low 32 bits of the local key, which each decodeString call
        // receives as bucketId.
        String format = decodeString(1806275670 - (char) -8968, -1806275670 - -(char) -4503, (int) key);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = decodeString(1806275670 - (char) -8969, -1806275670 - -(char) -26864, (int) key);
        // With no guest bundles the second format argument stays null.
        if (bundles != null) {
            if (kind == 1) {
                formatArgs[1] = decodeString(1806275670 - (char) -8967, -1806275670 - -(char) -8076, (int) key);
            } else {
                formatArgs[1] = decodeString(1806275670 - (char) -8966, -1806275670 - -(char) -24835, (int) key);
            }
        }
        String message = String.format(format, formatArgs);
        throw new IllegalStateException(message);
    }

    /**
     * Calls the method reflectively. If the called method threw, the original exception is
     * rethrown instead of the InvocationTargetException wrapper, so callers see what a direct call
     * would raise. Access and argument errors from Method.invoke are not wrapped and propagate as
     * they are, and a null target is accepted for static methods.
     */
    private static Object invoke(Method method, Object target, Object[] callArgs) throws Throwable {
        try {
            return method.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Returns its argument unchanged, so the catch blocks that use it rethrow the very same
     * IllegalStateException.
     */
    private static IllegalStateException unwrap(IllegalStateException e) {
        return e;
    }

    /**
     * Returns the cached string for a slot and decodes it on first request. The slot is (stringId
     * ^ bucketId ^ 0x69a6) & 0xffff, which must fall in 0 to 3, the size of both arrays, or the
     * array access throws. Decoding XORs characters at even and odd positions with two separate
     * running keys, each starting from a byte of incr ^ bucketId minus a seed chosen by the first
     * character.
     */
    private static String decodeString(int stringId, int incr, int bucketId) {
        int index = (stringId ^ bucketId ^ 0x69a6) & 0xffff;
        // Once a slot is filled, later calls skip decoding and cost one array read.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // The seed comes from a 256-entry table indexed by the low byte of the first encoded
            // character; default covers 255, the only byte value without its own case.
            switch (chars[0] & 0xff) {
                case 0: seed = 84; break;
                case 1: seed = 165; break;
                case 2: seed = 82; break;
                case 3: seed = 149; break;
                case 4: seed = 228; break;
                case 5: seed = 14; break;
                case 6: seed = 89; break;
                case 7: seed = 79; break;
                case 8: seed = 56; break;
                case 9: seed = 110; break;
                case 10: seed = 144; break;
                case 11: seed = 50; break;
                case 12: seed = 60; break;
                case 13: seed = 100; break;
                case 14: seed = 249; break;
                case 15: seed = 34; break;
                case 16: seed = 237; break;
                case 17: seed = 114; break;
                case 18: seed = 5; break;
                case 19: seed = 37; break;
                case 20: seed = 126; break;
                case 21: seed = 160; break;
                case 22: seed = 128; break;
                case 23: seed = 58; break;
                case 24: seed = 12; break;
                case 25: seed = 211; break;
                case 26: seed = 185; break;
                case 27: seed = 127; break;
                case 28: seed = 96; break;
                case 29: seed = 53; break;
                case 30: seed = 91; break;
                case 31: seed = 28; break;
                case 32: seed = 243; break;
                case 33: seed = 22; break;
                case 34: seed = 8; break;
                case 35: seed = 145; break;
                case 36: seed = 92; break;
                case 37: seed = 55; break;
                case 38: seed = 70; break;
                case 39: seed = 175; break;
                case 40: seed = 44; break;
                case 41: seed = 137; break;
                case 42: seed = 25; break;
                case 43: seed = 11; break;
                case 44: seed = 179; break;
                case 45: seed = 36; break;
                case 46: seed = 4; break;
                case 47: seed = 146; break;
                case 48: seed = 1; break;
                case 49: seed = 43; break;
                case 50: seed = 230; break;
                case 51: seed = 239; break;
                case 52: seed = 173; break;
                case 53: seed = 35; break;
                case 54: seed = 233; break;
                case 55: seed = 67; break;
                case 56: seed = 254; break;
                case 57: seed = 162; break;
                case 58: seed = 246; break;
                case 59: seed = 108; break;
                case 60: seed = 83; break;
                case 61: seed = 121; break;
                case 62: seed = 62; break;
                case 63: seed = 207; break;
                case 64: seed = 244; break;
                case 65: seed = 125; break;
                case 66: seed = 106; break;
                case 67: seed = 245; break;
                case 68: seed = 104; break;
                case 69: seed = 119; break;
                case 70: seed = 90; break;
                case 71: seed = 80; break;
                case 72: seed = 212; break;
                case 73: seed = 215; break;
                case 74: seed = 231; break;
                case 75: seed = 33; break;
                case 76: seed = 164; break;
                case 77: seed = 252; break;
                case 78: seed = 132; break;
                case 79: seed = 115; break;
                case 80: seed = 40; break;
                case 81: seed = 81; break;
                case 82: seed = 23; break;
                case 83: seed = 140; break;
                case 84: seed = 71; break;
                case 85: seed = 134; break;
                case 86: seed = 204; break;
                case 87: seed = 182; break;
                case 88: seed = 226; break;
                case 89: seed = 218; break;
                case 90: seed = 210; break;
                case 91: seed = 200; break;
                case 92: seed = 74; break;
                case 93: seed = 167; break;
                case 94: seed = 116; break;
                case 95: seed = 97; break;
                case 96: seed = 178; break;
                case 97: seed = 17; break;
                case 98: seed = 49; break;
                case 99: seed = 24; break;
                case 100: seed = 102; break;
                case 101: seed = 202; break;
                case 102: seed = 77; break;
                case 103: seed = 75; break;
                case 104: seed = 159; break;
                case 105: seed = 29; break;
                case 106: seed = 138; break;
                case 107: seed = 21; break;
                case 108: seed = 206; break;
                case 109: seed = 177; break;
                case 110: seed = 54; break;
                case 111: seed = 61; break;
                case 112: seed = 255; break;
                case 113: seed = 52; break;
                case 114: seed = 147; break;
                case 115: seed = 219; break;
                case 116: seed = 220; break;
                case 117: seed = 150; break;
                case 118: seed = 10; break;
                case 119: seed = 238; break;
                case 120: seed = 172; break;
                case 121: seed = 133; break;
                case 122: seed = 139; break;
                case 123: seed = 169; break;
                case 124: seed = 0; break;
                case 125: seed = 198; break;
                case 126: seed = 194; break;
                case 127: seed = 93; break;
                case 128: seed = 18; break;
                case 129: seed = 199; break;
                case 130: seed = 42; break;
                case 131: seed = 98; break;
                case 132: seed = 57; break;
                case 133: seed = 143; break;
                case 134: seed = 118; break;
                case 135: seed = 122; break;
                case 136: seed = 224; break;
                case 137: seed = 31; break;
                case 138: seed = 87; break;
                case 139: seed = 251; break;
                case 140: seed = 201; break;
                case 141: seed = 117; break;
                case 142: seed = 232; break;
                case 143: seed = 30; break;
                case 144: seed = 248; break;
                case 145: seed = 7; break;
                case 146: seed = 235; break;
                case 147: seed = 107; break;
                case 148: seed = 19; break;
                case 149: seed = 189; break;
                case 150: seed = 156; break;
                case 151: seed = 113; break;
                case 152: seed = 208; break;
                case 153: seed = 26; break;
                case 154: seed = 68; break;
                case 155: seed = 45; break;
                case 156: seed = 15; break;
                case 157: seed = 209; break;
                case 158: seed = 193; break;
                case 159: seed = 195; break;
                case 160: seed = 174; break;
                case 161: seed = 240; break;
                case 162: seed = 129; break;
                case 163: seed = 180; break;
                case 164: seed = 88; break;
                case 165: seed = 101; break;
                case 166: seed = 253; break;
                case 167: seed = 38; break;
                case 168: seed = 3; break;
                case 169: seed = 136; break;
                case 170: seed = 13; break;
                case 171: seed = 85; break;
                case 172: seed = 153; break;
                case 173: seed = 130; break;
                case 174: seed = 105; break;
                case 175: seed = 186; break;
                case 176: seed = 151; break;
                case 177: seed = 111; break;
                case 178: seed = 51; break;
                case 179: seed = 64; break;
                case 180: seed = 181; break;
                case 181: seed = 176; break;
                case 182: seed = 242; break;
                case 183: seed = 16; break;
                case 184: seed = 148; break;
                case 185: seed = 124; break;
                case 186: seed = 241; break;
                case 187: seed = 94; break;
                case 188: seed = 250; break;
                case 189: seed = 203; break;
                case 190: seed = 86; break;
                case 191: seed = 103; break;
                case 192: seed = 214; break;
                case 193: seed = 196; break;
                case 194: seed = 9; break;
                case 195: seed = 216; break;
                case 196: seed = 32; break;
                case 197: seed = 161; break;
                case 198: seed = 141; break;
                case 199: seed = 158; break;
                case 200: seed = 41; break;
                case 201: seed = 157; break;
                case 202: seed = 221; break;
                case 203: seed = 222; break;
                case 204: seed = 63; break;
                case 205: seed = 192; break;
                case 206: seed = 191; break;
                case 207: seed = 123; break;
                case 208: seed = 76; break;
                case 209: seed = 236; break;
                case 210: seed = 197; break;
                case 211: seed = 227; break;
                case 212: seed = 73; break;
                case 213: seed = 65; break;
                case 214: seed = 234; break;
                case 215: seed = 112; break;
                case 216: seed = 183; break;
                case 217: seed = 109; break;
                case 218: seed = 27; break;
                case 219: seed = 39; break;
                case 220: seed = 78; break;
                case 221: seed = 168; break;
                case 222: seed = 205; break;
                case 223: seed = 223; break;
                case 224: seed = 217; break;
                case 225: seed = 48; break;
                case 226: seed = 69; break;
                case 227: seed = 2; break;
                case 228: seed = 47; break;
                case 229: seed = 154; break;
                case 230: seed = 99; break;
                case 231: seed = 213; break;
                case 232: seed = 72; break;
                case 233: seed = 166; break;
                case 234: seed = 142; break;
                case 235: seed = 190; break;
                case 236: seed = 131; break;
                case 237: seed = 187; break;
                case 238: seed = 95; break;
                case 239: seed = 225; break;
                case 240: seed = 59; break;
                case 241: seed = 184; break;
                case 242: seed = 6; break;
                case 243: seed = 46; break;
                case 244: seed = 20; break;
                case 245: seed = 120; break;
                case 246: seed = 247; break;
                case 247: seed = 188; break;
                case 248: seed = 155; break;
                case 249: seed = 170; break;
                case 250: seed = 66; break;
                case 251: seed = 152; break;
                case 252: seed = 163; break;
                case 253: seed = 171; break;
                case 254: seed = 135; break;
                default: seed = 229; break;
            }
            int mixed = incr ^ bucketId;
            // The low byte of mixed minus the seed, wrapped into 0 to 255: a low byte of 10 and a
            // seed of 20 give 10 - 20 = -10, which becomes 246.
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Same as above with the second byte of mixed, so the two running keys start from
            // different bytes.
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are handled independently: indices 0, 2 and 4 use evenKey,
            // indices 1, 3 and 5 use oddKey, and each key advances only on its own positions.
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenKey);
                    // The key rotates right by three bits within a byte and is mixed with the
                    // decoded character, so each output depends on all earlier outputs of the same
                    // parity. For example, evenKey 1 rotates to 32 before the XOR, and the 0xff
                    // mask keeps the key a byte even when a character exceeds 255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored, so later calls for the same slot return this instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws the given throwable as an unchecked T, which callers infer as RuntimeException, so
     * checked exceptions leave methods that do not declare them. The declared return type lets
     * call sites write throw sneakyThrow(t) to end a branch, and the method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
