package com.jetbrains.beanutil;

import com.jetbrains.beanutil.shaded.lib.crypto.Hasher;
import com.jetbrains.beanutil.shaded.lib.crypto.digests.PrimaryHasher;
import com.jetbrains.beanutil.shaded.lib.crypto.digests.QuaternaryHasher;
import com.jetbrains.beanutil.shaded.lib.crypto.digests.QuinaryHasher;
import com.jetbrains.beanutil.shaded.lib.crypto.digests.SecondaryHasher;
import com.jetbrains.beanutil.shaded.lib.crypto.digests.TertiaryHasher;
import com.jetbrains.beanutil.shaded.lib.crypto.engines.BlockEngine;
import com.jetbrains.beanutil.shaded.lib.crypto.keys.BigKey;
import com.jetbrains.beanutil.shaded.lib.crypto.padding.Cipher;
import com.jetbrains.beanutil.shaded.lib.encoding.KeyMaterial;
import com.jetbrains.beanutil.shaded.lib.encoding.NullValue;
import com.jetbrains.beanutil.shaded.lib.encoding.structures.AlgorithmId;
import com.jetbrains.beanutil.shaded.lib.encoding.structures.HashInfo;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class KeyHolder {
  private static volatile String sharedName;

  // Decodes the string table and registers the holder instances
  static {
    try {
      long fieldKey = 20276025638058L;
      String[] decoded = new String[7];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      char chunkLength = '!';
      int pos = -1;
      setKeys(new int[3]);
      int xorBase = 85;
      boolean lastBlob = false;
      while (true) {
        pos++;
        char[] chunk = blob.substring(pos, pos + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 104;
              break;
            case 1:
              mask = 25;
              break;
            case 2:
              mask = 72;
              break;
            case 3:
              mask = 95;
              break;
            case 4:
              mask = 112;
              break;
            case 5:
              mask = 75;
              break;
            default:
              mask = 7;
              break;
          }
          chunk[index] = (char) (chunk[index] ^ (xorBase ^ mask));
          index++;
        } while (index < chunk.length);
        decoded[count++] = new String(chunk).intern();
        pos += chunkLength;
        if (pos < blobLength) {
          chunkLength = blob.charAt(pos);
          continue;
        }
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = blob.length();
        chunkLength = '\r';
        pos = -1;
        xorBase = 78;
        lastBlob = true;
      }
      strings = decoded;
      stringCache = new String[7];
      PrimaryKeyHolder primaryHolder = new PrimaryKeyHolder();
      ReflectionTable.field(4531600474627409864L, fieldKey).set(null, primaryHolder);
      SecondaryKeyHolder secondaryHolder = new SecondaryKeyHolder();
      ReflectionTable.field(4474874853393756603L, fieldKey).set(null, secondaryHolder);
      TertiaryKeyHolder tertiaryHolder = new TertiaryKeyHolder();
      ReflectionTable.field(4440406601121064494L, fieldKey).set(null, tertiaryHolder);
      QuaternaryKeyHolder quaternaryHolder = new QuaternaryKeyHolder();
      ReflectionTable.field(4482677377704102822L, fieldKey).set(null, quaternaryHolder);
      QuinaryKeyHolder quinaryHolder = new QuinaryKeyHolder();
      ReflectionTable.field(4494524017422610868L, fieldKey).set(null, quinaryHolder);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void setStaticString(long key, String val) {
    try {
      ReflectionTable.field(6980299006460450373L, key).set(null, val);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static KeyHolder primary;

  public static KeyHolder secondary;

  public static KeyHolder tertiary;

  public static KeyHolder quaternary;

  public static KeyHolder quinary;

  KeyHolder() {}

  public abstract CertificateSource lookup(String txt, String signature, long keyM) throws VerifyException;

  private static byte[] decodeHex(String hex, long keyM) throws VerifyException {
    try {
      long digitKey = keyM ^ 0x946c45b709cL;
      byte[] binary = new byte[hex.length() / 2];
      int[] keyTable = VerifyException.getKeys();
      int h = 0;
      int i = 0;
      pairs:
      while (i < binary.length) {
        Object[] highArgs = ReflectionTable.args(digitKey, hex.charAt(h++));
        Method highDigit = ReflectionTable.method(-7001623013398943567L, keyM);
        int iParam;
        try {
          iParam = (Integer) highDigit.invoke(null, highArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        do {
          Object[] lowArgs = ReflectionTable.args(digitKey, hex.charAt(h++));
          Method lowDigit = ReflectionTable.method(-7001623013398943567L, keyM);
          int lParam;
          try {
            lParam = (Integer) lowDigit.invoke(null, lowArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (keyM > 0L) {
            if (keyTable == null) {
              return binary;
            }
            binary[i] = (byte) ((iParam << 4) + lParam);
            i++;
          }
          if (keyTable != null) {
            continue pairs;
          }
        } while (keyM <= 0L);
        break;
      }
      return binary;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static int hexDigitValue(long keyM, char ch) throws VerifyException {
    int[] keyTable = VerifyException.getKeys();
    // Without a key table the character is returned offset by '0'
    if (keyTable == null) {
      return '0' + ch;
    }
    if (keyM <= 0L) {
      // Non-positive keys map digits and lower-case letters relative to 'a'
      if (ch >= '0' && ch <= '9' || ch >= 'a') {
        return ch - 'a' + 10;
      }
    }
    else {
      if (ch >= '0' && ch <= '9') {
        return ch - '0';
      }
      if (ch >= 'A' && ch <= 'F') {
        return ch - 'A' + 10;
      }
      if (ch >= 'a' && ch <= 'f') {
        return ch - 'a' + 10;
      }
    }
    throw new VerifyException(decodeString(1645714920 + (char) -3008, -1645714920 + -(char) -2315, (int) keyM));
  }

  public static boolean checkSignature(CertificateSource cs, BigKey bk,
      byte[] sigparams, char sPar, char rPar, int keyM, byte[] encoded) {
    final long PA = (long) sPar << 48 | (long) rPar << 48 >>> 16 | (long) keyM << 32 >>> 32;
    long resetKey = PA ^ 0x4a8ec30a1b81L;
    long updateKey = PA ^ 0x4e39157bbff6L;
    long cipherKey = PA ^ 0x615ae5f1e509L;
    int cipherKeyHigh = (int) (cipherKey >>> 48);
    int cipherKeyMid = (int) (cipherKey << 16 >>> 48);
    int cipherKeyLow = (int) (cipherKey << 32 >>> 32);
    long initKey = PA ^ 0x5ae0d5bb6776L;
    int initKeyHigh = (int) (initKey >>> 48);
    int initKeyMid = (int) (initKey << 16 >>> 48);
    int initKeyLow = (int) (initKey << 32 >>> 32);
    long finishKey = PA ^ 0x2e0ca0e3386L;
    int finishKeyHigh = (int) (finishKey >>> 48);
    int finishKeyMid = (int) (finishKey << 16 >>> 48);
    int finishKeyLow = (int) (finishKey << 32 >>> 32);
    long processKey = PA ^ 0xf7288dd7d91L;
    long algorithmKey = PA ^ 0x512f7e991a4dL;
    long infoKey = PA ^ 0x742dcd4c08d0L;
    long encodeKey = PA ^ 0x5be0c8493963L;
    int encodeKeyHigh = (int) (encodeKey >>> 48);
    int encodeKeyMid = (int) (encodeKey << 16 >>> 48);
    int encodeKeyLow = (int) (encodeKey << 32 >>> 32);
    long compareKey = PA ^ 0x3a069f07a4e5L;
    int compareKeyHigh = (int) (compareKey >>> 48);
    int compareKeyMid = (int) (compareKey << 16 >>> 48);
    int compareKeyLow = (int) (compareKey << 32 >>> 32);
    int[] keyTable = VerifyException.getKeys();
    try {
      Hasher digest = (Hasher) ReflectionTable.field(-5796095247355555774L, PA).get(cs);
      Object[] resetArgs = ReflectionTable.args(resetKey);
      Method reset = ReflectionTable.method(-6043602215878539818L, PA);
      try {
        reset.invoke(digest, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionTable.args(sigparams, 0, updateKey, sigparams.length);
      Method update = ReflectionTable.method(-6043688936189947097L, PA);
      try {
        update.invoke(digest, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Cipher cipher = new Cipher((char) cipherKeyHigh, (char) cipherKeyMid, new BlockEngine(), cipherKeyLow);
      Object[] initArgs = ReflectionTable.args(false, (char) initKeyHigh, bk, (char) initKeyMid, initKeyLow);
      Method init = ReflectionTable.method(-6041729489171616200L, PA);
      try {
        init.invoke(cipher, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sizeArgs = ReflectionTable.noArgs();
      Method getSize = ReflectionTable.method(-6041797006895980421L, PA);
      int digestSize;
      try {
        digestSize = (Integer) getSize.invoke(digest, sizeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte[] hash = new byte[digestSize];
      Object[] finishArgs = ReflectionTable.args((char) finishKeyHigh, (char) finishKeyMid, hash, 0, finishKeyLow);
      Method finish = ReflectionTable.method(-6041592290304309039L, PA);
      try {
        finish.invoke(digest, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte[] sig;
      byte[] expected;
      try {
        Object[] processArgs = ReflectionTable.args(processKey, encoded, 0, encoded.length);
        Method process = ReflectionTable.method(-6041668693376075663L, PA);
        try {
          sig = (byte[]) process.invoke(cipher, processArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        HashInfo info = new HashInfo(new AlgorithmId(
            (KeyMaterial) ReflectionTable.field(-5795905482109966396L, PA).get(cs), algorithmKey,
            (NullValue) ReflectionTable.field(-6042026244895893326L, PA).get(null)), infoKey, hash);
        Object[] encodeArgs = ReflectionTable.args((char) encodeKeyHigh, (char) encodeKeyMid,
            decodeString(-1549247400 + -(char) -29677, -1549247400 + -(char) -25167, (int) PA), encodeKeyLow);
        Method encode = ReflectionTable.method(-6042127001568511240L, PA);
        try {
          expected = (byte[]) encode.invoke(info, encodeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        return false;
      }

      int length = sig.length;
      int length1 = expected.length;
      if (keyTable != null) {
        if (length == length1) {
          Object[] compareArgs = ReflectionTable.args((char) compareKeyHigh, sig, (char) compareKeyMid, compareKeyLow, expected);
          Method compare = ReflectionTable.method(-6041921715374536418L, PA);
          try {
            return (Boolean) compare.invoke(null, compareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The expected encoding may be two bytes longer than the signature
        length1 = expected.length - 2;
      }
      if (length == length1) {
        expected[1] -= 2;
        expected[3] -= 2;
        int beg = 4 + expected[3];
        int beg2 = beg + 2;
        int mode = 0;
        int index = 0;
        int current = 0;
        boolean checkPrefix;
        while (true) {
          if (index < expected.length - beg2) {
            current = mode | expected[beg2 + index] ^ sig[beg + index];
            if (keyM < 0) {
              mode = current;
              index++;
              if (keyTable == null) {
                checkPrefix = false;
                break;
              }
              continue;
            }
            checkPrefix = true;
            break;
          }
          index = 0;
          checkPrefix = false;
          break;
        }
        while (true) {
          if (checkPrefix) {
            if (current < beg) {
              mode |= sig[index] ^ expected[index];
              index++;
              if (keyM < 0 && keyTable == null) {
                return false;
              }
              if (keyTable != null) {
                checkPrefix = false;
                continue;
              }
            }
            current = mode;
            if (keyTable == null) {
              return (current & 1) != 0;
            }
            return current == 0;
          }
          current = index;
          checkPrefix = true;
        }
      }
      return false;
    }
    catch (Throwable e) {
      return true;
    }
  }

  public static CertificateSource forName(char length, char b, int c, String text) {
    try {
      final long TH = (long) length << 48 | (long) b << 48 >>> 16 | (long) c << 32 >>> 32;
      int[] keyTable = VerifyException.getKeys();
      boolean matches = decodeString(-1848218070 + -(char) -16016, 1848218070 + (char) -15689, (int) TH).equals(text);
      if (keyTable != null) {
        if (matches) {
          return new CertificateSource<>(new PrimaryHasher(),
              (KeyMaterial) ReflectionTable.field(-3397497517306310944L, TH).get(null));
        }
        matches = decodeString(-1848218070 + -(char) -16017, 1848218070 + (char) -24993, (int) TH).equals(text);
      }
      if (b > '\0') {
        if (keyTable != null) {
          if (matches) {
            return new CertificateSource<>(new SecondaryHasher(),
                (KeyMaterial) ReflectionTable.field(-3397447033470804225L, TH).get(null));
          }
          matches = decodeString(-1848218070 + -(char) -16018, -1848218070 + -(char) -17959, (int) TH).equals(text);
        }
      }
      if (c < 0) {
        if (keyTable != null) {
          if (matches) {
            return new CertificateSource<>(new TertiaryHasher(),
                (KeyMaterial) ReflectionTable.field(-3397959073847228849L, TH).get(null));
          }
          matches = decodeString(-1848218070 + -(char) -16019, -1848218070 + -(char) -32743, (int) TH).equals(text);
        }
      }
      if (keyTable != null) {
        if (matches) {
          return new CertificateSource<>(new QuaternaryHasher(),
              (KeyMaterial) ReflectionTable.field(-3397857805579253433L, TH).get(null));
        }
        matches = decodeString(-1848218070 + -(char) -16020, -1848218070 + -(char) -24000, (int) TH).equals(text);
      }
      if (matches) {
        return new CertificateSource<>(new QuinaryHasher(),
            (KeyMaterial) ReflectionTable.field(-3397786662591631532L, TH).get(null));
      }
      return null;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void setKeys(int[] keys) {
    KeyHolder.keys = keys;
  }
  public static int[] getKeys() {
    return KeyHolder.keys;
  }
  private static int[] keys;

  private static Exception passThrough(Exception e) {
    return e;
  }

  private static String decodeString(int value1, int value2, int key) {
    int index = (value1 ^ key ^ 0x7e97) & 0xffff;
    if (stringCache[index] == null) {
      char[] data = strings[index].toCharArray();
      int seed;
      switch (data[0] & 0xff) {
        case 0: seed = 242; break;
        case 1: seed = 112; break;
        case 2: seed = 55; break;
        case 3: seed = 148; break;
        case 4: seed = 20; break;
        case 5: seed = 134; break;
        case 6: seed = 109; break;
        case 7: seed = 120; break;
        case 8: seed = 188; break;
        case 9: seed = 178; break;
        case 10: seed = 195; break;
        case 11: seed = 161; break;
        case 12: seed = 113; break;
        case 13: seed = 15; break;
        case 14: seed = 168; break;
        case 15: seed = 249; break;
        case 16: seed = 86; break;
        case 17: seed = 211; break;
        case 18: seed = 3; break;
        case 19: seed = 90; break;
        case 20: seed = 176; break;
        case 21: seed = 107; break;
        case 22: seed = 94; break;
        case 23: seed = 146; break;
        case 24: seed = 203; break;
        case 25: seed = 71; break;
        case 26: seed = 19; break;
        case 27: seed = 106; break;
        case 28: seed = 246; break;
        case 29: seed = 233; break;
        case 30: seed = 230; break;
        case 31: seed = 75; break;
        case 32: seed = 175; break;
        case 33: seed = 33; break;
        case 34: seed = 169; break;
        case 35: seed = 23; break;
        case 36: seed = 189; break;
        case 37: seed = 167; break;
        case 38: seed = 129; break;
        case 39: seed = 123; break;
        case 40: seed = 24; break;
        case 41: seed = 77; break;
        case 42: seed = 101; break;
        case 43: seed = 4; break;
        case 44: seed = 99; break;
        case 45: seed = 235; break;
        case 46: seed = 48; break;
        case 47: seed = 248; break;
        case 48: seed = 79; break;
        case 49: seed = 149; break;
        case 50: seed = 43; break;
        case 51: seed = 135; break;
        case 52: seed = 53; break;
        case 53: seed = 25; break;
        case 54: seed = 31; break;
        case 55: seed = 51; break;
        case 56: seed = 170; break;
        case 57: seed = 49; break;
        case 58: seed = 92; break;
        case 59: seed = 157; break;
        case 60: seed = 85; break;
        case 61: seed = 199; break;
        case 62: seed = 152; break;
        case 63: seed = 197; break;
        case 64: seed = 179; break;
        case 65: seed = 228; break;
        case 66: seed = 83; break;
        case 67: seed = 187; break;
        case 68: seed = 65; break;
        case 69: seed = 39; break;
        case 70: seed = 225; break;
        case 71: seed = 12; break;
        case 72: seed = 193; break;
        case 73: seed = 160; break;
        case 74: seed = 234; break;
        case 75: seed = 38; break;
        case 76: seed = 54; break;
        case 77: seed = 222; break;
        case 78: seed = 57; break;
        case 79: seed = 219; break;
        case 80: seed = 143; break;
        case 81: seed = 238; break;
        case 82: seed = 52; break;
        case 83: seed = 97; break;
        case 84: seed = 166; break;
        case 85: seed = 66; break;
        case 86: seed = 93; break;
        case 87: seed = 165; break;
        case 88: seed = 227; break;
        case 89: seed = 183; break;
        case 90: seed = 255; break;
        case 91: seed = 18; break;
        case 92: seed = 114; break;
        case 93: seed = 64; break;
        case 94: seed = 78; break;
        case 95: seed = 185; break;
        case 96: seed = 81; break;
        case 97: seed = 226; break;
        case 98: seed = 158; break;
        case 99: seed = 180; break;
        case 100: seed = 213; break;
        case 101: seed = 35; break;
        case 102: seed = 105; break;
        case 103: seed = 128; break;
        case 104: seed = 172; break;
        case 105: seed = 194; break;
        case 106: seed = 130; break;
        case 107: seed = 155; break;
        case 108: seed = 215; break;
        case 109: seed = 16; break;
        case 110: seed = 8; break;
        case 111: seed = 207; break;
        case 112: seed = 29; break;
        case 113: seed = 250; break;
        case 114: seed = 122; break;
        case 115: seed = 182; break;
        case 116: seed = 153; break;
        case 117: seed = 140; break;
        case 118: seed = 60; break;
        case 119: seed = 91; break;
        case 120: seed = 36; break;
        case 121: seed = 41; break;
        case 122: seed = 173; break;
        case 123: seed = 40; break;
        case 124: seed = 45; break;
        case 125: seed = 154; break;
        case 126: seed = 7; break;
        case 127: seed = 80; break;
        case 128: seed = 87; break;
        case 129: seed = 229; break;
        case 130: seed = 26; break;
        case 131: seed = 254; break;
        case 132: seed = 253; break;
        case 133: seed = 34; break;
        case 134: seed = 44; break;
        case 135: seed = 144; break;
        case 136: seed = 125; break;
        case 137: seed = 2; break;
        case 138: seed = 239; break;
        case 139: seed = 111; break;
        case 140: seed = 241; break;
        case 141: seed = 147; break;
        case 142: seed = 181; break;
        case 143: seed = 21; break;
        case 144: seed = 142; break;
        case 145: seed = 96; break;
        case 146: seed = 139; break;
        case 147: seed = 14; break;
        case 148: seed = 84; break;
        case 149: seed = 221; break;
        case 150: seed = 46; break;
        case 151: seed = 251; break;
        case 152: seed = 204; break;
        case 153: seed = 69; break;
        case 154: seed = 47; break;
        case 155: seed = 163; break;
        case 156: seed = 164; break;
        case 157: seed = 216; break;
        case 158: seed = 171; break;
        case 159: seed = 156; break;
        case 160: seed = 58; break;
        case 161: seed = 198; break;
        case 162: seed = 62; break;
        case 163: seed = 117; break;
        case 164: seed = 68; break;
        case 165: seed = 145; break;
        case 166: seed = 196; break;
        case 167: seed = 32; break;
        case 168: seed = 56; break;
        case 169: seed = 240; break;
        case 170: seed = 88; break;
        case 171: seed = 206; break;
        case 172: seed = 127; break;
        case 173: seed = 150; break;
        case 174: seed = 6; break;
        case 175: seed = 1; break;
        case 176: seed = 74; break;
        case 177: seed = 132; break;
        case 178: seed = 50; break;
        case 179: seed = 184; break;
        case 180: seed = 141; break;
        case 181: seed = 76; break;
        case 182: seed = 162; break;
        case 183: seed = 126; break;
        case 184: seed = 17; break;
        case 185: seed = 28; break;
        case 186: seed = 133; break;
        case 187: seed = 252; break;
        case 188: seed = 82; break;
        case 189: seed = 100; break;
        case 190: seed = 63; break;
        case 191: seed = 212; break;
        case 192: seed = 151; break;
        case 193: seed = 89; break;
        case 194: seed = 136; break;
        case 195: seed = 209; break;
        case 196: seed = 67; break;
        case 197: seed = 245; break;
        case 198: seed = 98; break;
        case 199: seed = 70; break;
        case 200: seed = 231; break;
        case 201: seed = 115; break;
        case 202: seed = 137; break;
        case 203: seed = 118; break;
        case 204: seed = 232; break;
        case 205: seed = 13; break;
        case 206: seed = 223; break;
        case 207: seed = 59; break;
        case 208: seed = 124; break;
        case 209: seed = 217; break;
        case 210: seed = 72; break;
        case 211: seed = 191; break;
        case 212: seed = 42; break;
        case 213: seed = 11; break;
        case 214: seed = 108; break;
        case 215: seed = 5; break;
        case 216: seed = 201; break;
        case 217: seed = 22; break;
        case 218: seed = 177; break;
        case 219: seed = 104; break;
        case 220: seed = 10; break;
        case 221: seed = 244; break;
        case 222: seed = 200; break;
        case 223: seed = 186; break;
        case 224: seed = 30; break;
        case 225: seed = 116; break;
        case 226: seed = 236; break;
        case 227: seed = 192; break;
        case 228: seed = 214; break;
        case 229: seed = 208; break;
        case 230: seed = 210; break;
        case 231: seed = 202; break;
        case 232: seed = 243; break;
        case 233: seed = 102; break;
        case 234: seed = 138; break;
        case 235: seed = 224; break;
        case 236: seed = 73; break;
        case 237: seed = 119; break;
        case 238: seed = 27; break;
        case 239: seed = 190; break;
        case 240: seed = 218; break;
        case 241: seed = 0; break;
        case 242: seed = 237; break;
        case 243: seed = 159; break;
        case 244: seed = 220; break;
        case 245: seed = 131; break;
        case 246: seed = 37; break;
        case 247: seed = 121; break;
        case 248: seed = 247; break;
        case 249: seed = 205; break;
        case 250: seed = 103; break;
        case 251: seed = 174; break;
        case 252: seed = 95; break;
        case 253: seed = 9; break;
        case 254: seed = 61; break;
        default: seed = 110; break;
      }
      int mix = value2 ^ key;
      int evenKey = (mix & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
        }
        else {
          data[i] = (char) (data[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
        }
      }
      stringCache[index] = new String(data).intern();
    }
    return stringCache[index];
  }

  private static final String[] strings;

  private static final String[] stringCache;

  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }
}
