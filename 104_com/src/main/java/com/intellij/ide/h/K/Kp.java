/*
 * Binds one instance to an outer Kf, copies that Kf's entries into a map keyed by each entry's D,
 * and answers lookups, checks, item application and revalidation for those entries. It also shows
 * a yes/no prompt and runs background work that may disable a plugin, restart, refresh or reload
 * paid plugins. Almost every step is a reflective call: jl.a packs arguments, jl.d gives a Method
 * for a fixed long and a key, and jl.c gives a Field. Each InvocationTargetException is unwrapped
 * so the called method's own exception surfaces, and sneakyThrow lets it leave unchecked. Keys
 * arrive as one long or as high, mid and low parts, each call site mixes them with its own
 * constant, and the sign of a key and the flags from KL.a and KL.n choose the branches. The static
 * block fills f once, and b decodes one slot at a time on demand and caches the result in g.
 */
package com.intellij.ide.h.K;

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
 * Each instance is bound to the Kf passed as outer, which is stored in this$0 before the KV
 * constructor runs. Public methods take their key either as one long or as high, mid and low
 * parts. Before reaching jl, each key is mixed with constants that belong to the call site.
 */
public class Kp extends KV implements com.intellij.ide.h.V.Ku {
    /**
     * Display name given to the constructor as name, stored as passed with no check of its own.
     */
    @NlsSafe
    private final String A;
    /**
     * The D passed to the constructor, kept unchanged for the life of the instance.
     */
    private final com.intellij.ide.h.D a;
    /**
     * Non-null by contract: the constructor calls h(0) when the argument is null, and h(0) throws
     * before this field is assigned.
     */
    @NotNull
    private final com.intellij.ide.h.V.O O;
    /**
     * The a argument of the constructor, stored without checks.
     */
    private final com.intellij.ide.h.a b;
    /**
     * D read in the constructor from the state object that a reflective call on the outer Kf
     * returns; final, so it never changes after construction.
     */
    private final com.intellij.ide.h.D e;
    /**
     * HashMap keyed by D, so it keeps at most one hJ per equal key, and D needs consistent equals
     * and hashCode for lookups to find earlier entries.
     */
    private final Map<com.intellij.ide.h.D, hJ> y = new HashMap<>();
    /**
     * Fixed in the constructor from the first static check on tag, which receives its derived key
     * as one long.
     */
    private final boolean G;
    /**
     * Fixed in the constructor from the second static check on tag, which receives its derived key
     * split into three parts.
     */
    private final boolean X;
    /**
     * Not final, so it starts false and may change after construction.
     */
    private boolean V;
    /**
     * Reference to the enclosing Kf, assigned before the superclass constructor is called.
     */
    final Kf this$0;
    /**
     * Encoded strings in 14 slots, filled once by the static block; b reads from it by slot.
     */
    private static final String[] f;
    /**
     * Cache of decoded strings with the same 14 slots as f; a null slot means b has not decoded
     * that entry yet.
     */
    private static final String[] g;

