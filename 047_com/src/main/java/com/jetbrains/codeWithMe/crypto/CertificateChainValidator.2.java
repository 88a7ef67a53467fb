package com.jetbrains.codeWithMe.crypto;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertificateChainValidator {
  private final boolean enabled;

  private static final BouncyCastleProvider bcProvider;

  private static byte[] concatBytes(Collection<byte[]> data) {
    long tmp = 31071450652891L;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      for (byte[] data1 : data) {
        bos.write(data1);
      }
      bos.write(decodeString(1657249080 - 23175, 1657249080 - 12818, (int) tmp).getBytes(StandardCharsets.UTF_8));
      return bos.toByteArray();
    }
    catch (IOException ex) {
      throw new RuntimeException(ex);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(java.lang.Throwable t) throws T {
    throw (T) t;
  }

  private static java.lang.Exception asException(java.lang.Exception e) {
    return e;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the encoded string selected by the keys and caches the result
  private static String decodeString(int start, int key1, int key2) {
    int idx = start ^ key2 ^ 0x227b;
    idx &= 0xffff;
    if (decodedStrings[idx] == null) {
      char[] str = encodedStrings[idx].toCharArray();
      int state1 = 0;
      switch (str[0] & 0xff) {
        case '\u0000': {
          state1 = 168;
          break;
        }
        case '\u0001': {
          state1 = 225;
          break;
        }
        case '\u0002': {
          state1 = 121;
          break;
        }
        case '\u0003': {
          state1 = 115;
          break;
        }
        case '\u0004': {
          state1 = 247;
          break;
        }
        case '\u0005': {
          state1 = 134;
          break;
        }
        case '\u0006': {
          state1 = 0;
          break;
        }
        case '\u0007': {
          state1 = 51;
          break;
        }
        case '\b': {
          state1 = 11;
          break;
        }
        case '\t': {
          state1 = 194;
          break;
        }
        case '\n': {
          state1 = 108;
          break;
        }
        case '\u000b': {
          state1 = 120;
          break;
        }
        case '\f': {
          state1 = 164;
          break;
        }
        case '\r': {
          state1 = 205;
          break;
        }
        case '\u000e': {
          state1 = 148;
          break;
        }
        case '\u000f': {
          state1 = 60;
          break;
        }
        case '\u0010': {
          state1 = 133;
          break;
        }
        case '\u0011': {
          state1 = 214;
          break;
        }
        case '\u0012': {
          state1 = 238;
          break;
        }
        case '\u0013': {
          state1 = 172;
          break;
        }
        case '\u0014': {
          state1 = 131;
          break;
        }
        case '\u0015': {
          state1 = 100;
          break;
        }
        case '\u0016': {
          state1 = 119;
          break;
        }
        case '\u0017': {
          state1 = 45;
          break;
        }
        case '\u0018': {
          state1 = 7;
          break;
        }
        case '\u0019': {
          state1 = 181;
          break;
        }
        case '\u001a': {
          state1 = 86;
          break;
        }
        case '\u001b': {
          state1 = 169;
          break;
        }
        case '\u001c': {
          state1 = 255;
          break;
        }
        case '\u001d': {
          state1 = 53;
          break;
        }
        case '\u001e': {
          state1 = 91;
          break;
        }
        case '\u001f': {
          state1 = 27;
          break;
        }
        case ' ': {
          state1 = 198;
          break;
        }
        case '!': {
          state1 = 54;
          break;
        }
        case '\"': {
          state1 = 213;
          break;
        }
        case '#': {
          state1 = 250;
          break;
        }
        case '$': {
          state1 = 98;
          break;
        }
        case '%': {
          state1 = 174;
          break;
        }
        case '&': {
          state1 = 219;
          break;
        }
        case '\'': {
          state1 = 175;
          break;
        }
        case '(': {
          state1 = 167;
          break;
        }
        case ')': {
          state1 = 107;
          break;
        }
        case '*': {
          state1 = 165;
          break;
        }
        case '+': {
          state1 = 136;
          break;
        }
        case ',': {
          state1 = 88;
          break;
        }
        case '-': {
          state1 = 5;
          break;
        }
        case '.': {
          state1 = 66;
          break;
        }
        case '/': {
          state1 = 141;
          break;
        }
        case '0': {
          state1 = 96;
          break;
        }
        case '1': {
          state1 = 18;
          break;
        }
        case '2': {
          state1 = 39;
          break;
        }
        case '3': {
          state1 = 57;
          break;
        }
        case '4': {
          state1 = 52;
          break;
        }
        case '5': {
          state1 = 109;
          break;
        }
        case '6': {
          state1 = 16;
          break;
        }
        case '7': {
          state1 = 37;
          break;
        }
        case '8': {
          state1 = 162;
          break;
        }
        case '9': {
          state1 = 242;
          break;
        }
        case ':': {
          state1 = 75;
          break;
        }
        case ';': {
          state1 = 61;
          break;
        }
        case '<': {
          state1 = 25;
          break;
        }
        case '=': {
          state1 = 176;
          break;
        }
        case '>': {
          state1 = 137;
          break;
        }
        case '?': {
          state1 = 173;
          break;
        }
        case '@': {
          state1 = 74;
          break;
        }
        case 'A': {
          state1 = 180;
          break;
        }
        case 'B': {
          state1 = 10;
          break;
        }
        case 'C': {
          state1 = 224;
          break;
        }
        case 'D': {
          state1 = 19;
          break;
        }
        case 'E': {
          state1 = 202;
          break;
        }
        case 'F': {
          state1 = 229;
          break;
        }
        case 'G': {
          state1 = 200;
          break;
        }
        case 'H': {
          state1 = 251;
          break;
        }
        case 'I': {
          state1 = 233;
          break;
        }
        case 'J': {
          state1 = 122;
          break;
        }
        case 'K': {
          state1 = 138;
          break;
        }
        case 'L': {
          state1 = 188;
          break;
        }
        case 'M': {
          state1 = 211;
          break;
        }
        case 'N': {
          state1 = 20;
          break;
        }
        case 'O': {
          state1 = 127;
          break;
        }
        case 'P': {
          state1 = 234;
          break;
        }
        case 'Q': {
          state1 = 70;
          break;
        }
        case 'R': {
          state1 = 89;
          break;
        }
        case 'S': {
          state1 = 203;
          break;
        }
        case 'T': {
          state1 = 252;
          break;
        }
        case 'U': {
          state1 = 192;
          break;
        }
        case 'V': {
          state1 = 48;
          break;
        }
        case 'W': {
          state1 = 82;
          break;
        }
        case 'X': {
          state1 = 65;
          break;
        }
        case 'Y': {
          state1 = 111;
          break;
        }
        case 'Z': {
          state1 = 153;
          break;
        }
        case '[': {
          state1 = 135;
          break;
        }
        case '\\': {
          state1 = 187;
          break;
        }
        case ']': {
          state1 = 199;
          break;
        }
        case '^': {
          state1 = 99;
          break;
        }
        case '_': {
          state1 = 245;
          break;
        }
        case '`': {
          state1 = 232;
          break;
        }
        case 'a': {
          state1 = 6;
          break;
        }
        case 'b': {
          state1 = 151;
          break;
        }
        case 'c': {
          state1 = 8;
          break;
        }
        case 'd': {
          state1 = 13;
          break;
        }
        case 'e': {
          state1 = 145;
          break;
        }
        case 'f': {
          state1 = 152;
          break;
        }
        case 'g': {
          state1 = 166;
          break;
        }
        case 'h': {
          state1 = 201;
          break;
        }
        case 'i': {
          state1 = 197;
          break;
        }
        case 'j': {
          state1 = 102;
          break;
        }
        case 'k': {
          state1 = 179;
          break;
        }
        case 'l': {
          state1 = 24;
          break;
        }
        case 'm': {
          state1 = 208;
          break;
        }
        case 'n': {
          state1 = 139;
          break;
        }
        case 'o': {
          state1 = 183;
          break;
        }
        case 'p': {
          state1 = 186;
          break;
        }
        case 'q': {
          state1 = 128;
          break;
        }
        case 'r': {
          state1 = 144;
          break;
        }
        case 's': {
          state1 = 160;
          break;
        }
        case 't': {
          state1 = 195;
          break;
        }
        case 'u': {
          state1 = 90;
          break;
        }
        case 'v': {
          state1 = 190;
          break;
        }
        case 'w': {
          state1 = 30;
          break;
        }
        case 'x': {
          state1 = 69;
          break;
        }
        case 'y': {
          state1 = 253;
          break;
        }
        case 'z': {
          state1 = 243;
          break;
        }
        case '{': {
          state1 = 221;
          break;
        }
        case '|': {
          state1 = 177;
          break;
        }
        case '}': {
          state1 = 12;
          break;
        }
        case '~': {
          state1 = 17;
          break;
        }
        case '\u007f': {
          state1 = 73;
          break;
        }
        case '\u0080': {
          state1 = 254;
          break;
        }
        case '\u0081': {
          state1 = 215;
          break;
        }
        case '\u0082': {
          state1 = 71;
          break;
        }
        case '\u0083': {
          state1 = 36;
          break;
        }
        case '\u0084': {
          state1 = 142;
          break;
        }
        case '\u0085': {
          state1 = 246;
          break;
        }
        case '\u0086': {
          state1 = 230;
          break;
        }
        case '\u0087': {
          state1 = 132;
          break;
        }
        case '\u0088': {
          state1 = 23;
          break;
        }
        case '\u0089': {
          state1 = 110;
          break;
        }
        case '\u008a': {
          state1 = 220;
          break;
        }
        case '\u008b': {
          state1 = 46;
          break;
        }
        case '\u008c': {
          state1 = 32;
          break;
        }
        case '\u008d': {
          state1 = 56;
          break;
        }
        case '\u008e': {
          state1 = 239;
          break;
        }
        case '\u008f': {
          state1 = 154;
          break;
        }
        case '\u0090': {
          state1 = 113;
          break;
        }
        case '\u0091': {
          state1 = 189;
          break;
        }
        case '\u0092': {
          state1 = 216;
          break;
        }
        case '\u0093': {
          state1 = 241;
          break;
        }
        case '\u0094': {
          state1 = 80;
          break;
        }
        case '\u0095': {
          state1 = 112;
          break;
        }
        case '\u0096': {
          state1 = 210;
          break;
        }
        case '\u0097': {
          state1 = 31;
          break;
        }
        case '\u0098': {
          state1 = 125;
          break;
        }
        case '\u0099': {
          state1 = 67;
          break;
        }
        case '\u009a': {
          state1 = 114;
          break;
        }
        case '\u009b': {
          state1 = 85;
          break;
        }
        case '\u009c': {
          state1 = 62;
          break;
        }
        case '\u009d': {
          state1 = 222;
          break;
        }
        case '\u009e': {
          state1 = 59;
          break;
        }
        case '\u009f': {
          state1 = 235;
          break;
        }
        case '\u00a0': {
          state1 = 55;
          break;
        }
        case '¡': {
          state1 = 163;
          break;
        }
        case '¢': {
          state1 = 158;
          break;
        }
        case '£': {
          state1 = 231;
          break;
        }
        case '¤': {
          state1 = 124;
          break;
        }
        case '¥': {
          state1 = 157;
          break;
        }
        case '¦': {
          state1 = 170;
          break;
        }
        case '§': {
          state1 = 248;
          break;
        }
        case '¨': {
          state1 = 196;
          break;
        }
        case '©': {
          state1 = 92;
          break;
        }
        case 'ª': {
          state1 = 97;
          break;
        }
        case '«': {
          state1 = 76;
          break;
        }
        case '¬': {
          state1 = 130;
          break;
        }
        case '\u00ad': {
          state1 = 21;
          break;
        }
        case '®': {
          state1 = 249;
          break;
        }
        case '¯': {
          state1 = 126;
          break;
        }
        case '°': {
          state1 = 184;
          break;
        }
        case '±': {
          state1 = 26;
          break;
        }
        case '²': {
          state1 = 63;
          break;
        }
        case '³': {
          state1 = 2;
          break;
        }
        case '´': {
          state1 = 72;
          break;
        }
        case 'µ': {
          state1 = 143;
          break;
        }
        case '¶': {
          state1 = 140;
          break;
        }
        case '·': {
          state1 = 240;
          break;
        }
        case '¸': {
          state1 = 4;
          break;
        }
        case '¹': {
          state1 = 118;
          break;
        }
        case 'º': {
          state1 = 149;
          break;
        }
        case '»': {
          state1 = 34;
          break;
        }
        case '¼': {
          state1 = 77;
          break;
        }
        case '½': {
          state1 = 83;
          break;
        }
        case '¾': {
          state1 = 185;
          break;
        }
        case '¿': {
          state1 = 150;
          break;
        }
        case 'À': {
          state1 = 227;
          break;
        }
        case 'Á': {
          state1 = 64;
          break;
        }
        case 'Â': {
          state1 = 103;
          break;
        }
        case 'Ã': {
          state1 = 147;
          break;
        }
        case 'Ä': {
          state1 = 79;
          break;
        }
        case 'Å': {
          state1 = 182;
          break;
        }
        case 'Æ': {
          state1 = 93;
          break;
        }
        case 'Ç': {
          state1 = 101;
          break;
        }
        case 'È': {
          state1 = 129;
          break;
        }
        case 'É': {
          state1 = 44;
          break;
        }
        case 'Ê': {
          state1 = 68;
          break;
        }
        case 'Ë': {
          state1 = 38;
          break;
        }
        case 'Ì': {
          state1 = 193;
          break;
        }
        case 'Í': {
          state1 = 218;
          break;
        }
        case 'Î': {
          state1 = 228;
          break;
        }
        case 'Ï': {
          state1 = 95;
          break;
        }
        case 'Ð': {
          state1 = 244;
          break;
        }
        case 'Ñ': {
          state1 = 123;
          break;
        }
        case 'Ò': {
          state1 = 9;
          break;
        }
        case 'Ó': {
          state1 = 117;
          break;
        }
        case 'Ô': {
          state1 = 156;
          break;
        }
        case 'Õ': {
          state1 = 14;
          break;
        }
        case 'Ö': {
          state1 = 29;
          break;
        }
        case '×': {
          state1 = 28;
          break;
        }
        case 'Ø': {
          state1 = 223;
          break;
        }
        case 'Ù': {
          state1 = 35;
          break;
        }
        case 'Ú': {
          state1 = 178;
          break;
        }
        case 'Û': {
          state1 = 78;
          break;
        }
        case 'Ü': {
          state1 = 209;
          break;
        }
        case 'Ý': {
          state1 = 204;
          break;
        }
        case 'Þ': {
          state1 = 217;
          break;
        }
        case 'ß': {
          state1 = 212;
          break;
        }
        case 'à': {
          state1 = 15;
          break;
        }
        case 'á': {
          state1 = 237;
          break;
        }
        case 'â': {
          state1 = 116;
          break;
        }
        case 'ã': {
          state1 = 43;
          break;
        }
        case 'ä': {
          state1 = 1;
          break;
        }
        case 'å': {
          state1 = 159;
          break;
        }
        case 'æ': {
          state1 = 191;
          break;
        }
        case 'ç': {
          state1 = 50;
          break;
        }
        case 'è': {
          state1 = 87;
          break;
        }
        case 'é': {
          state1 = 146;
          break;
        }
        case 'ê': {
          state1 = 42;
          break;
        }
        case 'ë': {
          state1 = 155;
          break;
        }
        case 'ì': {
          state1 = 81;
          break;
        }
        case 'í': {
          state1 = 33;
          break;
        }
        case 'î': {
          state1 = 106;
          break;
        }
        case 'ï': {
          state1 = 161;
          break;
        }
        case 'ð': {
          state1 = 47;
          break;
        }
        case 'ñ': {
          state1 = 104;
          break;
        }
        case 'ò': {
          state1 = 41;
          break;
        }
        case 'ó': {
          state1 = 236;
          break;
        }
        case 'ô': {
          state1 = 207;
          break;
        }
        case 'õ': {
          state1 = 94;
          break;
        }
        case 'ö': {
          state1 = 40;
          break;
        }
        case '÷': {
          state1 = 49;
          break;
        }
        case 'ø': {
          state1 = 206;
          break;
        }
        case 'ù': {
          state1 = 3;
          break;
        }
        case 'ú': {
          state1 = 226;
          break;
        }
        case 'û': {
          state1 = 105;
          break;
        }
        case 'ü': {
          state1 = 22;
          break;
        }
        case 'ý': {
          state1 = 58;
          break;
        }
        case 'þ': {
          state1 = 171;
          break;
        }
        default: {
          state1 = 84;
          break;
        }
      }

      int state2 = (key1 ^ key2) & 0xff;
      state2 = (state2 - state1 < 0 ? state2 - state1 + 256 : state2 - state1);
      int state3 = (((key1 ^ key2) & 0xffff) >>> 8);
      state3 = (state3 - state1 < 0 ? state3 - state1 + 256 : state3 - state1);
      int i, ch;
      for (i = 0; i < str.length; i++) {
        ch = str[i];
        if (i % 2 == 0) {
          str[i] = (char)(ch ^ state2);
          state2 = (state2 >>> 3 | state2 << 5) & 0xff;
          state2 = (str[i] ^ state2) & 0xff;
        }
        else {
          str[i] = (char)(ch ^ state3);
          state3 = (state3 >>> 3 | state3 << 5) & 0xff;
          state3 = (str[i] ^ state3) & 0xff;
        }
      }

      decodedStrings[idx] = new String(str).intern();
    }
    return decodedStrings[idx];
  }
}
