/*
 * Shows consent and invoker dialogs for remote connections. The public methods derive per-call
 * keys from a caller key by XOR, or by packing three parts into a long. They pass their arguments,
 * reordered, to reflectively resolved methods whose parameter lists match the private helpers
 * here. Those helpers build a DialogWrapper through a Supplier, then size it, colour it, title it
 * and attach a window listener. The callers show it, most of them after hiding the startup splash.
 * The async paths return a CompletableFuture created in openConsentDialogAsync, while chainConsent
 * uses a RemoteResult to decide whether that dialog opens. Each reflective call unwraps
 * InvocationTargetException and rethrows the cause unchanged through sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent2.LicenseConfig;
import com.intellij.ide.remote.ConnectionParams;
import com.intellij.ide.cwm.remote.RemoteResult;
import com.intellij.ide.cwm.remote.RemoteSession;
import com.intellij.ide.cwm.remote.RemoteSource;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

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
 * Calls between these helpers go through {@link ReflectionHelper}, which resolves methods and fields by numeric keys.
 */
public final class ConsentDialogs {
  /**
   * Table of 15 strings filled once by the static initializer. decodeString reads an entry by slot
   * and never writes to this array.
   */
  private static final String[] decodedStrings;
  /**
   * Per-slot cache of decodeString results, the same length as decodedStrings. A null entry means
   * that slot has not been produced yet.
   */
  private static final String[] internedStrings;

