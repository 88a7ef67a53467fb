/*
 * Keeps, for each key of type n, a latest value in a Z holder and a list of consumers, and builds
 * publishing, reading and subscribing on top of them. Publishing stores a new holder first, may
 * return early when a check on the old and new value reports true, and otherwise calls each
 * consumer in the key's list with the value on the caller's thread. Subscribing adds a consumer to
 * a key's list, hands it the held value when one exists, and returns a p that removes it again.
 * The paired, mapped and combined variants subscribe to one or two source keys, and the last two
 * publish their result to a target key. Nearly every step runs through Method objects from k5.d
 * and field values from k5.c, with InvocationTargetException unwrapped and any Throwable rethrown
 * unchecked.
 */
package com.intellij.ide.w.w.w;

import com.intellij.ide.licensing.k5;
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

/**
 * C is declared as a HashMap from each n key to its list of consumers, and w as a HashMap from
 * each key to its Z holder. The constructor refuses a null target, so e is set once to a non-null
 * value and never reassigned.
 */
public class K implements fU {
  @NotNull
  private final com.intellij.ide.auth.O e;
  private final Map<n<?>, List<Consumer<?>>> C = new HashMap<>();
  private final Map<n<?>, Z<?>> w = new HashMap<>();
  /**
   * A static switch shared by all instances: f(boolean) sets it, w_3 reads it and C_3 returns its
   * negation. The static initializer clears it to false before anything else in the class runs.
   */
  private static boolean f;
  /**
   * i receives the seven strings produced by the static initializer, and j is an array of the same
   * size that c fills lazily, one slot per index, so each string is worked out at most once.
   */
  private static final String[] i;
  private static final String[] j;

