package com.intellij.ide.o.J;

import com.intellij.ide.o.E;
import com.intellij.ide.o.I;
import com.intellij.ide.o.l;
import com.intellij.ide.account.b4;
import com.intellij.ide.account.bB;
import com.intellij.ide.account.bP;
import com.intellij.ide.account.bU;
import com.intellij.ide.account.bZ;
import com.intellij.ide.account.b_;
import com.intellij.ide.account.oN;
import com.intellij.ide.account.oa;
import com.intellij.ide.account.oo;
import com.intellij.ide.account.or;
import com.intellij.ide.account.oy;
import com.intellij.ide.account.yd;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field is final and is set only in the constructor; the other methods either read those
 * fields back through a key or build new objects from their arguments, so an instance never
 * changes after construction.
 */
public final class o implements I {
    /**
     * The only l-typed field. The constructor reads an l value back from this instance after
     * setting it, so this assignment must stay ahead of those reads.
     */
    private final l descriptor;
    /**
     * Build date from the descriptor. When the descriptor gives null and H.b_3() returns null, the
     * construction time is stored instead, so this field can hold a date while buildDateText stays
     * empty.
     */
    private final Date buildDate;
    /**
     * Build number read from the descriptor. Zero triggers one fallback computation, and a failure
     * in that computation leaves the zero in place.
     */
    private final int buildNumber;
    /**
     * Built last in the constructor, from values already stored on this instance plus the update
     * URL and an absolute path under the plugins directory.
     */
    private final b4 releaseInfo;
    /**
     * The descriptor's date formatted in Locale.US with a pattern from decryptString, or the empty
     * string when the descriptor gave no date.
     */
    private final String buildDateText;
    /**
     * Boolean read from the descriptor by a reflected call and stored as returned.
     */
    private final boolean eap;
    /**
     * Result of the plugin manager's vendor check on the vendor string read from the descriptor;
     * the string itself is not kept.
     */
    private final boolean developedByVendor;
    /**
     * Fourteen encoded entries filled by the static initializer; decryptString decodes an entry on
     * its first use.
     */
    private static final String[] stringTable;
    /**
     * Decoded strings, indexed like stringTable. A slot stays null until decryptString first fills
     * it, after which that index always returns the same interned string.
     */
    private static final String[] stringCache;

