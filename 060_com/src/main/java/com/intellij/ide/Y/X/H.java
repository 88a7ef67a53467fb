/*
 * Subclass of h that decides, when X runs without force, whether to run a notification through the
 * application or fall through to the parent's X. Almost every step goes through tp: tp.a builds
 * argument arrays, tp.d resolves a Method and tp.c a field, each from a numeric id plus a call
 * key, and the results are invoked reflectively. The constructor rebuilds a 64-bit key from three
 * split parameters, hands re-split pieces of it to h, and stores two boolean check results on this
 * instance. decodeString and the static block supply lazily decoded constant strings to the static
 * checks X and Y.
 */
package com.intellij.ide.Y.X;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class H extends h {
  // Both flags are read by name through the reflective tp accessors, so the names must stay.
  private final boolean W;
  private final boolean h;

  /**
   * Takes the call key split into marketingName (high 32 bits), classicUntil and retention (two
   * 16-bit parts); the remaining parameters go to h unchanged.
   */
  H(
    XM eapFeedbackNotifier,
    String signatureId, @NotNull int marketingName, @NotNull char classicUntil,
    @NotNull com.intellij.ide.Y.m triggerScope,
    @NotNull com.intellij.ide.Y.F.@NlsContexts.DetailedDescription XE targetScope, char retention,
    com.intellij.ide.Y.F.l parent, @NlsContexts.DetailedDescription com.intellij.ide.Y.J secondaryParams,
    String testSignatureId
  ) {
    // Java requires the super call first, so the key is rebuilt inline: it is XORed with a
    // constant and split back into an int and two chars by the same shifts packKey uses.
    // testSignatureId reaches h only when isAllowed rejects it; otherwise h receives null.
    super(eapFeedbackNotifier, signatureId,
          (int) ((packKey(marketingName, classicUntil, retention) ^ 0x2edafdd0b00aL) >>> 32),
          triggerScope, targetScope,
          (char) ((packKey(marketingName, classicUntil, retention) ^ 0x2edafdd0b00aL) << 32 >>> 48),
          parent, secondaryParams,
          (char) ((packKey(marketingName, classicUntil, retention) ^ 0x2edafdd0b00aL) << 48 >>> 48),
          isAllowed(testSignatureId, packKey(marketingName, classicUntil, retention) ^ 0x79013528e8ecL)
          ? null
          : testSignatureId);
    // Same key the super call used, now kept in a local so the two derived keys below can be
    // computed once.
    long key = packKey(marketingName, classicUntil, retention);
    long cacheKey = key ^ 0x3e03bfdf58ffL;
    long fallbackKey = key ^ 0x1747601e40bfL;
    try {
      // The argument order (String, long) has the same shape as the static X below, and the
      // fallback arguments (long, String) match Y.
      Object[] cacheArgs = tp.a(testSignatureId, cacheKey);
      Method cacheCheck = tp.d(-846357452243416171L, key);
      boolean cacheResult;
      try {
        // A null receiver means the resolved method must be static; the Boolean result is unboxed,
        // so a null return would throw here.
        cacheResult = (Boolean) cacheCheck.invoke(null, cacheArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the callee's own exception instead of the reflective wrapper, so
        // callers see the original failure.
        throw e.getTargetException();
      }
      // Both final fields are assigned on this single path; any failure leaves the constructor
      // through sneakyThrow, so no half-built instance is returned.
      W = cacheResult;
      Object[] fallbackArgs = tp.a(fallbackKey, testSignatureId);
      Method fallbackCheck = tp.d(-846129780283168939L, key);
      boolean fallbackResult;
      try {
        fallbackResult = (Boolean) fallbackCheck.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h = fallbackResult;
    } catch (Throwable exception) {
      // Lets checked exceptions from the reflective calls escape a constructor that declares none.
      throw sneakyThrow(exception);
    }
  }

  // Rebuilds the call key that is spread over an int and two char parameters.
  private static long packKey(int high, char middle, char low) {
    // Places high in bits 32 to 63, middle in bits 16 to 31 and low in bits 0 to 15. For example
    // high 1, middle 2, low 3 give 0x0000000100020003; the casts to long come before the shifts so
    // no bits are lost.
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  /**
   * Overrides h's X and may replace the parent's behaviour with a notification when force is false
   * and the action check fails.
   */
  @Override
  public void X(boolean force, long key) {
    try {
      // Each derived key is XORed with its own constant; lookupKey and checkKey are split into
      // int, char, char because the methods they feed take the key in that three-part form.
      long lookupKey = key ^ 0x740332d38ebL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long resolveKey = key ^ 0x40739b64b8d0L;
      long bindKey = key ^ 0xc3cbc502f5dL;
      long checkKey = key ^ 0x7d62c6d7606cL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      // XOR with zero leaves the key unchanged, so the parent receives the caller's key as is.
      long superKey = key ^ 0L;
      String guard = XR.Y_3();
      // When the guard string is null the method returns at once, and not even the parent's X
      // runs.
      if (guard == null) {
        return;
      }

      // With force set, the whole lookup is skipped and only the parent's X runs.
      if (!force) {
        Object found = this;
        if (key > 0L) {
          // Reads two boolean fields of this instance reflectively; if both are false there is
          // nothing to check and the parent handles the call.
          if (!tp.c(3292899344108802802L, key).getBoolean(this)
              && !tp.c(3292973575386482536L, key).getBoolean(this)) {
            super.X(force, superKey);
            return;
          }
          // The outer object is read from a field of this, and the registry from a field of that
          // outer object; the lookup then runs on the registry with the split lookupKey.
          Object outer = tp.c(3292475452042131661L, key).get(this);
          Object registry = tp.c(2913878588273422583L, key).get(outer);
          Object[] lookupArgs = tp.a(lookupHigh, (char) lookupMid, (char) lookupLow);
          Method lookup = tp.d(2907852728455070358L, key);
          try {
            found = lookup.invoke(registry, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        com.intellij.ide.Y.y entry = (com.intellij.ide.Y.y) found;

        n actionResult;
        Object resolved = entry;
        // A missing entry takes the default result from a static field, since get(null) only works
        // on static fields.
        if (key > 0L && entry == null) {
          actionResult = (n) tp.c(2915176741555280776L, key).get(null);
        } else {
          if (key > 0L) {
            Object[] noArgs = tp.d();
            Method resolve = tp.d(2915643997599918075L, key);
            try {
              // Resolving the entry with no arguments yields the target object that decides which
              // branch runs next.
              resolved = resolve.invoke(entry, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          com.intellij.X.O.f target = (com.intellij.X.O.f) resolved;
          if (target != null) {
            // The outer field is read twice, once as the receiver of bind and once to reach the
            // registry that supplies the context.
            Object outer = tp.c(3292475452042131661L, key).get(this);
            Object outerForContext = tp.c(3292475452042131661L, key).get(this);
            Object registry = tp.c(2913878588273422583L, key).get(outerForContext);
            Object[] contextArgs = tp.a(resolveKey);
            Method contextMethod = tp.d(2908439561071550501L, key);
            Object context;
            try {
              context = contextMethod.invoke(registry, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Binding receives the key, the context from the registry and the entry itself, and
            // its result becomes the action result checked below.
            Object[] bindArgs = tp.a(bindKey, context, entry);
            Method bind = tp.d(2912638112104548523L, key);
            try {
              actionResult = (n) bind.invoke(outer, bindArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // A null target falls back to the same static default used for a missing entry.
            actionResult = (n) tp.c(2915176741555280776L, key).get(null);
          }
        }

        Object status = guard;
        if (key >= 0L) {
          // The check runs on the action result with checkKey split into int, char, char; its
          // Boolean outcome decides between notifying and delegating.
          Object[] checkArgs = tp.a(checkHigh, (char) checkMid, (char) checkLow);
          Method check = tp.d(2914071946214483917L, key);
          try {
            status = check.invoke(actionResult, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A false check runs notifyListeners through the application and returns, so the parent's
        // X is not called on this path.
        if (!(Boolean) status) {
          Application app = ApplicationManager.getApplication();
          // The method reference is bound to this, so the later run notifies for this instance.
          Object[] runArgs = tp.a((Runnable) this::notifyListeners);
          Method run = tp.d(2899320787137703388L, key);
          try {
            run.invoke(app, runArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Reached when force is set or when the check passes.
      super.X(force, superKey);
    } catch (Throwable exception) {
      throw sneakyThrow(exception);
    }
  }

  /**
   * Runs a first static check on sig; if it passes, or if the guard string is null, its answer is
   * final, otherwise a second check decides. Both checks get keys derived from key by XOR with
   * separate constants.
   */
  private static boolean isAllowed(String sig, long key) {
    try {
      long firstKey = key ^ 0x47028af7b013L;
      long secondKey = key ^ 0x6e465536a853L;
      String guard = XR.Y_3();
      Object[] firstArgs = tp.a(sig, firstKey);
      Method first = tp.d(2066408274444297081L, key);
      boolean allowed;
      try {
        allowed = (Boolean) first.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null guard the second check never runs, even when the first one failed.
      if (guard == null) {
        return allowed;
      }
      if (allowed) {
        return true;
      }
      // Same argument order, (long, String), as the static Y.
      Object[] secondArgs = tp.a(secondKey, sig);
      Method second = tp.d(2066457833976582073L, key);
      try {
        allowed = (Boolean) second.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return allowed;
    } catch (Throwable exception) {
      // Rethrows any failure unchecked, so the constructor that calls this during its super call
      // needs no handler.
      throw sneakyThrow(exception);
    }
  }

  // Only reached reflectively through tp, so the name must stay.
  private static boolean X(String sig, long key) {
    try {
      // The string argument comes from decodeString with two fixed values and the low 32 bits of
      // key, so a different key yields a different string from the same call site.
      Object[] args = tp.a(decodeString(-563469930 - -(char) -7796, -563338860 + -(char) -23927, (int) key), sig);
      Method method = tp.d(-6243861294471597241L, key);
      try {
        // Invoked with a null receiver, so the resolved method is static; its Boolean result is
        // unboxed and returned.
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable exception) {
      throw sneakyThrow(exception);
    }
  }

  // Only reached reflectively through tp, so the name must stay.
  private static boolean Y(long key, String sig) {
    try {
      // Same shape as X above, with its own fixed decode values and method id; only the key order
      // in the signature differs.
      Object[] args = tp.a(decodeString(27917910 + 7437, 27917910 + 24064, (int) key), sig);
      Method method = tp.d(-5685389362943710457L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable exception) {
      throw sneakyThrow(exception);
    }
  }

  /**
   * Runs later through the application, so it takes no parameters and derives every key from a
   * fixed constant instead of a caller's key.
   */
  private void notifyListeners() {
    try {
      long key = 112690605000044L;
      long sourceKey = key ^ 0x1cdc01698004L;
      long contextKey = key ^ 0x4dd70536913L;
      long notifyKey = key ^ 0x2c28db12d801L;
      int notifyHigh = (int) (notifyKey >>> 32);
      int notifyMid = (int) (notifyKey << 32 >>> 48);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      // The outer field is read once to find the source object that receives the final call, and
      // again below to reach the registry.
      Object outer = tp.c(82838099348493402L, key).get(this);
      Object[] sourceArgs = tp.a(sourceKey);
      Method sourceMethod = tp.d(336160459266918061L, key);
      Object source;
      try {
        source = sourceMethod.invoke(outer, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object outerForContext = tp.c(82838099348493402L, key).get(this);
      Object registry = tp.c(353349048801188960L, key).get(outerForContext);
      Object[] contextArgs = tp.a(contextKey);
      Method contextMethod = tp.d(353744434769198070L, key);
      Object context;
      try {
        context = contextMethod.invoke(registry, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are the context, the split notifyKey with a false flag between its int and char
      // parts, and a boolean field of this instance read at call time.
      Object[] notifyArgs = tp.a(context, notifyHigh, false, (char) notifyMid, (char) notifyLow,
                                 tp.c(82624108491959295L, key).getBoolean(this));
      Method notifyMethod = tp.d(335955543960032541L, key);
      try {
        notifyMethod.invoke(source, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable exception) {
      throw sneakyThrow(exception);
    }
  }

  /**
   * Returns the string for a slot, decoding it on first use and caching the result in
   * decodedStrings.
   */
  private static String decodeString(int index, int indexMix, int decodingKey) {
    // Only the low 16 bits of the mixed value select the slot in the string tables.
    int stringIndex = (index ^ decodingKey ^ 0xffffabd6) & 0xffff;
    // A slot is decoded once; later calls with the same slot return the cached string.
    if (decodedStrings[stringIndex] == null) {
      char[] ascii = encodedStrings[stringIndex].toCharArray();
      int offset;
      // The low byte of the first encoded character selects an offset; cases cover 0 to 254 and
      // the default covers 255, so every byte value has one.
      switch (ascii[0] & 0xff) {
        case 0: offset = 136; break;
        case 1: offset = 184; break;
        case 2: offset = 188; break;
        case 3: offset = 0; break;
        case 4: offset = 23; break;
        case 5: offset = 149; break;
        case 6: offset = 57; break;
        case 7: offset = 117; break;
        case 8: offset = 118; break;
        case 9: offset = 123; break;
        case 10: offset = 15; break;
        case 11: offset = 92; break;
        case 12: offset = 174; break;
        case 13: offset = 55; break;
        case 14: offset = 67; break;
        case 15: offset = 65; break;
        case 16: offset = 86; break;
        case 17: offset = 161; break;
        case 18: offset = 53; break;
        case 19: offset = 221; break;
        case 20: offset = 209; break;
        case 21: offset = 60; break;
        case 22: offset = 200; break;
        case 23: offset = 9; break;
        case 24: offset = 182; break;
        case 25: offset = 230; break;
        case 26: offset = 133; break;
        case 27: offset = 154; break;
        case 28: offset = 48; break;
        case 29: offset = 150; break;
        case 30: offset = 146; break;
        case 31: offset = 34; break;
        case 32: offset = 218; break;
        case 33: offset = 126; break;
        case 34: offset = 202; break;
        case 35: offset = 172; break;
        case 36: offset = 47; break;
        case 37: offset = 143; break;
        case 38: offset = 90; break;
        case 39: offset = 125; break;
        case 40: offset = 164; break;
        case 41: offset = 49; break;
        case 42: offset = 162; break;
        case 43: offset = 175; break;
        case 44: offset = 138; break;
        case 45: offset = 42; break;
        case 46: offset = 228; break;
        case 47: offset = 6; break;
        case 48: offset = 44; break;
        case 49: offset = 192; break;
        case 50: offset = 142; break;
        case 51: offset = 45; break;
        case 52: offset = 214; break;
        case 53: offset = 31; break;
        case 54: offset = 83; break;
        case 55: offset = 91; break;
        case 56: offset = 39; break;
        case 57: offset = 212; break;
        case 58: offset = 251; break;
        case 59: offset = 153; break;
        case 60: offset = 252; break;
        case 61: offset = 27; break;
        case 62: offset = 20; break;
        case 63: offset = 128; break;
        case 64: offset = 113; break;
        case 65: offset = 217; break;
        case 66: offset = 64; break;
        case 67: offset = 110; break;
        case 68: offset = 85; break;
        case 69: offset = 58; break;
        case 70: offset = 159; break;
        case 71: offset = 211; break;
        case 72: offset = 32; break;
        case 73: offset = 195; break;
        case 74: offset = 145; break;
        case 75: offset = 14; break;
        case 76: offset = 215; break;
        case 77: offset = 79; break;
        case 78: offset = 239; break;
        case 79: offset = 234; break;
        case 80: offset = 80; break;
        case 81: offset = 76; break;
        case 82: offset = 107; break;
        case 83: offset = 93; break;
        case 84: offset = 220; break;
        case 85: offset = 191; break;
        case 86: offset = 74; break;
        case 87: offset = 22; break;
        case 88: offset = 112; break;
        case 89: offset = 33; break;
        case 90: offset = 193; break;
        case 91: offset = 144; break;
        case 92: offset = 116; break;
        case 93: offset = 35; break;
        case 94: offset = 163; break;
        case 95: offset = 73; break;
        case 96: offset = 243; break;
        case 97: offset = 216; break;
        case 98: offset = 158; break;
        case 99: offset = 237; break;
        case 100: offset = 227; break;
        case 101: offset = 4; break;
        case 102: offset = 213; break;
        case 103: offset = 229; break;
        case 104: offset = 179; break;
        case 105: offset = 151; break;
        case 106: offset = 141; break;
        case 107: offset = 238; break;
        case 108: offset = 131; break;
        case 109: offset = 1; break;
        case 110: offset = 16; break;
        case 111: offset = 208; break;
        case 112: offset = 56; break;
        case 113: offset = 7; break;
        case 114: offset = 63; break;
        case 115: offset = 210; break;
        case 116: offset = 225; break;
        case 117: offset = 189; break;
        case 118: offset = 98; break;
        case 119: offset = 190; break;
        case 120: offset = 19; break;
        case 121: offset = 70; break;
        case 122: offset = 12; break;
        case 123: offset = 241; break;
        case 124: offset = 249; break;
        case 125: offset = 194; break;
        case 126: offset = 18; break;
        case 127: offset = 253; break;
        case 128: offset = 171; break;
        case 129: offset = 181; break;
        case 130: offset = 205; break;
        case 131: offset = 84; break;
        case 132: offset = 78; break;
        case 133: offset = 71; break;
        case 134: offset = 155; break;
        case 135: offset = 152; break;
        case 136: offset = 75; break;
        case 137: offset = 122; break;
        case 138: offset = 196; break;
        case 139: offset = 5; break;
        case 140: offset = 119; break;
        case 141: offset = 254; break;
        case 142: offset = 173; break;
        case 143: offset = 28; break;
        case 144: offset = 88; break;
        case 145: offset = 109; break;
        case 146: offset = 207; break;
        case 147: offset = 167; break;
        case 148: offset = 96; break;
        case 149: offset = 17; break;
        case 150: offset = 247; break;
        case 151: offset = 97; break;
        case 152: offset = 160; break;
        case 153: offset = 222; break;
        case 154: offset = 38; break;
        case 155: offset = 226; break;
        case 156: offset = 2; break;
        case 157: offset = 240; break;
        case 158: offset = 134; break;
        case 159: offset = 135; break;
        case 160: offset = 139; break;
        case 161: offset = 242; break;
        case 162: offset = 180; break;
        case 163: offset = 176; break;
        case 164: offset = 185; break;
        case 165: offset = 130; break;
        case 166: offset = 30; break;
        case 167: offset = 100; break;
        case 168: offset = 248; break;
        case 169: offset = 244; break;
        case 170: offset = 99; break;
        case 171: offset = 66; break;
        case 172: offset = 72; break;
        case 173: offset = 140; break;
        case 174: offset = 106; break;
        case 175: offset = 232; break;
        case 176: offset = 223; break;
        case 177: offset = 61; break;
        case 178: offset = 255; break;
        case 179: offset = 170; break;
        case 180: offset = 186; break;
        case 181: offset = 108; break;
        case 182: offset = 62; break;
        case 183: offset = 77; break;
        case 184: offset = 197; break;
        case 185: offset = 21; break;
        case 186: offset = 26; break;
        case 187: offset = 169; break;
        case 188: offset = 250; break;
        case 189: offset = 95; break;
        case 190: offset = 120; break;
        case 191: offset = 101; break;
        case 192: offset = 68; break;
        case 193: offset = 41; break;
        case 194: offset = 124; break;
        case 195: offset = 224; break;
        case 196: offset = 187; break;
        case 197: offset = 204; break;
        case 198: offset = 178; break;
        case 199: offset = 87; break;
        case 200: offset = 51; break;
        case 201: offset = 148; break;
        case 202: offset = 13; break;
        case 203: offset = 246; break;
        case 204: offset = 203; break;
        case 205: offset = 102; break;
        case 206: offset = 114; break;
        case 207: offset = 115; break;
        case 208: offset = 156; break;
        case 209: offset = 54; break;
        case 210: offset = 50; break;
        case 211: offset = 8; break;
        case 212: offset = 127; break;
        case 213: offset = 206; break;
        case 214: offset = 129; break;
        case 215: offset = 10; break;
        case 216: offset = 231; break;
        case 217: offset = 3; break;
        case 218: offset = 147; break;
        case 219: offset = 233; break;
        case 220: offset = 235; break;
        case 221: offset = 82; break;
        case 222: offset = 199; break;
        case 223: offset = 103; break;
        case 224: offset = 59; break;
        case 225: offset = 111; break;
        case 226: offset = 245; break;
        case 227: offset = 177; break;
        case 228: offset = 104; break;
        case 229: offset = 219; break;
        case 230: offset = 137; break;
        case 231: offset = 201; break;
        case 232: offset = 40; break;
        case 233: offset = 157; break;
        case 234: offset = 198; break;
        case 235: offset = 183; break;
        case 236: offset = 24; break;
        case 237: offset = 11; break;
        case 238: offset = 105; break;
        case 239: offset = 168; break;
        case 240: offset = 37; break;
        case 241: offset = 36; break;
        case 242: offset = 89; break;
        case 243: offset = 166; break;
        case 244: offset = 25; break;
        case 245: offset = 43; break;
        case 246: offset = 52; break;
        case 247: offset = 132; break;
        case 248: offset = 236; break;
        case 249: offset = 46; break;
        case 250: offset = 94; break;
        case 251: offset = 29; break;
        case 252: offset = 121; break;
        case 253: offset = 81; break;
        case 254: offset = 69; break;
        default: offset = 165; break;
      }

      // Both starting keys come from indexMix and decodingKey, so the offset alone does not fix
      // them.
      int mixedKey = indexMix ^ decodingKey;
      // Subtracting the offset and adding 256 on underflow keeps the key in 0 to 255; with
      // mixedKey 0x1234 and offset 64, loKey is 0x34 - 64 + 256 = 244.
      int loKey = (mixedKey & 0xff) - offset;
      if (loKey < 0) {
        loKey += 256;
      }
      // Uses the second byte of mixedKey; with 0x1234 and offset 64, hiKey is 0x12 - 64 + 256 =
      // 210.
      int hiKey = ((mixedKey & 0xffff) >>> 8) - offset;
      if (hiKey < 0) {
        hiKey += 256;
      }

      // Even and odd characters use separate rolling keys.
      for (int i = 0; i < ascii.length; i++) {
        if (i % 2 == 0) {
          ascii[i] = (char) (ascii[i] ^ loKey);
          // The key rotates right by 3 within eight bits and then mixes in the decoded character,
          // so each output depends on all earlier ones. From 244, the rotation gives 30 | 0x80 =
          // 158 before the XOR.
          loKey = ((loKey >>> 3 | loKey << 5) ^ ascii[i]) & 0xff;
        } else {
          ascii[i] = (char) (ascii[i] ^ hiKey);
          hiKey = ((hiKey >>> 3 | hiKey << 5) ^ ascii[i]) & 0xff;
        }
      }

      // Interning makes repeated decodes of the same text share one String instance.
      decodedStrings[stringIndex] = new String(ascii).intern();
    }

    return decodedStrings[stringIndex];
  }

  /**
   * Filled once by the static block; decodeString reads the slot selected by its index.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; entries stay null until decodeString fills them.
   */
  private static final String[] decodedStrings;

  static {
    // Splits the packed data into blocks, decodes each block with a per-position key and stores
    // the results in order, starting with the first fragment.
    String[] tmp = new String[7];
    int curIndex = 0;
    String fragment = "";
    int stopper = fragment.length();
    int step = 41;
    int shift = 65;
    int curChar = -1;
    boolean lastFragment = false;

    while (true) {
      curChar++;
      // curChar is advanced first because it sits on the length character that precedes each later
      // block; step gives the block length.
      char[] staticDataKeyed = fragment.substring(curChar, curChar + step).toCharArray();

      // each character is xored with the block key and a column key
      int keyIndex = 0;
      do {
        int columnKey;
        // The column key cycles with period 7 over a block's positions and is combined with the
        // fragment's shift.
        switch (keyIndex % 7) {
          case 0: columnKey = 24; break;
          case 1: columnKey = 118; break;
          case 2: columnKey = 121; break;
          case 3: columnKey = 106; break;
          case 4: columnKey = 120; break;
          case 5: columnKey = 39; break;
          default: columnKey = 20; break;
        }
        // Each character is XORed with shift ^ columnKey, so the same block text decodes
        // differently under the second fragment's shift.
        staticDataKeyed[keyIndex] = (char) (staticDataKeyed[keyIndex] ^ (shift ^ columnKey));
        keyIndex++;
      } while (keyIndex < staticDataKeyed.length);

      // Blocks go into tmp in the order they are read, which fixes the slot numbers decodeString
      // uses.
      tmp[curIndex++] = new String(staticDataKeyed).intern();

      // The character right after a block holds the next block's length; when none remains, the
      // fragment is finished.
      if ((curChar += step) < stopper) {
        step = fragment.charAt(curChar);
        continue;
      }
      // Set only after the second fragment has started, so the loop reads exactly two fragments.
      if (lastFragment) {
        break;
      }

      // second packed block, decoded with its own key
      lastFragment = true;
      // Switching fragments resets position, block length and shift together, because the next
      // block must start from the fragment's beginning.
      fragment = "";
      stopper = fragment.length();
      step = 22;
      shift = 116;
      curChar = -1;
    }

    // Only the decoded blocks are kept; the decode cache starts empty at the same length.
    encodedStrings = tmp;
    decodedStrings = new String[7];
  }

  /**
   * Erasure turns the cast into a no-op, so any Throwable, checked or not, is rethrown without a
   * throws clause. The RuntimeException return type lets callers write throw sneakyThrow(e) to end
   * a path.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
    // Always throws; the method never returns normally.
    throw (T) exception;
  }
}
