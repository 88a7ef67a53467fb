/*
 * Keeps the latest value published for each RemoteEnvironment and pushes each new value to the
 * Consumers registered for that environment. addListener registers a callback and can replay the
 * stored value, and notifyListeners stores a value and fans it out. subscribePair, mapProperty and
 * combineProperties build derived feeds: they register callbacks that read the other source
 * through getValue, and the latter two republish the result through notifyListeners into a target
 * environment. The listeners and references maps are shared by all these methods. Null checks on
 * the model go through reportNull, which builds its message from a string table that the static
 * initializer fills and decryptString decodes on first use.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.consent.Model;
import com.intellij.openapi.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of {@link ModelHost} which keeps the last value of each remote environment
 * and notifies the environment's listeners when that value changes.
 */
public class ModelProxy implements ModelHost {

  /**
   * The model handed to the constructor and returned unchanged by getModel; the constructor passes
   * a null model to reportNull before assigning it.
   */
  @NotNull private final Model model;

  /**
   * Per-environment callback lists. An entry is created on the first addListener and is not
   * removed from the map when its subscriptions are cancelled, so the environment keeps an empty
   * list.
   */
  private final Map<RemoteEnvironment<?>, List<Consumer<?>>> listeners = new HashMap<>();
  // last value published for each environment
  private final Map<RemoteEnvironment<?>, Ref2<?>> references = new HashMap<>();

  /**
   * Static and shared by all instances; the static initializer sets it to null through setPrefix
   * before any string is unpacked.
   */
  private static String prefix;

  /**
   * Filled once by the static initializer with seven entries; decryptString reads an entry by slot
   * and does not write here.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings and of the same length, seven; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table used by decryptString
  static {
    // Seven result slots; count advances once per chunk, so the chunks of both passes together
    // must number at most seven.
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // chunkLength holds the next chunk's length as a char; after each chunk, the character right
    // after it is read as the following chunk's length.
    char chunkLength = '>';
    setPrefix(null);
    // offset starts at -1 because the loop increments it before slicing, so the first chunk starts
    // at index 0.
    int offset = -1;
    int key = 23;
    boolean lastBlock = false;
    // The loop makes two passes. The first uses key 23 and starts with chunk length '>'. When the
    // packed text runs out, the second pass reloads packed and uses key 95 and chunk length '\t',
    // and lastBlock ends the loop after that pass.
    while (true) {
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with key ^ mask, where the mask cycles through seven values by
        // position; for example, index 7 uses the same mask as index 0.
        switch (index % 7) {
          case 0:
            mask = 21;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 40;
            break;
          case 4:
            mask = 19;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 126;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Skip past the chunk; offset now points at the next chunk's length char, which the loop's
      // offset++ steps over on the next round.
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      offset = -1;
      key = 95;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[7];
  }

  /**
   * A null model goes to reportNull(0), which finishes by throwing IllegalArgumentException, so
   * the field is assigned only when a model is given.
   */
  public ModelProxy(long key, @NotNull Model model) {
    if (model == null) {
      reportNull(0);
    }
    this.model = model;
  }

  @NotNull
  @Override
  public Model getModel(long key) {
    Model value = model;
    // Positive keys check the returned model, and reportNull(1) ends in IllegalStateException;
    // zero or negative keys return the field without the check.
    if (key > 0L && value == null) {
      reportNull(1);
    }
    return value;
  }

  @Override
  public RemoteSubscription addListener(RemoteEnvironment<?> env, long key, Consumer<?> listener) {
    // A CopyOnWriteArrayList lets notifyListeners iterate a snapshot while callbacks add or remove
    // listeners, including the unsubscribe of the listener being called.
    List<Consumer<?>> instanceValue = listeners.computeIfAbsent(env, e -> new CopyOnWriteArrayList<>());
    instanceValue.add(listener);

    Ref2<?> envRef = references.get(env);
    // When key is non-negative and the environment already holds a published value, the new
    // listener receives it before addListener returns; a negative key skips this replay. A
    // published null is replayed too, because the Ref2 wrapper itself is non-null.
    if (key >= 0L && envRef != null) {
      //noinspection unchecked
      ((Consumer) listener).accept(envRef.value);
    }
    // The subscription removes one occurrence of this listener from this environment's list; a
    // listener added twice needs two unsubscribes.
    return () -> instanceValue.remove(listener);
  }

