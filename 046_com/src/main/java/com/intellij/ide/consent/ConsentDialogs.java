/*
 * Opens IDE consent and feedback dialogs and runs consent requests that finish asynchronously,
 * with most steps carried out by methods that ReflectionHelper resolves from a constant and a long
 * key. Public entry points derive per-call keys by XOR. Several of them first check a title or
 * partition for null, then hand a manager, listener, context or request to resolved factories.
 * Those factories return a DialogWrapper that is shown after the startup splash is hidden, or a
 * CompletableFuture that one helper completes later through a FutureCompleter on the Swing event
 * thread. Private helpers build dialogs around ConsentPanel2, LazyConsentDialog and
 * FeedbackDialog, then size and title them. Message texts come from a string table that is
 * unpacked once and decoded on demand.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.AccountSyncManager;
import com.intellij.ide.licensing.Callback;
import com.intellij.ide.licensing.ChangeEvent;
import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.ui.ConsentState;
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

// Calls are dispatched through ReflectionHelper: each target method or field is resolved from a constant and a key.
public final class ConsentDialogs {

  /**
   * Looks up a value through a resolved no-argument static method, then passes manager, a derived
   * key, listener and that value to a second resolved static method. Nothing is returned, so every
   * effect happens inside those callees.
   */
  public static void showDialog(AccountSyncManager manager, ConsentListener listener, long key) {
    try {
      // Each derived key is the caller's key XORed with a fixed per-call constant, so the callee's
      // key changes whenever the incoming key does; every "...Key" local in this class follows the
      // same rule.
      long promptKey = key ^ 0x2b4d16ce16bfL;
      Object[] versionArgs = ReflectionHelper.noArgs();
      Method versionMethod = ReflectionHelper.method(-5499997204900945963L, key);
      Object version;
      try {
        // The target is static, so the receiver is null. InvocationTargetException wraps whatever
        // the invoked method threw, and rethrowing getTargetException lets callers see that
        // original exception instead of the reflection wrapper.
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(manager, promptKey, listener, version);
      Method method = ReflectionHelper.method(-5498955923710457930L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves through rethrow$, which throws it unchanged; the
      // throw keyword only tells the compiler this path ends.
      throw rethrow$(thrown);
    }
  }

  /**
   * Shows a consent dialog for title: a resolved lookup supplies a Consent, and for a non-negative
   * key that consent is turned into a dialog by a second resolved factory before it is shown.
   */
  public static void showConsent(@NotNull @NlsSafe long key, @NotNull @NlsSafe String title) {
    try {
      // Two keys are derived, one for the consent lookup and one for the dialog factory, so each
      // callee gets its own value.
      long consentKey = key ^ 0x396d79707baeL;
      long dialogKey = key ^ 0x4880178e6e94L;
      try {
        // A null title is reported by calling a resolved method with code 1; only
        // IllegalArgumentException is caught here, and unwrap returns the same instance, so it
        // propagates unchanged. Other entry points use their own codes for the same check: 0, 2, 3
        // and 5 to 11.
        if (title == null) {
          Object[] args = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(5069478003307217888L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object[] args = ReflectionHelper.args(consentKey);
      Method method = ReflectionHelper.method(5072452376515233567L, key);
      Consent consent;
      try {
        // The lookup may return null, which the branch below treats as having nothing to show.
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // With a non-negative key, a null consent ends the call quietly without showing any dialog;
      // otherwise the dialog key, title and consent go to the factory.
      if (key >= 0L) {
        if (dialog == null) {
          return;
        }
        Object[] dialogArgs = ReflectionHelper.args(dialogKey, title, consent);
        Method dialogMethod = ReflectionHelper.method(5072336000332577405L, key);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden before show(). For a modal DialogWrapper, show() returns only after
      // the dialog closes, so any code placed after it would run only then.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes its key split into three ints instead of one long and rebuilds the long before any
   * dispatch.
   */
  public static void updateConsent(int keyHigh, @NotNull @NlsSafe AccountSyncManager manager, int keyMid, int keyLow,
                                   @NotNull @NlsSafe String title) {
    try {
      // the three int parts are packed back into the 64-bit dispatch key
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long promptKey = key ^ 0x1ff00e048bdeL;
      try {
        // A null title is reported with code 0 through the same resolved-method path as in
        // showConsent.
        if (title == null) {
          Object[] args = ReflectionHelper.args(0);
          Method method = ReflectionHelper.method(3382495061328194379L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The third argument is read from a static field resolved for key, which is why get receives
      // null instead of an instance.
      Object[] args = ReflectionHelper.args(manager, promptKey,
                                            ReflectionHelper.field(3372790321354770434L, key).get(null), title);
      Method method = ReflectionHelper.method(3372910272632052439L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a consent dialog through a resolved factory and shows it. The argument order manager,
   * listener, title, key matches the parameter list of createDialog.
   */
  public static void showPrompt(AccountSyncManager manager,
                                long key,
                                @NotNull @NlsSafe ConsentListener listener,
                                @NotNull @NlsSafe String displayTitle) {
    try {
      long dialogKey = key ^ 0x639b1a6ff5f5L;
      try {
        // A null displayTitle is reported with code 2.
        if (displayTitle == null) {
          Object[] args = ReflectionHelper.args(2);
          Method method = ReflectionHelper.method(-6543986830134583147L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object[] args = ReflectionHelper.args(manager, listener, displayTitle, dialogKey);
      Method method = ReflectionHelper.method(-6552025549961451317L, key);
      DialogWrapper dialog;
      try {
        // The factory's result must be a DialogWrapper; any other type fails the cast with
        // ClassCastException, which leaves through rethrow$.
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same order as showConsent: the splash goes away first, then the dialog is shown.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reports a consent decision in two steps, like showDialog: a resolved no-argument static method
   * supplies a value, which is passed last along with context, a derived key, granted and
   * partitionId.
   */
  public static void reportConsent(ActionContext context,
                                   boolean granted,
                                   @Nullable String partitionId,
                                   long key) {
    try {
      long feedbackKey = key ^ 0x5e5d6540f79L;
      Object[] versionArgs = ReflectionHelper.noArgs();
      Method versionMethod = ReflectionHelper.method(6429500215012046147L, key);
      Object version;
      try {
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // partitionId is nullable and is forwarded as is; granted is boxed to Boolean when placed in
      // the array.
      Object[] args = ReflectionHelper.args(context, feedbackKey, granted, partitionId, version);
      Method method = ReflectionHelper.method(6429850732246808750L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a feedback dialog, hands the consent result to context, and then shows the dialog.
   * Unlike showConsent and showPrompt, it does not hide the splash first.
   */
  public static void showFeedbackDialog(ActionContext context,
                                        long key,
                                        @Nullable boolean granted,
                                        @Nullable @NotNull @NlsSafe String partitionId,
                                        @NotNull @NlsSafe String displayTitle) {
    try {
      long dialogKey = key ^ 0x618004fc924aL;
      // Splits dialogKey into three ints, the inverse of the packing in updateConsent: for
      // 0x0000000100020003, high is 1, mid takes bits 16 to 31 and gives 2, and low takes bits 0
      // to 15 and gives 3.
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long reportKey = key ^ 0x729ae0c5a82aL;
      try {
        // A null displayTitle is reported with code 3.
        if (displayTitle == null) {
          Object[] args = ReflectionHelper.args(3);
          Method method = ReflectionHelper.method(6232702339242759109L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The interleaved order int, context, field value, title, int, int matches the parameters of
      // createLazyDialog, which rebuilds the long key from the three ints.
      Object[] args = ReflectionHelper.args(dialogKeyHigh, context,
                                            ReflectionHelper.field(6215289559245512318L, key).get(null),
                                            displayTitle, dialogKeyMid, dialogKeyLow);
      Method method = ReflectionHelper.method(6232778827813324771L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.args(granted, partitionId, reportKey);
      Method reportMethod = ReflectionHelper.method(6215350031850543486L, key);
      try {
        // This call targets the context instance, not a static method. It runs after the dialog is
        // built but before show(), so it happens whatever the user later does in the dialog.
        reportMethod.invoke(context, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Rebuilds the key from three ints, asks manager for a Callback, and passes a Supplier wrapped
   * around that callback, together with the application executor, to a resolved static method that
   * returns the future.
   */
  public static CompletableFuture fetchConsentAsync(@Nullable String title,
                                                    AccountSyncManager manager,
                                                    int keyHigh,
                                                    int keyMid,
                                                    ConsentRequest request,
                                                    Map data,
                                                    int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The manager call takes title, request, data and its own derived key, and is invoked on
      // manager as an instance method.
      Object[] args = ReflectionHelper.args(title, request, data, key ^ 0x45291ae6d5f0L);
      Method method = ReflectionHelper.method(4596118245861204729L, key);
      Callback callback;
      try {
        callback = (Callback) method.invoke(manager, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Supplier only captures callback; when and where its body runs is decided by the method
      // that receives it, not here.
      Object[] supplyArgs = ReflectionHelper.args((Supplier<ChangeEvent>) () -> {
        try {
          // The lambda uses a fixed key of its own, so its dispatch does not depend on the
          // caller's key.
          long resultKey = 140127698195121L;
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(-7796448096064514454L, resultKey);
          Object result;
          try {
            result = resultMethod.invoke(callback, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ChangeEvent) result;
        } catch (Throwable thrown) {
          // Supplier.get cannot declare checked exceptions; rethrow$ still lets any Throwable from
          // the callback leave unchanged.
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionHelper.method(4390111250097270505L, key);
      try {
        return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Starts a consent request: after checking servicePartition, forwards manager, request, the
   * constant true, a null, servicePartition, data and a derived key. That shape matches
   * scheduleConsentRequest's parameter list.
   */
  public static CompletableFuture requestConsentAsync(AccountSyncManager manager,
                                                      long key,
                                                      @NotNull @NlsSafe ConsentRequest request,
                                                      @NotNull @NlsSafe String servicePartition,
                                                      Map data) {
    try {
      long scheduleKey = key ^ 0x296b5260977L;
      try {
        // A null servicePartition is reported with code 5.
        if (servicePartition == null) {
          Object[] args = ReflectionHelper.args(5);
          Method method = ReflectionHelper.method(-4971315513338134856L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object[] args = ReflectionHelper.args(manager, request, true, null, servicePartition, data, scheduleKey);
      Method method = ReflectionHelper.method(-4954730669773259334L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Public API ends

  private static CompletableFuture scheduleConsentRequest(AccountSyncManager manager,
                                                          ConsentRequest request,
                                                          boolean enabled,
                                                          @Nullable String permission,
                                                          @NotNull @NlsSafe String displayTitle,
                                                          Map data,
                                                          long key) {
    // Returns a future at once and does the UI work later on the Swing event thread.
    try {
      try {
        // Unlike the public methods, the null check on displayTitle applies only when key is
        // positive; it uses code 6.
        if (key > 0L && displayTitle == null) {
          Object[] args = ReflectionHelper.args(6);
          Method method = ReflectionHelper.method(-5587466890253338673L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The future goes back to the caller before the queued runnable has run, so it starts out
      // incomplete. This method never completes it; it only passes it to FutureCompleter.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the runnable on the AWT event dispatch thread, where the Swing panel is
      // built; even a call made on that thread is deferred until its current event finishes.
      SwingUtilities.invokeLater(() -> {
        try {
          // The runnable derives its keys from a fixed constant instead of the method's key.
          long lambdaKey = 134272665942396L;
          long completerKey = lambdaKey ^ 0x7d51992460eaL;
          long panelKey = lambdaKey ^ 0x2a5d70f00246L;
          // panelKey is split into high, middle and low parts the same way as in
          // showFeedbackDialog.
          int panelKeyHigh = (int) (panelKey >>> 32);
          int panelKeyMid = (int) (panelKey << 32 >>> 48);
          int panelKeyLow = (int) (panelKey << 48 >>> 48);
          long showKey = lambdaKey ^ 0x7429b8462d5cL;
          ConsentPanel2 panel = new ConsentPanel2(manager, request);
          // The completer is attached to the panel before the show step below, so the link to the
          // future exists by the time anything is displayed.
          Object[] completerArgs = ReflectionHelper.args(panelKeyHigh, panelKeyMid,
                                                         new FutureCompleter(future, completerKey), panelKeyLow);
          Method completerMethod = ReflectionHelper.method(8871630569465049824L, lambdaKey);
          try {
            completerMethod.invoke(panel, completerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // enabled, permission and displayTitle reach the show step unchanged from this method's
          // parameters.
          Object[] showArgs = ReflectionHelper.args(panel, showKey, enabled, permission, displayTitle);
          Method showMethod = ReflectionHelper.method(8871557869506992779L, lambdaKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // An exception here is thrown on the event dispatch thread; it does not reach the
          // returned future through this code.
          throw rethrow$(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the product version name from ApplicationInfoImpl's shadow instance, with no
   * reflection or key involved.
   */
  @NlsSafe
  private static String getVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides from a ChangeEvent whether consent is needed, answering true early when the event or
   * an intermediate value is null.
   */
  private static boolean isConsentRequired(long key, ChangeEvent event) {
    try {
      long checkKey = key ^ 0x3410584d5eceL;
      // DefaultValue.isDisabled() is read once. When it is true, both reads of event below are
      // skipped and state stays as event itself.
      boolean disabled = DefaultValue.isDisabled();
      Object state = event;
      if (!disabled) {
        // A null event counts as requiring consent, before any method is invoked on it.
        if (state == null) {
          return true;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(4611917279468185557L, key);
        try {
          state = method.invoke(event, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a positive key and a non-disabled default, the same resolved method runs on event a
      // second time and replaces state. The result is then cast to ConsentState, and a further
      // no-argument method on it supplies the value tested next.
      if (key > 0L) {
        if (!disabled) {
          if (state == null) {
            return true;
          }
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(4611917279468185557L, key);
          try {
            state = method.invoke(event, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConsentState consentState = (ConsentState) state;
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(4885985601664979243L, key);
        try {
          state = method.invoke(consentState, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // That value must be a String; a null one again means consent is required.
      String text = (String) state;
      if (text == null) {
        return true;
      }
      Object[] args = ReflectionHelper.args(checkKey);
      Method method = ReflectionHelper.method(4837885603398682202L, key);
      Object result;
      try {
        result = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final answer comes from a method invoked on event with checkKey. A null result would
      // throw NullPointerException when unboxed.
      boolean required = (Boolean) result;
      return required;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Looks up a consent from ConsentOptions' feedback condition and returns null when the check on
   * the lookup finds nothing.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      boolean enabled = DefaultValue.isEnabled();
      // getConsents returns a pair, and getFirst takes its first component, the list that is
      // walked below.
      List consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(4529545032815351059L, key);
      Iterator iterator;
      try {
        // A resolved no-argument method on the list yields the Iterator that the rest of the
        // method reads from.
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = iterator;
      if (key > 0L) {
        if (!enabled) {
          return (Consent) current;
        }
        // With a positive key and DefaultValue.isEnabled() true, a resolved no-argument method on
        // the iterator yields the Boolean tested next.
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(4522046358408860297L, key);
        try {
          current = hasNextMethod.invoke(current, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean hasNext = (Boolean) current;
      // False here means nothing was found, and the method returns null instead of throwing.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(4521727723611075477L, key);
      try {
        // Only one element is read from the iterator; any further elements are ignored.
        current = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) current;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Creates a consent dialog from a fresh ConsentPanel2 through a resolved factory that takes the
   * key split into three ints.
   */
  private static DialogWrapper createDialog(AccountSyncManager manager,
                                            ConsentListener listener,
                                            @NotNull @NlsSafe String displayTitle,
                                            long key) {
    try {
      // The split follows the same bit layout as in showFeedbackDialog: bits 32 and up, bits 16 to
      // 31, and bits 0 to 15.
      long dialogKey = key ^ 0x157c012294efL;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      try {
        // A null displayTitle is reported with code 7.
        if (displayTitle == null) {
          Object[] args = ReflectionHelper.args(7);
          Method method = ReflectionHelper.method(5826097974363657568L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The ConsentRequest for the panel is read from a static field resolved for key, not passed
      // in, so every dialog created here uses whatever that field holds at call time.
      Object[] args = ReflectionHelper.args(dialogKeyHigh,
                                            new ConsentPanel2(manager, (ConsentRequest) ReflectionHelper.field(6010307693298085702L, key).get(null)),
                                            listener, displayTitle, dialogKeyMid, dialogKeyLow);
      Method method = ReflectionHelper.method(5826025891427090758L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps the creation of a LazyConsentDialog in a Supplier and hands it, with the title and a
   * derived key, to a resolved method that returns the finished dialog.
   */
  private static DialogWrapper createLazyDialog(int keyHigh,
                                                ActionContext context,
                                                @NotNull @NlsSafe ConsentListener listener,
                                                @NotNull @NlsSafe String displayTitle,
                                                int keyMid,
                                                int keyLow) {
    try {
      // Rebuilds the long key from its three int parts, as in updateConsent.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long configureKey = key ^ 0x36a45bfc795dL;
      // The null check on the title, with code 8, runs only when DefaultValue.isDisabled() is
      // false. title ends up equal to displayTitle on both branches.
      boolean disabled = DefaultValue.isDisabled();
      String title = displayTitle;
      if (!disabled) {
        try {
          if (title == null) {
            Object[] args = ReflectionHelper.args(8);
            Method method = ReflectionHelper.method(-4308431634648858225L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        title = displayTitle;
      }
      Object[] args = ReflectionHelper.args(title, configureKey,
                                            (Supplier<DialogWrapper>) () -> new LazyConsentDialog(0x5013bf7a1281L ^ 0xb0044ea918bL, context, listener, displayTitle));
      Method method = ReflectionHelper.method(-4321005553725027661L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Like createLazyDialog, but the deferred object is a FeedbackDialog built from displayTitle, a
   * fixed key and the given consent.
   */
  private static DialogWrapper createFeedbackDialog(@NotNull @NlsSafe long key,
                                                    @NotNull @NlsSafe String displayTitle,
                                                    Consent consent) {
    try {
      long configureKey = key ^ 0x79076e0995a6L;
      boolean enabled = DefaultValue.isEnabled();
      String title = displayTitle;
      // Here the null check, with code 9, runs only when DefaultValue.isEnabled() is true, the
      // opposite flag from createLazyDialog.
      if (enabled) {
        try {
          if (title == null) {
            Object[] args = ReflectionHelper.args(9);
            Method method = ReflectionHelper.method(2940340256178105716L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        title = displayTitle;
      }
      Object[] args = ReflectionHelper.args(title, configureKey,
                                            (Supplier<DialogWrapper>) () -> new FeedbackDialog(displayTitle, 0x778d421350d4L ^ 0x77c9e8ae945fL, consent));
      Method method = ReflectionHelper.method(2950979208468178504L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Obtains a dialog from supplier and gives it a fixed size, theme background, a bundle title and
   * a close listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String title, @NotNull long key, @NotNull Supplier supplier) {
    try {
      boolean enabled = DefaultValue.isEnabled();
      try {
        // A null title is reported with code 10 only when key is positive.
        if (key > 0L && title == null) {
          Object[] args = ReflectionHelper.args(10);
          Method method = ReflectionHelper.method(-4798489861309892398L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object created = supplier;
      if (enabled) {
        // When enabled, a null supplier is reported with code 11 through the same resolved method,
        // before the supplier is used.
        if (created == null) {
          Object[] args = ReflectionHelper.args(11);
          Method method = ReflectionHelper.method(-4798489861309892398L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-4699444577781296337L, key);
        try {
          // A resolved no-argument method invoked on supplier produces the object that is then
          // treated as the dialog.
          created = method.invoke(supplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) created;
      // The size is fixed at 600 by 500 and resizing is turned off below, so the content has to
      // fit that area.
      dialog.setSize(600, 500);
      // The content panel and the root pane are both painted with JBColor.background(), which
      // follows the current theme.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title text comes from IdeBundle under a key produced by decodeString, with title as
      // its only format argument. key is cut to its low 32 bits for the decode.
      dialog.setTitle(IdeBundle.message(decodeString(768201270 - (char) -2869, 768070200 + (char) -9346, (int) key),
                                        new Object[]{title}));
      // getWindow is used only after construction and sizing; the listener receives the dialog so
      // it can act on it when the window events arrive.
      dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
      return dialog;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Waits on callback through a resolved method that takes a 30,000 ms bound expressed with
   * TimeUnit.MILLISECONDS, then casts the result to ChangeEvent.
   */
  private static ChangeEvent awaitResult(Callback callback) {
    try {
      long key = 76770277705145L;
      Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(-4267171312306675348L, key);
      Object result;
      try {
        result = method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ChangeEvent) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Chooses how a ChangeEvent continues: either it schedules a new consent request, or it passes
   * the event to a resolved method that returns a future. The declared CompletionStage is
   * satisfied by the CompletableFuture on both paths.
   */
  private static CompletionStage chainConsentFuture(AccountSyncManager manager,
                                                    ConsentRequest request,
                                                    String title,
                                                    Map data,
                                                    ChangeEvent event) {
    try {
      // The key is fixed, so the methods resolved here never vary with caller input.
      long key = 10360764175969L;
      long checkKey = key ^ 0x790627d7543eL;
      long scheduleKey = key ^ 0x52edea1da64bL;
      boolean disabled = DefaultValue.isDisabled();
      if (!disabled) {
        // The check takes a derived key and event, the same shape as isConsentRequired's
        // parameters.
        Object[] checkArgs = ReflectionHelper.args(checkKey, event);
        Method checkMethod = ReflectionHelper.method(1441525231479970200L, key);
        boolean required;
        try {
          required = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (required) {
          Object[] stateArgs = ReflectionHelper.noArgs();
          Method stateMethod = ReflectionHelper.method(1458843944137870933L, key);
          Object state;
          try {
            state = stateMethod.invoke(event, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A required consent leads to a new request with the flag false and a value read from
          // event in the fourth position; the argument shape matches scheduleConsentRequest.
          Object[] scheduleArgs = ReflectionHelper.args(manager, request, false, state, title, data, scheduleKey);
          Method scheduleMethod = ReflectionHelper.method(1441454033206628998L, key);
          try {
            return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // When DefaultValue.isDisabled() is true, or the check answers false, event is passed to a
      // one-argument resolved method that produces the returned future.
      Object[] args = ReflectionHelper.args(event);
      Method method = ReflectionHelper.method(1474812219687272612L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a message from a decoded template and up to three decoded parts chosen by errorCode,
   * then throws it as an IllegalArgumentException; it never returns normally.
   */
  private static void throwFormattedError(int errorCode) {
    long key = 19675070502345L;
    boolean enabled = DefaultValue.isEnabled();
    // Every text here is decoded with the same fixed key, cut to an int.
    String errorMessage = decodeString(-174716310 - -(char) -4822, 174716310 - (char) -12956, (int) key);
    Object[] args = new Object[3];

    // Only when DefaultValue.isEnabled() is true is args[0] filled in, with one text for code 11
    // and another for every other code. Otherwise args[0] and args[2] stay null, and String.format
    // prints them as "null".
    if (enabled) {
      switch (errorCode) {
        case 11:
          args[0] = decodeString(-174716310 - -(char) -4820, 174716310 - (char) -16481, (int) key);
          break;
        default:
          args[0] = decodeString(-174716310 - -(char) -4819, 174716310 - (char) -5500, (int) key);
          break;
      }
    }

    // args[1] is the same for every code.
    args[1] = decodeString(-174716310 - -(char) -4825, 174716310 - (char) -14649, (int) key);

    if (enabled) {
      // Codes 7 and 8 share one text, 10 and 11 share another, and codes 1 to 6 and 9 each have
      // their own; 0 and any other code get the default.
      switch (errorCode) {
        case 1:
          args[2] = decodeString(-174716310 - -(char) -4823, 174716310 - (char) -11184, (int) key);
          break;
        case 2:
          args[2] = decodeString(-174716310 - -(char) -4824, 174716310 - (char) -15091, (int) key);
          break;
        case 3:
          args[2] = decodeString(-174716310 - -(char) -4813, 174716310 - (char) -6105, (int) key);
          break;
        case 4:
          args[2] = decodeString(-174716310 - -(char) -4814, -174716310 - -(char) -4525, (int) key);
          break;
        case 5:
          args[2] = decodeString(-174716310 - -(char) -4811, 174716310 - (char) -15910, (int) key);
          break;
        case 6:
          args[2] = decodeString(-174716310 - -(char) -4812, -174716310 - -(char) -5676, (int) key);
          break;
        case 7:
        case 8:
          args[2] = decodeString(-174716310 - -(char) -4817, -174716310 - -(char) -15506, (int) key);
          break;
        case 9:
          args[2] = decodeString(-174716310 - -(char) -4818, -174716310 - -(char) -5524, (int) key);
          break;
        case 10:
        case 11:
          args[2] = decodeString(-174716310 - -(char) -4815, 174716310 - (char) -3218, (int) key);
          break;
        default:
          args[2] = decodeString(-174716310 - -(char) -4826, 174716310 - (char) -11417, (int) key);
          break;
      }
    }
    // String.format ignores extra arguments, and a template that asks for more than three throws
    // MissingFormatArgumentException before the intended exception.
    errorMessage = String.format(errorMessage, args);
    throw new IllegalArgumentException(errorMessage);
  }

  /**
   * Returns its argument unchanged; the catch blocks use it to rethrow the same
   * IllegalArgumentException.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  /**
   * Holds the unpacked but still encoded strings, one per segment, filled by the static
   * initializer.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with one slot per entry of encodedStrings; a slot stays null until decodeString first
   * decodes it.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: two packed batches of length-prefixed segments, each XOR-masked with its own seed.
  static {
    // Room for 15 strings; count advances by one for each unpacked segment.
    String[] decrypted = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first segment's length is a literal; each later length is the char that follows the
    // previous segment in packed.
    int segmentLength = '\u0012';
    int position = -1;
    int seed = 41;
    boolean lastBatch = false;
    while (true) {
      // position starts at -1 so this increment lands on 0 for the first segment; for later
      // segments it steps over the length char.
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int n = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and is combined with the batch seed. For example,
        // seed 41 with mask 5 XORs the first char with 44.
        switch (n % 7) {
          case 0:
            mask = 5;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 15;
            break;
          case 3:
            mask = 34;
            break;
          case 4:
            mask = 63;
            break;
          case 5:
            mask = 38;
            break;
          default:
            mask = 10;
            break;
        }
        chars[n] = (char) (chars[n] ^ (seed ^ mask));
        n++;
      } while (n < chars.length);
      // Interning makes equal decoded strings share one instance.
      decrypted[count++] = new String(chars).intern();
      position += segmentLength;
      // A further segment in the same batch has its length read at position, after which the loop
      // steps past that char.
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The first time a batch runs out, the second batch is set up with a new seed and first
      // length; the second time, the loop ends.
      if (lastBatch) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      segmentLength = '\u0014';
      position = -1;
      seed = 50;
      lastBatch = true;
    }
    encodedStrings = decrypted;
    // Decoded values are filled in lazily, so this table starts with every slot null.
    decodedStrings = new String[15];
  }

  /**
   * Decodes the table entry selected by indexKey and noCheckWidth, using keys derived from maskKey
   * and noCheckWidth, and caches the result so each slot is decoded only once.
   */
  private static String decodeString(int indexKey, int maskKey, int noCheckWidth) {
    // Only the low 16 bits of the XOR are kept, and the result must still be below 15 to fall
    // inside both tables.
    int o = (indexKey ^ noCheckWidth ^ 25180) & 65535;
    // No lock is taken; concurrent first calls may each decode the slot, but they compute and
    // store equal strings.
    if (ConsentDialogs.decodedStrings[o] == null) {
      int w0 = 21;
      char[] decoded = ConsentDialogs.encodedStrings[o].toCharArray();

      // The low byte of the entry's first char selects w0 from a fixed table. A low byte of 255
      // has no case there and keeps the starting value 21.
      switch (decoded[0] & 255) {
        case 0:
          w0 = 226;
          break;
        case 1:
          w0 = 117;
          break;
        case 2:
          w0 = 6;
          break;
        case 3:
          w0 = 121;
          break;
        case 4:
          w0 = 112;
          break;
        case 5:
          w0 = 170;
          break;
        case 6:
          w0 = 30;
          break;
        case 7:
          w0 = 206;
          break;
        case 8:
          w0 = 38;
          break;
        case 9:
          w0 = 115;
          break;
        case 10:
          w0 = 27;
          break;
        case 11:
          w0 = 220;
          break;
        case 12:
          w0 = 252;
          break;
        case 13:
          w0 = 61;
          break;
        case 14:
          w0 = 187;
          break;
        case 15:
          w0 = 24;
          break;
        case 16:
          w0 = 93;
          break;
        case 17:
          w0 = 228;
          break;
        case 18:
          w0 = 83;
          break;
        case 19:
          w0 = 7;
          break;
        case 20:
          w0 = 64;
          break;
        case 21:
          w0 = 98;
          break;
        case 22:
          w0 = 144;
          break;
        case 23:
          w0 = 10;
          break;
        case 24:
          w0 = 133;
          break;
        case 25:
          w0 = 80;
          break;
        case 26:
          w0 = 160;
          break;
        case 27:
          w0 = 161;
          break;
        case 28:
          w0 = 67;
          break;
        case 29:
          w0 = 90;
          break;
        case 30:
          w0 = 197;
          break;
        case 31:
          w0 = 255;
          break;
        case 32:
          w0 = 192;
          break;
        case 33:
          w0 = 5;
          break;
        case 34:
          w0 = 174;
          break;
        case 35:
          w0 = 164;
          break;
        case 36:
          w0 = 107;
          break;
        case 37:
          w0 = 139;
          break;
        case 38:
          w0 = 46;
          break;
        case 39:
          w0 = 110;
          break;
        case 40:
          w0 = 36;
          break;
        case 41:
          w0 = 85;
          break;
        case 42:
          w0 = 91;
          break;
        case 43:
          w0 = 17;
          break;
        case 44:
          w0 = 186;
          break;
        case 45:
          w0 = 92;
          break;
        case 46:
          w0 = 15;
          break;
        case 47:
          w0 = 134;
          break;
        case 48:
          w0 = 12;
          break;
        case 49:
          w0 = 132;
          break;
        case 50:
          w0 = 95;
          break;
        case 51:
          w0 = 235;
          break;
        case 52:
          w0 = 223;
          break;
        case 53:
          w0 = 97;
          break;
        case 54:
          w0 = 73;
          break;
        case 55:
          w0 = 166;
          break;
        case 56:
          w0 = 145;
          break;
        case 57:
          w0 = 11;
          break;
        case 58:
          w0 = 212;
          break;
        case 59:
          w0 = 22;
          break;
        case 60:
          w0 = 191;
          break;
        case 61:
          w0 = 211;
          break;
        case 62:
          w0 = 102;
          break;
        case 63:
          w0 = 113;
          break;
        case 64:
          w0 = 182;
          break;
        case 65:
          w0 = 198;
          break;
        case 66:
          w0 = 28;
          break;
        case 67:
          w0 = 49;
          break;
        case 68:
          w0 = 246;
          break;
        case 69:
          w0 = 124;
          break;
        case 70:
          w0 = 78;
          break;
        case 71:
          w0 = 162;
          break;
        case 72:
          w0 = 229;
          break;
        case 73:
          w0 = 114;
          break;
        case 74:
          w0 = 66;
          break;
        case 75:
          w0 = 201;
          break;
        case 76:
          w0 = 108;
          break;
        case 77:
          w0 = 232;
          break;
        case 78:
          w0 = 218;
          break;
        case 79:
          w0 = 137;
          break;
        case 80:
          w0 = 152;
          break;
        case 81:
          w0 = 250;
          break;
        case 82:
          w0 = 26;
          break;
        case 83:
          w0 = 173;
          break;
        case 84:
          w0 = 33;
          break;
        case 85:
          w0 = 210;
          break;
        case 86:
          w0 = 16;
          break;
        case 87:
          w0 = 159;
          break;
        case 88:
          w0 = 87;
          break;
        case 89:
          w0 = 227;
          break;
        case 90:
          w0 = 189;
          break;
        case 91:
          w0 = 239;
          break;
        case 92:
          w0 = 230;
          break;
        case 93:
          w0 = 125;
          break;
        case 94:
          w0 = 100;
          break;
        case 95:
          w0 = 127;
          break;
        case 96:
          w0 = 109;
          break;
        case 97:
          w0 = 9;
          break;
        case 98:
          w0 = 23;
          break;
        case 99:
          w0 = 138;
          break;
        case 100:
          w0 = 248;
          break;
        case 101:
          w0 = 245;
          break;
        case 102:
          w0 = 45;
          break;
        case 103:
          w0 = 106;
          break;
        case 104:
          w0 = 203;
          break;
        case 105:
          w0 = 126;
          break;
        case 106:
          w0 = 169;
          break;
        case 107:
          w0 = 238;
          break;
        case 108:
          w0 = 53;
          break;
        case 109:
          w0 = 154;
          break;
        case 110:
          w0 = 68;
          break;
        case 111:
          w0 = 184;
          break;
        case 112:
          w0 = 205;
          break;
        case 113:
          w0 = 195;
          break;
        case 114:
          w0 = 142;
          break;
        case 115:
          w0 = 51;
          break;
        case 116:
          w0 = 156;
          break;
        case 117:
          w0 = 181;
          break;
        case 118:
          w0 = 42;
          break;
        case 119:
          w0 = 60;
          break;
        case 120:
          w0 = 171;
          break;
        case 121:
          w0 = 103;
          break;
        case 122:
          w0 = 219;
          break;
        case 123:
          w0 = 74;
          break;
        case 124:
          w0 = 19;
          break;
        case 125:
          w0 = 215;
          break;
        case 126:
          w0 = 63;
          break;
        case 127:
          w0 = 88;
          break;
        case 128:
          w0 = 221;
          break;
        case 129:
          w0 = 18;
          break;
        case 130:
          w0 = 48;
          break;
        case 131:
          w0 = 89;
          break;
        case 132:
          w0 = 70;
          break;
        case 133:
          w0 = 31;
          break;
        case 134:
          w0 = 29;
          break;
        case 135:
          w0 = 202;
          break;
        case 136:
          w0 = 79;
          break;
        case 137:
          w0 = 240;
          break;
        case 138:
          w0 = 44;
          break;
        case 139:
          w0 = 194;
          break;
        case 140:
          w0 = 143;
          break;
        case 141:
          w0 = 37;
          break;
        case 142:
          w0 = 146;
          break;
        case 143:
          w0 = 179;
          break;
        case 144:
          w0 = 208;
          break;
        case 145:
          w0 = 32;
          break;
        case 146:
          w0 = 185;
          break;
        case 147:
          w0 = 84;
          break;
        case 148:
          w0 = 234;
          break;
        case 149:
          w0 = 111;
          break;
        case 150:
          w0 = 0;
          break;
        case 151:
          w0 = 158;
          break;
        case 152:
          w0 = 72;
          break;
        case 153:
          w0 = 120;
          break;
        case 154:
          w0 = 157;
          break;
        case 155:
          w0 = 141;
          break;
        case 156:
          w0 = 172;
          break;
        case 157:
          w0 = 58;
          break;
        case 158:
          w0 = 222;
          break;
        case 159:
          w0 = 151;
          break;
        case 160:
          w0 = 168;
          break;
        case 161:
          w0 = 65;
          break;
        case 162:
          w0 = 253;
          break;
        case 163:
          w0 = 82;
          break;
        case 164:
          w0 = 204;
          break;
        case 165:
          w0 = 200;
          break;
        case 166:
          w0 = 176;
          break;
        case 167:
          w0 = 35;
          break;
        case 168:
          w0 = 140;
          break;
        case 169:
          w0 = 167;
          break;
        case 170:
          w0 = 96;
          break;
        case 171:
          w0 = 75;
          break;
        case 172:
          w0 = 55;
          break;
        case 173:
          w0 = 244;
          break;
        case 174:
          w0 = 242;
          break;
        case 175:
          w0 = 155;
          break;
        case 176:
          w0 = 224;
          break;
        case 177:
          w0 = 77;
          break;
        case 178:
          w0 = 213;
          break;
        case 179:
          w0 = 180;
          break;
        case 180:
          w0 = 104;
          break;
        case 181:
          w0 = 56;
          break;
        case 182:
          w0 = 57;
          break;
        case 183:
          w0 = 177;
          break;
        case 184:
          w0 = 2;
          break;
        case 185:
          w0 = 129;
          break;
        case 186:
          w0 = 199;
          break;
        case 187:
          w0 = 41;
          break;
        case 188:
          w0 = 136;
          break;
        case 189:
          w0 = 8;
          break;
        case 190:
          w0 = 131;
          break;
        case 191:
          w0 = 94;
          break;
        case 192:
          w0 = 123;
          break;
        case 193:
          w0 = 254;
          break;
        case 194:
          w0 = 99;
          break;
        case 195:
          w0 = 183;
          break;
        case 196:
          w0 = 153;
          break;
        case 197:
          w0 = 4;
          break;
        case 198:
          w0 = 130;
          break;
        case 199:
          w0 = 62;
          break;
        case 200:
          w0 = 122;
          break;
        case 201:
          w0 = 118;
          break;
        case 202:
          w0 = 247;
          break;
        case 203:
          w0 = 178;
          break;
        case 204:
          w0 = 54;
          break;
        case 205:
          w0 = 135;
          break;
        case 206:
          w0 = 101;
          break;
        case 207:
          w0 = 40;
          break;
        case 208:
          w0 = 196;
          break;
        case 209:
          w0 = 237;
          break;
        case 210:
          w0 = 69;
          break;
        case 211:
          w0 = 216;
          break;
        case 212:
          w0 = 47;
          break;
        case 213:
          w0 = 1;
          break;
        case 214:
          w0 = 71;
          break;
        case 215:
          w0 = 231;
          break;
        case 216:
          w0 = 150;
          break;
        case 217:
          w0 = 241;
          break;
        case 218:
          w0 = 43;
          break;
        case 219:
          w0 = 3;
          break;
        case 220:
          w0 = 165;
          break;
        case 221:
          w0 = 214;
          break;
        case 222:
          w0 = 249;
          break;
        case 223:
          w0 = 251;
          break;
        case 224:
          w0 = 105;
          break;
        case 225:
          w0 = 128;
          break;
        case 226:
          w0 = 76;
          break;
        case 227:
          w0 = 209;
          break;
        case 228:
          w0 = 175;
          break;
        case 229:
          w0 = 81;
          break;
        case 230:
          w0 = 188;
          break;
        case 231:
          w0 = 147;
          break;
        case 232:
          w0 = 207;
          break;
        case 233:
          w0 = 50;
          break;
        case 234:
          w0 = 52;
          break;
        case 235:
          w0 = 190;
          break;
        case 236:
          w0 = 217;
          break;
        case 237:
          w0 = 20;
          break;
        case 238:
          w0 = 149;
          break;
        case 239:
          w0 = 25;
          break;
        case 240:
          w0 = 13;
          break;
        case 241:
          w0 = 116;
          break;
        case 242:
          w0 = 148;
          break;
        case 243:
          w0 = 59;
          break;
        case 244:
          w0 = 86;
          break;
        case 245:
          w0 = 119;
          break;
        case 246:
          w0 = 236;
          break;
        case 247:
          w0 = 14;
          break;
        case 248:
          w0 = 193;
          break;
        case 249:
          w0 = 34;
          break;
        case 250:
          w0 = 225;
          break;
        case 251:
          w0 = 163;
          break;
        case 252:
          w0 = 233;
          break;
        case 253:
          w0 = 39;
          break;
        case 254:
          w0 = 243;
          break;
      }
      int sw = w0;
      // The low byte of maskKey XOR noCheckWidth, minus sw, wrapped into 0 to 255. For example, a
      // low byte of 10 with sw 30 gives -20, and adding 256 makes it 236.
      int pw0 = ((maskKey ^ noCheckWidth) & 255) - sw;
      if (pw0 < 0) {
        pw0 += 256;
      }
      // Same derivation for the second byte, bits 8 to 15 of the XOR, so the even and odd streams
      // start from different keys.
      int pw1 = (((maskKey ^ noCheckWidth) & 65535) >>> 8) - sw;
      if (pw1 < 0) {
        pw1 += 256;
      }
      // even and odd positions use separate rolling keys fed back from the decoded character
      for (int n = 0; n < decoded.length; n++) {
        boolean write = n % 2 == 0;
        if (write) {
          decoded[n] = (char) (decoded[n] ^ pw0);
          // The next key is the current key rotated right by 3 within 8 bits, XORed with the char
          // just decoded, and masked to a byte. For example, 236 rotates to 157 before the XOR.
          // Because each step feeds back the decoded output, decoding has to run strictly left to
          // right.
          pw0 = ((pw0 >>> 3 | pw0 << 5) ^ decoded[n]) & 255;
        } else {
          decoded[n] = (char) (decoded[n] ^ pw1);
          pw1 = ((pw1 >>> 3 | pw1 << 5) ^ decoded[n]) & 255;
        }
      }
      // Interned and stored, so later calls for this slot return the same instance without
      // decoding again.
      ConsentDialogs.decodedStrings[o] = new String(decoded).intern();
    }
    return ConsentDialogs.decodedStrings[o];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException and the cast is erased, so any
    // Throwable, including a checked one, is thrown unchanged; the declared return value is never
    // produced.
    throw (T) thrown;
  }
}
