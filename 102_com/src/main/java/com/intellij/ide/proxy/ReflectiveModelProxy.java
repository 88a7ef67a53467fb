/*
 * Keeps a latest ValidationResult per BannerCallback together with a list of consumers per
 * callback, and wires callbacks to each other. publish stores a new result, can skip notification
 * when the new value compares equal to the old one, and otherwise hands the value to each consumer
 * in that callback's list. subscribe adds a consumer and replays any stored value, and read looks
 * the stored value up. subscribePair and the two bind methods are built from those calls by
 * registering consumers that read the other side and then forward or publish a combined result.
 * Every field read and call goes through a handle found by a numeric id plus a key from the
 * caller's revision; InvocationTargetException is unwrapped so the original throwable surfaces,
 * and then it is rethrown unchecked.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.bindings.BannerMode;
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

import com.jetbrains.codeWithMe.model.n;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps the last value per callback and notifies the consumers registered for it.
 * All field accesses and calls go through reflective handles resolved by numeric id.
 */
public class ReflectiveModelProxy implements ValidationFailure {

  /**
   * Supplied once by the constructor and final, so callers must pass a non-null session when they
   * build the proxy.
   */
  @NotNull
  private final BannerMode session;

  /**
   * Consumer lists per callback; the generic wildcards let one map hold callbacks and consumers of
   * different value types, so casts happen at the call sites.
   */
  private final Map<BannerCallback<?>, List<Consumer<?>>> listeners;
  /**
   * Stored results per callback; an entry stays here until it is replaced by the next publish for
   * the same callback.
   */
  private final Map<BannerCallback<?>, ValidationResult<?>> boxes;

  /**
   * Both maps start empty, so until the first publish for a callback there is nothing to replay to
   * subscribers and nothing for read to find.
   */
  public ReflectiveModelProxy(@NotNull BannerMode session, long revision) {
    listeners = new HashMap<>();
    boxes = new HashMap<>();
    this.session = session;
  }

  // ---- ValidationFailure -------------------------------------------------

