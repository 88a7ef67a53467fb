/*
 * Implements a publish/subscribe bus that is keyed by `Argument` and that makes nearly every call
 * through methods and fields looked up by `ReflectionHelper` from a long key. `publish` stores
 * each value in a `Handle` and hands it to the registered consumers, and `lookup` reads the stored
 * value back. `subscribe` adds a consumer and returns a `Pipeline` that removes it again.
 * `subscribePairs`, `subscribeMapped` and `subscribeCombined` are built from `subscribe`, `lookup`
 * and `publish`, so derived arguments update whenever their sources change. Several call keys
 * travel as a char/char/int triple and are packed back into a long on the receiving side.
 */
package com.intellij.ide.action.runner;

import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.dialogs.ActionContext;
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

public class ReflectiveMessageBus implements EditorHost {
  
  /**
   * Stored by the constructor; `getRegistry` does not read this field directly but reads a
   * reflectively resolved field instead.
   */
  @NotNull
  private final ActionContext context;
  
  /**
   * Per-argument consumer lists; the factory in `subscribe` creates each missing entry as a
   * `CopyOnWriteArrayList`.
   */
  private final Map<Argument<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Latest published value per argument, wrapped in a `Handle`.
   */
  private final Map<Argument<?>, Handle<?>> handles = new HashMap<>();

  /**
   * Set to true by the static initializer when the class loads, and never reset in this class.
   */
  private static boolean initialized;

  static {
    setInitialized(true);
  }

  public ReflectiveMessageBus(
          @NotNull ActionContext context, long key
  ) {
    super();
    this.context = context;
  }
  
