/*
 * Keeps a latest-value store and a subscriber list for each registry key, forming a small reactive
 * graph. notifyListeners records a value and pushes it to that registry's consumers, subscribe
 * registers a consumer and can replay the stored value, and link, mapTo and combine build derived
 * flows from subscribe, fetchValue and notifyListeners. Every subscribing method returns a Stage
 * whose stop detaches the consumers it added, and all of them share the listeners and handlers
 * maps of one instance. A missing context is reported through fail, whose messages come from a
 * static string table that the static initializer loads and decode unscrambles on demand, while a
 * static mode value drives isReady.
 */
package com.intellij.ide.codewithme.clientsession.actions;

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

import com.intellij.ide.codewithme.ClientContext;
import com.intellij.ide.codewithme.ActionContext;
import org.jetbrains.annotations.NotNull;

/**
 * Listeners and stored values belong to each instance, while mode, strings and cache are static
 * and shared by every instance.
 */
public class ReflectiveModel implements Model {
  /**
   * Set once by the constructor and returned by resolveEntity whatever id is passed.
   */
  private final @NotNull ActionContext context;

  /**
   * A null context goes to fail(0), which throws IllegalArgumentException, so context is non-null
   * once construction completes.
   */
  public ReflectiveModel(@NotNull ActionContext modelOwners, long clientId) {
    if (modelOwners == null) {
      fail(0);
    }
    this.context = modelOwners;
  }
  
  /**
   * Subscribers per registry; each list is a CopyOnWriteArrayList created on first use by
   * subscribe and kept even after all its consumers are removed.
   */
  private final Map<ActiveSessionRegistry<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Latest published value per registry, wrapped in a Handle so that a stored null still leaves an
   * entry, unlike a registry that was never published.
   */
  private final Map<ActiveSessionRegistry<?>, Handle<?>> handlers = new HashMap<>();

  @Override
  public @NotNull ActionContext resolveEntity(long id) {
    ActionContext result = context;
    // For an id of zero or less the context is returned without a check; a positive id with a null
    // context leads to fail(1), an IllegalStateException.
    if (id > 0 && result == null) {
      fail(1);
    }
    return result;
  }

  /**
   * Registers entitySetter for registry and, when packetId is zero or positive and a value was
   * already published, calls it at once with that value so a late subscriber catches up; a
   * negative packetId skips that replay. The consumer is added before the replay, and the returned
   * Stage removes it from the same list object.
   */
  @Override
  public <T> Stage subscribe(ActiveSessionRegistry<T> registry,
                             int packetId,
                             byte replicationFlags,
                             Consumer<T> entitySetter,
                             int defaultPacketID) {
    // CopyOnWriteArrayList iterates a snapshot, so a consumer may stop itself or add others while
    // notifyListeners is running without a ConcurrentModificationException.
    List <Consumer<T>> consumerList = (List)listeners.computeIfAbsent(registry, k -> new CopyOnWriteArrayList<>());
    consumerList.add(entitySetter);

    Handle<T> handle = (Handle<T>)handlers.get(registry);
    if (packetId >= 0) {
      if (handle != null) {
        // The replayed value may be null when null was published, because a Handle exists from the
        // first notifyListeners call on.
        T t = handle.value;
        entitySetter.accept(t);
      }
    } 
    
    // List.remove drops the first equal element, so a consumer subscribed twice needs both of its
    // Stages stopped to be fully detached.
    return () -> consumerList.remove(entitySetter);
  }

