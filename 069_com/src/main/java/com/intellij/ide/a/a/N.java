/*
 * Builds a fixed set of values from the source object at construction: a U value, an effective
 * date and its formatted text, an integer, two booleans, and a Bk made from them and a file path.
 * The constructor reads every value from the source through reflected methods, picked by long
 * identifiers combined with the caller's key. Each key derived for a call is split into char,
 * short and int parts and passed as arguments. The accessors read the fields back through the same
 * reflective lookup, and the predicate from a() sorts items by type and then returns an answer or
 * throws. Message strings come from a small encoded table, decoded on first use and cached, and
 * failures are rethrown unchecked.
 */
package com.intellij.ide.a.a;

import com.intellij.ide.a.U;
import com.intellij.ide.a.f;
import com.intellij.ide.a.p;
import com.intellij.ide.dynamicplugins.Bk;
import com.intellij.ide.dynamicplugins.Bw;
import com.intellij.ide.dynamicplugins.a4;
import com.intellij.ide.dynamicplugins.a6;
import com.intellij.ide.dynamicplugins.aG;
import com.intellij.ide.dynamicplugins.aK;
import com.intellij.ide.dynamicplugins.aL;
import com.intellij.ide.dynamicplugins.aS;
import com.intellij.ide.dynamicplugins.ab;
import com.intellij.ide.dynamicplugins.aj;
import com.intellij.ide.dynamicplugins.ao;
import com.intellij.ide.dynamicplugins.az;
import com.intellij.ide.dynamicplugins.d;
import com.intellij.ide.dynamicplugins.sa;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class N implements com.intellij.ide.a.K {
    /**
     * Made in the constructor by a static reflected factory from the source's id and extra values.
     * It is assigned before the later reflective reads of a U field at the end of the constructor,
     * which depend on it already being set.
     */
    private final U a;
    /**
     * Holds the source date or, when that date is null and D.B() returned null, the time of
     * construction. It is assigned before the constructor reads a Date field reflectively for the
     * fallback value and for the aj.
     */
    private final Date s;
    /**
     * Holds the integer read from the source, or the fallback result when that integer is 0. It
     * stays 0 whenever D.B() returned a non-null array, because that path skips the assignment of
     * the value.
     */
    private final int B;
    /**
     * Built last in the constructor, from the stored U value, the stored date twice, a derived
     * key, the product text and the absolute path twice.
     */
    private final Bk D_2;
    /**
     * Text of the source date in the table's date pattern, or the empty string when the source
     * date is null. A null date gives empty text even though s then falls back to the current
     * time.
     */
    private final String Q;
    /**
     * Boolean read from the source through a reflected method and stored unchanged.
     */
    private final boolean N;
    /**
     * True when the platform's vendor check in PluginManagerCore accepts the vendor string read
     * from the source.
     */
    private final boolean O;
    /**
     * Encoded table entries filled by the static initializer. Each one is decoded only by a(int,
     * int, int), using the same index as in c.
     */
    private static final String[] b;
    /**
     * Cache of decoded entries, one slot per entry of b. A null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] c;

    // decrypts the string table
    static {
        // The table has exactly 14 slots. Both passes over the data write into it in order through
        // count, so together they must yield at most 14 chunks.
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Only the first chunk length is fixed here. Every later length is the character stored
        // just before that chunk, read through data.charAt(offset).
        char chunkLength = '\b';
        int offset = -1;
        outer: while (true) {
            // The first pass uses seed 66, and this loop head resets the seed to 66 for each chunk
            // of that pass. The second pass switches to seed 32 below.
            int seed = 66;
            offset++;
            // offset was set one past the length character, so the chunk starts just after it and
            // runs for chunkLength characters.
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (remaining <= position) {
                            String value = new String(buffer).intern();
                            // Stage -1 is the first pass and stage 0 is the second. The first
                            // pass, on running out of data, loads the second data string with a
                            // chunk length of 21. The second pass, on running out, publishes the
                            // decoded array as b and allocates the empty cache c.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves past the finished chunk. If data remains, the
                                    // character at the new offset gives the next chunk's length,
                                    // and the offset++ that follows skips over that length
                                    // character.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    b = decoded;
                                    c = new String[14];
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
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // Every chunk in the second pass is decoded with seed 32 and stage 0,
                            // so later chunks return to this same branch of the switch.
                            seed = 32;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char ch = target[index];
                        // The mask cycles every 7 characters by position. For example, positions 2
                        // and 9 both fall in case 2 because 9 % 7 = 2.
                        int mask = switch (position % 7) {
                            case 0 -> 101;
                            case 1 -> 41;
                            case 2 -> 81;
                            case 3 -> 61;
                            case 4 -> 62;
                            case 5 -> 18;
                            default -> 84;
                        };
                        // Combines the seed with the position mask and XORs the character in place
                        // in the buffer, which becomes the decoded string once every position is
                        // done.
                        target[index] = (char) (ch ^ (xorSeed ^ mask));
                        position++;
                        if (currentSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorSeed = currentSeed;
                        target = buffer;
                        index = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * The order of steps matters. Each reflected read from the source comes before the fields that
     * depend on it, and a and s are assigned before the reflective field reads below. Any
     * Throwable, checked or not, leaves through rethrowUnchecked.
     */
    public N(@NotNull long key, @NotNull @Nullable O source, @Nullable @NotNull String product, @NotNull File file) {
        try {
            // Every call gets its own key: the caller key XORed with a fixed constant. The same
            // caller key thus yields a different argument for each reflected call.
            long idKey = key ^ 0x6d961f25aaa6L;
            // Splits the 64-bit key into three parts. For idKey 0x0001000200000003 these give a
            // high part of 1 (bits 48 to 63), a middle part of 2 (bits 32 to 47) and a low part of
            // 3 (bits 0 to 31).
            int idKeyHigh = (int) (idKey >>> 48);
            int idKeyMiddle = (int) (idKey << 16 >>> 48);
            int idKeyLow = (int) (idKey << 32 >>> 32);
            long extraKey = key ^ 0x44c4f2f7e484L;
            long ownerKey = key ^ 0x6e759044474cL;
            int ownerKeyHigh = (int) (ownerKey >>> 48);
            int ownerKeyMiddle = (int) (ownerKey << 16 >>> 48);
            int ownerKeyLow = (int) (ownerKey << 32 >>> 32);
            long dateKey = key ^ 0x155a7107bdbeL;
            long flagKey = key ^ 0x498b4d6662L;
            int flagKeyHigh = (int) (flagKey >>> 48);
            int flagKeyMiddle = (int) (flagKey << 16 >>> 48);
            int flagKeyLow = (int) (flagKey << 32 >>> 32);
            long vendorKey = key ^ 0x16a04e65c9efL;
            long valueKey = key ^ 0x5c5ae1f2bfbbL;
            long fallbackKey = key ^ 0x5615044bdcaeL;
            long segmentKey = key ^ 0x7117407acdccL;
            int segmentKeyHigh = (int) (segmentKey >>> 48);
            int segmentKeyMiddle = (int) (segmentKey << 16 >>> 48);
            int segmentKeyLow = (int) (segmentKey << 32 >>> 32);
            long storeKey = key ^ 0x4ffc41731a4fL;
            // A non-null result from D.B() sends the later decisions down shortcut branches: the
            // date fallback and the integer fallback are skipped.
            f[] guard = D.B();
            // A null source or file is rejected before any reflected call. a(int) with index 0 or
            // 1 throws IllegalArgumentException.
            if (source == null) {
                a(0);
            }
            if (file == null) {
                a(1);
            }
            Object[] idArgs = sa.a((char) idKeyHigh, (short) idKeyMiddle, idKeyLow);
            Method idMethod = sa.d(-383336907172209005L, key);
            Object id;
            try {
                // The reflected call's own exception is unwrapped from InvocationTargetException
                // and thrown as is, so callers see the source's real failure rather than the
                // reflection wrapper.
                id = idMethod.invoke(source, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char ownerKeyChar = (char) ownerKeyHigh;
            Object[] extraArgs = sa.a(extraKey);
            Method extraMethod = sa.d(-47538404106865292L, key);
            Object extra;
            try {
                extra = extraMethod.invoke(source, extraArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The id and extra values come from two earlier calls on the source. The factory is
            // static, invoked with a null receiver, and its result is cast to U.
            Object[] ownerArgs = sa.a(ownerKeyChar, id, (short) ownerKeyMiddle, extra, ownerKeyLow);
            Method ownerFactory = sa.d(-525851927590987613L, key);
            U owner;
            try {
                owner = (U) ownerFactory.invoke(null, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            a = owner;
            Object[] dateArgs = sa.a(dateKey);
            Method dateMethod = sa.d(-47433940513024822L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(source, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date effectiveDate;
            // effectiveDate equals date when the block is left early. Otherwise a null date is
            // replaced by new Date(): with date null, s becomes the construction time.
            dateChosen: {
                try {
                    effectiveDate = date;
                    if (guard != null) {
                        break dateChosen;
                    }
                } catch (Throwable e) {
                    throw a(e);
                }
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            String formattedDate;
            try {
                this.s = effectiveDate;
                // The pattern comes from the string table and is formatted with Locale.US, so the
                // month and day names do not depend on the default locale.
                formattedDate = date != null
                        ? new SimpleDateFormat(a(-1082638200 - -27754, -1082638200 - -24987, (int) key), Locale.US)
                        .format(date) : "";
            } catch (Throwable e) {
                throw a(e);
            }
            Q = formattedDate;
            Object[] flagArgs = sa.a((char) flagKeyHigh, (short) flagKeyMiddle, flagKeyLow);
            Method flagMethod = sa.d(-384122824941060577L, key);
            boolean flag;
            try {
                // The reflected result is unboxed from Boolean, so a null result would raise
                // NullPointerException, which is rethrown unchecked.
                flag = (Boolean) flagMethod.invoke(source, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            N = flag;
            Object[] vendorArgs = sa.a(vendorKey);
            Method vendorMethod = sa.d(-46840864814939705L, key);
            String vendor;
            try {
                vendor = (String) vendorMethod.invoke(source, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            O = PluginManagerCore.isDevelopedByJetBrains(vendor);
            Object[] valueArgs = sa.a(valueKey);
            Method valueMethod = sa.d(-47400441438415733L, key);
            int value;
            try {
                value = (Integer) valueMethod.invoke(source, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // storedValue begins at 0 and is set only at the end of the outer block. Leaving
            // through valueChosen, when D.B() returned non-null, therefore leaves B at 0.
            int storedValue = 0;
            valueChosen: {
                valueKnown: {
                    try {
                        if (guard != null) {
                            break valueChosen;
                        }
                        // A non-zero value skips the fallback. For example, a source value of 7 is
                        // stored as 7, while a source value of 0 asks the static fallback method
                        // instead.
                        if (value != 0) {
                            break valueKnown;
                        }
                    } catch (Throwable e) {
                        throw a(e);
                    }
                    try {
                        // The fallback takes its own derived key and the Date field read from this
                        // object, which is why s must already be set here.
                        Object[] fallbackArgs = sa.a(fallbackKey, sa.c(-47321050500106120L, key).get(this));
                        Method fallbackMethod = sa.d(-501747402554108499L, key);
                        try {
                            value = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        // keeps the value read above when it cannot be derived
                    }
                }
                storedValue = value;
            }
            B = storedValue;
            // The U field read here is a, assigned earlier in this constructor. Its reflected
            // method supplies the path segment.
            Object ownerField = sa.c(-49338653880439768L, key).get(this);
            Object[] segmentArgs = sa.a((char) segmentKeyHigh, (short) segmentKeyMiddle, segmentKeyLow);
            Method segmentMethod = sa.d(-389898107439149114L, key);
            String segment;
            try {
                segment = (String) segmentMethod.invoke(ownerField, segmentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The file name is a table prefix, the segment and a table suffix, resolved under the
            // given directory and turned into an absolute path.
            String absolutePath = new File(file,
                    a(-1082638200 - -27755, 1082638200 - (char) -21730, (int) key) + segment
                    + a(-1082638200 - -27752, 1082638200 - (char) -17998, (int) key)).getAbsolutePath();
            // The same absolute path is passed twice, and the same Date field is read twice, so
            // the aj receives identical values in each pair.
            D_2 = new aj((U) sa.c(-49338653880439768L, key).get(this), (Date) sa.c(-47321050500106120L, key).get(this),
                    (Date) sa.c(-47321050500106120L, key).get(this), storeKey, product, absolutePath, absolutePath);
        } catch (Throwable thrown) {
            // Checked exceptions from reflection or from the source pass through undeclared,
            // because rethrowUnchecked throws them as is.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean a_6(long key) {
        try {
            return sa.c(-7983978338983776001L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean B(char keyHigh, short keyMiddle, int keyLow) {
        try {
            return sa.c(-6033146125527211737L, (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32)
                    .getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public com.intellij.licensing.O.a a(long key, String text) {
        long nameKey = key ^ 0x5c44d600ebe8L;
        int nameKeyHigh = (int) (nameKey >>> 48);
        int nameKeyMiddle = (int) (nameKey << 16 >>> 48);
        int nameKeyLow = (int) (nameKey << 32 >>> 32);
        long entryKey = key ^ 0xb0431663d2L;
        try {
            Object owner = sa.c(-2777424014992700916L, key).get(this);
            Object[] nameArgs = sa.a((char) nameKeyHigh, (short) nameKeyMiddle, nameKeyLow);
            Method nameMethod = sa.d(-2543723521452529182L, key);
            String ownerText;
            try {
                ownerText = (String) nameMethod.invoke(owner, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new ab(text, entryKey, ownerText, (Date) sa.c(-2777651614281834916L, key).get(this),
                    (Date) sa.c(-2777651614281834916L, key).get(this));
        } catch (Throwable e) {
            // Any failure, whether in the reflective lookup, the name call or the ab constructor,
            // turns into a null result instead of an exception.
            return null;
        }
    }

    @Override
    public aS a(String text, long number, long key, String firstValue, String secondValue, int count, String thirdValue,
            String fourthValue, String fifthValue) {
        return new aS(text, number, firstValue, secondValue, count, thirdValue, key ^ 0xab2f806ca1L, fourthValue, fifthValue);
    }

    @Override
    public p a() {
        return item -> {
            try {
                // The predicate uses this fixed key rather than a caller key, so every reflected
                // lookup inside it resolves the same way on every call.
                long key = 10487824138795L;
                long checkKey = key ^ 0x11c83fc3b513L;
                int checkKeyHigh = (int) (checkKey >>> 48);
                int checkKeyMiddle = (int) (checkKey << 16 >>> 48);
                int checkKeyLow = (int) (checkKey << 32 >>> 32);
                long targetKey = key ^ 0x5e4cb80efe10L;
                int targetKeyHigh = (int) (targetKey >>> 48);
                int targetKeyMiddle = (int) (targetKey << 16 >>> 48);
                int targetKeyLow = (int) (targetKey << 32 >>> 32);
                long nameKey = key ^ 0x40041c0a74fcL;
                int nameKeyHigh = (int) (nameKey >>> 48);
                int nameKeyMiddle = (int) (nameKey << 16 >>> 48);
                int nameKeyLow = (int) (nameKey << 32 >>> 32);
                long matchKey = key ^ 0x457bb02ffe2dL;
                long dateKey = key ^ 0x797985b87541L;
                long expiryKey = key ^ 0x450384994aceL;
                long validKey = key ^ 0x2681a87c042eL;
                long textKey = key ^ 0x1a0e2744fc4bL;
                int textKeyHigh = (int) (textKey >>> 48);
                int textKeyMiddle = (int) (textKey << 16 >>> 48);
                int textKeyLow = (int) (textKey << 32 >>> 32);
                long parseKey = key ^ 0x2f8bcb1ebca3L;
                long ownerKey = key ^ 0x4c7fd2ec02f0L;
                long deriveKey = key ^ 0x4937f196d775L;
                f[] guard = D.B();
                boolean matches;
                typeChecked: {
                    notMarker: {
                        a4 pending;
                        a4 rethrown;
                        markerFailed: {
                            a4 caught;
                            checkFailed: {
                                try {
                                    if (false) {
                                        throw (a4) null;
                                    }
                                    // When D.B() returned non-null, the aL result itself is
                                    // carried to the next check without calling the item.
                                    matches = item instanceof aL;
                                    if (guard != null) {
                                        break typeChecked;
                                    }
                                    if (!matches) {
                                        break notMarker;
                                    }
                                } catch (a4 error) {
                                    try {
                                        throw a(error);
                                    } catch (a4 inner) {
                                        caught = inner;
                                        break checkFailed;
                                    }
                                }
                                try {
                                    boolean checked;
                                    try {
                                        Object[] checkArgs = sa.a((char) checkKeyHigh, (short) checkKeyMiddle, checkKeyLow);
                                        Method checkMethod = sa.d(4871686013379334978L, key);
                                        try {
                                            // The check result is unboxed from Boolean. For an aL
                                            // item, a false check returns true and a true check
                                            // reaches the az thrown below.
                                            checked = (Boolean) checkMethod.invoke(item, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (guard != null) {
                                            return checked;
                                        }
                                    } catch (a4 error) {
                                        caught = error;
                                        break checkFailed;
                                    }
                                    if (!checked) {
                                        checked = true;
                                        return checked;
                                    }
                                } catch (a4 error) {
                                    pending = error;
                                    break markerFailed;
                                }
                                try {
                                    // az is thrown inside a try that catches a4, so any az the
                                    // catch takes is rethrown unchanged through a(Throwable).
                                    throw new az();
                                } catch (a4 error) {
                                    rethrown = error;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                throw a(caught);
                            } catch (a4 error) {
                                pending = error;
                            }
                        }
                        try {
                            throw a(pending);
                        } catch (a4 error) {
                            rethrown = error;
                        }
                        throw a(rethrown);
                    }
                    // Reached only for items that are not aL; whether the item is an a6 is
                    // recorded for the next block.
                    matches = item instanceof a6;
                }
                moduleChecked: {
                    notModule: {
                        try {
                            if (false) {
                                throw (a4) null;
                            }
                            if (guard != null) {
                                break moduleChecked;
                            }
                            if (!matches) {
                                break notModule;
                            }
                        } catch (a4 error) {
                            throw a(error);
                        }
                        a6 candidate = (a6) item;
                        boolean accepted;
                        resultReady: {
                            ownerMatched: {
                                a4 rethrown;
                                try {
                                    Boolean trueValue = Boolean.TRUE;
                                    Object[] targetArgs = sa.a((char) targetKeyHigh, (short) targetKeyMiddle, targetKeyLow);
                                    Method targetMethod = sa.d(4866584095124980119L, key);
                                    Object target;
                                    try {
                                        target = targetMethod.invoke(candidate, targetArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object owner = sa.c(5071202517131597080L, key).get(this);
                                    Object[] nameArgs = sa.a((char) nameKeyHigh, (short) nameKeyMiddle, nameKeyLow);
                                    Method nameMethod = sa.d(4874861479302444790L, key);
                                    String ownerName;
                                    try {
                                        ownerName = (String) nameMethod.invoke(owner, nameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // The candidate's target is asked to match a d built from the
                                    // stored U value's name. Only an exact Boolean.TRUE result
                                    // counts as a match, so null or false does not.
                                    Object[] matchArgs = sa.a(matchKey, new d(ownerName));
                                    Method matchMethod = sa.d(4866651991464089143L, key);
                                    Object matchResult;
                                    try {
                                        matchResult = matchMethod.invoke(target, matchArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    accepted = trueValue.equals(matchResult);
                                    if (guard != null) {
                                        break resultReady;
                                    }
                                    if (accepted) {
                                        break ownerMatched;
                                    }
                                } catch (a4 caught) {
                                    try {
                                        throw a(caught);
                                    } catch (a4 error) {
                                        rethrown = error;
                                        throw a(rethrown);
                                    }
                                }
                                try {
                                    // When the owner does not match, an aK with a message from the
                                    // string table is thrown and passes out through the catch
                                    // unchanged.
                                    throw new aK(a(-486007560 - 1847, -486007560 - 6860, (int) key));
                                } catch (a4 caught) {
                                    rethrown = caught;
                                }
                                throw a(rethrown);
                            }
                            Object[] checkArgs = sa.a((char) checkKeyHigh, (short) checkKeyMiddle, checkKeyLow);
                            Method checkMethod = sa.d(4871686013379334978L, key);
                            try {
                                // After a successful owner match, the item's check method decides:
                                // false returns true at once.
                                accepted = (Boolean) checkMethod.invoke(item, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        a4 rethrown;
                        a4 caught;
                        failed: {
                            try {
                                if (false) {
                                    throw (a4) null;
                                }
                                if (guard != null) {
                                    return accepted;
                                }
                                if (!accepted) {
                                    accepted = true;
                                    return accepted;
                                }
                            } catch (a4 error) {
                                try {
                                    throw a(error);
                                } catch (a4 inner) {
                                    rethrown = inner;
                                    break failed;
                                }
                            }
                            notDenied: {
                                try {
                                    try {
                                        Boolean trueValue = Boolean.TRUE;
                                        Object[] targetArgs = sa.a((char) targetKeyHigh, (short) targetKeyMiddle, targetKeyLow);
                                        Method targetMethod = sa.d(4866584095124980119L, key);
                                        Object target;
                                        try {
                                            target = targetMethod.invoke(candidate, targetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // When the check is true, the target is asked to match a
                                        // fresh aG. A TRUE result throws az; any other result
                                        // reads the item's date and throws ao with it.
                                        Object[] matchArgs = sa.a(matchKey, new aG());
                                        Method matchMethod = sa.d(4866651991464089143L, key);
                                        Object matchResult;
                                        try {
                                            matchResult = matchMethod.invoke(target, matchArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!trueValue.equals(matchResult)) {
                                            break notDenied;
                                        }
                                    } catch (a4 error) {
                                        rethrown = error;
                                        break failed;
                                    }
                                    throw new az();
                                } catch (a4 error) {
                                    caught = error;
                                    throw a(caught);
                                }
                            }
                            Object[] dateArgs = sa.a(dateKey);
                            Method dateMethod = sa.d(4643843778134458788L, key);
                            Date date;
                            try {
                                date = (Date) dateMethod.invoke(item, dateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // ao gets the item's date, read through its reflected method, and a
                            // key derived for expiry, so every a6 path that gets this far ends in
                            // an exception.
                            throw new ao(date, expiryKey);
                        }
                        try {
                            throw a(rethrown);
                        } catch (a4 error) {
                            caught = error;
                        }
                        throw a(caught);
                    }
                    // Reached only for items that are neither aL nor a6. Other types give matches
                    // false and return false below.
                    matches = item instanceof aS;
                }
                try {
                    if (false) {
                        throw (a4) null;
                    }
                    if (guard != null) {
                        return matches;
                    }
                    if (!matches) {
                        matches = false;
                        return matches;
                    }
                } catch (a4 error) {
                    throw a(error);
                }
                aS entry = (aS) item;
                try {
                    Object[] validArgs = sa.a(validKey);
                    Method validMethod = sa.d(4881619031192864213L, key);
                    try {
                        // An aS whose validity method answers false is rejected with false before
                        // its text is parsed.
                        matches = (Boolean) validMethod.invoke(entry, validArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (guard != null) {
                        return matches;
                    }
                    if (!matches) {
                        matches = false;
                        return matches;
                    }
                } catch (a4 error) {
                    throw a(error);
                }
                Object[] textArgs = sa.a((char) textKeyHigh, (short) textKeyMiddle, textKeyLow);
                Method textMethod = sa.d(4626868383708053985L, key);
                String entryText;
                try {
                    entryText = (String) textMethod.invoke(entry, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The entry's text is parsed into a Bw, and one reflected method of the Bw yields
                // the value compared below.
                Bw parsed = new Bw(entryText);
                Object[] parseArgs = sa.a(parseKey);
                Method parseMethod = sa.d(4739985524813968642L, key);
                String parsedValue;
                try {
                    parsedValue = (String) parseMethod.invoke(parsed, parseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                a4 pending;
                rejected: {
                    String expected;
                    try {
                        if (false) {
                            throw (a4) null;
                        }
                        expected = parsedValue;
                        if (guard == null) {
                            // A missing parsed value goes straight to the aK at the end of the
                            // method instead of being compared.
                            if (expected == null) {
                                break rejected;
                            }
                            expected = parsedValue;
                        }
                    } catch (a4 error) {
                        throw a(error);
                    }
                    try {
                        Object[] ownerArgs = sa.a(ownerKey);
                        Method ownerMethod = sa.d(5071280184458867162L, key);
                        Object owner;
                        try {
                            owner = ownerMethod.invoke(this, ownerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] nameArgs = sa.a((char) nameKeyHigh, (short) nameKeyMiddle, nameKeyLow);
                        Method nameMethod = sa.d(4874861479302444790L, key);
                        Object ownerName;
                        try {
                            ownerName = nameMethod.invoke(owner, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] deriveArgs = sa.a(deriveKey, ownerName);
                        Method deriveMethod = sa.d(4645042076329501746L, key);
                        String derived;
                        try {
                            derived = (String) deriveMethod.invoke(null, deriveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The expected value must equal the text derived, by a static method, from
                        // the owner name. Equality returns false; a mismatch falls through to the
                        // aK below.
                        matches = expected.equals(derived);
                        if (guard != null) {
                            return matches;
                        }
                        if (matches) {
                            matches = false;
                            return matches;
                        }
                    } catch (a4 error) {
                        try {
                            throw a(error);
                        } catch (a4 inner) {
                            pending = inner;
                            throw a(pending);
                        }
                    }
                }
                try {
                    throw new aK(a(-486007560 - 1842, 486007560 + 1378, (int) key));
                } catch (a4 error) {
                    pending = error;
                }
                throw a(pending);
            } catch (Throwable thrown) {
                // Every exception in the predicate, including the a4 family and reflection errors,
                // is rethrown unchecked, so the functional interface need not declare them.
                throw rethrowUnchecked(thrown);
            }
        };
    }

    @Override
    public Bk a(long key) {
        try {
            return (Bk) sa.c(74506162768063715L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public int a_3(long key) {
        try {
            return sa.c(-7293731290951422263L, key).getInt(this);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    @NotNull
    public U a_4(long key) {
        try {
            try {
                U owner = (U) sa.c(4940672739332462568L, key).get(this);
                // A null U field is reported through a reflected static call with index 2 only
                // when the key is zero or positive. A negative key returns the null unreported,
                // whereas a_5 requires a strictly positive key.
                if (key >= 0L && owner == null) {
                    Object[] reportArgs = sa.a(2);
                    Method reportMethod = sa.d(4942221783902730356L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return owner;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    @NotNull
    public Date a_5(long key) {
        try {
            try {
                Date date = (Date) sa.c(-5734870297900435642L, key).get(this);
                // The null report here uses index 3 and requires key > 0, so a key of 0 returns a
                // null date without a report, unlike a_4.
                if (key > 0L && date == null) {
                    Object[] reportArgs = sa.a(3);
                    Method reportMethod = sa.d(-5735204436400485238L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // reports a null argument (0, 1) or a null return value (2, 3)
    private static void a(int index) {
        // Assembles a format string and its arguments by index and always ends by throwing:
        // IllegalArgumentException for indices other than 2 and 3, IllegalStateException for 2 and
        // 3.
        try {
            long key = 70074941223122L;
            f[] guard = D.B();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 2:
                        case 3:
                            break;
                        default:
                            // Indices 2 and 3 share one format entry, and every other index uses
                            // another entry.
                            format = a(-1745197050 - -32568, 1745197050 - 12364, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                format = a(-1745197050 - -32567, 1745197050 - 7184, (int) key);
            }
            int size;
            sizeChosen: {
                IllegalArgumentException failure;
                try {
                    // The argument array holds 2 entries for indices 2 and 3 and 3 entries
                    // otherwise. When D.B() returned non-null, the index itself is used as the
                    // size.
                    size = index;
                    if (guard != null) {
                        break sizeChosen;
                    }
                    switch (size) {
                        case 2:
                        case 3:
                            size = 2;
                            break sizeChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw a(e);
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw a(failure);
                    }
                }
                try {
                    size = 3;
                    break sizeChosen;
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw a(failure);
            }
            Object[] args;
            argsReady: {
                IllegalArgumentException failure;
                valueArg: {
                    IllegalArgumentException pending;
                    pendingFailure: {
                        secondArg: {
                            IllegalArgumentException raised;
                            raisedFailure: {
                                try {
                                    args = new Object[size];
                                    if (guard != null) {
                                        break argsReady;
                                    }
                                    // The first argument differs by case: one entry for index 0,
                                    // one for index 1, and a shared one for 2 and 3.
                                    switch (index) {
                                        case 1:
                                            break secondArg;
                                        case 2:
                                        case 3:
                                            break valueArg;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw a(e);
                                    } catch (IllegalArgumentException inner) {
                                        raised = inner;
                                        break raisedFailure;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = a(-1745197050 - -32566, 1745197050 - (char) -26794, (int) key);
                                        if (guard != null) {
                                            break secondArg;
                                        }
                                        break argsReady;
                                    } catch (IllegalArgumentException e) {
                                        raised = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    pending = e;
                                    break pendingFailure;
                                }
                            }
                            try {
                                throw a(raised);
                            } catch (IllegalArgumentException e) {
                                pending = e;
                                break pendingFailure;
                            }
                        }
                        try {
                            try {
                                args[0] = a(-1745197050 - -32557, 1745197050 - (char) -31827, (int) key);
                                if (guard != null) {
                                    break valueArg;
                                }
                                break argsReady;
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    args[0] = a(-1745197050 - -32556, 1745197050 - 13973, (int) key);
                    break argsReady;
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw a(failure);
            }
            secondDone: {
                IllegalArgumentException failure;
                returnVariant: {
                    IllegalArgumentException pending;
                    pendingFailure: {
                        try {
                            // The second argument also differs: one entry for index 2, one for 3,
                            // and a shared one for all other indices.
                            switch (index) {
                                case 2:
                                    break;
                                case 3:
                                    break returnVariant;
                                default:
                                    args[1] = a(-1745197050 - -32555, 1745197050 - (char) -31361, (int) key);
                                    if (guard != null) {
                                        break;
                                    }
                                    break secondDone;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw a(e);
                            } catch (IllegalArgumentException inner) {
                                pending = inner;
                                break pendingFailure;
                            }
                        }
                        try {
                            try {
                                args[1] = a(-1745197050 - -32554, 1745197050 - 26898, (int) key);
                                if (guard != null) {
                                    break returnVariant;
                                }
                                break secondDone;
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    args[1] = a(-1745197050 - -32561, 1745197050 - 31612, (int) key);
                    break secondDone;
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw a(failure);
            }
            try {
                switch (index) {
                    case 2:
                    case 3:
                        break;
                    default:
                        // Only the three-entry form gets a third argument; for indices 2 and 3 the
                        // array ends at its second slot.
                        args[2] = a(-1745197050 - -32560, -1745197050 - -15400, (int) key);
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException inner) {
                    throw a(inner);
                }
            }
            RuntimeException exception;
            exceptionChosen: {
                String message;
                try {
                    // String.format fills the chosen format with the entries in order. The form is
                    // built to match the format picked above, so any other pairing would fail or
                    // misprint.
                    message = String.format(format, args);
                    switch (index) {
                        case 2:
                        case 3:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so each throw a(e) rethrows the same exception object with
     * its stack trace intact.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // decrypts and caches an entry of the string table
    private static String a(int selector, int seed, int key) {
        // The three ints fold into one table index. The result must be below 14, the length of b
        // and c, or the array access throws.
        final int hash = (selector ^ key ^ 0x57e9) & 0xFFFF;
        // Each entry is decoded at most once; later calls with the same index return the cached
        // interned string.
        if (c[hash] == null) {
            final char[] fun = b[hash].toCharArray();
            // The first character, read as one byte, picks a base value from a 256-entry
            // substitution table, and both running keys start from that base.
            int base = switch (fun[0] & 0xff) {
                case 0 -> 105;
                case 1 -> 250;
                case 2 -> 200;
                case 3 -> 169;
                case 4 -> 74;
                case 5 -> 115;
                case 6 -> 208;
                case 7 -> 170;
                case 8 -> 199;
                case 9 -> 117;
                case 10 -> 229;
                case 11 -> 254;
                case 12 -> 65;
                case 13 -> 37;
                case 14 -> 230;
                case 15 -> 88;
                case 16 -> 43;
                case 17 -> 131;
                case 18 -> 90;
                case 19 -> 225;
                case 20 -> 33;
                case 21 -> 121;
                case 22 -> 194;
                case 23 -> 31;
                case 24 -> 22;
                case 25 -> 32;
                case 26 -> 211;
                case 27 -> 130;
                case 28 -> 220;
                case 29 -> 218;
                case 30 -> 192;
                case 31 -> 124;
                case 32 -> 113;
                case 33 -> 123;
                case 34 -> 100;
                case 35 -> 94;
                case 36 -> 152;
                case 37 -> 173;
                case 38 -> 209;
                case 39 -> 35;
                case 40 -> 52;
                case 41 -> 166;
                case 42 -> 95;
                case 43 -> 171;
                case 44 -> 14;
                case 45 -> 228;
                case 46 -> 98;
                case 47 -> 25;
                case 48 -> 56;
                case 49 -> 136;
                case 50 -> 15;
                case 51 -> 132;
                case 52 -> 160;
                case 53 -> 44;
                case 54 -> 156;
                case 55 -> 101;
                case 56 -> 142;
                case 57 -> 135;
                case 58 -> 227;
                case 59 -> 29;
                case 60 -> 96;
                case 61 -> 222;
                case 62 -> 23;
                case 63 -> 13;
                case 64 -> 195;
                case 65 -> 180;
                case 66 -> 106;
                case 67 -> 122;
                case 68 -> 236;
                case 69 -> 11;
                case 70 -> 91;
                case 71 -> 102;
                case 72 -> 184;
                case 73 -> 47;
                case 74 -> 34;
                case 75 -> 205;
                case 76 -> 39;
                case 77 -> 62;
                case 78 -> 248;
                case 79 -> 6;
                case 80 -> 164;
                case 81 -> 0;
                case 82 -> 202;
                case 83 -> 84;
                case 84 -> 141;
                case 85 -> 203;
                case 86 -> 80;
                case 87 -> 242;
                case 88 -> 49;
                case 89 -> 45;
                case 90 -> 12;
                case 91 -> 189;
                case 92 -> 50;
                case 93 -> 92;
                case 94 -> 139;
                case 95 -> 77;
                case 96 -> 97;
                case 97 -> 16;
                case 98 -> 120;
                case 99 -> 243;
                case 100 -> 38;
                case 101 -> 221;
                case 102 -> 163;
                case 103 -> 118;
                case 104 -> 114;
                case 105 -> 174;
                case 106 -> 133;
                case 107 -> 8;
                case 108 -> 104;
                case 109 -> 185;
                case 110 -> 110;
                case 111 -> 255;
                case 112 -> 176;
                case 113 -> 67;
                case 114 -> 83;
                case 115 -> 155;
                case 116 -> 78;
                case 117 -> 157;
                case 118 -> 172;
                case 119 -> 42;
                case 120 -> 253;
                case 121 -> 109;
                case 122 -> 161;
                case 123 -> 240;
                case 124 -> 144;
                case 125 -> 86;
                case 126 -> 69;
                case 127 -> 153;
                case 128 -> 1;
                case 129 -> 46;
                case 130 -> 79;
                case 131 -> 89;
                case 132 -> 60;
                case 133 -> 197;
                case 134 -> 193;
                case 135 -> 24;
                case 136 -> 175;
                case 137 -> 168;
                case 138 -> 214;
                case 139 -> 251;
                case 140 -> 108;
                case 141 -> 181;
                case 142 -> 128;
                case 143 -> 57;
                case 144 -> 19;
                case 145 -> 82;
                case 146 -> 207;
                case 147 -> 5;
                case 148 -> 233;
                case 149 -> 70;
                case 150 -> 206;
                case 151 -> 126;
                case 152 -> 238;
                case 153 -> 246;
                case 154 -> 146;
                case 155 -> 125;
                case 156 -> 191;
                case 157 -> 217;
                case 158 -> 21;
                case 159 -> 190;
                case 160 -> 249;
                case 161 -> 26;
                case 162 -> 201;
                case 163 -> 245;
                case 164 -> 149;
                case 165 -> 178;
                case 166 -> 154;
                case 167 -> 20;
                case 168 -> 66;
                case 169 -> 183;
                case 170 -> 247;
                case 171 -> 127;
                case 172 -> 18;
                case 173 -> 147;
                case 174 -> 179;
                case 175 -> 235;
                case 176 -> 72;
                case 177 -> 150;
                case 178 -> 10;
                case 179 -> 107;
                case 180 -> 58;
                case 181 -> 99;
                case 182 -> 143;
                case 183 -> 30;
                case 184 -> 212;
                case 185 -> 76;
                case 186 -> 162;
                case 187 -> 81;
                case 188 -> 224;
                case 189 -> 59;
                case 190 -> 137;
                case 191 -> 36;
                case 192 -> 53;
                case 193 -> 187;
                case 194 -> 198;
                case 195 -> 41;
                case 196 -> 159;
                case 197 -> 177;
                case 198 -> 219;
                case 199 -> 216;
                case 200 -> 234;
                case 201 -> 4;
                case 202 -> 119;
                case 203 -> 112;
                case 204 -> 252;
                case 205 -> 145;
                case 206 -> 148;
                case 207 -> 2;
                case 208 -> 75;
                case 209 -> 71;
                case 210 -> 85;
                case 211 -> 9;
                case 212 -> 231;
                case 213 -> 140;
                case 214 -> 129;
                case 215 -> 167;
                case 216 -> 27;
                case 217 -> 87;
                case 218 -> 188;
                case 219 -> 7;
                case 220 -> 239;
                case 221 -> 64;
                case 222 -> 165;
                case 223 -> 237;
                case 224 -> 68;
                case 225 -> 116;
                case 226 -> 226;
                case 227 -> 73;
                case 228 -> 28;
                case 229 -> 241;
                case 230 -> 93;
                case 231 -> 17;
                case 232 -> 48;
                case 233 -> 51;
                case 234 -> 158;
                case 235 -> 54;
                case 236 -> 186;
                case 237 -> 3;
                case 238 -> 210;
                case 239 -> 215;
                case 240 -> 103;
                case 241 -> 196;
                case 242 -> 55;
                case 243 -> 134;
                case 244 -> 182;
                case 245 -> 63;
                case 246 -> 232;
                case 247 -> 204;
                case 248 -> 223;
                case 249 -> 151;
                case 250 -> 40;
                case 251 -> 244;
                case 252 -> 61;
                case 253 -> 138;
                case 254 -> 111;
                default -> 213;
            };
            final int mask = base;
            // Taking k1 from bits 0 to 7 of seed ^ key and k2 from bits 8 to 15 gives the even and
            // odd positions separate keys. For example, a low byte of 10 with base 20 gives k1 =
            // 10 - 20 + 256 = 246.
            final int mixed = seed ^ key;
            int k1 = (mixed & 0xff) - mask;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((mixed & 0xffff) >>> 8) - mask;
            if (k2 < 0) {
                k2 += 256;
            }
            // Characters at even positions are XORed with k1 and those at odd positions with k2.
            // The first character is decoded too, even though its raw value chose the base.
            for (int i = 0; i < fun.length; i++) {
                if (i % 2 == 0) {
                    fun[i] = (char) (fun[i] ^ k1);
                    // Rotates the 8-bit key right by 3 and mixes in the decoded character. Each
                    // key therefore depends on everything decoded before it, and the order of
                    // decoding must not change.
                    k1 = ((k1 >>> 3 | k1 << 5) ^ fun[i]) & 0xFF;
                } else {
                    fun[i] = (char) (fun[i] ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ fun[i]) & 0xFF;
                }
            }
            c[hash] = new String(fun).intern();
        }

        return c[hash];
    }

    /**
     * Generic erasure turns the cast into a no-op, so any Throwable, checked ones included, is
     * thrown undeclared. The method never returns; the RuntimeException return type only lets
     * callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
