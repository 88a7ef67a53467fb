/*
 * Keeps one current value per StringTable tag and a list of listeners per tag. dispatch stores a
 * new value and, when it differs from the stored one by Objects.equals, calls every listener of
 * that tag. addListener registers a consumer and can replay the stored value at once;
 * subscribeBoth, bindMapped and bindCombined are built on addListener and readKey to watch two
 * tags together or to feed a derived value into an output tag through dispatch. Each registration
 * returns a Subscription that removes the consumers it added. Separately, a static string table is
 * filled once in the static initializer and read entry by entry through decodeString.
 */
package com.intellij.ide.action.dialog;

import com.intellij.ide.dialogs.ActionRegistry;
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

@SuppressWarnings("all") public class ListenerRegistry implements BannerModel {
  /**
   * Fixed at construction and handed back by resolveOwner for any arguments.
   */
  private @NotNull final ActionRegistry owner;

  /**
   * Lists are created on first registration for a tag. CopyOnWriteArrayList iterates over a
   * snapshot, so a listener may unsubscribe while dispatch is looping over that list. The outer
   * HashMap has no synchronization of its own.
   */
  private final Map<StringTable<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * A holder exists only after the first dispatch for a tag, so readKey gives null both for a tag
   * never dispatched and for a stored null.
   */
  private final Map<StringTable<?>, ValueHolder<?>> holders = new HashMap<>();

  /**
   * The seed argument is not used.
   */
  public ListenerRegistry(long seed, @NotNull ActionRegistry owner) {
    this.owner = owner;
  }

  @Override
  public @NotNull ActionRegistry resolveOwner(short slot, int marker, short alt) {
    return this.owner;
  }

  @Override
  public Subscription addListener(short refSlot, StringTable tagRef, Consumer receiver, int mode, short forceReplay) {
    // The returned Subscription captures this list object, so removal goes to the same list the
    // receiver was added to.
    List<Consumer<?>> list = this.listeners.computeIfAbsent(tagRef, k -> new CopyOnWriteArrayList<>());
    // Duplicates are allowed: a consumer added twice is called twice per dispatch, and each
    // Subscription removes one occurrence.
    list.add(receiver);
    ValueHolder holder = this.holders.get(tagRef);
    // A new listener immediately receives the value already stored for the tag
    if (forceReplay >= 0 && holder != null) {
      // Replay runs synchronously, before addListener returns. A negative forceReplay suppresses
      // it, and zero or more enables it; refSlot and mode play no part.
      receiver.accept(holder.value);
    }
    // List.remove drops the first equal element, so calling this Subscription a second time can
    // remove another registration of the same receiver.
    return () -> list.remove(receiver);
  }

  @Override
  public @SuppressWarnings("unchecked") Subscription subscribeBoth(short refSlot, int mode, StringTable leftRef, StringTable rightRef, short forceReplay, Consumer obs) {
    // Packs the key parts into one value and derives the parts passed to the nested registrations
    long seed = (long) refSlot << 48 | (long) mode << 32 >>> 16 | (long) forceReplay << 48 >>> 48;
    // The three parts only feed the nested addListener calls. The low 16 bits of the constant are
    // 0x58b8, whose top bit is clear, so (short) replay has the same sign as forceReplay; both
    // listeners replay exactly when forceReplay is zero or more.
    long derived = seed ^ 0x5379b67158b8L;
    int slot = (int) (derived >>> 48);
    int nextMode = (int) (derived << 16 >>> 32);
    int replay = (int) (derived << 48 >>> 48);
    // On a left change, pairs the new left value with the right tag's current value, which is null
    // if right was never dispatched. The key passed to readKey does not affect its result.
    Consumer consumer = (l) -> {
      long key = 109075321711940L;
      Object object = readKey(rightRef, key ^ 0x209601aa341fL);
      obs.accept(new Pair<>(l, object));
    };
    // Mirror of the left consumer: pairs the current left value with the new right value.
    Consumer consumer2 = (r) -> {
      long key = 39616341931886L;
      Object object = readKey(leftRef, key ^ 0x67a5f79b2e35L);
      obs.accept(new Pair<>(object, r));
    };
    // Left is registered before right, so when replay is on, obs may get two pairs at once, first
    // from the left replay, then from the right.
    Subscription subscription = addListener((short) slot, leftRef, consumer, nextMode, (short) replay), subscription2 = addListener((short) slot, rightRef, consumer2, nextMode, (short) replay);
    // Cancels both registrations, so obs stops getting pairs from either side.
    return () -> {
      subscription.unsubscribe();
      subscription2.unsubscribe();
    };
  }