  @Override
  @NotNull
  public ActionContext getRegistry(long key) {
    // Any `Throwable`, checked or not, leaves through `rethrow`, so the method declares no checked
    // exceptions.
    try {
      try {
        // The field is resolved from a constant plus the caller's key, read from this instance,
        // and cast to `ActionContext`.
        ActionContext registry = (ActionContext) ReflectionHelper.field(-1323230107192500032L, key).get(this);
        return registry;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Pipeline subscribe(Argument type, long key, Consumer listener) {
    try {
      // Each step resolves a field or method from a constant plus `key` and invokes it, unwrapping
      // `InvocationTargetException` so the callee's own exception propagates.
      Object listenerMap = ReflectionHelper.field(4373319644242341481L, key).get(this);
      // The argument array pairs `type` with a factory that ignores its input and returns a fresh
      // `CopyOnWriteArrayList`, so the call on the map gets a list to hold this argument's
      // consumers.
      Object[] computeArgs = ReflectionHelper.args(type, (Function<Argument, List>) ignored -> new CopyOnWriteArrayList<>());
      Method computeMethod = ReflectionHelper.method(4372997193498198487L, key);
      Object computed;
      try {
        computed = computeMethod.invoke(listenerMap, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The list from the previous call is kept in `list` and is the same instance the returned
      // `Pipeline` removes from later.
      List list = (List) computed;
      Object[] addArgs = ReflectionHelper.args(listener);
      Method addMethod = ReflectionHelper.method(4468695736169526647L, key);
      try {
        addMethod.invoke(list, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Looks up the stored `Handle` for `type`; a null result means nothing has been published
      // for it yet.
      Object handleMap = ReflectionHelper.field(4373509389661061002L, key).get(this);
      Object[] getArgs = ReflectionHelper.args(type);
      Method getMethod = ReflectionHelper.method(4502169558757430460L, key);
      Object found;
      try {
        found = getMethod.invoke(handleMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Handle handle = (Handle) found;
      try {
        // a late subscriber immediately receives the last published value
        if (key > 0L && handle != null) {
          // The argument passed to the listener is a field read from the handle.
          Object[] acceptArgs = ReflectionHelper.args(ReflectionHelper.field(4373418276113212884L, key).get(handle));
          Method acceptMethod = ReflectionHelper.method(4491417274542666868L, key);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The returned `Pipeline` removes exactly this listener from the captured list and uses its
      // own fixed key for the method lookup instead of the caller's `key`.
      return () -> {
        try {
          long lambdaKey = 5003371888561L;
          Object[] removeArgs = ReflectionHelper.args(listener);
          Method removeMethod = ReflectionHelper.method(4496892177347841336L, lambdaKey);
          try {
            removeMethod.invoke(list, removeArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Pipeline subscribePairs(Argument a, Argument b, Consumer listener, long key) {
    try {
      // Both inner subscriptions share this key, derived by XOR with a constant; the lambdas
      // derive their own keys the same way from fixed values.
      long subscribeKey = key ^ 0x4bfa4fd79373L;
      // Fires when `a` changes, looks up `b`'s current value through a reflectively invoked method
      // on this, and sends the pair (new `a`, current `b`) to the listener.
      Consumer consumerA = value -> {
        try {
          long lambdaKey = 42581386735101L;
          long lookupKey = lambdaKey ^ 0x12532cb267d5L;
          // Splits `lookupKey` into the char/char/int layout that `lookup` packs back together;
          // for example, a key of 0x0001_0002_0000_0003 becomes high 1, middle 2, low 3.
          Object[] lookupArgs = ReflectionHelper.args((char) (int) (lookupKey >>> 48), b, (char) (int) (lookupKey << 16 >>> 48),
                  (int) (lookupKey << 32 >>> 32));
          Method lookupMethod = ReflectionHelper.method(3418210135105972224L, lambdaKey);
          Object other;
          try {
            other = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] acceptArgs = ReflectionHelper.args(new Pair(value, other));
          Method acceptMethod = ReflectionHelper.method(3171939669453252132L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Mirror of `consumerA` for `b`; it builds the `Pair` as (current `a`, new `b`), so the
      // listener always sees `a` first whichever side fired.
      Consumer consumerB = value -> {
        try {
          long lambdaKey = 104997439129266L;
          long lookupKey = lambdaKey ^ 0x6b97f3d38c9aL;
          Object[] lookupArgs = ReflectionHelper.args((char) (int) (lookupKey >>> 48), a, (char) (int) (lookupKey << 16 >>> 48),
                  (int) (lookupKey << 32 >>> 32));
          Method lookupMethod = ReflectionHelper.method(-4314283768710937777L, lambdaKey);
          Object other;
          try {
            other = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] acceptArgs = ReflectionHelper.args(new Pair(other, value));
          Method acceptMethod = ReflectionHelper.method(-4086023158562632341L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };

      // Subscribes `consumerA` to `a` first and `consumerB` to `b` second; if the second call
      // throws, the first subscription is not disposed here.
      Object[] firstArgs = ReflectionHelper.args(a, subscribeKey, consumerA);
      Method firstMethod = ReflectionHelper.method(-5884537879472011927L, key);
      Pipeline subscription;
      try {
        subscription = (Pipeline) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Pipeline subA = subscription;
      Object[] secondArgs = ReflectionHelper.args(b, subscribeKey, consumerB);
      Method secondMethod = ReflectionHelper.method(-5884537879472011927L, key);
      Pipeline subB;
      try {
        subB = (Pipeline) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      
      // Disposes the `a` subscription, then the `b` subscription; if the first disposal throws,
      // the second is not reached.
      return () -> {
        try {
          long lambdaKey = 81778063614586L;
          Object[] disposeArgs = ReflectionHelper.noArgs();
          Method disposeMethod = ReflectionHelper.method(-6817283120183229891L, lambdaKey);
          try {
            disposeMethod.invoke(subA, disposeArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] disposeOtherArgs = ReflectionHelper.noArgs();
          Method disposeOtherMethod = ReflectionHelper.method(-6817283120183229891L, lambdaKey);
          try {
            disposeOtherMethod.invoke(subB, disposeOtherArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  @Override
  public void publish(char keyHigh, Argument argument, Object value, char keyMiddle, int keyLow) {
    try {
      // reassemble the call key from its parts
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // Any non-zero flag skips the comparison and listener lookup below and jumps straight to
      // iteration with `current` holding the replaced handle.
      int flag = Argument.flag();
      Object handleMap = ReflectionHelper.field(8175367121005146703L, key).get(this);
      // The new value is stored before any comparison, so `lookup` sees it even when publish
      // returns early as unchanged.
      Object[] putArgs = ReflectionHelper.args(argument, new Handle(value));
      Method putMethod = ReflectionHelper.method(8291433086843432484L, key);
      Object replaced;
      try {
        replaced = putMethod.invoke(handleMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Handle previous = (Handle) replaced;
      int state = flag;
      Object current;
      // The labeled blocks route control: `break resolved` goes to listener iteration with
      // `current` set, `break changed` goes to fetching the listener list, and the rethrow blocks
      // funnel an `IllegalArgumentException` out through `unwrap`.
      resolved: {
        IllegalArgumentException error;
        changed: {
          IllegalArgumentException outerError;
          rethrowOuter: {
            IllegalArgumentException innerError;
            rethrowInner: {
              try {
                current = previous;
                if (state != 0) {
                  break resolved;
                }
                // With no earlier handle this is the first value for the argument, so the
                // comparison is skipped and listeners are fetched directly.
                if (current == null) {
                  break changed;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw unwrap(caught);
                } catch (IllegalArgumentException rethrown) {
                  innerError = rethrown;
                  break rethrowInner;
                }
              }
              try {
                try {
                  // Reads a field from the replaced handle so it can be compared with the new
                  // value.
                  current = ReflectionHelper.field(8175421229114828817L, key).get(previous);
                  if (state != 0) {
                    break resolved;
                  }
                } catch (IllegalArgumentException caught) {
                  innerError = caught;
                  break rethrowInner;
                }
                // an unchanged value is not published again
                Object[] compareArgs = ReflectionHelper.args(current, value);
                Method compareMethod = ReflectionHelper.method(8342080938059963082L, key);
                boolean unchanged;
                try {
                  // A static method resolved from the key decides equality; a true result makes
                  // `publish` return without notifying anyone.
                  unchanged = (Boolean) compareMethod.invoke(null, compareArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                if (!unchanged) {
                  break changed;
                }
                return;
              } catch (IllegalArgumentException caught) {
                outerError = caught;
                break rethrowOuter;
              }
            }
            try {
              throw unwrap(innerError);
            } catch (IllegalArgumentException caught) {
              outerError = caught;
            }
          }
          try {
            throw unwrap(outerError);
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw unwrap(error);
          }
        }
        try {
          // Fetches this argument's consumer list from a map field, passing a value produced by a
          // no-argument static call as the second argument; the result becomes `current` for the
          // iteration below.
          Object listenerMap = ReflectionHelper.field(8175240043983741868L, key).get(this);
          Object[] fallbackArgs = ReflectionHelper.noArgs();
          Method fallbackMethod = ReflectionHelper.method(8343895897781189022L, key);
          Object fallback;
          try {
            fallback = fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] listenersArgs = ReflectionHelper.args(argument, fallback);
          Method listenersMethod = ReflectionHelper.method(8175472429031952040L, key);
          try {
            current = listenersMethod.invoke(listenerMap, listenersArgs);
            break resolved;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          error = caught;
        }
        // Reached only when fetching the listener list failed with `IllegalArgumentException`;
        // that same exception is rethrown.
        throw unwrap(error);
      }
      ((List) current).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 68539076853776L;
          Object[] acceptArgs = ReflectionHelper.args(value);
          Method acceptMethod = ReflectionHelper.method(4749580983097969609L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Object lookup(char keyHigh, Argument argument, char keyMiddle, int keyLow) {
    try {
      // Same bit packing as in `publish`, producing the key for all lookups below.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object handleMap = ReflectionHelper.field(5274990224445229583L, key).get(this);
      Object[] getArgs = ReflectionHelper.args(argument);
      Method getMethod = ReflectionHelper.method(5476306139084890425L, key);
      Object found;
      try {
        // Gets the stored `Handle` for `argument`; it can be null when nothing has been published.
        found = getMethod.invoke(handleMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handle, possibly null, is passed to a static method resolved from the key; the result
      // is then mapped through `Handle::getValue`.
      Object[] wrapArgs = ReflectionHelper.args((Handle) found);
      Method wrapMethod = ReflectionHelper.method(5238453651465771967L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<Handle<Object>, Object>) Handle::getValue);
      Method mapMethod = ReflectionHelper.method(5238462979203560320L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last call receives a single null argument, and its result is the value of `lookup`.
      Object[] fallbackArgs = ReflectionHelper.args(null);
      Method fallbackMethod = ReflectionHelper.method(5256220455330823715L, key);
      try {
        return fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Pipeline subscribeMapped(Argument to, Argument from, long key, Function transformer) {
    try {
      // Subscribes to `from` with a key derived from `key` by XOR; each value received is
      // transformed and published under `to`.
      Object[] subscribeArgs = ReflectionHelper.args(from, key ^ 0x7a820acf4aafL, (Consumer<Object>) value -> {
        try {
          long lambdaKey = 43955813851420L;
          long publishKey = lambdaKey ^ 0x29aef42bd374L;
          // Splits the publish key into the char/char/int parts that `publish` expects and packs
          // back into a long.
          int high = (int) (publishKey >>> 48);
          int middle = (int) (publishKey << 16 >>> 48);
          int low = (int) (publishKey << 32 >>> 32);
          char highChar = (char) high;
          Object[] applyArgs = ReflectionHelper.args(value);
          Method applyMethod = ReflectionHelper.method(-6889996790307721436L, lambdaKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(transformer, applyArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          // Calls `publish` reflectively on this, so the unchanged-value check in `publish` also
          // applies to mapped results.
          Object[] publishArgs = ReflectionHelper.args(highChar, to, mapped, (char) middle, low);
          Method publishMethod = ReflectionHelper.method(-6689657602566879391L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method subscribeMethod = ReflectionHelper.method(8613656012855270581L, key);
      try {
        return (Pipeline) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Pipeline subscribeCombined(Argument destination, long key, Argument from, Argument third, BiFunction transformer) {
    try {
      // Shared key for both inner subscriptions, derived from `key` by XOR with a constant.
      long subscribeKey = key ^ 0x4ef67975accaL;
      // Fires when `from` changes, reads the current `third` value with `lookup`, and publishes
      // `transformer(value, other)` to `destination`.
      Consumer consumerA = value -> {
        try {
          long lambdaKey = 129659217805340L;
          long lookupKey = lambdaKey ^ 0x4105cf42ca34L;
          int lookupHigh = (int) (lookupKey >>> 48);
          int lookupMiddle = (int) (lookupKey << 16 >>> 48);
          int lookupLow = (int) (lookupKey << 32 >>> 32);
          long publishKey = lambdaKey ^ 0x7bb8151ef274L;
          int publishHigh = (int) (publishKey >>> 48);
          int publishMiddle = (int) (publishKey << 16 >>> 48);
          int publishLow = (int) (publishKey << 32 >>> 32);
          // The lookup and publish keys are split separately, each derived by XOR from this
          // lambda's own constant.
          Object[] lookupArgs = ReflectionHelper.args((char) lookupHigh, third, (char) lookupMiddle, lookupLow);
          Method lookupMethod = ReflectionHelper.method(-9039077021613750815L, lambdaKey);
          Object lookedUp;
          try {
            lookedUp = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object other = lookedUp;
          char publishHighChar = (char) publishHigh;
          // Argument order is (from value, third value), matching the order that `consumerB` uses.
          Object[] applyArgs = ReflectionHelper.args(value, other);
          Method applyMethod = ReflectionHelper.method(-9006649921706442589L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(transformer, applyArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] publishArgs = ReflectionHelper.args(publishHighChar, destination, result, (char) publishMiddle, publishLow);
          Method publishMethod = ReflectionHelper.method(-9067472504557689247L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Fires when `third` changes, reads the current `from` value with `lookup`, and calls
      // `transformer(other, value)` so `from` stays the first argument.
      Consumer consumerB = value -> {
        try {
          long lambdaKey = 55074390206922L;
          long lookupKey = lambdaKey ^ 0x6fe6daaa3e2L;
          int lookupHigh = (int) (lookupKey >>> 48);
          int lookupMiddle = (int) (lookupKey << 16 >>> 48);
          int lookupLow = (int) (lookupKey << 32 >>> 32);
          long publishKey = lambdaKey ^ 0x3c43b7f69ba2L;
          int publishHigh = (int) (publishKey >>> 48);
          int publishMiddle = (int) (publishKey << 16 >>> 48);
          int publishLow = (int) (publishKey << 32 >>> 32);
          Object[] lookupArgs = ReflectionHelper.args((char) lookupHigh, from, (char) lookupMiddle, lookupLow);
          Method lookupMethod = ReflectionHelper.method(-1488166256413938633L, lambdaKey);
          Object lookedUp;
          try {
            lookedUp = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object other = lookedUp;
          char publishHighChar = (char) publishHigh;
          Object[] applyArgs = ReflectionHelper.args(other, value);
          Method applyMethod = ReflectionHelper.method(-1524551597813978763L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(transformer, applyArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] publishArgs = ReflectionHelper.args(publishHighChar, destination, result, (char) publishMiddle, publishLow);
          Method publishMethod = ReflectionHelper.method(-1441263791200284745L, lambdaKey);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };

      // Subscribes `consumerA` to `from` first, then `consumerB` to `third`, both with the shared
      // key.
      Object[] firstArgs = ReflectionHelper.args(from, subscribeKey, consumerA);
      Method firstMethod = ReflectionHelper.method(-7931702103978820912L, key);
      Pipeline subscription;
      try {
        subscription = (Pipeline) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Pipeline subA = subscription;
      Object[] secondArgs = ReflectionHelper.args(third, subscribeKey, consumerB);
      Method secondMethod = ReflectionHelper.method(-7931702103978820912L, key);
      Pipeline subB;
      try {
        subB = (Pipeline) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      
      // Disposes the `from` subscription, then the `third` subscription; an exception in the first
      // stops the second.
      return () -> {
        try {
          long lambdaKey = 97260567536417L;
          Object[] disposeArgs = ReflectionHelper.noArgs();
          Method disposeMethod = ReflectionHelper.method(2323636450543584102L, lambdaKey);
          try {
            disposeMethod.invoke(subA, disposeArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] disposeOtherArgs = ReflectionHelper.noArgs();
          Method disposeOtherMethod = ReflectionHelper.method(2323636450543584102L, lambdaKey);
          try {
            disposeOtherMethod.invoke(subB, disposeOtherArgs);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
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
   * Writes the static flag shared by every instance; it carries no synchronization.
   */
  public static void setInitialized(boolean value) {
    initialized = value;
  }
  public static boolean isInitialized() {
    return initialized;
  }
  public static boolean isNotInitialized() {
    return !isInitialized();
  }

  /**
   * Returns its argument unchanged, so `throw unwrap(e)` rethrows the same exception object.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
