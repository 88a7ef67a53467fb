/*
 * Keeps per-C containers taken from an outer Ql and answers lookups, listings, updates and
 * removals on them, making almost every call through Method objects obtained from aq.d with a
 * constant and a long key. Most public methods follow one pattern: when c equals the owner value
 * reached through this, data comes from a holder read from this, otherwise from the container that
 * c maps to. Per-call keys are the caller's key XORed with constants, sometimes split into a high
 * long and a low short. U(boolean, long) may complete StartupUtil.isInitialStart and then hands
 * Q(boolean) to the application executor, where the current source is tested, disabled or applied,
 * and saved. Message strings come from b, which decodes the tables built in the static block, and
 * every failure leaves through rethrow after InvocationTargetException is unwrapped.
 */
package com.intellij.ide.U.b;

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
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Extends QJ with the owner and id passed to super and implements UF, whose overrides below form
 * the public surface; the fields keep the constructor arguments, a resolved C and a per-instance
 * map.
 */
public class Q9 extends QJ implements com.intellij.ide.U.Q.UF {
    /**
     * Name passed as the constructor's second argument, stored unchanged.
     */
    @NlsSafe
    private final String M;
    private final com.intellij.ide.U.C n;
    /**
     * Must be non-null: the constructor calls Q(0), which throws IllegalArgumentException, when it
     * is null.
     */
    @NotNull
    private final com.intellij.ide.U.Q.G o;
    /**
     * Must be non-null: the constructor calls Q(1) when it is null, before any field is assigned.
     */
    @NotNull
    private final com.intellij.ide.U.Q.Ux b;
    private final com.intellij.ide.U.A Z;
    /**
     * Set once in the constructor by a two-step reflective lookup that starts at the owner.
     */
    private final com.intellij.ide.U.C B;
    /**
     * Keyed by C through its equals and hashCode, and starts empty for each instance.
     */
    private final Map<com.intellij.ide.U.C, QQ> T = new HashMap<>();
    /**
     * Reference to the enclosing Ql, assigned from the constructor's owner argument after a null
     * check.
     */
    final Ql this$0;
    /**
     * Filled once by the static block; b() reads d[slot] as the input it transforms.
     */
    private static final String[] d;
    /**
     * Cache of b()'s results with the same ten slots as d; a null slot means that entry has not
     * been computed yet.
     */
    private static final String[] e;