  @Override
  public RemoteSubscription subscribePair(
    long key, RemoteEnvironment<?> proxy1, RemoteEnvironment<?> proxy2,
    Consumer<?> listener
  ) {
    // Both registrations share this derived key, so its sign decides whether either callback gets
    // a replay of a value already published.
    long listenerKey = key ^ 0xf6c26e471b5L;

    // Fired by proxy1: pairs its new value with proxy2's current value, which is null if proxy2
    // has not published.
    Consumer<Object> proxyCallback1 = o -> {
      long valueKey = 13712920674581L;
      Object other = getValue(proxy2, valueKey ^ 0x6132cd96a72bL);
      //noinspection unchecked
      ((Consumer) listener).accept(new Pair<>(o, other));
    };
    // Fired by proxy2: proxy1's value stays first, so the listener sees pairs in (proxy1, proxy2)
    // order whichever side changed.
    Consumer<Object> proxyCallback2 = o -> {
      long valueKey = 113324405024518L;
      Object other = getValue(proxy1, valueKey ^ 0xa5b60b54138L);
      //noinspection unchecked
      ((Consumer) listener).accept(new Pair<>(other, o));
    };

    // proxy1 is registered first, so when both environments hold values and replay applies, the
    // proxy1-triggered pair arrives before the proxy2-triggered one.
    RemoteSubscription subscription1 = addListener(proxy1, listenerKey, proxyCallback1);
    RemoteSubscription subscription2 = addListener(proxy2, listenerKey, proxyCallback2);

    // Cancelling the returned subscription removes both callbacks together.
    return () -> {
      subscription1.unsubscribe();
      subscription2.unsubscribe();
    };
  }

  @Override
  public void notifyListeners(RemoteEnvironment<?> environment, int keyHigh, short keyMiddle, Object value, int keyLow) {
    // Read before storing; it decides below whether an unchanged value is suppressed.
    String prefix1 = RemoteEnvironment.getPrefix();
    // The new value is stored before any listener runs, so callbacks that call getValue on this
    // environment already see it.
    Ref2<?> previous = references.put(environment, new Ref2<>(value));

    Object consumers = previous;
    // With a null prefix, a value equal under Objects.equals to the stored one sends no
    // notification. For example, publishing 5 after 5 stops here, while a first publish has no
    // previous Ref2 and goes on to notify.
    if (prefix1 == null) {
      // nothing to do when the value did not change
      if (previous != null && Objects.equals(previous.value, value)) {
        return;
      }
      // An environment with no listeners gets an empty list, so publishing to it just records the
      // value.
      consumers = listeners.getOrDefault(environment, Collections.emptyList());
    }
    //noinspection unchecked
    ((List<Consumer<Object>>) consumers).forEach(consumer -> consumer.accept(value));
  }

  @Override
  public Object getValue(RemoteEnvironment<?> environment, long key) {
    // With no entry, the Optional is empty and the result is null. A stored Ref2 goes through its
    // get, and a null from that also ends as null, so callers cannot tell an environment that
    // never published from a published null.
    return Optional.ofNullable(references.get(environment)).map(Ref2::get).orElse(null);
  }

