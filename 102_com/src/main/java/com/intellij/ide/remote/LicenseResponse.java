/*
 * Wraps a license-server response in a LicenseResult, getting a product code and a reason string
 * through methods and fields that ReflectionSupport looks up by fixed numeric ids combined with a
 * caller-supplied checksum. fromResponse is the entry point. It derives several keys from the
 * checksum by XOR with constants and uses the response message as the description when that
 * message is not blank. It then asks reflectively for a product code: a non-null code yields a
 * LicenseResponse, otherwise a plain LicenseResult. decode turns entries of a static table, filled
 * by the class initializer, into interned strings on first request and caches them in a parallel
 * array. Exceptions thrown inside invoked methods are unwrapped and rethrown unchecked through
 * sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.LicenseResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A LicenseResult that also carries the product code that fromResponse obtained from the response.
 */
public final class LicenseResponse extends LicenseResult {
  /**
   * Rebuilds a 64-bit value from checksumHigh as the upper half and the low 32 bits of checksum as
   * the lower half, XORs it with a fixed constant and passes it to the superclass. Example:
   * checksumHigh 1 and checksum 0x1_0000_0005 give 0x1_0000_0005 before the XOR, because the shift
   * pair drops the upper half of checksum.
   */
  public LicenseResponse(@NlsContexts.DetailedDescription @NotNull String message,
                         int checksumHigh,
                         @Nullable @NlsContexts.DetailedDescription String productDescription,
                         @NotNull String productCode,
                         long checksum) {
    super(message, productDescription,
          ((long)checksumHigh << 32 | checksum << 32 >>> 32) ^ 0x38d5c9f6b13cL);
    this.productCode = productCode;
  }

  /**
   * Product code returned by the reflective lookup in fromResponse; a LicenseResponse is built
   * there only when that code is non-null.
   */
  private final @NotNull String productCode;

