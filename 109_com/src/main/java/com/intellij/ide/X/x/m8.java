/*
 * Defines an mR subclass whose constructor rejects a null engine or null details, passes
 * mainVersion to the superclass only when checkFlag rejects it, and stores two boolean checks of
 * mainVersion in j and O. Its m override either runs the inherited m at once, or follows a chain
 * of reflective field reads and method calls to an mn object and asks it a boolean question. When
 * that answer is false, it hands updateState to the Application instead of calling super. Literal
 * strings come from a seven-slot table filled by the static initializer and decoded on demand by
 * decodeString. Reflective failures are unwrapped and rethrown unchecked through rethrow.
 */
package com.intellij.ide.X.x;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the enclosing mD in this$0 and two booleans that are computed once in the constructor. The
 * two static tables are shared by all instances. Only the static initializer and decodeString
 * write to them.
 */
final class m8 extends mR {
    /**
     * Holds the result of the reflective check on (mainVersion, enabledKey) made in the
     * constructor. Being final, it stays fixed for the life of the object.
     */
    private final boolean j;
    /**
     * Holds the result of the second reflective check, on (high, mainVersion, low). It is computed
     * after j, so an exception from the first check ends construction before this field is
     * reached.
     */
    private final boolean O;
    /**
     * Holds the mD passed as feedback. It is assigned before the super call, so the field already
     * holds its value while the superclass constructor runs.
     */
    final mD this$0;
    /**
     * Holds the raw entries built by the static initializer, one per slot. decodeString reads a
     * slot from here, and that slot's first character selects the decoding offset.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache of decoded strings, with the same length as encodedStrings. A null slot means
     * the entry has not been decoded yet, and decodeString fills it on first use.
     */
    private static final String[] decodedStrings;