    // Decodes the packed string table into f; g caches the entries decoded by b.
    static {
        // Each decoded part goes into the next free slot, so the data must hold at most 14 parts
        // or the store fails with ArrayIndexOutOfBoundsException.
        String[] table = new String[14];
        int count = 0;
        // The data is read as a sequence of parts; every part after the first is preceded by one
        // char that gives its length.
        String data = "";
        int dataLength = ""
                .length();
        // The first part's length comes from this constant; every later length is read from the
        // data at the current offset.
        char partLength = ')';
        // Starts at -1 so the increment at the loop head gives 0 for the first part; for later
        // parts offset points at the length char, and the increment steps past it.
        int offset = -1;
        nextPart: while (true) {
            // Salt used for the parts of the first data string; the second string switches to its
            // own salt further down.
            int salt = 16;
            offset++;
            String part = data.substring(offset, offset + partLength);
            // -1 marks the first data string and 0 marks the second; running out of data in the
            // second is what publishes the table.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int saltCopy = salt;
                int state;
                // state chooses between testing whether the part is finished (nonzero) and
                // decoding the char at pos (zero); a part of at most one char starts by decoding.
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedSalt = saltCopy;
                        limit = savedLimit;
                        // Once pos reaches the part length every char has been XORed, so the
                        // buffer becomes an interned String and is stored.
                        if (savedLimit <= pos) {
                            String decoded = new String(buffer).intern();
                            int finalLimit = limit;
                            // In the second string (pass 0), running out of data publishes table
                            // as f and allocates g; in the first, running out switches to the
                            // second string.
                            switch (currentPass) {
                                case 0:
                                    table[count++] = decoded;
                                    // Advances offset over the decoded part; if data remains, the
                                    // char found there is the next part's length.
                                    if ((offset += partLength) < dataLength) {
                                        partLength = data.charAt(offset);
                                        break;
                                    }
                                    f = table;
                                    g = new String[14];
                                    break nextPart;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += partLength) < dataLength) {
                                        partLength = data.charAt(offset);
                                        continue nextPart;
                                    }
                                    // Switches to the second encoded string, gives it its own
                                    // first part length, and resets the offset so the increment
                                    // lands on its first char.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    partLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            // The new salt and pass 0 take effect for every part of the second
                            // string.
                            salt = 62;
                            offset++;
                            part = data.substring(offset, offset + partLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int key = saltCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int keyValue = key;
                        char ch = target[index];
                        int mix;
                        // The mix repeats with period 7 over the position in the part. For
                        // example, at pos 8 the remainder is 1 and mix is 50, so with salt 16 the
                        // char is XORed with 16 ^ 50 = 34.
                        switch (pos % 7) {
                            case 0:
                                mix = 12;
                                break;
                            case 1:
                                mix = 50;
                                break;
                            case 2:
                                mix = 51;
                                break;
                            case 3:
                                mix = 31;
                                break;
                            case 4:
                                mix = 91;
                                break;
                            case 5:
                                mix = 36;
                                break;
                            default:
                                mix = 63;
                                break;
                        }
                        // Each char is XORed with the salt combined with the position mix; XOR is
                        // its own inverse, so the same mask applied twice restores the char.
                        out[outIndex] = (char) (ch ^ (keyValue ^ mix));
                        pos++;
                        // Both salts are nonzero, so exactly one char is handled each time before
                        // control returns to the completion test.
                        if (saltCopy != 0) {
                            state = 1;
                            break;
                        }
                        key = saltCopy;
                        target = buffer;
                        index = saltCopy;
                    }
                }
            }
        }
    }

    /**
     * Builds one instance bound to outer and fills the map field of this from outer's entries. The
     * key argument is mixed with a per-site constant for each reflective call below. It is also
     * handed to jl.d together with each call site's own fixed long.
     */
    public Kp(Kf outer, String name, @NotNull com.intellij.ide.h.D d, long key,
            com.intellij.ide.h.V.@NlsContexts.DetailedDescription O o,
            @NlsContexts.DetailedDescription com.intellij.ide.h.a b, String tag) {
        // Each derived key is key XORed with a constant of its call site, all computed up front
        // before any reflective call is made.
        long tagCheckKey = key ^ 0x7f1261d41447L;
        long gKey = key ^ 0x763fc26375ecL;
        long xKey = key ^ 0x69cfcd06d921L;
        // The 64-bit value is split into its top 16 bits, middle 32 bits and low 16 bits. The
        // methods that take high, mid and low rebuild it as high << 48 | mid << 32 >>> 16 | low <<
        // 48 >>> 48, so for 0x0001000000020003 the parts are 1, 2 and 3.
        int xHigh = (int) (xKey >>> 48);
        int xMid = (int) (xKey << 16 >>> 32);
        int xLow = (int) (xKey << 48 >>> 48);
        long ownerKey = key ^ 0x2894a3699448L;
        long currentKey = key ^ 0x77e0bbae7ecaL;
        long entryKey = key ^ 0x375390504bc5L;
        // Read once; when true, the do-while loop below stores only the first entry and then the
        // constructor ends.
        boolean aFlag = KL.a();
        // A null o is rejected through h(0), which throws, so neither this$0 nor any field is
        // assigned.
        if (o == null) {
            h(0);
        }
        this$0 = outer;
        // When O returns true the superclass gets null in place of tag; otherwise tag is passed
        // through unchanged.
        super(outer, O(tag, tagCheckKey) ? null : tag);
        try {
            // Members are resolved by key through jl and called reflectively.
            Object[] gArgs = jl.a(gKey, tag);
            Method gMethod = jl.d(-4099183333156916067L, key);
            boolean gValue;
            try {
                // Invoked with a null receiver, so the resolved method must be static; the Boolean
                // result is unboxed, and a null result would raise NullPointerException.
                gValue = (Boolean) gMethod.invoke(null, gArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping the InvocationTargetException rethrows what the called method itself
                // threw, so callers see the same exception a direct call would raise; the outer
                // catch then passes it on unchecked.
                throw e.getTargetException();
            }
            G = gValue;
            // The second check takes its key material as three parts followed by tag instead of
            // one long.
            Object[] xArgs = jl.a((char) xHigh, xMid, (char) xLow, tag);
            Method xMethod = jl.d(-4099251440734800888L, key);
            boolean xValue;
            try {
                xValue = (Boolean) xMethod.invoke(null, xArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X = xValue;
            // Plain fields are set only after both checks return; an exception from either check
            // aborts construction before any of them is assigned.
            A = name;
            a = d;
            O = o;
            this.b = b;
            Object[] ownerArgs = jl.a(ownerKey);
            Method ownerMethod = jl.d(-4098985186802685389L, key);
            Object ownerState;
            try {
                // Called on outer, not on this, to get the state object from which the current D
                // is read next.
                ownerState = ownerMethod.invoke(outer, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] currentArgs = jl.a(currentKey);
            Method currentMethod = jl.d(-4077746075640036241L, key);
            com.intellij.ide.h.D current;
            try {
                current = (com.intellij.ide.h.D) currentMethod.invoke(ownerState, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The D from outer's state, fixed for the lifetime of this instance.
            this.e = current;
            // Reads a field of outer by key, then walks it through iterator, hasNext and next,
            // each called reflectively, following the Iterator protocol.
            Object entries = jl.c(-4084862307521390794L, key).get(outer);
            Object[] iteratorArgs = jl.d();
            Method iteratorMethod = jl.d(-4053489320124341535L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = jl.d();
                Method hasNextMethod = jl.d(-4061498613972970482L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // An exhausted iterator ends the constructor normally; an empty source leaves the
                // map field empty.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = jl.d();
                Method nextMethod = jl.d(-4061302823630459284L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Every element must be an hJ; any other type fails here with ClassCastException
                // and aborts construction.
                hJ entry = (hJ) next;
                Object[] entryArgs = jl.a(entryKey);
                Method entryMethod = jl.d(-4085661702381469145L, key);
                com.intellij.ide.h.D entryId;
                try {
                    // The entry's own D becomes the key under which it is stored in the map field
                    // of this.
                    entryId = (com.intellij.ide.h.D) entryMethod.invoke(entry, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.h.D mapKey = entryId;
                // The map is fetched from this on every pass rather than kept in a local; the put
                // call receives the key and then the entry.
                Object map = jl.c(-4099101035070794392L, key).get(this);
                Object[] putArgs = jl.a(mapKey, entry);
                Method putMethod = jl.d(-4057357685155422625L, key);
                try {
                    putMethod.invoke(map, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (!aFlag);
        } catch (Throwable undeclared) {
            // Every Throwable, checked or not, leaves through sneakyThrow without being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Combines two static checks on tag. With KL.n() false, the first result is returned alone.
     * Otherwise the result is true when either check is true, so a true first check skips the
     * second one.
     */
    private static boolean O(String tag, long key) {
        try {
            long firstKey = key ^ 0x92da3b761abL;
            long secondKey = key ^ 0x16ddacd2cd66L;
            int secondHigh = (int) (secondKey >>> 48);
            int secondMid = (int) (secondKey << 16 >>> 32);
            int secondLow = (int) (secondKey << 48 >>> 48);
            // nFlag decides between the short form, which uses the first check only, and the
            // either-of-two form.
            boolean nFlag = KL.n();
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
                boolean result;
                try {
                    // The first check gets its derived key as one long; the second gets its
                    // derived key split into three parts around nothing but tag.
                    Object[] args = jl.a(firstKey, tag);
                    Method method = jl.d(-3216773650549120806L, key);
                    try {
                        result = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    if (!nFlag) {
                        return result;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw a(e2);
                    } catch (IllegalArgumentException e3) {
                        e = e3;
                        break failed;
                    }
                }
                try {
                    try {
                        Object[] args = jl.a((char) secondHigh, secondMid, (char) secondLow, tag);
                        Method method = jl.d(-3216705264066863025L, key);
                        try {
                            result = (Boolean) method.invoke(null, args);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (!nFlag) {
                            return result;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    // Reached under the either-of-two form when both checks are false.
                    return false;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw a(e1);
                }
            }
            // Reached only after a failed first or second call; rethrows that
            // IllegalArgumentException.
            try {
                throw a(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Static check on tag. The first argument is a string from the table through b, chosen with
     * the low 32 bits of key. The boolean result of the resolved static method is returned
     * unchanged.
     */
    private static boolean h(long key, String tag) {
        try {
            // The int cast keeps only the low 32 bits of key for b; the other two arguments to b
            // are fixed expressions.
            Object[] args = jl.a(b(-1283830650 + -(char) -11984, 1283961720 - (char) -11819, (int) key), tag);
            Method method = jl.d(-5581930235075697729L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same shape as h(long, String), but the key arrives as three parts that are first rebuilt
     * into one long.
     */
    private static boolean K(char high, int mid, char low, String tag) {
        try {
            // Rebuilds the long: high fills bits 48 to 63, and mid fills bits 16 to 47 because the
            // left shift by 32 drops its sign extension. low fills bits 0 to 15, so parts 1, 2 and
            // 3 give 0x0001000000020003.
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            Object[] args = jl.a(b(-1138998300 - -(char) -27722, 1138998300 - (char) -26880, (int) key), tag);
            Method method = jl.d(2180903263227432818L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decides whether the entry held by this passes. The entry gives an item, and the item's K
     * chooses between a state resolved by the owner and a static default. The state's boolean
     * check then gives the answer. With a positive key and KL.a() false, the result is true only
     * when that check passes and the item is also an hl.
     */
    private boolean O(long key) {
        try {
            long entryKey = key ^ 0x6d42f1d6842bL;
            long itemKey = key ^ 0x4779992f5143L;
            int itemHigh = (int) (itemKey >>> 48);
            int itemMid = (int) (itemKey << 16 >>> 32);
            int itemLow = (int) (itemKey << 48 >>> 48);
            long sourceKey = key ^ 0x26b8fe945f44L;
            long resolveKey = key ^ 0x3aec76d998aeL;
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 32);
            int resolveLow = (int) (resolveKey << 48 >>> 48);
            long stateKey = key ^ 0x3b31153ee5a4L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            int aFlag = KL.a() ? 1 : 0;
            // The same field, by the same constant, is read again before the resolve call and used
            // as its receiver.
            Object entries = jl.c(7651835571626671321L, key).get(this);
            Object[] entryArgs = jl.a(entryKey);
            Method entryMethod = jl.d(7662816815624593619L, key);
            hJ entry;
            int flag;
            try {
                entry = (hJ) entryMethod.invoke(entries, entryArgs);
                flag = aFlag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            hJ current;
            int selector;
            try {
                current = entry;
                selector = flag;
                // For a non-negative key with KL.a() false, a missing entry means the check fails
                // at once with false.
                if (key >= 0L) {
                    if (selector == 0) {
                        if (current == null) {
                            return false;
                        }
                        current = entry;
                    }
                    // From here selector carries the top 16 bits of itemKey, the first of its
                    // three parts.
                    selector = (char) itemHigh;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] itemArgs = jl.a((char) selector, itemMid, (char) itemLow);
            Method itemMethod = jl.d(7657475276642435158L, key);
            hJ receiver = current;
            com.intellij.ide.h.q item;
            try {
                item = (com.intellij.ide.h.q) itemMethod.invoke(receiver, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r state;
            resolved: {
                useDefault: {
                    InvocationTargetException e;
                    IllegalArgumentException e1;
                    invokeFailed: {
                        Object value;
                        skipLookup: {
                            try {
                                value = item;
                                // A positive key with KL.a() false sends a null item to the static
                                // default state instead of calling into it.
                                if (key <= 0L) {
                                    break skipLookup;
                                }
                                if (flag == 0) {
                                    if (value == null) {
                                        break useDefault;
                                    }
                                    value = item;
                                }
                            } catch (IllegalArgumentException e2) {
                                throw a(e2);
                            }
                            try {
                                Object[] kArgs = jl.d();
                                // The item's K is fetched reflectively; a non-null K means the
                                // state must be resolved, a null one means the default applies.
                                Method kMethod = jl.d(7667466931048615556L, key);
                                Object target = value;
                                try {
                                    value = kMethod.invoke(target, kArgs);
                                } catch (InvocationTargetException e2) {
                                    e = e2;
                                    break invokeFailed;
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                throw a(e1);
                            }
                        }
                        try {
                            com.intellij.K.G.K k;
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                k = (com.intellij.K.G.K) value;
                            } catch (InvocationTargetException e2) {
                                e = e2;
                                break invokeFailed;
                            }
                            // Resolve receives the entry's source and the item, with resolveKey
                            // split around them, and runs on the owner field rather than on this.
                            if (k != null) {
                                Object owner = jl.c(7651835571626671321L, key).get(this);
                                Object[] sourceArgs = jl.a(sourceKey);
                                Method sourceMethod = jl.d(7656933738740578125L, key);
                                Object source;
                                try {
                                    source = sourceMethod.invoke(entry, sourceArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                Object[] resolveArgs = jl.a((char) resolveHigh, source, resolveMid, (char) resolveLow, item);
                                Method resolveMethod = jl.d(7651132243515367848L, key);
                                try {
                                    state = (r) resolveMethod.invoke(owner, resolveArgs);
                                    break resolved;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            }
                            break useDefault;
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
                }
                // The default state is a static field, read with a null receiver.
                state = (r) jl.c(7668167978716004972L, key).get(null);
            }
            r result = state;
            boolean allowed;
            int check;
            IllegalArgumentException e;
            done: {
                checkFlag: {
                    IllegalArgumentException e1;
                    try {
                        Object[] stateArgs = jl.a((char) stateHigh, stateMid, (char) stateLow);
                        Method stateMethod = jl.d(7669302167364820565L, key);
                        try {
                            // The state's own boolean check; when KL.a() is true its value is
                            // returned as is, with no type test.
                            allowed = (Boolean) stateMethod.invoke(result, stateArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        check = flag;
                        if (key < 0L) {
                            break done;
                        }
                        if (check != 0) {
                            break checkFlag;
                        }
                        // A failed state check ends with false before the hl test is reached.
                        if (!allowed) {
                            allowed = false;
                            return allowed;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        // A passing state still needs the item to be an hl; a null item is not an
                        // instance, so it would fail here.
                        allowed = item instanceof hl;
                        break checkFlag;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                try {
                    check = flag;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                    throw a(e);
                }
            }
            // Under KL.a() the state check stands alone; otherwise the combined value decides.
            try {
                if (check != 0) {
                    return allowed;
                }
                if (!allowed) {
                    allowed = false;
                    return allowed;
                }
                return true;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decides whether to proceed, asking the user when needed. The check method on this runs
     * first, and with KL.n() false its result is returned directly. If the check fails, a boolean
     * field is cleared and true is returned. If it passes, a yes/no dialog is shown, and the
     * user's choice is stored in that field and returned.
     */
    @Override
    public boolean K(char high, int mid, char low) {
        try {
            // Rebuilds one long from the three parts, the same way as the other three-part
            // methods.
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long checkKey = key ^ 0x796a0c6f9f16L;
            long messageKey = key ^ 0x5913c121af47L;
            boolean nFlag = KL.n();
            boolean allowed;
            noDialog: {
                IllegalArgumentException e;
                try {
                    Object[] checkArgs = jl.a(checkKey);
                    Method checkMethod = jl.d(-780657279846625046L, key);
                    try {
                        // Runs the check on this with checkKey; no dialog appears when it fails.
                        allowed = (Boolean) checkMethod.invoke(this, checkArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (!nFlag) {
                        return allowed;
                    }
                    if (!allowed) {
                        break noDialog;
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
                    // Title, message and both button labels come from the same static method. Each
                    // call passes messageKey, a table string from b and no format arguments, and
                    // only the b arguments differ.
                    Object[] titleArgs = jl.a(messageKey, b(-399370290 - -9397, 399370290 - 15794, (int) key), new Object[0]);
                    Method titleMethod = jl.d(-759341590163124287L, key);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] messageArgs = jl.a(messageKey, b(-399370290 - -9396, 399370290 - 3272, (int) key), new Object[0]);
                    Method messageMethod = jl.d(-759341590163124287L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // MessageDialogBuilder.yesNo builds the dialog from the title and message;
                    // yesText and noText relabel its buttons, and the casts keep the YesNo type
                    // for the chained calls.
                    MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
                    Object[] yesArgs = jl.a(messageKey, b(-399370290 - -9399, 399370290 + 1746, (int) key), new Object[0]);
                    Method yesMethod = jl.d(-759341590163124287L, key);
                    String yesText;
                    try {
                        yesText = (String) yesMethod.invoke(null, yesArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    MessageDialogBuilder.YesNo withYes = (MessageDialogBuilder.YesNo) (Object) dialog.yesText(yesText);
                    Object[] noArgs = jl.a(messageKey, b(-399370290 - -9398, 399370290 - 26495, (int) key), new Object[0]);
                    Method noMethod = jl.d(-759341590163124287L, key);
                    String noText;
                    try {
                        noText = (String) noMethod.invoke(null, noArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // guessWindowAndAsk picks a parent window itself, shows the dialog modally and
                    // returns true for the yes button, so this call blocks until the user answers.
                    boolean guessWindowAndAsk = ((MessageDialogBuilder.YesNo) (Object) withYes.noText(noText))
                            .guessWindowAndAsk();
                    jl.c(-780981571912397886L, key).setBoolean(this, guessWindowAndAsk);
                    return guessWindowAndAsk;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            // A failed check clears the same field, reached by the same constant, and still
            // returns true.
            jl.c(-780981571912397886L, key).setBoolean(this, false);
            allowed = true;
            return allowed;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runs a static action only when a boolean field of this is set; otherwise it does nothing.
     */
    @Override
    public void K(long key) {
        try {
            long actionKey = key ^ 0x3a05eb8cc3e2L;
            try {
                // getBoolean needs the field to be boolean; another type fails with
                // IllegalArgumentException, which is passed on unchanged.
                if (jl.c(-4872300940904611191L, key).getBoolean(this)) {
                    Object[] args = jl.a(actionKey);
                    Method method = jl.d(-4868889535946694606L, key);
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
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Static check keyed by checkKey split into three parts; the Boolean result is returned as is.
     */
    @Override
    public boolean h(long key) {
        try {
            long checkKey = key ^ 0x26d3756edcc2L;
            // The casts take the top 16 bits, the middle 32 and the low 16 of checkKey, the same
            // split the constructor uses.
            Object[] args = jl.a((char) (int) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), (char) (int) (checkKey << 48 >>> 48));
            Method method = jl.d(5540514104055537597L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns a D field of this, falling back to a method on this when the field is null; with
     * KL.n() false the field is returned even if null.
     */
    @Override
    public com.intellij.ide.h.D h(char high, int mid, char low) {
        try {
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long fallbackKey = key ^ 0x28d181249a6fL;
            boolean nFlag = KL.n();
            com.intellij.ide.h.D value = (com.intellij.ide.h.D) jl.c(-3231017389745549455L, key).get(this);
            boolean flag = nFlag;
            com.intellij.ide.h.D result;
            try {
                result = value;
                if (!flag) {
                    return result;
                }
                if (result != null) {
                    return value;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The fallback runs on this with fallbackKey; its value is not written back to the
            // field, so each null read repeats the call.
            Object[] args = jl.a(fallbackKey);
            Method method = jl.d(-3232148304004836118L, key);
            try {
                result = (com.intellij.ide.h.D) method.invoke(this, args);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns an O field of this. For a positive key, a null value first triggers a static call
     * with argument 1, and the value is returned only if that call comes back.
     */
    @Override
    @NotNull
    public com.intellij.ide.h.V.O K_3(long key) {
        try {
            try {
                com.intellij.ide.h.V.O value = (com.intellij.ide.h.V.O) jl.c(1905233369217822077L, key).get(this);
                // A key of zero or below skips the null test, so null can reach the @NotNull
                // return.
                if (key > 0L && value == null) {
                    Object[] args = jl.a(1);
                    Method method = jl.d(1908946885633644680L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads a D field of this by key and returns it without checks; a null field value is returned
     * as null.
     */
    @Override
    public com.intellij.ide.h.D K_5(long key) {
        try {
            return (com.intellij.ide.h.D) jl.c(5280090398725443870L, key).get(this);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the values of a field of this after passing them through a static wrapping method,
     * so the caller gets what that method returns, not the raw values.
     */
    @Override
    public Collection K_6(long key) {
        try {
            Object source = jl.c(9135871032519355580L, key).get(this);
            Object[] valuesArgs = jl.d();
            // The values call takes no arguments and runs on the field's object.
            Method valuesMethod = jl.d(9134972479951382717L, key);
            Object values;
            try {
                values = valuesMethod.invoke(source, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = jl.a(values);
            Method wrapMethod = jl.d(9122708874521964173L, key);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a k for d. When d equals the D reported by this, a method on the owner answers.
     * Otherwise the entry for d is looked up, and if found, its item and its info flag go into a
     * new k with handleKey split around them. An unknown d yields null.
     */
    @Override
    public com.intellij.ide.h.k K_7(long key, com.intellij.ide.h.D d) {
        try {
            long selfKey = key ^ 0x1289869f1d15L;
            long rootKey = key ^ 0x131369ae0709L;
            long itemKey = key ^ 0x3b0cc6af6f2fL;
            int itemHigh = (int) (itemKey >>> 48);
            int itemMid = (int) (itemKey << 16 >>> 32);
            int itemLow = (int) (itemKey << 48 >>> 48);
            long infoKey = key ^ 0x55f65ade6a5bL;
            long flagKey = key ^ 0x13c8d0e4f164L;
            long handleKey = key ^ 0x63b5d6f2d1d2L;
            int handleHigh = (int) (handleKey >>> 48);
            int handleMid = (int) (handleKey << 16 >>> 32);
            int handleLow = (int) (handleKey << 48 >>> 48);
            boolean aFlag = KL.a();
            Object found;
            lookedUp: {
                lookup: {
                    IllegalArgumentException e;
                    try {
                        found = d;
                        if (aFlag) {
                            break lookedUp;
                        }
                        Object[] selfArgs = jl.a(selfKey);
                        Method selfMethod = jl.d(6079613644328571792L, key);
                        com.intellij.ide.h.D self;
                        try {
                            // The D of this, compared through d's equals, so d must not be null on
                            // this path.
                            self = (com.intellij.ide.h.D) selfMethod.invoke(this, selfArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!found.equals(self)) {
                            break lookup;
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
                        // For its own D this object defers to a method on a field of this, called
                        // with rootKey.
                        Object owner = jl.c(6078939876152132277L, key).get(this);
                        Object[] rootArgs = jl.a(rootKey);
                        Method rootMethod = jl.d(6078805303331010930L, key);
                        try {
                            return (com.intellij.ide.h.k) rootMethod.invoke(owner, rootArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                // Other D values are looked up in a field of this with d as the argument; a null
                // result means there is no entry.
                Object entries = jl.c(6078780688422454825L, key).get(this);
                Object[] lookupArgs = jl.a(d);
                Method lookupMethod = jl.d(6079527931755090833L, key);
                try {
                    found = (Object) lookupMethod.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            hJ entry = (hJ) found;
            try {
                if (entry != null) {
                    // The top and low 16 bits of handleKey are taken here. Together with its
                    // middle 32 bits they go to the k constructor, interleaved with the other
                    // arguments.
                    char first = (char) handleHigh;
                    Object[] itemArgs = jl.a((char) itemHigh, itemMid, (char) itemLow);
                    Method itemMethod = jl.d(6064287406681226810L, key);
                    com.intellij.ide.h.q item;
                    try {
                        item = (com.intellij.ide.h.q) itemMethod.invoke(entry, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    char last = (char) handleLow;
                    Object[] infoArgs = jl.a(infoKey);
                    Method infoMethod = jl.d(6063933636896864485L, key);
                    Object info;
                    try {
                        info = infoMethod.invoke(entry, infoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = jl.a(flagKey);
                    Method flagMethod = jl.d(6069019113597303501L, key);
                    boolean flag;
                    try {
                        // The flag comes from the entry's info object, not from the entry itself.
                        flag = (Boolean) flagMethod.invoke(info, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The constant true is passed in the sixth position of every k built here.
                    return new com.intellij.ide.h.k(first, d, handleMid, item, last, true, flag);
                }
                // No entry for d gives null, not an empty k.
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reports whether d has a passing entry. When KL.a() is false, its own D gives false, and a
     * missing entry gives false for a non-negative key. Otherwise the entry's check method
     * decides.
     */
    @Override
    public boolean K(long key, com.intellij.ide.h.D d) {
        try {
            long selfKey = key ^ 0x67165eddd0b3L;
            long checkKey = key ^ 0x53ed3e943335L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            int aFlag = KL.a() ? 1 : 0;
            Object found;
            lookedUp: {
                lookup: {
                    IllegalArgumentException e;
                    try {
                        found = d;
                        if (aFlag != 0) {
                            break lookedUp;
                        }
                        Object[] selfArgs = jl.a(selfKey);
                        Method selfMethod = jl.d(-7351750383912329674L, key);
                        com.intellij.ide.h.D self;
                        try {
                            self = (com.intellij.ide.h.D) selfMethod.invoke(this, selfArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        // A true d.equals(self) leads to false below; the lookup only runs for
                        // other D values.
                        if (!found.equals(self)) {
                            break lookup;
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
                        return false;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                Object entries = jl.c(-7351458663708619889L, key).get(this);
                Object[] lookupArgs = jl.a(d);
                Method lookupMethod = jl.d(-7351941748117922249L, key);
                try {
                    found = (Object) lookupMethod.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            hJ entry = (hJ) found;
            hJ current;
            int selector;
            boolean result;
            IllegalArgumentException e;
            selected: {
                try {
                    current = entry;
                    selector = aFlag;
                    // A negative key skips the null test and goes straight to the check.
                    if (key < 0L) {
                        break selected;
                    }
                    if (selector == 0) {
                        if (current == null) {
                            result = false;
                            return result;
                        }
                        current = entry;
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                try {
                    selector = (char) checkHigh;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                    throw a(e);
                }
            }
            try {
                Object[] checkArgs = jl.a((char) selector, checkMid, (char) checkLow);
                Method checkMethod = jl.d(-7380507707958772482L, key);
                hJ receiver = current;
                try {
                    result = (Boolean) checkMethod.invoke(receiver, checkArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // With KL.a() true the check result is returned unchanged; otherwise it passes
                // through an explicit true/false test that yields the same value.
                if (aFlag != 0) {
                    return result;
                }
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the collection for d when KL.n() is true. Its own D reads a holder from a field of
     * the owner, and other D values are looked up. With a positive low part, a missing holder
     * yields the list from a static fallback method; otherwise the holder's values method supplies
     * the collection.
     */
    @Override
    @NotNull
    public Collection K(char high, com.intellij.ide.h.D d, int mid, char low) {
        try {
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long selfKey = key ^ 0x4feba68cb6f4L;
            long valuesKey = key ^ 0x20bbfedb03f3L;
            boolean nFlag = KL.n();
            hB source;
            resolved: {
                Object found;
                lookedUp: {
                    lookup: {
                        IllegalArgumentException e;
                        try {
                            found = d;
                            if (!nFlag) {
                                break lookedUp;
                            }
                            Object[] selfArgs = jl.a(selfKey);
                            Method selfMethod = jl.d(-18439875791341455L, key);
                            com.intellij.ide.h.D self;
                            try {
                                self = (com.intellij.ide.h.D) selfMethod.invoke(this, selfArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            // Its own D takes the holder from a field of the owner object rather
                            // than from the lookup.
                            if (!found.equals(self)) {
                                break lookup;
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
                            Object owner = jl.c(-18604843885991596L, key).get(this);
                            source = (hB) jl.c(-26292488318363732L, key).get(owner);
                            break resolved;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw a(e);
                    }
                    Object entries = jl.c(-18727197976072760L, key).get(this);
                    Object[] lookupArgs = jl.a(d);
                    Method lookupMethod = jl.d(-18138560271976336L, key);
                    try {
                        found = (Object) lookupMethod.invoke(entries, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                source = (hB) found;
            }
            hB holder = source;
            Collection collection;
            collected: {
                Object value;
                InvocationTargetException e;
                converted: {
                    convert: {
                        try {
                            value = holder;
                            if (low <= '\0') {
                                break converted;
                            }
                            if (!nFlag) {
                                break convert;
                            }
                            // A non-null holder is asked for its values; a null one with KL.n()
                            // true falls through to the static fallback.
                            if (value != null) {
                                value = holder;
                                break convert;
                            }
                        } catch (IllegalArgumentException e1) {
                            throw a(e1);
                        }
                        Object[] fallbackArgs = jl.d();
                        Method fallbackMethod = jl.d(-14842515668831769L, key);
                        try {
                            // The fallback's result is cast to List, so it must be a List, not
                            // just any Collection.
                            collection = (List) fallbackMethod.invoke(null, fallbackArgs);
                            break collected;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    Object[] valuesArgs = jl.a(valuesKey);
                    Method valuesMethod = jl.d(-2133874093262475L, key);
                    Object receiver = value;
                    try {
                        value = valuesMethod.invoke(receiver, valuesArgs);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    collection = (Collection) value;
                    break collected;
                } catch (InvocationTargetException e1) {
                    e = e1;
                }
                throw e.getTargetException();
            }
            try {
                // For a positive mid, a null collection triggers a static call with argument 2; if
                // that call returns, null is still returned.
                if (mid > 0 && collection == null) {
                    Object[] args = jl.a(2);
                    Method method = jl.d(-18075951028306614L, key);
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
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Applies item to the holder for d, then returns the k that a method on this reports for d.
     * The holder is the entry for d or, for its own D with no entry, a holder from a service
     * field. With a positive key and KL.n() true, an hK item only runs the checks (active, name
     * known, build date) and saves. Any other item is applied or resolved, and a successful state
     * updates the holder, notifies the service, may record k, and saves.
     */
    @Override
    public com.intellij.ide.h.k K(com.intellij.ide.h.D d, long key, com.intellij.ide.h.q item) {
        try {
            long selfKey = key ^ 0x2238d953cfefL;
            long activeKey = key ^ 0x4bb5b9432f1dL;
            long nameKey = key ^ 0x2c478d96af28L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long dateKey = key ^ 0xce5c1400454L;
            long saveKey = key ^ 0x34a6dc58b2bcL;
            long sourceKey = key ^ 0x6a7cfed8b3d2L;
            long resolveKey = key ^ 0x762876957438L;
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 32);
            int resolveLow = (int) (resolveKey << 48 >>> 48);
            long applyKey = key ^ 0x3412b4a1f91dL;
            long stateKey = key ^ 0x77f515720932L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long recordKey = key ^ 0x4e6e6308f787L;
            int recordHigh = (int) (recordKey >>> 48);
            int recordMid = (int) (recordKey << 16 >>> 32);
            int recordLow = (int) (recordKey << 48 >>> 48);
            long updateKey = key ^ 0x7cdd22730c15L;
            long notifyKey = key ^ 0x5ee1c57d8b5cL;
            long resultKey = key ^ 0x30b15fccd2faL;
            Object[] selfArgs = jl.a(selfKey);
            // The D this object reports for itself, fetched through a method on this with selfKey.
            Method selfMethod = jl.d(-8744564595963838102L, key);
            com.intellij.ide.h.D self;
            try {
                self = (com.intellij.ide.h.D) selfMethod.invoke(this, selfArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // equals marks d as this object's own D; it decides the holder fallback, the choice
            // between resolve and apply, and whether k is recorded.
            boolean equals = d.equals(self);
            boolean nFlag = KL.n();
            // The entry for d is looked up in a field of this even when d is this object's own D.
            Object entries = jl.c(-8744272605145459501L, key).get(this);
            Object[] lookupArgs = jl.a(d);
            Method lookupMethod = jl.d(-8744615261486775957L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            hJ entry = (hJ) found;
            boolean flag = nFlag;
            hB holder;
            chosen: {
                useEntry: {
                    try {
                        try {
                            // Only a missing entry for this object's own D uses the service's
                            // holder; every other case keeps entry, which may be null.
                            if (entry != null || !equals) {
                                break useEntry;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        // The service field of this is read again at each use below, always by the
                        // same constant.
                        Object service = jl.c(-8744148599915573169L, key).get(this);
                        holder = (hB) jl.c(-8738677845802701129L, key).get(service);
                        break chosen;
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                }
                holder = entry;
            }
            hB current = holder;
            Object target;
            InvocationTargetException e;
            invoked: {
                finish: {
                    done: {
                        boolean tracked;
                        decide: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            saveFailed: {
                                IllegalArgumentException e3;
                                dateFailed: {
                                    IllegalArgumentException e4;
                                    nameTargetFailed: {
                                        IllegalArgumentException e5;
                                        nameFailed: {
                                            IllegalArgumentException e6;
                                            activeTargetFailed: {
                                                IllegalArgumentException e7;
                                                activeFailed: {
                                                    IllegalArgumentException e8;
                                                    targetFailed: {
                                                        IllegalArgumentException e9;
                                                        conditionFailed: {
                                                            try {
                                                                // A non-negative key with no holder skips all work
                                                                // and goes straight to the final k lookup on this.
                                                                if (key >= 0L && current == null) {
                                                                    break done;
                                                                }
                                                                // An hK item takes the check chain; a null item is
                                                                // not an hK.
                                                                tracked = item instanceof hK;
                                                                // A key of zero or below, or KL.n() false, decides
                                                                // straight from the hK test without the check chain.
                                                                if (key <= 0L || !flag || key < 0L) {
                                                                    break decide;
                                                                }
                                                            } catch (IllegalArgumentException e10) {
                                                                try {
                                                                    throw a(e10);
                                                                } catch (IllegalArgumentException e11) {
                                                                    e9 = e11;
                                                                    break conditionFailed;
                                                                }
                                                            }
                                                            notTracked: {
                                                                try {
                                                                    try {
                                                                        // A non-hK item leaves the chain; resolve versus
                                                                        // apply is then chosen from equals.
                                                                        if (!tracked) {
                                                                            break notTracked;
                                                                        }
                                                                    } catch (IllegalArgumentException e10) {
                                                                        e9 = e10;
                                                                        break conditionFailed;
                                                                    }
                                                                    target = this;
                                                                    if (!flag) {
                                                                        break finish;
                                                                    }
                                                                } catch (IllegalArgumentException e10) {
                                                                    e8 = e10;
                                                                    break targetFailed;
                                                                }
                                                                try {
                                                                    try {
                                                                        Object service = jl.c(-8744148599915573169L, key)
                                                                                .get(target);
                                                                        Object[] activeArgs = jl.a(activeKey);
                                                                        Method activeMethod = jl.d(-8720766836765849053L, key);
                                                                        boolean active;
                                                                        try {
                                                                            // The service must report itself active; otherwise
                                                                            // nothing is applied and control goes to the final k
                                                                            // lookup.
                                                                            active = (Boolean) activeMethod.invoke(service, activeArgs);
                                                                        } catch (InvocationTargetException e10) {
                                                                            throw e10.getTargetException();
                                                                        }
                                                                        if (!active) {
                                                                            break done;
                                                                        }
                                                                    } catch (IllegalArgumentException e10) {
                                                                        e7 = e10;
                                                                        break activeFailed;
                                                                    }
                                                                    target = this;
                                                                    if (!flag) {
                                                                        break finish;
                                                                    }
                                                                } catch (IllegalArgumentException e10) {
                                                                    e6 = e10;
                                                                    break activeTargetFailed;
                                                                }
                                                                try {
                                                                    try {
                                                                        Object service = jl.c(-8744148599915573169L, key)
                                                                                .get(target);
                                                                        Object[] nameArgs = jl.a((char) nameHigh, nameMid, (char) nameLow);
                                                                        Method nameMethod = jl.d(-8719316042732072821L, key);
                                                                        Object name;
                                                                        try {
                                                                            // The name comes from d and must be known to the
                                                                            // service; an unknown name ends the chain the same
                                                                            // way an inactive service does.
                                                                            name = nameMethod.invoke(d, nameArgs);
                                                                        } catch (InvocationTargetException e10) {
                                                                            throw e10.getTargetException();
                                                                        }
                                                                        Object[] knownArgs = jl.a(name);
                                                                        Method knownMethod = jl.d(-8740133345384410107L, key);
                                                                        boolean known;
                                                                        try {
                                                                            known = (Boolean) knownMethod.invoke(service, knownArgs);
                                                                        } catch (InvocationTargetException e10) {
                                                                            throw e10.getTargetException();
                                                                        }
                                                                        if (!known) {
                                                                            break done;
                                                                        }
                                                                    } catch (IllegalArgumentException e10) {
                                                                        e5 = e10;
                                                                        break nameFailed;
                                                                    }
                                                                    target = this;
                                                                    if (key <= 0L) {
                                                                        break invoked;
                                                                    }
                                                                    if (!flag) {
                                                                        break finish;
                                                                    }
                                                                } catch (IllegalArgumentException e10) {
                                                                    e4 = e10;
                                                                    break nameTargetFailed;
                                                                }
                                                                try {
                                                                    try {
                                                                        Object service = jl.c(-8744148599915573169L, key)
                                                                                .get(target);
                                                                        // The date check receives the holder and the IDE
                                                                        // build time. That time is read from
                                                                        // ApplicationInfoImpl's shadow instance, and its
                                                                        // Calendar is turned into a Date through epoch
                                                                        // milliseconds.
                                                                        Object[] dateArgs = jl.a(current,
                                                                                new Date(ApplicationInfoImpl.getShadowInstance()
                                                                                .getBuildTime().toInstant()
                                                                                .toEpochMilli()), dateKey);
                                                                        Method dateMethod = jl.d(-8738136234580044632L, key);
                                                                        boolean dateValid;
                                                                        try {
                                                                            dateValid = (Boolean) dateMethod.invoke(service, dateArgs);
                                                                        } catch (InvocationTargetException e10) {
                                                                            throw e10.getTargetException();
                                                                        }
                                                                        if (!dateValid) {
                                                                            break done;
                                                                        }
                                                                    } catch (IllegalArgumentException e10) {
                                                                        e3 = e10;
                                                                        break dateFailed;
                                                                    }
                                                                    Object service = jl.c(-8744148599915573169L, key).get(this);
                                                                    Object[] saveArgs = jl.a(saveKey);
                                                                    // Passing every check saves the service; with KL.n()
                                                                    // true the hK item is then not applied, and control
                                                                    // goes to the final k lookup.
                                                                    Method saveMethod = jl.d(-8736347361618081106L, key);
                                                                    try {
                                                                        saveMethod.invoke(service, saveArgs);
                                                                    } catch (InvocationTargetException e10) {
                                                                        throw e10.getTargetException();
                                                                    }
                                                                    if (flag) {
                                                                        break done;
                                                                    }
                                                                } catch (IllegalArgumentException e10) {
                                                                    e1 = e10;
                                                                    break saveFailed;
                                                                }
                                                            }
                                                            try {
                                                                // For items outside the hK chain, equals picks the
                                                                // branch: this object's own D is resolved, other D
                                                                // values are applied.
                                                                tracked = equals;
                                                                break decide;
                                                            } catch (IllegalArgumentException e10) {
                                                                e2 = e10;
                                                                throw a(e2);
                                                            }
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
                        r state;
                        resolved: {
                            try {
                                // Resolve runs on the service with the holder's source and the
                                // item, with resolveKey split around them.
                                if (tracked) {
                                    Object service = jl.c(-8744148599915573169L, key).get(this);
                                    Object[] sourceArgs = jl.a(sourceKey);
                                    Method sourceMethod = jl.d(-8731168583706928165L, key);
                                    Object source;
                                    try {
                                        source = sourceMethod.invoke(current, sourceArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    Object[] resolveArgs = jl.a((char) resolveHigh, source, resolveMid, (char) resolveLow, item);
                                    Method resolveMethod = jl.d(-8739229609686889154L, key);
                                    try {
                                        state = (r) resolveMethod.invoke(service, resolveArgs);
                                        break resolved;
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                            } catch (IllegalArgumentException e1) {
                                throw a(e1);
                            }
                            Object service = jl.c(-8744148599915573169L, key).get(this);
                            // Apply runs on the service with the entry, which may be null for this
                            // object's own D, the item, applyKey and a null last argument.
                            Object[] applyArgs = jl.a(entry, item, applyKey, null);
                            Method applyMethod = jl.d(-8735859806584356730L, key);
                            try {
                                state = (r) applyMethod.invoke(service, applyArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        r result = state;
                        Object[] stateArgs = jl.a((char) stateHigh, stateMid, (char) stateLow);
                        Method stateMethod = jl.d(-8721051954896883005L, key);
                        boolean succeeded;
                        try {
                            // Only a state whose check passes leads to the record, update, notify
                            // and save steps; otherwise nothing is changed.
                            succeeded = (Boolean) stateMethod.invoke(result, stateArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (succeeded) {
                            Object[] kArgs = jl.d();
                            Method kMethod = jl.d(-8719500729750265326L, key);
                            com.intellij.K.G.K k;
                            try {
                                k = (com.intellij.K.G.K) kMethod.invoke(item, kArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            beforeSave: {
                                beforeNotify: {
                                    beforeUpdate: {
                                        IllegalArgumentException e1;
                                        IllegalArgumentException e2;
                                        recordFailed: {
                                            try {
                                                boolean check = flag;
                                                // For a positive key with KL.n() false, recording,
                                                // update and notify are skipped and only the save
                                                // runs.
                                                if (key > 0L) {
                                                    if (!check) {
                                                        break beforeSave;
                                                    }
                                                    check = equals;
                                                }
                                                // D values other than this object's own skip
                                                // recording and go straight to the update.
                                                if (!check) {
                                                    break beforeUpdate;
                                                }
                                            } catch (IllegalArgumentException e3) {
                                                try {
                                                    throw a(e3);
                                                } catch (IllegalArgumentException e4) {
                                                    e1 = e4;
                                                    break recordFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    if (key < 0L) {
                                                        break beforeNotify;
                                                    }
                                                    // Recording needs the state to be exactly the static
                                                    // constant, compared by identity, and also a
                                                    // non-null k.
                                                    if (result != (r) jl.c(-8725208395187393954L, key).get(null)) {
                                                        break beforeUpdate;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    e1 = e3;
                                                    break recordFailed;
                                                }
                                                if (key < 0L) {
                                                    break beforeNotify;
                                                }
                                                if (k == null) {
                                                    break beforeUpdate;
                                                }
                                            } catch (IllegalArgumentException e3) {
                                                e2 = e3;
                                                throw a(e2);
                                            }
                                            Object service = jl.c(-8744148599915573169L, key).get(this);
                                            Object registry = jl.c(-8723274287377856890L, key).get(service);
                                            Object[] nameArgs = jl.a((char) nameHigh, nameMid, (char) nameLow);
                                            Method nameMethod = jl.d(-8719316042732072821L, key);
                                            String name;
                                            try {
                                                name = (String) nameMethod.invoke(d, nameArgs);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            // The registry from a service field records the name
                                            // from d and k, with new Date() giving the time of
                                            // this call.
                                            Object[] recordArgs = jl.a((char) recordHigh, name, recordMid, k, (char) recordLow, new Date());
                                            Method recordMethod = jl.d(-8724700558379503053L, key);
                                            try {
                                                recordMethod.invoke(registry, recordArgs);
                                                break beforeUpdate;
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                        }
                                        try {
                                            throw a(e1);
                                        } catch (IllegalArgumentException e3) {
                                            e2 = e3;
                                        }
                                        throw a(e2);
                                    }
                                    // The holder is updated with the item and true, then the
                                    // service is notified with true and a null argument, then
                                    // saved.
                                    Object[] updateArgs = jl.a(item, updateKey, true);
                                    Method updateMethod = jl.d(-8727342137916113985L, key);
                                    try {
                                        updateMethod.invoke(current, updateArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                                Object service = jl.c(-8744148599915573169L, key).get(this);
                                Object[] notifyArgs = jl.a(notifyKey, true, null);
                                Method notifyMethod = jl.d(-8723362095497326103L, key);
                                try {
                                    notifyMethod.invoke(service, notifyArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            Object service = jl.c(-8744148599915573169L, key).get(this);
                            Object[] saveArgs = jl.a(saveKey);
                            Method saveMethod = jl.d(-8736347361618081106L, key);
                            try {
                                saveMethod.invoke(service, saveArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                    }
                    target = this;
                }
                // The returned k comes from a method on this called with resultKey and d, so it is
                // read after any update above.
                Object[] resultArgs = jl.a(resultKey, d);
                Method resultMethod = jl.d(-8742758780994801380L, key);
                Object receiver = target;
                try {
                    target = resultMethod.invoke(receiver, resultArgs);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (com.intellij.ide.h.k) target;
            } catch (InvocationTargetException e1) {
                e = e1;
            }
            throw e.getTargetException();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Gives a display name for d. Its own D reads a string field of this, and another D reads the
     * name from its entry's info. With KL.n() true, a null name falls back to a method on d.
     */
    @Override
    public String K(com.intellij.ide.h.D d) {
        try {
            // The key is a fixed constant rather than a parameter, so every derived key is the
            // same on every call.
            long key = 36555470429486L;
            long selfKey = key ^ 0x6d99f96915b2L;
            long infoKey = key ^ 0x2ae6252862fcL;
            long nameKey = key ^ 0x32852fdc0fb7L;
            long fallbackKey = key ^ 0x73187cde2ca4L;
            int fallbackHigh = (int) (fallbackKey >>> 48);
            int fallbackMid = (int) (fallbackKey << 16 >>> 32);
            int fallbackLow = (int) (fallbackKey << 48 >>> 48);
            boolean nFlag = KL.n();
            String name = null;
            boolean flag = nFlag;
            resolved: {
                Object found;
                lookedUp: {
                    lookup: {
                        try {
                            found = d;
                            if (!flag) {
                                break lookedUp;
                            }
                            Object[] selfArgs = jl.a(selfKey);
                            Method selfMethod = jl.d(6699209404079971127L, key);
                            com.intellij.ide.h.D self;
                            try {
                                self = (com.intellij.ide.h.D) selfMethod.invoke(this, selfArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!found.equals(self)) {
                                break lookup;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        name = (String) jl.c(6698665517684447117L, key).get(this);
                        break resolved;
                    }
                    Object entries = jl.c(6700043171735981710L, key).get(this);
                    Object[] lookupArgs = jl.a(d);
                    Method lookupMethod = jl.d(6699576552975620918L, key);
                    try {
                        found = (Object) lookupMethod.invoke(entries, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                hJ entry = (hJ) found;
                hJ current;
                try {
                    current = entry;
                    if (flag) {
                        // A missing entry leaves name null, which leads to the fallback on d.
                        if (current == null) {
                            break resolved;
                        }
                        current = entry;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] infoArgs = jl.a(infoKey);
                Method infoMethod = jl.d(6665350073308786754L, key);
                hJ receiver = current;
                Object info;
                try {
                    info = infoMethod.invoke(receiver, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = jl.a(nameKey);
                Method nameMethod = jl.d(6672918082773806921L, key);
                try {
                    name = (String) nameMethod.invoke(info, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                // With KL.n() false the name is returned even when null.
                if (!flag) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] fallbackArgs = jl.a((char) fallbackHigh, fallbackMid, (char) fallbackLow);
            Method fallbackMethod = jl.d(6677580772717850387L, key);
            try {
                result = (String) fallbackMethod.invoke(d, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Revalidates the items for d in two passes when KL.n() is true. The first calls a reset
     * method on every item and ignores any failure. The second applies each item and, when its K
     * reports invalid, removes it through a method on this, stopping after the first removal. An
     * owner field is then saved, also when the passes fail, and for this object's own D with a
     * non-negative key a static restart call follows.
     */
    @Override
    public void K(com.intellij.ide.h.D d, long key) {
        try {
            long selfKey = key ^ 0x65709abcdb3eL;
            long listKey = key ^ 0x2a9b3c306dcaL;
            int listHigh = (int) (listKey >>> 48);
            int listMid = (int) (listKey << 16 >>> 32);
            int listLow = (int) (listKey << 48 >>> 48);
            long resetKey = key ^ 0x4533c749befL;
            int resetHigh = (int) (resetKey >>> 48);
            int resetMid = (int) (resetKey << 16 >>> 32);
            int resetLow = (int) (resetKey << 48 >>> 48);
            long applyKey = key ^ 0x2bc0ecfa2785L;
            long checkKey = key ^ 0x3cb3aa870f35L;
            long removeKey = key ^ 0x474843ef14d1L;
            long saveKey = key ^ 0x73ee9fb7a66dL;
            long restartKey = key ^ 0x319d90ddedf8L;
            boolean nFlag = KL.n();
            Object[] selfArgs = jl.a(selfKey);
            Method selfMethod = jl.d(-7893587915489323589L, key);
            com.intellij.ide.h.D self;
            try {
                self = (com.intellij.ide.h.D) selfMethod.invoke(this, selfArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = d.equals(self);
            boolean flag = nFlag;
            Throwable e;
            failed: {
                Throwable e1;
                finishFailed: {
                    boolean check;
                    checked: {
                        finished: {
                            iterated: {
                                try {
                                    // The items come from the collection method of this for d,
                                    // with listKey split around d.
                                    Object[] listArgs = jl.a((char) listHigh, d, listMid, (char) listLow);
                                    Method listMethod = jl.d(-7893540700582951779L, key);
                                    Collection items;
                                    try {
                                        items = (Collection) listMethod.invoke(this, listArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Collection list = items;
                                    Object[] iteratorArgs = jl.d();
                                    Method iteratorMethod = jl.d(-7917325537048439982L, key);
                                    Object iterator;
                                    try {
                                        // Kept as Object so the same variable can later hold a
                                        // fresh iterator for the second pass.
                                        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    while (true) {
                                        Object cursor = iterator;
                                        Object[] hasNextArgs = jl.d();
                                        Method hasNextMethod = jl.d(-7869788589314145948L, key);
                                        boolean hasNext;
                                        try {
                                            hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        // phase 0 handles the element just read in the reset pass;
                                        // phase 1 starts the second pass.
                                        Object next = null;
                                        int phase;
                                        if (hasNext) {
                                            Object source = iterator;
                                            Object[] nextArgs = jl.d();
                                            Method nextMethod = jl.d(-7869733691003274490L, key);
                                            try {
                                                next = nextMethod.invoke(source, nextArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            phase = 0;
                                        } else {
                                            phase = 1;
                                        }
                                        while (true) {
                                            boolean more = false;
                                            int step;
                                            picked: {
                                                if (phase == 0) {
                                                    com.intellij.ide.h.q item = (com.intellij.ide.h.q) next;
                                                    resetDone: {
                                                        // Any failure from reset is swallowed, so one
                                                        // failing item does not stop the first pass.
                                                        try {
                                                            Object[] resetArgs = jl.a((char) resetHigh, resetMid, (char) resetLow);
                                                            Method resetMethod = jl.d(-7892695651809930096L, key);
                                                            try {
                                                                resetMethod.invoke(item, resetArgs);
                                                            } catch (InvocationTargetException e2) {
                                                                throw e2.getTargetException();
                                                            }
                                                        } catch (Throwable e2) {
                                                            break resetDone;
                                                        }
                                                        more = flag;
                                                        if (key <= 0L) {
                                                            step = 1;
                                                            break picked;
                                                        }
                                                        if (!more) {
                                                            step = 0;
                                                            break picked;
                                                        }
                                                    }
                                                    // After a reset with KL.n() true, control returns to
                                                    // the outer loop for the next element; with it false
                                                    // the second pass starts at once.
                                                    if (!flag) {
                                                        phase = 1;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                // The second pass gets a new iterator from the same
                                                // collection, so it starts again from the first
                                                // item.
                                                Object[] rewindArgs = jl.d();
                                                Method rewindMethod = jl.d(-7917325537048439982L, key);
                                                try {
                                                    next = (Iterator) rewindMethod.invoke(list, rewindArgs);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                if (key <= 0L) {
                                                    phase = 0;
                                                    continue;
                                                }
                                                iterator = next;
                                                step = 0;
                                            }
                                            while (true) {
                                                // step 0 asks hasNext first; step 1 reads and
                                                // handles the next item when there is one.
                                                if (step != 0) {
                                                    if (more) {
                                                        Object source = iterator;
                                                        Object[] nextArgs = jl.d();
                                                        Method nextMethod = jl.d(-7869733691003274490L, key);
                                                        Object nextValue;
                                                        try {
                                                            nextValue = nextMethod.invoke(source, nextArgs);
                                                        } catch (InvocationTargetException e2) {
                                                            throw e2.getTargetException();
                                                        }
                                                        com.intellij.ide.h.q item = (com.intellij.ide.h.q) nextValue;
                                                        Object[] applyArgs = jl.a(applyKey);
                                                        Method applyMethod = jl.d(-7912089484794327380L, key);
                                                        try {
                                                            // Each item is applied with applyKey before its K is
                                                            // read.
                                                            applyMethod.invoke(item, applyArgs);
                                                        } catch (InvocationTargetException e2) {
                                                            throw e2.getTargetException();
                                                        }
                                                        Object[] kArgs = jl.d();
                                                        Method kMethod = jl.d(-7913005962500835645L, key);
                                                        com.intellij.K.G.K k;
                                                        try {
                                                            k = (com.intellij.K.G.K) kMethod.invoke(item, kArgs);
                                                        } catch (InvocationTargetException e2) {
                                                            throw e2.getTargetException();
                                                        }
                                                        Throwable e2;
                                                        failure: {
                                                            nextItem: {
                                                                Throwable e3;
                                                                wrapped: {
                                                                    InvocationTargetException e4;
                                                                    invokeFailed: {
                                                                        Object value;
                                                                        converted: {
                                                                            invoke: {
                                                                                haveK: {
                                                                                    Throwable e5;
                                                                                    try {
                                                                                        check = flag;
                                                                                        // A negative key or KL.n() false leaves the pass
                                                                                        // here, skipping the save that follows a normal end
                                                                                        // of the passes.
                                                                                        if (key < 0L) {
                                                                                            break checked;
                                                                                        }
                                                                                        if (!check) {
                                                                                            break finished;
                                                                                        }
                                                                                        try {
                                                                                            value = k;
                                                                                            if (key > 0L) {
                                                                                                if (flag) {
                                                                                                    // A null K means there is nothing to check, and the
                                                                                                    // loop moves to the next item.
                                                                                                    if (value != null) {
                                                                                                        break haveK;
                                                                                                    }
                                                                                                    break nextItem;
                                                                                                }
                                                                                                break invoke;
                                                                                            }
                                                                                            break converted;
                                                                                        } catch (Throwable e6) {
                                                                                            e5 = e6;
                                                                                        }
                                                                                    } catch (Throwable e6) {
                                                                                        try {
                                                                                            throw a(e6);
                                                                                        } catch (Throwable e7) {
                                                                                            e5 = e7;
                                                                                        }
                                                                                    }
                                                                                    throw a(e5);
                                                                                }
                                                                                value = k;
                                                                            }
                                                                            try {
                                                                                Object[] checkArgs = jl.a(checkKey);
                                                                                Method checkMethod = jl.d(-7921165678058733961L, key);
                                                                                Object receiver = value;
                                                                                try {
                                                                                    // The K's check runs with checkKey; its Boolean
                                                                                    // result decides whether the item is removed.
                                                                                    value = checkMethod.invoke(receiver, checkArgs);
                                                                                } catch (InvocationTargetException e5) {
                                                                                    e4 = e5;
                                                                                    break invokeFailed;
                                                                                }
                                                                            } catch (Throwable e5) {
                                                                                e3 = e5;
                                                                                break wrapped;
                                                                            }
                                                                        }
                                                                        try {
                                                                            boolean valid;
                                                                            try {
                                                                                if (false) {
                                                                                    throw (InvocationTargetException) null;
                                                                                }
                                                                                valid = (Boolean) value;
                                                                            } catch (InvocationTargetException e5) {
                                                                                e4 = e5;
                                                                                break invokeFailed;
                                                                            }
                                                                            // An invalid item is removed through a method on
                                                                            // this with d, removeKey and the item; with KL.n()
                                                                            // true the pass then ends.
                                                                            if (!valid) {
                                                                                try {
                                                                                    Object[] removeArgs = jl.a(d, removeKey, item);
                                                                                    Method removeMethod = jl.d(-7893454617508192008L, key);
                                                                                    try {
                                                                                        removeMethod.invoke(this, removeArgs);
                                                                                    } catch (InvocationTargetException e5) {
                                                                                        throw e5.getTargetException();
                                                                                    }
                                                                                    if (flag) {
                                                                                        break;
                                                                                    }
                                                                                } catch (Throwable e5) {
                                                                                    e2 = e5;
                                                                                    break failure;
                                                                                }
                                                                            }
                                                                            break nextItem;
                                                                        } catch (Throwable e5) {
                                                                            e3 = e5;
                                                                            break wrapped;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw e4.getTargetException();
                                                                    } catch (Throwable e5) {
                                                                        e3 = e5;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(e3);
                                                                } catch (Throwable e4) {
                                                                    e2 = e4;
                                                                    break failure;
                                                                }
                                                            }
                                                            try {
                                                                // KL.n() false ends the pass after the current item;
                                                                // otherwise hasNext is asked again.
                                                                if (!flag) {
                                                                    break;
                                                                }
                                                                step = 0;
                                                                continue;
                                                            } catch (Throwable e3) {
                                                                e2 = e3;
                                                            }
                                                        }
                                                        throw a(e2);
                                                    }
                                                    break;
                                                }
                                                Object source = iterator;
                                                Object[] moreArgs = jl.d();
                                                Method moreMethod = jl.d(-7869788589314145948L, key);
                                                try {
                                                    more = (Boolean) moreMethod.invoke(source, moreArgs);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                step = 1;
                                            }
                                            break iterated;
                                        }
                                    }
                                } catch (Throwable e2) {
                                    try {
                                        Object owner = jl.c(-7892615087693593442L, key).get(this);
                                        Object[] saveArgs = jl.a(saveKey);
                                        Method saveMethod = jl.d(-7920981732403552641L, key);
                                        try {
                                            saveMethod.invoke(owner, saveArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        if (key >= 0L && equals) {
                                            Object[] restartArgs = jl.a(restartKey);
                                            Method restartMethod = jl.d(-7893629979759030744L, key);
                                            try {
                                                restartMethod.invoke(null, restartArgs);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                        }
                                    } catch (Throwable e3) {
                                        throw a(e3);
                                    }
                                    throw e2;
                                }
                            }
                            // The normal end of the passes saves the same owner field with
                            // saveKey.
                            Object owner = jl.c(-7892615087693593442L, key).get(this);
                            Object[] saveArgs = jl.a(saveKey);
                            Method saveMethod = jl.d(-7920981732403552641L, key);
                            try {
                                saveMethod.invoke(owner, saveArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        try {
                            check = flag;
                        } catch (Throwable e2) {
                            e1 = e2;
                            break finishFailed;
                        }
                    }
                    try {
                        // For a non-negative key, KL.n() false returns here, and otherwise equals
                        // decides the restart call; a negative key lets the flag decide directly.
                        if (key >= 0L) {
                            if (!check) {
                                return;
                            }
                            try {
                                check = equals;
                            } catch (Throwable e2) {
                                e = e2;
                                break failed;
                            }
                        }
                        try {
                            if (check) {
                                Object[] restartArgs = jl.a(restartKey);
                                Method restartMethod = jl.d(-7893629979759030744L, key);
                                try {
                                    restartMethod.invoke(null, restartArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            }
                            return;
                        } catch (Throwable e2) {
                            e = e2;
                            break failed;
                        }
                    } catch (Throwable e2) {
                        e1 = e2;
                    }
                }
                try {
                    throw a(e1);
                } catch (Throwable e2) {
                    e = e2;
                }
            }
            throw a(e);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Invokes a static method with a derived key and disables the plugin whose PluginId is held in
     * a static field. It then hands the Application a Runnable that calls K(application), together
     * with ModalityState.any().
     */
    private static void O_3(long key) {
        try {
            Object[] args = jl.a(key ^ 0x3631e9220d2aL);
            Method method = jl.d(9191384552671498969L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The static field must hold a PluginId or the cast fails before the plugin is
            // disabled.
            PluginManagerCore.disablePlugin((PluginId) jl.c(9217667846442409404L, key).get(null));
            Application application = ApplicationManager.getApplication();
            // ModalityState.any() lets the Runnable run even while a modal dialog is open; the
            // lambda captures application, so the later call needs no lookup.
            Object[] laterArgs = jl.a((Runnable) () -> K(application), ModalityState.any());
            Method laterMethod = jl.d(9165859921752294409L, key);
            try {
                laterMethod.invoke(application, laterArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Chooses between a deferred call and background work. With KL.n() true and both boolean
     * fields clear, it goes to the background step. If either field is set, the deferred call
     * starts enabled and, when the entry exists, becomes the negation of its state check; with mid
     * positive and the call enabled, this::h goes to the Application. In the background step,
     * isInitialStart may be completed with false, and h(confirm) is submitted to the application
     * executor.
     */
    @Override
    public void K(char high, int mid, boolean confirm, char low) {
        try {
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long entryKey = key ^ 0x9fd43bf3f2aL;
            long itemKey = key ^ 0x23c62b46ea42L;
            int itemHigh = (int) (itemKey >>> 48);
            int itemMid = (int) (itemKey << 16 >>> 32);
            int itemLow = (int) (itemKey << 48 >>> 48);
            long sourceKey = key ^ 0x42074cfde445L;
            long resolveKey = key ^ 0x5e53c4b023afL;
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 32);
            int resolveLow = (int) (resolveKey << 48 >>> 48);
            long stateKey = key ^ 0x5f8ea7575ea5L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            int nFlag = KL.n() ? 1 : 0;
            runAsync: {
                boolean flag;
                decided: {
                    forced: {
                        IllegalArgumentException e;
                        IllegalArgumentException e1;
                        failed: {
                            try {
                                // Two boolean fields are tested in order; either one set forces
                                // the evaluation below, both clear skip to the background step.
                                flag = jl.c(-3372225002193516782L, key).getBoolean(this);
                                if (nFlag == 0) {
                                    break decided;
                                }
                                if (flag) {
                                    break forced;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw a(e2);
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                    break failed;
                                }
                            }
                            try {
                                try {
                                    flag = jl.c(-3372337000047916299L, key).getBoolean(this);
                                    if (nFlag == 0) {
                                        break decided;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    break failed;
                                }
                                if (flag) {
                                    break forced;
                                }
                                break runAsync;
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
                    }
                    flag = true;
                }
                boolean shouldSave = flag;
                // The entry is looked up with entryKey alone, in a field of this.
                Object entries = jl.c(-3372735052052379688L, key).get(this);
                Object[] entryArgs = jl.a(entryKey);
                Method entryMethod = jl.d(-3362306605783180334L, key);
                hJ entry;
                try {
                    entry = (hJ) entryMethod.invoke(entries, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                evaluated: {
                    hJ current;
                    int selector;
                    try {
                        current = entry;
                        selector = nFlag;
                        // With a positive low part and KL.n() true, a missing entry keeps
                        // shouldSave true and skips the state evaluation.
                        if (low > '\0') {
                            if (selector != 0) {
                                if (current == null) {
                                    break evaluated;
                                }
                                current = entry;
                            }
                            selector = (char) itemHigh;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    Object[] itemArgs = jl.a((char) selector, itemMid, (char) itemLow);
                    Method itemMethod = jl.d(-3367085521159161001L, key);
                    hJ receiver = current;
                    com.intellij.ide.h.q item;
                    try {
                        // As in O(long), the item comes from the entry, and its K decides between
                        // a resolved state and the static default.
                        item = (com.intellij.ide.h.q) itemMethod.invoke(receiver, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    r state;
                    resolved: {
                        useDefault: {
                            InvocationTargetException e;
                            IllegalArgumentException e1;
                            invokeFailed: {
                                Object value;
                                skipLookup: {
                                    try {
                                        value = item;
                                        if (low <= '\0') {
                                            break skipLookup;
                                        }
                                        if (nFlag != 0) {
                                            if (value == null) {
                                                break useDefault;
                                            }
                                            value = item;
                                        }
                                    } catch (IllegalArgumentException e2) {
                                        throw a(e2);
                                    }
                                    try {
                                        Object[] kArgs = jl.d();
                                        Method kMethod = jl.d(-3357094651661339259L, key);
                                        Object target = value;
                                        try {
                                            value = kMethod.invoke(target, kArgs);
                                        } catch (InvocationTargetException e2) {
                                            e = e2;
                                            break invokeFailed;
                                        }
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                        throw a(e1);
                                    }
                                }
                                try {
                                    com.intellij.K.G.K k;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        k = (com.intellij.K.G.K) value;
                                    } catch (InvocationTargetException e2) {
                                        e = e2;
                                        break invokeFailed;
                                    }
                                    if (k != null) {
                                        Object owner = jl.c(-3372735052052379688L, key).get(this);
                                        Object[] sourceArgs = jl.a(sourceKey);
                                        Method sourceMethod = jl.d(-3367707266576004020L, key);
                                        Object source;
                                        try {
                                            source = sourceMethod.invoke(entry, sourceArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        Object[] resolveArgs = jl.a((char) resolveHigh, source, resolveMid, (char) resolveLow, item);
                                        Method resolveMethod = jl.d(-3373428653614638423L, key);
                                        try {
                                            state = (r) resolveMethod.invoke(owner, resolveArgs);
                                            break resolved;
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                    }
                                    break useDefault;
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
                        }
                        state = (r) jl.c(-3356401520700737171L, key).get(null);
                    }
                    r result = state;
                    boolean valid;
                    try {
                        Object[] stateArgs = jl.a((char) stateHigh, stateMid, (char) stateLow);
                        Method stateMethod = jl.d(-3355268516390345388L, key);
                        try {
                            valid = (Boolean) stateMethod.invoke(result, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Under KL.n() the result is inverted, so a failing state check enables
                        // the deferred call.
                        if (nFlag != 0) {
                            valid = !valid;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    shouldSave = valid;
                }
                try {
                    // A mid of zero or below returns before any deferred or background work.
                    if (mid <= 0) {
                        return;
                    }
                    if (shouldSave) {
                        Application application = ApplicationManager.getApplication();
                        // The bound method reference runs h() later on the Application; h() passes
                        // a boolean field of this to a method on the owner, reading it only when
                        // it runs.
                        Object[] laterArgs = jl.a((Runnable) this::h);
                        Method laterMethod = jl.d(-3376806044771992967L, key);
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
            // StartupUtil.isInitialStart is a kotlinx CompletableDeferred; completing it with
            // false resumes anything awaiting it with that value.
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            startupHandled: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                startupFailed: {
                    try {
                        int check = nFlag;
                        // For a non-negative mid, KL.n() false returns, and otherwise confirm
                        // decides whether the deferred is touched; a negative mid keeps the KL.n()
                        // value as the decision.
                        if (mid >= 0) {
                            if (check == 0) {
                                return;
                            }
                            check = confirm ? 1 : 0;
                        }
                        if (check == 0) {
                            break startupHandled;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break startupFailed;
                        }
                    }
                    CompletableDeferred deferred;
                    checkCompleted: {
                        try {
                            try {
                                deferred = isInitialStart;
                                if (high < '\0' || nFlag == 0) {
                                    break checkCompleted;
                                }
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                break startupFailed;
                            }
                            // A null deferred is left alone.
                            if (deferred == null) {
                                break startupHandled;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw a(e1);
                        }
                        deferred = isInitialStart;
                    }
                    IllegalArgumentException e2;
                    try {
                        // complete is called only while the deferred is still open, so an earlier
                        // result is never replaced.
                        boolean completed = deferred.isCompleted();
                        if (nFlag == 0 || completed) {
                            break startupHandled;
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
                        break startupHandled;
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
            // h(confirm) runs on the shared application pool, off the calling thread, through a
            // method on the ExecutorService.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] runArgs = jl.a((Runnable) () -> h(confirm));
            Method runMethod = jl.d(-3344286850976541054L, key);
            try {
                runMethod.invoke(appExecutorService, runArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Background work behind K(char, int, boolean, char), shown for KL.n() true. It stops a timer
     * from the outer Kf and may cancel when confirm is set and a static check fails. It then
     * collects the owner's entries that pass the K filter and decides, possibly after asking,
     * whether to drop the current entry and disable its plugin. Finally it applies the list and
     * restarts, refreshes or reloads paid plugins, and a restore call on the owner runs on both
     * normal and failing exits.
     */
    private void h(boolean confirm) {
        try {
            // Fixed key, so every derived key is the same on each run.
            long key = 135655920341502L;
            long timerKey = key ^ 0x7c66f2515f43L;
            long stopKey = key ^ 0x1b184e8345cdL;
            int stopHigh = (int) (stopKey >>> 48);
            int stopMid = (int) (stopKey << 16 >>> 32);
            int stopLow = (int) (stopKey << 48 >>> 48);
            long checkKey = key ^ 0x4c3e8d990007L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long cancelKey = key ^ 0x15d97a738d87L;
            long currentKey = key ^ 0x347830857e30L;
            long listKey = key ^ 0x4b1f04629dd1L;
            long infoKey = key ^ 0x70b9c40dae2cL;
            long flagKey = key ^ 0xe9036ac3437L;
            long askKey = key ^ 0x15dad038d219L;
            long idKey = key ^ 0x7762c1854a1fL;
            long applyKey = key ^ 0x36dc964bfe8aL;
            long restartKey = key ^ 0x551afb0fe28eL;
            long laterKey = key ^ 0xb98854287cbL;
            long refreshKey = key ^ 0x15a2a54f0a3aL;
            long stateKey = key ^ 0x1e43587cab58L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long reloadKey = key ^ 0xd914b0c7d22L;
            long finishKey = key ^ 0x4105457c3c75L;
            long restoreKey = key ^ 0x38a2028922d9L;
            boolean nFlag = KL.n();
            // outer is read from a field of this; the same field, by the same constant, serves as
            // the owner for later calls.
            Kf outer = (Kf) jl.c(-8058172476895361342L, key).get(this);
            finished: {
                Throwable e;
                failed: {
                    proceed: {
                        if (nFlag) {
                            Object[] timerArgs = jl.a(timerKey);
                            Method timerMethod = jl.d(-8051580177587657265L, key);
                            Kf receiver = outer;
                            Object timer;
                            try {
                                // The timer from outer is fetched with timerKey and stopped first,
                                // with stopKey split into parts.
                                timer = timerMethod.invoke(receiver, timerArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] stopArgs = jl.a((char) stopHigh, stopMid, (char) stopLow);
                            Method stopMethod = jl.d(-8051334757765484988L, key);
                            try {
                                stopMethod.invoke(timer, stopArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            try {
                                IllegalArgumentException e1;
                                checkFailed: {
                                    // With confirm set, a failing static check cancels through the
                                    // owner and ends the run, still reaching the restore.
                                    if (confirm) {
                                        try {
                                            Object[] checkArgs = jl.a((char) checkHigh, checkMid, (char) checkLow);
                                            Method checkMethod = jl.d(-8059553457227283592L, key);
                                            boolean allowed;
                                            try {
                                                allowed = (Boolean) checkMethod.invoke(null, checkArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            if (!allowed) {
                                                try {
                                                    Object owner = jl.c(-8058172476895361342L, key).get(this);
                                                    Object[] cancelArgs = jl.a(cancelKey);
                                                    Method cancelMethod = jl.d(-8042351081879199630L, key);
                                                    try {
                                                        cancelMethod.invoke(owner, cancelArgs);
                                                    } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                    }
                                                    if (nFlag) {
                                                        break finished;
                                                    }
                                                } catch (IllegalArgumentException e2) {
                                                    e1 = e2;
                                                    break checkFailed;
                                                }
                                            }
                                        } catch (IllegalArgumentException e2) {
                                            try {
                                                throw a(e2);
                                            } catch (IllegalArgumentException e3) {
                                                e1 = e3;
                                                break checkFailed;
                                            }
                                        }
                                    }
                                    try {
                                        outer = (Kf) jl.c(-8058172476895361342L, key).get(this);
                                        break proceed;
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                }
                                throw a(e1);
                            } catch (Throwable e1) {
                                e = e1;
                                break failed;
                            }
                        }
                    }
                    try {
                        Object[] currentArgs = jl.a(currentKey);
                        Method currentMethod = jl.d(-8048897417247827256L, key);
                        Kf receiver = outer;
                        hJ current;
                        try {
                            // The current entry comes from outer with currentKey; it may be null,
                            // which makes listed false.
                            current = (hJ) currentMethod.invoke(receiver, currentArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        hJ currentEntry = current;
                        Object owner = jl.c(-8058172476895361342L, key).get(this);
                        // Entries are listed with false and Kp::K as the filter, then copied into
                        // an ArrayList, so the removal below acts on the copy only.
                        Object[] listArgs = jl.a(listKey, false, (Predicate<com.intellij.K.G.K>) Kp::K);
                        Method listMethod = jl.d(-8035141250768615580L, key);
                        Collection entries;
                        try {
                            entries = (Collection) listMethod.invoke(owner, listArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        ArrayList list = new ArrayList<>(entries);
                        boolean changed = false;
                        boolean contained;
                        hasCurrent: {
                            noCurrent: {
                                IllegalArgumentException e1;
                                try {
                                    // listed is true only when there is a current entry and the
                                    // copied list contains it.
                                    if (currentEntry == null) {
                                        break noCurrent;
                                    }
                                    try {
                                        Object[] containsArgs = jl.a(currentEntry);
                                        Method containsMethod = jl.d(-8059527778503613403L, key);
                                        try {
                                            contained = (Boolean) containsMethod.invoke(list, containsArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        if (nFlag) {
                                            if (!contained) {
                                                break noCurrent;
                                            }
                                            contained = true;
                                        }
                                        break hasCurrent;
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw a(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                    }
                                }
                                throw a(e1);
                            }
                            contained = false;
                        }
                        boolean listed = contained;
                        boolean flag;
                        applied: {
                            apply: {
                                decided: {
                                    IllegalArgumentException e1;
                                    askFailed: {
                                        ask: {
                                            hJ candidate;
                                            useCandidate: {
                                                haveCandidate: {
                                                    IllegalArgumentException e2;
                                                    rethrowCheck: {
                                                        IllegalArgumentException e3;
                                                        try {
                                                            flag = listed;
                                                            if (!nFlag) {
                                                                break decided;
                                                            }
                                                            try {
                                                                // An unlisted current entry whose info flag is set
                                                                // skips the question and goes straight to applying
                                                                // the list; every other case asks.
                                                                if (!flag) {
                                                                    try {
                                                                        candidate = currentEntry;
                                                                        if (!nFlag) {
                                                                            break useCandidate;
                                                                        }
                                                                        if (candidate != null) {
                                                                            break haveCandidate;
                                                                        }
                                                                    } catch (IllegalArgumentException e4) {
                                                                        e2 = e4;
                                                                        break rethrowCheck;
                                                                    }
                                                                }
                                                                break ask;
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
                                                    throw a(e2);
                                                }
                                                candidate = currentEntry;
                                            }
                                            try {
                                                Object[] infoArgs = jl.a(infoKey);
                                                Method infoMethod = jl.d(-8047845894452380526L, key);
                                                hJ target = candidate;
                                                Object info;
                                                try {
                                                    info = infoMethod.invoke(target, infoArgs);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                Object[] flagArgs = jl.a(flagKey);
                                                Method flagMethod = jl.d(-8057406019754618362L, key);
                                                try {
                                                    flag = (Boolean) flagMethod.invoke(info, flagArgs);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                if (!nFlag) {
                                                    break applied;
                                                }
                                                try {
                                                    if (flag) {
                                                        break apply;
                                                    }
                                                } catch (IllegalArgumentException e2) {
                                                    e1 = e2;
                                                    break askFailed;
                                                }
                                            } catch (IllegalArgumentException e2) {
                                                try {
                                                    throw a(e2);
                                                } catch (IllegalArgumentException e3) {
                                                    e1 = e3;
                                                    break askFailed;
                                                }
                                            }
                                        }
                                        try {
                                            // The question is a static call with false and askKey;
                                            // its Boolean answer decides whether the current entry
                                            // is dropped.
                                            Object[] askArgs = jl.a(false, askKey);
                                            Method askMethod = jl.d(-8057589122622713874L, key);
                                            try {
                                                flag = (Boolean) askMethod.invoke(null, askArgs);
                                                break decided;
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e2) {
                                            e1 = e2;
                                        }
                                    }
                                    throw a(e1);
                                }
                                try {
                                    if (!nFlag) {
                                        break applied;
                                    }
                                    // A negative answer applies the list unchanged. A positive one
                                    // marks changed and, for a listed entry, removes it from the
                                    // copy and disables its plugin by the PluginId from its info.
                                    if (!flag) {
                                        break apply;
                                    }
                                } catch (IllegalArgumentException e1) {
                                    throw a(e1);
                                }
                                changed = true;
                                IllegalArgumentException e1;
                                try {
                                    flag = listed;
                                    if (!nFlag) {
                                        break applied;
                                    }
                                    try {
                                        if (flag) {
                                            Object[] removeArgs = jl.a(currentEntry);
                                            Method removeMethod = jl.d(-8059346310297880582L, key);
                                            try {
                                                removeMethod.invoke(list, removeArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            Object[] infoArgs = jl.a(infoKey);
                                            Method infoMethod = jl.d(-8047845894452380526L, key);
                                            Object info;
                                            try {
                                                info = infoMethod.invoke(currentEntry, infoArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            Object[] idArgs = jl.a(idKey);
                                            Method idMethod = jl.d(-8047910392978101857L, key);
                                            PluginId id;
                                            try {
                                                id = (PluginId) idMethod.invoke(info, idArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            // The plugin is disabled through the platform after
                                            // the entry has already left the copied list.
                                            PluginManagerCore.disablePlugin(id);
                                        }
                                        break apply;
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw a(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                    }
                                }
                                throw a(e1);
                            }
                            Object applyTarget = jl.c(-8058172476895361342L, key).get(this);
                            // The owner applies the copied list with applyKey, and the returned
                            // object reports a Boolean through a method without arguments.
                            Object[] applyArgs = jl.a(list, applyKey);
                            Method applyMethod = jl.d(-8043884651518147853L, key);
                            Object applyResult;
                            try {
                                applyResult = applyMethod.invoke(applyTarget, applyArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] resultArgs = jl.d();
                            Method resultMethod = jl.d(-8056348129768697192L, key);
                            try {
                                flag = (Boolean) resultMethod.invoke(applyResult, resultArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        try {
                            if (nFlag) {
                                // A false report from apply also counts as a change, so from here
                                // flag means that something changed.
                                if (!flag) {
                                    changed = true;
                                }
                                flag = changed;
                            }
                        } catch (IllegalArgumentException e1) {
                            throw a(e1);
                        }
                        evaluated: {
                            IllegalArgumentException e1;
                            restartFailed: {
                                useChanged: {
                                    IllegalArgumentException e2;
                                    innerFailed: {
                                        IllegalArgumentException e3;
                                        outerFailed: {
                                            IllegalArgumentException e4;
                                            try {
                                                if (!nFlag) {
                                                    break evaluated;
                                                }
                                                try {
                                                    // A change with a listed current entry calls the
                                                    // static restart method, then schedules Kp::A
                                                    // through the owner with laterKey and ends the run.
                                                    if (flag) {
                                                        try {
                                                            flag = listed;
                                                            if (nFlag) {
                                                                try {
                                                                    if (flag) {
                                                                        try {
                                                                            Object[] restartArgs = jl.a(restartKey);
                                                                            Method restartMethod = jl.d(-8058566295902044803L, key);
                                                                            try {
                                                                                restartMethod.invoke(null, restartArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            Object restartTarget = jl.c(-8058172476895361342L, key)
                                                                                    .get(this);
                                                                            Object[] laterArgs = jl.a((Runnable) Kp::A, laterKey);
                                                                            Method laterMethod = jl.d(-8052165078679269079L, key);
                                                                            try {
                                                                                laterMethod.invoke(restartTarget, laterArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            if (nFlag) {
                                                                                break finished;
                                                                            }
                                                                        } catch (IllegalArgumentException e5) {
                                                                            e1 = e5;
                                                                            break restartFailed;
                                                                        }
                                                                    }
                                                                    break useChanged;
                                                                } catch (IllegalArgumentException e5) {
                                                                    e2 = e5;
                                                                    break innerFailed;
                                                                }
                                                            }
                                                            break evaluated;
                                                        } catch (IllegalArgumentException e5) {
                                                            e3 = e5;
                                                            break outerFailed;
                                                        }
                                                    }
                                                    break useChanged;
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
                                    try {
                                        throw a(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        break restartFailed;
                                    }
                                }
                                try {
                                    // Without the restart, the change flag alone decides whether
                                    // the owner is refreshed.
                                    flag = changed;
                                    break evaluated;
                                } catch (IllegalArgumentException e2) {
                                    e1 = e2;
                                }
                            }
                            throw a(e1);
                        }
                        try {
                            if (flag) {
                                // A change that did not restart only refreshes the owner and ends.
                                Object refreshTarget = jl.c(-8058172476895361342L, key).get(this);
                                Object[] refreshArgs = jl.a(refreshKey);
                                Method refreshMethod = jl.d(-8056161172337797750L, key);
                                try {
                                    refreshMethod.invoke(refreshTarget, refreshArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                if (nFlag) {
                                    break finished;
                                }
                            }
                        } catch (IllegalArgumentException e1) {
                            throw a(e1);
                        }
                        Object stateOwner = jl.c(-8058172476895361342L, key).get(this);
                        Object stateHolder = jl.c(-8055550832289662918L, key).get(stateOwner);
                        Object[] stateArgs = jl.a((char) stateHigh, stateMid, (char) stateLow);
                        Method stateMethod = jl.d(-8043560825718818227L, key);
                        com.intellij.ide.h.q item;
                        try {
                            // With no change, an item from a field of the owner's field decides
                            // reloading. A non-null item with a non-null K reloads the owner,
                            // loads paid plugins and calls a static finish method.
                            item = (com.intellij.ide.h.q) stateMethod.invoke(stateHolder, stateArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        IllegalArgumentException e1;
                        reloadFailed: {
                            IllegalArgumentException e2;
                            try {
                                if (!nFlag) {
                                    return;
                                }
                                try {
                                    if (item != null) {
                                        try {
                                            Object[] kArgs = jl.d();
                                            Method kMethod = jl.d(-8038070232613981025L, key);
                                            com.intellij.K.G.K k;
                                            try {
                                                k = (com.intellij.K.G.K) kMethod.invoke(item, kArgs);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            if (k != null) {
                                                Object reloadTarget = jl.c(-8058172476895361342L, key).get(this);
                                                Object[] reloadArgs = jl.a(reloadKey);
                                                Method reloadMethod = jl.d(-8056378790621378015L, key);
                                                try {
                                                    reloadMethod.invoke(reloadTarget, reloadArgs);
                                                } catch (InvocationTargetException e3) {
                                                    throw e3.getTargetException();
                                                }
                                                // DynamicPaidPluginsService.getInstance() returns
                                                // the platform service; loadPaidPlugins is called
                                                // only after the owner's reload.
                                                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                                                Object[] finishArgs = jl.a(finishKey);
                                                Method finishMethod = jl.d(-8057489258129715746L, key);
                                                try {
                                                    finishMethod.invoke(null, finishArgs);
                                                } catch (InvocationTargetException e3) {
                                                    throw e3.getTargetException();
                                                }
                                            }
                                        } catch (IllegalArgumentException e3) {
                                            e1 = e3;
                                            break reloadFailed;
                                        }
                                    }
                                    break finished;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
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
                            }
                        }
                        throw a(e1);
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                // Failure path: restore runs with a field of this, and then the original failure
                // is rethrown.
                Object owner = jl.c(-8058172476895361342L, key).get(this);
                Object[] restoreArgs = jl.a(jl.c(-8059412832317907543L, key).get(this), restoreKey);
                Method restoreMethod = jl.d(-8054871705767738413L, key);
                try {
                    restoreMethod.invoke(owner, restoreArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            // Normal path: the same restore call ends the run.
            Object owner = jl.c(-8058172476895361342L, key).get(this);
            Object[] restoreArgs = jl.a(jl.c(-8059412832317907543L, key).get(this), restoreKey);
            Method restoreMethod = jl.d(-8054871705767738413L, key);
            try {
                restoreMethod.invoke(owner, restoreArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runnable scheduled by h(boolean) after the restart call; it invokes a static method with a
     * key derived from a fixed constant.
     */
    private static void A() {
        try {
            long key = 129775419564548L;
            Object[] args = jl.a(key ^ 0x4c622e450f8fL);
            Method method = jl.d(-6641682096070967772L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Filter for the owner's entry listing. With KL.a() false, anything that is not a Kx passes,
     * and a Kx passes only when its own check is true. With KL.a() true the result is just whether
     * k is a Kx, so a null k fails there and passes otherwise.
     */
    private static boolean K(com.intellij.K.G.K k) {
        try {
            long key = 43037453975096L;
            long checkKey = key ^ 0x6c6a41ba9e3aL;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            boolean aFlag = KL.a();
            boolean result;
            notKx: {
                try {
                    result = k instanceof Kx;
                    if (aFlag) {
                        return result;
                    }
                    if (!result) {
                        break notKx;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Kx kx = (Kx) k;
                try {
                    Object[] args = jl.a((char) checkHigh, checkMid, (char) checkLow);
                    Method method = jl.d(-23202573958861416L, key);
                    try {
                        result = (Boolean) method.invoke(kx, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (aFlag) {
                        return result;
                    }
                    if (!result) {
                        return false;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            }
            result = true;
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runnable target for the deferred call: invokes a method on an owner field with saveKey and
     * the value a boolean field of this holds when the Runnable runs.
     */
    private void h() {
        try {
            long key = 117194379420039L;
            long saveKey = key ^ 0x60b7f8efa324L;
            Object owner = jl.c(-2282604671300667717L, key).get(this);
            Object[] args = jl.a(saveKey, jl.c(-2283288527717401706L, key).getBoolean(this));
            Method method = jl.d(-2281408492121833358L, key);
            try {
                method.invoke(owner, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runnable target from O_3: calls a method on application with true, true, true and 7, under a
     * fixed key.
     */
    private static void K(Application application) {
        try {
            long key = 21196975918580L;
            Object[] args = jl.a(true, true, true, 7);
            Method method = jl.d(5497449476347434940L, key);
            try {
                method.invoke(application, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds and throws the error for a null value where none is allowed; the code selects the message.
    private static void h(int code) {
        try {
            long key = 35580932300879L;
            boolean aFlag = KL.a();
            String format;
            chosen: {
                try {
                    // With KL.a() false, codes 1 and 2 share one format, get two parameters and
                    // end in IllegalStateException. Every other code gets another format, three
                    // parameters and an IllegalArgumentException.
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            format = b(-1423158060 + -(char) -4967, 1423289130 - (char) -19105, (int) key);
                            break chosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                format = b(-1423158060 + -(char) -4966, -1423158060 + -(char) -6813, (int) key);
            }
            int size;
            sized: {
                IllegalArgumentException e;
                try {
                    size = code;
                    if (aFlag) {
                        break sized;
                    }
                    switch (size) {
                        case 1:
                        case 2:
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
                    // Other codes need three slots: two filled like the shared ones plus
                    // params[2].
                    size = 3;
                    break sized;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] params;
            firstSet: {
                IllegalArgumentException e;
                alternateFirst: {
                    IllegalArgumentException e1;
                    firstFailed: {
                        try {
                            params = new Object[size];
                            if (aFlag) {
                                break firstSet;
                            }
                            switch (code) {
                                case 1:
                                case 2:
                                    break alternateFirst;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                params[0] = b(-1423158060 + -(char) -4961, -1423158060 + -(char) -10722, (int) key);
                                if (aFlag) {
                                    break alternateFirst;
                                }
                                break firstSet;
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
                    params[0] = b(-1423158060 + -(char) -4960, -1423158060 + -(char) -421, (int) key);
                    break firstSet;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            secondSet: {
                IllegalArgumentException e;
                alternateSecond: {
                    IllegalArgumentException e1;
                    secondFailed: {
                        try {
                            switch (code) {
                                case 1:
                                    break;
                                case 2:
                                    break alternateSecond;
                                default:
                                    params[1] = b(-1423158060 + -(char) -4963, 1423289130 - (char) -11194, (int) key);
                                    if (aFlag) {
                                        break;
                                    }
                                    break secondSet;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                params[1] = b(-1423158060 + -(char) -4962, -1423289130 - -(char) -4038, (int) key);
                                if (aFlag) {
                                    break alternateSecond;
                                }
                                break secondSet;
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
                    params[1] = b(-1423158060 + -(char) -4957, -1423289130 - -(char) -5077, (int) key);
                    break secondSet;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            try {
                switch (code) {
                    case 1:
                    case 2:
                        break;
                    default:
                        params[2] = b(-1423158060 + -(char) -4956, 1423289130 - (char) -9621, (int) key);
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            }
            RuntimeException e;
            built: {
                String message;
                try {
                    // String.format fills the format with params; codes 1 and 2 wrap the message
                    // in IllegalStateException instead.
                    message = String.format(format, params);
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            e = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                e = new IllegalStateException(message);
            }
            // The method never returns normally, so a caller's next line runs only when no error
            // was raised.
            throw e;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Identity: returns its argument, so throw a(e) rethrows e unchanged with its original stack
     * trace.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes one entry of the string table on first use and caches it in g.
    private static String b(int index, int seed, int key) {
        // The slot is the low 16 bits of index ^ key ^ a fixed mask, and it must land within the
        // 14 slots of f.
        int slot = (index ^ key ^ 0xffffc872) & 0xffff;
        // Each slot is decoded on its first request and served from g afterwards.
        if (g[slot] == null) {
            char[] chars = f[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks an offset from a 256-case table; 255
            // takes the default case.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 111;
                    break;
                case 1:
                    shift = 197;
                    break;
                case 2:
                    shift = 108;
                    break;
                case 3:
                    shift = 101;
                    break;
                case 4:
                    shift = 211;
                    break;
                case 5:
                    shift = 104;
                    break;
                case 6:
                    shift = 243;
                    break;
                case 7:
                    shift = 112;
                    break;
                case 8:
                    shift = 117;
                    break;
                case 9:
                    shift = 89;
                    break;
                case 10:
                    shift = 92;
                    break;
                case 11:
                    shift = 206;
                    break;
                case 12:
                    shift = 186;
                    break;
                case 13:
                    shift = 210;
                    break;
                case 14:
                    shift = 36;
                    break;
                case 15:
                    shift = 48;
                    break;
                case 16:
                    shift = 45;
                    break;
                case 17:
                    shift = 239;
                    break;
                case 18:
                    shift = 158;
                    break;
                case 19:
                    shift = 135;
                    break;
                case 20:
                    shift = 166;
                    break;
                case 21:
                    shift = 253;
                    break;
                case 22:
                    shift = 252;
                    break;
                case 23:
                    shift = 82;
                    break;
                case 24:
                    shift = 222;
                    break;
                case 25:
                    shift = 59;
                    break;
                case 26:
                    shift = 79;
                    break;
                case 27:
                    shift = 103;
                    break;
                case 28:
                    shift = 223;
                    break;
                case 29:
                    shift = 201;
                    break;
                case 30:
                    shift = 14;
                    break;
                case 31:
                    shift = 126;
                    break;
                case 32:
                    shift = 37;
                    break;
                case 33:
                    shift = 41;
                    break;
                case 34:
                    shift = 227;
                    break;
                case 35:
                    shift = 171;
                    break;
                case 36:
                    shift = 61;
                    break;
                case 37:
                    shift = 109;
                    break;
                case 38:
                    shift = 215;
                    break;
                case 39:
                    shift = 217;
                    break;
                case 40:
                    shift = 250;
                    break;
                case 41:
                    shift = 21;
                    break;
                case 42:
                    shift = 159;
                    break;
                case 43:
                    shift = 74;
                    break;
                case 44:
                    shift = 100;
                    break;
                case 45:
                    shift = 138;
                    break;
                case 46:
                    shift = 90;
                    break;
                case 47:
                    shift = 60;
                    break;
                case 48:
                    shift = 116;
                    break;
                case 49:
                    shift = 246;
                    break;
                case 50:
                    shift = 44;
                    break;
                case 51:
                    shift = 29;
                    break;
                case 52:
                    shift = 66;
                    break;
                case 53:
                    shift = 213;
                    break;
                case 54:
                    shift = 187;
                    break;
                case 55:
                    shift = 114;
                    break;
                case 56:
                    shift = 102;
                    break;
                case 57:
                    shift = 81;
                    break;
                case 58:
                    shift = 18;
                    break;
                case 59:
                    shift = 13;
                    break;
                case 60:
                    shift = 106;
                    break;
                case 61:
                    shift = 183;
                    break;
                case 62:
                    shift = 4;
                    break;
                case 63:
                    shift = 184;
                    break;
                case 64:
                    shift = 212;
                    break;
                case 65:
                    shift = 142;
                    break;
                case 66:
                    shift = 50;
                    break;
                case 67:
                    shift = 83;
                    break;
                case 68:
                    shift = 235;
                    break;
                case 69:
                    shift = 245;
                    break;
                case 70:
                    shift = 162;
                    break;
                case 71:
                    shift = 164;
                    break;
                case 72:
                    shift = 141;
                    break;
                case 73:
                    shift = 153;
                    break;
                case 74:
                    shift = 219;
                    break;
                case 75:
                    shift = 177;
                    break;
                case 76:
                    shift = 237;
                    break;
                case 77:
                    shift = 144;
                    break;
                case 78:
                    shift = 241;
                    break;
                case 79:
                    shift = 232;
                    break;
                case 80:
                    shift = 179;
                    break;
                case 81:
                    shift = 121;
                    break;
                case 82:
                    shift = 63;
                    break;
                case 83:
                    shift = 145;
                    break;
                case 84:
                    shift = 65;
                    break;
                case 85:
                    shift = 224;
                    break;
                case 86:
                    shift = 132;
                    break;
                case 87:
                    shift = 200;
                    break;
                case 88:
                    shift = 249;
                    break;
                case 89:
                    shift = 152;
                    break;
                case 90:
                    shift = 88;
                    break;
                case 91:
                    shift = 97;
                    break;
                case 92:
                    shift = 51;
                    break;
                case 93:
                    shift = 22;
                    break;
                case 94:
                    shift = 115;
                    break;
                case 95:
                    shift = 87;
                    break;
                case 96:
                    shift = 39;
                    break;
                case 97:
                    shift = 24;
                    break;
                case 98:
                    shift = 180;
                    break;
                case 99:
                    shift = 75;
                    break;
                case 100:
                    shift = 78;
                    break;
                case 101:
                    shift = 80;
                    break;
                case 102:
                    shift = 231;
                    break;
                case 103:
                    shift = 84;
                    break;
                case 104:
                    shift = 199;
                    break;
                case 105:
                    shift = 54;
                    break;
                case 106:
                    shift = 15;
                    break;
                case 107:
                    shift = 175;
                    break;
                case 108:
                    shift = 234;
                    break;
                case 109:
                    shift = 172;
                    break;
                case 110:
                    shift = 198;
                    break;
                case 111:
                    shift = 49;
                    break;
                case 112:
                    shift = 139;
                    break;
                case 113:
                    shift = 173;
                    break;
                case 114:
                    shift = 43;
                    break;
                case 115:
                    shift = 73;
                    break;
                case 116:
                    shift = 17;
                    break;
                case 117:
                    shift = 209;
                    break;
                case 118:
                    shift = 161;
                    break;
                case 119:
                    shift = 69;
                    break;
                case 120:
                    shift = 220;
                    break;
                case 121:
                    shift = 6;
                    break;
                case 122:
                    shift = 181;
                    break;
                case 123:
                    shift = 34;
                    break;
                case 124:
                    shift = 229;
                    break;
                case 125:
                    shift = 149;
                    break;
                case 126:
                    shift = 191;
                    break;
                case 127:
                    shift = 236;
                    break;
                case 128:
                    shift = 71;
                    break;
                case 129:
                    shift = 122;
                    break;
                case 130:
                    shift = 242;
                    break;
                case 131:
                    shift = 163;
                    break;
                case 132:
                    shift = 1;
                    break;
                case 133:
                    shift = 9;
                    break;
                case 134:
                    shift = 189;
                    break;
                case 135:
                    shift = 195;
                    break;
                case 136:
                    shift = 16;
                    break;
                case 137:
                    shift = 216;
                    break;
                case 138:
                    shift = 196;
                    break;
                case 139:
                    shift = 160;
                    break;
                case 140:
                    shift = 72;
                    break;
                case 141:
                    shift = 130;
                    break;
                case 142:
                    shift = 98;
                    break;
                case 143:
                    shift = 86;
                    break;
                case 144:
                    shift = 129;
                    break;
                case 145:
                    shift = 143;
                    break;
                case 146:
                    shift = 134;
                    break;
                case 147:
                    shift = 251;
                    break;
                case 148:
                    shift = 12;
                    break;
                case 149:
                    shift = 67;
                    break;
                case 150:
                    shift = 157;
                    break;
                case 151:
                    shift = 53;
                    break;
                case 152:
                    shift = 28;
                    break;
                case 153:
                    shift = 91;
                    break;
                case 154:
                    shift = 10;
                    break;
                case 155:
                    shift = 118;
                    break;
                case 156:
                    shift = 167;
                    break;
                case 157:
                    shift = 62;
                    break;
                case 158:
                    shift = 188;
                    break;
                case 159:
                    shift = 0;
                    break;
                case 160:
                    shift = 76;
                    break;
                case 161:
                    shift = 64;
                    break;
                case 162:
                    shift = 85;
                    break;
                case 163:
                    shift = 228;
                    break;
                case 164:
                    shift = 156;
                    break;
                case 165:
                    shift = 131;
                    break;
                case 166:
                    shift = 26;
                    break;
                case 167:
                    shift = 204;
                    break;
                case 168:
                    shift = 214;
                    break;
                case 169:
                    shift = 30;
                    break;
                case 170:
                    shift = 208;
                    break;
                case 171:
                    shift = 170;
                    break;
                case 172:
                    shift = 2;
                    break;
                case 173:
                    shift = 31;
                    break;
                case 174:
                    shift = 226;
                    break;
                case 175:
                    shift = 202;
                    break;
                case 176:
                    shift = 55;
                    break;
                case 177:
                    shift = 169;
                    break;
                case 178:
                    shift = 56;
                    break;
                case 179:
                    shift = 154;
                    break;
                case 180:
                    shift = 136;
                    break;
                case 181:
                    shift = 165;
                    break;
                case 182:
                    shift = 120;
                    break;
                case 183:
                    shift = 35;
                    break;
                case 184:
                    shift = 140;
                    break;
                case 185:
                    shift = 150;
                    break;
                case 186:
                    shift = 147;
                    break;
                case 187:
                    shift = 203;
                    break;
                case 188:
                    shift = 107;
                    break;
                case 189:
                    shift = 190;
                    break;
                case 190:
                    shift = 42;
                    break;
                case 191:
                    shift = 230;
                    break;
                case 192:
                    shift = 19;
                    break;
                case 193:
                    shift = 119;
                    break;
                case 194:
                    shift = 205;
                    break;
                case 195:
                    shift = 38;
                    break;
                case 196:
                    shift = 168;
                    break;
                case 197:
                    shift = 25;
                    break;
                case 198:
                    shift = 123;
                    break;
                case 199:
                    shift = 137;
                    break;
                case 200:
                    shift = 94;
                    break;
                case 201:
                    shift = 113;
                    break;
                case 202:
                    shift = 238;
                    break;
                case 203:
                    shift = 225;
                    break;
                case 204:
                    shift = 105;
                    break;
                case 205:
                    shift = 255;
                    break;
                case 206:
                    shift = 128;
                    break;
                case 207:
                    shift = 68;
                    break;
                case 208:
                    shift = 194;
                    break;
                case 209:
                    shift = 192;
                    break;
                case 210:
                    shift = 99;
                    break;
                case 211:
                    shift = 23;
                    break;
                case 212:
                    shift = 193;
                    break;
                case 213:
                    shift = 58;
                    break;
                case 214:
                    shift = 5;
                    break;
                case 215:
                    shift = 148;
                    break;
                case 216:
                    shift = 155;
                    break;
                case 217:
                    shift = 182;
                    break;
                case 218:
                    shift = 244;
                    break;
                case 219:
                    shift = 125;
                    break;
                case 220:
                    shift = 233;
                    break;
                case 221:
                    shift = 151;
                    break;
                case 222:
                    shift = 32;
                    break;
                case 223:
                    shift = 96;
                    break;
                case 224:
                    shift = 7;
                    break;
                case 225:
                    shift = 240;
                    break;
                case 226:
                    shift = 185;
                    break;
                case 227:
                    shift = 57;
                    break;
                case 228:
                    shift = 11;
                    break;
                case 229:
                    shift = 174;
                    break;
                case 230:
                    shift = 47;
                    break;
                case 231:
                    shift = 218;
                    break;
                case 232:
                    shift = 40;
                    break;
                case 233:
                    shift = 33;
                    break;
                case 234:
                    shift = 77;
                    break;
                case 235:
                    shift = 46;
                    break;
                case 236:
                    shift = 248;
                    break;
                case 237:
                    shift = 93;
                    break;
                case 238:
                    shift = 3;
                    break;
                case 239:
                    shift = 247;
                    break;
                case 240:
                    shift = 207;
                    break;
                case 241:
                    shift = 133;
                    break;
                case 242:
                    shift = 27;
                    break;
                case 243:
                    shift = 8;
                    break;
                case 244:
                    shift = 110;
                    break;
                case 245:
                    shift = 178;
                    break;
                case 246:
                    shift = 70;
                    break;
                case 247:
                    shift = 52;
                    break;
                case 248:
                    shift = 146;
                    break;
                case 249:
                    shift = 176;
                    break;
                case 250:
                    shift = 20;
                    break;
                case 251:
                    shift = 124;
                    break;
                case 252:
                    shift = 95;
                    break;
                case 253:
                    shift = 221;
                    break;
                case 254:
                    shift = 254;
                    break;
                default:
                    shift = 127;
                    break;
            }
            int offset = shift;
            int mixed;
            // evenKey is the low byte of seed ^ key minus the offset, wrapped into 0 to 255; for a
            // low byte of 5 and an offset of 20, 5 - 20 = -15 becomes 241.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey uses the next byte, bits 8 to 15 of seed ^ key, with the same offset and the
            // same wrap.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd ones oddKey. After each char, its key is rotated
            // right by 3 within 8 bits and XORed with the decoded char, so each char depends on
            // the earlier ones of the same parity; a key of 0x10 rotates to 0x02.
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
            // Interned so equal strings share one instance; later calls for this slot return the
            // cached value without decoding.
            g[slot] = new String(chars).intern();
        }
        return g[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is. At call sites T is inferred
        // as RuntimeException, so no throws clause is needed, and the RuntimeException return type
        // lets callers write throw sneakyThrow(e) to end a path.
        throw (T) thrown;
    }
}
