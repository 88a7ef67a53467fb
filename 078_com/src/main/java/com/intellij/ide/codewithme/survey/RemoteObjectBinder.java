/*
 * Keeps the latest value for each binding key and a list of change callbacks per key, so callers
 * can subscribe to keys, publish values, and wire keys whose values are recomputed from other
 * keys. updateValue stores a value and calls the key's callbacks only when the value differs from
 * the stored one. Derived and combined bindings are just callbacks that call updateValue on their
 * output key, so one change can cascade along a chain of keys. Each subscription returns a Handle
 * whose dispose removes exactly the callbacks it added. A private failure helper builds exception
 * messages from a string table that the static initializer fills and decode expands lazily into a
 * cache.
 */
package com.intellij.ide.codewithme.survey;

import com.intellij.ide.dialogs.ClientSession2;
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

public class RemoteObjectBinder implements DialogSource {
  /**
   * Handed back by getHandler; the constructor routes a null argument to fail(0) before assigning,
   * so this field is never set to null by the constructor.
   */
  @NotNull
  private final ClientSession2 session;
  /**
   * Per-key callback lists created lazily by addListener as CopyOnWriteArrayList, so a Handle can
   * remove a callback, or a callback can subscribe, while updateValue is iterating the same list
   * without a ConcurrentModificationException.
   */
  private final Map<BindingKey<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Values are wrapped in ValueHolder so a key stored with null still counts as present: after
   * updateValue(k, id, null), a second null update is treated as unchanged, and addListener still
   * replays the null.
   */
  private final Map<BindingKey<?>, ValueHolder<?>> values = new HashMap<>();

  public RemoteObjectBinder(@NotNull long id, @NotNull ClientSession2 session, char c) {
    long combinedKey = id << 16 | (long)c << 48 >>> 48;
    // fail(0) throws IllegalArgumentException, so a null session never reaches the assignment
    // below.
    if (session == null) {
      fail(0);
    }
    this.session = session;
  }

  /**
   * Returns the session captured by the constructor; neither id nor c is consulted.
   */
  @Override
  public @NotNull ClientSession2 getHandler(long id, char c) {
    ClientSession2 session = this.session;
    if (session == null) {
      fail(1);
    }
    return session;
  }

  /**
   * Appends consumer to the key's list and, if id is positive and the key already has a holder,
   * immediately replays the stored value so a late subscriber starts with current state. The
   * returned Handle removes this consumer from the list; disposing again finds nothing to remove.
   * If the same consumer is added twice, each dispose removes one occurrence.
   */
  @Override
  public Handle addListener(long id, BindingKey key, Consumer consumer) {
    List keyListeners = this.listeners
      .computeIfAbsent(key, (Function<BindingKey<?>, List<Consumer<?>>>)listKey -> new CopyOnWriteArrayList<>());

    final List finalKeyListeners = keyListeners;
    keyListeners.add(consumer);
    ValueHolder holder = values.get(key);
    // The helpers below pass id XORed with a constant whose top bit is clear, so the sign of id is
    // kept; for example id 0 becomes a positive listener id and does replay, while a direct call
    // with id 0 does not.
    if (id > 0L && holder != null) {
      ((Consumer)consumer).accept(holder.value);
    }
    return () -> {
      finalKeyListeners.remove(consumer);
    };
  }

  /**
   * Calls cons with a Pair of both keys' current values whenever either key changes. The callback
   * for bindingKey puts its new value on the left and reads bindingKey1 from the store for the
   * right, and the other callback mirrors this. A key with no stored value contributes null to the
   * pair.
   */
  @Override
  public Handle addMappedListener(
    long id,
    BindingKey bindingKey,
    BindingKey bindingKey1,
    Consumer cons
  ) {
    long listenerId = id ^ 0x531ad349fa94L;
    Consumer left = (Consumer)lambda -> {
      Object right = this.lookupValue(id, (BindingKey)bindingKey1);
      cons.accept(new Pair<>(lambda, right));
    };
    Consumer right = (Consumer)lambda -> {
      Object leftv = this.lookupValue(id, (BindingKey)bindingKey);
      cons.accept(new Pair<>(leftv, lambda));
    };
    // Registration order matters for the replays: if both keys already hold values, cons runs once
    // here with the left key's value and once more on the next registration, so it can fire twice
    // before this method returns.
    Handle hl = this.addListener(listenerId, (BindingKey)bindingKey, left);
    final Handle lh = hl;
    hl = this.addListener(listenerId, (BindingKey)bindingKey1, right);
    final Handle rh = hl;
    // One handle for both subscriptions; disposing it detaches both callbacks, and disposing only
    // one half is not exposed.
    return (Handle)(() -> {
      lh.dispose();
      rh.dispose();
    });
  }

