/*
 * Keeps, for one owner object of type Y, a map from T keys to UF entries and answers lookups
 * against it: entry details, an enabled check, child collections, display names and a
 * create-or-refresh step, with one root T (compared by equals) handled on its own branch. Every
 * call to another object goes through a java.lang.reflect.Method from w6.d, or a value read with
 * w6.c(...).get(...), each looked up by a fixed long id and the caller's key. The constructor must
 * run first: it checks its arguments, stores them, computes the root and fills the map. U(boolean,
 * long) hands u(boolean) to the application executor. Many branches depend on the key's sign and
 * on whether E.u() returns null.
 */
package com.intellij.ide.U.U;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * The owner and category go to the u_ constructor; the owner is also kept in this$0.
 */
public class ug extends u_ implements com.intellij.ide.U.E.U0 {
    /**
     * Display name given to the constructor, stored as passed.
     */
    @NlsSafe
    private final String Y;
    /**
     * Descriptor given to the constructor.
     */
    private final com.intellij.ide.U.T D;
    /**
     * Settings given to the constructor; a null value makes the constructor call u(0), which never
     * returns normally.
     */
    @NotNull
    private final com.intellij.ide.U.E.y K;
    /**
     * Details given to the constructor; a null value makes the constructor call u(1) before any
     * field is set.
     */
    @NotNull
    private final com.intellij.ide.U.E.v X;
    /**
     * Context given to the constructor; it is stored without a null check.
     */
    private final com.intellij.ide.U.D q;
    /**
     * Root T, found in the constructor by asking the owner for an intermediate object and then
     * asking that object for the root.
     */
    private final com.intellij.ide.U.T Q;
    /**
     * Map from T keys to UF entries, empty when the object is created.
     */
    private final Map<com.intellij.ide.U.T, UF> E_2 = new HashMap<>();
    /**
     * The owner passed to the constructor.
     */
    final Y this$0;
    /**
     * Table built by the static initializer; b reads entry c[index] as the encrypted input.
     */
    private static final String[] c;
    /**
     * Cache with the same length as c (10); b fills a slot on first use and returns the cached
     * string afterwards.
     */
    private static final String[] d;