  @Override
  public RemoteSubscription mapProperty(long key,
                                        RemoteEnvironment<?> target, RemoteEnvironment<?> source,
                                        Function map) {
    // The source listener's key is derived from key by XOR; its sign decides whether the current
    // source value is mapped and pushed to target right away.
    return addListener(source, key ^ 0x356933db240eL, (Consumer<Object>) o -> {
      long notifyKey = 118414601295633L ^ 0x7be1a8c6f1aL;
      // notifyKey is split into three parts: bits 32-63 go to keyHigh, bits 16-31 to keyMiddle and
      // bits 0-15 to keyLow. For example, 0x123456789ABCL gives keyHigh 0x1234, keyMiddle 0x5678
      // and keyLow 0x9ABC.
      int keyHigh = (int) (notifyKey >>> 32);
      int keyMiddle = (int) (notifyKey << 32 >>> 48);
      int keyLow = (int) (notifyKey << 48 >>> 48);
      // The mapped value becomes target's stored value and goes to target's listeners, so chained
      // mappings propagate further; the equality check in notifyListeners stops a chain when the
      // mapped result is unchanged.
      Object mapped = map.apply(o);
      notifyListeners(target, keyHigh, (short) keyMiddle, mapped, keyLow);
    });
  }

  @Override
  public RemoteSubscription combineProperties(
    RemoteEnvironment<?> target, RemoteEnvironment<?> source1, long key,
    RemoteEnvironment<?> source2,
    BiFunction combine) {
    // As in subscribePair, one derived key governs replay for both source registrations.
    long listenerKey = key ^ 0x5731d73468edL;

    Consumer<Object> proxyCallback1 = o -> {
      long baseKey = 7938914936472L;
      long valueKey = baseKey ^ 0x6a726866c0a6L;
      long notifyKey = baseKey ^ 0x6b34fa871e93L;
      int keyHigh = (int) (notifyKey >>> 32);
      int keyMiddle = (int) (notifyKey << 32 >>> 48);
      int keyLow = (int) (notifyKey << 48 >>> 48);
      // Combines source1's new value with source2's current one (null if source2 has not
      // published) and publishes the result to target.
      Object other = getValue(source2, valueKey);
      Object combined = combine.apply(o, other);
      notifyListeners(target, keyHigh, (short) keyMiddle, combined, keyLow);
    };
    Consumer<Object> proxyCallback2 = o -> {
      long baseKey = 98378409828483L;
      long valueKey = baseKey ^ 0x3433867946bdL;
      long notifyKey = baseKey ^ 0x357514989888L;
      int keyHigh = (int) (notifyKey >>> 32);
      int keyMiddle = (int) (notifyKey << 32 >>> 48);
      int keyLow = (int) (notifyKey << 48 >>> 48);
      Object other = getValue(source1, valueKey);
      // Arguments stay in (source1, source2) order whichever source fired.
      Object combined = combine.apply(other, o);
      notifyListeners(target, keyHigh, (short) keyMiddle, combined, keyLow);
    };

    // Each source change recomputes and republishes target; with replay on, both registrations may
    // publish, and source1's result comes first.
    RemoteSubscription subscription1 = addListener(source1, listenerKey, proxyCallback1);
    RemoteSubscription subscription2 = addListener(source2, listenerKey, proxyCallback2);

    return () -> {
      subscription1.unsubscribe();
      subscription2.unsubscribe();
    };
  }

  // Reports a null argument (id 0) or a null return value (id 1)
  private static void reportNull(int id) {
    // seed is truncated to int and passed to every decryptString call, where it takes part in
    // choosing both the slot and the key.
    long seed = 132158576817729L;
    String prefix1 = RemoteEnvironment.getPrefix();
    String message;
    // id 1 selects the message for a null return value; any other id selects the message for a
    // null argument.
    if (id == 1) {
      message = decryptString(-1861849350 - 13780, -1861849350 - -1244, (int) seed);
    } else {
      message = decryptString(-1861849350 - 13779, -1861849350 - 27788, (int) seed);
    }

    // With a null prefix, the format takes two arguments for id 1 and three otherwise.
    int size;
    if (prefix1 != null) {
      size = id;
    } else if (id == 1) {
      size = 2;
    } else {
      size = 3;
    }
    Object[] args = new Object[size];
    if (prefix1 == null) {
      if (id == 1) {
        args[0] = decryptString(-1861849350 - 13782, 1861849350 - 2099, (int) seed);
      } else {
        args[0] = decryptString(-1861849350 - 13781, 1861849350 - 3404, (int) seed);
      }
    }
    if (id == 1) {
      args[1] = decryptString(-1861849350 - 13784, 1861849350 + 14497, (int) seed);
    } else {
      args[1] = decryptString(-1861849350 - 13783, 1861849350 + 17089, (int) seed);
      if (prefix1 != null) {
        args[1] = decryptString(-1861849350 - 13784, 1861849350 + 14497, (int) seed);
      }
    }
    if (id != 1) {
      args[2] = decryptString(-1861849350 - 13785, -1861849350 - 7896, (int) seed);
    }

    // The decoded message is a format string, filled with the decoded arguments.
    String formatted = String.format(message, args);
    RuntimeException exception;
    // id 1 ends in IllegalStateException and other ids in IllegalArgumentException; the method has
    // no normal return.
    if (id == 1) {
      exception = new IllegalStateException(formatted);
    } else {
      exception = new IllegalArgumentException(formatted);
    }
    throw exception;
  }