  /**
   * The new holder is put in the map before any callback runs, so a callback that calls
   * lookupValue on this key sees the new value; id is not used. Example: storing 5 over 5 replaces
   * the holder but notifies nobody, while storing 6 afterwards calls every callback of the key in
   * registration order, over a snapshot of the list taken at that moment.
   */
  @Override
  public void updateValue(BindingKey key, long id, Object value) {
    Map valueMap = this.values;
    ValueHolder previous = (ValueHolder)valueMap.put(key, new ValueHolder<Object>(value));
    // listeners are only notified when the key is new or its value changed
    if (previous == null || !Objects.equals(previous.value, value)) {
      ((List)this.listeners
        .getOrDefault(key, Collections.emptyList()))
        .forEach((Consumer<Consumer>)consumer -> consumer.accept(value));
    }
  }

  /**
   * Gives null both for a key that was never updated and for a key whose stored value is null, so
   * callers cannot tell these apart here; id is ignored.
   */
  @Override
  public Object lookupValue(long id, BindingKey key) {
    return Optional.ofNullable((ValueHolder<Object>)this.values.get(key))
      .map((Function<ValueHolder<Object>, Object>)ValueHolder::getValue)
      .orElse(null);
  }

  /**
   * Makes key follow key2: each notification on key2 maps the new value through function and
   * publishes the result to key with updateValue, which notifies key's callbacks only when the
   * output changed. If key2 already holds a value and the XORed id is positive, the derivation
   * runs during this call. Deriving a key from itself, or closing a cycle, re-enters updateValue
   * and keeps going until an output equals the stored value.
   */
  @Override
  public Handle addDerived(
    BindingKey key,
    BindingKey key2,
    long id,
    Function function
  ) {
    Consumer listener = (Consumer)lambda -> {
      Object output = function.apply(lambda);
      this.updateValue(key, id, output);
    };
    return this.addListener(id ^ 0x7dafdab4ba90L, (BindingKey)key2, listener);
  }

  /**
   * Keeps bindingKey equal to biFunction(value of bindingKey1, value of bindingKey2), recomputed
   * when either input changes; the input that did not change is read from the store and is null if
   * it was never set. Example: with a summing function and inputs 2 and 3, bindingKey holds 5;
   * updating bindingKey1 to 4 calls apply(4, 3) and publishes 7.
   */
  @Override
  public Handle addCombined(
    BindingKey bindingKey,
    BindingKey bindingKey1,
    long id,
    final BindingKey bindingKey2,
    final BiFunction biFunction
  ) {
    long listenerId = id ^ 0x6d8db0556935L;
    Consumer left = (Consumer)lambda -> {
      Object otherInput = this.lookupValue(id, (BindingKey)bindingKey2);
      Object output = biFunction.apply(lambda, otherInput);
      this.updateValue((BindingKey)bindingKey, id, output);
    };
    // The new value goes in the second argument position here, so biFunction always sees the
    // inputs in the same order regardless of which one changed.
    Consumer right = (Consumer)lambda -> {
      Object otherInput = this.lookupValue(id, (BindingKey)bindingKey1);
      Object output = biFunction.apply(otherInput, lambda);
      this.updateValue((BindingKey)bindingKey, id, output);
    };
    // If both inputs already hold values, the first replay computes with bindingKey2's stored
    // value and the second replay recomputes the same result, which updateValue then treats as
    // unchanged.
    Handle hl = this.addListener(listenerId, (BindingKey)bindingKey1, left);
    final Handle lh = hl;
    hl = this.addListener(listenerId, (BindingKey)bindingKey2, right);
    final Handle rh = hl;
    return (Handle)(() -> {
      lh.dispose();
      rh.dispose();
    });
  }

