/*
 * Assembles event data and logs it by finding methods and fields at run time by numeric id and
 * invoking them reflectively. Most public methods follow one sequence. They derive a key for each
 * step by xoring the caller's key with a constant, create a builder from this object and add any
 * field/value pairs, each carrying a key split into a top byte and a 56-bit remainder. Then they
 * build the data and pass it, with a static field's value, to a log method on this object. A
 * shared string table, left null by the static initializer, decides whether the record and
 * listener methods skip work when their holder field is null. Error-message strings are unpacked
 * at class load and decoded lazily into a cache, and any failure reaches the caller unchanged
 * through rethrow.
 */
package com.intellij.ide.fusevents;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FusEventLogger {
  private static final AtomicInteger counter = new AtomicInteger(0);

  /**
   * Set once in the constructor from the result of a static no-argument method located by id.
   */
  private final long logId;
  /**
   * Set once in the constructor by invoking a method, located by id, on the value of a static
   * field.
   */
  protected final int groupId;
  /**
   * Volatile, so a reference written on one thread is seen by later reads on other threads.
   */
  protected volatile EventRecord record;
  /**
   * Volatile for the same visibility reason as the record field.
   */
  protected volatile ListenerHolder listenerHolder;
  /**
   * Static and shared by every instance; the static initializer sets it to null, and in that state
   * the record and listener methods return early when their holder field is empty.
   */
  private static String[] stringTable;
  /**
   * Holds the unpacked but still encoded constants; decodeString reads it at the same slot index
   * it uses for the cache.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache of decoded constants, one entry per slot of encodedStrings.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string constants: each part is split into length-prefixed chunks that are xor-masked.
  static {
    // Eleven entries, the same size as the decoded-string cache, so each unpacked part has a cache
    // slot at the same index.
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    setStringTable(null);
    // The first chunk length is the char value of '*', which is 42; each later length is the
    // character read just after the previous chunk.
    char chunkLength = '*';
    // The salt is xored into every mask; it is 1 for the first packed part and 58 for the second.
    int salt = 1;
    boolean lastPart = false;
    int position = 0;
    while (true) {
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Masks cycle with period 7 across a chunk; for example the character at index 8 takes
        // case 1, mask 19, so with salt 1 it is xored with 1 ^ 19 = 18.
        switch (index % 7) {
          case 0: mask = 14; break;
          case 1: mask = 19; break;
          case 2: mask = 101; break;
          case 3: mask = 23; break;
          case 4: mask = 126; break;
          case 5: mask = 87; break;
          default: mask = 123; break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes each unpacked constant share the canonical String instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // While characters remain, the next one is a length, not data, so position steps past it
      // before the next chunk is cut.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        position++;
        continue;
      }
      // After the second part is used up the loop ends; after the first it switches to the second
      // part, restarting at position 0 with chunk length 18 and salt 58.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0012';
      salt = 58;
      position = 0;
      lastPart = true;
    }
    encodedStrings = decoded;
    // Starts with every entry null; decodeString fills slots on first use.
    decodedStrings = new String[11];
  }

  /**
   * Reads the log id from a static no-argument method and the group id by calling a method on a
   * static field's value, all located by id with one fixed key; any Throwable, checked ones
   * included, leaves through rethrow unchanged.
   */
  FusEventLogger() {
    try {
      long key = 61762793272121L;
      // ReflectionBridge.empty() supplies the argument array for a no-argument invocation, and the
      // null target works only because Method.invoke ignores the target for static methods.
      logId = (Long) call(ReflectionBridge.empty(), ReflectionBridge.method(8225494340838312066L, key), null);
      Object group = ReflectionBridge.field(8153502002301775689L, key).get(null);
      // The group object read from the static field is the target here, and the Integer result is
      // unboxed into groupId.
      groupId = (Integer) call(ReflectionBridge.empty(), ReflectionBridge.method(8153600197627804390L, key), group);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hands logging to a static method found by id: the action event.log(datas) is wrapped in a
   * Runnable and passed with a derived key, so whether and when the event is logged is decided by
   * that method.
   */
  protected void logEvent(VarargEventId event, List datas, long key) {
    try {
      // The derived key is sent as two parts, its top byte cast to byte and its low 56 bits; for
      // example 0x0102030405060708 becomes byte 1 and 0x02030405060708.
      long eventKey = key ^ 0x2d35f5fe7145L;
      call(ReflectionBridge.pack((byte) (int) (eventKey >>> 56), eventKey << 8 >>> 8, (Runnable) () -> event.log(datas)),
              ReflectionBridge.method(169821396120223319L, key), null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Produces the result with two chained invocations of one method id. The first runs on a new
   * ConsentCallback and records this object's int field read by id. The second runs on the first
   * call's result and records an elapsed time. Both pass the same byte/56-bit key pair, derived
   * from key xored with a constant.
   */
  @NotNull
  protected ConsentCallback createCallback(long key) {
    try {
      // Splitting happens once and both chained calls reuse pairPrefix and pairSuffix.
      long pairKey = key ^ 0x6bd04a510f2aL;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;

      ConsentCallback callback = new ConsentCallback();
      // The builder helper returns its argument, so the new ConsentCallback itself is the target
      // of the first call, and its return value becomes the target of the second.
      Object builder = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(7533538747856458508L, key).get(null), (byte) pairPrefix, pairSuffix,
                      Integer.valueOf(ReflectionBridge.field(7533713062835410248L, key).getInt(this))),
              ReflectionBridge.method(7533769988456886276L, key), builder(callback));
      // The static field read here supplies the first value of the second call; currentTime comes
      // from a static no-argument method.
      EventField timeField = (EventField) ReflectionBridge.field(7533657385364781303L, key).get(null);
      long currentTime = (Long) call(ReflectionBridge.empty(), ReflectionBridge.method(7750102974344876329L, key), null);
      // The recorded value is currentTime minus a long field of this read by id; with 5000 and
      // 4200 it is 800. The result is cast to ConsentCallback, so any other return type fails here
      // with ClassCastException.
      ConsentCallback consentCallback = (ConsentCallback) call(
              ReflectionBridge.pack(
                      timeField, (byte) pairPrefix, pairSuffix,
                      Long.valueOf(currentTime - ReflectionBridge.field(7533883115508135088L, key).getLong(this))),
              ReflectionBridge.method(7533769988456886276L, key), builder);

      // A null result with a non-negative key triggers a static call with argument 0; with a
      // negative key the null goes back to the caller.
      if (key >= 0L && consentCallback == null) {
        call(ReflectionBridge.pack(0), ReflectionBridge.method(7533935436073024891L, key), null);
      }
      return consentCallback;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; it only passes the callback through as a method argument.
   */
  private static Object builder(ConsentCallback callback) {
    return callback;
  }

  /**
   * Passes key xored with a fixed mask to a static method found by id; nothing is built or logged
   * here.
   */
  public void setup(long key) {
    try {
      call(ReflectionBridge.pack(key ^ 0x426c99f2a45aL), ReflectionBridge.method(7933056116738534294L, key), null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Logs three booleans as one event. A builder is created from this, and each flag is added
   * paired with its own static field value. The result is built into a List and passed with
   * another static field value to a log method on this. The order is fixed, because each call's
   * result is the next call's target.
   */
  public void setOptions(boolean eatGid, boolean limit, boolean fast, long key) {
    try {
      // Each step gets its own key from the caller's key xored with a distinct constant; only the
      // pair key is split, because the add method takes it as a byte and a 56-bit long.
      long createKey = key ^ 0x4afcfd22ca08L;
      long pairKey = key ^ 0x212cb773c522L;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = key ^ 0x4c80f2a320f9L;
      long logKey = key ^ 0x78c7ac04a396L;

      Object receiver;
      // Creation runs with this as the target and returns the first builder.
      receiver = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(-6720913833162953413L, key), this);
      // All three add calls use one method id and one key pair; only the field value and the
      // boolean differ, and each add runs on whatever the previous add returned.
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(-6720984036788402566L, key).get(null), (byte) pairPrefix,
                      pairSuffix, Boolean.valueOf(eatGid)),
              ReflectionBridge.method(-6735950044843050484L, key), receiver);
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(-6721016140287727242L, key).get(null), (byte) pairPrefix,
                      pairSuffix, Boolean.valueOf(limit)),
              ReflectionBridge.method(-6735950044843050484L, key), receiver);
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(-6720847405083383353L, key).get(null), (byte) pairPrefix,
                      pairSuffix, Boolean.valueOf(fast)),
              ReflectionBridge.method(-6735950044843050484L, key), receiver);
      // The build result is cast to List, so a build method returning another type fails here with
      // ClassCastException.
      List data = (List) call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(-6720683345871141410L, key), receiver);
      // The last step runs on this and takes the static field value, the built list and logKey, in
      // that order.
      call(
              ReflectionBridge.pack(ReflectionBridge.field(-6720767503784168502L, key).get(null), data, logKey),
              ReflectionBridge.method(-6720545687816803321L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the setOptions sequence with two booleans, ensureNotify then recursive; key sits
   * between them in the parameter list, so callers must not pass arguments in the order the pairs
   * are added.
   */
  public void setFlags(boolean ensureNotify, long key, boolean recursive) {
    try {
      long createKey = key ^ 0x64a7b5f5016L;
      // As in setOptions, only the pair key is split into byte and 56-bit parts.
      long pairKey = key ^ 0x6d9a310e5f3cL;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = key ^ 0x3674debae7L;
      long logKey = key ^ 0x34712a793988L;

      Object receiver;
      receiver = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(4081607944262498085L, key), this);
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(4082108004050588430L, key).get(null), (byte) pairPrefix,
                      pairSuffix, Boolean.valueOf(ensureNotify)),
              ReflectionBridge.method(4078948075981758482L, key), receiver);
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(4082227037419431241L, key).get(null), (byte) pairPrefix,
                      pairSuffix, Boolean.valueOf(recursive)),
              ReflectionBridge.method(4078948075981758482L, key), receiver);
      List data = (List) call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(4081697964643983296L, key), receiver);
      call(
              ReflectionBridge.pack(ReflectionBridge.field(4082243872282494828L, key).get(null), data, logKey),
              ReflectionBridge.method(4081844538918368793L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the setOptions sequence with a single boolean, but the key arrives split, with
   * keyPrefix as its top byte and key supplying the low 56 bits.
   */
  public void setEnabled(boolean enabled, byte keyPrefix, long key) {
    try {
      // Sign extension of a negative byte is shifted out: keyPrefix 0x9A with key
      // 0xFF00000000000005 yields 0x9A00000000000005, because key's own top byte is cleared first.
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;
      long createKey = fullKey ^ 0x41432568392bL;
      long pairKey = fullKey ^ 0x2a936f393601L;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = fullKey ^ 0x473f2ae9d3daL;
      long logKey = fullKey ^ 0x7378744e50b5L;

      Object receiver;
      // Every lookup in this method uses fullKey, not the caller's raw key.
      receiver = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(5879888867197902360L, fullKey), this);
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(5879817784722126169L, fullKey).get(null), (byte) pairPrefix,
                      pairSuffix, Boolean.valueOf(enabled)),
              ReflectionBridge.method(5883410444429855023L, fullKey), receiver);
      List data = (List) call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(5879552277072410365L, fullKey), receiver);
      call(
              ReflectionBridge.pack(ReflectionBridge.field(5879646015155972358L, fullKey).get(null), data, logKey),
              ReflectionBridge.method(5879687847772921636L, fullKey), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Logs one EntryData value. A null entry first triggers a static call with argument 1, and the
   * method carries on only if that call returns normally. The static field value read before the
   * builder becomes the first argument of the final log call.
   */
  public void setEntry(@NotNull EntryData entry, long key) {
    try {
      long createKey = key ^ 0x769fef3e38fdL;
      long pairKey = key ^ 0x1d4fa56f37d7L;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = key ^ 0x70e3e0bfd20cL;
      long logKey = key ^ 0x44a4be185163L;
      if (entry == null) {
        call(ReflectionBridge.pack(1), ReflectionBridge.method(5796305082779829638L, key), null);
      }

      // Read before the builder is created, so it is fixed even if later steps change static
      // state.
      Object receiver = ReflectionBridge.field(5786218034326858966L, key).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(5787046465223057358L, key), this);
      receiver0 = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(5786005604041233033L, key).get(null), (byte) pairPrefix,
                      pairSuffix, entry),
              ReflectionBridge.method(5796173936580790521L, key), receiver0);
      // The build result stays untyped here, unlike the List cast in setOptions, and is passed
      // straight to the log call.
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(5786679642822506283L, key), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(5786825555806101234L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same sequence as setEntry for a SourceInfo value; a null source triggers the static call with
   * argument 2 instead of 1.
   */
  public void setSource(
          @NotNull SourceInfo source,
          long key) {
    try {
      long createKey = key ^ 0x422b86e5ffabL;
      long pairKey = key ^ 0x29fbccb4f081L;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = key ^ 0x44578964155aL;
      long logKey = key ^ 0x7010d7c39635L;
      if (source == null) {
        call(ReflectionBridge.pack(2), ReflectionBridge.method(-7555166094383004976L, key), null);
      }

      Object receiver = ReflectionBridge.field(-7557652058693204279L, key).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(-7558855824041895784L, key), this);
      receiver0 = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(-7557852269377904372L, key).get(null), (byte) pairPrefix,
                      pairSuffix, source),
              ReflectionBridge.method(-7555331773981438033L, key), receiver0);
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(-7559187736982146947L, key), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(-7559050516997449308L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same sequence as setEntry for an input event, with the key split as in setEnabled; inputEvent
   * is not checked and may reach the add method as null.
   */
  public void logInputEvent(@Nullable byte keyPrefix,
                            long key,
                            @Nullable FusInputEvent inputEvent) {
    try {
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;
      long createKey = fullKey ^ 0x6153f0c91d24L;
      long pairKey = fullKey ^ 0xa83ba98120eL;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = fullKey ^ 0x672fff48f7d5L;
      long logKey = fullKey ^ 0x5368a1ef74baL;

      Object receiver = ReflectionBridge.field(8471938787638450683L, fullKey).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(8473153079477008919L, fullKey), this);
      receiver0 = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(8472886858308457434L, fullKey).get(null), (byte) pairPrefix,
                      pairSuffix, inputEvent),
              ReflectionBridge.method(8478363507106098464L, fullKey), receiver0);
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(8473379443562009330L, fullKey), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(8473514876706143019L, fullKey), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Invokes a method on the EventRecord held in a field of this, passing a derived key. While the
   * string table is null, which is the state the static initializer leaves, an empty field means
   * return without any call. Otherwise the field is read again just before use. With the table
   * set, the call goes ahead on the value first read.
   */
  public void clearRecord(byte keyPrefix,
                          long key) {
    try {
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;
      long recordKey = fullKey ^ 0x24d56b056bffL;

      // The table is read once into sts, so a concurrent setStringTable cannot switch branches
      // partway through.
      String[] sts = getStringTable();
      EventRecord record = (EventRecord) ReflectionBridge.field(1622789025166566475L, fullKey).get(this);
      if (sts == null) {
        if (record == null) {
          return;
        }
        record = (EventRecord) ReflectionBridge.field(1622789025166566475L, fullKey).get(this);
      }
      // The record is the target, so the invoked method acts on the stored record rather than on
      // this.
      call(ReflectionBridge.pack(recordKey), ReflectionBridge.method(1623297492639815260L, fullKey), record);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores a new EventRecord, built from this, a derived key, the scope, eventId and inputEvent,
   * into a field of this located by id; eventId and inputEvent are passed on even when null.
   */
  public void startRecord(@NotNull EventScope eventScope,
                          @Nullable long key,
                          @Nullable String eventId,
                          @Nullable FusInputEvent inputEvent) {
    try {
      long recordKey = key ^ 0x4adfd3cbdc5L;
      // A null scope triggers the static call with argument 3, and the record is built only if
      // that call returns.
      if (eventScope == null) {
        call(ReflectionBridge.pack(3), ReflectionBridge.method(6989855363218814198L, key), null);
      }

      EventRecord newRecord = new EventRecord(this, recordKey, eventScope, eventId, inputEvent);
      // The new record replaces whatever the field held, and nothing is invoked on the earlier
      // value.
      ReflectionBridge.field(7006042466786006004L, key).set(this, newRecord);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Invokes a method on the EventRecord-typed field of this with a derived key and the flag, then
   * sets that field to null. The call happens only while the string table is null and the field is
   * non-null. The clearing step runs whenever no exception is thrown, so the field is null
   * afterwards even when no call was made.
   */
  public void resetListener(long key, boolean flag) {
    try {
      long resetKey = key ^ 0x6660b472131dL;
      String[] sts = getStringTable();
      // The field is read once for the test and again for the call, so a value stored between the
      // two reads is the one invoked.
      if (sts == null && (EventRecord) ReflectionBridge.field(7310777610518386619L, key).get(this) != null) {
        Object current = ReflectionBridge.field(7310777610518386619L, key).get(this);
        call(ReflectionBridge.pack(resetKey, flag), ReflectionBridge.method(7311352270990401695L, key), current);
      }
      ReflectionBridge.field(7310777610518386619L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls a method on the ListenerHolder field of this with a derived key, returning early while
   * the string table is null and the field is empty, the same check clearRecord uses.
   */
  public void notifyListener(long key) {
    try {
      long notifyKey = key ^ 0x2da2fb5debd9L;
      String[] sts = getStringTable();
      ListenerHolder listenerHolder = (ListenerHolder) ReflectionBridge.field(4344755281644513084L, key).get(this);
      if (sts == null) {
        if (listenerHolder == null) {
          return;
        }
        listenerHolder = (ListenerHolder) ReflectionBridge.field(4344755281644513084L, key).get(this);
      }
      call(ReflectionBridge.pack(notifyKey), ReflectionBridge.method(4344829985839910549L, key), listenerHolder);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same guard as notifyListener; the boolean goes first and the derived key second in the
   * arguments passed to the holder's method.
   */
  public void notifyListenerWith(boolean variableName, long key) {
    try {
      long notifyKey = key ^ 0x20f0b137b994L;
      String[] sts = getStringTable();
      ListenerHolder listenerHolder = (ListenerHolder) ReflectionBridge.field(8781106466768691883L, key).get(this);
      if (sts == null) {
        if (listenerHolder == null) {
          return;
        }
        listenerHolder = (ListenerHolder) ReflectionBridge.field(8781106466768691883L, key).get(this);
      }
      call(ReflectionBridge.pack(variableName, notifyKey), ReflectionBridge.method(8778471174454161770L, key), listenerHolder);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same guard and call shape as notifyListener, with its own mask, field id and method id.
   */
  public void dispatch(long key) {
    try {
      long dispatchKey = key ^ 0x542345855151L;
      String[] sts = getStringTable();
      ListenerHolder listenerHolder = (ListenerHolder) ReflectionBridge.field(-805430124307894363L, key).get(this);
      if (sts == null) {
        if (listenerHolder == null) {
          return;
        }
        listenerHolder = (ListenerHolder) ReflectionBridge.field(-805430124307894363L, key).get(this);
      }
      call(ReflectionBridge.pack(dispatchKey), ReflectionBridge.method(-802371698997593259L, key), listenerHolder);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores a new ListenerHolder, built from this and a derived key, into a field of this located
   * by id, replacing any earlier holder without invoking it.
   */
  public void createListener(byte keyPrefix, long key) {
    try {
      // The key is assembled from the byte prefix and the low 56 bits, as in setEnabled.
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;

      // The holder's key is the assembled key xored with a fixed mask, so every later lookup with
      // the same inputs gives the same value.
      ListenerHolder holder = new ListenerHolder(this, fullKey ^ 0x6afbc03dfc6bL);
      ReflectionBridge.field(-6880782935379215371L, fullKey).set(this, holder);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Mirrors resetListener for the ListenerHolder-typed field, but passes the flag before the
   * derived key, the reverse of resetListener's order.
   */
  public void clearListener(boolean flag, byte keyPrefix, long key) {
    try {
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;
      long clearKey = fullKey ^ 0x640da8459ac8L;

      String[] sts = getStringTable();
      if (sts == null && (ListenerHolder) ReflectionBridge.field(-3637325760789113102L, fullKey).get(this) != null) {
        Object current = ReflectionBridge.field(-3637325760789113102L, fullKey).get(this);
        call(ReflectionBridge.pack(flag, clearKey), ReflectionBridge.method(-3635948451768285870L, fullKey), current);
      }
      // Reached whenever no exception is thrown, so the field ends up null even when the guard
      // skipped the call.
      ReflectionBridge.field(-3637325760789113102L, fullKey).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The shortest sequence: create from this, build with no pairs added, then log on this with a
   * static field value and the built result; logOther, recordNoArgs, logAlt and logAnother follow
   * the same three steps with their own ids and masks.
   */
  public void logSimple(long key) {
    try {
      long createKey = key ^ 0x5a94dc1013bbL;
      long buildKey = key ^ 0x5ce8d391f94aL;
      long logKey = key ^ 0x68af8d367a25L;

      Object receiver = ReflectionBridge.field(8866643819574833668L, key).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(8865780148253947016L, key), this);
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(8865413325815897197L, key), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(8865550434150364596L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same three steps as logSimple with distinct masks, field id and method ids.
   */
  public void logOther(long key) {
    try {
      long createKey = key ^ 0x59cd0501d600L;
      long buildKey = key ^ 0x5fb10a803cf1L;
      long logKey = key ^ 0x6bf65427bf9eL;

      Object receiver = ReflectionBridge.field(-4705039853182446278L, key).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(-4705532309310066381L, key), this);
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(-4705341133858498090L, key), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(-4705205545978138609L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds two values to a builder created from this: the boolean, then eventOptions. The second
   * add's result is cast to ConsentCallback and becomes the target of the build step. The built
   * value goes to the log method on this with a static field value.
   */
  public void logWithOptions(long key, boolean isGDPREnabled, EventOptions eventOptions) {
    try {
      long createKey = key ^ 0x8a1e14b8d28L;
      long pairKey = key ^ 0x6371ab1a8202L;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = key ^ 0xeddeeca67d9L;
      long logKey = key ^ 0x3a9ab06de4b6L;

      Object receiver;
      receiver = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(-1901990020391540197L, key), this);
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(-1902200206124826278L, key).get(null), (byte) pairPrefix,
                      pairSuffix, Boolean.valueOf(isGDPREnabled)),
              ReflectionBridge.method(-1899011327025529556L, key), receiver);
      // Both add calls share one method id and key pair; if the second returns something other
      // than a ConsentCallback, the cast fails before anything is logged.
      ConsentCallback consentCallback = (ConsentCallback) call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(-1902748239800957460L, key).get(null), (byte) pairPrefix,
                      pairSuffix, eventOptions),
              ReflectionBridge.method(-1899011327025529556L, key), receiver);
      Object receiver0 = ReflectionBridge.field(-1902643245433345709L, key).get(null);
      // Unlike setOptions, the built data is not cast to List before logging.
      Object data = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(-1901904118883106050L, key), consentCallback);
      call(ReflectionBridge.pack(receiver0, data, logKey), ReflectionBridge.method(-1901766916229551321L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same three steps as logSimple with its own masks and ids.
   */
  public void recordNoArgs(long key) {
    try {
      long createKey = key ^ 0x7985f6b2dd9bL;
      long buildKey = key ^ 0x7ff9f933376aL;
      long logKey = key ^ 0x4bbea794b405L;

      Object receiver = ReflectionBridge.field(-5391085741271636509L, key).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(-5392577854150002008L, key), this);
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(-5392949074630045107L, key), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(-5392814036486882412L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same three steps as logSimple, with the key assembled from keyPrefix and the low 56 bits of
   * key first.
   */
  public void logAlt(byte keyPrefix,
                     long key) {
    try {
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;
      long createKey = fullKey ^ 0x522681ee28f4L;
      long buildKey = fullKey ^ 0x545a8e6fc205L;
      long logKey = fullKey ^ 0x601dd0c8416aL;

      Object receiver = ReflectionBridge.field(4629948652634390109L, fullKey).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(4631561478688526279L, fullKey), this);
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(4631757331363489570L, fullKey), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(4631894594129858299L, fullKey), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same three steps as logSimple with its own masks and ids.
   */
  public void logAnother(long key) {
    try {
      long createKey = key ^ 0xa31cd1c5240L;
      long buildKey = key ^ 0xc4dc29db8b1L;
      long logKey = key ^ 0x380a9c3a3bdeL;

      Object receiver = ReflectionBridge.field(4248255137656322061L, key).get(null);
      Object receiver0 = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(4247673690842379635L, key), this);
      receiver0 = call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(4247763990396607894L, key), receiver0);
      call(ReflectionBridge.pack(receiver, receiver0, logKey), ReflectionBridge.method(4247901055747880015L, key), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds one SpanInfo value to a builder created from this, builds it into a List and logs it; the
   * key is assembled from keyPrefix as in setEnabled.
   */
  public void logSpan(byte keyPrefix,
                      SpanInfo span,
                      long key) {
    try {
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;
      long createKey = fullKey ^ 0x48681d7ce6efL;
      long pairKey = fullKey ^ 0x23b8572de9c5L;
      int pairPrefix = (int) (pairKey >>> 56);
      long pairSuffix = pairKey << 8 >>> 8;
      long buildKey = fullKey ^ 0x4e1412fd0c1eL;
      long logKey = fullKey ^ 0x7a534c5a8f71L;

      Object receiver;
      receiver = call(ReflectionBridge.pack(createKey), ReflectionBridge.method(-8188240187909864996L, fullKey), this);
      receiver = call(
              ReflectionBridge.pack(
                      ReflectionBridge.field(-8189318076828835246L, fullKey).get(null), (byte) pairPrefix,
                      pairSuffix, span),
              ReflectionBridge.method(-8186950886375532821L, fullKey), receiver);
      List data = (List) call(ReflectionBridge.pack(buildKey), ReflectionBridge.method(-8188577052913718983L, fullKey), receiver);
      call(
              ReflectionBridge.pack(ReflectionBridge.field(-8189689871613963809L, fullKey).get(null), data, logKey),
              ReflectionBridge.method(-8188439291777826592L, fullKey), this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the error reported for a null argument at the given position.
  private static void reportNull(int index) {
    long key = 87667727424736L;
    String[] sts = getStringTable();
    String format;
    // Codes 1 to 3, the values that the null checks in setEntry, setSource and startRecord pass
    // on, select one format string; any other code selects the other.
    switch (index) {
      case 1:
      case 2:
      case 3:
        format = decodeString(1145027520 + 2454, -1145027520 - -6888, (int) key);
        break;
      default:
        format = decodeString(1145027520 + 2455, 1145027520 + 14616, (int) key);
        break;
    }

    // With the string table null, the array holds three entries for codes 1 to 3 and two for any
    // other code; with the table set, the code itself is the size.
    int size;
    if (sts != null) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 2:
        case 3:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }

    Object[] arguments = new Object[size];
    // The first format argument depends on the code and is filled only while the string table is
    // null.
    if (sts == null) {
      switch (index) {
        case 1:
          arguments[0] = decodeString(1145027520 + 2452, -1145027520 - -12780, (int) key);
          break;
        case 2:
          arguments[0] = decodeString(1145027520 + 2451, -1145027520 - -15151, (int) key);
          break;
        case 3:
          arguments[0] = decodeString(1145027520 + 2450, 1145027520 - 6161, (int) key);
          break;
        default:
          arguments[0] = decodeString(1145027520 + 2453, 1145027520 + 7075, (int) key);
          break;
      }
    }

    // The second argument is one of two strings; for codes outside 1 to 3, a set table switches it
    // to the string that codes 1 to 3 use.
    switch (index) {
      case 1:
      case 2:
      case 3:
        arguments[1] = decodeString(1145027520 + 2448, -1145027520 - -6058, (int) key);
        break;
      default:
        arguments[1] = decodeString(1145027520 + 2449, -1145027520 - 3073, (int) key);
        if (sts != null) {
          arguments[1] = decodeString(1145027520 + 2448, -1145027520 - -6058, (int) key);
        }
        break;
    }

    // With the table null, only codes 1 to 3 get a third argument, matching their three-entry
    // array. With the table set, the cases fall through, so the code-3 string is always the one
    // left.
    if (sts == null) {
      switch (index) {
        case 1:
          arguments[2] = decodeString(1145027520 + 2463, 1145027520 - 14751, (int) key);
          break;
        case 2:
          arguments[2] = decodeString(1145027520 + 2462, -1145027520 - 11387, (int) key);
          break;
        case 3:
          arguments[2] = decodeString(1145027520 + 2461, -1145027520 - -5983, (int) key);
          break;
      }
    } else {
      switch (index) {
        default:
          arguments[2] = decodeString(1145027520 + 2463, 1145027520 - 14751, (int) key);
          // falls through
        case 2:
          arguments[2] = decodeString(1145027520 + 2462, -1145027520 - 11387, (int) key);
          // falls through
        case 3:
          arguments[2] = decodeString(1145027520 + 2461, -1145027520 - -5983, (int) key);
      }
    }

    // String.format ignores surplus arguments, so the unused slots of a larger array do not change
    // the message.
    String message = String.format(format, arguments);
    RuntimeException exception;
    // Codes 1 to 3 become IllegalArgumentException and every other code IllegalStateException; the
    // method never returns normally.
    switch (index) {
      case 1:
      case 2:
      case 3:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  /**
   * Replaces the shared table for every instance; the record, listener and error-message code
   * tests only whether it is null, never its contents.
   */
  public static void setStringTable(String[] table) {
    stringTable = table;
  }

  public static String[] getStringTable() {
    return stringTable;
  }

  // Decodes and caches the string constant selected by the given index and keys.
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index, key and a fixed mask xored together; callers must
    // choose values that land within the 11 cached entries, or the array access throws.
    int slot = (index ^ key ^ 0xffff99b7) & 0xffff;
    // A filled slot is returned at once, so later calls for the same slot reuse the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift from a fixed table of 256
      // values; codes above 254 use the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 41; break;
        case 1: shift = 36; break;
        case 2: shift = 224; break;
        case 3: shift = 197; break;
        case 4: shift = 107; break;
        case 5: shift = 61; break;
        case 6: shift = 105; break;
        case 7: shift = 69; break;
        case 8: shift = 153; break;
        case 9: shift = 123; break;
        case 10: shift = 157; break;
        case 11: shift = 131; break;
        case 12: shift = 16; break;
        case 13: shift = 248; break;
        case 14: shift = 167; break;
        case 15: shift = 5; break;
        case 16: shift = 100; break;
        case 17: shift = 119; break;
        case 18: shift = 74; break;
        case 19: shift = 91; break;
        case 20: shift = 132; break;
        case 21: shift = 148; break;
        case 22: shift = 42; break;
        case 23: shift = 9; break;
        case 24: shift = 77; break;
        case 25: shift = 56; break;
        case 26: shift = 231; break;
        case 27: shift = 150; break;
        case 28: shift = 72; break;
        case 29: shift = 2; break;
        case 30: shift = 227; break;
        case 31: shift = 46; break;
        case 32: shift = 162; break;
        case 33: shift = 136; break;
        case 34: shift = 45; break;
        case 35: shift = 89; break;
        case 36: shift = 226; break;
        case 37: shift = 0; break;
        case 38: shift = 152; break;
        case 39: shift = 207; break;
        case 40: shift = 172; break;
        case 41: shift = 174; break;
        case 42: shift = 200; break;
        case 43: shift = 93; break;
        case 44: shift = 25; break;
        case 45: shift = 175; break;
        case 46: shift = 236; break;
        case 47: shift = 183; break;
        case 48: shift = 125; break;
        case 49: shift = 209; break;
        case 50: shift = 161; break;
        case 51: shift = 104; break;
        case 52: shift = 30; break;
        case 53: shift = 165; break;
        case 54: shift = 240; break;
        case 55: shift = 222; break;
        case 56: shift = 102; break;
        case 57: shift = 134; break;
        case 58: shift = 218; break;
        case 59: shift = 109; break;
        case 60: shift = 122; break;
        case 61: shift = 171; break;
        case 62: shift = 103; break;
        case 63: shift = 96; break;
        case 64: shift = 17; break;
        case 65: shift = 217; break;
        case 66: shift = 216; break;
        case 67: shift = 7; break;
        case 68: shift = 140; break;
        case 69: shift = 34; break;
        case 70: shift = 238; break;
        case 71: shift = 50; break;
        case 72: shift = 23; break;
        case 73: shift = 147; break;
        case 74: shift = 82; break;
        case 75: shift = 193; break;
        case 76: shift = 115; break;
        case 77: shift = 184; break;
        case 78: shift = 204; break;
        case 79: shift = 11; break;
        case 80: shift = 187; break;
        case 81: shift = 233; break;
        case 82: shift = 99; break;
        case 83: shift = 130; break;
        case 84: shift = 113; break;
        case 85: shift = 88; break;
        case 86: shift = 178; break;
        case 87: shift = 169; break;
        case 88: shift = 143; break;
        case 89: shift = 6; break;
        case 90: shift = 252; break;
        case 91: shift = 205; break;
        case 92: shift = 116; break;
        case 93: shift = 229; break;
        case 94: shift = 212; break;
        case 95: shift = 249; break;
        case 96: shift = 94; break;
        case 97: shift = 78; break;
        case 98: shift = 177; break;
        case 99: shift = 81; break;
        case 100: shift = 121; break;
        case 101: shift = 13; break;
        case 102: shift = 51; break;
        case 103: shift = 190; break;
        case 104: shift = 28; break;
        case 105: shift = 225; break;
        case 106: shift = 97; break;
        case 107: shift = 211; break;
        case 108: shift = 166; break;
        case 109: shift = 22; break;
        case 110: shift = 196; break;
        case 111: shift = 185; break;
        case 112: shift = 57; break;
        case 113: shift = 8; break;
        case 114: shift = 255; break;
        case 115: shift = 160; break;
        case 116: shift = 241; break;
        case 117: shift = 182; break;
        case 118: shift = 55; break;
        case 119: shift = 253; break;
        case 120: shift = 35; break;
        case 121: shift = 26; break;
        case 122: shift = 149; break;
        case 123: shift = 58; break;
        case 124: shift = 90; break;
        case 125: shift = 176; break;
        case 126: shift = 155; break;
        case 127: shift = 124; break;
        case 128: shift = 20; break;
        case 129: shift = 106; break;
        case 130: shift = 154; break;
        case 131: shift = 80; break;
        case 132: shift = 1; break;
        case 133: shift = 163; break;
        case 134: shift = 18; break;
        case 135: shift = 37; break;
        case 136: shift = 159; break;
        case 137: shift = 33; break;
        case 138: shift = 230; break;
        case 139: shift = 76; break;
        case 140: shift = 127; break;
        case 141: shift = 14; break;
        case 142: shift = 244; break;
        case 143: shift = 194; break;
        case 144: shift = 73; break;
        case 145: shift = 214; break;
        case 146: shift = 65; break;
        case 147: shift = 62; break;
        case 148: shift = 221; break;
        case 149: shift = 247; break;
        case 150: shift = 68; break;
        case 151: shift = 245; break;
        case 152: shift = 145; break;
        case 153: shift = 114; break;
        case 154: shift = 52; break;
        case 155: shift = 170; break;
        case 156: shift = 189; break;
        case 157: shift = 128; break;
        case 158: shift = 95; break;
        case 159: shift = 213; break;
        case 160: shift = 254; break;
        case 161: shift = 180; break;
        case 162: shift = 101; break;
        case 163: shift = 129; break;
        case 164: shift = 228; break;
        case 165: shift = 75; break;
        case 166: shift = 24; break;
        case 167: shift = 239; break;
        case 168: shift = 4; break;
        case 169: shift = 117; break;
        case 170: shift = 234; break;
        case 171: shift = 84; break;
        case 172: shift = 201; break;
        case 173: shift = 250; break;
        case 174: shift = 142; break;
        case 175: shift = 242; break;
        case 176: shift = 235; break;
        case 177: shift = 164; break;
        case 178: shift = 120; break;
        case 179: shift = 191; break;
        case 180: shift = 141; break;
        case 181: shift = 219; break;
        case 182: shift = 47; break;
        case 183: shift = 29; break;
        case 184: shift = 87; break;
        case 185: shift = 83; break;
        case 186: shift = 31; break;
        case 187: shift = 192; break;
        case 188: shift = 53; break;
        case 189: shift = 12; break;
        case 190: shift = 66; break;
        case 191: shift = 251; break;
        case 192: shift = 138; break;
        case 193: shift = 79; break;
        case 194: shift = 32; break;
        case 195: shift = 202; break;
        case 196: shift = 70; break;
        case 197: shift = 49; break;
        case 198: shift = 43; break;
        case 199: shift = 19; break;
        case 200: shift = 63; break;
        case 201: shift = 206; break;
        case 202: shift = 232; break;
        case 203: shift = 181; break;
        case 204: shift = 146; break;
        case 205: shift = 67; break;
        case 206: shift = 237; break;
        case 207: shift = 44; break;
        case 208: shift = 186; break;
        case 209: shift = 168; break;
        case 210: shift = 15; break;
        case 211: shift = 208; break;
        case 212: shift = 21; break;
        case 213: shift = 199; break;
        case 214: shift = 40; break;
        case 215: shift = 203; break;
        case 216: shift = 126; break;
        case 217: shift = 243; break;
        case 218: shift = 246; break;
        case 219: shift = 64; break;
        case 220: shift = 210; break;
        case 221: shift = 215; break;
        case 222: shift = 198; break;
        case 223: shift = 111; break;
        case 224: shift = 60; break;
        case 225: shift = 151; break;
        case 226: shift = 108; break;
        case 227: shift = 10; break;
        case 228: shift = 54; break;
        case 229: shift = 92; break;
        case 230: shift = 173; break;
        case 231: shift = 38; break;
        case 232: shift = 223; break;
        case 233: shift = 156; break;
        case 234: shift = 27; break;
        case 235: shift = 86; break;
        case 236: shift = 98; break;
        case 237: shift = 137; break;
        case 238: shift = 179; break;
        case 239: shift = 195; break;
        case 240: shift = 110; break;
        case 241: shift = 133; break;
        case 242: shift = 144; break;
        case 243: shift = 48; break;
        case 244: shift = 3; break;
        case 245: shift = 158; break;
        case 246: shift = 118; break;
        case 247: shift = 85; break;
        case 248: shift = 59; break;
        case 249: shift = 188; break;
        case 250: shift = 112; break;
        case 251: shift = 135; break;
        case 252: shift = 139; break;
        case 253: shift = 71; break;
        case 254: shift = 220; break;
        default: shift = 39; break;
      }
      // seed and key are combined first; the low byte then seeds the even-position key and the
      // second byte seeds the odd-position key.
      int mixed = seed ^ key;
      // Each key is reduced by the shift modulo 256; for example mixed 0x1234 with shift 64 gives
      // even key 52 - 64 + 256 = 244 and odd key 18 - 64 + 256 = 210.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so each output character depends on
      // every earlier character of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // The key is rotated right by three bits within a byte, then xored with the character
          // just produced; key 1 rotates to 32 before that xor.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored, so the decoded result is shared with equal literals and kept for
      // later calls.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Invokes the method and rethrows whatever the invoked method itself threw.
  private static Object call(Object[] arguments, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers see the invoked method's own exception; errors raised by invoke
      // itself, such as illegal access or a bad argument, pass through as they are.
      throw e.getTargetException();
    }
  }

  /**
   * Throws its argument through an unchecked cast, so checked exceptions leave methods that do not
   * declare them. The RuntimeException return type only lets callers write throw rethrow(thrown)
   * to satisfy flow analysis; no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
