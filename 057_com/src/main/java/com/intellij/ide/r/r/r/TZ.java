/*
 * Keeps a latest value and a listener list for each topic, and builds derived topics from others.
 * Publishing stores the new value first. Unless a comparison finds it unchanged, publishing then
 * calls that topic's listeners. Subscribing adds a listener, can replay the stored value at once,
 * and returns a handle that removes the listener again. The mapping and combining methods
 * subscribe to source topics and republish each computed result to a target topic. Every field
 * read and method call is resolved through reflection by a long key. That key is assembled from,
 * or split into, a 16-bit, a 32-bit and a 16-bit part.
 */
package com.intellij.ide.r.r.r;

import com.intellij.ide.recent.e;
import com.intellij.ide.remote.J;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.y;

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

// Fields and methods are reached by key through y.c (fields) and y.d (methods).
public class TZ implements TM {
  /**
   * Set once by the constructor, and only after the null check there has passed.
   */
  @NotNull
  private final J remote;
  /**
   * Holds a listener list per topic; the subscribe path supplies a CopyOnWriteArrayList factory
   * for these lists, so publishing can iterate a snapshot while listeners are added or removed
   * during notification.
   */
  private final Map<g<?>, List<Consumer<?>>> listeners;
  /**
   * Holds the last published entry per topic, wrapped in a TC; the publish path replaces it on
   * every call, even when the value turns out unchanged.
   */
  private final Map<g<?>, TC<?>> subscriptions;
  /**
   * Static, so every instance shares the same array; the static initializer resets it to null when
   * the class loads.
   */
  private static e[] handlers;
  /**
   * Filled once by the static initializer with seven strings, indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; decodeString fills a slot on first use and
   * returns the cached string afterwards.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decodeString.
  static {
    // Seven slots, so the packed sources together must yield at most seven parts; count is the
    // next free slot.
    String[] strings = new String[7];
    int count = 0;
    setHandlers(null);
    String packed = "";
    int packedLength = ""
        .length();
    // The first part's length is the numeric value of this char constant; every later length is
    // read from the packed text at the character right after the previous part.
    char partLength = '>';
    int position = -1;
    // Each character's mask is baseKey XOR a position key chosen by index modulo 7; for index 0 in
    // the first pass that is 12 ^ 49 = 61, and index 7 reuses the same mask.
    int baseKey = 12;
    boolean lastPart = false;
    while (true) {
      // Position starts at -1, so this increment puts the first part at offset 0; later it steps
      // over the length character that ends the previous part.
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int positionKey;
        switch (index % 7) {
          case 0:
            positionKey = 49;
            break;
          case 1:
            positionKey = 111;
            break;
          case 2:
            positionKey = 50;
            break;
          case 3:
            positionKey = 40;
            break;
          case 4:
            positionKey = 101;
            break;
          case 5:
            positionKey = 10;
            break;
          default:
            positionKey = 72;
            break;
        }
        chars[index] = (char) (chars[index] ^ (baseKey ^ positionKey));
        index++;
      } while (index < chars.length);
      // Interned, so equal strings from different parts share one instance.
      strings[count++] = new String(chars).intern();
      // Trace with a part of length L that starts at 0: position becomes L, charAt(L) gives the
      // next length, and the next pass increments position to L + 1, where that part begins.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // The second source has been consumed, so unpacking ends here; after the first source,
      // control instead falls through to load the second.
      if (lastPart) {
        break;
      }
      // The second pass restarts at position -1 with its own first length and base key 104, and
      // sets lastPart so that the loop ends after it.
      packed = "";
      packedLength = "".length();
      partLength = '\t';
      position = -1;
      baseKey = 104;
      lastPart = true;
    }
    // The tables are assigned only after the loop finishes, so decodeString sees the full set of
    // seven slots.
    encodedStrings = strings;
    decodedStrings = new String[7];
  }

  /**
   * The three key parts are not used here; a null remote calls fail(0), which never returns
   * normally, so no field is assigned. Both maps start empty.
   */
  public TZ(@NotNull char keyPart1, @NotNull J remote, int keyPart2, int keyPart3) {
    if (remote == null) fail(0);
    listeners = new HashMap<>();
    subscriptions = new HashMap<>();

    this.remote = remote;
  }