    // Decodes the encrypted string table.
    static {
        // decoded has room for 10 entries; count advances once for each finished chunk.
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk length is this char's value; each later length is the char found just
        // past the previous chunk, and the offset++ at the top of the loop then steps over that
        // length char.
        char chunkLength = '>';
        int offset = -1;
        outer: while (true) {
            int seed = 125;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int segment = -1;
            while (true) {
                int currentSegment = segment;
                int segmentCopy = segment;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int currentLimit = limit;
                        char[] currentBuffer = buffer;
                        int currentMask = mask;
                        limit = currentLimit;
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            // Segment -1 marks the first data run: its default branch either
                            // continues with the next chunk or switches to the second run with
                            // seed 19 and segment 0. Case 0 ends the second run by publishing c
                            // and a fresh d of the same size.
                            switch (currentSegment) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    c = decoded;
                                    d = new String[10];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            seed = 19;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            segment = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorMask = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int xorValue = xorMask;
                        char original = target[position];
                        int salt;
                        // Each char is XORed with the running mask combined with one of seven
                        // salts chosen by position modulo 7, so position 7 reuses the salt of
                        // position 0.
                        switch (index % 7) {
                            case 0:
                                salt = 108;
                                break;
                            case 1:
                                salt = 39;
                                break;
                            case 2:
                                salt = 61;
                                break;
                            case 3:
                                salt = 66;
                                break;
                            case 4:
                                salt = 36;
                                break;
                            case 5:
                                salt = 73;
                                break;
                            default:
                                salt = 94;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (xorValue ^ salt));
                        index++;
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        xorMask = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    /**
     * Validates settings and details before touching any field, then stores the arguments,
     * computes the root and indexes the owner's entries. Every Throwable, checked or not, leaves
     * through rethrow$ without being wrapped.
     */
    ug(Y owner, long key, @NotNull String displayName, @NotNull com.intellij.ide.U.T descriptor,
            @NotNull com.intellij.ide.U.E.y settings,
            com.intellij.ide.U.E.@NlsContexts.DetailedDescription v details,
            @NlsContexts.DetailedDescription com.intellij.ide.U.D context, String category) {
        // Each derived key is the caller's key XORed with a fixed constant; each one is the only
        // argument of one reflective call below.
        long sourceKey = key ^ 0x72d7b814270fL;
        long rootKey = key ^ 0x6d5f5553b70fL;
        long entryKey = key ^ 0x639cb84ade8aL;
        // Kept for the loop condition at the end: while E.u() returns null the loop repeats, and a
        // non-null value stops it after one entry.
        String flowToken = E.u();
        // Both checks come before this$0 and the other fields are set, so a failed check leaves
        // nothing half built.
        if (settings == null) {
            u(0);
        }
        if (details == null) {
            u(1);
        }
        this$0 = owner;
        super(owner, category);
        try {
            Y = displayName;
            D = descriptor;
            K = settings;
            X = details;
            this.q = context;
            // First reflective step: a call on the owner gives the intermediate object that is
            // asked for the root in the next step.
            Object[] sourceArgs = w6.a(sourceKey);
            Method sourceMethod = w6.d(-8330012980203819337L, key);
            Object source;
            try {
                source = sourceMethod.invoke(owner, sourceArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception surfaces the callee's own exception instead of
                // the InvocationTargetException wrapper; the outer catch then passes it on
                // unchecked. Every reflective call in this class follows this pattern.
                throw e.getTargetException();
            }
            Object[] rootArgs = w6.a(rootKey);
            Method rootMethod = w6.d(-8330333687479216675L, key);
            com.intellij.ide.U.T root;
            try {
                root = (com.intellij.ide.U.T) rootMethod.invoke(source, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Q is set once here and never changed in the shown code.
            Q = root;
            // Indexes the owner's entries by their key.
            Object entries = w6.c(-8337161794767632280L, key).get(owner);
            Object[] iteratorArgs = w6.d();
            Method iteratorMethod = w6.d(-8308080310721180386L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Boolean from the first call on the iterator decides the loop: false ends
            // construction through the return below, true lets the second call yield the next
            // element.
            do {
                Object[] hasNextArgs = w6.d();
                Method hasNextMethod = w6.d(-8309329234238440986L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = w6.d();
                Method nextMethod = w6.d(-8309406956012324877L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element must be a UF; any other element type fails here with
                // ClassCastException and aborts construction.
                UF entry = (UF) next;
                // The map is read from this object, not from the owner. Its key comes from a call
                // on the entry, and the pair of key and entry goes to a method on that map.
                Object map = w6.c(-8073833814155533653L, key).get(this);
                Object[] keyArgs = w6.a(entryKey);
                Method keyMethod = w6.d(-8340468781588879614L, key);
                Object entryId;
                try {
                    entryId = keyMethod.invoke(entry, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] putArgs = w6.a(entryId, entry);
                Method putMethod = w6.d(-8305449519223961120L, key);
                try {
                    putMethod.invoke(map, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flowToken == null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rebuilds a long key from its three parts and returns a T read from this when one is present,
     * or otherwise one computed by a reflective call on this.
     */
    @Override
    public com.intellij.ide.U.T u(short keyHigh, short keyMid, int keyLow) {
        try {
            // keyHigh fills bits 48 to 63 with sign extension, keyMid bits 32 to 47 (the >>> 16
            // clears its sign bits) and keyLow bits 0 to 31. For example 1, 2, 3 gives
            // 0x0001000200000003, and keyMid -1 gives 0x0000FFFF00000000 in the middle part.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0x4fcb377ee3c6L;
            String flowToken = E.u();
            // The value found here is only returned; nothing in this method stores the computed
            // result for later calls.
            com.intellij.ide.U.T cached = (com.intellij.ide.U.T) w6.c(1062833447755870543L, key).get(this);
            String token = flowToken;
            com.intellij.ide.U.T result;
            try {
                result = cached;
                // When E.u() returns non-null, the value read is returned as is, even when it is
                // null.
                if (token != null) {
                    return result;
                }
                if (result != null) {
                    return cached;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // No cached value: the lookup key is passed to a method on this and its result is
            // returned unchanged.
            Object[] args = w6.a(lookupKey);
            Method method = w6.d(1062485470125015508L, key);
            try {
                result = (com.intellij.ide.U.T) method.invoke(this, args);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a settings value read from this. For a non-negative key a null value first triggers
     * a static reflective call with the argument 2; a negative key skips that check and returns
     * whatever was read.
     */
    @Override
    @NotNull
    public com.intellij.ide.U.E.y U_5(long key) {
        try {
            try {
                com.intellij.ide.U.E.y settings = (com.intellij.ide.U.E.y) w6.c(5878061807548321290L, key).get(this);
                if (key >= 0L && settings == null) {
                    Object[] args = w6.a(2);
                    Method method = w6.d(5877693572439234827L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The value is returned even when it is null, if the static call above returns
                // normally.
                return settings;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same pattern as U_5 for the details value, with the argument 3 for the static call on null.
     */
    @Override
    @NotNull
    public com.intellij.ide.U.E.v U(long key) {
        try {
            try {
                com.intellij.ide.U.E.v details = (com.intellij.ide.U.E.v) w6.c(-2206956810342565984L, key).get(this);
                if (key >= 0L && details == null) {
                    Object[] args = w6.a(3);
                    Method method = w6.d(-2207352833909855801L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return details;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a T read from this without any null check or fallback.
     */
    @Override
    public com.intellij.ide.U.T U_8(long key) {
        try {
            return (com.intellij.ide.U.T) w6.c(-1334481514912036029L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads a value from this, asks it for a second value through a no-argument call, and passes
     * that to a static method whose result is returned as a Collection.
     */
    @Override
    public Collection U_9(long key) {
        try {
            Object entries = w6.c(-6144447330539419678L, key).get(this);
            Object[] valuesArgs = w6.d();
            Method valuesMethod = w6.d(-6244464643788377866L, key);
            Object values;
            try {
                values = valuesMethod.invoke(entries, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = w6.a(values);
            Method copyMethod = w6.d(-6265792311072836461L, key);
            try {
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Describes the entry for type. The root type is answered by a call on a value read from this.
     * Any other type is looked up; a missing entry gives null, and a found one gives a new l built
     * from parts of the derived keys, the type, an item from the entry and a flag from the entry's
     * source.
     */
    @Override
    public com.intellij.ide.U.l U(com.intellij.ide.U.T type, long key) {
        try {
            long rootLookupKey = key ^ 0x4d8a13ec427bL;
            long rootEntryKey = key ^ 0x6e8449d07f0L;
            long itemKey = key ^ 0x5b9d68e1867fL;
            // itemKey and layoutKey are split back into 16, 16 and 32 bit parts, the inverse of
            // the packing in u(short, short, int); the upper two parts go out as shorts.
            int itemHigh = (int) (itemKey >>> 48);
            int itemMid = (int) (itemKey << 16 >>> 48);
            int itemLow = (int) (itemKey << 32 >>> 32);
            long sourceKey = key ^ 0x340e55e9543fL;
            long flagKey = key ^ 0x2c66b9da3701L;
            long layoutKey = key ^ 0x595542d8e668L;
            int layoutHigh = (int) (layoutKey >>> 48);
            int layoutMid = (int) (layoutKey << 16 >>> 48);
            int layoutLow = (int) (layoutKey << 32 >>> 32);
            String flowToken = E.u();
            Object found;
            resolve: {
                notRoot: {
                    IllegalArgumentException error;
                    try {
                        found = type;
                        if (flowToken != null) {
                            break resolve;
                        }
                        Object[] rootArgs = w6.a(rootLookupKey);
                        Method rootMethod = w6.d(-5835619864751742871L, key);
                        com.intellij.ide.U.T root;
                        try {
                            root = (com.intellij.ide.U.T) rootMethod.invoke(this, rootArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // type.equals is called on the argument, so a null type fails with
                        // NullPointerException before any lookup.
                        if (!found.equals(root)) {
                            break notRoot;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        // Root type: the result comes straight from a call on a value read from
                        // this, and no map lookup happens.
                        Object rootSource = w6.c(-5833067662397609005L, key).get(this);
                        Object[] rootEntryArgs = w6.a(rootEntryKey);
                        Method rootEntryMethod = w6.d(-6009300074209227192L, key);
                        try {
                            return (com.intellij.ide.U.l) rootEntryMethod.invoke(rootSource, rootEntryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                    }
                    throw a(error);
                }
                // Any other type: the entry comes from a lookup call, with the type as argument,
                // on a value read from this.
                Object entries = w6.c(-5833130377388899756L, key).get(this);
                Object[] lookupArgs = w6.a(type);
                Method lookupMethod = w6.d(-5988925046789808532L, key);
                try {
                    found = (Object) lookupMethod.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            UF entry = (UF) found;
            try {
                // A type with no entry gives null instead of an l.
                if (entry != null) {
                    short high = (short) layoutHigh;
                    short mid = (short) layoutMid;
                    Object[] itemArgs = w6.a((short) itemHigh, (short) itemMid, itemLow);
                    Method itemMethod = w6.d(-6009705661494159079L, key);
                    com.intellij.ide.U.J item;
                    try {
                        item = (com.intellij.ide.U.J) itemMethod.invoke(entry, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sourceArgs = w6.a(sourceKey);
                    Method sourceMethod = w6.d(-6010827747962571682L, key);
                    Object source;
                    try {
                        source = sourceMethod.invoke(entry, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = w6.a(flagKey);
                    Method flagMethod = w6.d(-6013572675598212617L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(source, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The constant true and the flag from the entry's source go into the new l
                    // next to the layout parts and the item.
                    return new com.intellij.ide.U.l(high, mid, type, item, layoutLow, true, flag);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Tells whether type's entry is enabled. For a non-negative key with E.u() returning null, a
     * missing entry gives false and a found entry gives the Boolean from a call on it.
     */
    @Override
    public boolean U_10(com.intellij.ide.U.T type, long key) {
        try {
            long enabledKey = key ^ 0x50e01deff34aL;
            String flowToken = E.u();
            Object entries = w6.c(7982526968071390111L, key).get(this);
            Object[] lookupArgs = w6.a(type);
            Method lookupMethod = w6.d(7865606356886724519L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            UF entry = (UF) found;
            String token = flowToken;
            InvocationTargetException invocationError;
            IllegalArgumentException argumentError;
            failed: {
                Object state;
                boolean enabled;
                check: {
                    try {
                        state = entry;
                        if (key < 0L) {
                            break check;
                        }
                        if (token == null) {
                            if (state == null) {
                                // A type with no entry counts as not enabled.
                                enabled = false;
                                return enabled;
                            }
                            state = entry;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    try {
                        Object[] enabledArgs = w6.a(enabledKey);
                        Method enabledMethod = w6.d(7875755493288965412L, key);
                        Object target = state;
                        try {
                            // The enabled state is the Boolean result of this call on the entry.
                            state = enabledMethod.invoke(target, enabledArgs);
                        } catch (InvocationTargetException e) {
                            // An InvocationTargetException from that call is kept and unwrapped
                            // after the labelled block, so the callee's own exception is what
                            // leaves the method.
                            invocationError = e;
                            break failed;
                        }
                    } catch (IllegalArgumentException e) {
                        argumentError = e;
                        throw a(argumentError);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        enabled = (Boolean) state;
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        break failed;
                    }
                    if (token != null) {
                        return enabled;
                    }
                    if (!enabled) {
                        enabled = false;
                        return enabled;
                    }
                    return true;
                } catch (IllegalArgumentException e) {
                    argumentError = e;
                    throw a(argumentError);
                }
            }
            try {
                throw invocationError.getTargetException();
            } catch (IllegalArgumentException e) {
                argumentError = e;
            }
            throw a(argumentError);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the children of type. The root uses a Uz read from a holder object; any other type
     * uses the looked-up entry. With a positive key, a present owner gives the result of a call on
     * it, and a missing owner gives the List from a static no-argument call.
     */
    @Override
    @NotNull
    public Collection U(long key, com.intellij.ide.U.T type) {
        try {
            long rootLookupKey = key ^ 0x7b10c1d05baL;
            long childrenKey = key ^ 0x7c1eb6c9ea75L;
            String flowToken = E.u();
            Uz source;
            resolved: {
                Object found;
                lookedUp: {
                    notRoot: {
                        IllegalArgumentException error;
                        try {
                            found = type;
                            if (flowToken != null) {
                                break lookedUp;
                            }
                            Object[] rootArgs = w6.a(rootLookupKey);
                            Method rootMethod = w6.d(-1674498356519163992L, key);
                            com.intellij.ide.U.T root;
                            try {
                                root = (com.intellij.ide.U.T) rootMethod.invoke(this, rootArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // As in U(T, long), a null type fails here with NullPointerException.
                            if (!found.equals(root)) {
                                break notRoot;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            // Root type: a holder is read from this and the Uz is read from that
                            // holder, with no map lookup.
                            Object holder = w6.c(-1671523864749167598L, key).get(this);
                            source = (Uz) w6.c(-1481362592918287737L, key).get(holder);
                            break resolved;
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw a(error);
                    }
                    // Any other type: the Uz comes from a lookup call with the type as argument;
                    // it may be null.
                    Object entries = w6.c(-1671463383141939819L, key).get(this);
                    Object[] lookupArgs = w6.a(type);
                    Method lookupMethod = w6.d(-1503539967688304211L, key);
                    try {
                        found = (Object) lookupMethod.invoke(entries, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                source = (Uz) found;
            }
            Uz owner = source;
            Collection collection;
            done: {
                Object value;
                InvocationTargetException invocationError;
                convert: {
                    fetch: {
                        try {
                            value = owner;
                            if (key <= 0L) {
                                break convert;
                            }
                            if (flowToken != null) {
                                break fetch;
                            }
                            // An existing owner goes to the children call below; a missing one
                            // falls through to the static call.
                            if (value != null) {
                                value = owner;
                                break fetch;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        Object[] emptyArgs = w6.d();
                        Method emptyMethod = w6.d(-1487918087001266940L, key);
                        try {
                            // With no owner, the static call supplies the List that is returned.
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break done;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] childrenArgs = w6.a(childrenKey);
                    Method childrenMethod = w6.d(-1483159708929152457L, key);
                    Object receiver = value;
                    try {
                        value = childrenMethod.invoke(receiver, childrenArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    collection = (Collection) value;
                    break done;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                }
                throw invocationError.getTargetException();
            }
            try {
                // With a positive key a null collection triggers a static call with the argument 4
                // before the null is returned.
                if (key > 0L && collection == null) {
                    Object[] reportArgs = w6.a(4);
                    Method reportMethod = w6.d(-1674592928149020584L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Creates or refreshes the state that links item to type's owner, then returns the l from a
     * final call on this with the type. A uv item only refreshes, and only after its checks pass.
     * Any other item gets a new state; when that state is valid, the item may be recorded (root
     * only), is attached to the owner, and the holder is notified and refreshed. The signs of
     * keyHigh, keyMid and keyLow choose several branches.
     */
    @Override
    public com.intellij.ide.U.l U(short keyHigh, short keyMid, int keyLow, com.intellij.ide.U.T type,
            com.intellij.ide.U.J item) {
        try {
            // Same packing as in u(short, short, int); the derived keys below are split back into
            // short, short and int parts where a callee takes three parts.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long rootLookupKey = key ^ 0x7730f394daecL;
            long registeredKey = key ^ 0xc297eb18b26L;
            int registeredHigh = (int) (registeredKey >>> 48);
            int registeredMid = (int) (registeredKey << 16 >>> 48);
            int registeredLow = (int) (registeredKey << 32 >>> 32);
            long typeIdKey = key ^ 0x379ca30b5fa2L;
            long buildDateKey = key ^ 0x563d01f8cc6dL;
            long refreshKey = key ^ 0x2ff97ccb7ebL;
            long createKey = key ^ 0x789927644143L;
            int createHigh = (int) (createKey >>> 48);
            int createMid = (int) (createKey << 16 >>> 48);
            int createLow = (int) (createKey << 32 >>> 32);
            long sourceIdKey = key ^ 0x14140ec018feL;
            long resolveKey = key ^ 0x7479f8146a98L;
            long validKey = key ^ 0x64c1754d3dceL;
            long recordKey = key ^ 0xff045b93501L;
            long attachKey = key ^ 0x1882262b70ddL;
            int attachHigh = (int) (attachKey >>> 48);
            int attachMid = (int) (attachKey << 16 >>> 48);
            int attachLow = (int) (attachKey << 32 >>> 32);
            long notifyKey = key ^ 0x71cb2c85f87aL;
            long resultKey = key ^ 0x3abae0789897L;
            String flowToken = E.u();
            Object[] rootArgs = w6.a(rootLookupKey);
            Method rootMethod = w6.d(4004980021150808318L, key);
            com.intellij.ide.U.T root;
            try {
                root = (com.intellij.ide.U.T) rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Computed once and reused for the source choice, the type id check and the record
            // step.
            boolean isRoot = type.equals(root);
            String token = flowToken;
            Uz source;
            resolved: {
                try {
                    // Root type: the Uz is read from the holder object read from this; other types
                    // use the map lookup below, which may give null.
                    if (isRoot) {
                        Object holder = w6.c(4007074913633465156L, key).get(this);
                        source = (Uz) w6.c(3758064858906760657L, key).get(holder);
                        break resolved;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object entries = w6.c(4006994658005179075L, key).get(this);
                Object[] lookupArgs = w6.a(type);
                Method lookupMethod = w6.d(3779693113528796923L, key);
                Object found;
                try {
                    found = lookupMethod.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                source = (Uz) found;
            }
            Uz owner = source;
            Object target;
            InvocationTargetException invocationError;
            finish: {
                invokeResult: {
                    complete: {
                        boolean pending;
                        register: {
                            IllegalArgumentException dateError;
                            IllegalArgumentException finalError;
                            dateFailed: {
                                IllegalArgumentException idError;
                                idFailed: {
                                    IllegalArgumentException ownerError;
                                    ownerFailed: {
                                        IllegalArgumentException rootFlagError;
                                        rootFlagFailed: {
                                            IllegalArgumentException flagError;
                                            flagFailed: {
                                                IllegalArgumentException registeredError;
                                                registeredFailed: {
                                                    IllegalArgumentException kindError;
                                                    kindFailed: {
                                                        IllegalArgumentException precheckError;
                                                        precheckFailed: {
                                                            try {
                                                                // With no owner and a non-negative keyLow nothing is
                                                                // created or refreshed; control goes to the final
                                                                // result call.
                                                                if (keyLow >= 0 && owner == null) {
                                                                    break complete;
                                                                }
                                                                // pending first means the item is a uv; after the uv
                                                                // branch it is reassigned to mean the owner is a UF.
                                                                pending = item instanceof uv;
                                                                // A negative keyHigh or keyLow, or a non-null E.u(),
                                                                // skips the uv checks and goes straight to state
                                                                // creation.
                                                                if (keyHigh < 0 || token != null || keyLow < 0) {
                                                                    break register;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (IllegalArgumentException rethrown) {
                                                                    precheckError = rethrown;
                                                                    break precheckFailed;
                                                                }
                                                            }
                                                            IllegalArgumentException kindCheckError;
                                                            notPending: {
                                                                try {
                                                                    try {
                                                                        // Items that are not uv continue at the owner
                                                                        // instanceof UF assignment below and then take the
                                                                        // creation path.
                                                                        if (!pending) {
                                                                            break notPending;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        precheckError = e;
                                                                        break precheckFailed;
                                                                    }
                                                                    target = this;
                                                                    if (token != null) {
                                                                        break invokeResult;
                                                                    }
                                                                } catch (IllegalArgumentException e) {
                                                                    kindError = e;
                                                                    break kindFailed;
                                                                }
                                                                boolean ready;
                                                                flagReady: {
                                                                    try {
                                                                        try {
                                                                            // First uv check: a call on the holder with the
                                                                            // registered key parts; false ends the work and goes
                                                                            // to the final result call.
                                                                            Object holder = w6.c(4007074913633465156L, key)
                                                                                    .get(target);
                                                                            Object[] registeredArgs = w6.a((short) registeredHigh,
                                                                                    (short) registeredMid, registeredLow);
                                                                            Method registeredMethod = w6.d(3758009523870193846L, key);
                                                                            boolean registered;
                                                                            try {
                                                                                registered = (Boolean) registeredMethod.invoke(holder,
                                                                                        registeredArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            if (!registered) {
                                                                                break complete;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            registeredError = e;
                                                                            break registeredFailed;
                                                                        }
                                                                        // The root type counts as ready and so skips the
                                                                        // type id check; a negative keyMid skips the checks
                                                                        // that follow.
                                                                        ready = isRoot;
                                                                        if (keyMid < 0 || token != null) {
                                                                            break flagReady;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        flagError = e;
                                                                        break flagFailed;
                                                                    }
                                                                    skipIdCheck: {
                                                                        try {
                                                                            try {
                                                                                if (ready) {
                                                                                    break skipIdCheck;
                                                                                }
                                                                            } catch (IllegalArgumentException e) {
                                                                                rootFlagError = e;
                                                                                break rootFlagFailed;
                                                                            }
                                                                            target = this;
                                                                            if (token != null) {
                                                                                break invokeResult;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            ownerError = e;
                                                                            break ownerFailed;
                                                                        }
                                                                        try {
                                                                            try {
                                                                                Object holder = w6.c(4007074913633465156L, key)
                                                                                        .get(target);
                                                                                // Non-root types must also pass a check on the
                                                                                // holder with the type's id, which comes from a call
                                                                                // on the type; false ends the work.
                                                                                Object[] idArgs = w6.a(typeIdKey);
                                                                                Method idMethod = w6.d(3756550313778751582L, key);
                                                                                Object typeId;
                                                                                try {
                                                                                    typeId = idMethod.invoke(type, idArgs);
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                                Object[] containsArgs = w6.a(typeId);
                                                                                Method containsMethod = w6.d(3756250877214173845L, key);
                                                                                boolean contained;
                                                                                try {
                                                                                    contained = (Boolean) containsMethod.invoke(holder,
                                                                                            containsArgs);
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                                if (!contained) {
                                                                                    break complete;
                                                                                }
                                                                            } catch (IllegalArgumentException e) {
                                                                                idError = e;
                                                                                break idFailed;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            dateError = e;
                                                                            break dateFailed;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            target = this;
                                                                            if (keyMid < 0) {
                                                                                break finish;
                                                                            }
                                                                            if (token != null) {
                                                                                break invokeResult;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            dateError = e;
                                                                            break dateFailed;
                                                                        }
                                                                        Object holder = w6.c(4007074913633465156L, key)
                                                                                .get(target);
                                                                        // The date passed to the holder is the application's
                                                                        // build time from
                                                                        // ApplicationInfoImpl.getShadowInstance(), turned
                                                                        // into a Date through epoch milliseconds, next to
                                                                        // the owner and the build date key.
                                                                        Object[] dateArgs = w6.a(owner,
                                                                                new Date(ApplicationInfoImpl.getShadowInstance()
                                                                                .getBuildTime().toInstant()
                                                                                .toEpochMilli()), buildDateKey);
                                                                        Method dateMethod = w6.d(3763168851890639539L, key);
                                                                        try {
                                                                            ready = (Boolean) dateMethod.invoke(holder, dateArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        finalError = e;
                                                                        throw a(finalError);
                                                                    }
                                                                }
                                                                try {
                                                                    // Only a true result from the date check leads to
                                                                    // the refresh call. Either way the uv path then goes
                                                                    // to the final result call without creating a state.
                                                                    if (!ready) {
                                                                        break complete;
                                                                    }
                                                                    Object holder = w6.c(4007074913633465156L, key).get(this);
                                                                    Object[] refreshArgs = w6.a(refreshKey);
                                                                    Method refreshMethod = w6.d(3755236854771910136L, key);
                                                                    try {
                                                                        refreshMethod.invoke(holder, refreshArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (token == null) {
                                                                        break complete;
                                                                    }
                                                                } catch (IllegalArgumentException caught) {
                                                                    try {
                                                                        throw a(caught);
                                                                    } catch (IllegalArgumentException rethrown) {
                                                                        kindCheckError = rethrown;
                                                                        throw a(kindCheckError);
                                                                    }
                                                                }
                                                            }
                                                            try {
                                                                // From here pending tells the creation step whether
                                                                // the owner is a UF.
                                                                pending = owner instanceof UF;
                                                                break register;
                                                            } catch (IllegalArgumentException e) {
                                                                kindCheckError = e;
                                                            }
                                                            throw a(kindCheckError);
                                                        }
                                                        try {
                                                            throw a(precheckError);
                                                        } catch (IllegalArgumentException e) {
                                                            kindError = e;
                                                        }
                                                    }
                                                    try {
                                                        throw a(kindError);
                                                    } catch (IllegalArgumentException e) {
                                                        registeredError = e;
                                                    }
                                                }
                                                try {
                                                    throw a(registeredError);
                                                } catch (IllegalArgumentException e) {
                                                    flagError = e;
                                                }
                                            }
                                            try {
                                                throw a(flagError);
                                            } catch (IllegalArgumentException e) {
                                                rootFlagError = e;
                                            }
                                        }
                                        try {
                                            throw a(rootFlagError);
                                        } catch (IllegalArgumentException e) {
                                            ownerError = e;
                                        }
                                    }
                                    try {
                                        throw a(ownerError);
                                    } catch (IllegalArgumentException e) {
                                        idError = e;
                                    }
                                }
                                try {
                                    throw a(idError);
                                } catch (IllegalArgumentException e) {
                                    dateError = e;
                                }
                            }
                            try {
                                throw a(dateError);
                            } catch (IllegalArgumentException e) {
                                finalError = e;
                            }
                            throw a(finalError);
                        }
                        ul created;
                        creation: {
                            try {
                                // A UF owner is passed to the holder's create call with the item
                                // and the create key parts; any other owner is resolved instead,
                                // from the owner's id and the item.
                                if (pending) {
                                    Object holder = w6.c(4007074913633465156L, key).get(this);
                                    Object[] createArgs = w6.a((short) createHigh, (UF) owner, item, (short) createMid,
                                            createLow, null);
                                    Method createMethod = w6.d(3755117830343332918L, key);
                                    try {
                                        created = (ul) createMethod.invoke(holder, createArgs);
                                        break creation;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                throw a(e);
                            }
                            Object holder = w6.c(4007074913633465156L, key).get(this);
                            Object[] sourceIdArgs = w6.a(sourceIdKey);
                            Method sourceIdMethod = w6.d(3748166870146535615L, key);
                            Object sourceId;
                            try {
                                sourceId = sourceIdMethod.invoke(owner, sourceIdArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] resolveArgs = w6.a(resolveKey, sourceId, item);
                            Method resolveMethod = w6.d(3764222182182164715L, key);
                            try {
                                created = (ul) resolveMethod.invoke(holder, resolveArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        ul state = created;
                        Object[] validArgs = w6.a(validKey);
                        Method validMethod = w6.d(3756005361432532649L, key);
                        boolean valid;
                        try {
                            // The new state's validity, from a call on it, decides whether
                            // anything is attached, notified or refreshed; an invalid state goes
                            // straight to the final result call.
                            valid = (Boolean) validMethod.invoke(state, validArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (valid) {
                            Object[] assetArgs = w6.d();
                            Method assetMethod = w6.d(3756461285159131836L, key);
                            com.intellij.U.K.U asset;
                            try {
                                // The item's asset is fetched before the branch so the record step
                                // can test it for null.
                                asset = (com.intellij.U.K.U) assetMethod.invoke(item, assetArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            refresh: {
                                notify: {
                                    attach: {
                                        IllegalArgumentException relayError;
                                        IllegalArgumentException lastError;
                                        relayFailed: {
                                            IllegalArgumentException checkError;
                                            checkFailed: {
                                                try {
                                                    // A keyLow of zero or less ends the work here,
                                                    // skipping attach, notify and refresh.
                                                    if (keyLow <= 0) {
                                                        break complete;
                                                    }
                                                    if (token != null) {
                                                        break refresh;
                                                    }
                                                    // Non-root types skip the record step and go
                                                    // straight to attaching the item.
                                                    if (!isRoot) {
                                                        break attach;
                                                    }
                                                } catch (IllegalArgumentException caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (IllegalArgumentException rethrown) {
                                                        checkError = rethrown;
                                                        break checkFailed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (keyLow <= 0) {
                                                            break notify;
                                                        }
                                                        // The record step needs the state to be the very
                                                        // object read through w6.c with a null receiver; any
                                                        // other state skips recording and only attaches.
                                                        if (state != (ul) w6.c(3762428646379229714L, key).get(null)) {
                                                            break attach;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        checkError = e;
                                                        break checkFailed;
                                                    }
                                                    // A negative keyHigh skips both recording and
                                                    // attaching and goes to the notify call; a null
                                                    // asset skips only recording.
                                                    if (keyHigh < 0) {
                                                        break notify;
                                                    }
                                                    if (asset == null) {
                                                        break attach;
                                                    }
                                                } catch (IllegalArgumentException e) {
                                                    relayError = e;
                                                    break relayFailed;
                                                }
                                                try {
                                                    Object holder = w6.c(4007074913633465156L, key).get(this);
                                                    Object recorder = w6.c(3758272502625118463L, key).get(holder);
                                                    Object[] idArgs = w6.a(typeIdKey);
                                                    Method idMethod = w6.d(3756550313778751582L, key);
                                                    Object typeId;
                                                    try {
                                                        typeId = idMethod.invoke(type, idArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // The record call gets the type's id, the asset and
                                                    // the current time, on a recorder read from the
                                                    // holder.
                                                    Object[] recordArgs = w6.a(recordKey, typeId, asset, new Date());
                                                    Method recordMethod = w6.d(3761918787314617037L, key);
                                                    try {
                                                        recordMethod.invoke(recorder, recordArgs);
                                                        break attach;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (IllegalArgumentException e) {
                                                    lastError = e;
                                                    throw a(lastError);
                                                }
                                            }
                                            try {
                                                throw a(checkError);
                                            } catch (IllegalArgumentException e) {
                                                relayError = e;
                                            }
                                        }
                                        try {
                                            throw a(relayError);
                                        } catch (IllegalArgumentException e) {
                                            lastError = e;
                                        }
                                        throw a(lastError);
                                    }
                                    // The item is attached to the owner with the attach key parts
                                    // and a constant true.
                                    Object[] attachArgs = w6.a(item, (short) attachHigh, true, (short) attachMid, attachLow);
                                    Method attachMethod = w6.d(3764295713953174665L, key);
                                    try {
                                        attachMethod.invoke(owner, attachArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // Notify runs after attach, or alone when a negative keyHigh
                                // skipped the attach.
                                Object holder = w6.c(4007074913633465156L, key).get(this);
                                Object[] notifyArgs = w6.a(true, notifyKey, null);
                                Method notifyMethod = w6.d(3760306990827909619L, key);
                                try {
                                    notifyMethod.invoke(holder, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Refresh is the last holder call on the valid-state path, and the
                            // only one when E.u() returns non-null.
                            Object holder = w6.c(4007074913633465156L, key).get(this);
                            Object[] refreshArgs = w6.a(refreshKey);
                            Method refreshMethod = w6.d(3755236854771910136L, key);
                            try {
                                refreshMethod.invoke(holder, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    target = this;
                }
                // Paths that reach this point pass the type and the result key to a method on this
                // and return its result cast to l.
                Object[] resultArgs = w6.a(type, resultKey);
                Method resultMethod = w6.d(4005107858993251037L, key);
                Object receiver = target;
                try {
                    target = resultMethod.invoke(receiver, resultArgs);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (com.intellij.ide.U.l) target;
            } catch (InvocationTargetException e) {
                invocationError = e;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a name for type. The root gives a String read from this; any other type with an
     * entry gives the name from an info object supplied by the entry. When that gives null, or the
     * type has no entry, the result is a fallback call on the type itself.
     */
    @Override
    public String U(com.intellij.ide.U.T type) {
        try {
            // Fixed key, since this method takes no key argument; every derived key and lookup id
            // below depends on it.
            long key = 74340539936572L;
            long rootLookupKey = key ^ 0x3656721f407cL;
            long infoKey = key ^ 0x4fd2341a5638L;
            long nameKey = key ^ 0x3b92d6c4189dL;
            long fallbackKey = key ^ 0x7c3ffbdcc7e6L;
            String flowToken = E.u();
            String name = null;
            String token = flowToken;
            resolved: {
                Object found;
                lookedUp: {
                    notRoot: {
                        try {
                            found = type;
                            if (token != null) {
                                break lookedUp;
                            }
                            Object[] rootArgs = w6.a(rootLookupKey);
                            Method rootMethod = w6.d(-5979428478608383378L, key);
                            com.intellij.ide.U.T root;
                            try {
                                root = (com.intellij.ide.U.T) rootMethod.invoke(this, rootArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // As elsewhere, a null type fails at equals with NullPointerException.
                            if (!found.equals(root)) {
                                break notRoot;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        name = (String) w6.c(-5979307803406454709L, key).get(this);
                        break resolved;
                    }
                    Object entries = w6.c(-5977414632027799469L, key).get(this);
                    Object[] lookupArgs = w6.a(type);
                    Method lookupMethod = w6.d(-5844427965813466005L, key);
                    try {
                        found = (Object) lookupMethod.invoke(entries, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                UF entry = (UF) found;
                UF current;
                try {
                    current = entry;
                    if (token == null) {
                        if (current == null) {
                            // A type with no entry leaves name null, which leads to the fallback
                            // call below.
                            break resolved;
                        }
                        current = entry;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] infoArgs = w6.a(infoKey);
                Method infoMethod = w6.d(-5867561535859968423L, key);
                UF receiver = current;
                Object info;
                try {
                    info = infoMethod.invoke(receiver, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = w6.a(nameKey);
                Method nameMethod = w6.d(-5870044639789081054L, key);
                try {
                    name = (String) nameMethod.invoke(info, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                if (token != null) {
                    return result;
                }
                // Any non-null name is returned; only null falls through to the fallback call on
                // the type.
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] fallbackArgs = w6.a(fallbackKey);
            Method fallbackMethod = w6.d(-5856464615293878022L, key);
            try {
                result = (String) fallbackMethod.invoke(type, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Walks the children of type twice. The first pass calls a reset method on every child and
     * ignores its failures. The second pass prepares each child and checks its asset; the first
     * child whose check returns false goes, with the type, to an update call on this, and the walk
     * stops. A release call on a value read from this always runs at the end, also when an
     * exception leaves.
     */
    @Override
    public void U_11(long key, com.intellij.ide.U.T type) {
        try {
            long childrenKey = key ^ 0x459f05510e97L;
            long resetKey = key ^ 0x5231bc167351L;
            long prepareKey = key ^ 0xdd2eb967379L;
            long checkKey = key ^ 0xa8734ce4f5dL;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            long updateKey = key ^ 0x351efad8d1c1L;
            int updateHigh = (int) (updateKey >>> 48);
            int updateMid = (int) (updateKey << 16 >>> 48);
            int updateLow = (int) (updateKey << 32 >>> 32);
            long releaseKey = key ^ 0x37e16d14662aL;
            String flowToken = E.u();
            iterate: {
                try {
                    // The children come from a method on this called with the children key and the
                    // type.
                    Object[] childrenArgs = w6.a(childrenKey, type);
                    Method childrenMethod = w6.d(-1849507958850622951L, key);
                    Collection children;
                    try {
                        children = (Collection) childrenMethod.invoke(this, childrenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Collection items = children;
                    Object[] iteratorArgs = w6.d();
                    Method iteratorMethod = w6.d(-1878211048783437366L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // First pass: the loop runs again after each reset and leaves for the second
                    // pass once the iterator has no next element.
                    while (true) {
                        Object firstIterator = iterator;
                        Object[] hasNextArgs = w6.d();
                        Method hasNextMethod = w6.d(-1943815002123431857L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(firstIterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = null;
                        int needsIterator;
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = w6.d();
                            Method nextMethod = w6.d(-1943736455741252006L, key);
                            try {
                                current = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            needsIterator = 0;
                        } else {
                            needsIterator = 1;
                        }
                        while (true) {
                            Object result = null;
                            int hasResult;
                            advance: {
                                if (needsIterator == 0) {
                                    com.intellij.ide.U.J first = (com.intellij.ide.U.J) current;
                                    // Each reset is tried on its own; any Throwable it throws is
                                    // dropped, so one failing child does not stop the reset of the
                                    // others.
                                    resetFailed: {
                                        try {
                                            Object[] resetArgs = w6.a(resetKey);
                                            Method resetMethod = w6.d(-1892876348580615696L, key);
                                            try {
                                                resetMethod.invoke(first, resetArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable ignored) {
                                            break resetFailed;
                                        }
                                        result = flowToken;
                                        if (key < 0L) {
                                            hasResult = 1;
                                            break advance;
                                        }
                                        if (result != null) {
                                            hasResult = 0;
                                            break advance;
                                        }
                                    }
                                    if (flowToken != null) {
                                        needsIterator = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // When the first pass runs out, a fresh iterator over the same
                                // collection starts the second pass.
                                Object[] restartArgs = w6.d();
                                Method restartMethod = w6.d(-1878211048783437366L, key);
                                try {
                                    current = (Iterator) restartMethod.invoke(items, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key < 0L) {
                                    needsIterator = 0;
                                    continue;
                                }
                                iterator = current;
                                hasResult = 0;
                            }
                            while (true) {
                                InvocationTargetException invocationError;
                                // hasResult 0 means the next Boolean must still be fetched from
                                // the iterator; 1 means result already holds it.
                                if (hasResult != 0) {
                                    boolean more;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        more = (Boolean) result;
                                    } catch (InvocationTargetException e) {
                                        invocationError = e;
                                        throw invocationError.getTargetException();
                                    }
                                    // No more elements ends the walk; it then leaves through the
                                    // release call.
                                    if (more) {
                                        Object source = iterator;
                                        Object[] nextArgs = w6.d();
                                        Method nextMethod = w6.d(-1943736455741252006L, key);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        com.intellij.ide.U.J element = (com.intellij.ide.U.J) next;
                                        // Every element reached in the second pass is prepared
                                        // before its asset is fetched and checked.
                                        Object[] prepareArgs = w6.a(prepareKey);
                                        Method prepareMethod = w6.d(-1874085779760643575L, key);
                                        try {
                                            prepareMethod.invoke(element, prepareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] assetArgs = w6.d();
                                        Method assetMethod = w6.d(-1882341108651783299L, key);
                                        com.intellij.U.K.U asset;
                                        try {
                                            asset = (com.intellij.U.K.U) assetMethod.invoke(element, assetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Throwable failure;
                                        failed: {
                                            nextItem: {
                                                Throwable checkError;
                                                checkFailed: {
                                                    InvocationTargetException checkInvocationError;
                                                    invocationFailed: {
                                                        Object checkResult;
                                                        evaluate: {
                                                            runCheck: {
                                                                hasAsset: {
                                                                    Throwable relayed;
                                                                    try {
                                                                        if (flowToken != null) {
                                                                            return;
                                                                        }
                                                                        try {
                                                                            checkResult = asset;
                                                                            if (key >= 0L) {
                                                                                if (flowToken == null) {
                                                                                    // An element without an asset is skipped, and the
                                                                                    // walk moves on to the next one.
                                                                                    if (checkResult != null) {
                                                                                        break hasAsset;
                                                                                    }
                                                                                    break nextItem;
                                                                                }
                                                                                break runCheck;
                                                                            }
                                                                            break evaluate;
                                                                        } catch (Throwable e) {
                                                                            relayed = e;
                                                                        }
                                                                    } catch (Throwable caught) {
                                                                        try {
                                                                            throw a(caught);
                                                                        } catch (Throwable rethrown) {
                                                                            relayed = rethrown;
                                                                        }
                                                                    }
                                                                    throw a(relayed);
                                                                }
                                                                checkResult = asset;
                                                            }
                                                            try {
                                                                // The asset's check takes the three parts of the
                                                                // check key as short, short and int.
                                                                Object[] checkArgs = w6.a((short) checkHigh, (short) checkMid, checkLow);
                                                                Method checkMethod = w6.d(-1883192112742602962L, key);
                                                                Object receiver = checkResult;
                                                                try {
                                                                    checkResult = checkMethod.invoke(receiver, checkArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    checkInvocationError = e;
                                                                    break invocationFailed;
                                                                }
                                                            } catch (Throwable e) {
                                                                checkError = e;
                                                                break checkFailed;
                                                            }
                                                        }
                                                        try {
                                                            boolean passed;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                passed = (Boolean) checkResult;
                                                            } catch (InvocationTargetException e) {
                                                                checkInvocationError = e;
                                                                break invocationFailed;
                                                            }
                                                            // Only the first failing element is updated: the
                                                            // break below ends the walk, while passing elements
                                                            // return to the hasNext step.
                                                            if (!passed) {
                                                                try {
                                                                    // The update call on this gets the update key parts,
                                                                    // the type and the failing element.
                                                                    Object[] updateArgs = w6.a((short) updateHigh, (short) updateMid,
                                                                            updateLow, type, element);
                                                                    Method updateMethod = w6.d(-1849462714132268913L, key);
                                                                    try {
                                                                        updateMethod.invoke(this, updateArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (key >= 0L) {
                                                                        if (flowToken != null) {
                                                                            break nextItem;
                                                                        }
                                                                        break;
                                                                    }
                                                                    return;
                                                                } catch (Throwable e) {
                                                                    failure = e;
                                                                    break failed;
                                                                }
                                                            }
                                                            break nextItem;
                                                        } catch (Throwable e) {
                                                            checkError = e;
                                                            break checkFailed;
                                                        }
                                                    }
                                                    try {
                                                        throw checkInvocationError.getTargetException();
                                                    } catch (Throwable e) {
                                                        checkError = e;
                                                    }
                                                }
                                                try {
                                                    throw a(checkError);
                                                } catch (Throwable e) {
                                                    failure = e;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                if (flowToken != null) {
                                                    break;
                                                }
                                                hasResult = 0;
                                                continue;
                                            } catch (Throwable e) {
                                                failure = e;
                                            }
                                        }
                                        throw a(failure);
                                    }
                                    break;
                                }
                                Object source = iterator;
                                Object[] moreArgs = w6.d();
                                Method moreMethod = w6.d(-1943815002123431857L, key);
                                try {
                                    result = moreMethod.invoke(source, moreArgs);
                                    hasResult = 1;
                                    continue;
                                } catch (InvocationTargetException e) {
                                    invocationError = e;
                                }
                                throw invocationError.getTargetException();
                            }
                            break iterate;
                        }
                    }
                } catch (Throwable error) {
                    // Releases before rethrowing, so an exception from either pass still reaches
                    // the release call.
                    Object holder = w6.c(-1847944272023084411L, key).get(this);
                    Object[] releaseArgs = w6.a(releaseKey);
                    Method releaseMethod = w6.d(-1883492989180160967L, key);
                    try {
                        releaseMethod.invoke(holder, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw error;
                }
            }
            // Normal end of the walk, whether after the last element or after the first update.
            Object holder = w6.c(-1847944272023084411L, key).get(this);
            Object[] releaseArgs = w6.a(releaseKey);
            Method releaseMethod = w6.d(-1883492989180160967L, key);
            try {
                releaseMethod.invoke(holder, releaseArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Schedules u(restart) on the application executor. Before that, a restart completes
     * StartupUtil.isInitialStart with false when it is still open; restart=false leaves it
     * untouched. A non-null E.u() returns at once without scheduling anything.
     */
    @Override
    public void U(boolean restart, long key) {
        try {
            String flowToken = E.u();
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            String token = flowToken;
            scheduled: {
                IllegalArgumentException relayError;
                IllegalArgumentException lastError;
                relay: {
                    try {
                        if (token != null) {
                            return;
                        }
                        if (!restart) {
                            break scheduled;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            relayError = rethrown;
                            break relay;
                        }
                    }
                    CompletableDeferred deferred;
                    loaded: {
                        try {
                            try {
                                deferred = isInitialStart;
                                // A key of zero or less skips the null check, so isInitialStart
                                // must then be non-null or isCompleted fails.
                                if (key <= 0L || token != null) {
                                    break loaded;
                                }
                            } catch (IllegalArgumentException e) {
                                relayError = e;
                                break relay;
                            }
                            if (deferred == null) {
                                break scheduled;
                            }
                        } catch (IllegalArgumentException e) {
                            lastError = e;
                            throw a(lastError);
                        }
                        deferred = isInitialStart;
                    }
                    IllegalArgumentException completeError;
                    try {
                        // CompletableDeferred.complete(false) runs only when isInitialStart is not
                        // yet completed, so an earlier result is never replaced.
                        boolean completed = deferred.isCompleted();
                        if (token != null || completed) {
                            break scheduled;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            completeError = rethrown;
                            throw a(completeError);
                        }
                    }
                    try {
                        isInitialStart.complete(false);
                        break scheduled;
                    } catch (IllegalArgumentException e) {
                        completeError = e;
                    }
                    throw a(completeError);
                }
                try {
                    throw a(relayError);
                } catch (IllegalArgumentException e) {
                    lastError = e;
                }
                throw a(lastError);
            }
            // The work runs later: a Runnable calling u(restart) is passed to a method on the
            // application executor service.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] args = w6.a((Runnable) () -> u(restart));
            Method method = w6.d(9197176141062628377L, key);
            try {
                method.invoke(appExecutorService, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Runs on the executor. It prepares a manager obtained from the owner. A restart only resets
     * the owner and returns. Otherwise it takes the owner's current l and its asset: a missing
     * asset, a rejected asset or a failed match resets the owner, and any other outcome runs a
     * select step, then a fallback when that step reports false, always followed by a finish call.
     */
    private void u(boolean restart) {
        try {
            long key = 67052441966356L;
            long managerKey = key ^ 0x66fe1cdcae04L;
            long prepareKey = key ^ 0x7d955934aa10L;
            long resetKey = key ^ 0x2f39ea26a1a2L;
            int resetHigh = (int) (resetKey >>> 48);
            int resetMid = (int) (resetKey << 16 >>> 48);
            int resetLow = (int) (resetKey << 32 >>> 32);
            long currentKey = key ^ 0x25338ebbddfL;
            long assetKey = key ^ 0xa8af13ea3c2L;
            long validKey = key ^ 0x1985218bc24L;
            int validHigh = (int) (validKey >>> 48);
            int validMid = (int) (validKey << 16 >>> 48);
            int validLow = (int) (validKey << 32 >>> 32);
            long sourceKey = key ^ 0x1ddbd5ac2ddfL;
            long sourceIdKey = key ^ 0x99d3f057d1aL;
            long matchKey = key ^ 0x4755fc1c2412L;
            long selectKey = key ^ 0x4fcab08bdac2L;
            long selectionKey = key ^ 0x41be5a32048eL;
            long fallbackKey = key ^ 0x769f2e6bc800L;
            long finishKey = key ^ 0x12a212a8b7cdL;
            String flowToken = E.u();
            // The object read with this id is later cast to Y; each later step reads it again with
            // the same id.
            Object startParent = w6.c(1523275945384759804L, key).get(this);
            Object[] managerArgs = w6.a(managerKey);
            Method managerMethod = w6.d(1633040652987911640L, key);
            Object manager;
            try {
                manager = managerMethod.invoke(startParent, managerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prepareArgs = w6.a(prepareKey);
            Method prepareMethod = w6.d(1633053830199257710L, key);
            String token;
            try {
                // The manager is prepared before either branch, so it runs for restarts too.
                prepareMethod.invoke(manager, prepareArgs);
                token = flowToken;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            proceed: {
                resetDone: {
                    IllegalArgumentException error;
                    try {
                        if (token != null) {
                            break resetDone;
                        }
                        try {
                            // A restart only resets the owner with the reset key parts and then
                            // returns.
                            if (restart) {
                                Object resetParent = w6.c(1523275945384759804L, key).get(this);
                                Object[] resetArgs = w6.a((short) resetHigh, (short) resetMid, resetLow);
                                Method resetMethod = w6.d(1624043211192776260L, key);
                                try {
                                    resetMethod.invoke(resetParent, resetArgs);
                                    break resetDone;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            break proceed;
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                        }
                    }
                    throw a(error);
                }
                if (token == null) {
                    return;
                }
            }
            // The predicate is the static U(asset) of this class; it screens the current asset
            // here and is handed to the select call later.
            Predicate predicate = (Predicate<com.intellij.U.K.U>) ug::U;
            Object currentParent = w6.c(1523275945384759804L, key).get(this);
            Object[] currentArgs = w6.a(currentKey);
            Method currentMethod = w6.d(1636400753330451559L, key);
            com.intellij.ide.U.l loaded;
            try {
                loaded = (com.intellij.ide.U.l) currentMethod.invoke(currentParent, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.U.l current = loaded;
            Object[] assetArgs = w6.a(assetKey);
            Method assetMethod = w6.d(1638170737623461666L, key);
            com.intellij.U.K.U asset;
            try {
                asset = (com.intellij.U.K.U) assetMethod.invoke(current, assetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Y outer;
            ug self;
            release: {
                Throwable failure;
                failed: {
                    boolean passed;
                    evaluated: {
                        select: {
                            skipped: {
                                IllegalArgumentException resetError;
                                resetFailed: {
                                    resetState: {
                                        validated: {
                                            IllegalArgumentException validError;
                                            validFailed: {
                                                IllegalArgumentException testError;
                                                testFailed: {
                                                    IllegalArgumentException checkError;
                                                    try {
                                                        if (token != null) {
                                                            break skipped;
                                                        }
                                                        try {
                                                            // A null asset goes straight to the reset; a
                                                            // non-null one must first pass the predicate.
                                                            if (asset != null) {
                                                                try {
                                                                    Object[] testArgs = w6.a(asset);
                                                                    Method testMethod = w6.d(1634168237009572308L, key);
                                                                    try {
                                                                        passed = (Boolean) testMethod.invoke(predicate,
                                                                                testArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (token == null) {
                                                                        try {
                                                                            // An asset accepted by the predicate must also pass
                                                                            // its own validity call; one rejected by the
                                                                            // predicate resets the owner.
                                                                            if (passed) {
                                                                                Object[] validArgs = w6.a((short) validHigh, (short) validMid, validLow);
                                                                                Method validMethod = w6.d(1631576158426240087L, key);
                                                                                try {
                                                                                    passed = (Boolean) validMethod.invoke(asset, validArgs);
                                                                                    break validated;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break resetState;
                                                                        } catch (IllegalArgumentException e) {
                                                                            validError = e;
                                                                            break validFailed;
                                                                        }
                                                                    }
                                                                    break validated;
                                                                } catch (IllegalArgumentException e) {
                                                                    testError = e;
                                                                    break testFailed;
                                                                }
                                                            }
                                                            break resetState;
                                                        } catch (IllegalArgumentException e) {
                                                            checkError = e;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        try {
                                                            throw a(caught);
                                                        } catch (IllegalArgumentException rethrown) {
                                                            checkError = rethrown;
                                                        }
                                                    }
                                                    try {
                                                        throw a(checkError);
                                                    } catch (IllegalArgumentException e) {
                                                        testError = e;
                                                    }
                                                }
                                                try {
                                                    throw a(testError);
                                                } catch (IllegalArgumentException e) {
                                                    validError = e;
                                                }
                                            }
                                            throw a(validError);
                                        }
                                        IllegalArgumentException matchError;
                                        matchFailed: {
                                            IllegalArgumentException matchRelayError;
                                            try {
                                                if (token != null) {
                                                    break evaluated;
                                                }
                                                try {
                                                    // A valid asset is matched against the current
                                                    // source id by a matcher read from the owner: a
                                                    // match leads to select, no match to reset. An
                                                    // invalid asset goes straight to select.
                                                    if (passed) {
                                                        try {
                                                            Object matchParent = w6.c(1523275945384759804L, key).get(this);
                                                            Object matcher = w6.c(1625851057904585287L, key).get(matchParent);
                                                            Object[] sourceArgs = w6.a(sourceKey);
                                                            Method sourceMethod = w6.d(1636149311000235789L, key);
                                                            Object source;
                                                            try {
                                                                source = sourceMethod.invoke(current, sourceArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            Object[] sourceIdArgs = w6.a(sourceIdKey);
                                                            Method sourceIdMethod = w6.d(1628557705920908006L, key);
                                                            Object sourceId;
                                                            try {
                                                                sourceId = sourceIdMethod.invoke(source, sourceIdArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            Object[] matchArgs = w6.a(sourceId, asset, matchKey);
                                                            Method matchMethod = w6.d(1634217566594876083L, key);
                                                            try {
                                                                passed = (Boolean) matchMethod.invoke(matcher, matchArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            if (token == null) {
                                                                try {
                                                                    if (!passed) {
                                                                        break resetState;
                                                                    }
                                                                    break select;
                                                                } catch (IllegalArgumentException e) {
                                                                    resetError = e;
                                                                    break resetFailed;
                                                                }
                                                            }
                                                            break evaluated;
                                                        } catch (IllegalArgumentException e) {
                                                            matchError = e;
                                                            break matchFailed;
                                                        }
                                                    }
                                                    break select;
                                                } catch (IllegalArgumentException e) {
                                                    matchRelayError = e;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                try {
                                                    throw a(caught);
                                                } catch (IllegalArgumentException rethrown) {
                                                    matchRelayError = rethrown;
                                                }
                                            }
                                            try {
                                                throw a(matchRelayError);
                                            } catch (IllegalArgumentException e) {
                                                matchError = e;
                                            }
                                        }
                                        try {
                                            throw a(matchError);
                                        } catch (IllegalArgumentException e) {
                                            resetError = e;
                                            break resetFailed;
                                        }
                                    }
                                    // Reset path: the owner is reset with the reset key parts and
                                    // the method returns without a finish call.
                                    try {
                                        Object resetParent = w6.c(1523275945384759804L, key).get(this);
                                        Object[] resetArgs = w6.a((short) resetHigh, (short) resetMid, resetLow);
                                        Method resetMethod = w6.d(1624043211192776260L, key);
                                        try {
                                            resetMethod.invoke(resetParent, resetArgs);
                                            break skipped;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e) {
                                        resetError = e;
                                    }
                                }
                                throw a(resetError);
                            }
                            if (token == null) {
                                return;
                            }
                        }
                        try {
                            try {
                                outer = (Y) w6.c(1523275945384759804L, key).get(this);
                                self = this;
                                if (token != null) {
                                    break release;
                                }
                                Object selectParent = w6.c(1523275945384759804L, key).get(self);
                                // Select gets false, the select key and the predicate; its result
                                // goes to a second call on the owner, and the Boolean from that
                                // result decides whether the fallback runs.
                                Object[] selectArgs = w6.a(false, selectKey, predicate);
                                Method selectMethod = w6.d(1627898745078747979L, key);
                                Object selection;
                                try {
                                    selection = selectMethod.invoke(selectParent, selectArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] selectionArgs = w6.a(selection, selectionKey);
                                Method selectionMethod = w6.d(1636040423120644559L, key);
                                Y receiver = outer;
                                Object selected;
                                try {
                                    selected = selectionMethod.invoke(receiver, selectionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] emptyArgs = w6.d();
                                Method emptyMethod = w6.d(1646310324239632573L, key);
                                try {
                                    passed = (Boolean) emptyMethod.invoke(selected, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw a(e);
                            }
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // Only a false result from the select step calls the fallback on the
                            // owner.
                            if (!passed) {
                                Object fallbackParent = w6.c(1523275945384759804L, key).get(this);
                                Object[] fallbackArgs = w6.a(fallbackKey);
                                Method fallbackMethod = w6.d(1646397629097097469L, key);
                                try {
                                    fallbackMethod.invoke(fallbackParent, fallbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    outer = (Y) w6.c(1523275945384759804L, key).get(this);
                    self = this;
                    break release;
                }
                // Failure in the select or fallback step: the finish call still runs before the
                // Throwable is rethrown.
                Object finishParent = w6.c(1523275945384759804L, key).get(this);
                Object[] finishArgs = w6.a(finishKey, w6.c(1526072355649100154L, key).get(this));
                Method finishMethod = w6.d(1622090331325696476L, key);
                try {
                    finishMethod.invoke(finishParent, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Normal end: the same finish call, with the finish key and a value read from this,
            // runs on the owner.
            Object[] finishArgs = w6.a(finishKey, w6.c(1526072355649100154L, key).get(self));
            Method finishMethod = w6.d(1622090331325696476L, key);
            Y receiver = outer;
            try {
                finishMethod.invoke(receiver, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Predicate used by u(boolean): any asset that is not a UR is accepted, and a UR is accepted
     * only when its check call with the check key parts returns true. When E.u() returns non-null,
     * the instanceof result itself is returned.
     */
    private static boolean U(com.intellij.U.K.U asset) {
        try {
            long key = 83702891655098L;
            long checkKey = key ^ 0x57bfee345c5eL;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            String flowToken = E.u();
            IllegalArgumentException relayError;
            IllegalArgumentException lastError;
            failed: {
                boolean result;
                try {
                    result = asset instanceof UR;
                    if (flowToken != null) {
                        return result;
                    }
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        relayError = rethrown;
                        break failed;
                    }
                }
                try {
                    try {
                        UR candidate = (UR) asset;
                        Object[] checkArgs = w6.a((short) checkHigh, (short) checkMid, checkLow);
                        Method checkMethod = w6.d(-5895284945253023136L, key);
                        try {
                            result = (Boolean) checkMethod.invoke(candidate, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flowToken != null) {
                            return result;
                        }
                    } catch (IllegalArgumentException e) {
                        relayError = e;
                        break failed;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (IllegalArgumentException e) {
                    lastError = e;
                    throw a(lastError);
                }
            }
            try {
                throw a(relayError);
            } catch (IllegalArgumentException e) {
                lastError = e;
            }
            throw a(lastError);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Fails for a null argument (0, 1) or a null result (2 to 4).
    private static void u(int argIndex) {
        // Fixed key; its low 32 bits are the seed for every b call in this method.
        try {
            long key = 53838470641537L;
            String flowToken = E.u();
            String format;
            chosen: {
                try {
                    // Indices 2 to 4 take one message format and all other indices take another.
                    switch (argIndex) {
                        case 2:
                        case 3:
                        case 4:
                            break;
                        default:
                            format = b(-1055637780 - -(char) -5123, -1055637780 - -(char) -10341, (int) key);
                            break chosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                format = b(-1055637780 - -(char) -5124, 1055637780 - (char) -15271, (int) key);
            }
            int argCount;
            sized: {
                IllegalArgumentException error;
                try {
                    // Indices 2 to 4 get two format arguments and every other index gets three.
                    argCount = argIndex;
                    if (flowToken != null) {
                        break sized;
                    }
                    switch (argCount) {
                        case 2:
                        case 3:
                        case 4:
                            argCount = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        error = rethrown;
                        throw a(error);
                    }
                }
                try {
                    argCount = 3;
                    break sized;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw a(error);
            }
            Object[] args;
            firstArg: {
                IllegalArgumentException stateError;
                stateArg: {
                    IllegalArgumentException relayError;
                    firstRelay: {
                        indexArg: {
                            IllegalArgumentException defaultError;
                            defaultArg: {
                                try {
                                    args = new Object[argCount];
                                    if (flowToken != null) {
                                        break firstArg;
                                    }
                                    // The first argument depends on the index: one string for 1,
                                    // one shared by 2 to 4, and another for 0 and any other value.
                                    switch (argIndex) {
                                        case 1:
                                            break indexArg;
                                        case 2:
                                        case 3:
                                        case 4:
                                            break stateArg;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        defaultError = rethrown;
                                        break defaultArg;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = b(-1055637780 - -(char) -5121, -1055637780 - -(char) -1087, (int) key);
                                        if (flowToken != null) {
                                            break indexArg;
                                        }
                                        break firstArg;
                                    } catch (IllegalArgumentException e) {
                                        defaultError = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    relayError = e;
                                    break firstRelay;
                                }
                            }
                            try {
                                throw a(defaultError);
                            } catch (IllegalArgumentException e) {
                                relayError = e;
                                break firstRelay;
                            }
                        }
                        try {
                            try {
                                args[0] = b(-1055637780 - -(char) -5122, 1055506710 + (char) -2715, (int) key);
                                if (flowToken != null) {
                                    break stateArg;
                                }
                                break firstArg;
                            } catch (IllegalArgumentException e) {
                                relayError = e;
                            }
                        } catch (IllegalArgumentException e) {
                            stateError = e;
                            throw a(stateError);
                        }
                    }
                    try {
                        throw a(relayError);
                    } catch (IllegalArgumentException e) {
                        stateError = e;
                        throw a(stateError);
                    }
                }
                try {
                    args[0] = b(-1055637780 - -(char) -5119, -1055637780 - -(char) -10674, (int) key);
                    break firstArg;
                } catch (IllegalArgumentException e) {
                    stateError = e;
                }
                throw a(stateError);
            }
            secondArg: {
                IllegalArgumentException lastError;
                fourthCase: {
                    IllegalArgumentException secondRelayError;
                    secondRelay: {
                        thirdCase: {
                            IllegalArgumentException caseError;
                            secondCase: {
                                try {
                                    // The second argument has its own string for 2, 3 and 4 and a
                                    // shared one for all other indices.
                                    switch (argIndex) {
                                        case 2:
                                            break;
                                        case 3:
                                            break thirdCase;
                                        case 4:
                                            break fourthCase;
                                        default:
                                            args[1] = b(-1055637780 - -(char) -5120, -1055637780 - -(char) -15589,
                                                    (int) key);
                                            if (flowToken != null) {
                                                break;
                                            }
                                            break secondArg;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        caseError = rethrown;
                                        break secondCase;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = b(-1055637780 - -(char) -5117, -1055637780 - -(char) -7528, (int) key);
                                        if (flowToken != null) {
                                            break thirdCase;
                                        }
                                        break secondArg;
                                    } catch (IllegalArgumentException e) {
                                        caseError = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    secondRelayError = e;
                                    break secondRelay;
                                }
                            }
                            try {
                                throw a(caseError);
                            } catch (IllegalArgumentException e) {
                                secondRelayError = e;
                                break secondRelay;
                            }
                        }
                        try {
                            try {
                                args[1] = b(-1055637780 - -(char) -5118, 1055506710 + (char) -3196, (int) key);
                                if (flowToken != null) {
                                    break fourthCase;
                                }
                                break secondArg;
                            } catch (IllegalArgumentException e) {
                                secondRelayError = e;
                            }
                        } catch (IllegalArgumentException e) {
                            lastError = e;
                            throw a(lastError);
                        }
                    }
                    try {
                        throw a(secondRelayError);
                    } catch (IllegalArgumentException e) {
                        lastError = e;
                        throw a(lastError);
                    }
                }
                try {
                    args[1] = b(-1055637780 - -(char) -5131, -1055506710 + -(char) -5242, (int) key);
                    break secondArg;
                } catch (IllegalArgumentException e) {
                    lastError = e;
                }
                throw a(lastError);
            }
            try {
                // Only indices outside 2 to 4 fill the third slot, matching the three-slot array
                // made for them.
                switch (argIndex) {
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        args[2] = b(-1055637780 - -(char) -5132, -1055637780 - -(char) -15882, (int) key);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
            RuntimeException failure;
            built: {
                String message;
                try {
                    // Indices 2 to 4 end in IllegalStateException and all others in
                    // IllegalArgumentException, both carrying the formatted message.
                    message = String.format(format, args);
                    switch (argIndex) {
                        case 2:
                        case 3:
                        case 4:
                            break;
                        default:
                            failure = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                failure = new IllegalStateException(message);
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Returns the given throwable unchanged so that callers can rethrow it.
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decrypts the table entry selected by the arguments and caches it.
    private static String b(int id, int salt, int seed) {
        // Only the low 16 bits of id ^ seed ^ 0xffffdd68 remain, so the index lies in 0 to 65535
        // and must be below the table length of 10 to be read.
        int index = (id ^ seed ^ 0xffffdd68) & 0xffff;
        if (d[index] == null) {
            char[] chars = ug.c[index].toCharArray();
            int shift;
            // The low byte of the first encrypted char selects a base value from this fixed table;
            // bytes not listed, which means only 255, use the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 184;
                    break;
                case 1:
                    shift = 239;
                    break;
                case 2:
                    shift = 106;
                    break;
                case 3:
                    shift = 224;
                    break;
                case 4:
                    shift = 151;
                    break;
                case 5:
                    shift = 66;
                    break;
                case 6:
                    shift = 145;
                    break;
                case 7:
                    shift = 45;
                    break;
                case 8:
                    shift = 217;
                    break;
                case 9:
                    shift = 124;
                    break;
                case 10:
                    shift = 197;
                    break;
                case 11:
                    shift = 245;
                    break;
                case 12:
                    shift = 51;
                    break;
                case 13:
                    shift = 14;
                    break;
                case 14:
                    shift = 186;
                    break;
                case 15:
                    shift = 44;
                    break;
                case 16:
                    shift = 219;
                    break;
                case 17:
                    shift = 92;
                    break;
                case 18:
                    shift = 35;
                    break;
                case 19:
                    shift = 136;
                    break;
                case 20:
                    shift = 58;
                    break;
                case 21:
                    shift = 155;
                    break;
                case 22:
                    shift = 182;
                    break;
                case 23:
                    shift = 107;
                    break;
                case 24:
                    shift = 234;
                    break;
                case 25:
                    shift = 163;
                    break;
                case 26:
                    shift = 238;
                    break;
                case 27:
                    shift = 130;
                    break;
                case 28:
                    shift = 169;
                    break;
                case 29:
                    shift = 157;
                    break;
                case 30:
                    shift = 227;
                    break;
                case 31:
                    shift = 82;
                    break;
                case 32:
                    shift = 102;
                    break;
                case 33:
                    shift = 38;
                    break;
                case 34:
                    shift = 69;
                    break;
                case 35:
                    shift = 121;
                    break;
                case 36:
                    shift = 131;
                    break;
                case 37:
                    shift = 248;
                    break;
                case 38:
                    shift = 191;
                    break;
                case 39:
                    shift = 7;
                    break;
                case 40:
                    shift = 83;
                    break;
                case 41:
                    shift = 242;
                    break;
                case 42:
                    shift = 11;
                    break;
                case 43:
                    shift = 172;
                    break;
                case 44:
                    shift = 118;
                    break;
                case 45:
                    shift = 85;
                    break;
                case 46:
                    shift = 80;
                    break;
                case 47:
                    shift = 93;
                    break;
                case 48:
                    shift = 110;
                    break;
                case 49:
                    shift = 65;
                    break;
                case 50:
                    shift = 160;
                    break;
                case 51:
                    shift = 220;
                    break;
                case 52:
                    shift = 53;
                    break;
                case 53:
                    shift = 253;
                    break;
                case 54:
                    shift = 221;
                    break;
                case 55:
                    shift = 24;
                    break;
                case 56:
                    shift = 152;
                    break;
                case 57:
                    shift = 42;
                    break;
                case 58:
                    shift = 244;
                    break;
                case 59:
                    shift = 176;
                    break;
                case 60:
                    shift = 72;
                    break;
                case 61:
                    shift = 252;
                    break;
                case 62:
                    shift = 154;
                    break;
                case 63:
                    shift = 13;
                    break;
                case 64:
                    shift = 127;
                    break;
                case 65:
                    shift = 148;
                    break;
                case 66:
                    shift = 181;
                    break;
                case 67:
                    shift = 29;
                    break;
                case 68:
                    shift = 94;
                    break;
                case 69:
                    shift = 195;
                    break;
                case 70:
                    shift = 52;
                    break;
                case 71:
                    shift = 225;
                    break;
                case 72:
                    shift = 138;
                    break;
                case 73:
                    shift = 196;
                    break;
                case 74:
                    shift = 132;
                    break;
                case 75:
                    shift = 68;
                    break;
                case 76:
                    shift = 158;
                    break;
                case 77:
                    shift = 223;
                    break;
                case 78:
                    shift = 208;
                    break;
                case 79:
                    shift = 43;
                    break;
                case 80:
                    shift = 233;
                    break;
                case 81:
                    shift = 135;
                    break;
                case 82:
                    shift = 60;
                    break;
                case 83:
                    shift = 175;
                    break;
                case 84:
                    shift = 36;
                    break;
                case 85:
                    shift = 95;
                    break;
                case 86:
                    shift = 103;
                    break;
                case 87:
                    shift = 1;
                    break;
                case 88:
                    shift = 211;
                    break;
                case 89:
                    shift = 216;
                    break;
                case 90:
                    shift = 113;
                    break;
                case 91:
                    shift = 77;
                    break;
                case 92:
                    shift = 183;
                    break;
                case 93:
                    shift = 78;
                    break;
                case 94:
                    shift = 19;
                    break;
                case 95:
                    shift = 178;
                    break;
                case 96:
                    shift = 246;
                    break;
                case 97:
                    shift = 177;
                    break;
                case 98:
                    shift = 87;
                    break;
                case 99:
                    shift = 22;
                    break;
                case 100:
                    shift = 10;
                    break;
                case 101:
                    shift = 153;
                    break;
                case 102:
                    shift = 26;
                    break;
                case 103:
                    shift = 28;
                    break;
                case 104:
                    shift = 203;
                    break;
                case 105:
                    shift = 2;
                    break;
                case 106:
                    shift = 164;
                    break;
                case 107:
                    shift = 46;
                    break;
                case 108:
                    shift = 48;
                    break;
                case 109:
                    shift = 139;
                    break;
                case 110:
                    shift = 23;
                    break;
                case 111:
                    shift = 30;
                    break;
                case 112:
                    shift = 200;
                    break;
                case 113:
                    shift = 101;
                    break;
                case 114:
                    shift = 159;
                    break;
                case 115:
                    shift = 79;
                    break;
                case 116:
                    shift = 237;
                    break;
                case 117:
                    shift = 166;
                    break;
                case 118:
                    shift = 205;
                    break;
                case 119:
                    shift = 235;
                    break;
                case 120:
                    shift = 64;
                    break;
                case 121:
                    shift = 202;
                    break;
                case 122:
                    shift = 9;
                    break;
                case 123:
                    shift = 243;
                    break;
                case 124:
                    shift = 147;
                    break;
                case 125:
                    shift = 100;
                    break;
                case 126:
                    shift = 90;
                    break;
                case 127:
                    shift = 34;
                    break;
                case 128:
                    shift = 75;
                    break;
                case 129:
                    shift = 240;
                    break;
                case 130:
                    shift = 116;
                    break;
                case 131:
                    shift = 4;
                    break;
                case 132:
                    shift = 71;
                    break;
                case 133:
                    shift = 21;
                    break;
                case 134:
                    shift = 97;
                    break;
                case 135:
                    shift = 174;
                    break;
                case 136:
                    shift = 126;
                    break;
                case 137:
                    shift = 204;
                    break;
                case 138:
                    shift = 84;
                    break;
                case 139:
                    shift = 190;
                    break;
                case 140:
                    shift = 112;
                    break;
                case 141:
                    shift = 91;
                    break;
                case 142:
                    shift = 99;
                    break;
                case 143:
                    shift = 70;
                    break;
                case 144:
                    shift = 212;
                    break;
                case 145:
                    shift = 161;
                    break;
                case 146:
                    shift = 40;
                    break;
                case 147:
                    shift = 114;
                    break;
                case 148:
                    shift = 214;
                    break;
                case 149:
                    shift = 156;
                    break;
                case 150:
                    shift = 134;
                    break;
                case 151:
                    shift = 198;
                    break;
                case 152:
                    shift = 222;
                    break;
                case 153:
                    shift = 98;
                    break;
                case 154:
                    shift = 192;
                    break;
                case 155:
                    shift = 105;
                    break;
                case 156:
                    shift = 39;
                    break;
                case 157:
                    shift = 189;
                    break;
                case 158:
                    shift = 49;
                    break;
                case 159:
                    shift = 20;
                    break;
                case 160:
                    shift = 187;
                    break;
                case 161:
                    shift = 206;
                    break;
                case 162:
                    shift = 117;
                    break;
                case 163:
                    shift = 193;
                    break;
                case 164:
                    shift = 167;
                    break;
                case 165:
                    shift = 209;
                    break;
                case 166:
                    shift = 201;
                    break;
                case 167:
                    shift = 111;
                    break;
                case 168:
                    shift = 194;
                    break;
                case 169:
                    shift = 17;
                    break;
                case 170:
                    shift = 81;
                    break;
                case 171:
                    shift = 133;
                    break;
                case 172:
                    shift = 122;
                    break;
                case 173:
                    shift = 61;
                    break;
                case 174:
                    shift = 59;
                    break;
                case 175:
                    shift = 63;
                    break;
                case 176:
                    shift = 171;
                    break;
                case 177:
                    shift = 150;
                    break;
                case 178:
                    shift = 25;
                    break;
                case 179:
                    shift = 41;
                    break;
                case 180:
                    shift = 213;
                    break;
                case 181:
                    shift = 123;
                    break;
                case 182:
                    shift = 254;
                    break;
                case 183:
                    shift = 247;
                    break;
                case 184:
                    shift = 146;
                    break;
                case 185:
                    shift = 141;
                    break;
                case 186:
                    shift = 96;
                    break;
                case 187:
                    shift = 56;
                    break;
                case 188:
                    shift = 50;
                    break;
                case 189:
                    shift = 27;
                    break;
                case 190:
                    shift = 143;
                    break;
                case 191:
                    shift = 173;
                    break;
                case 192:
                    shift = 74;
                    break;
                case 193:
                    shift = 162;
                    break;
                case 194:
                    shift = 230;
                    break;
                case 195:
                    shift = 231;
                    break;
                case 196:
                    shift = 62;
                    break;
                case 197:
                    shift = 3;
                    break;
                case 198:
                    shift = 57;
                    break;
                case 199:
                    shift = 188;
                    break;
                case 200:
                    shift = 165;
                    break;
                case 201:
                    shift = 218;
                    break;
                case 202:
                    shift = 255;
                    break;
                case 203:
                    shift = 32;
                    break;
                case 204:
                    shift = 12;
                    break;
                case 205:
                    shift = 18;
                    break;
                case 206:
                    shift = 170;
                    break;
                case 207:
                    shift = 226;
                    break;
                case 208:
                    shift = 16;
                    break;
                case 209:
                    shift = 37;
                    break;
                case 210:
                    shift = 140;
                    break;
                case 211:
                    shift = 179;
                    break;
                case 212:
                    shift = 73;
                    break;
                case 213:
                    shift = 86;
                    break;
                case 214:
                    shift = 236;
                    break;
                case 215:
                    shift = 241;
                    break;
                case 216:
                    shift = 5;
                    break;
                case 217:
                    shift = 210;
                    break;
                case 218:
                    shift = 88;
                    break;
                case 219:
                    shift = 129;
                    break;
                case 220:
                    shift = 185;
                    break;
                case 221:
                    shift = 215;
                    break;
                case 222:
                    shift = 76;
                    break;
                case 223:
                    shift = 168;
                    break;
                case 224:
                    shift = 115;
                    break;
                case 225:
                    shift = 149;
                    break;
                case 226:
                    shift = 67;
                    break;
                case 227:
                    shift = 108;
                    break;
                case 228:
                    shift = 55;
                    break;
                case 229:
                    shift = 0;
                    break;
                case 230:
                    shift = 33;
                    break;
                case 231:
                    shift = 207;
                    break;
                case 232:
                    shift = 54;
                    break;
                case 233:
                    shift = 6;
                    break;
                case 234:
                    shift = 104;
                    break;
                case 235:
                    shift = 109;
                    break;
                case 236:
                    shift = 180;
                    break;
                case 237:
                    shift = 251;
                    break;
                case 238:
                    shift = 89;
                    break;
                case 239:
                    shift = 128;
                    break;
                case 240:
                    shift = 120;
                    break;
                case 241:
                    shift = 199;
                    break;
                case 242:
                    shift = 228;
                    break;
                case 243:
                    shift = 15;
                    break;
                case 244:
                    shift = 31;
                    break;
                case 245:
                    shift = 47;
                    break;
                case 246:
                    shift = 229;
                    break;
                case 247:
                    shift = 249;
                    break;
                case 248:
                    shift = 8;
                    break;
                case 249:
                    shift = 137;
                    break;
                case 250:
                    shift = 119;
                    break;
                case 251:
                    shift = 250;
                    break;
                case 252:
                    shift = 125;
                    break;
                case 253:
                    shift = 232;
                    break;
                case 254:
                    shift = 142;
                    break;
                default:
                    shift = 144;
                    break;
            }
            int base = shift;
            int mixed;
            // Two starting keys: the even key from the low byte of salt ^ seed and the odd key
            // from its second byte, each minus the base and wrapped into 0 to 255. For mixed
            // 0x1234 and base 0x40, even is 0x34 - 0x40 = -12, so 244, and odd is 0x12 - 0x40 =
            // -46, so 210.
            int evenKey = ((mixed = salt ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // After each char is changed, its key rotates right by 3 within 8 bits and is
                    // XORed with the new char, so the key stream depends on the output. For
                    // example 0x81 rotates to 0x30 before the XOR; the & 0xff keeps the key in one
                    // byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The interned result is cached, so later calls with the same index skip the work and
            // return the same String.
            d[index] = new String(chars).intern();
        }
        return d[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass the
        // compiler undeclared. The RuntimeException return type lets callers write throw
        // rethrow$(e), but the method never returns.
        throw (T) thrown;
    }
}
