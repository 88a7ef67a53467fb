/*
 * Starts a remote client's plugins and hands it an action context. startPlugins derives per-call
 * keys from its key argument and resolves its collaborator methods and fields through
 * ReflectionTable by id. It then either loads plugins asynchronously, or applies a plugin list
 * directly and collects handlers. From the collected handlers it takes a context provider and
 * calls schedule on an object read from one of this object's fields. It then posts an
 * ApplicationCallback that runs a reflectively found method with that context.
 * IllegalStateException failures pass through translate, reflective wrappers are unwrapped to the
 * target exception, and each catch-all handler hands the Throwable to rethrow$; enabledPluginList
 * reads the enabled plugin list with a reflective fallback.
 */
package com.intellij.ide.remote.proxy;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.PluginSet;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.ClientHandler;
import com.intellij.ide.collab.ApplicationCallback;
import com.jetbrains.codeWithMe.model.ReflectionTable;

public abstract class AbstractBreakpointResolver extends AbstractRemoteHandler {
  protected final ClientSession2 session;

  /**
   * Runs start-up for handler. key goes to each ReflectionTable lookup alongside a member id, and
   * every derived key is built from it. Shown paths end in one of three ways: returning after
   * loadPlugins receives the consumer, returning after an empty collection gets the default, or
   * posting the ApplicationCallback through invokeLater.
   */
  @Override
  public void startPlugins(@NotNull ClientHandler handler, long key) {
    try {
      // Members are resolved reflectively by id; each call gets its own key derived from the caller's key.
      long enabledCheckKey = key ^ 0xe8c3fc800e5L;
      long loadKeyMixed = key ^ 0x48ae9c836c77L;
      // The top byte of the mixed value becomes a salt and the low 56 bits become the key. For a
      // mixed value of 0x7F00000000000ABC, loadSalt is 0x7F and loadKey is 0xABC; the salt is
      // narrowed to a byte where it is used.
      int loadSalt = (int) (loadKeyMixed >>> 56);
      long loadKey = loadKeyMixed << 8 >>> 8;
      long pluginListKey = key ^ 0x5b5543961173L;
      long applyKeyMixed = key ^ 0x533b8d11667cL;
      int applySalt = (int) (applyKeyMixed >>> 56);
      long applyKey = applyKeyMixed << 8 >>> 8;
      long handlersKey = key ^ 0x296636f37c82L;
      long defaultKey = key ^ 0x287cc68bf007L;
      long scheduleKeyMixed = key ^ 0x5d41471a88abL;
      int scheduleSalt = (int) (scheduleKeyMixed >>> 56);
      long scheduleKey = scheduleKeyMixed << 8 >>> 8;
      long contextKey = key ^ 0x14f4fcd69a8eL;
      long runKey = key ^ 0x2a18ab644402L;
      // types is read once, and whether it is null steers both phases below; it is also the first
      // value placed in handlerSource.
      ThinClientLineBreakpointType[] types = BreakpointTypeError.lineBreakpointTypes();
      try {
        // A null handler triggers the method held in reportNull before anything else; if that call
        // returns normally, start-up goes on.
        if (handler == null) {
          Object[] nullArgs = ReflectionTable.args(2);
          Method reportNull = ReflectionTable.method(5132359990345392197L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            // Method.invoke wraps whatever the target throws, so rethrowing the target exception
            // lets the IllegalStateException handlers and callers see the original error; every
            // reflective call below follows this pattern.
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        // An IllegalStateException is passed to translate and the result is thrown, the same
        // handling used throughout this method.
        throw translate(e);
      }
      // callback is built before branching because both the plugin-set consumer and the
      // synchronous path use it.
      ClientCallback callback = new ClientCallback(this, handler);
      Object handlerSource;
      // The labelled blocks act as branches. Leaving handlersReady jumps to the collection cast
      // with handlerSource unchanged, leaving pluginsApplied skips straight to collecting
      // handlers, and leaving callbackPending runs the callback first.
      handlersReady: {
        pluginsApplied: {
          callbackPending: {
            IllegalStateException failure;
            try {
              handlerSource = types;
              // A key of zero or below bypasses plugin handling and handler collection, so
              // handlerSource still holds types.
              if (key <= 0L) {
                break handlersReady;
              }
              // With types non-null the plugin list is neither loaded nor applied here; only the
              // handlers are collected.
              if (handlerSource != null) {
                break pluginsApplied;
              }
              try {
                Object[] enabledArgs = ReflectionTable.args(enabledCheckKey);
                Method enabledCheck = ReflectionTable.method(5133740802853711536L, key);
                boolean enabled;
                try {
                  enabled = (Boolean) enabledCheck.invoke(null, enabledArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Loading goes asynchronous only when enabled is true; otherwise control leaves
                // callbackPending and the callback runs synchronously.
                if (enabled) {
                  Object[] dataArgs = ReflectionTable.noArgs();
                  Method dataGetter = ReflectionTable.method(5123311324987926316L, key);
                  Object handlerData;
                  try {
                    // handlerData is read from the handler and passed to loadPlugins with the salt
                    // byte, the consumer and loadKey.
                    handlerData = dataGetter.invoke(handler, dataArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Plugins are loaded asynchronously; the rest of the start-up runs once the plugin set is known.
                  Object[] loadArgs = ReflectionTable.args((byte) loadSalt, handlerData,
                      (Consumer<PluginSet>) set -> {
                    try {
                      // The consumer uses a fixed key of its own rather than the caller's key, and
                      // splits salts and keys from it the same way.
                      long lambdaKey = 51968204869210L;
                      long enabledKeyMixed = lambdaKey ^ 0x31320e582e23L;
                      int enabledSalt = (int) (enabledKeyMixed >>> 56);
                      long enabledKey = enabledKeyMixed << 8 >>> 8;
                      long collectKey = lambdaKey ^ 0x4b6fb5ba34ddL;
                      long processKey = lambdaKey ^ 0x3a42d3818679L;
                      long completeKey = lambdaKey ^ 0x4a7545c2b858L;
                      // The enabled plugins of the delivered set are applied first; collect,
                      // process and complete then run in that order.
                      Object[] enabledPluginArgs = ReflectionTable.args(set.enabledPlugins, (byte) enabledSalt, enabledKey);
                      Method applyEnabled = ReflectionTable.method(1101137107192567723L, lambdaKey);
                      try {
                        applyEnabled.invoke(this, enabledPluginArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] collectArgs = ReflectionTable.args(true, null, collectKey);
                      Method collect = ReflectionTable.method(1101237860081355072L, lambdaKey);
                      Object collected;
                      try {
                        collected = collect.invoke(this, collectArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] processArgs = ReflectionTable.args(collected, processKey);
                      Method process = ReflectionTable.method(1087881227899384490L, lambdaKey);
                      try {
                        process.invoke(null, processArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // The flag is set only after process returns, so an exception in any earlier
                      // step leaves it unset when complete would have run.
                      ReflectionTable.field(1105030874554023904L, lambdaKey).setBoolean(this, true);
                      Object[] completeArgs = ReflectionTable.args(callback, completeKey);
                      Method complete = ReflectionTable.method(1101417915526652689L, lambdaKey);
                      try {
                        complete.invoke(this, completeArgs);
                        return;
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (Throwable undeclared$) {
                      // Any Throwable, including an unwrapped target exception, leaves the
                      // consumer through rethrow$, because Consumer.accept declares no checked
                      // exceptions.
                      throw rethrow$(undeclared$);
                    }
                  }, loadKey);
                  Method loadPlugins = ReflectionTable.method(5132737377984239638L, key);
                  try {
                    loadPlugins.invoke(null, loadArgs);
                    // startPlugins returns as soon as the consumer is handed over; the remaining
                    // steps happen inside the consumer.
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                break callbackPending;
              } catch (IllegalStateException e) {
                failure = e;
              }
            } catch (IllegalStateException e) {
              try {
                throw translate(e);
              } catch (IllegalStateException translated) {
                failure = translated;
              }
            }
            // failure is passed through translate before being thrown; on the outer path it has
            // already been translated once, so it goes through twice.
            throw translate(failure);
          }
          try {
            Object[] runCallbackArgs = ReflectionTable.noArgs();
            Method runCallback = ReflectionTable.method(5121865158440891272L, key);
            try {
              // The callback runs synchronously here, and only when it succeeds does control fall
              // through to applying the plugin list below.
              runCallback.invoke(callback, runCallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            // The plugin list is applied and the handlers are started even when the callback fails.
            Object[] pluginListArgs = ReflectionTable.args(pluginListKey);
            Method pluginListGetter = ReflectionTable.method(5132915091839198447L, key);
            Object pluginList;
            try {
              pluginList = pluginListGetter.invoke(null, pluginListArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionTable.args(pluginList, (byte) applySalt, applyKey);
            Method applyPlugins = ReflectionTable.method(5122673416997937140L, key);
            try {
              applyPlugins.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] collectArgs = ReflectionTable.args(true, null, handlersKey);
            Method collectHandlers = ReflectionTable.method(5122567457396293919L, key);
            Collection collection;
            try {
              collection = (Collection) collectHandlers.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            contextStarted: {
              Object candidate;
              contextResolved: {
                providerFound: {
                  IllegalStateException scheduleFailure;
                  scheduleFirst: {
                    IllegalStateException checkFailure;
                    checkFailed: {
                      try {
                        // The flag field is set true before the collection is inspected, so it
                        // stays set even if a later step fails.
                        ReflectionTable.field(5119108093181491135L, key).setBoolean(this, true);
                        candidate = collection;
                        // In this recovery path a key of zero or below skips the provider lookup,
                        // while the main path below skips it only for negative keys.
                        if (key <= 0L) {
                          break contextResolved;
                        }
                        if (types != null) {
                          break providerFound;
                        }
                        Object[] emptyArgs = ReflectionTable.noArgs();
                        Method emptyCheck = ReflectionTable.method(5122786076579083274L, key);
                        boolean empty;
                        try {
                          empty = (Boolean) emptyCheck.invoke(candidate, emptyArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // A non-empty collection goes to scheduling. An empty one gets the default
                        // read from a static field, and then types decides between scheduling and
                        // ending recovery.
                        if (!empty) {
                          break scheduleFirst;
                        }
                      } catch (IllegalStateException e) {
                        try {
                          throw translate(e);
                        } catch (IllegalStateException translated) {
                          checkFailure = translated;
                          break checkFailed;
                        }
                      }
                      try {
                        try {
                          Object[] defaultArgs = ReflectionTable.args(ReflectionTable.field(5122718400557229134L,
                              key).get(null), defaultKey);
                          Method useDefault = ReflectionTable.method(5122395750835088206L, key);
                          try {
                            useDefault.invoke(this, defaultArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // With types non-null, scheduling still follows after the default; with
                          // types null, recovery ends and error is thrown without posting a
                          // callback.
                          if (types != null) {
                            break scheduleFirst;
                          }
                          break contextStarted;
                        } catch (IllegalStateException e) {
                          checkFailure = e;
                        }
                      } catch (IllegalStateException e) {
                        scheduleFailure = e;
                        throw translate(scheduleFailure);
                      }
                    }
                    try {
                      throw translate(checkFailure);
                    } catch (IllegalStateException translated) {
                      scheduleFailure = translated;
                      throw translate(scheduleFailure);
                    }
                  }
                  try {
                    Object scheduler = ReflectionTable.field(5122314231719029415L, key).get(this);
                    // The salt is narrowed to a byte and passed with the constant 900000L, this
                    // object and scheduleKey, and schedule is invoked on the object read into
                    // scheduler.
                    Object[] scheduleArgs = ReflectionTable.args((byte) scheduleSalt, 900000L, this, scheduleKey);
                    Method schedule = ReflectionTable.method(5122560967743926833L, key);
                    try {
                      schedule.invoke(scheduler, scheduleArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionTable.noArgs();
                    Method iteratorGetter = ReflectionTable.method(5122021063820341212L, key);
                    Object iterator;
                    try {
                      iterator = iteratorGetter.invoke(collection, iteratorArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] nextArgs = ReflectionTable.noArgs();
                    Method next = ReflectionTable.method(5119183679037447975L, key);
                    try {
                      // Only the first element from the collection's iterator is taken; it becomes
                      // the provider asked for the context.
                      candidate = next.invoke(iterator, nextArgs);
                      break providerFound;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalStateException e) {
                    scheduleFailure = e;
                  }
                  throw translate(scheduleFailure);
                }
                ContextProvider provider = (ContextProvider) candidate;
                Object[] contextArgs = ReflectionTable.args(contextKey);
                Method contextGetter = ReflectionTable.method(5122452849781555711L, key);
                try {
                  candidate = contextGetter.invoke(provider, contextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              ActionContext context = (ActionContext) candidate;
              // The context is captured by an ApplicationCallback handed to the method held in
              // invokeLater, so withContext runs only when that callback receives an application,
              // not directly here.
              Object[] runArgs = ReflectionTable.args((ApplicationCallback) application -> {
                try {
                  long lambdaKey = 15315959834883L;
                  long runnerKeyMixed = lambdaKey ^ 0x4922323dca1cL;
                  Object[] withContextArgs = ReflectionTable.args(application,
                      (byte) (int) (runnerKeyMixed >>> 56), runnerKeyMixed << 8 >>> 8, context, null);
                  Method withContext = ReflectionTable.method(7501469064103089460L, lambdaKey);
                  try {
                    withContext.invoke(this, withContextArgs);
                    return;
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable undeclared$) {
                  throw rethrow$(undeclared$);
                }
              }, runKey);
              Method invokeLater = ReflectionTable.method(5132767581525155000L, key);
              try {
                invokeLater.invoke(null, runArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Once recovery finishes, the original error still propagates; an exception raised
            // during recovery replaces it.
            throw error;
          }
          // Reached only when the callback ran without error: the plugin list is fetched by a
          // static lookup and applied to this object with the salt byte and applyKey.
          Object[] pluginListArgs = ReflectionTable.args(pluginListKey);
          Method pluginListGetter = ReflectionTable.method(5132915091839198447L, key);
          Object pluginList;
          try {
            pluginList = pluginListGetter.invoke(null, pluginListArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionTable.args(pluginList, (byte) applySalt, applyKey);
          Method applyPlugins = ReflectionTable.method(5122673416997937140L, key);
          try {
            applyPlugins.invoke(this, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] collectArgs = ReflectionTable.args(true, null, handlersKey);
        Method collectHandlers = ReflectionTable.method(5122567457396293919L, key);
        try {
          // The collected handlers replace types in handlerSource, so the cast below sees the
          // collection.
          handlerSource = collectHandlers.invoke(this, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // From here the main path mirrors the recovery steps: it sets the flag, chooses between the
      // default and scheduling, resolves the context and posts it.
      Collection collection = (Collection) handlerSource;
      Object candidate;
      contextResolved: {
        providerFound: {
          IllegalStateException stageFailure;
          stageFailed: {
            scheduleFirst: {
              IllegalStateException checkFailure;
              try {
                ReflectionTable.field(5119108093181491135L, key).setBoolean(this, true);
                candidate = collection;
                // Only a negative key skips the provider lookup here; a key of zero continues.
                if (key < 0L) {
                  break contextResolved;
                }
                // With types non-null, the emptiness check and scheduling are skipped and the
                // candidate goes straight to the provider cast.
                if (types != null) {
                  break providerFound;
                }
                try {
                  Object[] emptyArgs = ReflectionTable.noArgs();
                  Method emptyCheck = ReflectionTable.method(5122786076579083274L, key);
                  boolean empty;
                  try {
                    empty = (Boolean) emptyCheck.invoke(candidate, emptyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // An empty collection gets the default from the static field, and the method
                  // then returns without scheduling or posting a callback.
                  if (empty) {
                    try {
                      Object[] defaultArgs = ReflectionTable.args(ReflectionTable.field(5122718400557229134L,
                          key).get(null), defaultKey);
                      Method useDefault = ReflectionTable.method(5122395750835088206L, key);
                      try {
                        useDefault.invoke(this, defaultArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (types == null) {
                        return;
                      }
                    } catch (IllegalStateException e) {
                      stageFailure = e;
                      break stageFailed;
                    }
                  }
                  // A non-empty collection falls through to scheduling and then to taking its
                  // first element.
                  break scheduleFirst;
                } catch (IllegalStateException e) {
                  checkFailure = e;
                }
              } catch (IllegalStateException e) {
                try {
                  throw translate(e);
                } catch (IllegalStateException translated) {
                  checkFailure = translated;
                }
              }
              try {
                // An IllegalStateException from the emptiness check has already been stored,
                // possibly translated, and is translated once more before leaving through
                // stageFailed.
                throw translate(checkFailure);
              } catch (IllegalStateException translated) {
                stageFailure = translated;
                break stageFailed;
              }
            }
            try {
              // Scheduling uses the same arguments as in the recovery path: the salt byte,
              // 900000L, this object and scheduleKey.
              Object scheduler = ReflectionTable.field(5122314231719029415L, key).get(this);
              Object[] scheduleArgs = ReflectionTable.args((byte) scheduleSalt, 900000L, this, scheduleKey);
              Method schedule = ReflectionTable.method(5122560967743926833L, key);
              try {
                schedule.invoke(scheduler, scheduleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = ReflectionTable.noArgs();
              Method iteratorGetter = ReflectionTable.method(5122021063820341212L, key);
              Object iterator;
              try {
                iterator = iteratorGetter.invoke(collection, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArgs = ReflectionTable.noArgs();
              Method next = ReflectionTable.method(5119183679037447975L, key);
              try {
                candidate = next.invoke(iterator, nextArgs);
                break providerFound;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              stageFailure = e;
            }
          }
          // Every failure collected in stageFailure is thrown through translate, so no
          // IllegalStateException from this stage leaves untranslated.
          throw translate(stageFailure);
        }
        // The candidate is cast to ContextProvider and asked for its context with contextKey; the
        // result becomes the ActionContext captured below.
        ContextProvider provider = (ContextProvider) candidate;
        Object[] contextArgs = ReflectionTable.args(contextKey);
        Method contextGetter = ReflectionTable.method(5122452849781555711L, key);
        try {
          candidate = contextGetter.invoke(provider, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionContext context = (ActionContext) candidate;
      Object[] runArgs = ReflectionTable.args((ApplicationCallback) application -> {
        try {
          long lambdaKey = 15315959834883L;
          long runnerKeyMixed = lambdaKey ^ 0x4922323dca1cL;
          Object[] withContextArgs = ReflectionTable.args(application, (byte) (int) (runnerKeyMixed >>> 56),
              runnerKeyMixed << 8 >>> 8, context, null);
          Method withContext = ReflectionTable.method(7501469064103089460L, lambdaKey);
          try {
            withContext.invoke(this, withContextArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, runKey);
      // invokeLater is a static method found by id; runKey travels in runArgs together with the
      // callback.
      Method invokeLater = ReflectionTable.method(5132767581525155000L, key);
      try {
        invokeLater.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      // Checked exceptions from reflection or from unwrapped targets, which the signature does not
      // declare, leave through rethrow$.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the enabled plugin list. PluginManagerCore yields a CompletableFuture, and a method
   * found by id and invoked on it with no arguments supplies the value that is cast to List. Any
   * Throwable in that path, including a failed cast, switches to a static method found by id whose
   * result is also cast to List. Errors raised there leave through rethrow$.
   */
  protected static List enabledPluginList(long key) {
    try {
      try {
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] resultArgs = ReflectionTable.noArgs();
        Method resultGetter = ReflectionTable.method(6211916623822533061L, key);
        Object result;
        try {
          result = resultGetter.invoke(enabledPluginRawList, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (List) result;
      } catch (Throwable e) {
        // Falls back to a list from another source when the raw list cannot be obtained.
        Object[] fallbackArgs = ReflectionTable.noArgs();
        Method fallback = ReflectionTable.method(6225682608330355418L, key);
        try {
          // The fallback's result is cast to List as well; an InvocationTargetException is
          // unwrapped so the target's own exception reaches rethrow$.
          return (List) fallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
}
