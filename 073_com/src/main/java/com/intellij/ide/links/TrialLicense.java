package com.intellij.ide.links;

import com.intellij.ide.session.ComponentNode;
import com.intellij.ide.session.ProjectContext;
import com.intellij.ide.session.Session;
import com.intellij.ide.connection.ActionHandlerBase;
import com.intellij.ide.connection.RemoteOptions;
import com.intellij.ide.connection.SessionListener;
import com.intellij.licensing.model.LicenseRecord;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class TrialLicense extends RemoteProxy implements LicenseSource {
  private static final String[] encodedStrings3;
  private static final String[] decodedStrings3;

  static {
    String[] s = new String[7];
    int n = 0;
    String bs = "";
    int l = "".length();
    char state = '>';
    int separator = -1;
    int k = 54;
    int r = -1;
    separator++;
    String index = bs.substring(separator, separator + state);

    // the first batch is decoded with key 54, the second one with key 92
    while (true) {
      char[] cr = index.toCharArray();
      int j = 0;

      do {
        int i;

        switch (j % 7) {
          case 0:
            i = 98;
            break;
          case 1:
            i = 63;
            break;
          case 2:
            i = 77;
            break;
          case 3:
            i = 69;
            break;
          case 4:
            i = 13;
            break;
          case 5:
            i = 113;
            break;
          default:
            i = 94;
            break;
        }

        cr[j] = (char) (cr[j] ^ (k ^ i));
        j++;
      } while (j < cr.length);

      String newValue = new String(cr).intern();
      s[n++] = newValue;
      separator += state;
      if (separator < l) {
        state = bs.charAt(separator);
      } else if (r == 0) {
        break;
      } else {
        bs = "";
        l = "".length();
        state = '\u0006';
        separator = -1;
        k = 92;
        r = 0;
      }

      separator++;
      index = bs.substring(separator, separator + state);
    }

    encodedStrings3 = s;
    decodedStrings3 = new String[7];
  }

  TrialLicense(
      @NotNull int resetTime,
      @NotNull ProjectContext context,
      @NotNull byte keyByte,
      @NotNull Session session,
      @NotNull SessionListener sessionListener,
      int keyLow) throws IllegalAccessException
  {
    // the three key parts are packed into one long
    long key = (long) resetTime << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long proxyKey = key ^ 0x11902b23dad3L;
    long computeKey = key ^ 0x27f0acd248a6L;
    long initKey = key ^ 0x3f4382aa65bcL;
    int initHigh = (int) (initKey >>> 32);
    int initByte = (int) (initKey << 32 >>> 56);
    int initLow = (int) (initKey << 40 >>> 40);

    if (context == null) {
      throwInvalidArgument(0);
    }

    if (session == null) {
      throwInvalidArgument(1);
    }

    if (sessionListener == null) {
      throwInvalidArgument(2);
    }

    super(
        proxyKey,
        context,
        session,
        sessionListener,
        (ActionHandlerBase) ReflectionBridge.field(5439340707116772620L, key).get(null)
    );

    try {
      Object o = ReflectionBridge.field(5349634550904232989L, key).get(null);
      Object[] p = ReflectionBridge.args(session, computeKey, sessionListener);
      Method m = ReflectionBridge.method(5563615060040300707L, key);
      Object q;
      try {
        q = m.invoke(null, p);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] i = ReflectionBridge.args(initHigh, o, q, (byte) initByte, initLow);

      Method getRemainingDays = ReflectionBridge.method(5418691462102705901L, key);
      try {
        getRemainingDays.invoke(this, i);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static ConnectionInfo computeRemainingDays(@NotNull Session session, @NotNull long key, @NotNull SessionListener sessionListener) {
    try {
      long connectKey = key ^ 0x38d39999d675L;
      long infoKey = key ^ 0x77aed80d5b7cL;
      long checkKey = key ^ 0x6d33afccccf6L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkByte = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long licenseKey = key ^ 0x66a24370eb98L;
      int licenseHigh = (int) (licenseKey >>> 32);
      int licenseByte = (int) (licenseKey << 32 >>> 56);
      int licenseLow = (int) (licenseKey << 40 >>> 40);
      long trialKey = key ^ 0x6987338ee9b6L;
      int trialHigh = (int) (trialKey >>> 32);
      int trialByte = (int) (trialKey << 32 >>> 56);
      int trialLow = (int) (trialKey << 40 >>> 40);
      long expirationKey = key ^ 0x2b3c2efa3c5fL;
      long startKey = key ^ 0x6b2ddaf480f9L;
      Method m;

      ProjectContext[] contexts = ActionRegistry.getContexts();

      if (session == null) {
        Object[] nullArgs = ReflectionBridge.args(3);
        Method reportNullArgument = ReflectionBridge.method(401717188807884729L, key);
        try {
          reportNullArgument.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key >= 0L && contexts != null && sessionListener == null) {
        Object[] nullArgs = ReflectionBridge.args(4);
        Method reportNullArgument = ReflectionBridge.method(401717188807884729L, key);
        try {
          reportNullArgument.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = contexts;

      if (key >= 0L) {
        if (contexts != null) {
          Object[] connectArgs = ReflectionBridge.args(connectKey);
          m = ReflectionBridge.method(228322358570988814L, key);
          RemoteOptions connectOptions;
          try {
            connectOptions = (RemoteOptions) m.invoke(sessionListener, connectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (connectOptions == (RemoteOptions) ReflectionBridge.field(9283029778861159L, key).get(null)) {
            return new RemoteInfo();
          }
        }
        args = ReflectionBridge.args(infoKey, session);
      }

      m = ReflectionBridge.method(270051952525760625L, key);
      ComponentNode info;
      try {
        info = (ComponentNode) m.invoke(sessionListener, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] remoteOpts = contexts;

      if (key >= 0L) {
        if (contexts != null) {
          if (info == null) {
            return new TextInfo();
          }

          Object[] checkArgs = ReflectionBridge.args(checkHigh, (byte) checkByte, checkLow);
          m = ReflectionBridge.method(9450017759385916L, key);
          boolean accepted;
          try {
            accepted = (Boolean) m.invoke(info, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!accepted) {
            return new TextInfo();
          }
        }
        remoteOpts = ReflectionBridge.args(licenseHigh, (byte) licenseByte, licenseLow);
      }

      m = ReflectionBridge.method(62119400362175337L, key);
      LicenseRecord testLicenseOptions;
      try {
        testLicenseOptions = (LicenseRecord) m.invoke(info, remoteOpts);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] expirationArgs = contexts;

      if (key > 0L && contexts != null && testLicenseOptions == null) {
        return new RemoteInfo();
      }

      if (key >= 0L) {
        if (contexts != null) {
          Object[] trialArgs = ReflectionBridge.args(trialHigh, (byte) trialByte, trialLow);
          m = ReflectionBridge.method(62976497936946571L, key);
          boolean rejected;
          try {
            rejected = (Boolean) m.invoke(testLicenseOptions, trialArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (rejected) {
            return new RemoteInfo();
          }
        }
        expirationArgs = ReflectionBridge.args(expirationKey);
      }

      m = ReflectionBridge.method(263886476631886886L, key);
      Date expDate;
      try {
        expDate = (Date) m.invoke(testLicenseOptions, expirationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] o = contexts;

      if (key >= 0L) {
        if (contexts != null && expDate == null) {
          return new RemoteInfo();
        }
        o = ReflectionBridge.emptyArgs();
      }

      m = ReflectionBridge.method(199587111139099449L, key);
      Instant instant1;
      try {
        instant1 = (Instant) m.invoke(expDate, o);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      instant1 = instant1.plus(1L, ChronoUnit.DAYS);
      Instant now = Instant.now();

      // without contexts only the expiry flag is used as the day count
      int daysLeft1 = now.isAfter(instant1) ? 1 : 0;
      if (contexts != null) {
        if (daysLeft1 != 0) {
          return new RemoteInfo();
        }
        daysLeft1 = (int) ChronoUnit.DAYS.between(now, instant1);
      }

      ChronoUnit days = ChronoUnit.DAYS;
      Object[] startArgs = ReflectionBridge.args(startKey);
      m = ReflectionBridge.method(446719971237246L, key);
      Object start;
      try {
        start = m.invoke(testLicenseOptions, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params = ReflectionBridge.emptyArgs();
      m = ReflectionBridge.method(199587111139099449L, key);
      Instant instant3;
      try {
        instant3 = (Instant) m.invoke(start, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int daysLeft2 = (int) days.between(instant3, instant1);
      daysLeft2 = Math.max(daysLeft2, 0);
      daysLeft2 = Math.min(daysLeft2, daysLeft1 + 1);
      return new EntryTask(daysLeft2);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void throwInvalidArgument(int index) {
    long key = 22174959336180L;
    ProjectContext[] contexts = ActionRegistry.getContexts();
    String msg = decodeString3(-43122030 + -(char) -4877, 43122030 + (char) -27519, (int) key);
    Object[] args = new Object[3];

    if (contexts != null) {
      switch (index) {
        case 1:
        case 3:
          args[0] = decodeString3(-43122030 + -(char) -4875, 43122030 + (char) -19779, (int) key);
          if (null == contexts)
          {
            args[0] = decodeString3(-43122030 + -(char) -4874, 43122030 + (char) -9623, (int) key);
          }
          break;
        case 2:
        case 4:
          args[0] = decodeString3(-43122030 + -(char) -4874, 43122030 + (char) -9623, (int) key);
          break;
        default:
          args[0] = decodeString3(-43122030 + -(char) -4876, -43122030 + -(char) -5424, (int) key);
          if (null == contexts)
          {
            args[0] = decodeString3(-43122030 + -(char) -4875, 43122030 + (char) -19779, (int) key);
            if (null == contexts)
            {
              args[0] = decodeString3(-43122030 + -(char) -4874, 43122030 + (char) -9623, (int) key);
            }
          }
      }
    }

    args[1] = decodeString3(-43122030 + -(char) -4873, 43122030 + (char) -30959, (int) key);

    if (contexts != null) {
      switch (index) {
        case 3:
        case 4:
          args[2] = decodeString3(-43122030 + -(char) -4871, 43122030 + (char) -2603, (int) key);
          break;
        default:
          args[2] = decodeString3(-43122030 + -(char) -4872, 43122030 + (char) -23013, (int) key);
          if (null == contexts)
          {
            args[2] = decodeString3(-43122030 + -(char) -4871, 43122030 + (char) -2603, (int) key);
          }
      }
    }

    msg = String.format(msg, args);
    throw new IllegalArgumentException(msg);
  }

  private static String decodeString3(int i, int j, int k) {
    int t = (i ^ k ^ 0xffffef6b) & 65535;
    String baseKey = decodedStrings3[t];

    if (null == baseKey) {
      char[] cr = encodedStrings3[t].toCharArray();
      int r = 0;

      switch ((cr[0] & 255)) {
        case 0:
          r = 117;
          break;
        case 1:
          r = 216;
          break;
        case 2:
          r = 121;
          break;
        case 3:
          r = 76;
          break;
        case 4:
          r = 243;
          break;
        case 5:
          r = 191;
          break;
        case 6:
          r = 193;
          break;
        case 7:
          r = 21;
          break;
        case 8:
          r = 5;
          break;
        case 9:
          r = 130;
          break;
        case 10:
          r = 74;
          break;
        case 11:
          r = 13;
          break;
        case 12:
          r = 34;
          break;
        case 13:
          r = 70;
          break;
        case 14:
          r = 122;
          break;
        case 15:
          r = 55;
          break;
        case 16:
          r = 78;
          break;
        case 17:
          r = 166;
          break;
        case 18:
          r = 208;
          break;
        case 19:
          r = 23;
          break;
        case 20:
          r = 153;
          break;
        case 21:
          r = 65;
          break;
        case 22:
          r = 143;
          break;
        case 23:
          r = 229;
          break;
        case 24:
          r = 249;
          break;
        case 25:
          r = 79;
          break;
        case 26:
          r = 227;
          break;
        case 27:
          r = 32;
          break;
        case 28:
          r = 212;
          break;
        case 29:
          r = 209;
          break;
        case 30:
          r = 91;
          break;
        case 31:
          r = 254;
          break;
        case 32:
          r = 0;
          break;
        case 33:
          r = 4;
          break;
        case 34:
          r = 224;
          break;
        case 35:
          r = 69;
          break;
        case 36:
          r = 151;
          break;
        case 37:
          r = 113;
          break;
        case 38:
          r = 155;
          break;
        case 39:
          r = 96;
          break;
        case 40:
          r = 232;
          break;
        case 41:
          r = 24;
          break;
        case 42:
          r = 110;
          break;
        case 43:
          r = 61;
          break;
        case 44:
          r = 51;
          break;
        case 45:
          r = 103;
          break;
        case 46:
          r = 219;
          break;
        case 47:
          r = 141;
          break;
        case 48:
          r = 12;
          break;
        case 49:
          r = 226;
          break;
        case 50:
          r = 9;
          break;
        case 51:
          r = 95;
          break;
        case 52:
          r = 85;
          break;
        case 53:
          r = 42;
          break;
        case 54:
          r = 87;
          break;
        case 55:
          r = 230;
          break;
        case 56:
          r = 106;
          break;
        case 57:
          r = 213;
          break;
        case 58:
          r = 82;
          break;
        case 59:
          r = 104;
          break;
        case 60:
          r = 253;
          break;
        case 61:
          r = 233;
          break;
        case 62:
          r = 145;
          break;
        case 63:
          r = 238;
          break;
        case 64:
          r = 223;
          break;
        case 65:
          r = 40;
          break;
        case 66:
          r = 29;
          break;
        case 67:
          r = 125;
          break;
        case 68:
          r = 146;
          break;
        case 69:
          r = 174;
          break;
        case 70:
          r = 93;
          break;
        case 71:
          r = 185;
          break;
        case 72:
          r = 73;
          break;
        case 73:
          r = 189;
          break;
        case 74:
          r = 124;
          break;
        case 75:
          r = 165;
          break;
        case 76:
          r = 99;
          break;
        case 77:
          r = 49;
          break;
        case 78:
          r = 20;
          break;
        case 79:
          r = 2;
          break;
        case 80:
          r = 15;
          break;
        case 81:
          r = 200;
          break;
        case 82:
          r = 102;
          break;
        case 83:
          r = 188;
          break;
        case 84:
          r = 221;
          break;
        case 85:
          r = 38;
          break;
        case 86:
          r = 167;
          break;
        case 87:
          r = 152;
          break;
        case 88:
          r = 161;
          break;
        case 89:
          r = 62;
          break;
        case 90:
          r = 90;
          break;
        case 91:
          r = 215;
          break;
        case 92:
          r = 169;
          break;
        case 93:
          r = 157;
          break;
        case 94:
          r = 173;
          break;
        case 95:
          r = 81;
          break;
        case 96:
          r = 10;
          break;
        case 97:
          r = 17;
          break;
        case 98:
          r = 83;
          break;
        case 99:
          r = 211;
          break;
        case 100:
          r = 45;
          break;
        case 101:
          r = 18;
          break;
        case 102:
          r = 59;
          break;
        case 103:
          r = 31;
          break;
        case 104:
          r = 98;
          break;
        case 105:
          r = 134;
          break;
        case 106:
          r = 41;
          break;
        case 107:
          r = 66;
          break;
        case 108:
          r = 177;
          break;
        case 109:
          r = 244;
          break;
        case 110:
          r = 30;
          break;
        case 111:
          r = 252;
          break;
        case 112:
          r = 154;
          break;
        case 113:
          r = 235;
          break;
        case 114:
          r = 159;
          break;
        case 115:
          r = 187;
          break;
        case 116:
          r = 203;
          break;
        case 117:
          r = 148;
          break;
        case 118:
          r = 101;
          break;
        case 119:
          r = 60;
          break;
        case 120:
          r = 127;
          break;
        case 121:
          r = 163;
          break;
        case 122:
          r = 52;
          break;
        case 123:
          r = 109;
          break;
        case 124:
          r = 1;
          break;
        case 125:
          r = 22;
          break;
        case 126:
          r = 58;
          break;
        case 127:
          r = 240;
          break;
        case 128:
          r = 43;
          break;
        case 129:
          r = 107;
          break;
        case 130:
          r = 228;
          break;
        case 131:
          r = 53;
          break;
        case 132:
          r = 14;
          break;
        case 133:
          r = 56;
          break;
        case 134:
          r = 105;
          break;
        case 135:
          r = 171;
          break;
        case 136:
          r = 64;
          break;
        case 137:
          r = 242;
          break;
        case 138:
          r = 48;
          break;
        case 139:
          r = 206;
          break;
        case 140:
          r = 6;
          break;
        case 141:
          r = 241;
          break;
        case 142:
          r = 75;
          break;
        case 143:
          r = 28;
          break;
        case 144:
          r = 39;
          break;
        case 145:
          r = 50;
          break;
        case 146:
          r = 184;
          break;
        case 147:
          r = 92;
          break;
        case 148:
          r = 80;
          break;
        case 149:
          r = 27;
          break;
        case 150:
          r = 100;
          break;
        case 151:
          r = 179;
          break;
        case 152:
          r = 246;
          break;
        case 153:
          r = 210;
          break;
        case 154:
          r = 135;
          break;
        case 155:
          r = 142;
          break;
        case 156:
          r = 57;
          break;
        case 157:
          r = 237;
          break;
        case 158:
          r = 248;
          break;
        case 159:
          r = 89;
          break;
        case 160:
          r = 138;
          break;
        case 161:
          r = 180;
          break;
        case 162:
          r = 25;
          break;
        case 163:
          r = 131;
          break;
        case 164:
          r = 231;
          break;
        case 165:
          r = 132;
          break;
        case 166:
          r = 194;
          break;
        case 167:
          r = 133;
          break;
        case 168:
          r = 234;
          break;
        case 169:
          r = 116;
          break;
        case 170:
          r = 156;
          break;
        case 171:
          r = 139;
          break;
        case 172:
          r = 205;
          break;
        case 173:
          r = 126;
          break;
        case 174:
          r = 190;
          break;
        case 175:
          r = 247;
          break;
        case 176:
          r = 84;
          break;
        case 177:
          r = 33;
          break;
        case 178:
          r = 202;
          break;
        case 179:
          r = 137;
          break;
        case 180:
          r = 108;
          break;
        case 181:
          r = 225;
          break;
        case 182:
          r = 16;
          break;
        case 183:
          r = 220;
          break;
        case 184:
          r = 255;
          break;
        case 185:
          r = 201;
          break;
        case 186:
          r = 218;
          break;
        case 187:
          r = 214;
          break;
        case 188:
          r = 123;
          break;
        case 189:
          r = 144;
          break;
        case 190:
          r = 239;
          break;
        case 191:
          r = 19;
          break;
        case 192:
          r = 149;
          break;
        case 193:
          r = 162;
          break;
        case 194:
          r = 250;
          break;
        case 195:
          r = 44;
          break;
        case 196:
          r = 35;
          break;
        case 197:
          r = 37;
          break;
        case 198:
          r = 236;
          break;
        case 199:
          r = 118;
          break;
        case 200:
          r = 47;
          break;
        case 201:
          r = 129;
          break;
        case 202:
          r = 178;
          break;
        case 203:
          r = 192;
          break;
        case 204:
          r = 150;
          break;
        case 205:
          r = 196;
          break;
        case 206:
          r = 176;
          break;
        case 207:
          r = 115;
          break;
        case 208:
          r = 217;
          break;
        case 209:
          r = 251;
          break;
        case 210:
          r = 11;
          break;
        case 211:
          r = 140;
          break;
        case 212:
          r = 71;
          break;
        case 213:
          r = 199;
          break;
        case 214:
          r = 245;
          break;
        case 215:
          r = 198;
          break;
        case 216:
          r = 128;
          break;
        case 217:
          r = 111;
          break;
        case 218:
          r = 186;
          break;
        case 219:
          r = 147;
          break;
        case 220:
          r = 8;
          break;
        case 221:
          r = 172;
          break;
        case 222:
          r = 136;
          break;
        case 223:
          r = 54;
          break;
        case 224:
          r = 77;
          break;
        case 225:
          r = 72;
          break;
        case 226:
          r = 86;
          break;
        case 227:
          r = 67;
          break;
        case 228:
          r = 204;
          break;
        case 229:
          r = 222;
          break;
        case 230:
          r = 181;
          break;
        case 231:
          r = 195;
          break;
        case 232:
          r = 158;
          break;
        case 233:
          r = 63;
          break;
        case 234:
          r = 207;
          break;
        case 235:
          r = 119;
          break;
        case 236:
          r = 36;
          break;
        case 237:
          r = 3;
          break;
        case 238:
          r = 182;
          break;
        case 239:
          r = 183;
          break;
        case 240:
          r = 160;
          break;
        case 241:
          r = 88;
          break;
        case 242:
          r = 120;
          break;
        case 243:
          r = 170;
          break;
        case 244:
          r = 114;
          break;
        case 245:
          r = 7;
          break;
        case 246:
          r = 68;
          break;
        case 247:
          r = 94;
          break;
        case 248:
          r = 112;
          break;
        case 249:
          r = 168;
          break;
        case 250:
          r = 164;
          break;
        case 251:
          r = 175;
          break;
        case 252:
          r = 97;
          break;
        case 253:
          r = 197;
          break;
        case 254:
          r = 26;
          break;
        default:
          r = 46;
      }

      int fr = r, kk = j ^ k;
      int coeff = (((kk & -1) & 255) - fr) & -1;
      int growth = ((kk & 65535) >>> 8) - fr;
      if (coeff < (0 & 255)) {
        coeff += 256;
      }
      if (growth < 0) {
        growth += 256;
      }
      for (int count = 0; cr.length > count; count++) {
        int mod = count % 2;
        int position = count;
        char c = cr[position];

        if (mod == (0 & 65535)) {
          cr[position] = (char) (c ^ coeff);
          coeff = ((cr[count] ^ (coeff << 5 | coeff >>> 3)) & 255);
        } else {
          cr[position] = (char) (c ^ growth);
          growth = ((cr[count] ^ (growth << 5 | growth >>> 3)) & 255);
        }
      }
      decodedStrings3[t] = new String(cr).intern();
    }

    return decodedStrings3[t];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}
