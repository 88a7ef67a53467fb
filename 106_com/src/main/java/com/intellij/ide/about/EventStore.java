/*
 * Keeps a current value and a list of listeners for each Argument key. publish stores a value and
 * calls that key's listeners with it, unless the old value compares unchanged. addListener
 * registers a listener and can hand it the stored value at once. pairKeys, addCombined and
 * addMapping register listeners whose callbacks read another key and pass on a pair, a combined
 * result or a mapped result; each returns a Handle that undoes its registrations. Fields and
 * methods are reached through MethodLookup from a constant plus a caller key, and exceptions from
 * invoked methods are unwrapped and rethrown unchanged.
 */
package com.intellij.ide.about;

import com.intellij.ide.common.reflect.MethodLookup;
import com.intellij.ide.dialogs.Options;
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
 * Implements Observer; each instance owns its two maps and the Options passed to the constructor,
 * while the initialized flag and both string arrays are static and shared by all instances. The
 * raw and unchecked warnings are suppressed because reflective results are cast to raw List,
 * Consumer and Holder.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class EventStore implements Observer {
  // Reads an Options through a MethodLookup field lookup on this instance and returns it. Only
  // when key is positive and the read gives null is a static method, looked up for the same key,
  // invoked with the single argument 1. An exception it raises is unwrapped and propagates. With a
  // zero or negative key the null check is skipped entirely and the read result is returned as is.
  @Override
  @NotNull
  public Options lookupService(long key) {
    try {
      try {
        Options result = (Options) MethodLookup.field(-7027752915421882522L, key).get(this);
        if (key > 0L && result == null) {
          Object[] errorArgs = MethodLookup.args(1);
          Method errorMethod = MethodLookup.method(-7027843054849995962L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        // passException hands back e itself, so the same IllegalArgumentException object, with its
        // original stack trace, leaves the method; the outer catch then passes it on through
        // rethrow$ again without change.
        throw passException(e);
      }
    }
    catch (Throwable undeclared$) {
      // rethrow$ never returns normally; the throw in front of it only satisfies the compiler's
      // flow analysis, and the caught Throwable, checked or unchecked, reaches the caller exactly
      // as it was thrown.
      throw rethrow$(undeclared$);
    }
  }

  // Registers consumer for argument and returns a Handle that removes it from the same list later.
  // The key parts are rebuilt into one long that selects every lookup in this call. keyMid does
  // double duty: besides filling bits of the key, its sign decides whether a stored value is
  // replayed to the new consumer.
  @Override
  public Handle addListener(int keyHigh, Argument argument, int keyMid, Consumer consumer, short keyLow) {
    try {
      // keyHigh fills the upper 32 bits, the low 16 bits of keyMid fill bits 16 to 31 and the low
      // 16 bits of keyLow fill bits 0 to 15. For keyHigh 1, keyMid 2, keyLow 3 the key is
      // 0x0000000100020003. The left-then-right shifts drop the higher bits of keyMid and the sign
      // extension of keyLow, so negative parts still pack into their 16-bit slots.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object listenerMap = MethodLookup.field(1977859146490144934L, key).get(this);
      // The invoked method gets argument and a function that ignores its input and creates a new
      // CopyOnWriteArrayList; the List it returns is where consumer is added. Iteration over a
      // CopyOnWriteArrayList works on a snapshot, so publish can walk the list while listeners add
      // or remove entries without a ConcurrentModificationException.
      Object[] computeArgs = MethodLookup.args(argument, (Function<Argument, List>) ignored -> new CopyOnWriteArrayList<>());
      Method computeMethod = MethodLookup.method(1978190013199440063L, key);
      Object listenerList;
      try {
        listenerList = computeMethod.invoke(listenerMap, computeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // list is captured by the returned Handle, so a later removal targets this exact list object
      // rather than looking the key up again.
      List list = (List) listenerList;
      Object[] addArgs = MethodLookup.args(consumer);
      Method addMethod = MethodLookup.method(1855689197887018789L, key);
      try {
        addMethod.invoke(list, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Once the consumer is added, the Holder stored for argument is fetched from a second map
      // field. The replay below runs only if that Holder exists.
      Object valueMap = MethodLookup.field(1977839934583855601L, key).get(this);
      Object[] getArgs = MethodLookup.args(argument);
      Method getMethod = MethodLookup.method(1853660297965305352L, key);
      Object stored;
      try {
        stored = getMethod.invoke(valueMap, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Holder holder = (Holder) stored;
      try {
        // Both conditions are needed: a null Holder has nothing to replay, and keyMid of zero or
        // below suppresses the replay even when a value exists. On replay, consumer is invoked
        // with a field read from the Holder, before this method returns its Handle.
        if (keyMid > 0 && holder != null) {
          Object[] acceptArgs = MethodLookup.args(MethodLookup.field(1978045456143123334L, key).get(holder));
          Method acceptMethod = MethodLookup.method(1843230834676416867L, key);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passException(e);
      }
      // The Handle carries its own fixed key for its lookup, so removal does not depend on the key
      // given to addListener and works after the call has returned. It invokes a looked-up method
      // on the captured list with the same consumer object.
      return () -> {
        try {
          final long removeKey = 48261944109991L;
          Object[] removeArgs = MethodLookup.args(consumer);
          Method removeMethod = MethodLookup.method(-1549686300736242189L, removeKey);
          try {
            removeMethod.invoke(list, removeArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Listens on both first and second and gives consumer a Pair whenever either side fires. The
  // Pair always holds first's value on the left and second's on the right, whichever side fired;
  // the other side's value is fetched at that moment through a method of this taking a long and an
  // Argument. Both registrations go through a looked-up method of this that takes the same five
  // parameters as addListener.
  @Override
  public Handle pairKeys(Argument first, Argument second, int keyHigh, Consumer consumer, int keyMid, short keyLow) {
    try {
      // Packed as in addListener: the upper 32 bits from keyHigh, bits 16 to 31 from keyMid and
      // bits 0 to 15 from keyLow.
      final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The XOR gives the key handed to both registrations, which is then split back into high,
      // mid and low in the same layout addListener reassembles. For example, a derivedKey of
      // 0x0000000100020003 splits into high 1, mid 2 and low 3. mid comes from a 16-bit field and
      // is never negative.
      final long derivedKey = key ^ 0x4AAE2E3767C1L;
      final int high = (int) (derivedKey >>> 32);
      final int mid = (int) (derivedKey << 32 >>> 48);
      final int low = (int) (derivedKey << 48 >>> 48);
      // Fires for values of first: value becomes the left element and second's current value is
      // resolved on each call, so the pair reflects whatever second holds at that moment. The
      // lambda uses constant keys so it does not depend on the outer key after pairKeys returns.
      final Consumer firstListener = value -> {
        try {
          final long lambdaKey = 90549624032653L;
          Object[] resolveArgs = MethodLookup.args(lambdaKey ^ 0x4B417D8EBC9FL, second);
          Method resolveMethod = MethodLookup.method(-3522285142343613080L, lambdaKey);
          Object other;
          try {
            other = resolveMethod.invoke(this, resolveArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = MethodLookup.args(new Pair(value, other));
          Method acceptMethod = MethodLookup.method(-3713419053334555520L, lambdaKey);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // Mirror of the first listener: here value came from second, so it goes in the right slot
      // and first's resolved value in the left, keeping the Pair order fixed for consumer.
      final Consumer secondListener = value -> {
        try {
          final long lambdaKey = 62027463095449L;
          Object[] resolveArgs = MethodLookup.args(lambdaKey ^ 0x21722345058BL, first);
          Method resolveMethod = MethodLookup.method(8505679430196313212L, lambdaKey);
          Object other;
          try {
            other = resolveMethod.invoke(this, resolveArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = MethodLookup.args(new Pair(other, value));
          Method acceptMethod = MethodLookup.method(8458643252736175508L, lambdaKey);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // first is registered before second, each through the same looked-up method with the same
      // split key; each registration returns its own Handle, and both are captured by the combined
      // Handle below.
      Object[] firstArgs = MethodLookup.args(high, first, mid, firstListener, (short) low);
      Method firstMethod = MethodLookup.method(9017095630141567642L, key);
      Handle firstHandle;
      try {
        firstHandle = (Handle) firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Handle a = firstHandle;
      Object[] secondArgs = MethodLookup.args(high, second, mid, secondListener, (short) low);
      Method secondMethod = MethodLookup.method(9017095630141567642L, key);
      final Handle a2;
      try {
        a2 = (Handle) secondMethod.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Closing the combined Handle invokes the same no-argument method on a and then on a2. An
      // exception from the first call propagates and the second call is not reached.
      return () -> {
        try {
          final long closeKey = 88790823990684L;
          Object[] closeArgs = MethodLookup.noArgs();
          Method closeMethod = MethodLookup.method(-683759840862087740L, closeKey);
          try {
            closeMethod.invoke(a, closeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] closeArgs2 = MethodLookup.noArgs();
          Method closeMethod2 = MethodLookup.method(-683759840862087740L, closeKey);
          try {
            closeMethod2.invoke(a2, closeArgs2);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Stores value under argument and notifies that key's listeners synchronously with it. The store
  // happens before any listener runs. When Argument.flag() is zero, a value that compares
  // unchanged with the previous one returns early without notifying anyone.
  @Override
  public void publish(long key, Argument argument, Object value) {
    try {
      // Read once up front; a nonzero flag jumps straight past both the comparison and the
      // listener lookup below.
      final int flag = Argument.flag();
      Object valueMap = MethodLookup.field(-2198344246768819202L, key).get(this);
      // The new value is wrapped in a fresh Holder and passed with argument to a looked-up method
      // of the value map; that method's result, cast to Holder, is taken as the entry being
      // replaced. With flag zero, a null result skips the comparison, so listeners are notified.
      Object[] putArgs = MethodLookup.args(argument, new Holder(value));
      Method putMethod = MethodLookup.method(-2082774174717637379L, key);
      Object replaced;
      try {
        replaced = putMethod.invoke(valueMap, putArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Holder previous = (Holder) replaced;
      Object current;
      resolved: {
        try {
          current = previous;
          if (flag != 0) {
            break resolved;
          }
          if (current != null) {
            // The old value is read out of the previous Holder and compared with the new one by a
            // static two-argument method returning Boolean. Comparing unwrapped values is needed
            // because every publish creates a new Holder object, so comparing the Holders
            // themselves would never show a match.
            current = MethodLookup.field(-2198822441321662071L, key).get(previous);
            if (flag != 0) {
              break resolved;
            }
            Object[] equalsArgs = MethodLookup.args(current, value);
            Method equalsMethod = MethodLookup.method(-2032143760511919275L, key);
            boolean unchanged;
            try {
              unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // the stored value did not change, listeners are not notified
            if (unchanged) {
              return;
            }
          }
          // The listener collection is obtained from the listener map field. A static no-argument
          // method supplies a second argument for that lookup, passed alongside argument; whatever
          // the lookup returns is what gets iterated below.
          Object listenerMap = MethodLookup.field(-2198426129798491479L, key).get(this);
          Object[] fallbackArgs = MethodLookup.noArgs();
          Method fallbackMethod = MethodLookup.method(-2034909473687263677L, key);
          Object fallback;
          try {
            fallback = fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = MethodLookup.args(argument, fallback);
          Method lookupMethod = MethodLookup.method(-2198751040698801810L, key);
          try {
            current = lookupMethod.invoke(listenerMap, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          throw passException(e);
        }
      }
      ((List) current).forEach((Consumer<Consumer>) listener -> {
        try {
          final long acceptKey = 89151765853801L;
          Object[] acceptArgs = MethodLookup.args(value);
          Method acceptMethod = MethodLookup.method(-5218745885685780636L, acceptKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Returns the raw value stored for argument. The Holder read from the value map goes through
  // three looked-up calls in a chain: a static method taking the Holder, a method on its result
  // taking Holder::getValue, and a method on that result taking null. The getValue step is why
  // callers get the value itself rather than its Holder. The pairing and combining callbacks call
  // a method of this with the same long-and-Argument shape.
  @Override
  public Object resolveValue(long key, Argument argument) {
    try {
      Object valueMap = MethodLookup.field(8218726368872083597L, key).get(this);
      Object[] getArgs = MethodLookup.args(argument);
      Method getMethod = MethodLookup.method(8126179138236389236L, key);
      Object stored;
      try {
        stored = getMethod.invoke(valueMap, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = MethodLookup.args((Holder) stored);
      Method wrapMethod = MethodLookup.method(8325183134691247425L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = MethodLookup.args((Function<Holder<Object>, Object>) Holder::getValue);
      Method mapMethod = MethodLookup.method(8325232324559751278L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = MethodLookup.args(null);
      Method orElseMethod = MethodLookup.method(8342943339641788949L, key);
      try {
        return orElseMethod.invoke(mapped, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Keeps target in step with source: a listener registered on source applies function to each
  // value and publishes the result under target. The registration goes through a method of this
  // with addListener's parameter shape, given the split of key XOR a constant, and that call's
  // Handle is returned unchanged.
  @Override
  public Handle addMapping(Argument target, Argument source, Function function, long key) {
    try {
      final long derivedKey = key ^ 0x687183DE539L;
      // The split takes the upper 32 bits, bits 16 to 31 and bits 0 to 15 of derivedKey, the same
      // layout addListener packs back together.
      Object[] listenArgs = MethodLookup.args((int) (derivedKey >>> 32), source, (int) (derivedKey << 32 >>> 48), (Consumer<Object>) value -> {
        try {
          final long lambdaKey = 119534900267578L;
          // The publish key is fixed inside the lambda, not derived from key, so later callbacks
          // do not depend on what addMapping received. The mapped result goes to a method of this
          // whose parameters, a long, an Argument and a value, match publish.
          final long publishKey = lambdaKey ^ 0x5434D375285BL;
          Object[] applyArgs = MethodLookup.args(value);
          Method applyMethod = MethodLookup.method(-3799796633615203362L, lambdaKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = MethodLookup.args(publishKey, target, mapped);
          Method publishMethod = MethodLookup.method(-4030835761238244830L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, (short) (int) (derivedKey << 48 >>> 48));
      Method listenMethod = MethodLookup.method(-10303960437346206L, key);
      try {
        return (Handle) listenMethod.invoke(this, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Combines left and right with biFunction and publishes the result under target whenever either
  // side fires. biFunction always receives left's value first and right's second, with the side
  // that did not fire resolved at that moment. The key parts arrive interleaved with the other
  // arguments and are packed just as in addListener.
  @Override
  public Handle addCombined(Argument target, Argument left, int keyHigh, Argument right, BiFunction biFunction, int keyMid, short keyLow) {
    try {
      final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      final long derivedKey = key ^ 0x1C2645E8DA7BL;
      final int high = (int) (derivedKey >>> 32);
      final int mid = (int) (derivedKey << 32 >>> 48);
      final int low = (int) (derivedKey << 48 >>> 48);
      // Fires on left: value is left's new value, right is resolved with a constant-derived key,
      // and the combined result is published to target with another constant-derived key.
      final Consumer leftListener = value -> {
        try {
          final long lambdaKey = 81231658828066L;
          final long resolveKey = lambdaKey ^ 0x50FAFF893030L;
          final long publishKey = lambdaKey ^ 0x7162881AA343L;
          Object[] resolveArgs = MethodLookup.args(resolveKey, right);
          Method resolveMethod = MethodLookup.method(4877767732205881799L, lambdaKey);
          Object other;
          try {
            other = resolveMethod.invoke(this, resolveArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = MethodLookup.args(value, other);
          Method applyMethod = MethodLookup.method(4773726311783520455L, lambdaKey);
          Object combined;
          try {
            combined = applyMethod.invoke(biFunction, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = MethodLookup.args(publishKey, target, combined);
          Method publishMethod = MethodLookup.method(4834541002534127930L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // Mirror of the left listener: value here belongs to right, so it is passed as biFunction's
      // second argument and the resolved left value as the first.
      final Consumer rightListener = value -> {
        try {
          final long lambdaKey = 24945426916820L;
          final long resolveKey = lambdaKey ^ 0xFABC8ED14C6L;
          final long publishKey = lambdaKey ^ 0x2E33BF7E87B5L;
          Object[] resolveArgs = MethodLookup.args(resolveKey, left);
          Method resolveMethod = MethodLookup.method(7441935298585079089L, lambdaKey);
          Object other;
          try {
            other = resolveMethod.invoke(this, resolveArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = MethodLookup.args(other, value);
          Method applyMethod = MethodLookup.method(7406716701547363377L, lambdaKey);
          Object combined;
          try {
            combined = applyMethod.invoke(biFunction, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = MethodLookup.args(publishKey, target, combined);
          Method publishMethod = MethodLookup.method(7485512804393266636L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
      // left is registered before right, both through the same looked-up method and split key.
      // Each returned Handle is kept for the combined Handle.
      Object[] leftArgs = MethodLookup.args(high, left, mid, leftListener, (short) low);
      Method leftMethod = MethodLookup.method(-4568481554593018080L, key);
      Handle leftHandle;
      try {
        leftHandle = (Handle) leftMethod.invoke(this, leftArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Handle a = leftHandle;
      Object[] rightArgs = MethodLookup.args(high, right, mid, rightListener, (short) low);
      Method rightMethod = MethodLookup.method(-4568481554593018080L, key);
      final Handle a2;
      try {
        a2 = (Handle) rightMethod.invoke(this, rightArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Invokes the same no-argument method on the left Handle and then on the right one. If the
      // first call throws, the second is skipped and the exception propagates.
      return () -> {
        try {
          final long closeKey = 112003931839812L;
          Object[] closeArgs = MethodLookup.noArgs();
          Method closeMethod = MethodLookup.method(2187334420160789788L, closeKey);
          try {
            closeMethod.invoke(a, closeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] closeArgs2 = MethodLookup.noArgs();
          Method closeMethod2 = MethodLookup.method(2187334420160789788L, closeKey);
          try {
            closeMethod2.invoke(a2, closeArgs2);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      };
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Listener lists keyed by Argument, allocated empty by each constructor call.
  private final Map<Argument<?>, List<Consumer<?>>> listeners;
  @NotNull
  private final Options service;
  // Holders keyed by Argument, allocated empty by each constructor call; publish replaces entries
  // with newly created Holders.
  private final Map<Argument<?>, Holder<?>> values;
  // Static flag shared by all instances; the static initializer clears it first, and it changes
  // afterwards only through setInitialized.
  private static boolean initialized;
  // Encoded entries filled once by the static initializer; decodeString reads them by slot.
  private static final String[] stringTable;
  // Cache of decoded strings, the same length as stringTable; a slot stays null until decodeString
  // first produces it.
  private static final String[] decodedStrings;

  // Always ends by throwing. It formats a message from strings produced by decodeString under one
  // fixed key: kind 1 throws IllegalStateException and any other kind IllegalArgumentException.
  // With Argument.flag() zero, kind 1 uses two format arguments and other kinds use three,
  // matching the chosen format string. The constructor calls it with kind 0 for a null options.
  private static void throwError(int kind) {
    final long key = 54991873819770L;
    final int flag = Argument.flag();
    final String string = (kind != 1) ? decodeString(-887474970 - -(char) -32170, 887474970 - 20841, (int) key) : decodeString(-887474970 - -(char) -32169, -887474970 - -(char) -31164, (int) key);
    int size;
    if (flag != 0) {
      size = kind;
    }
    else if (kind == 1) {
      size = 2;
    }
    else {
      size = 3;
    }
    // The array length follows kind so that String.format receives exactly as many arguments as
    // the chosen format string uses.
    final Object[] array = new Object[size];
    if (flag == 0) {
      switch (kind) {
        case 1: {
          array[0] = decodeString(-887474970 - -(char) -32167, 887474970 - (char) -26935, (int) key);
          break;
        }
        default: {
          array[0] = decodeString(-887474970 - -(char) -32168, 887474970 - 29327, (int) key);
          break;
        }
      }
    }
    switch (kind) {
      case 1:
        array[1] = decodeString(-887474970 - -(char) -32173, -887474970 - -25901, (int) key);
        break;
      default:
        array[1] = decodeString(-887474970 - -(char) -32174, 887474970 - (char) -15956, (int) key);
        if (flag != 0) {
          array[1] = decodeString(-887474970 - -(char) -32173, -887474970 - -25901, (int) key);
        }
        break;
    }
    switch (kind) {
      case 1:
        break;
      default:
        array[2] = decodeString(-887474970 - -(char) -32172, 887474970 - 32533, (int) key);
        break;
    }
    // The message is built before the exception type is chosen, so both branches share the same
    // formatting path.
    final String s = String.format(string, array);
    RuntimeException ex3 = null;
    switch (kind) {
      case 1: {
        ex3 = new IllegalStateException(s);
        break;
      }
      default: {
        ex3 = new IllegalArgumentException(s);
        break;
      }
    }
    throw ex3;
  }

  // Rejects a null options through throwError(0), which throws IllegalArgumentException before any
  // field is assigned. Otherwise each instance gets its own two empty maps and keeps the given
  // options.
  public EventStore(@NotNull final long key, @NotNull final Options options) {
    if (options == null) {
      throwError(0);
    }
    this.listeners = new HashMap<Argument<?>, List<Consumer<?>>>();
    this.values = new HashMap<Argument<?>, Holder<?>>();
    this.service = options;
  }

  // Writes the static flag read by isInitialized and isNotInitialized; one write affects every
  // instance.
  public static void setInitialized(final boolean initialized) {
    EventStore.initialized = initialized;
  }

  public static boolean isInitialized() {
    return EventStore.initialized;
  }

  // Returns the negation of isInitialized, read once into a local so that both branches see the
  // same value.
  public static boolean isNotInitialized() {
    final boolean initialized = isInitialized();
    try {
      if (!initialized) {
        return true;
      }
      return false;
    }
    catch (IllegalArgumentException e) {
      throw passException(e);
    }
  }

  // Returns its argument unchanged, letting call sites write throw passException(e) so that the
  // compiler sees a throw while the original exception object and stack trace are kept.
  private static IllegalArgumentException passException(final IllegalArgumentException ex) {
    return ex;
  }

  // Decodes one entry of the string table and caches the result.
  private static String decodeString(final int index, final int seed, final int key) {
    // Maps index and key to a cache position: XOR with a fixed constant, then masked to 16 bits.
    // For example, index ^ key ^ 0x7346 equal to 0x10005 gives slot 5. Only slots below the array
    // length of 7 exist, so callers must pass index and key that combine to one of those.
    final int slot = (index ^ key ^ 0x7346) & 0xFFFF;
    if (EventStore.decodedStrings[slot] == null) {
      final char[] charArray = EventStore.stringTable[slot].toCharArray();
      final int offset;
      // The low byte of the entry's first character chooses a per-entry offset. Cases cover 0 to
      // 254 and the default covers 255. The offset only shifts the two starting keys below.
      switch (charArray[0] & 0xFF) {
        case 0: {
          offset = 207;
          break;
        }
        case 1: {
          offset = 122;
          break;
        }
        case 2: {
          offset = 252;
          break;
        }
        case 3: {
          offset = 213;
          break;
        }
        case 4: {
          offset = 251;
          break;
        }
        case 5: {
          offset = 240;
          break;
        }
        case 6: {
          offset = 106;
          break;
        }
        case 7: {
          offset = 186;
          break;
        }
        case 8: {
          offset = 165;
          break;
        }
        case 9: {
          offset = 153;
          break;
        }
        case 10: {
          offset = 159;
          break;
        }
        case 11: {
          offset = 234;
          break;
        }
        case 12: {
          offset = 249;
          break;
        }
        case 13: {
          offset = 212;
          break;
        }
        case 14: {
          offset = 163;
          break;
        }
        case 15: {
          offset = 195;
          break;
        }
        case 16: {
          offset = 184;
          break;
        }
        case 17: {
          offset = 4;
          break;
        }
        case 18: {
          offset = 5;
          break;
        }
        case 19: {
          offset = 177;
          break;
        }
        case 20: {
          offset = 19;
          break;
        }
        case 21: {
          offset = 227;
          break;
        }
        case 22: {
          offset = 8;
          break;
        }
        case 23: {
          offset = 226;
          break;
        }
        case 24: {
          offset = 190;
          break;
        }
        case 25: {
          offset = 117;
          break;
        }
        case 26: {
          offset = 109;
          break;
        }
        case 27: {
          offset = 120;
          break;
        }
        case 28: {
          offset = 245;
          break;
        }
        case 29: {
          offset = 182;
          break;
        }
        case 30: {
          offset = 214;
          break;
        }
        case 31: {
          offset = 50;
          break;
        }
        case 32: {
          offset = 233;
          break;
        }
        case 33: {
          offset = 205;
          break;
        }
        case 34: {
          offset = 60;
          break;
        }
        case 35: {
          offset = 78;
          break;
        }
        case 36: {
          offset = 10;
          break;
        }
        case 37: {
          offset = 123;
          break;
        }
        case 38: {
          offset = 173;
          break;
        }
        case 39: {
          offset = 229;
          break;
        }
        case 40: {
          offset = 102;
          break;
        }
        case 41: {
          offset = 185;
          break;
        }
        case 42: {
          offset = 3;
          break;
        }
        case 43: {
          offset = 128;
          break;
        }
        case 44: {
          offset = 91;
          break;
        }
        case 45: {
          offset = 23;
          break;
        }
        case 46: {
          offset = 108;
          break;
        }
        case 47: {
          offset = 11;
          break;
        }
        case 48: {
          offset = 156;
          break;
        }
        case 49: {
          offset = 66;
          break;
        }
        case 50: {
          offset = 203;
          break;
        }
        case 51: {
          offset = 167;
          break;
        }
        case 52: {
          offset = 125;
          break;
        }
        case 53: {
          offset = 75;
          break;
        }
        case 54: {
          offset = 169;
          break;
        }
        case 55: {
          offset = 72;
          break;
        }
        case 56: {
          offset = 178;
          break;
        }
        case 57: {
          offset = 200;
          break;
        }
        case 58: {
          offset = 187;
          break;
        }
        case 59: {
          offset = 142;
          break;
        }
        case 60: {
          offset = 57;
          break;
        }
        case 61: {
          offset = 58;
          break;
        }
        case 62: {
          offset = 136;
          break;
        }
        case 63: {
          offset = 85;
          break;
        }
        case 64: {
          offset = 121;
          break;
        }
        case 65: {
          offset = 69;
          break;
        }
        case 66: {
          offset = 118;
          break;
        }
        case 67: {
          offset = 243;
          break;
        }
        case 68: {
          offset = 98;
          break;
        }
        case 69: {
          offset = 193;
          break;
        }
        case 70: {
          offset = 74;
          break;
        }
        case 71: {
          offset = 17;
          break;
        }
        case 72: {
          offset = 96;
          break;
        }
        case 73: {
          offset = 36;
          break;
        }
        case 74: {
          offset = 137;
          break;
        }
        case 75: {
          offset = 87;
          break;
        }
        case 76: {
          offset = 219;
          break;
        }
        case 77: {
          offset = 221;
          break;
        }
        case 78: {
          offset = 33;
          break;
        }
        case 79: {
          offset = 65;
          break;
        }
        case 80: {
          offset = 146;
          break;
        }
        case 81: {
          offset = 16;
          break;
        }
        case 82: {
          offset = 242;
          break;
        }
        case 83: {
          offset = 216;
          break;
        }
        case 84: {
          offset = 197;
          break;
        }
        case 85: {
          offset = 86;
          break;
        }
        case 86: {
          offset = 160;
          break;
        }
        case 87: {
          offset = 18;
          break;
        }
        case 88: {
          offset = 61;
          break;
        }
        case 89: {
          offset = 218;
          break;
        }
        case 90: {
          offset = 254;
          break;
        }
        case 91: {
          offset = 217;
          break;
        }
        case 92: {
          offset = 151;
          break;
        }
        case 93: {
          offset = 246;
          break;
        }
        case 94: {
          offset = 30;
          break;
        }
        case 95: {
          offset = 38;
          break;
        }
        case 96: {
          offset = 179;
          break;
        }
        case 97: {
          offset = 95;
          break;
        }
        case 98: {
          offset = 110;
          break;
        }
        case 99: {
          offset = 204;
          break;
        }
        case 100: {
          offset = 189;
          break;
        }
        case 101: {
          offset = 7;
          break;
        }
        case 102: {
          offset = 172;
          break;
        }
        case 103: {
          offset = 90;
          break;
        }
        case 104: {
          offset = 215;
          break;
        }
        case 105: {
          offset = 154;
          break;
        }
        case 106: {
          offset = 76;
          break;
        }
        case 107: {
          offset = 248;
          break;
        }
        case 108: {
          offset = 223;
          break;
        }
        case 109: {
          offset = 139;
          break;
        }
        case 110: {
          offset = 56;
          break;
        }
        case 111: {
          offset = 84;
          break;
        }
        case 112: {
          offset = 83;
          break;
        }
        case 113: {
          offset = 77;
          break;
        }
        case 114: {
          offset = 22;
          break;
        }
        case 115: {
          offset = 166;
          break;
        }
        case 116: {
          offset = 39;
          break;
        }
        case 117: {
          offset = 241;
          break;
        }
        case 118: {
          offset = 231;
          break;
        }
        case 119: {
          offset = 12;
          break;
        }
        case 120: {
          offset = 141;
          break;
        }
        case 121: {
          offset = 155;
          break;
        }
        case 122: {
          offset = 157;
          break;
        }
        case 123: {
          offset = 71;
          break;
        }
        case 124: {
          offset = 28;
          break;
        }
        case 125: {
          offset = 175;
          break;
        }
        case 126: {
          offset = 46;
          break;
        }
        case 127: {
          offset = 148;
          break;
        }
        case 128: {
          offset = 176;
          break;
        }
        case 129: {
          offset = 32;
          break;
        }
        case 130: {
          offset = 25;
          break;
        }
        case 131: {
          offset = 29;
          break;
        }
        case 132: {
          offset = 116;
          break;
        }
        case 133: {
          offset = 149;
          break;
        }
        case 134: {
          offset = 145;
          break;
        }
        case 135: {
          offset = 113;
          break;
        }
        case 136: {
          offset = 64;
          break;
        }
        case 137: {
          offset = 220;
          break;
        }
        case 138: {
          offset = 150;
          break;
        }
        case 139: {
          offset = 37;
          break;
        }
        case 140: {
          offset = 131;
          break;
        }
        case 141: {
          offset = 68;
          break;
        }
        case 142: {
          offset = 238;
          break;
        }
        case 143: {
          offset = 97;
          break;
        }
        case 144: {
          offset = 250;
          break;
        }
        case 145: {
          offset = 53;
          break;
        }
        case 146: {
          offset = 115;
          break;
        }
        case 147: {
          offset = 174;
          break;
        }
        case 148: {
          offset = 114;
          break;
        }
        case 149: {
          offset = 138;
          break;
        }
        case 150: {
          offset = 230;
          break;
        }
        case 151: {
          offset = 107;
          break;
        }
        case 152: {
          offset = 235;
          break;
        }
        case 153: {
          offset = 210;
          break;
        }
        case 154: {
          offset = 51;
          break;
        }
        case 155: {
          offset = 55;
          break;
        }
        case 156: {
          offset = 41;
          break;
        }
        case 157: {
          offset = 49;
          break;
        }
        case 158: {
          offset = 253;
          break;
        }
        case 159: {
          offset = 82;
          break;
        }
        case 160: {
          offset = 70;
          break;
        }
        case 161: {
          offset = 52;
          break;
        }
        case 162: {
          offset = 129;
          break;
        }
        case 163: {
          offset = 209;
          break;
        }
        case 164: {
          offset = 92;
          break;
        }
        case 165: {
          offset = 111;
          break;
        }
        case 166: {
          offset = 168;
          break;
        }
        case 167: {
          offset = 191;
          break;
        }
        case 168: {
          offset = 35;
          break;
        }
        case 169: {
          offset = 224;
          break;
        }
        case 170: {
          offset = 237;
          break;
        }
        case 171: {
          offset = 6;
          break;
        }
        case 172: {
          offset = 183;
          break;
        }
        case 173: {
          offset = 143;
          break;
        }
        case 174: {
          offset = 198;
          break;
        }
        case 175: {
          offset = 130;
          break;
        }
        case 176: {
          offset = 144;
          break;
        }
        case 177: {
          offset = 44;
          break;
        }
        case 178: {
          offset = 14;
          break;
        }
        case 179: {
          offset = 162;
          break;
        }
        case 180: {
          offset = 80;
          break;
        }
        case 181: {
          offset = 135;
          break;
        }
        case 182: {
          offset = 94;
          break;
        }
        case 183: {
          offset = 89;
          break;
        }
        case 184: {
          offset = 0;
          break;
        }
        case 185: {
          offset = 201;
          break;
        }
        case 186: {
          offset = 152;
          break;
        }
        case 187: {
          offset = 1;
          break;
        }
        case 188: {
          offset = 239;
          break;
        }
        case 189: {
          offset = 99;
          break;
        }
        case 190: {
          offset = 119;
          break;
        }
        case 191: {
          offset = 26;
          break;
        }
        case 192: {
          offset = 21;
          break;
        }
        case 193: {
          offset = 255;
          break;
        }
        case 194: {
          offset = 161;
          break;
        }
        case 195: {
          offset = 62;
          break;
        }
        case 196: {
          offset = 45;
          break;
        }
        case 197: {
          offset = 43;
          break;
        }
        case 198: {
          offset = 208;
          break;
        }
        case 199: {
          offset = 105;
          break;
        }
        case 200: {
          offset = 126;
          break;
        }
        case 201: {
          offset = 158;
          break;
        }
        case 202: {
          offset = 211;
          break;
        }
        case 203: {
          offset = 47;
          break;
        }
        case 204: {
          offset = 232;
          break;
        }
        case 205: {
          offset = 13;
          break;
        }
        case 206: {
          offset = 73;
          break;
        }
        case 207: {
          offset = 133;
          break;
        }
        case 208: {
          offset = 147;
          break;
        }
        case 209: {
          offset = 196;
          break;
        }
        case 210: {
          offset = 101;
          break;
        }
        case 211: {
          offset = 199;
          break;
        }
        case 212: {
          offset = 79;
          break;
        }
        case 213: {
          offset = 180;
          break;
        }
        case 214: {
          offset = 63;
          break;
        }
        case 215: {
          offset = 124;
          break;
        }
        case 216: {
          offset = 88;
          break;
        }
        case 217: {
          offset = 9;
          break;
        }
        case 218: {
          offset = 206;
          break;
        }
        case 219: {
          offset = 104;
          break;
        }
        case 220: {
          offset = 164;
          break;
        }
        case 221: {
          offset = 236;
          break;
        }
        case 222: {
          offset = 40;
          break;
        }
        case 223: {
          offset = 202;
          break;
        }
        case 224: {
          offset = 194;
          break;
        }
        case 225: {
          offset = 42;
          break;
        }
        case 226: {
          offset = 181;
          break;
        }
        case 227: {
          offset = 112;
          break;
        }
        case 228: {
          offset = 93;
          break;
        }
        case 229: {
          offset = 225;
          break;
        }
        case 230: {
          offset = 171;
          break;
        }
        case 231: {
          offset = 59;
          break;
        }
        case 232: {
          offset = 2;
          break;
        }
        case 233: {
          offset = 127;
          break;
        }
        case 234: {
          offset = 228;
          break;
        }
        case 235: {
          offset = 192;
          break;
        }
        case 236: {
          offset = 140;
          break;
        }
        case 237: {
          offset = 103;
          break;
        }
        case 238: {
          offset = 134;
          break;
        }
        case 239: {
          offset = 20;
          break;
        }
        case 240: {
          offset = 170;
          break;
        }
        case 241: {
          offset = 188;
          break;
        }
        case 242: {
          offset = 24;
          break;
        }
        case 243: {
          offset = 132;
          break;
        }
        case 244: {
          offset = 34;
          break;
        }
        case 245: {
          offset = 244;
          break;
        }
        case 246: {
          offset = 54;
          break;
        }
        case 247: {
          offset = 15;
          break;
        }
        case 248: {
          offset = 100;
          break;
        }
        case 249: {
          offset = 67;
          break;
        }
        case 250: {
          offset = 222;
          break;
        }
        case 251: {
          offset = 81;
          break;
        }
        case 252: {
          offset = 48;
          break;
        }
        case 253: {
          offset = 31;
          break;
        }
        case 254: {
          offset = 247;
          break;
        }
        default: {
          offset = 27;
          break;
        }
      }
      // The low byte of seed ^ key starts the even-position key and the next byte starts the
      // odd-position key. Each has the offset subtracted and is wrapped back into 0 to 255. For
      // example, a low byte of 10 with offset 207 gives 10 - 207 + 256 = 59.
      int evenKey = ((seed ^ key) & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (((seed ^ key) & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each character is XORed with its parity's key. That key then becomes its 8-bit rotation
      // right by 3, XORed with the character just produced, so each output depends on earlier
      // outputs of the same parity. For example, a key of 1 rotates to 32 before the XOR.
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] ^= (char) evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
        }
        else {
          charArray[i] ^= (char) oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
        }
      }
      // Interning makes the cached string the same instance as any equal interned string, and the
      // cache means each slot is processed only once.
      EventStore.decodedStrings[slot] = new String(charArray).intern();
    }
    return EventStore.decodedStrings[slot];
  }

  // The cast to the type variable is unchecked and erased, so no check happens at run time and a
  // checked Throwable escapes without a throws clause; callers infer an unchecked T. The declared
  // RuntimeException return type only lets callers write throw rethrow$(t).
  private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Fills the encoded string table and prepares the cache used by decodeString.
  static {
    final String[] table = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // The flag is cleared before any table work, so it reads false from the start of class
    // initialization.
    setInitialized(false);
    // The first chunk length is the char '>' (62); each later length is read as a char from the
    // data right after the previous chunk.
    char chunkLength = '>';
    int position = -1;
  outer:
    while (true) {
      int xorKey = 50;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // mode -1 marks chunks of the first data string; after that string is used up, mode 0 marks
      // chunks of the second.
      int mode = -1;
      while (true) {
        final int currentMode = mode;
        final char[] buffer = chunk.toCharArray();
        final int limit = buffer.length;
        int index = 0;
        final int key = xorKey;
        int checkEnd;
        // A chunk of one character or less starts with the end check off and goes straight to the
        // character step; a longer one checks for its end first.
        if (limit <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= index) {
              final String decoded = new String(buffer).intern();
              // In mode 0, running out of data publishes table as stringTable, allocates the
              // matching cache and leaves the outer loop. In the first mode, it switches to the
              // second data string with a fresh position and a length of '\t' (9).
              switch (currentMode) {
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  stringTable = table;
                  decodedStrings = new String[7];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\t';
                  position = -1;
                  break;
              }
              // Chunks of the second data string use 101 instead of 50 as their base key.
              xorKey = 101;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int currentKey = key;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            final char original = target[targetIndex];
            final int mask;
            // The mask cycles over seven values by index % 7, and each character is XORed with key
            // ^ mask. For example, at index 9 the mask is 99 (9 % 7 = 2), so with key 50 the
            // character is XORed with 50 ^ 99 = 81.
            switch (index % 7) {
              case 0:
                mask = 52;
                break;
              case 1:
                mask = 8;
                break;
              case 2:
                mask = 99;
                break;
              case 3:
                mask = 8;
                break;
              case 4:
                mask = 89;
                break;
              case 5:
                mask = 123;
                break;
              default:
                mask = 80;
                break;
            }
            target[targetIndex] = (char) (original ^ (currentKey ^ mask));
            index++;
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            currentKey = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }
}