    // Fills the encoded string table used by decodeString
    static {
        // Seven entries, matching the size later given to decodedStrings. index counts how many
        // decoded chunks have been stored so far.
        String[] table = new String[7];
        int index = 0;
        // data holds the packed input of the current stream and dataLength its length. Every chunk
        // after the first is preceded in data by a char that gives its length.
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length comes from this literal. Each later length is read from data at
        // the position just past the previous chunk.
        char chunkLength = ')';
        // pos starts at -1 so that the pos++ at the top of each round lands on 0 for the first
        // chunk, and just past the length char for every later chunk.
        int pos = -1;
        // Each round of this loop slices one chunk, decodes it char by char and stores it. Two
        // streams are processed in turn, and the loop is left only through the labelled break once
        // the second stream ends.
        outer: while (true) {
            // XOR key for the first stream. The switch below sets it to 5 before the second
            // stream's chunks are decoded.
            int key = 27;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            // mode -1 marks the first stream. Once the second stream starts, mode becomes 0, and
            // the switch on state uses that to decide when to publish the tables and stop.
            int mode = -1;
            while (true) {
                int state = mode;
                int stateCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = key;
                int phase;
                // phase 0 decodes one char and phase 1 checks whether the chunk is complete. A
                // chunk of at most one char starts by decoding, while a longer chunk starts with
                // the completion check.
                if (charCount <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        int remaining = limit;
                        char[] bufferRef = buffer;
                        int keyRef = xorKey;
                        limit = remaining;
                        // The chunk is complete once charIndex reaches its length. The decoded
                        // chars are turned into an interned String and stored in the next free
                        // table slot.
                        if (remaining <= charIndex) {
                            String decoded = new String(buffer).intern();
                            int limitCopy = limit;
                            // state carries mode. The default branch handles the first stream and
                            // case 0 handles the second, so the same completion code serves both
                            // streams.
                            switch (state) {
                                // Second stream: if more data remains, read the next chunk length
                                // and fall through to slice that chunk. At the end, both static
                                // tables are assigned and the initializer exits through break
                                // outer.
                                case 0:
                                    table[index++] = decoded;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    // encodedStrings is assigned only here, after the last chunk
                                    // of the second stream has been stored. decodedStrings is
                                    // created alongside it with the same seven slots.
                                    encodedStrings = table;
                                    decodedStrings = new String[7];
                                    break outer;
                                // First stream: store the chunk, then continue with the next chunk
                                // if data remains. At the end of data, switch to the second
                                // stream, reset pos to -1 and take that stream's first chunk
                                // length from the literal.
                                default:
                                    table[index++] = decoded;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0017';
                                    pos = -1;
                                    break;
                            }
                            // Reached both when moving into the second stream and after each of
                            // its chunks. It fixes the key at 5 and mode at 0 and slices the next
                            // chunk, then restarts the per-chunk loop.
                            key = 5;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        // The chunk is not finished, so control goes back to decode the next char.
                        phase = 0;
                        continue;
                    }
                    // The decoding step works on buffer in place, so the String built at
                    // completion reflects every char decoded so far.
                    int mixKey = xorKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] dest = target;
                        int destIndex = targetIndex;
                        int keyPart = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        // The salt cycles with period seven over charIndex, so char 0 and char 7
                        // share the same salt.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 39;
                                break;
                            case 1:
                                salt = 14;
                                break;
                            case 2:
                                salt = 99;
                                break;
                            case 3:
                                salt = 34;
                                break;
                            case 4:
                                salt = 88;
                                break;
                            case 5:
                                salt = 116;
                                break;
                            default:
                                salt = 5;
                                break;
                        }
                        // Each char is XORed with key ^ salt. For example, a key of 1 with a salt
                        // of 2 XORs the char with 3, and applying the same XOR again restores the
                        // original char.
                        dest[destIndex] = (char) (original ^ (keyPart ^ salt));
                        charIndex++;
                        // Both stream keys used here are nonzero. Each pass therefore decodes
                        // exactly one char and returns to the completion check.
                        if (xorKey != 0) {
                            phase = 1;
                            break;
                        }
                        mixKey = xorKey;
                        target = buffer;
                        targetIndex = xorKey;
                    }
                }
            }
        }
    }

    m8(mD feedback, String name, @NotNull com.intellij.ide.X.p errorSource, @NotNull com.intellij.ide.X.Y.E engine, long key,
            com.intellij.ide.X.Y.@NlsContexts.DetailedDescription b details,
            @NlsContexts.DetailedDescription com.intellij.ide.X.q actionContext, String mainVersion) {
        // Each derived key is key XORed with a fixed constant, so a different caller key changes
        // all four derived values together.
        long flagKey = key ^ 0x4fde14bf7303L;
        long superKey = key ^ 0x1a57b307d9afL;
        long enabledKey = key ^ 0x6807e1af4d1fL;
        long packed = key ^ 0x36f01faa0b7bL;
        // Splits packed into its upper and lower 32-bit halves for calls that take two ints. For
        // packed 0x1_FFFFFFFF, high is 1 and low is -1.
        int high = (int) (packed >>> 32);
        int low = (int) (packed << 32 >>> 32);
        // Explicit null checks: throwFormattedError(0) for a null engine and
        // throwFormattedError(1) for null details. That method never returns normally, so super is
        // never reached with either argument null.
        if (engine == null) {
            throwFormattedError(0);
        }
        if (details == null) {
            throwFormattedError(1);
        }
        this$0 = feedback;
        // When checkFlag accepts mainVersion, the superclass receives null in its place. Otherwise
        // it receives mainVersion unchanged. The superclass gets superKey, not the raw key.
        super(feedback, name, errorSource, engine, details, superKey, actionContext, checkFlag(flagKey, mainVersion) ? null : mainVersion);
        try {
            // The argument array is built as (String, long), the same order as the parameters of
            // the static m below. The Method is invoked with a null receiver, so it must be
            // static.
            Object[] args = yt.a(mainVersion, enabledKey);
            Method check = yt.d(5733611358486935325L, key);
            boolean result;
            try {
                // A failure inside the invoked method arrives wrapped in
                // InvocationTargetException. It is unwrapped so that callers see the original
                // exception rather than the reflective wrapper.
                result = (Boolean) check.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            j = result;
            // The second check places the two halves of packed around mainVersion, in the (int,
            // String, int) order of the parameters of x below.
            Object[] featureArgs = yt.a(high, mainVersion, low);
            Method featureCheck = yt.d(5733104530345566684L, key);
            boolean featureResult;
            try {
                featureResult = (Boolean) featureCheck.invoke(null, featureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            O = featureResult;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns at once, doing nothing, when v.X() is non-null. When direct is true, it runs the
     * inherited m with the same arguments. When direct is false and key is positive, it reads two
     * boolean fields of this: if neither is set, it calls super. Otherwise it resolves an mn and
     * calls super only if that mn answers true. On false, it schedules updateState through the
     * Application and skips super.
     */
    @Override
    public void m(long key, boolean direct) {
        try {
            // The keys for the individual reflective calls all derive from key. superKey equals
            // key itself, because XOR with 0 leaves it unchanged.
            long lookupKey = key ^ 0x2a96d85b2f5eL;
            long stateKey = key ^ 0x5954873cce53L;
            long resolveKey = key ^ 0xf16885fb805L;
            long checkKey = key ^ 0x1dc34abe78beL;
            long superKey = key ^ 0L;
            // Read once and tested at several points. Because the first test returns when the
            // value is non-null, every later test of guard sees null.
            String guard = v.X();
            mR target;
            // The nested labels encode the control flow. Breaking useThis or superCall ends in
            // callSuperM. The error labels collect an IllegalArgumentException and rethrow it. A
            // plain return skips super entirely.
            superCall: {
                useThis: {
                    IllegalArgumentException stateError;
                    IllegalArgumentException lastError;
                    stateFailed: {
                        IllegalArgumentException ownerError;
                        ownerFailed: {
                            IllegalArgumentException flagError;
                            flagFailed: {
                                IllegalArgumentException guardError;
                                guardFailed: {
                                    try {
                                        if (guard != null) {
                                            return;
                                        }
                                        // direct true goes straight to super.m with the same key
                                        // and flag, without touching any field.
                                        if (direct) {
                                            break useThis;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            guardError = rethrown;
                                            break guardFailed;
                                        }
                                    }
                                    Object value;
                                    InvocationTargetException invokeError;
                                    haveEntry: {
                                        fetchEntry: {
                                            secondCheck: {
                                                try {
                                                    try {
                                                        value = this;
                                                        // A key of zero or less skips the field checks and
                                                        // the lookup, and leaves value as this itself. The
                                                        // later cast to N is then applied to this.
                                                        if (key <= 0L) {
                                                            break haveEntry;
                                                        }
                                                        if (guard != null || key <= 0L) {
                                                            break fetchEntry;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        guardError = caught;
                                                        break guardFailed;
                                                    }
                                                    // First boolean field of this. When it is set, the
                                                    // entry is fetched without consulting the second
                                                    // field.
                                                    if (yt.c(-7448818499915483232L, key).getBoolean(value)) {
                                                        break secondCheck;
                                                    }
                                                } catch (IllegalArgumentException caught) {
                                                    flagError = caught;
                                                    break flagFailed;
                                                }
                                                try {
                                                    try {
                                                        if (key < 0L) {
                                                            return;
                                                        }
                                                        target = this;
                                                        if (guard != null) {
                                                            break superCall;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        ownerError = caught;
                                                        break ownerFailed;
                                                    }
                                                    // Second boolean field of this. When neither field
                                                    // is set, the call goes to super.m. When this one is
                                                    // set, the entry is fetched just as for the first
                                                    // field.
                                                    if (!yt.c(-7448894149231625571L, key).getBoolean(target)) {
                                                        break useThis;
                                                    }
                                                } catch (IllegalArgumentException caught) {
                                                    stateError = caught;
                                                    break stateFailed;
                                                }
                                            }
                                            try {
                                                // Both accepting paths meet here, with value set to
                                                // this before the lookup chain starts.
                                                value = this;
                                            } catch (IllegalArgumentException caught) {
                                                lastError = caught;
                                                throw passThrough(lastError);
                                            }
                                        }
                                        // Follows a field of this to an owner object, then a field
                                        // of that owner to a service. It then invokes a lookup on
                                        // the service with lookupKey, and the result becomes the N
                                        // item.
                                        Object owner = yt.c(-7448728845821802870L, key).get(value);
                                        Object service = yt.c(-7106274286722466471L, key).get(owner);
                                        Object[] args = yt.a(lookupKey);
                                        Method lookup = yt.d(-7112420492511679001L, key);
                                        try {
                                            value = lookup.invoke(service, args);
                                        } catch (InvocationTargetException caught) {
                                            invokeError = caught;
                                            throw invokeError.getTargetException();
                                        }
                                    }
                                    com.intellij.ide.X.N item;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        // The cast throws ClassCastException when value is not an
                                        // N. That exception is not an IllegalArgumentException, so
                                        // it bypasses the error labels and reaches the outer
                                        // catch.
                                        item = (com.intellij.ide.X.N) value;
                                    } catch (InvocationTargetException caught) {
                                        invokeError = caught;
                                        throw invokeError.getTargetException();
                                    }
                                    mn resolved;
                                    haveModel: {
                                        useDefault: {
                                            InvocationTargetException failure;
                                            IllegalArgumentException argumentError;
                                            invokeFailed: {
                                                Object result;
                                                haveResult: {
                                                    try {
                                                        result = item;
                                                        // For a negative key the null test on item is
                                                        // skipped. This branch is reachable only on the key
                                                        // <= 0 path, where item is this.
                                                        if (key < 0L) {
                                                            break haveResult;
                                                        }
                                                        if (guard == null) {
                                                            // A null item skips the getter and uses the static
                                                            // default mn read at the useDefault exit.
                                                            if (result == null) {
                                                                break useDefault;
                                                            }
                                                            result = item;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        throw passThrough(caught);
                                                    }
                                                    try {
                                                        // The getter takes no arguments and is invoked on
                                                        // item. Its result must be a com.intellij.m.m.b or
                                                        // null, or the cast below throws.
                                                        Object[] args = yt.d();
                                                        Method getter = yt.d(-7104653373726755227L, key);
                                                        Object receiver = result;
                                                        try {
                                                            result = getter.invoke(receiver, args);
                                                        } catch (InvocationTargetException caught) {
                                                            // A wrapped failure from the getter is carried to
                                                            // the invokeFailed exit, which unwraps it and throws
                                                            // its cause.
                                                            failure = caught;
                                                            break invokeFailed;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        argumentError = caught;
                                                        throw passThrough(argumentError);
                                                    }
                                                }
                                                try {
                                                    com.intellij.m.m.b info;
                                                    try {
                                                        if (false) {
                                                            throw (InvocationTargetException) null;
                                                        }
                                                        info = (com.intellij.m.m.b) result;
                                                    } catch (InvocationTargetException caught) {
                                                        failure = caught;
                                                        break invokeFailed;
                                                    }
                                                    // With a non-null info, an mn is built in two steps.
                                                    // A factory on the service is invoked with stateKey
                                                    // to produce an object. Then create is invoked on a
                                                    // field of this with that object, resolveKey and
                                                    // item.
                                                    if (info != null) {
                                                        // The same field of this is read twice: once as the
                                                        // receiver of create, and once to reach the service
                                                        // that owns the factory.
                                                        Object holder = yt.c(-7448728845821802870L, key).get(this);
                                                        Object ownerAgain = yt.c(-7448728845821802870L, key).get(this);
                                                        Object service = yt.c(-7106274286722466471L, key).get(ownerAgain);
                                                        Object[] args = yt.a(stateKey);
                                                        Method factory = yt.d(-7111820705442940019L, key);
                                                        Object created;
                                                        try {
                                                            created = factory.invoke(service, args);
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                        Object[] createArgs = yt.a(created, resolveKey, item);
                                                        Method create = yt.d(-7099187130172313547L, key);
                                                        try {
                                                            resolved = (mn) create.invoke(holder, createArgs);
                                                            break haveModel;
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                    }
                                                    // A null info falls back to the same static default
                                                    // as a null item, so both empty cases resolve to one
                                                    // shared mn.
                                                    break useDefault;
                                                } catch (IllegalArgumentException caught) {
                                                    argumentError = caught;
                                                    throw passThrough(argumentError);
                                                }
                                            }
                                            // invokeFailed exit: the cause of the wrapped failure
                                            // is thrown. An IllegalArgumentException cause passes
                                            // through passThrough, while any other throwable goes
                                            // directly to the outer catch.
                                            try {
                                                throw failure.getTargetException();
                                            } catch (IllegalArgumentException caught) {
                                                argumentError = caught;
                                            }
                                            throw passThrough(argumentError);
                                        }
                                        // Static field read with a null receiver. It supplies the
                                        // mn used whenever no item or no info is available.
                                        resolved = (mn) yt.c(-7105081743037805939L, key).get(null);
                                    }
                                    mn current = resolved;
                                    IllegalArgumentException checkError;
                                    try {
                                        Object outcome = guard;
                                        InvocationTargetException invokeFailure;
                                        // For a non-negative key, the resolved mn is asked a
                                        // boolean with checkKey. true lets super.m run, and false
                                        // schedules updateState instead.
                                        if (key >= 0L) {
                                            if (outcome != null) {
                                                return;
                                            }
                                            Object[] args = yt.a(checkKey);
                                            Method check = yt.d(-7106251008224512096L, key);
                                            try {
                                                outcome = check.invoke(current, args);
                                            } catch (InvocationTargetException caught) {
                                                invokeFailure = caught;
                                                throw invokeFailure.getTargetException();
                                            }
                                        }
                                        boolean ready;
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            // The answer must be a Boolean. A true value takes the
                                            // useThis exit into super.m.
                                            ready = (Boolean) outcome;
                                        } catch (InvocationTargetException caught) {
                                            invokeFailure = caught;
                                            throw invokeFailure.getTargetException();
                                        }
                                        if (ready) {
                                            break useThis;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            checkError = rethrown;
                                            throw passThrough(checkError);
                                        }
                                    }
                                    try {
                                        // Passes this::updateState as a Runnable to a method
                                        // invoked on the Application from ApplicationManager, then
                                        // returns without calling super.m. When updateState
                                        // actually runs depends on the invoked method.
                                        Application application = ApplicationManager.getApplication();
                                        Object[] args = yt.a((Runnable) this::updateState);
                                        Method schedule = yt.d(-7120819835720529481L, key);
                                        try {
                                            schedule.invoke(application, args);
                                            return;
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        checkError = caught;
                                    }
                                    throw passThrough(checkError);
                                }
                                // Error exits chain from inner to outer. Each one rethrows its
                                // IllegalArgumentException through passThrough, and the matching
                                // catch immediately hands the same instance to the next label. The
                                // exception that finally leaves is therefore the one first caught.
                                try {
                                    throw passThrough(guardError);
                                } catch (IllegalArgumentException caught) {
                                    flagError = caught;
                                }
                            }
                            try {
                                throw passThrough(flagError);
                            } catch (IllegalArgumentException caught) {
                                ownerError = caught;
                            }
                        }
                        try {
                            throw passThrough(ownerError);
                        } catch (IllegalArgumentException caught) {
                            stateError = caught;
                        }
                    }
                    try {
                        throw passThrough(stateError);
                    } catch (IllegalArgumentException caught) {
                        lastError = caught;
                    }
                    // Last link of the error chain. The collected IllegalArgumentException leaves
                    // m here and is rethrown unchanged by the outer catch.
                    throw passThrough(lastError);
                }
                // useThis exit. The direct case and every path that does not schedule updateState
                // end here and call super.m through callSuperM.
                target = this;
            }
            ((m8) target).callSuperM(superKey, direct);
        } catch (Throwable undeclared) {
            // Checked throwables from reflection leave unchanged through rethrow, so m declares
            // none.
            throw rethrow(undeclared);
        }
    }

    // True when either of the two reflective checks accepts the version string
    private static boolean checkFlag(long key, String mainVersion) {
        try {
            // firstKey goes to the first check. packed is split into two int halves, which are
            // placed around mainVersion for the second check.
            long firstKey = key ^ 0x27d9f5103e1cL;
            long packed = key ^ 0x792e0b157878L;
            int high = (int) (packed >>> 32);
            int low = (int) (packed << 32 >>> 32);
            // With a non-null v.X(), the first check's result is returned as it is and the second
            // check never runs.
            String guard = v.X();
            IllegalArgumentException error;
            IllegalArgumentException lastError;
            failed: {
                boolean matched;
                try {
                    Object[] args = yt.a(mainVersion, firstKey);
                    Method check = yt.d(4364743373789938718L, key);
                    try {
                        matched = (Boolean) check.invoke(null, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    if (guard != null) {
                        return matched;
                    }
                    // Short-circuits like ||: a match on the first check returns true without
                    // making the second reflective call.
                    if (matched) {
                        matched = true;
                        return matched;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                        error = rethrown;
                        break failed;
                    }
                }
                try {
                    try {
                        // The second check receives the (int, String, int) layout that matches the
                        // parameters of x.
                        Object[] args = yt.a(high, mainVersion, low);
                        Method check = yt.d(4364933550132253407L, key);
                        try {
                            matched = (Boolean) check.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        // As with the first check, a non-null guard returns the raw result of this
                        // check.
                        if (guard != null) {
                            return matched;
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        break failed;
                    }
                    if (matched) {
                        matched = true;
                        return matched;
                    }
                    // Reached only when both checks reject mainVersion and guard is null.
                    return false;
                } catch (IllegalArgumentException caught) {
                    lastError = caught;
                    throw passThrough(lastError);
                }
            }
            // Exceptions from either check arrive through the failed label and are rethrown
            // unchanged.
            try {
                throw passThrough(error);
            } catch (IllegalArgumentException caught) {
                lastError = caught;
            }
            throw passThrough(lastError);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Invokes a static boolean check on a string decoded from the table together with value, and
     * returns the result. The low 32 bits of key serve as the decoding mask, so both the selected
     * slot and the decode keys depend on the caller's key.
     */
    private static boolean m(String value, long key) {
        try {
            Object[] args = yt.a(decodeString(179959110 - 14546, 179959110 + 316, (int) key), value);
            // The same key also selects the Method, so the decoded string and the check both come
            // from one caller-supplied value.
            Method check = yt.d(534077733059687667L, key);
            try {
                return (Boolean) check.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds a long key from two ints, then works like m: it decodes a string, invokes a static
     * check with that string and value, and returns the boolean.
     */
    private static boolean x(int high, String value, int low) {
        try {
            // The low half is shifted left and then unsigned right by 32 to drop its sign
            // extension. For high 1 and low -1 the key becomes 0x1_FFFFFFFF, whereas a plain
            // (long) low would be -1 and would overwrite the high half.
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            Object[] args = yt.a(decodeString(-189002940 - -(char) -4403, 189002940 - (char) -18211, (int) key), value);
            Method check = yt.d(4687457941646914199L, key);
            try {
                return (Boolean) check.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Looks up an entry through a field of this, reads a state object from a service reached
     * through the same field, and applies that state to the entry. The apply call also receives
     * false, applyKey and a boolean field of this. This is the method that m schedules as a
     * Runnable.
     */
    private void updateState() {
        try {
            // Uses a fixed key because, as a Runnable target, the method takes no arguments. All
            // the derived keys below come from this value.
            long key = 9547175537400L;
            long lookupKey = key ^ 0x6fe8d1cccfc3L;
            long packed = key ^ 0x368171713040L;
            // Unlike x, the two halves are passed separately as (int, int) to the state getter,
            // not rebuilt into one long here.
            int high = (int) (packed >>> 32);
            int low = (int) (packed << 32 >>> 32);
            long applyKey = key ^ 0x93ecbdd0217L;
            // The owner field of this is the receiver of the lookup that produces the entry.
            Object owner = yt.c(-5858453636241280872L, key).get(this);
            Object[] args = yt.a(lookupKey);
            Method lookup = yt.d(-6107329475148742780L, key);
            Object entry;
            try {
                entry = lookup.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object ownerAgain = yt.c(-5858453636241280872L, key).get(this);
            // The same field is read a second time to reach the service, a field of that object,
            // which provides the state getter.
            Object service = yt.c(-6092478803609515189L, key).get(ownerAgain);
            Object[] stateArgs = yt.a(high, low);
            Method stateGetter = yt.d(-6089815919987704797L, key);
            Object state;
            try {
                state = stateGetter.invoke(service, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The boolean field of this is read at apply time. Its current value is passed, not
            // one captured when m scheduled the Runnable.
            Object[] applyArgs = yt.a(state, false, applyKey, yt.c(-5858499365614121841L, key).getBoolean(this));
            Method apply = yt.d(-6107411299256219079L, key);
            try {
                apply.invoke(entry, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Never returns normally. It builds a message from a decoded format and three decoded
     * arguments and throws it as an IllegalArgumentException. i selects the first argument: 1
     * picks one entry and any other value picks another. The constructor passes 0 for a null
     * engine and 1 for null details.
     */
    private static void throwFormattedError(int i) {
        long key = 5744895034923L;
        // A non-null v.X() skips the choice made by i, leaving formatArgs[0] null when the message
        // is formatted.
        String guard = v.X();
        String format;
        Object[] formatArgs;
        filled: {
            IllegalArgumentException error;
            secondArgument: {
                IllegalArgumentException innerError;
                failed: {
                    try {
                        format = decodeString(1771148910 + (char) -22997, 1771148910 + 31583, (int) key);
                        // Three slots. Both choices of the first argument fill all three before
                        // formatting.
                        formatArgs = new Object[3];
                        if (guard != null) {
                            break filled;
                        }
                        switch (i) {
                            case 1:
                                break secondArgument;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            innerError = rethrown;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // Path for any i other than 1. The first argument is decoded here and
                            // control jumps to the shared tail.
                            formatArgs[0] = decodeString(1771148910 + (char) -22998, 1771148910 + (char) -27185, (int) key);
                            if (guard != null) {
                                break secondArgument;
                            }
                            break filled;
                        } catch (IllegalArgumentException caught) {
                            innerError = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw passThrough(error);
                    }
                }
                try {
                    throw passThrough(innerError);
                } catch (IllegalArgumentException caught) {
                    error = caught;
                    throw passThrough(error);
                }
            }
            try {
                // Path for i == 1. The first argument comes from a different table entry than on
                // the other path.
                formatArgs[0] = decodeString(1771148910 + (char) -22991, -1771148910 + -(char) -30932, (int) key);
                break filled;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw passThrough(error);
        }
        // The second and third arguments are the same whichever first argument was chosen.
        formatArgs[1] = decodeString(1771148910 + (char) -22992, -1771148910 + -(char) -8824, (int) key);
        formatArgs[2] = decodeString(1771148910 + (char) -22993, 1771148910 + (char) -27626, (int) key);
        // Any exception from String.format propagates in place of the IllegalArgumentException
        // below.
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    // Returns the exception unchanged
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        // Because it returns instead of throwing, each throw passThrough(e) rethrows the same
        // instance. The stack trace stays as it was recorded when the exception was first created.
        return e;
    }

    // Decodes the table entry selected by the arguments and caches the result
    private static String decodeString(int index, int keyBits, int mask) {
        // The slot depends only on index and mask. It must fall in 0..6, the size of both tables,
        // or the array access throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ mask ^ 0xffffbab0) & 0xffff;
        // Cached by slot alone. The first call for a slot fixes its string, and later calls return
        // that string even if their keyBits differ.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the stored first char picks an offset from a switch. Every byte
            // value 0..255 either has its own case or reaches the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 252;
                    break;
                case 1:
                    shift = 138;
                    break;
                case 2:
                    shift = 206;
                    break;
                case 3:
                    shift = 0;
                    break;
                case 4:
                    shift = 157;
                    break;
                case 5:
                    shift = 105;
                    break;
                case 6:
                    shift = 110;
                    break;
                case 7:
                    shift = 139;
                    break;
                case 8:
                    shift = 117;
                    break;
                case 9:
                    shift = 101;
                    break;
                case 10:
                    shift = 158;
                    break;
                case 11:
                    shift = 148;
                    break;
                case 12:
                    shift = 230;
                    break;
                case 13:
                    shift = 56;
                    break;
                case 14:
                    shift = 63;
                    break;
                case 15:
                    shift = 244;
                    break;
                case 16:
                    shift = 16;
                    break;
                case 17:
                    shift = 35;
                    break;
                case 18:
                    shift = 225;
                    break;
                case 19:
                    shift = 114;
                    break;
                case 20:
                    shift = 100;
                    break;
                case 21:
                    shift = 6;
                    break;
                case 22:
                    shift = 104;
                    break;
                case 23:
                    shift = 236;
                    break;
                case 24:
                    shift = 99;
                    break;
                case 25:
                    shift = 70;
                    break;
                case 26:
                    shift = 149;
                    break;
                case 27:
                    shift = 34;
                    break;
                case 28:
                    shift = 98;
                    break;
                case 29:
                    shift = 108;
                    break;
                case 30:
                    shift = 121;
                    break;
                case 31:
                    shift = 151;
                    break;
                case 32:
                    shift = 213;
                    break;
                case 33:
                    shift = 177;
                    break;
                case 34:
                    shift = 2;
                    break;
                case 35:
                    shift = 17;
                    break;
                case 36:
                    shift = 175;
                    break;
                case 37:
                    shift = 145;
                    break;
                case 38:
                    shift = 92;
                    break;
                case 39:
                    shift = 253;
                    break;
                case 40:
                    shift = 4;
                    break;
                case 41:
                    shift = 10;
                    break;
                case 42:
                    shift = 166;
                    break;
                case 43:
                    shift = 96;
                    break;
                case 44:
                    shift = 182;
                    break;
                case 45:
                    shift = 31;
                    break;
                case 46:
                    shift = 155;
                    break;
                case 47:
                    shift = 246;
                    break;
                case 48:
                    shift = 180;
                    break;
                case 49:
                    shift = 64;
                    break;
                case 50:
                    shift = 40;
                    break;
                case 51:
                    shift = 122;
                    break;
                case 52:
                    shift = 9;
                    break;
                case 53:
                    shift = 212;
                    break;
                case 54:
                    shift = 38;
                    break;
                case 55:
                    shift = 130;
                    break;
                case 56:
                    shift = 112;
                    break;
                case 57:
                    shift = 198;
                    break;
                case 58:
                    shift = 231;
                    break;
                case 59:
                    shift = 159;
                    break;
                case 60:
                    shift = 32;
                    break;
                case 61:
                    shift = 41;
                    break;
                case 62:
                    shift = 71;
                    break;
                case 63:
                    shift = 242;
                    break;
                case 64:
                    shift = 226;
                    break;
                case 65:
                    shift = 229;
                    break;
                case 66:
                    shift = 221;
                    break;
                case 67:
                    shift = 128;
                    break;
                case 68:
                    shift = 33;
                    break;
                case 69:
                    shift = 172;
                    break;
                case 70:
                    shift = 211;
                    break;
                case 71:
                    shift = 165;
                    break;
                case 72:
                    shift = 188;
                    break;
                case 73:
                    shift = 91;
                    break;
                case 74:
                    shift = 25;
                    break;
                case 75:
                    shift = 183;
                    break;
                case 76:
                    shift = 235;
                    break;
                case 77:
                    shift = 51;
                    break;
                case 78:
                    shift = 7;
                    break;
                case 79:
                    shift = 88;
                    break;
                case 80:
                    shift = 85;
                    break;
                case 81:
                    shift = 203;
                    break;
                case 82:
                    shift = 37;
                    break;
                case 83:
                    shift = 11;
                    break;
                case 84:
                    shift = 36;
                    break;
                case 85:
                    shift = 210;
                    break;
                case 86:
                    shift = 196;
                    break;
                case 87:
                    shift = 53;
                    break;
                case 88:
                    shift = 239;
                    break;
                case 89:
                    shift = 162;
                    break;
                case 90:
                    shift = 207;
                    break;
                case 91:
                    shift = 141;
                    break;
                case 92:
                    shift = 237;
                    break;
                case 93:
                    shift = 78;
                    break;
                case 94:
                    shift = 50;
                    break;
                case 95:
                    shift = 220;
                    break;
                case 96:
                    shift = 1;
                    break;
                case 97:
                    shift = 82;
                    break;
                case 98:
                    shift = 47;
                    break;
                case 99:
                    shift = 202;
                    break;
                case 100:
                    shift = 147;
                    break;
                case 101:
                    shift = 107;
                    break;
                case 102:
                    shift = 140;
                    break;
                case 103:
                    shift = 94;
                    break;
                case 104:
                    shift = 106;
                    break;
                case 105:
                    shift = 178;
                    break;
                case 106:
                    shift = 123;
                    break;
                case 107:
                    shift = 216;
                    break;
                case 108:
                    shift = 97;
                    break;
                case 109:
                    shift = 77;
                    break;
                case 110:
                    shift = 124;
                    break;
                case 111:
                    shift = 132;
                    break;
                case 112:
                    shift = 134;
                    break;
                case 113:
                    shift = 26;
                    break;
                case 114:
                    shift = 95;
                    break;
                case 115:
                    shift = 83;
                    break;
                case 116:
                    shift = 227;
                    break;
                case 117:
                    shift = 146;
                    break;
                case 118:
                    shift = 240;
                    break;
                case 119:
                    shift = 62;
                    break;
                case 120:
                    shift = 115;
                    break;
                case 121:
                    shift = 68;
                    break;
                case 122:
                    shift = 81;
                    break;
                case 123:
                    shift = 192;
                    break;
                case 124:
                    shift = 3;
                    break;
                case 125:
                    shift = 238;
                    break;
                case 126:
                    shift = 15;
                    break;
                case 127:
                    shift = 136;
                    break;
                case 128:
                    shift = 233;
                    break;
                case 129:
                    shift = 153;
                    break;
                case 130:
                    shift = 254;
                    break;
                case 131:
                    shift = 66;
                    break;
                case 132:
                    shift = 243;
                    break;
                case 133:
                    shift = 89;
                    break;
                case 134:
                    shift = 23;
                    break;
                case 135:
                    shift = 219;
                    break;
                case 136:
                    shift = 120;
                    break;
                case 137:
                    shift = 245;
                    break;
                case 138:
                    shift = 228;
                    break;
                case 139:
                    shift = 217;
                    break;
                case 140:
                    shift = 18;
                    break;
                case 141:
                    shift = 181;
                    break;
                case 142:
                    shift = 127;
                    break;
                case 143:
                    shift = 22;
                    break;
                case 144:
                    shift = 135;
                    break;
                case 145:
                    shift = 160;
                    break;
                case 146:
                    shift = 201;
                    break;
                case 147:
                    shift = 111;
                    break;
                case 148:
                    shift = 255;
                    break;
                case 149:
                    shift = 86;
                    break;
                case 150:
                    shift = 133;
                    break;
                case 151:
                    shift = 187;
                    break;
                case 152:
                    shift = 189;
                    break;
                case 153:
                    shift = 65;
                    break;
                case 154:
                    shift = 170;
                    break;
                case 155:
                    shift = 44;
                    break;
                case 156:
                    shift = 43;
                    break;
                case 157:
                    shift = 197;
                    break;
                case 158:
                    shift = 19;
                    break;
                case 159:
                    shift = 161;
                    break;
                case 160:
                    shift = 163;
                    break;
                case 161:
                    shift = 129;
                    break;
                case 162:
                    shift = 84;
                    break;
                case 163:
                    shift = 215;
                    break;
                case 164:
                    shift = 48;
                    break;
                case 165:
                    shift = 224;
                    break;
                case 166:
                    shift = 150;
                    break;
                case 167:
                    shift = 79;
                    break;
                case 168:
                    shift = 125;
                    break;
                case 169:
                    shift = 209;
                    break;
                case 170:
                    shift = 55;
                    break;
                case 171:
                    shift = 57;
                    break;
                case 172:
                    shift = 90;
                    break;
                case 173:
                    shift = 21;
                    break;
                case 174:
                    shift = 222;
                    break;
                case 175:
                    shift = 249;
                    break;
                case 176:
                    shift = 46;
                    break;
                case 177:
                    shift = 248;
                    break;
                case 178:
                    shift = 251;
                    break;
                case 179:
                    shift = 204;
                    break;
                case 180:
                    shift = 194;
                    break;
                case 181:
                    shift = 49;
                    break;
                case 182:
                    shift = 113;
                    break;
                case 183:
                    shift = 214;
                    break;
                case 184:
                    shift = 28;
                    break;
                case 185:
                    shift = 186;
                    break;
                case 186:
                    shift = 167;
                    break;
                case 187:
                    shift = 199;
                    break;
                case 188:
                    shift = 30;
                    break;
                case 189:
                    shift = 27;
                    break;
                case 190:
                    shift = 164;
                    break;
                case 191:
                    shift = 8;
                    break;
                case 192:
                    shift = 42;
                    break;
                case 193:
                    shift = 190;
                    break;
                case 194:
                    shift = 195;
                    break;
                case 195:
                    shift = 45;
                    break;
                case 196:
                    shift = 200;
                    break;
                case 197:
                    shift = 93;
                    break;
                case 198:
                    shift = 168;
                    break;
                case 199:
                    shift = 232;
                    break;
                case 200:
                    shift = 118;
                    break;
                case 201:
                    shift = 126;
                    break;
                case 202:
                    shift = 5;
                    break;
                case 203:
                    shift = 87;
                    break;
                case 204:
                    shift = 29;
                    break;
                case 205:
                    shift = 234;
                    break;
                case 206:
                    shift = 174;
                    break;
                case 207:
                    shift = 59;
                    break;
                case 208:
                    shift = 24;
                    break;
                case 209:
                    shift = 193;
                    break;
                case 210:
                    shift = 14;
                    break;
                case 211:
                    shift = 184;
                    break;
                case 212:
                    shift = 205;
                    break;
                case 213:
                    shift = 61;
                    break;
                case 214:
                    shift = 156;
                    break;
                case 215:
                    shift = 154;
                    break;
                case 216:
                    shift = 67;
                    break;
                case 217:
                    shift = 247;
                    break;
                case 218:
                    shift = 12;
                    break;
                case 219:
                    shift = 39;
                    break;
                case 220:
                    shift = 137;
                    break;
                case 221:
                    shift = 169;
                    break;
                case 222:
                    shift = 171;
                    break;
                case 223:
                    shift = 103;
                    break;
                case 224:
                    shift = 191;
                    break;
                case 225:
                    shift = 20;
                    break;
                case 226:
                    shift = 142;
                    break;
                case 227:
                    shift = 75;
                    break;
                case 228:
                    shift = 72;
                    break;
                case 229:
                    shift = 152;
                    break;
                case 230:
                    shift = 223;
                    break;
                case 231:
                    shift = 58;
                    break;
                case 232:
                    shift = 185;
                    break;
                case 233:
                    shift = 116;
                    break;
                case 234:
                    shift = 60;
                    break;
                case 235:
                    shift = 143;
                    break;
                case 236:
                    shift = 80;
                    break;
                case 237:
                    shift = 102;
                    break;
                case 238:
                    shift = 109;
                    break;
                case 239:
                    shift = 144;
                    break;
                case 240:
                    shift = 119;
                    break;
                case 241:
                    shift = 179;
                    break;
                case 242:
                    shift = 241;
                    break;
                case 243:
                    shift = 176;
                    break;
                case 244:
                    shift = 173;
                    break;
                case 245:
                    shift = 74;
                    break;
                case 246:
                    shift = 54;
                    break;
                case 247:
                    shift = 13;
                    break;
                case 248:
                    shift = 218;
                    break;
                case 249:
                    shift = 76;
                    break;
                case 250:
                    shift = 250;
                    break;
                case 251:
                    shift = 208;
                    break;
                case 252:
                    shift = 69;
                    break;
                case 253:
                    shift = 131;
                    break;
                case 254:
                    shift = 73;
                    break;
                default:
                    shift = 52;
                    break;
            }
            int offset = shift;
            int mixed;
            // keyBits ^ mask supplies two key bytes: bits 0..7 for even positions and bits 8..15
            // for odd ones. Subtracting offset and adding 256 on underflow keeps each key in
            // 0..255. For example, a low byte of 16 with an offset of 20 gives 252.
            int evenKey = ((mixed = keyBits ^ mask) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Only bits 8..15 of the mixed value are used for the odd key. Higher bits of keyBits
            // and mask have no effect on decoding.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Decoding happens in place. chars[0] is decoded too, even though its encoded form has
            // already chosen the offset.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (c ^ evenKey);
                    // After each char, the key for that parity is rotated right by 3 within eight
                    // bits and XORed with the decoded char. Each output therefore depends on all
                    // earlier chars of the same parity. For example, a key of 9 rotates to 33
                    // before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so repeated lookups and equal strings elsewhere share one instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        // Returns the cached entry, which was either just decoded or stored by an earlier call for
        // the same slot.
        return decodedStrings[slot];
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable escapes unchanged. The RuntimeException return type lets callers
        // write throw rethrow(e), which the compiler treats as ending the block.
        throw (T) thrown;
    }

    // Calls the inherited m
    private void callSuperM(long key, boolean direct) {
        // super.m can only be called on this, not through the target variable used in m, so this
        // private method provides the call. m passes superKey, which equals its own key, along
        // with the unchanged direct flag.
        super.m(key, direct);
    }
}