  @NotNull
  @Override
  public BannerMode getSession(long revision) {
    // The outer try turns any throwable, checked or not, into an unchecked throw through rethrow,
    // and the inner try routes IllegalArgumentException through wrap first.
    try {
      try {
        BannerMode v = (BannerMode) n.c(-6457316869769861331L, revision).get(this);
        // The extra static call happens only when revision is positive and the read value is null;
        // with revision 0 or below, a null value is returned without it.
        if (revision > 0L && v == null) {
          Object[] args = n.a(1);
          Method method = n.d(-6457102713278692503L, revision);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException wrapped) {
            // Unwrapping makes callers see the exception the invoked method threw rather than the
            // reflective wrapper around it.
            throw wrapped.getTargetException();
          }
        }
        return v;
      }
      catch (IllegalArgumentException e) {
        // wrap hands back the same exception object, so this path rethrows the original
        // IllegalArgumentException unchanged.
        throw wrap(e);
      }
    }
    catch (Throwable thrown) {
      // rethrow lets checked throwables leave a method that declares none, and the throw keyword
      // tells the compiler this path ends here.
      throw rethrow(thrown);
    }
  }

  /**
   * Registers action for callback, replays the stored value to it at once if there is one, and
   * returns a Pipeline whose call removes that action again.
   */
  @Override
  public Pipeline subscribe(long revision, BannerCallback callback, Consumer action) {
    try {
      // Register the action in the pipeline of this callback...
      Object pipes = n.c(4806116027976974907L, revision).get(this);
      // The factory makes a fresh CopyOnWriteArrayList for a callback seen for the first time;
      // such a list copies on every add or remove, so a publish iterating it is not disturbed by
      // subscribes or removals made from inside a consumer.
      Object[] pipeArgs = n.a(callback, (Function<BannerCallback, List>) k -> new CopyOnWriteArrayList<>());
      Method pipeMethod = n.d(4804731059117965332L, revision);
      List pipeline;
      try {
        // The returned list is the callback's consumer list, and it is captured here so the
        // removal lambda below acts on this exact list later.
        pipeline = (List) pipeMethod.invoke(pipes, pipeArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // The action is appended to the end of the list, so consumers are notified in the order they
      // subscribed.
      Object[] addArgs = n.a(action);
      Method addMethod = n.d(4699917435285032804L, revision);
      try {
        addMethod.invoke(pipeline, addArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // ...then replay the currently stored value for the same callback.
      Object bag = n.c(4806103200353648013L, revision).get(this);
      // Reads the stored result for the same callback after the action is already registered, so
      // the replay below sees whatever is stored at this point.
      Object[] getArgs = n.a(callback);
      Method getMethod = n.d(4754312402287805362L, revision);
      ValidationResult stored;
      try {
        stored = (ValidationResult) getMethod.invoke(bag, getArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      try {
        // Replay runs only when revision is positive and a result has been stored; a callback that
        // was never published gives the new subscriber nothing until its first publish.
        if (revision > 0L && stored != null) {
          // The value is taken out of the stored result and passed to the action, so subscribers
          // receive the bare value, not the ValidationResult box.
          Object[] replayArgs = n.a(n.c(4804636133174473567L, revision).get(stored));
          Method replayMethod = n.d(4693738081254951610L, revision);
          try {
            replayMethod.invoke(action, replayArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      // The returned Pipeline uses a fixed key instead of the caller's revision, so closing works
      // the same whatever revision the subscription was made with.
      return () -> {
        try {
          long key = 89112223432192L;
          Object[] removeArgs = n.a(action);
          Method removeMethod = n.d(4340143203347455960L, key);
          try {
            // Removes this action from the list captured at subscription time; other consumers of
            // the callback stay registered.
            removeMethod.invoke(pipeline, removeArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Subscribes action to two callbacks and calls it with a Pair whose left side comes from first
   * and whose right side comes from second, whichever of the two fired.
   */
  @Override
  public Pipeline subscribePair(BannerCallback first, BannerCallback second, Consumer action, long revision) {
    try {
      // Subscribe both callbacks; each update is paired with the latest value of the other one.
      long subscribeKey = revision ^ 0x6d4d3a6f58b5L;
      Consumer fromFirst = v -> {
        try {
          long key = 79988530845895L;
          long readKey = key ^ 0xca411c9fe12L;
          // The key is split to match read's int type and long revision parameters: the high 32
          // bits become the int and the low 32 bits become a non-negative long through the
          // zero-filling shift. For example, 0x1234_89ABCDEF splits into 0x1234 and 0x89ABCDEF,
          // and read puts them back together unchanged.
          Object[] readArgs = n.a(second, (int) (readKey >>> 32), readKey << 32 >>> 32);
          Method readMethod = n.d(-7402352958154644488L, key);
          Object secondV;
          try {
            secondV = readMethod.invoke(this, readArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          // A fresh Pair is built on every update, with the value that just arrived on the left
          // and second's latest value on the right.
          Object[] acceptArgs = n.a(new Pair<Object, Object>(v, secondV));
          Method acceptMethod = n.d(-7369696561606028768L, key);
          try {
            acceptMethod.invoke(action, acceptArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Mirror of fromFirst for updates on second; it reads first's latest value so the Pair keeps
      // the same left-to-right order.
      Consumer fromSecond = v2 -> {
        try {
          long key = 107154257204090L;
          long readKey = key ^ 0x256f1d51b5afL;
          Object[] readArgs = n.a(first, (int) (readKey >>> 32), readKey << 32 >>> 32);
          Method readMethod = n.d(-3244659916304471995L, key);
          Object firstV;
          try {
            firstV = readMethod.invoke(this, readArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          // The order stays (first, second) even though second fired, so action can always treat
          // the left side as first's value.
          Object[] acceptArgs = n.a(new Pair<Object, Object>(firstV, v2));
          Method acceptMethod = n.d(-3313314737477494371L, key);
          try {
            acceptMethod.invoke(action, acceptArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // The handle is invoked on this with a key, a callback and a consumer, the same shape as
      // subscribe's parameters; the two registrations happen one after the other, so one side can
      // already fire while the other is not yet registered.
      Object[] firstArgs = n.a(subscribeKey, first, fromFirst);
      Method firstMethod = n.d(1842463114990639145L, revision);
      Pipeline p1;
      try {
        p1 = (Pipeline) firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      Object[] secondArgs = n.a(subscribeKey, second, fromSecond);
      Method secondMethod = n.d(1842463114990639145L, revision);
      Pipeline p2;
      try {
        p2 = (Pipeline) secondMethod.invoke(this, secondArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // Closing the combined Pipeline closes the first subscription and then the second; if the
      // first close throws, the second is not attempted.
      return () -> {
        try {
          long key = 71939916934841L;
          Object[] noArgs = n.d();
          Method closeFirst = n.d(-6032363597624264684L, key);
          try {
            closeFirst.invoke(p1, noArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          Object[] noArgs2 = n.d();
          Method closeSecond = n.d(-6032363597624264684L, key);
          try {
            closeSecond.invoke(p2, noArgs2);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // ---- update ------------------------------------------------------------

  @Override
  public void publish(long revision, BannerCallback callback, Object value) {
    // Every failure, checked or not, leaves through rethrow, including any exception thrown by a
    // consumer during notification.
    try {
      // The sampled value decides below whether publish compares against the previous value and
      // looks the list up, or skips both steps.
      int current = BannerCallback.getDepth();
      Object bag = n.c(-8662166284615501578L, revision).get(this);
      // The new value is boxed in a fresh ValidationResult, and the invoked call returns the
      // result that was stored before.
      Object[] putArgs = n.a(callback, new ValidationResult<>(value));
      Method putMethod = n.d(-8882948841187032018L, revision);
      ValidationResult box;
      try {
        box = (ValidationResult) putMethod.invoke(bag, putArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      Object pipeline = box;
      if (current != 0) {
        // A first publish for a callback has no previous result, so it skips the comparison and
        // always goes on to notify.
        if (box != null) {
          Object previous = n.c(-8658724615888292316L, revision).get(box);
          Object[] equalsArgs = n.a(previous, value);
          Method equalsMethod = n.d(-8889052931462244138L, revision);
          boolean unchanged;
          try {
            // A static two-argument comparison decides equality, so a null previous value and a
            // null new value can be compared without calling a method on either.
            unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          // an unchanged value notifies nobody
          if (unchanged) {
            return;
          }
        }
        // The list lookup passes a fallback from a static no-argument call, so a callback with no
        // subscribers yields the fallback rather than failing the lookup.
        Object pipes = n.c(-8662188047918184640L, revision).get(this);
        Object[] noArgs = n.d();
        Method fallbackMethod = n.d(-8887983827563109098L, revision);
        Object fallback;
        try {
          fallback = fallbackMethod.invoke(null, noArgs);
        }
        catch (InvocationTargetException wrapped) {
          throw wrapped.getTargetException();
        }
        Object[] lookupArgs = n.a(callback, fallback);
        Method lookupMethod = n.d(-8658653716602814384L, revision);
        try {
          pipeline = lookupMethod.invoke(pipes, lookupArgs);
        }
        catch (InvocationTargetException wrapped) {
          throw wrapped.getTargetException();
        }
      }
      ((List) pipeline).forEach((Consumer<Consumer>) fn -> {
        try {
          long key = 81740374591307L;
          Object[] acceptArgs = n.a(value);
          Method acceptMethod = n.d(-4164256329725882964L, key);
          try {
            acceptMethod.invoke(fn, acceptArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // ---- read --------------------------------------------------------------

  @Override
  public Object read(BannerCallback callback, int type, long revision) {
    // The int type and the low 32 bits of revision are joined into one key: with type 0x1234 and
    // revision 0x89ABCDEF the key is 0x1234_89ABCDEF. The zero-filling shift keeps a revision with
    // its high bit set from spilling into the type part.
    try {
      long key = (long) type << 32 | revision << 32 >>> 32;
      Object bag = n.c(7222274262082083589L, key).get(this);
      Object[] getArgs = n.a(callback);
      Method getMethod = n.d(7454210240845866298L, key);
      Object box;
      try {
        box = getMethod.invoke(bag, getArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // The looked-up box, which may be null, is passed to a static one-argument call, so a
      // missing entry is handled by that call rather than by this code.
      Object[] wrapArgs = n.a((ValidationResult) box);
      Method wrapMethod = n.d(7447431362207345491L, key);
      Object optional;
      try {
        optional = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // Mapping with ValidationResult::getValue unwraps the box, so read hands back the bare value
      // and never the ValidationResult itself.
      Object[] mapArgs = n.a((Function<ValidationResult<Object>, Object>) ValidationResult::getValue);
      Method mapMethod = n.d(7441480077492101589L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(optional, mapArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // The final call is given null as its argument, so a missing entry can come back to the
      // caller as null instead of throwing.
      Object[] orElseArgs = n.a(null);
      Method orElseMethod = n.d(7216352522103467841L, key);
      try {
        return orElseMethod.invoke(mapped, orElseArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // ---- bind variants -----------------------------------------------------

  @Override
  public Pipeline bindMapped(long revision,
                             BannerCallback source,
                             BannerCallback target,
                             Function mapper) {
    // Subscribes to target with a consumer that runs each of target's values through mapper and
    // publishes the result into source, so updates flow from target to source, not the other way.
    try {
      Object[] args = n.a(revision ^ 0x2ab8629dbf3dL, target, (Consumer<Object>) v -> {
        try {
          long key = 70084111701729L;
          long publishKey = key ^ 0x1a23fd5293c7L;
          Object[] applyArgs = n.a(v);
          Method applyMethod = n.d(1660228766699682327L, key);
          Object mapped;
          try {
            mapped = applyMethod.invoke(mapper, applyArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          // The publish key is fixed inside the lambda instead of derived from the caller's
          // revision, so each forwarded update uses the same key.
          Object[] publishArgs = n.a(publishKey, source, mapped);
          Method publishMethod = n.d(1710351895483443575L, key);
          try {
            publishMethod.invoke(this, publishArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method subscribeMethod = n.d(-136803961344344159L, revision);
      try {
        // The handle is invoked on this with the key, target and consumer packed above; the
        // Pipeline it returns ends the binding when called.
        return (Pipeline) subscribeMethod.invoke(this, args);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps first up to date by combining second's value with target's value. The combinator always
   * receives (second's value, target's value) in that order, whichever side changed, and its
   * result is published into first.
   */
  @Override
  public Pipeline bindCombined(BannerCallback first, int type, BannerCallback second,
                               long revision,
                               BannerCallback target,
                               BiFunction combinator) {
    try {
      // Same join as in read: the high half comes from type and the low half from revision's lower
      // 32 bits.
      long key = (long) type << 32 | revision << 32 >>> 32;
      long subscribeKey = key ^ 0x257e0c4b56f8L;
      Consumer update = v -> {
        try {
          long lambdaKey = 81317712975711L;
          long readKey = lambdaKey ^ 0xdee975b318aL;
          int readHigh = (int) (readKey >>> 32);
          long readLow = readKey << 32 >>> 32;
          long publishKey = lambdaKey ^ 0x6c6b06a2d279L;
          // Target's latest value is read as the second operand, so when second changes, the
          // stored target value is what it is combined with.
          Object[] readArgs = n.a(target, readHigh, readLow);
          Method readMethod = n.d(6259315731980332128L, lambdaKey);
          Object current;
          try {
            current = readMethod.invoke(this, readArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          // Argument order (new second value, current target value) matches update2 below, so the
          // combinator sees a fixed operand order.
          Object[] applyArgs = n.a(v, current);
          Method applyMethod = n.d(6173979631987238756L, lambdaKey);
          Object merged;
          try {
            merged = applyMethod.invoke(combinator, applyArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          Object[] publishArgs = n.a(publishKey, first, merged);
          Method publishMethod = n.d(6197539901274368201L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Consumer update2 = v2 -> {
        try {
          long lambdaKey = 56934581586367L;
          long readKey = lambdaKey ^ 0x77d3cbbcaf6aL;
          int readHigh = (int) (readKey >>> 32);
          long readLow = readKey << 32 >>> 32;
          long publishKey = lambdaKey ^ 0x16565a454c99L;
          // When target changes, second's latest value is read and becomes the first operand of
          // the combinator.
          Object[] readArgs = n.a(second, readHigh, readLow);
          Method readMethod = n.d(-4017786720030018944L, lambdaKey);
          Object current;
          try {
            current = readMethod.invoke(this, readArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          Object[] applyArgs = n.a(current, v2);
          Method applyMethod = n.d(-3797066654802822780L, lambdaKey);
          Object merged;
          try {
            merged = applyMethod.invoke(combinator, applyArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          Object[] publishArgs = n.a(publishKey, first, merged);
          Method publishMethod = n.d(-3971489286848301527L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // update listens on second and update2 on target; first is only written by them, never
      // subscribed to, so publishing into first cannot start another round here.
      Object[] firstArgs = n.a(subscribeKey, second, update);
      Method firstMethod = n.d(1719519928842901092L, key);
      Pipeline p1;
      try {
        p1 = (Pipeline) firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      Object[] secondArgs = n.a(subscribeKey, target, update2);
      Method secondMethod = n.d(1719519928842901092L, key);
      Pipeline p2;
      try {
        p2 = (Pipeline) secondMethod.invoke(this, secondArgs);
      }
      catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // Closing the returned Pipeline detaches both listeners, first the one on second and then
      // the one on target.
      return () -> {
        try {
          long lambdaKey = 47139668034586L;
          Object[] noArgs = n.d();
          Method closeFirst = n.d(498728538246025911L, lambdaKey);
          try {
            closeFirst.invoke(p1, noArgs);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          Object[] noArgs2 = n.d();
          Method closeSecond = n.d(498728538246025911L, lambdaKey);
          try {
            closeSecond.invoke(p2, noArgs2);
          }
          catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a message from encoded strings and throws it: code 1 gives IllegalStateException and
   * any other code gives IllegalArgumentException. When probeDepth reports 0, the argument count
   * is 2 for code 1 and 3 otherwise, and slot 0 is filled as well.
   */
  private static void fail(int code) {
    long r = 17971183211775L;
    int p = BannerCallback.probeDepth();
    String format;
    switch (code) {
      case 1:
        format = decrypt(-1040040450 - 4854, 1040040450 + 15328, (int) r);
        break;
      default:
        format = decrypt(-1040040450 - 4853, -1040040450 - 6279, (int) r);
    }
    int count = code;
    // The count starts at the code itself and is raised only when the probe returns 0.
    if (p == 0) {
      switch (code) {
        case 1:
          count = 2;
          break;
        default:
          count = 3;
      }
    }
    Object[] argArray = new Object[count];
    if (p == 0) {
      switch (code) {
        case 1:
          argArray[0] = decrypt(-1040040450 - 4852, 1040040450 + 918, (int) r);
          break;
        default:
          argArray[0] = decrypt(-1040040450 - 4851, -1040040450 - -14767, (int) r);
      }
    }
    switch (code) {
      case 1:
        argArray[1] = decrypt(-1040040450 - 4850, -1040040450 - 14852, (int) r);
        break;
      default:
        argArray[1] = decrypt(-1040040450 - 4849, -1040040450 - -7936, (int) r);
        if (p != 0) {
          argArray[1] = decrypt(-1040040450 - 4850, -1040040450 - 14852, (int) r);
        }
    }
    switch (code) {
      case 1:
        break;
      default:
        argArray[2] = decrypt(-1040040450 - 4847, -1040040450 - 4542, (int) r);
    }
    // String.format fills the decoded format with the collected arguments; a slot that was never
    // filled is passed as null.
    String message = String.format(format, argArray);
    RuntimeException toThrow;
    switch (code) {
      case 1:
        toThrow = new IllegalStateException(message);
        break;
      default:
        toThrow = new IllegalArgumentException(message);
    }
    throw toThrow;
  }

  /**
   * Shared by every instance and every thread, with no synchronization; the static initializer
   * sets it before any method of the class runs.
   */
  private static int depth;

  public static void setDepth(int depth) {
    ReflectiveModelProxy.depth = depth;
  }

  public static int getDepth() {
    return depth;
  }

  /**
   * Reports 7 when the depth is zero and 0 otherwise; because the static initializer sets the
   * depth to 47, it returns 0 unless setDepth(0) is called later.
   */
  public static int probeDepth() {
    int current = getDepth();
    if (current == 0) return 7;
    return 0;
  }

  /**
   * Encoded strings filled once by the static initializer; decrypt indexes into this array with
   * the slot number it computes.
   */
  private static final String[] strings;
  /**
   * Lazily filled cache parallel to strings; a slot stays null until decrypt decodes it for the
   * first time.
   */
  private static final String[] decodedStrings;

  static {
    // Seven slots, so at most seven encoded strings can be kept; the loop must stop before index
    // passes 6.
    String[] decoded = new String[7];
    int index = 0;
    String init = "";
    int length = "".length();
    // The first segment's length is taken from this character's code rather than read from the
    // input; each later length is the character that precedes its segment.
    char opcode = '>';
    int start = -1;
    setDepth(47);

    nextString:
    while (true) {
      // The state decides the XOR base for the current pass; the first table is decoded with one
      // state, and the second pass below switches to another.
      int state = 106;
      start++;
      String string = init.substring(start, start + opcode);
      int end = -1;
      while (true) {
        char[] chars = string.toCharArray();
        int dataIndex = 0;
        do {
          int mask;
          // The mask cycles through seven values by position, so characters 0, 7, 14 and so on
          // share one mask, and each character is XORed with the state XOR that mask.
          switch (dataIndex % 7) {
            case 0:
              mask = 117;
              break;
            case 1:
              mask = 18;
              break;
            case 2:
              mask = 77;
              break;
            case 3:
              mask = 102;
              break;
            case 4:
              mask = 84;
              break;
            case 5:
              mask = 82;
              break;
            default:
              mask = 91;
          }
          chars[dataIndex] = (char) (chars[dataIndex] ^ (state ^ mask));
          dataIndex++;
        } while (dataIndex < chars.length);
        // Interning makes equal decoded strings share one instance across the class.
        String decrypted = new String(chars).intern();

        // end marks which pass is running: -1 for the first table, 0 for the second. When the
        // first table runs out, the second is loaded and end switches to 0.
        switch (end) {
          case 0:
            decoded[index++] = decrypted;
            if ((start += opcode) < length) {
              opcode = init.charAt(start);
              break;
            }
            // The arrays are assigned only after the second pass ends; both are final, so this is
            // the only place they are set.
            strings = decoded;
            decodedStrings = new String[7];
            break nextString;
          default:
            decoded[index++] = decrypted;
            if ((start += opcode) < length) {
              opcode = init.charAt(start);
              continue nextString;
            }
            init = "";
            length = "".length();
            opcode = '\t';
            start = -1;
            break;
        }
        // The second pass starts here with a new state and reads its first segment at a fixed
        // length.
        state = 49;
        start++;
        string = init.substring(start, start + opcode);
        end = 0;
      }
    }
  }

  /**
   * Returns its argument as is, so catch blocks that call it rethrow the same
   * IllegalArgumentException object.
   */
  private static IllegalArgumentException wrap(final IllegalArgumentException source) {
    return source;
  }

  private static String decrypt(final int seed, final int seedKey, final int key) {
    // The slot comes from seed XOR key XOR a constant, cut to 16 bits; the value must land within
    // the seven slots or the array access throws.
    int index = (seed ^ key ^ 0xfffffff6) & 0xFFFF;
    // Each slot is decoded at most once per run when calls do not race; later calls return the
    // cached, interned string.
    if (decodedStrings[index] == null) {
      String object = strings[index];
      char[] chars = object.toCharArray();
      int off;
      // The low byte of the string's first character selects a per-string offset from a 256-entry
      // table, so strings that start with different bytes are shifted differently.
      switch (chars[0] & 0xFF) {
        case 0:
          off = 5;
          break;
        case 1:
          off = 240;
          break;
        case 2:
          off = 200;
          break;
        case 3:
          off = 121;
          break;
        case 4:
          off = 81;
          break;
        case 5:
          off = 62;
          break;
        case 6:
          off = 119;
          break;
        case 7:
          off = 180;
          break;
        case 8:
          off = 171;
          break;
        case 9:
          off = 212;
          break;
        case 10:
          off = 34;
          break;
        case 11:
          off = 151;
          break;
        case 12:
          off = 247;
          break;
        case 13:
          off = 205;
          break;
        case 14:
          off = 172;
          break;
        case 15:
          off = 137;
          break;
        case 16:
          off = 104;
          break;
        case 17:
          off = 118;
          break;
        case 18:
          off = 92;
          break;
        case 19:
          off = 55;
          break;
        case 20:
          off = 35;
          break;
        case 21:
          off = 82;
          break;
        case 22:
          off = 207;
          break;
        case 23:
          off = 177;
          break;
        case 24:
          off = 90;
          break;
        case 25:
          off = 0;
          break;
        case 26:
          off = 26;
          break;
        case 27:
          off = 176;
          break;
        case 28:
          off = 113;
          break;
        case 29:
          off = 32;
          break;
        case 30:
          off = 58;
          break;
        case 31:
          off = 167;
          break;
        case 32:
          off = 126;
          break;
        case 33:
          off = 209;
          break;
        case 34:
          off = 215;
          break;
        case 35:
          off = 229;
          break;
        case 36:
          off = 224;
          break;
        case 37:
          off = 248;
          break;
        case 38:
          off = 150;
          break;
        case 39:
          off = 28;
          break;
        case 40:
          off = 74;
          break;
        case 41:
          off = 186;
          break;
        case 42:
          off = 51;
          break;
        case 43:
          off = 194;
          break;
        case 44:
          off = 140;
          break;
        case 45:
          off = 46;
          break;
        case 46:
          off = 40;
          break;
        case 47:
          off = 253;
          break;
        case 48:
          off = 135;
          break;
        case 49:
          off = 14;
          break;
        case 50:
          off = 193;
          break;
        case 51:
          off = 95;
          break;
        case 52:
          off = 159;
          break;
        case 53:
          off = 47;
          break;
        case 54:
          off = 56;
          break;
        case 55:
          off = 156;
          break;
        case 56:
          off = 65;
          break;
        case 57:
          off = 12;
          break;
        case 58:
          off = 210;
          break;
        case 59:
          off = 93;
          break;
        case 60:
          off = 98;
          break;
        case 61:
          off = 125;
          break;
        case 62:
          off = 223;
          break;
        case 63:
          off = 245;
          break;
        case 64:
          off = 11;
          break;
        case 65:
          off = 103;
          break;
        case 66:
          off = 4;
          break;
        case 67:
          off = 97;
          break;
        case 68:
          off = 59;
          break;
        case 69:
          off = 106;
          break;
        case 70:
          off = 105;
          break;
        case 71:
          off = 61;
          break;
        case 72:
          off = 181;
          break;
        case 73:
          off = 217;
          break;
        case 74:
          off = 238;
          break;
        case 75:
          off = 197;
          break;
        case 76:
          off = 255;
          break;
        case 77:
          off = 145;
          break;
        case 78:
          off = 241;
          break;
        case 79:
          off = 178;
          break;
        case 80:
          off = 134;
          break;
        case 81:
          off = 153;
          break;
        case 82:
          off = 37;
          break;
        case 83:
          off = 149;
          break;
        case 84:
          off = 85;
          break;
        case 85:
          off = 225;
          break;
        case 86:
          off = 196;
          break;
        case 87:
          off = 15;
          break;
        case 88:
          off = 228;
          break;
        case 89:
          off = 152;
          break;
        case 90:
          off = 129;
          break;
        case 91:
          off = 86;
          break;
        case 92:
          off = 71;
          break;
        case 93:
          off = 83;
          break;
        case 94:
          off = 36;
          break;
        case 95:
          off = 130;
          break;
        case 96:
          off = 43;
          break;
        case 97:
          off = 42;
          break;
        case 98:
          off = 54;
          break;
        case 99:
          off = 250;
          break;
        case 100:
          off = 52;
          break;
        case 101:
          off = 246;
          break;
        case 102:
          off = 136;
          break;
        case 103:
          off = 222;
          break;
        case 104:
          off = 211;
          break;
        case 105:
          off = 68;
          break;
        case 106:
          off = 115;
          break;
        case 107:
          off = 157;
          break;
        case 108:
          off = 57;
          break;
        case 109:
          off = 24;
          break;
        case 110:
          off = 190;
          break;
        case 111:
          off = 66;
          break;
        case 112:
          off = 184;
          break;
        case 113:
          off = 175;
          break;
        case 114:
          off = 79;
          break;
        case 115:
          off = 21;
          break;
        case 116:
          off = 33;
          break;
        case 117:
          off = 219;
          break;
        case 118:
          off = 155;
          break;
        case 119:
          off = 8;
          break;
        case 120:
          off = 7;
          break;
        case 121:
          off = 127;
          break;
        case 122:
          off = 53;
          break;
        case 123:
          off = 142;
          break;
        case 124:
          off = 111;
          break;
        case 125:
          off = 1;
          break;
        case 126:
          off = 2;
          break;
        case 127:
          off = 203;
          break;
        case 128:
          off = 99;
          break;
        case 129:
          off = 133;
          break;
        case 130:
          off = 6;
          break;
        case 131:
          off = 237;
          break;
        case 132:
          off = 41;
          break;
        case 133:
          off = 202;
          break;
        case 134:
          off = 17;
          break;
        case 135:
          off = 188;
          break;
        case 136:
          off = 77;
          break;
        case 137:
          off = 179;
          break;
        case 138:
          off = 254;
          break;
        case 139:
          off = 208;
          break;
        case 140:
          off = 234;
          break;
        case 141:
          off = 144;
          break;
        case 142:
          off = 170;
          break;
        case 143:
          off = 63;
          break;
        case 144:
          off = 214;
          break;
        case 145:
          off = 91;
          break;
        case 146:
          off = 244;
          break;
        case 147:
          off = 236;
          break;
        case 148:
          off = 213;
          break;
        case 149:
          off = 72;
          break;
        case 150:
          off = 102;
          break;
        case 151:
          off = 187;
          break;
        case 152:
          off = 235;
          break;
        case 153:
          off = 75;
          break;
        case 154:
          off = 87;
          break;
        case 155:
          off = 139;
          break;
        case 156:
          off = 22;
          break;
        case 157:
          off = 3;
          break;
        case 158:
          off = 169;
          break;
        case 159:
          off = 166;
          break;
        case 160:
          off = 146;
          break;
        case 161:
          off = 108;
          break;
        case 162:
          off = 242;
          break;
        case 163:
          off = 138;
          break;
        case 164:
          off = 60;
          break;
        case 165:
          off = 160;
          break;
        case 166:
          off = 30;
          break;
        case 167:
          off = 163;
          break;
        case 168:
          off = 192;
          break;
        case 169:
          off = 101;
          break;
        case 170:
          off = 158;
          break;
        case 171:
          off = 154;
          break;
        case 172:
          off = 216;
          break;
        case 173:
          off = 69;
          break;
        case 174:
          off = 231;
          break;
        case 175:
          off = 67;
          break;
        case 176:
          off = 114;
          break;
        case 177:
          off = 120;
          break;
        case 178:
          off = 116;
          break;
        case 179:
          off = 49;
          break;
        case 180:
          off = 64;
          break;
        case 181:
          off = 84;
          break;
        case 182:
          off = 168;
          break;
        case 183:
          off = 191;
          break;
        case 184:
          off = 141;
          break;
        case 185:
          off = 233;
          break;
        case 186:
          off = 88;
          break;
        case 187:
          off = 226;
          break;
        case 188:
          off = 164;
          break;
        case 189:
          off = 198;
          break;
        case 190:
          off = 182;
          break;
        case 191:
          off = 232;
          break;
        case 192:
          off = 251;
          break;
        case 193:
          off = 195;
          break;
        case 194:
          off = 18;
          break;
        case 195:
          off = 162;
          break;
        case 196:
          off = 31;
          break;
        case 197:
          off = 123;
          break;
        case 198:
          off = 201;
          break;
        case 199:
          off = 199;
          break;
        case 200:
          off = 109;
          break;
        case 201:
          off = 206;
          break;
        case 202:
          off = 147;
          break;
        case 203:
          off = 249;
          break;
        case 204:
          off = 117;
          break;
        case 205:
          off = 44;
          break;
        case 206:
          off = 48;
          break;
        case 207:
          off = 204;
          break;
        case 208:
          off = 38;
          break;
        case 209:
          off = 76;
          break;
        case 210:
          off = 122;
          break;
        case 211:
          off = 239;
          break;
        case 212:
          off = 78;
          break;
        case 213:
          off = 9;
          break;
        case 214:
          off = 45;
          break;
        case 215:
          off = 89;
          break;
        case 216:
          off = 128;
          break;
        case 217:
          off = 143;
          break;
        case 218:
          off = 112;
          break;
        case 219:
          off = 25;
          break;
        case 220:
          off = 20;
          break;
        case 221:
          off = 124;
          break;
        case 222:
          off = 94;
          break;
        case 223:
          off = 110;
          break;
        case 224:
          off = 132;
          break;
        case 225:
          off = 148;
          break;
        case 226:
          off = 227;
          break;
        case 227:
          off = 19;
          break;
        case 228:
          off = 107;
          break;
        case 229:
          off = 50;
          break;
        case 230:
          off = 23;
          break;
        case 231:
          off = 131;
          break;
        case 232:
          off = 29;
          break;
        case 233:
          off = 174;
          break;
        case 234:
          off = 221;
          break;
        case 235:
          off = 189;
          break;
        case 236:
          off = 73;
          break;
        case 237:
          off = 16;
          break;
        case 238:
          off = 252;
          break;
        case 239:
          off = 100;
          break;
        case 240:
          off = 70;
          break;
        case 241:
          off = 96;
          break;
        case 242:
          off = 243;
          break;
        case 243:
          off = 218;
          break;
        case 244:
          off = 27;
          break;
        case 245:
          off = 39;
          break;
        case 246:
          off = 80;
          break;
        case 247:
          off = 220;
          break;
        case 248:
          off = 165;
          break;
        case 249:
          off = 13;
          break;
        case 250:
          off = 10;
          break;
        case 251:
          off = 173;
          break;
        case 252:
          off = 161;
          break;
        case 253:
          off = 185;
          break;
        case 254:
          off = 230;
          break;
        default:
          off = 183;
      }
      // The two running keys come from seedKey XOR key: hash1 from its low byte and hash2 from its
      // second byte, each reduced by the offset.
      int mixed = seedKey ^ key;
      int hash1 = (mixed & 0xFF) - off;
      // Adding 0x100 keeps the difference in 0 to 255. For example, a low byte of 16 with an
      // offset of 100 gives 16 - 100 = -84, which becomes 172.
      if (hash1 < 0) {
        hash1 += 0x100;
      }
      int hash2 = ((mixed & 0xFFFF) >>> 8) - off;
      if (hash2 < 0) {
        hash2 += 0x100;
      }
      // Even positions are XORed with hash1 and odd positions with hash2. After each step the key
      // is rotated right by 3 within 8 bits and mixed with the character just produced, so every
      // character changes how the next one of its parity is decoded.
      for (int i = 0; i < chars.length; ++i) {
        switch (i % 2) {
          case 0:
            chars[i] ^= hash1;
            // The rotation uses >>> 3 together with << 5, and the & 0xFF keeps 8 bits. With hash1
            // = 0x08, (0x01 | 0x100) & 0xFF is 0x01 before the character is mixed in.
            hash1 = (((hash1 >>> 3) | (hash1 << 5)) ^ chars[i]) & 0xFF;
            break;
          default:
            chars[i] ^= hash2;
            hash2 = (((hash2 >>> 3) | (hash2 << 5)) ^ chars[i]) & 0xFF;
        }
      }
      // Interned and cached, so repeated calls with the same slot return the same String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast of T is erased at run time, so any Throwable, including checked ones, is
   * thrown without being declared; the method never returns, and the RuntimeException return type
   * only lets callers write throw rethrow(x).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