  @Override
  @SuppressWarnings("unchecked") public void dispatch(StringTable tagRef, Object dataRef, long replayKey) {
    String[] flags = StringTable.table();
    // The holder is replaced before any listener runs, so readKey inside a listener already sees
    // the new value. An equal value is still stored as a new holder.
    ValueHolder previous = this.holders.put(tagRef, new ValueHolder(dataRef));
    Object target = previous;
    if (flags != null) {
      // Listeners are only notified when the stored value changes
      if (previous != null && Objects.equals(previous.value, dataRef)) {
        // The first dispatch for a tag always notifies, even with a null value, because there is
        // no previous holder to compare against.
        return;
      }
      // A tag without listeners yields an empty list, so the loop below simply does nothing.
      target = this.listeners.getOrDefault(tagRef, Collections.emptyList());
    }
    ((List<Consumer>) target).forEach(o -> o.accept(dataRef));
  }

  @Override
  public @SuppressWarnings("unchecked") Object readKey(StringTable tagRef, long replayKey) {
    // replayKey is ignored; the lookup depends only on the tag.
    return Optional.ofNullable((ValueHolder) this.holders.get(tagRef)).map(ValueHolder::getValue).orElse(null);
  }

  @Override
  public @SuppressWarnings("unchecked") Subscription bindMapped(long mapSeed, StringTable outRef, StringTable inRef, Function mapper) {
    // The low 16 bits of the constant are 0x6146, with the top bit clear, so i2 is negative, and
    // replay is suppressed, exactly when bit 15 of mapSeed is set. For example, a mapSeed of 0
    // gives i2 = 0x6146, so the stored input value is mapped and dispatched at once.
    long derived = mapSeed ^ 0x253da1326146L;
    short s = (short) (derived >>> 48);
    int i = (int) (derived << 16 >>> 32);
    short i2 = (short) (derived << 48 >>> 48);
    // Each input value is mapped and dispatched into outRef. Through dispatch's equality check,
    // outRef listeners are called only when the mapped result changes, even if the input changed.
    Consumer consumer = v -> {
      long key = 134915706991090L;
      long dispatchKey = key ^ 0x70bfa7af5309L;
      Object mapped = mapper.apply(v);
      dispatch(outRef, mapped, dispatchKey);
    };
    // Only the input registration is returned; after unsubscribing, outRef keeps the last value
    // dispatched into it.
    return addListener(s, inRef, consumer, i, i2);
  }

