/*
 * Implements ProjectContext as a keyed observable store. Each StringTable key has a current value
 * wrapped in a Holder and a list of Consumer listeners, kept in two HashMaps. The public methods
 * reach these maps through fields and methods that CodeWithMeReflection finds at run time from
 * numeric ids, not through direct calls. subscribe registers a listener, dispatch stores a value
 * and notifies listeners only when it differs from the stored one, and fetchValue reads it back.
 * subscribeBoth, subscribeMapped and subscribeCombined build on these to pair, transform or merge
 * keys. Every reflective call unwraps InvocationTargetException, so the callee's own exception
 * reaches the caller unchecked through rethrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.codewithme.ItemFactory;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * Per-key state lives in the instance maps below, while the string tables, the mode flag and the
 * helpers unwrap, fail, decode and rethrow are static and shared by every instance.
 */
public class ReflectiveBridge implements ProjectContext {

  /**
   * Holds the given ItemFactory. A null provider goes to fail(0), which always throws an
   * IllegalArgumentException, so no instance is ever built without a provider.
   */
  public ReflectiveBridge(@NotNull int hi, int mid, @NotNull ItemFactory provider, char lo) {
    // Packs three parts into one long: hi fills the top 32 bits, the low 16 bits of mid fill bits
    // 16 to 31, and the low 16 bits of lo fill bits 0 to 15. For example hi=1, mid=2, lo=3 gives
    // 0x0000000100020003.
    long id = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
    if (provider == null) {
      fail(0);
    }
    this.provider = provider;
  }

  /**
   * Reads an ItemFactory field of this object through a reflective lookup keyed by id. If id is
   * positive and the field is null, it first calls a static method found the same way with the
   * single argument 1, then returns the item, which may still be null.
   */
  @Override
  public @NotNull ItemFactory lookupProvider(long id) {
    try {
      try {
        ItemFactory item = (ItemFactory) CodeWithMeReflection.findField(-7800398822851099557L, id).get(this);
        // With id zero or negative the null check is skipped and null is returned quietly.
        if (id > 0L && item == null) {
          Object[] reportArgs = CodeWithMeReflection.args(1);
          Method report = CodeWithMeReflection.findMethod(-7800369653355242009L, id);
          try {
            // Passing null as the target works only because the looked-up method is static.
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            // Throws the exception raised inside the invoked method rather than the reflective
            // wrapper, so callers see the real cause.
            throw e.getTargetException();
          }
        }
        return item;
      } catch (IllegalArgumentException e0_) {
        // unwrap returns its argument unchanged, so this catch passes the same
        // IllegalArgumentException on.
        throw unwrap(e0_);
      }
    } catch (Throwable t) {
      // rethrow lets any Throwable, including checked ones, leave a method that declares none.
      throw rethrow(t);
    }
  }