  // Decodes the encrypted string table read by c(int, int, int).
  static {
    String[] strings = new String[7];
    int stringIndex = 0;
    String source = "";
    int sourceLength = "".length();
    f(false);
    char shift = '>';
    int pos = -1;

    decode:
    while (true) {
      int seed = 127;
      pos++;
      // The first chunk's length is the initial shift. After each chunk, shift is reread from the
      // char just past it, and the next pos++ steps over that length char, so every later chunk is
      // preceded by its own length.
      String chunk = source.substring(pos, pos + shift);
      int mode = -1;

      while (true) {
        char[] chars = chunk.toCharArray();
        int chunkLength = chars.length;
        int index = 0;
        // every chunk gets at least its first char decoded
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 90;
              break;
            case 1:
              salt = 121;
              break;
            case 2:
              salt = 68;
              break;
            case 3:
              salt = 12;
              break;
            case 4:
              salt = 88;
              break;
            case 5:
              salt = 95;
              break;
            default:
              salt = 59;
              break;
          }
          // Each char is XORed with seed ^ salt, where salt repeats with a period of seven
          // positions and seed depends on which source is being read.
          chars[index] = (char) (chars[index] ^ (seed ^ salt));
          index++;
        }
        while (index < chunkLength);

        String s = new String(chars).intern();
        // mode tells the sources apart: -1 while reading the first source and 0 for the second.
        // Only in mode 0 does reaching the end of the source publish the table into i, allocate
        // the j cache and leave the outer loop.
        if (mode == 0) {
          strings[stringIndex++] = s;
          if ((pos += shift) >= sourceLength) {
            i = strings;
            j = new String[7];
            break decode;
          }
          shift = source.charAt(pos);
        }
        else {
          strings[stringIndex++] = s;
          if ((pos += shift) < sourceLength) {
            shift = source.charAt(pos);
            continue decode;
          }
          // switch over to the second encrypted source
          source = "";
          sourceLength = "".length();
          shift = '\t';
          pos = -1;
        }

        // The second source is read with seed 31 instead of 127. Setting mode to 0 makes the end
        // of this source finish initialization instead of switching sources again.
        seed = 31;
        pos++;
        chunk = source.substring(pos, pos + shift);
        mode = 0;
      }
    }
  }

  /**
   * A null target is sent to C(0), which always throws IllegalArgumentException, so the assignment
   * below never stores null.
   */
  public K(@NotNull com.intellij.ide.auth.O target, long key) {
    if (target == null) {
      C(0);
    }
    this.e = target;
  }

  @Override
  @NotNull
  public com.intellij.ide.auth.O f(long key) {
    try {
      try {
        // The returned object is a field of this fetched through k5.c. When key is positive and
        // that field is null, a static Method from k5.d is invoked with the array from k5.a(1),
        // and any exception it throws leaves this method instead of the null.
        com.intellij.ide.auth.O target = (com.intellij.ide.auth.O)k5.c(-5822701274925855049L, key).get(this);
        if (key > 0L && target == null) {
          Object[] args = k5.a(1);
          Method method = k5.d(-5822592698806762467L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            // InvocationTargetException only wraps what the invoked method threw, so unwrapping it
            // makes callers see the original exception. The outer catch then passes it through
            // rethrow, so even checked exceptions leave without a throws clause.
            throw e.getTargetException();
          }
        }
        return target;
      }
      catch (IllegalArgumentException e) {
        // f(e) returns the very same exception, so this catch rethrows it unchanged and the outer
        // Throwable catch lets it through the same way as any other failure.
        throw f(e);
      }
    }
    catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public p f(long key, n topic, Consumer consumer) {
    try {
      Object listenerMap = k5.c(1233498241586440701L, key).get(this);
      // The Function built here ignores its argument and returns a new CopyOnWriteArrayList. It is
      // passed with topic to a method called on a field of this, and the result is treated as the
      // list that receives consumer. Iterating such a list walks a snapshot, so consumers added or
      // removed during iteration don't disturb it.
      Object[] computeArgs = k5.a(topic, (Function<n, List>) absent -> new CopyOnWriteArrayList<>());
      Method computeMethod = k5.d(1233223249592457701L, key);
      Object computed;
      try {
        computed = computeMethod.invoke(listenerMap, computeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List list = (List)computed;
      Object[] addArgs = k5.a(consumer);
      Method addMethod = k5.d(1417948153989559358L, key);
      try {
        addMethod.invoke(list, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holderMap = k5.c(1233449493287592380L, key).get(this);
      Object[] getArgs = k5.a(topic);
      Method getMethod = k5.d(1430809307720732870L, key);
      Object held;
      try {
        held = getMethod.invoke(holderMap, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z holder = (Z)held;
      try {
        // a newly added listener receives the current value right away
        if (key >= 0L && holder != null) {
          Object[] acceptArgs = k5.a(k5.c(1233654180401793630L, key).get(holder));
          Method acceptMethod = k5.d(1439207838605092098L, key);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw f(e);
      }
      // The returned p captures the list and consumer obtained now, so cancelling acts on that
      // same list instance rather than on a fresh lookup by topic.
      return () -> {
        try {
          long removeKey = 22559959631983L;
          Object[] removeArgs = k5.a(consumer);
          Method removeMethod = k5.d(5311603435971456888L, removeKey);
          try {
            removeMethod.invoke(list, removeArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      };
    }
    catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public p f(long key, n first, n second, Consumer consumer) {
    try {
      // Both inner subscriptions share this derived key, so the paired subscription depends on the
      // caller's key only through this XOR.
      long subscribeKey = key ^ 0x7b056680e393L;
      // Fires for values published on first. It looks up second's current value through a call on
      // this and passes Pair(value, other), so the left side of the pair always comes from first
      // and the right side from second.
      Consumer onFirst = value -> {
        try {
          long innerKey = 57044518794466L;
          Object[] lookupArgs = k5.a(innerKey ^ 0xa5cb13ad9a4L, second);
          Method lookupMethod = k5.d(8534798615123241992L, innerKey);
          Object other;
          try {
            other = (Object)lookupMethod.invoke(this, lookupArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] acceptArgs = k5.a(new Pair(value, other));
          Method acceptMethod = k5.d(8437620582420693987L, innerKey);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      };
      // Mirrors onFirst for values on second and keeps the same order, Pair(other, value), so
      // consumer never has to check which topic fired.
      Consumer onSecond = value -> {
        try {
          long innerKey = 30372086557036L;
          Object[] lookupArgs = k5.a(innerKey ^ 0x22228a13842aL, first);
          Method lookupMethod = k5.d(3170422405046989190L, innerKey);
          Object other;
          try {
            other = (Object)lookupMethod.invoke(this, lookupArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] acceptArgs = k5.a(new Pair(other, value));
          Method acceptMethod = k5.d(2924625377779031661L, innerKey);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      };
      // The first topic is subscribed before the second, through the same Method resolved from
      // key, and each p is kept so that the returned p can cancel both.
      Object[] firstArgs = k5.a(subscribeKey, first, onFirst);
      Method method = k5.d(-928666610835617697L, key);
      p firstResult;
      try {
        firstResult = (p)method.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      p firstSubscription = firstResult;
      Object[] secondArgs = k5.a(subscribeKey, second, onSecond);
      Method method1 = k5.d(-928666610835617697L, key);
      p secondSubscription;
      try {
        secondSubscription = (p)method1.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Cancels the first subscription, then the second. If cancelling the first throws, the
      // exception leaves the lambda and the second subscription stays active.
      return () -> {
        try {
          long cancelKey = 44002359035975L;
          Object[] firstCancelArgs = k5.d();
          Method firstCancelMethod = k5.d(-3794280307118160329L, cancelKey);
          try {
            firstCancelMethod.invoke(firstSubscription, firstCancelArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] secondCancelArgs = k5.d();
          Method secondCancelMethod = k5.d(-3794280307118160329L, cancelKey);
          try {
            secondCancelMethod.invoke(secondSubscription, secondCancelArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      };
    }
    catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public void f(int keyHigh, n topic, char keyMid, short keyLow, Object value) {
    try {
      // Rebuilds a 64-bit key: keyHigh fills bits 32 to 63, keyMid bits 16 to 31 and keyLow bits 0
      // to 15. The <<48>>>48 on keyLow clears the sign extension of a negative short. For example,
      // keyHigh 1, keyMid 2 and keyLow -1 give 0x0000_0001_0002_FFFF.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      com.intellij.ide.w.H[] flags = n.f();
      Object holderMap = k5.c(8908684795989953280L, key).get(this);
      // The new Z(value) is stored before any comparison, so the stored holder is replaced even
      // when the method later returns early. The call gives back the previous holder, which may be
      // null for a topic that has never been published.
      Object[] putArgs = k5.a(topic, new Z(value));
      Method putMethod = k5.d(8774728006272730329L, key);
      Object previous;
      try {
        previous = putMethod.invoke(holderMap, putArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z holder = (Z)previous;
      Object current;
      lookup:
      {
        try {
          current = holder;
          if (flags == null) {
            break lookup;
          }
          if (holder != null) {
            current = k5.c(8908902539838824674L, key).get(holder);
            if (flags == null) {
              break lookup;
            }
            // an unchanged value is not dispatched again
            Object[] equalsArgs = k5.a(current, value);
            Method equalsMethod = k5.d(8724101925964136616L, key);
            boolean unchanged;
            try {
              // The check is a static two-argument call on (old value, new value), and its Boolean
              // result is unboxed, so a null result would throw NullPointerException here.
              unchanged = (Boolean)equalsMethod.invoke(null, equalsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (unchanged) {
              return;
            }
          }
          // The consumers are looked up with topic plus a second argument taken from a no-argument
          // static call, and the result is then iterated as a List.
          Object listenerMap = k5.c(8908773472687702849L, key).get(this);
          Object[] emptyArgs = k5.d();
          Method emptyMethod = k5.d(8727085366113033456L, key);
          Object empty;
          try {
            empty = emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = k5.a(topic, empty);
          Method lookupMethod = k5.d(8908825618767029143L, key);
          try {
            current = (Object)lookupMethod.invoke(listenerMap, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          throw f(e);
        }
      }
      ((List)current).forEach((Consumer<Consumer>)listener -> {
        try {
          long notifyKey = 94440816181878L;
          Object[] notifyArgs = k5.a(value);
          Method notifyMethod = k5.d(255602583844926839L, notifyKey);
          try {
            notifyMethod.invoke(listener, notifyArgs);
          }
          catch (InvocationTargetException e5) {
            throw e5.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      });
    }
    catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public Object f(long key, n topic) {
    try {
      // Reads the holder for topic, which may be null. The holder then passes through a static
      // call, a call taking Z::f and a final call taking null, and the result of that last call is
      // returned.
      Object holderMap = k5.c(-5882975122376728839L, key).get(this);
      Object[] getArgs = k5.a(topic);
      Method getMethod = k5.d(-6008312141410930813L, key);
      Object held;
      try {
        held = getMethod.invoke(holderMap, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = k5.a((Z)held);
      Method wrapMethod = k5.d(-5774351291345780782L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = k5.a((Function<Z<Object>, Object>)Z::f);
      Method mapMethod = k5.d(-5774282092194141813L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = k5.a(null);
      Method fallbackMethod = k5.d(-5792609589392300403L, key);
      try {
        return (Object)fallbackMethod.invoke(mapped, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public p f(
    n target,
    n source,
    int keyHigh,
    Function function,
    char keyMid,
    short keyLow
  ) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // Subscribes to source under key ^ constant with a consumer that applies function to each
      // value and publishes the mapped result to target. Publishing to source therefore updates
      // target synchronously.
      Object[] args = k5.a(key ^ 0x3294773baa7dL, source, (Consumer<Object>)value -> {
        try {
          long innerKey = 69451559765690L;
          // The publish key is split into the int, char and short parts that publish packs back
          // together. For 0x0000_0001_0002_FFFF this gives publishHigh 1, publishMid 2 and
          // publishLow 0xFFFF, which the (short) cast turns into -1.
          long packed = innerKey ^ 0x7e43f450fe05L;
          int publishHigh = (int)(packed >>> 32);
          int publishMid = (int)(packed << 32 >>> 48);
          int publishLow = (int)(packed << 48 >>> 48);
          Object[] applyArgs = k5.a(value);
          Method applyMethod = k5.d(-8663773463296968411L, innerKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] publishArgs = k5.a(publishHigh, target, (char)publishMid, (short)publishLow, mapped);
          Method publishMethod = k5.d(-8895682326668830095L, innerKey);
          try {
            publishMethod.invoke(this, publishArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      });
      Method method = k5.d(-4975634046670618191L, key);
      try {
        // The p from the subscribe call is handed back unchanged, so cancelling it is the only
        // link the caller keeps to the mapping.
        return (p)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public p f(
    int keyHigh,
    char keyMid,
    n target,
    n first,
    short keyLow,
    n second,
    BiFunction biFunction
  ) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // Both source subscriptions share this derived key, and the two callbacks carry their own
      // constant keys for the lookup and the publish.
      long subscribeKey = key ^ 0x274d66984dfdL;
      // On a value from first, looks up second's current value and calls biFunction(value, other).
      // Whatever the lookup returns, null included, is passed on, and the result is published to
      // target.
      Consumer onFirst = value -> {
        try {
          long innerKey = 106997035445210L;
          long lookupKey = innerKey ^ 0x58ed3737869cL;
          long packed = innerKey ^ 0x2039b7965365L;
          int publishHigh = (int) (packed >>> 32);
          int publishMid = (int) (packed << 32 >>> 48);
          int publishLow = (int) (packed << 48 >>> 48);
          Object[] lookupArgs = k5.a(lookupKey, second);
          Method lookupMethod = k5.d(2975156069030425392L, innerKey);
          Object other;
          try {
            other = (Object)lookupMethod.invoke(this, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = k5.a(value, other);
          Method applyMethod = k5.d(2937492098653133950L, innerKey);
          Object combined;
          try {
            combined = applyMethod.invoke(biFunction, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = k5.a(publishHigh, target, (char)publishMid, (short)publishLow, combined);
          Method publishMethod = k5.d(3020910896297391889L, innerKey);
          try {
            publishMethod.invoke(this, publishArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      };
      // On a value from second, the arguments stay in the order (first's value, second's value),
      // so biFunction sees the same order whichever topic fired.
      Consumer onSecond = value -> {
        try {
          long innerKey = 123245928287726L;
          long lookupKey = innerKey ^ 0x49aa6abb20a8L;
          long packed = innerKey ^ 0x317eea1af551L;
          int publishHigh = (int) (packed >>> 32);
          int publishMid = (int) (packed << 32 >>> 48);
          int publishLow = (int) (packed << 48 >>> 48);
          Object[] lookupArgs = k5.a(lookupKey, first);
          Method lookupMethod = k5.d(-8107057767536438012L, innerKey);
          Object other;
          try {
            other = (Object)lookupMethod.invoke(this, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = k5.a(other, value);
          Method applyMethod = k5.d(-8147010869819065782L, innerKey);
          Object combined;
          try {
            combined = applyMethod.invoke(biFunction, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = k5.a(publishHigh, target, (char)publishMid, (short)publishLow, combined);
          Method publishMethod = k5.d(-8081569673316593371L, innerKey);
          try {
            publishMethod.invoke(this, publishArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable failure) {
          throw rethrow(failure);
        }
      };
      Object[] firstArgs = k5.a(subscribeKey, first, onFirst);
      Method method = k5.d(6733702689025697329L, key);
      p firstResult;
      try {
        firstResult = (p) method.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      p firstSubscription = firstResult;
      Object[] secondArgs = k5.a(subscribeKey, second, onSecond);
      Method method1 = k5.d(6733702689025697329L, key);
      p secondSubscription;
      try {
        secondSubscription = (p) method1.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Cancels in subscription order. An exception while cancelling the first leaves the second
      // subscribed.
      return () -> {
        try {
          long cancelKey = 70964916858239L;
          Object[] firstCancelArgs = k5.d();
          Method firstCancelMethod = k5.d(3341788185606071055L, cancelKey);
          try {
            firstCancelMethod.invoke(firstSubscription, firstCancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondCancelArgs = k5.d();
          Method secondCancelMethod = k5.d(3341788185606071055L, cancelKey);
          try {
            secondCancelMethod.invoke(secondSubscription, secondCancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable failure) {
          throw rethrow(failure);
        }
      };
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  // Reports a null argument (kind 0) or a null result (kind 1).
  private static void C(int kind) {
    long key = 107009184333035L;
    com.intellij.ide.w.H[] flags = n.f();
    String format;
    try {
      if (kind == 1) {
        format = c(-74185620 - -(char) -3277, 74185620 - (char) -25429, (int) key);
      } else {
        format = c(-74185620 - -(char) -3278, -74185620 - -(char) -29771, (int) key);
      }
    } catch (IllegalArgumentException e) {
      throw f(e);
    }

    // When flags is non-null, kind 1 needs two format arguments and any other kind needs three,
    // and args is sized to match.
    int count;
    if (flags == null) {
      count = kind;
    } else if (kind == 1) {
      count = 2;
    } else {
      count = 3;
    }

    Object[] args = new Object[count];
    if (flags != null) {
      if (kind == 1) {
        args[0] = c(-74185620 - -(char) -3279, 74185620 - (char) -8361, (int) key);
      } else {
        args[0] = c(-74185620 - -(char) -3280, 74185620 - (char) -30487, (int) key);
        if (flags == null) {
          args[0] = c(-74185620 - -(char) -3279, 74185620 - (char) -8361, (int) key);
        }
      }
    }

    if (kind == 1) {
      args[1] = c(-74185620 - -(char) -3281, -74185620 - -(char) -31742, (int) key);
    } else {
      args[1] = c(-74185620 - -(char) -3282, 74185620 - (char) -1513, (int) key);
      if (flags == null) {
        args[1] = c(-74185620 - -(char) -3281, -74185620 - -(char) -31742, (int) key);
      }
    }

    if (kind != 1) {
      args[2] = c(-74185620 - -(char) -3284, 74185620 - (char) -11979, (int) key);
    }

    // The message is built with String.format from the looked-up format. Kind 1 becomes
    // IllegalStateException and any other kind IllegalArgumentException, and the method never
    // returns normally.
    String message = String.format(format, args);
    RuntimeException error;
    if (kind == 1) {
      error = new IllegalStateException(message);
    } else {
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  public static void f(boolean enabled) {
    K.f = enabled;
  }

  public static boolean w_3() {
    return f;
  }

  public static boolean C_3() {
    return !w_3();
  }

  /**
   * Returns its argument unchanged, so the catch blocks that use it rethrow the original exception
   * object.
   */
  private static IllegalArgumentException f(IllegalArgumentException e) {
    return e;
  }

  /**
   * Looks up one string of the table by index and caches the worked-out text in j. Later calls
   * with arguments that map to the same index return the same interned string.
   */
  private static String c(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffff8b75 are kept, and the result must fall in 0 to 6
    // because i and j hold seven entries. Any other index throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffff8b75) & 0xffff;
    if (j[index] == null) {
      char[] chars = i[index].toCharArray();
      int remix;
      // The low byte of the entry's first char picks remix from a fixed 256-entry table, so the
      // starting key bytes depend on both the caller's arguments and the stored entry.
      switch (chars[0] & 0xff) {
        case 0: remix = 174; break;
        case 1: remix = 18; break;
        case 2: remix = 234; break;
        case 3: remix = 202; break;
        case 4: remix = 15; break;
        case 5: remix = 165; break;
        case 6: remix = 168; break;
        case 7: remix = 156; break;
        case 8: remix = 66; break;
        case 9: remix = 7; break;
        case 10: remix = 127; break;
        case 11: remix = 3; break;
        case 12: remix = 30; break;
        case 13: remix = 89; break;
        case 14: remix = 237; break;
        case 15: remix = 116; break;
        case 16: remix = 121; break;
        case 17: remix = 37; break;
        case 18: remix = 229; break;
        case 19: remix = 244; break;
        case 20: remix = 10; break;
        case 21: remix = 82; break;
        case 22: remix = 128; break;
        case 23: remix = 57; break;
        case 24: remix = 12; break;
        case 25: remix = 250; break;
        case 26: remix = 133; break;
        case 27: remix = 205; break;
        case 28: remix = 179; break;
        case 29: remix = 9; break;
        case 30: remix = 220; break;
        case 31: remix = 114; break;
        case 32: remix = 221; break;
        case 33: remix = 153; break;
        case 34: remix = 72; break;
        case 35: remix = 181; break;
        case 36: remix = 254; break;
        case 37: remix = 228; break;
        case 38: remix = 148; break;
        case 39: remix = 55; break;
        case 40: remix = 204; break;
        case 41: remix = 140; break;
        case 42: remix = 130; break;
        case 43: remix = 70; break;
        case 44: remix = 218; break;
        case 45: remix = 60; break;
        case 46: remix = 145; break;
        case 47: remix = 43; break;
        case 48: remix = 240; break;
        case 49: remix = 167; break;
        case 50: remix = 159; break;
        case 51: remix = 67; break;
        case 52: remix = 99; break;
        case 53: remix = 199; break;
        case 54: remix = 196; break;
        case 55: remix = 90; break;
        case 56: remix = 118; break;
        case 57: remix = 76; break;
        case 58: remix = 195; break;
        case 59: remix = 22; break;
        case 60: remix = 213; break;
        case 61: remix = 0; break;
        case 62: remix = 75; break;
        case 63: remix = 5; break;
        case 64: remix = 208; break;
        case 65: remix = 45; break;
        case 66: remix = 105; break;
        case 67: remix = 53; break;
        case 68: remix = 16; break;
        case 69: remix = 33; break;
        case 70: remix = 194; break;
        case 71: remix = 139; break;
        case 72: remix = 58; break;
        case 73: remix = 56; break;
        case 74: remix = 180; break;
        case 75: remix = 107; break;
        case 76: remix = 143; break;
        case 77: remix = 129; break;
        case 78: remix = 125; break;
        case 79: remix = 32; break;
        case 80: remix = 227; break;
        case 81: remix = 149; break;
        case 82: remix = 65; break;
        case 83: remix = 137; break;
        case 84: remix = 115; break;
        case 85: remix = 236; break;
        case 86: remix = 42; break;
        case 87: remix = 109; break;
        case 88: remix = 201; break;
        case 89: remix = 132; break;
        case 90: remix = 21; break;
        case 91: remix = 146; break;
        case 92: remix = 13; break;
        case 93: remix = 138; break;
        case 94: remix = 123; break;
        case 95: remix = 48; break;
        case 96: remix = 83; break;
        case 97: remix = 54; break;
        case 98: remix = 223; break;
        case 99: remix = 224; break;
        case 100: remix = 85; break;
        case 101: remix = 97; break;
        case 102: remix = 193; break;
        case 103: remix = 79; break;
        case 104: remix = 219; break;
        case 105: remix = 64; break;
        case 106: remix = 93; break;
        case 107: remix = 71; break;
        case 108: remix = 214; break;
        case 109: remix = 203; break;
        case 110: remix = 171; break;
        case 111: remix = 20; break;
        case 112: remix = 35; break;
        case 113: remix = 62; break;
        case 114: remix = 88; break;
        case 115: remix = 104; break;
        case 116: remix = 216; break;
        case 117: remix = 135; break;
        case 118: remix = 31; break;
        case 119: remix = 94; break;
        case 120: remix = 184; break;
        case 121: remix = 222; break;
        case 122: remix = 172; break;
        case 123: remix = 182; break;
        case 124: remix = 119; break;
        case 125: remix = 110; break;
        case 126: remix = 131; break;
        case 127: remix = 87; break;
        case 128: remix = 147; break;
        case 129: remix = 101; break;
        case 130: remix = 49; break;
        case 131: remix = 136; break;
        case 132: remix = 73; break;
        case 133: remix = 50; break;
        case 134: remix = 177; break;
        case 135: remix = 100; break;
        case 136: remix = 150; break;
        case 137: remix = 246; break;
        case 138: remix = 197; break;
        case 139: remix = 238; break;
        case 140: remix = 40; break;
        case 141: remix = 166; break;
        case 142: remix = 206; break;
        case 143: remix = 69; break;
        case 144: remix = 247; break;
        case 145: remix = 51; break;
        case 146: remix = 230; break;
        case 147: remix = 86; break;
        case 148: remix = 225; break;
        case 149: remix = 235; break;
        case 150: remix = 77; break;
        case 151: remix = 155; break;
        case 152: remix = 4; break;
        case 153: remix = 190; break;
        case 154: remix = 108; break;
        case 155: remix = 189; break;
        case 156: remix = 102; break;
        case 157: remix = 183; break;
        case 158: remix = 161; break;
        case 159: remix = 112; break;
        case 160: remix = 2; break;
        case 161: remix = 95; break;
        case 162: remix = 241; break;
        case 163: remix = 1; break;
        case 164: remix = 52; break;
        case 165: remix = 24; break;
        case 166: remix = 231; break;
        case 167: remix = 91; break;
        case 168: remix = 34; break;
        case 169: remix = 8; break;
        case 170: remix = 96; break;
        case 171: remix = 41; break;
        case 172: remix = 242; break;
        case 173: remix = 98; break;
        case 174: remix = 178; break;
        case 175: remix = 61; break;
        case 176: remix = 253; break;
        case 177: remix = 126; break;
        case 178: remix = 191; break;
        case 179: remix = 27; break;
        case 180: remix = 144; break;
        case 181: remix = 38; break;
        case 182: remix = 14; break;
        case 183: remix = 154; break;
        case 184: remix = 103; break;
        case 185: remix = 198; break;
        case 186: remix = 46; break;
        case 187: remix = 111; break;
        case 188: remix = 209; break;
        case 189: remix = 17; break;
        case 190: remix = 80; break;
        case 191: remix = 106; break;
        case 192: remix = 186; break;
        case 193: remix = 113; break;
        case 194: remix = 19; break;
        case 195: remix = 200; break;
        case 196: remix = 212; break;
        case 197: remix = 141; break;
        case 198: remix = 152; break;
        case 199: remix = 233; break;
        case 200: remix = 63; break;
        case 201: remix = 170; break;
        case 202: remix = 207; break;
        case 203: remix = 215; break;
        case 204: remix = 28; break;
        case 205: remix = 211; break;
        case 206: remix = 117; break;
        case 207: remix = 25; break;
        case 208: remix = 157; break;
        case 209: remix = 162; break;
        case 210: remix = 245; break;
        case 211: remix = 217; break;
        case 212: remix = 122; break;
        case 213: remix = 47; break;
        case 214: remix = 29; break;
        case 215: remix = 6; break;
        case 216: remix = 44; break;
        case 217: remix = 84; break;
        case 218: remix = 78; break;
        case 219: remix = 158; break;
        case 220: remix = 160; break;
        case 221: remix = 120; break;
        case 222: remix = 173; break;
        case 223: remix = 39; break;
        case 224: remix = 26; break;
        case 225: remix = 239; break;
        case 226: remix = 124; break;
        case 227: remix = 255; break;
        case 228: remix = 169; break;
        case 229: remix = 81; break;
        case 230: remix = 151; break;
        case 231: remix = 74; break;
        case 232: remix = 252; break;
        case 233: remix = 134; break;
        case 234: remix = 192; break;
        case 235: remix = 11; break;
        case 236: remix = 23; break;
        case 237: remix = 92; break;
        case 238: remix = 226; break;
        case 239: remix = 68; break;
        case 240: remix = 248; break;
        case 241: remix = 175; break;
        case 242: remix = 164; break;
        case 243: remix = 251; break;
        case 244: remix = 249; break;
        case 245: remix = 142; break;
        case 246: remix = 188; break;
        case 247: remix = 185; break;
        case 248: remix = 232; break;
        case 249: remix = 187; break;
        case 250: remix = 163; break;
        case 251: remix = 36; break;
        case 252: remix = 176; break;
        case 253: remix = 243; break;
        case 254: remix = 59; break;
        default: remix = 210; break;
      }
      int mixed = salt ^ key;
      // lo and hi are the low and second bytes of salt ^ key, each reduced by remix modulo 256.
      // For example, mixed 0x1234 with remix 0x40 gives lo 0x34 - 0x40 + 256 = 244 and hi 0x12 -
      // 0x40 + 256 = 210.
      int lo = (mixed & 0xff) - remix;
      if (lo < 0) {
        lo += 256;
      }

      int hi = ((mixed & 0xffff) >>> 8) - remix;
      if (hi < 0) {
        hi += 256;
      }
      // even positions use the low key byte, odd positions the high one
      for (int idx = 0; idx < chars.length; idx++) {
        char ch = chars[idx];
        if (idx % 2 == 0) {
          chars[idx] = (char) (ch ^ lo);
          // After each char, its key byte is rotated right by three within eight bits and XORed
          // with the char just produced. For example, lo 0xF4 rotates to 0x9E before the XOR, so
          // each output char influences the key for the next char at the same parity.
          lo = ((lo >>> 3 | lo << 5) ^ chars[idx]) & 0xff;
        } else {
          chars[idx] = (char) (ch ^ hi);
          hi = ((hi >>> 3 | hi << 5) ^ chars[idx]) & 0xff;
        }
      }
      j[index] = new String(chars).intern();
    }
    return j[index];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked ones included, is thrown as is
   * without being wrapped. The RuntimeException return type lets callers write throw rethrow(...)
   * so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
