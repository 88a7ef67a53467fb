/*
 * Keeps one current value per key of type v and a list of consumers per key, and lets callers read
 * a value, set it, subscribe to one or two keys, or keep a key derived from one or two others.
 * Reads and writes of the two maps, list updates and callbacks all go through fields and methods
 * that mj resolves from a long handle, and the char, short and int parameters are packed into that
 * handle, with the lambdas unpacking them the same way. Setting a key stores the new holder before
 * any listener runs, so a listener that reads another key, as the pair and combine subscriptions
 * do, sees values that are already updated. Exceptions from reflective calls are unwrapped and
 * rethrown unchecked through sneakyThrow, so no method here declares checked exceptions. A static
 * table of strings, decoded on demand by c, and a static tag set through l(String) sit beside the
 * instance state.
 */
package com.intellij.ide.u.U.u;

import com.intellij.ide.licensing.mj;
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

public class H implements lz {
  /**
   * Declared as a map from each key to the consumers subscribed to it; the subscribe method adds
   * to these lists and the setter walks them.
   */
  private final Map<v<?>, List<Consumer<?>>> N;
  /**
   * Declared as a map from each key to an lq holder of its current value; holders are replaced on
   * every set, never changed in place here.
   */
  private final Map<v<?>, lq<?>> u;

  /**
   * Context handed to the constructor; the reflective reader l(long) returns a q read from a field
   * of this object.
   */
  @NotNull
  private final com.intellij.ide.u.U.q r;

  /**
   * Both maps start empty, so until a key is set or subscribed there is no holder and no listener
   * list for it.
   */
  public H(@NotNull char cw, short sh, @NotNull com.intellij.ide.u.U.q context, int si) {
    // packed call key, not used by the constructor itself
    long handle = (long) cw << 48 | (long) sh << 48 >>> 16 | (long) si << 32 >>> 32;
    N = new HashMap<>();
    u = new HashMap<>();
    this.r = context;
  }