    // Builds the encrypted string table that b() decrypts on demand.
    static {
        // Ten slots in all, and index keeps counting across both passes, so the two packed strings
        // together fill one table.
        String[] table = new String[10];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk length is set here; every later length is read from the char just
        // before its chunk, so the packed data alternates a length char and a chunk.
        char chunkLength = '>';
        int pos = -1;
        // The labelled loop makes two passes over two packed strings with different base keys;
        // pass -1 handles the first string, pass 0 the second, and the tables are published when
        // the second runs out.
        decode: while (true) {
            int xorKey = 7;
            pos++;
            // pos was moved forward by one, so the chunk starts just after its length char.
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                int passSwitch = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = xorKey;
                int done;
                // Both branches reach the same per-char loop; done only decides whether the end
                // test runs before the first XOR.
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyAlias = keyCopy;
                        limit = limitCopy;
                        // Once every char of the chunk has been XORed, the chunk is interned and
                        // stored, and pos moves past it onto the next length char.
                        if (limitCopy <= charIndex) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            // passSwitch holds the pass that was active when this chunk was read,
                            // so the branch depends on which packed string the chunk came from.
                            switch (passSwitch) {
                                case 0:
                                    table[index++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    // End of the second string: the filled table becomes d and an
                                    // empty cache e of the same size is allocated before leaving
                                    // the block.
                                    d = table;
                                    e = new String[10];
                                    break decode;
                                default:
                                    table[index++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue decode;
                                    }
                                    // End of the first string: the scan restarts on the second
                                    // string with its own first length, and pos is reset so the
                                    // pos++ below lands on index 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    pos = -1;
                                    break;
                            }
                            // The second pass uses a different base key, and pass 0 sends the end
                            // of that string to the publishing branch.
                            xorKey = 70;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            pass = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int keyValue = keyCopy;
                    char[] target = buffer;
                    int position = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int slot = position;
                        int keyPart = keyValue;
                        char original = target[position];
                        int mask;
                        // The mask repeats with period 7 over the char index, so chars 0 and 7 of
                        // a chunk share a mask; the value XORed in is key ^ mask.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 30;
                                break;
                            case 1:
                                mask = 34;
                                break;
                            case 2:
                                mask = 48;
                                break;
                            case 3:
                                mask = 118;
                                break;
                            case 4:
                                mask = 99;
                                break;
                            case 5:
                                mask = 2;
                                break;
                            default:
                                mask = 10;
                                break;
                        }
                        // XOR with the same value undoes itself, so this one step both masks and
                        // unmasks a char.
                        targetChars[slot] = (char) (original ^ (keyPart ^ mask));
                        charIndex++;
                        // keyCopy is only ever 7 or 70, so it is never zero here; each trip
                        // through this loop handles one char and then returns to the end test.
                        if (keyCopy != 0) {
                            done = 1;
                            break;
                        }
                        keyValue = keyCopy;
                        target = buffer;
                        position = keyCopy;
                    }
                }
            }
        }
    }

    /**
     * Checks group and details, binds the owner, stores the arguments, resolves B through two
     * reflective calls, and then walks a collection read from the owner, passing each element with
     * a value it yields to a method on a value read from this.
     */
    Q9(Ql owner, String name, @NotNull com.intellij.ide.U.C subject, @NotNull long key, @NotNull com.intellij.ide.U.Q.G group,
            com.intellij.ide.U.Q.@NlsContexts.DetailedDescription Ux details,
            @NlsContexts.DetailedDescription com.intellij.ide.U.A description, String id) {
        // Every derived key is the caller's key XORed with a fixed constant, so the one key passed
        // in yields all the per-call keys below.
        long argKey = key ^ 0x4578461dc688L;
        // The derived key is split: argHigh keeps bits 16 and up, argLow the low 16 bits; for
        // example 0x12345 gives argHigh 0x1 and argLow 0x2345, which a callee can rejoin as high
        // << 16 | low.
        long argHigh = argKey >>> 16;
        int argLow = (int) (argKey << 48 >>> 48);
        long ownerKey = key ^ 0x5d904951ccfcL;
        long entryKey = key ^ 0xca8e2e1fbb0L;
        // mode steers control flow below; the element loop repeats only while it is zero.
        int mode = Qa.T();
        // Null checks run before anything is stored, so a bad argument fails without leaving a
        // half-built instance behind.
        if (group == null) {
            Q(0);
        }
        if (details == null) {
            Q(1);
        }
        // A null owner throws NullPointerException here, before super is called.
        Objects.requireNonNull(owner);
        this$0 = owner;
        super(owner, id);
        try {
            M = name;
            this.n = subject;
            this.o = group;
            this.b = details;
            Z = description;
            // First step: a method looked up from a constant and the key is invoked on the owner
            // with the split key, giving an intermediate object.
            Object[] rootArgs = aq.a(argHigh, (short) argLow);
            Method rootGetter = aq.d(4256559790585079011L, key);
            Object root;
            try {
                root = rootGetter.invoke(owner, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ownerArgs = aq.a(ownerKey);
            Method ownerGetter = aq.d(4256325991691235870L, key);
            com.intellij.ide.U.C resolved;
            try {
                // Second step: a method on the intermediate object yields the C that is stored in
                // B.
                resolved = (com.intellij.ide.U.C) ownerGetter.invoke(root, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            B = resolved;
            // The owner's value is walked with its own iterator, and hasNext and next are also
            // reached reflectively rather than through a typed loop.
            Object containers = aq.c(4316919305915458939L, key).get(owner);
            Object[] noArgs = aq.d();
            Method iteratorGetter = aq.d(4321286161329191740L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorGetter.invoke(containers, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = aq.d();
                Method hasNext = aq.d(4308811834320509207L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The constructor returns as soon as the iterator is exhausted, so an empty source
                // leaves the per-instance target untouched.
                if (!more) {
                    return;
                }
                Object[] nextArgs = aq.d();
                Method nextGetter = aq.d(4308831912418086742L, key);
                Object next;
                try {
                    next = nextGetter.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to QQ; an element of another type throws ClassCastException
                // and aborts construction.
                QQ container = (QQ) next;
                Object cache = aq.c(4087505207815090581L, key).get(this);
                Object[] keyArgs = aq.a(entryKey);
                Method keyGetter = aq.d(4320529906599364397L, key);
                Object entry;
                try {
                    // Each container is asked for a key value, using a key derived from the
                    // caller's key.
                    entry = keyGetter.invoke(container, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The pair goes in as (entry, container), in that order, to a method invoked on
                // the value read from this.
                Object[] storeArgs = aq.a(entry, container);
                Method store = aq.d(4321789923183346439L, key);
                try {
                    store.invoke(cache, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (mode == 0);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through rethrow, which throws the same object
            // without wrapping it.
            throw rethrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.U.C Q(long key) {
        try {
            long fallbackKey = key ^ 0x5966a385d62aL;
            int mode = Qa.T();
            com.intellij.ide.U.C cached = (com.intellij.ide.U.C) aq.c(-8386852754616549272L, key).get(this);
            int flag = mode;
            com.intellij.ide.U.C result;
            try {
                result = cached;
                // A nonzero mode returns the cached value as it is, null included, so the fallback
                // never runs.
                if (flag != 0) {
                    return result;
                }
                if (result != null) {
                    return cached;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // Reached only when mode is zero and the cached value is null; the fallback's result
            // is returned without a further null check.
            Object[] fallbackArgs = aq.a(fallbackKey);
            Method fallback = aq.d(-8387231196710180304L, key);
            try {
                result = (com.intellij.ide.U.C) fallback.invoke(this, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.U.Q.G U_4(long keyHigh, short keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            try {
                com.intellij.ide.U.Q.G group = (com.intellij.ide.U.Q.G) aq.c(-864590616362776618L, key).get(this);
                // On null a static method is invoked with the argument 2; if it returns normally,
                // the null is returned.
                if (group == null) {
                    Object[] checkArgs = aq.a(2);
                    Method nullCheck = aq.d(-862819629671081551L, key);
                    try {
                        nullCheck.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return group;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.U.Q.Ux U(long keyHigh, short keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            try {
                com.intellij.ide.U.Q.Ux details = (com.intellij.ide.U.Q.Ux) aq.c(4738634265857155961L, key).get(this);
                // On null a static method is invoked with the argument 3; if it returns normally,
                // the null is returned.
                if (details == null) {
                    Object[] checkArgs = aq.a(3);
                    Method nullCheck = aq.d(4739363758799793266L, key);
                    try {
                        nullCheck.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return details;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.U.C U_8(long key) {
        try {
            return (com.intellij.ide.U.C) aq.c(6752839532140164061L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Collection U_9(long key) {
        try {
            Object entries = aq.c(-4333885586298352906L, key).get(this);
            Object[] noArgs = aq.d();
            Method viewGetter = aq.d(-4593848919199150206L, key);
            Object view;
            try {
                view = viewGetter.invoke(entries, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = aq.a(view);
            Method wrapper = aq.d(-4569889110569024083L, key);
            try {
                return (Collection) wrapper.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.U.j U(com.intellij.ide.U.C c, long key) {
        try {
            long ownerKey = key ^ 0x26f5e92d146aL;
            long infoKey = key ^ 0x2ac17cfab7e8L;
            long infoHigh = infoKey >>> 16;
            int infoLow = (int) (infoKey << 48 >>> 48);
            long valueKey = key ^ 0x245bac1fee94L;
            long stateKey = key ^ 0x2940a8ed319bL;
            long stateHigh = stateKey >>> 16;
            int stateLow = (int) (stateKey << 48 >>> 48);
            long flagKey = key ^ 0x58253a62126aL;
            long entryKey = key ^ 0x766bbb5e40fbL;
            int mode = Qa.T();
            Object found;
            lookup: {
                other: {
                    IllegalArgumentException e;
                    try {
                        found = c;
                        // A nonzero mode skips both lookups and treats c itself as the container
                        // below.
                        if (mode != 0) {
                            break lookup;
                        }
                        Object[] ownerArgs = aq.a(ownerKey);
                        Method ownerGetter = aq.d(5321827845615069296L, key);
                        com.intellij.ide.U.C ownerValue;
                        try {
                            ownerValue = (com.intellij.ide.U.C) ownerGetter.invoke(this, ownerArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        // Equality with the owner value decides the source: for the owner the
                        // answer comes from the holder, for any other c from the container lookup.
                        if (!found.equals(ownerValue)) {
                            break other;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object holder = aq.c(5321462197340357426L, key).get(this);
                        // The holder's getter takes the info key split into a high long and a low
                        // short.
                        Object[] infoArgs = aq.a(infoHigh, (short) infoLow);
                        Method infoGetter = aq.d(5364412962762102147L, key);
                        try {
                            return (com.intellij.ide.U.j) infoGetter.invoke(holder, infoArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                Object containers = aq.c(5321517450708631797L, key).get(this);
                Object[] getArgs = aq.a(c);
                Method getter = aq.d(5348705519385481273L, key);
                try {
                    // The lookup result is cast to QQ; null means c is unknown, and the method
                    // then returns null.
                    found = (Object) getter.invoke(containers, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            QQ container = (QQ) found;
            try {
                if (container != null) {
                    Object[] valueArgs = aq.a(valueKey);
                    Method valueGetter = aq.d(5364536476144462057L, key);
                    com.intellij.ide.U.k value;
                    try {
                        value = (com.intellij.ide.U.k) valueGetter.invoke(container, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = aq.a(stateHigh, (short) stateLow);
                    Method stateGetter = aq.d(5363626823492302571L, key);
                    Object state;
                    try {
                        // The state object comes from the container with a split key, and the flag
                        // is then read from that state object.
                        state = stateGetter.invoke(container, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = aq.a(flagKey);
                    Method flagGetter = aq.d(5359700023814502836L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagGetter.invoke(state, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The result wraps c, the container's value, a derived key, the constant true
                    // and the flag read from the state.
                    return new com.intellij.ide.U.j(c, value, entryKey, true, flag);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean U_10(com.intellij.ide.U.C c, long key) {
        try {
            long valueKey = key ^ 0x39cfcbf22444L;
            int mode = Qa.o();
            // The container is looked up by c through a reflective get on a value read from this.
            Object containers = aq.c(5017502268350123149L, key).get(this);
            Object[] getArgs = aq.a(c);
            Method getter = aq.d(5062616641189878849L, key);
            Object found;
            try {
                found = getter.invoke(containers, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            QQ container = (QQ) found;
            int flag = mode;
            InvocationTargetException e;
            IllegalArgumentException e1;
            failed: {
                Object current;
                boolean result;
                resolved: {
                    try {
                        current = container;
                        if (key < 0L) {
                            break resolved;
                        }
                        // With a nonzero mode, an unknown c returns false before any call is made
                        // on the container.
                        if (flag != 0) {
                            if (current == null) {
                                result = false;
                                return result;
                            }
                            current = container;
                        }
                    } catch (IllegalArgumentException e2) {
                        throw a(e2);
                    }
                    try {
                        Object[] valueArgs = aq.a(valueKey);
                        Method valueGetter = aq.d(5054472434960409629L, key);
                        Object receiver = current;
                        try {
                            // The value call's result is what gets cast to Boolean below.
                            current = valueGetter.invoke(receiver, valueArgs);
                        } catch (InvocationTargetException e2) {
                            e = e2;
                            break failed;
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw a(e1);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        result = (Boolean) current;
                    } catch (InvocationTargetException e2) {
                        e = e2;
                        break failed;
                    }
                    // With mode zero the Boolean is returned as it is; otherwise the same value is
                    // returned through explicit branches.
                    if (flag == 0) {
                        return result;
                    }
                    if (!result) {
                        result = false;
                        return result;
                    }
                    return true;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw a(e1);
                }
            }
            try {
                throw e.getTargetException();
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Collection U(com.intellij.ide.U.C c, long keyHigh, short keyLow) {
        try {
            // Same rejoining as U_4: high part shifted left by 16, low 16 bits masked from the
            // short.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long ownerKey = key ^ 0x51b87210cf64L;
            long listKey = key ^ 0x1e81790ff4a2L;
            int mode = Qa.T();
            Qo node;
            resolved: {
                Object found;
                fromMap: {
                    notOwner: {
                        IllegalArgumentException e;
                        try {
                            found = c;
                            // A nonzero mode skips the owner test and casts c itself to Qo.
                            if (mode != 0) {
                                break fromMap;
                            }
                            Object[] ownerArgs = aq.a(ownerKey);
                            Method ownerGetter = aq.d(-7866493911947611266L, key);
                            com.intellij.ide.U.C ownerValue;
                            try {
                                ownerValue = (com.intellij.ide.U.C) ownerGetter.invoke(this, ownerArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            if (!found.equals(ownerValue)) {
                                break notOwner;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw a(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw a(e);
                            }
                        }
                        try {
                            // For the owner the node takes two reads: the holder from this, then
                            // the node from the holder.
                            Object holder = aq.c(-7865581962103515076L, key).get(this);
                            node = (Qo) aq.c(-7961772777301360389L, key).get(holder);
                            break resolved;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw a(e);
                    }
                    Object containers = aq.c(-7865637213441483781L, key).get(this);
                    Object[] getArgs = aq.a(c);
                    Method getter = aq.d(-7983725344377451721L, key);
                    try {
                        found = (Object) getter.invoke(containers, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                node = (Qo) found;
            }
            Qo current = node;
            Collection collection;
            collected: {
                Object found;
                InvocationTargetException e;
                listed: {
                    present: {
                        try {
                            found = current;
                            if (keyLow > 0) {
                                break listed;
                            }
                            if (mode != 0) {
                                break present;
                            }
                            // With mode zero, a missing node yields the list from a static
                            // no-argument factory rather than null.
                            if (found != null) {
                                found = current;
                                break present;
                            }
                        } catch (IllegalArgumentException e1) {
                            throw a(e1);
                        }
                        Object[] noArgs = aq.d();
                        Method emptyFactory = aq.d(-7963930151893938804L, key);
                        try {
                            collection = (List) emptyFactory.invoke(null, noArgs);
                            break collected;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    Object[] listArgs = aq.a(listKey);
                    // The lister takes a derived key, and its result is cast to Collection and
                    // returned.
                    Method lister = aq.d(-7958050550728864790L, key);
                    Object receiver = found;
                    try {
                        found = lister.invoke(receiver, listArgs);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    collection = (Collection) found;
                    break collected;
                } catch (InvocationTargetException e1) {
                    e = e1;
                }
                throw e.getTargetException();
            }
            try {
                // Only a positive keyHigh runs the static call with argument 4 for a null
                // collection; otherwise the null is returned.
                if (keyHigh > 0L && collection == null) {
                    Object[] checkArgs = aq.a(4);
                    Method nullCheck = aq.d(-7866405084130443421L, key);
                    try {
                        nullCheck.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.U.j U(com.intellij.ide.U.C c, long key, com.intellij.ide.U.k value) {
        try {
            long ownerKey = key ^ 0x34e4c79a90d1L;
            long checkKey = key ^ 0x3241448d01aaL;
            // The check, create and child keys are split into a high long and a low short, because
            // their callees take that pair.
            long checkHigh = checkKey >>> 16;
            int checkLow = (int) (checkKey << 48 >>> 48);
            long nameKey = key ^ 0x46b7db607b2aL;
            long dateKey = key ^ 0x58cca4b937f2L;
            long refreshKey = key ^ 0x1b425cc42cb5L;
            long createKey = key ^ 0x514dc5259f24L;
            long createHigh = createKey >>> 16;
            int createLow = (int) (createKey << 48 >>> 48);
            long childKey = key ^ 0x2b328d370d1L;
            long childHigh = childKey >>> 16;
            int childLow = (int) (childKey << 48 >>> 48);
            long buildKey = key ^ 0x168e10871fe7L;
            long validKey = key ^ 0x499fd5576809L;
            long recordKey = key ^ 0x4eeb13d23bcbL;
            long attachKey = key ^ 0x4e357c45dcc3L;
            long notifyKey = key ^ 0x690e3c13caacL;
            long resultKey = key ^ 0x12112eb784bbL;
            int mode = Qa.T();
            Object[] ownerArgs = aq.a(ownerKey);
            Method ownerGetter = aq.d(-3647356958977250101L, key);
            com.intellij.ide.U.C owner;
            try {
                owner = (com.intellij.ide.U.C) ownerGetter.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isOwner chooses where the node comes from and, later, whether attaching is preceded
            // by a history record.
            int isOwner = c.equals(owner) ? 1 : 0;
            int flag = mode;
            Qo node;
            resolved: {
                try {
                    if (isOwner != 0) {
                        // For the owner the node is read from the state object held by this; the
                        // same state read recurs throughout the method.
                        Object state = aq.c(-3647155120789796983L, key).get(this);
                        node = (Qo) aq.c(-3587261641347457202L, key).get(state);
                        break resolved;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object containers = aq.c(-3647139458308881330L, key).get(this);
                Object[] getArgs = aq.a(c);
                Method getter = aq.d(-3566436088789396350L, key);
                Object found;
                try {
                    found = getter.invoke(containers, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                node = (Qo) found;
            }
            Qo current = node;
            Object target;
            InvocationTargetException e;
            finish: {
                invoke: {
                    done: {
                        boolean direct;
                        create: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            caughtEighth: {
                                IllegalArgumentException e3;
                                caughtSeventh: {
                                    IllegalArgumentException e4;
                                    caughtSixth: {
                                        IllegalArgumentException e5;
                                        caughtFifth: {
                                            IllegalArgumentException e6;
                                            caughtFourth: {
                                                IllegalArgumentException e7;
                                                caughtThird: {
                                                    IllegalArgumentException e8;
                                                    caughtSecond: {
                                                        IllegalArgumentException e9;
                                                        caughtFirst: {
                                                            try {
                                                                // With a non-negative key, an unknown c skips all
                                                                // work and goes straight to the final result call.
                                                                if (key >= 0L && current == null) {
                                                                    break done;
                                                                }
                                                                // Whether value is a W chooses between the check
                                                                // path and the create path.
                                                                direct = value instanceof W;
                                                                // A non-positive key or a nonzero flag goes straight
                                                                // to creation, with direct meaning value instanceof
                                                                // W.
                                                                if (key <= 0L || flag != 0 || key <= 0L) {
                                                                    break create;
                                                                }
                                                            } catch (IllegalArgumentException e10) {
                                                                try {
                                                                    throw a(e10);
                                                                } catch (IllegalArgumentException e11) {
                                                                    e9 = e11;
                                                                    break caughtFirst;
                                                                }
                                                            }
                                                            IllegalArgumentException e10;
                                                            other: {
                                                                try {
                                                                    try {
                                                                        // A value that is not a W leaves this path for the
                                                                        // label below, where direct is recomputed as whether
                                                                        // the node is a QQ.
                                                                        if (!direct) {
                                                                            break other;
                                                                        }
                                                                    } catch (IllegalArgumentException e11) {
                                                                        e9 = e11;
                                                                        break caughtFirst;
                                                                    }
                                                                    target = this;
                                                                    if (flag != 0) {
                                                                        break invoke;
                                                                    }
                                                                } catch (IllegalArgumentException e11) {
                                                                    e8 = e11;
                                                                    break caughtSecond;
                                                                }
                                                                int proceed;
                                                                decided: {
                                                                    try {
                                                                        try {
                                                                            Object state = aq.c(-3647155120789796983L, key)
                                                                                    .get(target);
                                                                            Object[] checkArgs = aq.a(checkHigh, (short) checkLow);
                                                                            Method check = aq.d(-3589180924889608553L, key);
                                                                            boolean checked;
                                                                            try {
                                                                                // The first check on the state object, called with a
                                                                                // split key, must pass, or the method ends with the
                                                                                // final result call.
                                                                                checked = (Boolean) check.invoke(state, checkArgs);
                                                                            } catch (InvocationTargetException e11) {
                                                                                throw e11.getTargetException();
                                                                            }
                                                                            if (!checked) {
                                                                                break done;
                                                                            }
                                                                        } catch (IllegalArgumentException e11) {
                                                                            e7 = e11;
                                                                            break caughtThird;
                                                                        }
                                                                        proceed = isOwner;
                                                                        if (key <= 0L || flag != 0) {
                                                                            break decided;
                                                                        }
                                                                    } catch (IllegalArgumentException e11) {
                                                                        e6 = e11;
                                                                        break caughtFourth;
                                                                    }
                                                                    skipName: {
                                                                        try {
                                                                            try {
                                                                                // The owner skips the name check; any other c needs
                                                                                // its name, read reflectively from c, to be accepted
                                                                                // by the state object.
                                                                                if (proceed != 0) {
                                                                                    break skipName;
                                                                                }
                                                                            } catch (IllegalArgumentException e11) {
                                                                                e5 = e11;
                                                                                break caughtFifth;
                                                                            }
                                                                            target = this;
                                                                            if (flag != 0) {
                                                                                break invoke;
                                                                            }
                                                                        } catch (IllegalArgumentException e11) {
                                                                            e4 = e11;
                                                                            break caughtSixth;
                                                                        }
                                                                        try {
                                                                            try {
                                                                                Object state = aq.c(-3647155120789796983L, key)
                                                                                        .get(target);
                                                                                Object[] nameArgs = aq.a(nameKey);
                                                                                Method nameGetter = aq.d(-3587744516937865504L, key);
                                                                                Object name;
                                                                                try {
                                                                                    name = nameGetter.invoke(c, nameArgs);
                                                                                } catch (InvocationTargetException e11) {
                                                                                    throw e11.getTargetException();
                                                                                }
                                                                                Object[] knownArgs = aq.a(name);
                                                                                Method known = aq.d(-3587465528235328117L, key);
                                                                                boolean checked;
                                                                                try {
                                                                                    checked = (Boolean) known.invoke(state, knownArgs);
                                                                                } catch (InvocationTargetException e11) {
                                                                                    throw e11.getTargetException();
                                                                                }
                                                                                if (!checked) {
                                                                                    break done;
                                                                                }
                                                                            } catch (IllegalArgumentException e11) {
                                                                                e3 = e11;
                                                                                break caughtSeventh;
                                                                            }
                                                                        } catch (IllegalArgumentException e11) {
                                                                            e1 = e11;
                                                                            break caughtEighth;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            target = this;
                                                                            // A negative key jumps to the result call on this
                                                                            // without the date check.
                                                                            if (key < 0L) {
                                                                                break finish;
                                                                            }
                                                                            if (flag != 0) {
                                                                                break invoke;
                                                                            }
                                                                        } catch (IllegalArgumentException e11) {
                                                                            e1 = e11;
                                                                            break caughtEighth;
                                                                        }
                                                                        Object state = aq.c(-3647155120789796983L, key)
                                                                                .get(target);
                                                                        // The date check gets a derived key, the node, and
                                                                        // the application's build time as a Date taken from
                                                                        // ApplicationInfoImpl's shadow instance.
                                                                        Object[] dateArgs = aq.a(dateKey, current,
                                                                                new Date(ApplicationInfoImpl.getShadowInstance()
                                                                                .getBuildTime().toInstant()
                                                                                .toEpochMilli()));
                                                                        Method dateCheck = aq.d(-3585638735461905538L, key);
                                                                        try {
                                                                            proceed = ((Boolean) dateCheck.invoke(state, dateArgs))
                                                                                    .booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e11) {
                                                                            throw e11.getTargetException();
                                                                        }
                                                                    } catch (IllegalArgumentException e11) {
                                                                        e2 = e11;
                                                                        throw a(e2);
                                                                    }
                                                                }
                                                                try {
                                                                    // Only a passing date check refreshes the state;
                                                                    // with mode zero the W path then ends at the result
                                                                    // call without creating anything.
                                                                    if (proceed == 0) {
                                                                        break done;
                                                                    }
                                                                    Object state = aq.c(-3647155120789796983L, key).get(this);
                                                                    Object[] refreshArgs = aq.a(refreshKey);
                                                                    Method refresher = aq.d(-3541665536936029154L, key);
                                                                    try {
                                                                        refresher.invoke(state, refreshArgs);
                                                                    } catch (InvocationTargetException e11) {
                                                                        throw e11.getTargetException();
                                                                    }
                                                                    if (flag == 0) {
                                                                        break done;
                                                                    }
                                                                } catch (IllegalArgumentException e11) {
                                                                    try {
                                                                        throw a(e11);
                                                                    } catch (IllegalArgumentException e12) {
                                                                        e10 = e12;
                                                                        throw a(e10);
                                                                    }
                                                                }
                                                            }
                                                            try {
                                                                // On the non-W path, direct means the node is a QQ
                                                                // that can be passed whole to the creator.
                                                                direct = current instanceof QQ;
                                                                break create;
                                                            } catch (IllegalArgumentException e11) {
                                                                e10 = e11;
                                                            }
                                                            throw a(e10);
                                                        }
                                                        try {
                                                            throw a(e9);
                                                        } catch (IllegalArgumentException e10) {
                                                            e8 = e10;
                                                        }
                                                    }
                                                    try {
                                                        throw a(e8);
                                                    } catch (IllegalArgumentException e9) {
                                                        e7 = e9;
                                                    }
                                                }
                                                try {
                                                    throw a(e7);
                                                } catch (IllegalArgumentException e8) {
                                                    e6 = e8;
                                                }
                                            }
                                            try {
                                                throw a(e6);
                                            } catch (IllegalArgumentException e7) {
                                                e5 = e7;
                                            }
                                        }
                                        try {
                                            throw a(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                        }
                                    }
                                    try {
                                        throw a(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                }
                            }
                            try {
                                throw a(e1);
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw a(e2);
                        }
                        UC created;
                        built: {
                            try {
                                // With direct set, the node is passed whole with value and the
                                // split create key; otherwise the node's child is fetched first
                                // and handed to the builder with value.
                                if (direct) {
                                    Object state = aq.c(-3647155120789796983L, key).get(this);
                                    Object[] createArgs = aq.a((QQ) current, value, createHigh, null, (short) createLow);
                                    Method creator = aq.d(-3541300081728291175L, key);
                                    try {
                                        created = (UC) creator.invoke(state, createArgs);
                                        break built;
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                            } catch (IllegalArgumentException e1) {
                                throw a(e1);
                            }
                            Object state = aq.c(-3647155120789796983L, key).get(this);
                            Object[] childArgs = aq.a(childHigh, (short) childLow);
                            Method childGetter = aq.d(-3543289753931864430L, key);
                            Object child;
                            try {
                                child = childGetter.invoke(current, childArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] buildArgs = aq.a(child, buildKey, value);
                            Method builder = aq.d(-3586349730963439517L, key);
                            try {
                                created = (UC) builder.invoke(state, buildArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        UC result = created;
                        Object[] validArgs = aq.a(validKey);
                        Method validator = aq.d(-3587231234578912893L, key);
                        boolean valid;
                        try {
                            // Only a valid UC leads to the attach, notify and refresh steps; an
                            // invalid one skips to the result call.
                            valid = (Boolean) validator.invoke(result, validArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (valid) {
                            Object[] noArgs = aq.d();
                            Method sourceGetter = aq.d(-3587921267719191572L, key);
                            com.intellij.U.o.Z source;
                            try {
                                // The source read from value is used only for the owner's history
                                // record.
                                source = (com.intellij.U.o.Z) sourceGetter.invoke(value, noArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            refreshState: {
                                notifyState: {
                                    attachState: {
                                        IllegalArgumentException e1;
                                        IllegalArgumentException e2;
                                        caughtLater: {
                                            IllegalArgumentException e3;
                                            caughtEarly: {
                                                try {
                                                    int proceed = flag;
                                                    // With a positive key and a nonzero flag, attach and
                                                    // notify are skipped and only the refresh runs.
                                                    if (key > 0L) {
                                                        if (proceed != 0) {
                                                            break refreshState;
                                                        }
                                                        proceed = isOwner;
                                                    }
                                                    // Any c other than the owner is attached without a
                                                    // history record.
                                                    if (proceed == 0) {
                                                        break attachState;
                                                    }
                                                } catch (IllegalArgumentException e4) {
                                                    try {
                                                        throw a(e4);
                                                    } catch (IllegalArgumentException e5) {
                                                        e3 = e5;
                                                        break caughtEarly;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (key < 0L) {
                                                            break notifyState;
                                                        }
                                                        // For the owner, the history record is written only
                                                        // when result is the same object as a static UC
                                                        // value and source is non-null; otherwise attaching
                                                        // goes ahead without it.
                                                        if (result != (UC) aq.c(-3548572159602481294L, key).get(null)) {
                                                            break attachState;
                                                        }
                                                    } catch (IllegalArgumentException e4) {
                                                        e3 = e4;
                                                        break caughtEarly;
                                                    }
                                                    if (key < 0L) {
                                                        break notifyState;
                                                    }
                                                    if (source == null) {
                                                        break attachState;
                                                    }
                                                } catch (IllegalArgumentException e4) {
                                                    e1 = e4;
                                                    break caughtLater;
                                                }
                                                try {
                                                    Object state = aq.c(-3647155120789796983L, key).get(this);
                                                    Object history = aq.c(-3589471846307681555L, key).get(state);
                                                    Object[] nameArgs = aq.a(nameKey);
                                                    Method nameGetter = aq.d(-3587744516937865504L, key);
                                                    Object name;
                                                    try {
                                                        name = nameGetter.invoke(c, nameArgs);
                                                    } catch (InvocationTargetException e4) {
                                                        throw e4.getTargetException();
                                                    }
                                                    // The record holds a derived key, the name of c, the
                                                    // source and the current time.
                                                    Object[] recordArgs = aq.a(recordKey, name, source, new Date());
                                                    Method recorder = aq.d(-3548128977259485326L, key);
                                                    try {
                                                        recorder.invoke(history, recordArgs);
                                                        break attachState;
                                                    } catch (InvocationTargetException e4) {
                                                        throw e4.getTargetException();
                                                    }
                                                } catch (IllegalArgumentException e4) {
                                                    e2 = e4;
                                                    throw a(e2);
                                                }
                                            }
                                            try {
                                                throw a(e3);
                                            } catch (IllegalArgumentException e4) {
                                                e1 = e4;
                                            }
                                        }
                                        try {
                                            throw a(e1);
                                        } catch (IllegalArgumentException e3) {
                                            e2 = e3;
                                        }
                                        throw a(e2);
                                    }
                                    // The node receives value, a derived key and true, and the
                                    // notify and refresh below follow.
                                    Object[] attachArgs = aq.a(value, attachKey, true);
                                    Method attacher = aq.d(-3586700962012144825L, key);
                                    try {
                                        attacher.invoke(current, attachArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                                Object state = aq.c(-3647155120789796983L, key).get(this);
                                // Notify runs on the state object with true, null and a derived
                                // key before the final refresh.
                                Object[] notifyArgs = aq.a(true, null, notifyKey);
                                Method notifier = aq.d(-3589526383901285703L, key);
                                try {
                                    notifier.invoke(state, notifyArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            Object state = aq.c(-3647155120789796983L, key).get(this);
                            Object[] refreshArgs = aq.a(refreshKey);
                            Method refresher = aq.d(-3541665536936029154L, key);
                            try {
                                refresher.invoke(state, refreshArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                    }
                    target = this;
                }
                // Every path that reaches here gets its returned j from a reflective call on this
                // with c and a derived key.
                Object[] resultArgs = aq.a(c, resultKey);
                Method resultGetter = aq.d(-3647831842652581722L, key);
                Object receiver = target;
                try {
                    target = resultGetter.invoke(receiver, resultArgs);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (com.intellij.ide.U.j) target;
            } catch (InvocationTargetException e1) {
                e = e1;
            }
            throw e.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String U(com.intellij.ide.U.C c) {
        try {
            // The key is fixed here rather than passed in, so the derived keys are the same on
            // every call.
            long key = 103488644602828L;
            long ownerKey = key ^ 0xdc62f17045eL;
            long infoKey = key ^ 0x2736ed721afL;
            long infoHigh = infoKey >>> 16;
            int infoLow = (int) (infoKey << 48 >>> 48);
            long nameKey = key ^ 0x32df43b1de34L;
            long fallbackKey = key ^ 0x70f5d0a0a881L;
            int mode = Qa.o();
            String name = null;
            int flag = mode;
            resolved: {
                Object found;
                fromMap: {
                    notOwner: {
                        try {
                            found = c;
                            // With flag zero the owner test is skipped and the container lookup is
                            // used for every c.
                            if (flag == 0) {
                                break fromMap;
                            }
                            Object[] ownerArgs = aq.a(ownerKey);
                            Method ownerGetter = aq.d(6480333558216996932L, key);
                            com.intellij.ide.U.C ownerValue;
                            try {
                                ownerValue = (com.intellij.ide.U.C) ownerGetter.invoke(this, ownerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!found.equals(ownerValue)) {
                                break notOwner;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        name = (String) aq.c(6480404420921063018L, key).get(this);
                        break resolved;
                    }
                    Object containers = aq.c(6480109073466249409L, key).get(this);
                    Object[] getArgs = aq.a(c);
                    Method getter = aq.d(6489194924433375245L, key);
                    try {
                        found = (Object) getter.invoke(containers, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                QQ container = (QQ) found;
                QQ checked;
                try {
                    checked = container;
                    if (flag != 0) {
                        // With a nonzero flag an unknown c leaves name null, which leads to the
                        // fallback below.
                        if (checked == null) {
                            break resolved;
                        }
                        checked = container;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] infoArgs = aq.a(infoHigh, (short) infoLow);
                Method infoGetter = aq.d(6510873683127035615L, key);
                QQ receiver = checked;
                Object info;
                try {
                    info = infoGetter.invoke(receiver, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = aq.a(nameKey);
                Method nameGetter = aq.d(6508154650653124270L, key);
                try {
                    name = (String) nameGetter.invoke(info, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                // With flag zero the name found is returned without the fallback.
                if (flag == 0) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] fallbackArgs = aq.a(fallbackKey);
            Method fallback = aq.d(6531043649841675226L, key);
            try {
                result = (String) fallback.invoke(c, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void U(long key, com.intellij.ide.U.C c) {
        try {
            long listKey = key ^ 0x543f7e1b2340L;
            long listHigh = listKey >>> 16;
            int listLow = (int) (listKey << 48 >>> 48);
            long checkKey = key ^ 0xdbfd4905126L;
            long checkHigh = checkKey >>> 16;
            int checkLow = (int) (checkKey << 48 >>> 48);
            long resetKey = key ^ 0x7b78d9954a13L;
            long stateKey = key ^ 0x24dc9084c9edL;
            long removeKey = key ^ 0x3163cb917cf5L;
            long saveKey = key ^ 0x2a2197555040L;
            int mode = Qa.o();
            finished: {
                try {
                    // The listing comes from a reflective call on this with c and a split key.
                    Object[] listArgs = aq.a(c, listHigh, (short) listLow);
                    Method lister = aq.d(-5650783930717531664L, key);
                    Collection listed;
                    try {
                        listed = (Collection) lister.invoke(this, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Collection items = listed;
                    Object[] noArgs = aq.d();
                    Method iteratorGetter = aq.d(-5558157101883233779L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorGetter.invoke(items, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object cursor = iterator;
                        Object[] hasNextArgs = aq.d();
                        Method hasNext = aq.d(-5555835265464020935L, key);
                        boolean more;
                        try {
                            more = (Boolean) hasNext.invoke(cursor, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object next = null;
                        int exhausted;
                        if (more) {
                            Object cursorCopy = iterator;
                            Object[] nextArgs = aq.d();
                            Method nextGetter = aq.d(-5556800923565717896L, key);
                            try {
                                next = nextGetter.invoke(cursorCopy, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        while (true) {
                            int hasMore = 0;
                            int phase;
                            advance: {
                                if (exhausted == 0) {
                                    com.intellij.ide.U.k candidate = (com.intellij.ide.U.k) next;
                                    failed: {
                                        try {
                                            // A check that throws is swallowed; with mode zero the
                                            // walk then restarts with a fresh iterator over the
                                            // same items.
                                            Object[] checkArgs = aq.a(checkHigh, (short) checkLow);
                                            Method check = aq.d(-5587162526837256532L, key);
                                            try {
                                                check.invoke(candidate, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break failed;
                                        }
                                        hasMore = mode;
                                        if (key < 0L) {
                                            phase = 1;
                                            break advance;
                                        }
                                        if (hasMore == 0) {
                                            phase = 0;
                                            break advance;
                                        }
                                    }
                                    if (mode == 0) {
                                        exhausted = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // A fresh iterator over the same collection replaces the old one
                                // before the reset-and-remove walk.
                                Object[] restartArgs = aq.d();
                                Method restart = aq.d(-5558157101883233779L, key);
                                try {
                                    next = (Iterator) restart.invoke(items, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key < 0L) {
                                    exhausted = 0;
                                    continue;
                                }
                                iterator = next;
                                phase = 0;
                            }
                            while (true) {
                                if (phase != 0) {
                                    if (hasMore != 0) {
                                        Object cursorCopy = iterator;
                                        Object[] nextArgs = aq.d();
                                        Method nextGetter = aq.d(-5556800923565717896L, key);
                                        Object element;
                                        try {
                                            element = nextGetter.invoke(cursorCopy, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        com.intellij.ide.U.k entry = (com.intellij.ide.U.k) element;
                                        Object[] resetArgs = aq.a(resetKey);
                                        Method resetter = aq.d(-5561986230444547977L, key);
                                        try {
                                            // Each entry is reset before its origin is read.
                                            resetter.invoke(entry, resetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] originArgs = aq.d();
                                        Method originGetter = aq.d(-5566424958494163175L, key);
                                        com.intellij.U.o.Z origin;
                                        try {
                                            origin = (com.intellij.U.o.Z) originGetter.invoke(entry, originArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Throwable e;
                                        failure: {
                                            moveOn: {
                                                Throwable e1;
                                                caught: {
                                                    InvocationTargetException e2;
                                                    unwrap: {
                                                        Object probe;
                                                        resolved: {
                                                            query: {
                                                                present: {
                                                                    Throwable e3;
                                                                    try {
                                                                        if (mode == 0) {
                                                                            return;
                                                                        }
                                                                        try {
                                                                            probe = origin;
                                                                            if (key > 0L) {
                                                                                if (mode != 0) {
                                                                                    if (probe != null) {
                                                                                        break present;
                                                                                    }
                                                                                    break moveOn;
                                                                                }
                                                                                break query;
                                                                            }
                                                                            break resolved;
                                                                        } catch (Throwable e4) {
                                                                            e3 = e4;
                                                                        }
                                                                    } catch (Throwable e4) {
                                                                        try {
                                                                            throw a(e4);
                                                                        } catch (Throwable e5) {
                                                                            e3 = e5;
                                                                        }
                                                                    }
                                                                    throw a(e3);
                                                                }
                                                                probe = origin;
                                                            }
                                                            try {
                                                                Object[] stateArgs = aq.a(stateKey);
                                                                Method stateGetter = aq.d(-5607260833056346170L, key);
                                                                Object receiver = probe;
                                                                try {
                                                                    probe = stateGetter.invoke(receiver, stateArgs);
                                                                } catch (InvocationTargetException e3) {
                                                                    e2 = e3;
                                                                    break unwrap;
                                                                }
                                                            } catch (Throwable e3) {
                                                                e1 = e3;
                                                                break caught;
                                                            }
                                                        }
                                                        try {
                                                            boolean flagged;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                flagged = (Boolean) probe;
                                                            } catch (InvocationTargetException e3) {
                                                                e2 = e3;
                                                                break unwrap;
                                                            }
                                                            // An origin whose state reads false causes the entry
                                                            // to be removed through a reflective call on this
                                                            // with c, a derived key and the entry.
                                                            if (!flagged) {
                                                                try {
                                                                    Object[] removeArgs = aq.a(c, removeKey, entry);
                                                                    Method remover = aq.d(-5650891502173663718L, key);
                                                                    try {
                                                                        remover.invoke(this, removeArgs);
                                                                    } catch (InvocationTargetException e3) {
                                                                        throw e3.getTargetException();
                                                                    }
                                                                    if (mode != 0) {
                                                                        break;
                                                                    }
                                                                } catch (Throwable e3) {
                                                                    e = e3;
                                                                    break failure;
                                                                }
                                                            }
                                                            break moveOn;
                                                        } catch (Throwable e3) {
                                                            e1 = e3;
                                                            break caught;
                                                        }
                                                    }
                                                    try {
                                                        throw e2.getTargetException();
                                                    } catch (Throwable e3) {
                                                        e1 = e3;
                                                    }
                                                }
                                                try {
                                                    throw a(e1);
                                                } catch (Throwable e2) {
                                                    e = e2;
                                                    break failure;
                                                }
                                            }
                                            try {
                                                if (mode == 0) {
                                                    break;
                                                }
                                                phase = 0;
                                                continue;
                                            } catch (Throwable e1) {
                                                e = e1;
                                            }
                                        }
                                        throw a(e);
                                    }
                                    break;
                                }
                                Object cursorCopy = iterator;
                                Object[] checkNextArgs = aq.d();
                                Method checkNext = aq.d(-5555835265464020935L, key);
                                try {
                                    // hasMore is refreshed from the iterator before each element;
                                    // phase 1 then takes the next element.
                                    hasMore = ((Boolean) checkNext.invoke(cursorCopy, checkNextArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                phase = 1;
                            }
                            break finished;
                        }
                    }
                } catch (Throwable e) {
                    Object holder = aq.c(-5649903315589088388L, key).get(this);
                    Object[] saveArgs = aq.a(saveKey);
                    Method saver = aq.d(-5608027624111724309L, key);
                    try {
                        saver.invoke(holder, saveArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    throw e;
                }
            }
            Object holder = aq.c(-5649903315589088388L, key).get(this);
            Object[] saveArgs = aq.a(saveKey);
            Method saver = aq.d(-5608027624111724309L, key);
            try {
                saver.invoke(holder, saveArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void U(boolean active, long key) {
        try {
            int mode = Qa.o();
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            int flag = mode;
            schedule: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                caught: {
                    try {
                        int check = flag;
                        // A positive key with mode zero returns at once; otherwise active, or for
                        // a non-positive key the mode, decides whether the deferred may be
                        // completed.
                        if (key > 0L) {
                            if (check == 0) {
                                return;
                            }
                            check = active ? 1 : 0;
                        }
                        if (check == 0) {
                            break schedule;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break caught;
                        }
                    }
                    CompletableDeferred deferred;
                    checked: {
                        try {
                            try {
                                deferred = isInitialStart;
                                if (key <= 0L || flag == 0) {
                                    break checked;
                                }
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                break caught;
                            }
                            // A null deferred skips the completion and goes straight to
                            // scheduling.
                            if (deferred == null) {
                                break schedule;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw a(e1);
                        }
                        deferred = isInitialStart;
                    }
                    IllegalArgumentException e2;
                    try {
                        boolean completed = deferred.isCompleted();
                        // complete(false) is reached only when the deferred is not yet completed
                        // and the flag is nonzero; for a deferred that is already completed,
                        // complete has no effect.
                        if (flag == 0 || completed) {
                            break schedule;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw a(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw a(e2);
                        }
                    }
                    try {
                        isInitialStart.complete(false);
                        break schedule;
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw a(e2);
                }
                try {
                    throw a(e);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw a(e1);
            }
            // The actual work runs on the application thread pool.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures active; Q runs later on a pool thread, so this method returns
            // before that work is done.
            Object[] executeArgs = aq.a((Runnable) () -> Q(active));
            Method executor = aq.d(-9128872505283093023L, key);
            try {
                executor.invoke(appExecutorService, executeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void Q(boolean active) {
        // Touches the owner's settings, then either disables at once or tests the current source,
        // applies a filtered result through the owner, reports a failed outcome, and saves; a
        // failure during the apply steps also saves before rethrowing.
        try {
            // Fixed key, so the derived keys are the same on every call.
            long key = 26999236683415L;
            long settingsKey = key ^ 0x19a03bb0f9abL;
            long touchKey = key ^ 0x40024a368279L;
            long disableKey = key ^ 0x7533c20e0fceL;
            long entryKey = key ^ 0x4763d6cf9a87L;
            long entryHigh = entryKey >>> 16;
            int entryLow = (int) (entryKey << 48 >>> 48);
            long sourceKey = key ^ 0x69757d191c24L;
            long validKey = key ^ 0x6a0cdf971cccL;
            long nameKey = key ^ 0x5f8bd98390f3L;
            long textKey = key ^ 0x39045fe2d2feL;
            long matchKey = key ^ 0x26c08e52950cL;
            long filterKey = key ^ 0x16bdb8916378L;
            long applyKey = key ^ 0x57ed7d4d23b0L;
            long failKey = key ^ 0x2bb998396e47L;
            long saveKey = key ^ 0x608958d70500L;
            int mode = Qa.T();
            Object ownerObject = aq.c(7257212211063516765L, key).get(this);
            Object[] settingsArgs = aq.a(settingsKey);
            Method settingsGetter = aq.d(7435993752000867825L, key);
            Object settings;
            try {
                settings = settingsGetter.invoke(ownerObject, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] touchArgs = aq.a(touchKey);
            Method toucher = aq.d(7435489505556415336L, key);
            int flag;
            try {
                // The touch runs on every call, before any branching on active or mode.
                toucher.invoke(settings, touchArgs);
                flag = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            proceed: {
                skip: {
                    IllegalArgumentException e;
                    try {
                        if (flag != 0) {
                            break skip;
                        }
                        try {
                            // With mode zero and active true, disable is called and the method
                            // returns without a save.
                            if (active) {
                                Object state = aq.c(7257212211063516765L, key).get(this);
                                Object[] disableArgs = aq.a(disableKey);
                                Method disabler = aq.d(7426916887377029444L, key);
                                try {
                                    disabler.invoke(state, disableArgs);
                                    break skip;
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            break proceed;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    }
                    throw a(e);
                }
                if (flag == 0) {
                    return;
                }
            }
            // The predicate is the static U(Z) below, passed as a method reference so the filter
            // can use it too.
            Predicate predicate = (Predicate<com.intellij.U.o.Z>) Q9::U;
            Object ownerForEntry = aq.c(7257212211063516765L, key).get(this);
            Object[] entryArgs = aq.a(entryHigh, (short) entryLow);
            Method entryGetter = aq.d(7430187904864532716L, key);
            com.intellij.ide.U.j entry;
            try {
                // The entry comes from the owner with a split key, and the source is read from
                // that entry.
                entry = (com.intellij.ide.U.j) entryGetter.invoke(ownerForEntry, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.U.j current = entry;
            Object[] sourceArgs = aq.a(sourceKey);
            Method sourceGetter = aq.d(7426357948050236130L, key);
            com.intellij.U.o.Z source;
            try {
                source = (com.intellij.U.o.Z) sourceGetter.invoke(current, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Ql outerRef;
            Q9 self;
            release: {
                Throwable e;
                failed: {
                    boolean accepted;
                    evaluated: {
                        apply: {
                            stop: {
                                IllegalArgumentException e1;
                                caughtLast: {
                                    disable: {
                                        matched: {
                                            IllegalArgumentException e2;
                                            caughtMiddle: {
                                                IllegalArgumentException e3;
                                                caughtFirst: {
                                                    IllegalArgumentException e4;
                                                    try {
                                                        if (flag != 0) {
                                                            break stop;
                                                        }
                                                        try {
                                                            // A null source disables; a non-null source must
                                                            // pass the predicate and then its own validator.
                                                            if (source != null) {
                                                                try {
                                                                    Object[] testArgs = aq.a(source);
                                                                    Method tester = aq.d(7436978286493989861L, key);
                                                                    try {
                                                                        accepted = (Boolean) tester.invoke(predicate,
                                                                                testArgs);
                                                                    } catch (InvocationTargetException e5) {
                                                                        throw e5.getTargetException();
                                                                    }
                                                                    if (flag == 0) {
                                                                        try {
                                                                            if (accepted) {
                                                                                Object[] validArgs = aq.a(validKey);
                                                                                Method validator = aq.d(7425959883119590119L, key);
                                                                                try {
                                                                                    accepted = (Boolean) validator.invoke(source, validArgs);
                                                                                    break matched;
                                                                                } catch (InvocationTargetException e5) {
                                                                                    throw e5.getTargetException();
                                                                                }
                                                                            }
                                                                            break disable;
                                                                        } catch (IllegalArgumentException e5) {
                                                                            e2 = e5;
                                                                            break caughtMiddle;
                                                                        }
                                                                    }
                                                                    break matched;
                                                                } catch (IllegalArgumentException e5) {
                                                                    e3 = e5;
                                                                    break caughtFirst;
                                                                }
                                                            }
                                                            break disable;
                                                        } catch (IllegalArgumentException e5) {
                                                            e4 = e5;
                                                        }
                                                    } catch (IllegalArgumentException e5) {
                                                        try {
                                                            throw a(e5);
                                                        } catch (IllegalArgumentException e6) {
                                                            e4 = e6;
                                                        }
                                                    }
                                                    try {
                                                        throw a(e4);
                                                    } catch (IllegalArgumentException e5) {
                                                        e3 = e5;
                                                    }
                                                }
                                                try {
                                                    throw a(e3);
                                                } catch (IllegalArgumentException e4) {
                                                    e2 = e4;
                                                }
                                            }
                                            throw a(e2);
                                        }
                                        IllegalArgumentException e2;
                                        caughtMatch: {
                                            IllegalArgumentException e3;
                                            try {
                                                if (flag != 0) {
                                                    break evaluated;
                                                }
                                                try {
                                                    // A valid source must also match the entry's name
                                                    // text through the matcher read from the state; a
                                                    // mismatch disables and a match goes on to apply,
                                                    // while a source that fails validation goes to apply
                                                    // without the match.
                                                    if (accepted) {
                                                        try {
                                                            Object state = aq.c(7257212211063516765L, key).get(this);
                                                            Object matcher = aq.c(7492826411297801017L, key).get(state);
                                                            Object[] nameArgs = aq.a(nameKey);
                                                            Method nameGetter = aq.d(7430521483498548753L, key);
                                                            Object name;
                                                            try {
                                                                name = nameGetter.invoke(current, nameArgs);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            Object[] textArgs = aq.a(textKey);
                                                            Method textGetter = aq.d(7485469584339930932L, key);
                                                            Object text;
                                                            try {
                                                                text = textGetter.invoke(name, textArgs);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            Object[] matchArgs = aq.a(matchKey, text, source);
                                                            Method matching = aq.d(7437050115221298611L, key);
                                                            try {
                                                                accepted = (Boolean) matching.invoke(matcher, matchArgs);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            if (flag == 0) {
                                                                try {
                                                                    if (!accepted) {
                                                                        break disable;
                                                                    }
                                                                    break apply;
                                                                } catch (IllegalArgumentException e4) {
                                                                    e1 = e4;
                                                                    break caughtLast;
                                                                }
                                                            }
                                                            break evaluated;
                                                        } catch (IllegalArgumentException e4) {
                                                            e2 = e4;
                                                            break caughtMatch;
                                                        }
                                                    }
                                                    break apply;
                                                } catch (IllegalArgumentException e4) {
                                                    e3 = e4;
                                                }
                                            } catch (IllegalArgumentException e4) {
                                                try {
                                                    throw a(e4);
                                                } catch (IllegalArgumentException e5) {
                                                    e3 = e5;
                                                }
                                            }
                                            try {
                                                throw a(e3);
                                            } catch (IllegalArgumentException e4) {
                                                e2 = e4;
                                            }
                                        }
                                        try {
                                            throw a(e2);
                                        } catch (IllegalArgumentException e3) {
                                            e1 = e3;
                                            break caughtLast;
                                        }
                                    }
                                    try {
                                        Object state = aq.c(7257212211063516765L, key).get(this);
                                        Object[] disableArgs = aq.a(disableKey);
                                        Method disabler = aq.d(7426916887377029444L, key);
                                        try {
                                            disabler.invoke(state, disableArgs);
                                            break stop;
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                }
                                throw a(e1);
                            }
                            // After disable, a zero flag returns here without a save.
                            if (flag == 0) {
                                return;
                            }
                        }
                        try {
                            try {
                                outerRef = (Ql) aq.c(7257212211063516765L, key).get(this);
                                self = this;
                                if (flag != 0) {
                                    break release;
                                }
                                Object state = aq.c(7257212211063516765L, key).get(self);
                                // The filter takes false, the predicate and a derived key; its
                                // result goes to the owner's apply call, and the returned object
                                // yields the Boolean outcome.
                                Object[] filterArgs = aq.a(false, predicate, filterKey);
                                Method filter = aq.d(7492599404997200749L, key);
                                Object filtered;
                                try {
                                    filtered = filter.invoke(state, filterArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                Object[] applyArgs = aq.a(applyKey, filtered);
                                Method applier = aq.d(7430388471063781560L, key);
                                Ql receiver = outerRef;
                                Object applied;
                                try {
                                    applied = applier.invoke(receiver, applyArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                Object[] noArgs = aq.d();
                                Method resultGetter = aq.d(7431479820766870834L, key);
                                try {
                                    accepted = (Boolean) resultGetter.invoke(applied, noArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            } catch (IllegalArgumentException e1) {
                                throw a(e1);
                            }
                        } catch (Throwable e1) {
                            e = e1;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // A false outcome is reported through the fail call on the state
                            // object before the save.
                            if (!accepted) {
                                Object state = aq.c(7257212211063516765L, key).get(this);
                                Object[] failArgs = aq.a(failKey);
                                Method failer = aq.d(7430989446383027590L, key);
                                try {
                                    failer.invoke(state, failArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e1) {
                            throw a(e1);
                        }
                    } catch (Throwable e1) {
                        e = e1;
                        break failed;
                    }
                    outerRef = (Ql) aq.c(7257212211063516765L, key).get(this);
                    self = this;
                    break release;
                }
                Object state = aq.c(7257212211063516765L, key).get(this);
                // The save gets a derived key and a value read from this; the stored failure is
                // then rethrown.
                Object[] saveArgs = aq.a(saveKey, aq.c(7256619213394998121L, key).get(this));
                Method saver = aq.d(7487417176521508095L, key);
                try {
                    saver.invoke(state, saveArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            // Normal exit saves through the owner reference captured above, with the same value
            // read from this.
            Object[] saveArgs = aq.a(saveKey, aq.c(7256619213394998121L, key).get(self));
            Method saver = aq.d(7487417176521508095L, key);
            Ql receiver = outerRef;
            try {
                saver.invoke(receiver, saveArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * With mode zero the answer is whether source is a ZS; with a nonzero mode, non-ZS sources
     * (null included) are accepted, and a ZS only when its validator returns true.
     */
    private static boolean U(com.intellij.U.o.Z source) {
        try {
            long key = 74590515210812L;
            long validKey = key ^ 0x72f85107ac18L;
            int mode = Qa.o();
            IllegalArgumentException e;
            IllegalArgumentException e1;
            caught: {
                boolean result;
                try {
                    result = source instanceof ZS;
                    if (mode == 0) {
                        return result;
                    }
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw a(e2);
                    } catch (IllegalArgumentException e3) {
                        e = e3;
                        break caught;
                    }
                }
                try {
                    try {
                        ZS typed = (ZS) source;
                        Object[] validArgs = aq.a(validKey);
                        Method validator = aq.d(-6106047683345358494L, key);
                        try {
                            result = (Boolean) validator.invoke(typed, validArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (mode == 0) {
                            return result;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break caught;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw a(e1);
                }
            }
            try {
                throw a(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Fails for a missing argument (indexes 0 and 1) or a missing result (indexes 2 to 4).
    private static void Q(int index) {
        try {
            long key = 57700174000197L;
            int mode = Qa.T();
            String format;
            // Indexes 2 to 4 choose one format string, any other index the second.
            chosen: {
                try {
                    switch (index) {
                        case 2:
                        case 3:
                        case 4:
                            break;
                        default:
                            format = b(-1583325600 - 7188, 1583325600 + 19770, (int) key);
                            break chosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                format = b(-1583325600 - 7187, 1583325600 + 3826, (int) key);
            }
            int size;
            sized: {
                IllegalArgumentException e;
                try {
                    // With a nonzero mode the array size is the index itself; with mode zero it is
                    // 2 for indexes 2 to 4 and 3 otherwise, matching the slots filled below.
                    size = index;
                    if (mode != 0) {
                        break sized;
                    }
                    switch (size) {
                        case 2:
                        case 3:
                        case 4:
                            size = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    size = 3;
                    break sized;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] args;
            firstArg: {
                IllegalArgumentException e;
                resultCase: {
                    IllegalArgumentException e1;
                    rethrowFirst: {
                        paramCase: {
                            IllegalArgumentException e2;
                            caughtFirst: {
                                try {
                                    args = new Object[size];
                                    if (mode != 0) {
                                        break firstArg;
                                    }
                                    // The first argument depends only on the index: one string for
                                    // 0, one for 1, and a shared one for 2 to 4.
                                    switch (index) {
                                        case 1:
                                            break paramCase;
                                        case 2:
                                        case 3:
                                        case 4:
                                            break resultCase;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break caughtFirst;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = b(-1583325600 - 7186, 1583325600 + 11174, (int) key);
                                        if (mode != 0) {
                                            break paramCase;
                                        }
                                        break firstArg;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break rethrowFirst;
                                }
                            }
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break rethrowFirst;
                            }
                        }
                        try {
                            try {
                                args[0] = b(-1583325600 - 7185, -1583325600 - 13855, (int) key);
                                if (mode != 0) {
                                    break resultCase;
                                }
                                break firstArg;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    args[0] = b(-1583325600 - 7192, -1583325600 - 2264, (int) key);
                    break firstArg;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            secondArg: {
                IllegalArgumentException e;
                caseFour: {
                    IllegalArgumentException e1;
                    rethrowSecond: {
                        caseThree: {
                            IllegalArgumentException e2;
                            caughtSecond: {
                                try {
                                    // The second argument differs for each of indexes 2, 3 and 4,
                                    // while 0 and 1 share one.
                                    switch (index) {
                                        case 2:
                                            break;
                                        case 3:
                                            break caseThree;
                                        case 4:
                                            break caseFour;
                                        default:
                                            args[1] = b(-1583325600 - 7191, -1583325600 - 21540, (int) key);
                                            if (mode != 0) {
                                                break;
                                            }
                                            break secondArg;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break caughtSecond;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = b(-1583325600 - 7190, 1583325600 + 23239, (int) key);
                                        if (mode != 0) {
                                            break caseThree;
                                        }
                                        break secondArg;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break rethrowSecond;
                                }
                            }
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break rethrowSecond;
                            }
                        }
                        try {
                            try {
                                args[1] = b(-1583325600 - 7189, 1583325600 + 7125, (int) key);
                                if (mode != 0) {
                                    break caseFour;
                                }
                                break secondArg;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    args[1] = b(-1583325600 - 7196, -1583325600 - 12214, (int) key);
                    break secondArg;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            try {
                // Only indexes other than 2 to 4 fill the third slot, which exists only with a
                // size of 3.
                switch (index) {
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        args[2] = b(-1583325600 - 7195, 1583325600 + 16804, (int) key);
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            }
            RuntimeException failure;
            built: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (index) {
                        case 2:
                        case 3:
                        case 4:
                            break;
                        default:
                            // Indexes 0 and 1 give IllegalArgumentException; indexes 2 to 4 give
                            // IllegalStateException, with the same formatted message.
                            failure = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                failure = new IllegalStateException(message);
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns the throwable unchanged.
    private static Throwable a(Throwable e) {
        // Because the argument comes back as is, every throw a(e) in this class rethrows the
        // original exception object.
        return e;
    }

    // Decrypts a table entry on first use and caches the result.
    private static String b(int id, int salt, int key) {
        // The slot is the low 16 bits of id ^ key ^ a constant, and must fall within the ten table
        // entries or the array access throws.
        int slot = (id ^ key ^ 0xffffb209) & 0xffff;
        // The cache is keyed by slot alone, so a later call with the same slot returns the first
        // result whatever its salt.
        if (e[slot] == null) {
            char[] chars = d[slot].toCharArray();
            int shift;
            // The first char's low byte picks an offset from a fixed 256-way table, so entries
            // with different first chars use different offsets.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 217;
                    break;
                case 1:
                    shift = 28;
                    break;
                case 2:
                    shift = 98;
                    break;
                case 3:
                    shift = 145;
                    break;
                case 4:
                    shift = 233;
                    break;
                case 5:
                    shift = 167;
                    break;
                case 6:
                    shift = 207;
                    break;
                case 7:
                    shift = 157;
                    break;
                case 8:
                    shift = 26;
                    break;
                case 9:
                    shift = 131;
                    break;
                case 10:
                    shift = 76;
                    break;
                case 11:
                    shift = 171;
                    break;
                case 12:
                    shift = 134;
                    break;
                case 13:
                    shift = 243;
                    break;
                case 14:
                    shift = 156;
                    break;
                case 15:
                    shift = 97;
                    break;
                case 16:
                    shift = 110;
                    break;
                case 17:
                    shift = 68;
                    break;
                case 18:
                    shift = 200;
                    break;
                case 19:
                    shift = 39;
                    break;
                case 20:
                    shift = 23;
                    break;
                case 21:
                    shift = 143;
                    break;
                case 22:
                    shift = 235;
                    break;
                case 23:
                    shift = 160;
                    break;
                case 24:
                    shift = 172;
                    break;
                case 25:
                    shift = 239;
                    break;
                case 26:
                    shift = 208;
                    break;
                case 27:
                    shift = 154;
                    break;
                case 28:
                    shift = 251;
                    break;
                case 29:
                    shift = 114;
                    break;
                case 30:
                    shift = 205;
                    break;
                case 31:
                    shift = 220;
                    break;
                case 32:
                    shift = 41;
                    break;
                case 33:
                    shift = 216;
                    break;
                case 34:
                    shift = 174;
                    break;
                case 35:
                    shift = 60;
                    break;
                case 36:
                    shift = 115;
                    break;
                case 37:
                    shift = 3;
                    break;
                case 38:
                    shift = 238;
                    break;
                case 39:
                    shift = 230;
                    break;
                case 40:
                    shift = 221;
                    break;
                case 41:
                    shift = 212;
                    break;
                case 42:
                    shift = 92;
                    break;
                case 43:
                    shift = 222;
                    break;
                case 44:
                    shift = 86;
                    break;
                case 45:
                    shift = 87;
                    break;
                case 46:
                    shift = 199;
                    break;
                case 47:
                    shift = 113;
                    break;
                case 48:
                    shift = 227;
                    break;
                case 49:
                    shift = 40;
                    break;
                case 50:
                    shift = 210;
                    break;
                case 51:
                    shift = 20;
                    break;
                case 52:
                    shift = 224;
                    break;
                case 53:
                    shift = 185;
                    break;
                case 54:
                    shift = 244;
                    break;
                case 55:
                    shift = 173;
                    break;
                case 56:
                    shift = 136;
                    break;
                case 57:
                    shift = 125;
                    break;
                case 58:
                    shift = 168;
                    break;
                case 59:
                    shift = 82;
                    break;
                case 60:
                    shift = 33;
                    break;
                case 61:
                    shift = 88;
                    break;
                case 62:
                    shift = 192;
                    break;
                case 63:
                    shift = 48;
                    break;
                case 64:
                    shift = 101;
                    break;
                case 65:
                    shift = 62;
                    break;
                case 66:
                    shift = 234;
                    break;
                case 67:
                    shift = 36;
                    break;
                case 68:
                    shift = 15;
                    break;
                case 69:
                    shift = 242;
                    break;
                case 70:
                    shift = 103;
                    break;
                case 71:
                    shift = 158;
                    break;
                case 72:
                    shift = 201;
                    break;
                case 73:
                    shift = 198;
                    break;
                case 74:
                    shift = 184;
                    break;
                case 75:
                    shift = 195;
                    break;
                case 76:
                    shift = 139;
                    break;
                case 77:
                    shift = 193;
                    break;
                case 78:
                    shift = 7;
                    break;
                case 79:
                    shift = 109;
                    break;
                case 80:
                    shift = 169;
                    break;
                case 81:
                    shift = 8;
                    break;
                case 82:
                    shift = 89;
                    break;
                case 83:
                    shift = 34;
                    break;
                case 84:
                    shift = 188;
                    break;
                case 85:
                    shift = 95;
                    break;
                case 86:
                    shift = 177;
                    break;
                case 87:
                    shift = 0;
                    break;
                case 88:
                    shift = 229;
                    break;
                case 89:
                    shift = 147;
                    break;
                case 90:
                    shift = 14;
                    break;
                case 91:
                    shift = 11;
                    break;
                case 92:
                    shift = 75;
                    break;
                case 93:
                    shift = 12;
                    break;
                case 94:
                    shift = 70;
                    break;
                case 95:
                    shift = 27;
                    break;
                case 96:
                    shift = 165;
                    break;
                case 97:
                    shift = 144;
                    break;
                case 98:
                    shift = 102;
                    break;
                case 99:
                    shift = 151;
                    break;
                case 100:
                    shift = 100;
                    break;
                case 101:
                    shift = 121;
                    break;
                case 102:
                    shift = 219;
                    break;
                case 103:
                    shift = 197;
                    break;
                case 104:
                    shift = 215;
                    break;
                case 105:
                    shift = 45;
                    break;
                case 106:
                    shift = 253;
                    break;
                case 107:
                    shift = 120;
                    break;
                case 108:
                    shift = 10;
                    break;
                case 109:
                    shift = 117;
                    break;
                case 110:
                    shift = 209;
                    break;
                case 111:
                    shift = 150;
                    break;
                case 112:
                    shift = 106;
                    break;
                case 113:
                    shift = 80;
                    break;
                case 114:
                    shift = 166;
                    break;
                case 115:
                    shift = 246;
                    break;
                case 116:
                    shift = 4;
                    break;
                case 117:
                    shift = 59;
                    break;
                case 118:
                    shift = 225;
                    break;
                case 119:
                    shift = 190;
                    break;
                case 120:
                    shift = 241;
                    break;
                case 121:
                    shift = 46;
                    break;
                case 122:
                    shift = 96;
                    break;
                case 123:
                    shift = 249;
                    break;
                case 124:
                    shift = 47;
                    break;
                case 125:
                    shift = 37;
                    break;
                case 126:
                    shift = 146;
                    break;
                case 127:
                    shift = 51;
                    break;
                case 128:
                    shift = 164;
                    break;
                case 129:
                    shift = 129;
                    break;
                case 130:
                    shift = 183;
                    break;
                case 131:
                    shift = 140;
                    break;
                case 132:
                    shift = 81;
                    break;
                case 133:
                    shift = 182;
                    break;
                case 134:
                    shift = 17;
                    break;
                case 135:
                    shift = 213;
                    break;
                case 136:
                    shift = 142;
                    break;
                case 137:
                    shift = 170;
                    break;
                case 138:
                    shift = 55;
                    break;
                case 139:
                    shift = 111;
                    break;
                case 140:
                    shift = 206;
                    break;
                case 141:
                    shift = 38;
                    break;
                case 142:
                    shift = 189;
                    break;
                case 143:
                    shift = 191;
                    break;
                case 144:
                    shift = 22;
                    break;
                case 145:
                    shift = 13;
                    break;
                case 146:
                    shift = 132;
                    break;
                case 147:
                    shift = 159;
                    break;
                case 148:
                    shift = 25;
                    break;
                case 149:
                    shift = 19;
                    break;
                case 150:
                    shift = 21;
                    break;
                case 151:
                    shift = 118;
                    break;
                case 152:
                    shift = 218;
                    break;
                case 153:
                    shift = 61;
                    break;
                case 154:
                    shift = 44;
                    break;
                case 155:
                    shift = 232;
                    break;
                case 156:
                    shift = 248;
                    break;
                case 157:
                    shift = 240;
                    break;
                case 158:
                    shift = 153;
                    break;
                case 159:
                    shift = 128;
                    break;
                case 160:
                    shift = 50;
                    break;
                case 161:
                    shift = 194;
                    break;
                case 162:
                    shift = 250;
                    break;
                case 163:
                    shift = 77;
                    break;
                case 164:
                    shift = 127;
                    break;
                case 165:
                    shift = 71;
                    break;
                case 166:
                    shift = 74;
                    break;
                case 167:
                    shift = 18;
                    break;
                case 168:
                    shift = 214;
                    break;
                case 169:
                    shift = 137;
                    break;
                case 170:
                    shift = 85;
                    break;
                case 171:
                    shift = 141;
                    break;
                case 172:
                    shift = 56;
                    break;
                case 173:
                    shift = 202;
                    break;
                case 174:
                    shift = 162;
                    break;
                case 175:
                    shift = 104;
                    break;
                case 176:
                    shift = 107;
                    break;
                case 177:
                    shift = 78;
                    break;
                case 178:
                    shift = 155;
                    break;
                case 179:
                    shift = 163;
                    break;
                case 180:
                    shift = 49;
                    break;
                case 181:
                    shift = 57;
                    break;
                case 182:
                    shift = 186;
                    break;
                case 183:
                    shift = 72;
                    break;
                case 184:
                    shift = 179;
                    break;
                case 185:
                    shift = 123;
                    break;
                case 186:
                    shift = 245;
                    break;
                case 187:
                    shift = 52;
                    break;
                case 188:
                    shift = 181;
                    break;
                case 189:
                    shift = 105;
                    break;
                case 190:
                    shift = 152;
                    break;
                case 191:
                    shift = 161;
                    break;
                case 192:
                    shift = 204;
                    break;
                case 193:
                    shift = 252;
                    break;
                case 194:
                    shift = 69;
                    break;
                case 195:
                    shift = 133;
                    break;
                case 196:
                    shift = 43;
                    break;
                case 197:
                    shift = 112;
                    break;
                case 198:
                    shift = 35;
                    break;
                case 199:
                    shift = 91;
                    break;
                case 200:
                    shift = 54;
                    break;
                case 201:
                    shift = 124;
                    break;
                case 202:
                    shift = 176;
                    break;
                case 203:
                    shift = 16;
                    break;
                case 204:
                    shift = 93;
                    break;
                case 205:
                    shift = 31;
                    break;
                case 206:
                    shift = 175;
                    break;
                case 207:
                    shift = 90;
                    break;
                case 208:
                    shift = 73;
                    break;
                case 209:
                    shift = 130;
                    break;
                case 210:
                    shift = 30;
                    break;
                case 211:
                    shift = 42;
                    break;
                case 212:
                    shift = 94;
                    break;
                case 213:
                    shift = 108;
                    break;
                case 214:
                    shift = 116;
                    break;
                case 215:
                    shift = 148;
                    break;
                case 216:
                    shift = 228;
                    break;
                case 217:
                    shift = 126;
                    break;
                case 218:
                    shift = 254;
                    break;
                case 219:
                    shift = 24;
                    break;
                case 220:
                    shift = 203;
                    break;
                case 221:
                    shift = 63;
                    break;
                case 222:
                    shift = 84;
                    break;
                case 223:
                    shift = 6;
                    break;
                case 224:
                    shift = 247;
                    break;
                case 225:
                    shift = 1;
                    break;
                case 226:
                    shift = 138;
                    break;
                case 227:
                    shift = 135;
                    break;
                case 228:
                    shift = 223;
                    break;
                case 229:
                    shift = 211;
                    break;
                case 230:
                    shift = 119;
                    break;
                case 231:
                    shift = 180;
                    break;
                case 232:
                    shift = 79;
                    break;
                case 233:
                    shift = 29;
                    break;
                case 234:
                    shift = 66;
                    break;
                case 235:
                    shift = 64;
                    break;
                case 236:
                    shift = 178;
                    break;
                case 237:
                    shift = 255;
                    break;
                case 238:
                    shift = 58;
                    break;
                case 239:
                    shift = 231;
                    break;
                case 240:
                    shift = 187;
                    break;
                case 241:
                    shift = 196;
                    break;
                case 242:
                    shift = 53;
                    break;
                case 243:
                    shift = 149;
                    break;
                case 244:
                    shift = 32;
                    break;
                case 245:
                    shift = 226;
                    break;
                case 246:
                    shift = 65;
                    break;
                case 247:
                    shift = 5;
                    break;
                case 248:
                    shift = 122;
                    break;
                case 249:
                    shift = 9;
                    break;
                case 250:
                    shift = 67;
                    break;
                case 251:
                    shift = 99;
                    break;
                case 252:
                    shift = 83;
                    break;
                case 253:
                    shift = 236;
                    break;
                case 254:
                    shift = 237;
                    break;
                default:
                    shift = 2;
                    break;
            }
            int offset = shift;
            int mixed;
            // Two running keys start from salt ^ key: the even key from its low byte, the odd key
            // from its second byte, each minus the offset and wrapped into 0 to 255; for example a
            // byte of 10 with an offset of 20 gives -10, then 246.
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Chars at even positions use the even key and odd positions the odd key, so the two
            // keys evolve independently.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char original = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (original ^ evenKey);
                    // The key rotates right by 3 within 8 bits and is mixed with the char just
                    // produced, so each output depends on all earlier ones of the same parity; for
                    // example 0x09 rotates to 0x21.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning and caching mean repeat calls for the same slot skip the loop and return
            // the same String object.
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so a checked throwable leaves without any throws
        // clause at the call site; the RuntimeException return type only lets callers write throw
        // rethrow(x) as a statement that ends the block.
        throw (T) thrown;
    }
}
