/*
 * Implements d by forwarding each operation through reflection: a method XORs its key, or a key
 * packed from an int, a byte and an int, with fixed masks, takes a java.lang.reflect.Method from
 * m.d and arguments from m.a, invokes it on a value read through m.c, and rethrows the invoked
 * code's own exception. q(M, long) connects, wraps the returned sk in p, stores it and starts it;
 * q(long, boolean, String) connects on the application pool, then builds an h on the Swing event
 * thread and stores it. Exceptions leave unchecked through sneakyThrow, and decodeString lazily
 * decodes a table the static initializer builds.
 */
package com.intellij.ide.q.x;

import com.intellij.ide.q.I.Mq;
import com.intellij.ide.q.I.qS;
import com.intellij.ide.q.I.qe;
import com.intellij.ide.q.I.sk;
import com.intellij.ide.codewithme.qG;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.m;

public final class U implements d {

  /**
   * Starts as null; no statement in this class assigns it by name.
   */
  private u s;
  private final qS q;
  /**
   * Both collections are ArrayList instances created empty with the object and, being final, never
   * replaced; they are package-private, and ArrayList adds no locking, so use from several threads
   * needs outside coordination.
   */
  final Collection<I> U = new ArrayList<>();
  final Collection<q> M = new ArrayList<>();
  private final qe x;

  /**
   * Keeps both collaborators as given, without null checks.
   */
  public U(qe sessionManager, qS context) {
    this.x = sessionManager;
    q = context;
  }

