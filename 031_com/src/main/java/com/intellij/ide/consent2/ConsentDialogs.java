/*
 * Shows the consent and prompt dialogs and runs the consent checks behind them. Almost every step
 * calls a Method or Field that a reflection helper looks up from a constant and a long key p. Each
 * public entry point derives its own sub-keys from p by XOR before passing them on. Dialog
 * construction runs through a shared configure step that sizes the window, sets its title and adds
 * a listener, and the splash is hidden just before a dialog is shown. User-visible text comes from
 * an encoded string table that the static initializer builds and lookupString decodes lazily into
 * a cache.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.activation.ApplicationHost;
import com.intellij.ide.activation.ConsentKind;
import com.intellij.ide.activation.ConsentState;
import com.intellij.ide.activation.StateValue;
import com.intellij.ide.activation.data.StateInfo;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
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

import static com.intellij.ide.activation.core.ReflectionHelper.args;
import static com.intellij.ide.activation.core.ReflectionHelper.field;
import static com.intellij.ide.activation.core.ReflectionHelper.method;
import static com.intellij.ide.activation.core.ReflectionHelper.noArgs;

/**
 * A final class used only through static members; it has no instance state, and the only mutable
 * shared state is the decodedStrings cache.
 */
public final class ConsentDialogs {
  /**
   * Rebuilds one 64-bit key from three arguments and uses it to fetch the prompt method and a
   * static field value that it passes to that method. title is annotated as non-null but is still
   * checked at run time.
   */
  public static void showPrompt(ApplicationHost host, int keyHigh, int keyMiddle, @NlsSafe @NotNull String title, byte keyLow) {
    try {
      // The reflection key is split over three parameters
      long p = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      // The derived key is passed as the last argument of the reflective call below, separate from
      // p, which is used only to resolve members.
      long promptKey = p ^ 0x2D289911ABF3L;
      // A null title is reported through a reflective call with index 0; if that call returns
      // normally, execution continues with the null title.
      if (title == null) {
        Object[] a0 = args(0);
        Method m0 = method(6484415029555446473L, p);
        try {
          m0.invoke(null, a0);
        } catch (InvocationTargetException u) {
          // Rethrowing the wrapped cause means callers see the real failure of the invoked method
          // rather than the reflection wrapper; every reflective call in this class follows this
          // pattern.
          throw u.getTargetException();
        }
      }
      // The field is static, so get(null) reads its current value at call time, and the value is
      // passed positionally as the second argument.
      Object[] a1 = args(host, field(6467984870772471181L, p).get(null), title, promptKey);
      Method m1 = method(6467901746093848567L, p);
      try {
        m1.invoke(null, a1);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow lets checked exceptions leave a method that declares none, so the original
      // exception type reaches the caller unchanged.
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a Consent from a key derived from r and, for a non-negative r, turns it into a dialog
   * through a further reflective call, then shows that dialog modally.
   */
  public static void showConsentDialog(long r, @NlsSafe @NotNull String title) {
    try {
      // Two separate sub-keys come from r: one selects the consent and the other is passed as a
      // type code when the dialog is built.
      long consentKey = r ^ 0x4F4E074F41D9L;
      long typeCode = r ^ 0x14EE6001BE72L;
      // Index 1 identifies this method's null-title check to the reporting call.
      if (title == null) {
        Object[] a1 = args(1);
        Method m1 = method(182185030550034867L, r);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      Object[] a0 = args(consentKey);
      Method m2 = method(196409045043149803L, r);
      Consent consent;
      try {
        consent = (Consent) m2.invoke(null, a0);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
      Consent eapConsent = consent;
      Object result = eapConsent;
      // The sign of r chooses the path: with r >= 0 the consent is converted into a dialog, and
      // with a negative r the lookup result itself is cast to DialogWrapper below.
      if (r >= 0L) {
        // A missing consent ends the method quietly without hiding the splash or showing anything.
        if (result == null) {
          return;
        }
        Object[] a3 = args(title, typeCode, eapConsent);
        Method m4 = method(196381816516155164L, r);
        try {
          result = m4.invoke(null, a3);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      DialogWrapper dialog2 = (DialogWrapper) result;
      // The splash is hidden before the dialog is shown, so it does not stay on screen alongside
      // the modal window.
      SplashManagerKt.hideSplash();
      dialog2.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches a record object through a no-argument reflective call, then passes host, request, that
   * record and a derived key to a second call; the record must be fetched first because it is an
   * argument of the second call.
   */
  public static void recordConsent(ApplicationHost host, ConsentRequest request, long p) {
    try {
      // recordKey is derived from p but passed as data, while p itself is used only to resolve
      // both methods.
      long recordKey = p ^ 0x3C5DFCC43CACL;
      Object[] a4 = noArgs();
      Method m = method(-3558299322480784318L, p);
      Object record;
      try {
        record = m.invoke(null, a4);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
      // Argument order is positional and must match the target method's parameters exactly,
      // because Method.invoke does not match arguments by name.
      Object[] a2 = args(host, request, record, recordKey);
      Method m1 = method(-3558535110400089944L, p);
      try {
        m1.invoke(null, a2);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog reflectively from the derived key, host, request and title, then hides the
   * splash and shows the dialog.
   */
  public static void openConsentPage(ApplicationHost host, ConsentRequest request, @NlsSafe @NotNull String title, long p) {
    try {
      long q = p ^ 0x6EE71ECFE34AL;
      if (title == null) {
        Object[] a1 = args(2);
        Method m1 = method(-1004751087501383366L, p);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      // Here the derived key comes first in the argument list, unlike recordConsent, where it
      // comes last; each target method fixes its own order.
      Object[] a0 = args(q, host, request, title);
      Method m = method(-994170502319092810L, p);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) m.invoke(null, a0);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
      DialogWrapper dialog2 = dialog;
      // The splash is hidden only after the dialog object exists, so a failure while building it
      // leaves the splash in place.
      SplashManagerKt.hideSplash();
      dialog2.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Applies a session result in two reflective steps: first it fetches a record, then it passes
   * the derived key, the session, the cancel flag, the optional error and the record to the apply
   * call.
   */
  public static void applyConsent(ConsentSession state, boolean canceled, @Nullable String error, long p) {
    try {
      long applyKey = p ^ 0x581B56730A46L;
      Object[] a1 = noArgs();
      Method m2 = method(-7141201013871780295L, p);
      Object record;
      try {
        record = m2.invoke(null, a1);
      } catch (InvocationTargetException u3) {
        throw u3.getTargetException();
      }
      // error may be null and is forwarded as is; canceled is boxed into the argument array.
      Object[] a2 = args(applyKey, state, canceled, error, record);
      Method m11 = method(-7141560016622752315L, p);
      try {
        m11.invoke(null, a2);
      } catch (InvocationTargetException u6) {
        throw u6.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog for a session, passes the cancel flag and title to an instance method on the
   * session, and only then shows the dialog, so the session is updated before the modal loop
   * starts.
   */
  public static void showConsentWindow(long p, ConsentSession state, boolean canceled, @Nullable @NotNull @NlsSafe String title, @NotNull @NlsSafe String text) {
    try {
      long dialogKey = p ^ 0x174E19D818FBL;
      long q = p ^ 0x1DD95E8424B8L;
      // Only text is checked here; title is not checked, and its annotations disagree with each
      // other.
      if (text == null) {
        Object[] a1 = args(3);
        Method m1 = method(-7593290599927935573L, p);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      // The static field value, the dialog key and text complete the factory arguments; dialogKey
      // and q are two different sub-keys of p.
      Object[] a0 = args(state, field(-7592775311169713828L, p).get(null), dialogKey, text);
      Method m15 = method(-7593264398536426702L, p);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) m15.invoke(null, a0);
      } catch (InvocationTargetException u8) {
        throw u8.getTargetException();
      }
      DialogWrapper dialog2 = dialog;
      // The call target is state, not null, so the resolved method is an instance method on the
      // session object.
      Object[] a4 = args(canceled, q, title);
      Method m = method(-7592713982992823896L, p);
      try {
        m.invoke(state, a4);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
      // show() is reached only after both reflective calls have succeeded; a failure in either one
      // propagates and no window appears.
      dialog2.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks host for a StateValue synchronously, then hands a Supplier and the application executor
   * service to a reflective static call, whose CompletableFuture is returned to the caller.
   */
  public static CompletableFuture fetchConsentAsync(@Nullable String path, ApplicationHost host, long p, ConsentKind kind, Map content) {
    try {
      Object[] a4;
      Method m;
      a4 = args(p ^ 0x7656BBCDEE9CL, path, kind, content);
      m = method(1554233709983628701L, p);
      StateValue value;
      try {
        // This call runs on the calling thread before any asynchronous work starts, so its failure
        // is thrown directly and does not surface through a future.
        value = (StateValue) m.invoke(host, a4);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
      // The Supplier reads a ConsentState from the captured value each time it is invoked; it is
      // passed together with the executor that the returned future can run it on.
      Object[] a6 = args((Supplier<ConsentState>) () -> {
        try {
          // The lambda uses its own fixed key instead of the outer p, so resolving members inside
          // it does not depend on the enclosing call's arguments.
          long lambdaKey = 2097761856950L;
          Object[] a2 = noArgs();
          Method m12 = method(-5995923047375112136L, lambdaKey);
          Object consent;
          try {
            consent = m12.invoke(value, a2);
          } catch (InvocationTargetException u4) {
            throw u4.getTargetException();
          }
          return (ConsentState) consent;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The result is cast to the raw CompletableFuture type, so callers get no generic type
      // checking on the value that completes it.
      Method m3 = method(1636440874538211368L, p);
      try {
        return (CompletableFuture) m3.invoke(null, a6);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Validates title (index 5), then forwards to a seven-argument static call with canceled=true
   * and a null error, passing the XOR-derived key p rather than r.
   */
  public static CompletableFuture requestConsentFuture(long r, ApplicationHost host, @NlsSafe @NotNull ConsentKind kind, @NlsSafe @NotNull String title, Map content) {
    try {
      long p = r ^ 0x4E4E0D5F0457L;
      if (title == null) {
        Object[] a1 = args(5);
        Method m1 = method(2935824226667279242L, r);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      // Argument positions here are host, kind, flag, error, text, key and content, the same shape
      // as scheduleConsentOnEdt's parameters.
      Object[] a0 = args(host, kind, true, null, title, p, content);
      Method m2 = method(2918621029899258830L, r);
      try {
        return (CompletableFuture) m2.invoke(null, a0);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates an incomplete future, queues the controller setup and display on the Swing event
   * thread, and returns the future immediately; the future finishes only when the registered
   * callback is invoked.
   */
  private static CompletableFuture scheduleConsentOnEdt(ApplicationHost host, ConsentKind kind, boolean canceled, @Nullable String error, @NotNull @NlsSafe String text, long p, Map content) {
    try {
      // The null check runs only for a non-negative key, so a negative p skips it even when text
      // is null.
      if (p >= 0L && text == null) {
        Object[] a1 = args(6);
        Method m1 = method(3236235293189355485L, p);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      // The future is created before invokeLater so that the same instance can be returned now and
      // captured by the queued task.
      CompletableFuture future = new CompletableFuture();
      // Swing components must be created and shown on the event dispatch thread, so all controller
      // and dialog work is deferred to it.
      SwingUtilities.invokeLater(() -> {
        try {
          long edtKey = 89096195530589L;
          long q = edtKey ^ 0x75F4C1773FADL;
          long p0 = edtKey ^ 0x54832B055745L;
          long showKey = edtKey ^ 0x6AC1381D4B9DL;
          // A fresh controller is built for each scheduled request, from the captured host and
          // kind.
          ConsentController controller = new ConsentController(host, kind);
          // The callback wraps the returned future and its own key; it is registered on the
          // controller before the dialog is shown, so a result produced by the dialog has
          // somewhere to go.
          Object[] a3 = args(p0, new FutureCallback(future, q));
          Method m2 = method(-2504144902593621294L, edtKey);
          try {
            m2.invoke(controller, a3);
          } catch (InvocationTargetException u) {
            throw u.getTargetException();
          }
          // showKey, the controller and the captured flags and texts go to a static display
          // method; an exception here is rethrown on the event thread, not through the future.
          Object[] a6 = args(showKey, controller, canceled, error, text);
          Method m3 = method(-2504239047090688994L, edtKey);
          try {
            m3.invoke(null, a6);
          } catch (InvocationTargetException u0) {
            throw u0.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The caller receives the future before the queued task has run; the task's failure does not
      // complete this future.
      return future;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the version name from the application info shadow instance, with no reflection and no
   * key.
   */
  @NlsSafe
  private static String readVersionName() {
    ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
    return shadowInstance.getVersionName();
  }

  /**
   * Reports whether consent is still needed, returning true as soon as the state or the key read
   * from it is missing; otherwise the answer is the Boolean from a reflective call on state.
   */
  private static boolean isConsentNeeded(ConsentState state, long p) {
    try {
      long detailsKey = p ^ 0x278F668C97B1L;
      String cid = CardId.key();

      Object fingerprint = state;
      // A null state short-circuits to true before any member of it is touched.
      if (cid != null) {
        if (fingerprint == null) {
          return true;
        }
        Object[] a0 = noArgs();
        Method m = method(-2213091875179923608L, p);
        try {
          fingerprint = m.invoke(state, a0);
        } catch (InvocationTargetException v) {
          throw v.getTargetException();
        }
      }

      // With a non-negative p, the value read from state is treated as a StateInfo, and a String
      // key is read from it.
      if (p >= 0L) {
        if (cid != null) {
          if (fingerprint == null) {
            return true;
          }
          Object[] a9 = noArgs();
          Method m0 = method(-2213091875179923608L, p);
          try {
            fingerprint = m0.invoke(state, a9);
          } catch (InvocationTargetException v) {
            throw v.getTargetException();
          }
        }
        // Only the non-negative branch performs this cast; when p is negative, fingerprint reaches
        // the String cast below unchanged.
        StateInfo info = (StateInfo) fingerprint;
        Object[] a2 = noArgs();
        Method m2 = method(-2123500183409908412L, p);
        try {
          fingerprint = m2.invoke(info, a2);
        } catch (InvocationTargetException v) {
          throw v.getTargetException();
        }
      }

      // A null key means the details are absent, so consent is reported as needed without asking
      // state.
      String key = (String) fingerprint;
      if (key == null) {
        return true;
      }

      // detailsKey is the only argument; the result is unboxed from Boolean for the return value.
      Object[] a6 = args(detailsKey);
      Method m1 = method(-2131680082224811096L, p);
      Object result;
      try {
        result = m1.invoke(state, a6);
      } catch (InvocationTargetException v) {
        throw v.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the first component of the EAP feedback consent lookup, walks it with an iterator
   * obtained reflectively, and returns one Consent or null.
   */
  @Nullable
  static Consent findEapConsent(long p) {
    try {
      String cid = CardId.key();
      // condEAPFeedbackConsent filters the consent options, and getFirst takes the list component
      // of the returned pair.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] a0 = noArgs();
      Method m12 = method(4645007409401797269L, p);
      Iterator iterator;
      try {
        iterator = (Iterator) m12.invoke(consents, a0);
      } catch (InvocationTargetException u6) {
        throw u6.getTargetException();
      }

      // With p > 0 and a non-null CardId key, a reflective call on the iterator gives the Boolean
      // tested below; with p <= 0 the iterator itself reaches that test.
      Object iterCheck = iterator;
      if (p > 0L) {
        if (cid == null) {
          return (Consent) iterCheck;
        }
        Object[] a2 = noArgs();
        Method m6 = method(4642049558830735971L, p);
        try {
          iterCheck = m6.invoke(iterCheck, a2);
        } catch (InvocationTargetException u0) {
          throw u0.getTargetException();
        }
      }

      // A false answer means there is nothing to take, so null is returned and no element is read.
      if (!(Boolean) iterCheck) {
        return null;
      }

      // The element comes from a second call on the same iterator and is returned directly as a
      // Consent.
      Object[] a6 = noArgs();
      Method m7 = method(4641580091366724182L, p);
      try {
        iterCheck = m7.invoke(iterator, a6);
      } catch (InvocationTargetException u4) {
        throw u4.getTargetException();
      }
      return (Consent) iterCheck;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Validates id (index 7), then builds a controller whose ConsentKind is read from a static field
   * and passes it, the request, a derived key and id to a dialog factory.
   */
  private static DialogWrapper createConsentDialog(long p, ApplicationHost host, @NlsSafe @NotNull ConsentRequest request, @NlsSafe @NotNull String id) {
    try {
      long c = p ^ 0x27F2B8269F20L;
      if (id == null) {
        Object[] a1 = args(7);
        Method m1 = method(1244126898406361712L, p);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      // The ConsentKind is read at call time from a static field through reflection and is not
      // cached.
      Object[] a7 = args(new ConsentController(host, (ConsentKind) field(1366454848485481094L, p).get(null)), request, c, id);
      Method m9 = method(1244259026555059433L, p);
      try {
        return (DialogWrapper) m9.invoke(null, a7);
      } catch (InvocationTargetException u6) {
        throw u6.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Wraps construction of a ConsentDialog in a Supplier and lets a reflective configure step
   * create and set it up with id and the derived key.
   */
  private static DialogWrapper buildConsentDialog(ConsentSession state, ConsentRequest request, @NlsSafe @NotNull long p, @NlsSafe @NotNull String id) {
    try {
      long s = p ^ 0x621F05E22432L;
      String cid = CardId.key();
      // The null-id report (index 8) is raised only when a CardId key exists.
      if (cid != null && id == null) {
        Object[] a1 = args(8);
        Method m1 = method(-8186381800472079024L, p);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }

      // Deferring construction lets the configure step decide when to build the dialog; the
      // constructor key is fixed and does not depend on p.
      Supplier<DialogWrapper> factory = () -> {
        ConsentDialog dialog = new ConsentDialog(state, request, 0x564C21731535L ^ 0x2107C30F0D98L, id);
        return (DialogWrapper) dialog;
      };
      // The (id, key, factory) shape matches configureDialog's parameters.
      Object[] a27 = args(id, s, factory);
      Method m8 = method(-8189299644346397488L, p);
      try {
        return (DialogWrapper) m8.invoke(null, a27);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as buildConsentDialog, but for a prompt built around a Consent; the id check uses
   * index 9.
   */
  private static DialogWrapper createConsentPrompt(@NotNull @NlsSafe String id, long p, Consent consent) {
    try {
      long s = p ^ 0x1780BB9416A3L;
      String cid = CardId.key();
      if (cid != null && id == null) {
        Object[] a1 = args(9);
        Method m1 = method(-4830861843598301247L, p);
        try {
          m1.invoke(null, a1);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }
      // The supplier captures id and consent, so the prompt is built only when the configure step
      // invokes it.
      Supplier<DialogWrapper> supplier = () -> {
        ConsentPromptDialog dialog = new ConsentPromptDialog(id, 0x629B5BC22EB3L ^ 0x2F0DAE6625D2L, consent);
        return (DialogWrapper) dialog;
      };
      Object[] a19 = args(id, s, supplier);
      Method m3 = method(-4843420450502066623L, p);
      try {
        return (DialogWrapper) m3.invoke(null, a19);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets the dialog from the supplier, then applies the shared window setup: a fixed 600×500 size,
   * theme backgrounds, no resizing, a localized title and a window listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String id, @NotNull long p, @NotNull Supplier supplier) {
    try {
      String cid = CardId.key();
      // Index 10 reports a null id, and only when p is positive.
      if (p > 0L && id == null) {
        Object[] a0 = args(10);
        Method m0 = method(-6172672300484021918L, p);
        try {
          m0.invoke(null, a0);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }

      // When no CardId key exists, the supplier object itself goes on to the DialogWrapper cast.
      Object dialog = supplier;
      if (cid != null) {
        // Index 11 reports a missing supplier before any attempt to invoke it.
        if (dialog == null) {
          Object[] a1 = args(11);
          Method m1 = method(-6172672300484021918L, p);
          try {
            m1.invoke(null, a1);
          } catch (InvocationTargetException u) {
            throw u.getTargetException();
          }
        }

        // The supplier is invoked reflectively with no arguments, and each invocation builds a new
        // dialog.
        Object[] a2 = noArgs();
        Method m5 = method(-6199698149305276094L, p);
        try {
          dialog = m5.invoke(supplier, a2);
        } catch (InvocationTargetException u) {
          throw u.getTargetException();
        }
      }

      DialogWrapper dialog1 = (DialogWrapper) dialog;
      // The fixed size is applied before setResizable(false), so the window opens at 600×500 and
      // stays that size.
      dialog1.setSize(600, 500);
      // Both the content panel and the root pane get the theme background, so no area of the
      // window shows a different default color.
      dialog1.getContentPanel().setBackground(JBColor.background());
      dialog1.getRootPane().setBackground(JBColor.background());
      dialog1.setResizable(false);
      // The title pattern key comes from the string table, and id fills its first placeholder.
      String title = IdeBundle.message(lookupString(1999866060 - (char) -28287, -1999866060 - -(char) -1422, (int) p), new Object[]{id});
      dialog1.setTitle(title);
      // The listener receives the dialog so that it can react to window events of this specific
      // dialog.
      dialog1.getWindow().addWindowListener(new DialogWindowListener(dialog1));
      return dialog1;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Blocks on the value through a reflective call with a 30 000 millisecond limit and returns the
   * result as a ConsentState.
   */
  private static ConsentState awaitResult(StateValue value) {
    try {
      long p = 84764310278568L;
      // The limit is 30000L in MILLISECONDS, that is 30 seconds; the unit is passed together with
      // the amount.
      Object[] a3 = args(30000L, TimeUnit.MILLISECONDS);
      Method m6 = method(-8009942250385147289L, p);
      Object state;
      try {
        state = m6.invoke(value, a3);
      } catch (InvocationTargetException u) {
        throw u.getTargetException();
      }
      return (ConsentState) state;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decides the next stage from a received state: if a check on it passes, a new scheduled request
   * is started with the options read from state; otherwise the state alone is passed to another
   * call.
   */
  private static CompletionStage chainConsent(ApplicationHost host, ConsentKind kind, String error, Map content, ConsentState state) {
    try {
      long p = 80377445065236L;
      long checkKey = p ^ 0x4CC9C9AC4102L;
      long scheduleKey = p ^ 0x2E6740DE8CA2L;
      String cid = CardId.key();
      // Without a CardId key, the check is skipped and control goes straight to the fallback call.
      if (cid != null) {
        Object[] a5 = args(state, checkKey);
        Method m5 = method(-6884808596490827463L, p);
        boolean optionsReady;
        try {
          optionsReady = (Boolean) m5.invoke(null, a5);
        } catch (InvocationTargetException u0) {
          throw u0.getTargetException();
        }

        // A false check also falls through to the fallback below.
        if (optionsReady) {
          Object[] a8 = noArgs();
          Method m13 = method(-6896277114496114319L, p);
          Object options;
          try {
            options = m13.invoke(state, a8);
          } catch (InvocationTargetException u0) {
            throw u0.getTargetException();
          }

          // canceled is false here, and the options object goes in the slot that
          // requestConsentFuture fills with null.
          Object[] a6 = args(host, kind, false, options, error, scheduleKey, content);
          Method m14 = method(-6884765274615004357L, p);
          try {
            return (CompletableFuture) m14.invoke(null, a6);
          } catch (InvocationTargetException u) {
            throw u.getTargetException();
          }
        }
      }

      // The fallback receives only state; its returned future becomes this stage's result.
      Object[] a7 = args(state);
      Method m12 = method(-6916749753902126230L, p);
      try {
        return (CompletableFuture) m12.invoke(null, a7);
      } catch (InvocationTargetException u7) {
        throw u7.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an error message from the string table and always throws IllegalArgumentException; idx
   * selects the first and third format arguments.
   */
  private static void throwFormattedError(int idx) {
    long p = 117604899291449L;
    String cid = CardId.key();

    // The format pattern does not depend on idx; the same entry is used for every index.
    String fmt = lookupString(104856000 - (char) -25786, 104856000 - (char) -26620, (int) p);
    Object[] parts = new Object[3];
    // Index 11 gets its own first argument and all others share one; without a CardId key, the
    // first argument stays null.
    if (cid != null) {
      switch (idx) {
        case 11:
          parts[0] = lookupString(104856000 - (char) -25784, -104856000 - -(char) -4735, (int) p);
          break;
        default:
          parts[0] = lookupString(104856000 - (char) -25785, -104856000 - -(char) -23467, (int) p);
          break;
      }
    }

    // The middle argument is the same for every index.
    parts[1] = lookupString(104856000 - (char) -25791, 104856000 - (char) -2961, (int) p);
    if (cid != null) {
      // The third argument is chosen per index; 7 and 8 share one entry, 10 and 11 share another,
      // and any other value, including 0, uses the default.
      switch (idx) {
        case 1:
          parts[2] = lookupString(104856000 - (char) -25789, -104856000 - -(char) -6633, (int) p);
          break;
        case 2:
          parts[2] = lookupString(104856000 - (char) -25788, -104856000 - -(char) -14983, (int) p);
          break;
        case 3:
          parts[2] = lookupString(104856000 - (char) -25779, -104856000 - -(char) -23385, (int) p);
          break;
        case 4:
          parts[2] = lookupString(104856000 - (char) -25778, -104856000 - -(char) -24548, (int) p);
          break;
        case 5:
          parts[2] = lookupString(104856000 - (char) -25777, 104856000 - (char) -6665, (int) p);
          break;
        case 6:
          parts[2] = lookupString(104856000 - (char) -25776, 104856000 - (char) -24186, (int) p);
          break;
        case 7:
        case 8:
          parts[2] = lookupString(104856000 - (char) -25783, 104856000 - (char) -13507, (int) p);
          break;
        case 9:
          parts[2] = lookupString(104856000 - (char) -25782, -104856000 - -(char) -32002, (int) p);
          break;
        case 10:
        case 11:
          parts[2] = lookupString(104856000 - (char) -25781, 104856000 - (char) -31355, (int) p);
          break;
        default:
          parts[2] = lookupString(104856000 - (char) -25790, -104856000 - -(char) -6720, (int) p);
          break;
      }
    }

    // String.format places the three parts into the pattern in order; a null part is formatted by
    // String.format's own rules.
    String m = String.format(fmt, parts);
    throw new IllegalArgumentException(m);
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes and caches an entry of the string table
  private static String lookupString(int x, int y, int z) {
    // The slot index is the XOR of x, z and a constant masked to 16 bits; x and z are the caller's
    // values, so each call site picks its slot through this arithmetic.
    int d = (x ^ z ^ 0x5F42) & 0xFFFF;
    // Decoding happens only on the first request for a slot; later calls return the cached String.
    if (decodedStrings[d] == null) {
      char[] chars = encodedStrings[d].toCharArray();
      int r;
      // The low byte of the first encoded char selects a per-string offset r from the fixed table.
      switch (chars[0] & 255) {
        case 0:
          r = 231;
          break;
        case 1:
          r = 9;
          break;
        case 2:
          r = 220;
          break;
        case 3:
          r = 254;
          break;
        case 4:
          r = 196;
          break;
        case 5:
          r = 222;
          break;
        case 6:
          r = 11;
          break;
        case 7:
          r = 120;
          break;
        case 8:
          r = 239;
          break;
        case 9:
          r = 193;
          break;
        case 10:
          r = 62;
          break;
        case 11:
          r = 54;
          break;
        case 12:
          r = 72;
          break;
        case 13:
          r = 212;
          break;
        case 14:
          r = 103;
          break;
        case 15:
          r = 171;
          break;
        case 16:
          r = 116;
          break;
        case 17:
          r = 170;
          break;
        case 18:
          r = 130;
          break;
        case 19:
          r = 30;
          break;
        case 20:
          r = 43;
          break;
        case 21:
          r = 61;
          break;
        case 22:
          r = 198;
          break;
        case 23:
          r = 96;
          break;
        case 24:
          r = 117;
          break;
        case 25:
          r = 95;
          break;
        case 26:
          r = 236;
          break;
        case 27:
          r = 98;
          break;
        case 28:
          r = 47;
          break;
        case 29:
          r = 132;
          break;
        case 30:
          r = 163;
          break;
        case 31:
          r = 150;
          break;
        case 32:
          r = 241;
          break;
        case 33:
          r = 190;
          break;
        case 34:
          r = 36;
          break;
        case 35:
          r = 102;
          break;
        case 36:
          r = 229;
          break;
        case 37:
          r = 23;
          break;
        case 38:
          r = 214;
          break;
        case 39:
          r = 6;
          break;
        case 40:
          r = 71;
          break;
        case 41:
          r = 216;
          break;
        case 42:
          r = 182;
          break;
        case 43:
          r = 211;
          break;
        case 44:
          r = 124;
          break;
        case 45:
          r = 7;
          break;
        case 46:
          r = 128;
          break;
        case 47:
          r = 93;
          break;
        case 48:
          r = 164;
          break;
        case 49:
          r = 146;
          break;
        case 50:
          r = 248;
          break;
        case 51:
          r = 40;
          break;
        case 52:
          r = 176;
          break;
        case 53:
          r = 158;
          break;
        case 54:
          r = 82;
          break;
        case 55:
          r = 131;
          break;
        case 56:
          r = 67;
          break;
        case 57:
          r = 201;
          break;
        case 58:
          r = 89;
          break;
        case 59:
          r = 34;
          break;
        case 60:
          r = 181;
          break;
        case 61:
          r = 32;
          break;
        case 62:
          r = 39;
          break;
        case 63:
          r = 242;
          break;
        case 64:
          r = 165;
          break;
        case 65:
          r = 244;
          break;
        case 66:
          r = 125;
          break;
        case 67:
          r = 37;
          break;
        case 68:
          r = 28;
          break;
        case 69:
          r = 27;
          break;
        case 70:
          r = 174;
          break;
        case 71:
          r = 29;
          break;
        case 72:
          r = 238;
          break;
        case 73:
          r = 14;
          break;
        case 74:
          r = 137;
          break;
        case 75:
          r = 143;
          break;
        case 76:
          r = 52;
          break;
        case 77:
          r = 106;
          break;
        case 78:
          r = 3;
          break;
        case 79:
          r = 1;
          break;
        case 80:
          r = 159;
          break;
        case 81:
          r = 53;
          break;
        case 82:
          r = 207;
          break;
        case 83:
          r = 51;
          break;
        case 84:
          r = 110;
          break;
        case 85:
          r = 234;
          break;
        case 86:
          r = 209;
          break;
        case 87:
          r = 154;
          break;
        case 88:
          r = 243;
          break;
        case 89:
          r = 4;
          break;
        case 90:
          r = 179;
          break;
        case 91:
          r = 215;
          break;
        case 92:
          r = 233;
          break;
        case 93:
          r = 8;
          break;
        case 94:
          r = 114;
          break;
        case 95:
          r = 50;
          break;
        case 96:
          r = 56;
          break;
        case 97:
          r = 184;
          break;
        case 98:
          r = 177;
          break;
        case 99:
          r = 186;
          break;
        case 100:
          r = 245;
          break;
        case 101:
          r = 107;
          break;
        case 102:
          r = 77;
          break;
        case 103:
          r = 86;
          break;
        case 104:
          r = 5;
          break;
        case 105:
          r = 134;
          break;
        case 106:
          r = 183;
          break;
        case 107:
          r = 253;
          break;
        case 108:
          r = 118;
          break;
        case 109:
          r = 219;
          break;
        case 110:
          r = 141;
          break;
        case 111:
          r = 147;
          break;
        case 112:
          r = 100;
          break;
        case 113:
          r = 235;
          break;
        case 114:
          r = 156;
          break;
        case 115:
          r = 60;
          break;
        case 116:
          r = 203;
          break;
        case 117:
          r = 138;
          break;
        case 118:
          r = 185;
          break;
        case 119:
          r = 115;
          break;
        case 120:
          r = 155;
          break;
        case 121:
          r = 197;
          break;
        case 122:
          r = 200;
          break;
        case 123:
          r = 64;
          break;
        case 124:
          r = 149;
          break;
        case 125:
          r = 90;
          break;
        case 126:
          r = 223;
          break;
        case 127:
          r = 33;
          break;
        case 128:
          r = 224;
          break;
        case 129:
          r = 250;
          break;
        case 130:
          r = 84;
          break;
        case 131:
          r = 204;
          break;
        case 132:
          r = 63;
          break;
        case 133:
          r = 169;
          break;
        case 134:
          r = 24;
          break;
        case 135:
          r = 13;
          break;
        case 136:
          r = 88;
          break;
        case 137:
          r = 178;
          break;
        case 138:
          r = 97;
          break;
        case 139:
          r = 139;
          break;
        case 140:
          r = 55;
          break;
        case 141:
          r = 213;
          break;
        case 142:
          r = 70;
          break;
        case 143:
          r = 135;
          break;
        case 144:
          r = 153;
          break;
        case 145:
          r = 252;
          break;
        case 146:
          r = 2;
          break;
        case 147:
          r = 136;
          break;
        case 148:
          r = 145;
          break;
        case 149:
          r = 41;
          break;
        case 150:
          r = 68;
          break;
        case 151:
          r = 74;
          break;
        case 152:
          r = 188;
          break;
        case 153:
          r = 246;
          break;
        case 154:
          r = 111;
          break;
        case 155:
          r = 65;
          break;
        case 156:
          r = 105;
          break;
        case 157:
          r = 12;
          break;
        case 158:
          r = 157;
          break;
        case 159:
          r = 108;
          break;
        case 160:
          r = 151;
          break;
        case 161:
          r = 21;
          break;
        case 162:
          r = 230;
          break;
        case 163:
          r = 31;
          break;
        case 164:
          r = 42;
          break;
        case 165:
          r = 161;
          break;
        case 166:
          r = 18;
          break;
        case 167:
          r = 180;
          break;
        case 168:
          r = 140;
          break;
        case 169:
          r = 162;
          break;
        case 170:
          r = 19;
          break;
        case 171:
          r = 249;
          break;
        case 172:
          r = 144;
          break;
        case 173:
          r = 122;
          break;
        case 174:
          r = 0;
          break;
        case 175:
          r = 44;
          break;
        case 176:
          r = 10;
          break;
        case 177:
          r = 210;
          break;
        case 178:
          r = 255;
          break;
        case 179:
          r = 26;
          break;
        case 180:
          r = 142;
          break;
        case 181:
          r = 217;
          break;
        case 182:
          r = 76;
          break;
        case 183:
          r = 104;
          break;
        case 184:
          r = 58;
          break;
        case 185:
          r = 167;
          break;
        case 186:
          r = 205;
          break;
        case 187:
          r = 20;
          break;
        case 188:
          r = 87;
          break;
        case 189:
          r = 92;
          break;
        case 190:
          r = 225;
          break;
        case 191:
          r = 35;
          break;
        case 192:
          r = 189;
          break;
        case 193:
          r = 15;
          break;
        case 194:
          r = 127;
          break;
        case 195:
          r = 199;
          break;
        case 196:
          r = 16;
          break;
        case 197:
          r = 73;
          break;
        case 198:
          r = 119;
          break;
        case 199:
          r = 69;
          break;
        case 200:
          r = 101;
          break;
        case 201:
          r = 247;
          break;
        case 202:
          r = 192;
          break;
        case 203:
          r = 227;
          break;
        case 204:
          r = 172;
          break;
        case 205:
          r = 45;
          break;
        case 206:
          r = 83;
          break;
        case 207:
          r = 17;
          break;
        case 208:
          r = 133;
          break;
        case 209:
          r = 121;
          break;
        case 210:
          r = 123;
          break;
        case 211:
          r = 78;
          break;
        case 212:
          r = 240;
          break;
        case 213:
          r = 112;
          break;
        case 214:
          r = 218;
          break;
        case 215:
          r = 195;
          break;
        case 216:
          r = 173;
          break;
        case 217:
          r = 160;
          break;
        case 218:
          r = 228;
          break;
        case 219:
          r = 48;
          break;
        case 220:
          r = 237;
          break;
        case 221:
          r = 208;
          break;
        case 222:
          r = 175;
          break;
        case 223:
          r = 113;
          break;
        case 224:
          r = 129;
          break;
        case 225:
          r = 79;
          break;
        case 226:
          r = 91;
          break;
        case 227:
          r = 59;
          break;
        case 228:
          r = 75;
          break;
        case 229:
          r = 191;
          break;
        case 230:
          r = 251;
          break;
        case 231:
          r = 38;
          break;
        case 232:
          r = 66;
          break;
        case 233:
          r = 126;
          break;
        case 234:
          r = 85;
          break;
        case 235:
          r = 166;
          break;
        case 236:
          r = 80;
          break;
        case 237:
          r = 226;
          break;
        case 238:
          r = 152;
          break;
        case 239:
          r = 99;
          break;
        case 240:
          r = 206;
          break;
        case 241:
          r = 221;
          break;
        case 242:
          r = 25;
          break;
        case 243:
          r = 81;
          break;
        case 244:
          r = 202;
          break;
        case 245:
          r = 94;
          break;
        case 246:
          r = 22;
          break;
        case 247:
          r = 109;
          break;
        case 248:
          r = 57;
          break;
        case 249:
          r = 168;
          break;
        case 250:
          r = 46;
          break;
        case 251:
          r = 49;
          break;
        case 252:
          r = 148;
          break;
        case 253:
          r = 232;
          break;
        case 254:
          r = 194;
          break;
        default:
          r = 187;
      }

      // The two key bytes come from y ^ z: bits 0–7 seed the key for even positions and bits 8–15
      // the key for odd positions.
      int secret = y ^ z;
      // Subtracting r and wrapping keeps the key in 0–255; for a low byte of 5 and r = 9, 5 − 9 =
      // −4 becomes 252.
      int evenKey = (secret & 0xFF) - r;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((secret & 0xFFFF) >>> 8) - r;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys, and each key changes after every char it
      // decodes.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by 3 bits within a byte and then mixed with the char just
          // decoded; for key 1, 1>>>3 | 1<<5 gives 32 before the XOR. Each step depends on the
          // previous result, so decoding must proceed in order from index 0.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }

      // Interning the result lets equal decoded strings share one instance.
      decodedStrings[d] = new String(chars).intern();
    }

    return decodedStrings[d];
  }

  /**
   * Uses erasure of the type parameter T to throw any Throwable without a throws clause; the
   * RuntimeException return type lets callers write throw sneakyThrow(t) to end control flow.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded entries built by the static initializer; lookupString reads a slot and never changes
   * it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same length as encodedStrings; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Builds the encoded string table from two chunked sources
    String[] strings = new String[15];
    // count is the next free slot in strings and grows by one for each chunk decoded.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0012';
    int position = -1;
    int key = 28;
    boolean lastPart = false;
    while (true) {
      // The increment skips the length char in front of each chunk; at the start, position moves
      // from −1 to 0.
      position++;
      // The first chunk's length comes from chunkLength's initial value, and each later length is
      // read from the data itself.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk's positions; for index 8, 8 % 7 = 1 gives
        // 5, and with key 28 the char is XORed with 28 ^ 5 = 25.
        switch (index % 7) {
          case 0:
            mask = 57;
            break;
          case 1:
            mask = 5;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 47;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 25;
            break;
          default:
            mask = 58;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      // Each decoded chunk becomes one entry, stored in the order it was read.
      strings[count++] = new String(chars).intern();
      // If data remains, the char at the new position gives the next chunk's length, and the
      // loop's increment then steps past it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second source is the last one, so reaching its end finishes the loop.
      if (lastPart) {
        break;
      }
      // Switching sources resets position, chunk length and key, so the second source is read with
      // its own parameters.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      position = -1;
      key = 97;
      lastPart = true;
    }
    // The arrays are assigned only after the loop completes, so lookupString always sees the
    // finished table.
    encodedStrings = strings;
    // The cache starts empty, and each slot is filled on its first lookup.
    decodedStrings = new String[15];
  }
}
