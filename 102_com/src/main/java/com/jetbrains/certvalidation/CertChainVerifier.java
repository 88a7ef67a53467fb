/*
 * Verifies a certificate chain and produces a verification result, with almost every library call
 * made through reflection. verifyChain derives several sub-keys from its long key and passes them
 * to MemberLookup to pick each Method or Field. It parses the input certificates and builds and
 * validates a path to a single trust anchor. When the key and the shared decryptKey permit, it
 * also checks each link's signature and runs a Supplier check on RSA keys, then tests every
 * certificate against the loaded CRLs. decryptString rebuilds message and name strings from the
 * table the static initializer fills. createPrimalityTest and modPow supply the extra RSA check.
 */
package com.jetbrains.certvalidation;

import com.intellij.ide.state.AppState;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.config.xml.CertContext;
import com.jetbrains.config.xml.VerificationResult;
import com.jetbrains.config.xml.crypto.engine.keys.params.RsaVerifyParams;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertChainVerifier {

  /**
   * Returns the cached string for an index or rebuilds it on first use, so each slot is decoded at
   * most once and later calls return the same interned instance. Callers pass three ints. i and i2
   * choose the slot, and i1 ^ i2 seeds the two running keys. Every index produced must fall within
   * the eight slots allocated by the static initializer.
   */
  private static String decryptString(int i, int i1, int i2) {
    // The slot is the low 16 bits of i ^ i2 ^ 0xffffe830. For example, when i ^ i2 equals
    // 0xffffe833, the XOR leaves 0x00000003 and the mask keeps slot 3.
    int i3 = (i ^ i2 ^ 0xffffe830) & 0xFFFF;
    // A null slot means this index has not been requested yet. Filled slots skip all of the work
    // below.
    if (decryptedStrings[i3] == null) {
      char[] chars = encryptedStrings[i3].toCharArray();
      int charCode;
      // The low byte of the first stored character selects one table byte. Values 0 to 254 each
      // have a case, so after the 0xff mask only 255 reaches the default.
      switch (chars[0] & 0xff) {
        case 0:
          charCode = 0x06;
          break;
        case 1:
          charCode = 0x5f;
          break;
        case 2:
          charCode = 0x22;
          break;
        case 3:
          charCode = 0x88;
          break;
        case 4:
          charCode = 0x52;
          break;
        case 5:
          charCode = 0x46;
          break;
        case 6:
          charCode = 0xed;
          break;
        case 7:
          charCode = 0x0a;
          break;
        case 8:
          charCode = 0x11;
          break;
        case 9:
          charCode = 0x72;
          break;
        case 10:
          charCode = 0xb6;
          break;
        case 11:
          charCode = 0x6e;
          break;
        case 12:
          charCode = 0x05;
          break;
        case 13:
          charCode = 0x4b;
          break;
        case 14:
          charCode = 0xfd;
          break;
        case 15:
          charCode = 0xd4;
          break;
        case 16:
          charCode = 0xcf;
          break;
        case 17:
          charCode = 0x35;
          break;
        case 18:
          charCode = 0x47;
          break;
        case 19:
          charCode = 0x44;
          break;
        case 20:
          charCode = 0x15;
          break;
        case 21:
          charCode = 0x17;
          break;
        case 22:
          charCode = 0xad;
          break;
        case 23:
          charCode = 0x00;
          break;
        case 24:
          charCode = 0x78;
          break;
        case 25:
          charCode = 0x04;
          break;
        case 26:
          charCode = 0x51;
          break;
        case 27:
          charCode = 0xd1;
          break;
        case 28:
          charCode = 0x9d;
          break;
        case 29:
          charCode = 0x62;
          break;
        case 30:
          charCode = 0x1e;
          break;
        case 31:
          charCode = 0x3a;
          break;
        case 32:
          charCode = 0x45;
          break;
        case 33:
          charCode = 0xf0;
          break;
        case 34:
          charCode = 0x59;
          break;
        case 35:
          charCode = 0x37;
          break;
        case 36:
          charCode = 0x34;
          break;
        case 37:
          charCode = 0x0b;
          break;
        case 38:
          charCode = 0x8b;
          break;
        case 39:
          charCode = 0xb1;
          break;
        case 40:
          charCode = 0x69;
          break;
        case 41:
          charCode = 0xec;
          break;
        case 42:
          charCode = 0xe1;
          break;
        case 43:
          charCode = 0x29;
          break;
        case 44:
          charCode = 0x6c;
          break;
        case 45:
          charCode = 0xb5;
          break;
        case 46:
          charCode = 0xb7;
          break;
        case 47:
          charCode = 0x5d;
          break;
        case 48:
          charCode = 0xda;
          break;
        case 49:
          charCode = 0xb2;
          break;
        case 50:
          charCode = 0x83;
          break;
        case 51:
          charCode = 0x7d;
          break;
        case 52:
          charCode = 0xce;
          break;
        case 53:
          charCode = 0x1a;
          break;
        case 54:
          charCode = 0x5b;
          break;
        case 55:
          charCode = 0x97;
          break;
        case 56:
          charCode = 0x1b;
          break;
        case 57:
          charCode = 0x20;
          break;
        case 58:
          charCode = 0x3d;
          break;
        case 59:
          charCode = 0xab;
          break;
        case 60:
          charCode = 0x28;
          break;
        case 61:
          charCode = 0x0d;
          break;
        case 62:
          charCode = 0xef;
          break;
        case 63:
          charCode = 0x09;
          break;
        case 64:
          charCode = 0xc8;
          break;
        case 65:
          charCode = 0x32;
          break;
        case 66:
          charCode = 0xaa;
          break;
        case 67:
          charCode = 0x54;
          break;
        case 68:
          charCode = 0x21;
          break;
        case 69:
          charCode = 0x71;
          break;
        case 70:
          charCode = 0x76;
          break;
        case 71:
          charCode = 0x91;
          break;
        case 72:
          charCode = 0x41;
          break;
        case 73:
          charCode = 0x98;
          break;
        case 74:
          charCode = 0x2b;
          break;
        case 75:
          charCode = 0x48;
          break;
        case 76:
          charCode = 0xc0;
          break;
        case 77:
          charCode = 0xf5;
          break;
        case 78:
          charCode = 0xc7;
          break;
        case 79:
          charCode = 0xcb;
          break;
        case 80:
          charCode = 0x3f;
          break;
        case 81:
          charCode = 0xc9;
          break;
        case 82:
          charCode = 0x87;
          break;
        case 83:
          charCode = 0x55;
          break;
        case 84:
          charCode = 0x82;
          break;
        case 85:
          charCode = 0x99;
          break;
        case 86:
          charCode = 0x10;
          break;
        case 87:
          charCode = 0x4d;
          break;
        case 88:
          charCode = 0xaf;
          break;
        case 89:
          charCode = 0xd2;
          break;
        case 90:
          charCode = 0x9f;
          break;
        case 91:
          charCode = 0x6a;
          break;
        case 92:
          charCode = 0x42;
          break;
        case 93:
          charCode = 0x25;
          break;
        case 94:
          charCode = 0x86;
          break;
        case 95:
          charCode = 0xf6;
          break;
        case 96:
          charCode = 0xa3;
          break;
        case 97:
          charCode = 0xb9;
          break;
        case 98:
          charCode = 0x49;
          break;
        case 99:
          charCode = 0xe5;
          break;
        case 100:
          charCode = 0xfe;
          break;
        case 101:
          charCode = 0xe9;
          break;
        case 102:
          charCode = 0x18;
          break;
        case 103:
          charCode = 0xe8;
          break;
        case 104:
          charCode = 0xd9;
          break;
        case 105:
          charCode = 0x1c;
          break;
        case 106:
          charCode = 0xcc;
          break;
        case 107:
          charCode = 0x58;
          break;
        case 108:
          charCode = 0xa1;
          break;
        case 109:
          charCode = 0xa8;
          break;
        case 110:
          charCode = 0x27;
          break;
        case 111:
          charCode = 0xa0;
          break;
        case 112:
          charCode = 0x8f;
          break;
        case 113:
          charCode = 0xca;
          break;
        case 114:
          charCode = 0x6f;
          break;
        case 115:
          charCode = 0x60;
          break;
        case 116:
          charCode = 0x8e;
          break;
        case 117:
          charCode = 0x89;
          break;
        case 118:
          charCode = 0xb3;
          break;
        case 119:
          charCode = 0x73;
          break;
        case 120:
          charCode = 0x39;
          break;
        case 121:
          charCode = 0x7c;
          break;
        case 122:
          charCode = 0xbd;
          break;
        case 123:
          charCode = 0xac;
          break;
        case 124:
          charCode = 0xeb;
          break;
        case 125:
          charCode = 0x63;
          break;
        case 126:
          charCode = 0x81;
          break;
        case 127:
          charCode = 0x67;
          break;
        case 128:
          charCode = 0x8a;
          break;
        case 129:
          charCode = 0xc3;
          break;
        case 130:
          charCode = 0xf9;
          break;
        case 131:
          charCode = 0x36;
          break;
        case 132:
          charCode = 0xae;
          break;
        case 133:
          charCode = 0xba;
          break;
        case 134:
          charCode = 0x03;
          break;
        case 135:
          charCode = 0x2e;
          break;
        case 136:
          charCode = 0x3e;
          break;
        case 137:
          charCode = 0x9b;
          break;
        case 138:
          charCode = 0x7f;
          break;
        case 139:
          charCode = 0x95;
          break;
        case 140:
          charCode = 0xfa;
          break;
        case 141:
          charCode = 0x0f;
          break;
        case 142:
          charCode = 0x94;
          break;
        case 143:
          charCode = 0xf1;
          break;
        case 144:
          charCode = 0x96;
          break;
        case 145:
          charCode = 0x92;
          break;
        case 146:
          charCode = 0x2c;
          break;
        case 147:
          charCode = 0x43;
          break;
        case 148:
          charCode = 0x77;
          break;
        case 149:
          charCode = 0x30;
          break;
        case 150:
          charCode = 0x93;
          break;
        case 151:
          charCode = 0x38;
          break;
        case 152:
          charCode = 0x7a;
          break;
        case 153:
          charCode = 0x6d;
          break;
        case 154:
          charCode = 0xfc;
          break;
        case 155:
          charCode = 0x5c;
          break;
        case 156:
          charCode = 0x74;
          break;
        case 157:
          charCode = 0xbb;
          break;
        case 158:
          charCode = 0x64;
          break;
        case 159:
          charCode = 0xee;
          break;
        case 160:
          charCode = 0x1f;
          break;
        case 161:
          charCode = 0x40;
          break;
        case 162:
          charCode = 0x70;
          break;
        case 163:
          charCode = 0xf7;
          break;
        case 164:
          charCode = 0xc4;
          break;
        case 165:
          charCode = 0x2a;
          break;
        case 166:
          charCode = 0xa2;
          break;
        case 167:
          charCode = 0xd3;
          break;
        case 168:
          charCode = 0x31;
          break;
        case 169:
          charCode = 0xa4;
          break;
        case 170:
          charCode = 0xa7;
          break;
        case 171:
          charCode = 0x5a;
          break;
        case 172:
          charCode = 0x53;
          break;
        case 173:
          charCode = 0x26;
          break;
        case 174:
          charCode = 0xa5;
          break;
        case 175:
          charCode = 0x9a;
          break;
        case 176:
          charCode = 0x02;
          break;
        case 177:
          charCode = 0x65;
          break;
        case 178:
          charCode = 0x84;
          break;
        case 179:
          charCode = 0xb4;
          break;
        case 180:
          charCode = 0xbc;
          break;
        case 181:
          charCode = 0x5e;
          break;
        case 182:
          charCode = 0xc6;
          break;
        case 183:
          charCode = 0x50;
          break;
        case 184:
          charCode = 0xc5;
          break;
        case 185:
          charCode = 0xf2;
          break;
        case 186:
          charCode = 0xd8;
          break;
        case 187:
          charCode = 0xb0;
          break;
        case 188:
          charCode = 0xdc;
          break;
        case 189:
          charCode = 0xf4;
          break;
        case 190:
          charCode = 0x3b;
          break;
        case 191:
          charCode = 0x61;
          break;
        case 192:
          charCode = 0xb8;
          break;
        case 193:
          charCode = 0xc1;
          break;
        case 194:
          charCode = 0x68;
          break;
        case 195:
          charCode = 0xd0;
          break;
        case 196:
          charCode = 0x2f;
          break;
        case 197:
          charCode = 0x57;
          break;
        case 198:
          charCode = 0x3c;
          break;
        case 199:
          charCode = 0xdd;
          break;
        case 200:
          charCode = 0xa6;
          break;
        case 201:
          charCode = 0xe2;
          break;
        case 202:
          charCode = 0xe7;
          break;
        case 203:
          charCode = 0x8c;
          break;
        case 204:
          charCode = 0x0c;
          break;
        case 205:
          charCode = 0x19;
          break;
        case 206:
          charCode = 0x80;
          break;
        case 207:
          charCode = 0x75;
          break;
        case 208:
          charCode = 0xff;
          break;
        case 209:
          charCode = 0x8d;
          break;
        case 210:
          charCode = 0x07;
          break;
        case 211:
          charCode = 0x01;
          break;
        case 212:
          charCode = 0x56;
          break;
        case 213:
          charCode = 0x6b;
          break;
        case 214:
          charCode = 0x23;
          break;
        case 215:
          charCode = 0x4f;
          break;
        case 216:
          charCode = 0xe6;
          break;
        case 217:
          charCode = 0xcd;
          break;
        case 218:
          charCode = 0xf8;
          break;
        case 219:
          charCode = 0xdf;
          break;
        case 220:
          charCode = 0x4e;
          break;
        case 221:
          charCode = 0x85;
          break;
        case 222:
          charCode = 0x90;
          break;
        case 223:
          charCode = 0xbf;
          break;
        case 224:
          charCode = 0x12;
          break;
        case 225:
          charCode = 0xe0;
          break;
        case 226:
          charCode = 0x9c;
          break;
        case 227:
          charCode = 0xc2;
          break;
        case 228:
          charCode = 0x7b;
          break;
        case 229:
          charCode = 0x1d;
          break;
        case 230:
          charCode = 0xd6;
          break;
        case 231:
          charCode = 0x0e;
          break;
        case 232:
          charCode = 0x7e;
          break;
        case 233:
          charCode = 0xa9;
          break;
        case 234:
          charCode = 0xdb;
          break;
        case 235:
          charCode = 0xd7;
          break;
        case 236:
          charCode = 0x9e;
          break;
        case 237:
          charCode = 0x24;
          break;
        case 238:
          charCode = 0x79;
          break;
        case 239:
          charCode = 0x16;
          break;
        case 240:
          charCode = 0xea;
          break;
        case 241:
          charCode = 0x66;
          break;
        case 242:
          charCode = 0xe4;
          break;
        case 243:
          charCode = 0x13;
          break;
        case 244:
          charCode = 0xf3;
          break;
        case 245:
          charCode = 0x4c;
          break;
        case 246:
          charCode = 0xbe;
          break;
        case 247:
          charCode = 0x4a;
          break;
        case 248:
          charCode = 0x14;
          break;
        case 249:
          charCode = 0x2d;
          break;
        case 250:
          charCode = 0x08;
          break;
        case 251:
          charCode = 0xd5;
          break;
        case 252:
          charCode = 0xe3;
          break;
        case 253:
          charCode = 0x33;
          break;
        case 254:
          charCode = 0xde;
          break;
        default:
          charCode = 0xfb;
      }
      // c2 = i1 ^ i2 supplies two starting keys: i5 from its low byte and i6 from bits 8 to 15.
      // The table byte c1 is then subtracted from both.
      int c1 = charCode, c2, i4, i5 = (c2 = i1 ^ i2) & 0xff, i6 = (c2 & 0xffff) >>> 8;
      i4 = i5 - c1;
      // Negative differences wrap into 0..255 by adding 256. For example, a low byte of 0x34 (52)
      // with a table byte of 80 gives 52 - 80 = -28, which becomes 228.
      i5 = i4 < 0 ? i4 + (0xff+1) : i4;
      i4 = i6 - c1;
      i6 = i4 < 0 ? i4 + (0xff+1) : i4;
      // Even positions use i5 and odd positions use i6, so the two keys advance independently
      // through alternate characters. The first character is transformed too, not only used as the
      // selector.
      for (int i7 = 0; i7 < chars.length; i7++) {
        if (i7 % 2 == 0) {
          chars[i7] ^= i5;
          // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by three, for example 0x01
          // becomes 0x20. XORing in the character just produced makes every later key depend on
          // all earlier output at that parity.
          i5 = ((i5 >>> 3 | i5 << 5) ^ chars[i7]) & (0xff);
        } else {
          chars[i7] ^= i6;
          i6 = ((i6 >>> 3 | i6 << 5) ^ chars[i7]) & (0xff);
        }
      }
      // Interning lets equal decoded strings share one instance across slots.
      decryptedStrings[i3] = new String(chars).intern();
    }
    return decryptedStrings[i3];
  }

  // @formatter:off
  static private String   decryptKey = "";
  /**
   * Holds the raw segments cut out by the static initializer, one per slot, which decryptString
   * reads by index.
   */
  static private final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings, filled one slot at a time by decryptString.
   */
  static private final String[] decryptedStrings;

  static {
    // Cuts one or two source strings into length-prefixed segments, XORs each segment with a
    // repeating seven-constant pattern, and stores the results in order. Those results become the
    // raw inputs to decryptString.
    String str = ""; // encrypted strings
    int str_len = str.length();
    setDecryptKey("");
    // At most eight segments fit. The source strings together must not hold more, or the count
    // overflows the array.
    String[] decoded = new String[8];
    int count = 0;
    // Code to decrypt strings
    int key = 5;
    int delta = 0x1b;
    int i = -1;
    boolean lastBlock = false;
    while (true) {
      // ++i is evaluated before i + key, so the segment starts at the new i and spans key
      // characters. After the first pass i is 5, the character at index 5 is read as the next
      // length, and the next segment starts at index 6.
      char[] buf = str.substring(++i, i + key).toCharArray();
      int k = 0;
      do {
        // The constant depends on the position inside the segment modulo 7. For example, position
        // 9 gives 9 % 7 = 2, so that character is XORed with 0x1b ^ 0x12 = 0x09.
        switch (k % 7) {
        case 0:
          buf[k] ^= delta ^ 0x78;
          break;
        case 1:
          buf[k] ^= delta ^ 0x3e;
          break;
        case 2:
          buf[k] ^= delta ^ 0x12;
          break;
        case 3:
          buf[k] ^= delta ^ 0x71;
          break;
        case 4:
          buf[k] ^= delta ^ 0x6;
          break;
        case 5:
          buf[k] ^= delta ^ 0x70;
          break;
        default:
          buf[k] ^= delta ^ 0x35;
          break;
        }
        k++;
      } while (k < buf.length);
      decoded[count++] = new String(buf).intern();
      i += key;
      // While characters remain, the character right after a segment is taken as the next
      // segment's length and the loop continues without reaching the switch below.
      if (i < str_len) {
        // each further segment is prefixed with its length
        key = str.charAt(i);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // When the first source string runs out, parsing restarts on a second string whose first
      // segment length is 'P' (80). lastBlock ensures this switch happens once, and the loop ends
      // when that string is exhausted.
      str = "";
      str_len = str.length();
      key = 'P';
      i = -1;
      lastBlock = true;
    }
    // Only now are the static finals assigned, after every segment is decoded, so decryptString
    // never sees a partly filled table.
    encryptedStrings = decoded;
    decryptedStrings = new String[8];
  }
  /**
   * Replaces the shared value for every caller. A null value steers verifyChain,
   * createPrimalityTest and modPow onto their shortcut branches.
   */
  public static void setDecryptKey(String key) {decryptKey = key;}
  public static String getDecryptKey() {return decryptKey;}
  /**
   * Returns the exception unchanged, so `throw passThrough(e)` behaves exactly like rethrowing e.
   */
  private static Exception passThrough(Exception e) {return e;}
  // @formatter:on

  private final CertContext context;

  /**
   * Stores the context given at construction. The instance fields read reflectively through
   * MemberLookup.field(..., key).get(this) are resolved at run time from the key.
   */
  public CertChainVerifier(CertContext context) {
    this.context = context;
  }

  /**
   * Obtains a factory from a static method that takes a decoded string, then reads a holder object
   * from a field of this instance. It parses the byte[] found in a field of that holder and casts
   * the result to Certificate. Any failure, checked or not, leaves through sneakyThrow without
   * being wrapped.
   */
  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    try {
      // A null target makes invokeUnwrapped call the resolved method as a static method.
      Object factory = invokeUnwrapped(MemberLookup.method(-6172104837456925724L, key), null,
          MemberLookup.args(decryptString(-1204140090 - -(char) -1652, 1204140090 - (char) -8173, (int) key)));
      Object holder = MemberLookup.field(-6170013461835324353L, key).get(this);
      // The byte array is wrapped in a fresh ByteArrayInputStream, so each call parses from the
      // start.
      return (Certificate) invokeUnwrapped(MemberLookup.method(-6171967133922074296L, key), factory,
          MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(-6280444351837111763L, key).get(holder))));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * cert is the encoded certificate being checked. certs holds further encoded certificates as
   * byte[] elements, and any other element type fails the cast. complete controls whether a value
   * is applied to the builder parameters, and key selects every reflected member and many
   * branches. Success returns the object built at the end. Failure throws ValidationTarget,
   * ChainValidationException, or whatever a reflected call raised.
   */
  @NotNull
  public final Object verifyChain(byte[] cert, Collection certs, boolean complete, long key) throws Exception {
    try {
      // Each sub-key is the caller's key XORed with its own constant. Each is handed to a
      // different consumer: the CA loader, the context lookup, RsaVerifyParams, the RSA verify
      // call and the final result call.
      final long loadKey = key ^ 0x727633188ceeL;
      final long lookupKey = key ^ 0x33803a0cf8f8L;
      final long paramsKey = key ^ 0x463d9648a1acL;
      final long verifyKey = key ^ 0xb9e0c0fa0d1L;
      final long resultKey = key ^ 0x3533640a3a3cL;
      // The result key is split into its upper and lower 32 bits. For example, 0x0000123456789ABC
      // gives high 0x1234 and low 0x56789ABC. The shift pair zero-fills, so low stays
      // non-negative.
      final int resultKeyHigh = (int) (resultKey >>> 32);
      final long resultKeyLow = resultKey << 32 >>> 32;
      // Read once, so a concurrent setDecryptKey cannot change branch choices part way through one
      // call.
      String currentKey = getDecryptKey();
      // The parsed object is cast to java.security.cert.CertificateFactory, so the reflected
      // static method must return one. The same factory parses the CRLs, the server certificate
      // and every extra certificate.
      CertificateFactory factory = (CertificateFactory) invokeUnwrapped(MemberLookup.method(2789475498637420298L, key), null,
          MemberLookup.args(decryptString(-1960545060 + -(char) -22753, -1960545060 + -(char) -32598, (int) key)));
      Object holder = MemberLookup.field(2788228465939572945L, key).get(this);
      // CRLs come from a byte[] inside a holder field of this instance, not from the arguments.
      // They are parsed before any chain work, so a bad CRL source fails the call early.
      Collection crls = (Collection) invokeUnwrapped(MemberLookup.method(2789684865960101744L, key), factory,
          MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(2610589575009206506L, key).get(holder))));
      X509Certificate serverCert = (X509Certificate) invokeUnwrapped(MemberLookup.method(2789618099541306790L, key), factory,
          MemberLookup.args(new ByteArrayInputStream(cert)));
      // Starts with the server certificate and later receives every certificate from certs. The
      // set feeds both the certificate store and the CRL loop.
      Set<Certificate> trustedCa = new HashSet<Certificate>();
      trustedCa.add(serverCert);
      boolean verified = false;
      int step = 0;
      try {
        // Leaving this block early with break chain skips the remaining checks and keeps verified
        // as it stands, which starts as false.
        chain: {
          // Should be trusted CA
          X509Certificate ca = (X509Certificate) invokeUnwrapped(MemberLookup.method(2788197059481342741L, key), this,
              MemberLookup.args(loadKey));
          // The selector gets the server certificate through a reflected call, making it the
          // target the path builder must reach. The preceding call on this with loadKey supplies
          // the X509Certificate used as the only trust anchor.
          X509CertSelector target = new X509CertSelector();
          invokeUnwrapped(MemberLookup.method(2789772185051460623L, key), target, MemberLookup.args(serverCert));
          PKIXBuilderParameters builderParam = new PKIXBuilderParameters(
              Collections.singleton(new TrustAnchor(ca, null)),
              target);
          try {
            // The boolean false is applied to the builder parameters only for a positive key with
            // a non-null shared key.
            if (key > 0L && currentKey != null) {
              invokeUnwrapped(MemberLookup.method(2789748774866815773L, key), builderParam, MemberLookup.args(false));
            }
            // This runs for a non-positive key, a null shared key, or complete == false. The
            // applied value comes from a call on the server certificate when key > 0, or else is
            // the shared key string itself.
            if (key <= 0L || currentKey == null || !complete) {
              Object date = key > 0L
                  ? invokeUnwrapped(MemberLookup.method(2789919906681276633L, key), serverCert, MemberLookup.noArgs())
                  : currentKey;
              invokeUnwrapped(MemberLookup.method(2789895341275948088L, key), builderParam, MemberLookup.args(date));
            }
          } catch (Exception e) {
            throw passThrough(e);
          }

          // Every certificate from certs is parsed with the same method used for the server
          // certificate and added to trustedCa before any store is built.
          Iterator iterator = certs.iterator();
          Object builder;
          collect: {
            boolean addStore = true;
            while (iterator.hasNext()) {
              byte[] pem = (byte[]) iterator.next();
              Certificate result = (Certificate) invokeUnwrapped(MemberLookup.method(2789618099541306790L, key), factory,
                  MemberLookup.args(new ByteArrayInputStream(pem)));
              trustedCa.add(result);
              // A negative key assigns the shared key string to builder and skips both store
              // creation and the builder lookup.
              if (key < 0L) {
                builder = currentKey;
                break collect;
              }
              // A null shared key stops parsing after the first certificate and skips the store,
              // but a builder is still looked up below.
              if (currentKey == null) {
                addStore = false;
                break;
              }
            }
            // With an empty certs collection the loop never runs, so addStore stays true and a
            // store is created holding only the server certificate.
            if (addStore) {
              // Code to generate params
              Object store = invokeUnwrapped(MemberLookup.method(2788367574086837123L, key), null,
                  MemberLookup.args(decryptString(-1960545060 + -(char) -22754, -1960545060 + -(char) -11296, (int) key),
                      new CollectionCertStoreParameters(trustedCa)));
              invokeUnwrapped(MemberLookup.method(2787852107628434184L, key), builderParam, MemberLookup.args(store));
            }
            builder = invokeUnwrapped(MemberLookup.method(2788334372569053511L, key), null,
                MemberLookup.args(decryptString(-1960545060 + -(char) -22755, 1960545060 + (char) -32155, (int) key)));
          }
          // The builder is run with the parameters, and the path is taken from its result and cast
          // to CertPath.
          Object builderResult = invokeUnwrapped(MemberLookup.method(2787766706589816991L, key), builder,
              MemberLookup.args(builderParam));
          CertPath result = (CertPath) invokeUnwrapped(MemberLookup.method(2787975081097592323L, key), builderResult,
              MemberLookup.noArgs());
          try {
            Object validator = result;
            // For key >= 0 a null path ends the chain checks, and a separate validator object is
            // obtained from a static method with a decoded name. For a negative key the CertPath
            // object itself is used as the call target.
            if (key >= 0L) {
              if (result == null) {
                break chain;
              }
              validator = invokeUnwrapped(MemberLookup.method(2788530428871846362L, key), null,
                  MemberLookup.args(decryptString(-1960545060 + -(char) -22748, -1960545060 + -(char) -16316, (int) key)));
            }
            // Validation counts as passed when the reflected call returns any non-null result.
            verified = (CertPathValidatorResult) invokeUnwrapped(MemberLookup.method(2787937949276294966L, key), validator,
                MemberLookup.args(result, builderParam)) != null;
          } catch (Exception e) {
            throw passThrough(e);
          }

          // The certificate list is read from the path. It is copied before the CA is appended, so
          // the path object itself is not changed.
          List certificates = (List) invokeUnwrapped(MemberLookup.method(2788119994771040137L, key), result,
              MemberLookup.noArgs());
          if (currentKey != null && certificates == null) {
            break chain;
          }
          // Appending the CA lets the last path certificate be checked against the anchor's key.
          // For example, with path [leaf, intermediate] the loop checks leaf with the
          // intermediate's key and then the intermediate with the CA's key.
          if (!certificates.isEmpty()) {
            List path = new ArrayList<>(certificates);
            path.add(ca);
            X509Certificate lastCert = null;
            Iterator pathIterator = path.iterator();
            while (pathIterator.hasNext()) {
              Certificate element = (Certificate) pathIterator.next();
              X509Certificate current = X509Certificate.class.cast(element);
              // A non-positive key or a null shared key skips every per-link signature check.
              // verified then keeps the value from path validation.
              if (key <= 0L || currentKey == null) {
                break;
              }
              // each certificate is verified with the public key of the one after it
              if (lastCert == null) {
                // The first element has no earlier certificate to check, so it only becomes
                // lastCert.
                lastCert = current;
                continue;
              }
              // The public key comes from current, while the algorithm name, signed bytes and
              // signature come from lastCert.
              PublicKey publicKey = (PublicKey) invokeUnwrapped(MemberLookup.method(2843122703350142734L, key), current,
                  MemberLookup.noArgs());
              // Get alg
              String signAlg = (String) invokeUnwrapped(MemberLookup.method(2788479421272751695L, key), lastCert,
                  MemberLookup.noArgs());
              // A CertContext is looked up from lookupKey and the algorithm name. A non-null
              // context together with an RSA key sends the check through RsaVerifyParams, and
              // anything else uses a Signature object.
              CertContext signContext = (CertContext) invokeUnwrapped(MemberLookup.method(2784272524343130066L, key), null,
                  MemberLookup.args(lookupKey, signAlg));
              if (signContext != null && publicKey instanceof RSAPublicKey) {
                BigInteger modulus = (BigInteger) invokeUnwrapped(MemberLookup.method(2791131756720767847L, key),
                    RSAPublicKey.class.cast(publicKey), MemberLookup.noArgs());
                BigInteger exponent = (BigInteger) invokeUnwrapped(MemberLookup.method(2791354580573892304L, key),
                    RSAPublicKey.class.cast(publicKey), MemberLookup.noArgs());
                // The RSA branch passes modulus, exponent and paramsKey to RsaVerifyParams.
                // verifyKey, the signed bytes and the signature go to a static verify call whose
                // Boolean becomes verified.
                RsaVerifyParams rsaParams = new RsaVerifyParams(false, paramsKey, modulus, exponent);
                byte[] tbs = (byte[]) invokeUnwrapped(MemberLookup.method(2788708534159457280L, key), lastCert,
                    MemberLookup.noArgs());
                byte[] signature = (byte[]) invokeUnwrapped(MemberLookup.method(2788605791583079364L, key), lastCert,
                    MemberLookup.noArgs());
                verified = (Boolean) invokeUnwrapped(MemberLookup.method(2791264507820020407L, key), null,
                    MemberLookup.args(signContext, rsaParams, verifyKey, tbs, signature));
              } else {
                // The Signature instance is obtained, initialised with the public key, fed the
                // signed bytes and asked to check the signature, all through reflected calls.
                Signature verifier = (Signature) invokeUnwrapped(MemberLookup.method(2826826344637075643L, key), null,
                    MemberLookup.args(signAlg));
                invokeUnwrapped(MemberLookup.method(2788836865561245820L, key), verifier, MemberLookup.args(publicKey));
                byte[] tbs = (byte[]) invokeUnwrapped(MemberLookup.method(2788708534159457280L, key), lastCert,
                    MemberLookup.noArgs());
                invokeUnwrapped(MemberLookup.method(2824994306199713842L, key), verifier, MemberLookup.args(tbs));
                byte[] signature = (byte[]) invokeUnwrapped(MemberLookup.method(2788605791583079364L, key), lastCert,
                    MemberLookup.noArgs());
                verified = (Boolean) invokeUnwrapped(MemberLookup.method(2824930936516762752L, key), verifier,
                    MemberLookup.args(signature));
              }
              // After a passed check with an RSA key, a Supplier is built from the exponent and
              // modulus. A false answer fails the chain and sets step to 1.
              if (verified && publicKey instanceof RSAPublicKey) {
                Object exponent = invokeUnwrapped(MemberLookup.method(2791354580573892304L, key),
                    RSAPublicKey.class.cast(publicKey), MemberLookup.noArgs());
                Object modulus = invokeUnwrapped(MemberLookup.method(2791131756720767847L, key),
                    RSAPublicKey.class.cast(publicKey), MemberLookup.noArgs());
                Supplier supplier = (Supplier) invokeUnwrapped(MemberLookup.method(2788754613629568853L, key), null,
                    MemberLookup.args(exponent, modulus));
                boolean passed = (Boolean) supplier.get();
                if (!passed) {
                  verified = false;
                  step = 1;
                }
              }
              // The first failed link stops the walk. Otherwise current becomes the certificate
              // checked in the next round.
              if (!verified) {
                break;
              }
              lastCert = current;
            }
          }
        }
      } catch (Exception e) {
        // Any exception inside the chain block, including those rethrown through passThrough,
        // becomes failure code 2.
        step = 2;
        verified = false;
      }

      // CRL checks and result creation happen only for a positive key after a successful chain.
      // Every other outcome falls through to ChainValidationException.
      if (key > 0L && verified) {
        // Check CRL(s)
        Iterator crlIterator = crls.iterator();
        // Each CRL is tested against every certificate in trustedCa, which includes the server
        // certificate. A true answer for any of them throws ValidationTarget with a decoded
        // message.
        boolean next = crlIterator.hasNext();
        crlLoop:
        while (next) {
          CRL crl = (CRL) crlIterator.next();
          for (Certificate trusted : trustedCa) {
            boolean revoked = (Boolean) invokeUnwrapped(MemberLookup.method(2788063093329933736L, key), crl,
                MemberLookup.args(trusted));
            // With a null shared key, only the first certificate's answer is used and it decides
            // whether the outer loop continues. The final check after the inner loop then ends the
            // loop.
            if (currentKey == null) {
              next = revoked;
              continue crlLoop;
            }
            if (revoked) {
              throw new ValidationTarget(this, decryptString(-1960545060 + -(char) -22751, -1960545060 + -(char) -6738, (int) key));
            }
          }
          if (currentKey == null) {
            break;
          }
          next = crlIterator.hasNext();
        }
        // The result is built by a static method from the two halves of resultKey and the server
        // certificate. The resultKeyLow long is boxed and passed as it is.
        Object verification = (VerificationResult) invokeUnwrapped(MemberLookup.method(2862493744827700902L, key), null,
            MemberLookup.args(resultKeyHigh, resultKeyLow, serverCert));
        // When AppState reports invalid, the shared key is reset to the empty string. The result
        // is still returned, but later calls see that value.
        if (!AppState.isValid()) {
          setDecryptKey("");
        }
        return verification;
      }
      // The numeric code is appended only when step is positive. For example, step 2 yields the
      // decoded prefix followed by "2". A plain validation failure or null path has step 0 and
      // gets no suffix.
      String details = step > 0
          ? decryptString(-1960545060 + -(char) -22749, -1960545060 + -(char) -27472, (int) key) + step + ""
          : "";
      throw new ChainValidationException(this,
          decryptString(-1960545060 + -(char) -22750, 1960545060 + (char) -19182, (int) key) + details);
    } catch (Throwable thrown) {
      // Catches the exceptions thrown above as well as reflective failures and rethrows each one
      // unchanged through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a lazy check that does nothing until get() is called. Each call draws a fresh random
   * value, so the outcome of the reflected comparisons may differ between calls.
   */
  private static Supplier<Boolean> createPrimalityTest(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        // The lookup key is fixed here, so the resolved members do not depend on the verifyChain
        // caller. powKey is derived from it for the modPow call.
        long key = 80699433134612L;
        long powKey = key ^ 0x1a1e4535f40bL;
        String _key = getDecryptKey();
        // The random value's bit count is half the modulus bit length, but never below 128. For
        // example, a 2048-bit modulus gives 1024 bits and a 200-bit modulus gives 128. new
        // BigInteger(bits, Random) is uniform over 0 to 2^bits - 1.
        int bitLength = (Integer) invokeUnwrapped(MemberLookup.method(-6244686189242804215L, key), modulus,
            MemberLookup.noArgs());
        BigInteger lower = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        // Two reflected calls, modulus with lower and then the result with modulus, produce a
        // value that a Boolean call on lower compares against.
        Object derived = invokeUnwrapped(MemberLookup.method(-6244761101976377980L, key), modulus, MemberLookup.args(lower));
        Object roundTrip = invokeUnwrapped(MemberLookup.method(-6245198923700710323L, key), derived, MemberLookup.args(modulus));
        boolean res = (Boolean) invokeUnwrapped(MemberLookup.method(-6245362656009813485L, key), lower,
            MemberLookup.args(roundTrip));
        // A null shared key or a false first comparison returns immediately, so the second
        // comparison runs only when both conditions hold.
        if (_key == null || !res) {
          return res;
        }
        // compare the library result with the local modPow implementation
        Object expected = invokeUnwrapped(MemberLookup.method(-6244535665974361653L, key), lower,
            MemberLookup.args(exponent, modulus));
        // A second value is computed from the same lower, exponent and modulus by modPow with
        // powKey. The Boolean from comparing it with the first value is the Supplier's answer.
        Object actual = invokeUnwrapped(MemberLookup.method(-6244618846859288931L, key), null,
            MemberLookup.args(lower, exponent, modulus, powKey));
        return (Boolean) invokeUnwrapped(MemberLookup.method(-6245362656009813485L, key), expected,
            MemberLookup.args(actual));
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  /**
   * The result starts from a static BigInteger field. A branch on the key and the shared key may
   * return another static field at once. Otherwise a loop walks the exponent, combining a running
   * power into the result whenever a reflected bit test reports true. Every arithmetic step is a
   * reflected BigInteger call chosen by key.
   */
  private static Object modPow(BigInteger base, BigInteger exponent, BigInteger modulus, long key) {
    try {
      String _key = getDecryptKey();
      Object result = (BigInteger) MemberLookup.field(6728194382210617472L, key).get(null);
      // The early-exit test runs for a negative key or a non-null shared key. With key >= 0 it
      // asks a method on the starting value about modulus. With a negative key the starting value
      // itself is cast to Boolean.
      if (key < 0L || _key != null) {
        Object matches = result;
        if (key >= 0L) {
          matches = invokeUnwrapped(MemberLookup.method(6728124812645791256L, key), result, MemberLookup.args(modulus));
        }
        if ((Boolean) matches) {
          return (BigInteger) MemberLookup.field(6728309940113653736L, key).get(null);
        }
        // The result is reset from the same static field, so the loop always starts from that
        // field's value.
        result = (BigInteger) MemberLookup.field(6728194382210617472L, key).get(null);
      }
      // power starts as base combined with modulus by the reflected call.
      BigInteger power = (BigInteger) invokeUnwrapped(MemberLookup.method(6728240080539820102L, key), base,
          MemberLookup.args(modulus));
      while (true) {
        int comparison = (Integer) invokeUnwrapped(MemberLookup.method(6727927850321708761L, key), exponent,
            MemberLookup.args(MemberLookup.field(6728309940113653736L, key).get(null)));
        // Each round compares the exponent with the second static field. Zero or less ends the
        // loop with the accumulated result, but only for key >= 0.
        if (comparison <= 0 && key >= 0L) {
          return result;
        }
        // A null shared key returns the current exponent, not the accumulated result.
        if (_key == null) {
          return exponent;
        }
        // The bit test uses argument 0. A true answer combines result with power and reduces the
        // product by modulus.
        boolean bitSet = (Boolean) invokeUnwrapped(MemberLookup.method(6727834092301100117L, key), exponent,
            MemberLookup.args(0));
        if (bitSet) {
          Object product = invokeUnwrapped(MemberLookup.method(6728044820088057312L, key), result, MemberLookup.args(power));
          result = (BigInteger) invokeUnwrapped(MemberLookup.method(6728240080539820102L, key), product,
              MemberLookup.args(modulus));
        }
        // The exponent is transformed with argument 1 each round, and power is combined with
        // itself and reduced by modulus. The loop terminates only when the comparison above
        // eventually reports zero or less.
        exponent = (BigInteger) invokeUnwrapped(MemberLookup.method(6728015104744282843L, key), exponent,
            MemberLookup.args(1));
        Object square = invokeUnwrapped(MemberLookup.method(6728044820088057312L, key), power, MemberLookup.args(power));
        power = (BigInteger) invokeUnwrapped(MemberLookup.method(6728240080539820102L, key), square,
            MemberLookup.args(modulus));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // rethrows the exception raised by the invoked method itself
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    // A null target calls a static method. Reflection errors such as IllegalAccessException are
    // not caught here and propagate as they are.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * At each call site T is inferred as RuntimeException, so checked exceptions escape without a
   * throws clause and are never wrapped. The method never returns normally. Callers write `throw
   * sneakyThrow(...)` only so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
