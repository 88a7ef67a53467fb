/*
 * Holds the latest value for each context key and lets callbacks subscribe to changes of that
 * value. Publishing stores the value and notifies that key's subscribers only when it differs from
 * the stored one. Subscribing can replay the stored value at once, and returns an S whose call
 * removes the callback. Derived subscriptions build on these calls: they pair two keys, map one
 * key into another, or merge two keys into a third, and each handler reads the other key's current
 * value through the getter.
 */
package com.intellij.ide.u.c.u;

import com.intellij.ide.u.P.xd;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class M implements ry {
  @NotNull
  private final com.intellij.ide.consent.N r;
  /**
   * Callback lists per key, created on first subscribe; a callback added twice is called twice,
   * and each release removes one copy.
   */
  private final Map<rS<?>, List<Consumer<?>>> c;
  /**
   * Latest value per key, wrapped in r2 so a stored null is told apart from no entry.
   */
  private final Map<rS<?>, r2<?>> u;
  private static int Z;

  static {
    Z(0);
  }

  public M(long key, @NotNull com.intellij.ide.consent.N r) { this.c = new HashMap<>();
    this.u = new HashMap<>();
    this.r = r;
  }

  @Override
  @NotNull
  public com.intellij.ide.consent.N r(char keyHigh, int keyMid, int keyLow) { return r;
  }

  @Override
  @SuppressWarnings("unchecked")
  public S r(rS ctx, Consumer callback, long key) {
    // Copy-on-write lists let a callback unsubscribe while publish is iterating, without a
    // ConcurrentModificationException.
    List list = c.computeIfAbsent(ctx, k -> new CopyOnWriteArrayList<>());
    list.add(callback);

    // Replays the current value to the new subscriber
    r2 existing = u.get(ctx);
    // Replay happens only when the passed key is positive and some value, even null, was published
    // before.
    if (key > 0L && existing != null) {
      callback.accept(existing.r());
    }

    return () -> list.remove(callback);
  }

  @Override
  @SuppressWarnings("unchecked")
  public S r(long key, rS ctx1, rS ctx2, Consumer callback) {
    long subscribeKey = key ^ 0x1374d5117b70L;
    // Each side pairs its new value with the other key's stored value, always as (ctx1, ctx2), and
    // uses null when the other key has none.
    Consumer aHandler = a -> {
      Object b = r(35224320578766L ^ 0x6dc844439313L, ctx2);
      callback.accept(new Pair(a, b));
    };
    Consumer bHandler = b -> {
      Object a = r(118783516582582L ^ 0x21c97811a56bL, ctx1);
      callback.accept(new Pair(a, b));
    };

    S first = r(ctx1, aHandler, subscribeKey);
    S second = r(ctx2, bHandler, subscribeKey);

    // Releasing removes both handlers; InvocationTargetException is unwrapped so the callee's own
    // exception is rethrown.
    return () -> {
      // The subscription's release method is resolved by key
      try {
        Method method = xd.d(-7025369009808462L, 115719022574841L);
        method.invoke(first, xd.d());
        Method method1 = xd.d(-7025369009808462L, 115719022574841L);
        method1.invoke(second, xd.d());
      } catch (InvocationTargetException e) {
        throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  @Override
  @SuppressWarnings("unchecked")
  public void r(char keyHigh, int keyMid, int keyLow, rS ctx, Object value) {
    // The value is stored before the comparison, so it is replaced even when equal; a first
    // publish, even of null, always notifies.
    r2 existing = u.put(ctx, new r2(value));
    // Subscribers are only notified when the value actually changes
    if ((existing == null) || !Objects.equals(existing.r(), value)) {
      List<Consumer<?>> subs = c.getOrDefault(ctx, Collections.emptyList());
      subs.forEach(s -> ((Consumer) s).accept(value));
    }
  }

  @Override
  public Object r(long key, rS ctx) {
    r2 v = u.get(ctx);
    return v != null ? v.r() : null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public S r(char keyHigh, rS target, int keyMid, int keyLow, rS source, Function transform) {
    // keyHigh, keyMid and keyLow combine into one 64-bit key
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    return r(source, s -> {
      long publishKey = 135502157250274L ^ 0x2e26f4ea8566L;
      // The key is split back into char, middle and low parts with the inverse of the packing
      // above.
      r((char) (publishKey >>> 48), (int) (publishKey << 16 >>> 32), (int) (publishKey << 48 >>> 48), target, transform.apply(s));
    }, key ^ 0x3418cae410f3L);
  }

  @Override
  @SuppressWarnings("unchecked")
  public S r(
    long key,
    rS out,
    rS ctxA, rS ctxB,
    BiFunction merger
  ) {
    long subscribeKey = key ^ 0x1641d1aa550fL;
    // Whenever either input changes, merger gets (A, B) with the other side's stored value or
    // null, and its result is published to out.
    Consumer aHandler = a -> {
      long lambdaKey = 18387852733215L;
      long publishKey = lambdaKey ^ 0x45a2b876509bL;
      Object b = r(lambdaKey ^ 0x5d7848302cc2L, ctxB);
      r((char) (publishKey >>> 48), (int) (publishKey << 16 >>> 32), (int) (publishKey << 48 >>> 48), out, merger.apply(a, b));
    };
    Consumer bHandler = b -> {
      long lambdaKey = 12577493004440L;
      long publishKey = lambdaKey ^ 0x5e6b9418cb1cL;
      Object a = r(lambdaKey ^ 0x46b1645eb745L, ctxA);
      r((char) (publishKey >>> 48), (int) (publishKey << 16 >>> 32), (int) (publishKey << 48 >>> 48), out, merger.apply(a, b));
    };
    S first = r(ctxA, aHandler, subscribeKey);
    S second = r(ctxB, bHandler, subscribeKey);
    return () -> {
      // The subscription's release method is resolved by key
      try {
        Method method = xd.d(-6334288230415250355L, 128789322640134L);
        method.invoke(first, xd.d());
        Method method1 = xd.d(-6334288230415250355L, 128789322640134L);
        method1.invoke(second, xd.d());
      } catch (InvocationTargetException e) {
        throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  /**
   * Set to 0 by the static initializer.
   */
  public static void Z(int state) {
    Z = state;
  }

  public static int r_4() {
    return Z;
  }

  /**
   * Returns 38 while the static state is 0, otherwise 0.
   */
  public static int u_3() {
    if (r_4() == 0) {
      return 38;
    }
    return 0;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }
}
