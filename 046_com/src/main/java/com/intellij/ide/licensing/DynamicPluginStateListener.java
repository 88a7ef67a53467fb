/*
 * Tracks dynamic plugin load and unload events and turns each one into a delayed, batched call on
 * the FeatureFlags owner. Both event handlers turn the descriptor's plugin id into a value through
 * a resolved static method, then pass it on through updateDependencies and handleUpdate, which may
 * schedule flushSnapshot after a delay. flushSnapshot copies a shared set under that set's own
 * lock and hands the copy to processEntries, which claims a flag, checks readiness and the owner's
 * state, applies the set and may request a retry. Every field, method and static call is found
 * through Linker lookups keyed by long values, and every method rethrows failures unchecked
 * through sneakyThrow.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class DynamicPluginStateListener implements DynamicPluginListener {
  // These fields are reached reflectively through Linker.field.
  private final AtomicBoolean loadingFlag;
  /**
   * Holds an AtomicBoolean starting at false; it is reached only through Linker, never by name.
   */
  private final AtomicBoolean unloadingFlag;
  /**
   * Filled in the constructor from a resolved static method that is handed a fresh HashSet, so the
   * set's exact type is decided by that method.
   */
  private final Set<PluginId> pluginIds;
  /**
   * The owner that later receives the updates; it is package-private, and processEntries reads it
   * through a Linker field lookup.
   */
  final FeatureFlags featureFlags;
  /**
   * Five interned chunks produced by unpack in the static initializer; decryptString reads a slot
   * from here the first time that slot is needed.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazy per-slot cache: a null entry means the slot has not been decoded yet.
   */
  private static final String[] DECODE_CACHE;

  static {
    String[] decoded = new String[5];
    // The first pass writes from slot 0 and returns how many slots it filled. The second pass
    // starts at that count, so chunks from both passes land in consecutive slots of the same
    // five-slot array.
    int count = unpack("", 62, 19, decoded, 0);
    unpack("", 12, 35, decoded, count);
    ENCODED_STRINGS = decoded;
    // Matches the five slots of ENCODED_STRINGS, so one index addresses both arrays.
    DECODE_CACHE = new String[5];
  }

  /**
   * The key argument is combined with a constant by Linker to find the static factory for the
   * plugin-id set. The two flags start at false so that the first claim made with true in
   * handleUpdate or processEntries can succeed.
   */
  @SuppressWarnings("unchecked")
  protected DynamicPluginStateListener(FeatureFlags featureFlags, long key) {
    try {
      this.featureFlags = featureFlags;
      loadingFlag = new AtomicBoolean(false);
      unloadingFlag = new AtomicBoolean(false);
      // The cast is unchecked because the reflective result is typed Object.
      pluginIds = (Set<PluginId>) call(null, Linker.args(new HashSet<>()), Linker.method(-7004263116326374906L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      // The handler uses a fixed key, and nextKey is derived from it by XOR. The Linker calls
      // below resolve with key, while nextKey is passed as the first argument of the follow-up
      // call.
      long key = 14696832215595L;
      long nextKey = key ^ 0x59ca224db844L;
      if (pluginDescriptor == null) {
        // The null path passes 0 to a resolved static method. pluginUnloaded passes 1 in the same
        // place, so the number tells which handler received a null descriptor.
        call(null, Linker.args(0), Linker.method(-6205163298053032253L, key));
      }
      Object ids = call(null, Linker.args(pluginDescriptor.getPluginId()), Linker.method(-6060692095709217377L, key));
      // Hands nextKey and the converted ids to an instance method, using the (long, set) argument
      // shape of updateDependencies.
      call(this, Linker.args(nextKey, ids), Linker.method(-6202449319815784098L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      // Mirrors pluginLoaded with its own key pair. isUpdate is not read, so an unload caused by
      // an update takes the same path as a plain unload.
      long key = 40256571515404L;
      long nextKey = key ^ 0x700b0b9e3063L;
      if (pluginDescriptor == null) {
        call(null, Linker.args(1), Linker.method(2433629463914905316L, key));
      }
      Object ids = call(null, Linker.args(pluginDescriptor.getPluginId()), Linker.method(2576957732249171384L, key));
      call(this, Linker.args(nextKey, ids), Linker.method(2435129039050494329L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void updateDependencies(long key, Set<PluginId> set) {
    try {
      long nextKey = key ^ 0x231ca95be3dL;
      // The field is read from this instance and used as the receiver for the delay query below.
      Object owner = Linker.field(1272505722854838513L, key).get(this);
      // The reply is unboxed to a long, so a null reply would fail with a NullPointerException
      // here.
      long delay = (Long) call(owner, Linker.args(set), Linker.method(1271515916826857452L, key));
      // Passes the set and delay on with a freshly derived key, using the (long, set, long) shape
      // of handleUpdate.
      call(this, Linker.args(nextKey, set, delay), Linker.method(1414197505067399600L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void handleUpdate(long key, Set<PluginId> set, long delay) {
    try {
      long taskKey = key ^ 0x37096865e0cdL;
      // When bypass is set, only the first reply counts. Example: reply false with bypass off
      // returns at once; reply true followed by a false reply from the second call schedules a
      // flush; a true reply from the second call schedules nothing.
      boolean bypass = FeatureFlags.bypassEnabled();
      boolean result = (Boolean) call(Linker.field(-5793276677643338551L, key).get(this), Linker.args(set),
        Linker.method(-5793057662063133982L, key));
      if (!bypass) {
        if (!result) {
          return;
        }
        // The second field is called with true, and its boolean reply replaces result.
        result = (Boolean) call(Linker.field(-5793114512359656700L, key).get(this), Linker.args(true),
          Linker.method(-5911379859193445745L, key));
      }
      // Schedule a flush only when none is pending yet.
      if (!result) {
        // The scheduled task is flushSnapshot, bound to this instance. The delay comes from
        // updateDependencies, and taskKey is passed alongside it.
        call(null, Linker.args(delay, (Runnable) this::flushSnapshot, taskKey), Linker.method(-5939294536326372441L, key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void processEntries(Set<PluginId> set, int keyHigh, int keyMid, int keyLow) {
    try {
      // Rebuilds the 64-bit key that flushSnapshot split apart. keyHigh gives the top 32 bits, the
      // low 16 bits of keyMid give bits 16 to 31, and the low 16 bits of keyLow give bits 0 to 15.
      // Example: keyHigh 1, keyMid 2 and keyLow 3 give 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x160415952d42L;
      long applyKey = key ^ 0x4a8e3deebe05L;
      long retryKey = key ^ 0x654146ada0b1L;
      boolean guard = FeatureFlags.guardEnabled();
      // Calls a no-argument method on the snapshot and reads the boolean reply.
      boolean empty = (Boolean) call(set, Linker.noArgs(), Linker.method(-5543290945479714454L, key));
      if (guard) {
        if (empty) {
          return;
        }
        // With guard set, execution reaches this point only when the reply was false, so pending
        // starts false below.
        empty = false;
      }
      boolean pending = empty;
      boolean forceRetry = false;
      try {
        // Claims a flag by calling it with true. With guard set, a true reply means the claim
        // failed, and pending is set so that a retry follows.
        boolean claimed = (Boolean) call(Linker.field(-5685253134811680009L, key).get(this), Linker.args(true),
          Linker.method(-5513839543648232445L, key));
        if (!guard) {
          // Without guard, the claim reply alone decides pending, and no readiness check or apply
          // happens.
          pending = claimed;
        } else if (claimed) {
          pending = true;
        } else {
          try {
            boolean ready = (Boolean) call(null, Linker.args(checkKey), Linker.method(-5622315950253572096L, key));
            if (!ready) {
              pending = true;
            } else {
              FeatureFlags owner = (FeatureFlags) Linker.field(-5685305831939657664L, key).get(this);
              if (keyMid > 0) {
                Object holder = Linker.field(-5516278576124245413L, key).get(owner);
                Object state = call(holder, Linker.noArgs(), Linker.method(-5536705302240633290L, key));
                // The state is compared by identity with a static Status field. Any other state
                // leaves the set unapplied and marks it pending.
                if (state != (Status) Linker.field(-5515315544232970552L, key).get(null)) {
                  pending = true;
                } else {
                  owner = (FeatureFlags) Linker.field(-5685305831939657664L, key).get(this);
                  call(owner, Linker.args(set, applyKey), Linker.method(-5686335740460935201L, key));
                  if (keyHigh < 0) {
                    pending = true;
                  }
                }
              } else if (keyHigh < 0) {
                pending = true;
              }
            }
          } finally {
            // Runs even when the readiness check or the apply throws, so the flag claimed above is
            // released with false on every exit from this block.
            call(Linker.field(-5685253134811680009L, key).get(this), Linker.args(false),
              Linker.method(-5529296000735888262L, key));
          }
          forceRetry = keyLow < 0;
        }
      } catch (Throwable t) {
        // On failure, the set is re-queued before the original throwable is rethrown, but only
        // when keyMid is positive and the set was marked pending.
        if (keyMid > 0 && pending) {
          call(this, Linker.args(retryKey, set), Linker.method(-5685436364583845461L, key));
        }
        throw t;
      }
      // A negative keyHigh ends the method without a retry, unless keyLow forced one.
      if (!forceRetry && keyHigh < 0) {
        return;
      }
      if (forceRetry || pending) {
        // Re-queues the same snapshot through a resolved instance method that takes retryKey.
        call(this, Linker.args(retryKey, set), Linker.method(-5685436364583845461L, key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private void flushSnapshot() {
    try {
      long key = 62243382580405L;
      long packed = key ^ 0x94a9123e66bL;
      // Splits packed into the three pieces that processEntries reassembles. keyMid and keyLow are
      // cut to 16 bits, so both always fall in 0 to 65535, while keyHigh keeps the sign of the top
      // bits.
      int keyHigh = (int) (packed >>> 32);
      int keyMid = (int) (packed << 32 >>> 48);
      int keyLow = (int) (packed << 48 >>> 48);
      // A field is set to false before the snapshot is taken.
      call(Linker.field(6304431660163107811L, key).get(this), Linker.args(false), Linker.method(6136427032177138193L, key));
      HashSet<PluginId> snapshot;
      // Locks on the shared set itself, so the copy and the follow-up no-argument call happen as
      // one step for any code that also synchronizes on that set.
      synchronized ((Set<?>) Linker.field(6304278291374703662L, key).get(this)) {
        snapshot = new HashSet<>((Set<PluginId>) Linker.field(6304278291374703662L, key).get(this));
        call(Linker.field(6304278291374703662L, key).get(this), Linker.noArgs(), Linker.method(6303931668646330968L, key));
      }
      // processEntries runs after the lock is released, so the work on the copy does not block
      // threads that use the shared set.
      call(this, Linker.args(snapshot, keyHigh, keyMid, keyLow), Linker.method(6304002198102562945L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void failWithFormatted(int paramIndex) {
    long key = 16258417331399L;
    // The message is a decoded format string filled with three decoded arguments.
    boolean bypass = FeatureFlags.bypassEnabled();
    String baseFormat = decryptString(-1966141648, -1966116261, (int) key);
    Object[] param = new Object[3];
    param[0] = decryptString(-1966141647, 1966116688, (int) key);
    param[1] = decryptString(-1966141646, 1966128001, (int) key);
    if (!bypass) {
      // Index 1 selects one third argument, and any other value selects the other. When bypass is
      // set, the third argument stays null.
      if (paramIndex == 1) {
        param[2] = decryptString(-1966141644, 1966145238, (int) key);
      } else {
        param[2] = decryptString(-1966141645, 1966117187, (int) key);
      }
    }
    // Always throws, so callers never get a return value from this method.
    throw new IllegalArgumentException(String.format(baseFormat, param));
  }

  // Invokes a resolved method and rethrows whatever the target itself threw.
  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Errors raised by Method.invoke itself, such as IllegalAccessException, are not caught here
      // and reach the caller unchanged.
      throw e.getTargetException();
    }
  }

  // Splits a length-prefixed blob into chunks and unmasks each one.
  private static int unpack(String blob, int firstLength, int seed, String[] target, int count) {
    // Only the first chunk length comes from a parameter. Each later chunk is preceded by one char
    // whose numeric value is that chunk's length.
    int pos = 0;
    int length = firstLength;
    while (true) {
      char[] chars = blob.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        // Each char is XORed with the seed combined with a value from blobMask that repeats every
        // seven positions.
        chars[j] = (char) (chars[j] ^ (seed ^ blobMask(j % 7)));
        j++;
      } while (j < chars.length);
      target[count++] = new String(chars).intern();
      pos += length;
      // The loop ends once pos reaches the end of the blob, and it returns the next free slot so a
      // later pass can continue from there.
      if (pos >= blob.length()) {
        return count;
      }
      length = blob.charAt(pos);
      pos++;
    }
  }

  private static int blobMask(int position) {
    // Gives one fixed value per position; positions 6 and above all fall to the default.
    switch (position) {
      case 0: return 91;
      case 1: return 122;
      case 2: return 46;
      case 3: return 88;
      case 4: return 117;
      case 5: return 43;
      default: return 52;
    }
  }

  private static String decryptString(int indexKey, int seedKey, int key) {
    // Only the low 16 bits are kept, and only results 0 to 4 fit the five-slot arrays.
    int index = (indexKey ^ key ^ 0xffff83f7) & 0xffff;
    if (DECODE_CACHE[index] == null) {
      char[] data = ENCODED_STRINGS[index].toCharArray();
      // The first char's low byte picks the shift that lowers both starting keys.
      int shift = charShift(data[0] & 0xff);
      int seed = seedKey ^ key;
      int evenKey = (seed & 0xff) - shift;
      // Wraps a negative difference back into 0 to 255. Example: seed byte 10 with shift 30 gives
      // -20, which becomes 236.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < data.length; j++) {
        if (j % 2 == 0) {
          data[j] = (char) (data[j] ^ evenKey);
          // Even and odd positions each keep their own running key. A key is rotated right by
          // three bits within one byte and then mixed with the char just decoded, so each position
          // depends on everything before it. Example: rotating 1 gives 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[j]) & 0xff;
        } else {
          data[j] = (char) (data[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[j]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot skip decoding.
      DECODE_CACHE[index] = new String(data).intern();
    }
    return DECODE_CACHE[index];
  }

  private static int charShift(int value) {
    // Maps each value from 0 to 254 to one fixed byte, and the default covers 255 along with
    // anything outside that range.
    switch (value) {
      case 0: return 87; case 1: return 38; case 2: return 22; case 3: return 42;
      case 4: return 81; case 5: return 189; case 6: return 14; case 7: return 122;
      case 8: return 85; case 9: return 33; case 10: return 216; case 11: return 55;
      case 12: return 75; case 13: return 221; case 14: return 68; case 15: return 95;
      case 16: return 217; case 17: return 142; case 18: return 77; case 19: return 138;
      case 20: return 3; case 21: return 133; case 22: return 0; case 23: return 86;
      case 24: return 43; case 25: return 51; case 26: return 113; case 27: return 247;
      case 28: return 194; case 29: return 239; case 30: return 163; case 31: return 213;
      case 32: return 204; case 33: return 237; case 34: return 153; case 35: return 233;
      case 36: return 94; case 37: return 246; case 38: return 242; case 39: return 118;
      case 40: return 178; case 41: return 191; case 42: return 248; case 43: return 18;
      case 44: return 209; case 45: return 67; case 46: return 37; case 47: return 169;
      case 48: return 60; case 49: return 120; case 50: return 253; case 51: return 135;
      case 52: return 30; case 53: return 251; case 54: return 10; case 55: return 115;
      case 56: return 80; case 57: return 223; case 58: return 159; case 59: return 50;
      case 60: return 166; case 61: return 65; case 62: return 224; case 63: return 146;
      case 64: return 201; case 65: return 176; case 66: return 196; case 67: return 177;
      case 68: return 170; case 69: return 99; case 70: return 105; case 71: return 205;
      case 72: return 210; case 73: return 61; case 74: return 232; case 75: return 53;
      case 76: return 165; case 77: return 212; case 78: return 89; case 79: return 185;
      case 80: return 250; case 81: return 23; case 82: return 249; case 83: return 229;
      case 84: return 98; case 85: return 71; case 86: return 40; case 87: return 174;
      case 88: return 126; case 89: return 151; case 90: return 96; case 91: return 106;
      case 92: return 128; case 93: return 102; case 94: return 62; case 95: return 200;
      case 96: return 236; case 97: return 228; case 98: return 199; case 99: return 172;
      case 100: return 11; case 101: return 1; case 102: return 162; case 103: return 31;
      case 104: return 164; case 105: return 187; case 106: return 20; case 107: return 107;
      case 108: return 82; case 109: return 9; case 110: return 36; case 111: return 181;
      case 112: return 245; case 113: return 74; case 114: return 156; case 115: return 190;
      case 116: return 7; case 117: return 139; case 118: return 130; case 119: return 168;
      case 120: return 235; case 121: return 93; case 122: return 230; case 123: return 226;
      case 124: return 19; case 125: return 202; case 126: return 167; case 127: return 88;
      case 128: return 184; case 129: return 203; case 130: return 116; case 131: return 52;
      case 132: return 219; case 133: return 6; case 134: return 63; case 135: return 173;
      case 136: return 211; case 137: return 84; case 138: return 155; case 139: return 154;
      case 140: return 145; case 141: return 140; case 142: return 54; case 143: return 79;
      case 144: return 4; case 145: return 76; case 146: return 158; case 147: return 143;
      case 148: return 5; case 149: return 59; case 150: return 129; case 151: return 101;
      case 152: return 97; case 153: return 70; case 154: return 41; case 155: return 157;
      case 156: return 57; case 157: return 241; case 158: return 117; case 159: return 123;
      case 160: return 255; case 161: return 47; case 162: return 197; case 163: return 182;
      case 164: return 8; case 165: return 244; case 166: return 44; case 167: return 49;
      case 168: return 121; case 169: return 125; case 170: return 160; case 171: return 254;
      case 172: return 183; case 173: return 207; case 174: return 2; case 175: return 234;
      case 176: return 78; case 177: return 147; case 178: return 208; case 179: return 188;
      case 180: return 215; case 181: return 227; case 182: return 152; case 183: return 92;
      case 184: return 136; case 185: return 72; case 186: return 238; case 187: return 148;
      case 188: return 243; case 189: return 132; case 190: return 48; case 191: return 180;
      case 192: return 66; case 193: return 32; case 194: return 34; case 195: return 26;
      case 196: return 15; case 197: return 35; case 198: return 134; case 199: return 149;
      case 200: return 104; case 201: return 110; case 202: return 240; case 203: return 144;
      case 204: return 175; case 205: return 192; case 206: return 83; case 207: return 27;
      case 208: return 137; case 209: return 12; case 210: return 45; case 211: return 150;
      case 212: return 109; case 213: return 25; case 214: return 231; case 215: return 161;
      case 216: return 206; case 217: return 103; case 218: return 252; case 219: return 114;
      case 220: return 220; case 221: return 90; case 222: return 58; case 223: return 124;
      case 224: return 127; case 225: return 195; case 226: return 17; case 227: return 225;
      case 228: return 222; case 229: return 186; case 230: return 46; case 231: return 100;
      case 232: return 13; case 233: return 39; case 234: return 16; case 235: return 198;
      case 236: return 29; case 237: return 56; case 238: return 28; case 239: return 91;
      case 240: return 111; case 241: return 131; case 242: return 73; case 243: return 69;
      case 244: return 64; case 245: return 193; case 246: return 108; case 247: return 21;
      case 248: return 119; case 249: return 112; case 250: return 214; case 251: return 218;
      case 252: return 179; case 253: return 24; case 254: return 171;
      default: return 141;
    }
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast to E is erased at run time, so the throwable leaves unchanged. The RuntimeException
    // return type lets callers write "throw sneakyThrow(t)", yet the method never actually
    // returns.
    throw (E) thrown;
  }
}
