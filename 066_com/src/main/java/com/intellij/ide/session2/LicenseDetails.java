/*
 * Builds license exceptions from license-server responses and attaches a rejection name as extra
 * details when one can be found. fromResponse derives several sub-keys from one long key, asks
 * getRejectionName for a name, and returns either a LicenseDetails carrying that name or a plain
 * LicenseException. A rejection name comes from one of two places: a trial response's rejection
 * reason, read reflectively, or a string-table entry when checkLicense accepts a license
 * response's message. Member calls are resolved at run time through CallHelper from numeric ids
 * and a derived key. Strings come from a static table that the static initializer fills and that
 * decrypt decodes lazily into a parallel cache.
 */
package com.intellij.ide.session2;

import com.intellij.ide.services.LicenseException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.CallHelper;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclass that adds a non-null details string, read back through readMessage, to the reason,
 * message and key parts that the superclass keeps.
 */
public final class LicenseDetails
extends LicenseException {
    /**
     * Set once in the constructor; when built by fromResponse it holds the rejection name found
     * for the response.
     */
    @NotNull
    private final String details;
    /**
     * Filled by the static initializer with 13 interned entries, in the order they were unpacked;
     * decrypt reads entries from here by slot and never writes to this array.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings and of the same length, where null marks a slot not yet
     * decoded; decrypt fills each slot on first use.
     */
    private static final String[] decryptedStrings;

    // Unpacks the scrambled string table: two packed tables of length-prefixed segments.
    static {
        // The capacity matches the number of segments that the two packed tables hold together;
        // one more segment would overflow the array.
        String[] table = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first segment of the first table; after that, each segment's length is
        // read from the char just before it.
        char segmentLength = '\u001e';
        int position = -1;
        int seed = 79;
        boolean lastTable = false;
        while (true) {
            // Steps past the length char so the segment starts right after it; the initial -1
            // makes the first segment start at 0.
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            // The XOR mask for each char is the current seed combined with a fixed value chosen by
            // the char's position modulo 7, so the mask pattern repeats every seven chars within a
            // segment.
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 42; break;
                    case 1: mask = 101; break;
                    case 2: mask = 55; break;
                    case 3: mask = 11; break;
                    case 4: mask = 79; break;
                    case 5: mask = 22; break;
                    default: mask = 122; break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            // Moves to the char after the segment; if that char lies inside the table, it is the
            // next segment's length and the loop stays in this table.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // Both tables have been read, so the whole string set is unpacked.
            if (lastTable) {
                break;
            }
            // Switches to the second table with its own first length and seed; count is not reset,
            // so its segments land after the first table's in the same array.
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0011';
            position = -1;
            seed = 82;
            lastTable = true;
        }
        encryptedStrings = table;
        decryptedStrings = new String[13];
    }

    /**
     * Passes the key XORed with a constant to the superclass, split so that bits above 31 form the
     * int, bits 31 to 16 the short, and bits 15 to 0 the low int. Example: if key XOR the constant
     * is 0x000100020003, the parts are 1, 2 and 3.
     */
    public LicenseDetails(@NlsContexts.DetailedDescription @NotNull String reason, long key,
            @NlsContexts.DetailedDescription @Nullable String message, @NotNull String details) {
        // the superclass takes its key split into high int, middle short and low int
        super(reason, message, (int) ((key ^ 0x3a6c9b891d6aL) >>> 32),
                (short) ((key ^ 0x3a6c9b891d6aL) << 32 >>> 48),
                (int) ((key ^ 0x3a6c9b891d6aL) << 48 >>> 48));
        this.details = details;
    }

    /**
     * Ignores its three key parts and always returns the details given to the constructor.
     */
    @NotNull
    public String readMessage(int keyHigh, short keyMid, int keyLow) {
        return this.details;
    }

    /**
     * Rebuilds a long key from the three parts and returns the string produced by a method looked
     * up through CallHelper and invoked on this object.
     */
    @NlsContexts.DetailedDescription
    @Nullable
    public String readReason(int keyHigh, short keyMid, int keyLow) {
        try {
            // The short is sign extended, but shifting it left by 48 and then logically right by
            // 32 keeps only its 16 bits in bits 31 to 16, and the low part keeps only its low 16
            // bits. Example: parts 1, (short) 0xFFFF and 3 give 0x1FFFF0003.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // The argument list and the method lookup both receive values derived from the rebuilt
            // key, so the call made here depends on the key parts passed in.
            Object[] arguments = CallHelper.args(key ^ 0x6ce7c8c39708L);
            Method method = CallHelper.method(-1513774123586210807L, key);
            try {
                return (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method unchanged through sneakyThrow; the
            // throw keyword only tells the compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Never returns null: the result is a LicenseDetails when getRejectionName finds a name, and
     * otherwise a plain LicenseException with the same reason and message.
     */
    @NotNull
    public static LicenseException fromResponse(long key, @NlsContexts.DetailedDescription @NotNull String reason,
            @NotNull AbstractResponse response) {
        // Derives three keys by XOR with distinct constants: one is split into parts for
        // getRejectionName, one is passed whole to the LicenseDetails constructor, and one is
        // split into parts for the plain LicenseException.
        long rejectionKey = key ^ 0x38107d6f12cL;
        int rejectionHigh = (int) (rejectionKey >>> 32);
        // Bits 31 to 16 as an int from 0 to 65535; the later cast to short keeps the same 16 bits,
        // which are all the receiving method uses.
        int rejectionMid = (int) (rejectionKey << 32 >>> 48);
        int rejectionLow = (int) (rejectionKey << 48 >>> 48);
        long detailsKey = key ^ 0x39558b5e4eb3L;
        long plainKey = key ^ 0x33910d753d9L;
        int plainHigh = (int) (plainKey >>> 32);
        int plainMid = (int) (plainKey << 32 >>> 48);
        int plainLow = (int) (plainKey << 48 >>> 48);
        // A message that is null, empty or only whitespace becomes null, so both kinds of
        // exception get either a non-blank message or none.
        String message = StringUtil.isEmptyOrSpaces(response.getMessage()) ? null : response.getMessage();
        String rejectionName = getRejectionName(response, rejectionHigh, (short) rejectionMid, rejectionLow);
        // Callers must not assume the result is a LicenseDetails, since the fallback below returns
        // the superclass type.
        if (rejectionName != null) {
            return new LicenseDetails(reason, detailsKey, message, rejectionName);
        }
        return new LicenseException(reason, message, plainHigh, (short) plainMid, plainLow);
    }

    /**
     * Returns null when no rejection name applies; exceptions from the reflective calls propagate
     * unchanged through sneakyThrow.
     */
    @Nullable
    private static String getRejectionName(@NotNull AbstractResponse response, int keyHigh, short keyMid, int keyLow) {
        try {
            // Same reassembly of bits as in readReason, giving the key used for the lookups and
            // the decoding below.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Separate key for checkLicense; the name returned at the end is decoded with the low
            // 32 bits of the rebuilt key instead.
            long licenseKey = key ^ 0x299d39f91f7dL;
            // Trial responses are checked first: their rejection reason is read through a getter
            // looked up with CallHelper and invoked with no arguments.
            if (response instanceof ObtainTrialResponse) {
                ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
                Object[] arguments = CallHelper.noArgs();
                Method reasonGetter = CallHelper.method(-829750002907801735L, key);
                TrialRejectedReason reason;
                try {
                    reason = (TrialRejectedReason) reasonGetter.invoke(trialResponse, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A missing rejection reason means no details, and fromResponse then falls back to
                // a plain LicenseException.
                if (reason == null) {
                    return null;
                }
                // Uses the enum constant's declared name, so renaming a TrialRejectedReason
                // constant changes the details text.
                return reason.name();
            }
            // Any response type other than the two handled here yields no rejection name.
            if (!(response instanceof ObtainLicenseResponse)) {
                return null;
            }
            if (!checkLicense(licenseKey, (ObtainLicenseResponse) response)) {
                return null;
            }
            // The index and seed are written as sums; decrypt combines the index with the low 32
            // bits of the key, and the result must land on one of the 13 table slots after
            // masking.
            return decrypt(-148502310 - 3073, 148502310 + 20287, (int) key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true only when a three-step reflective chain completes and yields true: a static
     * method is called with a decoded table string, a second method is called on its result with
     * the response's message, and a third, no-argument method on that result supplies the boolean.
     */
    private static boolean checkLicense(long key, ObtainLicenseResponse response) {
        try {
            try {
                Object[] compileArguments = CallHelper.args(decrypt(-824430300 - -(char) -19839,
                        -824430300 - -(char) -18676, (int) key));
                Method compileMethod = CallHelper.method(-1513164539072004210L, key);
                Object compiled;
                try {
                    // Invoked with a null target, so the method looked up here must be static.
                    compiled = compileMethod.invoke(null, compileArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] messageArguments = CallHelper.args(response.getMessage());
                Method applyMethod = CallHelper.method(-1265564602233421255L, key);
                Object applied;
                try {
                    applied = applyMethod.invoke(compiled, messageArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] resultArguments = CallHelper.noArgs();
                Method resultMethod = CallHelper.method(-1269991364807500934L, key);
                try {
                    // The unboxing of the result fails if the method returns null; that failure is
                    // caught below and the check then counts as false.
                    return (Boolean) resultMethod.invoke(applied, resultArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable t) {
                ((Logger) CallHelper.field(-1287516533759789962L, key).get(null)).error(t);
                // Any failure in the chain, including the unwrapped exceptions rethrown above, is
                // logged at error level through a Logger read from a static field found by
                // CallHelper, and the check reports false, so this path gives no rejection name.
                return false;
            }
        } catch (Throwable thrown) {
            // Reached only when the logging step itself throws; that throwable then propagates
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String decrypt(int index, int seed, int key) {
        // The slot is computed from the index and the key and masked to 16 bits; only 0 to 12 are
        // valid, so any other result throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xc3c) & 0xffff;
        // Decoding happens only on the first request for a slot; later requests return the cached
        // string even if they pass a different seed or key that maps to the same slot.
        if (decryptedStrings[slot] == null) {
            char[] chars = LicenseDetails.encryptedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first stored char picks a starting offset from a fixed 256-entry
            // table; the byte value 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: offset = 212; break;
                case 1: offset = 242; break;
                case 2: offset = 61; break;
                case 3: offset = 86; break;
                case 4: offset = 77; break;
                case 5: offset = 21; break;
                case 6: offset = 40; break;
                case 7: offset = 176; break;
                case 8: offset = 202; break;
                case 9: offset = 48; break;
                case 10: offset = 28; break;
                case 11: offset = 239; break;
                case 12: offset = 193; break;
                case 13: offset = 144; break;
                case 14: offset = 1; break;
                case 15: offset = 150; break;
                case 16: offset = 234; break;
                case 17: offset = 32; break;
                case 18: offset = 84; break;
                case 19: offset = 69; break;
                case 20: offset = 230; break;
                case 21: offset = 240; break;
                case 22: offset = 95; break;
                case 23: offset = 94; break;
                case 24: offset = 195; break;
                case 25: offset = 185; break;
                case 26: offset = 181; break;
                case 27: offset = 241; break;
                case 28: offset = 114; break;
                case 29: offset = 238; break;
                case 30: offset = 87; break;
                case 31: offset = 251; break;
                case 32: offset = 105; break;
                case 33: offset = 122; break;
                case 34: offset = 177; break;
                case 35: offset = 35; break;
                case 36: offset = 237; break;
                case 37: offset = 45; break;
                case 38: offset = 187; break;
                case 39: offset = 229; break;
                case 40: offset = 75; break;
                case 41: offset = 149; break;
                case 42: offset = 138; break;
                case 43: offset = 228; break;
                case 44: offset = 162; break;
                case 45: offset = 232; break;
                case 46: offset = 163; break;
                case 47: offset = 27; break;
                case 48: offset = 203; break;
                case 49: offset = 5; break;
                case 50: offset = 209; break;
                case 51: offset = 161; break;
                case 52: offset = 108; break;
                case 53: offset = 169; break;
                case 54: offset = 14; break;
                case 55: offset = 97; break;
                case 56: offset = 143; break;
                case 57: offset = 219; break;
                case 58: offset = 70; break;
                case 59: offset = 180; break;
                case 60: offset = 218; break;
                case 61: offset = 145; break;
                case 62: offset = 50; break;
                case 63: offset = 76; break;
                case 64: offset = 123; break;
                case 65: offset = 30; break;
                case 66: offset = 58; break;
                case 67: offset = 68; break;
                case 68: offset = 132; break;
                case 69: offset = 157; break;
                case 70: offset = 148; break;
                case 71: offset = 42; break;
                case 72: offset = 126; break;
                case 73: offset = 168; break;
                case 74: offset = 51; break;
                case 75: offset = 100; break;
                case 76: offset = 225; break;
                case 77: offset = 174; break;
                case 78: offset = 8; break;
                case 79: offset = 121; break;
                case 80: offset = 90; break;
                case 81: offset = 135; break;
                case 82: offset = 227; break;
                case 83: offset = 98; break;
                case 84: offset = 22; break;
                case 85: offset = 243; break;
                case 86: offset = 0; break;
                case 87: offset = 111; break;
                case 88: offset = 96; break;
                case 89: offset = 215; break;
                case 90: offset = 179; break;
                case 91: offset = 152; break;
                case 92: offset = 24; break;
                case 93: offset = 156; break;
                case 94: offset = 192; break;
                case 95: offset = 131; break;
                case 96: offset = 16; break;
                case 97: offset = 72; break;
                case 98: offset = 74; break;
                case 99: offset = 206; break;
                case 100: offset = 118; break;
                case 101: offset = 101; break;
                case 102: offset = 78; break;
                case 103: offset = 110; break;
                case 104: offset = 194; break;
                case 105: offset = 49; break;
                case 106: offset = 171; break;
                case 107: offset = 173; break;
                case 108: offset = 248; break;
                case 109: offset = 197; break;
                case 110: offset = 80; break;
                case 111: offset = 245; break;
                case 112: offset = 158; break;
                case 113: offset = 52; break;
                case 114: offset = 25; break;
                case 115: offset = 47; break;
                case 116: offset = 220; break;
                case 117: offset = 10; break;
                case 118: offset = 183; break;
                case 119: offset = 117; break;
                case 120: offset = 211; break;
                case 121: offset = 210; break;
                case 122: offset = 55; break;
                case 123: offset = 213; break;
                case 124: offset = 124; break;
                case 125: offset = 44; break;
                case 126: offset = 214; break;
                case 127: offset = 71; break;
                case 128: offset = 137; break;
                case 129: offset = 56; break;
                case 130: offset = 54; break;
                case 131: offset = 178; break;
                case 132: offset = 3; break;
                case 133: offset = 63; break;
                case 134: offset = 166; break;
                case 135: offset = 83; break;
                case 136: offset = 191; break;
                case 137: offset = 224; break;
                case 138: offset = 250; break;
                case 139: offset = 125; break;
                case 140: offset = 113; break;
                case 141: offset = 154; break;
                case 142: offset = 167; break;
                case 143: offset = 103; break;
                case 144: offset = 159; break;
                case 145: offset = 66; break;
                case 146: offset = 93; break;
                case 147: offset = 37; break;
                case 148: offset = 23; break;
                case 149: offset = 53; break;
                case 150: offset = 170; break;
                case 151: offset = 130; break;
                case 152: offset = 99; break;
                case 153: offset = 38; break;
                case 154: offset = 31; break;
                case 155: offset = 199; break;
                case 156: offset = 226; break;
                case 157: offset = 91; break;
                case 158: offset = 6; break;
                case 159: offset = 41; break;
                case 160: offset = 39; break;
                case 161: offset = 134; break;
                case 162: offset = 120; break;
                case 163: offset = 33; break;
                case 164: offset = 201; break;
                case 165: offset = 151; break;
                case 166: offset = 46; break;
                case 167: offset = 204; break;
                case 168: offset = 221; break;
                case 169: offset = 142; break;
                case 170: offset = 139; break;
                case 171: offset = 89; break;
                case 172: offset = 67; break;
                case 173: offset = 107; break;
                case 174: offset = 254; break;
                case 175: offset = 147; break;
                case 176: offset = 62; break;
                case 177: offset = 216; break;
                case 178: offset = 175; break;
                case 179: offset = 136; break;
                case 180: offset = 88; break;
                case 181: offset = 133; break;
                case 182: offset = 34; break;
                case 183: offset = 112; break;
                case 184: offset = 249; break;
                case 185: offset = 17; break;
                case 186: offset = 205; break;
                case 187: offset = 252; break;
                case 188: offset = 196; break;
                case 189: offset = 43; break;
                case 190: offset = 11; break;
                case 191: offset = 188; break;
                case 192: offset = 186; break;
                case 193: offset = 4; break;
                case 194: offset = 129; break;
                case 195: offset = 29; break;
                case 196: offset = 127; break;
                case 197: offset = 79; break;
                case 198: offset = 172; break;
                case 199: offset = 109; break;
                case 200: offset = 7; break;
                case 201: offset = 164; break;
                case 202: offset = 246; break;
                case 203: offset = 182; break;
                case 204: offset = 57; break;
                case 205: offset = 82; break;
                case 206: offset = 165; break;
                case 207: offset = 12; break;
                case 208: offset = 153; break;
                case 209: offset = 140; break;
                case 210: offset = 200; break;
                case 211: offset = 128; break;
                case 212: offset = 15; break;
                case 213: offset = 207; break;
                case 214: offset = 222; break;
                case 215: offset = 146; break;
                case 216: offset = 115; break;
                case 217: offset = 223; break;
                case 218: offset = 104; break;
                case 219: offset = 184; break;
                case 220: offset = 233; break;
                case 221: offset = 244; break;
                case 222: offset = 189; break;
                case 223: offset = 106; break;
                case 224: offset = 64; break;
                case 225: offset = 36; break;
                case 226: offset = 217; break;
                case 227: offset = 155; break;
                case 228: offset = 92; break;
                case 229: offset = 160; break;
                case 230: offset = 141; break;
                case 231: offset = 247; break;
                case 232: offset = 9; break;
                case 233: offset = 2; break;
                case 234: offset = 119; break;
                case 235: offset = 102; break;
                case 236: offset = 19; break;
                case 237: offset = 65; break;
                case 238: offset = 235; break;
                case 239: offset = 190; break;
                case 240: offset = 73; break;
                case 241: offset = 18; break;
                case 242: offset = 116; break;
                case 243: offset = 236; break;
                case 244: offset = 26; break;
                case 245: offset = 60; break;
                case 246: offset = 231; break;
                case 247: offset = 20; break;
                case 248: offset = 198; break;
                case 249: offset = 255; break;
                case 250: offset = 253; break;
                case 251: offset = 81; break;
                case 252: offset = 59; break;
                case 253: offset = 85; break;
                case 254: offset = 208; break;
                default: offset = 13; break;
            }
            // Two running keys come from seed XOR key: the even key from its low byte and the odd
            // key from its second byte, each minus the offset and wrapped into 0 to 255. Example:
            // a low byte of 16 with offset 20 gives -4, which becomes 252.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded with separate keys. After each char, that key is
            // rotated right by 3 within 8 bits (0x01 becomes 0x20) and XORed with the decoded
            // char, so every char changes the key for the next char of the same parity, and
            // editing one stored char changes all later chars of that parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned so that equal decoded strings share one instance; the cache then makes
            // later lookups of this slot skip decoding.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is checked at run time and the original
        // throwable is thrown as is; callers infer T as RuntimeException, which lets checked
        // exceptions pass without a throws clause.
        throw (T) thrown;
    }
}
