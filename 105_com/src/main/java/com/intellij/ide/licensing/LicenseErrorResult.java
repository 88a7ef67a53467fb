/*
 * Builds the exception returned for a failed license-server response, and attaches an error code
 * when one can be worked out. fromResponse splits its seed into three parts and passes them to
 * errorCodeOf, which rebuilds the same 64-bit value. For a trial response, errorCodeOf reads the
 * rejection reason. For a license response, it runs the reflective chain in checkLicense and may
 * return an entry from the string table. That table is filled by the static initializer and then
 * decoded lazily and cached by decryptString. The reflective calls go through invoke and
 * sneakyThrow, so the invoked code's own throwable reaches the caller unchanged and unwrapped.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ParseException2;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ParseException2 that also carries a non-null error code. fromResponse returns this type only
 * when a code was found, so callers can tell the two outcomes apart with instanceof.
 */
public final class LicenseErrorResult extends ParseException2 {
  /**
   * Set once by the constructor and returned unchanged by readErrorCode.
   */
  private final @NotNull String errorCode;

  /**
   * Thirteen segments that are unmasked once in the static block and stay immutable afterwards.
   * decryptString reads them by index.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache parallel to encodedStrings, in which a null slot means not yet decoded. Every
   * index used must fall within 0 to 12, or the array access throws.
   */
  private static final String[] decodedStrings;

  // Splits the two encoded blobs into length-prefixed segments and unmasks each one.
  static {
    // Both loops share this array and the counter, so the second blob's segments are stored after
    // the first blob's segments.
    String[] strings = new String[13];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first segment length is fixed at 0x1e, which is 30. Each later length is read from the
    // single char that follows the previous segment.
    char segmentLength = '\u001e';
    // Starting at -1 and incrementing first skips each length char. The first segment is chars 0
    // to 29, its length char sits at 30, and the next segment starts at 31.
    int pos = -1;
    while (true) {
      pos++;
      // The first blob is unmasked with base 72 and the second with base 123, so the two groups
      // use different keys.
      strings[count++] = decodeSegment(data.substring(pos, pos + segmentLength), 72);
      if ((pos += segmentLength) >= dataLength) {
        break;
      }
      segmentLength = data.charAt(pos);
    }
    data = "";
    dataLength = data.length();
    // The second blob starts with its own fixed first length of 0x11, which is 17.
    segmentLength = '\u0011';
    pos = -1;
    while (true) {
      pos++;
      strings[count++] = decodeSegment(data.substring(pos, pos + segmentLength), 123);
      if ((pos += segmentLength) >= dataLength) {
        break;
      }
      segmentLength = data.charAt(pos);
    }
    encodedStrings = strings;
    // Every slot starts as null and is filled on demand by decryptString.
    decodedStrings = new String[13];
  }

  public LicenseErrorResult(long key,
                            @NlsContexts.DetailedDescription @NotNull String text,
                            @NlsContexts.DetailedDescription @Nullable String rawResponse,
                            @NotNull String errorCode) {
    // The caller's key is combined with a fixed constant, so ParseException2 receives a derived
    // value rather than the raw key.
    super(text, rawResponse, key ^ 0x2981616c01c3L);
    this.errorCode = errorCode;
  }

  // The key only takes part in the calling convention; the field is returned as is.
  public @NotNull String readErrorCode(long key) {
    return errorCode;
  }

  public @NlsContexts.DetailedDescription @Nullable String describe(int receiver, byte key, int delta) {
    // The three arguments are packed into one long: receiver fills the high 32 bits, the low byte
    // of key fills bits 24 to 31, and the low 24 bits of delta fill bits 0 to 23. For example,
    // receiver 1, key 2 and delta 3 give 0x0000000102000003.
    long seed = (long) receiver << 32 | (long) key << 56 >>> 32 | (long) delta << 40 >>> 40;
    try {
      Object[] args = com.jetbrains.codeWithMe.model.m.a(seed ^ 0x24f7e542a8bbL);
      Method method = com.jetbrains.codeWithMe.model.m.d(1239093735671937791L, seed);
      // The result is whatever the reflectively obtained method returns when called on this
      // instance, cast to String.
      return (String) invoke(method, this, args);
    } catch (Throwable thrown) {
      // sneakyThrow never returns. The throw keyword is there only so the compiler accepts this
      // path as the end of the method.
      throw sneakyThrow(thrown);
    }
  }

