/*
 * Keeps a current value for each a8 key, wrapped in a q holder, and a list of Consumer listeners
 * for each key. Callers set and read values, subscribe to changes, and get back a P handle that
 * removes the listener when called. Further methods derive a target key from one or two source
 * keys, or pair two keys for one consumer, by subscribing internal lambdas to the sources. Almost
 * every field read and method call is made through reflection objects that sa hands out for pairs
 * of numbers. Checked exceptions from those calls are rethrown unchanged without being declared. A
 * static string table, filled at class load and read through decode, supplies the messages that D
 * formats into exceptions.
 */
package com.intellij.ide.a.D.a;

import com.intellij.ide.dynamicplugins.sa;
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
 * Implements aD. The public methods share the two maps below and pass a long key into each sa
 * lookup. Helper keys are made by XOR-ing that key with fixed constants, so callers must keep
 * passing the key each method expects.
 */
public class Y implements aD {

  /**
   * Set once by the constructor and never reassigned here; the one-argument accessor reads a field
   * through sa.c instead of reading this one directly.
   */
  @NotNull private final com.intellij.ide.a.D.av a;
  /**
   * Holds, for each a8 key, a list of Consumer listeners. The subscribe method supplies a factory
   * that makes a CopyOnWriteArrayList for a key seen for the first time.
   */
  private final Map<a8<?>, List<Consumer<?>>> B = new HashMap<>();
  /**
   * Holds, for each a8 key, the q holder of its latest value. The setter replaces the holder on
   * every call, even when the value is unchanged.
   */
  private final Map<a8<?>, q<?>> D = new HashMap<>();

  /**
   * Static switch that the initializer clears to false before decoding; only the three static
   * accessors below touch it.
   */
  private static boolean flag;
  /**
   * Encoded entries filled by the static initializer, one per slot; decode indexes into it with
   * the same slot numbers as CACHE.
   */
  private static final String[] ENCODED;
  /**
   * Lazily filled decoded strings, the same length (7) as ENCODED, so decode may only be given
   * slot numbers 0 to 6.
   */
  private static final String[] CACHE;

