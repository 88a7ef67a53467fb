/*
 * Builds result objects from a binding and a list of endpoint connections, or from one connection,
 * by calling methods reflectively. Each Method or field is looked up from a fixed constant
 * together with the caller's long key. Both public D overloads first get a page cache from the
 * binding and combine it with a static value into a j, then build step lists through the private D
 * methods and hand them on to later reflective calls. Derived keys are the key XORed with fixed
 * constants, and some are passed split into a 16-bit high part, a 32-bit middle part and a 16-bit
 * low part. Each instance method catches Throwable and rethrows it through sneakyThrow, and each
 * InvocationTargetException is unwrapped first, so callers see the exception of the invoked method
 * itself.
 */
package com.intellij.ide.D.M.D;

import com.intellij.ide.D.M.DO;
import com.intellij.ide.D.d.N;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public class k {
  /**
   * Executor given at construction. It is the only instance field of k, so the reflective reads
   * that take this as target and cast to Executor (feeding a, n, g and O) can only return it.
   */
  private final Executor D;

  public k(Executor executor) {
    this.D = executor;
  }

  /**
   * Walks every connection in endpoints through one shared handler and turns the chosen handler
   * into a p through a finishing call and a static building call. An element that is not an R
   * fails the cast at 75 and escapes as a ClassCastException.
   */
  public p D(long key, com.intellij.ide.D.M.B binding, List endpoints) {
    try {
      // Each derived key is the caller's key XORed with its own constant, so a different key
      // changes every lookup and argument at once.
      long resolveKey = key ^ 0x4db799ec7891L;
      long handlerKey = key ^ 0x5588bd8aa5bbL;
      long pipelineKey = key ^ 0x69b282c69f4L;
      long followUpKey = key ^ 0x62ed3d2ef9a5L;
      // Splits followUpKey into three parts: the top 16 bits, bits 16 to 47, and the bottom 16
      // bits. For a key of 0x0001_0000_0002_0003 they are 1, 2 and 3, which the receiving method
      // joins back together.
      int followUpHigh = (int) (followUpKey >>> 48);
      int followUpMiddle = (int) (followUpKey << 16 >>> 32);
      int followUpLow = (int) (followUpKey << 48 >>> 48);
      long finishKey = key ^ 0x231579ab8c03L;
      long buildKey = key ^ 0x507960040f89L;
      // This value decides at 94 whether the loop stops after the first connection or goes through
      // all of them.
      int flag = y.D();
      Object[] resolveArgs = com.jetbrains.codeWithMe.model.u.a(resolveKey);
      Method resolveMethod = com.jetbrains.codeWithMe.model.u.d(-139613665963990580L, key);
      com.intellij.ide.D.d.a pageCache;
      try {
        // The page cache comes from a method invoked on binding itself, so binding has to be ready
        // before this call.
        pageCache = (com.intellij.ide.D.d.a) resolveMethod.invoke(binding, resolveArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping means the caller gets the invoked method's real exception, not the reflection
        // wrapper. The same pattern follows every reflective call below.
        throw e.getTargetException();
      }
      // The second constructor argument comes from a static field (get(null)), so it is the same
      // for every call with the same key.
      com.intellij.ide.D.J.j org = new com.intellij.ide.D.J.j(pageCache,
          (N) com.jetbrains.codeWithMe.model.u.c(-140036326136765483L, key).get(null));
      // One handler is made before the loop and gets every connection in turn, so state it gathers
      // carries across iterations.
      h handler = new h(handlerKey, org, binding);
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.u.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.u.d(-96862967375268684L, key);
      Iterator iter;
      int loopFlag;
      try {
        // Iteration goes through reflective calls on the iterator taken from endpoints. An empty
        // list ends the loop at once and leaves result set to handler at 104.
        iter = (Iterator) iteratorMethod.invoke(endpoints, iteratorArgs);
        loopFlag = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h result;
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.u.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.u.d(-98398565154359505L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iter, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = com.jetbrains.codeWithMe.model.u.d();
          Method nextMethod = com.jetbrains.codeWithMe.model.u.d(-98489524020016639L, key);
          Object next;
          try {
            next = nextMethod.invoke(iter, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each element is cast to R before it is used as a connection.
          com.intellij.ide.D.R connection = (com.intellij.ide.D.R) next;
          try {
            char followUpChar = (char) followUpHigh;
            // The pipeline for this connection is built by a method invoked on this k, with the
            // connection, the binding and the shared org.
            Object[] pipelineArgs = com.jetbrains.codeWithMe.model.u.a(pipelineKey, connection, binding, org);
            Method pipelineMethod = com.jetbrains.codeWithMe.model.u.d(-166955011042367718L, key);
            Object pipeline;
            try {
              pipeline = pipelineMethod.invoke(this, pipelineArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The follow-up call on handler gets the split followUpKey in front of the connection
            // and its pipeline.
            Object[] followUpArgs = com.jetbrains.codeWithMe.model.u.a(followUpChar, followUpMiddle, followUpLow,
                connection, pipeline);
            Method followUpMethod = com.jetbrains.codeWithMe.model.u.d(-167002234131127457L, key);
            try {
              result = (h) followUpMethod.invoke(handler, followUpArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a nonzero flag the loop stops after the first connection, and the value
            // returned at 90 becomes result. With zero the loop keeps going, and once the iterator
            // is empty result falls back to handler.
            if (loopFlag != 0) {
              break;
            }
            if (loopFlag == 0) {
              continue;
            }
          } catch (IllegalStateException e) {
            // a returns its argument unchanged, so this rethrows the same IllegalStateException
            // object.
            throw a(e);
          }
        }
        // Reached only once hasNext is false, so a full pass ends with the handler built at 45.
        result = handler;
        break;
      }
      Object[] finishArgs = com.jetbrains.codeWithMe.model.u.a(finishKey);
      Method finishMethod = com.jetbrains.codeWithMe.model.u.d(-166803168075216913L, key);
      // The finish call runs on whichever handler the loop chose.
      h finalHandler = result;
      Object finished;
      try {
        finished = finishMethod.invoke(finalHandler, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.u.a(finished, buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.u.d(-166913983871519183L, key);
      try {
        // The build step is a static call that gets the finished value and buildKey, and its
        // result is cast to p.
        return (p) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow lets checked exceptions from the invoked methods escape without a throws
      // clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a u for a single endpoint. It gathers the endpoint's steps, creates the factory from an
   * a that holds those steps and a holder, then attaches a wrapped form of the factory back onto
   * the holder.
   */
  public u D(long key, com.intellij.ide.D.M.B binding, com.intellij.ide.D.R endpoint) {
    try {
      long resolveKey = key ^ 0x6428261f559bL;
      long stepsKey = key ^ 0x13cb3d7e8196L;
      long holderKey = key ^ 0x7bea64719d2dL;
      long controllerKey = key ^ 0x6680ff7b9003L;
      long createKey = key ^ 0x68db10631551L;
      // createKey and attachKey are each split into 16-bit high, 32-bit middle and 16-bit low
      // parts for the calls at 164 and 185.
      int createHigh = (int) (createKey >>> 48);
      int createMiddle = (int) (createKey << 16 >>> 32);
      int createLow = (int) (createKey << 48 >>> 48);
      long wrapKey = key ^ 0x3e0b13db4798L;
      long attachKey = key ^ 0x8cf9722f4aaL;
      int attachHigh = (int) (attachKey >>> 48);
      int attachMiddle = (int) (attachKey << 16 >>> 32);
      int attachLow = (int) (attachKey << 48 >>> 48);
      Object[] resolveArgs = com.jetbrains.codeWithMe.model.u.a(resolveKey);
      Method resolveMethod = com.jetbrains.codeWithMe.model.u.d(-3240947395061740346L, key);
      com.intellij.ide.D.d.a pageCache;
      try {
        pageCache = (com.intellij.ide.D.d.a) resolveMethod.invoke(binding, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same page-cache and static-value pairing as in the list overload, rebuilt for this call.
      com.intellij.ide.D.J.j org = new com.intellij.ide.D.J.j(pageCache,
          (N) com.jetbrains.codeWithMe.model.u.c(-3241373285136167201L, key).get(null));
      // The step-list call is invoked on this with the arguments in the order endpoint, key,
      // binding, org, then a static value.
      Object[] stepsArgs = com.jetbrains.codeWithMe.model.u.a(endpoint, stepsKey, binding, org,
          com.jetbrains.codeWithMe.model.u.c(-3406966649530137094L, key).get(null));
      Method stepsMethod = com.jetbrains.codeWithMe.model.u.d(-3411928321959463261L, key);
      List steps;
      try {
        steps = (List) stepsMethod.invoke(this, stepsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List pipeline = steps;
      // The holder is made before the factory and is also passed into a, so a already holds it
      // when the wrapped factory is attached at 189.
      B holder = new B(endpoint, binding, holderKey);
      // The factory is created by a static call. The a built here gets the endpoint, binding, org,
      // holder, step list, controllerKey and an Executor read from this.
      Object[] createArgs = com.jetbrains.codeWithMe.model.u.a((char) createHigh,
          new a(endpoint, binding, org, holder, pipeline, controllerKey,
              (Executor) com.jetbrains.codeWithMe.model.u.c(-3411816440412695475L, key).get(this)),
          createMiddle, createLow, org);
      Method createMethod = com.jetbrains.codeWithMe.model.u.d(-3406741348040141284L, key);
      u created;
      try {
        created = (u) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      u factory = created;
      // attachContext is read from a static field before the wrap call, and is passed first at
      // 185.
      Object attachContext = com.jetbrains.codeWithMe.model.u.c(-3406829935153744409L, key).get(null);
      // The wrap call gets the factory and the same step list that was given to a.
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.u.a(wrapKey, factory, pipeline);
      Method wrapMethod = com.jetbrains.codeWithMe.model.u.d(-3406590579482112164L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] attachArgs = com.jetbrains.codeWithMe.model.u.a(attachContext, (char) attachHigh, attachMiddle,
          attachLow, wrapped);
      Method attachMethod = com.jetbrains.codeWithMe.model.u.d(-3393369928373824192L, key);
      try {
        // The holder gets the wrapped value, but the method returns the unwrapped factory.
        attachMethod.invoke(holder, attachArgs);
        return factory;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a pipeline for one connection and returns a b that is constructed with that
   * connection's steps.
   */
  @SuppressWarnings("rawtypes")
  private w D(long key, com.intellij.ide.D.R connection, com.intellij.ide.D.M.B binding,
              com.intellij.ide.D.J.E consentState) {
    try {
      long stepsKey = key ^ 0x3ccfaaa1c568L;
      long entryKey = key ^ 0x6be96437edb7L;
      long bindingKey = key ^ 0x62bdb6951131L;
      long pipelineKey = key ^ 0x7db6e7b38739L;
      int pipelineHigh = (int) (pipelineKey >>> 48);
      int pipelineMiddle = (int) (pipelineKey << 16 >>> 32);
      int pipelineLow = (int) (pipelineKey << 48 >>> 48);
      // Collects this connection's steps through a method invoked on this, with a static value
      // passed last.
      Object[] stepsArgs = com.jetbrains.codeWithMe.model.u.a(connection, stepsKey, binding, consentState,
          com.jetbrains.codeWithMe.model.u.c(-7756324837317565715L, key).get(null));
      Method stepsMethod = com.jetbrains.codeWithMe.model.u.d(-7757368718780419491L, key);
      List collected;
      try {
        collected = (List) stepsMethod.invoke(this, stepsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List steps = collected;
      // A new Z for this connection and binding is passed to a method on the steps list itself,
      // before the b is built from that list.
      Object[] entryArgs = com.jetbrains.codeWithMe.model.u.a(new Z(connection, binding, entryKey));
      Method entryMethod = com.jetbrains.codeWithMe.model.u.d(-7533541297897959803L, key);
      try {
        entryMethod.invoke(steps, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      b topLevelBinding = new b(connection, bindingKey, binding, steps);
      // The copy is taken after the Z call, so later changes to pipeline do not touch the list
      // held by topLevelBinding.
      ArrayList pipeline = new ArrayList<>(steps);
      Object[] bindingArgs = com.jetbrains.codeWithMe.model.u.a(topLevelBinding);
      // Uses the same method constant as 221, this time on the copy, with topLevelBinding as the
      // argument.
      Method bindingMethod = com.jetbrains.codeWithMe.model.u.d(-7533541297897959803L, key);
      try {
        bindingMethod.invoke(pipeline, bindingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char pipelineChar = (char) pipelineHigh;
      // The extras list comes from a static call with three static values.
      Object[] extrasArgs = com.jetbrains.codeWithMe.model.u.a(
          com.jetbrains.codeWithMe.model.u.c(-7770644010117221037L, key).get(null),
          com.jetbrains.codeWithMe.model.u.c(-7755672655753977469L, key).get(null),
          com.jetbrains.codeWithMe.model.u.c(-7756438794031355253L, key).get(null));
      Method extrasMethod = com.jetbrains.codeWithMe.model.u.d(-7757419723023477282L, key);
      List extras;
      try {
        extras = (List) extrasMethod.invoke(null, extrasArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The new u is built from the split pipelineKey, the copied pipeline and extras, and the
      // method returns topLevelBinding.
      new com.intellij.ide.D.M.u(pipelineChar, pipelineMiddle, pipeline, extras, pipelineLow);
      return topLevelBinding;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Collects the steps for one connection as a list. Which steps are added depends on the sign of
   * key, on the value of y.D(), and on the two checks at 293 and 343. Trace for key > 0 and flag
   * 0: if the first check is true an n step is added; then the second check runs; if it is true a
   * g step is added; an O step is added in every case. So a true first check and a false second
   * check give [n step, O step].
   */
  @SuppressWarnings("rawtypes")
  @NotNull
  private List D(com.intellij.ide.D.R connection, long key, com.intellij.ide.D.M.B binding,
                 com.intellij.ide.D.J.E consentState, DO licenseContext) {
    try {
      long checkKey = key ^ 0xfa0c8e68790L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long proxyKey = key ^ 0x5d6306388d3bL;
      long conditionKey = key ^ 0x5ba2e51d0691L;
      long identityKey = key ^ 0x126fc11d2ce3L;
      int identityHigh = (int) (identityKey >>> 48);
      int identityMiddle = (int) (identityKey << 16 >>> 32);
      int identityLow = (int) (identityKey << 48 >>> 48);
      long connectionKey = key ^ 0xaac39abe2c7L;
      long stepKey = key ^ 0x47799648566L;
      int stepHigh = (int) (stepKey >>> 48);
      int stepMiddle = (int) (stepKey << 16 >>> 32);
      int stepLow = (int) (stepKey << 48 >>> 48);
      int flag = y.D();
      // The list is created empty and only grows through reflective calls on it.
      ArrayList steps = new ArrayList<>();
      int mode = flag;
      done: {
        IllegalStateException failure;
        IllegalStateException rethrown;
        failed: {
          boolean applicable;
          int state;
          checked: {
            conditionChecked: {
              proxyAdded: {
                IllegalStateException pending;
                try {
                  // The first check is invoked on this with the connection and the split checkKey,
                  // which matches the parameters of the private boolean D below.
                  Object[] args = com.jetbrains.codeWithMe.model.u.a(connection, (char) checkHigh, checkMiddle,
                      checkLow);
                  Method method = com.jetbrains.codeWithMe.model.u.d(5850372259237665465L, key);
                  try {
                    applicable = (Boolean) method.invoke(this, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  state = mode;
                  // A negative key skips the n step and the second check. The g step then depends
                  // on the result of the first check.
                  if (key < 0L) {
                    break checked;
                  }
                  // With a nonzero flag both checks are skipped from here on, and the list is
                  // returned empty (or unchanged when key is 0).
                  if (state != 0) {
                    break conditionChecked;
                  }
                  if (!applicable) {
                    break proxyAdded;
                  }
                } catch (IllegalStateException e) {
                  try {
                    throw a(e);
                  } catch (IllegalStateException inner) {
                    pending = inner;
                    throw a(pending);
                  }
                }
                // Reached only when the first check was true. The n step gets the connection,
                // proxyKey, binding, consent state, this k's Executor and the license context.
                try {
                  Object[] args = com.jetbrains.codeWithMe.model.u.a(new n(connection, proxyKey, binding,
                      consentState,
                      (Executor) com.jetbrains.codeWithMe.model.u.c(5850414291389486555L, key).get(this),
                      licenseContext));
                  Method method = com.jetbrains.codeWithMe.model.u.d(5850555883476967505L, key);
                  Object step;
                  try {
                    step = method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = com.jetbrains.codeWithMe.model.u.a(step);
                  Method addMethod = com.jetbrains.codeWithMe.model.u.d(5916393819937393645L, key);
                  try {
                    addMethod.invoke(steps, addArgs);
                    // After the n step is added, control goes on to the second check, just as it
                    // does after a false first check.
                    break proxyAdded;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalStateException e) {
                  pending = e;
                }
                throw a(pending);
              }
              // The second check gets conditionKey, binding and connection, which matches the
              // parameters of D_3, and its result replaces applicable.
              Object[] args = com.jetbrains.codeWithMe.model.u.a(conditionKey, binding, connection);
              Method method = com.jetbrains.codeWithMe.model.u.d(5850510400140442220L, key);
              try {
                applicable = (Boolean) method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            try {
              // A key of zero or below ends here and returns the list as it is, with no g or O
              // step.
              if (key <= 0L) {
                break done;
              }
              state = mode;
            } catch (IllegalStateException e) {
              failure = e;
              break failed;
            }
          }
          identityAdded: {
            try {
              // state is set to the flag at 297 or 352, so a nonzero flag returns before any g
              // step.
              if (state != 0) {
                break done;
              }
              if (!applicable) {
                break identityAdded;
              }
            } catch (IllegalStateException e) {
              failure = e;
              break failed;
            }
            try {
              // The g step gets identityKey split into parts around the other arguments: the high
              // part second, and the middle and low parts last.
              Object[] args = com.jetbrains.codeWithMe.model.u.a(new g(connection, (char) identityHigh, binding,
                  consentState,
                  (Executor) com.jetbrains.codeWithMe.model.u.c(5850414291389486555L, key).get(this),
                  licenseContext, identityMiddle, identityLow));
              Method method = com.jetbrains.codeWithMe.model.u.d(5850736028828735033L, key);
              Object step;
              try {
                step = method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = com.jetbrains.codeWithMe.model.u.a(step);
              Method addMethod = com.jetbrains.codeWithMe.model.u.d(5916393819937393645L, key);
              try {
                addMethod.invoke(steps, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              rethrown = e;
              throw a(rethrown);
            }
          }
          // The O step is added whenever control reaches here, that is for key > 0 with flag 0, or
          // for key < 0 with flag 0.
          Object[] args = com.jetbrains.codeWithMe.model.u.a((char) stepHigh, stepMiddle,
              new O(connection, binding, connectionKey, consentState,
                  (Executor) com.jetbrains.codeWithMe.model.u.c(5850414291389486555L, key).get(this),
                  licenseContext),
              stepLow);
          Method method = com.jetbrains.codeWithMe.model.u.d(5850626989066028479L, key);
          Object step;
          try {
            step = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = com.jetbrains.codeWithMe.model.u.a(step);
          Method addMethod = com.jetbrains.codeWithMe.model.u.d(5916393819937393645L, key);
          try {
            ((Boolean) addMethod.invoke(steps, addArgs)).booleanValue();
            break done;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // IllegalStateExceptions caught at 348 or 358 end up here and are rethrown through a.
        try {
          throw a(failure);
        } catch (IllegalStateException e) {
          rethrown = e;
        }
        throw a(rethrown);
      }
      try {
        if (key >= 0L && steps == null) {
          Object[] args = com.jetbrains.codeWithMe.model.u.a(0);
          Method method = com.jetbrains.codeWithMe.model.u.d(5849710558857482277L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The list built so far is returned, which may be empty.
        return steps;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether the first step applies to a connection. It returns false when the connection's
   * own check reports false. With flag 0 it also returns false when the service is null or its
   * call reports true, and it returns true only when that call reports false. With a nonzero flag
   * it returns the first reflective result it reaches.
   */
  private boolean D(com.intellij.ide.D.R connection, char keyHigh, int keyMiddle, int keyLow) {
    try {
      // The three parts are joined back into the call key
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long availableKey = key ^ 0x39fc8130ad6L;
      long instanceKey = key ^ 0x2d9853a4f52aL;
      long enabledKey = key ^ 0x4ca8a499b5fL;
      // A nonzero flag makes the method return the connection's result directly and skip the
      // service.
      int flag = y.D();
      try {
        Object[] args = com.jetbrains.codeWithMe.model.u.a(availableKey);
        Method method = com.jetbrains.codeWithMe.model.u.d(-2968769732760553231L, key);
        boolean available;
        try {
          // The first condition is a method invoked on the connection itself.
          available = (Boolean) method.invoke(connection, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != 0) {
          return available;
        }
        if (!available) {
          return false;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.u.a(instanceKey);
      Method method = com.jetbrains.codeWithMe.model.u.d(-3058393767576350896L, key);
      com.intellij.ide.D.y service;
      try {
        // The service is obtained by a static call and may be null. A null service is handled at
        // 489.
        service = (com.intellij.ide.D.y) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalStateException failure;
      disabled: {
        IllegalStateException pending;
        rethrow: {
          InvocationTargetException invocationFailure;
          unwrap: {
            Object value;
            resolved: {
              try {
                value = service;
                if (keyMiddle < 0) {
                  break resolved;
                }
                if (flag == 0) {
                  if (value == null) {
                    break disabled;
                  }
                  value = service;
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
              try {
                Object[] enabledArgs = com.jetbrains.codeWithMe.model.u.a(enabledKey);
                Method enabledMethod = com.jetbrains.codeWithMe.model.u.d(-3056391306949614406L, key);
                Object target = value;
                try {
                  // The service's reply replaces value. An exception inside that call is unwrapped
                  // at 537.
                  value = enabledMethod.invoke(target, enabledArgs);
                } catch (InvocationTargetException e) {
                  invocationFailure = e;
                  break unwrap;
                }
              } catch (IllegalStateException e) {
                pending = e;
                break rethrow;
              }
            }
            boolean enabled;
            try {
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                enabled = (Boolean) value;
              } catch (InvocationTargetException e) {
                invocationFailure = e;
                break unwrap;
              }
              if (flag != 0) {
                return enabled;
              }
              // A true reply leaves the disabled block and returns false at 550. A false reply
              // falls through to return true.
              if (enabled) {
                break disabled;
              }
            } catch (IllegalStateException e) {
              pending = e;
              break rethrow;
            }
            enabled = true;
            return enabled;
          }
          // Rethrows the invoked method's own exception. Only an IllegalStateException is caught
          // again and passed on through a.
          try {
            throw invocationFailure.getTargetException();
          } catch (IllegalStateException e) {
            pending = e;
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException e) {
          failure = e;
          throw a(failure);
        }
      }
      try {
        return false;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether the g step applies. It returns false when the connection does not support it
   * or when the service is null. It returns true when the service call reports false. When that
   * call reports true, it returns the result of the static match call on connection and binding. A
   * nonzero flag returns the first reflective result it reaches.
   */
  private boolean D_3(long key, com.intellij.ide.D.M.B binding, com.intellij.ide.D.R connection) {
    try {
      long supportKey = key ^ 0x1effceadfe53L;
      int supportHigh = (int) (supportKey >>> 48);
      int supportMiddle = (int) (supportKey << 16 >>> 32);
      int supportLow = (int) (supportKey << 48 >>> 48);
      long instanceKey = key ^ 0x799a7e5f742bL;
      long enabledKey = key ^ 0x50c8a7b21a5eL;
      long matchKey = key ^ 0x4016b6c2a13cL;
      int matchHigh = (int) (matchKey >>> 48);
      int matchMiddle = (int) (matchKey << 16 >>> 32);
      int matchLow = (int) (matchKey << 48 >>> 48);
      int flag = y.D();
      try {
        // supportKey is passed as its three split parts to a method on the connection.
        Object[] args = com.jetbrains.codeWithMe.model.u.a((char) supportHigh, supportMiddle, supportLow);
        Method method = com.jetbrains.codeWithMe.model.u.d(6326742960833684191L, key);
        boolean supported;
        try {
          supported = (Boolean) method.invoke(connection, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != 0) {
          return supported;
        }
        if (!supported) {
          return false;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.u.a(instanceKey);
      Method method = com.jetbrains.codeWithMe.model.u.d(6093144967380487761L, key);
      com.intellij.ide.D.y service;
      try {
        // The service is obtained by a static call. A null result leads to the false return at
        // 631, unless the flag is nonzero.
        service = (com.intellij.ide.D.y) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalStateException failure;
      IllegalStateException rethrown;
      matchFailed: {
        IllegalStateException pending;
        rethrow: {
          InvocationTargetException invocationFailure;
          unwrap: {
            Object value;
            resolved: {
              fetch: {
                present: {
                  IllegalStateException early;
                  try {
                    value = service;
                    if (key < 0L) {
                      break resolved;
                    }
                    // A nonzero flag skips the null check and calls the service directly.
                    if (flag != 0) {
                      break fetch;
                    }
                    if (value != null) {
                      break present;
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw a(e);
                    } catch (IllegalStateException inner) {
                      early = inner;
                      throw a(early);
                    }
                  }
                  try {
                    return false;
                  } catch (IllegalStateException e) {
                    early = e;
                  }
                  throw a(early);
                }
                value = service;
              }
              try {
                Object[] enabledArgs = com.jetbrains.codeWithMe.model.u.a(enabledKey);
                Method enabledMethod = com.jetbrains.codeWithMe.model.u.d(6094725231637079483L, key);
                Object target = value;
                try {
                  value = enabledMethod.invoke(target, enabledArgs);
                } catch (InvocationTargetException e) {
                  invocationFailure = e;
                  break unwrap;
                }
              } catch (IllegalStateException e) {
                pending = e;
                break rethrow;
              }
            }
            boolean enabled;
            checkMatch: {
              try {
                try {
                  if (false) {
                    throw (InvocationTargetException) null;
                  }
                  enabled = (Boolean) value;
                } catch (InvocationTargetException e) {
                  invocationFailure = e;
                  break unwrap;
                }
                if (flag != 0) {
                  return enabled;
                }
                // A false reply skips the match call and returns true at 702.
                if (!enabled) {
                  break checkMatch;
                }
              } catch (IllegalStateException e) {
                pending = e;
                break rethrow;
              }
              try {
                try {
                  // The match call is static and gets the high part of matchKey first, then
                  // connection and binding, then the middle and low parts.
                  Object[] matchArgs = com.jetbrains.codeWithMe.model.u.a((char) matchHigh, connection, binding,
                      matchMiddle, matchLow);
                  Method matchMethod = com.jetbrains.codeWithMe.model.u.d(6326839886148366499L, key);
                  try {
                    enabled = (Boolean) matchMethod.invoke(null, matchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flag != 0) {
                    return enabled;
                  }
                } catch (IllegalStateException e) {
                  failure = e;
                  break matchFailed;
                }
                // Only a true match result reaches the final return true.
                if (!enabled) {
                  return false;
                }
              } catch (IllegalStateException e) {
                rethrown = e;
                throw a(rethrown);
              }
            }
            enabled = true;
            return enabled;
          }
          // Rethrows the invoked method's own exception. An IllegalStateException is routed
          // through a before leaving.
          try {
            throw invocationFailure.getTargetException();
          } catch (IllegalStateException e) {
            pending = e;
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException e) {
          failure = e;
        }
      }
      try {
        throw a(failure);
      } catch (IllegalStateException e) {
        rethrown = e;
      }
      throw a(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Throws an IllegalStateException. Its message comes from String.format, with one table entry as
   * the format and two more as the arguments.
   */
  private static void D(int offset) {
    long key = 29960115811159L;
    String message = String.format(a(-1576116750 - -(char) -12992, 1576116750 - (char) -12393, (int) key),
        a(-1576116750 - -(char) -12991, -1576116750 - -(char) -2088, (int) key),
        a(-1576116750 - -(char) -12994, -1575985680 + -(char) -4619, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Identity function. Every throw a(e) in this class rethrows the same exception object it
   * received.
   */
  private static IllegalStateException a(IllegalStateException thrown) {
    return thrown;
  }

  // Decrypts an entry of the string table once and caches it.
  private static String a(int seed, int salt, int initialHash) {
    // seed and initialHash choose the slot. The result must fall within the three-entry table, or
    // the array access throws.
    int index = ((seed ^ initialHash ^ 0x5865) & 0xffff);
    // A slot that has already been decoded is returned from cache b without any work.
    if (b[index] != null) {
      return b[index];
    }
    char[] chars = a[index].toCharArray();

    char keyByte;
    // The low byte of the entry's first char picks the starting value from the fixed table below,
    // and any value not listed falls to the default.
    switch (chars[0] & 0xFF) {
      case 0 -> keyByte = 220;
      case 1 -> keyByte = 124;
      case 2 -> keyByte = 208;
      case 3 -> keyByte = 239;
      case 4 -> keyByte = 167;
      case 5 -> keyByte = 219;
      case 6 -> keyByte = 169;
      case 7 -> keyByte = 251;
      case 8 -> keyByte = 241;
      case 9 -> keyByte = 111;
      case 10 -> keyByte = 24;
      case 11 -> keyByte = 233;
      case 12 -> keyByte = 144;
      case 13 -> keyByte = 16;
      case 14 -> keyByte = 191;
      case 15 -> keyByte = 146;
      case 16 -> keyByte = 227;
      case 17 -> keyByte = 138;
      case 18 -> keyByte = 1;
      case 19 -> keyByte = 75;
      case 20 -> keyByte = 204;
      case 21 -> keyByte = 106;
      case 22 -> keyByte = 56;
      case 23 -> keyByte = 25;
      case 24 -> keyByte = 86;
      case 25 -> keyByte = 61;
      case 26 -> keyByte = 157;
      case 27 -> keyByte = 218;
      case 28 -> keyByte = 166;
      case 29 -> keyByte = 65;
      case 30 -> keyByte = 12;
      case 31 -> keyByte = 20;
      case 32 -> keyByte = 96;
      case 33 -> keyByte = 207;
      case 34 -> keyByte = 114;
      case 35 -> keyByte = 148;
      case 36 -> keyByte = 183;
      case 37 -> keyByte = 163;
      case 38 -> keyByte = 141;
      case 39 -> keyByte = 27;
      case 40 -> keyByte = 253;
      case 41 -> keyByte = 210;
      case 42 -> keyByte = 221;
      case 43 -> keyByte = 42;
      case 44 -> keyByte = 203;
      case 45 -> keyByte = 105;
      case 46 -> keyByte = 249;
      case 47 -> keyByte = 160;
      case 48 -> keyByte = 155;
      case 49 -> keyByte = 188;
      case 50 -> keyByte = 50;
      case 51 -> keyByte = 6;
      case 52 -> keyByte = 71;
      case 53 -> keyByte = 187;
      case 54 -> keyByte = 205;
      case 55 -> keyByte = 82;
      case 56 -> keyByte = 5;
      case 57 -> keyByte = 206;
      case 58 -> keyByte = 229;
      case 59 -> keyByte = 34;
      case 60 -> keyByte = 158;
      case 61 -> keyByte = 26;
      case 62 -> keyByte = 64;
      case 63 -> keyByte = 59;
      case 64 -> keyByte = 136;
      case 65 -> keyByte = 151;
      case 66 -> keyByte = 189;
      case 67 -> keyByte = 245;
      case 68 -> keyByte = 57;
      case 69 -> keyByte = 134;
      case 70 -> keyByte = 168;
      case 71 -> keyByte = 165;
      case 72 -> keyByte = 135;
      case 73 -> keyByte = 92;
      case 74 -> keyByte = 244;
      case 75 -> keyByte = 97;
      case 76 -> keyByte = 161;
      case 77 -> keyByte = 7;
      case 78 -> keyByte = 44;
      case 79 -> keyByte = 195;
      case 80 -> keyByte = 172;
      case 81 -> keyByte = 180;
      case 82 -> keyByte = 132;
      case 83 -> keyByte = 149;
      case 84 -> keyByte = 46;
      case 85 -> keyByte = 63;
      case 86 -> keyByte = 142;
      case 87 -> keyByte = 194;
      case 88 -> keyByte = 10;
      case 89 -> keyByte = 11;
      case 90 -> keyByte = 177;
      case 91 -> keyByte = 116;
      case 92 -> keyByte = 108;
      case 93 -> keyByte = 18;
      case 94 -> keyByte = 235;
      case 95 -> keyByte = 196;
      case 96 -> keyByte = 192;
      case 97 -> keyByte = 21;
      case 98 -> keyByte = 131;
      case 99 -> keyByte = 150;
      case 100 -> keyByte = 211;
      case 101 -> keyByte = 222;
      case 102 -> keyByte = 15;
      case 103 -> keyByte = 115;
      case 104 -> keyByte = 40;
      case 105 -> keyByte = 223;
      case 106 -> keyByte = 68;
      case 107 -> keyByte = 22;
      case 108 -> keyByte = 143;
      case 109 -> keyByte = 139;
      case 110 -> keyByte = 101;
      case 111 -> keyByte = 60;
      case 112 -> keyByte = 81;
      case 113 -> keyByte = 52;
      case 114 -> keyByte = 247;
      case 115 -> keyByte = 133;
      case 116 -> keyByte = 197;
      case 117 -> keyByte = 201;
      case 118 -> keyByte = 162;
      case 119 -> keyByte = 224;
      case 120 -> keyByte = 51;
      case 121 -> keyByte = 13;
      case 122 -> keyByte = 88;
      case 123 -> keyByte = 100;
      case 124 -> keyByte = 140;
      case 125 -> keyByte = 231;
      case 126 -> keyByte = 254;
      case 127 -> keyByte = 107;
      case 128 -> keyByte = 252;
      case 129 -> keyByte = 182;
      case 130 -> keyByte = 98;
      case 131 -> keyByte = 35;
      case 132 -> keyByte = 226;
      case 133 -> keyByte = 0;
      case 134 -> keyByte = 39;
      case 135 -> keyByte = 49;
      case 136 -> keyByte = 202;
      case 137 -> keyByte = 119;
      case 138 -> keyByte = 232;
      case 139 -> keyByte = 66;
      case 140 -> keyByte = 30;
      case 141 -> keyByte = 234;
      case 142 -> keyByte = 199;
      case 143 -> keyByte = 93;
      case 144 -> keyByte = 33;
      case 145 -> keyByte = 225;
      case 146 -> keyByte = 152;
      case 147 -> keyByte = 243;
      case 148 -> keyByte = 125;
      case 149 -> keyByte = 122;
      case 150 -> keyByte = 14;
      case 151 -> keyByte = 38;
      case 152 -> keyByte = 95;
      case 153 -> keyByte = 28;
      case 154 -> keyByte = 23;
      case 155 -> keyByte = 127;
      case 156 -> keyByte = 184;
      case 157 -> keyByte = 215;
      case 158 -> keyByte = 237;
      case 159 -> keyByte = 154;
      case 160 -> keyByte = 176;
      case 161 -> keyByte = 209;
      case 162 -> keyByte = 255;
      case 163 -> keyByte = 83;
      case 164 -> keyByte = 159;
      case 165 -> keyByte = 164;
      case 166 -> keyByte = 156;
      case 167 -> keyByte = 175;
      case 168 -> keyByte = 214;
      case 169 -> keyByte = 37;
      case 170 -> keyByte = 193;
      case 171 -> keyByte = 87;
      case 172 -> keyByte = 230;
      case 173 -> keyByte = 190;
      case 174 -> keyByte = 217;
      case 175 -> keyByte = 118;
      case 176 -> keyByte = 213;
      case 177 -> keyByte = 185;
      case 178 -> keyByte = 89;
      case 179 -> keyByte = 171;
      case 180 -> keyByte = 145;
      case 181 -> keyByte = 200;
      case 182 -> keyByte = 179;
      case 183 -> keyByte = 3;
      case 184 -> keyByte = 36;
      case 185 -> keyByte = 228;
      case 186 -> keyByte = 186;
      case 187 -> keyByte = 130;
      case 188 -> keyByte = 246;
      case 189 -> keyByte = 31;
      case 190 -> keyByte = 104;
      case 191 -> keyByte = 19;
      case 192 -> keyByte = 2;
      case 193 -> keyByte = 181;
      case 194 -> keyByte = 73;
      case 195 -> keyByte = 54;
      case 196 -> keyByte = 240;
      case 197 -> keyByte = 29;
      case 198 -> keyByte = 173;
      case 199 -> keyByte = 109;
      case 200 -> keyByte = 113;
      case 201 -> keyByte = 174;
      case 202 -> keyByte = 41;
      case 203 -> keyByte = 79;
      case 204 -> keyByte = 238;
      case 205 -> keyByte = 121;
      case 206 -> keyByte = 120;
      case 207 -> keyByte = 178;
      case 208 -> keyByte = 78;
      case 209 -> keyByte = 85;
      case 210 -> keyByte = 77;
      case 211 -> keyByte = 80;
      case 212 -> keyByte = 216;
      case 213 -> keyByte = 123;
      case 214 -> keyByte = 91;
      case 215 -> keyByte = 198;
      case 216 -> keyByte = 99;
      case 217 -> keyByte = 102;
      case 218 -> keyByte = 126;
      case 219 -> keyByte = 117;
      case 220 -> keyByte = 250;
      case 221 -> keyByte = 129;
      case 222 -> keyByte = 112;
      case 223 -> keyByte = 53;
      case 224 -> keyByte = 153;
      case 225 -> keyByte = 110;
      case 226 -> keyByte = 32;
      case 227 -> keyByte = 8;
      case 228 -> keyByte = 48;
      case 229 -> keyByte = 67;
      case 230 -> keyByte = 17;
      case 231 -> keyByte = 72;
      case 232 -> keyByte = 58;
      case 233 -> keyByte = 147;
      case 234 -> keyByte = 55;
      case 235 -> keyByte = 137;
      case 236 -> keyByte = 70;
      case 237 -> keyByte = 4;
      case 238 -> keyByte = 212;
      case 239 -> keyByte = 62;
      case 240 -> keyByte = 84;
      case 241 -> keyByte = 47;
      case 242 -> keyByte = 242;
      case 243 -> keyByte = 248;
      case 244 -> keyByte = 128;
      case 245 -> keyByte = 94;
      case 246 -> keyByte = 90;
      case 247 -> keyByte = 76;
      case 248 -> keyByte = 43;
      case 249 -> keyByte = 45;
      case 250 -> keyByte = 236;
      case 251 -> keyByte = 9;
      case 252 -> keyByte = 69;
      case 253 -> keyByte = 170;
      case 254 -> keyByte = 74;
      default -> keyByte = 103;
    }

    int state = keyByte;
    int remaining;
    // Subtracts the table value from the low byte of salt ^ initialHash and adds 256 until the
    // result is not negative. For example, 10 - 200 = -190 becomes 66.
    for (remaining = ((salt ^ initialHash) & 0xFF) - state; remaining < 0; remaining += 256) ;
    // The second stream starts the same way from bits 8 to 15 of salt ^ initialHash.
    int remaining2 = (((salt ^ initialHash) & 0xFFFF) >>> 8) - state;

    while (remaining2 < 0) {
      remaining2 += 256;
    }

    // Even positions use the first stream and odd positions the second, so each stream goes
    // through only its own chars.
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char) (chars[i] ^ remaining);
        // Rotates the 8-bit state right by 3 and mixes in the char just decoded. For example,
        // state 0x01 rotates to 0x20 before the XOR, so each char depends on the output before it.
        remaining = ((remaining << (8 - (3)) | remaining >>> 3) ^ chars[i]) & 0xFF;
      } else {
        chars[i] = (char) (chars[i] ^ remaining2);
        remaining2 = ((remaining2 << (8 - (3)) | remaining2 >>> 3) ^ chars[i]) & 0xFF;
      }
    }

    // The decoded string is interned and stored, so later calls for the same slot return the same
    // instance.
    b[index] = new String(chars).intern();
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Declared to return RuntimeException so callers can write throw sneakyThrow(...). Because T
    // is erased, the cast has no effect at runtime and the original throwable leaves unchanged.
    throw (T) thrown;
  }

  /**
   * Encoded entries filled by the static initializer, and the source for a(int, int, int).
   */
  private static final String[] a;
  /**
   * Cache of decoded entries by slot. It is the same size as a and is filled lazily.
   */
  private static final String[] b;

  // Splits the packed table into length-prefixed chunks and unmasks each one.
  static {
    // Room for three decoded entries. The loop fills them in order, using count as the next free
    // slot.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length comes from this literal. Each later length is read from the packed
    // text just in front of its chunk.
    char chunkLength = '*';
    int offset = -1;
    while (true) {
      offset++;
      // offset is advanced by one before each chunk, which steps over the length char read at
      // 1066.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int k = 0;
      do {
        char keyChar;
        switch (k % 7) {
          case 0 -> keyChar = 44;
          case 1 -> keyChar = 68;
          case 2 -> keyChar = 17;
          case 3 -> keyChar = 52;
          case 4 -> keyChar = 120;
          case 5 -> keyChar = 112;
          default -> keyChar = 10;
        }
        // Each char is XORed with 99 combined with a key that cycles every seven positions.
        chars[k] = (char) (chars[k] ^ (99 ^ keyChar));
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk just decoded. The loop goes on while unread text remains, and each
      // pass reads the next length char.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    a = decoded;
    // The cache starts empty and gets one slot for each table entry.
    b = new String[3];
  }
}
