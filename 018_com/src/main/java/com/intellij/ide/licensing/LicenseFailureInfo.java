/*
 * Defines an AssetException subtype for license and trial failures that also carries a string key,
 * plus static helpers that build it from a server response. Each entry point takes a 64-bit value,
 * either whole or split into a high int, a middle 16-bit part and a char, and XORs it with fixed
 * constants to get further values for reflective lookups through CodeWithMeReflection. create
 * reads the response message, asks a reflectively found static method for a key, and returns a
 * LicenseFailureInfo when one comes back or a plain AssetException otherwise. getRejectionName and
 * checkLicense turn a trial or license response into a name or a boolean, using strings from a
 * table built once in the static initializer and decoded lazily by decodeString. Except where
 * checkLicense logs and returns false, failures leave through sneakyThrow unchecked, with
 * InvocationTargetException unwrapped first.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.AssetException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Final exception that adds a key to the message and detailed message held by AssetException;
 * create builds one only when its key lookup returns a non-null string.
 */
public final class LicenseFailureInfo extends AssetException {
  /**
   * Set once in the constructor and never reassigned; getKey reads a field found by reflection
   * rather than this field directly.
   */
  private final @NotNull String key;

  /**
   * After the XOR, bits 32..63 become the int, bits 16..31 the middle int and bits 0..15 the char;
   * for example, if seed ^ constant is 0x0000000100020003 the base class gets 1, 2 and the char 3.
   */
  public LicenseFailureInfo(
    @NlsContexts.DetailedDescription @NotNull String message,
    @NlsContexts.DetailedDescription @Nullable String detailedMessage,
    @NotNull String key,
    long seed
  ) {
    // the seed carries the three key words expected by the base class
    super((int)((seed ^ 0x59e6cf1bac2L) >>> 32), message, detailedMessage,
          (int)((seed ^ 0x59e6cf1bac2L) << 32 >>> 48), (char)(int)((seed ^ 0x59e6cf1bac2L) << 48 >>> 48));
    this.key = key;
  }