  /**
   * Reads a field of this by key and returns it as J; on the way it may invoke a static method
   * when the value is missing.
   */
  @Override
  @NotNull
  public J T(long key) {
    try {
      try {
        J value = (J) y.c(-4172454708674939942L, key).get(this);
        // The missing-value call happens only for a positive key; with a zero or negative key a
        // null field is returned without that call.
        if (key > 0L && value == null) {
          Object[] reportArgs = y.a(1);
          Method reportMethod = y.d(-4172542277684896660L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            // Unwrapping hands the invoked method's own exception to the caller instead of the
            // reflection wrapper; the same pattern follows every invoke below.
            throw ex.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException ex) {
        // passThrough returns its argument, so the IllegalArgumentException continues unchanged
        // into the outer handler.
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      // rethrow throws the same object unwrapped, so checked exceptions also leave without a
      // RuntimeException wrapper.
      throw rethrow(thrown);
    }
  }

  /**
   * Registers a listener on a topic and returns a handle whose call removes it; a listener added
   * through this method may also receive the stored value immediately.
   */
  @Override
  public x T(g topic, char keyPart1, Consumer listener, int keyPart2, int keyPart3) {
    try {
      // The key is packed as keyPart1 in bits 48 to 63, keyPart2 in bits 16 to 47, and the low 16
      // bits of keyPart3; parts 1, 2 and 3 give 0x0001000000020003.
      long key = (long) keyPart1 << 48 | (long) keyPart2 << 32 >>> 16 | (long) keyPart3 << 48 >>> 48;
      Object listenerMap = y.c(409109536796243593L, key).get(this);
      // The topic and a factory for a new CopyOnWriteArrayList are passed to a method on the field
      // just read; its result is used as the list the listener is appended to.
      Object[] listArgs = y.a(topic, (Function<g, List>) k -> new CopyOnWriteArrayList<>());
      Method listMethod = y.d(409339913828607277L, key);
      Object listResult;
      try {
        listResult = listMethod.invoke(listenerMap, listArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      List list = (List) listResult;
      Object[] addArgs = y.a(listener);
      Method addMethod = y.d(509840840678980973L, key);
      try {
        addMethod.invoke(list, addArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Another field is read, and the entry stored for this topic is looked up in it so that it
      // can be replayed.
      Object subscriptionMap = y.c(409145343986376522L, key).get(this);
      Object[] getArgs = y.a(topic);
      Method getMethod = y.d(567183509834475218L, key);
      Object current;
      try {
        current = getMethod.invoke(subscriptionMap, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      TC subscription = (TC) current;
      try {
        // a new listener gets the current value right away
        if (keyPart2 >= 0 && subscription != null) {
          // Both conditions must hold: a negative keyPart2 or a topic that has never been
          // published skips the replay. What the listener receives is a field of the stored entry,
          // not the TC itself.
          Object[] acceptArgs = y.a(y.c(409248629242704906L, key).get(subscription));
          Method acceptMethod = y.d(560733653541421066L, key);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      // The handle captures the very list the listener was appended to, and its lookup key is a
      // fixed constant rather than the caller's key.
      return () -> {
        try {
          long lambdaKey = 21116352733012L;
          Object[] removeArgs = y.a(listener);
          Method removeMethod = y.d(2116295170862052238L, lambdaKey);
          try {
            removeMethod.invoke(list, removeArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Delivers a Pair of the two topics' values whenever either topic changes; the pair is ordered
   * with the first topic's value on the left.
   */
  @Override
  public x T(g firstTopic, g secondTopic, Consumer listener, long key) {
    try {
      // The caller's key is XORed with a constant and split back into three parts; innerKey
      // 0x0001000000020003 gives keyPart1 1, keyPart2 2 and keyPart3 3.
      long innerKey = key ^ 0x7a27a189f92aL;
      int keyPart1 = (int) (innerKey >>> 48);
      int keyPart2 = (int) (innerKey << 16 >>> 32);
      int keyPart3 = (int) (innerKey << 48 >>> 48);
      Consumer firstListener = value -> {
        try {
          long lambdaKey = 53359681115051L;
          // The other topic's current value is fetched through a method on this with that topic
          // and a derived key, at the moment this listener fires.
          Object[] requestArgs = y.a(secondTopic, lambdaKey ^ 0x2addb53b96f4L);
          Method requestMethod = y.d(-7933725907336131337L, lambdaKey);
          Object other;
          try {
            other = requestMethod.invoke(this, requestArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The value that fired goes on the left here because it came from the first topic.
          Object[] acceptArgs = y.a(new Pair(value, other));
          Method acceptMethod = y.d(-7863511174447622883L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Consumer secondListener = value -> {
        try {
          long lambdaKey = 41948466954343L;
          Object[] requestArgs = y.a(firstTopic, lambdaKey ^ 0x3c7c9295c538L);
          Method requestMethod = y.d(-4455844593396293829L, lambdaKey);
          Object other;
          try {
            other = requestMethod.invoke(this, requestArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The fired value goes on the right because it came from the second topic, so listener
          // sees the same order from both sides.
          Object[] acceptArgs = y.a(new Pair(other, value));
          Method acceptMethod = y.d(-4534240134646577455L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Both subscriptions use the same key parts and the same resolved method; if the second
      // registration throws, the first stays registered and no handle is returned.
      Object[] firstArgs = y.a(firstTopic, (char) keyPart1, firstListener, keyPart2, keyPart3);
      Method firstMethod = y.d(-153618460372862784L, key);
      x firstSubscription;
      try {
        firstSubscription = (x) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = y.a(secondTopic, (char) keyPart1, secondListener, keyPart2, keyPart3);
      Method secondMethod = y.d(-153618460372862784L, key);
      x secondSubscription;
      try {
        secondSubscription = (x) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Closes the first subscription and then the second; if closing the first throws, the second
      // is never reached.
      return () -> {
        try {
          long lambdaKey = 140587786771556L;
          Object[] unsubscribeArgs = y.d();
          Method unsubscribeMethod = y.d(2267542128713945497L, lambdaKey);
          try {
            unsubscribeMethod.invoke(firstSubscription, unsubscribeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] otherUnsubscribeArgs = y.d();
          Method otherUnsubscribeMethod = y.d(2267542128713945497L, lambdaKey);
          try {
            otherUnsubscribeMethod.invoke(secondSubscription, otherUnsubscribeArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores value as the topic's latest entry, then notifies that topic's listeners unless the new
   * value matches the previous one.
   */
  @Override
  public void T(char keyPart1, g topic, int keyPart2, int keyPart3, Object value) {
    try {
      long key = (long) keyPart1 << 48 | (long) keyPart2 << 32 >>> 16 | (long) keyPart3 << 48 >>> 48;
      // Read once before anything else; a non-zero result selects the comparison and listener
      // lookup below.
      int flag = g.T();
      Object subscriptionMap = y.c(5501590021782394558L, key).get(this);
      // The new entry is stored before comparing, so even an unchanged value replaces the stored
      // TC, and it is already in place before any listener runs.
      Object[] storeArgs = y.a(topic, new TC(value));
      Method storeMethod = y.d(5629137701809059423L, key);
      Object stored;
      try {
        stored = storeMethod.invoke(subscriptionMap, storeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      TC previous = (TC) stored;
      Object targets = previous;
      try {
        if (flag != 0) {
          if (previous != null) {
            // A field of the previous entry and the new value go to a static two-argument method
            // whose Boolean result decides whether notification is skipped; the first publish of a
            // topic has no previous entry and skips this comparison.
            Object previousValue = y.c(5501692345268043262L, key).get(previous);
            Object[] compareArgs = y.a(previousValue, value);
            Method compareMethod = y.d(5691589512888524306L, key);
            boolean same;
            try {
              same = (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // an unchanged value does not notify the listeners
            if (same) {
              return;
            }
          }
          // The topic's listeners are looked up together with an object returned by a static
          // no-argument call, so a topic with no subscribers still yields something to iterate.
          Object listenerMap = y.c(5501555451705868157L, key).get(this);
          Object[] fallbackArgs = y.d();
          Method fallbackMethod = y.d(5686745537035872313L, key);
          Object fallback;
          try {
            fallback = fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] lookupArgs = y.a(topic, fallback);
          Method lookupMethod = y.d(5501777762353408157L, key);
          try {
            targets = lookupMethod.invoke(listenerMap, lookupArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      ((List) targets).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 81069804899386L;
          Object[] acceptArgs = y.a(value);
          Method acceptMethod = y.d(5570472267835951756L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the current value of a topic by running its stored entry through three resolved calls.
   */
  @Override
  public Object T(g topic, long key) {
    try {
      Object subscriptionMap = y.c(454488830152940713L, key).get(this);
      Object[] getArgs = y.a(topic);
      Method getMethod = y.d(305174738191426865L, key);
      Object subscription;
      try {
        subscription = getMethod.invoke(subscriptionMap, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The entry is not unwrapped directly: a static call wraps it, the wrapper is mapped with
      // TC::T, and the final call, given null as its argument, supplies the return value.
      Object[] wrapArgs = y.a((TC) subscription);
      Method wrapMethod = y.d(507102502667020485L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = y.a((Function<TC<Object>, Object>) TC::T);
      Method mapMethod = y.d(507174016033740934L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] fallbackArgs = y.a(null);
      Method fallbackMethod = y.d(454204475138802975L, key);
      try {
        return fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public x T(g target, char keyPart1, int keyPart2, int keyPart3, g source, Function mapping) {
    try {
      // The caller's key parts are packed as in the subscribe method, then XORed with a constant
      // to make the key parts used for the source subscription.
      long key = (long) keyPart1 << 48 | (long) keyPart2 << 32 >>> 16 | (long) keyPart3 << 48 >>> 48;
      long innerKey = key ^ 0x3f930dc71f62L;
      Object[] subscribeArgs = y.a(source, (char) (int) (innerKey >>> 48), (Consumer<Object>) value -> {
        try {
          long lambdaKey = 90676162653363L;
          // The publish key parts come from a fixed constant rather than the caller's key, so
          // every forwarded value is published with the same parts.
          long publishKey = lambdaKey ^ 0x71f57e11a3fbL;
          int publishPart1 = (int) (publishKey >>> 48);
          int publishPart2 = (int) (publishKey << 16 >>> 32);
          int publishPart3 = (int) (publishKey << 48 >>> 48);
          Object[] mapArgs = y.a(value);
          Method mapMethod = y.d(-1369055190145610568L, lambdaKey);
          Object mapped;
          try {
            // The mapping runs on every value delivered from source, including any replay at
            // subscription time.
            mapped = mapMethod.invoke(mapping, mapArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The arguments have the same shape as the publish method above: a char part, the target
          // topic, two int parts and the value.
          Object[] publishArgs = y.a((char) publishPart1, target, publishPart2, publishPart3, mapped);
          Method publishMethod = y.d(-1260037099311288920L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (int) (innerKey << 16 >>> 32), (int) (innerKey << 48 >>> 48));
      Method subscribeMethod = y.d(1987909765913026184L, key);
      try {
        // Only the source subscription is returned; calling it stops forwarding but leaves
        // whatever was last published on the target.
        return (x) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Recomputes the target whenever either source changes, passing both current values to the
   * combiner and publishing the result.
   */
  @Override
  public x T(g target, g first, long key, g second, BiFunction combiner) {
    try {
      long innerKey = key ^ 0x660c89d2d1e3L;
      int keyPart1 = (int) (innerKey >>> 48);
      int keyPart2 = (int) (innerKey << 16 >>> 32);
      int keyPart3 = (int) (innerKey << 48 >>> 48);
      Consumer firstListener = value -> {
        try {
          long lambdaKey = 35998761662555L;
          long requestKey = lambdaKey ^ 0x3ae7ec8bbd04L;
          long publishKey = lambdaKey ^ 0x330d301f713L;
          int publishPart1 = (int) (publishKey >>> 48);
          int publishPart2 = (int) (publishKey << 16 >>> 32);
          int publishPart3 = (int) (publishKey << 48 >>> 48);
          // The first listener fetches the second topic's current value before calling the
          // combiner.
          Object[] requestArgs = y.a(second, requestKey);
          Method requestMethod = y.d(-5037928845599398137L, lambdaKey);
          Object other;
          try {
            other = requestMethod.invoke(this, requestArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The arguments go in as (first, second), with the fired value first because it came
          // from the first topic.
          Object[] combineArgs = y.a(value, other);
          Method combineMethod = y.d(-4951198854800404936L, lambdaKey);
          Object combined;
          try {
            combined = combineMethod.invoke(combiner, combineArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] publishArgs = y.a((char) publishPart1, target, publishPart2, publishPart3, combined);
          Method publishMethod = y.d(-5013913577364588224L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Consumer secondListener = value -> {
        try {
          long lambdaKey = 40179637629939L;
          long requestKey = lambdaKey ^ 0x3ed17cea36acL;
          long publishKey = lambdaKey ^ 0x70643607cbbL;
          int publishPart1 = (int) (publishKey >>> 48);
          int publishPart2 = (int) (publishKey << 16 >>> 32);
          int publishPart3 = (int) (publishKey << 48 >>> 48);
          Object[] requestArgs = y.a(first, requestKey);
          Method requestMethod = y.d(3584208201882217647L, lambdaKey);
          Object other;
          try {
            other = requestMethod.invoke(this, requestArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The fired value now comes second, so the combiner sees the same argument order
          // whichever source fired.
          Object[] combineArgs = y.a(other, value);
          Method combineMethod = y.d(3522319487119164816L, lambdaKey);
          Object combined;
          try {
            combined = combineMethod.invoke(combiner, combineArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] publishArgs = y.a((char) publishPart1, target, publishPart2, publishPart3, combined);
          Method publishMethod = y.d(3585714247139422952L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Both sources are subscribed with the same key parts; each change to either one publishes a
      // new combined value to target.
      Object[] firstArgs = y.a(first, (char) keyPart1, firstListener, keyPart2, keyPart3);
      Method firstMethod = y.d(-3091966361743437815L, key);
      x firstSubscription;
      try {
        firstSubscription = (x) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = y.a(second, (char) keyPart1, secondListener, keyPart2, keyPart3);
      Method secondMethod = y.d(-3091966361743437815L, key);
      x secondSubscription;
      try {
        secondSubscription = (x) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The handle closes the first source subscription and then the second; an exception from the
      // first leaves the second in place.
      return () -> {
        try {
          long lambdaKey = 115839348144200L;
          Object[] unsubscribeArgs = y.d();
          Method unsubscribeMethod = y.d(8888974312080356789L, lambdaKey);
          try {
            unsubscribeMethod.invoke(firstSubscription, unsubscribeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] otherUnsubscribeArgs = y.d();
          Method otherUnsubscribeMethod = y.d(8888974312080356789L, lambdaKey);
          try {
            otherUnsubscribeMethod.invoke(secondSubscription, otherUnsubscribeArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Never returns normally: it builds a formatted message and throws, an IllegalStateException
   * when fault is 1 and an IllegalArgumentException for any other value.
   */
  private static void fail(int fault) {
    long key = 101585971438623L;
    // The result controls how the argument array is sized and which string goes into its second
    // slot.
    int flag = g.T();
    String format;
    switch (fault) {
      case 1:
        format = decodeString(-1404939330 - 9904, -1404939330 - -6699, (int) key);
        break;
      default:
        format = decodeString(-1404939330 - 9903, 1404939330 + 16307, (int) key);
    }

    Object[] args;
    if (flag == 0) {
      args = new Object[fault];
    } else {
      // When the flag is non-zero, fault 1 gets a two-element array and any other fault gets three
      // elements, matching the slots filled below.
      args = new Object[fault != 1 ? 3 : 2];
      switch (fault) {
        case 1:
          args[0] = decodeString(-1404939330 - 9906, 1404939330 + 5520, (int) key);
          break;
        default:
          args[0] = decodeString(-1404939330 - 9905, 1404939330 + 7662, (int) key);
      }
    }
    switch (fault) {
      case 1:
        args[1] = decodeString(-1404939330 - 9908, 1404939330 - 7131, (int) key);
        break;
      default:
        args[1] = decodeString(-1404939330 - 9907, 1404939330 + 16182, (int) key);
        if (flag == 0) {
          args[1] = decodeString(-1404939330 - 9908, 1404939330 - 7131, (int) key);
        }
    }

    // Only the three-element case fills a third slot; fault 1 leaves its two slots as they are.
    switch (fault) {
      case 1:
        break;
      default:
        args[2] = decodeString(-1404939330 - 9909, -1404939330 - 9215, (int) key);
    }
    RuntimeException error;
    // The decoded format string is combined with the decoded arguments before the exception type
    // is chosen.
    String message = String.format(format, args);
    switch (fault) {
      case 1:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
    }

    throw error;
  }

  /**
   * Replaces the shared static array for every instance; the static initializer calls this with
   * null.
   */
  public static void setHandlers(e[] handlers) {
    TZ.handlers = handlers;
  }

  /**
   * Returns the shared static array itself, not a copy, so changes to its elements are seen by
   * every caller.
   */
  public static e[] getHandlers() {
    return handlers;
  }

  /**
   * Returns its argument unchanged, so a catch block can write throw passThrough(ex) and rethrow
   * the same exception.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Decodes one table entry the first time its slot is requested and serves it from decodedStrings
   * afterwards; the index and key must give a slot from 0 to 6.
   */
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index XOR key XOR the constant, so different index and key
    // pairs can reach the same slot.
    int slot = (index ^ key ^ 0xffffc910) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the still-encoded first character selects a shift from a 256-entry table;
      // that first character is decoded itself in the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 197; break;
        case 1: shift = 129; break;
        case 2: shift = 234; break;
        case 3: shift = 17; break;
        case 4: shift = 209; break;
        case 5: shift = 63; break;
        case 6: shift = 105; break;
        case 7: shift = 127; break;
        case 8: shift = 108; break;
        case 9: shift = 55; break;
        case 10: shift = 9; break;
        case 11: shift = 57; break;
        case 12: shift = 97; break;
        case 13: shift = 211; break;
        case 14: shift = 190; break;
        case 15: shift = 156; break;
        case 16: shift = 185; break;
        case 17: shift = 254; break;
        case 18: shift = 37; break;
        case 19: shift = 214; break;
        case 20: shift = 227; break;
        case 21: shift = 66; break;
        case 22: shift = 65; break;
        case 23: shift = 225; break;
        case 24: shift = 182; break;
        case 25: shift = 118; break;
        case 26: shift = 10; break;
        case 27: shift = 188; break;
        case 28: shift = 3; break;
        case 29: shift = 173; break;
        case 30: shift = 67; break;
        case 31: shift = 226; break;
        case 32: shift = 243; break;
        case 33: shift = 220; break;
        case 34: shift = 23; break;
        case 35: shift = 5; break;
        case 36: shift = 251; break;
        case 37: shift = 122; break;
        case 38: shift = 216; break;
        case 39: shift = 231; break;
        case 40: shift = 241; break;
        case 41: shift = 133; break;
        case 42: shift = 200; break;
        case 43: shift = 207; break;
        case 44: shift = 29; break;
        case 45: shift = 46; break;
        case 46: shift = 213; break;
        case 47: shift = 114; break;
        case 48: shift = 235; break;
        case 49: shift = 194; break;
        case 50: shift = 232; break;
        case 51: shift = 102; break;
        case 52: shift = 245; break;
        case 53: shift = 79; break;
        case 54: shift = 202; break;
        case 55: shift = 169; break;
        case 56: shift = 132; break;
        case 57: shift = 184; break;
        case 58: shift = 8; break;
        case 59: shift = 109; break;
        case 60: shift = 35; break;
        case 61: shift = 44; break;
        case 62: shift = 201; break;
        case 63: shift = 230; break;
        case 64: shift = 25; break;
        case 65: shift = 249; break;
        case 66: shift = 138; break;
        case 67: shift = 147; break;
        case 68: shift = 69; break;
        case 69: shift = 28; break;
        case 70: shift = 111; break;
        case 71: shift = 139; break;
        case 72: shift = 32; break;
        case 73: shift = 165; break;
        case 74: shift = 174; break;
        case 75: shift = 247; break;
        case 76: shift = 208; break;
        case 77: shift = 42; break;
        case 78: shift = 160; break;
        case 79: shift = 99; break;
        case 80: shift = 163; break;
        case 81: shift = 40; break;
        case 82: shift = 7; break;
        case 83: shift = 70; break;
        case 84: shift = 187; break;
        case 85: shift = 92; break;
        case 86: shift = 238; break;
        case 87: shift = 222; break;
        case 88: shift = 179; break;
        case 89: shift = 170; break;
        case 90: shift = 143; break;
        case 91: shift = 183; break;
        case 92: shift = 203; break;
        case 93: shift = 244; break;
        case 94: shift = 240; break;
        case 95: shift = 177; break;
        case 96: shift = 36; break;
        case 97: shift = 157; break;
        case 98: shift = 12; break;
        case 99: shift = 94; break;
        case 100: shift = 62; break;
        case 101: shift = 110; break;
        case 102: shift = 171; break;
        case 103: shift = 130; break;
        case 104: shift = 16; break;
        case 105: shift = 119; break;
        case 106: shift = 87; break;
        case 107: shift = 141; break;
        case 108: shift = 78; break;
        case 109: shift = 14; break;
        case 110: shift = 159; break;
        case 111: shift = 49; break;
        case 112: shift = 175; break;
        case 113: shift = 115; break;
        case 114: shift = 206; break;
        case 115: shift = 155; break;
        case 116: shift = 4; break;
        case 117: shift = 146; break;
        case 118: shift = 82; break;
        case 119: shift = 161; break;
        case 120: shift = 210; break;
        case 121: shift = 93; break;
        case 122: shift = 80; break;
        case 123: shift = 255; break;
        case 124: shift = 112; break;
        case 125: shift = 68; break;
        case 126: shift = 145; break;
        case 127: shift = 75; break;
        case 128: shift = 137; break;
        case 129: shift = 140; break;
        case 130: shift = 39; break;
        case 131: shift = 123; break;
        case 132: shift = 224; break;
        case 133: shift = 228; break;
        case 134: shift = 180; break;
        case 135: shift = 142; break;
        case 136: shift = 172; break;
        case 137: shift = 20; break;
        case 138: shift = 148; break;
        case 139: shift = 34; break;
        case 140: shift = 73; break;
        case 141: shift = 117; break;
        case 142: shift = 144; break;
        case 143: shift = 83; break;
        case 144: shift = 88; break;
        case 145: shift = 205; break;
        case 146: shift = 106; break;
        case 147: shift = 195; break;
        case 148: shift = 41; break;
        case 149: shift = 11; break;
        case 150: shift = 6; break;
        case 151: shift = 248; break;
        case 152: shift = 151; break;
        case 153: shift = 221; break;
        case 154: shift = 85; break;
        case 155: shift = 128; break;
        case 156: shift = 91; break;
        case 157: shift = 126; break;
        case 158: shift = 33; break;
        case 159: shift = 196; break;
        case 160: shift = 124; break;
        case 161: shift = 199; break;
        case 162: shift = 54; break;
        case 163: shift = 22; break;
        case 164: shift = 152; break;
        case 165: shift = 204; break;
        case 166: shift = 167; break;
        case 167: shift = 104; break;
        case 168: shift = 191; break;
        case 169: shift = 107; break;
        case 170: shift = 45; break;
        case 171: shift = 100; break;
        case 172: shift = 176; break;
        case 173: shift = 135; break;
        case 174: shift = 61; break;
        case 175: shift = 236; break;
        case 176: shift = 134; break;
        case 177: shift = 59; break;
        case 178: shift = 50; break;
        case 179: shift = 162; break;
        case 180: shift = 24; break;
        case 181: shift = 53; break;
        case 182: shift = 48; break;
        case 183: shift = 164; break;
        case 184: shift = 186; break;
        case 185: shift = 76; break;
        case 186: shift = 158; break;
        case 187: shift = 19; break;
        case 188: shift = 253; break;
        case 189: shift = 84; break;
        case 190: shift = 120; break;
        case 191: shift = 81; break;
        case 192: shift = 113; break;
        case 193: shift = 153; break;
        case 194: shift = 26; break;
        case 195: shift = 31; break;
        case 196: shift = 74; break;
        case 197: shift = 192; break;
        case 198: shift = 121; break;
        case 199: shift = 131; break;
        case 200: shift = 149; break;
        case 201: shift = 218; break;
        case 202: shift = 103; break;
        case 203: shift = 215; break;
        case 204: shift = 125; break;
        case 205: shift = 15; break;
        case 206: shift = 250; break;
        case 207: shift = 43; break;
        case 208: shift = 64; break;
        case 209: shift = 166; break;
        case 210: shift = 212; break;
        case 211: shift = 239; break;
        case 212: shift = 193; break;
        case 213: shift = 98; break;
        case 214: shift = 217; break;
        case 215: shift = 2; break;
        case 216: shift = 18; break;
        case 217: shift = 58; break;
        case 218: shift = 47; break;
        case 219: shift = 116; break;
        case 220: shift = 90; break;
        case 221: shift = 89; break;
        case 222: shift = 52; break;
        case 223: shift = 27; break;
        case 224: shift = 13; break;
        case 225: shift = 21; break;
        case 226: shift = 178; break;
        case 227: shift = 198; break;
        case 228: shift = 56; break;
        case 229: shift = 223; break;
        case 230: shift = 242; break;
        case 231: shift = 86; break;
        case 232: shift = 95; break;
        case 233: shift = 233; break;
        case 234: shift = 229; break;
        case 235: shift = 189; break;
        case 236: shift = 136; break;
        case 237: shift = 150; break;
        case 238: shift = 219; break;
        case 239: shift = 72; break;
        case 240: shift = 181; break;
        case 241: shift = 51; break;
        case 242: shift = 71; break;
        case 243: shift = 252; break;
        case 244: shift = 77; break;
        case 245: shift = 154; break;
        case 246: shift = 1; break;
        case 247: shift = 237; break;
        case 248: shift = 0; break;
        case 249: shift = 246; break;
        case 250: shift = 60; break;
        case 251: shift = 96; break;
        case 252: shift = 38; break;
        case 253: shift = 101; break;
        case 254: shift = 30; break;
        default: shift = 168; break;
      }
      // Both starting keys come from seed XOR key minus the shift, wrapped into 0 to 255; mixed
      // 0x1234 with shift 0x10 gives evenKey 0x24 and oddKey 0x02, and a low byte 0x05 gives 5 -
      // 16 + 256 = 245.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character; 0x01 rotates to 0x20 and
      // 0x08 to 0x01.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Cached by slot only, so a later call that reaches this slot gets the stored string
      // whatever seed it passes.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws the given throwable itself through an unchecked cast, so even checked exceptions pass
   * out unwrapped. The RuntimeException return type only lets callers write throw rethrow(x); no
   * value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
