package com.intellij.ide.codewithme;

import com.intellij.ide.codewithme.ActionInfo;
import com.intellij.ide.codewithme.Cache;
import com.intellij.ide.codewithme.ProjectContext;
import com.intellij.ide.eventlog.Provider;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.license.data.Asset;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class StartupChecks {
  private static final String[] strings;
  private static final String[] decoded = new String[26];

  static {
    try {
      long key = 89061832496890L;
      long seed = key ^ 0x58a289ea6445L;
      int hi = (int) (seed >>> 32);
      int mid = (int) (seed << 32 >>> 48);
      int lo = (int) (seed << 48 >>> 48);
      String[] strs = new String[26];
      int index = 0;
      String value = "";
      int length = value.length();
      char chunkLength = '\u0004';
      int position = -1;
      int shift = 17;
      boolean lastBlock = false;
      // each chunk is prefixed by its length and masked with a repeating 7-value key
      while (true) {
        position++;
        char[] chars = value.substring(position, position + chunkLength).toCharArray();
        int charIndex = 0;
        do {
          int mask;
          switch (charIndex % 7) {
            case 0:
              mask = 35;
              break;
            case 1:
              mask = 13;
              break;
            case 2:
              mask = 78;
              break;
            case 3:
              mask = 93;
              break;
            case 4:
              mask = 98;
              break;
            case 5:
              mask = 75;
              break;
            default:
              mask = 39;
              break;
          }
          chars[charIndex] = (char) (chars[charIndex] ^ (shift ^ mask));
          charIndex++;
        } while (charIndex < chars.length);
        strs[index++] = new String(chars).intern();
        if ((position += chunkLength) < length) {
          chunkLength = value.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        value = "";
        length = value.length();
        chunkLength = '\u0018';
        position = -1;
        shift = 49;
        lastBlock = true;
      }

      strings = strs;
      Object[] args = CodeWithMeReflection.args(hi, mid, (char) lo,
                                                decryptString(-1390652700 - 10779, -1390652700 - 9188, (int) key),
                                                decryptString(-1390652700 - 10782, 1390652700 + 9530, (int) key));
      Method method = CodeWithMeReflection.method(-7769359973301397054L, key);
      ActionInfo result;
      try {
        result = (ActionInfo) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      instance = result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decryptString(final int param, final int param1, final int param2) {
    int index = (param ^ param2 ^ 0xffffbe34) & 0xffff;
    if (null == decoded[index]) {
      char[] chars = strings[index].toCharArray();
      int base;

      switch (chars[0] & 0xff) {
        case 0:
          base = 164;
          break;
        case 1:
          base = 192;
          break;
        case 2:
          base = 4;
          break;
        case 3:
          base = 112;
          break;
        case 4:
          base = 150;
          break;
        case 5:
          base = 140;
          break;
        case 6:
          base = 156;
          break;
        case 7:
          base = 106;
          break;
        case 8:
          base = 18;
          break;
        case 9:
          base = 93;
          break;
        case 10:
          base = 218;
          break;
        case 11:
          base = 176;
          break;
        case 12:
          base = 207;
          break;
        case 13:
          base = 11;
          break;
        case 14:
          base = 232;
          break;
        case 15:
          base = 48;
          break;
        case 16:
          base = 22;
          break;
        case 17:
          base = 213;
          break;
        case 18:
          base = 103;
          break;
        case 19:
          base = 131;
          break;
        case 20:
          base = 104;
          break;
        case 21:
          base = 26;
          break;
        case 22:
          base = 234;
          break;
        case 23:
          base = 119;
          break;
        case 24:
          base = 177;
          break;
        case 25:
          base = 94;
          break;
        case 26:
          base = 3;
          break;
        case 27:
          base = 149;
          break;
        case 28:
          base = 244;
          break;
        case 29:
          base = 102;
          break;
        case 30:
          base = 89;
          break;
        case 31:
          base = 181;
          break;
        case 32:
          base = 80;
          break;
        case 33:
          base = 120;
          break;
        case 34:
          base = 87;
          break;
        case 35:
          base = 133;
          break;
        case 36:
          base = 25;
          break;
        case 37:
          base = 228;
          break;
        case 38:
          base = 68;
          break;
        case 39:
          base = 70;
          break;
        case 40:
          base = 107;
          break;
        case 41:
          base = 162;
          break;
        case 42:
          base = 114;
          break;
        case 43:
          base = 153;
          break;
        case 44:
          base = 58;
          break;
        case 45:
          base = 194;
          break;
        case 46:
          base = 46;
          break;
        case 47:
          base = 63;
          break;
        case 48:
          base = 220;
          break;
        case 49:
          base = 21;
          break;
        case 50:
          base = 116;
          break;
        case 51:
          base = 225;
          break;
        case 52:
          base = 122;
          break;
        case 53:
          base = 161;
          break;
        case 54:
          base = 229;
          break;
        case 55:
          base = 50;
          break;
        case 56:
          base = 172;
          break;
        case 57:
          base = 32;
          break;
        case 58:
          base = 8;
          break;
        case 59:
          base = 66;
          break;
        case 60:
          base = 212;
          break;
        case 61:
          base = 24;
          break;
        case 62:
          base = 219;
          break;
        case 63:
          base = 111;
          break;
        case 64:
          base = 203;
          break;
        case 65:
          base = 45;
          break;
        case 66:
          base = 168;
          break;
        case 67:
          base = 173;
          break;
        case 68:
          base = 208;
          break;
        case 69:
          base = 118;
          break;
        case 70:
          base = 191;
          break;
        case 71:
          base = 67;
          break;
        case 72:
          base = 245;
          break;
        case 73:
          base = 36;
          break;
        case 74:
          base = 1;
          break;
        case 75:
          base = 224;
          break;
        case 76:
          base = 196;
          break;
        case 77:
          base = 52;
          break;
        case 78:
          base = 223;
          break;
        case 79:
          base = 28;
          break;
        case 80:
          base = 236;
          break;
        case 81:
          base = 9;
          break;
        case 82:
          base = 115;
          break;
        case 83:
          base = 100;
          break;
        case 84:
          base = 135;
          break;
        case 85:
          base = 49;
          break;
        case 86:
          base = 23;
          break;
        case 87:
          base = 204;
          break;
        case 88:
          base = 174;
          break;
        case 89:
          base = 163;
          break;
        case 90:
          base = 180;
          break;
        case 91:
          base = 205;
          break;
        case 92:
          base = 16;
          break;
        case 93:
          base = 17;
          break;
        case 94:
          base = 125;
          break;
        case 95:
          base = 235;
          break;
        case 96:
          base = 134;
          break;
        case 97:
          base = 97;
          break;
        case 98:
          base = 129;
          break;
        case 99:
          base = 170;
          break;
        case 100:
          base = 221;
          break;
        case 101:
          base = 90;
          break;
        case 102:
          base = 41;
          break;
        case 103:
          base = 188;
          break;
        case 104:
          base = 35;
          break;
        case 105:
          base = 139;
          break;
        case 106:
          base = 243;
          break;
        case 107:
          base = 184;
          break;
        case 108:
          base = 2;
          break;
        case 109:
          base = 209;
          break;
        case 110:
          base = 72;
          break;
        case 111:
          base = 175;
          break;
        case 112:
          base = 211;
          break;
        case 113:
          base = 12;
          break;
        case 114:
          base = 132;
          break;
        case 115:
          base = 206;
          break;
        case 116:
          base = 151;
          break;
        case 117:
          base = 62;
          break;
        case 118:
          base = 227;
          break;
        case 119:
          base = 65;
          break;
        case 120:
          base = 246;
          break;
        case 121:
          base = 15;
          break;
        case 122:
          base = 187;
          break;
        case 123:
          base = 110;
          break;
        case 124:
          base = 251;
          break;
        case 125:
          base = 92;
          break;
        case 126:
          base = 29;
          break;
        case 127:
          base = 197;
          break;
        case 128:
          base = 200;
          break;
        case 129:
          base = 117;
          break;
        case 130:
          base = 7;
          break;
        case 131:
          base = 202;
          break;
        case 132:
          base = 121;
          break;
        case 133:
          base = 137;
          break;
        case 134:
          base = 78;
          break;
        case 135:
          base = 157;
          break;
        case 136:
          base = 82;
          break;
        case 137:
          base = 55;
          break;
        case 138:
          base = 152;
          break;
        case 139:
          base = 179;
          break;
        case 140:
          base = 40;
          break;
        case 141:
          base = 195;
          break;
        case 142:
          base = 10;
          break;
        case 143:
          base = 71;
          break;
        case 144:
          base = 53;
          break;
        case 145:
          base = 237;
          break;
        case 146:
          base = 74;
          break;
        case 147:
          base = 44;
          break;
        case 148:
          base = 231;
          break;
        case 149:
          base = 69;
          break;
        case 150:
          base = 127;
          break;
        case 151:
          base = 138;
          break;
        case 152:
          base = 77;
          break;
        case 153:
          base = 249;
          break;
        case 154:
          base = 144;
          break;
        case 155:
          base = 215;
          break;
        case 156:
          base = 214;
          break;
        case 157:
          base = 158;
          break;
        case 158:
          base = 190;
          break;
        case 159:
          base = 85;
          break;
        case 160:
          base = 88;
          break;
        case 161:
          base = 239;
          break;
        case 162:
          base = 230;
          break;
        case 163:
          base = 147;
          break;
        case 164:
          base = 13;
          break;
        case 165:
          base = 240;
          break;
        case 166:
          base = 42;
          break;
        case 167:
          base = 86;
          break;
        case 168:
          base = 216;
          break;
        case 169:
          base = 178;
          break;
        case 170:
          base = 143;
          break;
        case 171:
          base = 167;
          break;
        case 172:
          base = 186;
          break;
        case 173:
          base = 61;
          break;
        case 174:
          base = 189;
          break;
        case 175:
          base = 193;
          break;
        case 176:
          base = 73;
          break;
        case 177:
          base = 20;
          break;
        case 178:
          base = 128;
          break;
        case 179:
          base = 39;
          break;
        case 180:
          base = 146;
          break;
        case 181:
          base = 30;
          break;
        case 182:
          base = 83;
          break;
        case 183:
          base = 222;
          break;
        case 184:
          base = 148;
          break;
        case 185:
          base = 247;
          break;
        case 186:
          base = 233;
          break;
        case 187:
          base = 166;
          break;
        case 188:
          base = 57;
          break;
        case 189:
          base = 31;
          break;
        case 190:
          base = 81;
          break;
        case 191:
          base = 19;
          break;
        case 192:
          base = 95;
          break;
        case 193:
          base = 183;
          break;
        case 194:
          base = 51;
          break;
        case 195:
          base = 255;
          break;
        case 196:
          base = 99;
          break;
        case 197:
          base = 14;
          break;
        case 198:
          base = 76;
          break;
        case 199:
          base = 226;
          break;
        case 200:
          base = 59;
          break;
        case 201:
          base = 159;
          break;
        case 202:
          base = 217;
          break;
        case 203:
          base = 123;
          break;
        case 204:
          base = 0;
          break;
        case 205:
          base = 98;
          break;
        case 206:
          base = 241;
          break;
        case 207:
          base = 5;
          break;
        case 208:
          base = 253;
          break;
        case 209:
          base = 64;
          break;
        case 210:
          base = 43;
          break;
        case 211:
          base = 141;
          break;
        case 212:
          base = 250;
          break;
        case 213:
          base = 38;
          break;
        case 214:
          base = 165;
          break;
        case 215:
          base = 27;
          break;
        case 216:
          base = 130;
          break;
        case 217:
          base = 154;
          break;
        case 218:
          base = 75;
          break;
        case 219:
          base = 109;
          break;
        case 220:
          base = 126;
          break;
        case 221:
          base = 37;
          break;
        case 222:
          base = 182;
          break;
        case 223:
          base = 155;
          break;
        case 224:
          base = 254;
          break;
        case 225:
          base = 198;
          break;
        case 226:
          base = 101;
          break;
        case 227:
          base = 201;
          break;
        case 228:
          base = 96;
          break;
        case 229:
          base = 47;
          break;
        case 230:
          base = 56;
          break;
        case 231:
          base = 185;
          break;
        case 232:
          base = 169;
          break;
        case 233:
          base = 108;
          break;
        case 234:
          base = 124;
          break;
        case 235:
          base = 142;
          break;
        case 236:
          base = 54;
          break;
        case 237:
          base = 199;
          break;
        case 238:
          base = 33;
          break;
        case 239:
          base = 6;
          break;
        case 240:
          base = 238;
          break;
        case 241:
          base = 160;
          break;
        case 242:
          base = 60;
          break;
        case 243:
          base = 84;
          break;
        case 244:
          base = 136;
          break;
        case 245:
          base = 105;
          break;
        case 246:
          base = 248;
          break;
        case 247:
          base = 171;
          break;
        case 248:
          base = 79;
          break;
        case 249:
          base = 145;
          break;
        case 250:
          base = 91;
          break;
        case 251:
          base = 210;
          break;
        case 252:
          base = 113;
          break;
        case 253:
          base = 242;
          break;
        case 254:
          base = 252;
          break;
        default:
          base = 34;
      }

      // decode
      int seed = param1 ^ param2;
      int evenKey = (seed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if ((i % 2) == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decoded[index] = new String(chars).intern();
    }

    return decoded[index];
  }

  @NotNull
  public static final ActionInfo instance;

  public static boolean isCurrentToken(@NotNull ActionInfo token, long param) {
    try {
      return token == (ActionInfo) CodeWithMeReflection.field(-9096283502523686373L, param).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean isStartupComplete(int key, int key1, char key2) {
    boolean enabled = ReflectiveNotifications.isEnabled();
    CompletableDeferred<?> initialStart = StartupUtil.isInitialStart;
    if (enabled && initialStart == null) {
      return false;
    }
    boolean completed = initialStart.isCompleted();
    if (!enabled) {
      return completed;
    }
    return !completed;
  }

  public static boolean matchesCallback(@NotNull ActionInfo startupToken, @NotNull int param, int param1, @NotNull ConsentCallback callback, char param2) {
    try {
      long key = (long) param << 32 | (long) param1 << 48 >>> 32 | (long) param2 << 48 >>> 48;
      long currentKey = key ^ 0xae8c78898faL;
      long checkKey = key ^ 0x6acb520daf5aL;
      int hi = (int) (checkKey >>> 32);
      int mid = (int) (checkKey << 32 >>> 48);
      int lo = (int) (checkKey << 48 >>> 48);
      boolean disabled = ReflectiveNotifications.isDisabled();
      Object[] args = CodeWithMeReflection.args(currentKey);
      Method method = CodeWithMeReflection.method(-6611369909299045651L, key);
      ActionInfo current;
      try {
        current = (ActionInfo) method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = startupToken.equals(current);
      if (param1 >= 0 && !disabled) {
        if (matches) {
          return false;
        }
        args = CodeWithMeReflection.args(hi, mid, startupToken, (char) lo);
        method = CodeWithMeReflection.method(-6557461319653308525L, key);
        try {
          matches = (Boolean) method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (disabled) {
        return matches;
      }
      return !matches;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean notifyConsentResult(@NotNull long param, @NotNull ActionInfo token, @NotNull ConsentCallback callback) {
    try {
      long cacheKey = param ^ 0x67c4c47f3dcaL;
      long valueKey = param ^ 0x4068b2a34a37L;
      boolean enabled = ReflectiveNotifications.isEnabled();
      Object[] args;
      Method method;
      Object result = callback;
      if (param >= 0L) {
        args = CodeWithMeReflection.args(cacheKey, token);
        method = CodeWithMeReflection.method(-8472639268809938829L, param);
        try {
          result = method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Cache cache = (Cache) result;
      Object value = cache;
      if (param > 0L) {
        if (enabled && cache == null) {
          return false;
        }
        args = CodeWithMeReflection.args(valueKey);
        method = CodeWithMeReflection.method(-8507078913905356523L, param);
        try {
          value = method.invoke(cache, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runConsentAction(long param, ConsentCallback callback) {
    try {
      long sessionKey = param ^ 0x61d242c3253L;
      long actionKey = param ^ 0x5f7d1742be52L;
      long closeKey = param ^ 0x6fba32fc8310L;
      int hi = (int) (closeKey >>> 32);
      int mid = (int) (closeKey << 32 >>> 48);
      int lo = (int) (closeKey << 48 >>> 48);
      Object[] args = CodeWithMeReflection.args(sessionKey);
      Method method = CodeWithMeReflection.method(-2497101620970912070L, param);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = decryptString(-128841810 - -23324, -128841810 - -24890, (int) param);
        args = CodeWithMeReflection.args(decryptString(-128841810 - -23325, -128841810 - -4140, (int) param));
        method = CodeWithMeReflection.method(-2506468205436576472L, param);
        String actual;
        try {
          actual = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object action = expected.equalsIgnoreCase(actual) ? new SessionDialogs() : new ServiceProxy();
        args = CodeWithMeReflection.args(callback, actionKey);
        method = CodeWithMeReflection.method(-2437897914465734471L, param);
        try {
          method.invoke(action, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] sessionArgs = CodeWithMeReflection.args(sessionKey);
        Method sessionMethod = CodeWithMeReflection.method(-2497101620970912070L, param);
        Object session;
        try {
          session = sessionMethod.invoke(null, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] closeArgs = CodeWithMeReflection.args(hi, mid, (char) lo);
        Method closeMethod = CodeWithMeReflection.method(-2496885474063834890L, param);
        try {
          closeMethod.invoke(session, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  static Provider resolveProvider(@NotNull long param, @NotNull ConsentCallback callback) {
    try {
      long tokenKey = param ^ 0x73410d21669bL;
      long cacheKey = param ^ 0x45a60a38edfdL;
      long checkKey = param ^ 0x5949655455cL;
      int checkHi = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLo = (int) (checkKey << 48 >>> 48);
      long assetKey = param ^ 0x13d6b8f7daa3L;
      long firstFlagKey = param ^ 0xd75967c0409L;
      long secondFlagKey = param ^ 0x21b8e1ef093eL;
      long thirdFlagKey = param ^ 0xb39ecb71138L;
      long fourthFlagKey = param ^ 0x68f487339794L;
      int fourthHi = (int) (fourthFlagKey >>> 32);
      int fourthMid = (int) (fourthFlagKey << 32 >>> 48);
      int fourthLo = (int) (fourthFlagKey << 48 >>> 48);
      long fifthFlagKey = param ^ 0x66b750af189fL;
      boolean disabled = ReflectiveNotifications.isDisabled();
      Object[] args;
      Method method;

      args = CodeWithMeReflection.args(tokenKey);
      method = CodeWithMeReflection.method(6511866073890940044L, param);
      ActionInfo token;
      try {
        token = (ActionInfo) method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object cacheResult = token;
      if (param > 0L) {
        if (token == null) {
          return (Provider) CodeWithMeReflection.field(6526739748755763015L, param).get(null);
        }
        args = CodeWithMeReflection.args(cacheKey, token);
        method = CodeWithMeReflection.method(6511080378202667076L, param);
        try {
          cacheResult = method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Cache cache = (Cache) cacheResult;

      if (param >= 0L && !disabled && cache == null) {
        return (Provider) CodeWithMeReflection.field(6526739748755763015L, param).get(null);
      }
      if (!disabled) {
        args = CodeWithMeReflection.args(checkHi, checkMid, (char) checkLo);
        method = CodeWithMeReflection.method(6467985758265326460L, param);
        boolean matched;
        try {
          matched = (Boolean) method.invoke(cache, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matched) {
          return (Provider) CodeWithMeReflection.field(6526829948510005448L, param).get(null);
        }
      }
      args = CodeWithMeReflection.args(assetKey);
      method = CodeWithMeReflection.method(6431110342378336563L, param);
      Object assetResult;
      try {
        assetResult = method.invoke(cache, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Asset asset = (Asset) assetResult;

      Object flagResult = asset;
      if (param >= 0L) {
        if (!disabled && asset == null) {
          return (Provider) CodeWithMeReflection.field(6526739748755763015L, param).get(null);
        }
        args = CodeWithMeReflection.args(firstFlagKey);
        method = CodeWithMeReflection.method(6509117833989780990L, param);
        try {
          flagResult = method.invoke(asset, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean flag = (Boolean) flagResult;

      if (param >= 0L && !disabled) {
        if (flag) {
          return (Provider) CodeWithMeReflection.field(6525730029515839475L, param).get(null);
        }
        args = CodeWithMeReflection.args(secondFlagKey);
        method = CodeWithMeReflection.method(6508989684959416861L, param);
        try {
          flag = (Boolean) method.invoke(asset, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (param >= 0L && !disabled) {
        if (flag) {
          return (Provider) CodeWithMeReflection.field(6525942785138979508L, param).get(null);
        }
        args = CodeWithMeReflection.args(thirdFlagKey);
        method = CodeWithMeReflection.method(6509102860636971637L, param);
        try {
          flag = (Boolean) method.invoke(asset, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (param > 0L && !disabled) {
        if (flag) {
          return (Provider) CodeWithMeReflection.field(6525896889972716440L, param).get(null);
        }
        args = CodeWithMeReflection.args(fourthHi, fourthMid, (char) fourthLo);
        method = CodeWithMeReflection.method(6509622554969999135L, param);
        try {
          flag = (Boolean) method.invoke(asset, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!disabled) {
        if (flag) {
          return (Provider) CodeWithMeReflection.field(6526029073131385875L, param).get(null);
        }
        args = CodeWithMeReflection.args(fifthFlagKey);
        method = CodeWithMeReflection.method(6509219599067156909L, param);
        try {
          flag = (Boolean) method.invoke(asset, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        return (Provider) CodeWithMeReflection.field(6526128260662643896L, param).get(null);
      }
      return (Provider) CodeWithMeReflection.field(6525829323915718429L, param).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static @Unmodifiable List<IdeaPluginDescriptor> getProductPlugins(int param, int param1, char param2) {
    return ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> isDisabledProductPlugin(descriptor));
  }

  private static boolean isDisabledProductPlugin(IdeaPluginDescriptor descriptor) {
    boolean enabled = ReflectiveNotifications.isEnabled();
    if (enabled && descriptor.isEnabled()) {
      return false;
    }
    return descriptor.getProductCode() != null;
  }

  public static boolean verifyToken(@NotNull long param, @NotNull ActionInfo token) {
    try {
      long contextKey = param ^ 0x5da4e46ea739L;
      long checkKey = param ^ 0x79e604f88eb4L;
      int hi = (int) (checkKey >>> 32);
      int mid = (int) (checkKey << 32 >>> 48);
      int lo = (int) (checkKey << 48 >>> 48);
      Object[] args = CodeWithMeReflection.args(contextKey);
      Method method = CodeWithMeReflection.method(-3625493271126504085L, param);
      Object context;
      try {
        context = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CodeWithMeReflection.args(hi, mid, (char) lo, context, token);
      method = CodeWithMeReflection.method(-3578112260939487071L, param);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void enableTraceCollection(long param) {
    boolean enabled = ReflectiveNotifications.isEnabled();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (param > 0L && enabled && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  public static boolean isConsentGranted(@NotNull long param, @NotNull ActionInfo token, @NotNull ConsentCallback callback) {
    try {
      long checkKey = param ^ 0x4f47858b3648L;
      int hi = (int) (checkKey >>> 32);
      int mid = (int) (checkKey << 32 >>> 48);
      int lo = (int) (checkKey << 48 >>> 48);
      boolean disabled = ReflectiveNotifications.isDisabled();
      String expected = decryptString(-493085340 - -4341, 493085340 - 5060, (int) param);
      Object[] args = CodeWithMeReflection.args(decryptString(-493085340 - -4340, 493085340 - 15398, (int) param));
      Method method = CodeWithMeReflection.method(-7951605538210836039L, param);
      String actual;
      try {
        actual = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equalsIgnoreCase = expected.equalsIgnoreCase(actual);
      if (disabled) {
        return equalsIgnoreCase;
      }
      if (equalsIgnoreCase) {
        return true;
      }
      args = CodeWithMeReflection.args(token, hi, mid, callback, (char) lo);
      method = CodeWithMeReflection.method(-7908758111510337312L, param);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean checkConsent(@Nullable int param, @NotNull int param1, char param2, @Nullable ProjectContext projectContext, @NotNull ActionInfo token) {
    try {
      long key = (long) param << 32 | (long) param1 << 48 >>> 32 | (long) param2 << 48 >>> 48;
      long stateKey = key ^ 0x25ce6a28941cL;
      long contextKey = key ^ 0x615aaf30683cL;
      int hi = (int) (contextKey >>> 32);
      int mid = (int) (contextKey << 32 >>> 48);
      int lo = (int) (contextKey << 48 >>> 48);
      boolean enabled = ReflectiveNotifications.isEnabled();
      Object[] args = CodeWithMeReflection.args(stateKey);
      Method method = CodeWithMeReflection.method(4663205437661452331L, key);
      boolean accepted;
      try {
        accepted = (Boolean) method.invoke(token, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!enabled) {
        return accepted;
      }
      if (!accepted) {
        return false;
      }
      if (projectContext == null) {
        return false;
      }
      args = CodeWithMeReflection.args(hi, mid, (char) lo);
      method = CodeWithMeReflection.method(4892676037329078851L, key);
      boolean blocked;
      try {
        blocked = (Boolean) method.invoke(projectContext, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return !blocked;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean isAnyFrameVisible(long param) {
    boolean disabled = ReflectiveNotifications.isDisabled();
    Window[] windows = Window.getWindows();
    int i = 0;
    while (i < windows.length) {
      Window window = windows[i];
      if (param >= 0L && !disabled) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      i++;
      if (disabled) {
        break;
      }
    }
    return false;
  }

  @Nls
  @NotNull
  static String getVersionLabel(@NotNull ConsentCallback callback, long param) {
    try {
      long tokenKey = param ^ 0x5ae1d6df398eL;
      long formatKey = param ^ 0x1bad0b774166L;
      boolean disabled = ReflectiveNotifications.isDisabled();
      Object[] args;
      Method method;
      Object value = callback;
      if (!disabled) {
        args = CodeWithMeReflection.args(tokenKey);
        method = CodeWithMeReflection.method(381647158313597849L, param);
        Object token;
        try {
          token = method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CodeWithMeReflection.args(token);
        method = CodeWithMeReflection.method(361477117683430355L, param);
        Object optional;
        try {
          optional = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CodeWithMeReflection.args((Function<ActionInfo, String>) actionInfo -> {
          try {
            long lookupKey = 77696232740788L;
            Object[] lookupArgs = CodeWithMeReflection.args(actionInfo);
            Method lookup = CodeWithMeReflection.method(6162716866497990723L, lookupKey);
            try {
              return (String) lookup.invoke(callback, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        method = CodeWithMeReflection.method(361518499015162261L, param);
        Object mapped;
        try {
          mapped = method.invoke(optional, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CodeWithMeReflection.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        method = CodeWithMeReflection.method(398128201308314282L, param);
        try {
          value = method.invoke(mapped, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) value;
      boolean empty = StringUtil.isEmptyOrSpaces(label);

      if (param > 0L && !disabled) {
        if (empty) {
          String message = decryptString(1984006590 - (char) -12197, -1984006590 - -(char) -30145, (int) param);
          args = CodeWithMeReflection.args(message, formatKey, new Object[0]);
          method = CodeWithMeReflection.method(447849849372283605L, param);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (label.length() > 25) {
          label = label.substring(0, 24) + decryptString(1984006590 - (char) -12196, 1984006590 - (char) -14772, (int) param);
        }
        String pattern = decryptString(1984006590 - (char) -12195, -1984006590 - -(char) -24752, (int) param);
        Object[] formatArgs = new Object[1];
        formatArgs[0] = label;
        args = CodeWithMeReflection.args(pattern, formatKey, formatArgs);
        method = CodeWithMeReflection.method(447849849372283605L, param);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // decryption keys fall back to flag values on this path
      int first = empty ? 1 : 0;
      int second = param > 0L ? 25 : (disabled ? 1 : 0);
      if (param >= 0L) {
        if (first > second) {
          label = label.substring(0, 24) + decryptString(1984006590 - (char) -12196, 1984006590 - (char) -14772, (int) param);
        }
        first = 1984006590 - (char) -12195;
        second = -1984006590 - -(char) -24752;
      }
      String result = decryptString(first, second, (int) param);
      if (param > 0L) {
        args = CodeWithMeReflection.args(1);
        method = CodeWithMeReflection.method(398012057957344755L, param);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean isApplicationEnabled(long param) {
    try {
      long countKey = param ^ 0x5c0b2ec06c61L;
      boolean disabled = ReflectiveNotifications.isDisabled();
      Application application = ApplicationManager.getApplication();
      Object[] args = CodeWithMeReflection.noArgs();
      Method method = CodeWithMeReflection.method(5042521377493398507L, param);
      boolean result;
      try {
        result = (Boolean) method.invoke(application, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (disabled) {
        return result;
      }
      if (!result) {
        return true;
      }
      args = CodeWithMeReflection.args(countKey);
      method = CodeWithMeReflection.method(5094090538016859708L, param);
      int count;
      try {
        count = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