  /**
   * Returns a LicenseResponse when the reflective lookup yields a product code, otherwise a plain
   * LicenseResult; each branch passes its own key derived from checksum to the superclass.
   */
  public static @NotNull LicenseResult fromResponse(@NlsContexts.DetailedDescription @NotNull String message,
                                                    long checksum,
                                                    @NotNull AbstractResponse response) {
    try {
      // Each derived key XORs checksum with a different constant, so the argument builder, the
      // LicenseResponse constructor and the plain LicenseResult each receive a distinct value from
      // one input.
      long reasonChecksum = checksum ^ 0x53c447bc49f3L;
      long responseChecksum = checksum ^ 0x237297fe62ddL;
      // Splits responseChecksum into its upper 32 bits and its zero-extended lower 32 bits; the
      // constructor's shift-and-OR puts them back together unchanged, so LicenseResponse
      // effectively receives responseChecksum XORed with its own constant.
      int responseChecksumHigh = (int)(responseChecksum >>> 32);
      long responseChecksumLow = responseChecksum << 32 >>> 32;
      long resultChecksum = checksum ^ 0x1ba75e08d3e1L;

      String errorMessage = response.getMessage();
      String finalErrorMessage = null;
      // A null, empty or whitespace-only message leaves finalErrorMessage null, so the result has
      // no description; any other message is read from the response again and used as given.
      if (!StringUtil.isEmptyOrSpaces(errorMessage)) finalErrorMessage = response.getMessage();

      // The arguments are built from the response and reasonChecksum; the method is invoked with a
      // null receiver below, so the id must resolve to a static method.
      Object[] args = ReflectionSupport.args(response, reasonChecksum);
      Method method = ReflectionSupport.method(4149806311148662686L, checksum);
      String productCode;
      try {
        productCode = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so callers see the exception thrown inside the invoked
        // method itself; the outer catch then rethrows it unchecked.
        throw e.getTargetException();
      }
      // A null product code sends control to the plain LicenseResult below, which uses
      // resultChecksum instead of the split key.
      if (productCode != null) {
        return new LicenseResponse(message, responseChecksumHigh, finalErrorMessage, productCode, responseChecksumLow);
      }

      return new LicenseResult(message, finalErrorMessage, resultChecksum);
    }
    catch (Throwable t) {
      // sneakyThrow rethrows any Throwable, checked or not, without wrapping it; the throw keyword
      // only tells the compiler this path ends, because sneakyThrow never returns.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds a 64-bit key in the same way as the constructor and reads a String field of this
   * object, chosen by a fixed id and that key. Any failure escapes unchecked through sneakyThrow,
   * including a missing field or a value that is not a String, which causes a ClassCastException.
   */
  public @NotNull String resolveField(final int checksumHigh, final long checksum) {
    try {
      long key = (long)checksumHigh << 32 | checksum << 32 >>> 32;
      return (String)ReflectionSupport.field(-3942137959811002254L, key).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsContexts.DetailedDescription
  public @Nullable String describe(final long checksum) {
    try {
      Object[] args = ReflectionSupport.args(checksum ^ 0x6a84557dd4a9L);
      Method method = ReflectionSupport.method(3672964754819439560L, checksum);
      try {
        return (String)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs three reflective steps, each feeding the next. A static call builds a verifier from a
   * decoded string, the verifier parses the response message, and a no-argument method on the
   * parsed object returns the Boolean answer. Any failure in these steps is logged and reported as
   * false, so a malformed message gives false rather than an exception.
   */
  private static boolean isLicenseValid(ObtainLicenseResponse response, long licenseChecksum) {
    try {
      try {
        // decode receives the table index, a seed key and the low 32 bits of licenseChecksum; the
        // checksum enters both the slot choice and the key, so a different checksum reads a
        // different slot and key stream.
        Object[] verifierArgs = ReflectionSupport.args(decode(-256503990 + -(char)-23799,
                                                              256503990 + (char)-14443,
                                                              (int)licenseChecksum));
        // All three lookups use the same licenseChecksum with different ids, so the verifier,
        // parser and check methods must all resolve under that one value.
        Method verifierMethod = ReflectionSupport.method(3917987519140166389L, licenseChecksum);
        Object verifier;
        try {
          verifier = verifierMethod.invoke(null, verifierArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] messageArgs = ReflectionSupport.args(response.getMessage());
        Method parseMethod = ReflectionSupport.method(3464076685418068635L, licenseChecksum);
        Object json;
        try {
          json = parseMethod.invoke(verifier, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] noArgs = ReflectionSupport.noArgs();
        Method checkMethod = ReflectionSupport.method(3463555959355630061L, licenseChecksum);
        try {
          // The Boolean is unboxed to the boolean return type, so a null result throws
          // NullPointerException inside the inner try and ends as a logged false.
          return (Boolean)checkMethod.invoke(json, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable thr) {
        ((Logger)ReflectionSupport.field(3732221496980829684L, licenseChecksum).get(null)).error(thr);
        return false;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Handles two response kinds. A trial response gives the name of its rejection reason, or null
   * when there is none. A license response gives a decoded string only when the reflective
   * validity check passes. Any other type gives null.
   */
  private static @Nullable String extractReason(@NotNull AbstractResponse response, long licenseChecksum) {
    try {
      // The validity check receives its own key, derived from licenseChecksum by XOR with a
      // constant, alongside the license response.
      long validityChecksum = licenseChecksum ^ 0x6ac09e1e463aL;
      // This branch returns or throws in every case, so the license branch below never sees a
      // trial response.
      if (response instanceof ObtainTrialResponse) {
        ObtainTrialResponse r = (ObtainTrialResponse)response;
        Object[] noArgs = ReflectionSupport.noArgs();
        Method method = ReflectionSupport.method(8098620159441850574L, licenseChecksum);
        TrialRejectedReason trialRejectedReason;
        try {
          trialRejectedReason = (TrialRejectedReason)method.invoke(r, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (trialRejectedReason == null) return null;
        // name() returns the declared identifier of the enum constant, so the reason is reported
        // as that identifier and not as a display text.
        return trialRejectedReason.name();
      }
      if (!(response instanceof ObtainLicenseResponse)) {
        return null;
      }

      Object[] args = ReflectionSupport.args((ObtainLicenseResponse)response, validityChecksum);
      Method method = ReflectionSupport.method(8098814023301759255L, licenseChecksum);
      boolean licenseValid;
      try {
        // A null Boolean here throws NullPointerException, which reaches the caller through
        // sneakyThrow; unlike isLicenseValid, this method does not turn failures into a return
        // value.
        licenseValid = ((Boolean)method.invoke(null, args)).booleanValue();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An invalid license returns null, the same as an unknown response type, so the return value
      // alone cannot tell those cases apart.
      if (!licenseValid) return null;
      return decode(1856737620 - 26330,
                    -1856737620 - -(char)-30149,
                    (int)licenseChecksum);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // strings are kept encrypted and decrypted once on first use
  private static String decode(final int index, final int seedKey, final int checksum) {
    // The & 65535 keeps the slot unsigned, so it is never negative. Example: index 0x5E78 with
    // checksum 0 gives 0x5E78 ^ 0x5E7B = 3, so slot 3.
    final int slot = (index ^ checksum ^ 0x5E7B) & 65535;
    if (LicenseResponse.strings[slot] == null) {
      final char[] charArray = LicenseResponse.encodedStrings[slot].toCharArray();
      int seed;
      // The low byte of the first character picks one of 256 seed values from a fixed table; every
      // byte value has a case, with the last one taken by default.
      switch (charArray[0] & 255) {
        case 0:
          seed = 200;
          break;
        case 1:
          seed = 124;
          break;
        case 2:
          seed = 138;
          break;
        case 3:
          seed = 148;
          break;
        case 4:
          seed = 105;
          break;
        case 5:
          seed = 198;
          break;
        case 6:
          seed = 141;
          break;
        case 7:
          seed = 127;
          break;
        case 8:
          seed = 106;
          break;
        case 9:
          seed = 196;
          break;
        case 10:
          seed = 246;
          break;
        case 11:
          seed = 209;
          break;
        case 12:
          seed = 80;
          break;
        case 13:
          seed = 2;
          break;
        case 14:
          seed = 213;
          break;
        case 15:
          seed = 50;
          break;
        case 16:
          seed = 38;
          break;
        case 17:
          seed = 79;
          break;
        case 18:
          seed = 66;
          break;
        case 19:
          seed = 30;
          break;
        case 20:
          seed = 216;
          break;
        case 21:
          seed = 195;
          break;
        case 22:
          seed = 156;
          break;
        case 23:
          seed = 41;
          break;
        case 24:
          seed = 161;
          break;
        case 25:
          seed = 152;
          break;
        case 26:
          seed = 130;
          break;
        case 27:
          seed = 145;
          break;
        case 28:
          seed = 114;
          break;
        case 29:
          seed = 85;
          break;
        case 30:
          seed = 128;
          break;
        case 31:
          seed = 6;
          break;
        case 32:
          seed = 235;
          break;
        case 33:
          seed = 11;
          break;
        case 34:
          seed = 9;
          break;
        case 35:
          seed = 67;
          break;
        case 36:
          seed = 23;
          break;
        case 37:
          seed = 255;
          break;
        case 38:
          seed = 83;
          break;
        case 39:
          seed = 14;
          break;
        case 40:
          seed = 122;
          break;
        case 41:
          seed = 179;
          break;
        case 42:
          seed = 131;
          break;
        case 43:
          seed = 243;
          break;
        case 44:
          seed = 136;
          break;
        case 45:
          seed = 183;
          break;
        case 46:
          seed = 90;
          break;
        case 47:
          seed = 43;
          break;
        case 48:
          seed = 103;
          break;
        case 49:
          seed = 54;
          break;
        case 50:
          seed = 171;
          break;
        case 51:
          seed = 201;
          break;
        case 52:
          seed = 27;
          break;
        case 53:
          seed = 224;
          break;
        case 54:
          seed = 46;
          break;
        case 55:
          seed = 20;
          break;
        case 56:
          seed = 150;
          break;
        case 57:
          seed = 144;
          break;
        case 58:
          seed = 241;
          break;
        case 59:
          seed = 59;
          break;
        case 60:
          seed = 75;
          break;
        case 61:
          seed = 140;
          break;
        case 62:
          seed = 168;
          break;
        case 63:
          seed = 68;
          break;
        case 64:
          seed = 0;
          break;
        case 65:
          seed = 155;
          break;
        case 66:
          seed = 93;
          break;
        case 67:
          seed = 58;
          break;
        case 68:
          seed = 111;
          break;
        case 69:
          seed = 26;
          break;
        case 70:
          seed = 245;
          break;
        case 71:
          seed = 221;
          break;
        case 72:
          seed = 212;
          break;
        case 73:
          seed = 109;
          break;
        case 74:
          seed = 238;
          break;
        case 75:
          seed = 170;
          break;
        case 76:
          seed = 176;
          break;
        case 77:
          seed = 49;
          break;
        case 78:
          seed = 94;
          break;
        case 79:
          seed = 135;
          break;
        case 80:
          seed = 57;
          break;
        case 81:
          seed = 210;
          break;
        case 82:
          seed = 123;
          break;
        case 83:
          seed = 113;
          break;
        case 84:
          seed = 77;
          break;
        case 85:
          seed = 98;
          break;
        case 86:
          seed = 202;
          break;
        case 87:
          seed = 163;
          break;
        case 88:
          seed = 182;
          break;
        case 89:
          seed = 151;
          break;
        case 90:
          seed = 254;
          break;
        case 91:
          seed = 248;
          break;
        case 92:
          seed = 188;
          break;
        case 93:
          seed = 142;
          break;
        case 94:
          seed = 17;
          break;
        case 95:
          seed = 225;
          break;
        case 96:
          seed = 158;
          break;
        case 97:
          seed = 1;
          break;
        case 98:
          seed = 12;
          break;
        case 99:
          seed = 15;
          break;
        case 100:
          seed = 178;
          break;
        case 101:
          seed = 220;
          break;
        case 102:
          seed = 177;
          break;
        case 103:
          seed = 34;
          break;
        case 104:
          seed = 31;
          break;
        case 105:
          seed = 240;
          break;
        case 106:
          seed = 187;
          break;
        case 107:
          seed = 172;
          break;
        case 108:
          seed = 53;
          break;
        case 109:
          seed = 164;
          break;
        case 110:
          seed = 52;
          break;
        case 111:
          seed = 88;
          break;
        case 112:
          seed = 39;
          break;
        case 113:
          seed = 175;
          break;
        case 114:
          seed = 63;
          break;
        case 115:
          seed = 249;
          break;
        case 116:
          seed = 199;
          break;
        case 117:
          seed = 219;
          break;
        case 118:
          seed = 230;
          break;
        case 119:
          seed = 69;
          break;
        case 120:
          seed = 99;
          break;
        case 121:
          seed = 153;
          break;
        case 122:
          seed = 89;
          break;
        case 123:
          seed = 211;
          break;
        case 124:
          seed = 42;
          break;
        case 125:
          seed = 173;
          break;
        case 126:
          seed = 44;
          break;
        case 127:
          seed = 24;
          break;
        case 128:
          seed = 33;
          break;
        case 129:
          seed = 73;
          break;
        case 130:
          seed = 222;
          break;
        case 131:
          seed = 108;
          break;
        case 132:
          seed = 64;
          break;
        case 133:
          seed = 104;
          break;
        case 134:
          seed = 154;
          break;
        case 135:
          seed = 186;
          break;
        case 136:
          seed = 76;
          break;
        case 137:
          seed = 3;
          break;
        case 138:
          seed = 197;
          break;
        case 139:
          seed = 147;
          break;
        case 140:
          seed = 86;
          break;
        case 141:
          seed = 4;
          break;
        case 142:
          seed = 132;
          break;
        case 143:
          seed = 118;
          break;
        case 144:
          seed = 207;
          break;
        case 145:
          seed = 226;
          break;
        case 146:
          seed = 112;
          break;
        case 147:
          seed = 45;
          break;
        case 148:
          seed = 74;
          break;
        case 149:
          seed = 65;
          break;
        case 150:
          seed = 48;
          break;
        case 151:
          seed = 250;
          break;
        case 152:
          seed = 87;
          break;
        case 153:
          seed = 206;
          break;
        case 154:
          seed = 55;
          break;
        case 155:
          seed = 100;
          break;
        case 156:
          seed = 35;
          break;
        case 157:
          seed = 7;
          break;
        case 158:
          seed = 162;
          break;
        case 159:
          seed = 159;
          break;
        case 160:
          seed = 47;
          break;
        case 161:
          seed = 96;
          break;
        case 162:
          seed = 215;
          break;
        case 163:
          seed = 19;
          break;
        case 164:
          seed = 157;
          break;
        case 165:
          seed = 149;
          break;
        case 166:
          seed = 242;
          break;
        case 167:
          seed = 62;
          break;
        case 168:
          seed = 234;
          break;
        case 169:
          seed = 193;
          break;
        case 170:
          seed = 204;
          break;
        case 171:
          seed = 214;
          break;
        case 172:
          seed = 180;
          break;
        case 173:
          seed = 21;
          break;
        case 174:
          seed = 218;
          break;
        case 175:
          seed = 25;
          break;
        case 176:
          seed = 28;
          break;
        case 177:
          seed = 119;
          break;
        case 178:
          seed = 223;
          break;
        case 179:
          seed = 133;
          break;
        case 180:
          seed = 10;
          break;
        case 181:
          seed = 36;
          break;
        case 182:
          seed = 194;
          break;
        case 183:
          seed = 228;
          break;
        case 184:
          seed = 174;
          break;
        case 185:
          seed = 137;
          break;
        case 186:
          seed = 81;
          break;
        case 187:
          seed = 139;
          break;
        case 188:
          seed = 217;
          break;
        case 189:
          seed = 129;
          break;
        case 190:
          seed = 165;
          break;
        case 191:
          seed = 191;
          break;
        case 192:
          seed = 32;
          break;
        case 193:
          seed = 84;
          break;
        case 194:
          seed = 18;
          break;
        case 195:
          seed = 252;
          break;
        case 196:
          seed = 184;
          break;
        case 197:
          seed = 16;
          break;
        case 198:
          seed = 70;
          break;
        case 199:
          seed = 236;
          break;
        case 200:
          seed = 203;
          break;
        case 201:
          seed = 107;
          break;
        case 202:
          seed = 5;
          break;
        case 203:
          seed = 185;
          break;
        case 204:
          seed = 192;
          break;
        case 205:
          seed = 167;
          break;
        case 206:
          seed = 239;
          break;
        case 207:
          seed = 29;
          break;
        case 208:
          seed = 181;
          break;
        case 209:
          seed = 82;
          break;
        case 210:
          seed = 51;
          break;
        case 211:
          seed = 22;
          break;
        case 212:
          seed = 146;
          break;
        case 213:
          seed = 227;
          break;
        case 214:
          seed = 134;
          break;
        case 215:
          seed = 205;
          break;
        case 216:
          seed = 116;
          break;
        case 217:
          seed = 71;
          break;
        case 218:
          seed = 13;
          break;
        case 219:
          seed = 208;
          break;
        case 220:
          seed = 61;
          break;
        case 221:
          seed = 125;
          break;
        case 222:
          seed = 101;
          break;
        case 223:
          seed = 232;
          break;
        case 224:
          seed = 72;
          break;
        case 225:
          seed = 231;
          break;
        case 226:
          seed = 120;
          break;
        case 227:
          seed = 92;
          break;
        case 228:
          seed = 95;
          break;
        case 229:
          seed = 78;
          break;
        case 230:
          seed = 97;
          break;
        case 231:
          seed = 115;
          break;
        case 232:
          seed = 190;
          break;
        case 233:
          seed = 251;
          break;
        case 234:
          seed = 166;
          break;
        case 235:
          seed = 237;
          break;
        case 236:
          seed = 117;
          break;
        case 237:
          seed = 37;
          break;
        case 238:
          seed = 121;
          break;
        case 239:
          seed = 110;
          break;
        case 240:
          seed = 169;
          break;
        case 241:
          seed = 102;
          break;
        case 242:
          seed = 40;
          break;
        case 243:
          seed = 247;
          break;
        case 244:
          seed = 91;
          break;
        case 245:
          seed = 233;
          break;
        case 246:
          seed = 60;
          break;
        case 247:
          seed = 8;
          break;
        case 248:
          seed = 244;
          break;
        case 249:
          seed = 126;
          break;
        case 250:
          seed = 56;
          break;
        case 251:
          seed = 189;
          break;
        case 252:
          seed = 160;
          break;
        case 253:
          seed = 229;
          break;
        case 254:
          seed = 143;
          break;
        default:
          seed = 253;
          break;
      }
      // The two low bytes of seedKey ^ checksum, each reduced by seed modulo 256, start two
      // independent key streams: the low byte serves even positions and the high byte serves odd
      // ones.
      final int mixedKey = seedKey ^ checksum;
      // Example: mixedKey 0x1234 and seed 0x50 give evenKey 0x34 - 0x50 = -28, corrected to 228,
      // and oddKey 0x12 - 0x50 = -62, corrected to 194.
      int evenKey = (mixedKey & 255) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking with 65535 before the shift keeps only bits 8 to 15, so the value is already one
      // byte before seed is subtracted.
      int oddKey = ((mixedKey & 65535) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each XOR, the key used for that position is rotated right by 3 within 8 bits and
      // mixed with the decoded character, so each output depends on all earlier characters of the
      // same parity. Example: evenKey 228 (0b11100100) rotates to 0b10011100 = 156 before that
      // XOR.
      int j = 0;
      while (j < charArray.length) {
        if (j % 2 == 0) {
          // The decoded character is stored first, so the key update on the next line mixes in the
          // plain value and not the encoded one.
          charArray[j] = (char)(charArray[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[j]) & 255;
        }
        else {
          charArray[j] = (char)(charArray[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[j]) & 255;
        }
        ++j;
      }
      // Interning lets equal texts share one instance; once stored, the entry is non-null and
      // later calls skip the decoding branch.
      LicenseResponse.strings[slot] = new String(charArray).intern();
    }
    return LicenseResponse.strings[slot];
  }

  /**
   * Encoded source strings indexed by slot, assigned once by the static initializer.
   */
  private static final String[] encodedStrings;

  /**
   * Cache of decoded strings with the same slots as encodedStrings; a null entry means that slot
   * has not been decoded yet.
   */
  private static final String[] strings;

  static {
    // Unpacks two packed blocks into up to 13 strings. Each block is a run of chunks: the first
    // chunk's length is given up front, and each later chunk's length is stored in the character
    // right after the previous chunk. Each character of a chunk is XORed with key ^ mask, where
    // mask cycles through seven values by the character's position in the chunk.
    final String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001e';
    int position = -1;
    int key = 116;
    boolean lastPart = false;
    while (true) {
      // Because position starts at -1 and is incremented here, each chunk starts one past the
      // length character that precedes it; the first chunk starts at 0.
      position++;
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 100;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 36;
            break;
          case 3:
            mask = 7;
            break;
          case 4:
            mask = 66;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 38;
            break;
        }
        // Example: key 116 at index 0 uses mask 100, so that character is XORed with 116 ^ 100 =
        // 16.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // While the block has characters left, the one at position is the length of the next chunk.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Ending after the second block leaves count equal to the number of chunks read, which must
      // not exceed the 13 entries of decoded.
      if (lastPart) {
        break;
      }
      // the second packed block uses a different key
      lastPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0011';
      // Resetting position to -1 and setting a fixed first length restarts the same chunk walk on
      // the new block.
      position = -1;
      key = 119;
    }
    // The unpacked chunks become the source table for decode; strings starts with all 13 entries
    // null, so each slot is decoded on its first use.
    encodedStrings = decoded;
    strings = new String[13];
  }

  /**
   * At each throw sneakyThrow(t) call site T is inferred as RuntimeException, so the erased cast
   * lets the original Throwable, checked or not, be thrown unchanged. The declared
   * RuntimeException return type lets callers write throw so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
