/*
 * Extends LicenseResult with a non-null reason string and builds it from a license-server
 * response. create() asks a method, looked up through MemberLookup, for a reason; a non-null
 * answer yields a LicenseStatus, and null yields a plain LicenseResult. A 64-bit key travels
 * between methods either whole or split into an int high part, a short middle part and an int low
 * part, and each receiver rejoins the parts with the same shift formula. describeReason and
 * isValid produce the reason and the validity flag, and decode turns numeric pairs into strings
 * held in a lazily filled cache that the static initializer sets up. Every public and private
 * method routes any Throwable through sneakyThrow, so failures reach callers unwrapped.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.LicenseResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A LicenseResult that also carries a reason string, created by create() only when a reason was
 * found.
 */
public final class LicenseStatus extends LicenseResult {
  /**
   * Assigned once in the constructor and never changed afterwards; it is read only through the
   * reflective field access in resolve().
   */
  private final @NotNull String reason;

  /**
   * Takes the key as three parts and rejoins them before passing it on. For example, keyHigh 1,
   * keyMiddle (short)0xABCD and keyLow 0x1234 give 0x1ABCD1234. The short's sign extension is
   * removed by shifting left 48 and then right 32, and keyLow is masked to its low 16 bits the
   * same way. The result is XORed with a fixed constant before it reaches the base class.
   */
  public LicenseStatus(int keyHigh, short keyMiddle, @NlsContexts.DetailedDescription @NotNull String message,
                       @NlsContexts.DetailedDescription @Nullable String details, @NotNull String reason, int keyLow) {
    // the three key parts are joined back into one long key for the base class
    super(message, ((long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ 0x610d8e858789L, details);
    this.reason = reason;
  }

  /**
   * Derives three keys from one input key, each by XOR with its own constant: one for the reason
   * lookup, one for a LicenseStatus and one for a plain LicenseResult. The reflective reason call
   * decides which of the two result types is returned.
   */
  public static @NotNull LicenseResult create(@NlsContexts.DetailedDescription @NotNull String message, long key,
                                              @NotNull AbstractResponse response) {
    try {
      long reasonKey = key ^ 0x69b715eb5529L;
      long statusKey = key ^ 0x2ce5b13736b6L;
      // Splits statusKey into bits 63–32, 31–16 and 15–0. The constructor's rejoin formula is the
      // exact inverse, so the same value is rebuilt inside it.
      int keyHigh = (int)(statusKey >>> 32);
      int keyMiddle = (int)(statusKey << 32 >>> 48);
      int keyLow = (int)(statusKey << 48 >>> 48);
      long resultKey = key ^ 0x4de83fb2b13fL;
      boolean checksEnabled = RuntimeChecks.enabled();
      String details = response.getMessage();
      // With checks enabled, a message that is empty or only whitespace becomes null details.
      // Without checks, the raw message is kept even when it is blank.
      if (checksEnabled) {
        details = StringUtil.isEmptyOrSpaces(details) ? null : response.getMessage();
      }
      // members are resolved reflectively from their lookup keys
      Object[] arguments = MemberLookup.arguments(reasonKey, response);
      Method method = MemberLookup.method(4011509547741790938L, key);
      String reason;
      try {
        reason = (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the outer catch rethrows the exception the invoked
        // code actually raised.
        throw e.getTargetException();
      }
      // A non-null reason selects the richer LicenseStatus built from the split statusKey.
      // Otherwise only message, resultKey and details survive.
      if (reason != null) {
        return new LicenseStatus(keyHigh, (short)keyMiddle, message, details, reason, keyLow);
      }
      return new LicenseResult(message, resultKey, details);
    }
    catch (Throwable thrown) {
      // sneakyThrow never returns normally; the "throw" keyword only satisfies the compiler's flow
      // analysis.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a reason string or null. For a trial response with a non-negative key and checks not
   * suppressed, it returns the name of the trial rejection reason. For a license response, a
   * reflective Boolean check decides between null and a string from decode.
   */
  private static @Nullable String describeReason(long key, @NotNull AbstractResponse response) {
    try {
      long partsKey = key ^ 0x189af17cccf7L;
      // partsKey is split into the same three parts as in create(), ready to pass to a method with
      // isValid's parameter order.
      int keyHigh = (int)(partsKey >>> 32);
      int keyMiddle = (int)(partsKey << 32 >>> 48);
      int keyLow = (int)(partsKey << 48 >>> 48);
      boolean checksSuppressed = RuntimeChecks.suppressed();
      // selector is reused as a 0/1 flag: first for "is a trial response", then "is a license
      // response", then the Boolean check result, and finally as the bootstrap value for decode.
      int selector = response instanceof ObtainTrialResponse ? 1 : 0;
      if (key >= 0L && !checksSuppressed) {
        if (selector != 0) {
          ObtainTrialResponse trialResponse = (ObtainTrialResponse)response;
          Object[] arguments = MemberLookup.noArguments();
          Method method = MemberLookup.method(7098571289586792093L, key);
          TrialRejectedReason rejectedReason;
          try {
            rejectedReason = (TrialRejectedReason)method.invoke(trialResponse, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null rejection reason maps to null; otherwise the enum constant's name() is
          // returned, so renaming a constant changes this string.
          return rejectedReason == null ? null : rejectedReason.name();
        }
        selector = response instanceof ObtainLicenseResponse ? 1 : 0;
      }
      // When checks are suppressed, the type test and the reflective check are both skipped, and
      // selector keeps whatever value it already had.
      if (!checksSuppressed) {
        if (selector == 0) {
          return null;
        }
        // The argument order (int, ObtainLicenseResponse, short, int) matches isValid's
        // parameters, and the three key parts come from partsKey.
        Object[] arguments = MemberLookup.arguments(keyHigh, (ObtainLicenseResponse)response, (short)keyMiddle, keyLow);
        Method method = MemberLookup.method(7098623575485287959L, key);
        try {
          // A false result becomes selector 0, which yields null below when the key is
          // non-negative.
          selector = ((Boolean)method.invoke(null, arguments)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L) {
        if (selector == 0) {
          return null;
        }
        // For a non-negative key that passed the check, selector is replaced by a fixed value so
        // that decode's slot depends only on that value and the key. For a negative key, the 0/1
        // selector itself is passed on.
        selector = -1970637450 - -(char)-9819;
      }
      // The low 32 bits of key take part in decode's slot choice, so the same selector with a
      // different key can address a different entry.
      return decode(selector, -1970637450 - -(char)-2572, (int)key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rejoins the key, builds a helper object from a decoded string, feeds it the response message
   * and returns the Boolean the resulting object reports. All three steps are resolved through
   * MemberLookup from fixed ids plus the key.
   */
  private static boolean isValid(int keyHigh, ObtainLicenseResponse response, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      try {
        // decode's slot here comes from the two constant expressions XORed with the low 32 bits of
        // the rejoined key.
        Object[] arguments = MemberLookup.arguments(decode(2079818760 - 27, -2079818760 - 17077, (int)key));
        Method method = MemberLookup.method(-5875760798501548923L, key);
        Object holder;
        try {
          // Static invocation (null receiver): the result is the object that the next call is made
          // on.
          holder = method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArguments = MemberLookup.arguments(response.getMessage());
        Method messageMethod = MemberLookup.method(-6117333481775980671L, key);
        Object checker;
        try {
          checker = messageMethod.invoke(holder, messageArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArguments = MemberLookup.noArguments();
        Method resultMethod = MemberLookup.method(-6118930419560586786L, key);
        try {
          // The Boolean is unboxed inside the inner try. A null result, like any other failure in
          // the three calls, is caught below, logged and reported as false.
          return (Boolean)resultMethod.invoke(checker, resultArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        ((Logger)MemberLookup.field(-6101018116885667232L, key).get(null)).error(e);
        // Errors in the check never escape as exceptions; they are logged through a Logger read
        // from a static field and turned into false. Only a failure of that logging lookup reaches
        // the outer catch.
        return false;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a String field of this instance, located by MemberLookup from a fixed id and the given
   * source value.
   */
  public @NotNull String resolve(long source) {
    try {
      return (String)MemberLookup.field(6128599020529887438L, source).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rejoins the three key parts with the same formula as the constructor, then calls a method on
   * this instance with the key XORed by a constant and returns its String result.
   */
  @NlsContexts.DetailedDescription
  @Nullable
  public String getDetails(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      Object[] arguments = MemberLookup.arguments(key ^ 0x49879480237L);
      Method method = MemberLookup.method(4674988161684627023L, key);
      try {
        return (String)method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

    /**
     * Maps a bootstrap value and a length key, both mixed with keyXor, to a string. Entries are
     * decoded on first use and cached per slot, so later calls with the same slot return the
     * identical interned instance.
     */
    private static String decode(int bootstrapKey, int lengthKey, int keyXor) {
          // The slot is masked to 16 bits, but strings and cache hold 13 entries, so callers must
          // produce a slot from 0 to 12 or the array access throws.
          final int keySlot = (bootstrapKey ^ keyXor ^ 0x2901) & 0xFFFF;

          if (cache[keySlot] == null) {
              char[] buffer = strings[keySlot].toCharArray();

              int keyBase;

              // The low byte of the first encoded character picks keyBase, a value from 0 to 255.
              // The default arm covers 255, the one byte value not listed.
              switch (buffer[0] & 0xFF) {
                  case 0: keyBase = 163; break;
                  case 1: keyBase = 79; break;
                  case 2: keyBase = 54; break;
                  case 3: keyBase = 60; break;
                  case 4: keyBase = 171; break;
                  case 5: keyBase = 1; break;
                  case 6: keyBase = 115; break;
                  case 7: keyBase = 143; break;
                  case 8: keyBase = 167; break;
                  case 9: keyBase = 53; break;
                  case 10: keyBase = 219; break;
                  case 11: keyBase = 83; break;
                  case 12: keyBase = 82; break;
                  case 13: keyBase = 113; break;
                  case 14: keyBase = 52; break;
                  case 15: keyBase = 6; break;
                  case 16: keyBase = 133; break;
                  case 17: keyBase = 221; break;
                  case 18: keyBase = 239; break;
                  case 19: keyBase = 166; break;
                  case 20: keyBase = 153; break;
                  case 21: keyBase = 177; break;
                  case 22: keyBase = 247; break;
                  case 23: keyBase = 162; break;
                  case 24: keyBase = 123; break;
                  case 25: keyBase = 95; break;
                  case 26: keyBase = 51; break;
                  case 27: keyBase = 155; break;
                  case 28: keyBase = 80; break;
                  case 29: keyBase = 218; break;
                  case 30: keyBase = 107; break;
                  case 31: keyBase = 47; break;
                  case 32: keyBase = 185; break;
                  case 33: keyBase = 93; break;
                  case 34: keyBase = 235; break;
                  case 35: keyBase = 205; break;
                  case 36: keyBase = 169; break;
                  case 37: keyBase = 32; break;
                  case 38: keyBase = 184; break;
                  case 39: keyBase = 9; break;
                  case 40: keyBase = 20; break;
                  case 41: keyBase = 135; break;
                  case 42: keyBase = 214; break;
                  case 43: keyBase = 238; break;
                  case 44: keyBase = 118; break;
                  case 45: keyBase = 191; break;
                  case 46: keyBase = 96; break;
                  case 47: keyBase = 148; break;
                  case 48: keyBase = 117; break;
                  case 49: keyBase = 204; break;
                  case 50: keyBase = 130; break;
                  case 51: keyBase = 217; break;
                  case 52: keyBase = 187; break;
                  case 53: keyBase = 136; break;
                  case 54: keyBase = 216; break;
                  case 55: keyBase = 77; break;
                  case 56: keyBase = 63; break;
                  case 57: keyBase = 152; break;
                  case 58: keyBase = 84; break;
                  case 59: keyBase = 11; break;
                  case 60: keyBase = 157; break;
                  case 61: keyBase = 222; break;
                  case 62: keyBase = 188; break;
                  case 63: keyBase = 134; break;
                  case 64: keyBase = 232; break;
                  case 65: keyBase = 246; break;
                  case 66: keyBase = 201; break;
                  case 67: keyBase = 58; break;
                  case 68: keyBase = 109; break;
                  case 69: keyBase = 49; break;
                  case 70: keyBase = 139; break;
                  case 71: keyBase = 145; break;
                  case 72: keyBase = 71; break;
                  case 73: keyBase = 86; break;
                  case 74: keyBase = 41; break;
                  case 75: keyBase = 100; break;
                  case 76: keyBase = 111; break;
                  case 77: keyBase = 70; break;
                  case 78: keyBase = 76; break;
                  case 79: keyBase = 233; break;
                  case 80: keyBase = 245; break;
                  case 81: keyBase = 252; break;
                  case 82: keyBase = 2; break;
                  case 83: keyBase = 193; break;
                  case 84: keyBase = 26; break;
                  case 85: keyBase = 68; break;
                  case 86: keyBase = 230; break;
                  case 87: keyBase = 223; break;
                  case 88: keyBase = 48; break;
                  case 89: keyBase = 33; break;
                  case 90: keyBase = 175; break;
                  case 91: keyBase = 28; break;
                  case 92: keyBase = 251; break;
                  case 93: keyBase = 250; break;
                  case 94: keyBase = 101; break;
                  case 95: keyBase = 227; break;
                  case 96: keyBase = 112; break;
                  case 97: keyBase = 102; break;
                  case 98: keyBase = 168; break;
                  case 99: keyBase = 132; break;
                  case 100: keyBase = 92; break;
                  case 101: keyBase = 173; break;
                  case 102: keyBase = 126; break;
                  case 103: keyBase = 125; break;
                  case 104: keyBase = 225; break;
                  case 105: keyBase = 64; break;
                  case 106: keyBase = 224; break;
                  case 107: keyBase = 46; break;
                  case 108: keyBase = 122; break;
                  case 109: keyBase = 50; break;
                  case 110: keyBase = 170; break;
                  case 111: keyBase = 183; break;
                  case 112: keyBase = 237; break;
                  case 113: keyBase = 114; break;
                  case 114: keyBase = 206; break;
                  case 115: keyBase = 99; break;
                  case 116: keyBase = 42; break;
                  case 117: keyBase = 91; break;
                  case 118: keyBase = 78; break;
                  case 119: keyBase = 202; break;
                  case 120: keyBase = 98; break;
                  case 121: keyBase = 150; break;
                  case 122: keyBase = 59; break;
                  case 123: keyBase = 181; break;
                  case 124: keyBase = 199; break;
                  case 125: keyBase = 55; break;
                  case 126: keyBase = 240; break;
                  case 127: keyBase = 8; break;
                  case 128: keyBase = 110; break;
                  case 129: keyBase = 18; break;
                  case 130: keyBase = 128; break;
                  case 131: keyBase = 172; break;
                  case 132: keyBase = 131; break;
                  case 133: keyBase = 198; break;
                  case 134: keyBase = 158; break;
                  case 135: keyBase = 138; break;
                  case 136: keyBase = 75; break;
                  case 137: keyBase = 144; break;
                  case 138: keyBase = 66; break;
                  case 139: keyBase = 45; break;
                  case 140: keyBase = 220; break;
                  case 141: keyBase = 140; break;
                  case 142: keyBase = 189; break;
                  case 143: keyBase = 200; break;
                  case 144: keyBase = 120; break;
                  case 145: keyBase = 0; break;
                  case 146: keyBase = 255; break;
                  case 147: keyBase = 12; break;
                  case 148: keyBase = 89; break;
                  case 149: keyBase = 29; break;
                  case 150: keyBase = 234; break;
                  case 151: keyBase = 17; break;
                  case 152: keyBase = 87; break;
                  case 153: keyBase = 5; break;
                  case 154: keyBase = 25; break;
                  case 155: keyBase = 142; break;
                  case 156: keyBase = 35; break;
                  case 157: keyBase = 151; break;
                  case 158: keyBase = 174; break;
                  case 159: keyBase = 210; break;
                  case 160: keyBase = 34; break;
                  case 161: keyBase = 62; break;
                  case 162: keyBase = 23; break;
                  case 163: keyBase = 161; break;
                  case 164: keyBase = 106; break;
                  case 165: keyBase = 249; break;
                  case 166: keyBase = 21; break;
                  case 167: keyBase = 36; break;
                  case 168: keyBase = 39; break;
                  case 169: keyBase = 190; break;
                  case 170: keyBase = 15; break;
                  case 171: keyBase = 192; break;
                  case 172: keyBase = 146; break;
                  case 173: keyBase = 44; break;
                  case 174: keyBase = 176; break;
                  case 175: keyBase = 67; break;
                  case 176: keyBase = 94; break;
                  case 177: keyBase = 207; break;
                  case 178: keyBase = 108; break;
                  case 179: keyBase = 30; break;
                  case 180: keyBase = 182; break;
                  case 181: keyBase = 90; break;
                  case 182: keyBase = 13; break;
                  case 183: keyBase = 61; break;
                  case 184: keyBase = 156; break;
                  case 185: keyBase = 194; break;
                  case 186: keyBase = 180; break;
                  case 187: keyBase = 74; break;
                  case 188: keyBase = 236; break;
                  case 189: keyBase = 14; break;
                  case 190: keyBase = 24; break;
                  case 191: keyBase = 7; break;
                  case 192: keyBase = 254; break;
                  case 193: keyBase = 149; break;
                  case 194: keyBase = 165; break;
                  case 195: keyBase = 85; break;
                  case 196: keyBase = 16; break;
                  case 197: keyBase = 203; break;
                  case 198: keyBase = 231; break;
                  case 199: keyBase = 81; break;
                  case 200: keyBase = 186; break;
                  case 201: keyBase = 196; break;
                  case 202: keyBase = 226; break;
                  case 203: keyBase = 129; break;
                  case 204: keyBase = 88; break;
                  case 205: keyBase = 104; break;
                  case 206: keyBase = 159; break;
                  case 207: keyBase = 244; break;
                  case 208: keyBase = 57; break;
                  case 209: keyBase = 213; break;
                  case 210: keyBase = 43; break;
                  case 211: keyBase = 19; break;
                  case 212: keyBase = 241; break;
                  case 213: keyBase = 65; break;
                  case 214: keyBase = 31; break;
                  case 215: keyBase = 228; break;
                  case 216: keyBase = 209; break;
                  case 217: keyBase = 4; break;
                  case 218: keyBase = 208; break;
                  case 219: keyBase = 27; break;
                  case 220: keyBase = 3; break;
                  case 221: keyBase = 69; break;
                  case 222: keyBase = 105; break;
                  case 223: keyBase = 164; break;
                  case 224: keyBase = 212; break;
                  case 225: keyBase = 248; break;
                  case 226: keyBase = 229; break;
                  case 227: keyBase = 37; break;
                  case 228: keyBase = 195; break;
                  case 229: keyBase = 137; break;
                  case 230: keyBase = 119; break;
                  case 231: keyBase = 38; break;
                  case 232: keyBase = 72; break;
                  case 233: keyBase = 127; break;
                  case 234: keyBase = 147; break;
                  case 235: keyBase = 197; break;
                  case 236: keyBase = 97; break;
                  case 237: keyBase = 116; break;
                  case 238: keyBase = 253; break;
                  case 239: keyBase = 242; break;
                  case 240: keyBase = 243; break;
                  case 241: keyBase = 215; break;
                  case 242: keyBase = 211; break;
                  case 243: keyBase = 121; break;
                  case 244: keyBase = 124; break;
                  case 245: keyBase = 178; break;
                  case 246: keyBase = 10; break;
                  case 247: keyBase = 22; break;
                  case 248: keyBase = 179; break;
                  case 249: keyBase = 141; break;
                  case 250: keyBase = 56; break;
                  case 251: keyBase = 154; break;
                  case 252: keyBase = 160; break;
                  case 253: keyBase = 40; break;
                  case 254: keyBase = 103; break;
                  default: keyBase = 73; break;
              }

              // firstKey comes from bits 7–0 of mixedKey and secondKey from bits 15–8, each minus
              // keyBase and wrapped into 0–255. For example, a low byte of 16 with keyBase 163
              // gives 16 − 163 = −147, then +256 = 109.
              int mixedKey = lengthKey ^ keyXor;
              int firstKey = (mixedKey & 0xFF) - keyBase;
              if (firstKey < 0) {
                  firstKey += 256;
              }
              int secondKey = ((mixedKey & 0xFFFF) >>> 8) - keyBase;
              if (secondKey < 0) {
                  secondKey += 256;
              }

              // even and odd characters each use their own rolling key
              for (int i = 0; i < buffer.length; i++) {
                  int part = i % 2;
                  if (part == 0) {
                      buffer[i] = (char)(buffer[i] ^ firstKey);
                      // Rotates the 8-bit key right by 3 and XORs in the character just decoded.
                      // Each later character therefore depends on every earlier one in its half,
                      // and decoding must run strictly from index 0 upward.
                      firstKey = ((firstKey >>> 3 | firstKey << 5) ^ buffer[i]) & 0xFF;
                  } else {
                      buffer[i] = (char)(buffer[i] ^ secondKey);
                      secondKey = ((secondKey >>> 3 | secondKey << 5) ^ buffer[i]) & 0xFF;
                  }
              }

              // Interning makes every decode of a slot share one String instance.
              cache[keySlot] = new String(buffer).intern();
          }
          return cache[keySlot];
    }

    /**
     * The unchecked cast to the type variable lets any Throwable, checked or not, leave a method
     * without being declared or wrapped. It always throws, and the RuntimeException return type
     * exists only so callers can write "throw sneakyThrow(x)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Encoded entries indexed by slot; filled once by the static initializer and only read
     * afterwards.
     */
    private static final String[] strings;

    /**
     * Decoded strings by slot, the same length as strings. A null entry means the slot has not
     * been decoded yet.
     */
    private static final String[] cache;

    static {
        // Holds 13 entries, matching the cache size, and both input parts together must fill
        // exactly that many.
        String[] decoded = new String[13];
        int stringCount = 0;
        String raw = "";
        int length = ""
                .length();
        char tag = '\u001e';
        int counter = -1;
        int key = 17;
        boolean lastPart = false;

        // each chunk is prefixed by its length; the first part uses key 17, the second key 3
        while (true) {
            counter++;
            // Each chunk starts right after its length character: counter is advanced past that
            // character before the substring of length tag is taken.
            String partial = raw.substring(counter, counter + tag);
            char[] data = partial.toCharArray();

            int index = 0;
            do {
                int xorKey;

                switch (index % 7) {
                    case 0: xorKey = 95; break;
                    case 1: xorKey = 125; break;
                    case 2: xorKey = 26; break;
                    case 3: xorKey = 27; break;
                    case 4: xorKey = 94; break;
                    case 5: xorKey = 49; break;
                    default: xorKey = 59; break;
                }

                // Each character is XORed with key combined with a 7-entry cycle. For example,
                // index 8 uses 8 % 7 = 1, so 125 ^ 17 = 108 in the first part.
                data[index] = (char) (data[index] ^ (key ^ xorKey));
                index++;
            } while (index < data.length);

            // Entries are stored in input order, so slot numbers follow the order of chunks across
            // both parts.
            decoded[stringCount++] = new String(data).intern();

            // After moving past a chunk, a remaining character is the next chunk's length.
            // Otherwise the current part is finished.
            if ((counter += tag) < length) {
                tag = raw.charAt(counter);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switching to the second part resets position and length, sets the first chunk length
            // to 17 and marks this part as the last one, so the next exhaustion ends the loop.
            raw = "";
            length = ""
                    .length();
            tag = '\u0011';
            counter = -1;
            key = 3;
            lastPart = true;
        }

        strings = decoded;
        // Starts with all entries empty, so each slot is decoded on its first decode call.
        cache = new String[13];
    }
}
