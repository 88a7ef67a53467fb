/*
 * Implements ConsentContext by routing its operations through ReflectionBridge: each public method
 * resolves fields and methods from a constant together with a long hash argument, invokes them,
 * and unwraps InvocationTargetException so the target's own exception comes through.
 * setupConnection builds a ChannelListener around a RemoteHandle returned by a resolved call and
 * stores it into a field of this. scheduleUiUpdate runs a timed remote lookup on an application
 * pool thread and then builds a RemoteProxyInvoker on the Swing event thread. notifyHandlers calls
 * each element of a collection field, and the register, unregister, add and remove methods pass
 * their argument to a resolved method on a collection field. A static initializer unpacks a small
 * string table that decodeString decodes lazily for the message raiseFormattedError throws.
 */
package com.intellij.ide.consent;

import com.intellij.ide.connection.ConsentHandler;
import com.intellij.ide.consent.remote.Client;
import com.intellij.ide.remote.ConsentRequest;
import com.intellij.ide.remote.ConsentService;
import com.intellij.ide.consent.remote.RemoteHandle;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.beanaccess.ConfigEntry;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

/**
 * The constructor sets only serviceProvider and clientContext; session starts null, and the two
 * collections start empty from their initializers.
 */
public final class SessionStub implements ConsentContext {
  /**
   * Package-private and mutable, so code in the same package can reach it directly; ArrayList is
   * not synchronized, so adding from one thread while another iterates needs outside coordination.
   */
  final Collection<PluginCacheEntry> rpcListeners = new ArrayList<>();
  final Collection<ConsentCondition> rpcHandlers = new ArrayList<>();

  private final ConsentService serviceProvider;
  /**
   * Neither final nor set by the constructor, so it is null until something assigns it.
   */
  private ConsentPredicate session;
  private final ConsentRequest clientContext;

  /**
   * Stores both arguments as given, with no null checks.
   */
  public SessionStub(ConsentService serviceProvider, ConsentRequest clientContext) {
    this.serviceProvider = serviceProvider;
    this.clientContext = clientContext;
  }

