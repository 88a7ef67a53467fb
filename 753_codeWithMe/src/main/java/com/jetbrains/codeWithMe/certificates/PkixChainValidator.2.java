/*
 * Recovers strings from a static table of encoded strings by XOR-ing each char with one of two
 * rolling one-byte keys, and caches each result in a parallel array so an index is decoded once.
 * The byte-joining helper concatenates a collection of byte arrays and appends the UTF-8 bytes of
 * one decoded string, wrapping any IOException in a RuntimeException. Two small helpers return an
 * exception unchanged or throw any Throwable without declaring it. The decode path needs both
 * static arrays to be non-null and to cover the derived index.
 */
package com.jetbrains.codeWithMe.certificates;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class PkixChainValidator {
    // Decodes the string stored at the derived index and caches the result.
    private static String decode(int extraMask, int key, int send) {
        // Starts at 0, but every branch of the switch below assigns it, so the value used later
        // always comes from the table.
        int constant = 0;
        // The index depends only on extraMask and send; key plays no part here. Masking with
        // 0xffff keeps the index in 0..65535, and it must still fall inside both arrays or an
        // ArrayIndexOutOfBoundsException is thrown. For example, extraMask 0x0001 with send 0x0000
        // gives 0x0001 ^ 0x574c = 0x574d.
        final int intN = (extraMask ^ send ^ 0x574c) & 0xffff;
        // ARRAYS:
        final String[] allVals = encoded;
        // Shares its indexes with encoded; a null slot means that entry has not been decoded yet.
        final String[] allRes  = decoded;
        // Already decoded:
        if (allRes[intN] != null) return allRes[intN];
        // toCharArray returns a fresh array, so decrypting in place below leaves the stored
        // encoded string untouched. An empty encoded string would fail at arrayEn[0] in the
        // switch.
        final char[] arrayEn = allVals[intN].toCharArray();
        final int intKe = 0x00FF;
        // Only the low 8 bits of the first encoded char pick the case. Values 0 to 254 have
        // explicit cases and 255 reaches default, so every possible byte gets a constant.
        switch ((int) (arrayEn[0] & intKe)) {
            case 0:   { constant = 40;  break; }   case 1:   { constant = 67;  break; }
            case 2:   { constant = 153; break; }   case 3:   { constant = 169; break; }
            case 4:   { constant = 227; break; }   case 5:   { constant = 240; break; }
            case 6:   { constant = 45;  break; }   case 7:   { constant = 248; break; }
            case 8:   { constant = 253; break; }   case 9:   { constant = 1;   break; }
            case 10:  { constant = 72;  break; }   case 11:  { constant = 213; break; }
            case 12:  { constant = 201; break; }   case 13:  { constant = 4;   break; }
            case 14:  { constant = 12;  break; }   case 15:  { constant = 189; break; }
            case 16:  { constant = 102; break; }   case 17:  { constant = 68;  break; }
            case 18:  { constant = 66;  break; }   case 19:  { constant = 150; break; }
            case 20:  { constant = 206; break; }   case 21:  { constant = 242; break; }
            case 22:  { constant = 106; break; }   case 23:  { constant = 37;  break; }
            case 24:  { constant = 136; break; }   case 25:  { constant = 185; break; }
            case 26:  { constant = 186; break; }   case 27:  { constant = 246; break; }
            case 28:  { constant = 164; break; }   case 29:  { constant = 15;  break; }
            case 30:  { constant = 118; break; }   case 31:  { constant = 177; break; }
            case 32:  { constant = 122; break; }   case 33:  { constant = 154; break; }
            case 34:  { constant = 234; break; }   case 35:  { constant = 141; break; }
            case 36:  { constant = 243; break; }   case 37:  { constant = 205; break; }
            case 38:  { constant = 220; break; }   case 39:  { constant = 36;  break; }
            case 40:  { constant = 178; break; }   case 41:  { constant = 19;  break; }
            case 42:  { constant = 56;  break; }   case 43:  { constant = 13;  break; }
            case 44:  { constant = 217; break; }   case 45:  { constant = 6;   break; }
            case 46:  { constant = 119; break; }   case 47:  { constant = 194; break; }
            case 48:  { constant = 84;  break; }   case 49:  { constant = 97;  break; }
            case 50:  { constant = 149; break; }   case 51:  { constant = 34;  break; }
            case 52:  { constant = 214; break; }   case 53:  { constant = 174; break; }
            case 54:  { constant = 130; break; }   case 55:  { constant = 142; break; }
            case 56:  { constant = 245; break; }   case 57:  { constant = 95;  break; }
            case 58:  { constant = 9;   break; }   case 59:  { constant = 176; break; }
            case 60:  { constant = 26;  break; }   case 61:  { constant = 173; break; }
            case 62:  { constant = 229; break; }   case 63:  { constant = 139; break; }
            case 64:  { constant = 112; break; }   case 65:  { constant = 202; break; }
            case 66:  { constant = 129; break; }   case 67:  { constant = 162; break; }
            case 68:  { constant = 114; break; }   case 69:  { constant = 77;  break; }
            case 70:  { constant = 210; break; }   case 71:  { constant = 101; break; }
            case 72:  { constant = 63;  break; }   case 73:  { constant = 43;  break; }
            case 74:  { constant = 61;  break; }   case 75:  { constant = 124; break; }
            case 76:  { constant = 125; break; }   case 77:  { constant = 99;  break; }
            case 78:  { constant = 225; break; }   case 79:  { constant = 228; break; }
            case 80:  { constant = 116; break; }   case 81:  { constant = 18;  break; }
            case 82:  { constant = 167; break; }   case 83:  { constant = 10;  break; }
            case 84:  { constant = 105; break; }   case 85:  { constant = 11;  break; }
            case 86:  { constant = 183; break; }   case 87:  { constant = 20;  break; }
            case 88:  { constant = 57;  break; }   case 89:  { constant = 41;  break; }
            case 90:  { constant = 52;  break; }   case 91:  { constant = 55;  break; }
            case 92:  { constant = 82;  break; }   case 93:  { constant = 145; break; }
            case 94:  { constant = 180; break; }   case 95:  { constant = 109; break; }
            case 96:  { constant = 151; break; }   case 97:  { constant = 159; break; }
            case 98:  { constant = 218; break; }   case 99:  { constant = 195; break; }
            case 100: { constant = 31;  break; }   case 101: { constant = 222; break; }
            case 102: { constant = 184; break; }   case 103: { constant = 38;  break; }
            case 104: { constant = 140; break; }   case 105: { constant = 152; break; }
            case 106: { constant = 127; break; }   case 107: { constant = 209; break; }
            case 108: { constant = 247; break; }   case 109: { constant = 75;  break; }
            case 110: { constant = 163; break; }   case 111: { constant = 196; break; }
            case 112: { constant = 144; break; }   case 113: { constant = 48;  break; }
            case 114: { constant = 233; break; }   case 115: { constant = 16;  break; }
            case 116: { constant = 239; break; }   case 117: { constant = 5;   break; }
            case 118: { constant = 86;  break; }   case 119: { constant = 100; break; }
            case 120: { constant = 215; break; }   case 121: { constant = 200; break; }
            case 122: { constant = 134; break; }   case 123: { constant = 103; break; }
            case 124: { constant = 128; break; }   case 125: { constant = 28;  break; }
            case 126: { constant = 187; break; }   case 127: { constant = 42;  break; }
            case 128: { constant = 58;  break; }   case 129: { constant = 49;  break; }
            case 130: { constant = 107; break; }   case 131: { constant = 85;  break; }
            case 132: { constant = 92;  break; }   case 133: { constant = 104; break; }
            case 134: { constant = 252; break; }   case 135: { constant = 230; break; }
            case 136: { constant = 117; break; }   case 137: { constant = 93;  break; }
            case 138: { constant = 46;  break; }   case 139: { constant = 74;  break; }
            case 140: { constant = 147; break; }   case 141: { constant = 155; break; }
            case 142: { constant = 219; break; }   case 143: { constant = 7;   break; }
            case 144: { constant = 3;   break; }   case 145: { constant = 98;  break; }
            case 146: { constant = 148; break; }   case 147: { constant = 132; break; }
            case 148: { constant = 2;   break; }   case 149: { constant = 250; break; }
            case 150: { constant = 166; break; }   case 151: { constant = 157; break; }
            case 152: { constant = 44;  break; }   case 153: { constant = 25;  break; }
            case 154: { constant = 121; break; }   case 155: { constant = 137; break; }
            case 156: { constant = 123; break; }   case 157: { constant = 221; break; }
            case 158: { constant = 94;  break; }   case 159: { constant = 226; break; }
            case 160: { constant = 24;  break; }   case 161: { constant = 238; break; }
            case 162: { constant = 89;  break; }   case 163: { constant = 212; break; }
            case 164: { constant = 91;  break; }   case 165: { constant = 236; break; }
            case 166: { constant = 172; break; }   case 167: { constant = 111; break; }
            case 168: { constant = 170; break; }   case 169: { constant = 160; break; }
            case 170: { constant = 90;  break; }   case 171: { constant = 65;  break; }
            case 172: { constant = 70;  break; }   case 173: { constant = 131; break; }
            case 174: { constant = 76;  break; }   case 175: { constant = 29;  break; }
            case 176: { constant = 255; break; }   case 177: { constant = 126; break; }
            case 178: { constant = 182; break; }   case 179: { constant = 47;  break; }
            case 180: { constant = 88;  break; }   case 181: { constant = 35;  break; }
            case 182: { constant = 50;  break; }   case 183: { constant = 161; break; }
            case 184: { constant = 224; break; }   case 185: { constant = 33;  break; }
            case 186: { constant = 168; break; }   case 187: { constant = 223; break; }
            case 188: { constant = 120; break; }   case 189: { constant = 207; break; }
            case 190: { constant = 60;  break; }   case 191: { constant = 96;  break; }
            case 192: { constant = 133; break; }   case 193: { constant = 51;  break; }
            case 194: { constant = 146; break; }   case 195: { constant = 165; break; }
            case 196: { constant = 197; break; }   case 197: { constant = 110; break; }
            case 198: { constant = 158; break; }   case 199: { constant = 22;  break; }
            case 200: { constant = 211; break; }   case 201: { constant = 138; break; }
            case 202: { constant = 8;   break; }   case 203: { constant = 244; break; }
            case 204: { constant = 231; break; }   case 205: { constant = 171; break; }
            case 206: { constant = 62;  break; }   case 207: { constant = 27;  break; }
            case 208: { constant = 39;  break; }   case 209: { constant = 208; break; }
            case 210: { constant = 115; break; }   case 211: { constant = 108; break; }
            case 212: { constant = 21;  break; }   case 213: { constant = 199; break; }
            case 214: { constant = 143; break; }   case 215: { constant = 192; break; }
            case 216: { constant = 198; break; }   case 217: { constant = 64;  break; }
            case 218: { constant = 81;  break; }   case 219: { constant = 188; break; }
            case 220: { constant = 237; break; }   case 221: { constant = 23;  break; }
            case 222: { constant = 87;  break; }   case 223: { constant = 191; break; }
            case 224: { constant = 203; break; }   case 225: { constant = 251; break; }
            case 226: { constant = 32;  break; }   case 227: { constant = 113; break; }
            case 228: { constant = 156; break; }   case 229: { constant = 241; break; }
            case 230: { constant = 78;  break; }   case 231: { constant = 79;  break; }
            case 232: { constant = 204; break; }   case 233: { constant = 69;  break; }
            case 234: { constant = 17;  break; }   case 235: { constant = 73;  break; }
            case 236: { constant = 53;  break; }   case 237: { constant = 54;  break; }
            case 238: { constant = 175; break; }   case 239: { constant = 30;  break; }
            case 240: { constant = 232; break; }   case 241: { constant = 181; break; }
            case 242: { constant = 80;  break; }   case 243: { constant = 135; break; }
            case 244: { constant = 59;  break; }   case 245: { constant = 249; break; }
            case 246: { constant = 235; break; }   case 247: { constant = 14;  break; }
            case 248: { constant = 216; break; }   case 249: { constant = 179; break; }
            case 250: { constant = 0;   break; }   case 251: { constant = 190; break; }
            case 252: { constant = 83;  break; }   case 253: { constant = 254; break; }
            case 254: { constant = 71;  break; }   default: { constant = 193; break; }
        }
        // Both key halves are offset by the same table constant.
        int one  = constant, two  = constant;
        // key and send are combined here, so the decryption keys depend on them, while the cache
        // index depended on extraMask and send.
        int mask = key ^ send;
        // Initial keys for even and odd positions:
        int intA = ((mask & 255) - one);
        int intB = (((mask & 65535) >>> 8) - two);
        // Subtraction can go negative; adding 256 wraps the key back into 0..255, e.g. low byte 10
        // with constant 40 gives -30, which becomes 226.
        if (intA < 0) intA += 256;
        if (intB < 0) intB += 256;
        // DECRYPT ARRAY:
        for (int i = 0; i < arrayEn.length; i++) {
            // Even and odd positions use separate keys, and each key evolves only from the chars
            // at its own parity.
            switch (i % 2) {
                case 0: {
                    // After the XOR, arrayEn[i] holds the decoded char, and that decoded char then
                    // feeds the next key. Only the char's low 8 bits change, because the key is
                    // kept within 0..255.
                    arrayEn[i] ^= intA;
                    // ((val >>> 3) | (val << 5)) mixed with the decoded char
                    intA = ((intA >>> 3 | intA << 5) ^ arrayEn[i]) & 255;
                } break;
                default: {
                    arrayEn[i] ^= intB;
                    // ((val >>> 3) | (val << 5)) mixed with the decoded char
                    intB = ((intB >>> 3 | intB << 5) ^ arrayEn[i]) & 255;
                } break;
            }
        }
        // Cache the decoded string:
        allRes[intN] = new String(arrayEn).intern();
        // The cache is keyed by index alone, so a later call with the same index but a different
        // key or send returns the first cached string unchanged. The store is not synchronized, so
        // two threads may both decode the same index before either writes it; because of intern,
        // equal strings share one instance.
        return allRes[intN];
    }

    private static final String algorithmName;
    private static final String encodingName;
    /**
     * Source strings addressed by the index that decode derives; decode copies an entry and never
     * writes to this array.
     */
    private static final String[] encoded;
    /**
     * Same indexing as encoded; decode fills a slot the first time that index is requested.
     */
    private static final String[] decoded;

/**
 * Returns the given exception as is, with no wrapping or copying.
 */
private static Exception passThrough(final Exception throwable) { return throwable; }

/**
 * Writes each part in the collection's iteration order and then appends a fixed decoded suffix. An
 * empty collection yields only the suffix bytes, and a null part makes OutputStream.write throw a
 * NullPointerException.
 */
private static byte[] joinBytes(final Collection<byte[]> issuerName) {
    // Only used once, truncated to int to serve as the send argument of decode.
    long seed = 139448608106738L;
    try {
        // ByteArrayOutputStream grows as needed; its inherited write(byte[]) still declares
        // IOException, which is why the catch below exists.
        final var bos = new ByteArrayOutputStream();
        for (final var part : issuerName) bos.write(part);
        // Both the extraMask and key arguments are offsets from the same base, so the index comes
        // from extraMask ^ send and the key bytes from key ^ send. The decoded string is encoded
        // as UTF-8 before it is appended.
        bos.write(decode(-390064320 - -26735, -390064320 - -25972, (int) seed).getBytes(StandardCharsets.UTF_8));
        return bos.toByteArray();
    } catch (final IOException e) { throw new RuntimeException(e); }
}

/**
 * The cast to T is unchecked because of erasure, so the original Throwable, checked or not,
 * propagates as is without a throws clause at the call site. The method never returns normally,
 * and its RuntimeException return type only lets callers write throw rethrow$(e) to satisfy flow
 * analysis.
 */
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
}
}