    /**
     * All reflected lookups, argument arrays and decoded strings take seed or values XORed from
     * it, so this one value drives the whole construction. Any failure, including a null
     * descriptor or pluginsDir, leaves through sneakyThrow as the original exception type.
     */
    public o(final @NotNull long seed, final @NotNull @Nullable b descriptor, final @Nullable @NotNull String updateUrl, final @NotNull File pluginsDir) {
        try {
            // Each key is seed XORed with its own constant. key1 and the group after it are also
            // split into a 16-bit high part, a 16-bit middle part and a 32-bit low part for calls
            // that take (char, char, int). For example 0x0001000200000003 splits into high 1, mid
            // 2 and low 3, and methods such as b_5 rebuild a long from the same three pieces.
            final long key1 = seed ^ 0x2865CA9A7091L;
            final int high = (int)(key1 >>> 48);
            final int mid = (int)(key1 << 16 >>> 48);
            final int low = (int)(key1 << 32 >>> 32);
            final int high2 = (int)((seed ^ 0x27C1DC32BA1AL) >>> 48);
            final int mid2 = (int)((seed ^ 0x27C1DC32BA1AL) << 16 >>> 48);
            final int low2 = (int)((seed ^ 0x27C1DC32BA1AL) << 32 >>> 32);
            final long key2 = seed ^ 0x5E067D58A0ECL;
            final long key3 = seed ^ 0x6EF7978B0F12L;
            final long key4 = seed ^ 0x54CF82E1F80AL;
            final long key5 = seed ^ 0x31EAE71290EAL;
            final long key6 = seed ^ 0x7601DF9546F8L;
            final long key7 = seed ^ 0x7BFEC881182AL;
            final long key8 = seed ^ 0x516ED441D612L;
            final long key9 = seed ^ 0xE6D89A301FL;
            // Fetched once; the fallbacks for buildDate and buildNumber below apply only when this
            // is null.
            final int[] guard = H.b_3();
            // reportNull always throws, so a null descriptor or pluginsDir stops construction here
            // with IllegalArgumentException, which the outer catch rethrows unchanged.
            if (descriptor == null) {
                reportNull(0);
            }
            if (pluginsDir == null) {
                reportNull(1);
            }
            // Two values are read from the descriptor, each with a three-part key, and are then
            // combined by a static reflected call; the combined result becomes the descriptor
            // field.
            Object firstPart = null;
            final Object[] array = yd.a((char)high, (char)mid, low);
            final Method method = yd.d(-2945477122189952679L, seed);
            try {
                firstPart = method.invoke(descriptor, array);
            }
            catch (InvocationTargetException cause) {
                // Unwrapping rethrows the exception raised by the invoked method itself instead of
                // the reflective wrapper. Every invoke in this class follows the same pattern.
                throw cause.getTargetException();
            }
            Object secondPart = null;
            final Object[] array2 = yd.a((char)high2, (char)mid2, low2);
            final Method method2 = yd.d(-3251537713161286723L, seed);
            try {
                secondPart = method2.invoke(descriptor, array2);
            }
            catch (InvocationTargetException cause2) {
                throw cause2.getTargetException();
            }
            // firstPart and secondPart go, together with key2, to a method invoked with a null
            // receiver, so it is static; its result must be an l or the cast fails.
            final Object[] array3 = yd.a(firstPart, secondPart, key2);
            final Method method3 = yd.d(-3097535945153328175L, seed);
            l loaded = null;
            try {
                loaded = (l)method3.invoke(null, array3);
            }
            catch (InvocationTargetException cause3) {
                throw cause3.getTargetException();
            }
            // Must be set before the reflective reads of this instance further down, which expect
            // an l value to be present.
            this.descriptor = loaded;
            // Each later descriptor read passes only its own key, wrapped by yd.a, as the argument
            // list.
            final Object[] array4 = yd.a(key3);
            final Method method4 = yd.d(-3251353328802902917L, seed);
            Date date = null;
            try {
                date = (Date)method4.invoke(descriptor, array4);
            }
            catch (InvocationTargetException cause4) {
                throw cause4.getTargetException();
            }
            // With H.b_3() null and no date from the descriptor, the current time is stored
            // instead.
            this.buildDate = ((guard != null || date != null) ? date : new Date());
            // Formatting uses the date as read, so a null date gives empty text even though
            // buildDate was filled with the current time.
            this.buildDateText = ((date != null) ? new SimpleDateFormat(decryptString(-260436090 + -(char) -18, -260567160 - -(char) -1413, (int)seed), Locale.US).format(date) : "");
            final Object[] array5 = yd.a(key4);
            final Method method5 = yd.d(-2946623910693606699L, seed);
            boolean eap = false;
            try {
                eap = (boolean)method5.invoke(descriptor, array5);
            }
            catch (InvocationTargetException cause5) {
                throw cause5.getTargetException();
            }
            this.eap = eap;
            final Object[] array6 = yd.a(key5);
            final Method method6 = yd.d(-3248590966394277554L, seed);
            String vendor = null;
            try {
                vendor = (String)method6.invoke(descriptor, array6);
            }
            catch (InvocationTargetException cause6) {
                throw cause6.getTargetException();
            }
            // Only the boolean result of the vendor check is kept.
            this.developedByVendor = PluginManagerCore.isDevelopedByJetBrains(vendor);
            final Object[] array7 = yd.a(key6);
            final Method method7 = yd.d(-3251427002039626316L, seed);
            int buildNumber = 0;
            try {
                buildNumber = (int)method7.invoke(descriptor, array7);
            }
            catch (InvocationTargetException cause7) {
                throw cause7.getTargetException();
            }
            // Zero counts as missing. One extra static call computes a number from a Date-typed
            // value of this instance, the same lookup that is cast to Date when releaseInfo is
            // built, together with key7.
            if (guard == null && buildNumber == 0) {
                try {
                    final Object[] array8 = yd.a(yd.c(-3249533745937444667L, seed).get(this), key7);
                    final Method method8 = yd.d(-3118004318647384308L, seed);
                    try {
                        buildNumber = (int)method8.invoke(null, array8);
                    }
                    catch (InvocationTargetException cause8) {
                        throw cause8.getTargetException();
                    }
                }
                catch (Throwable ignored) {
                    // a failed fallback keeps the value read from the descriptor
                }
            }
            // Assigned after the fallback so the field is written once, with either the fallback
            // result or the descriptor's value, zero included.
            this.buildNumber = buildNumber;
            // Reads an l value back from this instance; the same lookup is cast to l when
            // releaseInfo is built. descriptor is the only l field, so its assignment above must
            // come first.
            final Object descriptorValue = yd.c(-3251121241725576953L, seed).get(this);
            final Object[] array9 = yd.a(key8);
            final Method method9 = yd.d(-2943413072951106492L, seed);
            String fileName = null;
            try {
                fileName = (String)method9.invoke(descriptorValue, array9);
            }
            catch (InvocationTargetException cause9) {
                throw cause9.getTargetException();
            }
            // The file name read from that value is placed between a decoded prefix and a decoded
            // suffix and resolved under pluginsDir. getAbsolutePath resolves against the current
            // working directory when pluginsDir is relative.
            final String path = new File(pluginsDir, decryptString(-260436090 + -(char) -19, -260436090 + -(char) -9777, (int)seed) + fileName + decryptString(-260436090 + -(char) -20, 260436090 + (char) -660, (int)seed)).getAbsolutePath();
            // The same Date value fills both date arguments and the same path fills both path
            // arguments; updateUrl may be null and is passed as is.
            this.releaseInfo = new or((l)yd.c(-3251121241725576953L, seed).get(this), (Date)yd.c(-3249533745937444667L, seed).get(this), (Date)yd.c(-3249533745937444667L, seed).get(this), updateUrl, path, path, key9);
        }
        catch (Throwable thrown) {
            // Rethrows anything, checked or not, without wrapping, so callers of the constructor
            // see the original type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a boolean from this instance through the handle yd.c returns for seed; any failure is
     * rethrown unchanged.
     */
    @Override
    public boolean o_3(final long seed) {
        try {
            return (boolean)yd.c(-6036908768774797310L, seed).getBoolean(this);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same read as o_3, but the key arrives in three pieces and is rebuilt: keyHigh fills bits 48
     * to 63, keyMid bits 32 to 47 and keyLow bits 0 to 31. The << 32 >>> 32 step drops sign
     * extension, so a keyLow of -1 gives 0xFFFFFFFF in the low half rather than setting all 64
     * bits.
     */
    @Override
    public boolean b_5(final char keyHigh, final char keyMid, final int keyLow) {
        try {
            return (boolean)yd.c(2635049195094993969L, (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32).getBoolean(this);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a bP from name, a string read from an object stored on this instance, and one Date
     * from this instance used for both date arguments. Unlike the other accessors, any failure
     * yields null instead of an exception, so callers must handle null.
     */
    @Override
    public com.intellij.b.b.o b(final long seed, final String name) {
        final long key1 = seed ^ 0x6C68CD6C9D1BL;
        final long key2 = seed ^ 0x38D5748707DL;
        try {
            final Object owner = yd.c(-7356472268700708338L, seed).get(this);
            final Object[] array = yd.a(key1);
            final Method method = yd.d(-7192292165699014835L, seed);
            String value = null;
            try {
                value = (String)method.invoke(owner, array);
            }
            catch (InvocationTargetException cause) {
                throw cause.getTargetException();
            }
            // key2 is derived from seed like the other keys and goes to bP as its trailing
            // argument.
            return new bP(name, value, (Date)yd.c(-7354823217704576052L, seed).get(this), (Date)yd.c(-7354823217704576052L, seed).get(this), key2);
        }
        catch (Throwable t) {
            return null;
        }
    }

    /**
     * A factory that reads no field. It rebuilds a long from keyHigh, keyMid and keyLow, which sit
     * apart in the argument list in that order, XORs it with a fixed constant and passes it with
     * the other values to bB.
     */
    @Override
    public bB b(final String name, final char keyHigh, final char keyMid, final long timestamp, final String productCode, final String channelName, final int buildNumber, final String version, final String fullVersion, final int keyLow, final String notesUrl) {
        return new bB(name, timestamp, productCode, ((long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32) ^ 0x16B842E29352L, channelName, buildNumber, version, fullVersion, notesUrl);
    }

    /**
     * Returns a checker for a target object. A bU target passes or throws oa depending on one
     * boolean; a bZ target goes through a submit-and-verify sequence that returns true or throws;
     * a bB target is compared against a string computed from this instance; any other type gives
     * false. The paths described below are the ones taken when H.b_3() returns null.
     */
    @Override
    public E b() {
        return target -> {
            try {
                // A fixed seed: every key and every decoded message in the lambda derives from
                // this constant, independent of the instance.
                final long seed = 129893121933074L;
                final long key1 = seed ^ 0x18FA31C2A657L;
                final long key2 = seed ^ 0x870B1352358L;
                final long key3 = seed ^ 0x4C94C2A33FABL;
                final long key4 = seed ^ 0x687E97FE37CAL;
                final long key5 = seed ^ 0x7B9AC67A600CL;
                // Split into (char, char, int) pieces for calls that take a three-part key, using
                // the same layout as in the constructor.
                final int high2 = (int)(key5 >>> 48);
                final int mid2 = (int)(key5 << 16 >>> 48);
                final int low2 = (int)(key5 << 32 >>> 32);
                final long failureKey = seed ^ 0x744FEA47E3E8L;
                final int high3 = (int)(failureKey >>> 48);
                final int mid3 = (int)(failureKey << 16 >>> 48);
                final int low3 = (int)(failureKey << 32 >>> 32);
                final long key6 = seed ^ 0x1493329C6E99L;
                final long key7 = seed ^ 0x2A1346799358L;
                final int high4 = (int)(key7 >>> 48);
                final int mid4 = (int)(key7 << 16 >>> 48);
                final int low4 = (int)(key7 << 32 >>> 32);
                final long key8 = seed ^ 0x362662B67222L;
                final long key9 = seed ^ 0x6E256AA79423L;
                final long key10 = seed ^ 0x54FEAE31256AL;
                // Fetched on every call of the lambda. The early breaks and returns taken when it
                // is non-null form a separate path from the checks below.
                final int[] guard = H.b_3();
                boolean matches;
                afterFirstType: {
                    tryNextType: {
                        // First type check. When it fails, control jumps to the bZ check; when it
                        // passes, the result of one reflected call on the target decides the
                        // outcome.
                        matches = target instanceof bU;
                        if (guard != null) {
                            break afterFirstType;
                        }
                        if (!matches) {
                            break tryNextType;
                        }
                        final Object[] array = yd.a(key1);
                        final Method method = yd.d(4513223872561614580L, seed);
                        boolean result;
                        try {
                            result = (Boolean)method.invoke(target, array);
                        }
                        catch (InvocationTargetException cause) {
                            throw cause.getTargetException();
                        }
                        if (guard != null) {
                            return result;
                        }
                        // A false result passes and is reported as true; a true result throws oa
                        // instead of returning.
                        if (!result) {
                            return true;
                        }
                        throw new oa();
                    }
                    // Reached only when the target is not a bU; the result feeds the next block.
                    matches = target instanceof bZ;
                }
                afterSecondType: {
                    notSecondType: {
                        if (guard != null) {
                            break afterSecondType;
                        }
                        if (!matches) {
                            break notSecondType;
                        }
                        // bZ path: the submitter obtained from the target is sent a b_ built from
                        // a code read through this instance, and the path continues only when the
                        // response is Boolean.TRUE.
                        final bZ errorTarget = (bZ)target;
                        boolean accepted;
                        checked: {
                            final Object[] array = yd.a(key2);
                            final Method method = yd.d(4517146012575578840L, seed);
                            Object submitter;
                            try {
                                submitter = method.invoke(errorTarget, array);
                            }
                            catch (InvocationTargetException cause) {
                                throw cause.getTargetException();
                            }
                            // Read from this instance, not from the target. The bB path gets an
                            // object from a reflected call on this and calls the same code-reading
                            // method on it.
                            final Object settings = yd.c(4276360873424629950L, seed).get(this);
                            final Object[] array2 = yd.a(key3);
                            final Method method2 = yd.d(4512598707952209405L, seed);
                            String code;
                            try {
                                code = (String)method2.invoke(settings, array2);
                            }
                            catch (InvocationTargetException cause2) {
                                throw cause2.getTargetException();
                            }
                            final Object[] array3 = yd.a(key4, new b_(code));
                            final Method method3 = yd.d(4517388268815584630L, seed);
                            Object response;
                            try {
                                response = method3.invoke(submitter, array3);
                            }
                            catch (InvocationTargetException cause3) {
                                throw cause3.getTargetException();
                            }
                            // Boolean.TRUE.equals treats a null or non-Boolean response as a
                            // refusal, without a cast failure.
                            accepted = Boolean.TRUE.equals(response);
                            if (guard != null) {
                                break checked;
                            }
                            // A refused submission throws oN with a decoded message, and nothing
                            // else is tried.
                            if (!accepted) {
                                throw new oN(decryptString(-425977500 - 13122, -425977500 + -(char) -26505, (int)seed));
                            }
                            // After acceptance, the same boolean method used in the bU path is
                            // called on the target.
                            final Object[] array4 = yd.a(key1);
                            final Method method4 = yd.d(4513223872561614580L, seed);
                            try {
                                accepted = (Boolean)method4.invoke(target, array4);
                            }
                            catch (InvocationTargetException cause4) {
                                throw cause4.getTargetException();
                            }
                        }
                        if (guard != null) {
                            return accepted;
                        }
                        // As in the bU path, false here means the target passes and true is
                        // returned.
                        if (!accepted) {
                            return true;
                        }
                        final Object[] array5 = yd.a(key2);
                        final Method method5 = yd.d(4517146012575578840L, seed);
                        Object submitter2;
                        try {
                            submitter2 = method5.invoke(errorTarget, array5);
                        }
                        catch (InvocationTargetException cause5) {
                            throw cause5.getTargetException();
                        }
                        // A second submission, this time with a new oy; a Boolean.TRUE response
                        // throws oa.
                        final Object[] array6 = yd.a(key4, new oy());
                        final Method method6 = yd.d(4517388268815584630L, seed);
                        Object response2;
                        try {
                            response2 = method6.invoke(submitter2, array6);
                        }
                        catch (InvocationTargetException cause6) {
                            throw cause6.getTargetException();
                        }
                        if (Boolean.TRUE.equals(response2)) {
                            throw new oa();
                        }
                        // Otherwise a Date read from the target goes into an oo exception together
                        // with the three pieces of failureKey, so once past the return above this
                        // path never returns normally.
                        final Object[] array7 = yd.a((char)high2, (char)mid2, low2);
                        final Method method7 = yd.d(4416577413963187057L, seed);
                        Date date;
                        try {
                            date = (Date)method7.invoke(target, array7);
                        }
                        catch (InvocationTargetException cause7) {
                            throw cause7.getTargetException();
                        }
                        throw new oo((char)high3, date, (char)mid3, low3);
                    }
                    // Third type check; a target matching none of the three types falls through to
                    // the false return below.
                    matches = target instanceof bB;
                }
                if (guard != null) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }
                // bB path: a false flag from the first reflected call returns false with no
                // further checks.
                final bB buildInfo = (bB)target;
                final Object[] array8 = yd.a(key6);
                final Method method8 = yd.d(4505799700304177042L, seed);
                try {
                    matches = (Boolean)method8.invoke(buildInfo, array8);
                }
                catch (InvocationTargetException cause8) {
                    throw cause8.getTargetException();
                }
                if (guard != null) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }
                final Object[] array9 = yd.a((char)high4, (char)mid4, low4);
                final Method method9 = yd.d(4398951518511054419L, seed);
                String text;
                try {
                    text = (String)method9.invoke(buildInfo, array9);
                }
                catch (InvocationTargetException cause9) {
                    throw cause9.getTargetException();
                }
                // The string read from the target is wrapped in J, and the expected value is read
                // from that wrapper.
                final com.intellij.ide.account.J parsed = new com.intellij.ide.account.J(text);
                final Object[] array10 = yd.a(key8);
                final Method method10 = yd.d(4395046433977467753L, seed);
                String expected;
                try {
                    expected = (String)method10.invoke(parsed, array10);
                }
                catch (InvocationTargetException cause10) {
                    throw cause10.getTargetException();
                }
                compare: {
                    // Breaking out of this block lands on the final throw, so a null expected
                    // value is treated the same as a mismatch.
                    if (guard == null && expected == null) {
                        break compare;
                    }
                    final Object[] array11 = yd.a(key9);
                    final Method method11 = yd.d(4276532416762098466L, seed);
                    Object settings;
                    try {
                        // The settings object comes from a reflected call on this instance. The
                        // same code-reading method as in the bZ path then gives the code passed to
                        // a static call that produces the actual string.
                        settings = method11.invoke(this, array11);
                    }
                    catch (InvocationTargetException cause11) {
                        throw cause11.getTargetException();
                    }
                    final Object[] array12 = yd.a(key3);
                    final Method method12 = yd.d(4512598707952209405L, seed);
                    Object code;
                    try {
                        code = method12.invoke(settings, array12);
                    }
                    catch (InvocationTargetException cause12) {
                        throw cause12.getTargetException();
                    }
                    final Object[] array13 = yd.a(key10, code);
                    final Method method13 = yd.d(4417672625322553740L, seed);
                    String actual;
                    try {
                        actual = (String)method13.invoke(null, array13);
                    }
                    catch (InvocationTargetException cause13) {
                        throw cause13.getTargetException();
                    }
                    // A match returns false; a mismatch falls through to the oN throw after the
                    // block.
                    matches = expected.equals(actual);
                    if (guard != null) {
                        return matches;
                    }
                    if (matches) {
                        return false;
                    }
                }
                // Reached on a null expected value or on a mismatch. The message is a different
                // table entry from the one thrown for a refused submission.
                throw new oN(decryptString(-425977500 - 13119, 425977500 + 10843, (int)seed));
            }
            catch (Throwable thrown) {
                // oa, oN and oo thrown above, and exceptions from reflected calls, all leave the
                // lambda as they are through sneakyThrow.
                throw sneakyThrow(thrown);
            }
        };
    }

    /**
     * Returns a b4 read from this instance through the rebuilt three-part key; releaseInfo is the
     * class's only b4 field.
     */
    @Override
    public b4 b(final char keyHigh, final char keyMid, final int keyLow) {
        try {
            return (b4)yd.c(-481259186490644981L, (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32).get(this);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads an int through the rebuilt three-part key; buildNumber is the class's only int field.
     */
    @Override
    public int b_4(final char keyHigh, final char keyMid, final int keyLow) {
        try {
            return (int)yd.c(5755657780919870654L, (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32).getInt(this);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the l value read through seed. When seed is positive and the value is null, a static
     * reflected call is made with 2, the code reportNull uses for a null result. A non-positive
     * seed skips that call and returns the value as read.
     */
    @NotNull
    @Override
    public l b_3(final long seed) {
        try {
            try {
                final l descriptorValue = (l)yd.c(-5801830751305653091L, seed).get(this);
                if (seed > 0L && descriptorValue == null) {
                    final Object[] array = yd.a(2);
                    final Method method = yd.d(-5801350750848956168L, seed);
                    try {
                        method.invoke(null, array);
                    }
                    catch (InvocationTargetException cause) {
                        throw cause.getTargetException();
                    }
                }
                return descriptorValue;
            }
            catch (IllegalArgumentException cause2) {
                // passThrough returns its argument, so an IllegalArgumentException is rethrown as
                // the same object and reaches the outer sneakyThrow like any other throwable.
                throw passThrough(cause2);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same as b_3 but for a Date value, passing code 3 in the null case; a non-positive seed skips
     * that call.
     */
    @NotNull
    @Override
    public Date o(final long seed) {
        try {
            try {
                final Date date = (Date)yd.c(-3980265892060329247L, seed).get(this);
                if (seed > 0L && date == null) {
                    final Object[] array = yd.a(3);
                    final Method method = yd.d(-3980316884706545850L, seed);
                    try {
                        method.invoke(null, array);
                    }
                    catch (InvocationTargetException cause) {
                        throw cause.getTargetException();
                    }
                }
                return date;
            }
            catch (IllegalArgumentException cause2) {
                throw passThrough(cause2);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument (0, 1) or a null result (2, 3).
    private static void reportNull(final int n) {
        // Builds the message from decoded strings, with one format for result codes 2 and 3 and
        // another for argument codes. It then throws IllegalStateException for results and
        // IllegalArgumentException otherwise, so this method never returns.
        final long seed = 3904581506264L;
        final int[] guard = H.b_3();
        final String format = (n == 2 || n == 3) ? decryptString(-456254670 - -12987, 456254670 - 22100, (int)seed) : decryptString(-456254670 - -12988, -456254670 - -18241, (int)seed);
        // With H.b_3() null, result codes get two format arguments and argument codes get three;
        // the third slot is filled only for argument codes below.
        final int size = (guard != null) ? n : ((n == 2 || n == 3) ? 2 : 3);
        final Object[] array = new Object[size];
        if (guard == null) {
            // First format argument: code 1 and codes 2 and 3 each get their own string, and code
            // 0 gets the default one.
            switch (n) {
                case 1: {
                    array[0] = decryptString(-456254670 - -12977, -456254670 - -3317, (int)seed);
                    break;
                }
                case 2:
                case 3: {
                    array[0] = decryptString(-456254670 - -12976, -456254670 - -22750, (int)seed);
                    break;
                }
                default: {
                    array[0] = decryptString(-456254670 - -12986, 456254670 - 19424, (int)seed);
                    break;
                }
            }
        }
        // Second argument: with H.b_3() null every case breaks, so codes 2 and 3 get different
        // strings while 0 and 1 share the default one.
        switch (n) {
            default: {
                array[1] = decryptString(-456254670 - -12975, -456254670 - -21592, (int)seed);
                if (guard == null) {
                    break;
                }
            }
            case 2: {
                array[1] = decryptString(-456254670 - -12974, 456254670 - 2149, (int)seed);
                if (guard == null) {
                    break;
                }
            }
            case 3: {
                array[1] = decryptString(-456254670 - -12981, -456254670 - -15819, (int)seed);
                break;
            }
        }
        // Only argument codes have a third slot; writing it for codes 2 or 3 would overrun their
        // two-element array.
        switch (n) {
            case 2:
            case 3: {
                break;
            }
            default: {
                array[2] = decryptString(-456254670 - -12980, 456254670 - 23882, (int)seed);
                break;
            }
        }
        // String.format fills the decoded format with the two or three arguments chosen above.
        final String value = String.format(format, array);
        throw (n == 2 || n == 3) ? new IllegalStateException(value) : new IllegalArgumentException(value);
    }

    /**
     * Identity helper. Returning the argument lets a catch write throw passThrough(e) while
     * keeping the original exception object.
     */
    private static Throwable passThrough(final Throwable t) {
        return t;
    }

    // Decodes one entry of the string table and caches it.
    private static String decryptString(final int keyA, final int keyB, final int keyK) {
        // keyA and keyK, XORed with a constant and cut to 16 bits, choose the table index. keyB
        // and keyK affect the result only on the first call for that index, because later calls
        // return the cached string whatever they pass.
        final int keyVal = (keyA ^ keyK ^ 0xFFFFD933) & 0xFFFF;
        if (stringCache[keyVal] == null) {
            final char[] chars = stringTable[keyVal].toCharArray();
            int keys;
            // The low byte of the entry's first char selects a master key from a fixed table of
            // 256 outcomes, cases 0 to 254 plus the default. That char is then decoded in place
            // like the rest.
            switch (chars[0] & 0xFF) {
                case 0: {
                    keys = 209;
                    break;
                }
                case 1: {
                    keys = 216;
                    break;
                }
                case 2: {
                    keys = 218;
                    break;
                }
                case 3: {
                    keys = 61;
                    break;
                }
                case 4: {
                    keys = 141;
                    break;
                }
                case 5: {
                    keys = 133;
                    break;
                }
                case 6: {
                    keys = 43;
                    break;
                }
                case 7: {
                    keys = 208;
                    break;
                }
                case 8: {
                    keys = 80;
                    break;
                }
                case 9: {
                    keys = 158;
                    break;
                }
                case 10: {
                    keys = 30;
                    break;
                }
                case 11: {
                    keys = 77;
                    break;
                }
                case 12: {
                    keys = 235;
                    break;
                }
                case 13: {
                    keys = 159;
                    break;
                }
                case 14: {
                    keys = 140;
                    break;
                }
                case 15: {
                    keys = 191;
                    break;
                }
                case 16: {
                    keys = 106;
                    break;
                }
                case 17: {
                    keys = 145;
                    break;
                }
                case 18: {
                    keys = 20;
                    break;
                }
                case 19: {
                    keys = 200;
                    break;
                }
                case 20: {
                    keys = 36;
                    break;
                }
                case 21: {
                    keys = 190;
                    break;
                }
                case 22: {
                    keys = 240;
                    break;
                }
                case 23: {
                    keys = 226;
                    break;
                }
                case 24: {
                    keys = 23;
                    break;
                }
                case 25: {
                    keys = 10;
                    break;
                }
                case 26: {
                    keys = 227;
                    break;
                }
                case 27: {
                    keys = 248;
                    break;
                }
                case 28: {
                    keys = 147;
                    break;
                }
                case 29: {
                    keys = 109;
                    break;
                }
                case 30: {
                    keys = 15;
                    break;
                }
                case 31: {
                    keys = 142;
                    break;
                }
                case 32: {
                    keys = 67;
                    break;
                }
                case 33: {
                    keys = 156;
                    break;
                }
                case 34: {
                    keys = 18;
                    break;
                }
                case 35: {
                    keys = 137;
                    break;
                }
                case 36: {
                    keys = 75;
                    break;
                }
                case 37: {
                    keys = 115;
                    break;
                }
                case 38: {
                    keys = 253;
                    break;
                }
                case 39: {
                    keys = 101;
                    break;
                }
                case 40: {
                    keys = 72;
                    break;
                }
                case 41: {
                    keys = 242;
                    break;
                }
                case 42: {
                    keys = 178;
                    break;
                }
                case 43: {
                    keys = 73;
                    break;
                }
                case 44: {
                    keys = 9;
                    break;
                }
                case 45: {
                    keys = 122;
                    break;
                }
                case 46: {
                    keys = 70;
                    break;
                }
                case 47: {
                    keys = 168;
                    break;
                }
                case 48: {
                    keys = 139;
                    break;
                }
                case 49: {
                    keys = 118;
                    break;
                }
                case 50: {
                    keys = 35;
                    break;
                }
                case 51: {
                    keys = 185;
                    break;
                }
                case 52: {
                    keys = 14;
                    break;
                }
                case 53: {
                    keys = 129;
                    break;
                }
                case 54: {
                    keys = 86;
                    break;
                }
                case 55: {
                    keys = 91;
                    break;
                }
                case 56: {
                    keys = 112;
                    break;
                }
                case 57: {
                    keys = 197;
                    break;
                }
                case 58: {
                    keys = 247;
                    break;
                }
                case 59: {
                    keys = 241;
                    break;
                }
                case 60: {
                    keys = 85;
                    break;
                }
                case 61: {
                    keys = 102;
                    break;
                }
                case 62: {
                    keys = 149;
                    break;
                }
                case 63: {
                    keys = 165;
                    break;
                }
                case 64: {
                    keys = 39;
                    break;
                }
                case 65: {
                    keys = 181;
                    break;
                }
                case 66: {
                    keys = 189;
                    break;
                }
                case 67: {
                    keys = 131;
                    break;
                }
                case 68: {
                    keys = 62;
                    break;
                }
                case 69: {
                    keys = 157;
                    break;
                }
                case 70: {
                    keys = 63;
                    break;
                }
                case 71: {
                    keys = 151;
                    break;
                }
                case 72: {
                    keys = 154;
                    break;
                }
                case 73: {
                    keys = 55;
                    break;
                }
                case 74: {
                    keys = 82;
                    break;
                }
                case 75: {
                    keys = 37;
                    break;
                }
                case 76: {
                    keys = 34;
                    break;
                }
                case 77: {
                    keys = 166;
                    break;
                }
                case 78: {
                    keys = 12;
                    break;
                }
                case 79: {
                    keys = 87;
                    break;
                }
                case 80: {
                    keys = 203;
                    break;
                }
                case 81: {
                    keys = 155;
                    break;
                }
                case 82: {
                    keys = 246;
                    break;
                }
                case 83: {
                    keys = 78;
                    break;
                }
                case 84: {
                    keys = 245;
                    break;
                }
                case 85: {
                    keys = 193;
                    break;
                }
                case 86: {
                    keys = 143;
                    break;
                }
                case 87: {
                    keys = 212;
                    break;
                }
                case 88: {
                    keys = 90;
                    break;
                }
                case 89: {
                    keys = 21;
                    break;
                }
                case 90: {
                    keys = 243;
                    break;
                }
                case 91: {
                    keys = 4;
                    break;
                }
                case 92: {
                    keys = 69;
                    break;
                }
                case 93: {
                    keys = 48;
                    break;
                }
                case 94: {
                    keys = 84;
                    break;
                }
                case 95: {
                    keys = 176;
                    break;
                }
                case 96: {
                    keys = 3;
                    break;
                }
                case 97: {
                    keys = 204;
                    break;
                }
                case 98: {
                    keys = 126;
                    break;
                }
                case 99: {
                    keys = 180;
                    break;
                }
                case 100: {
                    keys = 83;
                    break;
                }
                case 101: {
                    keys = 92;
                    break;
                }
                case 102: {
                    keys = 58;
                    break;
                }
                case 103: {
                    keys = 121;
                    break;
                }
                case 104: {
                    keys = 98;
                    break;
                }
                case 105: {
                    keys = 202;
                    break;
                }
                case 106: {
                    keys = 177;
                    break;
                }
                case 107: {
                    keys = 31;
                    break;
                }
                case 108: {
                    keys = 40;
                    break;
                }
                case 109: {
                    keys = 22;
                    break;
                }
                case 110: {
                    keys = 213;
                    break;
                }
                case 111: {
                    keys = 196;
                    break;
                }
                case 112: {
                    keys = 231;
                    break;
                }
                case 113: {
                    keys = 108;
                    break;
                }
                case 114: {
                    keys = 195;
                    break;
                }
                case 115: {
                    keys = 163;
                    break;
                }
                case 116: {
                    keys = 50;
                    break;
                }
                case 117: {
                    keys = 113;
                    break;
                }
                case 118: {
                    keys = 160;
                    break;
                }
                case 119: {
                    keys = 138;
                    break;
                }
                case 120: {
                    keys = 68;
                    break;
                }
                case 121: {
                    keys = 186;
                    break;
                }
                case 122: {
                    keys = 230;
                    break;
                }
                case 123: {
                    keys = 225;
                    break;
                }
                case 124: {
                    keys = 224;
                    break;
                }
                case 125: {
                    keys = 249;
                    break;
                }
                case 126: {
                    keys = 53;
                    break;
                }
                case 127: {
                    keys = 228;
                    break;
                }
                case 128: {
                    keys = 29;
                    break;
                }
                case 129: {
                    keys = 205;
                    break;
                }
                case 130: {
                    keys = 117;
                    break;
                }
                case 131: {
                    keys = 211;
                    break;
                }
                case 132: {
                    keys = 60;
                    break;
                }
                case 133: {
                    keys = 215;
                    break;
                }
                case 134: {
                    keys = 47;
                    break;
                }
                case 135: {
                    keys = 161;
                    break;
                }
                case 136: {
                    keys = 234;
                    break;
                }
                case 137: {
                    keys = 8;
                    break;
                }
                case 138: {
                    keys = 237;
                    break;
                }
                case 139: {
                    keys = 45;
                    break;
                }
                case 140: {
                    keys = 152;
                    break;
                }
                case 141: {
                    keys = 116;
                    break;
                }
                case 142: {
                    keys = 132;
                    break;
                }
                case 143: {
                    keys = 38;
                    break;
                }
                case 144: {
                    keys = 0;
                    break;
                }
                case 145: {
                    keys = 238;
                    break;
                }
                case 146: {
                    keys = 222;
                    break;
                }
                case 147: {
                    keys = 183;
                    break;
                }
                case 148: {
                    keys = 65;
                    break;
                }
                case 149: {
                    keys = 25;
                    break;
                }
                case 150: {
                    keys = 94;
                    break;
                }
                case 151: {
                    keys = 201;
                    break;
                }
                case 152: {
                    keys = 42;
                    break;
                }
                case 153: {
                    keys = 148;
                    break;
                }
                case 154: {
                    keys = 171;
                    break;
                }
                case 155: {
                    keys = 134;
                    break;
                }
                case 156: {
                    keys = 105;
                    break;
                }
                case 157: {
                    keys = 79;
                    break;
                }
                case 158: {
                    keys = 56;
                    break;
                }
                case 159: {
                    keys = 250;
                    break;
                }
                case 160: {
                    keys = 107;
                    break;
                }
                case 161: {
                    keys = 144;
                    break;
                }
                case 162: {
                    keys = 59;
                    break;
                }
                case 163: {
                    keys = 172;
                    break;
                }
                case 164: {
                    keys = 184;
                    break;
                }
                case 165: {
                    keys = 244;
                    break;
                }
                case 166: {
                    keys = 26;
                    break;
                }
                case 167: {
                    keys = 88;
                    break;
                }
                case 168: {
                    keys = 7;
                    break;
                }
                case 169: {
                    keys = 236;
                    break;
                }
                case 170: {
                    keys = 229;
                    break;
                }
                case 171: {
                    keys = 135;
                    break;
                }
                case 172: {
                    keys = 210;
                    break;
                }
                case 173: {
                    keys = 199;
                    break;
                }
                case 174: {
                    keys = 110;
                    break;
                }
                case 175: {
                    keys = 97;
                    break;
                }
                case 176: {
                    keys = 51;
                    break;
                }
                case 177: {
                    keys = 125;
                    break;
                }
                case 178: {
                    keys = 127;
                    break;
                }
                case 179: {
                    keys = 223;
                    break;
                }
                case 180: {
                    keys = 32;
                    break;
                }
                case 181: {
                    keys = 19;
                    break;
                }
                case 182: {
                    keys = 232;
                    break;
                }
                case 183: {
                    keys = 187;
                    break;
                }
                case 184: {
                    keys = 11;
                    break;
                }
                case 185: {
                    keys = 239;
                    break;
                }
                case 186: {
                    keys = 104;
                    break;
                }
                case 187: {
                    keys = 57;
                    break;
                }
                case 188: {
                    keys = 214;
                    break;
                }
                case 189: {
                    keys = 130;
                    break;
                }
                case 190: {
                    keys = 16;
                    break;
                }
                case 191: {
                    keys = 170;
                    break;
                }
                case 192: {
                    keys = 206;
                    break;
                }
                case 193: {
                    keys = 2;
                    break;
                }
                case 194: {
                    keys = 81;
                    break;
                }
                case 195: {
                    keys = 74;
                    break;
                }
                case 196: {
                    keys = 169;
                    break;
                }
                case 197: {
                    keys = 46;
                    break;
                }
                case 198: {
                    keys = 52;
                    break;
                }
                case 199: {
                    keys = 119;
                    break;
                }
                case 200: {
                    keys = 100;
                    break;
                }
                case 201: {
                    keys = 252;
                    break;
                }
                case 202: {
                    keys = 95;
                    break;
                }
                case 203: {
                    keys = 207;
                    break;
                }
                case 204: {
                    keys = 103;
                    break;
                }
                case 205: {
                    keys = 233;
                    break;
                }
                case 206: {
                    keys = 146;
                    break;
                }
                case 207: {
                    keys = 93;
                    break;
                }
                case 208: {
                    keys = 150;
                    break;
                }
                case 209: {
                    keys = 111;
                    break;
                }
                case 210: {
                    keys = 217;
                    break;
                }
                case 211: {
                    keys = 128;
                    break;
                }
                case 212: {
                    keys = 175;
                    break;
                }
                case 213: {
                    keys = 153;
                    break;
                }
                case 214: {
                    keys = 220;
                    break;
                }
                case 215: {
                    keys = 76;
                    break;
                }
                case 216: {
                    keys = 251;
                    break;
                }
                case 217: {
                    keys = 28;
                    break;
                }
                case 218: {
                    keys = 162;
                    break;
                }
                case 219: {
                    keys = 198;
                    break;
                }
                case 220: {
                    keys = 194;
                    break;
                }
                case 221: {
                    keys = 17;
                    break;
                }
                case 222: {
                    keys = 96;
                    break;
                }
                case 223: {
                    keys = 188;
                    break;
                }
                case 224: {
                    keys = 182;
                    break;
                }
                case 225: {
                    keys = 66;
                    break;
                }
                case 226: {
                    keys = 44;
                    break;
                }
                case 227: {
                    keys = 6;
                    break;
                }
                case 228: {
                    keys = 71;
                    break;
                }
                case 229: {
                    keys = 254;
                    break;
                }
                case 230: {
                    keys = 173;
                    break;
                }
                case 231: {
                    keys = 1;
                    break;
                }
                case 232: {
                    keys = 167;
                    break;
                }
                case 233: {
                    keys = 41;
                    break;
                }
                case 234: {
                    keys = 174;
                    break;
                }
                case 235: {
                    keys = 164;
                    break;
                }
                case 236: {
                    keys = 33;
                    break;
                }
                case 237: {
                    keys = 5;
                    break;
                }
                case 238: {
                    keys = 99;
                    break;
                }
                case 239: {
                    keys = 24;
                    break;
                }
                case 240: {
                    keys = 255;
                    break;
                }
                case 241: {
                    keys = 192;
                    break;
                }
                case 242: {
                    keys = 179;
                    break;
                }
                case 243: {
                    keys = 54;
                    break;
                }
                case 244: {
                    keys = 114;
                    break;
                }
                case 245: {
                    keys = 136;
                    break;
                }
                case 246: {
                    keys = 123;
                    break;
                }
                case 247: {
                    keys = 120;
                    break;
                }
                case 248: {
                    keys = 221;
                    break;
                }
                case 249: {
                    keys = 13;
                    break;
                }
                case 250: {
                    keys = 64;
                    break;
                }
                case 251: {
                    keys = 89;
                    break;
                }
                case 252: {
                    keys = 27;
                    break;
                }
                case 253: {
                    keys = 124;
                    break;
                }
                case 254: {
                    keys = 219;
                    break;
                }
                default: {
                    keys = 49;
                    break;
                }
            }
            final int masterKey = keys;
            // Two start keys come from keyB ^ keyK, one from its low byte and one from its next
            // byte. The master key is subtracted from each and the result is wrapped into 0 to
            // 255; for example a low byte of 16 with a master key of 209 gives 16 - 209 = -193,
            // plus 256 = 63.
            final int mixed = keyB ^ keyK;
            final int lowDiff = (mixed & 0xFF) - masterKey;
            int key1 = (lowDiff < 0) ? (lowDiff + 256) : lowDiff;
            final int highDiff = ((mixed & 0xFFFF) >>> 8) - masterKey;
            int key2 = (highDiff < 0) ? (highDiff + 256) : highDiff;
            // Even positions use key1 and odd positions key2. After each char is decoded, its key
            // becomes the 8-bit rotate-right-by-3 of the old key XORed with the decoded char; for
            // example key 0x01 rotates to 0x20 before the XOR. Each char therefore depends on
            // every earlier char in its stream.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] ^= (char)key1;
                    key1 = (((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xFF);
                }
                else {
                    chars[i] ^= (char)key2;
                    key2 = (((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xFF);
                }
            }
            // Interning makes equal results from different indexes share one String instance.
            stringCache[keyVal] = new String(chars).intern();
        }
        return stringCache[keyVal];
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as is. The declared
        // RuntimeException is never returned; the return type only lets callers write throw
        // sneakyThrow(t) where the compiler expects a throw.
        throw (T)thrown;
    }

    static {
        // Fills stringTable by splitting packed data into chunks whose length is given by the char
        // just before each chunk. Each chunk is XOR-decoded with xorKey mixed with a
        // position-dependent shift. A second pass, over another packed string with its own first
        // length and key, appends to the same array.
        final String[] decoded = new String[14];
        int itemCounter = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; later lengths are read from the data itself.
        char chunkLength = '\b';
        int position = -1;
        int xorKey = 104;
        boolean secondPass = false;
        while (true) {
            // Steps past the length char, or on the first round from -1 to 0, before the chunk is
            // taken.
            position++;
            final char[] encryptedValues = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int keyShiftValue;
                // The shift cycles through seven values by j mod 7, so each char is XORed with
                // xorKey ^ shift. With xorKey 104, the first char of a chunk uses 104 ^ 32 = 72.
                switch (j % 7) {
                    case 0: {
                        keyShiftValue = 32;
                        break;
                    }
                    case 1: {
                        keyShiftValue = 26;
                        break;
                    }
                    case 2: {
                        keyShiftValue = 2;
                        break;
                    }
                    case 3: {
                        keyShiftValue = 61;
                        break;
                    }
                    case 4: {
                        keyShiftValue = 55;
                        break;
                    }
                    case 5: {
                        keyShiftValue = 19;
                        break;
                    }
                    default: {
                        keyShiftValue = 86;
                        break;
                    }
                }
                encryptedValues[j] = (char)(encryptedValues[j] ^ (xorKey ^ keyShiftValue));
                j++;
            } while (j < encryptedValues.length);
            // Each decoded chunk takes the next slot, so the chunks across both passes must not
            // exceed the 14 slots.
            decoded[itemCounter++] = new String(encryptedValues).intern();
            position += chunkLength;
            // When another length char remains, it becomes the next chunk length and the loop
            // repeats.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The end of the first packed string switches to the second one with its own first
            // length and key; the end of the second stops the loop.
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            xorKey = 46;
            secondPass = true;
        }
        stringTable = decoded;
        // The cache is sized like the table and starts empty; decryptString fills it on demand.
        stringCache = new String[14];
    }
}