  @Override
  public @SuppressWarnings("unchecked") Subscription bindCombined(StringTable outRef, short refSlot, int mode, StringTable leftRef, short forceReplay, StringTable rightRef, BiFunction combiner) {
    // Packs the key parts into one value and derives the parts passed to the nested registrations
    long seed = (long) refSlot << 48 | (long) mode << 32 >>> 16 | (long) forceReplay << 48 >>> 48;
    // Here the low 16 bits of the constant are 0xf347, with the top bit set, so (short) replay has
    // the opposite sign of forceReplay: both listeners replay when forceReplay is negative and
    // skip replay when it is zero or more.
    long derived = seed ^ 0x9a0c5aff347L;
    int slot = (int) (derived >>> 48);
    int nextMode = (int) (derived << 16 >>> 32);
    int replay = (int) (derived << 48 >>> 48);
    // A left change is combined with the right tag's current value, so combiner may get null on
    // the right if right was never dispatched. The result goes into outRef through dispatch.
    Consumer consumer = (v) -> {
      long l = 52227765752033L;
      long readKeyValue = l ^ 0x6c222b0b09baL;
      long dispatchKey = l ^ 0x258b1c09b21aL;
      Object object = readKey(rightRef, readKeyValue);
      Object object2 = combiner.apply(v, object);
      dispatch(outRef, object2, dispatchKey);
    };
    // Mirror of the left consumer: the current left value, possibly null, comes first and the new
    // right value second.
    Consumer consumer2 = (v) -> {
      long l = 131042294404062L;
      long readKeyValue = l ^ 0x348cbb0f4a85L;
      long dispatchKey = l ^ 0x7d258c0df125L;
      Object object = readKey(leftRef, readKeyValue);
      Object object2 = combiner.apply(object, v);
      dispatch(outRef, object2, dispatchKey);
    };
    // Left registers first. With replay on, outRef may get two dispatches in a row, and the second
    // is dropped when it equals the first.
    Subscription subscription = addListener((short) slot, leftRef, consumer, nextMode, (short) replay), subscription2 = addListener((short) slot, rightRef, consumer2, nextMode, (short) replay);
    // Cancels both input registrations; outRef keeps the last combined value.
    return () -> {
      subscription.unsubscribe();
      subscription2.unsubscribe();
    };
  }

  private static void fail(int x) {
    long seed = 34725889322071L;
    String[] flags = StringTable.table();
    String format;
    switch (x) {
      case 1:
        format = decodeString(-1078706100 - 22843, 1078706100 + 28452, (int) seed);
        break;
      default:
        format = decodeString(-1078706100 - 22844, 1078706100 + (char) -17696, (int) seed);
    }
    int size = x;
    if (flags != null) {
      size = x == 1 ? 2 : 3;
    }
    Object[] args = new Object[size];
    if (flags != null) {
      if (x == 1) {
        args[0] = decodeString(-1078706100 - 22841, -1078706100 - 17054, (int) seed);
      } else {
        args[0] = decodeString(-1078706100 - 22842, -1078706100 + -(char) -18246, (int) seed);
      }
    }
    if (x == 1) {
      args[1] = decodeString(-1078706100 - 22839, -1078706100 - 19627, (int) seed);
    } else {
      args[1] = decodeString(-1078706100 - 22840, 1078706100 + (char) -19525, (int) seed);
      if (flags == null) {
        args[1] = decodeString(-1078706100 - 22839, -1078706100 - 19627, (int) seed);
      }
    }
    if (x != 1) {
      args[2] = decodeString(-1078706100 - 22838, 1078706100 + (char) -30232, (int) seed);
    }
    String msg = String.format(format, args);
    throw switch (x) {
      case 1 -> new IllegalStateException(msg);
      default -> new IllegalArgumentException(msg);
    };
  }