  static {
    // Walks the packed data in chunks. The length of each chunk is the character just before it,
    // each chunk becomes one interned entry of table, and count advances by one per chunk, so the
    // data can hold at most 15 chunks in total.
    String[] table = new String[15];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the very first chunk only. Every later length is read from the data at the current
    // position.
    char chunkLength = '\u0012';
    // pos starts at -1 because it is incremented before every substring. That incremented step
    // also moves past a length character.
    int pos = -1;
    nextChunk:
    while (true) {
      // stage -1 with key 7 marks chunks of the first data string. After that string runs out, the
      // loop switches to the second string, where key 20 and stage 0 apply.
      int key = 7;
      int stage = -1;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // every character is xored with the chunk key and a mask picked by its position
        do {
          int mask;
          switch (index % 7) {
            case 0 -> mask = 84;
            case 1 -> mask = 52;
            case 2 -> mask = 84;
            case 3 -> mask = 110;
            case 4 -> mask = 31;
            case 5 -> mask = 86;
            default -> mask = 96;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        }
        while (chars.length > index);
        // Interning makes equal entries share one String instance, the same treatment decodeString
        // gives its results.
        String decoded = new String(chars).intern();
        table[count++] = decoded;
        // After the chunk, pos points at the length character of the next chunk, or at or past the
        // end.
        pos += chunkLength;
        // In stage 0, reaching the end publishes both arrays and leaves the outer loop. Otherwise
        // the next length is read and the inner loop continues with key 20.
        if (stage == 0) {
          if (pos >= dataLength) {
            decodedStrings = table;
            internedStrings = new String[15];
            break nextChunk;
          }
          chunkLength = data.charAt(pos);
        }
        else {
          // In the first stage, a further chunk restarts the outer loop, which resets key to 7 and
          // stage to -1. Once the first string is exhausted, the second one is loaded with its own
          // starting length of 20 and pos reset to -1.
          if (pos < dataLength) {
            chunkLength = data.charAt(pos);
            continue nextChunk;
          }
          data = "";
          dataLength = ""
            .length();
          chunkLength = '\u0014';
          pos = -1;
        }
        // From here on every chunk uses key 20. pos++ moves from a length character to the chunk
        // start, or from -1 to 0 right after the switch.
        key = 20;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  /**
   * Forwards connectionParams, a value read from a static field, consentName and a derived call
   * key to a resolved static method. A null consentName is first reported through another resolved
   * call with argument 0. Only if that call returns normally does the main call still run.
   */
  public static void requestConsent(ConnectionParams connectionParams, @NotNull @NlsSafe long key, @NotNull @NlsSafe String consentName) {
    try {
      // XOR with a fixed constant gives the key handed on. For example, a key of 0 would pass the
      // constant itself.
      long callKey = key ^ 0xd5d1ee7739eL;
      if (consentName == null) {
        Object[] args = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(3898569996690311068L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwrapping means the outer handler receives the callee's own exception, not the
          // reflective wrapper. The same pattern follows every invoke in this class.
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(connectionParams,
                                            ReflectionHelper.field(3899931788124128919L, key).get(null), consentName, callKey);
      Method method = ReflectionHelper.method(3899891178873073323L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // The caught Throwable, checked or not, leaves this method unchanged, so callers see exactly
      // what the callee threw.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a Consent and, when keyLow is above zero, turns it into a dialog and shows it. A null
   * Consent ends the call quietly with no dialog.
   */
  public static void showConsentPrompt(@NotNull @NlsSafe int keyHigh, int keyMid, @NotNull @NlsSafe String consentId, char keyLow) {
    try {
      // Packs three parts into one long: keyHigh fills bits 32 to 63, the low 16 bits of keyMid
      // fill bits 16 to 31, and keyLow fills bits 0 to 15. For example, 1, 2 and 3 give
      // 0x100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x338b0c52c863L;
      // Splitting reverses the packing: bits 32 to 63, then bits 16 to 31, then bits 0 to 15.
      // 0x100020003 gives back 1, 2 and 3.
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long dialogKey = key ^ 0x2e87d53fcbfdL;
      if (consentId == null) {
        Object[] args = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(8454937895863223507L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // These three parts have the int, int, char shape that findConsent takes. The call's result
      // is cast to Consent.
      Object[] args = ReflectionHelper.args(lookupHigh, lookupMid, (char) lookupLow);
      Method method = ReflectionHelper.method(8453556845316456200L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = consent;
      // With keyLow above zero, a null Consent returns at once. Otherwise dialogKey, consentId and
      // the Consent go, in the order createConsentWrapper takes them, to a resolved method whose
      // result becomes the dialog.
      if (keyLow > '\0') {
        if (value == null) {
          return;
        }
        Object[] dialogArgs = ReflectionHelper.args(dialogKey, consentId, consent);
        Method dialogMethod = ReflectionHelper.method(8453657402188478284L, key);
        try {
          value = dialogMethod.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // The splash is hidden before show(), so the dialog is never opened while the startup splash
      // is still displayed.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes a no-argument resolved call first, then passes its result together with
   * connectionParams, the ConsentData and a derived call key to a second resolved static method.
   */
  public static void applyConsent(ConnectionParams connectionParams, ConsentData consent, long key) {
    try {
      long callKey = key ^ 0x2cc42070e49cL;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-6840055006338124979L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionHelper.args(connectionParams, consent, value, callKey);
      Method applyMethod = ReflectionHelper.method(-6837286925032801879L, key);
      try {
        applyMethod.invoke(null, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a consent dialog for a connection and shows it after hiding the splash. A null
   * consentId is reported with argument 2 before anything else runs.
   */
  public static void showConsentDialog(ConnectionParams connectionParams, ConsentData consent, @NotNull @NlsSafe String consentId, long key) {
    try {
      long dialogKey = key ^ 0x1f70d32d2531L;
      int dialogHigh = (int) (dialogKey >>> 32);
      int dialogMid = (int) (dialogKey << 32 >>> 48);
      int dialogLow = (int) (dialogKey << 48 >>> 48);
      if (consentId == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(5009284389756974082L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The order connectionParams, high, mid, ConsentData, consentId, low matches
      // createConsentDialog. That helper repacks the three parts into dialogKey.
      Object[] args = ReflectionHelper.args(connectionParams, dialogHigh, dialogMid, consent, consentId, (char) dialogLow);
      Method method = ReflectionHelper.method(5008208187925999926L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the caller key as in showConsentPrompt. It then forwards invoker, notifyInvoker,
   * remoteId, the result of a no-argument resolved call and a derived call key to a second
   * resolved static method.
   */
  public static void sendConsentChange(RemoteInvoker invoker, boolean notifyInvoker, @Nullable int keyHigh, int keyMid, char keyLow,
                                       @Nullable String remoteId) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x7126902e997eL;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-1969681225366685964L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectionHelper.args(invoker, notifyInvoker, remoteId, value, callKey);
      Method sendMethod = ReflectionHelper.method(-1970976633323422554L, key);
      try {
        sendMethod.invoke(null, sendArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog around an existing RemoteInvoker, makes a resolved call on that invoker, and
   * then shows the dialog.
   */
  public static void showInvokerDialog(RemoteInvoker invoker, boolean notifyInvoker, @Nullable String remoteId,
                                       @NotNull @NlsSafe String consentId, long key) {
    try {
      long dialogKey = key ^ 0x3b4154242a8L;
      int dialogHigh = (int) (dialogKey >>> 32);
      int dialogMid = (int) (dialogKey << 32 >>> 48);
      int dialogLow = (int) (dialogKey << 48 >>> 48);
      long notifyKey = key ^ 0x3846d378de47L;
      if (consentId == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(9070151881981398105L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This order matches createDialogWrapper, with a value read from a static field in the
      // ConsentData position.
      Object[] args = ReflectionHelper.args(dialogHigh, invoker,
                                            ReflectionHelper.field(9068792695842727224L, key).get(null), consentId, dialogMid,
                                            (char) dialogLow);
      Method method = ReflectionHelper.method(9068328587080558721L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The resolved call runs on invoker itself with notifyKey, notifyInvoker and remoteId, and
      // it finishes before show(). Unlike the other show paths, the splash is not hidden here.
      Object[] notifyArgs = ReflectionHelper.args(notifyKey, notifyInvoker, remoteId);
      Method notifyMethod = ReflectionHelper.method(9068742806531946044L, key);
      try {
        notifyMethod.invoke(invoker, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Opens a RemoteSession through connectionParams and returns a future built from a supplier that
   * later reads the session's result.
   */
  public static CompletableFuture requestResultAsync(long key, ConnectionParams connectionParams, RemoteSource source) {
    try {
      // This call runs on connectionParams as the receiver, not statically, with null as its first
      // argument. The returned session is captured by the supplier below.
      Object[] args = ReflectionHelper.args(null, key ^ 0x589f10200f62L, source);
      Method method = ReflectionHelper.method(-5784474159790973618L, key);
      RemoteSession session;
      try {
        session = (RemoteSession) method.invoke(connectionParams, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier only describes the work. It runs when the resolved method calls it, and it
      // then invokes a no-argument method on the captured session with its own fixed key rather
      // than the caller's.
      Object[] asyncArgs = ReflectionHelper.args((Supplier<RemoteResult>) () -> {
        try {
          long lambdaKey = 107392448129960L;
          Object[] awaitArgs = ReflectionHelper.noArgs();
          Method awaitMethod = ReflectionHelper.method(-1550114540669039484L, lambdaKey);
          Object value;
          try {
            value = awaitMethod.invoke(session, awaitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (RemoteResult) value;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The supplier and the application's shared executor service go to a resolved static method,
      // and its result is returned as the future.
      Method asyncMethod = ReflectionHelper.method(-6024017088594747773L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts the asynchronous consent dialog for a connection. A null consentName is reported with
   * argument 5 first.
   */
  public static CompletableFuture requestConsentAsync(ConnectionParams connectionParams, RemoteSource source, @NotNull @NlsSafe long key,
                                                      @NotNull @NlsSafe String consentName) {
    try {
      long openKey = key ^ 0x51eff54186a8L;
      if (consentName == null) {
        Object[] args = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(6137487143279174826L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The order matches openConsentDialogAsync, with notifyInvoker true and no remote id.
      // chainConsent reaches the same path with false and an id taken from the result.
      Object[] args = ReflectionHelper.args(openKey, connectionParams, source, true, null, consentName);
      Method method = ReflectionHelper.method(6137272439608039002L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a future at once and schedules the dialog on the Swing event thread. The future
   * travels only inside a FutureCallback registered on a new RemoteProxy.
   */
  private static CompletableFuture openConsentDialogAsync(long key, ConnectionParams connectionParams, RemoteSource remoteSource,
                                                          @Nullable boolean notifyInvoker,
                                                          @Nullable @NotNull @NlsSafe String remoteId,
                                                          @NotNull @NlsSafe String consentId) {
    try {
      // The null check on consentId runs only for a non-negative key. A negative key skips it
      // entirely.
      if (key >= 0L && consentId == null) {
        Object[] args = ReflectionHelper.args(6);
        Method method = ReflectionHelper.method(-3205175462516022782L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Nothing in this method completes the future. The only reference passed on is the
      // FutureCallback built on the event thread.
      CompletableFuture consentFuture = new CompletableFuture<>();
      // invokeLater defers all dialog work to the event dispatch thread, so the caller gets the
      // future back without waiting for the dialog.
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 77029678785053L;
          // Every key inside the lambda derives from the fixed lambdaKey, not from the method's
          // key parameter. The callback key is split into high 32, middle 16 and low 16 bits, as
          // elsewhere.
          long callbackKey = lambdaKey ^ 0x15a892e9f1daL;
          int callbackHigh = (int) (callbackKey >>> 32);
          int callbackMid = (int) (callbackKey << 32 >>> 48);
          int callbackLow = (int) (callbackKey << 48 >>> 48);
          long registerKey = lambdaKey ^ 0x6807c05a6ec9L;
          long showKey = lambdaKey ^ 0x1515b935dd1L;
          // Each request gets its own RemoteProxy. The callback is registered on it before the
          // dialog is shown, so it is in place before the user can act on the dialog.
          RemoteProxy invoker = new RemoteProxy(connectionParams, remoteSource);
          Object[] registerArgs =
            ReflectionHelper.args(new FutureCallback(callbackHigh, callbackMid, (char) callbackLow, consentFuture), registerKey);
          Method registerMethod = ReflectionHelper.method(2564537724999603390L, lambdaKey);
          try {
            registerMethod.invoke(invoker, registerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The order invoker, notifyInvoker, remoteId, consentId, key matches showInvokerDialog.
          Object[] showArgs = ReflectionHelper.args(invoker, notifyInvoker, remoteId, consentId, showKey);
          Method showMethod = ReflectionHelper.method(2308903251217790985L, lambdaKey);
          try {
            showMethod.invoke(null, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          // A failure here is rethrown on the event thread. It does not complete consentFuture,
          // which stays pending.
          throw sneakyThrow(thrown);
        }
      });
      return consentFuture;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the version name of the shadow ApplicationInfoImpl instance unchanged.
   */
  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether consent is needed for a RemoteResult. A null result or a null looked-up string
   * answers true, and otherwise a resolved check on the result, given checkKey, supplies the
   * answer.
   */
  private static boolean isConsentRequired(long key, RemoteResult consentResult) {
    try {
      long checkKey = key ^ 0x1ecdb23fcec6L;
      // With the bypass flag set, the null checks and both lookups on consentResult are skipped,
      // and value starts as the result itself.
      boolean bypass = RuntimeFlags.isBypassed();
      Object value = consentResult;
      if (!bypass) {
        // A missing result counts as consent being required, without any further call.
        if (value == null) {
          return true;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-4492379034444951733L, key);
        try {
          value = method.invoke(consentResult, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive key, the same no-argument method runs on consentResult again when not
      // bypassed. Its value is treated as a LicenseConfig, and a no-argument call on that config
      // gives the string. For a key of 0 or below, the first lookup's value is used as that string
      // directly.
      if (key > 0L) {
        if (!bypass) {
          if (value == null) {
            return true;
          }
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(-4492379034444951733L, key);
          try {
            value = method.invoke(consentResult, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        LicenseConfig config = (LicenseConfig) value;
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-4430697604065055674L, key);
        try {
          value = method.invoke(config, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String configValue = (String) value;
      // Only a non-null string reaches the final call. Its Boolean result, true meaning required,
      // is returned as is.
      if (configValue == null) {
        return true;
      }
      Object[] args = ReflectionHelper.args(checkKey);
      Method method = ReflectionHelper.method(-4492428673595909081L, key);
      Object checked;
      try {
        checked = method.invoke(consentResult, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean required = (Boolean) checked;
      return required;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds a consent from the consent options filtered by the EAP feedback condition, returning
   * null when the Boolean check says there is none.
   */
  @Nullable
  static Consent findConsent(int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      boolean active = RuntimeFlags.isActive();
      // Takes the first component of what getConsents returns for that condition and uses it as a
      // List. A no-argument call on that List then yields an Iterator.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-4755621583875038377L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      // Only with keyMid above zero and the active flag set does a no-argument call on the
      // iterator produce the Boolean checked below.
      if (keyMid > 0) {
        if (!active) {
          return (Consent) value;
        }
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-4754360100607801626L, key);
        try {
          value = hasNextMethod.invoke(value, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean hasConsent = (Boolean) value;
      // False returns null. Otherwise a second no-argument call on the same iterator supplies the
      // Consent.
      if (!hasConsent) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(-4754295205217266620L, key);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps connectionParams in a RemoteProxy and hands it to a resolved dialog builder. A null
   * consentId is reported with argument 7.
   */
  private static DialogWrapper createConsentDialog(ConnectionParams connectionParams, int keyHigh, @NotNull @NlsSafe int keyMid,
                                                   ConsentData consent, @NotNull @NlsSafe String consentId, char keyLow) {
    try {
      // Repacks the three parts into one long, as in showConsentPrompt, then derives and splits
      // dialogKey for the next call.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x364cc8675fc2L;
      int dialogHigh = (int) (dialogKey >>> 32);
      int dialogMid = (int) (dialogKey << 32 >>> 48);
      int dialogLow = (int) (dialogKey << 48 >>> 48);
      if (consentId == null) {
        Object[] args = ReflectionHelper.args(7);
        Method method = ReflectionHelper.method(6968637542437654835L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The invoker pairs connectionParams with a RemoteSource read from a static field. The
      // argument order matches createDialogWrapper.
      Object[] args = ReflectionHelper.args(dialogHigh,
                                            new RemoteProxy(connectionParams,
                                                            (RemoteSource) ReflectionHelper.field(7164657944185047725L, key).get(null)),
                                            consent, consentId, dialogMid, (char) dialogLow);
      Method method = ReflectionHelper.method(6967940764270720491L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a ConsentDialog for an invoker through configureDialog. A null consentId is reported
   * with argument 8 unless the bypass flag is set.
   */
  private static DialogWrapper createDialogWrapper(int keyHigh, RemoteInvoker invoker, @NotNull @NlsSafe ConsentData consent,
                                                   @NotNull @NlsSafe String consentId, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long configureKey = key ^ 0x6ec1a6abb7eaL;
      boolean bypass = RuntimeFlags.isBypassed();
      String title = consentId;
      if (!bypass && title == null) {
        Object[] args = ReflectionHelper.args(8);
        Method method = ReflectionHelper.method(4573304956623638257L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The Supplier delays building the ConsentDialog until the resolved method calls it. The
      // order title, supplier, key matches configureDialog, which sizes, colours and titles
      // whatever the supplier returns.
      Object[] args = ReflectionHelper.args(title,
                                            (Supplier<DialogWrapper>) () -> new ConsentDialog(invoker, consent, consentId,
                                                                                              0x27113958d183L ^ 0x976f51cd51fL),
                                            configureKey);
      Method method = ReflectionHelper.method(4574633155915400114L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same flow as createDialogWrapper, but the supplier builds a ConsentPromptDialog from consentId
   * and the Consent. A null consentId is reported with argument 9.
   */
  private static DialogWrapper createConsentWrapper(@NotNull @NlsSafe long key, @NotNull @NlsSafe String consentId, Consent consent) {
    try {
      long configureKey = key ^ 0x1dde866b3635L;
      boolean bypass = RuntimeFlags.isBypassed();
      String title = consentId;
      if (!bypass && title == null) {
        Object[] args = ReflectionHelper.args(9);
        Method method = ReflectionHelper.method(-4708276192697561298L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(title,
                                            (Supplier<DialogWrapper>) () -> new ConsentPromptDialog(consentId,
                                                                                                    0xf6dc9e4a67cL ^ 0x7dada653273dL,
                                                                                                    consent),
                                            configureKey);
      Method method = ReflectionHelper.method(-4709868553987210643L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Produces the dialog from the builder and applies the common window setup before returning it.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String consentId, @NotNull Supplier dialogBuilder, long key) {
    try {
      boolean active = RuntimeFlags.isActive();
      // A null consentId is reported with argument 10, but only for a non-negative key.
      if (key >= 0L && consentId == null) {
        Object[] args = ReflectionHelper.args(10);
        Method method = ReflectionHelper.method(-8602497195050108645L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = dialogBuilder;
      // With the active flag set, a null builder is reported with argument 11, and the builder is
      // then invoked with no arguments to produce the dialog.
      if (active) {
        if (value == null) {
          Object[] args = ReflectionHelper.args(11);
          Method method = ReflectionHelper.method(-8602497195050108645L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-8406649016804423451L, key);
        try {
          value = method.invoke(dialogBuilder, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // Every dialog gets a fixed 600 by 500 size, the theme background on both the content panel
      // and the root pane, and no resizing.
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title is a bundle message whose key comes from decodeString and whose single parameter
      // is consentId.
      dialog.setTitle(IdeBundle.message(decodeString(-920504610 + -(char) -12471, -920504610 + -(char) -16334, (int) key),
                                        new Object[]{consentId}));
      // The listener receives the dialog itself and is attached last, after size, colours and
      // title are in place.
      dialog.getWindow().addWindowListener(new ConsentWindowListener(dialog));
      return dialog;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a method on remoteSession with a 30000 and MILLISECONDS pair, a limit of 30 seconds, and
   * returns its result as a RemoteResult.
   */
  private static RemoteResult awaitResult(RemoteSession remoteSession) {
    try {
      long key = 100470152261129L;
      Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(8060804629530554145L, key);
      Object value;
      try {
        value = method.invoke(remoteSession, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (RemoteResult) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns a RemoteResult into the next stage: the consent dialog future when consent is required,
   * otherwise the future from a resolved call given only the result.
   */
  private static CompletionStage chainConsent(ConnectionParams connectionParams, RemoteSource source, String consentId,
                                              RemoteResult consentResult) {
    try {
      // A fixed key is used here, and both derived keys come from it rather than from any caller.
      long key = 50809460625394L;
      long checkKey = key ^ 0x5e84782ecc40L;
      long openKey = key ^ 0x2398cb55de65L;
      boolean active = RuntimeFlags.isActive();
      // With the active flag clear, no check runs and the result goes straight to the final
      // resolved call.
      if (active) {
        // The order key, result matches isConsentRequired, and the Boolean it returns decides the
        // branch.
        Object[] checkArgs = ReflectionHelper.args(checkKey, consentResult);
        Method checkMethod = ReflectionHelper.method(1001737434402858630L, key);
        boolean required;
        try {
          required = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (required) {
          Object[] idArgs = ReflectionHelper.noArgs();
          Method idMethod = ReflectionHelper.method(1001598060984220003L, key);
          Object remoteId;
          try {
            remoteId = idMethod.invoke(consentResult, idArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Opens the dialog with notifyInvoker false and the remote id read from the result,
          // returning that dialog's future.
          Object[] openArgs = ReflectionHelper.args(openKey, connectionParams, source, false, remoteId, consentId);
          Method openMethod = ReflectionHelper.method(1001640470062141079L, key);
          try {
            return (CompletableFuture) openMethod.invoke(null, openArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The fallback path passes only the result and returns the future given back by the resolved
      // call.
      Object[] args = ReflectionHelper.args(consentResult);
      Method method = ReflectionHelper.method(1001529678126964687L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // throws an IllegalArgumentException describing the argument at the given index
  private static void formatError(int argumentIndex) {
    long key = 136874982257485L;
    // Every text below comes from decodeString with the same fixed key truncated to int, so each
    // text is decoded once and then served from the cache.
    boolean active = RuntimeFlags.isActive();
    String pattern = decodeString(1330491570 + 11685, -1330491570 - 9878, (int) key);
    Object[] params = new Object[3];
    // With the active flag set, index 11 selects one first parameter and every other index
    // another. With the flag clear, params[0] stays null.
    if (active) {
      if (argumentIndex == 11) {
        params[0] = decodeString(1330491570 + 11683, 1330491570 + 19351, (int) key);
      }
      else {
        params[0] = decodeString(1330491570 + 11682, 1330491570 - 2813, (int) key);
      }
    }
    // The second parameter is the same for every index.
    params[1] = decodeString(1330491570 + 11680, 1330491570 + 19251, (int) key);
    if (active) {
      // Indices 7 and 8 share a text, as do 10 and 11. Any index outside 1 to 11, including 0,
      // takes the default. With the active flag clear, params[2] stays null.
      switch (argumentIndex) {
        case 1 -> params[2] = decodeString(1330491570 + 11678, -1330491570 - 18965, (int) key);
        case 2 -> params[2] = decodeString(1330491570 + 11679, 1330491570 + 16710, (int) key);
        case 3 -> params[2] = decodeString(1330491570 + 11692, -1330491570 - 18262, (int) key);
        case 4 -> params[2] = decodeString(1330491570 + 11693, -1330491570 - -6529, (int) key);
        case 5 -> params[2] = decodeString(1330491570 + 11690, 1330491570 - 10068, (int) key);
        case 6 -> params[2] = decodeString(1330491570 + 11691, -1330491570 - -4646, (int) key);
        case 7, 8 -> params[2] = decodeString(1330491570 + 11688, 1330491570 - 11317, (int) key);
        case 9 -> params[2] = decodeString(1330491570 + 11689, 1330491570 + 11840, (int) key);
        case 10, 11 -> params[2] = decodeString(1330491570 + 11686, 1330491570 - 2225, (int) key);
        default -> params[2] = decodeString(1330491570 + 11681, 1330491570 + 12298, (int) key);
      }
    }
    // The message is formatted from the pattern and all three parameters before being thrown, so
    // this method never returns normally.
    String message = String.format(pattern, params);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the cached string for a slot, or on first use transforms the stored entry with two
   * rolling byte keys and caches the interned result.
   */
  private static String decodeString(int slotKey, int seedKey, int key) {
    // The slot is the low 16 bits of slotKey XOR key XOR a fixed mask. It must land within the 15
    // table entries, or the array access throws.
    int slot = (slotKey ^ key ^ 0xffffed1b) & 0xffff;
    // Each slot is transformed once. Later calls return the cached interned string without
    // touching decodedStrings.
    if (internedStrings[slot] == null) {
      char[] chars = decodedStrings[slot]
        .toCharArray();
      int start;
      // The low byte of the stored entry's first character selects a start offset from a fixed
      // 256-entry table. Only that byte matters, so characters above 255 select by their low 8
      // bits.
      switch (chars[0] & 0xff) {
        case 0 -> start = 41;
        case 1 -> start = 87;
        case 2 -> start = 11;
        case 3 -> start = 208;
        case 4 -> start = 53;
        case 5 -> start = 149;
        case 6 -> start = 165;
        case 7 -> start = 161;
        case 8 -> start = 124;
        case 9 -> start = 174;
        case 10 -> start = 251;
        case 11 -> start = 170;
        case 12 -> start = 116;
        case 13 -> start = 45;
        case 14 -> start = 231;
        case 15 -> start = 191;
        case 16 -> start = 103;
        case 17 -> start = 219;
        case 18 -> start = 141;
        case 19 -> start = 222;
        case 20 -> start = 190;
        case 21 -> start = 85;
        case 22 -> start = 151;
        case 23 -> start = 187;
        case 24 -> start = 237;
        case 25 -> start = 163;
        case 26 -> start = 198;
        case 27 -> start = 86;
        case 28 -> start = 27;
        case 29 -> start = 65;
        case 30 -> start = 145;
        case 31 -> start = 49;
        case 32 -> start = 164;
        case 33 -> start = 94;
        case 34 -> start = 212;
        case 35 -> start = 5;
        case 36 -> start = 226;
        case 37 -> start = 100;
        case 38 -> start = 38;
        case 39 -> start = 232;
        case 40 -> start = 32;
        case 41 -> start = 169;
        case 42 -> start = 52;
        case 43 -> start = 194;
        case 44 -> start = 199;
        case 45 -> start = 110;
        case 46 -> start = 48;
        case 47 -> start = 6;
        case 48 -> start = 236;
        case 49 -> start = 66;
        case 50 -> start = 211;
        case 51 -> start = 59;
        case 52 -> start = 20;
        case 53 -> start = 118;
        case 54 -> start = 24;
        case 55 -> start = 173;
        case 56 -> start = 30;
        case 57 -> start = 51;
        case 58 -> start = 188;
        case 59 -> start = 205;
        case 60 -> start = 240;
        case 61 -> start = 168;
        case 62 -> start = 242;
        case 63 -> start = 99;
        case 64 -> start = 152;
        case 65 -> start = 154;
        case 66 -> start = 101;
        case 67 -> start = 186;
        case 68 -> start = 254;
        case 69 -> start = 46;
        case 70 -> start = 105;
        case 71 -> start = 108;
        case 72 -> start = 189;
        case 73 -> start = 12;
        case 74 -> start = 0;
        case 75 -> start = 148;
        case 76 -> start = 57;
        case 77 -> start = 221;
        case 78 -> start = 157;
        case 79 -> start = 179;
        case 80 -> start = 17;
        case 81 -> start = 234;
        case 82 -> start = 97;
        case 83 -> start = 146;
        case 84 -> start = 225;
        case 85 -> start = 2;
        case 86 -> start = 43;
        case 87 -> start = 233;
        case 88 -> start = 171;
        case 89 -> start = 147;
        case 90 -> start = 89;
        case 91 -> start = 8;
        case 92 -> start = 192;
        case 93 -> start = 64;
        case 94 -> start = 68;
        case 95 -> start = 153;
        case 96 -> start = 247;
        case 97 -> start = 176;
        case 98 -> start = 44;
        case 99 -> start = 26;
        case 100 -> start = 112;
        case 101 -> start = 78;
        case 102 -> start = 84;
        case 103 -> start = 93;
        case 104 -> start = 166;
        case 105 -> start = 117;
        case 106 -> start = 200;
        case 107 -> start = 113;
        case 108 -> start = 203;
        case 109 -> start = 14;
        case 110 -> start = 156;
        case 111 -> start = 67;
        case 112 -> start = 230;
        case 113 -> start = 9;
        case 114 -> start = 102;
        case 115 -> start = 42;
        case 116 -> start = 31;
        case 117 -> start = 54;
        case 118 -> start = 55;
        case 119 -> start = 249;
        case 120 -> start = 183;
        case 121 -> start = 167;
        case 122 -> start = 133;
        case 123 -> start = 76;
        case 124 -> start = 185;
        case 125 -> start = 18;
        case 126 -> start = 74;
        case 127 -> start = 71;
        case 128 -> start = 184;
        case 129 -> start = 128;
        case 130 -> start = 83;
        case 131 -> start = 40;
        case 132 -> start = 224;
        case 133 -> start = 104;
        case 134 -> start = 29;
        case 135 -> start = 35;
        case 136 -> start = 70;
        case 137 -> start = 239;
        case 138 -> start = 138;
        case 139 -> start = 134;
        case 140 -> start = 228;
        case 141 -> start = 196;
        case 142 -> start = 207;
        case 143 -> start = 72;
        case 144 -> start = 69;
        case 145 -> start = 7;
        case 146 -> start = 80;
        case 147 -> start = 107;
        case 148 -> start = 23;
        case 149 -> start = 96;
        case 150 -> start = 111;
        case 151 -> start = 81;
        case 152 -> start = 126;
        case 153 -> start = 63;
        case 154 -> start = 178;
        case 155 -> start = 241;
        case 156 -> start = 143;
        case 157 -> start = 181;
        case 158 -> start = 218;
        case 159 -> start = 90;
        case 160 -> start = 238;
        case 161 -> start = 16;
        case 162 -> start = 77;
        case 163 -> start = 95;
        case 164 -> start = 217;
        case 165 -> start = 61;
        case 166 -> start = 244;
        case 167 -> start = 182;
        case 168 -> start = 79;
        case 169 -> start = 139;
        case 170 -> start = 248;
        case 171 -> start = 82;
        case 172 -> start = 142;
        case 173 -> start = 209;
        case 174 -> start = 216;
        case 175 -> start = 37;
        case 176 -> start = 131;
        case 177 -> start = 47;
        case 178 -> start = 120;
        case 179 -> start = 98;
        case 180 -> start = 121;
        case 181 -> start = 252;
        case 182 -> start = 127;
        case 183 -> start = 21;
        case 184 -> start = 92;
        case 185 -> start = 253;
        case 186 -> start = 106;
        case 187 -> start = 140;
        case 188 -> start = 122;
        case 189 -> start = 255;
        case 190 -> start = 15;
        case 191 -> start = 33;
        case 192 -> start = 162;
        case 193 -> start = 144;
        case 194 -> start = 202;
        case 195 -> start = 58;
        case 196 -> start = 62;
        case 197 -> start = 227;
        case 198 -> start = 3;
        case 199 -> start = 13;
        case 200 -> start = 250;
        case 201 -> start = 56;
        case 202 -> start = 22;
        case 203 -> start = 159;
        case 204 -> start = 172;
        case 205 -> start = 206;
        case 206 -> start = 60;
        case 207 -> start = 88;
        case 208 -> start = 160;
        case 209 -> start = 114;
        case 210 -> start = 155;
        case 211 -> start = 136;
        case 212 -> start = 197;
        case 213 -> start = 229;
        case 214 -> start = 223;
        case 215 -> start = 245;
        case 216 -> start = 125;
        case 217 -> start = 91;
        case 218 -> start = 129;
        case 219 -> start = 1;
        case 220 -> start = 214;
        case 221 -> start = 10;
        case 222 -> start = 215;
        case 223 -> start = 19;
        case 224 -> start = 175;
        case 225 -> start = 177;
        case 226 -> start = 36;
        case 227 -> start = 158;
        case 228 -> start = 115;
        case 229 -> start = 150;
        case 230 -> start = 28;
        case 231 -> start = 193;
        case 232 -> start = 4;
        case 233 -> start = 213;
        case 234 -> start = 220;
        case 235 -> start = 195;
        case 236 -> start = 119;
        case 237 -> start = 246;
        case 238 -> start = 75;
        case 239 -> start = 123;
        case 240 -> start = 235;
        case 241 -> start = 180;
        case 242 -> start = 201;
        case 243 -> start = 109;
        case 244 -> start = 132;
        case 245 -> start = 73;
        case 246 -> start = 25;
        case 247 -> start = 137;
        case 248 -> start = 204;
        case 249 -> start = 34;
        case 250 -> start = 210;
        case 251 -> start = 135;
        case 252 -> start = 243;
        case 253 -> start = 39;
        case 254 -> start = 50;
        default -> start = 130;
      }
      // Both keys subtract start and wrap into 0 to 255. For example, a low byte of 16 with start
      // 41 gives -25, wrapped to 231. The odd key uses bits 8 to 15 of the seed instead.
      int seed = seedKey ^ key;
      int evenKey = (seed & 0xff) - start;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - start;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within 8 bits and XORed with the character just produced, so each output depends on
      // all earlier characters of the same parity. For example, a key of 9 rotates to 33 before
      // that XOR.
      for (int index = 0; index < chars.length; index++) {
        char ch = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The result is interned and stored before returning, so every later call for this slot
      // returns the same instance.
      internedStrings[slot] = new String(chars)
        .intern();
    }
    return internedStrings[slot];
  }

  /**
   * The cast to T is erased at run time, so the original Throwable is thrown as is while the
   * language treats it as unchecked. The RuntimeException return type is never produced; it only
   * lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