  /**
   * Static setter shared across all instances; the static initializer calls it with null.
   */
  public static void setPrefix(String prefix) {
    ModelProxy.prefix = prefix;
  }

  public static String getPrefix() {
    return prefix;
  }

  // Decrypts one entry of the string table on first use and caches it
  private static String decryptString(int index, int position, int value) {
    // slot XORs index and value with a fixed constant and keeps 16 bits; it must fall in 0..6, the
    // length of both tables, or the array access throws.
    int slot = (index ^ value ^ 0x4f66) & 0xffff;
    // Each slot is decoded once and later calls return the cached string; concurrent first calls
    // may both decode it, writing equal interned strings.
    if (decryptedStrings[slot] == null) {
      char[] encryptedChars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encrypted char selects shift from a 256-entry table.
      switch (encryptedChars[0] & 0xff) {
        case 0: shift = 147; break;
        case 1: shift = 48; break;
        case 2: shift = 79; break;
        case 3: shift = 112; break;
        case 4: shift = 45; break;
        case 5: shift = 209; break;
        case 6: shift = 206; break;
        case 7: shift = 121; break;
        case 8: shift = 16; break;
        case 9: shift = 93; break;
        case 10: shift = 183; break;
        case 11: shift = 60; break;
        case 12: shift = 51; break;
        case 13: shift = 50; break;
        case 14: shift = 24; break;
        case 15: shift = 124; break;
        case 16: shift = 31; break;
        case 17: shift = 224; break;
        case 18: shift = 239; break;
        case 19: shift = 193; break;
        case 20: shift = 156; break;
        case 21: shift = 66; break;
        case 22: shift = 170; break;
        case 23: shift = 207; break;
        case 24: shift = 131; break;
        case 25: shift = 80; break;
        case 26: shift = 37; break;
        case 27: shift = 247; break;
        case 28: shift = 241; break;
        case 29: shift = 180; break;
        case 30: shift = 13; break;
        case 31: shift = 233; break;
        case 32: shift = 216; break;
        case 33: shift = 64; break;
        case 34: shift = 117; break;
        case 35: shift = 111; break;
        case 36: shift = 143; break;
        case 37: shift = 217; break;
        case 38: shift = 113; break;
        case 39: shift = 157; break;
        case 40: shift = 191; break;
        case 41: shift = 255; break;
        case 42: shift = 77; break;
        case 43: shift = 88; break;
        case 44: shift = 251; break;
        case 45: shift = 32; break;
        case 46: shift = 9; break;
        case 47: shift = 138; break;
        case 48: shift = 40; break;
        case 49: shift = 34; break;
        case 50: shift = 29; break;
        case 51: shift = 23; break;
        case 52: shift = 190; break;
        case 53: shift = 83; break;
        case 54: shift = 148; break;
        case 55: shift = 215; break;
        case 56: shift = 248; break;
        case 57: shift = 81; break;
        case 58: shift = 235; break;
        case 59: shift = 158; break;
        case 60: shift = 116; break;
        case 61: shift = 98; break;
        case 62: shift = 137; break;
        case 63: shift = 234; break;
        case 64: shift = 123; break;
        case 65: shift = 57; break;
        case 66: shift = 229; break;
        case 67: shift = 118; break;
        case 68: shift = 4; break;
        case 69: shift = 96; break;
        case 70: shift = 210; break;
        case 71: shift = 154; break;
        case 72: shift = 122; break;
        case 73: shift = 99; break;
        case 74: shift = 142; break;
        case 75: shift = 163; break;
        case 76: shift = 172; break;
        case 77: shift = 47; break;
        case 78: shift = 159; break;
        case 79: shift = 249; break;
        case 80: shift = 54; break;
        case 81: shift = 231; break;
        case 82: shift = 146; break;
        case 83: shift = 86; break;
        case 84: shift = 254; break;
        case 85: shift = 18; break;
        case 86: shift = 246; break;
        case 87: shift = 109; break;
        case 88: shift = 136; break;
        case 89: shift = 155; break;
        case 90: shift = 94; break;
        case 91: shift = 130; break;
        case 92: shift = 176; break;
        case 93: shift = 106; break;
        case 94: shift = 208; break;
        case 95: shift = 226; break;
        case 96: shift = 22; break;
        case 97: shift = 72; break;
        case 98: shift = 173; break;
        case 99: shift = 107; break;
        case 100: shift = 114; break;
        case 101: shift = 228; break;
        case 102: shift = 26; break;
        case 103: shift = 201; break;
        case 104: shift = 36; break;
        case 105: shift = 67; break;
        case 106: shift = 140; break;
        case 107: shift = 220; break;
        case 108: shift = 222; break;
        case 109: shift = 49; break;
        case 110: shift = 52; break;
        case 111: shift = 90; break;
        case 112: shift = 144; break;
        case 113: shift = 214; break;
        case 114: shift = 75; break;
        case 115: shift = 38; break;
        case 116: shift = 19; break;
        case 117: shift = 189; break;
        case 118: shift = 33; break;
        case 119: shift = 74; break;
        case 120: shift = 65; break;
        case 121: shift = 3; break;
        case 122: shift = 97; break;
        case 123: shift = 61; break;
        case 124: shift = 242; break;
        case 125: shift = 139; break;
        case 126: shift = 63; break;
        case 127: shift = 17; break;
        case 128: shift = 252; break;
        case 129: shift = 102; break;
        case 130: shift = 108; break;
        case 131: shift = 145; break;
        case 132: shift = 42; break;
        case 133: shift = 149; break;
        case 134: shift = 175; break;
        case 135: shift = 230; break;
        case 136: shift = 192; break;
        case 137: shift = 120; break;
        case 138: shift = 219; break;
        case 139: shift = 82; break;
        case 140: shift = 2; break;
        case 141: shift = 128; break;
        case 142: shift = 39; break;
        case 143: shift = 95; break;
        case 144: shift = 55; break;
        case 145: shift = 227; break;
        case 146: shift = 169; break;
        case 147: shift = 205; break;
        case 148: shift = 182; break;
        case 149: shift = 27; break;
        case 150: shift = 76; break;
        case 151: shift = 46; break;
        case 152: shift = 70; break;
        case 153: shift = 223; break;
        case 154: shift = 6; break;
        case 155: shift = 141; break;
        case 156: shift = 196; break;
        case 157: shift = 186; break;
        case 158: shift = 237; break;
        case 159: shift = 150; break;
        case 160: shift = 85; break;
        case 161: shift = 162; break;
        case 162: shift = 204; break;
        case 163: shift = 174; break;
        case 164: shift = 8; break;
        case 165: shift = 115; break;
        case 166: shift = 185; break;
        case 167: shift = 11; break;
        case 168: shift = 28; break;
        case 169: shift = 179; break;
        case 170: shift = 20; break;
        case 171: shift = 236; break;
        case 172: shift = 91; break;
        case 173: shift = 92; break;
        case 174: shift = 35; break;
        case 175: shift = 164; break;
        case 176: shift = 41; break;
        case 177: shift = 221; break;
        case 178: shift = 71; break;
        case 179: shift = 199; break;
        case 180: shift = 15; break;
        case 181: shift = 151; break;
        case 182: shift = 25; break;
        case 183: shift = 153; break;
        case 184: shift = 104; break;
        case 185: shift = 53; break;
        case 186: shift = 181; break;
        case 187: shift = 100; break;
        case 188: shift = 187; break;
        case 189: shift = 10; break;
        case 190: shift = 171; break;
        case 191: shift = 5; break;
        case 192: shift = 89; break;
        case 193: shift = 110; break;
        case 194: shift = 184; break;
        case 195: shift = 56; break;
        case 196: shift = 232; break;
        case 197: shift = 238; break;
        case 198: shift = 161; break;
        case 199: shift = 12; break;
        case 200: shift = 87; break;
        case 201: shift = 213; break;
        case 202: shift = 177; break;
        case 203: shift = 167; break;
        case 204: shift = 0; break;
        case 205: shift = 30; break;
        case 206: shift = 134; break;
        case 207: shift = 253; break;
        case 208: shift = 202; break;
        case 209: shift = 200; break;
        case 210: shift = 73; break;
        case 211: shift = 218; break;
        case 212: shift = 78; break;
        case 213: shift = 245; break;
        case 214: shift = 240; break;
        case 215: shift = 244; break;
        case 216: shift = 133; break;
        case 217: shift = 135; break;
        case 218: shift = 43; break;
        case 219: shift = 105; break;
        case 220: shift = 119; break;
        case 221: shift = 188; break;
        case 222: shift = 59; break;
        case 223: shift = 14; break;
        case 224: shift = 225; break;
        case 225: shift = 243; break;
        case 226: shift = 21; break;
        case 227: shift = 195; break;
        case 228: shift = 69; break;
        case 229: shift = 44; break;
        case 230: shift = 103; break;
        case 231: shift = 166; break;
        case 232: shift = 165; break;
        case 233: shift = 84; break;
        case 234: shift = 212; break;
        case 235: shift = 160; break;
        case 236: shift = 62; break;
        case 237: shift = 211; break;
        case 238: shift = 198; break;
        case 239: shift = 125; break;
        case 240: shift = 203; break;
        case 241: shift = 129; break;
        case 242: shift = 101; break;
        case 243: shift = 68; break;
        case 244: shift = 7; break;
        case 245: shift = 194; break;
        case 246: shift = 178; break;
        case 247: shift = 132; break;
        case 248: shift = 127; break;
        case 249: shift = 58; break;
        case 250: shift = 168; break;
        case 251: shift = 1; break;
        case 252: shift = 250; break;
        case 253: shift = 197; break;
        case 254: shift = 152; break;
        default: shift = 126; break;
      }

      // Two starting keys come from preKey = position ^ value: its low byte and its second byte.
      // Each is reduced by shift and wrapped into 0..255; for example, a byte of 10 with shift 30
      // gives -20, which becomes 236.
      int preKey = position ^ value;
      int lowerKey = (preKey & 0xff) - shift;
      if (lowerKey < 0) {
        lowerKey += 256;
      }
      int upperKey = ((preKey & 0xffff) >>> 8) - shift;
      if (upperKey < 0) {
        upperKey += 256;
      }

      // Even positions use lowerKey and odd ones upperKey. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each output depends on the
      // earlier ones in its half. For example, lowerKey 16 rotates to 2, and a decoded 'A' (65)
      // makes the next key 67.
      for (int i = 0; i < encryptedChars.length; i++) {
        char codePoint = encryptedChars[i];
        if (i % 2 == 0) {
          encryptedChars[i] = (char) (codePoint ^ lowerKey);
          lowerKey = ((lowerKey >>> 3 | lowerKey << 5) ^ encryptedChars[i]) & 0xff;
        } else {
          encryptedChars[i] = (char) (codePoint ^ upperKey);
          upperKey = ((upperKey >>> 3 | upperKey << 5) ^ encryptedChars[i]) & 0xff;
        }
      }
      // The decoded string is interned and cached under its slot.
      decryptedStrings[slot] = new String(encryptedChars).intern();
    }

    return decryptedStrings[slot];
  }
}
