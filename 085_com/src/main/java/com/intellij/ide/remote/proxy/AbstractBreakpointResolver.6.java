/*
 * Drives session upkeep and user messages through members found at run time from numeric ids plus
 * a per-call key, each invoked reflectively with the callee's own exception rethrown.
 * runPendingActions may await a Deferred and then runs one step on the handler. On both the normal
 * and the failing path it then completes StartupUtil.isInitialStart, resets the BreakpointTarget
 * of each SessionProxy in a sessions field, and hands this to a scheduler. scheduleOnApplication
 * rebuilds its key from a byte and a 56-bit value, may post a ScheduledRunnable to the
 * Application, and reports a message with a default fallback. Whether
 * BreakpointTypeRegistry.registeredTypes() returns null gates most branches.
 */
package com.intellij.ide.remote.proxy;
import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.BreakpointTarget;
import com.intellij.ide.remote.ClientHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.codec.ApplicationHolder;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are looked up reflectively by encoded keys.
public abstract class AbstractBreakpointResolver extends AbstractRemoteHandler {
  private final ThinClientAuth auth;
  private static String cachedText;

  /**
   * Runs the handler step and then the shared tail of startup completion, target resets and
   * rescheduling. The failing path runs the same tail before rethrowing, so it acts like a finally
   * block. The key must be the same value the member ids were built for, because every lookup
   * below receives it.
   */
  protected void runPendingActions(@NotNull ClientHandler handler, long key) {
    try {
      // Each call site gets its own key, derived by XOR-ing the incoming key with a fixed
      // constant, so the same incoming key always yields the same set of derived keys.
      long deferredKey = key ^ 0x308afca56dc2L;
      long checkKey = key ^ 0x26f0f943f0e2L;
      long awaitKey = key ^ 0x22bb4d420e19L;
      long targetKey = key ^ 0x508f3828a527L;
      long resetKey = key ^ 0x599a81355f8eL;
      long scheduleKey = key ^ 0x753d819178acL;
      // The schedule key is split into its top byte and its low 56 bits, the same split that
      // scheduleOnApplication reassembles. For example, 0xAB00000000000123 gives scheduleByte 171,
      // which is sent as the byte -85, and scheduleLow 0x123.
      int scheduleByte = (int) (scheduleKey >>> 56);
      long scheduleLow = scheduleKey << 8 >>> 8;
      // Nearly every branch below tests whether this array is null. The paths described in these
      // comments assume it is null unless a comment says otherwise.
      ThinClientLineBreakpointType[] types = BreakpointTypeRegistry.registeredTypes();
      try {
        // With no handler, a static member is invoked with a fixed argument before anything else.
        // Any throwable it raises leaves the method through passThrough.
        if (handler == null) {
          Object[] args = MemberLookup.args(11);
          Method method = MemberLookup.method(-5242499733167206334L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        throw passThrough(e);
      }
      // Obtains, from a member of this object, the Deferred that the optional wait below suspends
      // on.
      Object[] args = MemberLookup.args(deferredKey);
      Method method = MemberLookup.method(-5243889098793584996L, key);
      Deferred deferred;
      try {
        deferred = (Deferred) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      started: {
        try {
          awaited: {
            try {
              Object value = types;
              // For a positive key and a non-null registry result, the wait and the handler step
              // are skipped and control jumps straight to the normal tail. For a non-positive key,
              // the array itself is cast to Boolean.
              if (key > 0L) {
                if (value != null) {
                  break started;
                }
                Object[] args1 = MemberLookup.args(checkKey);
                Method method1 = MemberLookup.method(-5243986071157612873L, key);
                try {
                  value = method1.invoke(null, args1);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              // A false result from the static check skips the wait but still runs the handler
              // step.
              boolean booleanValue = (Boolean) value;
              if (!booleanValue) {
                break awaited;
              }
            } catch (Throwable e) {
              throw passThrough(e);
            }
            try {
              // Waits on the Deferred through a static member. Any failure here is only logged at
              // info level through a Logger read from a static field, so a failed wait never stops
              // the handler step.
              Object[] args1 = MemberLookup.args(awaitKey, deferred);
              Method method1 = MemberLookup.method(-5242555199320513810L, key);
              try {
                method1.invoke(null, args1);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              ((Logger) MemberLookup.field(-5242674554466491480L, key).get(null)).info(e);
            }
          }
          // The handler step takes no arguments. An exception from it, or from the code before it
          // in this try, diverts to the catch block below.
          Object[] args1 = MemberLookup.noArgs();
          Method method1 = MemberLookup.method(-5254665827091070065L, key);
          try {
            method1.invoke(handler, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          // The failure path repeats the normal tail: it completes startup, resets the targets and
          // reschedules. Only after that does it rethrow the original exception, at the end of
          // this block.
          CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
          initialStartDone: {
            CompletableDeferred startDeferred;
            try {
              startDeferred = isInitialStart;
              if (types == null) {
                if (startDeferred == null) {
                  break initialStartDone;
                }
                startDeferred = isInitialStart;
              }
            } catch (Throwable e1) {
              throw passThrough(e1);
            }
            // Completing with true signals that the initial start is done. For a
            // CompletableDeferred that is already complete, this call has no effect.
            startDeferred.complete(true);
          }
          // The sessions object is walked with an iterator, and the iterator, hasNext and next
          // members are all found by id. Any element that is not a SessionProxy fails the cast
          // below.
          Object sessions = MemberLookup.field(-5254765138640060573L, key).get(this);
          Object[] args1 = MemberLookup.noArgs();
          Method method1 = MemberLookup.method(-5253757014248391118L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) method1.invoke(sessions, args1);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          while (true) {
            Object[] args2 = MemberLookup.noArgs();
            Method method2 = MemberLookup.method(-5256489549185827291L, key);
            boolean booleanValue;
            try {
              booleanValue = (Boolean) method2.invoke(iterator, args2);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (booleanValue) {
              Object[] args3 = MemberLookup.noArgs();
              Method method3 = MemberLookup.method(-5256309816207675616L, key);
              Object next;
              try {
                next = method3.invoke(iterator, args3);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              SessionProxy proxy = (SessionProxy) next;
              Object[] args4 = MemberLookup.args(targetKey);
              Method method4 = MemberLookup.method(-5243432607451857954L, key);
              BreakpointTarget target;
              try {
                // Asks each session proxy for its BreakpointTarget, passing the target key.
                target = (BreakpointTarget) method4.invoke(proxy, args4);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              targetDone: {
                BreakpointTarget resetTarget;
                Object[] args5;
                // For a non-positive key, the argument array stays the null registry result.
                // Method.invoke accepts a null array only for a member without parameters.
                argsReady: {
                  buildArgs: {
                    Throwable e1;
                    try {
                      if (types != null) {
                        break;
                      }
                      resetTarget = target;
                      args5 = types;
                      if (key <= 0L) {
                        break argsReady;
                      }
                      if (args5 != null) {
                        break buildArgs;
                      }
                    } catch (Throwable e2) {
                      try {
                        throw passThrough(e2);
                      } catch (Throwable e3) {
                        e1 = e3;
                        throw passThrough(e1);
                      }
                    }
                    try {
                      // For a positive key, a session whose target is null is skipped rather than
                      // reset.
                      if (resetTarget == null) {
                        break targetDone;
                      }
                      resetTarget = target;
                      break buildArgs;
                    } catch (Throwable e2) {
                      e1 = e2;
                    }
                    throw passThrough(e1);
                  }
                  // The reset call receives false plus the reset key.
                  args5 = MemberLookup.args(false, resetKey);
                }
                Method method5 = MemberLookup.method(-5242712976465026938L, key);
                try {
                  method5.invoke(resetTarget, args5);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              // With no registry result, the loop moves to the next session. Otherwise it falls
              // through to scheduling and stops.
              if (types == null) {
                continue;
              }
            }
            // Once the sessions are exhausted, passes this to the scheduler held in a field of
            // this object, together with the fixed value 1200000L and the split schedule key.
            Object scheduler = MemberLookup.field(-5255360073990825312L, key).get(this);
            Object[] args3 = MemberLookup.args((byte) scheduleByte, 1200000L, this, scheduleLow);
            Method method3 = MemberLookup.method(-5255183498605264330L, key);
            try {
              method3.invoke(scheduler, args3);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            break;
          }
          // Rethrows the original failure of the handler step after the tail has run.
          throw e;
        }
      }
      // Normal path, reached after the handler step succeeds or after the early jump for a
      // positive key with a registry result.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      initialStartCompleted: {
        CompletableDeferred startDeferred;
        try {
          startDeferred = isInitialStart;
          if (types == null) {
            if (startDeferred == null) {
              break initialStartCompleted;
            }
            startDeferred = isInitialStart;
          }
        } catch (Throwable e) {
          throw passThrough(e);
        }
        startDeferred.complete(true);
      }
      Object sessions = MemberLookup.field(-5254765138640060573L, key).get(this);
      Object[] args1 = MemberLookup.noArgs();
      Method method1 = MemberLookup.method(-5253757014248391118L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method1.invoke(sessions, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] args2 = MemberLookup.noArgs();
        Method method2 = MemberLookup.method(-5256489549185827291L, key);
        boolean booleanValue;
        try {
          booleanValue = (Boolean) method2.invoke(iterator, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!booleanValue) {
          break;
        }
        Object[] args3 = MemberLookup.noArgs();
        Method method3 = MemberLookup.method(-5256309816207675616L, key);
        Object next;
        try {
          next = method3.invoke(iterator, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SessionProxy proxy = (SessionProxy) next;
        Object[] args4 = MemberLookup.args(targetKey);
        Method method4 = MemberLookup.method(-5243432607451857954L, key);
        BreakpointTarget target;
        try {
          target = (BreakpointTarget) method4.invoke(proxy, args4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BreakpointTarget resetTarget;
        Object[] args5;
        argsReady: {
          buildArgs: {
            copyTarget: {
              Throwable e;
              try {
                // If the registry now returns a value, the method returns at the first session
                // without resetting it and without rescheduling.
                if (types != null) {
                  return;
                }
                try {
                  resetTarget = target;
                  args5 = types;
                  if (key > 0L) {
                    if (args5 == null) {
                      // For a positive key, a null target is skipped with continue. In a do-while,
                      // continue jumps to the loop condition.
                      if (resetTarget != null) {
                        break copyTarget;
                      }
                      continue;
                    }
                    break buildArgs;
                  }
                  break argsReady;
                } catch (Throwable e1) {
                  e = e1;
                }
              } catch (Throwable e1) {
                try {
                  throw passThrough(e1);
                } catch (Throwable e2) {
                  e = e2;
                }
              }
              throw passThrough(e);
            }
            resetTarget = target;
          }
          // Builds the same (false, resetKey) arguments as the failure path, so both paths reset
          // targets the same way.
          args5 = MemberLookup.args(false, resetKey);
        }
        Method method5 = MemberLookup.method(-5242712976465026938L, key);
        try {
          method5.invoke(resetTarget, args5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (types == null);
      Object scheduler = MemberLookup.field(-5255360073990825312L, key).get(this);
      Object[] args2 = MemberLookup.args((byte) scheduleByte, 1200000L, this, scheduleLow);
      Method method2 = MemberLookup.method(-5255183498605264330L, key);
      try {
        method2.invoke(scheduler, args2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every throwable, checked or not, leaves through whatever sneakyThrow returns, so the
      // method needs no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports a message, possibly after posting a runnable to the Application. It takes the key
   * split into a top byte (tick) and a 56-bit part (node), the same form that runPendingActions
   * passes to its scheduler.
   */
  final void scheduleOnApplication(Application application, byte tick, @Nullable long node, ActionContext context,
                                   @Nullable ApplicationHolder holder) {
    try {
      // Reassembles the key: the tick fills the top byte and only the low 56 bits of node are
      // kept. For example, tick 1 and node -1 give 0x01FFFFFFFFFFFFFF.
      long key = (long) tick << 56 | node << 8 >>> 8;
      // The message and notify keys are each split back into a byte and a 56-bit part, because the
      // methods they are passed to take that pair form.
      long messageKey = key ^ 0x696345b17fd7L;
      int messageByte = (int) (messageKey >>> 56);
      long messageLow = messageKey << 8 >>> 8;
      long notifyKey = key ^ 0x78105af1157L;
      int notifyByte = (int) (notifyKey >>> 56);
      long notifyLow = notifyKey << 8 >>> 8;
      ThinClientLineBreakpointType[] types = BreakpointTypeRegistry.registeredTypes();
      String holderText;
      // Reads a text from the holder through a field found by id. A null holder gives null text,
      // and the result becomes the detail appended to the message.
      textRead: {
        Object value;
        textFound: {
          IllegalStateException e;
          try {
            value = holder;
            if (types != null) {
              break textFound;
            }
            if (value == null) {
              holderText = null;
              break textRead;
            }
          } catch (IllegalStateException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            value = MemberLookup.field(-6764402337970063029L, key).get(holder);
            break textFound;
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        holderText = (String) value;
      }
      String detail = holderText;
      IllegalStateException e;
      IllegalStateException e1;
      failed: {
        IllegalStateException e2;
        failedEarly: {
          notify: {
            ThinClientLineBreakpointType[] types1;
            checkTypes: {
              checkNode: {
                IllegalStateException e3;
                try {
                  types1 = types;
                  // A negative tick skips the state check and the posting. The method then returns
                  // unless the registry gave a value, in which case the message is reported.
                  if (tick < 0) {
                    break checkTypes;
                  }
                  if (types1 != null) {
                    break checkNode;
                  }
                  // Invokes a member of a state object held by this with the argument true. A true
                  // result skips the posting and reports the message at once.
                  Object state = MemberLookup.field(-6764161897065824940L, key).get(this);
                  Object[] args = MemberLookup.args(true);
                  Method method = MemberLookup.method(-6757874242154934531L, key);
                  boolean booleanValue;
                  try {
                    booleanValue = (Boolean) method.invoke(state, args);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  if (booleanValue) {
                    break notify;
                  }
                } catch (IllegalStateException e4) {
                  try {
                    throw passThrough(e4);
                  } catch (IllegalStateException e5) {
                    e3 = e5;
                    throw passThrough(e3);
                  }
                }
                try {
                  // Posts a ScheduledRunnable carrying this object, the context, the detail and
                  // the application to the Application in the non-modal state.
                  Object[] args = MemberLookup.args(new ScheduledRunnable(this, context, detail, application),
                      ModalityState.nonModal());
                  Method method = MemberLookup.method(-6770822518648485687L, key);
                  try {
                    method.invoke(application, args);
                    break checkNode;
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                } catch (IllegalStateException e4) {
                  e3 = e4;
                }
                throw passThrough(e3);
              }
              try {
                // After posting, a negative node still reports the message. Otherwise the method
                // returns without reporting while the registry result is null.
                if (node < 0L) {
                  break notify;
                }
                types1 = types;
              } catch (IllegalStateException e3) {
                e2 = e3;
                break failedEarly;
              }
            }
            try {
              if (types1 == null) {
                return;
              }
            } catch (IllegalStateException e3) {
              e2 = e3;
              break failedEarly;
            }
          }
          String messageValue;
          // The message comes from a second field of the holder, or is null when there is no
          // holder.
          messageRead: {
            messageMissing: {
              Object value;
              messageFound: {
                try {
                  try {
                    value = holder;
                    if (types != null) {
                      break messageFound;
                    }
                  } catch (IllegalStateException e3) {
                    e2 = e3;
                    break failedEarly;
                  }
                  if (value == null) {
                    break messageMissing;
                  }
                } catch (IllegalStateException e3) {
                  e = e3;
                  break failed;
                }
                try {
                  value = MemberLookup.field(-6764271861578748758L, key).get(holder);
                } catch (IllegalStateException e3) {
                  e1 = e3;
                  throw passThrough(e1);
                }
              }
              messageValue = (String) value;
              break messageRead;
            }
            messageValue = null;
          }
          String message = messageValue;
          messageChecked: {
            String resolved;
            messageResolved: {
              IllegalStateException e3;
              useDefault: {
                IllegalStateException e4;
                checkFailed: {
                  IllegalStateException e5;
                  checkRethrown: {
                    try {
                      resolved = message;
                      if (types != null) {
                        break messageResolved;
                      }
                      // A null message, and at the check below an empty one, both fall back to the
                      // default message.
                      if (resolved == null) {
                        break useDefault;
                      }
                    } catch (IllegalStateException e6) {
                      try {
                        throw passThrough(e6);
                      } catch (IllegalStateException e7) {
                        e5 = e7;
                        break checkRethrown;
                      }
                    }
                    try {
                      try {
                        resolved = message;
                        if (types != null) {
                          break messageResolved;
                        }
                      } catch (IllegalStateException e6) {
                        e5 = e6;
                        break checkRethrown;
                      }
                      if (resolved.isEmpty()) {
                        break useDefault;
                      }
                      break messageChecked;
                    } catch (IllegalStateException e6) {
                      e4 = e6;
                      break checkFailed;
                    }
                  }
                  try {
                    throw passThrough(e5);
                  } catch (IllegalStateException e6) {
                    e4 = e6;
                  }
                }
                try {
                  throw passThrough(e4);
                } catch (IllegalStateException e5) {
                  e3 = e5;
                  throw passThrough(e3);
                }
              }
              // No message from the holder: fall back to a default one.
              try {
                // The default message comes from a static member that receives the message byte, a
                // string decoded from the key, the low 56 bits of the message key and an empty
                // argument array.
                Object[] args = MemberLookup.args((byte) messageByte,
                    decodeString(879086490 - 2327, 879086490 - 16143, (int) key), messageLow, new Object[0]);
                Method method = MemberLookup.method(-6770379759560056295L, key);
                try {
                  resolved = (String) method.invoke(null, args);
                  break messageResolved;
                } catch (InvocationTargetException e4) {
                  throw e4.getTargetException();
                }
              } catch (IllegalStateException e4) {
                e3 = e4;
              }
              throw passThrough(e3);
            }
            message = resolved;
          }
          String text;
          textBuilt: {
            IllegalStateException e3;
            try {
              text = detail;
              if (types != null) {
                break textBuilt;
              }
            } catch (IllegalStateException e4) {
              try {
                throw passThrough(e4);
              } catch (IllegalStateException e5) {
                e3 = e5;
                throw passThrough(e3);
              }
            }
            try {
              // When a detail text exists, it is joined to the message with a separator decoded
              // from the key. Otherwise the message is used alone.
              text = text != null ? message + decodeString(879086490 - 2328, 879086490 + 9927, (int) key) + detail : message;
              break textBuilt;
            } catch (IllegalStateException e4) {
              e3 = e4;
            }
            throw passThrough(e3);
          }
          // Sends the context, the final text and the split notify key to a static member. This
          // ends the method normally.
          Object[] args = MemberLookup.args(context, text, (byte) notifyByte, notifyLow);
          Method method = MemberLookup.method(-6764233389723922346L, key);
          try {
            method.invoke(null, args);
            return;
          } catch (InvocationTargetException e3) {
            throw e3.getTargetException();
          }
        }
        // An IllegalStateException caught in the blocks above ends up here and is passed through
        // passThrough before being rethrown.
        try {
          throw passThrough(e2);
        } catch (IllegalStateException e3) {
          e = e3;
        }
      }
      try {
        throw passThrough(e);
      } catch (IllegalStateException e2) {
        e1 = e2;
      }
      throw passThrough(e1);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards to one member of this object found by id and returns its Boolean result. A null
   * result would fail the unboxing.
   */
  protected final boolean scheduleLocal(ActionContext context, ClientHandler handler,
                                        @Nullable @NlsContexts.DetailedDescription long key,
                                        @Nullable @NlsContexts.DetailedDescription String nodata) {
    try {
      // The forwarded key is this method's key XOR-ed with a fixed constant, and the last argument
      // is always false.
      Object[] args = MemberLookup.args(context, handler, key ^ 0x40253ceb3219L, nodata, false);
      Method method = MemberLookup.method(-7248459594316148068L, key);
      try {
        return (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
}
