/*
 * Implements a small publish/subscribe store keyed by Flags: consumers subscribe per flag,
 * published values are kept as the latest state, and derived flags can be fed from one or two
 * source flags. Nearly every map access, list operation and callback is made through Field and
 * Method handles that ReflectionHelper resolves from a pair of long keys. An
 * InvocationTargetException from such a call is unwrapped to its target, and that throwable is
 * rethrown unchecked through rethrow. subscribePair, subscribeMapped and subscribeCombined reach
 * their inner subscriptions and reads through reflective calls on this instance. A static
 * initializer builds the string table that decode reads for reportNull's messages.
 */
package com.intellij.ide.about;

import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.trace.Context;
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
 * Every public method wraps its body in a catch of Throwable that ends in rethrow, so checked
 * exceptions from reflection or from callbacks leave undeclared and keep their original type.
 */
public class ReflectiveMessageBus implements Handler {

  /**
   * Declared as a HashMap from each flag to its consumer list, and nothing in the class
   * synchronizes on it.
   */
  private final Map<Flags<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Declared as a HashMap from each flag to a Wrapper around the last published value. A non-null
   * Wrapper means something was published, even when the wrapped value itself is null.
   */
  private final Map<Flags<?>, Wrapper<?>> states = new HashMap<>();
  /**
   * Set once in the constructor and never reassigned here.
   */
  private final @NotNull Context delegate;

  /**
   * The constructor keeps only the delegate and does nothing else with the other argument.
   */
  public ReflectiveMessageBus(final @NotNull Context delegate, final long s) {
    // reportNull(0) never returns normally, so a null delegate is never stored.
    if (delegate == null) {
      reportNull(0);
    }
    this.delegate = delegate;
  }

