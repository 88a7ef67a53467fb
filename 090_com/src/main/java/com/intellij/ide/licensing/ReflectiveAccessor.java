/*
 * Wraps a ProjectFeedbackStep startup so that, before the base startup runs, a product state is
 * resolved and checked. When that check returns false, a deferred action is posted to the
 * application and the base startup is skipped. Nearly every field read and method call goes
 * through ReflectionData, which looks up a Field or Method from a long key together with a seed.
 * Each reflective call unwraps InvocationTargetException so that the callee's own throwable
 * propagates, and rethrow then passes it on unchecked. The constructor computes two boolean flags
 * once from the product code, and the string arguments for the static predicates come from a
 * seven-entry table that is filled at class load and decoded lazily.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.core.ConsentSettings;
import com.intellij.ide.core.Description;
import com.intellij.ide.core.Element2;
import com.intellij.ide.auth.ItemKey;
import com.intellij.ide.auth.LicenseState;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.shared.model.ActivationRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class ReflectiveAccessor extends ReflectiveBridge {
  /**
   * Boolean result of the first reflective static predicate on the product code. It is assigned
   * exactly once, in the constructor.
   */
  private final boolean firstFlag;
  /**
   * Boolean result of the second reflective static predicate, which receives the product code and
   * a separately derived seed. It is also assigned once, in the constructor.
   */
  private final boolean secondFlag;
  /**
   * The step passed to the constructor, which is handed to the base constructor as well as stored
   * here.
   */
  final ProjectFeedbackStep outer;
  /**
   * Packed entries built by the static initializer; decodeString reads them by index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache that runs parallel to encodedStrings; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the two length-prefixed string blocks into the encoded string table.
  static {
    // The two blocks together must produce exactly seven chunks; an eighth would make
    // table[count++] throw ArrayIndexOutOfBoundsException.
    String[] table = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Only the first chunk's length comes from a constant. Each later length is the char that
    // directly follows the previous chunk.
    char chunkLength = ')';
    // Starts at -1 because the loop pre-increments it, which also skips the length char that
    // precedes every later chunk.
    int offset = -1;
    // Per-block XOR base. The second block switches it to a different value at the reset below.
    int key = 58;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions inside a chunk, and each char is XORed with
        // key ^ mask. For example, position 8 uses mask 96, the same as position 1.
        switch (pos % 7) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 96;
            break;
          case 2:
            mask = 32;
            break;
          case 3:
            mask = 104;
            break;
          case 4:
            mask = 125;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 113;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Chunks are stored in the order they are unpacked, so a chunk's position in the packed data
      // fixes its table index.
      table[count++] = new String(chars).intern();
      // Moves offset onto the next chunk's length char; when it reaches the block's length, the
      // block is finished.
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // After the second block the loop ends. After the first block, the state is reset for the
      // second block with its own first length, offset and key.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0016';
      offset = -1;
      key = 42;
    }
    encodedStrings = table;
    // Starts empty; decodeString fills the slots on demand.
    decodedStrings = new String[7];
  }

  ReflectiveAccessor(ProjectFeedbackStep component, String product, @NotNull ConsentSettings settings, @NotNull ItemKey key, LicenseState state,
                     @NlsContexts.DetailedDescription long seed, @NlsContexts.DetailedDescription Description notice, String productCode) {
    // The base receives two seeds derived by XOR. It receives null instead of productCode whenever
    // isClassAvailable reports true for that code.
    super(component, product, settings, seed ^ 0x695fa796a401L, key, state, notice, isClassAvailable(seed ^ 0x781a0a2e2965L, productCode) ? null : productCode);
    this.outer = component;
    long flagSeed = seed ^ 0x1d1ad0e01a78L;
    // Splits a 64-bit value into its upper 32 bits, bits 16 to 31 and the low 16 bits, which is
    // the layout checkFlag reassembles. For 0x0000123456789ABC this gives high 0x1234, middle
    // 0x5678 and low 0x9ABC.
    int high = (int) (flagSeed >>> 32);
    int middle = (int) (flagSeed << 32 >>> 48);
    int low = (int) (flagSeed << 48 >>> 48);
    long enabledSeed = seed ^ 0x651c0c42b313L;
    try {
      Object[] arguments = ReflectionData.args(high, productCode, (char) middle, (short) low);
      Method method = ReflectionData.method(1674903311240254960L, seed);
      boolean first;
      try {
        // The receiver is null, so the resolved method has to be static; a non-Boolean result
        // would fail the cast.
        first = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Rethrows the callee's own exception rather than the reflection wrapper; the outer catch
        // then sends it through rethrow unchanged.
        throw e.getTargetException();
      }
      // Both final flags are assigned inside the try block, so any failure here aborts
      // construction before the object can be used.
      this.firstFlag = first;
      Object[] enabledArguments = ReflectionData.args(productCode, enabledSeed);
      Method enabledMethod = ReflectionData.method(1674830362889505336L, seed);
      boolean second;
      try {
        second = (Boolean) enabledMethod.invoke(null, enabledArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.secondFlag = second;
    } catch (Throwable thrown) {
      // rethrow never returns normally; the throw tells the compiler that the constructor ends
      // here.
      throw rethrow(thrown);
    }
  }

  @Override
  public void scheduleStartup(long seed, boolean requestFocus) {
    try {
      long productSeed = seed ^ 0x229da4f49467L;
      long recordSeed = seed ^ 0xdec453e0feeL;
      long stateSeed = seed ^ 0x13a852ddb3c7L;
      long checkSeed = seed ^ 0x775bda2e10aL;
      // XOR with zero leaves the value unchanged, so the base startup receives the caller's seed.
      long superSeed = seed ^ 0L;
      int[] flags = RuntimeFlags.get();
      // With no flags array, the method returns before anything else runs, including the base
      // startup.
      if (flags == null) {
        return;
      }
      // The check path applies only when requestFocus is false; otherwise control goes straight to
      // the base startup below.
      if (!requestFocus) {
        Object target = this;
        if (seed > 0L) {
          // Two boolean fields of this decide an early exit. If both are false, the base startup
          // runs and the method returns. If either is true, the product lookup continues.
          if (flags != null && seed >= 0L && !ReflectionData.field(2961121379742448576L, seed).getBoolean(this)) {
            if (seed < 0L) {
              return;
            }
            if (flags == null || !ReflectionData.field(2961369706788086816L, seed).getBoolean(this)) {
              super.scheduleStartup(superSeed, requestFocus);
              return;
            }
          }
          // Reads the outer step from this object, then a nested object from that step. A call on
          // that nested object with productSeed produces the product info that replaces target.
          Object outerStep = ReflectionData.field(2961304124356224887L, seed).get(target);
          Object owner = ReflectionData.field(3231658462052483083L, seed).get(outerStep);
          Object[] arguments = ReflectionData.args(productSeed);
          Method method = ReflectionData.method(3238226001591450519L, seed);
          try {
            target = method.invoke(owner, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Element2 productInfo = (Element2) target;

        ProductState productState;
        // Leaving the resolved block means a state was computed by the reflective call. Leaving
        // the fallback block through break uses the static field value assigned after it.
        resolved: {
          fallback: {
            Object record = productInfo;
            if (seed > 0L) {
              // A null productInfo jumps straight to the fallback, so no method is invoked on a
              // null receiver.
              if (flags != null && record == null) {
                break fallback;
              }
              Object[] arguments = ReflectionData.noArgs();
              Method method = ReflectionData.method(3233578330317219062L, seed);
              try {
                record = method.invoke(record, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ActivationRecord activationRecord = (ActivationRecord) record;
            // A null activation record also selects the fallback state.
            if (activationRecord == null) {
              break fallback;
            }
            // stateOwner and outerStep are read from the same field. The state method runs on it
            // with the records obtained from the nested accessor, productInfo and stateSeed.
            Object stateOwner = ReflectionData.field(2961304124356224887L, seed).get(this);
            Object outerStep = ReflectionData.field(2961304124356224887L, seed).get(this);
            Object accessor = ReflectionData.field(3231658462052483083L, seed).get(outerStep);
            Object[] recordArguments = ReflectionData.args(recordSeed);
            Method recordMethod = ReflectionData.method(3240991760401003553L, seed);
            Object records;
            try {
              records = recordMethod.invoke(accessor, recordArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] stateArguments = ReflectionData.args(records, productInfo, stateSeed);
            Method stateMethod = ReflectionData.method(3225516770335491678L, seed);
            try {
              productState = (ProductState) stateMethod.invoke(stateOwner, stateArguments);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A static field read with a null receiver supplies the fallback product state.
          productState = (ProductState) ReflectionData.field(3225241684871153277L, seed).get(null);
        }

        Object enabled = flags;
        if (seed >= 0L) {
          if (enabled == null) {
            return;
          }
          // The check method runs on the resolved productState with checkSeed, and its Boolean
          // result decides whether startup proceeds.
          Object[] arguments = ReflectionData.args(checkSeed);
          Method method = ReflectionData.method(3233115215860631899L, seed);
          try {
            enabled = method.invoke(productState, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean isEnabled = (Boolean) enabled;
        // A false check hands applyChanges to a reflective method on the Application as a
        // Runnable, then returns without calling the base startup.
        if (!isEnabled) {
          Application application = ApplicationManager.getApplication();
          Object[] arguments = ReflectionData.args((Runnable) this::applyChanges);
          Method method = ReflectionData.method(3212666261530729570L, seed);
          try {
            method.invoke(application, arguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when requestFocus is true or the state check passed.
      super.scheduleStartup(superSeed, requestFocus);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true if either of two static predicates accepts className. The second one is called
   * only when the first returns false, and with a null flags array the first result is returned
   * directly. The constructor uses this result to choose between null and the product code for the
   * base.
   */
  private static boolean isClassAvailable(long p, String className) {
    try {
      long flagSeed = p ^ 0x6500dace331dL;
      // Uses the same 32/16/16 split as the constructor, but with a different XOR constant.
      int high = (int) (flagSeed >>> 32);
      int middle = (int) (flagSeed << 32 >>> 48);
      int low = (int) (flagSeed << 48 >>> 48);
      long enabledSeed = p ^ 0x1d06066c9a76L;
      int[] flags = RuntimeFlags.get();
      boolean result;
      Object[] arguments = ReflectionData.args(high, className, (char) middle, (short) low);
      Method method = ReflectionData.method(4493197878167600277L, p);
      try {
        result = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        return result;
      }
      if (result) {
        return true;
      }
      // The second predicate receives the name together with a seed instead of the split parts.
      Object[] enabledArguments = ReflectionData.args(className, enabledSeed);
      Method enabledMethod = ReflectionData.method(4493265650126381917L, p);
      try {
        result = (Boolean) enabledMethod.invoke(null, enabledArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        return result;
      }
      if (result) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reassembles the 64-bit value from its three parts, then calls a static reflective predicate
   * with a decoded table string and className. The low 32 bits of the value select and key the
   * table entry, and the full value is the lookup seed.
   */
  private static boolean checkFlag(int i1, String className, char i2, short i3) {
    try {
      // (long) i3 << 48 >>> 48 removes the short's sign extension, so low 0x9ABC stays 0x9ABC. For
      // the example parts 0x1234, 0x5678 and 0x9ABC, this gives 0x0000123456789ABC.
      long mask = (long) i1 << 32 | (long) i2 << 48 >>> 32 | (long) i3 << 48 >>> 48;
      // The first two arguments are fixed sums, so only mask changes which entry is read and how
      // it is decoded. Its low 16 bits must yield an index from 0 to 6.
      Object[] arguments = ReflectionData.args(decodeString(1187887410 + 6337, -1187887410 - 11542, (int) mask), className);
      Method method = ReflectionData.method(621545331226226970L, mask);
      try {
        return (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same pattern as checkFlag but takes the seed as one long. Only its low 32 bits
   * reach decodeString, and the full value is the method lookup seed.
   */
  private static boolean isEnabled(String fieldName, long mask) {
    try {
      Object[] arguments = ReflectionData.args(decodeString(-1703910000 + -(char) -4873, 1704041070 - (char) -22692, (int) mask), fieldName);
      Method method = ReflectionData.method(-6788239476731144079L, mask);
      try {
        return (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs as the Runnable that scheduleStartup posts. It gets a target from the outer step and a
   * values object from the step's nested accessor. It then calls an apply method on the target
   * with those values, false, and a boolean field of this.
   */
  private void applyChanges() {
    try {
      // Uses a fixed seed rather than one from a caller, so every derived seed and lookup is the
      // same on every run.
      long $ = 44834584805594L;
      long targetSeed = $ ^ 0x698f4fc2c016L;
      long valuesSeed = $ ^ 0x6a51cb87ffc2L;
      long applySeed = $ ^ 0x4ab100e227c9L;
      Object outerStep = ReflectionData.field(4940676413929392895L, $).get(this);
      Object[] targetArguments = ReflectionData.args(targetSeed);
      Method targetMethod = ReflectionData.method(4691773539929170230L, $);
      Object target;
      try {
        target = targetMethod.invoke(outerStep, targetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The field is read again instead of reusing outerStep; both reads use the same key and
      // receiver.
      Object outerStepAgain = ReflectionData.field(4940676413929392895L, $).get(this);
      Object accessor = ReflectionData.field(4706628104796859779L, $).get(outerStepAgain);
      Object[] valuesArguments = ReflectionData.args(valuesSeed);
      Method valuesMethod = ReflectionData.method(4710477423157498557L, $);
      Object values;
      try {
        values = valuesMethod.invoke(accessor, valuesArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third argument reads a boolean field of this at the moment the action runs, not when
      // it was posted.
      Object[] applyArguments = ReflectionData.args(values, false, ReflectionData.field(4940593249027590568L, $).getBoolean(this), applySeed);
      Method applyMethod = ReflectionData.method(4691719241920675569L, $);
      try {
        applyMethod.invoke(target, applyArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes and caches an entry of the encoded string table.
  private static String decodeString(int id, int salt, int seed) {
    // Only the low 16 bits of id ^ seed ^ constant count, and the result must fall from 0 to 6 or
    // the array access throws.
    int index = (id ^ seed ^ 0xffffd8fe) & 0xffff;
    // Each slot is decoded once. Later calls with the same index return the cached string even if
    // salt or seed differ.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a substitution value; the default case
      // covers 255. The first char itself is still decoded in the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 32; break;
        case 1: shift = 143; break;
        case 2: shift = 20; break;
        case 3: shift = 216; break;
        case 4: shift = 117; break;
        case 5: shift = 9; break;
        case 6: shift = 197; break;
        case 7: shift = 106; break;
        case 8: shift = 112; break;
        case 9: shift = 108; break;
        case 10: shift = 76; break;
        case 11: shift = 184; break;
        case 12: shift = 73; break;
        case 13: shift = 217; break;
        case 14: shift = 225; break;
        case 15: shift = 223; break;
        case 16: shift = 163; break;
        case 17: shift = 179; break;
        case 18: shift = 95; break;
        case 19: shift = 27; break;
        case 20: shift = 65; break;
        case 21: shift = 175; break;
        case 22: shift = 61; break;
        case 23: shift = 241; break;
        case 24: shift = 35; break;
        case 25: shift = 45; break;
        case 26: shift = 96; break;
        case 27: shift = 88; break;
        case 28: shift = 107; break;
        case 29: shift = 181; break;
        case 30: shift = 165; break;
        case 31: shift = 151; break;
        case 32: shift = 110; break;
        case 33: shift = 242; break;
        case 34: shift = 16; break;
        case 35: shift = 220; break;
        case 36: shift = 90; break;
        case 37: shift = 191; break;
        case 38: shift = 123; break;
        case 39: shift = 198; break;
        case 40: shift = 187; break;
        case 41: shift = 54; break;
        case 42: shift = 155; break;
        case 43: shift = 102; break;
        case 44: shift = 185; break;
        case 45: shift = 56; break;
        case 46: shift = 128; break;
        case 47: shift = 1; break;
        case 48: shift = 63; break;
        case 49: shift = 211; break;
        case 50: shift = 97; break;
        case 51: shift = 157; break;
        case 52: shift = 170; break;
        case 53: shift = 146; break;
        case 54: shift = 39; break;
        case 55: shift = 82; break;
        case 56: shift = 154; break;
        case 57: shift = 81; break;
        case 58: shift = 51; break;
        case 59: shift = 3; break;
        case 60: shift = 127; break;
        case 61: shift = 152; break;
        case 62: shift = 230; break;
        case 63: shift = 36; break;
        case 64: shift = 10; break;
        case 65: shift = 231; break;
        case 66: shift = 17; break;
        case 67: shift = 121; break;
        case 68: shift = 42; break;
        case 69: shift = 142; break;
        case 70: shift = 244; break;
        case 71: shift = 196; break;
        case 72: shift = 92; break;
        case 73: shift = 131; break;
        case 74: shift = 144; break;
        case 75: shift = 177; break;
        case 76: shift = 253; break;
        case 77: shift = 247; break;
        case 78: shift = 178; break;
        case 79: shift = 147; break;
        case 80: shift = 153; break;
        case 81: shift = 137; break;
        case 82: shift = 158; break;
        case 83: shift = 74; break;
        case 84: shift = 72; break;
        case 85: shift = 239; break;
        case 86: shift = 195; break;
        case 87: shift = 200; break;
        case 88: shift = 159; break;
        case 89: shift = 148; break;
        case 90: shift = 116; break;
        case 91: shift = 215; break;
        case 92: shift = 221; break;
        case 93: shift = 203; break;
        case 94: shift = 120; break;
        case 95: shift = 224; break;
        case 96: shift = 28; break;
        case 97: shift = 219; break;
        case 98: shift = 98; break;
        case 99: shift = 188; break;
        case 100: shift = 113; break;
        case 101: shift = 156; break;
        case 102: shift = 23; break;
        case 103: shift = 202; break;
        case 104: shift = 167; break;
        case 105: shift = 12; break;
        case 106: shift = 4; break;
        case 107: shift = 168; break;
        case 108: shift = 209; break;
        case 109: shift = 206; break;
        case 110: shift = 205; break;
        case 111: shift = 138; break;
        case 112: shift = 173; break;
        case 113: shift = 207; break;
        case 114: shift = 114; break;
        case 115: shift = 126; break;
        case 116: shift = 84; break;
        case 117: shift = 75; break;
        case 118: shift = 134; break;
        case 119: shift = 150; break;
        case 120: shift = 176; break;
        case 121: shift = 85; break;
        case 122: shift = 192; break;
        case 123: shift = 140; break;
        case 124: shift = 93; break;
        case 125: shift = 249; break;
        case 126: shift = 66; break;
        case 127: shift = 25; break;
        case 128: shift = 15; break;
        case 129: shift = 228; break;
        case 130: shift = 14; break;
        case 131: shift = 79; break;
        case 132: shift = 19; break;
        case 133: shift = 86; break;
        case 134: shift = 166; break;
        case 135: shift = 94; break;
        case 136: shift = 229; break;
        case 137: shift = 213; break;
        case 138: shift = 201; break;
        case 139: shift = 83; break;
        case 140: shift = 69; break;
        case 141: shift = 21; break;
        case 142: shift = 29; break;
        case 143: shift = 7; break;
        case 144: shift = 160; break;
        case 145: shift = 222; break;
        case 146: shift = 136; break;
        case 147: shift = 141; break;
        case 148: shift = 109; break;
        case 149: shift = 238; break;
        case 150: shift = 193; break;
        case 151: shift = 111; break;
        case 152: shift = 11; break;
        case 153: shift = 100; break;
        case 154: shift = 91; break;
        case 155: shift = 115; break;
        case 156: shift = 233; break;
        case 157: shift = 208; break;
        case 158: shift = 194; break;
        case 159: shift = 41; break;
        case 160: shift = 8; break;
        case 161: shift = 174; break;
        case 162: shift = 70; break;
        case 163: shift = 162; break;
        case 164: shift = 38; break;
        case 165: shift = 133; break;
        case 166: shift = 246; break;
        case 167: shift = 60; break;
        case 168: shift = 232; break;
        case 169: shift = 2; break;
        case 170: shift = 190; break;
        case 171: shift = 64; break;
        case 172: shift = 139; break;
        case 173: shift = 118; break;
        case 174: shift = 44; break;
        case 175: shift = 13; break;
        case 176: shift = 58; break;
        case 177: shift = 24; break;
        case 178: shift = 240; break;
        case 179: shift = 122; break;
        case 180: shift = 6; break;
        case 181: shift = 236; break;
        case 182: shift = 101; break;
        case 183: shift = 47; break;
        case 184: shift = 67; break;
        case 185: shift = 119; break;
        case 186: shift = 226; break;
        case 187: shift = 135; break;
        case 188: shift = 57; break;
        case 189: shift = 234; break;
        case 190: shift = 182; break;
        case 191: shift = 22; break;
        case 192: shift = 50; break;
        case 193: shift = 255; break;
        case 194: shift = 52; break;
        case 195: shift = 5; break;
        case 196: shift = 149; break;
        case 197: shift = 214; break;
        case 198: shift = 245; break;
        case 199: shift = 46; break;
        case 200: shift = 53; break;
        case 201: shift = 212; break;
        case 202: shift = 33; break;
        case 203: shift = 169; break;
        case 204: shift = 124; break;
        case 205: shift = 43; break;
        case 206: shift = 227; break;
        case 207: shift = 87; break;
        case 208: shift = 235; break;
        case 209: shift = 210; break;
        case 210: shift = 237; break;
        case 211: shift = 243; break;
        case 212: shift = 104; break;
        case 213: shift = 199; break;
        case 214: shift = 71; break;
        case 215: shift = 186; break;
        case 216: shift = 218; break;
        case 217: shift = 164; break;
        case 218: shift = 30; break;
        case 219: shift = 180; break;
        case 220: shift = 251; break;
        case 221: shift = 103; break;
        case 222: shift = 254; break;
        case 223: shift = 132; break;
        case 224: shift = 37; break;
        case 225: shift = 49; break;
        case 226: shift = 89; break;
        case 227: shift = 250; break;
        case 228: shift = 172; break;
        case 229: shift = 145; break;
        case 230: shift = 59; break;
        case 231: shift = 248; break;
        case 232: shift = 34; break;
        case 233: shift = 171; break;
        case 234: shift = 78; break;
        case 235: shift = 55; break;
        case 236: shift = 161; break;
        case 237: shift = 26; break;
        case 238: shift = 0; break;
        case 239: shift = 80; break;
        case 240: shift = 31; break;
        case 241: shift = 130; break;
        case 242: shift = 125; break;
        case 243: shift = 183; break;
        case 244: shift = 62; break;
        case 245: shift = 129; break;
        case 246: shift = 99; break;
        case 247: shift = 204; break;
        case 248: shift = 105; break;
        case 249: shift = 189; break;
        case 250: shift = 252; break;
        case 251: shift = 48; break;
        case 252: shift = 18; break;
        case 253: shift = 40; break;
        case 254: shift = 68; break;
        default: shift = 77; break;
      }
      // The low byte and the second byte of salt ^ seed, each minus shift and wrapped into 0 to
      // 255, give the starting keys for even and odd positions. For example, a low byte of 16 with
      // shift 32 gives 16 - 32 = -16, which becomes 240.
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate keys. After each char is XORed, its key is rotated
      // right by 3 within 8 bits and mixed with the decoded char, so every output depends on all
      // earlier chars of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning means that equal decoded strings share one instance, and the cache keeps it for
      // later calls.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime and performs no check, so the original throwable, checked
    // or not, is thrown as is. The RuntimeException return type only lets callers write throw
    // rethrow(thrown).
    throw (T) thrown;
  }
}
