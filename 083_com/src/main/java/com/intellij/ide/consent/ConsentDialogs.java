/*
 * Shows the IDE's consent dialogs and reports their outcome, with nearly every step made through
 * ReflectionHelper, which resolves a Method or Field from a numeric id plus a long key. Public
 * entry points either XOR their long key with a per-call constant or split it into an int high
 * part, a short middle part and an int low part, then pass those pieces into the next reflective
 * call. Each invocation unwraps InvocationTargetException and rethrows through sneakyThrow, so the
 * target's own throwable reaches the caller unchecked. The dialog builders share
 * createSuppliedDialog, and most show paths hide the splash before showing. A string table decoded
 * once at class load is decrypted lazily, one cached entry at a time, by decryptString.
 */
package com.intellij.ide.consent;

import com.intellij.ide.cache.ActionFactory;
import com.intellij.ide.cache.ActionRegistry;
import com.intellij.ide.cache.Handle;
import com.intellij.ide.consent.core.ReflectionHelper;
import com.intellij.ide.cache.TaskContext;
import com.intellij.ide.consent.model.ResultDetails;
import com.intellij.ide.IdeBundle;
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

/**
 * Only static members, so the class is used without instances. Every method that takes a key must
 * receive the exact value its resolved targets expect, because the same key picks both the Method
 * and the derived arguments.
 */
public final class ConsentDialogs {

