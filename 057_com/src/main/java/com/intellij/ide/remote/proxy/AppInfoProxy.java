package com.intellij.ide.remote.proxy;

import com.intellij.ide.recent.Filter;
import com.intellij.ide.recent.RemoteSource;
import com.intellij.license.model.RejectedLicense;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public abstract class AppInfoProxy implements RemoteSource {
  private static final String[] listOfStrings;
  private static final String[] cachedStrings;

  // Decodes the encrypted string table: chunks prefixed by their length, two blobs with different keys
  static {
    String[] table = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 31;
    int key = 92;
    int position = -1;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 38;
            break;
          case 1:
            mask = 111;
            break;
          case 2:
            mask = 2;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 18;
            break;
          default:
            mask = 11;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = 23;
      position = -1;
      key = 96;
      lastBlob = true;
    }
    listOfStrings = table;
    cachedStrings = new String[7];
  }

  private static final int BASE_BUILD_NUMBER = 2000000;
  public static int codeFor(final int build) {
    return BASE_BUILD_NUMBER + build * 100;
  }

  @Override
  public Descriptor createSettings(String host, final long pointer, long context, String path, String backup, int credentialId,String appName,String appDisplayName,String themeName) {
    return new Descriptor(host, pointer,context ^ 0x7d60eca204a9L, path, backup, credentialId,appName,appDisplayName,themeName);
  }

  protected static ApplicationInfoEx getApplicationInfo() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  @NotNull
  @Override
  public Date getMajorReleaseDate(final long s) {
    Date buildDate = getApplicationInfo().getMajorReleaseBuildDate().getTime();
    if (s >= 0 && buildDate == null) {
      failWithMessage(0);
    }
    return buildDate;
  }

  @Override
  public Date getBuildDate(final long d) {
    final Instant instant = getApplicationInfo().getBuildTime().toInstant();
    return  Date.from(instant);
  }


  // Hidden members are resolved by id through ReflectionTable
  @Override
  public Filter createFilter() {
    return descriptor -> {
      try {
        long key = 50383698122925L;
        long messageKey = key ^ 0x116197d96931L;
        long readerKey = key ^ 0x6d7d89cbf7L;
        long productKey = key ^ 0x1b051ba51f25L;
        long codeKey = key ^ 0x7089fc9b51d2L;
        long checkKey = key ^ 0x52daaed5bb4cL;
        int checkChar = (int) (checkKey >>> 48);
        int checkFirst = (int) (checkKey << 16 >>> 32);
        int checkLast = (int) (checkKey << 48 >>> 48);
        long nestedKey = key ^ 0x4bfcfa0c69f9L;
        long statusKey = key ^ 0x5b42de0666c2L;
        long validKey = key ^ 0x71976a30cf59L;
        int validChar = (int) (validKey >>> 48);
        int validFirst = (int) (validKey << 16 >>> 32);
        int validLast = (int) (validKey << 48 >>> 48);
        long nameKey = key ^ 0x4b19df6fda9aL;
        long pathKey = key ^ 0x4f53b9ddfc0bL;
        long hashKey = key ^ 0xfa9d4c7a018L;
        long dateKey = key ^ 0x63ee496db085L;
        long expiredKey = key ^ 0x3800f8e11168L;

        if (descriptor == null) {
          return false;
        }

        if (descriptor instanceof RejectedLicense) {
          Object[] messageArgs = ReflectionTable.args(decrypt(563207790 + 11929, 563207790 + 23676, (int) key),
            messageKey, new Object[0]);
          Method messageMethod = ReflectionTable.method(-2753616886107673865L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new FilterException(message);
        }

        boolean matched = descriptor instanceof Holder;
        if (matched) {
          Holder holder = (Holder) descriptor;
          Object[] readerArgs = ReflectionTable.args(readerKey);
          Method readerMethod = ReflectionTable.method(-2749693590307230373L, key);
          Reader creds;
          try {
            creds = (Reader) readerMethod.invoke(holder, readerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] productArgs = ReflectionTable.args(productKey);
          Method productMethod = ReflectionTable.method(-2749440667950106480L, key);
          Object product;
          try {
            product = productMethod.invoke(this, productArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionTable.args(codeKey);
          Method codeMethod = ReflectionTable.method(-2749072031059455984L, key);
          String code;
          try {
            code = (String) codeMethod.invoke(product, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          NameWrapper name = new NameWrapper(code);

          Object[] nameCheckArgs = ReflectionTable.args((char) checkChar, checkFirst, name, checkLast);
          Method nameCheck = ReflectionTable.method(-2749621930994599171L, key);
          Object nameAccepted;
          try {
            nameAccepted = nameCheck.invoke(creds, nameCheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!Boolean.TRUE.equals(nameAccepted)) {
            Object[] messageArgs = ReflectionTable.args(decrypt(563207790 + 11928, 563207790 + 17363, (int) key),
              messageKey, new Object[0]);
            Method messageMethod = ReflectionTable.method(-2753616886107673865L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new Missing(message);
          }

          Object[] factoryArgs = ReflectionTable.args(null, new Class[]{},
            ReflectionTable.field(-2598864437338234266L, key).get(null));
          Method factoryMethod = ReflectionTable.method(-2702180587882384042L, key);
          Object created;
          try {
            created = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function function = (Function) created;
          Object[] builderArgs = ReflectionTable.args((char) checkChar, checkFirst, new Builder(), checkLast);
          Method builderCheck = ReflectionTable.method(-2749621930994599171L, key);
          Object built;
          try {
            built = builderCheck.invoke(creds, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionTable.args(built);
          Method applyMethod = ReflectionTable.method(-2801700608230524762L, key);
          Object converted;
          try {
            converted = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Reader nested = new Reader(nestedKey, converted);
          Object[] innerArgs = ReflectionTable.args((char) checkChar, checkFirst, new InnerCondition(), checkLast);
          Method innerCheck = ReflectionTable.method(-2749621930994599171L, key);
          Object innerAccepted;
          try {
            innerAccepted = innerCheck.invoke(nested, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(innerAccepted)) {
            Object[] messageArgs = ReflectionTable.args(decrypt(563207790 + 11927, -563207790 - 17078, (int) key),
              messageKey, new Object[0]);
            Method messageMethod = ReflectionTable.method(-2753616886107673865L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new Missing(message);
          }

          Object[] finalArgs = ReflectionTable.args((char) checkChar, checkFirst, new FinalCondition(), checkLast);
          Method finalCheck = ReflectionTable.method(-2749621930994599171L, key);
          Object finalAccepted;
          try {
            finalAccepted = finalCheck.invoke(creds, finalArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(finalAccepted)) {
            Object[] statusArgs = ReflectionTable.args(statusKey);
            Method statusMethod = ReflectionTable.method(-2749480893954739502L, key);
            boolean flagged;
            try {
              flagged = (Boolean) statusMethod.invoke(descriptor, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flagged) {
              throw new Rejected();
            }
          }
        }

        matched = descriptor instanceof Descriptor;
        if (matched) {
          final Descriptor settings = (Descriptor) descriptor;
          Object[] validArgs = ReflectionTable.args((char) validChar, validFirst, validLast);
          Method validMethod = ReflectionTable.method(-2792576729572928419L, key);
          boolean valid;
          try {
            valid = (Boolean) validMethod.invoke(settings, validArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (valid) {
            Object[] nameArgs = ReflectionTable.args(nameKey);
            Method nameMethod = ReflectionTable.method(-2783733395512809855L, key);
            String path;
            try {
              path = (String) nameMethod.invoke(settings, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            final PathWrapper m = new PathWrapper(path);
            Object[] actualArgs = ReflectionTable.args(pathKey);
            Method actualMethod = ReflectionTable.method(-2630658405745333438L, key);
            String actual;
            try {
              actual = (String) actualMethod.invoke(m, actualArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            boolean same = false;
            if (actual != null) {
              Object[] productArgs = ReflectionTable.args(productKey);
              Method productMethod = ReflectionTable.method(-2749440667950106480L, key);
              Object product;
              try {
                product = productMethod.invoke(this, productArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] codeArgs = ReflectionTable.args(codeKey);
              Method codeMethod = ReflectionTable.method(-2749072031059455984L, key);
              Object code;
              try {
                code = codeMethod.invoke(product, codeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expectedArgs = ReflectionTable.args(code, hashKey);
              Method expectedMethod = ReflectionTable.method(-2685223605799001845L, key);
              String expected;
              try {
                expected = (String) expectedMethod.invoke(null, expectedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              same = actual.equals(expected);
            }
            if (!same) {
              Object[] messageArgs = ReflectionTable.args(decrypt(563207790 + 11926, 563207790 + 21233, (int) key),
                messageKey, new Object[0]);
              Method messageMethod = ReflectionTable.method(-2753616886107673865L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new Missing(message);
            }
          }
        }

        Object[] statusArgs = ReflectionTable.args(statusKey);
        Method statusMethod = ReflectionTable.method(-2749480893954739502L, key);
        boolean flagged;
        try {
          flagged = (Boolean) statusMethod.invoke(descriptor, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!flagged) {
          return true;
        }
        if (descriptor instanceof Marker2) {
          throw new Rejected();
        }
        Object[] dateArgs = ReflectionTable.args(dateKey);
        Method dateMethod = ReflectionTable.method(-2692705345548447920L, key);
        Date date;
        try {
          date = (Date) dateMethod.invoke(descriptor, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new Expired(expiredKey, date);
      } catch (Throwable e) {
        throw throwUnchecked(e);
      }
    };
  }

  private static void failWithMessage(int index) {
    long key = 45858340905332L;
    final String message1 = decrypt(-975029730 + -(char) -15036, -975160800 - -(char) -8694, (int) key);
    final String message2 = decrypt(-975029730 + -(char) -15037, -975029730 + -(char) -11445, (int) key);
    final String message3 = decrypt(-975029730 + -(char) -15034, 975029730 + (char) -9108, (int) key);
    throw new IllegalStateException(String.format(message1, message2, message3));
  }

  private static String decrypt(int index, int first, int second) {
    int id = (index ^ second ^ 0xffffd5aa) & 0xffff;
    if (cachedStrings[id] == null) {
      char[] chars = listOfStrings[id].toCharArray();
      int aux;
      switch (chars[0] & 0xFF) {
        case 0: aux=0x000000CF;break;case 1: aux=0x00000014;break;case 2: aux=0x000000BB;break;
        case 3: aux=0x000000D7;break;case 4: aux=0x00000074;break;case 5: aux=0x000000AF;break;
        case 6: aux=0x000000C7;break;case 7: aux=0x00000045;break;case 8: aux=0x00000083;break;
        case 9: aux=0x00000080;break;case 10: aux=0x00000092;break;case 11: aux=0x00000035;break;
        case 12: aux=0x00000070;break;case 13: aux=0x000000E4;break;case 14: aux=0x00000086;break;
        case 15: aux=0x00000093;break;case 16: aux=0x00000015;break;case 17: aux=0x00000013;break;
        case 18: aux=0x0000007F;break;case 19: aux=0x00000068;break;case 20: aux=0x0000000A;break;
        case 21: aux=0x0000007A;break;case 22: aux=0x0000006B;break;case 23: aux=0x000000F4;break;
        case 24: aux=0x000000E7;break;case 25: aux=0x000000CB;break;case 26: aux=0x00000073;break;
        case 27: aux=0x000000E6;break;case 28: aux=0x000000B3;break;case 29: aux=0x00000017;break;
        case 30: aux=0x000000BA;break;case 31: aux=0x000000A0;break;case 32: aux=0x000000DA;break;
        case 33: aux=0x000000DD;break;case 34: aux=0x0000008D;break;case 35: aux=0x00000049;break;
        case 36: aux=0x000000BC;break;case 37: aux=0x00000081;break;case 38: aux=0x000000FC;break;
        case 39: aux=0x000000B7;break;case 40: aux=0x000000D3;break;case 41: aux=0x00000037;break;
        case 42: aux=0x000000B2;break;case 43: aux=0x000000E1;break;case 44: aux=0x000000FE;break;
        case 45: aux=0x0000005E;break;case 46: aux=0x000000D6;break;case 47: aux=0x00000042;break;
        case 48: aux=0x0000005F;break;case 49: aux=0x00000027;break;case 50: aux=0x000000F8;break;
        case 51: aux=0x0000008A;break;case 52: aux=0x000000AE;break;case 53: aux=0x0000001E;break;
        case 54: aux=0x00000056;break;case 55: aux=0x00000061;break;case 56: aux=0x00000084;break;
        case 57: aux=0x00000071;break;case 58: aux=0x00000094;break;case 59: aux=0x00000051;break;
        case 60: aux=0x000000DF;break;case 61: aux=0x0000007C;break;case 62: aux=0x0000004A;break;
        case 63: aux=0x0000007B;break;case 64: aux=0x00000009;break;case 65: aux=0x00000021;break;
        case 66: aux=0x000000AA;break;case 67: aux=0x0000004F;break;case 68: aux=0x0000006A;break;
        case 69: aux=0x000000E3;break;case 70: aux=0x00000052;break;case 71: aux=0x0000009A;break;
        case 72: aux=0x0000003A;break;case 73: aux=0x0000009D;break;case 74: aux=0x00000097;break;
        case 75: aux=0x00000023;break;case 76: aux=0x00000032;break;case 77: aux=0x0000002F;break;
        case 78: aux=0x00000062;break;case 79: aux=0x0000003C;break;case 80: aux=0x00000038;break;
        case 81: aux=0x00000005;break;case 82: aux=0x0000005B;break;case 83: aux=0x0000008C;break;
        case 84: aux=0x0000002A;break;case 85: aux=0x000000C8;break;case 86: aux=0x000000AB;break;
        case 87: aux=0x000000C1;break;case 88: aux=0x000000A7;break;case 89: aux=0x00000025;break;
        case 90: aux=0x000000D5;break;case 91: aux=0x000000FD;break;case 92: aux=0x00000090;break;
        case 93: aux=0x000000DB;break;case 94: aux=0x00000002;break;case 95: aux=0x0000005D;break;
        case 96: aux=0x000000CE;break;case 97: aux=0x00000018;break;case 98: aux=0x00000031;break;
        case 99: aux=0x0000006C;break;case 100: aux=0x000000C0;break;case 101: aux=0x0000002E;break;
        case 102: aux=0x000000D1;break;case 103: aux=0x00000048;break;case 104: aux=0x000000C4;break;
        case 105: aux=0x000000F1;break;case 106: aux=0x000000CC;break;case 107: aux=0x0000000B;break;
        case 108: aux=0x00000076;break;case 109: aux=0x0000000D;break;case 110: aux=0x000000D8;break;
        case 111: aux=0x0000009C;break;case 112: aux=0x00000078;break;case 113: aux=0x000000E8;break;
        case 114: aux=0x000000F6;break;case 115: aux=0x0000002D;break;case 116: aux=0x0000000F;break;
        case 117: aux=0x000000E2;break;case 118: aux=0x000000D0;break;case 119: aux=0x000000AD;break;
        case 120: aux=0x000000F7;break;case 121: aux=0x000000B0;break;case 122: aux=0x000000A2;break;
        case 123: aux=0x0000001C;break;case 124: aux=0x000000F5;break;case 125: aux=0x0000003E;break;
        case 126: aux=0x000000D4;break;case 127: aux=0x00000069;break;case 128: aux=0x0000000E;break;
        case 129: aux=0x000000E9;break;case 130: aux=0x000000A4;break;case 131: aux=0x00000079;break;
        case 132: aux=0x000000A6;break;case 133: aux=0x00000036;break;case 134: aux=0x0000008B;break;
        case 135: aux=0x00000066;break;case 136: aux=0x000000B9;break;case 137: aux=0x00000054;break;
        case 138: aux=0x000000D2;break;case 139: aux=0x000000B4;break;case 140: aux=0x000000A3;break;
        case 141: aux=0x00000089;break;case 142: aux=0x00000077;break;case 143: aux=0x00000010;break;
        case 144: aux=0x0000007D;break;case 145: aux=0x00000058;break;case 146: aux=0x0000001B;break;
        case 147: aux=0x00000029;break;case 148: aux=0x00000063;break;case 149: aux=0x000000A5;break;
        case 150: aux=0x000000EE;break;case 151: aux=0x00000091;break;case 152: aux=0x000000E0;break;
        case 153: aux=0x000000BF;break;case 154: aux=0x00000059;break;case 155: aux=0x0000006D;break;
        case 156: aux=0x0000007E;break;case 157: aux=0x00000060;break;case 158: aux=0x0000008F;break;
        case 159: aux=0x00000041;break;case 160: aux=0x00000003;break;case 161: aux=0x0000004C;break;
        case 162: aux=0x00000019;break;case 163: aux=0x00000088;break;case 164: aux=0x00000046;break;
        case 165: aux=0x00000050;break;case 166: aux=0x00000008;break;case 167: aux=0x000000A8;break;
        case 168: aux=0x0000009B;break;case 169: aux=0x00000000;break;case 170: aux=0x00000024;break;
        case 171: aux=0x0000003D;break;case 172: aux=0x00000020;break;case 173: aux=0x0000009F;break;
        case 174: aux=0x0000001F;break;case 175: aux=0x00000033;break;case 176: aux=0x00000075;break;
        case 177: aux=0x00000082;break;case 178: aux=0x00000040;break;case 179: aux=0x000000F0;break;
        case 180: aux=0x00000004;break;case 181: aux=0x00000026;break;case 182: aux=0x000000E5;break;
        case 183: aux=0x0000006E;break;case 184: aux=0x0000006F;break;case 185: aux=0x000000A9;break;
        case 186: aux=0x00000039;break;case 187: aux=0x00000055;break;case 188: aux=0x0000004E;break;
        case 189: aux=0x00000096;break;case 190: aux=0x00000085;break;case 191: aux=0x000000BE;break;
        case 192: aux=0x00000087;break;case 193: aux=0x0000001A;break;case 194: aux=0x00000095;break;
        case 195: aux=0x0000002C;break;case 196: aux=0x000000FF;break;case 197: aux=0x000000A1;break;
        case 198: aux=0x000000B1;break;case 199: aux=0x00000044;break;case 200: aux=0x000000F3;break;
        case 201: aux=0x000000C2;break;case 202: aux=0x0000003B;break;case 203: aux=0x00000022;break;
        case 204: aux=0x00000012;break;case 205: aux=0x00000098;break;case 206: aux=0x00000006;break;
        case 207: aux=0x0000000C;break;case 208: aux=0x0000005C;break;case 209: aux=0x00000001;break;
        case 210: aux=0x00000034;break;case 211: aux=0x000000D9;break;case 212: aux=0x00000057;break;
        case 213: aux=0x00000065;break;case 214: aux=0x0000005A;break;case 215: aux=0x000000EB;break;
        case 216: aux=0x000000ED;break;case 217: aux=0x000000B5;break;case 218: aux=0x000000C3;break;
        case 219: aux=0x00000007;break;case 220: aux=0x000000EA;break;case 221: aux=0x000000F2;break;
        case 222: aux=0x000000FA;break;case 223: aux=0x00000067;break;case 224: aux=0x000000EF;break;
        case 225: aux=0x00000028;break;case 226: aux=0x000000B8;break;case 227: aux=0x00000072;break;
        case 228: aux=0x000000DE;break;case 229: aux=0x0000008E;break;case 230: aux=0x00000053;break;
        case 231: aux=0x0000002B;break;case 232: aux=0x000000DC;break;case 233: aux=0x00000064;break;
        case 234: aux=0x0000004B;break;case 235: aux=0x000000C5;break;case 236: aux=0x000000C9;break;
        case 237: aux=0x000000C6;break;case 238: aux=0x0000009E;break;case 239: aux=0x00000047;break;
        case 240: aux=0x0000001D;break;case 241: aux=0x00000011;break;case 242: aux=0x000000CD;break;
        case 243: aux=0x000000FB;break;case 244: aux=0x0000003F;break;case 245: aux=0x000000F9;break;
        case 246: aux=0x00000043;break;case 247: aux=0x00000099;break;case 248: aux=0x000000AC;break;
        case 249: aux=0x000000EC;break;case 250: aux=0x0000004D;break;case 251: aux=0x000000BD;break;
        case 252: aux=0x00000030;break;case 253: aux=0x000000B6;break;case 254: aux=0x00000016;break;
        default: aux=0x000000CA;break;
      }
      final int seed1 = aux;
      int ixorv = first ^ second;
      int evenKey = (ixorv & 0xFF) - seed1;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((ixorv & 0xFFFF) >>> 8) - seed1;
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate rolling keys
      for (int l = 0; l < chars.length; l++) {
        if (l % 2 == 0) {
          chars[l] = (char) (chars[l] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[l]) & 0xFF;
        } else {
          chars[l] = (char) (chars[l] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[l]) & 0xFF;
        }
      }
      cachedStrings[id] = new String(chars).intern();
    }
    return cachedStrings[id];
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