  // reports a null argument (0) or a null return value (1)
  private static void fail(int i) {
      // Every decode call below passes the low 32 bits of this seed, so the chosen table slot and
      // decode key depend only on the per-case constants.
      long seed = 82341340759819L;
      String pattern;
      switch (i) {
          case 1:
              pattern = decode(1772197470 + (char) -12572, 1772197470 + (char) -8290, (int)(seed));
              break;
          default:
              pattern = decode(1772197470 + (char) -12571, -1772197470 + -(char) -24435, (int)(seed));
              break;
      }
      // Case 1 formats with two arguments and any other case with three, matching the number of
      // decode calls each case makes below.
      Object[] args;
      switch (i) {
          case 1:
              args = new Object[2];
              break;
          default:
              args = new Object[3];
              break;
      }
      switch (i) {
          case 1:
              args[0] = decode(1772197470 + (char) -12574, 1772197470 + 30504, (int)(seed));
              break;
          default:
              args[0] = decode(1772197470 + (char) -12573, -1772197470 - 27206, (int)(seed));
              break;
      }
      switch (i) {
          case 1:
              args[1] = decode(1772197470 + (char) -12568, 1772197470 + (char) -29631, (int)(seed));
              break;
          default:
              args[1] = decode(1772197470 + (char) -12567, 1772197470 + (char) -23767, (int)(seed));
              break;
      }
      switch (i) {
          case 1:
              break;
          default:
              args[2] = decode(1772197470 + (char) -12569, 1772197470 + 31736, (int)(seed));
              break;
      }
      // The pattern and every argument come from decode, so this format call only succeeds if the
      // table entries were filled by the static initializer.
      String message = String.format(pattern, args);
      RuntimeException exception;
      // The exception type follows the same split: IllegalStateException for 1,
      // IllegalArgumentException otherwise. The method never returns normally.
      switch (i) {
          case 1:
              exception = new IllegalStateException(message);
              break;
          default:
              exception = new IllegalArgumentException(message);
              break;
      }
      throw exception;
  }

