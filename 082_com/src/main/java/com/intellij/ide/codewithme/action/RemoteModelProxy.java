/*
 * An in-memory store of values keyed by Handler objects, with change listeners on each key and
 * helpers that derive one key's updates from others. Both maps are shared by every method:
 * fireChange writes properties and then notifies the listeners registered for that key, while
 * readValue only reads properties. addListener is the single registration path. bindPair,
 * addMappedListener and combineListeners build on it with readValue and fireChange, and each
 * returns a RemoteFuture whose dispose removes what it added. A static table of masked strings is
 * filled when the class loads and decoded on demand by decrypt, which throwFormatted uses to build
 * exception messages.
 */
package com.intellij.ide.codeWithMe.action;

import com.intellij.ide.codeWithMe.ProjectContext;
import com.intellij.ide.dialogs.ActionHandler;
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

public class RemoteModelProxy implements Item {

  /**
   * Required model, checked for null in the constructor and handed back by resolveModel.
   */
  private final @NotNull ActionHandler handler;

  /**
   * Callbacks per key, created lazily by addListener. A key's entry stays in the map even after
   * all of its callbacks are disposed.
   */
  private final Map<Handler<?>, List<Consumer<?>>> listeners = new HashMap<>();
  
  /**
   * Latest value per key, wrapped in ValueHolder so a stored null can be told apart from a key
   * that was never set (get returns null only for the latter).
   */
  private final Map<Handler<?>, ValueHolder<?>> properties = new HashMap<>();

  /**
   * Static, so it is shared by all instances; the static initializer sets it to null before
   * anything else runs.
   */
  private static ProjectContext[] modules;

  /**
   * Segments produced by the static initializer, indexed by the slot that decrypt computes.
   */
  private static final String[] encryptedStrings;

  /**
   * Lazy cache parallel to encryptedStrings; a slot stays null until decrypt fills it.
   */
  private static final String[] decryptedStrings;