  /**
   * Reads a value off this through m.c, invokes the Method m.d selects on it with arguments built
   * from a key derived by XOR, and returns the resulting CompletableFuture. When key is positive
   * and the result is null, a second, static Method is invoked with m.a(0) before returning; with
   * a key of zero or below a null result is passed straight back.
   */
  @Override
  public @NotNull CompletableFuture q_3(long key) {
    try {
      // XOR with a fixed mask: key 0 gives 0x60339a464891, and key 1 gives 0x60339a464890.
      long derivedKey = key ^ 0x60339a464891L;
      try {
        Object target = m.c(-2434855832163823040L, key).get(this);
        Object[] args = m.a(derivedKey);
        Method method = m.d(-2436962217795667446L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          // Rethrows the invoked method's own exception rather than the reflection wrapper, so
          // callers see the same type a direct call would throw; every invoke in this class
          // follows this pattern.
          throw e.getTargetException();
        }
        if (key > 0L && future == null) {
          Object[] failArgs = m.a(0);
          Method failMethod = m.d(-2435804984295261363L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalStateException e) {
        // unwrap hands back its argument, so this rethrows the same IllegalStateException
        // unchanged.
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows checked exceptions without wrapping, which is how the invoked code's
      // checked exceptions escape a method that declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a setup Method on this, resolves a name from entry, connects through a value read off
   * this to get an sk, puts it into a new p together with this and stores that wrapper, passes a
   * value read from this to the same Method on each of two parts of the stored wrapper, and
   * finally invokes a start Method on it. Each step reads the wrapper back through the accessor
   * rather than using the local variable.
   */
  @Override
  public void q(com.jetbrains.codec.M entry, long key) {
    try {
      long setupKey = key ^ 0x3d9b04d75141L;
      long packedKey = key ^ 0x1509faf50d14L;
      // Splits packedKey into the three-part form other methods accept: keyHigh is bits 32 to 63,
      // keyByte bits 24 to 31 and keyLow bits 0 to 23. For packedKey 0x1_0200_0003 this gives 1, 2
      // and 3, and the packing at the top of q(int, byte, int) rebuilds the same long.
      int keyHigh = (int) (packedKey >>> 32);
      int keyByte = (int) (packedKey << 32 >>> 56);
      int keyLow = (int) (packedKey << 40 >>> 40);
      long connectKey = key ^ 0x49d847f73e39L;
      long startKey = key ^ 0x63283c468889L;
      // C.s() is read once and copied into guard; that value then decides whether a null entry
      // short-circuits the name lookup.
      int mode = C.s();
      Object[] args = m.a(setupKey);
      Method method = m.d(1765176172187654318L, key);
      int guard;
      try {
        method.invoke(this, args);
        guard = mode;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name;
      // Chooses the name: for a positive key with nonzero guard and a null entry the name is null
      // and no lookup happens; otherwise it comes from invoking a Method on entry. firstArg
      // becomes keyHigh for any positive key that reaches the lookup, and keeps the guard value
      // when key is zero or below.
      resolve: {
        com.jetbrains.codec.M source;
        int firstArg;
        try {
          source = entry;
          firstArg = guard;
          if (key > 0L) {
            if (firstArg != 0) {
              if (source == null) {
                name = null;
                break resolve;
              }
              source = entry;
            }
            firstArg = keyHigh;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object[] nameArgs = m.a(firstArg, (byte) keyByte, keyLow);
        Method nameMethod = m.d(1763563675427225160L, key);
        com.jetbrains.codec.M receiver = source;
        try {
          name = (String) nameMethod.invoke(receiver, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String sessionName = name;
      // Neither value is checked for null here; the connect Method receives both together with the
      // static factory's result and connectKey.
      Object manager = m.c(1765293074336289802L, key).get(this);
      Object request = m.c(1765354289621228970L, key).get(this);
      Object[] noArgs = m.d();
      Method factoryMethod = m.d(1765237120579179274L, key);
      Object created;
      try {
        created = factoryMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null sessionName from the short-circuit above is passed through unchanged.
      Object[] connectArgs = m.a(sessionName, request, created, connectKey);
      Method connectMethod = m.d(1828571661404356679L, key);
      sk handle;
      try {
        handle = (sk) connectMethod.invoke(manager, connectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The wrapper is built from this and the handle, stored through the m.c accessor, and read
      // back from there for each following step.
      p wrapper = new p(this, handle);
      m.c(1763613663918559305L, key).set(this, wrapper);
      Object current = m.c(1763613663918559305L, key).get(this);
      // Both additions use the same Method on two different parts of the stored wrapper, each
      // given its own value read off this.
      Object firstChannel = m.c(1763448338492057271L, key).get(current);
      Object[] firstArgs = m.a(m.c(1765062884543318019L, key).get(this));
      Method firstAddMethod = m.d(1763696491644393967L, key);
      try {
        firstAddMethod.invoke(firstChannel, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object again = m.c(1763613663918559305L, key).get(this);
      Object secondChannel = m.c(1763408403998729601L, key).get(again);
      Object[] secondArgs = m.a(m.c(1765001719859663696L, key).get(this));
      Method secondAddMethod = m.d(1763696491644393967L, key);
      try {
        secondAddMethod.invoke(secondChannel, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The start call is reached only after both additions return without throwing; a failure in
      // either one skips it.
      Object started = m.c(1763613663918559305L, key).get(this);
      Object[] startArgs = m.a(startKey);
      Method startMethod = m.d(1763783304257231790L, key);
      try {
        startMethod.invoke(started, startArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a Method on this synchronously, then hands a task to the application executor and returns
   * without waiting for it. The task connects, waits on the handle with a 1000 millisecond limit,
   * and queues building and showing an h on the Swing event thread, where the component is stored
   * into this as the last step.
   */
  @Override
  public void q(long key, @Nullable boolean flag, @Nullable String text) {
    try {
      Object[] args = m.a(key ^ 0x79bfd6c2340L);
      Method method = m.d(7673588822483004079L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // AppExecutorUtil supplies the shared application pool; the Method invoked on it below
      // receives the Runnable as its only argument.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] taskArgs = m.a((Runnable) () -> {
        try {
          // The task uses a fixed key of its own, so its lookups do not depend on the key passed
          // to the outer method.
          long innerKey = 128039492824479L;
          long connectKey = innerKey ^ 0x349c25c20ca9L;
          Object manager = m.c(-5866826507687288095L, innerKey).get(this);
          Object request = m.c(-5866923070511092927L, innerKey).get(this);
          Object[] noArgs = m.d();
          Method factoryMethod = m.d(-5867014815162751519L, innerKey);
          Object created;
          try {
            created = factoryMethod.invoke(null, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unlike q(M, long), no name is given: the first argument is null, and the key, request
          // and factory result come in a different order.
          Object[] connectArgs = m.a(null, connectKey, request, created);
          Method connectMethod = m.d(-5867215145951875424L, innerKey);
          sk handle;
          try {
            handle = (sk) connectMethod.invoke(manager, connectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          sk connected = handle;
          // The wait receives a 1000 millisecond limit; the pool thread stays in this call until
          // it returns or throws, and the result is cast to Mq.
          Object[] waitArgs = m.a(1000L, TimeUnit.MILLISECONDS);
          Method waitMethod = m.d(-5984501116913761931L, innerKey);
          Object result;
          try {
            result = waitMethod.invoke(connected, waitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Mq model = (Mq) result;
          // Component creation is deferred to the Swing event thread, as Swing requires for UI
          // objects; model comes from this task, while flag and text come from the outer call.
          SwingUtilities.invokeLater(() -> {
            try {
              long uiKey = 107330181292747L;
              long packedKey = uiKey ^ 0x506dd0d8c24L;
              int keyHigh = (int) (packedKey >>> 32);
              int keyByte = (int) (packedKey << 32 >>> 56);
              int keyLow = (int) (packedKey << 40 >>> 40);
              long initKey = uiKey ^ 0x3a14c75ff136L;
              long showKey = uiKey ^ 0x393522c78fe0L;
              // The h constructor takes the split form of packedKey (bits 32 to 63, 24 to 31 and 0
              // to 23), the same layout q(int, byte, int) packs back into one long.
              h component = new h(keyHigh, (byte) keyByte, this, keyLow, model, flag, text);
              Object firstTarget = m.c(7045424045307404040L, uiKey).get(component);
              Object[] firstArgs = m.a(m.c(7044081078758748604L, uiKey).get(this));
              Method firstMethod = m.d(7045513974917914704L, uiKey);
              try {
                firstMethod.invoke(firstTarget, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object secondTarget = m.c(7045806460484262974L, uiKey).get(component);
              Object[] secondArgs = m.a(m.c(7044142784599108335L, uiKey).get(this));
              Method secondMethod = m.d(7045513974917914704L, uiKey);
              try {
                secondMethod.invoke(secondTarget, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] initArgs = m.a(initKey);
              Method initMethod = m.d(7044830535803806414L, uiKey);
              try {
                initMethod.invoke(component, initArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = m.a(showKey);
              Method showMethod = m.d(7044783662807148521L, uiKey);
              try {
                showMethod.invoke(component, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The component is stored only after init and show both return, so a failure in
              // either leaves the previously stored value in place.
              m.c(7045534671676729846L, uiKey).set(this, component);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Failures inside the task surface on the pool or the event thread, not here; this method
      // only sees exceptions raised while handing the task over.
      Method submitMethod = m.d(7543559957689036429L, key);
      try {
        submitMethod.invoke(appExecutorService, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unless C.s() returns 0, it returns early when the stored u is null, otherwise invokes one
   * shared Method on two parts of it with values read off this, then asks it through a Boolean
   * Method whether to stop. For a positive key a false answer leads to a final Method invoked on
   * it; a key of zero or below returns before that call. When C.s() returns 0, the null check, the
   * two calls and the Boolean check are all skipped, and a positive key goes straight to the final
   * call.
   */
  private void s(long key) {
    try {
      long checkKey = key ^ 0x3d366092223aL;
      long disposeKey = key ^ 0x7f04d902ca6eL;
      int mode = C.s();
      u current;
      detach: {
        IllegalStateException failure;
        try {
          current = (u) m.c(5276143793747476744L, key).get(this);
          if (mode == 0) {
            break detach;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          // Rethrows the same exception: unwrap returns its argument, and the inner catch throws
          // it again.
          try {
            throw unwrap(e);
          } catch (IllegalStateException nested) {
            failure = nested;
            throw unwrap(failure);
          }
        }
        try {
          Object handle = m.c(5276143793747476744L, key).get(this);
          Object firstChannel = m.c(5276032318761678838L, key).get(handle);
          Object[] firstArgs = m.a(m.c(5278217442504022338L, key).get(this));
          Method firstRemoveMethod = m.d(5276939456450114131L, key);
          try {
            firstRemoveMethod.invoke(firstChannel, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object again = m.c(5276143793747476744L, key).get(this);
          Object secondChannel = m.c(5276493641322280128L, key).get(again);
          Object[] secondArgs = m.a(m.c(5278137594719699473L, key).get(this));
          Method secondRemoveMethod = m.d(5276939456450114131L, key);
          try {
            secondRemoveMethod.invoke(secondChannel, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reads the stored value again after both calls, so the later steps use whatever the
          // accessor holds at this point.
          current = (u) m.c(5276143793747476744L, key).get(this);
          break detach;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      dispose: {
        IllegalStateException failure;
        try {
          // A key of zero or below ends the method here, after the two calls but before the final
          // one.
          if (key <= 0L) {
            return;
          }
          if (mode == 0) {
            break dispose;
          }
          Object[] checkArgs = m.a(checkKey);
          Method checkMethod = m.d(5276961575037722439L, key);
          u target = current;
          boolean disposed;
          try {
            disposed = (Boolean) checkMethod.invoke(target, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A true result ends the method without the final call; the result is unboxed, so a null
          // return would throw NullPointerException.
          if (disposed) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException nested) {
            failure = nested;
            throw unwrap(failure);
          }
        }
        try {
          current = (u) m.c(5276143793747476744L, key).get(this);
          break dispose;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      // On the path where C.s() returned 0, current is the value from the first read.
      Object[] disposeArgs = m.a(disposeKey);
      Method disposeMethod = m.d(5277058207798044538L, key);
      u target = current;
      try {
        disposeMethod.invoke(target, disposeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds one long from the three parts, invokes one Method on a value read off this, then
   * passes each element of a collection read off this to a notify Method together with a state
   * computed for it.
   */
  @Override
  public void q(int keyHigh, byte keyByte, int keyLow) {
    try {
      // The shifts drop sign extension: keyHigh 1, keyByte 2 and keyLow 3 give 0x1_0200_0003, and
      // keyByte -1 contributes only 0xFF000000, not a run of high one bits; keyLow keeps only its
      // low 24 bits.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long refreshKey = key ^ 0x15d56c9684abL;
      Object target = m.c(-4474060807012135523L, key).get(this);
      Object[] args = m.a(refreshKey);
      Method method = m.d(-4600934033078658005L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection) m.c(-4473861671942581868L, key).get(this))
          .forEach((Consumer<q>) listener -> {
        try {
          long innerKey = 39694417767198L;
          // The state is computed anew for each listener inside the loop, so listeners can see
          // different values if it changes between iterations; the inner key is fixed and ignores
          // the outer one.
          Object[] stateArgs = m.a(innerKey ^ 0x35ae72eb6b90L);
          Method stateMethod = m.d(-6336028640871605819L, innerKey);
          Object state;
          try {
            state = stateMethod.invoke(this, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = m.a(state);
          Method notifyMethod = m.d(-6336105327193624029L, innerKey);
          try {
            notifyMethod.invoke(listener, notifyArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Obtains a state object through a Method on this, asks it for a String, and returns one of two
   * values read with a null receiver: one when that String is null, the other otherwise.
   */
  @Override
  public C q_4(long key) {
    try {
      long stateKey = key ^ 0x61ed67554cdeL;
      try {
        Object[] args = m.a(stateKey);
        Method method = m.d(-4358737813804979682L, key);
        Object state;
        try {
          state = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = m.d();
        Method nameMethod = m.d(-4531151943813088962L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(state, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only null versus non-null matters here; any non-null String falls through to the second
        // value.
        if (name == null) {
          return (C) m.c(-4410640835414902108L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      return (C) m.c(-4410556953835155031L, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as q_3 with a qG result, except that the static fallback call runs for a key of
   * zero or above, not only a positive one, and receives m.a(1) instead of m.a(0); for a negative
   * key a null state is returned as is.
   */
  @Override
  public @NotNull qG q(long key) {
    try {
      long stateKey = key ^ 0x5fc66840a499L;
      try {
        Object target = m.c(-8116651690870111442L, key).get(this);
        Object[] args = m.a(stateKey);
        Method method = m.d(-8223660775068309145L, key);
        qG state;
        try {
          state = (qG) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && state == null) {
          Object[] failArgs = m.a(1);
          Method failMethod = m.d(-8116555759212352989L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return state;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes item, unchecked, to one Method invoked on a value read off this; nothing is returned.
   */
  @Override
  public void s(I item, long key) {
    try {
      Object target = m.c(-7564208631641744344L, key).get(this);
      Object[] args = m.a(item);
      Method method = m.d(-7628566804895830821L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as s(I, long), but with its own selector constants for the value and the Method.
   */
  @Override
  public void q(I item, long key) {
    try {
      Object target = m.c(-3133130228670160982L, key).get(this);
      Object[] args = m.a(item);
      Method method = m.d(-3056207394721049253L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from the three parts as q(int, byte, int) does, then hands listener to
   * one Method invoked on a value read off this.
   */
  @Override
  public void M(q listener, int keyHigh, byte keyByte, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object target = m.c(-2971585538917366081L, key).get(this);
      Object[] args = m.a(listener);
      Method method = m.d(-2889643102720578273L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as M, but with the key parts first and listener last, and with separate selector
   * constants.
   */
  @Override
  public void q(int keyHigh, byte keyByte, int keyLow, q listener) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object target = m.c(-269169168871478210L, key).get(this);
      Object[] args = m.a(listener);
      Method method = m.d(-193309772557386340L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always ends by throwing an IllegalStateException whose message is String.format applied to a
   * decoded format string and two decoded arguments; no path returns normally.
   */
  private static void q(int kind) {
    long key = 107396274002170L;
    int mode = C.s();
    String format;
    Object[] formatArgs;
    done: {
      IllegalStateException failure;
      useAlternate: {
        IllegalStateException pending;
        rethrow: {
          try {
            // All three decodeString calls share the same third argument, the low 32 bits of key;
            // the first argument, combined with it, picks the table entry, and the second seeds
            // that entry's keys.
            format = decodeString(-616815420 - -(char) -29665, -616815420 - -(char) -31587, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decodeString(-616815420 - -(char) -29666, 616815420 - (char) -9684, (int) key);
            // When C.s() returns 0 the formatting runs with only the first argument set, so the
            // second slot is still null and String.format renders it as the text null.
            if (mode == 0) {
              break done;
            }
            // kind 1 picks one decoded second argument; any other kind, including 0 and negative
            // values, picks another.
            switch (kind) {
              case 1:
                break useAlternate;
              default:
                break;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException nested) {
              pending = nested;
              break rethrow;
            }
          }
          try {
            try {
              formatArgs[1] = decodeString(-616815420 - -(char) -29667, -616815420 - -(char) -28309, (int) key);
              if (mode == 0) {
                break useAlternate;
              }
              break done;
            } catch (IllegalStateException e) {
              pending = e;
            }
          } catch (IllegalStateException e) {
            failure = e;
            throw unwrap(failure);
          }
        }
        try {
          throw unwrap(pending);
        } catch (IllegalStateException e) {
          failure = e;
          throw unwrap(failure);
        }
      }
      try {
        formatArgs[1] = decodeString(-616815420 - -(char) -29668, -616815420 - -(char) -18655, (int) key);
        break done;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw unwrap(failure);
    }
    String text = String.format(format, formatArgs);
    throw new IllegalStateException(text);
  }

  /**
   * Returns the interned, decoded form of one entry of encryptedStrings, decoding it on first use
   * and caching the result in decryptedCache at the same index.
   */
  private static String decodeString(int x1, int x2, int x3) {
    // The index is the low 16 bits of x1 ^ x3 ^ 0xFFFFA819; it must fall below the table length,
    // four entries here, or the array access throws ArrayIndexOutOfBoundsException.
    int index = ((x1 ^ x3) ^ 0xFFFFA819) & 0xFFFF;

    // The cache has no locking; two threads racing here both compute the same interned String, so
    // the race repeats work without changing the result.
    if (decryptedCache[index] == null) {
      char[] decrypted = encryptedStrings[index].toCharArray();

      // k1 is the low byte and k2 the next byte of x2 ^ x3, so both start in 0 to 255.
      int k1 = (x2 ^ x3) & 0xFF;
      int k2 = ((x2 ^ x3) >>> 8) & 0xFF;
      int k3 = 0;
      // k3 is looked up from the low byte of the entry's first character, with 255 falling to the
      // default; the entry must not be empty, or reading position 0 throws.
      switch (decrypted[k3] & 0xFF) {
        case 0:
          k3 = 92;
          break;
        case 1:
          k3 = 78;
          break;
        case 2:
          k3 = 250;
          break;
        case 3:
          k3 = 0;
          break;
        case 4:
          k3 = 101;
          break;
        case 5:
          k3 = 115;
          break;
        case 6:
          k3 = 165;
          break;
        case 7:
          k3 = 190;
          break;
        case 8:
          k3 = 33;
          break;
        case 9:
          k3 = 161;
          break;
        case 10:
          k3 = 123;
          break;
        case 11:
          k3 = 136;
          break;
        case 12:
          k3 = 235;
          break;
        case 13:
          k3 = 126;
          break;
        case 14:
          k3 = 110;
          break;
        case 15:
          k3 = 106;
          break;
        case 16:
          k3 = 201;
          break;
        case 17:
          k3 = 37;
          break;
        case 18:
          k3 = 82;
          break;
        case 19:
          k3 = 220;
          break;
        case 20:
          k3 = 145;
          break;
        case 21:
          k3 = 236;
          break;
        case 22:
          k3 = 4;
          break;
        case 23:
          k3 = 91;
          break;
        case 24:
          k3 = 40;
          break;
        case 25:
          k3 = 127;
          break;
        case 26:
          k3 = 204;
          break;
        case 27:
          k3 = 87;
          break;
        case 28:
          k3 = 120;
          break;
        case 29:
          k3 = 131;
          break;
        case 30:
          k3 = 61;
          break;
        case 31:
          k3 = 217;
          break;
        case 32:
          k3 = 157;
          break;
        case 33:
          k3 = 64;
          break;
        case 34:
          k3 = 133;
          break;
        case 35:
          k3 = 140;
          break;
        case 36:
          k3 = 209;
          break;
        case 37:
          k3 = 5;
          break;
        case 38:
          k3 = 224;
          break;
        case 39:
          k3 = 202;
          break;
        case 40:
          k3 = 86;
          break;
        case 41:
          k3 = 185;
          break;
        case 42:
          k3 = 45;
          break;
        case 43:
          k3 = 230;
          break;
        case 44:
          k3 = 116;
          break;
        case 45:
          k3 = 252;
          break;
        case 46:
          k3 = 186;
          break;
        case 47:
          k3 = 80;
          break;
        case 48:
          k3 = 56;
          break;
        case 49:
          k3 = 152;
          break;
        case 50:
          k3 = 184;
          break;
        case 51:
          k3 = 12;
          break;
        case 52:
          k3 = 59;
          break;
        case 53:
          k3 = 108;
          break;
        case 54:
          k3 = 117;
          break;
        case 55:
          k3 = 36;
          break;
        case 56:
          k3 = 244;
          break;
        case 57:
          k3 = 132;
          break;
        case 58:
          k3 = 212;
          break;
        case 59:
          k3 = 114;
          break;
        case 60:
          k3 = 141;
          break;
        case 61:
          k3 = 8;
          break;
        case 62:
          k3 = 191;
          break;
        case 63:
          k3 = 24;
          break;
        case 64:
          k3 = 215;
          break;
        case 65:
          k3 = 182;
          break;
        case 66:
          k3 = 10;
          break;
        case 67:
          k3 = 137;
          break;
        case 68:
          k3 = 16;
          break;
        case 69:
          k3 = 176;
          break;
        case 70:
          k3 = 155;
          break;
        case 71:
          k3 = 20;
          break;
        case 72:
          k3 = 57;
          break;
        case 73:
          k3 = 34;
          break;
        case 74:
          k3 = 138;
          break;
        case 75:
          k3 = 253;
          break;
        case 76:
          k3 = 153;
          break;
        case 77:
          k3 = 149;
          break;
        case 78:
          k3 = 177;
          break;
        case 79:
          k3 = 162;
          break;
        case 80:
          k3 = 28;
          break;
        case 81:
          k3 = 193;
          break;
        case 82:
          k3 = 88;
          break;
        case 83:
          k3 = 216;
          break;
        case 84:
          k3 = 51;
          break;
        case 85:
          k3 = 208;
          break;
        case 86:
          k3 = 196;
          break;
        case 87:
          k3 = 6;
          break;
        case 88:
          k3 = 172;
          break;
        case 89:
          k3 = 205;
          break;
        case 90:
          k3 = 240;
          break;
        case 91:
          k3 = 164;
          break;
        case 92:
          k3 = 102;
          break;
        case 93:
          k3 = 42;
          break;
        case 94:
          k3 = 41;
          break;
        case 95:
          k3 = 60;
          break;
        case 96:
          k3 = 239;
          break;
        case 97:
          k3 = 200;
          break;
        case 98:
          k3 = 135;
          break;
        case 99:
          k3 = 180;
          break;
        case 100:
          k3 = 241;
          break;
        case 101:
          k3 = 129;
          break;
        case 102:
          k3 = 163;
          break;
        case 103:
          k3 = 94;
          break;
        case 104:
          k3 = 105;
          break;
        case 105:
          k3 = 11;
          break;
        case 106:
          k3 = 97;
          break;
        case 107:
          k3 = 214;
          break;
        case 108:
          k3 = 154;
          break;
        case 109:
          k3 = 23;
          break;
        case 110:
          k3 = 67;
          break;
        case 111:
          k3 = 234;
          break;
        case 112:
          k3 = 39;
          break;
        case 113:
          k3 = 71;
          break;
        case 114:
          k3 = 58;
          break;
        case 115:
          k3 = 189;
          break;
        case 116:
          k3 = 79;
          break;
        case 117:
          k3 = 198;
          break;
        case 118:
          k3 = 54;
          break;
        case 119:
          k3 = 146;
          break;
        case 120:
          k3 = 245;
          break;
        case 121:
          k3 = 74;
          break;
        case 122:
          k3 = 147;
          break;
        case 123:
          k3 = 62;
          break;
        case 124:
          k3 = 213;
          break;
        case 125:
          k3 = 192;
          break;
        case 126:
          k3 = 255;
          break;
        case 127:
          k3 = 84;
          break;
        case 128:
          k3 = 31;
          break;
        case 129:
          k3 = 199;
          break;
        case 130:
          k3 = 248;
          break;
        case 131:
          k3 = 238;
          break;
        case 132:
          k3 = 222;
          break;
        case 133:
          k3 = 169;
          break;
        case 134:
          k3 = 247;
          break;
        case 135:
          k3 = 118;
          break;
        case 136:
          k3 = 218;
          break;
        case 137:
          k3 = 55;
          break;
        case 138:
          k3 = 125;
          break;
        case 139:
          k3 = 90;
          break;
        case 140:
          k3 = 44;
          break;
        case 141:
          k3 = 156;
          break;
        case 142:
          k3 = 178;
          break;
        case 143:
          k3 = 9;
          break;
        case 144:
          k3 = 30;
          break;
        case 145:
          k3 = 233;
          break;
        case 146:
          k3 = 227;
          break;
        case 147:
          k3 = 243;
          break;
        case 148:
          k3 = 73;
          break;
        case 149:
          k3 = 3;
          break;
        case 150:
          k3 = 98;
          break;
        case 151:
          k3 = 68;
          break;
        case 152:
          k3 = 81;
          break;
        case 153:
          k3 = 232;
          break;
        case 154:
          k3 = 231;
          break;
        case 155:
          k3 = 197;
          break;
        case 156:
          k3 = 49;
          break;
        case 157:
          k3 = 168;
          break;
        case 158:
          k3 = 1;
          break;
        case 159:
          k3 = 130;
          break;
        case 160:
          k3 = 76;
          break;
        case 161:
          k3 = 121;
          break;
        case 162:
          k3 = 207;
          break;
        case 163:
          k3 = 29;
          break;
        case 164:
          k3 = 148;
          break;
        case 165:
          k3 = 246;
          break;
        case 166:
          k3 = 179;
          break;
        case 167:
          k3 = 150;
          break;
        case 168:
          k3 = 47;
          break;
        case 169:
          k3 = 95;
          break;
        case 170:
          k3 = 35;
          break;
        case 171:
          k3 = 93;
          break;
        case 172:
          k3 = 226;
          break;
        case 173:
          k3 = 21;
          break;
        case 174:
          k3 = 139;
          break;
        case 175:
          k3 = 72;
          break;
        case 176:
          k3 = 77;
          break;
        case 177:
          k3 = 19;
          break;
        case 178:
          k3 = 206;
          break;
        case 179:
          k3 = 43;
          break;
        case 180:
          k3 = 69;
          break;
        case 181:
          k3 = 66;
          break;
        case 182:
          k3 = 100;
          break;
        case 183:
          k3 = 225;
          break;
        case 184:
          k3 = 70;
          break;
        case 185:
          k3 = 27;
          break;
        case 186:
          k3 = 173;
          break;
        case 187:
          k3 = 228;
          break;
        case 188:
          k3 = 89;
          break;
        case 189:
          k3 = 170;
          break;
        case 190:
          k3 = 174;
          break;
        case 191:
          k3 = 167;
          break;
        case 192:
          k3 = 188;
          break;
        case 193:
          k3 = 53;
          break;
        case 194:
          k3 = 143;
          break;
        case 195:
          k3 = 75;
          break;
        case 196:
          k3 = 83;
          break;
        case 197:
          k3 = 229;
          break;
        case 198:
          k3 = 119;
          break;
        case 199:
          k3 = 107;
          break;
        case 200:
          k3 = 122;
          break;
        case 201:
          k3 = 13;
          break;
        case 202:
          k3 = 26;
          break;
        case 203:
          k3 = 109;
          break;
        case 204:
          k3 = 99;
          break;
        case 205:
          k3 = 221;
          break;
        case 206:
          k3 = 22;
          break;
        case 207:
          k3 = 203;
          break;
        case 208:
          k3 = 14;
          break;
        case 209:
          k3 = 65;
          break;
        case 210:
          k3 = 171;
          break;
        case 211:
          k3 = 15;
          break;
        case 212:
          k3 = 251;
          break;
        case 213:
          k3 = 50;
          break;
        case 214:
          k3 = 128;
          break;
        case 215:
          k3 = 134;
          break;
        case 216:
          k3 = 2;
          break;
        case 217:
          k3 = 187;
          break;
        case 218:
          k3 = 194;
          break;
        case 219:
          k3 = 181;
          break;
        case 220:
          k3 = 219;
          break;
        case 221:
          k3 = 249;
          break;
        case 222:
          k3 = 111;
          break;
        case 223:
          k3 = 223;
          break;
        case 224:
          k3 = 112;
          break;
        case 225:
          k3 = 175;
          break;
        case 226:
          k3 = 96;
          break;
        case 227:
          k3 = 63;
          break;
        case 228:
          k3 = 52;
          break;
        case 229:
          k3 = 159;
          break;
        case 230:
          k3 = 85;
          break;
        case 231:
          k3 = 210;
          break;
        case 232:
          k3 = 124;
          break;
        case 233:
          k3 = 103;
          break;
        case 234:
          k3 = 18;
          break;
        case 235:
          k3 = 38;
          break;
        case 236:
          k3 = 104;
          break;
        case 237:
          k3 = 7;
          break;
        case 238:
          k3 = 242;
          break;
        case 239:
          k3 = 46;
          break;
        case 240:
          k3 = 211;
          break;
        case 241:
          k3 = 48;
          break;
        case 242:
          k3 = 183;
          break;
        case 243:
          k3 = 166;
          break;
        case 244:
          k3 = 254;
          break;
        case 245:
          k3 = 158;
          break;
        case 246:
          k3 = 142;
          break;
        case 247:
          k3 = 195;
          break;
        case 248:
          k3 = 237;
          break;
        case 249:
          k3 = 113;
          break;
        case 250:
          k3 = 32;
          break;
        case 251:
          k3 = 160;
          break;
        case 252:
          k3 = 25;
          break;
        case 253:
          k3 = 151;
          break;
        case 254:
          k3 = 144;
          break;
        default:
          k3 = 17;
          break;
      }
      // Subtracts modulo 256: k1 10 and k3 30 give -20, which is corrected to 236.
      k1 -= k3;
      if (k1 < 0) {
        k1 += 256;
      }
      k2 -= k3;
      if (k2 < 0) {
        k2 += 256;
      }

      // Even positions use k1 and odd positions use k2, so the two keys evolve independently along
      // interleaved characters.
      for (int i = 0; i < decrypted.length; i++) {
        if (i % 2 == 0) {
          decrypted[i] = (char)(decrypted[i] ^ k1);
          // Rotates the key left by 5 within 8 bits, then mixes in the low byte of the character
          // just decoded, so each later key depends on all earlier output. For k1 0x81, (0x81 <<
          // 5) | (0x81 >>> 3) is 0x1030; after XOR with that byte, the mask keeps only the low 8
          // bits.
          k1 = ((k1 << 5) | (k1 >>> 3)) ^ ((int)decrypted[i] & 0xFF);
          k1 &= 0xFF;
        } else {
          decrypted[i] = (char)(decrypted[i] ^ k2);
          k2 = ((k2 << 5) | (k2 >>> 3)) ^ ((int)decrypted[i] & 0xFF);
          k2 &= 0xFF;
        }
      }

      // Interning makes repeated lookups and racing decodes return the same String instance.
      decryptedCache[index] = new String(decrypted).intern();
    }

    return decryptedCache[index];
  }

  /**
   * Returns its argument unchanged, so each throw unwrap(e) rethrows the original exception with
   * its original stack trace.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, is thrown as is, without a throws
   * clause at the call site; the RuntimeException return type never yields a value and lets
   * callers write throw sneakyThrow(t), which tells the compiler that path ends.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer with the segments it builds; decodeString reads entries
   * by index and never writes here.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings and all null at first; decodeString fills an entry the first
   * time it is requested.
   */
  private static final String[] decryptedCache;

  // Splits the two packed inputs into length-prefixed segments and XOR-decodes each one
  static {
    // Four slots: the two inputs together must yield at most four segments, or temp[index++]
    // throws.
    String[] temp = new String[4];
    int index = 0;
    String input = "";
    int length = ""
        .length();
    // seedChar holds the length of the next segment; '*' is char 42, so the first segment of the
    // first input is 42 characters long, and later lengths come from the character just before
    // each segment.
    char seedChar = '*';
    int boundary = -1;
    int key = 31;
    boolean secondPass = false;
    boundary++;
    // boundary was moved from -1 to 0, so the first segment starts at index 0; substring throws if
    // the input holds fewer characters than the length names.
    String current = input.substring(boundary, boundary + seedChar);
    while (true) {
      char[] decrypted = current.toCharArray();
      int pos = 0;
      do {
        char k1;
        // The XOR mask cycles through seven fixed characters by position and is combined with key,
        // which is 31 for the first input and 62 for the second.
        switch (pos % 7) {
          case 0:
            k1 = 'F';
            break;
          case 1:
            k1 = ']';
            break;
          case 2:
            k1 = 'f';
            break;
          case 3:
            k1 = 'S';
            break;
          case 4:
            k1 = '&';
            break;
          case 5:
            k1 = 'S';
            break;
          default:
            k1 = 'E';
        }
        // The do-while touches position 0 before checking the length, so a zero-length segment
        // would throw.
        decrypted[pos] = (char) (decrypted[pos] ^ (key ^ k1));
        pos++;
      } while (pos < decrypted.length);
      temp[index++] = new String(decrypted).intern();

      // After each segment, boundary moves to the next length character; once the first input is
      // used up the loop switches to the second one, and once both are used up it stops.
      if ((boundary += seedChar) < length) {
        seedChar = input.charAt(boundary);
      } else if (secondPass) {
        break;
      } else {
        // end of first-level input
        input = "";
        length = ""
            .length();
        // The second input starts with a segment of 27 characters, since this char has value 27,
        // and is decoded with key 62.
        seedChar = '\u001b';
        boundary = -1;
        key = 62;
        secondPass = true;
      }

      boundary++;
      current = input.substring(boundary, boundary + seedChar);
    }
    // The cache gets the same length, so decodeString can index both arrays with one value.
    encryptedStrings = temp;
    decryptedCache = new String[temp.length];
  }

}
