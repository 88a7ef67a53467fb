package com.intellij.ide.license;

import com.intellij.core.data.LicenseRecord;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ActionGuard;
import com.intellij.ide.license.LicenseEntry;
import com.intellij.ide.consent2.ConsentContext;
import com.intellij.ide.license.evaluation.EvaluationState;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.dynamicplugins.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class TrialPeriod extends AbstractBinding implements Cursor2 {
  private static final String[] encryptedStrings;
  private static final String[] decryptedCache;

  // Unpacks the masked string table: two packed blocks of length-prefixed segments.
  static {
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '>';
    int position = -1;
    int mask = 83;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int i = 0;
      do {
        int salt;
        switch (i % 7) {
          case 0:
            salt = 27;
            break;
          case 1:
            salt = 50;
            break;
          case 2:
            salt = 118;
            break;
          case 3:
            salt = 109;
            break;
          case 4:
            salt = 64;
            break;
          case 5:
            salt = 92;
            break;
          default:
            salt = 99;
            break;
        }
        chars[i] = (char)(chars[i] ^ (mask ^ salt));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0006';
      position = -1;
      mask = 73;
    }
    encryptedStrings = strings;
    decryptedCache = new String[7];
  }

  TrialPeriod(@NotNull ActionGuard ig,
              @NotNull ActionContext context,
              @NotNull long context_pr,
              @NotNull ConsentContext product) throws IllegalAccessException {
    super(requireArguments(ig, context, product), context, product, context_pr ^ 0x3f0b107ebad6L, (LicenseSettings)ReflectionHelper.field(-4920353587792281458L, context_pr).get(null));
    try {
      Object state = ReflectionHelper.field(-5029696525413267018L, context_pr).get(null);
      Object[] evaluateArgs = ReflectionHelper.args(context, context_pr ^ 0x4b76c8bb52d2L, product);
      Method evaluate = ReflectionHelper.method(-4817888169032545628L, context_pr);
      Object result;
      try {
        result = evaluate.invoke(null, evaluateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionHelper.args(state, context_pr ^ 0x6ec96ec0b082L, result);
      Method apply = ReflectionHelper.method(-4952506579585721541L, context_pr);
      try {
        apply.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Runs the parameter checks before the superclass constructor is entered.
  private static ActionGuard requireArguments(ActionGuard ig, ActionContext context, ConsentContext product) {
    if (ig == null) {
      throwFormatted(0);
    }
    if (context == null) {
      throwFormatted(1);
    }
    if (product == null) {
      throwFormatted(2);
    }
    return ig;
  }

  private static TextSource evaluateTrial(@NotNull ActionContext context, @NotNull long pr, @NotNull ConsentContext cx) {
    try {
      long context_pr = pr ^ 0x7baa3230807eL;
      long enterprise_pr = pr ^ 0x4d2607648e1cL;
      long student_pr = pr ^ 0x79b54cd58a33L;
      long service_pr = pr ^ 0x7f338e97a855L;
      long consent_pr = pr ^ 0x4b9e01191c99L;
      int consent_fl0 = (int)(consent_pr >>> 48);
      int consent_fl1 = (int)(consent_pr << 16 >>> 48);
      int consent_fl2 = (int)(consent_pr << 32 >>> 32);
      long loginanonymous_pr = pr ^ 0x232fbb62dccbL;
      long baseprefix_pr = pr ^ 0x4283e7b2f76eL;
      ActionGuard[] guards = GuardRegistry.getGuards();
      try {
        if (context == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method report = ReflectionHelper.method(-1157026872168654975L, pr);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }

      Object[] args = guards;
      try {
        if (pr >= 0L && args == null && cx == null) {
          Object[] reportArgs = ReflectionHelper.args(4);
          Method report = ReflectionHelper.method(-1157026872168654975L, pr);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }

      if (pr >= 0L) {
        if (args == null) {
          Object[] stateArgs = ReflectionHelper.args(context_pr);
          Method stateMethod = ReflectionHelper.method(-1625641592866841459L, pr);
          EvaluationState state;
          try {
            state = (EvaluationState)stateMethod.invoke(cx, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state == (EvaluationState)ReflectionHelper.field(-1569646160044102186L, pr).get(null)) {
            return new ExpiredResult();
          }
        }
        args = ReflectionHelper.args(enterprise_pr, context);
      }

      Method entryMethod = ReflectionHelper.method(-1601914654676559638L, pr);
      LicenseEntry entry;
      try {
        entry = (LicenseEntry)entryMethod.invoke(cx, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] entryArgs = guards;
      if (pr >= 0L && entryArgs == null && entry == null) {
        return new MissingResult();
      }
      if (pr > 0L) {
        if (entryArgs == null) {
          Object[] validArgs = ReflectionHelper.args(student_pr);
          Method validMethod = ReflectionHelper.method(-1610963755851806756L, pr);
          boolean valid;
          try {
            valid = (Boolean)validMethod.invoke(entry, validArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!valid) {
            return new MissingResult();
          }
        }
        entryArgs = ReflectionHelper.args(service_pr);
      }

      Method dataMethod = ReflectionHelper.method(-1581141227166351911L, pr);
      LicenseRecord data;
      try {
        data = (LicenseRecord)dataMethod.invoke(entry, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dataArgs = guards;
      if (pr >= 0L) {
        if (dataArgs == null) {
          if (data == null) {
            return new ExpiredResult();
          }
          Object[] checkArgs = ReflectionHelper.args((char)consent_fl0, (short)consent_fl1, consent_fl2);
          Method checkMethod = ReflectionHelper.method(-1580219451160364344L, pr);
          boolean rejected;
          try {
            rejected = (Boolean)checkMethod.invoke(data, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (rejected) {
            return new ExpiredResult();
          }
        }
        dataArgs = ReflectionHelper.args(loginanonymous_pr);
      }

      Method dateMethod = ReflectionHelper.method(-1587407706929076178L, pr);
      Date date;
      try {
        date = (Date)dateMethod.invoke(data, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dateArgs = guards;
      if (pr >= 0L) {
        if (dateArgs == null && date == null) {
          return new ExpiredResult();
        }
        dateArgs = ReflectionHelper.noArgs();
      }

      Method instantMethod = ReflectionHelper.method(-1672302380537179700L, pr);
      Instant dateInstant;
      try {
        dateInstant = (Instant)instantMethod.invoke(date, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiry = dateInstant.plus(1L, ChronoUnit.DAYS);
      Instant now = Instant.now();
      int remaining = now.isAfter(expiry) ? 1 : 0;
      if (guards == null) {
        if (remaining != 0) {
          return new ExpiredResult();
        }
        remaining = (int)ChronoUnit.DAYS.between(now, expiry);
      }

      ChronoUnit unit = ChronoUnit.DAYS;
      Object[] startArgs = ReflectionHelper.args(baseprefix_pr);
      Method startMethod = ReflectionHelper.method(-1583569074761834874L, pr);
      Object start;
      try {
        start = startMethod.invoke(data, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startInstantArgs = ReflectionHelper.noArgs();
      Method startInstantMethod = ReflectionHelper.method(-1672302380537179700L, pr);
      Instant startInstant;
      try {
        startInstant = (Instant)startInstantMethod.invoke(start, startInstantArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int days = Math.min(Math.max((int)unit.between(startInstant, expiry), 0), remaining + 1);
      return new RemainingDaysResult(days);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormatted(int step) {
    long key0 = 16216786558518L;
    ActionGuard[] guards = GuardRegistry.getGuards();
    String format = decryptString(-1009894350 + -(char) -4890, 1009894350 + (char) -6442, (int) key0);
    Object[] args = new Object[3];
    if (guards == null) {
      switch (step) {
        case 1:
        case 3:
          args[0] = decryptString(-1009894350 + -(char) -4892, -1009894350 + -(char) -9008, (int) key0);
          break;
        case 2:
        case 4:
          args[0] = decryptString(-1009894350 + -(char) -4893, 1009894350 + (char) -1475, (int) key0);
          break;
        default:
          args[0] = decryptString(-1009894350 + -(char) -4891, 1009894350 + (char) -632, (int) key0);
          break;
      }
    }
    args[1] = decryptString(-1009894350 + -(char) -4886, -1009894350 + -(char) -2679, (int) key0);
    if (guards == null) {
      switch (step) {
        case 3:
        case 4:
          args[2] = decryptString(-1009894350 + -(char) -4888, -1009894350 + -(char) -1529, (int) key0);
          break;
        default:
          args[2] = decryptString(-1009894350 + -(char) -4887, 1010025420 - (char) -648, (int) key0);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  private static IllegalArgumentException wrapException(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes the string at the derived index once and caches it.
  private static String decryptString(int bindingKey, int key2, int key0) {
    int index = ((bindingKey ^ key0 ^ 0x117a) & '\uffff');
    if (decryptedCache[index] == null) {
      char[] data = encryptedStrings[index].toCharArray();
      int seed;
      switch(data[0] & 255) {
        case 0:
          seed = 68;
          break;
        case 1:
          seed = 42;
          break;
        case 2:
          seed = 242;
          break;
        case 3:
          seed = 60;
          break;
        case 4:
          seed = 37;
          break;
        case 5:
          seed = 46;
          break;
        case 6:
          seed = 65;
          break;
        case 7:
          seed = 149;
          break;
        case 8:
          seed = 215;
          break;
        case 9:
          seed = 54;
          break;
        case 10:
          seed = 53;
          break;
        case 11:
          seed = 92;
          break;
        case 12:
          seed = 254;
          break;
        case 13:
          seed = 50;
          break;
        case 14:
          seed = 5;
          break;
        case 15:
          seed = 10;
          break;
        case 16:
          seed = 146;
          break;
        case 17:
          seed = 214;
          break;
        case 18:
          seed = 135;
          break;
        case 19:
          seed = 243;
          break;
        case 20:
          seed = 193;
          break;
        case 21:
          seed = 55;
          break;
        case 22:
          seed = 99;
          break;
        case 23:
          seed = 199;
          break;
        case 24:
          seed = 87;
          break;
        case 25:
          seed = 123;
          break;
        case 26:
          seed = 189;
          break;
        case 27:
          seed = 203;
          break;
        case 28:
          seed = 209;
          break;
        case 29:
          seed = 62;
          break;
        case 30:
          seed = 22;
          break;
        case 31:
          seed = 118;
          break;
        case 32:
          seed = 207;
          break;
        case 33:
          seed = 197;
          break;
        case 34:
          seed = 57;
          break;
        case 35:
          seed = 95;
          break;
        case 36:
          seed = 192;
          break;
        case 37:
          seed = 35;
          break;
        case 38:
          seed = 217;
          break;
        case 39:
          seed = 86;
          break;
        case 40:
          seed = 161;
          break;
        case 41:
          seed = 44;
          break;
        case 42:
          seed = 20;
          break;
        case 43:
          seed = 153;
          break;
        case 44:
          seed = 173;
          break;
        case 45:
          seed = 101;
          break;
        case 46:
          seed = 218;
          break;
        case 47:
          seed = 14;
          break;
        case 48:
          seed = 75;
          break;
        case 49:
          seed = 179;
          break;
        case 50:
          seed = 38;
          break;
        case 51:
          seed = 108;
          break;
        case 52:
          seed = 8;
          break;
        case 53:
          seed = 71;
          break;
        case 54:
          seed = 186;
          break;
        case 55:
          seed = 228;
          break;
        case 56:
          seed = 115;
          break;
        case 57:
          seed = 25;
          break;
        case 58:
          seed = 231;
          break;
        case 59:
          seed = 212;
          break;
        case 60:
          seed = 36;
          break;
        case 61:
          seed = 103;
          break;
        case 62:
          seed = 174;
          break;
        case 63:
          seed = 89;
          break;
        case 64:
          seed = 222;
          break;
        case 65:
          seed = 139;
          break;
        case 66:
          seed = 210;
          break;
        case 67:
          seed = 119;
          break;
        case 68:
          seed = 138;
          break;
        case 69:
          seed = 133;
          break;
        case 70:
          seed = 211;
          break;
        case 71:
          seed = 169;
          break;
        case 72:
          seed = 141;
          break;
        case 73:
          seed = 145;
          break;
        case 74:
          seed = 109;
          break;
        case 75:
          seed = 160;
          break;
        case 76:
          seed = 234;
          break;
        case 77:
          seed = 176;
          break;
        case 78:
          seed = 26;
          break;
        case 79:
          seed = 102;
          break;
        case 80:
          seed = 121;
          break;
        case 81:
          seed = 59;
          break;
        case 82:
          seed = 182;
          break;
        case 83:
          seed = 43;
          break;
        case 84:
          seed = 29;
          break;
        case 85:
          seed = 206;
          break;
        case 86:
          seed = 178;
          break;
        case 87:
          seed = 200;
          break;
        case 88:
          seed = 201;
          break;
        case 89:
          seed = 79;
          break;
        case 90:
          seed = 6;
          break;
        case 91:
          seed = 70;
          break;
        case 92:
          seed = 80;
          break;
        case 93:
          seed = 216;
          break;
        case 94:
          seed = 4;
          break;
        case 95:
          seed = 47;
          break;
        case 96:
          seed = 159;
          break;
        case 97:
          seed = 76;
          break;
        case 98:
          seed = 156;
          break;
        case 99:
          seed = 73;
          break;
        case 100:
          seed = 166;
          break;
        case 101:
          seed = 144;
          break;
        case 102:
          seed = 223;
          break;
        case 103:
          seed = 83;
          break;
        case 104:
          seed = 167;
          break;
        case 105:
          seed = 157;
          break;
        case 106:
          seed = 147;
          break;
        case 107:
          seed = 81;
          break;
        case 108:
          seed = 21;
          break;
        case 109:
          seed = 129;
          break;
        case 110:
          seed = 184;
          break;
        case 111:
          seed = 125;
          break;
        case 112:
          seed = 17;
          break;
        case 113:
          seed = 52;
          break;
        case 114:
          seed = 19;
          break;
        case 115:
          seed = 191;
          break;
        case 116:
          seed = 195;
          break;
        case 117:
          seed = 91;
          break;
        case 118:
          seed = 162;
          break;
        case 119:
          seed = 248;
          break;
        case 120:
          seed = 163;
          break;
        case 121:
          seed = 77;
          break;
        case 122:
          seed = 88;
          break;
        case 123:
          seed = 181;
          break;
        case 124:
          seed = 45;
          break;
        case 125:
          seed = 249;
          break;
        case 126:
          seed = 97;
          break;
        case 127:
          seed = 74;
          break;
        case 128:
          seed = 39;
          break;
        case 129:
          seed = 98;
          break;
        case 130:
          seed = 245;
          break;
        case 131:
          seed = 94;
          break;
        case 132:
          seed = 23;
          break;
        case 133:
          seed = 69;
          break;
        case 134:
          seed = 221;
          break;
        case 135:
          seed = 180;
          break;
        case 136:
          seed = 82;
          break;
        case 137:
          seed = 232;
          break;
        case 138:
          seed = 96;
          break;
        case 139:
          seed = 255;
          break;
        case 140:
          seed = 64;
          break;
        case 141:
          seed = 247;
          break;
        case 142:
          seed = 116;
          break;
        case 143:
          seed = 78;
          break;
        case 144:
          seed = 12;
          break;
        case 145:
          seed = 196;
          break;
        case 146:
          seed = 122;
          break;
        case 147:
          seed = 140;
          break;
        case 148:
          seed = 112;
          break;
        case 149:
          seed = 3;
          break;
        case 150:
          seed = 188;
          break;
        case 151:
          seed = 7;
          break;
        case 152:
          seed = 51;
          break;
        case 153:
          seed = 198;
          break;
        case 154:
          seed = 246;
          break;
        case 155:
          seed = 15;
          break;
        case 156:
          seed = 230;
          break;
        case 157:
          seed = 229;
          break;
        case 158:
          seed = 130;
          break;
        case 159:
          seed = 32;
          break;
        case 160:
          seed = 171;
          break;
        case 161:
          seed = 72;
          break;
        case 162:
          seed = 219;
          break;
        case 163:
          seed = 40;
          break;
        case 164:
          seed = 34;
          break;
        case 165:
          seed = 117;
          break;
        case 166:
          seed = 110;
          break;
        case 167:
          seed = 66;
          break;
        case 168:
          seed = 204;
          break;
        case 169:
          seed = 111;
          break;
        case 170:
          seed = 238;
          break;
        case 171:
          seed = 30;
          break;
        case 172:
          seed = 213;
          break;
        case 173:
          seed = 126;
          break;
        case 174:
          seed = 104;
          break;
        case 175:
          seed = 175;
          break;
        case 176:
          seed = 190;
          break;
        case 177:
          seed = 164;
          break;
        case 178:
          seed = 13;
          break;
        case 179:
          seed = 2;
          break;
        case 180:
          seed = 33;
          break;
        case 181:
          seed = 239;
          break;
        case 182:
          seed = 114;
          break;
        case 183:
          seed = 49;
          break;
        case 184:
          seed = 194;
          break;
        case 185:
          seed = 251;
          break;
        case 186:
          seed = 28;
          break;
        case 187:
          seed = 244;
          break;
        case 188:
          seed = 61;
          break;
        case 189:
          seed = 202;
          break;
        case 190:
          seed = 131;
          break;
        case 191:
          seed = 48;
          break;
        case 192:
          seed = 100;
          break;
        case 193:
          seed = 18;
          break;
        case 194:
          seed = 56;
          break;
        case 195:
          seed = 236;
          break;
        case 196:
          seed = 134;
          break;
        case 197:
          seed = 124;
          break;
        case 198:
          seed = 107;
          break;
        case 199:
          seed = 41;
          break;
        case 200:
          seed = 63;
          break;
        case 201:
          seed = 170;
          break;
        case 202:
          seed = 154;
          break;
        case 203:
          seed = 233;
          break;
        case 204:
          seed = 237;
          break;
        case 205:
          seed = 185;
          break;
        case 206:
          seed = 105;
          break;
        case 207:
          seed = 24;
          break;
        case 208:
          seed = 183;
          break;
        case 209:
          seed = 58;
          break;
        case 210:
          seed = 235;
          break;
        case 211:
          seed = 148;
          break;
        case 212:
          seed = 225;
          break;
        case 213:
          seed = 11;
          break;
        case 214:
          seed = 31;
          break;
        case 215:
          seed = 152;
          break;
        case 216:
          seed = 113;
          break;
        case 217:
          seed = 106;
          break;
        case 218:
          seed = 158;
          break;
        case 219:
          seed = 151;
          break;
        case 220:
          seed = 208;
          break;
        case 221:
          seed = 1;
          break;
        case 222:
          seed = 241;
          break;
        case 223:
          seed = 127;
          break;
        case 224:
          seed = 150;
          break;
        case 225:
          seed = 226;
          break;
        case 226:
          seed = 137;
          break;
        case 227:
          seed = 90;
          break;
        case 228:
          seed = 9;
          break;
        case 229:
          seed = 155;
          break;
        case 230:
          seed = 165;
          break;
        case 231:
          seed = 27;
          break;
        case 232:
          seed = 136;
          break;
        case 233:
          seed = 177;
          break;
        case 234:
          seed = 16;
          break;
        case 235:
          seed = 132;
          break;
        case 236:
          seed = 253;
          break;
        case 237:
          seed = 227;
          break;
        case 238:
          seed = 93;
          break;
        case 239:
          seed = 240;
          break;
        case 240:
          seed = 120;
          break;
        case 241:
          seed = 168;
          break;
        case 242:
          seed = 205;
          break;
        case 243:
          seed = 250;
          break;
        case 244:
          seed = 172;
          break;
        case 245:
          seed = 143;
          break;
        case 246:
          seed = 85;
          break;
        case 247:
          seed = 224;
          break;
        case 248:
          seed = 84;
          break;
        case 249:
          seed = 187;
          break;
        case 250:
          seed = 252;
          break;
        case 251:
          seed = 128;
          break;
        case 252:
          seed = 220;
          break;
        case 253:
          seed = 142;
          break;
        case 254:
          seed = 67;
          break;
        default:
          seed = 0;
          break;
      }

      int k0 = seed;
      int k1 = key2 ^ key0;
      int evenKey = (k1 & 255) - k0;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((k1 & '\uffff') >>> 8) - k0;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < data.length; ++i) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 255;
        } else {
          data[i] = (char)(data[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 255;
        }
      }

      decryptedCache[index] = (new String(data)).intern();
    }

    return decryptedCache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
