/*
 * Builds license problems from license-server responses, turning those that carry a rejection
 * reason into a LicenseFailure that keeps the reason code. create unpacks an id, a kind byte and a
 * 24-bit relatesTo value from a caller-supplied key, gets a reason code through a method found by
 * ReflectionBridge, and picks between LicenseFailure and a plain LicenseProblem. Fields and
 * methods are reached through ReflectionBridge lookups that mix fixed long ids with that same key,
 * so each call works only with the key the bridge expects. Strings used by the checks come from
 * decodeString, which decodes entries of a table built once by the static initializer and caches
 * them. Every public and private method funnels failures through rethrowUnchecked, so checked
 * exceptions reach callers unwrapped and undeclared.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.LicenseProblem;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseFailure extends LicenseProblem {
    /**
     * Reason code handed in by create; it is set once in the constructor and never null there,
     * because create only builds a LicenseFailure when the looked-up code is non-null.
     */
    private final @NotNull String reasonCode;

    public LicenseFailure(
        @NlsContexts.DetailedDescription  @NotNull String title,
        int id,
        byte kind,
        int relatesTo,
        @NlsContexts.DetailedDescription  @Nullable String message,
        @NotNull String reasonCode
) {
        // Packs the three parts into one long before the XOR: id fills bits 32..63, the low 8 bits
        // of kind land in bits 24..31 (shift left 56 then unsigned right 32), and only the low 24
        // bits of relatesTo survive the left 40, unsigned right 40 pair. Example: id 1, kind 2,
        // relatesTo 3 gives 0x0000000102000003. A relatesTo above 0xFFFFFF or below zero loses its
        // high bits, and create's unpacking uses this same layout.
        super(((long) id << 32 | (long) kind << 56 >>> 32 | (long) relatesTo << 40 >>> 40) ^ 0x739a5407ea57L, title, message);
        this.reasonCode =  reasonCode;
    }

    /**
     * Reads a String-typed field of this instance, chosen by ReflectionBridge from a fixed id and
     * the given key; a field of another type fails with ClassCastException at the cast.
     */
    public @NotNull String getFieldValue(long key) {
        try {
            try {
                // The field is read with this as receiver, so it must be an instance field of this
                // class or a superclass.
                return (String) ReflectionBridge.field( -404169843204646256L, key).get(this);
            } catch ( IllegalArgumentException e) {
                // IllegalArgumentException from Field.get is passed back as the same object and
                // then rethrown unchanged by the outer catch, so callers see the original
                // exception type rather than a wrapper.
                throw passThrough(e);
            }
        } catch (Throwable e) {
            // Any other failure, including IllegalAccessException, leaves as thrown with no
            // wrapping and no checked-exception declaration.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Calls a String-returning method on this instance, chosen by ReflectionBridge from a fixed id
     * and the key, passing it three arguments unpacked from the key.
     */
    public @NlsContexts.DetailedDescription @Nullable String invokeDescription(long key) {
        try {
            // After the XOR, argumentKey uses the constructor's layout: bits 32..63 give the int,
            // bits 24..31 the byte, bits 0..23 the trailing int. Example: argumentKey
            // 0x0000000102000003 yields arguments 1, (byte) 2 and 3.
            long argumentKey = key ^ 0x6da655be95f0L;
            // The arguments go to ReflectionBridge.args in that order, so the target method must
            // accept an int, a byte and an int.
            Object[] arguments = ReflectionBridge.args(
                 (int) (argumentKey >>> 32), (byte)(argumentKey << 32 >>> 56),  (int) (argumentKey << 40 >>> 40));
            Method method = ReflectionBridge.method( -3399628061830124988L, key);
            try {
                return (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping the reflective wrapper means callers see the exception the invoked
                // method itself threw.
                throw e.getTargetException();
            }
        }  catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns a LicenseFailure when a reason code can be derived from the response, otherwise a
     * plain LicenseProblem; the key supplies every derived id and also selects the reflective
     * method used for the lookup.
     */
    public static @NotNull LicenseProblem create(@NlsContexts.DetailedDescription @NotNull String title, @NotNull AbstractResponse response, long key) {
        try {
            // Each XOR mask gives a separate derived key from the one input: reasonKey goes to the
            // reason lookup, failureKey feeds the LicenseFailure fields and problemKey becomes the
            // id of the plain LicenseProblem.
            long reasonKey = key ^ 0x407f4e8b9c08L;
            long failureKey = key ^ 0x714c5c1a0308L;
            // Unpacks failureKey with the constructor's layout: top 32 bits for id, bits 24..31
            // for kind, low 24 bits for relatesTo.
            final int id = (int)(failureKey >>> 32);
            // kind ranges over 0..255 here; narrowing it to byte at the constructor call turns
            // 128..255 negative, but the constructor keeps only the low 8 bits, so the same bits
            // are packed back.
            final int kind = (int)(failureKey << 32 >>> 56);
            final int relatesTo= (int)(failureKey << 40 >>> 40);
            long problemKey = key ^ 0x2d6081de95fL;
            // Only whether flags is null matters in this method; its contents are never read.
            int[] flags = PluginCacheEntry.flags();
            String message = response.getMessage();
            // With null flags a message that is null, empty or all whitespace becomes null, so "
            // " yields no message; otherwise the message is passed through as returned, blanks
            // included.
            if (flags == null) {
                message = StringUtil.isEmptyOrSpaces(message) ? null : response.getMessage();
            }
            // The lookup receives reasonKey and the response as its two arguments, in that order.
            Object[] arguments = ReflectionBridge.args(reasonKey, response);
            Method method = ReflectionBridge.method( -8827754014976219534L, key);
            final  String reasonCode;
            try {
                // Invoked with a null receiver, so the looked-up method must be static; its result
                // is cast to String and may be null.
                reasonCode = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A non-null code, even an empty one, selects LicenseFailure; only null falls through
            // to the plain problem.
            if ( reasonCode != null) {
                return new LicenseFailure(title, id, (byte)kind, relatesTo, message, reasonCode);
            }
            // The plain problem reuses the title and the message chosen above but carries no
            // reason code.
            return new LicenseProblem(problemKey, title, message);
        } catch  (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns an enum name, a decoded string or null for the response; which of these depends on
     * the key's sign, whether flags is null and the response's type.
     */
    private static @Nullable String getRejectionReasonName(long key, @NotNull AbstractResponse response) {
        try {
            // Derived key passed, together with the response, to the static check used when flags
            // is null.
            long licenseKey = key ^ 0x27e9c3780da4L;
            int[] flags = PluginCacheEntry.flags();
            // matched acts as a 0/1 flag until the final decodeString call, where it is reused as
            // the table id.
            int matched = response instanceof ObtainTrialResponse ? 1 : 0;
            // The key sign and the flags select the path taken through the checks.
            if (key > 0L && flags == null) {
                // Trial path, taken only for positive keys with null flags: a no-arg method found
                // by ReflectionBridge is called on the trial response, and its TrialRejectedReason
                // enum constant, if any, is returned by name.
                if (matched != 0) {
                    ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
                    Object[] noArguments = ReflectionBridge.noArgs();
                    Method method = ReflectionBridge.method(  1834541986441903345L, key);
                    TrialRejectedReason rejectedReason;
                    try {
                        rejectedReason = (TrialRejectedReason) method.invoke(trialResponse, noArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A response with no rejection reason yields null, so create builds a plain
                    // LicenseProblem.
                    if (rejectedReason == null) {
                        return null;
                    }
                    // name() gives the enum constant's declared identifier, so renaming a
                    // TrialRejectedReason constant changes the code stored in LicenseFailure.
                    return rejectedReason.name();
                }
                // For positive keys the flag is recomputed from ObtainLicenseResponse; for other
                // keys it still reflects the trial-response test.
                matched = response instanceof ObtainLicenseResponse ? 1 : 0;
            }
            // With null flags, a cleared flag returns null at once; e.g. a positive key and a
            // response of neither type ends here.
            if (flags == null) {
                if (matched == 0) {
                    return null;
                }
                // Calls a static Boolean check with licenseKey and the response cast to
                // ObtainLicenseResponse; its answer replaces the flag.
                Object[] arguments = ReflectionBridge.args(licenseKey, (ObtainLicenseResponse) response);
                Method method = ReflectionBridge.method( 1834189146188401078L, key);
                try {
                    // The result is unboxed, so a null Boolean from the check ends in
                    // NullPointerException, which the outer catch rethrows.
                    matched = ((Boolean) method.invoke(null, arguments)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For zero and positive keys a cleared flag returns null; a set flag is replaced by
            // the fixed id 1897226705 (1897238250 minus 11545).
            if (key >= 0L) {
                if (matched == 0) {
                    return null;
                }
                matched = 1897238250 - 11545;
            }
            // The seed works out to -1897220649; together with id and the low 32 bits of key it
            // picks and decodes one entry of the string table.
            return decodeString( matched, -1897238250 - -17601, (int)(key));
        }  catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Runs a three-call reflective chain over the response message and returns its Boolean answer,
     * or false after logging if any step fails.
     */
    private static boolean checkResponseMessage(long key, ObtainLicenseResponse response) {
        try {
            try {
                // The single argument is a table string decoded with id -1301451660 and seed
                // 1301451583, since (char) -7906 is 57630 and (char) -7983 is 57553.
                Object[] firstArguments = ReflectionBridge.args(
                            decodeString(
                                 -1301394030 + -(char) -7906,  1301394030 + (char) -7983, (int)(key))
                        );
                Method firstMethod = ReflectionBridge.method( 1503797732639273995L, key);
                Object instance;
                try {
                    // A static method builds an object from that decoded string; the object
                    // becomes the receiver of the next call.
                    instance = firstMethod.invoke(null, firstArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The response message is passed as is; a null message reaches the second method
                // unchanged.
                Object[] secondArguments = ReflectionBridge.args(response.getMessage());
                Method secondMethod = ReflectionBridge.method(  1278728456095704429L, key);
                Object bound;
                try {
                    bound = secondMethod.invoke(instance, secondArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] noArguments = ReflectionBridge.noArgs();
                Method resultMethod = ReflectionBridge.method( 1278649142438157832L, key);
                try {
                    // The last call's Boolean is unboxed on return, so a null result throws
                    // NullPointerException inside this try and ends in the logged false branch.
                    return (Boolean) resultMethod.invoke(bound, noArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                ( ( Logger)  ReflectionBridge.field( 1292772126690604181L, key)
                    .get(null)).error(e);
                return false;
            }
        }   catch (Throwable e) {
            // Reached only when the logging step itself fails, e.g. when the logger field cannot
            // be read.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns its argument unchanged, letting the caller write throw passThrough(e) so the
     * compiler treats the branch as ending there.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException runtimeException) {
        return runtimeException;
    }

    // Decodes the string stored at the slot selected by the arguments and caches the result.
    private static String decodeString(int id, int seed, int key) {
        // The slot is the XOR of id, key and 31804 masked to 16 bits, so it spans 0..65535, but
        // both tables hold 13 entries; callers must pass id and key combinations that land in
        // 0..12, or the lookup throws ArrayIndexOutOfBoundsException.
        int slot=(id^key^31804)&65535;
        // Decoding happens only on the first request for a slot; later calls return the cached
        // string without touching the encoded copy.
        if (decodedStrings[slot]==null) {
            // toCharArray gives a fresh array, so the in-place XOR below leaves the encoded table
            // entry intact.
            char[] chars =encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks the base from a fixed 256-entry table;
            // every value 0..255 has its own case, with 255 reaching the default.
            switch (chars[0]&255) {
                case 0:
                    shift=166;
                    break;

                case 1:
                    shift=173;
                    break;

                case 2:
                    shift=143;
                    break;

                case 3:
                    shift=28;
                    break;

                case 4:
                    shift=68;
                    break;

                case 5:
                    shift=142;
                    break;

                case 6:
                    shift=80;
                    break;

                case 7:
                    shift=139;
                    break;

                case 8:
                    shift=66;
                    break;

                case 9:
                    shift=14;
                    break;

                case 10:
                    shift=32;
                    break;

                case 11:
                    shift=15;
                    break;

                case 12:
                    shift=91;
                    break;

                case 13:
                    shift=250;
                    break;

                case 14:
                    shift=39;
                    break;

                case 15:
                    shift=216;
                    break;

                case 16:
                    shift=147;
                    break;

                case 17:
                    shift=157;
                    break;

                case 18:
                    shift=59;
                    break;

                case 19:
                    shift=167;
                    break;

                case 20:
                    shift=25;
                    break;

                case 21:
                    shift=40;
                    break;

                case 22:
                    shift=2;
                    break;

                case 23:
                    shift=79;
                    break;

                case 24:
                    shift=75;
                    break;

                case 25:
                    shift=110;
                    break;

                case 26:
                    shift=205;
                    break;

                case 27:
                    shift=71;
                    break;

                case 28:
                    shift=172;
                    break;

                case 29:
                    shift=213;
                    break;

                case 30:
                    shift=3;
                    break;

                case 31:
                    shift=114;
                    break;

                case 32:
                    shift=48;
                    break;

                case 33:
                    shift=233;
                    break;

                case 34:
                    shift=101;
                    break;

                case 35:
                    shift=242;
                    break;

                case 36:
                    shift=154;
                    break;

                case 37:
                    shift=64;
                    break;

                case 38:
                    shift=73;
                    break;

                case 39:
                    shift=105;
                    break;

                case 40:
                    shift=53;
                    break;

                case 41:
                    shift=26;
                    break;

                case 42:
                    shift=210;
                    break;

                case 43:
                    shift=130;
                    break;

                case 44:
                    shift=181;
                    break;

                case 45:
                    shift=21;
                    break;

                case 46:
                    shift=43;
                    break;

                case 47:
                    shift=44;
                    break;

                case 48:
                    shift=29;
                    break;

                case 49:
                    shift=138;
                    break;

                case 50:
                    shift=170;
                    break;

                case 51:
                    shift=55;
                    break;

                case 52:
                    shift=240;
                    break;

                case 53:
                    shift=251;
                    break;

                case 54:
                    shift=156;
                    break;

                case 55:
                    shift=106;
                    break;

                case 56:
                    shift=124;
                    break;

                case 57:
                    shift=7;
                    break;

                case 58:
                    shift=217;
                    break;

                case 59:
                    shift=206;
                    break;

                case 60:
                    shift=70;
                    break;

                case 61:
                    shift=34;
                    break;

                case 62:
                    shift=16;
                    break;

                case 63:
                    shift=207;
                    break;

                case 64:
                    shift=182;
                    break;

                case 65:
                    shift=104;
                    break;

                case 66:
                    shift=163;
                    break;

                case 67:
                    shift=146;
                    break;

                case 68:
                    shift=187;
                    break;

                case 69:
                    shift=129;
                    break;

                case 70:
                    shift=152;
                    break;

                case 71:
                    shift=77;
                    break;

                case 72:
                    shift=219;
                    break;

                case 73:
                    shift=249;
                    break;

                case 74:
                    shift=225;
                    break;

                case 75:
                    shift=199;
                    break;

                case 76:
                    shift=136;
                    break;

                case 77:
                    shift=103;
                    break;

                case 78:
                    shift=229;
                    break;

                case 79:
                    shift=50;
                    break;

                case 80:
                    shift=18;
                    break;

                case 81:
                    shift=245;
                    break;

                case 82:
                    shift=253;
                    break;

                case 83:
                    shift=148;
                    break;

                case 84:
                    shift=86;
                    break;

                case 85:
                    shift=237;
                    break;

                case 86:
                    shift=186;
                    break;

                case 87:
                    shift=67;
                    break;

                case 88:
                    shift=37;
                    break;

                case 89:
                    shift=78;
                    break;

                case 90:
                    shift=13;
                    break;

                case 91:
                    shift=183;
                    break;

                case 92:
                    shift=235;
                    break;

                case 93:
                    shift=193;
                    break;

                case 94:
                    shift=236;
                    break;

                case 95:
                    shift=6;
                    break;

                case 96:
                    shift=151;
                    break;

                case 97:
                    shift=218;
                    break;

                case 98:
                    shift=96;
                    break;

                case 99:
                    shift=97;
                    break;

                case 100:
                    shift=231;
                    break;

                case 101:
                    shift=54;
                    break;

                case 102:
                    shift=58;
                    break;

                case 103:
                    shift=122;
                    break;

                case 104:
                    shift=137;
                    break;

                case 105:
                    shift=238;
                    break;

                case 106:
                    shift=87;
                    break;

                case 107:
                    shift=84;
                    break;

                case 108:
                    shift=168;
                    break;

                case 109:
                    shift=57;
                    break;

                case 110:
                    shift=107;
                    break;

                case 111:
                    shift=197;
                    break;

                case 112:
                    shift=36;
                    break;

                case 113:
                    shift=127;
                    break;

                case 114:
                    shift=123;
                    break;

                case 115:
                    shift=196;
                    break;

                case 116:
                    shift=63;
                    break;

                case 117:
                    shift=215;
                    break;

                case 118:
                    shift=131;
                    break;

                case 119:
                    shift=211;
                    break;

                case 120:
                    shift=47;
                    break;

                case 121:
                    shift=133;
                    break;

                case 122:
                    shift=38;
                    break;

                case 123:
                    shift=194;
                    break;

                case 124:
                    shift=92;
                    break;

                case 125:
                    shift=22;
                    break;

                case 126:
                    shift=61;
                    break;

                case 127:
                    shift=8;
                    break;

                case 128:
                    shift=255;
                    break;

                case 129:
                    shift=169;
                    break;

                case 130:
                    shift=180;
                    break;

                case 131:
                    shift=192;
                    break;

                case 132:
                    shift=201;
                    break;

                case 133:
                    shift=94;
                    break;

                case 134:
                    shift=95;
                    break;

                case 135:
                    shift=132;
                    break;

                case 136:
                    shift=179;
                    break;

                case 137:
                    shift=100;
                    break;

                case 138:
                    shift=177;
                    break;

                case 139:
                    shift=56;
                    break;

                case 140:
                    shift=27;
                    break;

                case 141:
                    shift=153;
                    break;

                case 142:
                    shift=202;
                    break;

                case 143:
                    shift=144;
                    break;

                case 144:
                    shift=149;
                    break;

                case 145:
                    shift=115;
                    break;

                case 146:
                    shift=175;
                    break;

                case 147:
                    shift=17;
                    break;

                case 148:
                    shift=118;
                    break;

                case 149:
                    shift=119;
                    break;

                case 150:
                    shift=234;
                    break;

                case 151:
                    shift=1;
                    break;

                case 152:
                    shift=20;
                    break;

                case 153:
                    shift=24;
                    break;

                case 154:
                    shift=204;
                    break;

                case 155:
                    shift=33;
                    break;

                case 156:
                    shift=99;
                    break;

                case 157:
                    shift=247;
                    break;

                case 158:
                    shift=190;
                    break;

                case 159:
                    shift=158;
                    break;

                case 160:
                    shift=117;
                    break;

                case 161:
                    shift=135;
                    break;

                case 162:
                    shift=220;
                    break;

                case 163:
                    shift=185;
                    break;

                case 164:
                    shift=191;
                    break;

                case 165:
                    shift=12;
                    break;

                case 166:
                    shift=112;
                    break;

                case 167:
                    shift=83;
                    break;

                case 168:
                    shift=188;
                    break;

                case 169:
                    shift=198;
                    break;

                case 170:
                    shift=165;
                    break;

                case 171:
                    shift=35;
                    break;

                case 172:
                    shift=88;
                    break;

                case 173:
                    shift=244;
                    break;

                case 174:
                    shift=252;
                    break;

                case 175:
                    shift=46;
                    break;

                case 176:
                    shift=23;
                    break;

                case 177:
                    shift=209;
                    break;

                case 178:
                    shift=109;
                    break;

                case 179:
                    shift=11;
                    break;

                case 180:
                    shift=232;
                    break;

                case 181:
                    shift=42;
                    break;

                case 182:
                    shift=10;
                    break;

                case 183:
                    shift=214;
                    break;

                case 184:
                    shift=212;
                    break;

                case 185:
                    shift=228;
                    break;

                case 186:
                    shift=121;
                    break;

                case 187:
                    shift=140;
                    break;

                case 188:
                    shift=93;
                    break;

                case 189:
                    shift=162;
                    break;

                case 190:
                    shift=52;
                    break;

                case 191:
                    shift=9;
                    break;

                case 192:
                    shift=184;
                    break;

                case 193:
                    shift=81;
                    break;

                case 194:
                    shift=111;
                    break;

                case 195:
                    shift=41;
                    break;

                case 196:
                    shift=60;
                    break;

                case 197:
                    shift=221;
                    break;

                case 198:
                    shift=246;
                    break;

                case 199:
                    shift=226;
                    break;

                case 200:
                    shift=141;
                    break;

                case 201:
                    shift=161;
                    break;

                case 202:
                    shift=222;
                    break;

                case 203:
                    shift=45;
                    break;

                case 204:
                    shift=254;
                    break;

                case 205:
                    shift=243;
                    break;

                case 206:
                    shift=51;
                    break;

                case 207:
                    shift=31;
                    break;

                case 208:
                    shift=176;
                    break;

                case 209:
                    shift=150;
                    break;

                case 210:
                    shift=0;
                    break;

                case 211:
                    shift=200;
                    break;

                case 212:
                    shift=89;
                    break;

                case 213:
                    shift=126;
                    break;

                case 214:
                    shift=90;
                    break;

                case 215:
                    shift=174;
                    break;

                case 216:
                    shift=155;
                    break;

                case 217:
                    shift=159;
                    break;

                case 218:
                    shift=102;
                    break;

                case 219:
                    shift=116;
                    break;

                case 220:
                    shift=203;
                    break;

                case 221:
                    shift=108;
                    break;

                case 222:
                    shift=160;
                    break;

                case 223:
                    shift=98;
                    break;

                case 224:
                    shift=5;
                    break;

                case 225:
                    shift=4;
                    break;

                case 226:
                    shift=72;
                    break;

                case 227:
                    shift=189;
                    break;

                case 228:
                    shift=248;
                    break;

                case 229:
                    shift=120;
                    break;

                case 230:
                    shift=76;
                    break;

                case 231:
                    shift=62;
                    break;

                case 232:
                    shift=230;
                    break;

                case 233:
                    shift=227;
                    break;

                case 234:
                    shift=164;
                    break;

                case 235:
                    shift=82;
                    break;

                case 236:
                    shift=128;
                    break;

                case 237:
                    shift=134;
                    break;

                case 238:
                    shift=65;
                    break;

                case 239:
                    shift=195;
                    break;

                case 240:
                    shift=49;
                    break;

                case 241:
                    shift=19;
                    break;

                case 242:
                    shift=30;
                    break;

                case 243:
                    shift=74;
                    break;

                case 244:
                    shift=171;
                    break;

                case 245:
                    shift=241;
                    break;

                case 246:
                    shift=113;
                    break;

                case 247:
                    shift=178;
                    break;

                case 248:
                    shift=85;
                    break;

                case 249:
                    shift=223;
                    break;

                case 250:
                    shift=125;
                    break;

                case 251:
                    shift=69;
                    break;

                case 252:
                    shift=208;
                    break;

                case 253:
                    shift=145;
                    break;

                case 254:
                    shift=224;
                    break;

                default:
                    shift=239;
                    break;
            }
            int base=shift;
            int mixed;
            // Both starting keys come from seed XOR key minus the base, wrapped into 0..255: the
            // even key uses bits 0..7 and the odd key bits 8..15. Example: low byte 10 with base
            // 30 gives -20, then 236.
            int evenKey=((mixed=seed ^ key)&255)-base;
            if (evenKey<0) {
                evenKey+=256;
            }
            int oddKey =((mixed&65535)>>>8)-base;
            if (oddKey<0) {
                oddKey+=256;
            }
            // Even positions use the even key and odd positions the odd key, so each half of the
            // string is decoded by its own running key.
            for (int position=0; position <chars.length; position++) {
                if (position%2==0) {
                    // The char is XORed with the key in place, then the key becomes its 3-bit
                    // right rotation XORed with the decoded char, kept to 8 bits. Example: key 9
                    // and a decoded 'A' (65) give (1|288)^65 = 352, masked to 96.
                    evenKey = ((evenKey >>>3|evenKey <<5)^(chars[position]^=evenKey))&255;
                } else {
                    oddKey = ((oddKey >>>3|oddKey <<5)^(chars[position]^=oddKey))&255;
                }
            }
            // Interning lets equal decoded strings share one instance; storing it here fills the
            // cache for this slot.
            decodedStrings[slot]=new String(chars).intern();
        }
        return decodedStrings[slot];
    }



    /**
     * T is inferred as RuntimeException at each call site and the cast is erased, so any
     * Throwable, checked ones included, leaves as the same object without being declared or
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The method never returns normally; the RuntimeException return type lets callers write
        // throw rethrowUnchecked(e) so every path of the calling method ends in a throw.
        throw (T)thrown;
    }

    /**
     * Encoded strings unpacked by the static initializer, indexed by the slot that decodeString
     * computes.
     */
    private static final String[] encodedStrings;

    /**
     * Cache of decoded strings with the same 13 slots; every entry starts null and is filled on
     * first use.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table from the two payloads.
    static {
        // The table has room for exactly 13 records, so the two payloads together must supply 13;
        // a 14th would throw ArrayIndexOutOfBoundsException.
        String[] strings = new String[13];

        int stringCursor = 0;
        String payload = "";
        int payloadLength = "".length();
        // Each payload is a run of records, each preceded by a length char, except the first,
        // whose length is given here (30 for the first payload, 17 for the second).
        char stringLength = '\u001e';
        // start begins at -1 so that the increment at the top of the loop lands the first record
        // on index 0; after that, the same increment steps past each length char.
        int start = -1;
        int key = 19;
        boolean lastPayload = false;

        while (true) {
            start++;
            char[] crypted = payload.substring(start, start + stringLength).toCharArray();

            int keyway = 0;
            do {
                int keyChar;
                // The mask char cycles with period 7 by position within the record, so positions 0
                // and 7 share mask 47, and it restarts at 0 for each record.
                switch(keyway % 7) {
                case 0:
                    keyChar = 47;
                    break;
                case 1:
                    keyChar = 126;
                    break;
                case 2:
                    keyChar = 126;
                    break;
                case 3:
                    keyChar = 7;
                    break;
                case 4:
                    keyChar = 81;
                    break;
                case 5:
                    keyChar = 8;
                    break;
                default:
                    keyChar = 43;
                    break;
                }

                // Each char is XORed with the payload key and the position's mask. Example: key 19
                // and mask 47 give 60 for position 0 of a first-payload record.
                crypted[keyway] = (char)(crypted[keyway] ^ (key ^ keyChar));
                keyway++;
            } while (keyway < crypted.length);

            strings[stringCursor++] = new String(crypted).intern();

            // After a record ends, start points at the next length char; e.g. with a first length
            // of 30 that char sits at index 30 and the next record begins at 31.
            if ((start += stringLength) < payloadLength) {
                stringLength = payload.charAt(start);
                continue;
            }
            // The loop runs over exactly two payloads: the first exhausted payload switches to the
            // second, and the second ends the loop.
            if (lastPayload) {
                break;
            }

            payload = "";
            payloadLength = "".length();
            // The second payload uses first-record length 17 and payload key 28 while sharing the
            // same 7-entry mask cycle.
            stringLength = '\u0011';
            start = -1;
            key = 28;
            lastPayload = true;
        }

        // Publishing both arrays only after unpacking finishes means decodeString always sees a
        // complete encoded table and an all-null cache.
        encodedStrings = strings;
        decodedStrings = new String[13];
    }
}
