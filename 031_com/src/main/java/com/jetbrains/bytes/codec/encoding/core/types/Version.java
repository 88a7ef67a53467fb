package com.jetbrains.bytes.codec.encoding.core.types;

import com.intellij.ide.activation.support.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Version extends ByteBlock {

  private final byte[] bytes;
  private String text;

  // The three trailing parameters are packed into one long key from which the per-call keys are derived.
  public Version(String version, int major, int minor, byte patch) {
    long key = (long) major << 32 | (long) minor << 40 >>> 32 | (long) patch << 56 >>> 56;
    long checkKey = key ^ 0xe22e6eb763aL;
    long parseKey = key ^ 0x4db22f85db99L;
    long sizeKey = key ^ 0x34306e8aaa81L;
    checkVersion(version, checkKey);
    byte[] parsed = readBytes(parseKey, version);
    checkSize(parsed.length, sizeKey);
    this.bytes = parsed;
    this.text = version;
  }

  private Version(byte[] bytes, String text) {
    this.bytes = bytes;
    this.text = text;
  }

  public Version extend(String version, int major, int minor, byte patch) {
    long key = (long) major << 32 | (long) minor << 40 >>> 32 | (long) patch << 56 >>> 56;
    long checkKey = key ^ 0x69d0edf9d50fL;
    long parseKey = key ^ 0x61bbb489eec0L;
    long sizeKey = key ^ 0x4f0f0cb5f5f8L;
    long concatKey = key ^ 0x47ba6b6a968dL;
    long textKey = key ^ 0x2e9ba78e3976L;
    call(ReflectionHelper.findMethod(-7830471315841727589L, key), null,
      ReflectionHelper.pack(version, checkKey));
    byte[] branchBytes = (byte[]) call(ReflectionHelper.findMethod(-7830381376850316561L, key), null,
      ReflectionHelper.pack(version, parseKey));
    call(ReflectionHelper.findMethod(-7830629325235675715L, key), null,
      ReflectionHelper.pack(bytes.length + branchBytes.length, sizeKey));
    byte[] extendedBytes = (byte[]) call(ReflectionHelper.findMethod(-7830300778302283170L, key), null,
      ReflectionHelper.pack(concatKey, bytes, branchBytes));
    StringBuilder textBuilder = new StringBuilder();
    textBuilder.append(getText(textKey)).append("").append(version);
    return new Version(extendedBytes, textBuilder.toString());
  }

  public synchronized String getText(long key) {
    if (text == null) {
      text = decode(bytes);
    }
    return text;
  }

  @Override
  int size(boolean full, long key) {
    long sizeKey = key ^ 0x5672fc46111eL;
    return (Integer) call(ReflectionHelper.findMethod(-745062026825699908L, key), null,
      ReflectionHelper.pack((int) (sizeKey >>> 32), (int) (sizeKey << 32 >>> 40), full, bytes.length,
        (byte) (int) (sizeKey << 56 >>> 56)));
  }

  @Override
  void writeTo(Output output, boolean full, long key) throws IOException {
    call(ReflectionHelper.findMethod(-2782949779025555641L, key), output,
      ReflectionHelper.pack(full, 6, key ^ 0x590d9eb96ef7L, bytes));
  }

  @Override
  public int hashCode() {
    long key = 47247826261926L;
    long hashKey = key ^ 0x8dbd789ea63L;
    return (Integer) call(ReflectionHelper.findMethod(-7918466708998680762L, key), null,
      ReflectionHelper.pack((int) (hashKey >>> 32), (int) (hashKey << 32 >>> 40), bytes,
        (byte) (int) (hashKey << 56 >>> 56)));
  }

  @Override
  boolean sameAs(ByteBlock b, long key) {
    return this == b ||
      b instanceof Version &&
        (Boolean) call(ReflectionHelper.findMethod(8844563624859505478L, key), null,
          ReflectionHelper.pack(bytes, ((Version) b).bytes));
  }

  @Override
  public String toString() {
    long key = 7206187462437L;
    return getText(key ^ 0x1cd6329bc0cdL);
  }

  static void checkSize(int size, long key) {
    if (size > 4096) throw new IllegalArgumentException(
      lookupString(-1268626530 + -(char) -14463, -1268626530 + -(char) -26796, (int) key));
  }

  static void checkVersion(String value, long key) {
    long formKey = key ^ 0x7b2436e802b9L;
    if (value == null) throw new NullPointerException(
      lookupString(1006617600 + (char) -27481, -1006617600 + -(char) -22108, (int) key));
    int length = value.length();
    if (length > 16385) throw new IllegalArgumentException(
      lookupString(1006617600 + (char) -27484, -1006617600 + -(char) -22865, (int) key));
    if (!isWellFormed(formKey, value))
      throw new IllegalArgumentException(
        lookupString(1006617600 + (char) -27483, -1006617600 + -(char) -20629, (int) key) + value
          + lookupString(1006617600 + (char) -27486, 1006617600 + (char) -21293, (int) key));
  }

  private static boolean isWellFormed(long key, String s) {
    long branchKey = key ^ 0x3ac66a422542L;
    if (s.length() < 3 || (s.charAt(1) != '.')) return false;
    char first = s.charAt(0);
    if (first < '0' || first > 50) return false;
    if (!((Boolean) call(ReflectionHelper.findMethod(-5126663860798347487L, key), null,
      ReflectionHelper.pack(branchKey, s, 2)))) return false;
    if (first == 50) return true;
    if (s.length() == 3 || s.charAt(3) == '.') return true;
    if (s.length() == 4 || s.charAt(4) == '.') return s.charAt(2) < '4';
    return false;
  }

  private static String decode(byte[] encoded) {

    StringBuilder sb = new StringBuilder();
    BigInteger v = null;
    long t = 0;
    boolean b = true;

    for (int i = 0; i != encoded.length; i++) {

      int hex = encoded[i] & 0xFF;

      // Small groups are collected in a long until they could overflow, then in a BigInteger.
      if (t <= 72057594037927808L) {
        t += hex & 0x7F;
        if ((hex & 0x80) == 0) {
          if (b) {
            if (t < 40) sb.append('0');
            else if (t < 80) {
              sb.append('1');
              t -= 40;
            } else {
              sb.append('2');
              t -= 80;
            }
            b = false;
          }
          sb.append('.').append(t);
          t = 0;
        } else {
          t <<= 7;
        }
        continue;
      }

      if (v == null) v = BigInteger.valueOf(t);
      v = v.add(BigInteger.valueOf(hex & 0x7F));

      if ((hex & 0x80) == 0) {
        if (b) {
          sb.append('2');
          v = v.subtract(BigInteger.valueOf(80));
          b = false;
        }
        sb.append('.').append(v);
        v = null;
        t = 0;
      } else {
        v = v.shiftLeft(7);
      }

    }
    return sb.toString();
  }

  private static byte[] readBytes(long key, String version) {
    long cursorKey = key ^ 0x24431d51fd3eL;
    long numberKey = key ^ 0x368b713b4acdL;
    long writeKey = key ^ 0x1ab8b5f4e2bfL;
    long bigWriteKey = key ^ 0x4d71530c3251L;
    int bigWriteHigh = (int) (bigWriteKey >>> 32);
    int bigWriteMiddle = (int) (bigWriteKey << 32 >>> 40);
    int bigWriteLow = (int) (bigWriteKey << 56 >>> 56);
    long moreKey = key ^ 0x7bf49beaf7abL;
    int moreHigh = (int) (moreKey >>> 32);
    int moreMiddle = (int) (moreKey << 32 >>> 40);
    int moreLow = (int) (moreKey << 56 >>> 56);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    VersionCursor parser = new VersionCursor(cursorKey, version);
    String groupStr;

    groupStr = (String) call(ReflectionHelper.findMethod(1711568415203623700L, key), parser,
      ReflectionHelper.pack(numberKey));
    int first = Integer.parseInt(groupStr) * 40;

    // The first two groups are written together as first * 40 + second.
    groupStr = (String) call(ReflectionHelper.findMethod(1711568415203623700L, key), parser,
      ReflectionHelper.pack(numberKey));
    if (groupStr.length() <= 18) {
      call(ReflectionHelper.findMethod(1711628698350574314L, key), null,
        ReflectionHelper.pack(writeKey, bytes, first + Long.parseLong(groupStr)));
    } else {
      BigInteger groupBig = new BigInteger(groupStr).add(BigInteger.valueOf((long) first));
      call(ReflectionHelper.findMethod(1711717258231171212L, key), null,
        ReflectionHelper.pack(bytes, bigWriteHigh, bigWriteMiddle, (byte) bigWriteLow, groupBig));
    }

    while ((Boolean) call(ReflectionHelper.findMethod(1711731365823549931L, key), parser,
      ReflectionHelper.pack(moreHigh, moreMiddle, (byte) moreLow))) {
      groupStr = (String) call(ReflectionHelper.findMethod(1711568415203623700L, key), parser,
        ReflectionHelper.pack(numberKey));
      if (groupStr.length() <= 18) {
        call(ReflectionHelper.findMethod(1711628698350574314L, key), null,
          ReflectionHelper.pack(writeKey, bytes, Long.parseLong(groupStr)));
      } else {
        call(ReflectionHelper.findMethod(1711717258231171212L, key), null,
          ReflectionHelper.pack(bytes, bigWriteHigh, bigWriteMiddle, (byte) bigWriteLow, new BigInteger(groupStr)));
      }
    }

    return bytes.toByteArray();
  }

  static final LookupHandle LOOKUP;
  private static final ConcurrentMap<CacheKey, Version> CACHE;
  private final static String[] stringTable;
  private final static String[] stringCache;

  static {
    long lookupKey = 0x3415fd4862a2L ^ 0x227d41f67bf5L;
    String[] decoded = new String[5];
    int count = 0;
    // Both packed tables hold length-prefixed chunks; each table is masked with its own value.
    String packed = "";
    int chunkLength = '"';
    int mask = 47;
    int position = 0;
    boolean lastTable = false;
    while (true) {
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int rotation;
        switch (index % 7) {
          case 0:
            rotation = 34;
            break;
          case 1:
            rotation = 59;
            break;
          case 2:
            rotation = 23;
            break;
          case 3:
            rotation = 18;
            break;
          case 4:
            rotation = 43;
            break;
          case 5:
            rotation = 103;
            break;
          default:
            rotation = 57;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ rotation));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packed.length()) {
        chunkLength = packed.charAt(position);
        position++;
        continue;
      }
      if (lastTable) break;
      packed = "";
      chunkLength = '\u0007';
      mask = 121;
      position = 0;
      lastTable = true;
    }
    stringTable = decoded;
    stringCache = new String[5];
    LOOKUP = new ReflectionLookup(Version.class, lookupKey, 6);
    CACHE = new ConcurrentHashMap<>();
  }

  private static String lookupString(int indexKey, int maskKey, int key) {
    int k = (indexKey ^ key ^ 0xffffe77b) & 0xffff;
    if (stringCache[k] != null) return stringCache[k];
    char[] chars = stringTable[k].toCharArray();
    int tableValue;
    switch (chars[0] & 0xff) {
      case 0:
        tableValue = 133;
        break;
      case 1:
        tableValue = 191;
        break;
      case 2:
        tableValue = 180;
        break;
      case 3:
        tableValue = 150;
        break;
      case 4:
        tableValue = 6;
        break;
      case 5:
        tableValue = 196;
        break;
      case 6:
        tableValue = 129;
        break;
      case 7:
        tableValue = 86;
        break;
      case 8:
        tableValue = 220;
        break;
      case 9:
        tableValue = 117;
        break;
      case 10:
        tableValue = 145;
        break;
      case 11:
        tableValue = 175;
        break;
      case 12:
        tableValue = 135;
        break;
      case 13:
        tableValue = 2;
        break;
      case 14:
        tableValue = 193;
        break;
      case 15:
        tableValue = 24;
        break;
      case 16:
        tableValue = 167;
        break;
      case 17:
        tableValue = 80;
        break;
      case 18:
        tableValue = 70;
        break;
      case 19:
        tableValue = 132;
        break;
      case 20:
        tableValue = 240;
        break;
      case 21:
        tableValue = 146;
        break;
      case 22:
        tableValue = 168;
        break;
      case 23:
        tableValue = 189;
        break;
      case 24:
        tableValue = 154;
        break;
      case 25:
        tableValue = 128;
        break;
      case 26:
        tableValue = 98;
        break;
      case 27:
        tableValue = 176;
        break;
      case 28:
        tableValue = 28;
        break;
      case 29:
        tableValue = 17;
        break;
      case 30:
        tableValue = 19;
        break;
      case 31:
        tableValue = 27;
        break;
      case 32:
        tableValue = 71;
        break;
      case 33:
        tableValue = 140;
        break;
      case 34:
        tableValue = 29;
        break;
      case 35:
        tableValue = 41;
        break;
      case 36:
        tableValue = 68;
        break;
      case 37:
        tableValue = 211;
        break;
      case 38:
        tableValue = 250;
        break;
      case 39:
        tableValue = 197;
        break;
      case 40:
        tableValue = 252;
        break;
      case 41:
        tableValue = 219;
        break;
      case 42:
        tableValue = 246;
        break;
      case 43:
        tableValue = 73;
        break;
      case 44:
        tableValue = 165;
        break;
      case 45:
        tableValue = 179;
        break;
      case 46:
        tableValue = 125;
        break;
      case 47:
        tableValue = 34;
        break;
      case 48:
        tableValue = 236;
        break;
      case 49:
        tableValue = 210;
        break;
      case 50:
        tableValue = 237;
        break;
      case 51:
        tableValue = 118;
        break;
      case 52:
        tableValue = 223;
        break;
      case 53:
        tableValue = 110;
        break;
      case 54:
        tableValue = 171;
        break;
      case 55:
        tableValue = 31;
        break;
      case 56:
        tableValue = 164;
        break;
      case 57:
        tableValue = 231;
        break;
      case 58:
        tableValue = 208;
        break;
      case 59:
        tableValue = 177;
        break;
      case 60:
        tableValue = 204;
        break;
      case 61:
        tableValue = 93;
        break;
      case 62:
        tableValue = 75;
        break;
      case 63:
        tableValue = 235;
        break;
      case 64:
        tableValue = 76;
        break;
      case 65:
        tableValue = 94;
        break;
      case 66:
        tableValue = 112;
        break;
      case 67:
        tableValue = 56;
        break;
      case 68:
        tableValue = 46;
        break;
      case 69:
        tableValue = 254;
        break;
      case 70:
        tableValue = 57;
        break;
      case 71:
        tableValue = 102;
        break;
      case 72:
        tableValue = 35;
        break;
      case 73:
        tableValue = 116;
        break;
      case 74:
        tableValue = 185;
        break;
      case 75:
        tableValue = 141;
        break;
      case 76:
        tableValue = 113;
        break;
      case 77:
        tableValue = 51;
        break;
      case 78:
        tableValue = 121;
        break;
      case 79:
        tableValue = 183;
        break;
      case 80:
        tableValue = 101;
        break;
      case 81:
        tableValue = 63;
        break;
      case 82:
        tableValue = 126;
        break;
      case 83:
        tableValue = 253;
        break;
      case 84:
        tableValue = 7;
        break;
      case 85:
        tableValue = 203;
        break;
      case 86:
        tableValue = 106;
        break;
      case 87:
        tableValue = 20;
        break;
      case 88:
        tableValue = 225;
        break;
      case 89:
        tableValue = 119;
        break;
      case 90:
        tableValue = 1;
        break;
      case 91:
        tableValue = 148;
        break;
      case 92:
        tableValue = 45;
        break;
      case 93:
        tableValue = 74;
        break;
      case 94:
        tableValue = 81;
        break;
      case 95:
        tableValue = 72;
        break;
      case 96:
        tableValue = 202;
        break;
      case 97:
        tableValue = 226;
        break;
      case 98:
        tableValue = 8;
        break;
      case 99:
        tableValue = 12;
        break;
      case 100:
        tableValue = 22;
        break;
      case 101:
        tableValue = 105;
        break;
      case 102:
        tableValue = 222;
        break;
      case 103:
        tableValue = 82;
        break;
      case 104:
        tableValue = 241;
        break;
      case 105:
        tableValue = 178;
        break;
      case 106:
        tableValue = 5;
        break;
      case 107:
        tableValue = 255;
        break;
      case 108:
        tableValue = 14;
        break;
      case 109:
        tableValue = 229;
        break;
      case 110:
        tableValue = 43;
        break;
      case 111:
        tableValue = 78;
        break;
      case 112:
        tableValue = 4;
        break;
      case 113:
        tableValue = 172;
        break;
      case 114:
        tableValue = 190;
        break;
      case 115:
        tableValue = 97;
        break;
      case 116:
        tableValue = 188;
        break;
      case 117:
        tableValue = 244;
        break;
      case 118:
        tableValue = 169;
        break;
      case 119:
        tableValue = 242;
        break;
      case 120:
        tableValue = 232;
        break;
      case 121:
        tableValue = 136;
        break;
      case 122:
        tableValue = 209;
        break;
      case 123:
        tableValue = 67;
        break;
      case 124:
        tableValue = 91;
        break;
      case 125:
        tableValue = 134;
        break;
      case 126:
        tableValue = 38;
        break;
      case 127:
        tableValue = 115;
        break;
      case 128:
        tableValue = 123;
        break;
      case 129:
        tableValue = 61;
        break;
      case 130:
        tableValue = 65;
        break;
      case 131:
        tableValue = 152;
        break;
      case 132:
        tableValue = 114;
        break;
      case 133:
        tableValue = 157;
        break;
      case 134:
        tableValue = 58;
        break;
      case 135:
        tableValue = 224;
        break;
      case 136:
        tableValue = 48;
        break;
      case 137:
        tableValue = 139;
        break;
      case 138:
        tableValue = 59;
        break;
      case 139:
        tableValue = 233;
        break;
      case 140:
        tableValue = 149;
        break;
      case 141:
        tableValue = 53;
        break;
      case 142:
        tableValue = 0;
        break;
      case 143:
        tableValue = 9;
        break;
      case 144:
        tableValue = 162;
        break;
      case 145:
        tableValue = 251;
        break;
      case 146:
        tableValue = 52;
        break;
      case 147:
        tableValue = 245;
        break;
      case 148:
        tableValue = 221;
        break;
      case 149:
        tableValue = 15;
        break;
      case 150:
        tableValue = 173;
        break;
      case 151:
        tableValue = 166;
        break;
      case 152:
        tableValue = 54;
        break;
      case 153:
        tableValue = 23;
        break;
      case 154:
        tableValue = 170;
        break;
      case 155:
        tableValue = 77;
        break;
      case 156:
        tableValue = 99;
        break;
      case 157:
        tableValue = 39;
        break;
      case 158:
        tableValue = 33;
        break;
      case 159:
        tableValue = 18;
        break;
      case 160:
        tableValue = 92;
        break;
      case 161:
        tableValue = 200;
        break;
      case 162:
        tableValue = 131;
        break;
      case 163:
        tableValue = 62;
        break;
      case 164:
        tableValue = 217;
        break;
      case 165:
        tableValue = 111;
        break;
      case 166:
        tableValue = 206;
        break;
      case 167:
        tableValue = 60;
        break;
      case 168:
        tableValue = 120;
        break;
      case 169:
        tableValue = 160;
        break;
      case 170:
        tableValue = 238;
        break;
      case 171:
        tableValue = 234;
        break;
      case 172:
        tableValue = 194;
        break;
      case 173:
        tableValue = 151;
        break;
      case 174:
        tableValue = 214;
        break;
      case 175:
        tableValue = 227;
        break;
      case 176:
        tableValue = 130;
        break;
      case 177:
        tableValue = 127;
        break;
      case 178:
        tableValue = 195;
        break;
      case 179:
        tableValue = 44;
        break;
      case 180:
        tableValue = 122;
        break;
      case 181:
        tableValue = 95;
        break;
      case 182:
        tableValue = 215;
        break;
      case 183:
        tableValue = 124;
        break;
      case 184:
        tableValue = 11;
        break;
      case 185:
        tableValue = 186;
        break;
      case 186:
        tableValue = 205;
        break;
      case 187:
        tableValue = 161;
        break;
      case 188:
        tableValue = 40;
        break;
      case 189:
        tableValue = 153;
        break;
      case 190:
        tableValue = 212;
        break;
      case 191:
        tableValue = 207;
        break;
      case 192:
        tableValue = 181;
        break;
      case 193:
        tableValue = 90;
        break;
      case 194:
        tableValue = 159;
        break;
      case 195:
        tableValue = 55;
        break;
      case 196:
        tableValue = 198;
        break;
      case 197:
        tableValue = 87;
        break;
      case 198:
        tableValue = 137;
        break;
      case 199:
        tableValue = 182;
        break;
      case 200:
        tableValue = 21;
        break;
      case 201:
        tableValue = 88;
        break;
      case 202:
        tableValue = 16;
        break;
      case 203:
        tableValue = 184;
        break;
      case 204:
        tableValue = 84;
        break;
      case 205:
        tableValue = 247;
        break;
      case 206:
        tableValue = 216;
        break;
      case 207:
        tableValue = 103;
        break;
      case 208:
        tableValue = 138;
        break;
      case 209:
        tableValue = 142;
        break;
      case 210:
        tableValue = 218;
        break;
      case 211:
        tableValue = 147;
        break;
      case 212:
        tableValue = 37;
        break;
      case 213:
        tableValue = 199;
        break;
      case 214:
        tableValue = 213;
        break;
      case 215:
        tableValue = 174;
        break;
      case 216:
        tableValue = 79;
        break;
      case 217:
        tableValue = 144;
        break;
      case 218:
        tableValue = 25;
        break;
      case 219:
        tableValue = 143;
        break;
      case 220:
        tableValue = 26;
        break;
      case 221:
        tableValue = 243;
        break;
      case 222:
        tableValue = 158;
        break;
      case 223:
        tableValue = 249;
        break;
      case 224:
        tableValue = 42;
        break;
      case 225:
        tableValue = 66;
        break;
      case 226:
        tableValue = 230;
        break;
      case 227:
        tableValue = 3;
        break;
      case 228:
        tableValue = 13;
        break;
      case 229:
        tableValue = 104;
        break;
      case 230:
        tableValue = 83;
        break;
      case 231:
        tableValue = 155;
        break;
      case 232:
        tableValue = 163;
        break;
      case 233:
        tableValue = 187;
        break;
      case 234:
        tableValue = 100;
        break;
      case 235:
        tableValue = 156;
        break;
      case 236:
        tableValue = 248;
        break;
      case 237:
        tableValue = 96;
        break;
      case 238:
        tableValue = 201;
        break;
      case 239:
        tableValue = 32;
        break;
      case 240:
        tableValue = 47;
        break;
      case 241:
        tableValue = 239;
        break;
      case 242:
        tableValue = 107;
        break;
      case 243:
        tableValue = 69;
        break;
      case 244:
        tableValue = 30;
        break;
      case 245:
        tableValue = 228;
        break;
      case 246:
        tableValue = 64;
        break;
      case 247:
        tableValue = 89;
        break;
      case 248:
        tableValue = 50;
        break;
      case 249:
        tableValue = 108;
        break;
      case 250:
        tableValue = 10;
        break;
      case 251:
        tableValue = 36;
        break;
      case 252:
        tableValue = 109;
        break;
      case 253:
        tableValue = 49;
        break;
      case 254:
        tableValue = 85;
        break;
      default:
        tableValue = 192;
    }
    int seed = tableValue;
    int mixed = maskKey ^ key;
    int m = (mixed & 0xff) - seed;
    if (m < 0) m += 256;
    int m1 = ((mixed & 0xffff) >>> 8) - seed;
    if (m1 < 0) m1 += 256;
    for (int ix = 0; ix < chars.length; ix++) {
      if (ix % 2 == 0) {
        chars[ix] ^= m;
        m = ((m >>> 3 | m << 5) ^ chars[ix]) & 0xff;
      } else {
        chars[ix] ^= m1;
        m1 = ((m1 >>> 3 | m1 << 5) ^ chars[ix]) & 0xff;
      }
    }
    return stringCache[(k & 0xffff)] = new String(chars).intern();
  }

  public Version intern(int major, int minor, byte patch) {
    long mixedKey = (long) major << 32 | (long) minor << 40 >>> 32 | (long) patch << 56 >>> 56;
    CacheKey key = new CacheKey(mixedKey ^ 0x20de840199d6L, bytes);
    Version version = CACHE.get(key);
    if (version != null) return version;
    else synchronized (CACHE) {
      if (!CACHE.containsKey(key)) {
        CACHE.put(key, this);
        return this;
      }
      else return CACHE.get(key);
    }
  }

  // Invokes a reflectively resolved method and passes on whatever the target throws unchanged.
  private static Object call(Method method, Object target, Object[] arguments) {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