  // Decodes the string table read by decode(int, int, int).
  static {
    // Seven slots, matching the size of CACHE; count advances by one for each decoded chunk across
    // both tables.
    String[] decoded = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is the char value of '>' (62); later lengths are read from the char
    // that follows each chunk.
    char chunkLength = '>';
    setFlag(false);
    // Starts at -1 because the loop increments it first; later the same increment steps over the
    // length char that ends each chunk.
    int position = -1;
    // Mixed with a per-position mask, so with key 114 the mask 38 at positions 0, 7, 14 gives 114
    // ^ 38 = 84 as the XOR value.
    int cipherKey = 114;
    boolean lastBlob = false;
    while (true) {
      position++;
      // Cuts out the next chunk of chunkLength chars, starting just after the length char or at 0
      // on the first pass.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles every seven chars, independent of which chunk is being decoded.
        switch (index % 7) {
          case 0:
            mask = 38;
            break;
          case 1:
            mask = 94;
            break;
          case 2:
            mask = 103;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 48;
            break;
          case 5:
            mask = 35;
            break;
          default:
            mask = 13;
            break;
        }
        // XOR is its own inverse, so applying (cipherKey ^ mask) once restores each char.
        chars[index] = (char) (chars[index] ^ (cipherKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk. If more of the blob remains, the char at the new position gives the
      // next chunk's length, and the loop's increment then skips that char.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Set only after the first table is exhausted, so the loop runs through exactly two tables
      // before stopping.
      if (lastBlob) {
        break;
      }
      // the remaining entries come from a second table with another key
      blob = "";
      blobLength = "".length();
      // The second table begins with a chunk length of 9 (the value of '\t') and uses key 47
      // instead of 114.
      chunkLength = '\t';
      position = -1;
      cipherKey = 47;
      lastBlob = true;
    }
    // Publishes the decoded table; CACHE starts empty and is filled on demand by decode.
    ENCODED = decoded;
    CACHE = new String[7];
  }

  /**
   * The key parameter is not used; only the target is stored.
   */
  public Y(@NotNull final com.intellij.ide.a.D.av target, final long key) {
    this.a = target;
  }

  /**
   * Reads a value through a field handle from sa.c on this instance. When key is positive and the
   * value is null, it calls a static method from sa.d with the argument array sa.a(1) before
   * returning. A non-positive key skips that call and may return null despite the annotation.
   */
  @Override
  @NotNull
  public com.intellij.ide.a.D.av a(final long key) {
    try {
      try {
        com.intellij.ide.a.D.av target = (com.intellij.ide.a.D.av) sa.c(-7413504217010248732L, key).get(this);
        if (key > 0L && target == null) {
          Object[] reportArguments = sa.a(1);
          Method reportMethod = sa.d(-7413618270960055888L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the exception the invoked method
            // actually threw.
            throw e.getTargetException();
          }
        }
        return target;
      } catch (IllegalArgumentException e) {
        // IllegalArgumentException passes through wrapException, which returns it unchanged, so it
        // is rethrown as is.
        throw wrapException(e);
      }
    } catch (Throwable t) {
      // sneakyThrow rethrows any Throwable, checked or not, without this method declaring it.
      throw sneakyThrow(t);
    }
  }

  /**
   * Subscribes consumer to property. It gets (or makes) the property's listener list, adds the
   * consumer, and replays the current value at once when a holder exists and key is non-negative.
   * The returned P takes that same consumer back out of that same list.
   */
  @Override
  public P a(final a8 property, final Consumer consumer, final long key) {
    try {
      Object listenerMap = sa.c(-2111906686162034901L, key).get(this);
      // The factory ignores its argument and makes a CopyOnWriteArrayList. A listener that
      // unsubscribes while the list is being iterated does not disturb that iteration.
      Object[] computeArguments = sa.a(property, (Function<a8, List>) ignored -> new CopyOnWriteArrayList<>());
      Method computeMethod = sa.d(-2111616850872537310L, key);
      Object computed;
      try {
        computed = computeMethod.invoke(listenerMap, computeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Captured by the returned handle, which removes the consumer from this exact list object
      // rather than looking the property up again.
      final List list = (List) computed;
      Object[] addArguments = sa.a(consumer);
      Method addMethod = sa.d(-2305042681859541697L, key);
      try {
        addMethod.invoke(list, addArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Looks up the property's current holder in a second map; a null result means the property
      // has never been set.
      Object stateMap = sa.c(-2111769838022384561L, key).get(this);
      Object[] getArguments = sa.a(property);
      Method getMethod = sa.d(-2273174111505923696L, key);
      Object stateObject;
      try {
        stateObject = getMethod.invoke(stateMap, getArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      q state = (q) stateObject;
      try {
        // A negative key or a missing holder means the new consumer first hears of the property on
        // its next change.
        if (key >= 0L && state != null) {
          // The value passed to the consumer is read from the holder through another field handle,
          // not by calling a method on q.
          Object[] acceptArguments = sa.a(sa.c(-2111725726978095239L, key).get(state));
          Method acceptMethod = sa.d(-2281540511899002560L, key);
          try {
            acceptMethod.invoke(consumer, acceptArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
      // Calling the handle twice makes the removal call twice on the same list; the lambda uses a
      // fixed key instead of the caller's.
      return () -> {
        try {
          long lambdaKey = 101594442077711L;
          Object[] removeArguments = sa.a(consumer);
          Method removeMethod = sa.d(-7505553311535469056L, lambdaKey);
          try {
            removeMethod.invoke(list, removeArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Feeds consumer a Pair whenever either key changes. The pair always holds first's value first
   * and second's value second, whichever side fired. The other side's current value is read at
   * that moment through a reflective call on this.
   */
  @Override
  public P a(final a8 first, final a8 second, final long key, final Consumer consumer) {
    try {
      // The same derived key is used for both inner subscriptions, so they are registered under
      // identical settings.
      long subscribeKey = key ^ 0x31bb2350b3b6L;
      Consumer onFirst = value -> {
        try {
          long lambdaKey = 56136055635465L;
          // The lambda asks this store for second's current value, using a key derived from its
          // own fixed constant.
          Object[] getArguments = sa.a(second, lambdaKey ^ 0x725d9c7ecb75L);
          Method getMethod = sa.d(-4856399358453386584L, lambdaKey);
          Object other;
          try {
            other = getMethod.invoke(this, getArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The new value of first goes in the left slot of the pair.
          Object[] acceptArguments = sa.a(new Pair(value, other));
          Method acceptMethod = sa.d(-4615259934402312475L, lambdaKey);
          try {
            acceptMethod.invoke(consumer, acceptArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Consumer onSecond = value -> {
        try {
          long lambdaKey = 8166564433258L;
          Object[] getArguments = sa.a(first, lambdaKey ^ 0x463ec0f57816L);
          Method getMethod = sa.d(1151143460547903947L, lambdaKey);
          Object other;
          try {
            other = getMethod.invoke(this, getArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The other value is placed on the left, so a change of second still yields (first,
          // second) order.
          Object[] acceptArguments = sa.a(new Pair(other, value));
          Method acceptMethod = sa.d(905357569073100166L, lambdaKey);
          try {
            acceptMethod.invoke(consumer, acceptArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // Subscribes onFirst before onSecond. If the subscription replays a current value, onFirst
      // can fire before second has its listener.
      Object[] firstArguments = sa.a(first, onFirst, subscribeKey);
      Method firstMethod = sa.d(5807020748827021821L, key);
      P firstSubscription;
      try {
        firstSubscription = (P) firstMethod.invoke(this, firstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArguments = sa.a(second, onSecond, subscribeKey);
      Method secondMethod = sa.d(5807020748827021821L, key);
      P secondSubscription;
      try {
        secondSubscription = (P) secondMethod.invoke(this, secondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The combined handle calls the no-argument method on each inner subscription, first then
      // second. If the first call throws, the second is not made.
      return () -> {
        try {
          long lambdaKey = 133699526656185L;
          // sa.d() supplies the argument array for a call that takes no arguments.
          Object[] firstUnbindArguments = sa.d();
          Method firstUnbindMethod = sa.d(262970924612751763L, lambdaKey);
          try {
            firstUnbindMethod.invoke(firstSubscription, firstUnbindArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondUnbindArguments = sa.d();
          Method secondUnbindMethod = sa.d(262970924612751763L, lambdaKey);
          try {
            secondUnbindMethod.invoke(secondSubscription, secondUnbindArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stores value for property and notifies its listeners with the new value. A new q holder is put
   * into the map first, and the previous holder is returned. On the path where a8.B() returns
   * null, an existing holder whose value compares equal to the new one ends the call with no
   * notification.
   */
  @Override
  public void a(final a8 property, final long key, final Object value) {
    try {
      // Decides which branch runs below; only the null result runs the comparison and the listener
      // lookup.
      com.intellij.ide.a.f[] guards = a8.B();
      Object stateMap = sa.c(787042104785718290L, key).get(this);
      // The put happens before the comparison, so the map always ends up with a fresh holder, even
      // for a value equal to the old one.
      Object[] putArguments = sa.a(property, new q(value));
      Method putMethod = sa.d(614803602090094752L, key);
      Object previousObject;
      try {
        previousObject = putMethod.invoke(stateMap, putArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      q previous = (q) previousObject;
      Object listeners;
      try {
        listeners = previous;
        if (guards == null) {
          if (previous != null) {
            // The old value is read out of the previous holder through a field handle so it can be
            // compared with the incoming one.
            Object previousValue = sa.c(787279708670078756L, key).get(previous);
            Object[] equalsArguments = sa.a(previousValue, value);
            Method equalsMethod = sa.d(602378850549731327L, key);
            boolean unchanged;
            try {
              // The comparison is a static method that takes the old and new values. Setting the
              // same value twice in a row makes it return true for the second call.
              unchanged = (Boolean) equalsMethod.invoke(null, equalsArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // an unchanged value does not notify the listeners
            if (unchanged) {
              return;
            }
          }
          // Reaches the listener map only when the value is new or changed, or when no previous
          // holder existed.
          Object listenerMap = sa.c(787107476599732086L, key).get(this);
          // A static call with no arguments supplies a second argument for the lookup, so a
          // property nobody has subscribed to still yields a list to iterate.
          Object[] fallbackArguments = sa.d();
          Method fallbackMethod = sa.d(599794391147370951L, key);
          Object fallback;
          try {
            fallback = fallbackMethod.invoke(null, fallbackArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArguments = sa.a(property, fallback);
          Method lookupMethod = sa.d(787203582916908633L, key);
          try {
            listeners = lookupMethod.invoke(listenerMap, lookupArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
      ((List) listeners).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 5943011158157L;
          // Each listener receives the value just stored, in list order. A listener that throws
          // stops the remaining listeners from being called.
          Object[] acceptArguments = sa.a(value);
          Method acceptMethod = sa.d(-6235378942817234847L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the current value for property. The holder from the state map is wrapped by a static
   * call, mapped through q::a to extract its value, and finished by a call given null. A property
   * that was never set yields whatever that chain gives for a missing holder.
   */
  @Override
  public Object a(final a8 property, final long key) {
    try {
      Object stateMap = sa.c(8530122997719576735L, key).get(this);
      Object[] getArguments = sa.a(property);
      Method getMethod = sa.d(8404975953518712128L, key);
      Object state;
      try {
        state = getMethod.invoke(stateMap, getArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The holder may be null here; the wrap call receives it as it is.
      Object[] wrapArguments = sa.a((q) state);
      Method wrapMethod = sa.d(8639892472751561498L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // q::a pulls the stored value out of the holder; this step is skipped by the chain when
      // there is no holder.
      Object[] mapArguments = sa.a((Function<q<Object>, Object>) q::a);
      Method mapMethod = sa.d(8640112957814164172L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // sa.a(null) produces the argument array for the final call, which supplies the result when
      // nothing was mapped.
      Object[] defaultArguments = sa.a(null);
      Method defaultMethod = sa.d(8621842998048551205L, key);
      try {
        return defaultMethod.invoke(mapped, defaultArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Keeps target equal to function(value of source). Every change of source is mapped and stored
   * into target through the setter-shaped call, which in turn notifies target's own listeners.
   */
  @Override
  public P a(final a8 target, final char high, final short middle, final a8 source, final int low, final Function function) {
    try {
      // Rebuilds one 64-bit key from three parts. high fills bits 48 to 63, middle's 16 bits fill
      // bits 32 to 47 (the >>> 16 zero-fills, so a negative short adds no sign bits), and low
      // fills bits 0 to 31. For example high 0x0001, middle 0x0002 and low 3 give
      // 0x0001000200000003.
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      // The consumer is subscribed to source, so target is written only after source changes or is
      // replayed, never at the moment this method is called.
      Object[] subscribeArguments = sa.a(source, (Consumer<Object>) value -> {
        try {
          long lambdaKey = 101514835634104L;
          // A derived key for the inner store call, computed from the lambda's fixed key rather
          // than the caller's.
          long putKey = lambdaKey ^ 0x2a33b81eae49L;
          Object[] applyArguments = sa.a(value);
          Method applyMethod = sa.d(-6429364431369766126L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(function, applyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Arguments shaped like the setter (key, long, value), so target receives the mapped
          // result together with the unchanged check and notification that come with it.
          Object[] putArguments = sa.a(target, putKey, result);
          Method putMethod = sa.d(-6517151232642251280L, lambdaKey);
          try {
            putMethod.invoke(this, putArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, key ^ 0xaf33ff3e1e8L);
      // The subscription handle from source is returned as is; calling it stops further updates to
      // target but leaves target's last value in place.
      Method subscribeMethod = sa.d(200574915639444387L, key);
      try {
        return (P) subscribeMethod.invoke(this, subscribeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Keeps target equal to function(first, second). Either source changing reads the other's
   * current value and stores the combined result into target. The two inner subscriptions are torn
   * down together by the returned handle.
   */
  @Override
  public P a(final a8 target, final a8 first, final a8 second, final long key, final BiFunction function) {
    try {
      // Shared derived key for both inner subscriptions, as in the pairing method.
      long subscribeKey = key ^ 0x1b98f9f05871L;
      Consumer onFirst = value -> {
        try {
          long lambdaKey = 3351948084197L;
          long getKey = lambdaKey ^ 0x425fc275b699L;
          long putKey = lambdaKey ^ 0x756c1405ca14L;
          Object[] getArguments = sa.a(second, getKey);
          Method getMethod = sa.d(-4506226902453186748L, lambdaKey);
          Object other;
          try {
            other = getMethod.invoke(this, getArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Arguments are ordered (first, second) whichever source fired; the other value is
          // whatever the store holds for it now, possibly null.
          Object[] applyArguments = sa.a(value, other);
          Method applyMethod = sa.d(-4540957092525854122L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(function, applyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each change of either source writes target once, so a change of first followed by a
          // change of second writes target twice.
          Object[] putArguments = sa.a(target, putKey, result);
          Method putMethod = sa.d(-4480182073654025811L, lambdaKey);
          try {
            putMethod.invoke(this, putArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Consumer onSecond = value -> {
        try {
          long lambdaKey = 102373400994447L;
          long getKey = lambdaKey ^ 0x1c4807ea17f3L;
          long putKey = lambdaKey ^ 0x2b7bd19a6b7eL;
          Object[] getArguments = sa.a(first, getKey);
          Method getMethod = sa.d(6925679252547808814L, lambdaKey);
          Object other;
          try {
            other = getMethod.invoke(this, getArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Mirror of onFirst: other is first's value and goes in the first argument slot.
          Object[] applyArguments = sa.a(other, value);
          Method applyMethod = sa.d(7030428541890794300L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(function, applyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] putArguments = sa.a(target, putKey, result);
          Method putMethod = sa.d(6969720868378820807L, lambdaKey);
          try {
            putMethod.invoke(this, putArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // first is subscribed before second, so a replay during subscription can compute target
      // while second has no listener yet.
      Object[] firstArguments = sa.a(first, onFirst, subscribeKey);
      Method firstMethod = sa.d(-4949028583461307846L, key);
      P firstSubscription;
      try {
        firstSubscription = (P) firstMethod.invoke(this, firstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArguments = sa.a(second, onSecond, subscribeKey);
      Method secondMethod = sa.d(-4949028583461307846L, key);
      P secondSubscription;
      try {
        secondSubscription = (P) secondMethod.invoke(this, secondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unbinds first then second through their no-argument method; target keeps the last value it
      // was given.
      return () -> {
        try {
          long lambdaKey = 126907337742210L;
          Object[] firstUnbindArguments = sa.d();
          Method firstUnbindMethod = sa.d(1485423008080103080L, lambdaKey);
          try {
            firstUnbindMethod.invoke(firstSubscription, firstUnbindArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondUnbindArguments = sa.d();
          Method secondUnbindMethod = sa.d(1485423008080103080L, lambdaKey);
          try {
            secondUnbindMethod.invoke(secondSubscription, secondUnbindArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws an IllegalArgumentException, or an IllegalStateException for index 1, with a decoded message.
  private static void D(final int index) {
    // Fixed label passed to every decode call here, so the slot each call reads depends only on
    // the two computed arguments.
    long key = 5256159362152L;
    // Controls both the size of the argument array and which decoded strings fill it.
    com.intellij.ide.a.f[] guards = a8.B();
    String message;
    switch (index) {
      case 1:
        message = decode(-880659330 - -27252, -880659330 - -(char) -30769, (int) key);
        break;
      default:
        message = decode(-880659330 - -27253, -880659330 - -(char) -20957, (int) key);
        break;
    }
    int argumentCount;
    // With a8.B() returning null, index 1 uses two format arguments and every other index uses
    // three.
    if (guards != null) {
      argumentCount = index;
    } else if (index == 1) {
      argumentCount = 2;
    } else {
      argumentCount = 3;
    }
    Object[] arguments = new Object[argumentCount];
    // Slot 0 is filled only on the path where a8.B() returned null, and the string chosen for it
    // depends on index.
    if (guards == null) {
      switch (index) {
        case 1:
          arguments[0] = decode(-880659330 - -27250, -880659330 - -(char) -31465, (int) key);
          break;
        default:
          arguments[0] = decode(-880659330 - -27251, 880659330 - 27724, (int) key);
          break;
      }
    }
    switch (index) {
      case 1:
        arguments[1] = decode(-880659330 - -27256, 880659330 - 20395, (int) key);
        break;
      default:
        arguments[1] = decode(-880659330 - -27257, -880659330 - -(char) -26179, (int) key);
        if (guards != null) {
          arguments[1] = decode(-880659330 - -27256, 880659330 - 20395, (int) key);
        }
        break;
    }
    if (index != 1) {
      arguments[2] = decode(-880659330 - -27255, 880659330 - 26951, (int) key);
    }
    // The decoded message is a format pattern; the decoded arguments fill its placeholders in
    // order.
    String formatted = String.format(message, arguments);
    RuntimeException exception;
    // Index 1 selects IllegalStateException; any other index, including negative ones, selects
    // IllegalArgumentException.
    switch (index) {
      case 1:
        exception = new IllegalStateException(formatted);
        break;
      default:
        exception = new IllegalArgumentException(formatted);
        break;
    }
    throw exception;
  }

  /**
   * Overwrites the shared static flag; the static initializer sets it to false during class
   * loading.
   */
  public static void setFlag(boolean value) {
    Y.flag = value;
  }
  /**
   * Reads the shared static flag.
   */
  public static boolean getFlag() {
    return Y.flag;
  }
  /**
   * True exactly when getFlag() returns false.
   */
  public static boolean isFlagClear() {
    return !getFlag();
  }

  /**
   * Returns its argument unchanged; callers throw the result, so the original exception and its
   * stack trace are kept.
   */
  private static IllegalArgumentException wrapException(IllegalArgumentException e) {
    return e;
  }

  /**
   * Turns a pair of numbers into a decoded string and caches it per slot. After the first call for
   * a slot, later calls return the cached instance without decoding again.
   */
  private static String decode(int indexPart, int seedPart, int label) {
    // The slot is the low 16 bits of indexPart ^ label ^ 0x629b and must land in 0 to 6, the size
    // of both tables.
    int inverse_index = (indexPart ^ label ^ 0x629b) & 0xFFFF;
    // Two threads reaching an empty slot at once may both decode it; each stores the same interned
    // string.
    if (CACHE[inverse_index] == null) {
      // Decodes a copy of the char array, so ENCODED keeps its original entry.
      char[] c = ENCODED[inverse_index].toCharArray();
      int initial_offset = 0;
      // Only the low byte of the first char selects the starting offset, so the 256-case table
      // covers every possible byte.
      switch (c[0] & 0xFF) {
        case 0:
          initial_offset = 48;
          break;
        case 1:
          initial_offset = 0;
          break;
        case 2:
          initial_offset = 69;
          break;
        case 3:
          initial_offset = 223;
          break;
        case 4:
          initial_offset = 194;
          break;
        case 5:
          initial_offset = 29;
          break;
        case 6:
          initial_offset = 20;
          break;
        case 7:
          initial_offset = 227;
          break;
        case 8:
          initial_offset = 164;
          break;
        case 9:
          initial_offset = 166;
          break;
        case 10:
          initial_offset = 215;
          break;
        case 11:
          initial_offset = 119;
          break;
        case 12:
          initial_offset = 250;
          break;
        case 13:
          initial_offset = 182;
          break;
        case 14:
          initial_offset = 26;
          break;
        case 15:
          initial_offset = 145;
          break;
        case 16:
          initial_offset = 188;
          break;
        case 17:
          initial_offset = 60;
          break;
        case 18:
          initial_offset = 161;
          break;
        case 19:
          initial_offset = 169;
          break;
        case 20:
          initial_offset = 108;
          break;
        case 21:
          initial_offset = 66;
          break;
        case 22:
          initial_offset = 171;
          break;
        case 23:
          initial_offset = 190;
          break;
        case 24:
          initial_offset = 185;
          break;
        case 25:
          initial_offset = 137;
          break;
        case 26:
          initial_offset = 1;
          break;
        case 27:
          initial_offset = 72;
          break;
        case 28:
          initial_offset = 147;
          break;
        case 29:
          initial_offset = 38;
          break;
        case 30:
          initial_offset = 218;
          break;
        case 31:
          initial_offset = 79;
          break;
        case 32:
          initial_offset = 24;
          break;
        case 33:
          initial_offset = 87;
          break;
        case 34:
          initial_offset = 71;
          break;
        case 35:
          initial_offset = 22;
          break;
        case 36:
          initial_offset = 202;
          break;
        case 37:
          initial_offset = 206;
          break;
        case 38:
          initial_offset = 142;
          break;
        case 39:
          initial_offset = 61;
          break;
        case 40:
          initial_offset = 245;
          break;
        case 41:
          initial_offset = 11;
          break;
        case 42:
          initial_offset = 106;
          break;
        case 43:
          initial_offset = 129;
          break;
        case 44:
          initial_offset = 157;
          break;
        case 45:
          initial_offset = 63;
          break;
        case 46:
          initial_offset = 59;
          break;
        case 47:
          initial_offset = 91;
          break;
        case 48:
          initial_offset = 58;
          break;
        case 49:
          initial_offset = 252;
          break;
        case 50:
          initial_offset = 7;
          break;
        case 51:
          initial_offset = 27;
          break;
        case 52:
          initial_offset = 175;
          break;
        case 53:
          initial_offset = 233;
          break;
        case 54:
          initial_offset = 107;
          break;
        case 55:
          initial_offset = 132;
          break;
        case 56:
          initial_offset = 130;
          break;
        case 57:
          initial_offset = 204;
          break;
        case 58:
          initial_offset = 165;
          break;
        case 59:
          initial_offset = 76;
          break;
        case 60:
          initial_offset = 57;
          break;
        case 61:
          initial_offset = 224;
          break;
        case 62:
          initial_offset = 208;
          break;
        case 63:
          initial_offset = 116;
          break;
        case 64:
          initial_offset = 220;
          break;
        case 65:
          initial_offset = 117;
          break;
        case 66:
          initial_offset = 56;
          break;
        case 67:
          initial_offset = 177;
          break;
        case 68:
          initial_offset = 51;
          break;
        case 69:
          initial_offset = 123;
          break;
        case 70:
          initial_offset = 228;
          break;
        case 71:
          initial_offset = 55;
          break;
        case 72:
          initial_offset = 150;
          break;
        case 73:
          initial_offset = 238;
          break;
        case 74:
          initial_offset = 78;
          break;
        case 75:
          initial_offset = 240;
          break;
        case 76:
          initial_offset = 118;
          break;
        case 77:
          initial_offset = 162;
          break;
        case 78:
          initial_offset = 184;
          break;
        case 79:
          initial_offset = 155;
          break;
        case 80:
          initial_offset = 2;
          break;
        case 81:
          initial_offset = 222;
          break;
        case 82:
          initial_offset = 200;
          break;
        case 83:
          initial_offset = 231;
          break;
        case 84:
          initial_offset = 235;
          break;
        case 85:
          initial_offset = 101;
          break;
        case 86:
          initial_offset = 21;
          break;
        case 87:
          initial_offset = 64;
          break;
        case 88:
          initial_offset = 54;
          break;
        case 89:
          initial_offset = 134;
          break;
        case 90:
          initial_offset = 93;
          break;
        case 91:
          initial_offset = 195;
          break;
        case 92:
          initial_offset = 249;
          break;
        case 93:
          initial_offset = 98;
          break;
        case 94:
          initial_offset = 47;
          break;
        case 95:
          initial_offset = 67;
          break;
        case 96:
          initial_offset = 33;
          break;
        case 97:
          initial_offset = 113;
          break;
        case 98:
          initial_offset = 3;
          break;
        case 99:
          initial_offset = 254;
          break;
        case 100:
          initial_offset = 139;
          break;
        case 101:
          initial_offset = 219;
          break;
        case 102:
          initial_offset = 237;
          break;
        case 103:
          initial_offset = 221;
          break;
        case 104:
          initial_offset = 82;
          break;
        case 105:
          initial_offset = 73;
          break;
        case 106:
          initial_offset = 226;
          break;
        case 107:
          initial_offset = 154;
          break;
        case 108:
          initial_offset = 84;
          break;
        case 109:
          initial_offset = 70;
          break;
        case 110:
          initial_offset = 34;
          break;
        case 111:
          initial_offset = 183;
          break;
        case 112:
          initial_offset = 90;
          break;
        case 113:
          initial_offset = 100;
          break;
        case 114:
          initial_offset = 46;
          break;
        case 115:
          initial_offset = 15;
          break;
        case 116:
          initial_offset = 120;
          break;
        case 117:
          initial_offset = 217;
          break;
        case 118:
          initial_offset = 141;
          break;
        case 119:
          initial_offset = 114;
          break;
        case 120:
          initial_offset = 12;
          break;
        case 121:
          initial_offset = 156;
          break;
        case 122:
          initial_offset = 31;
          break;
        case 123:
          initial_offset = 191;
          break;
        case 124:
          initial_offset = 229;
          break;
        case 125:
          initial_offset = 6;
          break;
        case 126:
          initial_offset = 92;
          break;
        case 127:
          initial_offset = 242;
          break;
        case 128:
          initial_offset = 203;
          break;
        case 129:
          initial_offset = 173;
          break;
        case 130:
          initial_offset = 41;
          break;
        case 131:
          initial_offset = 168;
          break;
        case 132:
          initial_offset = 196;
          break;
        case 133:
          initial_offset = 19;
          break;
        case 134:
          initial_offset = 179;
          break;
        case 135:
          initial_offset = 133;
          break;
        case 136:
          initial_offset = 95;
          break;
        case 137:
          initial_offset = 40;
          break;
        case 138:
          initial_offset = 102;
          break;
        case 139:
          initial_offset = 43;
          break;
        case 140:
          initial_offset = 85;
          break;
        case 141:
          initial_offset = 121;
          break;
        case 142:
          initial_offset = 153;
          break;
        case 143:
          initial_offset = 112;
          break;
        case 144:
          initial_offset = 144;
          break;
        case 145:
          initial_offset = 135;
          break;
        case 146:
          initial_offset = 170;
          break;
        case 147:
          initial_offset = 37;
          break;
        case 148:
          initial_offset = 149;
          break;
        case 149:
          initial_offset = 83;
          break;
        case 150:
          initial_offset = 125;
          break;
        case 151:
          initial_offset = 244;
          break;
        case 152:
          initial_offset = 88;
          break;
        case 153:
          initial_offset = 89;
          break;
        case 154:
          initial_offset = 13;
          break;
        case 155:
          initial_offset = 248;
          break;
        case 156:
          initial_offset = 189;
          break;
        case 157:
          initial_offset = 180;
          break;
        case 158:
          initial_offset = 94;
          break;
        case 159:
          initial_offset = 136;
          break;
        case 160:
          initial_offset = 192;
          break;
        case 161:
          initial_offset = 75;
          break;
        case 162:
          initial_offset = 39;
          break;
        case 163:
          initial_offset = 65;
          break;
        case 164:
          initial_offset = 152;
          break;
        case 165:
          initial_offset = 10;
          break;
        case 166:
          initial_offset = 103;
          break;
        case 167:
          initial_offset = 126;
          break;
        case 168:
          initial_offset = 209;
          break;
        case 169:
          initial_offset = 205;
          break;
        case 170:
          initial_offset = 143;
          break;
        case 171:
          initial_offset = 158;
          break;
        case 172:
          initial_offset = 99;
          break;
        case 173:
          initial_offset = 138;
          break;
        case 174:
          initial_offset = 35;
          break;
        case 175:
          initial_offset = 151;
          break;
        case 176:
          initial_offset = 187;
          break;
        case 177:
          initial_offset = 146;
          break;
        case 178:
          initial_offset = 86;
          break;
        case 179:
          initial_offset = 23;
          break;
        case 180:
          initial_offset = 8;
          break;
        case 181:
          initial_offset = 172;
          break;
        case 182:
          initial_offset = 62;
          break;
        case 183:
          initial_offset = 207;
          break;
        case 184:
          initial_offset = 131;
          break;
        case 185:
          initial_offset = 201;
          break;
        case 186:
          initial_offset = 32;
          break;
        case 187:
          initial_offset = 140;
          break;
        case 188:
          initial_offset = 211;
          break;
        case 189:
          initial_offset = 110;
          break;
        case 190:
          initial_offset = 253;
          break;
        case 191:
          initial_offset = 251;
          break;
        case 192:
          initial_offset = 193;
          break;
        case 193:
          initial_offset = 36;
          break;
        case 194:
          initial_offset = 111;
          break;
        case 195:
          initial_offset = 25;
          break;
        case 196:
          initial_offset = 44;
          break;
        case 197:
          initial_offset = 163;
          break;
        case 198:
          initial_offset = 176;
          break;
        case 199:
          initial_offset = 18;
          break;
        case 200:
          initial_offset = 16;
          break;
        case 201:
          initial_offset = 246;
          break;
        case 202:
          initial_offset = 14;
          break;
        case 203:
          initial_offset = 53;
          break;
        case 204:
          initial_offset = 81;
          break;
        case 205:
          initial_offset = 213;
          break;
        case 206:
          initial_offset = 159;
          break;
        case 207:
          initial_offset = 181;
          break;
        case 208:
          initial_offset = 216;
          break;
        case 209:
          initial_offset = 178;
          break;
        case 210:
          initial_offset = 122;
          break;
        case 211:
          initial_offset = 105;
          break;
        case 212:
          initial_offset = 128;
          break;
        case 213:
          initial_offset = 42;
          break;
        case 214:
          initial_offset = 17;
          break;
        case 215:
          initial_offset = 225;
          break;
        case 216:
          initial_offset = 104;
          break;
        case 217:
          initial_offset = 52;
          break;
        case 218:
          initial_offset = 68;
          break;
        case 219:
          initial_offset = 243;
          break;
        case 220:
          initial_offset = 186;
          break;
        case 221:
          initial_offset = 4;
          break;
        case 222:
          initial_offset = 80;
          break;
        case 223:
          initial_offset = 174;
          break;
        case 224:
          initial_offset = 9;
          break;
        case 225:
          initial_offset = 247;
          break;
        case 226:
          initial_offset = 232;
          break;
        case 227:
          initial_offset = 96;
          break;
        case 228:
          initial_offset = 50;
          break;
        case 229:
          initial_offset = 198;
          break;
        case 230:
          initial_offset = 214;
          break;
        case 231:
          initial_offset = 239;
          break;
        case 232:
          initial_offset = 49;
          break;
        case 233:
          initial_offset = 77;
          break;
        case 234:
          initial_offset = 30;
          break;
        case 235:
          initial_offset = 234;
          break;
        case 236:
          initial_offset = 28;
          break;
        case 237:
          initial_offset = 97;
          break;
        case 238:
          initial_offset = 160;
          break;
        case 239:
          initial_offset = 5;
          break;
        case 240:
          initial_offset = 236;
          break;
        case 241:
          initial_offset = 210;
          break;
        case 242:
          initial_offset = 197;
          break;
        case 243:
          initial_offset = 115;
          break;
        case 244:
          initial_offset = 45;
          break;
        case 245:
          initial_offset = 124;
          break;
        case 246:
          initial_offset = 230;
          break;
        case 247:
          initial_offset = 167;
          break;
        case 248:
          initial_offset = 212;
          break;
        case 249:
          initial_offset = 74;
          break;
        case 250:
          initial_offset = 199;
          break;
        case 251:
          initial_offset = 148;
          break;
        case 252:
          initial_offset = 127;
          break;
        case 253:
          initial_offset = 255;
          break;
        case 254:
          initial_offset = 109;
          break;
        default:
          initial_offset = 241;
          break;
      }
      // Seeds the even-position accumulator from the low byte of seedPart ^ label.
      int accumulator_1 = (seedPart ^ label) & 0xFF;
      // Subtracts modulo 256. For a low byte of 10 and an offset of 48, the result is -38, and
      // adding 256 gives 218.
      accumulator_1 -= initial_offset;
      if (accumulator_1 < 0) {
        accumulator_1 += 256;
      }
      // Seeds the odd-position accumulator from the second byte of seedPart ^ label, reduced by
      // the same offset modulo 256.
      int accumulator_2 = ((seedPart ^ label) & 0xFFFF) >>> 8;
      accumulator_2 -= initial_offset;
      if (accumulator_2 < 0) {
        accumulator_2 += 256;
      }
      // Even positions use and update accumulator_1 and odd positions accumulator_2, giving two
      // interleaved chains.
      for (int i = 0; i < c.length; i++) {
        int base = accumulator_1;
        if ((i % 2) != 0) {
          base = accumulator_2;
        }
        // The char is XOR-ed with the current accumulator, and the result feeds the next step of
        // that chain.
        c[i] ^= base;
        // Rotates the 8-bit accumulator right by 3, then mixes in the just-decoded char. For a
        // base of 1, the >>> 3 part gives 0 and the << 5 part gives 32, so the rotated value is 32
        // before the XOR.
        base = ((base >>> 3) | (base << 5)) ^ c[i];
        base &= 0xFF;
        if ((i % 2) != 0) {
          accumulator_2 = base;
        } else {
          accumulator_1 = base;
        }
      }
      // Interned and cached, so repeated calls for the same slot return the identical String.
      CACHE[inverse_index] = new String(c).intern();
    }
    return CACHE[inverse_index];
  }

  /**
   * Relies on type erasure. The cast to T is unchecked and vanishes at run time, so any Throwable
   * leaves the method even though only T is declared.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Always throws; the RuntimeException return type exists only so callers can write "throw
    // sneakyThrow(t)", ending their control flow.
    throw (T) thrown;
  }
}
