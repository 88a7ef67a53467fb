/*
 * Keeps, for each AiFlags key, the most recent value in a Slot and a list of Consumer listeners,
 * and builds derived subscriptions on top of them. subscribe registers a listener, can replay the
 * stored value to it right away, and returns a Subscription that removes it again. notifyListeners
 * stores a new value and dispatches it to the key's listeners. subscribePair, subscribeMapped and
 * subscribeCombined wire handlers through subscribe so that a change on one key feeds a consumer
 * or writes into another key. Most field reads and method calls go through ReflectionHelper
 * lookups selected by a long constant together with a per-call UUID. Failure messages come from a
 * string table built once in the static initializer and decoded on demand by decryptString.
 */
package com.intellij.ide.action.dialog;

import com.intellij.ide.about.ConsentScope;
import com.intellij.ide.action.reflect.ReflectionHelper;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class CacheBridge implements ActionItem
{
  /**
   * Set once in the constructor, after the null check on the scope argument.
   */
  @NotNull private final ConsentScope backing;
  /**
   * Per-key listener lists; the factory passed in subscribe creates each list as a
   * CopyOnWriteArrayList, so iterating a list while handlers unsubscribe works on a snapshot and
   * does not throw.
   */
  private final Map<AiFlags<?>, List<Consumer<?>>> listeners;
  /**
   * Last value per key, each wrapped in a Slot; notifyListeners writes it, while subscribe (for
   * replay) and findValue read it.
   */
  private final Map<AiFlags<?>, Slot<?>> slots;
  /**
   * Plain static flag with no volatile or locking, written by setDebugEnabled; the static
   * initializer sets it to false before building the table.
   */
  private static boolean aitEnabled;
  /**
   * Filled once by the static initializer with seven entries; decryptString reads these raw
   * entries and never changes them.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache with the same length as the encoded table; an entry stays null until decryptString first
   * decodes that index.
   */
  private static final String[] decryptedStrings;

  // Fills the encoded string table used by decryptString.
  static
  {
    // decoded gets seven entries in order, and count is the next free index.
    String[] decoded = new String[7];
    int count = 0;
    setDebugEnabled(false);
    String data = "";
    int dataLength = ""
        .length();
    // The code of this character is the length of the first chunk; the length of each later chunk
    // is read from the data at the position just past the previous chunk.
    char chunkLength = '>';
    int offset = -1;
    outer:
    while (true) {
      int seed = 18;
      offset++;
      // offset was incremented past the length character, so the chunk starts on its first real
      // character.
      String chunk = data.substring(offset, offset + chunkLength);
      // stage -1 marks the first data block; it becomes 0 once processing switches to the second
      // block, and that value then picks the final case of the switch below.
      int stage = -1;
      while (true) {
        int mode = stage;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int position = 0;
        int key = seed;
        int ready;
        // ready alternates between two states: 1 means check whether every character is done, and
        // 0 means transform the next character; chunks longer than one character start with the
        // check.
        if (limit <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= position) {
              String value = new String(chars).intern();
              // mode is the stage captured when the chunk began, so the default case finishes
              // chunks of the first block and case 0 finishes chunks of the second.
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  // Step over the finished chunk; if more data remains, the character found there
                  // is the length of the next chunk.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The second block is used up, so the finished table is published and an empty
                  // decode cache of the same size is allocated before leaving the initializer.
                  encryptedStrings = decoded;
                  decryptedStrings = new String[7];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    // More chunks remain in the first block, so the next pass of the outer loop
                    // starts again with seed 18.
                    continue outer;
                  }
                  // The first block is used up, so the data, its length, the next chunk length and
                  // the offset switch to the second block.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\t';
                  offset = -1;
                  break;
              }
              // Reached from both cases once a chunk is stored and another chunk follows; the next
              // chunk is decoded with seed 49 and, because stage is 0, finishes through case 0.
              seed = 49;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int index = position;
          int xorKey = key;
          while (true) {
            char original = chars[index];
            int mask;
            // The mask repeats every seven positions; for example, position 9 gives 9 % 7 = 2 and
            // mask 13, so with seed 18 the character is XORed with 18 ^ 13 = 31.
            switch (position % 7) {
              case 0:
                mask = 47;
                break;
              case 1:
                mask = 80;
                break;
              case 2:
                mask = 13;
                break;
              case 3:
                mask = 124;
                break;
              case 4:
                mask = 33;
                break;
              case 5:
                mask = 119;
                break;
              default:
                mask = 117;
                break;
            }
            chars[index] = (char) (original ^ (xorKey ^ mask));
            position++;
            // key equals the seed, which is 18 or 49, so it is never zero here and control always
            // returns to the completion check after each character.
            if (key != 0) {
              ready = 1;
              break;
            }
            xorKey = key;
            index = key;
          }
        }
      }
    }
  }

  public CacheBridge(@NotNull int keyHigh, short keyMid, @NotNull ConsentScope scope, int keyLow)
  {
    // Packs three parts into one long: keyHigh fills the upper 32 bits, the 16 bits of keyMid fill
    // bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15. The shift left by 48
    // followed by an unsigned shift right removes sign extension, so keyHigh 1, keyMid 2 and
    // keyLow 3 give 0x0000000100020003, and a keyMid of -1 contributes 0xFFFF0000, not a negative
    // number.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // With a null scope, throwFailure(0) takes its default branch and throws an
    // IllegalArgumentException, so no field is assigned.
    if (scope == null)
      throwFailure(0);
    // Both maps are plain HashMaps with no synchronization of their own.
    this.listeners = new HashMap<>();
    this.slots = new HashMap<>();
    this.backing = scope;
  }

  @Override
  public @NotNull ConsentScope resolve(long UUID)
  {
    try {
      try {
        ConsentScope scope = (ConsentScope) ReflectionHelper.field(8293587843345299464L, UUID).get(this);
        if (UUID > 0L && scope == null) {
          Object[] failureArguments = ReflectionHelper.args(1);
          Method failure = ReflectionHelper.method(8293631158623479691L, UUID);
          try {
            failure.invoke(null, failureArguments);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the exception the invoked method
            // really threw.
            throw e.getTargetException();
          }
        }
        return scope;
      } catch (IllegalArgumentException e) {
        // unwrapArgument returns its argument unchanged, so the same IllegalArgumentException is
        // rethrown.
        throw unwrapArgument(e);
      }
    } catch (Throwable undeclared$) {
      // Every Throwable, checked ones included, leaves through rethrow$ as it is, so the method
      // needs no throws clause.
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public Subscription subscribe(int keyHigh, AiFlags anchor, short keyMid, int keyLow, Consumer listener)
  {
    try {
      // Same packing as in the constructor; the derived-subscription methods split their UUID into
      // these three parts so that the value rebuilt here matches their XOR-encoded UUID.
      long UUID = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object listenersMap = ReflectionHelper.field(6545233778076828982L, UUID).get(this);
      // The anchor plus a factory that creates a new CopyOnWriteArrayList, so the list lookup
      // below can create the key's list the first time the key is seen.
      Object[] listArguments = ReflectionHelper.args(anchor, (Function<AiFlags, List>) k -> new CopyOnWriteArrayList<>());
      Method listLookup = ReflectionHelper.method(6545500863973592684L, UUID);
      Object listResult;
      try {
        listResult = listLookup.invoke(listenersMap, listArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This list object is kept by the returned Subscription, so unsubscribing acts on the same
      // list the listener was added to.
      List targetList = (List) listResult;
      Object[] registerArguments = ReflectionHelper.args(listener);
      Method register = ReflectionHelper.method(6369966574190466619L, UUID);
      try {
        register.invoke(targetList, registerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object slotsMap = ReflectionHelper.field(6545138854731517881L, UUID).get(this);
      Object[] slotArguments = ReflectionHelper.args(anchor);
      Method slotLookup = ReflectionHelper.method(6345677824615054086L, UUID);
      Object slotResult;
      try {
        slotResult = slotLookup.invoke(slotsMap, slotArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Slot stored for the anchor, or null when no value has been written for that key yet.
      Slot cached = (Slot) slotResult;
      try {
        // Replays the stored value only when keyLow is positive and a slot exists. Callers that
        // split a UUID pass its low 16 bits, a value from 0 to 65535, so replay is skipped only
        // when those bits are zero.
        if (keyLow > 0 && cached != null) {
          Object[] replayArguments = ReflectionHelper.args(ReflectionHelper.field(6545351620983626825L, UUID).get(cached));
          Method replay = ReflectionHelper.method(6355176806037957568L, UUID);
          try {
            replay.invoke(listener, replayArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapArgument(e);
      }
      // The Subscription uses its own fixed UUID and only the captured list and listener, so it
      // can be cancelled without the key used at subscription.
      return () -> {
        try {
          long UUID1 = 73035726250977L;
          Object[] unregisterArguments = ReflectionHelper.args(listener);
          Method unregister = ReflectionHelper.method(-2145699441848810946L, UUID1);
          try {
            unregister.invoke(targetList, unregisterArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public Subscription subscribePair(AiFlags first, long UUID, AiFlags second, Consumer consumer)
  {
    try {
      // The XOR gives the encoded UUID, which is split into the three parts subscribe expects. For
      // example, 0x0000000100020003 splits into key1 1, key2 2 and key3 3, and subscribe packs
      // these back into the same long.
      long encodedUUID = UUID ^ 0x348ba4bf260cL;
      int key1 = (int) (encodedUUID >>> 32);
      int key2 = (int) (encodedUUID << 32 >>> 48);
      int key3 = (int) (encodedUUID << 48 >>> 48);
      // When the first key fires with v, the handler reads the current value of the second key
      // through a reflective call on this object, then passes Pair(v, other) to the consumer.
      Consumer firstHandler = v -> {
        try {
          long UUID1 = 115929652836156L;
          Object[] readArguments = ReflectionHelper.args(second, UUID1 ^ 0x16b8c1da9be7L);
          Method read = ReflectionHelper.method(-5354802068084512360L, UUID1);
          Object other;
          try {
            other = read.invoke(this, readArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] acceptArguments = ReflectionHelper.args(new Pair(v, other));
          Method accept = ReflectionHelper.method(-5276515853838760652L, UUID1);
          try {
            accept.invoke(consumer, acceptArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // The mirror handler builds Pair(other, v), so the consumer always receives the first key's
      // value on the left and the second key's value on the right, whichever key changed.
      Consumer secondHandler = v -> {
        try {
          long UUID2 = 115278401127388L;
          Object[] readArguments = ReflectionHelper.args(first, UUID2 ^ 0x170f603a6f07L);
          Method read = ReflectionHelper.method(4706237784148106616L, UUID2);
          Object other;
          try {
            other = read.invoke(this, readArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] acceptArguments = ReflectionHelper.args(new Pair(other, v));
          Method accept = ReflectionHelper.method(4766512091003204052L, UUID2);
          try {
            accept.invoke(consumer, acceptArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // Both registrations pass the same split keys, so replay either happens for both sides or is
      // skipped for both.
      Object[] firstArguments = ReflectionHelper.args(key1, first, (short) key2, key3, firstHandler);
      Method subscribeFirst = ReflectionHelper.method(9027739693354694104L, UUID);
      Subscription firstSubscription;
      try {
        firstSubscription = (Subscription) subscribeFirst.invoke(this, firstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArguments = ReflectionHelper.args(key1, second, (short) key2, key3, secondHandler);
      Method subscribeSecond = ReflectionHelper.method(9027739693354694104L, UUID);
      Subscription secondSubscription;
      try {
        secondSubscription = (Subscription) subscribeSecond.invoke(this, secondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Cancels the first subscription and then the second; if the first cancel throws, the second
      // subscription stays registered.
      return () -> {
        try {
          long UUID3 = 71163439412275L;
          Object[] firstCancelArguments = ReflectionHelper.emptyArgs();
          Method cancelFirst = ReflectionHelper.method(-636055238541848880L, UUID3);
          try {
            cancelFirst.invoke(firstSubscription, firstCancelArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] secondCancelArguments = ReflectionHelper.emptyArgs();
          Method cancelSecond = ReflectionHelper.method(-636055238541848880L, UUID3);
          try {
            cancelSecond.invoke(secondSubscription, secondCancelArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void notifyListeners(AiFlags anchor, Object value, long UUID)
  {
    try {
      // The flag read from AiFlags decides whether the comparison and the listener lookup below
      // run.
      boolean flag = AiFlags.isSet();
      Object slotMap = ReflectionHelper.field(235924170023327274L, UUID).get(this);
      // The new value is wrapped in a fresh Slot and handed to the slot map before any handler
      // runs; the call returns the Slot it replaces, or null.
      Object[] storeArguments = ReflectionHelper.args(anchor, new Slot(value));
      Method store = ReflectionHelper.method(81654874641591557L, UUID);
      Object stored;
      try {
        stored = store.invoke(slotMap, storeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Slot previous = (Slot) stored;
      Object result;
      dispatch:
      {
        try {
          result = previous;
          if (!flag)
            break dispatch;
          // With an earlier Slot, its stored value is compared with the new value by a static
          // call; when that call reports no change, the method returns before notifying anyone.
          // Without an earlier Slot, the handlers always run.
          if (previous != null) {
            result = ReflectionHelper.field(236131438750844378L, UUID).get(previous);
            if (!flag)
              break dispatch;
            Object[] compareArguments = ReflectionHelper.args(result, value);
            Method compare = ReflectionHelper.method(141334193284063401L, UUID);
            boolean unchanged;
            try {
              unchanged = (Boolean) compare.invoke(null, compareArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (unchanged)
              return;
          }
          Object listenerMap = ReflectionHelper.field(236014179983695013L, UUID).get(this);
          Object[] fallbackArguments = ReflectionHelper.emptyArgs();
          // A static call with no arguments produces a value that is passed along with the anchor
          // to the lookup on the listener map; the lookup result is the list iterated below.
          Method fallback = ReflectionHelper.method(142100631531426755L, UUID);
          Object fallbackHandlers;
          try {
            fallbackHandlers = fallback.invoke(null, fallbackArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArguments = ReflectionHelper.args(anchor, fallbackHandlers);
          Method lookup = ReflectionHelper.method(236070897934380010L, UUID);
          try {
            result = lookup.invoke(listenerMap, lookupArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw unwrapArgument(e);
        }
      }
      ((List) result).forEach((Consumer<Consumer>) handler -> {
        try {
          long UUID1 = 133713215172834L;
          Object[] handlerArguments = ReflectionHelper.args(value);
          Method accept = ReflectionHelper.method(3537608546781676266L, UUID1);
          try {
            accept.invoke(handler, handlerArguments);
            return;
          } catch (InvocationTargetException e5) {
            throw e5.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public Object findValue(AiFlags anchor, long UUID)
  {
    try {
      // Looks up the anchor's Slot, passes it through a static wrapper, applies Slot::getValue to
      // the wrapped result, and finally calls a method with a null argument on what that returns;
      // the return value of that last call is the result.
      Object slotMap = ReflectionHelper.field(3442444253630003882L, UUID).get(this);
      Object[] lookupArguments = ReflectionHelper.args(anchor);
      Method lookup = ReflectionHelper.method(3243547823002783253L, UUID);
      Object slotObj;
      try {
        slotObj = lookup.invoke(slotMap, lookupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArguments = ReflectionHelper.args((Slot) slotObj);
      Method wrap = ReflectionHelper.method(3332715575462193309L, UUID);
      Object optValue;
      try {
        optValue = wrap.invoke(null, wrapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArguments = ReflectionHelper.args((Function<Slot<Object>, Object>) Slot::getValue);
      Method map = ReflectionHelper.method(3332940914106823165L, UUID);
      Object lookupResult;
      try {
        lookupResult = map.invoke(optValue, mapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArguments = ReflectionHelper.args(null);
      Method fallback = ReflectionHelper.method(3315206682502422168L, UUID);
      try {
        return fallback.invoke(lookupResult, fallbackArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public Subscription subscribeMapped(AiFlags target, AiFlags source, Function mapper, long UUID)
  {
    try {
      // Same split as in subscribePair, with its own XOR constant, so the three parts rebuild the
      // encoded UUID inside subscribe.
      long encodedUUID = UUID ^ 0x23bb08d8af7aL;
      int key1 = (int) (encodedUUID >>> 32);
      int key2 = (int) (encodedUUID << 32 >>> 48);
      int key3 = (int) (encodedUUID << 48 >>> 48);
      // For each value from the source, the mapper is applied and the result is written to the
      // target key through a reflective call on this object, using a key derived from a constant.
      Consumer<Object> forward = v -> {
        try {
          long UUID1 = 63519518284445L;
          long storeKey = UUID1 ^ 0x69157ed6dac6L;
          Object[] applyArguments = ReflectionHelper.args(v);
          Method apply = ReflectionHelper.method(-2602218351576328056L, UUID1);
          Object mapped;
          try {
            mapped = apply.invoke(mapper, applyArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] storeArguments = ReflectionHelper.args(target, mapped, storeKey);
          Method store = ReflectionHelper.method(-2834134438724869236L, UUID1);
          try {
            store.invoke(this, storeArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      Object[] arguments = ReflectionHelper.args(key1, source, (short) key2, key3, forward);
      Method subscribeSource = ReflectionHelper.method(-846977604627055442L, UUID);
      try {
        // The source's Subscription is returned as it is; cancelling it removes only the
        // forwarding handler.
        return (Subscription) subscribeSource.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public Subscription subscribeCombined(AiFlags target, AiFlags left, long UUID, AiFlags right, BiFunction combiner)
  {
    try {
      // Split the same way as in the other derived subscriptions, with a different XOR constant.
      long encodedUUID = UUID ^ 0x4f9afa3de876L;
      int key1 = (int) (encodedUUID >>> 32);
      int key2 = (int) (encodedUUID << 32 >>> 48);
      int key3 = (int) (encodedUUID << 48 >>> 48);
      // A change on the left key reads the right key's current value, calls the combiner as (left,
      // right) and writes the result to the target key.
      Consumer leftHandler = leftValue -> {
        try {
          long UUID1 = 5713436372845L;
          long readKey = UUID1 ^ 0x7ae57b4443b6L;
          long storeKey = UUID1 ^ 0x55e277dc6f36L;
          Object[] readArguments = ReflectionHelper.args(right, readKey);
          Method read = ReflectionHelper.method(7925921646007120329L, UUID1);
          Object rightValue;
          try {
            rightValue = read.invoke(this, readArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] combineArguments = ReflectionHelper.args(leftValue, rightValue);
          Method combine = ReflectionHelper.method(7814670006235299852L, UUID1);
          Object combined;
          try {
            combined = combine.invoke(combiner, combineArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] storeArguments = ReflectionHelper.args(target, combined, storeKey);
          Method store = ReflectionHelper.method(7879924174113789564L, UUID1);
          try {
            store.invoke(this, storeArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // The mirror of the left handler keeps the argument order (left, right), so the combiner
      // never receives its inputs swapped.
      Consumer rightHandler = rightValue -> {
        try {
          long UUID2 = 91820122620920L;
          long readKey = UUID2 ^ 0x2c55b1d6ef23L;
          long storeKey = UUID2 ^ 0x352bd4ec3a3L;
          Object[] readArguments = ReflectionHelper.args(left, readKey);
          Method read = ReflectionHelper.method(-4509280740981613220L, UUID2);
          Object leftValue;
          try {
            leftValue = read.invoke(this, readArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] combineArguments = ReflectionHelper.args(leftValue, rightValue);
          Method combine = ReflectionHelper.method(-4546913480470647655L, UUID2);
          Object combined;
          try {
            combined = combine.invoke(combiner, combineArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] storeArguments = ReflectionHelper.args(target, combined, storeKey);
          Method store = ReflectionHelper.method(-4481561043457115415L, UUID2);
          try {
            store.invoke(this, storeArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // The same split keys are used on both sides, so any replay of a stored left or right value
      // runs through these handlers at subscription time.
      Object[] leftArguments = ReflectionHelper.args(key1, left, (short) key2, key3, leftHandler);
      Method subscribeLeft = ReflectionHelper.method(-5534217528003560542L, UUID);
      Subscription subLeft;
      try {
        subLeft = (Subscription) subscribeLeft.invoke(this, leftArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArguments = ReflectionHelper.args(key1, right, (short) key2, key3, rightHandler);
      Method subscribeRight = ReflectionHelper.method(-5534217528003560542L, UUID);
      Subscription subRight;
      try {
        subRight = (Subscription) subscribeRight.invoke(this, rightArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Cancels the left subscription and then the right; if the first cancel throws, the right
      // subscription stays registered.
      return () -> {
        try {
          long UUID3 = 58095198224017L;
          Object[] leftCancelArguments = ReflectionHelper.emptyArgs();
          Method cancelLeft = ReflectionHelper.method(4435539094064202866L, UUID3);
          try {
            cancelLeft.invoke(subLeft, leftCancelArguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] rightCancelArguments = ReflectionHelper.emptyArgs();
          Method cancelRight = ReflectionHelper.method(4435539094064202866L, UUID3);
          try {
            cancelRight.invoke(subRight, rightCancelArguments);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

/**
 * Mode 1 builds an IllegalStateException and any other mode builds an IllegalArgumentException,
 * each with a message formatted from decoded table strings; every path ends by throwing, so it
 * never returns normally.
 */
private static void throwFailure(int mode) {
    long key = 53483298870510L;
    boolean flag = AiFlags.isSet();
    String message;
    try {
        switch (mode) {
            case 1:
                // Each id and seed pair selects one entry of the table and the key used to decode
                // it; the same key value is passed to every call in this method.
                message = decryptString(1928826120 + (char) -14465, -1928826120 + -(char) -15780, (int) key);
                break;
            default:
                message = decryptString(1928826120 + (char) -14466, -1928826120 + -(char) -22776, (int) key);
                break;
    } } catch (IllegalArgumentException e1) { throw unwrapArgument(e1); }
    // With the flag set, the array has room for two parameters in mode 1 and three in any other
    // mode.
    int size = mode;
    if (flag) {
        switch (mode) {
            case 1: size = 2; break;
            default: size = 3; break;
        }
    }
    Object[] parameters = new Object[size];
    try {
        if (flag) {
            switch (mode) {
                case 1:
                    // The first parameter is filled only when the flag is set.
                    parameters[0] = decryptString(1928826120 + (char) -14467, 1928826120 + (char) -14758, (int) key);
                    break;
                default:
                    parameters[0] = decryptString(1928826120 + (char) -14468, -1928826120 + -(char) -12956, (int) key);
                    break;
            }
        }
    } catch (IllegalArgumentException e1) { throw unwrapArgument(e1); }
    try {
        switch (mode) {
            case 1:
                parameters[1] = decryptString(1928826120 + (char) -14469, -1928826120 + -(char) -12298, (int) key);
                break;
            default:
                parameters[1] = decryptString(1928826120 + (char) -14470, 1928826120 + (char) -7186, (int) key);
                // Without the flag, the default mode uses the same entry as mode 1 for its second
                // parameter; decryptString caches by index, so that entry is decoded only once.
                if (!flag)
                    parameters[1] = decryptString(1928826120 + (char) -14469, -1928826120 + -(char) -12298, (int) key);
                break;
    } } catch (IllegalArgumentException e1) { throw unwrapArgument(e1); }
    try {
        switch (mode) {
            case 1: break;
            default:
                parameters[2] = decryptString(1928826120 + (char) -14472, 1928826120 + (char) -4530, (int) key);
                break;
    } } catch (IllegalArgumentException e1) { try { throw unwrapArgument(e1); } catch (IllegalArgumentException z) { throw unwrapArgument(z); } }
    RuntimeException h;
    try {
        // String.format fills the message's format specifiers from parameters; any surplus
        // arguments are ignored.
        message = String.format(message, parameters);
        switch (mode) {
            case 1: h = new IllegalStateException(message); break;
            default: h = new IllegalArgumentException(message); break;
    } } catch (IllegalArgumentException e1) { throw unwrapArgument(e1); }

    throw h;
}

  /**
   * Debug switches share the one static flag; isDebugDisabled is simply the negation of
   * isDebugEnabled.
   */
  public static void setDebugEnabled(boolean on){ aitEnabled = on; }
  public static boolean isDebugEnabled(){ return aitEnabled; }
  public static boolean isDebugDisabled(){ return !isDebugEnabled(); }

/**
 * Returns the exception unchanged, so each throw of its result rethrows the original
 * IllegalArgumentException with its stack trace.
 */
private static IllegalArgumentException unwrapArgument(IllegalArgumentException e) {
    return e;
}

  // Decodes one entry of the string table and caches the result.
  private static String decryptString(int id, int seed, int key)
  {
    // Only the low 16 bits of id ^ key ^ 0xffff8068 pick the entry; for example, id ^ key equal to
    // 0x8069 gives 0x8069 ^ 0x8068 = 1, which is index 1.
    int index = (id ^ key ^ 0xffff8068) & 0xffff;
    // The cache is keyed by index alone, so once an entry is decoded, later calls with the same
    // index get that text whatever seed they pass.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects the shift that offsets both starting
      // keys; the first character is then decoded with the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 54; break;
        case 1: shift = 175; break;
        case 2: shift = 235; break;
        case 3: shift = 21; break;
        case 4: shift = 58; break;
        case 5: shift = 106; break;
        case 6: shift = 230; break;
        case 7: shift = 252; break;
        case 8: shift = 247; break;
        case 9: shift = 161; break;
        case 10: shift = 32; break;
        case 11: shift = 69; break;
        case 12: shift = 142; break;
        case 13: shift = 154; break;
        case 14: shift = 7; break;
        case 15: shift = 65; break;
        case 16: shift = 30; break;
        case 17: shift = 203; break;
        case 18: shift = 61; break;
        case 19: shift = 48; break;
        case 20: shift = 166; break;
        case 21: shift = 20; break;
        case 22: shift = 181; break;
        case 23: shift = 70; break;
        case 24: shift = 168; break;
        case 25: shift = 96; break;
        case 26: shift = 146; break;
        case 27: shift = 125; break;
        case 28: shift = 205; break;
        case 29: shift = 212; break;
        case 30: shift = 113; break;
        case 31: shift = 73; break;
        case 32: shift = 38; break;
        case 33: shift = 217; break;
        case 34: shift = 209; break;
        case 35: shift = 60; break;
        case 36: shift = 200; break;
        case 37: shift = 186; break;
        case 38: shift = 188; break;
        case 39: shift = 6; break;
        case 40: shift = 81; break;
        case 41: shift = 228; break;
        case 42: shift = 220; break;
        case 43: shift = 24; break;
        case 44: shift = 52; break;
        case 45: shift = 207; break;
        case 46: shift = 231; break;
        case 47: shift = 108; break;
        case 48: shift = 232; break;
        case 49: shift = 50; break;
        case 50: shift = 91; break;
        case 51: shift = 249; break;
        case 52: shift = 132; break;
        case 53: shift = 159; break;
        case 54: shift = 80; break;
        case 55: shift = 88; break;
        case 56: shift = 4; break;
        case 57: shift = 55; break;
        case 58: shift = 206; break;
        case 59: shift = 127; break;
        case 60: shift = 147; break;
        case 61: shift = 138; break;
        case 62: shift = 71; break;
        case 63: shift = 141; break;
        case 64: shift = 184; break;
        case 65: shift = 11; break;
        case 66: shift = 1; break;
        case 67: shift = 43; break;
        case 68: shift = 76; break;
        case 69: shift = 237; break;
        case 70: shift = 143; break;
        case 71: shift = 153; break;
        case 72: shift = 118; break;
        case 73: shift = 17; break;
        case 74: shift = 100; break;
        case 75: shift = 198; break;
        case 76: shift = 110; break;
        case 77: shift = 208; break;
        case 78: shift = 134; break;
        case 79: shift = 163; break;
        case 80: shift = 79; break;
        case 81: shift = 140; break;
        case 82: shift = 86; break;
        case 83: shift = 223; break;
        case 84: shift = 244; break;
        case 85: shift = 242; break;
        case 86: shift = 233; break;
        case 87: shift = 10; break;
        case 88: shift = 253; break;
        case 89: shift = 165; break;
        case 90: shift = 254; break;
        case 91: shift = 121; break;
        case 92: shift = 136; break;
        case 93: shift = 35; break;
        case 94: shift = 172; break;
        case 95: shift = 174; break;
        case 96: shift = 177; break;
        case 97: shift = 123; break;
        case 98: shift = 245; break;
        case 99: shift = 222; break;
        case 100: shift = 111; break;
        case 101: shift = 169; break;
        case 102: shift = 33; break;
        case 103: shift = 97; break;
        case 104: shift = 84; break;
        case 105: shift = 190; break;
        case 106: shift = 192; break;
        case 107: shift = 120; break;
        case 108: shift = 199; break;
        case 109: shift = 224; break;
        case 110: shift = 213; break;
        case 111: shift = 62; break;
        case 112: shift = 104; break;
        case 113: shift = 37; break;
        case 114: shift = 229; break;
        case 115: shift = 248; break;
        case 116: shift = 114; break;
        case 117: shift = 82; break;
        case 118: shift = 53; break;
        case 119: shift = 19; break;
        case 120: shift = 13; break;
        case 121: shift = 107; break;
        case 122: shift = 89; break;
        case 123: shift = 44; break;
        case 124: shift = 98; break;
        case 125: shift = 162; break;
        case 126: shift = 155; break;
        case 127: shift = 47; break;
        case 128: shift = 57; break;
        case 129: shift = 92; break;
        case 130: shift = 2; break;
        case 131: shift = 226; break;
        case 132: shift = 180; break;
        case 133: shift = 72; break;
        case 134: shift = 128; break;
        case 135: shift = 46; break;
        case 136: shift = 241; break;
        case 137: shift = 129; break;
        case 138: shift = 56; break;
        case 139: shift = 158; break;
        case 140: shift = 250; break;
        case 141: shift = 189; break;
        case 142: shift = 18; break;
        case 143: shift = 160; break;
        case 144: shift = 221; break;
        case 145: shift = 66; break;
        case 146: shift = 196; break;
        case 147: shift = 102; break;
        case 148: shift = 26; break;
        case 149: shift = 156; break;
        case 150: shift = 49; break;
        case 151: shift = 173; break;
        case 152: shift = 144; break;
        case 153: shift = 145; break;
        case 154: shift = 126; break;
        case 155: shift = 170; break;
        case 156: shift = 164; break;
        case 157: shift = 185; break;
        case 158: shift = 195; break;
        case 159: shift = 74; break;
        case 160: shift = 45; break;
        case 161: shift = 149; break;
        case 162: shift = 137; break;
        case 163: shift = 112; break;
        case 164: shift = 178; break;
        case 165: shift = 236; break;
        case 166: shift = 75; break;
        case 167: shift = 109; break;
        case 168: shift = 14; break;
        case 169: shift = 31; break;
        case 170: shift = 202; break;
        case 171: shift = 215; break;
        case 172: shift = 239; break;
        case 173: shift = 119; break;
        case 174: shift = 187; break;
        case 175: shift = 34; break;
        case 176: shift = 12; break;
        case 177: shift = 105; break;
        case 178: shift = 214; break;
        case 179: shift = 148; break;
        case 180: shift = 25; break;
        case 181: shift = 101; break;
        case 182: shift = 194; break;
        case 183: shift = 93; break;
        case 184: shift = 122; break;
        case 185: shift = 15; break;
        case 186: shift = 23; break;
        case 187: shift = 167; break;
        case 188: shift = 240; break;
        case 189: shift = 103; break;
        case 190: shift = 94; break;
        case 191: shift = 211; break;
        case 192: shift = 27; break;
        case 193: shift = 218; break;
        case 194: shift = 64; break;
        case 195: shift = 150; break;
        case 196: shift = 179; break;
        case 197: shift = 42; break;
        case 198: shift = 68; break;
        case 199: shift = 59; break;
        case 200: shift = 115; break;
        case 201: shift = 131; break;
        case 202: shift = 255; break;
        case 203: shift = 90; break;
        case 204: shift = 183; break;
        case 205: shift = 210; break;
        case 206: shift = 116; break;
        case 207: shift = 201; break;
        case 208: shift = 219; break;
        case 209: shift = 133; break;
        case 210: shift = 78; break;
        case 211: shift = 197; break;
        case 212: shift = 67; break;
        case 213: shift = 191; break;
        case 214: shift = 85; break;
        case 215: shift = 22; break;
        case 216: shift = 9; break;
        case 217: shift = 36; break;
        case 218: shift = 95; break;
        case 219: shift = 28; break;
        case 220: shift = 83; break;
        case 221: shift = 171; break;
        case 222: shift = 87; break;
        case 223: shift = 130; break;
        case 224: shift = 246; break;
        case 225: shift = 243; break;
        case 226: shift = 227; break;
        case 227: shift = 157; break;
        case 228: shift = 5; break;
        case 229: shift = 77; break;
        case 230: shift = 151; break;
        case 231: shift = 3; break;
        case 232: shift = 29; break;
        case 233: shift = 40; break;
        case 234: shift = 63; break;
        case 235: shift = 182; break;
        case 236: shift = 51; break;
        case 237: shift = 152; break;
        case 238: shift = 234; break;
        case 239: shift = 204; break;
        case 240: shift = 39; break;
        case 241: shift = 193; break;
        case 242: shift = 216; break;
        case 243: shift = 41; break;
        case 244: shift = 117; break;
        case 245: shift = 238; break;
        case 246: shift = 0; break;
        case 247: shift = 8; break;
        case 248: shift = 135; break;
        case 249: shift = 225; break;
        case 250: shift = 176; break;
        case 251: shift = 99; break;
        case 252: shift = 139; break;
        case 253: shift = 251; break;
        case 254: shift = 16; break;
        default: shift = 124; break;
      }
      int mixed;
      // The low byte of seed ^ key minus the shift, wrapped into 0 to 255; for example, a low byte
      // of 10 with a shift of 54 gives -44, and adding 256 makes it 212.
      int low = ((mixed = seed ^ key) & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      // The second byte of the mixed value gives the starting key for odd positions, wrapped the
      // same way.
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use low and odd positions use high. After each character, its key is
      // rotated right by three bits within a byte and XORed with the decoded character, so each
      // character depends on the earlier characters of the same parity. For example, 0x81 rotates
      // to 0x30.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so later calls return the same String instance
      // without decoding again.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Casting to the type variable T lets any Throwable, checked ones included, be thrown from code
   * that declares none. The method never returns, and the RuntimeException return type only lets
   * callers write "throw rethrow$(...)" so the flow rules are met.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
