/*
 * Decodes strings from a static encoded table on demand and joins byte arrays, appending one
 * decoded string as a suffix. concatChunks is the only shown caller of decodeString, which turns a
 * key triple into a table index, decodes that entry once with a keyed XOR stream, and stores the
 * interned result in a parallel cache. The two tables are shared static state: encodedTable
 * supplies input and decodedCache remembers output per index, so each index is decoded at most
 * once per slot fill. The remaining helpers return or rethrow a given exception unchanged.
 */
package com.jetbrains.codeWithMe.certificates;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * All members are static and private, so the class has no instance state and no behaviour
 * reachable from outside except through code not declared here.
 */
public class CertificatePathBuilder {

    private static final String stringA;
    private static final String stringD;
    /**
     * Source entries for decodeString. The index used is always in 0..65535, so any index the
     * callers produce must exist here or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] encodedTable;
    /**
     * Parallel to encodedTable by index. A null slot means the entry has not been decoded yet, and
     * a filled slot is returned as is without decoding again.
     */
    private static final String[] decodedCache;

    /**
     * Writes every chunk in the collection's iteration order, then appends the UTF-8 bytes of one
     * decoded string. A null collection or a null chunk fails with a NullPointerException before
     * anything is returned.
     */
    private static byte[] concatChunks(Collection<byte[]> chunks) {
        // Only the low 32 bits of this long reach decodeString, because the cast to int discards
        // the upper bits.
        long key = 41589583478217L;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            for (byte[] chunk : chunks) {
                buffer.write(chunk);
            }
            // The first two arguments are fixed differences of constants, so the same table index
            // and the same decoded suffix are used on every call.
            buffer.write(decodeString(1415162790 - 28858, 1415162790 - 23160, (int) key).getBytes(StandardCharsets.UTF_8));
            return buffer.toByteArray();
        } catch (IOException shield) {
            throw new RuntimeException(shield);
        }
    }

    /**
     * Returns its argument unchanged, including null, with no wrapping or logging.
     */
    private static Exception passThrough(Exception exc) {
        return exc;
    }

    // Decodes the table entry selected by the keys and caches the interned result.
    private static String decodeString(int kd, int kk, int kv) {
        // XORing kd with kv and a constant, then masking with 0xffff, keeps the index in 0..65535.
        // kk takes no part in choosing the slot, so two calls with the same kd and kv but
        // different kk share one cache slot, and the first call's result wins.
        int idx = (kd ^ kv ^ 0x4734) & 0xffff;
        // The cache is read and written without synchronization. Decoding is a pure function of
        // the table entry and keys, so a race can only repeat work for the same inputs.
        if (decodedCache[idx] == null) {
            // toCharArray gives a private copy, so XORing it in place leaves the table entry
            // untouched. An empty entry would fail on ch[0] with ArrayIndexOutOfBoundsException.
            char[] ch = encodedTable[idx].toCharArray();
            int magic;
            // Only the low byte of the first character selects the seed value. The cases cover
            // 0..254 and the default covers 255, so every possible byte maps to exactly one seed.
            switch (ch[0] & 0xff) {
                case 0: magic = 253; break;
                case 1: magic = 218; break;
                case 2: magic = 149; break;
                case 3: magic = 184; break;
                case 4: magic = 237; break;
                case 5: magic = 49; break;
                case 6: magic = 158; break;
                case 7: magic = 48; break;
                case 8: magic = 121; break;
                case 9: magic = 165; break;
                case 10: magic = 7; break;
                case 11: magic = 115; break;
                case 12: magic = 223; break;
                case 13: magic = 70; break;
                case 14: magic = 9; break;
                case 15: magic = 160; break;
                case 16: magic = 56; break;
                case 17: magic = 148; break;
                case 18: magic = 4; break;
                case 19: magic = 20; break;
                case 20: magic = 37; break;
                case 21: magic = 18; break;
                case 22: magic = 106; break;
                case 23: magic = 173; break;
                case 24: magic = 119; break;
                case 25: magic = 139; break;
                case 26: magic = 58; break;
                case 27: magic = 235; break;
                case 28: magic = 130; break;
                case 29: magic = 88; break;
                case 30: magic = 27; break;
                case 31: magic = 228; break;
                case 32: magic = 69; break;
                case 33: magic = 125; break;
                case 34: magic = 225; break;
                case 35: magic = 40; break;
                case 36: magic = 136; break;
                case 37: magic = 248; break;
                case 38: magic = 75; break;
                case 39: magic = 107; break;
                case 40: magic = 159; break;
                case 41: magic = 30; break;
                case 42: magic = 172; break;
                case 43: magic = 254; break;
                case 44: magic = 169; break;
                case 45: magic = 150; break;
                case 46: magic = 94; break;
                case 47: magic = 217; break;
                case 48: magic = 238; break;
                case 49: magic = 19; break;
                case 50: magic = 16; break;
                case 51: magic = 166; break;
                case 52: magic = 116; break;
                case 53: magic = 230; break;
                case 54: magic = 244; break;
                case 55: magic = 112; break;
                case 56: magic = 74; break;
                case 57: magic = 177; break;
                case 58: magic = 207; break;
                case 59: magic = 236; break;
                case 60: magic = 89; break;
                case 61: magic = 141; break;
                case 62: magic = 133; break;
                case 63: magic = 34; break;
                case 64: magic = 2; break;
                case 65: magic = 232; break;
                case 66: magic = 154; break;
                case 67: magic = 90; break;
                case 68: magic = 213; break;
                case 69: magic = 79; break;
                case 70: magic = 180; break;
                case 71: magic = 71; break;
                case 72: magic = 8; break;
                case 73: magic = 36; break;
                case 74: magic = 72; break;
                case 75: magic = 113; break;
                case 76: magic = 247; break;
                case 77: magic = 187; break;
                case 78: magic = 29; break;
                case 79: magic = 163; break;
                case 80: magic = 157; break;
                case 81: magic = 54; break;
                case 82: magic = 234; break;
                case 83: magic = 38; break;
                case 84: magic = 51; break;
                case 85: magic = 39; break;
                case 86: magic = 199; break;
                case 87: magic = 63; break;
                case 88: magic = 140; break;
                case 89: magic = 188; break;
                case 90: magic = 167; break;
                case 91: magic = 44; break;
                case 92: magic = 134; break;
                case 93: magic = 17; break;
                case 94: magic = 105; break;
                case 95: magic = 47; break;
                case 96: magic = 86; break;
                case 97: magic = 64; break;
                case 98: magic = 208; break;
                case 99: magic = 0; break;
                case 100: magic = 100; break;
                case 101: magic = 195; break;
                case 102: magic = 55; break;
                case 103: magic = 73; break;
                case 104: magic = 103; break;
                case 105: magic = 91; break;
                case 106: magic = 179; break;
                case 107: magic = 196; break;
                case 108: magic = 1; break;
                case 109: magic = 245; break;
                case 110: magic = 152; break;
                case 111: magic = 205; break;
                case 112: magic = 76; break;
                case 113: magic = 192; break;
                case 114: magic = 142; break;
                case 115: magic = 60; break;
                case 116: magic = 77; break;
                case 117: magic = 201; break;
                case 118: magic = 31; break;
                case 119: magic = 93; break;
                case 120: magic = 5; break;
                case 121: magic = 222; break;
                case 122: magic = 155; break;
                case 123: magic = 178; break;
                case 124: magic = 243; break;
                case 125: magic = 181; break;
                case 126: magic = 99; break;
                case 127: magic = 239; break;
                case 128: magic = 120; break;
                case 129: magic = 35; break;
                case 130: magic = 193; break;
                case 131: magic = 206; break;
                case 132: magic = 43; break;
                case 133: magic = 215; break;
                case 134: magic = 252; break;
                case 135: magic = 109; break;
                case 136: magic = 42; break;
                case 137: magic = 10; break;
                case 138: magic = 104; break;
                case 139: magic = 101; break;
                case 140: magic = 68; break;
                case 141: magic = 246; break;
                case 142: magic = 137; break;
                case 143: magic = 83; break;
                case 144: magic = 132; break;
                case 145: magic = 85; break;
                case 146: magic = 202; break;
                case 147: magic = 249; break;
                case 148: magic = 211; break;
                case 149: magic = 229; break;
                case 150: magic = 144; break;
                case 151: magic = 66; break;
                case 152: magic = 33; break;
                case 153: magic = 41; break;
                case 154: magic = 209; break;
                case 155: magic = 143; break;
                case 156: magic = 23; break;
                case 157: magic = 46; break;
                case 158: magic = 12; break;
                case 159: magic = 110; break;
                case 160: magic = 26; break;
                case 161: magic = 164; break;
                case 162: magic = 242; break;
                case 163: magic = 186; break;
                case 164: magic = 57; break;
                case 165: magic = 191; break;
                case 166: magic = 122; break;
                case 167: magic = 227; break;
                case 168: magic = 226; break;
                case 169: magic = 32; break;
                case 170: magic = 156; break;
                case 171: magic = 95; break;
                case 172: magic = 255; break;
                case 173: magic = 24; break;
                case 174: magic = 183; break;
                case 175: magic = 65; break;
                case 176: magic = 185; break;
                case 177: magic = 241; break;
                case 178: magic = 194; break;
                case 179: magic = 28; break;
                case 180: magic = 78; break;
                case 181: magic = 97; break;
                case 182: magic = 204; break;
                case 183: magic = 162; break;
                case 184: magic = 210; break;
                case 185: magic = 21; break;
                case 186: magic = 98; break;
                case 187: magic = 127; break;
                case 188: magic = 111; break;
                case 189: magic = 81; break;
                case 190: magic = 147; break;
                case 191: magic = 198; break;
                case 192: magic = 135; break;
                case 193: magic = 96; break;
                case 194: magic = 3; break;
                case 195: magic = 22; break;
                case 196: magic = 25; break;
                case 197: magic = 216; break;
                case 198: magic = 117; break;
                case 199: magic = 80; break;
                case 200: magic = 153; break;
                case 201: magic = 170; break;
                case 202: magic = 138; break;
                case 203: magic = 128; break;
                case 204: magic = 189; break;
                case 205: magic = 45; break;
                case 206: magic = 174; break;
                case 207: magic = 52; break;
                case 208: magic = 92; break;
                case 209: magic = 182; break;
                case 210: magic = 108; break;
                case 211: magic = 151; break;
                case 212: magic = 13; break;
                case 213: magic = 87; break;
                case 214: magic = 6; break;
                case 215: magic = 251; break;
                case 216: magic = 50; break;
                case 217: magic = 114; break;
                case 218: magic = 171; break;
                case 219: magic = 200; break;
                case 220: magic = 59; break;
                case 221: magic = 240; break;
                case 222: magic = 123; break;
                case 223: magic = 102; break;
                case 224: magic = 129; break;
                case 225: magic = 224; break;
                case 226: magic = 197; break;
                case 227: magic = 118; break;
                case 228: magic = 221; break;
                case 229: magic = 61; break;
                case 230: magic = 220; break;
                case 231: magic = 15; break;
                case 232: magic = 131; break;
                case 233: magic = 126; break;
                case 234: magic = 146; break;
                case 235: magic = 84; break;
                case 236: magic = 168; break;
                case 237: magic = 82; break;
                case 238: magic = 62; break;
                case 239: magic = 214; break;
                case 240: magic = 124; break;
                case 241: magic = 203; break;
                case 242: magic = 53; break;
                case 243: magic = 175; break;
                case 244: magic = 219; break;
                case 245: magic = 233; break;
                case 246: magic = 11; break;
                case 247: magic = 212; break;
                case 248: magic = 231; break;
                case 249: magic = 190; break;
                case 250: magic = 145; break;
                case 251: magic = 250; break;
                case 252: magic = 67; break;
                case 253: magic = 176; break;
                case 254: magic = 161; break;
                default: magic = 14;
            }
            // Subtracting the seed from the low key byte can go negative, and the next line adds
            // 256 to bring it back into 0..255. For example, a key byte of 10 with seed 20 gives
            // -10, which becomes 246.
            int magLo = ((kk ^ kv) & 0xff) - magic;
            magLo += magLo < 0 ? 256 : 0;
            // Same derivation for the second byte of kk XOR kv. The mask with 65535 and the
            // unsigned shift by 8 isolate bits 8..15 before the seed is subtracted.
            int magHi = (((kk ^ kv) & 65535) >>> 8) - magic;
            magHi += magHi < 0 ? 256 : 0;
            // Even and odd positions use two independent key streams, magLo and magHi. Each stream
            // advances only on its own positions. Position 0 is decoded as well, even though its
            // raw value already chose the seed.
            for (int ci = 0; ci < ch.length; ci++) {
                if (ci % 2 == 0) {
                    // Only the low 8 bits of the char change, because the key is always in 0..255.
                    // Any higher bits of the character pass through as they are.
                    ch[ci] = (char) (ch[ci] ^ magLo);
                    // The OR of a right shift by 3 and a left shift by 5, masked to 8 bits,
                    // rotates the key right by 3 within one byte, and then the just-decoded char
                    // is XORed in. For example, 246 (11110110) rotates to 222 (11011110), and with
                    // a decoded 'A' (65) the next key becomes 222 ^ 65 = 159. Because the decoded
                    // output feeds the key, changing one char alters every later char in the same
                    // stream.
                    magLo = (((magLo >>> 3) | (magLo << 5)) ^ (ch[ci])) & 0xff;
                } else {
                    ch[ci] = (char) (ch[ci] ^ magHi);
                    // Same rotate-and-feed-back step as the even stream, applied to the
                    // odd-position key.
                    magHi = (((magHi >>> 3) | (magHi << 5)) ^ (ch[ci])) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one canonical instance. The cache then
            // hands back that same object on every later call for this index.
            decodedCache[idx] = new String(ch).intern();
        }
        return decodedCache[idx];
    }

    /**
     * The cast to T is unchecked and erased at run time, so any Throwable, checked or not,
     * propagates without being declared or wrapped. The method never returns normally; its
     * RuntimeException return type only lets callers write throw rethrow$(e) so the compiler sees
     * the branch end. Passing null results in a NullPointerException being thrown instead.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
