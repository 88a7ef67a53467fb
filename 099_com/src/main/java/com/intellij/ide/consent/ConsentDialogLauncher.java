/*
 * Shows consent dialogs and panels and builds the futures that carry a consent result, with most
 * steps reached through methods and fields that ReflectionHelper resolves from a numeric id and a
 * long token. Each public method XORs its token with its own constant to derive the keys it passes
 * to the next call. Where a string parameter is required, it first invokes a resolved error
 * reporter with a small integer code if that string is null. It then either shows a DialogWrapper
 * or returns a CompletableFuture. Failures from reflective calls are unwrapped from
 * InvocationTargetException and rethrown unchanged through sneakyThrow, while text comes from two
 * static arrays that decodeString fills lazily.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialog.AccountInfo;
import com.intellij.ide.reflect.AccountCache;
import com.intellij.ide.reflect.ConsentOptionsMap;
import com.intellij.ide.reflect.ConsentResult;
import com.intellij.ide.reflect.ConsentTask;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most calls are resolved at runtime by key through ReflectionHelper.
public final class ConsentDialogLauncher {

  /**
   * Shows the consent dialog through one resolved static method, passing the account cache, a key
   * derived from the token, the current value of a resolved static field and the product name.
   * Nothing is returned; the resolved call is the whole effect.
   */
  public static void showConsentDialog(long disabledConsents, @NotNull @NlsSafe AccountCache accountCache, @NotNull @NlsSafe String productName
  ) {
    try {
      // The callee receives the token XOR a fixed constant, while the token itself is used only to
      // resolve methods and fields.
      long derivedKey = disabledConsents ^ 0x6b85662b61e7L;
      try {
        // The annotation does not stop null callers, so a null name is reported with code 0 here;
        // if the reporter returns normally, the method carries on with the null name.
        if (productName == null) {
          Object[] errorArgs = ReflectionHelper.args(0);
          Method reportError = ReflectionHelper.method(5988085835467960625L, disabledConsents);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            // Reflective invocation wraps whatever the target throws in InvocationTargetException;
            // unwrapping it lets the caller see the original exception, checked or not.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough returns its argument, so an IllegalArgumentException from the reporter is
        // rethrown as the very same object.
        throw passThrough(e);
      }
      // The static field is read with get(null) while the argument array is built, so the callee
      // sees the field's value at this moment.
      Object[] callArgs = ReflectionHelper.args(accountCache, derivedKey, ReflectionHelper.field(5991876692658062141L, disabledConsents).get(null), productName);
      Method target = ReflectionHelper.method(5991952618213524293L, disabledConsents);
      try {
        target.invoke(null, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every Throwable, including checked ones unwrapped above, leaves through sneakyThrow
      // without wrapping, which is why the signature declares no exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a consent with one derived key, builds a dialog for it with another, hides the splash
   * screen and shows the dialog. With a non-negative token and no consent found, it returns
   * quietly without showing anything.
   */
  public static void showConsentPrompt(@NotNull @NlsSafe String productName, long token) {
    try {
      // Both keys come from the same token XORed with different constants: consentKey goes to the
      // lookup call, dialogKey to the dialog factory.
      long consentKey = token ^ 0x7bab11cbdecbL;
      long dialogKey = token ^ 0x400c71c8485cL;
      try {
        if (productName == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method reportError = ReflectionHelper.method(-4467666920003591209L, token);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] findArgs = ReflectionHelper.args(consentKey);
      Method findMethod = ReflectionHelper.method(-4485006552728221422L, token);
      Consent found;
      try {
        // A null lookup result passes the cast and is handled by the null test below.
        found = (Consent) findMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Consent affiliateConsent = found;
      Object dialogObject = affiliateConsent;
      InvocationTargetException failure;
      // For a non-negative token, dialogObject is replaced by the factory's return value, which is
      // what the DialogWrapper cast below sees.
      if (token >= 0L) {
        if (dialogObject == null) {
          return;
        }
        // The factory's arguments are the dialog key, the product name and the found consent, in
        // that order; the order must match the resolved method's parameters, or invoke throws
        // IllegalArgumentException.
        Object[] createArgs = ReflectionHelper.args(dialogKey, productName, affiliateConsent);
        Method createMethod = ReflectionHelper.method(-4484764312534231982L, token);
        try {
          dialogObject = createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException ex) {
          failure = ex;
          throw failure.getTargetException();
        }
      }
      DialogWrapper created;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        created = (DialogWrapper) dialogObject;
      } catch (InvocationTargetException ex) {
        failure = ex;
        throw failure.getTargetException();
      }
      DialogWrapper dialog = created;
      // The splash screen is hidden only after every reflective step has succeeded, so a failure
      // earlier leaves it untouched; show() is the last step.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a consent action in two reflective steps: a no-argument static call yields a context
   * value, which then goes with the account cache, a derived key and the settings into a second
   * static call. The order is fixed because the first result is an argument of the second.
   */
  public static void runConsentAction(AccountCache accountCache, long disabledConsents, ConsentSettings consentSettings) {
    try {
      long actionKey = disabledConsents ^ 0x731331e040aeL;
      Object[] noArgs = ReflectionHelper.noArgs();
      Method contextMethod = ReflectionHelper.method(8245202061230860927L, disabledConsents);
      Object contextValue;
      try {
        contextValue = contextMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ReflectionHelper.args(accountCache, actionKey, consentSettings, contextValue);
      Method actionMethod = ReflectionHelper.method(8245714603424473612L, disabledConsents);
      try {
        // The action's return value, if any, is discarded.
        actionMethod.invoke(null, actionArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a DialogWrapper through one resolved static factory from the account cache, a derived
   * key, the settings and the product name, then hides the splash screen and shows the dialog. A
   * null product name is reported with code 2 before the factory runs.
   */
  public static void showConsentWrapper(AccountCache accountCache, long disabledConsents, @NotNull @NlsSafe ConsentSettings consentSettings, @NotNull @NlsSafe String productName) {
    try {
      long dialogKey = disabledConsents ^ 0x111fd20da2a1L;
      try {
        if (productName == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method reportError = ReflectionHelper.method(3674550071174025430L, disabledConsents);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] createArgs = ReflectionHelper.args(accountCache, dialogKey, consentSettings, productName);
      Method createMethod = ReflectionHelper.method(3657516113534877316L, disabledConsents);
      DialogWrapper created;
      try {
        // The factory's return is cast straight to DialogWrapper; any other type fails here with
        // ClassCastException, which the outer catch rethrows unchanged.
        created = (DialogWrapper) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final DialogWrapper dialogWrapper = created;

      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same two-step shape as runConsentAction: a no-argument static call yields a context value that
   * becomes the last argument of the panel call. Nothing checks productName, so a null name is
   * forwarded as is.
   */
  public static void dispatchConsentPanel(
    ConsentComponent cc,
    boolean prompted,
    @Nullable String productName,
    long disabledConsents
  ) {
    try {
      long panelKey = disabledConsents ^ 0x7bd35425687bL;
      Object[] noArgs = ReflectionHelper.noArgs();
      Method contextMethod = ReflectionHelper.method(1051186703734800L, disabledConsents);
      Object contextValue;
      try {
        contextValue = contextMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is component, prompted flag, derived key, product name, then the context
      // value.
      Object[] panelArgs = ReflectionHelper.args(cc, prompted, panelKey, productName, contextValue);
      Method panelMethod = ReflectionHelper.method(963760740029910L, disabledConsents);
      try {
        panelMethod.invoke(null, panelArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates a wrapper for the component, calls a resolved instance method on the component itself,
   * and only then shows the wrapper. Unlike showConsentPrompt and showConsentWrapper, it does not
   * hide the splash screen. Only applicationName is checked (code 3); productName is forwarded
   * unchecked.
   */
  public static void showConsentPanelWithButtons(
    ConsentComponent cc,
    boolean prompted,
    @Nullable long disabledConsents,
    @Nullable @NotNull @NlsSafe String productName,
    @NotNull @NlsSafe String applicationName
  ) {
    try {
      // Two keys are derived with different constants: wrapperKey for the factory, promptKey for
      // the call on the component.
      long wrapperKey = disabledConsents ^ 0x28a0ef8fafb8L;
      long promptKey = disabledConsents ^ 0xcf8230991a4L;
      try {
        if (applicationName == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method reportError = ReflectionHelper.method(7513407742939859564L, disabledConsents);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The wrapper factory gets the component, a resolved static field's current value, the
      // application name and wrapperKey, in that order.
      Object[] wrapperArgs = ReflectionHelper.args(cc, ReflectionHelper.field(7528604823109552206L, disabledConsents).get(null), applicationName, wrapperKey);
      Method wrapperMethod = ReflectionHelper.method(7528652630930492597L, disabledConsents);
      DialogWrapper created;
      try {
        created = (DialogWrapper) wrapperMethod.invoke(null, wrapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final DialogWrapper dialogWrapper = created;
      Object[] promptArgs = ReflectionHelper.args(prompted, promptKey, productName);
      Method promptMethod = ReflectionHelper.method(7528101267828969647L, disabledConsents);
      try {
        // cc is the receiver here, so the resolved method is an instance method of the component.
        // It runs after the wrapper exists and before show(), receiving the prompted flag,
        // promptKey and the product name.
        promptMethod.invoke(cc, promptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts a consent load in two stages. A method invoked on the account cache returns a
   * ConsentTask, and a resolved static call receives a supplier that reads the task's result,
   * together with the application executor service, and returns the CompletableFuture. The load
   * call runs on the caller's thread; only the supplier is handed on with the executor.
   */
  public static CompletableFuture loadConsentAsync(
    @Nullable String requestUrlSuffix,
    AccountCache accountCache,
    ConsentOptionsMap consentOptionsMap,
    Map disabledConsentsJson,
    long disabledConsents
  ) {
    try {
      // The derived key is computed inline and sits third, between consentOptionsMap and
      // disabledConsentsJson; the raw token itself is used only to resolve the method.
      Object[] loadArgs = ReflectionHelper.args(requestUrlSuffix, consentOptionsMap, disabledConsents ^ 0x7ea2ffeefd85L, disabledConsentsJson);
      Method loadMethod = ReflectionHelper.method(-1960830982944628189L, disabledConsents);
      ConsentTask consentTask;
      try {
        // accountCache is the receiver, so the load method is an instance method of the cache; its
        // return must be a ConsentTask or the cast fails.
        consentTask = (ConsentTask) loadMethod.invoke(accountCache, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The supplier resolves its method with a fixed key rather than the caller's token, so what
      // it calls does not depend on disabledConsents. On each get() it invokes that method on the
      // captured consentTask and casts the value to ConsentResult.
      Object[] supplyArgs = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
        try {
          long resultKey = 90336807790799L;
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(-6218606928115499392L, resultKey);
          Object value;
          try {
            value = resultMethod.invoke(consentTask, resultArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return (ConsentResult) value;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The future returned by this call goes back to the caller unchanged.
      Method supplyMethod = ReflectionHelper.method(-1734792929449003854L, disabledConsents);
      try {
        return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the EULA text (code 5) and forwards to a resolved scheduling method with prompted set
   * to true and a null product name, returning that method's future.
   */
  public static CompletableFuture createConsentFuture(
    AccountCache accountCache,
    ConsentOptionsMap consentOptionsMap,
    @NotNull @NlsSafe String eulaMsg,
    Map disabledConsents,
    long disabledConsentsToken
  ) {
    try {
      long scheduleKey = disabledConsentsToken ^ 0x2c622e0e845L;
      try {
        if (eulaMsg == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method reportError = ReflectionHelper.method(6109050872736298735L, disabledConsentsToken);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The seven arguments follow scheduleConsentOnEdt's parameters: cache, options map, derived
      // key, prompted flag, product name, application name and map. eulaMsg fills the
      // application-name slot, and chainConsentFuture uses the same shape with prompted false.
      Object[] scheduleArgs = ReflectionHelper.args(accountCache, consentOptionsMap, scheduleKey, true, null, eulaMsg, disabledConsents);
      Method scheduleMethod = ReflectionHelper.method(6122824296858971465L, disabledConsentsToken);
      try {
        return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a fresh CompletableFuture at once and does the UI work later on the Swing event
   * thread. That work builds a ConsentContext, registers a ResultCallback holding the future, and
   * then shows the consent UI for that context. The method never completes the future itself, and
   * an exception inside the queued task is rethrown on the event thread rather than placed into
   * the future here.
   */
  private static CompletableFuture scheduleConsentOnEdt(
    AccountCache accountCache,
    ConsentOptionsMap consentOptionsMap,
    long disabledConsents,
    @Nullable boolean prompted,
    @Nullable @NotNull @NlsSafe String productName,
                                                                 @NotNull @NlsSafe String applicationName,
                                                                 Map disabledConsentsJson
  ) {
    try {
      try {
        // The application name is checked only for a positive token; with a zero or negative
        // token, a null name goes straight into the queued task.
        if (disabledConsents > 0L && applicationName == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method reportError = ReflectionHelper.method(-4863122745709535574L, disabledConsents);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The future exists before anything is queued, so the caller and the callback hold the same
      // instance.
      CompletableFuture completeFuture = new CompletableFuture<>();

      // invokeLater queues the task on the event dispatch thread, so everything inside runs after
      // this method has already returned the future.
      SwingUtilities.invokeLater(() -> {
        try {
          // Keys inside the task come from a fixed base rather than the caller's token, with one
          // derived key each for the callback, the registration and the show call.
          long edtKey = 87510065445130L;
          long callbackKey = edtKey ^ 0x4d15d7f50bfbL;
          long registerKey = edtKey ^ 0x2ee2f0058465L;
          long showKey = edtKey ^ 0x5dedccf61311L;

          // A new context is made for each scheduling from the cache and options map captured from
          // the parameters.
          ConsentContext consentContext = new ConsentContext(accountCache, consentOptionsMap);

          // The callback is registered on the context before the show call runs, so it is already
          // attached when the consent UI for this context is created.
          Object[] registerArgs = ReflectionHelper.args(registerKey, new ResultCallback(completeFuture, callbackKey));
          Method registerMethod = ReflectionHelper.method(8892559658047575238L, edtKey);
          try {
            registerMethod.invoke(consentContext, registerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          // The show call is static and receives the context explicitly, along with the prompted
          // flag, its key and both names.
          Object[] showArgs = ReflectionHelper.args(consentContext, prompted, showKey, productName, applicationName);
          Method showMethod = ReflectionHelper.method(8892721091481284284L, edtKey);
          try {
            showMethod.invoke(null, showArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      return completeFuture;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the version name from the application info's shadow instance directly, without
   * reflection.
   */
  @NlsSafe
  private static String readVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * For a positive token and non-null FlowFlags.current(), returns true when the result is null,
   * when the account read from it is null, or when the text read from that account is null.
   * Otherwise it returns the Boolean from a resolved check invoked on the result with a key
   * derived from the token. The labelled blocks only route control between these steps.
   */
  private static boolean checkConsentEligible(ConsentResult result, long disabledConsentsToken) {
    try {
      long derivedKey = disabledConsentsToken ^ 0x74bcf52d2808L;
      // flags is read once and tested at several points; its nullness changes which labelled block
      // each test leaves.
      int[] flags = FlowFlags.current();
      Object value;
      boolean eligible;
      // On leaving fetchAccount, value holds either the result itself (null flags) or the account
      // returned by a resolved no-argument getter on the result.
      fetchAccount: {
        IllegalArgumentException failure;
        try {
          value = result;
          if (flags == null) {
            break fetchAccount;
          }
          // A null result gives true before any reflective call, e.g. checkConsentEligible(null,
          // 5) returns true when flags is non-null.
          if (value == null) {
            eligible = true;
            return eligible;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException nested) {
            failure = nested;
            throw passThrough(failure);
          }
        }
        try {
          Object[] callArgs = ReflectionHelper.noArgs();
          Method getter = ReflectionHelper.method(6453199148781159779L, disabledConsentsToken);
          try {
            value = (Object) getter.invoke(result, callArgs);
            break fetchAccount;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      InvocationTargetException invocationFailure;
      IllegalArgumentException argumentFailure;
      // Each break jumps to the code right after the named block. Breaking readText runs the
      // AccountInfo read, castText the String cast, unwrapText the rethrow of a getter failure,
      // queryDecision the check call, readDecision the Boolean conversion, and rethrowInvocation
      // the final unwrap.
      rethrowInvocation: {
        Object decision;
        readDecision: {
          queryDecision: {
            InvocationTargetException textInvocationFailure;
            IllegalArgumentException textArgumentFailure;
            unwrapText: {
              castText: {
                readText: {
                  IllegalArgumentException caught;
                  IllegalArgumentException rethrown;
                  rethrowCaught: {
                    try {
                      // A negative token goes straight to the String cast, and a zero token leaves
                      // at readDecision below; only a positive token passes through every step.
                      if (disabledConsentsToken < 0L) {
                        break castText;
                      }
                      if (flags == null) {
                        break readText;
                      }
                      // A null account also gives true.
                      if (value == null) {
                        eligible = true;
                        return eligible;
                      }
                    } catch (IllegalArgumentException ex) {
                      try {
                        throw passThrough(ex);
                      } catch (IllegalArgumentException nested) {
                        caught = nested;
                        break rethrowCaught;
                      }
                    }
                    try {
                      try {
                        decision = result;
                        // The same getter is invoked on the result again, and its value goes on to
                        // the AccountInfo cast.
                        if (disabledConsentsToken <= 0L) {
                          break readDecision;
                        }
                        if (flags == null) {
                          break queryDecision;
                        }
                      } catch (IllegalArgumentException ex) {
                        caught = ex;
                        break rethrowCaught;
                      }
                      Object[] callArgs = ReflectionHelper.noArgs();
                      Method getter = ReflectionHelper.method(6453199148781159779L, disabledConsentsToken);
                      Object receiver = decision;
                      try {
                        value = (Object) getter.invoke(receiver, callArgs);
                        break readText;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (IllegalArgumentException ex) {
                      rethrown = ex;
                      throw passThrough(rethrown);
                    }
                  }
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                  }
                  throw passThrough(rethrown);
                }
                try {
                  // The account value is cast to AccountInfo and a second resolved getter is read
                  // from it; if that getter throws, the failure is parked and unwrapped after the
                  // unwrapText block.
                  AccountInfo info = (AccountInfo) value;
                  Object[] callArgs = ReflectionHelper.noArgs();
                  Method getter = ReflectionHelper.method(6520127845322488894L, disabledConsentsToken);
                  try {
                    value = getter.invoke(info, callArgs);
                  } catch (InvocationTargetException ex) {
                    textInvocationFailure = ex;
                    break unwrapText;
                  }
                } catch (IllegalArgumentException ex) {
                  textArgumentFailure = ex;
                  throw passThrough(textArgumentFailure);
                }
              }
              try {
                String text;
                try {
                  if (false) {
                    throw (InvocationTargetException) null;
                  }
                  text = (String) value;
                } catch (InvocationTargetException ex) {
                  textInvocationFailure = ex;
                  break unwrapText;
                }
                // A non-null text sends the result on to the check call; a null text counts as
                // eligible, so such an account yields true without the check.
                if (text != null) {
                  decision = result;
                  break queryDecision;
                }
                eligible = true;
                return eligible;
              } catch (IllegalArgumentException ex) {
                textArgumentFailure = ex;
                throw passThrough(textArgumentFailure);
              }
            }
            try {
              throw textInvocationFailure.getTargetException();
            } catch (IllegalArgumentException ex) {
              textArgumentFailure = ex;
            }
            throw passThrough(textArgumentFailure);
          }
          try {
            // The check takes only the derived key (the token XOR a fixed constant) and runs with
            // the result as receiver; its return replaces decision.
            Object[] callArgs = ReflectionHelper.args(derivedKey);
            Method check = ReflectionHelper.method(6526563089952111114L, disabledConsentsToken);
            Object receiver = decision;
            try {
              decision = check.invoke(receiver, callArgs);
            } catch (InvocationTargetException ex) {
              invocationFailure = ex;
              break rethrowInvocation;
            }
          } catch (IllegalArgumentException ex) {
            argumentFailure = ex;
            throw passThrough(argumentFailure);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            // The check's return is unboxed; a null Boolean would raise NullPointerException here,
            // which the outer catch rethrows unchanged.
            eligible = (Boolean) decision;
          } catch (InvocationTargetException ex) {
            invocationFailure = ex;
            break rethrowInvocation;
          }
          // Both returns below give the same unboxed value; flags only decides which return
          // statement is reached.
          if (flags == null) {
            return eligible;
          }
          if (eligible) {
            eligible = true;
            return eligible;
          }
          return false;
        } catch (IllegalArgumentException ex) {
          argumentFailure = ex;
          throw passThrough(argumentFailure);
        }
      }
      // An InvocationTargetException parked by breaking rethrowInvocation is unwrapped here, so
      // the check's own exception surfaces.
      try {
        throw invocationFailure.getTargetException();
      } catch (IllegalArgumentException ex) {
        argumentFailure = ex;
      }
      throw passThrough(argumentFailure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the first consent in the list obtained for ConsentOptions.condEAPFeedbackConsent(), or
   * null when that list is empty. With a positive token and non-null flags, it walks the list
   * reflectively: iterator(), then hasNext(), then next() once.
   */
  static @Nullable Consent findConsent(long disabledConsents) {
    try {
      int[] flags = FlowFlags.current();
      // getFirst() on the getConsents result is taken as the list and held raw, so the resolved
      // iterator method can be invoked on it.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(2025660071786450879L, disabledConsents);
      Iterator iterator;
      int[] currentFlags;
      try {
        // The iterator is obtained by invoking a resolved no-argument method on the list.
        iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
        currentFlags = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      fetch: {
        IllegalArgumentException failure;
        try {
          current = iterator;
          InvocationTargetException invocationFailure;
          // hasNext is asked only for a positive token with non-null flags.
          if (disabledConsents > 0L) {
            if (currentFlags == null) {
              break fetch;
            }
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(2017682816337452163L, disabledConsents);
            Object receiver = current;
            try {
              current = hasNextMethod.invoke(receiver, hasNextArgs);
            } catch (InvocationTargetException ex) {
              invocationFailure = ex;
              throw invocationFailure.getTargetException();
            }
          }
          boolean hasNext;
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            hasNext = (Boolean) current;
          } catch (InvocationTargetException ex) {
            invocationFailure = ex;
            throw invocationFailure.getTargetException();
          }
          // An empty list yields null, so callers must treat a missing consent as a normal
          // outcome, as showConsentPrompt does.
          if (!hasNext) {
            return null;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException nested) {
            failure = nested;
            throw passThrough(failure);
          }
        }
        try {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(2017693320889780103L, disabledConsents);
          try {
            // Only one element is read; later consents in the list are never examined.
            current = (Object) nextMethod.invoke(iterator, nextArgs);
            break fetch;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      return (Consent) current;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates a DialogWrapper by passing a new ConsentContext, the settings, the product name and a
   * derived key to a resolved static factory. The context pairs the account cache with the current
   * value of a resolved static field, cast to ConsentOptionsMap while the arguments are built, so
   * a field of another type fails there with ClassCastException.
   */
  private static DialogWrapper configureDialogInternal(AccountCache accountCache, long disabledConsents, @NotNull @NlsSafe ConsentSettings cs, @NotNull @NlsSafe String productName) {
    try {
      long dialogKey = disabledConsents ^ 0x5ae5daad57a3L;
      try {
        if (productName == null) {
          Object[] errorArgs = ReflectionHelper.args(7);
          Method reportError = ReflectionHelper.method(-8043553394453155209L, disabledConsents);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] createArgs = ReflectionHelper.args(
        new ConsentContext(accountCache, (ConsentOptionsMap) ReflectionHelper.field(-7787155817161269315L, disabledConsents).get(null)),
        cs, productName, dialogKey);
      Method createMethod = ReflectionHelper.method(-8043332277002898258L, disabledConsents);
      try {
        return (DialogWrapper) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps construction of a ConsentDialogImpl in a supplier and hands it, with the product name
   * and a derived key, to a resolved static configure call that returns the finished wrapper. With
   * non-null flags, a null product name is first reported with code 8; with null flags, no check
   * is made.
   */
  private static DialogWrapper createPanelWrapper(ConsentComponent cc, ConsentSettings consentSettings, @NotNull @NlsSafe String productName, long disabledConsents) {
    try {
      long supplierKey = disabledConsents ^ 0x8c8e7c2f83L;
      int[] flags = FlowFlags.current();
      String title;
      checked: {
        validated: {
          IllegalArgumentException failure;
          try {
            title = productName;
            if (flags == null) {
              break checked;
            }
            if (title != null) {
              break validated;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw passThrough(failure);
            }
          }
          try {
            Object[] errorArgs = ReflectionHelper.args(8);
            Method reportError = ReflectionHelper.method(-4036117896742165036L, disabledConsents);
            try {
              reportError.invoke(null, errorArgs);
              break validated;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        title = productName;
      }
      // The supplier defers construction until the configure call invokes get(); cc,
      // consentSettings and productName are captured now and used then.
      Object[] configureArgs = ReflectionHelper.args(title, supplierKey, (Supplier<DialogWrapper>) () -> {
        // Constructor arguments are packed into one constant.
        long packed = 0x4414dd5beadeL ^ 0x46731070a76eL;
        // The packed value is sliced by shifts: bits 32 and up become the first int, bits 16 to 31
        // the short, and bits 0 to 15 the last int. For example, 0x0001_0002_0003 would give 1, 2
        // and 3.
        return new ConsentDialogImpl((int) (packed >>> 32), cc, consentSettings, (short) (int) (packed << 32 >>> 48), productName,
                                     (int) (packed << 48 >>> 48));
      });
      Method configureMethod = ReflectionHelper.method(-4053030708711282244L, disabledConsents);
      try {
        return (DialogWrapper) configureMethod.invoke(null, configureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the same flow as createPanelWrapper, but the supplier builds a ConsentDialog for the
   * given consent, and a missing product name is reported with code 9.
   */
  private static DialogWrapper createConsentWrapper(@NotNull @NlsSafe long disabledConsents, @NotNull @NlsSafe String productName, Consent consent) {
    try {
      long supplierKey = disabledConsents ^ 0x3c33a0ce61dcL;
      int[] flags = FlowFlags.current();
      String title;
      checked: {
        validated: {
          IllegalArgumentException failure;
          try {
            title = productName;
            if (flags == null) {
              break checked;
            }
            if (title != null) {
              break validated;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw passThrough(failure);
            }
          }
          try {
            Object[] errorArgs = ReflectionHelper.args(9);
            Method reportError = ReflectionHelper.method(-8528717533742339189L, disabledConsents);
            try {
              reportError.invoke(null, errorArgs);
              break validated;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        title = productName;
      }
      // The supplier captures productName and consent; the dialog is built only when the configure
      // call asks for it.
      Object[] configureArgs = ReflectionHelper.args(title, supplierKey,
        (Supplier<DialogWrapper>) () -> new ConsentDialog(0x1197752a6cdbL ^ 0x7011989cc004L, productName, consent));
      Method configureMethod = ReflectionHelper.method(-8529955457577392157L, disabledConsents);
      try {
        return (DialogWrapper) configureMethod.invoke(null, configureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets the dialog from the supplier through a reflective get() and then sets its look: a 600 by
   * 500 size, the theme background on the content panel and root pane, no resizing, a title from
   * IdeBundle with the product name, and a WindowCloser listener on its window. A null product
   * name (non-negative token) and a null supplier (non-null flags) are reported with codes 10 and
   * 11 through the same resolved reporter.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String productName, @NotNull long disabledConsents, @NotNull Supplier configureDialogWrapper) {
    try {
      int[] flags = FlowFlags.current();
      try {
        if (disabledConsents >= 0L && productName == null) {
          Object[] errorArgs = ReflectionHelper.args(10);
          Method reportError = ReflectionHelper.method(-1693401131018220969L, disabledConsents);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object supplied;
      created: {
        validated: {
          IllegalArgumentException failure;
          try {
            supplied = configureDialogWrapper;
            if (flags == null) {
              break created;
            }
            if (supplied != null) {
              break validated;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw passThrough(failure);
            }
          }
          try {
            Object[] errorArgs = ReflectionHelper.args(11);
            Method reportError = ReflectionHelper.method(-1693401131018220969L, disabledConsents);
            try {
              reportError.invoke(null, errorArgs);
              break validated;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        // get() is itself invoked reflectively, so a throw from the supplier arrives wrapped and
        // is unwrapped below.
        Object[] getArgs = ReflectionHelper.noArgs();
        Method getMethod = ReflectionHelper.method(-1450184321420750701L, disabledConsents);
        try {
          supplied = (Object) getMethod.invoke(configureDialogWrapper, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialogWrapper = (DialogWrapper) supplied;

      // Sizing runs after construction, so every dialog passing through here ends up at 600 by 500
      // whatever the supplier set, and setResizable(false) keeps that size.
      dialogWrapper.setSize(600, 500);
      dialogWrapper.getContentPanel().setBackground(JBColor.background());
      dialogWrapper.getRootPane().setBackground(JBColor.background());
      dialogWrapper.setResizable(false);
      // The bundle key comes from decodeString with constants and the token truncated to int, and
      // productName is passed as the message's parameter.
      dialogWrapper.setTitle(IdeBundle.message(decodeString(-1420274520 - -12105, -1420274520 - -22951, (int) disabledConsents), new Object[]{productName}));

      dialogWrapper.getWindow().addWindowListener(new WindowCloser(dialogWrapper));

      return dialogWrapper;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes a timeout of 30000 milliseconds (30 seconds) to a resolved method on the task and casts
   * what it returns to ConsentResult. Its key is fixed, so the call does not depend on any caller
   * token.
   */
  private static ConsentResult awaitConsentResult(ConsentTask consentTask) {
    try {
      long waitKey = 61864612196414L;
      Object[] waitArgs = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method waitMethod = ReflectionHelper.method(-1062571831280884928L, waitKey);
      Object value;
      try {
        value = waitMethod.invoke(consentTask, waitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentResult) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides the next stage for a consent result. If a resolved static check on the result says so,
   * it reads a text from the result and schedules another consent round with prompted false.
   * Otherwise, and whenever flags is null, it wraps the result in a future from a resolved static
   * call. All keys come from a fixed base, not from a parameter.
   */
  private static CompletionStage chainConsentFuture(
    AccountCache accountCache, ConsentOptionsMap consentOptionsMap,
    String eulaText, Map disabledConsents, ConsentResult consentResult) {
    try {
      long chainKey = 137786874818878L;
      long checkKey = chainKey ^ 0x69d454fb2ad0L;
      long scheduleKey = chainKey ^ 0x2403eb54cfe3L;
      int[] flags = FlowFlags.current();
      ConsentResult checked;
      resolved: {
        pending: {
          IllegalArgumentException failure;
          try {
            checked = consentResult;
            if (flags == null) {
              break resolved;
            }
            // The check gets the result and a derived key; its Boolean chooses between scheduling
            // another round and completing at once.
            Object[] checkArgs = ReflectionHelper.args(checked, checkKey);
            Method checkMethod = ReflectionHelper.method(8313491894577889516L, chainKey);
            boolean shouldSchedule;
            try {
              shouldSchedule = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!shouldSchedule) {
              break pending;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw passThrough(failure);
            }
          }
          try {
            Object[] textArgs = ReflectionHelper.noArgs();
            Method textMethod = ReflectionHelper.method(8313341579171265977L, chainKey);
            Object text;
            try {
              text = textMethod.invoke(consentResult, textArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Same shape as in createConsentFuture, but prompted is false and the product-name
            // slot carries the text just read from the result.
            Object[] scheduleArgs = ReflectionHelper.args(accountCache, consentOptionsMap, scheduleKey, false, text, eulaText, disabledConsents);
            Method scheduleMethod = ReflectionHelper.method(8313225481958509295L, chainKey);
            try {
              return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        checked = consentResult;
      }
      // The completed path passes only the result, so no UI is involved on it.
      Object[] completedArgs = ReflectionHelper.args(checked);
      Method completedMethod = ReflectionHelper.method(8298246694220171154L, chainKey);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Raw entries filled by the static initializer, read by decodeString by index.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache of decoded text, allocated with 15 slots like the raw array; a null slot means
   * that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Splits a concatenated source into chunks, each preceded by a char giving its length, decodes
    // every chunk and stores it in order. Two sources are handled in turn, the first with key 3
    // and an initial length of 18, the second with key 9 and 20; only after the second is
    // exhausted are both arrays assigned.
    String[] strings = new String[15];
    int index = 0;
    String cat = "";
    int len = ""
      .length();
    char chunkLength = '\u0012';
    int tail = -1;
    outer:
    while (true) {
      int key = 3;
      // tail starts at -1 and is bumped before each substring, which steps over the length char in
      // front of each chunk.
      tail++;
      String chunk = cat.substring(tail, tail + chunkLength);
      int phase = -1;
      while (true) {
        int mode = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int step = key;
        int checkEnd;
        // checkEnd decides whether the end test runs before the next character; a one-char chunk
        // skips it first, so its only character is still decoded once.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= pos) {
              // Each finished chunk is interned before it is stored.
              String decoded = new String(buffer).intern();
              // mode is the phase the chunk was read in: -1 for the first source and 0 for the
              // second. Finishing the last chunk of phase -1 switches sources, and finishing the
              // last chunk of phase 0 assigns the arrays.
              switch (mode) {
                case 0:
                  strings[index++] = decoded;
                  // tail jumps past the chunk; if more input remains, the char there is the next
                  // chunk's length.
                  if ((tail += chunkLength) < len) {
                    chunkLength = cat.charAt(tail);
                    break;
                  }
                  // Both static finals are assigned only here, after the second source is fully
                  // split.
                  encodedStrings = strings;
                  decodedStrings = new String[15];
                  break outer;
                default:
                  strings[index++] = decoded;
                  if ((tail += chunkLength) < len) {
                    chunkLength = cat.charAt(tail);
                    continue outer;
                  }
                  // Switching sources resets the cursor to -1 and the chunk length to 20; the key
                  // becomes 9 just below.
                  cat = "";
                  len = ""
                    .length();
                  chunkLength = '\u0014';
                  tail = -1;
                  break;
              }
              key = 9;
              tail++;
              chunk = cat.substring(tail, tail + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = step;
          char[] target = buffer;
          int at = pos;
          while (true) {
            char original = target[at];
            // Each char's mask is the current key XOR a table value picked by position modulo 7,
            // so positions 0 and 7 share an entry and position 8 uses the next one.
            int mix = switch (pos % 7) {
              case 0 -> 42;
              case 1 -> 36;
              case 2 -> 35;
              case 3 -> 54;
              case 4 -> 118;
              case 5 -> 49;
              default -> 92;
            };
            target[at] = (char) (original ^ (xorKey ^ mix));
            pos++;
            // step is 3 or 9 here, never zero, so exactly one char is decoded per pass before the
            // end test runs again.
            if (step != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = step;
            target = buffer;
            at = step;
          }
        }
      }
    }
  }

  // Builds the message for the given error code and throws it.
  private static void formatConsentError(final int code) {
    // Slot 0 of formatArgs depends only on whether code is 11, and slot 1 is the same for every
    // code. Slot 2 is chosen per code, with 7 and 8 sharing one text, 10 and 11 sharing another,
    // and code 0 or any other value getting the default. With null flags, only slot 1 is filled.
    // Every path ends in a throw, so the method never returns normally.
    long key = 39015156015579L;
    int[] flags = FlowFlags.current();
    String fmt;
    Object[] formatArgs;
    // Each break leaves the named block and lands on the statement right after it, so breaking
    // code11 reaches the code-11 prefix, and breaking prefixDone skips to the slot-1 assignment.
    prefixDone: {
      IllegalArgumentException failure;
      code11: {
        IllegalArgumentException prefixFailure;
        prefixFailed: {
          try {
            fmt = decodeString(-326888580 + -(char) -29839, -326888580 - 24375, (int) key);
            formatArgs = new Object[3];
            if (flags == null) {
              break prefixDone;
            }
            // Only code 11 takes the alternative prefix; every other code falls through to the
            // shared one.
            switch (code) {
              case 11:
                break code11;
              default:
                break;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException nested) {
              prefixFailure = nested;
              break prefixFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(-326888580 + -(char) -29836, -326888580 - 26640, (int) key);
              if (flags == null) {
                break code11;
              }
              break prefixDone;
            } catch (IllegalArgumentException ex) {
              prefixFailure = ex;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(prefixFailure);
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw passThrough(failure);
        }
      }
      try {
        formatArgs[0] = decodeString(-326888580 + -(char) -29837, -326888580 - 9943, (int) key);
        break prefixDone;
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw passThrough(failure);
    }
    // The blocks nest from code10 outermost to code1 innermost, and each code's slot-2 assignment
    // sits right after its block. The switch therefore jumps to exactly one assignment, which then
    // breaks to formatted.
    formatted: {
      IllegalArgumentException failure;
      code10: {
        IllegalArgumentException code9Failure;
        code9Failed: {
          code9: {
            IllegalArgumentException code7Failure;
            code7Failed: {
              code7: {
                IllegalArgumentException code6Failure;
                code6Failed: {
                  code6: {
                    IllegalArgumentException code5Failure;
                    code5Failed: {
                      code5: {
                        IllegalArgumentException code4Failure;
                        code4Failed: {
                          code4: {
                            IllegalArgumentException code3Failure;
                            code3Failed: {
                              code3: {
                                IllegalArgumentException code2Failure;
                                code2Failed: {
                                  code2: {
                                    IllegalArgumentException code1Failure;
                                    code1Failed: {
                                      code1: {
                                        IllegalArgumentException defaultFailure;
                                        defaultFailed: {
                                          try {
                                            formatArgs[1] = decodeString(-326888580 + -(char) -29842,
                                                                         -326888580 - 25842, (int) key);
                                            if (flags == null) {
                                              break formatted;
                                            }
                                            // Codes 7 and 8 share a label, as do 10 and 11; code 0
                                            // and anything outside 1 to 11 reach the default text
                                            // right after this try.
                                            switch (code) {
                                              case 1:
                                                break code1;
                                              case 2:
                                                break code2;
                                              case 3:
                                                break code3;
                                              case 4:
                                                break code4;
                                              case 5:
                                                break code5;
                                              case 6:
                                                break code6;
                                              case 7:
                                              case 8:
                                                break code7;
                                              case 9:
                                                break code9;
                                              case 10:
                                              case 11:
                                                break code10;
                                              default:
                                                break;
                                            }
                                          } catch (IllegalArgumentException ex) {
                                            try {
                                              throw passThrough(ex);
                                            } catch (IllegalArgumentException nested) {
                                              defaultFailure = nested;
                                              break defaultFailed;
                                            }
                                          }
                                          try {
                                            try {
                                              formatArgs[2] = decodeString(-326888580 + -(char) -29843,
                                                                           -326888580 - 18839, (int) key);
                                              if (flags == null) {
                                                break code1;
                                              }
                                              break formatted;
                                            } catch (IllegalArgumentException ex) {
                                              defaultFailure = ex;
                                            }
                                          } catch (IllegalArgumentException ex) {
                                            code1Failure = ex;
                                            break code1Failed;
                                          }
                                        }
                                        try {
                                          throw passThrough(defaultFailure);
                                        } catch (IllegalArgumentException ex) {
                                          code1Failure = ex;
                                          break code1Failed;
                                        }
                                      }
                                      try {
                                        try {
                                          formatArgs[2] = decodeString(-326888580 + -(char) -29840,
                                                                       326888580 + 5606, (int) key);
                                          if (flags == null) {
                                            break code2;
                                          }
                                          break formatted;
                                        } catch (IllegalArgumentException ex) {
                                          code1Failure = ex;
                                        }
                                      } catch (IllegalArgumentException ex) {
                                        code2Failure = ex;
                                        break code2Failed;
                                      }
                                    }
                                    try {
                                      throw passThrough(code1Failure);
                                    } catch (IllegalArgumentException ex) {
                                      code2Failure = ex;
                                      break code2Failed;
                                    }
                                  }
                                  try {
                                    try {
                                      formatArgs[2] = decodeString(-326888580 + -(char) -29841,
                                                                   -326888580 - 31916, (int) key);
                                      if (flags == null) {
                                        break code3;
                                      }
                                      break formatted;
                                    } catch (IllegalArgumentException ex) {
                                      code2Failure = ex;
                                    }
                                  } catch (IllegalArgumentException ex) {
                                    code3Failure = ex;
                                    break code3Failed;
                                  }
                                }
                                try {
                                  throw passThrough(code2Failure);
                                } catch (IllegalArgumentException ex) {
                                  code3Failure = ex;
                                  break code3Failed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[2] = decodeString(-326888580 + -(char) -29830,
                                                               326888580 + 5591, (int) key);
                                  if (flags == null) {
                                    break code4;
                                  }
                                  break formatted;
                                } catch (IllegalArgumentException ex) {
                                  code3Failure = ex;
                                }
                              } catch (IllegalArgumentException ex) {
                                code4Failure = ex;
                                break code4Failed;
                              }
                            }
                            try {
                              throw passThrough(code3Failure);
                            } catch (IllegalArgumentException ex) {
                              code4Failure = ex;
                              break code4Failed;
                            }
                          }
                          try {
                            try {
                              formatArgs[2] = decodeString(-326888580 + -(char) -29831, -326888580 - 32518,
                                                           (int) key);
                              if (flags == null) {
                                break code5;
                              }
                              break formatted;
                            } catch (IllegalArgumentException ex) {
                              code4Failure = ex;
                            }
                          } catch (IllegalArgumentException ex) {
                            code5Failure = ex;
                            break code5Failed;
                          }
                        }
                        try {
                          throw passThrough(code4Failure);
                        } catch (IllegalArgumentException ex) {
                          code5Failure = ex;
                          break code5Failed;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = decodeString(-326888580 + -(char) -29828, 326888580 + 10603, (int) key);
                          if (flags == null) {
                            break code6;
                          }
                          break formatted;
                        } catch (IllegalArgumentException ex) {
                          code5Failure = ex;
                        }
                      } catch (IllegalArgumentException ex) {
                        code6Failure = ex;
                        break code6Failed;
                      }
                    }
                    try {
                      throw passThrough(code5Failure);
                    } catch (IllegalArgumentException ex) {
                      code6Failure = ex;
                      break code6Failed;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = decodeString(-326888580 + -(char) -29829, -326888580 - 5012, (int) key);
                      if (flags == null) {
                        break code7;
                      }
                      break formatted;
                    } catch (IllegalArgumentException ex) {
                      code6Failure = ex;
                    }
                  } catch (IllegalArgumentException ex) {
                    code7Failure = ex;
                    break code7Failed;
                  }
                }
                try {
                  throw passThrough(code6Failure);
                } catch (IllegalArgumentException ex) {
                  code7Failure = ex;
                  break code7Failed;
                }
              }
              try {
                try {
                  formatArgs[2] = decodeString(-326888580 + -(char) -29834, 326888580 + 22125, (int) key);
                  if (flags == null) {
                    break code9;
                  }
                  break formatted;
                } catch (IllegalArgumentException ex) {
                  code7Failure = ex;
                }
              } catch (IllegalArgumentException ex) {
                code9Failure = ex;
                break code9Failed;
              }
            }
            try {
              throw passThrough(code7Failure);
            } catch (IllegalArgumentException ex) {
              code9Failure = ex;
              break code9Failed;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(-326888580 + -(char) -29835, -326888580 - 32609, (int) key);
              if (flags == null) {
                break code10;
              }
              break formatted;
            } catch (IllegalArgumentException ex) {
              code9Failure = ex;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(code9Failure);
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw passThrough(failure);
        }
      }
      try {
        formatArgs[2] = decodeString(-326888580 + -(char) -29832, -326888580 - 12199, (int) key);
        break formatted;
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw passThrough(failure);
    }
    // The format string is filled from all three slots, and the resulting message is thrown as
    // IllegalArgumentException.
    String msg = String.format(fmt, formatArgs);
    throw new IllegalArgumentException(msg);
  }

  /**
   * Returns its argument unchanged; written as throw passThrough(e), it rethrows the same
   * exception object while giving the compiler an explicit throw.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of encodedStrings once and caches the result.
  private static String decodeString(final int s, final int e, final int token) {
    // The cache slot comes from s, the token and a constant, masked to 16 bits, and must land
    // within the 15 array slots or the lookup throws ArrayIndexOutOfBoundsException.
    int cacheKey = (s ^ token ^ 0x69d1) & 0xffff;
    if (decodedStrings[cacheKey] == null) {
      char[] arr = encodedStrings[cacheKey].toCharArray();
      // The low byte of the first char picks a salt from a fixed 256-entry table; that first char
      // is still decoded by the loop below like the rest.
      int salt = switch (arr[0] & 0xff) {
        case 0 -> 131;
        case 1 -> 137;
        case 2 -> 241;
        case 3 -> 196;
        case 4 -> 250;
        case 5 -> 210;
        case 6 -> 240;
        case 7 -> 42;
        case 8 -> 34;
        case 9 -> 122;
        case 10 -> 96;
        case 11 -> 38;
        case 12 -> 148;
        case 13 -> 235;
        case 14 -> 83;
        case 15 -> 55;
        case 16 -> 41;
        case 17 -> 75;
        case 18 -> 110;
        case 19 -> 245;
        case 20 -> 43;
        case 21 -> 173;
        case 22 -> 130;
        case 23 -> 118;
        case 24 -> 69;
        case 25 -> 103;
        case 26 -> 179;
        case 27 -> 255;
        case 28 -> 121;
        case 29 -> 44;
        case 30 -> 116;
        case 31 -> 119;
        case 32 -> 224;
        case 33 -> 23;
        case 34 -> 244;
        case 35 -> 160;
        case 36 -> 183;
        case 37 -> 64;
        case 38 -> 222;
        case 39 -> 73;
        case 40 -> 158;
        case 41 -> 154;
        case 42 -> 89;
        case 43 -> 181;
        case 44 -> 6;
        case 45 -> 123;
        case 46 -> 67;
        case 47 -> 133;
        case 48 -> 228;
        case 49 -> 56;
        case 50 -> 221;
        case 51 -> 47;
        case 52 -> 28;
        case 53 -> 233;
        case 54 -> 72;
        case 55 -> 171;
        case 56 -> 212;
        case 57 -> 217;
        case 58 -> 142;
        case 59 -> 249;
        case 60 -> 15;
        case 61 -> 84;
        case 62 -> 36;
        case 63 -> 175;
        case 64 -> 7;
        case 65 -> 162;
        case 66 -> 180;
        case 67 -> 2;
        case 68 -> 198;
        case 69 -> 66;
        case 70 -> 26;
        case 71 -> 216;
        case 72 -> 218;
        case 73 -> 239;
        case 74 -> 95;
        case 75 -> 234;
        case 76 -> 247;
        case 77 -> 205;
        case 78 -> 253;
        case 79 -> 165;
        case 80 -> 48;
        case 81 -> 126;
        case 82 -> 144;
        case 83 -> 153;
        case 84 -> 9;
        case 85 -> 91;
        case 86 -> 117;
        case 87 -> 92;
        case 88 -> 187;
        case 89 -> 172;
        case 90 -> 155;
        case 91 -> 252;
        case 92 -> 88;
        case 93 -> 29;
        case 94 -> 157;
        case 95 -> 161;
        case 96 -> 145;
        case 97 -> 16;
        case 98 -> 45;
        case 99 -> 21;
        case 100 -> 12;
        case 101 -> 13;
        case 102 -> 102;
        case 103 -> 170;
        case 104 -> 62;
        case 105 -> 99;
        case 106 -> 156;
        case 107 -> 54;
        case 108 -> 232;
        case 109 -> 206;
        case 110 -> 163;
        case 111 -> 32;
        case 112 -> 236;
        case 113 -> 135;
        case 114 -> 37;
        case 115 -> 227;
        case 116 -> 186;
        case 117 -> 70;
        case 118 -> 184;
        case 119 -> 24;
        case 120 -> 107;
        case 121 -> 20;
        case 122 -> 120;
        case 123 -> 81;
        case 124 -> 114;
        case 125 -> 93;
        case 126 -> 190;
        case 127 -> 223;
        case 128 -> 113;
        case 129 -> 200;
        case 130 -> 213;
        case 131 -> 188;
        case 132 -> 109;
        case 133 -> 82;
        case 134 -> 85;
        case 135 -> 194;
        case 136 -> 112;
        case 137 -> 214;
        case 138 -> 111;
        case 139 -> 136;
        case 140 -> 191;
        case 141 -> 197;
        case 142 -> 11;
        case 143 -> 251;
        case 144 -> 254;
        case 145 -> 189;
        case 146 -> 208;
        case 147 -> 0;
        case 148 -> 77;
        case 149 -> 68;
        case 150 -> 80;
        case 151 -> 3;
        case 152 -> 105;
        case 153 -> 115;
        case 154 -> 25;
        case 155 -> 8;
        case 156 -> 127;
        case 157 -> 87;
        case 158 -> 201;
        case 159 -> 90;
        case 160 -> 149;
        case 161 -> 125;
        case 162 -> 10;
        case 163 -> 150;
        case 164 -> 134;
        case 165 -> 51;
        case 166 -> 199;
        case 167 -> 58;
        case 168 -> 237;
        case 169 -> 202;
        case 170 -> 18;
        case 171 -> 140;
        case 172 -> 108;
        case 173 -> 193;
        case 174 -> 65;
        case 175 -> 182;
        case 176 -> 168;
        case 177 -> 177;
        case 178 -> 178;
        case 179 -> 1;
        case 180 -> 207;
        case 181 -> 94;
        case 182 -> 74;
        case 183 -> 152;
        case 184 -> 31;
        case 185 -> 242;
        case 186 -> 147;
        case 187 -> 248;
        case 188 -> 106;
        case 189 -> 164;
        case 190 -> 71;
        case 191 -> 174;
        case 192 -> 167;
        case 193 -> 63;
        case 194 -> 4;
        case 195 -> 169;
        case 196 -> 30;
        case 197 -> 86;
        case 198 -> 19;
        case 199 -> 203;
        case 200 -> 61;
        case 201 -> 209;
        case 202 -> 246;
        case 203 -> 238;
        case 204 -> 39;
        case 205 -> 5;
        case 206 -> 204;
        case 207 -> 14;
        case 208 -> 128;
        case 209 -> 98;
        case 210 -> 46;
        case 211 -> 76;
        case 212 -> 101;
        case 213 -> 27;
        case 214 -> 215;
        case 215 -> 59;
        case 216 -> 40;
        case 217 -> 192;
        case 218 -> 229;
        case 219 -> 146;
        case 220 -> 79;
        case 221 -> 159;
        case 222 -> 166;
        case 223 -> 141;
        case 224 -> 17;
        case 225 -> 143;
        case 226 -> 226;
        case 227 -> 78;
        case 228 -> 151;
        case 229 -> 230;
        case 230 -> 195;
        case 231 -> 220;
        case 232 -> 139;
        case 233 -> 49;
        case 234 -> 231;
        case 235 -> 53;
        case 236 -> 185;
        case 237 -> 100;
        case 238 -> 129;
        case 239 -> 225;
        case 240 -> 132;
        case 241 -> 50;
        case 242 -> 176;
        case 243 -> 124;
        case 244 -> 22;
        case 245 -> 138;
        case 246 -> 52;
        case 247 -> 33;
        case 248 -> 211;
        case 249 -> 35;
        case 250 -> 60;
        case 251 -> 57;
        case 252 -> 104;
        case 253 -> 97;
        case 254 -> 219;
        default -> 243;
      };
      int mixed;
      // Two starting keys come from e XOR token: the low byte minus the salt for even positions
      // and the next byte minus the salt for odd ones, wrapped into 0 to 255. For example, a byte
      // of 20 with salt 50 gives -30, corrected to 226.
      int evenKey = ((mixed = e ^ token) & 0xff) - salt;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the key for its parity, and that key then becomes its byte rotated
      // right by 3, XORed with the decoded char. For example, key 16 gives 2 | 512 = 514, which
      // XOR 'A' (65) and masked to a byte is 67. Because each key depends on earlier output, an
      // entry decodes correctly only from its start.
      for (int i = 0; i < arr.length; i++) {
        int parity = i % 2;
        char c = arr[i];
        if (parity == 0) {
          arr[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[i]) & 0xff;
        } else {
          arr[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[i]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so later calls for the same slot return it
      // without decoding again.
      decodedStrings[cacheKey] = new String(arr).intern();
    }

    return decodedStrings[cacheKey];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type parameter is unchecked and erased, so any Throwable is thrown as is.
    // The RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler
    // treats that path as ending.
    throw (T) thrown;
  }
}
