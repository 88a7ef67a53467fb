/*
 * Builds a t implementation from an item object and a plugins directory. The constructor pulls
 * values out of the item through reflective Method calls obtained from vi.d, stores them in final
 * fields, and derives a formatted date string, a number, a vendor flag and an absolute plugin file
 * path that it hands to f8. The accessors read those fields back through Field handles from vi.c,
 * so each caller must pass the key that selects the right handle. Almost every key is a 64-bit
 * value packed from a char, an int and a short, or derived from one by xor with a constant. The E
 * returned by f() sorts a module argument by its type and either answers a boolean or throws, and
 * all string constants come from decodeString, which unmasks entries of a table built in the
 * static initializer.
 */
package com.intellij.ide.p.q;

import com.intellij.ide.p.E;
import com.intellij.ide.p.M;
import com.intellij.ide.model.I;
import com.intellij.ide.model.K;
import com.intellij.ide.model.U;
import com.intellij.ide.model.W;
import com.intellij.ide.model.f5;
import com.intellij.ide.model.f8;
import com.intellij.ide.model.fN;
import com.intellij.ide.model.p3;
import com.intellij.ide.model.p9;
import com.intellij.ide.model.pe;
import com.intellij.ide.model.pw;
import com.intellij.ide.model.v;
import com.intellij.ide.model.vi;
import com.intellij.ide.p.t;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class B implements t {
    // Instance fields are read back reflectively through vi.c.
    private final M b;
    /**
     * The stored date: the item's date, replaced by the current time when that date is null and
     * the f.f() flag is set. As the only Date field, it is what every Date-typed field read on
     * this instance returns, including the dates passed to f8 and p3.
     */
    private final Date c;
    /**
     * Set once in the constructor: 0 when keyMid is positive and the f.f() flag is clear,
     * otherwise the item's number or the fallback result. As the only int field, it is what
     * f(char, int, short) reads with getInt.
     */
    private final int q;
    /**
     * The f8 built last in the constructor; as the only p9 field it is what f(long) returns when
     * its key selects the handle.
     */
    private final p9 p;
    /**
     * The item's raw date formatted with Locale.US, or the empty string when that date is null;
     * unlike c it never falls back to the current time.
     */
    private final String f_2;
    /**
     * Boolean returned by the item at the bundledGetter step; one of the two boolean fields that
     * p_3 and f_5 can read.
     */
    private final boolean x;
    /**
     * True when PluginManagerCore's vendor check accepts the string the item returned at the
     * vendor step; the string itself is not kept.
     */
    private final boolean B;
    /**
     * Masked strings filled by the static initializer, 14 slots; decodeString unmasks an entry on
     * its first use.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a null slot means that entry has not been unmasked
     * yet.
     */
    private static final String[] decodedStrings;

    /**
     * Requires a non-null item and pluginsDirectory; fixPluginEnabledKey may be null and is passed
     * to f8 as is. keyHigh, keyMid and keyLow are the parts of the key that selects every
     * reflective Method and Field below, so a different key makes those lookups resolve
     * differently. The whole body sits in one try, so any Throwable, checked or not, leaves
     * through rethrow unchanged.
     */
    public B(@NotNull p item,
             @Nullable String fixPluginEnabledKey,
             @NotNull File pluginsDirectory,
             char keyHigh,
             int keyMid,
             short keyLow) {
        try {
            // keyHigh fills bits 48 to 63, keyMid bits 16 to 47 and keyLow bits 0 to 15; the
            // shifts drop the sign extension of a negative int or short. For example keyHigh 1,
            // keyMid 2 and keyLow 3 give 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Each derived key is the packed key xored with its own constant, so one caller key
            // fixes all of them; keys passed as a single long go straight into the argument
            // arrays, the others are split back into three parts first.
            long firstPartKey = key ^ 0x1893ae20bcfdL;
            long secondPartKey = key ^ 0xeab07ab21f7L;
            long descriptorKey = key ^ 0x4f8fb4b9223L;
            long dateKey = key ^ 0x7a405e8038a4L;
            // Splitting reverses the packing: the top 16 bits, the middle 32 bits and the low 16
            // bits, so 0x0001000000020003 splits into 1, 2 and 3, the char, int and short form
            // that the target methods take.
            int dateKeyHigh = (int) (dateKey >>> 48);
            int dateKeyMid = (int) (dateKey << 16 >>> 32);
            int dateKeyLow = (int) (dateKey << 48 >>> 48);
            long bundledKey = key ^ 0xc851665ea01L;
            int bundledKeyHigh = (int) (bundledKey >>> 48);
            int bundledKeyMid = (int) (bundledKey << 16 >>> 32);
            int bundledKeyLow = (int) (bundledKey << 48 >>> 48);
            long vendorKey = key ^ 0x6afb8e5c198fL;
            int vendorKeyHigh = (int) (vendorKey >>> 48);
            int vendorKeyMid = (int) (vendorKey << 16 >>> 32);
            int vendorKeyLow = (int) (vendorKey << 48 >>> 48);
            long buildNumberKey = key ^ 0x4437c414bfcaL;
            long fallbackNumberKey = key ^ 0x4b25da69c9fL;
            long fileNameKey = key ^ 0x734b6ed3c95cL;
            int fileNameKeyHigh = (int) (fileNameKey >>> 48);
            int fileNameKeyMid = (int) (fileNameKey << 16 >>> 32);
            int fileNameKeyLow = (int) (fileNameKey << 48 >>> 48);
            long storageKey = key ^ 0x134c72f10a26L;
            // Read once so every branch below sees the same value; it decides whether a null item
            // date becomes the current time and takes part in choosing q.
            int flowFlag = f.f() ? 1 : 0;

            // A null item is reported through f(0), which throws IllegalArgumentException, before
            // any reflective call can use it.
            if (item == null) {
                f(0);
            }

            // f(1) does the same for a null pluginsDirectory, checked before any value is read
            // from the item.
            if (pluginsDirectory == null) {
                f(1);
            }

            // The Object[] from vi.a is the argument list for Method.invoke, and the Method from
            // vi.d is chosen by the constant together with the key; invoking it on item yields the
            // first of the two values the descriptor is built from.
            Object[] firstPartArgs = vi.a(firstPartKey);
            Method firstPartGetter = vi.d(-8349624109587415232L, key);
            Object firstPart;
            try {
                firstPart = firstPartGetter.invoke(item, firstPartArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the exception thrown by the invoked method
                // itself reaches the caller through the outer catch and rethrow.
                throw e.getTargetException();
            }

            // Second value for the descriptor, read from item the same way with its own derived
            // key.
            Object[] secondPartArgs = vi.a(secondPartKey);
            Method secondPartGetter = vi.d(-8512200991840219195L, key);
            Object secondPart;
            try {
                secondPart = secondPartGetter.invoke(item, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Invoked with a null receiver, which Method.invoke accepts only for a static method;
            // it receives both values read from item and its result is cast to M.
            Object[] descriptorArgs = vi.a(descriptorKey, firstPart, secondPart);
            Method descriptorFactory = vi.d(-8197267198052337532L, key);
            M descriptor;
            try {
                descriptor = (M) descriptorFactory.invoke(null, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // b has to be assigned here, before the reflective reads of this instance further
            // down, because those reads return whatever the field holds at that moment.
            b = descriptor;

            Object[] dateArgs = vi.a((char) dateKeyHigh, dateKeyMid, (short) dateKeyLow);
            Method dateGetter = vi.d(-8512142480126428108L, key);
            Date date;
            try {
                date = (Date) dateGetter.invoke(item, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // effectiveDate differs from date only when the flag is set and the item date is null;
            // with the flag clear a null date is stored in c as null.
            Date effectiveDate = date;
            if (flowFlag != 0) {
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            c = effectiveDate;

            // Formats the raw date, not effectiveDate, with a pattern from decodeString; Locale.US
            // keeps any locale-dependent text in the result independent of the default locale.
            f_2 = date != null
                    ? new SimpleDateFormat(decodeString(1371516480 + (char) -12250, -1371516480 - 29823, (int) key),
                    Locale.US).format(date)
                    : "";

            Object[] bundledArgs = vi.a((char) bundledKeyHigh, bundledKeyMid, (short) bundledKeyLow);
            Method bundledGetter = vi.d(-8348194873959749486L, key);
            boolean bundled;
            try {
                // The Boolean result is unboxed on assignment, so a null return raises
                // NullPointerException, which leaves through the outer catch.
                bundled = (Boolean) bundledGetter.invoke(item, bundledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            x = bundled;

            // The item's string goes only into the vendor check; nothing else in this class reads
            // it.
            Object[] vendorArgs = vi.a((char) vendorKeyHigh, vendorKeyMid, (short) vendorKeyLow);
            Method vendorGetter = vi.d(-8514290125651636023L, key);
            String vendor;
            try {
                vendor = (String) vendorGetter.invoke(item, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            B = PluginManagerCore.isDevelopedByJetBrains(vendor);

            // Unboxed like the Boolean above; this is the number q keeps unless the fallback
            // replaces it.
            Object[] buildNumberArgs = vi.a(buildNumberKey);
            Method buildNumberGetter = vi.d(-8513729544827707620L, key);
            int buildNumber;
            try {
                buildNumber = (Integer) buildNumberGetter.invoke(item, buildNumberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Chooses q. With keyMid 5 and the flag clear, q is 0 without looking at the item's
            // number. With keyMid 5 and the flag set, the item's number is the selector, so 42 is
            // kept while 0 triggers the fallback. With keyMid 0 or below, the flag itself is the
            // selector: clear runs the fallback, set keeps the item's number.
            if (keyMid > 0 && flowFlag == 0) {
                // the field keeps its default value on this path
                q = 0;
            } else {
                int selector = keyMid > 0 ? buildNumber : flowFlag;
                if (selector == 0) {
                    // fall back to a number derived from the stored build date; failures are ignored
                    try {
                        // The fallback argument is read from this instance through the same handle
                        // that is cast to Date for f8 below, so c must already be set; the static
                        // method then returns the replacement number.
                        Object[] fallbackArgs = vi.a(vi.c(-8513684373681104002L, key).get(this), fallbackNumberKey);
                        Method fallbackMethod = vi.d(-8104504157140861541L, key);
                        try {
                            buildNumber = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                q = buildNumber;
            }

            // This handle is the one cast to M when building f8, so it reads b, the descriptor
            // assigned above; the file name comes from a getter on it.
            Object descriptorValue = vi.c(-8512342530640545973L, key).get(this);
            Object[] fileNameArgs = vi.a((char) fileNameKeyHigh, fileNameKeyMid, (short) fileNameKeyLow);
            Method fileNameGetter = vi.d(-8351654307567697791L, key);
            String fileName;
            try {
                fileName = (String) fileNameGetter.invoke(descriptorValue, fileNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The file name sits between a decoded prefix and suffix and is resolved against
            // pluginsDirectory; getAbsolutePath resolves a relative plugins directory against the
            // current working directory.
            String pluginFileAbsolutePath = new File(pluginsDirectory,
                    decodeString(1371516480 + (char) -12249, -1371516480 + -(char) -24592, (int) key) + fileName
                    + decodeString(1371516480 + (char) -12252, 1371516480 + (char) -15832, (int) key))
                    .getAbsolutePath();

            // Built last so the fields it reads back, b and c, are already assigned; the date goes
            // in twice and the absolute path twice, with storageKey between them.
            p = new f8((M) vi.c(-8512342530640545973L, key).get(this),
                    (Date) vi.c(-8513684373681104002L, key).get(this),
                    (Date) vi.c(-8513684373681104002L, key).get(this),
                    fixPluginEnabledKey,
                    pluginFileAbsolutePath,
                    storageKey,
                    pluginFileAbsolutePath);
        } catch (Throwable thrown) {
            // rethrow throws thrown itself, so callers see the original type, including checked
            // exceptions the constructor does not declare.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns one of the two boolean fields, x or B, depending on which Field vi.c resolves for
     * this constant and the key, which is used as given.
     */
    @Override
    public boolean p_3(long key) {
        try {
            return vi.c(-3038301730242432816L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same as p_3 for a key passed in three parts and packed as in the constructor, so (1, 2, 3)
     * becomes 0x0001000000020003.
     */
    @Override
    public boolean f_5(char keyHigh, int keyMid, short keyLow) {
        try {
            return vi.c(-4159792530618236391L,
                    (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns b, the only M field, when the key selects it. With a positive key a null value
     * triggers a static report call with the argument 2, the code f(int) uses for a null return
     * value; with a key of 0 or less no check runs and null is returned as is.
     */
    @Override
    @NotNull
    public M f_3(long key) {
        try {
            try {
                M descriptor = (M) vi.c(-129647465819012954L, key).get(this);
                if (key > 0L && descriptor == null) {
                    Object[] reportArgs = vi.a(2);
                    Method reportMethod = vi.d(-129262249556825200L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return descriptor;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Date counterpart of f_3: returns c, the only Date field, and uses report code 3 when a
     * positive key finds it null.
     */
    @Override
    @NotNull
    public Date p(long key) {
        try {
            try {
                Date date = (Date) vi.c(-6095313468015789618L, key).get(this);
                if (key > 0L && date == null) {
                    Object[] reportArgs = vi.a(3);
                    Method reportMethod = vi.d(-6095060308830552371L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads an int field, which can only be q, through the handle chosen by the packed three-part
     * key.
     */
    @Override
    public int f(char keyHigh, int keyMid, short keyLow) {
        try {
            return vi.c(-5687264453732494921L,
                    (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .getInt(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a p3 from name, a string read from a field of this instance, the date twice and a key
     * derived from the caller's key. Any Throwable, including one from a key that selects no
     * usable handle, makes it return null instead of throwing.
     */
    @Override
    public com.intellij.f.x.q f(String name, long key) {
        // nameKey is split into 16, 32 and 16 bits, the char, int and short form the text getter's
        // arguments take.
        long nameKey = key ^ 0x1635d83d0d93L;
        int nameKeyHigh = (int) (nameKey >>> 48);
        int nameKeyMid = (int) (nameKey << 16 >>> 32);
        int nameKeyLow = (int) (nameKey << 48 >>> 48);
        long nodeKey = key ^ 0x51dabc0241daL;
        try {
            Object descriptorValue = vi.c(5553343987866579844L, key).get(this);
            Object[] textArgs = vi.a((char) nameKeyHigh, nameKeyMid, (short) nameKeyLow);
            Method textGetter = vi.d(5248826452157121614L, key);
            String text;
            try {
                text = (String) textGetter.invoke(descriptorValue, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both Date arguments come from the same handle, so the p3 gets c twice.
            return new p3(name,
                    text,
                    (Date) vi.c(5554684733811548081L, key).get(this),
                    (Date) vi.c(5554684733811548081L, key).get(this),
                    nodeKey);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Creates a pw without reflection. The three key parts are packed as in the constructor and
     * xored with a constant; the result goes in fifth position, before count, so the argument
     * order differs from this method's parameter order.
     */
    @Override
    public pw f(String firstValue, long stamp, String secondValue, String thirdValue, int count, char keyHigh,
                String fourthValue, String fifthValue, int keyMid, short keyLow, String sixthValue) {
        return new pw(firstValue,
                stamp,
                secondValue,
                thirdValue,
                ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x32187d6623ccL,
                count,
                fourthValue,
                fifthValue,
                sixthValue);
    }

    /**
     * Returns p, the only p9 field, when the key selects its handle.
     */
    @Override
    public p9 f(long key) {
        try {
            return (p9) vi.c(-4891453136479815841L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public E f() {
        return module -> {
            try {
                long key = 12883046237525L;
                long checkKey = key ^ 0x191ceea3e2c4L;
                long resultKey = key ^ 0x7fbc871c648dL;
                long nameKey = key ^ 0x53e45189419cL;
                int nameKeyHigh = (int) (nameKey >>> 48);
                int nameKeyMid = (int) (nameKey << 16 >>> 32);
                int nameKeyLow = (int) (nameKey << 48 >>> 48);
                long matchKey = key ^ 0x2dd7b47f3089L;
                int matchKeyHigh = (int) (matchKey >>> 48);
                int matchKeyMid = (int) (matchKey << 16 >>> 32);
                int matchKeyLow = (int) (matchKey << 48 >>> 48);
                long dateKey = key ^ 0x3ae0c7cec316L;
                long errorKey = key ^ 0x53c6455e586cL;
                long validKey = key ^ 0x542e3c3cf32cL;
                long valueKey = key ^ 0x342be35cea47L;
                long parsedKey = key ^ 0x5b1d4cb1364eL;
                int parsedKeyHigh = (int) (parsedKey >>> 48);
                int parsedKeyMid = (int) (parsedKey << 16 >>> 32);
                int parsedKeyLow = (int) (parsedKey << 48 >>> 48);
                long ownerKey = key ^ 0x536fbc36ff2dL;
                long hashKey = key ^ 0x17afdc1cc16cL;
                // Read on every lambda call; when it is clear the lambda only answers whether the
                // module is a pe.
                boolean flowFlag = f.f();

                boolean matches = module instanceof pe;
                if (flowFlag) {
                    if (matches) {
                        // For a pe, a false answer from the check makes the lambda return true,
                        // and a true answer throws K.
                        Object[] checkArgs = vi.a(checkKey);
                        Method checkMethod = vi.d(352844248186540542L, key);
                        boolean checked;
                        try {
                            checked = (Boolean) checkMethod.invoke(module, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!flowFlag) {
                            return checked;
                        }
                        if (!checked) {
                            return true;
                        }
                        throw new K();
                    }

                    // For an fN the steps run in a fixed order: the name match must hold, then the
                    // check on the module, then a second match chooses between K and U.
                    matches = module instanceof fN;
                    if (matches) {
                        fN node = (fN) module;
                        Boolean expected = Boolean.TRUE;
                        Object[] resultArgs = vi.a(resultKey);
                        Method resultMethod = vi.d(357961900609104763L, key);
                        Object result;
                        try {
                            result = resultMethod.invoke(node, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // owner is read from this instance, not from the module, so the match
                        // tests the module's result against a name taken from this object's own
                        // state.
                        Object owner = vi.c(80560386593718155L, key).get(this);
                        Object[] nameArgs = vi.a((char) nameKeyHigh, nameKeyMid, (short) nameKeyLow);
                        Method nameMethod = vi.d(349264304220637249L, key);
                        String name;
                        try {
                            name = (String) nameMethod.invoke(owner, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The W wrapping that name is the argument of the match call on result;
                        // only an answer equal to Boolean.TRUE counts, so null or any other value
                        // counts as no match.
                        W nameMatcher = new W(name);
                        Object[] matchArgs = vi.a((char) matchKeyHigh, matchKeyMid, nameMatcher, (short) matchKeyLow);
                        Method matchMethod = vi.d(358004833196163488L, key);
                        Object matched;
                        try {
                            matched = matchMethod.invoke(result, matchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        boolean accepted = expected.equals(matched);
                        if (flowFlag) {
                            if (!accepted) {
                                throw new I(decodeString(1855689060 - (char) -25921, 1855689060 - (char) -16188,
                                        (int) key));
                            }
                            // Reuses checkKey and the same method constant as the pe branch.
                            Object[] checkArgs = vi.a(checkKey);
                            Method checkMethod = vi.d(352844248186540542L, key);
                            try {
                                accepted = (Boolean) checkMethod.invoke(module, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (!flowFlag) {
                            return accepted;
                        }
                        // A false check ends the lambda with true, as in the pe branch.
                        if (!accepted) {
                            return true;
                        }

                        Boolean expectedAgain = Boolean.TRUE;
                        Object[] secondResultArgs = vi.a(resultKey);
                        Method secondResultMethod = vi.d(357961900609104763L, key);
                        Object secondResult;
                        try {
                            secondResult = secondResultMethod.invoke(node, secondResultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Asks the result again, this time with an f5 matcher; a TRUE answer
                        // throws K.
                        f5 anyMatcher = new f5();
                        Object[] anyMatchArgs = vi.a((char) matchKeyHigh, matchKeyMid, anyMatcher, (short) matchKeyLow);
                        Method anyMatchMethod = vi.d(358004833196163488L, key);
                        Object anyMatched;
                        try {
                            anyMatched = anyMatchMethod.invoke(secondResult, anyMatchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (expectedAgain.equals(anyMatched)) {
                            throw new K();
                        }
                        // Otherwise the date read from the module goes into a U, thrown with
                        // errorKey, so past the check no fN case returns normally.
                        Object[] dateArgs = vi.a(dateKey);
                        Method dateMethod = vi.d(508331924674641542L, key);
                        Date date;
                        try {
                            date = (Date) dateMethod.invoke(module, dateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new U(date, errorKey);
                    }

                    // Any other module type reaches the pw test.
                    matches = module instanceof pw;
                }

                if (!flowFlag) {
                    return matches;
                }
                // A module that is not a pw gives false.
                if (!matches) {
                    return false;
                }

                // The pw must also pass its own check; a false answer gives false.
                pw value = (pw) module;
                Object[] validArgs = vi.a(validKey);
                Method validMethod = vi.d(342502066717762335L, key);
                try {
                    matches = (Boolean) validMethod.invoke(value, validArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!flowFlag) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }

                Object[] valueArgs = vi.a(valueKey);
                Method valueMethod = vi.d(525707030056889184L, key);
                String rawValue;
                try {
                    rawValue = (String) valueMethod.invoke(value, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The pw's raw string is parsed by v, and its text is compared with a value
                // computed from this instance's own data.
                v parsed = new v(rawValue);
                Object[] parsedArgs = vi.a((char) parsedKeyHigh, parsedKeyMid, (short) parsedKeyLow);
                Method parsedMethod = vi.d(484554912506914519L, key);
                String parsedText;
                try {
                    parsedText = (String) parsedMethod.invoke(parsed, parsedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!flowFlag || parsedText != null) {
                    Object[] ownerArgs = vi.a(ownerKey);
                    Method ownerMethod = vi.d(80582269589954524L, key);
                    Object ownerValue;
                    try {
                        // The owner comes from a method invoked on this instance, and its name
                        // from the same name method constant used in the fN branch.
                        ownerValue = ownerMethod.invoke(this, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] ownerNameArgs = vi.a((char) nameKeyHigh, nameKeyMid, (short) nameKeyLow);
                    Method ownerNameMethod = vi.d(349264304220637249L, key);
                    Object ownerName;
                    try {
                        ownerName = ownerNameMethod.invoke(ownerValue, ownerNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The static method turns the owner name and hashKey into the text the
                    // module's parsed text must equal.
                    Object[] hashArgs = vi.a(ownerName, hashKey);
                    Method hashMethod = vi.d(506723509802901576L, key);
                    String expectedText;
                    try {
                        expectedText = (String) hashMethod.invoke(null, hashArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    matches = parsedText.equals(expectedText);
                    if (!flowFlag) {
                        return matches;
                    }
                    if (matches) {
                        return false;
                    }
                }
                // Reached on a null parsed text or a mismatch, with the message decoded on each
                // throw.
                throw new I(decodeString(1855689060 - (char) -25918, 1855689060 - (char) -862, (int) key));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        };
    }

    // Throws for a null @NotNull parameter (0, 1) or a null @NotNull return value (2, 3).
    private static void f(int index) {
        // A fixed key, so each message part comes from the same table slots on every call.
        long key = 59543402753239L;
        boolean flowFlag = f.p();

        // Codes 2 and 3 share one format and codes 0 and 1 another, matching the exception types
        // chosen at the end.
        String format;
        switch (index) {
            case 2:
            case 3:
                format = decodeString(2023851870 - 10300, 2023851870 - 21103, (int) key);
                break;
            default:
                format = decodeString(2023851870 - 10301, 2023851870 - 32550, (int) key);
                break;
        }

        // With the flag from f.p() clear, the array has 2 slots for codes 2 and 3 and 3 slots for
        // codes 0 and 1.
        int argCount = index;
        if (!flowFlag) {
            switch (index) {
                case 2:
                case 3:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        }

        Object[] args = new Object[argCount];
        if (!flowFlag) {
            // With the flag clear every case breaks right after its assignment, so args[0] depends
            // on the code: 0 takes the default, 1 its own case, 2 and 3 a shared one.
            switch (index) {
                default:
                    args[0] = decodeString(2023851870 - 10299, 2023851870 - 26629, (int) key);
                    if (!flowFlag) {
                        break;
                    }
                case 1:
                    args[0] = decodeString(2023851870 - 10290, 2023851870 - 23078, (int) key);
                    if (!flowFlag) {
                        break;
                    }
                case 2:
                case 3:
                    args[0] = decodeString(2023851870 - 10289, 2023851870 - 28575, (int) key);
                    break;
            }
        }

        // args[1] is chosen the same way, except that 2 and 3 each get their own string while 0
        // and 1 share the default.
        switch (index) {
            default:
                args[1] = decodeString(2023851870 - 10288, 2023851870 - 8987, (int) key);
                if (!flowFlag) {
                    break;
                }
            case 2:
                args[1] = decodeString(2023851870 - 10287, -2023851870 - -17637, (int) key);
                if (!flowFlag) {
                    break;
                }
            case 3:
                args[1] = decodeString(2023851870 - 10294, 2023851870 - 6872, (int) key);
                break;
        }

        // Only codes 0 and 1 fill a third slot, which exists because their array has length 3.
        switch (index) {
            case 2:
            case 3:
                break;
            default:
                args[2] = decodeString(2023851870 - 10293, 2023851870 - 24748, (int) key);
                break;
        }

        // Fills the three-argument format for codes 0 and 1 or the two-argument format for codes 2
        // and 3.
        String message = String.format(format, args);
        RuntimeException error;
        // Codes 0 and 1 raise IllegalArgumentException and codes 2 and 3 IllegalStateException;
        // the constructor's f(1) for a null directory therefore throws IllegalArgumentException.
        switch (index) {
            case 2:
            case 3:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) throws e itself.
     */
    private static Throwable passThrough(final Throwable caught) {
        return caught;
    }

    /**
     * Returns the string in the slot computed from encryptedStringIndex and secret, unmasking it
     * with key and secret only on the first request; later calls for the same slot return the
     * cached string without using key.
     */
    private static String decodeString(final int encryptedStringIndex, final int key, final int secret) {
        // Only the low 16 bits of the xor are kept, giving the slot.
        final int decodedStringIndex = (encryptedStringIndex ^ secret ^ 0xFFFFF3F3) & 0xFFFF;
        if (decodedStrings[decodedStringIndex] == null) {
            final char[] encodedChars = encodedStrings[decodedStringIndex].toCharArray();
            int base;

            // The low byte of the first encoded char picks a base from a 256-way table, with 255
            // going to the default; the base offsets both seeds.
            switch (encodedChars[0] & 0xFF) {
                case 0: {
                    base = 0xEE;
                    break;
                }
                case 1: {
                    base = 0x89;
                    break;
                }
                case 2: {
                    base = 0x8A;
                    break;
                }
                case 3: {
                    base = 0xB5;
                    break;
                }
                case 4: {
                    base = 0xD1;
                    break;
                }
                case 5: {
                    base = 0xA5;
                    break;
                }
                case 6: {
                    base = 0x0C;
                    break;
                }
                case 7: {
                    base = 0xD4;
                    break;
                }
                case 8: {
                    base = 0x2A;
                    break;
                }
                case 9: {
                    base = 0x05;
                    break;
                }
                case 10: {
                    base = 0x5A;
                    break;
                }
                case 11: {
                    base = 0x32;
                    break;
                }
                case 12: {
                    base = 0x7E;
                    break;
                }
                case 13: {
                    base = 0x10;
                    break;
                }
                case 14: {
                    base = 0xD5;
                    break;
                }
                case 15: {
                    base = 0x13;
                    break;
                }
                case 16: {
                    base = 0x2B;
                    break;
                }
                case 17: {
                    base = 0xDC;
                    break;
                }
                case 18: {
                    base = 0x51;
                    break;
                }
                case 19: {
                    base = 0xEF;
                    break;
                }
                case 20: {
                    base = 0x9F;
                    break;
                }
                case 21: {
                    base = 0xAF;
                    break;
                }
                case 22: {
                    base = 0xE5;
                    break;
                }
                case 23: {
                    base = 0xA2;
                    break;
                }
                case 24: {
                    base = 0x47;
                    break;
                }
                case 25: {
                    base = 0x61;
                    break;
                }
                case 26: {
                    base = 0xD3;
                    break;
                }
                case 27: {
                    base = 0x02;
                    break;
                }
                case 28: {
                    base = 0x63;
                    break;
                }
                case 29: {
                    base = 0xC6;
                    break;
                }
                case 30: {
                    base = 0x8B;
                    break;
                }
                case 31: {
                    base = 0x1F;
                    break;
                }
                case 32: {
                    base = 0xCE;
                    break;
                }
                case 33: {
                    base = 0x55;
                    break;
                }
                case 34: {
                    base = 0x06;
                    break;
                }
                case 35: {
                    base = 0xF5;
                    break;
                }
                case 36: {
                    base = 0x98;
                    break;
                }
                case 37: {
                    base = 0x3F;
                    break;
                }
                case 38: {
                    base = 0xF2;
                    break;
                }
                case 39: {
                    base = 0x71;
                    break;
                }
                case 40: {
                    base = 0x66;
                    break;
                }
                case 41: {
                    base = 0x1C;
                    break;
                }
                case 42: {
                    base = 0x48;
                    break;
                }
                case 43: {
                    base = 0xA9;
                    break;
                }
                case 44: {
                    base = 0x62;
                    break;
                }
                case 45: {
                    base = 0x21;
                    break;
                }
                case 46: {
                    base = 0x38;
                    break;
                }
                case 47: {
                    base = 0xD6;
                    break;
                }
                case 48: {
                    base = 0xFA;
                    break;
                }
                case 49: {
                    base = 0x18;
                    break;
                }
                case 50: {
                    base = 0x40;
                    break;
                }
                case 51: {
                    base = 0xBD;
                    break;
                }
                case 52: {
                    base = 0x9A;
                    break;
                }
                case 53: {
                    base = 0x3A;
                    break;
                }
                case 54: {
                    base = 0x81;
                    break;
                }
                case 55: {
                    base = 0x6A;
                    break;
                }
                case 56: {
                    base = 0x12;
                    break;
                }
                case 57: {
                    base = 0xB6;
                    break;
                }
                case 58: {
                    base = 0x77;
                    break;
                }
                case 59: {
                    base = 0xFC;
                    break;
                }
                case 60: {
                    base = 0xC0;
                    break;
                }
                case 61: {
                    base = 0x33;
                    break;
                }
                case 62: {
                    base = 0xCC;
                    break;
                }
                case 63: {
                    base = 0x6E;
                    break;
                }
                case 64: {
                    base = 0x64;
                    break;
                }
                case 65: {
                    base = 0x31;
                    break;
                }
                case 66: {
                    base = 0xDD;
                    break;
                }
                case 67: {
                    base = 0x0B;
                    break;
                }
                case 68: {
                    base = 0xE1;
                    break;
                }
                case 69: {
                    base = 0x7D;
                    break;
                }
                case 70: {
                    base = 0xC9;
                    break;
                }
                case 71: {
                    base = 0x6C;
                    break;
                }
                case 72: {
                    base = 0x36;
                    break;
                }
                case 73: {
                    base = 0x72;
                    break;
                }
                case 74: {
                    base = 0x45;
                    break;
                }
                case 75: {
                    base = 0xF6;
                    break;
                }
                case 76: {
                    base = 0x99;
                    break;
                }
                case 77: {
                    base = 0xE9;
                    break;
                }
                case 78: {
                    base = 0x76;
                    break;
                }
                case 79: {
                    base = 0x68;
                    break;
                }
                case 80: {
                    base = 0xBA;
                    break;
                }
                case 81: {
                    base = 0x2C;
                    break;
                }
                case 82: {
                    base = 0xA3;
                    break;
                }
                case 83: {
                    base = 0xE4;
                    break;
                }
                case 84: {
                    base = 0x3E;
                    break;
                }
                case 85: {
                    base = 0xF4;
                    break;
                }
                case 86: {
                    base = 0x07;
                    break;
                }
                case 87: {
                    base = 0x92;
                    break;
                }
                case 88: {
                    base = 0x3B;
                    break;
                }
                case 89: {
                    base = 0x79;
                    break;
                }
                case 90: {
                    base = 0x87;
                    break;
                }
                case 91: {
                    base = 0xE7;
                    break;
                }
                case 92: {
                    base = 0x6B;
                    break;
                }
                case 93: {
                    base = 0x01;
                    break;
                }
                case 94: {
                    base = 0x17;
                    break;
                }
                case 95: {
                    base = 0x6F;
                    break;
                }
                case 96: {
                    base = 0x6D;
                    break;
                }
                case 97: {
                    base = 0xCF;
                    break;
                }
                case 98: {
                    base = 0xD2;
                    break;
                }
                case 99: {
                    base = 0x42;
                    break;
                }
                case 100: {
                    base = 0x57;
                    break;
                }
                case 101: {
                    base = 0x5F;
                    break;
                }
                case 102: {
                    base = 0x3C;
                    break;
                }
                case 103: {
                    base = 0xB1;
                    break;
                }
                case 104: {
                    base = 0x96;
                    break;
                }
                case 105: {
                    base = 0x0F;
                    break;
                }
                case 106: {
                    base = 0xCD;
                    break;
                }
                case 107: {
                    base = 0x2E;
                    break;
                }
                case 108: {
                    base = 0xE0;
                    break;
                }
                case 109: {
                    base = 0xF9;
                    break;
                }
                case 110: {
                    base = 0x26;
                    break;
                }
                case 111: {
                    base = 0x0D;
                    break;
                }
                case 112: {
                    base = 0x8E;
                    break;
                }
                case 113: {
                    base = 0x44;
                    break;
                }
                case 114: {
                    base = 0xF1;
                    break;
                }
                case 115: {
                    base = 0x25;
                    break;
                }
                case 116: {
                    base = 0x23;
                    break;
                }
                case 117: {
                    base = 0x5C;
                    break;
                }
                case 118: {
                    base = 0x53;
                    break;
                }
                case 119: {
                    base = 0xBB;
                    break;
                }
                case 120: {
                    base = 0xDA;
                    break;
                }
                case 121: {
                    base = 0x93;
                    break;
                }
                case 122: {
                    base = 0x16;
                    break;
                }
                case 123: {
                    base = 0x7F;
                    break;
                }
                case 124: {
                    base = 0x91;
                    break;
                }
                case 125: {
                    base = 0x20;
                    break;
                }
                case 126: {
                    base = 0x70;
                    break;
                }
                case 127: {
                    base = 0xDE;
                    break;
                }
                case 128: {
                    base = 0x7B;
                    break;
                }
                case 129: {
                    base = 0x00;
                    break;
                }
                case 130: {
                    base = 0x73;
                    break;
                }
                case 131: {
                    base = 0x74;
                    break;
                }
                case 132: {
                    base = 0x30;
                    break;
                }
                case 133: {
                    base = 0x29;
                    break;
                }
                case 134: {
                    base = 0x28;
                    break;
                }
                case 135: {
                    base = 0xBE;
                    break;
                }
                case 136: {
                    base = 0xE3;
                    break;
                }
                case 137: {
                    base = 0xC7;
                    break;
                }
                case 138: {
                    base = 0xAE;
                    break;
                }
                case 139: {
                    base = 0x65;
                    break;
                }
                case 140: {
                    base = 0xA7;
                    break;
                }
                case 141: {
                    base = 0x11;
                    break;
                }
                case 142: {
                    base = 0x97;
                    break;
                }
                case 143: {
                    base = 0x75;
                    break;
                }
                case 144: {
                    base = 0xF3;
                    break;
                }
                case 145: {
                    base = 0xFE;
                    break;
                }
                case 146: {
                    base = 0xFF;
                    break;
                }
                case 147: {
                    base = 0xB0;
                    break;
                }
                case 148: {
                    base = 0xCB;
                    break;
                }
                case 149: {
                    base = 0xFB;
                    break;
                }
                case 150: {
                    base = 0xB4;
                    break;
                }
                case 151: {
                    base = 0xE6;
                    break;
                }
                case 152: {
                    base = 0x43;
                    break;
                }
                case 153: {
                    base = 0x2D;
                    break;
                }
                case 154: {
                    base = 0xB8;
                    break;
                }
                case 155: {
                    base = 0x9C;
                    break;
                }
                case 156: {
                    base = 0x0A;
                    break;
                }
                case 157: {
                    base = 0xFD;
                    break;
                }
                case 158: {
                    base = 0x22;
                    break;
                }
                case 159: {
                    base = 0x59;
                    break;
                }
                case 160: {
                    base = 0x46;
                    break;
                }
                case 161: {
                    base = 0x34;
                    break;
                }
                case 162: {
                    base = 0x1E;
                    break;
                }
                case 163: {
                    base = 0x4F;
                    break;
                }
                case 164: {
                    base = 0x9E;
                    break;
                }
                case 165: {
                    base = 0x09;
                    break;
                }
                case 166: {
                    base = 0xD8;
                    break;
                }
                case 167: {
                    base = 0x9D;
                    break;
                }
                case 168: {
                    base = 0xAB;
                    break;
                }
                case 169: {
                    base = 0xF0;
                    break;
                }
                case 170: {
                    base = 0x78;
                    break;
                }
                case 171: {
                    base = 0xA1;
                    break;
                }
                case 172: {
                    base = 0x7A;
                    break;
                }
                case 173: {
                    base = 0x84;
                    break;
                }
                case 174: {
                    base = 0x56;
                    break;
                }
                case 175: {
                    base = 0x88;
                    break;
                }
                case 176: {
                    base = 0x08;
                    break;
                }
                case 177: {
                    base = 0xB3;
                    break;
                }
                case 178: {
                    base = 0x69;
                    break;
                }
                case 179: {
                    base = 0x60;
                    break;
                }
                case 180: {
                    base = 0x14;
                    break;
                }
                case 181: {
                    base = 0xF7;
                    break;
                }
                case 182: {
                    base = 0xB7;
                    break;
                }
                case 183: {
                    base = 0x7C;
                    break;
                }
                case 184: {
                    base = 0x35;
                    break;
                }
                case 185: {
                    base = 0x3D;
                    break;
                }
                case 186: {
                    base = 0x5B;
                    break;
                }
                case 187: {
                    base = 0x24;
                    break;
                }
                case 188: {
                    base = 0xE8;
                    break;
                }
                case 189: {
                    base = 0xD0;
                    break;
                }
                case 190: {
                    base = 0xA0;
                    break;
                }
                case 191: {
                    base = 0xEC;
                    break;
                }
                case 192: {
                    base = 0x0E;
                    break;
                }
                case 193: {
                    base = 0x58;
                    break;
                }
                case 194: {
                    base = 0xA4;
                    break;
                }
                case 195: {
                    base = 0x1A;
                    break;
                }
                case 196: {
                    base = 0xA6;
                    break;
                }
                case 197: {
                    base = 0xED;
                    break;
                }
                case 198: {
                    base = 0x86;
                    break;
                }
                case 199: {
                    base = 0xBF;
                    break;
                }
                case 200: {
                    base = 0x2F;
                    break;
                }
                case 201: {
                    base = 0xF8;
                    break;
                }
                case 202: {
                    base = 0xC4;
                    break;
                }
                case 203: {
                    base = 0x83;
                    break;
                }
                case 204: {
                    base = 0xD7;
                    break;
                }
                case 205: {
                    base = 0x52;
                    break;
                }
                case 206: {
                    base = 0x50;
                    break;
                }
                case 207: {
                    base = 0x82;
                    break;
                }
                case 208: {
                    base = 0xA8;
                    break;
                }
                case 209: {
                    base = 0xDB;
                    break;
                }
                case 210: {
                    base = 0x15;
                    break;
                }
                case 211: {
                    base = 0xD9;
                    break;
                }
                case 212: {
                    base = 0xBC;
                    break;
                }
                case 213: {
                    base = 0xCA;
                    break;
                }
                case 214: {
                    base = 0x1D;
                    break;
                }
                case 215: {
                    base = 0x04;
                    break;
                }
                case 216: {
                    base = 0x4B;
                    break;
                }
                case 217: {
                    base = 0x80;
                    break;
                }
                case 218: {
                    base = 0x49;
                    break;
                }
                case 219: {
                    base = 0xC1;
                    break;
                }
                case 220: {
                    base = 0x37;
                    break;
                }
                case 221: {
                    base = 0x27;
                    break;
                }
                case 222: {
                    base = 0x90;
                    break;
                }
                case 223: {
                    base = 0xC8;
                    break;
                }
                case 224: {
                    base = 0xAC;
                    break;
                }
                case 225: {
                    base = 0x95;
                    break;
                }
                case 226: {
                    base = 0x4E;
                    break;
                }
                case 227: {
                    base = 0xC2;
                    break;
                }
                case 228: {
                    base = 0x8F;
                    break;
                }
                case 229: {
                    base = 0x1B;
                    break;
                }
                case 230: {
                    base = 0x8D;
                    break;
                }
                case 231: {
                    base = 0x41;
                    break;
                }
                case 232: {
                    base = 0x4A;
                    break;
                }
                case 233: {
                    base = 0x67;
                    break;
                }
                case 234: {
                    base = 0x9B;
                    break;
                }
                case 235: {
                    base = 0xEA;
                    break;
                }
                case 236: {
                    base = 0xB2;
                    break;
                }
                case 237: {
                    base = 0xAA;
                    break;
                }
                case 238: {
                    base = 0x5E;
                    break;
                }
                case 239: {
                    base = 0xDF;
                    break;
                }
                case 240: {
                    base = 0xB9;
                    break;
                }
                case 241: {
                    base = 0x39;
                    break;
                }
                case 242: {
                    base = 0x19;
                    break;
                }
                case 243: {
                    base = 0x54;
                    break;
                }
                case 244: {
                    base = 0xAD;
                    break;
                }
                case 245: {
                    base = 0xC3;
                    break;
                }
                case 246: {
                    base = 0x5D;
                    break;
                }
                case 247: {
                    base = 0x03;
                    break;
                }
                case 248: {
                    base = 0x8C;
                    break;
                }
                case 249: {
                    base = 0xE2;
                    break;
                }
                case 250: {
                    base = 0x4C;
                    break;
                }
                case 251: {
                    base = 0xC5;
                    break;
                }
                case 252: {
                    base = 0xEB;
                    break;
                }
                case 253: {
                    base = 0x85;
                    break;
                }
                case 254: {
                    base = 0x94;
                    break;
                }
                default: {
                    base = 0x4D;
                    break;
                }
            }
            final int finalBase = base;
            // seed1 is the low byte and seed2 the next byte of secret xor key, so 0x1234 gives
            // seed1 0x34 and seed2 0x12.
            int seed1 = (secret ^ key) & 0xFF, seed2 = (((secret ^ key) & 0xFFFF) >>> 8);
            // Subtracts the base modulo 256: seed 0x10 with base 0x20 gives 0x10 - 0x20 + 256 =
            // 0xF0.
            seed1 = (seed1 - finalBase) < 0 ? (seed1 - finalBase) + 256 : (seed1 - finalBase);
            seed2 = (seed2 - finalBase) < 0 ? (seed2 - finalBase) + 256 : (seed2 - finalBase);
            // Even positions use seed1 and odd ones seed2. After each char its seed is rotated
            // right by 3 within 8 bits, so 0x01 becomes 0x20, then xored with the unmasked char,
            // making each char depend on all earlier chars of the same parity. The first char is
            // unmasked too, after having chosen the base.
            for (int i = 0; i < encodedChars.length; i++) {
                if (i % 2 == 0) {
                    encodedChars[i] = (char) (encodedChars[i] ^ seed1);
                    seed1 = ((seed1 >>> 3 | seed1 << 5) ^ encodedChars[i]) & 0xFF;
                } else {
                    encodedChars[i] = (char) (encodedChars[i] ^ seed2);
                    seed2 = ((seed2 >>> 3 | seed2 << 5) ^ encodedChars[i]) & 0xFF;
                }
            }
            // Interned and cached, so each slot is unmasked at most once.
            decodedStrings[decodedStringIndex] = new String(encodedChars).intern();
        }
        return decodedStrings[decodedStringIndex];
    }

    /**
     * The cast to the type parameter is erased, so the original Throwable is thrown without
     * wrapping; the RuntimeException return type only lets callers write throw rethrow(x) where
     * the compiler needs a throw statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Unpacks length-prefixed, xor-masked chunks into the encoded string table.
        String[] table = new String[14];
        // Next free table slot, shared by both passes.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the chunk about to be read; offset starts at -1 because the loop increments it
        // before each substring.
        char chunkLength = '\b';
        int offset = -1;
        outer:
        while (true) {
            // First-pass chunks are unmasked with 124; the second pass switches to 54.
            int chunkKey = 124;
            offset++;
            // A chunk is the chunkLength chars after offset, and the char right after it gives the
            // next chunk's length.
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks the first pass, whose chunks are stored in the default branch; 0 marks the
            // second pass.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = chunkKey;
                int decoded;
                // decoded starts at 1 for chunks of two or more chars, so the end test runs before
                // the first char is unmasked.
                if (charCount <= 1) {
                    decoded = 0;
                } else {
                    decoded = 1;
                }
                while (true) {
                    if (decoded != 0) {
                        // Once every char is unmasked the chunk is stored, then either the next
                        // chunk's length is read or the pass ends.
                        if (limit <= charIndex) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    table[count++] = value;
                                    // In the second pass the end of the packed data publishes the
                                    // table, allocates the empty cache of the same size and leaves
                                    // all loops.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[14];
                                    break outer;
                                default:
                                    // In the first pass another chunk restarts the outer loop; at
                                    // the end of the data the reader is reset for the second pass,
                                    // with 21 as its first chunk length.
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // The second pass reads its first chunk here rather than at the top of
                            // the outer loop, so the 124 set there never overwrites 54.
                            chunkKey = 54;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoded = 0;
                        continue;
                    }
                    int target = charIndex;
                    while (true) {
                        int mask;
                        // The mask cycles with the char's index modulo 7, so index 8 uses the same
                        // mask as index 1.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 14;
                                break;
                            case 1:
                                mask = 116;
                                break;
                            case 2:
                                mask = 108;
                                break;
                            case 3:
                                mask = 118;
                                break;
                            case 4:
                                mask = 10;
                                break;
                            case 5:
                                mask = 92;
                                break;
                            default:
                                mask = 24;
                                break;
                        }
                        // Each char is xored with the chunk key combined with the mask for its
                        // position.
                        buffer[target] = (char) (buffer[target] ^ (xorKey ^ mask));
                        charIndex++;
                        // The chunk key is non-zero in both passes, so exactly one char is
                        // unmasked before the end test runs again.
                        if (xorKey != 0) {
                            decoded = 1;
                            break;
                        }
                        target = xorKey;
                    }
                }
            }
        }
    }
}
