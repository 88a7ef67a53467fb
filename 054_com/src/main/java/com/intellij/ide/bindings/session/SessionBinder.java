/*
 * Binds a list of BindingItem objects to one client session and keeps them wired together through
 * listeners. The constructor calls, by their argument shapes, validateBindings, groupByType and
 * findFirstOfType, and then registers event forwarders between this object and the items.
 * handleItem later calls a method on a BindingProvider and sets a boolean field, after which
 * further calls return early. Nearly every member access goes through ReflectionBridge, which
 * resolves a Method or Field from a long id plus a per-call key, and call invokes it. Checked
 * exceptions escape unchecked through rethrow, and error messages come from a string table that
 * decrypt decodes lazily.
 */
package com.intellij.ide.bindings.session;

import com.intellij.ide.bindings.ClientId2;
import com.intellij.ide.bindings.events.ClientEvent;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.bindings.session.BindingEvent;
import com.intellij.ide.feedback.LinkTarget;
import com.intellij.ide.feedback.SessionContext;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Implements BindingListener through notifyChanged. bindings and owner are final and set once in
 * the constructor, and bound is the only boolean field this class declares.
 */
public class SessionBinder extends RemoteProxyComponent implements BindingListener {
  /**
   * Assigned from the map returned by the grouping call in the constructor; groupByType builds a
   * LinkedHashMap, so keys keep their insertion order.
   */
  private final Map<SessionContext, BindingItem> bindings;
  /**
   * The value obtained from the BindingOwner lookup; if that lookup has nothing, the constructor's
   * Supplier provides an IllegalStateException naming the client.
   */
  private final BindingOwner owner;
  // read and written through ReflectionBridge field lookups
  private boolean bound;
  /**
   * Masked strings produced by the static initializer, stored in 21 slots in chunk order.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means the entry is not decoded yet, and decrypt
   * fills it on first request.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from the packed chunks.
  static {
    // Each chunk goes into the next free slot, so count is the number of chunks stored so far.
    String[] table = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk only; each later length is read from the packed text, from the
    // character that follows the previous chunk.
    int chunkLength = '\u0012';
    // Starts at -1 because the loop increments before reading. With a first length of 18, the
    // first chunk spans indices 0 to 17, index 18 holds the next length, and the next chunk starts
    // at 19.
    int position = -1;
    int mask = 45;
    boolean lastChunkSet = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask combines the segment mask with a seven-step cycle from chunkKey, indexed by
        // position within the chunk rather than within the whole packed text.
        chars[index] = (char) (chars[index] ^ (mask ^ chunkKey(index)));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      // If text remains after this chunk, the character at the new position gives the next chunk's
      // length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // There are two segments: the first pass switches to the second with its own mask and first
      // length, and the flag ends the loop once that second segment is used up.
      if (lastChunkSet) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\n';
      position = -1;
      mask = 92;
      lastChunkSet = true;
    }
    encodedStrings = table;
    // Same size as encodedStrings, so every table index has a cache slot.
    decodedStrings = new String[21];
  }

  // The long key arguments select the members resolved through ReflectionBridge.
  @SuppressWarnings("unchecked")
  public SessionBinder(@NotNull ClientId2 clientId, long key, @NotNull ActionContext context,
                       @NotNull List<BindingItem> items) throws IllegalAccessException {
    // super must be the first statement, so this reflective field read sits outside the try block;
    // that is why the constructor declares IllegalAccessException.
    super(clientId, context, key ^ 0x1425aa33defcL,
          (LinkTarget) ReflectionBridge.field(5392095636731147217L, key).get(null));
    // Each callee gets its own key, derived from key by XOR with a fixed constant.
    long validateKey = key ^ 0x52a6e7896ed5L;
    long groupKey = key ^ 0x746aea37fd85L;
    long findKey = key ^ 0x3b37657f51e2L;
    // The find key travels as three parts: bits 32 to 63 as an int, bits 16 to 31 as a short and
    // bits 0 to 15 as an int. For 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC.
    int findKeyHigh = (int) (findKey >>> 32);
    int findKeyMid = (int) (findKey << 32 >>> 48);
    int findKeyLow = (int) (findKey << 48 >>> 48);
    long bindKey = key ^ 0x7220d55a9ee5L;
    // listenerKey and eventKey are XORed with the same constant, so they always hold the same
    // value.
    long listenerKey = key ^ 0x4ff0cbb4186L;
    long eventKey = key ^ 0x4ff0cbb4186L;
    int[] flags = Argument.flags();
    try {
      // Sets a boolean field of this object to false before any listener is registered.
      ReflectionBridge.field(5389354667338242692L, key).setBoolean(this, false);
      // The argument list (key, items) matches validateBindings, which throws
      // IllegalStateException for an unacceptable list; it runs before grouping, so no listener
      // exists when it throws.
      call(ReflectionBridge.method(5389431917338435207L, key), this, ReflectionBridge.args(validateKey, items));
      this.bindings = (Map<SessionContext, BindingItem>) call(ReflectionBridge.method(5389500691803781679L, key), this,
                                                               ReflectionBridge.args(groupKey, items));
      // Arguments follow findFirstOfType's parameter order: high int, list, class, short, low int.
      Object ownerLookup = call(ReflectionBridge.method(5389559630805707684L, key), this,
                                ReflectionBridge.args(findKeyHigh, items, BindingOwner.class, (short) findKeyMid,
                                                      findKeyLow));
      // The Supplier carries its own fixed key instead of capturing the constructor's, and its
      // body runs only when it is invoked, so the message is decoded only if it is used.
      Object[] orElseThrowArgs = ReflectionBridge.args((Supplier<IllegalStateException>) () -> {
        long innerKey = 119362590122748L;
        String text = String.valueOf(clientId);
        // The message is two decoded fragments with the client id's text between them;
        // String.valueOf gives "null" for a null id.
        return new IllegalStateException(
          decrypt(1153940280 + (char) -4324, -1153940280 + -(char) -8047, (int) innerKey) + text
          + decrypt(1153940280 + (char) -4322, -1153940280 + -(char) -6360, (int) innerKey));
      });
      this.owner = (BindingOwner) call(ReflectionBridge.method(5389644182060774442L, key), ownerLookup, orElseThrowArgs);
      // The argument list (clientId, key, context) matches bindOwner, which reads a map field of
      // this, so it runs only after bindings is assigned.
      call(ReflectionBridge.method(5388606391838457763L, key), this, ReflectionBridge.args(clientId, bindKey, context));
      // Registers on this a Consumer that forwards each BindingItem to a method of this with (key,
      // item), the shape of handleItem.
      call(ReflectionBridge.method(5316429469082794360L, key), this,
           ReflectionBridge.args(ReflectionBridge.field(5388686589870136617L, key).get(null), listenerKey,
                                 (Consumer<BindingItem>) item -> {
                                   // Reflective calls declare Throwable, which a Consumer cannot
                                   // throw, so the lambda catches it and rethrows it unchecked.
                                   try {
                                     long innerKey = 68832753936508L;
                                     call(ReflectionBridge.method(-1583808797697515634L, innerKey), this,
                                          ReflectionBridge.args(innerKey ^ 0x7b37a422a8d2L, item));
                                   } catch (Throwable thrown) {
                                     throw rethrow(thrown);
                                   }
                                 }));
      // Walks items with an iterator reached reflectively; each item gets a ClientEvent forwarder
      // back to this object.
      Iterator<?> iterator = (Iterator<?>) call(ReflectionBridge.method(5326060934929925755L, key), items,
                                                ReflectionBridge.noArgs());
      while (true) {
        boolean hasNext = (Boolean) call(ReflectionBridge.method(5326767867479513294L, key), iterator,
                                         ReflectionBridge.noArgs());
        if (!hasNext) {
          break;
        }
        BindingItem item = (BindingItem) call(ReflectionBridge.method(5326823073046799378L, key), iterator,
                                              ReflectionBridge.noArgs());
        call(ReflectionBridge.method(5398781613502238831L, key), item,
             ReflectionBridge.args(ReflectionBridge.field(5399457128894395194L, key).get(null), eventKey,
                                   (Consumer<ClientEvent>) event -> {
                                     try {
                                       long innerKey = 88738424711592L;
                                       call(ReflectionBridge.method(7563637010426905632L, innerKey), this,
                                            ReflectionBridge.args(innerKey ^ 0xd0fae626f40L,
                                                                  ReflectionBridge.field(7780237460625314348L, innerKey)
                                                                    .get(null), event));
                                     } catch (Throwable thrown) {
                                       throw rethrow(thrown);
                                     }
                                   }));
        // With flags null the loop stops after the first item. A positive key then returns from
        // the constructor at once, skipping the BindingEvent registration below; any other key
        // breaks out and that registration still runs.
        if (flags == null) {
          if (key > 0L) {
            return;
          }
          break;
        }
      }
      // The BindingEvent forwarder hands each event to every item in list order. It captures the
      // items reference, not a copy, so it iterates whatever the list holds when an event arrives.
      call(ReflectionBridge.method(5316429469082794360L, key), this,
           ReflectionBridge.args(ReflectionBridge.field(5399551526027652190L, key).get(null), listenerKey,
                                 (Consumer<BindingEvent>) event -> items.forEach(item -> {
                                   try {
                                     long innerKey = 51693194080362L;
                                     call(ReflectionBridge.method(8230832445337352552L, innerKey), item,
                                          ReflectionBridge.args(innerKey ^ 0x72b96a527682L,
                                                                ReflectionBridge.field(8231240015821853834L, innerKey)
                                                                  .get(null), event));
                                   } catch (Throwable thrown) {
                                     throw rethrow(thrown);
                                   }
                                 })));
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the constructor as the original throwable, unwrapped
      // and undeclared.
      throw rethrow(thrown);
    }
  }

  /**
   * Throws IllegalStateException naming the client when the list fails. With flags non-null and
   * key non-negative, it requires a false no-argument check, a BindingOwner and a BindingProvider.
   * With flags non-null and a negative key, it requires a true check and a BindingProvider. With
   * flags null, only a true check is required. With flags non-null, an empty list always throws.
   */
  private void validateBindings(long key, @NotNull List<BindingItem> items) {
    try {
      long clientIdKey = key ^ 0x4ee32ea07668L;
      int clientIdKeyHigh = (int) (clientIdKey >>> 32);
      int clientIdKeyMid = (int) (clientIdKey << 32 >>> 48);
      int clientIdKeyLow = (int) (clientIdKey << 48 >>> 48);
      int[] flags = Argument.flags();
      Object resolved = items;
      if (flags != null) {
        // The client id used in messages is resolved from this only when flags is non-null.
        resolved = call(ReflectionBridge.method(2875635211163494989L, key), this,
                        ReflectionBridge.args(clientIdKeyHigh, (short) clientIdKeyMid, clientIdKeyLow,
                                              ReflectionBridge.field(2598410098186264587L, key).get(null)));
      }
      ClientId2 clientId = (ClientId2) resolved;
      // A no-argument boolean method called on items; its result is the first test below.
      boolean found = (Boolean) call(ReflectionBridge.method(2826433256111873057L, key), items,
                                     ReflectionBridge.noArgs());
      if (flags != null) {
        if (key >= 0L) {
          if (found) {
            String text = String.valueOf(clientId);
            // Each message is two decoded fragments around the client id's text; the constant
            // expressions are the id and seed that decrypt combines with key.
            throw new IllegalStateException(decrypt(-290451120 - -7543, 290451120 - 14671, (int) key)
                                            + text + decrypt(-290451120 - -7542, 290451120 - 9268, (int) key));
          }
          // ContainerUtil.exists is true if any element matches; instanceof also accepts
          // subclasses and is false for null elements.
          found = ContainerUtil.exists(items, item -> item instanceof BindingOwner);
        }
        if (!found) {
          String text = String.valueOf(clientId);
          throw new IllegalStateException(decrypt(-290451120 - -7541, 290451120 - 12391, (int) key) + text
                                          + decrypt(-290451120 - -7540, 290451120 - 25004, (int) key));
        }
        found = ContainerUtil.exists(items, item -> item instanceof BindingProvider);
      }
      if (!found) {
        String text = String.valueOf(clientId);
        throw new IllegalStateException(decrypt(-290451120 - -7539, 290451120 - 3600, (int) key) + text
                                        + decrypt(-290451120 - -7538, -290451120 - -25143, (int) key));
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Installs a resolver for a non-negative key, passes on a snapshot of the binding map's keys,
   * and, only when the context's current client is this clientId, connects each item to this
   * object with listeners in both directions.
   */
  private void bindOwner(@NotNull ClientId2 clientId, long key, @NotNull ActionContext context) {
    try {
      long resolverKey = key ^ 0x2226d0bc2169L;
      long putKey = key ^ 0x32367449d0b3L;
      long clientIdKey = key ^ 0x12e984f5e973L;
      long nameKey = key ^ 0x6424812d3555L;
      long publishKey = key ^ 0x16c2f4a212d9L;
      long itemsKey = key ^ 0x5314bf8e128cL;
      long itemListenerKey = key ^ 0x76dfd9e1df63L;
      // itemListenerKey and listenerKey use the same constant, so both listener registrations
      // below get the same key.
      long listenerKey = key ^ 0x76dfd9e1df63L;
      int[] flags = Argument.flags();
      // The resolver is handed, along with three static field values and resolverKey, to a method
      // of this.
      if (key >= 0L) {
        call(ReflectionBridge.method(-3157621872292319589L, key), this,
             ReflectionBridge.args(ReflectionBridge.field(-3157859208171076660L, key).get(null),
                                   ReflectionBridge.field(-3170462182999569826L, key).get(null),
                                   ReflectionBridge.field(-3158018812436195700L, key).get(null),
                                   (BiFunction<BindingTarget, SessionContext, BindingItem>) (target, sessionContext) -> {
                                     try {
                                       long innerKey = 115944858291669L;
                                       long valueKey = innerKey ^ 0x5f784bde5c14L;
                                       int[] innerFlags = Argument.flags();
                                       Object value = call(ReflectionBridge.method(-8102536120422144078L, innerKey),
                                                           target, ReflectionBridge.args(valueKey));
                                       // With flags null, the target's answer is returned directly
                                       // as the item.
                                       if (innerFlags == null) {
                                         return (BindingItem) value;
                                       }
                                       // A non-null answer from the target selects a field of
                                       // this, cast to BindingOwner, instead of the map.
                                       if (value != null) {
                                         return (BindingOwner) ReflectionBridge.field(-8093754196056165581L, innerKey)
                                           .get(this);
                                       }
                                       // With no answer from the target, the item is looked up in
                                       // a map field of this by sessionContext.
                                       Object bindingMap = ReflectionBridge.field(-8096653634465802655L, innerKey)
                                         .get(this);
                                       return (BindingItem) call(ReflectionBridge.method(-8323408362368322581L, innerKey),
                                                                 bindingMap, ReflectionBridge.args(sessionContext));
                                     } catch (Throwable thrown) {
                                       throw rethrow(thrown);
                                     }
                                   }, resolverKey));
      }
      Object rootKey = ReflectionBridge.field(-3158102746548837062L, key).get(null);
      Object bindingMap = ReflectionBridge.field(-3157886912824472081L, key).get(this);
      Set<?> keys = (Set<?>) call(ReflectionBridge.method(-2900384021466149617L, key), bindingMap,
                                  ReflectionBridge.noArgs());
      // The key set is copied into a new ArrayList, so the list passed on is a snapshot that later
      // changes to the map do not alter.
      call(ReflectionBridge.method(-2953146462410245165L, key), this,
           ReflectionBridge.args(putKey, rootKey, new ArrayList<>(keys)));
      // The same method is called again, this time with two static values instead of the key
      // snapshot.
      call(ReflectionBridge.method(-2953146462410245165L, key), this,
           ReflectionBridge.args(putKey, ReflectionBridge.field(-3158018812436195700L, key).get(null),
                                 ReflectionBridge.field(-2954294370094154102L, key).get(null)));
      ClientId2 current = (ClientId2) call(ReflectionBridge.method(-3163308752417691490L, key), context,
                                           ReflectionBridge.args(clientIdKey));
      // Reference comparison: an equal but distinct ClientId2 instance does not pass, and then no
      // item listeners are attached.
      if (clientId == current) {
        String name = (String) call(ReflectionBridge.method(-3161906668501505419L, key), context,
                                    ReflectionBridge.args(nameKey));
        Object source = name;
        // For a positive key, a non-null name is published with an empty annotation array, and the
        // iteration source becomes the result of a method of this called with itemsKey, the shape
        // of collectItems.
        if (key > 0L) {
          if (name != null) {
            call(ReflectionBridge.method(-3154026800097090287L, key), this,
                 ReflectionBridge.args(publishKey, ReflectionBridge.field(-3155052704706167550L, key).get(null), name,
                                       new BindingAnnotation[0]));
          }
          source = call(ReflectionBridge.method(-3157943585241841945L, key), this, ReflectionBridge.args(itemsKey));
        }
        Iterator<?> iterator = (Iterator<?>) call(ReflectionBridge.method(-2950831840353593186L, key), source,
                                                  ReflectionBridge.noArgs());
        // With flags null the do-while runs once, wiring at most the first item; otherwise it
        // continues until the iterator has no more items and then returns.
        do {
          boolean hasNext = (Boolean) call(ReflectionBridge.method(-2951818150879017429L, key), iterator,
                                           ReflectionBridge.noArgs());
          if (!hasNext) {
            return;
          }
          BindingItem item = (BindingItem) call(ReflectionBridge.method(-2951582355232015625L, key), iterator,
                                                ReflectionBridge.noArgs());
          // The first of two listeners per item is registered on this and forwards each
          // BindingChange to the item.
          call(ReflectionBridge.method(-2944595149960534115L, key), this,
               ReflectionBridge.args(ReflectionBridge.field(-3155052704706167550L, key).get(null), itemListenerKey,
                                     (Consumer<BindingChange>) change -> {
                                       try {
                                         long innerKey = 109986913599731L;
                                         call(ReflectionBridge.method(4800979639436937713L, innerKey), item,
                                              ReflectionBridge.args(innerKey ^ 0x39b2fac0461bL,
                                                                    ReflectionBridge.field(4800568700997725098L, innerKey)
                                                                      .get(null), change));
                                       } catch (Throwable thrown) {
                                         throw rethrow(thrown);
                                       }
                                     }));
          // The second is registered on the item and forwards each BindingChange back to this, so
          // changes flow both ways.
          call(ReflectionBridge.method(-3167964137386111350L, key), item,
               ReflectionBridge.args(ReflectionBridge.field(-3155052704706167550L, key).get(null), listenerKey,
                                     (Consumer<BindingChange>) change -> {
                                       try {
                                         long innerKey = 85014449378849L;
                                         call(ReflectionBridge.method(6304602068081998761L, innerKey), this,
                                              ReflectionBridge.args(innerKey ^ 0x10eb502450c9L,
                                                                    ReflectionBridge.field(6074549496345787768L, innerKey)
                                                                      .get(null), change));
                                       } catch (Throwable thrown) {
                                         throw rethrow(thrown);
                                       }
                                     }));
        } while (flags != null);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a new list on every call, created with room for the map's size plus one. A value read
   * from an instance field is passed in first, then the map's values collection. The map field is
   * read a second time before its values are taken.
   */
  @NotNull
  private List<BindingItem> collectItems(long key) {
    try {
      Object bindingMap = ReflectionBridge.field(-4134096095109177501L, key).get(this);
      int size = (Integer) call(ReflectionBridge.method(-4116578798002706451L, key), bindingMap,
                                ReflectionBridge.noArgs());
      List<BindingItem> result = new ArrayList<>(size + 1);
      call(ReflectionBridge.method(-4137788889427314918L, key), result,
           ReflectionBridge.args(ReflectionBridge.field(-4129976114115970511L, key).get(this)));
      Object currentMap = ReflectionBridge.field(-4134096095109177501L, key).get(this);
      Object values = call(ReflectionBridge.method(-4229862040028292851L, key), currentMap, ReflectionBridge.noArgs());
      call(ReflectionBridge.method(-4129938559120308183L, key), result, ReflectionBridge.args(values));
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rejoins the key from its three parts and resolves a client id. If one is found, it passes a
   * value computed from that id, together with a static target and updateKey, to a method of this.
   * It returns with no effect when flags is null or no client id resolves.
   */
  @Override
  public void notifyChanged(int keyHigh, short keyMid, int keyLow) {
    try {
      // The cast sign-extends the short, so it is shifted left 48 and right 32 unsigned to keep
      // only its 16 bits at positions 16 to 31; keyLow is masked to bits 0 to 15. For parts
      // 0x1234, (short) 0x9ABC and 0x5678, the result is 0x12349ABC5678.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long resolveKey = key ^ 0x2f333254d7f4L;
      int resolveKeyHigh = (int) (resolveKey >>> 32);
      int resolveKeyMid = (int) (resolveKey << 32 >>> 48);
      int resolveKeyLow = (int) (resolveKey << 48 >>> 48);
      long updateKey = key ^ 0x73605a6e811fL;
      int[] flags = Argument.flags();
      ClientId2 clientId = (ClientId2) call(ReflectionBridge.method(-8758323503969219631L, key), this,
                                            ReflectionBridge.args(resolveKeyHigh, (short) resolveKeyMid, resolveKeyLow,
                                                                  ReflectionBridge.field(-8821696354127806057L, key)
                                                                    .get(null)));
      if (flags == null || clientId == null) {
        return;
      }
      Object target = ReflectionBridge.field(-8814670201310733326L, key).get(null);
      Object value = call(ReflectionBridge.method(-8822620560544530520L, key), this, ReflectionBridge.args(clientId));
      call(ReflectionBridge.method(-8743719269923902849L, key), this, ReflectionBridge.args(updateKey, target, value));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Its parameters match the item forwarder registered in the constructor. With flags non-null, it
   * acts only while the boolean field is false, and only on a BindingProvider with these
   * properties: its looked-up type is one static BindingType, it passes the match check, and its
   * target, for a positive key, is not already handled and yields a list that passes the check
   * below. In that case it calls a provider method with registerKey and sets the field to true.
   */
  private void handleItem(long key, BindingItem item) {
    try {
      long lookupKey = key ^ 0x44443bea10adL;
      int lookupKeyHigh = (int) (lookupKey >>> 32);
      int lookupKeyMid = (int) (lookupKey << 32 >>> 48);
      int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
      long matchKey = key ^ 0x77a3b611bef0L;
      int matchKeyHigh = (int) (matchKey >>> 32);
      int matchKeyMid = (int) (matchKey << 32 >>> 48);
      int matchKeyLow = (int) (matchKey << 48 >>> 48);
      long checkKey = key ^ 0x2bb1c93d6faL;
      long itemsKey = key ^ 0x73a63433916fL;
      long registerKey = key ^ 0x6bd902d157feL;
      int[] flags = Argument.flags();
      // Once this field is true, later calls with flags non-null return at once, so the provider
      // call below is not repeated while the field stays set.
      boolean proceed = ReflectionBridge.field(4817318357580190356L, key).getBoolean(this);
      if (flags != null) {
        if (proceed) {
          return;
        }
        // instanceof is false for a null item, so null items stop here.
        proceed = item instanceof BindingProvider;
      }
      if (!proceed) {
        return;
      }
      BindingProvider provider = (BindingProvider) item;
      Object type = call(ReflectionBridge.method(4827393541722317285L, key), item,
                         ReflectionBridge.args(lookupKeyHigh, (short) lookupKeyMid, lookupKeyLow,
                                               ReflectionBridge.field(4823817715461141108L, key).get(null)));
      // Reference comparison against a static BindingType value; any other value ends the call.
      if (type != (BindingType) ReflectionBridge.field(4824062582137193797L, key).get(null)) {
        return;
      }
      Object resolved = provider;
      if (flags != null) {
        // The argument shape matches isMatchingOwner, a static method, so it is invoked with a
        // null target.
        boolean matching = (Boolean) call(ReflectionBridge.method(4816137268376254314L, key), null,
                                          ReflectionBridge.args(matchKeyHigh, (short) matchKeyMid, matchKeyLow, resolved));
        if (!matching) {
          return;
        }
        resolved = call(ReflectionBridge.method(4827393541722317285L, key), item,
                        ReflectionBridge.args(lookupKeyHigh, (short) lookupKeyMid, lookupKeyLow,
                                              ReflectionBridge.field(4813912922122104151L, key).get(null)));
      }
      BindingTarget target = (BindingTarget) resolved;
      Object value = target;
      if (key > 0L && flags != null) {
        boolean handled = (Boolean) call(ReflectionBridge.method(4824145493045608173L, key), target,
                                         ReflectionBridge.args(checkKey));
        if (handled) {
          return;
        }
        value = call(ReflectionBridge.method(4824813761700997833L, key), target, ReflectionBridge.args(itemsKey));
      }
      if (flags == null || value != null) {
        if (flags != null) {
          // With flags non-null, the list is fetched from the target again before the check below.
          value = call(ReflectionBridge.method(4824813761700997833L, key), target, ReflectionBridge.args(itemsKey));
        }
        List<?> list = (List<?>) value;
        // A no-argument boolean check on the list. A false result leaves the field unchanged, so a
        // later forwarded item can try again.
        boolean ready = (Boolean) call(ReflectionBridge.method(4754825619021003492L, key), list,
                                       ReflectionBridge.noArgs());
        if (!ready) {
          return;
        }
      }
      call(ReflectionBridge.method(4817820903679226296L, key), provider, ReflectionBridge.args(registerKey));
      // The field is set only after the provider call returns; if that call throws, the field
      // stays false.
      ReflectionBridge.field(4817318357580190356L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reports whether a source's target state is, by reference, a specific static ConnectionState
   * value. With flags non-null, a positive keyHigh and no target give false. With flags non-null
   * and a non-negative keyMid, a target whose check succeeds also gives false.
   */
  private static boolean isMatchingOwner(int keyHigh, short keyMid, int keyLow, @NotNull BindingSource source) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long targetKey = key ^ 0x33e78dfbae5dL;
      int targetKeyHigh = (int) (targetKey >>> 32);
      int targetKeyMid = (int) (targetKey << 32 >>> 48);
      int targetKeyLow = (int) (targetKey << 48 >>> 48);
      long checkKey = key ^ 0x7518aa82680aL;
      long stateKey = key ^ 0x40582222f9fL;
      int[] flags = Argument.flags();
      Object resolved = source;
      if (flags != null) {
        resolved = call(ReflectionBridge.method(-284237522034352363L, key), source,
                        ReflectionBridge.args(targetKeyHigh, (short) targetKeyMid, targetKeyLow,
                                              ReflectionBridge.field(-272896919198255594L, key).get(null)));
      }
      BindingTarget target = (BindingTarget) resolved;
      if (keyHigh > 0 && flags != null && target == null) {
        return false;
      }
      Object current = target;
      Object expected = flags;
      if (keyMid >= 0) {
        if (flags != null) {
          if ((Boolean) call(ReflectionBridge.method(-287463571752140771L, key), target,
                             ReflectionBridge.args(checkKey))) {
            return false;
          }
          current = call(ReflectionBridge.method(-286724946836908999L, key), target, ReflectionBridge.args(stateKey));
        }
        expected = ReflectionBridge.field(-66535881898599676L, key).get(null);
      }
      // Reference comparison, so only the identical instance matches.
      return current == (ConnectionState) expected;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fills a LinkedHashMap from three lookups, for BindingGroup, BindingProvider and BindingAdapter
   * in that order. Each lookup result is handed a Consumer that stores its item in the map under a
   * static key read inside the Consumer.
   */
  private Map<SessionContext, BindingItem> groupByType(long key, @NotNull List<BindingItem> items) {
    try {
      long findKey = key ^ 0x4f5d8f48ac67L;
      int findKeyHigh = (int) (findKey >>> 32);
      int findKeyMid = (int) (findKey << 32 >>> 48);
      int findKeyLow = (int) (findKey << 48 >>> 48);
      Map<SessionContext, BindingItem> result = new LinkedHashMap<>();
      // All three lookups reuse the parts of findKey; only the class argument changes.
      Object group = call(ReflectionBridge.method(-5237972758477777375L, key), this,
                          ReflectionBridge.args(findKeyHigh, items, BindingGroup.class, (short) findKeyMid, findKeyLow));
      call(ReflectionBridge.method(-5428013945259688261L, key), group,
           ReflectionBridge.args((Consumer<BindingItem>) item -> {
             try {
               long innerKey = 119679939174878L;
               call(ReflectionBridge.method(-2287486851344378403L, innerKey), result,
                    ReflectionBridge.args(ReflectionBridge.field(-2268326655652637559L, innerKey).get(null), item));
             } catch (Throwable thrown) {
               throw rethrow(thrown);
             }
           }));
      Object provider = call(ReflectionBridge.method(-5237972758477777375L, key), this,
                             ReflectionBridge.args(findKeyHigh, items, BindingProvider.class, (short) findKeyMid,
                                                   findKeyLow));
      call(ReflectionBridge.method(-5428013945259688261L, key), provider,
           ReflectionBridge.args((Consumer<BindingItem>) item -> {
             try {
               long innerKey = 126252296500773L;
               call(ReflectionBridge.method(-596119065614368218L, innerKey), result,
                    ReflectionBridge.args(ReflectionBridge.field(-613015442303033612L, innerKey).get(null), item));
             } catch (Throwable thrown) {
               throw rethrow(thrown);
             }
           }));
      Object adapter = call(ReflectionBridge.method(-5237972758477777375L, key), this,
                            ReflectionBridge.args(findKeyHigh, items, BindingAdapter.class, (short) findKeyMid,
                                                  findKeyLow));
      call(ReflectionBridge.method(-5428013945259688261L, key), adapter,
           ReflectionBridge.args((Consumer<BindingItem>) item -> {
             try {
               long innerKey = 26422556527779L;
               call(ReflectionBridge.method(-8269662201310627680L, innerKey), result,
                    ReflectionBridge.args(ReflectionBridge.field(-8216623659782302185L, innerKey).get(null), item));
             } catch (Throwable thrown) {
               throw rethrow(thrown);
             }
           }));
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the first item, in list order, whose runtime class is type or a subtype of it, wrapped
   * by a static method reached with the rejoined key. ContainerUtil.find yields null when nothing
   * matches, and that null goes to the wrapper.
   */
  @SuppressWarnings("unchecked")
  private Optional<BindingItem> findFirstOfType(int keyHigh, List<BindingItem> items, Class<?> type, short keyMid,
                                                int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // isAssignableFrom is applied to the runtime class, so with type BindingOwner an item of any
      // class that implements or extends it matches.
      BindingItem found = ContainerUtil.find(items, item -> type.isAssignableFrom(item.getClass()));
      return (Optional<BindingItem>) call(ReflectionBridge.method(1786852867010631989L, key), null,
                                          ReflectionBridge.args(found));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Invokes a reflectively resolved method and rethrows the exception raised by its body.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    // A null target is used for static methods. Failures of the reflective call itself, such as
    // IllegalAccessException or IllegalArgumentException, pass through unchanged; only
    // InvocationTargetException is unwrapped.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Seven-value cycle used by the static initializer: index i uses the value at i % 7, so indices
   * 0, 7 and 14 all get 15. The index there is never negative, so the default case covers only
   * remainder 6.
   */
  private static int chunkKey(int index) {
    switch (index % 7) {
      case 0:
        return 15;
      case 1:
        return 122;
      case 2:
        return 61;
      case 3:
        return 48;
      case 4:
        return 50;
      case 5:
        return 30;
      default:
        return 59;
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    // The slot is id XOR key XOR 0x8ac, masked to 16 bits; a result of 21 or more throws
    // ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0x8ac) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first stored character picks a base from seedFor, and both masks are
      // offset by it.
      int base = seedFor(chars[0] & 0xff);
      int mixed = seed ^ key;
      // The starting masks come from the low and second bytes of seed XOR key, minus the base,
      // wrapped into 0 to 255. For a low byte of 10 and a base of 20, evenMask becomes 246.
      int evenMask = (mixed & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks. After each character is unmasked, its mask is
      // rotated right by three within a byte and mixed with that character, so each output depends
      // on earlier ones of the same parity; a mask of 1 rotates to 32 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // The cache is keyed by slot only, so once an entry is stored, later calls get it back
      // whatever seed they pass.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Maps byte values 0 to 254 through a fixed table. Input 255, and anything else, takes the
   * default; decrypt only passes values masked to 0 to 255.
   */
  private static int seedFor(int value) {
    switch (value) {
      case 0: return 211;
      case 1: return 28;
      case 2: return 126;
      case 3: return 153;
      case 4: return 86;
      case 5: return 148;
      case 6: return 191;
      case 7: return 1;
      case 8: return 194;
      case 9: return 19;
      case 10: return 100;
      case 11: return 170;
      case 12: return 185;
      case 13: return 65;
      case 14: return 234;
      case 15: return 87;
      case 16: return 167;
      case 17: return 31;
      case 18: return 186;
      case 19: return 168;
      case 20: return 114;
      case 21: return 238;
      case 22: return 178;
      case 23: return 242;
      case 24: return 197;
      case 25: return 204;
      case 26: return 154;
      case 27: return 118;
      case 28: return 156;
      case 29: return 73;
      case 30: return 49;
      case 31: return 231;
      case 32: return 85;
      case 33: return 58;
      case 34: return 201;
      case 35: return 121;
      case 36: return 140;
      case 37: return 169;
      case 38: return 203;
      case 39: return 130;
      case 40: return 61;
      case 41: return 7;
      case 42: return 0;
      case 43: return 254;
      case 44: return 195;
      case 45: return 213;
      case 46: return 9;
      case 47: return 229;
      case 48: return 89;
      case 49: return 158;
      case 50: return 117;
      case 51: return 206;
      case 52: return 50;
      case 53: return 249;
      case 54: return 119;
      case 55: return 176;
      case 56: return 48;
      case 57: return 14;
      case 58: return 20;
      case 59: return 128;
      case 60: return 70;
      case 61: return 228;
      case 62: return 30;
      case 63: return 72;
      case 64: return 160;
      case 65: return 88;
      case 66: return 182;
      case 67: return 6;
      case 68: return 44;
      case 69: return 103;
      case 70: return 52;
      case 71: return 46;
      case 72: return 132;
      case 73: return 21;
      case 74: return 115;
      case 75: return 235;
      case 76: return 165;
      case 77: return 202;
      case 78: return 60;
      case 79: return 55;
      case 80: return 41;
      case 81: return 81;
      case 82: return 16;
      case 83: return 35;
      case 84: return 96;
      case 85: return 13;
      case 86: return 241;
      case 87: return 71;
      case 88: return 101;
      case 89: return 161;
      case 90: return 247;
      case 91: return 131;
      case 92: return 43;
      case 93: return 223;
      case 94: return 108;
      case 95: return 245;
      case 96: return 236;
      case 97: return 109;
      case 98: return 253;
      case 99: return 155;
      case 100: return 51;
      case 101: return 79;
      case 102: return 139;
      case 103: return 95;
      case 104: return 212;
      case 105: return 102;
      case 106: return 225;
      case 107: return 240;
      case 108: return 56;
      case 109: return 137;
      case 110: return 146;
      case 111: return 220;
      case 112: return 2;
      case 113: return 99;
      case 114: return 78;
      case 115: return 179;
      case 116: return 198;
      case 117: return 175;
      case 118: return 68;
      case 119: return 221;
      case 120: return 105;
      case 121: return 222;
      case 122: return 75;
      case 123: return 18;
      case 124: return 29;
      case 125: return 67;
      case 126: return 32;
      case 127: return 227;
      case 128: return 104;
      case 129: return 250;
      case 130: return 189;
      case 131: return 181;
      case 132: return 237;
      case 133: return 45;
      case 134: return 112;
      case 135: return 177;
      case 136: return 207;
      case 137: return 230;
      case 138: return 215;
      case 139: return 171;
      case 140: return 64;
      case 141: return 216;
      case 142: return 111;
      case 143: return 26;
      case 144: return 233;
      case 145: return 98;
      case 146: return 54;
      case 147: return 184;
      case 148: return 192;
      case 149: return 135;
      case 150: return 83;
      case 151: return 91;
      case 152: return 174;
      case 153: return 183;
      case 154: return 107;
      case 155: return 90;
      case 156: return 27;
      case 157: return 37;
      case 158: return 145;
      case 159: return 209;
      case 160: return 69;
      case 161: return 143;
      case 162: return 232;
      case 163: return 93;
      case 164: return 59;
      case 165: return 8;
      case 166: return 106;
      case 167: return 246;
      case 168: return 138;
      case 169: return 92;
      case 170: return 40;
      case 171: return 36;
      case 172: return 94;
      case 173: return 15;
      case 174: return 12;
      case 175: return 80;
      case 176: return 74;
      case 177: return 142;
      case 178: return 149;
      case 179: return 53;
      case 180: return 173;
      case 181: return 243;
      case 182: return 125;
      case 183: return 5;
      case 184: return 162;
      case 185: return 226;
      case 186: return 157;
      case 187: return 113;
      case 188: return 187;
      case 189: return 196;
      case 190: return 136;
      case 191: return 208;
      case 192: return 180;
      case 193: return 159;
      case 194: return 38;
      case 195: return 4;
      case 196: return 199;
      case 197: return 124;
      case 198: return 33;
      case 199: return 110;
      case 200: return 116;
      case 201: return 224;
      case 202: return 66;
      case 203: return 152;
      case 204: return 47;
      case 205: return 239;
      case 206: return 133;
      case 207: return 120;
      case 208: return 141;
      case 209: return 76;
      case 210: return 217;
      case 211: return 251;
      case 212: return 150;
      case 213: return 193;
      case 214: return 3;
      case 215: return 172;
      case 216: return 252;
      case 217: return 122;
      case 218: return 244;
      case 219: return 151;
      case 220: return 219;
      case 221: return 42;
      case 222: return 11;
      case 223: return 248;
      case 224: return 25;
      case 225: return 214;
      case 226: return 24;
      case 227: return 84;
      case 228: return 22;
      case 229: return 82;
      case 230: return 23;
      case 231: return 164;
      case 232: return 255;
      case 233: return 190;
      case 234: return 218;
      case 235: return 210;
      case 236: return 39;
      case 237: return 188;
      case 238: return 127;
      case 239: return 62;
      case 240: return 163;
      case 241: return 200;
      case 242: return 17;
      case 243: return 77;
      case 244: return 144;
      case 245: return 34;
      case 246: return 147;
      case 247: return 205;
      case 248: return 166;
      case 249: return 129;
      case 250: return 10;
      case 251: return 63;
      case 252: return 97;
      case 253: return 134;
      case 254: return 57;
      default: return 123;
    }
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The RuntimeException return type lets callers write throw rethrow(t), which the compiler
    // treats as ending the path. The cast is erased, so the original throwable is thrown as it is,
    // and the method never returns normally.
    throw (T) thrown;
  }
}