  /**
   * A single static flag shared by all instances; the static initializer sets it to true.
   */
  public static void setDebugEnabled(boolean x) {
    debugEnabled = x;
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  /**
   * Returns the negation of isDebugEnabled.
   */
  public static boolean isDebugDisabled() {
    boolean enabled = isDebugEnabled();
    try {
      return !enabled;
    } catch (IllegalArgumentException e) {
      throw unwrapIllegalArgument(e);
    }
  }

  private static boolean debugEnabled;

  /**
   * Written only on the exit path of the static initializer, together with decodedCache.
   */
  private static final String[] encodedTable;
  /**
   * Filled lazily by decodeString, one slot per table entry, seven in all.
   */
  private static final String[] decodedCache;

  // Unpacks the encrypted string table
  static {
    // Seven slots, one for each table entry.
    String[] encodedArray = new String[7];
    int roughStrings = 0;
    String allRepeatingStrings = "";
    int nextPos = "".length();
    char maxStrings = '>';
    int stringPos = -1;
    ListenerRegistry.setDebugEnabled(true);
    decodeLoop:
    while (true) {
      int key = 34;
      stringPos++;
      // Each segment's length comes from maxStrings. The first length is the initial value; after
      // a segment, stringPos moves past it and the next length is read from the character there.
      String currentString = allRepeatingStrings.substring(stringPos, stringPos + maxStrings);
      int decoded = -1;
      while (true) {
        char[] charArray = currentString.toCharArray();
        int i = 0;
        do {
          // The mask cycles through seven values by position within the segment.
          int mask = switch (i % 7) {
            case 0 -> 122;
            case 1 -> 21;
            case 2 -> 15;
            case 3 -> 59;
            case 4 -> 15;
            case 5 -> 72;
            default -> 124;
          };
          // Each character is XORed with the pass key combined with the position mask. The first
          // pass uses key 34 and the second pass key 123.
          charArray[i] = (char) (charArray[i] ^ (key ^ mask));
          i++;
        } while (i < charArray.length);
        String copyValueOf = String.copyValueOf(charArray).intern();
        // Entries are stored in the order their segments are read.
        encodedArray[roughStrings++] = copyValueOf;
        // decoded becomes 0 only in the second pass, which is the one that can end the loop and
        // publish the table.
        if (decoded == 0) {
          if ((stringPos += maxStrings) >= nextPos) {
            encodedTable = encodedArray;
            decodedCache = new String[7];
            break decodeLoop;
          }
          maxStrings = allRepeatingStrings.charAt(stringPos);
        } else {
          // In the first pass, more segments go back to the outer loop and reset the key to 34.
          // Otherwise the state is reset for the second pass.
          if ((stringPos += maxStrings) < nextPos) {
            maxStrings = allRepeatingStrings.charAt(stringPos);
            continue decodeLoop;
          }
          allRepeatingStrings = "";
          nextPos = "".length();
          maxStrings = '\t';
          stringPos = -1;
        }
        key = 123;
        stringPos++;
        currentString = allRepeatingStrings.substring(stringPos, stringPos + maxStrings);
        decoded = 0;
      }
    }
  }

  private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e) {
    return e;
  }