  /**
   * Splits an XOR of the hash into three arguments, passes them to a method resolved from the hash
   * on an object read from a field of this, and returns the CompletableFuture that call gives
   * back.
   */
  @Override
  public @NotNull CompletableFuture invokeAsync(long chash) {
    try {
      long chash_0 = chash ^ 0x7600b3e93b0cL;
      // a1 is the top 32 bits, a2 the 8 bits below them (bits 24 to 31), and a3 the low 24 bits;
      // for a value 0x00000005AB010203 this gives a1 = 5, a2 = 0xAB and a3 = 0x010203.
      int a1 = (int)(chash_0 >>> 32);
      int a2 = (int)((chash_0 << 32) >>> 56);
      int a3 = (int)((chash_0 << 40) >>> 40);
      try {
        Object session = ReflectionBridge.field(3275865573116710163L, chash).get(this);
        // a2 lies in 0 to 255, and the (byte) cast turns values above 127 negative, so 0xAB is
        // passed as -85.
        Object[] agents = ReflectionBridge.args(a1, (byte)a2, a3);
        Method method = ReflectionBridge.method(3272616887017932261L, chash);

        CompletableFuture completableFuture;
        try {
          completableFuture = (CompletableFuture)method.invoke(session, agents);
        } catch (InvocationTargetException e) {
          // Rethrows the target's own exception instead of the reflective wrapper, so callers see
          // what a direct call would have thrown; the outer catch passes it on through sneakyThrow
          // unchanged.
          throw e.getTargetException();
        }

        // Only a positive hash with a null result triggers the extra static call with argument 0;
        // a zero or negative hash returns the null as is, and if the static call returns normally
        // null is still returned.
        if ((chash > 0L) && completableFuture == null) {
          Object[] agents2 = ReflectionBridge.args(0);
          Method method2 = ReflectionBridge.method(3276065956402436290L, chash);

          try {
            method2.invoke(null, agents2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return completableFuture;
      } catch (IllegalStateException e) {
        // unwrapState returns the same object, so this rethrows the original
        // IllegalStateException, which the outer Throwable handler then passes through
        // sneakyThrow.
        throw unwrapState(e);
      }
    } catch (Throwable t) {
      // sneakyThrow rethrows t unchanged; the throw keyword here only lets the compiler see that
      // this path ends.
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs its int, byte and int arguments into one hash, then runs a fixed chain of reflective
   * steps whose order follows the data: the state string feeds the handle call, the handle feeds
   * the new ChannelListener, and the listener must be stored before the three steps that read it
   * back.
   */
  @Override
  public void setupConnection(int code, byte cx, ConfigEntry secondCtx, int cg) {
    try {
      // Inverse of the split in invokeAsync, since shift operators bind tighter than |: code fills
      // the top 32 bits, cx lands in bits 24 to 31, and cg keeps only its low 24 bits. With code =
      // 5, cx = (byte)0xAB and cg = 0x010203 the hash is 0x00000005AB010203; the shift by 56 cuts
      // off cx's sign extension, and bits of cg above 24 are dropped.
      long chash = ((long)code << 32) | ((long)cx << 56) >>> 32 | ((long)cg << 40) >>> 40;

      // Four XOR variants of the same hash are derived up front; each one is the argument of a
      // different reflective call below, while the unmodified hash keys every lookup.
      long chash_0 = chash ^ 0x51f1be4e69d7L;
      long chash_1 = chash ^ 0xa21084b6453L;
      long chash_2 = chash ^ 0x1e7f9a8e3080L;
      long chash_3 = chash ^ 0x7428d501e495L;
      // Read once here; a non-null result is one of the conditions for choosing a null state
      // below.
      int[] ctx = ActionContext.getFlags();

      Object[] agents = ReflectionBridge.args(chash_0);
      Method method = ReflectionBridge.method(7465429065659814558L, chash);

      try {
        method.invoke(this, agents);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String state;
      // The state string is chosen three ways: a negative cg casts secondCtx through Object to
      // String, a non-null flags array with a null secondCtx gives null, and otherwise a method
      // resolved from the hash is invoked on secondCtx with chash_1.
      if (cg < 0) {
        state = (String)(Object)secondCtx;
      } else if (ctx != null && secondCtx == null) {
        state = null;
      } else {
        Object[] agents0 = ReflectionBridge.args(chash_1);
        Method method0 = ReflectionBridge.method(7466117035653554363L, chash);

        try {
          state = (String)method0.invoke(secondCtx, agents0);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Both field values are read before the static call; the first is the receiver of the handle
      // call and the second is its second argument.
      Object session = ReflectionBridge.field(7466158087014172664L, chash).get(this);
      Object clientContext = ReflectionBridge.field(7466246806442711212L, chash).get(this);
      Object[] agents2 = ReflectionBridge.noArgs();
      Method method2 = ReflectionBridge.method(7465523029050535281L, chash);

      Object gateway;
      try {
        // Invoked with a null receiver, which reflection accepts only for a static method; the
        // return value becomes the third argument of the handle call.
        gateway = method2.invoke(null, agents2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Argument order is state, the second field value, the static result, then chash_2; the
      // result is cast to RemoteHandle, so any other return type fails here with
      // ClassCastException.
      Object[] agents2_1 = ReflectionBridge.args(state, clientContext, gateway, chash_2);
      Method method2_2 = ReflectionBridge.method(7387501087462449231L, chash);

      RemoteHandle session2;
      try {
        session2 = (RemoteHandle)method2_2.invoke(session, agents2_1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The listener receives this and the new handle and is written into a field at once; each of
      // the three steps after it reads that field again rather than using this local, so they act
      // on whatever the field holds at that moment.
      ChannelListener session3 = new ChannelListener(this, session2);

      ReflectionBridge.field(7466689871421066905L, chash).set(this, session3);
      Object rpc = ReflectionBridge.field(7466689871421066905L, chash).get(this);
      // Two members of the stored listener each get the same resolved method invoked on them, with
      // a value read from a field of this as the only argument.
      Object receiver = ReflectionBridge.field(7466036954329485326L, chash).get(rpc);
      Object[] agents3 = ReflectionBridge.args(ReflectionBridge.field(7465387219828740488L, chash).get(this));
      Method method3 = ReflectionBridge.method(7466787499537949881L, chash);

      try {
        method3.invoke(receiver, agents3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object rpc2 = ReflectionBridge.field(7466689871421066905L, chash).get(this);
      Object receiver2 = ReflectionBridge.field(7465973004041108983L, chash).get(rpc2);
      Object[] agents4 = ReflectionBridge.args(ReflectionBridge.field(7465314394152728066L, chash).get(this));
      Method method4 = ReflectionBridge.method(7466787499537949881L, chash);

      try {
        method4.invoke(receiver2, agents4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The last step invokes a method on the stored listener itself, with chash_3.
      Object rpc3 = ReflectionBridge.field(7466689871421066905L, chash).get(this);
      Object[] agents5 = ReflectionBridge.args(chash_3);
      Method method5 = ReflectionBridge.method(7466853681993580212L, chash);

      try {
        method5.invoke(rpc3, agents5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Invokes one method on this on the calling thread, then hands a Runnable to the application
   * executor and returns without waiting. The Runnable makes its remote lookup and timed call on a
   * pool thread and posts the rest to the Swing event thread, so the RemoteProxyInvoker is built
   * and stored there.
   */
  @Override
  public void scheduleUiUpdate(boolean state, @Nullable long cx, @Nullable String chash) {
    try {
      // The argument is cx XORed with a constant, while cx itself keys the method lookup.
      Object[] agents = ReflectionBridge.args(cx ^ 0x7cd3551cdf66L);
      Method method = ReflectionBridge.method(-3374422023050288081L, cx);

      try {
        method.invoke(this, agents);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The shared application pool runs the Runnable, so its blocking call occupies a pool
      // thread, not the caller's thread.
      ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
      Object[] agents2 = ReflectionBridge.args(
        (Runnable)(() -> {
          try {
            // Inside the lambdas the hash is a fixed constant rather than cx, so these lookups do
            // not depend on the caller's arguments; only state and chash are carried in from the
            // call.
            long chash2 = 29841049609694L;
            long chash2_0 = chash2 ^ 0x1da25cf47859L;

            Object activeClient = ReflectionBridge.field(7408995633102898871L, chash2).get(this);
            Object id = ReflectionBridge.field(7409119124050057699L, chash2).get(this);
            Object[] agents2_0 = ReflectionBridge.noArgs();
            Method method2_0 = ReflectionBridge.method(7410049604863470654L, chash2);

            Object gateway;
            try {
              gateway = method2_0.invoke(null, agents2_0);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // A null first argument sits where setupConnection passes its state string; the rest
            // follow that call's shape: a field value, the static no-argument result and a derived
            // hash.
            Object[] agents8 = ReflectionBridge.args(null, id, gateway, chash2_0);
            Method method8 = ReflectionBridge.method(7409167466165437176L, chash2);

            RemoteHandle cachedClient;
            try {
              cachedClient = (RemoteHandle)method8.invoke(activeClient, agents8);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            RemoteHandle cachedConn = cachedClient;

            // The call on the handle receives 1000 and TimeUnit.MILLISECONDS as its arguments; its
            // result must be a Client, or the cast below throws ClassCastException on the pool
            // thread.
            Object[] agents4 = ReflectionBridge.args(1000L, TimeUnit.MILLISECONDS);
            Method method4 = ReflectionBridge.method(7256307542980645531L, chash2);

            Object result;
            try {
              result = method4.invoke(cachedConn, agents4);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Client cachedConnection = (Client) result;

            // The remaining work runs later on the Swing event dispatch thread. By then
            // scheduleUiUpdate has returned, so an exception thrown there or on the pool thread
            // never reaches its caller.
            SwingUtilities.invokeLater(
              () -> {
                try {
                  // A second fixed constant keys the event-thread lookups; of the three XOR
                  // variants, one goes to the constructor and two to the calls on the handle.
                  long chash2_1 = 140564363879339L;
                  long chash2_2 = chash2_1 ^ 0x7c3c175b624cL;
                  long chash2_4 = chash2_1 ^ 0x5a39c35a3afL;
                  long chash2_5 = chash2_1 ^ 0x2bcbe8476f6cL;

                  // cachedConnection comes from the pool thread, while state and chash are the
                  // values captured from the original call.
                  RemoteProxyInvoker handle = new RemoteProxyInvoker(chash2_2, this, cachedConnection, state, chash);

                  // Two members of the new handle each get the same resolved method, invoked with
                  // a value read from a field of this, before the handle's own two calls run.
                  Object link = ReflectionBridge.field(2352779540722079540L, chash2_1).get(handle);
                  Object[] agents23 = ReflectionBridge.args(ReflectionBridge.field(2350900535312668338L, chash2_1).get(this));
                  Method method23 = ReflectionBridge.method(2352332700561253251L, chash2_1);

                  try {
                    method23.invoke(link, agents23);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  Object link2 = ReflectionBridge.field(2352576029772675789L, chash2_1).get(handle);
                  Object[] agents24 = ReflectionBridge.args(ReflectionBridge.field(2351000399267311928L, chash2_1).get(this));
                  Method method24 = ReflectionBridge.method(2352332700561253251L, chash2_1);

                  try {
                    method24.invoke(link2, agents24);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  Object[] agents25 = ReflectionBridge.args(chash2_4);
                  Method method25 = ReflectionBridge.method(2352234457660744029L, chash2_1);

                  try {
                    method25.invoke(handle, agents25);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // agents23 and method23 are reused for the fourth call, now with a different
                  // method and with chash2_5 as the argument.
                  agents23 = ReflectionBridge.args(chash2_5);
                  method23 = ReflectionBridge.method(2352185679213886387L, chash2_1);

                  try {
                    method23.invoke(handle, agents23);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // The handle is stored into this only after all four calls succeed; if any of
                  // them throws, the field keeps its earlier value.
                  ReflectionBridge.field(2352413287850379683L, chash2_1).set(this, handle);
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }
            );
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        })
      );
      // Resolved with cx as the hash and invoked on the executor service with the Runnable as its
      // only argument.
      Method method2 = ReflectionBridge.method(-3178082713487997015L, cx);

      try {
        method2.invoke(executorService, agents2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a ConsentPredicate field and, when ActionContext flags are present, first invokes one
   * resolved method on two of its members. It then may return early on a negative hash or on a
   * true check result, and otherwise ends with a final call on the field's value using chash_1.
   */
  private void closeSession(long chash) {
    try {
      long chash_0 = chash ^ 0x6564b64bf359L;
      long chash_1 = chash ^ 0x58c937a6335bL;
      int[] ctx = ActionContext.getFlags();

      ConsentPredicate session = (ConsentPredicate)ReflectionBridge.field(1029163847405086542L, chash).get(this);
      // With flags present, a null field value ends the method before any call; without flags,
      // this null check is skipped.
      if (ctx != null) {
        if (session == null) {
          return;
        }

        // The same resolved method is invoked on two members of the field's value, each with a
        // value read from a field of this.
        Object current = ReflectionBridge.field(1029163847405086542L, chash).get(this);
        Object rpc = ReflectionBridge.field(1030164313273399769L, chash).get(current);
        Object[] agents = ReflectionBridge.args(ReflectionBridge.field(1030536988021520479L, chash).get(this));
        Method method = ReflectionBridge.method(1029239688583744661L, chash);

        try {
          method.invoke(rpc, agents);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The field is read again before each step, so if the call just made replaced the value,
        // the next step uses the new one.
        current = ReflectionBridge.field(1029163847405086542L, chash).get(this);
        rpc = ReflectionBridge.field(1029959913998701600L, chash).get(current);
        Object[] agents2 = ReflectionBridge.args(ReflectionBridge.field(1030565732281950165L, chash).get(this));
        Method method2 = ReflectionBridge.method(1029239688583744661L, chash);

        try {
          method2.invoke(rpc, agents2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        session = (ConsentPredicate)ReflectionBridge.field(1029163847405086542L, chash).get(this);
      }

      // A negative hash stops here, after the member calls but before the check and the final
      // call.
      if (chash < 0L) {
        return;
      }
      if (ctx != null) {
        Object[] agents3 = ReflectionBridge.args(chash_0);
        Method method3 = ReflectionBridge.method(1029463226255252494L, chash);

        boolean closed;
        try {
          // The Boolean result is unboxed, so a null return throws NullPointerException; true ends
          // the method without the final call.
          closed = (Boolean)method3.invoke(session, agents3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (closed) {
          return;
        }

        session = (ConsentPredicate)ReflectionBridge.field(1029163847405086542L, chash).get(this);
      }

      // Reached with no flags, or with flags and a false check result.
      Object[] agents4 = ReflectionBridge.args(chash_1);
      Method method4 = ReflectionBridge.method(1029409925604996412L, chash);
      try {
        method4.invoke(session, agents4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses the same three-way split of an XORed hash as invokeAsync to call a method on a field
   * value, then walks a collection field in iteration order, calling each element once.
   */
  @Override
  public void notifyHandlers(long chash) {
    try {
      long chash_0 = chash ^ 0x76c3711a7d1aL;

      int a1 = (int)(chash_0 >>> 32);
      int a2 = (int)((chash_0 << 32) >>> 56);
      int a3 = (int)((chash_0 << 40) >>> 40);

      Object session = ReflectionBridge.field(8402449053382595838L, chash).get(this);
      Object[] agents = ReflectionBridge.args(a1, (byte)a2, a3);
      Method method = ReflectionBridge.method(8453993003052707601L, chash);

      try {
        method.invoke(session, agents);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((Collection)ReflectionBridge.field(8402595144576926350L, chash).get(this))
        .forEach(
          (Consumer<ConsentCondition>) handler -> {
            // For each element, a method on this is invoked with a fixed constant and its result
            // is passed to a resolved method on the element. The value is fetched again for every
            // element rather than once for the loop. An exception from one element ends forEach,
            // so later elements are not called.
            try {
              long chash1 = 20932118059558L;
              Object[] agents2 = ReflectionBridge.args(chash1 ^ 0x63d88a52fc06L);
              Method method2 = ReflectionBridge.method(1816731738856917224L, chash1);

              Object value;
              try {
                value = method2.invoke(this, agents2);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] agents3 = ReflectionBridge.args(value);
              Method method2_2 = ReflectionBridge.method(1816653005754754026L, chash1);

              try {
                method2_2.invoke(handler, agents3);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }
        );
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns one of two static ActionContext fields. A method on this yields an object, and a
   * no-argument method on that object yields a String; a null String selects the first field, and
   * any other String falls through to the second.
   */
  @Override
  public ActionContext getFallbackResult(long config) {
    try {
      long fc = config ^ 0x42aba7763b3dL;
      try {
        Object[] agents = ReflectionBridge.args(fc);
        Method method = ReflectionBridge.method(-1932764325574980758L, config);
        Object clientState;
        try {
          clientState = method.invoke(this, agents);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] agents2 = ReflectionBridge.noArgs();
        Method method2 = ReflectionBridge.method(-1751814701326750043L, config);
        String value;
        try {
          value = (String)method2.invoke(clientState, agents2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (value == null) {
          // Read with a null receiver, so this field and the one returned at the end must both be
          // static.
          return (ActionContext)ReflectionBridge.field(-1989238405271413714L, config).get(null);
        }
      } catch (IllegalStateException e) {
        // Rethrows the same exception, as in invokeAsync; the outer handler passes it through
        // sneakyThrow.
        throw unwrapState(e);
      }
      return (ActionContext)ReflectionBridge.field(-1989304013257082520L, config).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows invokeAsync, with two differences: the condition is prt >= 0, so a zero hash with a
   * null result also triggers the static call, and that call gets argument 1 instead of 0.
   */
  @Override
  public @NotNull ConsentHandler getClientState(long prt) {
    try {
      long prt_0 = prt ^ 0x2d63c62a0674L;
      try {
        Object session = ReflectionBridge.field(-2445134504705163660L, prt).get(this);

        Object[] agents = ReflectionBridge.args(prt_0);
        Method method = ReflectionBridge.method(-2552714140336347637L, prt);
        ConsentHandler curCh;
        try {
          curCh = (ConsentHandler)method.invoke(session, agents);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if ((prt >= 0L) && curCh == null) {
          Object[] agents2 = ReflectionBridge.args(1);
          Method method2 = ReflectionBridge.method(-2444898382965314651L, prt);
          try {
            method2.invoke(null, agents2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // When the hash is negative, or the static call returns normally, a null handler is
        // returned as is.
        return curCh;
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes controller to a resolved method on a collection field; this method checks for neither
   * null nor duplicates, so those cases depend on the collection and the resolved method.
   */
  @Override
  public void registerListener(PluginCacheEntry controller, long prt) {
    try {
      Object listeners = ReflectionBridge.field(-6062303386866959802L, prt).get(this);
      Object[] agents = ReflectionBridge.args(controller);
      Method method = ReflectionBridge.method(-6126180906213702666L, prt);

      try {
        method.invoke(listeners, agents);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as registerListener, with the hash first and the controller second in the
   * signature.
   */
  @Override
  public void unregisterListener(long prt, PluginCacheEntry controller) {
    try {
      Object listeners = ReflectionBridge.field(3113173707460197036L, prt).get(this);
      Object[] agents = ReflectionBridge.args(controller);
      Method method = ReflectionBridge.method(3037604522017973305L, prt);

      try {
        method.invoke(listeners, agents);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes handler unchanged to a resolved method on a collection field, keyed by prt, with no
   * checks of its own.
   */
  @Override
  public void addHandler(ConsentCondition handler, long prt) {
    try {
      Object consentedHandlers = ReflectionBridge.field(4669503461700941535L, prt).get(this);
      Object[] agents = ReflectionBridge.args(handler);
      Method method = ReflectionBridge.method(4749085975390251237L, prt);

      try {
        method.invoke(consentedHandlers, agents);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Mirrors addHandler with its own field and method lookups; a handler that is not present is
   * left to the resolved method to handle.
   */
  @Override
  public void removeHandler(ConsentCondition handler, long prt) {
    try {
      Object consentedHandlers = ReflectionBridge.field(-8935109018677087726L, prt).get(this);
      Object[] agents = ReflectionBridge.args(handler);
      Method method = ReflectionBridge.method(-8857477060031165683L, prt);

      try {
        method.invoke(consentedHandlers, agents);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Ends by throwing IllegalStateException with a message built by String.format from decoded
   * strings. The second format argument is set only when ActionContext flags are present, where cx
   * equal to 1 selects one string and any other value the other; without flags it stays null.
   */
  private static void raiseFormattedError(int cx) {
    long chash = 81466239742574L;
    int[] ctx = ActionContext.getFlags();

    // Every call passes the same (int) constant as its third part; together with the first part it
    // selects the table slot, and together with the second it seeds the decoding keys.
    String msg = decodeString(-699913800 - 15758, 699913800 + 23699, (int) chash);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(-699913800 - 15757, -699913800 - 21447, (int) chash);
    if (ctx != null) {
      if (cx == 1) {
        formatArgs[1] = decodeString(-699913800 - 15759, 699913800 + (char) -25787, (int) chash);
      } else {
        formatArgs[1] = decodeString(-699913800 - 15760, 699913800 + 26837, (int) chash);
      }
    }
    throw new IllegalStateException(String.format(msg, formatArgs));
  }

  /**
   * Returns its argument unchanged, so callers that write throw unwrapState(e) rethrow the same
   * exception object.
   */
  private static IllegalStateException unwrapState(IllegalStateException exc) {
    return exc;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable is thrown as is. The
    // RuntimeException return type is never produced; it only lets callers write throw
    // sneakyThrow(t).
    throw (T) thrown;
  }

  /**
   * encodedStrings holds the unpacked table, and decodedStrings is a cache of the same size that
   * decodeString fills one slot at a time.
   */
  private static final String[] encodedStrings, decodedStrings;

  // Unpacks the encoded string table; the length of each following chunk is stored inline in the data.
  static {
    // Both arrays have four slots, so the two data parts together may yield at most four chunks; a
    // fifth would throw ArrayIndexOutOfBoundsException during class initialization.
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '*';
    int offset = -1;
    int key = 27;
    boolean secondPart = false;
    while (true) {
      // offset is pre-incremented, which skips the length char at the end of the previous chunk.
      // Starting at -1 with a length of 42 ('*'), the first chunk is chars 0 to 41; offset then
      // becomes 42, the char there gives the next length, and the next chunk starts at 43.
      char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        // Each char is XORed with key ^ mask, where mask cycles through seven values by position
        // modulo 7, so the pattern repeats every seven chars within a chunk.
        switch (idx % 7) {
          case 0:
            mask = 96;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 98;
            break;
          case 4:
            mask = 47;
            break;
          case 5:
            mask = 101;
            break;
          default:
            mask = 43;
            break;
        }
        chars[idx] = (char)(chars[idx] ^ (key ^ mask));
        idx++;
      } while (idx < chars.length);
      // Interning makes equal unpacked strings share one instance.
      strings[count++] = new String(chars).intern();
      // When the current part runs out, the loop either ends (after the second part) or restarts
      // on the second data string with a new initial chunk length, offset and key.
      if ((offset += chunkLength) < length) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = '\u001b';
      offset = -1;
      key = 108;
      secondPart = true;
    }
    encodedStrings = strings;
    // Decoded values are produced lazily by decodeString, not here.
    decodedStrings = new String[4];
  }

  /**
   * Returns the decoded string for one slot, decoding it only on first request. The slot comes
   * from the first and third parts, the two starting keys from the second and third, and a base
   * from the first encoded char.
   */
  private static String decodeString(int decodePartA, int decodePartB, int decodePartC) {
    // The & 0xFFFF keeps 16 bits, but only 0 to 3 are valid slots; any other result throws
    // ArrayIndexOutOfBoundsException.
    int index = (decodePartA ^ decodePartC ^ 0x1E44) & 0xFFFF;
    // The check and the store are not synchronized, so two threads may decode the same slot at
    // once; both produce the same interned string, so the cached value does not differ.
    if (decodedStrings[index] == null) {
      char[] z = encodedStrings[index].toCharArray();
      char xor = z[0];
      int base;
      // The low byte of the first encoded char selects a base from this fixed table; that char is
      // then decoded like the others and stays part of the output.
      switch (xor & 0xFF) {
        case 0:
          base = 0x79;
          break;
        case 1:
          base = 0xAE;
          break;
        case 2:
          base = 0x20;
          break;
        case 3:
          base = 0x86;
          break;
        case 4:
          base = 0x6C;
          break;
        case 5:
          base = 0xE0;
          break;
        case 6:
          base = 0x35;
          break;
        case 7:
          base = 0x99;
          break;
        case 8:
          base = 0x66;
          break;
        case 9:
          base = 0xC4;
          break;
        case 10:
          base = 0x4A;
          break;
        case 11:
          base = 0xA4;
          break;
        case 12:
          base = 0x75;
          break;
        case 13:
          base = 0x68;
          break;
        case 14:
          base = 0xED;
          break;
        case 15:
          base = 0x78;
          break;
        case 16:
          base = 0xE4;
          break;
        case 17:
          base = 0xF8;
          break;
        case 18:
          base = 0x46;
          break;
        case 19:
          base = 0x85;
          break;
        case 20:
          base = 0xD4;
          break;
        case 21:
          base = 0xF7;
          break;
        case 22:
          base = 0xD6;
          break;
        case 23:
          base = 0x26;
          break;
        case 24:
          base = 0x89;
          break;
        case 25:
          base = 0x60;
          break;
        case 26:
          base = 0x48;
          break;
        case 27:
          base = 0x09;
          break;
        case 28:
          base = 0x56;
          break;
        case 29:
          base = 0x94;
          break;
        case 30:
          base = 0x8D;
          break;
        case 31:
          base = 0x04;
          break;
        case 32:
          base = 0x54;
          break;
        case 33:
          base = 0xBC;
          break;
        case 34:
          base = 0xF3;
          break;
        case 35:
          base = 0xB3;
          break;
        case 36:
          base = 0x2F;
          break;
        case 37:
          base = 0x4E;
          break;
        case 38:
          base = 0x42;
          break;
        case 39:
          base = 0x01;
          break;
        case 40:
          base = 0x11;
          break;
        case 41:
          base = 0xF9;
          break;
        case 42:
          base = 0xC1;
          break;
        case 43:
          base = 0x08;
          break;
        case 44:
          base = 0xC0;
          break;
        case 45:
          base = 0x0F;
          break;
        case 46:
          base = 0x4B;
          break;
        case 47:
          base = 0x45;
          break;
        case 48:
          base = 0x1B;
          break;
        case 49:
          base = 0xB8;
          break;
        case 50:
          base = 0x0D;
          break;
        case 51:
          base = 0x8F;
          break;
        case 52:
          base = 0xCF;
          break;
        case 53:
          base = 0xB2;
          break;
        case 54:
          base = 0x5B;
          break;
        case 55:
          base = 0x64;
          break;
        case 56:
          base = 0x88;
          break;
        case 57:
          base = 0x69;
          break;
        case 58:
          base = 0xB0;
          break;
        case 59:
          base = 0xFA;
          break;
        case 60:
          base = 0x7D;
          break;
        case 61:
          base = 0x6F;
          break;
        case 62:
          base = 0xAA;
          break;
        case 63:
          base = 0x8A;
          break;
        case 64:
          base = 0x8C;
          break;
        case 65:
          base = 0x6E;
          break;
        case 66:
          base = 0x4D;
          break;
        case 67:
          base = 0x0A;
          break;
        case 68:
          base = 0xD9;
          break;
        case 69:
          base = 0xDB;
          break;
        case 70:
          base = 0x0B;
          break;
        case 71:
          base = 0xEC;
          break;
        case 72:
          base = 0xD5;
          break;
        case 73:
          base = 0xC6;
          break;
        case 74:
          base = 0x30;
          break;
        case 75:
          base = 0x18;
          break;
        case 76:
          base = 0x9E;
          break;
        case 77:
          base = 0x7C;
          break;
        case 78:
          base = 0x39;
          break;
        case 79:
          base = 0xD0;
          break;
        case 80:
          base = 0x5F;
          break;
        case 81:
          base = 0xF2;
          break;
        case 82:
          base = 0xFB;
          break;
        case 83:
          base = 0x0C;
          break;
        case 84:
          base = 0xDF;
          break;
        case 85:
          base = 0xBD;
          break;
        case 86:
          base = 0xCC;
          break;
        case 87:
          base = 0x28;
          break;
        case 88:
          base = 0xA9;
          break;
        case 89:
          base = 0x33;
          break;
        case 90:
          base = 0xD2;
          break;
        case 91:
          base = 0x57;
          break;
        case 92:
          base = 0xE6;
          break;
        case 93:
          base = 0x02;
          break;
        case 94:
          base = 0x58;
          break;
        case 95:
          base = 0x9D;
          break;
        case 96:
          base = 0x19;
          break;
        case 97:
          base = 0x61;
          break;
        case 98:
          base = 0xB4;
          break;
        case 99:
          base = 0x73;
          break;
        case 100:
          base = 0xE8;
          break;
        case 101:
          base = 0x31;
          break;
        case 102:
          base = 0x7E;
          break;
        case 103:
          base = 0xFF;
          break;
        case 104:
          base = 0x12;
          break;
        case 105:
          base = 0x32;
          break;
        case 106:
          base = 0x3F;
          break;
        case 107:
          base = 0x3A;
          break;
        case 108:
          base = 0x3B;
          break;
        case 109:
          base = 0xE7;
          break;
        case 110:
          base = 0x51;
          break;
        case 111:
          base = 0x22;
          break;
        case 112:
          base = 0xA7;
          break;
        case 113:
          base = 0xEF;
          break;
        case 114:
          base = 0x5E;
          break;
        case 115:
          base = 0xFD;
          break;
        case 116:
          base = 0x63;
          break;
        case 117:
          base = 0x2E;
          break;
        case 118:
          base = 0x2B;
          break;
        case 119:
          base = 0x53;
          break;
        case 120:
          base = 0x71;
          break;
        case 121:
          base = 0xCB;
          break;
        case 122:
          base = 0xBB;
          break;
        case 123:
          base = 0x05;
          break;
        case 124:
          base = 0xBE;
          break;
        case 125:
          base = 0x2A;
          break;
        case 126:
          base = 0x96;
          break;
        case 127:
          base = 0x27;
          break;
        case 128:
          base = 0x4F;
          break;
        case 129:
          base = 0x62;
          break;
        case 130:
          base = 0x1D;
          break;
        case 131:
          base = 0xFE;
          break;
        case 132:
          base = 0x3D;
          break;
        case 133:
          base = 0x52;
          break;
        case 134:
          base = 0x1C;
          break;
        case 135:
          base = 0x07;
          break;
        case 136:
          base = 0x80;
          break;
        case 137:
          base = 0xA8;
          break;
        case 138:
          base = 0x5C;
          break;
        case 139:
          base = 0xB1;
          break;
        case 140:
          base = 0x15;
          break;
        case 141:
          base = 0x5A;
          break;
        case 142:
          base = 0xF5;
          break;
        case 143:
          base = 0x49;
          break;
        case 144:
          base = 0x84;
          break;
        case 145:
          base = 0xF6;
          break;
        case 146:
          base = 0x36;
          break;
        case 147:
          base = 0x7F;
          break;
        case 148:
          base = 0x81;
          break;
        case 149:
          base = 0x55;
          break;
        case 150:
          base = 0xC9;
          break;
        case 151:
          base = 0xA3;
          break;
        case 152:
          base = 0xF0;
          break;
        case 153:
          base = 0x03;
          break;
        case 154:
          base = 0x82;
          break;
        case 155:
          base = 0xCE;
          break;
        case 156:
          base = 0x9F;
          break;
        case 157:
          base = 0xA2;
          break;
        case 158:
          base = 0xB7;
          break;
        case 159:
          base = 0x16;
          break;
        case 160:
          base = 0x97;
          break;
        case 161:
          base = 0x77;
          break;
        case 162:
          base = 0xAB;
          break;
        case 163:
          base = 0xE2;
          break;
        case 164:
          base = 0x92;
          break;
        case 165:
          base = 0xC8;
          break;
        case 166:
          base = 0xD7;
          break;
        case 167:
          base = 0xB5;
          break;
        case 168:
          base = 0xEE;
          break;
        case 169:
          base = 0xFC;
          break;
        case 170:
          base = 0x5D;
          break;
        case 171:
          base = 0x0E;
          break;
        case 172:
          base = 0x2C;
          break;
        case 173:
          base = 0x6D;
          break;
        case 174:
          base = 0xDC;
          break;
        case 175:
          base = 0x17;
          break;
        case 176:
          base = 0xA1;
          break;
        case 177:
          base = 0x6B;
          break;
        case 178:
          base = 0xCD;
          break;
        case 179:
          base = 0xAD;
          break;
        case 180:
          base = 0x1A;
          break;
        case 181:
          base = 0x2D;
          break;
        case 182:
          base = 0x23;
          break;
        case 183:
          base = 0x13;
          break;
        case 184:
          base = 0x65;
          break;
        case 185:
          base = 0xAC;
          break;
        case 186:
          base = 0xC2;
          break;
        case 187:
          base = 0x6A;
          break;
        case 188:
          base = 0x98;
          break;
        case 189:
          base = 0x06;
          break;
        case 190:
          base = 0x7A;
          break;
        case 191:
          base = 0xDE;
          break;
        case 192:
          base = 0x83;
          break;
        case 193:
          base = 0x76;
          break;
        case 194:
          base = 0x00;
          break;
        case 195:
          base = 0x59;
          break;
        case 196:
          base = 0xDA;
          break;
        case 197:
          base = 0xE3;
          break;
        case 198:
          base = 0x4C;
          break;
        case 199:
          base = 0x34;
          break;
        case 200:
          base = 0xF1;
          break;
        case 201:
          base = 0xC7;
          break;
        case 202:
          base = 0x38;
          break;
        case 203:
          base = 0x7B;
          break;
        case 204:
          base = 0x95;
          break;
        case 205:
          base = 0x50;
          break;
        case 206:
          base = 0xBA;
          break;
        case 207:
          base = 0xDD;
          break;
        case 208:
          base = 0x47;
          break;
        case 209:
          base = 0xEB;
          break;
        case 210:
          base = 0x8B;
          break;
        case 211:
          base = 0x74;
          break;
        case 212:
          base = 0xB9;
          break;
        case 213:
          base = 0xE9;
          break;
        case 214:
          base = 0x21;
          break;
        case 215:
          base = 0xBF;
          break;
        case 216:
          base = 0x40;
          break;
        case 217:
          base = 0x3C;
          break;
        case 218:
          base = 0xC5;
          break;
        case 219:
          base = 0xCA;
          break;
        case 220:
          base = 0xA0;
          break;
        case 221:
          base = 0x29;
          break;
        case 222:
          base = 0xD1;
          break;
        case 223:
          base = 0xE5;
          break;
        case 224:
          base = 0xF4;
          break;
        case 225:
          base = 0x44;
          break;
        case 226:
          base = 0x1E;
          break;
        case 227:
          base = 0xD3;
          break;
        case 228:
          base = 0x3E;
          break;
        case 229:
          base = 0xB6;
          break;
        case 230:
          base = 0x67;
          break;
        case 231:
          base = 0x91;
          break;
        case 232:
          base = 0x93;
          break;
        case 233:
          base = 0x25;
          break;
        case 234:
          base = 0x1F;
          break;
        case 235:
          base = 0xC3;
          break;
        case 236:
          base = 0x70;
          break;
        case 237:
          base = 0x37;
          break;
        case 238:
          base = 0x14;
          break;
        case 239:
          base = 0x9C;
          break;
        case 240:
          base = 0xA5;
          break;
        case 241:
          base = 0x24;
          break;
        case 242:
          base = 0xA6;
          break;
        case 243:
          base = 0x90;
          break;
        case 244:
          base = 0x72;
          break;
        case 245:
          base = 0x9B;
          break;
        case 246:
          base = 0xD8;
          break;
        case 247:
          base = 0x8E;
          break;
        case 248:
          base = 0x10;
          break;
        case 249:
          base = 0xAF;
          break;
        case 250:
          base = 0x43;
          break;
        case 251:
          base = 0x41;
          break;
        case 252:
          base = 0xE1;
          break;
        case 253:
          base = 0x87;
          break;
        case 254:
          base = 0xEA;
          break;
        default:
          base = 0x9A;
          break;
      }
      int j = decodePartC;
      int i = decodePartB;
      // len is the XOR of the second and third parts; its low byte seeds the key for even
      // positions and its next byte the key for odd positions.
      int len = i ^ j;
      int xorA = len & 0xFF;
      // Subtraction wraps modulo 256: with a seed byte of 0x10 and a base of 0x30, 0x10 - 0x30 is
      // -0x20, and adding 0x100 gives 0xE0.
      int subtractA = xorA - base;
      if (subtractA < 0)
        subtractA += 0x100;
      int xorB = (len & 0xFFFF) >>> 8;
      int subtractB = xorB - base;
      if (subtractB < 0)
        subtractB += 0x100;
      // Even and odd positions keep separate running keys. After each char, the key becomes its
      // 8-bit right rotation by 3 XORed with the decoded char, so each output char depends on all
      // earlier ones of the same parity. For a key of 0x81, 0x81 >>> 3 is 0x10 and 0x81 << 5 is
      // 0x1020; their OR masked to 8 bits is 0x30, which is 10000001 rotated to 00110000.
      for (int idx = 0; idx < z.length; idx++) {
        char zc = z[idx];
        int mod = idx % 2;
        if (mod == 0) {
          z[idx] = (char)(zc ^ subtractA);
          int rotA = subtractA >>> 3;
          int rotB = subtractA << 5;
          int rotOr = rotA | rotB;
          int xorC = rotOr ^ z[idx];
          subtractA = xorC & 0xFF;
        } else {
          z[idx] = (char)(zc ^ subtractB);
          int rotC = subtractB >>> 3;
          int rotD = subtractB << 5;
          int rotOr2 = rotC | rotD;
          int xorD = rotOr2 ^ z[idx];
          subtractB = xorD & 0xFF;
        }
      }
      // Once a slot is cached, later calls for it return the stored string and skip decoding,
      // whatever second part they pass.
      decodedStrings[index] = new String(z).intern();
    }
    return decodedStrings[index];
  }
}
