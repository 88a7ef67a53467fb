/*
 * Supplies build dates from the running application's ApplicationInfoEx, builds Df records, and
 * returns a checker that accepts or rejects an entry by its runtime type. Most calls go through a
 * Method that bo.d looks up from a constant key plus a seed and that is then invoked reflectively.
 * Each InvocationTargetException is unwrapped so the callee's own exception propagates, and an
 * outer catch passes every throwable through rethrow, so checked exceptions leave without being
 * declared. Failure messages are formatted from a seven-entry string table that the static
 * initializer loads and decodeString decodes lazily into a shared cache.
 */
package com.intellij.ide.D.C;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract implementation of o; subclasses inherit the date lookups, the checker and the Df
 * factory. All reflective targets are resolved at call time through bo, not held in fields.
 */
public abstract class J implements com.intellij.ide.D.o {
    /**
     * Reads the major release build date of the application and converts it to a Date through a
     * reflectively resolved method. When seed is positive and that conversion yields null, it also
     * invokes a third resolved static method before returning. It returns the converted value in
     * that case too.
     */
    @Override
    @NotNull
    public Date A(long seed) {
        try {
            try {
                // bo.d() with no arguments supplies the argument array for a call that takes none;
                // the constant key and the seed given to bo.d(key, seed) choose the Method.
                Object[] args = bo.d();
                Method method = bo.d(-700802807614518047L, seed);
                ApplicationInfoEx applicationInfo;
                try {
                    // The receiver is null, so the resolved method is static; Java reflection
                    // ignores the receiver only for static methods.
                    applicationInfo = (ApplicationInfoEx) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    // Throws the callee's own exception instead of the reflection wrapper, so
                    // callers see the same type a direct call would throw.
                    throw ex.getTargetException();
                }
                Calendar calendar = applicationInfo.getMajorReleaseBuildDate();
                Object[] dateArgs = bo.d();
                // This Method is invoked on the Calendar instance, so it must be an instance
                // method that Calendar has or inherits and that returns a Date.
                Method dateMethod = bo.d(-666278903796274427L, seed);
                Date result;
                try {
                    result = (Date) dateMethod.invoke(calendar, dateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Both conditions must hold: a non-positive seed skips the extra call even when
                // the date is null.
                if (seed > 0 && result == null) {
                    // bo.a(0) packs the single argument 0 into the array passed to the static
                    // method below.
                    Object[] missingDateArgs = bo.a(0);
                    Method missingDateMethod = bo.d(-700606735011039164L, seed);
                    try {
                        missingDateMethod.invoke(null, missingDateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        } catch (Throwable ex) {
            // rethrow never returns; writing throw here only tells the compiler that the method
            // cannot fall off its end.
            throw rethrow(ex);
        }
    }

    /**
     * Takes the application's build time Calendar, turns it into an Instant and passes that to a
     * resolved static method that must return a Date. Unlike A, there is no null handling and no
     * extra call.
     */
    @Override
    public Date D_3(long seed) {
        try {
            Object[] args = bo.d();
            Method method = bo.d(-8035985388983735587L, seed);
            ApplicationInfoEx applicationInfo;
            try {
                applicationInfo = (ApplicationInfoEx) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            // getBuildTime().toInstant() runs directly, not reflectively, so an exception from it
            // reaches the outer catch without wrapping.
            Object[] instantArgs = bo.a(applicationInfo.getBuildTime().toInstant());
            Method dateMethod = bo.d(-8035878010223714107L, seed);
            try {
                return (Date) dateMethod.invoke(null, instantArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * The returned lambda checks one entry per call. Its only normal results are false for a null
     * entry and true for an entry that clears every check and is not flagged. Every other path
     * throws m, Y, R or T.
     */
    @Override
    public com.intellij.ide.D.d D() {
        // Returns false for a null entry and true when the entry passes all checks; otherwise throws.
        return context -> {
            try {
                // Every key below is this fixed seed XORed with a constant, so the keys are the
                // same on every call of the lambda.
                long seed = 68859649700583L;
                long messageKey = seed ^ 0x5c12cc366086L;
                // The 64-bit key is split into a 32-bit high part, the 24 bits 8..31 and the low
                // byte. For example, 0x00001234ABCDEF56 gives 0x1234, 0xABCDEF and 0x56: << 32
                // drops the high half, and >>> 40 then drops the low byte.
                int messageHigh = (int) (messageKey >>> 32);
                int messageMid = (int) (messageKey << 32 >>> 40);
                int messageLow = (int) (messageKey << 56 >>> 56);
                long dpKey = seed ^ 0x1ab7d52e5e7fL;
                long selfKey = seed ^ 0x799960843fb9L;
                long textKey = seed ^ 0x44006ab89a32L;
                int textHigh = (int) (textKey >>> 32);
                int textMid = (int) (textKey << 32 >>> 40);
                int textLow = (int) (textKey << 56 >>> 56);
                long checkKey = seed ^ 0x15a95741d26eL;
                long adKey = seed ^ 0x385871fedae4L;
                long flagKey = seed ^ 0x49005d8d2728L;
                int flagHigh = (int) (flagKey >>> 32);
                int flagMid = (int) (flagKey << 32 >>> 40);
                int flagLow = (int) (flagKey << 56 >>> 56);
                long dfCheckKey = seed ^ 0x486e533a1a79L;
                long dfTextKey = seed ^ 0x280f351b265aL;
                long kpKey = seed ^ 0x3b594c1e5b4bL;
                long compareKey = seed ^ 0x5238160968c6L;
                long dateKey = seed ^ 0x200b5bff3299L;
                long errorKey = seed ^ 0x72a48204b142L;

                Object[] args;
                Method method;

                if (context == null) return false;
                // An A entry is never accepted. The message method is static and gets the three
                // key parts, a string from the table and an empty varargs array, and its result
                // becomes the text of m.
                if (context instanceof com.intellij.D.X.A) {
                    // The seed is narrowed to int before it is given to decodeString, where it is
                    // XORed into the table index and the decoding key.
                    args = bo.a(messageHigh, messageMid, (byte) messageLow, decodeString(1560960068, 1560943641, (int) seed), new Object[0]);
                    method = bo.d(-5520824652933673396L, seed);
                    String msg;
                    try {
                        msg = (String) method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    throw new m(msg);
                }
                // Dp and Df are tested with separate ifs, not else-if, so an entry of a type that
                // is both runs both branches before the shared flag check.
                if (context instanceof Dp) {
                    Dp dp = (Dp) context;
                    args = bo.a(dpKey);
                    method = bo.d(-5528907855891773189L, seed);
                    Ad ad;
                    try {
                        // The Ad is obtained from the entry itself; every later check in this
                        // branch except the mapped one is run against this same Ad.
                        ad = (Ad) method.invoke(dp, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }

                    args = bo.a(selfKey);
                    method = bo.d(-5518323962375839855L, seed);
                    Object owner;
                    try {
                        // The owner comes from a method invoked on this checker's enclosing J
                        // instance, so subclasses decide what owner is used.
                        owner = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    args = bo.a(textHigh, textMid, (byte) textLow);
                    method = bo.d(-5518449587003444676L, seed);
                    String text;
                    try {
                        text = (String) method.invoke(owner, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The same resolved method with checkKey performs each check against an Ad,
                    // given a different predicate object each time (V, De, M, Dj). Here V wraps
                    // the owner's text.
                    args = bo.a(new V(text), checkKey);
                    method = bo.d(-5528840970496741661L, seed);
                    Object textResult;
                    try {
                        textResult = method.invoke(ad, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Boolean.TRUE.equals treats null and false alike, so any result other than
                    // TRUE rejects the entry with Y.
                    if (!Boolean.TRUE.equals(textResult)) {
                        args = bo.a(messageHigh, messageMid, (byte) messageLow, decodeString(1560960069, 1560936927, (int) seed), new Object[0]);
                        method = bo.d(-5520824652933673396L, seed);
                        String msg;
                        try {
                            msg = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        throw new Y(msg);
                    }

                    // The third argument is read through bo.c(...).get(null), meaning a static
                    // value. The resolved static method receives it with Function.class in a Class
                    // array and must return a Function.
                    args = bo.a(null, new Class[]{Function.class}, bo.c(-5645116016728792621L, seed).get(null));
                    method = bo.d(-5645209362430654145L, seed);
                    Object functionObject;
                    try {
                        functionObject = method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Function function = (Function) functionObject;
                    args = bo.a(new De(), checkKey);
                    method = bo.d(-5528840970496741661L, seed);
                    Object deResult;
                    try {
                        deResult = method.invoke(ad, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The result of the De check is fed to the Function, and the output is wrapped
                    // in a new Ad with adKey so it can be checked with M.
                    args = bo.a(deResult);
                    method = bo.d(-5504839007913976977L, seed);
                    Object mapped;
                    try {
                        mapped = method.invoke(function, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Ad mappedAd = new Ad(mapped, adKey);
                    args = bo.a(new M(), checkKey);
                    method = bo.d(-5528840970496741661L, seed);
                    Object mappedResult;
                    try {
                        mappedResult = method.invoke(mappedAd, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The sense is reversed from the V check: here a TRUE result is what rejects
                    // the entry.
                    if (Boolean.TRUE.equals(mappedResult)) {
                        args = bo.a(messageHigh, messageMid, (byte) messageLow, decodeString(1560960070, 1560946641, (int) seed), new Object[0]);
                        method = bo.d(-5520824652933673396L, seed);
                        String msg;
                        try {
                            msg = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        throw new Y(msg);
                    }

                    args = bo.a(new Dj(), checkKey);
                    method = bo.d(-5528840970496741661L, seed);
                    Object djResult;
                    try {
                        djResult = method.invoke(ad, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // A TRUE Dj result makes the entry's own flag decisive inside this branch. A
                    // flagged entry is rejected with R here, before the Df branch and the shared
                    // check run.
                    if (Boolean.TRUE.equals(djResult)) {
                        args = bo.a(flagHigh, flagMid, (byte) flagLow);
                        method = bo.d(-5523815445164990074L, seed);
                        boolean flagged;
                        try {
                            // The cast unboxes the result, so a null from the flag method would
                            // raise NullPointerException, which the outer catch rethrows.
                            flagged = (Boolean) method.invoke(context, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flagged) throw new R();
                    }
                }
                // For Df the check only runs when the entry reports that it applies. When it does
                // not, the entry goes straight to the shared flag check.
                if (context instanceof Df) {
                    Df df = (Df) context;
                    args = bo.a(dfCheckKey);
                    method = bo.d(-5516167606279910587L, seed);
                    boolean applies;
                    try {
                        applies = (Boolean) method.invoke(df, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (applies) {
                        args = bo.a(dfTextKey);
                        method = bo.d(-5694435579009202763L, seed);
                        String dfText;
                        try {
                            dfText = (String) method.invoke(df, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // The Df text is wrapped in Kp, and Kp supplies the expected string that
                        // the owner's value must reproduce.
                        Kp kp = new Kp(dfText);
                        args = bo.a(kpKey);
                        method = bo.d(-5689434524943577708L, seed);
                        String expected;
                        try {
                            expected = (String) method.invoke(kp, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }

                        // matches starts false, so a null expected string rejects the entry
                        // without computing the actual value.
                        boolean matches = false;
                        if (expected != null) {
                            args = bo.a(selfKey);
                            method = bo.d(-5518323962375839855L, seed);
                            Object owner;
                            try {
                                owner = method.invoke(this, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            args = bo.a(textHigh, textMid, (byte) textLow);
                            method = bo.d(-5518449587003444676L, seed);
                            Object text;
                            try {
                                text = method.invoke(owner, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // compareKey and the owner's text go to a static method whose String
                            // result is compared with the expected one.
                            args = bo.a(compareKey, text);
                            method = bo.d(-5711756192211502882L, seed);
                            String actual;
                            try {
                                actual = (String) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // equals is called on expected, which is known to be non-null here, so
                            // a null actual value simply fails the match.
                            matches = expected.equals(actual);
                        }
                        if (!matches) {
                            args = bo.a(messageHigh, messageMid, (byte) messageLow, decodeString(1560960071, 1560952236, (int) seed), new Object[0]);
                            method = bo.d(-5520824652933673396L, seed);
                            String msg;
                            try {
                                msg = (String) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            throw new Y(msg);
                        }
                    }
                }

                // Every entry that reaches this point is non-null and not an A, since the A branch
                // always throws. The flag check is the last step for all of them.
                args = bo.a(flagHigh, flagMid, (byte) flagLow);
                method = bo.d(-5523815445164990074L, seed);
                boolean flagged;
                try {
                    flagged = (Boolean) method.invoke(context, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // An unflagged entry is accepted here, whatever its type.
                if (!flagged) return true;
                // A flagged Dm entry is rejected with R and no date. Any other flagged entry reads
                // its date and is rejected with T carrying that date and errorKey.
                if (context instanceof Dm) throw new R();
                args = bo.a(dateKey);
                method = bo.d(-5710645607044707315L, seed);
                Date date;
                try {
                    date = (Date) method.invoke(context, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                throw new T(date, errorKey);
            } catch (Throwable ex) {
                throw rethrow(ex);
            }
        };
    }

    /**
     * Always throws IllegalStateException and never returns normally. The message is a format
     * pattern from the string table filled with two more table entries, and param plays no part in
     * it.
     */
    private static void fail(int param) {
        long seed = 19298074268566L;
        // The int cast of the seed is XORed into both the table index and the decoding key, so
        // these three calls only resolve correctly with this exact seed.
        throw new IllegalStateException(String.format(decodeString(-786203343, -786219525, (int) seed), decodeString(-786203344, -786203933, (int) seed), decodeString(-786203341, 786220540, (int) seed)));
    }


    /**
     * Returns its argument as is; A throws whatever this returns.
     */
    private static Exception unwrap(Exception e) {
        return e;
    }

    /**
     * Maps year to 2000000 + year * 100, for example 23 gives 2002300 and 2023 gives 2202300. The
     * result overflows int once year passes about 21 million.
     */
    public static int buildNumber(int year) {
        return 2000000 + year * 100;
    }

    /**
     * Splits the packed long to into three values, the same way the checker splits its keys. The
     * XOR result supplies the high 32 bits, bits 8..31 and the low byte, which go into the third,
     * fourth and tenth Df constructor positions in that order.
     */
    @Override
    public Df D(String id, long hash, final String buildDate, final String from, int buildNumber, long to, final String completeMsg, final String changeMsg, final String footer) {
        // The XOR constant is part of the packing format: the value passed as to must already be
        // XORed with it, or the three parts will not match what Df expects.
        long tmp = to ^ 0x7BFB7217A0CFL;
        return new Df(id, hash, (int) (tmp >>> 32), (int) (tmp << 32 >>> 40), buildDate, from, buildNumber, completeMsg, changeMsg, (byte) (tmp << 56 >>> 56), footer);
    }

    /**
     * Returns the shadow instance from ApplicationInfoImpl; A and D_3 obtain their instance
     * reflectively rather than through this method.
     */
    protected static ApplicationInfoEx getApplicationInfo() {
        return ApplicationInfoImpl.getShadowInstance();
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int seed, int key, int caseIx) {
        // Only the low 16 bits of the XOR pick the entry, and the result must be below the table
        // length of 7, or the array access throws.
        final int index = (seed ^ caseIx ^ 0xffffeea3) & 0xFFFF;
        // Once an entry is cached, later calls with the same index return it without regard to
        // key, so key and the first character only matter on the first decode.
        if (decodedStrings[index] == null) {
            final char[] encoded = encodedStrings[index].toCharArray();
            int baseHigh;

            // The low byte of the first encoded character selects a base value from a fixed table
            // of 256 cases. Every byte value is covered, 255 by the default.
            switch (encoded[0] & 0xFF) {
                case 0:
                    baseHigh = 0xD6;
                    break;
                case 1:
                    baseHigh = 0xA0;
                    break;
                case 2:
                    baseHigh = 0xCC;
                    break;
                case 3:
                    baseHigh = 0x94;
                    break;
                case 4:
                    baseHigh = 0xD7;
                    break;
                case 5:
                    baseHigh = 0xEE;
                    break;
                case 6:
                    baseHigh = 0x3D;
                    break;
                case 7:
                    baseHigh = 0x36;
                    break;
                case 8:
                    baseHigh = 0xF2;
                    break;
                case 9:
                    baseHigh = 0xBD;
                    break;
                case 10:
                    baseHigh = 0xB1;
                    break;
                case 11:
                    baseHigh = 0x8E;
                    break;
                case 12:
                    baseHigh = 0x8A;
                    break;
                case 13:
                    baseHigh = 0x68;
                    break;
                case 14:
                    baseHigh = 0x66;
                    break;
                case 15:
                    baseHigh = 0x89;
                    break;
                case 16:
                    baseHigh = 0x47;
                    break;
                case 17:
                    baseHigh = 0xA4;
                    break;
                case 18:
                    baseHigh = 0xF6;
                    break;
                case 19:
                    baseHigh = 0xEF;
                    break;
                case 20:
                    baseHigh = 0x18;
                    break;
                case 21:
                    baseHigh = 0x59;
                    break;
                case 22:
                    baseHigh = 0xFE;
                    break;
                case 23:
                    baseHigh = 0xD3;
                    break;
                case 24:
                    baseHigh = 0x2E;
                    break;
                case 25:
                    baseHigh = 0x33;
                    break;
                case 26:
                    baseHigh = 0x7F;
                    break;
                case 27:
                    baseHigh = 0xF7;
                    break;
                case 28:
                    baseHigh = 0x11;
                    break;
                case 29:
                    baseHigh = 0x39;
                    break;
                case 30:
                    baseHigh = 0x5F;
                    break;
                case 31:
                    baseHigh = 0x5C;
                    break;
                case 32:
                    baseHigh = 0x6B;
                    break;
                case 33:
                    baseHigh = 0x5E;
                    break;
                case 34:
                    baseHigh = 0x9B;
                    break;
                case 35:
                    baseHigh = 0x19;
                    break;
                case 36:
                    baseHigh = 0x99;
                    break;
                case 37:
                    baseHigh = 0xC3;
                    break;
                case 38:
                    baseHigh = 0x85;
                    break;
                case 39:
                    baseHigh = 0xC9;
                    break;
                case 40:
                    baseHigh = 0x92;
                    break;
                case 41:
                    baseHigh = 0x38;
                    break;
                case 42:
                    baseHigh = 0xFD;
                    break;
                case 43:
                    baseHigh = 0x63;
                    break;
                case 44:
                    baseHigh = 0x57;
                    break;
                case 45:
                    baseHigh = 0xD5;
                    break;
                case 46:
                    baseHigh = 0xAF;
                    break;
                case 47:
                    baseHigh = 0x84;
                    break;
                case 48:
                    baseHigh = 0x00;
                    break;
                case 49:
                    baseHigh = 0x86;
                    break;
                case 50:
                    baseHigh = 0xEC;
                    break;
                case 51:
                    baseHigh = 0xF8;
                    break;
                case 52:
                    baseHigh = 0xD9;
                    break;
                case 53:
                    baseHigh = 0x74;
                    break;
                case 54:
                    baseHigh = 0x0B;
                    break;
                case 55:
                    baseHigh = 0x4A;
                    break;
                case 56:
                    baseHigh = 0x16;
                    break;
                case 57:
                    baseHigh = 0x50;
                    break;
                case 58:
                    baseHigh = 0xC0;
                    break;
                case 59:
                    baseHigh = 0x1D;
                    break;
                case 60:
                    baseHigh = 0xA1;
                    break;
                case 61:
                    baseHigh = 0x01;
                    break;
                case 62:
                    baseHigh = 0xF0;
                    break;
                case 63:
                    baseHigh = 0xE0;
                    break;
                case 64:
                    baseHigh = 0xEA;
                    break;
                case 65:
                    baseHigh = 0x81;
                    break;
                case 66:
                    baseHigh = 0xDD;
                    break;
                case 67:
                    baseHigh = 0xBF;
                    break;
                case 68:
                    baseHigh = 0x56;
                    break;
                case 69:
                    baseHigh = 0x48;
                    break;
                case 70:
                    baseHigh = 0x87;
                    break;
                case 71:
                    baseHigh = 0xC7;
                    break;
                case 72:
                    baseHigh = 0xC6;
                    break;
                case 73:
                    baseHigh = 0xCA;
                    break;
                case 74:
                    baseHigh = 0x77;
                    break;
                case 75:
                    baseHigh = 0x5B;
                    break;
                case 76:
                    baseHigh = 0x3F;
                    break;
                case 77:
                    baseHigh = 0x9D;
                    break;
                case 78:
                    baseHigh = 0x93;
                    break;
                case 79:
                    baseHigh = 0x49;
                    break;
                case 80:
                    baseHigh = 0xE2;
                    break;
                case 81:
                    baseHigh = 0x2F;
                    break;
                case 82:
                    baseHigh = 0x60;
                    break;
                case 83:
                    baseHigh = 0x21;
                    break;
                case 84:
                    baseHigh = 0x8D;
                    break;
                case 85:
                    baseHigh = 0x7C;
                    break;
                case 86:
                    baseHigh = 0x5A;
                    break;
                case 87:
                    baseHigh = 0xB3;
                    break;
                case 88:
                    baseHigh = 0x6A;
                    break;
                case 89:
                    baseHigh = 0x20;
                    break;
                case 90:
                    baseHigh = 0xA3;
                    break;
                case 91:
                    baseHigh = 0x6F;
                    break;
                case 92:
                    baseHigh = 0x40;
                    break;
                case 93:
                    baseHigh = 0x23;
                    break;
                case 94:
                    baseHigh = 0x7A;
                    break;
                case 95:
                    baseHigh = 0x3C;
                    break;
                case 96:
                    baseHigh = 0xD1;
                    break;
                case 97:
                    baseHigh = 0x04;
                    break;
                case 98:
                    baseHigh = 0xD2;
                    break;
                case 99:
                    baseHigh = 0x73;
                    break;
                case 100:
                    baseHigh = 0xC5;
                    break;
                case 101:
                    baseHigh = 0xB2;
                    break;
                case 102:
                    baseHigh = 0x4C;
                    break;
                case 103:
                    baseHigh = 0x2D;
                    break;
                case 104:
                    baseHigh = 0x6C;
                    break;
                case 105:
                    baseHigh = 0xF9;
                    break;
                case 106:
                    baseHigh = 0xE4;
                    break;
                case 107:
                    baseHigh = 0x32;
                    break;
                case 108:
                    baseHigh = 0x9A;
                    break;
                case 109:
                    baseHigh = 0xF3;
                    break;
                case 110:
                    baseHigh = 0x2B;
                    break;
                case 111:
                    baseHigh = 0x8F;
                    break;
                case 112:
                    baseHigh = 0x91;
                    break;
                case 113:
                    baseHigh = 0x97;
                    break;
                case 114:
                    baseHigh = 0x52;
                    break;
                case 115:
                    baseHigh = 0x3B;
                    break;
                case 116:
                    baseHigh = 0x30;
                    break;
                case 117:
                    baseHigh = 0xB9;
                    break;
                case 118:
                    baseHigh = 0xE8;
                    break;
                case 119:
                    baseHigh = 0x4D;
                    break;
                case 120:
                    baseHigh = 0x43;
                    break;
                case 121:
                    baseHigh = 0x0F;
                    break;
                case 122:
                    baseHigh = 0x69;
                    break;
                case 123:
                    baseHigh = 0x10;
                    break;
                case 124:
                    baseHigh = 0x42;
                    break;
                case 125:
                    baseHigh = 0xBA;
                    break;
                case 126:
                    baseHigh = 0xAB;
                    break;
                case 127:
                    baseHigh = 0x45;
                    break;
                case 128:
                    baseHigh = 0x61;
                    break;
                case 129:
                    baseHigh = 0x55;
                    break;
                case 130:
                    baseHigh = 0x0E;
                    break;
                case 131:
                    baseHigh = 0x35;
                    break;
                case 132:
                    baseHigh = 0x82;
                    break;
                case 133:
                    baseHigh = 0x90;
                    break;
                case 134:
                    baseHigh = 0xDB;
                    break;
                case 135:
                    baseHigh = 0x58;
                    break;
                case 136:
                    baseHigh = 0x71;
                    break;
                case 137:
                    baseHigh = 0xA5;
                    break;
                case 138:
                    baseHigh = 0xDF;
                    break;
                case 139:
                    baseHigh = 0x2A;
                    break;
                case 140:
                    baseHigh = 0x4B;
                    break;
                case 141:
                    baseHigh = 0x3E;
                    break;
                case 142:
                    baseHigh = 0x88;
                    break;
                case 143:
                    baseHigh = 0x8B;
                    break;
                case 144:
                    baseHigh = 0x4F;
                    break;
                case 145:
                    baseHigh = 0x25;
                    break;
                case 146:
                    baseHigh = 0x44;
                    break;
                case 147:
                    baseHigh = 0x08;
                    break;
                case 148:
                    baseHigh = 0x7E;
                    break;
                case 149:
                    baseHigh = 0x72;
                    break;
                case 150:
                    baseHigh = 0xC4;
                    break;
                case 151:
                    baseHigh = 0xE7;
                    break;
                case 152:
                    baseHigh = 0xAE;
                    break;
                case 153:
                    baseHigh = 0x09;
                    break;
                case 154:
                    baseHigh = 0xE9;
                    break;
                case 155:
                    baseHigh = 0x34;
                    break;
                case 156:
                    baseHigh = 0xB7;
                    break;
                case 157:
                    baseHigh = 0x4E;
                    break;
                case 158:
                    baseHigh = 0xFA;
                    break;
                case 159:
                    baseHigh = 0x79;
                    break;
                case 160:
                    baseHigh = 0x05;
                    break;
                case 161:
                    baseHigh = 0xB4;
                    break;
                case 162:
                    baseHigh = 0x80;
                    break;
                case 163:
                    baseHigh = 0xE6;
                    break;
                case 164:
                    baseHigh = 0xDA;
                    break;
                case 165:
                    baseHigh = 0xA8;
                    break;
                case 166:
                    baseHigh = 0x24;
                    break;
                case 167:
                    baseHigh = 0xBB;
                    break;
                case 168:
                    baseHigh = 0xCB;
                    break;
                case 169:
                    baseHigh = 0x7B;
                    break;
                case 170:
                    baseHigh = 0xD8;
                    break;
                case 171:
                    baseHigh = 0x0D;
                    break;
                case 172:
                    baseHigh = 0x0A;
                    break;
                case 173:
                    baseHigh = 0xBC;
                    break;
                case 174:
                    baseHigh = 0x17;
                    break;
                case 175:
                    baseHigh = 0xB5;
                    break;
                case 176:
                    baseHigh = 0x46;
                    break;
                case 177:
                    baseHigh = 0xE1;
                    break;
                case 178:
                    baseHigh = 0x83;
                    break;
                case 179:
                    baseHigh = 0x03;
                    break;
                case 180:
                    baseHigh = 0xDE;
                    break;
                case 181:
                    baseHigh = 0xA9;
                    break;
                case 182:
                    baseHigh = 0x06;
                    break;
                case 183:
                    baseHigh = 0x3A;
                    break;
                case 184:
                    baseHigh = 0xCF;
                    break;
                case 185:
                    baseHigh = 0xB8;
                    break;
                case 186:
                    baseHigh = 0xC2;
                    break;
                case 187:
                    baseHigh = 0x15;
                    break;
                case 188:
                    baseHigh = 0x70;
                    break;
                case 189:
                    baseHigh = 0x9E;
                    break;
                case 190:
                    baseHigh = 0x78;
                    break;
                case 191:
                    baseHigh = 0x26;
                    break;
                case 192:
                    baseHigh = 0x9C;
                    break;
                case 193:
                    baseHigh = 0x13;
                    break;
                case 194:
                    baseHigh = 0x75;
                    break;
                case 195:
                    baseHigh = 0x7D;
                    break;
                case 196:
                    baseHigh = 0xFC;
                    break;
                case 197:
                    baseHigh = 0x6D;
                    break;
                case 198:
                    baseHigh = 0x12;
                    break;
                case 199:
                    baseHigh = 0x28;
                    break;
                case 200:
                    baseHigh = 0xAD;
                    break;
                case 201:
                    baseHigh = 0x54;
                    break;
                case 202:
                    baseHigh = 0x95;
                    break;
                case 203:
                    baseHigh = 0xCD;
                    break;
                case 204:
                    baseHigh = 0x51;
                    break;
                case 205:
                    baseHigh = 0x07;
                    break;
                case 206:
                    baseHigh = 0x98;
                    break;
                case 207:
                    baseHigh = 0xFF;
                    break;
                case 208:
                    baseHigh = 0xED;
                    break;
                case 209:
                    baseHigh = 0xB6;
                    break;
                case 210:
                    baseHigh = 0xE5;
                    break;
                case 211:
                    baseHigh = 0xE3;
                    break;
                case 212:
                    baseHigh = 0x29;
                    break;
                case 213:
                    baseHigh = 0xC1;
                    break;
                case 214:
                    baseHigh = 0x2C;
                    break;
                case 215:
                    baseHigh = 0x0C;
                    break;
                case 216:
                    baseHigh = 0xD4;
                    break;
                case 217:
                    baseHigh = 0xDC;
                    break;
                case 218:
                    baseHigh = 0x22;
                    break;
                case 219:
                    baseHigh = 0xC8;
                    break;
                case 220:
                    baseHigh = 0x53;
                    break;
                case 221:
                    baseHigh = 0x5D;
                    break;
                case 222:
                    baseHigh = 0x76;
                    break;
                case 223:
                    baseHigh = 0x02;
                    break;
                case 224:
                    baseHigh = 0x1B;
                    break;
                case 225:
                    baseHigh = 0xAA;
                    break;
                case 226:
                    baseHigh = 0x64;
                    break;
                case 227:
                    baseHigh = 0x8C;
                    break;
                case 228:
                    baseHigh = 0x1A;
                    break;
                case 229:
                    baseHigh = 0x37;
                    break;
                case 230:
                    baseHigh = 0x27;
                    break;
                case 231:
                    baseHigh = 0xFB;
                    break;
                case 232:
                    baseHigh = 0xAC;
                    break;
                case 233:
                    baseHigh = 0xF5;
                    break;
                case 234:
                    baseHigh = 0xCE;
                    break;
                case 235:
                    baseHigh = 0x65;
                    break;
                case 236:
                    baseHigh = 0xD0;
                    break;
                case 237:
                    baseHigh = 0x1F;
                    break;
                case 238:
                    baseHigh = 0xBE;
                    break;
                case 239:
                    baseHigh = 0xF4;
                    break;
                case 240:
                    baseHigh = 0x6E;
                    break;
                case 241:
                    baseHigh = 0x96;
                    break;
                case 242:
                    baseHigh = 0x9F;
                    break;
                case 243:
                    baseHigh = 0xEB;
                    break;
                case 244:
                    baseHigh = 0x1C;
                    break;
                case 245:
                    baseHigh = 0x62;
                    break;
                case 246:
                    baseHigh = 0xA2;
                    break;
                case 247:
                    baseHigh = 0xA6;
                    break;
                case 248:
                    baseHigh = 0x1E;
                    break;
                case 249:
                    baseHigh = 0xA7;
                    break;
                case 250:
                    baseHigh = 0x67;
                    break;
                case 251:
                    baseHigh = 0x14;
                    break;
                case 252:
                    baseHigh = 0x41;
                    break;
                case 253:
                    baseHigh = 0x31;
                    break;
                case 254:
                    baseHigh = 0xF1;
                    break;
                default:
                    baseHigh = 0xB0;
            }

            // Each of the two starting keys is one byte of key ^ caseIx minus the base, taken
            // modulo 256. For example, a low byte of 0x10 with base 0x20 gives -16 and then 240.
            int mixedKey = key ^ caseIx;
            int keyLow = (mixedKey & 0xFF) - baseHigh;
            if (keyLow < 0) keyLow += 256;
            int keyHigh = (mixedKey & 0xFFFF) >>> 8;
            keyHigh -= baseHigh;
            if (keyHigh < 0) keyHigh += 256;

            // The first character is decoded too: it only chose the base and is part of the
            // output.
            for (int i = 0; i < encoded.length; i++) {

                // Even and odd positions use independent key streams, so each stream depends only
                // on the characters of its own parity that were already decoded.
                if ((i % 2) == 0) {
                    encoded[i] = (char) ((encoded[i] ^ keyLow));
                    // After each character the 8-bit key is rotated right by 3 and XORed with the
                    // decoded character; for example a key of 0x01 rotates to 0x20. Because of
                    // this chaining, decoding has to run in order from index 0.
                    keyLow = ((keyLow >>> 3) | (keyLow << 5)) ^ (encoded[i]);
                    // Masking keeps the key in 0..255, since the left shift and characters above
                    // 0xFF can set higher bits.
                    keyLow &= 0xFF;
                } else {
                    encoded[i] = (char) ((encoded[i] ^ keyHigh));
                    keyHigh = ((keyHigh >>> 3) | (keyHigh << 5)) ^ (encoded[i]);
                    keyHigh &= 0xFF;
                }
            }

            // Interning makes equal decoded strings share one instance. If two threads decode the
            // same entry at once, each stores its own result, and the last write wins.
            decodedStrings[index] = new String(encoded).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Raw table entries set once by the static initializer; decodeString indexes them by the same
     * slot as its cache.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings with the same length of 7; a null slot means not yet
     * decoded.
     */
    private static final String[] decodedStrings;

    // Fills the string table from two data blocks; each entry is preceded by its length.
    static {
        // The table holds at most 7 parts; more parts across both blocks would overflow the count
        // index.
        String[] table = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first part's length is given here. Every later length is the character that follows
        // the previous part, so position starts at -1 and is advanced past that length character
        // before each part is read.
        char partLength = '\u001f';
        int position = -1;
        int key = 14;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int offset = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the offset within a part. For example, offset
                // 8 uses mask 31, so with key 14 that character is XORed with 14 ^ 31 = 17.
                switch (offset % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (key ^ mask));
                // The do-while runs the body once before testing, so each part must be at least
                // one character long or the array access at offset 0 fails.
                offset++;
            } while (offset < chars.length);

            table[count++] = new String(chars).intern();
            // Reading the next length character only when the advanced position is still inside
            // the block; otherwise the block is finished.
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            // lastBlock is set just before the second block starts, so exactly two blocks are
            // read, the second with its own first length of 22 and key 56.
            if (lastBlock) break;
            data = "";
            dataLength = data.length();
            partLength = '\u0016';
            position = -1;
            key = 56;
            lastBlock = true;
        }

        encodedStrings = table;
        decodedStrings = new String[7];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