  static {
    // Seven slots in total across both blocks, so the two loops together may write at most seven
    // segments.
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment's length is set here; each later length is read from the char that follows
    // the previous segment.
    char segmentLength = '>';
    int position = -1;
    setModules(null);
    // two packed blocks of length-prefixed segments, each masked with its own key
    while (true) {
      position++;
      // position is first advanced past the char that held the length, then the segment is
      // unmasked with key 21 and stored in the next slot. The loop ends once position reaches the
      // block's length.
      strings[count++] = unmask(packed.substring(position, position + segmentLength), 21);
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
      } else {
        break;
      }
    }
    packed = "";
    packedLength = "".length();
    segmentLength = '\t';
    position = -1;
    while (true) {
      position++;
      // The second block is walked the same way but unmasked with key 1, and it keeps filling
      // slots after the first block's.
      strings[count++] = unmask(packed.substring(position, position + segmentLength), 1);
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
      } else {
        break;
      }
    }
    encryptedStrings = strings;
    // Decoded text is cached here by decrypt, so each slot is decoded at most once.
    decryptedStrings = new String[7];
  }

  public RemoteModelProxy(@NotNull char s, int i, short l, @NotNull ActionHandler model) {
    long k = (long) s << 48 | (long) i << 32 >>> 16 | (long) l << 48 >>> 48;
    // A null model goes through throwFormatted(0), which takes the default branch and throws
    // IllegalArgumentException.
    if (model == null) throwFormatted(0); 
    this.handler = model;
  }
  
  @Override
  @NotNull
  public ActionHandler resolveModel(long paramLong) {
    ActionHandler model = this.handler;
    // The check runs only for a non-negative argument; a null handler then raises
    // IllegalStateException through code 1.
    if (paramLong >= 0L && model == null) throwFormatted(1);
    return model;
  }
  
  @Override
  public RemoteFuture addListener(Handler hnd, long l, Consumer callback) {
    // A copy-on-write list lets fireChange iterate over a snapshot, so a callback can dispose
    // itself or add others during notification without a ConcurrentModificationException.
    List<Consumer<?>> callbacks = this.listeners.computeIfAbsent(hnd, h -> new CopyOnWriteArrayList<>());
    callbacks.add(callback);
    ValueHolder<?> holder = this.properties.get(hnd);
    // The current value is replayed at once only when l is positive and the key has been set at
    // least once. A key set to null replays null.
    if (l > 0L && holder != null) {
      callback.accept(holder.value);
    } 
    // remove drops the first equal entry, so a callback added twice needs two disposals.
    return () -> callbacks.remove(callback);
  }
  
  @Override
  public RemoteFuture bindPair(Handler key, char s, Handler key2, Consumer callback, int i, short l) {
    long k = (long) s << 48 | (long) i << 32 >>> 16 | (long) l << 48 >>> 48;
    long listenerKey = k ^ 0x3a16b15ad0a2L;
    // When key changes, the callback receives Pair(new value, current value of key2). c_b mirrors
    // this with the new value in the second position, so the Pair order is always (key, key2).
    Consumer c_a = a -> callback.accept(new Pair(a, readValue(key2, 25200005889793L ^ 0x78d59d4de9b2L)));

    Consumer c_b = b -> callback.accept(new Pair(readValue(key, 4208483173367L ^ 0x6ded150ed544L), b));
    // Both registrations share listenerKey, so either both replay the current values at once or
    // neither does.
    RemoteFuture f1 = addListener(key, listenerKey, c_a);
    RemoteFuture f2 = addListener(key2, listenerKey, c_b);
    return () -> {
        f1.dispose();
        f2.dispose();
      };
  }
  
  @Override
  public void fireChange(Handler h, Object value, long l) {
    // The new holder is stored before the comparison, so the map always holds the latest object
    // even when no listener fires.
    ValueHolder<?> prev = this.properties.put(h, new ValueHolder(value));
    // Objects.equals treats two nulls as equal. For example, setting "a" notifies listeners,
    // setting "a" again does not, and then setting "b" does. The first set of a key always
    // notifies, even with null.
    if (prev != null && Objects.equals(prev.value, value)) {
      return;
    } 
    List callbacks = this.listeners.getOrDefault(h, Collections.emptyList());
    // Listeners run synchronously on the caller's thread in registration order. A listener that
    // calls fireChange on another key cascades before this loop moves on.
    callbacks.forEach(consumer -> ((Consumer) consumer).accept(value));
  }
  
  @Override
  public Object readValue(Handler handler, long key) {
    ValueHolder<?> holder = this.properties.get(handler);
    // Returns null both for a key that was never set and for a key set to null.
    return Optional.ofNullable(holder).<Object>map(ValueHolder::getValue).orElse(null);
  }
  
  @Override
  public RemoteFuture addMappedListener(Handler dst, Handler src, long l, Function mapper) {
    // Each change of src is mapped and written to dst through fireChange, so dst's listeners run
    // only when the mapped result differs from dst's stored value.
    Consumer<Object> callback = b -> fireChange(dst, mapper.apply(b), 86455705271813L ^ 0x713bd1631ac1L);
    return addListener(src, l ^ 0x606640da281cL, callback);
  }
  
  @Override
  public RemoteFuture combineListeners(long l, Handler target, Handler a, Handler b, BiFunction accumulator) {
    long k = l ^ 0x432F4357112L;
    // A change of a pairs its new value with b's current value, keeping the accumulator's argument
    // order (a, b); b_listener does the same for changes of b. Either side recomputes target, and
    // an unset side is passed as null.
    Consumer a_listener = val -> {
        Object val_b = readValue(b, 30975493565874L ^ 0x7212C361BB01L);
        Object r = accumulator.apply(val, val_b);
        fireChange(target, r, 30975493565874L ^ 0x23B653B08976L);
      };

    Consumer b_listener = val -> {
        Object val_a = readValue(a, 16797290044950L ^ 0x617824AA48A5L);
        Object r = accumulator.apply(val_a, val);
        fireChange(target, r, 16797290044950L ^ 0x30DCB47B7AD2L);
      };

    // Both listeners are registered with the same derived key, so replay on registration happens
    // for both or for neither. The returned disposer removes both.
    RemoteFuture f1 = addListener(a, k, a_listener);
    RemoteFuture f2 = addListener(b, k, b_listener);
    return () -> {
        f1.dispose();
        f2.dispose();
      };
  }

  public static void setModules(ProjectContext[] modules) { RemoteModelProxy.modules = modules; }

  public static ProjectContext[] getModules() { return modules; }
  
  // code 1: null returned from a @NotNull method, otherwise a null @NotNull argument
  private static void throwFormatted(int code) {
    long key = 107690621803743L;
    String str1;
    switch (code) {
      case 1:
        str1 = decrypt(1388162370 + 5552, -1388162370 - -9323, (int) key);
        break;
      default:
        str1 = decrypt(1388162370 + 5553, -1388162370 - 664, (int) key);
        break;
    }
    // Code 1 formats its message with two arguments; any other code formats with three.
    Object[] args = new Object[code == 1 ? 2 : 3];
    switch (code) {
      case 1:
        args[0] = decrypt(1388162370 + 5550, 1388162370 + 17775, (int) key);
        break;
      default:
        args[0] = decrypt(1388162370 + 5551, -1388162370 - 2347, (int) key);
        break;
    }
    switch (code) {
      case 1:
        args[1] = decrypt(1388162370 + 5556, 1388162370 + 14470, (int) key);
        break;
      default:
        args[1] = decrypt(1388162370 + 5557, -1388162370 - 14744, (int) key);
        break;
    }
    switch (code) {
      case 1:
        break;
      default:
        args[2] = decrypt(1388162370 + 5555, 1388162370 - 4326, (int) key);
        break;
    }
    // The format string and its arguments all come from decrypt, whose results are cached after
    // the first call.
    String message = String.format(str1, args);
    RuntimeException ex;
    // Code 1 throws IllegalStateException; every other code throws IllegalArgumentException.
    switch (code) {
      case 1:
        ex = new IllegalStateException(message);
        break;
      default:
        ex = new IllegalArgumentException(message);
        break;
    }
    throw ex;
  }

  private static String unmask(String segment, int key) {
    char[] chars = segment.toCharArray();
    int index = 0;
    // The do-while reads chars[0] before it checks the length, so the segment must not be empty.
    do {
      int mask;
      switch (index % 7) {
        case 0: mask = 83; break;
        case 1: mask = 28; break;
        case 2: mask = 39; break;
        case 3: mask = 56; break;
        case 4: mask = 124; break;
        case 5: mask = 22; break;
        default: mask = 82; break;
      }
      // Each char is XORed with the key combined with one of seven fixed values chosen by index %
      // 7, so the pattern repeats every seven chars.
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }
  
  private static String decrypt(int n, int range, int key) {
    // The slot is the low 16 bits of n XOR key XOR a constant, and it must land in 0..6 or the
    // array access throws.
    int k1 = (n ^ key ^ 0xFFFFDE2C) & 0xFFFF;
    if (decryptedStrings[k1] == null) {
      char[] chars1 = encryptedStrings[k1].toCharArray();
      int b3;
      // One of 256 fixed values is picked by the low byte of the slot's first char and used as an
      // offset for both keys below.
      switch (chars1[0] & 0xFF) {
        case 0: b3 = 159; break;
        case 1: b3 = 143; break;
        case 2: b3 = 133; break;
        case 3: b3 = 227; break;
        case 4: b3 = 144; break;
        case 5: b3 = 77; break;
        case 6: b3 = 243; break;
        case 7: b3 = 246; break;
        case 8: b3 = 15; break;
        case 9: b3 = 128; break;
        case 10: b3 = 108; break;
        case 11: b3 = 150; break;
        case 12: b3 = 46; break;
        case 13: b3 = 234; break;
        case 14: b3 = 40; break;
        case 15: b3 = 177; break;
        case 16: b3 = 82; break;
        case 17: b3 = 79; break;
        case 18: b3 = 181; break;
        case 19: b3 = 18; break;
        case 20: b3 = 64; break;
        case 21: b3 = 28; break;
        case 22: b3 = 236; break;
        case 23: b3 = 115; break;
        case 24: b3 = 207; break;
        case 25: b3 = 146; break;
        case 26: b3 = 202; break;
        case 27: b3 = 101; break;
        case 28: b3 = 24; break;
        case 29: b3 = 149; break;
        case 30: b3 = 63; break;
        case 31: b3 = 156; break;
        case 32: b3 = 205; break;
        case 33: b3 = 176; break;
        case 34: b3 = 100; break;
        case 35: b3 = 186; break;
        case 36: b3 = 190; break;
        case 37: b3 = 19; break;
        case 38: b3 = 134; break;
        case 39: b3 = 13; break;
        case 40: b3 = 183; break;
        case 41: b3 = 222; break;
        case 42: b3 = 81; break;
        case 43: b3 = 33; break;
        case 44: b3 = 152; break;
        case 45: b3 = 151; break;
        case 46: b3 = 62; break;
        case 47: b3 = 93; break;
        case 48: b3 = 173; break;
        case 49: b3 = 204; break;
        case 50: b3 = 160; break;
        case 51: b3 = 36; break;
        case 52: b3 = 244; break;
        case 53: b3 = 32; break;
        case 54: b3 = 123; break;
        case 55: b3 = 88; break;
        case 56: b3 = 55; break;
        case 57: b3 = 225; break;
        case 58: b3 = 122; break;
        case 59: b3 = 178; break;
        case 60: b3 = 20; break;
        case 61: b3 = 96; break;
        case 62: b3 = 168; break;
        case 63: b3 = 120; break;
        case 64: b3 = 114; break;
        case 65: b3 = 38; break;
        case 66: b3 = 75; break;
        case 67: b3 = 66; break;
        case 68: b3 = 200; break;
        case 69: b3 = 199; break;
        case 70: b3 = 98; break;
        case 71: b3 = 99; break;
        case 72: b3 = 148; break;
        case 73: b3 = 139; break;
        case 74: b3 = 35; break;
        case 75: b3 = 67; break;
        case 76: b3 = 1; break;
        case 77: b3 = 30; break;
        case 78: b3 = 68; break;
        case 79: b3 = 121; break;
        case 80: b3 = 191; break;
        case 81: b3 = 188; break;
        case 82: b3 = 214; break;
        case 83: b3 = 73; break;
        case 84: b3 = 197; break;
        case 85: b3 = 126; break;
        case 86: b3 = 119; break;
        case 87: b3 = 27; break;
        case 88: b3 = 162; break;
        case 89: b3 = 240; break;
        case 90: b3 = 95; break;
        case 91: b3 = 220; break;
        case 92: b3 = 47; break;
        case 93: b3 = 45; break;
        case 94: b3 = 172; break;
        case 95: b3 = 209; break;
        case 96: b3 = 56; break;
        case 97: b3 = 223; break;
        case 98: b3 = 39; break;
        case 99: b3 = 83; break;
        case 100: b3 = 153; break;
        case 101: b3 = 87; break;
        case 102: b3 = 97; break;
        case 103: b3 = 233; break;
        case 104: b3 = 29; break;
        case 105: b3 = 194; break;
        case 106: b3 = 182; break;
        case 107: b3 = 89; break;
        case 108: b3 = 44; break;
        case 109: b3 = 230; break;
        case 110: b3 = 157; break;
        case 111: b3 = 189; break;
        case 112: b3 = 229; break;
        case 113: b3 = 57; break;
        case 114: b3 = 228; break;
        case 115: b3 = 112; break;
        case 116: b3 = 6; break;
        case 117: b3 = 231; break;
        case 118: b3 = 41; break;
        case 119: b3 = 132; break;
        case 120: b3 = 48; break;
        case 121: b3 = 131; break;
        case 122: b3 = 213; break;
        case 123: b3 = 196; break;
        case 124: b3 = 0; break;
        case 125: b3 = 80; break;
        case 126: b3 = 136; break;
        case 127: b3 = 245; break;
        case 128: b3 = 174; break;
        case 129: b3 = 92; break;
        case 130: b3 = 154; break;
        case 131: b3 = 107; break;
        case 132: b3 = 51; break;
        case 133: b3 = 238; break;
        case 134: b3 = 61; break;
        case 135: b3 = 155; break;
        case 136: b3 = 22; break;
        case 137: b3 = 111; break;
        case 138: b3 = 217; break;
        case 139: b3 = 85; break;
        case 140: b3 = 14; break;
        case 141: b3 = 25; break;
        case 142: b3 = 164; break;
        case 143: b3 = 60; break;
        case 144: b3 = 130; break;
        case 145: b3 = 203; break;
        case 146: b3 = 21; break;
        case 147: b3 = 74; break;
        case 148: b3 = 167; break;
        case 149: b3 = 247; break;
        case 150: b3 = 241; break;
        case 151: b3 = 71; break;
        case 152: b3 = 70; break;
        case 153: b3 = 219; break;
        case 154: b3 = 184; break;
        case 155: b3 = 239; break;
        case 156: b3 = 195; break;
        case 157: b3 = 116; break;
        case 158: b3 = 9; break;
        case 159: b3 = 5; break;
        case 160: b3 = 192; break;
        case 161: b3 = 135; break;
        case 162: b3 = 10; break;
        case 163: b3 = 104; break;
        case 164: b3 = 193; break;
        case 165: b3 = 109; break;
        case 166: b3 = 86; break;
        case 167: b3 = 52; break;
        case 168: b3 = 175; break;
        case 169: b3 = 140; break;
        case 170: b3 = 218; break;
        case 171: b3 = 165; break;
        case 172: b3 = 118; break;
        case 173: b3 = 208; break;
        case 174: b3 = 138; break;
        case 175: b3 = 26; break;
        case 176: b3 = 8; break;
        case 177: b3 = 206; break;
        case 178: b3 = 34; break;
        case 179: b3 = 215; break;
        case 180: b3 = 237; break;
        case 181: b3 = 185; break;
        case 182: b3 = 94; break;
        case 183: b3 = 50; break;
        case 184: b3 = 171; break;
        case 185: b3 = 76; break;
        case 186: b3 = 2; break;
        case 187: b3 = 78; break;
        case 188: b3 = 198; break;
        case 189: b3 = 106; break;
        case 190: b3 = 145; break;
        case 191: b3 = 201; break;
        case 192: b3 = 16; break;
        case 193: b3 = 166; break;
        case 194: b3 = 42; break;
        case 195: b3 = 117; break;
        case 196: b3 = 125; break;
        case 197: b3 = 31; break;
        case 198: b3 = 102; break;
        case 199: b3 = 210; break;
        case 200: b3 = 253; break;
        case 201: b3 = 158; break;
        case 202: b3 = 248; break;
        case 203: b3 = 12; break;
        case 204: b3 = 4; break;
        case 205: b3 = 105; break;
        case 206: b3 = 169; break;
        case 207: b3 = 17; break;
        case 208: b3 = 251; break;
        case 209: b3 = 137; break;
        case 210: b3 = 255; break;
        case 211: b3 = 235; break;
        case 212: b3 = 242; break;
        case 213: b3 = 216; break;
        case 214: b3 = 211; break;
        case 215: b3 = 49; break;
        case 216: b3 = 147; break;
        case 217: b3 = 249; break;
        case 218: b3 = 91; break;
        case 219: b3 = 43; break;
        case 220: b3 = 58; break;
        case 221: b3 = 90; break;
        case 222: b3 = 161; break;
        case 223: b3 = 54; break;
        case 224: b3 = 224; break;
        case 225: b3 = 127; break;
        case 226: b3 = 23; break;
        case 227: b3 = 142; break;
        case 228: b3 = 254; break;
        case 229: b3 = 141; break;
        case 230: b3 = 124; break;
        case 231: b3 = 69; break;
        case 232: b3 = 11; break;
        case 233: b3 = 65; break;
        case 234: b3 = 226; break;
        case 235: b3 = 252; break;
        case 236: b3 = 163; break;
        case 237: b3 = 250; break;
        case 238: b3 = 7; break;
        case 239: b3 = 221; break;
        case 240: b3 = 113; break;
        case 241: b3 = 103; break;
        case 242: b3 = 180; break;
        case 243: b3 = 110; break;
        case 244: b3 = 3; break;
        case 245: b3 = 212; break;
        case 246: b3 = 72; break;
        case 247: b3 = 232; break;
        case 248: b3 = 129; break;
        case 249: b3 = 84; break;
        case 250: b3 = 59; break;
        case 251: b3 = 37; break;
        case 252: b3 = 170; break;
        case 253: b3 = 187; break;
        case 254: b3 = 53; break;
        default: b3 = 179; break;
      } 
      int k3 = b3;
      int mixed = range ^ key;
      // The offset is subtracted modulo 256. For example, a low byte of 10 minus an offset of 20
      // gives -10, which becomes 246.
      int k5 = (mixed & 0xFF) - k3;
      if (k5 < 0)
        k5 += 256; 
      // The second key is formed the same way from bits 8 to 15 of range XOR key.
      int k7 = ((mixed & 0xFFFF) >>> 8) - k3;
      if (k7 < 0)
        k7 += 256; 
      // Even indices use the first key and odd indices use the second. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char. For example, a key of 1
      // becomes 32 before the XOR.
      for (int i = 0; i < chars1.length; i++) {
        int mod = i % 2;
        char prev1 = chars1[i];
        if (mod == 0) {
          chars1[i] = (char)(prev1 ^ k5);
          k5 = ((k5 >>> 3 | k5 << 5) ^ chars1[i]) & 0xFF;
        } else {
          chars1[i] = (char)(prev1 ^ k7);
          k7 = ((k7 >>> 3 | k7 << 5) ^ chars1[i]) & 0xFF;
        } 
      } 
      // The decoded text is cached, so later calls with the same slot return the stored string
      // without decoding again.
      decryptedStrings[k1] = (new String(chars1)).intern();
    } 
    return decryptedStrings[k1];
  }
}
