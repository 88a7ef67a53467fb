/*
 * Implements a component that answers questions about products and drives item updates for an
 * owning fM. It is built around one main M and entries looked up by product, and almost every
 * field read and method call goes through handles that vi resolves from a constant and a long key.
 * Methods that take their key as a char, an int and a short first pack the parts into one long.
 * Calls to other members pass derived keys, each the caller's key XOR a fixed constant. Reflective
 * calls unwrap InvocationTargetException, and each method sends any throwable out through rethrow,
 * so callers see the callee's own exception. Branches often test a flag from f9.H() or f9.W() read
 * once at entry, and most product lookups follow one pattern: a product equal to the main M is
 * answered from an object read through a handle, and any other product from a lookup keyed by that
 * product.
 */
package com.intellij.ide.p.p;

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

// Fields and methods are reached through vi's reflective handles; each handle is
// resolved from a constant and the key passed into the calling method.
public class pL extends pn implements com.intellij.ide.p.x.a {
    /**
     * Name passed to the constructor and stored as given. Unlike provider and settings it gets no
     * null check, so it may be null.
     */
    @NlsSafe
    private final String Z;
    /**
     * Product argument of the constructor, stored as passed. It is kept apart from c, which the
     * constructor obtains reflectively from the owner rather than from an argument.
     */
    private final com.intellij.ide.p.M x;
    /**
     * Provider from the constructor. A null argument makes the constructor call p(0), which never
     * returns normally, so a constructed instance always holds a non-null value here.
     */
    @NotNull
    private final com.intellij.ide.p.x.fM B;
    /**
     * Settings from the constructor, guarded the same way as the provider but through p(1); a null
     * argument ends construction with an exception.
     */
    @NotNull
    private final com.intellij.ide.dialog.C z;
    /**
     * Description argument from the constructor, stored without any null check.
     */
    private final com.intellij.ide.p.N b;
    /**
     * M computed during construction: a method invoked on the owner yields an intermediate object,
     * and a method on that object returns this value. The field is final, so the value is fixed
     * once the constructor finishes.
     */
    private final com.intellij.ide.p.M c;
    /**
     * Starts empty for each instance. As a HashMap it relies on M's equals and hashCode, so two
     * equal products share one slot.
     */
    private final Map<com.intellij.ide.p.M, fX> q = new HashMap<>();
    /**
     * Owning fM passed to the constructor; the same object is also handed to the superclass
     * constructor together with the id.
     */
    final fM this$0;
    /**
     * Ten-slot string table filled by the static initializer; b reads it by the index it derives
     * from its arguments.
     */
    private static final String[] e;
    /**
     * Cache that runs parallel to e: a slot stays null until b first produces the string for it,
     * and b returns the cached value from then on.
     */
    private static final String[] g;