  public static @NotNull ParseException2 fromResponse(@NlsContexts.DetailedDescription @NotNull String text,
                                                      @NotNull AbstractResponse response,
                                                      long seed) {
    // The layout here is the reverse of the packing in describe: slot_ takes the high 32 bits,
    // index_ takes bits 24 to 31, and floor_ takes the low 24 bits. errorCodeOf packs them again
    // and so recovers exactly this value.
    long nonce = seed ^ 0x45026dd3cccL;
    final int slot_ = (int) (nonce >>> 32);
    // index_ lies in 0 to 255. When errorCodeOf casts it to byte, values from 128 to 255 become
    // negative, for example 0x80 becomes -128, and that selects its flags < 0 branch.
    final int index_ = (int) (nonce << 32 >>> 56);
    final int floor_ = (int) (nonce << 40 >>> 40);
    // There are two separate keys. resolved goes to the LicenseErrorResult constructor, which
    // mixes it again with its own constant. emitted_ is passed to ParseException2 directly.
    final long resolved = seed ^ 0x3ec13af1056bL;
    final long emitted_ = seed ^ 0x17405b9d04a8L;

    int[] guard = FlowFlags.current();

    String message = response.getMessage();
    // With a non-null guard, a blank or whitespace-only message becomes null. With a null guard,
    // the message is passed through exactly as the response gave it.
    if (guard != null) {
      message = StringUtil.isEmptyOrSpaces(message) ? null : response.getMessage();
    }
    final String nextTime_ = message;

    String errorCode = errorCodeOf(slot_, (byte) index_, response, floor_);

    // A non-null code produces the subclass. Otherwise a plain ParseException2 is returned with
    // the same text and message.
    if (errorCode != null) {
      return new LicenseErrorResult(resolved, text, nextTime_, errorCode);
    }
    return new ParseException2(text, nextTime_, emitted_);
  }

