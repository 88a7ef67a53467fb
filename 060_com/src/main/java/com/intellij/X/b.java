package com.intellij.X;

import com.intellij.ide.Y.F.Xv;
import com.intellij.ide.Y.Q;
import com.intellij.ide.Y.X.Xe;
import com.intellij.ide.Y.X.Xw;
import com.intellij.ide.Y.X.YL;
import com.intellij.ide.Y.X.tp;
import com.intellij.ide.Y.X.w;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.Y.X.Xx;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Maps account, license and service data to JBAccountInfoService types; member calls go through
// reflective handles resolved by tp.
public final class b {
  private static String X;
  // Encoded string table
  private static final String[] a;
  // Cache of decoded strings
  private static final String[] b;

  // Decodes the string at the given slot once and caches it.
  private static String a(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x77e7) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0:
          mask = 77;
          break;
        case 1:
          mask = 195;
          break;
        case 2:
          mask = 204;
          break;
        case 3:
          mask = 106;
          break;
        case 4:
          mask = 29;
          break;
        case 5:
          mask = 234;
          break;
        case 6:
          mask = 218;
          break;
        case 7:
          mask = 105;
          break;
        case 8:
          mask = 9;
          break;
        case 9:
          mask = 165;
          break;
        case 10:
          mask = 76;
          break;
        case 11:
          mask = 62;
          break;
        case 12:
          mask = 80;
          break;
        case 13:
          mask = 56;
          break;
        case 14:
          mask = 251;
          break;
        case 15:
          mask = 175;
          break;
        case 16:
          mask = 41;
          break;
        case 17:
          mask = 148;
          break;
        case 18:
          mask = 44;
          break;
        case 19:
          mask = 97;
          break;
        case 20:
          mask = 217;
          break;
        case 21:
          mask = 102;
          break;
        case 22:
          mask = 139;
          break;
        case 23:
          mask = 185;
          break;
        case 24:
          mask = 201;
          break;
        case 25:
          mask = 5;
          break;
        case 26:
          mask = 93;
          break;
        case 27:
          mask = 193;
          break;
        case 28:
          mask = 121;
          break;
        case 29:
          mask = 72;
          break;
        case 30:
          mask = 36;
          break;
        case 31:
          mask = 81;
          break;
        case 32:
          mask = 209;
          break;
        case 33:
          mask = 205;
          break;
        case 34:
          mask = 16;
          break;
        case 35:
          mask = 27;
          break;
        case 36:
          mask = 219;
          break;
        case 37:
          mask = 63;
          break;
        case 38:
          mask = 78;
          break;
        case 39:
          mask = 151;
          break;
        case 40:
          mask = 161;
          break;
        case 41:
          mask = 144;
          break;
        case 42:
          mask = 132;
          break;
        case 43:
          mask = 84;
          break;
        case 44:
          mask = 64;
          break;
        case 45:
          mask = 233;
          break;
        case 46:
          mask = 134;
          break;
        case 47:
          mask = 208;
          break;
        case 48:
          mask = 51;
          break;
        case 49:
          mask = 216;
          break;
        case 50:
          mask = 87;
          break;
        case 51:
          mask = 86;
          break;
        case 52:
          mask = 183;
          break;
        case 53:
          mask = 196;
          break;
        case 54:
          mask = 50;
          break;
        case 55:
          mask = 33;
          break;
        case 56:
          mask = 67;
          break;
        case 57:
          mask = 159;
          break;
        case 58:
          mask = 168;
          break;
        case 59:
          mask = 250;
          break;
        case 60:
          mask = 230;
          break;
        case 61:
          mask = 242;
          break;
        case 62:
          mask = 224;
          break;
        case 63:
          mask = 138;
          break;
        case 64:
          mask = 99;
          break;
        case 65:
          mask = 66;
          break;
        case 66:
          mask = 120;
          break;
        case 67:
          mask = 211;
          break;
        case 68:
          mask = 213;
          break;
        case 69:
          mask = 176;
          break;
        case 70:
          mask = 20;
          break;
        case 71:
          mask = 177;
          break;
        case 72:
          mask = 85;
          break;
        case 73:
          mask = 13;
          break;
        case 74:
          mask = 249;
          break;
        case 75:
          mask = 140;
          break;
        case 76:
          mask = 240;
          break;
        case 77:
          mask = 180;
          break;
        case 78:
          mask = 198;
          break;
        case 79:
          mask = 155;
          break;
        case 80:
          mask = 200;
          break;
        case 81:
          mask = 88;
          break;
        case 82:
          mask = 158;
          break;
        case 83:
          mask = 57;
          break;
        case 84:
          mask = 74;
          break;
        case 85:
          mask = 108;
          break;
        case 86:
          mask = 252;
          break;
        case 87:
          mask = 162;
          break;
        case 88:
          mask = 110;
          break;
        case 89:
          mask = 3;
          break;
        case 90:
          mask = 18;
          break;
        case 91:
          mask = 186;
          break;
        case 92:
          mask = 119;
          break;
        case 93:
          mask = 23;
          break;
        case 94:
          mask = 32;
          break;
        case 95:
          mask = 6;
          break;
        case 96:
          mask = 149;
          break;
        case 97:
          mask = 104;
          break;
        case 98:
          mask = 206;
          break;
        case 99:
          mask = 53;
          break;
        case 100:
          mask = 235;
          break;
        case 101:
          mask = 157;
          break;
        case 102:
          mask = 150;
          break;
        case 103:
          mask = 17;
          break;
        case 104:
          mask = 28;
          break;
        case 105:
          mask = 170;
          break;
        case 106:
          mask = 70;
          break;
        case 107:
          mask = 226;
          break;
        case 108:
          mask = 54;
          break;
        case 109:
          mask = 241;
          break;
        case 110:
          mask = 109;
          break;
        case 111:
          mask = 203;
          break;
        case 112:
          mask = 22;
          break;
        case 113:
          mask = 238;
          break;
        case 114:
          mask = 75;
          break;
        case 115:
          mask = 199;
          break;
        case 116:
          mask = 244;
          break;
        case 117:
          mask = 188;
          break;
        case 118:
          mask = 146;
          break;
        case 119:
          mask = 115;
          break;
        case 120:
          mask = 210;
          break;
        case 121:
          mask = 220;
          break;
        case 122:
          mask = 128;
          break;
        case 123:
          mask = 91;
          break;
        case 124:
          mask = 38;
          break;
        case 125:
          mask = 131;
          break;
        case 126:
          mask = 89;
          break;
        case 127:
          mask = 239;
          break;
        case 128:
          mask = 19;
          break;
        case 129:
          mask = 12;
          break;
        case 130:
          mask = 37;
          break;
        case 131:
          mask = 111;
          break;
        case 132:
          mask = 30;
          break;
        case 133:
          mask = 34;
          break;
        case 134:
          mask = 8;
          break;
        case 135:
          mask = 169;
          break;
        case 136:
          mask = 237;
          break;
        case 137:
          mask = 83;
          break;
        case 138:
          mask = 49;
          break;
        case 139:
          mask = 174;
          break;
        case 140:
          mask = 125;
          break;
        case 141:
          mask = 173;
          break;
        case 142:
          mask = 65;
          break;
        case 143:
          mask = 42;
          break;
        case 144:
          mask = 47;
          break;
        case 145:
          mask = 126;
          break;
        case 146:
          mask = 135;
          break;
        case 147:
          mask = 167;
          break;
        case 148:
          mask = 100;
          break;
        case 149:
          mask = 31;
          break;
        case 150:
          mask = 69;
          break;
        case 151:
          mask = 0;
          break;
        case 152:
          mask = 142;
          break;
        case 153:
          mask = 192;
          break;
        case 154:
          mask = 197;
          break;
        case 155:
          mask = 127;
          break;
        case 156:
          mask = 147;
          break;
        case 157:
          mask = 223;
          break;
        case 158:
          mask = 25;
          break;
        case 159:
          mask = 255;
          break;
        case 160:
          mask = 228;
          break;
        case 161:
          mask = 61;
          break;
        case 162:
          mask = 123;
          break;
        case 163:
          mask = 98;
          break;
        case 164:
          mask = 187;
          break;
        case 165:
          mask = 73;
          break;
        case 166:
          mask = 68;
          break;
        case 167:
          mask = 114;
          break;
        case 168:
          mask = 40;
          break;
        case 169:
          mask = 166;
          break;
        case 170:
          mask = 4;
          break;
        case 171:
          mask = 7;
          break;
        case 172:
          mask = 141;
          break;
        case 173:
          mask = 231;
          break;
        case 174:
          mask = 145;
          break;
        case 175:
          mask = 245;
          break;
        case 176:
          mask = 156;
          break;
        case 177:
          mask = 253;
          break;
        case 178:
          mask = 103;
          break;
        case 179:
          mask = 254;
          break;
        case 180:
          mask = 94;
          break;
        case 181:
          mask = 194;
          break;
        case 182:
          mask = 243;
          break;
        case 183:
          mask = 45;
          break;
        case 184:
          mask = 130;
          break;
        case 185:
          mask = 21;
          break;
        case 186:
          mask = 26;
          break;
        case 187:
          mask = 11;
          break;
        case 188:
          mask = 163;
          break;
        case 189:
          mask = 113;
          break;
        case 190:
          mask = 212;
          break;
        case 191:
          mask = 214;
          break;
        case 192:
          mask = 172;
          break;
        case 193:
          mask = 248;
          break;
        case 194:
          mask = 207;
          break;
        case 195:
          mask = 225;
          break;
        case 196:
          mask = 182;
          break;
        case 197:
          mask = 107;
          break;
        case 198:
          mask = 202;
          break;
        case 199:
          mask = 222;
          break;
        case 200:
          mask = 153;
          break;
        case 201:
          mask = 133;
          break;
        case 202:
          mask = 112;
          break;
        case 203:
          mask = 236;
          break;
        case 204:
          mask = 143;
          break;
        case 205:
          mask = 229;
          break;
        case 206:
          mask = 171;
          break;
        case 207:
          mask = 43;
          break;
        case 208:
          mask = 189;
          break;
        case 209:
          mask = 124;
          break;
        case 210:
          mask = 116;
          break;
        case 211:
          mask = 118;
          break;
        case 212:
          mask = 55;
          break;
        case 213:
          mask = 164;
          break;
        case 214:
          mask = 52;
          break;
        case 215:
          mask = 190;
          break;
        case 216:
          mask = 10;
          break;
        case 217:
          mask = 82;
          break;
        case 218:
          mask = 46;
          break;
        case 219:
          mask = 247;
          break;
        case 220:
          mask = 246;
          break;
        case 221:
          mask = 152;
          break;
        case 222:
          mask = 181;
          break;
        case 223:
          mask = 227;
          break;
        case 224:
          mask = 48;
          break;
        case 225:
          mask = 92;
          break;
        case 226:
          mask = 137;
          break;
        case 227:
          mask = 117;
          break;
        case 228:
          mask = 58;
          break;
        case 229:
          mask = 71;
          break;
        case 230:
          mask = 95;
          break;
        case 231:
          mask = 35;
          break;
        case 232:
          mask = 1;
          break;
        case 233:
          mask = 14;
          break;
        case 234:
          mask = 24;
          break;
        case 235:
          mask = 96;
          break;
        case 236:
          mask = 232;
          break;
        case 237:
          mask = 59;
          break;
        case 238:
          mask = 136;
          break;
        case 239:
          mask = 60;
          break;
        case 240:
          mask = 221;
          break;
        case 241:
          mask = 129;
          break;
        case 242:
          mask = 122;
          break;
        case 243:
          mask = 90;
          break;
        case 244:
          mask = 160;
          break;
        case 245:
          mask = 191;
          break;
        case 246:
          mask = 215;
          break;
        case 247:
          mask = 39;
          break;
        case 248:
          mask = 179;
          break;
        case 249:
          mask = 184;
          break;
        case 250:
          mask = 178;
          break;
        case 251:
          mask = 2;
          break;
        case 252:
          mask = 101;
          break;
        case 253:
          mask = 79;
          break;
        case 254:
          mask = 154;
          break;
        default:
          mask = 15;
          break;
      }
      int maskValue = mask;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - maskValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - maskValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  @Nullable
  public static JBAccountInfoService.JBAData X(@Nullable int keyHigh, char keyMid, @Nullable Xv accountSource, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long secondKey = key ^ 0x6b562fb83175L;
      long thirdKey = key ^ 0x6f823b5fe8c8L;
      long fourthKey = key ^ 0x53c11a406c10L;
      String marker = X();
      Xv source;
      ready: {
        present: {
          IllegalStateException e;
          try {
            source = accountSource;
            if (marker != null) {
              break ready;
            }
            if (source != null) {
              break present;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            return null;
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        source = accountSource;
      }
      Object[] firstArgs = tp.d();
      Method firstGetter = tp.d(-8066245691138336464L, key);
      Xv receiver = source;
      String firstValue;
      try {
        firstValue = (String) firstGetter.invoke(receiver, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (firstValue == null) {
          return null;
        }
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] secondArgs = tp.a(secondKey);
      Method secondGetter = tp.d(-7815702630478908902L, key);
      String secondValue;
      try {
        secondValue = (String) secondGetter.invoke(accountSource, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = tp.a(thirdKey);
      Method thirdGetter = tp.d(-7815456831748992959L, key);
      String thirdValue;
      try {
        thirdValue = (String) thirdGetter.invoke(accountSource, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = tp.a(fourthKey);
      Method fourthGetter = tp.d(-8054501774784142275L, key);
      String fourthValue;
      try {
        fourthValue = (String) fourthGetter.invoke(accountSource, fourthArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(firstValue, secondValue, thirdValue, fourthValue);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList X(@NotNull w licenseSource, long key) {
    try {
      String marker = X();
      Object value;
      InvocationTargetException e;
      loaded: {
        present: {
          checked: {
            IllegalStateException e1;
            try {
              value = licenseSource;
              if (key <= 0L) {
                break loaded;
              }
              if (marker != null) {
                break present;
              }
              if (value != null) {
                break checked;
              }
            }
            catch (IllegalStateException e2) {
              try {
                throw a(e2);
              }
              catch (IllegalStateException e3) {
                e1 = e3;
                throw a(e1);
              }
            }
            try {
              Object[] args = tp.a(0);
              Method reporter = tp.d(8747945761140687425L, key);
              try {
                reporter.invoke(null, args);
                break checked;
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
            catch (IllegalStateException e2) {
              e1 = e2;
            }
            throw a(e1);
          }
          value = licenseSource;
        }
        Object[] args = tp.d();
        Method listGetter = tp.d(8672038379413300462L, key);
        Object receiver = value;
        try {
          value = listGetter.invoke(receiver, args);
        }
        catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      List list;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        list = (List) value;
      }
      catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      List licenses = ContainerUtil.map(list, license -> lambda$made$0((Xe) license));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense Y(@NotNull Xe license, long key) {
    try {
      long firstKey = key ^ 0x5921e1263d0eL;
      long secondKey = key ^ 0x4de5d175133cL;
      long kindKey = key ^ 0x1d8ab829dab0L;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMid = (int) (kindKey << 32 >>> 48);
      int kindLow = (int) (kindKey << 48 >>> 48);
      long typeKey = key ^ 0x792cbe7670a1L;
      long packKey = key ^ 0x3c937bd4d770L;
      long textKey = key ^ 0x7a63ed5a4e51L;
      int textHigh = (int) (textKey >>> 32);
      int textMid = (int) (textKey << 32 >>> 48);
      int textLow = (int) (textKey << 48 >>> 48);
      long dateKey = key ^ 0x16031dc4c3e3L;
      int dateHigh = (int) (dateKey >>> 32);
      int dateMid = (int) (dateKey << 32 >>> 48);
      int dateLow = (int) (dateKey << 48 >>> 48);
      String marker = X();
      Xe source;
      ready: {
        present: {
          IllegalStateException e;
          try {
            source = license;
            if (marker != null) {
              break ready;
            }
            if (source != null) {
              break present;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = tp.a(1);
            Method reporter = tp.d(-7899705312246945415L, key);
            try {
              reporter.invoke(null, args);
              break present;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        source = license;
      }
      Object[] firstArgs = tp.a(firstKey);
      Method firstGetter = tp.d(-7794921460817657498L, key);
      Xe receiver = source;
      String firstResult;
      try {
        firstResult = (String) firstGetter.invoke(receiver, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String firstValue = firstResult;
      Object[] secondArgs = tp.a(secondKey);
      Method secondGetter = tp.d(-8002671390517587368L, key);
      String secondResult;
      try {
        secondResult = (String) secondGetter.invoke(license, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String secondValue = secondResult;
      Object[] kindArgs = tp.a(kindHigh, (char) kindMid, (char) kindLow, license);
      Method kindResolver = tp.d(-7899463402513788951L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindResolver.invoke(null, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicenseKind licenseKind = kind;
      Object[] typeArgs = tp.a(typeKey, license);
      Method typeResolver = tp.d(-7899555716657394191L, key);
      JBAccountInfoService.LicenseeType type;
      try {
        type = (JBAccountInfoService.LicenseeType) typeResolver.invoke(null, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicenseeType licenseeType = type;
      Object[] packArgs = tp.a(packKey, license);
      Method packResolver = tp.d(-7899316000579726843L, key);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack) packResolver.invoke(null, packArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicensePack licensePack = pack;
      Object[] textArgs = tp.a(textHigh, (char) textMid, (char) textLow);
      Method textGetter = tp.d(-8009898044902278572L, key);
      String textResult;
      try {
        textResult = (String) textGetter.invoke(license, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String textValue = textResult;
      Object[] dateArgs = tp.a(dateHigh, (char) dateMid, (char) dateLow);
      Method dateGetter = tp.d(-7848954338288556922L, key);
      Date date;
      try {
        date = (Date) dateGetter.invoke(license, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant instant;
      converted: {
        Date dateValue;
        try {
          dateValue = date;
          if (marker == null) {
            if (dateValue == null) {
              instant = null;
              break converted;
            }
            dateValue = date;
          }
        }
        catch (IllegalStateException e) {
          throw a(e);
        }
        instant = dateValue.toInstant();
      }
      Instant dateInstant = instant;
      JBAccountInfoService.JbaLicense result;
      boolean toggled;
      try {
        result = new JBAccountInfoService.JbaLicense(firstValue, secondValue, licenseKind, licenseeType, licensePack, textValue,
                                                     dateInstant);
        if (marker == null) {
          return result;
        }
        toggled = !Q.Z();
      }
      catch (IllegalStateException e) {
        try {
          throw a(e);
        }
        catch (IllegalStateException e1) {
          throw a(e1);
        }
      }
      Q.Y(toggled);
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack X(@NotNull long key, @NotNull Xe license) {
    try {
      long firstCheckKey = key ^ 0x20a8946930a9L;
      long secondCheckKey = key ^ 0x67bad96a2165L;
      long thirdCheckKey = key ^ 0x44973fe46aebL;
      String marker = X();
      Xe source;
      ready: {
        present: {
          IllegalStateException e;
          try {
            source = license;
            if (marker != null) {
              break ready;
            }
            if (source != null) {
              break present;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = tp.a(2);
            Method reporter = tp.d(4985105782448455177L, key);
            try {
              reporter.invoke(null, args);
              break present;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        source = license;
      }
      JBAccountInfoService.LicensePack pack;
      chosen: {
        boolean matches;
        String markerCopy;
        IllegalStateException e;
        markerKept: {
          secondChecked: {
            IllegalStateException e1;
            notAllProducts: {
              try {
                Object[] args = tp.a(firstCheckKey);
                Method check = tp.d(4984905682848604237L, key);
                Xe receiver = source;
                try {
                  matches = (Boolean) check.invoke(receiver, args);
                }
                catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                markerCopy = marker;
                if (key < 0L) {
                  break markerKept;
                }
                if (markerCopy != null) {
                  break secondChecked;
                }
                if (!matches) {
                  break notAllProducts;
                }
              }
              catch (IllegalStateException e2) {
                throw a(e2);
              }
              pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
              try {
                if (key < 0L || marker == null) {
                  break chosen;
                }
              }
              catch (IllegalStateException e2) {
                e1 = e2;
                throw a(e1);
              }
            }
            try {
              Object[] args = tp.a(secondCheckKey);
              Method check = tp.d(4984838162423323159L, key);
              try {
                matches = (Boolean) check.invoke(license, args);
                break secondChecked;
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
            catch (IllegalStateException e2) {
              e1 = e2;
            }
            throw a(e1);
          }
          try {
            markerCopy = marker;
          }
          catch (IllegalStateException e1) {
            e = e1;
            throw a(e);
          }
        }
        thirdChecked: {
          IllegalStateException e1;
          notUltimate: {
            try {
              if (markerCopy != null) {
                break thirdChecked;
              }
              if (!matches) {
                break notUltimate;
              }
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            try {
              if (key < 0L || marker == null) {
                break chosen;
              }
            }
            catch (IllegalStateException e2) {
              e1 = e2;
              throw a(e1);
            }
          }
          try {
            Object[] args = tp.a(thirdCheckKey);
            Method check = tp.d(4981676536318339820L, key);
            try {
              matches = (Boolean) check.invoke(license, args);
              break thirdChecked;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (IllegalStateException e2) {
            e1 = e2;
          }
          throw a(e1);
        }
        if (matches) {
          pack = JBAccountInfoService.LicensePack.STUDENT;
          if (key <= 0L || marker == null) {
            break chosen;
          }
        }
        pack = JBAccountInfoService.LicensePack.NONE;
      }
      try {
        JBAccountInfoService.LicensePack result = pack;
        if (key >= 0L && result == null) {
          Object[] args = tp.a(3);
          Method reporter = tp.d(4985105782448455177L, key);
          try {
            reporter.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType X_3(@NotNull long key, @NotNull Xe license) {
    try {
      long firstCheckKey = key ^ 0x610933a8450dL;
      long secondCheckKey = key ^ 0x3105a76eb020L;
      long thirdCheckKey = key ^ 0x169243daa9f8L;
      long fourthCheckKey = key ^ 0x3b7655d8233eL;
      long fifthCheckKey = key ^ 0x555427ed20faL;
      String marker = X();
      Xe source;
      ready: {
        present: {
          IllegalStateException e;
          try {
            source = license;
            if (marker != null) {
              break ready;
            }
            if (source != null) {
              break present;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = tp.a(4);
            Method reporter = tp.d(-2089702165429397032L, key);
            try {
              reporter.invoke(null, args);
              break present;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        source = license;
      }
      JBAccountInfoService.LicenseeType type;
      chosen: {
        IllegalStateException e;
        IllegalStateException e1;
        failed: {
          boolean matches;
          String markerCopy;
          afterCompany: {
            secondChecked: {
              IllegalStateException e2;
              notCompany: {
                try {
                  Object[] args = tp.a(firstCheckKey);
                  Method check = tp.d(-2093215905179005343L, key);
                  Xe receiver = source;
                  try {
                    matches = (Boolean) check.invoke(receiver, args);
                  }
                  catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  markerCopy = marker;
                  if (key <= 0L) {
                    break afterCompany;
                  }
                  if (markerCopy != null) {
                    break secondChecked;
                  }
                  if (!matches) {
                    break notCompany;
                  }
                }
                catch (IllegalStateException e3) {
                  throw a(e3);
                }
                type = JBAccountInfoService.LicenseeType.COMPANY;
                try {
                  if (key <= 0L || marker == null) {
                    break chosen;
                  }
                }
                catch (IllegalStateException e3) {
                  e2 = e3;
                  throw a(e2);
                }
              }
              try {
                Object[] args = tp.a(secondCheckKey);
                Method check = tp.d(-2093134232462939928L, key);
                try {
                  matches = (Boolean) check.invoke(license, args);
                  break secondChecked;
                }
                catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
              }
              catch (IllegalStateException e3) {
                e2 = e3;
              }
              throw a(e2);
            }
            try {
              markerCopy = marker;
            }
            catch (IllegalStateException e2) {
              e = e2;
              break failed;
            }
          }
          IllegalStateException e2;
          afterIndividual: {
            fourthChecked: {
              IllegalStateException e3;
              notIndividual: {
                individual: {
                  IllegalStateException e4;
                  afterThird: {
                    thirdChecked: {
                      try {
                        if (key <= 0L) {
                          break afterThird;
                        }
                        if (markerCopy != null) {
                          break thirdChecked;
                        }
                        if (matches) {
                          break individual;
                        }
                      }
                      catch (IllegalStateException e5) {
                        e = e5;
                        break failed;
                      }
                      try {
                        Object[] args = tp.a(thirdCheckKey);
                        Method check = tp.d(-2093074288296315268L, key);
                        try {
                          matches = (Boolean) check.invoke(license, args);
                        }
                        catch (InvocationTargetException e5) {
                          throw e5.getTargetException();
                        }
                      }
                      catch (IllegalStateException e5) {
                        e1 = e5;
                        throw a(e1);
                      }
                    }
                    try {
                      markerCopy = marker;
                    }
                    catch (IllegalStateException e5) {
                      e4 = e5;
                      throw a(e4);
                    }
                  }
                  try {
                    if (key >= 0L) {
                      if (markerCopy == null) {
                        if (matches) {
                          break individual;
                        }
                        break notIndividual;
                      }
                      break fourthChecked;
                    }
                    break afterIndividual;
                  }
                  catch (IllegalStateException e5) {
                    e4 = e5;
                  }
                  throw a(e4);
                }
                type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                try {
                  if (key < 0L || marker == null) {
                    break chosen;
                  }
                }
                catch (IllegalStateException e4) {
                  e3 = e4;
                  throw a(e3);
                }
              }
              try {
                Object[] args = tp.a(fourthCheckKey);
                Method check = tp.d(-2093572197757460697L, key);
                try {
                  matches = (Boolean) check.invoke(license, args);
                  break fourthChecked;
                }
                catch (InvocationTargetException e4) {
                  throw e4.getTargetException();
                }
              }
              catch (IllegalStateException e4) {
                e3 = e4;
              }
              throw a(e3);
            }
            try {
              markerCopy = marker;
            }
            catch (IllegalStateException e3) {
              e2 = e3;
              throw a(e2);
            }
          }
          fifthChecked: {
            IllegalStateException e3;
            notStudent: {
              try {
                if (markerCopy != null) {
                  break fifthChecked;
                }
                if (!matches) {
                  break notStudent;
                }
              }
              catch (IllegalStateException e4) {
                e2 = e4;
                throw a(e2);
              }
              type = JBAccountInfoService.LicenseeType.STUDENT;
              try {
                if (key < 0L || marker == null) {
                  break chosen;
                }
              }
              catch (IllegalStateException e4) {
                e3 = e4;
                throw a(e3);
              }
            }
            try {
              Object[] args = tp.a(fifthCheckKey);
              Method check = tp.d(-2093523644314924052L, key);
              try {
                matches = (Boolean) check.invoke(license, args);
                break fifthChecked;
              }
              catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
            }
            catch (IllegalStateException e4) {
              e3 = e4;
            }
            throw a(e3);
          }
          if (matches) {
            type = JBAccountInfoService.LicenseeType.CLASSROOM;
            if (key <= 0L || marker == null) {
              break chosen;
            }
          }
          type = JBAccountInfoService.LicenseeType.UNKNOWN;
          break chosen;
        }
        try {
          throw a(e);
        }
        catch (IllegalStateException e2) {
          e1 = e2;
        }
        throw a(e1);
      }
      try {
        JBAccountInfoService.LicenseeType result = type;
        if (key >= 0L && result == null) {
          Object[] args = tp.a(5);
          Method reporter = tp.d(-2089702165429397032L, key);
          try {
            reporter.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind X(@NotNull int keyHigh, char keyMid, char keyLow, @NotNull Xe license) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long detailsKey = key ^ 0x176cc7dc3a67L;
      long formatKey = key ^ 0x29eae7b0130fL;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 48);
      int formatLow = (int) (formatKey << 48 >>> 48);
      String marker = X();
      Xe source;
      ready: {
        present: {
          IllegalStateException e;
          try {
            source = license;
            if (marker != null) {
              break ready;
            }
            if (source != null) {
              break present;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = tp.a(6);
            Method reporter = tp.d(5255285518063170505L, key);
            try {
              reporter.invoke(null, args);
              break present;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        source = license;
      }
      String code;
      codeReady: {
        fromDetails: {
          IllegalStateException e;
          try {
            if (marker != null) {
              break fromDetails;
            }
            if (!(source instanceof YL)) {
              code = "";
              break codeReady;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            source = license;
            break fromDetails;
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        YL detailed = (YL) source;
        Object[] detailsArgs = tp.a(detailsKey);
        Method detailsGetter = tp.d(5357100458428116049L, key);
        Object details;
        try {
          details = detailsGetter.invoke(detailed, detailsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = tp.a(new Xw(), formatHigh, (char) formatMid, (char) formatLow);
        Method formatter = tp.d(5357307066839872627L, key);
        Object formatted;
        try {
          formatted = formatter.invoke(details, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        code = String.valueOf(formatted);
      }
      String codeText = code;
      boolean startsWith;
      checked: {
        notTrial: {
          IllegalStateException e;
          IllegalStateException e1;
          failed: {
            try {
              startsWith = codeText.startsWith(a(1677040650 + (char) -24557, -1677040650 + -(char) -16030,
                                                 (int) key));
              if (keyHigh < 0 || marker != null) {
                break checked;
              }
              if (!startsWith) {
                break notTrial;
              }
            }
            catch (IllegalStateException e2) {
              try {
                throw a(e2);
              }
              catch (IllegalStateException e3) {
                e = e3;
                break failed;
              }
            }
            try {
              JBAccountInfoService.LicenseKind kind;
              try {
                kind = JBAccountInfoService.LicenseKind.TRIAL;
                if (kind != null) {
                  return kind;
                }
              }
              catch (IllegalStateException e2) {
                e = e2;
                break failed;
              }
              Object[] args = tp.a(7);
              Method reporter = tp.d(5255285518063170505L, key);
              try {
                reporter.invoke(null, args);
                return kind;
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
            catch (IllegalStateException e2) {
              e1 = e2;
              throw a(e1);
            }
          }
          try {
            throw a(e);
          }
          catch (IllegalStateException e2) {
            e1 = e2;
          }
          throw a(e1);
        }
        startsWith = codeText.startsWith(a(1677040650 + (char) -24558, -1677040650 + -(char) -15088, (int) key));
      }
      notFree: {
        JBAccountInfoService.LicenseKind kind;
        IllegalStateException e;
        try {
          if (!startsWith) {
            break notFree;
          }
          kind = JBAccountInfoService.LicenseKind.FREE;
          if (kind != null) {
            return kind;
          }
        }
        catch (IllegalStateException e1) {
          try {
            throw a(e1);
          }
          catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          Object[] args = tp.a(8);
          Method reporter = tp.d(5255285518063170505L, key);
          try {
            reporter.invoke(null, args);
            return kind;
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      try {
        JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
        if (keyLow >= '\0' && kind == null) {
          Object[] args = tp.a(9);
          Method reporter = tp.d(5255285518063170505L, key);
          try {
            reporter.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return kind;
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration X(long key) throws IOException {
    try {
      long firstKey = key ^ 0x2fed3774bf5bL;
      long secondKey = key ^ 0x5df8dc6c68f4L;
      long thirdKey = key ^ 0x59d1e837726aL;
      long sourceKey = key ^ 0x66e19a74326fL;
      long providersKey = key ^ 0x761b96a0da71L;
      int providersHigh = (int) (providersKey >>> 32);
      int providersMid = (int) (providersKey << 32 >>> 48);
      int providersLow = (int) (providersKey << 48 >>> 48);
      Object[] firstArgs = tp.a(firstKey);
      Method firstGetter = tp.d(-3846344465181872018L, key);
      String firstResult;
      try {
        firstResult = (String) firstGetter.invoke(null, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String firstValue = firstResult;
      Object[] secondArgs = tp.a(secondKey);
      Method secondGetter = tp.d(-3813632271565299597L, key);
      String secondResult;
      try {
        secondResult = (String) secondGetter.invoke(null, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String secondValue = secondResult;
      Object[] thirdArgs = tp.a(thirdKey);
      Method thirdGetter = tp.d(-3846258870706893174L, key);
      String thirdResult;
      try {
        thirdResult = (String) thirdGetter.invoke(null, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String thirdValue = thirdResult;
      Object[] sourceArgs = tp.a(sourceKey);
      Method sourceGetter = tp.d(-3775077613374045361L, key);
      Object source;
      try {
        source = sourceGetter.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = tp.a(providersHigh, (char) providersMid, (char) providersLow);
      Method providersGetter = tp.d(-3846950910687527876L, key);
      List providers;
      try {
        providers = (List) providersGetter.invoke(source, providersArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List oauthProviders = ContainerUtil.map(providers, provider -> X((Xx) provider));
      return new JBAccountInfoService.JbaServiceConfiguration(firstValue, secondValue, thirdValue, oauthProviders);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider X(@NotNull Xx provider) {
    try {
      long key = 115356539613562L;
      long firstKey = key ^ 0x681d5fc0bbecL;
      long secondKey = key ^ 0x7613dd4b42d4L;
      long thirdKey = key ^ 0x2c76173d4754L;
      long fourthKey = key ^ 0x60966825d869L;
      String marker = X();
      Xx source;
      ready: {
        present: {
          IllegalStateException e;
          try {
            source = provider;
            if (marker != null) {
              break ready;
            }
            if (source != null) {
              break present;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = tp.a(10);
            Method reporter = tp.d(-977665552349771447L, key);
            try {
              reporter.invoke(null, args);
              break present;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        source = provider;
      }
      Object[] firstArgs = tp.a(firstKey);
      Method firstGetter = tp.d(-974225288905929302L, key);
      Xx receiver = source;
      String firstResult;
      try {
        firstResult = (String) firstGetter.invoke(receiver, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String firstValue = firstResult;
      Object[] secondArgs = tp.a(secondKey);
      Method secondGetter = tp.d(-978196455332500465L, key);
      String secondResult;
      try {
        secondResult = (String) secondGetter.invoke(provider, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String secondValue = secondResult;
      Object[] thirdArgs = tp.a(thirdKey);
      Method thirdGetter = tp.d(-978110276261172839L, key);
      String thirdResult;
      try {
        thirdResult = (String) thirdGetter.invoke(provider, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String thirdValue = thirdResult;
      Object[] fourthArgs = tp.a(fourthKey);
      Method fourthGetter = tp.d(-978019651951362533L, key);
      String fourthValue;
      try {
        fourthValue = (String) fourthGetter.invoke(provider, fourthArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static String Y(long key) {
    try {
      long argKey = key ^ 0x407cce009cd4L;
      int argHigh = (int) (argKey >>> 32);
      int argMid = (int) (argKey << 32 >>> 48);
      int argLow = (int) (argKey << 48 >>> 48);
      try {
        Object[] args = tp.a(argHigh, (char) argMid, (char) argLow);
        Method loader = tp.d(-5117506024824700561L, key);
        try {
          return (String) loader.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void X(@Nullable JBAccountInfoService.JBAData data, long key) {
    try {
      String marker = X();
      Application application = ApplicationManager.getApplication();
      String markerCopy = marker;
      Object target;
      listenerReady: {
        IllegalStateException e;
        try {
          target = application;
          if (markerCopy != null) {
            break listenerReady;
          }
          if (target == null) {
            return;
          }
        }
        catch (IllegalStateException e1) {
          try {
            throw a(e1);
          }
          catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          Object[] args = tp.d();
          Method busGetter = tp.d(-4548674927521285275L, key);
          MessageBus bus;
          try {
            bus = (MessageBus) busGetter.invoke(application, args);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          target = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
          break listenerReady;
        }
        catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      ((JBAccountInfoService.AuthStateListener) target).authStateChanged(data);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public static Q X(int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x4e6478da3589L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long resultKey = key ^ 0x35ad76e95d8cL;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMid = (int) (resultKey << 32 >>> 48);
      int resultLow = (int) (resultKey << 48 >>> 48);
      String marker = X();
      int state;
      IllegalStateException e;
      stateReady: {
        enabled: {
          checked: {
            IllegalStateException e1;
            try {
              Object[] args = tp.a(checkHigh, (char) checkMid, (char) checkLow);
              Method check = tp.d(5035223193281027930L, key);
              try {
                state = ((Boolean) check.invoke(null, args)).booleanValue() ? 1 : 0;
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (marker != null) {
                break checked;
              }
              if (state != 0) {
                break enabled;
              }
            }
            catch (IllegalStateException e2) {
              try {
                throw a(e2);
              }
              catch (IllegalStateException e3) {
                e1 = e3;
                throw a(e1);
              }
            }
            try {
              Application application = ApplicationManager.getApplication();
              Object[] args = tp.d();
              Method applicationCheck = tp.d(4946810236253663104L, key);
              try {
                state = ((Boolean) applicationCheck.invoke(application, args)).booleanValue() ? 1 : 0;
                break checked;
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
            catch (IllegalStateException e2) {
              e1 = e2;
            }
            throw a(e1);
          }
          try {
            if (keyLow <= '\0') {
              break stateReady;
            }
            if (state == 0) {
              throw new IllegalStateException(a(327543930 - (char) -17373, 327543930 - (char) -18089,
                                                (int) key));
            }
          }
          catch (IllegalStateException e1) {
            throw a(e1);
          }
        }
        try {
          state = resultHigh;
        }
        catch (IllegalStateException e1) {
          e = e1;
          throw a(e);
        }
      }
      try {
        Object[] args = tp.a(state, (char) resultMid, (char) resultLow);
        Method loader = tp.d(5064384288663009168L, key);
        Q result;
        try {
          result = (Q) loader.invoke(null, args);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        if (keyHigh >= 0 && result == null) {
          Object[] reportArgs = tp.a(11);
          Method reporter = tp.d(4946862571939168129L, key);
          try {
            reporter.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Accepts only letters, digits and underscores.
  public static void Y(@NotNull String identifier, long key) {
    try {
      String marker = X();
      String value;
      ready: {
        present: {
          IllegalStateException e;
          try {
            value = identifier;
            if (marker != null) {
              break ready;
            }
            if (value != null) {
              break present;
            }
          }
          catch (IllegalStateException e1) {
            try {
              throw a(e1);
            }
            catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = tp.a(12);
            Method reporter = tp.d(-8356518141930621152L, key);
            try {
              reporter.invoke(null, args);
              break present;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        value = identifier;
      }
      char[] chars = value.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char ch = chars[index];
        String markerCopy;
        skipped: {
          accepted: {
            IllegalStateException e;
            IllegalStateException e1;
            failed: {
              try {
                markerCopy = marker;
                if (key <= 0L) {
                  break skipped;
                }
                if (markerCopy != null) {
                  break accepted;
                }
              }
              catch (IllegalStateException e2) {
                try {
                  throw a(e2);
                }
                catch (IllegalStateException e3) {
                  e = e3;
                  break failed;
                }
              }
              try {
                try {
                  if (ch == '_' || Character.isLetterOrDigit(ch)) {
                    index++;
                    break accepted;
                  }
                }
                catch (IllegalStateException e2) {
                  e = e2;
                  break failed;
                }
                throw new IllegalArgumentException(a(-310373760 - -(char) -6537, -310373760 - -31006,
                                                     (int) key) + identifier);
              }
              catch (IllegalStateException e2) {
                e1 = e2;
                throw a(e1);
              }
            }
            try {
              throw a(e);
            }
            catch (IllegalStateException e2) {
              e1 = e2;
            }
            throw a(e1);
          }
          markerCopy = marker;
        }
        if (markerCopy != null) {
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static JBAccountInfoService.JbaLicense lambda$made$0(Xe license) {
    try {
      long key = 22318515367179L;
      Object[] args = tp.a(license, key ^ 0x4525b4f1bc41L);
      Method converter = tp.d(3319988820820745323L, key);
      try {
        return (JBAccountInfoService.JbaLicense) converter.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds and throws the argument or state error for the given check index.
  private static void X(int index) {
    long key = 112965283593701L;
    String marker = X();
    String format;
    formatChosen: {
      try {
        switch (index) {
          case 3:
          case 5:
          case 7:
          case 8:
          case 9:
          case 11:
            break;
          default:
            format = a(-946194330 - 28256, 946194330 + 27029, (int) key);
            break formatChosen;
        }
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
      format = a(-946194330 - 28255, 946194330 + 31931, (int) key);
    }
    int argCount;
    countChosen: {
      IllegalStateException e;
      try {
        argCount = index;
        if (marker != null) {
          break countChosen;
        }
        switch (argCount) {
          case 3:
          case 5:
          case 7:
          case 8:
          case 9:
          case 11:
            argCount = 2;
            break countChosen;
          default:
            break;
        }
      }
      catch (IllegalStateException e1) {
        try {
          throw a(e1);
        }
        catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        argCount = 3;
        break countChosen;
      }
      catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    Object[] args;
    firstSet: {
      IllegalStateException e;
      caseTwelve: {
        IllegalStateException e1;
        caseTenFailed: {
          caseTen: {
            IllegalStateException e2;
            stateFailed: {
              stateCase: {
                IllegalStateException e3;
                parameterFailed: {
                  parameterCase: {
                    IllegalStateException e4;
                    defaultFailed: {
                      try {
                        args = new Object[argCount];
                        if (marker != null) {
                          break firstSet;
                        }
                        switch (index) {
                          case 1:
                          case 2:
                          case 4:
                          case 6:
                            break parameterCase;
                          case 3:
                          case 5:
                          case 7:
                          case 8:
                          case 9:
                          case 11:
                            break stateCase;
                          case 10:
                            break caseTen;
                          case 12:
                            break caseTwelve;
                          default:
                            break;
                        }
                      }
                      catch (IllegalStateException e5) {
                        try {
                          throw a(e5);
                        }
                        catch (IllegalStateException e6) {
                          e4 = e6;
                          break defaultFailed;
                        }
                      }
                      try {
                        try {
                          args[0] = a(-946194330 - 28258, 946194330 + (char) -23309, (int) key);
                          if (marker != null) {
                            break parameterCase;
                          }
                          break firstSet;
                        }
                        catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      }
                      catch (IllegalStateException e5) {
                        e3 = e5;
                        break parameterFailed;
                      }
                    }
                    try {
                      throw a(e4);
                    }
                    catch (IllegalStateException e5) {
                      e3 = e5;
                      break parameterFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = a(-946194330 - 28257, 946194330 + (char) -22457, (int) key);
                      if (marker != null) {
                        break stateCase;
                      }
                      break firstSet;
                    }
                    catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  }
                  catch (IllegalStateException e4) {
                    e2 = e4;
                    break stateFailed;
                  }
                }
                try {
                  throw a(e3);
                }
                catch (IllegalStateException e4) {
                  e2 = e4;
                  break stateFailed;
                }
              }
              try {
                try {
                  args[0] = a(-946194330 - 28252, 946194330 + 25191, (int) key);
                  if (marker != null) {
                    break caseTen;
                  }
                  break firstSet;
                }
                catch (IllegalStateException e3) {
                  e2 = e3;
                }
              }
              catch (IllegalStateException e3) {
                e1 = e3;
                break caseTenFailed;
              }
            }
            try {
              throw a(e2);
            }
            catch (IllegalStateException e3) {
              e1 = e3;
              break caseTenFailed;
            }
          }
          try {
            try {
              args[0] = a(-946194330 - 28251, 946194330 + 18481, (int) key);
              if (marker != null) {
                break caseTwelve;
              }
              break firstSet;
            }
            catch (IllegalStateException e2) {
              e1 = e2;
            }
          }
          catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        }
        catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[0] = a(-946194330 - 28254, -946194330 - 28150, (int) key);
        break firstSet;
      }
      catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    secondSet: {
      IllegalStateException e;
      caseEleven: {
        IllegalStateException e1;
        laterFailed: {
          caseSevenToNine: {
            IllegalStateException e2;
            fiveFailed: {
              caseFive: {
                IllegalStateException e3;
                threeFailed: {
                  try {
                    switch (index) {
                      case 3:
                        break;
                      case 5:
                        break caseFive;
                      case 7:
                      case 8:
                      case 9:
                        break caseSevenToNine;
                      case 11:
                        break caseEleven;
                      default:
                        args[1] = a(-946194330 - 28253, 946194330 + 18768, (int) key);
                        if (marker != null) {
                          break;
                        }
                        break secondSet;
                    }
                  }
                  catch (IllegalStateException e4) {
                    try {
                      throw a(e4);
                    }
                    catch (IllegalStateException e5) {
                      e3 = e5;
                      break threeFailed;
                    }
                  }
                  try {
                    try {
                      args[1] = a(-946194330 - 28248, 946194330 + (char) -25122, (int) key);
                      if (marker != null) {
                        break caseFive;
                      }
                      break secondSet;
                    }
                    catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  }
                  catch (IllegalStateException e4) {
                    e2 = e4;
                    break fiveFailed;
                  }
                }
                try {
                  throw a(e3);
                }
                catch (IllegalStateException e4) {
                  e2 = e4;
                  break fiveFailed;
                }
              }
              try {
                try {
                  args[1] = a(-946194330 - 28247, -946194330 + -(char) -21549, (int) key);
                  if (marker != null) {
                    break caseSevenToNine;
                  }
                  break secondSet;
                }
                catch (IllegalStateException e3) {
                  e2 = e3;
                }
              }
              catch (IllegalStateException e3) {
                e1 = e3;
                break laterFailed;
              }
            }
            try {
              throw a(e2);
            }
            catch (IllegalStateException e3) {
              e1 = e3;
              break laterFailed;
            }
          }
          try {
            try {
              args[1] = a(-946194330 - 28250, 946194330 + (char) -20566, (int) key);
              if (marker != null) {
                break caseEleven;
              }
              break secondSet;
            }
            catch (IllegalStateException e2) {
              e1 = e2;
            }
          }
          catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        }
        catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[1] = a(-946194330 - 28249, 946194330 + (char) -19134, (int) key);
        break secondSet;
      }
      catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    thirdSet: {
      IllegalStateException e;
      thirdTwelve: {
        IllegalStateException e1;
        thirdTenFailed: {
          thirdTen: {
            IllegalStateException e2;
            thirdSixFailed: {
              thirdSix: {
                IllegalStateException e3;
                thirdFourFailed: {
                  thirdFour: {
                    IllegalStateException e4;
                    thirdStateFailed: {
                      thirdState: {
                        IllegalStateException e5;
                        thirdTwoFailed: {
                          thirdTwo: {
                            IllegalStateException e6;
                            thirdOneFailed: {
                              try {
                                switch (index) {
                                  case 1:
                                    break;
                                  case 2:
                                    break thirdTwo;
                                  case 3:
                                  case 5:
                                  case 7:
                                  case 8:
                                  case 9:
                                  case 11:
                                    break thirdState;
                                  case 4:
                                    break thirdFour;
                                  case 6:
                                    break thirdSix;
                                  case 10:
                                    break thirdTen;
                                  case 12:
                                    break thirdTwelve;
                                  default:
                                    args[2] = a(-946194330 - 28244,
                                                946194330 + (char) -32741, (int) key);
                                    if (marker != null) {
                                      break;
                                    }
                                    break thirdSet;
                                }
                              }
                              catch (IllegalStateException e7) {
                                try {
                                  throw a(e7);
                                }
                                catch (IllegalStateException e8) {
                                  e6 = e8;
                                  break thirdOneFailed;
                                }
                              }
                              try {
                                try {
                                  args[2] = a(-946194330 - 28243, 946194330 + 24471,
                                              (int) key);
                                  if (marker != null) {
                                    break thirdTwo;
                                  }
                                  break thirdSet;
                                }
                                catch (IllegalStateException e7) {
                                  e6 = e7;
                                }
                              }
                              catch (IllegalStateException e7) {
                                e5 = e7;
                                break thirdTwoFailed;
                              }
                            }
                            try {
                              throw a(e6);
                            }
                            catch (IllegalStateException e7) {
                              e5 = e7;
                              break thirdTwoFailed;
                            }
                          }
                          try {
                            try {
                              args[2] = a(-946194330 - 28246, 946194330 + (char) -30063,
                                          (int) key);
                              if (marker != null) {
                                break thirdState;
                              }
                              break thirdSet;
                            }
                            catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          }
                          catch (IllegalStateException e6) {
                            e4 = e6;
                            break thirdStateFailed;
                          }
                        }
                        try {
                          throw a(e5);
                        }
                        catch (IllegalStateException e6) {
                          e4 = e6;
                          break thirdStateFailed;
                        }
                      }
                      try {
                        try {
                          if (marker != null) {
                            break thirdFour;
                          }
                          break thirdSet;
                        }
                        catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      }
                      catch (IllegalStateException e5) {
                        e3 = e5;
                        break thirdFourFailed;
                      }
                    }
                    try {
                      throw a(e4);
                    }
                    catch (IllegalStateException e5) {
                      e3 = e5;
                      break thirdFourFailed;
                    }
                  }
                  try {
                    try {
                      args[2] = a(-946194330 - 28245, 946194330 + (char) -22431, (int) key);
                      if (marker != null) {
                        break thirdSix;
                      }
                      break thirdSet;
                    }
                    catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  }
                  catch (IllegalStateException e4) {
                    e2 = e4;
                    break thirdSixFailed;
                  }
                }
                try {
                  throw a(e3);
                }
                catch (IllegalStateException e4) {
                  e2 = e4;
                  break thirdSixFailed;
                }
              }
              try {
                try {
                  args[2] = a(-946194330 - 28240, -946194330 + -(char) -22050, (int) key);
                  if (marker != null) {
                    break thirdTen;
                  }
                  break thirdSet;
                }
                catch (IllegalStateException e3) {
                  e2 = e3;
                }
              }
              catch (IllegalStateException e3) {
                e1 = e3;
                break thirdTenFailed;
              }
            }
            try {
              throw a(e2);
            }
            catch (IllegalStateException e3) {
              e1 = e3;
              break thirdTenFailed;
            }
          }
          try {
            try {
              args[2] = a(-946194330 - 28239, -946194330 - 16677, (int) key);
              if (marker != null) {
                break thirdTwelve;
              }
              break thirdSet;
            }
            catch (IllegalStateException e2) {
              e1 = e2;
            }
          }
          catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        }
        catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[2] = a(-946194330 - 28242, 946194330 + (char) -18649, (int) key);
        break thirdSet;
      }
      catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    RuntimeException error;
    errorChosen: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
          case 3:
          case 5:
          case 7:
          case 8:
          case 9:
          case 11:
            break;
          default:
            error = new IllegalArgumentException(message);
            break errorChosen;
        }
      }
      catch (IllegalStateException e1) {
        throw a(e1);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  public static void X(String value) {
    X = value;
  }

  public static String X() {
    return X;
  }

  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the string table read by a(int, int, int).
  static {
    String[] table = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0006';
    X((String) null);
    int offset = -1;
    chunks: while (true) {
      int seed = 81;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pendingCheck;
        if (charCount <= 1) {
          pendingCheck = 0;
        }
        else {
          pendingCheck = 1;
        }
        while (true) {
          if (pendingCheck != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedValue = seedCopy;
            limit = limitCopy;
            if (limitCopy <= index) {
              String entry = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = entry;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = table;
                  b = new String[23];
                  break chunks;
                default:
                  table[count++] = entry;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u001e';
                  offset = -1;
                  break;
              }
              seed = 82;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pendingCheck = 0;
            continue;
          }
          int xorSeed = seedCopy;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int targetPosition = position;
            int seedMask = xorSeed;
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 29;
                break;
              case 1:
                mask = 117;
                break;
              case 2:
                mask = 12;
                break;
              case 3:
                mask = 71;
                break;
              case 4:
                mask = 72;
                break;
              case 5:
                mask = 93;
                break;
              default:
                mask = 23;
                break;
            }
            targetRef[targetPosition] = (char) (original ^ (seedMask ^ mask));
            index++;
            if (seedCopy != 0) {
              pendingCheck = 1;
              break;
            }
            xorSeed = seedCopy;
            target = buffer;
            position = seedCopy;
          }
        }
      }
    }
  }
}