  /**
   * Filled once by the static initializer with 15 interned entries. decryptString reads an entry
   * by index but never changes it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled parallel to encryptedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] stringCache;

  // Decodes the packed string table into encryptedStrings
  static {
    // Fixed at 15 slots, so the two passes below together must produce no more than 15 chunks or
    // the store at count++ fails.
    String[] strings = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first chunk; each later chunk length is read from the char just after the
    // previous chunk.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop pre-increments it, which skips the length char in front of
    // every chunk.
    int position = -1;
    int key = 9;
    boolean firstBlob = true;
    // Runs two passes over two blobs. The first pass uses key 9 and the second uses key 25 with a
    // new starting chunk length, and the loop ends after the second blob is used up.
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk and is XORed with the
        // pass key before it is applied, so the same char decodes differently at positions 0 and 7
        // only when the masks differ.
        switch (index % 7) {
          case 0:
            mask = 35;
            break;
          case 1:
            mask = 91;
            break;
          case 2:
            mask = 29;
            break;
          case 3:
            mask = 91;
            break;
          case 4:
            mask = 96;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 112;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded entries share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just decoded; if blob text remains, the char there gives the next
      // chunk's length and the loop continues.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Reached when the current blob is used up: after the second blob the table is complete,
      // otherwise the state is reset for the second pass.
      if (!firstBlob) {
        break;
      }
      firstBlob = false;
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0014';
      position = -1;
      key = 25;
    }
    encryptedStrings = strings;
    // Same size as encryptedStrings so any id valid for one is valid for the other.
    stringCache = new String[15];
  }

  /**
   * Takes its key as three pieces so it can be called with the split values other methods produce.
   * The reassembled key picks both a static field whose value is passed along and the static
   * method invoked, with innerKey, the factory and the agreement text as the other arguments.
   */
  public static void runConsentAction(int keyHigh, @NotNull @NlsSafe ActionFactory actionFactory, short keyMiddle,
                                      @NotNull @NlsSafe String agreementString, int keyLow) {
    try {
      // keyHigh fills bits 32 to 63, the low 16 bits of keyMiddle fill bits 16 to 31 and the low
      // 16 bits of keyLow fill bits 0 to 15. The shift pairs drop sign extension, so a negative
      // short middle still gives only 16 bits. Example: 1, 2, 3 gives 0x100020003.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long innerKey = key ^ 0x41515b58b246L;
      Object[] args = ReflectionHelper.args(actionFactory, ReflectionHelper.field(-7001335003358686602L, key).get(null), innerKey, agreementString);
      Method method = ReflectionHelper.method(-7001254948239183823L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrowing the target's exception means callers see the real failure and not the
        // reflection wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow rethrows checked throwables without a throws clause on this method.
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a Consent through a reflective static call, builds a dialog for it with appName and
   * then shows it. With a non-negative key and no consent found, the method returns and nothing is
   * shown.
   */
  public static void requestConsentPrompt(@NotNull @NlsSafe long key, @NotNull @NlsSafe String appName) {
    try {
      long consentKey = key ^ 0x4b790a733d9bL;
      long dialogKey = key ^ 0x2436c1b93421L;
      Object[] args = ReflectionHelper.args(consentKey);
      Method method = ReflectionHelper.method(-296874784528065161L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = consent;
      // The dialog-building step runs only for non-negative keys. dialogKey, derived from the same
      // key, goes to the builder together with the app name and the consent.
      if (key >= 0L) {
        if (value == null) {
          return;
        }
        Object[] dialogArgs = ReflectionHelper.args(dialogKey, appName, consent);
        Method dialogMethod = ReflectionHelper.method(-296799236579562799L, key);
        try {
          value = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // The splash is hidden before show() is called, so it is gone before the dialog appears.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes two reflective static calls in order. The first takes no arguments and its result is
   * passed as the last argument of the second, together with the factory, the provider and
   * innerKey.
   */
  public static void showProviderConsent(ActionFactory actionFactory, long key, ConsentProvider provider) {
    try {
      long innerKey = key ^ 0x378fc2ec7c9cL;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(5768708546694883871L, key);
      Object appVersion;
      try {
        appVersion = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args(actionFactory, provider, innerKey, appVersion);
      Method showMethod = ReflectionHelper.method(5768263839933349611L, key);
      try {
        showMethod.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog through one reflective static call from the factory, the provider, innerKey
   * and appName, then hides the splash and shows it. A null result from that call would fail at
   * show().
   */
  public static void showProviderConsentDialog(ActionFactory actionFactory, ConsentProvider provider, @NotNull @NlsSafe long key,
                                               @NotNull @NlsSafe String appName) {
    try {
      long innerKey = key ^ 0x36a1a20df449L;
      Object[] args = ReflectionHelper.args(actionFactory, provider, innerKey, appName);
      Method method = ReflectionHelper.method(3211697387703630720L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same two-step pattern as showProviderConsent. A no-argument static call supplies the final
   * argument for a second call that also receives the model, the flag, the text and innerKey.
   */
  public static void showModelConsent(ConsentModel model, long key, @Nullable boolean flag, @Nullable String text) {
    try {
      long innerKey = key ^ 0xd410370e6feL;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(6585928888213905780L, key);
      Object appVersion;
      try {
        appVersion = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args(model, flag, text, innerKey, appVersion);
      Method showMethod = ReflectionHelper.method(6585672926132240198L, key);
      try {
        showMethod.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Derives two keys from one input: dialogKey goes to the dialog builder and modelKey goes to a
   * method invoked on the model itself.
   */
  public static void showModelConsentDialog(ConsentModel model, boolean flag, @Nullable String text, @NotNull @NlsSafe long key,
                                            @NotNull @NlsSafe String appName) {
    try {
      long dialogKey = key ^ 0xce0b8298161L;
      long modelKey = key ^ 0x761f27c21184L;
      // The second argument is read from a static field chosen by the key, so that field must be
      // initialized before this runs.
      Object[] args = ReflectionHelper.args(model, ReflectionHelper.field(-4784546019566244344L, key).get(null), appName, dialogKey);
      Method method = ReflectionHelper.method(-4785014316995778516L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model is updated with flag and text after the dialog exists but before show(). For a
      // modal DialogWrapper, show() blocks until the dialog closes, so this update has to come
      // first.
      Object[] modelArgs = ReflectionHelper.args(flag, modelKey, text);
      Method modelMethod = ReflectionHelper.method(-4784501289603518110L, key);
      try {
        modelMethod.invoke(model, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Obtains a Handle by invoking a key-selected method on actionFactory, then passes a supplier
   * that reads the handle's TaskContext to a static method together with the application executor
   * service, and returns that method's future.
   */
  public static CompletableFuture requestConsentAsync(@Nullable long key, @Nullable String text, ActionFactory actionFactory,
                                                      ActionRegistry registry, Map params) {
    try {
      long innerKey = key ^ 0x5bc15592dd9fL;
      // innerKey is split as bits 32 to 63 into an int, bits 16 to 31 into a short and bits 0 to
      // 15 into an int. Example: 0x000100020003 gives 1, 2 and 3, which runConsentAction-style
      // callers can recombine.
      Object[] args = ReflectionHelper.args(text, registry, (int) (innerKey >>> 32), (short) (int) (innerKey << 32 >>> 48),
                                            (int) (innerKey << 48 >>> 48), params);
      Method method = ReflectionHelper.method(-5412813510889035627L, key);
      Handle handle;
      try {
        handle = (Handle) method.invoke(actionFactory, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier makes no call to the handle until something invokes get(), so the reflective
      // read happens wherever the receiving method runs it.
      Object[] asyncArgs = ReflectionHelper.args((Supplier<TaskContext>) () -> {
        try {
          // Uses a fixed key, not the caller's, to resolve the getter invoked on the handle.
          long lambdaKey = 40293410823084L;
          Object[] noArgs = ReflectionHelper.noArgs();
          Method getter = ReflectionHelper.method(6543845837594596296L, lambdaKey);
          Object result;
          try {
            result = getter.invoke(handle, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (TaskContext) result;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = ReflectionHelper.method(-5204846203585416510L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Splits the XORed key into three parts and passes them to a static method along with the other
   * inputs. The argument order matches startConsentFuture's parameters, with the flag fixed to
   * true and the text set to null.
   */
  public static CompletableFuture requestConsent(ActionFactory actionFactory, ActionRegistry registry, @NotNull @NlsSafe String appName,
                                                 Map params, long key) {
    try {
      long innerKey = key ^ 0x7a939cd75fecL;
      int high = (int) (innerKey >>> 32);
      int middle = (int) (innerKey << 32 >>> 48);
      int low = (int) (innerKey << 48 >>> 48);
      Object[] args = ReflectionHelper.args(actionFactory, high, registry, true, (short) middle, null, low, appName, params);
      Method method = ReflectionHelper.method(-4946480143107128447L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a new, incomplete future at once and does the UI work later on the Swing event thread.
   * Nothing in this method completes the future; it is handed to a SettingsBase so the display
   * flow can complete it. A failure inside the posted task is rethrown on the event thread and is
   * not turned into an exceptional completion here.
   */
  private static CompletableFuture startConsentFuture(ActionFactory actionFactory, int keyHigh, ActionRegistry registry,
                                                      @Nullable boolean flag, @NotNull @NlsSafe short keyMiddle,
                                                      @Nullable String text, int keyLow, @NotNull @NlsSafe String appName, Map params) {
    CompletableFuture future = new CompletableFuture<>();
    SwingUtilities.invokeLater(() -> {
      try {
        // The task derives all its keys from this fixed value, so they do not depend on any key
        // the caller holds.
        long lambdaKey = 60598140979796L;
        long callbackKey = lambdaKey ^ 0x5ff7b3697d25L;
        int high = (int) (callbackKey >>> 32);
        int middle = (int) (callbackKey << 32 >>> 48);
        int low = (int) (callbackKey << 48 >>> 48);
        long listenerKey = lambdaKey ^ 0x559748bf9a60L;
        long showKey = lambdaKey ^ 0x638e2d875acL;
        // A new display manager is created for every call, so listeners registered here apply only
        // to this one showing.
        ConsentDisplayManager displayManager = new ConsentDisplayManager(actionFactory, registry);
        // The SettingsBase wraps the returned future plus the three parts of callbackKey and is
        // registered on the display manager before the show call. That order lets it observe the
        // result of that showing.
        Object[] listenerArgs = ReflectionHelper.args(new SettingsBase(future, high, (short) middle, low), listenerKey);
        Method listenerMethod = ReflectionHelper.method(-4019791518744993204L, lambdaKey);
        try {
          listenerMethod.invoke(displayManager, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Show arguments mirror showModelConsent's order: the manager in the model slot, then
        // flag, text, the derived key and appName.
        Object[] showArgs = ReflectionHelper.args(displayManager, flag, text, showKey, appName);
        Method showMethod = ReflectionHelper.method(-4019733303372518380L, lambdaKey);
        try {
          showMethod.invoke(null, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
    return future;
  }

  @NlsSafe
  private static String getAppVersion() {
    // Uses the shadow ApplicationInfo instance, which can be read during startup without a full
    // application.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  // Looks up the result details; true when there are none, otherwise the result's own check decides
  private static boolean particularGroupMatchesBackground(TaskContext result, long key) {
    // Traced case with a positive key, a set choice and non-null details: the details getter runs
    // once in each block, the text getter runs once, and a non-null text leads to the check.
    try {
      // The XOR result is split into high, middle and low parts, which become the arguments of the
      // final check on the result.
      long innerKey = key ^ 0x300110f936b2L;
      int high = (int) (innerKey >>> 32);
      int middle = (int) (innerKey << 32 >>> 48);
      int low = (int) (innerKey << 48 >>> 48);
      String choice = ConsentChoice.getChoice();
      Object value = result;
      // A null choice skips the lookup here, so value keeps the result object passed in.
      if (choice != null) {
        if (value == null) {
          return true;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method getter = ReflectionHelper.method(4932383037052906810L, key);
        try {
          value = getter.invoke(result, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For keys of zero or below, the details and text lookups are skipped entirely.
      if (key > 0L) {
        if (choice != null) {
          if (value == null) {
            return true;
          }
          Object[] args = ReflectionHelper.noArgs();
          Method getter = ReflectionHelper.method(4932383037052906810L, key);
          try {
            value = getter.invoke(result, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ResultDetails details = (ResultDetails) value;
        Object[] args = ReflectionHelper.noArgs();
        Method textGetter = ReflectionHelper.method(5152456796264562219L, key);
        try {
          value = textGetter.invoke(details, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      if (text == null) {
        return true;
      }
      Object[] args = ReflectionHelper.args(high, (short) middle, low);
      Method check = ReflectionHelper.method(5147083967151884648L, key);
      Object outcome;
      try {
        outcome = check.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing assumes the check returns a non-null Boolean; a null would throw
      // NullPointerException, which the catch rethrows.
      boolean matches = (Boolean) outcome;
      return matches;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  static Consent getConsentRequest(long key) {
    try {
      String choice = ConsentChoice.getChoice();
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] args = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-4219890950647592180L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      // A null choice with a positive key returns at this point, before hasNext is consulted.
      if (key > 0L) {
        if (choice == null) {
          return (Consent) value;
        }
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-4218940089789650060L, key);
        try {
          value = hasNextMethod.invoke(value, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An empty list gives hasNext false, so the method returns null and the caller must handle
      // the case of no consent.
      if (!(Boolean) value) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(-4219023641228099603L, key);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a display manager from the factory and a registry read from a static field, then passes
   * it with provider, appName and innerKey to a static dialog builder. The dialog is returned
   * unshown.
   */
  private static DialogWrapper createConsentDialog(ActionFactory actionFactory, ConsentProvider provider, @NotNull @NlsSafe long key,
                                                   @NotNull @NlsSafe String appName) {
    try {
      long innerKey = key ^ 0x7a3a38c3e421L;
      Object[] args = ReflectionHelper.args(
        new ConsentDisplayManager(actionFactory, (ActionRegistry) ReflectionHelper.field(-2641846568358550988L, key).get(null)),
        provider, appName, innerKey);
      Method method = ReflectionHelper.method(-2821434736891359892L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The argument shape (String, Supplier, long) matches createSuppliedDialog. The settings dialog
   * itself is built only when the supplier runs, not when this method is called.
   */
  private static DialogWrapper createTextConsentDialog(ConsentModel model, ConsentProvider provider, @NotNull @NlsSafe String appName,
                                                       long key) {
    try {
      long innerKey = key ^ 0x4497b3b9d3cbL;
      Object[] args = ReflectionHelper.args(appName, (Supplier<DialogWrapper>) () -> {
        // The dialog key is computed from two fixed constants, so every call builds
        // ConsentSettingsDialog with the same three key parts.
        long dialogKey = 0x527c2a3a55beL ^ 0x6701db84af79L;
        return new ConsentSettingsDialog(model, (int) (dialogKey >>> 32), (short) (int) (dialogKey << 32 >>> 48),
                                         (int) (dialogKey << 48 >>> 48), provider, appName);
      }, innerKey);
      Method method = ReflectionHelper.method(4394001663717218656L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same lazy pattern as createTextConsentDialog: the ConsentDialog is constructed only when the
   * supplier is invoked, with a key built from two fixed constants.
   */
  private static DialogWrapper createEapConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String appName, Consent consent) {
    try {
      long innerKey = key ^ 0x4fb0262520f0L;
      Object[] args = ReflectionHelper.args(appName,
                                            (Supplier<DialogWrapper>) () -> new ConsentDialog(0xb6f53960798L ^ 0x507d3c65a5ffL, appName, consent),
                                            innerKey);
      Method method = ReflectionHelper.method(-3476310400087365029L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets the dialog from the supplier, then applies the shared setup every consent dialog gets: a
   * fixed 600 by 500 size, theme-aware background on the content and root panes, no resizing, a
   * localized title containing appName and a window listener.
   */
  private static DialogWrapper createSuppliedDialog(@NotNull @NlsSafe String appName, @NotNull Supplier supplier, long key) {
    try {
      String choice = ConsentChoice.getChoice();
      Object value = supplier;
      // A null choice skips supplier.get(), leaving value as the supplier itself.
      if (choice != null) {
        Object[] args = ReflectionHelper.noArgs();
        Method getMethod = ReflectionHelper.method(-1392295933467333653L, key);
        try {
          value = getMethod.invoke(supplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // Fixing the size and turning off resizing keeps every consent dialog at the same
      // dimensions.
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The bundle key comes from the string table; the two constant expressions and the low 32
      // bits of the key select the entry and its decoding key, and appName fills the message's
      // first placeholder.
      dialog.setTitle(IdeBundle.message(decryptString(203289570 - (char) -14729, 203289570 - (char) -4165, (int) key),
                                        new Object[]{appName}));
      // A LicenseContext built around this dialog is added to its window, so the window must
      // already exist when this line runs.
      dialog.getWindow().addWindowListener(new LicenseContext(dialog));
      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Invokes a key-selected method on the handle with a 30000 millisecond timeout argument and
   * casts the result to TaskContext. Anything that call throws reaches the caller through
   * sneakyThrow.
   */
  private static TaskContext awaitFuture(Handle handle) {
    try {
      long key = 121159908975007L;
      Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(-2242315846404965322L, key);
      Object result;
      try {
        result = method.invoke(handle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (TaskContext) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Chooses between showing the consent flow again and passing the result straight through, and
   * returns the chosen CompletionStage.
   */
  private static CompletionStage chainConsentStage(ActionFactory actionFactory, ActionRegistry registry, String appName, Map params,
                                                   TaskContext result) {
    try {
      long key = 49925330961960L;
      // checkKey goes with the result to the check, whose arguments match
      // particularGroupMatchesBackground's parameters. futureKey is split into the three parts
      // that start a new consent future.
      long checkKey = key ^ 0x6aa3beb403bL;
      long futureKey = key ^ 0x3d2217b8e0feL;
      int high = (int) (futureKey >>> 32);
      int middle = (int) (futureKey << 32 >>> 48);
      int low = (int) (futureKey << 48 >>> 48);
      String choice = ConsentChoice.getChoice();
      // Only with a set choice and a passing check is the flow started again. The argument order
      // matches startConsentFuture, with flag false and the result's text passed along.
      if (choice != null) {
        Object[] checkArgs = ReflectionHelper.args(result, checkKey);
        Method check = ReflectionHelper.method(308780209042303885L, key);
        boolean matches;
        try {
          matches = (Boolean) check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          Object[] noArgs = ReflectionHelper.noArgs();
          Method getter = ReflectionHelper.method(308659943155900839L, key);
          Object text;
          try {
            text = getter.invoke(result, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] futureArgs = ReflectionHelper.args(actionFactory, high, registry, false, (short) middle, text, low, appName, params);
          Method start = ReflectionHelper.method(308731002362805395L, key);
          try {
            return (CompletableFuture) start.invoke(null, futureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The fallback path wraps the unchanged result through a one-argument static call, so
      // callers always get a future back.
      Object[] args = ReflectionHelper.args(result);
      Method completed = ReflectionHelper.method(306003875049349884L, key);
      try {
        return (CompletableFuture) completed.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches one entry of the string table
  private static String decryptString(int const1, int const2, int const3) {
    // Only the low 16 bits of the XOR are kept as the index. Any value of 15 or more is out of
    // range for the table and fails with an ArrayIndexOutOfBoundsException, which is not caught
    // here.
    int id = (const1 ^ const3 ^ 0xffffc039) & 0xffff;
    if (stringCache[id] == null) {
      char[] chars = encryptedStrings[id].toCharArray();
      int base;
      // The low byte of the entry's first char selects base from a 256-entry substitution table,
      // so the same const2 and const3 give different keys for entries with different first chars.
      switch (chars[0] & 0xff) {
        case 0: base = 158; break;
        case 1: base = 121; break;
        case 2: base = 63; break;
        case 3: base = 235; break;
        case 4: base = 35; break;
        case 5: base = 97; break;
        case 6: base = 7; break;
        case 7: base = 190; break;
        case 8: base = 242; break;
        case 9: base = 168; break;
        case 10: base = 233; break;
        case 11: base = 188; break;
        case 12: base = 138; break;
        case 13: base = 189; break;
        case 14: base = 23; break;
        case 15: base = 56; break;
        case 16: base = 8; break;
        case 17: base = 157; break;
        case 18: base = 50; break;
        case 19: base = 219; break;
        case 20: base = 173; break;
        case 21: base = 15; break;
        case 22: base = 204; break;
        case 23: base = 160; break;
        case 24: base = 243; break;
        case 25: base = 216; break;
        case 26: base = 27; break;
        case 27: base = 167; break;
        case 28: base = 194; break;
        case 29: base = 5; break;
        case 30: base = 169; break;
        case 31: base = 146; break;
        case 32: base = 65; break;
        case 33: base = 143; break;
        case 34: base = 34; break;
        case 35: base = 246; break;
        case 36: base = 239; break;
        case 37: base = 26; break;
        case 38: base = 128; break;
        case 39: base = 47; break;
        case 40: base = 60; break;
        case 41: base = 228; break;
        case 42: base = 83; break;
        case 43: base = 130; break;
        case 44: base = 234; break;
        case 45: base = 44; break;
        case 46: base = 139; break;
        case 47: base = 100; break;
        case 48: base = 209; break;
        case 49: base = 40; break;
        case 50: base = 247; break;
        case 51: base = 155; break;
        case 52: base = 25; break;
        case 53: base = 200; break;
        case 54: base = 9; break;
        case 55: base = 252; break;
        case 56: base = 53; break;
        case 57: base = 227; break;
        case 58: base = 46; break;
        case 59: base = 129; break;
        case 60: base = 12; break;
        case 61: base = 18; break;
        case 62: base = 117; break;
        case 63: base = 93; break;
        case 64: base = 108; break;
        case 65: base = 41; break;
        case 66: base = 148; break;
        case 67: base = 80; break;
        case 68: base = 181; break;
        case 69: base = 255; break;
        case 70: base = 19; break;
        case 71: base = 132; break;
        case 72: base = 110; break;
        case 73: base = 115; break;
        case 74: base = 135; break;
        case 75: base = 59; break;
        case 76: base = 1; break;
        case 77: base = 39; break;
        case 78: base = 215; break;
        case 79: base = 42; break;
        case 80: base = 17; break;
        case 81: base = 102; break;
        case 82: base = 153; break;
        case 83: base = 24; break;
        case 84: base = 202; break;
        case 85: base = 179; break;
        case 86: base = 199; break;
        case 87: base = 32; break;
        case 88: base = 86; break;
        case 89: base = 20; break;
        case 90: base = 85; break;
        case 91: base = 166; break;
        case 92: base = 77; break;
        case 93: base = 91; break;
        case 94: base = 213; break;
        case 95: base = 180; break;
        case 96: base = 105; break;
        case 97: base = 64; break;
        case 98: base = 51; break;
        case 99: base = 75; break;
        case 100: base = 107; break;
        case 101: base = 184; break;
        case 102: base = 165; break;
        case 103: base = 29; break;
        case 104: base = 214; break;
        case 105: base = 241; break;
        case 106: base = 134; break;
        case 107: base = 112; break;
        case 108: base = 225; break;
        case 109: base = 30; break;
        case 110: base = 222; break;
        case 111: base = 147; break;
        case 112: base = 49; break;
        case 113: base = 68; break;
        case 114: base = 145; break;
        case 115: base = 236; break;
        case 116: base = 3; break;
        case 117: base = 170; break;
        case 118: base = 149; break;
        case 119: base = 81; break;
        case 120: base = 45; break;
        case 121: base = 154; break;
        case 122: base = 114; break;
        case 123: base = 171; break;
        case 124: base = 109; break;
        case 125: base = 71; break;
        case 126: base = 185; break;
        case 127: base = 54; break;
        case 128: base = 120; break;
        case 129: base = 238; break;
        case 130: base = 38; break;
        case 131: base = 99; break;
        case 132: base = 191; break;
        case 133: base = 218; break;
        case 134: base = 203; break;
        case 135: base = 89; break;
        case 136: base = 211; break;
        case 137: base = 240; break;
        case 138: base = 36; break;
        case 139: base = 137; break;
        case 140: base = 136; break;
        case 141: base = 162; break;
        case 142: base = 253; break;
        case 143: base = 177; break;
        case 144: base = 142; break;
        case 145: base = 118; break;
        case 146: base = 33; break;
        case 147: base = 197; break;
        case 148: base = 48; break;
        case 149: base = 66; break;
        case 150: base = 144; break;
        case 151: base = 223; break;
        case 152: base = 111; break;
        case 153: base = 248; break;
        case 154: base = 192; break;
        case 155: base = 150; break;
        case 156: base = 220; break;
        case 157: base = 152; break;
        case 158: base = 0; break;
        case 159: base = 206; break;
        case 160: base = 11; break;
        case 161: base = 251; break;
        case 162: base = 122; break;
        case 163: base = 90; break;
        case 164: base = 195; break;
        case 165: base = 28; break;
        case 166: base = 205; break;
        case 167: base = 61; break;
        case 168: base = 159; break;
        case 169: base = 73; break;
        case 170: base = 101; break;
        case 171: base = 87; break;
        case 172: base = 156; break;
        case 173: base = 151; break;
        case 174: base = 123; break;
        case 175: base = 67; break;
        case 176: base = 79; break;
        case 177: base = 76; break;
        case 178: base = 164; break;
        case 179: base = 229; break;
        case 180: base = 208; break;
        case 181: base = 244; break;
        case 182: base = 196; break;
        case 183: base = 140; break;
        case 184: base = 175; break;
        case 185: base = 88; break;
        case 186: base = 22; break;
        case 187: base = 69; break;
        case 188: base = 210; break;
        case 189: base = 124; break;
        case 190: base = 237; break;
        case 191: base = 4; break;
        case 192: base = 231; break;
        case 193: base = 14; break;
        case 194: base = 133; break;
        case 195: base = 198; break;
        case 196: base = 37; break;
        case 197: base = 249; break;
        case 198: base = 116; break;
        case 199: base = 62; break;
        case 200: base = 2; break;
        case 201: base = 212; break;
        case 202: base = 182; break;
        case 203: base = 78; break;
        case 204: base = 113; break;
        case 205: base = 131; break;
        case 206: base = 224; break;
        case 207: base = 57; break;
        case 208: base = 125; break;
        case 209: base = 250; break;
        case 210: base = 232; break;
        case 211: base = 174; break;
        case 212: base = 82; break;
        case 213: base = 217; break;
        case 214: base = 95; break;
        case 215: base = 119; break;
        case 216: base = 13; break;
        case 217: base = 141; break;
        case 218: base = 172; break;
        case 219: base = 43; break;
        case 220: base = 163; break;
        case 221: base = 245; break;
        case 222: base = 226; break;
        case 223: base = 178; break;
        case 224: base = 74; break;
        case 225: base = 193; break;
        case 226: base = 230; break;
        case 227: base = 207; break;
        case 228: base = 176; break;
        case 229: base = 55; break;
        case 230: base = 187; break;
        case 231: base = 126; break;
        case 232: base = 58; break;
        case 233: base = 16; break;
        case 234: base = 254; break;
        case 235: base = 186; break;
        case 236: base = 94; break;
        case 237: base = 183; break;
        case 238: base = 221; break;
        case 239: base = 10; break;
        case 240: base = 98; break;
        case 241: base = 84; break;
        case 242: base = 127; break;
        case 243: base = 161; break;
        case 244: base = 106; break;
        case 245: base = 31; break;
        case 246: base = 21; break;
        case 247: base = 72; break;
        case 248: base = 70; break;
        case 249: base = 104; break;
        case 250: base = 96; break;
        case 251: base = 52; break;
        case 252: base = 103; break;
        case 253: base = 201; break;
        case 254: base = 6; break;
        default: base = 92; break;
      }

      int mixed = const2 ^ const3;
      // Bits 0 to 7 of const2 XOR const3, minus base and wrapped into 0 to 255, give the
      // even-position key. Example: a byte of 16 with base 20 gives -4, which wraps to 252.
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of the same mix, minus base and wrapped the same way, give the key for odd
      // positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions are decoded with separate rolling keys. After each char its key is
      // rotated right by three within eight bits and XORed with the decoded char, so every char
      // depends on the ones before it at the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // Example of the rotation: a key of 1 becomes 0x20 before the XOR with the decoded char.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is cached, so each entry is decoded only on first use and later calls
      // return the same interned instance.
      stringCache[id] = new String(chars).intern();
    }
    return stringCache[id];
  }

  /**
   * T is inferred as RuntimeException at each call site, so a checked throwable is rethrown
   * without a throws clause. The method never returns normally; its return type only lets callers
   * write throw sneakyThrow(t) so the compiler treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