  /**
   * Combines the two ints into one long key for the handle lookups. If the Context field read
   * through that key holds null, a static method is invoked with the argument 1 before the method
   * returns.
   */
  @Override
  public @NotNull Context resolveValue(final int flags, final int offset) {
    try {
      // The flags go into the upper 32 bits. The shift left and then unsigned right zero-extends
      // the offset into the lower 32 bits, so a negative offset cannot smear ones over the flags.
      // For example, flags 1 and offset -1 give 0x1_FFFF_FFFF.
      long para = (long) flags << 32 | ((long) offset << 32) >>> 32;

      try {
        Context context = ((Context) ReflectionHelper.field(951468415295718489L, para).get(this));
        if (context == null) {
          Object[] args = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(951568753819117622L, para);
          try {
            // The target is static, so it is invoked on null, and its own exception is unwrapped
            // from the InvocationTargetException.
            method.invoke(null, args);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        return context;
      } catch (IllegalArgumentException exception) {
        // passThrough returns the same instance. The outer catch then hands it to rethrow, so
        // callers still see an IllegalArgumentException.
        throw passThrough(exception);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Registers the consumer for one flag and returns a handle tied to the exact list it was added
   * to. When callerID is positive, it also replays the flag's stored value to the new consumer
   * straight away.
   */
  @Override
  public Subscription subscribe(final long callerID, final Flags flags, final Consumer consumer) {
    try {
      Object listenerMap = ReflectionHelper.field(-7288260026875482792L, callerID).get(this);

      // The factory ignores its flag argument and yields a fresh CopyOnWriteArrayList. A
      // copy-on-write list can be iterated during dispatch while another consumer is added or
      // dropped, and the iteration does not throw ConcurrentModificationException.
      Object[] args = ReflectionHelper.args(flags, (Function<Flags, List>) flag -> new CopyOnWriteArrayList<>());
      Method method = ReflectionHelper.method(-7288013065990126104L, callerID);
      Object result;
      try {
        result = method.invoke(listenerMap, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The result is cast to a raw List. The handle below acts on this exact list and does not
      // look the flag up again.
      List list = (List) result;

      args = ReflectionHelper.args(consumer);
      method = ReflectionHelper.method(-7464511516105553276L, callerID);
      try {
        // The consumer is passed to a list method resolved from callerID before the stored state
        // is consulted. The registration therefore takes place before any replay.
        method.invoke(list, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object stateMap = ReflectionHelper.field(-7288218495634127503L, callerID).get(this);
      args = ReflectionHelper.args(flags);
      method = ReflectionHelper.method(-7488971336087627503L, callerID);
      Object state;
      try {
        // The state entry for the flag is fetched through a map method. A null result means
        // nothing has been published under this flag.
        state = method.invoke(stateMap, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // A new subscriber immediately receives the current value, if there is one
      Wrapper wrapper = ((Wrapper) state);
      // The replay needs both a positive callerID and existing state. A caller with id 0 or -5,
      // for example, gets no initial call even when a value is stored.
      if (callerID > 0L && wrapper != null) {
        // The stored value is read out of the Wrapper through a field handle and passed to the
        // consumer as its single argument.
        args = ReflectionHelper.args(ReflectionHelper.field(-7288154255737302940L, callerID).get(wrapper));
        method = ReflectionHelper.method(-7477046341395639586L, callerID);
        try {
          method.invoke(consumer, args);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      // The lambda captures both the list and the consumer and uses fixed keys instead of
      // callerID. It keeps working whatever id the subscriber used and never re-reads the listener
      // map.
      return () -> {
        try {
          Object[] args1 = ReflectionHelper.args(consumer);
          Method method1 = ReflectionHelper.method(-5139134347592538647L, 79815625259383L);
          try {
            method1.invoke(list, args1);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          // Failures inside the handle surface unchecked to whoever calls it, because the
          // Subscription lambda cannot declare checked exceptions.
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Subscribes one consumer to two flags and always hands it a Pair ordered as (flags1 side,
   * flags2 side). Whichever flag fires supplies its new value, and the other flag's current value
   * is read at that moment through a reflective call on this instance.
   */
  @Override
  public Subscription subscribePair(final long offset,
                                    final  Flags flags1,
                                    final  Flags flags2,
                                    final Consumer consumer) {
    try {
      // The derived id is computed once from offset and becomes the first argument of both inner
      // subscriptions, while offset itself only selects the method handle.
      long para = offset ^ 0xe76a255e74aL;
      Consumer listener3 = o -> {
        try {
          // Each listener uses its own fixed key, and a value XORed from that key forms the long
          // passed to the read call. Neither listener depends on the offset given by the caller.
          final long key = 54570623935753L;
          Object[] args2 = ReflectionHelper.args(flags2, key ^ 0x593622c344d8L);
          Method method2 = ReflectionHelper.method(-6369675195584807364L, key);
          Object other;
          try {
            other = method2.invoke(this, args2);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }

          // flags1 fired here, so its value o goes first and the freshly read flags2 value goes
          // second.
          Object[] args3 = ReflectionHelper.args(new Pair(o, other));
          Method method3 = ReflectionHelper.method(-6560848202144764399L, key);
          try {
            method3.invoke(consumer, args3);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Consumer listener2 = o -> {
        try {
          final long key = 136309882884159L;
          Object[] args1 = ReflectionHelper.args(flags1, key ^ 0x136e8a42f1eeL);
          Method method1 = ReflectionHelper.method(1345472863973231370L, key);
          Object other;
          try {
            other = method1.invoke(this, args1);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }

          // flags2 fired here, so the order is reversed relative to the argument o. The Pair stays
          // (flags1 value, flags2 value) whichever flag triggered it.
          Object[] args3 = ReflectionHelper.args(new Pair(other, o));
          Method method3 = ReflectionHelper.method(1280540764918979367L, key);
          try {
            method3.invoke(consumer, args3);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };

      {
        // The first inner subscription attaches listener3 to flags1, and the second attaches
        // listener2 to flags2. If the second call throws, the first subscription stays registered
        // and no handle is returned for it.
        Object[] args = ReflectionHelper.args(para, flags1, listener3);
        Method method = ReflectionHelper.method(8935241905074905697L, offset);
        Subscription subscription1;
        try {
          subscription1 = (Subscription) method.invoke(this, args);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Subscription subscription11 = subscription1;

        Object[] args1 = ReflectionHelper.args(para, flags2, listener2);
        Method method1 = ReflectionHelper.method(8935241905074905697L, offset);
        Subscription subscription2;
        try {
          subscription2 = (Subscription) method1.invoke(this, args1);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Subscription subscription21 = subscription2;

        // The combined handle calls the same no-argument method on both inner subscriptions in
        // order. An exception from the first stops the second from being reached.
        return () -> {
          try {
            Object[] args2 = ReflectionHelper.emptyArgs();
            Method method2 = ReflectionHelper.method(-8154465959003539190L, 131644957691339L);
            try {
              method2.invoke(subscription11, args2);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }

            Object[] args3 = ReflectionHelper.emptyArgs();
            Method method3 = ReflectionHelper.method(-8154465959003539190L, 131644957691339L);
            try {
              method3.invoke(subscription21, args3);
              return;
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        };

      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores the new value for a flag and then calls that flag's consumers with it. Re-publishing a
   * value equal to the stored one returns early on the guarded path below.
   */
  @Override
  public void notifyListeners(final Flags flagClass, final Object value, final long index) {
    try {
      // This value is taken at entry and decides on its own whether the comparison and listener
      // lookup run.
      int flags = Flags.nextValue();

      Object stateMap = ReflectionHelper.field(8606943523659393240L, index).get(this);
      // The new Wrapper is handed to the state map together with the flag. The call's result is
      // used as the previously stored Wrapper, null if there was none.
      Object[] args = ReflectionHelper.args(flagClass, new Wrapper(value));
      Method method = ReflectionHelper.method(8436998109096943620L, index);
      Object state;
      try {
        state = method.invoke(stateMap, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Wrapper wrapper = ((Wrapper) state);
      Object listeners2 = wrapper;

      // The equality check and the listener lookup run only when Flags.nextValue() returned
      // non-zero.
      if (flags != 0) {
        if (wrapper != null) {
          // A first publish has no previous Wrapper, so it skips the comparison and always
          // notifies. Publishing "a" twice finds "a" stored the second time, and the existing
          // comment's early return applies.
          Object cachedValue = ReflectionHelper.field(8607025664972570061L, index).get(wrapper);

          Object[] args2 = ReflectionHelper.args(cachedValue, value);
          Method method2 = ReflectionHelper.method(8485368646440355416L, index);
          boolean objectsEqual;
          try {
            // The comparison is a static method taking the old and new values and returning a
            // boolean. It is invoked on null, which is possible because the method is static.
            objectsEqual = (boolean) method2.invoke(null, args2);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }

          // An unchanged value does not notify the listeners
          if (objectsEqual) {
            return;
          }
        }

        // The listener list is fetched with the flag and the result of a static no-argument call
        // as the second argument. The result replaces the wrapper in listeners2 and is then
        // iterated as a List.
        Object listenersMapping = ReflectionHelper.field(8607483290438500593L, index).get(this);
        Object[] args4 = ReflectionHelper.emptyArgs();
        Method method4 = ReflectionHelper.method(8488295876296402615L, index);
        Object fallback;
        try {
          fallback = method4.invoke(null, args4);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Object[] args1 = ReflectionHelper.args(flagClass, fallback);
        Method method1 = ReflectionHelper.method(8607108589291103544L, index);
        try {
          listeners2 = method1.invoke(listenersMapping, args1);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      ((List) listeners2).forEach(consumer -> {
        // Each consumer receives the published value as its only argument, in list order. An
        // exception from one consumer is rethrown out of forEach, and the consumers after it are
        // not called.
        try {
          final long key = 58731303804027L;
          Object[] args5 = ReflectionHelper.args(value);
          Method method5 = ReflectionHelper.method(2126028439147321187L, key);
          try {
            method5.invoke(consumer, args5);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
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
   * Reads the stored Wrapper for a flag and returns a value through three chained reflective
   * calls. The Wrapper goes to a static method, the result is given Wrapper::value as a mapping
   * function, and the last call receives a null argument and provides the return value.
   */
  @Override
  public Object unwrapValue(final Flags flags, final long addRandomInt) {
    try {
      Object stateMap = ReflectionHelper.field(-2104222851122545306L, addRandomInt).get(this);
      Object[] args = ReflectionHelper.args(flags);
      Method method = ReflectionHelper.method(-2303991791340920570L, addRandomInt);
      Object state;
      try {
        state = method.invoke(stateMap, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // The cast only narrows the static type for the argument array, and a null state passes
      // through it unchanged.
      Object[] args1 = ReflectionHelper.args((Wrapper) state);
      Method method1 = ReflectionHelper.method(-2068722722402863404L, addRandomInt);
      Object unwrapped;
      try {
        unwrapped = method1.invoke(null, args1);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The method reference pulls the stored value out of a Wrapper, so the caller sees the plain
      // value, never the wrapper.
      Object[] args2 = ReflectionHelper.args((Function<Wrapper<Object>, Object>) Wrapper::value);
      Method method2 = ReflectionHelper.method(-2068808474981418252L, addRandomInt);
      Object mappedValue;
      try {
        mappedValue = method2.invoke(unwrapped, args2);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] args3 = ReflectionHelper.args(null);
      Method method3 = ReflectionHelper.method(-2086510791995080432L, addRandomInt);
      try {
        return (Object) method3.invoke(mappedValue, args3);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps flags1 derived from flags2. Each value arriving on flags2 is passed through function,
   * and the result is published under flags1 through a method of this instance taking a flag, a
   * value and a long. If function maps length over Strings, for example, "abc" on flags2 leads to
   * 3 being published under flags1.
   */
  @Override
  public Subscription subscribeMapped(final Flags flags1, final Flags flags2, final long para, final Function function) {
    try {
      // The derived id becomes the first argument of the inner subscription, while para only
      // selects the method handle.
      long epsilon = para ^ 0x4cf9f51c213aL;
      Object[] args = ReflectionHelper.args(epsilon, flags2, (Consumer<Object>) delta -> {
        try {
          final long key = 89612633025614L;
          // The long passed with each derived publish comes from the listener's fixed key, not
          // from para.
          final long notifyKey = key ^ 0x74e8aa49d821L;
          Object[] args1 = ReflectionHelper.args(delta);
          Method method1 = ReflectionHelper.method(-5966233374724250546L, key);
          Object other;
          try {
            other = method1.invoke(function, args1);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          Object[] args2 = ReflectionHelper.args(flags1, other, notifyKey);
          Method method2 = ReflectionHelper.method(-5873905838878987796L, key);
          try {
            method2.invoke(this, args2);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method method = ReflectionHelper.method(-5012478190390254575L, para);
      try {
        // The returned Subscription is the inner subscription to flags2 itself. Invoking it stops
        // the forwarding, and the value last published under flags1 stays in place.
        return (Subscription) method.invoke(this, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps flags1 equal to function applied to the current values of flags2 and flags3. When either
   * source fires, the other source is read, and function always receives (flags2 value, flags3
   * value) in that order. With addition as function, for example, 2 arriving on flags2 while
   * flags3 holds 5 publishes function(2, 5) under flags1.
   */
  @Override
  public Subscription subscribeCombined(final Flags flags1,
                                        final Flags flags2,
                                        final long para,
                                        final Flags flags3,
                                        final BiFunction function) {
    try {
      // The derived id is shared by both inner subscriptions, while para selects the method handle
      // for each.
      long para2 = para ^ 0x3bf1b593bb9cL;
      Consumer listener1 = o -> {
        try {
          final long key = 80562122621556L;
          // Two longs derived from the fixed key are used: readKey for reading flags3 and
          // notifyKey for publishing under flags1.
          final long readKey = key ^ 0x21d2c0d763a5L;
          final long notifyKey = key ^ 0x6c2d6fd2f61bL;
          Object[] args2 = ReflectionHelper.args(flags3, readKey);
          Method method2 = ReflectionHelper.method(-9158308656488851135L, key);
          Object other;
          try {
            other = method2.invoke(this, args2);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          // flags2 fired, so its value o is the first argument and the flags3 value read just now
          // is the second.
          Object[] args3 = ReflectionHelper.args(o, other);
          Method method3 = ReflectionHelper.method(-9121374311765075509L, key);
          Object applied;
          try {
            applied = method3.invoke(function, args3);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          Object[] args4 = ReflectionHelper.args(flags1, applied, notifyKey);
          Method method4 = ReflectionHelper.method(-9204890315836799018L, key);
          try {
            method4.invoke(this, args4);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Consumer listener2 = o -> {
        try {
          final long key = 127888790696224L;
          final long readKey = key ^ 0x1cc7f99450f1L;
          final long notifyKey = key ^ 0x51385691c54fL;
          Object[] args2 = ReflectionHelper.args(flags2, readKey);
          Method method2 = ReflectionHelper.method(-5498020099055162859L, key);
          Object other;
          try {
            other = method2.invoke(this, args2);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          // flags3 fired here, so the read flags2 value comes first and o second, which keeps
          // function's argument order fixed.
          Object[] args3 = ReflectionHelper.args(other, o);
          Method method3 = ReflectionHelper.method(-5602931524679914849L, key);
          Object applied;
          try {
            applied = method3.invoke(function, args3);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          Object[] args4 = ReflectionHelper.args(flags1, applied, notifyKey);
          Method method4 = ReflectionHelper.method(-5542360960416713598L, key);
          try {
            method4.invoke(this, args4);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };

      {
        // listener1 watches flags2 and listener2 watches flags3. Neither listener watches flags1,
        // so the derived flag does not feed back into itself through these listeners.
        Object[] args = ReflectionHelper.args(para2, flags2, listener1);
        Method method = ReflectionHelper.method(2366200343033478839L, para);
        Subscription subscription1;
        try {
          subscription1 = (Subscription) method.invoke(this, args);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Subscription subscription11 = subscription1;

        Object[] args1 = ReflectionHelper.args(para2, flags3, listener2);
        Method method1 = ReflectionHelper.method(2366200343033478839L, para);
        Subscription subscription2;
        try {
          subscription2 = (Subscription) method1.invoke(this, args1);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Subscription subscription21 = subscription2;

        // Both inner subscriptions are ended in order by the same no-argument method. A failure in
        // the first leaves the second still attached.
        return () -> {
          try {
            Object[] args2 = ReflectionHelper.emptyArgs();
            Method method2 = ReflectionHelper.method(-8890690077804448958L, 34816313821059L);
            try {
              method2.invoke(subscription11, args2);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }

            Object[] args3 = ReflectionHelper.emptyArgs();
            Method method3 = ReflectionHelper.method(-8890690077804448958L, 34816313821059L);
            try {
              method3.invoke(subscription21, args3);
              return;
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        };
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Set to a new five-element array by the static initializer. The setter and getter replace or
   * return that reference without copying.
   */
  private static int[] sharedInts;
  /**
   * Filled once by the static initializer with the unpacked table and indexed by the slot that
   * decode computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded strings with the same length as the unpacked table. Each slot is filled on
   * its first use by decode.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the encoded string table used by decode()
    String[] decoded = new String[7];
    // Counts the unpacked chunks and serves as the next free index in the seven-entry array.
    int count = 0;
    setSharedInts(new int[5]);
    String packed = "";
    int packedLength = "".length();
    // The length of the first chunk is held in a char. Each later length is read from the packed
    // text at the position just past the previous chunk.
    char chunkLength = '>';
    int position = -1;
    int key = 1;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven by position within the chunk, and each char is XORed
        // with key ^ mask. At index 8 with key 1, for example, 8 % 7 is 1, the mask is 116, and
        // the char is XORed with 117.
        switch (index % 7) {
          case 0:
            mask = 26;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 65;
            break;
          case 4:
            mask = 6;
            break;
          case 5:
            mask = 56;
            break;
          default:
            mask = 79;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Each chunk is interned and stored in order, so the string with table index n is the n-th
      // chunk unpacked.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // While packed text remains, the char after the chunk gives the next chunk's length and the
      // loop continues without leaving the current part.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Once the first part runs out, the loop switches to a second part with its own key and
      // initial length. The lastPart flag stops it after that second part.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      position = -1;
      key = 114;
      lastPart = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[7];
  }

  /**
   * Builds a message with String.format from strings taken through decode and always throws. Index
   * 1 produces an IllegalStateException and any other index an IllegalArgumentException.
   */
  private static void reportNull(int index) {
    long key = 133474105105835L;
    // Flags.currentValue() decides how many format arguments are prepared and which strings fill
    // them.
    int flow = Flags.currentValue();
    String format;
    if (index == 1) {
      format = decode(-593484960 + -(char) -12907, -593484960 + -(char) -2977, (int) key);
    } else {
      format = decode(-593484960 + -(char) -12906, 593484960 + (char) -21308, (int) key);
    }
    // When flow is 0, index 1 gets a two-slot array and other indexes a three-slot array. Index 0
    // with flow 0 fills slots 0, 1 and 2, since the write to slot 1 at the next step is skipped.
    Object[] args = new Object[flow != 0 ? index : index == 1 ? 2 : 3];
    if (flow == 0) {
      if (index == 1) {
        args[0] = decode(-593484960 + -(char) -12905, -593484960 + -(char) -22839, (int) key);
      } else {
        args[0] = decode(-593484960 + -(char) -12904, -593484960 + -(char) -13870, (int) key);
      }
    }
    if (index != 1) {
      args[1] = decode(-593484960 + -(char) -12910, 593484960 + (char) -4361, (int) key);
    }
    if (index == 1 || flow != 0) {
      args[1] = decode(-593484960 + -(char) -12911, -593484960 + -(char) -8066, (int) key);
    }
    if (index != 1) {
      args[2] = decode(-593484960 + -(char) -12908, -593484960 + -(char) -8797, (int) key);
    }
    // The format string and every argument come from the decoded table, and none of the caller's
    // values go into the message.
    String message = String.format(format, args);
    RuntimeException exception;
    if (index == 1) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  public static void setSharedInts(int[] values) {
    sharedInts = values;
  }

  public static int[] getSharedInts() {
    return sharedInts;
  }

  /**
   * Returns its argument unchanged, which lets call sites throw the same instance with a throw
   * statement.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Lazily decodes one table entry and caches it. The slot comes from index and key, the mask from
   * the entry's own first char, and two running keys from seed ^ key.
   */
  private static String decode(int index, int seed, int key) {
    // The XOR result is masked to 16 bits, so the slot is never negative, and it must land inside
    // the seven-entry table for the lookups to work.
    int slot = (index ^ key ^ 0x4861) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int mask;
      // The low byte of the first char selects one of 256 masks. The first char is also decoded
      // along with the rest.
      switch (chars[0] & 0xff) {
        case 0: mask = 255; break;
        case 1: mask = 231; break;
        case 2: mask = 198; break;
        case 3: mask = 117; break;
        case 4: mask = 138; break;
        case 5: mask = 206; break;
        case 6: mask = 218; break;
        case 7: mask = 41; break;
        case 8: mask = 76; break;
        case 9: mask = 12; break;
        case 10: mask = 146; break;
        case 11: mask = 141; break;
        case 12: mask = 202; break;
        case 13: mask = 10; break;
        case 14: mask = 9; break;
        case 15: mask = 72; break;
        case 16: mask = 253; break;
        case 17: mask = 237; break;
        case 18: mask = 88; break;
        case 19: mask = 121; break;
        case 20: mask = 71; break;
        case 21: mask = 116; break;
        case 22: mask = 110; break;
        case 23: mask = 129; break;
        case 24: mask = 247; break;
        case 25: mask = 194; break;
        case 26: mask = 75; break;
        case 27: mask = 205; break;
        case 28: mask = 232; break;
        case 29: mask = 81; break;
        case 30: mask = 191; break;
        case 31: mask = 176; break;
        case 32: mask = 44; break;
        case 33: mask = 114; break;
        case 34: mask = 99; break;
        case 35: mask = 203; break;
        case 36: mask = 175; break;
        case 37: mask = 102; break;
        case 38: mask = 228; break;
        case 39: mask = 185; break;
        case 40: mask = 252; break;
        case 41: mask = 42; break;
        case 42: mask = 108; break;
        case 43: mask = 48; break;
        case 44: mask = 16; break;
        case 45: mask = 246; break;
        case 46: mask = 160; break;
        case 47: mask = 30; break;
        case 48: mask = 29; break;
        case 49: mask = 11; break;
        case 50: mask = 60; break;
        case 51: mask = 118; break;
        case 52: mask = 211; break;
        case 53: mask = 213; break;
        case 54: mask = 147; break;
        case 55: mask = 235; break;
        case 56: mask = 134; break;
        case 57: mask = 17; break;
        case 58: mask = 164; break;
        case 59: mask = 35; break;
        case 60: mask = 37; break;
        case 61: mask = 250; break;
        case 62: mask = 184; break;
        case 63: mask = 77; break;
        case 64: mask = 25; break;
        case 65: mask = 200; break;
        case 66: mask = 120; break;
        case 67: mask = 165; break;
        case 68: mask = 210; break;
        case 69: mask = 24; break;
        case 70: mask = 112; break;
        case 71: mask = 70; break;
        case 72: mask = 242; break;
        case 73: mask = 79; break;
        case 74: mask = 85; break;
        case 75: mask = 45; break;
        case 76: mask = 155; break;
        case 77: mask = 154; break;
        case 78: mask = 123; break;
        case 79: mask = 215; break;
        case 80: mask = 204; break;
        case 81: mask = 181; break;
        case 82: mask = 1; break;
        case 83: mask = 167; break;
        case 84: mask = 199; break;
        case 85: mask = 59; break;
        case 86: mask = 18; break;
        case 87: mask = 244; break;
        case 88: mask = 109; break;
        case 89: mask = 151; break;
        case 90: mask = 62; break;
        case 91: mask = 33; break;
        case 92: mask = 39; break;
        case 93: mask = 131; break;
        case 94: mask = 82; break;
        case 95: mask = 91; break;
        case 96: mask = 66; break;
        case 97: mask = 15; break;
        case 98: mask = 182; break;
        case 99: mask = 115; break;
        case 100: mask = 183; break;
        case 101: mask = 139; break;
        case 102: mask = 50; break;
        case 103: mask = 221; break;
        case 104: mask = 94; break;
        case 105: mask = 195; break;
        case 106: mask = 225; break;
        case 107: mask = 153; break;
        case 108: mask = 67; break;
        case 109: mask = 61; break;
        case 110: mask = 86; break;
        case 111: mask = 20; break;
        case 112: mask = 140; break;
        case 113: mask = 63; break;
        case 114: mask = 84; break;
        case 115: mask = 105; break;
        case 116: mask = 248; break;
        case 117: mask = 23; break;
        case 118: mask = 49; break;
        case 119: mask = 92; break;
        case 120: mask = 214; break;
        case 121: mask = 227; break;
        case 122: mask = 149; break;
        case 123: mask = 31; break;
        case 124: mask = 126; break;
        case 125: mask = 219; break;
        case 126: mask = 136; break;
        case 127: mask = 125; break;
        case 128: mask = 249; break;
        case 129: mask = 97; break;
        case 130: mask = 119; break;
        case 131: mask = 159; break;
        case 132: mask = 236; break;
        case 133: mask = 178; break;
        case 134: mask = 173; break;
        case 135: mask = 122; break;
        case 136: mask = 186; break;
        case 137: mask = 245; break;
        case 138: mask = 26; break;
        case 139: mask = 124; break;
        case 140: mask = 233; break;
        case 141: mask = 222; break;
        case 142: mask = 192; break;
        case 143: mask = 209; break;
        case 144: mask = 179; break;
        case 145: mask = 74; break;
        case 146: mask = 226; break;
        case 147: mask = 241; break;
        case 148: mask = 47; break;
        case 149: mask = 174; break;
        case 150: mask = 101; break;
        case 151: mask = 111; break;
        case 152: mask = 34; break;
        case 153: mask = 251; break;
        case 154: mask = 56; break;
        case 155: mask = 201; break;
        case 156: mask = 19; break;
        case 157: mask = 32; break;
        case 158: mask = 171; break;
        case 159: mask = 104; break;
        case 160: mask = 163; break;
        case 161: mask = 239; break;
        case 162: mask = 161; break;
        case 163: mask = 177; break;
        case 164: mask = 3; break;
        case 165: mask = 64; break;
        case 166: mask = 193; break;
        case 167: mask = 132; break;
        case 168: mask = 4; break;
        case 169: mask = 137; break;
        case 170: mask = 87; break;
        case 171: mask = 96; break;
        case 172: mask = 157; break;
        case 173: mask = 14; break;
        case 174: mask = 130; break;
        case 175: mask = 0; break;
        case 176: mask = 187; break;
        case 177: mask = 234; break;
        case 178: mask = 220; break;
        case 179: mask = 229; break;
        case 180: mask = 162; break;
        case 181: mask = 8; break;
        case 182: mask = 89; break;
        case 183: mask = 7; break;
        case 184: mask = 158; break;
        case 185: mask = 142; break;
        case 186: mask = 95; break;
        case 187: mask = 73; break;
        case 188: mask = 224; break;
        case 189: mask = 98; break;
        case 190: mask = 223; break;
        case 191: mask = 196; break;
        case 192: mask = 107; break;
        case 193: mask = 93; break;
        case 194: mask = 40; break;
        case 195: mask = 145; break;
        case 196: mask = 254; break;
        case 197: mask = 57; break;
        case 198: mask = 51; break;
        case 199: mask = 169; break;
        case 200: mask = 55; break;
        case 201: mask = 90; break;
        case 202: mask = 38; break;
        case 203: mask = 13; break;
        case 204: mask = 156; break;
        case 205: mask = 6; break;
        case 206: mask = 36; break;
        case 207: mask = 207; break;
        case 208: mask = 240; break;
        case 209: mask = 216; break;
        case 210: mask = 243; break;
        case 211: mask = 52; break;
        case 212: mask = 133; break;
        case 213: mask = 100; break;
        case 214: mask = 113; break;
        case 215: mask = 144; break;
        case 216: mask = 27; break;
        case 217: mask = 43; break;
        case 218: mask = 152; break;
        case 219: mask = 168; break;
        case 220: mask = 212; break;
        case 221: mask = 54; break;
        case 222: mask = 80; break;
        case 223: mask = 197; break;
        case 224: mask = 143; break;
        case 225: mask = 217; break;
        case 226: mask = 230; break;
        case 227: mask = 21; break;
        case 228: mask = 150; break;
        case 229: mask = 46; break;
        case 230: mask = 128; break;
        case 231: mask = 172; break;
        case 232: mask = 170; break;
        case 233: mask = 190; break;
        case 234: mask = 69; break;
        case 235: mask = 189; break;
        case 236: mask = 166; break;
        case 237: mask = 58; break;
        case 238: mask = 103; break;
        case 239: mask = 148; break;
        case 240: mask = 135; break;
        case 241: mask = 68; break;
        case 242: mask = 22; break;
        case 243: mask = 188; break;
        case 244: mask = 2; break;
        case 245: mask = 28; break;
        case 246: mask = 208; break;
        case 247: mask = 78; break;
        case 248: mask = 65; break;
        case 249: mask = 180; break;
        case 250: mask = 5; break;
        case 251: mask = 127; break;
        case 252: mask = 238; break;
        case 253: mask = 106; break;
        case 254: mask = 83; break;
        default: mask = 53; break;
      }
      int mixed = seed ^ key;
      // Each starting key is one byte of seed ^ key minus the mask, wrapped into 0..255. A low
      // byte of 16 with mask 76, for example, gives -60, which becomes 196.
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. Each key is rotated right by three bits
      // within a byte and then XORed with the char just decoded, so every output depends on all
      // earlier chars of the same parity. Key 196 rotates to 152, for example.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls for the same slot return the
      // same instance without decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Erasure turns the cast into a no-op, and callers let T be inferred as an unchecked type. The
    // declared RuntimeException return type lets call sites write throw rethrow(t), so the
    // compiler treats those paths as ending there.
    throw (T) thrown;
  }
}
