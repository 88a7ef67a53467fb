/*
 * Joins a collection of byte arrays into one array and appends the UTF-8 bytes of a string that
 * decode produces. decode turns three ints into an index shared by ENCODED_LABELS and
 * decodedStrings, decodes that entry on its first request, and caches the interned result so later
 * requests skip the work. Both tables must be filled, and of equal length, before decode runs.
 * passThrough hands back its argument, and rethrow$ throws any Throwable without the caller
 * declaring it.
 */
package com.jetbrains.codeWithMe.certs;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

// Helpers that concatenate byte blocks and decode the obfuscated string table, caching each result.
public class CertPathVerifier {
  private static final String label;
  private static final String CERT_FACTORY_TYPE;
  /**
   * Source entries, read by the same index as decodedStrings. The low byte of each entry's first
   * char picks the substitution value in decode, and that char is decoded along with the rest.
   */
  private static final String[] ENCODED_LABELS;
  /**
   * Cache parallel to ENCODED_LABELS, where null means the entry has not been decoded yet. Access
   * is unsynchronized, so two first calls may both decode and store. Once an entry is cached,
   * later calls with the same index get it whatever key they pass.
   */
  private static final String[] decodedStrings;

  // Joins all blocks and appends a fixed decoded suffix.
  private static byte[] concatBytes(Collection<byte[]> bufs) {
    // ByteArrayOutputStream.write(byte[]) is inherited from OutputStream, which declares
    // IOException, so the catch below is required even though the stream is in memory.
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Arrays are written in the collection's iteration order. An empty collection yields only
      // the suffix, and a null element throws NullPointerException.
      for (byte[] b : bufs) {
        baos.write(b);
      }
      // The arguments are constant expressions. The cast from long keeps only the low 32 bits.
      final byte[] suffixBytes = decode(-852741420 - 19808, -852741420 - 24447, (int)17721887829001L).getBytes(StandardCharsets.UTF_8);
      baos.write(suffixBytes);
      return baos.toByteArray();
    }
    catch (IOException e) {
      // Wraps the checked exception so that callers need no throws clause.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the same reference, with no wrapping or copying.
   */
  private static Exception passThrough(Exception e) {
    return e;
  }

  private static String decode(int id, int key, int line) {
    // Only the low 16 bits survive the mask, so idx falls in 0..65535, and the tables must be long
    // enough for it. Otherwise ArrayIndexOutOfBoundsException is thrown. Calls whose id ^ line
    // agree in those bits share one cache slot.
    int idx = (((id ^ line) ^ 0xffffc96c) & 0xffff);
    if (decodedStrings[idx] == null) {
      // toCharArray gives a fresh array, so the in-place decoding below leaves the stored entry
      // unchanged.
      char[] data = ENCODED_LABELS[idx].toCharArray();
      int mask = data[0] & 0xff;
      int invKey = mask;

      // Substitutes a value in 0..255 for the selector byte. Cases cover 0 through 254, and a byte
      // of 255 falls to the default.
      switch (invKey) {
        case 0:{ invKey = 71; break; }
        case 1:{ invKey = 243; break; }
        case 2:{ invKey = 11; break; }
        case 3:{ invKey = 237; break; }
        case 4:{ invKey = 176; break; }
        case 5:{ invKey = 102; break; }
        case 6:{ invKey = 244; break; }
        case 7:{ invKey = 239; break; }
        case 8:{ invKey = 140; break; }
        case 9:{ invKey = 216; break; }
        case 10:{ invKey = 77; break; }
        case 11:{ invKey = 42; break; }
        case 12:{ invKey = 69; break; }
        case 13:{ invKey = 19; break; }
        case 14:{ invKey = 115; break; }
        case 15:{ invKey = 57; break; }
        case 16:{ invKey = 4; break; }
        case 17:{ invKey = 84; break; }
        case 18:{ invKey = 126; break; }
        case 19:{ invKey = 227; break; }
        case 20:{ invKey = 30; break; }
        case 21:{ invKey = 106; break; }
        case 22:{ invKey = 172; break; }
        case 23:{ invKey = 51; break; }
        case 24:{ invKey = 89; break; }
        case 25:{ invKey = 188; break; }
        case 26:{ invKey = 109; break; }
        case 27:{ invKey = 174; break; }
        case 28:{ invKey = 94; break; }
        case 29:{ invKey = 107; break; }
        case 30:{ invKey = 142; break; }
        case 31:{ invKey = 85; break; }
        case 32:{ invKey = 0; break; }
        case 33:{ invKey = 26; break; }
        case 34:{ invKey = 173; break; }
        case 35:{ invKey = 111; break; }
        case 36:{ invKey = 76; break; }
        case 37:{ invKey = 83; break; }
        case 38:{ invKey = 70; break; }
        case 39:{ invKey = 72; break; }
        case 40:{ invKey = 87; break; }
        case 41:{ invKey = 221; break; }
        case 42:{ invKey = 248; break; }
        case 43:{ invKey = 165; break; }
        case 44:{ invKey = 15; break; }
        case 45:{ invKey = 198; break; }
        case 46:{ invKey = 233; break; }
        case 47:{ invKey = 40; break; }
        case 48:{ invKey = 187; break; }
        case 49:{ invKey = 104; break; }
        case 50:{ invKey = 154; break; }
        case 51:{ invKey = 132; break; }
        case 52:{ invKey = 192; break; }
        case 53:{ invKey = 152; break; }
        case 54:{ invKey = 179; break; }
        case 55:{ invKey = 116; break; }
        case 56:{ invKey = 74; break; }
        case 57:{ invKey = 136; break; }
        case 58:{ invKey = 225; break; }
        case 59:{ invKey = 189; break; }
        case 60:{ invKey = 12; break; }
        case 61:{ invKey = 7; break; }
        case 62:{ invKey = 86; break; }
        case 63:{ invKey = 214; break; }
        case 64:{ invKey = 166; break; }
        case 65:{ invKey = 120; break; }
        case 66:{ invKey = 230; break; }
        case 67:{ invKey = 167; break; }
        case 68:{ invKey = 155; break; }
        case 69:{ invKey = 238; break; }
        case 70:{ invKey = 3; break; }
        case 71:{ invKey = 249; break; }
        case 72:{ invKey = 191; break; }
        case 73:{ invKey = 66; break; }
        case 74:{ invKey = 193; break; }
        case 75:{ invKey = 180; break; }
        case 76:{ invKey = 194; break; }
        case 77:{ invKey = 108; break; }
        case 78:{ invKey = 178; break; }
        case 79:{ invKey = 250; break; }
        case 80:{ invKey = 119; break; }
        case 81:{ invKey = 79; break; }
        case 82:{ invKey = 122; break; }
        case 83:{ invKey = 25; break; }
        case 84:{ invKey = 129; break; }
        case 85:{ invKey = 62; break; }
        case 86:{ invKey = 8; break; }
        case 87:{ invKey = 93; break; }
        case 88:{ invKey = 208; break; }
        case 89:{ invKey = 146; break; }
        case 90:{ invKey = 101; break; }
        case 91:{ invKey = 151; break; }
        case 92:{ invKey = 169; break; }
        case 93:{ invKey = 202; break; }
        case 94:{ invKey = 82; break; }
        case 95:{ invKey = 224; break; }
        case 96:{ invKey = 240; break; }
        case 97:{ invKey = 150; break; }
        case 98:{ invKey = 196; break; }
        case 99:{ invKey = 48; break; }
        case 100:{ invKey = 22; break; }
        case 101:{ invKey = 59; break; }
        case 102:{ invKey = 35; break; }
        case 103:{ invKey = 67; break; }
        case 104:{ invKey = 232; break; }
        case 105:{ invKey = 199; break; }
        case 106:{ invKey = 236; break; }
        case 107:{ invKey = 127; break; }
        case 108:{ invKey = 175; break; }
        case 109:{ invKey = 60; break; }
        case 110:{ invKey = 201; break; }
        case 111:{ invKey = 137; break; }
        case 112:{ invKey = 31; break; }
        case 113:{ invKey = 184; break; }
        case 114:{ invKey = 209; break; }
        case 115:{ invKey = 138; break; }
        case 116:{ invKey = 255; break; }
        case 117:{ invKey = 246; break; }
        case 118:{ invKey = 205; break; }
        case 119:{ invKey = 90; break; }
        case 120:{ invKey = 75; break; }
        case 121:{ invKey = 156; break; }
        case 122:{ invKey = 226; break; }
        case 123:{ invKey = 6; break; }
        case 124:{ invKey = 110; break; }
        case 125:{ invKey = 207; break; }
        case 126:{ invKey = 17; break; }
        case 127:{ invKey = 105; break; }
        case 128:{ invKey = 181; break; }
        case 129:{ invKey = 20; break; }
        case 130:{ invKey = 37; break; }
        case 131:{ invKey = 204; break; }
        case 132:{ invKey = 125; break; }
        case 133:{ invKey = 254; break; }
        case 134:{ invKey = 128; break; }
        case 135:{ invKey = 235; break; }
        case 136:{ invKey = 222; break; }
        case 137:{ invKey = 117; break; }
        case 138:{ invKey = 114; break; }
        case 139:{ invKey = 73; break; }
        case 140:{ invKey = 55; break; }
        case 141:{ invKey = 50; break; }
        case 142:{ invKey = 47; break; }
        case 143:{ invKey = 143; break; }
        case 144:{ invKey = 231; break; }
        case 145:{ invKey = 153; break; }
        case 146:{ invKey = 211; break; }
        case 147:{ invKey = 195; break; }
        case 148:{ invKey = 242; break; }
        case 149:{ invKey = 220; break; }
        case 150:{ invKey = 247; break; }
        case 151:{ invKey = 68; break; }
        case 152:{ invKey = 200; break; }
        case 153:{ invKey = 58; break; }
        case 154:{ invKey = 215; break; }
        case 155:{ invKey = 64; break; }
        case 156:{ invKey = 38; break; }
        case 157:{ invKey = 251; break; }
        case 158:{ invKey = 144; break; }
        case 159:{ invKey = 206; break; }
        case 160:{ invKey = 253; break; }
        case 161:{ invKey = 212; break; }
        case 162:{ invKey = 118; break; }
        case 163:{ invKey = 97; break; }
        case 164:{ invKey = 2; break; }
        case 165:{ invKey = 123; break; }
        case 166:{ invKey = 245; break; }
        case 167:{ invKey = 161; break; }
        case 168:{ invKey = 124; break; }
        case 169:{ invKey = 149; break; }
        case 170:{ invKey = 190; break; }
        case 171:{ invKey = 5; break; }
        case 172:{ invKey = 217; break; }
        case 173:{ invKey = 92; break; }
        case 174:{ invKey = 121; break; }
        case 175:{ invKey = 213; break; }
        case 176:{ invKey = 56; break; }
        case 177:{ invKey = 10; break; }
        case 178:{ invKey = 162; break; }
        case 179:{ invKey = 218; break; }
        case 180:{ invKey = 24; break; }
        case 181:{ invKey = 163; break; }
        case 182:{ invKey = 32; break; }
        case 183:{ invKey = 203; break; }
        case 184:{ invKey = 21; break; }
        case 185:{ invKey = 139; break; }
        case 186:{ invKey = 145; break; }
        case 187:{ invKey = 157; break; }
        case 188:{ invKey = 228; break; }
        case 189:{ invKey = 1; break; }
        case 190:{ invKey = 148; break; }
        case 191:{ invKey = 113; break; }
        case 192:{ invKey = 219; break; }
        case 193:{ invKey = 18; break; }
        case 194:{ invKey = 88; break; }
        case 195:{ invKey = 81; break; }
        case 196:{ invKey = 130; break; }
        case 197:{ invKey = 16; break; }
        case 198:{ invKey = 95; break; }
        case 199:{ invKey = 91; break; }
        case 200:{ invKey = 78; break; }
        case 201:{ invKey = 9; break; }
        case 202:{ invKey = 53; break; }
        case 203:{ invKey = 61; break; }
        case 204:{ invKey = 98; break; }
        case 205:{ invKey = 177; break; }
        case 206:{ invKey = 14; break; }
        case 207:{ invKey = 234; break; }
        case 208:{ invKey = 33; break; }
        case 209:{ invKey = 65; break; }
        case 210:{ invKey = 158; break; }
        case 211:{ invKey = 168; break; }
        case 212:{ invKey = 34; break; }
        case 213:{ invKey = 27; break; }
        case 214:{ invKey = 241; break; }
        case 215:{ invKey = 171; break; }
        case 216:{ invKey = 160; break; }
        case 217:{ invKey = 13; break; }
        case 218:{ invKey = 131; break; }
        case 219:{ invKey = 43; break; }
        case 220:{ invKey = 103; break; }
        case 221:{ invKey = 182; break; }
        case 222:{ invKey = 46; break; }
        case 223:{ invKey = 28; break; }
        case 224:{ invKey = 44; break; }
        case 225:{ invKey = 29; break; }
        case 226:{ invKey = 186; break; }
        case 227:{ invKey = 134; break; }
        case 228:{ invKey = 197; break; }
        case 229:{ invKey = 135; break; }
        case 230:{ invKey = 229; break; }
        case 231:{ invKey = 159; break; }
        case 232:{ invKey = 96; break; }
        case 233:{ invKey = 147; break; }
        case 234:{ invKey = 185; break; }
        case 235:{ invKey = 133; break; }
        case 236:{ invKey = 164; break; }
        case 237:{ invKey = 252; break; }
        case 238:{ invKey = 170; break; }
        case 239:{ invKey = 100; break; }
        case 240:{ invKey = 36; break; }
        case 241:{ invKey = 141; break; }
        case 242:{ invKey = 52; break; }
        case 243:{ invKey = 223; break; }
        case 244:{ invKey = 80; break; }
        case 245:{ invKey = 54; break; }
        case 246:{ invKey = 39; break; }
        case 247:{ invKey = 49; break; }
        case 248:{ invKey = 210; break; }
        case 249:{ invKey = 112; break; }
        case 250:{ invKey = 41; break; }
        case 251:{ invKey = 63; break; }
        case 252:{ invKey = 23; break; }
        case 253:{ invKey = 45; break; }
        case 254:{ invKey = 183; break; }
        default:{ invKey = 99; break;
        }
      }

      // Low byte of line ^ key minus the substituted value. Both operands lie in 0..255, so the
      // difference is at least -255, and one addition of 256 brings it back into range. For
      // example, a low byte of 10 with invKey 30 gives -20, which becomes 236.
      int klo = ((line ^ key) & 0xff) - invKey;
      if (klo < 0) klo += 256;
      // Same derivation for bits 8 to 15 of line ^ key, giving the key used at odd positions.
      int khi = (((line ^ key) & 0xffff) >>> 8) - invKey;
      if (khi < 0) khi += 256;
      // Even positions use klo and odd positions use khi, so the two halves of the string run on
      // independent key streams.
      for (int i = 0; i < data.length; i++) {
        int k = (i % 2 == 0) ? klo : khi;
        char e = data[i];
        // k never exceeds 255, so only the low byte of each char changes.
        data[i] = (char)(e ^ k);
        // After each char is decoded, its key is rotated right by 3 within 8 bits and then XORed
        // with the decoded char's low byte. Because & binds tighter than ^, the expression reads
        // (rotated & 0xFF) ^ (char & 0xFF). For example, klo 0x81 rotates to 0x30, and a decoded
        // 'A' (0x41) makes it 0x71. Each key depends on earlier decoded chars of the same parity,
        // so decoding must run from index 0 onward. Changing one source char alters every later
        // char of its parity.
        if (i % 2 == 0) klo = ((klo >>> 3) | (klo << 5)) & 0xFF ^ ((int)data[i]) & 0xFF;
        else khi = ((khi >>> 3) | (khi << 5)) & 0xFF ^ ((int)data[i]) & 0xFF;
      }
      // intern means every call that reads this slot returns the same String instance.
      decodedStrings[idx] = new String(data).intern();
    }
    return decodedStrings[idx];
  }

  /**
   * T is erased, so the cast does no check and t itself is thrown unchanged. Callers can write
   * throw rethrow$(t) to satisfy flow analysis, since the declared return value is never produced.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    throw (T)t;
  }
}