  /**
   * Returns the context by reading a field that mj.c resolves from the handle; any failure,
   * reflective or not, leaves through sneakyThrow as an unchecked throw.
   */
  @Override
  @NotNull
  public com.intellij.ide.u.U.q l(long handle) {
    try {
      return (com.intellij.ide.u.U.q) mj.c(7584859760292472276L, handle).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds consumer as a listener of key and returns an i that removes it again. The steps run in
   * order: fetch or create the key's list, add the consumer, then look up the key's holder for the
   * immediate delivery.
   */
  @Override
  public i l(long handle, v key, Consumer consumer) {
    try {
      Object listenerMap = mj.c(-1979231241360013770L, handle).get(this);
      // The factory yields a fresh CopyOnWriteArrayList for a key that has no list, so each key's
      // list tolerates listeners being added or removed while a notification pass is iterating it.
      Object[] lookupArgs = mj.a(key, (Function<v, List>) absentKey -> new CopyOnWriteArrayList<>());
      Method lookup = mj.d(-1978382338161151046L, handle);
      Object found;
      try {
        // The target exception is unwrapped so callers see what the invoked method threw rather
        // than the reflection wrapper; every reflective call in this class follows the same
        // pattern.
        found = lookup.invoke(listenerMap, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List list = (List) found;
      Object[] registerArgs = mj.a(consumer);
      Method register = mj.d(-1856702078027719271L, handle);
      try {
        // The consumer is added to the same list object that the disposer later removes it from.
        register.invoke(list, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the holder for key is looked up; a null result means nothing has been stored for that
      // key yet, and then no immediate delivery happens.
      Object holderMap = mj.c(-1979302447123432972L, handle).get(this);
      Object[] holderArgs = mj.a(key);
      Method holderLookup = mj.d(-1851704495596791568L, handle);
      Object holderResult;
      try {
        holderResult = holderLookup.invoke(holderMap, holderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      lq holder = (lq) holderResult;
      // a value that is already known is handed to the new listener right away
      if (handle > 0L && holder != null) {
        // The argument passed to the consumer is a field read from the holder, not the holder
        // itself.
        Object[] acceptArgs = mj.a(mj.c(-1979086034501518637L, handle).get(holder));
        Method accept = mj.d(-1842237097374976281L, handle);
        try {
          accept.invoke(consumer, acceptArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The disposer captures list directly, so it removes the consumer from the list it was added
      // to without another map lookup.
      return () -> {
        try {
          // The removal resolves its method with this fixed handle, not with the handle passed to
          // l.
          long removeHandle = 58572654052093L;
          Object[] removeArgs = mj.a(consumer);
          Method remove = mj.d(226478587999469012L, removeHandle);
          try {
            remove.invoke(list, removeArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Subscribes consumer to a pair of keys: whenever either key notifies, consumer receives a Pair
   * of the first key's and the second key's values, reading the other one through the getter at
   * that moment.
   */
  @Override
  public i l(long handle, v first, v second, Consumer consumer) {
    try {
      // Both inner subscriptions get the same derived handle, the caller's handle XORed with a
      // constant.
      long childHandle = handle ^ 0x2e42e0b43ec0L;
      // Runs when first notifies; value is first's new value and the getter supplies second's
      // current one.
      Consumer firstListener = value -> {
        try {
          long lambdaHandle = 93082232367587L;
          // The XOR gives a packed value that is split back into char (bits 48–63), short (bits
          // 32–47) and int (bits 0–31), the reverse of the packing done by the setter and getter
          // overloads.
          long packed = lambdaHandle ^ 0x26626b45b82cL;
          Object[] getArgs = mj.a((char) (int) (packed >>> 48), (short) (int) (packed << 16 >>> 48), second,
                                  (int) (packed << 32 >>> 32));
          Method getter = mj.d(3130222101170054976L, lambdaHandle);
          Object other;
          try {
            other = getter.invoke(this, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The pair is built as (value, other) here and as (other, value) in the second listener,
          // so the pair's first component is always the first key's value whichever key changed.
          Object[] acceptArgs = mj.a(new Pair(value, other));
          Method accept = mj.d(2889400283019753617L, lambdaHandle);
          try {
            accept.invoke(consumer, acceptArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // Mirror of firstListener for second: reads first through the getter and swaps the argument
      // order so the Pair keeps the first key in front.
      Consumer secondListener = value -> {
        try {
          long lambdaHandle = 61720100713107L;
          long packed = lambdaHandle ^ 0x4ae85a8d235cL;
          Object[] getArgs = mj.a((char) (int) (packed >>> 48), (short) (int) (packed << 16 >>> 48), first,
                                  (int) (packed << 32 >>> 32));
          Method getter = mj.d(-5764426238209164240L, lambdaHandle);
          Object other;
          try {
            other = getter.invoke(this, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = mj.a(new Pair(other, value));
          Method accept = mj.d(-5518780132337736735L, lambdaHandle);
          try {
            accept.invoke(consumer, acceptArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // Subscribes firstListener before secondListener; both go through the same reflectively
      // resolved method on this.
      Object[] firstArgs = mj.a(childHandle, first, firstListener);
      Method subscribeFirst = mj.d(-2604823266371549302L, handle);
      i firstSubscription;
      try {
        firstSubscription = (i) subscribeFirst.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = mj.a(childHandle, second, secondListener);
      Method subscribeSecond = mj.d(-2604823266371549302L, handle);
      i secondSubscription;
      try {
        secondSubscription = (i) subscribeSecond.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Disposes the first subscription, then the second; if the first dispose throws, the second
      // is not reached.
      return () -> {
        try {
          long disposeHandle = 121190752694410L;
          Object[] firstDisposeArgs = mj.d();
          Method disposeFirst = mj.d(-5506398661798131741L, disposeHandle);
          try {
            disposeFirst.invoke(firstSubscription, firstDisposeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDisposeArgs = mj.d();
          Method disposeSecond = mj.d(-5506398661798131741L, disposeHandle);
          try {
            disposeSecond.invoke(secondSubscription, secondDisposeArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stores newValue under key and notifies that key's listeners with it, unless the flag path or
   * the equality check below skips the normal notification.
   */
  @Override
  public void l(char cw, short sh, v key, Object newValue, int si) {
    try {
      // Packs cw into bits 48–63, sh into 32–47 and si into 0–31; the << 48 >>> 16 and << 32 >>>
      // 32 pairs drop sign extension, e.g. cw = 1, sh = -1, si = 2 gives 0x0001FFFF00000002.
      long handle = (long) cw << 48 | (long) sh << 48 >>> 16 | (long) si << 32 >>> 32;
      // The flag chooses between the branch that takes previous as the value to iterate and the
      // branch that compares and looks up listeners.
      int flag = v.l();
      Object holderMap = mj.c(-7881535272801857565L, handle).get(this);
      // A new lq wraps newValue and replaces any earlier holder before the comparison, so even an
      // unchanged value leaves a new holder object in the map.
      Object[] putArgs = mj.a(key, new lq(newValue));
      Method put = mj.d(-7999791466375693208L, handle);
      Object putResult;
      try {
        putResult = put.invoke(holderMap, putArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      lq previous = (lq) putResult;
      Object listeners;
      if (flag != 0) {
        listeners = previous;
      }
      else {
        if (previous != null) {
          // The old value is read out of the holder that was just replaced, so the comparison is
          // between the stored value and newValue.
          Object oldValue = mj.c(-7881321095224898364L, handle).get(previous);
          Object[] compareArgs = mj.a(oldValue, newValue);
          Method compare = mj.d(-8057210683572632120L, handle);
          boolean unchanged;
          try {
            // The comparison method is static (null receiver) and takes the old value first and
            // newValue second; its Boolean result decides whether notification is skipped.
            unchanged = (Boolean) compare.invoke(null, compareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // listeners are not told about a value that did not change
          if (unchanged) {
            return;
          }
        }
        // Listeners are only looked up after the value is stored and found to differ, or when
        // there was no previous holder at all.
        Object listenerMap = mj.c(-7881466301570617311L, handle).get(this);
        Object[] fallbackArgs = mj.d();
        Method fallback = mj.d(-8060927981743119280L, handle);
        Object emptyListeners;
        try {
          // A static no-argument method supplies the object passed with key to the lookup,
          // alongside the key's listener list if one exists.
          emptyListeners = fallback.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookupArgs = mj.a(key, emptyListeners);
        Method lookup = mj.d(-7881393214935385675L, handle);
        try {
          listeners = lookup.invoke(listenerMap, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((List) listeners).forEach((Consumer<Consumer>) listener -> {
        try {
          long notifyHandle = 58580593544929L;
          Object[] acceptArgs = mj.a(newValue);
          Method accept = mj.d(1088560288310173587L, notifyHandle);
          try {
            accept.invoke(listener, acceptArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the value stored for key by looking up its holder and passing it through three
   * reflective steps.
   */
  @Override
  public Object l(char cw, short sh, v key, int si) {
    try {
      long handle = (long) cw << 48 | (long) sh << 48 >>> 16 | (long) si << 32 >>> 32;
      Object holderMap = mj.c(-7867219369837457490L, handle).get(this);
      Object[] lookupArgs = mj.a(key);
      Method lookup = mj.d(-8063849264350695766L, handle);
      Object holder;
      try {
        holder = lookup.invoke(holderMap, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The holder, which may be null for a key never set, is passed as the single argument to a
      // static method whose result becomes the receiver of the next step.
      Object[] wrapArgs = mj.a((lq) holder);
      Method wrap = mj.d(-7830578062385957501L, handle);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // lq::l is the function handed to the mapping step, pulling the stored value out of a
      // holder.
      Object[] mapArgs = mj.a((Function<lq<Object>, Object>) lq::l);
      Method map = mj.d(-7830369936771328614L, handle);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final step is invoked with null as its only argument, and its result is what this
      // getter returns.
      Object[] resolveArgs = mj.a(null);
      Method resolve = mj.d(-7848133496464974151L, handle);
      try {
        return resolve.invoke(mapped, resolveArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Keeps first equal to fn applied to the values of to: every notification from to is mapped and
   * written into first through the setter, and the returned i ends that link.
   */
  @Override
  public i l(char cw, v first, short sh, v to, int si, Function fn) {
    try {
      long handle = (long) cw << 48 | (long) sh << 48 >>> 16 | (long) si << 32 >>> 32;
      // The subscription uses the caller's handle XORed with a constant, and the listener below
      // sets first with the unpacked char, short and int.
      Object[] subscribeArgs = mj.a(handle ^ 0x7b8351da534cL, to, (Consumer<Object>) value -> {
        try {
          long lambdaHandle = 62480656337554L;
          long packed = lambdaHandle ^ 0x66de4e581b10L;
          int high = (int) (packed >>> 48);
          int middle = (int) (packed << 16 >>> 48);
          int low = (int) (packed << 32 >>> 32);
          char keyChar = (char) high;
          short keyShort = (short) middle;
          Object[] applyArgs = mj.a(value);
          Method apply = mj.d(-8364260386346351124L, lambdaHandle);
          Object mapped;
          try {
            // fn is applied to the value that arrived from to, with no check for null; its result
            // goes straight into the setter.
            mapped = apply.invoke(fn, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Setting first goes through the full setter path, so first's own listeners are notified
          // and an unchanged mapped value may be skipped by the equality check.
          Object[] setArgs = mj.a(keyChar, keyShort, first, mapped, low);
          Method set = mj.d(-8600688617045962324L, lambdaHandle);
          try {
            set.invoke(this, setArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method subscribe = mj.d(-5308166384953447930L, handle);
      try {
        return (i) subscribe.invoke(this, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Keeps target equal to combiner applied to first's and second's values: a change on either
   * source reads the other through the getter, combines and sets target.
   */
  @Override
  public i l(char cw, v target, v first, short sh, v second, BiFunction combiner, int si) {
    try {
      long handle = (long) cw << 48 | (long) sh << 48 >>> 16 | (long) si << 32 >>> 32;
      // Both source subscriptions share this derived handle, the caller's handle XORed with a
      // constant.
      long childHandle = handle ^ 0x2c9fc957bf3dL;
      Consumer firstListener = value -> {
        try {
          long lambdaHandle = 87292079343598L;
          // Two packed values come from the same lambda handle: one gives the getter's char, short
          // and int, the other those for the setter.
          long getPacked = lambdaHandle ^ 0x3dae4b411621L;
          int getHigh = (int) (getPacked >>> 48);
          int getMiddle = (int) (getPacked << 16 >>> 48);
          int getLow = (int) (getPacked << 32 >>> 32);
          long setPacked = lambdaHandle ^ 0x1169626a166cL;
          int setHigh = (int) (setPacked >>> 48);
          int setMiddle = (int) (setPacked << 16 >>> 48);
          int setLow = (int) (setPacked << 32 >>> 32);
          Object[] getArgs = mj.a((char) getHigh, (short) getMiddle, second, getLow);
          Method getter = mj.d(-8827666981565642419L, lambdaHandle);
          Object other;
          try {
            other = getter.invoke(this, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          char keyChar = (char) setHigh;
          short keyShort = (short) setMiddle;
          // combiner receives (first value, second value) here and (other, value) in the second
          // listener, so the argument order is fixed whichever source changed.
          Object[] combineArgs = mj.a(value, other);
          Method combine = mj.d(-8867525409822314087L, lambdaHandle);
          Object combined;
          try {
            combined = combine.invoke(combiner, combineArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] setArgs = mj.a(keyChar, keyShort, target, combined, setLow);
          Method set = mj.d(-8802214062478271280L, lambdaHandle);
          try {
            set.invoke(this, setArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Consumer secondListener = value -> {
        try {
          long lambdaHandle = 3810029781892L;
          long getPacked = lambdaHandle ^ 0x71bd1958524bL;
          int getHigh = (int) (getPacked >>> 48);
          int getMiddle = (int) (getPacked << 16 >>> 48);
          int getLow = (int) (getPacked << 32 >>> 32);
          long setPacked = lambdaHandle ^ 0x5d7a30735206L;
          int setHigh = (int) (setPacked >>> 48);
          int setMiddle = (int) (setPacked << 16 >>> 48);
          int setLow = (int) (setPacked << 32 >>> 32);
          Object[] getArgs = mj.a((char) getHigh, (short) getMiddle, first, getLow);
          Method getter = mj.d(-4532978896256332505L, lambdaHandle);
          Object other;
          try {
            other = getter.invoke(this, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          char keyChar = (char) setHigh;
          short keyShort = (short) setMiddle;
          // Here value is second's new value and other is first's current one, so other goes first
          // to keep combiner's argument order.
          Object[] combineArgs = mj.a(other, value);
          Method combine = mj.d(-4568210725678139917L, lambdaHandle);
          Object combined;
          try {
            combined = combine.invoke(combiner, combineArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] setArgs = mj.a(keyChar, keyShort, target, combined, setLow);
          Method set = mj.d(-4489511717707867974L, lambdaHandle);
          try {
            set.invoke(this, setArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // Subscribes to first before second; both use the same resolved method and derived handle.
      Object[] firstArgs = mj.a(childHandle, first, firstListener);
      Method subscribeFirst = mj.d(6495542887498106487L, handle);
      i firstSubscription;
      try {
        firstSubscription = (i) subscribeFirst.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = mj.a(childHandle, second, secondListener);
      Method subscribeSecond = mj.d(6495542887498106487L, handle);
      i secondSubscription;
      try {
        secondSubscription = (i) subscribeSecond.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Disposes the two source subscriptions in the same order they were made; an exception from
      // the first stops the second dispose.
      return () -> {
        try {
          long disposeHandle = 54760769917924L;
          Object[] firstDisposeArgs = mj.d();
          Method disposeFirst = mj.d(1223580942038770829L, disposeHandle);
          try {
            disposeFirst.invoke(firstSubscription, firstDisposeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDisposeArgs = mj.d();
          Method disposeSecond = mj.d(1223580942038770829L, disposeHandle);
          try {
            disposeSecond.invoke(secondSubscription, secondDisposeArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalArgumentException f(IllegalArgumentException e) {
    return e;
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws clause;
   * callers write throw sneakyThrow(t) so the compiler sees the path end, though this method
   * itself never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }


  /**
   * Holds the seven strings produced by the static initializer; c reads entries from it by index.
   */
  private static final String[] f;
  /**
   * Cache of c's results, one slot per entry of f, filled the first time each index is asked for.
   */
  private static final String[] h;

  /**
   * Tag set by l(String) and returned by r_3; the static initializer sets it before decoding.
   */
  private static String l;

  static {
    // decoded collects one string per chunk in the order the chunks are read, with count as the
    // next free slot.
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The char value is used as the length of the first chunk; after that each chunk's length is
    // the char that follows it in data.
    char chunkLength = '>';
    l("");
    int pos = -1;
    // the encoded table is read in length-prefixed chunks, the second part with another key
    outer:
    while (true) {
      // Chunks in the first part are decoded with key 64; key is reset to this value each time the
      // outer loop starts.
      int key = 64;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        char[] charArray = chunk.toCharArray();
        int x = 0;
        do {
          int mask;
          // The mask repeats every seven positions, so each char is XORed with key ^ mask for its
          // position modulo 7.
          switch (x % 7) {
            case 0:
              mask = 70;
              break;
            case 1:
              mask = 41;
              break;
            case 2:
              mask = 120;
              break;
            case 3:
              mask = 87;
              break;
            case 4:
              mask = 127;
              break;
            case 5:
              mask = 57;
              break;
            default:
              mask = 126;
              break;
          }
          // XOR with the same value undoes itself, so this one loop both encodes and decodes.
          charArray[x] = (char) (charArray[x] ^ (key ^ mask));
          x++;
        } while (x < charArray.length);
        // Decoded strings are interned, so equal results share one instance.
        String value = new String(charArray).intern();
        // stage -1 marks the first part, read with key 64, and stage 0 the second, read with key
        // 22; a chunk is stored in decoded before the position moves on.
        switch (stage) {
          case 0:
            decoded[count++] = value;
            // If chars remain after this chunk, the next char gives the following chunk's length
            // and the inner loop runs again with the same key.
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            // Once the second part is used up, the decoded strings become f and an empty cache of
            // the same size is made for c.
            f = decoded;
            h = new String[7];
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            // At the end of the first part, data, its length, the chunk length and the position
            // are reset for the second part.
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            pos = -1;
            break;
        }
        // From here on chunks are decoded with key 22 and stage 0.
        key = 22;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  /**
   * Returns the decoded string for an entry of f chosen by id and mask, decoding it the first time
   * and serving later calls from h.
   */
  private static String c(int id, int seed, int mask) {
    // Only the low 16 bits select the entry: index k is reached when the low 16 bits of id ^ mask
    // equal 0xe35d ^ k, e.g. 0xe35c gives index 1.
    int index = (id ^ mask ^ 0xffffe35d) & 0xffff;

    // A null slot in h means this index has not been decoded yet; the result is cached for the
    // lifetime of the class.
    if (h[index] == null) {
      char[] charArray = f[index].toCharArray();

      int shift;
      // The low byte of the first char picks shift from a table with one entry for each byte
      // value, the default covering 255; the first char is read here before it is decoded below.
      switch (charArray[0] & 0xff) {
        case 0:
          shift = 127;
          break;
        case 1:
          shift = 85;
          break;
        case 2:
          shift = 190;
          break;
        case 3:
          shift = 160;
          break;
        case 4:
          shift = 95;
          break;
        case 5:
          shift = 67;
          break;
        case 6:
          shift = 181;
          break;
        case 7:
          shift = 255;
          break;
        case 8:
          shift = 111;
          break;
        case 9:
          shift = 217;
          break;
        case 10:
          shift = 109;
          break;
        case 11:
          shift = 244;
          break;
        case 12:
          shift = 116;
          break;
        case 13:
          shift = 87;
          break;
        case 14:
          shift = 45;
          break;
        case 15:
          shift = 230;
          break;
        case 16:
          shift = 4;
          break;
        case 17:
          shift = 179;
          break;
        case 18:
          shift = 17;
          break;
        case 19:
          shift = 79;
          break;
        case 20:
          shift = 97;
          break;
        case 21:
          shift = 193;
          break;
        case 22:
          shift = 177;
          break;
        case 23:
          shift = 189;
          break;
        case 24:
          shift = 93;
          break;
        case 25:
          shift = 21;
          break;
        case 26:
          shift = 90;
          break;
        case 27:
          shift = 187;
          break;
        case 28:
          shift = 246;
          break;
        case 29:
          shift = 134;
          break;
        case 30:
          shift = 203;
          break;
        case 31:
          shift = 88;
          break;
        case 32:
          shift = 169;
          break;
        case 33:
          shift = 180;
          break;
        case 34:
          shift = 1;
          break;
        case 35:
          shift = 61;
          break;
        case 36:
          shift = 3;
          break;
        case 37:
          shift = 215;
          break;
        case 38:
          shift = 102;
          break;
        case 39:
          shift = 195;
          break;
        case 40:
          shift = 44;
          break;
        case 41:
          shift = 91;
          break;
        case 42:
          shift = 229;
          break;
        case 43:
          shift = 151;
          break;
        case 44:
          shift = 8;
          break;
        case 45:
          shift = 77;
          break;
        case 46:
          shift = 71;
          break;
        case 47:
          shift = 20;
          break;
        case 48:
          shift = 63;
          break;
        case 49:
          shift = 119;
          break;
        case 50:
          shift = 33;
          break;
        case 51:
          shift = 186;
          break;
        case 52:
          shift = 56;
          break;
        case 53:
          shift = 136;
          break;
        case 54:
          shift = 144;
          break;
        case 55:
          shift = 143;
          break;
        case 56:
          shift = 25;
          break;
        case 57:
          shift = 120;
          break;
        case 58:
          shift = 76;
          break;
        case 59:
          shift = 162;
          break;
        case 60:
          shift = 234;
          break;
        case 61:
          shift = 16;
          break;
        case 62:
          shift = 248;
          break;
        case 63:
          shift = 9;
          break;
        case 64:
          shift = 124;
          break;
        case 65:
          shift = 184;
          break;
        case 66:
          shift = 138;
          break;
        case 67:
          shift = 237;
          break;
        case 68:
          shift = 228;
          break;
        case 69:
          shift = 204;
          break;
        case 70:
          shift = 220;
          break;
        case 71:
          shift = 55;
          break;
        case 72:
          shift = 99;
          break;
        case 73:
          shift = 141;
          break;
        case 74:
          shift = 100;
          break;
        case 75:
          shift = 174;
          break;
        case 76:
          shift = 82;
          break;
        case 77:
          shift = 18;
          break;
        case 78:
          shift = 69;
          break;
        case 79:
          shift = 155;
          break;
        case 80:
          shift = 132;
          break;
        case 81:
          shift = 182;
          break;
        case 82:
          shift = 5;
          break;
        case 83:
          shift = 104;
          break;
        case 84:
          shift = 42;
          break;
        case 85:
          shift = 0;
          break;
        case 86:
          shift = 49;
          break;
        case 87:
          shift = 57;
          break;
        case 88:
          shift = 145;
          break;
        case 89:
          shift = 222;
          break;
        case 90:
          shift = 66;
          break;
        case 91:
          shift = 205;
          break;
        case 92:
          shift = 51;
          break;
        case 93:
          shift = 148;
          break;
        case 94:
          shift = 28;
          break;
        case 95:
          shift = 112;
          break;
        case 96:
          shift = 200;
          break;
        case 97:
          shift = 92;
          break;
        case 98:
          shift = 212;
          break;
        case 99:
          shift = 153;
          break;
        case 100:
          shift = 19;
          break;
        case 101:
          shift = 152;
          break;
        case 102:
          shift = 108;
          break;
        case 103:
          shift = 96;
          break;
        case 104:
          shift = 113;
          break;
        case 105:
          shift = 70;
          break;
        case 106:
          shift = 123;
          break;
        case 107:
          shift = 133;
          break;
        case 108:
          shift = 24;
          break;
        case 109:
          shift = 89;
          break;
        case 110:
          shift = 166;
          break;
        case 111:
          shift = 22;
          break;
        case 112:
          shift = 201;
          break;
        case 113:
          shift = 185;
          break;
        case 114:
          shift = 216;
          break;
        case 115:
          shift = 231;
          break;
        case 116:
          shift = 27;
          break;
        case 117:
          shift = 224;
          break;
        case 118:
          shift = 164;
          break;
        case 119:
          shift = 11;
          break;
        case 120:
          shift = 60;
          break;
        case 121:
          shift = 80;
          break;
        case 122:
          shift = 161;
          break;
        case 123:
          shift = 115;
          break;
        case 124:
          shift = 178;
          break;
        case 125:
          shift = 107;
          break;
        case 126:
          shift = 122;
          break;
        case 127:
          shift = 249;
          break;
        case 128:
          shift = 206;
          break;
        case 129:
          shift = 86;
          break;
        case 130:
          shift = 73;
          break;
        case 131:
          shift = 39;
          break;
        case 132:
          shift = 40;
          break;
        case 133:
          shift = 110;
          break;
        case 134:
          shift = 72;
          break;
        case 135:
          shift = 131;
          break;
        case 136:
          shift = 68;
          break;
        case 137:
          shift = 213;
          break;
        case 138:
          shift = 23;
          break;
        case 139:
          shift = 26;
          break;
        case 140:
          shift = 38;
          break;
        case 141:
          shift = 140;
          break;
        case 142:
          shift = 41;
          break;
        case 143:
          shift = 35;
          break;
        case 144:
          shift = 121;
          break;
        case 145:
          shift = 105;
          break;
        case 146:
          shift = 15;
          break;
        case 147:
          shift = 83;
          break;
        case 148:
          shift = 245;
          break;
        case 149:
          shift = 250;
          break;
        case 150:
          shift = 30;
          break;
        case 151:
          shift = 126;
          break;
        case 152:
          shift = 36;
          break;
        case 153:
          shift = 159;
          break;
        case 154:
          shift = 130;
          break;
        case 155:
          shift = 139;
          break;
        case 156:
          shift = 129;
          break;
        case 157:
          shift = 219;
          break;
        case 158:
          shift = 149;
          break;
        case 159:
          shift = 197;
          break;
        case 160:
          shift = 171;
          break;
        case 161:
          shift = 198;
          break;
        case 162:
          shift = 241;
          break;
        case 163:
          shift = 118;
          break;
        case 164:
          shift = 208;
          break;
        case 165:
          shift = 227;
          break;
        case 166:
          shift = 218;
          break;
        case 167:
          shift = 12;
          break;
        case 168:
          shift = 191;
          break;
        case 169:
          shift = 253;
          break;
        case 170:
          shift = 251;
          break;
        case 171:
          shift = 7;
          break;
        case 172:
          shift = 150;
          break;
        case 173:
          shift = 165;
          break;
        case 174:
          shift = 211;
          break;
        case 175:
          shift = 223;
          break;
        case 176:
          shift = 101;
          break;
        case 177:
          shift = 47;
          break;
        case 178:
          shift = 48;
          break;
        case 179:
          shift = 10;
          break;
        case 180:
          shift = 252;
          break;
        case 181:
          shift = 210;
          break;
        case 182:
          shift = 43;
          break;
        case 183:
          shift = 226;
          break;
        case 184:
          shift = 98;
          break;
        case 185:
          shift = 199;
          break;
        case 186:
          shift = 78;
          break;
        case 187:
          shift = 75;
          break;
        case 188:
          shift = 243;
          break;
        case 189:
          shift = 106;
          break;
        case 190:
          shift = 2;
          break;
        case 191:
          shift = 62;
          break;
        case 192:
          shift = 147;
          break;
        case 193:
          shift = 64;
          break;
        case 194:
          shift = 225;
          break;
        case 195:
          shift = 167;
          break;
        case 196:
          shift = 188;
          break;
        case 197:
          shift = 239;
          break;
        case 198:
          shift = 14;
          break;
        case 199:
          shift = 32;
          break;
        case 200:
          shift = 232;
          break;
        case 201:
          shift = 172;
          break;
        case 202:
          shift = 240;
          break;
        case 203:
          shift = 117;
          break;
        case 204:
          shift = 158;
          break;
        case 205:
          shift = 34;
          break;
        case 206:
          shift = 59;
          break;
        case 207:
          shift = 65;
          break;
        case 208:
          shift = 196;
          break;
        case 209:
          shift = 194;
          break;
        case 210:
          shift = 31;
          break;
        case 211:
          shift = 154;
          break;
        case 212:
          shift = 173;
          break;
        case 213:
          shift = 58;
          break;
        case 214:
          shift = 50;
          break;
        case 215:
          shift = 156;
          break;
        case 216:
          shift = 254;
          break;
        case 217:
          shift = 29;
          break;
        case 218:
          shift = 242;
          break;
        case 219:
          shift = 207;
          break;
        case 220:
          shift = 157;
          break;
        case 221:
          shift = 183;
          break;
        case 222:
          shift = 13;
          break;
        case 223:
          shift = 221;
          break;
        case 224:
          shift = 170;
          break;
        case 225:
          shift = 176;
          break;
        case 226:
          shift = 125;
          break;
        case 227:
          shift = 52;
          break;
        case 228:
          shift = 209;
          break;
        case 229:
          shift = 84;
          break;
        case 230:
          shift = 46;
          break;
        case 231:
          shift = 114;
          break;
        case 232:
          shift = 146;
          break;
        case 233:
          shift = 54;
          break;
        case 234:
          shift = 6;
          break;
        case 235:
          shift = 74;
          break;
        case 236:
          shift = 137;
          break;
        case 237:
          shift = 168;
          break;
        case 238:
          shift = 103;
          break;
        case 239:
          shift = 202;
          break;
        case 240:
          shift = 135;
          break;
        case 241:
          shift = 163;
          break;
        case 242:
          shift = 192;
          break;
        case 243:
          shift = 142;
          break;
        case 244:
          shift = 238;
          break;
        case 245:
          shift = 37;
          break;
        case 246:
          shift = 53;
          break;
        case 247:
          shift = 128;
          break;
        case 248:
          shift = 94;
          break;
        case 249:
          shift = 233;
          break;
        case 250:
          shift = 175;
          break;
        case 251:
          shift = 235;
          break;
        case 252:
          shift = 236;
          break;
        case 253:
          shift = 247;
          break;
        case 254:
          shift = 214;
          break;
        default:
          shift = 81;
          break;
      }

      // Both starting keys come from seed ^ mask minus shift, wrapped into 0..255: with seedKey
      // 0x1234 and shift 64, evenKey is 0x34 - 64 = -12 + 256 = 244 and oddKey is 0x12 - 64 = -46
      // + 256 = 210.
      int seedKey = seed ^ mask;
      int evenKey = (seedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // even and odd positions each use their own rolling key
      for (int x = 0; x < charArray.length; x++) {
        if (x % 2 == 0) {
          charArray[x] = (char) (charArray[x] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[x]) & 0xff;
        }
        else {
          charArray[x] = (char) (charArray[x] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[x]) & 0xff;
        }
      }

      // The result is interned before being cached, so later calls return that same instance.
      h[index] = new String(charArray).intern();
    }

    return h[index];
  }

  /**
   * Stores tag in the static field that r_3 returns; the static initializer calls this before its
   * decoding loop.
   */
  public static void l(String tag) {
    H.l = tag;
  }

  /**
   * Returns the tag most recently passed to l(String).
   */
  public static String r_3() {
    return l;
  }
}
