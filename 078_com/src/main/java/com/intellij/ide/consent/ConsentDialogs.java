/*
 * Builds and shows the consent and privacy dialogs and runs consent requests against a remote
 * host. Public entry points derive a key, split it into a 48-bit part and a 16-bit char, and pass
 * the parts to a reflectively resolved method whose argument list matches one of the private
 * helpers here. That helper rejoins the parts before its own lookups. Dialogs are built through a
 * Supplier and given a fixed size, theme background, title and close listener. The asynchronous
 * paths return CompletableFutures, either from work posted to the Swing event thread or from a
 * remote result that is checked for whether consent is needed.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.model.ProductInfo;
import com.intellij.ide.proxy.RemoteProxy;
import com.intellij.ide.consent.proxy.RemoteResult;
import com.intellij.ide.proxy.RpcContext;
import com.intellij.ide.proxy.RpcHost;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.p;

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

/**
 * Shows the consent dialogs. Most calls are dispatched reflectively: a method or field is looked up
 * from a pair of numeric keys, and the long/char key parameters are passed on to the callees.
 */
public final class ConsentDialogs {

  /**
   * Splits key ^ constant into its upper 48 bits and its low 16 bits. It passes these parts with
   * the host, a value read through get(null), and productName. The argument list has the shape of
   * createAndShowConsentDialog(RpcHost, long, SessionInfo, char, String), with the get(null) value
   * in the SessionInfo slot. Any failure, checked or not, leaves through sneakyThrow.
   */
  public static void invokeConsentAction(RpcHost host, long key, @NotNull @NlsSafe String productName) {
    try {
      long dialogKey = key ^ 0x5f2ba26e6969L;
      // The split used throughout: for dialogKey 0x123456789ABC, >>> 16 gives 0x12345678. The <<
      // 48 >>> 48 pair keeps only the low 16 bits, 0x9ABC, which fits a char exactly. A callee
      // rejoins them as (high << 16) | low.
      long dialogKeyHigh = dialogKey >>> 16;
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      Object[] args = p.a(host, dialogKeyHigh, p.c(8679665270315201016L, key).get(null), (char) dialogKeyLow, productName);
      Method method = p.d(8679623767001268555L, key);
      try {
        // The null receiver means the resolved method must be static; Method.invoke throws
        // NullPointerException for an instance method called this way.
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper, so the callee's own exception, not
        // InvocationTargetException, reaches the outer catch and then the caller.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns. The throw in front of the call only tells the compiler that
      // this branch ends here.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives two keys from key with different XOR constants, one per reflective step, so each
   * callee gets a key of its own. The first step's arguments (long, char) match
   * findEapFeedbackConsent. The second step's arguments (long, String, char, Consent) match
   * createPrivacyDialog.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String productName, long key) {
    try {
      long consentKey = key ^ 0x5f10d3016d47L;
      long consentKeyHigh = consentKey >>> 16;
      int consentKeyLow = (int) (consentKey << 48 >>> 48);
      long dialogKey = key ^ 0x7e11d516fe79L;
      long dialogKeyHigh = dialogKey >>> 16;
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      Object[] args = p.a(consentKeyHigh, (char) consentKeyLow);
      Method method = p.d(1156658378640884015L, key);
      Consent eapConsent;
      try {
        // The result is cast to Consent. A callee returning any other type fails here with
        // ClassCastException, which is rethrown unchecked.
        eapConsent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = eapConsent;
      // For a positive key, a null consent ends the method without showing anything. Otherwise the
      // consent is handed to the second step, which returns the dialog object.
      if (key > 0L) {
        if (dialog == null) {
          return;
        }
        Object[] dialogArgs = p.a(dialogKeyHigh, productName, (char) dialogKeyLow, eapConsent);
        Method dialogMethod = p.d(1156598047888647389L, key);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash screen is hidden first, so it is gone by the time the dialog appears.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First resolves and calls a no-argument static method to obtain a version name. It then passes
   * that name in the productName position of an argument list shaped like
   * createAndShowConsentDialog(RpcHost, long, SessionInfo, char, String). The version must be
   * fetched before the second call because it is one of that call's arguments.
   */
  public static void invokeConsentWithResult(long key, RpcHost host, SessionInfo sessionInfo) {
    try {
      long dialogKey = key ^ 0x72f0ed0a0ee1L;
      long dialogKeyHigh = dialogKey >>> 16;
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      Object[] versionArgs = p.d();
      Method versionMethod = p.d(2305295834731063801L, key);
      Object versionName;
      try {
        // versionName stays an Object. It is not checked here and only travels on as an argument.
        versionName = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = p.a(host, dialogKeyHigh, sessionInfo, (char) dialogKeyLow, versionName);
      Method method = p.d(2304745761423910595L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Receives a key already split by a caller and rejoins it before deriving the key for its own
   * call. The dialog comes back from a factory, and the splash is hidden before the dialog is
   * shown.
   */
  public static void createAndShowConsentDialog(RpcHost host,
                                                long key,
                                                SessionInfo sessionInfo,
                                                char keyLow,
                                                @NotNull @NlsSafe String productName) {
    try {
      // Rejoins the split key: key << 16 moves the 48-bit part up, and keyLow fills the low 16
      // bits. For key 0x12345678 and keyLow 0x9ABC the result is 0x123456789ABC. The << 48 >>> 48
      // on keyLow keeps just its 16 bits, so nothing spills into the upper part.
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      // This derived key is passed whole, not split, matching the single long parameter of
      // createConsentDialog(RpcHost, SessionInfo, long, String).
      long dialogKey = fullKey ^ 0x2c6832375525L;
      Object[] args = p.a(host, sessionInfo, dialogKey, productName);
      Method method = p.d(1233138819232330851L, fullKey);
      DialogWrapper dialog;
      try {
        // A result that is not a DialogWrapper fails this cast. A null result makes dialog.show()
        // below throw NullPointerException.
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rejoins the key and fetches a version name through a no-argument static call. It then forwards
   * the state proxy, the flag, url and the version name in the order of
   * createAndShowConsentDialog(StateProxy, long, boolean, String, String, char). The version name
   * sits in the message slot. url may be null and is passed on unchanged.
   */
  public static void invokeConsentForState(StateProxy stateProxy, boolean useStateProxy, long key, char keyLow,
                                           @Nullable String url) {
    try {
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      long dialogKey = fullKey ^ 0x5d9ce3ba49dfL;
      long dialogKeyHigh = dialogKey >>> 16;
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      Object[] versionArgs = p.d();
      Method versionMethod = p.d(5765567160280901124L, fullKey);
      Object versionName;
      try {
        versionName = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The order differs from this method's own parameters: the split key's upper part goes
      // second and its char last, as the target signature requires.
      Object[] args = p.a(stateProxy, dialogKeyHigh, useStateProxy, url, versionName, (char) dialogKeyLow);
      Method method = p.d(5764792892931726270L, fullKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the dialog first, then invokes a method on stateProxy itself, not a static one, with
   * the flag, url and a split key. The dialog is shown only after that call returns, so an
   * exception from either reflective step means it is never shown. Unlike the RpcHost overload,
   * this path does not hide the splash screen.
   */
  public static void createAndShowConsentDialog(StateProxy stateProxy,
                                                long key,
                                                boolean useStateProxy,
                                                @Nullable String url,
                                                @NotNull @NlsSafe String message,
                                                char keyLow) {
    try {
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      // wrapperKey is passed whole while stateKey is split. Each form matches the parameter shape
      // of the call it feeds.
      long wrapperKey = fullKey ^ 0x4d188cdda0bL;
      long stateKey = fullKey ^ 0x649e33edee6fL;
      long stateKeyHigh = stateKey >>> 16;
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      // The arguments match createConsentWrapper(StateProxy, long, SessionInfo, String). The value
      // read through get(null) fills the SessionInfo slot, and message fills the product-name
      // slot.
      Object[] args = p.a(stateProxy, wrapperKey, p.c(1864148882565756479L, fullKey).get(null), message);
      Method method = p.d(1862527285369971745L, fullKey);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = p.a(useStateProxy, url, stateKeyHigh, (char) stateKeyLow);
      Method stateMethod = p.d(1864084271607394827L, fullKey);
      try {
        // stateProxy is the receiver, so this step acts on the same proxy the dialog was just
        // built around.
        stateMethod.invoke(stateProxy, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show() comes last, so the proxy call has already completed before the dialog is displayed.
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns without waiting for the remote result. The first reflective call runs on the calling
   * thread and yields a RemoteProxy. Fetching that proxy's result is packaged into a Supplier,
   * which is handed with the application executor service to a static method that returns the
   * CompletableFuture.
   */
  public static CompletableFuture requestConsentAsync(@Nullable String hostId, RpcHost host, RpcContext context, Map options, long key) {
    try {
      // Invoked with host as receiver. The arguments are hostId (which may be null), a key derived
      // by XOR, the context and the options map.
      Object[] args = p.a(hostId, key ^ 0x65297b08a90cL, context, options);
      Method method = p.d(2410168577793337747L, key);
      RemoteProxy remote;
      try {
        remote = (RemoteProxy) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Supplier runs later, on a thread supplied through the executor. An exception inside it
      // is rethrown unchecked there, not from requestConsentAsync itself.
      Object[] asyncArgs = p.a((Supplier<RemoteResult>) () -> {
        try {
          // The lambda uses this fixed key rather than the outer key, so its lookup does not
          // depend on what the caller passed.
          long resultKey = 4814526500693L;
          Object[] resultArgs = p.d();
          Method resultMethod = p.d(5685486246869846613L, resultKey);
          Object result;
          try {
            // remote is captured from the enclosing call. It is assigned once inside the try
            // block, which makes it effectively final and lets the lambda use it.
            result = resultMethod.invoke(remote, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (RemoteResult) result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = p.d(2419423877743250654L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards to a static method with arguments in the order of scheduleConsentOnEdt's parameters.
   * useStateProxy is fixed to true, url to null, and prompt fills the message slot.
   * chainConsentStage builds the same shape with false and a url taken from the remote result.
   */
  public static CompletableFuture requestConsentWithDefaults(RpcHost host, RpcContext context, @NotNull @NlsSafe String prompt, Map options, long key) {
    try {
      long scheduleKey = key ^ 0x22d84e9fa100L;
      Object[] args = p.a(host, context, true, null, prompt, options, scheduleKey);
      Method method = p.d(-8187080099259554540L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates the future and posts all dialog work to the Swing event thread with invokeLater. It
   * then returns the still-incomplete future at once. This method never completes the future
   * itself; it passes the future to a ConsentCallback, so completion depends on that callback.
   */
  private static CompletableFuture scheduleConsentOnEdt(RpcHost host,
                                                        RpcContext context,
                                                        boolean useStateProxy,
                                                        @Nullable String url,
                                                        @NotNull @NlsSafe String message,
                                                        Map attributes,
                                                        long key) {
    CompletableFuture stateUpdates = new CompletableFuture<>();
    SwingUtilities.invokeLater(() -> {
      try {
        // Inside the posted task, every key is derived from this fixed value, not from the key
        // parameter.
        long edtKey = 140542286270910L;
        long callbackKey = edtKey ^ 0x4a8cefa3955fL;
        long callbackKeyHigh = callbackKey >>> 16;
        int callbackKeyLow = (int) (callbackKey << 48 >>> 48);
        long notifierKey = edtKey ^ 0x4fa2683e9dd7L;
        long dialogKey = edtKey ^ 0x1a704428a5cL;
        long dialogKeyHigh = dialogKey >>> 16;
        int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
        // A new RemoteStateProxy is built for each scheduled dialog. The callback registration and
        // the dialog step both use this same instance.
        RemoteStateProxy stateProxy = new RemoteStateProxy(host, context);
        // The callback gets stateUpdates and a split key. It is attached before the dialog step
        // runs, so the proxy already carries it when the dialog is created.
        Object[] notifierArgs = p.a(new ConsentCallback(callbackKeyHigh, stateUpdates, (char) callbackKeyLow), notifierKey);
        Method notifierMethod = p.d(-8013080808740530134L, edtKey);
        try {
          notifierMethod.invoke(stateProxy, notifierArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The arguments follow createAndShowConsentDialog(StateProxy, long, boolean, String,
        // String, char).
        Object[] dialogArgs = p.a(stateProxy, dialogKeyHigh, useStateProxy, url, message, (char) dialogKeyLow);
        Method dialogMethod = p.d(-7817135507856648131L, edtKey);
        try {
          dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        // Exceptions here are rethrown on the event thread, after scheduleConsentOnEdt has already
        // returned its future to the caller.
        throw sneakyThrow(thrown);
      }
    });
    return stateUpdates;
  }

  @NlsSafe
  private static String getAppVersionName() {
    // Reads the version name directly from ApplicationInfoImpl's shadow instance, without
    // reflection.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * When FlowFlags.get() is null, this returns true early whenever something the check needs is
   * missing: a null result, a null object obtained from it, or a null name. Only when all three
   * are present does it call a method on result with checkKey and return that boolean.
   */
  private static boolean isConsentNeeded(long key, RemoteResult result) {
    try {
      long checkKey = key ^ 0x63920785defL;
      String[] flags = FlowFlags.get();
      Object value = result;
      // Trace with flags null and a positive key. A no-argument call on result gives value, and
      // the next block checks value for null again. value is then fetched from result once more
      // and cast to ProductInfo, and a second no-argument call on it gives the name.
      if (flags == null) {
        if (value == null) {
          return true;
        }
        Object[] infoArgs = p.d();
        Method infoMethod = p.d(-802592548986086338L, key);
        try {
          value = infoMethod.invoke(result, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L) {
        if (flags == null) {
          if (value == null) {
            return true;
          }
          Object[] infoArgs = p.d();
          Method infoMethod = p.d(-802592548986086338L, key);
          try {
            value = infoMethod.invoke(result, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The cast requires the object obtained from result to be a ProductInfo.
        ProductInfo info = (ProductInfo) value;
        Object[] nameArgs = p.d();
        Method nameMethod = p.d(-600213772103620065L, key);
        try {
          value = nameMethod.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null name returns true without the final check, so absent product data counts as consent
      // needed.
      String name = (String) value;
      if (name == null) {
        return true;
      }
      Object[] checkArgs = p.a(checkKey);
      Method checkMethod = p.d(-802522522716136822L, key);
      boolean needed;
      try {
        // Unboxing the Boolean: a null return from the callee would throw NullPointerException at
        // this point.
        needed = (Boolean) checkMethod.invoke(result, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return needed;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up the consents matching the EAP feedback condition and walks them with an Iterator
   * obtained reflectively. A boolean call decides whether there is an element, and one more call
   * yields it. With flags null, an empty list gives null and otherwise the first element is
   * returned.
   */
  @Nullable
  static Consent findEapFeedbackConsent(long key, char keyLow) {
    try {
      // Rejoins the split key exactly as createAndShowConsentDialog does. Every lookup below uses
      // this full value.
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      String[] flags = FlowFlags.get();
      // getFirst() takes the consent list out of the value getConsents returns; only that list is
      // used.
      List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] iteratorArgs = p.d();
      Method iteratorMethod = p.d(9088443087383845318L, fullKey);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      Object[] hasNextArgs = flags;
      // A non-zero keyLow makes the flags check run here. With flags null, the arguments are
      // replaced before the boolean call.
      if (keyLow > '\0') {
        if (hasNextArgs != null) {
          return (Consent) value;
        }
        hasNextArgs = p.d();
      }
      Method hasNextMethod = p.d(9089723018149952630L, fullKey);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An empty list ends here with null, so callers must handle a missing consent.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = p.d();
      Method nextMethod = p.d(9089781209009680751L, fullKey);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // On this path only one element is read, so any later matching consents are ignored.
      return (Consent) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps host in a new RemoteStateProxy whose RpcContext is read through get(null) rather than
   * taken from a parameter. The proxy, a derived key, sessionInfo and productName then go to a
   * factory whose parameters match createConsentWrapper(StateProxy, long, SessionInfo, String).
   */
  private static DialogWrapper createConsentDialog(RpcHost host, SessionInfo sessionInfo, long key, @NotNull @NlsSafe String productName) {
    try {
      long wrapperKey = key ^ 0x6144422c87edL;
      Object[] args = p.a(new RemoteStateProxy(host,
                                               (RpcContext) p.c(5164967322356027121L, key).get(null)), wrapperKey, sessionInfo, productName);
      Method method = p.d(4917758338979232199L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Does not build the dialog itself. It passes a Supplier that constructs a ConsentDialog on
   * demand, and the argument order matches configureDialog(String, Supplier, long). Every dialog
   * the supplier makes uses the stateProxy, sessionInfo and productName captured here.
   */
  private static DialogWrapper createConsentWrapper(StateProxy stateProxy, long key, SessionInfo sessionInfo, @NotNull @NlsSafe String productName) {
    try {
      long configureKey = key ^ 0x8f7733740feL;
      Object[] args = p.a(productName,
                          (Supplier<DialogWrapper>) () -> new ConsentDialog(0xeb365302b26L ^ 0x31de55d0b3dbL, stateProxy, sessionInfo, productName),
                          configureKey);
      Method method = p.d(-4334895431580642089L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the same pattern as createConsentWrapper, but rejoins a split key first, and the
   * Supplier builds a PrivacyDialog around consent. productName serves both as the title argument
   * and as a constructor argument.
   */
  private static DialogWrapper createPrivacyDialog(long key, @NotNull @NlsSafe String productName, char keyLow, Consent consent) {
    try {
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      long configureKey = fullKey ^ 0x5cf5cf806d5eL;
      Object[] args = p.a(productName,
                          (Supplier<DialogWrapper>) () -> new PrivacyDialog(productName, 0x506fac9fb88fL ^ 0xef139a110e8L, consent),
                          configureKey);
      Method method = p.d(-1263524056039474825L, fullKey);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When FlowFlags.get() is null, obtains the dialog by a no-argument call on dialogSupplier. It
   * then applies a fixed setup: a 600 by 500 size, the theme background on both the content panel
   * and the root pane, no resizing, a localized title and a close listener. It returns the same
   * instance it configured.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String title, @NotNull Supplier dialogSupplier, long key) {
    try {
      String[] flags = FlowFlags.get();
      // Until the supplier is called, created holds the supplier itself. The cast below needs it
      // to have been replaced by a DialogWrapper.
      Object created = dialogSupplier;
      if (flags == null) {
        Object[] args = p.d();
        Method method = p.d(-9174986059445545318L, key);
        try {
          created = method.invoke(dialogSupplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) created;
      // The size is fixed, and setResizable(false) stops the user from changing it.
      dialog.setSize(600, 500);
      // JBColor.background() follows the current theme, so the panel and the root pane both get
      // the theme background rather than a fixed colour.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The bundle key comes from decodeString, and title is passed as the message parameter.
      // (int) key keeps the low 32 bits of key, which decodeString mixes into its slot and seed. A
      // cast such as (char) -28288 wraps to 65536 - 28288 = 37248 before the subtraction.
      dialog.setTitle(IdeBundle.message(decodeString(1924500810 - (char) -28288, 1924500810 - (char) -25189, (int) key),
                                        title));
      // CloseListener is attached to the dialog's window and is given the dialog itself.
      dialog.getWindow().addWindowListener(new CloseListener(dialog));
      return dialog;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a method on remote with a limit of 30000 milliseconds, that is 30 seconds, and casts
   * what it returns to RemoteResult. Any failure is rethrown unchecked.
   */
  private static RemoteResult getResultWithTimeout(RemoteProxy remote) {
    try {
      long key = 10686000270279L;
      Object[] args = p.a(30000L, TimeUnit.MILLISECONDS);
      Method method = p.d(760511662135435344L, key);
      Object result;
      try {
        result = method.invoke(remote, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (RemoteResult) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides for each remote result whether to show a dialog. With flags null, it asks a static
   * check whose arguments match isConsentNeeded(long, RemoteResult). If the check says yes, it
   * takes a url from proxies and schedules the dialog with useStateProxy false, in
   * scheduleConsentOnEdt's argument order. Otherwise proxies goes to another static call returning
   * a CompletableFuture, so either branch yields a stage.
   */
  private static CompletionStage chainConsentStage(RpcHost host,
                                                   RpcContext context,
                                                   String consentPolicy,
                                                   Map options,
                                                   RemoteResult proxies) {
    try {
      long key = 13175536452258L;
      long checkKey = key ^ 0x1b8799197445L;
      long scheduleKey = key ^ 0x7a6ff0d2aff9L;
      String[] flags = FlowFlags.get();
      if (flags == null) {
        Object[] checkArgs = p.a(checkKey, proxies);
        Method checkMethod = p.d(-9180294423986186321L, key);
        boolean needed;
        try {
          needed = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (needed) {
          Object[] urlArgs = p.d();
          Method urlMethod = p.d(-9180389876309902969L, key);
          Object url;
          try {
            url = urlMethod.invoke(proxies, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // consentPolicy fills the message slot, and url comes from the remote result rather than
          // from a parameter.
          Object[] scheduleArgs = p.a(host, context, false, url, consentPolicy, options, scheduleKey);
          Method scheduleMethod = p.d(-9180307802458166291L, key);
          try {
            return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when flags is non-null or when no consent is needed. proxies travels on as the
      // sole argument.
      Object[] completedArgs = p.a(proxies);
      Method completedMethod = p.d(-9180480500654256534L, key);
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
   * Filled once by the static block, in order. decodeString reads entries from here and leaves
   * them unchanged.
   */
  private static final String[] encodedStrings;
  /**
   * A cache parallel to encodedStrings: slot i holds the decoded form of entry i once decodeString
   * has computed it, and stays null until then.
   */
  private static final String[] decodedStrings;

  static {
    // Sized for 15 entries, matching decodedStrings. The loop fills the entries from two parts in
    // turn.
    String[] strings = new String[15];
    int index = 0;
    String data = "";
    int length = "".length();
    // key holds the length of the next chunk. The first chunk's length comes from this initial
    // value, and later ones from the character just after the previous chunk.
    char key = '\u0012';
    int pos = -1;
    int xorBase = 30;
    boolean lastPart = false;
    // Each pass cuts one chunk of key characters, unmasks it and stores it. pos is pre-incremented
    // so the chunk starts one character past pos.
    while (true) {
      pos++;
      String stringChunk = data.substring(pos, pos + key);
      char[] chars = stringChunk.toCharArray();
      int charIndex = 0;
      // every character is masked with the part's base value and a seven-step key
      do {
        int mask;
        // The mask is chosen by index mod 7, so the pattern repeats every seven characters; index
        // 8, for example, uses case 1.
        switch (charIndex % 7) {
          case 0:
            mask = 3;
            break;
          case 1:
            mask = 42;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 2;
            break;
          case 4:
            mask = 72;
            break;
          case 5:
            mask = 75;
            break;
          default:
            mask = 41;
            break;
        }
        // Each character is XORed with xorBase ^ mask. XOR is its own inverse, so this one step
        // both applies and removes the mask.
        chars[charIndex] = (char) (chars[charIndex] ^ (xorBase ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      // intern() stores the canonical String instance for each content, so equal entries are the
      // same object.
      strings[index++] = new String(chars).intern();
      // After the chunk, pos jumps past it. If pos still lies inside data, the character there
      // becomes the next chunk's length.
      if ((pos += key) < length) {
        key = data.charAt(pos);
        continue;
      }
      // lastPart marks the second part. When that part runs out the loop ends, so exactly two
      // parts are read.
      if (lastPart) {
        break;
      }
      // Switches to the second part, with its own starting length and base value.
      data = "";
      length = "".length();
      key = '\u0014';
      pos = -1;
      xorBase = 105;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * Computes a slot from id ^ offset ^ 0x7add, decodes that entry on first use and caches the
   * result. The slot must fall within the 15 array entries, or the array access throws.
   */
  private static String decodeString(int id, int rawInt, int offset) {
    int totalBits = id ^ offset ^ 0x7add;
    // Masking with 0xffff keeps the low 16 bits of the mixed value as the slot number.
    totalBits &= 0xffff;
    if (decodedStrings[totalBits] == null) {
      char[] chars = encodedStrings[totalBits].toCharArray();
      char firstChar = chars[0];
      int currentEncodingKey;
      // The low byte of the entry's first character picks one byte from this 256-case table. That
      // byte is subtracted from both starting keys below.
      switch (firstChar & 0xff) {
        case 0: {
          currentEncodingKey = 0xec;
          break;
        }
        case 1: {
          currentEncodingKey = 0xdc;
          break;
        }
        case 2: {
          currentEncodingKey = 0x22;
          break;
        }
        case 3: {
          currentEncodingKey = 0xc4;
          break;
        }
        case 4: {
          currentEncodingKey = 0xcf;
          break;
        }
        case 5: {
          currentEncodingKey = 0x75;
          break;
        }
        case 6: {
          currentEncodingKey = 0x47;
          break;
        }
        case 7: {
          currentEncodingKey = 0x60;
          break;
        }
        case 8: {
          currentEncodingKey = 0xfc;
          break;
        }
        case 9: {
          currentEncodingKey = 0x94;
          break;
        }
        case 10: {
          currentEncodingKey = 0x19;
          break;
        }
        case 11: {
          currentEncodingKey = 0xb2;
          break;
        }
        case 12: {
          currentEncodingKey = 0xd6;
          break;
        }
        case 13: {
          currentEncodingKey = 0x07;
          break;
        }
        case 14: {
          currentEncodingKey = 0x8b;
          break;
        }
        case 15: {
          currentEncodingKey = 0xad;
          break;
        }
        case 16: {
          currentEncodingKey = 0x96;
          break;
        }
        case 17: {
          currentEncodingKey = 0x0e;
          break;
        }
        case 18: {
          currentEncodingKey = 0x12;
          break;
        }
        case 19: {
          currentEncodingKey = 0x36;
          break;
        }
        case 20: {
          currentEncodingKey = 0xe3;
          break;
        }
        case 21: {
          currentEncodingKey = 0xd2;
          break;
        }
        case 22: {
          currentEncodingKey = 0x52;
          break;
        }
        case 23: {
          currentEncodingKey = 0xa8;
          break;
        }
        case 24: {
          currentEncodingKey = 0x45;
          break;
        }
        case 25: {
          currentEncodingKey = 0xf9;
          break;
        }
        case 26: {
          currentEncodingKey = 0x68;
          break;
        }
        case 27: {
          currentEncodingKey = 0x0d;
          break;
        }
        case 28: {
          currentEncodingKey = 0xc8;
          break;
        }
        case 29: {
          currentEncodingKey = 0x26;
          break;
        }
        case 30: {
          currentEncodingKey = 0x1c;
          break;
        }
        case 31: {
          currentEncodingKey = 0xd7;
          break;
        }
        case 32: {
          currentEncodingKey = 0x04;
          break;
        }
        case 33: {
          currentEncodingKey = 0x28;
          break;
        }
        case 34: {
          currentEncodingKey = 0xd5;
          break;
        }
        case 35: {
          currentEncodingKey = 0x8e;
          break;
        }
        case 36: {
          currentEncodingKey = 0xc0;
          break;
        }
        case 37: {
          currentEncodingKey = 0x41;
          break;
        }
        case 38: {
          currentEncodingKey = 0x0a;
          break;
        }
        case 39: {
          currentEncodingKey = 0x9a;
          break;
        }
        case 40: {
          currentEncodingKey = 0xea;
          break;
        }
        case 41: {
          currentEncodingKey = 0x11;
          break;
        }
        case 42: {
          currentEncodingKey = 0xe0;
          break;
        }
        case 43: {
          currentEncodingKey = 0xf2;
          break;
        }
        case 44: {
          currentEncodingKey = 0x1d;
          break;
        }
        case 45: {
          currentEncodingKey = 0xa9;
          break;
        }
        case 46: {
          currentEncodingKey = 0x33;
          break;
        }
        case 47: {
          currentEncodingKey = 0xfd;
          break;
        }
        case 48: {
          currentEncodingKey = 0xfa;
          break;
        }
        case 49: {
          currentEncodingKey = 0x89;
          break;
        }
        case 50: {
          currentEncodingKey = 0x78;
          break;
        }
        case 51: {
          currentEncodingKey = 0x63;
          break;
        }
        case 52: {
          currentEncodingKey = 0x98;
          break;
        }
        case 53: {
          currentEncodingKey = 0xa0;
          break;
        }
        case 54: {
          currentEncodingKey = 0x88;
          break;
        }
        case 55: {
          currentEncodingKey = 0x54;
          break;
        }
        case 56: {
          currentEncodingKey = 0xbc;
          break;
        }
        case 57: {
          currentEncodingKey = 0x2d;
          break;
        }
        case 58: {
          currentEncodingKey = 0x2b;
          break;
        }
        case 59: {
          currentEncodingKey = 0xeb;
          break;
        }
        case 60: {
          currentEncodingKey = 0xf6;
          break;
        }
        case 61: {
          currentEncodingKey = 0xd8;
          break;
        }
        case 62: {
          currentEncodingKey = 0x83;
          break;
        }
        case 63: {
          currentEncodingKey = 0x29;
          break;
        }
        case 64: {
          currentEncodingKey = 0xd4;
          break;
        }
        case 65: {
          currentEncodingKey = 0xe7;
          break;
        }
        case 66: {
          currentEncodingKey = 0x55;
          break;
        }
        case 67: {
          currentEncodingKey = 0xfe;
          break;
        }
        case 68: {
          currentEncodingKey = 0x8c;
          break;
        }
        case 69: {
          currentEncodingKey = 0x5d;
          break;
        }
        case 70: {
          currentEncodingKey = 0x9c;
          break;
        }
        case 71: {
          currentEncodingKey = 0x5e;
          break;
        }
        case 72: {
          currentEncodingKey = 0x86;
          break;
        }
        case 73: {
          currentEncodingKey = 0x82;
          break;
        }
        case 74: {
          currentEncodingKey = 0xc7;
          break;
        }
        case 75: {
          currentEncodingKey = 0x65;
          break;
        }
        case 76: {
          currentEncodingKey = 0xd0;
          break;
        }
        case 77: {
          currentEncodingKey = 0x37;
          break;
        }
        case 78: {
          currentEncodingKey = 0x2c;
          break;
        }
        case 79: {
          currentEncodingKey = 0xf4;
          break;
        }
        case 80: {
          currentEncodingKey = 0xb1;
          break;
        }
        case 81: {
          currentEncodingKey = 0x32;
          break;
        }
        case 82: {
          currentEncodingKey = 0x4a;
          break;
        }
        case 83: {
          currentEncodingKey = 0xde;
          break;
        }
        case 84: {
          currentEncodingKey = 0xe4;
          break;
        }
        case 85: {
          currentEncodingKey = 0x9d;
          break;
        }
        case 86: {
          currentEncodingKey = 0x59;
          break;
        }
        case 87: {
          currentEncodingKey = 0xcb;
          break;
        }
        case 88: {
          currentEncodingKey = 0xd1;
          break;
        }
        case 89: {
          currentEncodingKey = 0xf8;
          break;
        }
        case 90: {
          currentEncodingKey = 0x4c;
          break;
        }
        case 91: {
          currentEncodingKey = 0x5f;
          break;
        }
        case 92: {
          currentEncodingKey = 0x92;
          break;
        }
        case 93: {
          currentEncodingKey = 0x1a;
          break;
        }
        case 94: {
          currentEncodingKey = 0x3e;
          break;
        }
        case 95: {
          currentEncodingKey = 0x4b;
          break;
        }
        case 96: {
          currentEncodingKey = 0x16;
          break;
        }
        case 97: {
          currentEncodingKey = 0x02;
          break;
        }
        case 98: {
          currentEncodingKey = 0x39;
          break;
        }
        case 99: {
          currentEncodingKey = 0xbf;
          break;
        }
        case 100: {
          currentEncodingKey = 0xc9;
          break;
        }
        case 101: {
          currentEncodingKey = 0xfb;
          break;
        }
        case 102: {
          currentEncodingKey = 0xda;
          break;
        }
        case 103: {
          currentEncodingKey = 0x15;
          break;
        }
        case 104: {
          currentEncodingKey = 0x6f;
          break;
        }
        case 105: {
          currentEncodingKey = 0xb9;
          break;
        }
        case 106: {
          currentEncodingKey = 0x23;
          break;
        }
        case 107: {
          currentEncodingKey = 0xff;
          break;
        }
        case 108: {
          currentEncodingKey = 0x4d;
          break;
        }
        case 109: {
          currentEncodingKey = 0x00;
          break;
        }
        case 110: {
          currentEncodingKey = 0xbb;
          break;
        }
        case 111: {
          currentEncodingKey = 0xe9;
          break;
        }
        case 112: {
          currentEncodingKey = 0xa1;
          break;
        }
        case 113: {
          currentEncodingKey = 0xf0;
          break;
        }
        case 114: {
          currentEncodingKey = 0xbd;
          break;
        }
        case 115: {
          currentEncodingKey = 0x3f;
          break;
        }
        case 116: {
          currentEncodingKey = 0xf1;
          break;
        }
        case 117: {
          currentEncodingKey = 0xc1;
          break;
        }
        case 118: {
          currentEncodingKey = 0x7b;
          break;
        }
        case 119: {
          currentEncodingKey = 0x9b;
          break;
        }
        case 120: {
          currentEncodingKey = 0xc6;
          break;
        }
        case 121: {
          currentEncodingKey = 0x72;
          break;
        }
        case 122: {
          currentEncodingKey = 0x03;
          break;
        }
        case 123: {
          currentEncodingKey = 0x50;
          break;
        }
        case 124: {
          currentEncodingKey = 0xc2;
          break;
        }
        case 125: {
          currentEncodingKey = 0xb0;
          break;
        }
        case 126: {
          currentEncodingKey = 0x7e;
          break;
        }
        case 127: {
          currentEncodingKey = 0x51;
          break;
        }
        case 128: {
          currentEncodingKey = 0x90;
          break;
        }
        case 129: {
          currentEncodingKey = 0xcd;
          break;
        }
        case 130: {
          currentEncodingKey = 0x7f;
          break;
        }
        case 131: {
          currentEncodingKey = 0xb8;
          break;
        }
        case 132: {
          currentEncodingKey = 0x05;
          break;
        }
        case 133: {
          currentEncodingKey = 0x5b;
          break;
        }
        case 134: {
          currentEncodingKey = 0x66;
          break;
        }
        case 135: {
          currentEncodingKey = 0x24;
          break;
        }
        case 136: {
          currentEncodingKey = 0xba;
          break;
        }
        case 137: {
          currentEncodingKey = 0x30;
          break;
        }
        case 138: {
          currentEncodingKey = 0x08;
          break;
        }
        case 139: {
          currentEncodingKey = 0xa6;
          break;
        }
        case 140: {
          currentEncodingKey = 0xe6;
          break;
        }
        case 141: {
          currentEncodingKey = 0x48;
          break;
        }
        case 142: {
          currentEncodingKey = 0x0f;
          break;
        }
        case 143: {
          currentEncodingKey = 0x7d;
          break;
        }
        case 144: {
          currentEncodingKey = 0x56;
          break;
        }
        case 145: {
          currentEncodingKey = 0x4f;
          break;
        }
        case 146: {
          currentEncodingKey = 0x6d;
          break;
        }
        case 147: {
          currentEncodingKey = 0xac;
          break;
        }
        case 148: {
          currentEncodingKey = 0xb4;
          break;
        }
        case 149: {
          currentEncodingKey = 0xaf;
          break;
        }
        case 150: {
          currentEncodingKey = 0x3b;
          break;
        }
        case 151: {
          currentEncodingKey = 0x61;
          break;
        }
        case 152: {
          currentEncodingKey = 0x46;
          break;
        }
        case 153: {
          currentEncodingKey = 0xa2;
          break;
        }
        case 154: {
          currentEncodingKey = 0xaa;
          break;
        }
        case 155: {
          currentEncodingKey = 0x8a;
          break;
        }
        case 156: {
          currentEncodingKey = 0x01;
          break;
        }
        case 157: {
          currentEncodingKey = 0x42;
          break;
        }
        case 158: {
          currentEncodingKey = 0x35;
          break;
        }
        case 159: {
          currentEncodingKey = 0x8d;
          break;
        }
        case 160: {
          currentEncodingKey = 0x0c;
          break;
        }
        case 161: {
          currentEncodingKey = 0xdd;
          break;
        }
        case 162: {
          currentEncodingKey = 0x27;
          break;
        }
        case 163: {
          currentEncodingKey = 0xf7;
          break;
        }
        case 164: {
          currentEncodingKey = 0x69;
          break;
        }
        case 165: {
          currentEncodingKey = 0x5c;
          break;
        }
        case 166: {
          currentEncodingKey = 0xee;
          break;
        }
        case 167: {
          currentEncodingKey = 0xed;
          break;
        }
        case 168: {
          currentEncodingKey = 0xd9;
          break;
        }
        case 169: {
          currentEncodingKey = 0x1b;
          break;
        }
        case 170: {
          currentEncodingKey = 0xe5;
          break;
        }
        case 171: {
          currentEncodingKey = 0x64;
          break;
        }
        case 172: {
          currentEncodingKey = 0xc3;
          break;
        }
        case 173: {
          currentEncodingKey = 0x0b;
          break;
        }
        case 174: {
          currentEncodingKey = 0xab;
          break;
        }
        case 175: {
          currentEncodingKey = 0x84;
          break;
        }
        case 176: {
          currentEncodingKey = 0x2e;
          break;
        }
        case 177: {
          currentEncodingKey = 0x21;
          break;
        }
        case 178: {
          currentEncodingKey = 0xa4;
          break;
        }
        case 179: {
          currentEncodingKey = 0x13;
          break;
        }
        case 180: {
          currentEncodingKey = 0x57;
          break;
        }
        case 181: {
          currentEncodingKey = 0x79;
          break;
        }
        case 182: {
          currentEncodingKey = 0x73;
          break;
        }
        case 183: {
          currentEncodingKey = 0xa3;
          break;
        }
        case 184: {
          currentEncodingKey = 0x6b;
          break;
        }
        case 185: {
          currentEncodingKey = 0x1e;
          break;
        }
        case 186: {
          currentEncodingKey = 0x44;
          break;
        }
        case 187: {
          currentEncodingKey = 0x8f;
          break;
        }
        case 188: {
          currentEncodingKey = 0x1f;
          break;
        }
        case 189: {
          currentEncodingKey = 0x2a;
          break;
        }
        case 190: {
          currentEncodingKey = 0x6c;
          break;
        }
        case 191: {
          currentEncodingKey = 0xca;
          break;
        }
        case 192: {
          currentEncodingKey = 0xce;
          break;
        }
        case 193: {
          currentEncodingKey = 0x17;
          break;
        }
        case 194: {
          currentEncodingKey = 0x80;
          break;
        }
        case 195: {
          currentEncodingKey = 0xa7;
          break;
        }
        case 196: {
          currentEncodingKey = 0xef;
          break;
        }
        case 197: {
          currentEncodingKey = 0x85;
          break;
        }
        case 198: {
          currentEncodingKey = 0xbe;
          break;
        }
        case 199: {
          currentEncodingKey = 0xb5;
          break;
        }
        case 200: {
          currentEncodingKey = 0x67;
          break;
        }
        case 201: {
          currentEncodingKey = 0x7a;
          break;
        }
        case 202: {
          currentEncodingKey = 0x14;
          break;
        }
        case 203: {
          currentEncodingKey = 0xb6;
          break;
        }
        case 204: {
          currentEncodingKey = 0xcc;
          break;
        }
        case 205: {
          currentEncodingKey = 0xf5;
          break;
        }
        case 206: {
          currentEncodingKey = 0x09;
          break;
        }
        case 207: {
          currentEncodingKey = 0xae;
          break;
        }
        case 208: {
          currentEncodingKey = 0x6a;
          break;
        }
        case 209: {
          currentEncodingKey = 0x99;
          break;
        }
        case 210: {
          currentEncodingKey = 0xe8;
          break;
        }
        case 211: {
          currentEncodingKey = 0x76;
          break;
        }
        case 212: {
          currentEncodingKey = 0xd3;
          break;
        }
        case 213: {
          currentEncodingKey = 0x77;
          break;
        }
        case 214: {
          currentEncodingKey = 0x97;
          break;
        }
        case 215: {
          currentEncodingKey = 0x25;
          break;
        }
        case 216: {
          currentEncodingKey = 0x93;
          break;
        }
        case 217: {
          currentEncodingKey = 0x10;
          break;
        }
        case 218: {
          currentEncodingKey = 0x38;
          break;
        }
        case 219: {
          currentEncodingKey = 0x81;
          break;
        }
        case 220: {
          currentEncodingKey = 0x43;
          break;
        }
        case 221: {
          currentEncodingKey = 0x3c;
          break;
        }
        case 222: {
          currentEncodingKey = 0x2f;
          break;
        }
        case 223: {
          currentEncodingKey = 0xc5;
          break;
        }
        case 224: {
          currentEncodingKey = 0xe2;
          break;
        }
        case 225: {
          currentEncodingKey = 0x7c;
          break;
        }
        case 226: {
          currentEncodingKey = 0xa5;
          break;
        }
        case 227: {
          currentEncodingKey = 0x53;
          break;
        }
        case 228: {
          currentEncodingKey = 0xdb;
          break;
        }
        case 229: {
          currentEncodingKey = 0x31;
          break;
        }
        case 230: {
          currentEncodingKey = 0xb7;
          break;
        }
        case 231: {
          currentEncodingKey = 0x9e;
          break;
        }
        case 232: {
          currentEncodingKey = 0x4e;
          break;
        }
        case 233: {
          currentEncodingKey = 0x3d;
          break;
        }
        case 234: {
          currentEncodingKey = 0x5a;
          break;
        }
        case 235: {
          currentEncodingKey = 0x6e;
          break;
        }
        case 236: {
          currentEncodingKey = 0x18;
          break;
        }
        case 237: {
          currentEncodingKey = 0x70;
          break;
        }
        case 238: {
          currentEncodingKey = 0x74;
          break;
        }
        case 239: {
          currentEncodingKey = 0x49;
          break;
        }
        case 240: {
          currentEncodingKey = 0x95;
          break;
        }
        case 241: {
          currentEncodingKey = 0xe1;
          break;
        }
        case 242: {
          currentEncodingKey = 0x40;
          break;
        }
        case 243: {
          currentEncodingKey = 0xf3;
          break;
        }
        case 244: {
          currentEncodingKey = 0x3a;
          break;
        }
        case 245: {
          currentEncodingKey = 0x20;
          break;
        }
        case 246: {
          currentEncodingKey = 0x58;
          break;
        }
        case 247: {
          currentEncodingKey = 0x91;
          break;
        }
        case 248: {
          currentEncodingKey = 0x9f;
          break;
        }
        case 249: {
          currentEncodingKey = 0x71;
          break;
        }
        case 250: {
          currentEncodingKey = 0x87;
          break;
        }
        case 251: {
          currentEncodingKey = 0x06;
          break;
        }
        case 252: {
          currentEncodingKey = 0xb3;
          break;
        }
        case 253: {
          currentEncodingKey = 0xdf;
          break;
        }
        case 254: {
          currentEncodingKey = 0x34;
          break;
        }
        // default covers 255, the one low-byte value not listed, since firstChar & 0xff always
        // lies in 0..255.
        default: {
          currentEncodingKey = 0x62;
          break;
        }
      }
      // seed mixes rawInt with offset. Its low byte starts the even-position key and its second
      // byte the odd-position key, each minus the table value and wrapped into 0..255. Example: a
      // low byte of 0x10 with table value 0x22 gives 16 - 34 = -18, and adding 256 gives 238.
      int seed = rawInt ^ offset;
      int evenKey = (seed & 0xff) - currentEncodingKey;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((seed & 0xffff) >>> 8) - currentEncodingKey;
      if (oddKey < 0) oddKey += 256;
      // even and odd positions each use their own rolling key, fed back from the decoded character
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= evenKey;
          // The shifts, masked to 8 bits, rotate the key right by three; 0x01 becomes 0x20.
          // Because each step mixes in the character just produced, characters must be processed
          // strictly in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching the interned result means later calls for the same slot return without decoding
      // again.
      decodedStrings[totalBits] = new String(chars).intern();
    }
    return decodedStrings[totalBits];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so no check happens and the original throwable, checked
    // or not, propagates unchanged.
    throw (T) thrown;
  }
}
