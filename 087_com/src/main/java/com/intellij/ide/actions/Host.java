/*
 * Starts authentication flows for a client session and connects values held by this object to each
 * new flow wrapper or UI proxy. updateSession first runs a method on this object, then starts an
 * AuthFlow on a value read from this object, using a user id taken from the given session. It
 * wraps the flow in a HostFlow, stores it, connects two values to it and runs it.
 * notifyStateChanged starts a flow on the application pool, waits briefly for its result and
 * builds, shows and stores a StateProxy on the Swing event thread. Every member access goes
 * through MemberCache with an id and a long key, and each method derives further keys by XOR with
 * fixed constants; failures are rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.actions;

import com.intellij.ide.consent.CacheEntry;
import com.intellij.ide.remote.AccountSessionManager;
import com.intellij.ide.remote.AuthFlow;
import com.intellij.ide.remote.AuthRequest;
import com.intellij.ide.remote.AuthResult;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.client.model.ClientSession;
import com.jetbrains.codeWithMe.model.MemberCache;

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

// Fields and methods are reached through MemberCache, which resolves them from numeric keys.
public final class Host implements ConsentStateImpl {
  /**
   * Stores the two collaborators exactly as given; nothing here checks them for null, so a null
   * only surfaces later when a reflective call uses it.
   */
  public Host(AccountSessionManager transport, AuthRequest context) {
    this.transport = transport;
    this.context = context;
  }

  /**
   * Reads a value from a field of this object and calls a method resolved from the key on it, with
   * arguments built from a derived key, then returns the future it yields. When the key is
   * non-negative and that future is null, a static reporting method is first called with 0. The
   * null is then returned only if that call does not throw. With a negative key a null future is
   * returned without that call.
   */
  @Override
  @NotNull
  public CompletableFuture requestAsync(long key) {
    try {
      // XOR with a fixed constant derives the key for the inner call; XOR is its own inverse, so
      // applying the same constant again would give back the caller's key.
      long requestKey = key ^ 0x7fce3629536fL;
      try {
        Object session = MemberCache.field(3423622331596216942L, key).get(this);
        Object[] requestArgs = MemberCache.args(requestKey);
        Method request = MemberCache.method(3431604329099228139L, key);
        CompletableFuture future;
        try {
          // Method.invoke wraps whatever the target throws in InvocationTargetException;
          // rethrowing getTargetException lets callers see the original exception type rather than
          // the reflection wrapper.
          future = (CompletableFuture) request.invoke(session, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The argument 0 here and 1 in getSessionInfo tell the reporting method which call site
        // found the null.
        if (key >= 0L && future == null) {
          Object[] errorArgs = MemberCache.args(0);
          Method reportNull = MemberCache.method(3423423681366431490L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalStateException e) {
        // handleException returns its argument unchanged, so this rethrows the very
        // IllegalStateException that was caught.
        throw handleException(e);
      }
    } catch (Throwable thrown) {
      // Every Throwable, including checked reflection errors such as IllegalAccessException,
      // leaves through sneakyThrow unwrapped, which is why the method declares no checked
      // exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Replaces the current flow in a fixed order: a method on this object runs first, then a user id
   * is resolved from serverId, then a new AuthFlow is started and wrapped in a HostFlow. The
   * wrapper is stored in a field, two values from this object are connected to it, and the wrapper
   * is run. The HostFlow must be stored before the last three steps, because each of them reads it
   * back through the same field id rather than from the local variable.
   */
  @Override
  public void updateSession(ClientSession serverId, long key) {
    try {
      // Four keys are derived from the one passed in, one per nested call; each travels as a
      // trailing argument so the callee can resolve its own members from it.
      long pendingKey = key ^ 0x562a68a7a93fL;
      long userKey = key ^ 0x3fbb7ecfee3aL;
      long flowKey = key ^ 0x48e38837dda7L;
      long startKey = key ^ 0x352fd0811f12L;
      // Only whether this array is null steers the branches below that check checkedFlags.
      String[] flags = CardPosition.controlFlags();
      Object[] pendingArgs = MemberCache.args(pendingKey);
      Method dispatch = MemberCache.method(4294129293220457569L, key);
      String[] checkedFlags;
      try {
        // Runs before anything new is built; if it throws, the update stops before a user id is
        // looked up or a flow is started.
        dispatch.invoke(this, pendingArgs);
        checkedFlags = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String userId;
      // Worked cases for a non-negative key with non-null flags: a null serverId sets userId to
      // null and skips the lookup, while a non-null serverId has the lookup called on it with
      // arguments built from userKey. When flags is null the null check on serverId is skipped.
      resolveUser: {
        ClientSession target;
        Object[] userArgs;
        prepareArgs: {
          try {
            target = serverId;
            userArgs = checkedFlags;
            if (key < 0L) {
              break prepareArgs;
            }
            if (userArgs != null) {
              if (target == null) {
                userId = null;
                break resolveUser;
              }
              target = serverId;
            }
          } catch (IllegalStateException e) {
            throw handleException(e);
          }
          userArgs = MemberCache.args(userKey);
        }
        Method getUser = MemberCache.method(4292548259241164102L, key);
        ClientSession receiver = target;
        Object[] receiverArgs = userArgs;
        try {
          // The lookup result is cast to String, so any other return type fails here with
          // ClassCastException.
          userId = (String) getUser.invoke(receiver, receiverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String user = userId;
      // Both values are read at call time, so the new flow starts with whatever these fields hold
      // now, not with values captured earlier.
      Object transportValue = MemberCache.field(4292065352995049085L, key).get(this);
      Object contextValue = MemberCache.field(4292134359589944527L, key).get(this);
      Object[] factoryArgs = MemberCache.noArgs();
      Method factory = MemberCache.method(4291969363157870198L, key);
      Object created;
      try {
        // A static, no-argument factory is called with a null receiver; its result becomes the
        // last argument of the flow start below.
        created = factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is user id, context value, derived flow key, created object; the user id
      // may be null when serverId was null.
      Object[] startArgs = MemberCache.args(user, contextValue, flowKey, created);
      Method start = MemberCache.method(4217851781400888630L, key);
      AuthFlow flow;
      try {
        // The returned value is cast to AuthFlow, so the start method must return one or the cast
        // fails here.
        flow = (AuthFlow) start.invoke(transportValue, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The wrapper receives this Host and the new flow; writing it into the field first is what
      // lets the following steps reach it by field id.
      HostFlow hostFlow = new HostFlow(this, flow);
      MemberCache.field(4292587994398668426L, key).set(this, hostFlow);
      // Each of the three following steps re-reads the same field id, so all act on the wrapper
      // stored just above unless something replaces it in between.
      Object currentFilter = MemberCache.field(4292587994398668426L, key).get(this);
      Object filterObservers = MemberCache.field(4292471818355970866L, key).get(currentFilter);
      Object[] observerArgs = MemberCache.args(MemberCache.field(4294051208648762172L,
        key).get(this));
      // The observer and listener wiring resolve the same method id; it is called once on each of
      // two values read from the wrapper, each time with a value read from this object.
      Method attachObservers = MemberCache.method(4292673015352400212L, key);
      try {
        attachObservers.invoke(filterObservers, observerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object filterForListeners = MemberCache.field(4292587994398668426L, key).get(this);
      Object filterListeners = MemberCache.field(4292366911168776525L, key).get(filterForListeners);
      Object[] listenerArgs = MemberCache.args(MemberCache.field(4294006152990402924L,
        key).get(this));
      Method attachListeners = MemberCache.method(4292673015352400212L, key);
      try {
        attachListeners.invoke(filterListeners, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Running comes last, so both connections are already in place when the run method is
      // invoked with startKey.
      Object startedFilter = MemberCache.field(4292587994398668426L, key).get(this);
      Object[] runArgs = MemberCache.args(startKey);
      Method run = MemberCache.method(4292724580792376859L, key);
      try {
        run.invoke(startedFilter, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a method on this object with a derived key, then hands a task to the application executor
   * and returns without waiting for it. The task starts a new AuthFlow with no user and waits at
   * most 1000 ms for its AuthResult. It then queues UI work that builds a StateProxy from the
   * result, flag and message, connects two values to it, calls its init and show methods and
   * stores it in a field of this object.
   */
  @Override
  public void notifyStateChanged(boolean flag, @Nullable long key, @Nullable String message) {
    try {
      Object[] pendingArgs = MemberCache.args(key ^ 0x2a3967a8ec46L);
      Method dispatch = MemberCache.method(9146445548856699160L, key);
      try {
        dispatch.invoke(this, pendingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The blocking wait happens on a pool thread from AppExecutorUtil, so the caller's thread is
      // not held for up to a second.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] taskArgs = MemberCache.args((Runnable) () -> {
        try {
          // The task uses fixed keys of its own instead of the caller's key, so its member lookups
          // do not depend on the key passed to notifyStateChanged.
          long taskKey = 139431146110649L;
          long requestKey = taskKey ^ 0x15068cc55725L;
          Object transportValue = MemberCache.field(4446481660959459416L, taskKey).get(this);
          Object contextValue = MemberCache.field(4446689198452538090L, taskKey).get(this);
          Object[] factoryArgs = MemberCache.noArgs();
          Method factory = MemberCache.method(4446541936000327763L, taskKey);
          Object created;
          try {
            created = factory.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null first argument takes the place that the user id fills in updateSession; the
          // rest of the argument list has the same shape.
          Object[] startArgs = MemberCache.args(null, contextValue, requestKey, created);
          Method start = MemberCache.method(4446638352261007164L, taskKey);
          AuthFlow flow;
          try {
            flow = (AuthFlow) start.invoke(transportValue, startArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          AuthFlow pending = flow;
          // The wait is bounded by a value and TimeUnit pair, here 1000 milliseconds; the awaited
          // value is cast to AuthResult below, so any other type fails with ClassCastException.
          Object[] waitArgs = MemberCache.args(1000L, TimeUnit.MILLISECONDS);
          Method getResult = MemberCache.method(4599456756694763025L, taskKey);
          Object awaited;
          try {
            awaited = getResult.invoke(pending, waitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          AuthResult result = (AuthResult) awaited;
          // invokeLater queues the work on the Swing event dispatch thread and returns at once, so
          // the pool thread does not wait for the UI; result, flag and message are captured by the
          // lambda.
          SwingUtilities.invokeLater(() -> {
            try {
              long uiKey = 84119579499540L;
              // proxyKey is split into bits 32 to 63, bits 16 to 31 and bits 0 to 15 for the
              // StateProxy constructor; for example 0x0000_0001_0002_0003L gives 1, 2 and 3, the
              // reverse of the packing in getSessionInfo.
              long proxyKey = uiKey ^ 0x60aeefc3c6f1L;
              int proxyHigh = (int) (proxyKey >>> 32);
              int proxyMiddle = (int) (proxyKey << 32 >>> 48);
              int proxyLow = (int) (proxyKey << 48 >>> 48);
              long initKey = uiKey ^ 0x6e503906bb9aL;
              long showKey = uiKey ^ 0x30798ca17a76L;
              // The constructor takes the three key parts interleaved with this Host, the awaited
              // result, flag and message, with the middle part narrowed to short.
              StateProxy proxy = new StateProxy(proxyHigh, this, (short) proxyMiddle, result, proxyLow, flag, message);
              // The same method id is used for both connections: once on a value read from the
              // proxy with one value from this object, then on another proxy value with another
              // value from this object.
              Object proxyObservers = MemberCache.field(-6982348400318728262L, uiKey).get(proxy);
              Object[] observerArgs = MemberCache.args(MemberCache.field(-6980628156824746060L,
                uiKey).get(this));
              Method attachObservers = MemberCache.method(-6981995444125844004L, uiKey);
              try {
                attachObservers.invoke(proxyObservers, observerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object proxyListeners = MemberCache.field(-6982312762502500923L, uiKey).get(proxy);
              Object[] listenerArgs = MemberCache.args(MemberCache.field(-6980855779447140892L,
                uiKey).get(this));
              Method attachListeners = MemberCache.method(-6981995444125844004L, uiKey);
              try {
                attachListeners.invoke(proxyListeners, listenerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // init runs before show, and both take keys derived from uiKey, so the proxy is
              // initialised before it is displayed.
              Object[] initArgs = MemberCache.args(initKey);
              Method init = MemberCache.method(-6981817277520217209L, uiKey);
              try {
                init.invoke(proxy, initArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = MemberCache.args(showKey);
              Method show = MemberCache.method(-6988344789569018623L, uiKey);
              try {
                show.invoke(proxy, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The proxy is written to this object's field only after show returns, so a failure
              // in init or show leaves the field holding its previous value.
              MemberCache.field(-6982253470674152958L, uiKey).set(this, proxy);
            } catch (Throwable thrown) {
              // This rethrow happens on the event dispatch thread inside the queued lambda,
              // separately from the pool task that queued it.
              throw sneakyThrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          // Raised inside the task's own run, separately from the submitting call below, which has
          // already handed the task over.
          throw sneakyThrow(thrown);
        }
      });
      // The executor method is resolved by id and given the task as its only argument; its return
      // value is discarded, so the caller keeps no handle to wait on or cancel the task.
      Method submit = MemberCache.method(8944170256960097639L, key);
      try {
        submit.invoke(appExecutorService, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives a key, splits it into three parts and calls a three-part method on this object to get
   * an info value, then asks that value for a name. A null name returns one static CardPosition
   * field and any non-null name returns another. Both are static fields, which is why they are
   * read with a null receiver.
   */
  @Override
  public CardPosition getCurrentState(long key) {
    try {
      long infoKey = key ^ 0x5ca0a4e0e5L;
      // Split example: infoKey 0x0000_0005_8001_0007L gives high 5, middle 0x8001 and low 7; the
      // middle part is taken from bits 16 to 31 by shifting left 32 and then unsigned right 48.
      int infoHigh = (int) (infoKey >>> 32);
      int infoMiddle = (int) (infoKey << 32 >>> 48);
      int infoLow = (int) (infoKey << 48 >>> 48);
      try {
        // The middle part is narrowed to short to match an (int, short, int) parameter list;
        // values from 0x8000 to 0xFFFF become negative shorts, and the packing in getSessionInfo
        // masks them back to the same 16 bits.
        Object[] infoArgs = MemberCache.args(infoHigh, (short) infoMiddle, infoLow);
        Method getInfo = MemberCache.method(-336856857652522715L, key);
        Object info;
        try {
          info = getInfo.invoke(this, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = MemberCache.noArgs();
        Method getName = MemberCache.method(-446418989033878066L, key);
        String name;
        try {
          // If info is null, Method.invoke on it throws NullPointerException before the name check
          // is reached.
          name = (String) getName.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (name == null) {
          // Reached only for a null name; the IllegalStateException handler around this block
          // covers the lookups above, not the choice of field.
          return (CardPosition) MemberCache.field(-424830786100518353L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw handleException(e);
      }
      // Reached whenever the name is non-null, after the block above completes without returning.
      return (CardPosition) MemberCache.field(-424628668496523342L, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds one long key from three parts, reads a value from a field of this object and asks it
   * for the CacheEntry matching a key derived by XOR. A null entry with a non-positive middle part
   * triggers a static reporting call with 1, and null is returned only if that call does not
   * throw. A null entry with a positive middle part is returned without that call.
   */
  @Override
  @NotNull
  public CacheEntry getSessionInfo(int high, short middle, int low) {
    try {
      // Packing keeps high in bits 32 to 63 and only the low 16 bits of middle and low. Example:
      // high 1, middle (short) -2, low 3 gives 0x0000_0001_FFFE_0003L, because (long) -2 << 48 >>>
      // 32 is 0xFFFE0000. A low of 0x12345 contributes only 0x2345.
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long cacheKey = key ^ 0x355c34bb7926L;
      try {
        Object transportValue = MemberCache.field(1997101395108376154L, key).get(this);
        Object[] cacheArgs = MemberCache.args(cacheKey);
        Method getEntry = MemberCache.method(1813680014591006881L, key);
        CacheEntry entry;
        try {
          entry = (CacheEntry) getEntry.invoke(transportValue, cacheArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // middle is the raw short, so a middle part from 0x8000 to 0xFFFF, which arrives as a
        // negative short, also takes this branch.
        if (middle <= 0 && entry == null) {
          Object[] errorArgs = MemberCache.args(1);
          Method reportNull = MemberCache.method(1996914118090400566L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return entry;
      } catch (IllegalStateException e) {
        throw handleException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the three parts into one key the same way getSessionInfo does, reads a value from a
   * field of this object and calls a method on it with the observer as the only argument. The
   * observer sits between high and the middle and low parts in the parameter list.
   */
  @Override
  public void handleEvent(int high, Observer observer, short middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      Object observersValue = MemberCache.field(-2945784803950246427L, key).get(this);
      Object[] observerArgs = MemberCache.args(observer);
      Method operation = MemberCache.method(-3009689509652073669L, key);
      try {
        operation.invoke(observersValue, observerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as handleEvent, but the key arrives whole instead of in three parts and a different
   * field id and method id are resolved from it.
   */
  @Override
  public void processEvent(Observer node, long key) {
    try {
      Object observersValue = MemberCache.field(8994541234128416296L, key).get(this);
      Object[] observerArgs = MemberCache.args(node);
      Method operation = MemberCache.method(9061436600959195236L, key);
      try {
        operation.invoke(observersValue, observerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the key like getSessionInfo, reads a value from a field of this object and calls a
   * method on it with the listener as the only argument.
   */
  @Override
  public void addHandler(int high, short middle, int low, Listener listener) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      Object handlersValue = MemberCache.field(-1619447167475683027L, key).get(this);
      Object[] listenerArgs = MemberCache.args(listener);
      Method operation = MemberCache.method(-1683412322687726173L, key);
      try {
        operation.invoke(handlersValue, listenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same pattern as addHandler, but the key arrives whole and its own field id and method id are
   * resolved; the listener is again the only argument.
   */
  @Override
  public void removeHandler(long key, Listener listener) {
    try {
      Object handlersValue = MemberCache.field(-6826062828622562833L, key).get(this);
      Object[] listenerArgs = MemberCache.args(listener);
      Method operation = MemberCache.method(-6892877961631922701L, key);
      try {
        operation.invoke(handlersValue, listenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }


  /**
   * Package-private and final: each list object is created once per Host and stays fixed, while
   * its contents can change through code in this package. ArrayList itself does no locking.
   */
  final Collection<Observer> observers = new ArrayList<>();
  final Collection<Listener> handlers = new ArrayList<>();

  /**
   * Not final and not set by the constructor, so it is null until something writes it.
   */
  private ConsentFilter manager;

  /**
   * Fixed at construction and never reassigned.
   */
  private final AccountSessionManager transport;
  private final AuthRequest context;

  /**
   * Tears down the value in a filter field before a new one is made. With non-null flags, a null
   * field value makes it return at once. Otherwise one method is called on two values read from
   * the filter, each time with a value read from this object. Then, for a positive key with
   * non-null flags, the filter is asked whether it is already finished; if so the method returns.
   * If not, a final method is invoked on it with arguments built from disposeKey.
   */
  private void dispatchPending(long key) {
    try {
      // checkKey is split into three parts for the finished check, the same way getCurrentState
      // splits its key.
      long checkKey = key ^ 0x6ad26d43ecb5L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long disposeKey = key ^ 0x39bb4c2f1e16L;
      String[] flags = CardPosition.controlFlags();
      ConsentFilter current;
      detach: {
        IllegalStateException failure;
        try {
          // The same field id is read four times in this method; each read takes the field's value
          // at that moment instead of reusing an earlier one.
          current = (ConsentFilter) MemberCache.field(-7877640019562029131L, key).get(this);
          if (flags == null) {
            break detach;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          // Both rethrows pass through handleException, which returns its argument unchanged, so
          // the caller receives the original IllegalStateException.
          try {
            throw handleException(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw handleException(failure);
          }
        }
        try {
          Object managerValue = MemberCache.field(-7877640019562029131L, key).get(this);
          Object managerObservers = MemberCache.field(-7877153870196229619L, key).get(managerValue);
          Object[] observerArgs = MemberCache.args(MemberCache.field(-7878802388625192445L,
            key).get(this));
          // One method id serves both calls in this block, invoked on two different values read
          // from the filter.
          Method detachObservers = MemberCache.method(-7877850503205553887L, key);
          try {
            detachObservers.invoke(managerObservers, observerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object managerForListeners = MemberCache.field(-7877640019562029131L, key).get(this);
          Object managerListeners = MemberCache.field(-7877118056282152846L, key).get(managerForListeners);
          Object[] listenerArgs = MemberCache.args(MemberCache.field(-7879036612612325293L,
            key).get(this));
          Method detachListeners = MemberCache.method(-7877850503205553887L, key);
          try {
            detachListeners.invoke(managerListeners, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Re-read after the two calls, so if either call replaced the field's value the later
          // steps act on the new value.
          current = (ConsentFilter) MemberCache.field(-7877640019562029131L, key).get(this);
          break detach;
        } catch (IllegalStateException e) {
          failure = e;
        }
        // Reached only when the try above caught an IllegalStateException; the normal path leaves
        // through break detach.
        throw handleException(failure);
      }
      Object[] disposeArgs;
      dispose: {
        reload: {
          IllegalStateException failure;
          try {
            disposeArgs = flags;
            if (key <= 0L) {
              break dispose;
            }
            // With a null flags array the finished check is skipped and the final call gets
            // arguments built from disposeKey.
            if (disposeArgs == null) {
              break reload;
            }
            // The three key parts go to a method on the current filter, with the middle part
            // narrowed to short as in getCurrentState.
            Object[] checkArgs = MemberCache.args(checkHigh, (short) checkMiddle, checkLow);
            Method isDisposed = MemberCache.method(-7877878478639705676L, key);
            ConsentFilter checked = current;
            boolean disposed;
            try {
              // The result is unboxed from Boolean, so a null return would throw
              // NullPointerException here.
              disposed = (Boolean) isDisposed.invoke(checked, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A filter that already reports true is left alone; returning here skips the final
            // call, so it is not invoked a second time on that filter.
            if (disposed) {
              return;
            }
          } catch (IllegalStateException e) {
            try {
              throw handleException(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw handleException(failure);
            }
          }
          try {
            // Reloaded just before the final call so that call acts on the field's current value.
            current = (ConsentFilter) MemberCache.field(-7877640019562029131L, key).get(this);
            break reload;
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw handleException(failure);
        }
        disposeArgs = MemberCache.args(disposeKey);
      }
      // Invoked on the last value read from the filter field; in the positive-key path its
      // arguments come from disposeKey.
      Method disposeMethod = MemberCache.method(-7877670293156597747L, key);
      ConsentFilter target = current;
      Object[] targetArgs = disposeArgs;
      try {
        disposeMethod.invoke(target, targetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a method on a value read from this object with a derived key, then walks a collection
   * read from this object. For each element it computes a state by calling a method on this object
   * and passes that state to the element. The state is recomputed per element, so elements can see
   * different states if it changes during the loop. With an empty collection only the first call
   * happens.
   */
  @Override
  public void notifyHandlers(long key) {
    try {
      long notifyKey = key ^ 0x44f85e7c72d5L;
      Object contextValue = MemberCache.field(2362262702848677157L, key).get(this);
      Object[] notifyArgs = MemberCache.args(notifyKey);
      Method refresh = MemberCache.method(2378467981883218560L, key);
      try {
        refresh.invoke(contextValue, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection) MemberCache.field(2364252407856347236L, key).get(this))
        .forEach((Consumer<Listener>) listener -> {
          try {
            // A fixed key is used inside the lambda, so the state lookup and delivery do not
            // depend on the key given to notifyHandlers.
            long stateKey = 31346528801172L;
            Object[] stateArgs = MemberCache.args(stateKey ^ 0x50b147e529caL);
            Method getState = MemberCache.method(-3277288499962617094L, stateKey);
            Object state;
            try {
              state = getState.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listenerArgs = MemberCache.args(state);
            Method deliver = MemberCache.method(-3277409527418844645L, stateKey);
            try {
              // The state is the only argument delivered to each element.
              deliver.invoke(listener, listenerArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // An exception from one element propagates out of forEach, so elements after it in the
            // collection are not called.
            throw sneakyThrow(thrown);
          }
        });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded format string and two decoded arguments, then throws it as an
   * IllegalStateException, so it never returns normally. The format and the first argument do not
   * depend on kind; kind 1 picks one decoded string as the second argument, and any other kind
   * picks another. If flags is null the second argument stays null, which String.format writes as
   * the text null.
   */
  private static void throwSessionError(int kind) {
    // The key is narrowed to int and passed as the salt to all four decodeString calls in this
    // method, so they share one salt.
    long key = 126838481048929L;
    String[] flags = CardPosition.controlFlags();
    String format;
    Object[] formatArgs;
    build: {
      IllegalStateException failure;
      secondArgument: {
        IllegalStateException pending;
        rethrow: {
          try {
            format = decodeString(493216410 - (char) -7388, -493216410 - -(char) -436, (int) key);
            // Two slots: the first is filled at once, the second on one of the two paths below.
            formatArgs = new Object[2];
            formatArgs[0] = decodeString(493216410 - (char) -7389, -493085340 + -(char) -12368, (int) key);
            if (flags == null) {
              break build;
            }
            // Only kind 1 leaves through secondArgument; every other value breaks out of the
            // switch and continues to the block that fills the second slot below.
            switch (kind) {
              case 1:
                break secondArgument;
              default:
                break;
            }
          } catch (IllegalStateException e) {
            try {
              throw handleException(e);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break rethrow;
            }
          }
          try {
            try {
              // Path for every kind other than 1; the flags check just after cannot be true here
              // because a null array already broke out above.
              formatArgs[1] = decodeString(493216410 - (char) -7386, 493085340 + (char) -14513, (int) key);
              if (flags == null) {
                break secondArgument;
              }
              break build;
            } catch (IllegalStateException e) {
              pending = e;
            }
          } catch (IllegalStateException e) {
            failure = e;
            throw handleException(failure);
          }
        }
        try {
          // Reached only after an IllegalStateException in the first block; it is rethrown
          // unchanged.
          throw handleException(pending);
        } catch (IllegalStateException e) {
          failure = e;
          throw handleException(failure);
        }
      }
      try {
        // Path for kind 1 only.
        formatArgs[1] = decodeString(493216410 - (char) -7387, 493085340 + (char) -20857, (int) key);
        break build;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw handleException(failure);
    }
    // The format runs only after the slots are set as above, so the thrown exception carries the
    // finished text.
    String messageText = String.format(format, formatArgs);
    throw new IllegalStateException(messageText);
  }
    /**
     * Raw table filled once by the static initializer; decodeString reads an entry from it by
     * index the first time that index is requested.
     */
    private final static String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings; a null slot means that index has not been decoded yet.
     * Both arrays have 4 slots.
     */
    private final static String[] decodedStrings;

    static {
        // Reads chunks from a packed source: the first chunk's length is preset in chunkLength,
        // and each later length is the character right after the previous chunk. Each chunk is
        // unmasked character by character, interned and appended to strings. When the first source
        // runs out the loop switches to a second source with a new salt and preset length, and
        // when that one runs out, encodedStrings and decodedStrings are published.
        String[] strings = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Preset length of the first chunk of the first source; later lengths are read from the
        // source itself.
        char chunkLength = '*';
        int position = -1;
        nextChunk: while (true) {
            // Salt for chunks of the first source; chunks of the second source use 106.
            int salt = 41;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int chunkMode = mode;
                int previousMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkSalt = salt;
                int checkDone;
                // A chunk of one character skips the initial length check and is unmasked first,
                // then the check sees index 1 equal to its length and finishes it.
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedSalt = chunkSalt;
                        limit = savedLimit;
                        // The check runs before each character, so a chunk is complete once index
                        // has reached its length.
                        if (savedLimit <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            // mode is -1 for the first source and 0 for the second; only the end
                            // of the second source publishes the two arrays and leaves the outer
                            // loop.
                            switch (chunkMode) {
                                case 0:
                                    strings[count++] = value;
                                    // Moves past the chunk just read; the character at the new
                                    // position is the next chunk's length, and position++ before
                                    // the next substring skips that length character.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[4];
                                    break nextChunk;
                                default:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue nextChunk;
                                    }
                                    // First source exhausted: the source, its length, the preset
                                    // chunk length and the position are replaced before the second
                                    // source is read.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001b';
                                    position = -1;
                                    break;
                            }
                            // Reached both after switching sources and for later chunks of the
                            // second source, so every chunk of the second source uses salt 106 and
                            // mode 0.
                            salt = 106;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorSalt = chunkSalt;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outSalt = xorSalt;
                        char current = target[targetIndex];
                        int mask;
                        // The mask repeats every 7 characters, chosen by index % 7. Example: at
                        // index 9, 9 % 7 = 2 selects 109, so with salt 41 the character is XORed
                        // with 41 ^ 109 = 68.
                        switch (index % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 45;
                                break;
                            case 2:
                                mask = 109;
                                break;
                            case 3:
                                mask = 105;
                                break;
                            case 4:
                                mask = 125;
                                break;
                            case 5:
                                mask = 9;
                                break;
                            default:
                                mask = 19;
                                break;
                        }
                        // XOR is its own inverse, so applying the same salt and mask to a masked
                        // character restores it in place inside the chunk's own char array.
                        out[outIndex] = (char) (current ^ (outSalt ^ mask));
                        index++;
                        // Both salts used are non-zero, so each pass unmasks exactly one character
                        // and goes back to the length check.
                        if (chunkSalt != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorSalt = chunkSalt;
                        target = buffer;
                        targetIndex = chunkSalt;
                    }
                }
            }
        }
    }

    // Decodes the table entry selected by id and salt once and caches the interned result.
    private static String decodeString(int id, int seed, int salt) {
        // Only the low 16 bits of id ^ salt ^ 0xffffaa17 are kept, but both arrays have 4 slots,
        // so any result outside 0 to 3 fails with ArrayIndexOutOfBoundsException.
        int mParamCode = (id ^ salt ^ 0xffffaa17) & 0xffff;
        String mEntry = Host.decodedStrings[mParamCode];
        // The cache is keyed by index alone: once an index is decoded, later calls with that index
        // return the cached text whatever seed they pass. There is no locking, so two threads can
        // both decode the same index.
        if (mEntry == null) {
            char[] chars = Host.encodedStrings[mParamCode].toCharArray();
            // The low byte of the first encoded character picks keySet from the table below; that
            // byte is read before the character itself is unmasked in the loop.
            int keyByte0 = chars[0] & 255;
            int keySet;
            // keyByte0 already lies in 0 to 255, so % 256 leaves it unchanged, and case 255 and
            // default yield the same value.
            switch (keyByte0 % 256) {
                case 0:
                    keySet = 124;
                    break;
                case 1:
                    keySet = 51;
                    break;
                case 2:
                    keySet = 201;
                    break;
                case 3:
                    keySet = 164;
                    break;
                case 4:
                    keySet = 159;
                    break;
                case 5:
                    keySet = 56;
                    break;
                case 6:
                    keySet = 219;
                    break;
                case 7:
                    keySet = 215;
                    break;
                case 8:
                    keySet = 175;
                    break;
                case 9:
                    keySet = 195;
                    break;
                case 10:
                    keySet = 84;
                    break;
                case 11:
                    keySet = 37;
                    break;
                case 12:
                    keySet = 9;
                    break;
                case 13:
                    keySet = 112;
                    break;
                case 14:
                    keySet = 105;
                    break;
                case 15:
                    keySet = 206;
                    break;
                case 16:
                    keySet = 55;
                    break;
                case 17:
                    keySet = 130;
                    break;
                case 18:
                    keySet = 30;
                    break;
                case 19:
                    keySet = 213;
                    break;
                case 20:
                    keySet = 31;
                    break;
                case 21:
                    keySet = 106;
                    break;
                case 22:
                    keySet = 97;
                    break;
                case 23:
                    keySet = 238;
                    break;
                case 24:
                    keySet = 64;
                    break;
                case 25:
                    keySet = 88;
                    break;
                case 26:
                    keySet = 24;
                    break;
                case 27:
                    keySet = 168;
                    break;
                case 28:
                    keySet = 39;
                    break;
                case 29:
                    keySet = 161;
                    break;
                case 30:
                    keySet = 108;
                    break;
                case 31:
                    keySet = 179;
                    break;
                case 32:
                    keySet = 233;
                    break;
                case 33:
                    keySet = 40;
                    break;
                case 34:
                    keySet = 26;
                    break;
                case 35:
                    keySet = 113;
                    break;
                case 36:
                    keySet = 171;
                    break;
                case 37:
                    keySet = 35;
                    break;
                case 38:
                    keySet = 101;
                    break;
                case 39:
                    keySet = 162;
                    break;
                case 40:
                    keySet = 199;
                    break;
                case 41:
                    keySet = 251;
                    break;
                case 42:
                    keySet = 227;
                    break;
                case 43:
                    keySet = 234;
                    break;
                case 44:
                    keySet = 139;
                    break;
                case 45:
                    keySet = 114;
                    break;
                case 46:
                    keySet = 155;
                    break;
                case 47:
                    keySet = 243;
                    break;
                case 48:
                    keySet = 7;
                    break;
                case 49:
                    keySet = 125;
                    break;
                case 50:
                    keySet = 107;
                    break;
                case 51:
                    keySet = 93;
                    break;
                case 52:
                    keySet = 123;
                    break;
                case 53:
                    keySet = 204;
                    break;
                case 54:
                    keySet = 207;
                    break;
                case 55:
                    keySet = 27;
                    break;
                case 56:
                    keySet = 203;
                    break;
                case 57:
                    keySet = 63;
                    break;
                case 58:
                    keySet = 209;
                    break;
                case 59:
                    keySet = 126;
                    break;
                case 60:
                    keySet = 236;
                    break;
                case 61:
                    keySet = 230;
                    break;
                case 62:
                    keySet = 142;
                    break;
                case 63:
                    keySet = 135;
                    break;
                case 64:
                    keySet = 80;
                    break;
                case 65:
                    keySet = 54;
                    break;
                case 66:
                    keySet = 218;
                    break;
                case 67:
                    keySet = 166;
                    break;
                case 68:
                    keySet = 180;
                    break;
                case 69:
                    keySet = 197;
                    break;
                case 70:
                    keySet = 202;
                    break;
                case 71:
                    keySet = 70;
                    break;
                case 72:
                    keySet = 8;
                    break;
                case 73:
                    keySet = 222;
                    break;
                case 74:
                    keySet = 174;
                    break;
                case 75:
                    keySet = 119;
                    break;
                case 76:
                    keySet = 245;
                    break;
                case 77:
                    keySet = 151;
                    break;
                case 78:
                    keySet = 120;
                    break;
                case 79:
                    keySet = 23;
                    break;
                case 80:
                    keySet = 216;
                    break;
                case 81:
                    keySet = 42;
                    break;
                case 82:
                    keySet = 211;
                    break;
                case 83:
                    keySet = 246;
                    break;
                case 84:
                    keySet = 32;
                    break;
                case 85:
                    keySet = 90;
                    break;
                case 86:
                    keySet = 110;
                    break;
                case 87:
                    keySet = 50;
                    break;
                case 88:
                    keySet = 57;
                    break;
                case 89:
                    keySet = 60;
                    break;
                case 90:
                    keySet = 157;
                    break;
                case 91:
                    keySet = 229;
                    break;
                case 92:
                    keySet = 191;
                    break;
                case 93:
                    keySet = 116;
                    break;
                case 94:
                    keySet = 247;
                    break;
                case 95:
                    keySet = 183;
                    break;
                case 96:
                    keySet = 74;
                    break;
                case 97:
                    keySet = 82;
                    break;
                case 98:
                    keySet = 115;
                    break;
                case 99:
                    keySet = 193;
                    break;
                case 100:
                    keySet = 73;
                    break;
                case 101:
                    keySet = 242;
                    break;
                case 102:
                    keySet = 212;
                    break;
                case 103:
                    keySet = 185;
                    break;
                case 104:
                    keySet = 20;
                    break;
                case 105:
                    keySet = 241;
                    break;
                case 106:
                    keySet = 67;
                    break;
                case 107:
                    keySet = 25;
                    break;
                case 108:
                    keySet = 6;
                    break;
                case 109:
                    keySet = 58;
                    break;
                case 110:
                    keySet = 15;
                    break;
                case 111:
                    keySet = 181;
                    break;
                case 112:
                    keySet = 12;
                    break;
                case 113:
                    keySet = 156;
                    break;
                case 114:
                    keySet = 36;
                    break;
                case 115:
                    keySet = 176;
                    break;
                case 116:
                    keySet = 224;
                    break;
                case 117:
                    keySet = 237;
                    break;
                case 118:
                    keySet = 65;
                    break;
                case 119:
                    keySet = 167;
                    break;
                case 120:
                    keySet = 83;
                    break;
                case 121:
                    keySet = 221;
                    break;
                case 122:
                    keySet = 4;
                    break;
                case 123:
                    keySet = 254;
                    break;
                case 124:
                    keySet = 252;
                    break;
                case 125:
                    keySet = 194;
                    break;
                case 126:
                    keySet = 149;
                    break;
                case 127:
                    keySet = 160;
                    break;
                case 128:
                    keySet = 132;
                    break;
                case 129:
                    keySet = 184;
                    break;
                case 130:
                    keySet = 43;
                    break;
                case 131:
                    keySet = 178;
                    break;
                case 132:
                    keySet = 75;
                    break;
                case 133:
                    keySet = 150;
                    break;
                case 134:
                    keySet = 48;
                    break;
                case 135:
                    keySet = 231;
                    break;
                case 136:
                    keySet = 59;
                    break;
                case 137:
                    keySet = 81;
                    break;
                case 138:
                    keySet = 61;
                    break;
                case 139:
                    keySet = 186;
                    break;
                case 140:
                    keySet = 68;
                    break;
                case 141:
                    keySet = 99;
                    break;
                case 142:
                    keySet = 96;
                    break;
                case 143:
                    keySet = 169;
                    break;
                case 144:
                    keySet = 244;
                    break;
                case 145:
                    keySet = 210;
                    break;
                case 146:
                    keySet = 140;
                    break;
                case 147:
                    keySet = 153;
                    break;
                case 148:
                    keySet = 223;
                    break;
                case 149:
                    keySet = 3;
                    break;
                case 150:
                    keySet = 134;
                    break;
                case 151:
                    keySet = 18;
                    break;
                case 152:
                    keySet = 146;
                    break;
                case 153:
                    keySet = 137;
                    break;
                case 154:
                    keySet = 104;
                    break;
                case 155:
                    keySet = 102;
                    break;
                case 156:
                    keySet = 47;
                    break;
                case 157:
                    keySet = 249;
                    break;
                case 158:
                    keySet = 14;
                    break;
                case 159:
                    keySet = 66;
                    break;
                case 160:
                    keySet = 62;
                    break;
                case 161:
                    keySet = 235;
                    break;
                case 162:
                    keySet = 143;
                    break;
                case 163:
                    keySet = 78;
                    break;
                case 164:
                    keySet = 41;
                    break;
                case 165:
                    keySet = 165;
                    break;
                case 166:
                    keySet = 173;
                    break;
                case 167:
                    keySet = 0;
                    break;
                case 168:
                    keySet = 200;
                    break;
                case 169:
                    keySet = 17;
                    break;
                case 170:
                    keySet = 239;
                    break;
                case 171:
                    keySet = 225;
                    break;
                case 172:
                    keySet = 121;
                    break;
                case 173:
                    keySet = 248;
                    break;
                case 174:
                    keySet = 117;
                    break;
                case 175:
                    keySet = 45;
                    break;
                case 176:
                    keySet = 89;
                    break;
                case 177:
                    keySet = 72;
                    break;
                case 178:
                    keySet = 95;
                    break;
                case 179:
                    keySet = 189;
                    break;
                case 180:
                    keySet = 92;
                    break;
                case 181:
                    keySet = 220;
                    break;
                case 182:
                    keySet = 232;
                    break;
                case 183:
                    keySet = 28;
                    break;
                case 184:
                    keySet = 144;
                    break;
                case 185:
                    keySet = 5;
                    break;
                case 186:
                    keySet = 103;
                    break;
                case 187:
                    keySet = 87;
                    break;
                case 188:
                    keySet = 98;
                    break;
                case 189:
                    keySet = 38;
                    break;
                case 190:
                    keySet = 128;
                    break;
                case 191:
                    keySet = 177;
                    break;
                case 192:
                    keySet = 182;
                    break;
                case 193:
                    keySet = 11;
                    break;
                case 194:
                    keySet = 85;
                    break;
                case 195:
                    keySet = 19;
                    break;
                case 196:
                    keySet = 1;
                    break;
                case 197:
                    keySet = 69;
                    break;
                case 198:
                    keySet = 190;
                    break;
                case 199:
                    keySet = 208;
                    break;
                case 200:
                    keySet = 49;
                    break;
                case 201:
                    keySet = 118;
                    break;
                case 202:
                    keySet = 100;
                    break;
                case 203:
                    keySet = 172;
                    break;
                case 204:
                    keySet = 16;
                    break;
                case 205:
                    keySet = 77;
                    break;
                case 206:
                    keySet = 226;
                    break;
                case 207:
                    keySet = 46;
                    break;
                case 208:
                    keySet = 44;
                    break;
                case 209:
                    keySet = 13;
                    break;
                case 210:
                    keySet = 141;
                    break;
                case 211:
                    keySet = 147;
                    break;
                case 212:
                    keySet = 240;
                    break;
                case 213:
                    keySet = 158;
                    break;
                case 214:
                    keySet = 109;
                    break;
                case 215:
                    keySet = 129;
                    break;
                case 216:
                    keySet = 136;
                    break;
                case 217:
                    keySet = 10;
                    break;
                case 218:
                    keySet = 205;
                    break;
                case 219:
                    keySet = 163;
                    break;
                case 220:
                    keySet = 228;
                    break;
                case 221:
                    keySet = 52;
                    break;
                case 222:
                    keySet = 217;
                    break;
                case 223:
                    keySet = 131;
                    break;
                case 224:
                    keySet = 91;
                    break;
                case 225:
                    keySet = 187;
                    break;
                case 226:
                    keySet = 255;
                    break;
                case 227:
                    keySet = 127;
                    break;
                case 228:
                    keySet = 138;
                    break;
                case 229:
                    keySet = 34;
                    break;
                case 230:
                    keySet = 76;
                    break;
                case 231:
                    keySet = 2;
                    break;
                case 232:
                    keySet = 170;
                    break;
                case 233:
                    keySet = 192;
                    break;
                case 234:
                    keySet = 188;
                    break;
                case 235:
                    keySet = 22;
                    break;
                case 236:
                    keySet = 53;
                    break;
                case 237:
                    keySet = 71;
                    break;
                case 238:
                    keySet = 148;
                    break;
                case 239:
                    keySet = 79;
                    break;
                case 240:
                    keySet = 122;
                    break;
                case 241:
                    keySet = 111;
                    break;
                case 242:
                    keySet = 214;
                    break;
                case 243:
                    keySet = 196;
                    break;
                case 244:
                    keySet = 145;
                    break;
                case 245:
                    keySet = 154;
                    break;
                case 246:
                    keySet = 29;
                    break;
                case 247:
                    keySet = 86;
                    break;
                case 248:
                    keySet = 33;
                    break;
                case 249:
                    keySet = 133;
                    break;
                case 250:
                    keySet = 253;
                    break;
                case 251:
                    keySet = 250;
                    break;
                case 252:
                    keySet = 21;
                    break;
                case 253:
                    keySet = 94;
                    break;
                case 254:
                    keySet = 152;
                    break;
                case 255:
                default:
                    keySet = 198;
                    break;
            }

            // seed ^ salt supplies both starting keys: its low byte for even positions and its
            // second byte for odd positions.
            int typeOffset = seed ^ salt;
            // Low byte minus keySet, wrapped into 0 to 255. Example: a low byte of 10 with keySet
            // 20 gives -10, which becomes 246.
            int mPartArray = (typeOffset & 255) - keySet;
            if (mPartArray < 0) {
                mPartArray += 256;
            }

            // Bits 8 to 15 minus keySet, wrapped the same way; the mask with 0xFFFF before the
            // shift drops every higher bit.
            int mCount = ((typeOffset & '\uFFFF') >>> 8) - keySet;
            if (mCount < 0) {
                mCount += 256;
            }

            // Even positions use the first key and odd positions the second, so the two keys
            // advance independently of each other.
            for (int i = 0; i < chars.length; i++) {
                switch (i % 2) {
                    case 0:
                        chars[i] = (char) (chars[i] ^ mPartArray);
                        // After each character the key is rotated right by 3 within 8 bits and
                        // mixed with the just-unmasked character. Example: key 1 rotates to 32,
                        // because 1 >>> 3 is 0 and 1 << 5 is 32; with an unmasked character of 65
                        // the next key is 32 ^ 65 = 97.
                        mPartArray = ((mPartArray >>> 3 | mPartArray << 5) ^ chars[i]) & 255;
                        break;
                    default:
                        // Same step for odd positions; only the low byte of a character above 255
                        // feeds into the next key because of the final & 255.
                        chars[i] = (char) (chars[i] ^ mCount);
                        mCount = ((mCount >>> 3 | mCount << 5) ^ chars[i]) & 255;
                }
            }

            // Interning means equal texts share one String instance across the program.
            Host.decodedStrings[mParamCode] = new String(chars).intern();
        }

        // Reached on both the cached and the freshly decoded path.
        return Host.decodedStrings[mParamCode];
    }

    /**
     * Returns its argument unchanged; callers write throw handleException(e), so each such site
     * rethrows exactly the exception it caught.
     */
    private static IllegalStateException handleException(IllegalStateException e) {
        return e;
    }

    /**
     * The cast targets a type parameter that erasure turns into Throwable, so a checked exception
     * is thrown without being declared or wrapped. It never returns normally; the RuntimeException
     * return type only lets callers write throw sneakyThrow(t), so the compiler treats that path
     * as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