  /**
   * Subscribes to both registries and, whenever either one publishes, calls callback with a Pair
   * of the new value and the other registry's stored value, which is null if that registry was
   * never published. During link itself each registry that already holds a value replays it when
   * packetId is non-negative, so callback can fire up to twice before link returns, the first time
   * before reg2 has a consumer.
   */
  @Override
  public <Reg1 extends ActiveSessionRegistry<HandleLocalId1>, Reg2 extends ActiveSessionRegistry<HandleLocalId2>, HandleLocalId1, HandleLocalId2> Stage link(Reg1 reg1, Reg2 reg2, long packetMode, Consumer<Pair<HandleLocalId1, HandleLocalId2>> callback) {
    packetMode ^= 0x2c2fd7d39be9L;
    // The masked value is split into three fields: bits 32 to 63 become packetId, bits 24 to 31
    // the flag byte and bits 0 to 23 the last argument; for 0x0000000512ABCDEF that is 5, 0x12 and
    // 0xABCDEF. A set bit 63 makes packetId negative, which turns off replay.
    int packetId = (int)(packetMode << 0 >>> 32);
    int odd_1 = (int)(packetMode << 32 >>> 56);
    int odd_2 = (int)(packetMode << 40 >>> 40);
    // The other side is read when the event arrives, not cached, so each pair reflects the current
    // stored value of the other registry.
    Consumer<HandleLocalId1> handle1Consumer = (HandleLocalId1 id1) -> {
      HandleLocalId2 id2 = fetchValue(51298367284648L ^ 0x42003cccea25L, reg2);
      Pair pair = new Pair<>(id1, id2);
      callback.accept(pair);
    };
    Consumer<HandleLocalId2> handle2Consumer = (HandleLocalId2 id2) -> {
      HandleLocalId1 id1 = fetchValue(59655328440660L ^ 0x5ae67e906ed9L, reg1);
      Pair pair = new Pair<>(id1, id2);
      callback.accept(pair);
    };
    // Order matters for replay: reg1 replays while reg2 has no consumer yet, though fetchValue
    // still reads whatever reg2 has stored.
    Stage stage1 = subscribe(reg1, packetId, (byte) odd_1, handle1Consumer, odd_2);
    Stage stage2 = subscribe(reg2, packetId, (byte) odd_1, handle2Consumer, odd_2);
    // Stopping the returned Stage detaches both consumers; stopping it again finds nothing left to
    // remove.
    return () -> {
      stage1.stop();
      stage2.stop();
    };
  }

  /**
   * Stores item as the registry's latest value and, when ActiveSessionRegistry.contexts() returns
   * null, calls each subscriber of registry with it unless it equals the value stored before. The
   * store happens before any consumer runs, so a consumer that reads the same registry through
   * fetchValue, including those built by link and combine, sees the new item.
   */
  @Override
  public <T> void notifyListeners(ActiveSessionRegistry<T> registry, T item, long packetMode) {
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      Handle<T> oldHandle = (Handle<T>)handlers.put(registry, new Handle<>(item));

      Object target;
      if (contexts != null) {
          target = oldHandle;
      } else {
          // an unchanged value does not notify anyone
          if (oldHandle != null && Objects.equals(oldHandle.value, item)) {
              // The new Handle was already put, so the store is refreshed even though no consumer
              // runs; Objects.equals treats two nulls as equal, so publishing null again is also
              // suppressed.
              return;
          }
          // A registry with no subscribers yields an empty list, so publishing to it only updates
          // the stored value.
          target = listeners.getOrDefault(registry, Collections.emptyList());
      }

      List<Consumer<T>> consumers = (List<Consumer<T>>) target;
      // Consumers run synchronously on the calling thread in subscription order; an exception from
      // one skips the rest, with the new value already stored.
      consumers.forEach(consumer -> consumer.accept(item));
  }

  /**
   * Returns the value last passed to notifyListeners for registry, or null when nothing was
   * published; Optional turns both a missing Handle and a null value into null, so the two cases
   * can't be told apart here.
   */
  @Override
  public <T> T fetchValue(long packetMode, ActiveSessionRegistry<T> registry) {
    Handle<T> handle = (Handle<T>)handlers.get(registry);
    return Optional.ofNullable(handle).map(Handle::get).orElse(null);
  }

  /**
   * Keeps dst derived from src: every value src publishes goes through mapper and is published to
   * dst, and with a non-negative packetId an already stored src value is mapped into dst during
   * this call. Since notifyListeners suppresses equal values, dst subscribers see a change only
   * when the mapped result differs from dst's stored value, although mapper runs every time.
   */
  @Override
  public <SRC, DST> Stage mapTo(ActiveSessionRegistry<DST> dst, long packetMode, ActiveSessionRegistry<SRC> src, Function<SRC, DST> mapper) {
    packetMode ^= 0x5585761bf023L;
    // The subscribe arguments are the same three bit fields link extracts: the upper 32 bits, bits
    // 24 to 31 and the low 24 bits of the masked value.
    return subscribe(src, (int)(packetMode >>> 32), (byte)(packetMode << 32 >>> 56), v -> {
      DST dstElem = mapper.apply(v);
      notifyListeners(dst, dstElem, 108967920165919L ^ 0x53cab1c62fa0L);
    }, (int)(packetMode << 40 >>> 40));
  }