  /**
   * The field is located through CodeWithMeReflection with the caller's seed and read on this
   * instance, then cast to String. Any failure, such as an access error or a failed cast, is
   * rethrown unchecked, so callers never have to handle the checked exceptions of reflection.
   */
  public @NotNull String getKey(long seed) {
    try {
      return (String)CodeWithMeReflection.findField(-2713040717099122956L, seed).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public @NlsContexts.DetailedDescription @Nullable String computeMessage(int seedHigh, int seedMiddle, char seedLow) {
    try {
      // Rebuilds the 64-bit value that the constructor splits: the high int fills bits 32..63,
      // only the low 16 bits of seedMiddle land in bits 16..31, and the char fills bits 0..15.
      // With 1, 2 and 3 the result is 0x0000000100020003; the upper 16 bits of seedMiddle are
      // always dropped.
      long seed = (long)seedHigh << 32 | (long)seedMiddle << 48 >>> 32 | (long)seedLow << 48 >>> 48;
      // A second constant gives a separate value that is split the same way into the three-part
      // argument list for the invoked method, while the unmixed seed is what locates that method.
      long messageSeed = seed ^ 0x4bcade326e1eL;
      Object[] arguments = CodeWithMeReflection.arguments((int)(messageSeed >>> 32), (int)(messageSeed << 32 >>> 48),
                                                          (char)(int)(messageSeed << 48 >>> 48));
      Method method = CodeWithMeReflection.findMethod(6206630373810851293L, seed);
      try {
        // Invoked on this instance, so the located method must be an instance method of this class
        // or a supertype whose result can be cast to String.
        return (String)method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        // Unwrapping here means callers get the invoked method's own exception instead of the
        // reflection wrapper.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The int and char parameters arrive split the same way as in computeMessage, and the return
   * type is AssetException so both the keyed subtype and the plain fallback fit it.
   */
  public static @NotNull AssetException create(
    @NlsContexts.DetailedDescription @NotNull int seedHigh,
    @NotNull int seedMiddle,
    char seedLow,
    @NlsContexts.DetailedDescription @NotNull String message,
    @NotNull AbstractResponse response
  ) {
    try {
      // Same reassembly as in computeMessage: high int in bits 32..63, low 16 bits of seedMiddle
      // in bits 16..31, char in bits 0..15.
      long seed = (long)seedHigh << 32 | (long)seedMiddle << 48 >>> 32 | (long)seedLow << 48 >>> 48;
      // Three independent values are derived with different constants: one for the key lookup, one
      // passed whole to the keyed constructor, and one split below for the fallback constructor.
      long rejectionSeed = seed ^ 0x264c281dd3f0L;
      long failureSeed = seed ^ 0x2ba3824d11a7L;
      long fallbackSeed = seed ^ 0x2e3deebcab65L;
      // The fallback value is split exactly as the constructor splits its seed, so AssetException
      // receives the same three-part shape on both return paths.
      int fallbackHigh = (int)(fallbackSeed >>> 32);
      int fallbackMiddle = (int)(fallbackSeed << 32 >>> 48);
      int fallbackLow = (int)(fallbackSeed << 48 >>> 48);
      boolean enabled = FeatureFlags.isEnabled();

      // Without the flag the raw message is kept even when it is empty or only whitespace; with
      // the flag such a message becomes null so no blank detail is shown.
      String detailedMessage = response.getMessage();
      if (enabled) {
        detailedMessage = StringUtil.isEmptyOrSpaces(detailedMessage) ? null : response.getMessage();
      }

      // The argument list is a long and the response, matching getRejectionName's parameters, and
      // the static method is invoked with a null target, whose String result becomes the key.
      Object[] arguments = CodeWithMeReflection.arguments(rejectionSeed, response);
      Method method = CodeWithMeReflection.findMethod(2928897253696855571L, seed);
      String key;
      try {
        key = (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A null key means no specific failure was recognised, which selects the plain
      // AssetException path below.
      if (key != null) {
        return new LicenseFailureInfo(message, detailedMessage, key, failureSeed);
      }

      return new AssetException(fallbackHigh, message, detailedMessage, fallbackMiddle, (char)fallbackLow);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null when nothing matches. With a non-negative seed and the flag inactive: a trial
   * response yields its rejection reason's name, or null if the reason is null; a license response
   * yields a decoded string only when the reflective check returns true; any other response yields
   * null. With the flag active both checks are skipped, and a non-negative seed then decodes the
   * string only for a trial response.
   */
  private static @Nullable String getRejectionName(@NotNull long seed, @NotNull AbstractResponse response) {
    try {
      long licenseSeed = seed ^ 0x155c1cf00f1dL;
      boolean active = FeatureFlags.isActive();
      // Used as a 0/1 flag that is reassigned later, first to the license-type test and then to
      // the check result.
      int flag = response instanceof ObtainTrialResponse ? 1 : 0;

      if (seed >= 0L && !active) {
        if (flag != 0) {
          ObtainTrialResponse trialResponse = (ObtainTrialResponse)response;
          // The reason getter takes no arguments and is invoked on the trial response itself.
          Object[] arguments = CodeWithMeReflection.noArguments();
          Method method = CodeWithMeReflection.findMethod(-336107027146392558L, seed);
          TrialRejectedReason reason;
          try {
            reason = (TrialRejectedReason)method.invoke(trialResponse, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (reason == null) {
            return null;
          }
          // The enum constant's name is the returned key, so renaming a TrialRejectedReason
          // constant changes the key.
          return reason.name();
        }
        // Reached only for non-trial responses, so the flag now tells whether a license check can
        // run.
        flag = response instanceof ObtainLicenseResponse ? 1 : 0;
      }

      if (!active) {
        if (flag == 0) {
          return null;
        }
        // The cast relies on the flag being set, and the license seed derived above is passed
        // along with the response.
        Object[] arguments = CodeWithMeReflection.arguments(licenseSeed, (ObtainLicenseResponse)response);
        Method method = CodeWithMeReflection.findMethod(-336574600226452185L, seed);
        try {
          // The Boolean result is unboxed into the same 0/1 flag tested below.
          flag = ((Boolean)method.invoke(null, arguments)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (seed >= 0L) {
        if (flag == 0) {
          return null;
        }
        // The selector for decodeString is computed from fixed constants here; with a negative
        // seed the flag value itself is used as the selector.
        flag = 1287107400 + (char)-29989;
      }
      // The low 32 bits of the seed take part in both the table index and the decoding key.
      return decodeString(flag, 1287107400 + 29388, (int)seed);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Three chained reflective calls: a static call with one decoded string gives a helper, a call
   * on the helper with the response message gives an evaluation, and a no-argument call on that
   * evaluation gives the Boolean answer.
   */
  private static boolean checkLicense(long seed, ObtainLicenseResponse response) {
    try {
      try {
        Object[] arguments = CodeWithMeReflection.arguments(
          decodeString(1346875320 + (char)-32377, -1346875320 - 21066, (int)seed));
        Method method = CodeWithMeReflection.findMethod(-844473297597070519L, seed);
        Object helper;
        try {
          helper = method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The response message, which may be null or blank, is passed as-is to the helper.
        arguments = CodeWithMeReflection.arguments(response.getMessage());
        method = CodeWithMeReflection.findMethod(-1069732330921353872L, seed);
        Object evaluation;
        try {
          evaluation = method.invoke(helper, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = CodeWithMeReflection.noArguments();
        method = CodeWithMeReflection.findMethod(-1069612664832639984L, seed);
        try {
          // Unboxing a null result throws NullPointerException, which the inner catch turns into a
          // logged error and false.
          return (Boolean)method.invoke(evaluation, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        ((Logger)CodeWithMeReflection.findField(-1051141445434218583L, seed).get(null)).error(e);
        return false;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes an entry of the string table once and caches it.
   */
  private static String decodeString(int selector, int keySource, int seed) {
    // Only the low 16 bits are kept, and the result must fall below 13 or the array access throws
    // ArrayIndexOutOfBoundsException.
    int index = (selector ^ seed ^ 0xffffc1ee) & 0xffff;
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      // The low byte of the first stored character selects a per-string shift from this 256-way
      // table; the default branch covers 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 59;
          break;
        case 1:
          shift = 90;
          break;
        case 2:
          shift = 144;
          break;
        case 3:
          shift = 65;
          break;
        case 4:
          shift = 142;
          break;
        case 5:
          shift = 255;
          break;
        case 6:
          shift = 21;
          break;
        case 7:
          shift = 153;
          break;
        case 8:
          shift = 241;
          break;
        case 9:
          shift = 188;
          break;
        case 10:
          shift = 230;
          break;
        case 11:
          shift = 146;
          break;
        case 12:
          shift = 131;
          break;
        case 13:
          shift = 124;
          break;
        case 14:
          shift = 117;
          break;
        case 15:
          shift = 189;
          break;
        case 16:
          shift = 28;
          break;
        case 17:
          shift = 43;
          break;
        case 18:
          shift = 87;
          break;
        case 19:
          shift = 222;
          break;
        case 20:
          shift = 94;
          break;
        case 21:
          shift = 126;
          break;
        case 22:
          shift = 231;
          break;
        case 23:
          shift = 244;
          break;
        case 24:
          shift = 134;
          break;
        case 25:
          shift = 72;
          break;
        case 26:
          shift = 34;
          break;
        case 27:
          shift = 211;
          break;
        case 28:
          shift = 242;
          break;
        case 29:
          shift = 105;
          break;
        case 30:
          shift = 254;
          break;
        case 31:
          shift = 177;
          break;
        case 32:
          shift = 223;
          break;
        case 33:
          shift = 114;
          break;
        case 34:
          shift = 108;
          break;
        case 35:
          shift = 212;
          break;
        case 36:
          shift = 10;
          break;
        case 37:
          shift = 240;
          break;
        case 38:
          shift = 236;
          break;
        case 39:
          shift = 17;
          break;
        case 40:
          shift = 6;
          break;
        case 41:
          shift = 115;
          break;
        case 42:
          shift = 198;
          break;
        case 43:
          shift = 239;
          break;
        case 44:
          shift = 166;
          break;
        case 45:
          shift = 54;
          break;
        case 46:
          shift = 26;
          break;
        case 47:
          shift = 180;
          break;
        case 48:
          shift = 50;
          break;
        case 49:
          shift = 163;
          break;
        case 50:
          shift = 1;
          break;
        case 51:
          shift = 213;
          break;
        case 52:
          shift = 73;
          break;
        case 53:
          shift = 179;
          break;
        case 54:
          shift = 250;
          break;
        case 55:
          shift = 249;
          break;
        case 56:
          shift = 135;
          break;
        case 57:
          shift = 172;
          break;
        case 58:
          shift = 206;
          break;
        case 59:
          shift = 96;
          break;
        case 60:
          shift = 168;
          break;
        case 61:
          shift = 154;
          break;
        case 62:
          shift = 238;
          break;
        case 63:
          shift = 41;
          break;
        case 64:
          shift = 62;
          break;
        case 65:
          shift = 159;
          break;
        case 66:
          shift = 71;
          break;
        case 67:
          shift = 194;
          break;
        case 68:
          shift = 232;
          break;
        case 69:
          shift = 66;
          break;
        case 70:
          shift = 228;
          break;
        case 71:
          shift = 2;
          break;
        case 72:
          shift = 125;
          break;
        case 73:
          shift = 220;
          break;
        case 74:
          shift = 171;
          break;
        case 75:
          shift = 221;
          break;
        case 76:
          shift = 35;
          break;
        case 77:
          shift = 129;
          break;
        case 78:
          shift = 53;
          break;
        case 79:
          shift = 12;
          break;
        case 80:
          shift = 219;
          break;
        case 81:
          shift = 247;
          break;
        case 82:
          shift = 138;
          break;
        case 83:
          shift = 48;
          break;
        case 84:
          shift = 190;
          break;
        case 85:
          shift = 152;
          break;
        case 86:
          shift = 245;
          break;
        case 87:
          shift = 42;
          break;
        case 88:
          shift = 136;
          break;
        case 89:
          shift = 91;
          break;
        case 90:
          shift = 161;
          break;
        case 91:
          shift = 216;
          break;
        case 92:
          shift = 208;
          break;
        case 93:
          shift = 45;
          break;
        case 94:
          shift = 199;
          break;
        case 95:
          shift = 184;
          break;
        case 96:
          shift = 160;
          break;
        case 97:
          shift = 148;
          break;
        case 98:
          shift = 56;
          break;
        case 99:
          shift = 22;
          break;
        case 100:
          shift = 120;
          break;
        case 101:
          shift = 174;
          break;
        case 102:
          shift = 248;
          break;
        case 103:
          shift = 88;
          break;
        case 104:
          shift = 200;
          break;
        case 105:
          shift = 196;
          break;
        case 106:
          shift = 20;
          break;
        case 107:
          shift = 102;
          break;
        case 108:
          shift = 109;
          break;
        case 109:
          shift = 32;
          break;
        case 110:
          shift = 61;
          break;
        case 111:
          shift = 52;
          break;
        case 112:
          shift = 111;
          break;
        case 113:
          shift = 192;
          break;
        case 114:
          shift = 225;
          break;
        case 115:
          shift = 15;
          break;
        case 116:
          shift = 57;
          break;
        case 117:
          shift = 162;
          break;
        case 118:
          shift = 181;
          break;
        case 119:
          shift = 195;
          break;
        case 120:
          shift = 98;
          break;
        case 121:
          shift = 64;
          break;
        case 122:
          shift = 97;
          break;
        case 123:
          shift = 16;
          break;
        case 124:
          shift = 3;
          break;
        case 125:
          shift = 113;
          break;
        case 126:
          shift = 183;
          break;
        case 127:
          shift = 193;
          break;
        case 128:
          shift = 132;
          break;
        case 129:
          shift = 128;
          break;
        case 130:
          shift = 226;
          break;
        case 131:
          shift = 47;
          break;
        case 132:
          shift = 169;
          break;
        case 133:
          shift = 118;
          break;
        case 134:
          shift = 38;
          break;
        case 135:
          shift = 79;
          break;
        case 136:
          shift = 103;
          break;
        case 137:
          shift = 27;
          break;
        case 138:
          shift = 227;
          break;
        case 139:
          shift = 214;
          break;
        case 140:
          shift = 202;
          break;
        case 141:
          shift = 237;
          break;
        case 142:
          shift = 229;
          break;
        case 143:
          shift = 201;
          break;
        case 144:
          shift = 63;
          break;
        case 145:
          shift = 209;
          break;
        case 146:
          shift = 186;
          break;
        case 147:
          shift = 31;
          break;
        case 148:
          shift = 60;
          break;
        case 149:
          shift = 246;
          break;
        case 150:
          shift = 176;
          break;
        case 151:
          shift = 140;
          break;
        case 152:
          shift = 92;
          break;
        case 153:
          shift = 29;
          break;
        case 154:
          shift = 207;
          break;
        case 155:
          shift = 93;
          break;
        case 156:
          shift = 203;
          break;
        case 157:
          shift = 218;
          break;
        case 158:
          shift = 78;
          break;
        case 159:
          shift = 82;
          break;
        case 160:
          shift = 33;
          break;
        case 161:
          shift = 19;
          break;
        case 162:
          shift = 9;
          break;
        case 163:
          shift = 107;
          break;
        case 164:
          shift = 30;
          break;
        case 165:
          shift = 14;
          break;
        case 166:
          shift = 39;
          break;
        case 167:
          shift = 68;
          break;
        case 168:
          shift = 145;
          break;
        case 169:
          shift = 36;
          break;
        case 170:
          shift = 5;
          break;
        case 171:
          shift = 204;
          break;
        case 172:
          shift = 224;
          break;
        case 173:
          shift = 110;
          break;
        case 174:
          shift = 133;
          break;
        case 175:
          shift = 141;
          break;
        case 176:
          shift = 13;
          break;
        case 177:
          shift = 217;
          break;
        case 178:
          shift = 11;
          break;
        case 179:
          shift = 58;
          break;
        case 180:
          shift = 127;
          break;
        case 181:
          shift = 185;
          break;
        case 182:
          shift = 150;
          break;
        case 183:
          shift = 4;
          break;
        case 184:
          shift = 165;
          break;
        case 185:
          shift = 123;
          break;
        case 186:
          shift = 116;
          break;
        case 187:
          shift = 75;
          break;
        case 188:
          shift = 70;
          break;
        case 189:
          shift = 77;
          break;
        case 190:
          shift = 252;
          break;
        case 191:
          shift = 23;
          break;
        case 192:
          shift = 76;
          break;
        case 193:
          shift = 44;
          break;
        case 194:
          shift = 46;
          break;
        case 195:
          shift = 175;
          break;
        case 196:
          shift = 155;
          break;
        case 197:
          shift = 167;
          break;
        case 198:
          shift = 86;
          break;
        case 199:
          shift = 130;
          break;
        case 200:
          shift = 121;
          break;
        case 201:
          shift = 156;
          break;
        case 202:
          shift = 49;
          break;
        case 203:
          shift = 80;
          break;
        case 204:
          shift = 119;
          break;
        case 205:
          shift = 178;
          break;
        case 206:
          shift = 147;
          break;
        case 207:
          shift = 251;
          break;
        case 208:
          shift = 84;
          break;
        case 209:
          shift = 106;
          break;
        case 210:
          shift = 99;
          break;
        case 211:
          shift = 210;
          break;
        case 212:
          shift = 40;
          break;
        case 213:
          shift = 205;
          break;
        case 214:
          shift = 253;
          break;
        case 215:
          shift = 51;
          break;
        case 216:
          shift = 0;
          break;
        case 217:
          shift = 104;
          break;
        case 218:
          shift = 170;
          break;
        case 219:
          shift = 74;
          break;
        case 220:
          shift = 122;
          break;
        case 221:
          shift = 81;
          break;
        case 222:
          shift = 100;
          break;
        case 223:
          shift = 143;
          break;
        case 224:
          shift = 197;
          break;
        case 225:
          shift = 7;
          break;
        case 226:
          shift = 191;
          break;
        case 227:
          shift = 83;
          break;
        case 228:
          shift = 235;
          break;
        case 229:
          shift = 233;
          break;
        case 230:
          shift = 234;
          break;
        case 231:
          shift = 37;
          break;
        case 232:
          shift = 69;
          break;
        case 233:
          shift = 112;
          break;
        case 234:
          shift = 18;
          break;
        case 235:
          shift = 151;
          break;
        case 236:
          shift = 139;
          break;
        case 237:
          shift = 149;
          break;
        case 238:
          shift = 187;
          break;
        case 239:
          shift = 24;
          break;
        case 240:
          shift = 157;
          break;
        case 241:
          shift = 215;
          break;
        case 242:
          shift = 173;
          break;
        case 243:
          shift = 89;
          break;
        case 244:
          shift = 164;
          break;
        case 245:
          shift = 137;
          break;
        case 246:
          shift = 55;
          break;
        case 247:
          shift = 158;
          break;
        case 248:
          shift = 67;
          break;
        case 249:
          shift = 85;
          break;
        case 250:
          shift = 243;
          break;
        case 251:
          shift = 182;
          break;
        case 252:
          shift = 25;
          break;
        case 253:
          shift = 101;
          break;
        case 254:
          shift = 95;
          break;
        default:
          shift = 8;
          break;
      }
      // Key bytes come from keySource XOR seed: the low byte seeds even positions and the next
      // byte seeds odd positions, each lowered by the shift modulo 256; for example a low byte of
      // 16 with shift 59 gives 16 - 59 + 256 = 213.
      int mixedKey = keySource ^ seed;
      int evenKey = (mixedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two separate key chains, and since the keys stay below 256 only
      // the low byte of each character changes.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          // The next key is the old one rotated right by three within eight bits, XORed with the
          // character just decoded, so each key depends on the output before it; a key of 1
          // rotates to 0x20 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes repeated decodes share one String instance.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, and the erased cast lets a checked
   * throwable leave without being declared; callers write throw sneakyThrow(...) so the compiler
   * knows control ends there, though the method itself always throws.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Filled only by the static initializer with thirteen entries whose first character chooses the
   * decoding shift.
   */
  private static final String[] strings;
  /**
   * Same length as strings; an entry stays null until decodeString first decodes that index.
   */
  private static final String[] cache;

  static {
    // Each decoded chunk takes the next slot, so the total number of chunks must not exceed 13.
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Only the first chunk's length is given here; each later chunk is preceded in the data by one
    // character holding its length.
    char chunkLength = '\u001e';
    int position = -1;

    outer:
    while (true) {
      // The first segment is processed with pass key 42 and the second with 72, so for the same
      // index the combined XOR differs; at index 0 it is 42 ^ 41 = 3 in the first segment and 72 ^
      // 41 = 97 in the second.
      int passKey = 42;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // A mode of -1 marks the first segment; 0 marks the second, after which running out of data
      // ends the whole loop.
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        // The do-while touches index 0 before testing the length, so every chunk must hold at
        // least one character.
        int index = 0;
        // every character is XORed with the pass key and a rotating seven-entry mask
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 41;
              break;
            case 1:
              mask = 117;
              break;
            case 2:
              mask = 2;
              break;
            case 3:
              mask = 117;
              break;
            case 4:
              mask = 71;
              break;
            case 5:
              mask = 78;
              break;
            default:
              mask = 69;
              break;
          }
          chars[index] = (char)(chars[index] ^ (passKey ^ mask));
          index++;
        }
        while (index < chars.length);

        decoded[count++] = new String(chars).intern();
        if (mode == 0) {
          // Moving past the chunk lands on the next length character; reaching the end in the
          // second segment finishes the table.
          if ((position += chunkLength) >= dataLength) {
            break outer;
          }
          chunkLength = data.charAt(position);
        }
        else {
          // While data remains in the first segment, the next length is read and the outer loop
          // restarts, which skips over that length character.
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue outer;
          }
          // When the first segment is used up, position, length and data are reset for the second
          // segment, whose first chunk length is given here rather than read from the data.
          data = "";
          dataLength = "".length();
          chunkLength = '\u0011';
          position = -1;
        }
        // From here on the inner loop keeps working with the new key and mode 0, so it never goes
        // back to the first segment's key.
        passKey = 72;
        position++;
        chunk = data.substring(position, position + chunkLength);
        mode = 0;
      }
    }
    // The decoded chunks become the encoded table that decodeString reads, and the cache starts
    // empty at the same size so indexes match.
    strings = decoded;
    cache = new String[13];
  }
}
