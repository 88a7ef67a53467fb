/*
 * Builds and exposes one license record that implements n. The constructor takes a G entry and a
 * config directory and calls methods on the entry through Method handles that jl.d resolves from a
 * constant and a key. From the results it fills the final fields: settings, date, count, enabled
 * flag, vendor flag, date text and an OQ state object. The accessor methods read those fields back
 * through the handles jl.c returns for a key. K() returns a U check that sorts tokens by type into
 * return true, return false or throw. Every message text comes from a 14-slot string table that
 * the static initializer fills and decode unpacks lazily.
 */
package com.intellij.ide.h.A;

import com.intellij.ide.h.D;
import com.intellij.ide.h.K.F;
import com.intellij.ide.h.K.KK;
import com.intellij.ide.h.K.KO;
import com.intellij.ide.h.K.KY;
import com.intellij.ide.h.K.Kc;
import com.intellij.ide.h.K.Kx;
import com.intellij.ide.h.K.OB;
import com.intellij.ide.h.K.OQ;
import com.intellij.ide.h.K.h5;
import com.intellij.ide.h.K.h7;
import com.intellij.ide.h.K.hD;
import com.intellij.ide.h.K.hN;
import com.intellij.ide.h.K.jl;
import com.intellij.ide.h.U;
import com.intellij.ide.h.n;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class K implements n {
    // the instance fields are read reflectively through jl
    private final D A;
    /**
     * Holds the license entry's date. When b.G() returns non-null and the entry reports no date,
     * the constructor stores the current time instead, so on that path this field is never null.
     */
    private final Date G;
    /**
     * Holds the count reported by the license entry. When b.G() is non-null and the count is zero,
     * a static fallback call may replace it. Whenever b.G() returned null it is 0.
     */
    private final int O;
    /**
     * Built last in the constructor. It takes the values read back through jl.c, the product id, a
     * state key and the computed config file path. The same path is passed in both of the last two
     * argument slots.
     */
    private final F V;
    /**
     * Date text formatted with a decoded pattern in Locale.US, or the empty string when the entry
     * reported no date. Unlike G, it never falls back to the current time.
     */
    private final String h;
    /**
     * Enabled flag exactly as the license entry's reflective call returned it, unboxed from
     * Boolean.
     */
    private final boolean K;
    /**
     * True only when PluginManagerCore.isDevelopedByJetBrains accepts the vendor string that the
     * license entry returned.
     */
    private final boolean b_2;
    /**
     * Filled once by the static initializer with 14 strings, each XOR-unmasked there. decode reads
     * these slots and unpacks them further on first use.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings. A null slot means decode has not yet run for it. Once
     * filled, the same interned string is returned on every later call for that slot.
     */
    private static final String[] decodedStrings;

    // Decodes the string table used by decode.
    static {
        // The array holds 14 entries, the same size as decodedStrings, so every slot that decode
        // computes must fall between 0 and 13.
        String[] strings = new String[14];
        int count = 0;
        // Segments are length-prefixed: the char at the current position gives the next segment's
        // length, and the very first length is taken from partLength below instead.
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\b';
        int position = -1;
        outer:
        while (true) {
            // The first data string is unmasked with mask 124. After the switch further down, the
            // second one uses mask 4.
            int mask = 124;
            position++;
            // Position was advanced past the length char just read, so this substring covers
            // exactly the partLength chars that follow it.
            String part = data.substring(position, position + partLength);
            // stage is -1 while the first data string is read and 0 once the code has moved to the
            // second one. The branch below uses it to decide where a segment that runs past the
            // end leads.
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int salt;
                    // The salt repeats every 7 characters by index. For example, index 9 gives 9 %
                    // 7 = 2, so the salt is 25.
                    switch (index % 7) {
                        case 0:
                            salt = 57;
                            break;
                        case 1:
                            salt = 37;
                            break;
                        case 2:
                            salt = 25;
                            break;
                        case 3:
                            salt = 62;
                            break;
                        case 4:
                            salt = 87;
                            break;
                        case 5:
                            salt = 43;
                            break;
                        default:
                            salt = 114;
                            break;
                    }
                    // Each char is XORed with mask ^ salt. With mask 124 and salt 57, that is 124
                    // ^ 57 = 69 for index 0, index 7, index 14 and so on.
                    chars[index] = (char) (chars[index] ^ (mask ^ salt));
                    index++;
                } while (index < chars.length);
                // Interning lets later equality checks and the decode cache share a single
                // instance per distinct text.
                String decoded = new String(chars).intern();
                // In the second data string, reaching its end finishes the loop. Otherwise the
                // next length char is read and the inner loop repeats with the same mask.
                if (stage == 0) {
                    strings[count++] = decoded;
                    if ((position += partLength) >= dataLength) {
                        break outer;
                    }
                    partLength = data.charAt(position);
                } else {
                    // In the first data string, a segment that is not the last jumps back to the
                    // outer loop, which resets the mask to 124 and reads the next segment.
                    strings[count++] = decoded;
                    if ((position += partLength) < dataLength) {
                        partLength = data.charAt(position);
                        continue outer;
                    }
                    // When the first data string is used up, the code switches to the second
                    // string with its own starting length and position, then falls through to the
                    // mask-4 setup below.
                    data = "";
                    dataLength = ""
                            .length();
                    partLength = '\u0015';
                    position = -1;
                }
                mask = 4;
                position++;
                part = data.substring(position, position + partLength);
                stage = 0;
            }
        }
        // Publishing the arrays only after the loop means decode sees a fully filled table, or the
        // class fails to initialize at all.
        encodedStrings = strings;
        decodedStrings = new String[14];
    }

    /**
     * The key arrives in three pieces, rebuilt into one 64-bit value. The two null checks both go
     * through K(int), which always throws. Each value is fetched through a jl.d handle and invoked
     * on the entry or statically. InvocationTargetException is unwrapped so callers see the
     * invoked method's own exception. Any throwable then leaves unchanged through rethrow.
     */
    public K(@NotNull char keyHigh, @Nullable int keyMiddle, @NotNull G licenseEntry, @Nullable String productId, char keyLow, @NotNull File configDir) {
        try {
            // Packs high 16 bits, middle 32 bits and low 16 bits into one long. The middle is
            // shifted left by 32 and then unsigned right by 16, so a negative int cannot spill
            // sign bits into the top. Example: keyHigh 1, keyMiddle 2, keyLow 3 gives
            // 0x0001_00000002_0003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Each call site gets its own key, made by XORing the packed key with a distinct
            // constant. The plain long keys are passed as they are.
            long firstPartKey = key ^ 0x576e2342cdabL;
            long secondPartKey = key ^ 0x599d4093942dL;
            long settingsKey = key ^ 0x34d41b020a25L;
            long dateKey = key ^ 0x787b9762167bL;
            // The split reverses the packing in the constructor header. The top 16 bits come from
            // >>> 48, the middle 32 from << 16 then >>> 32, and the low 16 from << 48 then >>> 48.
            // For 0x0001_00000002_0003 this gives 1, 2 and 3.
            int dateHigh = (int) (dateKey >>> 48);
            int dateMiddle = (int) (dateKey << 16 >>> 32);
            int dateLow = (int) (dateKey << 48 >>> 48);
            long enabledKey = key ^ 0x933a38c3bdfL;
            long vendorKey = key ^ 0x67317ca16497L;
            int vendorHigh = (int) (vendorKey >>> 48);
            int vendorMiddle = (int) (vendorKey << 16 >>> 32);
            int vendorLow = (int) (vendorKey << 48 >>> 48);
            long countKey = key ^ 0x7f0c14d83e03L;
            int countHigh = (int) (countKey >>> 48);
            int countMiddle = (int) (countKey << 16 >>> 32);
            int countLow = (int) (countKey << 48 >>> 48);
            long fallbackCountKey = key ^ 0x3d63a6803a2eL;
            long fileKey = key ^ 0x60da132b769L;
            int fileHigh = (int) (fileKey >>> 48);
            int fileMiddle = (int) (fileKey << 16 >>> 32);
            int fileLow = (int) (fileKey << 48 >>> 48);
            long stateKey = key ^ 0x4c5bb333252fL;
            // The result of b.G() is checked against null in several places below. It decides
            // whether a missing date becomes the current time and whether the count is kept or
            // forced to zero.
            String text = b.G();
            // K(0) and K(1) never return, so a null entry or a null directory stops construction
            // before any reflective call runs.
            if (licenseEntry == null) {
                K(0);
            }
            if (configDir == null) {
                K(1);
            }
            // jl.a builds the argument array, and jl.d resolves the Method from a constant and the
            // packed key. This same three-step pattern repeats for every value read from the
            // entry.
            Object[] firstPartArgs = jl.a(firstPartKey);
            Method firstPartMethod = jl.d(-7023765699501904555L, key);
            Object firstPart;
            try {
                firstPart = firstPartMethod.invoke(licenseEntry, firstPartArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception, not the InvocationTargetException wrapper,
                // keeps the invoked method's own exception type visible to whoever constructs this
                // object.
                throw e.getTargetException();
            }
            Object[] secondPartArgs = jl.a(secondPartKey);
            Method secondPartMethod = jl.d(-7243744542430935475L, key);
            Object secondPart;
            try {
                secondPart = secondPartMethod.invoke(licenseEntry, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both values fetched from the entry, plus a derived key, go to a static method called
            // with a null receiver. Its result is cast to D and becomes the settings field.
            Object[] settingsArgs = jl.a(firstPart, secondPart, settingsKey);
            Method settingsMethod = jl.d(-7162319249881198880L, key);
            D settings;
            try {
                settings = (D) settingsMethod.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            A = settings;
            // The date call takes the key split back into a char, an int and a char, in the same
            // order the constructor header receives its own key.
            Object[] dateArgs = jl.a((char) dateHigh, dateMiddle, (char) dateLow);
            Method dateMethod = jl.d(-7243496345272406216L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(licenseEntry, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When b.G() returned null, the entry's date is kept as is, even if it is null.
            // Otherwise a null date becomes new Date(). Only G gets this fallback.
            Date effectiveDate = date;
            if (text != null) {
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            G = effectiveDate;
            // The date text uses date, not effectiveDate, so a replaced date still leaves h empty.
            h = date != null
                    ? new SimpleDateFormat(decode(-927582390 + -(char) -6512, 927582390 + (char) -9716, (int) key),
                    Locale.US).format(date) : "";
            Object[] enabledArgs = jl.a(enabledKey);
            Method enabledMethod = jl.d(-7024940035586838410L, key);
            boolean enabled;
            try {
                // A null Boolean from the invoked method would fail while unboxing here. That
                // NullPointerException leaves through the outer catch and rethrow.
                enabled = (Boolean) enabledMethod.invoke(licenseEntry, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K = enabled;
            Object[] vendorArgs = jl.a((char) vendorHigh, vendorMiddle, (char) vendorLow);
            Method vendorMethod = jl.d(-7245279491554444138L, key);
            String vendor;
            try {
                vendor = (String) vendorMethod.invoke(licenseEntry, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only this boolean result of the vendor check is stored, not the vendor string
            // itself.
            b_2 = PluginManagerCore.isDevelopedByJetBrains(vendor);
            Object[] countArgs = jl.a((char) countHigh, countMiddle, (char) countLow);
            Method countMethod = jl.d(-7243604951558837412L, key);
            int count;
            try {
                // The count arrives as an Integer and is unboxed. Its value decides below whether
                // the fallback runs.
                count = (Integer) countMethod.invoke(licenseEntry, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (text != null) {
                if (count == 0) {
                    // a zero count is replaced by one derived from the stored date; failures keep zero
                    try {
                        // The reflective read runs on this partly built object, so it sees
                        // whatever the fields already assigned above hold, and the default for any
                        // field not yet assigned.
                        Object[] fallbackArgs = jl.a(jl.c(-7242233862775129437L, key).get(this), fallbackCountKey);
                        Method fallbackMethod = jl.d(-7123660397288003102L, key);
                        try {
                            count = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                O = count;
            } else {
                // the field keeps its default value on this path
                O = 0;
            }
            // The same field handle key appears again for the OQ arguments below. Both reads come
            // after A is assigned, so they see the settings stored above.
            Object settingsValue = jl.c(-7243835002545308083L, key).get(this);
            Object[] fileArgs = jl.a((char) fileHigh, fileMiddle, (char) fileLow);
            Method fileMethod = jl.d(-7007620761465452342L, key);
            String fileExtension;
            try {
                // The string returned here becomes the middle of the config file name. A null
                // result would add the text null to the name through string concatenation.
                fileExtension = (String) fileMethod.invoke(settingsValue, fileArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The file name is a decoded prefix, then the extension from the settings, then a
            // decoded suffix, all resolved under configDir. getAbsolutePath makes the result
            // independent of the working directory.
            String path = new File(configDir,
                    decode(-927582390 + -(char) -6513, -927582390 + -(char) -16194, (int) key) + fileExtension
                    + decode(-927582390 + -(char) -6510, -927582390 + -(char) -7632, (int) key)).getAbsolutePath();
            // V is the last field assigned. Its arguments read fields back reflectively, and the
            // same date handle is read twice, so both date arguments get the value G holds at this
            // point.
            V = new OQ((D) jl.c(-7243835002545308083L, key).get(this), (Date) jl.c(-7242233862775129437L, key).get(this),
                    (Date) jl.c(-7242233862775129437L, key).get(this), productId, stateKey, path, path);
        } catch (Throwable e) {
            // Every failure, checked or not, leaves the constructor as the original throwable,
            // because rethrow does not wrap it.
            throw rethrow(e);
        }
    }

    /**
     * Returns the boolean field that jl.c resolves for the packed key. The three parameters are
     * packed exactly as in the constructor. Any reflective failure propagates unchanged through
     * rethrow.
     */
    @Override
    public boolean K_3(char keyHigh, int keyMiddle, char keyLow) {
        try {
            return jl.c(-3877947812503373696L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .getBoolean(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same as K_3, but the caller passes the already-packed long key directly.
     */
    @Override
    public boolean h_3(long key) {
        try {
            return jl.c(6333179961805705914L, key).getBoolean(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Builds a Kc record from the issuedOn text, the settings string and the date field read
     * twice, plus the split key parts. Unlike the other methods, any failure here returns null
     * instead of propagating.
     */
    @Override
    public com.intellij.K.G.K K(long key, String issuedOn) {
        long textKey = key ^ 0x1967929cd9b7L;
        int textHigh = (int) (textKey >>> 48);
        int textMiddle = (int) (textKey << 16 >>> 32);
        int textLow = (int) (textKey << 48 >>> 48);
        long recordKey = key ^ 0x1ba53d1a7727L;
        int recordHigh = (int) (recordKey >>> 48);
        int recordMiddle = (int) (recordKey << 16 >>> 32);
        int recordLow = (int) (recordKey << 48 >>> 48);
        try {
            // Only the top 16 bits of the record key are kept as a char here. The middle and low
            // parts are passed as separate Kc arguments below.
            char recordFirst = (char) recordHigh;
            // Settings are read back through jl.c, not from A directly. The string method is then
            // invoked on the object that read returns.
            Object settings = jl.c(-745727149040693101L, key).get(this);
            Object[] textArgs = jl.a((char) textHigh, textMiddle, (char) textLow);
            Method textMethod = jl.d(-1125353030475225580L, key);
            String settingsText;
            try {
                settingsText = (String) textMethod.invoke(settings, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new Kc(recordFirst, issuedOn, settingsText, (Date) jl.c(-747468044622244739L, key).get(this), recordMiddle,
                    (Date) jl.c(-747468044622244739L, key).get(this), (char) recordLow);
        } catch (Throwable e) {
            // Callers must handle a null result. It covers every throwable, including failures
            // inside the reflective calls.
            return null;
        }
    }

    /**
     * Passes all the texts and numbers straight to a new Kx. The only change is that the key is
     * XORed with a fixed constant before it is stored.
     */
    @Override
    public Kx K(String firstText, long value, String secondText, String thirdText, int amount, String fourthText, String fifthText, long key, String sixthText) {
        return new Kx(firstText, value, secondText, thirdText, amount, key ^ 0x614d5371c745L, fourthText, fifthText, sixthText);
    }

    @Override
    public U K() {
        return token -> {
            try {
                // A fixed base key, so the method handles resolved below are the same on every
                // call of the returned check.
                long key = 128861320754716L;
                long flagKey = key ^ 0x60572fb92a8bL;
                long holderKey = key ^ 0x4d80369950deL;
                long textKey = key ^ 0x37eb4b479e47L;
                int textHigh = (int) (textKey >>> 48);
                int textMiddle = (int) (textKey << 16 >>> 32);
                int textLow = (int) (textKey << 48 >>> 48);
                long testKey = key ^ 0x1eb927224a4bL;
                long dateKey = key ^ 0x6361ad509e3eL;
                int dateHigh = (int) (dateKey >>> 48);
                int dateMiddle = (int) (dateKey << 16 >>> 32);
                int dateLow = (int) (dateKey << 48 >>> 48);
                long failureKey = key ^ 0x6307982b6092L;
                long acceptKey = key ^ 0x3e7ceca2d61eL;
                int acceptHigh = (int) (acceptKey >>> 48);
                int acceptMiddle = (int) (acceptKey << 16 >>> 32);
                int acceptLow = (int) (acceptKey << 48 >>> 48);
                long contentKey = key ^ 0x49d74bcd08aeL;
                long valueKey = key ^ 0x7992cfa0dfc9L;
                long settingsKey = key ^ 0x74ff9e7a80ddL;
                long expectedKey = key ^ 0x5fb3e69995d7L;
                String text = b.G();
                // without the marker only the token's type is checked
                if (text == null) {
                    return token instanceof KO;
                }
                // A KO token is accepted only while its flag call returns false. A true flag
                // throws h7 rather than returning false.
                if (token instanceof KO) {
                    Object[] flagArgs = jl.a(flagKey);
                    Method flagMethod = jl.d(-5211789379387466807L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(token, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!flag) {
                        return true;
                    }
                    throw new h7();
                }
                // The h5 path has three stages. First the holder's container must match KY built
                // from the settings text, or hN is thrown. Then an unset flag returns true.
                // Otherwise a KK match throws h7, and no match throws OB carrying the token's
                // date.
                if (token instanceof h5) {
                    h5 holder = (h5) token;
                    Object[] holderArgs = jl.a(holderKey);
                    Method holderMethod = jl.d(-5206665968148267172L, key);
                    Object container;
                    try {
                        container = holderMethod.invoke(holder, holderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Reads the settings through the field handle and takes its string through the
                    // same text method that the Kx path uses below.
                    Object settings = jl.c(-5596132005234616477L, key).get(this);
                    Object[] textArgs = jl.a((char) textHigh, textMiddle, (char) textLow);
                    Method textMethod = jl.d(-5219144282899340828L, key);
                    String settingsText;
                    try {
                        settingsText = (String) textMethod.invoke(settings, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] testArgs = jl.a(testKey, new KY(settingsText));
                    Method testMethod = jl.d(-5206451164988154251L, key);
                    Object matched;
                    try {
                        matched = testMethod.invoke(container, testArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Boolean.TRUE.equals treats a null or non-Boolean result the same as false,
                    // so such a result also leads to the hN throw.
                    if (!Boolean.TRUE.equals(matched)) {
                        throw new hN(decode(582999360 + (char) -25513, 582999360 + (char) -26213, (int) key));
                    }
                    Object[] flagArgs = jl.a(flagKey);
                    Method flagMethod = jl.d(-5211789379387466807L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(token, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!flag) {
                        return true;
                    }
                    // The container is fetched again instead of reusing the one from above. The
                    // second test then runs on whatever the holder returns at this point.
                    Object[] secondHolderArgs = jl.a(holderKey);
                    Method secondHolderMethod = jl.d(-5206665968148267172L, key);
                    Object secondContainer;
                    try {
                        secondContainer = secondHolderMethod.invoke(holder, secondHolderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] otherTestArgs = jl.a(testKey, new KK());
                    Method otherTestMethod = jl.d(-5206451164988154251L, key);
                    Object otherMatched;
                    try {
                        otherMatched = otherTestMethod.invoke(secondContainer, otherTestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Here a match is the failure case, the opposite of the first test above, and
                    // it throws h7.
                    if (Boolean.TRUE.equals(otherMatched)) {
                        throw new h7();
                    }
                    Object[] dateArgs = jl.a((char) dateHigh, dateMiddle, (char) dateLow);
                    Method dateMethod = jl.d(-5456959895654107419L, key);
                    Date date;
                    try {
                        date = (Date) dateMethod.invoke(token, dateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Every h5 token that reaches this line throws OB, so with its flag set the h5
                    // path never returns normally.
                    throw new OB(failureKey, date);
                }
                // Types other than KO, h5 and Kx get false without any reflective call.
                if (!(token instanceof Kx)) {
                    return false;
                }
                Kx entry = (Kx) token;
                Object[] acceptArgs = jl.a((char) acceptHigh, acceptMiddle, (char) acceptLow);
                Method acceptMethod = jl.d(-5221427375340329540L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) acceptMethod.invoke(entry, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // An entry that its own acceptance call rejects returns false before its content
                // is parsed.
                if (!accepted) {
                    return false;
                }
                Object[] contentArgs = jl.a(contentKey);
                Method contentMethod = jl.d(-5475780472969671343L, key);
                String content;
                try {
                    content = (String) contentMethod.invoke(entry, contentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The entry's content text goes into hD. The value read from the parsed result is
                // compared below with an expected string computed from the current settings.
                hD parsed = new hD(content);
                Object[] valueArgs = jl.a(valueKey);
                Method valueMethod = jl.d(-5336662446078265739L, key);
                String actual;
                try {
                    actual = (String) valueMethod.invoke(parsed, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null value skips the comparison and falls through to the hN throw, just like a
                // value that does not match.
                if (actual != null) {
                    Object[] settingsArgs = jl.a(settingsKey);
                    Method settingsMethod = jl.d(-5595883602586845133L, key);
                    Object currentSettings;
                    try {
                        // The settings here come from a method invoked on this object, while the
                        // h5 path reads them through a field handle. Both then pass through the
                        // same text method.
                        currentSettings = settingsMethod.invoke(this, settingsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] textArgs = jl.a((char) textHigh, textMiddle, (char) textLow);
                    Method textMethod = jl.d(-5219144282899340828L, key);
                    Object settingsText;
                    try {
                        settingsText = textMethod.invoke(currentSettings, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] expectedArgs = jl.a(expectedKey, settingsText);
                    Method expectedMethod = jl.d(-5458170578655130559L, key);
                    String expected;
                    try {
                        expected = (String) expectedMethod.invoke(null, expectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A match returns false. That is the only way a Kx token that passed
                    // acceptance avoids the hN throw.
                    if (actual.equals(expected)) {
                        return false;
                    }
                }
                // Reached when the value is null or differs from the expected string. The message
                // text is decoded from the table with the fixed key.
                throw new hN(decode(582999360 + (char) -25520, 582999360 + (char) -26846, (int) key));
            } catch (Throwable e) {
                // Exceptions thrown inside the lambda, including h7, hN and OB, leave unwrapped,
                // as the thrown types themselves.
                throw rethrow(e);
            }
        };
    }

    /**
     * Returns the F field that jl.c resolves for the key, cast to F. A wrong field type surfaces
     * as ClassCastException through rethrow.
     */
    @Override
    public F K_4(long key) {
        try {
            return (F) jl.c(-5644904969094504094L, key).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the int field that jl.c resolves for the packed key. The packing is the same as in
     * the constructor and K_3.
     */
    @Override
    public int K(char keyHigh, int keyMiddle, char keyLow) {
        try {
            return jl.c(2770385177832199711L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .getInt(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the D field when it is non-null. When the key is zero or below, it returns the field
     * as is, even null. Only for a positive key with a null field does it call a static method
     * with 2, and it returns null if that call comes back.
     */
    @NotNull
    @Override
    public D K_5(long key) {
        try {
            try {
                D details;
                // The assignment inside the condition reads the field once, and the same value is
                // returned, so a second read cannot disagree with the null test.
                if ((details = (D) jl.c(3642285548513613758L, key).get(this)) != null || key <= 0L) {
                    return details;
                }
                Object[] args = jl.a(2);
                Method method = jl.d(3642672174628650480L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException iae) {
                // wrap returns its argument unchanged, so an IllegalArgumentException from the
                // reflective read leaves as itself.
                throw wrap(iae);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
        return null;
    }

    /**
     * Returns the date field for the key and follows the same pattern as K_5, but its fallback
     * static call receives 3 instead of 2.
     */
    @NotNull
    @Override
    public Date K(long key) {
        try {
            try {
                Date date;
                // With a key of zero or below, a null date is returned as is, without the fallback
                // call.
                if ((date = (Date) jl.c(-969324285577276591L, key).get(this)) != null || key <= 0L) {
                    return date;
                }
                Object[] args = jl.a(3);
                Method method = jl.d(-969342589637132815L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException iae) {
                throw wrap(iae);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
        return null;
    }

    // Always throws: IllegalStateException for 2 and 3, IllegalArgumentException otherwise.
    private static void K(int index) {
        try {
            long key = 106277853991433L;
            String text = b.G();
            String format;
            switch (index) {
                case 2:
                case 3:
                    format = decode(1111735740 + 8139, -1111735740 - 10880, (int) key);
                    break;
                default:
                    format = decode(1111735740 + 8136, -1111735740 - -209, (int) key);
                    break;
            }
            // When b.G() is non-null, the array length is 2 for indexes 2 and 3 and 3 for all
            // others. That matches the slots filled below: only the default path writes args[2].
            int size;
            if (text == null) {
                size = index;
            } else {
                switch (index) {
                    case 2:
                    case 3:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] args = new Object[size];
            // args[0] is filled only when b.G() returned non-null. Index 1 gets its own text, 2
            // and 3 share one, and every other index shares another.
            if (text != null) {
                switch (index) {
                    case 1:
                        args[0] = decode(1111735740 + 8141, 1111735740 - 11081, (int) key);
                        break;
                    case 2:
                    case 3:
                        args[0] = decode(1111735740 + 8140, 1111735740 - 1787, (int) key);
                        break;
                    default:
                        args[0] = decode(1111735740 + 8138, -1111735740 - -5690, (int) key);
                        break;
                }
            }
            // When b.G() is non-null, each break leaves the first text written for args[1]. With
            // null, indexes 2 and the default overwrite it with the text that index 3 uses.
            switch (index) {
                case 2:
                    args[1] = decode(1111735740 + 8142, -1111735740 - 8845, (int) key);
                    if (text != null) {
                        break;
                    }
                    args[1] = decode(1111735740 + 8145, -1111735740 - 5938, (int) key);
                    break;
                case 3:
                    args[1] = decode(1111735740 + 8145, -1111735740 - 5938, (int) key);
                    break;
                default:
                    args[1] = decode(1111735740 + 8143, -1111735740 - -12344, (int) key);
                    if (text != null) {
                        break;
                    }
                    args[1] = decode(1111735740 + 8142, -1111735740 - 8845, (int) key);
                    args[1] = decode(1111735740 + 8145, -1111735740 - 5938, (int) key);
                    break;
            }
            // Only the default branch, covering every index except 2 and 3, writes a third
            // argument, matching its array length of 3.
            switch (index) {
                case 2:
                case 3:
                    break;
                default:
                    args[2] = decode(1111735740 + 8144, -1111735740 - -10683, (int) key);
                    break;
            }
            // The format is filled from the array built above. Its placeholders must match the
            // argument count chosen for this index, or String.format throws.
            String message = String.format(format, args);
            RuntimeException exception;
            switch (index) {
                case 2:
                case 3:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            // The exception built here is thrown inside the try, but the catch passes it through
            // rethrow unchanged, so callers still see the original IllegalStateException or
            // IllegalArgumentException.
            throw exception;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns its argument untouched. In the accessors it only marks that the
     * IllegalArgumentException leaves as it is.
     */
    private static Throwable wrap(Throwable th) {
        return th;
    }

    // Decodes the string in the selected slot once and caches it.
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffcf88) & 0xffff;
        // Decoding happens only once per slot. Later calls return the cached interned string, so
        // the seed and key of later calls make no difference.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // Only the low byte of the first char selects the offset. The default branch covers
            // value 255, and every other value from 0 to 254 has its own case.
            switch (chars[0] & 0xff) {
                case 0: offset = 253; break;
                case 1: offset = 143; break;
                case 2: offset = 232; break;
                case 3: offset = 169; break;
                case 4: offset = 59; break;
                case 5: offset = 21; break;
                case 6: offset = 45; break;
                case 7: offset = 206; break;
                case 8: offset = 145; break;
                case 9: offset = 24; break;
                case 10: offset = 175; break;
                case 11: offset = 116; break;
                case 12: offset = 70; break;
                case 13: offset = 64; break;
                case 14: offset = 30; break;
                case 15: offset = 6; break;
                case 16: offset = 178; break;
                case 17: offset = 157; break;
                case 18: offset = 155; break;
                case 19: offset = 180; break;
                case 20: offset = 104; break;
                case 21: offset = 113; break;
                case 22: offset = 72; break;
                case 23: offset = 71; break;
                case 24: offset = 124; break;
                case 25: offset = 199; break;
                case 26: offset = 231; break;
                case 27: offset = 33; break;
                case 28: offset = 205; break;
                case 29: offset = 38; break;
                case 30: offset = 202; break;
                case 31: offset = 197; break;
                case 32: offset = 3; break;
                case 33: offset = 61; break;
                case 34: offset = 107; break;
                case 35: offset = 215; break;
                case 36: offset = 211; break;
                case 37: offset = 79; break;
                case 38: offset = 55; break;
                case 39: offset = 13; break;
                case 40: offset = 85; break;
                case 41: offset = 56; break;
                case 42: offset = 82; break;
                case 43: offset = 251; break;
                case 44: offset = 10; break;
                case 45: offset = 172; break;
                case 46: offset = 12; break;
                case 47: offset = 41; break;
                case 48: offset = 159; break;
                case 49: offset = 14; break;
                case 50: offset = 158; break;
                case 51: offset = 126; break;
                case 52: offset = 34; break;
                case 53: offset = 171; break;
                case 54: offset = 195; break;
                case 55: offset = 23; break;
                case 56: offset = 156; break;
                case 57: offset = 60; break;
                case 58: offset = 127; break;
                case 59: offset = 214; break;
                case 60: offset = 254; break;
                case 61: offset = 27; break;
                case 62: offset = 87; break;
                case 63: offset = 129; break;
                case 64: offset = 188; break;
                case 65: offset = 103; break;
                case 66: offset = 165; break;
                case 67: offset = 230; break;
                case 68: offset = 57; break;
                case 69: offset = 121; break;
                case 70: offset = 90; break;
                case 71: offset = 66; break;
                case 72: offset = 167; break;
                case 73: offset = 29; break;
                case 74: offset = 163; break;
                case 75: offset = 54; break;
                case 76: offset = 53; break;
                case 77: offset = 166; break;
                case 78: offset = 186; break;
                case 79: offset = 132; break;
                case 80: offset = 16; break;
                case 81: offset = 209; break;
                case 82: offset = 58; break;
                case 83: offset = 135; break;
                case 84: offset = 115; break;
                case 85: offset = 142; break;
                case 86: offset = 222; break;
                case 87: offset = 15; break;
                case 88: offset = 141; break;
                case 89: offset = 65; break;
                case 90: offset = 239; break;
                case 91: offset = 161; break;
                case 92: offset = 80; break;
                case 93: offset = 164; break;
                case 94: offset = 203; break;
                case 95: offset = 255; break;
                case 96: offset = 42; break;
                case 97: offset = 67; break;
                case 98: offset = 28; break;
                case 99: offset = 73; break;
                case 100: offset = 39; break;
                case 101: offset = 177; break;
                case 102: offset = 92; break;
                case 103: offset = 148; break;
                case 104: offset = 224; break;
                case 105: offset = 225; break;
                case 106: offset = 176; break;
                case 107: offset = 216; break;
                case 108: offset = 179; break;
                case 109: offset = 26; break;
                case 110: offset = 100; break;
                case 111: offset = 144; break;
                case 112: offset = 226; break;
                case 113: offset = 201; break;
                case 114: offset = 63; break;
                case 115: offset = 138; break;
                case 116: offset = 2; break;
                case 117: offset = 19; break;
                case 118: offset = 140; break;
                case 119: offset = 208; break;
                case 120: offset = 118; break;
                case 121: offset = 123; break;
                case 122: offset = 110; break;
                case 123: offset = 108; break;
                case 124: offset = 128; break;
                case 125: offset = 78; break;
                case 126: offset = 122; break;
                case 127: offset = 162; break;
                case 128: offset = 193; break;
                case 129: offset = 248; break;
                case 130: offset = 89; break;
                case 131: offset = 0; break;
                case 132: offset = 106; break;
                case 133: offset = 5; break;
                case 134: offset = 50; break;
                case 135: offset = 136; break;
                case 136: offset = 25; break;
                case 137: offset = 18; break;
                case 138: offset = 31; break;
                case 139: offset = 52; break;
                case 140: offset = 192; break;
                case 141: offset = 11; break;
                case 142: offset = 111; break;
                case 143: offset = 134; break;
                case 144: offset = 217; break;
                case 145: offset = 17; break;
                case 146: offset = 238; break;
                case 147: offset = 77; break;
                case 148: offset = 20; break;
                case 149: offset = 22; break;
                case 150: offset = 200; break;
                case 151: offset = 48; break;
                case 152: offset = 120; break;
                case 153: offset = 91; break;
                case 154: offset = 184; break;
                case 155: offset = 47; break;
                case 156: offset = 49; break;
                case 157: offset = 189; break;
                case 158: offset = 190; break;
                case 159: offset = 62; break;
                case 160: offset = 191; break;
                case 161: offset = 249; break;
                case 162: offset = 228; break;
                case 163: offset = 243; break;
                case 164: offset = 147; break;
                case 165: offset = 220; break;
                case 166: offset = 174; break;
                case 167: offset = 229; break;
                case 168: offset = 99; break;
                case 169: offset = 117; break;
                case 170: offset = 8; break;
                case 171: offset = 114; break;
                case 172: offset = 35; break;
                case 173: offset = 146; break;
                case 174: offset = 181; break;
                case 175: offset = 37; break;
                case 176: offset = 119; break;
                case 177: offset = 246; break;
                case 178: offset = 109; break;
                case 179: offset = 250; break;
                case 180: offset = 125; break;
                case 181: offset = 93; break;
                case 182: offset = 240; break;
                case 183: offset = 242; break;
                case 184: offset = 182; break;
                case 185: offset = 130; break;
                case 186: offset = 150; break;
                case 187: offset = 241; break;
                case 188: offset = 235; break;
                case 189: offset = 43; break;
                case 190: offset = 160; break;
                case 191: offset = 86; break;
                case 192: offset = 219; break;
                case 193: offset = 151; break;
                case 194: offset = 68; break;
                case 195: offset = 102; break;
                case 196: offset = 170; break;
                case 197: offset = 94; break;
                case 198: offset = 234; break;
                case 199: offset = 40; break;
                case 200: offset = 236; break;
                case 201: offset = 75; break;
                case 202: offset = 196; break;
                case 203: offset = 237; break;
                case 204: offset = 81; break;
                case 205: offset = 1; break;
                case 206: offset = 51; break;
                case 207: offset = 44; break;
                case 208: offset = 139; break;
                case 209: offset = 183; break;
                case 210: offset = 137; break;
                case 211: offset = 152; break;
                case 212: offset = 198; break;
                case 213: offset = 69; break;
                case 214: offset = 36; break;
                case 215: offset = 247; break;
                case 216: offset = 9; break;
                case 217: offset = 218; break;
                case 218: offset = 213; break;
                case 219: offset = 32; break;
                case 220: offset = 168; break;
                case 221: offset = 74; break;
                case 222: offset = 46; break;
                case 223: offset = 4; break;
                case 224: offset = 98; break;
                case 225: offset = 204; break;
                case 226: offset = 210; break;
                case 227: offset = 233; break;
                case 228: offset = 7; break;
                case 229: offset = 84; break;
                case 230: offset = 133; break;
                case 231: offset = 187; break;
                case 232: offset = 194; break;
                case 233: offset = 112; break;
                case 234: offset = 101; break;
                case 235: offset = 173; break;
                case 236: offset = 207; break;
                case 237: offset = 153; break;
                case 238: offset = 76; break;
                case 239: offset = 185; break;
                case 240: offset = 88; break;
                case 241: offset = 149; break;
                case 242: offset = 244; break;
                case 243: offset = 221; break;
                case 244: offset = 227; break;
                case 245: offset = 96; break;
                case 246: offset = 83; break;
                case 247: offset = 245; break;
                case 248: offset = 252; break;
                case 249: offset = 95; break;
                case 250: offset = 105; break;
                case 251: offset = 97; break;
                case 252: offset = 131; break;
                case 253: offset = 154; break;
                case 254: offset = 212; break;
                default: offset = 223; break;
            }
            // Both starting keys come from this mix. Bits 0 to 7 give the even key and bits 8 to
            // 15 give the odd key. Any higher bits are ignored.
            int mixed = seed ^ key;
            // Subtracts the offset modulo 256. For example, a low byte of 10 with offset 30 gives
            // -20, and adding 256 gives 236.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate key streams, so each one depends only on the
            // chars of its own parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // After each char, the key is rotated right by 3 within a byte and XORed with
                    // the unmasked char. For example, key 8 rotates to 1, and with char 65 it
                    // becomes 64.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning gives callers one shared instance per distinct text. Storing the result
            // here completes the cache for this slot.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Throws any throwable, checked or not, without wrapping it. The declared RuntimeException
     * return only lets callers write throw rethrow(e) so the compiler accepts the method's end. It
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        // The cast to T is unchecked and erased at run time, so the original object is thrown with
        // its own type and stack trace.
        throw (T)t;
    }
}