  // Decrypts an entry of the string table once and caches the result
  private static String decodeString(int seed, int potionMask, int perkThorns) {
    // The slot is the low 16 bits of seed ^ perkThorns ^ 0xffffcb47, and it must land in 0..6 to
    // index the seven-entry arrays. potionMask plays no part in choosing the slot.
    int cacheIndex = (seed ^ perkThorns ^ 0xffffcb47) & 0xffff;
    if ((decodedCache)[cacheIndex] == null) {
      char[] encodedChars = encodedTable[cacheIndex].toCharArray();

      // Only the low byte of the entry's first character selects primaryKey from the table below.
      int firstChar = encodedChars[0] & 0xff;

      int primaryKey = switch (firstChar) {
        case 0 -> 162;
        case 1 -> 232;
        case 2 -> 243;
        case 3 -> 88;
        case 4 -> 213;
        case 5 -> 180;
        case 6 -> 141;
        case 7 -> 10;
        case 8 -> 133;
        case 9 -> 236;
        case 10 -> 29;
        case 11 -> 205;
        case 12 -> 112;
        case 13 -> 108;
        case 14 -> 111;
        case 15 -> 254;
        case 16 -> 53;
        case 17 -> 8;
        case 18 -> 251;
        case 19 -> 218;
        case 20 -> 253;
        case 21 -> 125;
        case 22 -> 154;
        case 23 -> 204;
        case 24 -> 2;
        case 25 -> 52;
        case 26 -> 188;
        case 27 -> 159;
        case 28 -> 98;
        case 29 -> 93;
        case 30 -> 27;
        case 31 -> 174;
        case 32 -> 150;
        case 33 -> 142;
        case 34 -> 76;
        case 35 -> 116;
        case 36 -> 187;
        case 37 -> 178;
        case 38 -> 252;
        case 39 -> 4;
        case 40 -> 132;
        case 41 -> 87;
        case 42 -> 169;
        case 43 -> 219;
        case 44 -> 226;
        case 45 -> 221;
        case 46 -> 153;
        case 47 -> 164;
        case 48 -> 224;
        case 49 -> 119;
        case 50 -> 196;
        case 51 -> 152;
        case 52 -> 18;
        case 53 -> 158;
        case 54 -> 246;
        case 55 -> 255;
        case 56 -> 147;
        case 57 -> 56;
        case 58 -> 20;
        case 59 -> 212;
        case 60 -> 175;
        case 61 -> 6;
        case 62 -> 182;
        case 63 -> 248;
        case 64 -> 32;
        case 65 -> 155;
        case 66 -> 83;
        case 67 -> 217;
        case 68 -> 210;
        case 69 -> 64;
        case 70 -> 127;
        case 71 -> 15;
        case 72 -> 104;
        case 73 -> 44;
        case 74 -> 201;
        case 75 -> 78;
        case 76 -> 233;
        case 77 -> 39;
        case 78 -> 172;
        case 79 -> 100;
        case 80 -> 26;
        case 81 -> 176;
        case 82 -> 95;
        case 83 -> 41;
        case 84 -> 46;
        case 85 -> 245;
        case 86 -> 22;
        case 87 -> 14;
        case 88 -> 230;
        case 89 -> 69;
        case 90 -> 110;
        case 91 -> 7;
        case 92 -> 59;
        case 93 -> 97;
        case 94 -> 70;
        case 95 -> 234;
        case 96 -> 185;
        case 97 -> 199;
        case 98 -> 145;
        case 99 -> 228;
        case 100 -> 23;
        case 101 -> 242;
        case 102 -> 143;
        case 103 -> 179;
        case 104 -> 37;
        case 105 -> 161;
        case 106 -> 122;
        case 107 -> 86;
        case 108 -> 92;
        case 109 -> 36;
        case 110 -> 138;
        case 111 -> 189;
        case 112 -> 74;
        case 113 -> 134;
        case 114 -> 55;
        case 115 -> 120;
        case 116 -> 193;
        case 117 -> 183;
        case 118 -> 31;
        case 119 -> 33;
        case 120 -> 160;
        case 121 -> 114;
        case 122 -> 35;
        case 123 -> 43;
        case 124 -> 12;
        case 125 -> 136;
        case 126 -> 200;
        case 127 -> 80;
        case 128 -> 241;
        case 129 -> 91;
        case 130 -> 223;
        case 131 -> 21;
        case 132 -> 237;
        case 133 -> 54;
        case 134 -> 238;
        case 135 -> 146;
        case 136 -> 126;
        case 137 -> 207;
        case 138 -> 47;
        case 139 -> 90;
        case 140 -> 71;
        case 141 -> 105;
        case 142 -> 151;
        case 143 -> 73;
        case 144 -> 84;
        case 145 -> 50;
        case 146 -> 61;
        case 147 -> 148;
        case 148 -> 239;
        case 149 -> 63;
        case 150 -> 67;
        case 151 -> 94;
        case 152 -> 206;
        case 153 -> 115;
        case 154 -> 137;
        case 155 -> 249;
        case 156 -> 131;
        case 157 -> 157;
        case 158 -> 144;
        case 159 -> 99;
        case 160 -> 123;
        case 161 -> 140;
        case 162 -> 177;
        case 163 -> 72;
        case 164 -> 198;
        case 165 -> 149;
        case 166 -> 173;
        case 167 -> 203;
        case 168 -> 220;
        case 169 -> 124;
        case 170 -> 11;
        case 171 -> 170;
        case 172 -> 106;
        case 173 -> 57;
        case 174 -> 17;
        case 175 -> 113;
        case 176 -> 192;
        case 177 -> 38;
        case 178 -> 81;
        case 179 -> 184;
        case 180 -> 101;
        case 181 -> 163;
        case 182 -> 215;
        case 183 -> 229;
        case 184 -> 48;
        case 185 -> 3;
        case 186 -> 107;
        case 187 -> 45;
        case 188 -> 225;
        case 189 -> 165;
        case 190 -> 167;
        case 191 -> 60;
        case 192 -> 66;
        case 193 -> 5;
        case 194 -> 244;
        case 195 -> 209;
        case 196 -> 190;
        case 197 -> 171;
        case 198 -> 235;
        case 199 -> 191;
        case 200 -> 181;
        case 201 -> 13;
        case 202 -> 214;
        case 203 -> 96;
        case 204 -> 25;
        case 205 -> 109;
        case 206 -> 117;
        case 207 -> 194;
        case 208 -> 51;
        case 209 -> 135;
        case 210 -> 195;
        case 211 -> 103;
        case 212 -> 222;
        case 213 -> 16;
        case 214 -> 102;
        case 215 -> 247;
        case 216 -> 211;
        case 217 -> 156;
        case 218 -> 128;
        case 219 -> 75;
        case 220 -> 216;
        case 221 -> 139;
        case 222 -> 19;
        case 223 -> 62;
        case 224 -> 9;
        case 225 -> 42;
        case 226 -> 227;
        case 227 -> 231;
        case 228 -> 85;
        case 229 -> 24;
        case 230 -> 89;
        case 231 -> 197;
        case 232 -> 1;
        case 233 -> 77;
        case 234 -> 166;
        case 235 -> 250;
        case 236 -> 208;
        case 237 -> 129;
        case 238 -> 118;
        case 239 -> 240;
        case 240 -> 186;
        case 241 -> 30;
        case 242 -> 49;
        case 243 -> 168;
        case 244 -> 65;
        case 245 -> 0;
        case 246 -> 34;
        case 247 -> 202;
        case 248 -> 130;
        case 249 -> 28;
        case 250 -> 68;
        case 251 -> 121;
        case 252 -> 82;
        case 253 -> 58;
        case 254 -> 40;
        default -> 79;
      };

      // The low byte and the second byte of potionMask ^ perkThorns, each minus primaryKey modulo
      // 256, seed two separate key streams for even and odd positions.
      int keysXor = potionMask ^ perkThorns;

      int offset = (keysXor & 0xff) - primaryKey;
      // Wraps a negative difference into 0..255; for example, 5 - 10 = -5 becomes 251.
      if (offset < 0) offset += 256;

      int offsetStart = ((keysXor & 0xffff) >>> 8) - primaryKey;
      if (offsetStart < 0) offsetStart += 256;

      // Each character is XORed with its stream's key. That key is then rotated right by three
      // within eight bits and XORed with the character just produced. For example, key 0x01
      // rotates to 0x20 before the XOR, so each output character depends on every earlier one in
      // its stream.
      for (int i = 0; i < encodedChars.length; i++) {
        if (i % 2 == 0) {
          encodedChars[i] = (char) (encodedChars[i] ^ offset);
          offset = ((offset >>> 3 | offset << 5) ^ encodedChars[i]) & 0xff;
        } else {
          encodedChars[i] = (char) (encodedChars[i] ^ offsetStart);
          offsetStart = ((offsetStart >>> 3 | offsetStart << 5) ^ encodedChars[i]) & 0xff;
        }
      }

      // Interned and cached, so later calls with the same slot return the same String without
      // decoding it again.
      decodedCache[cacheIndex] = String.copyValueOf(encodedChars).intern();
    }
    return decodedCache[cacheIndex];
  }
}
