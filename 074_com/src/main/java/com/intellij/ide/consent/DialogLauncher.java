/*
 * Shows consent and client dialogs by passing every step through a Method returned by s.d for a
 * fixed constant and a seed, then invoking it reflectively. Public entry points take a seed, or
 * build one from a short, short and int triple, and XOR it with per-call constants to get the keys
 * handed on to the next call. Private builders wrap dialog construction in a Supplier, and
 * configureDialog applies a shared size, look and title. Each reflective failure is unwrapped from
 * InvocationTargetException and rethrown unchanged through rethrow. Strings are decoded once from
 * a table filled in the static initializer and then cached.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.remote.AccessToken;
import com.intellij.ide.remote.ClientConfig;
import com.intellij.ide.remote.ClientHandle;
import com.intellij.ide.remote.UserIdentityBridge;
import com.intellij.ide.thinclient.session.SessionDescriptor;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.jetbrains.codeWithMe.model.s;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Launches the consent and client dialogs. Most calls are resolved reflectively from lookup keys.
 */
public final class DialogLauncher {
  /**
   * Makes two reflective calls through static methods: the first gets its arguments from s.a,
   * given a key derived from the seed, the bridge, the value read through s.c(...).get(null) and
   * the message; the second invokes the method from s.d with those arguments and ignores its
   * result.
   */
  public static void notifyBridge(UserIdentityBridge bridge, @NotNull @NlsSafe String handlerMessage, long seed) {
    try {
      // The seed is never passed on as is; each call site XORs it with its own constant, so the
      // same seed gives a different key to every callee.
      long disambiguatedKey = seed ^ 0x4c77fa450088L;
      Object[] args = s.a(disambiguatedKey, bridge, s.c(5640189959101020741L, seed).get(null), handlerMessage);
      Method method = s.d(5640113116819992684L, seed);
      try {
        // A null receiver means the resolved method must be static, or invoke fails.
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Throwing the target exception means callers see the callee's own failure, not the
        // reflective wrapper around it.
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      // rethrow never returns; the outer throw only satisfies the compiler's flow analysis, and
      // the original throwable, checked or not, propagates unchanged.
      throw rethrow(error);
    }
  }
  
  /**
   * Looks up a Consent reflectively from three parts of a seed-derived key, optionally turns it
   * into a dialog, hides the splash screen and shows the dialog modally.
   */
  public static void showConsentNotice(@NotNull @NlsSafe String id, long seed) {
    try {
      long disambiguatedNotificationKey = seed ^ 0x9776b1021aeL;
      // Takes bits 48 to 63 of the key.
      int keyHigh = (int) (disambiguatedNotificationKey >>> 48);
      // Shifting left 16 and then right 48 without sign extension keeps bits 32 to 47.
      int keyMiddle = (int) (disambiguatedNotificationKey << 16 >>> 48);
      // Keeps the low 32 bits. This split reverses the packing in runBridgeAction and findConsent:
      // a key of 0x0001000200000003 gives keyHigh 1, keyMiddle 2 and keyLow 3.
      int keyLow = (int) (disambiguatedNotificationKey << 32 >>> 32);
      long disambiguatedDialogKey = seed ^ 0x385b8284b7ccL;
      // The casts to short drop nothing, because each part already fits in 16 bits, though a value
      // of 0x8000 or higher turns negative.
      Object[] consentArgs = s.a((short) keyHigh, (short) keyMiddle, keyLow);
      Method consentMethod = s.d(6413633413222612312L, seed);
      Consent consent;
      try {
        consent = (Consent) consentMethod.invoke(null, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // Only a positive seed goes on to build a dialog from the consent; with a seed of zero or
      // less, the consent object itself is cast to DialogWrapper below.
      if (seed > 0L) {
        // No consent found means there is nothing to ask, so nothing is shown and the splash stays
        // as it is.
        if (dialog == null) {
          return;
        }
        Object[] dialogArgs = s.a(id, disambiguatedDialogKey, consent);
        Method dialogMethod = s.d(6413583585149955586L, seed);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden before the modal show, which blocks until the dialog closes, so the
      // dialog is not hidden behind it.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Packs the three parts into a seed, reads a value from a no-argument static call, then passes
   * the bridge, the request and that value to a second static call.
   */
  public static void runBridgeAction(short magic, short modelVersion, UserIdentityBridge bridge, int modelSerial, ClientRequest request) {
    try {
      // magic fills bits 48 to 63, modelVersion bits 32 to 47 and modelSerial bits 0 to 31; the
      // shift pairs clear the sign extension of negative values. Example: magic 1, modelVersion 2,
      // modelSerial 3 give 0x0001000200000003, and modelVersion -1 still only fills
      // 0x0000FFFF00000000.
      long seed = (long) magic << 48 | (long) modelVersion << 48 >>> 16 | (long) modelSerial << 32 >>> 32;
      long disambiguatedKey = seed ^ 0x788f4eb118e1L;
      Object[] valueArgs = s.c();
      Method valueMethod = s.d(6206314591864759138L, seed);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value from the first call is passed as the last argument, so the two calls must keep
      // this order.
      Object[] actionArgs = s.a(disambiguatedKey, bridge, request, value);
      Method actionMethod = s.d(6209478757848688645L, seed);
      try {
        actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Builds a DialogWrapper through one static call with the bridge, a derived key, the request and
   * the title, then hides the splash and shows it.
   */
  public static void showDialogFor(long seed, UserIdentityBridge bridge, ClientRequest request, @NotNull @NlsSafe String title) {
    try {
      long disambiguatedKey = seed ^ 0x735e15c0873bL;
      Object[] args = s.a(bridge, disambiguatedKey, request, title);
      Method method = s.d(5678962245396437287L, seed);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The dialog is created before the splash is hidden, so a failure in construction leaves the
      // splash in place.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Like runBridgeAction, gets a value from a no-argument static call first and passes it, with
   * the owner, the flag, the nullable key and a derived key, to a second static call.
   */
  public static void invokeAndCheck(ConsentOwner owner, boolean flag, long seed, @Nullable String key) {
    try {
      long disambiguatedKey = seed ^ 0x43276c22deeaL;
      Object[] valueArgs = s.c();
      Method valueMethod = s.d(-3943711827956614138L, seed);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // key may be null and is passed on as it is; this method never checks it.
      Object[] args = s.a(owner, flag, key, value, disambiguatedKey);
      Method method = s.d(-3942256517892404333L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Builds a dialog for the owner, then invokes a method on the owner itself with the flag and
   * key, and shows the dialog only after that call returns.
   */
  public static void showUserDialog(ConsentOwner owner, boolean flag, @Nullable String key, @NotNull @NlsSafe String message, long seed) {
    try {
      long disambiguatedKey1 = seed ^ 0x630ee095a3ffL;
      long disambiguatedKey2 = seed ^ 0x34472b81f906L;
      // The second argument is read through s.c(...).get(null) each time this runs, so a change to
      // that value is seen by the next dialog.
      Object[] dialogArgs = s.a(owner, s.c(1702736570846598738L, seed).get(null), disambiguatedKey1, message);
      Method dialogMethod = s.d(1703687443555019178L, seed);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This uses a second derived key; the two keys come from different constants and are not
      // interchangeable.
      Object[] ownerArgs = s.a(flag, key, disambiguatedKey2);
      Method ownerMethod = s.d(1702654646625606656L, seed);
      try {
        // Here the owner is the receiver, so the resolved method must be an instance method of the
        // owner's type.
        ownerMethod.invoke(owner, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This show is modal and does not hide the splash first, unlike showConsentNotice and
      // showDialogFor.
      dialog.show();
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Returns a new future at once and does the work later on the Swing event thread; this method
   * never completes the future itself.
   */
  private static CompletableFuture startAsyncTask(UserIdentityBridge bridge, ClientConfig config, long disambiguatorKey, boolean flag, @Nullable @NlsSafe String text, @NotNull @NlsSafe String windowTitle) {
    CompletableFuture future = new CompletableFuture<>();
    // invokeLater queues the lambda, so the proxy is created and started on the event dispatch
    // thread after this method has returned.
    SwingUtilities.invokeLater(() -> {
      try {
        // The lambda uses its own fixed seed, not one from the caller, so its three keys are the
        // same on every run.
        long lambdaSeed = 74897499713194L;
        long disambiguatedFutureKey = lambdaSeed ^ 0x66c966421a4fL;
        long disambiguatedProxyKey = lambdaSeed ^ 0x5825e857c230L;
        long disambiguatedLauncherKey = lambdaSeed ^ 0xa3ab37978cdL;
        ThinClientProxy proxy = new ThinClientProxy(bridge, config);
        // The future is wrapped in a FutureCompleter and handed to the proxy's start call; whether
        // and when it completes rests on that object.
        Object[] startArgs = s.a(new FutureCompleter(future, disambiguatedFutureKey), disambiguatedProxyKey);
        Method startMethod = s.d(8029201438554881476L, lambdaSeed);
        try {
          startMethod.invoke(proxy, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The flag, the text and the window title are only used in this second static call, after
        // the proxy has been started.
        Object[] showArgs = s.a(proxy, flag, text, windowTitle, disambiguatedLauncherKey);
        Method showMethod = s.d(8029077596053810612L, lambdaSeed);
        try {
          showMethod.invoke(null, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable error) {
        // A failure here is thrown on the event thread; it does not complete the returned future
        // exceptionally.
        throw rethrow(error);
      }
    });
    return future;
  }
  
  @NlsSafe
  private static String getAppVersion() {
    // Reads the version name from the application info shadow instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }
  
  /**
   * Decides through reflective calls on the handle whether something is enabled, and returns true
   * early whenever a step gives null.
   */
  private static boolean isEnabled(long seed, ClientHandle handle) {
    try {
      long disambiguatedKey1 = seed ^ 0x30079fc6aaa0L;
      long disambiguatedKey2 = seed ^ 0x7f503f6083f5L;
      // A null result from getTypes is what lets the session lookup steps run; with non-null types
      // the handle itself is used as the value below.
      ThinClientLineBreakpointType[] types = BreakpointTypeHolder.getTypes();
      Object value = handle;
      // A null handle with no types gives true at once, before any call is made on it.
      if (types == null) {
        if (value == null) {
          return true;
        }
        Object[] sessionArgs = s.c();
        Method sessionMethod = s.d(-3593485213780355499L, seed);
        try {
          value = sessionMethod.invoke(handle, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a zero seed the descriptor step is skipped and the check runs without arguments
      boolean describe = true;
      // This is reached with types null and a non-negative seed; a null session value then also
      // counts as enabled.
      if (seed >= 0L && types == null) {
        if (value == null) {
          return true;
        }
        if (seed <= 0L) {
          describe = false;
        } else {
          // For a positive seed the session method is called a second time on the handle, and its
          // result replaces value.
          Object[] sessionArgs = s.c();
          Method sessionMethod = s.d(-3593485213780355499L, seed);
          try {
            value = sessionMethod.invoke(handle, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Staying null only when describe is false, so the final check is invoked with no arguments.
      Object[] checkArgs = null;
      if (describe) {
        if (seed >= 0L) {
          // For a non-negative seed, value must be a SessionDescriptor here, or the cast throws
          // ClassCastException.
          SessionDescriptor descriptor = (SessionDescriptor) value;
          Object[] describeArgs = s.a(disambiguatedKey1);
          Method describeMethod = s.d(-3548489705239100758L, seed);
          try {
            value = describeMethod.invoke(descriptor, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A null description means enabled, without asking the handle.
        String text = (String) value;
        if (text == null) {
          return true;
        }
        checkArgs = s.a(disambiguatedKey2);
      }
      Method checkMethod = s.d(-3593564296582425272L, seed);
      try {
        // The result is unboxed from Boolean, so a null return from the check would throw
        // NullPointerException.
        return (Boolean) checkMethod.invoke(handle, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Returns the first consent from the EAP feedback consent list, walking an iterator through
   * reflective calls, or null when the list is empty.
   */
  @Nullable
  static Consent findConsent(short magic, short modelVersion, int modelSerial) {
    try {
      // Same packing as runBridgeAction, so the three parts rebuild the seed split in
      // showConsentNotice.
      long seed = (long) magic << 48 | (long) modelVersion << 48 >>> 16 | (long) modelSerial << 32 >>> 32;
      ThinClientLineBreakpointType[] types = BreakpointTypeHolder.getTypes();
      // getConsents yields a pair, and only its first part, the list of consents, is used.
      List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] iteratorArgs = s.c();
      Method iteratorMethod = s.d(8682281026828516259L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      Object[] hasNextArgs = types;
      // With a non-negative magic and no types, hasNext gets its arguments from s.c; with a
      // negative magic the types array itself is passed as its arguments.
      if (magic >= 0) {
        if (hasNextArgs != null) {
          return (Consent) value;
        }
        hasNextArgs = s.c();
      }
      Method hasNextMethod = s.d(8675880296846054623L, seed);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An empty list returns null, which callers such as showConsentNotice treat as nothing to
      // show.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = s.c();
      // next is called at most once, so only the first consent is ever returned.
      Method nextMethod = s.d(8675780194596040073L, seed);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Wraps the bridge and a config read through s.c(...).get(null) in a new ThinClientProxy, and
   * passes it with the request, a derived key and the title to a static factory.
   */
  private static DialogWrapper createDialog(UserIdentityBridge bridge, long disambiguatorKey, ClientRequest request, @NotNull @NlsSafe String title) {
    try {
      long disambiguatedKey = disambiguatorKey ^ 0x773945897dabL;
      // Each call creates its own proxy, so two dialogs never share one.
      Object[] args = s.a(new ThinClientProxy(bridge,
                                              (ClientConfig) s.c(-3942871990388251048L, disambiguatorKey).get(null)),
                          request,
                          disambiguatedKey,
                          title);
      Method method = s.d(-3895434991122827266L, disambiguatorKey);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Hands the title and a Supplier that builds a UserDialog to a static call, which returns the
   * finished dialog.
   */
  private static DialogWrapper buildUserDialog(ConsentOwner owner, ClientRequest request, long disambiguatorKey, @NotNull @NlsSafe String title) {
    try {
      long disambiguatedKey = disambiguatorKey ^ 0x3eb3fb3810b5L;
      // The Supplier puts off building the UserDialog until it is called, so the callee decides
      // when the dialog is built; the XOR of two literals is a compile-time constant.
      Object[] args = s.a(title,
                          (Supplier<DialogWrapper>) () -> new UserDialog(owner, request, title, 0x40dd6e3873ccL ^ 0x20e48e4f13f2L),
                          disambiguatedKey);
      Method method = s.d(-5449367213241893628L, disambiguatorKey);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Does the same as buildUserDialog for a ConsentDialog, which captures id and consent when the
   * Supplier runs.
   */
  private static DialogWrapper buildConsentDialog(@NotNull @NlsSafe String id, long disambiguatorKey, Consent consent) {
    try {
      long disambiguatedKey = disambiguatorKey ^ 0x6b12e71c4a26L;
      Object[] args = s.a(id,
                          (Supplier<DialogWrapper>) () -> new ConsentDialog(id, 0x6a177643bd43L ^ 0x22f3ddde5167L, consent),
                          disambiguatedKey);
      Method method = s.d(-1239439028925093993L, disambiguatorKey);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Gets a dialog from the Supplier and applies the shared window setup: a 600 by 500 size, the
   * theme background, a fixed size, a localized title and a close listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String title, @NotNull Supplier constructor, long disambiguatorKey) {
    try {
      ThinClientLineBreakpointType[] types = BreakpointTypeHolder.getTypes();
      Object value = constructor;
      // When getTypes gives null, a method is invoked on the Supplier and its result is used;
      // otherwise the Supplier object itself is cast to DialogWrapper.
      if (types == null) {
        Object[] args = s.c();
        Method method = s.d(-6583440248425436977L, disambiguatorKey);
        try {
          value = method.invoke(constructor, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper result = (DialogWrapper) value;
      result.setSize(600, 500);
      // Both the content panel and the root pane take the theme background, so no other color
      // shows at the edges.
      result.getContentPanel().setBackground(JBColor.background());
      result.getRootPane().setBackground(JBColor.background());
      result.setResizable(false);
      // The bundle key comes from decodeString, and title fills the message's parameter; the cast
      // keeps only the low 32 bits of the key.
      result.setTitle(IdeBundle.message(decodeString(972408330 + 15673, -972408330 + -(char) -25627, (int) disambiguatorKey),
                                        title));
      // The listener gets the dialog itself, so it can act on that dialog when window events
      // arrive.
      result.getWindow().addWindowListener(new WindowCloser(result));
      return result;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Invokes a method on the token with 30000 and TimeUnit.MILLISECONDS, a 30-second bound, and
   * casts its result to ClientHandle.
   */
  private static ClientHandle awaitResult(AccessToken token) {
    try {
      long seed = 90046957477902L;
      Object[] args = s.a(30000L, TimeUnit.MILLISECONDS);
      Method method = s.d(-2194982871108807415L, seed);
      Object result;
      try {
        result = method.invoke(token, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ClientHandle) result;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  /**
   * Picks one of two ways to start, based on the handle, and returns the CompletableFuture that
   * path gives.
   */
  private static CompletionStage startAsync(UserIdentityBridge bridge, ClientConfig config, String url, ClientHandle handle) {
    try {
      long seed = 86201174689553L;
      // Three keys from one fixed seed, used in turn by the match check, the value lookup and the
      // task start.
      long disambiguatedKeyA = seed ^ 0x877c11b48f4L;
      long disambiguatedKeyB = seed ^ 0x6b6aec7f433dL;
      long disambiguatedKeyC = seed ^ 0x64a95b9105b0L;
      ThinClientLineBreakpointType[] types = BreakpointTypeHolder.getTypes();
      // With non-null types the match check is skipped and the fallback path below always runs.
      if (types == null) {
        Object[] matchArgs = s.a(disambiguatedKeyA, handle);
        Method matchMethod = s.d(-8730928862335953866L, seed);
        boolean matching;
        try {
          matching = (Boolean) matchMethod.invoke(null, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // On a match the argument order of bridge, config, key, false, value and url is the same
        // as the parameter order of startAsyncTask, with the handle's value as the nullable text
        // and url as the window title.
        if (matching) {
          Object[] valueArgs = s.a(disambiguatedKeyB);
          Method valueMethod = s.d(-8730842961035664671L, seed);
          Object value;
          try {
            value = valueMethod.invoke(handle, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] taskArgs = s.a(bridge, config, disambiguatedKeyC, false, value, url);
          Method taskMethod = s.d(-8731271793417707895L, seed);
          try {
            return (CompletableFuture) taskMethod.invoke(null, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The fallback gets only the handle, with no key, bridge or config.
      Object[] args = s.a(handle);
      Method method = s.d(-8731338314068265161L, seed);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  
  // Decodes an entry of the string table with the given keys and caches it
  private static String decodeString(int modelVersionMask, int modelSerialMask, int modelSerialAux) {
    // Index is the XOR of the first and third arguments and a fixed mask.
    int key = (modelVersionMask ^ modelSerialAux ^ 0xffffa66e);
    // Only the low 16 bits are kept, so any index from 0 to 65535 is possible, but only indices
    // below 15 refer to table entries; a larger one throws ArrayIndexOutOfBoundsException.
    key = key & 0xFFFF;
    // Each entry is decoded at most once; later calls with the same index return the cached
    // string.
    if(decodedCache[key] == null) {
      int sh;
      char[] chars = decodedStrings[key].toCharArray();
      // The low byte of the entry's first character picks a shift amount from a fixed table.
      switch(((int)chars[0]) & 0xFF) {
        case 0: sh = 70; break;
        case 1: sh = 139; break;
        case 2: sh = 77; break;
        case 3: sh = 94; break;
        case 4: sh = 48; break;
        case 5: sh = 196; break;
        case 6: sh = 213; break;
        case 7: sh = 23; break;
        case 8: sh = 1; break;
        case 9: sh = 187; break;
        case 10: sh = 118; break;
        case 11: sh = 131; break;
        case 12: sh = 113; break;
        case 13: sh = 108; break;
        case 14: sh = 30; break;
        case 15: sh = 98; break;
        case 16: sh = 171; break;
        case 17: sh = 3; break;
        case 18: sh = 52; break;
        case 19: sh = 130; break;
        case 20: sh = 132; break;
        case 21: sh = 195; break;
        case 22: sh = 232; break;
        case 23: sh = 143; break;
        case 24: sh = 57; break;
        case 25: sh = 54; break;
        case 26: sh = 177; break;
        case 27: sh = 8; break;
        case 28: sh = 167; break;
        case 29: sh = 81; break;
        case 30: sh = 27; break;
        case 31: sh = 157; break;
        case 32: sh = 43; break;
        case 33: sh = 226; break;
        case 34: sh = 141; break;
        case 35: sh = 21; break;
        case 36: sh = 7; break;
        case 37: sh = 204; break;
        case 38: sh = 160; break;
        case 39: sh = 191; break;
        case 40: sh = 11; break;
        case 41: sh = 75; break;
        case 42: sh = 215; break;
        case 43: sh = 246; break;
        case 44: sh = 150; break;
        case 45: sh = 47; break;
        case 46: sh = 85; break;
        case 47: sh = 93; break;
        case 48: sh = 189; break;
        case 49: sh = 231; break;
        case 50: sh = 109; break;
        case 51: sh = 31; break;
        case 52: sh = 174; break;
        case 53: sh = 183; break;
        case 54: sh = 123; break;
        case 55: sh = 147; break;
        case 56: sh = 192; break;
        case 57: sh = 89; break;
        case 58: sh = 165; break;
        case 59: sh = 138; break;
        case 60: sh = 216; break;
        case 61: sh = 50; break;
        case 62: sh = 114; break;
        case 63: sh = 88; break;
        case 64: sh = 119; break;
        case 65: sh = 18; break;
        case 66: sh = 197; break;
        case 67: sh = 67; break;
        case 68: sh = 159; break;
        case 69: sh = 220; break;
        case 70: sh = 38; break;
        case 71: sh = 13; break;
        case 72: sh = 36; break;
        case 73: sh = 208; break;
        case 74: sh = 100; break;
        case 75: sh = 190; break;
        case 76: sh = 117; break;
        case 77: sh = 194; break;
        case 78: sh = 69; break;
        case 79: sh = 217; break;
        case 80: sh = 158; break;
        case 81: sh = 45; break;
        case 82: sh = 198; break;
        case 83: sh = 58; break;
        case 84: sh = 163; break;
        case 85: sh = 129; break;
        case 86: sh = 214; break;
        case 87: sh = 19; break;
        case 88: sh = 135; break;
        case 89: sh = 181; break;
        case 90: sh = 178; break;
        case 91: sh = 97; break;
        case 92: sh = 112; break;
        case 93: sh = 73; break;
        case 94: sh = 240; break;
        case 95: sh = 184; break;
        case 96: sh = 63; break;
        case 97: sh = 212; break;
        case 98: sh = 80; break;
        case 99: sh = 235; break;
        case 100: sh = 211; break;
        case 101: sh = 242; break;
        case 102: sh = 151; break;
        case 103: sh = 134; break;
        case 104: sh = 145; break;
        case 105: sh = 193; break;
        case 106: sh = 20; break;
        case 107: sh = 161; break;
        case 108: sh = 15; break;
        case 109: sh = 153; break;
        case 110: sh = 17; break;
        case 111: sh = 29; break;
        case 112: sh = 59; break;
        case 113: sh = 44; break;
        case 114: sh = 55; break;
        case 115: sh = 136; break;
        case 116: sh = 128; break;
        case 117: sh = 168; break;
        case 118: sh = 28; break;
        case 119: sh = 33; break;
        case 120: sh = 65; break;
        case 121: sh = 227; break;
        case 122: sh = 137; break;
        case 123: sh = 169; break;
        case 124: sh = 202; break;
        case 125: sh = 248; break;
        case 126: sh = 229; break;
        case 127: sh = 35; break;
        case 128: sh = 219; break;
        case 129: sh = 90; break;
        case 130: sh = 210; break;
        case 131: sh = 146; break;
        case 132: sh = 155; break;
        case 133: sh = 110; break;
        case 134: sh = 250; break;
        case 135: sh = 6; break;
        case 136: sh = 162; break;
        case 137: sh = 60; break;
        case 138: sh = 87; break;
        case 139: sh = 99; break;
        case 140: sh = 233; break;
        case 141: sh = 249; break;
        case 142: sh = 0; break;
        case 143: sh = 83; break;
        case 144: sh = 173; break;
        case 145: sh = 149; break;
        case 146: sh = 243; break;
        case 147: sh = 148; break;
        case 148: sh = 40; break;
        case 149: sh = 255; break;
        case 150: sh = 39; break;
        case 151: sh = 95; break;
        case 152: sh = 9; break;
        case 153: sh = 133; break;
        case 154: sh = 209; break;
        case 155: sh = 205; break;
        case 156: sh = 107; break;
        case 157: sh = 71; break;
        case 158: sh = 172; break;
        case 159: sh = 200; break;
        case 160: sh = 22; break;
        case 161: sh = 176; break;
        case 162: sh = 46; break;
        case 163: sh = 253; break;
        case 164: sh = 228; break;
        case 165: sh = 79; break;
        case 166: sh = 122; break;
        case 167: sh = 116; break;
        case 168: sh = 170; break;
        case 169: sh = 26; break;
        case 170: sh = 182; break;
        case 171: sh = 78; break;
        case 172: sh = 91; break;
        case 173: sh = 238; break;
        case 174: sh = 115; break;
        case 175: sh = 106; break;
        case 176: sh = 10; break;
        case 177: sh = 142; break;
        case 178: sh = 86; break;
        case 179: sh = 185; break;
        case 180: sh = 218; break;
        case 181: sh = 225; break;
        case 182: sh = 186; break;
        case 183: sh = 188; break;
        case 184: sh = 244; break;
        case 185: sh = 12; break;
        case 186: sh = 62; break;
        case 187: sh = 152; break;
        case 188: sh = 49; break;
        case 189: sh = 56; break;
        case 190: sh = 207; break;
        case 191: sh = 105; break;
        case 192: sh = 74; break;
        case 193: sh = 104; break;
        case 194: sh = 156; break;
        case 195: sh = 252; break;
        case 196: sh = 127; break;
        case 197: sh = 201; break;
        case 198: sh = 241; break;
        case 199: sh = 51; break;
        case 200: sh = 237; break;
        case 201: sh = 239; break;
        case 202: sh = 61; break;
        case 203: sh = 53; break;
        case 204: sh = 247; break;
        case 205: sh = 234; break;
        case 206: sh = 251; break;
        case 207: sh = 124; break;
        case 208: sh = 126; break;
        case 209: sh = 164; break;
        case 210: sh = 203; break;
        case 211: sh = 102; break;
        case 212: sh = 236; break;
        case 213: sh = 25; break;
        case 214: sh = 230; break;
        case 215: sh = 41; break;
        case 216: sh = 103; break;
        case 217: sh = 121; break;
        case 218: sh = 180; break;
        case 219: sh = 224; break;
        case 220: sh = 84; break;
        case 221: sh = 66; break;
        case 222: sh = 166; break;
        case 223: sh = 154; break;
        case 224: sh = 120; break;
        case 225: sh = 37; break;
        case 226: sh = 96; break;
        case 227: sh = 179; break;
        case 228: sh = 140; break;
        case 229: sh = 101; break;
        case 230: sh = 4; break;
        case 231: sh = 72; break;
        case 232: sh = 68; break;
        case 233: sh = 221; break;
        case 234: sh = 16; break;
        case 235: sh = 206; break;
        case 236: sh = 64; break;
        case 237: sh = 175; break;
        case 238: sh = 111; break;
        case 239: sh = 24; break;
        case 240: sh = 42; break;
        case 241: sh = 32; break;
        case 242: sh = 34; break;
        case 243: sh = 82; break;
        case 244: sh = 199; break;
        case 245: sh = 254; break;
        case 246: sh = 2; break;
        case 247: sh = 14; break;
        case 248: sh = 144; break;
        case 249: sh = 223; break;
        case 250: sh = 125; break;
        case 251: sh = 245; break;
        case 252: sh = 222; break;
        case 253: sh = 76; break;
        case 254: sh = 5; break;
        default: sh = 92;
      }
      // Both key bytes come from the second and third arguments, not from the index.
      int keyLo = modelSerialMask ^ modelSerialAux;
      // The subtraction can go below zero, and adding 256 brings it back into 0 to 255: a low byte
      // of 0x10 with a shift of 32 gives 16 - 32 + 256 = 240.
      int evenKey = (keyLo & 0xFF) - sh;
      if(evenKey < 0) evenKey += 256;
      int oddKey = ((keyLo & 0xFFFF) >>> 8) - sh;
      if(oddKey < 0) oddKey += 256;
      int i = 0;
      // Even and odd positions each use their own running key, so neighbouring characters are
      // unmasked with different values.
      for (; i < chars.length; i = i + 1) {
        if(i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // Together with the mask on the next line this rotates the key byte right by 3 and mixes
          // in the character just unmasked, so each key depends on all earlier output at its
          // parity: 240, or 0xF0, rotates to 0x1E before the mix.
          evenKey = (evenKey >>> 3) | (evenKey << 5);
          evenKey = (evenKey ^ (int)chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = (oddKey >>> 3) | (oddKey << 5);
          oddKey = (oddKey ^ (int)chars[i]) & 0xFF;
        }
      }
      // Interning makes repeated lookups of one entry return the same String instance.
      decodedCache[key] = new String(chars).intern();
    }
    return decodedCache[key];
  }
  
  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
    // Type erasure makes this cast a no-op at run time; T is inferred as RuntimeException at call
    // sites, so checked exceptions leave without a throws clause.
    throw (T)error;
  }
  
  /**
   * Masked entries filled by the static initializer and read by decodeString by index.
   */
  private static final String[] decodedStrings;
  /**
   * Decoded strings, empty until first use, with the same length as the table.
   */
  private static final String[] decodedCache;
  // Splits the two encoded texts into length-prefixed chunks and unmasks each chunk
  static {
    // Fixed at 15 slots, matching the cache; more chunks than that would overflow the array.
    String[] strings = new String[15];
    int count = 0;
    String text = "";
    int textLength = "".length();
    // The first chunk's length is given here; each later chunk's length is stored as one character
    // just before it.
    int l = 18;
    int i = -1;
    int period = 33;
    boolean lastPart = false;
    // Runs once over the first encoded text, then once over the second, and ends when the second
    // runs out.
    while (true) {
      i += 1;
      // i starts at -1 and is increased first, so each chunk starts just past its length
      // character: chunk 0 is [0,18), the next length is read at 18 and that chunk starts at 19.
      String block = text.substring(
        i,
        i + l
      );
      char[] chars = (block).toCharArray();
      int limit = 0;
      do {
        int coded;
        // Each character's mask depends on its position modulo 7 and on the current text's period
        // value.
        switch(limit % 7) {
         case 0: coded = 33; break;
         case 1: coded = 81; break;
         case 2: coded = 50; break;
         case 3: coded = 105; break;
         case 4: coded = 79; break;
         case 5: coded = 92; break;
         default: coded = 95;
        }
        // The do-while runs at least once, so every chunk must hold at least one character.
        chars[limit] = (char)(chars[limit] ^ (period ^ coded));
        limit += 1;
      } while(limit < chars.length);
      strings[count++] = new String(chars).intern();
      i = i + l;
      // More text remaining means the character at i is the next chunk's length.
      if(i < textLength) {
        l = text.charAt(i);
        continue;
      }
      // After the second text the table is complete.
      if(lastPart) {
        break;
      }
      // Switches to the second text, with its own first chunk length of 20 and period of 99.
      text = "";
      textLength = "".length();
      l = 20;
      i = -1;
      period = 99;
      lastPart = true;
    }
    
    // Both fields are assigned only after every chunk is decoded, so decodeString never sees a
    // partly filled table.
    decodedStrings = strings;
    decodedCache = new String[15];
  }
}