  /**
   * Keeps dst equal to mapper applied to the latest left and right values: a publish on either
   * side reads the other side through fetchValue and publishes the result to dst. A side that was
   * never published reaches mapper as null, so mapper must accept null in either position, for
   * example when only left holds a value at subscription time.
   */
  @Override
  public <L, R, D> Stage combine(long packetMode, ActiveSessionRegistry<D> dst, ActiveSessionRegistry<L> left, ActiveSessionRegistry<R> right,
                                 BiFunction<L, R, D> mapper) {
    packetMode ^= 0x616443c887a4L;
    int packetId = (int)(packetMode >>> 32);
    int odd_1 = (int)(packetMode << 32 >>> 56);
    int odd_2 = (int)(packetMode << 40 >>> 40);
    // The raw Consumer takes the value as Object; the casts to L and R are unchecked under
    // erasure, so no type check happens at this point.
    Consumer leftConsumer = v -> {
      R rValue = fetchValue(115426486934271L ^ 0x45d3af91572L, right);
      D result = mapper.apply((L)v, rValue);
      notifyListeners(dst, result, 115426486934271L ^ 0x582b712a1140L);
    };
    Consumer rightConsumer = v -> {
      L lValue = fetchValue(98173327561350L ^ 0x35ee2a699d0bL, left);
      D result = mapper.apply(lValue, (R)v);
      notifyListeners(dst, result, 98173327561350L ^ 0x699861ba9939L);
    };
    // As in link, left replays before right is subscribed, so dst can be published twice during
    // combine when both sides already hold values.
    Stage stage1 = subscribe(left, packetId, (byte)odd_1, leftConsumer, odd_2);
    Stage stage2 = subscribe(right, packetId, (byte)odd_1, rightConsumer, odd_2);
    return () -> {
      stage1.stop();
      stage2.stop();
    };
  }

  // reason 0: null argument (IllegalArgumentException), reason 1: null result (IllegalStateException)
  private static void fail(int reason) {
      // Every path ends in an exception, so callers such as the constructor and resolveEntity
      // never continue past a fail call.
      long key = 24437256520651L;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      String format;
      // Reason 1 and any other reason read different table entries for the format, each through
      // decode, which caches an entry after its first use.
      if (reason == 1) {
         format = decode(1107410430 - 20653, 1107410430 - 23656, (int) key);
      } else {
         format = decode(1107410430 - 20654, 1107410430 - 31305, (int) key);
      }

      // The argument count depends on the reason and on whether ActiveSessionRegistry.contexts()
      // returned null; String.format ignores surplus arguments but throws when the format needs
      // more than were supplied.
      int argCount;
      if (contexts != null) {
         argCount = reason;
      } else if (reason == 1) {
         argCount = 2;
      } else {
         argCount = 3;
      }

      Object[] args = new Object[argCount];
      // The first argument is set only when contexts is null, and which entry fills it depends on
      // the reason.
      if (contexts == null) {
         if (reason == 1) {
            args[0] = decode(1107410430 - 20651, 1107410430 - 21362, (int) key);
         } else {
            args[0] = decode(1107410430 - 20652, -1107410430 - -28165, (int) key);
         }
      }

      if (reason != 1 && contexts == null) {
         args[1] = decode(1107410430 - 20650, -1107410430 - -(char) -27766, (int) key);
      } else {
         args[1] = decode(1107410430 - 20649, -1107410430 - -22593, (int) key);
      }

      if (reason != 1) {
         args[2] = decode(1107410430 - 20648, 1107410430 - (char) -23528, (int) key);
      }

      String message = String.format(format, args);
      RuntimeException exception;
      if (reason == 1) {
         exception = new IllegalStateException(message);
      } else {
         exception = new IllegalArgumentException(message);
      }

      throw exception;
   }

