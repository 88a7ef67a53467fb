/*
 * Backs one implementation of the G interface on top of r. Each instance is built for an outer Ag
 * and keeps a display name, a reference, a details object and a description. The constructor
 * indexes the outer object's Q_ entries by the X reference each entry reports, and the query
 * methods answer for a reference either from a root reference fetched through the outer object or
 * from that index. Many calls on collaborators go through Method and Field objects looked up by
 * long keys via b2, with arguments packed by b2.a, and exceptions leave unchanged through rethrow.
 * A(boolean, long) either hands R to the application or submits Q(boolean) to the shared executor,
 * which may disable a plugin, apply a filtered entry list, or reload paid plugins through
 * DynamicPaidPluginsService.
 */
package com.intellij.ide.A.R;

import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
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
 * Each instance is tied to one outer object: the constructor stores it in this$0 and passes it to
 * the superclass together with a value that is replaced by null when the Q(long, String) check
 * matches it.
 */
public class o extends r implements com.intellij.ide.A.a.G {
    /**
     * Display name taken from the constructor's second argument. The NlsSafe mark tells the
     * platform's localization checks that this string is shown without translation.
     */
    @NlsSafe
    private final String t;
    /**
     * Reference taken from the constructor's ref argument and stored without a null check.
     */
    private final com.intellij.ide.A.X T;
    /**
     * Details object from the constructor. A null argument makes the constructor throw through
     * Q(int) with code 0 before anything is stored, so a constructed instance holds a non-null
     * value here.
     */
    @NotNull
    private final com.intellij.ide.A.a.H U;
    /**
     * Description object from the constructor's sixth argument, stored without checks.
     */
    private final com.intellij.ide.A.H O;
    /**
     * Root reference, fetched once in the constructor in two steps: a method called on the outer
     * object returns a holder, and a method on that holder returns this X. Being final, it is
     * never reassigned afterwards.
     */
    private final com.intellij.ide.A.X a;
    /**
     * Index from X references to Q_ entries, created empty for each instance. As a HashMap it
     * depends on X's equals and hashCode and has no synchronization of its own.
     */
    private final Map<com.intellij.ide.A.X, Q_> P = new HashMap<>();
    /**
     * Result of the first reflective static check that the constructor runs on its value argument;
     * fixed at construction.
     */
    private final boolean g;
    /**
     * Result of the second reflective check on the same value, whose call receives the derived key
     * as a high long part and a low 16-bit short part.
     */
    private final boolean R;
    /**
     * The only non-final field of the class, so the only one that can be reassigned after
     * construction; it starts as false.
     */
    private boolean V;
    /**
     * Outer Ag instance from the constructor's first argument.
     */
    final Ag this$0;
    /**
     * Raw strings produced by the static block. b reads one entry by index, transforms it and
     * caches the result in e.
     */
    private static final String[] d;
    /**
     * Lazy cache for b: each slot stays null until b first computes the string for that index,
     * then holds the interned result. It is allocated with the same length, 14, as the raw table.
     */
    private static final String[] e;

