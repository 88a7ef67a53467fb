/*
 * Adapts a source object into the com.intellij.ide.u.l contract. The constructor reads a code,
 * version, date, flag, vendor and count off source through reflectively invoked Methods, builds a
 * context O and a u0 store placed under directory, and keeps the results in final fields. The
 * interface methods hand those values back by reading them through accessors obtained for an id
 * and a key, so each caller's key must suit its lookup. r() supplies a validator that branches on
 * the candidate's type (u5, G or u9) and either returns a boolean or throws rn, r5 or rF. Text
 * such as date patterns, path pieces and messages comes from a string table decoded on first use
 * and cached, and r(int) turns a failure kind into an IllegalArgumentException or
 * IllegalStateException.
 */
package com.intellij.ide.u.u;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.u.A;
import com.intellij.ide.u.O;
import com.intellij.ide.u.P.G;
import com.intellij.ide.u.P.r3;
import com.intellij.ide.u.P.r5;
import com.intellij.ide.u.P.rF;
import com.intellij.ide.u.P.rV;
import com.intellij.ide.u.P.rn;
import com.intellij.ide.u.P.u0;
import com.intellij.ide.u.P.u3;
import com.intellij.ide.u.P.u5;
import com.intellij.ide.u.P.u9;
import com.intellij.ide.u.P.un;
import com.intellij.ide.u.P.us;
import com.intellij.ide.u.P.v;
import com.intellij.ide.u.P.xd;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class c implements com.intellij.ide.u.l {
    /**
     * Context made in the constructor by a static factory, from the code and version read off
     * source together with the split context key.
     */
    private final O Z;
    /**
     * The date read from source. It stays null when source gives null and o.r_2() returned 0;
     * otherwise a null date is replaced by the time of construction.
     */
    private final Date P;
    /**
     * Count read from source. It is forced to 0 when the key is non-negative and o.r_2() returned
     * 0, and it may be replaced by the result of a fallback call when the value read is 0.
     */
    private final int u;
    /**
     * Store built as the constructor's last step from values read back off this instance, the
     * split store key, the caller's text and the computed absolute path.
     */
    private final u0 l;
    /**
     * The raw source date formatted in Locale.US with a pattern from the string table. It is empty
     * when the source date was null, even where P holds the current time.
     */
    private final String r;
    /**
     * Boolean read from source and stored as it came.
     */
    private final boolean o_2;
    /**
     * Result of PluginManagerCore's isDevelopedByJetBrains check for the vendor string read from
     * source.
     */
    private final boolean c;
    /**
     * Encoded strings filled by the static block. a(int, int, int) only reads it, by slot.
     */
    private static final String[] a;
    /**
     * Cache of decoded strings with one slot for each entry of a, created with the same length 14.
     * A slot stays null until its first decode and then keeps the interned result.
     */
    private static final String[] b;

    // Fills the encoded string table; entries are decoded lazily by a(int, int, int).
    static {
        // Fourteen entries, the same count as the cache b, so every slot computed by a(int, int,
        // int) has to fall in 0 to 13.
        String[] table = new String[14];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first piece. Each later piece length is the char that follows the previous
        // piece in the data.
        char chunk = '\b';
        int offset = -1;
        outer: while (true) {
            // Salt for the first run of pieces. After the run switches, the second run uses 24
            // instead.
            int seed = 11;
            offset++;
            String piece = data.substring(offset, offset + chunk);
            int state = -1;
            while (true) {
                int mode = state;
                int modeCopy = state;
                // The piece is decoded in place in its own char array: each char is XORed with the
                // salt combined with a key picked by position, and the finished buffer is interned
                // as one table entry.
                char[] chars = piece.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int salt = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = salt;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String decoded = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // mode is -1 while the first run is read and 0 during the second. The
                            // default branch stores the entry, then either moves to the next piece
                            // of the first run or resets for the second run. Case 0 stores and
                            // moves on until the data ends.
                            switch (mode) {
                                case 0:
                                    table[index++] = decoded;
                                    if ((offset += chunk) < dataLength) {
                                        chunk = data.charAt(offset);
                                        break;
                                    }
                                    // The table and the empty cache are assigned together, and
                                    // only after the final piece has been stored.
                                    a = table;
                                    b = new String[14];
                                    break outer;
                                default:
                                    table[index++] = decoded;
                                    if ((offset += chunk) < dataLength) {
                                        chunk = data.charAt(offset);
                                        continue outer;
                                    }
                                    // Switching runs resets offset to -1, so the increment that
                                    // follows starts reading at the first char of the new data,
                                    // with chunk as its first piece length.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunk = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // Setting state to 0 here makes every following piece take the case 0
                            // branch, which ends the whole block once its data runs out.
                            seed = 24;
                            offset++;
                            piece = data.substring(offset, offset + chunk);
                            state = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mix = salt;
                    char[] target = buffer;
                    int slot = pos;
                    while (true) {
                        char[] out = target;
                        int outSlot = slot;
                        int mixCopy = mix;
                        char current = target[slot];
                        int xorKey;
                        // The position key repeats with period 7, so positions 0, 7 and 14 of a
                        // piece are XORed with the same value.
                        switch (pos % 7) {
                            case 0:
                                xorKey = 39;
                                break;
                            case 1:
                                xorKey = 97;
                                break;
                            case 2:
                                xorKey = 59;
                                break;
                            case 3:
                                xorKey = 105;
                                break;
                            case 4:
                                xorKey = 70;
                                break;
                            case 5:
                                xorKey = 125;
                                break;
                            default:
                                xorKey = 77;
                                break;
                        }
                        // The char is XORed with salt ^ positionKey. XOR undoes itself, so
                        // applying the same key to an encoded char restores it.
                        out[outSlot] = (char) (current ^ (mixCopy ^ xorKey));
                        pos++;
                        if (salt != 0) {
                            pending = 1;
                            break;
                        }
                        mix = salt;
                        target = buffer;
                        slot = salt;
                    }
                }
            }
        }
    }

    /**
     * Reads the source in a fixed order: null checks, then code and version (which build Z), then
     * the date and its formatted form, the flag, the vendor and the count, and finally the folder
     * name and the store. Later steps read earlier results back through accessors on this, so the
     * order can't be changed freely.
     */
    public c(@NotNull P source, @Nullable long key, @Nullable @NotNull String text, @NotNull File directory) {
        try {
            // Each step gets its own key by XORing the caller's key with a step constant. A
            // different caller key therefore changes every derived key at once.
            long codeKey = key ^ 0xc6f056c5335L;
            long versionKey = key ^ 0x1c3a5108e072L;
            long contextKey = key ^ 0x851bfab69fdL;
            // The derived key is split into three parts for calls that take (char, int, int): the
            // top 16 bits, the middle 32 bits and the low 16 bits. For 0x0001_0000_0002_0003 the
            // parts are 1, 2 and 3. The accessor methods near the end of the class join the parts
            // back in the same layout.
            int contextChar = (int) (contextKey >>> 48);
            int contextMid = (int) (contextKey << 16 >>> 32);
            int contextLow = (int) (contextKey << 48 >>> 48);
            long dateKey = key ^ 0x3381a193c32bL;
            long flagKey = key ^ 0x5aef32e8f5fcL;
            long vendorKey = key ^ 0x15ba5308092fL;
            long countKey = key ^ 0xc5d8e04c4d0L;
            long fallbackKey = key ^ 0x3289d9f1f9baL;
            long folderKey = key ^ 0x6c04a2fc7018L;
            long storeKey = key ^ 0x18afb58ce99aL;
            int storeChar = (int) (storeKey >>> 48);
            int storeMid = (int) (storeKey << 16 >>> 32);
            int storeLow = (int) (storeKey << 48 >>> 48);
            // Flag that later branches compare with 0. When it is 0, a null date is kept as null
            // and, for a non-negative key, the count becomes 0.
            int flowFlag = o.r_2();
            // Both null checks run before any reflective call, so a null source or directory fails
            // with kind 0 or 1 of r(int) before source is read.
            if (source == null) {
                r(0);
            }
            if (directory == null) {
                r(1);
            }
            // Every value read from source follows the same pattern: an argument array from xd.a
            // and a Method from xd.d for an id and the caller's key, then an invoke on source.
            Object[] codeArgs = xd.a(codeKey);
            Method codeGetter = xd.d(8615264481119316202L, key);
            Object code;
            try {
                code = codeGetter.invoke(source, codeArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException makes the callee's own exception surface;
                // the outer catch then passes it on unchanged through rethrow$.
                throw e.getTargetException();
            }
            char contextKeyChar = (char) contextChar;
            Object[] versionArgs = xd.a(versionKey);
            Method versionGetter = xd.d(8246118011467694848L, key);
            Object version;
            try {
                version = versionGetter.invoke(source, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The context factory is invoked with a null receiver, so it is a static Method. It
            // takes the three parts of the context key, followed by the code and the version.
            Object[] contextArgs = xd.a(contextKeyChar, contextMid, contextLow, code, version);
            Method contextFactory = xd.d(8472212913705930559L, key);
            O context;
            try {
                context = (O) contextFactory.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Z = context;
            Object[] dateArgs = xd.a(dateKey);
            Method dateGetter = xd.d(8246322548311471116L, key);
            Date date;
            try {
                date = (Date) dateGetter.invoke(source, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The date is chosen in the labelled block. With a zero flag the value read is stored
            // as is; otherwise effectiveDate already equals date, so the test keeps a non-null
            // date and replaces a null one with new Date().
            Date effectiveDate;
            dateChosen: {
                try {
                    effectiveDate = date;
                    if (flowFlag == 0) {
                        break dateChosen;
                    }
                } catch (Throwable e) {
                    throw a(e);
                }
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            String formattedDate;
            try {
                P = effectiveDate;
                // Formatting uses date, not effectiveDate. A null source date therefore gives an
                // empty r even when P was filled with the current time.
                formattedDate = date != null
                        ? new SimpleDateFormat(a(-945538980 - -(char) -533, 945407910 + (char) -17072, (int) key),
                        Locale.US).format(date) : "";
            } catch (Throwable e) {
                throw a(e);
            }
            r = formattedDate;
            // The flag getter's result is unboxed from Boolean, so a null return fails here and
            // leaves through rethrow$.
            Object[] flagArgs = xd.a(flagKey);
            Method flagGetter = xd.d(8614076945229484026L, key);
            boolean flag;
            try {
                flag = (Boolean) flagGetter.invoke(source, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            o_2 = flag;
            // The vendor string goes straight to PluginManagerCore without a null check of its
            // own.
            Object[] vendorArgs = xd.a(vendorKey);
            Method vendorGetter = xd.d(8249087904673294816L, key);
            String vendor;
            try {
                vendor = (String) vendorGetter.invoke(source, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            c = PluginManagerCore.isDevelopedByJetBrains(vendor);
            // Like the flag, the count is unboxed, from Integer, so a null return fails the
            // constructor.
            Object[] countArgs = xd.a(countKey);
            Method countGetter = xd.d(8246299597024480235L, key);
            int count;
            try {
                count = (Integer) countGetter.invoke(source, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Picks u. With a non-negative key and a zero flag, u is 0. Otherwise the value tested
            // is the count (non-negative key) or the flag (negative key): a nonzero value keeps
            // the count, and zero runs the fallback first. For key 5, flag 1 and count 0 the
            // fallback runs; for count 3 that count is kept.
            seatsAssigned: {
                fallbackDone: {
                    try {
                        int check = flowFlag;
                        if (key >= 0L) {
                            if (check == 0) {
                                u = 0;
                                break seatsAssigned;
                            }
                            check = count;
                        }
                        if (check != 0) {
                            break fallbackDone;
                        }
                    } catch (Throwable e) {
                        throw a(e);
                    }
                    try {
                        // The fallback is a static call fed with a value read off this instance
                        // and with fallbackKey. Its accessor id is the same one whose value is
                        // cast to Date when l is built.
                        Object[] fallbackArgs = xd.a(xd.c(8248196069696093139L, key).get(this), fallbackKey);
                        Method fallback = xd.d(8370683414492663059L, key);
                        try {
                            count = (Integer) fallback.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {}
                }
                // If the fallback threw, the empty catch above has left count at the value read
                // from source, so u never reflects a failed fallback.
                u = count;
            }
            // The folder name comes from a value read off this instance through the same accessor
            // id that is cast to O when l is built. The read happens after Z has been assigned.
            Object currentContext = xd.c(8246520593968079331L, key).get(this);
            Object[] folderArgs = xd.a(folderKey);
            Method folderGetter = xd.d(8626358328595482202L, key);
            String folderName;
            try {
                folderName = (String) folderGetter.invoke(currentContext, folderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The path is directory joined with a table prefix, the folder name and a table
            // suffix, then made absolute. The same string is passed to v twice.
            String absolutePath = new File(directory,
                    a(-945538980 - -(char) -534, -945407910 + -(char) -12635, (int) key) + folderName
                    + a(-945538980 - -(char) -535, -945538980 - -(char) -5534, (int) key)).getAbsolutePath();
            // v receives the context value, the char part of the store key, the Date value read
            // twice through one accessor, the middle and low parts of the store key, the caller's
            // text and the path.
            l = new v((O) xd.c(8246520593968079331L, key).get(this), (char) storeChar,
                    (Date) xd.c(8248196069696093139L, key).get(this), (Date) xd.c(8248196069696093139L, key).get(this),
                    storeMid, storeLow, text, absolutePath, absolutePath);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the constructor unchanged through rethrow$, so
            // callers see the original exception type.
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a boolean read off this instance through the accessor obtained for a fixed id and
     * the caller's key. The key reaches the lookup unchanged, and any failure leaves through
     * rethrow$.
     */
    @Override
    public boolean u(long key) {
        try {
            return xd.c(-4582509096004542576L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same pattern as u(long) but with a different accessor id, so the two methods read different
     * values for the same key.
     */
    @Override
    public boolean r_4(long key) {
        try {
            return xd.c(-8800112842428447873L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds an un from the caller's name, a string read off the context value, the Date value
     * (passed in two positions) and licenseKey. Unlike the other lookups, any failure here,
     * including a throwing getter or an unsuitable key, makes the method return null, so callers
     * must check for it.
     */
    @Override
    public com.intellij.r.o.r r(String name, long key) {
        long ticketKey = key ^ 0x30ab158911b3L;
        long licenseKey = key ^ 0x68027ec749c5L;
        try {
            Object context = xd.c(1430695965330522184L, key).get(this);
            Object[] ticketArgs = xd.a(ticketKey);
            Method ticketGetter = xd.d(1593614139104684017L, key);
            String ticket;
            try {
                ticket = (String) ticketGetter.invoke(context, ticketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new un(name, ticket, (Date) xd.c(1431060770597591672L, key).get(this), licenseKey,
                    (Date) xd.c(1431060770597591672L, key).get(this));
        } catch (Throwable e) {
            // Swallowing every Throwable also hides unchecked errors from the getter.
            return null;
        }
    }

    /**
     * Reads nothing from this. key is XORed with a constant and moved to the eighth constructor
     * slot, so u9 receives (code, number, first, second, count, third, fourth, derivedKey, fifth).
     */
    @Override
    public u9 r(String code, long number, String first, String second, int count, long key, String third,
            String fourth, String fifth) {
        return new u9(code, number, first, second, count, third, fourth, key ^ 0x241e3fbd58edL, fifth);
    }

    /**
     * Returns a validator lambda. It captures this for context and self reads and derives all its
     * keys from a fixed base rather than from any caller's key.
     */
    @Override
    public A r() {
        return candidate -> {
            try {
                // Each derived key below is this base XORed with a step constant. The check key
                // and the self key are split into char, mid and low parts in the same layout as in
                // the constructor.
                long key = 133744386439971L;
                long validKey = key ^ 0x68b8220d6a62L;
                long checkKey = key ^ 0x6dbcfe1e3cd1L;
                int checkChar = (int) (checkKey >>> 48);
                int checkMid = (int) (checkKey << 16 >>> 32);
                int checkLow = (int) (checkKey << 48 >>> 48);
                long codeKey = key ^ 0x76c7affdfd00L;
                long matchKey = key ^ 0x9213bbce620L;
                long dateKey = key ^ 0x5e73bd39733eL;
                long errorKey = key ^ 0x569904969dcfL;
                long productValidKey = key ^ 0x5ebeddda7803L;
                long productValueKey = key ^ 0x141501d16dfcL;
                long versionKey = key ^ 0x79c0e479a8e7L;
                long selfKey = key ^ 0x4288d5539994L;
                int selfChar = (int) (selfKey >>> 48);
                int selfMid = (int) (selfKey << 16 >>> 32);
                int selfLow = (int) (selfKey << 48 >>> 48);
                long hashKey = key ^ 0x46243143238eL;
                // When o.r_2() returns 0, every flag test takes its early exit: result becomes
                // candidate instanceof u5, and the lambda returns it without calling any getter.
                int flowFlag = o.r_2();
                boolean result;
                markerDone: {
                    notMarker: {
                        r3 failure;
                        r3 error;
                        markerFailed: {
                            r3 pending;
                            markerPending: {
                                try {
                                    if (false) {
                                        throw (r3) null;
                                    }
                                    // The types are tested in order: u5 first, then G, then u9. A
                                    // candidate of none of them reaches the u9 test with result
                                    // false and returns false.
                                    result = candidate instanceof u5;
                                    if (flowFlag == 0) {
                                        break markerDone;
                                    }
                                    if (!result) {
                                        break notMarker;
                                    }
                                } catch (r3 caught) {
                                    try {
                                        throw a(caught);
                                    } catch (r3 rethrown) {
                                        pending = rethrown;
                                        break markerPending;
                                    }
                                }
                                // For u5 only the candidate's validity getter is consulted. A
                                // false reading makes the lambda return true at once, and a true
                                // reading goes on to the rn throw.
                                try {
                                    boolean valid;
                                    try {
                                        Object[] validArgs = xd.a(validKey);
                                        Method validGetter = xd.d(-390935339171712400L, key);
                                        try {
                                            valid = (Boolean) validGetter.invoke(candidate, validArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flowFlag == 0) {
                                            return valid;
                                        }
                                    } catch (r3 caught) {
                                        pending = caught;
                                        break markerPending;
                                    }
                                    if (!valid) {
                                        valid = true;
                                        return valid;
                                    }
                                } catch (r3 caught) {
                                    failure = caught;
                                    break markerFailed;
                                }
                                // Thrown when the u5 validity getter reads true. It is caught only
                                // to be rethrown, so it leaves the lambda unchanged.
                                try {
                                    throw new rn();
                                } catch (r3 caught) {
                                    error = caught;
                                    throw a(error);
                                }
                            }
                            // The nested labelled blocks route each caught exception to a single
                            // rethrow. Because a(Throwable) returns its argument, the same
                            // exception object comes out.
                            try {
                                throw a(pending);
                            } catch (r3 caught) {
                                failure = caught;
                            }
                        }
                        try {
                            throw a(failure);
                        } catch (r3 pending) {
                            error = pending;
                        }
                        throw a(error);
                    }
                    result = candidate instanceof G;
                }
                checkDone: {
                    notCheck: {
                        try {
                            if (false) {
                                throw (r3) null;
                            }
                            if (flowFlag == 0) {
                                break checkDone;
                            }
                            if (!result) {
                                break notCheck;
                            }
                        } catch (r3 failure) {
                            throw a(failure);
                        }
                        // For G, two matches run against a scope object that the candidate returns
                        // for the split check key: first against a u3 wrapping the code read off
                        // the context, then against a new us.
                        G check = (G) candidate;
                        boolean matched;
                        matchDone: {
                            tokenMatched: {
                                r3 failure;
                                try {
                                    // Only Boolean.TRUE counts as a match, so a null or any other
                                    // returned object counts as a mismatch.
                                    Boolean expected = Boolean.TRUE;
                                    Object[] scopeArgs = xd.a((char) checkChar, checkMid, checkLow);
                                    Method scopeGetter = xd.d(-396028379333423732L, key);
                                    Object scope;
                                    try {
                                        scope = scopeGetter.invoke(check, scopeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object context = xd.c(-42331151474840325L, key).get(this);
                                    Object[] codeArgs = xd.a(codeKey);
                                    Method codeGetter = xd.d(-383120493006615742L, key);
                                    String code;
                                    try {
                                        code = (String) codeGetter.invoke(context, codeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] matchArgs = xd.a(new u3(code), matchKey);
                                    Method matcher = xd.d(-395814869001901564L, key);
                                    Object match;
                                    try {
                                        match = matcher.invoke(scope, matchArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // A mismatch on the code leaves the try normally and falls to
                                    // the r5 throw below, whose message comes from the string
                                    // table.
                                    matched = expected.equals(match);
                                    if (flowFlag == 0) {
                                        break matchDone;
                                    }
                                    if (matched) {
                                        break tokenMatched;
                                    }
                                } catch (r3 error) {
                                    try {
                                        throw a(error);
                                    } catch (r3 pending) {
                                        failure = pending;
                                        throw a(failure);
                                    }
                                }
                                // Reached only when the first match did not return Boolean.TRUE,
                                // and thrown through the same unchanged rethrow path.
                                try {
                                    throw new r5(a(-895208100 - -(char) -31232, 895208100 - (char) -16165, (int) key));
                                } catch (r3 error) {
                                    failure = error;
                                }
                                throw a(failure);
                            }
                            // After the code match, matched is overwritten with the candidate's
                            // validity getter, the same Method id that the u5 branch uses.
                            Object[] validArgs = xd.a(validKey);
                            Method validGetter = xd.d(-390935339171712400L, key);
                            try {
                                matched = (Boolean) validGetter.invoke(candidate, validArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        r3 failure;
                        r3 error;
                        checkFailed: {
                            try {
                                if (false) {
                                    throw (r3) null;
                                }
                                if (flowFlag == 0) {
                                    return matched;
                                }
                                // A false validity returns true here, so the second match is
                                // skipped.
                                if (!matched) {
                                    matched = true;
                                    return matched;
                                }
                            } catch (r3 pending) {
                                try {
                                    throw a(pending);
                                } catch (r3 caught) {
                                    failure = caught;
                                    break checkFailed;
                                }
                            }
                            // With a true validity, the second match decides the exception: a TRUE
                            // result throws rn, and anything else breaks out to the rF throw.
                            notFingerprint: {
                                try {
                                    try {
                                        Boolean expected = Boolean.TRUE;
                                        Object[] scopeArgs = xd.a((char) checkChar, checkMid, checkLow);
                                        Method scopeGetter = xd.d(-396028379333423732L, key);
                                        Object scope;
                                        try {
                                            scope = scopeGetter.invoke(check, scopeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // A new us is built for each call, and it is matched with
                                        // the same matchKey and matcher id as the code match.
                                        Object[] fingerprintArgs = xd.a(new us(), matchKey);
                                        Method matcher = xd.d(-395814869001901564L, key);
                                        Object match;
                                        try {
                                            match = matcher.invoke(scope, fingerprintArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!expected.equals(match)) {
                                            break notFingerprint;
                                        }
                                    } catch (r3 pending) {
                                        failure = pending;
                                        break checkFailed;
                                    }
                                    throw new rn();
                                } catch (r3 pending) {
                                    error = pending;
                                    throw a(error);
                                }
                            }
                            Object[] dateArgs = xd.a(dateKey);
                            Method dateGetter = xd.d(-469567849295797672L, key);
                            Date date;
                            try {
                                date = (Date) dateGetter.invoke(candidate, dateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // rF carries errorKey and the date read off the candidate, which may
                            // be null if the getter returns null.
                            throw new rF(errorKey, date);
                        }
                        try {
                            throw a(failure);
                        } catch (r3 pending) {
                            error = pending;
                        }
                        throw a(error);
                    }
                    // Reached only for a candidate that is neither u5 nor G.
                    result = candidate instanceof u9;
                }
                try {
                    if (false) {
                        throw (r3) null;
                    }
                    if (flowFlag == 0) {
                        return result;
                    }
                    if (!result) {
                        result = false;
                        return result;
                    }
                } catch (r3 failure) {
                    throw a(failure);
                }
                // For u9 the product's validity getter must read true to continue; a false reading
                // returns false without looking at the value.
                u9 product = (u9) candidate;
                try {
                    Object[] validArgs = xd.a(productValidKey);
                    Method validGetter = xd.d(-380881463007422486L, key);
                    try {
                        result = (Boolean) validGetter.invoke(product, validArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flowFlag == 0) {
                        return result;
                    }
                    if (!result) {
                        result = false;
                        return result;
                    }
                } catch (r3 failure) {
                    throw a(failure);
                }
                // The value string read off the product is wrapped in an rV, and a string is read
                // back from that rV for the comparison below.
                Object[] valueArgs = xd.a(productValueKey);
                Method valueGetter = xd.d(-487224803326299974L, key);
                String value;
                try {
                    value = (String) valueGetter.invoke(product, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // rV receives the value as read, with no null check in this code.
                rV version = new rV(value);
                Object[] versionArgs = xd.a(versionKey);
                Method versionGetter = xd.d(-518099214274291641L, key);
                String parsed;
                try {
                    parsed = (String) versionGetter.invoke(version, versionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                r3 failure;
                // A null parsed string breaks out to the r5 throw. Otherwise it is compared with a
                // string made by a static call from the code read off the object that this returns
                // for the split self key.
                versionMissing: {
                    String current;
                    try {
                        if (false) {
                            throw (r3) null;
                        }
                        current = parsed;
                        if (flowFlag != 0) {
                            if (current == null) {
                                break versionMissing;
                            }
                            current = parsed;
                        }
                    } catch (r3 error) {
                        throw a(error);
                    }
                    try {
                        // The self getter is invoked on this, the enclosing c instance, with the
                        // char, mid and low parts of selfKey.
                        Object[] selfArgs = xd.a((char) selfChar, selfMid, selfLow);
                        Method selfGetter = xd.d(-42695848796578469L, key);
                        Object self;
                        try {
                            self = selfGetter.invoke(this, selfArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] codeArgs = xd.a(codeKey);
                        Method codeGetter = xd.d(-383120493006615742L, key);
                        Object code;
                        try {
                            code = codeGetter.invoke(self, codeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] hashArgs = xd.a(hashKey, code);
                        Method hasher = xd.d(-468465602857447463L, key);
                        String expected;
                        try {
                            expected = (String) hasher.invoke(null, hashArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Both strings are compared with equals on current, which is non-null here
                        // because null was handled above. Equal strings return false; unequal ones
                        // leave the block and reach the r5 throw below.
                        result = current.equals(expected);
                        if (flowFlag == 0) {
                            return result;
                        }
                        if (result) {
                            result = false;
                            return result;
                        }
                    } catch (r3 error) {
                        try {
                            throw a(error);
                        } catch (r3 pending) {
                            failure = pending;
                            throw a(failure);
                        }
                    }
                }
                // Shared by the null and mismatch cases, so both raise r5 with the same table
                // message.
                try {
                    throw new r5(a(-895208100 - -(char) -31233, -895208100 - -32657, (int) key));
                } catch (r3 error) {
                    failure = error;
                }
                throw a(failure);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        };
    }

    /**
     * Joins the parts into one key: keyChar fills bits 48 to 63, keyMid bits 16 to 47 and keyLow
     * bits 0 to 15. The shift pair on keyMid drops its sign extension: keyChar 1, keyMid -1 and
     * keyLow 2 give 0x0001_FFFF_FFFF_0002. The value read is cast to u0.
     */
    @Override
    public u0 r(char keyChar, int keyMid, int keyLow) {
        try {
            return (u0) xd.c(-1466064321850070685L, (long) keyChar << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same key layout as the u0 accessor, with the value read as an int through a different
     * accessor id.
     */
    @Override
    public int r_2(char keyChar, int keyMid, int keyLow) {
        try {
            return xd.c(4206113174167408800L, (long) keyChar << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .getInt(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the context value read through the accessor. On null it first invokes a static
     * reporter with 2, the kind that r(int) maps to an IllegalStateException.
     */
    @Override
    @NotNull
    public O r_3(char keyChar, int keyMid, int keyLow) {
        try {
            long key = (long) keyChar << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            try {
                O context = (O) xd.c(7421332411242984815L, key).get(this);
                // Nothing is thrown here if the reporter returns normally; the method then returns
                // the value as read.
                if (context == null) {
                    Object[] args = xd.a(2);
                    Method reporter = xd.d(7420649391444641133L, key);
                    try {
                        reporter.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return context;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same pattern as r_3 for the Date value. The reporter gets 3, the second null-result kind of
     * r(int).
     */
    @Override
    @NotNull
    public Date u(char keyChar, int keyMid, int keyLow) {
        try {
            long key = (long) keyChar << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            try {
                Date date = (Date) xd.c(8685032513303490851L, key).get(this);
                // An IllegalArgumentException from the accessor or the reporter is rethrown
                // unchanged through a(Throwable) and then through rethrow$.
                if (date == null) {
                    Object[] args = xd.a(3);
                    Method reporter = xd.d(8684977013393120017L, key);
                    try {
                        reporter.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws the error for a null argument (kinds 0, 1) or a null result (kinds 2, 3).
    private static void r(int kind) {
        try {
            // Fixed key paired with every table lookup in this method, so the message pieces do
            // not depend on any caller.
            long key = 49321163108158L;
            int flowFlag = o.u();
            String format;
            // Kinds 2 and 3 take one format from the table; every other kind takes another.
            formatChosen: {
                try {
                    switch (kind) {
                        case 2:
                        case 3:
                            break;
                        default:
                            format = a(2053604760 + (char) -5713, 2053604760 + (char) -25526, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException failure) {
                    throw a(failure);
                }
                format = a(2053604760 + (char) -5716, -2053604760 + -(char) -18386, (int) key);
            }
            // With o.u() returning 0, kinds 2 and 3 get a two-slot argument array and every other
            // kind gets three slots.
            int argCount;
            countChosen: {
                IllegalArgumentException failure;
                try {
                    argCount = kind;
                    if (flowFlag != 0) {
                        break countChosen;
                    }
                    switch (argCount) {
                        case 2:
                        case 3:
                            argCount = 2;
                            break countChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    argCount = 3;
                    break countChosen;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            // The first argument is a table string chosen by kind: one for kind 1, one shared by
            // kinds 2 and 3, and one for every other kind.
            Object[] args;
            firstArgSet: {
                IllegalArgumentException failure;
                stateArg: {
                    IllegalArgumentException caught;
                    firstArgFailed: {
                        secondParam: {
                            IllegalArgumentException rethrown;
                            firstParamFailed: {
                                try {
                                    args = new Object[argCount];
                                    if (flowFlag != 0) {
                                        break firstArgSet;
                                    }
                                    switch (kind) {
                                        case 1:
                                            break secondParam;
                                        case 2:
                                        case 3:
                                            break stateArg;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    try {
                                        throw a(inner);
                                    } catch (IllegalArgumentException innerRethrown) {
                                        rethrown = innerRethrown;
                                        break firstParamFailed;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = a(2053604760 + (char) -5715, -2053604760 + -(char) -10623, (int) key);
                                        if (flowFlag != 0) {
                                            break secondParam;
                                        }
                                        break firstArgSet;
                                    } catch (IllegalArgumentException inner) {
                                        rethrown = inner;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    caught = inner;
                                    break firstArgFailed;
                                }
                            }
                            try {
                                throw a(rethrown);
                            } catch (IllegalArgumentException inner) {
                                caught = inner;
                                break firstArgFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = a(2053604760 + (char) -5710, 2053604760 + (char) -23799, (int) key);
                                if (flowFlag != 0) {
                                    break stateArg;
                                }
                                break firstArgSet;
                            } catch (IllegalArgumentException rethrown) {
                                caught = rethrown;
                            }
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    args[0] = a(2053604760 + (char) -5709, -2053604760 + -(char) -14342, (int) key);
                    break firstArgSet;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            // The second argument is chosen the same way, except that kinds 2 and 3 each get their
            // own string and all other kinds share one.
            secondArgSet: {
                IllegalArgumentException failure;
                stateSecondArg: {
                    IllegalArgumentException caught;
                    secondArgFailed: {
                        try {
                            switch (kind) {
                                case 2:
                                    break;
                                case 3:
                                    break stateSecondArg;
                                default:
                                    args[1] = a(2053604760 + (char) -5712, 2053604760 + (char) -30911, (int) key);
                                    if (flowFlag != 0) {
                                        break;
                                    }
                                    break secondArgSet;
                            }
                        } catch (IllegalArgumentException rethrown) {
                            try {
                                throw a(rethrown);
                            } catch (IllegalArgumentException inner) {
                                caught = inner;
                                break secondArgFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = a(2053604760 + (char) -5711, 2053604760 + (char) -25464, (int) key);
                                if (flowFlag != 0) {
                                    break stateSecondArg;
                                }
                                break secondArgSet;
                            } catch (IllegalArgumentException rethrown) {
                                caught = rethrown;
                            }
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    args[1] = a(2053604760 + (char) -5706, 2053604760 + (char) -7089, (int) key);
                    break secondArgSet;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            // Only kinds other than 2 and 3 fill a third slot, which matches the three-slot array
            // made for them above.
            try {
                switch (kind) {
                    case 2:
                    case 3:
                        break;
                    default:
                        args[2] = a(2053604760 + (char) -5705, 2053604760 + (char) -2354, (int) key);
                        break;
                }
            } catch (IllegalArgumentException failure) {
                try {
                    throw a(failure);
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
            }
            // The filled format is thrown, not returned: kinds 2 and 3 become an
            // IllegalStateException and the rest an IllegalArgumentException. Thrown from the try,
            // it leaves through rethrow$ unchanged.
            RuntimeException failure;
            exceptionChosen: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (kind) {
                        case 2:
                        case 3:
                            break;
                        default:
                            failure = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
                failure = new IllegalStateException(message);
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns its argument, so every throw a(e) site throws the same exception object it caught.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes the string table entry selected by id and key, caching the result.
    private static String a(int id, int salt, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0x407c. It must fall in 0 to 13, the length of
        // a and b; any other result throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x407c) & 0xffff;
        // Each slot is decoded at most once and then served from b. Decoding depends only on the
        // table entry, salt and key, so two threads racing here store equal strings.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first char picks a base value from the switch. Bytes 0 to 254
            // have their own cases, and 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 96;
                    break;
                case 1:
                    shift = 241;
                    break;
                case 2:
                    shift = 115;
                    break;
                case 3:
                    shift = 217;
                    break;
                case 4:
                    shift = 222;
                    break;
                case 5:
                    shift = 156;
                    break;
                case 6:
                    shift = 21;
                    break;
                case 7:
                    shift = 57;
                    break;
                case 8:
                    shift = 41;
                    break;
                case 9:
                    shift = 13;
                    break;
                case 10:
                    shift = 136;
                    break;
                case 11:
                    shift = 7;
                    break;
                case 12:
                    shift = 59;
                    break;
                case 13:
                    shift = 192;
                    break;
                case 14:
                    shift = 85;
                    break;
                case 15:
                    shift = 29;
                    break;
                case 16:
                    shift = 191;
                    break;
                case 17:
                    shift = 88;
                    break;
                case 18:
                    shift = 159;
                    break;
                case 19:
                    shift = 15;
                    break;
                case 20:
                    shift = 143;
                    break;
                case 21:
                    shift = 18;
                    break;
                case 22:
                    shift = 212;
                    break;
                case 23:
                    shift = 139;
                    break;
                case 24:
                    shift = 64;
                    break;
                case 25:
                    shift = 119;
                    break;
                case 26:
                    shift = 89;
                    break;
                case 27:
                    shift = 17;
                    break;
                case 28:
                    shift = 20;
                    break;
                case 29:
                    shift = 26;
                    break;
                case 30:
                    shift = 38;
                    break;
                case 31:
                    shift = 219;
                    break;
                case 32:
                    shift = 224;
                    break;
                case 33:
                    shift = 244;
                    break;
                case 34:
                    shift = 79;
                    break;
                case 35:
                    shift = 204;
                    break;
                case 36:
                    shift = 42;
                    break;
                case 37:
                    shift = 125;
                    break;
                case 38:
                    shift = 211;
                    break;
                case 39:
                    shift = 50;
                    break;
                case 40:
                    shift = 231;
                    break;
                case 41:
                    shift = 75;
                    break;
                case 42:
                    shift = 234;
                    break;
                case 43:
                    shift = 250;
                    break;
                case 44:
                    shift = 86;
                    break;
                case 45:
                    shift = 232;
                    break;
                case 46:
                    shift = 104;
                    break;
                case 47:
                    shift = 150;
                    break;
                case 48:
                    shift = 108;
                    break;
                case 49:
                    shift = 199;
                    break;
                case 50:
                    shift = 100;
                    break;
                case 51:
                    shift = 195;
                    break;
                case 52:
                    shift = 132;
                    break;
                case 53:
                    shift = 189;
                    break;
                case 54:
                    shift = 73;
                    break;
                case 55:
                    shift = 127;
                    break;
                case 56:
                    shift = 210;
                    break;
                case 57:
                    shift = 216;
                    break;
                case 58:
                    shift = 151;
                    break;
                case 59:
                    shift = 209;
                    break;
                case 60:
                    shift = 130;
                    break;
                case 61:
                    shift = 164;
                    break;
                case 62:
                    shift = 131;
                    break;
                case 63:
                    shift = 87;
                    break;
                case 64:
                    shift = 68;
                    break;
                case 65:
                    shift = 248;
                    break;
                case 66:
                    shift = 58;
                    break;
                case 67:
                    shift = 182;
                    break;
                case 68:
                    shift = 146;
                    break;
                case 69:
                    shift = 101;
                    break;
                case 70:
                    shift = 92;
                    break;
                case 71:
                    shift = 168;
                    break;
                case 72:
                    shift = 49;
                    break;
                case 73:
                    shift = 147;
                    break;
                case 74:
                    shift = 169;
                    break;
                case 75:
                    shift = 80;
                    break;
                case 76:
                    shift = 3;
                    break;
                case 77:
                    shift = 30;
                    break;
                case 78:
                    shift = 201;
                    break;
                case 79:
                    shift = 39;
                    break;
                case 80:
                    shift = 128;
                    break;
                case 81:
                    shift = 183;
                    break;
                case 82:
                    shift = 149;
                    break;
                case 83:
                    shift = 25;
                    break;
                case 84:
                    shift = 53;
                    break;
                case 85:
                    shift = 141;
                    break;
                case 86:
                    shift = 213;
                    break;
                case 87:
                    shift = 198;
                    break;
                case 88:
                    shift = 11;
                    break;
                case 89:
                    shift = 129;
                    break;
                case 90:
                    shift = 236;
                    break;
                case 91:
                    shift = 70;
                    break;
                case 92:
                    shift = 173;
                    break;
                case 93:
                    shift = 247;
                    break;
                case 94:
                    shift = 170;
                    break;
                case 95:
                    shift = 227;
                    break;
                case 96:
                    shift = 72;
                    break;
                case 97:
                    shift = 134;
                    break;
                case 98:
                    shift = 240;
                    break;
                case 99:
                    shift = 90;
                    break;
                case 100:
                    shift = 193;
                    break;
                case 101:
                    shift = 111;
                    break;
                case 102:
                    shift = 157;
                    break;
                case 103:
                    shift = 223;
                    break;
                case 104:
                    shift = 252;
                    break;
                case 105:
                    shift = 23;
                    break;
                case 106:
                    shift = 74;
                    break;
                case 107:
                    shift = 27;
                    break;
                case 108:
                    shift = 52;
                    break;
                case 109:
                    shift = 54;
                    break;
                case 110:
                    shift = 243;
                    break;
                case 111:
                    shift = 0;
                    break;
                case 112:
                    shift = 116;
                    break;
                case 113:
                    shift = 56;
                    break;
                case 114:
                    shift = 242;
                    break;
                case 115:
                    shift = 51;
                    break;
                case 116:
                    shift = 83;
                    break;
                case 117:
                    shift = 95;
                    break;
                case 118:
                    shift = 179;
                    break;
                case 119:
                    shift = 251;
                    break;
                case 120:
                    shift = 154;
                    break;
                case 121:
                    shift = 66;
                    break;
                case 122:
                    shift = 206;
                    break;
                case 123:
                    shift = 144;
                    break;
                case 124:
                    shift = 97;
                    break;
                case 125:
                    shift = 48;
                    break;
                case 126:
                    shift = 9;
                    break;
                case 127:
                    shift = 158;
                    break;
                case 128:
                    shift = 1;
                    break;
                case 129:
                    shift = 10;
                    break;
                case 130:
                    shift = 84;
                    break;
                case 131:
                    shift = 81;
                    break;
                case 132:
                    shift = 98;
                    break;
                case 133:
                    shift = 186;
                    break;
                case 134:
                    shift = 238;
                    break;
                case 135:
                    shift = 124;
                    break;
                case 136:
                    shift = 99;
                    break;
                case 137:
                    shift = 93;
                    break;
                case 138:
                    shift = 110;
                    break;
                case 139:
                    shift = 12;
                    break;
                case 140:
                    shift = 65;
                    break;
                case 141:
                    shift = 171;
                    break;
                case 142:
                    shift = 180;
                    break;
                case 143:
                    shift = 60;
                    break;
                case 144:
                    shift = 185;
                    break;
                case 145:
                    shift = 233;
                    break;
                case 146:
                    shift = 163;
                    break;
                case 147:
                    shift = 102;
                    break;
                case 148:
                    shift = 55;
                    break;
                case 149:
                    shift = 106;
                    break;
                case 150:
                    shift = 197;
                    break;
                case 151:
                    shift = 175;
                    break;
                case 152:
                    shift = 205;
                    break;
                case 153:
                    shift = 28;
                    break;
                case 154:
                    shift = 246;
                    break;
                case 155:
                    shift = 229;
                    break;
                case 156:
                    shift = 221;
                    break;
                case 157:
                    shift = 4;
                    break;
                case 158:
                    shift = 5;
                    break;
                case 159:
                    shift = 225;
                    break;
                case 160:
                    shift = 153;
                    break;
                case 161:
                    shift = 181;
                    break;
                case 162:
                    shift = 249;
                    break;
                case 163:
                    shift = 202;
                    break;
                case 164:
                    shift = 138;
                    break;
                case 165:
                    shift = 194;
                    break;
                case 166:
                    shift = 24;
                    break;
                case 167:
                    shift = 140;
                    break;
                case 168:
                    shift = 196;
                    break;
                case 169:
                    shift = 114;
                    break;
                case 170:
                    shift = 46;
                    break;
                case 171:
                    shift = 107;
                    break;
                case 172:
                    shift = 34;
                    break;
                case 173:
                    shift = 226;
                    break;
                case 174:
                    shift = 161;
                    break;
                case 175:
                    shift = 71;
                    break;
                case 176:
                    shift = 103;
                    break;
                case 177:
                    shift = 8;
                    break;
                case 178:
                    shift = 47;
                    break;
                case 179:
                    shift = 32;
                    break;
                case 180:
                    shift = 78;
                    break;
                case 181:
                    shift = 230;
                    break;
                case 182:
                    shift = 117;
                    break;
                case 183:
                    shift = 255;
                    break;
                case 184:
                    shift = 215;
                    break;
                case 185:
                    shift = 228;
                    break;
                case 186:
                    shift = 43;
                    break;
                case 187:
                    shift = 253;
                    break;
                case 188:
                    shift = 82;
                    break;
                case 189:
                    shift = 155;
                    break;
                case 190:
                    shift = 145;
                    break;
                case 191:
                    shift = 174;
                    break;
                case 192:
                    shift = 245;
                    break;
                case 193:
                    shift = 214;
                    break;
                case 194:
                    shift = 220;
                    break;
                case 195:
                    shift = 148;
                    break;
                case 196:
                    shift = 190;
                    break;
                case 197:
                    shift = 109;
                    break;
                case 198:
                    shift = 31;
                    break;
                case 199:
                    shift = 120;
                    break;
                case 200:
                    shift = 35;
                    break;
                case 201:
                    shift = 37;
                    break;
                case 202:
                    shift = 137;
                    break;
                case 203:
                    shift = 2;
                    break;
                case 204:
                    shift = 160;
                    break;
                case 205:
                    shift = 40;
                    break;
                case 206:
                    shift = 33;
                    break;
                case 207:
                    shift = 172;
                    break;
                case 208:
                    shift = 126;
                    break;
                case 209:
                    shift = 105;
                    break;
                case 210:
                    shift = 36;
                    break;
                case 211:
                    shift = 254;
                    break;
                case 212:
                    shift = 77;
                    break;
                case 213:
                    shift = 22;
                    break;
                case 214:
                    shift = 94;
                    break;
                case 215:
                    shift = 166;
                    break;
                case 216:
                    shift = 62;
                    break;
                case 217:
                    shift = 121;
                    break;
                case 218:
                    shift = 61;
                    break;
                case 219:
                    shift = 14;
                    break;
                case 220:
                    shift = 45;
                    break;
                case 221:
                    shift = 69;
                    break;
                case 222:
                    shift = 44;
                    break;
                case 223:
                    shift = 67;
                    break;
                case 224:
                    shift = 176;
                    break;
                case 225:
                    shift = 188;
                    break;
                case 226:
                    shift = 165;
                    break;
                case 227:
                    shift = 19;
                    break;
                case 228:
                    shift = 167;
                    break;
                case 229:
                    shift = 6;
                    break;
                case 230:
                    shift = 122;
                    break;
                case 231:
                    shift = 187;
                    break;
                case 232:
                    shift = 133;
                    break;
                case 233:
                    shift = 91;
                    break;
                case 234:
                    shift = 162;
                    break;
                case 235:
                    shift = 237;
                    break;
                case 236:
                    shift = 177;
                    break;
                case 237:
                    shift = 184;
                    break;
                case 238:
                    shift = 142;
                    break;
                case 239:
                    shift = 135;
                    break;
                case 240:
                    shift = 239;
                    break;
                case 241:
                    shift = 218;
                    break;
                case 242:
                    shift = 203;
                    break;
                case 243:
                    shift = 178;
                    break;
                case 244:
                    shift = 63;
                    break;
                case 245:
                    shift = 207;
                    break;
                case 246:
                    shift = 123;
                    break;
                case 247:
                    shift = 235;
                    break;
                case 248:
                    shift = 112;
                    break;
                case 249:
                    shift = 113;
                    break;
                case 250:
                    shift = 200;
                    break;
                case 251:
                    shift = 118;
                    break;
                case 252:
                    shift = 16;
                    break;
                case 253:
                    shift = 152;
                    break;
                case 254:
                    shift = 76;
                    break;
                default:
                    shift = 208;
                    break;
            }
            // The same base is subtracted from both running keys below.
            int base = shift;
            int mixed;
            // The even-position key is the low byte of salt ^ key minus the base, wrapped into 0
            // to 255; the odd key uses the next byte up. For a low byte of 16 and a base of 96, 16
            // - 96 = -80 wraps to 176.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys. After each char is XORed, its key
            // is rotated right by 3 within 8 bits and XORed with the char just decoded: 176
            // (10110000) rotates to 22 (00010110) before that XOR. The first char is decoded as
            // well.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned before caching, so equal decoded texts share one instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Throws any Throwable without wrapping it. The cast to T is erased, so checked exceptions
     * pass through callers that don't declare them. The RuntimeException return type only lets
     * callers write throw rethrow$(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