  /**
   * Turns index and seed into a slot of the string table and decodes that entry only once, caching
   * the interned result in decodedStrings so later calls for the same slot return the same String
   * without repeating the work.
   */
  private static String decode(int index, int key, int seed) {
    // The masked value can range up to 65535, so the per-call constants must land on a slot below
    // the table length of seven.
    int slot = (index ^ seed ^ 0xffffa248) & 65535;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // The low byte of the entry's first character selects a base from a fixed 256-way table;
      // that base is then subtracted from both bytes of the key.
      switch (chars[0] & 255) {
          case 0: base = 248; break;
          case 1: base = 173; break;
          case 2: base = 101; break;
          case 3: base = 21; break;
          case 4: base = 0; break;
          case 5: base = 78; break;
          case 6: base = 203; break;
          case 7: base = 144; break;
          case 8: base = 160; break;
          case 9: base = 4; break;
          case 10: base = 41; break;
          case 11: base = 118; break;
          case 12: base = 70; break;
          case 13: base = 236; break;
          case 14: base = 246; break;
          case 15: base = 182; break;
          case 16: base = 66; break;
          case 17: base = 187; break;
          case 18: base = 45; break;
          case 19: base = 49; break;
          case 20: base = 197; break;
          case 21: base = 156; break;
          case 22: base = 252; break;
          case 23: base = 143; break;
          case 24: base = 35; break;
          case 25: base = 228; break;
          case 26: base = 189; break;
          case 27: base = 185; break;
          case 28: base = 238; break;
          case 29: base = 123; break;
          case 30: base = 56; break;
          case 31: base = 3; break;
          case 32: base = 115; break;
          case 33: base = 13; break;
          case 34: base = 91; break;
          case 35: base = 204; break;
          case 36: base = 188; break;
          case 37: base = 229; break;
          case 38: base = 206; break;
          case 39: base = 7; break;
          case 40: base = 51; break;
          case 41: base = 247; break;
          case 42: base = 245; break;
          case 43: base = 161; break;
          case 44: base = 250; break;
          case 45: base = 80; break;
          case 46: base = 117; break;
          case 47: base = 53; break;
          case 48: base = 6; break;
          case 49: base = 88; break;
          case 50: base = 57; break;
          case 51: base = 215; break;
          case 52: base = 64; break;
          case 53: base = 176; break;
          case 54: base = 225; break;
          case 55: base = 54; break;
          case 56: base = 61; break;
          case 57: base = 75; break;
          case 58: base = 227; break;
          case 59: base = 63; break;
          case 60: base = 104; break;
          case 61: base = 96; break;
          case 62: base = 119; break;
          case 63: base = 198; break;
          case 64: base = 46; break;
          case 65: base = 171; break;
          case 66: base = 216; break;
          case 67: base = 201; break;
          case 68: base = 138; break;
          case 69: base = 11; break;
          case 70: base = 142; break;
          case 71: base = 190; break;
          case 72: base = 112; break;
          case 73: base = 37; break;
          case 74: base = 146; break;
          case 75: base = 195; break;
          case 76: base = 85; break;
          case 77: base = 249; break;
          case 78: base = 233; break;
          case 79: base = 103; break;
          case 80: base = 108; break;
          case 81: base = 109; break;
          case 82: base = 30; break;
          case 83: base = 76; break;
          case 84: base = 24; break;
          case 85: base = 162; break;
          case 86: base = 121; break;
          case 87: base = 218; break;
          case 88: base = 193; break;
          case 89: base = 71; break;
          case 90: base = 28; break;
          case 91: base = 254; break;
          case 92: base = 116; break;
          case 93: base = 192; break;
          case 94: base = 44; break;
          case 95: base = 58; break;
          case 96: base = 186; break;
          case 97: base = 107; break;
          case 98: base = 151; break;
          case 99: base = 209; break;
          case 100: base = 100; break;
          case 101: base = 82; break;
          case 102: base = 60; break;
          case 103: base = 179; break;
          case 104: base = 172; break;
          case 105: base = 25; break;
          case 106: base = 131; break;
          case 107: base = 23; break;
          case 108: base = 221; break;
          case 109: base = 145; break;
          case 110: base = 199; break;
          case 111: base = 48; break;
          case 112: base = 31; break;
          case 113: base = 10; break;
          case 114: base = 224; break;
          case 115: base = 165; break;
          case 116: base = 148; break;
          case 117: base = 170; break;
          case 118: base = 105; break;
          case 119: base = 111; break;
          case 120: base = 207; break;
          case 121: base = 191; break;
          case 122: base = 147; break;
          case 123: base = 120; break;
          case 124: base = 174; break;
          case 125: base = 152; break;
          case 126: base = 126; break;
          case 127: base = 255; break;
          case 128: base = 135; break;
          case 129: base = 124; break;
          case 130: base = 16; break;
          case 131: base = 237; break;
          case 132: base = 62; break;
          case 133: base = 133; break;
          case 134: base = 141; break;
          case 135: base = 43; break;
          case 136: base = 242; break;
          case 137: base = 149; break;
          case 138: base = 167; break;
          case 139: base = 231; break;
          case 140: base = 226; break;
          case 141: base = 20; break;
          case 142: base = 36; break;
          case 143: base = 40; break;
          case 144: base = 87; break;
          case 145: base = 125; break;
          case 146: base = 150; break;
          case 147: base = 222; break;
          case 148: base = 17; break;
          case 149: base = 74; break;
          case 150: base = 69; break;
          case 151: base = 72; break;
          case 152: base = 164; break;
          case 153: base = 55; break;
          case 154: base = 130; break;
          case 155: base = 83; break;
          case 156: base = 177; break;
          case 157: base = 235; break;
          case 158: base = 2; break;
          case 159: base = 232; break;
          case 160: base = 157; break;
          case 161: base = 202; break;
          case 162: base = 153; break;
          case 163: base = 178; break;
          case 164: base = 38; break;
          case 165: base = 84; break;
          case 166: base = 223; break;
          case 167: base = 184; break;
          case 168: base = 194; break;
          case 169: base = 106; break;
          case 170: base = 214; break;
          case 171: base = 59; break;
          case 172: base = 65; break;
          case 173: base = 12; break;
          case 174: base = 169; break;
          case 175: base = 180; break;
          case 176: base = 27; break;
          case 177: base = 181; break;
          case 178: base = 73; break;
          case 179: base = 113; break;
          case 180: base = 183; break;
          case 181: base = 68; break;
          case 182: base = 50; break;
          case 183: base = 94; break;
          case 184: base = 155; break;
          case 185: base = 129; break;
          case 186: base = 137; break;
          case 187: base = 251; break;
          case 188: base = 159; break;
          case 189: base = 219; break;
          case 190: base = 208; break;
          case 191: base = 33; break;
          case 192: base = 15; break;
          case 193: base = 234; break;
          case 194: base = 19; break;
          case 195: base = 102; break;
          case 196: base = 128; break;
          case 197: base = 244; break;
          case 198: base = 18; break;
          case 199: base = 239; break;
          case 200: base = 114; break;
          case 201: base = 230; break;
          case 202: base = 93; break;
          case 203: base = 32; break;
          case 204: base = 210; break;
          case 205: base = 1; break;
          case 206: base = 5; break;
          case 207: base = 95; break;
          case 208: base = 140; break;
          case 209: base = 253; break;
          case 210: base = 77; break;
          case 211: base = 220; break;
          case 212: base = 158; break;
          case 213: base = 34; break;
          case 214: base = 200; break;
          case 215: base = 22; break;
          case 216: base = 79; break;
          case 217: base = 154; break;
          case 218: base = 240; break;
          case 219: base = 39; break;
          case 220: base = 175; break;
          case 221: base = 139; break;
          case 222: base = 205; break;
          case 223: base = 122; break;
          case 224: base = 166; break;
          case 225: base = 163; break;
          case 226: base = 29; break;
          case 227: base = 127; break;
          case 228: base = 89; break;
          case 229: base = 99; break;
          case 230: base = 9; break;
          case 231: base = 26; break;
          case 232: base = 81; break;
          case 233: base = 8; break;
          case 234: base = 196; break;
          case 235: base = 211; break;
          case 236: base = 132; break;
          case 237: base = 168; break;
          case 238: base = 212; break;
          case 239: base = 134; break;
          case 240: base = 98; break;
          case 241: base = 97; break;
          case 242: base = 86; break;
          case 243: base = 110; break;
          case 244: base = 47; break;
          case 245: base = 92; break;
          case 246: base = 213; break;
          case 247: base = 52; break;
          case 248: base = 67; break;
          case 249: base = 90; break;
          case 250: base = 243; break;
          case 251: base = 217; break;
          case 252: base = 42; break;
          case 253: base = 14; break;
          case 254: base = 241; break;
          default: base = 136; break;
      }
      // The low byte of key ^ seed seeds the even positions and the next byte seeds the odd
      // positions.
      int mixed = key ^ seed;
      int evenKey = (mixed & 255) - base;
      // Adding 256 after a negative difference keeps each running key in 0 to 255; for example a
      // low byte of 10 with base 20 gives -10, corrected to 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character is XORed, its running key is rotated right by three within eight bits
      // and mixed with the decoded character, so every output character depends on all earlier
      // characters of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Filled once by the static initializer and only read afterwards; decode indexes it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings and starts with all entries null; each entry is filled on the
   * first decode of its slot.
   */
  private static final String[] decodedStrings;

  static {
    String[] table = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '>';
    int offset = -1;
    int seed = 57;
    boolean lastBlob = false;
    // each chunk is preceded by its length; the second blob uses another seed
    while (true) {
      // Starting from -1, this increment skips the length character in front of each chunk, so the
      // first chunk begins at position 0 and takes its length from the initial chunkLength.
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask repeats with a period of seven over positions within a chunk and is XORed with
        // seed, so equal raw characters at different positions come out differently.
        switch (position % 7) {
          case 0: mask = 47; break;
          case 1: mask = 59; break;
          case 2: mask = 66; break;
          case 3: mask = 42; break;
          case 4: mask = 110; break;
          case 5: mask = 68; break;
          default: mask = 22; break;
        }
        chars[position] = (char)(chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      table[count++] = new String(chars).intern();
      // When the chunk ends before the blob does, the character found there is the next chunk's
      // length and the loop continues; otherwise the second blob is loaded once, and lastBlob ends
      // the loop after it is read.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\t';
      offset = -1;
      seed = 68;
      lastBlob = true;
    }
    encodedStrings = table;
    // Left empty here so that decode fills each entry lazily on first use.
    decodedStrings = new String[7];
  }
}