    // Decodes the encrypted string table.
    static {
        // Fourteen slots, filled in order as count advances. A fifteenth stored chunk would throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[14];
        int count = 0;
        // Source text for the first pass. The first chunk's length is the initial value of
        // chunkLength. Each later length is read from the char that directly follows the previous
        // chunk.
        String data = "";
        int dataLength = ""
                .length();
        // The char literal serves as a number: its char code is the length of the first chunk cut
        // from the source.
        char chunkLength = ')';
        // Starts at -1 because each pass increments offset before taking the substring, so the
        // first chunk begins at index 0.
        int offset = -1;
        chunks: while (true) {
            // Salt used while reading the first source; the switch to the second source sets it to
            // 14 further down.
            int salt = 4;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // Stage -1 makes the switch below take its default branch, which handles the first
            // source; stage 0 selects case 0, which handles the second source.
            int stage = -1;
            while (true) {
                int mode = stage;
                int stageCopy = stage;
                char[] chunkChars = chunk.toCharArray();
                int chunkCharCount = chunkChars.length;
                int pos = 0;
                int limit = chunkCharCount;
                char[] buffer = chunkChars;
                int saltValue = salt;
                int pending;
                // For a chunk of one char, the loop transforms straight away. For longer chunks it
                // first runs the end-of-chunk test, which cannot pass while pos is 0. Either way
                // each char is transformed once before the chunk is stored.
                if (chunkCharCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = saltValue;
                        limit = limitCopy;
                        // When pos reaches the chunk length, every char has been transformed, so
                        // the buffer becomes an interned String and is stored in the next slot.
                        if (limitCopy <= pos) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // Case 0 belongs to the second source. After storing, it either reads
                            // the next length and prepares the next chunk, or, at the end of the
                            // source, publishes the table to d, allocates the cache e and leaves
                            // the whole block.
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    d = decoded;
                                    e = new String[14];
                                    break chunks;
                                // The default branch handles the first source. When a further
                                // chunk follows, it restarts the outer loop, which resets the salt
                                // to 4. At the end it swaps in the second source, resets offset to
                                // -1 and sets that source's first chunk length, then falls through
                                // to the setup below.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            // Shared setup for each chunk of the second source: salt 14, step past
                            // the length char, cut the next chunk and set stage 0 so the switch
                            // takes case 0.
                            salt = 14;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // Transforms the char at pos in place, then either returns to the end-of-chunk
                    // test or, when the salt is zero, stays in this loop.
                    int xorSalt = saltValue;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = index;
                        int saltBits = xorSalt;
                        char original = target[index];
                        int mask;
                        // The per-position mask cycles through seven values by pos % 7. For
                        // example, pos 9 gives 9 % 7 = 2 and mask 100, and with salt 4 the char is
                        // XORed with 4 ^ 100 = 96.
                        switch (pos % 7) {
                            case 0:
                                mask = 18;
                                break;
                            case 1:
                                mask = 58;
                                break;
                            case 2:
                                mask = 100;
                                break;
                            case 3:
                                mask = 37;
                                break;
                            case 4:
                                mask = 13;
                                break;
                            case 5:
                                mask = 75;
                                break;
                            default:
                                mask = 92;
                                break;
                        }
                        // XOR is its own inverse, so applying the same salt and mask to the result
                        // again would give back the stored char.
                        targetChars[targetIndex] = (char) (original ^ (saltBits ^ mask));
                        pos++;
                        // The salt is only ever 4 or 14 here, so after each char control goes back
                        // to the end-of-chunk test.
                        if (saltValue != 0) {
                            pending = 1;
                            break;
                        }
                        xorSalt = saltValue;
                        target = buffer;
                        index = saltValue;
                    }
                }
            }
        }
    }

    /**
     * Builds the instance and fills the reference index. It derives per-call keys from key,
     * rejects null details, hands the outer object and a possibly nulled value to r, computes the
     * two flags, stores the plain arguments, fetches the root reference, and then walks the outer
     * object's entries.
     */
    public o(Ag outer, String displayName, @NotNull long key, @NotNull com.intellij.ide.A.X ref,
            com.intellij.ide.A.a.@NlsContexts.DetailedDescription H details,
            @NlsContexts.DetailedDescription com.intellij.ide.A.H description, String value) {
        // Each derived key is key XOR a fixed constant, so one caller-supplied key yields a
        // distinct key for each reflective call below. A different key changes all of them at
        // once.
        long nameCheckKey = key ^ 0x75100ff4cf3bL;
        long gFlagKey = key ^ 0x2b3e2a8f7550L;
        long rFlagKey = key ^ 0x498c10812a1L;
        // The 64-bit key is split into its upper part (shifted right by 16) and its lowest 16
        // bits, which the callee puts back together. For 0x123456789ABC this gives 0x12345678 and
        // 0x9ABC.
        long rFlagKeyHigh = rFlagKey >>> 16;
        // Shifting left by 48 and then unsigned right by 48 keeps only the low 16 bits, the same
        // as masking with 0xFFFF.
        int rFlagKeyLow = (int) (rFlagKey << 48 >>> 48);
        long holderKey = key ^ 0xb591e3b2fb3L;
        long rootKey = key ^ 0x40a2acd7524cL;
        long entryRefKey = key ^ 0xd50bc107d97L;
        // Guard array from l.Q(). The branches in this class only test whether it is null.
        com.intellij.ide.A.O[] guard = l.Q();
        // Null details is rejected before any field is set: Q(int) with code 0 throws an
        // IllegalArgumentException.
        if (details == null) {
            Q(0);
        }
        this$0 = outer;
        // r receives null when Q(long, String) reports a match for the value, and the value itself
        // otherwise.
        super(outer, Q(nameCheckKey, value) ? null : value);
        try {
            // Flag g comes from a static method found through b2.d and called with the derived key
            // and the value. A null Boolean result would throw NullPointerException on unboxing.
            Object[] gFlagArgs = b2.a(gFlagKey, value);
            // Each Method is fetched with the same two-long pattern: a fixed number that differs
            // per call site, plus the caller's key.
            Method gFlagMethod = b2.d(-4147129832966134358L, key);
            boolean gFlag;
            try {
                gFlag = (Boolean) gFlagMethod.invoke(null, gFlagArgs);
            } catch (InvocationTargetException e) {
                // getTargetException unwraps the exception thrown inside the invoked method, so
                // callers see what a direct call would have raised, not the reflection wrapper.
                // The same unwrapping follows every invoke in this class.
                throw e.getTargetException();
            }
            g = gFlag;
            // The second flag call receives the value and the split key: the high part as a long
            // and the low 16 bits as a short. That is the same parameter shape as g(String, long,
            // short) below.
            Object[] rFlagArgs = b2.a(value, rFlagKeyHigh, (short) rFlagKeyLow);
            Method rFlagMethod = b2.d(-4147232408896173579L, key);
            boolean rFlag;
            try {
                rFlag = (Boolean) rFlagMethod.invoke(null, rFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            R = rFlag;
            // These are stored only after both flag calls return; if either throws, construction
            // stops before these assignments.
            this.t = displayName;
            T = ref;
            U = details;
            O = description;
            // The root lookup takes two steps. A method called on the outer object returns a
            // holder, and a method on that holder returns the X kept as the root.
            Object[] holderArgs = b2.a(holderKey);
            Method holderMethod = b2.d(-4147023156192355967L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(outer, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rootArgs = b2.a(rootKey);
            Method rootMethod = b2.d(-4177202333183985086L, key);
            com.intellij.ide.A.X root;
            try {
                root = (com.intellij.ide.A.X) rootMethod.invoke(holder, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            a = root;
            // The entries to index come from a field of the outer object and are walked with their
            // own iterator. hasNext and next are called through Methods fetched again on each
            // pass.
            Object entries = b2.c(-4166001887428288295L, key).get(outer);
            Object[] iteratorArgs = b2.d();
            Method iteratorMethod = b2.d(-4120556224992603203L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Loop body: take the next entry, ask it for its X reference, and put the pair into a
            // map read from a field of this. The loop returns when hasNext is false, and the
            // do-while condition stops it after one entry when guard is null.
            do {
                Object[] hasNextArgs = b2.d();
                Method hasNextMethod = b2.d(-4121797753831453734L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = b2.d();
                Method nextMethod = b2.d(-4121900353156915059L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to Q_; an element of any other type throws
                // ClassCastException and construction fails.
                Q_ entry = (Q_) next;
                Object[] refArgs = b2.a(entryRefKey);
                Method refMethod = b2.d(-4169288670343858719L, key);
                com.intellij.ide.A.X entryRef;
                try {
                    entryRef = (com.intellij.ide.A.X) refMethod.invoke(entry, refArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The entry's own reference becomes the map key, so later lookups by an X in this
                // class find the entry that reported that reference.
                com.intellij.ide.A.X mapKey = entryRef;
                Object entriesByRef = b2.c(-4147062060752476349L, key).get(this);
                Object[] putArgs = b2.a(mapKey, entry);
                Method putMethod = b2.d(-4116831668846820468L, key);
                try {
                    putMethod.invoke(entriesByRef, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (guard != null);
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves the constructor through rethrow without being
            // declared or wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decides whether the constructor's value is replaced by null for the superclass. With a
     * non-null guard it returns true when either of two reflective static checks on value returns
     * true. The first check takes (firstCheckKey, value); the second takes value with
     * secondCheckKey split into a long and a short. With a null guard the first check's answer is
     * returned directly.
     */
    private static boolean Q(long key, String value) {
        try {
            long firstCheckKey = key ^ 0x5e2e257bba6bL;
            long secondCheckKey = key ^ 0x7188cefcdd9aL;
            long secondCheckKeyHigh = secondCheckKey >>> 16;
            int secondCheckKeyLow = (int) (secondCheckKey << 48 >>> 48);
            com.intellij.ide.A.O[] guard = l.Q();
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            // An IllegalArgumentException from either check goes through a, which returns its
            // argument unchanged. The labelled block only routes it to the shared throw at the
            // end.
            failed: {
                boolean matches;
                try {
                    Object[] args = b2.a(firstCheckKey, value);
                    Method check = b2.d(669095103604992657L, key);
                    try {
                        matches = (Boolean) check.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (guard == null) {
                        return matches;
                    }
                    // A true first check returns at once, so the second check runs only when the
                    // first returns false.
                    if (matches) {
                        matches = true;
                        return matches;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        break failed;
                    }
                }
                try {
                    try {
                        Object[] args = b2.a(value, secondCheckKeyHigh, (short) secondCheckKeyLow);
                        Method check = b2.d(669179307275667150L, key);
                        try {
                            matches = (Boolean) check.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (guard == null) {
                            return matches;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break failed;
                    }
                    if (matches) {
                        matches = true;
                        return matches;
                    }
                    // Both checks returned false.
                    return false;
                } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                    throw a(rethrown);
                }
            }
            try {
                throw a(failure);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw a(rethrown);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs one static boolean check and returns its result unchanged. The check receives a string
     * from b's table, chosen by fixed sums and the low 32 bits of key, together with value.
     */
    private static boolean A(long key, String value) {
        try {
            // b works out the table slot from these sums and the key, so a different key selects a
            // different slot; a slot outside 0 to 13 throws.
            Object[] args = b2.a(b(-836881950 - -14587, -836881950 - -13934, (int) key), value);
            Method check = b2.d(-5523082143297410037L, key);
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
     * Same pattern as A(long, String), but the key arrives in two parts and is put back together
     * before use.
     */
    private static boolean g(String value, long keyHigh, short keyLow) {
        try {
            // Rebuilds the 64-bit key. keyHigh shifted left 16 supplies the upper bits, and the
            // short is widened with sign extension, then trimmed back to 16 bits by the shift
            // pair. For keyHigh 0x12345678 and keyLow (short) 0x9ABC, the widened short is
            // negative, but after << 48 >>> 48 only 0x9ABC remains, giving 0x123456789ABC.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            Object[] args = b2.a(b(630839910 - (char) -12999, -630839910 - -24883, (int) key), value);
            Method check = b2.d(-3122334110040519686L, key);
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
     * Reports whether the current entry's action has an active status and is a QV. An object read
     * from a field of this supplies the current Q_ entry; the entry supplies its U action; a
     * status is resolved for the action and tested. With a positive key and a non-null guard, a
     * missing entry or an inactive status gives false.
     */
    private boolean g(long key) {
        try {
            long currentKey = key ^ 0x4f09fe5a3beL;
            long actionKey = key ^ 0x131e30795862L;
            long nameKey = key ^ 0x513225e1cacbL;
            long nameKeyHigh = nameKey >>> 16;
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long statusKey = key ^ 0x245b41739abeL;
            long statusKeyHigh = statusKey >>> 16;
            int statusKeyLow = (int) (statusKey << 48 >>> 48);
            long activeKey = key ^ 0x5ddab28710cdL;
            long activeKeyHigh = activeKey >>> 16;
            int activeKeyLow = (int) (activeKey << 48 >>> 48);
            com.intellij.ide.A.O[] guard = l.Q();
            // The registry object and its current entry are fetched anew on each call, so the
            // answer follows later changes to the registry.
            Object registry = b2.c(-3082146966295866562L, key).get(this);
            Object[] currentArgs = b2.a(currentKey);
            Method currentMethod = b2.d(-3071646404553563719L, key);
            Q_ entry;
            com.intellij.ide.A.O[] guardRef;
            try {
                entry = (Q_) currentMethod.invoke(registry, currentArgs);
                guardRef = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Q_ target;
            Object[] targetArgs;
            actionLookup: {
                // With a positive key and a non-null guard, a null entry ends with false before
                // any call is made on it.
                try {
                    target = entry;
                    targetArgs = guardRef;
                    if (key <= 0L) {
                        break actionLookup;
                    }
                    if (targetArgs != null) {
                        if (target == null) {
                            return false;
                        }
                        target = entry;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                targetArgs = b2.a(actionKey);
            }
            Method actionMethod = b2.d(-3076419914875017263L, key);
            Q_ actionOwner = target;
            Object[] actionCallArgs = targetArgs;
            com.intellij.ide.A.U action;
            try {
                action = (com.intellij.ide.A.U) actionMethod.invoke(actionOwner, actionCallArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The status comes from one of two places. When the action has a non-null state, a
            // method on the registry object is called with the entry's name, the action and the
            // split status key. Otherwise a static field supplies a default status.
            Aq status;
            statusResolved: {
                noState: {
                    com.intellij.ide.A.U stateOwner;
                    Object[] stateArgs;
                    IllegalArgumentException e;
                    stateLookup: {
                        try {
                            stateOwner = action;
                            stateArgs = guardRef;
                            if (key <= 0L) {
                                break stateLookup;
                            }
                            // A null action skips the state query and falls through to the static
                            // default status.
                            if (stateArgs != null) {
                                if (stateOwner == null) {
                                    break noState;
                                }
                                stateOwner = action;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        try {
                            stateArgs = b2.d();
                        } catch (IllegalArgumentException ex) {
                            e = ex;
                            throw a(e);
                        }
                    }
                    try {
                        Method stateMethod = b2.d(-3070946288806739949L, key);
                        com.intellij.ide.A.U stateTarget = stateOwner;
                        Object[] stateCallArgs = stateArgs;
                        com.intellij.A.P.R state;
                        try {
                            state = (com.intellij.A.P.R) stateMethod.invoke(stateTarget, stateCallArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // Only a non-null state leads to the per-entry status lookup; a null state
                        // uses the default.
                        if (state != null) {
                            Object owner = b2.c(-3082146966295866562L, key).get(this);
                            Object[] nameArgs = b2.a(nameKeyHigh, (short) nameKeyLow);
                            Method nameMethod = b2.d(-3079237665184813623L, key);
                            Object name;
                            try {
                                name = nameMethod.invoke(entry, nameArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] statusArgs = b2.a(statusKeyHigh, name, action, (short) statusKeyLow);
                            Method statusMethod = b2.d(-3087316289191122467L, key);
                            try {
                                status = (Aq) statusMethod.invoke(owner, statusArgs);
                                break statusResolved;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        break noState;
                    } catch (IllegalArgumentException ex) {
                        e = ex;
                    }
                    throw a(e);
                }
                // Default status read from a static field with a null receiver, used when there is
                // no action or no state.
                status = (Aq) b2.c(-3063473045753280653L, key).get(null);
            }
            Aq resolved = status;
            boolean result;
            com.intellij.ide.A.O[] guardState;
            IllegalArgumentException e;
            // Activity test on the resolved status. With a non-negative key and a non-null guard,
            // an inactive status returns false; an active one leads to the type check, so the
            // result is true only for an active status with a QV action.
            checked: {
                evaluated: {
                    IllegalArgumentException ex;
                    try {
                        Object[] activeArgs = b2.a(activeKeyHigh, (short) activeKeyLow);
                        Method activeMethod = b2.d(-3071335225509704529L, key);
                        try {
                            result = (Boolean) activeMethod.invoke(resolved, activeArgs);
                        } catch (InvocationTargetException cause) {
                            throw cause.getTargetException();
                        }
                        guardState = guardRef;
                        if (key < 0L) {
                            break checked;
                        }
                        if (guardState == null) {
                            break evaluated;
                        }
                        if (!result) {
                            result = false;
                            return result;
                        }
                    } catch (IllegalArgumentException cause) {
                        try {
                            throw a(cause);
                        } catch (IllegalArgumentException error) {
                            ex = error;
                            throw a(ex);
                        }
                    }
                    try {
                        // Once the status is active, the action's type decides; a null action is
                        // not an instance, so it yields false.
                        result = action instanceof QV;
                        break evaluated;
                    } catch (IllegalArgumentException cause) {
                        ex = cause;
                    }
                    throw a(ex);
                }
                try {
                    guardState = guardRef;
                } catch (IllegalArgumentException ex) {
                    e = ex;
                    throw a(e);
                }
            }
            // With a null guard the computed result is returned as it is; otherwise it is returned
            // as a plain true or false.
            try {
                if (guardState == null) {
                    return result;
                }
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalArgumentException ex) {
                e = ex;
            }
            throw a(e);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Asks for confirmation when it is needed and records the answer. A reflective boolean method
     * on this, called with a derived key, says whether a dialog is needed. If not, a boolean field
     * of this is set to false and true is returned. If so, a yes/no dialog is shown, and the
     * user's choice is stored in the same field and returned.
     */
    @Override
    public boolean A_10(long key) {
        try {
            long confirmKey = key ^ 0x6a367481cee8L;
            long messageKey = key ^ 0x397fd93b037L;
            com.intellij.ide.A.O[] guard = l.Q();
            boolean needsConfirmation;
            skipDialog: {
                IllegalArgumentException e;
                try {
                    Object[] confirmArgs = b2.a(confirmKey);
                    Method confirmMethod = b2.d(2008127048029114519L, key);
                    try {
                        needsConfirmation = (Boolean) confirmMethod.invoke(this, confirmArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // With a null guard, the first method's answer is returned; no dialog is shown
                    // and the field is not written.
                    if (guard == null) {
                        return needsConfirmation;
                    }
                    if (!needsConfirmation) {
                        break skipDialog;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException cause) {
                        e = cause;
                        throw a(e);
                    }
                }
                try {
                    // All four dialog texts come from one static method fetched by the same
                    // number, called with messageKey, a string from b's table and an empty
                    // argument array. Only the table entry differs between title, message, yes
                    // label and no label.
                    Object[] titleArgs = b2.a(messageKey, b(-739234800 - 27108, 739234800 + 15464, (int) key), new Object[0]);
                    Method titleMethod = b2.d(1981999598884038818L, key);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] messageArgs = b2.a(messageKey, b(-739234800 - 27107, 739234800 + 19650, (int) key), new Object[0]);
                    Method messageMethod = b2.d(1981999598884038818L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Builds the dialog with the platform's MessageDialogBuilder: yesNo takes the
                    // title and message, and yesText and noText then replace the two button
                    // labels.
                    MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
                    Object[] confirmTextArgs = b2.a(messageKey, b(-739234800 - 27110, -739234800 - 16740, (int) key), new Object[0]);
                    Method confirmTextMethod = b2.d(1981999598884038818L, key);
                    String confirmText;
                    try {
                        confirmText = (String) confirmTextMethod.invoke(null, confirmTextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    MessageDialogBuilder.YesNo withConfirm = (MessageDialogBuilder.YesNo) (Object) dialog.yesText(confirmText);
                    Object[] cancelTextArgs = b2.a(messageKey, b(-739234800 - 27109, 739234800 + (char) -26078, (int) key), new Object[0]);
                    Method cancelTextMethod = b2.d(1981999598884038818L, key);
                    String cancelText;
                    try {
                        cancelText = (String) cancelTextMethod.invoke(null, cancelTextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // guessWindowAndAsk picks a parent window by itself and waits for the user's
                    // answer; true means the yes button was chosen.
                    boolean guessWindowAndAsk = ((MessageDialogBuilder.YesNo) (Object) withConfirm.noText(cancelText))
                            .guessWindowAndAsk();
                    // The answer is written to a boolean field of this before it is returned, so
                    // it stays available after this call.
                    b2.c(2008223252637188114L, key).setBoolean(this, guessWindowAndAsk);
                    return guessWindowAndAsk;
                } catch (IllegalArgumentException ex) {
                    e = ex;
                }
                throw a(e);
            }
            // No dialog needed: the field is reset to false, so a yes from an earlier call is not
            // kept, and true is returned so the caller goes on.
            b2.c(2008223252637188114L, key).setBoolean(this, false);
            needsConfirmation = true;
            return needsConfirmation;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs one static reflective step with a derived key, but only while a boolean field of this
     * reads true; otherwise it does nothing.
     */
    @Override
    public void A_11(long key) {
        try {
            long pendingKey = key ^ 0x21624fd6ea5dL;
            try {
                if (b2.c(7738762853989347497L, key).getBoolean(this)) {
                    Object[] args = b2.a(pendingKey);
                    Method method = b2.d(7739894360776757860L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Delegates to a static boolean method, passing key XOR a fixed constant, and returns its
     * answer. A null Boolean result would throw NullPointerException on unboxing.
     */
    @Override
    public boolean Q(long key) {
        try {
            Object[] args = b2.a(key ^ 0x2d60196ad7d5L);
            Method method = b2.d(3985770077758644861L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the X held in a field of this. When that field is null and guard is not null, it
     * returns instead the result of a method called on this with a derived key. With a null guard
     * the field's value is returned even when it is null.
     */
    @Override
    public com.intellij.ide.A.X Q_3(long key) {
        try {
            long rootKey = key ^ 0x3c2da9a308a7L;
            com.intellij.ide.A.O[] guard = l.Q();
            com.intellij.ide.A.X ref = (com.intellij.ide.A.X) b2.c(2165263006046450412L, key).get(this);
            com.intellij.ide.A.O[] guardRef = guard;
            com.intellij.ide.A.X result;
            try {
                result = ref;
                if (guardRef == null) {
                    return result;
                }
                if (result != null) {
                    return ref;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = b2.a(rootKey);
            Method method = b2.d(2161876360066705899L, key);
            try {
                result = (com.intellij.ide.A.X) method.invoke(this, args);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the details object read from a field of this. For a non-negative key, a null value
     * first triggers a static reflective call with the code 1, and the value is returned
     * afterwards; Q(int) in this class turns code 1 into an IllegalStateException.
     */
    @Override
    @NotNull
    public com.intellij.ide.A.a.H A_4(long key) {
        try {
            try {
                com.intellij.ide.A.a.H details = (com.intellij.ide.A.a.H) b2.c(1976540336031415565L, key).get(this);
                if (key >= 0L && details == null) {
                    Object[] args = b2.a(1);
                    Method method = b2.d(1976361146160501125L, key);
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
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the X read from a field of this, with no null handling.
     */
    @Override
    public com.intellij.ide.A.X A_6(long key) {
        try {
            return (com.intellij.ide.A.X) b2.c(1633174058129999277L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads an object from a field of this, asks it for its values, passes them to a static method
     * and returns that method's result cast to Collection.
     */
    @Override
    public Collection A_7(long key) {
        try {
            Object entries = b2.c(-7742883071736990278L, key).get(this);
            Object[] valuesArgs = b2.d();
            Method valuesMethod = b2.d(-7745064725121894802L, key);
            Object values;
            try {
                values = valuesMethod.invoke(entries, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = b2.a(values);
            Method copyMethod = b2.d(-7721307977039462959L, key);
            try {
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a w record for ref. For the root reference, a method on an object held in a field of
     * this supplies the record directly. Any other reference is looked up in the index, and a
     * missing entry gives null. For a found entry, the record carries ref, the entry's action,
     * true, a derived key and a flag read from the entry's state.
     */
    @Override
    public com.intellij.ide.A.w A_8(long key, com.intellij.ide.A.X ref) {
        try {
            long rootKey = key ^ 0x5dd78c15df2eL;
            long rootStatusKey = key ^ 0x5878ae56204bL;
            long actionKey = key ^ 0x4525c3eb44d1L;
            long stateKey = key ^ 0x42c9f91e27bL;
            long flagKey = key ^ 0x209c36d6112fL;
            long flagKeyHigh = flagKey >>> 16;
            int flagKeyLow = (int) (flagKey << 48 >>> 48);
            long statusKey = key ^ 0x53afeceaa2b5L;
            com.intellij.ide.A.O[] guard = l.Q();
            Object found;
            lookedUp: {
                otherRef: {
                    IllegalArgumentException e;
                    try {
                        found = ref;
                        if (guard == null) {
                            break lookedUp;
                        }
                        Object[] rootArgs = b2.a(rootKey);
                        Method rootMethod = b2.d(-3924351740603662750L, key);
                        com.intellij.ide.A.X root;
                        try {
                            root = (com.intellij.ide.A.X) rootMethod.invoke(this, rootArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // Equality is tested with ref as the receiver, so a null ref throws
                        // NullPointerException here when guard is not null.
                        if (!found.equals(root)) {
                            break otherRef;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalArgumentException cause) {
                            e = cause;
                            throw a(e);
                        }
                    }
                    try {
                        Object rootEntry = b2.c(-3924511514925396083L, key).get(this);
                        Object[] statusArgs = b2.a(rootStatusKey);
                        Method statusMethod = b2.d(-3924179775815887239L, key);
                        try {
                            return (com.intellij.ide.A.w) statusMethod.invoke(rootEntry, statusArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        e = ex;
                    }
                    throw a(e);
                }
                Object entriesByRef = b2.c(-3924044683198306117L, key).get(this);
                Object[] getArgs = b2.a(ref);
                Method getMethod = b2.d(-3925107657241742305L, key);
                try {
                    found = (Object) getMethod.invoke(entriesByRef, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Q_ entry = (Q_) found;
            try {
                if (entry != null) {
                    Object[] actionArgs = b2.a(actionKey);
                    Method actionMethod = b2.d(-3891943126104933534L, key);
                    com.intellij.ide.A.U action;
                    try {
                        action = (com.intellij.ide.A.U) actionMethod.invoke(entry, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = b2.a(stateKey);
                    Method stateMethod = b2.d(-3895249580968202974L, key);
                    Object state;
                    try {
                        state = stateMethod.invoke(entry, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = b2.a(flagKeyHigh, (short) flagKeyLow);
                    Method flagMethod = b2.d(-3895785877802138010L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(state, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The third constructor argument is always true on this path, and statusKey is
                    // the caller's key XOR a constant.
                    return new com.intellij.ide.A.w(ref, action, true, statusKey, flag);
                }
                // A non-root reference without an entry yields null rather than an exception.
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Answers a boolean question about ref. The root reference gives false, and so does a
     * reference with no entry when the key is positive and guard is set. Otherwise the answer
     * comes from a boolean method on the entry, called with a derived key.
     */
    @Override
    public boolean A(long key, com.intellij.ide.A.X ref) {
        try {
            long rootKey = key ^ 0x2adf9a4e197L;
            long disabledKey = key ^ 0x1608edccfd70L;
            com.intellij.ide.A.O[] guard = l.Q();
            Object found;
            lookedUp: {
                otherRef: {
                    IllegalArgumentException e;
                    try {
                        found = ref;
                        if (guard == null) {
                            break lookedUp;
                        }
                        Object[] rootArgs = b2.a(rootKey);
                        Method rootMethod = b2.d(-634803483998895909L, key);
                        com.intellij.ide.A.X root;
                        try {
                            root = (com.intellij.ide.A.X) rootMethod.invoke(this, rootArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!found.equals(root)) {
                            break otherRef;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalArgumentException cause) {
                            e = cause;
                            throw a(e);
                        }
                    }
                    try {
                        // The root reference never reaches the entry method.
                        return false;
                    } catch (IllegalArgumentException ex) {
                        e = ex;
                    }
                    throw a(e);
                }
                Object entriesByRef = b2.c(-633985702353873406L, key).get(this);
                Object[] getArgs = b2.a(ref);
                Method getMethod = b2.d(-630952429570913626L, key);
                try {
                    found = (Object) getMethod.invoke(entriesByRef, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Q_ entry = (Q_) found;
            Q_ target;
            Object[] targetArgs;
            boolean disabled;
            IllegalArgumentException e;
            resolved: {
                try {
                    target = entry;
                    targetArgs = guard;
                    // With a positive key and a non-null guard, a missing entry ends with false.
                    if (key <= 0L) {
                        break resolved;
                    }
                    if (targetArgs != null) {
                        if (target == null) {
                            disabled = false;
                            return disabled;
                        }
                        target = entry;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                try {
                    targetArgs = b2.a(disabledKey);
                } catch (IllegalArgumentException ex) {
                    e = ex;
                    throw a(e);
                }
            }
            try {
                Method disabledMethod = b2.d(-623129715884003199L, key);
                Q_ owner = target;
                Object[] callArgs = targetArgs;
                try {
                    disabled = (Boolean) disabledMethod.invoke(owner, callArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // With a null guard the raw answer is returned; otherwise it is returned as a
                // plain true or false.
                if (guard == null) {
                    return disabled;
                }
                if (!disabled) {
                    disabled = false;
                    return disabled;
                }
                return true;
            } catch (IllegalArgumentException ex) {
                e = ex;
            }
            throw a(e);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the collection that belongs to ref's source. The root reference's source is read as
     * a field of an object held in a field of this; any other reference's source is its index
     * entry, cast to Q4. A null source yields the result of a no-argument static method; a
     * non-null one yields the result of a method called on it with a derived key.
     */
    @Override
    @NotNull
    public Collection A_9(com.intellij.ide.A.X ref, long key) {
        try {
            long rootKey = key ^ 0xf6fa3469704L;
            long dependentsKey = key ^ 0xa5486f8964cL;
            com.intellij.ide.A.O[] guard = l.Q();
            Q4 registry;
            resolved: {
                Object found;
                lookedUp: {
                    otherRef: {
                        IllegalArgumentException e;
                        try {
                            found = ref;
                            if (guard == null) {
                                break lookedUp;
                            }
                            Object[] rootArgs = b2.a(rootKey);
                            Method rootMethod = b2.d(-9105235721346435512L, key);
                            com.intellij.ide.A.X root;
                            try {
                                root = (com.intellij.ide.A.X) rootMethod.invoke(this, rootArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (!found.equals(root)) {
                                break otherRef;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException cause) {
                                e = cause;
                                throw a(e);
                            }
                        }
                        try {
                            Object rootEntry = b2.c(-9105426145236334681L, key).get(this);
                            registry = (Q4) b2.c(-9097749507864676760L, key).get(rootEntry);
                            break resolved;
                        } catch (IllegalArgumentException ex) {
                            e = ex;
                        }
                        throw a(e);
                    }
                    Object entriesByRef = b2.c(-9106088649784090479L, key).get(this);
                    Object[] getArgs = b2.a(ref);
                    Method getMethod = b2.d(-9102507285143094219L, key);
                    try {
                        found = (Object) getMethod.invoke(entriesByRef, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Index values are stored as Q_, so this cast succeeds only if the entry is also a
                // Q4; otherwise it throws ClassCastException.
                registry = (Q4) found;
            }
            Q4 source = registry;
            Collection collection;
            collected: {
                Q4 target;
                Object[] targetArgs;
                query: {
                    present: {
                        try {
                            target = source;
                            targetArgs = guard;
                            if (key < 0L) {
                                break query;
                            }
                            if (targetArgs == null) {
                                break present;
                            }
                            if (target != null) {
                                target = source;
                                break present;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        // No source: the list comes from a static method taking no arguments.
                        Object[] emptyArgs = b2.d();
                        Method emptyMethod = b2.d(-9090818276409250963L, key);
                        try {
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break collected;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    targetArgs = b2.a(dependentsKey);
                }
                Method dependentsMethod = b2.d(-9086577182972698331L, key);
                Q4 owner = target;
                Object[] callArgs = targetArgs;
                try {
                    collection = (Collection) dependentsMethod.invoke(owner, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // For a positive key a null collection triggers a static call with code 2 before
                // it is returned; Q(int) in this class turns code 2 into an IllegalStateException.
                if (key > 0L && collection == null) {
                    Object[] args = b2.a(2);
                    Method method = b2.d(-9102557340804166843L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Applies action to ref and returns the w built at the end by a method on this, called with a
     * derived key and ref. The source is ref's index entry, or, for the root reference when it has
     * no entry, an object read from the manager. A Ql action leads only to a chain of manager
     * checks and the refreshKey call. Any other action gets a status; when that status is active,
     * the enableKey call on the source and the notifyKey and refreshKey calls on the manager
     * follow.
     */
    @Override
    public com.intellij.ide.A.w A(com.intellij.ide.A.X ref, com.intellij.ide.A.U action, long key) {
        try {
            // One derived key per reflective step. Several of them are also split into a high long
            // and a low short for callees that take that pair.
            long rootKey = key ^ 0x44eb5caf69d2L;
            long loadedKey = key ^ 0x6d01d5fd20f0L;
            long loadedKeyHigh = loadedKey >>> 16;
            int loadedKeyLow = (int) (loadedKey << 48 >>> 48);
            long idKey = key ^ 0x5cbb708cf4d3L;
            long buildKey = key ^ 0x5add9122040fL;
            long buildKeyHigh = buildKey >>> 16;
            int buildKeyLow = (int) (buildKey << 48 >>> 48);
            long refreshKey = key ^ 0x2618ac6fbacbL;
            long nameKey = key ^ 0x1e3506c96084L;
            long nameKeyHigh = nameKey >>> 16;
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long statusKey = key ^ 0x6b5c625b30f1L;
            long statusKeyHigh = statusKey >>> 16;
            int statusKeyLow = (int) (statusKey << 48 >>> 48);
            long fallbackStatusKey = key ^ 0x763918a28081L;
            long activeKey = key ^ 0x12dd91afba82L;
            long activeKeyHigh = activeKey >>> 16;
            int activeKeyLow = (int) (activeKey << 48 >>> 48);
            long recordKey = key ^ 0x75f7e190f15aL;
            long enableKey = key ^ 0x37b5c9862108L;
            long enableKeyHigh = enableKey >>> 16;
            int enableKeyLow = (int) (enableKey << 48 >>> 48);
            long notifyKey = key ^ 0x72cfef42dd74L;
            long resultKey = key ^ 0x193cd0bab6fcL;
            com.intellij.ide.A.O[] guard = l.Q();
            Object[] rootArgs = b2.a(rootKey);
            Method rootMethod = b2.d(9184528346709182622L, key);
            com.intellij.ide.A.X root;
            try {
                root = (com.intellij.ide.A.X) rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isRoot is fixed here. It steers the choice of source, the kind of status lookup and
            // the history step.
            boolean isRoot = ref.equals(root);
            Object entriesByRef = b2.c(9184782591063940679L, key).get(this);
            Object[] getArgs = b2.a(ref);
            Method getMethod = b2.d(9185986842192380643L, key);
            Object found;
            try {
                found = getMethod.invoke(entriesByRef, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Q_ entry = (Q_) found;
            com.intellij.ide.A.O[] guardRef = guard;
            Q4 registry;
            registryResolved: {
                useEntry: {
                    try {
                        try {
                            // Only the root reference without an index entry takes its source from
                            // the manager. Every other case, including a non-root reference
                            // without an entry, uses the entry, which may be null.
                            if (entry != null || !isRoot) {
                                break useEntry;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        Object manager = b2.c(9184331321597213041L, key).get(this);
                        registry = (Q4) b2.c(9180594998894414014L, key).get(manager);
                        break registryResolved;
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                }
                registry = entry;
            }
            Q4 source = registry;
            o self;
            Object[] resultArgs;
            resultArgsReady: {
                prepareResult: {
                    finish: {
                        boolean statusMode;
                        decide: {
                            IllegalArgumentException e;
                            IllegalArgumentException ex;
                            buildFailed: {
                                IllegalArgumentException cause;
                                idFailed: {
                                    IllegalArgumentException error;
                                    loadedFailed: {
                                        IllegalArgumentException problem;
                                        enabledFailed: {
                                            IllegalArgumentException fault;
                                            guardFailed: {
                                                try {
                                                    // With a positive key, a null source skips all work
                                                    // and goes straight to building the result.
                                                    if (key > 0L && source == null) {
                                                        break finish;
                                                    }
                                                    // statusMode first records whether the action is a
                                                    // Ql. For other actions it is replaced by isRoot
                                                    // before the status step.
                                                    statusMode = action instanceof Ql;
                                                    if (key <= 0L || guardRef == null || key <= 0L) {
                                                        break decide;
                                                    }
                                                } catch (IllegalArgumentException issue) {
                                                    try {
                                                        throw a(issue);
                                                    } catch (IllegalArgumentException caught) {
                                                        fault = caught;
                                                        break guardFailed;
                                                    }
                                                }
                                                IllegalArgumentException issue;
                                                notEnabled: {
                                                    try {
                                                        try {
                                                            // Non-Ql actions leave this chain and go on to
                                                            // status resolution.
                                                            if (!statusMode) {
                                                                break notEnabled;
                                                            }
                                                        } catch (IllegalArgumentException caught) {
                                                            fault = caught;
                                                            break guardFailed;
                                                        }
                                                        self = this;
                                                        if (guardRef == null) {
                                                            break prepareResult;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        problem = caught;
                                                        break enabledFailed;
                                                    }
                                                    try {
                                                        try {
                                                            Object manager = b2.c(9184331321597213041L, key).get(self);
                                                            // First manager check: a boolean method given the
                                                            // split loaded key. False stops the work and goes to
                                                            // the result.
                                                            Object[] loadedArgs = b2.a(loadedKeyHigh, (short) loadedKeyLow);
                                                            Method loadedMethod = b2.d(9162626322983724488L, key);
                                                            boolean loaded;
                                                            try {
                                                                loaded = (Boolean) loadedMethod.invoke(manager, loadedArgs);
                                                            } catch (InvocationTargetException caught) {
                                                                throw caught.getTargetException();
                                                            }
                                                            if (!loaded) {
                                                                break finish;
                                                            }
                                                        } catch (IllegalArgumentException caught) {
                                                            error = caught;
                                                            break loadedFailed;
                                                        }
                                                        self = this;
                                                        if (guardRef == null) {
                                                            break prepareResult;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        cause = caught;
                                                        break idFailed;
                                                    }
                                                    try {
                                                        try {
                                                            Object manager = b2.c(9184331321597213041L, key).get(self);
                                                            // Second check: the manager is asked about the id
                                                            // read from ref. False again goes to the result.
                                                            Object[] idArgs = b2.a(idKey);
                                                            Method idMethod = b2.d(9164527654963820615L, key);
                                                            Object id;
                                                            try {
                                                                id = idMethod.invoke(ref, idArgs);
                                                            } catch (InvocationTargetException caught) {
                                                                throw caught.getTargetException();
                                                            }
                                                            Object[] knownArgs = b2.a(id);
                                                            Method knownMethod = b2.d(9181461279772783739L, key);
                                                            boolean known;
                                                            try {
                                                                known = (Boolean) knownMethod.invoke(manager, knownArgs);
                                                            } catch (InvocationTargetException caught) {
                                                                throw caught.getTargetException();
                                                            }
                                                            if (!known) {
                                                                break finish;
                                                            }
                                                        } catch (IllegalArgumentException caught) {
                                                            e = caught;
                                                            break buildFailed;
                                                        }
                                                        self = this;
                                                        resultArgs = guardRef;
                                                        if (key < 0L) {
                                                            break resultArgsReady;
                                                        }
                                                        if (resultArgs == null) {
                                                            break prepareResult;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        ex = caught;
                                                        throw a(ex);
                                                    }
                                                    Object manager = b2.c(9184331321597213041L, key).get(self);
                                                    // The running IDE's build time, from
                                                    // ApplicationInfoImpl's shadow instance, converted
                                                    // to a Date through its epoch milliseconds. It is
                                                    // passed with the source to the third manager check.
                                                    Date date = new Date(ApplicationInfoImpl.getShadowInstance()
                                                            .getBuildTime().toInstant().toEpochMilli());
                                                    try {
                                                        Object[] buildArgs = b2.a(source, buildKeyHigh, date, (short) buildKeyLow);
                                                        Method buildMethod = b2.d(9181219773989681923L, key);
                                                        boolean compatible;
                                                        try {
                                                            compatible = (Boolean) buildMethod.invoke(manager, buildArgs);
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                        if (!compatible) {
                                                            break finish;
                                                        }
                                                        // All three checks passed: the refreshKey call runs
                                                        // on the manager, and with a non-null guard the Ql
                                                        // path ends here without status resolution.
                                                        Object refreshTarget = b2.c(9184331321597213041L, key).get(this);
                                                        Object[] refreshArgs = b2.a(refreshKey);
                                                        Method refreshMethod = b2.d(9156459860847066777L, key);
                                                        try {
                                                            refreshMethod.invoke(refreshTarget, refreshArgs);
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                        if (guardRef != null) {
                                                            break finish;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        try {
                                                            throw a(caught);
                                                        } catch (IllegalArgumentException thrown) {
                                                            issue = thrown;
                                                            throw a(issue);
                                                        }
                                                    }
                                                }
                                                try {
                                                    // For non-Ql actions, isRoot chooses which of the
                                                    // two status lookups below is used.
                                                    statusMode = isRoot;
                                                    break decide;
                                                } catch (IllegalArgumentException caught) {
                                                    issue = caught;
                                                }
                                                throw a(issue);
                                            }
                                            // Each IllegalArgumentException caught in the chain
                                            // above is passed outward through the labelled blocks
                                            // by way of a, and finally rethrown unchanged.
                                            try {
                                                throw a(fault);
                                            } catch (IllegalArgumentException issue) {
                                                problem = issue;
                                            }
                                        }
                                        try {
                                            throw a(problem);
                                        } catch (IllegalArgumentException fault) {
                                            error = fault;
                                        }
                                    }
                                    try {
                                        throw a(error);
                                    } catch (IllegalArgumentException problem) {
                                        cause = problem;
                                    }
                                }
                                try {
                                    throw a(cause);
                                } catch (IllegalArgumentException error) {
                                    e = error;
                                }
                            }
                            try {
                                throw a(e);
                            } catch (IllegalArgumentException cause) {
                                ex = cause;
                            }
                            throw a(ex);
                        }
                        Aq status;
                        statusResolved: {
                            try {
                                // For the root reference, the status comes from a manager method
                                // given the source's name (read with the split name key), the
                                // action and the split status key.
                                if (statusMode) {
                                    Object manager = b2.c(9184331321597213041L, key).get(this);
                                    Object[] nameArgs = b2.a(nameKeyHigh, (short) nameKeyLow);
                                    Method nameMethod = b2.d(9154435609787320198L, key);
                                    Object name;
                                    try {
                                        name = nameMethod.invoke(source, nameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] statusArgs = b2.a(statusKeyHigh, name, action, (short) statusKeyLow);
                                    Method statusMethod = b2.d(9180844258974024594L, key);
                                    try {
                                        status = (Aq) statusMethod.invoke(manager, statusArgs);
                                        break statusResolved;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                throw a(e);
                            }
                            // For other references, a different manager method supplies the
                            // status, given the entry, the action, null and fallbackStatusKey.
                            Object manager = b2.c(9184331321597213041L, key).get(this);
                            Object[] fallbackArgs = b2.a(entry, action, null, fallbackStatusKey);
                            Method fallbackMethod = b2.d(9156877064087823711L, key);
                            try {
                                status = (Aq) fallbackMethod.invoke(manager, fallbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Aq resolved = status;
                        Object[] activeArgs = b2.a(activeKeyHigh, (short) activeKeyLow);
                        Method activeMethod = b2.d(9164583236170491616L, key);
                        boolean active;
                        try {
                            // Only an active status leads to changes; otherwise the method goes
                            // straight to building its result.
                            active = (Boolean) activeMethod.invoke(resolved, activeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (active) {
                            Object[] stateArgs = b2.d();
                            Method stateMethod = b2.d(9164404789372938844L, key);
                            com.intellij.A.P.R state;
                            try {
                                // The action's state; below it only decides whether a history
                                // record is written.
                                state = (com.intellij.A.P.R) stateMethod.invoke(action, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            refresh: {
                                notifyChange: {
                                    enable: {
                                        IllegalArgumentException e;
                                        IllegalArgumentException ex;
                                        recordFailed: {
                                            IllegalArgumentException cause;
                                            checkFailed: {
                                                try {
                                                    // With a positive key and a non-null guard: non-root
                                                    // references go straight to the enableKey call. The
                                                    // root also goes straight there when its status is
                                                    // not the object held in a static field, or when the
                                                    // state is null; in the remaining case a record is
                                                    // written first.
                                                    if (key <= 0L) {
                                                        break finish;
                                                    }
                                                    if (guardRef == null) {
                                                        break refresh;
                                                    }
                                                    if (!isRoot) {
                                                        break enable;
                                                    }
                                                } catch (IllegalArgumentException error) {
                                                    try {
                                                        throw a(error);
                                                    } catch (IllegalArgumentException problem) {
                                                        cause = problem;
                                                        break checkFailed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (key <= 0L) {
                                                            break notifyChange;
                                                        }
                                                        // An identity comparison, not equals: only the exact
                                                        // object held in the static field counts.
                                                        if (resolved != (Aq) b2.c(9167609160187256213L, key).get(null)) {
                                                            break enable;
                                                        }
                                                    } catch (IllegalArgumentException error) {
                                                        cause = error;
                                                        break checkFailed;
                                                    }
                                                    if (key < 0L) {
                                                        break notifyChange;
                                                    }
                                                    if (state == null) {
                                                        break enable;
                                                    }
                                                } catch (IllegalArgumentException error) {
                                                    e = error;
                                                    break recordFailed;
                                                }
                                                try {
                                                    Object manager = b2.c(9184331321597213041L, key).get(this);
                                                    Object history = b2.c(9162297941291307433L, key).get(manager);
                                                    Object[] idArgs = b2.a(idKey);
                                                    Method idMethod = b2.d(9164527654963820615L, key);
                                                    Object id;
                                                    try {
                                                        id = idMethod.invoke(ref, idArgs);
                                                    } catch (InvocationTargetException error) {
                                                        throw error.getTargetException();
                                                    }
                                                    // Record arguments: the id read from ref, the
                                                    // action's state, recordKey and the current time
                                                    // from new Date().
                                                    Object[] recordArgs = b2.a(id, state, recordKey, new Date());
                                                    Method recordMethod = b2.d(9167677302561680332L, key);
                                                    try {
                                                        recordMethod.invoke(history, recordArgs);
                                                        break enable;
                                                    } catch (InvocationTargetException error) {
                                                        throw error.getTargetException();
                                                    }
                                                } catch (IllegalArgumentException error) {
                                                    ex = error;
                                                    throw a(ex);
                                                }
                                            }
                                            try {
                                                throw a(cause);
                                            } catch (IllegalArgumentException error) {
                                                e = error;
                                            }
                                        }
                                        try {
                                            throw a(e);
                                        } catch (IllegalArgumentException cause) {
                                            ex = cause;
                                        }
                                        throw a(ex);
                                    }
                                    // The enableKey call: a method on the source given the action,
                                    // true and the split enable key.
                                    Object[] enableArgs = b2.a(action, true, enableKeyHigh, (short) enableKeyLow);
                                    Method enableMethod = b2.d(9165524934515986003L, key);
                                    try {
                                        enableMethod.invoke(source, enableArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object manager = b2.c(9184331321597213041L, key).get(this);
                                // Next, the notifyKey call on the manager with true and null.
                                Object[] notifyArgs = b2.a(notifyKey, true, null);
                                Method notifyMethod = b2.d(9160413360983914883L, key);
                                try {
                                    notifyMethod.invoke(manager, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // The last change step: the refreshKey call on the manager. With a
                            // null guard control jumps straight here.
                            Object manager = b2.c(9184331321597213041L, key).get(this);
                            Object[] refreshArgs = b2.a(refreshKey);
                            Method refreshMethod = b2.d(9156459860847066777L, key);
                            try {
                                refreshMethod.invoke(manager, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    self = this;
                }
                // The result is built from resultKey and ref by a method on this, whichever path
                // led here.
                resultArgs = b2.a(resultKey, ref);
            }
            Method resultMethod = b2.d(9186084237754560440L, key);
            o resultOwner = self;
            Object[] resultCallArgs = resultArgs;
            try {
                return (com.intellij.ide.A.w) resultMethod.invoke(resultOwner, resultCallArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns a name for ref. For the root reference it is the String in a field of this;
     * otherwise it is the name read from the descriptor of ref's index entry. When that gives null
     * or there is no entry, the name comes from a method called on ref. Unlike most methods here,
     * it uses a fixed key rather than one supplied by the caller.
     */
    @Override
    public String Q(com.intellij.ide.A.X ref) {
        try {
            // With a fixed key, every derived key here is the same on each call.
            long key = 16588560835500L;
            long rootKey = key ^ 0x478a7450b4ddL;
            long descriptorKey = key ^ 0x1e7167d48988L;
            long nameKey = key ^ 0x48b2b48680a1L;
            long nameKeyHigh = nameKey >>> 16;
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long fallbackNameKey = key ^ 0x566d6337e09eL;
            com.intellij.ide.A.O[] guard = l.Q();
            String name = null;
            com.intellij.ide.A.O[] guardRef = guard;
            named: {
                Object found;
                lookedUp: {
                    otherRef: {
                        try {
                            found = ref;
                            if (guardRef == null) {
                                break lookedUp;
                            }
                            Object[] rootArgs = b2.a(rootKey);
                            Method rootMethod = b2.d(-6738795992052361839L, key);
                            com.intellij.ide.A.X root;
                            try {
                                root = (com.intellij.ide.A.X) rootMethod.invoke(this, rootArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!found.equals(root)) {
                                break otherRef;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        // The root's name comes from a String field of this, not from an entry.
                        name = (String) b2.c(-6740549992890757495L, key).get(this);
                        break named;
                    }
                    Object entriesByRef = b2.c(-6739104148984102072L, key).get(this);
                    Object[] getArgs = b2.a(ref);
                    Method getMethod = b2.d(-6740713005594058772L, key);
                    try {
                        found = (Object) getMethod.invoke(entriesByRef, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Q_ entry = (Q_) found;
                Q_ target;
                try {
                    target = entry;
                    // A missing entry leaves name null, so the method on ref below supplies the
                    // name.
                    if (guardRef != null) {
                        if (target == null) {
                            break named;
                        }
                        target = entry;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] descriptorArgs = b2.a(descriptorKey);
                Method descriptorMethod = b2.d(-6772761308830644527L, key);
                Q_ owner = target;
                Object descriptor;
                try {
                    // First the entry's descriptor, then its name through the split name key.
                    descriptor = descriptorMethod.invoke(owner, descriptorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = b2.a(nameKeyHigh, (short) nameKeyLow);
                Method nameMethod = b2.d(-6766358109964076430L, key);
                try {
                    name = (String) nameMethod.invoke(descriptor, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                // With a null guard, name is returned even when null. Otherwise a non-null name is
                // returned, and only null reaches the call on ref.
                if (guardRef == null) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] fallbackArgs = b2.a(fallbackNameKey);
            Method fallbackMethod = b2.d(-6761658670624828842L, key);
            try {
                result = (String) fallbackMethod.invoke(ref, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Works through the collection returned by a method on this for ref. With a positive key and a
     * non-null guard, a first pass calls one method on each element and ignores whatever it
     * throws. A second pass over a fresh iterator calls a method with the split key on each
     * element, reads its state and checks it; on the first failed check it calls a method on this
     * with ref and that element, then stops. Afterwards the flushKey call runs, followed for the
     * root reference by a static restartKey call.
     */
    @Override
    public void A(com.intellij.ide.A.X ref, long key) {
        try {
            long rootKey = key ^ 0x1dadd1e73be8L;
            long dependentsKey = key ^ 0x12c272a1acecL;
            long disableKey = key ^ 0x244370434a20L;
            long splitKey = key ^ 0x14d1c790fe98L;
            // Here the key is split at 32 bits into two ints. For 0x0000123456789ABC the high int
            // is 0x1234 and the low int is 0x56789ABC.
            int splitHigh = (int) (splitKey >>> 32);
            int splitLow = (int) (splitKey << 32 >>> 32);
            long stateCheckKey = key ^ 0x21b36f366d33L;
            long detachKey = key ^ 0x59468d48523aL;
            long flushKey = key ^ 0x7f5e2127e8f1L;
            long restartKey = key ^ 0x62ad772cac7bL;
            com.intellij.ide.A.O[] guard = l.Q();
            Object[] rootArgs = b2.a(rootKey);
            Method rootMethod = b2.d(3265011426939574948L, key);
            com.intellij.ide.A.X root;
            try {
                root = (com.intellij.ide.A.X) rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isRoot is computed before iteration. It decides whether the static restartKey call
            // runs at the end, on the normal path and on the error path.
            boolean isRoot = ref.equals(root);
            com.intellij.ide.A.O[] guardRef = guard;
            Throwable e;
            failed: {
                Throwable ex;
                rethrown: {
                    com.intellij.ide.A.O[] guardState;
                    restartCheck: {
                        flush: {
                            iterated: {
                                try {
                                    // The collection comes from a method on this given ref and
                                    // dependentsKey. It is iterated twice, so it must support a
                                    // second iterator.
                                    Object[] dependentsArgs = b2.a(ref, dependentsKey);
                                    Method dependentsMethod = b2.d(3264685599554905855L, key);
                                    Collection collection;
                                    try {
                                        collection = (Collection) dependentsMethod.invoke(this, dependentsArgs);
                                    } catch (InvocationTargetException cause) {
                                        throw cause.getTargetException();
                                    }
                                    Collection dependents = collection;
                                    Object[] iteratorArgs = b2.d();
                                    Method iteratorMethod = b2.d(3250199992340713939L, key);
                                    Object iterator;
                                    try {
                                        iterator = (Iterator) iteratorMethod.invoke(dependents, iteratorArgs);
                                    } catch (InvocationTargetException cause) {
                                        throw cause.getTargetException();
                                    }
                                    while (true) {
                                        Object cursor = iterator;
                                        Object[] hasNextArgs = b2.d();
                                        Method hasNextMethod = b2.d(3310846785496309988L, key);
                                        boolean hasNext;
                                        try {
                                            hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
                                        } catch (InvocationTargetException cause) {
                                            throw cause.getTargetException();
                                        }
                                        Object current = null;
                                        int phase;
                                        // Phase 0 means an element is in hand for the first pass.
                                        // Phase 1 means the first pass is exhausted and the second
                                        // should start.
                                        if (hasNext) {
                                            Object cursorRef = iterator;
                                            Object[] nextArgs = b2.d();
                                            Method nextMethod = b2.d(3310711065668062131L, key);
                                            try {
                                                current = nextMethod.invoke(cursorRef, nextArgs);
                                            } catch (InvocationTargetException cause) {
                                                throw cause.getTargetException();
                                            }
                                            phase = 0;
                                        } else {
                                            phase = 1;
                                        }
                                        while (true) {
                                            Object pendingValue = null;
                                            int step;
                                            advanced: {
                                                if (phase == 0) {
                                                    com.intellij.ide.A.U action = (com.intellij.ide.A.U) current;
                                                    disabled: {
                                                        // Any Throwable from the first-pass call is caught
                                                        // and dropped, so one failing element does not stop
                                                        // the rest.
                                                        try {
                                                            Object[] disableArgs = b2.a(disableKey);
                                                            Method disableMethod = b2.d(3264907485529103415L, key);
                                                            try {
                                                                disableMethod.invoke(action, disableArgs);
                                                            } catch (InvocationTargetException cause) {
                                                                throw cause.getTargetException();
                                                            }
                                                        } catch (Throwable cause) {
                                                            break disabled;
                                                        }
                                                        pendingValue = guardRef;
                                                        if (key < 0L) {
                                                            step = 1;
                                                            break advanced;
                                                        }
                                                        if (pendingValue == null) {
                                                            step = 0;
                                                            break advanced;
                                                        }
                                                    }
                                                    if (guardRef == null) {
                                                        phase = 1;
                                                        continue;
                                                    }
                                                    // Leaves the inner loop so the outer loop fetches
                                                    // the next element for the first pass.
                                                    break;
                                                }
                                                // The second pass starts with a new iterator over
                                                // the same collection.
                                                Object[] rewindArgs = b2.d();
                                                Method rewindMethod = b2.d(3250199992340713939L, key);
                                                try {
                                                    current = (Iterator) rewindMethod.invoke(dependents, rewindArgs);
                                                } catch (InvocationTargetException cause) {
                                                    throw cause.getTargetException();
                                                }
                                                if (key <= 0L) {
                                                    phase = 0;
                                                    continue;
                                                }
                                                iterator = current;
                                                step = 0;
                                            }
                                            while (true) {
                                                InvocationTargetException cause;
                                                // Step 1 means pendingValue holds the latest hasNext
                                                // result; step 0 means that result must be fetched
                                                // first.
                                                if (step != 0) {
                                                    boolean more;
                                                    try {
                                                        if (false) {
                                                            throw (InvocationTargetException) null;
                                                        }
                                                        more = (Boolean) pendingValue;
                                                    } catch (InvocationTargetException error) {
                                                        cause = error;
                                                        throw cause.getTargetException();
                                                    }
                                                    if (more) {
                                                        Object cursorRef = iterator;
                                                        Object[] nextArgs = b2.d();
                                                        Method nextMethod = b2.d(3310711065668062131L, key);
                                                        Object next;
                                                        try {
                                                            next = nextMethod.invoke(cursorRef, nextArgs);
                                                        } catch (InvocationTargetException error) {
                                                            throw error.getTargetException();
                                                        }
                                                        com.intellij.ide.A.U action = (com.intellij.ide.A.U) next;
                                                        // Call on each element with the two 32-bit halves of
                                                        // splitKey.
                                                        Object[] splitArgs = b2.a(splitHigh, splitLow);
                                                        Method splitMethod = b2.d(3245298505489153555L, key);
                                                        try {
                                                            splitMethod.invoke(action, splitArgs);
                                                        } catch (InvocationTargetException error) {
                                                            throw error.getTargetException();
                                                        }
                                                        Object[] stateArgs = b2.d();
                                                        Method stateMethod = b2.d(3248459685094635622L, key);
                                                        com.intellij.A.P.R state;
                                                        try {
                                                            state = (com.intellij.A.P.R) stateMethod.invoke(action, stateArgs);
                                                        } catch (InvocationTargetException error) {
                                                            throw error.getTargetException();
                                                        }
                                                        Throwable error;
                                                        stepFailed: {
                                                            nextStep: {
                                                                Throwable problem;
                                                                checkFailed: {
                                                                    com.intellij.A.P.R checked;
                                                                    Object[] checkArgs;
                                                                    stateQuery: {
                                                                        needArgs: {
                                                                            haveState: {
                                                                                Throwable fault;
                                                                                try {
                                                                                    guardState = guardRef;
                                                                                    if (key < 0L) {
                                                                                        break restartCheck;
                                                                                    }
                                                                                    if (guardState == null) {
                                                                                        break flush;
                                                                                    }
                                                                                    try {
                                                                                        checked = state;
                                                                                        checkArgs = guardRef;
                                                                                        // A null state skips the check and moves on to the
                                                                                        // next element.
                                                                                        if (key > 0L) {
                                                                                            if (checkArgs != null) {
                                                                                                if (checked != null) {
                                                                                                break haveState;
                                                                                                }
                                                                                                break nextStep;
                                                                                            }
                                                                                            break needArgs;
                                                                                        }
                                                                                        break stateQuery;
                                                                                    } catch (Throwable issue) {
                                                                                        fault = issue;
                                                                                    }
                                                                                } catch (Throwable issue) {
                                                                                    try {
                                                                                        throw a(issue);
                                                                                    } catch (Throwable caught) {
                                                                                        fault = caught;
                                                                                    }
                                                                                }
                                                                                throw a(fault);
                                                                            }
                                                                            checked = state;
                                                                        }
                                                                        try {
                                                                            checkArgs = b2.a(stateCheckKey);
                                                                        } catch (Throwable fault) {
                                                                            problem = fault;
                                                                            break checkFailed;
                                                                        }
                                                                    }
                                                                    try {
                                                                        Method checkMethod = b2.d(3254345561246539608L, key);
                                                                        com.intellij.A.P.R checkTarget = checked;
                                                                        Object[] checkCallArgs = checkArgs;
                                                                        boolean valid;
                                                                        try {
                                                                            valid = (Boolean) checkMethod.invoke(checkTarget,
                                                                                    checkCallArgs);
                                                                        } catch (InvocationTargetException fault) {
                                                                            throw fault.getTargetException();
                                                                        }
                                                                        // A failed check triggers the detachKey call on this
                                                                        // with ref and the element. With a non-negative key
                                                                        // and a non-null guard, the pass then ends instead
                                                                        // of going on.
                                                                        if (!valid) {
                                                                            try {
                                                                                Object[] detachArgs = b2.a(ref, action, detachKey);
                                                                                Method detachMethod = b2.d(3264577938283946831L, key);
                                                                                try {
                                                                                    detachMethod.invoke(this, detachArgs);
                                                                                } catch (InvocationTargetException fault) {
                                                                                    throw fault.getTargetException();
                                                                                }
                                                                                if (key >= 0L) {
                                                                                    if (guardRef == null) {
                                                                                        break nextStep;
                                                                                    }
                                                                                    break;
                                                                                }
                                                                                break flush;
                                                                            } catch (Throwable fault) {
                                                                                error = fault;
                                                                                break stepFailed;
                                                                            }
                                                                        }
                                                                        break nextStep;
                                                                    } catch (Throwable fault) {
                                                                        problem = fault;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(problem);
                                                                } catch (Throwable fault) {
                                                                    error = fault;
                                                                    break stepFailed;
                                                                }
                                                            }
                                                            try {
                                                                if (guardRef == null) {
                                                                    break;
                                                                }
                                                                step = 0;
                                                                continue;
                                                            } catch (Throwable problem) {
                                                                error = problem;
                                                            }
                                                        }
                                                        throw a(error);
                                                    }
                                                    // No more elements: the second pass ends and control
                                                    // reaches the normal flushKey call.
                                                    break;
                                                }
                                                Object cursorRef = iterator;
                                                Object[] moreArgs = b2.d();
                                                Method moreMethod = b2.d(3310846785496309988L, key);
                                                try {
                                                    pendingValue = moreMethod.invoke(cursorRef, moreArgs);
                                                    step = 1;
                                                    continue;
                                                } catch (InvocationTargetException error) {
                                                    cause = error;
                                                }
                                                throw cause.getTargetException();
                                            }
                                            break iterated;
                                        }
                                    }
                                } catch (Throwable cause) {
                                    // Error path: the same flushKey call runs, and then, for a
                                    // non-negative key and the root reference, the restartKey
                                    // call, before the caught Throwable itself is rethrown.
                                    // Cleanup thus matches the normal path.
                                    try {
                                        Object owner = b2.c(3264852356847889227L, key).get(this);
                                        Object[] flushArgs = b2.a(flushKey);
                                        Method flushMethod = b2.d(3253884800345386147L, key);
                                        try {
                                            flushMethod.invoke(owner, flushArgs);
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                        if (key >= 0L && isRoot) {
                                            Object[] restartArgs = b2.a(restartKey);
                                            Method restartMethod = b2.d(3265078011206014018L, key);
                                            try {
                                                restartMethod.invoke(null, restartArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                        }
                                    } catch (Throwable error) {
                                        throw a(error);
                                    }
                                    throw cause;
                                }
                            }
                            // Normal path after both passes: the flushKey call on an object from a
                            // field of this.
                            Object owner = b2.c(3264852356847889227L, key).get(this);
                            Object[] flushArgs = b2.a(flushKey);
                            Method flushMethod = b2.d(3253884800345386147L, key);
                            try {
                                flushMethod.invoke(owner, flushArgs);
                            } catch (InvocationTargetException cause) {
                                throw cause.getTargetException();
                            }
                        }
                        try {
                            guardState = guardRef;
                        } catch (Throwable cause) {
                            ex = cause;
                            break rethrown;
                        }
                    }
                    try {
                        try {
                            // The static restartKey call runs only for the root reference and a
                            // non-null guard.
                            if (guardState != null && isRoot) {
                                Object[] restartArgs = b2.a(restartKey);
                                Method restartMethod = b2.d(3265078011206014018L, key);
                                try {
                                    restartMethod.invoke(null, restartArgs);
                                } catch (InvocationTargetException cause) {
                                    throw cause.getTargetException();
                                }
                            }
                            return;
                        } catch (Throwable cause) {
                            e = cause;
                            break failed;
                        }
                    } catch (Throwable cause) {
                        ex = cause;
                    }
                }
                try {
                    throw a(ex);
                } catch (Throwable cause) {
                    e = cause;
                }
            }
            throw a(e);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs a static reflective step with a derived key. It then disables, through
     * PluginManagerCore, the plugin whose PluginId is held in a static field, and hands a Runnable
     * that calls A(Application) to a method on the application.
     */
    private static void g_3(long key) {
        try {
            Object[] args = b2.a(key ^ 0x6f7cbb24f362L);
            Method method = b2.d(-9135848290328654121L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PluginManagerCore.disablePlugin((PluginId) b2.c(-9127732905049297130L, key).get(null));
            Application application = ApplicationManager.getApplication();
            // ModalityState.any() lets the Runnable run even while a modal dialog is open.
            Object[] laterArgs = b2.a((Runnable) () -> A(application), ModalityState.any());
            Method laterMethod = b2.d(-9111913814548004011L, key);
            try {
                laterMethod.invoke(application, laterArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Chooses where follow-up work runs. When either of two boolean fields of this is set, and the
     * current entry is missing or its status is not active, R is handed to a method on the
     * application and the method returns. Otherwise Q(fromStartup) is handed to the shared
     * executor service. Before that, for startup calls, StartupUtil.isInitialStart is completed
     * with false if it is still pending.
     */
    @Override
    public void A(boolean fromStartup, long key) {
        try {
            long currentKey = key ^ 0x39e81a92d103L;
            long actionKey = key ^ 0x2e06b50e2adfL;
            long nameKey = key ^ 0x6c2aa096b876L;
            long nameKeyHigh = nameKey >>> 16;
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long statusKey = key ^ 0x1943c404e803L;
            long statusKeyHigh = statusKey >>> 16;
            int statusKeyLow = (int) (statusKey << 48 >>> 48);
            long activeKey = key ^ 0x60c237f06270L;
            long activeKeyHigh = activeKey >>> 16;
            int activeKeyLow = (int) (activeKey << 48 >>> 48);
            com.intellij.ide.A.O[] guard = l.Q();
            background: {
                boolean pending;
                decided: {
                    forced: {
                        IllegalArgumentException e;
                        IllegalArgumentException ex;
                        flagFailed: {
                            try {
                                // First flag. True forces the check below without reading the
                                // second flag.
                                pending = b2.c(-6375137666635118539L, key).getBoolean(this);
                                if (guard == null) {
                                    break decided;
                                }
                                if (pending) {
                                    break forced;
                                }
                            } catch (IllegalArgumentException cause) {
                                try {
                                    throw a(cause);
                                } catch (IllegalArgumentException error) {
                                    e = error;
                                    break flagFailed;
                                }
                            }
                            try {
                                try {
                                    // Second flag. When both are false, the method skips straight
                                    // to the executor path.
                                    pending = b2.c(-6375222847444999061L, key).getBoolean(this);
                                    if (guard == null) {
                                        break decided;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    e = cause;
                                    break flagFailed;
                                }
                                if (pending) {
                                    break forced;
                                }
                                break background;
                            } catch (IllegalArgumentException cause) {
                                ex = cause;
                                throw a(ex);
                            }
                        }
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException cause) {
                            ex = cause;
                        }
                        throw a(ex);
                    }
                    // At least one flag is set. Handing R to the application is the default,
                    // unless the current entry's status turns out to be active.
                    pending = true;
                }
                boolean scheduleOnEdt = pending;
                Object registry = b2.c(-6375057811061841533L, key).get(this);
                Object[] currentArgs = b2.a(currentKey);
                Method currentMethod = b2.d(-6349392926819364092L, key);
                Q_ entry;
                try {
                    entry = (Q_) currentMethod.invoke(registry, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                evaluated: {
                    Q_ target;
                    Object[] targetArgs;
                    actionLookup: {
                        try {
                            target = entry;
                            targetArgs = guard;
                            if (key <= 0L) {
                                break actionLookup;
                            }
                            if (targetArgs != null) {
                                // No current entry keeps the default, so R is handed to the
                                // application.
                                if (target == null) {
                                    break evaluated;
                                }
                                target = entry;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        targetArgs = b2.a(actionKey);
                    }
                    Method actionMethod = b2.d(-6344620266632997524L, key);
                    Q_ actionOwner = target;
                    Object[] actionCallArgs = targetArgs;
                    com.intellij.ide.A.U action;
                    try {
                        action = (com.intellij.ide.A.U) actionMethod.invoke(actionOwner, actionCallArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Aq status;
                    statusResolved: {
                        noState: {
                            com.intellij.ide.A.U stateOwner;
                            Object[] stateArgs;
                            IllegalArgumentException e;
                            stateLookup: {
                                try {
                                    stateOwner = action;
                                    stateArgs = guard;
                                    if (key < 0L) {
                                        break stateLookup;
                                    }
                                    if (stateArgs != null) {
                                        if (stateOwner == null) {
                                            break noState;
                                        }
                                        stateOwner = action;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw a(ex);
                                }
                                try {
                                    stateArgs = b2.d();
                                } catch (IllegalArgumentException ex) {
                                    e = ex;
                                    throw a(e);
                                }
                            }
                            try {
                                Method stateMethod = b2.d(-6350933615665630546L, key);
                                com.intellij.ide.A.U stateTarget = stateOwner;
                                Object[] stateCallArgs = stateArgs;
                                com.intellij.A.P.R state;
                                try {
                                    state = (com.intellij.A.P.R) stateMethod.invoke(stateTarget, stateCallArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (state != null) {
                                    Object owner = b2.c(-6375057811061841533L, key).get(this);
                                    Object[] nameArgs = b2.a(nameKeyHigh, (short) nameKeyLow);
                                    Method nameMethod = b2.d(-6342927888956743820L, key);
                                    Object name;
                                    try {
                                        name = nameMethod.invoke(entry, nameArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] statusArgs = b2.a(statusKeyHigh, name, action, (short) statusKeyLow);
                                    Method statusMethod = b2.d(-6369608119411336352L, key);
                                    try {
                                        status = (Aq) statusMethod.invoke(owner, statusArgs);
                                        break statusResolved;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                break noState;
                            } catch (IllegalArgumentException ex) {
                                e = ex;
                            }
                            throw a(e);
                        }
                        // Static default status, used when there is no action or no state.
                        status = (Aq) b2.c(-6358688608625150514L, key).get(null);
                    }
                    Aq resolved = status;
                    boolean active;
                    try {
                        Object[] activeArgs = b2.a(activeKeyHigh, (short) activeKeyLow);
                        Method activeMethod = b2.d(-6350829765000233454L, key);
                        try {
                            active = (Boolean) activeMethod.invoke(resolved, activeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // With guard set the test is inverted, so an active status leads to the
                        // executor path and an inactive one to R.
                        if (guard != null) {
                            active = !active;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    scheduleOnEdt = active;
                }
                try {
                    // On this path a negative key returns without handing anything anywhere.
                    if (key < 0L) {
                        return;
                    }
                    if (scheduleOnEdt) {
                        Application application = ApplicationManager.getApplication();
                        // R is passed as a method reference bound to this, so it reads this
                        // instance's fields at the time it runs.
                        Object[] laterArgs = b2.a((Runnable) this::R);
                        Method laterMethod = b2.d(-6370699390200505917L, key);
                        try {
                            laterMethod.invoke(application, laterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            }
            // isInitialStart is a kotlinx CompletableDeferred from StartupUtil. It is completed
            // with false only for startup calls, only when the deferred is not null and not yet
            // completed.
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            submit: {
                IllegalArgumentException e;
                IllegalArgumentException ex;
                completeFailed: {
                    try {
                        if (guard == null) {
                            return;
                        }
                        if (!fromStartup) {
                            break submit;
                        }
                    } catch (IllegalArgumentException cause) {
                        try {
                            throw a(cause);
                        } catch (IllegalArgumentException error) {
                            e = error;
                            break completeFailed;
                        }
                    }
                    CompletableDeferred deferred;
                    checkDeferred: {
                        try {
                            try {
                                deferred = isInitialStart;
                                if (key < 0L || guard == null) {
                                    break checkDeferred;
                                }
                            } catch (IllegalArgumentException cause) {
                                e = cause;
                                break completeFailed;
                            }
                            if (deferred == null) {
                                break submit;
                            }
                        } catch (IllegalArgumentException cause) {
                            ex = cause;
                            throw a(ex);
                        }
                        deferred = isInitialStart;
                    }
                    IllegalArgumentException cause;
                    try {
                        boolean completed = deferred.isCompleted();
                        // Already completed: complete is not called again.
                        if (guard == null || completed) {
                            break submit;
                        }
                    } catch (IllegalArgumentException error) {
                        try {
                            throw a(error);
                        } catch (IllegalArgumentException problem) {
                            cause = problem;
                            throw a(cause);
                        }
                    }
                    try {
                        isInitialStart.complete(false);
                        break submit;
                    } catch (IllegalArgumentException error) {
                        cause = error;
                    }
                    throw a(cause);
                }
                try {
                    throw a(e);
                } catch (IllegalArgumentException cause) {
                    ex = cause;
                }
                throw a(ex);
            }
            // Q(fromStartup) is wrapped in a Runnable and handed to a method of the shared
            // executor service from AppExecutorUtil.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] submitArgs = b2.a((Runnable) () -> Q(fromStartup));
            Method submitMethod = b2.d(-6403460197584424912L, key);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Does the background work for A(boolean, long). It resets a holder of the outer object, may
     * abort when called from startup and a static check refuses, builds a list of entries filtered
     * by A(R), and acts on whether the current entry is in that list. It may disable that entry's
     * plugin and give the list to the outer object, then run the restartKey and scheduleKey steps,
     * the cancelKey step, or a reload that includes DynamicPaidPluginsService loading paid
     * plugins. The startup check and the list work are wrapped so that the finishKey call on the
     * outer object runs after them whether they return or throw.
     */
    private void Q(boolean fromStartup) {
        try {
            long key = 72363129527230L;
            long holderKey = key ^ 0x35ac5f0fbfffL;
            long resetKey = key ^ 0x6f585b64fda5L;
            long checkKey = key ^ 0x63ca252ebae2L;
            long abortKey = key ^ 0x2b70b56a3791L;
            long currentKey = key ^ 0x6509dd52cecL;
            long listKey = key ^ 0x3f68ce5af869L;
            long descriptorKey = key ^ 0x50b76e33719aL;
            long bundledKey = key ^ 0x7460fdf4774eL;
            long allowKey = key ^ 0x6893b49251cL;
            long allowKeyHigh = allowKey >>> 16;
            int allowKeyLow = (int) (allowKey << 48 >>> 48);
            long pluginIdKey = key ^ 0x1aa44c47a43bL;
            long applyKey = key ^ 0x15bee7eb7382L;
            long applyKeyHigh = applyKey >>> 16;
            int applyKeyLow = (int) (applyKey << 48 >>> 48);
            long restartKey = key ^ 0x19306058283eL;
            long scheduleKey = key ^ 0x319c7fbad85fL;
            long cancelKey = key ^ 0x185e33f45273L;
            long actionKey = key ^ 0x11be3249d730L;
            long reloadKey = key ^ 0x35f5eb69edaeL;
            long afterReloadKey = key ^ 0x2d1a12bbcf71L;
            long finishKey = key ^ 0x397c44024680L;
            com.intellij.ide.A.O[] guard = l.Q();
            // The outer Ag is read from a field of this.
            Ag outer = (Ag) b2.c(6514458003491757164L, key).get(this);
            done: {
                Throwable failure;
                failed: {
                    collect: {
                        if (guard != null) {
                            // With a non-null guard, the holder from the outer object is reset
                            // first, before any check.
                            Object[] holderArgs = b2.a(holderKey);
                            Method holderMethod = b2.d(6486267744179043852L, key);
                            Ag target = outer;
                            Object holder;
                            try {
                                holder = holderMethod.invoke(target, holderArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] resetArgs = b2.a(resetKey);
                            Method resetMethod = b2.d(6486172791776407144L, key);
                            try {
                                resetMethod.invoke(holder, resetArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            try {
                                IllegalArgumentException e;
                                checkFailed: {
                                    // Only startup runs consult the static check. A false answer
                                    // makes the abortKey call on the outer object and jumps to the
                                    // final finishKey call.
                                    if (fromStartup) {
                                        try {
                                            Object[] checkArgs = b2.a(checkKey);
                                            Method checkMethod = b2.d(6514178059991191370L, key);
                                            boolean allowed;
                                            try {
                                                allowed = (Boolean) checkMethod.invoke(null, checkArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            if (!allowed) {
                                                try {
                                                    Object owner = b2.c(6514458003491757164L, key).get(this);
                                                    Object[] abortArgs = b2.a(abortKey);
                                                    Method abortMethod = b2.d(6495214236263168949L, key);
                                                    try {
                                                        abortMethod.invoke(owner, abortArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    if (guard != null) {
                                                        break done;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    e = ex;
                                                    break checkFailed;
                                                }
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            try {
                                                throw a(ex);
                                            } catch (IllegalArgumentException cause) {
                                                e = cause;
                                                break checkFailed;
                                            }
                                        }
                                    }
                                    try {
                                        // The outer object is read again after the check, so the
                                        // list work uses the field's current value.
                                        outer = (Ag) b2.c(6514458003491757164L, key).get(this);
                                        break collect;
                                    } catch (IllegalArgumentException ex) {
                                        e = ex;
                                    }
                                }
                                throw a(e);
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                        }
                    }
                    try {
                        Object[] currentArgs = b2.a(currentKey);
                        Method currentMethod = b2.d(6488934441137352427L, key);
                        Ag target = outer;
                        Q_ current;
                        try {
                            // Current entry of the outer object. It may be null, and a null entry
                            // counts as not contained in the list.
                            current = (Q_) currentMethod.invoke(target, currentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Q_ entry = current;
                        Object listOwner = b2.c(6514458003491757164L, key).get(this);
                        // Candidate list: a method on the outer object given false and the
                        // predicate A(R). It is copied into a new ArrayList, so the removal below
                        // changes only the copy.
                        Object[] listArgs = b2.a(listKey, false, (Predicate<com.intellij.A.P.R>) o::A);
                        Method listMethod = b2.d(6502387306436500638L, key);
                        Collection collection;
                        try {
                            collection = (Collection) listMethod.invoke(listOwner, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ArrayList list = new ArrayList<>(collection);
                        boolean changed = false;
                        boolean contained;
                        containsChecked: {
                            notContained: {
                                IllegalArgumentException e;
                                try {
                                    if (entry == null) {
                                        break notContained;
                                    }
                                    try {
                                        Object[] containsArgs = b2.a(entry);
                                        Method containsMethod = b2.d(6514314350836235860L, key);
                                        try {
                                            // contains on the ArrayList uses equals, so an equal
                                            // entry counts as contained even when it is a
                                            // different object.
                                            contained = (Boolean) containsMethod.invoke(list, containsArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (guard != null) {
                                            if (!contained) {
                                                break notContained;
                                            }
                                            contained = true;
                                        }
                                        break containsChecked;
                                    } catch (IllegalArgumentException ex) {
                                        e = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw a(ex);
                                    } catch (IllegalArgumentException cause) {
                                        e = cause;
                                    }
                                }
                                throw a(e);
                            }
                            contained = false;
                        }
                        boolean wasContained = contained;
                        boolean proceed;
                        evaluated: {
                            apply: {
                                allowChecked: {
                                    IllegalArgumentException e;
                                    allowFailed: {
                                        checkAllowed: {
                                            Q_ descriptorOwner;
                                            readDescriptor: {
                                                haveEntry: {
                                                    IllegalArgumentException ex;
                                                    entryFailed: {
                                                        IllegalArgumentException cause;
                                                        try {
                                                            // The allow check runs when the entry is contained
                                                            // or missing. An entry that exists but is not in the
                                                            // list first has the bundledKey test run on its
                                                            // descriptor; a true answer goes straight to the
                                                            // apply step and skips the allow check.
                                                            proceed = wasContained;
                                                            if (guard == null) {
                                                                break allowChecked;
                                                            }
                                                            try {
                                                                if (!proceed) {
                                                                    try {
                                                                        descriptorOwner = entry;
                                                                        if (guard == null) {
                                                                            break readDescriptor;
                                                                        }
                                                                        if (descriptorOwner != null) {
                                                                            break haveEntry;
                                                                        }
                                                                    } catch (IllegalArgumentException error) {
                                                                        ex = error;
                                                                        break entryFailed;
                                                                    }
                                                                }
                                                                break checkAllowed;
                                                            } catch (IllegalArgumentException error) {
                                                                cause = error;
                                                            }
                                                        } catch (IllegalArgumentException error) {
                                                            try {
                                                                throw a(error);
                                                            } catch (IllegalArgumentException problem) {
                                                                cause = problem;
                                                            }
                                                        }
                                                        try {
                                                            throw a(cause);
                                                        } catch (IllegalArgumentException error) {
                                                            ex = error;
                                                        }
                                                    }
                                                    throw a(ex);
                                                }
                                                descriptorOwner = entry;
                                            }
                                            try {
                                                Object[] descriptorArgs = b2.a(descriptorKey);
                                                Method descriptorMethod = b2.d(6489721969033100995L, key);
                                                Q_ descriptorTarget = descriptorOwner;
                                                Object descriptor;
                                                try {
                                                    descriptor = descriptorMethod.invoke(descriptorTarget, descriptorArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                Object[] bundledArgs = b2.a(bundledKey);
                                                Method bundledMethod = b2.d(6516369396222694328L, key);
                                                try {
                                                    // The bundledKey test on the entry's descriptor.
                                                    proceed = (Boolean) bundledMethod.invoke(descriptor, bundledArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                if (guard == null) {
                                                    break evaluated;
                                                }
                                                try {
                                                    if (proceed) {
                                                        break apply;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    e = ex;
                                                    break allowFailed;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                try {
                                                    throw a(ex);
                                                } catch (IllegalArgumentException cause) {
                                                    e = cause;
                                                    break allowFailed;
                                                }
                                            }
                                        }
                                        try {
                                            // Allow check: a static method given false and the
                                            // split allow key. False skips to the apply step
                                            // without marking a change.
                                            Object[] allowArgs = b2.a(false, allowKeyHigh, (short) allowKeyLow);
                                            Method allowMethod = b2.d(6515087393400316676L, key);
                                            try {
                                                proceed = (Boolean) allowMethod.invoke(null, allowArgs);
                                                break allowChecked;
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            e = ex;
                                        }
                                    }
                                    throw a(e);
                                }
                                try {
                                    if (guard == null) {
                                        break evaluated;
                                    }
                                    if (!proceed) {
                                        break apply;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw a(e);
                                }
                                // Allowed: changed is set. A contained entry is removed from the
                                // list, and its plugin is disabled through PluginManagerCore using
                                // the PluginId read from its descriptor.
                                changed = true;
                                IllegalArgumentException e;
                                try {
                                    proceed = wasContained;
                                    if (guard == null) {
                                        break evaluated;
                                    }
                                    try {
                                        if (proceed) {
                                            Object[] removeArgs = b2.a(entry);
                                            Method removeMethod = b2.d(6514446655919548193L, key);
                                            try {
                                                removeMethod.invoke(list, removeArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] descriptorArgs = b2.a(descriptorKey);
                                            Method descriptorMethod = b2.d(6489721969033100995L, key);
                                            Object descriptor;
                                            try {
                                                descriptor = descriptorMethod.invoke(entry, descriptorArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] pluginIdArgs = b2.a(pluginIdKey);
                                            Method pluginIdMethod = b2.d(6489938721226614924L, key);
                                            PluginId id;
                                            try {
                                                id = (PluginId) pluginIdMethod.invoke(descriptor, pluginIdArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            PluginManagerCore.disablePlugin(id);
                                        }
                                        break apply;
                                    } catch (IllegalArgumentException ex) {
                                        e = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw a(ex);
                                    } catch (IllegalArgumentException cause) {
                                        e = cause;
                                    }
                                }
                                throw a(e);
                            }
                            Object owner = b2.c(6514458003491757164L, key).get(this);
                            // Apply step, reached on each path when guard is not null. The outer
                            // object receives the list, possibly shortened, with the split apply
                            // key, and a no-argument method on what it returns reports success.
                            Object[] applyArgs = b2.a(applyKeyHigh, list, (short) applyKeyLow);
                            Method applyMethod = b2.d(6493667902794293527L, key);
                            Object applyResult;
                            try {
                                applyResult = applyMethod.invoke(owner, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] successArgs = b2.d();
                            Method successMethod = b2.d(6517420991568102241L, key);
                            try {
                                proceed = (Boolean) successMethod.invoke(applyResult, successArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        try {
                            // An unsuccessful apply also counts as a change. Afterwards proceed
                            // equals changed, so it is true when the allow check passed or the
                            // apply did not succeed.
                            if (guard != null) {
                                if (!proceed) {
                                    changed = true;
                                }
                                proceed = changed;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        decided: {
                            IllegalArgumentException e;
                            restartFailed: {
                                skipRestart: {
                                    IllegalArgumentException ex;
                                    innerFailed: {
                                        IllegalArgumentException cause;
                                        outerFailed: {
                                            IllegalArgumentException error;
                                            try {
                                                if (guard == null) {
                                                    break decided;
                                                }
                                                try {
                                                    // A change with a contained entry runs the static
                                                    // restartKey call, hands o::Q to the outer object
                                                    // with scheduleKey, and ends at the finishKey call.
                                                    if (proceed) {
                                                        try {
                                                            proceed = wasContained;
                                                            if (guard != null) {
                                                                try {
                                                                    if (proceed) {
                                                                        try {
                                                                            Object[] restartArgs = b2.a(restartKey);
                                                                            Method restartMethod = b2.d(6515165147913590155L, key);
                                                                            try {
                                                                                restartMethod.invoke(null, restartArgs);
                                                                            } catch (InvocationTargetException problem) {
                                                                                throw problem.getTargetException();
                                                                            }
                                                                            Object owner = b2.c(6514458003491757164L, key)
                                                                                    .get(this);
                                                                            Object[] scheduleArgs = b2.a(scheduleKey, (Runnable) o::Q);
                                                                            Method scheduleMethod = b2.d(6485576276363721634L, key);
                                                                            try {
                                                                                scheduleMethod.invoke(owner, scheduleArgs);
                                                                            } catch (InvocationTargetException problem) {
                                                                                throw problem.getTargetException();
                                                                            }
                                                                            if (guard != null) {
                                                                                break done;
                                                                            }
                                                                        } catch (IllegalArgumentException problem) {
                                                                            e = problem;
                                                                            break restartFailed;
                                                                        }
                                                                    }
                                                                    break skipRestart;
                                                                } catch (IllegalArgumentException problem) {
                                                                    ex = problem;
                                                                    break innerFailed;
                                                                }
                                                            }
                                                            break decided;
                                                        } catch (IllegalArgumentException problem) {
                                                            cause = problem;
                                                            break outerFailed;
                                                        }
                                                    }
                                                    break skipRestart;
                                                } catch (IllegalArgumentException problem) {
                                                    error = problem;
                                                }
                                            } catch (IllegalArgumentException problem) {
                                                try {
                                                    throw a(problem);
                                                } catch (IllegalArgumentException fault) {
                                                    error = fault;
                                                }
                                            }
                                            try {
                                                throw a(error);
                                            } catch (IllegalArgumentException problem) {
                                                cause = problem;
                                            }
                                        }
                                        try {
                                            throw a(cause);
                                        } catch (IllegalArgumentException error) {
                                            ex = error;
                                        }
                                    }
                                    try {
                                        throw a(ex);
                                    } catch (IllegalArgumentException cause) {
                                        e = cause;
                                        break restartFailed;
                                    }
                                }
                                try {
                                    // Otherwise proceed keeps the value of changed.
                                    proceed = changed;
                                    break decided;
                                } catch (IllegalArgumentException ex) {
                                    e = ex;
                                }
                            }
                            throw a(e);
                        }
                        try {
                            // A change without a contained entry makes the cancelKey call on the
                            // outer object and ends.
                            if (proceed) {
                                Object owner = b2.c(6514458003491757164L, key).get(this);
                                Object[] cancelArgs = b2.a(cancelKey);
                                Method cancelMethod = b2.d(6517692512789543414L, key);
                                try {
                                    cancelMethod.invoke(owner, cancelArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (guard != null) {
                                    break done;
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        Object actionOwner = b2.c(6514458003491757164L, key).get(this);
                        // No change: an object from a field of the outer object is asked for an
                        // action. If there is one and its state is not null, the reloadKey call,
                        // DynamicPaidPluginsService.loadPaidPlugins and a static afterReloadKey
                        // call run in that order.
                        Object actions = b2.c(6518198660504513955L, key).get(actionOwner);
                        Object[] actionArgs = b2.a(actionKey);
                        Method actionMethod = b2.d(6493168954706454659L, key);
                        com.intellij.ide.A.U action;
                        try {
                            action = (com.intellij.ide.A.U) actionMethod.invoke(actions, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IllegalArgumentException e;
                        reloadFailed: {
                            IllegalArgumentException ex;
                            try {
                                if (guard == null) {
                                    return;
                                }
                                try {
                                    if (action != null) {
                                        try {
                                            Object[] stateArgs = b2.d();
                                            Method stateMethod = b2.d(6499763257936334657L, key);
                                            com.intellij.A.P.R state;
                                            try {
                                                state = (com.intellij.A.P.R) stateMethod.invoke(action, stateArgs);
                                            } catch (InvocationTargetException cause) {
                                                throw cause.getTargetException();
                                            }
                                            if (state != null) {
                                                Object reloadOwner = b2.c(6514458003491757164L, key).get(this);
                                                Object[] reloadArgs = b2.a(reloadKey);
                                                Method reloadMethod = b2.d(6516249344698223440L, key);
                                                try {
                                                    reloadMethod.invoke(reloadOwner, reloadArgs);
                                                } catch (InvocationTargetException cause) {
                                                    throw cause.getTargetException();
                                                }
                                                // A direct platform service call, between the
                                                // reloadKey call and the static afterReloadKey call.
                                                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                                                Object[] afterReloadArgs = b2.a(afterReloadKey);
                                                Method afterReloadMethod = b2.d(6516355527553730664L, key);
                                                try {
                                                    afterReloadMethod.invoke(null, afterReloadArgs);
                                                } catch (InvocationTargetException cause) {
                                                    throw cause.getTargetException();
                                                }
                                            }
                                        } catch (IllegalArgumentException cause) {
                                            e = cause;
                                            break reloadFailed;
                                        }
                                    }
                                    break done;
                                } catch (IllegalArgumentException cause) {
                                    ex = cause;
                                }
                            } catch (IllegalArgumentException cause) {
                                try {
                                    throw a(cause);
                                } catch (IllegalArgumentException error) {
                                    ex = error;
                                }
                            }
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException cause) {
                                e = cause;
                            }
                        }
                        throw a(e);
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Failure path: the finishKey call runs with the value of a field of this, then
                // the caught Throwable is rethrown, the way a finally block would behave.
                Object owner = b2.c(6514458003491757164L, key).get(this);
                Object[] finishArgs = b2.a(finishKey, b2.c(6514342653933717675L, key).get(this));
                Method finishMethod = b2.d(6518922365849880156L, key);
                try {
                    finishMethod.invoke(owner, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Normal end: the same finishKey call with the same field value.
            Object owner = b2.c(6514458003491757164L, key).get(this);
            Object[] finishArgs = b2.a(finishKey, b2.c(6514342653933717675L, key).get(this));
            Method finishMethod = b2.d(6518922365849880156L, key);
            try {
                finishMethod.invoke(owner, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The only no-argument static void method named Q, so it is the Runnable that o::Q denotes in
     * Q(boolean). It makes one static reflective call with a fixed key.
     */
    private static void Q() {
        try {
            long key = 17572478109437L;
            Object[] args = b2.a(key ^ 0x6331214a5232L);
            Method method = b2.d(-4094351534206233301L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Predicate given to the list method in Q(boolean). With a non-null guard it accepts every
     * state that is not an X, including null, and accepts an X only when a reflective boolean
     * method on it, given a derived key, returns true. With a null guard the instanceof result or
     * the method's answer is returned directly.
     */
    private static boolean A(com.intellij.A.P.R state) {
        try {
            long key = 86924619915782L;
            long checkKey = key ^ 0x459ce01b3b6bL;
            com.intellij.ide.A.O[] guard = l.Q();
            boolean matches;
            accepted: {
                try {
                    matches = state instanceof X;
                    if (guard == null) {
                        return matches;
                    }
                    if (!matches) {
                        break accepted;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                X candidate = (X) state;
                try {
                    Object[] args = b2.a(checkKey);
                    Method method = b2.d(-6659821288835738921L, key);
                    try {
                        matches = (Boolean) method.invoke(candidate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (guard == null) {
                        return matches;
                    }
                    if (!matches) {
                        return false;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            }
            matches = true;
            return matches;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runnable that A(boolean, long) hands to the application. It calls a method on an object from
     * a field of this, passing the derived applyKey and the current value of a boolean field of
     * this.
     */
    private void R() {
        try {
            long key = 91575242795436L;
            long applyKey = key ^ 0x2e4245d8c951L;
            Object owner = b2.c(2916665234467057278L, key).get(this);
            Object[] args = b2.a(applyKey, b2.c(2917072216055196566L, key).getBoolean(this));
            Method method = b2.d(2917899063493195500L, key);
            try {
                method.invoke(owner, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runnable body handed to the application by g_3. It calls a method on the application with
     * three true flags and the int 7, found through b2.d with a fixed key.
     */
    private static void A(Application application) {
        try {
            long key = 4031301279604L;
            Object[] args = b2.a(true, true, true, 7);
            Method method = b2.d(-2392688604662779028L, key);
            try {
                method.invoke(application, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Always throws. It builds a message with String.format from a format string and arguments
     * taken from b's table, then throws IllegalStateException for codes 1 and 2 and
     * IllegalArgumentException for any other code. The constructor uses code 0 when details is
     * null.
     */
    private static void Q(int code) {
        try {
            long key = 126007467557864L;
            com.intellij.ide.A.O[] guard = l.Q();
            String format;
            formatChosen: {
                try {
                    // Codes 1 and 2 share one format; every other code uses another.
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            format = b(-1717017000 - 19092, 1717017000 + 2871, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException failure) {
                    throw a(failure);
                }
                format = b(-1717017000 - 19091, -1717017000 - -3523, (int) key);
            }
            int argCount;
            counted: {
                IllegalArgumentException failure;
                try {
                    // Argument count: 2 for codes 1 and 2, and 3 for other codes. With a null
                    // guard, the code itself is used as the count.
                    argCount = code;
                    if (guard == null) {
                        break counted;
                    }
                    switch (argCount) {
                        case 1:
                        case 2:
                            argCount = 2;
                            break counted;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                        throw a(failure);
                    }
                }
                try {
                    argCount = 3;
                    break counted;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            Object[] args;
            firstSet: {
                IllegalArgumentException failure;
                stateArg: {
                    IllegalArgumentException ex;
                    firstFailed: {
                        try {
                            args = new Object[argCount];
                            if (guard == null) {
                                break firstSet;
                            }
                            // First argument: one table entry for codes 1 and 2, another for the
                            // rest.
                            switch (code) {
                                case 1:
                                case 2:
                                    break stateArg;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException cause) {
                            try {
                                throw a(cause);
                            } catch (IllegalArgumentException inner) {
                                ex = inner;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = b(-1717017000 - 19086, -1717017000 - 15504, (int) key);
                                if (guard == null) {
                                    break stateArg;
                                }
                                break firstSet;
                            } catch (IllegalArgumentException cause) {
                                ex = cause;
                            }
                        } catch (IllegalArgumentException cause) {
                            failure = cause;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                        throw a(failure);
                    }
                }
                try {
                    args[0] = b(-1717017000 - 19085, -1717017000 - 26041, (int) key);
                    break firstSet;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            secondSet: {
                IllegalArgumentException failure;
                secondAlt: {
                    IllegalArgumentException ex;
                    secondFailed: {
                        try {
                            // The second argument differs for code 1, code 2 and all other codes.
                            switch (code) {
                                case 1:
                                    break;
                                case 2:
                                    break secondAlt;
                                default:
                                    args[1] = b(-1717017000 - 19088, 1717017000 + 17474, (int) key);
                                    if (guard == null) {
                                        break;
                                    }
                                    break secondSet;
                            }
                        } catch (IllegalArgumentException cause) {
                            try {
                                throw a(cause);
                            } catch (IllegalArgumentException inner) {
                                ex = inner;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = b(-1717017000 - 19087, 1717017000 + 5335, (int) key);
                                if (guard == null) {
                                    break secondAlt;
                                }
                                break secondSet;
                            } catch (IllegalArgumentException cause) {
                                ex = cause;
                            }
                        } catch (IllegalArgumentException cause) {
                            failure = cause;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                        throw a(failure);
                    }
                }
                try {
                    args[1] = b(-1717017000 - 19082, 1717017000 - 3888, (int) key);
                    break secondSet;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            try {
                // A third argument is added only for codes other than 1 and 2, which matches their
                // three-slot array.
                switch (code) {
                    case 1:
                    case 2:
                        break;
                    default:
                        args[2] = b(-1717017000 - 19081, 1717017000 + 25810, (int) key);
                        break;
                }
            } catch (IllegalArgumentException failure) {
                try {
                    throw a(failure);
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
            }
            RuntimeException error;
            created: {
                String message;
                try {
                    // String.format fills the arguments into the format. A format that does not
                    // fit them raises IllegalFormatException, an IllegalArgumentException, which
                    // is rethrown through a.
                    message = String.format(format, args);
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            error = new IllegalArgumentException(message);
                            break created;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                error = new IllegalStateException(message);
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged. The labelled catch chains in this class call it before
     * rethrowing, so exceptions keep their type and stack trace.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // Returns the decoded string table entry selected by the given keys, caching it.
    private static String b(int slotKey, int charKey, int key) {
        // Slot index: slotKey XOR key XOR a fixed constant, masked to 16 bits. Only results 0 to
        // 13 fit the 14-entry tables; any other result throws ArrayIndexOutOfBoundsException.
        int index = (slotKey ^ key ^ 0xffffd82a) & 0xffff;
        // Computed once per slot; later calls return the cached interned string.
        if (e[index] == null) {
            char[] chars = d[index].toCharArray();
            int shift;
            // The low byte of the stored string's first char picks an offset from a fixed table of
            // 256 cases, 255 listed plus the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 184;
                    break;
                case 1:
                    shift = 58;
                    break;
                case 2:
                    shift = 42;
                    break;
                case 3:
                    shift = 78;
                    break;
                case 4:
                    shift = 1;
                    break;
                case 5:
                    shift = 239;
                    break;
                case 6:
                    shift = 179;
                    break;
                case 7:
                    shift = 148;
                    break;
                case 8:
                    shift = 124;
                    break;
                case 9:
                    shift = 95;
                    break;
                case 10:
                    shift = 196;
                    break;
                case 11:
                    shift = 240;
                    break;
                case 12:
                    shift = 159;
                    break;
                case 13:
                    shift = 243;
                    break;
                case 14:
                    shift = 144;
                    break;
                case 15:
                    shift = 188;
                    break;
                case 16:
                    shift = 70;
                    break;
                case 17:
                    shift = 227;
                    break;
                case 18:
                    shift = 68;
                    break;
                case 19:
                    shift = 235;
                    break;
                case 20:
                    shift = 73;
                    break;
                case 21:
                    shift = 125;
                    break;
                case 22:
                    shift = 47;
                    break;
                case 23:
                    shift = 221;
                    break;
                case 24:
                    shift = 161;
                    break;
                case 25:
                    shift = 164;
                    break;
                case 26:
                    shift = 248;
                    break;
                case 27:
                    shift = 96;
                    break;
                case 28:
                    shift = 199;
                    break;
                case 29:
                    shift = 44;
                    break;
                case 30:
                    shift = 216;
                    break;
                case 31:
                    shift = 85;
                    break;
                case 32:
                    shift = 135;
                    break;
                case 33:
                    shift = 3;
                    break;
                case 34:
                    shift = 117;
                    break;
                case 35:
                    shift = 210;
                    break;
                case 36:
                    shift = 34;
                    break;
                case 37:
                    shift = 92;
                    break;
                case 38:
                    shift = 209;
                    break;
                case 39:
                    shift = 203;
                    break;
                case 40:
                    shift = 140;
                    break;
                case 41:
                    shift = 154;
                    break;
                case 42:
                    shift = 192;
                    break;
                case 43:
                    shift = 231;
                    break;
                case 44:
                    shift = 54;
                    break;
                case 45:
                    shift = 187;
                    break;
                case 46:
                    shift = 193;
                    break;
                case 47:
                    shift = 166;
                    break;
                case 48:
                    shift = 13;
                    break;
                case 49:
                    shift = 109;
                    break;
                case 50:
                    shift = 218;
                    break;
                case 51:
                    shift = 110;
                    break;
                case 52:
                    shift = 242;
                    break;
                case 53:
                    shift = 102;
                    break;
                case 54:
                    shift = 7;
                    break;
                case 55:
                    shift = 132;
                    break;
                case 56:
                    shift = 174;
                    break;
                case 57:
                    shift = 67;
                    break;
                case 58:
                    shift = 157;
                    break;
                case 59:
                    shift = 76;
                    break;
                case 60:
                    shift = 146;
                    break;
                case 61:
                    shift = 45;
                    break;
                case 62:
                    shift = 61;
                    break;
                case 63:
                    shift = 241;
                    break;
                case 64:
                    shift = 119;
                    break;
                case 65:
                    shift = 24;
                    break;
                case 66:
                    shift = 94;
                    break;
                case 67:
                    shift = 32;
                    break;
                case 68:
                    shift = 69;
                    break;
                case 69:
                    shift = 107;
                    break;
                case 70:
                    shift = 190;
                    break;
                case 71:
                    shift = 55;
                    break;
                case 72:
                    shift = 128;
                    break;
                case 73:
                    shift = 77;
                    break;
                case 74:
                    shift = 91;
                    break;
                case 75:
                    shift = 12;
                    break;
                case 76:
                    shift = 198;
                    break;
                case 77:
                    shift = 105;
                    break;
                case 78:
                    shift = 238;
                    break;
                case 79:
                    shift = 8;
                    break;
                case 80:
                    shift = 217;
                    break;
                case 81:
                    shift = 49;
                    break;
                case 82:
                    shift = 16;
                    break;
                case 83:
                    shift = 89;
                    break;
                case 84:
                    shift = 81;
                    break;
                case 85:
                    shift = 137;
                    break;
                case 86:
                    shift = 53;
                    break;
                case 87:
                    shift = 35;
                    break;
                case 88:
                    shift = 80;
                    break;
                case 89:
                    shift = 123;
                    break;
                case 90:
                    shift = 64;
                    break;
                case 91:
                    shift = 43;
                    break;
                case 92:
                    shift = 180;
                    break;
                case 93:
                    shift = 4;
                    break;
                case 94:
                    shift = 213;
                    break;
                case 95:
                    shift = 163;
                    break;
                case 96:
                    shift = 127;
                    break;
                case 97:
                    shift = 101;
                    break;
                case 98:
                    shift = 97;
                    break;
                case 99:
                    shift = 21;
                    break;
                case 100:
                    shift = 185;
                    break;
                case 101:
                    shift = 60;
                    break;
                case 102:
                    shift = 79;
                    break;
                case 103:
                    shift = 90;
                    break;
                case 104:
                    shift = 202;
                    break;
                case 105:
                    shift = 120;
                    break;
                case 106:
                    shift = 40;
                    break;
                case 107:
                    shift = 252;
                    break;
                case 108:
                    shift = 255;
                    break;
                case 109:
                    shift = 167;
                    break;
                case 110:
                    shift = 65;
                    break;
                case 111:
                    shift = 87;
                    break;
                case 112:
                    shift = 142;
                    break;
                case 113:
                    shift = 2;
                    break;
                case 114:
                    shift = 19;
                    break;
                case 115:
                    shift = 52;
                    break;
                case 116:
                    shift = 145;
                    break;
                case 117:
                    shift = 129;
                    break;
                case 118:
                    shift = 251;
                    break;
                case 119:
                    shift = 88;
                    break;
                case 120:
                    shift = 115;
                    break;
                case 121:
                    shift = 160;
                    break;
                case 122:
                    shift = 20;
                    break;
                case 123:
                    shift = 84;
                    break;
                case 124:
                    shift = 222;
                    break;
                case 125:
                    shift = 82;
                    break;
                case 126:
                    shift = 173;
                    break;
                case 127:
                    shift = 30;
                    break;
                case 128:
                    shift = 141;
                    break;
                case 129:
                    shift = 50;
                    break;
                case 130:
                    shift = 74;
                    break;
                case 131:
                    shift = 122;
                    break;
                case 132:
                    shift = 27;
                    break;
                case 133:
                    shift = 99;
                    break;
                case 134:
                    shift = 26;
                    break;
                case 135:
                    shift = 112;
                    break;
                case 136:
                    shift = 169;
                    break;
                case 137:
                    shift = 223;
                    break;
                case 138:
                    shift = 168;
                    break;
                case 139:
                    shift = 29;
                    break;
                case 140:
                    shift = 83;
                    break;
                case 141:
                    shift = 41;
                    break;
                case 142:
                    shift = 156;
                    break;
                case 143:
                    shift = 211;
                    break;
                case 144:
                    shift = 66;
                    break;
                case 145:
                    shift = 189;
                    break;
                case 146:
                    shift = 48;
                    break;
                case 147:
                    shift = 5;
                    break;
                case 148:
                    shift = 215;
                    break;
                case 149:
                    shift = 121;
                    break;
                case 150:
                    shift = 25;
                    break;
                case 151:
                    shift = 230;
                    break;
                case 152:
                    shift = 204;
                    break;
                case 153:
                    shift = 149;
                    break;
                case 154:
                    shift = 108;
                    break;
                case 155:
                    shift = 197;
                    break;
                case 156:
                    shift = 172;
                    break;
                case 157:
                    shift = 236;
                    break;
                case 158:
                    shift = 225;
                    break;
                case 159:
                    shift = 224;
                    break;
                case 160:
                    shift = 104;
                    break;
                case 161:
                    shift = 250;
                    break;
                case 162:
                    shift = 208;
                    break;
                case 163:
                    shift = 63;
                    break;
                case 164:
                    shift = 126;
                    break;
                case 165:
                    shift = 178;
                    break;
                case 166:
                    shift = 175;
                    break;
                case 167:
                    shift = 86;
                    break;
                case 168:
                    shift = 246;
                    break;
                case 169:
                    shift = 6;
                    break;
                case 170:
                    shift = 219;
                    break;
                case 171:
                    shift = 155;
                    break;
                case 172:
                    shift = 28;
                    break;
                case 173:
                    shift = 113;
                    break;
                case 174:
                    shift = 22;
                    break;
                case 175:
                    shift = 152;
                    break;
                case 176:
                    shift = 111;
                    break;
                case 177:
                    shift = 15;
                    break;
                case 178:
                    shift = 194;
                    break;
                case 179:
                    shift = 93;
                    break;
                case 180:
                    shift = 18;
                    break;
                case 181:
                    shift = 233;
                    break;
                case 182:
                    shift = 206;
                    break;
                case 183:
                    shift = 170;
                    break;
                case 184:
                    shift = 183;
                    break;
                case 185:
                    shift = 220;
                    break;
                case 186:
                    shift = 51;
                    break;
                case 187:
                    shift = 201;
                    break;
                case 188:
                    shift = 181;
                    break;
                case 189:
                    shift = 249;
                    break;
                case 190:
                    shift = 158;
                    break;
                case 191:
                    shift = 10;
                    break;
                case 192:
                    shift = 75;
                    break;
                case 193:
                    shift = 100;
                    break;
                case 194:
                    shift = 114;
                    break;
                case 195:
                    shift = 195;
                    break;
                case 196:
                    shift = 151;
                    break;
                case 197:
                    shift = 130;
                    break;
                case 198:
                    shift = 11;
                    break;
                case 199:
                    shift = 23;
                    break;
                case 200:
                    shift = 71;
                    break;
                case 201:
                    shift = 212;
                    break;
                case 202:
                    shift = 14;
                    break;
                case 203:
                    shift = 103;
                    break;
                case 204:
                    shift = 177;
                    break;
                case 205:
                    shift = 205;
                    break;
                case 206:
                    shift = 134;
                    break;
                case 207:
                    shift = 147;
                    break;
                case 208:
                    shift = 72;
                    break;
                case 209:
                    shift = 245;
                    break;
                case 210:
                    shift = 171;
                    break;
                case 211:
                    shift = 162;
                    break;
                case 212:
                    shift = 253;
                    break;
                case 213:
                    shift = 98;
                    break;
                case 214:
                    shift = 153;
                    break;
                case 215:
                    shift = 136;
                    break;
                case 216:
                    shift = 39;
                    break;
                case 217:
                    shift = 131;
                    break;
                case 218:
                    shift = 37;
                    break;
                case 219:
                    shift = 106;
                    break;
                case 220:
                    shift = 118;
                    break;
                case 221:
                    shift = 38;
                    break;
                case 222:
                    shift = 200;
                    break;
                case 223:
                    shift = 254;
                    break;
                case 224:
                    shift = 9;
                    break;
                case 225:
                    shift = 229;
                    break;
                case 226:
                    shift = 33;
                    break;
                case 227:
                    shift = 116;
                    break;
                case 228:
                    shift = 143;
                    break;
                case 229:
                    shift = 17;
                    break;
                case 230:
                    shift = 150;
                    break;
                case 231:
                    shift = 0;
                    break;
                case 232:
                    shift = 36;
                    break;
                case 233:
                    shift = 182;
                    break;
                case 234:
                    shift = 191;
                    break;
                case 235:
                    shift = 62;
                    break;
                case 236:
                    shift = 57;
                    break;
                case 237:
                    shift = 237;
                    break;
                case 238:
                    shift = 232;
                    break;
                case 239:
                    shift = 228;
                    break;
                case 240:
                    shift = 247;
                    break;
                case 241:
                    shift = 207;
                    break;
                case 242:
                    shift = 139;
                    break;
                case 243:
                    shift = 234;
                    break;
                case 244:
                    shift = 165;
                    break;
                case 245:
                    shift = 214;
                    break;
                case 246:
                    shift = 56;
                    break;
                case 247:
                    shift = 59;
                    break;
                case 248:
                    shift = 138;
                    break;
                case 249:
                    shift = 244;
                    break;
                case 250:
                    shift = 226;
                    break;
                case 251:
                    shift = 31;
                    break;
                case 252:
                    shift = 186;
                    break;
                case 253:
                    shift = 46;
                    break;
                case 254:
                    shift = 133;
                    break;
                default:
                    shift = 176;
                    break;
            }
            int offset = shift;
            int mixed;
            // Two running keys come from charKey XOR key minus the offset, each wrapped into 0 to
            // 255: the low byte for even positions and the next byte for odd ones. For example, a
            // low byte of 10 with offset 58 gives 10 - 58 = -48, and adding 256 makes it 208.
            int evenKey = ((mixed = charKey ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each char is XORed with the key for its parity. That key is then rotated right by 3
            // within 8 bits and mixed with the char just produced, so each output char depends on
            // the earlier ones of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so equal results share one instance across calls.
            e[index] = new String(chars).intern();
        }
        return e[index];
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the Throwable itself is thrown,
        // checked or not. The RuntimeException return type exists only so callers can write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