    // Unpacks the encrypted string table read by b(int, int, int).
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '>';
        int offset = -1;
        int salt = 1;
        boolean secondPart = false;
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001a';
            offset = -1;
            salt = 96;
            secondPart = true;
        }
        // Both arrays are assigned only after the initializer loop ends, so b works on the
        // finished tables.
        e = decoded;
        // Every slot starts null, which is the signal b uses to decode a slot on its first
        // request.
        g = new String[10];
    }

    /**
     * Stores the arguments, then copies entries reachable from the owner into a cache held by this
     * object, each entry stored under a key the entry itself computes. Any throwable from the null
     * checks or from a reflective step leaves the constructor unchanged, so no instance is
     * produced in that case.
     */
    pL(fM owner, String name, @NotNull com.intellij.ide.p.M product, @NotNull com.intellij.ide.p.x.fM provider,
            com.intellij.ide.dialog.C settings, @NlsContexts.DetailedDescription long key,
            @NlsContexts.DetailedDescription com.intellij.ide.p.N description, String id) {
        super(owner, id);
        this$0 = owner;
        try {
            // Each callee gets its own derived key, the constructor's key XOR a fixed constant,
            // never the raw key. Changing one constant changes only the call that uses it.
            long registryKey = key ^ 0x12dea4b11153L;
            long mainKey = key ^ 0xaf041cd40b2L;
            long entryKey = key ^ 0x7255ab8200fL;
            // The entry key is split for a callee that takes its key as char, int and short: bits
            // 48 to 63, bits 16 to 47 and bits 0 to 15. For 0x0001_0000_0002_0003 the parts are 1,
            // 2 and 3, and the packing formula used in p_3 rebuilds the same long from them.
            int entryKeyHigh = (int) (entryKey >>> 48);
            int entryKeyMid = (int) (entryKey << 16 >>> 32);
            int entryKeyLow = (int) (entryKey << 48 >>> 48);
            // Read once here and used only as the condition of the copy loop below.
            boolean guard = f9.H();
            // p(int) builds a message and throws on every path, so a null provider or settings
            // ends construction at this point, before any field is assigned.
            if (provider == null) {
                p(0);
            }
            if (settings == null) {
                p(1);
            }
            Z = name;
            this.x = product;
            B = provider;
            this.z = settings;
            this.b = description;
            // Two chained reflective calls: the first runs on the owner with its derived key and
            // yields an intermediate object, and the second runs on that object and returns the M
            // that is stored in c.
            Object[] registryArgs = vi.a(registryKey);
            Method registryMethod = vi.d(-8838163807350501049L, key);
            Object registry;
            try {
                registry = registryMethod.invoke(owner, registryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mainArgs = vi.a(mainKey);
            Method mainMethod = vi.d(-8837765816853456931L, key);
            com.intellij.ide.p.M main;
            try {
                main = (com.intellij.ide.p.M) mainMethod.invoke(registry, mainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            c = main;
            // The entries are read from the owner, not from this object, and walked with an
            // Iterator obtained reflectively. hasNext and next are also called by handle on each
            // pass.
            Object entries = vi.c(-8831240837080863624L, key).get(owner);
            Object[] iteratorArgs = vi.d();
            Method iteratorMethod = vi.d(-8822946464266322180L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = vi.d();
                Method hasNextMethod = vi.d(-8821961554075083355L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When the walk runs out the constructor returns here. An empty source therefore
                // leaves the cache exactly as the field initializers set it.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = vi.d();
                Method nextMethod = vi.d(-8821902742554152320L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                fX entry = (fX) next;
                // The cache is fetched from this object on each pass. Each entry computes its own
                // key from the split entry key, and key and entry are then passed together to a
                // two-argument method on the cache.
                Object cache = vi.c(-8732922219146330835L, key).get(this);
                Object[] entryKeyArgs = vi.a((char) entryKeyHigh, entryKeyMid, (short) entryKeyLow);
                Method entryKeyMethod = vi.d(-8827638358479117900L, key);
                Object cacheKey;
                try {
                    cacheKey = entryKeyMethod.invoke(entry, entryKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] putArgs = vi.a(cacheKey, entry);
                Method putMethod = vi.d(-8826965102449553840L, key);
                try {
                    putMethod.invoke(cache, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (guard);
        } catch (Throwable thrown) {
            // rethrow lets any throwable, checked or not, leave a constructor or method that
            // declares no throws clause, keeping its own type and stack trace.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the stored M when there is one. Otherwise, with the f9.H() flag true, it returns the
     * result of a fallback method invoked on this object.
     */
    @Override
    public com.intellij.ide.p.M p_3(char keyHigh, int keyMid, short keyLow) {
        try {
            // Packs the three parts into one long: keyHigh fills bits 48 to 63, keyMid bits 16 to
            // 47, keyLow bits 0 to 15. The shift pairs drop sign extension, so a short of -1 adds
            // 0xFFFF and a negative keyMid adds only its own 32 bits. Example: 1, 2 and 3 give
            // 0x0001_0000_0002_0003.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long resolveKey = key ^ 0x7b0400a733bcL;
            boolean guard = f9.H();
            com.intellij.ide.p.M main = (com.intellij.ide.p.M) vi.c(8349626145358074811L, key).get(this);
            // With the flag false the stored value is returned as it is, even null. Only with the
            // flag true does a null value lead to the fallback call.
            if (!guard) {
                return main;
            }
            if (main != null) {
                return main;
            }
            // The fallback receives the derived resolve key, and its result, null included, is
            // returned directly; this method does not store it.
            Object[] args = vi.a(resolveKey);
            Method method = vi.d(8349142914620074555L, key);
            try {
                return (com.intellij.ide.p.M) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the provider value read through a handle. When that value is null, a static method
     * is called with the number 2 before the value is returned.
     */
    @Override
    @NotNull
    public com.intellij.ide.p.x.fM f_3(char keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            com.intellij.ide.p.x.fM value = (com.intellij.ide.p.x.fM) vi.c(-3053782906541750312L, key).get(this);
            // The receiver is null, so the handle must name a static method. A non-null value
            // skips the call entirely and goes straight to the return.
            if (value == null) {
                Object[] args = vi.a(2);
                Method method = vi.d(-3053523138536711895L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same pattern as f_3 with the number 3, except that the key's sign also takes part in the
     * decision.
     */
    @Override
    @NotNull
    public com.intellij.ide.dialog.C f_4(long key) {
        try {
            com.intellij.ide.dialog.C value = (com.intellij.ide.dialog.C) vi.c(-3815373646030824636L, key).get(this);
            // A negative key lets a null value reach the caller without the static call. Example:
            // key -1 with a null value returns null at once, while key 5 with a null value makes
            // the call first.
            if (key >= 0L && value == null) {
                Object[] args = vi.a(3);
                Method method = vi.d(-3814679268122212423L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Plain reflective read: it returns whatever the handle yields, null included, with no
     * fallback and no check.
     */
    @Override
    public com.intellij.ide.p.M f_5(long key) {
        try {
            return (com.intellij.ide.p.M) vi.c(4638844346211683430L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a cache object, takes a no-argument result from it, and hands that result to a static
     * method. The Collection that static method returns is what reaches the caller.
     */
    @Override
    public Collection f_6(char keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The three key parts are packed the same way as in p_3 before the handle is resolved.
            Object cache = vi.c(8542313570307362159L, key).get(this);
            Object[] valuesArgs = vi.d();
            Method valuesMethod = vi.d(8458546913075669712L, key);
            Object values;
            try {
                values = valuesMethod.invoke(cache, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = vi.a(values);
            Method wrapMethod = vi.d(8447995341753840147L, key);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a k describing a product, or returns null when no entry is found for it. With the
     * f9.W() flag true the product object itself is cast to fX and used as the entry. With the
     * flag false the main product is answered by an object read through a handle and any other
     * product by a lookup.
     */
    @Override
    public com.intellij.ide.p.k f_7(com.intellij.ide.p.M product, long key) {
        try {
            long mainKey = key ^ 0x6181d2f68487L;
            long ownKey = key ^ 0x756179eb5377L;
            long statusKey = key ^ 0x12664f0e4c04L;
            long detailsKey = key ^ 0x4f9274742c4bL;
            long checkKey = key ^ 0x6cdc2a91a149L;
            // The check key is split into char, int and short parts because the details check
            // takes its key in that form.
            int checkKeyHigh = (int) (checkKey >>> 48);
            int checkKeyMid = (int) (checkKey << 16 >>> 32);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            long descriptorKey = key ^ 0x35bf7f6af9b7L;
            boolean guard = f9.W();
            Object found;
            lookup: {
                found = product;
                if (guard) {
                    break lookup;
                }
                Object[] mainArgs = vi.a(mainKey);
                Method mainMethod = vi.d(-4258989372487525120L, key);
                com.intellij.ide.p.M main;
                try {
                    main = (com.intellij.ide.p.M) mainMethod.invoke(this, mainArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // equals is called on the argument, so on this path a null product throws
                // NullPointerException rather than returning null.
                if (found.equals(main)) {
                    Object own = vi.c(-4257329884282749730L, key).get(this);
                    Object[] ownArgs = vi.a(ownKey);
                    Method ownMethod = vi.d(-4072116733740936349L, key);
                    try {
                        return (com.intellij.ide.p.k) ownMethod.invoke(own, ownArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // For a product other than the main one the entry comes from a lookup keyed by the
                // product; a product that is not found leaves null and the method returns null.
                Object entries = vi.c(-4257579238972915959L, key).get(this);
                Object[] getArgs = vi.a(product);
                Method getMethod = vi.d(-4104293342034378331L, key);
                try {
                    found = getMethod.invoke(entries, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            fX entry = (fX) found;
            // Status, details and the check result are computed fresh by reflective calls on every
            // request; nothing here is cached.
            if (entry != null) {
                Object[] statusArgs = vi.a(statusKey);
                Method statusMethod = vi.d(-4071395296104766539L, key);
                com.intellij.ide.p.w status;
                try {
                    status = (com.intellij.ide.p.w) statusMethod.invoke(entry, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] detailsArgs = vi.a(detailsKey);
                Method detailsMethod = vi.d(-4074869185608572468L, key);
                Object details;
                try {
                    details = detailsMethod.invoke(entry, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] checkArgs = vi.a((char) checkKeyHigh, checkKeyMid, (short) checkKeyLow);
                Method checkMethod = vi.d(-4076566185648315430L, key);
                boolean checked;
                try {
                    checked = (Boolean) checkMethod.invoke(details, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The k gets the product, the entry's status, true, the derived descriptor key,
                // and the Boolean from the check on the details.
                return new com.intellij.ide.p.k(product, status, true, descriptorKey, checked);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Answers a yes-or-no question about a product through its looked-up entry, unboxing the
     * Boolean the entry's check returns.
     */
    @Override
    public boolean f(long key, com.intellij.ide.p.M product) {
        try {
            long checkKey = key ^ 0x147784ad061cL;
            boolean guard = f9.H();
            Object entries = vi.c(-3983667255029664940L, key).get(this);
            Object[] getArgs = vi.a(product);
            Method getMethod = vi.d(-3794353660807131656L, key);
            Object found;
            try {
                found = getMethod.invoke(entries, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            fX entry = (fX) found;
            Object state = entry;
            // Only a positive key runs the entry check. With the f9.H() flag true, a product that
            // has no entry answers false instead of invoking a method on null.
            if (key > 0L) {
                if (guard && state == null) {
                    return false;
                }
                Object[] checkArgs = vi.a(checkKey);
                Method checkMethod = vi.d(-3802096760135203100L, key);
                try {
                    state = checkMethod.invoke(state, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The unboxing needs a non-null Boolean; a null check result would throw
            // NullPointerException here.
            boolean result = (Boolean) state;
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the items held for a product. With the f9.H() flag true it resolves the holder like
     * the other lookups: the main product's holder comes from an object read through a handle, any
     * other from a lookup.
     */
    @Override
    @NotNull
    public Collection f(com.intellij.ide.p.M product, long key) {
        try {
            long mainKey = key ^ 0x572eccd03682L;
            long itemsKey = key ^ 0x1c28a3aeedaL;
            boolean guard = f9.H();
            fG holder;
            resolve: {
                Object found = product;
                // With the flag false no lookup is done, and the product object itself is cast to
                // fG.
                if (guard) {
                    Object[] mainArgs = vi.a(mainKey);
                    Method mainMethod = vi.d(8565900453371522821L, key);
                    com.intellij.ide.p.M main;
                    try {
                        main = (com.intellij.ide.p.M) mainMethod.invoke(this, mainArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (found.equals(main)) {
                        Object own = vi.c(8570310138388106971L, key).get(this);
                        holder = (fG) vi.c(8454119263141437856L, key).get(own);
                        break resolve;
                    }
                    Object entries = vi.c(8570135215816985868L, key).get(this);
                    Object[] getArgs = vi.a(product);
                    Method getMethod = vi.d(8435145742060680096L, key);
                    try {
                        found = getMethod.invoke(entries, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                holder = (fG) found;
            }
            Collection collection;
            Object source = holder;
            // A negative key returns the holder itself cast to Collection. Otherwise a missing
            // holder, with the flag true, yields the list from a static no-argument method, and a
            // present holder yields its items.
            if (key < 0L) {
                collection = (Collection) source;
            } else if (guard && source == null) {
                Object[] emptyArgs = vi.d();
                Method emptyMethod = vi.d(8465620687445314302L, key);
                try {
                    collection = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] itemsArgs = vi.a(itemsKey);
                Method itemsMethod = vi.d(8451240057987538793L, key);
                try {
                    collection = (Collection) itemsMethod.invoke(source, itemsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For a non-negative key a null result leads to a static call with the number 4,
            // mirroring f_3 and f_4. With a negative key a null result is returned as it is.
            if (key >= 0L && collection == null) {
                Object[] args = vi.a(4);
                Method method = vi.d(8566115293646223958L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return collection;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Attaches an item to a product's holder and returns the k that a final reflective call on
     * this object produces for the product. The holder is the main product's own one or the one
     * looked up by product. A successful attachment can record history, updates the holder,
     * notifies and then refreshes the owner.
     */
    @Override
    public com.intellij.ide.p.k f(com.intellij.ide.p.M product, com.intellij.ide.p.w item, long key) {
        try {
            long mainKey = key ^ 0x4c2184ba1218L;
            long readyKey = key ^ 0x6108577fa754L;
            long idKey = key ^ 0x3eb2046b148bL;
            // Keys that callees take in three parts are split once up front; the id and refresh
            // parts are each used by more than one call below.
            int idKeyHigh = (int) (idKey >>> 48);
            int idKeyMid = (int) (idKey << 16 >>> 32);
            int idKeyLow = (int) (idKey << 48 >>> 48);
            long buildKey = key ^ 0x7964bf868af7L;
            long refreshKey = key ^ 0x9c3634dcd34L;
            int refreshKeyHigh = (int) (refreshKey >>> 48);
            int refreshKeyMid = (int) (refreshKey << 16 >>> 32);
            int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
            long attachKey = key ^ 0x681c3f682663L;
            long typeKey = key ^ 0x70a8129c2266L;
            long registerKey = key ^ 0x22ca7b899450L;
            int registerKeyHigh = (int) (registerKey >>> 48);
            int registerKeyMid = (int) (registerKey << 16 >>> 32);
            int registerKeyLow = (int) (registerKey << 48 >>> 48);
            long matchKey = key ^ 0x4d2d56d739faL;
            long recordKey = key ^ 0xc39a351a64aL;
            long updateKey = key ^ 0x7ee51214e0afL;
            long notifyKey = key ^ 0x55c3679f8016L;
            int notifyKeyHigh = (int) (notifyKey >>> 48);
            int notifyKeyMid = (int) (notifyKey << 16 >>> 32);
            int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
            long resultKey = key ^ 0x2da0564c969fL;
            boolean guard = f9.W();
            Object[] mainArgs = vi.a(mainKey);
            Method mainMethod = vi.d(5943108954811468703L, key);
            com.intellij.ide.p.M main;
            try {
                main = (com.intellij.ide.p.M) mainMethod.invoke(this, mainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // equals is called on the argument, so a null product throws here; the result decides
            // both where the holder comes from and whether history can be recorded.
            boolean isMain = product.equals(main);
            fG holder;
            // The main product's holder is read through two handles, first the owner object and
            // then a field of it. Any other product's holder comes from a lookup keyed by the
            // product and may be null.
            if (isMain) {
                Object owner = vi.c(5941867105231530561L, key).get(this);
                holder = (fG) vi.c(5893254381431620922L, key).get(owner);
            } else {
                Object entries = vi.c(5941698839583680918L, key).get(this);
                Object[] getArgs = vi.a(product);
                Method getMethod = vi.d(5878802058609874746L, key);
                Object found;
                try {
                    found = getMethod.invoke(entries, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                holder = (fG) found;
            }
            Object result;
            done: {
                delegate: {
                    fallback: {
                        boolean direct;
                        decide: {
                            // A missing holder with a non-negative key skips all attachment and
                            // goes straight to the final call on this object.
                            if (key >= 0L && holder == null) {
                                break fallback;
                            }
                            // The j branch runs only for a positive key with the f9.W() flag
                            // false. For any other key or flag value, the choice falls to whether
                            // the holder is an fX.
                            direct = item instanceof j;
                            if (key < 0L || guard || key <= 0L) {
                                break decide;
                            }
                            if (direct) {
                                result = this;
                                if (guard) {
                                    break delegate;
                                }
                                // For a j item the owner must first report ready; a false answer
                                // abandons attachment and leads to the final call.
                                Object owner = vi.c(5941867105231530561L, key).get(result);
                                Object[] readyArgs = vi.a(readyKey);
                                Method readyMethod = vi.d(5893346259898386922L, key);
                                boolean ready;
                                try {
                                    ready = (Boolean) readyMethod.invoke(owner, readyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!ready) {
                                    break fallback;
                                }
                                // A main product passes straight on. Any other product needs its
                                // id to be known to the owner; an unknown id abandons attachment
                                // before the build check.
                                boolean allowed = isMain;
                                if (key > 0L && !guard) {
                                    if (!allowed) {
                                        result = this;
                                        if (guard) {
                                            break delegate;
                                        }
                                        owner = vi.c(5941867105231530561L, key).get(result);
                                        Object[] idArgs = vi.a((char) idKeyHigh, idKeyMid, (short) idKeyLow);
                                        Method idMethod = vi.d(5895136452138360150L, key);
                                        Object productId;
                                        try {
                                            productId = idMethod.invoke(product, idArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] knownArgs = vi.a(productId);
                                        Method knownMethod = vi.d(5894846805261866954L, key);
                                        boolean known;
                                        try {
                                            known = (Boolean) knownMethod.invoke(owner, knownArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!known) {
                                            break fallback;
                                        }
                                    }
                                    result = this;
                                    if (key <= 0L) {
                                        break done;
                                    }
                                    if (guard) {
                                        break delegate;
                                    }
                                    owner = vi.c(5941867105231530561L, key).get(result);
                                    // The build check receives the holder, the build key and the
                                    // application's build time from ApplicationInfoImpl's shadow
                                    // instance, converted to a Date through epoch milliseconds.
                                    // Its Boolean replaces allowed.
                                    Object[] buildArgs = vi.a(holder, buildKey,
                                            new Date(ApplicationInfoImpl.getShadowInstance()
                                            .getBuildTime().toInstant()
                                            .toEpochMilli()));
                                    Method buildMethod = vi.d(5897190272023916268L, key);
                                    try {
                                        allowed = (Boolean) buildMethod.invoke(owner, buildArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // A refused build check skips the refresh. After a passed check
                                // the owner is refreshed, and with the flag false control then
                                // goes to the final call, so on this path a j item is never
                                // attached.
                                if (!allowed) {
                                    break fallback;
                                }
                                owner = vi.c(5941867105231530561L, key).get(this);
                                Object[] refreshArgs = vi.a((char) refreshKeyHigh, refreshKeyMid, (short) refreshKeyLow);
                                Method refreshMethod = vi.d(5905084141366939024L, key);
                                try {
                                    refreshMethod.invoke(owner, refreshArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!guard) {
                                    break fallback;
                                }
                            }
                            // Reached for items that are not j, for a key that is not positive, or
                            // with the flag true. An fX holder is attached directly, and any other
                            // holder is registered by its content type.
                            direct = holder instanceof fX;
                        }
                        fA attachResult;
                        if (direct) {
                            Object owner = vi.c(5941867105231530561L, key).get(this);
                            // The attach call gets the holder cast to fX, the item, the attach key
                            // and null as its last argument.
                            Object[] attachArgs = vi.a((fX) holder, item, attachKey, null);
                            Method attachMethod = vi.d(5904980146738863303L, key);
                            try {
                                attachResult = (fA) attachMethod.invoke(owner, attachArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object owner = vi.c(5941867105231530561L, key).get(this);
                            Object[] typeArgs = vi.a(typeKey);
                            Method typeMethod = vi.d(5902640785094282218L, key);
                            Object contentType;
                            try {
                                contentType = typeMethod.invoke(holder, typeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The register call places the content type and the item between the
                            // high and mid parts of the split register key and its low part.
                            Object[] registerArgs = vi.a((char) registerKeyHigh, registerKeyMid, contentType, item,
                                    (short) registerKeyLow);
                            Method registerMethod = vi.d(5896171954134978014L, key);
                            try {
                                attachResult = (fA) registerMethod.invoke(owner, registerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The attach result is asked whether it matched. An unmatched result skips
                        // recording, update, notification and refresh, and goes to the final call.
                        Object[] matchArgs = vi.a(matchKey);
                        Method matchMethod = vi.d(5894747396944574501L, key);
                        boolean matched;
                        try {
                            matched = (Boolean) matchMethod.invoke(attachResult, matchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (matched) {
                            Object[] actionArgs = vi.d();
                            Method actionMethod = vi.d(5895159889393376285L, key);
                            com.intellij.f.x.q action;
                            try {
                                action = (com.intellij.f.x.q) actionMethod.invoke(item, actionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            finish: {
                                announce: {
                                    store: {
                                        // History is recorded only with a non-negative key, the
                                        // flag false, a main product, an attach result identical
                                        // to a value read through a static handle, and a non-null
                                        // action from the item. With a non-negative key and the
                                        // flag true, update and notification are skipped and only
                                        // the refresh runs.
                                        boolean record = guard;
                                        if (key >= 0L) {
                                            if (record) {
                                                break finish;
                                            }
                                            record = isMain;
                                        }
                                        if (!record) {
                                            break store;
                                        }
                                        if (key < 0L) {
                                            break announce;
                                        }
                                        // Identity comparison with != rather than equals, against
                                        // the value read from the handle with a null receiver.
                                        if (attachResult != (fA) vi.c(5897619774832969111L, key).get(null)) {
                                            break store;
                                        }
                                        if (key < 0L) {
                                            break announce;
                                        }
                                        if (action == null) {
                                            break store;
                                        }
                                        Object owner = vi.c(5941867105231530561L, key).get(this);
                                        Object history = vi.c(5892494839031332487L, key).get(owner);
                                        Object[] idArgs = vi.a((char) idKeyHigh, idKeyMid, (short) idKeyLow);
                                        Method idMethod = vi.d(5895136452138360150L, key);
                                        Object productId;
                                        try {
                                            productId = idMethod.invoke(product, idArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // The history entry pairs the product id with the item's
                                        // action and the current time from new Date().
                                        Object[] recordArgs = vi.a(recordKey, productId, action, new Date());
                                        Method recordMethod = vi.d(5898402898454095314L, key);
                                        try {
                                            recordMethod.invoke(history, recordArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // The holder is updated with the item and true both after
                                    // recording and when recording is skipped through the store
                                    // exit.
                                    Object[] updateArgs = vi.a(updateKey, item, true);
                                    Method updateMethod = vi.d(5896070297193058732L, key);
                                    try {
                                        updateMethod.invoke(holder, updateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // Notification passes true and null between the parts of the split
                                // notify key.
                                Object owner = vi.c(5941867105231530561L, key).get(this);
                                Object[] notifyArgs = vi.a((char) notifyKeyHigh, true, notifyKeyMid, null,
                                        (short) notifyKeyLow);
                                Method notifyMethod = vi.d(5891017249421663935L, key);
                                try {
                                    notifyMethod.invoke(owner, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // The owner is refreshed after every matched attachment, including
                            // when the update and notification were skipped.
                            Object owner = vi.c(5941867105231530561L, key).get(this);
                            Object[] refreshArgs = vi.a((char) refreshKeyHigh, refreshKeyMid, (short) refreshKeyLow);
                            Method refreshMethod = vi.d(5905084141366939024L, key);
                            try {
                                refreshMethod.invoke(owner, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    // Every fallback exit arrives here, so the final call below runs on this
                    // object.
                    result = this;
                }
                // The k returned to the caller is whatever this final call yields for the product
                // and the result key.
                Object[] resultArgs = vi.a(product, resultKey);
                Method resultMethod = vi.d(5943227370083578862L, key);
                try {
                    result = resultMethod.invoke(result, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (com.intellij.ide.p.k) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a name string for a product. The main product gets the name read through a handle,
     * any other product the name from its entry's info, and when neither yields one, the name
     * asked of the product itself.
     */
    @Override
    public String p(com.intellij.ide.p.M product) {
        try {
            // The key is fixed here because this method takes none; each derived key is this
            // constant XOR another constant.
            long key = 23287840497638L;
            long mainKey = key ^ 0x3fee5f489dbcL;
            long infoKey = key ^ 0x11fdf9ca3570L;
            long nameKey = key ^ 0x26a51f6aee8eL;
            long fallbackKey = key ^ 0x6c3f31ac06ecL;
            boolean guard = f9.H();
            String name = null;
            lookup: {
                Object found = product;
                // With the f9.H() flag false no lookup is done: the product object itself is cast
                // to fX, and its info and name are read from it.
                if (guard) {
                    Object[] mainArgs = vi.a(mainKey);
                    Method mainMethod = vi.d(-2459429576828681157L, key);
                    com.intellij.ide.p.M main;
                    try {
                        main = (com.intellij.ide.p.M) mainMethod.invoke(this, mainArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (found.equals(main)) {
                        name = (String) vi.c(-2459186286175432819L, key).get(this);
                        break lookup;
                    }
                    Object entries = vi.c(-2463094806066305486L, key).get(this);
                    Object[] getArgs = vi.a(product);
                    Method getMethod = vi.d(-2435954143363049314L, key);
                    try {
                        found = getMethod.invoke(entries, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                fX entry = (fX) found;
                // A product without an entry skips the info read when the flag is true, leaving
                // name null so the product fallback runs.
                if (guard && entry == null) {
                    break lookup;
                }
                Object[] infoArgs = vi.a(infoKey);
                Method infoMethod = vi.d(-2429561710191593225L, key);
                Object info;
                try {
                    info = infoMethod.invoke(entry, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = vi.a(nameKey);
                Method nameMethod = vi.d(-2426574698863432397L, key);
                try {
                    name = (String) nameMethod.invoke(info, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With the flag false the looked-up name is returned even when it is null; the
            // fallback on the product is used only with the flag true.
            if (!guard) {
                return name;
            }
            if (name != null) {
                return name;
            }
            Object[] fallbackArgs = vi.a(fallbackKey);
            Method fallbackMethod = vi.d(-2421860983050194751L, key);
            try {
                return (String) fallbackMethod.invoke(product, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Walks a product's items in two passes, first preparing items and then starting each one and
     * checking its action. A completion method on a tracker read through a handle is called when
     * the walk ends through the finished label and also when a throwable escapes.
     */
    @Override
    public void f(com.intellij.ide.p.M product, char keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long itemsKey = key ^ 0x121b9b49e1a6L;
            long prepareKey = key ^ 0x7bf1e6e7f02cL;
            long startKey = key ^ 0x787ae28ebcc2L;
            long validKey = key ^ 0x7d5e686272efL;
            long reportKey = key ^ 0x914d323c53cL;
            long doneKey = key ^ 0xd7b06e0808L;
            int doneKeyHigh = (int) (doneKey >>> 48);
            int doneKeyMid = (int) (doneKey << 16 >>> 32);
            int doneKeyLow = (int) (doneKey << 48 >>> 48);
            boolean guard = f9.H();
            finished: {
                try {
                    // The items come from a reflective call on this object with the product and
                    // the items key, and are walked with an Iterator obtained reflectively.
                    Object[] itemsArgs = vi.a(product, itemsKey);
                    Method itemsMethod = vi.d(-7545322135996774922L, key);
                    Collection items;
                    try {
                        items = (Collection) itemsMethod.invoke(this, itemsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = vi.d();
                    Method iteratorMethod = vi.d(-7711252508832352470L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = vi.d();
                        Method hasNextMethod = vi.d(-7776208308724659166L, key);
                        boolean more;
                        try {
                            more = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = null;
                        // 0: prepare the current item, 1: start the second pass
                        int phase;
                        if (more) {
                            Object[] nextArgs = vi.d();
                            Method nextMethod = vi.d(-7776294641322237177L, key);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            phase = 0;
                        } else {
                            phase = 1;
                        }
                        while (true) {
                            boolean hasItem = false;
                            int step;
                            scan: {
                                if (phase == 0) {
                                    com.intellij.ide.p.w item = (com.intellij.ide.p.w) current;
                                    // A throwable from preparing an item is caught and dropped.
                                    // That item is left behind and, with the flag true, the outer
                                    // loop fetches the next item.
                                    prepare: {
                                        try {
                                            Object[] prepareArgs = vi.a(prepareKey);
                                            Method prepareMethod = vi.d(-7733910269677282258L, key);
                                            try {
                                                prepareMethod.invoke(item, prepareArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break prepare;
                                        }
                                        hasItem = guard;
                                        // The raw keyLow part, not the packed key, decides here: a
                                        // non-negative low part ends the first pass with hasItem
                                        // set from the flag and step 1.
                                        if (keyLow >= 0) {
                                            step = 1;
                                            break scan;
                                        }
                                        if (!hasItem) {
                                            step = 0;
                                            break scan;
                                        }
                                    }
                                    if (!guard) {
                                        phase = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // When the first iterator is used up, a fresh Iterator is taken
                                // from the same collection, so the second pass starts again from
                                // the first item.
                                Object[] restartArgs = vi.d();
                                Method restartMethod = vi.d(-7711252508832352470L, key);
                                try {
                                    current = (Iterator) restartMethod.invoke(items, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The raw keyMid part picks the branch: a non-negative value
                                // adopts the fresh iterator for the second pass, with step 0 to
                                // probe it first.
                                if (keyMid < 0) {
                                    phase = 0;
                                    continue;
                                }
                                iterator = current;
                                step = 0;
                            }
                            // Second pass: step 0 probes hasNext and sets step 1, and step 1 with
                            // an item present takes it, starts it and checks its action. A false
                            // probe ends the walk.
                            while (true) {
                                if (step != 0) {
                                    if (hasItem) {
                                        Object[] takeArgs = vi.d();
                                        Method takeMethod = vi.d(-7776294641322237177L, key);
                                        Object taken;
                                        try {
                                            taken = takeMethod.invoke(iterator, takeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        com.intellij.ide.p.w entry = (com.intellij.ide.p.w) taken;
                                        Object[] startArgs = vi.a(startKey);
                                        Method startMethod = vi.d(-7715027757081409323L, key);
                                        try {
                                            startMethod.invoke(entry, startArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] actionArgs = vi.d();
                                        Method actionMethod = vi.d(-7713582336648963807L, key);
                                        com.intellij.f.x.q action;
                                        try {
                                            action = (com.intellij.f.x.q) actionMethod.invoke(entry, actionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // With the flag false the method returns right after
                                        // starting the first item taken in this pass.
                                        if (!guard) {
                                            return;
                                        }
                                        checked: {
                                            // A null action skips the validity check when the flag
                                            // is true and keyMid is non-negative; a non-null
                                            // action is asked whether it is valid.
                                            Object state = action;
                                            if (keyMid >= 0) {
                                                if (guard && state == null) {
                                                    break checked;
                                                }
                                                Object[] validArgs = vi.a(validKey);
                                                Method validMethod = vi.d(-7723979317550300715L, key);
                                                try {
                                                    state = validMethod.invoke(state, validArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            boolean valid = (Boolean) state;
                                            // An invalid action is reported to this object
                                            // together with the product and the item, and with the
                                            // flag true the walk stops at that first invalid item.
                                            if (!valid) {
                                                Object[] reportArgs = vi.a(product, entry, reportKey);
                                                Method reportMethod = vi.d(-7546267927440831265L, key);
                                                try {
                                                    reportMethod.invoke(this, reportArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (guard) {
                                                    break;
                                                }
                                            }
                                        }
                                        if (!guard) {
                                            break;
                                        }
                                        // Setting step 0 sends control back to the hasNext probe
                                        // for the next item.
                                        step = 0;
                                        continue;
                                    }
                                    break;
                                }
                                Object[] probeArgs = vi.d();
                                Method probeMethod = vi.d(-7776208308724659166L, key);
                                try {
                                    hasItem = (Boolean) probeMethod.invoke(iterator, probeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                step = 1;
                            }
                            break finished;
                        }
                    }
                } catch (Throwable failure) {
                    // The completion call also runs on the failure path, before the original
                    // throwable is rethrown, so the tracker hears about the end of the walk in
                    // both cases.
                    Object tracker = vi.c(-7545277933019680899L, key).get(this);
                    Object[] doneArgs = vi.a((char) doneKeyHigh, doneKeyMid, (short) doneKeyLow);
                    Method doneMethod = vi.d(-7723924420471043924L, key);
                    try {
                        doneMethod.invoke(tracker, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw failure;
                }
            }
            // Normal completion: the same call on the tracker with the same split done key.
            Object tracker = vi.c(-7545277933019680899L, key).get(this);
            Object[] doneArgs = vi.a((char) doneKeyHigh, doneKeyMid, (short) doneKeyLow);
            Method doneMethod = vi.d(-7723924420471043924L, key);
            try {
                doneMethod.invoke(tracker, doneArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules p(enabled) on the application executor service, first completing
     * StartupUtil.isInitialStart with false when enabled is true and that deferred has not
     * completed yet.
     */
    @Override
    public void f(boolean enabled, long key) {
        try {
            boolean guard = f9.W();
            // Read once, so the checks below and the complete call all act on the same deferred.
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            check: {
                // For a non-negative key, the f9.W() flag true returns at once with nothing
                // scheduled; otherwise enabled decides whether the deferred is touched. For a
                // negative key the flag alone decides.
                boolean pending = guard;
                if (key >= 0L) {
                    if (pending) {
                        return;
                    }
                    pending = enabled;
                }
                if (!pending) {
                    break check;
                }
                CompletableDeferred deferred = isInitialStart;
                if (key > 0L && !guard) {
                    if (deferred == null) {
                        break check;
                    }
                }
                // complete(false) is attempted only on a deferred that has not completed yet, so
                // an earlier result is kept; a completed CompletableDeferred would reject the new
                // value anyway.
                boolean completed = deferred.isCompleted();
                if (guard || completed) {
                    break check;
                }
                isInitialStart.complete(false);
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The Runnable captures enabled and runs p(boolean) on a thread of the application
            // executor service; the method that receives it is resolved by handle.
            Object[] args = vi.a((Runnable) () -> p(enabled));
            Method method = vi.d(-6245784627467003622L, key);
            try {
                method.invoke(appExecutorService, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs on the executor thread. It begins a suspension through the host fM, then either resumes
     * at once, or checks the action of the host's current state and, if accepted, collects
     * matching work and applies it. Whenever the collect step is entered, the host's finish step
     * runs at the end, on success and on failure.
     */
    private void p(boolean enabled) {
        try {
            // Fixed key, since this method is reached from a lambda that passes only enabled.
            long key = 138991967012075L;
            long suspendKey = key ^ 0x4751ac1f9cc4L;
            int suspendKeyHigh = (int) (suspendKey >>> 48);
            int suspendKeyMid = (int) (suspendKey << 16 >>> 32);
            int suspendKeyLow = (int) (suspendKey << 48 >>> 48);
            long beginKey = key ^ 0x3c601b49fa91L;
            long resumeKey = key ^ 0x30586741ec4eL;
            int resumeKeyHigh = (int) (resumeKey >>> 48);
            int resumeKeyMid = (int) (resumeKey << 16 >>> 32);
            int resumeKeyLow = (int) (resumeKey << 48 >>> 48);
            long stateKey = key ^ 0x40497df29141L;
            long actionKey = key ^ 0x168b5c5e454aL;
            int actionKeyHigh = (int) (actionKey >>> 48);
            int actionKeyMid = (int) (actionKey << 16 >>> 32);
            int actionKeyLow = (int) (actionKey << 48 >>> 48);
            long reloadKey = key ^ 0x6cc2e914e37aL;
            long productKey = key ^ 0x5867988ec0a0L;
            long idKey = key ^ 0x263a563e4022L;
            int idKeyHigh = (int) (idKey >>> 48);
            int idKeyMid = (int) (idKey << 16 >>> 32);
            int idKeyLow = (int) (idKey << 48 >>> 48);
            long checkKey = key ^ 0x530f4d39945aL;
            long collectKey = key ^ 0x4d4b35cad4bfL;
            int collectKeyHigh = (int) (collectKey >>> 48);
            int collectKeyMid = (int) (collectKey << 16 >>> 32);
            int collectKeyLow = (int) (collectKey << 48 >>> 48);
            long applyKey = key ^ 0x5ca2b3c7077bL;
            long failKey = key ^ 0x56b211ed2b12L;
            long finishKey = key ^ 0x20b08f69e2c4L;
            boolean guard = f9.W();
            // The host is read through the same handle for every step. Suspension begins before
            // any other work, and the exits below pair it with either a resume call or a finish
            // call.
            Object host = vi.c(494507754668572392L, key).get(this);
            Object[] suspendArgs = vi.a((char) suspendKeyHigh, suspendKeyMid, (short) suspendKeyLow);
            Method suspendMethod = vi.d(384740760502209436L, key);
            Object suspender;
            try {
                suspender = suspendMethod.invoke(host, suspendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] beginArgs = vi.a(beginKey);
            Method beginMethod = vi.d(384635645761030103L, key);
            try {
                beginMethod.invoke(suspender, beginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With enabled true and the flag false, the host is resumed and nothing else runs.
            if (!guard && enabled) {
                Object resumeHost = vi.c(494507754668572392L, key).get(this);
                Object[] resumeArgs = vi.a((char) resumeKeyHigh, resumeKeyMid, (short) resumeKeyLow);
                Method resumeMethod = vi.d(393667074430838261L, key);
                try {
                    resumeMethod.invoke(resumeHost, resumeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            // The predicate is the static f(q) below: any action that is not a pw passes, and a pw
            // action answers for itself.
            Predicate predicate = (Predicate<com.intellij.f.x.q>) pL::f;
            Object stateHost = vi.c(494507754668572392L, key).get(this);
            Object[] stateArgs = vi.a(stateKey);
            Method stateMethod = vi.d(381357155018297685L, key);
            // The action under test comes from the k that the host reports as its current state.
            com.intellij.ide.p.k state;
            try {
                state = (com.intellij.ide.p.k) stateMethod.invoke(stateHost, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] actionArgs = vi.a((char) actionKeyHigh, actionKeyMid, (short) actionKeyLow);
            Method actionMethod = vi.d(379592909038719448L, key);
            com.intellij.f.x.q action;
            try {
                action = (com.intellij.f.x.q) actionMethod.invoke(state, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            fM outer;
            pL self;
            finish: {
                Throwable failure;
                failed: {
                    boolean accepted;
                    verdict: {
                        collect: {
                            settled: {
                                if (guard) {
                                    break settled;
                                }
                                rejected: {
                                    tested: {
                                        // A null action, or one the predicate rejects, takes the
                                        // rejected exit: the host is resumed and the method
                                        // returns.
                                        if (action != null) {
                                            Object[] testArgs = vi.a(action);
                                            Method testMethod = vi.d(383584450508943239L, key);
                                            try {
                                                accepted = (Boolean) testMethod.invoke(predicate, testArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (!guard) {
                                                if (accepted) {
                                                    Object[] reloadArgs = vi.a(reloadKey);
                                                    Method reloadMethod = vi.d(386175041295208512L, key);
                                                    try {
                                                        // An action the predicate accepts is asked a second
                                                        // question with the reload key. A false answer goes
                                                        // straight to collection without the checker.
                                                        accepted = (Boolean) reloadMethod.invoke(action, reloadArgs);
                                                        break tested;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                break rejected;
                                            }
                                            break tested;
                                        }
                                        break rejected;
                                    }
                                    if (guard) {
                                        break verdict;
                                    }
                                    if (accepted) {
                                        // A true answer sends the action to a checker read from
                                        // the host, together with the id of the product in the
                                        // current state. A refusal takes the rejected exit, and
                                        // approval goes on to collection.
                                        Object checkHost = vi.c(494507754668572392L, key).get(this);
                                        Object checker = vi.c(391602466335861294L, key).get(checkHost);
                                        Object[] productArgs = vi.a(productKey);
                                        Method productMethod = vi.d(381574823452579791L, key);
                                        Object current;
                                        try {
                                            current = productMethod.invoke(state, productArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] idArgs = vi.a((char) idKeyHigh, idKeyMid, (short) idKeyLow);
                                        Method idMethod = vi.d(389178560662505983L, key);
                                        Object productId;
                                        try {
                                            productId = idMethod.invoke(current, idArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] checkArgs = vi.a(checkKey, productId, action);
                                        Method checkMethod = vi.d(383562789701965259L, key);
                                        try {
                                            accepted = (Boolean) checkMethod.invoke(checker, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!guard) {
                                            if (!accepted) {
                                                break rejected;
                                            }
                                            break collect;
                                        }
                                        break verdict;
                                    }
                                    break collect;
                                }
                                // Rejected exit: the host is resumed with the split resume key,
                                // and with the flag false the method returns right after.
                                Object resumeHost = vi.c(494507754668572392L, key).get(this);
                                Object[] resumeArgs = vi.a((char) resumeKeyHigh, resumeKeyMid, (short) resumeKeyLow);
                                Method resumeMethod = vi.d(393667074430838261L, key);
                                try {
                                    resumeMethod.invoke(resumeHost, resumeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (!guard) {
                                return;
                            }
                        }
                        try {
                            outer = (fM) vi.c(494507754668572392L, key).get(this);
                            self = this;
                            if (guard) {
                                break finish;
                            }
                            // Collection passes false and the predicate between the parts of the
                            // split collect key. The outer fM then applies the collected result,
                            // and the applied result's Boolean becomes the verdict.
                            Object collector = vi.c(494507754668572392L, key).get(self);
                            Object[] collectArgs = vi.a((char) collectKeyHigh, false, collectKeyMid, predicate,
                                    (short) collectKeyLow);
                            Method collectMethod = vi.d(389561855903746582L, key);
                            Object collected;
                            try {
                                collected = collectMethod.invoke(collector, collectArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] applyArgs = vi.a(collected, applyKey);
                            Method applyMethod = vi.d(381426376717318711L, key);
                            Object applied;
                            try {
                                applied = applyMethod.invoke(outer, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] successArgs = vi.d();
                            Method successMethod = vi.d(371526122010077207L, key);
                            try {
                                accepted = (Boolean) successMethod.invoke(applied, successArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        // A false verdict makes the host run its failure step before the finish
                        // call.
                        if (!accepted) {
                            Object failHost = vi.c(494507754668572392L, key).get(this);
                            Object[] failArgs = vi.a(failKey);
                            Method failMethod = vi.d(371471149505720173L, key);
                            try {
                                failMethod.invoke(failHost, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    // Success and failure both reach the same finish method, passing a value read
                    // from this object through a second handle and the finish key.
                    outer = (fM) vi.c(494507754668572392L, key).get(this);
                    self = this;
                    break finish;
                }
                Object finishHost = vi.c(494507754668572392L, key).get(this);
                Object[] finishArgs = vi.a(vi.c(491474669344651761L, key).get(this), finishKey);
                Method finishMethod = vi.d(395640927929653290L, key);
                try {
                    finishMethod.invoke(finishHost, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Normal completion: finish is invoked on the outer fM read earlier, with the same
            // arguments as on the failure path.
            Object[] finishArgs = vi.a(vi.c(491474669344651761L, key).get(self), finishKey);
            Method finishMethod = vi.d(395640927929653290L, key);
            fM target = outer;
            try {
                finishMethod.invoke(target, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Predicate used by p(boolean): true for any action that is not a pw, and for a pw the Boolean
     * its own method returns for the reload key. With the f9.W() flag true it returns only whether
     * the action is a pw.
     */
    private static boolean f(com.intellij.f.x.q action) {
        try {
            long key = 71246257351342L;
            long reloadKey = key ^ 0x1f55e2859cd7L;
            boolean guard = f9.W();
            // instanceof is false for null, so with the flag false a null action counts as not a
            // pw and passes.
            boolean result = action instanceof pw;
            if (guard) {
                return result;
            }
            if (!result) {
                return true;
            }
            pw marked = (pw) action;
            Object[] args = vi.a(reloadKey);
            Method method = vi.d(7726915457725615332L, key);
            try {
                result = (Boolean) method.invoke(marked, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Fails for a null argument (0, 1) or a null result (2 to 4).
    private static void p(int index) {
        // Picks a format string by index and fills its arguments: indexes 2 to 4 share one format
        // with two arguments, and other indexes use another with three. Every path ends in a
        // throw, so callers can rely on this method never returning normally.
        try {
            long key = 83266834298303L;
            boolean guard = f9.H();
            String format;
            switch (index) {
                case 2:
                case 3:
                case 4:
                    format = b(-303295980 - 15939, -303295980 - 12081, (int) key);
                    break;
                default:
                    format = b(-303295980 - 15940, -303295980 - 6006, (int) key);
                    break;
            }
            int size = index;
            // With the f9.H() flag true the array size follows the format: two slots for indexes 2
            // to 4, three for the rest.
            if (guard) {
                switch (index) {
                    case 2:
                    case 3:
                    case 4:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] formatArgs = new Object[size];
            if (guard) {
                switch (index) {
                    case 1:
                        formatArgs[0] = b(-303295980 - 15937, 303295980 + (char) -30522, (int) key);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        formatArgs[0] = b(-303295980 - 15936, -303295980 + -(char) -30877, (int) key);
                        break;
                    default:
                        formatArgs[0] = b(-303295980 - 15938, -303295980 - 29540, (int) key);
                        break;
                }
            }
            // The second slot is chosen by trying cases in order, and each index takes the first
            // string whose test it passes: indexes outside 2 to 4 take the first, 2 the second, 3
            // the third and 4 the last.
            detail: {
                if (index != 2 && index != 3 && index != 4) {
                    formatArgs[1] = b(-303295980 - 15935, 303295980 + (char) -30990, (int) key);
                    if (guard) {
                        break detail;
                    }
                }
                if (index != 3 && index != 4) {
                    formatArgs[1] = b(-303295980 - 15934, 303295980 + 27952, (int) key);
                    if (guard) {
                        break detail;
                    }
                }
                if (index != 4) {
                    formatArgs[1] = b(-303295980 - 15933, -303295980 - 31272, (int) key);
                    if (guard) {
                        break detail;
                    }
                }
                formatArgs[1] = b(-303295980 - 15932, -303295980 - 32164, (int) key);
            }
            switch (index) {
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    formatArgs[2] = b(-303295980 - 15931, 303295980 + 21865, (int) key);
                    break;
            }
            // All message text comes from b; String.format places the collected arguments into the
            // chosen format.
            String message = String.format(format, formatArgs);
            RuntimeException failure;
            // Indexes 2 to 4 throw IllegalStateException, and every other index throws
            // IllegalArgumentException.
            switch (index) {
                case 2:
                case 3:
                case 4:
                    failure = new IllegalStateException(message);
                    break;
                default:
                    failure = new IllegalArgumentException(message);
                    break;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decrypts the table entry picked by id and caches the result.
    private static String b(int id, int seed, int key) {
        // The slot index is the low 16 bits of id XOR key XOR a constant, so more than one id and
        // key pair can select the same slot.
        int index = (id ^ key ^ 0xffffa66f) & 0xffff;
        // Each slot is built once; later calls return the cached interned string without touching
        // e again.
        if (g[index] == null) {
            char[] chars = e[index].toCharArray();
            int shift;
            // The first character's low byte picks a shift from a fixed table; the shift only
            // offsets the two starting keys below.
            switch (chars[0] & 0xff) {
                case 0: shift = 64; break;
                case 1: shift = 243; break;
                case 2: shift = 36; break;
                case 3: shift = 13; break;
                case 4: shift = 175; break;
                case 5: shift = 105; break;
                case 6: shift = 138; break;
                case 7: shift = 162; break;
                case 8: shift = 79; break;
                case 9: shift = 241; break;
                case 10: shift = 181; break;
                case 11: shift = 104; break;
                case 12: shift = 82; break;
                case 13: shift = 188; break;
                case 14: shift = 75; break;
                case 15: shift = 244; break;
                case 16: shift = 108; break;
                case 17: shift = 240; break;
                case 18: shift = 98; break;
                case 19: shift = 164; break;
                case 20: shift = 147; break;
                case 21: shift = 114; break;
                case 22: shift = 190; break;
                case 23: shift = 137; break;
                case 24: shift = 76; break;
                case 25: shift = 178; break;
                case 26: shift = 9; break;
                case 27: shift = 203; break;
                case 28: shift = 94; break;
                case 29: shift = 22; break;
                case 30: shift = 103; break;
                case 31: shift = 146; break;
                case 32: shift = 185; break;
                case 33: shift = 206; break;
                case 34: shift = 113; break;
                case 35: shift = 67; break;
                case 36: shift = 120; break;
                case 37: shift = 246; break;
                case 38: shift = 118; break;
                case 39: shift = 135; break;
                case 40: shift = 189; break;
                case 41: shift = 210; break;
                case 42: shift = 14; break;
                case 43: shift = 224; break;
                case 44: shift = 226; break;
                case 45: shift = 80; break;
                case 46: shift = 11; break;
                case 47: shift = 71; break;
                case 48: shift = 187; break;
                case 49: shift = 197; break;
                case 50: shift = 234; break;
                case 51: shift = 154; break;
                case 52: shift = 10; break;
                case 53: shift = 111; break;
                case 54: shift = 207; break;
                case 55: shift = 38; break;
                case 56: shift = 235; break;
                case 57: shift = 221; break;
                case 58: shift = 161; break;
                case 59: shift = 109; break;
                case 60: shift = 184; break;
                case 61: shift = 131; break;
                case 62: shift = 34; break;
                case 63: shift = 144; break;
                case 64: shift = 99; break;
                case 65: shift = 215; break;
                case 66: shift = 78; break;
                case 67: shift = 149; break;
                case 68: shift = 239; break;
                case 69: shift = 60; break;
                case 70: shift = 35; break;
                case 71: shift = 140; break;
                case 72: shift = 168; break;
                case 73: shift = 193; break;
                case 74: shift = 2; break;
                case 75: shift = 150; break;
                case 76: shift = 254; break;
                case 77: shift = 192; break;
                case 78: shift = 170; break;
                case 79: shift = 19; break;
                case 80: shift = 159; break;
                case 81: shift = 74; break;
                case 82: shift = 195; break;
                case 83: shift = 142; break;
                case 84: shift = 93; break;
                case 85: shift = 179; break;
                case 86: shift = 54; break;
                case 87: shift = 127; break;
                case 88: shift = 204; break;
                case 89: shift = 198; break;
                case 90: shift = 199; break;
                case 91: shift = 85; break;
                case 92: shift = 46; break;
                case 93: shift = 39; break;
                case 94: shift = 70; break;
                case 95: shift = 53; break;
                case 96: shift = 228; break;
                case 97: shift = 136; break;
                case 98: shift = 41; break;
                case 99: shift = 153; break;
                case 100: shift = 231; break;
                case 101: shift = 91; break;
                case 102: shift = 83; break;
                case 103: shift = 18; break;
                case 104: shift = 196; break;
                case 105: shift = 121; break;
                case 106: shift = 106; break;
                case 107: shift = 223; break;
                case 108: shift = 112; break;
                case 109: shift = 47; break;
                case 110: shift = 165; break;
                case 111: shift = 205; break;
                case 112: shift = 245; break;
                case 113: shift = 125; break;
                case 114: shift = 167; break;
                case 115: shift = 222; break;
                case 116: shift = 248; break;
                case 117: shift = 145; break;
                case 118: shift = 62; break;
                case 119: shift = 141; break;
                case 120: shift = 230; break;
                case 121: shift = 186; break;
                case 122: shift = 4; break;
                case 123: shift = 129; break;
                case 124: shift = 218; break;
                case 125: shift = 81; break;
                case 126: shift = 208; break;
                case 127: shift = 42; break;
                case 128: shift = 183; break;
                case 129: shift = 15; break;
                case 130: shift = 229; break;
                case 131: shift = 209; break;
                case 132: shift = 55; break;
                case 133: shift = 143; break;
                case 134: shift = 27; break;
                case 135: shift = 250; break;
                case 136: shift = 40; break;
                case 137: shift = 100; break;
                case 138: shift = 126; break;
                case 139: shift = 29; break;
                case 140: shift = 200; break;
                case 141: shift = 219; break;
                case 142: shift = 177; break;
                case 143: shift = 107; break;
                case 144: shift = 172; break;
                case 145: shift = 122; break;
                case 146: shift = 157; break;
                case 147: shift = 160; break;
                case 148: shift = 26; break;
                case 149: shift = 201; break;
                case 150: shift = 133; break;
                case 151: shift = 33; break;
                case 152: shift = 49; break;
                case 153: shift = 89; break;
                case 154: shift = 130; break;
                case 155: shift = 50; break;
                case 156: shift = 202; break;
                case 157: shift = 16; break;
                case 158: shift = 251; break;
                case 159: shift = 28; break;
                case 160: shift = 156; break;
                case 161: shift = 213; break;
                case 162: shift = 134; break;
                case 163: shift = 110; break;
                case 164: shift = 123; break;
                case 165: shift = 51; break;
                case 166: shift = 97; break;
                case 167: shift = 247; break;
                case 168: shift = 128; break;
                case 169: shift = 30; break;
                case 170: shift = 61; break;
                case 171: shift = 8; break;
                case 172: shift = 236; break;
                case 173: shift = 174; break;
                case 174: shift = 148; break;
                case 175: shift = 166; break;
                case 176: shift = 124; break;
                case 177: shift = 252; break;
                case 178: shift = 163; break;
                case 179: shift = 63; break;
                case 180: shift = 249; break;
                case 181: shift = 116; break;
                case 182: shift = 96; break;
                case 183: shift = 43; break;
                case 184: shift = 216; break;
                case 185: shift = 242; break;
                case 186: shift = 66; break;
                case 187: shift = 237; break;
                case 188: shift = 119; break;
                case 189: shift = 233; break;
                case 190: shift = 31; break;
                case 191: shift = 72; break;
                case 192: shift = 173; break;
                case 193: shift = 139; break;
                case 194: shift = 86; break;
                case 195: shift = 115; break;
                case 196: shift = 232; break;
                case 197: shift = 24; break;
                case 198: shift = 152; break;
                case 199: shift = 65; break;
                case 200: shift = 169; break;
                case 201: shift = 5; break;
                case 202: shift = 90; break;
                case 203: shift = 217; break;
                case 204: shift = 69; break;
                case 205: shift = 220; break;
                case 206: shift = 45; break;
                case 207: shift = 117; break;
                case 208: shift = 77; break;
                case 209: shift = 194; break;
                case 210: shift = 101; break;
                case 211: shift = 171; break;
                case 212: shift = 37; break;
                case 213: shift = 1; break;
                case 214: shift = 151; break;
                case 215: shift = 238; break;
                case 216: shift = 73; break;
                case 217: shift = 255; break;
                case 218: shift = 227; break;
                case 219: shift = 17; break;
                case 220: shift = 57; break;
                case 221: shift = 88; break;
                case 222: shift = 87; break;
                case 223: shift = 158; break;
                case 224: shift = 155; break;
                case 225: shift = 58; break;
                case 226: shift = 68; break;
                case 227: shift = 20; break;
                case 228: shift = 95; break;
                case 229: shift = 3; break;
                case 230: shift = 212; break;
                case 231: shift = 132; break;
                case 232: shift = 25; break;
                case 233: shift = 176; break;
                case 234: shift = 12; break;
                case 235: shift = 182; break;
                case 236: shift = 7; break;
                case 237: shift = 214; break;
                case 238: shift = 6; break;
                case 239: shift = 21; break;
                case 240: shift = 211; break;
                case 241: shift = 56; break;
                case 242: shift = 23; break;
                case 243: shift = 44; break;
                case 244: shift = 84; break;
                case 245: shift = 191; break;
                case 246: shift = 59; break;
                case 247: shift = 52; break;
                case 248: shift = 48; break;
                case 249: shift = 225; break;
                case 250: shift = 0; break;
                case 251: shift = 180; break;
                case 252: shift = 92; break;
                case 253: shift = 102; break;
                case 254: shift = 32; break;
                default: shift = 253; break;
            }
            // seed XOR key gives the two starting keys: its low byte and its second byte, each
            // reduced by the shift modulo 256. Example: a low byte of 10 with a shift of 20 gives
            // 10 - 20 = -10, corrected to 246.
            int mix = seed ^ key;
            int evenKey = (mix & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each character its key is
            // rotated right by 3 bits within a byte and mixed with the low byte of the character
            // just produced, so each output depends on all earlier ones in its half. Example:
            // rotating 9 (00001001) gives 33 (00100001).
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so that equal strings share a single instance.
            g[index] = new String(chars).intern();
        }
        return g[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked or wrapped and the
        // throwable leaves as itself. The RuntimeException return type lets callers write throw
        // rethrow(x), so the compiler treats the call as ending the method.
        throw (T) thrown;
    }
}