  private static @Nullable String errorCodeOf(int version, byte flags, @NotNull AbstractResponse response, int salt) {
    // The packing is the same as in describe, and the cast of flags to a byte keeps bits 24 to 31
    // intact. Given the arguments from fromResponse, this value equals its nonce. licenseSeed is
    // passed on to checkLicense.
    long seed = (long) version << 32 | (long) flags << 56 >>> 32 | (long) salt << 40 >>> 40;
    long licenseSeed = seed ^ 0x70c1571edfeL;

    int[] guard = FlowFlags.current();
    // code first records whether the response is a trial response. It is later reused for the
    // license-response test and for the checkLicense result. On some paths it is finally replaced
    // by the constant that decryptString receives.
    int code = response instanceof ObtainTrialResponse ? 1 : 0;

    // Every break check jumps to the version test below the block and skips the license check.
    check:
    {
      if (flags < 0) {
        if (guard != null) {
          if (code != 0) {
            // This path is taken only with negative flags, a non-null guard and a trial response.
            // The error code is then the name of the rejection reason, or null when there is no
            // reason.
            ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
            TrialRejectedReason reason;
            try {
              Object[] args = com.jetbrains.codeWithMe.model.m.d();
              Method getter = com.jetbrains.codeWithMe.model.m.d(-22360820635715673L, seed);
              reason = (TrialRejectedReason) invoke(getter, trialResponse, args);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
            if (reason == null) {
              return null;
            }
            return reason.name();
          }
          // For a response that is not a trial response, code now records whether the response is
          // a license response.
          code = response instanceof ObtainLicenseResponse ? 1 : 0;
        }
        // Negative flags with a version of zero or less skip the license check. code keeps
        // whichever flag it had at that point.
        if (version <= 0) {
          break check;
        }
      }
      // Without a guard, no license check is made. code still holds the trial-response flag.
      if (guard == null) {
        break check;
      }
      if (code == 0) {
        return null;
      }
      // checkLicense returns false instead of throwing when its reflective chain fails. With a
      // non-negative version, that failure leads to a null error code.
      code = checkLicense(licenseSeed, (ObtainLicenseResponse) response) ? 1 : 0;
    }

    // When version is non-negative, a zero code yields null and any other code is replaced by a
    // fixed constant. When version is negative, code reaches decryptString unchanged as 0 or 1.
    if (version >= 0) {
      if (code == 0) {
        return null;
      }
      code = 1727109390 + (char) -21246;
    }
    // Only the low 32 bits of the seed are passed on. decryptString in turn uses only their low 16
    // bits when it forms the index and the key bytes.
    return decryptString(code, -1727109390 + -(char) -22888, (int) seed);
  }

  /**
   * Three reflective calls are chained here. A factory method with a null receiver is called with
   * a decrypted string, and its result is then given the response message. A no-argument method on
   * that second result supplies the Boolean that is returned.
   */
  private static boolean checkLicense(long seed, ObtainLicenseResponse response) {
    try {
      try {
        Object[] factoryArgs = com.jetbrains.codeWithMe.model.m.a(decryptString(1938001020 + 8051, 1938001020 + 6077, (int) seed));
        Method factoryMethod = com.jetbrains.codeWithMe.model.m.d(1319458313223464878L, seed);
        Object target = invoke(factoryMethod, null, factoryArgs);
        Object[] parseArgs = com.jetbrains.codeWithMe.model.m.a(response.getMessage());
        Method parseMethod = com.jetbrains.codeWithMe.model.m.d(1670516828099408846L, seed);
        Object parsed = invoke(parseMethod, target, parseArgs);
        Object[] checkArgs = com.jetbrains.codeWithMe.model.m.d();
        Method checkMethod = com.jetbrains.codeWithMe.model.m.d(1670430846222273201L, seed);
        return (Boolean) invoke(checkMethod, parsed, checkArgs);
      } catch (Throwable t) {
        ((Logger) com.jetbrains.codeWithMe.model.m.c(1684594792183539979L, seed).get(null)).error(t);
        // Any failure in the chain is logged through the Logger read from a static field and
        // reported as false. This includes a null Boolean that is unboxed on return.
        return false;
      }
    } catch (Throwable thrown) {
      // Only a throwable that escapes the inner handler reaches this point, such as one raised
      // while fetching the logger or while logging.
      throw sneakyThrow(thrown);
    }
  }

  // Calls the method and rethrows what the invoked code threw.
  private static Object invoke(Method method, Object receiver, Object[] args) throws Throwable {
    try {
      return method.invoke(receiver, args);
    } catch (InvocationTargetException e) {
      // The wrapper is unwrapped, so callers see exactly what the invoked code threw. Other
      // reflective errors, such as IllegalAccessException, propagate unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Each char is XORed with base XOR mask, where the mask cycles through seven values by position.
   * With base 72, position 0 uses 72 XOR 71, which is 15, and position 7 reuses the same mask.
   */
  private static String decodeSegment(String segment, int base) {
    char[] chars = segment.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0: mask = 71; break;
        case 1: mask = 25; break;
        case 2: mask = 22; break;
        case 3: mask = 59; break;
        case 4: mask = 63; break;
        case 5: mask = 35; break;
        default: mask = 17; break;
      }
      chars[i] = (char) (chars[i] ^ (base ^ mask));
      i++;
    } while (i < chars.length);
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  // Decodes the string at the derived index once and caches it.
  private static String decryptString(int sh, int ksh, int seed) {
    // Only the low 16 bits of sh XOR seed XOR the constant form the index. That index must land
    // within 0 to 12 for the thirteen-slot tables.
    int index = (sh ^ seed ^ 0xffffbd37) & 0xffff;
    // The cache is checked and then filled without locking. Two concurrent first calls may both
    // decode the same slot, but they store equal strings built from the same inputs.
    if (decodedStrings[index] == null) {
      char[] cs = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first char selects an offset from a fixed table of 256 entries. That
      // char is also decoded as ordinary data in the loop below.
      switch (cs[0] & 0xff) {
        case 0: offset = 168; break;
        case 1: offset = 185; break;
        case 2: offset = 226; break;
        case 3: offset = 144; break;
        case 4: offset = 176; break;
        case 5: offset = 253; break;
        case 6: offset = 210; break;
        case 7: offset = 98; break;
        case 8: offset = 114; break;
        case 9: offset = 249; break;
        case 10: offset = 127; break;
        case 11: offset = 241; break;
        case 12: offset = 197; break;
        case 13: offset = 231; break;
        case 14: offset = 89; break;
        case 15: offset = 99; break;
        case 16: offset = 112; break;
        case 17: offset = 90; break;
        case 18: offset = 88; break;
        case 19: offset = 69; break;
        case 20: offset = 120; break;
        case 21: offset = 24; break;
        case 22: offset = 14; break;
        case 23: offset = 68; break;
        case 24: offset = 60; break;
        case 25: offset = 3; break;
        case 26: offset = 196; break;
        case 27: offset = 46; break;
        case 28: offset = 225; break;
        case 29: offset = 167; break;
        case 30: offset = 94; break;
        case 31: offset = 214; break;
        case 32: offset = 153; break;
        case 33: offset = 205; break;
        case 34: offset = 209; break;
        case 35: offset = 173; break;
        case 36: offset = 4; break;
        case 37: offset = 136; break;
        case 38: offset = 142; break;
        case 39: offset = 199; break;
        case 40: offset = 86; break;
        case 41: offset = 109; break;
        case 42: offset = 212; break;
        case 43: offset = 96; break;
        case 44: offset = 74; break;
        case 45: offset = 125; break;
        case 46: offset = 143; break;
        case 47: offset = 59; break;
        case 48: offset = 236; break;
        case 49: offset = 227; break;
        case 50: offset = 44; break;
        case 51: offset = 183; break;
        case 52: offset = 102; break;
        case 53: offset = 19; break;
        case 54: offset = 242; break;
        case 55: offset = 154; break;
        case 56: offset = 45; break;
        case 57: offset = 240; break;
        case 58: offset = 204; break;
        case 59: offset = 165; break;
        case 60: offset = 51; break;
        case 61: offset = 63; break;
        case 62: offset = 48; break;
        case 63: offset = 53; break;
        case 64: offset = 49; break;
        case 65: offset = 207; break;
        case 66: offset = 152; break;
        case 67: offset = 192; break;
        case 68: offset = 159; break;
        case 69: offset = 232; break;
        case 70: offset = 216; break;
        case 71: offset = 252; break;
        case 72: offset = 251; break;
        case 73: offset = 116; break;
        case 74: offset = 37; break;
        case 75: offset = 26; break;
        case 76: offset = 254; break;
        case 77: offset = 223; break;
        case 78: offset = 141; break;
        case 79: offset = 161; break;
        case 80: offset = 178; break;
        case 81: offset = 189; break;
        case 82: offset = 132; break;
        case 83: offset = 61; break;
        case 84: offset = 171; break;
        case 85: offset = 54; break;
        case 86: offset = 84; break;
        case 87: offset = 135; break;
        case 88: offset = 149; break;
        case 89: offset = 224; break;
        case 90: offset = 158; break;
        case 91: offset = 124; break;
        case 92: offset = 119; break;
        case 93: offset = 130; break;
        case 94: offset = 91; break;
        case 95: offset = 6; break;
        case 96: offset = 115; break;
        case 97: offset = 20; break;
        case 98: offset = 92; break;
        case 99: offset = 2; break;
        case 100: offset = 13; break;
        case 101: offset = 0; break;
        case 102: offset = 169; break;
        case 103: offset = 85; break;
        case 104: offset = 36; break;
        case 105: offset = 39; break;
        case 106: offset = 186; break;
        case 107: offset = 208; break;
        case 108: offset = 103; break;
        case 109: offset = 202; break;
        case 110: offset = 104; break;
        case 111: offset = 177; break;
        case 112: offset = 133; break;
        case 113: offset = 62; break;
        case 114: offset = 21; break;
        case 115: offset = 222; break;
        case 116: offset = 122; break;
        case 117: offset = 128; break;
        case 118: offset = 80; break;
        case 119: offset = 29; break;
        case 120: offset = 47; break;
        case 121: offset = 10; break;
        case 122: offset = 78; break;
        case 123: offset = 30; break;
        case 124: offset = 38; break;
        case 125: offset = 180; break;
        case 126: offset = 193; break;
        case 127: offset = 105; break;
        case 128: offset = 220; break;
        case 129: offset = 35; break;
        case 130: offset = 77; break;
        case 131: offset = 160; break;
        case 132: offset = 243; break;
        case 133: offset = 22; break;
        case 134: offset = 190; break;
        case 135: offset = 170; break;
        case 136: offset = 67; break;
        case 137: offset = 7; break;
        case 138: offset = 52; break;
        case 139: offset = 217; break;
        case 140: offset = 219; break;
        case 141: offset = 117; break;
        case 142: offset = 79; break;
        case 143: offset = 155; break;
        case 144: offset = 33; break;
        case 145: offset = 87; break;
        case 146: offset = 97; break;
        case 147: offset = 118; break;
        case 148: offset = 175; break;
        case 149: offset = 182; break;
        case 150: offset = 43; break;
        case 151: offset = 137; break;
        case 152: offset = 25; break;
        case 153: offset = 70; break;
        case 154: offset = 166; break;
        case 155: offset = 100; break;
        case 156: offset = 57; break;
        case 157: offset = 206; break;
        case 158: offset = 162; break;
        case 159: offset = 233; break;
        case 160: offset = 101; break;
        case 161: offset = 234; break;
        case 162: offset = 151; break;
        case 163: offset = 58; break;
        case 164: offset = 107; break;
        case 165: offset = 188; break;
        case 166: offset = 239; break;
        case 167: offset = 82; break;
        case 168: offset = 247; break;
        case 169: offset = 191; break;
        case 170: offset = 184; break;
        case 171: offset = 111; break;
        case 172: offset = 23; break;
        case 173: offset = 139; break;
        case 174: offset = 194; break;
        case 175: offset = 156; break;
        case 176: offset = 198; break;
        case 177: offset = 40; break;
        case 178: offset = 230; break;
        case 179: offset = 129; break;
        case 180: offset = 250; break;
        case 181: offset = 229; break;
        case 182: offset = 123; break;
        case 183: offset = 15; break;
        case 184: offset = 203; break;
        case 185: offset = 174; break;
        case 186: offset = 201; break;
        case 187: offset = 65; break;
        case 188: offset = 146; break;
        case 189: offset = 56; break;
        case 190: offset = 110; break;
        case 191: offset = 113; break;
        case 192: offset = 17; break;
        case 193: offset = 235; break;
        case 194: offset = 50; break;
        case 195: offset = 55; break;
        case 196: offset = 200; break;
        case 197: offset = 108; break;
        case 198: offset = 73; break;
        case 199: offset = 76; break;
        case 200: offset = 172; break;
        case 201: offset = 211; break;
        case 202: offset = 8; break;
        case 203: offset = 1; break;
        case 204: offset = 18; break;
        case 205: offset = 66; break;
        case 206: offset = 12; break;
        case 207: offset = 140; break;
        case 208: offset = 28; break;
        case 209: offset = 32; break;
        case 210: offset = 150; break;
        case 211: offset = 164; break;
        case 212: offset = 148; break;
        case 213: offset = 75; break;
        case 214: offset = 195; break;
        case 215: offset = 218; break;
        case 216: offset = 134; break;
        case 217: offset = 81; break;
        case 218: offset = 245; break;
        case 219: offset = 72; break;
        case 220: offset = 71; break;
        case 221: offset = 42; break;
        case 222: offset = 41; break;
        case 223: offset = 27; break;
        case 224: offset = 221; break;
        case 225: offset = 181; break;
        case 226: offset = 121; break;
        case 227: offset = 138; break;
        case 228: offset = 248; break;
        case 229: offset = 34; break;
        case 230: offset = 16; break;
        case 231: offset = 131; break;
        case 232: offset = 9; break;
        case 233: offset = 246; break;
        case 234: offset = 106; break;
        case 235: offset = 64; break;
        case 236: offset = 238; break;
        case 237: offset = 157; break;
        case 238: offset = 255; break;
        case 239: offset = 31; break;
        case 240: offset = 213; break;
        case 241: offset = 163; break;
        case 242: offset = 179; break;
        case 243: offset = 244; break;
        case 244: offset = 126; break;
        case 245: offset = 147; break;
        case 246: offset = 237; break;
        case 247: offset = 11; break;
        case 248: offset = 228; break;
        case 249: offset = 95; break;
        case 250: offset = 215; break;
        case 251: offset = 5; break;
        case 252: offset = 145; break;
        case 253: offset = 187; break;
        case 254: offset = 83; break;
        default: offset = 93; break;
      }
      // The low byte of ksh XOR seed gives the even key and the next byte gives the odd key, and
      // both are reduced by the offset. A negative result wraps into 0 to 255: a low byte of 16
      // with offset 168 gives -152 plus 256, which is 104.
      int mixed = ksh ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by
      // three within eight bits and XORed with the decoded char. A key of 104 rotates to 13, and
      // every later char of that parity depends on the earlier ones.
      for (int i = 0; i < cs.length; i++) {
        if (i % 2 == 0) {
          cs[i] = (char) (cs[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[i]) & 0xff;
        } else {
          cs[i] = (char) (cs[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[i]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls with the same index return it without
      // decoding again.
      decodedStrings[index] = new String(cs).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast to T lets a checked Throwable leave methods that do not declare it, because
   * T is inferred as RuntimeException at each call site. The method always throws, and its return
   * type exists only so callers can write throw sneakyThrow.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