   /**
    * Returns the exception it is given unchanged; isReady throws whatever comes back.
    */
   private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
      return exception;
   }

   /**
    * mode is static, so a change affects isReady for every caller; the static initializer sets it
    * to 6 before any other code of the class can run.
    */
   public static void setMode(int value) {
      mode = value;
   }

   public static int getMode() {
      return mode;
   }

   /**
    * Returns 23 when mode is 0 and 0 otherwise; from the initial mode of 6 it returns 0 until
    * setMode(0) is called.
    */
   public static int isReady() {
      int current = getMode();

      try {
         if (current == 0) {
            return 23;
         }
      } catch (IllegalArgumentException e) {
         // The caught IllegalArgumentException is rethrown as the same instance, since unwrap
         // returns its argument.
         throw unwrap(e);
      }

      return 0;
   }

   // decrypts an entry of the string table once and caches it
   private static String decode(int id, int seed, int key) {
      // id and key are combined with a fixed mask and only the low 16 bits kept, giving the slot
      // used in both strings and cache; the same id and key always give the same slot, so repeated
      // calls reach the cache.
      int index = id ^ key ^ 0xffffee9b;
      index &= '\uffff';
      // A cached entry is returned without looking at seed, so the seed of the first call for a
      // slot decides its text for the rest of the run.
      if (cache[index] != null) {
         return cache[index];
      } else {
         // The first char selects shift through its low byte and is then decoded like the others,
         // because the loop below starts at position 0.
         char[] chars = strings[index].toCharArray();
         int shift;
         // Only the low byte of the first char counts, so the cases cover 0 to 254 and a byte of
         // 255 takes the default.
         switch (chars[0] & 255) {
            case 0:
               shift = 9;
               break;
            case 1:
               shift = 182;
               break;
            case 2:
               shift = 87;
               break;
            case 3:
               shift = 239;
               break;
            case 4:
               shift = 240;
               break;
            case 5:
               shift = 0;
               break;
            case 6:
               shift = 108;
               break;
            case 7:
               shift = 11;
               break;
            case 8:
               shift = 13;
               break;
            case 9:
               shift = 101;
               break;
            case 10:
               shift = 60;
               break;
            case 11:
               shift = 191;
               break;
            case 12:
               shift = 190;
               break;
            case 13:
               shift = 189;
               break;
            case 14:
               shift = 208;
               break;
            case 15:
               shift = 16;
               break;
            case 16:
               shift = 225;
               break;
            case 17:
               shift = 74;
               break;
            case 18:
               shift = 35;
               break;
            case 19:
               shift = 120;
               break;
            case 20:
               shift = 211;
               break;
            case 21:
               shift = 235;
               break;
            case 22:
               shift = 255;
               break;
            case 23:
               shift = 233;
               break;
            case 24:
               shift = 238;
               break;
            case 25:
               shift = 68;
               break;
            case 26:
               shift = 83;
               break;
            case 27:
               shift = 254;
               break;
            case 28:
               shift = 201;
               break;
            case 29:
               shift = 227;
               break;
            case 30:
               shift = 175;
               break;
            case 31:
               shift = 85;
               break;
            case 32:
               shift = 67;
               break;
            case 33:
               shift = 119;
               break;
            case 34:
               shift = 59;
               break;
            case 35:
               shift = 179;
               break;
            case 36:
               shift = 53;
               break;
            case 37:
               shift = 241;
               break;
            case 38:
               shift = 193;
               break;
            case 39:
               shift = 94;
               break;
            case 40:
               shift = 127;
               break;
            case 41:
               shift = 185;
               break;
            case 42:
               shift = 2;
               break;
            case 43:
               shift = 38;
               break;
            case 44:
               shift = 144;
               break;
            case 45:
               shift = 107;
               break;
            case 46:
               shift = 169;
               break;
            case 47:
               shift = 151;
               break;
            case 48:
               shift = 226;
               break;
            case 49:
               shift = 138;
               break;
            case 50:
               shift = 148;
               break;
            case 51:
               shift = 155;
               break;
            case 52:
               shift = 126;
               break;
            case 53:
               shift = 159;
               break;
            case 54:
               shift = 97;
               break;
            case 55:
               shift = 66;
               break;
            case 56:
               shift = 91;
               break;
            case 57:
               shift = 128;
               break;
            case 58:
               shift = 243;
               break;
            case 59:
               shift = 162;
               break;
            case 60:
               shift = 18;
               break;
            case 61:
               shift = 118;
               break;
            case 62:
               shift = 188;
               break;
            case 63:
               shift = 199;
               break;
            case 64:
               shift = 230;
               break;
            case 65:
               shift = 63;
               break;
            case 66:
               shift = 28;
               break;
            case 67:
               shift = 204;
               break;
            case 68:
               shift = 44;
               break;
            case 69:
               shift = 253;
               break;
            case 70:
               shift = 33;
               break;
            case 71:
               shift = 20;
               break;
            case 72:
               shift = 19;
               break;
            case 73:
               shift = 131;
               break;
            case 74:
               shift = 222;
               break;
            case 75:
               shift = 221;
               break;
            case 76:
               shift = 21;
               break;
            case 77:
               shift = 75;
               break;
            case 78:
               shift = 248;
               break;
            case 79:
               shift = 26;
               break;
            case 80:
               shift = 109;
               break;
            case 81:
               shift = 4;
               break;
            case 82:
               shift = 139;
               break;
            case 83:
               shift = 48;
               break;
            case 84:
               shift = 163;
               break;
            case 85:
               shift = 177;
               break;
            case 86:
               shift = 133;
               break;
            case 87:
               shift = 47;
               break;
            case 88:
               shift = 160;
               break;
            case 89:
               shift = 249;
               break;
            case 90:
               shift = 52;
               break;
            case 91:
               shift = 161;
               break;
            case 92:
               shift = 64;
               break;
            case 93:
               shift = 205;
               break;
            case 94:
               shift = 157;
               break;
            case 95:
               shift = 124;
               break;
            case 96:
               shift = 135;
               break;
            case 97:
               shift = 7;
               break;
            case 98:
               shift = 25;
               break;
            case 99:
               shift = 214;
               break;
            case 100:
               shift = 132;
               break;
            case 101:
               shift = 245;
               break;
            case 102:
               shift = 10;
               break;
            case 103:
               shift = 90;
               break;
            case 104:
               shift = 82;
               break;
            case 105:
               shift = 186;
               break;
            case 106:
               shift = 164;
               break;
            case 107:
               shift = 197;
               break;
            case 108:
               shift = 45;
               break;
            case 109:
               shift = 220;
               break;
            case 110:
               shift = 215;
               break;
            case 111:
               shift = 152;
               break;
            case 112:
               shift = 210;
               break;
            case 113:
               shift = 73;
               break;
            case 114:
               shift = 14;
               break;
            case 115:
               shift = 62;
               break;
            case 116:
               shift = 81;
               break;
            case 117:
               shift = 252;
               break;
            case 118:
               shift = 105;
               break;
            case 119:
               shift = 112;
               break;
            case 120:
               shift = 147;
               break;
            case 121:
               shift = 154;
               break;
            case 122:
               shift = 176;
               break;
            case 123:
               shift = 121;
               break;
            case 124:
               shift = 103;
               break;
            case 125:
               shift = 200;
               break;
            case 126:
               shift = 136;
               break;
            case 127:
               shift = 30;
               break;
            case 128:
               shift = 8;
               break;
            case 129:
               shift = 76;
               break;
            case 130:
               shift = 54;
               break;
            case 131:
               shift = 55;
               break;
            case 132:
               shift = 229;
               break;
            case 133:
               shift = 244;
               break;
            case 134:
               shift = 231;
               break;
            case 135:
               shift = 223;
               break;
            case 136:
               shift = 78;
               break;
            case 137:
               shift = 113;
               break;
            case 138:
               shift = 23;
               break;
            case 139:
               shift = 246;
               break;
            case 140:
               shift = 93;
               break;
            case 141:
               shift = 166;
               break;
            case 142:
               shift = 34;
               break;
            case 143:
               shift = 77;
               break;
            case 144:
               shift = 167;
               break;
            case 145:
               shift = 122;
               break;
            case 146:
               shift = 106;
               break;
            case 147:
               shift = 117;
               break;
            case 148:
               shift = 178;
               break;
            case 149:
               shift = 114;
               break;
            case 150:
               shift = 111;
               break;
            case 151:
               shift = 207;
               break;
            case 152:
               shift = 3;
               break;
            case 153:
               shift = 36;
               break;
            case 154:
               shift = 250;
               break;
            case 155:
               shift = 228;
               break;
            case 156:
               shift = 29;
               break;
            case 157:
               shift = 143;
               break;
            case 158:
               shift = 58;
               break;
            case 159:
               shift = 6;
               break;
            case 160:
               shift = 216;
               break;
            case 161:
               shift = 172;
               break;
            case 162:
               shift = 115;
               break;
            case 163:
               shift = 187;
               break;
            case 164:
               shift = 196;
               break;
            case 165:
               shift = 153;
               break;
            case 166:
               shift = 209;
               break;
            case 167:
               shift = 116;
               break;
            case 168:
               shift = 92;
               break;
            case 169:
               shift = 46;
               break;
            case 170:
               shift = 70;
               break;
            case 171:
               shift = 156;
               break;
            case 172:
               shift = 170;
               break;
            case 173:
               shift = 171;
               break;
            case 174:
               shift = 217;
               break;
            case 175:
               shift = 202;
               break;
            case 176:
               shift = 32;
               break;
            case 177:
               shift = 104;
               break;
            case 178:
               shift = 88;
               break;
            case 179:
               shift = 149;
               break;
            case 180:
               shift = 27;
               break;
            case 181:
               shift = 184;
               break;
            case 182:
               shift = 15;
               break;
            case 183:
               shift = 56;
               break;
            case 184:
               shift = 31;
               break;
            case 185:
               shift = 224;
               break;
            case 186:
               shift = 86;
               break;
            case 187:
               shift = 203;
               break;
            case 188:
               shift = 100;
               break;
            case 189:
               shift = 61;
               break;
            case 190:
               shift = 180;
               break;
            case 191:
               shift = 72;
               break;
            case 192:
               shift = 84;
               break;
            case 193:
               shift = 5;
               break;
            case 194:
               shift = 218;
               break;
            case 195:
               shift = 71;
               break;
            case 196:
               shift = 37;
               break;
            case 197:
               shift = 102;
               break;
            case 198:
               shift = 198;
               break;
            case 199:
               shift = 206;
               break;
            case 200:
               shift = 142;
               break;
            case 201:
               shift = 183;
               break;
            case 202:
               shift = 219;
               break;
            case 203:
               shift = 17;
               break;
            case 204:
               shift = 237;
               break;
            case 205:
               shift = 123;
               break;
            case 206:
               shift = 236;
               break;
            case 207:
               shift = 57;
               break;
            case 208:
               shift = 42;
               break;
            case 209:
               shift = 168;
               break;
            case 210:
               shift = 125;
               break;
            case 211:
               shift = 232;
               break;
            case 212:
               shift = 192;
               break;
            case 213:
               shift = 22;
               break;
            case 214:
               shift = 146;
               break;
            case 215:
               shift = 79;
               break;
            case 216:
               shift = 242;
               break;
            case 217:
               shift = 65;
               break;
            case 218:
               shift = 212;
               break;
            case 219:
               shift = 213;
               break;
            case 220:
               shift = 145;
               break;
            case 221:
               shift = 137;
               break;
            case 222:
               shift = 51;
               break;
            case 223:
               shift = 194;
               break;
            case 224:
               shift = 99;
               break;
            case 225:
               shift = 95;
               break;
            case 226:
               shift = 69;
               break;
            case 227:
               shift = 247;
               break;
            case 228:
               shift = 173;
               break;
            case 229:
               shift = 150;
               break;
            case 230:
               shift = 41;
               break;
            case 231:
               shift = 130;
               break;
            case 232:
               shift = 39;
               break;
            case 233:
               shift = 96;
               break;
            case 234:
               shift = 80;
               break;
            case 235:
               shift = 165;
               break;
            case 236:
               shift = 234;
               break;
            case 237:
               shift = 158;
               break;
            case 238:
               shift = 24;
               break;
            case 239:
               shift = 49;
               break;
            case 240:
               shift = 1;
               break;
            case 241:
               shift = 40;
               break;
            case 242:
               shift = 89;
               break;
            case 243:
               shift = 110;
               break;
            case 244:
               shift = 12;
               break;
            case 245:
               shift = 181;
               break;
            case 246:
               shift = 251;
               break;
            case 247:
               shift = 140;
               break;
            case 248:
               shift = 174;
               break;
            case 249:
               shift = 43;
               break;
            case 250:
               shift = 98;
               break;
            case 251:
               shift = 134;
               break;
            case 252:
               shift = 141;
               break;
            case 253:
               shift = 195;
               break;
            case 254:
               shift = 50;
               break;
            default:
               shift = 129;
         }

         // The key chains start from seed XOR key: its low byte seeds positions 0, 2, 4 and so on,
         // its second byte positions 1, 3, 5 and so on.
         int mixed = seed ^ key;
         // Subtracting shift and adding 256 when the result is negative keeps the start value
         // within 0 to 255; a low byte of 10 with a shift of 30 gives -20, which becomes 236.
         int evenKey = (mixed & 255) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use two independent key chains, so the key for each char depends
         // only on earlier chars of the same parity.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               // The key is rotated right by 3 within 8 bits and mixed with the char just decoded,
               // so each decoded char changes every later key of its chain; a key of 1 rotates to
               // 32 before the XOR, and the mask drops bits shifted above bit 7.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
         }

         // Interning makes equal decoded texts share one String instance, and storing it in cache
         // lets later calls for the slot skip decoding.
         cache[index] = (new String(chars)).intern();
         return cache[index];
      }
   }

   /**
    * Starts at 6, set by the static initializer, and is read through getMode.
    */
   private static int mode;
   /**
    * Scrambled entries, filled once by the static initializer and read by decode through the slot
    * index.
    */
   private static final String[] strings;
   /**
    * Decoded results, one slot per strings entry, each null until decode fills it.
    */
   private static final String[] cache;

   // decrypts the string table: two blobs of parts, each part's length stored in the char before it
   static {
      // Seven entries are reserved, and cache is later given the same size so slot indexes line
      // up.
      String[] decoded = new String[7];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // State for the first blob: its first part's length is given here because no length char
      // precedes it, and key is that blob's XOR key.
      char partLength = '>';
      int key = 37;
      boolean secondBlob = false;
      // Runs before any other static code of the class, so getMode and isReady see 6 until setMode
      // is called.
      setMode(6);
      int index = -1;
      while (true) {
         // ++index steps over the length char before each part; the begin argument is evaluated
         // first, so the end uses the incremented index, and with index -1 and length 4 the part
         // covers positions 0 to 3.
         char[] chars = data.substring(++index, index + partLength).toCharArray();
         int pos = 0;
         do {
            int salt;
            // Each char is XORed with the blob key combined with one of seven salts chosen by
            // position modulo 7, so the salt pattern restarts every seven chars and again at the
            // start of each part.
            switch (pos % 7) {
               case 0:
                  salt = 67;
                  break;
               case 1:
                  salt = 73;
                  break;
               case 2:
                  salt = 102;
                  break;
               case 3:
                  salt = 99;
                  break;
               case 4:
                  salt = 112;
                  break;
               case 5:
                  salt = 45;
                  break;
               default:
                  salt = 29;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ salt));
            pos++;
         } while (pos < chars.length);
         // Parts are stored in the order read, the first blob's parts before the second's.
         decoded[count++] = new String(chars).intern();
         // After a part, index points at the next length char: index 0 plus a length of 4 gives 4,
         // that char becomes partLength, and the next ++index starts the following part at 5.
         if ((index += partLength) < dataLength) {
            partLength = data.charAt(index);
            continue;
         }
         // The loop ends once the second blob runs out; running out of the first blob instead
         // loads the state for the second below.
         if (secondBlob) {
            break;
         }
         // Resetting index to -1 makes the next ++index start at position 0 of the new blob, which
         // has its own first-part length and key.
         data = "";
         dataLength = data.length();
         partLength = '\t';
         index = -1;
         key = 69;
         secondBlob = true;
      }
      // Both static arrays are assigned only after every part is decoded, so decode sees a
      // complete table.
      strings = decoded;
      cache = new String[7];
   }
}
