package com.intellij.ide.P.S.P;

import com.intellij.S.C.S;
import com.intellij.ide.P.S.S_;
import com.intellij.ide.P.d.ii;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class W extends l implements D {
  private static final String[] a;
  private static final String[] b;

  // Decodes the packed string table read by a(int, int, int)
  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '>';
    int position = -1;
    int key = 84;
    boolean lastPart = false;

    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;

      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 57;
            break;
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 94;
            break;
          case 3:
            mask = 37;
            break;
          case 4:
            mask = 44;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 101;
            break;
        }

        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }

      if (lastPart) {
        break;
      }

      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0006';
      position = -1;
      key = 77;
      lastPart = true;
    }

    a = decoded;
    b = new String[7];
  }

  W(@NotNull long key, @NotNull com.intellij.ide.P.n config, @NotNull com.intellij.ide.P.R r,
      @NotNull com.intellij.ide.P.S.S1 settings) throws IllegalAccessException {
    super(
      config,
      r,
      settings,
      (com.intellij.ide.P.S.Q)ii.c(7213903861379843848L, key).get(null),
      key ^ 0x5c9febc85565L
    );
    long createKey = key ^ 0x7f08d5dceab4L;
    long bindKey = key ^ 0x4037c89cbf21L;
    try {
      Object target = ii.c(7322403178060689349L, key).get(null);
      Object[] createArgs = ii.a(createKey, r, settings);
      Method create = ii.d(7102435710998304656L, key);
      Object created;
      try {
        created = create.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bindArgs = ii.a(bindKey, target, created);
      Method bind = ii.d(7271868944217113756L, key);
      try {
        bind.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Members are resolved and invoked by id through ii
  private static Sq S(@NotNull long key, @NotNull com.intellij.ide.P.R r, @NotNull com.intellij.ide.P.S.S1 settings) {
    try {
      long stateKey = key ^ 0x550a4ca036b9L;
      int stateHigh = (int)(stateKey >>> 32);
      int stateMid = (int)(stateKey << 32 >>> 48);
      int stateLow = (int)(stateKey << 48 >>> 48);
      long holderKey = key ^ 0x561dd6d36488L;
      long checkKey = key ^ 0x7363f9eb540bL;
      int checkHigh = (int)(checkKey >>> 32);
      int checkMid = (int)(checkKey << 32 >>> 48);
      int checkLow = (int)(checkKey << 48 >>> 48);
      long recordKey = key ^ 0x6b2066343cc2L;
      long skipKey = key ^ 0x28514e998682L;
      long dateKey = key ^ 0x3e84c4f6fe51L;
      long referenceKey = key ^ 0x3bdf98598b4fL;
      String[] flags = H.S();

      try {
        if (r == null) {
          Object[] reportArgs = ii.a(3);
          Method reportNull = ii.d(-8636504368800833535L, key);
          try {
            reportNull.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw b(e);
      }

      try {
        if (key >= 0L && flags == null && settings == null) {
          Object[] reportArgs = ii.a(4);
          Method reportNull = ii.d(-8636504368800833535L, key);
          try {
            reportNull.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw b(e);
      }

      Object[] holderArgs = flags;
      if (key >= 0L) {
        if (flags == null) {
          Object[] stateArgs = ii.a(stateHigh, (short)stateMid, stateLow);
          Method stateMethod = ii.d(-8162207590660093110L, key);
          S_ state;
          try {
            state = (S_)stateMethod.invoke(settings, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (state == (S_)ii.c(-8215291914995991849L, key).get(null)) {
            return new Sa();
          }
        }

        holderArgs = ii.a(r, holderKey);
      }

      Method holderMethod = ii.d(-8210505483521413074L, key);
      com.intellij.ide.P.H holder;
      try {
        holder = (com.intellij.ide.P.H)holderMethod.invoke(settings, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] recordArgs = flags;
      if (key >= 0L) {
        if (flags == null) {
          if (holder == null) {
            return new SZ();
          }

          Object[] checkArgs = ii.a(checkHigh, (short)checkMid, checkLow);
          Method checkMethod = ii.d(-8183383891979151923L, key);
          boolean valid;
          try {
            valid = (Boolean)checkMethod.invoke(holder, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!valid) {
            return new SZ();
          }
        }

        recordArgs = ii.a(recordKey);
      }

      Method recordMethod = ii.d(-8231289085854578303L, key);
      S record;
      try {
        record = (S)recordMethod.invoke(holder, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dateArgs = flags;
      if (key > 0L) {
        if (flags == null) {
          if (record == null) {
            return new Sa();
          }

          Object[] skipArgs = ii.a(skipKey);
          Method skipMethod = ii.d(-8224742458331790290L, key);
          boolean skip;
          try {
            skip = (Boolean)skipMethod.invoke(record, skipArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (skip) {
            return new Sa();
          }
        }

        dateArgs = ii.a(dateKey);
      }

      Method dateMethod = ii.d(-8200028648927161759L, key);
      Date endDate;
      try {
        endDate = (Date)dateMethod.invoke(record, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] endInstantArgs = flags;
      if (key > 0L) {
        if (flags == null && endDate == null) {
          return new Sa();
        }

        endInstantArgs = ii.d();
      }

      Method toInstant = ii.d(-8142370699792888833L, key);
      Instant endInstant;
      try {
        endInstant = (Instant)toInstant.invoke(endDate, endInstantArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Instant graceEnd = endInstant.plus(1L, ChronoUnit.DAYS);
      Instant now = Instant.now();
      int daysLeft = now.isAfter(graceEnd) ? 1 : 0;
      if (flags == null) {
        if (daysLeft != 0) {
          return new Sa();
        }

        daysLeft = (int)ChronoUnit.DAYS.between(now, graceEnd);
      }

      ChronoUnit unit = ChronoUnit.DAYS;
      Object[] referenceArgs = ii.a(referenceKey);
      Method referenceMethod = ii.d(-8229139116137374082L, key);
      Object referenceDate;
      try {
        referenceDate = referenceMethod.invoke(record, referenceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] referenceInstantArgs = ii.d();
      Method referenceToInstant = ii.d(-8142370699792888833L, key);
      Instant referenceInstant;
      try {
        referenceInstant = (Instant)referenceToInstant.invoke(referenceDate, referenceInstantArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int days = Math.min(Math.max((int)unit.between(referenceInstant, graceEnd), 0), daysLeft + 1);
      return new SJ(days);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws an IllegalArgumentException whose message parts are chosen by the index
  private static void S(int index) {
    long seed = 116995002950064L;
    String[] flags = H.S();
    String format = a(93846120 - (char) -30689, 93846120 - (char) -22055, (int)seed);
    Object[] formatArgs = new Object[3];
    if (flags == null) {
      switch (index) {
        case 1:
        case 3:
          formatArgs[0] = a(93846120 - (char) -30691, 93846120 - (char) -15803, (int)seed);
          break;
        case 2:
        case 4:
          formatArgs[0] = a(93846120 - (char) -30690, 93846120 - (char) -30755, (int)seed);
          break;
        default:
          formatArgs[0] = a(93846120 - (char) -30688, -93846120 - -(char) -32070, (int)seed);
          break;
      }
    }

    formatArgs[1] = a(93846120 - (char) -30693, 93846120 - (char) -6569, (int)seed);
    if (flags == null) {
      switch (index) {
        case 3:
        case 4:
          formatArgs[2] = a(93846120 - (char) -30695, -93846120 - -31441, (int)seed);
          break;
        default:
          formatArgs[2] = a(93846120 - (char) -30692, -93846120 - -(char) -24206, (int)seed);
          break;
      }
    }

    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException b(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches the table string selected by the arguments
  private static String a(int id, int salt, int seed) {
    int index = (id ^ seed ^ 0x13f9) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 100;
          break;
        case 1:
          offset = 154;
          break;
        case 2:
          offset = 195;
          break;
        case 3:
          offset = 20;
          break;
        case 4:
          offset = 204;
          break;
        case 5:
          offset = 5;
          break;
        case 6:
          offset = 12;
          break;
        case 7:
          offset = 227;
          break;
        case 8:
          offset = 34;
          break;
        case 9:
          offset = 107;
          break;
        case 10:
          offset = 67;
          break;
        case 11:
          offset = 56;
          break;
        case 12:
          offset = 180;
          break;
        case 13:
          offset = 235;
          break;
        case 14:
          offset = 35;
          break;
        case 15:
          offset = 145;
          break;
        case 16:
          offset = 26;
          break;
        case 17:
          offset = 36;
          break;
        case 18:
          offset = 186;
          break;
        case 19:
          offset = 62;
          break;
        case 20:
          offset = 208;
          break;
        case 21:
          offset = 169;
          break;
        case 22:
          offset = 38;
          break;
        case 23:
          offset = 122;
          break;
        case 24:
          offset = 27;
          break;
        case 25:
          offset = 16;
          break;
        case 26:
          offset = 108;
          break;
        case 27:
          offset = 131;
          break;
        case 28:
          offset = 72;
          break;
        case 29:
          offset = 166;
          break;
        case 30:
          offset = 179;
          break;
        case 31:
          offset = 128;
          break;
        case 32:
          offset = 61;
          break;
        case 33:
          offset = 104;
          break;
        case 34:
          offset = 167;
          break;
        case 35:
          offset = 138;
          break;
        case 36:
          offset = 206;
          break;
        case 37:
          offset = 218;
          break;
        case 38:
          offset = 187;
          break;
        case 39:
          offset = 164;
          break;
        case 40:
          offset = 30;
          break;
        case 41:
          offset = 15;
          break;
        case 42:
          offset = 170;
          break;
        case 43:
          offset = 232;
          break;
        case 44:
          offset = 22;
          break;
        case 45:
          offset = 184;
          break;
        case 46:
          offset = 173;
          break;
        case 47:
          offset = 234;
          break;
        case 48:
          offset = 182;
          break;
        case 49:
          offset = 188;
          break;
        case 50:
          offset = 163;
          break;
        case 51:
          offset = 162;
          break;
        case 52:
          offset = 65;
          break;
        case 53:
          offset = 80;
          break;
        case 54:
          offset = 94;
          break;
        case 55:
          offset = 241;
          break;
        case 56:
          offset = 238;
          break;
        case 57:
          offset = 31;
          break;
        case 58:
          offset = 66;
          break;
        case 59:
          offset = 96;
          break;
        case 60:
          offset = 126;
          break;
        case 61:
          offset = 246;
          break;
        case 62:
          offset = 130;
          break;
        case 63:
          offset = 146;
          break;
        case 64:
          offset = 176;
          break;
        case 65:
          offset = 159;
          break;
        case 66:
          offset = 151;
          break;
        case 67:
          offset = 202;
          break;
        case 68:
          offset = 60;
          break;
        case 69:
          offset = 25;
          break;
        case 70:
          offset = 201;
          break;
        case 71:
          offset = 147;
          break;
        case 72:
          offset = 158;
          break;
        case 73:
          offset = 29;
          break;
        case 74:
          offset = 214;
          break;
        case 75:
          offset = 99;
          break;
        case 76:
          offset = 220;
          break;
        case 77:
          offset = 40;
          break;
        case 78:
          offset = 252;
          break;
        case 79:
          offset = 92;
          break;
        case 80:
          offset = 250;
          break;
        case 81:
          offset = 115;
          break;
        case 82:
          offset = 101;
          break;
        case 83:
          offset = 50;
          break;
        case 84:
          offset = 84;
          break;
        case 85:
          offset = 185;
          break;
        case 86:
          offset = 125;
          break;
        case 87:
          offset = 103;
          break;
        case 88:
          offset = 24;
          break;
        case 89:
          offset = 177;
          break;
        case 90:
          offset = 58;
          break;
        case 91:
          offset = 193;
          break;
        case 92:
          offset = 0;
          break;
        case 93:
          offset = 78;
          break;
        case 94:
          offset = 228;
          break;
        case 95:
          offset = 210;
          break;
        case 96:
          offset = 75;
          break;
        case 97:
          offset = 9;
          break;
        case 98:
          offset = 129;
          break;
        case 99:
          offset = 165;
          break;
        case 100:
          offset = 13;
          break;
        case 101:
          offset = 74;
          break;
        case 102:
          offset = 168;
          break;
        case 103:
          offset = 8;
          break;
        case 104:
          offset = 32;
          break;
        case 105:
          offset = 83;
          break;
        case 106:
          offset = 46;
          break;
        case 107:
          offset = 127;
          break;
        case 108:
          offset = 217;
          break;
        case 109:
          offset = 43;
          break;
        case 110:
          offset = 37;
          break;
        case 111:
          offset = 68;
          break;
        case 112:
          offset = 149;
          break;
        case 113:
          offset = 172;
          break;
        case 114:
          offset = 213;
          break;
        case 115:
          offset = 86;
          break;
        case 116:
          offset = 79;
          break;
        case 117:
          offset = 113;
          break;
        case 118:
          offset = 2;
          break;
        case 119:
          offset = 189;
          break;
        case 120:
          offset = 51;
          break;
        case 121:
          offset = 49;
          break;
        case 122:
          offset = 237;
          break;
        case 123:
          offset = 41;
          break;
        case 124:
          offset = 242;
          break;
        case 125:
          offset = 6;
          break;
        case 126:
          offset = 225;
          break;
        case 127:
          offset = 231;
          break;
        case 128:
          offset = 254;
          break;
        case 129:
          offset = 150;
          break;
        case 130:
          offset = 3;
          break;
        case 131:
          offset = 200;
          break;
        case 132:
          offset = 4;
          break;
        case 133:
          offset = 55;
          break;
        case 134:
          offset = 205;
          break;
        case 135:
          offset = 77;
          break;
        case 136:
          offset = 249;
          break;
        case 137:
          offset = 244;
          break;
        case 138:
          offset = 196;
          break;
        case 139:
          offset = 69;
          break;
        case 140:
          offset = 114;
          break;
        case 141:
          offset = 197;
          break;
        case 142:
          offset = 240;
          break;
        case 143:
          offset = 194;
          break;
        case 144:
          offset = 64;
          break;
        case 145:
          offset = 139;
          break;
        case 146:
          offset = 211;
          break;
        case 147:
          offset = 33;
          break;
        case 148:
          offset = 54;
          break;
        case 149:
          offset = 183;
          break;
        case 150:
          offset = 71;
          break;
        case 151:
          offset = 85;
          break;
        case 152:
          offset = 137;
          break;
        case 153:
          offset = 226;
          break;
        case 154:
          offset = 89;
          break;
        case 155:
          offset = 160;
          break;
        case 156:
          offset = 212;
          break;
        case 157:
          offset = 178;
          break;
        case 158:
          offset = 73;
          break;
        case 159:
          offset = 39;
          break;
        case 160:
          offset = 10;
          break;
        case 161:
          offset = 175;
          break;
        case 162:
          offset = 144;
          break;
        case 163:
          offset = 224;
          break;
        case 164:
          offset = 148;
          break;
        case 165:
          offset = 95;
          break;
        case 166:
          offset = 28;
          break;
        case 167:
          offset = 59;
          break;
        case 168:
          offset = 171;
          break;
        case 169:
          offset = 199;
          break;
        case 170:
          offset = 17;
          break;
        case 171:
          offset = 140;
          break;
        case 172:
          offset = 110;
          break;
        case 173:
          offset = 53;
          break;
        case 174:
          offset = 248;
          break;
        case 175:
          offset = 81;
          break;
        case 176:
          offset = 215;
          break;
        case 177:
          offset = 120;
          break;
        case 178:
          offset = 255;
          break;
        case 179:
          offset = 121;
          break;
        case 180:
          offset = 70;
          break;
        case 181:
          offset = 191;
          break;
        case 182:
          offset = 124;
          break;
        case 183:
          offset = 190;
          break;
        case 184:
          offset = 90;
          break;
        case 185:
          offset = 47;
          break;
        case 186:
          offset = 21;
          break;
        case 187:
          offset = 118;
          break;
        case 188:
          offset = 42;
          break;
        case 189:
          offset = 181;
          break;
        case 190:
          offset = 97;
          break;
        case 191:
          offset = 174;
          break;
        case 192:
          offset = 23;
          break;
        case 193:
          offset = 52;
          break;
        case 194:
          offset = 230;
          break;
        case 195:
          offset = 93;
          break;
        case 196:
          offset = 91;
          break;
        case 197:
          offset = 106;
          break;
        case 198:
          offset = 1;
          break;
        case 199:
          offset = 119;
          break;
        case 200:
          offset = 161;
          break;
        case 201:
          offset = 82;
          break;
        case 202:
          offset = 221;
          break;
        case 203:
          offset = 142;
          break;
        case 204:
          offset = 45;
          break;
        case 205:
          offset = 233;
          break;
        case 206:
          offset = 98;
          break;
        case 207:
          offset = 222;
          break;
        case 208:
          offset = 63;
          break;
        case 209:
          offset = 134;
          break;
        case 210:
          offset = 44;
          break;
        case 211:
          offset = 152;
          break;
        case 212:
          offset = 203;
          break;
        case 213:
          offset = 76;
          break;
        case 214:
          offset = 247;
          break;
        case 215:
          offset = 48;
          break;
        case 216:
          offset = 88;
          break;
        case 217:
          offset = 141;
          break;
        case 218:
          offset = 135;
          break;
        case 219:
          offset = 229;
          break;
        case 220:
          offset = 253;
          break;
        case 221:
          offset = 198;
          break;
        case 222:
          offset = 219;
          break;
        case 223:
          offset = 109;
          break;
        case 224:
          offset = 11;
          break;
        case 225:
          offset = 239;
          break;
        case 226:
          offset = 123;
          break;
        case 227:
          offset = 87;
          break;
        case 228:
          offset = 105;
          break;
        case 229:
          offset = 236;
          break;
        case 230:
          offset = 112;
          break;
        case 231:
          offset = 117;
          break;
        case 232:
          offset = 157;
          break;
        case 233:
          offset = 132;
          break;
        case 234:
          offset = 155;
          break;
        case 235:
          offset = 143;
          break;
        case 236:
          offset = 18;
          break;
        case 237:
          offset = 207;
          break;
        case 238:
          offset = 136;
          break;
        case 239:
          offset = 192;
          break;
        case 240:
          offset = 156;
          break;
        case 241:
          offset = 102;
          break;
        case 242:
          offset = 7;
          break;
        case 243:
          offset = 153;
          break;
        case 244:
          offset = 209;
          break;
        case 245:
          offset = 116;
          break;
        case 246:
          offset = 133;
          break;
        case 247:
          offset = 111;
          break;
        case 248:
          offset = 57;
          break;
        case 249:
          offset = 245;
          break;
        case 250:
          offset = 19;
          break;
        case 251:
          offset = 243;
          break;
        case 252:
          offset = 251;
          break;
        case 253:
          offset = 216;
          break;
        case 254:
          offset = 14;
          break;
        default:
          offset = 223;
          break;
      }

      int shift = offset;
      int mixed;
      int evenKey = ((mixed = salt ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      b[index] = new String(chars).intern();
    }

    return b[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