  /**
   * Adds consumer to the listener list of key, creating the list on first use, and returns a
   * Subscription that takes this consumer out of that same list again.
   */
  @Override
  public Subscription subscribe(StringTable key, Consumer consumer, long id) {
    try {
      Object listenerMap = CodeWithMeReflection.findField(-2159313631980668080L, id).get(this);
      // The factory supplies a new CopyOnWriteArrayList for a key with no list yet. Because
      // iteration over such a list uses a snapshot, a listener added or removed during a dispatch
      // does not disturb the running loop.
      Object[] listArgs = CodeWithMeReflection.args(key, (Function<StringTable, List>) k -> new CopyOnWriteArrayList<>());
      Method listFor = CodeWithMeReflection.findMethod(-2159013353301802107L, id);
      Object created;
      try {
        created = listFor.invoke(listenerMap, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The list is kept in a local variable so the returned Subscription works on exactly this
      // list even if the map entry is later replaced.
      List list = (List) created;
      Object[] addArgs = CodeWithMeReflection.args(consumer);
      Method add = CodeWithMeReflection.findMethod(-2254773032099356175L, id);
      try {
        add.invoke(list, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // After registration, the stored Holder for the key is looked up so the listener can be
      // primed with the current value.
      Object holderMap = CodeWithMeReflection.findField(-2159209854172642795L, id).get(this);
      Object[] holderArgs = CodeWithMeReflection.args(key);
      Method holderFor = CodeWithMeReflection.findMethod(-2271731803532203635L, id);
      Object found;
      try {
        found = holderFor.invoke(holderMap, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Holder holder = (Holder) found;
      try {
        // a value that is already present is delivered to the new listener at once
        if (id > 0L && holder != null) {
          // The value field is read from the holder and passed as the consumer's only argument.
          // This happens only for a positive id and an existing holder, so a key that was never
          // dispatched delivers nothing here.
          Object[] currentArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(-2159128501508855676L, id).get(holder));
          Method accept = CodeWithMeReflection.findMethod(-2274811349263611743L, id);
          try {
            accept.invoke(consumer, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e0_) {
        throw unwrap(e0_);
      }
      // Closing the subscription invokes a method on the captured list with the consumer. It uses
      // a fixed id of its own instead of the caller's id.
      return () -> {
        try {
          Object[] removeArgs = CodeWithMeReflection.args(consumer);
          Method remove = CodeWithMeReflection.findMethod(-8078157140536185832L, 123286404369902L);
          try {
            remove.invoke(list, removeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Listens to two keys and delivers a Pair to consumer whenever either changes. The pair always
   * holds the value of key first and the value of key2 second, whichever key fired.
   */
  @Override
  public Subscription subscribeBoth(StringTable key, StringTable key2, Consumer consumer, long idBits) {
    try {
      // Both inner subscriptions receive this XOR-derived id, while the method lookups below use
      // the raw idBits.
      long id = idBits ^ 0xef8e2574631L;
      // Fires for key: fetches the current value of key2 through a call shaped like
      // fetchValue(long, key) and builds Pair(value, other).
      Consumer cb1 = value -> {
        try {
          long lambdaId = 68085393893040L;
          Object[] fetchArgs = CodeWithMeReflection.args(lambdaId ^ 0x12ad227f7a72L, key2);
          Method fetch = CodeWithMeReflection.findMethod(-6557469849382447345L, lambdaId);
          Object other;
          try {
            other = fetch.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = CodeWithMeReflection.args(new Pair<>(value, other));
          Method accept = CodeWithMeReflection.findMethod(-6357910509192425717L, lambdaId);
          try {
            accept.invoke(consumer, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // Fires for key2: fetches key's value and builds Pair(other, value), keeping key's value on
      // the left.
      Consumer cb2 = value -> {
        try {
          long lambdaId = 131008296507956L;
          Object[] fetchArgs = CodeWithMeReflection.args(lambdaId ^ 0x5867c13106f6L, key);
          Method fetch = CodeWithMeReflection.findMethod(-2847571147619832949L, lambdaId);
          Object other;
          try {
            other = fetch.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = CodeWithMeReflection.args(new Pair<>(other, value));
          Method accept = CodeWithMeReflection.findMethod(-2648010094786989169L, lambdaId);
          try {
            accept.invoke(consumer, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // The same looked-up method registers cb1 on key and then cb2 on key2. The order decides
      // which listener is primed first if the keys already hold values.
      Object[] firstArgs = CodeWithMeReflection.args(key, cb1, id);
      Method subscribeFirst = CodeWithMeReflection.findMethod(-6529215678358849606L, idBits);
      Subscription first;
      try {
        first = (Subscription) subscribeFirst.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = CodeWithMeReflection.args(key2, cb2, id);
      Method subscribeSecond = CodeWithMeReflection.findMethod(-6529215678358849606L, idBits);
      Subscription second;
      try {
        second = (Subscription) subscribeSecond.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Closing ends the first inner subscription before the second. If closing the first one
      // throws, the second is not closed.
      return () -> {
        try {
          Object[] firstCloseArgs = CodeWithMeReflection.noArgs();
          Method closeFirst = CodeWithMeReflection.findMethod(-4507358304151838625L, 108630821552742L);
          try {
            closeFirst.invoke(first, firstCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondCloseArgs = CodeWithMeReflection.noArgs();
          Method closeSecond = CodeWithMeReflection.findMethod(-4507358304151838625L, 108630821552742L);
          try {
            closeSecond.invoke(second, secondCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores value as the new current value of key and, unless it compares as unchanged against the
   * previous value, calls every listener of key with it in list order.
   */
  @Override
  public void dispatch(StringTable key, long id, Object value) {
    try {
      // If controlStrings returns null, each labeled break below leaves target holding the
      // previous Holder instead of the listener list.
      String[] markers = StringTable.controlStrings();
      Object holderMap = CodeWithMeReflection.findField(842041803293961138L, id).get(this);
      // The new Holder is stored before the comparison. A repeated value still replaces the stored
      // holder even though no listener is notified.
      Object[] putArgs = CodeWithMeReflection.args(key, new Holder(value));
      Method put = CodeWithMeReflection.findMethod(714881255404602515L, id);
      Object replaced;
      try {
        replaced = put.invoke(holderMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Holder previous = (Holder) replaced;
      Object target;
      try {
        resolve: {
          target = previous;
          if (markers == null) {
            break resolve;
          }
          // With no previous holder, as on the first dispatch for a key, the comparison is skipped
          // and listeners are always notified.
          if (target != null) {
            target = CodeWithMeReflection.findField(841687754302374179L, id).get(previous);
            if (markers == null) {
              break resolve;
            }
            Object[] compareArgs = CodeWithMeReflection.args(target, value);
            Method compare = CodeWithMeReflection.findMethod(651307411447805270L, id);
            boolean unchanged;
            try {
              // The static comparison receives the old value and the new one. Its Boolean result
              // is unboxed, so a null result would throw.
              unchanged = (Boolean) compare.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Returning here means dispatching the same value twice notifies listeners once. On
            // the second call only the holder is swapped.
            if (unchanged) {
              return;
            }
          }
          // the value is new or changed: collect the listeners of this key
          Object listenerMap = CodeWithMeReflection.findField(842148038632526583L, id).get(this);
          Object[] emptyArgs = CodeWithMeReflection.noArgs();
          // A result from a no-argument static method serves as the default when key has no
          // listener list yet, so dispatching to a key without subscribers notifies nobody instead
          // of failing.
          Method emptyList = CodeWithMeReflection.findMethod(656989184307505275L, id);
          Object fallback;
          try {
            fallback = emptyList.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = CodeWithMeReflection.args(key, fallback);
          Method lookup = CodeWithMeReflection.findMethod(841660693472405546L, id);
          try {
            target = lookup.invoke(listenerMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e0_) {
        throw unwrap(e0_);
      }
      ((List<Consumer>) target).forEach(listener -> {
        try {
          Object[] callArgs = CodeWithMeReflection.args(value);
          Method accept = CodeWithMeReflection.findMethod(-129687793382353156L, 94953469837127L);
          try {
            accept.invoke(listener, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the current value of key, or null when nothing has been dispatched for it.
   */
  @Override
  public Object fetchValue(long id, StringTable key) {
    try {
      Object holderMap = CodeWithMeReflection.findField(-2319083824417701939L, id).get(this);
      Object[] getArgs = CodeWithMeReflection.args(key);
      Method get = CodeWithMeReflection.findMethod(-2476653882764209067L, id);
      Object found;
      try {
        found = get.invoke(holderMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The holder, which may be null for an unknown key, is handed to a static wrapping method
      // instead of being dereferenced directly.
      Object[] wrapArgs = CodeWithMeReflection.args((Holder) found);
      Method wrap = CodeWithMeReflection.findMethod(-2407997444584101822L, id);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Holder::getValue pulls the raw value out of the wrapped holder.
      Object[] mapArgs = CodeWithMeReflection.args((Function<Holder<Object>, Object>) Holder::getValue);
      Method map = CodeWithMeReflection.findMethod(-2407888991955181052L, id);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The single null argument is the result when no holder was found.
      Object[] fallbackArgs = CodeWithMeReflection.args(null);
      Method orFallback = CodeWithMeReflection.findMethod(-2318845929628125275L, id);
      try {
        return orFallback.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Keeps key in step with key2: every value seen on key2 is passed through function and the
   * result is dispatched into key. Returns the Subscription on key2.
   */
  @Override
  public Subscription subscribeMapped(StringTable key, int hi, int mid, char lo, StringTable key2, Function function) {
    try {
      // Same packing as the constructor: hi in the upper 32 bits, the low 16 bits of mid and of lo
      // below it.
      long id = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      Consumer<Object> forwarder = value -> {
        try {
          long lambdaId = 22567389941079L;
          // The lambda uses its own fixed id, and the id passed on to the forwarded call is
          // derived by XOR from it.
          long dispatchId = lambdaId ^ 0x46c46cedc5eaL;
          Object[] applyArgs = CodeWithMeReflection.args(value);
          Method apply = CodeWithMeReflection.findMethod(-3682692653400231335L, lambdaId);
          Object mapped;
          try {
            mapped = apply.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Arguments follow the dispatch(key, id, value) order. A mapped value equal to the one
          // already stored for key therefore notifies no listeners of key.
          Object[] dispatchArgs = CodeWithMeReflection.args(key, dispatchId, mapped);
          Method forward = CodeWithMeReflection.findMethod(-3501753234670583691L, lambdaId);
          try {
            forward.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // The source subscription is registered with an id XOR-derived from the packed one. If key2
      // already holds a value, the forwarder may run at once and write into key before this method
      // returns.
      Object[] subscribeArgs = CodeWithMeReflection.args(key2, forwarder, id ^ 0x5a7ad5846550L);
      Method subscribeSource = CodeWithMeReflection.findMethod(-8790247549264898853L, id);
      try {
        return (Subscription) subscribeSource.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Keeps key equal to function applied to the current values of key2 and key3, recomputing
   * whenever either source changes.
   */
  @Override
  public Subscription subscribeCombined(StringTable key, long idBits, StringTable key2, StringTable key3, BiFunction function) {
    try {
      // This XOR-derived id goes to both inner subscriptions, while the method lookups use idBits.
      long id = idBits ^ 0x1464171a72c1L;
      // Fires for key2: fetches key3's value, applies function(value, other) and dispatches the
      // result into key.
      Consumer firstListener = value -> {
        try {
          long lambdaId = 126640081326931L;
          long fetchId = lambdaId ^ 0x5c6ccec70f91L;
          long dispatchId = lambdaId ^ 0x216fbca0dbeeL;
          Object[] fetchArgs = CodeWithMeReflection.args(fetchId, key3);
          Method fetch = CodeWithMeReflection.findMethod(-3378718779524390164L, lambdaId);
          Object other;
          try {
            other = fetch.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = CodeWithMeReflection.args(value, other);
          Method apply = CodeWithMeReflection.findMethod(-3438642823957764613L, lambdaId);
          Object combined;
          try {
            combined = apply.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = CodeWithMeReflection.args(key, dispatchId, combined);
          Method forward = CodeWithMeReflection.findMethod(-3358803137276174735L, lambdaId);
          try {
            forward.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // Fires for key3: fetches key2's value and applies function(other, value), so function
      // always sees key2's value first and key3's second.
      Consumer secondListener = value -> {
        try {
          long lambdaId = 114680942911620L;
          long fetchId = lambdaId ^ 0x470c4315bc46L;
          long dispatchId = lambdaId ^ 0x3a0f31726839L;
          Object[] fetchArgs = CodeWithMeReflection.args(fetchId, key2);
          Method fetch = CodeWithMeReflection.findMethod(7118918100062523707L, lambdaId);
          Object other;
          try {
            other = fetch.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = CodeWithMeReflection.args(other, value);
          Method apply = CodeWithMeReflection.findMethod(7174348497852798508L, lambdaId);
          Object combined;
          try {
            combined = apply.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = CodeWithMeReflection.args(key, dispatchId, combined);
          Method forward = CodeWithMeReflection.findMethod(7112372620615298470L, lambdaId);
          try {
            forward.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // key2 is registered before key3, so when both already hold values the first priming call
      // sees key3's current value, possibly null.
      Object[] firstArgs = CodeWithMeReflection.args(key2, firstListener, id);
      Method subscribeFirst = CodeWithMeReflection.findMethod(-7956863885933329590L, idBits);
      Subscription first;
      try {
        first = (Subscription) subscribeFirst.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = CodeWithMeReflection.args(key3, secondListener, id);
      Method subscribeSecond = CodeWithMeReflection.findMethod(-7956863885933329590L, idBits);
      Subscription second;
      try {
        second = (Subscription) subscribeSecond.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Ends both source subscriptions in registration order. Values already written into key stay
      // stored.
      return () -> {
        try {
          Object[] firstCloseArgs = CodeWithMeReflection.noArgs();
          Method closeFirst = CodeWithMeReflection.findMethod(-4589460499115777693L, 55739005322074L);
          try {
            closeFirst.invoke(first, firstCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondCloseArgs = CodeWithMeReflection.noArgs();
          Method closeSecond = CodeWithMeReflection.findMethod(-4589460499115777693L, 55739005322074L);
          try {
            closeSecond.invoke(second, secondCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  /**
   * Listener lists per key. These are plain HashMaps with no locking of their own.
   */
  private final Map<StringTable<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Current value per key. A key absent here has never been dispatched.
   */
  private final Map<StringTable<?>, Holder<?>> holders = new HashMap<>();

  /**
   * Static mode shared by all instances. The static initializer sets it to 44.
   */
  private static int mode;

  public static void setMode(int value) { mode = value; }
  public static int getMode() { return mode; }

  /**
   * Returns its argument unchanged. Catch blocks rethrow its result, so the original exception
   * passes through.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns 0x11 only when mode is 0 and 0 otherwise. After the initializer's setMode(44), it
   * returns 0 until setMode(0) is called.
   */
  public static int modeCode() { int current = getMode();
    try { if (current == 0) return 0x11; return 0; } catch (IllegalArgumentException e) { throw unwrap(e); } }

  /**
   * Builds a formatted message from strings in the encoded table and throws it. It never returns
   * normally: code 1 gives an IllegalStateException and any other code an
   * IllegalArgumentException.
   */
  private static void fail(int code) {
    long _key = 87229706956700L;
    String[] markers = StringTable.controlStrings();
    String pattern;
    try {
      if (code == 1) {
        pattern = decode(-1078837170 - (-8190), 1078837170 - 15083, (int) _key);
      } else {
        pattern = decode(-1078837170 - (-8191), 1078837170 + 2636, (int) _key);
      }
    } catch (IllegalArgumentException e0_) {
      throw unwrap(e0_);
    }
    // With non-null control strings, code 1 needs two format arguments and other codes need three,
    // matching the slots filled below.
    int size;
    if (markers == null) {
      size = code;
    } else if (code == 1) {
      size = 2;
    } else {
      size = 3;
    }
    Object[] args = new Object[size];
    try {
      if (markers != null) {
        if (code == 1) {
          args[0] = decode(-1078837170 - (-8192), 1078837170 + 5676, (int) _key);
        } else {
          args[0] = decode(-1078837170 - (-8193), 1078837170 + 5024, (int) _key);
        }
      }
      if (code == 1) {
        args[1] = decode(-1078837170 - (-8186), -1078837170 - (-14497), (int) _key);
      } else {
        args[1] = decode(-1078837170 - (-8187), -1078837170 - 5477, (int) _key);
        if (markers == null) {
          args[1] = decode(-1078837170 - (-8186), -1078837170 - (-14497), (int) _key);
        }
      }
      if (code != 1) {
        args[2] = decode(-1078837170 - (-8189), -1078837170 - 9749, (int) _key);
      }
    } catch (IllegalArgumentException e0_) {
      throw unwrap(e0_);
    }
    RuntimeException error;
    // String.format fills the pattern's placeholders in array order.
    String message = String.format(pattern, args);
    if (code == 1) {
      error = new IllegalStateException(message);
    } else {
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  /**
   * Raw table filled once by the static initializer. Entries stay encoded until decode is asked
   * for them.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded entries, indexed the same way as encodedStrings and filled lazily by decode.
   */
  private static final String[] decodedStrings;

  /**
   * Set once in the constructor and never null afterwards, since the constructor rejects null.
   */
  private final @NotNull ItemFactory provider;

  // Builds the encoded string table from two packed sections, each chunk prefixed by its length
  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk. The length of each later chunk is read from the character that
    // follows the previous chunk.
    char chunkLength = '>';
    setMode(44);
    // Seed for the first section. The second section switches to 110.
    int seed = 83;
    boolean lastSection = false;
    int pos = -1;
    while (true) {
      pos++;
      // pos was advanced past the length character, so this takes exactly chunkLength characters.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk position. For example index 8 gives 8 % 7 =
        // 1, mask 124, and with seed 83 each such character is XORed with 83 ^ 124 = 47.
        switch (index % 7) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 124;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 2;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 23;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning the result makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // If data remains in this section, the character at pos becomes the next chunk length and
      // the loop continues.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // Both sections are done, so the table is complete.
      if (lastSection) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second section starts with a chunk length of 9, seed 110 and pos reset so the same
      // chunk loop can run again.
      chunkLength = '\t';
      pos = -1;
      seed = 110;
      lastSection = true;
    }
    encodedStrings = strings;
    // Created empty, so every entry is decoded on its first request.
    decodedStrings = new String[7];
  }

  // Decodes one entry of the string table on first use and caches it
  private static String decode(int encoded, int baseConst, int salt) {
    // The slot is chosen by XORing encoded with salt and 0xfd1, keeping the low 16 bits.
    int slot = (encoded ^ salt ^ 0xfd1) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a shift from a fixed 256-entry lookup.
      switch (chars[0] & 0xff) {
        case 0: shift = 1; break;
        case 1: shift = 210; break;
        case 2: shift = 78; break;
        case 3: shift = 146; break;
        case 4: shift = 15; break;
        case 5: shift = 121; break;
        case 6: shift = 3; break;
        case 7: shift = 56; break;
        case 8: shift = 0; break;
        case 9: shift = 186; break;
        case 10: shift = 30; break;
        case 11: shift = 147; break;
        case 12: shift = 225; break;
        case 13: shift = 109; break;
        case 14: shift = 170; break;
        case 15: shift = 252; break;
        case 16: shift = 206; break;
        case 17: shift = 107; break;
        case 18: shift = 75; break;
        case 19: shift = 209; break;
        case 20: shift = 74; break;
        case 21: shift = 14; break;
        case 22: shift = 197; break;
        case 23: shift = 199; break;
        case 24: shift = 165; break;
        case 25: shift = 216; break;
        case 26: shift = 89; break;
        case 27: shift = 11; break;
        case 28: shift = 136; break;
        case 29: shift = 233; break;
        case 30: shift = 31; break;
        case 31: shift = 198; break;
        case 32: shift = 183; break;
        case 33: shift = 194; break;
        case 34: shift = 230; break;
        case 35: shift = 184; break;
        case 36: shift = 114; break;
        case 37: shift = 77; break;
        case 38: shift = 53; break;
        case 39: shift = 22; break;
        case 40: shift = 79; break;
        case 41: shift = 12; break;
        case 42: shift = 217; break;
        case 43: shift = 55; break;
        case 44: shift = 138; break;
        case 45: shift = 238; break;
        case 46: shift = 244; break;
        case 47: shift = 203; break;
        case 48: shift = 185; break;
        case 49: shift = 110; break;
        case 50: shift = 82; break;
        case 51: shift = 153; break;
        case 52: shift = 226; break;
        case 53: shift = 168; break;
        case 54: shift = 122; break;
        case 55: shift = 180; break;
        case 56: shift = 208; break;
        case 57: shift = 34; break;
        case 58: shift = 167; break;
        case 59: shift = 32; break;
        case 60: shift = 224; break;
        case 61: shift = 248; break;
        case 62: shift = 87; break;
        case 63: shift = 235; break;
        case 64: shift = 40; break;
        case 65: shift = 83; break;
        case 66: shift = 71; break;
        case 67: shift = 116; break;
        case 68: shift = 178; break;
        case 69: shift = 243; break;
        case 70: shift = 221; break;
        case 71: shift = 249; break;
        case 72: shift = 113; break;
        case 73: shift = 45; break;
        case 74: shift = 37; break;
        case 75: shift = 163; break;
        case 76: shift = 58; break;
        case 77: shift = 106; break;
        case 78: shift = 246; break;
        case 79: shift = 175; break;
        case 80: shift = 68; break;
        case 81: shift = 213; break;
        case 82: shift = 49; break;
        case 83: shift = 232; break;
        case 84: shift = 191; break;
        case 85: shift = 98; break;
        case 86: shift = 104; break;
        case 87: shift = 166; break;
        case 88: shift = 84; break;
        case 89: shift = 135; break;
        case 90: shift = 192; break;
        case 91: shift = 179; break;
        case 92: shift = 80; break;
        case 93: shift = 35; break;
        case 94: shift = 241; break;
        case 95: shift = 204; break;
        case 96: shift = 63; break;
        case 97: shift = 222; break;
        case 98: shift = 73; break;
        case 99: shift = 2; break;
        case 100: shift = 150; break;
        case 101: shift = 144; break;
        case 102: shift = 189; break;
        case 103: shift = 95; break;
        case 104: shift = 44; break;
        case 105: shift = 90; break;
        case 106: shift = 193; break;
        case 107: shift = 9; break;
        case 108: shift = 139; break;
        case 109: shift = 149; break;
        case 110: shift = 102; break;
        case 111: shift = 201; break;
        case 112: shift = 169; break;
        case 113: shift = 132; break;
        case 114: shift = 129; break;
        case 115: shift = 162; break;
        case 116: shift = 118; break;
        case 117: shift = 42; break;
        case 118: shift = 133; break;
        case 119: shift = 130; break;
        case 120: shift = 119; break;
        case 121: shift = 117; break;
        case 122: shift = 7; break;
        case 123: shift = 127; break;
        case 124: shift = 51; break;
        case 125: shift = 171; break;
        case 126: shift = 137; break;
        case 127: shift = 8; break;
        case 128: shift = 62; break;
        case 129: shift = 245; break;
        case 130: shift = 92; break;
        case 131: shift = 228; break;
        case 132: shift = 187; break;
        case 133: shift = 81; break;
        case 134: shift = 161; break;
        case 135: shift = 182; break;
        case 136: shift = 100; break;
        case 137: shift = 229; break;
        case 138: shift = 67; break;
        case 139: shift = 141; break;
        case 140: shift = 236; break;
        case 141: shift = 27; break;
        case 142: shift = 20; break;
        case 143: shift = 96; break;
        case 144: shift = 250; break;
        case 145: shift = 70; break;
        case 146: shift = 131; break;
        case 147: shift = 65; break;
        case 148: shift = 237; break;
        case 149: shift = 188; break;
        case 150: shift = 61; break;
        case 151: shift = 148; break;
        case 152: shift = 17; break;
        case 153: shift = 223; break;
        case 154: shift = 255; break;
        case 155: shift = 134; break;
        case 156: shift = 38; break;
        case 157: shift = 158; break;
        case 158: shift = 247; break;
        case 159: shift = 151; break;
        case 160: shift = 159; break;
        case 161: shift = 200; break;
        case 162: shift = 88; break;
        case 163: shift = 211; break;
        case 164: shift = 195; break;
        case 165: shift = 172; break;
        case 166: shift = 154; break;
        case 167: shift = 28; break;
        case 168: shift = 48; break;
        case 169: shift = 6; break;
        case 170: shift = 24; break;
        case 171: shift = 52; break;
        case 172: shift = 29; break;
        case 173: shift = 123; break;
        case 174: shift = 125; break;
        case 175: shift = 142; break;
        case 176: shift = 36; break;
        case 177: shift = 72; break;
        case 178: shift = 227; break;
        case 179: shift = 140; break;
        case 180: shift = 47; break;
        case 181: shift = 205; break;
        case 182: shift = 25; break;
        case 183: shift = 4; break;
        case 184: shift = 66; break;
        case 185: shift = 155; break;
        case 186: shift = 33; break;
        case 187: shift = 16; break;
        case 188: shift = 97; break;
        case 189: shift = 86; break;
        case 190: shift = 156; break;
        case 191: shift = 176; break;
        case 192: shift = 254; break;
        case 193: shift = 21; break;
        case 194: shift = 212; break;
        case 195: shift = 13; break;
        case 196: shift = 54; break;
        case 197: shift = 23; break;
        case 198: shift = 202; break;
        case 199: shift = 242; break;
        case 200: shift = 57; break;
        case 201: shift = 218; break;
        case 202: shift = 60; break;
        case 203: shift = 124; break;
        case 204: shift = 41; break;
        case 205: shift = 160; break;
        case 206: shift = 143; break;
        case 207: shift = 91; break;
        case 208: shift = 99; break;
        case 209: shift = 5; break;
        case 210: shift = 76; break;
        case 211: shift = 215; break;
        case 212: shift = 190; break;
        case 213: shift = 10; break;
        case 214: shift = 164; break;
        case 215: shift = 103; break;
        case 216: shift = 239; break;
        case 217: shift = 93; break;
        case 218: shift = 145; break;
        case 219: shift = 196; break;
        case 220: shift = 111; break;
        case 221: shift = 112; break;
        case 222: shift = 39; break;
        case 223: shift = 46; break;
        case 224: shift = 207; break;
        case 225: shift = 177; break;
        case 226: shift = 231; break;
        case 227: shift = 94; break;
        case 228: shift = 174; break;
        case 229: shift = 120; break;
        case 230: shift = 128; break;
        case 231: shift = 220; break;
        case 232: shift = 64; break;
        case 233: shift = 115; break;
        case 234: shift = 253; break;
        case 235: shift = 85; break;
        case 236: shift = 26; break;
        case 237: shift = 105; break;
        case 238: shift = 234; break;
        case 239: shift = 69; break;
        case 240: shift = 50; break;
        case 241: shift = 126; break;
        case 242: shift = 19; break;
        case 243: shift = 181; break;
        case 244: shift = 101; break;
        case 245: shift = 59; break;
        case 246: shift = 157; break;
        case 247: shift = 240; break;
        case 248: shift = 108; break;
        case 249: shift = 18; break;
        case 250: shift = 43; break;
        case 251: shift = 251; break;
        case 252: shift = 173; break;
        case 253: shift = 214; break;
        case 254: shift = 152; break;
        default: shift = 219; break;
      }
      int mixed = baseConst ^ salt;
      // Both keys are taken modulo 256. For example a low byte of 5 with a shift of 9 gives -4,
      // corrected to 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from bits 8 to 15 of mixed, minus the same shift.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        char ch = chars[k];
        if (k % 2 == 0) {
          chars[k] = (char) (ch ^ evenKey);
          // Even and odd positions use separate running keys. After each character its key is
          // rotated right by 3 within 8 bits and XORed with the decoded character, so a key of
          // 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // The result is cached and interned, so later calls for the same slot return the same
      // String.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Sneaky throw: at call sites T is inferred as RuntimeException, and the erased cast never
   * fails. The original Throwable propagates unchanged without a throws clause. Writing "throw
   * rethrow(t)" tells the compiler that execution cannot continue past the call.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
